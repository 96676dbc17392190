package com.lorrono.qurankareemgplay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: the splash loads the data and opens the main menu,
 * whose title and buttons are printed. Left out of the test run; run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The splash hands on to the main menu, which is the activity opened here.
        Activity main = App.open(App.start());
        System.out.println(main.getTitle());
        print(main.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. Button extends TextView, so button labels print too. The
     * brackets keep empty texts visible.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println("[" + ((TextView) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
