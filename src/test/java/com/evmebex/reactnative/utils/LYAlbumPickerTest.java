/*
 * Tests LYAlbumPicker.open as a page calls it. The helper album logs in a fresh user, starts the
 * app and gives a React context that app's activity. It opens the picker with the given options,
 * grants the permissions asked for and returns the album screen. One test cancels the album and
 * expects rejection code "-1". Another ticks two device photos and expects their paths to be
 * resolved in tick order. A third opens with no current activity and expects code "1" at once.
 */
package com.evmebex.reactnative.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.beldazo.android.AppDriver;
import com.evmebex.android.main.LoggedInStart;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.luck.picture.lib.PictureSelectorActivity;
import com.evmebex.reactnative.TestPromise;
import com.evmebex.reactnative.event.DevicePhotos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/**
 * JS LYAlbumPicker.open: asks for the storage/camera permissions, opens the album; the photos ticked there reach the
 * page, a cancel rejects "-1".
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {
        com.evmebex.reactnative.shadows.ShadowReadableNativeMap.class, com.evmebex.reactnative.shadows.ShadowWritableNativeMap.class,
        com.evmebex.reactnative.shadows.ShadowReadableNativeArray.class, com.evmebex.reactnative.shadows.ShadowWritableNativeArray.class})
public class LYAlbumPickerTest {

    @After
    public void end() {
        // Runs after each test, pass or fail, so each test starts LoggedInStart afresh.
        LoggedInStart.end();
    }

    /**
     * The album a page over the main screen opens with these options (as JS passes them): the user allows what it
     * asks for, and the album shows as Android starts it.
     */
    private static PictureSelectorActivity album(TestPromise promise, Object... options) {
        // Every call makes and saves a new login, so each test that uses album starts from a
        // freshly started app.
        LoggedInStart.saveLogin(LoggedInStart.server().accounts().create("+8613800019491"));
        AppDriver app = LoggedInStart.start();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // onHostResume gives the context a current activity, which open needs; the last test
        // leaves this out and is rejected with "1".
        context.onHostResume(app.activity());
        LYAlbumPicker picker = new LYAlbumPicker(context);

        // JavaOnlyMap.of reads the varargs as key, value pairs: "mediaType", 1, "maxSelectNum", 3
        // gives a map with two keys.
        picker.open(JavaOnlyMap.of(options), promise);
        // follow() moves on to the screen that open starts, and allow() grants the storage and
        // camera permissions before waiting for the album.
        app.follow().allow().waitFor(() -> app.activity() instanceof PictureSelectorActivity, 5_000);
        assertEquals(app.describe(), PictureSelectorActivity.class, app.activity().getClass());
        // Runs the main looper's pending tasks so that the album's views are set up before the
        // caller touches them.
        ShadowLooper.idleMainLooper();
        return (PictureSelectorActivity) app.activity();
    }

    @Test
    public void openShowsTheAlbumAndACancelRejectsThePromise() {
        TestPromise promise = new TestPromise();
        // Backing out of the album counts as a cancel, which must reject the promise with "-1".
        album(promise, "mediaType", 1, "maxSelectNum", 3).onBackPressed();
        assertTrue(promise.rejected);
        assertEquals("-1", promise.code);
    }

    @Test
    public void thePhotosTickedInTheAlbumReachThePage() throws Exception {
        // Puts photos on the device for the album to list; the paths are compared at the end.
        File[] taken = DevicePhotos.put();
        TestPromise promise = new TestPromise();
        PictureSelectorActivity album = album(promise, "mediaType", 1, "maxSelectNum", 3);
        // Walks the album's view tree to find the list: the content view's first child, then that
        // child's second child.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the looper each time until the
        // adapter lists at least two photos.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Ticks the photos at list positions 0 and 1, in that order.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // The bar is the third child of the list's parent, and its second child is clicked to
        // confirm the selection.
        ViewGroup bar = (ViewGroup) ((ViewGroup) list.getParent()).getChildAt(2);
        bar.getChildAt(1).performClick();
        // The resolve may arrive after the click returns, so the test polls for up to about 2 s.
        for (int i = 0; i < 100 && !promise.resolved; i++) Thread.sleep(20);

        List<Object> picked = ((ReadableArray) promise.value).toArrayList();
        assertEquals(2, picked.size());
        // Photos come back in tick order: position 0 holds taken[1] and position 1 holds taken[0],
        // so the album lists DevicePhotos' files in reverse.
        assertEquals(taken[1].getAbsolutePath(), ((ReadableMap) picked.get(0)).getString("path"));
        assertEquals(taken[0].getAbsolutePath(), ((ReadableMap) picked.get(1)).getString("path"));
    }

    @Test
    public void openWithoutAnActivityRejectsAtOnce() {
        // A context that was never given an activity through onHostResume has no current activity,
        // so open must reject synchronously with "1".
        LYAlbumPicker picker = new LYAlbumPicker(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        TestPromise promise = new TestPromise();
        picker.open(JavaOnlyMap.of("mediaType", 0), promise);
        assertTrue(promise.rejected);
        assertEquals("1", promise.code);
    }
}
