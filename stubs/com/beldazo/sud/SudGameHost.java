package com.beldazo.sud;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SUD mini-game engine that runs the werewolf game inside a room: it gives the
 * game's view and keeps the table (who joined, who is ready, who plays, the captain, whether a
 * round runs). No real game is played: a round starts when the captain starts it with every joined
 * player ready, and ends when asked.
 */
public class SudGameHost {

    /** What the engine tells the app. */
    public interface Listener {
        void onStateChanged();
    }

    private final Map<String, Integer> seats = new LinkedHashMap<>();
    private final Set<String> ready = new LinkedHashSet<>();
    private final Set<String> playing = new LinkedHashSet<>();
    private String captain;
    private boolean started;
    private View gameView;
    private Listener listener;

    public View load(Context context, String roomId, long gameId, Listener listener) {
        this.listener = listener;
        gameView = new FrameLayout(context);
        gameView.setTag("sud:" + gameId + ":" + roomId);
        return gameView;
    }

    public synchronized void join(String uid, int seatIndex) {
        if (!seats.containsKey(uid) && seats.isEmpty()) {
            captain = uid;
        }
        seats.put(uid, seatIndex);
        changed();
    }

    public synchronized void leave(String uid) {
        seats.remove(uid);
        ready.remove(uid);
        playing.remove(uid);
        if (uid.equals(captain)) {
            captain = seats.isEmpty() ? null : seats.keySet().iterator().next();
        }
        changed();
    }

    public synchronized void setReady(String uid, boolean isReady) {
        if (seats.containsKey(uid)) {
            if (isReady) ready.add(uid); else ready.remove(uid);
            changed();
        }
    }

    /** The captain starts a round once every joined player is ready; returns whether it started. */
    public synchronized boolean start(String uid) {
        if (started || !uid.equals(captain) || seats.isEmpty() || !ready.containsAll(seats.keySet())) {
            return false;
        }
        started = true;
        playing.addAll(seats.keySet());
        changed();
        return true;
    }

    public synchronized void end() {
        started = false;
        playing.clear();
        ready.clear();
        changed();
    }

    public synchronized boolean isJoined(String uid) {
        return seats.containsKey(uid);
    }

    public synchronized boolean isReady(String uid) {
        return ready.contains(uid);
    }

    public synchronized boolean isPlaying(String uid) {
        return playing.contains(uid);
    }

    public synchronized boolean isCaptain(String uid) {
        return uid != null && uid.equals(captain);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized Set<String> players() {
        return new LinkedHashSet<>(seats.keySet());
    }

    public synchronized void destroy() {
        seats.clear();
        ready.clear();
        playing.clear();
        captain = null;
        started = false;
        gameView = null;
        listener = null;
    }

    private void changed() {
        if (listener != null) {
            listener.onStateChanged();
        }
    }
}
