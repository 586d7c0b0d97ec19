package app.module.chatroom.callback;

/**
 * Told when a list starts and stops loading.
 */
public interface LoadingCallback {

    void onLoadStart();

    void onLoadFinished();
}
