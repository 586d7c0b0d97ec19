package base.common.pay.util;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.pay.PayDiaLogActivity;
import com.evmebex.pay.activity.NewPayActivity;

/** Closes every open pay screen (the pay page and the pay dialog). */
public class PayActivityManager {
    private static final PayActivityManager INSTANCE = new PayActivityManager();

    public static PayActivityManager getInstance() {
        return INSTANCE;
    }

    public void finishAll() {
        AppManager.getAppManager().finishActivity(NewPayActivity.class);
        AppManager.getAppManager().finishActivity(PayDiaLogActivity.class);
    }
}
