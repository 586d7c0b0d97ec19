package shared.core.main.message;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.lifecycle.provider.ChatHostCallback;

/**
 * The name a conversation row shows for a friend or stranger: the signed-in user's remark for that
 * user when there is one, else the user's current nickname, both from the server ("/user/remark").
 * Answers are kept for the session, so a row bound again gets the name at once.
 */
public final class NameLookupHelper {

    public interface NameCallback {
        void onName(String name);
    }

    private static final Map<String, String> NAMES = new ConcurrentHashMap<>();

    private NameLookupHelper() {
    }

    /**
     * Calls back with the display name of userId (only when it differs from fallbackName). host:
     * the screen whose lifecycle ends the call (may be null).
     */
    public static void loadDisplayName(ChatHostCallback host, String userId, String fallbackName,
                                       NameCallback callback) {
        if (TextUtils.isEmpty(userId) || callback == null) {
            return;
        }
        String known = NAMES.get(userId);
        if (known != null) {
            if (!TextUtils.equals(known, fallbackName)) {
                callback.onName(known);
            }
            return;
        }
        ApiClient.get(host, "/user/remark", ApiClient.params("user_id", userId), String.class,
                new ApiRequest<String>(null, name -> {
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    NAMES.put(userId, name);
                    if (!TextUtils.equals(name, fallbackName)) {
                        callback.onName(name);
                    }
                }, error -> {
                }));
    }
}
