/*
 * Runs a card-game table inside a game chat room. initWidgets binds the layout and builds 108
 * reusable card views indexed by card id, then wires the seats, toolbar, chat panel and debug
 * buttons. Server actions reach onGameAction either live or replayed through fetchSnapshot. It
 * redraws the hand and played cards, ignores actions whose round is not newer than curRound, then
 * branches on the action code to deal, prompt, animate plays, show scores or leave. Game data is
 * shared through the StareManager singleton, which onDestroy clears. A hand card counts as
 * selected when its bottomMargin equals the selected margin, and the prompt, out and pass
 * callbacks read and write that margin.
 */
package com.evmebex.chatroom.fragment.chatroom.base.stare;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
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

import com.evmebex.android.game.poker.PokerGameResult;
import com.evmebex.android.game.stare.StareActDealData;
import com.evmebex.android.game.stare.StareActExpressData;
import com.evmebex.android.game.stare.StareActExt;
import com.evmebex.android.game.stare.StareActGameOverData;
import com.evmebex.android.game.stare.StareActNextData;
import com.evmebex.android.game.stare.StareActSpecialData;
import com.evmebex.android.game.stare.StareAction;
import com.evmebex.android.game.stare.StareActionData;
import com.evmebex.android.game.stare.StareBean;
import com.evmebex.android.game.stare.StareDesktop;
import com.evmebex.android.game.stare.StareGamer;
import com.evmebex.android.game.stare.StareOption;
import com.evmebex.android.game.stare.StarePlayer;
import com.evmebex.android.game.stare.StarePokerDeck;
import com.evmebex.android.game.stare.StarePokers;
import com.evmebex.android.game.stare.StareRoom;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.fragment.chatroom.game.ChatRoom4GameFragment;
import com.evmebex.chatroom.game.GameVoiceHelper;
import com.evmebex.chatroom.game.popup.GameInputWindow;
import com.evmebex.chatroom.game.popup.GamePanelWindow;
import com.evmebex.chatroom.game.stare.GameLogic.GameProcess.StareGameProcessEnum;
import com.evmebex.chatroom.game.stare.views.ExtendGameView;
import com.evmebex.chatroom.game.stare.views.StareLeftSeatView;
import com.evmebex.chatroom.game.stare.views.StareOutcardPokerSelect;
import com.evmebex.chatroom.game.stare.views.StareOwnerSeatView;
import com.evmebex.chatroom.game.stare.views.StareRightSeatView;
import com.evmebex.chatroom.game.stare.views.StareToolsView;
import com.evmebex.chatroom.widgets.SeatsLayoutCoverAnim4Stare;
import com.valrodex.android.game.cards.bean.GameDanmuBean;
import com.valrodex.android.game.cards.views.GameMoreToolsView;
import com.valrodex.android.game.danmu.StareDanmuView;
import com.valrodex.android.game.input.GameFloatingInputKeyboard;
import com.valrodex.android.game.poker.dialog.PokerGamePromptDialogFragment;
import com.valrodex.android.game.poker.dialog.PokerRoomInfoWindow;
import com.valrodex.android.game.stare.dialog.StareExtendGameDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.game.GameSocketManager;
import app.core.chatroom.poker.cards.view.config.PokerCardDimens;
import app.core.chatroom.poker.stare.logic.config.TrackEvent;
import app.core.chatroom.poker.stare.logic.process.StareGameProcessor;
import lib.app.chat.game.poker.seat.PokerSeatListener;
import app.core.chatroom.poker.stare.view.layout.PokerLayoutUtil;
import app.core.chatroom.poker.stare.view.touch.CardTouchHandler;
import app.module.chatroom.launcher.ChatRoomLauncher;
import app.core.chatroom.ui.room.game.stare.StareChatRoomPresenter;
import app.core.chatroom.ui.room.game.stare.StareChatRoomPresenterImpl;
import app.core.chatroom.ui.room.game.stare.StareChatRoomView;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.service.AppManager2;
import app.core.service.CallService;
import app.core.util.ListUtils2;
import app.game.stare.sdk.StareUiHelper;
import app.game.stare.sdk.event.StareEventCenter;
import app.game.stare.sdk.event.callback.EmoticonsBinder;
import app.game.stare.sdk.event.callback.StareCallback;
import app.game.stare.sdk.event.dispatch.StareEventDispatcher;
import lib.media.effect.player.stare.SoundManager;
import app.game.stare.sdk.manager.StareManager;
import app.game.stare.sdk.manager.StareNetworkApi;
import kotlin.jvm.functions.Function1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 干瞪眼-聊天室游戏嵌入Fragment
 * <p>
 * 继承 ChatRoom4GameFragment，在聊天室游戏模式中加载干瞪眼游戏。
 * 负责：渲染游戏UI（牌桌、座位、工具栏）、处理游戏动作回调（{@link #onGameAction}）、
 * 管理游戏流程（发牌、出牌、托管）。
 */
public class ChatRoom4StareFragment extends ChatRoom4GameFragment<StareChatRoomPresenter> implements StareChatRoomView<StareChatRoomPresenter>, ChatMessageManager.MessageListener, EmoticonsBinder, GamePanelWindow.GamePanelListener {

    /**
     * 自己的座位
     */
    public StareOwnerSeatView ownerSeat;

    /**
     * Opens panelWindow anchored at this button when clicked, through onViewClick.
     */
    public ImageButton chatButton;
    public StareToolsView toolsView;

    /**
     * Receives all five seat views in initWidgets, but only when every one of them and this layout
     * were found.
     */
    public SeatsLayoutCoverAnim4Stare seatsAnimLayout;

    public ImageView moreVoiceButton;
    public ImageView moreMicButton;
    public ImageView moreMusicButton;

    /**
     * Debug controls: visible only when AppUtils.isDebugable() is true, otherwise set to GONE;
     * clicks on them send debugAction or debugSetPokers requests.
     */
    public TextView text0, text1, text2, text3;
    /**
     * Receives the game room id from applyRoom; it shares the debug-only visibility of the text
     * buttons.
     */
    public TextView roomIdText;
    /**
     * Debug input whose trimmed text is sent to debugSetPokers by the tv_text_2 button; an empty
     * value only shows a toast.
     */
    public EditText inputText;
    /**
     * Receives chat messages of type 2 or 8 from onNewMessage and is destroyed after
     * super.onDestroy().
     */
    public StareDanmuView danmuView;
    /**
     * Plays two roles: the cancel-hosting button, and the image shown when the player cannot
     * follow. isPromptShown tells the two apart.
     */
    public ImageView hostingCancelIcon;
    public ImageView promptTipView;//提示图标

    static {
        Runnable runnable = () -> {};
    }

    public ChatRoom4StareFragment() {
        int row_y = DeviceUtils.getScreenHeight() / 2;
        int space = ResUtil.getDimens(R.dimen.lyg_dp_50) / 2;
        ResUtil.getDimens(R.dimen.lyg_dp_50);
    }

    /**
     * Handed to StareUiHelper.attach in initWidgets.
     */
    public RelativeLayout rootView;

    //剩余牌数
    public ImageView remainingCardIcon;
    /**
     * Shows "current/max" scenes from applyRoom, and only when the room option is present.
     */
    public TextView sceneText;
    public StareLeftSeatView centerLeftSeat;//左中位置的座位View
    public StareLeftSeatView topLeftSeat;//左上位置座位View
    public StareRightSeatView topRightSeat;//右上角座位
    public StareRightSeatView centerRightSeat;//右边中间座位

    public TextView pointsText;//底分
    public TextView inningsText;//局数
    public TextView cappedText;//封顶; 0-表示不封顶

    /**
     * Visible while the room model status is 1; showLoadingView hides it again.
     */
    public LinearLayout loadingLayout;//loading加载界面。

    public ImageView loadingAnimView;
    /**
     * Anchor for the floating input window and for the delayed checkGameState post; shown by
     * showLoadingView.
     */
    public RelativeLayout stareRoot;//游戏layout
    public RelativeLayout gameRoot;//游戏相关的布局

    public RelativeLayout placeholderLayout;// 占位
    public ImageView loadingImage;//loading动画

    public ImageView gameLogo;//游戏logo

    public ImageButton closeButton;
    public ImageButton roomInfoButton;
    public ImageButton hostingButton;
    public ImageButton moreButton;

    /**
     * Receives every accepted newer action; its commit callback opens the extend-game dialog.
     */
    public ExtendGameView extendGameView;//继续游戏

    /**
     * pokeLayout holds the player's hand, built from pokerViews; outPokeLayout holds the cards
     * last played, built from pokerImages.
     */
    public RelativeLayout pokeLayout, outPokeLayout;

    /**
     * Indexed directly by card id. createPokerViews fills ids 1 to 108, so slot 0 stays null, and
     * any card id outside 1..108 fails when the array is indexed.
     */
    public RelativeLayout[] pokerViews = new RelativeLayout[109];
    /**
     * Image views for cards on the played-cards area. A card id always maps to the same ImageView,
     * so adding one means first detaching it from its old parent.
     */
    public ImageView[] pokerImages = new ImageView[109];
    /**
     * Shadow images created with every card view; they use poker_shadow.
     */
    public ImageView[] pokerBacks = new ImageView[109];

    /**
     * Both gaps are set in pixels by initPokerState from TrackEvent dp values. Each card's
     * leftMargin is the previous card's margin plus the gap.
     */
    public int pokerGapX; // Horizontal spacing between cards in hand
    public int pokerGapY; // Horizontal spacing between played cards

    /**
     * Created once in initPokerState. One instance is the touch listener of every card view, draws
     * card faces and toggles selection.
     */
    public CardTouchHandler cardTouchHandler;
    /**
     * Created once in initPokerState. Its gameState.isDealt flag gates the prompt, out and pass
     * handling; reset() runs before every hand rebuild and on destroy.
     */
    public StareGameProcessor gameProcessor;
    public StareOutcardPokerSelect outcardPokerSelect;//出牌选择view

    /**
     * Starts at -1, meaning no round is known yet. It gates isNewerRound and is sent with
     * getSnapshot and outCards; an action round of -1 never overwrites it.
     */
    public int curRound = -1;//游戏当前轮次
    /**
     * Runs the delayed remaining-card check; onDestroy removes every pending callback from it.
     */
    public final FragmentHandler handler = new FragmentHandler(this);

    public ImageView startView;//开始游戏按钮
    /**
     * Set false only by the close button before exitRoom; onDestroy then skips
     * releaseGameResources.
     */
    public boolean shouldRelease = true;
    /**
     * Local hosting state; updateHostingState and onEntrustChanged write it, and the hosting click
     * sends its opposite to the server.
     */
    public boolean isHosting = false;
    /**
     * Set true by onNextRound and back to false by each accepted newer action; onExit chooses
     * prompt mode 2 while it is true.
     */
    public boolean isAutoPlaying = false;
    /**
     * True only while hostingCancelIcon shows the cannot-follow image; while it is true and
     * hosting is off, clicks on that icon are ignored.
     */
    public boolean isPromptShown = false;//是否显示要不起提示

    /**
     * Rebuilds StareManager's remaining list from the hand cards that are attached and raised to
     * TrackEvent.SELECTED_MARGIN. A warning toast follows when exactly one such card has point 15
     * or 16 while the ActExt remaining poker count is 0.
     */
    private void updateRemainingCards() {
        // The shared list is emptied first, so it holds only the current selection, never
        // leftovers from an earlier check.
        StareManager.getInstance().getRemainingList().clear();
        StareGamer stareGamer = StareManager.getInstance().getGamer(0);
        if (stareGamer != null) {
            List<StarePokers> myPokers = stareGamer.getMyPokers();
            if (myPokers != null) {
                for (int i = 0; i < myPokers.size(); i++) {
                    StarePokers pokers = myPokers.get(i);
                    // Cards cleared off the table by clearTables have no parent; they are skipped
                    // even though the gamer still lists them.
                    if (pokers != null && pokerViews[pokers.getId()].getParent() != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pokerViews[pokers.getId()].getLayoutParams();
                        // Selection is stored only as layout state. A card whose bottomMargin
                        // equals the converted selected margin is treated as chosen.
                        if (layoutParams != null && layoutParams.bottomMargin == DensityUtil.dip2px(TrackEvent.SELECTED_MARGIN)) {
                            StareManager.getInstance().getRemainingList().add(pokers);
                        }
                    }
                }
            }
        }
        LogUtils.e("===getRemainingList===" + StareManager.getInstance().getRemainingList().size());
        // Example: one card raised, remaining poker count 0 and point 16, so the toast shows. With
        // two cards raised, or with a count of 3, nothing is shown.
        if (StareManager.getInstance().getRemainingList().size() == 1) {
            StareActExt stareActExt = StareManager.getInstance().getActExt();
            if (stareActExt != null) {
                LogUtils.e("===stareActExt.getRemainPokerCount()===" + stareActExt.getRemainPokerCount());
                LogUtils.e("===StareManager.getInstance().getRemainingList().get(0).getPoint()===" + StareManager.getInstance().getRemainingList().get(0).getPoint());
                if (stareActExt.getRemainPokerCount() == 0 && (StareManager.getInstance().getRemainingList().get(0).getPoint() == 15
                        || StareManager.getInstance().getRemainingList().get(0).getPoint() == 16)) {
                    ToastUtil.showToast("小心剩单王，单王不可单出");
                }
            }
        }
    }


    /**
     * Shows the extend-game dialog. The option the user picks is sent with their uid through
     * extendGame, and then the dialog closes without a state-loss check.
     */
    private void showExtendGameDialog() {
        StareExtendGameDialogFragment dialogFragment = StareExtendGameDialogFragment.newInstance();
        dialogFragment.show(getChildFragmentManager(), "stareExtendDialog");
        // The listener is attached after show(); it only matters once the user picks an option, so
        // the order is harmless.
        dialogFragment.setOnOptionSelectedListener(option -> {
            StareNetworkApi.getInstance().extendGame(UserSession.getUid(), option, null);
            dialogFragment.dismissAllowingStateLoss();
        });
    }


    /**
     * Runs 25 seconds after startGame from onRoomInfo. If no action has arrived by then, prompt
     * mode 3 offers only leaving the room.
     */
    private void checkGameState() {
        boolean isGameRoomDialog = StareManager.getInstance().isActionReceived();
        if (!isGameRoomDialog) {
            showGamePrompt(3);
        }
    }

    /**
     * Handles the three end-of-game codes. 101052 stores the over flags and shows prompt 4. 101053
     * warns and goes straight back to the chat room. 101054 shows prompt 6. Any other code does
     * nothing.
     */
    public final void handleSpecialAction(StareAction action) {
        if (action.getActCode() == 101052) {
            // Both SharedPreferences-style keys are prefixed with the user id, so each account on
            // the device keeps its own over flag and room union id.
            SPHelper.write(UserSession.getUserId() + "_PokerOver", true);
            // Unlike the 101053 branch, getRoom() is not null-checked here, so the room must
            // already be set when this code arrives.
            SPHelper.write(UserSession.getUserId() + "_PokerUuid", StareManager.getInstance().getRoom().getUnionId());
            showGamePrompt(4);
        } else if (action.getActCode() == 101053) {
            // 有玩家提前退出，离开房间
            ToastUtil.showToast("因玩家用户提前退出游戏，本轮游戏结束");
            SPHelper.write(UserSession.getUserId() + "_PokerOver", true);
            StareRoom stareRoom = StareManager.getInstance().getRoom();
            if (stareRoom != null) {
                SPHelper.write(UserSession.getUserId() + "_PokerUuid", stareRoom.getUnionId());
                // onBeforeExit runs before finish, and enterRoom comes last using the oID read
                // earlier, because the room object is captured before the fragment goes away.
                onBeforeExit();
                finish();
                ChatRoomLauncher.enterRoom(getActivity(), stareRoom.getoID(), "");
            }
        } else if (action.getActCode() == 101054) {
            showGamePrompt(6);
        }
    }


    /**
     * Each call builds a fresh GameInputWindow over stareRoot, prefilled with content. Confirm
     * pushes the text back into panelWindow and closes the window; cancel only closes it.
     */
    @Override
    public void onInputChanged(String content) {
        final GameInputWindow inputKeyboard = new GameInputWindow(getContext());
        inputKeyboard.setCallbackListener(new GameFloatingInputKeyboard.InputCallback() {
            @Override
            public void onConfirm(@NonNull String text) {
                if (panelWindow != null) {
                    panelWindow.setInputText(text);
                }
                inputKeyboard.dismiss();
            }

            @Override
            public void onCancel() {
                inputKeyboard.dismiss();
            }
        });
        inputKeyboard.showInput(stareRoot, content);
    }


    /** After the server switched the microphone, the voice engine follows the new state. */
    private void toggleMic(Boolean success, boolean open) {
        if (Boolean.TRUE.equals(success)) {
            refreshVoiceConnect(true);
        }
    }

    /**
     * Called from onDestroy only while shouldRelease is true; it delegates to the inherited
     * releasePullStrategy.
     */
    public final void releaseGameResources() {
        releasePullStrategy();
    }

    /**
     * Forwards chat sends to the presenter; when no presenter exists the message is dropped
     * silently.
     */
    @Override
    public void onSendMessage(String messageID, String content, String atWho, int animID, List<Integer> atWhos) {
        // Reading the field into a local once keeps the null check and the call on the same
        // reference.
        StareChatRoomPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.sendMessage(messageID, content, atWho, animID, atWhos);
        }
    }

    /**
     * Syncs the two hosting views. The hosting button shows the unhosting image while hosting. The
     * cancel icon is reset to the cancel-hosting image and made clickable, and it is visible only
     * while hosting.
     */
    public final void updateHostingState(boolean isHosting) {
        this.isHosting = isHosting;
        if (hostingButton != null) {
            hostingButton.setBackgroundResource(isHosting ? R.drawable.poker_ic_unhosting : R.drawable.poker_ic_hosting);
        }

        if (hostingCancelIcon != null) {
            hostingCancelIcon.setClickable(true);
            // This overwrites any cannot-follow image set by the 201002 branch, so after this call
            // the icon always means cancel hosting.
            hostingCancelIcon.setImageResource(R.drawable.poker_ibtn_no_hosting);
            hostingCancelIcon.setVisibility(isHosting ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Created in initWidgets before the game views. onReconnected calls isShowing on it without a
     * null check, so it must exist by then.
     */
    public GamePanelWindow panelWindow;

    /**
     * Despite its name, it hides the loading layout and animation and reveals the game root. It
     * runs for every accepted action except 101054, and when a room opens mid-game.
     */
    public final void showLoadingView() {
        loadingLayout.setVisibility(View.GONE);
        loadingAnimView.setVisibility(View.GONE);
        stareRoot.setVisibility(View.VISIBLE);
    }

    /**
     * 延迟后调用 updateRemainingCards()，检查剩余卡牌
     */
    public void scheduleRoundReset() {
        // Posted on the fragment's handler, so the onDestroy call to
        // removeCallbacksAndMessages(null) cancels a pending check.
        handler.postDelayed(() -> updateRemainingCards(), TrackEvent.CHECK_DELAY);
    }


    /**
     * An oID of 0 asks the presenter for final results with the union id and uid. A non-zero oID
     * goes through handleSpecialAction with the same action. A null room does nothing.
     */
    public final void handleRoomExit(StareAction action, StareRoom room) {
        if (room != null && room.getoID() == 0) {
            StareChatRoomPresenter presenter = this.presenter;
            if (presenter != null) {
                presenter.fetchGameResult(room.getUnionId(), UserSession.getUid());
            }
        } else if (room != null) {
            handleSpecialAction(action);
        }
    }

    /**
     * 初始化游戏视图组件
     * 由 initWidgets 调用。
     * 职责：初始化扑克参数、创建扑克视图数组和对应的点击/触摸监听器。
     */
    public final void initGameViews() {
        // 初始化扑克牌状态
        initPokerState();
        // 创建扑克牌视图
        createPokerViews();
    }

    /**
     * The presenter gets this fragment as its view, so its callbacks such as onGameAction and
     * onRoomUpdated land on the methods below.
     */
    @Override
    public StareChatRoomPresenter createPresenter() {
        return new StareChatRoomPresenterImpl(this);
    }

    /**
     * Initializes poker game state variables
     * This method sets up the basic parameters for card display and processing
     */
    public final void initPokerState() {
        // Initialize card spacing values (in dp)
        this.pokerGapX = DensityUtil.dip2px(TrackEvent.HAND_GAP);
        this.pokerGapY = DensityUtil.dip2px(TrackEvent.OUT_GAP);

        // Create a card touch handler if needed
        if (this.cardTouchHandler == null) {
            // Lazy creation keeps one handler across repeated initGameViews calls. It must exist
            // before createPokerViews, which installs it as every card's touch listener.
            this.cardTouchHandler = new CardTouchHandler(this);
        }

        // Create a poker processor if needed
        if (this.gameProcessor == null) {
            // The processor gets this fragment, so it can reach the public views and card arrays
            // directly.
            this.gameProcessor = new StareGameProcessor(this);
        }

        // Reset all card-related state
        clearTables();
    }

    /**
     * Creates poker card views and image views
     * This method initializes all the visual components needed for the game
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void createPokerViews() {
        // Create and configure poker views
        ClickListener clickListener = new ClickListener();
        // The loop starts at 1, so ids match the server's card ids and index 0 is never allocated.
        for (int id = 1; id <= 108; id++) {
            // Create the root view for the card
            this.pokerViews[id] = new RelativeLayout(getContext());
            // The minimum size comes from TrackEvent card dimensions in dp, converted to pixels
            // per device.
            this.pokerViews[id].setMinimumWidth(DensityUtil.dip2px(TrackEvent.CARD_WIDTH));
            this.pokerViews[id].setMinimumHeight(DensityUtil.dip2px(TrackEvent.CARD_HEIGHT));
            // A single ClickListener instance serves all 108 cards, and the touch handler is
            // shared too, so per-card state cannot live in either listener.
            this.pokerViews[id].setOnClickListener(clickListener);
            this.pokerViews[id].setOnTouchListener(this.cardTouchHandler);

            // Create the card image view
            this.pokerImages[id] = new ImageView(getContext());
            this.pokerImages[id].setMinimumWidth(DensityUtil.dip2px(48.0F));
            this.pokerImages[id].setMinimumHeight(DensityUtil.dip2px(61.0F));

            // Create card shadow image view
            this.pokerBacks[id] = new ImageView(getContext());
            // Each shadow shares its card's id index.
            this.pokerBacks[id].setImageResource(R.drawable.poker_shadow);
        }
    }

    /**
     * Entry point for every server action, live or replayed when isFromSnapshot is true. Snapshot
     * and hand redraws happen before the round check, so they run even for stale actions.
     * Everything after isNewerRound runs only for newer rounds. The last desk and pokers are
     * always recorded at the end.
     */
    @Override
    public void onGameAction(StareBean result, boolean isFromSnapshot) {
        // The received flag is set before the null check, so a null result still counts for
        // checkGameState.
        StareManager.getInstance().setActionReceived(true);
        //避免已经退出的游戏界面和接口发生时候的回调出现空指针问题
        if (result == null)
            return;
        StareManager.getInstance().setStareBean(result);
        StareAction stareAction = result.getAction();
        StareActionData actionData = stareAction.getActionData();
        // A snapshot has no live play to animate, so the played-cards area is redrawn from the
        // stored deck and the start button is hidden.
        if (isFromSnapshot) {
            startView.setVisibility(View.GONE);
            StarePokerDeck pokerDeck = StareManager.getInstance().getPokerDeck();
            if (pokerDeck != null) {
                List<StarePokers> selectPokers = pokerDeck.getPokers();
                if (selectPokers != null) {
                    outPokeLayout.removeAllViews();
                    // Example: if getOutStart returns 200 px and pokerGapY is 40 px, three cards
                    // get leftMargins of 200, 240 and 280.
                    int kuan = PokerLayoutUtil.getOutStart(getContext(), selectPokers.size());
                    for (int i = 0; i < selectPokers.size(); i++) {
                        StarePokers pokers = selectPokers.get(i);
                        if (pokers != null) {
                            RelativeLayout.LayoutParams rl = PokerLayoutUtil.createOutParams();
                            rl.leftMargin = kuan;
                            // An Android View can have only one parent, and addView would throw if
                            // the image were still attached elsewhere.
                            if (pokerImages[pokers.getId()].getParent() != null) {
                                ((ViewGroup) pokerImages[pokers.getId()].getParent()).removeView(pokerImages[pokers.getId()]);
                            }
                            outPokeLayout.addView(pokerImages[pokers.getId()], rl);
                            cardTouchHandler.showPokerImage(pokerImages[pokers.getId()], pokers.getPoint(), pokers.getPattern());
                            kuan = kuan + pokerGapY;
                        }
                    }
                }
            }
        }
        StareGamer stareGamer = StareManager.getInstance().getGamer(0);
        if (stareGamer != null) {
            List<StarePokers> myPokers = stareGamer.getMyPokers();
            if (myPokers != null && myPokers.size() > 0) {
                // The hand is rebuilt on a snapshot, or when round 3 arrives while the hand area
                // is still empty. Any other action leaves the existing hand views and their
                // selection as they are.
                if ((stareAction.getCurRound() == 3 && pokeLayout.getChildCount() == 0) || isFromSnapshot) {
                    gameProcessor.reset();
                    pokeLayout.removeAllViews();
                    // The start offset depends on the card count. Example: start 120 px, gap 30 px
                    // and 4 cards give margins of 120, 150, 180 and 210.
                    int kuan = PokerLayoutUtil.getHandStart(getContext(), myPokers.size(), true);
                    for (int i = 0; i < myPokers.size(); i++) {
                        StarePokers pokers = myPokers.get(i);
                        if (pokers != null) {
                            RelativeLayout.LayoutParams rl = PokerLayoutUtil.createHandParams();
                            rl.leftMargin = kuan;
                            if (pokerViews[pokers.getId()].getParent() != null) {
                                ((ViewGroup) pokerViews[pokers.getId()].getParent()).removeView(pokerViews[pokers.getId()]);
                            }
                            pokeLayout.addView(pokerViews[pokers.getId()], rl);
                            // The old face is removed and a new ImageView added, so the view holds
                            // exactly one face after any number of rebuilds.
                            pokerViews[pokers.getId()].removeAllViews();
                            ImageView imageView = new ImageView(getContext());
                            pokerViews[pokers.getId()].addView(imageView);
                            cardTouchHandler.showPokerImage(imageView, pokers.getPoint(), pokers.getPattern());
                            kuan = kuan + pokerGapX;
                        }
                    }
                    // Marks the hand as laid out. The prompt, out and pass handlers do nothing
                    // with cards until this is true.
                    gameProcessor.gameState.isDealt = true;
                }
            }
        }
        // Example: curRound 7 rejects an action for round 7 or lower and accepts round 8. An
        // action with round -1 always passes.
        if (!isNewerRound(stareAction)) {
            return;
        }
        // curRound only moves forward here, and the value -1 is never stored.
        if (stareAction.getCurRound() != -1) {
            curRound = stareAction.getCurRound();
        }
        // A newer action ends the auto-play mode that onNextRound set, so the exit button goes
        // back to prompt modes 1 or 9.
        this.isAutoPlaying = false;
        if (extendGameView != null) {
            extendGameView.updateStareAction(stareAction);
        }

        // Code 101054 leaves the loading views as they are and goes to handleSpecialAction for
        // prompt 6.
        if (stareAction.getActCode() != 101054) {
            showLoadingView();
        }
        // Type 2 refreshes seat actions and match styling for every accepted action, before the
        // code-specific handling.
        refreshSeats(2);
        switch (stareAction.getActCode()) {
            case 101010:
                startView.setVisibility(View.VISIBLE);
                break;
            case 201001:
                LogUtils.e("===========发牌=========");
                // When the deal data is missing, the code does nothing. Only the first deal also
                // hides the start button; both branches restart the processor in the prepare
                // phase.
                StareActDealData stareActDealData = StareManager.getInstance().getDealData();
                if (stareActDealData != null) {
                    //发牌
                    if (stareActDealData.isFirst()) {
                        startView.setVisibility(View.GONE);
                        gameProcessor.process = StareGameProcessEnum.PREPARE_GAME_PROCESS;
                        gameProcessor.startProcess();
                    } else {
                        gameProcessor.process = StareGameProcessEnum.PREPARE_GAME_PROCESS;
                        gameProcessor.startProcess();
                    }
                }
                break;
            case 201002:
                // A new turn clears a cannot-follow image left from the previous turn, but only
                // when hosting is off, so the cancel-hosting icon stays.
                if (!isHosting && hostingCancelIcon.getVisibility() == View.VISIBLE) {
                    isPromptShown = false;
                    hostingCancelIcon.setVisibility(View.GONE);
                }
                StareActNextData stareActNextData = StareManager.getInstance().getNextData();
                if (stareActNextData != null) {
                    //判断是否是自己操作
                    if (stareActNextData.getCurGamer() == UserSession.getUid()) {
                        StareActNextData.StareButton stareButton = stareActNextData.getButton();
                        if (stareButton != null && stareButton.getStyleType() == 2) {
                            if (!this.isHosting) {
                                hostingCancelIcon.setVisibility(View.VISIBLE);
                                this.isPromptShown = true;
                                hostingCancelIcon.setImageResource(R.drawable.poker_ibtn_no_afford);
                            }
                        }
                    }
                }
                break;
            case 301002:
                // A new play closes any open choice of plays from the selector and resets the
                // processor before the animation.
                outcardPokerSelect.setVisibility(View.GONE);
                //出牌消息
                gameProcessor.reset();
                StareActExt stareActExt = StareManager.getInstance().getActExt();
                if (stareActExt != null) {
                    StareDesktop stareDesktop = stareActExt.getDesktop();
                    // Animation runs only when the desktop reports a new play and express data
                    // exists. The sender's uid picks the self or other animation.
                    if (stareDesktop != null && stareDesktop.isIsNew() && actionData != null) {
                        StareActExpressData stareActExpressData = actionData.getActExpressData();
                        //判断出牌
                        if (stareActExpressData != null) {
                            if (stareActExpressData.getFrom() == UserSession.getUid()) {
                                LogUtils.e("======自己出牌=======");
                                gameProcessor.cardAnimator.playSelfOutCard();
                            } else {
                                LogUtils.e("======别人出牌=======");
                                gameProcessor.cardAnimator.playOtherOutCard();
                            }
                        }
                    }
                }
                break;
            case 601003:
                // The played area is cleared first. The selector is filled only when this player
                // is the current gamer of the special data, and it receives curRound for the
                // reply.
                outPokeLayout.removeAllViews();
                if (actionData != null) {
                    StareActSpecialData stareActSpecialData = actionData.getActSpecialData();
                    //判断是否是自己操作
                    if (stareActSpecialData != null && stareActSpecialData.getCurGamer() == UserSession.getUid()) {
                        List<StarePokerDeck> selectPokerDeck = stareActSpecialData.getSelectPokerDeck();
                        if (selectPokerDeck != null) {
                            outcardPokerSelect.setData(selectPokerDeck, curRound);
                        }
                    }
                }
                break;
            case 101051:
                //游戏结束
                if (actionData != null) {
                    StareActGameOverData stareActGameOverData = actionData.getActGameOverData();
                    if (stareActGameOverData != null) {
                        //显示游戏结束的得分统计
                        List<StareActGameOverData.ActGameOverResults> resultList = stareActGameOverData.getResults();
                        if (resultList != null) {
                            for (int i = 0; i < resultList.size(); i++) {
                                StareActGameOverData.ActGameOverResults overResult = resultList.get(i);
                                if (overResult != null) {
                                    // The inner switch unboxes this Integer, so getSeatIndex must
                                    // return a value for every uid in the results.
                                    Integer indexValue = StareManager.getInstance().getSeatIndex(overResult.getUid());
                                    // The seat layout follows the number of results. Index 0 is
                                    // always the owner and 1 centerRight. With 3 players, 2 is
                                    // centerLeft. With 4, 2 is topLeft and 3 centerLeft. With 5, 2
                                    // is topRight, 3 topLeft and 4 centerLeft.
                                    switch (resultList.size()) {
                                        case 2:
                                            switch (indexValue) {
                                                case 0:
                                                    ownerSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 1:
                                                    centerRightSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                            }
                                            break;
                                        case 3:
                                            switch (indexValue) {
                                                case 0:
                                                    ownerSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 1:
                                                    centerRightSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 2:
                                                    centerLeftSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                            }
                                            break;
                                        case 4:
                                            switch (indexValue) {
                                                case 0:
                                                    ownerSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 1:
                                                    centerRightSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 2:
                                                    topLeftSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 3:
                                                    centerLeftSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                            }
                                            break;
                                        case 5:
                                            switch (indexValue) {
                                                case 0:
                                                    ownerSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 1:
                                                    centerRightSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 2:
                                                    topRightSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 3:
                                                    topLeftSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                                case 4:
                                                    centerLeftSeat.showScore(stareActGameOverData.getOverType(), overResult);
                                                    break;
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 101052:
                // With no game result stored, no sound plays, but handleRoomExit still runs.
                StareRoom stareRoom = StareManager.getInstance().getRoom();
                if (StareManager.getInstance().getGameResult() != null) {
                    int winCount = StareManager.getInstance().getGameResult().getWin();
                    // A win value of 2 or 4 picks shibai.aac; any other value, such as 0, 1 or 3,
                    // picks shengli.aac.
                    if (!(winCount == 2 || winCount == 4)) {
                        SoundManager.getInstance().play("shengli.aac");
                    } else {
                        SoundManager.getInstance().play("shibai.aac");
                    }
                }
                handleRoomExit(stareAction, stareRoom);
                break;
            case 101053:
            // Both codes reach the same handler, which tells them apart again by action code.
            case 101054:
                handleSpecialAction(stareAction);
                break;
            default:
                break;
        }
        // Runs after every accepted action: the current desk and the stored deck's cards become
        // the last known table for later actions.
        StareManager.getInstance().setLastDesk(StareManager.getInstance().getCurrentDesk());
        StarePokerDeck pokerDeck = StareManager.getInstance().getPokerDeck();
        if (pokerDeck != null) {
            List<StarePokers> pokers = pokerDeck.getPokers();
            if (pokers != null) {
                StareManager.getInstance().setLastPokers(pokers);
            }
        }
    }

    /**
     * Every seat is first marked silent, then each speaking uid is mapped to its seat index, using
     * the same seat layout for each player count as applyRoom.
     */
    @Override
    public void updateSpeakingUsers(List<String> list) {
        super.updateSpeakingUsers(list);
        ownerSeat.updateSeatViewSpeaking(false);
        centerLeftSeat.updateSeatViewSpeaking(false);
        topLeftSeat.updateSeatViewSpeaking(false);
        topRightSeat.updateSeatViewSpeaking(false);
        centerRightSeat.updateSeatViewSpeaking(false);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String uid = list.get(i);
                // Ids are parsed as longs, so every entry must be numeric or parseLong throws.
                int seatIndex = StareManager.getInstance().getSeatIndex(Long.parseLong(uid));
                if (seatIndex == 0) {
                    ownerSeat.updateSeatViewSpeaking(true);
                }
                // The option is read inside the loop, so a missing option marks only the owner's
                // seat for each speaker.
                StareOption option = StareManager.getInstance().getOption();
                if (option != null) {
                    switch (option.getPlayerCount()) {
                        case 2:
                            if (seatIndex == 1) {
                                centerRightSeat.updateSeatViewSpeaking(true);
                            }
                            break;
                        case 3:
                            if (seatIndex == 1) {
                                centerRightSeat.updateSeatViewSpeaking(true);
                            } else if (seatIndex == 2) {
                                centerLeftSeat.updateSeatViewSpeaking(true);
                            }
                            break;
                        case 4:
                            if (seatIndex == 1) {
                                centerRightSeat.updateSeatViewSpeaking(true);
                            } else if (seatIndex == 2) {
                                topLeftSeat.updateSeatViewSpeaking(true);
                            } else if (seatIndex == 3) {
                                centerLeftSeat.updateSeatViewSpeaking(true);
                            }
                            break;
                        case 5:
                            if (seatIndex == 1) {
                                centerRightSeat.updateSeatViewSpeaking(true);
                            } else if (seatIndex == 2) {
                                topRightSeat.updateSeatViewSpeaking(true);
                            } else if (seatIndex == 3) {
                                topLeftSeat.updateSeatViewSpeaking(true);
                            } else if (seatIndex == 4) {
                                centerLeftSeat.updateSeatViewSpeaking(true);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends 1 to open and 2 to close. The mic icon updates only when the callback exists and
     * returns true for a success; an error passes FALSE to the callback and leaves the icon alone.
     */
    public void switchMicrophone(boolean open, Function1<Boolean, Boolean> callback) {
        StareNetworkApi.getInstance().setMicrophone(open ? 1 : 2, new StareCallback() {
            @Override
            public void onSuccess(StareBean result) {
                // In the requestMicPermission chain, the callback returns the success value it
                // received, so a success both refreshes the voice link and updates the icon.
                if (callback != null && callback.invoke(Boolean.TRUE) && moreMicButton != null) {
                    moreMicButton.setImageResource(open ? R.drawable.poker_ic_mic_open : R.drawable.poker_ic_mic_close);
                }
            }

            @Override
            public void onError(long errorCode, String errorMsg) {
                if (callback != null) {
                    callback.invoke(Boolean.FALSE);
                }
            }
        });
    }

    @Override
    public void onJoinRoomResult(boolean success, Throwable error) {
        super.onJoinRoomResult(success, error);
        if (!success) {
            onBeforeExit();
            finish();
        }
    }

    /**
     * Only message types 2 and 8 become danmu, the same filter that onMemberChanged and
     * onItemUpdated apply for the panel. The content fills both text fields of the item.
     */
    @Override
    public void onNewMessage(ChatRoomListMsgBean bean) {
        super.onNewMessage(bean);
        if (danmuView != null && (bean.getMsgType() == 2 || bean.getMsgType() == 8)) {
            ChatRoomMsgBean chatRoomMsgBean = bean.getChatRoomMsgBean();
            if (chatRoomMsgBean != null) {
                danmuView.addDanmu(new GameDanmuBean(chatRoomMsgBean.getAvatar(), chatRoomMsgBean.getUserName(),
                        bean.getMsgType(), chatRoomMsgBean.getContent(), chatRoomMsgBean.getContent()));
            }
        }
    }

    /**
     * 申请麦克风权限后切换麦克风
     */
    @SuppressLint("CheckResult")
    public void requestMicPermission(boolean isMicrophoneOpen, boolean openMic) {
        // Chain on grant: the voice check, then switchMicrophone, then onMicResult, applyMicResult
        // and toggleMic. The voice link refreshes only on success. Nothing happens when permission
        // returns false or the user has no player seat.
        PermissionHelper.requestMicrophone(getActivity(), new PermissionCallback() {
            private Boolean applyMicResult(boolean isOpen, Boolean isOpenSuccess) {
                toggleMic(isOpenSuccess, !isOpen);
                return isOpenSuccess;
            }

            @Override
            public void onPermissionGranted(boolean isIn) {
                if (isIn) {
                    // isVoiceEnabled is false when StareManager has no self player, and then no
                    // request is sent.
                    if (!isVoiceEnabled())
                        return;
                    // openMic is captured by the lambda, so the later server result is matched to
                    // the state that was requested.
                    switchMicrophone(openMic, isOpenSuccess -> onMicResult(openMic, isOpenSuccess));
                }
            }

            public Boolean onMicResult(boolean isOpen, Boolean isOpenSuccess) {
                applyMicResult(isOpen, isOpenSuccess);
                return isOpenSuccess;
            }
        });
    }


    /**
     * loopTimes goes straight to the loader; onRoomInfo passes -1 for the waiting animation.
     */
    public final void playLoadingAnim(String assetPath, int loopTimes) {
        ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets(assetPath)).asAnimated();
        builder.scaleType(ImageView.ScaleType.FIT_CENTER);
        builder.loopCount(loopTimes);
        builder.build().into(loadingImage);
    }

    /**
     * The fragment exits before the JSON result is parsed. The sound defaults to shibai.aac and
     * switches to shengli.aac when the board holds this uid with a score of 0 or more. The raw
     * result then goes to the call service for display.
     */
    @Override
    public void onGameResult(Object view, String result) {
        onBeforeExit();
        finish();
        String soundName = "shibai.aac";
        // A parse that yields null keeps the default sound; the result string is still forwarded
        // unchanged below.
        PokerGameResult resultData = GSON.create().data(result).callbackInUI().getSync(PokerGameResult.class);
        if (resultData != null) {
            List<PokerGameResult.BoardDTO> board = resultData.getBoard();
            if (ListUtils2.isNotEmpty(board)) {
                for (PokerGameResult.BoardDTO i : board) {
                    // The loop stops at the first matching entry, so duplicate board rows for the
                    // same uid cannot change the choice.
                    if (i.getUid() == UserSession.getUid() && i.getScore() >= 0) {
                        soundName = "shengli.aac";
                        break;
                    }
                }
            }
        }
        SoundManager.getInstance().play(soundName);
        CallService callService = AppManager2.getInstance().getCallService();
        if (callService != null) {
            // The scene key tells the shared result screen which game produced it; a missing call
            // service just skips the screen.
            callService.showGameResult(getContext(), result, "SCENE_GANDENGYAN_ACCOUNTS");
        }
    }


    /**
     * Empties both card areas but leaves the card views in their arrays, so they can be reattached
     * by id on the next layout.
     */
    public final void clearTables() {
        clearAllViews();
    }

    public void clearAllViews() {
        this.pokeLayout.removeAllViews();
        this.outPokeLayout.removeAllViews();
    }

    /**
     * Clears only the hand, leaving the played cards on screen.
     */
    public void clearPokeView() {
        this.pokeLayout.removeAllViews();
    }

    /**
     * After reconnecting, an open chat panel is told to reload fully; this passes true with no
     * message bean.
     */
    @Override
    public void onReconnected() {
        super.onReconnected();
        if (panelWindow.isShowing()) {
            panelWindow.notifyPokerMessage(true, null);
        }
    }

    /**
     * Applies a room pushed by the server or taken from a snapshot. The voice link refreshes only
     * when the user's sound state differs before and after setRoom. It then shows the remaining
     * count, room and scene labels, seat visibility for 2 to 5 players, score labels and player
     * info.
     */
    public final void applyRoom(StareRoom room) {
        if (room == null) {
            return;
        }
        // The old value must be read before setRoom replaces the room, or the comparison would
        // always match.
        boolean oldOpen = StareManager.getInstance().isSoundOpen(UserSession.getUserId());
        StareManager.getInstance().setRoom(room);
        boolean newOpen = StareManager.getInstance().isSoundOpen(UserSession.getUserId());
        if (newOpen != oldOpen) {
            refreshVoiceConnect(true);
        }
        LogUtils.e("miclog", "麦克风状态推送: old : " + oldOpen + " new : " + newOpen);

        // The room's poker count sets the remaining-card icon; refreshSeats later overwrites it
        // from ActExt when that exists.
        SoundManager.getInstance().showPokerNum(remainingCardIcon, room.getPokerCount());

        StareOption opt = room.getgOption();
        roomIdText.setText("" + room.getiD());//游戏房间号
        if (opt != null) {
            sceneText.setText(String.format("%s/%s局", room.getCurrentScene(), room.getMaxScene()));//当前局数/总局数
            int playerCount = opt.getPlayerCount();
            // Visibility uses the same seat layout as refreshSeats. A player count outside 2 to 5
            // leaves every seat as it was.
            switch (playerCount) {
                case 2:
                    // 2个玩家，只显示右中座位
                    topLeftSeat.setVisibility(View.GONE);
                    centerLeftSeat.setVisibility(View.GONE);
                    topRightSeat.setVisibility(View.GONE);
                    centerRightSeat.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // 3个玩家，显示左中、右中座位
                    topLeftSeat.setVisibility(View.GONE);
                    centerLeftSeat.setVisibility(View.VISIBLE);
                    topRightSeat.setVisibility(View.GONE);
                    centerRightSeat.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // 4个玩家，隐藏右上座位
                    topLeftSeat.setVisibility(View.VISIBLE);
                    centerLeftSeat.setVisibility(View.VISIBLE);
                    topRightSeat.setVisibility(View.GONE);
                    centerRightSeat.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // 5个玩家，显示所有座位
                    topLeftSeat.setVisibility(View.VISIBLE);
                    centerLeftSeat.setVisibility(View.VISIBLE);
                    topRightSeat.setVisibility(View.VISIBLE);
                    centerRightSeat.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Score labels update from the same option, even when the option is null, in which case
        // nothing changes.
        updateScoreTexts(opt);
        refreshSeats(1);
    }

    /**
     * Message types 2 and 8 are pushed to the panel one at a time; a null bean makes the panel
     * reload everything.
     */
    @Override
    public void onMemberChanged(boolean isAdd, boolean isFull, ChatRoomListMsgBean bean) {
        super.onMemberChanged(isAdd, isFull, bean);
        if (panelWindow != null) {
            if (bean != null) {
                if (bean.getMsgType() == 2 || bean.getMsgType() == 8) {
                    panelWindow.notifyPokerMessage(false, bean);
                }
            } else {
                panelWindow.notifyPokerMessage(true, null);
            }
        }
    }

    /**
     * 显示提示弹窗
     */
    public final void showCoinDialog() {
        // It shows on the activity that AppManager reports as current, not through this fragment's
        // manager; mode 9 calls it right before finish.
        PokerGamePromptDialogFragment promptDialogFragment = PokerGamePromptDialogFragment.newInstance(8);
        promptDialogFragment.show(AppManager.getAppManager().currentActivity(), "pokerDialog");
    }


    /**
     * Holds the last prompt, so a new showGamePrompt dismisses it before creating the next one.
     */
    public PokerGamePromptDialogFragment promptDialog;

    /**
     * 显示游戏提示弹窗
     *
     * @param mode 弹窗类型
     */
    public final void showGamePrompt(int mode) {
        // Only one prompt is kept on screen: the previous one is dismissed first.
        if (promptDialog != null) {
            promptDialog.dismissPrompt();
        }
        int sceneSurplus = 0;
        // Only mode 2 shows the scenes left. Example: max scene 10 and current 7 give 3. Other
        // modes pass 0.
        if (mode == 2) {
            StareRoom stareRoom = StareManager.getInstance().getRoom();
            if (stareRoom != null) {
                sceneSurplus = stareRoom.getMaxScene() - stareRoom.getCurrentScene();
            }
        }
        // The 6 is the same game type that onRoomInfo writes as _GameType.
        promptDialog = PokerGamePromptDialogFragment.newInstanceWithMode(mode, 6, sceneSurplus);
        // With no activity attached the dialog is built but not shown, yet the listener below is
        // still set.
        if (getActivity() != null) {
            promptDialog.show(getActivity(), "gamePromptDialog");
        }
        promptDialog.setListener(new PokerGamePromptDialogFragment.OnPromptActionListener() {
            @Override
            public void onConfirm() {
                // Any confirm resets the received flag, so a later checkGameState would prompt
                // again.
                StareManager.getInstance().setActionReceived(false);
                switch (mode) {
                    // Modes 1 and 2 leave the game on the server, set the return flag, then go
                    // back to the chat room only if a room is known.
                    case 1:
                    case 2:
                        StareNetworkApi.getInstance().exitGame(UserSession.getUid(), null);
                        SPHelper.write(UserSession.getUserId() + "_GameReurn", true);
                        StareRoom stareRoom = StareManager.getInstance().getRoom();
                        if (stareRoom != null) {
                            onBeforeExit();
                            finish();
                            ChatRoomLauncher.enterRoom(getActivity(), stareRoom.getoID(), "");
                        }
                        break;
                    // Modes 3 and 7 close the fragment without any server call or room change.
                    case 3:
                    case 7:
                        onBeforeExit();
                        finish();
                        break;
                    case 4:
                    case 6:
                        // Mode 4 skips exitGame and mode 6 calls it; both then return to the chat
                        // room by oID.
                        if (mode != 4) {
                            StareNetworkApi.getInstance().exitGame(UserSession.getUid(), null);
                        }
                        StareRoom stare = StareManager.getInstance().getRoom();
                        if (stare != null) {
                            onBeforeExit();
                            finish();
                            ChatRoomLauncher.enterRoom(getActivity(), stare.getoID(), "");
                        }
                        break;
                    // Mode 9 waits for the server. Only on success does it show the coin dialog
                    // and close; an error only shows a toast, and the fragment stays open.
                    case 9:
                        StareNetworkApi.getInstance().exitGame(UserSession.getUid(), new StareCallback() {
                            @Override
                            public void onSuccess(StareBean result) {
                                showCoinDialog();
                                onBeforeExit();
                                finish();
                            }

                            @Override
                            public void onError(long errorCode, String errorMsg) {
                                ToastUtil.showToast(errorMsg);
                            }
                        });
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


    /**
     * Asks the server for the full state of curRound, updated first from the stored action. The
     * result is applied as a room update plus a snapshot action. On error, the last cached
     * StareBean is replayed the same way.
     */
    public final void fetchSnapshot() {
        StareAction action = StareManager.getInstance().getAction();
        if (action != null && action.getCurRound() != -1) {
            curRound = action.getCurRound();
        }
        // curRound is the round this method just read, or -1 when no round is known yet.
        StareNetworkApi.getInstance().getSnapshot(curRound, new StareCallback() {
            @Override
            public void onSuccess(StareBean result) {
                if (result != null && result.getgRoom() != null) {
                    applyRoom(result.getgRoom());
                }
                if (result != null && result.getAction() != null) {
                    LogUtils.e("==========快照处理=============");
                    onGameAction(result, true);
                }
            }

            @Override
            public void onError(long errorCode, String errorMsg) {
                // Replaying the cached bean keeps the table drawn from the last known state when
                // the request fails; with nothing cached, nothing is redrawn.
                StareBean result = StareManager.getInstance().getStareBean();
                if (result != null && result.getgRoom() != null) {
                    applyRoom(result.getgRoom());
                }
                if (result != null && result.getAction() != null) {
                    LogUtils.e("==========快照处理=============");
                    onGameAction(result, true);
                }
                // The raw error code and message are shown only in debuggable builds.
                if (AppUtils.isDebugable()) {
                    ToastUtil.showLongToast("code===" + errorCode + "msg===" + errorMsg);
                }
            }
        });
    }

    /**
     * Returns true for -1 or any round strictly above curRound; an equal or lower round is stale.
     */
    public final boolean isNewerRound(StareAction action) {
        if (action.getCurRound() == -1)
            return true;
        if (action.getCurRound() <= curRound)
            return false;
        return true;
    }

    @Override
    public String getFragmentTag() {
        return ChatRoom4StareFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_stare;
    }

    /**
     * 刷新座位：type 为 1 时更新玩家信息，否则更新座位动作
     */
    public final void refreshSeats(int type) {
        // Type 1 fills player info, as applyRoom does, and any other type refreshes actions and
        // match styling, as onGameAction does with type 2. Player index n goes to the same seat
        // for each player count as in applyRoom.
        StareAction action = StareManager.getInstance().getAction();
        StareOption option = StareManager.getInstance().getOption();
        if (option != null) {
            boolean isMatch;
            // Option mode 2 turns on match styling on every visible seat.
            if (option.getMode() == 2) {
                isMatch = true;
            } else {
                isMatch = false;
            }
            StarePlayer player0 = StareManager.getInstance().getPlayer(0);
            StarePlayer player1 = StareManager.getInstance().getPlayer(1);
            StarePlayer player2 = StareManager.getInstance().getPlayer(2);
            StarePlayer player3 = StareManager.getInstance().getPlayer(3);
            StarePlayer player4 = StareManager.getInstance().getPlayer(4);
            StareGamer gamer0 = StareManager.getInstance().getGamer(0);
            StareGamer gamer1 = StareManager.getInstance().getGamer(1);
            StareGamer gamer2 = StareManager.getInstance().getGamer(2);
            StareGamer gamer3 = StareManager.getInstance().getGamer(3);
            StareGamer gamer4 = StareManager.getInstance().getGamer(4);
            // Counts outside 2 to 5 update no seat, but the remaining-card icon below is still
            // refreshed.
            switch (option.getPlayerCount()) {
                case 2:
                    if (type == 1) {
                        ownerSeat.updateSeatView(player0);
                        centerRightSeat.updateSeatView(player1);
                    } else {
                        ownerSeat.setMatch(isMatch);
                        centerRightSeat.setMatch(isMatch);
                        ownerSeat.updateSeatAction(gamer0, action);
                        centerRightSeat.updateSeatAction(gamer1, action);
                    }
                    break;
                case 3:
                    if (type == 1) {
                        ownerSeat.updateSeatView(player0);
                        centerLeftSeat.updateSeatView(player2);
                        centerRightSeat.updateSeatView(player1);
                    } else {
                        ownerSeat.setMatch(isMatch);
                        centerLeftSeat.setMatch(isMatch);
                        centerRightSeat.setMatch(isMatch);
                        ownerSeat.updateSeatAction(gamer0, action);
                        centerLeftSeat.updateSeatAction(gamer2, action);
                        centerRightSeat.updateSeatAction(gamer1, action);
                    }
                    break;
                case 4:
                    if (type == 1) {
                        ownerSeat.updateSeatView(player0);
                        centerLeftSeat.updateSeatView(player3);
                        topLeftSeat.updateSeatView(player2);
                        centerRightSeat.updateSeatView(player1);
                    } else {
                        ownerSeat.setMatch(isMatch);
                        centerLeftSeat.setMatch(isMatch);
                        topLeftSeat.setMatch(isMatch);
                        centerRightSeat.setMatch(isMatch);
                        ownerSeat.updateSeatAction(gamer0, action);
                        centerLeftSeat.updateSeatAction(gamer3, action);
                        topLeftSeat.updateSeatAction(gamer2, action);
                        centerRightSeat.updateSeatAction(gamer1, action);
                    }
                    break;
                case 5:
                    if (type == 1) {
                        ownerSeat.updateSeatView(player0);
                        centerLeftSeat.updateSeatView(player4);
                        topLeftSeat.updateSeatView(player3);
                        topRightSeat.updateSeatView(player2);
                        centerRightSeat.updateSeatView(player1);
                    } else {
                        ownerSeat.setMatch(isMatch);
                        centerLeftSeat.setMatch(isMatch);
                        topLeftSeat.setMatch(isMatch);
                        topRightSeat.setMatch(isMatch);
                        centerRightSeat.setMatch(isMatch);
                        ownerSeat.updateSeatAction(gamer0, action);
                        centerLeftSeat.updateSeatAction(gamer4, action);
                        topLeftSeat.updateSeatAction(gamer3, action);
                        topRightSeat.updateSeatAction(gamer2, action);
                        centerRightSeat.updateSeatAction(gamer1, action);
                    }
                    break;
            }
            // The remaining count shown here comes from ActExt; without ActExt the icon keeps its
            // last value.
            StareActExt stareActExt = StareManager.getInstance().getActExt();
            if (stareActExt != null) {
                SoundManager.getInstance().showPokerNum(remainingCardIcon, stareActExt.getRemainPokerCount());
            }
        }
    }

    /**
     * Example: score 5, scene 8 and multiple 3 give "5分", "8局" and "3倍". A multiple of 0 gives
     * "不封顶".
     */
    public final void updateScoreTexts(StareOption option) {
        if (option != null) {
            int score = option.getScore();
            int scene = option.getScene();
            int multiple = option.getMultiple();
            pointsText.setText(String.format("%s分", score));
            inningsText.setText(String.format("%s局", scene));
            if (multiple == 0) {
                cappedText.setText("不封顶");
            } else {
                cappedText.setText(String.format("%s倍", multiple));
            }
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        loadingLayout = (LinearLayout) findViewById(R.id.ll_poker_loading);
        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.ll_info);
        gameLogo = (ImageView) findViewById(R.id.iv_game_logo);
        pointsText = (TextView) findViewById(R.id.tv_points);
        inningsText = (TextView) findViewById(R.id.tv_innings);
        cappedText = (TextView) findViewById(R.id.tv_poker_capped);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        gameLogo.setImageResource(R.drawable.stare_logo);
        stareRoot = (RelativeLayout) findViewById(R.id.rl_stare);
        gameRoot = (RelativeLayout) findViewById(R.id.rl_game);
        pokeLayout = (RelativeLayout) findViewById(R.id.rl_poke);
        placeholderLayout = (RelativeLayout) findViewById(R.id.rl_placeholder);
        outPokeLayout = (RelativeLayout) findViewById(R.id.rl_outPoke);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        closeButton = (ImageButton) findViewById(R.id.iBtn_close);
        roomInfoButton = (ImageButton) findViewById(R.id.iBtn_room_info);
        hostingButton = (ImageButton) findViewById(R.id.iBtn_hosting);
        moreButton = (ImageButton) findViewById(R.id.iBtn_more);
        LinearLayout remainingLayout = (LinearLayout) findViewById(R.id.ll_remaining_card_number);
        remainingCardIcon = (ImageView) findViewById(R.id.iv_remaining_card_number);
        sceneText = (TextView) findViewById(R.id.tv_scene);
        centerLeftSeat = (StareLeftSeatView) findViewById(R.id.lsv_left_center);
        topLeftSeat = (StareLeftSeatView) findViewById(R.id.lsv_left_top);
        topRightSeat = (StareRightSeatView) findViewById(R.id.lsv_right_top);
        centerRightSeat = (StareRightSeatView) findViewById(R.id.lsv_right_center);
        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        chatButton = (ImageButton) findViewById(R.id.iBtn_chat);
        toolsView = (StareToolsView) findViewById(R.id.stare_tools_view);
        ownerSeat = (StareOwnerSeatView) findViewById(R.id.stare_owner_seatview);
        seatsAnimLayout = (SeatsLayoutCoverAnim4Stare) findViewById(R.id.stare_anim_layout);
        startView = (ImageView) findViewById(R.id.iv_game_start);
        moreVoiceButton = (ImageView) findViewById(R.id.game_more_voice);
        moreVoiceButton.setOnClickListener(this);
        moreMicButton = (ImageView) findViewById(R.id.game_more_mic);
        moreMicButton.setOnClickListener(this);
        moreMusicButton = (ImageView) findViewById(R.id.game_more_music);
        moreMusicButton.setOnClickListener(this);
        outcardPokerSelect = (StareOutcardPokerSelect) findViewById(R.id.stareOutcardPokerSelect);
        // The cover animation gets the seats only when all six views exist; if any is missing, no
        // attach happens.
        if (centerLeftSeat != null && topLeftSeat != null && topRightSeat != null && centerRightSeat != null
                && ownerSeat != null && seatsAnimLayout != null) {
            seatsAnimLayout.attach(centerLeftSeat, topLeftSeat, ownerSeat, topRightSeat, centerRightSeat);
        }
        danmuView = (StareDanmuView) findViewById(R.id.danmu_view);
        text0 = (TextView) findViewById(R.id.tv_text);
        text1 = (TextView) findViewById(R.id.tv_text_1);
        text2 = (TextView) findViewById(R.id.tv_text_2);
        text3 = (TextView) findViewById(R.id.tv_text_3);
        roomIdText = (TextView) findViewById(R.id.tv_roomID);
        inputText = (EditText) findViewById(R.id.ed_text);
        hostingCancelIcon = (ImageView) findViewById(R.id.iBtn_no_hosting);
        promptTipView = (ImageView) findViewById(R.id.iBtn_prompt_tip);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        loadingAnimView = (ImageView) findViewById(R.id.ivAnimLoading);
        // Seat and tools callbacks are wired before any action can arrive, so hosting and prompt
        // events reach this fragment.
        ownerSeat.setiPokerSeatListener(seatListener);
        if (toolsView != null) {
            toolsView.setOnPokerToolsListener(toolsListener);
        }
        // This fragment listens to panel events, such as input changes and message sends.
        panelWindow = new GamePanelWindow(getContext());
        panelWindow.setListener(this);
        initGameViews();
        // Registering with the event center is what feeds game callbacks such as onGameAction and
        // onRoomUpdated into this fragment.
        StareEventCenter.getInstance().register(this);
        StareUiHelper.getInstance().attach(rootView);
        chatButton.setOnClickListener(this);
        text0.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        roomInfoButton.setOnClickListener(this);
        hostingButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        hostingCancelIcon.setOnClickListener(this);
        // 测试按钮只在调试包中显示
        if (AppUtils.isDebugable()) {
            text0.setVisibility(View.VISIBLE);
            text1.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
            text3.setVisibility(View.VISIBLE);
            roomIdText.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.VISIBLE);
        } else {
            text0.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);
            roomIdText.setVisibility(View.GONE);
            inputText.setVisibility(View.GONE);
        }
        extendGameView = (ExtendGameView) findViewById(R.id.egv_game_view);
        // A commit on the extend-game view opens the dialog that sends the user's choice to the
        // server.
        extendGameView.setOnCommitCallbackListener(() -> showExtendGameDialog());
        initPlaceholder();
    }

    /**
     * Voice features need a self player in StareManager; spectators without a seat get no mic
     * switching.
     */
    @Override
    public boolean isVoiceEnabled() {
        return StareManager.getInstance().getSelfPlayer() != null;
    }

    /**
     * Treated as empty only while the chat room info is missing.
     */
    @Override
    public boolean isSeatsEmpty() {

        return getChatRoomInfo() == null;
    }

    /**
     * Subscribes the presenter to game events first. When room model data exists, it stores the
     * room key and game type, then either starts a new game behind the loading screen or restores
     * one already running from a snapshot. Background music starts in either case.
     */
    @Override
    public void onRoomInfo(boolean success, @Nullable ChatRoomInfo roomInfo) {
        super.onRoomInfo(success, roomInfo);
        StareChatRoomPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.subscribeGame();
        }
        // Without a room model the game is neither started nor restored; only the subscription and
        // music run.
        if (roomInfo != null && roomInfo.getRoom() != null && roomInfo.getRoom().getRoomModel() != null) {
            StareNetworkApi.getInstance().setRoomKey(roomInfo.getRoom().getId());
            SPHelper.write(UserSession.getUserId() + "_GameKey", roomInfo.getRoom().getId());
            SPHelper.write(UserSession.getUserId() + "_GameType", 6);
            GameSocketManager.getInstance().setGameType("6");
            StareManager.getInstance().setGameMode(roomInfo.getRoom().getRoomModel().getGameMode());

            // Status 1 means not started, per the code's own note. The received flag is cleared
            // just before startGame, so checkGameState can tell whether an action arrived within
            // 25000 ms.
            if (roomInfo.getRoom().getRoomModel().getModelStatus() == 1) {//未开始，显示loading界面
                loadingLayout.setVisibility(View.VISIBLE);
                loadingAnimView.setVisibility(View.VISIBLE);
                stareRoot.setVisibility(View.GONE);
                //进入房间时音量改为100%
                SPHelper.write("chatroomVoiceVolume", 100);
                StareManager.getInstance().setActionReceived(false);
                StareNetworkApi.getInstance().startGame(null);
                // This is posted on stareRoot, not on handler.
                stareRoot.postDelayed(this::checkGameState, 25000L);
                // A loop count of -1 is passed so the waiting animation keeps playing until the
                // game shows.
                playLoadingAnim("POKER_WEBP_8.webp", -1);
            } else {
                // For any other status, the table is shown at once and the state is rebuilt from
                // the server.
                showLoadingView();
                fetchSnapshot();
            }
        }
        playBackgroundMusic("doudizhu_music", "/assets/doudizhu.aac");
    }

    /**
     * Returns the opposite of isSoundOpen for the given union id.
     */
    @Override
    public boolean canSpeakInRoom(String unionId) {
        // 判断用户声音是否开启
        LogUtils.e("miclog", "执行操作之前, isSoundOpen: " + StareManager.getInstance().isSoundOpen(unionId));
        return !StareManager.getInstance().isSoundOpen(unionId);
    }

    /**
     * Same routing as onMemberChanged: type 2 or 8 updates the panel incrementally, and a null
     * bean triggers a full reload.
     */
    @Override
    public void onItemUpdated(int position, ChatRoomListMsgBean bean) {
        super.onItemUpdated(position, bean);
        if (panelWindow != null) {
            if (bean != null) {
                if (bean.getMsgType() == 2 || bean.getMsgType() == 8) {
                    panelWindow.notifyPokerMessage(false, bean);
                }
            } else {
                panelWindow.notifyPokerMessage(true, null);
            }
        }
    }

    @Override
    public void onSocketConnected() {
        super.onSocketConnected();

        // The background music is restarted on every socket connection, as on room info.
        playBackgroundMusic("doudizhu_music", "/assets/doudizhu.aac");
    }

    /**
     * Any join API error leaves the room, whatever the value of isIn.
     */
    @Override
    public void onJoinRoomApiError(boolean isIn, ApiException error) {
        super.onJoinRoomApiError(isIn, error);
        onBeforeExit();
        finish();
    }

    /**
     * Tears down in order: the pull strategy unless close was tapped, pending delayed checks,
     * shared game state, the event dispatcher, the seat views and the processor. super.onDestroy
     * runs next, and the danmu view last.
     */
    @Override
    public void onDestroy() {
        if (this.shouldRelease) {
            releaseGameResources();
        }
        // Drops pending delayed calls such as updateRemainingCards, so they do not touch card
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        // StareManager is a singleton; clearing it stops the next room from seeing this room's
        // players or cards.
        StareManager.getInstance().clear();
        StareEventDispatcher.getInstance().release();
        ownerSeat.destroy();
        centerLeftSeat.destroy();
        topLeftSeat.destroy();
        topRightSeat.destroy();
        centerRightSeat.destroy();
        if (gameProcessor != null) {
            gameProcessor.reset();
        }
        super.onDestroy();
        if (danmuView != null)
            danmuView.destroy();
    }

    @Override
    public void initEventListeners() {
        super.initEventListeners();
    }

    public final void initPlaceholder() {
    }

    /**
     * Handles the bottom tool buttons and the more button, called from onViewClick.
     */
    public GameMoreToolsView.GameMoreViewListener moreToolsListener = new GameMoreToolsView.GameMoreViewListener() {

        // Chooses the exit prompt: mode 2 during auto play, mode 9 when the game mode is 2, mode 1
        // otherwise.
        @Override
        public void onExit() {
            if (isAutoPlaying) {
                showGamePrompt(2);
            } else {
                if (StareManager.getInstance().getGameMode() == 2) {
                    showGamePrompt(9);
                } else {
                    showGamePrompt(1);
                }
            }
        }

        @Override
        public void onNoMore() {


        }

        // Toggles the mic: it passes whether the player's microphone field is 1 as the current
        // state and requests the opposite. Nothing happens when the user has no player entry.
        @Override
        public void onMic() {
            StarePlayer starePlayer = StareManager.getInstance().getPlayerByUid(UserSession.getUid());
            if (starePlayer != null)
                requestMicPermission(starePlayer.getMicrophone() == 1, starePlayer.getMicrophone() != 1);
        }

        // Volume toggling is inherited; this only triggers it.
        @Override
        public void onVoice() {
            toggleVoiceVolume();
            initPlaceholder();
        }

        // Opens the voice helper with type 2 and restarts the music at once. The helper's listener
        // restarts it again when it fires.
        @Override
        public void onMusic() {
            GameVoiceHelper voiceHelper = GameVoiceHelper.newInstance(2);
            voiceHelper.show(getChildFragmentManager(), "GameVoiceHelper");
            voiceHelper.setListener(() -> playDoudizhuMusic());
            playBackgroundMusic("doudizhu_music", "/assets/doudizhu.aac");
        }

        /**
         * 重新播放背景音乐
         */
        private void playDoudizhuMusic() {
            playBackgroundMusic("doudizhu_music", "/assets/doudizhu.aac");
            initPlaceholder();
        }
    };


    /**
     * Routes clicks by view id. Close, chat, room info, hosting, the tool buttons and the debug
     * buttons are handled here, and any other id goes to the parent class.
     */
    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.iBtn_close) {
            // Close keeps the pull strategy alive by clearing shouldRelease before exitRoom, so
            // onDestroy skips releaseGameResources.
            shouldRelease = false;
            exitRoom();

        } else if (view.getId() == R.id.iBtn_chat) {
            if (panelWindow != null) {
                panelWindow.showAtView(view);
            }

        } else if (view.getId() == R.id.iBtn_room_info) {
            new PokerRoomInfoWindow(getContext()).show(view, StareManager.getInstance().getRoom());

        } else if (view.getId() == R.id.iBtn_hosting || view.getId() == R.id.iBtn_no_hosting) {
            // 托管按钮点击处理
            if (view.getId() == R.id.iBtn_no_hosting && isPromptShown && !isHosting) {
                // 显示要不起提示时，点击无效
                return;
            } else {
                isPromptShown = false;
                // Sends 2 while hosting and 1 otherwise, then flips the local state right away
                // without waiting for a reply, because the callback is null.
                StareNetworkApi.getInstance().setHosting(UserSession.getUid(), isHosting ? 2 : 1, null);
                if (isHosting) {
                    updateHostingState(false);
                } else {
                    updateHostingState(true);
                }
            }
        } else if (view.getId() == R.id.game_more_music) {
            moreToolsListener.onMusic();

        } else if (view.getId() == R.id.game_more_mic) {
            moreToolsListener.onMic();

        } else if (view.getId() == R.id.game_more_voice) {
            moreToolsListener.onVoice();

        } else if (view.getId() == R.id.iBtn_more) {
            moreToolsListener.onExit();

        } else if (view.getId() == R.id.tv_text) {
            // 这是测试代码
            StareNetworkApi.getInstance().debugAction(4, null);
        } else if (view.getId() == R.id.tv_text_1) {
            // 这是测试代码
            if (text1.getText().toString().trim().equals("暂停")) {
                // The button label holds the toggle state: "暂停" sends debugAction 1 and switches
                // the label to "继续", and the next click sends 2.
                StareNetworkApi.getInstance().debugAction(1, null);
                text1.setText("继续");
            } else {
                StareNetworkApi.getInstance().debugAction(2, null);
                text1.setText("暂停");
            }
        } else if (view.getId() == R.id.tv_text_2) {
            // 这是测试代码
            if (this.inputText.getText().toString().trim().length() > 0) {
                // On success the returned bean replaces the stored one and the hand is rebuilt
                // with the same layout steps as onGameAction.
                StareNetworkApi.getInstance().debugSetPokers(this.inputText.getText().toString().trim(), new StareCallback() {
                    @Override
                    public void onSuccess(StareBean result) {
                        //纠错处理卡牌
                        StareManager.getInstance().setStareBean(result);

                        StareGamer stareGamer = StareManager.getInstance().getGamer(0);
                        if (stareGamer != null) {
                            List<StarePokers> myPokers = stareGamer.getMyPokers();
                            if (myPokers != null) {
                                gameProcessor.reset();
                                pokeLayout.removeAllViews();
                                int kuan = PokerLayoutUtil.getHandStart(getContext(), myPokers.size(), true);
                                for (int i = 0; i < myPokers.size(); i++) {
                                    StarePokers pokers = myPokers.get(i);
                                    if (pokers != null) {
                                        RelativeLayout.LayoutParams rl = PokerLayoutUtil.createHandParams();
                                        rl.leftMargin = kuan;
                                        if (pokerViews[pokers.getId()].getParent() != null) {
                                            ((ViewGroup) pokerViews[pokers.getId()].getParent()).removeView(pokerViews[pokers.getId()]);
                                        }
                                        pokeLayout.addView(pokerViews[pokers.getId()], rl);
                                        pokerViews[pokers.getId()].removeAllViews();
                                        ImageView imageView = new ImageView(getContext());
                                        pokerViews[pokers.getId()].addView(imageView);
                                        cardTouchHandler.showPokerImage(imageView, pokers.getPoint(), pokers.getPattern());
                                        kuan = kuan + pokerGapX;
                                    }
                                }
                                gameProcessor.gameState.isDealt = true;
                            }
                        }
                    }

                    @Override
                    public void onError(long errorCode, String errorMsg) {
                        ToastUtil.showToast(errorMsg);
                    }
                });
            } else {
                ToastUtil.showToast("请输入卡牌");
            }
        } else if (view.getId() == R.id.tv_text_3) {
            //这是测试代码
            StareNetworkApi.getInstance().debugAction(5, null);
        } else {
            super.onViewClick(view);
        }
    }

    @Override
    public void updatePanelList(List<String> idList) {
        if (panelWindow != null) {
            panelWindow.updateMembers(idList);
        }
    }

    @Override
    public void onStopFragment() {
        super.onStopFragment();

    }

    @Override
    public void onRoomUpdated(StareRoom room) {
        if (room == null) {
            return;
        }
        applyRoom(room);
    }

    @Override
    public boolean toggleEarMonitor(boolean success) {
        return super.toggleEarMonitor(success);
    }

    @Override
    public void onGameReady() {
    }

    @Override
    public void onMusicSwitched(boolean isOpen) {
    }

    @Override
    public void onChatMessage(String messageID, ChatRoomMsgBean bean) {
    }

    /**
     * Static, and it holds the fragment only through a WeakReference, so queued messages do not
     * keep a destroyed fragment in memory.
     */
    public static class FragmentHandler extends Handler {
        public final WeakReference<ChatRoom4StareFragment> fragmentRef;

        public FragmentHandler(ChatRoom4StareFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ChatRoom4StareFragment fragment = fragmentRef.get();
        }
    }


    /**
     * Click handler shared by every card view.
     */
    public class ClickListener implements View.OnClickListener {
        public ClickListener() {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The card handler runs before the analytics call records the click.
            cardTouchHandler.onCardClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Listener that the owner seat calls for prompts, hosting changes and turn actions.
     */
    public final PokerSeatListener seatListener = new PokerSeatListener() {
        @Override
        public void onPrompt(int resId) {
            // A resId of 0 hides the tip; any other value becomes the tip image and shows it.
            if (resId == 0) {
                if (promptTipView != null) {
                    promptTipView.setVisibility(View.GONE);
                }
            } else if (promptTipView != null) {
                promptTipView.setImageResource(resId);
                promptTipView.setVisibility(View.VISIBLE);
            }
        }

        // Syncs hosting from the seat's side, then refreshes the tools for the current stored
        // action with the new state.
        @Override
        public void onEntrustChanged(boolean hosting) {
            isHosting = hosting;
            updateHostingState(hosting);
            StareAction action = StareManager.getInstance().getAction();
            if (toolsView != null) {
                toolsView.updateToolsAction(isHosting, action);
            }
        }

        @Override
        public void onActionReceived(StareAction action) {
            if (toolsView != null) {
                toolsView.updateToolsAction(isHosting, action);
            }
        }

        // Clears both card areas, enters auto-play mode, which onExit reads, and passes the action
        // to the tools.
        @Override
        public void onNextRound(StareAction action) {
            clearTables();
            isAutoPlaying = true;
            if (toolsView != null) {
                toolsView.nextAction(action);
            }
        }
    };

    /**
     * Toolbar callbacks for passing, asking for a hint and playing the selected cards.
     */
    public final StareToolsView.OnPokerToolsListener toolsListener = new StareToolsView.OnPokerToolsListener() {
        @Override
        public void onNoOut() {
            // Passing is sent as an outCards request with an empty id list for the current round.
            StareNetworkApi.getInstance().outCards(curRound, new ArrayList<>(), new StareCallback() {
                @Override
                public void onSuccess(StareBean result) {
                    // After a pass succeeds, a visible cannot-follow image is hidden when hosting
                    // is off, and every attached hand card is lowered.
                    if (!isHosting) {
                        if (hostingCancelIcon.getVisibility() == View.VISIBLE) {
                            isPromptShown = false;
                            hostingCancelIcon.setVisibility(View.GONE);
                        }
                    }
                    //取消选中的牌
                    if (gameProcessor != null && gameProcessor.gameState != null && gameProcessor.gameState.isDealt) {
                        StareGamer stareGamer = StareManager.getInstance().getGamer(0);
                        if (stareGamer != null) {
                            List<StarePokers> myPokers = stareGamer.getMyPokers();
                            if (myPokers != null) {
                                for (int i = 0; i < myPokers.size(); i++) {
                                    StarePokers pokers = myPokers.get(i);
                                    if (pokers != null) {
                                        if (pokerViews[pokers.getId()].getParent() != null) {
                                            cardTouchHandler.setCardSelected(pokerViews[pokers.getId()], false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(long code, String msg) {
                    ToastUtil.showToast(msg);
                }
            });
        }

        // Raises exactly the hand cards listed in the server's tips and lowers raised cards not
        // listed. Example: hand ids 3, 7 and 9 with tips [7] raise 7 and lower 3 and 9 if they
        // were up.
        @Override
        public void onPrompt() {
            if (gameProcessor != null && gameProcessor.gameState != null && gameProcessor.gameState.isDealt) {
                StareGamer stareGamer = StareManager.getInstance().getGamer(0);
                if (stareGamer != null) {
                    List<StarePokers> myPokers = stareGamer.getMyPokers();
                    if (myPokers != null) {
                        for (int i = 0; i < myPokers.size(); i++) {
                            StarePokers pokers = myPokers.get(i);
                            // A null card or missing next data ends the whole scan, so cards after
                            // that point keep their state.
                            if (pokers == null) {
                                break;
                            }
                            StareActNextData stareActNextData = StareManager.getInstance().getNextData();
                            if (stareActNextData == null) {
                                break;
                            }
                            StareActNextData.TipsDTO tipsDTO = stareActNextData.getTips();
                            if (tipsDTO != null) {
                                List<StarePokers> starePokersList = tipsDTO.getPokers();
                                if (starePokersList != null) {
                                    //判断是否可以去选中
                                    boolean isShowPrompt = false;
                                    for (int j = 0; j < starePokersList.size(); j++) {
                                        // Matching is by card id, a linear scan of the tips for
                                        // each hand card.
                                        if (starePokersList.get(j).getId() == myPokers.get(i).getId()) {
                                            isShowPrompt = true;
                                            break;
                                        }
                                    }
                                    if (pokerViews[pokers.getId()].getParent() != null) {
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pokerViews[pokers.getId()].getLayoutParams();
                                        if (isShowPrompt) {
                                            // A card is raised only from the normal margin, so
                                            // cards already up are left alone. Each raise
                                            // schedules a new remaining-card check.
                                            if (layoutParams.bottomMargin == DensityUtil.dip2px(PokerCardDimens.NORMAL_MARGIN)) {
                                                //选择这个牌
                                                cardTouchHandler.setCardSelected(pokerViews[pokers.getId()], true);
                                                scheduleRoundReset();
                                            }
                                        } else {
                                            if (layoutParams.bottomMargin == DensityUtil.dip2px(PokerCardDimens.SELECTED_MARGIN)) {
                                                cardTouchHandler.setCardSelected(pokerViews[pokers.getId()], false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Collects the ids of attached cards at the selected margin and sends them with curRound.
        // When nothing is selected, only a toast is shown.
        @Override
        public void onOut() {
            if (gameProcessor != null && gameProcessor.cardAnimator != null && gameProcessor.gameState != null
                    && pokerViews != null && pokerViews.length != 0) {
                List<Integer> pokerIndex = new ArrayList<>();
                if (gameProcessor.gameState.isDealt) {
                    StareGamer stareGamer = StareManager.getInstance().getGamer(0);
                    if (stareGamer != null) {
                        List<StarePokers> myPokers = stareGamer.getMyPokers();
                        if (myPokers != null) {
                            for (int i = 0; i < myPokers.size(); i++) {
                                StarePokers pokers = myPokers.get(i);
                                if (pokers != null && pokerViews[pokers.getId()].getParent() != null) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pokerViews[pokers.getId()].getLayoutParams();
                                    if (null != layoutParams && layoutParams.bottomMargin == DensityUtil.dip2px(PokerCardDimens.SELECTED_MARGIN)) {
                                        //选择这个牌
                                        pokerIndex.add(pokers.getId());
                                    }
                                }
                            }
                        }
                    }
                }
                // An empty selection never reaches the server.
                if (pokerIndex.size() != 0) {
                    LogUtils.e("======curRound======" + curRound);
                    StareNetworkApi.getInstance().outCards(curRound, pokerIndex, new StareCallback() {
                        @Override
                        public void onSuccess(StareBean result) {
                            // A successful play closes the tools view; the table itself is redrawn
                            // when the resulting action arrives.
                            if (toolsView != null) {
                                toolsView.closeToolsView();
                            }
                        }

                        @Override
                        public void onError(long code, String msg) {
                            // Only error code 102003 shows its message; any other failure is
                            // silent.
                            if (code == 102003) {
                                ToastUtil.showToast(msg);
                            }
                        }
                    });

                } else {
                    ToastUtil.showToast("请选择要出的牌");
                }
            }

        }
    };

}
