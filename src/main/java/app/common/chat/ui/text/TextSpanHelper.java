package app.common.chat.ui.text;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Builds the text of a chat message as it is stored and shown: the typed text with its line ends
 * made uniform (CR LF and CR become LF) and trailing blanks removed.
 */
public final class TextSpanHelper {

    private TextSpanHelper() {
    }

    public static CharSequence buildSpannable(Context context, String text) {
        if (text == null) {
            return "";
        }
        String normalized = text.replace("\r\n", "\n").replace('\r', '\n');
        int end = normalized.length();
        while (end > 0 && Character.isWhitespace(normalized.charAt(end - 1))) {
            end--;
        }
        return new SpannableStringBuilder(normalized.substring(0, end));
    }
}
