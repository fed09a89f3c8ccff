package com.selledex.silveredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

public class SilverEditor extends Activity implements View.OnClickListener{
	//Toast message ids
	private static final int SAVE_SUCCESS = 8;
	/**
	 * These ids only need to be distinct, since toaster switches on them.
	 */
	private static final int CANTWRITE = 4;
	private static final int FILEEXIST = 5;
	private static final int PROBLEM_WHILE = 6;
	private static final int FIND_WORD = 9;

	//Used by various classes
	private static String absolutPath, absolutName, exitCheck;
	/**
	 * Mode codes used by type and toolbar: 0 HTML, 1 CSS, 2 PHP, 3 XML, 4 ASP, 5 JSP, 6 JS. 7 and
	 * 8 show no tool strip.
	 */
	static int toolbar, type;
	private int mCursor = 0, mCursor2 = 0;
	private EditText mEditText;
	private Vibrator vibrator;
	private TextView lineNumbers;
	
	//LinearLayouts
	private LinearLayout html_tools, php_tools, css_tools, asp_tools, xml_tools, js_tools, jsp_tools;
	private HorizontalScrollView tool_scroller;
	//Shared tool
	private ImageButton tool_find, tool_replace, tool_color, tool_tab;
	//Inputs for Find and Replace
	private EditText findText, replaceText;
	//* Striped Tool Specific *//
	//HTML tools
	private ImageButton html_less, html_more, html_slash, html_quote, html_equals, html_tag, html_update;
	//XML tools
	private ImageButton xml_less, xml_more, xml_slash, xml_quote, xml_equals, xml_update;
	//PHP tools
	private ImageButton php_dollar, php_opn_brack, php_cls_brack, php_opn_curly, php_cls_curly, 
		php_less, php_more, php_equals, php_semi, php_update;
	//CSS tools
	private ImageButton css_opn_curly, css_cls_curly, css_hash, css_colon, css_semi, css_update;
	//ASP
	private ImageButton asp_percent, asp_and, asp_equals, asp_hash, asp_quote, asp_update;
	//JS
	private ImageButton js_line, js_opn_curly, js_cls_curly, js_equals, js_quote, js_update;
	//JSP
	private ImageButton jsp_percent, jsp_line, jsp_opn_curly, jsp_cls_curly, jsp_equals, jsp_quote, jsp_update; 

	//Vars and Consts for Find and Replace
	//*These vars and constants are set outside any methods Because they must retain
	//*their values and persist between calls to findButton to use previous value of the field
	private static String toFind, findCheck;
	/**
	 * These are static, so a find sequence can continue across separate presses of the find
	 * button.
	 */
	static int startPos, selected, findLength = 0, findStart = 0, theLength = 0, findStop = 0;

	
	//SharedPrefs Vars//
	private static String encoding, fontChoice, fontSize, autoSaveTime;
	boolean openSamsung, lineNumbering, syntaxHigh, autoSuggest, wrapText; 
	long saveIntervall;
	Typeface tf;
	float size;
	
	//Recents 
	private SilverDbManager db;
	private Cursor recentC;
	
	//Autosave Vars
	CountDownTimer saveTimer;
	boolean saveAutoPref, timerRunning;
	
	//OI ColorPicker
	private int mColor = 0;
	/**
	 * The request codes only need to differ from each other within onActivityResult.
	 */
	private static final int REQUEST_CODE_PICK_COLOR = 1;
	
