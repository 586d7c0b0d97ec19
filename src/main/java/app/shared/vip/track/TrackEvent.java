package app.shared.vip.track;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the parameters of a resource URL ("...frame.webp?scale=1.2&x=3" gives {scale=1.2, x=3}).
 */
public class TrackEvent {

    public static Map<String, Object> parse(String url) {
        Map<String, Object> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (RuntimeException ignored) {
            // not a URL: no parameters
        }
        return map;
    }
}
