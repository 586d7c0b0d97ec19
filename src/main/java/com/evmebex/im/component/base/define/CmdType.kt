package com.evmebex.im.component.base.define

/**
 * CMD类型所对应的事件
 */
enum class CmdType {
}
