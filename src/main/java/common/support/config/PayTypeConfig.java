package common.support.config;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The payment_type codes the server takes for each pay channel: Alipay (default, and the second
 * Alipay merchant used when the user's payment_channel is 1), WeChat and UnionPay. The server's
 * configuration may replace them (SPHelper "pay_type_config_*", written when the app's
 * configuration loads); prepare() reads that configuration.
 */
public final class PayTypeConfig {
    public static final int ALIPAY = 1;
    public static final int WECHAT = 2;
    public static final int ALIPAY_SECONDARY = 11;
    public static final int YINLIAN = 6;

    private static int defaultType = ALIPAY;
    private static int wechatType = WECHAT;
    private static int secondaryType = ALIPAY_SECONDARY;
    private static int yinlianType = YINLIAN;

    private PayTypeConfig() {
    }

    /** Reads the server's payment types, where it set them. */
    public static void prepare() {
        defaultType = SPHelper.readInt("pay_type_config_default", ALIPAY);
        wechatType = SPHelper.readInt("pay_type_config_wechat", WECHAT);
        secondaryType = SPHelper.readInt("pay_type_config_secondary", ALIPAY_SECONDARY);
        yinlianType = SPHelper.readInt("pay_type_config_yinlian", YINLIAN);
    }

    public static int getDefaultType() {
        return defaultType;
    }

    public static int getWechatType() {
        return wechatType;
    }

    public static int getSecondaryType() {
        return secondaryType;
    }

    public static int getYinlianType() {
        return yinlianType;
    }
}
