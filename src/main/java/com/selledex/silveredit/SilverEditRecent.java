/*
 * Shows the rows of the recents table in a two-line list, name above path, and starts the editor
 * on the row tapped. The database handle and the cursor stay open for the whole life of the screen
 * because the adapter reads rows from the cursor as it draws; both are closed in onDestroy.
 */
package com.selledex.silveredit;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the recent files, newest first; a tap opens the file in SilverEditor.
 */
public class SilverEditRecent extends ListActivity {
	private SilverDbManager db;
	private Cursor recents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.silveredit_recent);
		db = new SilverDbManager(this).open();
		recents = db.fetchAllRecents();
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, recents,
				new String[] { SilverDbManager.KEY_NAME, SilverDbManager.KEY_FILE },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	// The type codes of SilverBrowser, checked in its order.
	private static int typeOf(String name) {
		// For example "notes.json" fails the first five checks and gets JS, while "readme" matches
		// none and gets ANY.
		if (SilverGlobal.isHtmlFile(name)) return SilverEdit.HTML;
		if (SilverGlobal.isCssFile(name)) return SilverEdit.CSS;
		if (SilverGlobal.isPhpFile(name)) return SilverEdit.PHP;
		if (SilverGlobal.isXmlFile(name)) return SilverEdit.XML;
		if (SilverGlobal.isAspFile(name)) return SilverEdit.ASP;
		if (SilverGlobal.isJsFile(name)) return SilverEdit.JS;
		if (SilverGlobal.isJspFile(name)) return SilverEdit.JSP;
		return SilverEdit.ANY;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Moves to the tapped row before reading; the columns are looked up by name, not by
		// position.
		recents.moveToPosition(position);
		String path = recents.getString(recents.getColumnIndexOrThrow(SilverDbManager.KEY_FILE));
		Intent intent = new Intent(this, SilverEditor.class);
		intent.putExtra("path", path);
		intent.putExtra("name", recents.getString(recents.getColumnIndexOrThrow(SilverDbManager.KEY_NAME)));
		intent.putExtra("new", false);
		intent.putExtra("type", typeOf(path));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it was read from.
		recents.close();
		db.close();
	}
}
