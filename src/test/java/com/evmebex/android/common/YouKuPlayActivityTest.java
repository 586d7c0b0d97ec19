/*
 * Opens the video web page activity directly with an intent and checks that the page's URL is
 * loaded into its WebView, that the rotate link asks for landscape, and that the close button and
 * a missing URL both finish the activity.
 */
package com.evmebex.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The video web page screen: shows the page it is given, turns to landscape on the page's rotate link, closes. */
@RunWith(RobolectricTestRunner.class)
public class YouKuPlayActivityTest {

    /**
     * A null url leaves the extra out, which is the case withoutAPageToShowTheScreenCloses covers;
     * setup() takes the activity through create, start and resume.
     */
    private static YouKuPlayActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouKuPlayActivity.class);
        if (url != null) intent.putExtra("webview_url", url);
        return Robolectric.buildActivity(YouKuPlayActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheVideoPageAndItsRotateLinkTurnsTheScreenToLandscapeAndBack() {
        YouKuPlayActivity screen = open("https://v.example.com/play/123.html");
        ViewGroup container = screen.findViewById(com.evmebex.reactnative.R.id.webContainer);
        // The page's WebView wraps a platform WebView, and getView() reaches that one so
        // Robolectric's shadow can report the last loaded URL.
        WebView page = (WebView) container.getChildAt(0);
        assertEquals("https://v.example.com/play/123.html", Shadows.shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());

        // Gives true because the activity handles this link itself.
        assertTrue(screen.handleUrl("evmebex://rotate"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        screen.findViewById(com.evmebex.oss.R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAPageToShowTheScreenCloses() {
        assertTrue(open(null).isFinishing());
    }
}
