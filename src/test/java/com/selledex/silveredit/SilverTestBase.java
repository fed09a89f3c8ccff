/*
 * A base for the tests: each test instance gets its own folder name from System.nanoTime(). Before
 * each test, that name is written into the startPath preference, and after each test the folder is
 * deleted. Tests write files into that folder through write() and pick up intents started by an
 * activity through nextStarted().
 */
package com.selledex.silveredit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Points the startPath setting at a folder of the test's own under /sdcard and removes it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SilverTestBase {
	protected Context context;
	/**
	 * A name relative to /sdcard; the folder field adds that prefix, and the start path is stored
	 * without it.
	 */
	protected final String startPath = "silveredit-test-" + System.nanoTime();
	protected final File folder = new File("/sdcard/" + startPath);

	@Before
	public void pointStartPath() {
		context = RuntimeEnvironment.getApplication();
		// AsyncTask work runs at once on the test's thread; onPostExecute waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// commit() writes the preference at once, so activities built later in the test read the
		// new start path.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("startPath", startPath).commit();
	}

	@After
	public void removeFolder() throws IOException {
		// The folder may never have been created; write() is what makes it.
		FileUtils.deleteDirectory(folder);
	}

	protected static void idle() {
		// Runs the tasks queued on the main looper, including onPostExecute from AsyncTask work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent nextStarted(Activity activity) {
		// Takes the oldest intent the activity started, so each intent is returned once.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected File write(String name, String text) throws IOException {
		File file = new File(folder, name);
		// writeStringToFile creates any missing parent folders, so the first write also creates
		// the test folder.
		FileUtils.writeStringToFile(file, text, "ISO-8859-1");
		return file;
	}
}
