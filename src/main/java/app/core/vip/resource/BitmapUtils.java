package app.core.vip.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.MD5Util;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.JCTX;
import com.evmebex.android.vip.NobilitySeat;
import com.evmebex.android.vip.VipResource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.callback.Callback;
import app.common.image.loader.ImageLoader2;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The member (VIP) resources: icons, avatar and seat frames, entrance effects (JCTX), noble seats,
 * mic animations … Each resource has an id; the server hands it out ({@code /vip/resource}) and it is
 * kept in memory once fetched. Icons and frames show the resource's picture in a view; effects and
 * seats are read from the resource's content (JSON).
 */
public final class BitmapUtils {

    private static final Map<Long, VipResource> CACHE = new ConcurrentHashMap<>();
    private static final Map<Long, List<Callback<VipResource>>> PENDING = new ConcurrentHashMap<>();

    private BitmapUtils() {
    }

    /** An entrance effect's answer. */
    public interface JctxCallback {
        void invoke(JCTX jctx);
    }

    /** A noble seat's answer. */
    public interface SeatCallback {
        void invoke(NobilitySeat seat);
    }

    // ---------------------------------------------------------------- the resources

    /** Hands the resource to the callback (on the main thread): the kept one, else the server's; null when none. */
    public static void getVipResource(long id, Callback<VipResource> callback) {
        if (id <= 0) {
            deliver(callback, null);
            return;
        }
        VipResource cached = CACHE.get(id);
        if (cached != null) {
            deliver(callback, cached);
            return;
        }
        synchronized (PENDING) {
            List<Callback<VipResource>> waiting = PENDING.get(id);
            if (waiting != null) {
                if (callback != null) waiting.add(callback);
                return;
            }
            waiting = new ArrayList<>();
            if (callback != null) waiting.add(callback);
            PENDING.put(id, waiting);
        }
        ApiClient.get(null, "/vip/resource", ApiClient.params("id", id), VipResource.class,
                new ApiRequest<VipResource>(null, resource -> finish(id, resource), e -> finish(id, null)));
    }

    private static void finish(long id, VipResource resource) {
        if (resource != null) {
            CACHE.put(id, resource);
        }
        List<Callback<VipResource>> waiting;
        synchronized (PENDING) {
            waiting = PENDING.remove(id);
        }
        if (waiting != null) {
            for (Callback<VipResource> cb : waiting) {
                deliver(cb, resource);
            }
        }
    }

    private static <T> void deliver(Callback<T> callback, T value) {
        if (callback != null) {
            callback.invoke(value);
        }
    }

    public static void getVipResourceAsync(long id, Callback<VipResource> callback) { getVipResource(id, callback); }
    public static void loadVipResource(long id, Callback<VipResource> callback) { getVipResource(id, callback); }
    public static void s(long id, Callback<VipResource> callback) { getVipResource(id, callback); }
    public static void getMaterialResource(long id, Callback<VipResource> callback) { getVipResource(id, callback); }

    /** The resource when it is already kept (no wait); otherwise null, and it is fetched for next time. */
    public static VipResource getVipResourceSync(long id) {
        if (id <= 0) return null;
        VipResource r = CACHE.get(id);
        if (r == null && Looper.myLooper() == Looper.getMainLooper()) {
            getVipResource(id, null);
        }
        return r;
    }

    public static VipResource n(long id) { return getVipResourceSync(id); }

    /** Fetches the whole list of resources the server offers and keeps them (userId: unused filter, may be null). */
    public static void preload(Object userId) {
        ApiClient.get(null, "/vip/resources", ApiClient.params(), new TypeToken<List<VipResource>>() { }.getType(),
                new ApiRequest<List<VipResource>>(null, list -> {
                    if (list != null) {
                        for (VipResource r : list) {
                            if (r != null) CACHE.put(r.getId(), r);
                        }
                    }
                }, e -> { }));
    }

    /** Logs what is kept (debug builds). */
    public static void dumpDebugInfo(Object tag) {
        LogUtils.d("BitmapUtils", "vip resources kept: " + CACHE.size() + " " + CACHE.keySet());
    }

    /** Forgets the kept resources. */
    public static void clear() {
        CACHE.clear();
    }

    /** The picture of a resource: its content when that is an address, else its address field. */
    public static String getImageUrl(VipResource r) {
        if (r == null) return null;
        String content = r.getContent();
        if (!StringUtils.isEmptyOrNullStr(content) && !content.trim().startsWith("{")) {
            return content.trim();
        }
        return r.getAddress();
    }

