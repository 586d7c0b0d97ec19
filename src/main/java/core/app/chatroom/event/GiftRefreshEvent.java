package core.app.chatroom.event;

/**
 * EventBus event: the gift list changed on the server (IM 17108); gift panels reload it.
 */
public class GiftRefreshEvent {
}
