/*
 * Three tests each log in a new account, wait 2.5 s after start and open a page served by the
 * backend through the openWeb link, then act as the page's script would. The first follows the
 * rules link found in the page's HTML to add a title-bar button, then calls close through the
 * _dsbridge JavaScript interface and expects MainActivity back. The second asks for a share button
 * through a link and clicks it through to ShareActivity. The third registers an IM listener
 * through the bridge for one content type and expects an evaluated script that carries the system
 * message sent to it. After each test the IM server and the logged-in start are stopped.
 */
package com.evmebex.webview.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.WebPagesEndpoints;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.share.ShareActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web page the app opens from its link, served by the H5 server's stand-in on loopback. Robolectric's WebView runs
 * no script: the test does what the page's script does, through the bridges the app gives the page (a title
 * button, closing, offering a share, hearing IM messages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class WebPageBridgeTest {

    @After
    public void stop() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void aPageSetsItsTitleButtonByLinkAndClosesThroughTheJsApi() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007103");
        LoggedInStart.saveLogin(me);
        // the main screen handles its start intent 2 s after it shows; the link comes later
        AppDriver app = LoggedInStart.start().waitMillis(2_500);
        String page = server.url() + WebPagesEndpoints.SIGN_IN_PAGE.substring(1);
        app.link("evmebex://openWeb?result=" + Uri.encode("{\"url\":\"" + page + "\",\"title\":\"每日签到\"}"));
        app.waitFor(() -> app.activity() instanceof NoTitleWebViewActivity, 5_000);
        NoTitleWebViewActivity web = (NoTitleWebViewActivity) app.activity();
        app.waitFor(() -> !web.firstLoad, 5_000);
        WebView view = (WebView) web.getWebView().getView();
        // The last loaded URL must equal the page address from the link exactly, so the link's url
        // is loaded without changes.
        assertEquals(page, Shadows.shadowOf(view).getLastLoadedUrl());
        // The title passed in the link's JSON must show up among the screen's texts.
        assertTrue(app.describe(), app.texts().contains("每日签到"));
        String html;
        // The page's HTML is fetched directly from the backend, so the test can read the link its
        // script would follow.
        try (InputStream in = new URL(page).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }

        // the page's script follows its rules link: the app puts the button in the title bar
        Matcher link = Pattern.compile("href='([^']+)'").matcher(html);
        assertTrue(html, link.find());
        // true means the app handled the link itself rather than letting the WebView load it.
        assertTrue(web.getWebView().getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), link.group(1)));
        // follow() runs the queued title-bar change before the screen texts are read.
        app.follow();
        assertTrue(app.describe(), app.texts().contains("规则"));

        // its close button calls the JS API's close
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The arguments are the JS API method name and its JSON argument string; "{}" passes no
        // arguments.
        call.invoke(bridge, "close", "{}");
        // Closing finishes the web screen, which brings back the MainActivity underneath within 3
        // s.
        app.waitFor(() -> app.activity() instanceof MainActivity, 3_000);
        assertTrue(app.describe(), app.activity() instanceof MainActivity);
    }

    @Test
    public void aPageOffersItsShareInTheTitleBarWhichOpensTheShareSheet() {
        BackendServer server = LoggedInStart.server();
        LoggedInStart.saveLogin(server.accounts().create("+8613800007104"));
        AppDriver app = LoggedInStart.start().waitMillis(2_500);
        String page = server.url() + WebPagesEndpoints.RULES_PAGE.substring(1);
        app.link("evmebex://openWeb?result=" + Uri.encode("{\"url\":\"" + page + "\",\"title\":\"签到规则\"}"));
        app.waitFor(() -> app.activity() instanceof NoTitleWebViewActivity, 5_000);
        NoTitleWebViewActivity web = (NoTitleWebViewActivity) app.activity();

        // the page's script asks for the share button
        String share = "evmebex://showShareButton?result={\"title\":\"签到规则\",\"share_url\":\"" + page + "\"}";
        assertTrue(web.getWebView().getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), share));
        app.follow();
        // The share button is looked up by its "Share" key in the title bar, and it must be
        // visible after the link has been handled.
        ImageView button = web.getOrCreateRightImage("Share");
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        app.waitFor(() -> app.activity() instanceof ShareActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof ShareActivity);
    }

    @Test
    public void aPageHearsTheImMessagesOfTheTypesItListensFor() throws Exception {
        BackendServer server = LoggedInStart.server();
        IMServer.start();
        Accounts.User me = server.accounts().create("+8613800007105");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start().waitMillis(2_500);
        String page = server.url() + WebPagesEndpoints.RULES_PAGE.substring(1);
        app.link("evmebex://openWeb?result=" + Uri.encode("{\"url\":\"" + page + "\",\"title\":\"签到规则\"}"));
        // The test waits for both the web screen and the IM connection, so the message sent below
        // has a connection to arrive on.
        app.waitFor(() -> app.activity() instanceof NoTitleWebViewActivity && IMServer.connectedUser() == me.id, 10_000);
        WebView view = (WebView) ((NoTitleWebViewActivity) app.activity()).getWebView().getView();

        // the page's script listens for one content type of IM messages (a recharge result)
        Object bridge = Shadows.shadowOf(view).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // data.types lists the content types to hear, as strings.
        call.invoke(bridge, "listenIMMessage", "{\"data\":{\"types\":[\"31003\"]}}");
        // The system message's content type, "31003", matches the listened type, and its body
        // carries order 77003, which must appear in the script.
        IMServer.get().sendSystem(me.id, 10, 403, "31003", "{\"order_id\":\"77003\"}");
        // The app passes the message to the page by evaluating a script, not by loading a URL, so
        // the wait reads the last evaluated JavaScript until it mentions rechargeCMD.
        app.waitFor(() -> String.valueOf(Shadows.shadowOf(view).getLastEvaluatedJavascript()).contains("rechargeCMD"), 5_000);

        String script = Shadows.shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("rechargeCMD") && script.contains("77003"));
    }
}
