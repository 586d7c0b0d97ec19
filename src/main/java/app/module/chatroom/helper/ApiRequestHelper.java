package app.module.chatroom.helper;

import android.content.Context;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.modules.common.util.AppConfigCache;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests the app makes besides a screen's own: the app config (loadConfig), room events
 * (reportRoomEvent), the gift materials (requestUpdate, downloadMaterials, cached in the app's
 * cache folder "gift"), and the owner a call is bound to (fromContext). The recharge-gift counts
 * the server pushes (update) go with the next config request.
 */
public final class ApiRequestHelper {
    static final String KEY_RECHARGE_GIFT = "recharge_gift_count";
    static final String KEY_GIFT_VERSION = "gift_material_version";
    private static final ApiRequestHelper INSTANCE = new ApiRequestHelper();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private ApiRequestHelper() {
    }

    public static ApiRequestHelper getInstance() {
        return INSTANCE;
    }

    /** The owner a call from this context is bound to: the context itself when it has a lifecycle. */
    public static Object fromContext(Context context) {
        return context instanceof LifecycleProvider ? context : null;
    }

    /** Keeps the recharge-gift counts (JSON text) for the next config request. */
    public void update(String data) {
        SPHelper.write(KEY_RECHARGE_GIFT, data == null ? "" : data);
    }

    /** The app config, with the room part and/or the gift part; kept for the app's screens. */
    public void loadConfig(Context context, boolean room, boolean gift) {
        ApiClient.get(fromContext(context), "/config/app",
                ApiClient.params("room", room ? 1 : 0, "gift", gift ? 1 : 0,
                        "recharge_gift", SPHelper.readString(KEY_RECHARGE_GIFT, "")),
                Object.class, new ApiRequest<Object>(null, AppConfigCache::save, e -> {
                }));
    }

    /** Reports an event of a room (1: the user entered it). */
    public void reportRoomEvent(Context context, int event, long roomId) {
        ApiClient.post(fromContext(context), "/stat/room", ApiClient.params("event", event, "room_id", roomId),
                null, new ApiRequest<Object>(null, r -> {
                }, e -> {
                }));
    }

    /**
     * Asks the server for the gift materials' version; a newer one (or force) downloads them.
     */
    public void requestUpdate(Context context, boolean force, boolean notify) {
        ApiClient.get(fromContext(context), "/config/gift", null,
                new TypeToken<Map<String, Object>>() {
                }.getType(),
                new ApiRequest<Map<String, Object>>(null, config -> {
                    if (config == null) {
                        return;
                    }
                    String version = String.valueOf(config.get("version"));
                    if (force || !version.equals(SPHelper.readString(KEY_GIFT_VERSION, ""))) {
                        downloadMaterials(context, version);
                    }
                }, e -> {
                }));
    }

    /** Downloads the gift materials the server lists that are not on disk yet. */
    public void downloadMaterials(Context context) {
        downloadMaterials(context, null);
    }

    /** Keeps the version as current only once every listed material is on disk. */
    private void downloadMaterials(Context context, String version) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        ApiClient.get(null, "/config/gift", null,
                new TypeToken<Map<String, Object>>() {
                }.getType(),
                new ApiRequest<Map<String, Object>>(null, config -> {
                    Object list = config == null ? null : config.get("materials");
                    boolean present = config != null;
                    if (list instanceof List) {
                        File dir = materialsDir(app);
                        for (Object url : (List<?>) list) {
                            present &= new File(dir, name(String.valueOf(url))).isFile();
                            download(String.valueOf(url), dir);
                        }
                    }
                    if (present && version != null) {
                        SPHelper.write(KEY_GIFT_VERSION, version);
                    }
                }, e -> {
                }));
    }

    /** Where the gift materials are kept: the app's cache folder "gift", one file per URL. */
    public static File materialsDir(Context context) {
        return new File(context.getCacheDir(), "gift");
    }

    private static void download(String url, File dir) {
        File target = new File(dir, name(url));
        if (target.isFile()) {
            return;
        }
        Schedulers.io().scheduleDirect(() -> {
            File part = new File(dir, target.getName() + ".part");
            try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null || (!dir.isDirectory() && !dir.mkdirs())) {
                    return;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                if (!part.renameTo(target)) {
                    part.delete();
                }
            } catch (IOException | IllegalArgumentException e) {
                part.delete();
            }
        });
    }

    private static String name(String url) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
