/*
 * Declares a single Invalid constant whose integer code is -1.
 */
package com.evmebex.im.component.base.define

/**
 * 通用的跟任何的livedata对应的事件类型
 */
enum class CommonType(val value: Int) {
    Invalid(-1);

    companion object
}
