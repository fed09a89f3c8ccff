/*
 * Drives SilverBrowser through Robolectric against real files in the test start folder. It covers
 * listing and sorting, moving between folders, opening files by type, copy and move with name
 * clashes, delete, preview, rename and the options menu. The helpers find entries by name in the
 * adapter and imitate taps and context-menu picks by position. Results of the child screens are
 * fed back with receiveResult.
 */
package com.selledex.silveredit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SilverBrowserTest extends SilverTestBase {

	private SilverBrowser browse() {
		return Robolectric.buildActivity(SilverBrowser.class).setup().get();
	}

	/**
	 * Entries come from the adapter in list order, so the positions here are the positions on
	 * screen.
	 */
	private static IconifiedText entry(SilverBrowser browser, int position) {
		return (IconifiedText) browser.mFileListAdapter.getItem(position);
	}

	/**
	 * Joins the names with "|", for example "..|A|b", so one assertion checks both the contents
	 * and the order.
	 */
	private static String names(SilverBrowser browser) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < browser.mFileListAdapter.getCount(); i++) {
			names.append(i == 0 ? "" : "|").append(entry(browser, i).getText());
		}
		return names.toString();
	}

	/**
	 * A name that is not in the list runs past the end and fails inside getItem, instead of
	 * returning a position.
	 */
	private static int position(SilverBrowser browser, String name) {
		int at = 0;
		while (!entry(browser, at).getText().equals(name)) {
			at++;
		}
		return at;
	}

	private static void click(SilverBrowser browser, String name) {
		int at = position(browser, name);
		// The position also serves as the id, matching the adapter's getItemId.
		browser.onItemClick(browser.mFileListView, null, at, at);
	}

	private static void contextItem(SilverBrowser browser, int id, String name) {
		final int at = position(browser, name);
		// Imitates a long-press with a menu item whose menu info carries the entry's position. The
		// ids used below are 0 open, 1 copy, 2 delete, 3 move, 4 preview and 5 rename.
		browser.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, at, at);
			}
		});
	}

	private static String path(SilverBrowser browser) {
		return ((TextView) browser.findViewById(R.id.path)).getText().toString();
	}

	@Test
	public void opensOnTheStartFolderFoldersFirstWithIconsAndSizes() throws Exception {
		new File(folder, "b").mkdirs();
		new File(folder, "A").mkdirs();
		write("z.css", "1234");
		write("Index.html", "");
		write("pic.png", "");
		write("x.bin", "");
		SilverBrowser browser = browse();
		assertEquals(folder.getPath(), path(browser));
		// The up entry comes first, then folders, then files, each group sorted without regard to
		// case: "A" comes before "b" and "Index.html" before "pic.png".
		assertEquals("..|A|b|Index.html|pic.png|x.bin|z.css", names(browser));
		int[] icons = { R.drawable.mini_back, R.drawable.mini_folder, R.drawable.mini_folder,
				R.drawable.mini_html, R.drawable.mini_pictures, R.drawable.mini_any, R.drawable.mini_css };
		for (int i = 0; i < icons.length; i++) {
			IconifiedText entry = entry(browser, i);
			assertEquals(icons[i], shadowOf(entry.getIcon()).getCreatedFromResId());
			assertEquals(i < 3, entry.isFolder());
			assertEquals(i == 0, entry.isUpLevelFolder());
			// Folders have no size text; z.css holds the four characters "1234", and the empty
			// files show zero bytes.
			assertEquals(i < 3 ? null : i == 6 ? "4 bytes" : "0 bytes", entry.getInfo());
		}
		// The list has no size and no rows until it is measured and populated, which runs getView
		// for each row.
		browser.mFileListView.measure(0, 0);
		shadowOf(browser.mFileListView).populateItems();
		assertEquals("z.css", ((TextView) browser.mFileListView.getChildAt(6).findViewById(R.id.row_name)).getText());
		assertEquals("4 bytes", ((TextView) browser.mFileListView.getChildAt(6).findViewById(R.id.row_size)).getText());
	}

	@Test
	public void foldersOpenInPlaceAndUpAndBackGoUp() {
		new File(folder, "sub/deeper").mkdirs();
		SilverBrowser browser = browse();
		click(browser, "sub");
		assertEquals(folder + "/sub", path(browser));
		assertEquals("..|deeper", names(browser));
		click(browser, "..");
		assertEquals(folder.getPath(), path(browser));
		click(browser, "sub");
		// Back climbs one folder per press up to /sdcard, where no up entry shows; only one more
		// Back finishes the screen.
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(folder.getPath(), path(browser));
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("/sdcard", path(browser));
		assertFalse(names(browser).startsWith(".."));
		assertFalse(browser.isFinishing());
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(browser.isFinishing());
	}

	@Test
	public void filesOpenInTheEditorWithTheirTypeAndImagesInTheDialog() throws Exception {
		String[] files = { "a.shtml", "b.css", "c.php3", "d.rss", "e.aspx", "f.jsp", "g.json", "h.txt" };
		// Matches files entry for entry; b.css is opened through context id 0 to check that this
		// way starts the editor too.
		int[] types = { 0, 1, 2, 3, 4, 5, 6, 8 };
		for (String file : files) {
			write(file, "");
		}
		write("photo.jpg", "");
		SilverBrowser browser = browse();
		for (int i = 0; i < files.length; i++) {
			if (i == 1) {
				contextItem(browser, 0, files[i]);
			} else {
				click(browser, files[i]);
			}
			Intent editor = nextStarted(browser);
			assertEquals(SilverEditor.class.getName(), editor.getComponent().getClassName());
			assertEquals(folder + "/" + files[i], editor.getStringExtra("path"));
			assertEquals(files[i], editor.getStringExtra("name"));
			assertFalse(editor.getBooleanExtra("new", true));
			assertEquals(types[i], editor.getIntExtra("type", -1));
		}
		click(browser, "photo.jpg");
		// An image starts no activity; it shows in a dialog that its confirm button closes.
		assertNull(nextStarted(browser));
		Dialog image = ShadowDialog.getLatestDialog();
		assertTrue(image.isShowing());
		image.findViewById(R.id.image_confirm).performClick();
		assertFalse(image.isShowing());
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling lets the work posted by the button run before the next assertion.
		idle();
	}

	@Test
	public void copyAndMoveThenPasteAskWhenTheNameExists() throws Exception {
		write("a.txt", "A");
		write("m.txt", "M");
		new File(folder, "to").mkdirs();
		write("to/a.txt", "old");
		write("to/m.txt", "old");
		SilverBrowser browser = browse();
		contextItem(browser, 1, "a.txt");
		click(browser, "to");
		shadowOf(browser).clickMenuItem(1);
		// Neutral keeps both files and pastes as "Copy - a.txt"; positive on the next paste
		// overwrites the old a.txt.
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("A", FileUtils.readFileToString(new File(folder, "to/Copy - a.txt"), "UTF-8"));
		shadowOf(browser).clickMenuItem(1);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("A", FileUtils.readFileToString(new File(folder, "to/a.txt"), "UTF-8"));
		// The same copied file is pasted twice, so the source stays chosen after a paste.
		assertEquals("..|a.txt|Copy - a.txt|m.txt", names(browser));

		click(browser, "..");
		contextItem(browser, 3, "m.txt");
		click(browser, "to");
		shadowOf(browser).clickMenuItem(1);
		// For a move, the positive answer stores the file as "Copy - m.txt" and the source is
		// removed; the toast names the file moved.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("M", FileUtils.readFileToString(new File(folder, "to/Copy - m.txt"), "UTF-8"));
		assertFalse(new File(folder, "m.txt").exists());
		assertEquals("m.txt " + context.getString(R.string.move_success), ShadowToast.getTextOfLatestToast());

		// Without a name waiting, a plain copy of a folder goes in as it is.
		new File(folder, "other").mkdirs();
		click(browser, "..");
		contextItem(browser, 1, "to");
		click(browser, "other");
		shadowOf(browser).clickMenuItem(1);
		assertTrue(new File(folder, "other/to/Copy - m.txt").isFile());
		// Making a folder between copy and paste leaves the source where it was chosen.
		click(browser, "..");
		contextItem(browser, 1, "a.txt");
		click(browser, "other");
		shadowOf(browser).clickMenuItem(0);
		shadowOf(browser).clickMenuItem(1);
		assertEquals("A", FileUtils.readFileToString(new File(folder, "other/a.txt"), "UTF-8"));
	}

	@Test
	public void deleteAsksThenRemovesAFileOrAWholeFolder() throws Exception {
		write("gone.txt", "x");
		write("dir/inner/deep.txt", "x");
		SilverBrowser browser = browse();
		contextItem(browser, 2, "gone.txt");
		// Negative cancels, and the file stays.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File(folder, "gone.txt").exists());
		contextItem(browser, 2, "gone.txt");
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(folder, "gone.txt").exists());
		contextItem(browser, 2, "dir");
		answer(AlertDialog.BUTTON_POSITIVE);
		// A folder is removed with everything under it, and the list then holds only the up entry.
		assertFalse(new File(folder, "dir").exists());
		assertEquals("..", names(browser));
		assertEquals("dir " + context.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previewAndRenameFromTheContextMenu() throws Exception {
		write("page.HTM", "<p>");
		write("old.txt", "x");
		SilverBrowser browser = browse();
		// A name in capitals still previews; the path is a file URL and surf is false, so the
		// preview hides its address bar.
		contextItem(browser, 4, "page.HTM");
		Intent preview = nextStarted(browser);
		assertEquals("file://" + folder + "/page.HTM", preview.getStringExtra("path"));
		assertFalse(preview.getBooleanExtra("surf", true));
		contextItem(browser, 4, "old.txt");
		assertEquals(context.getString(R.string.no_preview), ShadowToast.getTextOfLatestToast());

		contextItem(browser, 5, "old.txt");
		Intent intent = nextStarted(browser);
		assertEquals(folder + "/", intent.getStringExtra("oldPath"));
		SilverBrowserRename rename = Robolectric.buildActivity(SilverBrowserRename.class, intent).setup().get();
		EditText name = rename.findViewById(R.id.name_field);
		assertEquals("old.txt", name.getText().toString());
		// A lone space is trimmed to nothing, so the rename is refused and old.txt stays.
		name.setText(" ");
		rename.findViewById(R.id.name_ok).performClick();
		assertEquals(context.getString(R.string.need_name), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(folder, "old.txt").exists());
		name.setText("new.txt");
		rename.findViewById(R.id.name_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
		// Feeding the result back makes the browser list the folder again, now with the new name.
		shadowOf(browser).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("..|new.txt|page.HTM", names(browser));
	}

	@Test
	public void optionsMenuCreatesPastesAndOpensScreens() {
		SilverBrowser browser = browse();
		// Paste with nothing copied only shows a toast.
		shadowOf(browser).clickMenuItem(1);
		assertEquals(context.getString(R.string.nothing), ShadowToast.getTextOfLatestToast());
		shadowOf(browser).clickMenuItem(0);
		Intent intent = nextStarted(browser);
		// The create screen gets the current folder with a trailing "/", the form its apply()
		// appends the name to.
		assertEquals(folder + "/", intent.getStringExtra("path1"));
		SilverBrowserCreate create = Robolectric.buildActivity(SilverBrowserCreate.class, intent).setup().get();
		create.findViewById(R.id.name_ok).performClick();
		assertEquals(context.getString(R.string.need_name), ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.name_field)).setText("made");
		create.findViewById(R.id.name_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		shadowOf(browser).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("..|made", names(browser));

		// Items 2 to 4 open the help page, open the settings and close the browser.
		shadowOf(browser).clickMenuItem(2);
		assertEquals(context.getString(R.string.help_open), nextStarted(browser).getStringExtra("path"));
		shadowOf(browser).clickMenuItem(3);
		assertEquals(SilverPrefs.class.getName(), nextStarted(browser).getComponent().getClassName());
		shadowOf(browser).clickMenuItem(4);
		assertTrue(browser.isFinishing());
	}
}
