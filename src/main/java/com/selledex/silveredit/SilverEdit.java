/*
 * Serves as the launcher screen of the editor. It starts a license check, makes sure a start
 * folder exists on external storage, and wires six home buttons and three custom dialogs to one
 * click handler that launches the editor, file browser, recent list, FTP, preview and settings
 * screens. Each home button first reloads the saved EULA flag and shows the EULA dialog instead of
 * acting while that flag is false. Accepting writes the flag to a private preferences file,
 * rereads it, and shows an internet usage notice. The doubleTap field links onClick, the menu and
 * onKeyDown so that Back exits only on a second consecutive press.
 */
package com.selledex.silveredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import java.io.File;

/**
 * Acts as the single click listener for the home buttons and for every button inside the dialogs
 * it builds, telling them apart by view id.
 */
public class SilverEdit extends Activity implements View.OnClickListener {

	private Vibrator vibrator;
	private ImageButton new_btn;
	private ImageButton open_btn;
	private ImageButton open_r_btn;
	private ImageButton ftp_btn;
	private ImageButton preview_btn;
	private ImageButton help_btn;
	private ImageButton html_btn;
	private ImageButton php_btn;
	private ImageButton xml_btn;
	private ImageButton txt_btn;
	private ImageButton any_btn;
	private ImageButton js_btn;
	private ImageButton asp_btn;
	private ImageButton jsp_btn;
	private ImageButton css_btn;
	private ImageButton about_confirm;

	private Button eula_accept;
	private Button eula_decline;

	/**
	 * Set by a first Back press once the EULA is accepted; most button and menu actions clear it,
	 * so a later Back starts over with the hint toast.
	 */
	boolean doubleTap;
	/**
	 * In-memory copy of the saved EULA flag; only loadPreferences assigns it, so it may lag until
	 * that method runs again.
	 */
	boolean isAccepted;

	/**
	 * Folder name under /sdcard, read from the default preferences key startPath, with SilverEdit
	 * when the key is absent.
	 */
	private String startPath;

	/**
	 * Builds /sdcard/<startPath> and creates it with any missing parents when absent; with the
	 * default this gives /sdcard/SilverEdit.
	 */
	private void makeStartPath() {
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		startPath = prefs.getString("startPath", "SilverEdit");
		try {
			File path = new File("/sdcard/" + startPath);

			if (!path.exists() && !path.isDirectory()) {
				path.mkdirs();
			}

		} catch (NullPointerException e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		}
	}

	/**
	 * Both are created in onCreate before doCheck and the checker is released in onDestroy.
	 */
	LicenseCheckerCallback mLicenseCheckerCallback;
	LicenseChecker mChecker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The handler must exist before doCheck, since license results are shown by posting
		// through it.
		mHandler = new Handler();
		
