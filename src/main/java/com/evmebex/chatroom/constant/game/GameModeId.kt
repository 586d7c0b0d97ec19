/*
 * Maps numeric game ids to game modes, each carrying a template number, and maps ids back to
 * modes.
 */
package com.evmebex.chatroom.constant.game

/**
 * The two SUD ids are outside the Int range, so gameId is a Long.
 */
enum class GameModeId constructor(val gameId: Long, val template: Int) {
    Nothing(0, 5),
    Drawing(1, 12),
    Undercover(2, 100),
    BombCat(4, 103),
    Murder(1004,1004),//凶手
    SUDTouchMe(1461227817776713818,201),
    SUDWereWolf(1472142747708284929,202);

    public fun idToString(): String {
        return gameId.toString()
    }

    companion object {
        @JvmStatic
        fun fromGameId(value: Long): GameModeId {
            // Unknown ids fall back to Nothing rather than throwing. For example, fromGameId(3)
            // returns Nothing.
            return when (value) {
                Nothing.gameId -> Nothing
                Drawing.gameId -> Drawing
                Undercover.gameId -> Undercover
                BombCat.gameId -> BombCat
                SUDTouchMe.gameId -> SUDTouchMe
                SUDWereWolf.gameId -> SUDWereWolf
                Murder.gameId -> Murder
                else -> Nothing
            }
        }
    }
}
