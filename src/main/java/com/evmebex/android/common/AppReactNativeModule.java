/*
 * Bridges calls from the RN side into native app services: chat rooms, seats and background music,
 * voice calls, orders and payment, sharing, the gift panel, the friend, stranger and blacklist
 * stores, and script games. Most entry points take a JSON string or RNSendMessage, turn it into
 * app entities, and hand off to singleton managers, repositories or BroadcastCenter and EventBus.
 * Results go back through TrackEvent.onHandleCallBack as short strings, mostly "1" for success and
 * "0" for failure, or through NativeCallRn events. The instance keeps some state across calls: the
 * room-conflict dialog and the join target it was built for, a gift panel attached to the current
 * LYGRNActivity root view, and flags written by the order dialog and pay callbacks. View work is
 * posted through UIHandler, because many calls arrive off the main thread.
 */
package com.evmebex.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.GsonBuilder;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.common.entity.CallVideoEntity;
import com.evmebex.android.common.entity.ParamsEntity;
import com.evmebex.android.common.entity.RNSendMessage;
import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.events.EventSyncBlackList;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.replay.EventPlayRefreshMasterList;
import com.evmebex.android.events.tag.EventRefreshRecommendList;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftWallSend;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.main.activity.MsgPromptActivity;
import com.evmebex.android.replay.bean.GrabOrderBean;
import com.evmebex.android.replay.bean.OrderOprationResultBean;
import com.evmebex.android.replay.bean.PlayExt;
import com.evmebex.android.replay.entity.MasterDetailsEntity;
import com.evmebex.android.replay.entity.NewMasterDetailEntity;
import com.evmebex.android.replay.entity.OrderMasterInfo;
import com.evmebex.android.replay.utils.PlayUtil;
import com.evmebex.android.video.lygvideoplayer.video.DynamicVideoPlayer;
import com.evmebex.android.vip.JCTX;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.encrypt.NewPersonUnlockFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.share.NewPersonShareFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.NewPersonApplyListDialog;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog;
import com.evmebex.chatroom.view.person.manager.PersonRoomEditNoticeDialogFragment;
import com.evmebex.chatroom.view.person.manager.PersonRoomNoticeDialogFragment;
import com.evmebex.chatroom.widgets.GiftPannelFull;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.BlankEntity;
import com.evmebex.greendao.model.StrangerEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.oss.R;
import com.evmebex.pay.bean.ModifyPlayOrder;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;
import com.evmebex.reactnative.RNApplication;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.activity.ReactFloatActivity;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.role.AuthoritiesBean;
import com.evmebex.share.entity.DynamicProxyEntity;
import com.evmebex.share.entity.DynamicProxyExt;
import com.evmebex.share.entity.ShareEntity;
import com.evmebex.voice.entity.CallBean;
import com.evmebex.voice.service.VoiceCallService;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import modules.app.account.RegionProvider;
import app.module.chatroom.launcher.ChatRoomLauncher;
import app.core.user.UserSession;
import app.core.user.http.ClientInfo;
import app.core.base.net.ApiRequest;
import app.core.net.observer.LoadingObserver;
import app.core.params.ParamsBuilder;
import modules.app.bridge.TrackEvent;
import modules.app.call.repository.OrderPlaceRepository;
import app.core.image.config.AppDirs;
import lib.common.download.ResourceDownloader;
import modules.app.dynamic.DynamicExtProvider;
import modules.app.friend.relation.FriendRelationManager;
import app.modules.router.UrlRouter;
import modules.app.main.data.repository.GiftWallRepository;
import modules.app.main.data.repository.MasterRepository;
import app.core.common.util.AgreementNavigator;
import core.app.common.account.LoginEntityStore;
import modules.app.main.helper.OrderNotifier;
import modules.app.main.helper.PathResolver;
import modules.app.main.helper.UserInfoStore;
import modules.app.main.order.action.OrderActions;
import modules.app.main.order.dialog.OrderDialog;
import app.core.common.share.ShareCallback;
import modules.app.main.share.ShareClickHelper;
import app.core.common.share.ShareHelper;
import modules.app.pay.callback.PayCallback;
import modules.app.pay.flow.EmoticonsBinder;
import modules.app.pay.flow.PayFlow;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.role.RoleConfigStore;
import app.core.chatroom.api.ChatRoomApi;
import app.base.chatroom.game.manager.ChatRoomGameManager;
import modules.app.room.game.ChatRoomReportDialog;
import core.app.chatroom.game.GameModeManager;
import modules.app.room.game.GodDetailDialog;
import common.core.gift.state.UserState;
import modules.app.room.manager.ChatRoomExit;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.seat.UserInfoHolder;
import app.core.chatroom.message.ChatRoomMessenger;
import modules.app.room.screen.person.play.base.layout.seat.SeatManager;
import app.core.service.AppManager2;
import modules.app.service.BalanceNavigator;
import app.core.service.CallController;
import app.core.service.CallService;
import app.core.router.ChatRoomNavigator;
import modules.app.service.FragmentNavigator;
import modules.app.service.InputPanel;
import modules.app.sharing.builder.ShareEntityFactory;
import modules.app.sharing.cache.ShareEntityHolder;
import modules.app.store.AccountStore;
import app.core.vip.resource.BitmapUtils;
import modules.app.wallet.GiftSendPrecheck;
import modules.app.wallet.PayResultCallback;
import modules.script.sdk.core.download.CallbackDefaults;
import modules.script.sdk.core.download.ScriptDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves every bridge call for the Context given to the constructor; that Context
 * starts activities, receives dialogs, and is cast to Activity when a recharge succeeds.
 */
public class AppReactNativeModule extends CallService {
    /**
     * The in-room conflict dialog; showInRoomConflictDialog builds or reshows it and the positive
     * button dismisses it.
     */
    public CommonDialog dialog;
    /**
     * Join target that the current dialog was built for; it is compared by reference, so an equal
     * but separate UserInfoBean still causes a new dialog to be built.
     */
    private UserInfoBean conflictUser;
    private int conflictFrom;
    /**
     * Computed once when the instance is created, so every file share from this instance copies
     * onto the same file name and overwrites the previous copy.
     */
    public String imagePath = AppDirs.imageDir + "img_" + System.currentTimeMillis() + ".jpg";
    public Context context;
    /**
     * Null until attachGiftPanel or sendGiftWall attaches a panel to an LYGRNActivity root view;
     * detachGiftPanel sets it back to null.
     */
    public GiftPannelFull giftPanel;
    /**
     * Reset to false each time an order dialog opens, and set to true when onSuccess has already
     * answered the callback, so onDismiss does not answer a second time.
     */
    public boolean orderHandled;
    /**
     * Set to false by the cancel callback and to true by both success callbacks of
     * startPrepaidPay.
     */
    public boolean paying;

    public AppReactNativeModule(Context context) {
        this.context = context;
    }

    /**
     * The view argument exists only to match the button-listener shape; the method closes whatever
     * dialog the field holds when the button is clicked.
     */
    private void dismissDialog(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Negative-button handler of the conflict dialog: destroys the room panel and the call panel
     * if either exists, then calls joinRoomFromUser again with the same target, so every check in
     * that method runs once more.
     */
    private void endCurrentAndJoin(UserInfoBean userInfoBean, int from, View view) {
        if (AppManager2.getInstance().getRoomPanel() != null) {
            AppManager2.getInstance().getRoomPanel().destory();
        }
        if (AppManager2.getInstance().getCallPanel() != null) {
            AppManager2.getInstance().getCallPanel().destory();
        }
        joinRoomFromUser(userInfoBean, from);
    }

    /**
     * Success path of the order-status query started in joinRoomFromUser. The CallBean is stored
     * on the service before the channel is created. The channel callback then emits
     * kLYRNCommonNotification with action "rctManager" and params {"callType":2}. The Boolean it
     * receives is not inspected. Without a service instance, only a debug line is logged.
     */
    private void createVoiceChannel(CallBean callBean) {
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().setCallBean(callBean);
            VoiceCallService.getInstance().createChannel(2, new Callback<Boolean>() {
                @Override
                public void call(Boolean data) {
                    LogUtils.i("VoiceCall", "\u521b\u5efaChannel\u6210\u529f");
                    Map<String, Object> params = new HashMap<>();
                    params.put("callType", 2);
                    String jsonString = GSON.create().json(params);
                    ParamsBuilder paramsBuilder = ParamsBuilder.create();
                    paramsBuilder.put("action", "rctManager");
                    paramsBuilder.put("params", jsonString);
                    NativeCallRn.event("kLYRNCommonNotification", paramsBuilder.build());
                }
            });
        } else {
            LogUtils.d("not ready");
        }
    }

    /**
     * Toasts only when the error has a nonzero code and a non-blank message, and only in that case
     * releases the voice call service. An error with code 0 or an empty message produces no toast
     * and leaves the service untouched.
     */
    private void showApiError(ApiException e) {
        if (e != null && e.getErrorCode() != 0 && !StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
            ToastUtil.s(e.getErrorMsg());
            releaseVoiceCall();
        }
    }

