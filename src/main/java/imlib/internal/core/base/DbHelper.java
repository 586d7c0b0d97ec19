package imlib.internal.core.base;

import android.content.Context;
import android.text.TextUtils;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.litesuits.orm.LiteOrm;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM databases: one shared database for the IM settings, and one per IM user for that user's
 * conversations and messages (so a second account on the device sees its own).
 */
public final class DbHelper {
    private static final String CONFIG_DB = "im_config.db";
    private static final DbHelper INSTANCE = new DbHelper();

    private LiteOrm configDb;
    private final Map<String, LiteOrm> userDbs = new HashMap<>();

    private DbHelper() {
    }

    public static DbHelper getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null) {
            throw new IllegalStateException("no application context yet");
        }
        return context;
    }

    /** The database of the signed-in IM user. */
    public LiteOrm getDataBase() {
        return getDataBase(false);
    }

    /** The shared settings database when config is true, else the signed-in IM user's. */
    public synchronized LiteOrm getDataBase(boolean config) {
        if (config) {
            if (configDb == null) {
                configDb = LiteOrm.newSingleInstance(context(), CONFIG_DB);
            }
            return configDb;
        }
        String userId = IMConfigToolkit.getUserId();
        String key = TextUtils.isEmpty(userId) ? "0" : userId;
        LiteOrm db = userDbs.get(key);
        if (db == null) {
            db = LiteOrm.newSingleInstance(context(), "im_" + key + ".db");
            userDbs.put(key, db);
        }
        return db;
    }
}
