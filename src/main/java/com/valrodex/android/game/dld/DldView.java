/*
 * Composite layout for a two-room gift battle. It inflates one layout holding the room, progress,
 * left seat, right seat, timer, start-animation and escape-countdown children, then passes
 * incoming battle data on to them. updateBigFightData makes the view visible and orders the send
 * and receive room info so the caller's room goes on the left when either side matches.
 * syncBigFightData orders live gift totals the same way before passing them to the progress bar,
 * and streakAlertView drives the animation, the timer and the countdown row. destoryPKView also
 * runs on detach; it tears down each child panel and hides the whole view.
 */
package com.valrodex.android.game.dld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.dld.BigFightBean;
import com.evmebex.android.dld.BigFightCmd;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.valrodex.android.game.R;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class DldView extends RelativeLayout {

    /**
     * Header panel; it gets both ordered FightRoom sides in updateBigFightData and is torn down in
     * destoryPKView.
     */
    private DldRoomView dld_new_room_layout;
    //进度条
    private DldProcessView dld_new_process_layout;
    //左座位
    private DldSeatLeftView dld_new_lseat_layout;
    //右座位
    private DldSeatRightView dld_new_rseat_layout;
    //时间进度
    private DldTimeView dld_new_time_layout;
    //开始动画
    private ImageView dld_new_starting;
    //懊悔时间
    private LinearLayout dld_escapse_layout;
    //懊悔倒计时
    private TextView dld_escapse_value;


    public DldView(Context context) {
        super(context);
        initView();
    }

    public DldView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates with this view as root, so the layout's children attach directly here. findViewById
     * returns null for any id the layout lacks, and every later use of a child checks for null
     * first.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dld_view_layout, this);
        dld_new_room_layout = view.findViewById(R.id.dld_new_room_layout);
        dld_new_process_layout = view.findViewById(R.id.dld_new_process_layout);
        dld_new_lseat_layout = view.findViewById(R.id.dld_new_lseat_layout);
        dld_new_rseat_layout = view.findViewById(R.id.dld_new_rseat_layout);
        dld_new_time_layout = view.findViewById(R.id.dld_new_time_layout);
        dld_new_starting = view.findViewById(R.id.dld_new_starting);
        dld_escapse_layout = view.findViewById(R.id.dld_escapse_layout);
        dld_escapse_value = view.findViewById(R.id.dld_escapse_value);
    }


    /**
     * Asks each child panel to tear itself down and hides the escape row without a broadcast. Then
     * it hides the whole view, which stays hidden until updateBigFightData gets a non-null
     * snapshot.
     */
    public void destoryPKView() {
        if (dld_new_room_layout != null) {
            dld_new_room_layout.destoryPKView();
        }
        if (dld_new_process_layout != null) {
            dld_new_process_layout.destoryPKView();
        }
        if (dld_new_lseat_layout != null) {
            dld_new_lseat_layout.destoryPKView();
        }
        if (dld_new_rseat_layout != null) {
            dld_new_rseat_layout.destoryPKView();
        }
        if (dld_new_time_layout != null) {
            dld_new_time_layout.destoryPKView();
        }
        if (dld_escapse_layout != null) {
            dld_escapse_layout.setVisibility(GONE);
        }
        setVisibility(View.GONE);
    }

    //懊悔时间
    public void escapeDiffSpike(long escape_diff) {
        // A "dld_escapse" broadcast is sent only when the row changes visibility: once when it
        // goes to GONE at zero or below, once when it becomes VISIBLE at a positive value. Later
        // ticks such as 5 then 4 only rewrite the text.
        if (escape_diff <= 0) {
            if (dld_escapse_layout != null && dld_escapse_layout.getVisibility() != View.GONE) {
                BroadcastCenter.getInstance().action("dld_escapse").broadcast();
                dld_escapse_layout.setVisibility(GONE);
            }
            // The text is cleared even when the row was already gone.
            if (dld_escapse_value != null)
                dld_escapse_value.setText("");
        } else {
            if (dld_escapse_layout != null && dld_escapse_layout.getVisibility() != View.VISIBLE) {
                BroadcastCenter.getInstance().action("dld_escapse").broadcast();
                dld_escapse_layout.setVisibility(VISIBLE);
            }
            // Shown as a plain decimal with no unit, e.g. 12 becomes "12".
            if (dld_escapse_value != null)
                dld_escapse_value.setText(escape_diff + "");
        }
    }

    /**
     * Tears the panels down whenever the view leaves the window, so a reattached view stays GONE
     * until fresh battle data arrives.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destoryPKView();
    }

    /**
     * Last room id passed to any of the three update methods; each call overwrites it.
     */
    private long roomId;

    /**
     * 更新懊悔的倒计时
     *
     * @param baseJSON
     */
    public void streakAlertView(long roomId, BigFightBean.BigFight baseJSON) {
        this.roomId = roomId;
        // A missing snapshot or spike hides both the animation and the escape row directly,
        // without the broadcast that escapeDiffSpike would send.
        if (baseJSON != null && baseJSON.getSpike() != null) {
            if (dld_new_starting != null) {
                dld_new_starting.setVisibility(VISIBLE);
                // The asset animation is loaded again on every call that has a spike.
                ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("dld_streak.webp"))
                        .toBuilder();
                builder.setLoopCount(-1);
                builder.build().into(dld_new_starting);
            }

            if (dld_new_time_layout != null) {
                dld_new_time_layout.updatePKData(baseJSON);
            }
            // Drives the countdown row from the spike's escape_diff, so a value of 0 or below
            // hides it.
            escapeDiffSpike(baseJSON.getSpike().getEscape_diff());

        } else {
            if (dld_escapse_layout != null) {
                dld_escapse_layout.setVisibility(View.GONE);
            }
            if (dld_new_starting != null) {
                dld_new_starting.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新数值PK
     *
     * @param bigFightCmd
     */
    public void syncBigFightData(long roomId, BigFightCmd bigFightCmd) {
        this.roomId = roomId;
        // Only commands whose snap_invoke equals 2 update the bar; all others are ignored.
        if (bigFightCmd != null && bigFightCmd.getSnap_invoke() == 2) {

            BigFightCmd.Send send = bigFightCmd.getSend();
            BigFightCmd.Recv recv = bigFightCmd.getRecv();
            long send_gift_value = 0;
            long recv_gift_value = 0;
            // If the sender is this room, totals keep their order; otherwise they swap so this
            // room's total comes first. Example: roomId 10, sender room 20 with 300, receiver 500
            // gives updatePKValue(500, 300). A null side counts as 0.
            if (send != null && send.getSend_room_id() == roomId) {
                send_gift_value = send.getSend_gifts_value();
                recv_gift_value = recv == null ? 0 : recv.getRecv_gifts_value();
            } else {
                recv_gift_value = send == null ? 0 : send.getSend_gifts_value();
                send_gift_value = recv == null ? 0 : recv.getRecv_gifts_value();
            }
            if (dld_new_process_layout != null) {
                dld_new_process_layout.updatePKValue(send_gift_value, recv_gift_value);
            }
        }
    }


    // 大乱斗的数据保存
    private BigFightBean.BigFight bigFight = null;

    public void updateBigFightData(long roomId, BigFightBean.BigFight bigFight) {
        // A null snapshot is ignored, leaving visibility and the stored snapshot unchanged.
        if (bigFight == null) {
            return;
        }
        // Undoes the GONE set by destoryPKView.
        setVisibility(View.VISIBLE);
        long realSendId = roomId;
        this.roomId = roomId;
        this.bigFight = bigFight;

        BigFightBean.FightRoom ltemp = this.bigFight.getSend_info();

        BigFightBean.FightRoom rtemp = this.bigFight.getRecv_info();

        // Swaps so the side whose room_id equals roomId is on the left. Example: roomId 10, send
        // 20, recv 10 gives left 10, right 20. A null send side, or no match on either side, also
        // swaps, so the left then holds the receive side.
        if (ltemp == null || ltemp.getRoom_id() != realSendId) {
            BigFightBean.FightRoom temp = rtemp;
            rtemp = ltemp;
            ltemp = temp;
        }

        // The room and progress panels get the ordered pair, each seat panel gets one side, and
        // the timer gets the whole snapshot.
        if (dld_new_room_layout != null) {
            dld_new_room_layout.updatePKData(ltemp, rtemp);
        }
        if (dld_new_process_layout != null) {
            dld_new_process_layout.updatePKData(ltemp, rtemp);
        }
        if (dld_new_lseat_layout != null) {
            dld_new_lseat_layout.updatePKData(ltemp);
        }
        if (dld_new_rseat_layout != null) {
            dld_new_rseat_layout.updatePKData(rtemp);
        }
        if (dld_new_time_layout != null) {
            dld_new_time_layout.updatePKData(this.bigFight);
        }
    }
}
