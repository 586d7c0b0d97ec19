/*
 * Maps a content type number to the short name used in the send-failure report.
 */
package app.module.chat.im.util;

/**
 * Names of the chat content types as the send-failure report gives them.
 */
public final class MessageTypeHelper {

    private MessageTypeHelper() {
    }

    public static String getTypeName(int contentType) {
        switch (contentType) {
            case 1:
                return "text";
            case 2:
                return "emoticon";
            case 3:
                return "image";
            case 4:
                return "voice";
            case 5:
                return "card";
            case 6:
                return "share";
            // Any other number keeps its value in the name, e.g. 9 gives "other(9)".
            default:
                return "other(" + contentType + ")";
        }
    }
}