	//Inserts a color broadcast by the color picker at the cursor
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts carrying the color extra are used; the color goes in at the editor's
			// selection.
			if (intent != null && intent.hasExtra("org.openintents.extra.COLOR")) {
				mColor = intent.getIntExtra("org.openintents.extra.COLOR", mColor);
				String colorString = Integer.toHexString(mColor);
				// Integer.toHexString of an opaque ARGB color gives eight hex digits. Dropping the
				// first two removes the alpha byte, so 0xFF336699 gives "ff336699", then "336699",
				// which is inserted as "#336699".
				colorString = colorString.substring(2, colorString.length());
				int start = mEditText.getSelectionStart();
				int end = mEditText.getSelectionEnd();
				// Selection start and end can come in either order, so min and max give a valid
				// range. The inserted slice is the whole "#" plus digits, which is
				// colorString.length() + 1 characters, for example 7 for "#336699".
				mEditText.getText().replace(Math.min(start, end),
						Math.max(start, end), "#" + colorString, 0,
						colorString.length() + 1);
			}
		}
	};
	
	//Other	 
	boolean orientation, orientationCheck;
	boolean written = false;
	
	//Save Dialog
	private static final int REQUEST_SAVE_AS = 2;
	
	//My own method for getting the buttons from xml and applying listener
	private void silverButtons() {
		//Initialize all the Stripe ToolBar Layouts
		tool_scroller = (HorizontalScrollView) findViewById(R.id.tool_scroller);
		// Every strip layout must exist in R.layout.silvereditor, because silverEditSet and the
		// menu use them without null checks.
		html_tools = (LinearLayout) findViewById(R.id.html_tools);
		php_tools = (LinearLayout)findViewById(R.id.php_tools);
		css_tools = (LinearLayout)findViewById(R.id.css_tools);
		asp_tools = (LinearLayout)findViewById(R.id.asp_tools);
		xml_tools = (LinearLayout)findViewById(R.id.xml_tools);
		js_tools = (LinearLayout)findViewById(R.id.js_tools);
		jsp_tools = (LinearLayout)findViewById(R.id.jsp_tools);
		
		//Find and Replace
		findText = (EditText) findViewById(R.id.silver_find);
		replaceText = (EditText) findViewById(R.id.silver_replace);
		// The find and replace fields start empty for each editor instance.
		findText.setText("");
		replaceText.setText("");
	
		//FIND
		tool_find = (ImageButton) findViewById(R.id.silver_find_btn);
		tool_replace = (ImageButton) findViewById(R.id.silver_replace_btn);
		tool_color = (ImageButton) findViewById(R.id.silver_color);
		tool_tab = (ImageButton) findViewById(R.id.silver_tab);
		
		//Remove background on click
		tool_find.setBackgroundDrawable(null);
		tool_replace.setBackgroundDrawable(null);
		tool_color.setBackgroundDrawable(null);
		tool_tab.setBackgroundDrawable(null);
		
		//Set the onClick for buttons
		tool_find.setOnClickListener(this);
		tool_replace.setOnClickListener(this);
		tool_color.setOnClickListener(this);
		tool_tab.setOnClickListener(this);
		
//  Striped Toolbar                    //
//////////////////////////////////////////
		//HTML Tool
		html_less = (ImageButton) findViewById(R.id.html_less);
		html_more = (ImageButton) findViewById(R.id.html_more);
		html_slash = (ImageButton) findViewById(R.id.html_slash);
		html_quote = (ImageButton) findViewById(R.id.html_situation);
		html_equals = (ImageButton) findViewById(R.id.html_equals);
		html_tag = (ImageButton) findViewById(R.id.html_tag);
		html_update = (ImageButton) findViewById(R.id.html_update);
		
		//Remove background on click
		html_less.setBackgroundDrawable(null);
		html_more.setBackgroundDrawable(null);
		html_slash.setBackgroundDrawable(null);
		html_quote.setBackgroundDrawable(null);
		html_equals.setBackgroundDrawable(null);
		html_tag.setBackgroundDrawable(null);
		html_update.setBackgroundDrawable(null);
		
		//Set the onClick for buttons
		html_less.setOnClickListener(this);
		html_more.setOnClickListener(this);
		html_slash.setOnClickListener(this);
		html_quote.setOnClickListener(this);
		html_equals.setOnClickListener(this);
		html_tag.setOnClickListener(this);
		html_update.setOnClickListener(this);
		
		//XML Tool
		xml_less = (ImageButton) findViewById(R.id.xml_less);
		xml_more = (ImageButton) findViewById(R.id.xml_more);
		xml_slash = (ImageButton) findViewById(R.id.xml_slash);
		xml_quote = (ImageButton) findViewById(R.id.xml_situation);
		xml_equals = (ImageButton) findViewById(R.id.xml_equals);
		xml_update = (ImageButton) findViewById(R.id.xml_update);
		
		//Remove background on click
		xml_less.setBackgroundDrawable(null);
		xml_more.setBackgroundDrawable(null);
		xml_slash.setBackgroundDrawable(null);
		xml_quote.setBackgroundDrawable(null);
		xml_equals.setBackgroundDrawable(null);
		xml_update.setBackgroundDrawable(null);
		
		//Set the onClick for buttons
		xml_less.setOnClickListener(this);
		xml_more.setOnClickListener(this);
		xml_slash.setOnClickListener(this);
		xml_quote.setOnClickListener(this);
		xml_equals.setOnClickListener(this);
		xml_update.setOnClickListener(this);
		
		//PHP Tool
		php_dollar = (ImageButton) findViewById(R.id.php_dollar);
		php_opn_brack = (ImageButton) findViewById(R.id.php_opn_brack);
		php_cls_brack = (ImageButton) findViewById(R.id.php_cls_brack);
		php_opn_curly = (ImageButton) findViewById(R.id.php_opn_curly);
		php_cls_curly = (ImageButton) findViewById(R.id.php_cls_curly);
		php_less = (ImageButton) findViewById(R.id.php_less);
		php_more = (ImageButton) findViewById(R.id.php_more);
		php_equals = (ImageButton) findViewById(R.id.php_equals);
		php_semi = (ImageButton) findViewById(R.id.php_semi);
		php_update = (ImageButton) findViewById(R.id.php_update);
		
		//Remove background on click
		php_dollar.setBackgroundDrawable(null);
		php_opn_brack.setBackgroundDrawable(null);
		php_cls_brack.setBackgroundDrawable(null);
		php_opn_curly.setBackgroundDrawable(null);
		php_cls_curly.setBackgroundDrawable(null);
		php_less.setBackgroundDrawable(null);
		php_more.setBackgroundDrawable(null);
		php_equals.setBackgroundDrawable(null);
		php_semi.setBackgroundDrawable(null);
		php_update.setBackgroundDrawable(null);
		
		//Set the onClick for buttons
		php_dollar.setOnClickListener(this);
		php_opn_brack.setOnClickListener(this);
		php_cls_brack.setOnClickListener(this);
		php_opn_curly.setOnClickListener(this);
		php_cls_curly.setOnClickListener(this);
		php_less.setOnClickListener(this);
		php_more.setOnClickListener(this);
		php_equals.setOnClickListener(this);
		php_semi.setOnClickListener(this);
		php_update.setOnClickListener(this);
		
		//CSS Tool
		css_opn_curly = (ImageButton) findViewById(R.id.css_opn_curly);
		css_cls_curly = (ImageButton) findViewById(R.id.css_cls_curly);
		css_hash = (ImageButton) findViewById(R.id.css_hash);
		css_colon = (ImageButton) findViewById(R.id.css_colon);
		css_semi = (ImageButton) findViewById(R.id.css_semi);
		css_update = (ImageButton) findViewById(R.id.css_update);
		
		//Remove background on click
		css_opn_curly.setBackgroundDrawable(null);
		css_cls_curly.setBackgroundDrawable(null);
		css_hash.setBackgroundDrawable(null);
		css_colon.setBackgroundDrawable(null);
		css_semi.setBackgroundDrawable(null);
		css_update.setBackgroundDrawable(null);
		
		//Set the onClick for buttons
		css_opn_curly.setOnClickListener(this);
		css_cls_curly.setOnClickListener(this);
		css_hash.setOnClickListener(this);
		css_colon.setOnClickListener(this);
		css_semi.setOnClickListener(this);
		css_update.setOnClickListener(this);
		
		//ASP Tool
		asp_percent = (ImageButton) findViewById(R.id.asp_percent);
		asp_and = (ImageButton) findViewById(R.id.asp_and);
		asp_equals = (ImageButton) findViewById(R.id.asp_equals);
		asp_hash = (ImageButton) findViewById(R.id.asp_hash);
		asp_quote = (ImageButton) findViewById(R.id.asp_situation);
		asp_update = (ImageButton) findViewById(R.id.asp_update);
		
		//Remove background on click
		asp_percent.setBackgroundDrawable(null);
		asp_and.setBackgroundDrawable(null);
		asp_equals.setBackgroundDrawable(null);
		asp_hash.setBackgroundDrawable(null);
		asp_quote.setBackgroundDrawable(null);
		asp_update.setBackgroundDrawable(null);
		
		//Set the onClick for buttons
		asp_percent.setOnClickListener(this);
		asp_and.setOnClickListener(this);
		asp_equals.setOnClickListener(this);
		asp_hash.setOnClickListener(this);
		asp_quote.setOnClickListener(this);
		asp_update.setOnClickListener(this);
		
		//JS Tool
		js_line = (ImageButton) findViewById(R.id.js_line);
		js_opn_curly = (ImageButton) findViewById(R.id.js_opn_curly);
		js_cls_curly = (ImageButton) findViewById(R.id.js_cls_curly);
		js_equals = (ImageButton) findViewById(R.id.js_equals);
		js_quote = (ImageButton) findViewById(R.id.js_situation);
		js_update = (ImageButton) findViewById(R.id.js_update);
		
		//Remove background on click
		js_line.setBackgroundDrawable(null);
		js_opn_curly.setBackgroundDrawable(null);
		js_cls_curly.setBackgroundDrawable(null);
		js_equals.setBackgroundDrawable(null);
		js_quote.setBackgroundDrawable(null);
		js_update.setBackgroundDrawable(null);
		
		//Set the onClick for buttons
		js_line.setOnClickListener(this);
		js_opn_curly.setOnClickListener(this);
		js_cls_curly.setOnClickListener(this);
		js_equals.setOnClickListener(this);
		js_quote.setOnClickListener(this);
		js_update.setOnClickListener(this);
		
		//JSP Tool
		jsp_percent = (ImageButton) findViewById(R.id.jsp_percent);
		jsp_line = (ImageButton) findViewById(R.id.jsp_line);
		jsp_opn_curly = (ImageButton) findViewById(R.id.jsp_opn_curly);
		jsp_cls_curly = (ImageButton) findViewById(R.id.jsp_cls_curly);
		jsp_equals = (ImageButton) findViewById(R.id.jsp_equals);
		jsp_quote = (ImageButton) findViewById(R.id.jsp_situation);
		jsp_update = (ImageButton) findViewById(R.id.jsp_update);
		
		//Remove background on click
		jsp_percent.setBackgroundDrawable(null);
		jsp_line.setBackgroundDrawable(null);
		jsp_opn_curly.setBackgroundDrawable(null);
		jsp_cls_curly.setBackgroundDrawable(null);
		jsp_equals.setBackgroundDrawable(null);
		jsp_quote.setBackgroundDrawable(null);
		jsp_update.setBackgroundDrawable(null);
		
		//Set the onClick for buttons
		jsp_percent.setOnClickListener(this);
		jsp_line.setOnClickListener(this);
		jsp_opn_curly.setOnClickListener(this);
		jsp_cls_curly.setOnClickListener(this);
		jsp_equals.setOnClickListener(this);
		jsp_quote.setOnClickListener(this);
		jsp_update.setOnClickListener(this);
		
//////////////////////////////////////////.  
	}
	
	//Helper to Make only the correct Form element visible//
	private void silverEditSet(){
		//HTML/////////////////////
		if (toolbar == SilverEdit.HTML){
			html_tools.setVisibility(View.VISIBLE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			//Set the background based on mode
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_html);
		//PHP///////////////////////
		} else if (toolbar == SilverEdit.PHP){
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.VISIBLE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			//Set the background based on mode
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_php);
		//CSS///////////////////////
		} else if (toolbar == SilverEdit.CSS){
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.VISIBLE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			//Set the background based on mode
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_css);
		//ASP///////////////////////
		} else if (toolbar == SilverEdit.ASP){
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.VISIBLE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			//Set the background based on mode
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_asp);
		//JS///////////////////////
		} else if (toolbar == SilverEdit.JS){
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.VISIBLE);
			jsp_tools.setVisibility(View.GONE);
			//Set the background based on mode
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_js);
		//XML///////////////////////
		} else if (toolbar == SilverEdit.XML){
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.VISIBLE);
			js_tools.setVisibility(View.GONE);
			//Set the background based on mode
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_xml);
		//JSP///////////////////////
		} else if (toolbar == SilverEdit.JSP){
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.VISIBLE);
			//Set the background based on mode
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_jsp);
		//This is for TXT///////////
		} else if (toolbar == SilverEdit.TXT || toolbar == SilverEdit.ANY) {
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			tool_scroller.setBackgroundResource(R.drawable.bg_bar);
		}
	}//end of helper for striped toolbar
	
	//Method For Loading SharedPrefs//
	private void getPrefs(){
		// Get the xml/preferences.xml preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// encoding is used only when saving.
		encoding = prefs.getString("encoding", "ISO8859_1");
		//Samsung Fixer
		openSamsung = prefs.getBoolean("openSamsung", false);
		//Turns on Linenumbers
		lineNumbering = prefs.getBoolean("lineNumbering", true);
		//syntax higlighting
		syntaxHigh = prefs.getBoolean("syntaxHigh", false);
		//Auto Suggest
		autoSuggest = prefs.getBoolean("autoSuggest", false);
		//WordWrap
		wrapText = prefs.getBoolean("wrapText", false);
		//Font Choice
		fontChoice = prefs.getString("fontChoice", "monospace");
		// A fontChoice other than the three known names leaves tf unchanged.
		if (fontChoice.equals("monospace")){
			tf = Typeface.MONOSPACE;
		} else if (fontChoice.equals("sans")){
			tf = Typeface.SANS_SERIF;
		} else if (fontChoice.equals("serif")){
			tf = Typeface.SERIF;
		}
		//Font size
		fontSize = prefs.getString("fontSize", "14");
		// Only "12", "14", "16" and "18" set size. Any other value leaves size at its previous
		// value, or 0 on first load.
		if (fontSize.equals("12")){
			size = new Float(fontSize);
		} else if (fontSize.equals("14")) {
			size = new Float(fontSize);
		} else if (fontSize.equals("16")) {
			size = new Float(fontSize);
		} else if (fontSize.equals("18")) {
			size = new Float(fontSize);
		}
		//Auto Save 
		autoSaveTime = prefs.getString("autoSaveTime", "never");
		if(!autoSaveTime.equals("never")){
			saveAutoPref = true;
			// autoSaveTime must be a decimal count of milliseconds, since it becomes the
			// CountDownTimer duration. Any value other than "never" is parsed, and a non-number
			// throws NumberFormatException.
			saveIntervall = new Long(autoSaveTime);
		}else{
			saveAutoPref = false;
		}
	}//end of get sharedPrefs
	
	//Method for setting the editor layout stuff//
	private void setPrefs(){
		//Line Numbers//
		if (lineNumbering) {
			lineNumbers.setVisibility(View.VISIBLE);
		} else {
			lineNumbers.setVisibility(View.GONE);
		}
		//WordWrap//
		mEditText.setHorizontallyScrolling(!wrapText);
		//Font & size
		mEditText.setTypeface(tf);
		mEditText.setTextSize(size);
		//Autosuggest
		if (!autoSuggest) {
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		} else {
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}
	}
		
	//REAL ONCREATE METHOD//
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.silvereditor);
		//Vibrator for buttons//
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		//Line Number Numbers//
		lineNumbers = (TextView) findViewById(R.id.silver_numbers);
		//ScrollView and EditText//
		mEditText = (EditText) findViewById(R.id.silver_window);
		mEditText.setSaveEnabled(true);
		mEditText.setText("");
		
		//Load SharedPrefs//
		getPrefs();
	
		//Set various Vars needed during editing lifecycle//
		absolutPath = null;
		absolutName = null;
		findCheck = "";
		findStop = 0;
		
		//Set the Striped ToolBar Buttons
		silverButtons();

		//New File || Open File//
		//Database Setup//
		db = new SilverDbManager(this);
		db.open();

		//Get the calling Intent content
		Bundle extras = getIntent().getExtras(); 
		boolean isNew = false;
		if (extras != null) {
			isNew = extras.getBoolean("new");
		}

		//NEW FILE//
		if (isNew) {
			// The caller must put "new" and "type" in the extras. For an existing file it must
			// also put "path" and "name".
			type = extras.getInt("type");
			toolbar = type;
			//Setup New file based on mode//
			if (type == SilverEdit.HTML) {
				mEditText.setText(SilverEditorHelper.htmlPop);
				if (!syntaxHigh) SilverEditorColorUpdate.HTML(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.PHP) {
				mEditText.setText(SilverEditorHelper.phpPop);
				if (!syntaxHigh) SilverEditorColorUpdate.PHP(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.CSS) {
				mEditText.setText(SilverEditorHelper.cssPop);
				if (!syntaxHigh) SilverEditorColorUpdate.CSS(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.ASP) {
				// ASP and JSP templates are their own prefix followed by the HTML template.
				mEditText.setText(SilverEditorHelper.aspPop+SilverEditorHelper.htmlPop);
				if (!syntaxHigh) SilverEditorColorUpdate.ASP(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.JS) {
				mEditText.setText(SilverEditorHelper.jsPop);
				if (!syntaxHigh) SilverEditorColorUpdate.JS(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.XML) {
				mEditText.setText(SilverEditorHelper.xmlPop);
				if (!syntaxHigh) SilverEditorColorUpdate.XML(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.JSP) {
				mEditText.setText(SilverEditorHelper.jspPop+SilverEditorHelper.htmlPop);
				if (!syntaxHigh) SilverEditorColorUpdate.JSP(mEditText.getText().toString(), mEditText.getText());
			}
		}
		//OPEN FILE//
		else if (!isNew) {
			type = extras.getInt("type");
			absolutPath = extras.getString("path");
			absolutName = extras.getString("name");
			//Set toolbar
			toolbar = type;
			//EditText Gets File Here//
			//If not preffing open Samsung File do regular
			File inFile; 
			// absolutPath must be non-null here, because the File is built from it directly.
			inFile = new File(absolutPath);
			//If preffed do the Samsung way
			if(!openSamsung){
				// readIt returns null on failure, which is passed to setText as is.
				mEditText.setText(readIt(inFile));
			} else if (openSamsung) {
				readItSamsung(inFile);
			}
			//Set Syntax color
			if (type == SilverEdit.HTML) {
				if(!syntaxHigh) SilverEditorColorUpdate.HTML(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.PHP) {
				if(!syntaxHigh) SilverEditorColorUpdate.PHP(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.CSS) {
				if(!syntaxHigh) SilverEditorColorUpdate.CSS(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.ASP) {
				if(!syntaxHigh) SilverEditorColorUpdate.ASP(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.JS) {
				if(!syntaxHigh) SilverEditorColorUpdate.JS(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.XML) {
				if(!syntaxHigh) SilverEditorColorUpdate.XML(mEditText.getText().toString(), mEditText.getText());
			} else if (type == SilverEdit.JSP) {
				if(!syntaxHigh) SilverEditorColorUpdate.JSP(mEditText.getText().toString(), mEditText.getText());
			}
		}
		//Show Striped ToolBar
		silverEditSet();
		//Set the Editor Stuffs
		setPrefs();
		
		// The cursor is moved to the top after loading.
		mEditText.setSelection(0);
		//Set the current EditText for comparison with the open doc
		exitCheck = mEditText.getText().toString();
		//Start new asynchTask to update out lineNumbers.
		new theLines().execute(null, null, null);
	}//end of OnCreate
	
	//Other experimental preference stuffs//
	@Override
	public void onResume() {
		super.onResume();
		//Load SharedPrefs//
		getPrefs();
		setPrefs();
		// getPrefs runs again here, so a change made in the settings screen takes effect on
		// return. A running timer is stopped if autosave was turned off. A timer is started only
		// for a document that already has a path and name.
		if (timerRunning) {
			if (!saveAutoPref) {
				saveTimerStop();
			}
		} else if (absolutPath != null && absolutName != null && saveAutoPref) {
			saveTimerStart(saveIntervall);
		}
	}
	
	// Helper method determines which EditText was last focused//
	private int isSelected() {
		// The later checks win, so if nothing is focused the target is the main editor (0). 1 is
		// the find field and 2 is the replace field.
		int selected = 0;
		if (mEditText.isFocused()) {
			selected = 0;
		}
		if (findText.isFocused()) {
			selected = 1;
		}
		if (replaceText.isFocused()) {
			selected = 2;
		}
		return selected;
	}

	//Helper method for gettign the cursor position
	private int getPosition(int which) {
		int pos = 0;
		if (which == 0) {
			pos = mEditText.getSelectionStart();
		}
		if (which == 1) {
			pos = findText.getSelectionStart();
		}
		if (which == 2) {
			pos = replaceText.getSelectionStart();
		}
		return pos;
	}

	//Helper method to insert text into the chosen EditText
	private void insertGlyph(int target, int pos, String s) {
		// Targets other than 0, 1 and 2 are ignored.
		switch (target) {
		case 0:
			mEditText.getText().insert(pos, s);
			break;
		case 1:
			findText.getText().insert(pos, s);
			break;
		case 2:
			replaceText.getText().insert(pos, s);
			break;
		}
	}
	
//  DIALOGS                            //
//////////////////////////////////////////	
	//This is for the taglist dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 is built. Any other id returns null.
		Dialog dialog = new Dialog(this);
		switch (id) {
		case 0: // The user clicked the tag_list Image button on the HTML5 toolbar
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.silvereditor_taglist);
			ListView tagList = (ListView) dialog.findViewById(R.id.taglist);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.silver_list_tag, SilverEditorTags.html5Tags);
			tagList.setAdapter(adapter);
			tagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					insertHtml(position);
				}
			});
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	//For the taglist dialog
	public void insertHtml(int id) {
		// position is the row index into SilverEditorTags.html5Tags, the same array that backs the
		// list. The tag goes at the editor's cursor whatever field has focus.
		startPos = getPosition(0);
		insertGlyph(0, startPos, SilverEditorTags.html5Tags[id]);
		// Closes the tag list after each pick.
		dismissDialog(0);
	}//End of Tag_List Dialog Toolbar 

	//Helper for updating the LineNumbers
	public void updateLines(int lines) {
		// Lines are numbered 1 to lines, each followed by a newline. 3 gives "1\n2\n3\n", and 0
		// gives an empty view.
		lineNumbers.setText("");
		for (int i = 1; i < lines + 1; i++) {
			lineNumbers.append((i) + "\n");
		}
	}
	
//////////////////////////////////////////  
	
	//Handles clicks on the toolbar buttons//
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
///////////////////////////////////////////////
//  Begin STRIPE Tool Clicks				 //
/////////////////////////////////////////////// 
        //HTML
        case R.id.html_less:
			vibrator.vibrate(25);
			selected = isSelected();
			// Glyphs go into whichever of the three fields has focus, at the selection start,
			// without replacing the selection.
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "<");
			break;
		case R.id.html_more:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, ">");
			break;
		case R.id.html_slash:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "/");
			break;
		case R.id.html_situation:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "\"");
			break;
		case R.id.html_equals:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "=");
			break;
		case R.id.html_tag:
			//Open Dialog
			vibrator.vibrate(25);
			// Dialog 0 is the HTML5 tag list built in onCreateDialog.
			showDialog(0);
			break;
		case R.id.html_update:
			//Color Text and Link
			vibrator.vibrate(25);
			SilverEditorColorUpdate.HTML(mEditText.getText().toString(), mEditText.getText());
			// After recoloring, the line numbers are refreshed from the current layout.
			updateLines(mEditText.getLineCount());
			break;
		//XML
		case R.id.xml_less:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "<");
			break;
		case R.id.xml_more:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, ">");
			break;
		case R.id.xml_slash:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "/");
			break;
		case R.id.xml_situation:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "\"");
			break;	
		case R.id.xml_equals:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "=");
			break;
		case R.id.xml_update:
			//Color Text and Link
			vibrator.vibrate(25);
			SilverEditorColorUpdate.XML(mEditText.getText().toString(), mEditText.getText());
			updateLines(mEditText.getLineCount());
			break;
		//PHP
        case R.id.php_dollar:
            vibrator.vibrate(25);
            selected = isSelected();
    	    startPos = getPosition(selected);
    	    insertGlyph(selected, startPos, "$");
    	    break;
        case R.id.php_opn_brack:
            vibrator.vibrate(25);
            selected = isSelected();
    	    startPos = getPosition(selected);
    	    insertGlyph(selected, startPos, "[");
    	    break;
        case R.id.php_cls_brack:
            vibrator.vibrate(25);
            selected = isSelected();
    	    startPos = getPosition(selected);
    	    insertGlyph(selected, startPos, "]");
    	    break;
        case R.id.php_opn_curly:
            vibrator.vibrate(25);
            selected = isSelected();
    	    startPos = getPosition(selected);
    	    insertGlyph(selected, startPos, "{");
    	    break;
        case R.id.php_cls_curly:
            vibrator.vibrate(25);
            selected = isSelected();
    	    startPos = getPosition(selected);
    	    insertGlyph(selected, startPos, "}");
    	    break;
        case R.id.php_less:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "<");
			break;
		case R.id.php_more:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, ">");
			break;
		case R.id.php_equals:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "=");
			break;
		case R.id.php_semi:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, ";");
			break;
		case R.id.php_update:
			//Color Text and Link
			vibrator.vibrate(25);
			SilverEditorColorUpdate.PHP(mEditText.getText().toString(), mEditText.getText());
			updateLines(mEditText.getLineCount());
			break;
		//CSS
		case R.id.css_opn_curly:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "{");
			break;
		case R.id.css_cls_curly:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "}");
			break;
        case R.id.css_hash:
    	    vibrator.vibrate(25);
    	    selected = isSelected();
    	    startPos = getPosition(selected);
    	    insertGlyph(selected, startPos, "#");
    	    break;
		case R.id.css_colon:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, ":");
			break;
		case R.id.css_semi:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, ";");
			break;
		case R.id.css_update:
			//Color Text and Link
			vibrator.vibrate(25);
			SilverEditorColorUpdate.CSS(mEditText.getText().toString(), mEditText.getText());
			updateLines(mEditText.getLineCount());
			break;
		//ASP
		case R.id.asp_percent:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "%");
			break;
		case R.id.asp_and:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "&");
			break;
		case R.id.asp_equals:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "=");
			break;
        case R.id.asp_hash:
    	    vibrator.vibrate(25);
    	    selected = isSelected();
    	    startPos = getPosition(selected);
    	    insertGlyph(selected, startPos, "#");
    	    break;
		case R.id.asp_situation:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "\"");
			break;
		case R.id.asp_update:
			//Color Text and Link
			vibrator.vibrate(25);
			SilverEditorColorUpdate.ASP(mEditText.getText().toString(), mEditText.getText());
			updateLines(mEditText.getLineCount());
			break;
		//JS
		case R.id.js_line:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "|");
			break;
		case R.id.js_opn_curly:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "{");
			break;
		case R.id.js_cls_curly:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "}");
			break;
		case R.id.js_equals:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "=");
			break;
		case R.id.js_situation:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "\"");
			break;
		case R.id.js_update:
			//Color Text and Link
			vibrator.vibrate(25);
			SilverEditorColorUpdate.JS(mEditText.getText().toString(), mEditText.getText());
			updateLines(mEditText.getLineCount());
			break;
		//JSP
		case R.id.jsp_percent:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "%");
			break;
		case R.id.jsp_line:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "|");
			break;
		case R.id.jsp_opn_curly:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "{");
			break;
		case R.id.jsp_cls_curly:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "}");
			break;
		case R.id.jsp_equals:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "=");
			break;
		case R.id.jsp_situation:
			vibrator.vibrate(25);
			selected = isSelected();
			startPos = getPosition(selected);
			insertGlyph(selected, startPos, "\"");
			break;
		case R.id.jsp_update:
			//Color Text and Link
			vibrator.vibrate(25);
			SilverEditorColorUpdate.JSP(mEditText.getText().toString(), mEditText.getText());
			updateLines(mEditText.getLineCount());
			break;
