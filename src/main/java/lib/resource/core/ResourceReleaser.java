package lib.resource.core;

import com.bumptech.glide.Glide;
import com.evmebex.android.lib.app.AppMaster;

/**
 * Frees what the main screen held in memory when it is destroyed: the decoded images.
 */
public class ResourceReleaser {

    public static void release() {
        if (AppMaster.getInstance().getAppContext() != null) {
            Glide.get(AppMaster.getInstance().getAppContext()).clearMemory();
        }
    }
}
