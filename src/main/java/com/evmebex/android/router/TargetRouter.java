package com.evmebex.android.router;

import android.content.Context;

import app.util.common.TrackEvent;

/**
 * Opens the target of a list entry (a search result, a banner): a URL scheme, handed to the app's
 * scheme navigator. Any other object is opened by its string form; null or empty opens nothing.
 */
public final class TargetRouter {
    private TargetRouter() {
    }

    /** Returns whether a screen was opened. */
    public static boolean open(Context context, String target) {
        if (context == null || target == null || target.trim().isEmpty()) {
            return false;
        }
        return TrackEvent.openUrlScheme(context, target.trim());
    }

    public static boolean open(Context context, Object target) {
        return open(context, target == null ? null : String.valueOf(target));
    }
}
