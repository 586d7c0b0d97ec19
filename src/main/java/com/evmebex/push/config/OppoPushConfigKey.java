/*
 * Config key enum holding the OPPO registration ID key; getName returns the constant name.
 */
package com.evmebex.push.config;

import com.evmebex.im.sdk.util.ConfigKey;

/**
 * 功能描述:OPPO推送Key
 */
public enum  OppoPushConfigKey implements ConfigKey{
    OppoRegId,
    ;

    @Override
    public String getName() {
        return name();
    }
}
