package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.lorrono.operations.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashLoadsTheDataAndOpensTheMainMenu() throws Exception {
        Intent opened = App.start();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(114, DataManager.quranSouarArr.length);
        assertEquals("Al-Baqarah", DataManager.quranSouarArr[1].getName());
        assertEquals(6, DataManager.quranSouarArr[113].durations.size());
        assertEquals(30, DataManager.juzDataArr.length);
        assertEquals(1, DataManager.juzDataArr[1].getSoura());
        assertEquals(6236, DataManager.quranAyatVector.size());
        assertNotNull(DataManager.quranTypeface);
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.findViewById(R.id.adViewmain) instanceof AdView);

        App.clickText(main, R.string.quran_index);
        assertEquals(QuranIndex.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        App.clickText(main, R.string.favorites);
        assertEquals(Favorites.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        App.clickText(main, R.string.doaa);
        assertEquals(DoaaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
