/*
 * Tests the main screen SilverEdit. Started from the manifest's launcher intent, it must start a
 * view intent, finish, show two toasts, create the work folder, give part of its title bold
 * styling and show the EULA dialog. start() builds the activity and discards that first started
 * intent; startAccepted() also clicks Accept in the dialog. The later tests check the following:
 * Accept is stored in preferences, Decline brings the EULA back for every button, New passes each
 * type code, the other buttons open their screens, and the menu and the Back key behave as
 * expected.
 */
package com.selledex.silveredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SilverEditTest extends SilverTestBase {

	/** The app's start: the launcher intent of the manifest, then the licence refusal. */
	@Test
	public void launcherStartsBehindTheLicenceRefusal() throws Exception {
		// Asking the package manager for the launch intent makes the test follow the manifest's
		// launcher entry instead of a hard-coded class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
		SilverEdit main = (SilverEdit) Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(SilverEdit.class), launch).setup().get();
		// Idling runs the posted work, so the started intent and the toasts exist before they are
		// checked.
		idle();
		Intent market = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/details?id=com.selledex.silveredit", market.getDataString());
		assertTrue(main.isFinishing());
		assertTrue(ShadowToast.showedToast(context.getString(R.string.dont_allow)));
		assertTrue(ShadowToast.showedToast("You need to buy this program!"));
		assertTrue(folder.isDirectory());
		TextView title = main.findViewById(R.id.silveredit);
		assertEquals("SilverEdit", title.getText().toString());
		// The bold span lies within the ten characters of "SilverEdit" and starts at index 6, so
		// only "Edit" is bold.
		StyleSpan[] bold = ((Spanned) title.getText()).getSpans(0, 10, StyleSpan.class);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		assertEquals(6, ((Spanned) title.getText()).getSpanStart(bold[0]));
		assertEulaShown();
	}

	private static void assertEulaShown() {
		Dialog eula = ShadowDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		TextView text = eula.findViewById(R.id.silver_eula);
		assertEquals(text.getContext().getString(R.string.the_eula), text.getText().toString());
	}

	/** Started behind the licence refusal, with the store page taken off the started list. */
	private SilverEdit start() {
		SilverEdit main = Robolectric.buildActivity(SilverEdit.class).setup().get();
		// Discarding the view intent here means each later nextStarted() call returns only what
		// the test's own clicks started.
		nextStarted(main);
		return main;
	}

	private SilverEdit startAccepted() {
		SilverEdit main = start();
		ShadowDialog.getLatestDialog().findViewById(R.id.str_accept).performClick();
		return main;
	}

	@Test
	public void acceptStoresItAndWarnsOfInternetUse() {
		startAccepted();
		assertTrue(context.getSharedPreferences(SilverEdit.MYPREFS, Context.MODE_PRIVATE)
				.getBoolean("isAccepted", false));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.warning_message), shadowOf(warning).getMessage());
		// The EULA was the first dialog shown and must be closed after Accept, while the warning
		// is now the latest dialog.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		// Once accepted, the next start shows no EULA.
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void declineLeavesTheEulaForEveryButtonAndTheNextStart() {
		SilverEdit main = start();
		ShadowDialog.getLatestDialog().findViewById(R.id.str_decline).performClick();
		assertFalse(context.getSharedPreferences(SilverEdit.MYPREFS, Context.MODE_PRIVATE)
				.getBoolean("isAccepted", false));
		int[] buttons = { R.id.new_btn, R.id.open_btn, R.id.open_r_btn, R.id.ftp_btn, R.id.preview_btn,
				R.id.help_btn };
		for (int button : buttons) {
			// Dismissing first means assertEulaShown() checks a dialog reopened by this click, not
			// one still showing from before.
			ShadowDialog.getLatestDialog().dismiss();
			main.findViewById(button).performClick();
			assertEulaShown();
			// A null result means the refused button started no screen.
			assertNull(nextStarted(main));
		}
		ShadowDialog.reset();
		start();
		assertEulaShown();
	}

	@Test
	public void newStartsTheEditorWithEachType() {
		SilverEdit main = startAccepted();
		int[] buttons = { R.id.new_html, R.id.new_css, R.id.new_php, R.id.new_xml, R.id.new_asp,
				R.id.new_jsp, R.id.new_js, R.id.new_txt, R.id.new_any };
		// The type code sent to the editor equals the button's index in the array: 0 for HTML
		// through 8 for any type.
		for (int type = 0; type < buttons.length; type++) {
			main.findViewById(R.id.new_btn).performClick();
			Dialog popup = ShadowDialog.getLatestDialog();
			popup.findViewById(buttons[type]).performClick();
			// The New popup must close once a type is chosen.
			assertFalse(popup.isShowing());
			Intent editor = nextStarted(main);
			assertEquals(SilverEditor.class.getName(), editor.getComponent().getClassName());
			assertEquals(type, editor.getIntExtra("type", -1));
			assertTrue(editor.getBooleanExtra("new", false));
		}
	}

	@Test
	public void buttonsStartTheirScreens() {
		SilverEdit main = startAccepted();
		int[] buttons = { R.id.open_btn, R.id.open_r_btn, R.id.ftp_btn, R.id.preview_btn, R.id.help_btn };
		Class<?>[] screens = { SilverBrowser.class, SilverEditRecent.class, SilverFTP.class,
				SilverPreview.class, SilverPreview.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent started = nextStarted(main);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only Help (index 4) passes a "path" extra, the help site string; the other screens
			// receive no path, so the extra reads null.
			assertEquals(i == 4 ? context.getString(R.string.help_site) : null, started.getStringExtra("path"));
		}
	}

	@Test
	public void menuShowsAboutAndSettingsAndBackAsksForASecondPress() {
		SilverEdit main = startAccepted();
		// Menu item 0 opens About and item 1 opens the settings screen.
		shadowOf(main).clickMenuItem(0);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("SilverEdit", ((TextView) about.findViewById(R.id.silveredit3)).getText().toString());
		about.findViewById(R.id.about_confirm).performClick();
		assertFalse(about.isShowing());
		shadowOf(main).clickMenuItem(1);
		assertEquals(SilverPrefs.class.getName(), nextStarted(main).getComponent().getClassName());
		// A single Back press does not leave; it sets doubleTap and shows a toast asking for a
		// second press.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.doubleTap);
		assertEquals(context.getString(R.string.double_tap), ShadowToast.getTextOfLatestToast());
	}
}
