package com.evmebex.android.replay.navigator;

import com.evmebex.android.replay.entity.FallMeta;

/**
 * The screen that hosts a game's god list (SearchGameContentFragment): its filters, its loading
 * state, its back-to-top button.
 */
public interface SearchGameNavigator {
    /** The game's categories, banners and filters; null before they are loaded. */
    FallMeta getFallMeta();

    void hideLoading();

    void showBackToTop();

    /** Loads the whole screen again (after a network error). */
    void reload();
}
