package app.common.social.parser;

import com.evmebex.share.entity.ShareEntity;

/** The share content of a web page's share link (evmebex://share?result={json}); null when it has none. */
public final class ShareParser {
    private ShareParser() {
    }

    public static ShareEntity parseShare(String url) {
        return lib.core.share.parser.ShareParser.parse(url);
    }
}
