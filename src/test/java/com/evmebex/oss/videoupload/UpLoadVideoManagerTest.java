/*
 * Checks that the video upload manager sends a local file to the Qiniu store under the given key,
 * using an upload token from the in-process backend, and records that key for the logged-in user.
 * Setup starts the backend, creates a user and saves that user's login with a freshly issued
 * token. The callback appends every completion or error to the shared `heard` list.
 * `waitForAnswer` polls that list while running the main looper, and the assertions then read it.
 * The second test plants a cached token the store rejects and expects one error and no stored
 * file.
 */
package com.evmebex.oss.videoupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.UploadEndpoints;
import com.beldazo.qiniu.QiniuServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.lib.mmkv.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A video goes up to the video store with a token from the app's server, and its key is reported back to the server. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadVideoManagerTest {
    private BackendServer server;
    private Accounts.User user;
    /**
     * Each callback answer adds one line, so a size of 1 means exactly one completion or error
     * arrived.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void logIn() {
        server = BackendServer.start();
        user = server.accounts().create("+8613800005555");
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "up", token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        // Clears any cached upload token, such as the one the second test plants, so a test never
        // inherits it.
        SPHelper.write("cacheToken", "");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private final VideoCallback callback = new VideoCallback() {
        @Override
        public void onPublishProgress(String key, double percent) {
        }

        @Override
        public void onPublishComplete(String key, String hash) {
            heard.add("done " + key + " " + hash);
        }

        @Override
        public void onPublishError(int code, String message) {
            heard.add("error " + message);
        }
    };

    /**
     * Polls at most 200 rounds of 25 ms (about 5 s) and stops at the first answer; idling the main
     * looper runs whatever has been posted to it, which Robolectric does not do on its own.
     */
    private void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void aVideoIsUploadedWithTheServersTokenAndItsKeyIsRecordedForTheUser() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        // 300,000 bytes filled with i cast to a byte (0..255 repeating), so a truncated, padded or
        // reordered upload fails the byte-for-byte comparison below.
        byte[] bytes = new byte[300_000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(video.toPath(), bytes);

        UpLoadVideoManager.getInstance().uploadVideo("moments/clip1.mp4", video.getPath(), callback);
        waitForAnswer();

        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("done moments/clip1.mp4 "));
        assertArrayEquals(bytes, QiniuServer.get().file("moments/clip1.mp4"));
        assertEquals(List.of("moments/clip1.mp4"), server.module(UploadEndpoints.class).videosOf(user.id));
        // Once the upload has completed, the manager no longer reports a video task in progress.
        assertFalse(UpLoadVideoManager.getInstance().isTaskVideo());
    }

    @Test
    public void anUploadWithATokenTheStoreDoesNotKnowFails() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[1000]);
        // The cache time is set to the current service time, together with a token the store does
        // not know, so the manager finds a recently cached token.
        SPHelper.write("cacheTokenTime", com.evmebex.android.lib.utils.TimeManager.getInstance().getServiceTime());
        SPHelper.write("cacheToken", "qn-expired");

        UpLoadVideoManager.getInstance().uploadVideo("moments/clip2.mp4", video.getPath(), callback);
        waitForAnswer();

        // Exactly one answer, the error with the message 上传失败, and nothing stored under the key.
        assertEquals(List.of("error 上传失败"), heard);
        assertEquals(null, QiniuServer.get().file("moments/clip2.mp4"));
    }
}
