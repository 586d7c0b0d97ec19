/*
 * Runs the poker game screen inside a chat room. It binds the seat, tool, card and chat views,
 * takes full game states through onPokerUpdate, and turns each seat's action code into view
 * changes, animations and calls on GameProcessManager. Data reaches PokerDataManager first, then
 * flows through updateRoomInfo, refreshRoomState, handleGamerAction and handleGameAction. Each
 * seat's new code is compared with the code last stored for that seat, so each transition is acted
 * on once. User input goes back to the server through PokerEventHelper, from the tools listener,
 * the hosting buttons, the debug buttons and the prompt dialog. initWidgets must run before any
 * update arrives, since its setupLayouts call creates the card view arrays, the card renderer and
 * the state machine that later steps read.
 */
package com.evmebex.chatroom.fragment.chatroom.base.poker;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.android.game.poker.PokerGameResult;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.fragment.chatroom.game.ChatRoom4GameFragment;
import com.evmebex.chatroom.game.GameVoiceHelper;
import com.evmebex.chatroom.game.landlord.GameLogic.GameProcess.GameProcessEnum;
import com.evmebex.chatroom.game.landlord.views.PokerLeftSeatView;
import com.evmebex.chatroom.game.landlord.views.PokerOwnerSeatView;
import com.evmebex.chatroom.game.landlord.views.PokerRightSeatView;
import com.evmebex.chatroom.game.landlord.views.PokerToolsView;
import com.evmebex.chatroom.game.popup.GameInputWindow;
import com.evmebex.chatroom.game.popup.GamePanelWindow;
import com.evmebex.chatroom.game.stare.views.ExtendGameView;
import com.evmebex.chatroom.widgets.SeatsLayoutCoverAnim4Poker;
import com.valrodex.android.game.cards.bean.ChatRoomRoomIDBean;
import com.valrodex.android.game.cards.bean.GameDanmuBean;
import com.valrodex.android.game.cards.views.GameMoreToolsView;
import com.valrodex.android.game.danmu.PokerDanmuView;
import com.valrodex.android.game.input.GameFloatingInputKeyboard;
import com.valrodex.android.game.poker.dialog.PokerGamePromptDialogFragment;
import com.valrodex.android.game.poker.dialog.PokerRoomInfoWindow;
import com.valrodex.android.game.stare.dialog.StareExtendGameDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.game.GameSocketManager;
import core.common.chatroom.game.landlord.logic.config.CardDimens;
import core.common.chatroom.game.landlord.logic.process.GameProcessManager;
import core.common.chatroom.game.landlord.seat.SeatListener;
import core.common.chatroom.game.landlord.ui.layout.CardLayoutHelper;
import core.common.chatroom.game.landlord.ui.layout.UnderCardRenderer;
import core.common.chatroom.game.landlord.ui.touch.CardTouchHandler;
import core.common.chatroom.mvp.room.chat.ChatPresenter;
import core.common.chatroom.mvp.room.poker.presenter.PokerPresenter;
import core.common.chatroom.mvp.room.poker.presenter.PokerPresenterImpl;
import core.common.chatroom.mvp.room.poker.presenter.PokerView;
import core.common.chatroom.room.RoomHelper;
import app.module.chatroom.launcher.ChatRoomLauncher;
import core.shared.im.connection.IMConnectionManager;
import app.common.image.loader.ImageLoader;
import app.common.image.loader.ImageRequest;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.service.AppManager2;
import app.core.service.CallService;
import app.core.user.UserSession;
import core.game.poker.module.AnimPlayer;
import core.game.poker.module.anim.listener.AnimListener;
import core.game.poker.module.manager.PokerDataManager;
import core.game.poker.module.manager.PokerEventHelper;
import app.shared.audio.SoundPlayer;
import core.game.poker.module.net.callback.PokerCallback;
import core.game.poker.module.net.callback.PokerListener;
import core.game.poker.module.net.dispatch.PokerDispatcher;
import core.game.poker.module.net.socket.PokerSocket;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

// 继承主游戏界面基类
public class ChatRoom4PokerFragment extends ChatRoom4GameFragment<PokerPresenter> implements PokerView<PokerPresenter>, RoomHelper.GameListener, PokerListener, GamePanelWindow.GamePanelListener {

    // 更多工具按钮（语音、麦克风、音乐）
    public ImageView moreVoiceView, moreMicView, moreMusicView;
    /**
     * Scoreboard views filled by updateRoomInfo from the room: base score, the multiple cap
     * (replaced by a fixed label when the maximum multiple is 0) and the scene count shown as
     * current/max.
     */
    public TextView bottomPointsView, cappedView, gameInningsView;
    /**
     * Seat views follow PokerDataManager seat indexes: 0 is ownerSeatView, 1 is rightSeatView and
     * 2 is leftSeatView. onSpeakingUsers, updateSeatsView and handleGameAction all use this same
     * mapping.
     */
    public PokerLeftSeatView leftSeatView;
    public PokerRightSeatView rightSeatView;
    public PokerOwnerSeatView ownerSeatView;
    /**
     * The tools panel may be missing from the layout, so initWidgets, the seat listener and the
     * play callbacks check it for null before use.
     */
    public PokerToolsView toolsView;          // 游戏操作面板
    /**
     * The cover animation layout is attached to the three seat views only when all four views were
     * found.
     */
    public SeatsLayoutCoverAnim4Poker seatsAnimLayout;
    /**
     * All four buttons use this fragment as their click listener, and onViewClick routes them by
     * view id.
     */
    public ImageButton closeButton, roomInfoButton, hostingButton, moreButton;
    public LinearLayout underCardLayout;       // 底牌展示区
    public TextView pokerRatioView;            // 当前倍率显示
    public ImageView gameStartView;            // 游戏开始图标
    public RelativeLayout rootView;
    public ImageView promptTipView;
    public ImageView noHostingView;
    public ImageView liujuView;
    /**
     * Its commit callback opens the extend-game dialog, and onPokerUpdate feeds it the room's
     * extend data whenever that data is present.
     */
    public ExtendGameView extendGameView;
    public ImageButton chatButton;
    public TextView pointsText, inningsText, pokerCappedText;
    /**
     * The first three debug views trigger server debug commands in onViewClick, and imStatusView
     * shows the IM link state. They are made visible only in debuggable builds.
     */
    public TextView debugText, debugText1, debugText2, imStatusView;
    public EditText chatInput;
    public PokerDanmuView danmuView;
    /**
     * Created in initWidgets with this fragment as listener. It receives forwarded chat messages,
     * shortcut phrases from onPhrasesLoaded, and the text typed in GameInputWindow.
     */
    public GamePanelWindow gamePanel;

    // 为 true 时销毁界面会执行退出清理
    public boolean exitEnabled = true;
    /**
     * Set from seat 0's status in refreshRoomState, from the seat listener's onHostingChanged, and
     * flipped locally in onViewClick without waiting for the server. setHostingState keeps the
     * hosting button and overlay in step with it.
     */
    public boolean isHosting;        // 当前是否处于托管状态

    // 牌局几何参数
    public int cardSpacing;         // 自己手牌展示时的间距（每张牌之间的水平距离）
    /**
     * Both spacings are converted from dip once in initPresenterState. The hand and play-card
     * layout loops add one of them per card to their running margin.
     */
    public int cardOverlap;         // 出牌区每张牌之间的水平间距
    /**
     * Used both as the touch listener of every hand card and as the target of CardClickListener.
     * bindCard draws a card face from point and pattern. Selection is later read back from each
     * card's bottomMargin, which is why the tools listener compares margins.
     */
    public CardTouchHandler cardRenderer;           // 牌渲染+拖拽引擎

    // 游戏流程控制
    public GameProcessManager gameProcess;   // 游戏流程状态机
    /**
     * At most one prompt is kept: showPromptDialog dismisses the previous one before it creates
     * the next.
     */
    public PokerGamePromptDialogFragment promptDialog;

    /**
     * The game layout and the loading layout are toggled opposite each other: loading is shown on
     * a live join until a room status of 1 arrives, while a snapshot join shows the game at once.
     */
    public RelativeLayout landlordLayout;  // 斗地主游戏界面
    public LinearLayout loadingLayout;     // 加载界面

    public RelativeLayout gameLayout;      // 游戏牌区（存放各种牌）
    // Web P 加载动画
    public ImageView loadingImage2;

    // 地主动画的起点位置
    public int[] seatPositions = new int[]{DeviceUtils.getScreenHeight() / 2 - ResUtil.getDimens(R.dimen.lyg_dp_50) / 2, ResUtil.getDimens(R.dimen.lyg_dp_50)};
    // 牌视图数组
    public RelativeLayout[] handCardLayouts = new RelativeLayout[20];  // 手牌布局
    /**
     * Every card array except leftMarkViews has 20 slots, created once by createCardViews and
     * reused afterwards. The layout loops index them directly by list position, so a server list
     * must not hold more than 20 entries.
     */
    public ImageView[] ownerPlayCards = new ImageView[20];             // 自己出牌区
    public ImageView[] ownerExtraCards = new ImageView[20];            // 额外出牌视图
    public ImageView[] leftPlayCards = new ImageView[20];              // 左侧出牌区
    public ImageView[] rightPlayCards = new ImageView[20];             // 右侧出牌区
    public ImageView[] ownerMarkViews = new ImageView[20];
    public ImageView[] rightMarkViews = new ImageView[20];
    /**
     * Despite its name, this array holds one play mark per seat. Each clear*PlayCards method
     * removes only its own seat's mark.
     */
    public ImageView[] leftMarkViews = new ImageView[3];               // 各座位出牌标记（0=自己, 1=右侧, 2=左侧）
    public ImageView[] shadowViews = new ImageView[20];                // 手牌阴影

    // 本局是否已结束
    public boolean gameEnding = false;
    // onOpenDeal 时提交的值，为 -1 时不再提交
    public int pendingState = 1;

