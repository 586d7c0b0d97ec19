/*
 * Three scale modes; the player views store one and request a layout.
 */
package com.evmebex.android.epf.sdk;

public enum  PlayerScaleType {
    RESIZE_FIT_WIDTH,
    RESIZE_FIT_HEIGHT,
    RESIZE_NONE
}
