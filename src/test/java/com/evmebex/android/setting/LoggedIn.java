package com.evmebex.android.setting;

import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.privacy.PrivacyDialog;

import java.util.function.Predicate;

import android.app.Activity;

/**
 * A logged-in start of the program for the settings tests: the backend's stand-in runs, a user with
 * that phone is logged in on the device, and the program starts from a link as the Me tab opens its
 * pages. React Native's start thread fails on the JVM (its JS engine is native): its crash is logged
 * instead of ending the process, as MainScreenTest does.
 */
final class LoggedIn {
    final BackendServer server;
    final Accounts.User user;
    final String token;

    LoggedIn(String phone) {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        server = BackendServer.start();
        user = server.accounts().create(phone);
        user.nickname = "老王" + phone.substring(phone.length() - 4);
        user.sex = 1;
        user.profileDone = true;
        token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "", "",
                user.phone, user.phone, "", "", 0, "", "", "");
    }

    /** The program started from link, after the privacy notice, on the screen of type page. */
    AppDriver open(String link, Class<? extends Activity> page) {
        AppDriver app = AppDriver.start(link).waitMillis(300);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> page.isInstance(app.activity()), 10_000);
        assertTrue(app.describe(), page.isInstance(app.activity()));
        return app;
    }

    static void stop() {
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Taps the row showing text (in the dialog on top, else in the activity): the view or the nearest clickable parent. */
    static AppDriver tapText(AppDriver app, String text) {
        android.view.View v = app.dialog() == null ? null : withText(app.dialog().getWindow().getDecorView(), text);
        if (v == null) v = withText(app.activity().getWindow().getDecorView(), text);
        if (v == null) throw new IllegalStateException("nothing shows " + text + "; " + app.describe());
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
        return app.follow();
    }

    private static android.view.View withText(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = withText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Leaves the screen on top by its title bar's back arrow, as a user does. */
    static AppDriver leave(AppDriver app) {
        com.evmebex.widgets.TitleBarWhite bar = first(app.activity().getWindow().getDecorView(), com.evmebex.widgets.TitleBarWhite.class);
        if (bar == null) throw new IllegalStateException("no title bar; " + app.describe());
        ((android.view.ViewGroup) bar).getChildAt(0).performClick();
        return app.follow();
    }

    static <T> T first(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = first(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A further link opened while the program runs (as the Me tab opens its pages), on the screen of type page. */
    AppDriver openMore(AppDriver app, String link, Class<? extends Activity> page) {
        open(link);
        app.waitFor(() -> page.isInstance(app.activity()), 5_000);
        assertTrue(app.describe(), page.isInstance(app.activity()));
        return app;
    }

    private static void open(String link) {
        app.modules.router.UrlRouter.getInstance().route(link);
    }

    /**
     * On the page on top, opened for a result by caller: the user's action, after which the page
     * closes and Android hands its result back to caller.
     */
    static void returning(AppDriver app, Activity caller, Runnable action) {
        Activity page = app.activity();
        action.run();
        app.waitFor(() -> page.isFinishing() || page.isDestroyed(), 5_000);
    }
}
