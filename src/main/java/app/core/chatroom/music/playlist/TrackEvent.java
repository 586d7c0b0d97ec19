package app.core.chatroom.music.playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The wedding room's playlist: its music sources in order; {@link #next()} gives the next one,
 * starting over after the last.
 */
public final class TrackEvent {
    private final List<String> tracks;
    private int index;

    private TrackEvent(List<String> tracks) {
        this.tracks = tracks;
    }

    public static TrackEvent of(List<String> tracks) {
        return new TrackEvent(tracks == null ? new ArrayList<>() : new ArrayList<>(tracks));
    }

    public String next() {
        if (tracks.isEmpty()) {
            throw new NoSuchElementException("empty playlist");
        }
        String track = tracks.get(index % tracks.size());
        index = (index + 1) % tracks.size();
        return track;
    }
}
