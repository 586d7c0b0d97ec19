package modules.app.account;

import app.core.user.RegionHelper;

/** The region the app reports to its servers (the device's country, see RegionHelper). */
public final class RegionProvider {
    private static final RegionProvider INSTANCE = new RegionProvider();

    public static RegionProvider getInstance() {
        return INSTANCE;
    }

    public String getRegion() {
        return RegionHelper.getInstance().getRegion();
    }
}
