/*
 * Shows the statistics of the soura selected in DataManager.currentSoura: its order, aya count,
 * word and character counts, and where it was revealed, with the soura name in the title. Each
 * number becomes text by concatenation with an empty string. isPlace chooses between the Makka and
 * Madina strings, with true meaning Makka.
 */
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
        
        // DataManager.currentSoura must already hold a valid index into quranSouarArr when this
        // activity starts.
        final SouraData souraData  = DataManager.quranSouarArr[DataManager.currentSoura];
        
        final TextView orderTextView = (TextView) findViewById(R.id.orderTextView);
        orderTextView.setText("" + souraData.getOrder());
        
        final TextView ayatTextView = (TextView) findViewById(R.id.ayatTextView);
        ayatTextView.setText("" + souraData.getNumOfAyat());
        
        final TextView wordsTextView = (TextView) findViewById(R.id.wordsTextView);
        wordsTextView.setText("" + souraData.getWords());
        
        final TextView charTextView = (TextView) findViewById(R.id.charTextView);
        charTextView.setText("" + souraData.getCharacters());
        
        final TextView placeTextView = (TextView) findViewById(R.id.placeTextView);
        placeTextView.setText((souraData.isPlace()? getString(R.string.makka_soura) : getString(R.string.madina_soura)));
        
        setTitle(getString(R.string.soura_text)+" "+ souraData.getName());
    }
}
