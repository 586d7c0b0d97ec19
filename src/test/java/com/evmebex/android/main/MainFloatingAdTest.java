/*
 * Checks the splash ad flow, which needs two starts. The first start fetches the ad config, which
 * the backend was told to serve with a small PNG and a published page. The app caches both, and
 * the test waits for that. The second start, through app.restart(), should show the ad over
 * MainActivity with a skip text starting with "跳过" while the nav bar is hidden. The tests then
 * either skip it, expecting the fragment gone and the nav bar back, or tap it, expecting an
 * activity whose "webview_url" extra is the page.
 */
package com.evmebex.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.LoginEndpoints;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.fragment.FloatingAdvertisementFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import app.common.imagecache.ImageCacheUtils;
import app.modules.common.util.SplashConfigCache;

/**
 * The splash ad the server handed out on one start shows over the main screen on the next: it counts down
 * with its skip button; skipping shows the main screen, a tap opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class MainFloatingAdTest {
    // Both fields are set in the @Before method and shared by the tests.
    private AppDriver app;
    // The published page's address, which the tap test expects to see passed on as "webview_url".
    private String page;

    @Before
    public void startTwiceWithTheServersAd() throws Exception {
        // server() also moves the clock forward past any time an earlier test's app kept in its
        // statics.
        BackendServer server = LoggedInStart.server();
        // Cleared before the first start so an ad cached by an earlier test cannot show in its
        // place.
        SplashConfigCache.clear();
        Accounts.User user = server.accounts().create("+8613800002321");
        LoggedInStart.saveLogin(user);
        // A blank 40×80 RGB image, written out as PNG, serves as the ad's picture.
        BufferedImage img = new BufferedImage(40, 80, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        page = server.publish("/h5/event/12", "<html>event</html>".getBytes(), "text/html");
        server.module(LoginEndpoints.class).setSplash(server, 12, png.toByteArray(), page, 8);

        app = LoggedInStart.start();
        // The ad shows only on a later start, and only once its config and picture are both
        // cached, so the first start must reach that point.
        app.waitFor(() -> {
            V2SplashConfigEntity ad = SplashConfigCache.get();
            return ad != null && ImageCacheUtils.isCached(ad.getPic());
        }, 10_000);
        // The second start is the one expected to show the ad.
        app.restart().waitFor(() -> app.activity() instanceof MainActivity && adShown(), 10_000);
        assertTrue(app.describe(), adShown());
        // While the ad is up, the main screen's nav bar is GONE.
        assertEquals(View.GONE, app.find("v_nav_bar").getVisibility());
    }

    // True only when the skip view exists, is shown, and its text starts with "跳过". A countdown
    // text of that form is taken as the ad being up.
    private boolean adShown() {
        View skip = app.find("skip_text_tv");
        return skip != null && skip.isShown() && ((TextView) skip).getText().toString().startsWith("跳过");
    }

    @After
    public void end() {
        // Cleared again so the next test's first start does not inherit this ad.
        SplashConfigCache.clear();
        LoggedInStart.end();
    }

    @Test
    public void skippingTheAdShowsTheMainScreen() {
        app.tap("skip_text_tv");
        MainActivity main = (MainActivity) app.activity();
        // The fragment must be gone both by its tag and from the whole fragment list.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FloatingAdvertisementFragment"));
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertTrue("ad gone", !(f instanceof FloatingAdvertisementFragment));
        }
        assertEquals(View.VISIBLE, app.find("v_nav_bar").getVisibility());
        assertEquals(View.VISIBLE, app.find("home_tab").getVisibility());
    }

    @Test
    public void tappingTheAdOpensItsPage() {
        app.tap("click_area_iv");
        // The ad page may open in a new activity, so the wait is on whichever activity is in front
        // carrying the page as "webview_url".
        app.waitFor(() -> app.activity() != null && page.equals(app.activity().getIntent().getStringExtra("webview_url")), 5_000);
        assertEquals(app.describe(), page, app.activity().getIntent().getStringExtra("webview_url"));
    }
}
