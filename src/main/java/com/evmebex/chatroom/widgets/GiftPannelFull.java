/*
 * Hosts a gift keyboard plus small and big gift animation views, lets the current user pick and
 * send gifts, and plays animations for gifts that are sent or received. The static attach method
 * adds the panel to a container and starts the small-gift view. The static detach method hides
 * that view, destroys the big-gift view and removes the panel. On the first call, showGiftKeyboard
 * fetches the batch-count list and then opens the keyboard through the load callback; later calls
 * open it directly. Sends from the keyboard go by scope and region to one of three GiftApi paths,
 * and each path records receiverId so the reply handlers can match the returned items.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.chatroom.ChatRoomSyncData;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.entity.PlayVideoGiftBean;
import com.evmebex.chatroom.entity.PlayVideoGiftListData;
import com.evmebex.chatroomres.R;

import app.lifecycle.provider.ChatHostCallback;
import app.core.service.AppManager2;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.common.chat.api.GiftApi;
import app.common.chat.api.UserState;
import app.common.chat.api.UrlRouter;
import app.common.chat.gift.GiftManager;
import app.common.chat.menu.GiftMenuCallback;

import java.util.List;

public class GiftPannelFull extends RelativeLayout {
    private GiftLayoutBoard giftPanelView;
    private PlayVideoSmallGiftView smallGiftView;
    private PlayVideoBigGiftView bigGiftView;
    private ChatRoomGiftNumPopup giftNumPopup;
    /**
     * Batch-count options from the sync data. The field stays null until the first load, the
     * keyboard does not open while it is null or empty, and the first element is the default
     * count.
     */
    private List<BatchGift> sendGiftNumList;
    /**
     * Target from the last show() call, reused when the loaded count list reopens the keyboard.
     */
    private String regionId = "0";
    /**
     * Scope and region from the last show() call. Scope picks the send path in sendGift, and
     * region 7 with scope 9 picks the short-chat path.
     */
    private int scope, giftRegion;
    /**
     * targetId is the receiver id, parsed with ValueOf.toLong when sending. showGiftKeyboard
     * resets targetId2 to "0", and the scope 1 path passes targetId2 as the second id.
     */
    private String targetId, targetId2;
    /**
     * Receiver of the latest send request; the success handlers drop reply items with any other
     * receiver id.
     */
    private long receiverId;
    /**
     * Told through onGiftSent after a matched send succeeds; it may be null.
     */
    private GiftPannelFullListener giftPannelFullListener;

    public GiftPannelFull(Context context) {
        super(context);
        init(context);
    }

    public GiftPannelFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftPannelFull(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GiftPannelFull(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 添加
     * @param container
     * @return
     */
    public static GiftPannelFull attach(ViewGroup container) {
        // Same as the two-argument attach, with no listener.
        return attach(container, null);
    }

    /**
     * 添加
     * @param container
     * @return
     */
    public static GiftPannelFull attach(ViewGroup container, GiftPannelFullListener listener) {
        // The panel uses the container's context, so isViewAttached, the loading dialog and the
        // API lifecycle provider all depend on that context.
        GiftPannelFull panelFull = new GiftPannelFull(container.getContext());
        container.addView(panelFull);
        // Starts the small-gift view as shown; detach undoes this with onHiddenChanged(true).
        panelFull.smallGiftView.onHiddenChanged(false);
        panelFull.giftPannelFullListener = listener;
        return panelFull;
    }

    public static void detach(ViewGroup container, GiftPannelFull panelFull) {
        // A null container or panel makes detach do nothing.
        if (container != null && panelFull != null) {
            if (panelFull.smallGiftView != null) {
                panelFull.smallGiftView.onHiddenChanged(true);
            }

            if (panelFull.bigGiftView != null) {
                panelFull.bigGiftView.destroy();
            }

            container.removeView(panelFull);
        }
    }

    private void init(Context context) {
        // Inflates into this layout and caches the three child views. The null checks elsewhere
        // cover a layout that lacks one of them.
        RelativeLayout.inflate(context, R.layout.layout_gift_pannel_4_rn, this);
        this.giftPanelView = this.findViewById(R.id.giftKeyboard);
        this.smallGiftView = this.findViewById(R.id.view_smallgiftshow);
        this.bigGiftView = this.findViewById(R.id.view_biggiftshow);
    }

    /**
     * Handles a gift from someone else and only plays the big animation. Gifts sent by the current
     * user are skipped here, because the send-success handlers already animate them.
     */
    public void receiveGiftSuccess(ChatRoomReceiveGiftBean data){
        if (data != null) {
            if (!UserSession.isCurrentUser(data.getSender_id())) {
                // Stamps the local receipt time on the bean before the gift lookup.
                data.setReceiver_time(System.currentTimeMillis());
                GiftEntity giftEntity = GiftManager.getInstance().getGift(data.getGift_id());
                if (giftEntity == null) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                data.setGiftEntity(giftEntity);

                // The big animation plays only when action code 2 is in the gift's action list.
                if (giftEntity.getActionList().contains(2)) {
                    showVideoBigGift(data);
                }
            }

        }
    }

    /**
     * Returns false only when the context is an Activity that is finishing or destroyed; any other
     * context counts as attached.
     */
    private boolean isViewAttached() {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return false;
            }

            if (((Activity) getContext()).isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles one reply item. It goes on only when the item's receiver equals receiverId and its
     * sender is the current user. A g_type other than 1 or 2 leaves giftEntity null and returns.
     * After that it plays the big animation if enabled, always plays the small one, sends the
     * finish event and tells the listener.
     */
    private void sendGiftSuccess(ChatRoomReceiveGiftBean data) {
        if (data != null) {
            if (data.getReceiver_id() != receiverId || !UserSession.isCurrentUser(data.getSender_id())) {
                return;
            }
            data.setReceiver_time(System.currentTimeMillis());
            GiftEntity giftEntity = null;
            int giftType = data.getG_type();
            if (giftType == 1) {
                giftEntity = GiftManager.getInstance().getGift(data.getGift_id());
            } else if (giftType == 2) {
                giftEntity = GiftManager.getInstance().getGift(data.getGift_id());
            }

            if (giftEntity == null) {
                return;
            }

            if (!isViewAttached()) {
                return;
            }

            data.setGiftEntity(giftEntity);
            if (giftType == 1) {
                if (giftEntity.getActionList().contains(2)) {
                    showVideoBigGift(data);
                }
            } else if (giftType == 2) {
                if (giftEntity.getActionList().contains(2)) {
                    showVideoBigGift(data);
                }
            }

            showVideoSmallGift(data);

            // For example, a favor value of 12 builds {"success":"1","favor":"12"}.
            String info = "{\"success\":\"1\",\"favor\":\"" + data.getCongaiValue() + "\"}";
            AppManager2.getInstance().getEventSender().sendEvent("esportsSendGiftFinish", info);
            if (giftPannelFullListener != null) {
                giftPannelFullListener.onGiftSent();
            }
        }
    }

    /**
     * Does nothing once the host activity is gone. Otherwise it shows the error, handles the code
     * and sends the same finish event with success "0".
     */
    private void sendGiftFail(int errorCode, String errorMessage) {
        if (!isViewAttached()) {
            return;
        }

        sendKnapsackError(errorCode, errorMessage);
        String info = "{\"success\":\"0\"}";
        AppManager2.getInstance().getEventSender().sendEvent("esportsSendGiftFinish", info);
    }

    /**
     * 显示礼物键盘
     * @param scope
     * @param giftRegion
     * @param targetId
     */
    public void showGiftKeyboard(int scope, int giftRegion, String targetId) {
        // The target is stored before the empty check, so an empty id still replaces the old
        // target but opens nothing.
        this.targetId = targetId;
        this.targetId2 = "0";
        if (StringUtils.isEmptyOrNullStr(targetId)) return;
        show(scope, giftRegion, targetId);
    }

    /**
     * Does nothing if the layout has no big-gift view.
     */
    public void showVideoBigGift(ChatRoomReceiveGiftBean data) {
        if (this.bigGiftView != null) this.bigGiftView.showBigGift(data);
    }

    public void setGiftPannelFullListener(GiftPannelFullListener giftPannelFullListener) {
        this.giftPannelFullListener = giftPannelFullListener;
    }

    public View getGiftLayoutBoard() {
        return this.giftPanelView;
    }

    /**
     * Saves scope, region and target first, so that reqSendGiftNumSuc can reopen with the same
     * values. Without a count list it starts the load and returns. The load callback then calls
     * showGiftKeyboard, which enters this method again with the list in place.
     */
    private void show(final int scope, final int giftRegion, final String targetId2) {
        this.scope = scope;
        this.giftRegion = giftRegion;
        this.regionId = targetId2;
        // An already visible keyboard is not set up again; onGiftAction hides it so the next call
        // passes this check.
        if (this.giftPanelView == null || this.giftPanelView.getVisibility() == View.VISIBLE) return;
        if (this.sendGiftNumList == null || this.sendGiftNumList.isEmpty()) {
            reqPlayVideoSendGiftNum();
            return;
        }

        this.giftPanelView.setScope(scope);
        this.giftPanelView.setGiftRegion(giftRegion);
        this.giftPanelView.setSendTo(targetId);
        // Each opening installs a new menu listener and a new selection listener.
        this.giftPanelView.setOnGiftMenuListener(new GiftMenuListener());
        this.giftPanelView.setSendGiftNum(getDefultGiftNum());
        // The selection, send-request, send-error and recharge callbacks are empty. The two send
        // callbacks use the scope and region captured by this call.
        this.giftPanelView.setGiftSelectPanelListener(new GiftLayoutBoard.GiftSelectListener() {
            @Override
            public void onGiftSelected(long sendTo, GiftEntity giftEntity, int giftNum, int sendGiftType) {

            }

            @Override
            public void showGiftNumPicker(View nearView, BatchGift sendGiftNum) {
                selectSendGiftNum(nearView, sendGiftNum);
            }

            @Override
            public void onBalanceRefresh() {
                reqUserBalance();
            }

            @Override
            public void onSendGift(long sendTo, boolean isAv, long gstarid, String giftName, long gid, int allNum) {
                // A normal send is type 1 with an empty transaction id. The keyboard's sendTo is
                // ignored, and the receiver comes from targetId.
                sendGift(giftRegion, scope, gid, allNum, "", 1);
            }

            @Override
            public void onSendKnapsackGift(boolean isAv, long sendTo, long gid, int allNum, int type, String transactionId) {
                // A backpack send is type 2 and forwards the keyboard's transaction id.
                sendGift(giftRegion, scope, gid, allNum, transactionId, 2);
            }

            @Override
            public void onSendGiftRequest(long sendTo, ChatRoomUserEntity beSendUser, GiftEntity giftEntity, BatchGift sendGiftNum, int batchGiftNum, int sendGiftType) {

            }

            @Override
            public void onSendError(int errorCode, String giftName, String msg, int batchGiftNum) {

            }

            @Override
            public void onGiftAction() {
                giftPanelView.setVisibility(View.GONE);
            }

            @Override
            public int getAllGiftCount() {
                return 1;
            }

            @Override
            public void onRechargeRequest(long gstarid, long gid) {

            }
        });
        this.giftPanelView.show(targetId2);
    }


    /**
     * Both types route the same way and pass the type on; any type other than 1 or 2 sends
     * nothing. Scope 5 or 8 becomes scope 5 with effect 5. In other scopes, giftRegion fills the
     * API scope argument and scope fills the effect argument. Example: scope 9, region 7, gid 100,
     * count 10 calls sendGift4ShortIMSingle(target, 7, 9, 100, 10, 1, "").
     */
    private void sendGift(int giftRegion, int scope, long gid, int allNum, String transactionId, int type) {
        switch (type) {
            case 1:
                //普通发送
                if (scope == 1) {
                    sendGift4ShortVideo(ValueOf.toLong(targetId), ValueOf.toLong(targetId2), gid, allNum, type, transactionId);
                } else {
                    switch (scope) {
                        case 5:
                        case 8:
                            sendGiftInPhp(ValueOf.toLong(targetId), 5, 5, gid, allNum, type, transactionId);
                            break;
                        case 9:
                            // Reads the field, which holds the region from the latest show() call.
                            if (this.giftRegion == 7) {
                                sendGift4ShortIMSingle(ValueOf.toLong(targetId), 7, 9, gid, allNum, type, transactionId);
                            } else {
                                sendGiftInPhp(ValueOf.toLong(targetId), 6, 9, gid, allNum, type, transactionId);
                            }
                            break;
                        default:
                            sendGiftInPhp(ValueOf.toLong(targetId), giftRegion, scope, gid, allNum, type, transactionId);
                            break;
                    }
                }
                break;
            case 2:
                //背包礼物
                if (scope == 1) {
                    sendGift4ShortVideo(ValueOf.toLong(targetId), ValueOf.toLong(targetId2), gid, allNum, type, transactionId);
                } else {
                    switch (scope) {
                        case 8:
                        case 5:
                            sendGiftInPhp(ValueOf.toLong(targetId), 5, 5, gid, allNum, type, transactionId);
                            break;
                        case 9:
                            if (this.giftRegion == 7) {
                                sendGift4ShortIMSingle(ValueOf.toLong(targetId), 7, 9, gid, allNum, type, transactionId);
                            } else {
                                sendGiftInPhp(ValueOf.toLong(targetId), 6, 9, gid, allNum, type, transactionId);
                            }
                            break;
                        default:
                            sendGiftInPhp(ValueOf.toLong(targetId), giftRegion, scope, gid, allNum, type, transactionId);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * The context is returned as ChatHostCallback only if it implements that interface, otherwise
     * null. The API calls take the result as their lifecycle provider.
     */
    private ChatHostCallback getLifecycleProvider() {
        if (this.getContext() == null) return null;
        if (this.getContext() instanceof ChatHostCallback) {
            return (ChatHostCallback) this.getContext();
        }
        return null;
    }

    /**
     * Returns the host's fragment manager only for AppCompatActivity hosts, otherwise null.
     */
    private FragmentManager getSupportFragmentManager() {
        if (getContext() instanceof AppCompatActivity) {
            return ((AppCompatActivity) getContext()).getSupportFragmentManager();
        }
        return null;
    }

    private void reqPlayVideoSendGiftNum() {
        // Both the success and error callbacks close this dialog unless the host activity is gone
        // by then.
        showLoadingDialog();
        UrlRouter.getInstance().getSyncData(1, new ApiRequest<>(null, data -> onSendGiftNumLoaded(data), caller -> onSendGiftNumError(caller)));
    }

    private void dismissLoadingDialog() {
        // Only BaseMvpActivity hosts get a loading dialog; other hosts make this a no-op.
        if (getContext() instanceof BaseMvpActivity)
            ((BaseMvpActivity) getContext()).dismissLoadingDialog();
    }

    private void showLoadingDialog() {
        if (getContext() instanceof BaseMvpActivity)
            ((BaseMvpActivity) getContext()).showLoadingDialog();
    }

    private void onSendGiftNumLoaded(ChatRoomSyncData data) {
        if (!isViewAttached()) return;

        // If the data or its btn_num list is null, the dialog closes and the keyboard stays
        // closed. An empty list is stored but does not reopen the keyboard.
        List<BatchGift> batchGifts = data == null ? null : data.getBtn_num();
        if (batchGifts == null) {
            dismissLoadingDialog();
            return;
        }

        dismissLoadingDialog();
        reqSendGiftNumSuc(batchGifts);
    }

    private void onSendGiftNumError(ApiException e) {
        if (!isViewAttached()) return;
        dismissLoadingDialog();
    }

    private void reqSendGiftNumSuc(List<BatchGift> batchGifts) {
        this.dismissLoadingDialog();
        this.sendGiftNumList = batchGifts;
        if (this.sendGiftNumList != null && !this.sendGiftNumList.isEmpty()) {
            // Reopens with the saved scope, region and target; regionId becomes the new targetId.
            showGiftKeyboard(scope, giftRegion, regionId);
        }
    }

    public BatchGift getDefultGiftNum() {
        // Returns null before the count list has loaded.
        return (this.sendGiftNumList != null && !this.sendGiftNumList.isEmpty()) ? this.sendGiftNumList.get(0) : null;
    }

    private void reqUserBalance() {
        if (!isViewAttached()) return;
        // Runs when the keyboard asks for a balance refresh; the empty lambda drops errors.
        UserState.getInstance().getBalance(getLifecycleProvider(), new ApiRequest<>(null, data -> onUserBalanceLoaded(data), caller -> {
        }));
    }

    private void onUserBalanceLoaded(BalanceEntity balanceEntity) {
        if (!isViewAttached()) return;
        reqUserBalanceSuc(balanceEntity);
    }

    public void reqUserBalanceSuc(BalanceEntity balanceEntity) {
        if (this.giftPanelView != null) this.giftPanelView.setUserBalance(balanceEntity);
    }

    private void sendGiftInPhp(long uid, int scope, int effectType, long gid, int num, int type, String transactionId) {
        if (!isViewAttached()) return;
        // The single receiver goes in a one-element array. receiverId is set before the request so
        // the reply can be matched.
        final long[] uids = {uid};
        this.receiverId = uid;
        GiftApi.getInstance().sendGift(getLifecycleProvider(), uids, scope, effectType, gid, num, type, ValueOf.toLong(transactionId), new ApiRequest<>(null, data -> onSendGiftInPhpListReceived(data), e -> onSendGiftInPhpError(e)));
    }

    /**
     * 发送礼物到短聊(单个接收者)
     */
    private void sendGift4ShortIMSingle(long gstarId, final int scope, final int effectType, long gid, int num, int type, String transactionId) {
        // Makes the same request as sendGiftInPhp, but with a caller callback that shows the error
        // message. Replies go to sendChatGiftSuccess, which plays no small animation and sends no
        // finish event.
        if (!isViewAttached()) return;
        final long[] uids = {gstarId};
        this.receiverId = gstarId;
        GiftApi.getInstance().sendGift(getLifecycleProvider(), uids, scope, effectType, gid, num, type, ValueOf.toLong(transactionId), new ApiRequest<>(null,
                data -> onShortIMGiftListReceived(data), caller -> {
            if (caller != null) ToastUtil.s(caller.getErrorMsg());
        }, e -> onShortIMGiftError(e)));
    }

    /**
     * 发送小视频礼物
     */
    private void sendGift4ShortVideo(long gstarId, long beSendGstarId, long gid, int num, int type, String transactionId) {
        if (!isViewAttached()) return;
        // Uses the short-video endpoint, which takes beSendGstarId as a separate id.
        final long[] uids = {gstarId};
        this.receiverId = gstarId;
        GiftApi.getInstance().sendShortVideoGift(getLifecycleProvider(), uids, beSendGstarId, gid, num, type, ValueOf.toLong(transactionId), new ApiRequest<>(null, data -> onShortVideoGiftListReceived(data), e -> onShortVideoGiftError(e)));
    }


    /**
     * Walks the reply from last to first, removing each item, and passes each non-null bean on.
     * For example, a three-item list gives indices 2, 1, 0 and ends empty. A null or empty list is
     * reported as failure code -1.
     */
    private void onShortVideoGiftListReceived(final PlayVideoGiftListData data) {
        int length = 0;
        List<PlayVideoGiftBean> giftList = data.getListData();
        length = giftList == null ? 0 : giftList.size();

        if (length <= 0) {
            this.sendGiftFail(-1, "List<PlayVideoGiftBean> value empty");
        } else {
            for (int i = length - 1; i >= 0; i--) {
                PlayVideoGiftBean giftBean = giftList.remove(i);
                if (giftBean != null) {
                    sendGiftSuccess(giftBean == null ? null : giftBean.getGiftBean());
                }
            }
        }
    }


    private void onShortVideoGiftError(ApiException e) {
        // Passes the API error code and message to the shared failure handling.
        this.sendGiftFail(e.getErrorCode(), e.getErrorMsg());
    }

    /**
     * Same walk as the short-video reply, but each bean goes to sendChatGiftSuccess.
     */
    private void onShortIMGiftListReceived(PlayVideoGiftListData data) {
        int length = 0;
        List<PlayVideoGiftBean> giftList = data.getListData();
        length = giftList == null ? 0 : giftList.size();

        if (length <= 0) {
            this.sendGiftFail(-1, "List<PlayVideoGiftBean> value empty");
        } else {
            for (int i = length - 1; i >= 0; i--) {
                PlayVideoGiftBean giftBean = giftList.remove(i);
                if (giftBean != null) {
                    sendChatGiftSuccess(giftBean == null ? null : giftBean.getGiftBean());
                }
            }
        }
    }

    /**
     * Uses the same matching and big-animation rules as sendGiftSuccess, with no small animation
     * and no finish event. It then reloads the backpack and tells the listener.
     */
    private void sendChatGiftSuccess(ChatRoomReceiveGiftBean data) {
        if (data != null) {
            if (data.getReceiver_id() != receiverId || !UserSession.isCurrentUser(data.getSender_id())) {
                return;
            }
            data.setReceiver_time(System.currentTimeMillis());
            GiftEntity giftEntity = null;
            int giftType = data.getG_type();
            if (giftType == 1) {
                giftEntity = GiftManager.getInstance().getGift(data.getGift_id());
            } else if (giftType == 2) {
                giftEntity = GiftManager.getInstance().getGift(data.getGift_id());
            }

            if (giftEntity == null) {
                return;
            }

            if (!isViewAttached()) {
                return;
            }

            data.setGiftEntity(giftEntity);
            if (giftType == 1) {
                if (giftEntity.getActionList().contains(2)) {
                    showVideoBigGift(data);
                }
            } else if (giftType == 2) {
                if (giftEntity.getActionList().contains(2)) {
                    showVideoBigGift(data);
                }
            }

            refreshPackageData();
            if (giftPannelFullListener != null) {
                giftPannelFullListener.onGiftSent();
            }
        }
    }

    private void onShortIMGiftError(ApiException e) {
        this.sendGiftFail(e.getErrorCode(), e.getErrorMsg());
    }

    private void onSendGiftInPhpError(ApiException e) {
        this.sendGiftFail(e.getErrorCode(), e.getErrorMsg());
    }

    /**
     * Replies to sendGiftInPhp go through the same walk as short-video replies.
     */
    private void onSendGiftInPhpListReceived(final PlayVideoGiftListData data) {
        int length = 0;
        List<PlayVideoGiftBean> giftList = data.getListData();
        length = giftList == null ? 0 : giftList.size();

        if (length <= 0) {
            this.sendGiftFail(-1, "List<PlayVideoGiftBean> value empty");
        } else {
            for (int i = length - 1; i >= 0; i--) {
                PlayVideoGiftBean giftBean = giftList.remove(i);
                if (giftBean != null) {
                    sendGiftSuccess(giftBean == null ? null : giftBean.getGiftBean());
                }
            }
        }
    }

    private void selectSendGiftNum(View nearView, BatchGift sendGiftNum) {
        // The popup is built once and reused. Choosing a count applies it to the keyboard, and
        // closing the popup resets the keyboard's count state.
        if (this.giftNumPopup == null) {
            this.giftNumPopup = new ChatRoomGiftNumPopup(getContext());
            this.giftNumPopup.setListener(gift -> applySendGiftNum(gift));
            this.giftNumPopup.setOnDismissListener(() -> resetGiftNumState());
        }
        // Each opening refreshes the options and highlights the current count.
        this.giftNumPopup.updateGifts(this.sendGiftNumList, sendGiftNum);
        this.giftNumPopup.showNearView(nearView);
    }

    private void applySendGiftNum(BatchGift gift) {
        // Reached only from the popup, which opens from the keyboard's listener.
        this.giftPanelView.setSendGiftNum(gift);
    }

    private void resetGiftNumState() {
        this.giftPanelView.setGiftNumState(true);
    }

    private void sendKnapsackError(int errorCode, String errorMessage) {
        // An empty or null message shows no toast, but the code is still handled. Codes other than
        // the three listed only show the message.
        if (!StringUtils.isEmptyOrNullStr(errorMessage)) {
            ToastUtil.s(errorMessage);
        }
        switch (errorCode) {
            case -6002:
                if (this.giftPanelView != null) {
                    this.giftPanelView.resetSelect();
                }
                break;
            case -6003:
            case -6004:
                refreshPackageData();
                break;
        }
    }

    /**
     * 刷新背包
     */
    private void refreshPackageData() {
        // Reloads only when the keyboard exists and isGiftChecked returns false.
        if (this.giftPanelView != null && !this.giftPanelView.isGiftChecked()) {
            this.giftPanelView.getPackageData();
        }
    }

    private void showVideoSmallGift(ChatRoomReceiveGiftBean data) {
        // Queues the bean in the small-gift view, plays what addSmallGiftBean returns and then
        // reloads the backpack.
        if (this.smallGiftView != null) this.smallGiftView.showSmallGift(this.smallGiftView.addSmallGiftBean(data));
        refreshPackageData();
    }

    public interface GiftPannelFullListener {
        void onGiftSent();
    }

    /**
     * An instance is passed to the keyboard on each show() call.
     */
    public class GiftMenuListener implements GiftMenuCallback {

    }
}
