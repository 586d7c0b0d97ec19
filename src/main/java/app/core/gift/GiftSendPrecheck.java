/*
 * Hashes text with SHA-1 over its UTF-8 bytes and writes the 20-byte result as 40 lower-case hex
 * digits; signDigest returns exactly what digest does.
 */
package app.core.gift;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signatures of the IM server's requests: the SHA-1 of the text to sign, as lower-case hex.
 */
public final class GiftSendPrecheck {

    private GiftSendPrecheck() {
    }

    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // A null text is hashed as the empty string, so missing input does not throw.
            byte[] bytes = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask turns a negative byte such as -1 into ff instead of ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String signDigest(String text) {
        return digest(text);
    }
}
