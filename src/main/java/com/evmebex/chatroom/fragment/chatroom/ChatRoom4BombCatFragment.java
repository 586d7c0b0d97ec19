/*
 * Runs a chat room in its bomb-cat play mode. When room info arrives, the room model's game mode
 * id is 4 and no game fragment is showing, it builds a game child fragment, hands it the two
 * container layouts, swaps it into the game frame and wires it to a seat callback. That callback
 * switches the loading overlay against the input bar, swaps seats or opens user cards. From widget
 * setup until destroy the fragment listens to the shared message manager and rebroadcasts message
 * changes when a stored flag is set. Room-model changes and game exit make the game fragment leave
 * and reload room info.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat.GameBaseFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat.GameCatFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat.GameModelTeamSeatView;
import com.evmebex.chatroom.game.bombcat.BombCatGamerState;

import app.module.cleanup.RoomCleaner;
import core.chat.room.message.ChatMessageManager;
import app.core.user.UserSession;
import app.core.room.api.SeatApi;
import app.core.chatroom.card.UserCardManager;
import app.module.room.helper.ImageHelper;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.module.room.ui.game.play.seat.listener.SeatClickListener;
import core.common.game.cat.state.GameStateManager;
import app.module.room.manager.MessageRefreshHelper;
import app.core.common.net.ApiObserver;
import app.engine.cat.core.manager.GameManager;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * describe: 玩法化聊天室界面fragment
 */
public class ChatRoom4BombCatFragment extends ChatRoomGameBaseFragment implements ChatMessageManager.ChatRoomEventListener {
    /**
     * Current game child fragment, null until applyRoomInfo sees game mode 4; every use checks it
     * for null first.
     */
    public GameBaseFragment gameFragment;
    public LinearLayout containerLayout, containerLayout2;
    /**
     * When true, canOpenSeat and therefore canSendMessage return false, and isGameStarted reports
     * true.
     */
    public boolean gameLocked = false;
    /**
     * Shown at widget setup and then toggled by gameCallback.onLoadingChanged.
     */
    public LinearLayout loadingLayout;

    @Override
    public ChatRoomBasePresenter createPresenter() {
        return super.createPresenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_cat_game;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // applyRoomInfo hands both containers to a new game fragment through onLayoutReady.
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        containerLayout2 = (LinearLayout) findViewById(R.id.ll_container2);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        // Loading stays visible and input hidden until the game reports onLoadingChanged(false).
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (inputContainer != null) {
            inputContainer.setVisibility(View.GONE);
        }
        setBottomViewsVisible(true);//底部布局的显示处理
        // The message list's changes reach onMessageNotify and onMessageAdded; onDestroy stops them.
        ChatMessageManager.getInstance().addEventListener(this);
    }

