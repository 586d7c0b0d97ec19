/*
 * Scans text for bracketed codes of one to eight characters, looks each up in a fixed table of
 * drawables, and covers every known code with an image span at the drawable's size; getSmiledText
 * works on a copy, while addEmojiSmiles changes the given Spannable in place.
 */
package com.evmebex.widgets.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.evmebex.widgets.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoji codes of a text ("[微笑]" ...) as their images.
 */
public class SmileUtils {

    /**
     * Brackets are excluded inside, so in "[[微笑]" the first bracket starts no match and "[微笑]" is
     * still found.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");
    private static final Map<String, Integer> EMOTICONS = new LinkedHashMap<>();

    static {
        EMOTICONS.put("[微笑]", R.drawable.emoji_smile);
        EMOTICONS.put("[大笑]", R.drawable.emoji_laugh);
        EMOTICONS.put("[哭]", R.drawable.emoji_cry);
        EMOTICONS.put("[生气]", R.drawable.emoji_angry);
        EMOTICONS.put("[害羞]", R.drawable.emoji_shy);
        EMOTICONS.put("[得意]", R.drawable.emoji_proud);
        EMOTICONS.put("[惊讶]", R.drawable.emoji_surprise);
        EMOTICONS.put("[爱心]", R.drawable.emoji_heart);
    }

    /**
     * Puts an image span over every known emoji code of spannable that has none yet.
     *
     * @return whether a span was added
     */
    public static boolean addEmojiSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            // Codes not in the table stay as plain text.
            Integer resId = EMOTICONS.get(matcher.group());
            if (resId == null) {
                continue;
            }
            int start = matcher.start();
            int end = matcher.end();
            // Skipping ranges that already hold an image span lets the method run again on the
            // same text, for instance after each edit, without stacking images.
            if (spannable.getSpans(start, end, ImageSpan.class).length > 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                continue;
            }
            // ImageSpan draws at the drawable's bounds, which are empty until set; here they are
            // its own size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasChanges = true;
        }
        return hasChanges;
    }

    /** text with its emoji codes shown as images */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // A null text yields an empty result instead of failing.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text == null ? "" : text);
        addEmojiSmiles(context, spannable);
        return spannable;
    }
}
