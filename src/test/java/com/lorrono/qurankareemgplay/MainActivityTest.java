package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void clickText(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.findViewById(R.id.adViewmain) instanceof AdView);

        clickText(main, R.string.quran_index);
        assertEquals(QuranIndex.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickText(main, R.string.favorites);
        assertEquals(Favorites.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickText(main, R.string.doaa);
        assertEquals(DoaaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
