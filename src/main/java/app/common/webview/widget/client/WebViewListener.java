package app.common.webview.widget.client;

import lib.core.web.jsbridge.api.ImageLoader2;

/** What a web page asks of the dialog or view hosting it: volume changes, close, reload. */
public interface WebViewListener extends ImageLoader2 {
    void onVolumeChanged(double volume);

    @Override
    default void updateVolume(double level) {
        onVolumeChanged(level);
    }
}
