package com.evmebex.android.replay.view;

import com.evmebex.android.replay.entity.FiltersEntity;

import java.util.List;

/**
 * The filter popup of the companion search bar; its listener hears the popup open and close and
 * the filters chosen.
 */
public class FilterPlayGameWindow {

    public interface FilterWindowListener {
        void onShowPop();

        void onDismissPop();

        /** isSelector: whether any filter is chosen after a reset or a choice */
        void onResetAndSelector(boolean isSelector);

        void onSelectorResult(List<FiltersEntity> results);
    }
}
