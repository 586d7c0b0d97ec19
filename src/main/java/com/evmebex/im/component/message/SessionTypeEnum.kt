/*
 * Integer codes for session kinds: NONE carries -1, the others 0 to 2.
 */
package com.evmebex.im.component.message

enum class SessionTypeEnum(val value: Int) {
    NONE(-1), Private(0), Group(1), Room(2)
}
