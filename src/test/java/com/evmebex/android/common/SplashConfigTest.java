package com.evmebex.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.LoginEndpoints;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.modules.common.main.presenter.SplashPresenterImpl;
import app.modules.common.util.SplashConfigCache;
import app.modules.common.util.SplashImageCache;

/**
 * The splash screen's loads: the ad the server hands out is kept with its picture for the next
 * start (where the main screen shows it); an ad the server withdraws is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Emptied before each test so an ad stored by an earlier test cannot satisfy the first
        // wait.
        SplashConfigCache.clear();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Polls up to 300 rounds of 10 ms, about 3 s, idling the main looper each round so callbacks
     * posted to it run; the condition is asserted once more at the end.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("not done in time", done.getAsBoolean());
    }

    @Test
    public void theServersAdIsKeptWithItsPictureAndDroppedWhenWithdrawn() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        server.module(LoginEndpoints.class).setSplash(server, 7, png, "https://example.org/event", 3);

        new SplashPresenterImpl().loadSplash(1080, 1800);
        waitFor(() -> SplashConfigCache.get() != null);
        V2SplashConfigEntity ad = SplashConfigCache.get();
        assertEquals("7", ad.getId());
        assertEquals("https://example.org/event", ad.getUrl());
        assertEquals(3, ad.getShow_time());
        // The picture arrives apart from the config, so it gets its own wait.
        waitFor(() -> SplashImageCache.getLocalPath(RuntimeEnvironment.getApplication(), ad.getPic(), false) != null);
        File picture = new File(SplashImageCache.getLocalPath(RuntimeEnvironment.getApplication(), ad.getPic(), false));
        assertEquals(png.length, Files.readAllBytes(picture.toPath()).length);

        server.module(LoginEndpoints.class).clearSplash();
        new SplashPresenterImpl().loadSplash(1080, 1800);
        // Clearing on the server leads the next load to remove the stored ad, which the wait polls
        // for.
        waitFor(() -> SplashConfigCache.get() == null);
        assertNull(SplashConfigCache.get());
    }
}
