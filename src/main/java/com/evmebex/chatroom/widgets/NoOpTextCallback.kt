/*
 * Shared callback that accepts text and does nothing, for places that need a non-null handler.
 */
package com.evmebex.chatroom.widgets

val NoOpTextCallback: (CharSequence) -> Unit = { }
