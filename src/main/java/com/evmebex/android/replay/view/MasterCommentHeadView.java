/*
 * Sums the scores of the comments in the given bean and shows how many there are with their
 * average to one decimal, or a no-ratings text when there are none.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.replay.entity.MasterCommentBean;
import com.evmebex.android.replay.entity.MasterCommentInfo;

import java.util.List;
import java.util.Locale;

/**
 * The header above a companion's comments: how many comments the first page holds and their
 * average score.
 */
public class MasterCommentHeadView extends LinearLayout {
    private final TextView summary;

    public MasterCommentHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 15 dp converted to pixels with the screen density.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        summary = new TextView(context);
        summary.setGravity(Gravity.CENTER_VERTICAL);
        addView(summary);
    }

    public void setHeaderData(MasterCommentBean bean) {
        List<MasterCommentInfo> comments = bean == null ? null : bean.getComments();
        // A null bean or list counts as 0 comments, which also keeps the division from running.
        int n = comments == null ? 0 : comments.size();
        float sum = 0;
        for (int i = 0; i < n; i++) {
            sum += comments.get(i).getScore();
        }
        // Example: scores 4, 5 and 5 give n 3 and sum 14; 14 / 3 = 4.666… shows as 4.7.
        summary.setText(n == 0 ? "暂无评价"
                : String.format(Locale.CHINA, "%d条评价  平均%.1f分", n, sum / n));
    }
}
