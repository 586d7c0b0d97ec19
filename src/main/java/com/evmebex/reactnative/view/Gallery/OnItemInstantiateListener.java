package com.evmebex.reactnative.view.Gallery;

/** A page of the RN photo gallery was added or its picture became ready. */
public interface OnItemInstantiateListener {
    void onItemInstantiate();
}
