package app.core.db;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.greendao.model.BlankEntity;
import com.green.dao.BlankEntityDao;

import java.util.ArrayList;
import java.util.List;

import app.core.common.callback.SyncCallback;
import core.util.db.TrackEvent;

/**
 * The signed-in user's rows of the local database that are about other users: the black list
 * (BlankEntity rows of the signed-in user, parentId = his id).
 */
public final class UserDbManager {
    private static final UserDbManager INSTANCE = new UserDbManager();

    public static UserDbManager getInstance() {
        return INSTANCE;
    }

    private static BlankEntityDao dao() {
        return TrackEvent.getInstance().getDaoSession().getBlankEntityDao();
    }

    private static String owner() {
        return AppMaster.getInstance().getUserId_2();
    }

    /** The users the signed-in user blocked, as last synced. */
    public List<BlankEntity> getBlackList() {
        return new ArrayList<>(dao().queryBuilder().where(BlankEntityDao.Properties.ParentId.eq(owner())).list());
    }

    /** The black list becomes list (the rows of the signed-in user); then callback, off the caller's thread. */
    public void saveBlackList(List<BlankEntity> list, SyncCallback callback) {
        new Thread(() -> {
            synchronized (INSTANCE) {
                clearBlackList();
                for (BlankEntity e : list) {
                    e.setUser_id(e.getUser_id());
                    dao().insertOrReplace(e);
                }
            }
            if (callback != null) {
                callback.onComplete();
            }
        }, "black-list-save").start();
    }

    public void clearBlackList() {
        dao().queryBuilder().where(BlankEntityDao.Properties.ParentId.eq(owner())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        dao().detachAll();
    }
}
