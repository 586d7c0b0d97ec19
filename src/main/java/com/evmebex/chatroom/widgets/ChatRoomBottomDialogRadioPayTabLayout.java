package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The three-tab strip of the radio room's paid-seat dialog (one tab per paid seat type).
 */
public class ChatRoomBottomDialogRadioPayTabLayout extends ChatRoomBottomTabLayout {

    public ChatRoomBottomDialogRadioPayTabLayout(Context context) {
        super(context);
    }

    public ChatRoomBottomDialogRadioPayTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomBottomDialogRadioPayTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int tabCount() {
        return 3;
    }
}