    /**
     * Set to true when onRoomInfo takes the snapshot path. While it is set, handleGameAction
     * rebuilds every seat's cards from the action data, and it is cleared only after the left seat
     * has been restored, so the rebuild repeats on each update until a left-seat action gamer is
     * present.
     */
    public boolean snapshotMode;
    /**
     * Invoked from onViewClick for the music, mic, voice and more buttons.
     */
    public GameMoreToolsView.GameMoreViewListener moreToolsListener = new GameMoreToolsView.GameMoreViewListener() {
        // Called when the voice helper dialog reports back. It replays the background track and
        // refreshes the tool icons.
        private void restartMusic() {
            playBackgroundMusic("doudizhu_music", "/assets/doudizhu.aac");
            updateMoreToolsState();
        }

        @Override
        public void onMusic() {
            // Shows the voice helper dialog, registers restartMusic for its callback, and starts
            // the background track right away without waiting for the dialog.
            GameVoiceHelper gameVoiceHelper = GameVoiceHelper.newInstance(2);
            gameVoiceHelper.show(getChildFragmentManager(), "GameVoiceHelper");
            gameVoiceHelper.setListener(() -> restartMusic());
            playBackgroundMusic("doudizhu_music", "/assets/doudizhu.aac");
        }

        @Override
        public void onMic() {
            // Spectators have no gamer entry, so for them the mic tap does nothing. For a player,
            // the current mic flag and its inverse are passed, and the inverse becomes the
            // requested state.
            PokerBean.Gamers gamers = PokerDataManager.getInstance().getGamer(UserSession.getUid());
            if (gamers != null)
                toggleMicrophone(gamers.getMicrophone(), !gamers.getMicrophone());
        }

        @Override
        public void onVoice() {
            toggleVoiceVolume();
            updateMoreToolsState();
        }

        @Override
        public void onExit() {
            // Picks the exit prompt state: 2 once the round has ended, 9 in game mode 2, and 1
            // otherwise. showPromptDialog maps each state to its confirm action.
            if (gameEnding) {
                showPromptDialog(2);
            } else if (PokerDataManager.getInstance().getGameMode() == 2) {
                showPromptDialog(9);
            } else {
                showPromptDialog(1);
            }
        }

        @Override
        public void onNoMore() {

        }
    };

    public final void updateMoreToolsState() {
    }

    @Override
    public boolean onExitRequest(boolean force) {
        return super.onExitRequest(force);
    }

    @Override
    public boolean isVoiceEnabled() {
        // Only users with a gamer entry, meaning seated players, count as voice-enabled.
        // toggleMicrophone checks this again after permission is granted.
        return PokerDataManager.getInstance().getGamer(UserSession.getUid()) != null;
    }

    @Override
    public void notifyMicPermission(boolean availableMic, Function1<Boolean, Boolean> callback) {
        // Sends speak status 1 when the mic should be available and 2 otherwise. The callback gets
        // true on success and false on error. The mic icon changes only when the callback returns
        // true, so a refused toggle leaves the old icon.
        PokerEventHelper.getInstance().setSpeakStatus(availableMic ? 1 : 2, new PokerCallback() {
            @Override
            public void onSuccess(PokerBean object) {
                if (callback != null) {
                    boolean result = callback.invoke(true);
                    if (result) {
                        if (moreMicView != null) {
                            moreMicView.setImageResource(availableMic ? R.drawable.poker_ic_mic_open : R.drawable.poker_ic_mic_close);
                        }
                    }
                }
            }

            @Override
            public void onError(long code, String msg) {
                if (callback != null) {
                    boolean result = callback.invoke(false);
                }
            }
        });
    }

    @Override
    public void onSpeakingUsers(List<String> uids) {
        super.onSpeakingUsers(uids);

        // All three speaking indicators are cleared first, so seats whose users stopped talking
        // are turned off. A null list therefore simply clears them all.
        ownerSeatView.updateSeatViewSpeaking(false);
        rightSeatView.updateSeatViewSpeaking(false);
        leftSeatView.updateSeatViewSpeaking(false);

        if (uids == null) {
            return;
        }

        for (int i = 0; i < uids.size(); i++) {

            String uid = uids.get(i);

            // Uids arrive as strings and are parsed as long. Any seat index other than 0, 1 or 2
            // matches no case and is ignored.
            int index = PokerDataManager.getInstance().getSeatIndex(Long.parseLong(uid));

            switch (index) {

                case 0:
                    ownerSeatView.updateSeatViewSpeaking(true);
                    break;
                case 1:
                    rightSeatView.updateSeatViewSpeaking(true);
                    break;
                case 2:
                    leftSeatView.updateSeatViewSpeaking(true);
                    break;
            }
        }
    }

    @Override
    public void onJoinRoomResult(boolean success, Throwable throwable) {
        // A failed join runs the exit hook and closes the screen at once.
        super.onJoinRoomResult(success, throwable);
        if (!success) {
            onBeforeExit();
            finish();
        }
    }

    @Override
    public boolean isSeatsEmpty() {
        // Seats count as empty until room info has been loaded.
        return getChatRoomInfo() == null;
    }

    public PokerLeftSeatView getLeftSeatView() {
        return leftSeatView;
    }

    public PokerRightSeatView getRightSeatView() {
        return rightSeatView;
    }

    public PokerToolsView getToolsViewInstance() {
        return toolsView;
    }

    /**
     * Forwards a tap to cardRenderer to toggle that card, then reports the click to the analytics
     * click tracker.
     */
    public class CardClickListener implements View.OnClickListener { // 牌点击事件监听器

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            cardRenderer.onCardClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @Override
    public PokerPresenter createPresenter() {
        // The presenter holds this fragment as its view and is also used as the ChatPresenter in
        // onSendMessage.
        return new PokerPresenterImpl(this);
    }


    @Override
    public void initWidgets() {
        // Runs after the base class, so the views it looks up belong to the poker layout.
        super.initWidgets();
        loadingLayout = findViewById(R.id.ll_poker_loading);
        landlordLayout = findViewById(R.id.rl_landlord);
        gameLayout = findViewById(R.id.rl_game);

        chatButton = findViewById(R.id.iBtn_chat);
        pointsText = findViewById(R.id.tv_points);
        inningsText = findViewById(R.id.tv_innings);
        pokerCappedText = findViewById(R.id.tv_poker_capped);

        rootView = findViewById(R.id.root_view);
        loadingImage2 = findViewById(R.id.iv_loading);
        debugText = findViewById(R.id.tv_text);
        debugText1 = findViewById(R.id.tv_text_1);
        debugText2 = findViewById(R.id.tv_text_2);
        imStatusView = findViewById(R.id.tv_text_3);
        // The IM status label is optional in the layout and is shown only in debuggable builds.
        // onImDisconnected and onImReconnected update its text later.
        if (imStatusView != null) {

            if (AppUtils.isDebugable()) {
                imStatusView.setVisibility(View.VISIBLE);
                imStatusView.setText(IMConnectionManager.isConnected() ? "IM连接成功" : "IM已经断连");

            }
        }
        chatInput = findViewById(R.id.ed_text);
        danmuView = findViewById(R.id.danmu_view);

        RelativeLayout layout = findViewById(R.id.rl_top);
        bottomPointsView = findViewById(R.id.tv_bottom_points);
        cappedView = findViewById(R.id.tv_capped);
        gameInningsView = findViewById(R.id.tv_game_innings);


        // These three icons have no direct handlers: onViewClick sends their ids on to
        // moreToolsListener.
        moreVoiceView = (ImageView) findViewById(R.id.game_more_voice);
        moreVoiceView.setOnClickListener(this);
        moreMicView = (ImageView) findViewById(R.id.game_more_mic);
        moreMicView.setOnClickListener(this);
        moreMusicView = (ImageView) findViewById(R.id.game_more_music);
        moreMusicView.setOnClickListener(this);

        promptTipView = findViewById(R.id.iBtn_prompt_tip);
        liujuView = findViewById(R.id.iBtn_liuju);
        noHostingView = findViewById(R.id.iBtn_no_hosting);
        // The no-hosting overlay shares its branch in onViewClick with the hosting button, so
        // tapping it toggles hosting too.
        noHostingView.setOnClickListener(this);

        leftSeatView = findViewById(R.id.poker_left_seatview);
        rightSeatView = findViewById(R.id.poker_right_seatview);
        ownerSeatView = findViewById(R.id.poker_owner_seatview);
        // Only the owner seat gets seatListener, so game over, action, hosting, tip and draw
        // events come through that seat view.
        ownerSeatView.setiPokerSeatListener(seatListener);

        toolsView = findViewById(R.id.poker_tools_view);
        if (toolsView != null)
            toolsView.setOnPokerToolsListener(pokerToolsListener);

        seatsAnimLayout = findViewById(R.id.poker_anim_layout);
        if (leftSeatView != null && rightSeatView != null && ownerSeatView != null && seatsAnimLayout != null) {
            seatsAnimLayout.attach(leftSeatView, rightSeatView, ownerSeatView);
        }

        closeButton = findViewById(R.id.iBtn_close);
        roomInfoButton = findViewById(R.id.iBtn_room_info);
        hostingButton = findViewById(R.id.iBtn_hosting);
        moreButton = findViewById(R.id.iBtn_more);
        underCardLayout = findViewById(R.id.ll_underCard);
        pokerRatioView = findViewById(R.id.tv_poker_ratio);

        RelativeLayout bottomLayout = findViewById(R.id.rl_bottom);
        gameStartView = findViewById(R.id.iv_game_start);

        // Must run after gameLayout and underCardLayout are found, because resetRoomState calls
        // clearCards, which touches both. Its null checks cover the card arrays, which are still
        // empty at that point.
        setupLayouts();

        // The panel exists before the dispatcher registration, because incoming messages may be
        // forwarded to it.
        gamePanel = new GamePanelWindow(getContext());
        gamePanel.setListener(this);
        // Registers this fragment with the dispatcher so game events reach its PokerListener
        // methods. setupLayouts has already built the renderer, the state machine and the card
        // views that those callbacks use.
        PokerDispatcher.getInstance().register(this);

        chatButton.setOnClickListener(this);
        debugText.setOnClickListener(this);
        debugText1.setOnClickListener(this);
        debugText2.setOnClickListener(this);
        roomInfoButton.setOnClickListener(this);
        hostingButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // 根据环境决定是否显示调试按钮组
        if (AppUtils.isDebugable()) {
            debugText.setVisibility(View.VISIBLE);
            debugText1.setVisibility(View.VISIBLE);
            debugText2.setVisibility(View.VISIBLE);
            chatInput.setVisibility(View.VISIBLE);
        } else {
            debugText.setVisibility(View.GONE);
            debugText1.setVisibility(View.GONE);
            debugText2.setVisibility(View.GONE);
            chatInput.setVisibility(View.GONE);
        }
        extendGameView = findViewById(R.id.egv_game_view);
        extendGameView.setOnCommitCallbackListener(this::showExtendGameDialog);

        updateMoreToolsState();
    }

    private void showExtendGameDialog() {
        // The chosen count is sent with extendGame, and no callback is given. The dialog is
        // dismissed allowing state loss, so a selection still closes it after the host state was
        // saved.
        StareExtendGameDialogFragment dialog = StareExtendGameDialogFragment.newInstance();
        dialog.show(getChildFragmentManager(), "stareExtendDialog");
        dialog.setOnOptionSelectedListener(count -> {
            dialog.dismissAllowingStateLoss();
            PokerEventHelper.getInstance().extendGame(count, null);
        });
    }

    /**
     * Posted 25 seconds after a live join. If no onPokerUpdate has marked the data loaded by then,
     * prompt state 3 is shown, and its confirm simply closes the screen.
     */
    private void checkLoadTimeout() {
        if (!PokerDataManager.getInstance().isLoaded()) {
            showPromptDialog(3);
        }
    }

