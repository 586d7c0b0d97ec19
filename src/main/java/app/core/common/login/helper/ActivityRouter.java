package app.core.common.login.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Where the login screens lead: the main screen once the user is in (openMain and its other
 * names), the login screen when the session ended (startLogin).
 */
public final class ActivityRouter {
    /** The main screen (MainActivity), started by its class name. */
    public static final String MAIN_ACTIVITY = "com.evmebex.android.main.activity.MainActivity";
    /**
     * The login screen, started by its class name: it and the screens it leads to name this
     * router, so naming it back here would tie their builds together.
     */
    public static final String LOGIN_ACTIVITY = "com.evmebex.android.relogins.activity.RegisterAndLoginActivity";

    private ActivityRouter() {
    }

    public static void openMain(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, MAIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A new account whose profile is complete enters the app. */
    public static void enterApp(Context context) {
        openMain(context);
    }

    public static void toMain(Context context) {
        openMain(context);
    }

    public static void openMainPage(Context context) {
        openMain(context);
    }

    public static void goToMain(Context context) {
        openMain(context);
    }

    /** After a password was set or a phone bound while logging in. */
    public static void navigate(Context context) {
        openMain(context);
    }

    public static void startLogin(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
