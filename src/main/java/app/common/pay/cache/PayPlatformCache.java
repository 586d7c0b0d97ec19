package app.common.pay.cache;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The pay platform the user picked last on the pay screen (1 Alipay, 2 WeChat, 1003 balance,
 * 1004 QuickPass), kept across screens; the balance until the user picks another.
 */
public class PayPlatformCache {
    private static final String KEY = "pay_selected_platform";
    private static final PayPlatformCache INSTANCE = new PayPlatformCache();

    public static PayPlatformCache getInstance() {
        return INSTANCE;
    }

    public int getSelectedPlatform() {
        return SPHelper.readInt(KEY, 1003);
    }

    public void setSelectedPlatform(int platform) {
        SPHelper.write(KEY, platform);
    }
}
