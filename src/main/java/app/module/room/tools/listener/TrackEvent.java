package app.module.room.tools.listener;

/**
 * What the room's bottom toolbar (ChatRoomBottomToolsView) reports: which of its buttons was
 * tapped.
 */
public interface TrackEvent {
    void onChatClick();

    void onVoiceClick();

    void onEmojiClick();

    void onGiftClick();

    void onToolMenuClick();

    void onMicClick();

    void onGodSeatClick();

    void onSeatClick();

    void onApplyListClick();

    void onApplySortClick();

    void onSeatAdjustingClick();

    /** The compere toolbar's mic button moved to this screen location (x, y). */
    default void onMicLocationChanged(int[] location) {
    }

    /** The compere toolbar's menu button: the tools menu. */
    default void onMenuClick() {
        onToolMenuClick();
    }

    /** The compere toolbar's fan-team button. */
    default void onFansClick() {
    }
}
