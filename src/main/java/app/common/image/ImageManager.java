package app.common.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import lib.core.image.save.ImageSaveCallback;

/**
 * Avatars and room icons by id: their URLs on the image server (the avatar of a user or a group
 * changes with its update time, which is part of the URL), the default avatar drawable, and
 * pausing image loads while a screen is in the background.
 */
public class ImageManager {

    private static final ImageManager INSTANCE = new ImageManager();

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    private static String server() {
        String s = AppMaster.getInstance().getServicePhpCDNAddr();
        if (StringUtils.isEmptyOrNullStr(s)) {
            s = AppMaster.getInstance().getServiceAddr();
        }
        if (s == null) {
            return "";
        }
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /** A full URL for an image path the server gave ("/img/a.png" or a full URL). */
    public static String resolveUrl(String path) {
        if (StringUtils.isEmptyOrNullStr(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("/") && path.startsWith("//")) {
            return path;
        }
        return server() + (path.startsWith("/") ? path : "/" + path);
    }

    /** The avatar of a user or group as of its update time. */
    public String getAvatarUrl(String id, String updateTime) {
        return server() + "/avatar/" + (id == null ? "" : id) + "?t=" + (updateTime == null ? "" : updateTime);
    }

    /** The same avatar, as requested by another user (requesterId is not part of the image). */
    public String getAvatarUrl(String id, String requesterId, String updateTime) {
        return getAvatarUrl(id, updateTime);
    }

    public String getRoomIconUrl(String roomId, String updateTime) {
        return server() + "/room/icon/" + (roomId == null ? "" : roomId) + "?t=" + (updateTime == null ? "" : updateTime);
    }

    /** The app's default avatar drawable ("default_avatar"), 0 when it has none. */
    public int getDefaultAvatar(String userId) {
        Context c = AppMaster.getInstance().getAppContext();
        return c == null ? 0 : c.getResources().getIdentifier("default_avatar", "drawable", c.getPackageName());
    }

    public int getDefaultResId(String userId) { return getDefaultAvatar(userId); }
    public int getPlaceholderRes(String userId) { return getDefaultAvatar(userId); }

    private ImageRequest avatar(String url, String key, String userId) {
        ImageRequest r = ImageLoader2.load(url).circle().key(key);
        int def = getDefaultAvatar(userId);
        if (def != 0) {
            r.placeholder(def);
        }
        return r;
    }

    /**
     * Shows an avatar: (view, userId, token, updateTime) loads the user's avatar from the image
     * server; when the first text is already an image URL it is used as it is and the second is the user id.
     */
    public void loadAvatar(ImageView view, String first, String second, String updateTime) {
        boolean isUrl = first != null && (first.startsWith("http://") || first.startsWith("https://"));
        String userId = isUrl ? second : first;
        String url = isUrl ? first : getAvatarUrl(first, updateTime);
        avatar(url, url, userId).into(view);
    }

    public void displayAvatar(ImageView view, String userId, String token, String updateTime) {
        loadAvatar(view, userId, token, updateTime);
    }

    public void loadRoomIcon(ImageView view, String roomId, String updateTime) {
        String url = getRoomIconUrl(roomId, updateTime);
        ImageLoader2.load(url).circle().key(url).into(view);
    }

    /** Loads an image (a path is resolved on the image server); width/height 0 keep the view's size. */
    public void load(String url, ImageView view, int width, int height) {
        ImageRequest r = ImageLoader2.load(resolveUrl(url));
        if (width > 0 && height > 0) {
            r.override(width, height);
        }
        r.into(view);
    }

    /** Loads an image at most sizeDp wide and high. */
    public void loadImage(Object source, ImageView view, int sizeDp) {
        ImageRequest r = ImageLoader2.load(source instanceof String ? resolveUrl((String) source) : source);
        if (sizeDp > 0 && view != null) {
            int px = (int) (sizeDp * view.getResources().getDisplayMetrics().density);
            r.override(px, px);
        }
        r.into(view);
    }

    /** The JSON that describes a room's share picture: {"roomId": …, "t": …}. */
    public String buildShareData(String roomId, String updateTime) {
        JSONObject o = new JSONObject();
        try {
            o.put("roomId", roomId);
            o.put("t", updateTime);
            o.put("icon", getRoomIconUrl(roomId, updateTime));
        } catch (JSONException ignored) {
            // plain strings always fit
        }
        return o.toString();
    }

    public void pause(Activity activity) {
        ImageLoader2.pause(activity);
    }

    public void resume(Activity activity) {
        ImageLoader2.resume(activity);
    }

    public void onActivityPaused(Activity activity) { pause(activity); }
    public void onActivityResumed(Activity activity) { resume(activity); }

    /** Downloads an image to a file; the listener hears the file or the failure on the main thread. */
    public void downloadImage(Context context, String url, ImageSaveCallback.OnSaveListener listener) {
        lib.core.image.ImageManager.getInstance().downloadImage(context, url, new ImageSaveCallback.SaveListener() {
            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onSuccess(java.io.File file) {
                if (listener != null) {
                    listener.onSuccess(file);
                }
            }
        });
    }
}
