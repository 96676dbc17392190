/*
 * Shows one soura of the Quran as a list of lines fitted to the screen width. The reader can move
 * between souras, save favorites, view meanings or translations, and play recitation audio that
 * the list can follow. The current soura, the ayat text and the line list are static DataManager
 * state, and loadData rebuilds the list through setSouraAyatAsArray and JustifyLineL once the list
 * view has a measured width. Playback uses one MediaPlayer that starts in onSeekComplete after
 * each seek, while Handler runnables scroll the list either by audio position or at a fixed pace.
 * Missing audio or meaning files are fetched by a DownloaderThread that reports back through
 * activityHandler.
 */
package com.lorrono.qurankareemgplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorrono.database.DatabaseHelper;
import com.lorrono.database.DatabaseManager;
import com.lorrono.operations.DataManager;
import com.lorrono.operations.DownloaderThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class DisplayQuran extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {
	
	// download constants
	private static final int DOWNLOAD_AUDIO = 100;
	/**
	 * Download kinds. startDownloadDialog stores one of them in currentDownloadType, and
	 * MESSAGE_DOWNLOAD_COMPLETE uses it to choose between starting playback and opening the
	 * meanings database.
	 */
	private static final int DOWNLOAD_MEANING = 101;
		
	// notification constants
	private static final int NOTIFY_ME_ID = 10030;

	// Messages from download threads
	public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	/**
	 * Message codes read by activityHandler in msg.what. Any code without a case in its switch,
	 * such as the extract codes, falls to default and is ignored.
	 */
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;	
	public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	public static final int MESSAGE_CONNECTING_STARTED = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;
	public static final int MESSAGE_EXTRACT_STARTED = 1006;
	public static final int MESSAGE_EXTRACT_ERROR = 1007;
	public static final int MESSAGE_EXTRACT_COMPLETE = 1008;
	public static final int MESSAGE_EXTRACT_CANCELED = 1009;	
	
	// private instance variables	
	private ListView listView;
	/**
	 * Backed directly by DataManager.quranAyatListItems, so a rebuild of that shared list shows up
	 * after notifyDataSetChanged.
	 */
	private QuranAyatAdapter adapter;
	private ProgressBar progressBar;
	private LinearLayout speedSeekBarLayout;
	private ImageButton playBtn;
	private SeekBar speedSeekBar;		
	
	// private instance variables
	private DisplayQuran thisActivity;
	
	/**
	 * At most one progress dialog is kept. Each new one replaces the old through
	 * dismissCurrentProgressDialog, which also nulls this field.
	 */
	private ProgressDialog progressDialog;
	private MediaPlayer player = null;
	/**
	 * Zero-based aya index within the current soura. loadData turns it into a list row through
	 * DataManager.ayatIndexArr, so it must stay below that array's length.
	 */
	private int gotoAya = 0;
	/**
	 * Set only when the user confirms a download, and read when the download-complete message
	 * arrives.
	 */
	private int currentDownloadType;
	/**
	 * 0 for meanings, 1 for English translation. It is kept so the same view can be reopened after
	 * the meanings database finishes downloading.
	 */
	private int currentMode;
	private Thread downloaderThread;
	/**
	 * Orientation saved just before a download starts. dismissCurrentProgressDialog restores it
	 * after a dialog had locked rotation.
	 */
	private int requestedOrientation;
	private boolean downloadRunning = false;
	/**
	 * Tells onSeekComplete whether to start playback once the asynchronous seek finishes.
	 */
	private boolean playAfterSeek = false;
	/**
	 * Set by onPause when it pauses a playing player, then saved as AUDIO_STATUS and cleared in
	 * onSaveInstanceState, so a recreated activity can resume playback.
	 */
	private boolean playBeforePause = false;
			
	/**
	 * Created on the main thread with the activity, so every runnable posted here can touch views
	 * directly.
	 */
	Handler myHandler = new Handler();
	
	/**
	 * Polls every 100 ms until the list view has been laid out. The line-breaking in loadData
	 * needs a nonzero width, and the width is 0 before the first layout pass.
	 */
	Runnable initDimRunnable = new Runnable() {
		 	public void run() {
		 		if (listView.getWidth() != 0) 
		        {   
		 			loadData();
		        	myHandler.removeCallbacks(initDimRunnable);
		        }
		 		else
		 		{
		 			myHandler.postDelayed(this, 100);
		 		}
		 	}		 	
	 };
	  	
	 /**
	  * Follows recitation while autoScrollByAudio is on, reposting itself every second. It finds
	  * the first durations entry at or after the player position and selects the row where the
	  * previous aya starts. Example: durations [0, 5000, 9000] and position 6000 stop the loop at
	  * y = 2, so the row ayatIndexArr[1] is selected.
	  */
	 Runnable timerRunnable = new Runnable() {
		 public void run() {
			 int y;
			 for(y=0; y<DataManager.quranSouarArr[DataManager.currentSoura].durations.size(); y++)
			 {
				if(player.getCurrentPosition() <= DataManager.quranSouarArr[DataManager.currentSoura].durations.get(y))
				{
					break;
				}				
			 }				 
			 // When no duration entry reaches the position, the loop leaves y equal to the list
			 // size. This bound check then keeps the array read inside ayatIndexArr.
			 if(y-1 < DataManager.ayatIndexArr.length)
			 {
				 y = DataManager.ayatIndexArr[y-1];
				 if(y < listView.getCount())
					 listView.setSelection(y); 
			 }			 
			 myHandler.postDelayed(this, 1000);
		 }
     };
     
     /**
      * Delay between 3-pixel scroll steps. 500 is the "off" value, so a smaller number scrolls
      * faster; seek bar progress is always 500 minus this value.
      */
     private int autoScrollSpeed = 500; //ms
     /**
      * True while timerAutoScrollRunnable is posted. It keeps the speed controls from posting a
      * second copy.
      */
     private boolean autoScrollTimer = false;     
     
     /**
      * Timed scrolling that moves the list 3 pixels per step. It stops itself and clears the flag
      * once the last row is visible.
      */
     Runnable timerAutoScrollRunnable = new Runnable() {
		 public void run() {
			 if(listView.getLastVisiblePosition() == listView.getCount()-1)
			 {
				 myHandler.removeCallbacks(timerAutoScrollRunnable);
				 autoScrollTimer = false;
			 }
			 else
			 {
				 listView.smoothScrollBy(3,0);
				 myHandler.postDelayed(this, autoScrollSpeed);
			 }
		 }
     };      
  
     /**
      * Chooses between scrolling with the audio (timerRunnable) and the timed scroll controlled by
      * the speed seek bar.
      */
     private boolean autoScrollByAudio = true;
     
     @SuppressLint("HandlerLeak")
	 public Handler activityHandler = new Handler() {
		 @Override
         public void handleMessage(Message msg) {
             switch (msg.what) {
             // Shows the download progress dialog when the download is starting.
             case MESSAGE_DOWNLOAD_STARTED:
                 if (msg.obj != null) {
                     if (msg.obj instanceof String) {
                         // arg1 carries the total size used as the progress maximum, and obj
                         // carries the file name shown in the message.
                         final int maxValue = msg.arg1;
                         String fileName = (String)msg.obj;
                         String pdTitle = thisActivity.getString(R.string.progress_dialog_title_downloading);
                         String pdMsg = thisActivity.getString(R.string.progress_dialog_message_prefix_downloading);
                         pdMsg += " " + fileName;
                         dismissCurrentProgressDialog();                         
                         progressDialog = new ProgressDialog(thisActivity);
                         progressDialog.setTitle(pdTitle);
                         progressDialog.setMessage(pdMsg);
                         progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                         progressDialog.setProgress(0);
                         progressDialog.setMax(maxValue);
                         // Cancelling the dialog with back or an outside tap sends
                         // MESSAGE_DOWNLOAD_CANCELED to this same handler, which interrupts the
                         // thread.
                         Message newMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
                         progressDialog.setCancelMessage(newMsg);
                         progressDialog.setCancelable(true);
                         progressDialog.show();
                 		
                 		// lock screen rotation
                         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                     }
                 }
                 break;

             // Updates the download progress dialog when the value of progress has been changed.
             case MESSAGE_UPDATE_PROGRESS_BAR:
                 if (progressDialog != null) {
                     int currentProgress = msg.arg1;
                     progressDialog.setProgress(currentProgress);
                 }
                 break;
            
             case MESSAGE_DOWNLOAD_COMPLETE:
                 // Dismiss the progress dialog
                 dismissCurrentProgressDialog();
                 downloadRunning = false;
         		
         		if(currentDownloadType == DOWNLOAD_AUDIO)
         		{
         			// -1 makes playAudio start from the aya of the first visible row. The file now
         			// exists, so it plays instead of asking to download again.
         			playAudio(-1);
         		}
         		else if(currentDownloadType == DOWNLOAD_MEANING)
         		{
         			// The meanings database file has just been written, so it is opened before the
         			// view that needed it is shown again.
         			DatabaseManager.createDataBase();
         			showTranslationOrMeaning(currentMode);
         		}
                 break;  
                 
             // Shows the progress dialog while connecting
             case MESSAGE_CONNECTING_STARTED:
                 if (msg.obj != null) {
                     if (msg.obj instanceof String) {
                         String url = (String)msg.obj;
                         // truncate the url
                         if (url.length() > 16) {
                             String tUrl = url.substring(0, 15);
                             tUrl += "...";
                             url = tUrl;
                         }
                         String pdTitle = thisActivity.getString(R.string.progress_dialog_title_connecting);
                         String pdMsg = thisActivity.getString(R.string.progress_dialog_message_prefix_connecting);
                         pdMsg += " " + url;
                                                  
                         dismissCurrentProgressDialog();                         
                         progressDialog = new ProgressDialog(thisActivity);
                         progressDialog.setTitle(pdTitle);
                         progressDialog.setMessage(pdMsg);
                         progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                         progressDialog.setIndeterminate(true);
                         
                         Message newMsg = Message.obtain(this, MESSAGE_DOWNLOAD_CANCELED);
                         progressDialog.setCancelMessage(newMsg);
                 		
                         progressDialog.show();
                 		
                 		// lock screen rotation
                         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                     }
                 }
                 break;
            
             case MESSAGE_ENCOUNTERED_ERROR:
                 if (msg.obj != null) {
                     if (msg.obj instanceof String) {
                         // Dismiss the progress dialog
                         String errorMessage = (String)msg.obj;
                         dismissCurrentProgressDialog();
                         DataManager.show(errorMessage);
                     }
                 }
                 
                 // Cleared even when obj is not a String, so an error with no text still ends the
                 // running state.
                 downloadRunning = false;
                 
                 break;
             case MESSAGE_DOWNLOAD_CANCELED:
            	 if(downloaderThread != null)
                 {
            		 // Interrupting only asks the thread to stop. The dialog and flag are reset
            		 // here without waiting for it.
            		 downloaderThread.interrupt();
                 }
				
            	 dismissCurrentProgressDialog();	
            	 DataManager.show(getString(R.string.user_message_download_canceled));
            	 downloadRunning = false;
            	 break;
             default:
                 break;
             }
         }
	 };
    	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.display_quran);
		
		thisActivity = this;
		
		// The helper object is not kept; only the side effects of its constructor are wanted.
		new DatabaseHelper(this);	
		
		playBtn = (ImageButton)findViewById(R.id.playAudioBtn);
		
		listView = (ListView)findViewById(R.id.displayQuranListView);
		listView.setKeepScreenOn(true);		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    		
    		@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int ayaPosition, long id) {    	
    			// The last row is the next soura's name row, present for every soura except index
    			// 113, so tapping it moves forward one soura.
    			if(DataManager.currentSoura != 113 && ayaPosition == DataManager.quranAyatListItems.size()-1)
    			{
    				DataManager.currentSoura++;
    				gotoAya = 0;    				
    				progressBar.setVisibility(View.VISIBLE);
    				
					if(player != null)
					{
						// The old soura's audio file no longer matches, so the player is released
						// and the follow timer and play icon are reset before the reload.
						player.release();
						myHandler.removeCallbacks(timerRunnable);
						player = null;
						playBtn.setImageResource(android.R.drawable.ic_media_play);
					}					
					        			
	    			// The reload is posted 100 ms later so the progress bar just made visible can
	    			// be drawn before the blocking rebuild.
	    			myHandler.postDelayed(new Runnable() {	
           			public void run() { 
           				loadData();	           				
	    			}}, 100);
    			}        			
    			else if(DataManager.currentSoura != 0 && ayaPosition == 0)
    			{
    				// soura name row: nothing to do
    			}
    			// it's the normal ayaa
    			else
    			{
    				// Any other row opens a chooser: favorite, meaning, translation or play from
    				// this row. Actions on a single aya pass the row position minus one to
    				// DataManager.getAyaOfIndex.
    				AlertDialog.Builder builder = new AlertDialog.Builder(DisplayQuran.this);
    				ListView selectionList = new ListView(DisplayQuran.this); 
    				final String[] stringArray = {getString(R.string.add_to_favorites), getString(R.string.meaning), getString(R.string.soura_translation), getString(R.string.play_audio)};
    			    ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(DisplayQuran.this, android.R.layout.simple_list_item_1, android.R.id.text1, stringArray);
    			    
    			    selectionList.setAdapter(modeAdapter);
    			    builder.setView(selectionList);
    			    final Dialog dialog = builder.create();    			    
    			    
    			    selectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    					@Override
    					public void onItemClick(AdapterView<?> parent, final View view,	final int position, long id) {
    						switch(position)
    						{
    						case 0:
    							addToFavorites(DataManager.getAyaOfIndex(ayaPosition - 1));
    							break;
    						case 1:
    							showTranslationOrMeaning(0);
    							break;
    						case 2:
    							showTranslationOrMeaning(1);
    							break;
    						case 3:
    	    					int aya = DataManager.getAyaOfIndex(ayaPosition - 1);
    	    					playAudio(aya);
                          	   break;
    						}
    						dialog.dismiss();
    					}
    			    });     			    
    			    dialog.show();
    			}
         }
        });
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {		
	    	@Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {		        
	        	// The title's juz and hezb are refreshed whenever the scroll state changes,
	        	// including when scrolling stops.
	        	updateCurrentDetails();
		    }	
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
		
		progressBar = (ProgressBar)findViewById(R.id.loadSouraPprogressBar);
		speedSeekBarLayout = (LinearLayout)findViewById(R.id.speedSeekBarLayout);
		speedSeekBar = (SeekBar)findViewById(R.id.speedSeekBar);
		
		speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 gives 500, which stops timed scrolling; progress 200 gives a step
				// every 300 ms.
				autoScrollSpeed = 500 - progress;
				
				 // Only one timer is started, however many progress events arrive. The running
				 // runnable picks up the new autoScrollSpeed on its next repost.
				 if(autoScrollSpeed == 500)
				 {
					 myHandler.removeCallbacks(timerAutoScrollRunnable);
					 autoScrollTimer = false;
				 }
				 else if(autoScrollTimer == false)
				 {
					 myHandler.postDelayed(timerAutoScrollRunnable, autoScrollSpeed);
					 autoScrollTimer = true;
				 }				
			}
		});
		
		if(savedInstanceState == null)
		{
			Intent intent = getIntent();
			// A fresh start reads the target from the intent: a soura, a juz quarter, or a soura
			// and aya. If currentSoura is already that nonzero soura, theSameSoura lets loadData
			// keep the existing lines.
			String indexType = intent.getStringExtra("IndexType");
			if(indexType.matches("SOURA"))
			{
				int value = intent.getIntExtra("Value", 0);
				if(DataManager.currentSoura != 0 && DataManager.currentSoura == value)
					DataManager.theSameSoura = true;
				
				DataManager.currentSoura = value;
				gotoAya = 0;
			}
			else if(indexType.matches("JUZ"))
			{
				int juz_index = intent.getIntExtra("JUZ_INDEX", 0);
				int q_index = intent.getIntExtra("QUARTER_INDEX", 0);
				
				int soura = DataManager.juzDataArr[juz_index].locations[q_index].getSoura();
				
				if(DataManager.currentSoura != 0 && DataManager.currentSoura == soura)
					DataManager.theSameSoura = true;
				
				DataManager.currentSoura = soura;
				// Juz locations give both soura and aya, so the list opens at that quarter's first
				// aya instead of the soura start.
				gotoAya = DataManager.juzDataArr[juz_index].locations[q_index].getAya(); 
			}
			else if(indexType.matches("GO_TO_AYA"))
			{
				int soura = intent.getIntExtra("SOURA", 0);
				int aya = intent.getIntExtra("AYA", 0);
				
				if(DataManager.currentSoura != 0 && DataManager.currentSoura == soura)
					DataManager.theSameSoura = true;
				
				DataManager.currentSoura = soura;
				gotoAya = aya; 
			}
			
			// The saved speed defaults to "500", which leaves timed scrolling off until the user
			// moves the slider.
			autoScrollSpeed = Integer.parseInt(DataManager.getSetting("autoScrollSpeed", "500"));
			speedSeekBar.setProgress(500 - autoScrollSpeed);
			myHandler.removeCallbacks(timerAutoScrollRunnable);
		}
        else
        {
        	gotoAya = savedInstanceState.getInt("GOTO_AYA");
        	
        	boolean isPlay = savedInstanceState.getBoolean("AUDIO_STATUS");
        	int duration = savedInstanceState.getInt("AUDIO_DURATION");
        	
        	// A saved audio position above 0 rebuilds the player on the same soura's file and
        	// seeks there. Playback resumes in onSeekComplete only if it was playing before the
        	// pause.
        	if(duration > 0)
        	{
        		try
	            {
        			if(player != null)
    				{
    					player.release();
    					player = null;
    				}
	            	
	            	
	            	String audioFile = new StringBuilder(DataManager.QURAN_DIR).append(File.separator).append(DataManager.MASHARY_DIR).append(File.separator).append(DataManager.currentSoura + 1).append(".mp3").toString();
	                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), audioFile);                	           		
	         		
	         		player = new MediaPlayer();   	
	         		player.setOnCompletionListener(this);
	         		player.setOnSeekCompleteListener(this);	         		
	         		player.setDataSource(file.getAbsolutePath());	         		
	         		player.prepare();
	         		playAfterSeek = isPlay;
	         		player.seekTo(duration);
	            }
	            catch(Exception e)
	            {
	                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
	            }
        	}
        	
        	// The toggle and the seek bar row are restored to match the saved mode. The seek bar
        	// is shown only for timed scrolling.
        	autoScrollByAudio = savedInstanceState.getBoolean("autoScrollByAudio");
        	ToggleButton autoScrollbtn = (ToggleButton)findViewById(R.id.autoScrollBtn);
        	autoScrollbtn.setChecked(autoScrollByAudio);
        	
        	if(autoScrollByAudio)
        	{
        		speedSeekBarLayout.setVisibility(View.INVISIBLE);
        	}
        	else
        	{
        		speedSeekBarLayout.setVisibility(View.VISIBLE);
        	}
        	      	
        	
        	autoScrollSpeed = savedInstanceState.getInt("autoScrollSpeed");
        	speedSeekBar.setProgress(500 - autoScrollSpeed);
        }		
		
		// load the data
		myHandler.postDelayed(initDimRunnable, 100);
	}	
	
	private void showNotification()
	{
		// Picks a value from 0 to 4; only case 0 is listed and it does nothing.
		int selected = new Random().nextInt(5);
		
		switch(selected)
		{
		case 0:	
			break;
		}
	}

	public void loadData()
	{
		// Builds the visible text for DataManager.currentSoura, then jumps to the row for gotoAya,
		// updates the prev/next buttons and sets the title.
		progressBar.setVisibility(View.VISIBLE);
		
		// create the adapter 
		adapter = new QuranAyatAdapter(this);
		listView.setAdapter(adapter);
		listView.setDivider(null);  
		listView.setFastScrollEnabled(true);
		
		// The flag is used once and cleared, so any later reload of the same soura rebuilds the
		// lines.
		if(DataManager.theSameSoura)
		{
			DataManager.theSameSoura = false;
		}
		else
		{
			DisplayMetrics metrics = new  DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics); 
			int listWidth = 0;
			// Converts pixels to density-independent units when density is at least 1. Example:
			// 720 px at density 2 gives 360, and 310 after the 50 subtracted below. Lower
			// densities subtract a correction instead; at density 0.75 and 120 dpi the width
			// shrinks by 30.
			if(metrics.density >= 1)
				listWidth =  (int)(listView.getWidth()/metrics.density);
			else
				listWidth =  (int)(listView.getWidth() - (1.0 - metrics.density) * metrics.densityDpi);
	
			DataManager.quranAyatListItems.clear();
			
			setSouraAyatAsArray(DataManager.currentSoura, listWidth - 50);
		}

		// go to last position
		listView.setSelection(DataManager.ayatIndexArr[gotoAya]);	
		
		// Soura 0 disables prev and 113 disables next. Every other soura enables both.
		checkControlBtnState();
		
		updateCurrentDetails();
		
		progressBar.setVisibility(View.INVISIBLE);
	}	
	
	/**
	 * Splits each aya into tokens and packs them into lines no wider than listWidth when measured
	 * with the Quran font and size. ayatIndexArr records the line index where each aya begins;
	 * these indices are taken before the header rows are inserted at the front.
	 */
	public void setSouraAyatAsArray(int soura, int listWidth)
	{		
		Paint paint = new Paint();
		
		paint.setTextSize(DataManager.fontSize);
		paint.setTypeface(DataManager.quranTypeface);
		
		String line = "";
		int souraIndex = DataManager.getSouraIndex(soura);
		DataManager.ayatIndexArr = new int[DataManager.quranSouarArr[soura].getNumOfAyat()];
		
		// The current line is not reset between ayat, so a line can hold the end of one aya and
		// the start of the next.
		for(int i=souraIndex; i< DataManager.quranSouarArr[soura].getNumOfAyat() + souraIndex ; i++)
		{
			StringTokenizer st = new StringTokenizer(DataManager.quranAyatVector.elementAt(i));
			
			DataManager.ayatIndexArr[i - souraIndex] = DataManager.quranAyatListItems.size();
			
			while (st.hasMoreTokens()) 
			{
				String token = st.nextToken();
			
				// When adding the token would overflow, the collected line is justified and
				// stored, and the token starts the next line. Otherwise the token is prepended, so
				// words appear in reverse reading order within the string.
				if(paint.measureText(line + " " + token) > listWidth)
				{ 	
					line = JustifyLineL(paint, line, listWidth);
					DataManager.quranAyatListItems.add(line);
					adapter.notifyDataSetChanged();
					
					line = token;
				}
				else
				{
					line = token + " " + line;
				}
			}
		}
		
		// The last partial line is added after all ayat, because the loop stores a line only when
		// the next token overflows.
		DataManager.quranAyatListItems.add(line);
		
		// Souras 0 and 8 get no basmala row. Every other soura has it as row 1, which
		// QuranAyatAdapter styles with the names font.
		if(soura != 0 && soura != 8)
		{
			DataManager.quranAyatListItems.add(0, (char) DataManager.BASMALA_CODE + "");
		}
		
		// The soura name row always goes to the front, so it is row 0 whether or not a basmala row
		// was added.
		DataManager.quranAyatListItems.add(0, DataManager.quranSouarArr[soura].getNameCode() + " " + (char) DataManager.SOURA_CODE);
		
		// Each soura except 113 ends with a row naming the next soura, which the item click
		// handler treats as a "go to next soura" row.
		if(soura != 113)
		{
			DataManager.quranAyatListItems.add(DataManager.quranSouarArr[soura + 1].getNameCode() + " " + (char) DataManager.SOURA_CODE);
		}
	}	
    
	/**
	 * Pads the line with extra spaces next to its existing spaces so it reaches the target width.
	 * Lines without spaces, lines already too wide, and lines short by half the width or more are
	 * returned unchanged. Example: width 300, text 260 and a 5-unit space give diff 40, so 8
	 * spaces are inserted.
	 */
	private String JustifyLineL(Paint paint, String aLineText, int aLineWidth)
	{
		if(!aLineText.contains(" "))
			return aLineText;
		
		String SPACE  = " ";
		
		int diff = aLineWidth - (int)paint.measureText(aLineText);
   		if (diff >= 0.5*aLineWidth || diff < 0)
    		return aLineText;
   
   		int spaceWidth = (int)paint.measureText(SPACE);
   		int numOfspaces = diff/spaceWidth;
   		
   		if(numOfspaces == 0) 
   			return aLineText;
   
   		int spaceNum = diff /spaceWidth;
   		String out = "";
   		out += aLineText;
   		int index = 0;
   
   		// Scans for spaces, skipping index 0, and wraps to the start until all spaces are placed.
   		// After an insert, index moves past both the new and the original space so the same gap is
   		// not widened twice in one pass.
   		while(spaceNum > 0)
   		{
   			if(index >= out.length())
   				index = 0;
   
   			if(out.charAt(index) == ' ' && index != 0)
   			{
   				out = new StringBuffer(out).insert(index, SPACE).toString();
   				spaceNum--;
   				index++;
   			}
   			index++;
   		}
   
   		aLineText = out;
   
   		return aLineText;
	}	
	
	/**
	 * Builds the title "soura-juz N-fraction hezb M" from the aya at the first visible row plus
	 * one.
	 */
	private void updateCurrentDetails()
	{
		int lastpos = listView.getFirstVisiblePosition() + 1;
		int firstAya = DataManager.getAyaOfIndex(lastpos); 
		Vector<Integer> v = DataManager.getCurrentDetails(DataManager.currentSoura, firstAya);			
		
		// v.get(0) is a zero-based juz and v.get(1) a quarter from 0 to 7, with quarters 4 to 7 in
		// the juz's second hezb. Example: juz 2 and quarter 5 give hezb 2*3-1+1 = 6 with the
		// prefix " 1/4 ", and "juz 3" in the title.
		String str = getString(R.string.hezb_text) + " " + (2*(v.get(0) +1) - 1 + v.get(1)/4);
		
		switch(v.get(1))
		{
			case 1:
			case 5:
				str = " 1/4 " + str;
				break;
			case 6:
			case 2:
				str = " 1/2 " + str;
				break;
			case 7:
			case 3:
				str = " 3/4 " + str;
				break;
		}
	
		String sn = DataManager.quranSouarArr[DataManager.currentSoura].getName();
		str = sn + "-" + getString(R.string.juz_text) + " " + (v.get(0) + 1) + "-" + str;
		
		setTitle(str);
	}  
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
		// Saves the aya at the first visible row so the list returns to it after recreation.
		int lastpos = listView.getFirstVisiblePosition();
		gotoAya = DataManager.getAyaOfIndex(lastpos); 
		savedInstanceState.putInt("GOTO_AYA", gotoAya);
		savedInstanceState.putBoolean("autoScrollByAudio", autoScrollByAudio);
		savedInstanceState.putInt("autoScrollSpeed", autoScrollSpeed);
		
		if(player != null)
		{
		   // The audio position is stored only when a player exists. A missing key reads back as 0
		   // in onCreate, which skips rebuilding the player.
		   savedInstanceState.putInt("AUDIO_DURATION", player.getCurrentPosition());
		   savedInstanceState.putBoolean("AUDIO_STATUS", playBeforePause);
		   playBeforePause = false;
		}
		 	
	    super.onSaveInstanceState(savedInstanceState);
	}
	
	// Creates the menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.display_quran, menu);
		return true;
	}

	@Override
	public void onPause()
	{
		// Playback and both scroll timers stop while the activity is hidden. playBeforePause
		// records whether audio was running.
		if(player != null && player.isPlaying())
		{
			playBeforePause = true;
			player.pause();
			myHandler.removeCallbacks(timerRunnable);
			
			playBtn.setImageResource(android.R.drawable.ic_media_play);
		}		
		
		myHandler.removeCallbacks(timerAutoScrollRunnable);
		autoScrollTimer = false;			
		
		super.onPause();
		
	}	
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// A font change made on another screen changes line widths, so the list is rebuilt,
		// keeping the aya at the first visible row.
		if(DataManager.fontChanged)
		{
			int lastpos = listView.getFirstVisiblePosition();
			gotoAya = DataManager.getAyaOfIndex(lastpos); 
			progressBar.setVisibility(View.VISIBLE);
			
		    myHandler.postDelayed(new Runnable() {	
     			public void run() { 
     				loadData();	           				
	    		}}, 100);
			
			DataManager.fontChanged = false;			
		}
	}
	
	
	@Override
	public void onBackPressed()
	{		
	    super.onBackPressed();
	    
	    // Releases the player as the screen closes, then saves the reading position as "soura-aya"
	    // and the scroll speed as settings for later sessions.
	    if(player != null)
		{
			player.release();
			player = null;
		}
	    myHandler.removeCallbacks(timerRunnable);	    
	    
	    int lastpos = listView.getFirstVisiblePosition() + 1;
		int firstAya = DataManager.getAyaOfIndex(lastpos); 
		DataManager.setSetting(DataManager.LAST_POS, DataManager.currentSoura + "-" + firstAya);
		DataManager.setSetting("autoScrollSpeed", autoScrollSpeed + "");
	}	
	
	@Override
	protected void onDestroy()
	{
		// Releases the player here too, for ways of leaving the screen other than back.
		if(player != null)
		{
			player.release();
			player = null;
		}
		myHandler.removeCallbacks(timerRunnable);
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add_to_favorites:
			// -1 tells addToFavorites to use the aya at the first visible row instead of a tapped
			// row.
			addToFavorites(-1);
			return true;
		case R.id.soura_meaning:
			showTranslationOrMeaning(0);
			return true;
		case R.id.soura_translation:
			showTranslationOrMeaning(1);
			return true;
		case R.id.goto_aya:
			enterAya();
			return true;
		case R.id.soura_details:
			Intent intent = new Intent(this, QuranInformation.class);
			startActivity(intent);
			return true;
		case R.id.display_settings:
			intent = new Intent(this, DisplaySettings.class);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void addToFavorites(int aya)
	{		
		// Favorite keys have the form "soura-aya". An existing key only shows a toast, so
		// duplicates are never added.
		if(aya == -1)
		{
			int lastpos = listView.getFirstVisiblePosition() + 1;
			int firstAya = DataManager.getAyaOfIndex(lastpos); 
		
			if(DataManager.isFavItemExist(DataManager.currentSoura + "-" + firstAya))
			{
				Toast.makeText(this, getString(R.string.item_exist), Toast.LENGTH_SHORT).show();
			}
			else
			{
				addItemTofavorites(firstAya);
			}
		}
		else
		{
			if(DataManager.isFavItemExist(DataManager.currentSoura + "-" + aya))
			{
				Toast.makeText(this, getString(R.string.item_exist), Toast.LENGTH_SHORT).show();
			}
			else
			{
				addItemTofavorites(aya);
			}
		}
	}
	
	private void addItemTofavorites(int aya)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(getString(R.string.enter_name));

		// Set an EditText view to get user input 
		final int firstAya = aya;
		final EditText input = new EditText(this); 
		// The default name is the soura name plus the one-based aya number. An empty entry falls
		// back to it on save.
		final String defValue = DataManager.quranSouarArr[DataManager.currentSoura].getName() + " " + (firstAya + 1);
		input.setText(defValue);
		alert.setView(input);

		alert.setPositiveButton(getString(R.string.save_item), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) 
		{
		  String value = input.getText().toString();
		  String key = DataManager.currentSoura + "-" + firstAya;
		  
		  if(value.length() > 0)
			  DataManager.addToFavorites(key, value);
		  else
			  DataManager.addToFavorites(key, defValue);
		  	  
		  Toast.makeText(DisplayQuran.this, getString(R.string.item_added), Toast.LENGTH_SHORT).show();
		  }
		});

		alert.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{}
			});

		alert.show();
	} 
	
	private void enterAya()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(getString(R.string.enteraya));

		  // Set an EditText view to get user input 
		final EditText input = new EditText(this); 
		// Accepts a one-based aya number. Text that is not a number leaves aya at 0, which fails
		// the range check like any value outside 1 to the soura's aya count.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setView(input);

		alert.setPositiveButton(getString(R.string.gotobtn), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) 
		{
		  String value = input.getText().toString();
		  if(value != null && value.length() > 0)
		  {
			 int aya = 0;
			 try
			 {
				 aya = Integer.parseInt(value);
			 }
			 catch(NumberFormatException e)
			 {
				 // too long for a number: refused below as a wrong aya
			 }
		     if(aya < 1 || aya > DataManager.quranSouarArr[DataManager.currentSoura].getNumOfAyat())
			 {
				Toast.makeText(DisplayQuran.this, getString(R.string.wrong_aya), Toast.LENGTH_SHORT).show();
			 }
		     else
		     {
		    	// Stored zero-based, matching ayatIndexArr, before the list is rebuilt at that
		    	// aya.
		    	gotoAya = aya - 1;
		    				
				progressBar.setVisibility(View.VISIBLE);
					
			    myHandler.postDelayed(new Runnable() {	
		      		public void run() { 
		      			loadData();	           				
			    	}}, 100);
		     }
		  }
		  else
		  {
			  Toast.makeText(DisplayQuran.this, getString(R.string.wrong_aya), Toast.LENGTH_SHORT).show();
		  }
		  }
		});

		alert.show();
	}
	
	private void showTranslationOrMeaning(int mode)
	{
		currentMode = mode; 
		ArrayList<String> ayat;
		
		// With the database closed, the user is offered the meanings database download instead.
		// The handler reopens this view with currentMode when the download completes.
		if(!DatabaseManager.isDBOpened())
		{
			startDownloadDialog(DOWNLOAD_MEANING, "m5", "meanings.sqlite");
		}
		else
		{
			// The database functions take a one-based soura number, while currentSoura is
			// zero-based.
			if(mode == 0)
				ayat = DatabaseManager.getSouraMeans(DataManager.currentSoura+1);
			else if(mode == 1)
				ayat = DatabaseManager.getSouraEnTranslation(DataManager.currentSoura+1);
			else
				ayat = null;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(DataManager.quranSouarArr[DataManager.currentSoura].getName());
				
			ListView modeList = new ListView(this); 
	        String[] stringArray = ayat.toArray(new String[0]);
	        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, stringArray);
	        modeList.setAdapter(modeAdapter);
	        int lastpos = listView.getFirstVisiblePosition();
	        // The dialog list opens at the aya of the first visible row, so the meaning shown
	        // matches the reading position.
	        modeList.setSelection(DataManager.getAyaOfIndex(lastpos));
	        builder.setView(modeList);
	        final Dialog dialog = builder.create();		    			    	    		
		    dialog.show();
		}
	}
	
	public void nextSouraBtnClicked(View V)
	{
		// Stops at soura 113, the last index. Any player is released because its file belongs to
		// the old soura.
		if(DataManager.currentSoura < 113)
		{
			DataManager.currentSoura++;
			gotoAya = 0;			
			progressBar.setVisibility(View.VISIBLE);
			
			if(player != null)
    		{
				player.release();
				player = null;
				myHandler.removeCallbacks(timerRunnable);
    			player = null;
    			
    			playBtn.setImageResource(android.R.drawable.ic_media_play);
    		}			
			
		    myHandler.postDelayed(new Runnable() {	
    			public void run() { 
    				loadData();	           				
	    	}}, 100);
		}
	}
	
	public void playAudioBtnClicked(View V)
	{
		playAudio(-1);
	}
	
	private void playAudio(int aya)
	{
		// Audio lives under external storage as QURAN_DIR/MASHARY_DIR/<soura number>.mp3, with a
		// one-based number.
		String audioFile = new StringBuilder(DataManager.QURAN_DIR).append(File.separator).append(DataManager.MASHARY_DIR).append(File.separator).append(DataManager.currentSoura + 1).append(".mp3").toString();
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), audioFile);
		
		if(!file.exists())
		{
			String site = "m1";
			
			// The download source is chosen by soura index range: 0–5, 6–15, 16–32, 33–67, and the
			// rest. Example: index 20 uses "m3" and the file "21.mp3".
			if(DataManager.currentSoura <= 5)
				site = "m1";
			else if(DataManager.currentSoura <= 15)
				site = "m2";
			else if(DataManager.currentSoura <= 32)
				site = "m3";
			else if(DataManager.currentSoura <= 67)
				site = "m4";
			else
				site = "m5";
				
				startDownloadDialog(DOWNLOAD_AUDIO, site, (DataManager.currentSoura+1) + ".mp3");
		}
		else
		{	
			int seekTo;
			int firstItem = listView.getFirstVisiblePosition();
			int currentAya;
			if(aya == -1)
				currentAya = DataManager.getAyaOfIndex(firstItem);
			else
				currentAya = aya;
			
			// durations holds each aya's start offset in milliseconds, so the seek target is
			// looked up by the zero-based aya index.
			seekTo = DataManager.quranSouarArr[DataManager.currentSoura].durations.get(currentAya);
			
            if(player == null)
            {
            	try
	            {
            		if(player != null)
    				{
    					player.release();
    					player = null;
    				}
            		
	                // The player is prepared synchronously and then asked to seek. Playback starts
	                // in onSeekComplete because playAfterSeek is set.
	                player = new MediaPlayer();
	                player.setOnCompletionListener(this);
	                player.setOnSeekCompleteListener(this);
	                player.setDataSource(file.getAbsolutePath());
	                player.prepare();
	                playAfterSeek = true;
	                player.seekTo(seekTo);
	            }
	            catch(Exception e)
	            {
	                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
	            }
            }
            else
            {
            	// A specific aya restarts playback from that aya's offset. A plain button press
            	// (-1) toggles between pause and play at the current position.
            	if(aya > -1)
                {
                    player.pause();
                    playAfterSeek = true;
                    player.seekTo(seekTo);
                }
            	else
            	{
            		if(player.isPlaying())
                    {
            			player.pause();
            			myHandler.removeCallbacks(timerRunnable);
            			playBtn.setImageResource(android.R.drawable.ic_media_play);
                    }
                	else
                	{
                		player.start();
                		
                		// The follow timer is started only in audio-follow mode. Timed scrolling
                		// runs on its own runnable.
                		if(autoScrollByAudio)
                		{
                			myHandler.postDelayed(timerRunnable, 1000);
                		}
                		playBtn.setImageResource(android.R.drawable.ic_media_pause);                		                		                	
                	}
            	}
            }
		}
	}
	
	public void autoScrollBtnClicked(View V)
	{		 
		 // Switches modes. Leaving audio-follow starts timed scrolling unless the speed is 500
		 // (off), and returning to it restarts the follow timer only if audio is playing.
		 if(autoScrollByAudio)
		 {
			 myHandler.removeCallbacks(timerRunnable);
			 autoScrollByAudio = false;
			 
			 if(autoScrollSpeed != 500)
			 {
				 myHandler.postDelayed(timerAutoScrollRunnable, autoScrollSpeed);
				 autoScrollTimer = true;
			 }				 
			 
			 speedSeekBarLayout.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 if(player != null && player.isPlaying())
			 {
				 myHandler.postDelayed(timerRunnable, 1000);
			 }
			 
			 myHandler.removeCallbacks(timerAutoScrollRunnable);
			 autoScrollTimer = false;
			 
			 speedSeekBarLayout.setVisibility(View.INVISIBLE);
			 
			 autoScrollByAudio = true;
		 }
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		// At the end of the file the button returns to "play" and the list stops following.
		playBtn.setImageResource(android.R.drawable.ic_media_play);
		myHandler.removeCallbacks(timerRunnable);
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
		// Every seek issued with playAfterSeek set starts playback here, both for a new player and
		// when jumping to another aya.
		if(playAfterSeek)
		{
			player.start();
			playBtn.setImageResource(android.R.drawable.ic_media_pause);
			
			if(autoScrollByAudio)
			{
				myHandler.postDelayed(timerRunnable, 1000);
			}						
		}
	}
	
	/**
	 * Asks before using the network. On yes it builds the target folder and URL, saves the
	 * orientation and starts the thread, which reports through activityHandler.
	 */
	private void startDownloadDialog(final int downloadType, final String site, final String fileName)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DisplayQuran.this);
		// set title
		alertDialogBuilder.setTitle(getString(R.string.confirmation));				
 
		// set dialog message
		alertDialogBuilder
			.setMessage(getString(R.string.connect_to_internet))
			.setCancelable(true)
			.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					
					// check download type
					String downloadPath;
					if(downloadType == DOWNLOAD_AUDIO)
					{
						downloadPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(DataManager.QURAN_DIR).append(File.separator).append(DataManager.MASHARY_DIR).toString();
						currentDownloadType = DOWNLOAD_AUDIO;
					}
					else
					{
						downloadPath = DatabaseHelper.DB_PATH;
						currentDownloadType = DOWNLOAD_MEANING;
					}
					
					// The URL template from the DOWNLOAD_URL setting takes two %s values, the site
					// name and then the file name.
					String url = String.format(DataManager.getSetting("DOWNLOAD_URL", "https://files.quran-download.example/site%s/%s?attredirects=0&d=1"), site, fileName);
					
					// create the download thread
					downloaderThread = new DownloaderThread(DisplayQuran.this, url, downloadPath, fileName);
					
					// remember the current orientation
					requestedOrientation = getRequestedOrientation();
					
					// start download thread
					downloaderThread.start();
					
					downloadRunning = true;
				}
			})
			.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// Declining only closes the prompt; no download state is changed.
					dialog.cancel();
				}
			});
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
	}
	
	  public void moreBtnClicked(View v)
	  {	    	  
	    	openOptionsMenu();
	  }
		
	// loads the prev soura
	public void prevSouraBtnClicked(View V)
	{
		// Stops at soura 0. Like the next button, it drops the player and reloads after a short
		// delay.
		if(DataManager.currentSoura > 0)
		{
			DataManager.currentSoura--;
			gotoAya = 0;			
			progressBar.setVisibility(View.VISIBLE);
			
			if(player != null)
    		{
				player.release();
				myHandler.removeCallbacks(timerRunnable);
    			player = null;
    			
    			playBtn.setImageResource(android.R.drawable.ic_media_play);
    		}
			
			myHandler.postDelayed(new Runnable() {	
	  			public void run() { 
	  				loadData();	           				
		    	}}, 100);
		}
	}
	
	private void checkControlBtnState()
	{
		if(DataManager.currentSoura == 0)
		{
			ImageButton prevBtn = (ImageButton)findViewById(R.id.prevSouraBtn);
			prevBtn.setEnabled(false);
		}
		else if(DataManager.currentSoura == 113)
		{
			ImageButton nextBtn = (ImageButton)findViewById(R.id.nextSouraBtn);
			nextBtn.setEnabled(false);
		}
		else
	    {
	    	ImageButton prevBtn = (ImageButton)findViewById(R.id.prevSouraBtn);
	    	prevBtn.setEnabled(true);
	    	
	    	ImageButton nextBtn = (ImageButton)findViewById(R.id.nextSouraBtn);
	    	nextBtn.setEnabled(true);
	    }
	}	
	
	public void leftSeekBtnClicked(View V)
	{
		// Left slows timed scrolling by 10 ms per press, capped at 500, which turns it off.
		// Example: 490 becomes 500 and the timer is removed.
		autoScrollSpeed += 10;
		
		if(autoScrollSpeed > 500)
		{
			autoScrollSpeed = 500;
		}
		
		speedSeekBar.setProgress(500 - autoScrollSpeed);
		
		if(autoScrollSpeed == 500)
		 {
			 myHandler.removeCallbacks(timerAutoScrollRunnable);
			 autoScrollTimer = false;
		 }
		 else if(autoScrollTimer == false)
		 {
			 myHandler.postDelayed(timerAutoScrollRunnable, autoScrollSpeed);
			 autoScrollTimer = true;
		 }
	}
	
	public void rightSeekBtnClicked(View V)
	{
		// Right speeds timed scrolling up by 10 ms per press, down to 0, and starts the timer if
		// it is not running.
		autoScrollSpeed -= 10;
		
		if(autoScrollSpeed < 0)
		{
			autoScrollSpeed = 0;
		}
		
		speedSeekBar.setProgress(500 - autoScrollSpeed);
		
		if(autoScrollSpeed == 500)
		 {
			 myHandler.removeCallbacks(timerAutoScrollRunnable);
			 autoScrollTimer = false;
		 }
		 else if(autoScrollTimer == false)
		 {
			 myHandler.postDelayed(timerAutoScrollRunnable, autoScrollSpeed);
			 autoScrollTimer = true;
		 }
	}	
	
	// Helper method to dismiss the current progress dialog.
    public void dismissCurrentProgressDialog() {
        // The dialog is hidden and dismissed inside try, so a failure here does not stop the
        // orientation from being restored.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.hide();
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (final Exception ignored) {
            // failures while dismissing are ignored
        }

		// Runs even when no dialog was showing, so every call resets orientation to the value
		// saved when the download started.
		setRequestedOrientation(requestedOrientation);
    }
    
    // custom adapter
    public class QuranAyatAdapter extends ArrayAdapter<String> {
		public QuranAyatAdapter(Context context) {
			// The layout id given here is never used to inflate rows, because getView builds each
			// row from display_quran_row itself.
			super(context, R.layout.display_quran, DataManager.quranAyatListItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, so recycled views passed in convertView are not
			// reused.
			View rowView = inflater.inflate(R.layout.display_quran_row, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.label);
			textView.setText(DataManager.quranAyatListItems.get(position));
			textView.setTextSize(DataManager.fontSize);
			textView.setTypeface(DataManager.quranTypeface);
			textView.setTextColor(Color.WHITE);
			
			// Header rows use the names font: row 0 is the soura name, row 1 is the basmala for
			// souras other than 0 and 8, and the last row names the next soura unless this is
			// soura 113.
			if(position == 0)
			{
				textView.setTypeface(DataManager.namesTypeface);
			}
			
			if(position == 1 && DataManager.currentSoura != 0 && DataManager.currentSoura != 8)
			{
				textView.setTypeface(DataManager.namesTypeface);
			}
			
			if(position == DataManager.quranAyatListItems.size() - 1 && DataManager.currentSoura != 113)
			{
				textView.setTypeface(DataManager.namesTypeface);
			}
			
			return rowView;
		}
	}
}
