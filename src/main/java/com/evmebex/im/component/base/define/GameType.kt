/*
 * Game event types with integer codes: Invalid is -1, Primary is 0.
 */
package com.evmebex.im.component.base.define

/**
 * 跟游戏相关的事件类型
 */
enum class GameType(val value: Int) {
    Invalid(-1),

    Primary(0);

    companion object
}
