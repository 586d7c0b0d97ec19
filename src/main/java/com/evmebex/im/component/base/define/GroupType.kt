package com.evmebex.im.component.base.define

/**
 * 跟群组相关的事件类型
 */
enum class GroupType {
}
