package com.evmebex.chatroom.fragment.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.gift.ActivityGiftBean;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.json.JSONObject;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomToolsMenu;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.brocastview.CmdBrocastView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.MySurfaceView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.widgets.BadgeView;
import com.evmebex.widgets.EmojiTypeButton;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.valrodex.android.game.dld.DldView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import io.reactivex.observers.DisposableObserver;
import app.game.dld.assets.countdown.CountdownResources;
import app.main.chat.adapter.ExpressionPagerAdapter;
import app.main.chat.adapter.ImageLoader2;
import app.main.chat.api.GiftApi;
import app.main.chat.dialog.DialogUtils;
import app.main.chat.event.ChatRoomEventListener;
import app.main.chat.listener.RoomGiftListener;
import app.main.chat.manager.ChatMessageManager;
import app.main.chat.manager.ChatRoomManager;
import app.main.chat.manager.anim.AnimHolder;
import app.main.chat.mvp.ChatRoomBasePresenter;
import app.main.chat.mvp.ChatRoomPlayView;
import app.main.chat.mvp.ChatRoomUserListener;
import app.main.chat.mvp.ConfirmCallback;
import app.main.chat.router.UrlRouter;
import app.main.chat.seat.SeatClickListeners;
import app.main.chat.track.event.TrackEvent;
import app.main.common.UserUtils;
import app.main.common.net.ApiCallback;
import app.main.core.gift.panel.GiftPanelState;
import app.main.emoticon.binder.EmoticonsBinder;
import app.main.route.Navigator;
import app.main.route.RouteManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat room screen fragment driven by a ChatRoomBasePresenter; it also serves as the listener for
 * messages, emoticons, seats, gifts and routing.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter>
        implements  ChatMessageManager.MessageListener, ChatMessageManager.StateListener, ChatRoomPlayView,
        EmoticonsBinder.EmoticonsListener,
        ExpressionPagerAdapter.PageListener,
        ChatRoomUserListener,
        SubscribedItemOnClick,
        ExpressionPagerAdapter.SelectListener,
        ExpressionPagerAdapter.ChangeListener, ChatRoomEventListener, ImageLoader2, TrackEvent, RoomGiftListener
        , UrlRouter {

    public View bottomPanelView;
    public ChatRoomCannotInFragment cannotInFragment;
    public boolean isActive;
    public long roomId;
    public EditText inputEditText;
    public EmojiTypeButton emojiButton;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public DisposableObserver disposableObserver;
    public ChatRoomBottomToolsView bottomToolsView2;
    public ImageButton moreButton;
    public ViewStub giftViewStub;
    public View contentView;
    public SeatClickListeners seatAdapter;
    public AtManager atManager;
    public ViewGroup.LayoutParams layoutParams;
    public BarrierBufView barrierBufView;
    public ImageButton toolButton;
    public BroadcastReceiver broadcastReceiver;
    public GamePlayView gamePlayView;
    public Seat currentSeat;
    public boolean hasShown;
    public View micView;
    public BottomGameCommonlyDialog gameDialog;
    public Button subscribeButton;
    public long lastTimestamp;
    public ViewStub dldViewStub;
    public AuctionTakenDialogFragment auctionTakenDialog;
    public BadgeView badgeView;
    public GiftAllSeatView giftAllSeatView;
    public String extraText;
    public GiftAllRoomNofityView giftAllRoomNotifyView;
    public Button actionButton;
    public ViewStub gameViewStub;
    public TextView marqueeText;
    public View headerView;
    public CmdBrocastView cmdBroadcastView;
    public DldView dldView;
    public TextView titleText;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public MySurfaceView surfaceView;
    public boolean isInitialized = false;
    public boolean dataReady = true;
    public WeakReference<TopicEditDialog> topicEditDialogRef = null;
    public AnimHolder animHolder = null;
    public ScrollableLinearLayoutManager layoutManager = null;
    public boolean isFloatViewClosed = false;

    @Override
    public void onAttach(@NonNull Context context) {
        // Each attach builds a new receiver and overwrites the field, so only the latest instance
        // can be reached through broadcastReceiver.
        super.onAttach(context);
        // Handles every room action registered with BroadcastCenter below
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Intents with a null or empty action are dropped before any branch runs.
                if (StringUtils.isEmptyOrNullStr(action)) {
                    return;
                }

                // Some branches compare with equals and some with equalsIgnoreCase, so only the
                // latter would accept a differently cased action.
                if("ACTION_SUONAORBROCAST".equals(action)) {
                    // The broadcast is forwarded only when the CMD17104 parcelable is present.
                    CMD17104 cmd17104 = intent.getParcelableExtra("CMD17104");
                    if(null != cmd17104) {
                        onSuonaOrBroadcast(cmd17104);
                    }
                } else if("CloseFloatView".equals(action)) {
                    isFloatViewClosed = true;
                } else if ("subscriptionRoom".equals(action)) {
                    // A missing extra counts as unsubscribed, which shows the subscribe button
                    // again.
                    boolean isSubscribed = intent.getBooleanExtra("isSubscribed", false);
                    if (isSubscribed) {
                        if (subscribeButton != null) {
                            subscribeButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (subscribeButton != null) {
                            subscribeButton.setVisibility(View.VISIBLE);
                        }
                        // On unsubscribe the seat subscription is reset with -1 and false.
                        ChatMessageManager.getInstance().setSeatSubscribe(-1, false);
                    }
                    // The PK panel is shown exactly when the room is subscribed.
                    setPkPanelVisible(isSubscribed);
                } else if ("closeRoom".equals(action)) {
                    closeRoom();
                } else if ("revocationRoom".equals(action)) {
                    // Without a room entity there is no owner to revoke as, so no confirmation
                    // dialog is shown.
                    if(getRoomEntity(ChatRoomFragment.this) == null){
                        return;
                    }
                    // The owner is captured before the dialog opens, so confirming revokes as the
                    // owner known at broadcast time.
                    ChatRoomUserEntity owner = getRoomEntity(ChatRoomFragment.this).getOwner();
                    DialogUtils.showDialog(getContext(), 32, "",
                            new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    getPresenterOf(ChatRoomFragment.this).revokeRoom(owner.getGouhao());
                                    // The loading dialog appears only after the revoke request has
                                    // been issued on confirm.
                                    showLoadingDialog(getActivity());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if ("REFRESH_UNREAD_COUNT".equals(action)) {
                    // A missing extra reads as 0, which hides the mic and bottom panel unless the
                    // room is floating.
                    int crid = intent.getIntExtra("UNREAD_COUNT", 0);
                    if (micView != null) {
                        if (crid > 0) {
                            micView.setVisibility(View.VISIBLE);
                        } else {
                            // While the room is floating, a zero count leaves the view as it is
                            // instead of hiding it.
                            if (!ChatRoomManager.getInstance().isFloating()) {
                                micView.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (bottomPanelView != null) {
                        if (crid > 0) {
                            bottomPanelView.setVisibility(View.VISIBLE);
                        } else {
                            if (!ChatRoomManager.getInstance().isFloating()) {
                                bottomPanelView.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (bottomToolsView2 != null) {
                        bottomToolsView2.refreshRedPoint();
                    }

                    // The PK rank dialog is held weakly and may be collected, so it is refreshed
                    // only if it still exists and is showing.
                    if (getPkRankRef(ChatRoomFragment.this) != null
                            && getPkRankRef(ChatRoomFragment.this).get() != null
                            && getPkRankRef(ChatRoomFragment.this).get().isShowing()) {
                        getPkRankRef(ChatRoomFragment.this).get().refreshOnFeatureChange(crid);
                    }

                } else if("ON_USER_CARD_SEND_GIFT_CLICK".equals(action)) {
                    forwardIntent(ChatRoomFragment.this, intent);
                } else if("ON_USER_CARD_NOTIFY_CLICK".equals(action)) {
                    Bundle bundle = intent.getExtras();
                    if(null != bundle) {
                        ChatRoomUserEntity seatUser = bundle.getParcelable("seatUser");
                        // Both an id and a nickname are required, since the mention needs both.
                        if (null == seatUser ||
                                StringUtils.isEmpty(seatUser.getId()) ||
                                StringUtils.isEmpty(seatUser.getNickName())) {
                            return;
                        }

                        // Tapping notify on your own card neither mentions you nor opens the input
                        // panel.
                        if (UserUtils.isCurrentUser(seatUser.getId())) {
                            return;
                        }
                        if (atManager != null && seatUser!=null) {
                            atManager.addAtUser(seatUser.getId(), seatUser.getNickName());
                        }
                        openInputPanel(ChatRoomFragment.this);
                    }
                } else if ("ACTION_SHARE_TO_FRIEND_RESULT".equals(action)) {
                    // The refresh is skipped when no presenter is attached yet.
                    if (findPresenter(ChatRoomFragment.this) != null) {
                        requirePresenter(ChatRoomFragment.this).refreshRoomInfo(roomId);
                    }
                } else if ("action_send_red_package".equals(action)) {

                } else if ("action_send_gift_dialog".equals(action)) {
                    int index = 0;
                    // This default source applies only when the intent has no extras; with extras,
                    // the "source" value replaces it even if it is null.
                    String from = "浮窗";
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        from = extras.getString("source");
                        String tab = extras.getString("tab");
                        // Only the "背包" tab changes the index, to the tab for scope 99; otherwise
                        // the panel opens on tab 0.
                        if (tab != null && !TextUtils.isEmpty(tab) && tab.equals("背包")) {
                            //背包栏
                            index = GiftPanelState.getInstance().indexOfScope(ValueOf.toLong(99));
                        }
                    }

                    // Only the "礼物抽奖" source turns the default mode off; every other source,
                    // including null, turns it on.
                    if (!StringUtils.isEmptyOrNullStr(from) && from.equals("礼物抽奖")) {
                        GiftPanelState.getInstance().setDefaultMode(false);
                    } else {
                        GiftPanelState.getInstance().setDefaultMode(true);
                    }

                    showGiftPanel(ChatRoomManager.getInstance().getSeatUsers(""), index, 0, from);
                } else if ("action_gift_combine".equals(action)) {
                    showGiftCombine(ChatRoomFragment.this);
                    trackRoomOperation("进入礼物合成");
                } else if ("action_gift_weekly".equals(action)) {
                    // Non-positive values are forced to 0, so showWeeklyGift never receives a
                    // negative type.
                    int type = ValueOf.toInt(intent.getStringExtra("type"));
                    if (type > 0) {

                    } else {
                        type = 0;
                    }
                    showWeeklyGift(type, null);
                } else if ("action_gift_suipian".equals(action)) {
                    String scope = intent.getStringExtra("scope");
                    // The scope must be stored before getFragmentUsers is read on the next line.
                    GiftPanelState.getInstance().setFragmentScope(scope);
                    showGiftPanel(GiftPanelState.getInstance().getFragmentUsers(), 0, 0, "碎片");
                    trackRoomOperation("进入碎片兑换界面");
                } else if ("action_gift_pannel".equals(action)) {
                    // Tab and selection are reset first so the panel does not reopen on a stale
                    // gift.
                    GiftPanelState.getInstance().setTabIndex(0);
                    GiftPanelState.getInstance().setSelectedGift(null);

                    String type = intent.getStringExtra("type");
                    // The "type" extra is used directly as the tab index.
                    showGiftPanel(ChatRoomManager.getInstance().getSeatUsers(""), ValueOf.toInt(type), 0, "粉丝团任务");
                    trackRoomOperation("粉丝团任务");
                } else if ("action_gift_pannel_mahjong".equals(action)) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        ChatRoomUserEntity userEntity = extras.getParcelable("userEntity");
                        if (userEntity != null) {
                            // The panel is opened for this one user only, on the scope-20 tab,
                            // with mode 3.
                            List<ChatRoomUserEntity> users = new ArrayList<>();
                            users.add(userEntity);


                            GiftPanelState.getInstance().setSelectedGift(null);
                            int index = GiftPanelState.getInstance().indexOfScope(ValueOf.toLong(20));

                            showGiftPanel(users, index, 3, "助力");
                            trackRoomOperation("连连看助力");
                        }
                    }

                } else if ("action_show_gift_pannel".equals(action)) {
                    String result = intent.getStringExtra("result");
                    // Without a result payload, the default gift panel is shown instead.
                    if(StringUtils.isEmptyOrNullStr(result)) {
                        showDefaultGiftPanel();
                        return;
                    }

                    // A new map is built for each broadcast; doSth fills it and onNext reads it
                    // back.
                    final Map<String, Object> params = new HashMap<>();
                    // Parsing and GiftPanelState updates happen in doSth; the panel itself is
                    // shown from onNext.
                    RxUtils.io(null, new RxUtils.RxSimpleTask<Map<String, Object>>() {
                        @Nullable
                        @Override
                        public Map<String, Object> doSth(Object... objs) {
                            try {
                                JSONObject object = new JSONObject(result);
                                List<ChatRoomUserEntity> users = new ArrayList<>();
                                String userInfo = null;
                                String scope = null;
                                String gid = null;
                                int region = 0;
                                String from = null;

                                userInfo = object.getString("userInfo");
                                // A userInfo object targets one preselected user; without it,
                                // every seat user is a recipient.
                                if(!StringUtils.isEmptyOrNullStr(userInfo)) {
                                    JSONObject userInfoObj = new JSONObject(userInfo);
                                    String uid = userInfoObj.getString("uid");
                                    String name = userInfoObj.getString("name");
                                    String avatar = userInfoObj.getString("avatar");
                                    ChatRoomUserEntity userEntity = new ChatRoomUserEntity();
                                    userEntity.setId(uid);
                                    userEntity.setNickName(name);
                                    userEntity.setAvatar(avatar);
                                    // Host takes priority over owner, so a user who is both is
                                    // labelled "主持".
                                    if(ChatRoomManager.getInstance().isHost(uid)) {
                                        userEntity.setSeatDesc("主持");
                                    } else if(ChatRoomManager.getInstance().isOwner(uid)) {
                                        userEntity.setSeatDesc("房主");
                                    } else {
                                        userEntity.setSeatDesc(name);
                                    }
                                    userEntity.setSelected(true);
                                    users.add(userEntity);
                                } else {
                                    users.addAll(ChatRoomManager.getInstance().getSeatUsers(""));
                                }

                                scope = object.getString("scope");
                                gid = object.getString("gid");
                                region = object.getInt("region");
                                // Only region 9 is stored; other region values leave the panel
                                // state unchanged.
                                if (region == 9) {
                                    GiftPanelState.getInstance().setRegion(region);
                                }
                                // The gift id is set before the panel opens so it can select that
                                // gift.
                                GiftPanelState.getInstance().setGiftId(gid);

                                int index = 0;
                                // With no scope, the tab index falls back to 0.
                                if (!StringUtils.isEmptyOrNullStr(scope)) {
                                    index = GiftPanelState.getInstance().indexOfScope(ValueOf.toLong(scope));
                                    GiftPanelState.getInstance().setTabIndex(index);
                                }
                                GiftPanelState.getInstance().setTabIndex(index);
                                GiftPanelState.getInstance().setSelectedGift(null);

                                from = object.getString("source");
                                if (!StringUtils.isEmptyOrNullStr(from)) {
                                    // The source is tracked here, before the panel has actually
                                    // been shown.
                                    trackRoomOperation(from);
                                }

                                params.put("users", users);
                                // The index is stored as a boxed Integer; onNext casts it back, so
                                // the key types must stay matched.
                                params.put("index", index);
                                params.put("source", from);

                            } catch (Exception e) {
                                // Any parse failure returns null, and onNext then shows nothing.
                                e.printStackTrace();
                                return null;
                            }
                            return params;
                        }

                        @Override
                        public void onNext(Map<String, Object> out) {
                            // A null result means parsing failed, so no panel is opened.
                            if(null != out) {
                                List<ChatRoomUserEntity> users = (List<ChatRoomUserEntity>) out.get("users");
                                int index = (Integer) out.get("index");
                                String from = (String) out.get("source");
                                showGiftPanel(users, index, 0, from);
                            }
                        }
                    });
                } else if ("rnAtSomeone".equals(action)) {
                    String userId = intent.getStringExtra("userId");
                    String userName = intent.getStringExtra("userName");

                    // Both id and name are required to build a mention.
                    if(StringUtils.isEmptyOrNullStr(userId) || StringUtils.isEmptyOrNullStr(userName)) {
                        return;
                    }

                    if (UserUtils.isCurrentUser(userId)) {
                        return;
                    }
                    // Here the input panel opens only if a mention could be added.
                    if (atManager != null) {
                        atManager.addAtUser(userId, userName);
                        openInputPanel(ChatRoomFragment.this);
                    }
                } else if ("ACTION_ADDONE".equals(action)) {
                    String contentStr = intent.getStringExtra("content");
                    if(StringUtils.isEmptyOrNullStr(contentStr)) {
                        return;
                    }
                    sendMessage(contentStr,false, 0);
                } else if ("ACTION_VOICE".equals(action)) {
                    sendHatFight();
                } else if ("ACTION_REPLY".equals(action)) {
                    String userId = intent.getStringExtra("userId");
                    String userName = intent.getStringExtra("userName");

                    if(StringUtils.isEmptyOrNullStr(userId) || StringUtils.isEmptyOrNullStr(userName)) {
                        return;
                    }
                    // A reply starts from an empty input.
                    if(null != inputEditText) {
                        inputEditText.setText("");
                    }

                    // You can reply to yourself, but you are never added as a mention.
                    if (!UserUtils.isCurrentUser(userId)) {
                        if (null != atManager) {
                            atManager.addAtUser(userId, userName);
                        }
                    }
                    // The input panel opens before the reply layout is shown on top of it.
                    openInputPanel(ChatRoomFragment.this);
                    if (null != keyBoardWidgets) {
                        keyBoardWidgets.showReplyLayout();
                    }
                } else if("reqUserBalance".equalsIgnoreCase(action)) {
                    onPresenterRefresh();
                } else if("gift_detailview_show".equalsIgnoreCase(action)) {
                    boolean show = intent.getBooleanExtra("gift_detailview_show", false);
                    // The bottom layout margin follows the gift detail view; a missing extra
                    // counts as hidden.
                    setBottomLayoutMargin(true, show);
                } else if("highhick_right".equalsIgnoreCase(action)) {
                    if(null != marqueeText) {
                        marqueeText.performClick();
                    }
                } else if("ACTION_msgclick_908086".equalsIgnoreCase(action)) {
                    // A missing or non-positive gift id is ignored, so no query is sent.
                    long giftid = intent.getLongExtra("giftId", 0);
                    if(giftid <= 0) {
                        return;
                    }
                    GiftApi.getInstance().queryActivityGift(null, roomId, giftid, ChatRoomManager.getInstance().getRoomMode(),
                            new ApiCallback<>(null, bean -> handleGiftBean(giftid, bean), caller -> {}, error -> {}));
                } else if("dld_timeout".equalsIgnoreCase(action)) {
                    int time = intent.getIntExtra("dld_timecount", 0);
                    // A count of 0, including a missing extra, hides the countdown image and ends
                    // the game.
                    if(time == 0) {
                        if(getDldImage(ChatRoomFragment.this) != null) {
                            getDldImage(ChatRoomFragment.this).setVisibility(View.GONE);
                        }
                        finishDld(ChatRoomFragment.this);
                    } else {
                        if(getDldImage(ChatRoomFragment.this) != null) {
                            getDldImage(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                            // Otherwise the image shows the background for the remaining count.
                            getDldImage(ChatRoomFragment.this)
                                    .setBackgroundResource(CountdownResources.getInstance().getBackground(time));
                        }
                    }
                } else if("dld_timeout_streak".equalsIgnoreCase(action)) {
                    if(null != dldView) {
                        dldView.streakAlertView(roomId, null);
                    }
                } else if("dld_enter_room".equalsIgnoreCase(action)) {
                    // Rapid repeated taps are dropped so the room is not entered twice.
                    if(DoubleClickCheck.isFastDoubleClick()) {
                        return;
                    }
                    String title = intent.getStringExtra("roomTitle");
                    String target = intent.getStringExtra("roomTarget");
                    Navigator sNavigator = RouteManager.getInstance().getNavigator();
                    if (null != sNavigator && !StringUtils.isEmptyOrNullStr(target)) {
                        // Navigation uses the top activity; when navigate reports failure, the
                        // target is opened as a URL.
                        if (!sNavigator.navigate(AppManager.getAppManager().topActivity(), target, "", null)) {
                            sNavigator.openUrl(target);
                        }
                    }
                } else if("dld_escapse".equalsIgnoreCase(action)) {
                    finishDld(ChatRoomFragment.this);
                } else if("refreshSeatView".equalsIgnoreCase(action)) {
                    if(null != seatAdapter) {
                        seatAdapter.notifyDataChanged();
                    }
                } else if("packet_funnyGift".equalsIgnoreCase(action)) {
                    if(null != getFloatLayout(ChatRoomFragment.this)) {
                        getFloatLayout(ChatRoomFragment.this).setVisibility(View.GONE);
                    }
                }
            }

            // Type 1 opens the bean's link, type 2 opens the gift panel on that gift, and any
            // other type does nothing.
            private void handleGiftBean(long giftid, ActivityGiftBean bean) {
                if(null == bean) {
                    return;
                }

                if(bean.getType() == 1) {
                    Navigator sNavigator = RouteManager.getInstance().getNavigator();
                    if (null != sNavigator && !StringUtils.isEmptyOrNullStr(bean.getHref())) {
                        // This path uses the fragment context rather than the top activity, and
                        // falls back to openUrl the same way.
                        if (!sNavigator.navigate(getContext(), bean.getHref(), "", null)) {
                            sNavigator.openUrl(bean.getHref());
                        }
                    }
                } else if(bean.getType() == 2) {
                    // The gift id is stored as a string before the scope tab is chosen.
                    GiftPanelState.getInstance().setGiftId(giftid + "");
                    int index = GiftPanelState.getInstance().indexOfScope(ValueOf.toLong(bean.getScope()));
                    GiftPanelState.getInstance().setTabIndex(index);
                    GiftPanelState.getInstance().setSelectedGift(null);
                    showGiftPanel(ChatRoomManager.getInstance().getSeatUsers(""), index, 0, "");
                }
            }
        };
        // Each action handled in onReceive must also be listed here, or its branch will never run;
        // the two lists currently match.
        BroadcastCenter.getInstance().registerReceiver(broadcastReceiver,
                "CloseFloatView",
                "REFRESH_UNREAD_COUNT",
                "ON_USER_CARD_SEND_GIFT_CLICK",
                "ON_USER_CARD_NOTIFY_CLICK",
                "ACTION_SHARE_TO_FRIEND_RESULT",
                "action_send_red_package",
                "action_send_gift_dialog",
                "action_gift_combine",
                "action_gift_weekly",
                "action_gift_suipian",
                "action_show_gift_pannel",
                "action_gift_pannel",
                "action_gift_pannel_mahjong",
                "closeRoom",
                "revocationRoom",
                "subscriptionRoom",
                "rnAtSomeone",
                "ACTION_ADDONE",
                "ACTION_REPLY",
                "ACTION_VOICE",
                "ACTION_SUONAORBROCAST",
                "ACTION_msgclick_908086",
                "refreshSeatView",
                "packet_funnyGift",
                "reqUserBalance",
                "gift_detailview_show",
                "highhick_right",
                "dld_timeout",
                "dld_timeout_streak",
                "dld_enter_room",
                "dld_escapse");
    }

}
