package lib.app.room.event;

import com.evmebex.greendao.model.UserInfoBean;

/**
 * Bus event: the signed-in user's profile was fetched again.
 */
public class UserRefreshEvent {
    private final UserInfoBean user;

    public UserRefreshEvent(UserInfoBean user) {
        this.user = user;
    }

    public UserInfoBean getUser() {
        return user;
    }
}
