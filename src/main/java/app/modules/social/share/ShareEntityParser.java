package app.modules.social.share;

import com.evmebex.share.entity.ShareEntity;

import lib.core.share.parser.ShareParser;

/** The share content of a web page's share link (evmebex://..?result={json}); an empty one when it carries none. */
public final class ShareEntityParser {
    private ShareEntityParser() {
    }

    public static ShareEntity parse(String url) {
        ShareEntity entity = ShareParser.parse(url);
        return entity != null ? entity : new ShareEntity();
    }
}
