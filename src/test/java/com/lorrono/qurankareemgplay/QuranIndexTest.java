/*
 * Checks, under Robolectric, the three index screens reached from the Quran index: the tab host
 * that holds them, the soura grid, the soura details list and the juz expandable list. Each test
 * sets up one activity and reads the rows its adapter builds. It then clicks a row and follows the
 * started intent through App.next and App.open into the reader. There it compares the reader's
 * first row or scroll position with what that row should open. Positions are zero-based
 * throughout, so position 1 is Al-Baqarah.
 */
package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorrono.operations.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceResourceNames.class)
public class QuranIndexTest {

    @Before
    public void startApp() throws Exception {
        // Runs before each test, so every activity below is set up only after App.start has
        // returned.
        App.start();
    }

    @Test
    public void quranIndexHasItsThreeTabs() {
        QuranIndex index = Robolectric.setupActivity(QuranIndex.class);
        TabHost tabs = index.getTabHost();
        // Each row holds a tab tag, the label shown on its indicator and the activity class named
        // by that tab's content intent.
        String[][] expected = {{"TAB1", "Souras", SouraIndex.class.getName()},
                {"TAB2", "Soura information", SouarDetailsIndex.class.getName()},
                {"TAB3", "Juz", JuzIndex.class.getName()}};
        for (String[] tab : expected) {
            // The ShadowTabHost finds the spec by its tag, and a second shadowOf exposes that
            // spec's indicator label and content intent.
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs).getSpecByTag(tab[0]));
            assertEquals(tab[1], spec.getIndicatorLabel());
            assertEquals(tab[2], spec.getContentAsIntent().getComponent().getClassName());
        }
    }

    @Test
    public void souraIndexShowsTheNamesAndOpensASoura() throws Exception {
        Activity index = Robolectric.setupActivity(SouraIndex.class);
        GridView grid = index.findViewById(R.id.myGrid);
        assertEquals(114, grid.getCount());
        // Position 113 is the last of the 114 souras, so its cell must read An-Nas.
        TextView name = (TextView) grid.getAdapter().getView(113, null, grid);
        assertEquals("An-Nas", name.getText().toString());

        // Clicking position 35 must start the reader on that soura, so the reader's first row must
        // be that soura's name row.
        grid.performItemClick(null, 35, 0);
        Activity reader = App.open(App.next(index));
        assertEquals(DisplayQuranTest.nameRow(35), DisplayQuranTest.row(reader, 0));
    }

    @Test
    public void souraDetailsShowPlaceAndAyatAndOpenASoura() throws Exception {
        Activity index = Robolectric.setupActivity(SouarDetailsIndex.class);
        ListView list = index.findViewById(R.id.souar_details_listView);
        assertEquals(114, list.getCount());
        View fatiha = list.getAdapter().getView(0, null, list);
        assertEquals("Soura Al-Fatihah", ((TextView) fatiha.findViewById(R.id.soura_title_row)).getText().toString());
        assertEquals("Makki - 7 Ayat", ((TextView) fatiha.findViewById(R.id.soura_detail_row)).getText().toString());
        View baqara = list.getAdapter().getView(1, null, list);
        // The count word is pinned per soura: 'Ayat' for the 7 of Al-Fatihah, 'Aya' for the 286 of
        // Al-Baqarah.
        assertEquals("Madani - 286 Aya", ((TextView) baqara.findViewById(R.id.soura_detail_row)).getText().toString());

        list.performItemClick(null, 1, 0);
        Activity reader = App.open(App.next(index));
        assertEquals(DisplayQuranTest.nameRow(1), DisplayQuranTest.row(reader, 0));
    }

    @Test
    public void juzIndexShowsThirtyJuzOfEightQuartersAndOpensAQuarter() throws Exception {
        Activity index = Robolectric.setupActivity(JuzIndex.class);
        ExpandableListView list = index.findViewById(R.id.juzExpListView);
        ExpandableListAdapter juz = list.getExpandableListAdapter();
        assertEquals(30, juz.getGroupCount());
        for (int i = 0; i < 30; i++)
            assertEquals(8, juz.getChildrenCount(i));
        // Group 1 is the second juz, so its header must read 'Juz 2'.
        assertEquals("Juz 2", ((TextView) juz.getGroupView(1, false, null, list)).getText().toString());
        View quarter = juz.getChildView(1, 2, false, null, list);
        // Child 2 of Juz 2 is its third quarter, the half mark of Hizb 3, which starts at aya 177
        // of Al-Baqarah; the leading space is part of the expected text.
        assertEquals(" 1/2 Hizb 3 - Al-Baqarah 177", ((TextView) quarter.findViewById(R.id.textView1)).getText().toString());
        HashSet<Integer> marks = new HashSet<Integer>();
        for (int q = 0; q < 4; q++) {
            ImageView mark = juz.getChildView(1, q, false, null, list).findViewById(R.id.childImage);
            // Each quarter's mark is a GradientDrawable whose fill colour must be fully opaque.
            int color = ((GradientDrawable) mark.getDrawable()).getColor().getDefaultColor();
            assertEquals(0xFF, Color.alpha(color));
            marks.add(color);
        }
        // The set drops repeats, so a size of 4 means each of the four quarter positions has its
        // own colour.
        assertEquals(4, marks.size());

        quarter.performClick();
        Intent intent = App.next(index);
        Activity reader = App.open(intent);
        assertEquals(DisplayQuranTest.nameRow(1), DisplayQuranTest.row(reader, 0));
        // Aya 177 is index 176, and the reader must scroll so that its first visible row is the
        // row DataManager.ayatIndexArr maps that aya to.
        assertEquals(DataManager.ayatIndexArr[176], ((ListView) reader.findViewById(R.id.displayQuranListView)).getFirstVisiblePosition());
    }
}
