package com.evmebex.android.common.entity;

/**
 * Whether a dispatched order offer is still open (expire: 1 open, 2 expired or taken).
 */
public class ExpireBean {
    private int expire;

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }
}
