/*
 * Runs DownloadRingtoneTask against an HTTP server on loopback instead of the bundled sounds.
 * Under /tones/ the server answers with the bytes held in served for the exact path, or with 404.
 * Under /cut/ it sends two of five bytes and then breaks off. The tests check that a file name
 * with a space is fetched, stored and set as the ringtone. They also check that a refused
 * connection, a 404 and a cut body each show dwld_error, leave no file or default, and do not
 * block a later good fetch.
 */
package com.ringtonesound.loud.ringtone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DownloadRingtoneTask;

/** Fetches tones from a server on loopback that serves the files put in {@code served}. */
@RunWith(RobolectricTestRunner.class)
public class WebToneTest {
    private static final byte[] TONE = {1, 2, 3, 4, 5};
    /**
     * A concurrent map, because the server's handler thread reads it while the test thread writes
     * to it.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 takes any free port; prefix() reads the port that was chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tones/", exchange -> {
            // getPath decodes percent escapes, so a request for my%20tone.mp3 finds the key with
            // the space.
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body, which is used for the 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.createContext("/cut/", exchange -> {
            // A length of 0 starts a chunked body of unknown size. Throwing after two bytes ends
            // the exchange before the body is finished, so the reader sees a broken stream.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(TONE, 0, 2);
            exchange.getResponseBody().flush();
            throw new IOException("connection cut");
        });
        server.start();
        activity = AppRun.start();
    }

    @After
    public void stop() {
        // Stopping with no delay frees the port before the next test.
        server.stop(0);
    }

    private void fetch(String sourceUrl) {
        // The request path shows the task fetching sourceUrl followed by the file name.
        new DownloadRingtoneTask("my tone.mp3", "My tone", sourceUrl, RingtoneManager.TYPE_RINGTONE, activity).execute();
        shadowOf(getMainLooper()).idle();
        // The dialog must be gone after a success and after a failure alike.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private String prefix() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/tones/";
    }

    private File saved() {
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/my tone.mp3");
    }

    private void assertFetchedAndSet() throws Exception {
        assertArrayEquals(TONE, Files.readAllBytes(saved().toPath()));
        Uri media = MediaStore.Audio.Media.getContentUriForPath(saved().getAbsolutePath());
        try (Cursor c = activity.getContentResolver().query(media, new String[]{"_id"}, "_data=?",
                new String[]{saved().getAbsolutePath()}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(ContentUris.withAppendedId(media, c.getLong(0)),
                    RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        }
        assertEquals("My tone is set as your ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fetchesANameWithASpaceAndSetsIt() throws Exception {
        served.put("/tones/my tone.mp3", TONE);
        fetch(prefix());
        assertFetchedAndSet();
    }

    @Test
    public void aFailedFetchSetsNothingAndLeavesNothingForTheNextTry() throws Exception {
        int closedPort;
        // Binding a socket and then closing it yields a port with no listener, so the fetch is
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        fetch("http://127.0.0.1:" + closedPort + "/tones/");
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());

        // The server is up but serves nothing yet, so this fetch gets a 404.
        fetch(prefix());
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
        assertFalse(saved().exists());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/cut/");
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());

        // A tap reuses an existing file, so a partial file left by the cut would be kept instead
        // of fetching. Reading all five bytes shows that none was left.
        served.put("/tones/my tone.mp3", TONE);
        fetch(prefix());
        assertFetchedAndSet();
    }
}
