package com.beldazo.sud;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SUD mini-game engine that runs the werewolf game inside a room: it gives the
 * game's view and keeps the table (who joined, who is ready, who plays, the captain, whether a
 * round runs). No real game is played: a round starts when the captain starts it with every joined
 * player ready, and ends when asked. The view shows the table to the local user with the buttons
 * the game shows (join, ready, start; a player's seat at the table is his seat in the room) and tells
 * the app what the user tapped, as the SDK's game messages do.
 */
public class SudGameHost {

    /** What the engine tells the app. */
    public interface Listener {
        void onStateChanged();

        /** The game has loaded (the SDK's onGameStarted). */
        default void onGameLoaded() {
        }

        /** The local user tapped a player at the table (mg_common_self_click_game_player_icon). */
        default void onPlayerClicked(String uid) {
        }

        /** The local user tapped the game's join for a free seat of the table, from 0 (mg_common_self_click_join_btn). */
        default void onJoinClicked(int seatIndex) {
        }
    }

    private final Map<String, Integer> seats = new LinkedHashMap<>();
    private final Set<String> ready = new LinkedHashSet<>();
    private final Set<String> playing = new LinkedHashSet<>();
    private String captain;
    private boolean started;
    private View gameView;
    private Listener listener;
    private String selfId;

    public View load(Context context, String roomId, long gameId, Listener listener) {
        this.listener = listener;
        gameView = new FrameLayout(context);
        gameView.setTag("sud:" + gameId + ":" + roomId);
        return gameView;
    }

    /** Loads the game for the local user (selfId): its view shows the table, and the game tells once it has loaded. */
    public View load(Context context, String selfId, String roomId, long gameId, Listener listener) {
        this.listener = listener;
        this.selfId = selfId;
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        table.setBackgroundColor(0xE0000000);
        table.setTag("sud:" + gameId + ":" + roomId);
        gameView = table;
        show();
        table.post(() -> {
            if (this.listener != null) {
                this.listener.onGameLoaded();
            }
        });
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
        show();
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    /** The table as the local user sees it: the round's state, each player, the buttons his state allows (in one row). */
    private synchronized void show() {
        if (!(gameView instanceof LinearLayout) || selfId == null) {
            return;
        }
        LinearLayout table = (LinearLayout) gameView;
        table.removeAllViews();
        table.addView(line(started ? "游戏中：" + playing.size() + "名玩家" : "等待开始：" + seats.size() + "人加入，" + ready.size() + "人准备", null));
        for (Map.Entry<String, Integer> seat : seats.entrySet()) {
            String uid = seat.getKey();
            String state = playing.contains(uid) ? "游戏中" : ready.contains(uid) ? "已准备" : "未准备";
            table.addView(line((seat.getValue() + 1) + "号 " + uid + " " + state, v -> {
                if (listener != null) {
                    listener.onPlayerClicked(uid);
                }
            }));
        }
        if (started) {
            return;
        }
        if (!seats.containsKey(selfId)) {
            table.addView(line("上麦即可加入游戏", v -> {
                int free = 0;
                while (seats.containsValue(free)) free++;
                if (listener != null) {
                    listener.onJoinClicked(free);
                }
            }));
            return;
        }
        boolean isReady = ready.contains(selfId);
        LinearLayout buttons = new LinearLayout(table.getContext());
        table.addView(buttons);
        buttons.addView(line(isReady ? "取消准备" : "准备", v -> setReady(selfId, !isReady)));
        if (selfId.equals(captain)) {
            buttons.addView(line("开始游戏", v -> start(selfId)));
        }
    }

    private TextView line(String text, View.OnClickListener click) {
        TextView line = new TextView(gameView.getContext());
        line.setText(text);
        line.setTextColor(Color.WHITE);
        line.setPadding(24, 12, 24, 12);
        if (click != null) {
            line.setOnClickListener(click);
        }
        return line;
    }
}
