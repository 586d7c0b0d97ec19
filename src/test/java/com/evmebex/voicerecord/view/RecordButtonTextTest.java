/*
 * Opens a private chat in the logged-in app, with a live IM connection, switches its input to
 * voice and reads the record button's text at three points: before any press, while it is held and
 * after it is released. The first press and release only triggers the microphone permission
 * prompt, which is granted before the second press that is actually checked. The @After step stops
 * the static IM server and the logged-in start after every test, including one that fails.
 */
package com.evmebex.voicerecord.view;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The private chat's record button says what to do from the start, what letting go does while it is held, and what to do once let go. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RecordButtonTextTest {
    @After
    public void end() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void theButtonSaysReleaseWhileHeldAndHoldOnceLetGo() {
        // The storage state is set before the app starts, so it is already in place when the chat
        // screen and its recorder are reached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BackendServer server = LoggedInStart.server();
        IMServer im = IMServer.start();
        Accounts.User me = server.accounts().create("+8613800002431");
        Accounts.User owner = server.accounts().byPhone("+8613900000001");
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        // The incoming message below can only reach the app over its IM connection, so the test
        // waits up to 10 s for the server to see this user connected.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        // A text from the owner account creates the conversation that the message tab then lists
        // under that account's nickname.
        im.client(owner.id).sendText(me.id, "在吗");
        app.tap("main_tab_message");
        app.waitFor(() -> app.findText("房主小美") != null, 5_000).tap("房主小美");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        app.tap("btn_keyboard_voice");
        RecordingView talk = ((SingleChatActivity) app.activity()).xrvVoiceBtnView;
        assertEquals("before any press", "按住 说话", ((TextView) talk).getText().toString());
        touch(talk, MotionEvent.ACTION_DOWN); // the first touch asks for the microphone
        touch(talk, MotionEvent.ACTION_UP);
        // follow() brings up the permission prompt and allow() grants it; the 800 ms pause lets
        // the grant settle before the press that is checked.
        app.follow().allow();
        app.waitMillis(800);

        touch(talk, MotionEvent.ACTION_DOWN);
        // follow() runs the work the press has queued, so the held text is in place before it is
        // read.
        app.follow();
        assertEquals("held", "松开 结束", ((TextView) talk).getText().toString());
        touch(talk, MotionEvent.ACTION_UP);
        // The release updates the text asynchronously; the 500 ms wait gives it time before the
        // text is read again.
        app.waitMillis(500);
        assertEquals("let go", "按住 说话", ((TextView) talk).getText().toString());
    }

    // Builds one MotionEvent at view coordinates (10, 10) with its down time and event time both
    // set to now and meta state 0, then dispatches it straight to the view rather than through the
    // window.
    private static void touch(RecordingView v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }
}
