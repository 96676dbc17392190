/*
 * Shows a supplication text in a list, split into lines that fit the list's width at the current
 * font size in the Simpo font, with extra spaces added to each full line. The list has no width
 * until layout, so onCreate posts a runnable that checks again every 100 ms and only then runs
 * loadData. A notice dialog appears when the default display language does not match the Arabic
 * name, and ads are set up in onCreate. The adapter reads the shared lines list and
 * DataManager.fontSize each time it builds a row.
 */
package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrono.adds.AdsManager;
import com.lorrono.operations.DataManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class DoaaActivity extends Activity {
	Handler myHandler = new Handler();
	ArrayList<String> lines;
	private DoaaLinesAdapter adapter;
	private boolean arLang;
	private ListView listView;
	private ProgressBar progressBar;
	private Typeface simpoFont;
	private AdsManager adsMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doaa_activity);
		progressBar = (ProgressBar) findViewById(R.id.loadDoaaPprogressBar);
		listView = (ListView) findViewById(R.id.doaa_listView);
		// wait until listview changes its dimentions and load layout
		myHandler.postDelayed(initDimRunnable, 100);

		simpoFont = Typeface.createFromAsset(getAssets(), "fonts/simpo.ttf");
		// True only when the default locale's display-language name equals this exact string.
		arLang = Locale.getDefault().getDisplayLanguage()
				.matches("\u0627\u0644\u0639\u0631\u0628\u064a\u0629");

		if (!arLang) {
			showLangDialog();
		}
		initAds();
	}

	/**
	 * Initialize ads
	 */
	private void initAds() {
		// initialize ads
		adsMgr = new AdsManager(this);
		adsMgr.createStartAppAds(AdsManager.startAppAccountID,
				AdsManager.startAppID, true);
		adsMgr.getStartAppAd().loadAd();
		adsMgr.getStartAppAd().showAd();
		AdView mAdView = (AdView) findViewById(R.id.adViewmain);
		// Load test ads ...
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"4df7b7862f93cfd5").build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	Runnable initDimRunnable = new Runnable() {
		@Override
		public void run() {
			// Width is zero before layout, so the runnable keeps re-posting itself until it is
			// not.
			if (listView.getWidth() != 0) {
				loadData();
				myHandler.removeCallbacks(initDimRunnable);
			} else {
				myHandler.postDelayed(this, 100);
			}
		}
	};

	private void loadData() {
		// show the progress bar
		progressBar.setVisibility(View.VISIBLE);

		lines = new ArrayList<String>();
		// Screen dimensions
		int listWidth;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// At density 1 or more, pixels are divided by density: 720 px at 2.0 gives 360. Below 1,
		// (1 − density) × dpi is subtracted: 240 px at 0.75 and 120 dpi gives 240 − 30 = 210.
		if (metrics.density >= 1)
			listWidth = (int) (listView.getWidth() / metrics.density);
		else
			listWidth = (int) (listView.getWidth() - (1.0 - metrics.density)
					* metrics.densityDpi);

		Paint paint = new Paint();
		paint.setTextSize(DataManager.fontSize);
		paint.setTypeface(simpoFont);

		// Split the text into lines that fit the list width
		String str = "";
		StringTokenizer st = new StringTokenizer(DataManager.getDoaa());
		String line = "";
		while (st.hasMoreTokens()) {
			str = st.nextToken();
			// If adding the next word would exceed listWidth − 10, the current line is padded and
			// stored and the word starts a new line. The first line begins with " " because line
			// starts empty.
			if (paint.measureText(line + " " + str) > (listWidth - 10)) {
				line = JustifyLineL(paint, line, (listWidth - 10));
				lines.add(line);
				line = str;
			} else {
				line = line + " " + str;
			}
		}

		// add latest line (that has not reached the end of the line width)
		lines.add(line);

		this.adapter = new DoaaLinesAdapter(this);
		this.listView.setAdapter(adapter);

		listView.setDivider(null);
		listView.setFastScrollEnabled(true);
		progressBar.setVisibility(View.INVISIBLE);
	}


	/*
	 * Justifies a line by inserting extra spaces between its words
	 */
	private String JustifyLineL(Paint paint, String aLineText, int aLineWidth) {
		// only a space after the first character can be widened
		if (aLineText.indexOf(' ', 1) >= 0) {
			String SPACE = " ";
			int diff = aLineWidth - (int) paint.measureText(aLineText);

			// A gap of half the width or more, or a negative gap, leaves the line unchanged.
			if (diff >= 0.5 * aLineWidth)
				return aLineText;
			if (diff < 0)
				return aLineText;
			int sWidth = (int) paint.measureText(SPACE);
			// The count of spaces to add is gap ÷ space width, rounded down; for example a gap of
			// 23 with a space width of 5 gives 4.
			int numOfspaces=diff / sWidth;
			if (numOfspaces == 0) 
				return aLineText;
			int spaceNum = diff / sWidth;
			String out = "";
			int i = 0;
			out += aLineText;
			// Each space found after index 0 gets one more space inserted beside it, and i skips
			// the new pair. The scan wraps to the start until all extra spaces are placed, and it
			// ends because the check at the top ensures a space after index 0.
			while (spaceNum > 0) {
				if (i >= out.length()) {// start from beg
					i = 0;
				}
				if (out.charAt(i) == ' ') {
					if (i != 0) {
						out = new StringBuffer(out).insert(i, SPACE)
								.toString();
						spaceNum--;
						i++;
					}
				}
				i++;
			}
			aLineText = out;
		}
		return aLineText;
	}

	private void showLangDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.notification));
		alertDialog.setMessage(getString(R.string.arlang_msg));
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();

	}

	public class DoaaLinesAdapter extends ArrayAdapter<String> {
		public DoaaLinesAdapter(Context context) {
			super(context, R.layout.doaa_list_row, lines);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated fresh and convertView is not reused, so every row gets the
			// current font size and typeface.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.doaa_list_row, parent,
					false);
			TextView textView = (TextView) rowView.findViewById(R.id.label);
			textView.setText(lines.get(position));
			textView.setTextSize(DataManager.fontSize);
			textView.setTypeface(simpoFont);
			return rowView;
		}
	}
}
