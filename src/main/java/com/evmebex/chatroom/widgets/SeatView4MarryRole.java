/*
 * Seat view for a marry-mode role seat. It reuses the compere seat's binding, then handles seats
 * with status 3 by showing an add icon to users with mic permission or hiding the seat entirely
 * from everyone else.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.chatroom.R;
import com.evmebex.role.PermissionTypeEnum;

import app.core.chatroom.manager.ChatRoomManager;
import app.common.image.loader.ImageLoader2;

public class SeatView4MarryRole extends SeatView4MarryCompere {
    public SeatView4MarryRole(Context context) {
        super(context);
    }
    @Override
    public void bindData(int position, Seat seat4) {
        super.bindData(position, seat4);
        if (seat4 == null) return;
        // This runs after super.bindData, so the add icon and the transparent role image replace
        // what the parent drew.
        if (seat4.getStatus() == 3) {
            //上麦权限
            if (ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
                ImageLoader2.load(SourceWrapper.res(R.drawable.chatroom_icon_seat_add)).into(civAvatar);
                ivRole.setImageResource(R.drawable.trans);
            } else {
                setVisibility(GONE);
            }
        }
    }

    public SeatView4MarryRole(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MarryRole(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MarryRole(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
