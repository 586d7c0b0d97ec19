/*
 * One shared instance toggles a user in the local blacklist of AccountStore. handleBlock removes a
 * user who is already blocked, or else inserts a record built from the profile, then shows a toast
 * for the result on the given activity.
 */
package app.core.common.share;

import android.app.Activity;

import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.greendao.model.BlankEntity;
import com.evmebex.greendao.model.UserInfoBean;

import shared.modules.storage.AccountStore;

/**
 * The profile's block entry (from the profile's share sheet): blocks the user, or lifts the block of
 * a user already blocked, in the local blacklist.
 */
public final class ProfileNavigator {
    private static final ProfileNavigator INSTANCE = new ProfileNavigator();

    public static ProfileNavigator getInstance() {
        return INSTANCE;
    }

    public void handleBlock(Activity activity, UserInfoBean userInfo) {
        // Without a profile or its id there is nothing to look up, so nothing changes and no toast
        // appears.
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        AccountStore.BlackList blacklist = AccountStore.blacklist();
        if (blacklist.isBlocked(userInfo.getUserId())) {
            blacklist.delete(userInfo.getUserId());
            ToastUtil.s(activity, "已取消拉黑");
        } else {
            // The record copies the profile's id, name, avatar and gender, and stores the current
            // time in milliseconds, as a string, as its update_time.
            BlankEntity entity = new BlankEntity();
            entity.setUser_id(userInfo.getUserId());
            entity.setUsername(userInfo.getUsername());
            entity.setAvatar(userInfo.getAvatar());
            entity.setGender(userInfo.getGender());
            entity.setUpdate_time(String.valueOf(System.currentTimeMillis()));
            blacklist.insert(entity);
            ToastUtil.s(activity, "已拉黑");
        }
    }
}
