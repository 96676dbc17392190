/*
 * Checks DataManager's static helpers once the splash has loaded the app data: the doaa rows, the
 * SQL written for the meanings, splitting ayat into lines, reversing words and switching soura
 * names to another language. Each test first runs App.start, so tables such as quranAyatVector and
 * quranSouarArr are filled before any assertion reads them. Where text is split into lines, word
 * counts rather than exact strings are compared, so the checks hold wherever the breaks fall.
 */
package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.lorrono.operations.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Before
    public void startApp() throws Exception {
        App.start();
    }

    /**
     * Splitting text into lines keeps this token count, which is why the tests compare counts and
     * not strings.
     */
    static int words(String text) {
        return new StringTokenizer(text).countTokens();
    }

    @Test
    public void doaaScreenShowsTheDoaaSplitIntoLines() throws Exception {
        Activity doaa = App.open(new Intent(RuntimeEnvironment.getApplication(), DoaaActivity.class));
        ListView list = doaa.findViewById(R.id.doaa_listView);
        assertTrue(list.getCount() > 1);
        int shown = 0;
        // Summing the words of every row shows the split neither loses nor adds a word of the
        // doaa.
        for (int i = 0; i < list.getCount(); i++)
            shown += words((String) list.getItemAtPosition(i));
        assertEquals(words(DataManager.getDoaa()), shown);
    }

    @Test
    public void readMeaningDataWritesTheSqlOfEveryMeaning() throws Exception {
        DataManager.readMeaningData();
        // Seven lines are expected, one per meaning, and the last is the insert for soura 1, aya
        // 7.
        List<String> sql = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "myFile.txt").toPath());
        assertEquals(7, sql.size());
        assertTrue(sql.get(6).startsWith("INSERT INTO \"main\".\"meaning\" (\"_soura_id\",\"_aya_id\",\"_mean\") VALUES (1,7,'"));
    }

    @Test
    public void ayatHelpersWrapReverseAndFollowTheLanguage() {
        int inAyat = 0;
        for (String aya : DataManager.quranAyatVector)
            inAyat += words(aya);
        int inLines = 0;
        // With the argument 200 the ayat must come out as more than 100 lines that hold all of
        // their words.
        String[] lines = DataManager.getQuranAyatAsArray(200);
        for (String line : lines)
            inLines += words(line);
        assertEquals(inAyat, inLines);
        assertTrue(lines.length > 100);

        // Worked example: "one two three" gives "two one ", with the words reversed, each followed
        // by a space and the last word dropped.
        assertEquals("two one ", DataManager.shapeAya("one two three"));

        // getName follows the default locale, so it is restored in finally; once restored, the
        // same soura reads Al-Baqarah again, and later tests see English names.
        Locale before = Locale.getDefault();
        DataManager.changeLang("ar");
        try {
            assertEquals("\u0627\u0644\u0628\u0642\u0631\u0629", DataManager.quranSouarArr[1].getName());
        } finally {
            Locale.setDefault(before);
        }
        assertEquals("Al-Baqarah", DataManager.quranSouarArr[1].getName());
    }
}
