package app.module.language;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The app's display language (a BCP-47 tag such as "zh-CN"), kept in the preferences.
 */
public class LanguageManager {

    private static final LanguageManager INSTANCE = new LanguageManager();
    private static final String KEY = "app_language";

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    public void setLanguage(String tag) {
        SPHelper.write(KEY, tag == null ? "" : tag);
    }

    /** The language set, "" when none. */
    public String getLanguage() {
        return SPHelper.readString(KEY, "");
    }
}
