package com.selledex.silveredit;

import java.io.File;

/**
 * Makes a folder in the folder "path1" (ending in "/"): the rename screen with another job.
 */
public class SilverBrowserCreate extends SilverBrowserRename {

	@Override
	protected int title() {
		return R.string.create_folder;
	}

	@Override
	protected boolean apply(String folder) {
		return new File(getIntent().getStringExtra("path1") + folder).mkdir();
	}
}
