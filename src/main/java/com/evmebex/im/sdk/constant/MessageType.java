/*
 * Maps message kinds to integer codes and back, and classifies which kinds count as chat messages.
 */
package com.evmebex.im.sdk.constant;

public enum MessageType {
    Unknown(0),
    System(1),
    Group(2),
    Public(3),
    Private(4),
    RoomChat(5),
    Service(6),
    /**
     * Codes 7 and 8 are not assigned, so fromValue maps them to Unknown.
     */
    Notification(9),
    Command(10),
    RNBrocast(11);

    private int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * True for the five conversational kinds; System, Notification, Command, RNBrocast and Unknown
     * return false.
     */
    public boolean isChatMessage() {
        return this == Private ||
                this == Group ||
                this == Public ||
                this == RoomChat ||
                this == Service;
    }

    public static MessageType fromValue(int value) {
        switch (value) {
            case 1:
                return System;
            case 2:
                return Group;
            case 3:
                return Public;
            case 4:
                return Private;
            case 5:
                return RoomChat;
            case 6:
                return Service;
            case 9:
                return Notification;
            case 10:
                return Command;
            case 11:
                return RNBrocast;
        }
        // Any unlisted code, including 0, maps to Unknown, so the result is never null.
        return Unknown;
    }

}
