/*
 * Declares what the application supplies to the library layer: service and H5 addresses, build and
 * version details, device identifiers, third-party app keys and the app Context, plus two calls
 * back into the app, setInterfaceStatus and logout.
 */
package com.evmebex.android.lib.app;

import android.content.Context;

/**
 * What the application supplies to the library layer (addresses, versions, ids, context);
 * AppMaster delegates to the one registered with AppMaster.setApp.
 */
public interface IApp {

    /**
     * The only boolean member; every other getter returns String except getVersionCode (long),
     * getAppContext and getSchemaWhiteList (an array).
     */
    boolean isAppBackground();
    String jlClickId();
    String aliDeviceToken();
    String getAliDeviceKey();
    String aliDeviceOaid();
    String getH5ServiceAddr();
    String getPlatform();
    String getOtherH5ServiceAddr();
    String getServiceAddr();
    String getServicePlutoAddr();
    String getServiceWalletAddr();
    String getServiceGiftAddr();
    String getServicePlayAddr();
    String getServicePhpCDNAddr();
    String getAppIdInLyg();
    String getVersionChannel();
    long getVersionCode();
    String getVersionName();
    String getEnvironmentName();
    String getCountryZipCode();
    String getUserId_2();
    Context getAppContext();
    String getApplicationId();
    String getAppver();
    String getUserAgentInfo();
    String getSensorsAddr();
    String getAppImRoot();
    String getBuildTime();
    String getBuildType();
    String getTencentAppID();
    String getWeChatAppID();
    String getWeChatPayAppID();
    String getSinaAppKey();
    String getSinaRedirectUrl();
    String getWorkEnvironment();
    String[] getSchemaWhiteList();
    void setInterfaceStatus(int interfaceStatus);
    String smDeviceId();
    String getTimeZone();
    void logout(String message);
}
