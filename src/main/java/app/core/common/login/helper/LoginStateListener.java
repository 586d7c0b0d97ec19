package app.core.common.login.helper;

/**
 * Told what the user accepted on the agreement page: where it was opened from
 * ("login", "onelogin").
 */
public interface LoginStateListener {
    void onResult(String string);
}
