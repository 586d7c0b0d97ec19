package app.core.route;

import android.content.Context;

import com.evmebex.android.router.TargetRouter;

/**
 * Opens a list entry's target (a link) from a named place of the app.
 */
public final class RouteHelper {
    private RouteHelper() {
    }

    /** @param source where the tap came from (for tracking); extra: unused */
    public static boolean open(Context context, String target, String source, Object extra) {
        return TargetRouter.open(context, target);
    }
}
