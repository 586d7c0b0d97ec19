/*
 * Turns the JSON that SchemeTypeResolver finds in a photo action url into a SavePhotoEntity or
 * BrowsePhotoEntity; both public methods share one parse path.
 */
package lib.core.web.parser;

import com.alibaba.fastjson.JSON;
import com.evmebex.webview.entity.BrowsePhotoEntity;
import com.evmebex.webview.entity.SavePhotoEntity;

import app.modules.scheme.SchemeTypeResolver;

/** The photo actions of web pages: evmebex://savePhoto?result={..} and evmebex://browsePhoto?result={..}. */
public final class PhotoUrlParser {
    private PhotoUrlParser() {
    }

    public static SavePhotoEntity parseSavePhoto(String url) {
        return parse(url, SavePhotoEntity.class);
    }

    public static BrowsePhotoEntity parseBrowsePhoto(String url) {
        return parse(url, BrowsePhotoEntity.class);
    }

    private static <T> T parse(String url, Class<T> type) {
        String json = SchemeTypeResolver.getResult(url);
        if (json == null) return null;
        // A null result and JSON that fastjson rejects with a runtime exception both end as null,
        // so callers check one case only.
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
