package com.selledex.silveredit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * Renames the file or folder "oldFile" in the folder "oldPath" (ending in "/"). The name field
 * starts with the old name; an empty name is told and nothing changes.
 */
public class SilverBrowserRename extends Activity implements View.OnClickListener {
	private EditText name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.silver_name_dialog);
		setTitle(title());
		name = (EditText) findViewById(R.id.name_field);
		name.setText(getIntent().getStringExtra("oldFile"));
		findViewById(R.id.name_ok).setOnClickListener(this);
		findViewById(R.id.name_cancel).setOnClickListener(this);
	}

	protected int title() {
		return R.string.rename;
	}

	// Does the job with the name typed; true when it worked.
	protected boolean apply(String newName) {
		String oldPath = getIntent().getStringExtra("oldPath");
		return new File(oldPath + getIntent().getStringExtra("oldFile"))
				.renameTo(new File(oldPath + newName));
	}

	public void onClick(View view) {
		String newName = name.getText().toString().trim();
		if (view.getId() == R.id.name_cancel) {
			finish();
		} else if (newName.length() == 0) {
			Toast.makeText(this, R.string.need_name, Toast.LENGTH_LONG).show();
		} else if (apply(newName)) {
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, R.string.name_fail, Toast.LENGTH_LONG).show();
		}
	}
}
