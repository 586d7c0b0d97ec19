/*
 * Enumerates six chat room input kinds as plain constants carrying no values.
 */
package com.evmebex.chatroom.widgets.keyboard

enum class ChatRoomInputType {
    Message,
    VOICE,
    Nobility,
    Call,
    SUONA,
    BROCAST
}
