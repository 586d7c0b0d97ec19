package app.main.user.profile.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.List;

/**
 * The profile editor, as its presenter drives it.
 */
public interface ProfileModifyView extends MvpView {

    /**
     * A field was saved; key: "1" the photo wall, "2" nickname, "3" gender, "4" birthday,
     * "5" area, "6" signature. user: the user as the server now has it.
     */
    void onFieldSaved(UserInfoBean user, String key);

    /** The photo wall's pictures are uploaded: their URLs, in order. */
    void onAvatarsUploaded(List<String> urls);

    /** The new avatar is saved: the editing is done. */
    void onProfileSaved();

    /** A request failed without an answer from the server (code -1) or with its errcode. */
    void onRequestError(int code);

    /** A request ended (the server refused it and said why). */
    void onLoadEnd();
}
