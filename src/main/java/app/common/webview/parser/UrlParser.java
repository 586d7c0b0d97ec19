package app.common.webview.parser;

import com.evmebex.webview.entity.ChatEntity;
import com.evmebex.webview.entity.GoBackEntity;

import app.modules.scheme.SchemeTypeResolver;
import app.modules.webview.scheme.WebSchemeParser;

/** Reads the arguments of the links a web dialog's page opens (evmebex://ACTION?result={json}). */
public final class UrlParser {
    private UrlParser() {
    }

    /** Where a "go back"/"close" link leads; null when the link is not one. */
    public static GoBackEntity parseCloseTarget(String url) {
        if (SchemeTypeResolver.getType(url) != 6) return null;
        return WebSchemeParser.parseGoBack(url);
    }

    public static String parseCallbackName(String url) {
        return WebSchemeParser.parseCallbackName(url);
    }

    public static ChatEntity parseChatEntity(String url) {
        return WebSchemeParser.parseChat(url);
    }
}
