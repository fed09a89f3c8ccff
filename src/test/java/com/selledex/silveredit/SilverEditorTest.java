/*
 * Tests the editor activity SilverEditor through helpers that start it as the main screen and the
 * browser do: newDocument() for a new file of a given type code, and open() for an existing file.
 * text() returns the editing field, and colourAt() returns the foreground colour on a single
 * character. The tests cover: templates, colours and tool strips for each type; colouring rules
 * per language; line numbers; strip buttons; find and replace; menu actions and saving in the
 * chosen encoding; the autosave timer; and the save prompt shown on leaving with changes.
 */
package com.selledex.silveredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SilverEditorTest extends SilverTestBase {
	// The strip of each type code 0 to 6.
	static final int[] STRIPS = { R.id.html_tools, R.id.css_tools, R.id.php_tools, R.id.xml_tools,
			R.id.asp_tools, R.id.jsp_tools, R.id.js_tools };

	/** As the main screen's New starts it. */
	static SilverEditor newDocument(int type) {
		// setup() takes the activity through create, start and resume, so its views and menu are
		// ready when it is returned.
		return Robolectric.buildActivity(SilverEditor.class,
				new Intent().putExtra("type", type).putExtra("new", true)).setup().get();
	}

	/** As the browser starts it for a file. */
	static SilverEditor open(File file, int type) {
		// "new" false with a "path" makes the editor load that file, and "type" picks its
		// colouring and strip.
		return Robolectric.buildActivity(SilverEditor.class, new Intent().putExtra("path", file.getPath())
				.putExtra("name", file.getName()).putExtra("new", false).putExtra("type", type)).setup().get();
	}

	static EditText text(SilverEditor editor) {
		return editor.findViewById(R.id.silver_window);
	}

	/**
	 * Looks only at spans overlapping the one character at index and takes the last one returned;
	 * 0 means the character is uncoloured.
	 */
	static int colourAt(Editable text, int index) {
		ForegroundColorSpan[] spans = text.getSpans(index, index + 1, ForegroundColorSpan.class);
		return spans.length == 0 ? 0 : spans[spans.length - 1].getForegroundColor();
	}

	@Test
	public void newDocumentsOpenWithTemplateColoursAndStrip() {
		// Indexed by type code. ASP and JSP templates are followed by the HTML template, and types
		// 7 and 8 start empty.
		String[] templates = { SilverEditorHelper.htmlPop, SilverEditorHelper.cssPop,
				SilverEditorHelper.phpPop, SilverEditorHelper.xmlPop,
				SilverEditorHelper.aspPop + SilverEditorHelper.htmlPop,
				SilverEditorHelper.jspPop + SilverEditorHelper.htmlPop, SilverEditorHelper.jsPop, "", "" };
		for (int type = 0; type < 9; type++) {
			SilverEditor editor = newDocument(type);
			Editable text = text(editor).getText();
			assertEquals(templates[type], text.toString());
			// Only type codes 0 to 6 get colour spans; types 7 and 8 stay uncoloured.
			assertEquals(type < 7, text.getSpans(0, text.length(), ForegroundColorSpan.class).length > 0);
			for (int strip = 0; strip < STRIPS.length; strip++) {
				// Exactly the strip for the type is visible; types 7 and 8 show none, since STRIPS
				// has only seven entries.
				assertEquals(strip == type ? View.VISIBLE : View.GONE,
						editor.findViewById(STRIPS[strip]).getVisibility());
			}
		}
	}

	@Test
	public void colouringFindsEachLanguagesParts() {
		// Offsets used below: 0 is "<", 3 is "h" of href, 8 is the opening double quote, 12 is "c"
		// of class, 18 is the single quote, 22 is the text "t", and 34 is ">" inside the comment.
		SpannableStringBuilder html = new SpannableStringBuilder(
				"<a href=\"x\" class='y'>t</a><!-- <b> -->");
		SilverEditorColorUpdate.HTML(html.toString(), html);
		int tag = colourAt(html, 0), attribute = colourAt(html, 3), value = colourAt(html, 8);
		assertTrue(tag != 0 && attribute != 0 && value != 0 && tag != attribute && attribute != value);
		assertEquals(attribute, colourAt(html, 12));
		assertEquals(value, colourAt(html, 18));
		assertEquals(0, colourAt(html, 22));
		int comment = colourAt(html, 34);
		assertTrue(comment != tag && comment != 0);
		// A second run clears the colours of the first.
		html.replace(0, html.length(), "plain");
		SilverEditorColorUpdate.HTML(html.toString(), html);
		assertEquals(0, html.getSpans(0, html.length(), ForegroundColorSpan.class).length);

		// Offset 14 is a "/" inside the quoted URL, so the string colour must win over the comment
		// colour. Offset 22 follows the real "//", offset 0 is "var" and offset 4 is the name "u".
		SpannableStringBuilder js = new SpannableStringBuilder("var u = 'http://x'; // note");
		SilverEditorColorUpdate.JS(js.toString(), js);
		assertEquals(value, colourAt(js, 14));
		assertEquals(comment, colourAt(js, 22));
		assertNotEquals(0, colourAt(js, 4));
		assertNotEquals(colourAt(js, 0), colourAt(js, 4));

		// Offset 0 is "<?", 6 is "echo" and 12 is inside "$name"; PHP must reuse the tag colour
		// and the JavaScript keyword and name colours.
		SpannableStringBuilder php = new SpannableStringBuilder("<?php echo $name; ?>");
		SilverEditorColorUpdate.PHP(php.toString(), php);
		assertEquals(tag, colourAt(php, 0));
		assertEquals(colourAt(js, 0), colourAt(php, 6));
		assertEquals(colourAt(js, 4), colourAt(php, 12));

		// Offset 2 is in "hover", 12 is in "color" and 19 is in "red": the selector takes the tag
		// colour, the property takes the attribute colour and the value takes the value colour.
		SpannableStringBuilder css = new SpannableStringBuilder("a:hover {\n color: red; }");
		SilverEditorColorUpdate.CSS(css.toString(), css);
		assertEquals(tag, colourAt(css, 2));
		assertEquals(attribute, colourAt(css, 12));
		assertEquals(value, colourAt(css, 19));

		// Offset 3 is "<" of "<%" and 8 is "=" inside the block, so the whole script block shares
		// one colour that differs from the HTML tag colour.
		SpannableStringBuilder asp = new SpannableStringBuilder("<p><% x = 1 %></p>");
		SilverEditorColorUpdate.ASP(asp.toString(), asp);
		assertEquals(tag, colourAt(asp, 0));
		assertEquals(colourAt(asp, 3), colourAt(asp, 8));
		assertNotEquals(tag, colourAt(asp, 8));
	}

	@Test
	public void existingFileOpensWithItsLineNumbers() throws Exception {
		// The file ends in a newline; the editor shows it without the final newline and numbers
		// three lines.
		File file = write("page.htm", "<p>\nb\nc\n");
		SilverEditor editor = open(file, 0);
		// Idling lets the posted loading, colouring and numbering finish before the checks.
		idle();
		assertEquals("<p>\nb\nc", text(editor).getText().toString());
		assertTrue(text(editor).getText().getSpans(0, 3, ForegroundColorSpan.class).length > 0);
		assertEquals("1\n2\n3\n", ((TextView) editor.findViewById(R.id.silver_numbers)).getText().toString());
		// With the openSamsung preference set, the file's final newline is kept in the text.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("openSamsung", true).commit();
		assertEquals("<p>\nb\nc\n", text(open(file, 0)).getText().toString());
	}

	@Test
	public void stripButtonsTagListAndUpdate() {
		SilverEditor editor = newDocument(7);
		EditText find = editor.findViewById(R.id.silver_find);
		text(editor).setText("ab");
		text(editor).requestFocus();
		// With the cursor at 1, "$" goes in at the cursor and "&" right after it, giving "a$&b".
		text(editor).setSelection(1);
		editor.findViewById(R.id.php_dollar).performClick();
		editor.findViewById(R.id.asp_and).performClick();
		assertEquals("a$&b", text(editor).getText().toString());
		// With the find field focused, the strip button writes into that field instead of the
		// document.
		find.requestFocus();
		editor.findViewById(R.id.html_situation).performClick();
		assertEquals("\"", find.getText().toString());

		text(editor).setSelection(0);
		editor.findViewById(R.id.html_tag).performClick();
		Dialog tags = ShadowDialog.getLatestDialog();
		ListView list = tags.findViewById(R.id.taglist);
		shadowOf(list).populateItems();
		// Item 1 of the tag list inserts "<abbr></abbr>" at the cursor at 0 and closes the list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("<abbr></abbr>a$&b", text(editor).getText().toString());
		assertFalse(tags.isShowing());

		// The text now holds two newlines, so the update button must number three lines and colour
		// the tag at the start.
		text(editor).append("\n<p>\n");
		editor.findViewById(R.id.xml_update).performClick();
		assertTrue(text(editor).getText().getSpans(0, 1, ForegroundColorSpan.class).length > 0);
		assertEquals("1\n2\n3\n", ((TextView) editor.findViewById(R.id.silver_numbers)).getText().toString());
	}

	@Test
	public void findGoesOnFromTheLastMatchAndReplaceAndTabWork() {
		SilverEditor editor = newDocument(7);
		EditText text = text(editor), find = editor.findViewById(R.id.silver_find);
		text.setText("abab");
		find.setText("ab");
		// The first search selects 0 to 2; the second continues after that match and selects 2 to
		// 4.
		editor.findViewById(R.id.silver_find_btn).performClick();
		assertEquals(0, text.getSelectionStart());
		editor.findViewById(R.id.silver_find_btn).performClick();
		assertEquals(2, text.getSelectionStart());
		assertEquals(4, text.getSelectionEnd());
		((EditText) editor.findViewById(R.id.silver_replace)).setText("X");
		// Replace swaps the selected 2 to 4 for "X", turning "abab" into "abX".
		editor.findViewById(R.id.silver_replace_btn).performClick();
		assertEquals("abX", text.getText().toString());
		text.setSelection(0, 1);
		editor.findViewById(R.id.silver_tab).performClick();
		assertEquals("\tbX", text.getText().toString());
		// A selection made backwards is replaced the same way.
		text.setSelection(2, 1);
		editor.findViewById(R.id.silver_replace_btn).performClick();
		text.setSelection(2, 1);
		editor.findViewById(R.id.silver_tab).performClick();
		assertEquals("\t\tX", text.getText().toString());
		// An empty search term only shows a toast.
		find.setText("");
		editor.findViewById(R.id.silver_find_btn).performClick();
		assertEquals(context.getString(R.string.find_word), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuSwitchesStripsSavesAndOpensScreens() throws Exception {
		// The encoding preference is read when saving, so "é" must come back from the file as
		// UTF-16LE.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("encoding", "UTF-16LE").commit();
		File file = write("style.css", "b {}");
		SilverEditor editor = open(file, 1);
		// The menu swaps the CSS strip that type 1 opened for the PHP strip, and the no-tool item
		// then hides it.
		shadowOf(editor).clickMenuItem(R.id.menu_php_tool);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.php_tools).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.css_tools).getVisibility());
		shadowOf(editor).clickMenuItem(R.id.menu_no_tool);
		assertEquals(View.GONE, editor.findViewById(R.id.php_tools).getVisibility());

		text(editor).setText("é");
		// An opened file is saved straight to its path, with a toast naming the file.
		shadowOf(editor).clickMenuItem(R.id.menu_save_1);
		assertEquals("é", FileUtils.readFileToString(file, Charset.forName("UTF-16LE")));
		assertEquals(context.getString(R.string.saved) + " style.css", ShadowToast.getTextOfLatestToast());
		shadowOf(editor).clickMenuItem(R.id.menu_preview);
		assertEquals(context.getString(R.string.no_preview), ShadowToast.getTextOfLatestToast());
		shadowOf(editor).clickMenuItem(R.id.menu_help);
		Intent help = nextStarted(editor);
		assertEquals(SilverPreview.class.getName(), help.getComponent().getClassName());
		assertEquals(context.getString(R.string.help_editor), help.getStringExtra("path"));
		shadowOf(editor).clickMenuItem(R.id.menu_settings);
		assertEquals(SilverPrefs.class.getName(), nextStarted(editor).getComponent().getClassName());

		// An upper-case ".HTML" name still counts as previewable; the preview gets a file URL
		// built from the folder and "surf" false.
		SilverEditor page = open(write("index.HTML", "<p>"), 0);
		shadowOf(page).clickMenuItem(R.id.menu_preview);
		Intent preview = nextStarted(page);
		assertEquals("file://" + folder + "/index.HTML", preview.getStringExtra("path"));
		assertFalse(preview.getBooleanExtra("surf", true));

		// A new document has no path, so preview asks for a save first and Save opens the save
		// dialog with the text and type.
		SilverEditor fresh = newDocument(2);
		shadowOf(fresh).clickMenuItem(R.id.menu_preview);
		assertEquals(context.getString(R.string.need_save), ShadowToast.getTextOfLatestToast());
		shadowOf(fresh).clickMenuItem(R.id.menu_save_1);
		Intent saveAs = nextStarted(fresh);
		assertEquals(SilverEditorSaveDialog.class.getName(), saveAs.getComponent().getClassName());
		assertEquals(SilverEditorHelper.phpPop, saveAs.getStringExtra("text"));
		assertEquals(2, saveAs.getIntExtra("type", -1));
	}

	@Test
	public void autosaveSavesOnItsTimer() throws Exception {
		// A 5000 ms interval: nothing is written at 4 seconds, and the file is written by 6
		// seconds.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("autoSaveTime", "5000").commit();
		File file = write("a.txt", "one");
		SilverEditor editor = open(file, 8);
		text(editor).setText("two");
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals("one", FileUtils.readFileToString(file, "ISO-8859-1"));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("two", FileUtils.readFileToString(file, "ISO-8859-1"));
		// It goes on saving on the same interval.
		text(editor).setText("three");
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals("three", FileUtils.readFileToString(file, "ISO-8859-1"));
		// A save by hand restarts the one timer, and turning autosave off stops it.
		text(editor).setText("four");
		shadowOf(editor).clickMenuItem(R.id.menu_save_1);
		text(editor).setText("five");
		// onResume() makes the editor read the changed preference; with "never", "five" is still
		// unsaved after 6 seconds.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("autoSaveTime", "never").commit();
		editor.onResume();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals("four", FileUtils.readFileToString(file, "ISO-8859-1"));
	}

	@Test
	public void exitAndBackAskOnlyWhenTheTextChanged() throws Exception {
		File file = write("a.txt", "one");
		SilverEditor same = open(file, 8);
		// Unchanged text leaves on Back without asking.
		same.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(same.isFinishing());

		int[] buttons = { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE };
		// Positive comes last because it writes to the file; the earlier rounds rely on the file
		// still reading "one".
		for (int button : buttons) {
			SilverEditor changed = open(file, 8);
			// Putting the button code in the text gives each round distinct content to look for in
			// the file.
			text(changed).setText("two " + button);
			shadowOf(changed).clickMenuItem(R.id.menu_exit);
			assertFalse(changed.isFinishing());
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			idle();
			// Cancel stays, No leaves, Yes saves and leaves.
			assertEquals(button != AlertDialog.BUTTON_NEGATIVE, changed.isFinishing());
			assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "two " + button : "one",
					FileUtils.readFileToString(file, "ISO-8859-1"));
		}
		SilverEditor fresh = newDocument(0);
		// A new document answered Yes has no path to save to, so the save dialog opens and the
		// editor stays.
		text(fresh).append("x");
		fresh.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(SilverEditorSaveDialog.class.getName(), nextStarted(fresh).getComponent().getClassName());
		assertFalse(fresh.isFinishing());
	}
}
