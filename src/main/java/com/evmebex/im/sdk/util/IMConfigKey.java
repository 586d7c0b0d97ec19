package com.evmebex.im.sdk.util;

/**
 * Each constant's name() is its stored key, so renaming one leaves values saved under the old name
 * unreachable. Declaration order does not matter.
 */
public enum IMConfigKey implements ConfigKey {

    //用户ID
    UserId,
    Cookie,
    //TOKEN
    Token,
    //DeviceId
    DeviceId,
    //IM CONNECTED
    Connected,
    //IM Connecting
    Connecting,
    //Disconnected
    Stopped,
    //IM Destroyed
    Destroyed,
    //Conflict
    Conflicted,
    //系统运行参数
    RuntimeParams,
    //background message listener's class
    BackgroundMessageListener,
    //通知类型
    NotificationType,
    //authType
    AuthType,
    //message seq
    LastMessageSeq,
    LoginStart,
    LoggedIn,
    UserLoginMessageSeq,
    UserDeviceBindValue,
    LastStartTime,
    sessionIdleTime,
    //mi push register
    MiPushBridge,
    //fcm push register
    FcmPushBridge,
    //huawei push register
    HWPushBridge,
    //meizu push register
    MZPushBridge,
    //oppo push register
    OppoPushBridge,
    //vivo push register
    VivoPushBridge,
    HonorPushBridge,
    IM_SERVER_KEY,
    SERVICE_TIME,
    IS_USER_STOPED;

    @Override
    public String getName() {
        return this.name();
    }

}
