package app.modules.router;

import android.content.Context;

/** Opens the feedback screen a web page asks for, with the page's parameters. */
public interface EmoticonsBinder {
    void open(Context context, String params);
}
