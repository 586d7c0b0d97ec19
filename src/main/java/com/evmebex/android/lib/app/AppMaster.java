/*
 * Holds one process-wide AppMaster that forwards app-level queries to an IApp delegate installed
 * through setApp. Those queries cover service addresses, identifiers, version and build data, the
 * user id and the application Context. Until setApp runs, most getters return null or a fixed
 * default instead of calling the delegate. getWorkEnvironment and getTimeZone call the delegate
 * directly, so setApp must come before them. It also decides how a service is started: on Android
 * 8.0 and later, when the app is not judged to be in the foreground, startUseService uses
 * startForegroundService instead of startService.
 */
package com.evmebex.android.lib.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;

import app.channel.reader.util.ChannelReader;

import java.util.List;

public class AppMaster implements IApp {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static AppMaster mInstance;
    /**
     * The delegate behind every IApp method here. It stays null until setApp, and each guarded
     * method falls back to its own default while it is null.
     */
    private IApp app;

    private AppMaster() {

    }

    public static AppMaster getInstance() {
        if (mInstance == null) {
            mInstance = new AppMaster();
        }
        return mInstance;
    }

    /**
     * Returns true only when the screen is interactive (or on) and a running process named exactly
     * like the package has IMPORTANCE_FOREGROUND. A missing ActivityManager, PowerManager or
     * process list gives false.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager == null){
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return false;
        }


        // API 20 and above asks isInteractive; older versions ask isScreenOn. Either way a dark
        // screen counts as background, even if an activity is on top.
        if (Build.VERSION.SDK_INT > 19) {
            if(!powerManager.isInteractive()){
                return false;
            }
        } else {
            if(!powerManager.isScreenOn()){
                return false;
            }
        }


        // Only an exact name match counts, so a secondary process named like "package:suffix" is
        // never treated as the foreground app.
        final String packageName = context.getApplicationContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAppBackground() {
        if (app == null) {
            return false;
        }
        return app.isAppBackground();
    }

    @Override
    public String jlClickId() {
        if (app == null) {
            return null;
        }
        return app.jlClickId();
    }

    @Override
    public String aliDeviceToken() {
        if (app == null) {
            return null;
        }
        return app.aliDeviceToken();
    }

    @Override
    public String getAliDeviceKey() {
        if (app == null) {
            return null;
        }
        return app.getAliDeviceKey();
    }

    @Override
    public String aliDeviceOaid() {
        if (app == null) {
            return null;
        }
        return app.aliDeviceOaid();
    }

    @Override
    public String getH5ServiceAddr() {
        if (app == null) {
            return null;
        }
        return app.getH5ServiceAddr();
    }

    /**
     * With no delegate the platform is "arm", so isX86 returns false until setApp supplies a
     * value.
     */
    @Override
    public String getPlatform() {
        if (app == null) {
            return "arm";
        }
        return app.getPlatform();
    }

    @Override
    public String getOtherH5ServiceAddr() {
        if (app == null) {
            return null;
        }
        return app.getOtherH5ServiceAddr();
    }

    @Override
    public String getServiceAddr() {
        if (app == null) {
            return null;
        }
        return app.getServiceAddr();
    }

    @Override
    public String getServicePlutoAddr() {
        if (app == null) {
            return null;
        }
        return app.getServicePlutoAddr();
    }

    @Override
    public String getServiceWalletAddr() {
        if (app == null) {
            return null;
        }
        return app.getServiceWalletAddr();
    }

    @Override
    public String getServiceGiftAddr() {
        if (app == null) {
            return null;
        }
        return app.getServiceGiftAddr();
    }

    @Override
    public String getServicePlayAddr() {
        if (app == null) {
            return null;
        }

        return app.getServicePlayAddr();
    }

    @Override
    public String getServicePhpCDNAddr() {
        if (app == null) {
            return null;
        }
        return app.getServicePhpCDNAddr();
    }

    @Override
    public String getAppIdInLyg() {
        if (app == null) {
            return null;
        }
        return app.getAppIdInLyg();
    }

    /**
     * Builds "lyg#" + app id + "#andapp". With no delegate the id is null, and string
     * concatenation gives "lyg#null#andapp".
     */
    public String getAppSecret() {
        return "lyg#" + AppMaster.getInstance().getAppIdInLyg() + "#andapp";
    }

    /**
     * The channel comes from ChannelReader on the app Context, not from the delegate's
     * getVersionChannel. With no delegate, or when the read value is empty, the result is "009".
     */
    public String getChannel() {
        if (app == null) {
            return "009";
        }
        String channel = ChannelReader.getChannel(getAppContext());
        return !StringUtils.isEmpty(channel) ? channel : "009";
    }

    /**
     * 是否是快手版本
     */
    public Boolean isKuaiShou() {
        // Compares the channel with "209" ignoring case. The boxed result is always TRUE or FALSE,
        // never null.
        return "209".equalsIgnoreCase(AppMaster.getInstance().getChannel()) ? true : false;
    }

