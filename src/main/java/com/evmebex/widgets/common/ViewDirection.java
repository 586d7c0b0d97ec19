package com.evmebex.widgets.common;

/**
 * The side a seat view lays out to (attribute value 0 = left, 1 = right).
 */
public enum ViewDirection {
    left(0),
    right(1);

    public final int value;

    ViewDirection(int value) {
        this.value = value;
    }

    /** the direction of an attribute value; left for an unknown value */
    public static ViewDirection formatValue(int value) {
        for (ViewDirection direction : values()) {
            if (direction.value == value) {
                return direction;
            }
        }
        return left;
    }
}
