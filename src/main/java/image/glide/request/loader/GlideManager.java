package image.glide.request.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The app's entry to Glide (as Glide's generated GlideApp): requests bound to a context. */
public final class GlideManager {

    /** The requests of one context. */
    public static final class Requests {
        private final Context context;
        private final RequestManager manager;

        Requests(Context context) {
            this.context = context;
            this.manager = Glide.with(context);
        }

        @NonNull
        public ImageLoader2<Drawable> load(String url) {
            return new ImageLoader2<>(Glide.get(context), manager, Drawable.class, context).load(url);
        }
    }

    private GlideManager() {
    }

    public static Requests with(@NonNull Context context) {
        return new Requests(context);
    }
}
