/*
 * Each call returns a new empty list of suffix colors, so no two callers share one list.
 */
package com.evmebex.chatroom.widgets

import app.base.widget.text.TextViewSuffixWrapper

val SuffixColorListFactory = { ArrayList<TextViewSuffixWrapper.SuffixColor>() }
