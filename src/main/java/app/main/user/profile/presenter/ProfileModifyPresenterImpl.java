/*
 * Turns the editor's requests into chained server calls. Each save goes through update, which
 * stores the returned user before passing it on. Picture work goes through upload, which hands a
 * URL to the next step. Every request is kept in a list so cancelRequestOnDestroy can cancel them
 * all. Results reach the view only while it is attached and alive, and a failure at any step goes
 * to onError, which ends the chain there.
 */
package app.main.user.profile.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.greendao.model.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;
import app.main.user.profile.contract.ProfileModifyPresenter;
import app.main.user.profile.contract.ProfileModifyView;
import core.app.common.account.LoginEntityStore;

/**
 * Saves the profile editor's changes on the server ("/profile/update"); pictures go up first
 * ("/file/upload") and are saved by their URLs. A saved user replaces the signed-in user's copy
 * on the device (session and saved logins), so every screen shows the change.
 */
public class ProfileModifyPresenterImpl extends MvpBasePresenter<ProfileModifyView> implements ProfileModifyPresenter {
    /**
     * Upload answers are parsed as a string map, and the stored file's address is read from its
     * "url" key.
     */
    private static final Type UPLOAD_ANSWER = new TypeToken<Map<String, String>>() {
    }.getType();

    /**
     * Grows with every request made while the presenter lives and is emptied only by
     * cancelRequestOnDestroy.
     */
    private final List<ApiRequest<?>> calls = new ArrayList<>();

    /**
     * Null when the view is detached or no longer alive, so callbacks that arrive after the screen
     * closes update nothing.
     */
    private ProfileModifyView view() {
        ProfileModifyView view = getMvpView();
        return view != null && view.isAlived() ? view : null;
    }

    private <T> ApiRequest<T> track(ApiRequest<T> request) {
        calls.add(request);
        return request;
    }

    private void onError(ApiException e) {
        ProfileModifyView view = view();
        if (view == null) {
            return;
        }
        String message = e.getMessage();
        // Transport failures (a message starting with "HTTP", as the local upload errors below are
        // built) and errors with no server text go to onRequestError with the code. Otherwise the
        // server's text is shown and loading ends; a missing file, for example, reaches
        // onRequestError with -1.
        if (message != null && message.startsWith("HTTP") || StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
            view.onRequestError(e.getErrorCode());
        } else {
            view.dismissLoading();
            view.showError(e.getErrorMsg());
            view.onLoadEnd();
        }
    }

    /** The server's copy of the user becomes the device's. */
    private static void store(UserInfoBean user) {
        if (user == null) {
            return;
        }
        // The session copy is replaced only for the signed-in user; the saved logins are updated
        // in either case.
        if (UserSession.isSelf(user.getUserId())) {
            UserSession.updateUserInfo(user);
        }
        LoginEntityStore.updateUserInfo(user);
    }

    private void update(Map<String, Object> params, HttpDone done) {
        ApiClient.post(getLifecycleProvider(), "/profile/update", params, UserInfoBean.class,
                track(new ApiRequest<UserInfoBean>(null, user -> {
                    // store runs before done, so the continuation already sees the device holding
                    // the saved user.
                    store(user);
                    done.onDone(user);
                }, this::onError)));
    }

    private interface HttpDone {
        void onDone(UserInfoBean user);
    }

    @Override
    public void saveField(String key, UserInfoBean user) {
        if (user == null) {
            return;
        }
        Map<String, Object> params;
        // Only keys "2" to "6" map to a single server field; "1" (the photo wall) and any other
        // key return with no request and no loading shown.
        switch (key) {
            case "2":
                params = ApiClient.params("username", user.getUsername());
                break;
            case "3":
                params = ApiClient.params("gender", user.getGender());
                break;
            case "4":
                params = ApiClient.params("birthday2", user.getBirthday2());
                break;
            case "5":
                params = ApiClient.params("position", user.getPosition());
                break;
            case "6":
                params = ApiClient.params("signature", user.getSignature());
                break;
            default:
                return;
        }
        ProfileModifyView view = view();
        if (view != null) {
            view.showLoading();
        }
        update(params, saved -> {
            ProfileModifyView v = view();
            if (v != null) {
                v.onFieldSaved(saved, key);
            }
        });
    }

    @Override
    public void uploadAvatars(List<String> pictures) {
        // Works on a copy, so changes to the caller's list during the uploads cannot shift the
        // indexes.
        uploadNext(pictures == null ? new ArrayList<>() : new ArrayList<>(pictures), 0, new ArrayList<>());
    }

    /** Uploads pictures[index...] one after the other, collecting the URLs. */
    private void uploadNext(List<String> pictures, int index, List<String> urls) {
        if (index >= pictures.size()) {
            ProfileModifyView view = view();
            if (view != null) {
                view.onAvatarsUploaded(urls);
            }
            return;
        }
        String picture = pictures.get(index);
        if (picture == null || picture.startsWith("http://") || picture.startsWith("https://")) {
            if (picture != null) {
                urls.add(picture);
            }
            uploadNext(pictures, index + 1, urls);
            return;
        }
        // The next index starts only from this callback, so uploads run one after another, and an
        // error stops the chain without onAvatarsUploaded.
        upload(picture, url -> {
            urls.add(url);
            uploadNext(pictures, index + 1, urls);
        });
    }

    private interface Uploaded {
        void onUploaded(String url);
    }

    private void upload(String path, Uploaded done) {
        File file = new File(path);
        // A path that is not a file fails locally with code -1 and an "HTTP" message, so onError
        // sends it to onRequestError.
        if (!file.isFile()) {
            onError(new ApiException(-1, "HTTP no file " + path, null));
            return;
        }
        ApiClient.upload(getLifecycleProvider(), "/file/upload", ApiClient.params(), "file", file, UPLOAD_ANSWER,
                track(new ApiRequest<Map<String, String>>(null, answer -> {
                    String url = answer == null ? null : answer.get("url");
                    // An answer without a URL fails the same way, so done only receives a
                    // non-empty URL.
                    if (StringUtils.isEmptyOrNullStr(url)) {
                        onError(new ApiException(-1, "HTTP no url for " + path, null));
                    } else {
                        done.onUploaded(url);
                    }
                }, this::onError)));
    }

    @Override
    public void saveUserInfo(int type, String key, UserInfoBean user) {
        if (user == null) {
            return;
        }
        // The photo wall is sent as one JSON array string; a missing list is sent as an empty
        // array.
        List<String> avatars = user.getAvatars() == null ? new ArrayList<>() : user.getAvatars();
        update(ApiClient.params("avatars", new Gson().toJson(avatars)), saved -> {
            ProfileModifyView v = view();
            if (v != null) {
                v.onFieldSaved(saved, key);
            }
        });
    }

    @Override
    public void uploadHeadImage(UserInfoBean user, String headPath) {
        // No path, or a path that is not a local file (such as the avatar's current URL), counts
        // as done, so the editor finishes without a request.
        if (StringUtils.isEmptyOrNullStr(headPath) || !new File(headPath).isFile()) {
            ProfileModifyView view = view();
            if (view != null) {
                view.onProfileSaved();
            }
            return;
        }
        // Two steps: the file is uploaded first, then its URL is saved as the avatar;
        // onProfileSaved comes only after the second step succeeds.
        upload(headPath, url -> update(ApiClient.params("avatar", url), saved -> {
            ProfileModifyView v = view();
            if (v != null) {
                v.onProfileSaved();
            }
        }));
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Cancels every tracked request, finished or not, then forgets them.
        for (ApiRequest<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
