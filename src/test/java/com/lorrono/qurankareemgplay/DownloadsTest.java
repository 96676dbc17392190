/*
 * Tests the reader's downloads of the meanings database and of a recitation against a local HTTP
 * server that stands in for the download site. The server answers each path from the files map,
 * giving 404 for any path not in it; while slow is set, it holds each response after its headers
 * until the release latch opens. Setup points the DOWNLOAD_URL setting at this server, so requests
 * land on paths such as /sitem5/meanings.sqlite. The tests answer the reader's confirmation, join
 * its downloaderThread, and then idle the main looper so that the results the thread posts reach
 * the screen.
 */
package com.lorrono.qurankareemgplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lorrono.database.DatabaseHelper;
import com.lorrono.database.DatabaseManager;
import com.lorrono.operations.DataManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The reader's downloads, from a site played by a local server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private HttpServer site;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /**
     * Opened in stopSite as well as by the cancel test, so a held response is released before the
     * server stops.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private boolean slow = false;

    @Before
    public void startSiteAndApp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                body = "not found".getBytes();
                // An unknown path answers 404, which the reader reports as file_not_found.
                exchange.sendResponseHeaders(404, body.length);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                // The headers, with the length, go out before the wait, so the cancel test can see
                // the progress dialog get its maximum while the body is still held.
                if (slow) {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // An interrupted handler returns without writing a body.
                        return;
                    }
                }
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        App.start();
        // The app fills the two %s slots: the file map's keys show m5 for the meanings file and m1
        // for the recitation, followed by the file name.
        DataManager.setSetting("DOWNLOAD_URL", "http://127.0.0.1:" + site.getAddress().getPort() + "/site%s/%s");
    }

    @After
    public void stopSite() {
        // Releasing the latch first lets any held handler finish; stop(0) then closes the server
        // without a delay.
        release.countDown();
        site.stop(0);
    }

    /**
     * Builds a small meanings database and returns its bytes for the server: soura 1 has two ayat,
     * the second with the meaning '1', and soura 2 has one; the expected list shows aya 2 with aya
     * 1's text.
     */
    private static byte[] meaningsDatabase() throws Exception {
        File file = File.createTempFile("meanings", ".sqlite");
        // Deleting the empty temp file lets openOrCreateDatabase create a fresh database at that
        // path.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE meaning (_soura_id INTEGER, _aya_id INTEGER, _mean TEXT, _en_trans TEXT)");
        db.execSQL("INSERT INTO meaning VALUES (1, 1, 'first meaning', 'In the name of Allah')");
        db.execSQL("INSERT INTO meaning VALUES (1, 2, '1', 'All praise is for Allah')");
        db.execSQL("INSERT INTO meaning VALUES (2, 1, 'second soura', 'Alif Lam Mim')");
        db.close();
        return Files.readAllBytes(file.toPath());
    }

    /** Answers Yes to the confirmation, waits for the download and lets its messages reach the reader. */
    private static void download(DisplayQuran reader) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        ((Thread) ReflectionHelpers.getField(reader, "downloaderThread")).join(10000);
        App.idle();
    }

    private static String[] shownList() {
        // Meaning and translation lists appear as an AlertDialog whose view is a ListView; each
        // row is read back as a string.
        ListView list = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        String[] rows = new String[list.getCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = (String) list.getItemAtPosition(i);
        return rows;
    }

    @Test
    public void meaningDownloadsTheDatabaseThenMeaningAndTranslationOpenAtOnce() throws Exception {
        // For soura index 0 the meanings file is fetched and saved under DatabaseHelper.DB_PATH,
        // then listed as numbered meanings; afterwards the translation menu and
        // DatabaseManager.getMean read the same file with no new confirmation.
        files.put("/sitem5/meanings.sqlite", meaningsDatabase());
        DisplayQuran reader = DisplayQuranTest.openSoura(0);
        shadowOf(reader).clickMenuItem(R.id.soura_meaning);
        assertEquals(reader.getString(R.string.connect_to_internet), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        download(reader);
        assertTrue(new File(DatabaseHelper.DB_PATH, "meanings.sqlite").exists());
        assertEquals("1. first meaning|2. first meaning", String.join("|", shownList()));

        shadowOf(reader).clickMenuItem(R.id.soura_translation);
        assertEquals("In the name of Allah|All praise is for Allah", String.join("|", shownList()));
        assertEquals("second soura", DatabaseManager.getMean(2, 1));
    }

    @Test
    public void downloadErrorsAreToldAndCancelStopsTheDownload() throws Exception {
        DisplayQuran reader = DisplayQuranTest.openSoura(0);
        shadowOf(reader).clickMenuItem(R.id.soura_meaning);
        // With no file in the map the server answers 404.
        download(reader);
        assertEquals(reader.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());

        // A URL with a scheme Java cannot open gives bad_url_msg.
        DataManager.setSetting("DOWNLOAD_URL", "nothing://%s/%s");
        shadowOf(reader).clickMenuItem(R.id.soura_meaning);
        download(reader);
        assertEquals(reader.getString(R.string.bad_url_msg), ShadowToast.getTextOfLatestToast());

        int port = site.getAddress().getPort();
        // The stopped server's port stays in the URL, so the connection is refused, giving
        // network_error, and after these failures the database is not open.
        site.stop(0);
        DataManager.setSetting("DOWNLOAD_URL", "http://127.0.0.1:" + port + "/site%s/%s");
        shadowOf(reader).clickMenuItem(R.id.soura_meaning);
        download(reader);
        assertEquals(reader.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(DatabaseManager.isDBOpened());
    }

    @Test
    public void cancellingTheProgressDialogStopsTheDownload() throws Exception {
        // With slow set the body is held until release opens, so the download is still running
        // when the dialog is cancelled.
        slow = true;
        files.put("/sitem5/meanings.sqlite", new byte[50000]);
        DisplayQuran reader = DisplayQuranTest.openSoura(0);
        shadowOf(reader).clickMenuItem(R.id.soura_meaning);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog progress = null;
        // Polls for up to 500 rounds of 10 ms, about five seconds, until a progress dialog is
        // showing with a maximum set, so the download has truly started.
        for (int i = 0; i < 500 && (progress == null || !progress.isShowing() || ((ProgressDialog) progress).getMax() == 0); i++) {
            Thread.sleep(10);
            App.idle();
            progress = ShadowDialog.getLatestDialog();
        }
        // The canceled toast must appear before the body is released; the thread is then joined
        // and the partial file must be gone.
        progress.cancel();
        App.idle();
        assertEquals(reader.getString(R.string.user_message_download_canceled), ShadowToast.getTextOfLatestToast());
        release.countDown();
        ((Thread) ReflectionHelpers.getField(reader, "downloaderThread")).join(10000);
        assertFalse(new File(DatabaseHelper.DB_PATH, "meanings.sqlite").exists());
    }

    @Test
    public void playDownloadsTheRecitationThenPlaysPausesSeeksAndScrolls() throws Exception {
        // The recitation of soura index 1 is served as 2.mp3 and saved under
        // aesqurankareem/mashary on external storage; ShadowMediaPlayer is told that path lasts
        // 3,600,000 ms so the player can prepare and play it.
        files.put("/sitem1/2.mp3", new byte[20000]);
        File mp3 = new File(Environment.getExternalStorageDirectory(), "aesqurankareem/mashary/2.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ActivityController<DisplayQuran> controller = Robolectric.buildActivity(DisplayQuran.class, DisplayQuranTest.reader("SOURA", 1, 0)).setup();
        App.idle();
        DisplayQuran reader = controller.get();
        ImageButton play = reader.findViewById(R.id.playAudioBtn);
        play.performClick();
        download(reader);
        assertTrue(mp3.exists());
        MediaPlayer player = ReflectionHelpers.getField(reader, "player");
        assertTrue(player.isPlaying());
        // The play button's icon follows the player: pause while playing, play once paused.
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // "Play audio" on the row where aya 40 starts
        ListView list = reader.findViewById(R.id.displayQuranListView);
        // The aya is looked up with row - 1, so the test takes list positions as ayatIndexArr rows
        // shifted by one; item 3 of the row's choice dialog starts playback.
        int row = DataManager.ayatIndexArr[39] + 1;
        list.performItemClick(null, row, 0);
        ListView choices = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        choices.performItemClick(null, 3, 0);
        App.idle();
        int aya = DataManager.getAyaOfIndex(row - 1);
        assertTrue(player.isPlaying());
        // Playing from an aya seeks to that aya's start in the soura's durations, within one
        // second.
        assertEquals((int) DataManager.quranSouarArr[1].durations.get(aya), player.getCurrentPosition(), 1000);

        // After 60 seconds of looper time the loop finds the last aya whose start is below the
        // player's position; that aya must be past the chosen one, and its ayatIndexArr row must
        // be the first visible.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        int position = player.getCurrentPosition();
        int recited = 0;
        while (recited + 1 < DataManager.ayatIndexArr.length && DataManager.quranSouarArr[1].durations.get(recited + 1) < position)
            recited++;
        assertTrue(recited > aya);
        assertEquals(DataManager.ayatIndexArr[recited], list.getFirstVisiblePosition());

        // turning the screen lets the old reader's player go
        controller.recreate();
        // Recreating the activity must release the old reader's player, leaving its shadow in the
        // END state.
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
    }
}
