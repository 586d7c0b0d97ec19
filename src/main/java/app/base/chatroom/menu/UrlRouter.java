package app.base.chatroom.menu;

/**
 * What the room's tools menu asks of the room screen that opened it. A room screen that opens the
 * tools menu also opens the games menu, hence the games callbacks.
 */
public interface UrlRouter extends app.base.chat.menu.UrlRouter {

    void openMessages();

    void cleanScreen();

    /** mode 1 closes the public screen, 2 opens it again. */
    void closeScreen(int mode);

    void subscribeRoom(int status);

    void manageRoom(int tab);

    void resetRoom();

    void closeRoom();

    void openGame();

    void openPersonalLink(boolean enabled);

    void openFanTeam();

    void openDecorates(String url);

    void openAppointment();

    void openAnimationRoom(int status, String url);

    void onSpeakerMuted(boolean muted);

    /** Opens a link from the menu: a web page or an app scheme. */
    void openUrl(String url);
}
