package com.evmebex.android.main;

import android.os.SystemClock;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.privacy.PrivacyDialog;

import app.core.chatroom.manager.ChatRoomManager;
import core.chat.room.message.ChatMessageManager;

/**
 * The program's start for a user whose login the app kept (as MainScreenTest does it): the backend stand-in
 * runs, the user's login is saved, the LAUNCHER starts and the splash goes on to MainActivity. React
 * Native's start thread fails on the JVM (its JS engine is native): a logging handler takes the place of
 * the analytics SDK's crash handler while the test runs; {@link #end()} puts it back.
 */
public final class LoggedInStart {
    private LoggedInStart() {
    }

    /** How many starts the test process has seen. */
    private static int starts;

    public static BackendServer server() {
        // A new start is a new process: its clock runs past every time an earlier test's app kept in its
        // statics (Robolectric keeps them between tests and starts each test's clock at the same time).
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + ++starts * 3_600_000L);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        return BackendServer.start();
    }

    /** Saves the user's login as the login screen does after a successful login. */
    public static void saveLogin(Accounts.User user) {
        String token = BackendServer.get().accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "",
                "", user.phone, user.phone, "", "", 0, "", "", "");
    }

    /** Starts the program from its LAUNCHER and follows it to the main screen (or wherever it goes). */
    public static AppDriver start() {
        AppDriver app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity, 10_000);
        return app;
    }

    public static void end() {
        // the process ends: the room it was in goes with it, and its screens that listened to the room's
        // messages (Robolectric keeps the app's statics: a room screen of an earlier test heard the next test's
        // seat change and loaded its own room's seats into the room manager)
        ChatRoomManager.getInstance().reset();
        for (ChatMessageManager.Listener l : ChatMessageManager.getInstance().getListeners()) {
            ChatMessageManager.getInstance().removeListener(l);
        }
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
