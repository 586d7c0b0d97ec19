package lib.app.common.main.intent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import lib.app.common.route.SchemeLauncher;

/**
 * Routes a main-screen intent that carries no notification: its data (a deep link forwarded by the
 * splash) or a "jump_url" extra opens through SchemeLauncher. An intent with neither does nothing.
 */
public class IntentDispatcher {
    private static final IntentDispatcher INSTANCE = new IntentDispatcher();

    public static IntentDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        String url = data != null ? data.toString() : intent.getStringExtra("jump_url");
        if (!TextUtils.isEmpty(url)) {
            SchemeLauncher.open(activity, url);
        }
    }
}
