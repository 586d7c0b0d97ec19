/*
 * Carries one tab's title and two icon values for the sliding tab layout, which reads them through
 * the three getters. All three are set once in the constructor and never change, so one instance
 * can be shared.
 */
package app.core.ui.tab;

import com.evmebex.widgets.sliding.SlidingCommonTabLayout;

/**
 * One tab of a SlidingCommonTabLayout: its title and its icons when selected and not.
 */
public class TabEntity implements SlidingCommonTabLayout.b {
    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;

    public TabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
