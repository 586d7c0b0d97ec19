package shared.core.main.message;

import android.content.Context;
import android.text.TextUtils;

import com.evmebex.chat.R;
import com.evmebex.im.sdk.bean.ChatContentMessage;

import app.core.biz.im.message.OrderMessageSender;

/**
 * The one-line preview of a chat message in the conversation list: the text of a text message,
 * a bracketed word for the other kinds (content types: 1 text, 3 picture, 4 voice, 11 voice call), the
 * order card's title for an order message (content type 9, whose content is a code or an order id).
 */
public class MessagePreviewHelper {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_VOICE = 4;
    public static final int TYPE_VOICE_CALL = 11;

    public static String getPreviewText(Context context, ChatContentMessage message) {
        if (message == null) {
            return "";
        }
        switch (message.getContentType()) {
            case TYPE_IMAGE:
                return "[图片]";
            case TYPE_VOICE:
                return "[语音]";
            case TYPE_VOICE_CALL:
                return "[语音通话]";
            case OrderMessageSender.CONTENT_TYPE_ORDER:
                return context.getString(R.string.a_1814);
            case TYPE_TEXT:
            default:
                String content = message.getContent();
                return TextUtils.isEmpty(content) ? "[消息]" : content;
        }
    }
}
