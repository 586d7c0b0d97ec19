/*
 * Puts a picture onto a view, either through Glide or straight from a resource. Every ImageView
 * path ends in loadResource or loadUrl; for other views, loadBackground sets the default resource
 * at once and then swaps in the downloaded drawable if it arrives. The single instance holds no
 * state, so getInstance and get hand out the same object. A null view makes each method return
 * without doing anything.
 */
package app.core.chatroom.background;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmebex.android.lib.utils.StringUtils;

/**
 * Loads a room's background: a picture by URL (the default picture while it loads and when it
 * fails) or one of the app's own background pictures. Views that are not image views get it as
 * their background.
 */
public final class ChatRoomBgLoader {
    private static final ChatRoomBgLoader INSTANCE = new ChatRoomBgLoader();

    private ChatRoomBgLoader() {
    }

    public static ChatRoomBgLoader getInstance() {
        return INSTANCE;
    }

    public static ChatRoomBgLoader get() {
        return INSTANCE;
    }

    /** The app's own background picture. */
    public void load(ImageView view, int defaultRes) {
        loadResource(view, defaultRes);
    }

    /** The room's picture, or defaultRes without one. */
    public void load(ImageView view, String url, int defaultRes) {
        loadUrl(view, url, defaultRes);
    }

    public void loadImage(ImageView view, String url, int defaultRes) {
        loadUrl(view, url, defaultRes);
    }

    public void loadResource(ImageView view, int res) {
        if (view == null) {
            return;
        }
        // Clearing the view's Glide request first stops an earlier URL load from finishing later
        // and covering the resource set here.
        Glide.with(view).clear(view);
        view.setImageResource(res);
    }

    public void loadUrl(ImageView view, String url, int defaultRes) {
        if (view == null) {
            return;
        }
        // A null or empty URL never reaches Glide; the default picture is shown directly instead.
        if (StringUtils.isEmptyOrNullStr(url)) {
            loadResource(view, defaultRes);
            return;
        }
        // placeholder and error both use defaultRes, so the view shows the default while the
        // download runs and keeps it if the download fails.
        Glide.with(view).load(url).placeholder(defaultRes).error(defaultRes).into(view);
    }

    public void loadBackground(View view, int res) {
        if (view instanceof ImageView) {
            loadResource((ImageView) view, res);
        } else if (view != null) {
            view.setBackgroundResource(res);
        }
    }

    public void loadDefaultBackground(View view, int res) {
        loadBackground(view, res);
    }

    public void loadBackground(View view, String url, int defaultRes) {
        if (view instanceof ImageView) {
            loadUrl((ImageView) view, url, defaultRes);
            return;
        }
        if (view == null) {
            return;
        }
        // Set before the download so the view has the default while loading, and keeps it when the
        // URL is empty.
        view.setBackgroundResource(defaultRes);
        if (StringUtils.isEmptyOrNullStr(url)) {
            return;
        }
        Glide.with(view).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            // Left empty, so clearing the request leaves whatever background the view already has.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                getView().setBackgroundResource(defaultRes);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }
        });
    }
}
