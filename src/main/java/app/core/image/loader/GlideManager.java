package app.core.image.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide's request managers for the places the code loads from directly (a context, a view, a
 * fragment): loads then follow the lifecycle of that place.
 */
public final class GlideManager {

    private GlideManager() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    public static RequestManager fromContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager fromView(View view) {
        return Glide.with(view);
    }

    public static RequestManager a(Context context) {
        return Glide.with(context);
    }
}
