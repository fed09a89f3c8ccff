/*
 * Runs a small FTP client screen. Connect logs in with the typed host, port and account, tapping a
 * listed entry changes the remote folder or downloads the file, and the menu's Upload sends a file
 * from the start folder. Each action is an FtpTask whose work() uses the shared client off the
 * main thread and then rereads the remote folder. onPostExecute shows the message and swaps the
 * new listing into the adapter's list.
 */
package com.selledex.silveredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Moves files between an FTP server and the start folder. Every exchange with the server runs in
 * an AsyncTask, one after another, and ends by listing the remote working folder.
 */
public class SilverFTP extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * One client serves the whole screen: every task and the closing thread use it, and whether it
	 * is connected decides if a listing is made.
	 */
	private final FTPClient ftp = new FTPClient();
	private EditText host, port, user, password;
	// Folders end in "/"; below the top the first entry is the way up.
	private final List<String> entries = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private File startDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.silverftp);
		startDir = new File("/sdcard/" + PreferenceManager.getDefaultSharedPreferences(this)
				.getString("startPath", "SilverEdit"));
		startDir.mkdirs();
		host = (EditText) findViewById(R.id.ftp_host);
		port = (EditText) findViewById(R.id.ftp_port);
		user = (EditText) findViewById(R.id.ftp_user);
		password = (EditText) findViewById(R.id.ftp_password);
		findViewById(R.id.ftp_connect).setOnClickListener(this);
		ListView list = (ListView) findViewById(R.id.ftp_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	// One exchange with the server: work() returns the message to show, or null for none.
	private abstract class FtpTask extends AsyncTask<Void, Void, String> {
		/**
		 * Stays null when the client is not connected after work(), so the list keeps what it
		 * showed before.
		 */
		private List<String> listing;

		abstract String work() throws IOException;

		@Override
		protected String doInBackground(Void... params) {
			try {
				String message = work();
				if (ftp.isConnected()) {
					listing = new ArrayList<String>();
					// The parent entry is the to_parent label itself, so onItemClick recognises it
					// by the same string; at "/" there is nothing above, so it is left out.
					if (!"/".equals(ftp.printWorkingDirectory())) {
						listing.add(getString(R.string.to_parent));
					}
					for (FTPFile file : ftp.listFiles()) {
						// A trailing "/" marks folders, so a remote folder "img" shows as "img/",
						// which onItemClick strips again.
						listing.add(file.isDirectory() ? file.getName() + "/" : file.getName());
					}
				}
				return message;
			} catch (IOException e) {
				return getString(R.string.ftp_error) + " " + e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String message) {
			// Runs on the main thread, which is why the adapter's backing list is changed only
			// here.
			if (message != null) {
				Toast.makeText(SilverFTP.this, message, Toast.LENGTH_LONG).show();
			}
			if (listing != null) {
				entries.clear();
				entries.addAll(listing);
				adapter.notifyDataSetChanged();
			}
		}
	}

	// Connect: logs in and lists the remote working folder.
	public void onClick(View view) {
		final String server = host.getText().toString().trim();
		// An empty port field means 21, the standard FTP control port.
		final int portNumber = port.length() == 0 ? 21 : Integer.parseInt(port.getText().toString());
		final String name = user.getText().toString();
		final String secret = password.getText().toString();
		if (server.length() == 0) {
			Toast.makeText(this, R.string.no_host, Toast.LENGTH_LONG).show();
			return;
		}
		new FtpTask() {
			String work() throws IOException {
				// A second Connect drops the earlier session before opening the new one.
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
				ftp.connect(server, portNumber);
				if (!ftp.login(name, secret)) {
					// Disconnecting leaves isConnected false, so the task shows only this message
					// and the old list stays.
					ftp.disconnect();
					return getString(R.string.login_failed);
				}
				// Set after each login: passive mode has the client open the data connections, and
				// binary type sends file bytes unchanged.
				ftp.enterLocalPassiveMode();
				ftp.setFileType(FTP.BINARY_FILE_TYPE);
				return null;
			}
		}.execute();
	}

	// A folder opens, ".." goes up, and a file is downloaded into the start folder.
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final String entry = entries.get(position);
		new FtpTask() {
			String work() throws IOException {
				if (entry.equals(getString(R.string.to_parent))) {
					ftp.changeToParentDirectory();
				} else if (entry.endsWith("/")) {
					// Drops the "/" added for display, so "img/" becomes "img", taken relative to
					// the remote working folder.
					ftp.changeWorkingDirectory(entry.substring(0, entry.length() - 1));
				} else {
					// The local copy takes the remote name in the start folder; FileOutputStream
					// replaces any file already there.
					File target = new File(startDir, entry);
					OutputStream out = new FileOutputStream(target);
					boolean done = ftp.retrieveFile(entry, out);
					out.close();
					return done ? getString(R.string.downloaded) + " " + target.getPath()
							: getString(R.string.ftp_error) + " " + ftp.getReplyString();
				}
				return null;
			}
		}.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.upload);
		return super.onCreateOptionsMenu(menu);
	}

	// Upload: lists the files of the start folder; the chosen one goes to the remote folder shown.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!ftp.isConnected()) {
			Toast.makeText(this, R.string.not_connected, Toast.LENGTH_LONG).show();
			return true;
		}
		final List<File> files = new ArrayList<File>();
		List<String> names = new ArrayList<String>();
		// Only plain files are offered; files and names are filled side by side, so the dialog's
		// index picks the matching File.
		for (File file : startDir.listFiles()) {
			if (file.isFile()) {
				files.add(file);
				names.add(file.getName());
			}
		}
		new AlertDialog.Builder(this).setTitle(R.string.upload)
				.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int which) {
						new FtpTask() {
							String work() throws IOException {
								InputStream in = new FileInputStream(files.get(which));
								// Stored under its local name in the remote folder being shown, so
								// the listing taken after the task includes it.
								boolean done = ftp.storeFile(files.get(which).getName(), in);
								in.close();
								return done ? getString(R.string.uploaded) + " " + files.get(which).getName()
										: getString(R.string.ftp_error) + " " + ftp.getReplyString();
							}
						}.execute();
					}
				}).show();
		return true;
	}

	// The connection is closed off the main thread when the screen closes.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logout and disconnect talk to the network, which Android does not allow on the main
		// thread.
		new Thread() {
			public void run() {
				try {
					if (ftp.isConnected()) {
						ftp.logout();
						ftp.disconnect();
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}
}
