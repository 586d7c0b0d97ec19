package app.modules.core.relogin.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The login screens' help line: text in which one key phrase ("官方客服") is a link to the
 * customer service chat. The text view needs LinkMovementMethod for the link to take taps.
 */
public final class TextSpanUtil {
    /** The customer service chat (OnlineCustomerActivity), started by class name. */
    public static final String CUSTOMER_SERVICE = "activity.chatting.OnlineCustomerActivity";

    private TextSpanUtil() {
    }

    public static SpannableStringBuilder buildLink(String text, String key) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || key == null || key.isEmpty()) {
            return sb;
        }
        int start = text.lastIndexOf(key);
        if (start < 0) {
            return sb;
        }
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Context context = widget.getContext();
                Intent intent = new Intent().setClassName(context, CUSTOMER_SERVICE);
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00BAFF"));
                ds.setUnderlineText(false);
            }
        }, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static SpannableStringBuilder buildLinkText(String text, String key) {
        return buildLink(text, key);
    }

    public static SpannableStringBuilder buildLinkSpan(String text, String key) {
        return buildLink(text, key);
    }

    public static SpannableStringBuilder buildClickableSpan(String text, String key) {
        return buildLink(text, key);
    }

    public static SpannableStringBuilder buildClickableText(String text, String key) {
        return buildLink(text, key);
    }

    public static SpannableStringBuilder createSpan(String text, String key) {
        return buildLink(text, key);
    }
}
