package com.lorrono.qurankareemgplay;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.lorrono.adds.AdsManager;

public class QuranIndex extends TabActivity {
    
    TabHost tabHost;
    
    private AdsManager adsMgr;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);        

        tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        
        Intent intent;  // Reusable Intent for each tab

        // create the TabSpec for the first tab
        spec = tabHost.newTabSpec("TAB1");
        
        intent = new Intent(this, SouraIndex.class);
        spec.setIndicator(getString(R.string.al_souar_text));
        spec.setContent(intent);

        // add the newly created tab to our TabHost 
        tabHost.addTab(spec);
                
        //  TAB2
        spec = tabHost.newTabSpec("TAB2");
        
        intent = new Intent(this, SouarDetailsIndex.class);
        spec.setIndicator(getString(R.string.soura_details));
        spec.setContent(intent);

        // add the newly created tab to our TabHost        
        tabHost.addTab(spec);
        
        //  TAB3
        spec = tabHost.newTabSpec("TAB3");
        
        intent = new Intent(this, JuzIndex.class);
        spec.setIndicator(getString(R.string.al_ajzaa_text));
        spec.setContent(intent);

        // add the newly created tab to our TabHost 
        tabHost.addTab(spec);
        
        initAds();
    }
    
    private void initAds(){
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
}
