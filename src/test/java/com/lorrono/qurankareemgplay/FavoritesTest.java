/*
 * Tests adding ayat to favorites from the reader, and the Favorites screen that lists, opens,
 * selects and deletes them. Favorites are keyed by soura-aya strings such as "1-254", with a
 * display name as the value, and they survive a fresh App.start. saveAs completes the name dialog
 * the reader proposes; menu reads the screen's options menu by reflection so its item titles and
 * enabled states can be checked.
 */
package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrono.operations.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void startApp() throws Exception {
        App.start();
    }

    /** Saves the dialog that proposes a name, after typing a name in it. */
    static void saveAs(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // A null name keeps the proposed text; an empty string is typed as it is and, as the first
        // test shows, still saves the item.
        if (name != null)
            input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    static Activity favorites() throws Exception {
        return App.open(new Intent(RuntimeEnvironment.getApplication(), Favorites.class));
    }

    /** The options menu the window made for the screen. */
    static Menu menu(Activity screen) {
        return ReflectionHelpers.getField(screen, "menu");
    }

    @Test
    public void addToFavoritesSavesTheAyaOnceAndKeepsItForTheNextStart() throws Exception {
        DisplayQuran reader = DisplayQuranTest.openSoura(1);
        // as on a newer platform, which refuses files readable by every app
        reader.getApplicationInfo().targetSdkVersion = 24;
        shadowOf(reader).clickMenuItem(R.id.add_to_favorites);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int first = DataManager.getAyaOfIndex(1);
        // The proposed name is the soura name plus the one-based number of the first aya shown,
        // while the stored key uses the zero-based aya, as in "1-" + first.
        assertEquals("Al-Baqarah " + (first + 1), ((EditText) shadowOf(dialog).getView()).getText().toString());
        saveAs("");
        assertEquals(reader.getString(R.string.item_added), ShadowToast.getTextOfLatestToast());

        shadowOf(reader).clickMenuItem(R.id.add_to_favorites);
        // A second add of the same aya is refused with item_exist.
        assertEquals(reader.getString(R.string.item_exist), ShadowToast.getTextOfLatestToast());

        // the first item of an aya's dialog
        ListView list = reader.findViewById(R.id.displayQuranListView);
        list.performItemClick(null, DataManager.ayatIndexArr[39] + 1, 0);
        ((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, 0, 0);
        // Item 0 of an aya's dialog adds that aya; its key is found by looking up the clicked row
        // minus one.
        int aya = DataManager.getAyaOfIndex(DataManager.ayatIndexArr[39]);
        saveAs("Patience");

        // Starting again reloads the favorites, so exactly two entries must come back, each with
        // its name.
        App.start();
        assertTrue(DataManager.isFavItemExist("1-" + first));
        assertEquals("Patience", DataManager.getFavValues()[Arrays.asList(DataManager.getFavKeys()).indexOf("1-" + aya)]);
        assertEquals(2, DataManager.getFavKeys().length);
    }

    @Test
    public void favoritesListOpensSelectsAndDeletes() throws Exception {
        DataManager.addToFavorites("1-254", "Ayat al-Kursi");
        DataManager.addToFavorites("111-0", "Al-Ikhlas 1");
        Activity screen = favorites();
        ListView list = screen.findViewById(R.id.favorites_listView);
        assertEquals(2, list.getCount());
        // The test does not rely on list order: kursi is the position of the row holding that
        // name.
        int kursi = list.getItemAtPosition(0).equals("Ayat al-Kursi") ? 0 : 1;

        // Clicking an entry opens the reader at its soura and zero-based aya from the key.
        list.performItemClick(list.getChildAt(kursi), kursi, 0);
        Intent reader = App.next(screen);
        assertEquals(1, reader.getIntExtra("SOURA", -1));
        assertEquals(254, reader.getIntExtra("AYA", -1));

        // Deleting with nothing checked gives select_item.
        shadowOf(screen).clickMenuItem(R.id.delete_selected);
        assertEquals(screen.getString(R.string.select_item), ShadowToast.getTextOfLatestToast());

        // select_all toggles: the first click checks every row and retitles menu item 0 to
        // deselect_all, and the second unchecks them.
        shadowOf(screen).clickMenuItem(R.id.select_all);
        App.idle();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        assertEquals(screen.getString(R.string.deselect_all), menu(screen).getItem(0).getTitle().toString());
        shadowOf(screen).clickMenuItem(R.id.select_all);
        App.idle();
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());

        list.getChildAt(kursi).findViewById(R.id.checkbox).performClick();
        shadowOf(screen).clickMenuItem(R.id.delete_selected);
        assertEquals(screen.getString(R.string.item_deleted), ShadowToast.getTextOfLatestToast());
        App.idle();
        // Deleting removes the row from the list and its key from storage.
        assertEquals(1, list.getCount());
        assertEquals("Al-Ikhlas 1", list.getItemAtPosition(0));
        assertFalse(DataManager.isFavItemExist("1-254"));
    }

    @Test
    public void emptyFavoritesShowTheEmptyTextAndTurnTheMenuOff() throws Exception {
        Activity screen = favorites();
        // With no favorites the empty text shows and both menu items are disabled.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noItemsTextView).getVisibility());
        Menu menu = menu(screen);
        assertFalse(menu.findItem(R.id.select_all).isEnabled());
        assertFalse(menu.findItem(R.id.delete_selected).isEnabled());
    }
}
