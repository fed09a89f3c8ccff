/*
 * A file browser activity that starts in a preferred folder under /sdcard, lists one directory at
 * a time and lets the user open, preview, copy, move, rename, delete and create entries. browseTo
 * sets currentDirectory and calls fill, which rebuilds the shared listEntry list that the adapter
 * draws, with folders first. Tapping a file opens it in SilverEditor, with an editor type chosen
 * from its name, or shows it in an image dialog. Copy and move only record a name and source
 * folder in filePM and pathPM; the Paste option does the work later, and SilverBrowserHelper
 * reports moves and deletes through its static success flag. Rename and create run in other
 * activities, and their RESULT_OK triggers a refresh of the current directory.
 */
package com.selledex.silveredit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Most state lives in fields rather than parameters: currentDirectory is the folder on screen,
 * listEntry is the list the adapter draws, and the clipboard, delete and image fields are set by
 * one callback and read later by a dialog or menu handler.
 */
public class SilverBrowser extends Activity implements AdapterView.OnItemClickListener {
	
	//request codes
	final int REQUEST_RENAME = 0;
	/**
	 * Both request codes go to startActivityForResult and are matched in onActivityResult, so they
	 * only need to differ from each other.
	 */
	final int REQUEST_CREATE = 1;
	
	//dialogs
	final int DIALOG_IMAGE = 0;
	
	//toast message ids
	final int DELETE_SUCCESS = 0;
	/**
	 * These ids are passed to toaster. The delete messages name the field file, and the copy and
	 * move messages name filePM.
	 */
	final int DELETE_FAIL = 1;
	final int MOVE_SUCCESS = 2;
	final int MOVE_FAIL = 3;
	final int COPY_SUCCESS = 4;
	final int COPY_FAIL = 5;
	
  private TextView pathView;
  private String startPath;
  /**
   * This is the browsing ceiling. upOneLevel, the back key and the parent entry in fill all stop
   * once the current directory's absolute path equals this exact string.
   */
  private String root = "/sdcard";
  /**
   * Only browseTo assigns this after onCreate, and it does so only when the target is a directory.
   * Every path built from a list entry starts from here.
   */
  private File currentDirectory;
  /**
   * The adapter is handed this same list object, and fill clears and refills it in place, so list
   * positions always match listEntry indexes.
   */
  private List<IconifiedText> listEntry;
  ListView mFileListView;
  IconifiedTextListAdapter mFileListAdapter;
  EditText createName;
  private ImageButton image_ok;
  /**
   * oldPath and newPath hold directory paths ending in "/", so a bare name can be appended to
   * them. filePM is the name waiting to be pasted and stays null until copy or move is chosen;
   * pathPM is the directory it was chosen in.
   */
  private String oldPath, newPath, file, imagePath, filePM, pathPM;
  /**
   * Holds the last decoded preview bitmap. It is set to null when the image dialog is closed or
   * when back is pressed with an image showing.
   */
  private Bitmap bm;
  /**
   * Set when the image dialog is shown and cleared when it is closed. onKeyDown checks it only
   * when the current directory is already root.
   */
  private boolean showImage = false;
  /**
   * true means the pending paste is a move, false means a copy. Only the copy and move context
   * items set it.
   */
  private boolean moveORcopy = false;
  /**
   * Records whether the entry chosen for deletion was a directory at the moment the menu item was
   * picked, so the confirm dialog picks deleteDir or deleteFile without checking again.
   */
  private boolean fileORfolder;
  private File whatFile;
    
