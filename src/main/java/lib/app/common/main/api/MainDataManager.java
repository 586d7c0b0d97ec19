package lib.app.common.main.api;

import com.evmebex.greendao.model.UserInfoBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The main screen's data after login. requestUserInfo fetches the signed-in user ("/user/info"),
 * with the screen size the user's images are served for; the answer goes to the DataCallback
 * (through UserInfoObserver) and then to the request's own callbacks.
 */
public class MainDataManager {

    public interface DataCallback {
        void onUserInfo(UserInfoBean info);
    }

    private static final MainDataManager INSTANCE = new MainDataManager();
    private DataCallback dataCallback;

    public static MainDataManager getInstance() {
        return INSTANCE;
    }

    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    public void requestUserInfo(int width, int height, ApiRequest<UserInfoBean> request) {
        ApiClient.post(null, "/user/info", ApiClient.params("width", width, "height", height),
                UserInfoBean.class, request);
    }

    public void onUserInfo(UserInfoBean info) {
        if (dataCallback != null) {
            dataCallback.onUserInfo(info);
        }
    }
}
