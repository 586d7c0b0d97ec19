package app.core.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.evmebex.android.lib.utils.ToastUtil;

/**
 * Keeps a number input to at most maxDigits characters: an edit that would make it longer is
 * refused and the tip is shown (the value itself is checked where it is used).
 */
public class LimitInputFilter implements InputFilter {
    private final int maxDigits;
    private final String tip;

    public LimitInputFilter(int maxDigits, String tip) {
        this.maxDigits = Math.max(maxDigits, 0);
        this.tip = tip;
    }

    public int getMaxDigits() {
        return maxDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxDigits - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.s(tip);
        }
        if (keep <= 0) {
            return "";
        }
        return source.subSequence(start, start + keep);
    }
}
