/*
 * Shows every soura name in a grid and opens DisplayQuran for the tapped one, with IndexType SOURA
 * and the zero-based grid position as Value. When the device language is Arabic, cells show the
 * soura name code in DataManager.namesTypeface at size 30. Otherwise they show the plain name in
 * the default font.
 */
package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrono.operations.DataManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class SouraIndex extends Activity {
    
    private boolean arLang = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soura_index);
        
        GridView gridView = (GridView) findViewById(R.id.myGrid);
        
        gridView.setAdapter(new GridviewAdapter());
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SouraIndex.this, DisplayQuran.class);
                intent.putExtra("IndexType", "SOURA");
                intent.putExtra("Value", position);
                startActivity(intent);
            }
        });
        
        // This is set after the adapter is attached, but cells are created during layout, after
        // onCreate returns, so getView reads the final value.
        arLang = Locale.getDefault().getDisplayLanguage().matches("العربية")? true : false;
        
        initAds();
    }
    
    private void initAds(){
        AdView adView = (AdView) this.findViewById(R.id.adViewmain);
        
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
    }
    
    
    public class GridviewAdapter extends BaseAdapter {

        public GridviewAdapter(){
        }
        
        @Override
        public int getCount() {
            return DataManager.quranSouarArr.length;
        }

        @Override
        public String getItem(int position) {
            // Returns the name code even when the grid shows the plain name.
            return DataManager.quranSouarArr[position].getNameCode();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView t = null;
            // Font and size are set only on a newly created cell, so a recycled cell keeps the
            // ones it was created with. The text is set on every call below.
            if (convertView == null) {
                t = new TextView(SouraIndex.this);

                if (arLang) {
                    t.setTypeface(DataManager.namesTypeface);
                    t.setTextSize(30);
                }
                
                // White text is applied to every new cell, in either language.
                t.setTextColor(Color.WHITE);
            } else {
                t = (TextView) convertView;
            }

            if (arLang) {
                t.setText(DataManager.quranSouarArr[position].getNameCode());
            }
            else{
                t.setText(DataManager.quranSouarArr[position].getName());
            }
            
            return t;
        }
    }
}
