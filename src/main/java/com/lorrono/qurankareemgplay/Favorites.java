package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrono.adds.AdsManager;
import com.lorrono.operations.DataManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.StringTokenizer;

/**
 * Shows the Favorites list contents
 * 
 *
 */
public class Favorites extends Activity {
	/**
	 * values, keys and checked are parallel by list position and are rebuilt together in loadData.
	 */
	private ListView listView;
	private String[] values;
	private Object[] valuesObj;
	private Object[] keys;
	private boolean[] checked;// to store checks checked rows
	private Menu menu = null;
	private boolean selectAllFlag = true;
	private AdsManager adsMgr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);
		listView = (ListView) findViewById(R.id.favorites_listView);
		loadData();
		listView.setAdapter(new FavoritesAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// open this ayat in quran reader
				StringTokenizer st = new StringTokenizer(keys[position].toString(),
						"-", false);
				Intent intent = new Intent(Favorites.this, DisplayQuran.class);
				intent.putExtra("IndexType", "GO_TO_AYA");
				// A key is "soura-aya"; both numbers go to DisplayQuran unchanged, with no -1
				// shift, and non-numeric parts throw.
				intent.putExtra("SOURA", Integer.parseInt(st.nextToken().trim()));
				intent.putExtra("AYA", Integer.parseInt(st.nextToken().trim()));
				startActivity(intent);
			}
		});
		initAds();
	}
	
	/**
	 * Initialize ads
	 */
	private void initAds(){
		//initialize ads
        adsMgr = new AdsManager(this);
        adsMgr.createStartAppAds(AdsManager.startAppAccountID, AdsManager.startAppID, true);
        adsMgr.getStartAppAd().loadAd();
        adsMgr.getStartAppAd().showAd();
        AdView mAdView = (AdView) findViewById(R.id.adViewmain);
		
		// Load test ads ...
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("4df7b7862f93cfd5").build();
        mAdView.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on every resume, including the first after onCreate, so removals made elsewhere
		// show up.
		loadData();
		// The empty-state text follows the row count of the adapter just set.
		if (listView != null && listView.getCount() == 0) {
			TextView t = (TextView) findViewById(R.id.noItemsTextView);
			t.setVisibility(View.VISIBLE);
		} else
			findViewById(R.id.noItemsTextView).setVisibility(View.GONE);
	}

	/**
	 * Loads the favorites data
	 */
	private void loadData() {

		keys = DataManager.getFavKeys();
		valuesObj = DataManager.getFavValues();
		// keys is read in the same order and must match valuesObj in length.
		values = new String[valuesObj.length];
		checked = new boolean[valuesObj.length];
		for (int i = 0; i < valuesObj.length; i++) {
			values[i] = valuesObj[i].toString();
			checked[i] = false;
		}
		listView.setAdapter(new FavoritesAdapter(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.favorites, menu);
		this.menu = menu;
		// disable the select all and delete selected menu items if the
		// favorites is empty
		if (keys != null && keys.length <= 0) {
			// Relies on menu order: item 0 is select all and item 1 is delete selected.
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rep = true;

		switch (item.getItemId()) {
		// user pressed select all menu item
		case R.id.select_all:
			// user wants to select all checkbox items
			if (this.selectAllFlag) {
				for (int i = 0; i < checked.length; i++)
					checked[i] = true;
				menu.getItem(0).setTitle(getString(R.string.deselect_all));
				this.selectAllFlag = false;
			} else { // user wants to unselect all selected item
				for (int i = 0; i < checked.length; i++)
					checked[i] = false;
				menu.getItem(0).setTitle(getString(R.string.select_all));

				this.selectAllFlag = true;
			}
			// reassign a table with check boxes
			listView.setAdapter(new FavoritesAdapter(this));
			break;
		case R.id.delete_selected:
			// delete the selected items
			if (deleteItems())
				Toast.makeText(this, getString(R.string.item_deleted),
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, getString(R.string.select_item),
						Toast.LENGTH_LONG).show();

			break;

		default:
			rep = super.onOptionsItemSelected(item);
			break;
		}
		return rep;
	}

	/**
	 * delete checked items
	 * 
	 * @return true if there is a checked items and false otherwise
	 */
	private boolean deleteItems() {
		// flag reports whether anything was checked; the list is reloaded either way.
		boolean flag = false;
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				flag = true;
				DataManager.removeFavItem(keys[i].toString());
			}
		}

		// Reloading re-reads keys after removal and clears every check.
		loadData();
		if (keys.length <= 0) {
			findViewById(R.id.noItemsTextView).setVisibility(View.VISIBLE);
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		// All checks are cleared, so the toggle returns to select all.
		menu.getItem(0).setTitle(getString(R.string.select_all));
		this.selectAllFlag = true;
		return flag;
	}

	/**
	 * An adapter that displays the ayat and its soura in addition to a check
	 * box in order to select and delete desired items in the Favorites
	 * list
	 * 
	 *
	 */
	public class FavoritesAdapter extends ArrayAdapter<String> {
		public FavoritesAdapter(Context context) {
			super(context, R.layout.favorites_row, values);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.favorites_row, parent,
					false);
			TextView textView = (TextView) rowView.findViewById(R.id.label);
			textView.setText(values[position]);
			CheckBox checkBox = (CheckBox) rowView
					.findViewById(R.id.checkbox);
			checkBox.setChecked(checked[position]);
			return rowView;
		}
	}

	/**
	 * getView re-inflates rows and reads checked, so this array is the only place a row's check
	 * state persists.
	 */
	public void checkBoxClicked(View view) {
		int position = listView.getPositionForView(view);
		// The position indexes the same parallel arrays as the adapter.
		checked[position] = ((CheckBox) view).isChecked();
	}

}
