package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomCritShowBean;

import java.util.List;

/**
 * The banner that crosses the room when a gift "crits" (hits a big multiple): its text, with the
 * highlighted words coloured, slides in from the right, stays, and slides out to the left;
 * then the listener is told so that the next banner can show.
 */
public class BannerCritView extends FrameLayout {

    /** Told when a banner has crossed the room. */
    public interface BannerAnimListener {
        void onBannerAnimEnd();
    }

    static final long SLIDE_MS = 500L;
    static final long STAY_MS = 3000L;

    private TextView textView;
    private BannerAnimListener listener;

    public BannerCritView(Context context) {
        super(context);
        init(context);
    }

    public BannerCritView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerCritView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chatroom_view_banner, this, true);
        textView = findViewById(R.id.tv_banner_text);
        setVisibility(GONE);
    }

    public void setmBannerAnimListener(BannerAnimListener listener) {
        this.listener = listener;
    }

    public void show(ChatRoomCritShowBean bean) {
        if (bean == null) {
            return;
        }
        textView.setText(highlight(bean.getTitle(), bean.getHight()));
        cross(this, () -> {
            if (listener != null) {
                listener.onBannerAnimEnd();
            }
        });
    }

    /** Colours every occurrence of the highlighted words in the text. */
    static CharSequence highlight(String text, List<String> words) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        if (words != null && text != null) {
            for (String word : words) {
                if (word == null || word.isEmpty()) {
                    continue;
                }
                int from = text.indexOf(word);
                while (from >= 0) {
                    sb.setSpan(new ForegroundColorSpan(0xFFFFD25C), from, from + word.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = text.indexOf(word, from + word.length());
                }
            }
        }
        return sb;
    }

    /** Slides the view in from the right, keeps it, slides it out to the left, then runs {@code end}. */
    static void cross(FrameLayout view, Runnable end) {
        view.setVisibility(VISIBLE);
        float width = view.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator in = ObjectAnimator.ofFloat(view, TRANSLATION_X, width, 0f);
        in.setDuration(SLIDE_MS);
        ObjectAnimator out = ObjectAnimator.ofFloat(view, TRANSLATION_X, 0f, -width);
        out.setDuration(SLIDE_MS);
        out.setStartDelay(STAY_MS);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
                view.setTranslationX(0f);
                end.run();
            }
        });
        in.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.start();
            }
        });
        in.start();
    }
}
