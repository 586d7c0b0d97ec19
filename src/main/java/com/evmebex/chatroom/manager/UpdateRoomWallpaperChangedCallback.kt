/*
 * Captures a wallpaper bean and a state string, then delivers both unchanged to the listener it is
 * invoked with.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean

internal class UpdateRoomWallpaperChangedCallback(
    private val bean: ChatRoomWallpaperBean,
    private val state: String,
) : Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onWallpaperChanged(bean, state)
    }
}
