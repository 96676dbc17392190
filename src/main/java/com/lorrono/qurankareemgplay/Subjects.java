/*
 * Shows a drill-down list of subjects from the shared flat list in DataManager, where each entry's
 * level marks its depth. Clicking a row records its index and the level of the entry after it,
 * pushes the index on a shared stack, and then either opens AyatSubject or reloads the list one
 * level deeper. The back key pops that stack to rebuild the parent list. loadData fills three
 * parallel arrays that the inner adapter reads, and ads plus a language notice are set up once on
 * creation.
 */
package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.adds.AdsManager;
import com.lorrono.operations.DataManager;
import com.lorrono.operations.SubjectNote;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.Vector;

public class Subjects extends Activity {
	private ListView		listView;
	/**
	 * Parallel arrays rebuilt by each loadData call: row title, position in DataManager.subjects,
	 * and level.
	 */
	private String			titles[];
	private int				index[];
	private int				level[];
	private boolean			arLang;
	private AdsManager	adsMgr;
	/**
	 * True until the first back press at the top level, which shows an ad instead of leaving.
	 */
	private boolean			startAppFlag	= true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjects);
		listView = (ListView) findViewById(R.id.subjects_listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The child level is read from the entry right after the clicked one. For example,
				// clicking index 5 when entry 6 has level 2 sets the level to 2.
				DataManager.subjectsLevel = DataManager.subjects.elementAt(index[position] + 1).getLevel();
				DataManager.subjectsIndex = index[position];
				DataManager.subjectsStack.push(DataManager.subjectsIndex);

				String title = DataManager.subjects.elementAt(index[position]).getValue();

				// A level of 100 opens AyatSubject instead of listing another level.
				if (DataManager.subjectsLevel == 100) {
					Intent intnt = new Intent(Subjects.this, AyatSubject.class);
					intnt.putExtra("TITLE", title);
					startActivity(intnt);
				}
				else {
					setTitle(title);
					loadData();
				}
			}
		});
		loadData();

		// Compares the device language's display name with the Arabic name, so the notice dialog
		// appears on any other locale.
		arLang = Locale.getDefault().getDisplayLanguage().matches("العربية");
		if (!arLang) { showLangDialog(); }
		initAds();
	}

	private void initAds() {
		adsMgr = new AdsManager(this);
		adsMgr.createStartAppAds(AdsManager.startAppAccountID, AdsManager.startAppID, true);
		adsMgr.getStartAppAd().loadAd();
		adsMgr.getStartAppAd().showAd();

		AdView adView = (AdView) findViewById(R.id.adViewmain);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("4df7b7862f93cfd5").build();
		adView.loadAd(adRequest);
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	private void showLangDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(this.getString(R.string.notification));
		alertDialog.setMessage(this.getString(R.string.arlang_msg));
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, this.getString(R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Scans forward from the entry after subjectsIndex and keeps entries at subjectsLevel. It
	 * stops at the first entry one level up, which ends the current parent's block. Entries deeper
	 * than subjectsLevel are skipped.
	 */
	private void loadData() {
		Vector<SubjectNote> v = new Vector<SubjectNote>();
		int i = DataManager.subjectsIndex + 1;
		while (i < DataManager.subjects.size()) {
			SubjectNote sn = DataManager.subjects.elementAt(i);

			if (sn.getLevel() == DataManager.subjectsLevel - 1) {
				break;
			}
			else if (sn.getLevel() == DataManager.subjectsLevel) {
				v.add(sn);
			}
			i++;
		}

		titles = new String[v.size()];
		index = new int[v.size()];
		level = new int[v.size()];
		for (i = 0; i < v.size(); i++) {
			titles[i] = v.elementAt(i).getValue();
			index[i] = v.elementAt(i).getIndex();
			level[i] = v.elementAt(i).getLevel();
		}
		// The adapter reads the titles field, so the arrays must be filled before this line runs.
		listView.setAdapter(new SubjectsAdapter(this));
	}

	public void onBackPressed() {
		// At the top level, the first back press only shows the StartApp ad, and the second press
		// leaves the activity.
		if (DataManager.subjectsLevel == 1) {
			if (startAppFlag) {
				adsMgr.getStartAppAd().loadAd();
				adsMgr.getStartAppAd().showAd();
				startAppFlag = false;
			}
			else {
				super.onBackPressed();
			}
		}
		else {
			if (DataManager.subjectsStack.size() > 0) {
				DataManager.subjectsStack.pop();
			}
			// The index left on top of the stack is the parent whose children are listed again.
			DataManager.subjectsIndex = DataManager.subjectsStack.peek();
			// With one index left, the list is back at its first level, so the activity's own
			// title is restored.
			if (DataManager.subjectsStack.size() == 1) {
				setTitle(this.getString(R.string.title_activity_subjects));
			}
			else {
				setTitle(DataManager.subjects.elementAt(DataManager.subjectsIndex).getValue());
			}
			DataManager.subjectsLevel = DataManager.subjects.elementAt(DataManager.subjectsIndex + 1).getLevel();
			loadData();
		}
	}

	/**
	 * Builds each row from the titles array of the enclosing activity, inflating a fresh row view
	 * on every call.
	 */
	public class SubjectsAdapter extends ArrayAdapter<String> {
		public SubjectsAdapter(Context context) {
			super(context, R.layout.subjects_row, titles);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.subjects_row, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.label);
			textView.setText(titles[position]);
			return rowView;
		}
	}
}
