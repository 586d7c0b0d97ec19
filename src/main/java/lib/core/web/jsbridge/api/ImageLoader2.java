package lib.core.web.jsbridge.api;

/** What a web page's JS API asks of the view hosting it: volume changes, reload, close. */
public interface ImageLoader2 {
    void updateVolume(double level);

    void reload();

    void close();
}
