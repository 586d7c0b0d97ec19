package core.app.common.account;

import android.text.TextUtils;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.me.bean.LoginUserInfoModel;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core.user.UserSession;

/**
 * The accounts logged in on this device (the login answers: user, tokens), newest first, which the
 * user can switch between. Kept on the device, not per user; one entry per user id.
 */
public final class LoginEntityStore {
    private static final String KEY = "saved_login_accounts";
    private static final Gson GSON = new Gson();

    private LoginEntityStore() {
    }

    /** Adds the login (or replaces the same user's earlier one) at the top. */
    public static synchronized void save(ValidatePasswordResultEntity entity) {
        if (entity == null || entity.getUserinfo() == null || TextUtils.isEmpty(entity.getUserinfo().getUserId())) {
            return;
        }
        UserInfoBean info = entity.getUserinfo();
        List<LoginUserInfoModel> accounts = getAccounts();
        removeFrom(accounts, info.getUserId());
        accounts.add(0, new LoginUserInfoModel(info.getUserId(), GSON.toJson(info), info.getUnique_phone(),
                GSON.toJson(entity)));
        write(accounts);
    }

    /** The login answer as JSON text (as the React Native side hands it). */
    public static void save(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            save(GSON.fromJson(json, ValidatePasswordResultEntity.class));
        } catch (RuntimeException e) {
            // not a login answer: nothing to keep
        }
    }

    /** The saved user of that id; for the signed-in user without a saved login, the session's. */
    public static synchronized UserInfoBean getUserInfo(String userId) {
        for (LoginUserInfoModel model : getAccounts()) {
            if (userId != null && userId.equals(model.getUserid())) {
                ValidatePasswordResultEntity entity = parse(model);
                if (entity != null && entity.getUserinfo() != null) {
                    return entity.getUserinfo();
                }
            }
        }
        if (userId != null && UserSession.isSelf(userId)) {
            return UserSession.getUserInfo();
        }
        return null;
    }

    /** Replaces the saved copy of that user (after an edit of the profile). */
    public static synchronized void updateUserInfo(UserInfoBean info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        List<LoginUserInfoModel> accounts = getAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            LoginUserInfoModel model = accounts.get(i);
            if (info.getUserId().equals(model.getUserid())) {
                ValidatePasswordResultEntity entity = parse(model);
                if (entity != null) {
                    entity.setUserinfo(info);
                    accounts.set(i, new LoginUserInfoModel(info.getUserId(), GSON.toJson(info),
                            info.getUnique_phone(), GSON.toJson(entity)));
                }
            }
        }
        write(accounts);
    }

    /** The saved accounts, newest first (a new list). */
    public static synchronized List<LoginUserInfoModel> getAccounts() {
        String json = SPHelper.readString(KEY, "");
        List<LoginUserInfoModel> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = GSON.fromJson(json, new TypeToken<List<LoginUserInfoModel>>() {
                }.getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    /** Forgets the saved login of that user. */
    public static synchronized void remove(String userId) {
        List<LoginUserInfoModel> accounts = getAccounts();
        removeFrom(accounts, userId);
        write(accounts);
    }

    /** The saved account of that phone number (with or without its country code), or null. */
    public static synchronized LoginUserInfoModel find(String phone) {
        String wanted = digits(phone);
        if (wanted.isEmpty()) {
            return null;
        }
        for (LoginUserInfoModel model : getAccounts()) {
            String saved = digits(model.getPhone());
            if (!saved.isEmpty() && (saved.equals(wanted) || saved.endsWith(wanted) && saved.length() - wanted.length() <= 4)) {
                return model;
            }
        }
        return null;
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    private static ValidatePasswordResultEntity parse(LoginUserInfoModel model) {
        if (model == null || TextUtils.isEmpty(model.getResult())) {
            return null;
        }
        try {
            return GSON.fromJson(model.getResult(), ValidatePasswordResultEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void removeFrom(List<LoginUserInfoModel> accounts, String userId) {
        Iterator<LoginUserInfoModel> it = accounts.iterator();
        while (it.hasNext()) {
            LoginUserInfoModel model = it.next();
            if (model == null || userId != null && userId.equals(model.getUserid())) {
                it.remove();
            }
        }
    }

    private static void write(List<LoginUserInfoModel> accounts) {
        SPHelper.write(KEY, GSON.toJson(accounts));
    }
}