/////////////////////////////////////////////// 
//  						End STRIPE			 //
///////////////////////////////////////////////
//  Begin CLEAR Tool Clicks				 //
/////////////////////////////////////////////// 
		case R.id.silver_tab:
			vibrator.vibrate(25);
			mCursor = mEditText.getSelectionStart();
			mCursor2 = mEditText.getSelectionEnd();
			// The current selection, or the caret, is replaced with a tab character.
			mEditText.getText().replace(Math.min(mCursor, mCursor2), Math.max(mCursor, mCursor2), "\t");
			break;
		case R.id.silver_color:
			vibrator.vibrate(25);
			pickColor();
			break;
		case R.id.silver_find_btn:
			vibrator.vibrate(25);
			//Get the EditText contents
			toFind = findText.getText().toString();
			//Extract String from editText
			String theText = mEditText.getText().toString();
			//set the length of this query using the entire file
			theLength = theText.length();
			//set the length of the find String
			findLength = toFind.length();
			//show a Toast if the field is empty and reset the Vars
			try {
				// The find state lives in static fields and outlasts each press. If the query
				// equals the last one (findCheck), the search resumes at findStop, the end of the
				// previous match. A new query restarts at 0. For example, with text "abab" and
				// query "ab", the first press selects 0..2 and the second selects 2..4.
				if (findLength != 0) {
					if (toFind.equals(findCheck)){
						//Set the start and end index for selection
						findStart = theText.indexOf(toFind, findStop);
						findStop = findStart + findLength; 
						mEditText.setSelection(findStart, findStop);
					} else {
						// A changed query must not reuse the old findStop, which belongs to a
						// different match.
						findStop=0;
						//Set the start and end index for selection
						findStart = theText.indexOf(toFind, findStop);
						findStop = findStart + findLength; 
						mEditText.setSelection(findStart, findStop);
					}
				} else {
					// An empty query selects nothing and leaves findStop as it was.
					toaster(FIND_WORD);
				}
			} catch (Exception e) {
				findStop = 0;
			}
			//Change the value being used to keep track 
			findCheck = toFind;
			//Set focus to the mEditText
			mEditText.requestFocus();
			break;
		case R.id.silver_replace_btn:
			vibrator.vibrate(25);
			mCursor = mEditText.getSelectionStart();
			mCursor2 = mEditText.getSelectionEnd();
			// Replaces whatever is selected, usually the match just selected by find, with the
			// replace field's text. With no selection it inserts at the caret.
			mEditText.getText().replace(Math.min(mCursor, mCursor2), Math.max(mCursor, mCursor2),
					replaceText.getText().toString());
			break;
