package app.module.pk;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The number of PK invitations and results the user has not looked at yet (the PK button's red
 * dot). Kept in the app's preferences.
 */
public final class PkManager {
    private static final PkManager INSTANCE = new PkManager();
    private static final String KEY = "pk_red_point_count";

    public static PkManager getInstance() {
        return INSTANCE;
    }

    public int getRedPointCount() {
        return SPHelper.readInt(KEY, 0);
    }

    public void setRedPointCount(int count) {
        SPHelper.write(KEY, Math.max(count, 0));
    }
}
