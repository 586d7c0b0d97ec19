/*
 * Two named scene values, Gift and UserCard, with no extra data.
 */
package com.evmebex.chatroom.widgets.gift

enum class Scene {
    Gift,
    UserCard
}
