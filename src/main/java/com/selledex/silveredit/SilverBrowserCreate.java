package com.selledex.silveredit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * Makes a folder in the folder "path1" (ending in "/").
 */
public class SilverBrowserCreate extends Activity implements View.OnClickListener {
	private EditText name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.silver_name_dialog);
		setTitle(R.string.create_folder);
		name = (EditText) findViewById(R.id.name_field);
		findViewById(R.id.name_ok).setOnClickListener(this);
		findViewById(R.id.name_cancel).setOnClickListener(this);
	}

	public void onClick(View view) {
		String folder = name.getText().toString().trim();
		if (view.getId() == R.id.name_cancel) {
			finish();
		} else if (folder.length() == 0) {
			Toast.makeText(this, R.string.need_name, Toast.LENGTH_LONG).show();
		} else if (new File(getIntent().getStringExtra("path1") + folder).mkdir()) {
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, R.string.name_fail, Toast.LENGTH_LONG).show();
		}
	}
}
