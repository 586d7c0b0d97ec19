package app.core.feature.platform.market.honor;

import android.content.Intent;
import android.net.Uri;

import com.evmebex.android.lib.app.AppMaster;

/**
 * The app store of Honor devices: whether it can open the app's page ("honormarket" links).
 */
public final class HonorMarket {

    private HonorMarket() {
    }

    public static boolean isAvailable() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("honormarket://details?id="
                + AppMaster.getInstance().getAppContext().getPackageName()));
        return intent.resolveActivity(AppMaster.getInstance().getAppContext().getPackageManager()) != null;
    }
}
