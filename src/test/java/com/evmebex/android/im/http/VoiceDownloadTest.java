/*
 * Checks that a voice message arriving over IM has its audio fetched into a local file. The
 * backend serves ten bytes at a published address, and a second account sends a message whose JSON
 * names that address. VoiceDownloader maps the address to the file the app should write. The test
 * polls until that file has the expected length, then compares the bytes.
 */
package com.evmebex.android.im.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A voice message another user sends: its audio file is fetched over HTTP into the app's cache as it comes in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class VoiceDownloadTest {

    // Stops the IM server and lets LoggedInStart.end undo the clock, handler and shared room state
    // of the start.
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aReceivedVoiceMessagesAudioIsDownloaded() throws Exception {
        // server() also advances the clock and installs the logging thread handler that end()
        // removes.
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        SecondClient me = new SecondClient(server, "+8613800013001", "小明");
        SecondClient other = new SecondClient(server, "+8613800013002", "阿青");
        // The app is signed in as me, so the message from other arrives as incoming.
        LoggedInStart.saveLogin(me.user);
        AppDriver app = LoggedInStart.start();
        // The message is sent only after the IM server sees me connected, so it is delivered while
        // the app listens.
        app.waitFor(() -> IMServer.connectedUser() == me.user.id, 10_000);

        // Only the count (10) and the exact bytes are checked.
        byte[] sound = {0x46, 0x46, 0x66, 1, 2, 3, 4, 5, 6, 7};
        String url = server.publish("voice/hello.aac", sound, "audio/aac");
        im.client(other.user.id).sendMessage(me.user.id, 4, "{\"remoteAACUrl\":\"" + url + "\",\"duration\":2}");
        // The expected file is derived from the URL alone, so the test can know it before any
        // download starts.
        File saved = VoiceDownloader.getInstance(RuntimeEnvironment.getApplication()).localFileFor(url);
        // Polling on length waits for the whole write; a file that exists but is half written
        // still fails.
        app.waitFor(() -> saved.length() == sound.length, 5_000);
        assertTrue(saved.getPath(), saved.exists());
        assertArrayEquals(sound, Files.readAllBytes(saved.toPath()));
    }
}