    /**
     * 是否是x86
     */
    public boolean isX86() {
        return "x86".equals(getPlatform());
    }

    @Override
    public String getVersionChannel() {
        if (app == null) {
            return null;
        }
        return app.getVersionChannel();
    }

    /**
     * Returns 0 when no delegate is set, unlike the String getters, which return null.
     */
    @Override
    public long getVersionCode() {
        if (app == null) {
            return 0;
        }
        return app.getVersionCode();
    }

    @Override
    public String getVersionName() {
        if (app == null) {
            return null;
        }
        return app.getVersionName();
    }

    @Override
    public String getEnvironmentName() {
        if (app == null) {
            return null;
        }
        return app.getEnvironmentName();
    }

    @Override
    public String getCountryZipCode() {
        if (app == null) {
            return null;
        }
        return app.getCountryZipCode();
    }

    /** The signed-in user's id (null before the application is set). */
    public String getCurrentUserId() {
        return getUserId_2();
    }

    @Override
    public String getUserId_2() {
        if (app == null) {
            return null;
        }
        return app.getUserId_2();
    }

    @Override
    public Context getAppContext() {
        if (app == null) {
            return null;
        }
        return app.getAppContext();
    }

    @Override
    public String getApplicationId() {
        if (app == null) {
            return null;
        }
        return app.getApplicationId();
    }

    @Override
    public String getAppver() {
        if (app == null) {
            return null;
        }
        return app.getAppver();
    }

    @Override
    public String getUserAgentInfo() {
        if (app == null) {
            return null;
        }
        return app.getUserAgentInfo();
    }

    @Override
    public String getSensorsAddr() {
        if (app == null) {
            return null;
        }
        return app.getSensorsAddr();
    }


    @Override
    public String getAppImRoot() {
        if (app == null) {
            return null;
        }
        return app.getAppImRoot();
    }

    @Override
    public String getBuildTime() {
        if (app == null) {
            return null;
        }
        return app.getBuildTime();
    }

    @Override
    public String getBuildType() {
        if (app == null) {
            return null;
        }
        return app.getBuildType();
    }


    @Override
    public String getTencentAppID() {
         if(app == null){
             return null;
         }
         return app.getTencentAppID();
    }

    @Override
    public String getWeChatAppID() {
        if (app == null) {
            return null;
        }
        return app.getWeChatAppID();
    }

    @Override
    public String getWeChatPayAppID() {
        if (app == null) {
            return null;
        }
        return app.getWeChatPayAppID();
    }

    @Override
    public String getSinaAppKey() {
        if(app == null){
            return null;
        }
        return app.getSinaAppKey();
    }

    @Override
    public String getSinaRedirectUrl() {
        if(app == null){
            return null;
        }
        return app.getSinaRedirectUrl();
    }

    /**
     * This call has no null guard, so it needs setApp to have run.
     */
    @Override
    public String getWorkEnvironment() {
        return app.getWorkEnvironment();
    }

    @Override
    public String[] getSchemaWhiteList() {
        if (app == null) {
            return null;
        }
        return app.getSchemaWhiteList();
    }

    /**
     * When no delegate is set, the status is dropped without notice.
     */
    @Override
    public void setInterfaceStatus(int interfaceStatus) {
        if (app == null) {
            return;
        }
        app.setInterfaceStatus(interfaceStatus);
    }

    @Override
    public String smDeviceId() {
        if (app == null) {
            return null;
        }
        return app.smDeviceId();
    }

    /**
     * This call has no null guard, so it needs setApp to have run.
     */
    @Override
    public String getTimeZone() {
        return app.getTimeZone();
    }

    /**
     * When no delegate is set, logout does nothing.
     */
    @Override
    public void logout(String message) {
        if (app == null) {
            return;
        }
        app.logout(message);
    }

    /**
     * Replaces the delegate. Passing null puts every guarded getter back on its default.
     */
    public void setApp(IApp app) {
        this.app = app;
    }

    public IApp getApp() {
        return app;
    }

    /**
     * Android 8.0及以上且应用不在前台时，需要以前台服务方式启动
     */
    public boolean needMakeServiceForeground(Context context) {
        // Example: on API 26 with the screen off, isAppOnForeground returns false, so this returns
        // true. Below API 26 it always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !isAppOnForeground(context)) {
            return true;
        }
        return false;
    }

    public void startUseService(Context context, Intent intent) {
        // A null context or intent means nothing is started.
        if(intent == null || context == null){
            return;
        }
        try {
            if (needMakeServiceForeground(context)) {
                // This repeats the version condition already implied by needMakeServiceForeground,
                // which keeps the API 26 call guarded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                    LogUtils.e("服务启动=========startForegroundService==========>");
                }
            } else {
                context.startService(intent);
                LogUtils.e("服务启动=========startService==========>");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
