package com.selledex.silveredit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * Save As: asks for a file name in the start folder, suggesting the extension of the document's
 * type, writes the text there and returns its "path" and "name".
 */
public class SilverEditorSaveDialog extends Activity implements View.OnClickListener {
	// Indexed by the editor's type codes 0 to 8.
	private static final String[] EXTENSIONS = { ".html", ".css", ".php", ".xml", ".asp", ".jsp",
			".js", ".txt", "" };
	private EditText name;
	private String folder, extension;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.silver_name_dialog);
		folder = "/sdcard/" + PreferenceManager.getDefaultSharedPreferences(this)
				.getString("startPath", "SilverEdit") + "/";
		// Made here too, as by the other screens, for a folder changed in the settings meanwhile.
		new File(folder).mkdirs();
		setTitle(folder);
		extension = EXTENSIONS[getIntent().getIntExtra("type", SilverEdit.ANY)];
		name = (EditText) findViewById(R.id.name_field);
		name.setText(extension);
		findViewById(R.id.name_ok).setOnClickListener(this);
		findViewById(R.id.name_cancel).setOnClickListener(this);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.name_cancel) {
			finish();
			return;
		}
		String fileName = name.getText().toString().trim();
		File file = new File(folder + fileName);
		// The suggested extension alone is no name either.
		if (fileName.length() == 0 || fileName.equals(extension)) {
			Toast.makeText(this, R.string.need_name, Toast.LENGTH_LONG).show();
		} else if (file.exists()) {
			Toast.makeText(this, R.string.file_exist, Toast.LENGTH_LONG).show();
		} else {
			SilverEditorHelper.save(file.getPath(), getIntent().getStringExtra("text"),
					PreferenceManager.getDefaultSharedPreferences(this).getString("encoding", "ISO8859_1"));
			if (SilverEditorHelper.success) {
				setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()).putExtra("name", fileName));
				finish();
			} else {
				Toast.makeText(this, R.string.cant_write, Toast.LENGTH_LONG).show();
			}
		}
	}
}
