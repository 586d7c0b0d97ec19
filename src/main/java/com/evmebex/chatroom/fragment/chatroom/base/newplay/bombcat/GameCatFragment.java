/*
 * GameCatFragment runs the card game screen inside a chat room. It registers itself with
 * CatPushRegistry and takes room info from its arguments. It then fetches the game state and
 * switches between the ready layout and the gaming layout according to GameStateManager's status.
 * Each pushed action is dispatched by action code to card-area and hand updates, flying-image
 * animations between seat centres and the card area, and card dialogs. Snapshot actions and
 * actions that arrive while the static catQueue is non-empty are replayed one at a time through
 * playNextQueued, and most animation end callbacks call playNextQueued to continue. Game over
 * opens a CatMilitaryDialog on the top activity, and onDestroy clears the queue and unregisters
 * from the registry.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.model.HighLight;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.game.cat.CatAction;
import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatCarExt;
import com.evmebex.android.game.cat.CatCard;
import com.evmebex.android.game.cat.CatGamer;
import com.evmebex.android.game.cat.CatOver;
import com.evmebex.android.game.cat.CatPlayer;
import com.evmebex.android.game.cat.CatSyncGameData;
import com.evmebex.android.game.cat.CatgRoom;
import com.evmebex.android.game.match.GameMatchState;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ColorUtils;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.constant.game.BombCatType;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.TopicRoomSeatsInfo;
import com.evmebex.chatroom.game.bombcat.BombCatGamerState;
import com.evmebex.chatroom.game.bombcat.military.CatMilitaryDialog;
import com.evmebex.chatroom.widgets.SeatView4GamingCatGame;
import com.evmebex.chatroom.widgets.SeatsLayout4GamingCatGame;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.valrodex.android.game.cat.adapter.BombCatCardListAdapter;
import com.valrodex.android.game.cat.popup.BombCatTipsWindow;
import com.valrodex.android.game.cat.views.ai.CatCardAIDialog;
import com.valrodex.android.game.cat.views.cardtips.CatCardNearDialog;
import com.valrodex.android.game.cat.views.cardtips.CatCardNoTargetDialog;
import com.valrodex.android.game.cat.views.cardtips.CatCardQiangDuoDialog;
import com.valrodex.android.game.cat.views.cardtips.CatCardTaoTuoDialog;
import com.valrodex.android.game.cat.views.cardtips.CatCardTipDialog;
import com.valrodex.android.game.cat.views.cardtips.CatCardTouKanDialog;
import com.valrodex.android.game.cat.widgets.BombCatCardList;
import com.valrodex.android.game.cat.widgets.BombCatCardShow;
import com.valrodex.android.game.cat.widgets.page.HorizontalPageLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.match.MatchRequester;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.game.GameSocketManager;
import core.common.game.cat.state.GameStateManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.config.RoomConfig;
import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import core.common.image.loader.ExpressionPagerAdapter;
import app.core.image.loader.ImageLoadCallback;
import app.cat.game.core.card.CatGameApi;
import app.cat.game.core.card.CatGameStore;
import app.cat.game.core.card.AnimRunner;
import app.cat.game.core.card.FlyImageFactory;
import app.cat.game.core.card.anim.AnimEndListener;
import app.cat.game.core.card.listener.CatGameListener;
import app.cat.game.core.match.MatchTracker;
import app.cat.game.core.push.CatPushRegistry;
import app.cat.game.core.push.callback.CatGameCallback;
import app.cat.game.core.push.callback.TrackEvent;
import app.guide.lib.core.GuideManager;
import app.guide.lib.core.builder.GuideController;
import app.guide.lib.core.builder.GuideBuilder;
import app.guide.lib.core.model.GuideOptions;
import app.guide.lib.core.model.HighLightParams;
import app.guide.lib.core.model.ComponentOption;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Receives game push callbacks (start, over, bean update, action, loading, sync, card description)
 * through the overridden listener methods once initWidgets has registered it. It shares game data
 * with the GameStateManager and CatGameStore singletons, so most methods read state written by
 * earlier callbacks instead of taking it as parameters.
 */
public class GameCatFragment extends GameBaseFragment implements TrackEvent, CatGameListener {

    public static final String TAG = GameCatFragment.class.getSimpleName();