  /**
   * Reads the "startPath" preference, with "SilverEdit" as the default, and makes sure that folder
   * exists under the fixed /sdcard prefix. The prefix is not taken from root. mkdirs also creates
   * any missing parents, so a value of "sites/demo" makes both /sdcard/sites and
   * /sdcard/sites/demo.
   */
  private void makeStartPath() {
	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SilverBrowser.this);
	startPath = settings.getString("startPath", "SilverEdit");
	try{
    	File tempRoot = new File("/sdcard/" + startPath);
		if (!tempRoot.exists() && !tempRoot.isDirectory()) {
			tempRoot.mkdirs();
		}
	} catch (NullPointerException npe) {
		// Any NullPointerException from the lookup or the mkdir is only logged. Browsing then goes
		// ahead with whatever startPath holds.
		Log.v(getString(R.string.app_name), npe.getMessage());
	}
  }
  
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.silverbrowser);
    // Must run before currentDirectory is built below, because it sets startPath.
    makeStartPath();    
    // pathView has to be found before browseTo, which writes the current path into it.
    pathView = (TextView)findViewById(R.id.path); 
    // A null filePM makes Paste show the "nothing" toast until copy or move is chosen.
    filePM = null;   
    // root already starts as "/sdcard", so the result is the same whether or not the card is
    // reported mounted.
    if (isSdcardMounted()) {
    	root = "/sdcard";
    }
    // With the default preference this is /sdcard/SilverEdit.
    currentDirectory = new File(root + "/" + startPath);
    listEntry = new ArrayList<IconifiedText>();
    mFileListView = (ListView)findViewById(R.id.file_browser_list);
    // The adapter is wired to listEntry before browseTo, because fill notifies it.
    mFileListAdapter = new IconifiedTextListAdapter(this.getBaseContext());
    mFileListAdapter.setListItems(listEntry);
    mFileListView.setAdapter(mFileListAdapter);
    mFileListView.setOnItemClickListener(this);
    browseTo(currentDirectory);
    // Enables the long-press menu built in onCreateContextMenu for list rows.
    registerForContextMenu(mFileListView);
  }
  
  @Override
  public void onResume() {
	  super.onResume();
	  // Refreshes startPath and recreates the folder if it was removed, for example after the
	  // settings screen. The list is not reloaded, so the displayed directory does not change.
	  makeStartPath();
  }
  
  /**
   * Counts external storage as mounted whether it is writable or read-only.
   */
  private static boolean isSdcardMounted() {
	  String state = Environment.getExternalStorageState();
	  if(state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
	    return true;
	  }
	  return false;
    }
  
  /**
   * From /sdcard/SilverEdit this goes to /sdcard. At /sdcard it does nothing, because that path
   * equals root.
   */
  private void upOneLevel() {
    if(!currentDirectory.getAbsolutePath().equals(root))
      browseTo(currentDirectory.getParentFile());
  }
  
  
  /**
   * Only a directory is shown. For anything else the activity finishes and a toast names the path.
   */
  private void browseTo(final File aDirectory) {
    String title = aDirectory.getAbsolutePath();    
    if(aDirectory.isDirectory()) {
      pathView.setText(title);
      // currentDirectory is updated before fill runs, because fill reads it to decide on the
      // parent entry.
      currentDirectory = aDirectory;
      fill(aDirectory.listFiles());
    }
    else {
    	finish();
      Context context = getBaseContext();
      String errorMsg = context.getString(R.string.error_not_dir, title);
      Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }
  }
  
  /**
   * Splits the entries into folders and files, and tags each with an icon and a size label. It
   * then sorts each group with IconifiedText's own ordering, puts a parent entry first when it
   * applies, and copies everything into listEntry in the order folders, then files.
   */
  private void fill(File[] files) {
    List<IconifiedText> directoryEntries = new ArrayList<IconifiedText>();
    List<IconifiedText> fileNormalEntries = new ArrayList<IconifiedText>();
	Context context = getBaseContext();
    for(File currentFile : files) {
      String fileName = currentFile.getName();
      long realSize = currentFile.length();
      Drawable currentIcon = null;
      // The display size is computed for every entry but used only for files. Folders get a null
      // label.
      String size = FileUtils.byteCountToDisplaySize(realSize);
      if(currentFile.isDirectory()) {
    	// Folders carry a size of -1 rather than their length.
    	realSize = -1;
        currentIcon = context.getResources().getDrawable(R.drawable.mini_folder);
        IconifiedText directoryEntry = new IconifiedText(fileName, null, realSize, currentIcon, true, false, null);
        directoryEntries.add(directoryEntry);
      }
      else {
    	  // Each test only chooses the icon, and the first SilverGlobal check that matches wins.
    	  // Every non-directory lands in fileNormalEntries whichever branch it takes.
    	  if (SilverGlobal.isHtmlFile(fileName)) {
    		  currentIcon = context.getResources().getDrawable(R.drawable.mini_html);
    	        IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
    	        fileNormalEntries.add(fileEntry);    		  
    	  } else if (SilverGlobal.isCssFile(fileName)) {
      		  currentIcon = context.getResources().getDrawable(R.drawable.mini_css);
      	        IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
      	        fileNormalEntries.add(fileEntry);  
    	  } else if (SilverGlobal.isPhpFile(fileName)) {
        		  currentIcon = context.getResources().getDrawable(R.drawable.mini_php);
        		  IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
        		  fileNormalEntries.add(fileEntry); 
    	  } else if (SilverGlobal.isXmlFile(fileName)) {
    		  currentIcon = context.getResources().getDrawable(R.drawable.mini_xml);
      	        IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
      	        fileNormalEntries.add(fileEntry);   		  
    	  } else if(SilverGlobal.isJsFile(fileName)) {
  		  currentIcon = context.getResources().getDrawable(R.drawable.mini_js);
    	        IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
    	        fileNormalEntries.add(fileEntry);   			  
    	  } else if(SilverGlobal.isAspFile(fileName)) {
    	  currentIcon = context.getResources().getDrawable(R.drawable.mini_asp);
    	        IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
    	        fileNormalEntries.add(fileEntry);  		  
    	  } else if(SilverGlobal.isJspFile(fileName)) {
    		  currentIcon = context.getResources().getDrawable(R.drawable.mini_jsp);
    	        IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
    	        fileNormalEntries.add(fileEntry);  		  
    	  }  else if(SilverGlobal.isTxtFile(fileName)) {
    		  currentIcon = context.getResources().getDrawable(R.drawable.mini_txt);
    	        IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
    	        fileNormalEntries.add(fileEntry);  		  
  	  } else if (SilverGlobal.isPicFile(fileName)) {
  		  currentIcon = context.getResources().getDrawable(R.drawable.mini_pictures);
  	        IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
  	        fileNormalEntries.add(fileEntry); 		  
  	  } else {
			currentIcon = context.getResources().getDrawable(R.drawable.mini_any);
        IconifiedText fileEntry = new IconifiedText(fileName, size, realSize, currentIcon, false, false, null);
        fileNormalEntries.add(fileEntry);  		  
  	}
      }
    }
    // The two groups are sorted separately, so folders stay ahead of files whatever the sort order
    // between them would be.
    Collections.sort(directoryEntries);
    Collections.sort(fileNormalEntries);
    // The parent entry is left out at the top of the filesystem (no parent) and at root, compared
    // without regard to case. /sdcard/SilverEdit gets one and /sdcard does not.
    if(currentDirectory.getParent() != null && !currentDirectory.getAbsolutePath().equalsIgnoreCase(root)){
    	// Both branches put the parent entry at index 0. On an empty list, add also places it
    	// first.
    	if (directoryEntries.isEmpty()) {
        directoryEntries.add(
        		new IconifiedText(context.getString(R.string.to_parent),
        	                        null, -1, context.getResources()
        	                            .getDrawable(R.drawable.mini_back), true, true, null));    		
    	} else {
          directoryEntries.add(0,
        	      new IconifiedText(context.getString(R.string.to_parent),
        	                        null, -1, context.getResources()
        	                            .getDrawable(R.drawable.mini_back), true, true, null));    		
    	}
    }
    // The shared list is refilled in place instead of being replaced, so the adapter keeps showing
    // the same object. notifyDataSetChanged then redraws it.
    listEntry.clear();
    listEntry.addAll(directoryEntries);
    listEntry.addAll(fileNormalEntries);
    mFileListAdapter.setListItems(listEntry);
    mFileListAdapter.notifyDataSetChanged();
  }

  /**
   * Tapping a row either navigates, shows an image, or launches the editor with the file's path,
   * its name, "new" set to false and a type constant.
   */
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    if(parent == mFileListView) {
      IconifiedText it = listEntry.get(position);
      // The path joins the current directory and the row text. For the parent entry this path is
      // built but not used, because upOneLevel handles that row.
      String absoluteFilePath = this.currentDirectory.getAbsolutePath() + "/" + it.getText();
      if(it.isFolder()) {
    	  if(it.isUpLevelFolder())
    		  upOneLevel();
    	  else
    		  browseTo(new File(absoluteFilePath));
      } else {
    	  // This test is case-sensitive on the raw path, so "photo.JPG" skips the image dialog and
    	  // goes to the editor, where the remaining checks give it type ANY.
    	  if (absoluteFilePath.endsWith(".jpg") || absoluteFilePath.endsWith(".jpeg") ||
    			  absoluteFilePath.endsWith(".png") || absoluteFilePath.endsWith(".gif") ||
    			  absoluteFilePath.endsWith(".bmp")) {
    		  imagePath = absoluteFilePath;
    		  showImage = true;
    		  showDialog(DIALOG_IMAGE); 
    	  } else {
      	  Intent intent = new Intent(this, SilverEditor.class);
      	  intent.putExtra("path", absoluteFilePath);
      	  intent.putExtra("name", it.getText());
      	  intent.putExtra("new", false);      	  
    	    // The checks run on the lower-cased path, and the first match wins. Suffixes written
    	    // without a dot match any ending, so "data.json" gives JS, "theme.tpl" gives PHP and a
    	    // name ending in "cs", such as "basics", gives ASP.
    	    if(absoluteFilePath.toLowerCase().endsWith(".htm")|| 
    	    		absoluteFilePath.toLowerCase().endsWith(".html")||
  	  				absoluteFilePath.toLowerCase().endsWith("hta")||
			   				absoluteFilePath.toLowerCase().endsWith("htc")||
				   				absoluteFilePath.toLowerCase().endsWith("xhtml")||
					   				absoluteFilePath.toLowerCase().endsWith("shtm")||
						   				absoluteFilePath.toLowerCase().endsWith("shtml")||
							   				absoluteFilePath.toLowerCase().endsWith("stm")||
								   				absoluteFilePath.toLowerCase().endsWith("ssi")||
									   				absoluteFilePath.toLowerCase().endsWith("inc")
    	    )    	    	
    	      intent.putExtra("type", SilverEdit.HTML);
    	    else if (absoluteFilePath.toLowerCase().endsWith(".css"))
    	      intent.putExtra("type", SilverEdit.CSS);
    	    else if (absoluteFilePath.toLowerCase().endsWith(".php") || 
    	    		absoluteFilePath.toLowerCase().endsWith("php3") ||
    	    		absoluteFilePath.toLowerCase().endsWith("php4") ||
    	    		absoluteFilePath.toLowerCase().endsWith("php5") ||
    	    		absoluteFilePath.toLowerCase().endsWith("tpl") ||
    	    		absoluteFilePath.toLowerCase().endsWith("php-dist") ||
    	    		absoluteFilePath.toLowerCase().endsWith("phtml")
    	    		)
        	      intent.putExtra("type", SilverEdit.PHP);    	      
    	    else if (absoluteFilePath.toLowerCase().endsWith(".xml") || 
    	    		absoluteFilePath.toLowerCase().endsWith("xslt") ||
    	    		absoluteFilePath.toLowerCase().endsWith("xsl") ||
    	    		absoluteFilePath.toLowerCase().endsWith("xsd") ||
    	    		absoluteFilePath.toLowerCase().endsWith("dtd") ||
    	    		absoluteFilePath.toLowerCase().endsWith("rss") ||
    	    		absoluteFilePath.toLowerCase().endsWith("rdf"))
        	      intent.putExtra("type", SilverEdit.XML);
    	    else if (absoluteFilePath.toLowerCase().endsWith(".asp")||
    	    		absoluteFilePath.toLowerCase().endsWith("asa") ||
    	    		absoluteFilePath.toLowerCase().endsWith("aspx") ||
    	    		absoluteFilePath.toLowerCase().endsWith("ascx") ||
    	    		absoluteFilePath.toLowerCase().endsWith("asmx") ||
    	    		absoluteFilePath.toLowerCase().endsWith("cs") ||
    	    		absoluteFilePath.toLowerCase().endsWith("vb") ||
    	    		absoluteFilePath.toLowerCase().endsWith("config") ||
    	    		absoluteFilePath.toLowerCase().endsWith("master")
    	    		)
        	      intent.putExtra("type", SilverEdit.ASP);    
    	    else if (absoluteFilePath.toLowerCase().endsWith(".js")||
    	    		absoluteFilePath.toLowerCase().endsWith("json") 
    	    		)
        	      intent.putExtra("type", SilverEdit.JS);
    	    else if (absoluteFilePath.toLowerCase().endsWith(".jsp")||
    	    		absoluteFilePath.toLowerCase().endsWith("jst") 
    	    		)
        	      intent.putExtra("type", SilverEdit.JSP);
    	    else
  	      intent.putExtra("type", SilverEdit.ANY);
    	  
          startActivity(intent);
    	  }
      }
    }
  }
  
  /**
   * The item ids 0 to 5 are what onContextItemSelected switches on. The group ids are not read
   * anywhere in this class.
   */
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
      super.onCreateContextMenu(menu, v, menuInfo);
      menu.setHeaderTitle("Options");
      menu.add(0, 0, 0, R.string.open);
      menu.add(1, 1, 1, R.string.copy);
      menu.add(1, 2, 2, R.string.delete);
      menu.add(1, 3, 3, R.string.move);
      menu.add(2, 4, 4, R.string.preview);
      menu.add(1, 5, 5, R.string.rename);
  }
  
  
  /**
   * Each case takes the long-pressed row from AdapterContextMenuInfo.position, which indexes
   * listEntry because the adapter draws that list in order.
   */
  public boolean onContextItemSelected(MenuItem item) {
	  	super.onContextItemSelected(item);
	  	switch(item.getItemId()){
	  		// Copy only records the name and its folder, with a trailing "/", so that Paste can
	  		// later join folder and name. Nothing is copied yet.
	  		case 1:
	  			filePM = null;
	  			pathPM = null;
	  			final AdapterView.AdapterContextMenuInfo copyHelpMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	  			int copyMenuPosition = copyHelpMenuInfo.position;
	  			IconifiedText copyHelp = listEntry.get(copyMenuPosition);
	  			filePM = copyHelp.getText().toString();
	  			pathPM = currentDirectory.getAbsolutePath() + "/";	  			  			
	  			moveORcopy = false;
	  			Toast.makeText(this, R.string.to_paste, Toast.LENGTH_LONG).show();
	  			return true;
	  		// The delete target's path and type are captured here. deleteDialog and toaster then
	  		// read file, whatFile and fileORfolder from the fields.
	  		case 2:
	  			file = null;
	  			oldPath = null;
	  			final AdapterView.AdapterContextMenuInfo deleteHelpMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	  			int deleteMenuPosition = deleteHelpMenuInfo.position;
	  			IconifiedText deleteHelp = listEntry.get(deleteMenuPosition);
	  			file = deleteHelp.getText().toString();
	  			oldPath = currentDirectory.getAbsolutePath() + "/";
	  			whatFile = new File(oldPath + file);
	  			fileORfolder = whatFile.isDirectory();	  			
	  			deleteDialog();
	  			return true;
	  		// Identical to copy, except that moveORcopy becomes true and Paste moves instead of
	  		// copying.
	  		case 3:
	  			filePM = null;
	  			pathPM = null;
	  			final AdapterView.AdapterContextMenuInfo moveHelpMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	  			int moveMenuPosition = moveHelpMenuInfo.position;
	  			IconifiedText moveHelp = listEntry.get(moveMenuPosition);
	  			filePM = moveHelp.getText().toString();
	  			pathPM = currentDirectory.getAbsolutePath() + "/";	  			  			
	  			moveORcopy = true;
	  			Toast.makeText(this, R.string.to_paste, Toast.LENGTH_LONG).show();
	  			return true;
	  		// Repeats the tap handling of onItemClick for the long-pressed row, with the same
	  		// image suffixes and the same order of type checks.
	  		case 0:
	  			final AdapterView.AdapterContextMenuInfo helpMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	  			int menuPosition = helpMenuInfo.position;
	  			IconifiedText it = listEntry.get(menuPosition);
	  			String absoluteFilePath = this.currentDirectory.getAbsolutePath() + "/" + it.getText();
	  		      if(it.isFolder()) {
	  		    	  if(it.isUpLevelFolder())
	  		    		  upOneLevel();
	  		    	  else
	  		    		  browseTo(new File(absoluteFilePath));
	  		      } else {
	  		    	  if (absoluteFilePath.endsWith(".jpg") || absoluteFilePath.endsWith(".jpeg") ||
	  		    			  absoluteFilePath.endsWith(".png") || absoluteFilePath.endsWith(".gif") ||
	  		    			  absoluteFilePath.endsWith(".bmp")) {
	  		    		  imagePath = absoluteFilePath;
	  		    		  showImage = true; 
	  		    		  showDialog(DIALOG_IMAGE); 
	  		    	  } else {
	  		      	  Intent intent = new Intent(this, SilverEditor.class);
	  		      	  intent.putExtra("path", absoluteFilePath);
	  		      	  intent.putExtra("name", it.getText());
		  		      intent.putExtra("new", false);
	  		    	  
	  		    	    if(absoluteFilePath.toLowerCase().endsWith(".htm")|| 
	  		    	    		absoluteFilePath.toLowerCase().endsWith(".html")||
		  		  				absoluteFilePath.toLowerCase().endsWith("hta")||
	 		    				absoluteFilePath.toLowerCase().endsWith("htc")||
	 		    				absoluteFilePath.toLowerCase().endsWith("xhtml")||
	 		    				absoluteFilePath.toLowerCase().endsWith("shtm")||
	 		    				absoluteFilePath.toLowerCase().endsWith("shtml")||
	 		    				absoluteFilePath.toLowerCase().endsWith("stm")||
	 		    				absoluteFilePath.toLowerCase().endsWith("ssi")||
	 		    				absoluteFilePath.toLowerCase().endsWith("inc")
	  		    	    )    	    	
	  		    	      intent.putExtra("type", SilverEdit.HTML);
	  		    	    else if (absoluteFilePath.toLowerCase().endsWith(".css"))
	  		    	      intent.putExtra("type", SilverEdit.CSS);
	  		    	    else if (absoluteFilePath.toLowerCase().endsWith(".php") || 
	  		    	    		absoluteFilePath.toLowerCase().endsWith("php3") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("php4") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("php5") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("tpl") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("php-dist") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("phtml")
	  		    	    		)
	  		        	      intent.putExtra("type", SilverEdit.PHP);    	      
	  		    	    else if (absoluteFilePath.toLowerCase().endsWith(".xml") || 
	  		    	    		absoluteFilePath.toLowerCase().endsWith("xslt") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("xsl") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("xsd") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("dtd") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("rss") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("rdf")) 	      
	  		        	      intent.putExtra("type", SilverEdit.XML);
	  		    	    else if (absoluteFilePath.toLowerCase().endsWith(".asp")||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("asa") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("aspx") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("ascx") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("asmx") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("cs") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("vb") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("config") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("master")
	  		    	    		)
	  		        	      intent.putExtra("type", SilverEdit.ASP);    
	  		    	    else if (absoluteFilePath.toLowerCase().endsWith(".js") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("json") 
		  		    	    		)
	  		        	      intent.putExtra("type", SilverEdit.JS);
	  		    	    else if (absoluteFilePath.toLowerCase().endsWith(".jsp") ||
	  		    	    		absoluteFilePath.toLowerCase().endsWith("jst") 
		  		    	    		)
	  		        	      intent.putExtra("type", SilverEdit.JSP);
	  		    	    else
	  		    	      intent.putExtra("type", SilverEdit.ANY);
	  		    	  
	  		          startActivity(intent);
	  		    	  }
	  		      }
	  			
	  			return true;
	  		case 4:
	  			final AdapterView.AdapterContextMenuInfo helpMenuInfo1 = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	  			// menuPosition and absoluteFilePath are the variables declared in case 0. A switch
	  			// body shares one scope, so they are reassigned here rather than declared again.
	  			menuPosition = helpMenuInfo1.position;
	  			IconifiedText it1 = listEntry.get(menuPosition);
	  			file = it1.getText().toString();
	  			newPath = currentDirectory.getAbsolutePath() + "/";
	  			absoluteFilePath = newPath + file;
	  			if (file.toLowerCase().endsWith("html") || file.toLowerCase().endsWith("htm")) {
	          		Intent intent = new Intent(this, SilverPreview.class);
	          		intent.putExtra("path", "file://" + absoluteFilePath);
	          		intent.putExtra("surf", false);
	          		onPause();          		
	          		startActivity(intent);
	  			} else {
	  				Toast.makeText(this, R.string.no_preview, Toast.LENGTH_LONG).show();
	  			}
	  			return true;
	  		// Rename passes the folder with a trailing "/" and the bare name. The list refreshes
	  		// only when SilverBrowserRename returns RESULT_OK.
	  		case 5:
	  			file = null;
	  			oldPath = null;
	  			final AdapterView.AdapterContextMenuInfo helpMenuInfo2 = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	  			int menuPosition2 = helpMenuInfo2.position;
	  			IconifiedText it2 = listEntry.get(menuPosition2);
	  			file = it2.getText().toString();
	  			oldPath = currentDirectory.getAbsolutePath() + "/";
	  			showRenameDialog(oldPath, file);
	  			return true;
	  			
	  	}	  	
	  	// Returns false for ids this menu did not add, so the event is not marked as handled.
	  	return false;
  }
  
  
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
  	// The ids 0 to 4 here match the cases in onOptionsItemSelected.
  	menu.add(0, 0, 0, R.string.create_folder).setIcon(R.drawable.new_folder);
  	menu.add(0, 1, 1, R.string.paste).setIcon(R.drawable.paste);
  	menu.add(1, 2, 2, R.string.help).setIcon(R.drawable.help_menu);
  	menu.add(1, 3, 3, R.string.settings).setIcon(R.drawable.settings);          	
  	menu.add(1, 4, 4, R.string.exit_browser).setIcon(R.drawable.exit);    	
  	return super.onCreateOptionsMenu(menu);
  }

  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      super.onOptionsItemSelected(item);
  	switch(item.getItemId()){
  		// The new folder is created by SilverBrowserCreate inside the current directory, which is
  		// passed with a trailing "/".
  		case 0:
  			oldPath = currentDirectory.getAbsolutePath() + "/";
  			showCreateDialog(oldPath);
  			return true;
  		// The target is the current directory joined with the stored name. filePM and pathPM are
  		// left as they are afterwards, so the same clipboard can be pasted again.
  		case 1:
  			newPath = currentDirectory.getAbsolutePath() + "/";
  			// These Files are built before the null check. With filePM null the paths contain the
  			// text "null", but they are only used in the branches that need a name.
  			File fileFrom = new File(pathPM + filePM);
  			File fileTo = new File(newPath + filePM);
  			if (filePM == null) {
  				Toast.makeText(this, R.string.nothing, Toast.LENGTH_SHORT).show();
  			} else if (!moveORcopy) {
  			  	// A clash with an existing name goes to a dialog. When pasting into the source
  			  	// folder itself, fileTo is the source, so this branch is always taken there.
  			  	if (fileTo.exists()) {
  			  		pasteOptionsDialogCopy();
  			  	} else if(!fileTo.exists()) {  			  	
	  		    // A direct copy refreshes the list without a success toast, and an IOException
	  		    // shows the copy failure toast.
	  		    try {
	  				SilverBrowserHelper.copyFile(fileFrom, fileTo);
	  				browseTo(currentDirectory);
	  			} catch (IOException e) { toaster(COPY_FAIL); }
	  			
  			  	}
  			return true;
  			} else if (moveORcopy) {  			  	
  			  	if (fileTo.exists()) {
  			  		pasteOptionsDialogMove();
  			  	} else if(!fileTo.exists()) {  			  	
  	  				// moveFile reports its result through the static SilverBrowserHelper.success
  	  				// flag rather than an exception, so the flag is read right after the call.
  	  				SilverBrowserHelper.moveFile(fileFrom, fileTo);
  	  			    browseTo(currentDirectory);
  	  			    if (!SilverBrowserHelper.success) toaster(MOVE_FAIL);
  			  	}
  			}
  			return true;
  			
  		// Opens the help page named by the help_open string in SilverPreview, with surf=true.
  		case 2:
  			Intent intent = new Intent(SilverBrowser.this, SilverPreview.class);
  			intent.putExtra("path", getString(R.string.help_open));
  			intent.putExtra("surf", true);
  			onPause();          		
  			startActivity(intent);  			
  			return true;
  		case 3:
  			Intent rawSettings = new Intent(this.getBaseContext(), SilverPrefs.class);
          	startActivity(rawSettings);
  			return true;
  		case 4:
  			finish();  			
  			return true;
  	}
  	// Every option returns true, even ids this menu did not add.
  	return true;
  }

  
  /**
   * Managed dialogs are created once per id, and onPrepareDialog runs before every show. The setup
   * is therefore repeated there so that a later image loads the current imagePath, and the first
   * showing decodes the file twice.
   */
  protected Dialog onCreateDialog(int id) {
	  Dialog rawDialog = new Dialog(SilverBrowser.this);
	    switch(id) {
	    case DIALOG_IMAGE:
	    	    rawDialog.setContentView(R.layout.silverbrowser_image);
	    	    rawDialog.setTitle(imagePath);
	    	    ImageView theImage = (ImageView)rawDialog.findViewById(R.id.browser_image);
	    	    BitmapFactory.Options options = new BitmapFactory.Options();
	    	    // A sample size of 2 makes the decoder return half the width and half the height.
	    	    // A 2000x1000 image becomes 1000x500, a quarter of the pixels.
	    	    options.inSampleSize = 2;
		    	bm = BitmapFactory.decodeFile(imagePath, options);
		    	theImage.setImageBitmap(bm);
		    	image_ok = (ImageButton) rawDialog.findViewById(R.id.image_confirm);
		    	image_ok.setBackgroundDrawable(null);
		    	image_ok.setOnClickListener(listen);
		    	break;
	    default:
	    	// Any other id returns null, so showDialog has no dialog to show for it.
	    	rawDialog = null;
	    }
        return rawDialog;
    }
  
  /**
   * Reloads the layout, title and bitmap each time, because the dialog object is reused across
   * showings.
   */
  protected void onPrepareDialog (int id, Dialog dialog) {
	  switch(id) {
	  case DIALOG_IMAGE:
		    	dialog.setContentView(R.layout.silverbrowser_image);
		    	dialog.setTitle(imagePath);
		    	ImageView theImage = (ImageView)dialog.findViewById(R.id.browser_image);
		    	BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inSampleSize = 2;
		    	bm = BitmapFactory.decodeFile(imagePath, options);
		    	theImage.setImageBitmap(bm);
		    	image_ok = (ImageButton) dialog.findViewById(R.id.image_confirm);
		    	image_ok.setBackgroundDrawable(null);
		    	image_ok.setOnClickListener(listen);
		    	break;
	  }
	  }
  
  /**
   * Shared by both dialog setups. The click counts only if it came from image_ok, which is
   * reassigned on every prepare.
   */
  View.OnClickListener listen = new View.OnClickListener() {

		public void onClick(View v) {
			if (v == image_ok) {				
				dismissDialog(DIALOG_IMAGE);
				bm = null;
				showImage = false;
			}
		}
	  };
  
  private void showRenameDialog (String filePath, String fileName) {
      Intent intent = new Intent(this, SilverBrowserRename.class);
  	  intent.putExtra("oldPath", filePath);
  	  intent.putExtra("oldFile", fileName);
      startActivityForResult(intent, REQUEST_RENAME);
  }
  
  /**
   * The folder path goes to SilverBrowserCreate under the extra key "path1", and REQUEST_CREATE
   * routes its result back here.
   */
  private void showCreateDialog(String rawPath) {
        Intent intent = new Intent(this, SilverBrowserCreate.class);
    	  intent.putExtra("path1", rawPath); 	  
        startActivityForResult(intent, REQUEST_CREATE);
  }
  
  /**
   * Both request codes lead only to a refresh of the current directory on RESULT_OK. A canceled
   * rename or create leaves the list as it was.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      switch(requestCode) {
          case REQUEST_RENAME:
              if (resultCode == RESULT_OK) {
                  browseTo(currentDirectory);
              }
              break;
          case REQUEST_CREATE:
        	  if (resultCode == RESULT_OK) {
              	browseTo(currentDirectory);
        	  }
        	  break;
      }
  }
  
  /**
   * Offers three choices when the target exists: cancel, overwrite the same name, or copy beside
   * it under a "Copy - " name.
   */
  private void pasteOptionsDialogCopy(){
		new AlertDialog.Builder(this)
		.setTitle(R.string.exists_title)
		.setMessage(R.string.exists_msg)
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
			})
		.setPositiveButton(R.string.exists_overwrite, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which)
			  {
			    // The listeners read pathPM, filePM and newPath when clicked, which is after Paste
			    // has set newPath to the current directory.
			    File fileFrom = new File(pathPM + filePM);
				File fileTo = new File(newPath + filePM);
				try {
					SilverBrowserHelper.copyFile(fileFrom, fileTo);
					toaster(COPY_SUCCESS);
					browseTo(currentDirectory);
				} catch (IOException e) {
					toaster(COPY_FAIL);
				}
			  }
			})
			.setNeutralButton(R.string.exists_paste_copy, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
				  {
				    File fileFrom = new File(pathPM + filePM);
					// For filePM "a.html" the copy is written to "Copy - a.html" in the current
					// directory.
					File fileTo = new File(newPath + "Copy - " + filePM);
					try {
						SilverBrowserHelper.copyFile(fileFrom, fileTo);
						toaster(COPY_SUCCESS);
						browseTo(currentDirectory);
					} catch (IOException e) {
						toaster(COPY_FAIL);
					}
				  }
				})
			
			.show();
  }

  
  
  /**
   * Unlike the copy dialog, this one has no overwrite choice. Its positive button moves the file
   * to a "Copy - " name, and the original name in the target stays untouched.
   */
  private void pasteOptionsDialogMove(){
		new AlertDialog.Builder(this)
		.setTitle(R.string.exists_title)
		.setMessage(R.string.exists_msg)
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
			})
			.setPositiveButton(R.string.exists_paste_copy, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
				  {
				    File fileFrom = new File(pathPM + filePM);
					File fileTo = new File(newPath + "Copy - " + filePM);
					SilverBrowserHelper.moveFile(fileFrom, fileTo);
	                // The static success flag from the preceding moveFile decides between a
	                // refresh with a success toast, or just the failure toast.
	                if (SilverBrowserHelper.success) {
	            	    browseTo(currentDirectory);
	    		 	    toaster(MOVE_SUCCESS);
	                } else if (!SilverBrowserHelper.success) {
	        		    toaster(MOVE_FAIL);
	                }
				  }
				})
				
			.show();
  }
  
  
	/**
	 * Asks for confirmation with the name in file. It acts on whatFile and fileORfolder, which
	 * were captured when Delete was picked.
	 */
	private void deleteDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.delete).setMessage(
				getString(R.string.sure) + " " + file).setNegativeButton(
				R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!fileORfolder) {
							SilverBrowserHelper.deleteFile(whatFile);							
						} else if (fileORfolder) {
				  			SilverBrowserHelper.deleteDir(whatFile);
						}
		                // The flag is read right after the delete call it reports on. The list is
		                // refreshed only on success.
		                if (SilverBrowserHelper.success) {
		            	    browseTo(currentDirectory);
		    		 	    toaster(DELETE_SUCCESS);
		                } else if (!SilverBrowserHelper.success) {
		        		    toaster(DELETE_FAIL);
		                }
								
					}
				}).show();
	}
	
	/**
	 * Success messages put the name first and failure messages put it last. The delete cases name
	 * file, and the copy and move cases name filePM.
	 */
	private void toaster (int id) {
		switch(id) {
		case DELETE_SUCCESS:
			Toast.makeText(this, file + " " + getString(R.string.delete_success), Toast.LENGTH_LONG)
		    .show();
			break;
		case DELETE_FAIL:
			Toast.makeText(this, getString(R.string.delete_fail) + " " + file, Toast.LENGTH_LONG)
		    .show();
			break;
		case MOVE_SUCCESS:
			Toast.makeText(this, filePM + " " + getString(R.string.move_success), Toast.LENGTH_LONG)
		    .show();
			break;
		case MOVE_FAIL:
			Toast.makeText(this, getString(R.string.move_fail) + " " + filePM, Toast.LENGTH_LONG)
		    .show();
			break;
		case COPY_SUCCESS:
			Toast.makeText(this, filePM + " " + getString(R.string.copy_success), Toast.LENGTH_LONG)
		    .show();
			break;
		case COPY_FAIL:
			Toast.makeText(this, getString(R.string.copy_fail) + " " + filePM, Toast.LENGTH_LONG)
		    .show();
			break;
		default: break;
		}
	}
  
  
  
  /**
   * Back walks up one folder per press until root, then clears image state if an image was shown,
   * then finishes. From /sdcard/SilverEdit/site that is /sdcard/SilverEdit, then /sdcard, then
   * exit. It returns false in every case.
   */
  public boolean onKeyDown(int keyCode, KeyEvent msg) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        if(!currentDirectory.getAbsolutePath().equals(root)) {
	        	browseTo(currentDirectory.getParentFile());
	        }else if ( showImage) {
	        	bm = null;
	        	showImage = false;
	        }else {
	        	finish();
	        }
	    }
	    return false;
	}

  @Override
  protected void onDestroy() {
	super.onDestroy();
  }

 
}
