package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorrono.operations.DataManager;
import com.lorrono.operations.SouraData;

public class QuranInformation extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quran_information);
        
        final SouraData souraData  = DataManager.quranSouarArr[DataManager.currentSoura];
        
        final TextView textView = (TextView) findViewById(R.id.orderTextView);
        textView.setText("" + souraData.getOrder());
        
        final TextView textView1 = (TextView) findViewById(R.id.ayatTextView);
        textView1.setText("" + souraData.getNumOfAyat());
        
        final TextView textView2 = (TextView) findViewById(R.id.wordsTextView);
        textView2.setText("" + souraData.getWords());
        
        final TextView textView3 = (TextView) findViewById(R.id.charTextView);
        textView3.setText("" + souraData.getCharacters());
        
        final TextView textView4 = (TextView) findViewById(R.id.placeTextView);
        textView4.setText((souraData.isPlace()? getString(R.string.makka_soura) : getString(R.string.madina_soura)));
        
        setTitle(getString(R.string.soura_text)+" "+ souraData.getName());
    }
}
