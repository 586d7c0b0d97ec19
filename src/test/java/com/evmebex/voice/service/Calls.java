package com.evmebex.voice.service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.im.IMServer;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.LoggedInStart;

import org.robolectric.RuntimeEnvironment;

/**
 * The app of a user who calls and is called: logged in on the IM stand-in, its voice call
 * service (which the IM login starts) created as Android does. Tests of calls start here:
 * <pre>
 *   BackendServer server = LoggedInStart.server();
 *   IMServer im = Calls.im();                          // ... @After: Calls.end()
 *   AppDriver app = Calls.loggedIn(me);                // or InRoom.enter(me, roomId), then wait for the IM login
 *   VoiceCallService calls = Calls.service(app);
 * </pre>
 */
public final class Calls {
    private Calls() {
    }

    /** The IM stand-in started. */
    public static IMServer im() {
        return IMServer.start();
    }

    /** The user logged in, the program started from its LAUNCHER and logged in on IM. */
    public static AppDriver loggedIn(Accounts.User me) {
        LoggedInStart.saveLogin(me);
        AppDriver app = LoggedInStart.start();
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        return app;
    }

    /** The voice call service that the IM login started (the driver runs it, as Android does). */
    public static VoiceCallService service(AppDriver app) {
        app.waitFor(() -> app.service(VoiceCallService.class) != null, 5_000);
        if (app.service(VoiceCallService.class) == null) throw new AssertionError("the voice call service was not started");
        return app.service(VoiceCallService.class);
    }

    /** The other account writes to the user; the user opens that chat from the message tab. */
    public static void chatFrom(AppDriver app, IMServer im, long other, long me) {
        im.client(other).sendText(me, "在吗");
        app.waitMillis(2000).tap("main_tab_message");
        app.waitFor(() -> app.findText("在吗") != null, 5_000).tap("在吗");
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000).waitMillis(700);
    }

    /** Taps the text of that string in the dialog on top. */
    public static void tapInDialog(AppDriver app, int text) {
        withText(app.dialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(text)).performClick();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The process ends: its voice call service, the IM stand-in, the program. */
    public static void end() {
        if (VoiceCallService.instance != null) {
            VoiceCallService.instance.onDestroy();
            VoiceCallService.instance = null;
        }
        IMServer.stop();
        LoggedInStart.end();
    }
}
