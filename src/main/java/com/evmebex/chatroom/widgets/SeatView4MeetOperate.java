package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

/**
 * A guest seat in the meet room's choice dialog: the guest's avatar and name, and the mark of the
 * round being played: in "publish choice" whether the guest has chosen, in "heart choice" whether
 * the user picked this guest.
 */
public class SeatView4MeetOperate extends LinearLayout {

    /** Told when the seat is tapped. */
    public interface OnMeetItemClickListener {
        void onItemClick(View view);
    }

    private static final String PUBLISH_CHOICE = "gongbuxuanze";

    private ImageView avatarView;
    private ImageView markView;
    private TextView nameView;
    private TextView numberView;
    private boolean xdxzChecked;

    public SeatView4MeetOperate(Context context) {
        super(context);
        init(context);
    }

    public SeatView4MeetOperate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeatView4MeetOperate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chatroom_widget_seat_view_4_meet_operate, this, true);
        avatarView = findViewById(R.id.iv_meet_operate_avatar);
        markView = findViewById(R.id.iv_meet_operate_mark);
        nameView = findViewById(R.id.tv_meet_operate_name);
        numberView = findViewById(R.id.tv_meet_operate_number);
    }

    public void setOnMeetItemClickListener(OnMeetItemClickListener listener) {
        setOnClickListener(listener == null ? null : listener::onItemClick);
    }

    /** Shows seat {@code index} for the round {@code operation}. */
    public void bindData(String operation, int index, Seat seat) {
        numberView.setText(String.valueOf(index));
        if (seat == null || seat.isNoUser() || seat.getUser() == null) {
            avatarView.setImageResource(R.drawable.chatroom_seat_empty);
            nameView.setText(ResUtil.getString(R.string.chat_room_seat_vacancy));
            markView.setVisibility(GONE);
            return;
        }
        nameView.setText(seat.getUser().getNickName());
        ImageLoader2.load(seat.getUser().getAvatar()).circle().into(avatarView);
        if (PUBLISH_CHOICE.equals(operation)) {
            boolean chosen = seat.getCheckState() != 1; // 1: not chosen yet (the dialog refuses to publish it)
            markView.setImageResource(chosen ? R.drawable.chatroom_icon_jy_xdxz_checked : R.drawable.chatroom_icon_jy_xdxz_unchecked);
            markView.setVisibility(VISIBLE);
        } else {
            xdxzChecked(xdxzChecked);
        }
    }

    /** Marks (or unmarks) this guest as the user's heart choice. */
    public void xdxzChecked(boolean checked) {
        xdxzChecked = checked;
        markView.setImageResource(checked ? R.drawable.chatroom_icon_jy_xdxz_checked : R.drawable.chatroom_icon_jy_xdxz_unchecked);
        markView.setVisibility(VISIBLE);
    }

    public boolean isXDXZChecked() {
        return xdxzChecked;
    }

    /** The seats are fixed for this round: no choice mark. */
    public void gbxdState() {
        xdxzChecked = false;
        markView.setVisibility(GONE);
    }
}
