package lib.app.room.push;

import com.evmebex.android.lib.app.AppMaster;

import app.core.base.net.ApiClient;
import lib.app.base.observer.EmptyObserver;
import lib.app.push.core.PushTokenStore;
import app.core.user.UserSession;

/**
 * Binds this device's push token to the signed-in user's push alias ("/push/bind") and to the tags
 * pushes are aimed by ("/push/tags": gender and app version), so the server's pushes reach it.
 */
public class PushBindManager {
    private static final PushBindManager INSTANCE = new PushBindManager();

    public static PushBindManager getInstance() {
        return INSTANCE;
    }

    public void bind() {
        ApiClient.post(null, "/push/bind", ApiClient.params("alias", UserSession.getAlias(),
                "push_token", PushTokenStore.getToken()), null, new EmptyObserver<>());
    }

    public void bindTags() {
        String tags = "gender_" + UserSession.getGender() + ",version_" + AppMaster.getInstance().getVersionName();
        ApiClient.post(null, "/push/tags", ApiClient.params("alias", UserSession.getAlias(), "tags", tags),
                null, new EmptyObserver<>());
    }
}
