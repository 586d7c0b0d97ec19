/*
 * Maps an integer player-state code to one of six states, falling back to None for unknown codes.
 */
package com.evmebex.chatroom.game.bombcat

enum class BombCatGamerState(val state:Int,val description:String) {
    None(0, "未知的"),
    NotReadyTo(1, "玩家未准备"),
    Prepared(2, "玩家准备"),
    Normality(3, "玩家正常"),
    Collocation(4, "玩家托管"),
    Die(5, "玩家阵亡");

    companion object {
        /**
         * Matches the five known codes; 0 and any unlisted value, such as 7, yield None.
         */
        fun resolve(state:Int):BombCatGamerState{
            return when(state){
                NotReadyTo.state -> NotReadyTo
                Prepared.state -> Prepared
                Normality.state -> Normality
                Collocation.state -> Collocation
                Die.state -> Die
                else -> None
            }
        }
        /**
         * Lets Java call BombCatGamerState.fromState(n) directly, without going through Companion.
         */
        @JvmStatic
        fun fromState(state: Int):BombCatGamerState {
            return resolve(state)
        }
    }
}
