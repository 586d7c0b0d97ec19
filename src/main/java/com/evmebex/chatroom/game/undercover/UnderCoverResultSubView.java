/*
 * Lists one side of an undercover result. updateLayoutView clears the panel, finds each side entry
 * matching the given name and adds a row per non-null player through row. win is applied to every
 * row alike. A tap anywhere on the panel is reported to the listener with no player attached.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.cmd.bean.UnderCoverResult;
import com.evmebex.chatroom.cmd.bean.UnderCoverResultSide;

import app.common.image.loader.ImageLoader2;

/**
 * One side's panel of the "who is undercover" result: a row per player of the side (avatar,
 * nickname, coins won or lost, "out" when eliminated). A tap on the panel is told to the listener.
 */
public class UnderCoverResultSubView extends LinearLayout {

    public interface ResultSubListener {
        void onClick();
    }

    private ResultSubListener listener;

    public UnderCoverResultSubView(Context context) {
        this(context, null);
    }

    public UnderCoverResultSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The listener's onClick takes no argument, so it is not told which row was tapped.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public void setResultSubListener(ResultSubListener listener) {
        this.listener = listener;
    }

    /** shows the players of side ("spy" or "farmer") of result; win 1 marks the winning side */
    public void updateLayoutView(UnderCoverResult result, int win, String side) {
        // Cleared first, so a null result or no matching side leaves the panel empty rather than
        // showing the last result.
        removeAllViews();
        if (result == null || result.getResult() == null) {
            return;
        }
        for (UnderCoverResultSide s : result.getResult()) {
            // Skips null entries, other sides and sides with a null list; a null side name skips
            // every entry. If the result holds the same side twice, players from both entries are
            // added.
            if (s == null || side == null || !side.equals(s.getSide()) || s.getList() == null) {
                continue;
            }
            for (UnderCoverResultSide.SideUser user : s.getList()) {
                if (user != null) {
                    // Every row gets the same flag; any win other than 1 leaves all names white.
                    addView(row(user, win == 1));
                }
            }
        }
    }

    private LinearLayout row(UnderCoverResultSide.SideUser user, boolean winner) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 4 dp on every side; the name's left margin doubles it to 8 dp.
        int pad = DensityUtil.dip2px(4);
        row.setPadding(pad, pad, pad, pad);

        ImageView avatar = new ImageView(getContext());
        int size = DensityUtil.dip2px(32);
        row.addView(avatar, new LayoutParams(size, size));
        // Both the avatar value and the user id go to the loader, which fills the 32 dp square.
        ImageLoader2.loadAvatar(user.getAvatar(), user.getUser_id()).into(avatar);

        TextView name = new TextView(getContext());
        name.setTextColor(winner ? Color.parseColor("#FFFFC107") : Color.WHITE);
        // The " (out)" suffix is added only when is_out is exactly 1.
        name.setText(user.getNickname() + (user.getIs_out() == 1 ? " (out)" : ""));
        // Zero width with weight 1 gives the name all the space between the avatar and the coins.
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        nameParams.leftMargin = pad * 2;
        row.addView(name, nameParams);

        TextView coins = new TextView(getContext());
        coins.setTextColor(Color.WHITE);
        // A null coin value shows blank instead of the text "null".
        coins.setText(user.getYgb() == null ? "" : user.getYgb());
        row.addView(coins, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return row;
    }
}
