/*
 * Config key enum with one constant for the Huawei token; getName returns that name.
 */
package com.evmebex.push.config;

import com.evmebex.im.sdk.util.ConfigKey;

/**
 * 功能描述:华为推送配置管理类
 */
public enum HWPushConfigKey implements ConfigKey {
    HWToken,
    ;

    @Override
    public String getName() {
        return name();
    }

}
