/*
 * Exercises the DisplayQuran reader: the rows it builds for a soura, moving between souras, the
 * saved last position, soura details, display settings, going to an aya and auto-scroll. Each test
 * starts the app first and then opens the reader with an intent whose extras pick what to show;
 * the helpers read rows back from its list view by position. A soura's rows run as its name row, a
 * fixed second row that souras 0 and 8 lack, the text rows, and then the next soura's name row,
 * which the last soura lacks.
 */
package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrono.operations.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.StringTokenizer;

@RunWith(RobolectricTestRunner.class)
public class DisplayQuranTest {

    @Before
    public void startApp() throws Exception {
        App.start();
    }

    /**
     * IndexType picks how the other extras are read, SOURA or GO_TO_AYA in these tests; the soura
     * goes in both Value and SOURA, and AYA is zero-based, so 254 is the aya a user types as 255.
     */
    static Intent reader(String indexType, int soura, int aya) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayQuran.class);
        intent.putExtra("IndexType", indexType);
        intent.putExtra("Value", soura);
        intent.putExtra("SOURA", soura);
        intent.putExtra("AYA", aya);
        return intent;
    }

    static DisplayQuran openSoura(int soura) throws Exception {
        return (DisplayQuran) App.open(reader("SOURA", soura, 0));
    }

    static String row(Activity reader, int position) {
        return (String) ((ListView) reader.findViewById(R.id.displayQuranListView)).getItemAtPosition(position);
    }

    static int rows(Activity reader) {
        return ((ListView) reader.findViewById(R.id.displayQuranListView)).getCount();
    }

    /**
     * The first row of a soura and the last row of the soura before it both take this form: the
     * name code followed by a fixed mark.
     */
    static String nameRow(int soura) {
        return DataManager.quranSouarArr[soura].getNameCode() + " \u3418";
    }

    @Test
    public void readerShowsASouraWithItsRowsAndMovesBetweenSouras() throws Exception {
        // Soura index 1 is the second soura; the title joins its name, juz and hizb with dashes.
        DisplayQuran reader = openSoura(1);
        assertEquals("Al-Baqarah-Juz 1-Hizb 1", reader.getTitle().toString());
        assertEquals(nameRow(1), row(reader, 0));
        assertEquals("\u3414", row(reader, 1));
        assertEquals(nameRow(2), row(reader, rows(reader) - 1));
        int words = 0;
        // Only rows 2 up to the one before the last hold text, so their word count must equal the
        // soura's stored word count.
        for (int i = 2; i < rows(reader) - 1; i++)
            words += new StringTokenizer(row(reader, i)).countTokens();
        assertEquals(DataManager.quranSouarArr[1].getWords(), words);

        reader.findViewById(R.id.nextSouraBtn).performClick();
        App.idle();
        assertEquals(nameRow(2), row(reader, 0));
        assertTrue(reader.getTitle().toString().startsWith("Ali 'Imran-Juz 3"));

        ListView list = reader.findViewById(R.id.displayQuranListView);
        // Clicking the last row, which names the next soura, moves on like the next button does.
        list.performItemClick(null, rows(reader) - 1, 0);
        App.idle();
        assertEquals(nameRow(3), row(reader, 0));

        reader.findViewById(R.id.prevSouraBtn).performClick();
        App.idle();
        assertEquals(nameRow(2), row(reader, 0));
    }

    @Test
    public void fatihaAndTawbaHaveNoBasmalaAndTheEndsDisableTheirButtons() throws Exception {
        DisplayQuran reader = openSoura(0);
        // Soura 0 has no fixed second row and its previous button is disabled; soura 8 also lacks
        // that row.
        assertNotEquals("\u3414", row(reader, 1));
        assertFalse(reader.findViewById(R.id.prevSouraBtn).isEnabled());
        assertTrue(reader.findViewById(R.id.nextSouraBtn).isEnabled());

        assertNotEquals("\u3414", row(openSoura(8), 1));

        reader = openSoura(113);
        // The last soura, index 113, keeps the fixed row but ends without a name row; its next
        // button is disabled, and a click on it still leaves soura 113 shown.
        assertEquals("\u3414", row(reader, 1));
        assertFalse(row(reader, rows(reader) - 1).endsWith("\u3418"));
        assertFalse(reader.findViewById(R.id.nextSouraBtn).isEnabled());
        reader.findViewById(R.id.nextSouraBtn).performClick();
        App.idle();
        assertEquals(nameRow(113), row(reader, 0));
    }

    @Test
    public void backSavesThePositionAndTheCentreButtonReopensIt() throws Exception {
        // GO_TO_AYA scrolls so that ayatIndexArr[254] is the first visible row.
        DisplayQuran reader = (DisplayQuran) App.open(reader("GO_TO_AYA", 1, 254));
        int first = ((ListView) reader.findViewById(R.id.displayQuranListView)).getFirstVisiblePosition();
        assertEquals(DataManager.ayatIndexArr[254], first);
        // Back stores the position, which the main menu's last-position entry turns back into the
        // SOURA and AYA extras; reopening that intent lands on the same first visible row.
        reader.onBackPressed();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        App.clickText(main, R.string.menu_last_pos);
        Intent intent = App.next(main);
        assertEquals(1, intent.getIntExtra("SOURA", -1));
        assertEquals(254, intent.getIntExtra("AYA", -1));
        DisplayQuran again = (DisplayQuran) App.open(intent);
        assertEquals(first, ((ListView) again.findViewById(R.id.displayQuranListView)).getFirstVisiblePosition());
    }

    @Test
    public void souraInformationShowsTheCurrentSoura() throws Exception {
        DisplayQuran reader = openSoura(1);
        // The details menu opens another screen for the current soura; soura index 1 is expected
        // to show order 87, 286 ayat, 6117 words and the Madina place.
        shadowOf(reader).clickMenuItem(R.id.soura_details);
        Activity info = App.open(App.next(reader));
        assertEquals("87", ((TextView) info.findViewById(R.id.orderTextView)).getText().toString());
        assertEquals("286", ((TextView) info.findViewById(R.id.ayatTextView)).getText().toString());
        assertEquals("6117", ((TextView) info.findViewById(R.id.wordsTextView)).getText().toString());
        assertEquals("" + DataManager.quranSouarArr[1].getCharacters(), ((TextView) info.findViewById(R.id.charTextView)).getText().toString());
        assertEquals(info.getString(R.string.madina_soura), ((TextView) info.findViewById(R.id.placeTextView)).getText().toString());
    }

    @Test
    public void displaySettingsChangeTheSizeAndTheReaderLaysItselfOutAgain() throws Exception {
        ActivityController<DisplayQuran> controller = Robolectric.buildActivity(DisplayQuran.class, reader("SOURA", 1, 0)).setup();
        App.idle();
        DisplayQuran reader = controller.get();
        shadowOf(reader).clickMenuItem(R.id.display_settings);
        Activity settings = App.open(App.next(reader));
        TextView preview = settings.findViewById(R.id.previewFont);
        SeekBar size = settings.findViewById(R.id.fontSeekBar);
        // Finds the x of progress 10 on the bar's track between its paddings; a touch down and up
        // there sets it as a drag would, and the settings screen shows that choice as a text size
        // of 35.
        float x = size.getPaddingLeft() + (size.getWidth() - size.getPaddingLeft() - size.getPaddingRight()) * 10f / size.getMax();
        size.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, size.getHeight() / 2f, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, size.getHeight() / 2f, 0));
        assertEquals(35f, preview.getTextSize(), 0.01);
        // Back saves the size as the setting string "35".
        settings.onBackPressed();
        assertEquals("35", DataManager.getSetting(DataManager.FONT_SIZE, ""));

        // Pausing and resuming the same reader makes it lay out its rows again with the new size;
        // child 2 is a text row, so it must show 35.
        controller.pause().resume();
        App.idle();
        ListView list = reader.findViewById(R.id.displayQuranListView);
        TextView line = list.getChildAt(2).findViewById(R.id.label);
        assertEquals(35f, line.getTextSize(), 0.01);
    }

    @Test
    public void readerGoToAyaMovesToTheAyaAndRefusesAWrongNumber() throws Exception {
        DisplayQuran reader = openSoura(1);
        // "0" is refused with the wrong-aya toast, while "255" is accepted without a toast and
        // moves to ayatIndexArr[254], so the latest toast is still the one from "0".
        for (String typed : new String[] {"0", "255"}) {
            shadowOf(reader).clickMenuItem(R.id.goto_aya);
            AlertDialog enter = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(enter).getView()).setText(typed);
            enter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            App.idle();
        }
        assertEquals(reader.getString(R.string.wrong_aya), ShadowToast.getTextOfLatestToast());
        assertEquals(DataManager.ayatIndexArr[254], ((ListView) reader.findViewById(R.id.displayQuranListView)).getFirstVisiblePosition());
    }

    @Test
    public void autoScrollBySpeedScrollsAtTheChosenSpeedAndKeepsIt() throws Exception {
        DisplayQuran reader = openSoura(1);
        ListView list = reader.findViewById(R.id.displayQuranListView);
        SeekBar speed = reader.findViewById(R.id.speedSeekBar);
        // The speed bar stays hidden until the auto-scroll button is pressed, and it starts at 0.
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.speedSeekBarLayout).getVisibility());
        reader.findViewById(R.id.autoScrollBtn).performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.speedSeekBarLayout).getVisibility());
        assertEquals(0, speed.getProgress());

        // The "-" and "+" buttons step by 10 and stop at 500: 490 goes to 480, three steps up
        // reach 500, and a fourth leaves it there.
        speed.setProgress(490);
        App.clickText(reader, "-");
        assertEquals(480, speed.getProgress());
        App.clickText(reader, "+");
        App.clickText(reader, "+");
        App.clickText(reader, "+");
        assertEquals(500, speed.getProgress());
        App.clickText(reader, "+");
        assertEquals(500, speed.getProgress());

        speed.setProgress(400);
        // Twenty seconds of main-looper time at speed 400 must scroll the list; at speed 0,
        // another twenty seconds must leave it where it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        int scrolled = list.getFirstVisiblePosition();
        assertTrue(scrolled > 0);
        speed.setProgress(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(scrolled, list.getFirstVisiblePosition());

        // A bar at 300 is saved on back as the setting "200", and the next reader's bar shows 300
        // again.
        speed.setProgress(300);
        reader.onBackPressed();
        assertEquals("200", DataManager.getSetting("autoScrollSpeed", ""));
        assertEquals(300, ((SeekBar) openSoura(2).findViewById(R.id.speedSeekBar)).getProgress());
    }
}
