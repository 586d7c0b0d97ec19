/*
 * Defines two match modes, each pairing a numeric code with a label, a player-count hint and a
 * background drawable.
 */
package com.valrodex.android.game.cat.factroy.enumbean

import com.valrodex.android.game.R

enum class CatMode(val mode: Int, val value: String, val description: String, val resId: Int) {
    Person(1, "个人赛", "(2-5人)", R.drawable.bg_bomb_cat_person_game),
    Group(2, "组队赛", "(2v2v2)", R.drawable.bg_bomb_cat_group_game);

    companion object {
        @JvmStatic
        fun fromMode(mode: Int): CatMode {
            // The matched mode is resolved and returned
            return if (mode == Person.mode) {
                Person
            } else {
                // Any other code, such as 0 or 3, falls back to Group.
                Group
            }
        }
    }
}
