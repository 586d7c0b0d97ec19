package base.app.service;

/**
 * The chat room's audio, as RN drives it.
 */
public interface RoomAudioController {
    void muteRoomAudio(boolean mute);

    /** The rival host of a personal PK (his voice uid) was muted (true) or unmuted. */
    void updatePersonalPk(int uid, boolean muted);

    /** The headline scene of this home tab became visible (1) or hidden (0). */
    void setHeadlineSceneVisible(String tabName, int visible);
}
