/*
 * An enum pairing a level with a color string; it declares no constants.
 */
package com.evmebex.factory.enumbean

enum class GodLevelMedal(val level: Int, val color: String) {
    ;
}
