package app.main.user.profile.model;

import android.text.TextUtils;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.me.view.KeyValueView;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.oss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the profile editor holds: the user being edited, the avatar (headPath: its URL, or the
 * picked file until it is uploaded), the photo wall as loaded, and the rows whose values count
 * towards how complete the profile is.
 */
public class ProfileModifyState {
    public UserInfoBean userInfo = new UserInfoBean();
    public String headPath;
    public int avatarCount;

    private final List<KeyValueView> views = new ArrayList<>();
    private final List<String> originalAvatars = new ArrayList<>();
    private boolean loaded;
    private boolean headChanged;
    private boolean picturesChanged;

    public void setUserInfo(UserInfoBean info) {
        userInfo = info == null ? new UserInfoBean() : info;
        headPath = userInfo.getAvatar();
        headChanged = false;
    }

    /** A row whose value counts towards the progress (the placeholder text counts as empty). */
    public void bindView(KeyValueView view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void setOriginalAvatars(List<String> avatars) {
        originalAvatars.clear();
        if (avatars != null) {
            originalAvatars.addAll(avatars);
        }
    }

    /** The user's values are shown: changes count from here. */
    public void markLoaded() {
        loaded = true;
        picturesChanged = false;
    }

    public void setHeadChanged(boolean changed) {
        headChanged = changed;
    }

    public void setPicturesChanged(boolean changed) {
        picturesChanged = changed;
    }

    /** A picked avatar is waiting to be uploaded. */
    public boolean hasPendingHead() {
        return headChanged && !TextUtils.isEmpty(headPath);
    }

    /** Something edited here is not on the server yet (the rows are saved one by one at once). */
    public boolean hasUnsavedFields() {
        return loaded && hasPendingHead();
    }

    /** A picture was added to the photo wall, or the one shown (current) is not the one loaded. */
    public boolean isPicturesChanged(List<String> current) {
        if (!loaded) {
            return false;
        }
        List<String> now = current == null ? new ArrayList<>() : current;
        return picturesChanged || !now.equals(originalAvatars);
    }

    /** How complete the profile is, in percent: the filled rows, the avatar and the photo wall. */
    public int getProgress() {
        int total = views.size() + 2;
        int filled = 0;
        String placeholder = ResUtil.getString(R.string.a_2256);
        for (KeyValueView view : views) {
            CharSequence text = view.getText();
            if (!TextUtils.isEmpty(text) && !placeholder.contentEquals(text)) {
                filled++;
            }
        }
        if (!TextUtils.isEmpty(headPath)) {
            filled++;
        }
        if (avatarCount > 0 || !originalAvatars.isEmpty()) {
            filled++;
        }
        return filled * 100 / total;
    }
}
