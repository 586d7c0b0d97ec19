/*
 * Maps an integer mode to Push or Pull; fromValue returns Pull for 2 and Push for any other value.
 */
package com.evmebex.chatroom.manager.longpolling

/**
 * 轮询模式
 */
enum class RoomPollingMode(val value: Int) {
    /**
     * 推模式
     */
    Push(1),

    /**
     * 拉模式
     */
    Pull(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): RoomPollingMode {
            return if (Pull.value == value) Pull else Push
        }
    }
}
