/*
 * Builds a panel in code with three parts: a row holding the two rooms and a battle-report label,
 * a row with both scores around a 0-100 horizontal bar, and a result line that stays gone until
 * showWin. initData stores a RoomPKInfo, fills in names and avatars and passes its Progress to
 * updateProgress, which sets the score texts and the bar. showWin picks the winner's name by room
 * id. The report label and the right room's name and avatar share one click handler. It forwards
 * the tapped view and the stored info to the listener set by setMyOnClickListener. onDestroy drops
 * both references.
 */
package com.valrodex.android.game.pk.ting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.pk.Left;
import com.evmebex.android.pk.Progress;
import com.evmebex.android.pk.Right;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

/**
 * The room-vs-room PK bar: both rooms (avatar, name), their scores and a bar split by the score
 * ratio, and the result once the PK is over. Taps on the right room's name/avatar and on the
 * battle report ("战况") are handed to the listener together with the PK shown.
 */
public class ChatRoomPkProgress extends RelativeLayout {

    /**
     * Receives the tapped view, which callers can tell apart by its id, and the info stored at the
     * moment of the tap, which may be null.
     */
    public interface OnPkClickListener {
        void onClick(View view, RoomPKInfo info);
    }

    private final TextView leftName;
    private final TextView rightName;
    private final ImageView leftAvatar;
    private final ImageView rightAvatar;
    private final TextView leftScore;
    private final TextView rightScore;
    private final ProgressBar bar;
    private final TextView report;
    private final TextView result;
    /**
     * The last info passed to initData. The click handler reads it at tap time, and it is null
     * before initData and after onDestroy.
     */
    private RoomPKInfo info;
    private OnPkClickListener listener;

    public ChatRoomPkProgress(Context context) {
        this(context, null);
    }

    public ChatRoomPkProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        int pad = DensityUtil.dip2px(6f);
        setPadding(pad, pad, pad, pad);
        int size = DensityUtil.dip2px(28f);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout rooms = new LinearLayout(context);
        rooms.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(rooms);
        leftAvatar = new ImageView(context);
        rooms.addView(leftAvatar, new LinearLayout.LayoutParams(size, size));
        leftName = text(context, Color.WHITE);
        // Each name takes weight 1 at zero width, so the two names share the space left after the
        // avatars and the report label; single-line text keeps long names from making the row
        // taller.
        rooms.addView(leftName, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        report = text(context, 0xFFFFD54F);
        // Ids are set only on the three clickable views, which lets a listener tell them apart
        // through view.getId().
        report.setId(R.id.tv_zhankuang);
        report.setText("\u6218\u51b5");
        rooms.addView(report);
        rightName = text(context, Color.WHITE);
        rightName.setId(R.id.tv_right_room_name);
        rightName.setGravity(Gravity.END);
        rooms.addView(rightName, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightAvatar = new ImageView(context);
        rightAvatar.setId(R.id.riv_right_avatar);
        rooms.addView(rightAvatar, new LinearLayout.LayoutParams(size, size));

        LinearLayout scores = new LinearLayout(context);
        scores.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(scores);
        leftScore = text(context, 0xFFFF6F91);
        scores.addView(leftScore);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        // The bar starts at 50, an even split, until the first updateProgress.
        bar.setProgress(50);
        scores.addView(bar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightScore = text(context, 0xFF64B5F6);
        scores.addView(rightScore);

        result = text(context, 0xFFFFD54F);
        result.setGravity(Gravity.CENTER);
        // Hidden until showWin; initData hides it again for each new PK.
        result.setVisibility(GONE);
        column.addView(result, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Reads this.info when tapped, not when built, so the latest info is always forwarded;
        // with no listener set the tap does nothing.
        OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(v, this.info);
            }
        };
        report.setOnClickListener(click);
        rightName.setOnClickListener(click);
        rightAvatar.setOnClickListener(click);
    }

    /**
     * Gives every label the same text size and a single line, with only the color differing.
     */
    private static TextView text(Context context, int color) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        view.setTextSize(11);
        view.setSingleLine(true);
        return view;
    }

    public void setMyOnClickListener(OnPkClickListener listener) {
        this.listener = listener;
    }

    public void initData(RoomPKInfo info) {
        this.info = info;
        // Hides any earlier result first, so a new or null info never shows the old outcome; a
        // null info leaves the old names, avatars and scores on screen.
        result.setVisibility(GONE);
        if (info == null) {
            return;
        }
        Left left = info.getLeft();
        // A missing side leaves that side's previous name and avatar unchanged.
        if (left != null) {
            leftName.setText(left.getRoom_name());
            ImageLoader2.load(left.getRoom_avatar()).into(leftAvatar);
        }
        Right right = info.getRight();
        if (right != null) {
            rightName.setText(right.getRoom_name());
            ImageLoader2.load(right.getRoom_avatar()).into(rightAvatar);
        }
        if (info.getProgress() != null) {
            updateProgress(info.getProgress());
        }
    }

    /** score_radio is the left room's share of the points (0..1). */
    public void updateProgress(Progress progress) {
        if (progress == null) {
            return;
        }
        leftScore.setText(progress.getLeft_score_str());
        rightScore.setText(progress.getRight_score_str());
        // Clamps the ratio to 0..1 before scaling it to the bar's 0..100: 0.634 gives 63, 1.2
        // gives 100 and -0.1 gives 0.
        double ratio = Math.max(0d, Math.min(1d, progress.getScore_radio()));
        bar.setProgress((int) Math.round(ratio * 100));
    }

    public void showWin(RoomPKInfo info) {
        if (info == null || info.getProgress() == null) {
            return;
        }
        // Compares the winner id with the left room's id first, then the right's. If neither
        // matches, including when a side is missing, name stays null.
        int winner = info.getProgress().getWin_room_id();
        String name = null;
        if (info.getLeft() != null && info.getLeft().getRoom_id() == winner) {
            name = info.getLeft().getRoom_name();
        } else if (info.getRight() != null && info.getRight().getRoom_id() == winner) {
            name = info.getRight().getRoom_name();
        }
        // A null name gives one fixed text; otherwise the winner's name is followed by a fixed
        // suffix.
        result.setText(name == null ? "\u5e73\u5c40" : name + " \u83b7\u80dc");
        result.setVisibility(VISIBLE);
    }

    public void onDestroy() {
        // Clears the listener and the info so later taps do nothing, while the views keep what
        // they show.
        listener = null;
        info = null;
    }
}