    private static <T> T parseContent(VipResource r, Class<T> type) {
        if (r == null || StringUtils.isEmptyOrNullStr(r.getContent())) return null;
        try {
            return new Gson().fromJson(r.getContent(), type);
        } catch (RuntimeException e) {
            LogUtils.e("BitmapUtils", "bad content of resource " + r.getId() + ": " + e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------- effects, seats, animations

    /** An entrance / opening effect (JCTX) by its resource id; null when none. */
    public static void loadEffect(long id, JctxCallback callback) {
        getVipResource(id, r -> {
            if (callback != null) callback.invoke(parseContent(r, JCTX.class));
        });
    }

    public static void q(long id, JctxCallback callback) { loadEffect(id, callback); }
    public static void query(long id, JctxCallback callback) { loadEffect(id, callback); }

    /** A noble seat by its resource id; null when none. */
    public static void getNobilitySeat(long id, SeatCallback callback) {
        getVipResource(id, r -> {
            if (callback != null) callback.invoke(parseContent(r, NobilitySeat.class));
        });
    }

    public static void query(long id, SeatCallback callback) { getNobilitySeat(id, callback); }

    /** The address of a mic animation by its resource id; null when none. */
    public static void loadMicAnim(long id, Callback<String> callback) {
        getVipResource(id, r -> deliver(callback, getImageUrl(r)));
    }

    /** Where a downloaded resource file of this address is kept (under the app's cache). */
    public static String getCachePath(String url) {
        if (url == null) return null;
        Context context = AppMaster.getInstance().getAppContext();
        File dir = new File(context.getCacheDir(), "vip");
        String name = MD5Util.getMD5String(url);
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        String ext = dot > slash && dot > 0 && url.length() - dot <= 5 ? url.substring(dot) : "";
        return new File(dir, name + ext).getAbsolutePath();
    }

    public static String getLocalPath(String url) { return getCachePath(url); }

    // ---------------------------------------------------------------- icons and frames in views

    /** Shows the icon of a resource in the view, or hides the view for id 0 / no resource. */
    public static void loadDecorateIcon(final ImageView view, long id, Object key) {
        if (view == null) return;
        if (id <= 0) {
            view.setTag(view.getId(), id);
            view.setVisibility(View.GONE);
            return;
        }
        view.setTag(view.getId(), id);
        getVipResource(id, r -> {
            // The view may have been reused for another icon meanwhile.
            Object tag = view.getTag(view.getId());
            if (tag instanceof Long && (Long) tag != id) return;
            String url = getImageUrl(r);
            if (StringUtils.isEmptyOrNullStr(url)) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            ImageLoader2.load(url).into(view);
        });
    }

    /** For Kotlin callers that hold the id as an Int. */
    public static void loadDecorateIcon(ImageView view, int id, Object key) { loadDecorateIcon(view, (long) id, key); }

    public static void showDecorateIcon(ImageView view, long id, Object key) { loadDecorateIcon(view, id, key); }
    public static void loadIcon(ImageView view, long id, Object key) { loadDecorateIcon(view, id, key); }
    public static void showVipIcon(ImageView view, long id, Object key) { loadDecorateIcon(view, id, key); }
    public static void showVipImage(ImageView view, long id, Object key) { loadDecorateIcon(view, id, key); }

    /** The icon beside an avatar (the avatar view is only the anchor; it is left as it is). */
    public static void loadIconWithAvatar(View avatar, ImageView icon, long id, Object key) {
        loadDecorateIcon(icon, id, key);
    }

    public static void loadAvatarDecorateIcon(View avatar, ImageView icon, long id, Object key) {
        loadIconWithAvatar(avatar, icon, id, key);
    }

    /** The frame around a seat's avatar: shown over the avatar for a frame id, hidden for 0 / none. */
    public static void showSeatFrame(View avatar, ImageView frame, long id, Object key) {
        loadDecorateIcon(frame, id, key);
    }

    public static void loadSeatFrame(View avatar, ImageView frame, long id, Object key) {
        showSeatFrame(avatar, frame, id, key);
    }

    // ---------------------------------------------------------------- bitmaps (off the main thread)

    /**
     * The icon of a kept resource as a bitmap, loaded now (call off the main thread); null when the
     * resource isn't kept yet (it is fetched for next time) or its picture can't be had.
     */
    public static Bitmap getIconBitmap(Context context, long id) {
        VipResource r = CACHE.get(id);
        if (r == null) {
            if (id > 0) {
                new android.os.Handler(Looper.getMainLooper()).post(() -> getVipResource(id, null));
            }
            return null;
        }
        String url = getImageUrl(r);
        if (StringUtils.isEmptyOrNullStr(url) || Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            LogUtils.e("BitmapUtils", "icon " + id + ": " + e.getMessage());
            return null;
        }
    }

    public static Bitmap loadVipIcon(Context context, long id) { return getIconBitmap(context, id); }

    /** For Kotlin callers that hold the id as an Int. */
    public static Bitmap getIconBitmap(Context context, int id) { return getIconBitmap(context, (long) id); }

    public static Bitmap loadVipIcon(Context context, int id) { return getIconBitmap(context, (long) id); }
}