    /**
     * Shows or hides the marquee, barrier buffer view and divider together, skipping any that are
     * null.
     */
    public final void setBottomViewsVisible(boolean visible) {//底部布局的显示处理
        if (visible) {
            if (marqueeText != null) {
                marqueeText.setVisibility(View.VISIBLE);
            }

            if (barrierBufView != null) {
                barrierBufView.setVisibility(View.VISIBLE);
            }

            if (dividerLine != null) {
                dividerLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (marqueeText != null) {
                marqueeText.setVisibility(View.GONE);
            }

            if (barrierBufView != null) {
                barrierBufView.setVisibility(View.GONE);
            }

            if (dividerLine != null) {
                dividerLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateBackground() {
        if (!isAlived()) {
            return;
        }
        // The background URL is read from the key-value store under "boomCat_bg", defaulting to
        // empty.
        String backgroundImageUrl = SPHelper.readString("boomCat_bg", "");
        if (!StringUtils.isEmptyOrNullStr(backgroundImageUrl)) {
            if (backgroundImage != null) {
                ImageHelper.getInstance().loadImage(backgroundImage, backgroundImageUrl, R.drawable.bg_chat_room_bomb_cat);
            }
        } else {
            // With no stored URL, the bundled bomb-cat drawable is loaded directly.
            ImageHelper.getInstance().loadDrawable(backgroundImage, R.drawable.bg_chat_room_bomb_cat);
        }
    }

    /**
     * Left empty because seat views belong to the game fragment (refreshSeatList delegates to it),
     * so the base seat wiring does nothing here.
     */
    @Override
    public void bindSeatListeners() {

    }

    @Override
    public void rebuildSeatsLayout() {

    }

    /**
     * Passed to the game fragment in applyRoomInfo; it receives loading changes and seat taps from
     * the game.
     */
    public SeatClickListener gameCallback = new SeatClickListener() {
        @Override
        public void onGameReset() {
            SeatClickListener.super.onGameReset();
        }

        @Override
        public void onLoadingChanged(boolean start) {
            // start=true shows loading and hides input; start=false does the reverse.
            if (start) {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                if (inputContainer != null) {
                    inputContainer.setVisibility(View.GONE);
                }
            } else {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (inputContainer != null) {
                    inputContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onSeatClick(View view, int position, Seat seat) {
            if (seat != null) {
                // On a team seat view, a swap is requested only when the current user is seated,
                // the tapped seat has a user and the two guests differ. For example, guest 10 on
                // seat 2 tapping seat 5 held by guest 20 calls exchangeSeat(roomId, 10, 2, 20, 5,
                // 1).
                if (view instanceof GameModelTeamSeatView) {
                    Seat s = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
                    if (s != null && !seat.isNoUser() && seat.getGuest() != s.getGuest()) {
                        SeatApi.getInstance().exchangeSeat(ChatRoom4BombCatFragment.this, roomId, s.getGuest(), s.getId(), seat.getGuest(), seat.getId(),
                                1, new ApiObserver<SeatExchangeEntity>() {
                                    @Override
                                    public void onNext(SeatExchangeEntity entity) {
                                        // The swap result is shown in the exchange dialog only
                                        // when the game fragment is a GameCatFragment.
                                        if (gameFragment != null && gameFragment instanceof GameCatFragment) {
                                            ((GameCatFragment) gameFragment).showExchangeSeatDialog(entity, true);
                                        }
                                    }
                                });
                    }
                } else {
                    // Any other seat view first broadcasts a close of the room IM activity, then
                    // opens the card of the seat's guest, with both ids passed as strings.
                    BroadcastCenter.getInstance().action("ACTION_CLOSE_ROOMIMACTIVITY").broadcast();
                    long guest = seat.getGuest();
                    UserCardManager.getInstance().showUserCard("" + ChatRoomManager.getInstance().getRoomId(), guest + "");
                }
            }
        }
    };

    @Override
    public void applyRoomInfo(ChatRoomInfo info) {
        super.applyRoomInfo(info);
        ChatRoomEntity entity = info.getRoom();
        // A new game fragment is built only when none is showing, so repeated room info does not
        // replace a running game.
        boolean gameFragmentIsShowing = gameFragment != null && gameFragment.isShowing();
        if (entity != null) {
            if (!gameFragmentIsShowing) {
                RoomModelBean modelBean = entity.getRoomModel();
                if (modelBean != null) {
                    long gameId = modelBean.getGameModeId();
                    // Mode id 4 is the only one that creates a fragment; other ids leave
                    // gameFragment unchanged.
                    if (gameId == 4) {//bombCat
                        gameFragment = GameCatFragment.newInstance(info);
                        gameFragment.onLayoutReady(containerLayout, containerLayout2);
                        showGameFragment(gameFragment, R.id.fl_game);
                    }
                }

                // The listener is also set on an older fragment that exists but is not showing.
                if (gameFragment != null) {
                    gameFragment.setSeatClickListener(gameCallback);
                }
            }
        }
    }

    @Override
    public boolean isEnabledFlag() {
        return false;
    }

    /**
     * Replaces whatever sits in layoutId. The fragment is put on the back stack only when its tag
     * is non-empty, and commitAllowingStateLoss lets the commit go through even after state has
     * been saved.
     */
    public void showGameFragment(GameBaseFragment fragment, int layoutId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!TextUtils.isEmpty(fragment.getFragmentTag())) {
            transaction.addToBackStack(fragment.getFragmentTag());
        }
        transaction.replace(layoutId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void refreshSeatList() {
        if (gameFragment != null) {
            gameFragment.refreshSeatViews();
        }
    }

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged room) {
        // Any existing game fragment is told to leave before the room is reloaded.
        LogUtils.e("bombCatModeChanged-----");
        if (gameFragment != null) {
            gameFragment.leaveGame();
        }

        // The reload is skipped only when the room type is 1031 and the new game id is nonzero.
        // For example, type 1031 with game id 0 reloads, and any other room type always reloads.
        if (!(ChatRoomManager.getInstance().getRoomType() == 1031 && room.getGameId() != 0L)) {
            presenter.loadRoomInfo(room.getRoomId());
        }
    }

    /**
     * When a fragment exists, leaveGame runs here and again inside exitGameMode.
     */
    public void onGameClosed() {
        if (gameFragment != null) {
            gameFragment.leaveGame();
        }
        exitGameMode();
    }

    @Override
    public void exitGameMode() {
        super.exitGameMode();
        LogUtils.e("exitGameModel-----");
        if (gameFragment != null) {
            gameFragment.leaveGame();
        }
        // After the game is left, room info is reloaded and a switch tip is shown for the current
        // play mode.
        presenter.loadRoomInfo(roomId);
        showGameSwitchTip(ChatRoomManager.getInstance().getPlayMode(), R.string.chat_room_official_news);
    }

    @Override
    public boolean canOpenSeat() {
        return !gameLocked;
    }

    @Override
    public boolean canSendMessage() {
        // A busy gift flow blocks sending before any game state is checked.
        if(isGiftBusy){
            return false;
        }
        int state = GameStateManager.getInstance().getGameStatus();
        // Status 2 while in game also requires that the player is not Die. For example, status 2,
        // in game and Die gives false, while status 2 outside a game falls through to canOpenSeat.
        if (state == 2 && ChatRoomManager.getInstance().isInGame()) {
            return canOpenSeat() && GameStateManager.getInstance().getGamerState(UserSession.getUid()) != BombCatGamerState.Die;
        }
        return canOpenSeat();
    }

    public boolean isGameStarted() {
        return gameLocked;
    }

    @Override
    public void onMessageNotify(boolean scroll, boolean musicAnim, ChatRoomListMsgBean entity) {
        // Only with the "showRoomIM" flag set is the change broadcast and the refresh run with 0;
        // otherwise only the emoji red point is refreshed.
        if (SPHelper.readBoolean("showRoomIM", false)) {
            BroadcastCenter.getInstance().action("chatMessageNotifyDataChanged")
                    .put("isTooFast", scroll).put("isForceAnim", musicAnim)
                    .put("ChatRoomListMsgBean", entity).broadcast();
            MessageRefreshHelper.getInstance().update(0);
        }

        if (bottomToolsView2 != null) {
            bottomToolsView2.refreshEmojRedPoint();
        }
    }

    @Override
    public void onMessageAdded(int count, ChatRoomListMsgBean entity) {
        // With the flag set, the added count is broadcast and the refresh uses 0; without it, the
        // refresh uses 100.
        if (SPHelper.readBoolean("showRoomIM", false)) {
            BroadcastCenter.getInstance().action("chatMessageAdded")
                    .put("count", count)
                    .put("ChatRoomListMsgBean", entity).broadcast();
            MessageRefreshHelper.getInstance().update(0);
        } else {
            MessageRefreshHelper.getInstance().update(100);
        }

        if (bottomToolsView2 != null) {
            bottomToolsView2.refreshEmojRedPoint();
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the room, resources and task queue are cleared and the
        // game state is set to -1. The child fragment's onDestroy is then called directly before
        // the superclass runs.
        ChatMessageManager.getInstance().removeEventListener(this);
        RoomCleaner.clear();
        releaseResources();
        app.common.core.base.util.task.TaskQueue.getInstance().clear();
        GameManager.getInstance().setGameState(-1);
        if (gameFragment != null) {
            gameFragment.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stores true under "click_hug_seat" every time the view is destroyed.
        SPHelper.write("click_hug_seat", true);
    }

    /**
     * Hides only the pendants web view, if there is one.
     */
    public void hideGameLayout() {
        if (pendantsWebView != null) {
            pendantsWebView.setVisibility(View.GONE);
        }

    }
}