////////////////////////////////////////////////////
//						    End CLEAR Tool Clicks //
////////////////////////////////////////////////////
		}
	}// End Switch
	
	//Method for calling Save Dialog activity//
	private void showDialogSave() {
		Intent intent = new Intent(SilverEditor.this, SilverEditorSaveDialog.class);
		// The whole document text and its mode travel as extras to the save dialog.
		intent.putExtra("text", mEditText.getText().toString());
		intent.putExtra("type", type);
		startActivityForResult(intent, REQUEST_SAVE_AS);
	}
	
	//Method for calling color picker//
	private void pickColor() {
		//PickColor intent
		Intent intent = new Intent();
		intent.setAction("com.selledex.action.PICK_COLOR");
		//If they've set a color already on this session preset it for them.
		if (mColor != 0) {
			intent.putExtra("org.openintents.extra.COLOR", mColor);
		}
		startActivityForResult(intent, REQUEST_CODE_PICK_COLOR);
	}
	
	//Result From colorpicker and save dialog activities//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Colorpicker
		case (REQUEST_CODE_PICK_COLOR):
			if (resultCode == RESULT_OK) {
				// logic when picking colors
				mColor = data.getIntExtra("org.openintents.extra.COLOR", mColor);
				String colorString = Integer.toHexString(mColor);
				// Same alpha-stripping as the broadcast receiver: 0xFF336699 is inserted as
				// "#336699", replacing the current selection.
				colorString = colorString.substring(2, colorString.length());
				int start = mEditText.getSelectionStart();
				int end = mEditText.getSelectionEnd();
				mEditText.getText().replace(Math.min(start, end),
						Math.max(start, end), "#" + colorString, 0,
						colorString.length() + 1);
			}
			break;
		//Save Dialog
		case (REQUEST_SAVE_AS):
			if (resultCode == RESULT_OK) {
				absolutPath = data.getStringExtra("path");
				absolutName = data.getStringExtra("name");
				//Make exit Checker reflect the newly saved Doc
				exitCheck = mEditText.getText().toString();
			}
			
			break;
		}
	}//End of ActivityResult
	
	//METHOD for reading file//
	public void readItSamsung(File file) {
		//get the File
		FileInputStream fileIS = null;
		char lf = '\n';
		try {
			fileIS = new FileInputStream(file);
			// InputStreamReader without a charset uses the platform default. On an error a toast
			// is shown, as in readIt, and whatever lines were already appended stay.
			BufferedReader in = new BufferedReader(new InputStreamReader(fileIS));
			// Read in the lines
			String st;
			// Unlike readIt, every line including the last gets a '\n', so a non-empty file always
			// loads with a trailing newline. The lines are appended to the editor directly, which
			// relies on the text having been cleared in onCreate.
			do {
				st = in.readLine();
				if (st != null) {
					mEditText.append(st);
					mEditText.append(String.valueOf(lf));
				}
			} while (st != null);
			//Close the stream
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Error reading file", Toast.LENGTH_SHORT).show();
		} finally {
			IOUtils.closeQuietly(fileIS);
		}
	}

	//METHOD for reading file.//
	public String readIt(File file) {
		StringBuffer sb = new StringBuffer();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// Here BufferedInputStream is added for fast reading.
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);
			// Reading data Loop//
			while (dis.available() != 0) {
				// this statement reads the lines one by one
				sb.append(dis.readLine());
				// A newline is added only when more bytes follow, so a single trailing newline is
				// dropped. "a\nb\n" and "a\nb" both load as "a\nb".
				if (dis.available() != 0) {
					sb.append("\n");
				}
			}//end Loop
			fis.close();
			bis.close();
			dis.close();
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
			// On a missing or unreadable file a toast is shown and null is returned instead of
			// text.
			return null;
		} catch (IOException e) {
			Toast.makeText(this, "Error reading file", Toast.LENGTH_SHORT)
					.show();
			return null;
		} finally {
			IOUtils.closeQuietly(fis);
		}
		return sb.toString();
	}
	
	//Build the options menu from xml file//
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.silvereditormenu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	//Method for clicking main Menu items//
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_save_1:
			saver();
			break;
		case R.id.menu_save_as:
			// Save As always opens the dialog, even when a path is known.
			showDialogSave();
			break;
		//Set the visible striped tool bar
		case R.id.menu_html_tool:
			// The menu changes only which strip is visible. type and toolbar keep the document's
			// mode, so Save As still passes the original type.
			html_tools.setVisibility(View.VISIBLE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			//set background relative to visible toolbar
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_html);
			break;
		case R.id.menu_css_tool:
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.VISIBLE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			//set background relative to visible toolbar
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_css);
			break;
		case R.id.menu_php_tool:
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.VISIBLE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			//set background relative to visible toolbar
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_php);
			break;
		case R.id.menu_xml_tool:
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.VISIBLE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			//set background relative to visible toolbar
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_xml);
			break;
		case R.id.menu_asp_tool:
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.VISIBLE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			// set ui based on which stripe tool was pressed
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_asp);
			break;
		case R.id.menu_jsp_tool:
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.VISIBLE);
			// set ui based on which stripe tool was pressed
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_jsp);
			break;
		case R.id.menu_js_tool:
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.VISIBLE);
			jsp_tools.setVisibility(View.GONE);
			// set ui based on which stripe tool was pressed
			tool_scroller.setBackgroundResource(R.drawable.tool_bg_js);
			break;	
		case R.id.menu_no_tool:
			html_tools.setVisibility(View.GONE);
			php_tools.setVisibility(View.GONE);
			css_tools.setVisibility(View.GONE);
			asp_tools.setVisibility(View.GONE);
			xml_tools.setVisibility(View.GONE);
			js_tools.setVisibility(View.GONE);
			jsp_tools.setVisibility(View.GONE);
			// set ui based on which stripe tool was pressed
			tool_scroller.setBackgroundResource(R.drawable.bg_bar);
			break;	
		case R.id.menu_preview:
			if (absolutPath != null && absolutName != null) {
				// The check is case-insensitive and matches any path ending in "htm" or "html".
				boolean endsHtml = absolutPath.toLowerCase().endsWith("html");
				boolean endsHtm = absolutPath.toLowerCase().endsWith("htm");
				if (endsHtml || endsHtm) {
					Intent i7 = new Intent(SilverEditor.this, SilverPreview.class);
					// Preview loads the saved file from disk, not the editor text.
					i7.putExtra("path", "file://" + absolutPath);
					i7.putExtra("surf", false);
					onPause();
					startActivity(i7);
				} else {
					Toast.makeText(this, R.string.no_preview, Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, R.string.need_save, Toast.LENGTH_LONG)
						.show();
			}
			break;
		//Show help in browser
		case R.id.menu_help:
			Intent i6 = new Intent(SilverEditor.this, SilverPreview.class);
			i6.putExtra("path", getString(R.string.help_editor));
			i6.putExtra("surf", true);
			onPause();
			startActivity(i6);
			break;
		case R.id.menu_settings:
	        Intent settingsActivity = new Intent(getBaseContext(), SilverPrefs.class);
	        startActivity(settingsActivity);
			break;
		case R.id.menu_exit:
			// Exit without a prompt when the editor is empty or matches exitCheck. Otherwise ask
			// what to do with the changes.
			if (mEditText.getText().toString().equals("")) {
				finish();
			} else if (mEditText.getText().toString().equals(exitCheck)) {
				finish();
			} else if (!mEditText.getText().toString().equals(exitCheck)) {
				exitOptionsDialog();
			}
			break;
		}
		return true;
	}
	
	//Method used by multiple options menu clicks & autosave timer//
	private void saver() {
		// Only a document with neither path nor name goes to Save As. Otherwise the text is
		// written to absolutPath with the encoding preference.
		if (absolutPath == null && absolutName == null) {
			showDialogSave();
		} else {
			SilverEditorHelper.save(absolutPath, mEditText.getText().toString(), encoding);
			// The outcome is read from SilverEditorHelper.success right after the save call.
			if (SilverEditorHelper.success) {
				toaster(SAVE_SUCCESS);
				if (saveAutoPref) {
					// CountDownTimer fires once, and onFinish calls saver, so restarting here
					// keeps autosave repeating every saveIntervall milliseconds.
					saveTimerStart(saveIntervall);
				}
				exitCheck = mEditText.getText().toString();
			} else {
				toaster(PROBLEM_WHILE);
			}
		}
	} //End save Method
	
	//New improved everything Toaster//
	private void toaster(int id) {
		switch (id) {
		case CANTWRITE:
			Toast.makeText(this, getString(R.string.cant_write),
					Toast.LENGTH_LONG).show();
			break;
		case FILEEXIST:
			Toast.makeText(this, getString(R.string.file_exist),
					Toast.LENGTH_LONG).show();
			break;
		case PROBLEM_WHILE:
			Toast.makeText(this, getString(R.string.problem_while),
					Toast.LENGTH_LONG).show();
			break;
		case SAVE_SUCCESS: 
			// The message names absolutName, so it must be set before this toast is shown.
			Toast.makeText(this, getString(R.string.saved)+" "+absolutName, Toast.LENGTH_LONG)
				.show();
			break;
		case FIND_WORD: 
			Toast.makeText(this, getString(R.string.find_word), Toast.LENGTH_LONG)
				.show();
			break;
		}
	}

	//Exit Options Dialog//
	private void exitOptionsDialog() {
		new AlertDialog.Builder(SilverEditor.this).setTitle(R.string.app_exit)
				.setMessage(R.string.app_exit_message).setNegativeButton(
						R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,int which) {
							}
				}).setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,int which) {
								// Yes with no path or name opens Save As and keeps the editor
								// open. Otherwise the editor finishes only after a successful
								// save, and stays open on failure.
								if (absolutPath == null&& absolutName == null) {
									showDialogSave();
								} else {
									SilverEditorHelper.save(absolutPath, mEditText.getText().toString(), encoding);
									if (SilverEditorHelper.success) {
										toaster(SAVE_SUCCESS);
										finish();
									} else {
										toaster(PROBLEM_WHILE);
									}
								}
							}//End YES in Dialog
				}).setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// No closes without saving.
								finish();
							}
				}).show();
	}

	//Method called OnDestroy//
	@Override
	protected void onDestroy() {
		// The path and name are static, so they are cleared here to stop them leaking into the
		// next editor instance. onCreate clears them too.
		super.onDestroy();
		//Recents//
		if (absolutPath != null && absolutName != null) {
			addRecent(absolutName, absolutPath);
		}//Done with Recents//
		if (timerRunning) {
			saveTimerStop();
		}
		db.close();
		//Set Vars to null
		absolutPath = null;
		absolutName = null;
	}//End of onDestroy

	//Add opened file to Recent Table//
	private void addRecent(String name, String file) {
		long time = System.currentTimeMillis();
		// One row per file path: an existing row for the path is updated, otherwise a new one is
		// created.
		recentC = db.fetchExisting(file);
		if (recentC.getCount() != 0) {
			// Needed to use the Recents object
			recentC.moveToFirst();
			// Update the existing row for this file
			long rwId = recentC.getLong(recentC.getColumnIndexOrThrow("_id"));
			db.updateRecent(rwId, name, file, time);
		} else {
			db.createRecent(name, file, time);
		}
		recentC.close();
	}//end recents

	//Handle hardware key clicks//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key uses the same exit rules as the Exit menu item.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mEditText.getText().toString().equals("")) {
				finish();
			} else if (mEditText.getText().toString().equals(exitCheck)) {
				finish();
				// If there are changes prompt the user with options
			} else if (!mEditText.getText().toString().equals(exitCheck)) {
				exitOptionsDialog();
			}
		}
		// Every key, including back, is reported as not handled.
		return false;
	}
	
	///TIMER METHODS FOR AUTO SAVE///
	private void saveTimerStart(long time) {
		// The interval is in milliseconds. The one-second tick does nothing, and only onFinish
		// matters.
		if (timerRunning) saveTimerStop();
		saveTimer = new CountDownTimer(time, 1000) {
		     public void onTick(long millisUntilFinished) {
		         // Not using yet Maybe never
		     }

		     public void onFinish() {
		         saver();
		     }
		 }.start();//End of CountDown
		 // timerRunning guards saveTimerStop, which needs saveTimer to be set; it is set only
		 // here.
		 timerRunning = true;
	}//End Start Timer Stuff
	//End timer stuff
	private void saveTimerStop() {
		// Called only while timerRunning is true, so saveTimer has been set.
		saveTimer.cancel();
		timerRunning = false;
	}//End stop timer stuff


	//This asynchTask is for updating the file's line numbers
	private class theLines extends AsyncTask<Void, Void,Void> {
		//Nothing to do in the background
		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}
		
		//Then update the lineNumbers
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//Display our updated lines once the text is laid out; before that it has no lines
			mEditText.post(new Runnable() {
				public void run() {
					updateLines(mEditText.getLineCount());
				}
			});
		}//end post execute
	}//end asyncTask
	
}// End SilverEditor//
