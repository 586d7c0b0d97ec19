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
}
