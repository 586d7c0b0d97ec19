package app.core.user.http.sign;

import app.core.gift.GiftSendPrecheck;

/**
 * The Auth-Sign header of the IM token request: the signed text is the login token and the
 * request time (ms) joined by "#", signed with the app's request digest.
 */
public final class AuthSign {

    private AuthSign() {
    }

    public static String buildSignSource(String token, long timestamp) {
        return (token == null ? "" : token) + "#" + timestamp;
    }

    public static String buildSign(String token, long timestamp) {
        return GiftSendPrecheck.signDigest(buildSignSource(token, timestamp));
    }
}
