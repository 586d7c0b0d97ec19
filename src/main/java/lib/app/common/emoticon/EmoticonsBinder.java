package lib.app.common.emoticon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evmebex.widgets.emoji.SmileUtils;

import java.lang.ref.WeakReference;

/**
 * The screen the emoticon panels and emoji texts are shown on (held weakly): bind sets it and
 * prepares the emoji images once, right after the screen is up, so the first message list with
 * emoji codes does not wait for them.
 */
public final class EmoticonsBinder {
    private static WeakReference<Activity> host = new WeakReference<>(null);
    private static boolean prepared;

    private EmoticonsBinder() {
    }

    public static synchronized void bind(final Activity activity) {
        if (activity == null) {
            return;
        }
        host = new WeakReference<>(activity);
        if (!prepared) {
            prepared = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                Activity a = getHost();
                if (a != null && !a.isFinishing()) {
                    SmileUtils.getSmiledText(a, "[微笑]");
                }
            });
        }
    }

    public static synchronized Activity getHost() {
        return host.get();
    }
}
