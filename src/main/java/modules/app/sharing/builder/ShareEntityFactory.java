package modules.app.sharing.builder;

import com.evmebex.share.entity.ShareEntity;

import app.core.social.parser.ShareEntityParser;

/**
 * Builds the share content from what a React Native page or the room hands over: the share's
 * JSON, or a share link. Never null: text that is neither gives an empty share.
 */
public final class ShareEntityFactory {
    private ShareEntityFactory() {
    }

    public static ShareEntity create(String jsonOrUrl) {
        ShareEntity entity = null;
        if (jsonOrUrl != null && jsonOrUrl.trim().startsWith("{")) {
            entity = ShareEntityParser.parse(jsonOrUrl);
        } else if (jsonOrUrl != null) {
            entity = ShareEntityParser.parseShareUrl(jsonOrUrl);
        }
        return entity == null ? new ShareEntity() : entity;
    }
}
