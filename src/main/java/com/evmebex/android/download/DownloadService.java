/*
 * Runs a started Android service that downloads files named by the "filepath" extra, checks them
 * against an MD5 and offers APKs for installation. onStartCommand turns each request into a
 * DownloadFileBean keyed by URL in downloadFiles. resumeAllDownloads then sends every entry
 * through checkAndDownLoad, which either accepts a finished local file or hands the bean to
 * DownloadTaskManager. Completion re-checks the MD5 on an io thread, then shows a finished
 * notification and launches the installer. A connectivity receiver pauses all tasks when offline
 * and resumes them on reconnect, while fileLength is shared scratch state written by
 * loadFileLength and read just after.
 */
package com.evmebex.android.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.evmebex.android.bean.DownloadFileBean;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.MD5Util;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.update.UpdateDownloadRequest;
import com.evmebex.update_download_lib.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.core.common.download.DownloadFileUtils;
import app.core.common.download.DownloadTaskManager;
import app.common.core.download.DownloadListener;
import app.core.common.util.ApkInstallHelper;
import app.core.network.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownloadService extends Service {
    private static final String CHANNEL_DOWNLOAD = "download";
    /**
     * False until the receiver has seen its first broadcast after registration; that first one is
     * skipped, so registering does not itself trigger a resume.
     */
    public boolean createDone;
    /**
     * Holds the length of whichever file loadFileLength checked last, or 0 when it was absent;
     * startDownload copies it into the bean, so it must be loaded for that same file just before.
     */
    public long fileLength;
    public NotificationManager notificationManager;
    public NetworkChangeReceiver networkReceiver;
    public DownloadLogObserver logObserver;
    /**
     * Queued downloads keyed by URL. An entry stays until its download completes, its local file
     * is accepted, or it fails with MemoryOut; onDestroy sets the map to null.
     */
    public Map<String, DownloadFileBean> downloadFiles;

    public DownloadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Reset so the receiver registered below again ignores its first broadcast.
        createDone=false;
        downloadFiles = new HashMap<>();
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(networkReceiver!=null) {
            unregisterReceiver(networkReceiver);
        }
        // The queue is dropped; onCreate builds an empty one if the service is created again.
        if(getDownloadFiles()!=null){
            setDownloadFiles(null);
        }
        if(logObserver!=null){
            logObserver.dispose();
            logObserver = null;
        }
        createDone=false;
        LogUtils.e("UpdateService","onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so nothing is queued.
        if (intent == null)
            return START_NOT_STICKY;
        final String downloadUrl = intent.getStringExtra("filepath");
        final String md5 = intent.getStringExtra("md5");
        // Computed from the ids already queued: with 0, 1 and 2 taken it returns 3, so at most
        // three downloads are tracked and a fourth request is refused with a toast.
        final int notifyID = nextFreeNotifyId();
        if(notifyID>2) {
            Toast.makeText(DownloadService.this, R.string.a_1172,Toast.LENGTH_SHORT).show();
            return START_NOT_STICKY;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            Toast.makeText(DownloadService.this, R.string.a_1173,Toast.LENGTH_SHORT).show();
            return START_NOT_STICKY;
        }
        String fileName = extractFileName(downloadUrl);
        String filePath = buildFilePath(fileName);
        DownloadFileBean bean = new DownloadFileBean();
        bean.setFilePath(filePath);
        bean.setFileName(fileName);
        bean.setNotifyId(notifyID);
        bean.setDownloadURL(downloadUrl);
        bean.setNotifyTime(System.currentTimeMillis());
        bean.setMd5(md5);
        // A URL already queued keeps its original bean and notification id and the new bean is
        // discarded, but resumeAllDownloads still runs, so a stalled entry can restart.
        if(!getDownloadFiles().containsKey(downloadUrl)){
            getDownloadFiles().put(downloadUrl,bean);
        }
        resumeAllDownloads();
        return START_NOT_STICKY;
    }

    /**
     * Returns the smallest non-negative id held by no queued bean, so ids freed by removed
     * downloads are reused; for used ids {0, 2} it returns 1.
     */
    private int nextFreeNotifyId() {
        Set<Integer> used = new HashSet<>();
        for (DownloadFileBean b : getDownloadFiles().values()) {
            used.add(b.getNotifyId());
        }
        int id = 0;
        while (used.contains(id)) {
            id++;
        }
        return id;
    }

    /**
     * A missing or empty local file goes straight to startDownload with fileLength 0. Otherwise
     * the MD5 is checked off the main thread, and the result arrives later on the main thread.
     */
    public final void checkAndDownLoad(final DownloadFileBean bean) {
        if (bean == null)
            return ;
        final String url = bean.getDownloadURL();
        final String md5 = bean.getMd5();
        final String filePath = bean.getFilePath();
        if(!loadFileLength(filePath)||fileLength<=0)
        {
            startDownload(url);
            return;
        }
        LogUtils.e("UpdateService", "checkAndDownLoad==fileLength:"+fileLength );
        asCheckMd5(md5, filePath, new Md5CheckCallback() {
            @Override
            public void onMd5Checked(boolean flag) {
                // checkMd5 also passes any existing file when no md5 was given, so this non-empty
                // test sends such a file to startDownload with its current length instead of
                // treating it as finished.
                if(flag&&!StringUtils.isEmptyOrNullStr(md5)){
                    showDownloadNotification(getString(R.string.a_1176),bean.getFileName(), 100,bean.getNotifyId(), filePath,bean.getNotifyTime());
                    if(isValidApkFile(filePath))
                    {
                        installApk(filePath);
                        if(notificationManager!=null){
                            notificationManager.cancel("UpdateService", bean.getNotifyId());
                        }
                    }
                    // The entry is removed whether or not the file parsed as an APK, so later
                    // resumeAllDownloads passes skip it.
                    removeDownload(url);
                    DownloadTaskManager.getInstance().removeTask(url);
                }
                else {
                    // Reloaded because fileLength is shared and checks of other queued files may
                    // have overwritten it while the MD5 ran.
                    loadFileLength(filePath);
                    startDownload(url);
                }
            }
        });
    }

    public interface Md5CheckCallback{
        void onMd5Checked(boolean flag);
    }

    /**
     * Hashes on an io thread and hands the result to callBack on the Android main thread. If
     * checkMd5 throws, the error reaches the empty onError and callBack is not called.
     */
    public final void asCheckMd5(final String md5, final String filePath, final Md5CheckCallback callBack) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                boolean flag = checkMd5(md5, filePath);
                e.onNext(flag);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(Boolean flag) {
                LogUtils.e("UpdateService","asCheckMd5==flag=="+flag+"==callBack:"+callBack);
                if(callBack!=null){
                    callBack.onMd5Checked(flag);
                }
            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Returns quietly when the map is null or empty, which includes calls after onDestroy.
     */
    public void removeDownload(String url) {
        if(getDownloadFiles()==null||getDownloadFiles().isEmpty())
            return;
        if(getDownloadFiles().containsKey(url)){
           getDownloadFiles().remove(url);
        }
    }


    /**
     * False both when the file is absent and when the delete fails.
     */
    public final boolean deleteLocalFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Returns whether the file exists and stores its byte length in fileLength as a side effect,
     * or 0 when it is absent; callers read fileLength right after.
     */
    public final boolean loadFileLength(String filePath) {
        boolean isExist = false;
        File file = new File(filePath);
        if (file.exists()) {
            isExist = true;
            fileLength=file.length();
        } else {
            fileLength=0;
        }
        return isExist;
    }

    public final void startDownload(String downloadUrl) {
        LogUtils.e("UpdateService","downLoadFile==downloadUrl: "+downloadUrl);
        //网络检测
        if (!NetworkUtils.isConnected(AppMaster.getInstance().getAppContext())) {
            Toast.makeText(DownloadService.this, R.string.a_0108,Toast.LENGTH_SHORT).show();
            return;
        }
        // Only URLs still in downloadFiles can start; an entry already removed ends here.
        final DownloadFileBean bean =getDownloadFiles().get(downloadUrl);
        if(bean==null)
            return;
        boolean isDownLoading = DownloadTaskManager.getInstance().isDownloading(bean.getDownloadURL());
        LogUtils.e("UpdateService","downLoadFile==isDownLoading: "+isDownLoading);
        //是否重复下载
        if (isDownLoading) {
            return;
        }
        // Hands over the on-disk length that loadFileLength left for this file just before.
        bean.setFileLength(fileLength);
        DownloadTaskManager.getInstance().startDownload(DownloadService.this, bean, new DownloadListener() {
            @Override
            public void onComplete(int complete, DownloadFileBean downloadFileBean) {
                onDownloadComplete(complete,downloadFileBean);
            }

            @Override
            public void onProgress(int progress, DownloadFileBean downloadFileBean) {
                showDownloadNotification(getString(R.string.a_1175),downloadFileBean.getFileName(), progress,downloadFileBean.getNotifyId(),
                        downloadFileBean.getFilePath(),downloadFileBean.getNotifyTime());
            }

            @Override
            public void onFailure(UpdateDownloadRequest.FailureCode failureCode, DownloadFileBean downloadFileBean) {
                LogUtils.e("UpdateService","onFailure==:"+failureCode.toString());
                // Only MemoryOut drops the entry and its task. For other failures the entry stays
                // queued, so the next connectivity broadcast that finds a connection resumes it
                // through resumeAllDownloads.
                if(failureCode.equals(UpdateDownloadRequest.FailureCode.MemoryOut)){
                    Toast.makeText(DownloadService.this, R.string.a_1178,Toast.LENGTH_SHORT).show();
                    removeDownload(downloadFileBean.getDownloadURL());
                    DownloadTaskManager.getInstance().removeTask(downloadFileBean.getDownloadURL());
                    if(notificationManager!=null){
                        notificationManager.cancel("UpdateService", downloadFileBean.getNotifyId());
                    }
                }
                else if (!NetworkUtils.isConnected(AppMaster.getInstance().getAppContext())) {
                    Toast.makeText(DownloadService.this, R.string.a_1173,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DownloadService.this, R.string.a_0108,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStarted() {
                Toast.makeText(getApplication(),getString(R.string.a_1174),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 安装apk文件
     */
    public final void installApk(String filePath) {
        LogUtils.e("UpdateService","installApk: ----filePath---"+filePath);
        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK. From API 24 the URI
        // grants give the installer access to the URI from getUriForFile. Any exception while
        // building or launching is printed and swallowed, so a failed install does not stop the
        // service.
        try {
            File file = new File(filePath);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            ApkInstallHelper.prepareInstall(getApplicationContext());
            String type = "application/vnd.android.package-archive";
            Uri uri = DownloadFileUtils.getUriForFile(this,file);
            LogUtils.e("UpdateService","installApk: ----apkUri---"+uri);
            intent.setDataAndType(uri, type);
            FileUtils.getMIMEType(filePath);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry and its task are removed before any check, so nothing retries this URL unless a
     * new request arrives. A missing or empty file only cancels the notification.
     */
    public final void onDownloadComplete(int completeSize, final DownloadFileBean bean) {
        LogUtils.e("UpdateService", "downloadComplete==completeSize:"+completeSize);
        final String downloadUrl = bean.getDownloadURL();
        final String filePath = bean.getFilePath();
        final String md5 = bean.getMd5();
        removeDownload(downloadUrl);
        DownloadTaskManager.getInstance().removeTask(downloadUrl);
        LogUtils.e("UpdateService", "downloadComplete==fileLength:"+fileLength +"\nfilePath:"+filePath);
        if (!loadFileLength(filePath) || fileLength <= 0) {
            if(notificationManager!=null){
                notificationManager.cancel("UpdateService",bean.getNotifyId());
            }
            return;
        }
        LogUtils.e("UpdateService", "downloadComplete==fileLength:"+fileLength);
        asCheckMd5(md5, filePath, new Md5CheckCallback() {
            @Override
            public void onMd5Checked(boolean flag) {
               // An empty md5 passes here, because checkMd5 accepts any existing file when no hash
               // is given, and there is no extra non-empty test as in checkAndDownLoad.
               if(flag){
                   showDownloadNotification(getString(R.string.a_1176),bean.getFileName(), 100,bean.getNotifyId(), filePath,bean.getNotifyTime());
                   if(isValidApkFile(filePath)){
                       installApk(filePath);
                       if(notificationManager!=null){
                           notificationManager.cancel("UpdateService", bean.getNotifyId());
                       }
                   }
               }
               else{
                   // A hash mismatch deletes the file, so a later request finds no file and
                   // downloads from length 0 instead of resuming the bad data.
                   deleteLocalFile(filePath);
                   Toast.makeText(DownloadService.this, R.string.a_1518,Toast.LENGTH_SHORT).show();
                   if(notificationManager!=null){
                       notificationManager.cancel("UpdateService", bean.getNotifyId());
                   }
                   resetLogObserver();
               }
            }
        });

    }

    /**
     * Order matters: a missing file fails even with no hash; with an empty md5 any existing file
     * passes; otherwise the computed hash must be non-empty and equal to md5 ignoring case.
     */
    public final boolean checkMd5(String md5, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if(StringUtils.isEmptyOrNullStr(md5)){
            return true;
        }
        String fileMd5 = MD5Util.getMD5(file);
        LogUtils.e("UpdateService","checkMd5==fileMd5:"+fileMd5+"==md5=="+md5);
        return !StringUtils.isEmptyOrNullStr(fileMd5) && fileMd5.toLowerCase().equals(md5.toLowerCase());
    }

    /**
     * getPackageArchiveInfo returns null when the file cannot be parsed as a package, so this
     * tells whether the download is an installable APK.
     */
    public final boolean isValidApkFile(String filePath) {
        PackageInfo info = getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        return info != null;
    }

    public final void showDownloadNotification(String tickerText, String ticketTitle,int progress,
                                          int notifyId, String filePath,long when) {
        // Fetched lazily here; the cancel calls elsewhere test for null because the manager is
        // only set once a notification has been shown.
        if (notificationManager == null){
            notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }

        String channelId = CHANNEL_DOWNLOAD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = CHANNEL_DOWNLOAD;
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(this, channelId);
        int smallIconId=android.R.drawable.stat_sys_download;
        mBuilder.setSmallIcon(smallIconId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification));


        mBuilder.setContentTitle(ticketTitle);
        // Values 1 to 99 show a bar out of 100; 0 and 100 or more remove it, so the finished
        // notification sent with 100 shows no bar.
        if(progress>0&&progress<100){
            mBuilder.setProgress(100,progress,false);
        }
        else{
            mBuilder.setProgress(0,0,false);
        }
        mBuilder.setAutoCancel(true);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setWhen(when);
        mBuilder.setTicker(tickerText);
        // At 100 or more a tap opens the installer when the file is a valid APK; below that, and
        // for non-APKs, the intent is empty.
        PendingIntent contentIntent=progress>=100?getContentIntent(filePath):PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(CHANNEL_DOWNLOAD, ResUtil.getString(R.string.notification_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        if (notificationManager != null) {
            // Tag "UpdateService" plus notifyId identifies the notification, and every cancel in
            // this class uses the same tag so they match.
            notificationManager.notify("UpdateService", notifyId, mBuilder.build());
        }
    }


    public final PendingIntent getContentIntent(String filePath) {
        PendingIntent resultPendingIntent=null;
        LogUtils.e("UpdateService","getContentIntent: --filePath-----"+filePath);
        if(isValidApkFile(filePath)){
            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Only read access is granted here, unlike installApk, which also adds write
                // access.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            String type = "application/vnd.android.package-archive";
            Uri apkUri=DownloadFileUtils.getUriForFile(this,file);
            LogUtils.e("UpdateService","getContentIntent: ----apkUri---"+apkUri);
            intent.setDataAndType(apkUri, type);
            resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else{
            resultPendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return resultPendingIntent;
    }

    /**
     * 提取文件名字
     */
    public final String extractFileName(String downloadUrl) {
        String fileName;
        if (StringUtils.isEmpty(downloadUrl)) {
            fileName = "unknow";
            return fileName;
        }
        int len = downloadUrl.length();
        // A name= parameter takes precedence: for ".../get?name=app.apk" the text after the first
        // name= gives "app.apk"; a URL ending in name= falls through to the slash rule.
        if (downloadUrl.contains("name=") && !downloadUrl.endsWith("name=")) {
            int last = downloadUrl.indexOf("name=");
            fileName = downloadUrl.substring(last + 5, len);
        } else if (downloadUrl.contains("/")) {
            int last = downloadUrl.lastIndexOf("/");
            fileName = downloadUrl.substring(last + 1, len);
        } else {
            // With no slash and no name=, the last 10 characters are kept, so "abcdefghijkl" gives
            // "cdefghijkl".
            if (len >= 10) {
                fileName = downloadUrl.substring(len - 10, len);
            } else {
                fileName = downloadUrl;
            }
        }
        // getName drops any directory part that survived, so "name=a/b.apk" yields "b.apk"; an
        // empty result, "." or ".." then becomes "unknow".
        fileName = new File(fileName).getName();
        if (StringUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "unknow";
        }
        return fileName;
    }

    /**
     * The name is appended straight to the directory string with no separator added.
     */
    public final String buildFilePath(String fileName) {
        String path = DownloadFileUtils.getDownloadDir(this);
        path += fileName;
        return path;
    }

    public void setDownloadFiles(Map<String, DownloadFileBean> downloadFiles) {
        this.downloadFiles = downloadFiles;
    }
    public Map<String, DownloadFileBean> getDownloadFiles() {
        return downloadFiles;
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("UpdateService", "onReceive==isCreateDone:"+createDone+"==intent.getActionFacotry()=="+intent.getAction());
            // The first broadcast after registration only flips createDone and is otherwise
            // ignored.
            if(!createDone){
                createDone = true;
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Reads current connectivity from the app context rather than from the intent's
                // extras.
                if (NetworkUtils.isConnected(AppMaster.getInstance().getAppContext())) {
                    resumeAllDownloads();//再次唤醒下载管理器
                } else {
                    DownloadTaskManager.getInstance().pauseAll();
                }
            }
        }
    }

    /**
     * Each queued entry goes through checkAndDownLoad. When called from onStartCommand or the
     * receiver, both on the main thread, the MD5 callbacks that can remove entries are posted to
     * the main thread and so run after this loop.
     */
    public final void resumeAllDownloads() {
        Set<String> urls = getDownloadFiles().keySet();
       for(String url:urls){
           checkAndDownLoad(getDownloadFiles().get(url));
        }
    }

    /**
     * Creates the observer if needed, then cancels whatever subscription it holds; a fresh
     * observer holds none, so its dispose does nothing.
     */
    public final void resetLogObserver() {
        if(logObserver==null){
            logObserver = new DownloadLogObserver();
        }
        logObserver.dispose();
    }

    public class DownloadLogObserver implements Observer<Object> {
        /**
         * Set by onSubscribe and used by dispose to cancel that subscription.
         */
        public Disposable  d;

        @Override
        public void onSubscribe(Disposable d) {
            this.d=d;
        }

        @Override
        public void onNext(Object o) {
            LogUtils.e("UpdateService", "DownloadLogObserver: success");

        }

        @Override
        public void onError(Throwable e) {
            LogUtils.e("UpdateService", "DownloadLogObserver: error");
        }

        @Override
        public void onComplete() {

        }

        public void dispose() {
            // Does nothing if no subscription arrived or it was already disposed.
            if(d!=null&&!d.isDisposed()){
                d.dispose();
            }
        }
    }
}
