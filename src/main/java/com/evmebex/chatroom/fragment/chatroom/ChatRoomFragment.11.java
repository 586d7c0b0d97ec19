package com.evmebex.chatroom.fragment.chatroom;
import android.content.BroadcastReceiver;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.android.gift.utils.HitGiftHelper;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.cmd.bean.ChatRoomRocketGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.entity.Notice;
import com.evmebex.chatroom.entity.RankConfigBean;
import com.evmebex.chatroom.epf.ApproachAnimView;
import com.evmebex.chatroom.newbigemoj.BigEmojiView;
import com.evmebex.chatroom.newbigemoj.BigExpressionV2Dialog;
import com.evmebex.chatroom.utils.DispatchTouchHelper;
import com.evmebex.chatroom.view.allroomshow.RoomAssembleMarqueeView;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.brocastview.CmdBrocastView;
import com.evmebex.chatroom.view.pendants.GamePendantsView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.gift.GiftNewRocketView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.chatroom.widgets.words.HotWordsLayout;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.webview.views.PendantsWebView;
import com.evmebex.widgets.EmojiTypeButton;
import app.common.compat.CompatUtils;
import app.common.emoticon.input.EmoticonsBinder;
import app.common.room.approach.ApproachAnimManager;
import app.common.room.bigemoji.listener.BigExpressionListener;
import app.common.room.expression.ExpressionPagerAdapter;
import app.common.room.expression.ImageLoader2;
import app.common.room.gift.ChatRoomGiftListener;
import app.common.room.giftpanel.send.mode.GiftModeManager;
import app.common.room.helper.StatHelper;
import app.common.room.manager.ChatMessageManager;
import app.common.room.manager.ChatRoomManager;
import app.common.room.mvp.ChatRoomBasePresenter;
import app.common.room.mvp.ChatRoomCallback;
import app.common.room.mvp.ChatRoomPlayView;
import app.common.room.router.UrlRouter;
import app.common.room.state.RoomStateListener;
import app.common.room.track.event.TrackEvent;
import app.common.route.AppManager2;
import app.common.route.UrlHandler;
import app.common.stat.EventTracker;
import app.common.user.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter>
        implements ChatMessageManager.MessageListener, ChatMessageManager.MessageStateListener,
        ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.ItemListener,
        ChatRoomCallback, SubscribedItemOnClick, ExpressionPagerAdapter.PageListener,
        ExpressionPagerAdapter.SelectListener, RoomStateListener, ImageLoader2, TrackEvent, ChatRoomGiftListener,
        UrlRouter {

    @Override
    public void showBigEmojiDialog() {
        if (!isAlived()) {
            return;
        }

        // Runs before the double-click guard, so pending input is sent even when a fast second tap
        // is rejected and no dialog opens.
        sendChatMessage();

        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }

        // Any earlier dialog has its listener detached before it is dismissed, so its onDismiss
        // cannot clear the field once it holds the new dialog.
        if (expressionDialogRef != null) {
            if (expressionDialogRef.get() != null && expressionDialogRef.get().isAdded()) {
                expressionDialogRef.get().setListener(null);
                expressionDialogRef.get().dismissAllowingStateLoss();
            }
            expressionDialogRef.clear();
            expressionDialogRef = null;
        }

        // The new dialog is held only through this weak reference, so get() may already return
        // null here; the check below then returns without showing anything.
        expressionDialogRef = new WeakReference<>(new BigExpressionV2Dialog());

        if (expressionDialogRef == null || expressionDialogRef.get() == null) {
            return;
        }


        expressionDialogRef.get().setListener(new BigExpressionListener() {
            @Override
            public void onExpressionSelected(int type, BigExpression e) {
                sendMessage2(String.valueOf(e.getId()));
            }

            @Override
            public void onDismiss() {
                // Reads the field at dismiss time rather than a captured dialog, so it clears
                // whichever dialog the field holds when the callback runs.
                if (expressionDialogRef != null) {
                    if (expressionDialogRef.get() != null && expressionDialogRef.get().isAdded()) {
                        expressionDialogRef.get().setListener(null);
                        expressionDialogRef.get().dismissAllowingStateLoss();
                    }
                    expressionDialogRef.clear();
                    expressionDialogRef = null;
                }
            }
        });

        expressionDialogRef.get().show(getChildFragmentManager(), "emojiDialog");
    }

    @Override
    public void clearInput() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
        if (keyBoardWidgets != null) {
            // The speaker is updated after the text is cleared.
            keyBoardWidgets.updateSpeaker();
        }
    }

    public void showRoomNotice() {

        if (getRoomInfo() == null) {
            return;
        }

        // Side effect: overwrites the roomEntity field with the current room before any check on
        // it.
        roomEntity = getRoomInfo().getRoom();

        if (roomEntity == null) {
            return;
        }

        Notice notice = null;
        // A notice is built only when both title and content are non-empty; otherwise null is
        // passed on.
        if (!StringUtils.isEmptyOrNullStr(roomEntity.getNoticeTitle()) && !StringUtils.isEmptyOrNullStr(roomEntity.getNoticeContent())) {
            notice = new Notice();
            notice.setNoticeTitle(roomEntity.getNoticeTitle());
            notice.setNoticeContent(roomEntity.getNoticeContent());
        }

        int templateType = roomEntity.getTemplate();
        // Native templates other than 201 and 202 show the notice in place; every other template
        // opens the room detail float view through the URL handler.
        if (ChatRoomManager.getInstance().isNativeTemplate(templateType) && templateType != 202 && templateType != 201) {
            StatHelper.getInstance().showNotice(this, notice, false);
        } else {
            boolean seat = ChatRoomManager.getInstance().isOnSeat(UserSession.getUserId());
            // The JSON is built by concatenation with no escaping; roomId is a long and seat a
            // boolean, so with roomId 123 and seat false the payload ends
            // {"roomId":"123","isSeat":"false"}}.
            String url = "laoyuegou://floatRNView?result={\"routeName\":\"ROOM_DETAILS\",\"json\":{\"roomId\":\"" + roomId + "\",\"isSeat\":\"" + seat + "\"}}";
            UrlHandler handler = AppManager2.getInstance().getUrlHandler();
            if (handler != null) {
                handler.open(getContext(), url, "", null);
            }
        }

        // Sent on both branches, including when notice is null.
        EventTracker pm = new EventTracker();
        pm.setEventName("roomNotice");
        pm.put("chatroomID", String.valueOf(roomEntity.getId()));
        pm.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
        pm.put("chatroomName", String.valueOf(roomEntity.getTitle()));
        pm.send();
    }

    @Override
    public void onChangeSeatError(ApiException e) {
        if (e == null) {
            return;
        }

        // Falls back to the local message when the server sends none.
        ToastUtil.showText(StringUtils.isEmptyOrNullStr(e.getErrorMsg()) ? getString(R.string.chat_room_error_change_seat) : e.getErrorMsg());
    }

    @Override
    public void onRocketGift(@NonNull ChatRoomRocketGiftBean msg) {
        // Banner views are initialised first so the null checks below see them.
        initBannerViews();

        if (rocketView == null || allSeatView == null || isFloatShowing) {
            return;
        }

        // The rocket loop is skipped while the float view shows, while the view is detached, or
        // while the all-seat animation runs.
        if (!rocketView.isAttachedToWindow() || allSeatView.isRunning()) {
            return;
        }

        rocketView.looperGift();
    }

    public void setActivityVisible(boolean visible) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) fragmentActivity).togglePasswordFragment(visible);
        }
    }

    @Override
    public void onGamePendantUpdate(GamePendantEntity entity) {
        updateGameMode();

        // Only play status "1000" shows the pendant; null, empty or any other status hides it. The
        // game mode is updated in every case.
        if (entity != null && !StringUtils.isEmptyOrNullStr(entity.getPlayStatus()) && entity.getPlayStatus().equals("1000")) {
            if (gamePendantsView != null) {
                gamePendantsView.showPendantView(ChatRoomManager.getInstance().getTemplate(), entity);
            }
        } else {
            if (gamePendantsView != null) {
                gamePendantsView.hiddenPendantView();
            }
        }
    }

    public RoomAssembleMarqueeView marqueeView;
    public long roomId;
    public ViewGroup contentLayout;
    public View headerView;
    public View bottomPanel;
    public BigEmojiView bigEmojiView;
    public PendantsWebView pendantsWebView;
    public EditText inputEditText;
    public View rootView;
    public ViewStub keyboardStub;
    public EmojiTypeButton emojiButton;
    public HotWordsLayout hotWordsLayout;
    public View contentPanel;
    public EmojiTypeButton emojiButton2;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ApproachAnimView approachAnimView;
    public EmojiTypeButton emojiButton3;
    public ViewPager viewPager;
    public RelativeLayout bottomLayout;
    public TextView drawerButton;
    public ImageButton bigEmojiButton;
    /**
     * 新大表情弹框
     **/
    public WeakReference<BigExpressionV2Dialog> expressionDialogRef;
    public View inputContainer;
    public AtManager atManager;
    public ViewGroup.LayoutParams layoutParams;
    public BarrierBufView barrierBufView;
    public ImageButton giftButton;
    public ImageButton bigEmojiButton2;
    public GamePendantsView gamePendantsView;
    public BroadcastReceiver broadcastReceiver;
    public Button subscribeButton;
    public long lastActionTime;
    public AuctionTakenDialogFragment auctionDialog;
    public boolean giftButtonsShown;
    public RainbowTextView rainbowTextView;
    public ChatRoomEntity roomEntity;
    public RainbowTextView idTextView;
    public ImageView avatarImage;
    public GiftNewRocketView rocketView;
    public GiftAllSeatView allSeatView;
    public GiftAllAssembleView giftAssembleView;
    public GiftAllRoomNofityView giftNotifyView;
    public Button actionButton;
    public ImageButton closeButton2;
    public GiftAllScreenBrocastingView screenBroadcastView;
    public boolean isFloatShowing;
    public ViewStub viewStub;
    public View contentView2;
    public CmdBrocastView brocastView;
    public View allRoomMarryLayout;
    public ImageButton bigEmojiButton1;
    public TextView titleText;
    public ImageButton chatButton;
    public View loadingView;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public ImageView iconView;
    public CommonDialog commonDialog2 = null;
    public DispatchTouchHelper touchHelper = null;

    public final void onSeatButtonClick() {
        // A queued user is taken off the queue seat; the event is tracked even when no queue seat
        // is found.
        if (ChatRoomManager.getInstance().isInQueue()) {
            //如果还在队列中
            BundleData data = new BundleData();
            Seat queueDESeat = ChatRoomManager.getInstance().getQueueSeat(UserSession.getUserId());
            if (queueDESeat != null) {
                data.put("seat", queueDESeat);
                requestSeatDown(data);
            }

            trackRoomOperation("下麦");
        } else {
            // These room types go through the permission click path; all others check permission
            // and open the gift panel.
            if (ChatRoomManager.getInstance().getRoomType() == 5 ||
                    ChatRoomManager.getInstance().getRoomType() == 15 ||
                    ChatRoomManager.getInstance().getRoomType() == 16 ||
                    ChatRoomManager.getInstance().getRoomType() == 98 ||
                    ChatRoomManager.getInstance().getRoomType() == 3 ||
                    ChatRoomManager.getInstance().getRoomType() == 19 ||
                    ChatRoomManager.getInstance().getRoomType() == 20) {
                onPermissionClick();
            } else {
                checkPermissionAndOpenGift();
            }

            String title = "上麦";

            // Tracking label by room type: 14 is 粉丝, 3 is 点单, 19 is 参加, anything else 上麦.
            int roomType = ChatRoomManager.getInstance().getRoomType();
            if (roomType == 14) {
                title = "粉丝";
            } else if (roomType == 3) {
                title = "点单";
            } else if (roomType == 19) {
                title = "参加";
            }
            trackRoomOperation(title);
        }
    }

    public void initKeyBoard() {

        rootView = findViewById(R.id.root_layout);

        keyBoardWidgets = (AbsChatRoomKeyBoardWidgets) findViewById(R.id.etKeyBoard);
        if(keyBoardWidgets!=null){
            // The mark view forwards the tapped tag to the refresh handler.
            keyBoardWidgets.showMarkView(true, tag -> {
                onRefreshTap(tag);
            });
        }

        if (keyBoardWidgets != null) {
            hotWordsLayout = (HotWordsLayout) keyBoardWidgets.findViewById(R.id.hot_words_layout);
            if (hotWordsLayout != null) {
                hotWordsLayout.setListener(new HotWordsLayout.EmptyHotWordsListener() {
                    @Override
                    public void onWordSelected(@NonNull String content) {
                        super.onWordSelected(content);
                        sendMessage(content, false, 0);
                    }
                });
            }
            keyBoardWidgets.setRoomId(String.valueOf(roomId));
            headerView = keyBoardWidgets.getViewMoreMenu();
            bigEmojiView = keyBoardWidgets.getBigEmojView();

            if (bigEmojiView != null) {
                bigEmojiView.setListener(new BigExpressionListener() {
                    @Override
                    public void onExpressionSelected(int type, BigExpression e) {
                        sendMessage2(String.valueOf(e.getId()));
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }

            inputEditText = keyBoardWidgets.getEtChat();
            bottomPanel = keyBoardWidgets.getBtnSend();
            contentLayout = keyBoardWidgets.getLinearPoint();
            viewPager = keyBoardWidgets.getEmoticonsViewPage();
            emojiButton2 = (EmojiTypeButton) keyBoardWidgets.findViewById(R.id.emoji_evmebex);
            emojiButton = (EmojiTypeButton) keyBoardWidgets.findViewById(R.id.emoji_evmebex_chicken);
            emojiButton3 = (EmojiTypeButton) keyBoardWidgets.findViewById(R.id.emoji_classic);
            initInputView();

        }


        if (inputEditText != null) {
            setupInputEditText(inputEditText);

            // Created at most once and only for normal room types, so re-running init does not add
            // a second text watcher.
            if (atManager == null && isNormalRoomType()) {
                atManager = new AtManager(getContext());
                atManager.setOnAtListener(this);
                inputEditText.addTextChangedListener(atManager);
            }

            inputEditText.setOnEditorActionListener(this::handleEditorAction);
        }

        if (rootView != null) {
            // Assumes the root's parent is a RelativeLayout; the top margin equals the notch
            // height, zero-size notches giving zero.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity());
        }
    }

    public final void initVipEnter() {

        if (keyboardStub == null) {
            keyboardStub = (ViewStub) findViewById(R.id.viewStub_vipenter);
        }

        try {
            if (contentPanel == null) {
                // A ViewStub inflates only once; the contentPanel null check keeps repeat calls
                // from inflating again and rebinding the approach view.
                contentPanel = keyboardStub.inflate();
                approachAnimView = (ApproachAnimView) contentPanel.findViewById(R.id.approachAnimView);
                ApproachAnimManager.getInstance().bindView(approachAnimView);
            }
        } catch (Exception e) {
            // A null stub or a failed inflate ends up here; contentPanel stays null, so the next
            // call tries again.
            if (keyboardStub != null) {
                keyboardStub.setVisibility(View.VISIBLE);
            }
        }
    }


    public final void sendGift(long[] selectedUserIds, long firstSelectedUserId, long gid, int count,
                          boolean gift_isRandom, boolean isLuckGift,
                          long transform_id, String transform_value) {
        // Nothing is recorded or sent when the presenter is null; the hit is recorded before
        // either send path.
        if (presenter != null) {

            // check hit gift
            HitGiftHelper.getInstance().recordHit(selectedUserIds, gid, count);

            boolean isAllSeats = GiftModeManager.getInstance().isAllSeatsMode();
            if (isAllSeats) {
                // All-seats mode takes the user name and a fixed 2; both paths send the lucky flag
                // as 1 or 0.
                presenter.sendAllSeatsGift(selectedUserIds, firstSelectedUserId, gid, UserSession.getUserName(), count, roomId, 2, isLuckGift ? 1 : 0);
            } else {
                presenter.sendGift(selectedUserIds,
                        firstSelectedUserId,
                        gid,
                        1,
                        roomId,
                        isLuckGift ? 1 : 0,
                        count,
                        gift_isRandom,
                        0, transform_id, transform_value);
            }
        }
    }

    public final void initDrawerLayout() {
        bottomLayout = (RelativeLayout) findViewById(R.id.root_drawerLayout);
        idTextView = (RainbowTextView) findViewById(R.id.root_drawerLayout_tvId);
        avatarImage = (ImageView) findViewById(R.id.root_drawerLayout_tvId_lianghao);
        drawerButton = (TextView) findViewById(R.id.root_drawerLayout_btn);

        if (drawerButton != null) {
            drawerButton.setOnClickListener(this::onTipDismissClick);
        }

        // Any earlier helper is released first so a repeated init leaves only one helper.
        if (touchHelper != null) {
            touchHelper.release();
            touchHelper = null;
        }

        touchHelper = new DispatchTouchHelper(getContext());
        if (bottomLayout != null) {
            touchHelper.setContentView(bottomLayout);
        }

        // Exclude and back views are registered only if already set, so pendantsWebView,
        // brocastView and marqueeView must be assigned before this method runs.
        if (pendantsWebView != null) {
            touchHelper.setTopExcludeView(pendantsWebView);
        }

        if (brocastView != null) {
            touchHelper.setBottomExcludeView(brocastView);
        }

        if (marqueeView != null) {
            touchHelper.setBackView(marqueeView);
        }

        touchHelper.setListener(new DispatchTouchHelper.SlideListener() {
            @Override
            public void onSlideStateChanged(boolean isSetVisibility) {
                // When visible, the title is always shown; the id text and pretty-id image are
                // shown only outside template 20, and the image only for a pretty id. When hidden,
                // all three go.
                if (isSetVisibility) {
                    if (getTitleView(ChatRoomFragment.this) != null) {
                        getTitleView(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                    }
                    if (ChatRoomManager.getInstance().getTemplate() != 20) {
                        if (idTextView != null) {
                            idTextView.setVisibility(View.VISIBLE);
                        }
                        if (isPrettyId()) {
                            if (avatarImage != null) {
                                avatarImage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (avatarImage != null) {
                                avatarImage.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    if (idTextView != null) {
                        idTextView.setVisibility(View.GONE);
                    }
                    if (avatarImage != null) {
                        avatarImage.setVisibility(View.GONE);
                    }

                    if (getTitleView(ChatRoomFragment.this) != null) {
                        getTitleView(ChatRoomFragment.this).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void updateButtonVisibility() {
        if (CompatUtils.isButtonsEnabled()) {
            if (bigEmojiButton2 != null) {
                bigEmojiButton2.setVisibility(View.VISIBLE);
            }
            if (bigEmojiButton1 != null) {
                bigEmojiButton1.setVisibility(View.VISIBLE);
            }
        } else {
            if (bigEmojiButton2 != null) {
                bigEmojiButton2.setVisibility(View.GONE);
            }
            if (bigEmojiButton1 != null) {
                bigEmojiButton1.setVisibility(View.GONE);
            }

            int type = ChatRoomManager.getInstance().getRoomType();

            // For these room types, with the buttons disabled, the action button's bottom margin
            // is set to 8dp.
            if (type == 5 || type == 20
                    || type == 98 || type == 15 || type == 16) {
                if (actionButton != null) {
                    RelativeLayout.LayoutParams layoutParams
                            = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtil.dip2px(8.0F);
                }
            }
        }
    }

    public void openRankList(int type, ArrayList<RankConfigBean> rankConfigBeans) {
        String title = "";
        String bg_big = "";
        //BG_BIG不为空才显示

        RankConfigBean bean = null;
        // Takes the first config whose v2_bg_big is non-empty; if none matches, title and bgUrl
        // stay empty strings.
        if (rankConfigBeans != null && rankConfigBeans.size() > 0) {
            for (RankConfigBean rankConfigBean : rankConfigBeans) {
                if (rankConfigBean.getV2_bg_big() != null && !TextUtils.isEmpty(rankConfigBean.getV2_bg_big())) {
                    bean = rankConfigBean;
                    break;
                }
            }

            if (bean != null) {
                title = bean.getCon();
                bg_big = bean.getV2_bg_big();
            }
        }

        // Title and bg_big are inserted without escaping. Type 2 maps to weekstar and any other
        // value to contribution.
        String url_with_params = "laoyuegou://floatRNView?result={\"routeName\":\"ROOM_RANK_LIST\",\"json\":{\"type\":\"" +
                (type == 2 ? "weekstar" : "contribution") + "\",\"bgUrl\":\"" +
                bg_big + "\",\"title\":\"" +
                title + "\",\"hostId\":\"" +
                ChatRoomManager.getInstance().getHostId() + "\",\"roomId\":\"" + roomId + "\",\"template\":\"" + ChatRoomManager.getInstance().getTemplate() + "\"" + "}}";

        UrlHandler handler = AppManager2.getInstance().getUrlHandler();
        if (handler != null) {
            // Opens on the top activity rather than this fragment's context.
            handler.open(AppManager.getAppManager().topActivity(), url_with_params, "", null);
        }
    }

    @Override
    public void onSubscribeSuccess(int onlineNum) {
        // An online count of zero is a no-op: no toast, no subscribed state, buttons unchanged.
        if (0 == onlineNum) {
            return;
        }
        ToastUtil.showRes(R.string.chat_room_subscribe_success);
        ChatMessageManager.getInstance().setSubscribed(onlineNum, true);

        if (subscribeButton != null) {
            subscribeButton.setVisibility(View.GONE);
        }

        // Hides the subscribe button, then shows the PK panel.
        setPkPanelVisible(true);
    }

    public final void showConfirmDialog(String title, Callback2 callback2) {
        // keep old single instance
        if (commonDialog2 != null && commonDialog2.isShowing()) {
            commonDialog2.dismiss();
            commonDialog2 = null;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setDarkTheme(true);
        builder.setTitle("");
        builder.setContent(title);
        // 确定 sits in the negative slot and runs the callback; 取消 sits in the positive slot and
        // only closes.
        builder.setNegativeButton("确定", (v) -> onDialogCloseClick(callback2, v));
        builder.setPositiveButton("取消", (v) -> onCloseClick(v));
        commonDialog2 = builder.build();
    }

    public void requestSeatDown(BundleData data) {
        // Seat-down requests pass through the double-click check before acting.
        DoubleClickCheck.check(checked -> onSeatDownChecked(data, checked));
    }

    public void openGiftPanel(ChatRoomUserEntity entity, String msgId, boolean enabled) {
        if (giftButtonsShown) {
            if (giftButton != null) {
                giftButton.setVisibility(View.VISIBLE);
            }
            if (chatButton != null) {
                chatButton.setVisibility(View.VISIBLE);
            }
            if (closeButton2 != null) {
                closeButton2.setVisibility(View.VISIBLE);
            }
        }
        // The keyboard is reset before the panel opens and before the event is sent.
        if (keyBoardWidgets != null) {
            keyBoardWidgets.reset();
        }

        EventTracker pm = new EventTracker();
        pm.setEventName("giftPop");
        pm.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
        pm.put("giftSource", "礼物按钮");
        pm.send();

        // entity must be non-null. The passed entity is modified in each branch: seat description
        // or selected flag.
        if (ChatRoomManager.getInstance().isBoss(entity.getId())) {
            List<ChatRoomUserEntity> list = new ArrayList<>();
            entity.setSeatDesc("Boss");
            list.add(entity);
            showGiftPanel(list, 0, 0L, msgId);
            return;
        }

        // The user's own seat gives a one-entry list with its seat description, or "" when seat
        // data is missing; another seated user shows the list returned for that user.
        if (ChatRoomManager.getInstance().isOnSeat(entity.getId())) {
            if (entity.getId().equals(UserSession.getUserId())) {
                Seat seat = ChatRoomManager.getInstance().getUserSeat(UserSession.getUserId());
                String seatDesc = seat != null && seat.getSeatPositionBean() != null
                        ? seat.getSeatPositionBean().getDescription() : "";
                List<ChatRoomUserEntity> list = new ArrayList<>();
                entity.setSeatDesc(seatDesc);
                list.add(entity);
                showGiftPanel(list, 0, 0L, msgId);
            } else {
                showGiftPanel(ChatRoomManager.getInstance().getSeatUsers(entity.getId()), 0, 0L, msgId);
            }
            return;
        }

        // Users not on a seat and not the boss are preselected as the only recipient.
        List<ChatRoomUserEntity> list = new ArrayList<>();
        entity.setSelected(true);
        list.add(entity);
        showGiftPanel(list, 0, 0L, msgId);
    }

    @Override
    public void onWallpaperChanged(ChatRoomWallpaperBean bean, String type) {
        if (getRoomEntity() != null) {
            // "9139" copies both background fields from the bean; any other type uses bgBig and
            // forces background type 1. type must be non-null; nothing changes when there is no
            // room entity.
            if (type.equals("9139")) {
                getRoomEntity().setN_bg(bean.getN_bg());
                getRoomEntity().setN_bg_type(bean.getN_bg_type());
            } else {
                getRoomEntity().setN_bg(bean.getBgBig());
                getRoomEntity().setN_bg_type(1);
            }
            updateWallpaper();
        }
    }
}
