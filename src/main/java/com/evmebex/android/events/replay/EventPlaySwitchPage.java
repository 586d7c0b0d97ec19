package com.evmebex.android.events.replay;

/**
 * EventBus event: switch the main screen to the play tab, on the given page.
 */
public class EventPlaySwitchPage {

    private final int pageType;

    public EventPlaySwitchPage() {
        this(0);
    }

    public EventPlaySwitchPage(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }
}