    /**
     * Must run on the UI thread; showGiftPanel posts it there. If the current activity is not an
     * LYGRNActivity, or its root view is not a ViewGroup, giftPanel keeps its previous value,
     * which may be null.
     */
    private void attachGiftPanel() {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity instanceof LYGRNActivity) {
            View rootView = ((LYGRNActivity) activity).getRootView();
            if (rootView instanceof ViewGroup) {
                giftPanel = GiftPannelFull.attach((ViewGroup) rootView);
            }
        }
    }

    /**
     * loadMasterDetail calls this with its category_id in gameId and its game_id in from. A null
     * entity means nothing opens. intValue keeps only the low 32 bits of the long, so gameId
     * 4294967297 becomes game id 1.
     */
    private void openMasterDetail(long gameId, int from, String source, String orderId, String btId, String btType,
            NewMasterDetailEntity detailEntity) {
        if (detailEntity == null) {
            return;
        }
        MasterDetailsEntity entity = new MasterDetailsEntity();
        entity.setGame_id(Long.valueOf(gameId).intValue());
        entity.setGod_id(detailEntity.getGodId());
        entity.setGod_name(detailEntity.getGodName());
        EmoticonsBinder.openDetail(context, entity, from, source, orderId, btId, btType);
    }

    /**
     * The field is cleared only after a real detach. If the current activity is no longer an
     * LYGRNActivity, giftPanel keeps its old reference.
     */
    private void detachGiftPanel() {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity instanceof LYGRNActivity) {
            View rootView = ((LYGRNActivity) activity).getRootView();
            if (rootView instanceof ViewGroup) {
                GiftPannelFull.detach((ViewGroup) rootView, giftPanel);
                giftPanel = null;
            }
        }
    }

    /**
     * Reports "1" to callBack at most once per successful dialog. onSuccess answers and sets
     * orderHandled, so the later onDismiss skips its answer. A 502 failure sends the same tip and
     * status 4 as success but leaves orderHandled false, so a dismiss after a 502 answers "1"
     * again. Other failure codes do nothing. The listener is set after show().
     */
    private void showOrderDialog(Activity activity, String orderId, TrackEvent callBack) {
        OrderDialog orderDialog = new OrderDialog(activity, orderId);
        orderHandled = false;
        orderDialog.show();
        orderDialog.setListener(new OrderDialog.Listener() {
            @Override
            public void onDismiss() {
                // Dismiss and success both post the same order tip and set the order status to 4.
                UrlRouter.getInstance().sendOrderTip(orderId, ResUtil.getString(R.string.a_2576));
                UrlRouter.getInstance().updateOrderStatus(orderId, ResUtil.getString(R.string.a_2600), 4);
                if (callBack != null && !orderHandled) {
                    callBack.onHandleCallBack("1");
                }
            }

            @Override
            public void onSuccess(OrderOprationResultBean resultBean) {
                UrlRouter.getInstance().sendOrderTip(orderId, ResUtil.getString(R.string.a_2576));
                UrlRouter.getInstance().updateOrderStatus(orderId, ResUtil.getString(R.string.a_2600), 4);
                if (callBack != null) {
                    callBack.onHandleCallBack("1");
                    orderHandled = true;
                }
            }

            @Override
            public void onFailure(int code) {
                if (code == 502) {
                    UrlRouter.getInstance().sendOrderTip(orderId, ResUtil.getString(R.string.a_2576));
                    UrlRouter.getInstance().updateOrderStatus(orderId, ResUtil.getString(R.string.a_2600), 4);
                    if (callBack != null) {
                        callBack.onHandleCallBack("1");
                    }
                }
            }
        });
    }

    /**
     * scope and region default to 5 and stay at 5 when their keys are absent or parsing throws.
     * userId stays null if parsing fails before optString runs. For example,
     * {"userId":"42","scope":"3"} gives scope 3, region 5 and userId "42".
     */
    private void openGiftKeyboard(String params) {
        int region = 5;
        String userId = null;
        int scope = 5;
        try {
            JSONObject object = new com.evmebex.android.lib.json.JSONObject(params);
            userId = object.optString("userId");
            if (object.has("scope")) {
                scope = ValueOf.toInt(object.optString("scope"));
            } else {
                scope = 5;
            }
            if (object.has("region")) {
                region = ValueOf.toInt(object.optString("region"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // showGiftPanel only posts the attach, so giftPanel is read again afterwards. If it is
        // still null (no LYGRNActivity on top, or the attach has not run yet), the keyboard is not
        // shown.
        if (giftPanel == null) {
            showGiftPanel();
        }
        GiftPannelFull panel = giftPanel;
        if (panel == null) {
            return;
        }
        panel.showGiftKeyboard(scope, region, userId);
    }

    /**
     * The params string is not read; the messenger refresh is simply run on the UI thread.
     */
    @Override
    public void refreshChatRoomMessages(String params) {
        UIHandler.run(() -> ChatRoomMessenger.getInstance().refresh());
    }

    /**
     * isSubscribed is the room's current state, so true triggers an unsubscribe request. The
     * room's subscribed field follows these pairs: 2 goes with an isSubscribed=true broadcast and
     * 1 with false. On failure, each branch writes back the value matching the state before the
     * request and broadcasts it, so listeners fall back to the old state. The callback gets "1" or
     * "0".
     */
    @Override
    public void subscribeRoom(String roomId, boolean isSubscribed, TrackEvent callBack) {
        if (isSubscribed) {
            ChatRoomApi.getInstance().unsubscribeRoom(null, ValueOf.toLong(roomId), "\u804a\u5929\u5ba4\u623f\u95f4", new ApiRequest<>(null, object -> {
                if (callBack != null) {
                    callBack.onHandleCallBack("1");
                }
                if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
                    ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(1);
                }
                BroadcastCenter.getInstance().action("subscriptionRoom").put("isSubscribed", false).broadcast();
                ToastUtil.showToast("\u53d6\u6d88\u8ba2\u9605\u6210\u529f");
            }, e -> {
                ToastUtil.showToast(e.getErrorMsg());
                if (callBack != null) {
                    callBack.onHandleCallBack("0");
                }
                if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
                    ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(2);
                }
                BroadcastCenter.getInstance().action("subscriptionRoom").put("isSubscribed", true).broadcast();
            }));
        } else {
            // The subscribe request takes roomId as the raw string, while the unsubscribe request
            // above takes it converted to a long.
            ChatRoomApi.getInstance().subscribeRoom(null, roomId, "\u804a\u5929\u5ba4\u623f\u95f4", new ApiRequest<>(null, object -> {
                if (callBack != null) {
                    callBack.onHandleCallBack("1");
                }
                if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
                    ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(2);
                }
                BroadcastCenter.getInstance().action("subscriptionRoom").put("isSubscribed", true).broadcast();
                ToastUtil.showToast("\u8ba2\u9605\u6210\u529f");
            }, e -> {
                ToastUtil.showToast(e.getErrorMsg());
                if (callBack != null) {
                    callBack.onHandleCallBack("0");
                }
                if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
                    ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(1);
                }
                BroadcastCenter.getInstance().action("subscriptionRoom").put("isSubscribed", false).broadcast();
            }));
        }
    }

    /**
     * Converts the server clock from milliseconds to whole seconds with integer division: 12345678
     * ms is sent as "12345". Without a callback nothing is computed.
     */
    @Override
    public void getServerTime(TrackEvent callBack) {
        if (callBack != null) {
            callBack.onHandleCallBack("" + TimeManager.getInstance().getServiceTime() / 1000L);
        }
    }

    /**
     * Applies the mute only while the call panel reports an active call and the service exists;
     * otherwise the request is dropped silently.
     */
    @Override
    public void setVoiceCallMute(boolean mute) {
        if (!AppManager2.getInstance().getCallPanel().isInCall()) {
            return;
        }
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().setMute(mute);
        }
    }

    /**
     * Two paths. When the entity carries a file path, the content Uri is resolved to a file,
     * copied to imagePath, and shared as an image with share type 17. Otherwise a nonzero
     * click_type goes to ShareClickHelper, while a zero click_type is changed to 4 and gets the
     * share URL as its ext. The entity is then marked for a report block only when reportFlag is
     * non-empty, cached in ShareEntityHolder, and opened in the share UI.
     */
    @Override
    public void share(String json, String reportFlag) {
        ShareEntity shareEntity = ShareEntityFactory.create(json);
        if (!TextUtils.isEmpty(shareEntity.getFilePath())) {
            String path = PathResolver.getPath(context, Uri.parse(shareEntity.getFilePath()));
            FileUtils.copyfile(new File(path), new File(imagePath), Boolean.TRUE);
            ShareHelper.shareImage(context, imagePath, shareEntity.getTitle(), shareEntity.getShare_content(),
                    shareEntity.getImageurl(), shareEntity.getShare_url(), 17);
        } else {
            if (shareEntity.getClick_type() != 0) {
                ShareClickHelper.handleClick(shareEntity);
            } else {
                shareEntity.setClick_type(4);
                shareEntity.setExt(shareEntity.getShare_url());
            }
            if (!StringUtils.isEmptyOrNullStr(reportFlag)) {
                shareEntity.setHasReportBlock(true);
            } else {
                shareEntity.setHasReportBlock(false);
            }
            // The holder keeps the entity being shared, so code outside this method can read it
            // while the share UI is open.
            ShareEntityHolder.getInstance().setShareEntity(shareEntity);
            ShareHelper.share(context, shareEntity, new ShareCallback() {
                @Override
                public void onShareCallback(String platform, ShareEntity entity) {
                    // A null entity in the callback means no success event; otherwise the event
                    // carries the entity type as an int and the original JSON under "URLScheme".
                    if (entity != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("type", ValueOf.toInt(entity.getType()));
                        map.put("URLScheme", json);
                        GSON.create().json(map, result -> NativeCallRn.event("kLYRNEventShareSuccess", result));
                    }
                }

                @Override
                public void shareClick() {
                }
            });
        }
    }

    @Override
    public void openWebPage(Context context, String title, String url) {
        AgreementNavigator.open(context, title, url);
    }

    /**
     * Delegates with a null report flag, so shares started here never get the report block.
     */
    @Override
    public void share(String json) {
        share(json, null);
    }

    /**
     * Moves a user from the blacklist to the stranger store. The stranger row gets an empty tag,
     * the username from the nested userinfo, the server time as update_time, and the local clock
     * as lastUpdateTime. The insert runs before the blacklist delete, and EventSyncBlackList is
     * posted last so listeners see both changes.
     */
    @Override
    public void removeFromBlackList(String info) {
        ParamsEntity paramsEntity = GSON.create().data(info).callbackInUI().getSync(ParamsEntity.class);
        UserInfoBean userInfoBean = paramsEntity.getUserinfo();
        String userId = paramsEntity.getUserId();
        StrangerEntity strangerEntity = new StrangerEntity();
        strangerEntity.setUserId(userId);
        strangerEntity.setTag("");
        strangerEntity.setNickName(userInfoBean.getUsername());
        strangerEntity.setUpdate_time(TimeManager.getInstance().getServiceTime() + "");
        strangerEntity.setLastUpdateTime(System.currentTimeMillis());
        AccountStore.strangerStore().insert(strangerEntity);//陌生人库
        OrderNotifier.addStranger(strangerEntity);
        AccountStore.blackListStore().delete(userId);//黑名单库
        EventBus.getDefault().post(new EventSyncBlackList());
    }

    /**
     * The feed source is sent as a string extra. FLAG_ACTIVITY_NEW_TASK is always added, because
     * the stored Context may not be an Activity.
     */
    @Override
    public void openGameFeedBack(int feedFrom) {
        Intent intent = new Intent(context, GameFeedBackActivity.class);
        intent.putExtra("feed_from", feedFrom + "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Updates the stored follow state, drops the user's friend row, and sets the relation value
     * from the new state. The per-user refresh and the three list events are posted only after the
     * stores change, so listeners read the new data.
     */
    @Override
    public void onFollowChanged(String info) {
        ParamsEntity paramsEntity = GSON.create().data(info).callbackInUI().getSync(ParamsEntity.class);
        FocusonState focusonState = paramsEntity.getFocusonState();
        String userId = paramsEntity.getUserId();
        UserInfoStore.updateFocusState(focusonState);
        AccountStore.friendStore().delete(userId);

        FriendRelationManager.updateRelation(userId, focusonState.getRelation());
        OrderNotifier.refreshUser(userId);
        EventBus.getDefault().post(new EventRefreshTagList());//通知刷新关注tag
        EventBus.getDefault().post(new EventRefreshFriendList());//通知刷新关注列表
        EventBus.getDefault().post(new EventRefreshRecommendList(userId,1));
    }

    /**
     * type 1 shows the operation prompt and also accepts the order; type 2 only shows its prompt.
     * Any other type, including 0 when "type" is missing, does nothing. Malformed JSON is caught
     * and logged.
     */
    @Override
    public void operateOrder(String info) {
        try {
            JSONObject jsonObject = new com.evmebex.android.lib.json.JSONObject(info);
            String orderId = jsonObject.optString("order_id");
            int type = jsonObject.optInt("type");
            if (type == 1) {
                OrderActions.showOrderOperation(context, orderId, R.string.a_1833, R.string.a_1616, R.string.a_1824, "1004");
                OrderActions.acceptOrder(orderId);
            } else if (type == 2) {
                OrderActions.showOrderOperation(context, orderId, R.string.a_1833, R.string.a_1615, R.string.a3009, "1003");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearState() {

    }

    /**
     * type 2 goes through finishCall, which rejects or ends the call depending on whether this
     * side is the caller; every other type hangs up.
     */
    @Override
    public void hangUpVoiceCall(int type) {
        if (type == 2) {
            finishCall();
        } else {
            hangUpCall();
        }
    }

    @Override
    public void refreshMasterList() {
        EventBus.getDefault().post(new EventPlayRefreshMasterList());
    }

    @Override
    public void exitChatRoom() {
        ChatRoomExit.instance.exit();
    }

    /**
     * Reads order_info.godInfo.userId from the JSON. If any level is missing or the id is blank,
     * no chat opens. For example, {"order_id":"9","order_info":{"godInfo":{"userId":"77"}}} opens
     * the order chat for order "9" with user 77.
     */
    @Override
    public void openOrderChat(String info) {
        try {
            com.evmebex.android.lib.json.JSONObject jsonObject = new com.evmebex.android.lib.json.JSONObject(info);
            String orderId = jsonObject.optString("order_id");//订单id
            com.evmebex.android.lib.json.JSONObject orderInfoObj = jsonObject.optJSONObject("order_info");
            String toUserId = null;
            if (orderInfoObj != null) {
                JSONObject godInfoObj = orderInfoObj.optJSONObject("godInfo");
                if (godInfoObj != null) {
                    toUserId = godInfoObj.optString("userId");//接单者ID
                }
            }
            if (!StringUtils.isEmptyOrNullStr(toUserId)) {
                UrlRouter.getInstance().openOrderUser(orderId, ValueOf.toLong(toUserId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for play status 1 or 3, per isPlayStatusActive.
     */
    @Override
    public boolean isPlaying() {
        return isPlayStatusActive();
    }

    /**
     * Ignored when no input panel is registered with AppManager2.
     */
    @Override
    public void setInputText(String text) {
        InputPanel inputPanel = AppManager2.getInstance().getInputPanel();
        if (inputPanel != null) {
            inputPanel.setText(text, true);
        }
    }

    /**
     * Mirrors createVoiceChannel but emits callType 1 after the answer callback; nothing happens
     * without a service instance.
     */
    @Override
    public void answerVoiceCall() {
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().answerCall(new Callback<Boolean>() {
                @Override
                public void call(Boolean data) {
                    LogUtils.i("VoiceChat", "应答成功...");
                    Map<String, Object> params = new HashMap<>();
                    params.put("callType", 1);
                    String jsonString = GSON.create().json(params);
                    ParamsBuilder paramsBuilder = ParamsBuilder.create();
                    paramsBuilder.put("action", "rctManager");
                    paramsBuilder.put("params", jsonString);
                    NativeCallRn.event("kLYRNCommonNotification", paramsBuilder.build());
                }
            });
        }
    }

    /**
     * The user data sits under the userinfo key of a ParamsEntity; a missing userinfo leaves the
     * store unchanged.
     */
    @Override
    public void updateUserInfo(String info) {
        UserInfoBean userInfoBean = GSON.create().data(info).callbackInUI().getSync(ParamsEntity.class).getUserinfo();
        if (userInfoBean != null) {
            UserInfoStore.update(userInfoBean);
        }
    }

    /**
     * Unlike openGameFeedBack, FLAG_ACTIVITY_NEW_TASK is added only when the stored Context is not
     * an Activity.
     */
    @Override
    public void openMsgPrompt(String source) {
        Intent intent = new Intent(context, MsgPromptActivity.class);
        intent.putExtra("source", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * After the user store is updated, an existing friend row also gets the new username, update
     * time, gender and age. A user who is not a friend gets no friend row.
     */
    @Override
    public void updateFriendInfo(String info) {
        UserInfoBean userInfoBean = GSON.create().data(info).callbackInUI().getSync(ParamsEntity.class).getUserinfo();
        if (userInfoBean != null) {
            UserInfoStore.update(userInfoBean);
            FriendsEntity friendsEntity = AccountStore.friendStore().get(userInfoBean.getUserId());//取FriendsEntity的数据
            if (friendsEntity != null) {//更新FriendsEntity表
                friendsEntity.setUsername(userInfoBean.getUsername());
                friendsEntity.setUpdate_time(userInfoBean.getUpdate_time());
                friendsEntity.setGender(userInfoBean.getGender());
                friendsEntity.setAge(userInfoBean.getAge());
                AccountStore.friendStore().update(friendsEntity);
            }
        }
    }

    /**
     * Overwrites each value of the caller's map in place with a Boolean mic state, then returns
     * the whole map as JSON. A null or empty map returns without calling back. Room type 17 reads
     * the seat model, and a missing seat counts as closed. Other room types ask ChatRoomManager.
     * For example, {"101":null} becomes {"101":true} when seat 101's mic is open.
     */
    @Override
    public void getMicStates(String roomName, Map properties, TrackEvent callBack) {
        if (properties == null || properties.isEmpty()) {
            return;
        }
        if (StringUtils.isEmptyOrNullStr(roomName)) {
            roomName = "" + ChatRoomManager.getInstance().getRoomId();
        }
        if (null != callBack) {
            for (String key : (Set<String>) properties.keySet()) {
                LogUtils.e("Key = " + key);
                boolean isOpen = false;
                if (ChatRoomManager.getInstance().getRoomType() == 17) {
                    Seat4NewPerson model = UserInfoHolder.getInstance().getSeat(key);
                    if (model != null && model.isMicrophoneOpen()) {
                        isOpen = true;
                    }
                } else {
                    isOpen = ChatRoomManager.getInstance().isMicOpen(key);
                }
                properties.put(key, isOpen);
            }
            callBack.onHandleCallBack(new com.evmebex.android.lib.json.JSONObject(properties).toString());
        }
    }

    /**
     * Collects every entry of imageArray into the PlayExt and opens the receiver chat with it. A
     * missing imageArray makes optJSONArray return null, so the loop throws, the catch logs it,
     * and nothing is sent.
     */
    @Override
    public void sendOrderImages(String info) {
        try {
            JSONObject jsonObject = new com.evmebex.android.lib.json.JSONObject(info);
            String orderId = jsonObject.optString("orderId");
            String receiverId = jsonObject.optString("receiverId");
            String receiverName = jsonObject.optString("userName");
            JSONArray imageArray = jsonObject.optJSONArray("imageArray");
            List<String> lists = new ArrayList<>();
            for (int i = 0; i < imageArray.length(); i++) {
                String value = imageArray.getString(i);
                lists.add(value);
            }
            PlayExt playExt = OrderActions.createPlayExt(ResUtil.getString(R.string.a_1814), ResUtil.getString(R.string.a_1814), orderId, false);
            playExt.setImgs(lists);
            OrderActions.openChat(context, true, receiverId, receiverName, "1111", 0L, playExt, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field is read with a throwing getter, so a missing or mistyped field aborts the whole
     * request in the catch. The master info uses god_id as the user id, an accept count of 0 and
     * the current server time before the chat is started with the modify data.
     */
    @Override
    public void modifyOrder(String info) {
        try {
            com.evmebex.android.lib.json.JSONObject object = new com.evmebex.android.lib.json.JSONObject(info);
            String orderId = object.getString("order_id");
            long start_time = object.getLong("start_time");
            int game_id = object.getInt("game_id");
            int num = object.getInt("num");
            long god_id = object.getLong("god_id");

            OrderMasterInfo masterInfo = new OrderMasterInfo();
            masterInfo.setUser_id("" + god_id);
            masterInfo.setAccept_num(0);
            masterInfo.setUpdate_time("" + com.evmebex.android.lib.utils.TimeManager.getInstance().getServiceTime());
            ModifyPlayOrder modifyPlayOrder = new ModifyPlayOrder(orderId, game_id, start_time, num);
            PayFlow.startChat(context, masterInfo, game_id, 1, "\u79c1\u804a", 0L, "", 0, "", "", modifyPlayOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the order status to 1 even when no god id is present; the user chat opens only when
     * order_info.godInfo.userId is non-blank.
     */
    @Override
    public void onOrderStatusChanged(String info) {
        try {
            com.evmebex.android.lib.json.JSONObject jsonObject = new com.evmebex.android.lib.json.JSONObject(info);
            String orderId = jsonObject.optString("order_id");//订单id
            com.evmebex.android.lib.json.JSONObject orderInfoObj = jsonObject.optJSONObject("order_info");
            String toUserId = null;
            if (orderInfoObj != null) {
                JSONObject godInfoObj = orderInfoObj.optJSONObject("godInfo");
                if (godInfoObj != null) {
                    toUserId = godInfoObj.optString("userId");//接单者ID
                }
            }
            UrlRouter.getInstance().updateOrderStatus(orderId, ResUtil.getString(R.string.a_2600), 1);
            if (!StringUtils.isEmptyOrNullStr(toUserId)) {
                UrlRouter.getInstance().openOrderUser(orderId, ValueOf.toLong(toUserId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as setVoiceCallMute: the speaker changes only during an active call with a
     * service instance.
     */
    @Override
    public void setVoiceCallSpeaker(boolean open) {
        if (AppManager2.getInstance().getCallPanel().isInCall()) {
            if (VoiceCallService.getInstance() != null) {
                VoiceCallService.getInstance().setSpeaker(open);
            }
        }
    }

    /**
     * The checks run in a fixed order, and each one stops the join: null target, blocked user
     * (toast), already in a room (conflict dialog), in a voice call (toast). Only then is the
     * order status queried. Success continues into createVoiceChannel and errors go to
     * showApiError.
     */
    @Override
    public void joinRoomFromUser(UserInfoBean userInfoBean, int from) {
        if (userInfoBean == null) return;
        if (UserSession.isBlocked(String.valueOf(userInfoBean.getUserId()))) {
            ToastUtil.s(ResUtil.getString(R.string.a_9003));
            return;
        }
        if (AppManager2.getInstance().getRoomPanel() != null && AppManager2.getInstance().getRoomPanel().isInRoom(UserSession.getUserId())) {
            showInRoomConflictDialog(userInfoBean, from);
            return;
        }
        if (AppManager2.getInstance().getCallPanel().isInCall()) {
            ToastUtil.s(R.string.label_current_in_voice_call_tips);
            return;
        }
        LoadingObserver<CallBean> loadingObserver = new LoadingObserver<>(null,
                callBean -> createVoiceChannel(callBean),
                e -> showApiError(e));
        OrderPlaceRepository.getInstance().queryOrderStatus(null, userInfoBean.getUserId(), from, loadingObserver);
    }

    /**
     * Play statuses 1 and 3 count as active; every other value, including 0, counts as inactive.
     */
    public final boolean isPlayStatusActive() {
        int status = PlayUtil.getPlayStatus();
        if (status == 1 || status == 3) {
            return true;
        }
        return false;
    }

    /**
     * Forwarded only when the package's open-native module is registered; otherwise the call is
     * dropped.
     */
    @Override
    public void nativeCallRn(String s1, String s2) {
        if (RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule != null) {
            RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule.nativeCallRn(s1, s2);
        }
    }

    /**
     * CALL_OVER is sent only when the hang-up callback reports true; a failed hang-up sends no
     * command.
     */
    public final void hangUpCall() {
        if (VoiceCallService.getInstance() == null) return;
        VoiceCallService.getInstance().hangUp(success -> {
            if ((Boolean) success) {
                VoiceCallService.getInstance().sendCommand("CALL_OVER");
            }
        });
    }

    /**
     * The top activity is captured now, before posting, so the dialog attaches to the activity
     * that was current when the request arrived, even if another one is on top when the post runs.
     */
    public final void postOrderDialog(Context context, String orderId, TrackEvent callBack) {
        Activity topActivity = AppManager.getAppManager().currentActivity();
        UIHandler.get().post(() -> showOrderDialog(topActivity, orderId, callBack));
    }

    /**
     * Recharge always uses payType 2, so a successful payment also broadcasts the prepaid success
     * action and finishes the stored Context.
     */
    @Override
    public void startRecharge(String payId, PayResultCallback callback) {
        startPrepaidPay(2, payId, callback);
    }

    /**
     * A TreeMap keeps the keys sorted by string order, so any serialization is stable, and
     * "Client-Info" comes before all lowercase keys because uppercase letters sort first. token,
     * user_id, nickName, gouHao and updateTime are added only when non-empty, while gender and
     * avatar are always put. The live-state flags are "1" or "0".
     */
    public final Map buildCommonParams() {
        Map infos = new TreeMap<>();
        infos.put("appfrom", AppMaster.getInstance().getChannel());
        infos.put("time_zone", GiftSendPrecheck.getTimeZone());
        infos.put("platform", "2");
        infos.put("region", RegionProvider.getInstance().getRegion());
        infos.put("appver", "5.5.4");
        infos.put("realVer", "5.5.4");
        infos.put("version_code", AppMaster.getInstance().getVersionCode() + "");
        infos.put("Client-Info", ClientInfo.getClientInfo());

        String token = UserSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            infos.put("token", token);
        }
        String userId = UserSession.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            infos.put("user_id", userId);
        }
        String nickName = UserSession.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            infos.put("nickName", nickName);
        }
        String gouHao = UserSession.getGouHao();
        if (!TextUtils.isEmpty(gouHao)) {
            infos.put("gouHao", gouHao);
        }
        String updateTime = UserSession.getUpdateTime();
        if (!TextUtils.isEmpty(updateTime)) {
            infos.put("updateTime", updateTime);
        }
        infos.put("gender", UserSession.getGender() + "");
        infos.put("avatar", UserSession.getAvatar());

        infos.put("hostVariable", "");
        // audioCallLiving stays "0" when no call panel is registered, instead of dereferencing a
        // null panel.
        boolean isAudioCalling = false;
        if (AppManager2.getInstance().getCallPanel() != null) {
            isAudioCalling = AppManager2.getInstance().getCallPanel().isInCall();
        }
        infos.put("audioCallLiving", isAudioCalling ? "1" : "0");
        // chatroomGameLiving needs all three: a nonzero room id, a game room, and a started game.
        // In room 88 with a started game, chatroomGameLiving, chatroomLiving and personalLiving
        // are all "1".
        boolean isChatRoomGameLiving = ChatRoomManager.getInstance().getRoomId() != 0 && ChatRoomManager.getInstance().isGameRoom() && ChatRoomManager.getInstance().isGameStarted();
        infos.put("chatroomGameLiving", isChatRoomGameLiving ? "1" : "0");
        boolean isChatRoomLiving = ChatRoomManager.getInstance().getRoomId() != 0;
        infos.put("chatroomLiving", isChatRoomLiving ? "1" : "0");
        boolean isPersonalLiving = ChatRoomManager.getInstance().getRoomId() != 0 ;
        infos.put("personalLiving", isPersonalLiving ? "1" : "0");
        infos.put("liveroomLiving", "0");
        infos.put("feedVolumeMute", Integer.toString(DynamicVideoPlayer.MUTE_SPEAKER ? 1 : 0));

        // The logged-out token is added only when one is stored; x_tag and x_app are always
        // present, as empty strings when unset.
        String unLoginToken = SPHelper.readString("un_login_key", "");
        if (!StringUtils.isEmpty(unLoginToken)) {
            infos.put("unlogin_token", unLoginToken);
        }
        infos.put("x_tag", SPHelper.readString("X-TAG", ""));
        infos.put("x_app", SPHelper.readString("X-APP", ""));

        return infos;
    }

    public void showInRoomConflictDialog(UserInfoBean userInfoBean, int from) {
        // A dialog that was built earlier for the same join target (userInfoBean, from) but is
        // hidden is shown again exactly as it was built. A different target builds a new dialog.
        // A dialog that is currently showing falls into the else branch, and a new one replaces
        // the field.
        if (null != dialog && !dialog.isShowing() && conflictUser == userInfoBean && conflictFrom == from){
            dialog.show();
        } else {
            // The message defaults to the chat-room text and switches to the game-room text only
            // when the room id is nonzero, the game has started and the room is a game room.
            String strContent = ResUtil.getString(R.string.label_current_in_chat_room_tips);
            boolean isGameRoom = ChatRoomManager.getInstance().getRoomId() != 0 && ChatRoomManager.getInstance().isGameStarted() && ChatRoomManager.getInstance().isGameRoom();
            if (isGameRoom) {
                strContent = ResUtil.getString(R.string.label_current_in_game_room_tips);
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(context);
            builder.setDarkTheme(true);
            builder.setTitle(ResUtil.getString(R.string.a_0112));
            builder.setContent(strContent);
            builder.setPositiveButton(ResUtil.getString(R.string.a_0160), view -> dismissDialog(view));
            builder.setNegativeButton(ResUtil.getString(2131825392), view -> endCurrentAndJoin(userInfoBean, from, view));
            // builder.show() returns the dialog, which replaces the field; the target is recorded
            // afterwards, so the next call can tell whether it may reshow this dialog.
            dialog = builder.show();
            conflictUser = userInfoBean;
            conflictFrom = from;
        }
    }

    /**
     * Does nothing when no usable top activity exists. With no styleInfo, authorities are fetched
     * for the user and game, and the dialog opens only if they come back non-null. With styleInfo,
     * the JSON is parsed, saved into RoleConfigStore, and the dialog opens; parse errors are
     * logged. isAbility maps to 1 or 0 and isGift maps to 1 or 2.
     */
    @Override
    public void showGodDetail(boolean isAbility, boolean isGift, int type, String userId, String gameId, String source, String styleInfo) {
        Activity topActivity = getTopActivity();
        if (topActivity == null) return;
        if (StringUtils.isEmptyOrNullStr(styleInfo)) {
            GodDetailDialog.checkAuthorities(ValueOf.toLong(userId), ValueOf.toLong(gameId), authorities -> {
                if (authorities != null) {
                    UIHandler.run(() -> new GodDetailDialog(topActivity, isAbility ? 1 : 0,
                            isGift ? 1 : 2, type, userId, gameId, source));
                }
            });
        } else {
            try {
                AuthoritiesBean authoritiesBean = GSON.create().callbackInUI().data(styleInfo).getSync(AuthoritiesBean.class);
                if (authoritiesBean != null){
                    RoleConfigStore.instance.saveAuthorities(authoritiesBean);
                    UIHandler.run(() -> new GodDetailDialog(topActivity, isAbility ? 1 : 0,
                            isGift ? 1 : 2, type, userId, gameId, source));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * A callee rejects the call and a caller ends it; either way CALL_OVER is sent only after a
     * successful result.
     */
    public final void finishCall() {
        if (VoiceCallService.getInstance() == null) return;
        if (!VoiceCallService.getInstance().isCaller()) {
            VoiceCallService.getInstance().rejectCall(success -> {
                if ((Boolean) success) {
                    VoiceCallService.getInstance().sendCommand("CALL_OVER");
                }
            });
        } else {
            VoiceCallService.getInstance().endCall(success -> {
                if ((Boolean) success) {
                    VoiceCallService.getInstance().sendCommand("CALL_OVER");
                }
            });
        }
    }

    /**
     * Both ids are required, and a fast repeat click is ignored. The chosen reason comes from the
     * string array at position minus 14, so position 14 picks the first entry and position 15 the
     * second.
     */
    @Override
    public void showReportDialog(String itemId, String source) {
        if (StringUtils.isEmptyOrNullStr(itemId) || StringUtils.isEmptyOrNullStr(source)) {
            return;
        }
        DoubleClickCheck.check(isCanClick -> {
            if (isCanClick) {
                UIHandler.run(() -> new ChatRoomReportDialog(AppManager.getAppManager().topActivity(), true, (view, position, data) -> {
                    String[] reportReasons = ResUtil.getStringArray(2130903047);
                    ChatRoomGameManager.getInstance().report(AppManager.getAppManager().topActivity(), itemId, source, reportReasons[position - 14]);
                }));
            }
        });
    }

    /**
     * Detaching touches the view tree, so it is always posted to the UI thread.
     */
    public final void detachGiftPanelOnUi() {
        UIHandler.run(() -> detachGiftPanel());
    }

    public final void releaseVoiceCall() {
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().release();
        }
    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void openLaunchGamePanel(int itemId) {
        BroadcastCenter.getInstance().action("openRoomLaunchGamePanel").put("roomId", itemId).broadcast();
    }

    /**
     * A ReactFloatActivity on top is first removed from AppManager's stack, and then the top is
     * read again. The result is returned only if it is not finishing; otherwise, and when there is
     * no top activity, the method returns null.
     */
    public final Activity getTopActivity() {
        Activity topActivity = AppManager.getAppManager().topActivity();
        if (null != topActivity) {
            if (null != topActivity && topActivity.getClass().equals(ReactFloatActivity.class)) {
                AppManager.getAppManager().removeActivityWithAll(topActivity);
            }
            LogUtils.e("action: getRNTopActivity-------" + AppManager.getAppManager().topActivity());
            WeakReference<Activity> activityWeakReference = new WeakReference(AppManager.getAppManager().topActivity());
            if (activityWeakReference != null && activityWeakReference.get() != null && !activityWeakReference.get().isFinishing()) {
                return activityWeakReference.get();
            }
        }
        return null;
    }

    /**
     * micName, userId and way go to SeatManager unchanged on the UI thread.
     */
    @Override
    public void operateSeat(int micName, String userId, int way) {
        UIHandler.run(() -> {
            SeatManager.getInstance().operate(micName, userId, way);
        });
    }

    /**
     * A second call within 800 ms returns at once without paying. The result callback gets 1 for
     * cancel and 0 for either success. For payType 2, both success paths also broadcast the
     * prepaid success action and try to finish the stored Context as an Activity; a failing cast
     * is swallowed.
     */
    public final void startPrepaidPay(int payType, String info, PayResultCallback callback) {
        if (DoubleClickCheck.isDoubleClick(800L)) {
            return;
        }

        PayCallback payCB = new PayCallback() {
            @Override
            public void onCancel() {
                paying = false;
                if (null != callback)
                    callback.onResult(1);
            }

            @Override
            public void onPaySuccess(EventPlayPushPopup je, String orderId, PayOrderInfo info) {
                if (null != callback)
                    callback.onResult(0);
                paying = true;
                if (payType == 2) {

                    ProcessBroadcastCenter.getInstance().action("com.evmebex.android.pay.activity.gotoPrepaidActivity.suc").broadcast(context);
                    try {
                        ((Activity) context).finish();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onBalancePaySuccess(EventPlayPushPopup je, String orderId) {
                paying = true;
                if (null != callback)
                    callback.onResult(0);
                if (payType == 2) {

                    ProcessBroadcastCenter.getInstance().action("com.evmebex.android.pay.activity.gotoPrepaidActivity.suc").broadcast(context);
                    try {
                        ((Activity) context).finish();
                    } catch (Exception e) {
                    }
                }
            }
        };

        Map params = new HashMap<String, Object>();
        // Integer.parseInt throws when the user id is empty or not numeric, before any payment
        // starts.
        params.put("mid", Integer.parseInt(UserSession.getUserId()));
        com.evmebex.android.lib.json.JSONObject object = null;
        long shouldRecharge = 0;
        // If parsing fails, the catch still pays, but without source keys and with whatever
        // shouldRecharge was read before the failure. For {"shouldRecharge":30} with no "source",
        // getString throws after shouldRecharge is 30, so the payment carries ext_suggestion_money
        // 30.
        try {
            object = new com.evmebex.android.lib.json.JSONObject(info);
            if (info != null) {
                shouldRecharge = object.optLong("shouldRecharge");
                String source = object.getString("source");
                params.put("recharge_page", source);
                params.put("source", source);
            }
        } catch (Exception e) {
            params.put("ext_money", 0L);
            params.put("ext_suggestion_money", shouldRecharge);
            PayFlow.getInstance().pay(AppMaster.getInstance().getAppContext(), 64, params, null, null, payCB);
            return;
        }
        params.put("ext_money", 0L);
        params.put("ext_suggestion_money", shouldRecharge);

        PayFlow.getInstance().pay(AppMaster.getInstance().getAppContext(), 64, params, null, null, payCB);
    }

    @Override
    public void openMorePanel(int type) {
        BroadcastCenter.getInstance().action("openRoomMorePanel").put("roomId", type).broadcast();
    }

    /**
     * Runs on the UI thread; type 1 opens the editable notice dialog, and every other type opens
     * the read-only one.
     */
    @Override
    public void showRoomNotice(int roomId, String notice, int type) {
        UIHandler.run(() -> {
            if (type == 1){
                PersonRoomEditNoticeDialogFragment.newInstance(roomId, notice).show(AppManager.getAppManager().topActivity(), "PersonRoomEditNoticeDialogFragment");
            } else {
                PersonRoomNoticeDialogFragment.newInstance(roomId, notice).show(AppManager.getAppManager().topActivity(), "PersonRoomNoticeDialogFragment");
            }
        });
    }

    /** A locked topic room asks for its code; once the server takes it, the room is entered with it. */
    @Override
    public void openRoomPasswordPanel(int roomId, int lockStatus) {
        // Any lockStatus other than 1 returns immediately and shows no panel.
        if (lockStatus != 1) {
            return;
        }
        UIHandler.run(() -> {
            NewPersonUnlockFragment unlock = NewPersonUnlockFragment.create(roomId);
            // The typed code travels to enterById in a Bundle under the key "pwd", with
            // "openRoomPasswordPanel" as the entry source.
            unlock.setListener((isUnlocked, pwd) -> {
                Bundle extras = new Bundle();
                extras.putString("pwd", pwd);
                ChatRoomLauncher.enterById(AppManager.getAppManager().topActivity(), roomId, "openRoomPasswordPanel", extras);
            });
            unlock.show(AppManager.getAppManager().topActivity(), unlock.getFragmentTag());
        });
    }

    /**
     * micName is not consulted; way 1 locks and any other value unlocks.
     */
    @Override
    public void lockSeat(int micName, int way) {
        SeatManager.getInstance().setLocked(way == 1);
    }

    /**
     * The fast double-click check runs inside the posted task, so two quick requests open the list
     * only once.
     */
    @Override
    public void showApplyList(int roomId) {
        UIHandler.run(() -> {
            if (!DoubleClickCheck.isFastDoubleClick()) {
                NewPersonApplyListDialog.newInstance(3, roomId)
                        .show(AppManager.getAppManager().topActivity(), "ChatRoomCatApplyListFragment");
            }
        });
    }

    @Override
    public void openAgreement(Context context, String agreementId) {
        AgreementNavigator.openAgreement(context, agreementId);
    }

    /**
     * Broadcasts the mention target so a listener can insert it into the room input.
     */
    @Override
    public void atSomeone(String userId, String userName) {
        BroadcastCenter.getInstance().action("rnAtSomeone").put("userId", userId).put("userName", userName).broadcast();
    }

    /**
     * The fastjson-parsed match data is turned into a VoiceCallCMDBean. The caller is built from
     * the nested user, with id and age converted to strings. The session id becomes the channel
     * id, and the created time is used as the tick interval. The call starts with the "MATCH" type
     * only when the service exists; invalid JSON that parses to null does nothing.
     */
    @Override
    public void startMatchCall(String json) {
        CallVideoEntity data = JSON.parseObject(json, CallVideoEntity.class);
        if (data != null) {
            VoiceCallCMDBean dataBean = new VoiceCallCMDBean();
            UserInfoBean user = new UserInfoBean();
            user.setUserId(ValueOf.toString(Integer.valueOf(data.getUser().getUserId())));
            user.setAvatar(data.getUser().getAvatar());
            user.setVipIcon(data.getUser().getVipIcon());
            user.setGender(data.getUser().getGender());
            user.setUser_age(ValueOf.toString(Integer.valueOf(data.getUser().getAge())));
            user.setUsername(data.getUser().getUsername());
            dataBean.setToken(data.getToken());
            dataBean.setChannelId(data.getSessionId());
            dataBean.setCaller(user);
            dataBean.setTimeTickInterval(data.getCreatedtime());
            dataBean.setFree(data.getFree());
            if (VoiceCallService.getInstance() != null)
                VoiceCallService.getInstance().startCall(dataBean, "MATCH");
        }
    }

    /**
     * Room id, route name and raw params are broadcast together for the game panel listener.
     */
    @Override
    public void openRNGamePanel(int roomId, String routeName, String params) {
        BroadcastCenter.getInstance().action("OpenRNGamePanel").put("roomId", roomId).put("routeName", routeName).put("params", params).broadcast();
    }

    /**
     * This and the other game-params methods pass the map unchanged to the matching
     * GameModeManager method.
     */
    @Override
    public void setGameParams(Map<String, Object> params) {
        GameModeManager.getInstance().setParams(params);
    }

    @Override
    public void onRoomEvent(String s1) {

    }

    @Override
    public void updateGameParams(Map<String, Object> params) {
        GameModeManager.getInstance().updateParams(params);
    }

    /**
     * Posts attachGiftPanel to the UI thread; the field is set only when that task runs.
     */
    @Override
    public void showGiftPanel() {
        UIHandler.run(() -> attachGiftPanel());
    }

    /**
     * Asks the registered fragment navigator to open page "4" with the given FragmentManager;
     * nothing happens without a navigator.
     */
    @Override
    public void openFragmentPanel(FragmentManager fm) {
        UIHandler.run(() -> {
            FragmentNavigator fragmentNavigator = AppManager2.getInstance().getFragmentNavigator();
            if (fragmentNavigator != null) {
                fragmentNavigator.open("4", null, fm);
            }
        });
    }

    @Override
    public void applyGameParams(Map<String, Object> params) {
        GameModeManager.getInstance().applyParams(params);
    }

    @Override
    public void saveLoginEntity(String info) {
        LoginEntityStore.save(info);
    }

    /**
     * Needs order_info.userInfo; the top-level "type" decides the boolean passed to openUserChat,
     * true only for type 1. Missing levels open nothing.
     */
    @Override
    public void openOrderUserChat(String info) {
        try {
            com.evmebex.android.lib.json.JSONObject jsonObject = new com.evmebex.android.lib.json.JSONObject(info);
            String orderId = jsonObject.optString("order_id");//订单id
            com.evmebex.android.lib.json.JSONObject orderInfoObj = jsonObject.optJSONObject("order_info");
            if (orderInfoObj != null) {
                JSONObject userInfoObj = orderInfoObj.optJSONObject("userInfo");
                if (userInfoObj != null) {
                    int type = jsonObject.optInt("type");
                    String userId = userInfoObj.optString("userId");
                    String userName = userInfoObj.optString("userName");//昵称
                    OrderActions.openUserChat(context, (type == 1), userId, userName, orderId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same detach as releaseGiftPanel.
     */
    @Override
    public void hideGiftPanel() {
        detachGiftPanelOnUi();
    }

    /**
     * A blank bizId returns with no callback. The host path asks for mic permission and calls
     * applySeat only when permission is granted; a denial answers nothing. A successful apply sets
     * seat state 1 and broadcasts RNApplySeat. Leaving sets seat state 0. Both paths answer "1" or
     * "0", and the leave path toasts only non-blank error messages.
     */
    @Override
    public void toggleSeat(boolean isHost, String bizId, String bizType, TrackEvent callBack) {
        if (StringUtils.isEmptyOrNullStr(bizId)) {
            return;
        }
        if (isHost) {// 抱麦
            PermissionHelper.requestMicPermission(AppManager.getAppManager().topActivity(), new PermissionCallback() {
                @Override
                public void onPermissionGranted(boolean b) {
                    if (b) {
                        ChatRoomApi.getInstance().applySeat(null, ValueOf.toLong(bizId), new ApiRequest<>(null, object -> {
                            if (callBack != null) {
                                callBack.onHandleCallBack("1");
                            }
                            ChatRoomManager.getInstance().setSeatState(1);
                            BroadcastCenter.getInstance().action("RNApplySeat").broadcast();
                        }, e -> {
                            ToastUtil.showToast(e.getErrorMsg());
                            if (callBack != null) {
                                callBack.onHandleCallBack("0");
                            }
                        }));
                    }
                }
            });
        } else {// 下麦
            ChatRoomApi.getInstance().leaveSeat(null, ValueOf.toLong(bizId),
                    new ApiRequest<>(null, object -> {
                        if (callBack != null) {
                            callBack.onHandleCallBack("1");
                        }
                        ChatRoomManager.getInstance().setSeatState(0);
                    }, e -> {
                        if (e != null && !StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                            ToastUtil.s(e.getErrorMsg());
                        }
                        if (callBack != null) {
                            callBack.onHandleCallBack("0");
                        }
                    }));

        }
    }

    @Override
    public void clearGameParams(Map<String, Object> params) {
        GameModeManager.getInstance().clearParams(params);
    }

    /**
     * The blacklist row is filled from the friend row when one exists, otherwise from the userinfo
     * in the JSON; either way the friend row is deleted. The private conversation's messages are
     * deleted only when both user ids are non-empty, and the relation is set to "1" before the
     * refresh events.
     */
    @Override
    public void addToBlackList(String info) {
        ParamsEntity paramsEntity = GSON.create().data(info).callbackInUI().getSync(ParamsEntity.class);
        UserInfoBean userInfoBean = paramsEntity.getUserinfo();
        String userId = paramsEntity.getUserId();
        AccountStore.strangerStore().delete(userId);//陌生人库删除userId
        FriendsEntity friendsEntity = AccountStore.friendStore().get(userId);
        if (friendsEntity != null) {
            BlankEntity blankEntity = new BlankEntity();
            blankEntity.setGender(friendsEntity.getGender());
            blankEntity.setUser_id(friendsEntity.getUser_id());
            blankEntity.setGouhao(friendsEntity.getGouhao());
            blankEntity.setUpdate_time(friendsEntity.getUpdate_time());
            blankEntity.setUsername(friendsEntity.getUsername());
            AccountStore.blackListStore().insert(blankEntity);
            AccountStore.friendStore().delete(userId);
        } else {
            BlankEntity blankEntity = new BlankEntity();
            blankEntity.setGender(userInfoBean.getGender());
            blankEntity.setUser_id(userInfoBean.getUserId());
            blankEntity.setGouhao(userInfoBean.getGouhao());
            blankEntity.setUpdate_time(userInfoBean.getUpdate_time());
            blankEntity.setUsername(userInfoBean.getUsername());
            AccountStore.blackListStore().insert(blankEntity);
            AccountStore.friendStore().delete(userId);
        }
        OrderNotifier.refreshUser(userId);
        if (!StringUtils.isEmpty(UserSession.getUserId()) && !StringUtils.isEmpty(userId)) {
            MessageStore.deleteChatMessages(IMUtil.createConversationId(MessageType.Private,
                    UserSession.getUserId(), userId));
        }
        EventBus.getDefault().post(new EventRefreshFriendList());//通知刷新关注列表
        EventBus.getDefault().post(new EventRefreshTagList());//通知刷新关注tag
        FriendRelationManager.updateRelation(userId, "1");
        EventBus.getDefault().post(new EventRefreshFriendList());//通知刷新关注列表
        EventBus.getDefault().post(new EventRefreshRecommendList(userId, 1));
    }

    @Override
    public void revokeRoom() {
        BroadcastCenter.getInstance().action("revocationRoom").broadcast();
    }

    @Override
    public void releaseGiftPanel() {
        detachGiftPanelOnUi();
    }

    @Override
    public void onGameEvent(String s1) {

    }

    /**
     * Only onFinish is handled here, and it answers "0" on success and "1" on failure, the reverse
     * of most callbacks in this class. The other steps use CallbackDefaults.
     */
    @Override
    public void checkScriptResource(int position, String itemId, TrackEvent callBack) {
        ScriptDownloader.getInstance().checkResource(position + "", itemId, new ScriptDownloader.Callback() {
            @Override
            public void onStart(String itemId, String url) {
                CallbackDefaults.onStart(this, itemId, url);
            }

            @Override
            public void onProgress(String bytesRead, String scriptId, String resource) {
                CallbackDefaults.onProgress(this, bytesRead, scriptId, resource);
            }

            @Override
            public void onResult(int status, String itemId, String msg) {
                CallbackDefaults.onResult(this, status, itemId, msg);
            }

            @Override
            public void onFinish(String itemId, String jsonStr, boolean isSuc) {
                if (callBack != null) {
                    callBack.onHandleCallBack(isSuc ? "0" : "1");
                }
            }

            @Override
            public void onCancel() {
                CallbackDefaults.onCancel(this);
            }
        });
    }

    /**
     * Needs at least one user on a seat; otherwise a toast is shown and nothing opens. The room
     * title falls back to "" when the room info or room entity is missing.
     */
    @Override
    public void openSongSheet() {
        List<ChatRoomUserEntity> list = ChatRoomManager.getInstance().getSeatUsers();
        if (null != list && list.size() > 0) {
            long roomId = ChatRoomManager.getInstance().getRoomId();
            ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getRoomInfo();
            String title = "";
            if (null != chatRoomInfo) {
                ChatRoomEntity chatRoom = chatRoomInfo.getRoom();
                if (chatRoom != null) {
                    title = chatRoom.getTitle();
                }
            }
            // the room title is user text, so it is written as an escaped JSON string
            String routeName = "{\"routeName\":\"SONG_SHEET\",\"json\":{\"roomId\":" + roomId + ",\"chatroomType\":\"" + ChatRoomManager.getInstance().getChatroomType() + "\",\"chatroomName\":" + JSON.toJSONString(title) + ",\"containInput\":true}}";
            // The JSON is appended to the URL as it is. For room 88 titled Night, result starts
            // with {"routeName":"SONG_SHEET","json":{"roomId":88, and carries
            // "chatroomName":"Night".
            String url = "sampleapp://floatRNView?result=" + routeName;
            ChatRoomNavigator navigator = AppManager2.getInstance().getRoomNavigator();
            if (navigator != null) {
                navigator.open(AppManager.getAppManager().topActivity(), url, "", null);
            }
        } else {
            ToastUtil.s("麦上无艺人，暂不支持点唱哦");
        }
    }

    @Override
    public void closeRoom() {
        BroadcastCenter.getInstance().action("closeRoom").broadcast();//关闭房间
    }

    @Override
    public void sendHostInteraction(String msg, TrackEvent callBack) {
        if (StringUtils.isEmptyOrNullStr(msg)) {
            return;
        }
        ChatRoomUserEntity chatRoomUserEntity = ChatRoomManager.getInstance().getHost();
        if (chatRoomUserEntity == null || StringUtils.isEmptyOrNullStr(chatRoomUserEntity.getId())) {
            ToastUtil.s("\u4e3b\u6301\u4e0d\u5728\u2ee8\u4f4d\u4e0a\uff0c\u6682\u65f6\u4e0d\u80fd\u53d1\u8d77\u4e92\u52a8\u6d88\u606f\u54df");
            return;
        }
        String gotId = chatRoomUserEntity.getId();
        if (StringUtils.isEmptyOrNullStr(gotId)) {
            ToastUtil.s("\u4e3b\u6301\u4e0d\u5728\u2ee8\u4f4d\u4e0a\uff0c\u6682\u65f6\u4e0d\u80fd\u53d1\u8d77\u4e92\u52a8\u6d88\u606f\u54df");
            return;
        }
        String newContent = "@" + chatRoomUserEntity.getNickName() + " " + msg;
        // The message is built inside the user-info callback, so the VIP fields come from whatever
        // user info that callback delivers.
        UserSession.getUserInfo(userInfoBean -> {
            List<Integer> atUserIds = new ArrayList<>();
            atUserIds.add(ValueOf.toInt(gotId));

            // The map always holds 7 entries, and 11 when the user info adds the four VIP fields,
            // which matches the initial capacity.
            Map<String, Object> extTemp = new HashMap<>(11);
            extTemp.put("ut", UserSession.getUpdateTime());
            extTemp.put("gouhao", UserSession.getGouHao());
            extTemp.put("user_id", UserSession.getUserId());
            extTemp.put("avatar", UserSession.getAvatar());
            extTemp.put("username", UserSession.getNickName());
            extTemp.put("cr_s_role", ChatRoomManager.getInstance().getRole());

            extTemp.put("roomId", ChatRoomManager.getInstance().getRoomId());

            if (null != userInfoBean) {
                extTemp.put("vip_level", userInfoBean.getVipLevel());
                extTemp.put("vip_status", userInfoBean.getVipStatus());
                extTemp.put("vip_icon", userInfoBean.getVipIcon());
                extTemp.put("vip_frame", userInfoBean.getVipFrame());
            }
            // The conversation id pairs the RoomChat type with the current user and room; the ext
            // map is serialized with Gson.
            String cid = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(), ChatRoomManager.getInstance().getRoomId() + "");
            String ext = new GsonBuilder().create().toJson(extTemp);
            ChatRoomApi.getInstance().sendMessage(null, cid, newContent, ext, 1, 0, atUserIds, new ApiRequest<>(null, object -> {
                if (callBack != null) {
                    callBack.onHandleCallBack("1");
                }
                ToastUtil.s("已发送互动消息");
            }, e -> {
                ToastUtil.showToast(e.getErrorMsg());
                if (callBack != null) {
                    callBack.onHandleCallBack("0");
                }
            }));
        });
    }

    /**
     * A missing receiverId reads as 0. The order status is set to 4 before the user chat opens.
     */
    @Override
    public void onOrderFinished(String info) {
        try {
            JSONObject jsonObject = new com.evmebex.android.lib.json.JSONObject(info);
            String orderId = jsonObject.optString("orderId");//订单id
            long receiverId = jsonObject.optLong("receiverId");//接单者id

            UrlRouter.getInstance().updateOrderStatus(orderId, ResUtil.getString(R.string.a_2600), 4);
            UrlRouter.getInstance().openOrderUser(orderId, receiverId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * r_user_id is the receiver and g_id is a JSON string parsed by fastjson into a Map; a
     * non-object value throws and is logged. A finishing current activity stops the send, but a
     * null activity does not. Results are handled on the UI thread.
     */
    @Override
    public void sendGiftWall(String info) {
        try {
            JSONObject object = new com.evmebex.android.lib.json.JSONObject(info);
            String userId = object.optString("r_user_id");
            Map gId = (Map) JSON.parse(object.optString("g_id"));
            WeakReference<Activity> activityWeakReference = new WeakReference<>(AppManager.getAppManager().currentActivity());
            if (activityWeakReference.get() != null && activityWeakReference.get().isFinishing()) {
                return;
            }
            GiftWallRepository.getInstance().sendGift(activityWeakReference.get(), userId, gId, new Observer<GiftWallSend>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull GiftWallSend giftSend) {
                    if (giftSend == null) return;
                    UIHandler.run(() -> {
                        int code = giftSend.getCode();
                        // Any non-empty server toast is shown first, whatever the result code.
                        if (giftSend.getToast() != null) {
                            if (!TextUtils.isEmpty(giftSend.getToast())) {
                                ToastUtil.s(giftSend.getToast());
                            }
                        }
                        // Code 1200 opens the balance prompt with the reported balance and
                        // shortfall. Any other code shows the big gift animation for the returned
                        // mid, attaching the gift panel first when none is attached; without an
                        // LYGRNActivity nothing shows.
                        if (code == 1200) {
                            BalanceNavigator balanceNavigator = AppManager2.getInstance().getBalanceNavigator();
                            if (balanceNavigator != null) {
                                balanceNavigator.showBalanceNotEnough(activityWeakReference.get(), giftSend.getBalance(), giftSend.getLack(), 2, "礼物墙送礼");
                            }
                        } else {
                            GiftWallSend.GiftWallSendResult result = giftSend.getResult();
                            if (result != null) {
                                String mid = result.getMid();
                                ChatRoomReceiveGiftBean chatRoomReceiveGiftBean = new ChatRoomReceiveGiftBean();
                                chatRoomReceiveGiftBean.setMid(ValueOf.toLong(mid));
                                chatRoomReceiveGiftBean.setGiftEntity(UserState.getInstance().getGift(ValueOf.toLong(mid)));
                                if (giftPanel == null) {
                                    Activity activity = AppManager.getAppManager().currentActivity();
                                    if (activity instanceof LYGRNActivity) {
                                        View contentView = ((LYGRNActivity) activity).getRootView();
                                        if (contentView instanceof ViewGroup) {
                                            giftPanel = GiftPannelFull.attach((ViewGroup) contentView);
                                        }
                                    }
                                }
                                if (giftPanel == null) return;
                                giftPanel.showVideoBigGift(chatRoomReceiveGiftBean);
                            }
                        }
                    });
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    ToastUtil.s(e.getMessage().toString());
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load errors with a non-null exception are shown as a toast; a successful load goes to
     * openMasterDetail, which ignores a null entity.
     */
    @Override
    public void loadMasterDetail(long category_id, long god_id, String source, int game_id, String o_id, String bt_id, String bt_type) {
        MasterRepository.getInstance().loadMaster(null, god_id, category_id, new LoadingObserver<NewMasterDetailEntity>(null, newMasterDetailEntity -> {
            openMasterDetail(category_id, game_id, source, o_id, bt_id, bt_type, newMasterDetailEntity);
        }, exception -> {
            if (null != exception) {
                ToastUtil.s(exception.getErrorMsg());
            }
        }));
    }

    /**
     * Adds the take-order tag only when the tag store does not already contain "lyg_take_order",
     * so repeated calls add it once.
     */
    @Override
    public void checkTakeOrderTag() {
        if (!AccountStore.tagStore().contains("lyg_take_order")) {
            OrderNotifier.addTag(TagType.TAKE_ORDER, "", 0L, context);
        }
    }

    /**
     * Only category, god id, name, avatar, gender, age and ext are copied into the entity; ext is
     * stored as the price unit.
     */
    @Override
    public void openMasterPage(long godId, String nickName, String avatar, int gender, int age, int serviceStatus, String ext, String o_id, long category_id, String oId, String btId, boolean isMaster) {
        MasterDetailsEntity entity = new MasterDetailsEntity();
        entity.setGame_id(ValueOf.toInt(Long.valueOf(category_id)));
        entity.setGod_id(ValueOf.toInt(Long.valueOf(godId)));
        entity.setGod_name(nickName);
        entity.setGod_avatar(avatar);
        entity.setSex(gender);
        entity.setAge(age);
        entity.setPrice_unit(ext);
        EmoticonsBinder.open(context, entity);
    }

    /**
     * The order JSON is parsed with fastjson, and the grab runs against the application context,
     * not the stored Context.
     */
    @Override
    public void grabOrder(String gson) {
        GrabOrderBean bean = JSON.parseObject(gson, GrabOrderBean.class);
        OrderActions.grabOrder(AppMaster.getInstance().getAppContext(), bean.getOrder_id(), bean.getUser_id(), bean.getUser_name(), true);
    }

    /**
     * The callback may answer more than once: "1" when the download starts, then the numeric
     * status from onResult. Progress is emitted to the panel manager on every step. A progress
     * value of "-1000" also marks result 0. Status 1 emits a final event with progress 100 and
     * result 1.
     */
    @Override
    public void downloadScriptResource(int position, String itemId, TrackEvent callBack) {
        ScriptDownloader.getInstance().downloadResource(position + "", itemId, new ScriptDownloader.Callback() {
            @Override
            public void onStart(String itemId, String url) {
                if (callBack != null) {
                    callBack.onHandleCallBack("1");
                }
            }

            @Override
            public void onProgress(String bytesRead, String scriptId, String resource) {
                Map<String, Object> map = new HashMap<>();
                map.put("scriptId", scriptId);
                map.put("resource", resource);
                map.put("progress", bytesRead);
                if (bytesRead.equals("-1000")) {
                    map.put("result", 0);//失败
                }
                ChatRoomPanelManager.getInstance().emit("emitterDownloadScriptResourceCallback", map);
            }

            @Override
            public void onResult(int status, String itemId, String msg) {
                if (callBack != null) {
                    callBack.onHandleCallBack(status + "");
                }
                if (status == 1) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("scriptId", itemId);
                    map.put("resource", msg);
                    map.put("progress", 100);
                    map.put("result", 1);//成功
                    ChatRoomPanelManager.getInstance().emit("emitterDownloadScriptResourceCallback", map);

                }
            }

            @Override
            public void onFinish(String itemId, String jsonStr, boolean isSuc) {
                CallbackDefaults.onFinish(this, itemId, jsonStr, isSuc);
            }

            @Override
            public void onCancel() {
                CallbackDefaults.onCancel(this);
            }
        });
    }

    /**
     * Sent only when the thumbnail URL, remote URL and receiver are all present. The conversation
     * id is the receiver id as a string, the message id comes from getToastText, and the flag
     * handed to the task is whether that id is in the friend store. The send runs as a task on the
     * IO scheduler.
     */
    @Override
    public void sendPictureMessage(RNSendMessage sendMessage) {
        if (sendMessage != null && !StringUtils.isEmptyOrNullStr(sendMessage.getThumbnailUrl()) && !StringUtils.isEmptyOrNullStr(sendMessage.getRemoteUrl()) && sendMessage.getReceiver() != null) {
            String msgId = sendMessage.getToastText();
            RNSendMessage.Receiver receiver = sendMessage.getReceiver();
            String conversationId = receiver.getUserId() + "";
            boolean isMuteNotification = AccountStore.friendStore().isFriend(conversationId);
            RxUtils.io(null, new SendPictureTask(this, isMuteNotification, conversationId, receiver, msgId, sendMessage));
        }
    }

    /**
     * Runs 800 ms later, and reads the room id and topic when it runs, not when it is requested; a
     * missing room entity leaves the topic out of the arguments.
     */
    @Override
    public void showTopicEditDialog() {
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                TopicEditDialog topicEditDialog = new TopicEditDialog();
                Bundle bundle = new Bundle();
                bundle.putLong("roomId", ChatRoomManager.getInstance().getRoomId());
                ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getRoomInfo();
                if (chatRoomInfo != null) {
                    ChatRoomEntity chatRoom = chatRoomInfo.getRoom();
                    if (chatRoom != null) {
                        bundle.putString("topic", chatRoom.getTopic());
                    }
                }
                topicEditDialog.setArguments(bundle);
                topicEditDialog.show(AppManager.getAppManager().topActivity(), topicEditDialog.getFragmentTag());
            }
        }, 800);

    }

    /**
     * Needs non-empty content and a receiver; otherwise nothing is sent. The conversation id,
     * message id and friend flag are derived the same way as for pictures.
     */
    @Override
    public void sendTextMessage(RNSendMessage sendMessage) {
        if (sendMessage != null && !StringUtils.isEmptyOrNullStr(sendMessage.getContent())) {
            if (sendMessage.getReceiver() != null) {
                String msgId = sendMessage.getToastText();
                String content = sendMessage.getContent();
                RNSendMessage.Receiver receiver = sendMessage.getReceiver();
                String conversationId = receiver.getUserId() + "";
                boolean isMuteNotification = AccountStore.friendStore().isFriend(conversationId);
                RxUtils.io(null, new SendTextTask(this, isMuteNotification, conversationId, receiver, msgId, content));
            }
        }
    }

    /**
     * Returns "0" in both cases; a missing or invalid orderId only logs and opens no dialog.
     */
    @Override
    public String handleOrder(String info, TrackEvent callBack) {
        try {
            String orderId = new com.evmebex.android.lib.json.JSONObject(info).getString("orderId");
            postOrderDialog(context, orderId, callBack);
            return "0";
        } catch (JSONException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Needs the remote AAC URL, the AAC file name and a receiver before the voice task is queued
     * on IO.
     */
    @Override
    public void sendVoiceMessage(RNSendMessage sendMessage) {
        if (sendMessage != null && !StringUtils.isEmptyOrNullStr(sendMessage.getRemoteAacUrl()) && !StringUtils.isEmptyOrNullStr(sendMessage.getFileAACName()) && sendMessage.getReceiver() != null) {
            String msgId = sendMessage.getToastText();
            RNSendMessage.Receiver receiver = sendMessage.getReceiver();
            String conversationId = receiver.getUserId() + "";
            boolean isMuteNotification = AccountStore.friendStore().isFriend(conversationId);
            RxUtils.io(null, new SendVoiceTask(this, isMuteNotification, conversationId, receiver, msgId, sendMessage));
        }
    }

    @Override
    public void onUserEvent(String info) {

    }

    @Override
    public void reportGameParams(Map<String, Object> params) {
        GameModeManager.getInstance().reportParams(params);
    }

    /**
     * Only the focus state of the parsed params is stored; no events are posted here.
     */
    @Override
    public void syncFocusState(String info) {
        UserInfoStore.updateFocusState(GSON.create().data(info).callbackInUI().getSync(ParamsEntity.class).getFocusonState());
    }

    /**
     * Blank gameId or scriptId returns with no callback. Bets start when the room is in bet mode
     * and join otherwise; non-bet games start the script with its key and status. In all three
     * result handlers, only a map that has an "isError" key with an empty value answers "1":
     * {"isError":""} gives "1", {"isError":"x"} gives "0", and {} or null gives "0".
     */
    @Override
    public void startScriptGame(boolean isBet, int scriptStatus, String gameId, String scriptId, String scriptKey, TrackEvent callBack) {
        if (StringUtils.isEmptyOrNullStr(gameId) || StringUtils.isEmptyOrNullStr(scriptId)) {
            return;
        }
        if (isBet) {
            if (ChatRoomManager.getInstance().isBetMode()) {
                ChatRoomGameManager.getInstance().startBet(AppManager.getAppManager().topActivity(), gameId, scriptId,
                        new ChatRoomGameManager.Callback() {
                            @Override
                            public void onResult(Map<String, Object> map) {
                                if (map != null && (map.containsKey("isError"))) {
                                    if (!StringUtils.isEmptyOrNullStr((String) map.get("isError"))) {
                                        if (callBack != null) {
                                            callBack.onHandleCallBack("0");
                                        }
                                    } else {
                                        if (callBack != null) {
                                            callBack.onHandleCallBack("1");
                                        }
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onHandleCallBack("0");
                                    }
                                }
                            }
                        });
            } else {
                ChatRoomGameManager.getInstance().joinBet(AppManager.getAppManager().topActivity(), gameId, scriptId,
                        new ChatRoomGameManager.Callback() {
                            @Override
                            public void onResult(Map<String, Object> map) {
                                if (map != null && (map.containsKey("isError"))) {
                                    if (!StringUtils.isEmptyOrNullStr((String) map.get("isError"))) {
                                        if (callBack != null) {
                                            callBack.onHandleCallBack("0");
                                        }
                                    } else {
                                        if (callBack != null) {
                                            callBack.onHandleCallBack("1");
                                        }
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onHandleCallBack("0");
                                    }
                                }
                            }
                        });
            }
        } else {
            ChatRoomGameManager.getInstance().startScript(AppManager.getAppManager().topActivity(), gameId, scriptId, scriptKey, scriptStatus,
                    new ChatRoomGameManager.Callback() {
                        @Override
                        public void onResult(Map<String, Object> map) {
                            if (map != null && (map.containsKey("isError"))) {
                                if (!StringUtils.isEmptyOrNullStr((String) map.get("isError"))) {
                                    if (callBack != null) {
                                        callBack.onHandleCallBack("0");
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onHandleCallBack("1");
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onHandleCallBack("0");
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void requestGameParams(Map<String, Object> params, TrackEvent callBack) {
        GameModeManager.getInstance().requestParams(params, callBack);
    }

    /**
     * Blank ids return with no callback. The join details and callback go to a
     * PermissionGrantHandler given to the mic permission request.
     */
    @Override
    public void joinScriptGame(boolean isFreeMic, String gameId, String scriptId, TrackEvent callBack) {
        if (StringUtils.isEmptyOrNullStr(gameId) || StringUtils.isEmptyOrNullStr(scriptId)) {
            return;
        }
        PermissionHelper.requestMicPermission(AppManager.getAppManager().topActivity(), new PermissionGrantHandler(this, gameId, scriptId, isFreeMic, callBack));
    }

    /**
     * Returns the stored PlaySysConfig, or "" when nothing is stored; getSysConfig and
     * getUserSysConfig follow the same pattern with their own keys.
     */
    @Override
    public String getPlaySysConfig() {
        String result = "";
        String playSystemCfg = SPHelper.readString("PlaySysConfig", "");
        if (!TextUtils.isEmpty(playSystemCfg)) {
            result = playSystemCfg;
        }
        return result;
    }

    /**
     * Needs a registered call controller and current room info; otherwise nothing happens. The
     * share entity is built from the room's share URL, gets click type 16, the room id, and ext
     * {"room_id":"88"} for room 88, plus a proxy entity holding title, avatar and the room's
     * dynamic ext. The share fragment opens on the UI thread.
     */
    @Override
    public void shareRoom() {
        CallController callController = AppManager2.getInstance().getCallController();
        ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getRoomInfo();
        if (callController != null && chatRoomInfo != null) {
            String shareUtl = chatRoomInfo.getShareurl();
            Map<String, String> map = new HashMap<>();
            ChatRoomEntity chatRoomEntity = chatRoomInfo.getRoom();
            String roomId = String.valueOf(ChatRoomManager.getInstance().getRoomId());
            map.put("room_id", roomId);
            String title = "";
            String imgUrl = "";
            if (null != chatRoomEntity) {
                title = chatRoomInfo.getRoom().getTitle();
                imgUrl = chatRoomInfo.getRoom().getAvatar();
            }
            DynamicProxyExt proxyExt = new DynamicProxyExt(DynamicExtProvider.getInstance().getExt(roomId));
            DynamicProxyEntity.Builder bu = new DynamicProxyEntity.Builder(2);
            bu.setTitle(title);
            bu.setAvatar(imgUrl);
            bu.setExt(proxyExt);
            DynamicProxyEntity dynamicProxyEntity = bu.build();
            ShareEntity shareEntity = ShareEntityFactory.create(shareUtl);
            shareEntity.setDynamicProxyEntity(dynamicProxyEntity);
            shareEntity.setClick_type(16);
            shareEntity.setShareType("个人厅");
            shareEntity.setRoomID(ChatRoomManager.getInstance().getRoomId());
            String ext = JSON.toJSONString(map);
            shareEntity.setExt(ext);
            UIHandler.run(() -> {
                NewPersonShareFragment newPersonShareFragment = NewPersonShareFragment.newInstance(shareEntity);
                newPersonShareFragment.show(AppManager.getAppManager().topActivity(), newPersonShareFragment.getFragmentTag());
            });
        }
    }

    /**
     * The whole parse-and-show sequence runs on the UI thread, because openGiftKeyboard may attach
     * the panel.
     */
    @Override
    public void showGiftKeyboard(String params) {
        UIHandler.run(() -> {
            openGiftKeyboard(params);
        });
    }

    @Override
    public String getSysConfig() {
        String result = "";
        String tmplxml = SPHelper.readString("SysConfig", "");
        if (!TextUtils.isEmpty(tmplxml)) {
            result = tmplxml;
        }
        return result;
    }

    @Override
    public String getUserSysConfig() {
        String result = "";
        String keySysConfig = SPHelper.readString("keyUserSysConfig", "");
        if (!TextUtils.isEmpty(keySysConfig)) {
            result = keySysConfig;
        }
        return result;
    }

    /**
     * Both overloads turn their ids into strings before calling the same manager method.
     */
    @Override
    public void selectScript(String gameId, String mainId, String subId) {
        ChatRoomGameManager.getInstance().selectScript("" + gameId, "" + mainId, subId);
    }

    /**
     * Each buildCommonParams call builds a new map, so the map returned is the third one built.
     * The map always holds the platform and live-state keys, so it is never empty.
     */
    @Override
    public Map getCommonParams() {
        if (buildCommonParams() != null && !buildCommonParams().isEmpty()) {
            return buildCommonParams();
        }
        return null;
    }

    @Override
    public void selectScript(long gameId, String mainId, String subId) {
        ChatRoomGameManager.getInstance().selectScript(gameId + "", mainId + "", subId);
    }

    /**
     * Answers {"url":...,"loop":...} from the panel manager; an exception while building it is
     * logged and no answer is sent.
     */
    @Override
    public void getBackgroundMusic(TrackEvent callBack) {
        if (null != callBack) {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("url", ChatRoomPanelManager.getInstance().getMusicUrl());
                params.put("loop", ChatRoomPanelManager.getInstance().isMusicLoop());
                String data = GSON.create().json(params);
                callBack.onHandleCallBack(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A blank gameId stops the music instead of playing.
     */
    @Override
    public void playBackgroundMusic(int categoryId, String gameId, int wayId) {
        if (StringUtils.isEmptyOrNullStr(gameId)) {
            ChatRoomPanelManager.getInstance().stopMusic();
        } else {
            ChatRoomPanelManager.getInstance().playMusic(categoryId, gameId, wayId);
        }
    }

    /**
     * Blank id or style answers "". Style "1" loads an effect and answers with its MP4 path plus
     * "&&type=" and the effect style, for example "/x/a.mp4&&type=3"; when the file is not local
     * it is downloaded first. The download failure handler is empty, so only a finished download
     * answers. Style "2" answers a local gift file path, or "". Other styles get no answer.
     */
    @Override
    public void getEffectResource(String familingId, String style, TrackEvent callBack) {
        if (StringUtils.isEmptyOrNullStr(familingId) || StringUtils.isEmptyOrNullStr(style)) {
            if (null != callBack) {
                callBack.onHandleCallBack("");
            }
            return;
        }
        if (style.equals("1")) {
            try {
                BitmapUtils.loadEffect(ValueOf.toLong(familingId), (JCTX jctx) -> {
                    if (null == jctx) {
                        if (null != callBack) {
                            callBack.onHandleCallBack("");
                        }
                        return;
                    }
                    String url = jctx.getMp4();
                    if (StringUtils.isEmptyOrNullStr(url)) {
                        if (null != callBack) {
                            callBack.onHandleCallBack("");
                        }
                        return;
                    }
                    // The local path is derived from the URL, so it is checked for an existing
                    // file before any download is started.
                    String path = BitmapUtils.getLocalPath(url);
                    if (!StringUtils.isEmptyOrNullStr(url) && !FileUtils.isFileExists(path)) {
                        List<String> urlList = Arrays.asList(url);
                        ResourceDownloader.getInstance().download(path, localPath -> {
                            if (null != callBack) {
                                callBack.onHandleCallBack(localPath + "&&type=" + jctx.getStyle());
                            }
                        }, msg -> {
                        }, urlList);
                    } else {
                        if (null != callBack) {
                            callBack.onHandleCallBack(path + "&&type=" + jctx.getStyle());
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != callBack) {
                    callBack.onHandleCallBack("");
                }
            }
        } else if (style.equals("2")) {//礼物
            // A gift that is known but has no local file, like an unknown gift, falls through to
            // the empty answer.
            GiftEntity entity = UserState.getInstance().getGift(ValueOf.toLong(familingId));
            if (null != entity) {
                File file = UserState.getInstance().getGiftFile(ValueOf.toLong(familingId), entity.getMp4());
                if (null != file) {
                    if (null != callBack) {
                        callBack.onHandleCallBack(file.getPath());
                    }
                    return;
                }
            } else {
                if (null != callBack) {
                    callBack.onHandleCallBack("");
                }
                return;
            }
            if (null != callBack) {
                callBack.onHandleCallBack("");
            }
        }
    }

    @Override
    public void notifyGameParams(Map<String, Object> params) {
        GameModeManager.getInstance().notifyParams(params);
    }

}
