package com.evmebex.widgets.sectionedrecyclerviewadapter;

/**
 * The possible state of this Section
 */
public enum Section$State {
    /**
     * The declaration order fixes each constant's ordinal(), so reordering these changes those
     * values.
     */
    LOADING,
    LOADED,
    FAILED
}
