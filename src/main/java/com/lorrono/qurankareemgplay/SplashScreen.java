/*
 * Runs the app's startup loading on a background thread behind the splash layout, then opens
 * MainActivity and closes itself. The UI thread clears the volatile continueApp flag in onStop.
 * The thread checks that flag between steps and, once it is false, finishes without opening
 * MainActivity.
 */
package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorrono.database.DatabaseManager;
import com.lorrono.operations.DataManager;

public class SplashScreen extends Activity {
    
    SplashThread thread;
    /**
     * Volatile because onStop writes it on the UI thread while SplashThread reads it.
     */
    volatile boolean continueApp = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.splash_screen);
        thread = new SplashThread();
        thread.start();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        continueApp = false;
    }
    
    class SplashThread extends Thread{
        
        @Override
        public void run() {
            //Init the DataManager class.
            new DataManager(SplashScreen.this);
            new DatabaseManager(SplashScreen.this);
            //Load the application settings.
            DataManager.loadSettings();
            if (!continueApp) {
                finish();
                return;
            }
            
            DataManager.loadFavorites();
            if (!continueApp) {
                finish();
                return;
            }
            // These last two steps run with no check between them. The flag is read again only
            // just before MainActivity is started.
            DataManager.startOperations();
            DatabaseManager.createDataBase();
            
            if (continueApp) {
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
            }
            
            finish();
        }
    }
}
