package com.evmebex.chatroom.constant.game

/**
 * How a bomb-cat game starts: Custom (1) starts at once with the players seated, Match (2) asks
 * the match server for a table. The numbers are the items of the type exchange window.
 */
enum class BombCatType(val type: Int) {
    Custom(1),
    Match(2);

    companion object {
        @JvmStatic
        fun fromType(type: Int): BombCatType = if (type == Match.type) Match else Custom
    }
}
