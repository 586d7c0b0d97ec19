package app.common.chat.media.helper;

import app.module.chat.im.util.MessageTypeHelper;

/**
 * Names of chat content types for the send-failure report (as the private chat names them).
 */
public final class MsgTypeUtils {

    private MsgTypeUtils() {
    }

    public static String toTypeName(int contentType) {
        return MessageTypeHelper.getTypeName(contentType);
    }
}
