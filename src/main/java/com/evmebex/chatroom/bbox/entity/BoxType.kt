package com.evmebex.chatroom.bbox.entity

/**
 * 宝箱类型: the normal box, and the miracle box (the open after the user's miracle progress is
 * full). Any other server value reads as Normal.
 */
enum class BoxType(val value: Int) {
    Normal(1),
    Miracle(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): BoxType = when (value) {
            Normal.value -> Normal
            Miracle.value -> Miracle
            else -> Normal
        }
    }
}
