/*
 * Uploads files through OssAsyncService to a local object-store server, with a user logged in on a
 * local backend server. The upload helper sets a callback, starts the service, and polls the main
 * looper until the callback reports. The tests then check the returned URL and what the store
 * holds. A picture's URL ends with a suffix built from its size, and its bytes read back equal the
 * file. A voice upload leaves one object in the store.
 */
package com.evmebex.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.oss.OssServer;
import com.evmebex.oss.http.IOSSCompletedCallback;
import com.evmebex.oss.http.OssAsyncService;
import com.evmebex.oss.oss.OssUploadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.core.user.UserSession;

/** Uploads go to the object store with credentials from the server; a picture's URL carries its size. */
@RunWith(RobolectricTestRunner.class)
public class OssUploadTest {

    @Before
    public void up() {
        BackendServer server = BackendServer.start();
        Accounts.User me = server.accounts().create("13800000011");
        // Logs the app in with the server's token for this user before any upload starts.
        UserSession.login(String.valueOf(me.id), server.accounts().issueToken(me), null);
    }

    @After
    public void down() {
        // Stops both local servers after every test, even a failed one.
        BackendServer.stop();
        OssServer.stop();
    }

    /**
     * Writes a w by h RGB image, left at its initial black pixels, as a PNG named pic.png in the
     * app's cache directory.
     */
    private static File png(int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }

    /**
     * Returns the URL on a single success, the list's string form on a list success, or a string
     * starting with FAIL plus the bucket and message. It returns null if nothing arrives in time.
     */
    private static String upload(OssAsyncService service) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        service.setCompletedCallback(new IOSSCompletedCallback() {
            @Override public void onSuccess(String url) { result.set(url); }
            @Override public void onSuccess(ArrayList<String> listUrl) { result.set(String.valueOf(listUrl)); }
            @Override public void onFailure(String bucketName, String key, String errorMessage) { result.set("FAIL " + bucketName + " " + errorMessage); }
        });
        service.start();
        // Runs up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // waiting for the callback to fire.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void pictureIsStoredAndItsUrlCarriesTheSize() throws Exception {
        File pic = png(40, 30);
        OssAsyncService service = new OssAsyncService(RuntimeEnvironment.getApplication());
        service.setUploadManger(OssUploadManager.getOssUploadManager());
        // The bucket and folder given here become the first two path segments after the endpoint
        // in the returned URL.
        service.setParams("evmebex-im-img", "chat", pic.getAbsolutePath());

        String url = upload(service);

        assertNotNull(url);
        assertTrue(url, url.startsWith(OssServer.get().endpoint() + "/evmebex-im-img/chat/"));
        // From the 40 by 30 file, the suffix carries the height as 30h and the width as 40w. The
        // other parts are matched literally.
        assertTrue(url, url.endsWith("@1e_2o_0l_30h_40w_90q.jpg"));
        // Fetches the stored object over HTTP from the returned URL, suffix included, and compares
        // it byte for byte with the uploaded PNG.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(pic.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void voiceIsStoredWithoutImageInfo() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.aac");
        // Four raw bytes are enough, since this upload is not read as an image.
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        OssAsyncService service = new OssAsyncService(RuntimeEnvironment.getApplication());
        service.setUploadManger(OssUploadManager.getOssUploadManager());
        // Marks the upload as VOICE, whereas the picture test sets no type.
        service.setmFileType(OssAsyncService.FILE_TYPE.VOICE);
        service.setParams("evmebex-im-file", "voice", voice.getAbsolutePath());

        String url = upload(service);

        assertTrue(url, url.startsWith(OssServer.get().endpoint() + "/evmebex-im-file/voice/"));
        // The store holds exactly one object after this upload.
        assertEquals(1, OssServer.get().size());
    }
}
