/*
 * Lists every soura from DataManager.quranSouarArr with its 1-based number, name, place of
 * revelation and aya count, and opens DisplayQuran for the tapped soura. The list position doubles
 * as the soura index: the row at position 0 shows number 1, and tapping it sends Value 0 with
 * IndexType SOURA.
 */
package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.operations.DataManager;
import com.lorrono.operations.SouraData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SouarDetailsIndex extends Activity {
    
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.souar_details_index);
        
        listView = (ListView) findViewById(R.id.souar_details_listView);
        
        // The adapter reads DataManager.quranSouarArr when it is built, so that array must be
        // loaded before this activity is created.
        listView.setAdapter(new SouarDetailsAdapter());
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SouarDetailsIndex.this, DisplayQuran.class);
                intent.putExtra("IndexType", "SOURA");
                intent.putExtra("Value", position);
                startActivity(intent);
            }
        });
        
        initAds();
    }
    
    private void initAds(){
        AdView adView = (AdView) this.findViewById(R.id.adViewmain);
        
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
    }
    
    class SouarDetailsAdapter extends BaseAdapter {

        /**
         * Holds the array reference taken at construction. getCount and getView index it directly
         * by list position.
         */
        SouraData[] souraArr = DataManager.quranSouarArr;
        
        @Override
        public int getCount() {
            return souraArr.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused. Passing parent
            // with attachToRoot false lets the row take the parent's layout parameters without
            // being added to it.
            View row = getLayoutInflater().inflate(R.layout.souar_details_row, parent, false);
            
            TextView index = (TextView) row.findViewById(R.id.soura_index_row);
            TextView title = (TextView) row.findViewById(R.id.soura_title_row);
            TextView detail = (TextView) row.findViewById(R.id.soura_detail_row);
            
            index.setText(""+(position+1));
            title.setText(getString(R.string.soura_text)+" "+ souraArr[position].getName());
            
            String place;
            if (souraArr[position].isPlace()) {
                place = getString(R.string.makka_soura);
            }
            else{
                place = getString(R.string.madina_soura);
            }
            
            // Counts under 11 use the ayat_text word, and counts of 11 or more use the aya_text
            // word. A soura with 7 ayat shows ayat_text after the number, and one with 286 shows
            // aya_text.
            if (souraArr[position].getNumOfAyat() < 11) {
                detail.setText(place + " - " + souraArr[position].getNumOfAyat() + " " +getString(R.string.ayat_text));
            }
            else{
                detail.setText(place + " - " + souraArr[position].getNumOfAyat() + " " +getString(R.string.aya_text));
            }
            
            return row;
        }
        
    }
}
