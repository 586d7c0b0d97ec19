package core.util.db;

import android.content.Context;

import com.evmebex.android.greendao.LygOpenHelper;
import com.evmebex.android.lib.app.AppMaster;

import app.db.session.DaoSession;
import db.orm.schema.DaoMaster;

/**
 * The app's local database (greenDAO, file "table_evmebex.db" through LygOpenHelper): one session
 * for the whole app, opened on first use.
 */
public final class TrackEvent {

    private static final TrackEvent INSTANCE = new TrackEvent();

    private DaoSession daoSession;
    private LygOpenHelper helper;

    private TrackEvent() {
    }

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            Context context = AppMaster.getInstance().getAppContext();
            helper = new LygOpenHelper(context);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    /** Closes the database (a new session opens on the next use), e.g. when the app data is reset. */
    public synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        daoSession = null;
    }
}
