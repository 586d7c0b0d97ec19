package com.evmebex.reactnative.view.Gallery;

/** What the RN photo gallery reports about its pictures: load progress and end, taps and long presses. */
public interface ImageEventListener {
    void onLoadProgress(int position, int loaded, int total);

    void onLoadEnd(int position);

    void onSingleClick(int position);

    void onLongPress(int position);
}
