/*
 * Opens the sign-in H5 page through an openWeb deep link, then acts as the page's script would by
 * handing a selectImage URL straight to the WebViewClient. The photo picker opens over the photos
 * that DevicePhotos.put placed, the first row is clicked, and the test waits for the WebView to
 * load a javascript: URL that calls the named callback. That URL's argument must point at the
 * object store, and the bytes downloaded from it must equal taken[1]. list and first find the
 * picker's ListView by walking the window's view tree.
 */
package com.evmebex.webview.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.WebPagesEndpoints;
import com.beldazo.oss.OssServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.event.DevicePhotos;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * An H5 page asks for a picture (its script follows the selectImage link with its callback's name): the user picks a
 * photo of the phone's, the app uploads it to the object store and hands its address to the page's callback.
 * Robolectric's WebView runs no script: the test does what the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class H5AvatarTest {
    @After
    public void stop() {
        LoggedInStart.end();
    }

    @Test
    public void aPickedPhotoIsUploadedAndItsAddressGoesToThePage() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800007305");
        LoggedInStart.saveLogin(me);
        // The photos are placed before the app starts. The end of the test compares against
        // taken[1] as the newest photo after clicking row 0, so it relies on the picker listing
        // the newest photo first.
        File[] taken = DevicePhotos.put();
        AppDriver app = LoggedInStart.start();
        // The endpoint path loses its leading character before it is appended to server.url(), so
        // the two join with a single separator.
        String page = server.url() + WebPagesEndpoints.SIGN_IN_PAGE.substring(1);
        // The result parameter is a URL-encoded JSON object that carries the page address and the
        // title to show.
        app.link("evmebex://openWeb?result=" + Uri.encode("{\"url\":\"" + page + "\",\"title\":\"每日签到\"}"));
        app.waitFor(() -> app.activity() instanceof NoTitleWebViewActivity, 5_000);
        NoTitleWebViewActivity web = (NoTitleWebViewActivity) app.activity();
        // firstLoad turning false is taken to mean the page has loaded, and only then is the view
        // read and the script's request imitated.
        app.waitFor(() -> !web.firstLoad, 5_000);
        WebView view = (WebView) web.getWebView().getView();

        // A direct call to shouldOverrideUrlLoading is how a link followed by the page reaches the
        // app; the callback name onAvatar in result is the function the app later calls.
        web.getWebView().getWebViewClient().shouldOverrideUrlLoading(web.getWebView(),
                "evmebex://selectImage?result=" + Uri.encode("{\"callback\":\"onAvatar\"}"));
        // Waiting for the activity alone is not enough, because row 0 can only be clicked once the
        // list has an adapter.
        app.waitFor(() -> app.activity() instanceof PictureSelectorActivity && list(app.activity()).getAdapter() != null, 5_000);
        assertTrue(app.describe(), app.activity() instanceof PictureSelectorActivity);
        Activity picker = app.activity();
        ListView photos = list(picker);
        // The view built from adapter position 0 is passed with position 0 and id 0, which acts as
        // a tap on the first row.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        // Picking a photo must finish the picker at once; the picker's result code goes into the
        // failure message.
        assertTrue(app.describe() + shadowOf(picker).getResultCode(), picker.isFinishing());
        app.follow();
        // The upload runs asynchronously, so the test waits up to 10 s. String.valueOf turns a
        // null last URL into "null", so the check doesn't throw before anything has loaded.
        app.waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith("javascript:onAvatar('"), 10_000);

        String js = String.valueOf(shadowOf(view).getLastLoadedUrl());
        assertTrue(js, js.startsWith("javascript:onAvatar('" + OssServer.get().endpoint()));
        // Removes the prefix and the last two characters, the closing quote and parenthesis. For
        // example, "javascript:onAvatar('X')" yields X, the uploaded file's address.
        String url = js.substring("javascript:onAvatar('".length(), js.length() - 2);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals("the newest photo in the object store", Files.readAllBytes(taken[1].toPath()), in.readAllBytes());
        }
    }

    // The search starts at the decor view, so the whole window is covered, including views outside
    // the content area.
    private static ListView list(Activity activity) {
        return first(activity.getWindow().getDecorView());
    }

    // Searches depth first in child order and returns the view itself if it is a ListView, so an
    // outer ListView wins over nested ones; returns null when none is found.
    private static ListView first(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = first(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
