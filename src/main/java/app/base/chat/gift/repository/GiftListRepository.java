package app.base.chat.gift.repository;

import com.evmebex.android.gift.ConfigLink;
import com.evmebex.android.gift.GiftActionConfig;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The gifts of the panel's boards, from the server: a board's gifts (/gift/list, by room, board
 * scope and region) and the user's backpack (/gift/packet). Also reads a gift's detail line (title,
 * text, link, picture) off its entity for the board pages' presenters.
 */
public final class GiftListRepository {

    private GiftListRepository() {
    }

    /** Loads a board's gifts; the callback hears the list (null when the request failed). */
    public static ApiRequest<GiftEntityWrapper> loadBoard(MvpView view, String roomId, int scope, String region,
                                                         Callback<GiftEntityWrapper> callback) {
        ApiRequest<GiftEntityWrapper> request = new ApiRequest<>(view, callback::call, error -> callback.call(null));
        ApiClient.get(view, "/gift/list", ApiClient.params("room_id", roomId, "scope", scope, "region", region),
                GiftEntityWrapper.class, request);
        return request;
    }

    /** Loads the user's backpack gifts (those with uses left). */
    public static ApiRequest<GiftEntityWrapper> loadPacket(MvpView view, String roomId, int scope, String region,
                                                          Callback<GiftEntityWrapper> callback) {
        ApiRequest<GiftEntityWrapper> request = new ApiRequest<>(view, callback::call, error -> callback.call(null));
        ApiClient.get(view, "/gift/packet", ApiClient.params("room_id", roomId, "scope", scope, "region", region),
                GiftEntityWrapper.class, request);
        return request;
    }

    /** A gift's detail line: {title, text, link, picture}; empty strings where the gift has none. */
    public static String[] detailOf(GiftEntity gift) {
        String title = nz(gift.getName());
        String text = nz(gift.getDesc());
        String link = "";
        if (gift.getExtList() != null) {
            for (GiftActionConfig config : gift.getExtList()) {
                if (config != null && config.getConfigBase() instanceof ConfigLink) {
                    link = nz(((ConfigLink) config.getConfigBase()).getScheme());
                    break;
                }
            }
        }
        String picture = nz(gift.getPre_https());
        return new String[]{title, text, link, picture};
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
