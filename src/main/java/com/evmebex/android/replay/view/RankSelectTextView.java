package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view showing a picked rank; it keeps the picked rank's id (-1: none picked).
 */
public class RankSelectTextView extends AppCompatTextView {
    private int selectId = -1;

    public RankSelectTextView(Context context) {
        super(context);
    }

    public RankSelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankSelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }
}
