package com.selledex.silveredit;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * File operations of the browser. Files and folders are handled alike; success tells whether the
 * last move or delete worked.
 */
public class SilverBrowserHelper {
	static boolean success;

	static void copyFile(File from, File to) throws IOException {
		if (from.isDirectory()) {
			FileUtils.copyDirectory(from, to);
		} else {
			FileUtils.copyFile(from, to);
		}
	}

	static void moveFile(File from, File to) {
		try {
			if (from.isDirectory()) {
				FileUtils.moveDirectory(from, to);
			} else {
				FileUtils.moveFile(from, to);
			}
			success = true;
		} catch (IOException e) {
			success = false;
		}
	}

	static void deleteFile(File file) {
		success = file.delete();
	}

	// Deletes a folder with all it holds.
	static void deleteDir(File dir) {
		try {
			FileUtils.deleteDirectory(dir);
			success = true;
		} catch (IOException e) {
			success = false;
		}
	}
}
