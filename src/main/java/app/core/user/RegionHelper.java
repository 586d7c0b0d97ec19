package app.core.user;

import java.util.Locale;

/**
 * The region the app reports to its servers: the device's country (ISO code, upper case), "CN"
 * when the device names none.
 */
public final class RegionHelper {
    private static final RegionHelper INSTANCE = new RegionHelper();

    public static RegionHelper getInstance() {
        return INSTANCE;
    }

    public String getRegion() {
        String country = Locale.getDefault().getCountry();
        return country == null || country.isEmpty() ? "CN" : country.toUpperCase(Locale.ROOT);
    }
}
