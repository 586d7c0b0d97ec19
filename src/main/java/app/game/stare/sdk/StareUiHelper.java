package app.game.stare.sdk;

import android.view.View;

/** The stare table's screen: it stays on while the table is shown. */
public final class StareUiHelper {
    private static final StareUiHelper INSTANCE = new StareUiHelper();

    private StareUiHelper() {
    }

    public static StareUiHelper getInstance() {
        return INSTANCE;
    }

    public void attach(View root) {
        if (root != null) {
            root.setKeepScreenOn(true);
        }
    }
}
