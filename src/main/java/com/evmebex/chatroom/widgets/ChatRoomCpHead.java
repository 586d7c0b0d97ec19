package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.evmebex.android.replay.widget.PlayChatRoomCpHead;

/**
 * The CP pair's two overlapping avatars in the room's rank banner (ChatRoomRankView): the same
 * view as the play module's PlayChatRoomCpHead.
 */
public class ChatRoomCpHead extends PlayChatRoomCpHead {
    public ChatRoomCpHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
