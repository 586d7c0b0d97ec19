package com.evmebex.android.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.evmebex.android.event.LYGEventBusIndex;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.app.IApp;
import com.evmebex.android.lib.mmkv.MMKVUtils;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.reactnative.BuildConfig;
import com.evmebex.reactnative.RNApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.TimeZone;

import app.core.base.net.ApiClient;
import app.core.user.UserSession;
import com.evmebex.android.im.ImSdkHelper;

import app.modules.common.init.AppInitializer;
import app.modules.net.callback.HttpCallback;
import app.modules.privacy.PrivacyState;

/**
 * The app's Application. At start it opens the key-value store (MMKV), registers the app with the
 * library layer (AppMaster: addresses, versions, context), gives the HTTP layer its login token,
 * opens notices' URLs, follows which screens are in front and, when the user agreed to the
 * privacy terms on an earlier start, starts the app's SDKs and services. It keeps the login
 * (saveLoginInfo, logout, isLoggedIn) and the flags the screens share.
 *
 * <p>The server's address is the setting {@value ApiClient#URL_SETTING} (a system property), else
 * {@value ApiClient#DEFAULT_URL}.
 */
public class MyApplication extends RNApplication {
    static final String KEY_PUSH_TOKEN = "push_token";

    private static MyApplication instance;

    private ImSdkHelper imSdkHelper;

    private int resumedActivities;
    private boolean foreground;
    private boolean splashDisabled;
    private boolean splashShown;
    private volatile int interfaceStatus;

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication get() {
        return instance;
    }

    /** The app's one bridge to the IM SDK, made on first use. */
    public synchronized ImSdkHelper getImSdkHelper() {
        if (imSdkHelper == null) {
            imSdkHelper = new ImSdkHelper(this);
        }
        return imSdkHelper;
    }

    @Override
    public void onCreate() {
        installEventBus();
        super.onCreate();
        instance = this;
        MMKVUtils.Ins().init(this);
        AppMaster.getInstance().setApp(new AppInfo());
        ApiClient.setTokenSource(UserSession::getToken);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivities++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedActivities = Math.max(0, resumedActivities - 1);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Consent given on an earlier start: the SDKs and services start with the app. On a first
        // start they wait for the privacy dialog (ReSplashActivity.onPrivacyAgreed).
        if (PrivacyState.isAgreed()) {
            AppInitializer.getInstance().initSdk(this);
            AppInitializer.getInstance().initServices(this);
        }
    }

