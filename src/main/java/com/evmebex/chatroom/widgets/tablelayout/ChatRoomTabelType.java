package com.evmebex.chatroom.widgets.tablelayout;

/**
 * One table type a room can be set to: its seat count and the text the picker shows.
 */
public class ChatRoomTabelType {
    private final int seatCount;
    private final String text;

    public ChatRoomTabelType(int seatCount, String text) {
        this.seatCount = seatCount;
        this.text = text;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChatRoomTabelType && ((ChatRoomTabelType) o).seatCount == seatCount;
    }

    @Override
    public int hashCode() {
        return seatCount;
    }
}
