/*
 * Keeps an in-memory map from material id to MaterialEntity, backed by AccountStore, and downloads
 * each material's mp4 into its own directory under gift_manage. Change events arrive on the main
 * thread through EventBus; added and updated entities are saved to the store and merged into the
 * map, deleted ones leave store and map and have their directory cleared when the mp4 is
 * incomplete. Store work runs in RxUtils.io tasks, and each save or delete ends with reloadCache,
 * whose merge through updateCache is also where missing preload files are queued for download.
 * Download failures are reported through EventTracker and Prometheus using a TrackTag.
 */
package com.evmebex.chatroom.download;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.gift.MaterialEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.Prometheus;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;

import app.core.track.EventTracker;
import app.common.chat.helper.ExpressionPagerAdapter;
import app.common.storage.TrackEvent;
import app.common.store.AccountStore;
import core.app.chatroom.event.ImageLoader2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import j.w.a.a;
import j.w.a.m_2;
import j.w.a.n_2;
import j.w.a.s_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialManager {
    public static MaterialManager instance;
    /**
     * Created lazily by updateCache and filled from background tasks as well as from the event
     * handler.
     */
    public ConcurrentHashMap<Long,MaterialEntity> materialCache;
    //第二步 提供一个公共的静态获取实例的方法
    public static MaterialManager getInstance(){
        // Double-checked creation; the instance is registered with EventBus only in the branch
        // that creates it, so onGiftUpgrade starts receiving events from then on.
        if (instance == null){
            synchronized (MaterialManager.class){
                if (instance == null){
                    instance = new MaterialManager();
                    EventBus.getDefault().register(instance);
                }
            }
        }
        return instance;
    }

    /** The server changed its gift materials (IM 17107): the added and updated ones are kept (and preloaded), the deleted ones dropped. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftUpgrade(ImageLoader2 event){
        GiftUpgradeData data = event == null ? null : event.getData();
        if (data == null){
            return;
        }
        // Adds and updates are merged into one list; the immediate updateCache makes them readable
        // before the background save and reload finish.
        List<MaterialEntity> kept = new ArrayList<>();
        if (data.getAdds() != null) kept.addAll(data.getAdds().getMaterials());
        if (data.getUpdates() != null) kept.addAll(data.getUpdates().getMaterials());
        saveMaterials(kept);
        updateCache(kept);
        if (data.getDeletes() != null) deleteMaterials(data.getDeletes().getMaterials());
    }

    public static void refreshCache(MaterialManager manager, List<MaterialEntity> materialEntities){
        // Static bridge used by the reloadCache task to merge store contents into the given
        // manager's map.
        manager.updateCache(materialEntities);
    }

    public MaterialEntity getMaterial(long id){
        // Ids of zero or below are never looked up and yield null.
        if (id <= 0){
            return null;
        }
        if (materialCache == null || materialCache.isEmpty()){
            reloadCache();
        }
        // the cache is filled asynchronously, so it may still be missing here
        if (materialCache == null){
            return null;
        }
        return materialCache.get(id);
    }

    /**
     * Null or empty lists are ignored; otherwise the store write and the following reload both
     * happen off the calling thread.
     */
    public void saveMaterials(final List<MaterialEntity> materials){
        if (materials == null || materials.isEmpty()){
            return;
        }
        LogUtils.e(() -> "服务器最新素材数量："+materials.size());
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Override
            @NonNull
            public Object doSth(Object... params) {
                AccountStore.getInstance().saveMaterials(materials);
                reloadCache();
                return "";
            }
        });
    }

    /**
     * Merges the stored materials into the cache. updateCache only adds or replaces entries, so a
     * reload alone does not drop an id deleted from the store.
     */
    public void reloadCache(){
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Override
            @Nullable
            public Object doSth(Object... params) {
                // An empty or null stored list leaves the map as it is, apart from creating it.
                List<MaterialEntity> materialEntities = AccountStore.getInstance().getMaterials();
                refreshCache(MaterialManager.this,materialEntities);
                return super.doSth(params);
            }
        });
    }

    public void deleteMaterials(final List<MaterialEntity> materials){
        if (materials == null || materials.isEmpty()){
            return;
        }
        LogUtils.e(() -> "删除素材数量："+materials.size());
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Override
            @NonNull
            public Object doSth(Object... params) {
                // Store delete comes first so that the reload below no longer finds these ids; the
                // explicit remove then drops them from the map, and removeIfIncomplete clears
                // their directory when the mp4 is missing or empty.
                AccountStore.getInstance().deleteMaterials(materials);
                reloadCache();
                for (MaterialEntity entity:materials){
                    if (entity != null && materialCache != null){
                        materialCache.remove(entity.getId());
                    }
                    removeIfIncomplete(entity);
                }
                return "";
            }
        });
    }

    /**
     * Creates the map under the instance lock so concurrent first calls share one map, then puts
     * every entity by id, replacing any earlier entry. An entity marked preload with both mp4
     * fields set whose local file is missing or empty is collected and handed to preloadMaterials
     * in one batch.
     */
    public final void updateCache(List<MaterialEntity> materialEntities) {
        synchronized (this) {
            if (materialCache == null) {
                materialCache = new ConcurrentHashMap<>();
            }
        }
        if (materialEntities != null && !materialEntities.isEmpty()) {
            List<MaterialEntity> list=new ArrayList<>();
            for (MaterialEntity entity:materialEntities){
                if (entity.isPreload() && !StringUtils.isEmptyOrNullStr(entity.getMp4_https()) && !StringUtils.isEmptyOrNullStr(entity.getMp4())){
                    // For id 42 and mp4 a.mp4 this is <storage>gift_manage/materials_42/a.mp4, the
                    // same path preloadMaterials downloads to.
                    String path=MaterialManager.getMaterialDir(entity.getId())+entity.getMp4();
                    String s=MaterialManager.getValidPath(path);

                    if (StringUtils.isEmptyOrNullStr(s)){
                        list.add(entity);
                    }
                }
                materialCache.put(entity.getId(), entity);
            }
            if (!list.isEmpty()){
                preloadMaterials(list);
            }
        }
    }

    public static String getMaterialRootDir(){
        // Same directory as MaterailLogUtils.getLogDir, so the daily logs sit beside the material
        // folders. mkdir creates only this last level, and the .nomedia file keeps Android's media
        // scanner from indexing the downloaded videos.
        String logDir = TrackEvent.getStorageDir(AppMaster.getInstance().getAppContext()) + "gift_manage" + File.separator;
        File file = new File(logDir);
        if (!file.exists()){
            file.mkdir();
        }
        try {
            File nomediaFile = new File(logDir+".nomedia");
            if(!nomediaFile.exists()){
                nomediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return logDir;
    }

    public static String getMaterialDir(long mid){
        // Each material id gets its own subdirectory, which removeIfIncomplete deletes as a whole.
        return getMaterialRootDir()+"materials_"+mid+File.separator;
    }

    /**
     * Attached to each download task as its tag, so the listener overrides can recover the
     * material id, source URL and target path.
     */
    public static class TrackTag implements Parcelable{
        public String mid;
        public String mOss;
        public String mPath;

        public TrackTag() {
        }

        public TrackTag(Parcel in) {
            mid = in.readString();
            mOss = in.readString();
            mPath = in.readString();
        }

        public static final Creator<TrackTag> CREATOR = new Creator<TrackTag>() {
            @Override
            public TrackTag createFromParcel(Parcel in) {
                return new TrackTag(in);
            }

            @Override
            public TrackTag[] newArray(int size) {
                return new TrackTag[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the read order of the Parcel constructor: mid, mOss, mPath.
            dest.writeString(this.mid);
            dest.writeString(this.mOss);
            dest.writeString(this.mPath);
        }

        @Override
        public String toString() {
            return "TrackTag{" +
                    "mid='" + mid + '\'' +
                    ", mOss='" + mOss + '\'' +
                    ", mPath='" + mPath + '\'' +
                    '}';
        }

    }

    /**
     * The event records id, URL and the preload flag; mPath is not sent. preload is true for
     * failures from preloadMaterials and false for those from downloadMaterial.
     */
    public static void reportDownloadFailure(MaterialManager.TrackTag tag, boolean preload){
        EventTracker eventTracker = new EventTracker();
        eventTracker.setEventName("material_download_failure");
        eventTracker.put("preload", preload);
        eventTracker.put("materialId", tag.mid);
        eventTracker.put("materialOss", tag.mOss);
        eventTracker.track();
        Prometheus.INSTANCE.log("9010 下载任务 失败mid "+tag.mid+" oss "+tag.mOss);
    }

    public static void onDownloadFailed(MaterialManager.TrackTag tag, boolean preload){
        reportDownloadFailure(tag,preload);
    }

    public static void removeIfIncomplete(MaterialEntity entity){
        if (entity == null){
            return;
        }
        try {
            String path = getMaterialDir(entity.getId()) + entity.getMp4();
            File file = new File(path);
            // A missing or zero-length mp4 counts as incomplete; the whole material directory is
            // then deleted, while a non-empty file is left on disk. Errors are printed and
            // otherwise ignored.
            if (!file.exists() || file.length() <= 0){
                FileUtils.deleteDir(getMaterialDir(entity.getId()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void downloadMaterial(long mid,String path,String ossUrl, Callback<String> callback){
        // Missing path or URL ends at once with a null callback, without touching the downloader.
        if (StringUtils.isEmptyOrNullStr(path) || StringUtils.isEmptyOrNullStr(ossUrl)){
            if (callback != null){
                callback.call(null);
            }
            return;
        }

        LogUtils.e("下载素材================>\npath====="+path+"\nossurl====="+ossUrl);

        ExpressionPagerAdapter.log(">>>>下载素材===="+ossUrl);

        // The callback is invoked from three overrides: with the tag's path in b, and with null in
        // d and in f.
        n_2 batchListener = new n_2(){
            @Override
            public void b(a task) {
                super.b(task);
                Object _tag = task.getTag();
                if (_tag != null && _tag instanceof MaterialManager.TrackTag) {
                    if (callback != null) {
                        callback.call(((MaterialManager.TrackTag) _tag).mPath);
                    }
                    LogUtils.e("MaterialManager 素材管理类", "completed: 下载 " + _tag.toString() + " 成功~");
                }
                s_2.d().m();
            }

            @Override
            public void d(a task, Throwable error) {
                super.d(task, error);
                if (callback != null){
                    callback.call(null);
                }
                ExpressionPagerAdapter.log(">>>>下载素材失败\npath==="+path+"\nossurl===="+ossUrl);
                Object _tag = task.getTag();
                if (_tag != null && _tag instanceof MaterialManager.TrackTag) {
                    MaterialManager.onDownloadFailed((MaterialManager.TrackTag) _tag,false);
                }
            }

            @Override
            public void f(a task, int completedCount, int totalCount) {
                super.f(task, completedCount, totalCount);
                if (callback != null) {
                    callback.call(null);
                }
            }

        };
        m_2 downloadBatch = new m_2(batchListener);
        List<a> downloadList = new ArrayList<>();
        //素材下载
        MaterialManager.TrackTag tag = new TrackTag();
        tag.mid = mid+"";
        tag.mOss = ossUrl;
        tag.mPath = path;
        // A single task is built per call, tagged with a TrackTag holding mid as text, the URL and
        // the target path; the batch is then driven with the same a, d(1), b, f call sequence as
        // preloadMaterials.
        a _task = s_2.d().c(ossUrl);
        _task.B(path);
        _task.setTag(tag);
        downloadList.add(_task);
        if (!downloadList.isEmpty()) {
            downloadBatch.a();
            downloadBatch.d(1);
            downloadBatch.b(downloadList);
            downloadBatch.f();
        } else {
            if (callback != null) {
                callback.call(null);
            }
        }
    }

    public void preloadMaterials(List<MaterialEntity> materials){
        // Empty input returns before any download object is created.
        if (materials == null || materials.isEmpty()) {
            return;
        }

        n_2 downloadBatchListener = new n_2(){
            @Override
            public void b(a task) {
                super.b(task);
            }

            @Override
            public void d(a task, Throwable error) {
                super.d(task, error);
                Object _tag = task.getTag();
                // Failures are reported with preload set to true; the b override adds nothing
                // beyond the base behaviour.
                if (_tag != null && _tag instanceof MaterialManager.TrackTag) {
                    MaterialManager.onDownloadFailed((MaterialManager.TrackTag) _tag,true);
                }
            }
        };

        m_2 downloadBatch = new m_2(downloadBatchListener);
        List<a> downloadList = new ArrayList<>();
        for (MaterialEntity _mp4 : materials){
            // Entities lacking either the mp4 name or its URL are skipped; each other one becomes
            // a task aimed at its own material directory, all sharing one batch and listener.
            if (!StringUtils.isEmptyOrNullStr(_mp4.getMp4()) && !StringUtils.isEmptyOrNullStr(_mp4.getMp4_https())) {
                String path=MaterialManager.getMaterialDir(_mp4.getId())+_mp4.getMp4();
                String oss=_mp4.getMp4_https();
                MaterialManager.TrackTag tag = new TrackTag();
                tag.mid = _mp4.getId()+"";
                tag.mOss = oss;
                tag.mPath = path;
                a task = s_2.d().c(oss);
                task.B(path);
                task.setTag(tag);
                downloadList.add(task);
            }
        }
        if (!downloadList.isEmpty()) {
            downloadBatch.a();
            downloadBatch.d(1);
            downloadBatch.b(downloadList);
            downloadBatch.f();
            LogUtils.e("预下载素材队列-------start=====>" + downloadList.size());
        }
    }

    public static String getValidPath(String path){
        // Returns the path only for an existing, non-empty file; null or empty input, a missing or
        // empty file and any exception all give null.
        if (StringUtils.isEmptyOrNullStr(path)){
            return null;
        }
        try {
            File file = new File(path);
            if (file.exists() && file.length() > 0){
                return file.getPath();
            }
            return null;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
