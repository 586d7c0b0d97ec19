/*
 * Stores search history as key/value History rows through the greenDAO session from TrackEvent.
 * saveHistory skips a value already held under the key, deletes the row with the smallest _id once
 * five exist, and then inserts. findValuesByKey returns the values newest first by _id.
 */
package com.evmebex.greendao.dao;

import android.content.Context;

import com.green.dao.HistoryDao;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.search.entity.History;

import core.util.db.BaseDbManager;
import core.util.db.TrackEvent;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager extends BaseDbManager<History> {

    public static final String TAG = "HistoryManager";



    public HistoryManager(Context context) {
    }

    /**
     * 根据key删除指定数据
     *
     * @param key
     */
    public void deleteByKey(String key) {
        // Removes every row under the key in one delete statement, without detaching entities
        // already cached in the session.
        TrackEvent.getInstance().getDaoSession().queryBuilder(History.class)
                .where(HistoryDao.Properties.Key.eq(key))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除指定数据
     *
     * @param entity
     * @param <T>
     */
    public <T> void deleteEntity(T entity) {
        // Exceptions are caught and printed, and the method returns normally either way.
        try {
            TrackEvent.getInstance().getDaoSession().delete(entity);
            LogUtils.i(TAG, "Delete Success !!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据key查询所有value，按id倒序
     */
    public ArrayList<String> findValuesByKey(String key) {
        List<com.evmebex.android.search.entity.History> historyList = TrackEvent.getInstance().getDaoSession().queryBuilder(History.class)
                .orderDesc(HistoryDao.Properties._id).where(HistoryDao.Properties.Key.eq(key)).list();
        ArrayList<String> values = new ArrayList<>();
        for (History h : historyList) {
            values.add(h.getValue());
        }
        LogUtils.i(TAG, "FindByAllHistory Success !!!");
        return values;
    }

    /**
     * 保存记录，同一key下最多保留5条，超出时删除最早的一条
     */
    public void saveHistory(History history) {
        try {
            // A value already stored under this key is not saved again, so a repeated search keeps
            // its old _id and its position.
            if (isAbsent(history.getValue(), history.getKey())) {
                // For example, with five values under the key, the row with the smallest _id is
                // fetched and deleted before the insert, which leaves five.
                if (findValuesByKey(history.getKey()).size() >= 5) {
                    History overflow_h = TrackEvent.getInstance().getDaoSession().queryBuilder(History.class)
                            .where(HistoryDao.Properties.Key.eq(history.getKey()))
                            .orderAsc(HistoryDao.Properties._id).limit(1).unique();
                    deleteEntity(overflow_h);
                }
                TrackEvent.getInstance().getDaoSession().getHistoryDao().insertOrReplace(history);
                LogUtils.i(TAG, "Insert Success !!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 该key下不存在此value时返回true
     */
    public boolean isAbsent(String value, String key) {
        // unique() returns null when no row matches, and throws if several rows share this key and
        // value; saveHistory catches that exception.
        return null == TrackEvent.getInstance().getDaoSession().queryBuilder(History.class)
                .where(HistoryDao.Properties.Value.eq(value))
                .where(HistoryDao.Properties.Key.eq(key))
                .unique();
    }

}