    /**
     * The app's event bus, with EventBus's generated index of the app's subscribers, as the
     * default bus: before anything asks for EventBus.getDefault(). Once per process (a second
     * Application in the same process keeps the installed bus).
     */
    private static void installEventBus() {
        try {
            EventBus.builder().addIndex(new LYGEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            LogUtils.d("MyApplication", "event bus already installed");
        }
    }

    /** The server's base URL (the setting). */
    public static String serverUrl() {
        String url = System.getProperty(ApiClient.URL_SETTING, ApiClient.DEFAULT_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    // ---- login ----

    public boolean isLoggedIn() {
        return UserSession.isLogin();
    }

    /**
     * Stores a login: the user's id, token and profile become the app's session (UserSession),
     * kept across starts. gender: a number or its text (1 male, 2 female).
     */
    public void saveLoginInfo(String userId, String userName, String accessToken, String access_token,
                              ArrayList<String> gameIcons, String gouhao, String updateTime, String phone,
                              String uniquePhone, String userVIcon, String category, Object gender,
                              String nobilityInfo, String decorateInfo, String badge2) {
        UserInfoBean info = UserSession.getUserInfo();
        if (info == null || !TextUtils.equals(userId, info.getUser_id())) {
            info = new UserInfoBean();
        }
        info.setUser_id(userId);
        info.setUsername(userName);
        info.setGouhao(gouhao);
        info.setUpdate_time(updateTime);
        info.setPhone(phone);
        info.setUnique_phone(uniquePhone);
        info.setGender(ValueOf.toInt(gender));
        info.setNobilityInfoJson(nobilityInfo);
        info.setDecorateInfoJson(decorateInfo);
        String token = !StringUtils.isEmpty(accessToken) ? accessToken : access_token;
        UserSession.login(userId, token, info);
        // The profile fields UserInfoBean has no place for are kept beside it.
        SPHelper.write("user_game_icons", GSON.create().json(gameIcons == null ? new ArrayList<String>() : gameIcons));
        SPHelper.write("user_v_icon", userVIcon == null ? "" : userVIcon);
        SPHelper.write("user_category", category == null ? "" : category);
        SPHelper.write("user_badge2", badge2 == null ? "" : badge2);
    }

    /**
     * Ends the login: the server forgets the token, the stored session is cleared. tag: why
     * (TagUtils.logoutTag). The caller opens the login screen.
     */
    public void logout(String tag) {
        LogUtils.e("logout", "logout: " + tag);
        String token = UserSession.getToken();
        if (!StringUtils.isEmpty(token)) {
            ApiClient.post(null, "/user/logout", ApiClient.params("token", token), null,
                    new HttpCallback<Object>(null, result -> {
                    }, error -> {
                    }));
        }
        UserSession.logout();
    }

    // ---- push ----

    /** The push service's token for this device ("" until the push SDK reported one). */
    public String getPushToken() {
        return SPHelper.readString(KEY_PUSH_TOKEN, "");
    }

    public void setPushToken(String token) {
        SPHelper.write(KEY_PUSH_TOKEN, token == null ? "" : token);
    }

    // ---- shared state of the screens ----

    public boolean isSplashDisabled() {
        return splashDisabled;
    }

    public void setSplashDisabled(boolean disabled) {
        splashDisabled = disabled;
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    public void setSplashShown(boolean shown) {
        splashShown = shown;
    }

    /** Whether one of the app's screens is in front of the user. */
    public boolean isAppActive() {
        return foreground || resumedActivities > 0;
    }

    /** Set by the main screen when it comes to the front (true) or leaves it (false). */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isLowMemory() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }

    private String versionName() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionName == null ? "1.0.0" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0.0";
        }
    }

    private long versionCode() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** What the app tells the library layer (AppMaster). */
    private final class AppInfo implements IApp {
        @Override
        public boolean isAppBackground() {
            return !isAppActive();
        }

        @Override
        public String jlClickId() {
            return "";
        }

        @Override
        public String aliDeviceToken() {
            return "";
        }

        @Override
        public String getAliDeviceKey() {
            return "";
        }

        @Override
        public String aliDeviceOaid() {
            return "";
        }

        @Override
        public String getH5ServiceAddr() {
            return serverUrl() + "h5/";
        }

        @Override
        public String getPlatform() {
            String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
            return abi.startsWith("x86") ? "x86" : "arm";
        }

        @Override
        public String getOtherH5ServiceAddr() {
            return serverUrl() + "h5/";
        }

        @Override
        public String getServiceAddr() {
            return serverUrl();
        }

        @Override
        public String getServicePlutoAddr() {
            return serverUrl();
        }

        @Override
        public String getServiceWalletAddr() {
            return serverUrl();
        }

        @Override
        public String getServiceGiftAddr() {
            return serverUrl();
        }

        @Override
        public String getServicePlayAddr() {
            return serverUrl();
        }

        @Override
        public String getServicePhpCDNAddr() {
            return serverUrl();
        }

        @Override
        public String getAppIdInLyg() {
            // the app's id on its platform: the room screens handle the server's join refusals for app 1003
            return "1003";
        }

        @Override
        public String getVersionChannel() {
            return AppMaster.getInstance().getChannel();
        }

        @Override
        public long getVersionCode() {
            return versionCode();
        }

        @Override
        public String getVersionName() {
            return versionName();
        }

        @Override
        public String getEnvironmentName() {
            return BuildConfig.BUILD_TYPE;
        }

        @Override
        public String getCountryZipCode() {
            return "86";
        }

        @Override
        public String getUserId_2() {
            return UserSession.getUserId();
        }

        @Override
        public Context getAppContext() {
            return MyApplication.this;
        }

        @Override
        public String getApplicationId() {
            return getPackageName();
        }

        @Override
        public String getAppver() {
            return versionName();
        }

        @Override
        public String getUserAgentInfo() {
            return getPackageName() + "/" + versionName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }

        @Override
        public String getSensorsAddr() {
            return "";
        }

        @Override
        public String getAppImRoot() {
            return System.getProperty("app.im.url", serverUrl());
        }

        @Override
        public String getBuildTime() {
            return "";
        }

        @Override
        public String getBuildType() {
            return BuildConfig.BUILD_TYPE;
        }

        @Override
        public String getTencentAppID() {
            return "";
        }

        @Override
        public String getWeChatAppID() {
            return "";
        }

        @Override
        public String getWeChatPayAppID() {
            return "";
        }

        @Override
        public String getSinaAppKey() {
            return "";
        }

        @Override
        public String getSinaRedirectUrl() {
            return "";
        }

        @Override
        public String getWorkEnvironment() {
            return BuildConfig.BUILD_TYPE;
        }

        @Override
        public String[] getSchemaWhiteList() {
            return new String[]{"http", "https"};
        }

        @Override
        public void setInterfaceStatus(int status) {
            interfaceStatus = status;
        }

        @Override
        public String smDeviceId() {
            String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }

        @Override
        public String getTimeZone() {
            return TimeZone.getDefault().getID();
        }

        @Override
        public void logout(String message) {
            MyApplication.this.logout(message);
        }
    }
}
