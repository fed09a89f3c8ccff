/*
 * Tests saving through the Save As screen and the recent-files list by driving the editor, the
 * save dialog and the recent activity one by one. An activity started by one screen is built from
 * that screen's next started intent, and its result is handed back with receiveResult. Files are
 * written and read as ISO-8859-1.
 */
package com.selledex.silveredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SilverSaveAndRecentTest extends SilverTestBase {

	/** The Save As screen as the editor starts it, with the name typed and OK pressed. */
	private SilverEditorSaveDialog saveAs(SilverEditor editor, String name) {
		// The dialog is built from the intent the editor queued when a save menu item was clicked,
		// so that click must come first.
		SilverEditorSaveDialog dialog = Robolectric.buildActivity(SilverEditorSaveDialog.class,
				nextStarted(editor)).setup().get();
		EditText field = dialog.findViewById(R.id.name_field);
		if (name != null) {
			// The typed name goes in front of the field's prefilled text, so for a type 1 document
			// "site" saves as site.css. A null name leaves the field unchanged.
			field.setText(name + field.getText());
		}
		dialog.findViewById(R.id.name_ok).performClick();
		return dialog;
	}

	@Test
	public void saveAsWritesTheFileAndTheEditorSavesThereNext() throws Exception {
		// A type 1 document starts with SilverEditorHelper.cssPop as its text, and that text is
		// what the file is expected to hold.
		SilverEditor editor = SilverEditorTest.newDocument(1);
		shadowOf(editor).clickMenuItem(R.id.menu_save_as);
		SilverEditorSaveDialog dialog = saveAs(editor, "site");
		File file = new File(folder, "site.css");
		assertEquals(SilverEditorHelper.cssPop, FileUtils.readFileToString(file, "ISO-8859-1"));
		ShadowActivity result = shadowOf(dialog);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		assertEquals(file.getPath(), result.getResultIntent().getStringExtra("path"));
		assertEquals("site.css", result.getResultIntent().getStringExtra("name"));
		// Handing the dialog's result back to the editor gives it the file's path and name, so the
		// later menu_save_1 writes straight to site.css without opening the dialog again.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, result.getResultIntent());
		SilverEditorTest.text(editor).setText("p {}");
		shadowOf(editor).clickMenuItem(R.id.menu_save_1);
		assertEquals("p {}", FileUtils.readFileToString(file, "ISO-8859-1"));
	}

	@Test
	public void saveAsRefusesAnEmptyNameAnExistingFileAndAFailedWrite() throws Exception {
		write("taken.html", "old");
		// A folder that is not there cannot be written to.
		String[] names = { null, "  ", "taken", "missing/new" };
		// Each entry is the resource name of the string expected in a toast for the name at the
		// same index, looked up with getIdentifier.
		String[] told = { "need_name", "need_name", "file_exist", "cant_write" };
		for (int i = 0; i < names.length; i++) {
			SilverEditor editor = SilverEditorTest.newDocument(0);
			// Save on a document that was never saved opens the Save As dialog, which saveAs then
			// picks up.
			shadowOf(editor).clickMenuItem(R.id.menu_save_1);
			SilverEditorSaveDialog dialog = saveAs(editor, names[i]);
			assertEquals(context.getString(context.getResources().getIdentifier(told[i], "string",
					context.getPackageName())), ShadowToast.getTextOfLatestToast());
			// After a refusal the dialog stays open, so Cancel can still finish it with
			// RESULT_CANCELED.
			assertFalse(dialog.isFinishing());
			dialog.findViewById(R.id.name_cancel).performClick();
			assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		}
		assertEquals("old", FileUtils.readFileToString(new File(folder, "taken.html"), "ISO-8859-1"));
		// Only taken.html is in the folder, so none of the refused saves left a file behind.
		assertEquals(1, folder.list().length);
	}

	/** Opens the file in the editor and closes it again. */
	private void openAndClose(File file, int type) {
		// These extras open an existing file, the same way the recent list opens one.
		ActivityController<SilverEditor> editor = Robolectric.buildActivity(SilverEditor.class,
				new Intent().putExtra("path", file.getPath()).putExtra("name", file.getName())
						.putExtra("new", false).putExtra("type", type)).setup();
		// The path is recorded while the editor closes, so the checks come after destroy.
		editor.pause().stop().destroy();
	}

	@Test
	public void closingTheEditorRecordsEachPathOnce() throws Exception {
		File file = write("a.php", "<?php ?>");
		openAndClose(file, 2);
		SilverDbManager db = new SilverDbManager(context).open();
		Cursor first = db.fetchExisting(file.getPath());
		assertEquals(1, first.getCount());
		first.moveToFirst();
		long time = first.getLong(first.getColumnIndexOrThrow("time"));
		// The 5 ms pause makes the second close's time strictly greater than the first.
		Thread.sleep(5);
		openAndClose(file, 2);
		Cursor second = db.fetchExisting(file.getPath());
		// Reopening the same path updates its row rather than adding a second one.
		assertEquals(1, second.getCount());
		second.moveToFirst();
		assertTrue(second.getLong(second.getColumnIndexOrThrow("time")) > time);
		// A new document that was never saved is not recorded.
		Robolectric.buildActivity(SilverEditor.class, new Intent().putExtra("type", 0).putExtra("new", true))
				.setup().pause().stop().destroy();
		// Still one row, so closing the unsaved document added nothing.
		assertEquals(1, db.fetchAllRecents().getCount());
	}

	@Test
	public void recentListsNewestFirstAndOpensTheTappedFileWithItsType() throws Exception {
		SilverEditRecent empty = Robolectric.buildActivity(SilverEditRecent.class).setup().get();
		// With no recent files, the list's empty view is shown.
		assertEquals(View.VISIBLE, empty.findViewById(android.R.id.empty).getVisibility());
		File style = write("style.css", "a {}");
		File notes = write("notes.txt", "n");
		openAndClose(style, 1);
		Thread.sleep(5);
		openAndClose(notes, 8);
		SilverEditRecent recent = Robolectric.buildActivity(SilverEditRecent.class).setup().get();
		ListView list = recent.getListView();
		// populateItems lays out the rows so that getChildAt can return them.
		shadowOf(list).populateItems();
		// notes.txt was closed last, so it is the first row. Each row shows the name in text1 and
		// the path in text2.
		assertEquals("notes.txt", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText());
		assertEquals(style.getPath(), ((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText());
		shadowOf(list).performItemClick(1);
		Intent open = nextStarted(recent);
		assertEquals(SilverEditor.class.getName(), open.getComponent().getClassName());
		assertEquals(style.getPath(), open.getStringExtra("path"));
		assertEquals("style.css", open.getStringExtra("name"));
		assertFalse(open.getBooleanExtra("new", true));
		// The type given when the file was opened is stored with it and passed back when the row
		// is tapped.
		assertEquals(1, open.getIntExtra("type", -1));
	}
}
