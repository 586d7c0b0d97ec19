/*
 * Resolves the IM socket address from the im_server_addr_product.json asset. The first server in
 * that JSON list is cached together with a SocketHost built from its user host and port, and later
 * calls reuse both.
 */
package com.evmebex.im.sdk.util;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.im.sdk.bean.IMServer;
import com.evmebex.im.sdk.bean.SocketHost;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IMServerUtils {
    
    public static final String TAG = "IMServerUtils";

    private static IMServer currentServer;
    @SuppressWarnings("unused")
    private static final int DEFAULT_DEVICE_PORT = 5221;
    @SuppressWarnings("unused")
    private static final int DEFAULT_USER_PORT = 5222;
    private static byte[] lock = new byte[0];
    private static SocketHost socketHost;

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; any
     * failure gives null.
     */
    private static String getAssetContent(final String name) {
        String content;
        try {
            InputStream open = AppMaster.getInstance().getAppContext().getAssets().open(name);
            byte[] buffer = new byte[open.available()];
            open.read(buffer);
            open.close();
            content = new String(buffer, "UTF-8");
        } catch (final Throwable e) {
            content = null;
            String message = "Read asset fail, name=" + name;
        }
        return content;
    }

    @NonNull
    private static List<IMServer> getIMServersFromAssets() {
        List<IMServer> list = new ArrayList<>();
        final String str = getAssetContent("im_server_addr_product.json");
        if (str != null && !str.isEmpty()) {
            try {
                list.addAll(new Gson().<List<IMServer>>fromJson(str, new TypeToken<List<IMServer>>(){}.getType()));
            } catch (final Throwable e) {
                String message = "Parse im servers json fail, str=" + str;
            }
        }
        return list;
    }

    /**
     * Only the first entry is used, so an asset listing two servers resolves to the first. With an
     * empty list nothing is cached, and the next call reads the asset again.
     */
    private static synchronized IMServer getServer() {
        if (currentServer == null) {
            synchronized (lock) {
                List<IMServer> imServers = getIMServersFromAssets();
                if (!imServers.isEmpty()) {
                    try {
                        currentServer = imServers.get(0);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    socketHost = new SocketHost(currentServer.getUserHost(), currentServer.getUserPort());
                }
            }
        }
        return currentServer;
    }

    /**
     * Calls getServer only for its side effect of filling socketHost; returns null while no server
     * has been loaded.
     */
    public static SocketHost getSocketHost() {
        getServer();
        return socketHost;
    }
}
