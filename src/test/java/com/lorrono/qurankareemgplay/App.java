package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrono.operations.DataManager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

/** Drives the app as a user does: its splash loads the data, then its screens are opened and clicked. */
final class App {

    /** Starts the app from its launcher Activity and returns the intent the splash opened. */
    static Intent start() throws InterruptedException {
        // Resets the shared soura index, so each start begins from soura 0 whatever an earlier
        // test left there.
        DataManager.currentSoura = 0;
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // The splash loads the data on this thread. Joining it makes the loaded data and the
        // intent the splash started visible before returning.
        splash.thread.join();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Starts the Activity an intent names, lets its posted work run and returns it. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the paused main looper by 300 ms, running whatever was posted or delayed up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches ignoring case and on parts of the text, so only views whose
        // whole text equals the label are kept. Every match is cast to TextView.
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        // Exactly one view must carry the label, and the label is the failure message.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }

    static void clickText(Activity activity, int text) {
        clickText(activity, activity.getString(text));
    }
}
