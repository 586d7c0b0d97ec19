package lib.core.share.parser;

import com.evmebex.share.entity.ShareEntity;

import app.core.social.parser.ShareEntityParser;
import app.modules.scheme.SchemeTypeResolver;

/** The share content a web page's share link (evmebex://share?result={json}) carries. */
public final class ShareParser {
    private ShareParser() {
    }

    public static ShareEntity parse(String url) {
        String json = SchemeTypeResolver.getResult(url);
        return json != null ? ShareEntityParser.parse(json) : ShareEntityParser.parseShareUrl(url);
    }
}
