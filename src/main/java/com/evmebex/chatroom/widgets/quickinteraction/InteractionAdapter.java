package com.evmebex.chatroom.widgets.quickinteraction;

import com.evmebex.chatroom.widgets.words.HotWordsAdapter;

/**
 * The quick-interaction words of a room, one chip each (the same chip as the hot words); a tap
 * hands the word to the layout's listener.
 */
public class InteractionAdapter extends HotWordsAdapter {
}
