package com.evmebex.im.component.base.define

/**
 * 聊天室相关的事件类型
 * @property value Int
 */
enum class ChatRoomType(val value: Int) {
    /**
     * -1 marks no valid type. value is the int passed as the event type.
     */
    Invalid(-1),

    Primary(0),
    /**
     * 弹幕类型单独分出来
     */
    Bullet(1);

    companion object
}
