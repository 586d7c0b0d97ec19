package com.evmebex.chatroom.factory.data.bean.chatroom.newperson

/**
 * The game state of a seat in a topic (new-person) room. A seat's status number is read modulo the
 * number of states (the room adds a random multiple of it so that each update counts as a change).
 */
enum class PersonGameStatus(val value: Int) {
    Idle(0),
    Prepared(1),
    Gaming(2);

    companion object {
        /** The state at [index] of [values], Idle when out of range. */
        @JvmStatic
        fun fromIndex(index: Int): PersonGameStatus = values().getOrElse(index) { Idle }

        /** The state whose [value] is [value], Idle when none is. */
        @JvmStatic
        fun fromValue(value: Int): PersonGameStatus = values().firstOrNull { it.value == value } ?: Idle
    }
}
