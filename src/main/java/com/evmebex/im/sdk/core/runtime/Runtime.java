package com.evmebex.im.sdk.core.runtime;

import com.evmebex.im.sdk.bean.RuntimeParams;

/** The IM connection's runtime parameters (the RuntimeParams defaults). */
public final class Runtime {
    private static final Runtime INSTANCE = new Runtime();
    private final RuntimeParams params = RuntimeParams.getDefault();

    public static Runtime getInstance() {
        return INSTANCE;
    }

    public Params getParams() {
        return new Params(params);
    }

    /** The parameters in the units the connection's timers take (milliseconds as long). */
    public static final class Params {
        private final RuntimeParams params;

        Params(RuntimeParams params) {
            this.params = params;
        }

        public long getLoginTimeout() {
            return params.getLoginTimeout();
        }
    }
}
