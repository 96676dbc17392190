/*
 * Serves as the home screen. Its button handlers open the index, topics, favorites and
 * supplication screens, and its options menu offers the last reading position, a go-to-aya prompt
 * and two links to other apps. Going to an aya takes two dialogs in order: a soura list stores the
 * choice in selectedSoura, then a number prompt checks the aya against that soura before starting
 * DisplayQuran with a zero-based soura and aya. The otherAppsClicked flag links the menu to
 * onResume, so the ad from AdsManager.getStartAppAd() is shown once more on return.
 */
package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lorrono.adds.AdsManager;
import com.lorrono.operations.DataManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.StringTokenizer;

public class MainActivity extends Activity {

    /**
     * Set when the other-apps menu item shows the ad, and cleared in onResume after the ad is
     * shown and reloaded once more.
     */
    boolean otherAppsClicked = false;
    private AdsManager adsMgr;
    private int gotoAya, selectedSoura;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        
        setContentView(R.layout.activity_main);
        
        initAds();
    }
    
    private void initAds() {
        // The AdsManager ad is created here with AdsManager's account and app IDs. onResume and
        // the other-apps item reuse it through getStartAppAd.
        adsMgr = new AdsManager(this);
        adsMgr.createStartAppAds(AdsManager.startAppAccountID,
                AdsManager.startAppID, true);
        
        AdView adView = (AdView) this.findViewById(R.id.adViewmain);
        
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
    }
    
    @Override
    public void onResume(){
        super.onResume();
        
        if (otherAppsClicked) {
            // The ad is shown, loadAd is called again and the flag is cleared, so only the first
            // resume after the menu choice shows it.
            adsMgr.getStartAppAd().showAd();
            adsMgr.getStartAppAd().loadAd();
            otherAppsClicked = false;
        }
        
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    public void quranIndexClicked(View view){
        Intent intent = new Intent(MainActivity.this, QuranIndex.class);
        startActivity(intent);
    }
    
    public void onTopicsClick(View view){
        // Topics are loaded on first use, and again whenever the list is null or empty.
        if (DataManager.subjects == null || DataManager.subjects.size() == 0) {
            DataManager.loadSubjects();
        }
        
        // The shared topic navigation state is reset to level 1 and index -1, with a stack holding
        // only -1, before Subjects starts.
        DataManager.subjectsLevel = 1;
        DataManager.subjectsIndex = -1;
        DataManager.subjectsStack.removeAllElements();
        DataManager.subjectsStack.push(-1);
        
        Intent intent = new Intent(MainActivity.this, Subjects.class);
        startActivity(intent);
    }
    
    public void onFavoritesClick(View view){
        Intent intent = new Intent(MainActivity.this, Favorites.class);
        startActivity(intent);
    }

    public void doaaClicked(View view) {
        Intent intent = new Intent(MainActivity.this, DoaaActivity.class);
        startActivity(intent);
    }

    public void centerBtnClicked(View view){
        gotoLastPos();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        
        case R.id.menu_last_pos:
            gotoLastPos();
            break;
            
        case R.id.menu_gotoaya:
            
            gotoAya();
            
            break;
            
        case R.id.more_apps:
            
            // Opens the fixed apps URL from DataManager in whatever app handles ACTION_VIEW for
            // it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DataManager.AES_APPS_URL));
            startActivity(intent);
            
            break;
            
        case R.id.other_apps:
            otherAppsClicked = true;
            adsMgr.getStartAppAd().showAd();
            adsMgr.getStartAppAd().loadAd();
            break;
        default:
            result =  super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }
    
    private void gotoAya(){
        
        final String[] soura = new String[DataManager.NUM_OF_SOUAR];

        for (int i = 0; i < DataManager.NUM_OF_SOUAR; i++) {
            soura[i] = DataManager.quranSouarArr[i].getName();
        }
        
        selectedSoura = -1;
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_soura));
        builder
                .setItems(soura,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                // The item index is the zero-based soura position, matching
                                // DataManager.quranSouarArr and the names array built above.
                                selectedSoura = item;
                                if (selectedSoura != -1) {
                                    enterAya();
                                }
                            }
                        }).show();
    }
    
    private void enterAya(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage(getString(R.string.enteraya));
        
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);

        alert.setPositiveButton(getString(R.string.gotobtn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                // An empty field skips parsing and shows the wrong-aya message.
                if (value != null && value.length() > 0) {
                    int aya = 0;
                    try {
                        aya = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        // too long for a number: refused below as a wrong aya
                    }
                    // The accepted range is 1 to the soura's aya count, inclusive. For a soura
                    // with 7 ayat, entering 7 sends AYA 6, while 0 or 8 shows the wrong-aya
                    // message.
                    if (aya >= 1 && aya <= DataManager.quranSouarArr[selectedSoura].getNumOfAyat()) {
                        gotoAya = aya - 1;
                        
                        Intent intent = new Intent(MainActivity.this, DisplayQuran.class);
                        intent.putExtra("IndexType", "GO_TO_AYA");
                        intent.putExtra("SOURA", selectedSoura);
                        intent.putExtra("AYA", gotoAya);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(MainActivity.this, getString(R.string.wrong_aya), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(MainActivity.this, getString(R.string.wrong_aya), Toast.LENGTH_SHORT).show();
                }
            }
        });

        alert.show();
    }
    
    private void gotoLastPos() {
        
        // The setting is stored as "soura-aya". When it is absent, the default "0-1" gives soura 0
        // and aya 1.
        String lastPos = DataManager.getSetting(DataManager.LAST_POS, "0-1");
        // Splitting on '-' without returning delimiters turns a stored value such as "2-14" into
        // two tokens, read in order as SOURA 2 and AYA 14. A value without a second token throws
        // NoSuchElementException, and a non-numeric token throws NumberFormatException.
        final StringTokenizer st = new StringTokenizer(lastPos, "-", false);
        
        Intent intent = new Intent(MainActivity.this, DisplayQuran.class);
        intent.putExtra("IndexType", "GO_TO_AYA");
        intent.putExtra("SOURA", Integer.parseInt(st.nextToken()));
        intent.putExtra("AYA", Integer.parseInt(st.nextToken()));
        startActivity(intent);
        
        // Passes the menu label for the last position to DataManager.show after the reader is
        // started.
        DataManager.show(getString(R.string.menu_last_pos));
    }

}
