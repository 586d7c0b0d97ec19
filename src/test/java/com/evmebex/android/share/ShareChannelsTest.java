/*
 * Drives the logged-in app under Robolectric through the share sheet that ShareActivity shows,
 * reached either from a React Native bridge call or from a room's share button. Each bridge-driven
 * test creates a fresh backend user, saves the login, starts the app, registers an
 * AppReactNativeModule as the CallService in AppManager2 and then sends a commonShareFromRN action
 * whose urlScheme field is itself a JSON string escaped inside the outer JSON. Results are read
 * back from what the sheet started for a result, the latest toast, the content resolver's inserts
 * and the drawn views. swipeChannels is public and static so other tests can reach channels that
 * lie past the row's visible part.
 */
package com.evmebex.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.AppReactNativeModule;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.chatroom.InRoom;
import com.evmebex.dialog.LoadingDialog;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.service.AppManager2;
import app.core.service.CallService;

/**
 * A page's share (as React Native asks for it) straight to QQ: no QQ here, the share comes back
 * cancelled; a page's picture saved from the share sheet goes into the gallery; a room's share sheet names its
 * pages and draws the people it offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ShareChannelsTest {

    // JUnit runs this after every test, including one whose assertion failed, so whatever
    // LoggedInStart set up is always ended.
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aShareToQQComesBackCancelled() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012701");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        // The module is registered before the bridge call, so it is in place by the time
        // react2native handles the action.
        AppManager2.getInstance().register(CallService.class, new AppReactNativeModule(app.activity().getApplicationContext()));
        // urlScheme is a JSON object serialized into a string, so its quotes are escaped twice:
        // once inside the outer JSON and once for the Java literal. Both promise callbacks ignore
        // their arguments, so the outcome is judged only by intents, toasts and views.
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native("{\"action\":\"commonShareFromRN\",\"params\":{\"type\":2,"
                + "\"otherInfo\":{\"reportScheme\":\"\",\"urlScheme\":\"{\\\"title\\\":\\\"周末开黑\\\",\\\"share_content\\\":\\\"来一起玩\\\","
                + "\\\"share_url\\\":\\\"https://example.com/a\\\",\\\"platform\\\":4}\"}}}", new PromiseImpl(args -> { }, args -> { }));
        // waitFor polls for up to 5000 ms, and its result is not checked; the assertion after it
        // is what fails the test, with app.describe() as its message.
        app.waitFor(() -> app.activity() instanceof ShareActivity, 5_000);
        Activity sheet = app.activity();
        assertTrue(app.describe(), sheet instanceof ShareActivity);

        // The sheet must already have started its channel with startActivityForResult. The started
        // intent is a chooser whose EXTRA_INTENT carries text made of share_content, one space,
        // then share_url.
        Intent toQQ = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, toQQ.getAction());
        assertEquals("来一起玩 https://example.com/a", toQQ.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // Delivers RESULT_CANCELED with null data to the sheet, as when the user backs out of the
        // chooser; follow() then lets the app handle that result before the checks.
        shadowOf(sheet).receiveResult(toQQ, Activity.RESULT_CANCELED, null);
        app.follow();
        // The toast must match the a_1072 string resource exactly, and the sheet must have
        // finished so MainActivity is on top again.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_1072), ShadowToast.getTextOfLatestToast());
        assertTrue("the sheet closed: " + app.describe(), app.activity() instanceof MainActivity);
        // Every dialog that was shown is checked, but only a LoadingDialog that is still showing
        // fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof LoadingDialog && d.isShowing());
    }

    @Test
    public void aPagesPictureGoesToQQAsTheAppsContentAddress() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012704");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        // This picture goes in the app's external pictures directory, not its cache, and is
        // written as an 8x8 PNG before the bridge call, so the path sent in localPicPath exists.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "poster.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppManager2.getInstance().register(CallService.class, new AppReactNativeModule(app.activity().getApplicationContext()));
        // click_type 17 and platform 4 are passed as they stand; the file's path goes in
        // localPicPath.
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native("{\"action\":\"commonShareFromRN\",\"params\":{\"type\":2,"
                + "\"otherInfo\":{\"reportScheme\":\"\",\"urlScheme\":\"{\\\"title\\\":\\\"战绩\\\",\\\"click_type\\\":17,\\\"platform\\\":4,"
                + "\\\"localPicPath\\\":\\\"" + picture.getPath() + "\\\"}\"}}}", new PromiseImpl(args -> { }, args -> { }));
        app.waitFor(() -> app.activity() instanceof ShareActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof ShareActivity);

        // The chooser's EXTRA_INTENT is the actual send intent. Its EXTRA_STREAM must be a content
        // URI rather than a file path, and the intent must carry FLAG_GRANT_READ_URI_PERMISSION so
        // the receiving app can open it.
        Intent send = shadowOf(app.activity()).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue("QQ may read it", (send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aSharedPictureIsSavedToTheGallery() throws Exception {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012702");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        // Unlike the previous test, this picture sits in the cache directory and is sent as
        // filePath, not localPicPath, with no platform given.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppManager2.getInstance().register(CallService.class, new AppReactNativeModule(app.activity().getApplicationContext()));
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).react2native("{\"action\":\"commonShareFromRN\",\"params\":{\"type\":2,"
                + "\"otherInfo\":{\"reportScheme\":\"\",\"urlScheme\":\"{\\\"title\\\":\\\"战绩\\\",\\\"filePath\\\":\\\"" + picture.getPath()
                + "\\\"}\"}}}", new PromiseImpl(args -> { }, args -> { }));
        app.waitFor(() -> app.activity() instanceof ShareActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof ShareActivity);
        // swipeChannels scrolls the channel row first, so the entry titled by the a_1960 resource
        // can be found and tapped by its text.
        swipeChannels(app);
        app.tap(RuntimeEnvironment.getApplication().getString(com.evmebex.android.R.string.a_1960));

        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        List<String> saved = new ArrayList<>();
        // Only inserts into the external images collection are counted, by their DISPLAY_NAME. The
        // expected list holds exactly one entry, the share's title 战绩, so a second insert or a
        // display name taken from the file name both fail.
        for (ShadowContentResolver.InsertStatement i : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(i.getUri())) saved.add(i.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        assertEquals("the gallery got it", List.of("战绩"), saved);
        assertTrue("the sheet closed: " + app.describe(), app.activity() instanceof MainActivity);
    }

    @Test
    public void theRoomsShareSheetNamesItsPagesAndDrawsThePeopleItOffers() {
        Accounts.User me = LoggedInStart.server().accounts().create("+8613800012703");
        AppDriver app = InRoom.enter(me, 10001);
        app.tap("ibShare");
        // the room's host seat reads 房主小美 too: the sheet's pages are loaded once their texts show
        app.waitFor(() -> app.texts().contains("你还没有关注的人") && app.findText("房主小美").getHeight() > 0, 5_000);

        // The four texts are the tabs 关注, 推荐 and 站外 plus the empty-follow-list text; the empty
        // text fits, since this fresh user follows nobody.
        assertTrue(app.describe(), app.texts().containsAll(List.of("关注", "推荐", "站外", "你还没有关注的人")));
        assertTrue("the recommended host's row is drawn", app.findText("房主小美").getHeight() > 0);
        // Layout check: the tab underline v_line must end at or above the top of the pager vp, so
        // it never covers the pages.
        assertTrue("the tabs' line leaves the pages free", app.find("v_line").getBottom() <= app.find("vp").getTop());
    }

    /** The user swipes the sheet's row of share channels to the left, to those past the screen's edge. */
    public static void swipeChannels(AppDriver app) {
        // The drag starts one pixel inside the row's right edge and ends at x = 1, halfway down
        // the row. The coordinates are relative to the row, because the events are dispatched to
        // it directly.
        View channels = app.find("share_recycler");
        float y = channels.getHeight() / 2f;
        // All three events share the down time t. The MOVE comes at t+100 and the UP at t+1000, at
        // the same spot where the MOVE ended, so the gesture ends without further motion.
        long t = SystemClock.uptimeMillis();
        channels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, channels.getWidth() - 1, y, 0));
        channels.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 1, y, 0));
        channels.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, y, 0));
        // follow() lets the app process what the swipe set off before the caller taps.
        app.follow();
    }
}
