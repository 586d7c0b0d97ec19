/*
 * Builds its layout in code: a grey rule text above a column of tappable rows, one per join
 * option. setSourceData rebuilds the rows; a tap calls join, which sends the join request for the
 * current room and host through RadioApi, and onJoined turns the reply code into a broadcast or a
 * toast. seatType() and the source field are what a subclass fills in, as FansTeamApplyOnlineView
 * does; here the seat type is 0 and source stays null.
 */
package com.evmebex.chatroom.view.radio;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.entity.radio.FansTeamEntity;
import com.evmebex.chatroom.entity.radio.FansTeamJoinEntity;

import java.util.List;

import app.base.chatroom.api.RadioApi;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * The fan team of a room without seat order (radio off-line): the rules and the ways to join
 * (name, days, price). Tapping a way joins the team of the room's host; once joined the fans
 * dialog closes ("4_chat_room"), short of coins it says so, already a member it opens the fans
 * gift panel ("4_fans_gift_panel").
 */
public class FansTeamApplyOfflineView extends LinearLayout {
    protected final TextView ruleText;
    protected final LinearLayout optionLayout;
    protected FragmentManager fragmentManager;
    /**
     * Sent with every join request; null unless a subclass sets it.
     */
    protected String source;

    public FansTeamApplyOfflineView(Context context) {
        this(context, null);
    }

    public FansTeamApplyOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = DensityUtil.dip2px(16f);
        setPadding(pad, pad, pad, pad);
        ruleText = new TextView(context);
        ruleText.setTextColor(0xFF666666);
        ruleText.setTextSize(12);
        addView(ruleText);
        optionLayout = new LinearLayout(context);
        optionLayout.setOrientation(VERTICAL);
        addView(optionLayout);
    }

    public void setSourceData(FragmentManager fragmentManager, String rule, List<FansTeamEntity.Option> options) {
        this.fragmentManager = fragmentManager;
        ruleText.setText(rule == null ? "" : rule);
        // Rows are rebuilt on each call, so calling again replaces the options instead of adding
        // to them; null options leave only the rule shown.
        optionLayout.removeAllViews();
        if (options == null) {
            return;
        }
        for (FansTeamEntity.Option option : options) {
            // Null entries are skipped without leaving an empty row.
            if (option == null) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setTextColor(0xFF333333);
            row.setTextSize(14);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtil.dip2px(10f);
            row.setPadding(0, pad, 0, pad);
            // The row reads name, days with a fixed suffix, then price, separated by two spaces.
            row.setText(option.getName() + "  " + option.getDays() + "\u5929  " + option.getPrice());
            row.setOnClickListener(v -> join(option));
            optionLayout.addView(row);
        }
    }

    protected int seatType() {
        return 0;
    }

    protected void join(FansTeamEntity.Option option) {
        String hostId = ChatRoomManager.getInstance().getHostId();
        // Without a host id no request is sent and a toast is shown instead; a non-empty id must
        // be a decimal number, as Long.parseLong throws NumberFormatException otherwise.
        if (TextUtils.isEmpty(hostId)) {
            ToastUtil.s("\u9ea6\u4e0a\u6ca1\u6709\u4e3b\u6301\u54e6");
            return;
        }
        RadioApi.getInstance().joinFansTeam(ChatRoomManager.getInstance().getRoomId(), Long.parseLong(hostId),
                option.getId(), false, seatType(), source,
                new ApiRequest<FansTeamJoinEntity>(null, this::onJoined, error -> {
                    // An error without a message is dropped with no toast.
                    if (error != null && !TextUtils.isEmpty(error.getErrorMsg())) {
                        ToastUtil.s(error.getErrorMsg());
                    }
                }));
    }

    protected void onJoined(FansTeamJoinEntity entity) {
        if (entity == null) {
            return;
        }
        // Codes other than the three handled here show the server's message if it has one; e.g. an
        // unknown code with an empty msg shows nothing.
        if (entity.getCode() == 0) {
            BroadcastCenter.getInstance().action("4_chat_room").broadcast();
        } else if (entity.getCode() == 1200) {
            ToastUtil.s("\u4f59\u989d\u4e0d\u8db3");
        } else if (entity.getCode() == 1201) {
            BroadcastCenter.getInstance().action("4_fans_gift_panel").broadcast();
        } else if (!TextUtils.isEmpty(entity.getMsg())) {
            ToastUtil.s(entity.getMsg());
        }
    }
}
