package lib.common.room.effect;

import com.evmebex.chatroom.download.MaterialManager;

import lib.common.download.ResourceDownloader;
import lib.common.room.api.ChatRoomUrls;

/**
 * Fetches the room's effect resources (entrance effects, seat frames) ahead of time.
 */
public final class RoomEffectsLoader {
    private static final RoomEffectsLoader INSTANCE = new RoomEffectsLoader();
    private boolean effectsLoaded;
    private boolean seatFramesLoaded;

    private RoomEffectsLoader() {
    }

    public static RoomEffectsLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void loadEffects() {
        if (effectsLoaded) {
            return;
        }
        effectsLoaded = true;
        // the gift materials kept from earlier syncs, ready for the room's gift effects
        MaterialManager.getInstance().reloadCache();
        ResourceDownloader.download(ChatRoomUrls.getResourceUrl() + "?kind=effects", null);
    }

    public synchronized void loadSeatFrames() {
        if (seatFramesLoaded) {
            return;
        }
        seatFramesLoaded = true;
        ResourceDownloader.download(ChatRoomUrls.getResourceUrl() + "?kind=seat_frames", null);
    }
}