		// LVL CHECK START
		// Public key for license verification
		String base64EncoderKey = "YOUR_LICENSING_PUBLIC_KEY";
		// Salt for the license response obfuscator
		byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// Android ID used as device ID
		String deviceId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
		// checker initialization
		mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
					new AESObfuscator(SALT, getPackageName(), deviceId)),
					base64EncoderKey);
		// Starts the asynchronous license request; its result arrives later in
		// MyLicenseCheckerCallback, which may close this activity.
		doCheck();
		// LVL CHECK END

		// This creates the directory, if it exist this will do nothing.
		makeStartPath();

		// This Block will initialize all the buttons.
		new_btn = (ImageButton) findViewById(R.id.new_btn);
		open_btn = (ImageButton) findViewById(R.id.open_btn);
		open_r_btn = (ImageButton) findViewById(R.id.open_r_btn);
		ftp_btn = (ImageButton) findViewById(R.id.ftp_btn);
		preview_btn = (ImageButton) findViewById(R.id.preview_btn);
		help_btn = (ImageButton) findViewById(R.id.help_btn);
		// Now set the background of All the buttons to none
		new_btn.setBackgroundDrawable(null);
		open_btn.setBackgroundDrawable(null);
		open_r_btn.setBackgroundDrawable(null);
		ftp_btn.setBackgroundDrawable(null);
		preview_btn.setBackgroundDrawable(null);
		help_btn.setBackgroundDrawable(null);
		// Now set the OnClickListener of the Buttons
		new_btn.setOnClickListener(this);
		open_btn.setOnClickListener(this);
		open_r_btn.setOnClickListener(this);
		ftp_btn.setOnClickListener(this);
		preview_btn.setOnClickListener(this);
		help_btn.setOnClickListener(this);

		// This block will get the Vibrator Service
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// This sets the doubletap boolean to false;
		doubleTap = false;

		// This block will set the title of the app
		TextView title = (TextView) findViewById(R.id.silveredit);
		// The title is plain Silver followed by a bold Edit; the span runs from index 0 to 4,
		// exactly the four characters of Edit.
		title.setText("Silver");
		SpannableString edit = new SpannableString("Edit");
		edit.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.append(edit);
		
		// This will launch the EULA
		loadPreferences();
		// Reading the flag here both decides the first-launch EULA and sets isAccepted for
		// onKeyDown.
		if (!isAccepted)
			showDialog(DIALOG_EULA);
	} // End of onCreate Block

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Opens the recent files list as its own activity rather than as a dialog.
	 */
	private void showDialogRecent() {
		Intent intent = new Intent(this, SilverEditRecent.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// Home buttons reread the flag before acting because it can change in the EULA dialog
		// after onCreate; dialog buttons dismiss their dialog before acting.
		switch (view.getId()) {

		case R.id.new_btn:
			vibrator.vibrate(25);
			loadPreferences();
			if (!isAccepted) {
				showDialog(DIALOG_EULA);
			} else {
				// showDialog reuses the Dialog that onCreateDialog built on the first call, so the
				// picker's buttons stay wired to this listener.
				showDialog(DIALOG_NEW);
			}
			doubleTap = false;
			break;

		case R.id.open_btn:
			vibrator.vibrate(25);
			loadPreferences();
			if (!isAccepted) {
				showDialog(DIALOG_EULA);
			} else {
				Intent i = new Intent(this, SilverBrowser.class);
				onPause();
				startActivity(i);
			}
			doubleTap = false;
			break;

		case R.id.open_r_btn:
			vibrator.vibrate(25);
			loadPreferences();
			if (!isAccepted) {
				showDialog(DIALOG_EULA);
			} else {
				showDialogRecent();
				onPause();
			}
			doubleTap = false;
			break;

		case R.id.ftp_btn:
			vibrator.vibrate(25);
			loadPreferences();
			if (!isAccepted) {
				showDialog(DIALOG_EULA);
			} else {
				Intent intent = new Intent(this, SilverFTP.class);
				startActivity(intent);
			}
			doubleTap = false;
			break;

		case R.id.preview_btn:
			vibrator.vibrate(25);
			loadPreferences();
			if (!isAccepted) {
				showDialog(DIALOG_EULA);
			} else {
				Intent intent = new Intent(this, SilverPreview.class);
				onPause();
				startActivity(intent);
			}
			break;

		case R.id.help_btn:
			vibrator.vibrate(25);
			loadPreferences();
			if (!isAccepted) {
				showDialog(DIALOG_EULA);
			} else {
				Intent intent = new Intent(this, SilverPreview.class);
				// Help reuses the preview screen, passing the help site string under the path
				// extra.
				intent.putExtra("path", getString(R.string.help_site));
				onPause();
				startActivity(intent);
			}
			doubleTap = false;
			break;

		case R.id.about_confirm:
			vibrator.vibrate(25);
			dismissDialog(DIALOG_ABOUT);
			break;

		case R.id.str_accept:
			// The acceptance is saved before the dialog is dismissed, and read back at once, so
			// Back asks for a second press from now on.
			savePreferences();
			loadPreferences();
			// After the EULA closes, the internet usage notice is shown once for this acceptance.
			dismissDialog(DIALOG_EULA);
			internetUsageDialog();
			break;

		case R.id.str_decline:
			// Declining closes the activity; the flag stays false, so the EULA returns on the next
			// launch.
			finish();
			break;

		case R.id.new_html:
			vibrator.vibrate(25);
			// The following will dismiss the Dialog
			dismissDialog(DIALOG_NEW);
			createNote(HTML);
			doubleTap = false;
			break;

		case R.id.new_css:
			vibrator.vibrate(25);
			// The following will dismiss the Dialog
			dismissDialog(DIALOG_NEW);
			createNote(CSS);
			doubleTap = false;
			break;

		case R.id.new_php:
			vibrator.vibrate(25);
			// The following will dismiss the Dialog
			dismissDialog(DIALOG_NEW);
			createNote(PHP);
			doubleTap = false;
			break;

		case R.id.new_xml:
			vibrator.vibrate(25);
			// The following will dismiss the Dialog
			dismissDialog(DIALOG_NEW);
			createNote(XML);
			doubleTap = false;
			break;

		case R.id.new_js:
			vibrator.vibrate(25);
			// The following will dismiss the Dialog
			dismissDialog(DIALOG_NEW);
			createNote(JS);
			doubleTap = false;
			break;

		case R.id.new_asp:
			vibrator.vibrate(25);
			// The following will dismiss the Dialog
			dismissDialog(DIALOG_NEW);
			createNote(ASP);
			doubleTap = false;
			break;

		case R.id.new_jsp:
			vibrator.vibrate(25);
			// The following will dismiss the Dialog
			dismissDialog(DIALOG_NEW);
			createNote(JSP);
			doubleTap = false;
			break;

		case R.id.new_txt:
			vibrator.vibrate(25);
			// The following will dismiss the Dialog
			dismissDialog(DIALOG_NEW);
			createNote(TXT);
			doubleTap = false;
			break;

		case R.id.new_any:
			vibrator.vibrate(25);
			// The following will dismiss the Dialog
			dismissDialog(DIALOG_NEW);
			createNote(ANY);
			doubleTap = false;
			break;

		} // End of Switch
	} // End of OnClick

	// Start of Static variables
	static final int DIALOG_NEW = 1;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int DIALOG_ABOUT = 2;
	static final int DIALOG_EULA = 3;
	/**
	 * File type codes sent to the editor as the type extra; they overlap in value with the dialog
	 * ids but are a separate set.
	 */
	static final int HTML = 0;
	static final int CSS = 1;
	static final int PHP = 2;
	static final int XML = 3;
	static final int ASP = 4;
	static final int JSP = 5;
	static final int JS = 6;
	static final int TXT = 7;
	static final int ANY = 8;
	static final String BASE64_PUBLIC_KEY = "YOUR_LICENSING_PUBLIC_KEY";
	// End of Static variables

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id outside the three cases returns null, which tells the activity no such dialog
		// exists.
		Dialog dialog = new Dialog(this);

		switch (id) {

		case DIALOG_NEW:
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.silver_popup_new);

			// Every picker button reports clicks back to this activity, so each id set here needs
			// a matching case in onClick.
			html_btn = (ImageButton) dialog.findViewById(R.id.new_html);
			css_btn = (ImageButton) dialog.findViewById(R.id.new_css);
			php_btn = (ImageButton) dialog.findViewById(R.id.new_php);
			xml_btn = (ImageButton) dialog.findViewById(R.id.new_xml);
			txt_btn = (ImageButton) dialog.findViewById(R.id.new_txt);
			any_btn = (ImageButton) dialog.findViewById(R.id.new_any);
			js_btn = (ImageButton) dialog.findViewById(R.id.new_js);
			asp_btn = (ImageButton) dialog.findViewById(R.id.new_asp);
			jsp_btn = (ImageButton) dialog.findViewById(R.id.new_jsp);

			html_btn.setBackgroundDrawable(null);
			css_btn.setBackgroundDrawable(null);
			php_btn.setBackgroundDrawable(null);
			xml_btn.setBackgroundDrawable(null);
			js_btn.setBackgroundDrawable(null);
			asp_btn.setBackgroundDrawable(null);
			txt_btn.setBackgroundDrawable(null);
			any_btn.setBackgroundDrawable(null);
			jsp_btn.setBackgroundDrawable(null);

			html_btn.setOnClickListener(this);
			css_btn.setOnClickListener(this);
			php_btn.setOnClickListener(this);
			xml_btn.setOnClickListener(this);
			txt_btn.setOnClickListener(this);
			any_btn.setOnClickListener(this);
			js_btn.setOnClickListener(this);
			asp_btn.setOnClickListener(this);
			jsp_btn.setOnClickListener(this);

			break;

		case DIALOG_ABOUT:
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.silver_popup_about);

			// This block will set the title of the app
			TextView title = (TextView) dialog
					.findViewById(R.id.silveredit3);
			title.setText("Silver");
			SpannableString edit = new SpannableString("Edit");
			edit.setSpan(new StyleSpan(Typeface.BOLD), 0, 4,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			title.append(edit);
			
			// This will set the OnListener for the Confirm
			// Button & other functions.
			about_confirm = (ImageButton) dialog
					.findViewById(R.id.about_confirm);
			// The about dialog closes only through this button's case in onClick, which dismisses
			// DIALOG_ABOUT.
			about_confirm.setBackgroundDrawable(null);
			about_confirm.setOnClickListener(this);
			break;

		case DIALOG_EULA:
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.silver_popup_eula);

			// Both EULA buttons are handled in onClick: accept saves the flag, decline finishes
			// the activity.
			eula_accept = (Button) dialog.findViewById(R.id.str_accept);
			eula_decline = (Button) dialog.findViewById(R.id.str_decline);

			TextView eula = (TextView) dialog.findViewById(R.id.silver_eula);

			eula.setText(R.string.the_eula);

			eula_accept.setOnClickListener(this);
			eula_decline.setOnClickListener(this);

			break;

		default:
			dialog = null;
		}
		return dialog;
	}// End of onCreateDialog

	/**
	 * Every known type code gets the same extras, the code under type and true under new; an
	 * unknown code starts nothing. For example CSS sends type 1 with new true.
	 */
	private void createNote(int id) {
		Intent i = new Intent(this, SilverEditor.class);

		switch (id) {
		case HTML:
			i.putExtra("type", HTML);
			i.putExtra("new", true);
			startActivity(i);
			break;

		case CSS:
			i.putExtra("type", CSS);
			i.putExtra("new", true);
			startActivity(i);
			break;

		case PHP:
			i.putExtra("type", PHP);
			i.putExtra("new", true);
			startActivity(i);
			break;

		case XML:
			i.putExtra("type", XML);
			i.putExtra("new", true);
			startActivity(i);
			break;

		case ASP:
			i.putExtra("type", ASP);
			i.putExtra("new", true);
			startActivity(i);
			break;

		case JSP:
			i.putExtra("type", JSP);
			i.putExtra("new", true);
			startActivity(i);
			break;

		case JS:
			i.putExtra("type", JS);
			i.putExtra("new", true);
			startActivity(i);
			break;

		case TXT:
			i.putExtra("type", TXT);
			i.putExtra("new", true);
			startActivity(i);
			break;

		case ANY:
			i.putExtra("type", ANY);
			i.putExtra("new", true);
			startActivity(i);
			break;
		}
	}

	private void internetUsageDialog() {

		// The notice has one button whose listener does nothing, so pressing it only closes the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setMessage(R.string.warning_message)
				.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: finish right away before the EULA is accepted,
		// otherwise only on the second press
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isAccepted) {
				finish();
			} else {
				if (!doubleTap) {
					doubleTap = true;
					Toast.makeText(this, getString(R.string.double_tap),
							Toast.LENGTH_SHORT).show();
				} else {
					finish();
				}
			}
		}
		return false;
	}

	// Menu items
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0, 1 and 2 are the about, settings and exit entries matched in
		// onOptionsItemSelected.
		menu.add(0, 0, 0, R.string.app_about).setIcon(R.drawable.info);
		menu.add(0, 1, 1, R.string.settings).setIcon(R.drawable.settings);
		menu.add(0, 2, 2, R.string.exit_silveredit).setIcon(R.drawable.exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			showDialog(DIALOG_ABOUT);
			// Menu actions clear doubleTap so a Back press after them asks again.
			doubleTap = false;
			break;

		case 1:
			Intent settingsActivity = new Intent(getBaseContext(),
					SilverPrefs.class);
			startActivity(settingsActivity);
			doubleTap = false;
			break;

		case 2:
			finish();
			break;

		}
		return true;
	}

	// LVL CHECK START
	private void doCheck() {
		// The indeterminate progress shown here is hidden again inside displayResult.
		setProgressBarIndeterminateVisibility(true);
		mChecker.checkAccess(mLicenseCheckerCallback);
	}

	private void displayResult(final String result) {
		// Posting through mHandler runs the toast and progress change on the thread that created
		// the handler in onCreate, since license callbacks can arrive on another thread.
		mHandler.post(new Runnable() {
			public void run() {
				toaster(result);
				setProgressBarIndeterminateVisibility(false);
			}
		});
	}

	private void toaster(String result) {
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each callback returns at once when the activity is already finishing, so a late result
	 * changes nothing.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow() {
			if (isFinishing()) {
				return;
			}
		}

		public void dontAllow() {
			if (isFinishing()) {
				return;
			}
			// A denied license shows two toasts, opens the store details page for this package
			// name and then closes the activity.
			displayResult(getString(R.string.dont_allow));
			displayResult("You need to buy this program!");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://market.android.com/details?id="
							+ getPackageName()));
			startActivity(marketIntent);
			finish();

		}

		public void applicationError(ApplicationErrorCode errorCode) {
			if (isFinishing()) {
				return;
			}
			// Show the error.
			String result = String.format(
					getString(R.string.application_error), errorCode);
			displayResult(result);
		}
	} 

	private Handler mHandler;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the checker's resources once the activity is going away.
		mChecker.onDestroy();
	}

	// LVL CHECK END

	protected void savePreferences() {
		// Only ever stores true; nothing shown sets the flag back to false. commit writes
		// synchronously, so the loadPreferences call right after it sees the new value.
		SharedPreferences mySharedPreferences = getSharedPreferences(
				MYPREFS, MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		// Record that the EULA was accepted.
		editor.putBoolean("isAccepted", true);

		// This line is always necessary to save your preference edits.
		editor.commit();
	}

	/**
	 * Reads the flag from the private MYPREFS file, not the default preferences that hold
	 * startPath; a missing key counts as not accepted.
	 */
	public void loadPreferences() {
		// Retrieve the saved preferences from the MYPREFS file
		SharedPreferences settings = getSharedPreferences(
				MYPREFS, MODE_PRIVATE);

		// Set up variables and retrieve preference values.
		isAccepted = settings.getBoolean("isAccepted", false);
	}

	/**
	 * Name of the private preferences file that holds the EULA flag.
	 */
	public static final String MYPREFS = "mySharedPreferences";
	
}
