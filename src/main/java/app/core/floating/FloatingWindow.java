package app.core.floating;

import android.app.Activity;

/**
 * The room's floating window (the room shrunk to a bubble over other screens), as the app
 * registers it with AppManager2.
 */
public interface FloatingWindow {
    void show(Activity activity);
}
