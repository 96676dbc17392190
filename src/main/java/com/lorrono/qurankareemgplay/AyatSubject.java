/*
 * Shows the ayat for one subject as an expandable list: one group per soura, whose children are
 * aya labels. loadData reads the entry at DataManager.subjectsIndex + 1; its value holds groups
 * separated by "/", each "soura-aya-aya-...", so "2-255-256/3-18" gives soura index 1 with ayat
 * 255 and 256, then soura index 2 with aya 18. The allSoura and allAyat vectors are filled in step
 * with the adapter's group and child lists, so a group position and child position index both.
 * Tapping a child opens DisplayQuran at that aya. Going back pops DataManager's subject stack and
 * restores the index and level from the new top.
 */
package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorrono.operations.DataManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class AyatSubject extends Activity {
	private ExpandableListView expListView;
	private AyatAdapter mAdapter;
	/**
	 * Zero-based soura index per group, in the same order as the adapter's groups.
	 */
	private Vector<Integer> allSoura;
	/**
	 * Aya numbers per group, as parsed and not shifted, in the same order as each group's child
	 * labels.
	 */
	private Vector<Vector<Integer>> allAyat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayat_subject);

		expListView = (ExpandableListView) findViewById(R.id.ayatSubjectExpListView);
		// set the activity title
		Bundle extras = getIntent().getExtras();
		String title = extras.getString("TITLE");
		setTitle(title);
		expListView.setCacheColorHint(0);
		// loading data
		loadData();
		// init ads
		initAds();
	}

	private void initAds() {
		AdView mAdView = (AdView) findViewById(R.id.adViewmain);
		// Load test ads ...
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"4df7b7862f93cfd5").build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Get and prepare the data
	 */
	private void loadData() {
		allSoura = new Vector<Integer>();
		allAyat = new Vector<Vector<Integer>>();
		ArrayList<String> groupData = new ArrayList<String>();
		ArrayList<Object> childData = new ArrayList<Object>();
		// groups are separated by "/", each group is "soura-aya-aya-..."
		StringTokenizer gst = new StringTokenizer(
				DataManager.subjects.elementAt(DataManager.subjectsIndex + 1)
						.getValue(), "/", false);
		String tmp;
		while (gst.hasMoreTokens()) {
			StringTokenizer st = new StringTokenizer(gst.nextToken(), "-", false);
			int souraIndex = -1;
			int aya = -1;
			tmp = st.nextToken();
			try {
				// The text is one-based, so token "2" becomes index 1 into quranSouarArr; a token
				// that does not parse falls back to index 1.
				souraIndex = Integer.parseInt(tmp.trim()) - 1;
			} catch (Exception e) {
				souraIndex = 1; // default one
			}

			String souraName = DataManager.quranSouarArr[souraIndex]
					.getName();
			allSoura.add(souraIndex);
			groupData.add(souraName);
			// children
			ArrayList<String> children = new ArrayList<String>();
			Vector<Integer> ayat = new Vector<Integer>();
			while (st.hasMoreTokens()) {
				tmp = st.nextToken();
				try {
					aya = Integer.parseInt(tmp.trim());
				} catch (Exception e) {
					// An aya token that does not parse becomes 2, and that value is both shown in
					// the label and used for navigation.
					aya = 2;
				}
				String ayaTitle = getString(R.string.aya_text) + " " + aya;
				children.add(ayaTitle);
				ayat.add(aya);
			}
			// childData and allAyat get one entry per group, appended in the same step, so their
			// positions match groupData.
			childData.add(children);
			allAyat.add(ayat);
		}

		// Set up our adapter
		mAdapter = new AyatAdapter(groupData, childData);
		// Must run before the list draws any row, because both row views inflate through
		// minflater.
		mAdapter.setInflater(
				(LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
				this);
		expListView.setAdapter(mAdapter);

	}

	public class AyatAdapter extends BaseExpandableListAdapter {
		public ArrayList<Object> childItem = new ArrayList<Object>();
		public LayoutInflater minflater;
		public Activity activity;
		public ArrayList<String> tempChild;
		public ArrayList<String> groupItem;

		public void setInflater(LayoutInflater mInflater, Activity act) {
			this.minflater = mInflater;
			activity = act;
		}

		public AyatAdapter(ArrayList<String> grList,
				ArrayList<Object> childItem) {
			groupItem = grList;
			this.childItem = childItem;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			// Each childItem entry is the ArrayList of labels built in loadData, so this cast
			// holds for every group.
			tempChild = (ArrayList<String>) childItem.get(groupPosition);

			if (convertView == null) {
				convertView = minflater.inflate(R.layout.childrow, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.textView1);
			text.setText(tempChild.get(childPosition));

			// The listener is set again on each call because a recycled convertView may have been
			// bound to a different position before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AyatSubject.this,
							DisplayQuran.class);
					intent.putExtra("IndexType", "GO_TO_AYA");
					intent.putExtra("SOURA",
							allSoura.elementAt(groupPosition));
					// The stored aya number is passed minus one, so aya 256 is sent as 255, while
					// SOURA is already zero-based.
					intent.putExtra("AYA", allAyat.elementAt(groupPosition)
							.elementAt(childPosition) - 1);
					startActivity(intent);
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return ((ArrayList<String>) childItem.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return groupItem.size();
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = minflater.inflate(R.layout.subjects_grouprow,
						null);
			}
			CheckedTextView ctv = (CheckedTextView) convertView
					.findViewById(R.id.subjectTextView);
			ctv.setText(groupItem.get(groupPosition));
			ctv.setChecked(isExpanded);
			ctv.setTextAppearance(
					AyatSubject.this,
					AyatSubject.this
							.getResources()
							.getIdentifier("@android:style/TextAppearance.Medium",
									"style",
									AyatSubject.this.getPackageName()));
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Navigation comes from the row's own click listener, set in getChildView, not from
			// list selection.
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// return to the previous subject level
		DataManager.subjectsStack.pop();
		DataManager.subjectsIndex = DataManager.subjectsStack.peek();
		// Uses the same +1 offset as loadData to find the level for the restored index.
		DataManager.subjectsLevel = DataManager.subjects.elementAt(
				DataManager.subjectsIndex + 1).getLevel();
		super.onBackPressed();
	}

}
