package app.modules.scheme;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's links "evmebex://ACTION?result={json}": the number of the action a link asks for
 * (the web pages' action types) and the JSON text of its "result" parameter.
 */
public final class SchemeTypeResolver {
    public static final String SCHEME = "evmebex";

    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        TYPES.put("share", 2);                  // fill in share data and open the share panel
        TYPES.put("noop", 4);
        TYPES.put("showsharebutton", 4);        // show the share button in the title bar
        TYPES.put("showrightbutton", 5);
        TYPES.put("goback", 6);                 // go back with a result
        TYPES.put("showmultirightbutton", 7);
        TYPES.put("browsephoto", 18);
        TYPES.put("openwebview", 20);
        TYPES.put("refreshstart", 21);
        TYPES.put("refreshstop", 22);
        TYPES.put("refreshreset", 23);
        TYPES.put("selectimage", 24);
        TYPES.put("feedback", 26);
        TYPES.put("showscriptbuttons", 27);
        TYPES.put("savephoto", 34);
        TYPES.put("titlebarstyle", 39);
        TYPES.put("openchat", 42);
        TYPES.put("gosignup", 45);              // go to login
        TYPES.put("hidesharebutton", 96);
        TYPES.put("closewebview", 6);
        TYPES.put("notimeout", 116);
    }

    private SchemeTypeResolver() {
    }

    /** The action's name ("share" for evmebex://share?result=..), lower case; "" when none. */
    public static String getAction(String url) {
        if (TextUtils.isEmpty(url)) return "";
        int start = url.indexOf("://");
        if (start < 0) return "";
        start += 3;
        int end = start;
        while (end < url.length() && "?/#".indexOf(url.charAt(end)) < 0) end++;
        return url.substring(start, end).toLowerCase(Locale.ROOT);
    }

    /** The action type of an app link; 0 for a link that is not one or an unknown action. */
    public static int getType(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(SCHEME + "://")) return 0;
        Integer type = TYPES.get(getAction(url));
        return type == null ? 0 : type;
    }

    /** The JSON text of the link's "result" parameter (decoded), or null. */
    public static String getResult(String url) {
        if (TextUtils.isEmpty(url)) return null;
        int q = url.indexOf("result=");
        if (q < 0) return null;
        String raw = url.substring(q + "result=".length());
        if (raw.startsWith("{") || raw.startsWith("[")) return raw;
        try {
            return Uri.decode(raw);
        } catch (RuntimeException e) {
            return raw;
        }
    }
}
