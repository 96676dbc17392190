/*
 * Tests the splash screen's loading and the main menu: its buttons, and its options for the last
 * position, the store, other apps and going to an aya. Most tests start the app through App.start,
 * which waits for the splash's loading thread, so DataManager's tables are filled before the menu
 * is used.
 */
package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.lorrono.operations.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashLoadsTheDataAndOpensTheMainMenu() throws Exception {
        Intent opened = App.start();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Expected loaded tables: 114 souras, 30 juz and 6236 ayat, with 6 durations entries for
        // the last soura and a typeface for the text.
        assertEquals(114, DataManager.quranSouarArr.length);
        assertEquals("Al-Baqarah", DataManager.quranSouarArr[1].getName());
        assertEquals(6, DataManager.quranSouarArr[113].durations.size());
        assertEquals(30, DataManager.juzDataArr.length);
        assertEquals(1, DataManager.juzDataArr[1].getSoura());
        assertEquals(6236, DataManager.quranAyatVector.size());
        assertNotNull(DataManager.quranTypeface);

        // a splash brought back with a saved state goes on to the main menu too
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create(new Bundle()).get();
        splash.thread.join();
        // The saved state does not stop the splash from opening the main menu.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.findViewById(R.id.adViewmain) instanceof AdView);

        // Each button is found by its exact text and must start its own screen.
        App.clickText(main, R.string.quran_index);
        assertEquals(QuranIndex.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        App.clickText(main, R.string.favorites);
        assertEquals(Favorites.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        App.clickText(main, R.string.doaa);
        assertEquals(DoaaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainMenuOptionsOpenTheLastPositionTheStoreAndOtherApps() throws Exception {
        MainActivity main = (MainActivity) App.open(App.start());
        // With no saved position the last-position option opens soura 0 at the top.
        shadowOf(main).clickMenuItem(R.id.menu_last_pos);
        Intent last = App.next(main);
        assertEquals(0, last.getIntExtra("SOURA", -1));
        assertEquals(0, ((ListView) App.open(last).findViewById(R.id.displayQuranListView)).getFirstVisiblePosition());

        // LAST_POS is stored as "soura-aya" and split into the SOURA and AYA extras.
        DataManager.setSetting(DataManager.LAST_POS, "17-40");
        shadowOf(main).clickMenuItem(R.id.menu_last_pos);
        last = App.next(main);
        assertEquals(17, last.getIntExtra("SOURA", -1));
        assertEquals(40, last.getIntExtra("AYA", -1));

        shadowOf(main).clickMenuItem(R.id.more_apps);
        Intent store = App.next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", store.getDataString());

        // The other-apps option starts no activity the test can see, even after onResume.
        shadowOf(main).clickMenuItem(R.id.other_apps);
        main.onResume();
        assertNull(App.next(main));
    }

    @Test
    public void goToAyaOpensTheReaderAtTheAyaAndRefusesAWrongNumber() throws Exception {
        MainActivity main = (MainActivity) App.open(App.start());
        // Item 1 of the first dialog leads to a text field. Empty text and 287, one more than the
        // 286 ayat of soura index 1, give wrong_aya and start nothing, while 255 starts the
        // reader.
        for (String typed : new String[] {"", "287", "255"}) {
            shadowOf(main).clickMenuItem(R.id.menu_gotoaya);
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
            AlertDialog enter = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(enter).getView()).setText(typed);
            enter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.idle();
            if (!typed.equals("255")) {
                assertEquals(main.getString(R.string.wrong_aya), ShadowToast.getTextOfLatestToast());
                assertNull(App.next(main));
            }
        }
        Intent intent = App.next(main);
        // The typed one-based 255 becomes the zero-based AYA 254.
        assertEquals(1, intent.getIntExtra("SOURA", -1));
        assertEquals(254, intent.getIntExtra("AYA", -1));
        Activity reader = App.open(intent);
        // The reader opened from that intent scrolls to ayatIndexArr[254], as GO_TO_AYA does.
        assertEquals(DataManager.ayatIndexArr[254], ((ListView) reader.findViewById(R.id.displayQuranListView)).getFirstVisiblePosition());
    }
}
