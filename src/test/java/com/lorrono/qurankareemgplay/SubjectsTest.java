/*
 * Walks the topics screen from the main menu under Robolectric. A topic with subtopics replaces
 * the list in the same activity and changes the title, and back returns to the parent level. A
 * leaf topic opens the ayat screen, whose aya rows open the reader. The final steps check that
 * coming back from the ayat screen leaves the subjects list at its top level.
 */
package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {

    /**
     * Joins each item's text with '|' and no leading bar, so three rows give
     * 'Faith|Worship|Patience' and an empty list gives an empty string.
     */
    static String shown(ListView list) {
        String titles = "";
        for (int i = 0; i < list.getCount(); i++)
            titles += (i > 0 ? "|" : "") + list.getItemAtPosition(i);
        return titles;
    }

    @Test
    public void topicsOpenSubtopicsGoBackAndOpenTheAyatOfALeaf() throws Exception {
        Activity main = App.open(App.start());
        App.clickText(main, R.string.topics);
        Activity subjects = App.open(App.next(main));
        ListView list = subjects.findViewById(R.id.subjects_listView);
        assertEquals("Faith|Worship|Patience", shown(list));

        list.performItemClick(null, 0, 0);
        assertEquals("Oneness of Allah|The Last Day", shown(list));
        assertEquals("Faith", subjects.getTitle().toString());
        // Back pops one level inside the activity rather than finishing it, restoring both the
        // parent list and the default title.
        subjects.onBackPressed();
        assertEquals("Faith|Worship|Patience", shown(list));
        assertEquals(subjects.getString(R.string.title_activity_subjects), subjects.getTitle().toString());

        // Patience has no subtopics, so clicking it starts a new activity that carries the topic
        // name as TITLE.
        list.performItemClick(null, 2, 0);
        Intent ayatIntent = App.next(subjects);
        assertEquals("Patience", ayatIntent.getStringExtra("TITLE"));
        Activity ayat = App.open(ayatIntent);
        ExpandableListAdapter groups = ((ExpandableListView) ayat.findViewById(R.id.ayatSubjectExpListView)).getExpandableListAdapter();
        assertEquals(3, groups.getGroupCount());
        TextView group = groups.getGroupView(2, false, null, null).findViewById(R.id.subjectTextView);
        assertEquals("Al-'Asr", group.getText().toString());
        assertEquals(3, groups.getChildrenCount(2));

        // the last aya of al-Asr opens the reader at that aya
        groups.getChildView(2, 2, true, null, null).performClick();
        Intent reader = App.next(ayat);
        // Both extras are zero-based: Al-'Asr is soura 103 with three ayat, so its last aya gives
        // SOURA 102 and AYA 2.
        assertEquals(102, reader.getIntExtra("SOURA", -1));
        assertEquals(2, reader.getIntExtra("AYA", -1));
        Activity quran = App.open(reader);
        assertEquals(DisplayQuranTest.nameRow(102), DisplayQuranTest.row(quran, 0));

        ayat.onBackPressed();
        // The same list, still at its top level, must again open the subtopics of Faith.
        list.performItemClick(null, 0, 0);
        assertEquals("Oneness of Allah|The Last Day", shown(list));
    }
}
