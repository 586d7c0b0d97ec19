package app.modules.router;

import android.content.Context;

/** Opens the publish screen for a url a web page hands over. */
public interface PublishRouter {
    void open(Context context, String url);
}
