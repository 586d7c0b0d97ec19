package com.evmebex.android.im.http;

import android.content.Context;

import com.evmebex.chat.constant.ChatConsts;

import app.common.chat.privatechat.conversation.adapter.ChatAdapter;

/**
 * The message sender of the private chat opened from a room (RoomIMActivity): the same sending as
 * the private chat screen, into the room chat's list.
 */
public class RoomMessageSender extends MessageSender {

    /** The room chat screen hears the same send events as a private chat. */
    public interface RoomMessageSenderListener extends MessageSender.MessageSenderListener {
    }

    public RoomMessageSender(Context context, ChatConsts.ChatType chatType, String chatTarget, ChatAdapter adapter,
                             RoomMessageSenderListener listener) {
        super(context, chatType, chatTarget, adapter, listener);
    }
}
