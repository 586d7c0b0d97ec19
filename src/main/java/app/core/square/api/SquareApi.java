package app.core.square.api;

import com.evmebex.android.main.UserSquareMenuList;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The square (discover) menus of the signed-in user: the chat reads them for its recharge tip.
 */
public final class SquareApi {
    private static final SquareApi INSTANCE = new SquareApi();

    public static SquareApi getInstance() {
        return INSTANCE;
    }

    public void loadMenus(Object owner, ApiRequest<UserSquareMenuList> request) {
        ApiClient.get(owner, "square/menus", ApiClient.params(), UserSquareMenuList.class, request);
    }
}
