package lib.common.scheme;

import app.modules.scheme.SchemeTypeResolver;

/** The action type of an app link (evmebex://ACTION?result=..), as the web pages number them. */
public final class SchemeParser {

    private SchemeParser() {
    }

    /** The link's action type; 0 for a link that is not an app link or an unknown action. */
    public static int parseType(String url) {
        return SchemeTypeResolver.getType(url);
    }
}
