package app.core.biz.im.repo;

import com.evmebex.android.core.parse.entity.base.UserDescBean;
import com.evmebex.android.lib.framework.Callback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The short descriptions of users shown in chat titles (online state, room, mark): loaded from
 * the server for a list of user ids; the callback gets the list (empty on failure).
 */
public final class UserDescRepository {
    private static final UserDescRepository INSTANCE = new UserDescRepository();

    public static UserDescRepository getInstance() {
        return INSTANCE;
    }

    public void loadUserDesc(Object owner, Long[] userIds, final Callback<List<UserDescBean>> callback) {
        StringBuilder ids = new StringBuilder();
        for (Long id : userIds) {
            if (id == null) continue;
            if (ids.length() > 0) ids.append(',');
            ids.append(id);
        }
        ApiClient.get(owner, "user/desc", ApiClient.params("user_ids", ids.toString()),
                new TypeToken<List<UserDescBean>>() {}.getType(),
                new ApiRequest<List<UserDescBean>>(null,
                        list -> callback.call(list == null ? new ArrayList<>() : list),
                        error -> callback.call(new ArrayList<>())));
    }
}
