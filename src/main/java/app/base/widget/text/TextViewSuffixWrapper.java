package app.base.widget.text;

import android.text.method.LinkMovementMethod;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a text with a suffix (e.g. "... more") on a TextView: the parts of the suffix to colour or
 * make clickable (suffixColorList), setting the text, and ending a running expand/collapse
 * transition.
 */
public class TextViewSuffixWrapper {

    /** a part of the suffix, from mStart to mEnd: coloured (color) or clickable (clickListener) */
    public static class SuffixColor {
        public int mStart;
        public int mEnd;
        public Integer color;
        public View.OnClickListener clickListener;

        public SuffixColor(int start, int end, Integer color, View.OnClickListener clickListener) {
            this.mStart = start;
            this.mEnd = end;
            this.color = color;
            this.clickListener = clickListener;
        }
    }

    private final TextView textView;
    private final List<SuffixColor> suffixColorList = new ArrayList<>();

    public TextViewSuffixWrapper(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    public List<SuffixColor> getSuffixColorList() {
        return suffixColorList;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** lets the clickable parts of the text receive taps */
    public void enableClickableSpans() {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }

    /** stops transition on the text's parent, leaving the text in its end state */
    public void endTransition(Transition transition) {
        if (textView.getParent() instanceof ViewGroup) {
            TransitionManager.endTransitions((ViewGroup) textView.getParent());
        }
    }
}
