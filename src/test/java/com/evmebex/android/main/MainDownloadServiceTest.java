/*
 * Checks DownloadService from the Intent extras "filepath" (a URL) and "md5" to a finished file.
 * The backend publishes 30 000 bytes. The service is started by Robolectric and the test polls
 * until a notification with ticker "下载完成" appears. The file it reads is
 * DownloadFileUtils.getDownloadDir plus the published name. One test then restarts with a wrong
 * md5 and expects the mismatch toast and the file removed. The other leaves a 10 000-byte partial
 * file before starting and expects the whole file as the result.
 */
package com.evmebex.android.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beldazo.backend.BackendServer;
import com.evmebex.android.download.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.common.download.DownloadFileUtils;

/**
 * The download service (started with a file's address and md5): it downloads the file into the app's
 * download folder and shows it done; a file whose md5 does not match is deleted.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class MainDownloadServiceTest {

    @After
    public void end() {
        // Each test starts its own BackendServer, so it is stopped after every test.
        BackendServer.stop();
    }

    /**
     * Polls at most 500 times, idling the main looper and sleeping 10 ms each time, so about 5 s
     * plus the checks. On timeout it returns without failing, which is why each call is followed
     * by an assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static String md5(byte[] data) throws Exception {
        // BigInteger(1, …) reads the digest as positive, and %032x pads to 32 hex digits. A digest
        // starting with byte 0x0a therefore gives "0a…" rather than losing the leading zero.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /**
     * The service reads its source URL from "filepath" and the expected digest from "md5".
     */
    private static Intent download(String url, String md5) {
        return new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("filepath", url).putExtra("md5", md5);
    }

    @Test
    public void aFileIsDownloadedAndShownDoneAndABadOneIsDeleted() throws Exception {
        BackendServer server = BackendServer.start();
        byte[] content = new byte[30_000];
        // The cast wraps, so bytes run 0…127, −128…−1 and repeat every 256 positions.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        String url = server.publish("/static/files/game-pack.zip", content, "application/zip");
        Application app = RuntimeEnvironment.getApplication();
        // The file name matches the last segment of the published path.
        File file = new File(DownloadFileUtils.getDownloadDir(app) + "game-pack.zip");

        // Flags 0 and start id 1; the second run below uses id 2 on a new service instance.
        Robolectric.buildService(DownloadService.class, download(url, md5(content))).create()
                .startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> done(nm));
        assertTrue("shown done", done(nm));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));

        // The good file is removed first, so the second run's mismatch applies to a file it
        // downloaded itself.
        file.delete();
        // The md5 of a single byte cannot match the 30 000-byte content, so the check must fail.
        Robolectric.buildService(DownloadService.class, download(url, md5(new byte[]{1}))).create()
                .startCommand(0, 2);
        waitFor(() -> "文件校验失败，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文件校验失败，请重新下载", ShadowToast.getTextOfLatestToast());
        // On a failed check the service deletes what it downloaded.
        assertFalse("the bad file is deleted", file.exists());
    }

    @Test
    public void aPartlyDownloadedFileIsWrittenWholeWhenTheServerSendsItAllAgain() throws Exception {
        BackendServer server = BackendServer.start();
        byte[] content = new byte[30_000];
        // A pattern other than the first test's, so a file left by that test would not pass this
        // one's md5.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
        String url = server.publish("/static/files/game-pack.zip", content, "application/zip");
        Application app = RuntimeEnvironment.getApplication();
        // an earlier download stopped after its first 10 000 bytes; the server answers the resume with the whole file
        File file = new File(DownloadFileUtils.getDownloadDir(app) + "game-pack.zip");
        // A 10 000-byte prefix is left where the service writes, as a stopped download would leave
        // it.
        Files.write(file.toPath(), Arrays.copyOf(content, 10_000));

        Robolectric.buildService(DownloadService.class, download(url, md5(content))).create()
                .startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> done(nm));
        assertTrue("shown done; toast: " + ShadowToast.getTextOfLatestToast(), done(nm));
        // The result must be exactly the content, not the 10 000 old bytes with 30 000 more
        // appended.
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    /**
     * Looks through every posted notification and true only if one has ticker text "下载完成".
     * tickerText is a CharSequence, so contentEquals is used.
     */
    private static boolean done(NotificationManager nm) {
        List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        for (Notification n : all) {
            if (n.tickerText != null && "下载完成".contentEquals(n.tickerText)) return true;
        }
        return false;
    }
}
