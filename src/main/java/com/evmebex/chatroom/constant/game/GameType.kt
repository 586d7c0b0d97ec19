/*
 * Maps numeric game ids to three game types, each carrying a gameMethod string and a template
 * number.
 */
package com.evmebex.chatroom.constant.game

enum class GameType constructor(val gameId: Long, val gameMethod: String, val template: Int) {
    Nothing(0, "", 5),
    Drawing(1, "6e69687561776f636169", 12),
    Undercover(2, "73686569736869776f6469", 100);

    public fun idToString(): String {
        return gameId.toString()
    }

    companion object {
        @JvmStatic
        fun fromGameId(value: Long): GameType {
            // Any id other than 0, 1 or 2 yields Nothing. For example, 4 returns Nothing here,
            // though GameModeId maps 4 to BombCat.
            return when (value) {
                Nothing.gameId -> Nothing
                Drawing.gameId -> Drawing
                Undercover.gameId -> Undercover
                else -> Nothing
            }
        }
    }
}
