package app.common.config;

import common.support.config.PayTypeConfig;

/**
 * The payment types of the pay screen's channels (the mPayType of its loading events): Alipay,
 * WeChat, balance (狗粮, 301), QuickPass (1004) and the wallet (302).
 */
public final class PayConfig {
    public static final int GOULIANG = 301;
    public static final int WALLET = 302;
    public static final int QUICK_PASS = 1004;

    private PayConfig() {
    }

    public static int alipayPayType() {
        return PayTypeConfig.getDefaultType();
    }

    public static int weixinPayType() {
        return PayTypeConfig.getWechatType();
    }

    public static int gouliangPayType() {
        return GOULIANG;
    }

    public static int quickPayType() {
        return QUICK_PASS;
    }

    public static int walletPayType() {
        return WALLET;
    }

    /** The type a new payment starts with (reads the server's configuration first). */
    public static int defaultPayType() {
        PayTypeConfig.prepare();
        return PayTypeConfig.getDefaultType();
    }
}
