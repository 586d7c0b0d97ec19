package common.base.image.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The image loader (Glide) for a context.
 */
public final class GlideManager {

    private GlideManager() {
    }

    public static RequestManager a(Context context) {
        return Glide.with(context);
    }
}
