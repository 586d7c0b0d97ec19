package com.evmebex.im.component.base.define

/**
 * 服务类型
 * @property value Int
 */
enum class ServiceType(val value: Int) {
    /**
     * -1 marks no valid type. value is the int passed as the event type.
     */
    Invalid(-1),

    Primary(0);

    companion object
}
