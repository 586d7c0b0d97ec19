/*
 * A base fragment for in-room game screens. It sends seat-adapter clicks to a GameActionListener
 * and opens the game settings dialog. It also starts and stops background music through
 * AudioService and keeps seat views in step with microphone changes. seatAdapter is never assigned
 * in this class, and every method that uses it does nothing while it is null. The musicPlaying
 * flag is shared by playBackgroundMusic, stopBackgroundMusic and leaveGame so that music is not
 * started twice. leaveGame sets GameManager's state to 1 and onDestroy sets it to -1. The hook
 * methods here return defaults or do nothing.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.api.ChatRoomApi;
import app.main.room.audio.AudioService;
import app.core.chatroom.audio.AudioServiceManager;
import app.core.chatroom.fragment.room.play.game.listener.GameActionListener;
import app.core.chatroom.play.PlayModeManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.seat.CoverFaceAnimView;
import app.core.chatroom.seat.GameSeatAdapter;
import app.shared.chatroom.state.room.RoomStateManager;
import app.common.chatroom.util.DialogUtils;
import app.core.common.UserContext;
import lib.app.base.observer.ResultObserver;
import app.core.file.AssetFileUtils;
import app.core.voice.VoiceHelper;
import app.engine.cat.core.manager.GameManager;
import app.engine.cat.core.sound.GameSoundPlayer;
import app.engine.cat.core.task.timer.GameTimerManager;
import app.lifecycle.api.LifecycleHost;

import java.util.List;

public class GameBaseFragment extends BaseMvpFragment {
    public CoverFaceAnimView coverFaceAnim;
    public ImageView gameSetButton;
    public GameSetDialogFragment gameSetDialog;
    public GameActionListener seatClickListener;
    public GameSeatAdapter seatAdapter;
    /**
     * Cached in initWidgets, and written to PlayModeManager as a string in leaveGame.
     */
    public long roomId;
    /**
     * Becomes true only when playMusic returns 0. Every stop path and every failure resets it to
     * false.
     */
    public boolean musicPlaying = false;

    public boolean isGameActive() {
        return false;
    }

    @Override
    public String getFragmentTag() {
        return GameBaseFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        this.coverFaceAnim = (CoverFaceAnimView) findViewById(R.id.coverFaceAnim);
        this.gameSetButton = (ImageView) findViewById(R.id.iv_game_set);
        ImageView imageView = this.gameSetButton;
        // The settings button may be missing from a layout, so the click listener is attached only
        // if the view was found.
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        this.roomId = ChatRoomManager.getInstance().getRoomId();
    }

    public final void loadGameConfig() {
        // The host is null when the context is not a LifecycleHost. On a result, the config is
        // stored as GameManager's static config.
        ChatRoomApi.getInstance().getGameStaticConfig(asGameHost(getContext()), new ResultObserver<>(null, config -> GameManager.getInstance().setStaticConfig(config), null));
    }

    /**
     * Tears down local game state in a set order. It flags the room as exiting, resets voice, and
     * puts PlayModeManager into type "4", not playing, for this room. It then writes 0L under
     * "<userId>_GameKey", sets the game state to 1, stops the music and finally stops and releases
     * all game sounds.
     */
    public void leaveGame() {
        RoomStateManager.getInstance().setExitingGame(true);
        VoiceHelper.reset();
        PlayModeManager.getInstance().setPlayType("4");
        PlayModeManager.getInstance().setPlaying(false);
        PlayModeManager.getInstance().setRoomId(String.valueOf(this.roomId));
        SPHelper.write(UserContext.getUserId() + "_GameKey", 0L);
        GameManager.getInstance().setGameState(1);
        stopBackgroundMusic();
        GameSoundPlayer.getInstance().stopAll();
        GameSoundPlayer.getInstance().release();
        this.musicPlaying = false;
    }

    /**
     * Returns the context only when it implements LifecycleHost. A null context or any other
     * context gives null.
     */
    public LifecycleHost asGameHost(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof LifecycleHost) {
            return (LifecycleHost) context;
        }
        return null;
    }

    public void bindSeatClickListener() {
        GameSeatAdapter adapter = this.seatAdapter;
        if (adapter != null) {
            // The listener is read at click time in dispatchSeatClick, so setSeatClickListener can
            // be called before or after binding.
            adapter.setOnItemClickListener((view, i, seat) -> dispatchSeatClick(view, i, seat));
        }
    }

    private void dispatchSeatClick(View view, int pos, Seat seat) {
        GameActionListener listener = this.seatClickListener;
        if (listener != null) {
            listener.onSeatClick(view, pos, seat);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // isAdded guards getChildFragmentManager, which needs an attached fragment. The isShowing
        // check stops repeated taps from stacking a second settings dialog.
        if (v.getId() == R.id.iv_game_set && isAdded() && !DialogUtils.isShowing(this.gameSetDialog)) {
            this.gameSetDialog = GameSetDialogFragment.newInstance();
            this.gameSetDialog.show(getChildFragmentManager(), this.gameSetDialog.getFragmentTag());
            // When the settings dialog is dismissed, onGameStateRefresh runs through
            // onGameSetDismissed. It is empty here.
            this.gameSetDialog.setListener(() -> onGameSetDismissed());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onGameSetDismissed() {
        onGameStateRefresh();
    }

    @Override
    public void onDestroy() {
        // Pending game timers are cancelled and the game state is set to -1 before the fragment is
        // destroyed.
        GameTimerManager.getInstance().cancelAll();
        GameManager.getInstance().setGameState(-1);
        super.onDestroy();
    }

    public void onGameStateRefresh() {
    }

    /**
     * Only marks the listed users as speaking and never clears seats that are not in the list.
     * Users without a seat are skipped. An empty list does nothing, and a null list throws
     * NullPointerException.
     */
    public void setSpeakingSeats(List<String> speakingList) {
        for (String uid : speakingList) {
            Seat seat = ChatRoomManager.getInstance().getSeatByUserId(uid);
            GameSeatAdapter adapter = this.seatAdapter;
            if (adapter != null && seat != null) {
                adapter.notifySpeaking(seat, true);
            }
        }
    }

    public void playBackgroundMusic(String tag) {
        // Does nothing while music is already marked as playing.
        if (!this.musicPlaying) {
            // a stored value of 0 under the given key means background music is on
            if (SPHelper.readInt(tag, 0) == 0) {
                String musicPath = AssetFileUtils.getAssetPath("game_bgm.aac");
                try {
                    AudioService gameService = AudioServiceManager.getInstance().getService();
                    if (gameService != null) {
                        int ret = gameService.playMusic(musicPath, true, false, -1);
                        // Only a return of 0 sets the flag. Any other value leaves it false, so
                        // the next call tries again.
                        if (ret == 0) {
                            this.musicPlaying = true;
                        }
                        // The volume is applied even when playMusic did not return 0. It uses the
                        // user's stored setting, or 30 if none is stored.
                        gameService.setMusicVolume(SPHelper.readInt(UserContext.getUserId() + "_music_voice_key", 30));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a remote failure, leaves the flag false.
                    this.musicPlaying = false;
                }
            } else {
                // A nonzero stored setting means music is switched off, so any music that is
                // playing is stopped.
                this.musicPlaying = false;
                stopBackgroundMusic();
            }
        }
    }

    public void stopBackgroundMusic() {
        // The flag is cleared before the service lookup, so it ends up false even when no service
        // is available.
        this.musicPlaying = false;
        AudioService gameService = AudioServiceManager.getInstance().getService();
        if (gameService != null) {
            try {
                gameService.stopMusic();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void attachSeatAdapter() {
        CoverFaceAnimView anim = this.coverFaceAnim;
        if (anim != null && this.seatAdapter != null) {
            anim.updateAttach(this.seatAdapter);
        }
    }

    public void showAllSeats() {
        if (this.seatAdapter != null) {
            // The loop runs over ChatRoomManager's seat count, not the adapter's. Positions
            // without a view, or views without data, are skipped.
            int size = ChatRoomManager.getInstance().getSeats().size();
            for (int i = 0; i < size; i++) {
                AbstractSeatView seatView = (AbstractSeatView) this.seatAdapter.findView(i);
                if (seatView != null) {
                    Seat seat = seatView.getData();
                    if (seat != null) {
                        seat.setSeatVisible(true);
                    }
                }
            }
        }
    }

    public void onRoomInfoChanged(ChatRoomInfo chatRoomInfo) {
        loadGameConfig();
    }

    public void onLayoutReady(LinearLayout leftContainer, LinearLayout rightContainer) {
    }

    public void onMicChanged(ChatRoomPersonMic chatRoomPersonMic) {
        // The numeric user id is turned into a String for the seat lookup. A microphone value of 1
        // unmutes the user and any other value mutes them. The views refresh even when no seat
        // matches.
        Seat seat = ChatRoomManager.getInstance().getSeatByUserId(String.valueOf(chatRoomPersonMic.getUserId()));
        if (seat != null) {
            ChatRoomUserEntity user = seat.getUser();
            if (user != null) {
                if (chatRoomPersonMic.getMicrophone() == 1) {
                    user.setSoundOff(false);
                } else {
                    user.setSoundOff(true);
                }
            }
        }
        refreshSeatViews();
    }

    public void refreshSeatViews() {
        // showAllSeats sets every seat visible before the adapter is notified, so the redraw shows
        // all seats.
        showAllSeats();
        GameSeatAdapter adapter = this.seatAdapter;
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    public void onRoomUpdated(ChatRoomInfo chatRoomInfo) {
    }

    public void setSeatClickListener(GameActionListener listener) {
        this.seatClickListener = listener;
    }
}
