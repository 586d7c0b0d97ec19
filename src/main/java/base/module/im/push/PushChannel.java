package base.module.im.push;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor push service this device registers with, as the token type the IM server's
 * deviceRegister expects: 1 Huawei (HMS), 2 Xiaomi, 3 vivo, 4 OPPO, 5 Honor, 0 none.
 */
public final class PushChannel {
    public static final int NONE = 0;
    public static final int HUAWEI = 1;
    public static final int XIAOMI = 2;
    public static final int VIVO = 3;
    public static final int OPPO = 4;
    public static final int HONOR = 5;

    private PushChannel() {
    }

    public static int getTokenType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        if (maker.contains("honor") || brand.contains("honor")) return HONOR;
        if (maker.contains("huawei")) return HUAWEI;
        if (maker.contains("xiaomi") || brand.contains("redmi")) return XIAOMI;
        if (maker.contains("vivo")) return VIVO;
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) return OPPO;
        return NONE;
    }
}