    /**
     * Kept as one field so that onDestroy removes exactly the Runnable that was posted. A new
     * method reference would not match the pending callback.
     */
    private final Runnable loadTimeoutCheck = this::checkLoadTimeout;

    /**
     * Each action first needs the state machine and cardsDealt. Selection is read from each hand
     * card's bottomMargin: the raised margin means selected and the normal margin means
     * unselected.
     */
    public PokerToolsView.PokerToolsListener pokerToolsListener = new PokerToolsView.PokerToolsListener() {
        @Override
        public void onNoOut() {
            if (gameProcess == null || gameProcess.playerProcess == null) {
                return;
            }

            // Deselects the first N hand layouts, where N is the size of the owner's current card
            // list.
            if (gameProcess.playerProcess.cardsDealt) {

                PokerBean.Gamers gamers = PokerDataManager.getInstance().getSeatGamer(0);
                if (gamers != null) {
                    PokerBean.Action.Gamers playGamers = PokerDataManager.getInstance().getActionGamer(gamers.getUid());

                    if (playGamers == null) {
                        return;
                    }

                    PokerBean.Action.Gamers.Poker pokers = playGamers.getPoker();
                    if (pokers != null) {
                        List<PokerBean.Action.Gamers.Poker.ListDTO> listDTOS = pokers.getList();
                        if (listDTOS != null) {
                            for (int i = 0; i < listDTOS.size(); i++) {
                                cardRenderer.setCardSelected(handCardLayouts[i], false);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onPrompt() {
            // For each hand card, the card is raised when the server's tip list contains its id
            // and lowered otherwise. The margin checks toggle only cards that are in the opposite
            // state. Example: for ids [3,7,9] and tips [7], card 1 is raised if it sits at the
            // normal margin, and cards 0 and 2 are lowered only if they were raised.
            if (gameProcess == null || gameProcess.playerProcess == null) {
                return;
            }
            if (gameProcess.playerProcess.cardsDealt) {
                PokerBean.Gamers gamers = PokerDataManager.getInstance().getSeatGamer(0);
                if (gamers != null) {
                    PokerBean.Action.Gamers playGamers = PokerDataManager.getInstance().getActionGamer(gamers.getUid());

                    if (playGamers == null) {
                        return;
                    }

                    PokerBean.Action.Gamers.Poker pokers = playGamers.getPoker();
                    PokerBean.Action.Gamers.Play playResult = playGamers.getPlay();
                    if (pokers != null) {
                        List<PokerBean.Action.Gamers.Poker.ListDTO> listDTOS = pokers.getList();
                        if (listDTOS != null) {
                            for (int i = 0; i < listDTOS.size(); i++) {
                                if (playResult != null) {
                                    List<PokerBean.Action.Gamers.Play.Tips> tips = playResult.getTips();
                                    boolean enabled = false;
                                    if (tips != null) {
                                        for (int j = 0; j < tips.size(); j++) {
                                            // Ids are compared with == on the getters' return
                                            // values, so this relies on them being primitive ints.
                                            if (tips.get(j).getId() == listDTOS.get(i).getId()) {
                                                enabled = true;
                                                break;
                                            }
                                        }
                                    }
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handCardLayouts[i]
                                            .getLayoutParams();
                                    if (enabled) {
                                        // setCardSelected toggles the card, so calling it only at
                                        // the opposite margin avoids flipping an already correct
                                        // card.
                                        if (params.bottomMargin == DensityUtil.dip2px(CardDimens.CARD_NORMAL_MARGIN)) {
                                            cardRenderer.setCardSelected(handCardLayouts[i], true);
                                        }
                                    } else {
                                        if (params.bottomMargin == DensityUtil.dip2px(CardDimens.CARD_RAISED_MARGIN)) {
                                            cardRenderer.setCardSelected(handCardLayouts[i], false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onOut() {

            // Builds the ids of raised cards in hand order and sends them as one play. Layout
            // params come from the cards having been added to gameLayout.
            if (gameProcess == null || gameProcess.cardProcess == null || gameProcess.playerProcess == null)
                return;

            if (handCardLayouts == null || handCardLayouts.length == 0) return;

            List<Integer> listedIds = new ArrayList<>();
            if (gameProcess.playerProcess.cardsDealt) {
                PokerBean.Gamers gamers = PokerDataManager.getInstance().getSeatGamer(0);
                if (gamers != null) {
                    PokerBean.Action.Gamers playGamers = PokerDataManager.getInstance().getActionGamer(gamers.getUid());

                    if (playGamers != null) {
                        PokerBean.Action.Gamers.Poker pokers = playGamers.getPoker();
                        if (pokers != null) {
                            List<PokerBean.Action.Gamers.Poker.ListDTO> listDTOS = pokers.getList();
                            if (listDTOS != null) {
                                for (int i = 0; i < listDTOS.size(); i++) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handCardLayouts[i]
                                            .getLayoutParams();
                                    if (params != null) {
                                        if (params.bottomMargin == DensityUtil.dip2px(CardDimens.CARD_RAISED_MARGIN)) {
                                            PokerBean.Action.Gamers.Poker.ListDTO dto = listDTOS.get(i);
                                            if (dto != null) {
                                                listedIds.add(dto.getId());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // An empty selection shows a toast and sends nothing.
            if (listedIds.size() == 0) {
                ToastUtil.showToast("请选择要出的牌");
                return;
            }
            // A successful play closes the tools panel. On error, only code 102003 shows the
            // server's reason, and other errors stay silent.
            PokerEventHelper.getInstance().playCards(listedIds, new PokerCallback() {
                @Override
                public void onSuccess(PokerBean o) {
                    if (toolsView != null) {
                        toolsView.closeToolsView();
                    }
                }

                @Override
                public void onError(long code, String reason) {
                    if (code == 102003) {
                        ToastUtil.showToast(reason);
                    }
                }
            });
        }

        @Override
        public void onOpenDeal() {
            // Sends pendingState as the called score. Any seat reporting code 3001 sets it to -1,
            // after which this action sends nothing.
            if (pendingState == -1) return;
            PokerEventHelper.getInstance().callScore(pendingState, new PokerCallback() {
                @Override
                public void onSuccess(PokerBean object) {
                    if (toolsView != null) {
                        toolsView.closeToolsView();
                    }
                }

                @Override
                public void onError(long code, String reason) {

                }
            });
        }
    };

    /**
     * Registered only on the owner seat view in initWidgets.
     */
    public SeatListener seatListener = new SeatListener() {
        @Override
        public void onGameOver(PokerBean.Action.Gamers gamers) {
            // Marking the landlord animation as pending lets the next full seat refresh play the
            // hat animation once. gameEnding makes onExit choose prompt state 2 until the next
            // onPokerUpdate clears it.
            PokerDataManager.getInstance().setRoundStarted(false);
            PokerDataManager.getInstance().setLandlordAnimPending(true);
            gameProcess.process = GameProcessEnum.End_GAME_PROCESS;
            gameProcess.run();
            gameEnding = true;
            if (toolsView != null) {
                toolsView.nextAction(gamers);
            }
        }

        @Override
        public void onActionUpdate(PokerBean.Action.Gamers gamers) {
            if (toolsView != null) {
                toolsView.updateToolsAction(isHosting, gamers);
            }
        }

        @Override
        public void onHostingChanged(boolean isHosting) {
            // The outer field is set both here and in setHostingState. The tools panel is then
            // refreshed with the user's own action gamer, if one exists.
            ChatRoom4PokerFragment.this.isHosting = isHosting;
            setHostingState(isHosting);

            if (toolsView != null) {
                PokerBean.Action.Gamers gamers = PokerDataManager.getInstance().getActionGamer(UserSession.getUid());
                if (gamers != null)
                    toolsView.updateToolsAction(ChatRoom4PokerFragment.this.isHosting, gamers);
            }
        }

        @Override
        public void onActionTipChanged(int promptId) {
            // A promptId of 0 hides the tip. Any other value is used as a drawable resource id.
            if (promptId == 0) {
                if (promptTipView != null) {
                    promptTipView.setVisibility(View.GONE);
                }
            } else {
                if (promptTipView != null) {
                    promptTipView.setImageResource(promptId);
                    promptTipView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onTipChanged(int promptId) {
            // Behaves the same as onActionTipChanged, and both share promptTipView.
            if (promptId == 0) {
                if (promptTipView != null) {
                    promptTipView.setVisibility(View.GONE);
                }
            } else {
                if (promptTipView != null) {
                    promptTipView.setImageResource(promptId);
                    promptTipView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onDrawGame() {
            // The draw indicator stays visible until the owner's code 1000 or 1001 hides it again
            // in handleGameAction.
            if (liujuView != null) {
                liujuView.setVisibility(View.VISIBLE);
            }
        }
    };


    // 更新记分牌（底分、局数、封顶倍数）
    @SuppressLint("SetTextI18n")
    public final void updateScoreBoard(PokerBean result) {
        // Fed by the loadGameInfo callback in onRoomInfo. It fills a different set of views from
        // updateRoomInfo. A multiple of 0 shows the uncapped label, and 3 shows "3" with the
        // multiple suffix.
        if (result == null || result.getGame() == null) return;

        int points = result.getGame().getScore();
        int innings = result.getGame().getScene();
        int currentRatio = result.getGame().getMultiple();

        LogUtils.e("======", innings + "===" + points + "===" + currentRatio);
        pointsText.setText(points + "分");
        inningsText.setText(innings + "局");
        // 封顶标签显示

        if (currentRatio == 0) {
            pokerCappedText.setText("不封顶");
        } else {
            pokerCappedText.setText(currentRatio + "倍");
        }
    }

    /**
     * Requires the room to be non-null for handleRoomStatus. onPokerUpdate calls this only when
     * both the room and the gamers are present.
     */
    public final void refreshRoomState(PokerBean pokerResultBean) {
        if (pokerResultBean == null || pokerResultBean.getGamers() == null)
            return;

        PokerBean.Gamers gamers = PokerDataManager.getInstance().getSeatGamer(0);
        // 自己处于托管状态（服务器下发的状态码 8）
        isHosting = gamers != null && gamers.getStatus() == 8;
        setHostingState(isHosting);
        PokerBean.Room room = pokerResultBean.getRoom();
        // 处理房间状态
        handleRoomStatus(room);
        // 更新三个座位视图（自己/右家/左家）
        updateSeatsView(pokerResultBean, 1);
    }

    // 托管状态切换：更新托管按钮和取消托管提示
    public final void setHostingState(boolean isHosting) {
        // The overlay image is reset here because owner code 5002 in handleGameAction may have
        // swapped it to the no-afford image.
        this.isHosting = isHosting;

        if (hostingButton != null) {
            // 托管中 → 显示"取消托管"图标；未托管 → 显示"开始托管"图标
            hostingButton.setBackgroundResource(isHosting ? R.drawable.poker_ic_unhosting : R.drawable.poker_ic_hosting);
        }

        if (noHostingView != null) {
            noHostingView.setImageResource(R.drawable.poker_ibtn_no_hosting);
            noHostingView.setVisibility(isHosting ? View.VISIBLE : View.GONE);
        }
    }

    // 更新各座位对应的 SeatView（头像、状态、牌数等）
    public final void updateSeatsView(PokerBean pokerResultBean, int event) {
        // Event 1 refreshes every seat from its Gamers entry. Any other event touches only seats
        // whose action code differs from the stored code, then plays the card effect.
        // handleGameAction calls this before it stores the new codes, so the comparison still sees
        // the previous code.
        int status;                     // 房间状态，无房间时为 1
        boolean match = false;          // 是否为匹配/排位模式
        PokerBean.Room room = PokerDataManager.getInstance().getRoom();
        if (room != null) {
            status = room.getStatus();
        } else {
            status = 1;
        }
        // The match flag comes from the incoming bean's room, while status comes from the stored
        // room and defaults to 1 when no room is stored.
        if (pokerResultBean.getRoom() != null)
            match = pokerResultBean.getRoom().getMode() == 2;

        if (ownerSeatView != null) {
            PokerBean.Gamers gamers = PokerDataManager.getInstance().getSeatGamer(0);
            if (gamers != null) {
                if (event == 1) {
                    ownerSeatView.setMatch(match);
                    ownerSeatView.updateSeatView(status, gamers);

                    // The hat animation needs role 2, the pending flag and a room status of 3.
                    // showLandlordAnimation clears the flag, so only the first matching seat plays
                    // it.
                    if (gamers.getRole() == 2) {
                        int[] point = ownerSeatView.getAvatarLocation();
                        if (PokerDataManager.getInstance().isLandlordAnimPending() && pokerResultBean.getRoom().getStatus() == 3) {
                            showLandlordAnimation(point);
                        }
                    }
                } else {
                    PokerBean.Action.Gamers playGamers = PokerDataManager.getInstance().getActionGamer(gamers.getUid());
                    if (playGamers != null) {
                        // Updates the seat and plays the effect only on a code change, so repeated
                        // updates with the same code do not replay animations.
                        if (PokerDataManager.getInstance().getOwnerCode() != playGamers.getCode()) {
                            ownerSeatView.setMatch(match);
                            ownerSeatView.updateSeatAction(status, playGamers);
                            playCardAnimation(0, ownerSeatView.getOutFastLoc(), playGamers);
                        }
                    }
                }
            }

        }

        if (rightSeatView != null) {
            PokerBean.Gamers gamers = PokerDataManager.getInstance().getSeatGamer(1);
            if (gamers != null) {
                if (event == 1) {
                    rightSeatView.setMatch(match);
                    rightSeatView.updateSeatView(status, gamers);
                    if (gamers.getRole() == 2) {
                        int[] point = rightSeatView.getAvatarLocation();
                        if (PokerDataManager.getInstance().isLandlordAnimPending() && pokerResultBean.getRoom().getStatus() == 3) {
                            showLandlordAnimation(point);
                        }
                    }
                } else {
                    PokerBean.Action.Gamers playGamers = PokerDataManager.getInstance().getActionGamer(gamers.getUid());
                    if (playGamers != null) {
                        if (PokerDataManager.getInstance().getRightCode() != playGamers.getCode()) {
                            rightSeatView.setMatch(match);
                            rightSeatView.updateSeatAction(status, playGamers);
                            playCardAnimation(1, rightSeatView.getOutFastLoc(), playGamers);
                        }
                    }

                }
            }


        }
        if (leftSeatView != null) {
            PokerBean.Gamers gamers = PokerDataManager.getInstance().getSeatGamer(2);
            if (gamers != null) {
                if (event == 1) {
                    leftSeatView.setMatch(match);
                    leftSeatView.updateSeatView(status, gamers);
                    if (gamers.getRole() == 2) {
                        int[] point = leftSeatView.getAvatarLocation();
                        if (PokerDataManager.getInstance().isLandlordAnimPending() && pokerResultBean.getRoom().getStatus() == 3) {
                            showLandlordAnimation(point);
                        }
                    }
                } else {
                    PokerBean.Action.Gamers playGamers = PokerDataManager.getInstance().getActionGamer(gamers.getUid());
                    if (playGamers != null) {
                        if (PokerDataManager.getInstance().getLeftCode() != playGamers.getCode()) {
                            leftSeatView.setMatch(match);
                            leftSeatView.updateSeatAction(status, playGamers);
                            playCardAnimation(2, leftSeatView.getOutFastLoc(), playGamers);
                        }
                    }

                }
            }

        }
    }

    // 按牌型播放出牌特效：4=炸弹，11~13=飞机，14=王炸
    public final void playCardAnimation(int seatId, int[] loc, PokerBean.Action.Gamers playGamers) {

        // Every branch reaches delayedPlayAnimation. For kinds 4 and 14 this happens only after
        // the first animation completes, and kinds 11 to 13 share one video.
        if (playGamers == null || playGamers.getPlay() == null) return;

        int kind = playGamers.getPlay().getKind();

        switch (kind) {
            case 4:
                AnimPlayer.getInstance().playBomb(rootView, loc, new AnimListener() {
                    @Override
                    public void onComplete(int poker_flag) {
                        AnimPlayer.getInstance().playVideo(rootView, "Poker_Mp4_Bomb.mp4", 0, 0, null);
                        delayedPlayAnimation(playGamers);
                    }

                    @Override
                    public void onPrepared(boolean success) {

                    }
                });
                break;

            case 11:

            case 12:

            case 13:
                AnimPlayer.getInstance().playVideo(rootView, "Poker_Mp4_Plane.mp4", 0, 0, null);
                delayedPlayAnimation(playGamers);
                break;

            case 14: {
                // The king-bomb effect is drawn by cardProcess from the seat id, unlike the bomb,
                // which uses the seat's out location.
                gameProcess.cardProcess.playKingBomb(seatId, new AnimListener() {
                    @Override
                    public void onComplete(int poker_flag) {
                        AnimPlayer.getInstance().playVideo(rootView, "Poker_Mp4_King_Fried.mp4", 0, 0, null);
                        delayedPlayAnimation(playGamers);
                    }

                    @Override
                    public void onPrepared(boolean success) {

                    }
                });
            }
            break;

            default:
                delayedPlayAnimation(playGamers);
                break;
        }

    }

    public final void delayedPlayAnimation(PokerBean.Action.Gamers oGamers) {
        if (oGamers != null && oGamers.getPlay() != null) {
            // A win value of 3 plays the spring video and then the result animation. Any other
            // positive value plays the result animation alone. Both start after 2000 ms, and a
            // value of 0 or below plays nothing. Example: win=2 gives the result animation two
            // seconds after the card effect.
            if (oGamers.getPlay().getWin() == 3) {
                // 播放春天动画
                UIHandler.get().postDelayed(this::playPokerSpringAnim, 2000);
            } else if (oGamers.getPlay().getWin() > 0) {
                // 播放普通赢/输动画
                UIHandler.get().postDelayed(this::playResultAnimation, 2000);
            }
        }
    }

    public final void showLandlordAnimation(int[] point) {
        // The pending flag is cleared before playing, so further seat checks in the same refresh
        // do not start a second animation.
        PokerDataManager.getInstance().setLandlordAnimPending(false);
        AnimPlayer.getInstance().playWebp(rootView, seatPositions, "POKER_WEBP_2.webp", ResUtil.getDimens(R.dimen.lyg_dp_100), ResUtil.getDimens(R.dimen.lyg_dp_100), new AnimListener() {
            @Override
            public void onComplete(int poker_flag) {
                // After the WebP animation finishes, the hat flies from seatPositions to the seat
                // avatar over 600 ms. The first value of seatPositions is half the screen height
                // minus half of lyg_dp_50.
                AnimPlayer.getInstance().playFly(rootView, seatPositions, point, R.drawable.poker_ic_landlord_hat, 600, ResUtil.getDimens(R.dimen.lyg_dp_100), ResUtil.getDimens(R.dimen.lyg_dp_100), null);
            }

            @Override
            public void onPrepared(boolean success) {

            }
        });
    }

    private void playPokerSpringAnim() {
        AnimPlayer.getInstance().playVideo(rootView, "Poker_Mp4_Spring.mp4", 0, 0, new AnimListener() {
            @Override
            public void onComplete(int poker_flag) {
                playResultAnimation();
            }

            @Override
            public void onPrepared(boolean success) {

            }
        });
    }

    public final void playResultAnimation() {
        // Result media follow the user's own seat: role 2 and role 1 pick different videos. A win
        // of 2 or 3 plays the victory sound and a win of 1 the defeat sound. Any other role or win
        // value plays nothing.
        PokerBean.Gamers gamers = PokerDataManager.getInstance().getSeatGamer(0);

        PokerBean.Action.Gamers playGamers = gamers != null ? PokerDataManager.getInstance().getActionGamer(gamers.getUid()) : null;

        if (gamers == null || playGamers == null) {
            return;
        }

        if (playGamers.getPlay() == null) {
            return;
        }

        if (gamers.getRole() == 2) {
            // 播放地主胜利/失败动画
            if (playGamers.getPlay().getWin() == 2 || playGamers.getPlay().getWin() == 3) {
                // 播放胜利音频
                SoundPlayer.getInstance().play("shengli.aac");
                AnimPlayer.getInstance().playVideo(rootView, "DDZ_mp4_dz_shengli.mp4", 0, 0, null);
            } else if (playGamers.getPlay().getWin() == 1) {
                // 播放失败音频
                SoundPlayer.getInstance().play("shibai.aac");
                AnimPlayer.getInstance().playVideo(rootView, "DDZ_mp4_dz_shibai.mp4", 0, 0, null);
            }
        } else if (gamers.getRole() == 1) {

            // 播放农民胜利/失败动画
            if (playGamers.getPlay().getWin() == 2 || playGamers.getPlay().getWin() == 3) {
                // 播放胜利音频
                SoundPlayer.getInstance().play("shengli.aac");
                AnimPlayer.getInstance().playVideo(rootView, "DDZ_mp4_nm_shengli.mp4", 0, 0, null);
            } else if (playGamers.getPlay().getWin() == 1) {
                // 播放失败音频
                SoundPlayer.getInstance().play("shibai.aac");
                AnimPlayer.getInstance().playVideo(rootView, "DDZ_mp4_nm_shibai.mp4", 0, 0, null);
            }

        }
    }

    // 处理牌局动作：更新座位，快照模式下还原手牌和出牌，再按各座位的状态码推进流程
    public final void handleGameAction(PokerBean bean) {
        // Handles the seats in the order owner, right, left. For each seat it first restores views
        // when in snapshot mode and then acts on a code transition.
        if (bean == null) {
            return;
        }
        if (bean.getAction() != null) {
            // Must run before the setOwnerCode, setRightCode and setLeftCode calls below, because
            // updateSeatsView compares against the previous stored codes.
            updateSeatsView(bean, 2);
            PokerBean.Gamers ownerGamers = PokerDataManager.getInstance().getSeatGamer(0);
            PokerBean.Gamers rightGamers = PokerDataManager.getInstance().getSeatGamer(1);
            PokerBean.Gamers leftGamers = PokerDataManager.getInstance().getSeatGamer(2);
            if (ownerGamers != null) {
                PokerBean.Action.Gamers playGamers = PokerDataManager.getInstance().getActionGamer(ownerGamers.getUid());
                if (playGamers != null) {
                    // The restore releases the state machine, clears every card view and then
                    // rebuilds the owner's hand, overt cards, bottom cards and last play directly
                    // from the action data, skipping the dealing animation.
                    if (snapshotMode) {
                        gameStartView.setVisibility(View.GONE);
                        gameProcess.release();
                        clearCards();
                        PokerBean.Action.Gamers.Poker pokers = playGamers.getPoker();
                        if (pokers != null) {
                            List<PokerBean.Action.Gamers.Poker.ListDTO> listDTOS = pokers.getList();
                            if (listDTOS != null) {
                                // The hand's start x depends on the card count, and each card then
                                // moves right by cardSpacing.
                                int startX = CardLayoutHelper.getHandCardStartX(getContext(), listDTOS.size(), Boolean.TRUE);
                                for (int i = 0; i < listDTOS.size(); i++) {
                                    RelativeLayout.LayoutParams params = CardLayoutHelper.createHandCardParams();
                                    params.leftMargin = startX;
                                    // A view that still has a parent must be detached first,
                                    // because adding it to another ViewGroup would throw
                                    // IllegalStateException.
                                    if (handCardLayouts[i].getParent() != null) {
                                        ((ViewGroup) handCardLayouts[i].getParent()).removeView(handCardLayouts[i]);
                                    }
                                    gameLayout.addView(handCardLayouts[i], params);
                                    if (handCardLayouts[i].getChildCount() > 0) {
                                        handCardLayouts[i].removeAllViews();
                                    }
                                    ImageView view = new ImageView(getContext());
                                    handCardLayouts[i].addView(view);
                                    cardRenderer.bindCard(view, listDTOS.get(i).getPoint(), listDTOS.get(i).getPattern());
                                    startX += cardSpacing;
                                }
                            }
                        }
                        // Marking the cards as dealt enables the tools actions for the restored
                        // hand.
                        gameProcess.playerProcess.cardsDealt = true;
                        if (ownerGamers.isOvert()) {
                            gameProcess.cardProcess.showOwnerOvert();
                        }
                        gameProcess.cardProcess.bindOwner(ownerGamers);
                        PokerBean.Room room = PokerDataManager.getInstance().getRoom();
                        if (room != null) {
                            List<PokerBean.Room.LandownerPokers> landownerPokers = room.getLandowner_pokers();
                            // Bottom cards are shown only when exactly three are present.
                            if (landownerPokers != null && landownerPokers.size() == 3) {
                                UnderCardRenderer.showUnderCards(landownerPokers, underCardLayout);
                            }
                        }
                        PokerBean.Action.Gamers.Play play = playGamers.getPlay();
                        // Fresh ImageViews replace all 20 owner play-card slots after the old ones
                        // were removed from gameLayout. Cards are laid out from the centred start
                        // x in steps of cardOverlap.
                        if (play != null && play.isLast()) {
                            clearOwnerPlayCards();
                            for (int i = 0; i < 20; i++) {
                                ownerPlayCards[i] = new ImageView(getContext());
                                ownerPlayCards[i].setMinimumWidth(DensityUtil.dip2px(48));
                                ownerPlayCards[i].setMinimumHeight(DensityUtil.dip2px(61));
                            }
                            List<PokerBean.Action.Gamers.Play.ListDTO> playList = play.getList();
                            if (playList != null) {
                                int startX = CardLayoutHelper.getPlayCardStartX(getContext(), playList.size());
                                for (int i = 0; i < playList.size(); i++) {
                                    PokerBean.Action.Gamers.Play.ListDTO dto = playList.get(i);
                                    RelativeLayout.LayoutParams params = CardLayoutHelper.createPlayCardParams(0);
                                    params.leftMargin = startX;
                                    gameLayout.addView(ownerPlayCards[i], params);
                                    cardRenderer.bindCard(ownerPlayCards[i], dto.getPoint(), dto.getPattern());
                                    startX += cardOverlap;
                                }
                            }
                        }
                    }
                    // The new code is stored before it is acted on, so a later update with the
                    // same code skips the switch entirely.
                    if (PokerDataManager.getInstance().getOwnerCode() != playGamers.getCode()) {
                        PokerDataManager.getInstance().setOwnerCode(playGamers.getCode());
                        int code = playGamers.getCode();
                        switch (code) {
                            // Codes 1000 and 1001 reset the round and move the state machine to
                            // its prepare step, and they also hide the draw indicator.
                            case 1000:
                            case 1001:
                                PokerDataManager.getInstance().setRoundStarted(false);
                                gameStartView.setVisibility(View.GONE);
                                gameProcess.process = GameProcessEnum.PREPARE_GAME_PROCESS;
                                gameProcess.run();
                                if (liujuView != null) {
                                    liujuView.setVisibility(View.GONE);
                                }
                                break;
                            case 2000:
                                // For the owner, only code 2000 marks the seat ready. The side
                                // seats treat both 1001 and 2000 as ready.
                                gameProcess.playerProcess.onOwnerReady();
                                break;
                            case 3001:
                                // A 3001 from any seat disables further score calls from
                                // onOpenDeal.
                                pendingState = -1;
                                break;
                            case 3007:
                                ToastUtil.showToast("因多次无人叫地主，系统随机产生一个地主");
                                break;
                            case 8001:
                                if (noHostingView.getVisibility() == View.VISIBLE) {
                                    noHostingView.setVisibility(View.GONE);
                                }
                                break;
                            case 4000:
                            case 4001:
                            case 4002:
                            case 4003:
                                // The call-score step is started only while the score is not yet
                                // marked as called, so repeated 400x codes do not restart it.
                                if (!PokerDataManager.getInstance().isScoreCalled()) {
                                    gameProcess.process = GameProcessEnum.CALL_SCORE_PROCESS;
                                    gameProcess.run();
                                }
                                break;
                            case 5001:
                            case 5002:
                            case 5003: {
                                // Replaces cardProcess's hand list with the server's list, makes
                                // sure the call-score step has run, and clears the owner's played
                                // cards. Code 5002 also shows the no-afford overlay if it is
                                // hidden.
                                PokerBean.Action.Gamers.Poker pokers = playGamers.getPoker();
                                if (pokers != null) {
                                    List<PokerBean.Action.Gamers.Poker.ListDTO> listDTOS = pokers.getList();
                                    if (listDTOS != null) {
                                        gameProcess.cardProcess.handCards.clear();
                                        gameProcess.cardProcess.handCards.addAll(listDTOS);
                                    }
                                }
                                if (!PokerDataManager.getInstance().isScoreCalled()) {
                                    gameProcess.process = GameProcessEnum.CALL_SCORE_PROCESS;
                                    gameProcess.run();
                                }
                                clearOwnerPlayCards();
                                if (playGamers.getCode() == 5002 && noHostingView.getVisibility() == View.GONE) {
                                    noHostingView.setVisibility(View.VISIBLE);
                                    noHostingView.setImageResource(R.drawable.poker_ibtn_no_afford);
                                }
                                break;
                            }
                            case 5004: {
                                // Played cards are drawn only when the play is the last one and
                                // the owner's card list exists.
                                PokerBean.Action.Gamers.Play play = playGamers.getPlay();
                                if (play != null && play.isLast()) {
                                    PokerBean.Action.Gamers.Poker pokers = playGamers.getPoker();
                                    if (pokers != null && pokers.getList() != null) {
                                        gameProcess.cardProcess.showPlayedCards(0, ownerGamers, pokers, play);
                                    }
                                }
                                break;
                            }
                            case 5005:
                                // Behaves like 5001 to 5003, but without replacing the hand list.
                                if (!PokerDataManager.getInstance().isScoreCalled()) {
                                    gameProcess.process = GameProcessEnum.CALL_SCORE_PROCESS;
                                    gameProcess.run();
                                }
                                clearOwnerPlayCards();
                                if (playGamers.getCode() == 5002 && noHostingView.getVisibility() == View.GONE) {
                                    noHostingView.setVisibility(View.VISIBLE);
                                    noHostingView.setImageResource(R.drawable.poker_ibtn_no_afford);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            if (rightGamers != null) {
                PokerBean.Action.Gamers playGamers = PokerDataManager.getInstance().getActionGamer(rightGamers.getUid());
                if (playGamers != null) {
                    if (snapshotMode) {
                        // The side-seat overt flag picks the side: false for the right seat and
                        // true for the left.
                        if (rightGamers.isOvert()) {
                            gameProcess.cardProcess.showSideOvert(false);
                        }
                        PokerBean.Action.Gamers.Play play = playGamers.getPlay();
                        if (play != null && play.isLast()) {
                            LogUtils.e("===== 右边玩家====");
                            clearRightPlayCards();
                            List<PokerBean.Action.Gamers.Play.ListDTO> playList = play.getList();
                            if (playList != null) {
                                // Right-seat cards are anchored to the right and wrap after 10
                                // cards into a second row 19dp lower. Example: with 13 cards the
                                // first margin is 4dp plus getRightPlayMargin(10); at index 10 it
                                // resets to 4dp plus getRightPlayMargin(3), and each card
                                // subtracts cardOverlap.
                                int firstRowCount = playList.size() >= 10 ? 10 : playList.size();
                                int rightMargin = DensityUtil.dip2px(4.0F) + CardLayoutHelper.getRightPlayMargin(firstRowCount);
                                for (int i = 0; i < playList.size(); i++) {
                                    PokerBean.Action.Gamers.Play.ListDTO dto = playList.get(i);
                                    RelativeLayout.LayoutParams params = CardLayoutHelper.createPlayCardParams(1);
                                    // Index 10 starts the second row and recomputes the margin
                                    // from the number of cards left.
                                    if (i == 10) {
                                        rightMargin = DensityUtil.dip2px(4.0F) + CardLayoutHelper.getRightPlayMargin(playList.size() - 10);
                                        params.topMargin = DensityUtil.dip2px(19.0F);
                                    } else if (i > 10) {
                                        params.topMargin = DensityUtil.dip2px(19.0F);
                                    } else {
                                        params.topMargin = 0;
                                    }
                                    params.rightMargin = rightMargin;
                                    gameLayout.addView(rightPlayCards[i], params);
                                    cardRenderer.bindCard(rightPlayCards[i], dto.getPoint(), dto.getPattern());
                                    rightMargin -= cardOverlap;
                                }
                            }
                        }
                    }
                    // Right-seat transitions only mark the seat ready, block score calls, or clear
                    // and redraw the seat's played cards.
                    if (PokerDataManager.getInstance().getRightCode() != playGamers.getCode()) {
                        PokerDataManager.getInstance().setRightCode(playGamers.getCode());
                        int code = playGamers.getCode();
                        switch (code) {
                            case 1001:
                            case 2000:
                                gameProcess.playerProcess.onSideReady(false);
                                break;
                            case 3001:
                                pendingState = -1;
                                break;
                            case 5001:
                            case 5002:
                            case 5003:
                            case 5005:
                                clearRightPlayCards();
                                break;
                            case 5004: {
                                PokerBean.Action.Gamers.Play play = playGamers.getPlay();
                                if (play != null && play.isLast()) {
                                    LogUtils.e("===== 右边玩家====");
                                    clearRightPlayCards();
                                    gameProcess.cardProcess.showPlayedCards(1, rightGamers, playGamers.getPoker(), play);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
            if (leftGamers != null) {
                PokerBean.Action.Gamers playGamers = PokerDataManager.getInstance().getActionGamer(leftGamers.getUid());
                if (playGamers != null) {
                    if (snapshotMode) {
                        if (leftGamers.isOvert()) {
                            gameProcess.cardProcess.showSideOvert(true);
                        }
                        PokerBean.Action.Gamers.Play play = playGamers.getPlay();
                        if (play != null && play.isLast()) {
                            LogUtils.e("===== 左边玩家====");
                            clearLeftPlayCards();
                            List<PokerBean.Action.Gamers.Play.ListDTO> playList = play.getList();
                            if (playList != null) {
                                LogUtils.e("===== listDTOS====" + playList.size());
                                // Left-seat cards are anchored to the left, starting at 4dp and
                                // growing by cardOverlap. They restart at 4dp on the second row
                                // from index 10.
                                int leftMargin = DensityUtil.dip2px(4.0F);
                                for (int i = 0; i < playList.size(); i++) {
                                    PokerBean.Action.Gamers.Play.ListDTO dto = playList.get(i);
                                    RelativeLayout.LayoutParams params = CardLayoutHelper.createPlayCardParams(2);
                                    if (i == 10) {
                                        leftMargin = DensityUtil.dip2px(4.0F);
                                        params.topMargin = DensityUtil.dip2px(19.0F);
                                    } else if (i > 10) {
                                        params.topMargin = DensityUtil.dip2px(19.0F);
                                    } else {
                                        params.topMargin = 0;
                                    }
                                    params.leftMargin = leftMargin;
                                    gameLayout.addView(leftPlayCards[i], params);
                                    cardRenderer.bindCard(leftPlayCards[i], dto.getPoint(), dto.getPattern());
                                    leftMargin += cardOverlap;
                                }
                            }
                        }
                        // Snapshot mode ends here, so the owner and right restores above run again
                        // on each update until a left-seat action gamer is present.
                        snapshotMode = false;
                    }
                    // Mirrors the right seat's transitions, passing true for the left side.
                    if (PokerDataManager.getInstance().getLeftCode() != playGamers.getCode()) {
                        PokerDataManager.getInstance().setLeftCode(playGamers.getCode());
                        int code = playGamers.getCode();
                        switch (code) {
                            case 1001:
                            case 2000:
                                gameProcess.playerProcess.onSideReady(true);
                                break;
                            case 3001:
                                pendingState = -1;
                                break;
                            case 5001:
                            case 5002:
                            case 5003:
                            case 5005:
                                clearLeftPlayCards();
                                break;
                            case 5004: {
                                PokerBean.Action.Gamers.Play play = playGamers.getPlay();
                                if (play != null && play.isLast()) {
                                    LogUtils.e("===== 左边玩家====");
                                    clearLeftPlayCards();
                                    gameProcess.cardProcess.showPlayedCards(2, leftGamers, playGamers.getPoker(), play);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    // 预创建所有牌相关的 ImageView 和 RelativeLayout
    public final void createCardViews() {
        // cardRenderer must already exist, because it is set as each hand card's touch listener.
        // initPresenterState creates it first. One click listener instance is shared by all 20
        // cards.
        CardClickListener cardClick = new CardClickListener();

        // 手牌 RelativeLayout（20张）并绑定触摸和点击事件
        for (int i = 0; i < 20; i++) {
            handCardLayouts[i] = new RelativeLayout(getContext());
            handCardLayouts[i].setMinimumWidth(DensityUtil.dip2px(CardDimens.CARD_WIDTH));
            handCardLayouts[i].setMinimumHeight(DensityUtil.dip2px(CardDimens.CARD_HEIGHT));
            handCardLayouts[i].setOnClickListener(cardClick);               // 点击 → 标记出牌
            handCardLayouts[i].setOnTouchListener(cardRenderer);            // 触摸 → 拖拽选牌
            ownerMarkViews[i] = new ImageView(getContext());
            rightMarkViews[i] = new ImageView(getContext());
            ownerMarkViews[i].setMinimumWidth(DensityUtil.dip2px(CardDimens.MARK_WIDTH));
            ownerMarkViews[i].setMinimumHeight(DensityUtil.dip2px(CardDimens.MARK_HEIGHT));
            rightMarkViews[i].setMinimumWidth(DensityUtil.dip2px(CardDimens.MARK_WIDTH));
            rightMarkViews[i].setMinimumHeight(DensityUtil.dip2px(CardDimens.MARK_HEIGHT));
        }

        // 出牌 ImageView（自己/左/右）
        for (int i = 0; i < 20; i++) {
            ownerPlayCards[i] = new ImageView(getContext());
            ownerPlayCards[i].setMinimumWidth(DensityUtil.dip2px(48));
            ownerPlayCards[i].setMinimumHeight(DensityUtil.dip2px(61));
            ownerExtraCards[i] = new ImageView(getContext());
            ownerExtraCards[i].setMinimumWidth(DensityUtil.dip2px(48));
            ownerExtraCards[i].setMinimumHeight(DensityUtil.dip2px(61));
            leftPlayCards[i] = new ImageView(getContext());
            rightPlayCards[i] = new ImageView(getContext());
            leftPlayCards[i].setMinimumWidth(DensityUtil.dip2px(48));
            leftPlayCards[i].setMinimumHeight(DensityUtil.dip2px(61));
            rightPlayCards[i].setMinimumWidth(DensityUtil.dip2px(48));
            rightPlayCards[i].setMinimumHeight(DensityUtil.dip2px(61));
        }

        // 各座位出牌标记
        for (int i = 0; i < 3; i++) {
            leftMarkViews[i] = new ImageView(getContext());
            leftMarkViews[i].setMinimumWidth(DensityUtil.dip2px(68));
            leftMarkViews[i].setMinimumHeight(DensityUtil.dip2px(30));
        }

        // 手牌阴影
        for (int i = 0; i < 20; i++) {
            shadowViews[i] = new ImageView(getContext());
            shadowViews[i].setImageResource(R.drawable.poker_shadow);
        }
    }

    /**
     * The clear methods only detach views from gameLayout and keep the ImageViews for reuse.
     * Removing a view that is not currently a child has no effect, so they can be called at any
     * time.
     */
    public final void clearLeftPlayCards() {
        for (int i = 0; i < 20; i++) {
            if (leftPlayCards[i] != null) {
                gameLayout.removeView(leftPlayCards[i]);
            }
        }
        if (leftMarkViews[2] != null) {
            gameLayout.removeView(leftMarkViews[2]);
        }
    }

    public final void clearOwnerPlayCards() {
        for (int i = 0; i < 20; i++) {
            if (ownerPlayCards[i] != null) {
                gameLayout.removeView(ownerPlayCards[i]);
            }
        }
        if (leftMarkViews[0] != null) {
            gameLayout.removeView(leftMarkViews[0]);
        }
    }

    public final void clearRightPlayCards() {
        for (int i = 0; i < 20; i++) {
            if (rightPlayCards[i] != null) {
                gameLayout.removeView(rightPlayCards[i]);
            }
        }
        if (leftMarkViews[1] != null) {
            gameLayout.removeView(leftMarkViews[1]);
        }
    }

    // 清除手牌、出牌与底牌
    public void clearCards() {
        // Hand layouts are emptied but stay attached to gameLayout. Their positions are rebuilt by
        // the snapshot restore, renderHandCards or the state machine.
        for (int i = 0; i < 20; i++) {
            if (handCardLayouts[i] != null && handCardLayouts[i].getChildCount() > 0) {
                handCardLayouts[i].removeAllViews();
            }
            if (ownerMarkViews[i] != null) {
                gameLayout.removeView(ownerMarkViews[i]);
            }
            if (rightMarkViews[i] != null) {
                gameLayout.removeView(rightMarkViews[i]);
            }
        }
        clearLeftPlayCards();
        clearRightPlayCards();
        clearOwnerPlayCards();
        // The bottom-card area is emptied and then reset by CardLayoutHelper.
        underCardLayout.removeAllViews();
        CardLayoutHelper.resetUnderCards(underCardLayout);
    }

    // 按给定的牌重新摆放自己的手牌
    public final void renderHandCards(PokerBean.Action.Gamers.Poker poker) {
        // The start x comes from getCount while the loop uses the list size, so the two must
        // agree. The debug path sets the count from the same list.
        int startX = CardLayoutHelper.getHandCardStartX(getContext(), poker.getCount(), Boolean.TRUE);
        for (int i = 0; i < 20; i++) {
            if (handCardLayouts[i] != null) {
                handCardLayouts[i].removeAllViews();
                gameLayout.removeView(handCardLayouts[i]);
            }
        }
        // Every hand layout was detached above, so each one can be added again here without a
        // parent conflict.
        for (int i = 0; i < poker.getList().size(); i++) {
            RelativeLayout.LayoutParams params = CardLayoutHelper.createHandCardParams();
            params.leftMargin = startX;
            gameLayout.addView(handCardLayouts[i], params);
            ImageView view = new ImageView(getContext());
            cardRenderer.bindCard(view, poker.getList().get(i).getPoint(), poker.getList().get(i).getPattern());
            handCardLayouts[i].addView(view);
            startX += cardSpacing;
        }
    }

    public final void onExitCleanup() {
        // Runs from onDestroy only while exitEnabled is true.
        releasePullStrategy();
    }

    @Override
    public void onViewClick(View v) {
        // Buttons are matched by id, and any id not handled here falls through to the base class.
        int id = v.getId();
        if (id == R.id.iBtn_close) {
            // 退出按钮：销毁时不再执行退出清理
            exitEnabled = false;
            // Setting exitEnabled to false makes onDestroy skip onExitCleanup. exitRoom itself
            // does nothing until the game data has loaded.
            exitRoom();
        } else if (id == R.id.iBtn_chat) {
            // 聊天按钮：显示聊天输入面板
            if (gamePanel != null) {
                gamePanel.showAtView(v);
            }
        } else if (id == R.id.iBtn_room_info) {
            // 房间信息按钮：显示房间信息弹窗
            PokerRoomInfoWindow pokerRoomInfoWindow = new PokerRoomInfoWindow(getContext());
            pokerRoomInfoWindow.showAt(v, PokerDataManager.getInstance().getRoom());
        } else if (id == R.id.iBtn_hosting || id == R.id.iBtn_no_hosting) {
            // 托管按钮：切换自动出牌状态
            PokerEventHelper.getInstance().setHosting(isHosting ? 2 : 1, null);
            // Sends 2 while hosting and 1 otherwise, with no callback, and flips the local state
            // at once without waiting for the server.
            if (isHosting) {
                setHostingState(false);
            } else {
                setHostingState(true);
            }
        } else if (id == R.id.game_more_music) {
            moreToolsListener.onMusic();
        } else if (id == R.id.game_more_mic) {
            moreToolsListener.onMic();
        } else if (id == R.id.game_more_voice) {
            moreToolsListener.onVoice();
        } else if (id == R.id.iBtn_more) {
            // 更多按钮：退出游戏时先弹出确认对话框
            moreToolsListener.onExit();
        } else if (id == R.id.tv_text) {
            // The debug buttons send commands only. Their views are hidden outside debuggable
            // builds.
            PokerEventHelper.getInstance().debugStart(null);
        } else if (id == R.id.tv_text_1) {
            chatInput.setVisibility(View.VISIBLE);
            PokerEventHelper.getInstance().debugReset(null);
        } else if (id == R.id.tv_text_2) {
            chatInput.setVisibility(View.GONE);
            // The trimmed input text is sent as the card request. On success, the returned cards
            // are rebuilt into a Poker object and drawn with renderHandCards, and errors are
            // ignored.
            PokerEventHelper.getInstance().debugSetCards(chatInput.getText().toString().trim(), new PokerCallback() {
                @Override
                public void onSuccess(PokerBean object) {
                    if (object == null || object.getPokers() == null) return;
                    PokerBean.Action.Gamers.Poker poker = new PokerBean.Action.Gamers.Poker();
                    poker.setCount(object.getPokers().size());
                    List<PokerBean.Action.Gamers.Poker.ListDTO> listDTOS = new ArrayList<>();
                    for (int i = 0; i < object.getPokers().size(); i++) {
                        PokerBean.Action.Gamers.Poker.ListDTO listDTO = new PokerBean.Action.Gamers.Poker.ListDTO();
                        listDTO.setId(object.getPokers().get(i).getId());
                        listDTO.setPattern(object.getPokers().get(i).getPattern());
                        listDTO.setPoint(object.getPokers().get(i).getPoint());
                        listDTOS.add(listDTO);
                    }
                    poker.setList(listDTOS);
                    renderHandCards(poker);
                }

                @Override
                public void onError(long code, String reason) {

                }
            });
            // The refresh request is sent right away, not after the set-cards callback.
            PokerEventHelper.getInstance().debugRefresh(null);
        } else {
            super.onViewClick(v);
        }
    }

    // 加载界面的 WebP 动画
    public final void loadWebpAnimation(String name) {
        // The animated asset plays once and is scaled to fit inside loadingImage2.
        ImageRequest request = ImageLoader.load(SourceWrapper.assets(name)).asAnimated();
        request.setScaleType(ImageView.ScaleType.FIT_CENTER);
        request.setLoopCount(1);
        request.build().into(loadingImage2);
    }

    public final void showPromptDialog(int state) {
        // Dismissing the previous prompt keeps a single prompt on screen, and the new one is set
        // up for the given state.
        if (promptDialog != null) {
            promptDialog.dismissPrompt();
        }
        promptDialog = PokerGamePromptDialogFragment.newInstance(state);
        promptDialog.show(getActivity(), "gamePromptDialog");
        promptDialog.updateForState(state);
        promptDialog.setListener(new PokerGamePromptDialogFragment.OnPromptActionListener() {
            @Override
            public void onConfirm() {

                // Every confirm first marks the data as unloaded, so exitRoom does nothing after
                // any confirmed prompt.
                PokerDataManager.getInstance().setLoaded(false);
                switch (state) {
                    case 1:
                    case 2:
                        // 退出
                        PokerEventHelper.getInstance().quitGame(null);
                        // The quit is sent without waiting. The flag is stored under a key built
                        // from the user id, and the return to the room happens only when a room is
                        // stored.
                        SPHelper.write(UserSession.getUidString() + "_GameReurn", true);
                        PokerBean.Room room = PokerDataManager.getInstance().getPokerBean().getRoom();
                        if (room != null) {
                            onBeforeExit();
                            finish();
                            ChatRoomLauncher.enterRoom(getActivity(), room.getOid(), "");
                        }
                        break;
                    case 3: {
                        onBeforeExit();
                        finish();
                    }

                    break;
                    case 4:
                    case 6: {
                        // State 4 skips quitGame and state 6 sends it. Both then return to the
                        // room's oid when a room is stored.
                        if (state != 4)
                            PokerEventHelper.getInstance().quitGame(null);
                        room = PokerDataManager.getInstance().getPokerBean().getRoom();
                        if (room != null) {
                            onBeforeExit();
                            finish();
                            ChatRoomLauncher.enterRoom(getActivity(), room.getOid(), "");
                        }
                    }
                    break;
                    case 7: {
                        onBeforeExit();
                        finish();
                    }

                    break;
                    case 9: {
                        // State 9 waits for a successful quit before showing the game-over prompt
                        // and closing. On error the screen stays open.
                        PokerEventHelper.getInstance().quitGame(new PokerCallback() {
                            @Override
                            public void onSuccess(PokerBean object) {
                                showGameOverPrompt();
                                onBeforeExit();
                                finish();
                            }

                            @Override
                            public void onError(long code, String reason) {

                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public final void showGameOverPrompt() {
        // Shown on AppManager's current activity rather than through this fragment, because the
        // fragment finishes right after.
        PokerGamePromptDialogFragment promptDialog = PokerGamePromptDialogFragment.newInstance(8);
        promptDialog.show(AppManager.getAppManager().currentActivity(), "pokerDialog");
    }

    /**
     * 弹出输入窗口，确认后把文字填回聊天面板。
     */
    @Override
    public void onInputChanged(String text) {
        // Opens a floating input window. A confirm copies its text into the chat panel, and both
        // confirm and cancel dismiss the window.
        final GameInputWindow gameInputWindow = new GameInputWindow(getContext());
        gameInputWindow.setCallbackListener(new GameFloatingInputKeyboard.InputCallback() {
            @Override
            public void onConfirm(@NonNull String text) {
                if (gamePanel != null) {
                    gamePanel.setInputText(text);
                }

                gameInputWindow.dismiss();
            }

            @Override
            public void onCancel() {
                gameInputWindow.dismiss();
            }
        });
        // The input is anchored to the game layout and prefilled with the panel's current text.
        gameInputWindow.showInput(landlordLayout, text);
    }

    @Override
    public void onSendMessage(String chatRoomId, String listId, String text, int voiceTime, List<Integer> atUserImids) {
        // The presenter is used as a ChatPresenter, and the message is sent only when a presenter
        // exists.
        ChatPresenter chatPresenter = presenter;
        if (null != chatPresenter) {
            chatPresenter.sendMessage(chatRoomId, listId, text, voiceTime, atUserImids);
        }
    }

    @Override
    public void onPhrasesLoaded(List<String> phrases) {
        if (gamePanel != null) {
            gamePanel.setShortcutMessages(phrases);
        }
    }

    @Override
    public void onPokerUpdate(PokerBean bean) {
        // Each non-null update marks the data as loaded, which stops the load-timeout prompt, and
        // clears gameEnding.
        if (bean != null) {
            gameEnding = false;
            PokerDataManager.getInstance().setLoaded(true);
            // Player status is read before the new bean is stored. A switch between spectator and
            // player then triggers a voice reconnect.
            boolean isPlayer = PokerDataManager.getInstance().isPlayer(UserSession.getUidString());
            PokerDataManager.getInstance().setPokerBean(bean);
            if (PokerDataManager.getInstance().isPlayer(UserSession.getUidString()) != isPlayer) {
                refreshVoiceConnect(true);
            }
            PokerBean current = PokerDataManager.getInstance().getPokerBean();
            if (current == null) {
                return;
            }
            // Extend data is taken from the incoming bean, while the rest reads the stored bean.
            if (bean.getRoom() != null && bean.getRoom().getExtend() != null) {
                if (extendGameView != null) {
                    extendGameView.updatePokerAction(bean.getRoom().getExtend());
                }
            }
            if (current.getRoom() != null) {
                updateRoomInfo(current.getRoom());
            }
            if (current.getRoom() != null && current.getGamers() != null) {
                refreshRoomState(current);
            }
            // The user's own exit codes are handled before the seat actions, so a 900x code can
            // show its prompt or leave the room before the cards are updated.
            if (current.getAction() != null) {
                PokerBean.Action.Gamers gamers = PokerDataManager.getInstance().getActionGamer(UserSession.getUid());
                if (gamers != null) {
                    handleGamerAction(gamers);
                }
                handleGameAction(current);
            }
        }
    }

    // 更新房间信息（倍率、底分、封顶、局数）
    public final void updateRoomInfo(PokerBean.Room room) {
        if (room == null) {
            return;
        }
        if (pokerRatioView != null) {
            // The multiple, score and scene values are written as plain text. A maximum multiple
            // of 0 shows the uncapped label, and the scene shows as current/max, e.g. 2/5.
            pokerRatioView.setText("" + room.getCurrent_multiple());
        }
        if (bottomPointsView != null) {
            String score = "" + room.getScore();
            bottomPointsView.setText(score);
        }
        if (cappedView != null) {
            String capped = room.getMax_multiple() == 0 ? "不封顶" : "" + room.getMax_multiple();
            cappedView.setText(capped);
        }
        if (gameInningsView != null) {
            String innings = room.getCurrent_scene() + "/" + room.getMax_scene();
            gameInningsView.setText(innings);
        }
    }

    @Override
    public void onRoomInfo(boolean success, @Nullable ChatRoomInfo info) {
        // The base class handles room info first, and the presenter refresh runs even when the
        // info is incomplete.
        super.onRoomInfo(success, info);
        if (presenter != null) {
            presenter.refresh();
        }
        if (info != null && info.getRoom() != null && info.getRoom().getRoomModel() != null) {
            // The room id is stored both in the event helper and under user-keyed preferences,
            // with game type 5, before either join path starts.
            PokerEventHelper.getInstance().setRoomId(info.getRoom().getId());
            SPHelper.write(UserSession.getUidString() + "_GameKey", info.getRoom().getId());
            SPHelper.write(UserSession.getUidString() + "_GameType", 5);
            GameSocketManager.getInstance().setGameType("5");
            // Model status 1 takes the live path: show loading, reset the loaded state, join,
            // start the timeout and load game info. Any other status restores from a snapshot with
            // the game layout shown at once.
            if (info.getRoom().getRoomModel().getModelStatus() == 1) {
                loadingLayout.setVisibility(View.VISIBLE);
                landlordLayout.setVisibility(View.GONE);
                SPHelper.write("chatroomVoiceVolume", 100);
                PokerDataManager.getInstance().setLoaded(false);
                PokerDataManager.getInstance().setStatus(0);
                PokerDataManager.getInstance().setGameMode(info.getRoom().getRoomModel().getGameMode());
                PokerEventHelper.getInstance().joinGame(null);
                // 25 秒后仍未收到牌局数据则弹出提示
                UIHandler.get().postDelayed(loadTimeoutCheck, 25000L);
                PokerEventHelper.getInstance().loadGameInfo(new PokerCallback() {
                    @Override
                    public void onSuccess(PokerBean bean) {
                        updateScoreBoard(bean);
                    }

                    @Override
                    public void onError(long code, String reason) {

                    }
                });
                loadWebpAnimation("POKER_WEBP_8.webp");
                LogUtils.e("============Game=============");
                // Live joins turn snapshot mode off, so handleGameAction follows code transitions
                // only.
                snapshotMode = false;
            } else {
                loadingLayout.setVisibility(View.GONE);
                landlordLayout.setVisibility(View.VISIBLE);
                PokerEventHelper.getInstance().loadSnapshot(null);
                LogUtils.e("============Snapshot=============");
                snapshotMode = true;
            }
        }
        // Background music starts on every room-info result, including failed ones.
        playBackgroundMusic("doudizhu_music", "/assets/doudizhu.aac");
    }

    @Override
    public boolean isSpectator(String uid) {
        // Anyone PokerDataManager does not list as a player counts as a spectator.
        return !PokerDataManager.getInstance().isPlayer(uid);
    }

    @Override
    public void onImDisconnected() {
        // The status label changes only in debuggable builds, and only when it exists in the
        // layout.
        super.onImDisconnected();
        if (AppUtils.isDebugable()){
            if (imStatusView!=null){
                imStatusView.setVisibility(View.VISIBLE);
                imStatusView.setText("IM已经断连");
            }
        }
    }

    @Override
    public void onImReconnected() {
        super.onImReconnected();
        if (AppUtils.isDebugable()){
            if (imStatusView!=null){
                imStatusView.setVisibility(View.VISIBLE);
                imStatusView.setText("IM重连成功");
            }
        }
    }

    @Override
    public void onMemberChanged(boolean isPlayer, boolean joined, ChatRoomListMsgBean message) {
        super.onMemberChanged(isPlayer,joined,message);
        // Only message types 2 and 8 reach the chat panel. A null message is forwarded as
        // notifyPokerMessage(true, null) instead.
        if (gamePanel != null) {
            if (message != null) {
                if (message.getMsgType() == 2 || message.getMsgType() == 8) {
                    gamePanel.notifyPokerMessage(false, message);
                }
            } else
                gamePanel.notifyPokerMessage(true, null);
        }
    }

    @Override
    public void onItemUpdated(int position, ChatRoomListMsgBean message) {
        super.onItemUpdated(position, message);
        if (gamePanel != null) {
            if (message != null) {
                if (message.getMsgType() == 2 || message.getMsgType() == 8) {
                    gamePanel.notifyPokerMessage(false, message);
                }
            } else
                gamePanel.notifyPokerMessage(true, null);
        }
    }

    @Override
    public void onMessageSent(String messageId, ChatRoomMsgBean message) {
    }

    @Override
    public void onMessageReceived(ChatRoomListMsgBean message) {
        super.onMessageReceived(message);
        // Messages of types 2 and 8 that carry a chat bean are shown as danmu with the sender's
        // avatar and name.
        if (danmuView != null) {
            if (message.getMsgType() == 2 || message.getMsgType() == 8) {
                ChatRoomMsgBean chatRoomMsgBean = message.getChatRoomMsgBean();
                if (chatRoomMsgBean != null) {
                    danmuView.addDanmu(new GameDanmuBean(chatRoomMsgBean.getAvatar(), chatRoomMsgBean.getUserName(),
                            message.getMsgType(), chatRoomMsgBean.getContent(), chatRoomMsgBean.getContent()));
                }
            }
        }
    }

    @Override
    public void onRoomSwitched(int actionType, ChatRoomRoomIDBean chatRoomRoomIDBean) {
        // A room switch turns exit cleanup back on for the next destroy.
        exitEnabled = true;
    }

    @Override
    public void onClearInput() {
        super.onClearInput();
        if (gamePanel.isShowing())
            gamePanel.clearInput();
    }

    @Override
    public void onVoiceStateChanged(boolean on) {
    }

    @Override
    public void onGameResult(PokerGameResult result, String message) {
        // The screen closes before the result is shown through CallService, and nothing is shown
        // when no service is registered.
        onBeforeExit();
        finish();
        CallService callService = AppManager2.getInstance().getCallService();
        if (callService != null) {
            callService.showGameResult(getContext(), message, "SCENE_DOUDIZHU_ACCOUNTS");
        }
    }

    @Override
    public void onErrorCode(long code) {
        // Only error code 103000 reacts here, with prompt state 7, whose confirm just closes the
        // screen.
        if (code == 103000) {
            showPromptDialog(7);
        }
    }

    @Override
    public void onRefreshChatRoomFailed(boolean rejoin, Throwable e) {
        super.onRefreshChatRoomFailed(rejoin, e);
        onBeforeExit();
        finish();
    }

    @Override
    public void onDestroy() {
        // Cleanup runs first, unless the close button disabled it.
        if (exitEnabled) {
            onExitCleanup();
        }
        // The pending load check is removed, so it cannot fire on a destroyed fragment.
        UIHandler.get().removeCallbacks(loadTimeoutCheck);
        // The data manager and socket are shared singletons, so their state is cleared here,
        // before the next game screen reuses them.
        PokerDataManager.getInstance().clear();
        PokerSocket.getInstance().close();

        // The seat views are destroyed before the base class. The state machine and danmu view are
        // released after it.
        ownerSeatView.destroy();
        rightSeatView.destroy();
        leftSeatView.destroy();
        super.onDestroy();

        if (gameProcess != null) {
            gameProcess.release();
        }

        if (danmuView != null)
            danmuView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSocketConnected() {
        super.onSocketConnected();
        playBackgroundMusic("doudizhu_music", "/assets/doudizhu.aac");
    }

    @Override
    public void exitRoom() {
        // Leaving through the base class is allowed only once game data has loaded. Before that
        // the call does nothing, and confirmed prompts reset the flag first.
        if (PokerDataManager.getInstance().isLoaded()) {
            super.exitRoom();
        }

    }

    @Override
    public String getFragmentTag() {
        return ChatRoom4PokerFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_poker;
    }

    // 申请录音权限后切换麦克风状态
    @SuppressLint("CheckResult")
    public void toggleMicrophone(boolean isOpen, boolean microphone) {
        // After permission is granted, voice eligibility is checked again. The callback passes the
        // server result and the inverse of the requested state to toggleMic, then returns that
        // result so notifyMicPermission updates the icon only on success.
        PermissionHelper.requestRecordAudio(getActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean permissionGranted) {
                if (permissionGranted) {
                    if (!isVoiceEnabled()) return;
                    notifyMicPermission(microphone, granted -> {
                        toggleMic(granted, !microphone);
                        return granted;
                    });
                }
            }
        });
    }

    // 房间状态为 1 时隐藏加载界面，显示游戏界面
    public final void handleRoomStatus(PokerBean.Room room) {

        // The room must be non-null. Each update with room status 1 hides loading, shows the start
        // icon and asks the server to start again.
        if (room.getStatus() == 1) {
            loadingLayout.setVisibility(View.GONE);
            landlordLayout.setVisibility(View.VISIBLE);
            gameStartView.setVisibility(View.VISIBLE);
            PokerEventHelper.getInstance().requestStart(null);
        }

    }

    // 处理自己的结束状态码
    public final void handleGamerAction(PokerBean.Action.Gamers gamers) {
        // A room with oid 0 only reports game over to the presenter on code 9000. Any other room
        // goes through handleExitCode.
        if (PokerDataManager.getInstance().getPokerBean() != null && PokerDataManager.getInstance().getPokerBean().getRoom() != null && PokerDataManager.getInstance().getPokerBean().getRoom().getOid() == 0) {
            if (presenter != null) {
                if (gamers.getCode() == 9000)
                    presenter.reportGameOver(PokerDataManager.getInstance().getPokerBean().getRoom().getUuid(), UserSession.getUid());
            }
        } else
            handleExitCode(ValueOf.toInt(Long.valueOf(UserSession.getUid())), gamers);
    }

    // 根据结束状态码弹窗或返回房间
    public final void handleExitCode(int userId, PokerBean.Action.Gamers gamers) {
        // Code 9000 stores the over flag and the room uuid, then shows prompt 4. Code 9001 shows
        // prompt 6. Code 9002 shows a toast, stores the same flags and returns straight to the
        // room.
        switch (gamers.getCode()) {
            case 9000:
                SPHelper.write(UserSession.getUidString() + "_PokerOver", true);
                if (PokerDataManager.getInstance().getRoom() != null)
                    SPHelper.write(UserSession.getUidString() + "_PokerUuid", PokerDataManager.getInstance().getRoom().getUuid());
                showPromptDialog(4);
                break;
            case 9001:
                showPromptDialog(6);
                break;
            case 9002:
                ToastUtil.showToast("因玩家用户提前退出游戏，本轮游戏结束");
                SPHelper.write(UserSession.getUidString() + "_PokerOver", true);
                if (PokerDataManager.getInstance().getRoom() != null)
                    SPHelper.write(UserSession.getUidString() + "_PokerUuid", PokerDataManager.getInstance().getRoom().getUuid());
                PokerBean.Room room = PokerDataManager.getInstance().getRoom();
                if (room != null) {
                    onBeforeExit();
                    finish();
                    ChatRoomLauncher.enterRoom(getActivity(), room.getOid(), "");
                }
                break;
            default:
                break;
        }
    }

    // 初始化状态机并预创建牌视图
    public final void setupLayouts() {
        // The renderer must exist before createCardViews, which sets it as the touch listener of
        // every card.
        initPresenterState();
        createCardViews();
    }

    // 计算牌间距、创建渲染引擎和流程控制器、重置状态
    public final void initPresenterState() {
        getResources();
        // Spacings are fixed per screen density from CardDimens.
        cardSpacing = DensityUtil.dip2px(CardDimens.CARD_SPACING);
        cardOverlap = DensityUtil.dip2px(CardDimens.CARD_OVERLAP);
        // The renderer and the state machine both take this fragment and read its card arrays and
        // views.
        cardRenderer = new CardTouchHandler(this);
        gameProcess = new GameProcessManager(this);
        resetRoomState();
    }

    public final void resetRoomState() {
        // Resets hosting without updating the hosting button, and clears any card views that
        // already exist.
        isHosting = false;
        clearCards();
    }
}
