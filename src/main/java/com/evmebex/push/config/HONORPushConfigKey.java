/*
 * Config key enum with one constant for the Honor push token; getName returns the constant's own
 * name.
 */
package com.evmebex.push.config;

import com.evmebex.im.sdk.util.ConfigKey;

/**
 * 功能描述:荣耀推送token key
 */
public enum HONORPushConfigKey implements ConfigKey {
    HONORToken
    ;

    @Override
    public String getName() {
        return name();
    }

}
