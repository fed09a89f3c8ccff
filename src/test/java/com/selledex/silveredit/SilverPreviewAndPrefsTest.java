/*
 * Tests drive the preview and settings activities through Robolectric and check what the preview
 * WebView last loaded and what the browser and editor screens show. The preview is started from an
 * intent whose "path" and "surf" extras choose between showing a given page and showing an address
 * bar. Settings are changed on the settings screen first, and the browser and editor are built
 * afterwards so that they read the new values.
 */
package com.selledex.silveredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SilverPreviewAndPrefsTest extends SilverTestBase {

	private SilverPreview preview(Intent intent) {
		// setup() runs create, start and resume, so anything the preview loads on start has
		// already been loaded when the test reads it.
		return Robolectric.buildActivity(SilverPreview.class, intent).setup().get();
	}

	private static String loaded(SilverPreview preview) {
		// The shadow WebView reports null until a URL is loaded, which is what the assertNull
		// checks below rely on.
		return shadowOf((WebView) preview.findViewById(R.id.preview_web)).getLastLoadedUrl();
	}

	@Test
	public void previewLoadsASavedPageOrTheAddressTyped() {
		SilverPreview page = preview(new Intent().putExtra("path", "file:///sdcard/x/index.html")
				.putExtra("surf", false));
		assertEquals("file:///sdcard/x/index.html", loaded(page));
		assertEquals(View.GONE, page.findViewById(R.id.surf_bar).getVisibility());

		// An intent with no extras gives the address-bar mode, and no page is loaded until Go is
		// pressed.
		SilverPreview surf = preview(new Intent());
		assertEquals(View.VISIBLE, surf.findViewById(R.id.surf_bar).getVisibility());
		assertNull(loaded(surf));
		// Pressing Go with an empty address only shows the no_address toast; the following
		// assertNull checks that nothing was loaded.
		surf.findViewById(R.id.surf_go).performClick();
		assertEquals(context.getString(R.string.no_address), ShadowToast.getTextOfLatestToast());
		assertNull(loaded(surf));
		((EditText) surf.findViewById(R.id.surf_address)).setText("example.org/a");
		surf.findViewById(R.id.surf_go).performClick();
		assertEquals("http://example.org/a", loaded(surf));
	}

	@Test
	public void helpShowsItsPartOfTheShippedPage() throws Exception {
		String page = IOUtils.toString(context.getAssets().open("help.html"), "UTF-8");
		int[] parts = { R.string.help_site, R.string.help_open, R.string.help_editor };
		for (int part : parts) {
			String address = context.getString(part);
			// Each help address is loaded exactly as given, even with surf set to true.
			assertEquals(address, loaded(preview(new Intent().putExtra("path", address).putExtra("surf", true))));
			assertTrue(address.startsWith("file:///android_asset/help.html#"));
			// The anchor after '#' must match an id in the shipped page; for example, an address
			// ending "#x" requires id="x" in help.html.
			assertTrue(page.contains("id=\"" + address.substring(address.indexOf('#') + 1) + "\""));
		}
	}

	@Test
	public void settingsHoldEveryKeyAndTheScreensReadTheChange() {
		SilverPrefs prefs = Robolectric.buildActivity(SilverPrefs.class).setup().get();
		String[] keys = { "startPath", "encoding", "openSamsung", "lineNumbering", "syntaxHigh",
				"autoSuggest", "wrapText", "fontChoice", "fontSize", "autoSaveTime" };
		for (String key : keys) {
			// The key is passed as the message, so a failure names the preference that is missing.
			assertNotNull(key, prefs.findPreference(key));
		}
		ListPreference encoding = (ListPreference) prefs.findPreference("encoding");
		// Every value the encoding list can store must be a charset name this JVM supports.
		for (CharSequence charset : encoding.getEntryValues()) {
			assertTrue(java.nio.charset.Charset.isSupported(charset.toString()));
		}
		// Line numbering starts checked, so unchecking it below is a real change.
		assertTrue(((CheckBoxPreference) prefs.findPreference("lineNumbering")).isChecked());

		((EditTextPreference) prefs.findPreference("startPath")).setText(startPath + "/moved");
		((ListPreference) prefs.findPreference("fontSize")).setValue("18");
		((CheckBoxPreference) prefs.findPreference("lineNumbering")).setChecked(false);
		((CheckBoxPreference) prefs.findPreference("wrapText")).setChecked(true);
		((CheckBoxPreference) prefs.findPreference("autoSuggest")).setChecked(true);
		SilverBrowser browser = Robolectric.buildActivity(SilverBrowser.class).setup().get();
		// The browser shows the new start path under /sdcard, which is folder + "/moved".
		assertEquals(folder + "/moved", ((TextView) browser.findViewById(R.id.path)).getText().toString());
		SilverEditor editor = SilverEditorTest.newDocument(0);
		// The font size of 18 is in sp and is converted to pixels with the display metrics before
		// the comparison, within 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()), SilverEditorTest.text(editor).getTextSize(), 0.01);
		assertEquals(View.GONE, editor.findViewById(R.id.silver_numbers).getVisibility());
		// With wrapText on, the editor text is not horizontally scrollable.
		assertFalse(SilverEditorTest.text(editor).isHorizontallyScrollable());
		// With autoSuggest on, the NO_SUGGESTIONS input flag is cleared.
		assertEquals(0, SilverEditorTest.text(editor).getInputType() & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}
}
