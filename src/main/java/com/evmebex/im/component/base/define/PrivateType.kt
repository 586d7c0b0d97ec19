package com.evmebex.im.component.base.define

/**
 * 单聊发送消息的类型
 */
enum class PrivateType {
}