    /**
     * The bundle key "chatRoomInfo" must match the key initWidgets reads; otherwise roomInfo stays
     * null and onRoomInfoChanged is not called from initWidgets.
     */
    public static GameCatFragment newInstance(ChatRoomInfo info) {
        GameCatFragment fragment = new GameCatFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chatRoomInfo", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Bound in initWidgets. readyLayout, gamingLayout and startButton are dereferenced without
     * null checks in several methods, so those methods need initWidgets to have run first.
     */
    public LinearLayout readyLayout;
    public GameModelTeamView modelTeamView;
    public Button startButton;
    public RelativeLayout gamingLayout;
    public SeatsLayout4GamingCatGame seatsLayout;

    /**
     * Central card area; its touch view and out-card view are the start or end points of most
     * AnimRunner animations, and it shows the action text, tool state, card count and light state.
     */
    public BombCatCardShow cardShow;

    /**
     * Set by onLayoutReady and used as the overlay parent for flying images and animations; null
     * until then, and several paths check it before removing views.
     */
    public LinearLayout topLayout;

    /**
     * Second overlay parent used by the swap animations in the opposite direction to topLayout.
     */
    public LinearLayout bottomLayout;

    /**
     * The hand shown to the player; its selected and last-selected locations are the hand-side
     * ends of draw, play, transfer and swap animations.
     */
    public BombCatCardList cardList;

    /**
     * At most one exchange-seat dialog is held; every show or tips call dismisses and nulls the
     * current one first.
     */
    public ExchangeSeatDialogFragment exchangeSeatDialog;

    /**
     * Single 100dp overlay reused by showCardIcon; it is removed and nulled when the image load
     * completes or fails, when gamer state 4 is reached, or when a type 2 card effect runs.
     */
    public ImageView flyImage;

    /**
     * Game-over dialog created in showGameOverDialog; it is dismissed and nulled in leaveGame,
     * onDestroy and before a new one is shown, and onBeanUpdated refreshes its member list.
     */
    public CatMilitaryDialog militaryDialog = null;

    // 动画进行中收到的动作先排队，动画结束后依次处理
    public static final LinkedList<CatBean> catQueue = new LinkedList<>();

    /**
     * Reads the room from ChatRoomManager, not the roomInfo field from the arguments, so the two
     * can differ when the manager's current room changes.
     */
    public ChatRoomInfo getRoomInfo() {
        return ChatRoomManager.getInstance().currentRoom();
    }

    /**
     * Stores the two overlay containers that the animation and icon methods attach their temporary
     * image views to.
     */
    @Override
    public void onLayoutReady(LinearLayout topLayout, LinearLayout bottomLayout) {
        super.onLayoutReady(topLayout, bottomLayout);
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Views are bound before onRoomInfoChanged runs, because that path calls initSeatLayout and
     * refreshGame, which set visibility on readyLayout, gamingLayout and startButton.
     */
    @Override
    public void initWidgets() {
        super.initWidgets();
        readyLayout = findViewById(R.id.ll_ready);
        modelTeamView = findViewById(R.id.gameModelTeamView);
        startButton = findViewById(R.id.btn_start_game);
        gamingLayout = findViewById(R.id.rl_gaming);
        coverFaceAnim = findViewById(R.id.coverFaceAnim);

        cardShow = findViewById(R.id.bccs_card);
        cardList = findViewById(R.id.bccs_card_list);

        seatsLayout = findViewById(R.id.seatsLayout4GamingCatGame);

        startButton.setOnClickListener(this);

        // Registration happens before the room refresh, so push callbacks can reach this fragment
        // while the initial game-state fetch is still pending; onDestroy undoes it.
        CatPushRegistry.getInstance().register(this);

        if (getArguments() != null) {
            roomInfo = getArguments().getParcelable("chatRoomInfo");
        }

        if (roomInfo != null) {
            onRoomInfoChanged(roomInfo);
        }
    }

    @Override
    public boolean isGameActive() {
        return false;
    }

    /**
     * No presenter is used; network calls go through the CatGameApi and MatchRequester singletons
     * directly.
     */
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_game_cat;
    }

    @Override
    public String getFragmentTag() {
        return GameCatFragment.class.getSimpleName();
    }

    /**
     * Closes the game-over dialog when leaving; state-loss dismissal and the catch let this run
     * even after the fragment's state has been saved.
     */
    @Override
    public void leaveGame() {
        super.leaveGame();
        try {
            if (militaryDialog != null) {
                militaryDialog.dismissAllowingStateLoss();
                militaryDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the start button is handled here; other ids go to the base class. Every path ends with
     * trackViewOnClick, including the early returns.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_game) {

            // Nothing happens on tap unless canStartGame allows it; the bomb-cat type then chooses
            // between starting a custom game directly and requesting a match.
            if (GameStateManager.getInstance().canStartGame()) { //游戏匹配或自定义

                BombCatType type = GameStateManager.getInstance().getBombCatType();
                if (type == BombCatType.Custom) {

                    // A custom start stores the returned bean and runs refreshGame with
                    // isEnterGame false, so initSeatLayout is rebuilt from the new status; errors
                    // and sync results are ignored.
                    CatGameApi.getInstance().startGame(new CatGameCallback() {
                        @Override
                        public void onSuccess(CatBean catBean) {
                            GameStateManager.getInstance().setGameBean(catBean);
                            refreshGame(catBean, false, true);
                        }

                        @Override
                        public void onError(long errorCode, String message) {
                        }

                        @Override
                        public void onSync(CatSyncGameData data) {
                        }
                    });

                } else if (type == BombCatType.Match) {

                    // Taps within 3000 ms of the previous one are dropped so a second match
                    // request is not sent.
                    if (DoubleClickCheck.isFastDoubleClick(3000L)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // For room type 5 with the 4-person model, or room type 6 with the group
                    // model, a tips bubble is shown next to the button and no match request is
                    // made.
                    if (getRoomInfo() != null && getRoomInfo().buildRoomModel() != RoomModel.Nothing &&
                            (ChatRoomManager.getInstance().getRoomType() == 5 && getRoomInfo().buildRoomModel() == RoomModel.NEW_PERSON_4_PERSON_BOMB_CAT ||
                            ChatRoomManager.getInstance().getRoomType() == 6 && getRoomInfo().buildRoomModel() == RoomModel.NEW_PERSON_4_GROUP_BOMB_CAT)) {
                        BombCatTipsWindow popupWindow = new BombCatTipsWindow(getContext());
                        popupWindow.showTips(v, Gravity.START, ResUtil.getString(R.string.label_bomb_cat_type_tips_match_full_people), R.drawable.bg_bomb_cat_tips_bubble_big);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // The room's model type is recorded in MatchTracker before the request so
                    // later tracking uses the same value; success needs no handling, and both
                    // error callbacks show a toast when a message is present.
                    Map params = GameStateManager.getInstance().getMatchParams();
                    if (ChatRoomManager.getInstance().currentRoom() != null) {
                        int modelType = ChatRoomManager.getInstance().currentRoom().buildRoomModel().getModelType();
                        MatchTracker.getInstance().setModelType(modelType);
                        MatchRequester.getInstance().startMatch(this, modelType, roomId2, params, new LoadingObserver<>(null, s -> {

                        }, error -> {
                            if (error != null) {
                                ToastUtil.s(error.getErrorMsg());
                            }
                        }, throwable -> {
                            if (throwable != null && !TextUtils.isEmpty(throwable.getErrorMsg())) {
                                ToastUtil.s(throwable.getErrorMsg());
                            }
                        }));
                    }

                }
            }
        } else {
            super.onClick(v);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Full refresh when the room changes: works out the room id, music, mic flag, seats and
     * layout, persists the game key, then fetches the server game state and checks the stored
     * match state.
     */
    @Override
    public void onRoomInfoChanged(ChatRoomInfo roomInfo) {
        super.onRoomInfoChanged(roomInfo);
        if (roomInfo == null) {
            return;
        }

        // A room without an inner room object yields 0, which is then written to preferences and
        // given to CatGameApi as the room id.
        roomId2 = roomInfo.getRoom() != null ? roomInfo.getRoom().getId() : 0L;

        playBackgroundMusic();

        // Seated users get setMicEnabled(false) and other users get true; refreshUiState,
        // refreshGameStatus and onGameOver apply the same rule.
        if (ChatRoomManager.getInstance().isSeatedUser(UserSession.getUserId())) {
            RoomConfig.getInstance().setMicEnabled(false);
        } else {
            RoomConfig.getInstance().setMicEnabled(true);
        }

        // onRoomUpdated must run first so ChatRoomManager holds the game-model seats before
        // initSeatLayout picks and attaches a seat adapter.
        onRoomUpdated(roomInfo);
        onGameStateRefresh();
        initSeatLayout();

        // Both preference keys are prefixed with the user id, so each account keeps its own last
        // room id and game type value 4.
        SPHelper.write(UserSession.getUserId() + "_GameKey", roomId2);
        SPHelper.write(UserSession.getUserId() + "_GameType", 4);
        GameSocketManager.getInstance().setGameType("4");

        // The room id is set before fetchGameState so the fetch and later calls that use
        // CatGameStore's room id refer to this room.
        CatGameApi.getInstance().setRoomId(roomId2);

        // The fetch result is stored as the game bean and redraws the UI. When the gamer state is
        // 4 the AI dialog is shown; any other state closes an AI dialog that is showing.
        CatGameApi.getInstance().fetchGameState(new CatGameCallback() {
            @Override
            public void onSuccess(CatBean catBean) {
                refreshGame(catBean, true, true);

                if (GameStateManager.getInstance().getGamerState().getState() == 4) {
                    if (flyImage != null && topLayout != null) {
                        topLayout.removeView(flyImage);
                        flyImage = null;
                    }

                    // The AI dialog is created lazily and reused; an already showing dialog, a
                    // fast repeat, or a detached fragment prevents a second show.
                    if (aiDialog == null) {
                        aiDialog = new CatCardAIDialog();
                    } else if (aiDialog != null && aiDialog.isShowing()) {
                        return;
                    }
                    if (DoubleClickCheck.isFastDoubleClick()) {
                        return;
                    }
                    if (!aiDialog.isAdded() && isAdded()) {
                        try {
                            aiDialog.show(getChildFragmentManager(), "CatCardAIDialog");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (aiDialog != null && aiDialog.isShowing()) {
                    aiDialog.dismissAllowingStateLoss();
                }

            }

            @Override
            public void onError(long errorCode, String message) {
                LogUtils.i(TAG, "RoomSnap: code = " + errorCode + ", msg = " + message);
            }

            @Override
            public void onSync(CatSyncGameData data) {
            }

        });

        // Runs right after the asynchronous fetch is issued, without waiting for its result.
        checkMatchState(roomInfo);

    }

    /**
     * Id of the current room, taken from the inner room object or 0; passed to the match request
     * and to CatGameApi.
     */
    public long roomId2;
    public ChatRoomInfo roomInfo;

    /**
     * Player whose hand is shown while the local player is dead in group mode; null otherwise, and
     * reset by enterGamingView.
     */
    public CatPlayer catPlayer;

    /**
     * 检查一下匹配状态
     */
    public final void checkMatchState(ChatRoomInfo roomInfo) {
        // A match state saved under "match_state" takes priority over the room model. It is
        // cleared before parsing, so an unreadable value is consumed and not retried, and any
        // parse failure resets and clears the tracker.
        String matchStateJson = SPHelper.readString("match_state", "");
        if (!TextUtils.isEmpty(matchStateJson)) {
            try {
                SPHelper.write("match_state", "");
                GameMatchState parse = new GsonBuilder().create().fromJson(matchStateJson, GameMatchState.class);
                if (parse != null) {
                    MatchTracker.getInstance().reset();
                    MatchTracker.getInstance().track("9501", parse);
                } else {
                    MatchTracker.getInstance().reset();
                    MatchTracker.getInstance().clear();
                }
            } catch (Exception e) {
                MatchTracker.getInstance().clear();
                MatchTracker.getInstance().reset();
                e.printStackTrace();
            }
        } else {
            // With no inner room object the tracker is left untouched; otherwise a room model with
            // match status 1 and a non-empty user list is rebuilt into a GameMatchState and
            // tracked as "9501".
            if (roomInfo.getRoom() != null) {
                RoomModelBean room = roomInfo.getRoom().getRoomModel();
                if (room != null) {
                    if (room.getMatchStatus() == 1 && room.getMatch_user_list() != null && room.getMatch_user_list().size() > 0) {
                        GameMatchState parse = new GameMatchState();
                        parse.setModel_type(room.getModelType());
                        parse.setRoom_id(roomId2);
                        parse.setGid(room.getGameId());
                        parse.setUser_id(room.getGameHostId());
                        if (room.getMatch_user_list() != null) {
                            parse.setUser_list(room.getMatch_user_list());
                        }
                        MatchTracker.getInstance().reset();
                        MatchTracker.getInstance().track("9501", parse);
                    } else {
                        MatchTracker.getInstance().reset();
                        MatchTracker.getInstance().clear();
                    }
                } else {
                    MatchTracker.getInstance().reset();
                    MatchTracker.getInstance().clear();
                }
            }
        }
    }

    /**
     * Passes the room's game-model seat list to ChatRoomManager with the flag true; a room without
     * seat info leaves the manager's seats as they were.
     */
    @Override
    public void onRoomUpdated(ChatRoomInfo roomInfo) {
        super.onRoomUpdated(roomInfo);

        TopicRoomSeatsInfo seatsInfo = roomInfo.getSeatInfo();
        if (seatsInfo != null) {
            ChatRoomManager.getInstance().setGameModelSeats(seatsInfo.getGameModelSeats(), true);
        }
    }

    /**
     * 刷新游戏
     */
    public final void refreshGame(CatBean bean, boolean isEnterGame, boolean isNeedRefreshUiState) {
        // isEnterGame stores the bean as the whole game state, and isNeedRefreshUiState rebuilds
        // the layout. The enter path from onRoomInfoChanged has already run initSeatLayout, so it
        // is skipped there.
        if (isEnterGame) {
            GameStateManager.getInstance().setGameBean(bean);
        }

        if (isNeedRefreshUiState) {

            if (!isEnterGame) {
                initSeatLayout();
            }
            CatgRoom catgRoom = bean.getgRoom();
            int gameModel = GameStateManager.getInstance().getGameStatus();
            // The gaming view is entered only when the bean has a gRoom and the status is 2; any
            // other case stops the running flag and clears the overlay, out-card image, percent
            // and hand.
            if (catgRoom != null && gameModel == 2) {
                enterGamingView(bean);
            } else {
                GameSocketManager.getInstance().setGameRunning(false);
                if (topLayout != null) {
                    topLayout.removeAllViews();
                }

                if (cardShow != null) {
                    cardShow.setOutCardRes(0);
                    cardShow.updateCardPercent(0);
                    cardShow.setVisibility(View.GONE);
                }
                if (cardList != null) {
                    cardList.setVisibility(View.GONE);
                }
            }
        }

        // The store's model, bomb-cat type and tracker model type are copied on every call, even
        // when no UI refresh is asked for.
        CatGameStore.getInstance().setGameModel(GameStateManager.getInstance().getGameModel());
        CatGameStore.getInstance().setBombCatType(GameStateManager.getInstance().getBombCatType().getType());
        MatchTracker.getInstance().setModelType(GameStateManager.getInstance().getGameModel());

        refreshUiState(bean, isNeedRefreshUiState);

    }

    /**
     * With the flag off and status 2, as in bean updates during play, only the mic rule at the end
     * runs, so the start button and seat adapter are not touched.
     */
    public final void refreshUiState(CatBean catBean, boolean isNeedRefreshUiState) {
        int gameState = GameStateManager.getInstance().getGameStatus();
        if (isNeedRefreshUiState || gameState != 2) {
            updateStartButton();

            ChatRoomInfo roomInfo = getRoomInfo();
            // In the 4-person model, outside gamer state 4 and in status 1, the room-loaded flag
            // triggers one switch to the bomb-cat seat UI; the flag is cleared first, so later
            // calls skip this block.
            if (roomInfo != null && roomInfo.buildRoomModel() == RoomModel.NEW_PERSON_4_PERSON_BOMB_CAT
                    && GameStateManager.getInstance().getGamerState().getState() != 4
                    && gameState == 1 && ChatRoomManager.getInstance().isRoomLoaded()) {
                ChatRoomManager.getInstance().setRoomLoaded(false);
                if (seatClickListener != null) {
                    LogUtils.e("==============>initBombCatUI");
                    seatClickListener.initBombCatUI(true);
                }
                readyLayout.setVisibility(View.GONE);
                gamingLayout.setVisibility(View.GONE);
            }

            if (seatAdapter != null) {
                seatAdapter.notifyDataChanged();
            }
        }

        if (ChatRoomManager.getInstance().isSeatedUser(UserSession.getUserId())) {
            RoomConfig.getInstance().setMicEnabled(false);
        } else {
            RoomConfig.getInstance().setMicEnabled(true);
        }

    }

    /**
     * 进入游戏界面
     */
    public final void enterGamingView(CatBean catBean) {
        // catPlayer is cleared so the Die branch of refreshGamerState goes through
        // refreshGameStatus, which decides again whether a teammate's hand should be watched.
        catPlayer = null;

        if (seatClickListener != null) {
            seatClickListener.initBombCatUI(false);
        }

        readyLayout.setVisibility(View.GONE);
        gamingLayout.setVisibility(View.VISIBLE);
        RoomConfig.getInstance().setMicEnabled(false);
        GameSocketManager.getInstance().setGameRunning(true);
        MatchTracker.getInstance().clear();
        MatchTracker.getInstance().reset();

        if (cardShow != null) {
            cardShow.setVisibility(View.VISIBLE);
            cardShow.gameStartListener(catBean);
        }

        // The listener is attached and the hand filled before taps are enabled, so the first tap
        // already reaches this fragment.
        if (cardList != null) {
            cardList.setCatCardListListener(this);
            refreshGamerState(catBean);
            cardList.updateRVClick(true);
        }

        // Runs after refreshGamerState so the status chosen from seat and gamer state is the last
        // value applied to the hand.
        refreshGameStatus(catBean);
    }

    /**
     * 刷新游戏角色手牌数据
     */
    public void refreshGamerState(CatBean catBean) {
        // A dead local player sees the watched catPlayer's hand with taps off when that player is
        // still alive; otherwise the hand gets status 2. A living player sees their own hand, and
        // one missing from the bean goes to refreshGameStatus.
        BombCatGamerState gamerState = GameStateManager.getInstance().getGamerState();
        if (gamerState == BombCatGamerState.Die) {

            if (catPlayer != null && GameStateManager.getInstance().getGamerStateOf(ValueOf.toLong(catPlayer.getUid())) != BombCatGamerState.Die) {
                CatGamer silentGamer = CatGameStore.getInstance().findGamer(catBean, catPlayer.getUid());
                if (cardList != null && silentGamer != null) {
                    cardList.setVisibility(View.VISIBLE);
                    cardList.updateCardList(silentGamer);
                    cardList.updateRVClick(false);
                }

                if (cardShow != null) {
                    cardShow.updateCardToolsState(3, 0);
                }
            } else {
                catPlayer = null;
                if (cardList != null) {
                    cardList.updateGameStatus(2);
                }
                if (cardShow != null) {
                    cardShow.updateCardToolsState(3, 0);
                }
            }

        } else {

            CatGamer catGamer = CatGameStore.getInstance().findGamer(catBean, UserSession.getUserId());

            if (catGamer != null) {
                if (cardList != null) {
                    cardList.setVisibility(View.VISIBLE);
                    cardList.updateCardList(catGamer);
                }

                // The store keeps the player's cards for later use; a card count of 0 clears it to
                // null even when a list was supplied, because the second check runs after the
                // first.
                if (catGamer.getMyCards() != null) {
                    CatGameStore.getInstance().setMyCards(catGamer.getMyCards());
                }
                if (catGamer.getCardNum() == 0) {
                    CatGameStore.getInstance().setMyCards(null);
                }
            } else {
                refreshGameStatus(catBean);
            }

        }

    }

    /**
     * Chooses what the hand shows: spectators get status 1 with the mic flag true. A seated dead
     * player gets a watched teammate or status 2, and a seated living player gets status 3 with no
     * cards or 4 otherwise.
     */
    public void refreshGameStatus(CatBean catBean) {
        if (!ChatRoomManager.getInstance().isSeatedUser(UserSession.getUserId())) {

            if (cardList != null) {
                cardList.setVisibility(View.VISIBLE);
                cardList.updateGameStatus(1);
            }
            if (cardShow != null) {
                cardShow.updateCardToolsState(3, 0);
            }
            RoomConfig.getInstance().setMicEnabled(true);

        } else {

            RoomConfig.getInstance().setMicEnabled(false);

            BombCatGamerState gamerState = GameStateManager.getInstance().getGamerState();
            if (gamerState == BombCatGamerState.Die && ChatRoomManager.getInstance().currentRoom() != null) {

                RoomModel roomModel = ChatRoomManager.getInstance().currentRoom().buildRoomModel();

                catPlayer = GameStateManager.getInstance().getObservedPlayer();
                // Watching needs the group model, an observed player, and that player still alive;
                // for example, a dead player in the 4-person model always gets status 2 and no
                // fetch.
                if (roomModel != RoomModel.NEW_PERSON_4_GROUP_BOMB_CAT || catPlayer == null || GameStateManager.getInstance().getGamerStateOf(ValueOf.toLong(catPlayer.getUid())) == BombCatGamerState.Die) {
                    catPlayer = null;
                    if (cardList != null) {
                        cardList.updateGameStatus(2);
                    }
                    if (cardShow != null) {
                        cardShow.updateCardToolsState(3, 0);
                    }
                    return;
                }

                // A fresh snapshot is fetched so the watched player's hand comes from current
                // data; refreshGamerState then takes the Die branch with catPlayer set and shows
                // that hand with taps off.
                CatGameApi.getInstance().fetchGameState(new CatGameCallback() {
                    @Override
                    public void onSuccess(CatBean catBean) {
                        refreshGamerState(catBean);
                    }

                    @Override
                    public void onError(long errorCode, String message) {
                    }

                    @Override
                    public void onSync(CatSyncGameData data) {
                    }
                });

            } else {

                // A player not found in the game leaves the hand and tools unchanged.
                CatGamer catGamer = GameStateManager.getInstance().getGamer(UserSession.getSelfId());

                if (catGamer != null) {
                    if (catGamer.getCardNum() == 0) {
                        if (cardList != null) {
                            cardList.updateGameStatus(3);
                        }
                        if (cardShow != null) {
                            cardShow.updateCardToolsState(3, 0);
                        }
                    } else {
                        if (cardList != null) {
                            cardList.updateGameStatus(4);
                        }
                    }
                }

            }

        }

    }


    /**
     * Picks the seat adapter from room model and game status. In the 4-person model, status 1 or 3
     * leaves no adapter; in the group model it uses the team view; status 2 uses the gaming seat
     * layout in both. Other statuses keep the previous adapter.
     */
    public void initSeatLayout() {

        ChatRoomInfo roomInfo = getRoomInfo();
        if (roomInfo != null) {

            RoomModel roomModel = roomInfo.buildRoomModel();
            if (roomModel != RoomModel.Nothing) {
                int gameState = GameStateManager.getInstance().getGameStatus();
                if (roomModel == RoomModel.NEW_PERSON_4_PERSON_BOMB_CAT) {

                    if (gameState == 1 || gameState == 3) {
                        readyLayout.setVisibility(View.GONE);
                        gamingLayout.setVisibility(View.GONE);
                        // With no adapter, findSeatByGuest returns null, so seat-based animations
                        // and icons are skipped while this model is not in play.
                        seatAdapter = null;
                    } else if (gameState == 2) {

                        readyLayout.setVisibility(View.GONE);
                        gamingLayout.setVisibility(View.VISIBLE);

                        seatAdapter = seatsLayout;
                    }

                } else if (roomModel == RoomModel.NEW_PERSON_4_GROUP_BOMB_CAT) {

                    if (gameState == 1 || gameState == 3) {
                        if (seatClickListener != null) {
                            LogUtils.e("==============>initBombCatUI");
                            seatClickListener.initBombCatUI(false);
                        }

                        readyLayout.setVisibility(View.VISIBLE);
                        gamingLayout.setVisibility(View.GONE);
                        modelTeamView.setVisibility(View.VISIBLE);

                        seatAdapter = modelTeamView;
                    } else if (gameState == 2) {

                        readyLayout.setVisibility(View.GONE);
                        gamingLayout.setVisibility(View.VISIBLE);

                        seatAdapter = seatsLayout;
                    }

                }

                // Click listeners are bound only for a game model, but the adapter is attached
                // whenever room info exists.
                bindSeatClickListener();
            }

            attachSeatAdapter();

        }

    }

    @Override
    public void onGameStart(CatBean catBean) {
        // Game start stores the bean, resets the round to 1 and redraws; the match tracker is
        // reset 300 ms later instead of immediately.
        if (catBean == null) {
            return;
        }
        LogUtils.e(TAG, "pushGameStartListener------>" + catBean.toString());

        GameStateManager.getInstance().setGameBean(catBean);
        CatGameStore.getInstance().setCurRound(1);

        refreshGame(catBean, false, true);

        UIHandler.get().postDelayed(() -> {
            MatchTracker.getInstance().reset();
            MatchTracker.getInstance().clear();
        }, 300L);
    }

    /**
     * Game over restores the mic rule, clears the running flag and closes the AI dialog, then
     * shows the result dialog, possibly after a tip dialog.
     */
    @Override
    public void onGameOver(CatOver catOver) {
        if (catOver == null) {
            return;
        }

        LogUtils.e(TAG, "pushGameOverListener------>" + catOver.toString());

        if (ChatRoomManager.getInstance().isSeatedUser(UserSession.getUserId())) {
            RoomConfig.getInstance().setMicEnabled(false);
        } else {
            RoomConfig.getInstance().setMicEnabled(true);
        }

        GameSocketManager.getInstance().setGameRunning(false);

        if (aiDialog != null && aiDialog.isShowing()) {
            aiDialog.dismissAllowingStateLoss();
            aiDialog = null;
        }

        GameStateManager.getInstance().setPushType(catOver.getPushType());
        // With push type 1 an open tip dialog is allowed to close first and its dismiss callback
        // opens the result. A pending tip is shown with index 4 before the result. Otherwise, and
        // for other push types, the result opens at once.
        if (catOver.getPushType() == 1) {

            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.setDismissCallback(() -> dismissShownTipAndShowOver(catOver));
            } else if (CatGameStore.getInstance().hasPendingTip()) {
                CatGameStore.getInstance().setPendingTip(false);
                if (tipDialog == null) {
                    tipDialog = new CatCardTipDialog();
                }


                if (isAdded()) {
                    tipDialog.showTipDialogWithListener(getChildFragmentManager(), 4, () -> dismissTipDialogAndShowOver(catOver));
                }

            } else {

                showGameOverDialog(catOver);

            }

        } else {

            showGameOverDialog(catOver);

        }

        // The store's card state is reset as soon as the push arrives, even when the result dialog
        // is deferred behind a tip.
        CatGameStore.getInstance().resetCardState(1);

    }

    /**
     * Duration handed to AnimRunner: 600 for live actions and 200 for replayed queue items, set at
     * each onActionReceived call.
     */
    public int animDuration = 600;
    /**
     * Each tip dialog is replaced by a new instance after the previous one is cancelled; the
     * game-over path nulls it after dismissing.
     */
    public CatCardTipDialog tipDialog = null;
    public CatCardTaoTuoDialog taoTuoDialog = null;
    /**
     * Reused AI dialog: shown in gamer state 4, and dismissed in other states and at game over.
     */
    public CatCardAIDialog aiDialog = null;

    @Override
    public void onBeanUpdated(CatBean catBean) {
        // A bean update merges into stored state and redraws without a layout rebuild, then
        // refreshes the result dialog's member list if its adapter exists.
        if (catBean == null) {
            return;
        }

        GameStateManager.getInstance().updateBean(catBean);

        refreshGame(catBean, false, false);

        BombCatGamerState gamerState = GameStateManager.getInstance().getGamerState();

        if (militaryDialog != null && militaryDialog.memberList != null && militaryDialog.memberList.getAdapter() != null) {
            militaryDialog.memberList.getAdapter().notifyDataSetChanged();
            militaryDialog.updateNextButtonStyle();

            LogUtils.e("======notifyDataSetChanged=====");
        }

        // Gamer state 4 removes the fly image and shows the AI dialog once; state 5 recomputes the
        // hand status; any other state closes an open AI dialog.
        switch (gamerState.getState()) {
            case 4: {

                if (flyImage != null && topLayout != null) {
                    topLayout.removeView(flyImage);
                    flyImage = null;
                }

                if (aiDialog == null) {
                    aiDialog = new CatCardAIDialog();
                } else if (aiDialog != null && aiDialog.isShowing()) {
                    return;
                }
                if (DoubleClickCheck.isFastDoubleClick()) {
                    return;
                }
                if (!aiDialog.isAdded() && isAdded()) {
                    try {
                        LogUtils.e("======aiDialog.show=====");
                        aiDialog.show(getChildFragmentManager(), "CatCardAIDialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 5: {
                refreshGameStatus(catBean);
                break;
            }
            default:
                if (aiDialog != null && aiDialog.isShowing()) {
                    aiDialog.dismissAllowingStateLoss();
                }
        }

    }

    /**
     * action is 1 for a live push and 2 for a replay from playNextQueued; the replay value
     * shortens animations and skips handling that only live pushes get.
     */
    @Override
    public void onActionReceived(int action, CatBean catBean) {

        if (catBean == null) {
            return;
        }

        CatAction catAction = catBean.getAction();
        if (catAction == null) {
            return;
        }

        // A live action is appended while the queue still holds items, so it plays after them in
        // arrival order instead of overtaking them.
        if (action == 1) {
            if (catQueue.size() > 0) {
                catQueue.addLast(catBean);

                return;
            }
        }

        // A seated user receiving an out-of-order round gets a snapshot load and the store's round
        // set to this action's round; this action itself is not applied, and the snapshot actions
        // are replayed instead. Spectators skip this check.
        if (!isActionValid(catAction) && ChatRoomManager.getInstance().isSeatedUser(UserSession.getUserId())) {
            loadRoomSnap();
            CatGameStore.getInstance().setCurRound(catAction.getCurRound());
            return;
        }

        if (action == 2) {
            animDuration = 200;
        } else {
            animDuration = 600;
        }

        // The action bean and its round are stored before dispatch so the seat refresh and dialogs
        // read this action.
        GameStateManager.getInstance().setActionBean(catBean);
        CatGameStore.getInstance().recordRound(catAction.getCurRound());

        // The current gamer is taken only from actions with code 1010001, while the target gamer
        // is updated from every action.
        if (catAction.getActCode() == 1010001) {
            CatGameStore.getInstance().setCurrentGamer(String.valueOf(catAction.getCurrentGamer()));
        }
        CatGameStore.getInstance().setToGamer(String.valueOf(catAction.getToGamer()));

        CatCard catCard = catAction.getPlayCard();
        updateActionInfo(catAction);

        // Compares the action's int gamer id with the session's self id; most cases below branch
        // on this flag.
        boolean isSelf = catAction.getCurrentGamer() == UserSession.getSelfId();

        if (cardShow != null) {
            cardShow.gameZhuanShenCard(catAction.getActDirect());
            cardShow.updateCardNumber(catAction.getTotalCardNum());
            cardShow.updateGuiNumber(catAction.getGuiCardNum());
            cardShow.updateCardPercent(catAction.getLightPercent());
        }

        // Remaining time is timeoutAt minus server time, cut to int; for example 1,000,015 minus
        // 1,000,000 gives 15, and a timeout already passed gives a negative value.
        int remainSeconds = ((int) (catAction.getTimeoutAt() - ServiceTimeManager.getServiceTime()));

        switch (catAction.getActCode()) {
            case 1010001: {

                // The acting player gets tool state 2 and prompt 1, 108; everyone else gets tool
                // state 3.
                if (cardShow != null) {
                    if (isSelf) {
                        cardShow.updateCardToolsState(2, remainSeconds);
                        cardShow.updateCardPrompt(1, 108);
                    } else {
                        cardShow.updateCardToolsState(3, remainSeconds);
                    }
                }

                // The round text and fly animation appear only for live pushes where the last card
                // has type 9 or 10 and the action count is above 0.
                if (catAction.getLastCard() != null && catAction.getActionCount() > 0 && (catAction.getLastCard().getcType() == 9 ||
                        catAction.getLastCard().getcType() == 10) && action == 1) {
                    showRoundDesc(catAction);
                }

                // The light view is updated only when the store's colour differs from the action's
                // colour.
                if (cardShow != null && CatGameStore.getInstance().getLightColor() != catAction.getLightColor()) {
                    cardShow.updateLightState(catAction.getLightColor());
                }

                break;
            }
            case 2010001: {

                if (catCard != null) {
                    CatGameStore.getInstance().useCardType(catCard.getcType());
                }

                // Another player, other than the watched one, animates from the card area to their
                // seat; when the seat is not found, nothing animates and the case ends.
                if (!isSelf && (catPlayer == null || ValueOf.toInt(catPlayer.getUid()) != catAction.getCurrentGamer())) {
                    SeatView2 fromSeat = findSeatByGuest(catBean.getAction().getCurrentGamer());
                    if (fromSeat != null) {
                        int[] touchViewLoc = cardShow.getTouchViewLoc();
                        int[] itemCenterPosition = fromSeat.getItemCenterPosition();
                        AnimRunner.getInstance().start(topLayout, cardShow.getTouchView(), touchViewLoc, itemCenterPosition, -1, 3, animDuration, new AnimEndListener() {
                            @Override
                            public void onAnimEnd(boolean finished) {
                                if (fromSeat != null) {
                                    AnimRunner.getInstance().stop(fromSeat.getAvatar());
                                }
                                playNextQueued();
                            }

                            @Override
                            public void onAnimEvent(int event) {

                            }
                        });
                    }
                    break;
                }

                if (cardShow != null) {
                    cardShow.updateCardToolsState(3, remainSeconds);
                }

                if (cardList != null) {
                    cardList.setVisibility(View.VISIBLE);

                    // When the first card in the card extension has type 1, only useCardType(1)
                    // runs and the draw animation is skipped.
                    if (catAction.getCardExt() != null && catAction.getCardExt().getCards().size() > 0 && catAction.getCardExt().getCards().get(0).getcType() == 1) {
                        CatGameStore.getInstance().useCardType(1);
                        break;
                    }

                    int[] touchViewLoc = cardShow.getTouchViewLoc();
                    int[] lastSelectLoc = cardList.getLastSelectLoc();
                    // The hand is refreshed at animation end, after the card has landed at the
                    // last selected position.
                    AnimRunner.getInstance().start(topLayout, cardShow.getTouchView(), touchViewLoc, lastSelectLoc, -1, 1, animDuration, new AnimEndListener() {
                        @Override
                        public void onAnimEnd(boolean finished) {
                            refreshGamerState(catBean);
                            playNextQueued();
                        }

                        @Override
                        public void onAnimEvent(int event) {

                        }
                    });

                }

                break;
            }
            case 2010002: {

                // Tools are set to state 3 only for the player whose hand is shown, meaning self
                // or the watched player.
                if (isSelf || (catPlayer != null && ValueOf.toInt(catPlayer.getUid()) == catAction.getCurrentGamer())) {
                    if (cardShow != null) {
                        cardShow.updateCardToolsState(3, remainSeconds);
                    }
                }

                updateCardDesc(catBean, catCard);

                // Card effects such as dialogs and guides run only for live pushes; a replay shows
                // just the description and animation.
                if (action == 1) {
                    handleCardEffect(catBean, catCard, isSelf);
                }

                playCardAnim(catBean, catCard, isSelf);
                break;
            }
            // Only the drawing player's hand is refreshed; others see no change here.
            case 2010003:
                if (isSelf) {
                    refreshGamerState(catBean);
                }

                break;
            case 2010004: {

                // A transfer between two other players animates seat to seat in topLayout;
                // involved players instead see the card icon move and a text line.
                boolean isTo = catAction.getToGamer() == UserSession.getSelfId();
                if (!isSelf && !isTo) {
                    playTransferAnim(topLayout, catBean.getAction().getCurrentGamer(), catBean.getAction().getToGamer());
                    break;
                }

                CatCarExt catCarExt = catAction.getCardExt();

                if (catCarExt != null) {
                    List<CatCard> catCards = catCarExt.getCards();

                    if (catCards != null && catCards.size() > 0) {

                        String str = "";
                        CatCard catCard2 = catCards.get(0);
                        if (catCard2 != null) {
                            int iconResource = CatGameStore.getInstance().getCardIconRes(catCard2.getcType());
                            if (isSelf) {
                                SeatView2 toSeat = findSeatByGuest(catBean.getAction().getToGamer());

                                str = "你失去了一张 " + CatGameStore.getInstance().getCardName(catCard2.getcType());

                                // The giver's hand is refreshed 300 ms after the action while the
                                // card flies out; the receiver refreshes at animation end instead.
                                UIHandler.get().postDelayed(() -> refreshGamerAfterTrade(catBean), 300L);

                                if (toSeat != null) {
                                    int[] itemCenterPosition = toSeat.getItemCenterPosition();

                                    AnimRunner.getInstance().start(topLayout, cardShow.getTouchView(), cardList.getSelcectLocation(), itemCenterPosition, iconResource, 3, animDuration, new AnimEndListener() {
                                        @Override
                                        public void onAnimEnd(boolean finished) {
                                            playNextQueued();
                                        }

                                        @Override
                                        public void onAnimEvent(int event) {

                                        }
                                    });

                                }

                            } else if (isTo) {
                                str = "你获得了一张 " + CatGameStore.getInstance().getCardName(catCard2.getcType());

                                SeatView2 fromSeat = findSeatByGuest(catBean.getAction().getCurrentGamer());

                                if (fromSeat != null) {
                                    int[] itemCenterPosition = fromSeat.getItemCenterPosition();

                                    AnimRunner.getInstance().start(topLayout, cardShow.getTouchView(), itemCenterPosition, cardList.getLastSelectLoc(), iconResource, 4, animDuration, new AnimEndListener() {
                                        @Override
                                        public void onAnimEnd(boolean finished) {
                                            refreshGamerState(catBean);
                                            playNextQueued();
                                        }

                                        @Override
                                        public void onAnimEvent(int event) {

                                        }
                                    });

                                }
                            }

                            if (cardShow != null && !TextUtils.isEmpty(str)) {
                                cardShow.updateCardActionDesc(str);
                            }
                        }

                    }
                }

                break;
            }
            // For a live action from another known player, open tip and escape dialogs are
            // cancelled and a new escape dialog shows the extension's position with the action
            // timeout; without an extension nothing is shown.
            case 2010005:
                if (action == 1 && !isSelf) {

                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.cancelAndDismiss();
                    }
                    if (taoTuoDialog != null && taoTuoDialog.isShowing()) {
                        taoTuoDialog.cancelAndDismiss();
                    }

                    if (GameStateManager.getInstance().findPlayer(ValueOf.toLong(catAction.getCurrentGamer())) != null) {
                        CatCarExt catCarExt = catAction.getCardExt();
                        taoTuoDialog = new CatCardTaoTuoDialog();

                        if (catCarExt != null) {
                            taoTuoDialog.showDialog(getChildFragmentManager(), "" + catCarExt.getPos(), CatGameStore.getInstance().getTimeoutMillis(catAction));
                        }
                    }
                }

                break;
            // Actions with code 2010006 only close the select or perspective guide.
            case 2010006:

                dismissGuide();
                break;
            case 2010007: {

                dismissGuide();

                boolean isTo = catAction.getToGamer() == UserSession.getSelfId();
                // Between two other players, the swap shows two flights in opposite directions,
                // one in each overlay layout.
                if (!isSelf && !isTo) {
                    playTransferAnim(topLayout, catBean.getAction().getCurrentGamer(), catBean.getAction().getToGamer());
                    playTransferAnim(bottomLayout, catBean.getAction().getToGamer(), catBean.getAction().getCurrentGamer());
                    break;
                }

                if (isSelf) {

                    SeatView2 toSeat = findSeatByGuest(catBean.getAction().getToGamer());

                    // The swapping player's hand is refreshed 300 ms later, while the receiver
                    // refreshes at the end of its topLayout flight.
                    UIHandler.get().postDelayed(() -> refreshGamerAfterSteal(catBean), 300L);

                    if (toSeat != null) {
                        int[] itemCenterPosition = toSeat.getItemCenterPosition();

                        // Only the topLayout flight continues the queue; the bottomLayout flight's
                        // end handler is empty, so each swap continues the queue once from its
                        // animations.
                        AnimRunner.getInstance().start(topLayout, cardShow.getTouchView(), cardList.getLastSelectLoc(), itemCenterPosition, R.drawable.icon_bomb_cat_back_card, 3, animDuration, new AnimEndListener() {
                            @Override
                            public void onAnimEnd(boolean finished) {
                                playNextQueued();
                            }

                            @Override
                            public void onAnimEvent(int event) {

                            }
                        });

                        AnimRunner.getInstance().start(bottomLayout, cardShow.getTouchView(), itemCenterPosition, cardList.getLastSelectLoc(), R.drawable.icon_bomb_cat_back_card, 4, animDuration, new AnimEndListener() {
                            @Override
                            public void onAnimEnd(boolean finished) {

                            }

                            @Override
                            public void onAnimEvent(int event) {

                            }
                        });

                    }

                } else if (isTo) {

                    SeatView2 fromSeat = findSeatByGuest(catBean.getAction().getCurrentGamer());

                    if (fromSeat != null) {
                        int[] itemCenterPosition = fromSeat.getItemCenterPosition();

                        AnimRunner.getInstance().start(topLayout, cardShow.getTouchView(), itemCenterPosition, cardList.getLastSelectLoc(), R.drawable.icon_bomb_cat_back_card, 4, animDuration, new AnimEndListener() {
                            @Override
                            public void onAnimEnd(boolean finished) {
                                refreshGamerState(catBean);
                                playNextQueued();
                            }

                            @Override
                            public void onAnimEvent(int event) {

                            }
                        });

                        AnimRunner.getInstance().start(bottomLayout, cardShow.getTouchView(), cardList.getLastSelectLoc(), itemCenterPosition, R.drawable.icon_bomb_cat_back_card, 3, animDuration, new AnimEndListener() {
                            @Override
                            public void onAnimEnd(boolean finished) {

                            }

                            @Override
                            public void onAnimEvent(int event) {

                            }
                        });

                    }

                    CatPlayer player = GameStateManager.getInstance().getPlayer(catBean.getAction().getCurrentGamer());
                    if (player != null && player.getUserName() != null) {
                        String str = player.getUserName() + "与你交换手牌";

                        if (cardShow != null && !TextUtils.isEmpty(str)) {
                            cardShow.updateCardActionDesc(str);
                        }
                    }

                }

                break;
            }
            case 2010008: {

                dismissGuide();

                // canViewHand decides whether this user may also see the revealed cards; such
                // viewers and the actor get the perspective guide, while the target only gets a
                // text line.
                boolean canSelect = CatGameStore.getInstance().canViewHand(catBean, String.valueOf(catAction.getCurrentGamer()));
                boolean isTo = catAction.getToGamer() == UserSession.getSelfId();

                if (isSelf || canSelect) {
                    CatCarExt catCarExt1 = catAction.getCardExt();
                    if (catCarExt1 != null) {
                        showPerspectiveGuide(catCarExt1.getCards(), catAction.getCurrentGamer(), catAction.getToGamer());
                    }

                } else if (isTo) {
                    CatPlayer player = GameStateManager.getInstance().getPlayer(catBean.getAction().getCurrentGamer());
                    if (player != null && player.getUserName() != null) {
                        String str = player.getUserName() + "透视你的手牌";

                        if (cardShow != null && !TextUtils.isEmpty(str)) {
                            cardShow.updateCardActionDesc(str);
                        }
                    }
                }

                break;
            }
            case 6010001:
                // Shown only when the local player is in the bean's gamer list, with tool state 1
                // and the remaining time.
                if (CatGameStore.getInstance().findGamer(catBean, UserSession.getUserId()) != null && cardShow != null) {
                    cardShow.updateCardActionDesc("确认更换手牌？");
                    cardShow.updateCardToolsState(1, remainSeconds);
                }

                break;
            case 6010002: {
                int gameModel = GameStateManager.getInstance().getGameModel();
                // The acting player, on a live push, gets a new tip dialog with index 1 and the
                // current game model.
                if (action == 1 && isSelf) {
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.cancelAndDismiss();
                    }

                    tipDialog = new CatCardTipDialog();
                    tipDialog.showTipDialogWithIndex(
                            getChildFragmentManager(),
                            catBean,
                            1,
                            gameModel
                    );
                }

                if (action == 1) {
                    SeatView2 seatByGuest = findSeatByGuest(catAction.getCurrentGamer());

                    if (seatByGuest != null && seatByGuest.getAvatar() != null) {
                        showCardIcon(seatByGuest.getItemCenterPosition(), 6);
                    } else {
                        // Returning here skips the playNextQueued call at the end of the method
                        // when the acting seat or its avatar is missing.
                        return;
                    }
                }

                break;
            }
            case 6010003:   //强夺卡
                // Only the acting player, on a live push, marks the card used and opens the grab
                // dialog.
                if (action != 1 || !isSelf) {
                    break;
                }

                if (catCard != null) {
                    CatGameStore.getInstance().useCardType(catCard.getcType());
                }

                if (cardList != null) {
                    // The hand is hidden while the grab dialog is open and shown again by its
                    // close callback.
                    cardList.setVisibility(View.INVISIBLE);

                    String toName = "";
                    ChatRoomUserEntity user = ChatRoomManager.getInstance().getRoomUser("" + catAction.getToGamer());

                    if (user != null) {
                        toName = user.getNickName();
                    }
                    CatCardQiangDuoDialog qiangDuoDialog = CatCardQiangDuoDialog.newInstance(cardList.getCatGamer(), CatGameStore.getInstance().getTimeoutMillis(catAction), toName);
                    qiangDuoDialog.setOnCloseCallback(() -> showCardList());
                    qiangDuoDialog.show(getChildFragmentManager(), "qiangDuoDialog");
                }

                break;
            case 6010004:
                // The acting player, on a live push, gets a tip dialog for the bean with index 2.
                if (action == 1 && isSelf) {
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.cancelAndDismiss();
                    }

                    tipDialog = new CatCardTipDialog();

                    tipDialog.showTipDialogForBean(getChildFragmentManager(), catBean, 2);
                }

                break;
            case 6010005: {
                if (action == 1 && isSelf) {
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.cancelAndDismiss();
                    }
                    tipDialog = new CatCardTipDialog();

                    tipDialog.showTipDialog(getChildFragmentManager(), catBean, 3);
                }

                // The seat icon 7 is shown for both live and replayed actions; a missing seat
                // returns before playNextQueued, as in 6010002.
                SeatView2 seatByGuest = findSeatByGuest(catAction.getCurrentGamer());
                if (seatByGuest != null && seatByGuest.getAvatar() != null) {
                    showCardIcon(seatByGuest.getItemCenterPosition(), 7);
                } else {
                    return;
                }

                break;
            }
            case 6010006:

                // Only live pushes run the card effect for code 6010006; replays do nothing.
                if (action == 1) {
                    handleCardEffect(catBean, catCard, isSelf);
                }

                break;
            case 6010007:
                // Only the acting player sees the no-target dialog.
                if (isSelf) {
                    CatCardNoTargetDialog catCardNoTargetDialog = new CatCardNoTargetDialog();
                    catCardNoTargetDialog.showWithDescription(getChildFragmentManager(), R.drawable.ic_toushi_no_target, "当前所有人手牌为空，无法透视");
                }

                break;
            default:
                break;
        }

        // Reached by every case that ends with break. Cases that started an animation also
        // continue the queue from their onAnimEnd.
        playNextQueued();

    }

    /**
     * Close callback of the grab dialog; restores the hand hidden in case 6010003.
     */
    private void showCardList() {
        if (cardList != null) {
            cardList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delayed hand refreshes used by the transfer, swap and play paths, each posted 300 ms after
     * the action.
     */
    private void refreshGamerAfterTrade(CatBean catBean) {
        refreshGamerState(catBean);
    }

    private void refreshGamerAfterSteal(CatBean catBean) {
        refreshGamerState(catBean);
    }

    private void refreshGamerAfterCard(CatBean catBean) {
        refreshGamerState(catBean);
    }


    /**
     * Stores the action code. For code 1010001 it passes the action to seat views 0 to 5 of the
     * current adapter; any failure in the lookup or cast is printed and ignored.
     */
    public final void updateActionInfo(CatAction catAction) {
        if (catAction == null) {
            return;
        }
        GameStateManager.getInstance().setActCode(catAction.getActCode());

        if (catAction.getActCode() == 1010001) {
            try {
                SeatClickListeners seatAdapter = this.seatAdapter;
                if (seatAdapter != null) {
                    for (int i = 0; i < 6; i++) {
                        SeatView4GamingCatGame seatView = (SeatView4GamingCatGame) seatAdapter.findView(i);
                        if (seatView != null) {
                            seatView.refreshActionInfo(catAction);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays a card: the actor's avatar animation is stopped. Another player's card flies from
     * their seat to the out-card area. The local or watched player's card flies from the selected
     * hand position, and their hand refreshes 300 ms later.
     */
    public final void playCardAnim(CatBean catBean, CatCard catCard, boolean isSelf) {
        CatAction action = catBean.getAction();
        if (action == null || catCard == null) {
            return;
        }
        SeatView2 fromSeat = findSeatByGuest(action.getCurrentGamer());
        if (fromSeat != null) {

            ImageView avatar = fromSeat.getAvatar();
            AnimRunner.getInstance().stop(avatar);

            int[] itemCenterPosition = fromSeat.getItemCenterPosition();
            int[] outCardViewLoc = cardShow.getOutCardViewLoc();
            int[] selcectLocation = cardList.getSelcectLocation();

            // For another player, the effect view and out-card image are set only when the flight
            // ends.
            if (!isSelf && (catPlayer == null || ValueOf.toInt(catPlayer.getUid()) != action.getCurrentGamer())) {
                AnimRunner.getInstance().stop(avatar);
                int outCardLoc = CatGameStore.getInstance().getCardIconRes(catCard.getcType());
                AnimRunner.getInstance().start(topLayout, cardShow.getOutCardView(), itemCenterPosition, outCardViewLoc, outCardLoc, 4, animDuration, new AnimEndListener() {
                    @Override
                    public void onAnimEnd(boolean finished) {
                        if (cardShow != null) {
                            cardShow.updateCardEffectView(catCard.getcType());
                            cardShow.setOutCardRes(catCard.getcType());
                        }
                        playNextQueued();
                    }

                    @Override
                    public void onAnimEvent(int event) {

                    }
                });
                return;
            }
            int outCard = CatGameStore.getInstance().getCardIconRes(catCard.getcType());

            UIHandler.get().postDelayed(() -> refreshGamerAfterCard(catBean), 300L);

            AnimRunner.getInstance().start(topLayout, cardShow.getOutCardView(), selcectLocation, cardShow.getOutCardViewLoc(), outCard, 2, animDuration, new AnimEndListener() {
                @Override
                public void onAnimEnd(boolean finished) {
                    if (cardShow != null) {
                        int cType = catCard.getcType();
                        // On the local path types 3 and 4 get no effect view, though the out-card
                        // image is still set.
                        if (cType != 3 && cType != 4) {
                            cardShow.updateCardEffectView(cType);
                        }
                        cardShow.setOutCardRes(catCard.getcType());
                    }
                    playNextQueued();
                }

                @Override
                public void onAnimEvent(int event) {

                }
            });
        }
    }

    /**
     * Only card types 8 and 7 produce a text; other types leave the action description unchanged.
     */
    public void updateCardDesc(CatBean catBean, CatCard catCard) {
        CatAction action = catBean.getAction();
        if (action == null || catCard == null) {
            return;
        }
        String desc = "";

        if (catCard.getcType() == 8) {
            desc = "出牌方向发生了改变";
        } else if (catCard.getcType() == 7) {
            desc = "已跳过这个回合";
        }

        if (cardShow != null && !TextUtils.isEmpty(desc)) {
            cardShow.updateCardActionDesc(desc);
        }
    }

    /**
     * Builds the text as the seat user's nickname followed by "回合+" and the count; for a count of
     * 2 it ends in "回合+2". Nothing is shown when the seat or avatar is missing.
     */
    public final void showRoundDesc(CatAction catAction) {

        SeatView2 fromSeat = findSeatByGuest(catAction.getCurrentGamer());

        if (fromSeat != null && fromSeat.getAvatar() != null) {
            String str = "";
            if (fromSeat.getData() != null && fromSeat.getData().getUser() != null) {
                str = fromSeat.getData().getUser().getNickName() + "回合+" + catAction.getActionCount();
            }

            if (cardShow != null && !TextUtils.isEmpty(str)) {
                cardShow.updateCardActionDesc(str);
            }

            playFlyAnim(fromSeat.getItemCenterPosition(), catAction.getActionCount());

        }

    }

    /**
     * Loads the image for card id 14 into a new 100dp view at the seat; on completion the view is
     * removed and a small icon follows, while on error the view is only removed.
     */
    public final void playFlyAnim(int[] fromLoc, int skip) {
        final ImageView flyView = FlyImageFactory.getInstance().create(topLayout, fromLoc, DeviceUtils.dip2px(100), DeviceUtils.dip2px(100));

        ExpressionPagerAdapter builder = ExpressionPagerAdapter.create();
        builder.setUrl(CatGameStore.getInstance().getCardImageUrl(14));
        builder.setScaleType(1);
        builder.setRequestId(103);
        builder.setDuration(500L);
        builder.setPlaceholder(CatGameStore.getInstance().getCardPlaceholder(14));

        builder.into(flyView, new ImageLoadCallback() {
            @Override
            public void onComplete(Drawable drawable) {
                super.onComplete(drawable);

                if (flyView != null && topLayout != null) {
                    topLayout.removeView(flyView);
                }

                // The action count passed in as skip is used as the id given to getCardResId for
                // the small icon.
                showIconAtSeat(fromLoc, skip);
            }

            @Override
            public void onError(String str) {
                super.onError(str);

                if (flyView != null && topLayout != null) {
                    topLayout.removeView(flyView);
                }
            }
        });

    }

    /**
     * Places a 35dp icon at the given location, fades it, and removes it on animation end or on
     * any animation event.
     */
    public final void showIconAtSeat(int[] loc, int cType) {
        final ImageView iconView = FlyImageFactory.getInstance().create(topLayout, loc, DeviceUtils.dip2px(35), DeviceUtils.dip2px(35));

        if (iconView != null) {
            iconView.setImageResource(CatGameStore.getInstance().getCardResId(cType));
            AnimRunner.getInstance().startFade(iconView, new AnimEndListener() {
                @Override
                public void onAnimEnd(boolean finished) {

                    if (iconView != null && topLayout != null) {
                        iconView.setVisibility(View.GONE);
                        topLayout.removeView(iconView);
                    }
                }

                @Override
                public void onAnimEvent(int event) {
                    if (iconView != null && topLayout != null) {
                        iconView.setVisibility(View.GONE);
                        topLayout.removeView(iconView);
                    }
                }
            });

        }

    }

    /**
     * If flyImage already exists it is reused where it is, so the given location applies only when
     * a new view is created.
     */
    public final void showCardIcon(int[] loc, int cType) {
        if (flyImage == null) {
            flyImage = FlyImageFactory.getInstance().create(topLayout, loc, DeviceUtils.dip2px(100), DeviceUtils.dip2px(100));
        }

        ExpressionPagerAdapter builder = ExpressionPagerAdapter.create();
        builder.setUrl(CatGameStore.getInstance().getCardImageUrl(cType));
        builder.setScaleType(1);
        builder.setRequestId(103);
        builder.setDuration(500L);
        builder.setPlaceholder(CatGameStore.getInstance().getCardPlaceholder(cType));

        builder.into(flyImage, new ImageLoadCallback() {

            @Override
            public void onReady(Drawable drawable) {
                super.onReady(drawable);

            }

            @Override
            public void onComplete(Drawable drawable) {
                super.onComplete(drawable);
                if (flyImage != null && topLayout != null) {
                    topLayout.removeView(flyImage);
                    flyImage = null;
                }
            }

            @Override
            public void onError(String str) {
                super.onError(str);
                if (flyImage != null && topLayout != null) {
                    topLayout.removeView(flyImage);
                    flyImage = null;
                }
            }

        });
    }

    /**
     * Animates the card-area touch view from one seat to another in the given layout; if a seat or
     * its centre is missing it returns without animating or continuing the queue.
     */
    public final void playTransferAnim(ViewGroup viewGroup, int fromGuest, int targetGuest) {

        final SeatView2 fromSeat = findSeatByGuest(fromGuest);
        final SeatView2 targetSeat = findSeatByGuest(targetGuest);

        if (fromSeat == null || targetSeat == null) {
            return;
        }
        int[] fromLoc = fromSeat.getItemCenterPosition();
        int[] targetLoc = targetSeat.getItemCenterPosition();

        if (fromLoc == null || targetLoc == null) {
            return;
        }

        AnimRunner.getInstance().stop(fromSeat.getAvatar());

        AnimRunner.getInstance().start(viewGroup, cardShow.getTouchView(), fromLoc, targetLoc, -1, 5, animDuration, new AnimEndListener() {
            @Override
            public void onAnimEnd(boolean finished) {
                playNextQueued();
            }

            @Override
            public void onAnimEvent(int event) {
                // The target avatar's animation is stopped on any animation event, not only at the
                // end.
                AnimRunner.getInstance().stop(targetSeat.getAvatar());
            }
        });

    }

    /**
     * Scans the current adapter's seats in order and returns the first occupied seat whose guest
     * id matches; it returns null when no adapter is set or no seat matches.
     */
    public SeatView2 findSeatByGuest(long guest) {
        if (this.seatAdapter == null) {
            return null;
        }

        int count = this.seatAdapter.getCount();
        for (int i = 0; i < count; i++) {
            SeatView2 seatView = this.seatAdapter.findView(i);
            if (seatView != null) {
                Seat data = seatView.getData();
                if (data != null && !data.isNoUser()) {
                    if (data.getGuest() == guest) {
                        return seatView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 处理卡牌效果
     */
    public final void handleCardEffect(CatBean catBean, CatCard catCard, boolean isSelf) {

        // Applies a card's effect after marking its type used: dialogs for types 3 and 4, effects
        // for 5 and 6, and target-selection guides for 9 to 13 when played by the local player.
        // Other types do nothing beyond the shared call.
        CatAction action = catBean.getAction();
        if (action != null && catCard != null) {
            CatCarExt catCarExt = action.getCardExt();

            if (catCard != null) {
                CatGameStore.getInstance().useCardType(catCard.getcType());
            }

            switch (catCard.getcType()) {
                case 2: {

                    if (flyImage != null && topLayout != null) {
                        topLayout.removeView(flyImage);
                        flyImage = null;
                    }

                    // In game model 2, when the local player is the target, an open tip dialog is
                    // cancelled and a teammate toast is shown.
                    if (GameStateManager.getInstance().getGameModel() == 2 && action.getToGamer() == UserSession.getSelfId()) {
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.cancelAndDismiss();
                        }
                        ToastUtil.s("队友对你使用了 逃脱");
                    }
                    break;
                }
                // The peek and near dialogs open only for the actor or a permitted viewer, and
                // only when the action has a card extension.
                case 3: {
                    boolean canSelect = CatGameStore.getInstance().canViewHand(catBean, "" + action.getCurrentGamer());
                    if (isSelf || canSelect) {
                        CatCardTouKanDialog touKanDialog = new CatCardTouKanDialog();

                        if (catCarExt != null) {
                            touKanDialog.showDialog(getChildFragmentManager(), catCarExt.getCards(), CatGameStore.getInstance().getTimeoutMillis(action));
                        }
                    }

                    break;
                }
                case 4: {
                    boolean canSelect = CatGameStore.getInstance().canViewHand(catBean, "" + action.getCurrentGamer());

                    if (isSelf || canSelect) {
                        CatCardNearDialog nearDialog = new CatCardNearDialog();

                        if (catCarExt != null) {
                            nearDialog.showWithContent(getChildFragmentManager(), "" + catCarExt.getPos(), CatGameStore.getInstance().getTimeoutMillis(action));
                        }
                    }

                    break;
                }
                case 5:
                    // Other players' plays of types 5 and 6 call useCardType again, in addition to
                    // the call above; both cases then play the card-area effect.
                    if (!isSelf) {
                        CatGameStore.getInstance().useCardType(5);
                    }

                    if (cardShow != null) {
                        cardShow.daoLuanOrModiEffect(5);
                    }
                    break;
                case 6:
                    if (!isSelf) {
                        CatGameStore.getInstance().useCardType(6);
                    }

                    if (cardShow != null) {
                        cardShow.daoLuanOrModiEffect(6);
                    }
                    break;
                case 9: {

                    // Target-selection guides appear only for the acting player; for others the
                    // method returns at once.
                    if (!isSelf) {
                        return;
                    }

                    showSelectGuide(catBean, 9);
                    break;
                }
                case 10: {

                    if (!isSelf) {
                        return;
                    }

                    showSelectGuide(catBean, 10);
                    break;
                }
                case 11: {

                    if (!isSelf) {
                        return;
                    }

                    showSelectGuide(catBean, 11);
                    break;
                }
                case 12: {

                    if (!isSelf) {
                        return;
                    }

                    showSelectGuide(catBean, 12);
                    break;
                }
                case 13: {
                    if (!isSelf) {
                        return;
                    }

                    showSelectGuide(catBean, 13);
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * Accepts the action when its round is 0, is at most the store's current round, or equals
     * its own preRound. Also accepts it when preRound equals the store's round, after
     * moving the store's round forward. Example: with the store value at 5, cur 7 and pre 5 passes
     * and sets the round to 7; cur 7 and pre 6 fails.
     */
    public final boolean isActionValid(CatAction action) {
        if (action.getCurRound() == 0) {
            return true;
        }

        if (action.getCurRound() <= CatGameStore.getInstance().getCurRound()) {
            return true;
        }

        if (action.getCurRound() == action.getPreRound()) {
            return true;
        }

        if (action.getPreRound() == CatGameStore.getInstance().getCurRound()) {
            CatGameStore.getInstance().setCurRound(action.getCurRound());
            return true;
        }

        return false;
    }

    /**
     * Pops the oldest queued bean and replays it through onActionReceived with action 2, so the
     * chain continues through the animation callbacks and the call at the end of onActionReceived.
     */
    public final void playNextQueued() {
        if (catQueue.size() > 0) {
            onActionReceived(2, catQueue.pop());
        }
    }

    @Override
    public void onGameLoading(CatOver catOver) {
        LogUtils.e(TAG, "pushGameLoadingListener------>");

        // Outside gamer state 4, the bomb-cat seat UI is restored and both the ready and gaming
        // layouts are hidden.
        if (GameStateManager.getInstance().getGamerState().getState() != 4) {

            if (seatClickListener != null) {
                LogUtils.e("==============>catOver");
                seatClickListener.initBombCatUI(true);
            }

            readyLayout.setVisibility(View.GONE);
            gamingLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Hidden first, then shown only when a start is allowed, the room uses the group model and the
     * status is not 2.
     */
    public final void updateStartButton() {
        hideStartButton();
        if (GameStateManager.getInstance().canStartGame()) {
            ChatRoomInfo roomInfo = getRoomInfo();
            if (roomInfo != null && roomInfo.buildRoomModel() == RoomModel.NEW_PERSON_4_GROUP_BOMB_CAT
                    && GameStateManager.getInstance().getGameStatus() != 2) {
                startButton.setVisibility(View.VISIBLE);
            }
        }


    }

    public final void hideStartButton() {
        startButton.setVisibility(View.GONE);
    }

    public void playBackgroundMusic() {
        playBackgroundMusic("game_bgm");
    }

    /**
     * A sync request goes to loadRoomSnap, which queues the snapshot actions for replay.
     */
    @Override
    public void onSyncRequired() {
        loadRoomSnap();
    }

    /**
     * Appends every snapshot bean to the queue behind any queued items and starts replay; an empty
     * or null snapshot and errors leave the queue unchanged.
     */
    public final void loadRoomSnap() {
        CatGameApi.getInstance().syncSnapshot(CatGameStore.getInstance().getRoomId(), new CatGameCallback() {
            @Override
            public void onSync(CatSyncGameData data) {
                if (data != null && data.getGameRoomSnapDatas() != null) {

                    catQueue.addAll(data.getGameRoomSnapDatas());

                    playNextQueued();
                }
            }

            @Override
            public void onError(long errorCode, String message) {
            }

            @Override
            public void onSuccess(CatBean catBean) {
            }

        });
    }

    @Override
    public void onCardDescUpdate(CatCard card, Integer timeout) {
        if (cardShow != null) {
            cardShow.updateCardDesc(card, timeout);
        }
    }

    /**
     * The previous dialog is closed even when the new one cannot be shown because the fragment is
     * detached or the entity is null.
     */
    public void showExchangeSeatDialog(SeatExchangeEntity exchangeEntity, boolean showInput) {
        if (exchangeSeatDialog != null) {
            exchangeSeatDialog.dismissAllowingStateLoss();
            exchangeSeatDialog = null;
        }

        if (!isAdded() || exchangeEntity == null) {
            return;
        }
        exchangeSeatDialog = ExchangeSeatDialogFragment.newInstance(exchangeEntity, showInput);
        exchangeSeatDialog.show(getChildFragmentManager(), exchangeSeatDialog.getFragmentTag());
    }

    /**
     * Closes the exchange dialog and shows the tip text as a toast unless it is null or empty.
     */
    public void onExchangeTips(SeatExchangeTipsEntity tipsEntity) {
        if (exchangeSeatDialog != null) {
            exchangeSeatDialog.dismissAllowingStateLoss();
            exchangeSeatDialog = null;
        }

        if (tipsEntity == null || StringUtils.isEmptyOrNullStr(tipsEntity.getText())) {
            return;
        }

        ToastUtil.s(tipsEntity.getText());
    }

    public void onExchangeTipsCleared(SeatExchangeTipsEntity tipsEntity) {
        if (exchangeSeatDialog != null) {
            exchangeSeatDialog.dismissAllowingStateLoss();
            exchangeSeatDialog = null;
        }
    }

    /**
     * The queue is static, so it is cleared here to keep queued actions from reaching a later
     * instance; unregistering stops further push callbacks.
     */
    @Override
    public void onDestroy() {
        if (militaryDialog != null && militaryDialog.isAdded()) {
            militaryDialog.dismissAllowingStateLoss();
            militaryDialog = null;
        }

        catQueue.clear();
        CatPushRegistry.getInstance().unregister(this);

        super.onDestroy();
    }

    /**
     * The ripple view's tag holds the seat's guest id set by showSelectGuide; ids of 0 or less
     * send nothing, and the guide is closed whether the request succeeds or fails.
     */
    @SensorsDataInstrumented
    private void onGuideArrowClick(ImageView rippleView, View v) {
        int toGamer = ValueOf.toInt(rippleView.getTag());
        if (toGamer > 0) {
            CatGameApi.getInstance().useCardOnGamer(toGamer, CatGameStore.getInstance().getRoomId(), new CatGameCallback() {
                @Override
                public void onError(long errorCode, String message) {
                    dismissGuide();
                }

                @Override
                public void onSuccess(CatBean catBean) {
                    dismissGuide();
                }

                @Override
                public void onSync(CatSyncGameData data) {
                }
            });

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Dismiss callback of a tip dialog that was open at game over; it clears that dialog and then
     * opens the result.
     */
    private void dismissShownTipAndShowOver(CatOver catOver) {
        tipDialog.cancelAndDismiss();
        tipDialog = null;
        showGameOverDialog(catOver);
    }

    private void dismissTipDialogAndShowOver(CatOver catOver) {
        if (tipDialog != null) {
            tipDialog.cancelAndDismiss();
            tipDialog = null;
        }
        showGameOverDialog(catOver);
    }

    /**
     * Countdown shared by both guides; each new guide cancels the previous one through
     * dismissGuide before starting its own.
     */
    public CountDownTimer countDownTimer = null;

    /**
     * Controller of the current guide; dismissGuide dismisses and removes it but keeps the
     * reference.
     */
    public GuideController guideController = null;

    /**
     * Builds a dimmed guide that highlights the card count, ripple and nick of every seat
     * canSelectGamer accepts; tapping an arrow on a ripple calls useCardOnGamer.
     */
    public void showSelectGuide(CatBean catBean, int type) {
        try {
            if (isAdded()) {
                dismissGuide();
                GuideOptions builder = GuideOptions.create();
                builder.setMaskColor(ColorUtils.parseColor("#B3000000"));
                builder.setTouchable(false);
                builder.setLayoutRes(R.layout.cat_card_select_gamer_layout);
                builder.setOnLayoutInflated((view, controller) -> setupSelectGuide(type, view, controller));
                // A null seatAdapter throws inside the try, so no guide is shown.
                int count = seatAdapter.getCount();
                boolean isHaveGamer = false;
                for (int i = 0; i < count; i++) {
                    SeatView2 seatView = seatAdapter.findView(i);
                    if (seatView != null) {

                        Seat data = seatView.getData();
                        if (data != null && !data.isNoUser() && canSelectGamer(ValueOf.toLong(data.getUser().getId()), type)) {
                            View nick = seatView.getNick();
                            TextView tvCardCount = seatView.getTvCardCount();
                            ImageView rippleLayout = seatView.getRippleLayout();
                            rippleLayout.setTag(Long.valueOf(data.getGuest()));
                            HighLightParams highLightParams = new HighLightParams.Builder().build();
                            HighLightParams.Builder rippleBuilder = new HighLightParams.Builder();
                            rippleBuilder.addComponent(new ComponentOption(R.layout.game_cat_guide_arrow, 80));
                            rippleBuilder.setOnClickListener(v -> onGuideArrowClick(rippleLayout, v));
                            HighLightParams rippleHLParams = rippleBuilder.build();
                            builder.addHighLight(tvCardCount, HighLight.Shape.RECTANGLE, highLightParams);
                            builder.addRoundHighLight(rippleLayout, HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dip2px(20.0F), 0, rippleHLParams);
                            builder.addHighLight(nick, HighLight.Shape.RECTANGLE, highLightParams);
                            isHaveGamer = true;
                        }
                    }
                }

                // Only type 13 is skipped when no seat can be selected; other types still show a
                // guide with no highlights.
                if (!isHaveGamer && type == 13) {
                    return;
                }

                GuideBuilder guideBuilder = GuideManager.with(this);
                guideBuilder.setLayoutName("cat_card_select_gamer_layout");
                guideBuilder.addOptions(builder);
                guideBuilder.setCancelable(true);
                guideController = guideBuilder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A dead player is never selectable, types 11 to 13 exclude the local player, and a known
     * player with 0 cards is excluded for types 11 and 13. For example, type 12 with a 0-card
     * opponent returns true.
     */
    public boolean canSelectGamer(long userId, int type) {

        if (GameStateManager.getInstance().getGamerStateOf(userId) == BombCatGamerState.Die) {
            return false;
        }

        if (UserSession.getSelfId() == userId && (type == 11 || type == 12 || type == 13)) {
            return false;
        }

        CatGamer otherGamer = GameStateManager.getInstance().getGamer(userId);

        if (otherGamer != null && otherGamer.getCardNum() == 0 && type == 11) {
            return false;
        }

        return otherGamer == null || otherGamer.getCardNum() != 0 || type != 13;
    }

    /**
     * The countdown is cancelled before the guide closes so its onFinish does not call this again
     * later; failures from the guide library are printed and ignored.
     */
    public void dismissGuide() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        try {
            if (guideController != null) {
                guideController.dismiss();
                guideController.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the description per card type and starts a 5 second countdown ticking every second; the
     * guide closes when the countdown finishes.
     */
    private void setupSelectGuide(int type, View view, GuideController controller) {

        TextView tvDesc = view.findViewById(R.id.gamer_select_desc);
        TextView tvAutoText = view.findViewById(R.id.gamer_select_auto);

        if (type == 9) {
            if (tvDesc != null) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText("选择一名玩家 回合+1");
            }
        } else if (type == 10) {
            if (tvDesc != null) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText("选择一名玩家 回合+2");
            }
        } else if (type == 11) {
            if (tvDesc != null) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText("选择一名玩家 给你一张手牌");
            }
        } else if (type == 12) {
            if (tvDesc != null) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText("选择一名玩家 与你交换手牌");
            }
        } else if (type == 13) {
            if (tvDesc != null) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText("选择一名玩家 查看其手牌");
            }
        }

        countDownTimer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvAutoText != null) {
                    // Integer division truncates, so 4999 ms remaining shows 4.
                    tvAutoText.setText("" + (millisUntilFinished / 1000) + "s后将会随机选择一人");
                }
            }

            @Override
            public void onFinish() {
                dismissGuide();
            }
        }.start();
    }

    /**
     * Highlights only the target seat's card count, ripple and nick; unlike the select guide, no
     * arrow or click handler is added.
     */
    public final void showPerspectiveGuide(List<CatCard> cards, int fromGuest, int toGuest) {
        try {
            if (isAdded()) {
                dismissGuide();
                GuideOptions builder = GuideOptions.create();
                builder.setMaskColor(ColorUtils.parseColor("#B3000000"));
                builder.setTouchable(false);
                builder.setLayoutRes(R.layout.cat_card_perspective_gamer_layout);
                builder.setOnLayoutInflated((view, controller) -> setupPerspectiveGuide(cards, toGuest, view, controller));
                int count = seatAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    SeatView2 seatView = seatAdapter.findView(i);
                    if (seatView != null) {
                        Seat data = seatView.getData();
                        if (data != null && !data.isNoUser()
                                && ValueOf.toLong(data.getUser().getId()) == ValueOf.toLong(Integer.valueOf(toGuest))) {
                            View nick = seatView.getNick();
                            TextView tvCardCount = seatView.getTvCardCount();
                            ImageView rippleLayout = seatView.getRippleLayout();
                            rippleLayout.setTag(Long.valueOf(data.getGuest()));
                            HighLightParams highLightParams = new HighLightParams.Builder().build();
                            builder.addHighLight(tvCardCount, HighLight.Shape.RECTANGLE, highLightParams);
                            builder.addRoundHighLight(rippleLayout, HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dip2px(20.0F), 0, highLightParams);
                            builder.addHighLight(nick, HighLight.Shape.RECTANGLE, highLightParams);
                        }
                    }
                }

                GuideBuilder guideBuilder = GuideManager.with(this);
                guideBuilder.setLayoutName("cat_card_perspective_gamer_layout");
                guideBuilder.addOptions(builder);
                guideBuilder.setCancelable(true);
                guideController = guideBuilder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a paged card list with the revealed cards, centres short lists, shifts the
     * description, shows whose hand it is, and closes after 5 seconds or a tap on the confirm
     * text.
     */
    private void setupPerspectiveGuide(List<CatCard> cards, int toGuest, View view, GuideController controller) {

        RecyclerView recyclerView = view.findViewById(R.id.rv_card_list);
        TextView tvDesc = view.findViewById(R.id.tv_description);
        TextView tvNearKnow = view.findViewById(R.id.tv_near_know);

        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(5, 8);

        BaseQuickAdapter quickAdapter = new BombCatCardListAdapter(getContext(), com.valrodex.android.game.R.layout.bomb_cat_card_item);
        recyclerView.setAdapter(quickAdapter);
        recyclerView.setLayoutManager(layoutManager);
        quickAdapter.replaceData(cards);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();

        // 牌少时水平居中
        if (cards.size() == 1) {
            // For example, with a screen width of 1080 and a dimension of 270, the margin is (1080
            // - 270) >> 1 = 405; two to seven cards use the 45dp width times the count, and eight
            // or more start at 0.
            params.leftMargin = (DeviceUtils.getScreenWidth() - ResUtil.getDimens(R.dimen.lyg_dp_90)) >> 1;
        } else if (cards.size() > 1 && cards.size() < 8) {
            params.leftMargin = (DeviceUtils.getScreenWidth() - ResUtil.getDimens(R.dimen.lyg_dp_45) * cards.size()) >> 1;
        } else {
            params.leftMargin = 0;
        }
        params.width = DeviceUtils.getScreenWidth();
        recyclerView.setLayoutParams(params);

        LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) tvDesc.getLayoutParams();

        if (descParams != null) {

            // More than 8 cards keeps a 16dp gap; otherwise the gap is 16dp minus 40dp, so at
            // density 3 it is 48 - 120 = -72 px and moves the text up.
            if (cards.size() > 8) {
                descParams.topMargin = DensityUtil.dip2px(16.0F);
            } else {
                descParams.topMargin = DensityUtil.dip2px(16.0F) - (
                        (DensityUtil.dip2px(160.0F) - DensityUtil.dip2px(120.0F))
                );
            }

            tvDesc.setLayoutParams(descParams);

        }

        CatPlayer catPlayer = GameStateManager.getInstance().getPlayer(toGuest);
        if (catPlayer != null && catPlayer.getUserName() != null) {
            // The description is set only when the target player and their name are found.
            tvDesc.setText("正在查看" + catPlayer.getUserName() + "的手牌");
        }

        countDownTimer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvNearKnow != null) {
                    tvNearKnow.setText("确定 " + (millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                dismissGuide();
            }
        }.start();

        tvNearKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismissGuide();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Clears any tip dialog and replaces any old result dialog, then shows the result on the top
     * activity instead of this fragment's child manager; its sync listener merges the selected
     * bean and refreshes the hand.
     */
    public final void showGameOverDialog(CatOver catOver) {
        if (tipDialog != null) {
            tipDialog.cancelAndDismiss();
            tipDialog = null;
        }

        CatGameStore.getInstance().useCardType(103);

        if (militaryDialog != null) {
            militaryDialog.dismissAllowingStateLoss();
            militaryDialog = null;
        }

        militaryDialog = CatMilitaryDialog.newInstance(catOver);
        militaryDialog.show(AppManager.getAppManager().topActivity(), militaryDialog.getFragmentTag());

        militaryDialog.setSyncListener(bean -> refreshAfterSelect(bean));
    }

    /**
     * Merges the bean chosen in the result dialog into the stored state and redraws the hand from
     * it.
     */
    private void refreshAfterSelect(CatBean bean) {
        GameStateManager.getInstance().updateBean(bean);
        refreshGamerState(bean);
    }
}
