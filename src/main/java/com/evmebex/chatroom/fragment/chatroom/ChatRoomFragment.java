package com.evmebex.chatroom.fragment.chatroom;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.core.emoticon.binder.EmoticonsBinder;
import app.core.format.RdNumFormatter;
import app.core.room.adapter.helper.RoomMessageHelper;
import app.core.room.expression.ExpressionPagerAdapter;
import app.core.room.expression.ImageLoader2;
import app.core.room.feature.RoomEventListener;
import app.core.room.menu.BottomMenuListenerDefaults;
import app.core.room.menu.BottomMenuManager;
import app.core.room.menu.UrlRouter;
import app.core.room.message.ChatMessageManager;
import app.core.room.message.anim.AnimHolder;
import app.core.room.mvp.ChatRoomBasePresenter;
import app.core.room.mvp.ChatRoomExtraView;
import app.core.room.mvp.ChatRoomPlayView;
import app.core.room.panel.RoomPanelListener;
import app.core.room.seat.RoomSeatDecorator;
import app.core.room.seat.RoomSeatPanel;
import app.core.room.seat.SeatClickListeners;
import app.core.room.track.event.TrackEvent;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.compare.FansteamInfoBean;
import com.evmebex.android.effect.ComboEffectView;
import com.evmebex.android.effect.HitAnimView;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.fragments.combine.GiftCombineFragment;
import com.evmebex.android.gift.views.GiftDoubleClickDialog;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.leonids.ParticleView;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.bottommenu.BottomMenuEntity;
import com.evmebex.chatroom.bottommenu.BottomMenuList;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomGamesMenu;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomToolsMenu;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.dialog.SwitchGameModeLoadingDialog;
import com.evmebex.chatroom.entity.ChatRoomDialogMsg;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.epf.ApproachAnimView;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.sud.SudGameGuideView;
import com.evmebex.chatroom.game.bumper.BumperInviteDialog;
import com.evmebex.chatroom.message.ChatRoomMsgListAdapter2;
import com.evmebex.chatroom.newbigemoj.BigEmojiView;
import com.evmebex.chatroom.newbigemoj.BigExpressionV2Dialog;
import com.evmebex.chatroom.relationship.RelationUpSeatAnimationView;
import com.evmebex.chatroom.utils.DispatchTouchHelper;
import com.evmebex.chatroom.view.allroomshow.RoomAssembleMarqueeView;
import com.evmebex.chatroom.view.auction.AuctionSetDialogFragment;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.barrier.GiftBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.brocastview.CmdBrocastView;
import com.evmebex.chatroom.view.followview.CRFollowPopupWindow;
import com.evmebex.chatroom.view.nobilityview.NobilityTagPendantView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagView;
import com.evmebex.chatroom.view.pendants.GamePendantsView;
import com.evmebex.chatroom.view.pk.PKDecoratesDialogFragment;
import com.evmebex.chatroom.view.rollingview.ChatRoomRollingView;
import com.evmebex.chatroom.view.valentineview.ValentineView;
import com.evmebex.chatroom.widgets.BannerCritView;
import com.evmebex.chatroom.widgets.BannerNobleView;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.FixedSeatViewCover;
import com.evmebex.chatroom.widgets.MySurfaceView;
import com.evmebex.chatroom.widgets.deargift.DearGiftDialogView;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.gift.GiftNewRocketView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.chatroom.widgets.words.HotWordsLayout;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.webview.views.PendantsWebView;
import com.evmebex.widgets.BadgeView;
import com.evmebex.widgets.EmojiTypeButton;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.valrodex.android.game.danmu.room.RoomDanmuView;
import com.valrodex.android.game.dld.DldStartView;
import com.valrodex.android.game.dld.DldView;
import com.valrodex.android.game.hatfight.HatFightView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.room.ChatRoomPk;
import com.valrodex.android.game.pk.ting.ChatRoomPkProgress;
import com.valrodex.android.game.pk.ting.ChatRoomPkStart;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat room screen. It serves as its own MVP view and as the listener for messages, emoticons,
 * panels, tracking and URL routing, so all of those callbacks land on this one object and share
 * its fields.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements
        ChatMessageManager.OnMessageListener,
        ChatMessageManager.OnMessageStateListener,
        ChatRoomPlayView,
        EmoticonsBinder.EmoticonsListener,
        ExpressionPagerAdapter.ItemClickListener,
        ExpressionPagerAdapter.ItemLongClickListener,
        ExpressionPagerAdapter.DeleteClickListener,
        ChatRoomExtraView,
        SubscribedItemOnClick,
        RoomEventListener,
        ImageLoader2,
        TrackEvent,
        RoomPanelListener,
        UrlRouter {

    public BannerCritView bannerCritView;
    public ImageView backgroundImage;
    public View headerView;
    public ImageButton toolsButton;
    public BannerNobleView bannerNobleView;
    public ImageView dimmerView;
    public View footerView;
    public CommonDialog commonDialog;
    public RoomAssembleMarqueeView marqueeView;
    public String backgroundUrl;
    public Button applySeatButton;
    public ViewStub hatFightStub;
    public ChatRoomCannotInFragment cannotInFragment;
    public ChatRoomGiftAnimLayout giftAnimLayout;
    public Map extraMap;
    public Button applySortButton;
    public View hatFightLayout;
    public boolean isDirectlyEnter;
    public FixedSeatViewCover seatCoverView;
    public long lastActionTime;
    public Button applyListButton;
    public HatFightView hatFightView;
    public MP4View mp4View;
    public boolean isTipShown;
    public EmoticonsBinder imHelper;
    public boolean hasMic;
    public ViewStub pendantsWebStub;
    public ViewGroup contentLayout;
    public View dividerView;
    public View pendantsLayout;
    public View inputContainer;
    public BigEmojiView bigEmojiView;
    public PendantsWebView pendantsWebView;
    public EditText inputEditText;
    public View contentView;
    public RelativeLayout pendantsContainer;
    public ViewStub approachStub;
    public EmojiTypeButton textEmojiButton;
    public HotWordsLayout hotWordsLayout;
    public ImageView vipIconLeft;
    public View approachLayout;
    public EmojiTypeButton bigEmojiTypeButton;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ImageView vipIconRight;
    public ApproachAnimView approachAnimView;
    public EmojiTypeButton gifEmojiButton;
    public ChatRoomMsgListAdapter2 msgListAdapter;
    public NobilityTagPendantView nobilityPendantView;
    public DisposableObserver countdownObserver;
    public ViewPager viewPager;
    public TextView nobilityText;
    public View bottomPanel;
    public NobilityTagView nobilityTagView;
    public ViewStub valentineStub;
    public RelativeLayout funnyGiftLayout;
    public RelativeLayout upSeatAnimalRl;
    public View valentineLayout;
    public RecyclerView msgRecyclerView;
    public TextView debugText;
    public ValentineView valentineView;
    public ImageButton chatButton;
    public BalanceEntity balanceEntity;
    public ChatRoomBottomToolsView bottomToolsView;
    public ImageButton emojiPanelButton;
    public BroadcastReceiver broadcastVipReceiver;
    public ImageButton giftButton;
    public CommonDialog tipDialog;
    public ParticleView particleView;
    public ViewStub noticeStub;
    public ImageButton micButton;
    /**
     * Dialogs and menus held through WeakReference can be collected while still referenced here,
     * so every get() must be checked for null before use.
     */
    public WeakReference<BigExpressionV2Dialog> bigExpressionDialogRef;
    public View noticeLayout;
    public TextView roomTitleText;
    public View rollingLayout;
    public RoomSeatPanel seatPanel;
    public TextView roomIdText;
    public ChatRoomRollingView chatRoomRollingView;
    public boolean isCollected;
    public boolean isPkStarted;
    public boolean isKeyboardShown;
    public ChatRoomPKStartBean pkStartBean;
    public RelativeLayout giftAnimalRootRl;
    public SeatClickListeners seatAdapter;
    public AtManager atManager;
    public ViewGroup.LayoutParams layoutParams;
    public TextView rdNumView;
    public BarrierBufView barrierBufView;
    public ViewStub relationSeatStub;
    public ImageButton shareButton;
    public GiftBufView giftBufView;
    public View relationSeatLayout;
    public ImageButton collectButton;
    public GamePendantsView gamePendantsView;
    public RelationUpSeatAnimationView relationUpSeatAnimationView;
    public BroadcastReceiver roomStateReceiver;
    public ImageButton moreButton;
    public GamePlayView numberBombView;
    public ViewStub numberBombStub;
    public ImageButton closeButton;
    public HitAnimView hitAnimView;
    public View numberBombLayout;
    public int gameState;
    public ImageButton minimizeButton;
    public RoomSeatDecorator seatDecorator;
    public Seat seat;
    public boolean isGiftBusy;
    public View micView;
    public boolean autoScrollEnabled;
    public BottomGameCommonlyDialog gameDialog;
    public CommonDarkListDialog darkListDialog;
    public Button subscribeButton;
    public long roomId;
    public ViewStub pkProgressStub;
    public AuctionSetDialogFragment auctionSetDialogFragment;
    public ImageView avatarImageView;
    public CRFollowPopupWindow followPopupWindow;
    public View pkProgressLayout;
    public AuctionTakenDialogFragment auctionTakenDialogFragment;
    public boolean enabledFlag;
    public TextView ownerNameText;
    public ChatRoomPkProgress chatRoomPkProgress;
    public boolean isMicOpen;
    public String roomName;
    public RainbowTextView rainbowNameText;
    public ChatRoomEntity chatRoomEntity;
    public RainbowTextView rainbowTitleText;
    public BadgeView messageBadge;
    public ViewStub pkStartStub;
    public ViewStub giftRocketStub;
    public boolean isRoomJoined;
    public ImageView funnyGiftIcon;
    public BadgeView toolsBadge;
    public View pkStartLayout;
    public View giftRocketLayout;
    public String roomCover;
    public ImageView funnyGiftButton;
    public ChatRoomPkStart chatRoomPkStart;
    public GiftNewRocketView newRocketView;
    public String ownerId;
    public Button applySeatQueueButton;
    public ViewStub pkStub;
    public GiftAllSeatView giftAllSeatView;
    public Button followButton;
    public ImageButton giftShortcutButton;
    public View pkLayout;
    public GiftAllAssembleView giftAllAssembleView;
    public String roomType;
    public Button upSeatButton;
    public ImageButton gameButton;
    public ChatRoomPk chatRoomPk;
    public GiftAllRoomNofityView giftAllRoomNofityView;
    public boolean isOwner;
    public Button downSeatButton;
    public ImageButton bigEmojiButton;
    public GiftAllScreenBrocastingView giftAllScreenBrocastingView;
    public boolean isAdmin;
    public TextView onlineCountText;
    public GiftBufView leftGiftBufView;
    public ViewStub dldStub;
    public ViewStub giftAllSeatStub;
    public RoomDanmuView roomDanmuView;
    public TextView hotValueText;
    public ImageButton lotteryButton;
    public View dldLayout;
    public View giftAllSeatLayout;
    public CmdBrocastView currentBrocastView;
    public TextView noticeText;
    public ImageButton redPacketButton;
    public DldView dldView;
    public View danmuLayout;
    public ComboEffectView comboEffectView;
    public TextView seatCountText;
    public ImageButton boxButton;
    public ImageView dldCoverImage;
    public TextView countdownText;
    public View comboLayout;
    public ImageView levelImage;
    public ImageButton rankButton;
    public ViewStub dldStartStub;
    public View giftNumLayout;
    public RelativeLayout surfaceContainer;
    public ImageView ownerAvatarImage;
    public GiftBufView rightGiftBufView;
    public View dldStartLayout;
    public ChatRoomNewGiftNumPopup numPopup;
    public MySurfaceView surfaceView;
    public ImageView roomTagImage;
    public Button favoriteButton;
    public DldStartView dldStartView;
    public boolean isInitialized = false;
    public boolean isFirstResume = true;
    /**
     * Steps the shown rd number by the message's value every 2 seconds, at most five times,
     * then shows the stored value and either moves on to the next target or stops.
     */
    @SuppressLint("HandlerLeak")
    public Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled; any other message is passed to the superclass and
            // otherwise ignored.
            if (msg.what == 0) {
                // obj must be a boxed Long. A null obj is dropped here, before the unboxing cast
                // below would throw.
                if (msg.obj == null) return;
                if (getRoomInfo() == null)
                    return;
                // arg1 picks the direction. The "two" state subtracts the step and the "one" state
                // adds it; any other state does nothing.
                int state = msg.arg1;
                long value = (Long) msg.obj;
                // A zero or negative step is dropped, so no further message is queued for it.
                if (value <= 0) return;
                // Room info is read again after the earlier check, and nothing below runs without
                // it.
                ChatRoomInfo currentRoom = getRoomInfo();
                if (null == currentRoom) return;
                if (state == getStateTwo(ChatRoomFragment.this)) {
                    // The stage counter is shared by both directions and allows five steps per run
                    // before the final branch is taken.
                    if (getStage(ChatRoomFragment.this) < 5) {
                        getAndIncrementStage(ChatRoomFragment.this);
                        // Example: a stored rd number of "120" with a step of 30 gives 90, which
                        // is shown and stored as "90".
                        long num = ValueOf.toLong(currentRoom.getChatRoomRdNum()) - value;
                        // A result of zero or below is neither shown nor stored, and no message is
                        // queued. Stepping ends here with the stage count left as it is.
                        if (num > 0L) {
                            rdNumView.setText(RdNumFormatter.format(num, Integer.valueOf(1)));
                            // The new value is written back as a string so the next step works
                            // from it rather than from the original number.
                            getRoomInfo().setChatRoomRdNum(ValueOf.toString(Long.valueOf(num)));
                            // Re-posts the same direction and step 2000 ms later. Each post leads
                            // to one more step until the stage reaches five.
                            Message message = getMsgHandler(ChatRoomFragment.this).obtainMessage();
                            message.what = 0;
                            message.arg1 = getStateTwo(ChatRoomFragment.this);
                            message.obj = value;
                            getMsgHandler(ChatRoomFragment.this).sendMessageDelayed(message, 2000L);
                        }
                    } else {
                        // Resetting the stage lets the next target start a fresh run of five
                        // steps.
                        setStage(ChatRoomFragment.this, 0);
                        rdNumView.setText(RdNumFormatter.format(ValueOf.toLong(currentRoom.getChatRoomRdNum()), Integer.valueOf(1)));
                        // A positive db value that differs from the current number starts another
                        // update toward it. Otherwise the timestamp map is cleared and every
                        // pending callback and message on the message handler is removed, which
                        // stops the chain.
                        if (getDbValue(ChatRoomFragment.this) > 0 && getDbValue(ChatRoomFragment.this) != ValueOf.toLong(currentRoom.getChatRoomRdNum())) {
                            updateRdNum(getDbValue(ChatRoomFragment.this));
                        } else {
                            getTimestampMap(ChatRoomFragment.this).clear();
                            getMsgHandler(ChatRoomFragment.this).removeCallbacksAndMessages(null);
                        }
                    }
                } else if (state == getStateOne(ChatRoomFragment.this)) {
                    if (getStage(ChatRoomFragment.this) < 5) {
                        getAndIncrementStage(ChatRoomFragment.this);
                        // Example: 90 plus a step of 30 gives 120. A sum that overflows a long
                        // wraps negative and fails the check below, so it is never shown.
                        long num = ValueOf.toLong(currentRoom.getChatRoomRdNum()) + value;
                        if (num > 0L) {
                            rdNumView.setText(RdNumFormatter.format(num, Integer.valueOf(1)));
                            getRoomInfo().setChatRoomRdNum(ValueOf.toString(Long.valueOf(num)));
                            Message message = getMsgHandler(ChatRoomFragment.this).obtainMessage();
                            message.what = 0;
                            message.arg1 = getStateOne(ChatRoomFragment.this);
                            message.obj = value;
                            getMsgHandler(ChatRoomFragment.this).sendMessageDelayed(message, 2000L);
                        }
                    } else {
                        setStage(ChatRoomFragment.this, 0);
                        rdNumView.setText(RdNumFormatter.format(ValueOf.toLong(currentRoom.getChatRoomRdNum()), Integer.valueOf(1)));
                        if (getDbValue(ChatRoomFragment.this) > 0 && getDbValue(ChatRoomFragment.this) != ValueOf.toLong(currentRoom.getChatRoomRdNum())) {
                            updateRdNum(getDbValue(ChatRoomFragment.this));
                        } else {
                            getTimestampMap(ChatRoomFragment.this).clear();
                            getMsgHandler(ChatRoomFragment.this).removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
        }
    };
    public int modeNone = 0;
    public int addRdMode = 1;
    public int modeSecond = 2;
    /**
     * ConcurrentHashMap rejects null keys and values, so entries need both a room value and a key
     * before they are put.
     */
    public ConcurrentHashMap<Long, Long> pendingRdNums = new ConcurrentHashMap<>();
    /**
     * When run, this only shows the loading image. Cancelling it before it runs is the only thing
     * that keeps the image hidden.
     */
    public Runnable joinTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.e("whereFrom=====join 接口超过300ms 展示loading ，否则不展示=================");
            showLoadingImage();
        }
    };
    public int counter = 0;
    public boolean dataReady = true;
    public WeakReference<TopicEditDialog> topicEditDialogRef = null;
    public AnimHolder animHolder = null;
    public RoomMessageHelper messageHelper = null;
    public ScrollableLinearLayoutManager layoutManager = null;
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueDialogRef = null;
    public String currentRoomId = "";
    public boolean isLeaving = false;
    public String anchorUserId = "0";
    public boolean isCountingDown = true;
    public WeakReference<SwitchGameModeLoadingDialog> switchGameModeDialogRef = null;
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action or an empty action are ignored.
            if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            // Switching on a null String throws NullPointerException, so this check has to stay
            // ahead of the switch.
            if (action == null) {
                return;
            }
            switch (action) {
                case "floating_chatroom":
                    onFloatingChatRoom();
                    break;
                // Only handled when a "userId" extra is present. When DoubleClickCheck reports a
                // double click for a 1000 ms window, the request is skipped.
                case "ACTION_USERCARD":
                    if (intent.hasExtra("userId")) {
                        if (DoubleClickCheck.isDoubleClick(1000L)) {
                            break;
                        }
                        String userId = intent.getStringExtra("userId");
                        // Empty or null-string user ids are dropped before any message is sent.
                        if (StringUtils.isEmptyOrNullStr(userId)) {
                            break;
                        }
                        sendRoomMessage(userId);
                    }
                    break;
                // The card arrives as a ChatRoomDialogMsg parcel under "usercard". Its user id is
                // passed on without the emptiness check used for ACTION_USERCARD.
                case "RNUserCard":
                    if (intent.hasExtra("usercard")) {
                        ChatRoomDialogMsg message = (ChatRoomDialogMsg) intent.getParcelableExtra("usercard");
                        if (message != null) {
                            sendRoomMessage(message.getUserId());
                        }
                    }
                    break;
                // Cancel and set share one call and differ only in the flag: false for cancel,
                // true for set.
                case "CHATROOM_CANNER_SUCCESS":
                    invokeLc(ChatRoomFragment.this, false);
                    break;
                case "CHATROOM_SET_SUCCESS":
                    invokeLc(ChatRoomFragment.this, true);
                    break;
                // The keyboard flag is set even when no bean is attached. The bean is stored only
                // when the "ChatRoomPKStartBean" extra exists.
                case "CHATROOM_PK_START":
                    setKeyboardVisible(ChatRoomFragment.this, true);
                    if (intent.hasExtra("ChatRoomPKStartBean")) {
                        setPkStartBean(ChatRoomFragment.this, (ChatRoomPKStartBean) intent.getParcelableExtra("ChatRoomPKStartBean"));
                        setKeyboardVisible(ChatRoomFragment.this, true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public WeakReference<GiftCombineFragment> combineFragmentRef = null;
    public WeakReference<GiftViewDialog> giftViewDialogRef = null;
    public WeakReference<GiftDoubleClickDialog> doubleClickDialogRef = null;
    public String cachedText = "";
    public CommonDialog confirmDialog = null;
    public BottomMenuManager.MenuListener gameMenuListener = new BottomMenuManager.MenuListener() {
        @Override
        public void onGameRedPointChanged(String gameId) {
            // The tools view may not exist yet when the callback fires, and in that case the
            // refresh is skipped.
            if (null != bottomToolsView) {
                bottomToolsView.refreshGameRedPoint();
            }
        }

        @Override
        public void onMenuListLoaded(BottomMenuList menuList, List gameInfo) {
            // The default handling is used unchanged, so this listener adds nothing of its own on
            // menu load.
            BottomMenuListenerDefaults.onMenuListLoaded(this, menuList, gameInfo);
        }

        @Override
        public void onGameGuideCheck() {
            // The guide check runs inside an RxUtils.io task, and all the preference reads and
            // writes happen within it.
            RxUtils.io(null, new RxUtils.RxSimpleTask() {
                @Override
                public void onNext(Object o) {
                    BottomMenuEntity menuEntity = BottomMenuManager.getInstance().getGameMenuEntity();
                    // Without a game menu entry carrying game info, neither the guide nor the red
                    // point is touched.
                    if (null != menuEntity && null != menuEntity.getGameInfoEntity()) {
                        GameInfoEntity gameInfo = menuEntity.getGameInfoEntity();
                        String tip = gameInfo.getTip();
                        // The current game id is written under "game_guide_isNew" and then read
                        // straight back, so newGameId always matches the menu's game id.
                        SPHelper.write("game_guide_isNew", gameInfo.getGame_id());
                        String newGameId = SPHelper.readString("game_guide_isNew");
                        String oldGameId = SPHelper.readString("game_guide_new");
                        // The guide shows when that id is non-empty and "game_guide_new" is empty
                        // or different. Nothing in this class writes "game_guide_new", so the
                        // guide keeps showing until something else stores it.
                        if (!StringUtils.isEmptyOrNullStr(newGameId) && (StringUtils.isEmptyOrNullStr(oldGameId) || (!newGameId.equals(oldGameId)))) {
                            SudGameGuideView gameGuideView = SudGameGuideView.newInstance(newGameId, tip);
                            // Shown on whatever activity is on top at that moment, under the tag
                            // "SudGameGuideView".
                            gameGuideView.show(AppManager.getAppManager().topActivity(), "SudGameGuideView");
                        }
                        if (null != bottomToolsView) {
                            bottomToolsView.refreshGameRedPoint();
                        }
                    }
                }
            });
        }
    };
    public WeakReference<DearGiftDialogView> dearGiftDialogRef = null;
    public FansteamInfoBean fansteamInfo = null;
    public WeakReference<BumperInviteDialog> bumperInviteDialogRef = null;
    public WeakReference<ChatRoomBottomToolsMenu> toolsMenuRef = null;
    public WeakReference<ChatRoomBottomGamesMenu> bottomGamesMenuRef = null;
    public DispatchTouchHelper dispatchTouchHelper = null;
    public PKDecoratesDialogFragment pkDecoratesDialogFragment = null;
    public int pkMode = 0;
    public List<GiftEntity> giftEntities = null;
}
