package base.app.service;

/**
 * The chat room's audio, as RN drives it.
 */
public interface RoomAudioController {
    void muteRoomAudio(boolean mute);

    /** A personal PK with this user started (true) or ended. */
    void updatePersonalPk(int uid, boolean started);

    /** The headline scene of this home tab became visible (1) or hidden (0). */
    void setHeadlineSceneVisible(String tabName, int visible);
}
