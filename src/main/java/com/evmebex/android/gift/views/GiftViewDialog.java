/*
 * Hosts the gift panel in a full-screen dialog fragment and passes the panel's events on to a
 * GiftViewCallback that the host sets. The constructors keep the room data, the board list, the
 * balance, the users and a weak reference to the owner fragment in fields. In onViewCreated the
 * panel, animation and hit views are found in the inflated layout, and bindGiftView wires and
 * initializes the panel. The panel is then shown and the callback's onShow fires. Send events
 * reach the callback and, for gifts whose action list contains 28, also onActionGift. Every close
 * path ends in destory, which releases references, unregisters the batch-number receiver and
 * dismisses the dialog.
 */
package com.evmebex.android.gift.views;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.cmd.CMD9037;
import com.evmebex.android.effect.HitAnimView;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.gift.R;
import com.evmebex.android.gift.anim.GiftAnimLayout;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllin;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.gift.panel.listener.GiftViewCallback;
import app.base.chat.gift.listener.ChargeClickListener;
import app.base.chat.gift.listener.GiftPanelCallback;
import app.base.chat.gift.listener.GiftSendListener;
import lib.common.gift.panel.state.GiftPanelStateManager;
import app.modules.preload.manager.PreloadManager;
import app.core.service.AppManager2;
import app.common.image.loader.ImageLoader2;
import app.module.user.state.UserState;

import java.lang.ref.WeakReference;
import java.util.List;

public class GiftViewDialog extends DialogFragment implements GiftPanelCallback, GiftSendListener, ChargeClickListener {

    /**
     * Inflated in onCreateView and searched in onViewCreated for the three child views; destory
     * sets it back to null.
     */
    public View rootView = null;
    public GiftBoardList giftBoardList;
    public long roomId;
    public int roomTemplate; // 房间模板
    /**
     * Handed to the panel as setCompareLink in bindGiftView.
     */
    public boolean hasCompare = false;
    /**
     * Passed to giftView.initialize together with roomId and point.
     */
    public int source;

    public List<ChatRoomUserEntity> allUsers;
    public GiftView giftView;
    public GiftAnimLayout giftAnimLayout;
    public HitAnimView hitAnimView;
    /**
     * Held weakly so an open dialog does not keep the owner fragment alive; the panel gets the
     * owner only if it still exists when bindGiftView runs.
     */
    public WeakReference<Fragment> ownerRef = null;
    /**
     * Every event forwarder checks this for null, so events raised before setCallback or after
     * destory are dropped without error.
     */
    public GiftViewCallback callback = null;
    public ChatRoomAllin chatRoomAllin;
    /**
     * Read only in bindGiftView, so a value set after the view is bound never reaches the panel.
     */
    public long behavior = 0;
    /**
     * Entry-point string, passed to initialize and to the callback's onCharge.
     */
    public String point = "";


    //user balance
    public BalanceEntity balanceEntity;

    /**
     * Must be called before the view is created to have any effect on the panel.
     */
    public void setBehavior(long behavior){
        this.behavior = behavior;
    }

    /**
     * State lives only in fields, not in fragment arguments; chatRoomAllin stays null with this
     * constructor until setChatRoomAllin is called.
     */
    public GiftViewDialog(long roomId, int roomTemplate, boolean hasCompare, int source, String point, Fragment owner, GiftBoardList giftBoardList, BalanceEntity balanceEntity, List<ChatRoomUserEntity> allUsers) {

        if (this.ownerRef != null) {
            this.ownerRef.clear();
            this.ownerRef = null;
        }

        if( owner != null){
            this.ownerRef = new WeakReference<>(owner);
        }

        this.roomId = roomId;
        this.roomTemplate = roomTemplate;
        this.hasCompare = hasCompare;
        this.source = source;
        this.point = point;

        this.giftBoardList = giftBoardList;

        this.balanceEntity = balanceEntity;

        this.allUsers = allUsers;
    }

    /**
     * The panel of a new-play room (ChatRoom4BasePlayFragment), which names the room by its owner
     * and flag: the room's template is the room manager's, and these rooms have no compere.
     */
    public GiftViewDialog(long roomId, String roomOwnerId, String roomFlag, int source, String point, Fragment owner,
                          GiftBoardList giftBoardList, BalanceEntity balanceEntity, List<ChatRoomUserEntity> allUsers) {
        this(roomId, app.core.chatroom.manager.ChatRoomManager.getInstance().getTemplate(), false, source, point, owner,
                giftBoardList, balanceEntity, allUsers);
    }

    /**
     * Same as the constructor above, but also carries the all-in data that bindGiftView hands to
     * setGiftNumberSource.
     */
    public GiftViewDialog(long roomId, String roomOwnerId, String roomFlag, int source, String point, Fragment owner,
                          GiftBoardList giftBoardList, BalanceEntity balanceEntity, List<ChatRoomUserEntity> allUsers,
                          ChatRoomAllin chatRoomAllin) {
        this(roomId, app.core.chatroom.manager.ChatRoomManager.getInstance().getTemplate(), false, source, point, owner,
                giftBoardList, balanceEntity, allUsers, chatRoomAllin);
    }

    /**
     * Full form used by the other constructors; every field it sets is read later by bindGiftView
     * or onViewCreated.
     */
    public GiftViewDialog(long roomId, int roomTemplate, boolean hasCompare, int source,
                          String point, Fragment owner, GiftBoardList giftBoardList,
                          BalanceEntity balanceEntity, List<ChatRoomUserEntity> allUsers, ChatRoomAllin chatRoomAllin) {

        if (this.ownerRef != null) {
            this.ownerRef.clear();
            this.ownerRef = null;
        }

        if( owner != null){
            this.ownerRef = new WeakReference<>(owner);
        }

        this.roomId = roomId;
        this.roomTemplate = roomTemplate;
        this.hasCompare = hasCompare;
        this.source = source;
        this.point = point;

        this.giftBoardList = giftBoardList;
        this.balanceEntity = balanceEntity;
        this.allUsers = allUsers;
        this.chatRoomAllin = chatRoomAllin;
    }

    /**
     * An instance made through this constructor starts with a null board list, users and balance
     * and a room id of 0.
     */
    public GiftViewDialog() {

    }

    /**
     * Returns null before onViewCreated and after destory.
     */
    public static GiftView getmGiftView(GiftViewDialog dialog){
        return dialog.giftView;
    }

    public GiftAnimLayout getGiftAnimLayout(){ return giftAnimLayout; }

    public GiftViewCallback getCallback(){ return callback; }

    @Override
    public void onSelectCancel() {

        if (getCallback() != null) {

            getCallback().onGiftSelectCancel();
        }
    }

    @Override
    public void onClosePanel() {

        // Closing from inside the panel tears down the whole dialog, not just the panel.
        destory();
    }

    @Override
    public void onComboGiftSent(String giftId, int giftType) {

        // The double-click guard drops a rapid repeat before the callback hears of it.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }

        if (getCallback() != null) {

            getCallback().onComboGiftSendSuccess(giftId);
        }

        // Type 1 keeps the panel open so the combo can go on. For example, giftType 1 only
        // notifies the callback, while giftType 0 notifies it and then runs destory.
        if (giftType != 1) {

            destory();
        }
    }

    @Override
    public void onChargeClicked() {

        // The callback gets the entry point first, then the panel is closed so the charge screen
        // is not covered.
        if (getCallback() != null) {

            getCallback().onCharge(point);
        }

        destory();
    }

    /**
     * Without a panel there is nothing to report, so the answer is false.
     */
    public boolean hasFreeGift() {

        if (null != giftView) {

            return giftView.notifyFreeGift();
        }

        return false;
    }


    /**
     * Registered in bindGiftView and unregistered in destory under the same action string. It
     * applies a BatchGift extra as the panel's selected number. A null intent, an empty or
     * different action, a missing extra or a panel already gone makes it do nothing.
     */
    public BroadcastReceiver comboReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( intent != null) {

                String action = intent.getAction();
                if (StringUtils.isEmptyOrNullStr(action)) {
                    return;
                }

                if (action.equals("combo_chanage_BatchGift")) {

                    BatchGift batchGift = intent.getParcelableExtra("combo_BatchGift");

                    if (null == giftView || null == batchGift) {

                        return;
                    }

                    giftView.onNumberSelected(batchGift);
                }
            }
        }
    };

    /**
     * Selection needs no handling here; only sends and cancels are forwarded.
     */
    @Override
    public void onGiftSelected(GiftEntityWrapper giftEntityWrapper, long money) {

    }

    /**
     * 普通礼物赠送逻辑
     *
     * @param userIds                 用户列表
     * @param giftId                  礼物ID
     * @param sendGiftNumber          礼物赠送数量
     * @param isAllSeatSelected       是否全麦赠送
     * @param behavior                行为标示
     */
    @Override
    public void onGiftSend(long[] userIds, long giftId, long packetLinkId, int sendGiftNumber, boolean isAllSeatSelected, long behavior, String subscriptId, int giftType) {

        // The callback hears of the send before any action-gift handling, and it hears of it
        // whether or not the gift has an action.
        if (getCallback() != null) {

            getCallback().onGiftSent( userIds,  giftId,  sendGiftNumber,  isAllSeatSelected, behavior,  subscriptId, giftType);
        }

        // Uses the same keys as the packet send so that onActionGift can read either one. isPacket
        // tells the two apart: normal sends add Gtype, and packet sends add allin and
        // packetLinkId.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPacket",false);
        bundle.putLongArray("allSelectedUserIds",userIds);
        bundle.putLong("selectedGiftId",giftId);
        bundle.putInt("sendGiftNumber",sendGiftNumber);
        bundle.putBoolean("isAllSeatSelected",isAllSeatSelected);
        bundle.putLong("behavior",behavior);
        bundle.putString("subscript",subscriptId);
        bundle.putInt("Gtype",giftType);

        handleActionGift(giftId, bundle);
    }

    /**
     * 包裹礼物赠送逻辑
     *
     * @param userIds           用户列表
     * @param packetLinkId      包裹关联ID
     * @param giftId            礼物ID
     * @param sendGiftNumber    礼物赠送数量
     * @param isAllSeatSelected 是否全麦赠送
     * @param behavior          行为标示
     */
    @Override
    public void onPacketGiftSend(long[] userIds, long packetLinkId, long giftId, long giftValue, int sendGiftNumber, boolean isAllSeatSelected, boolean allin, long behavior, String subscriptId) {

        if (getCallback() != null) {

            getCallback().onPacketGiftSent( userIds,  packetLinkId,  giftId,  sendGiftNumber,
                    isAllSeatSelected, allin, behavior,  subscriptId);
        }

        // isPacket true marks this bundle as a backpack send for the receiver of onActionGift.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPacket",true);
        bundle.putLongArray("allSelectedUserIds",userIds);
        bundle.putLong("selectedGiftId",giftId);
        bundle.putInt("sendGiftNumber",sendGiftNumber);
        bundle.putBoolean("isAllSeatSelected",isAllSeatSelected);
        bundle.putLong("behavior",behavior);
        bundle.putBoolean("allin",allin);
        bundle.putString("subscript",subscriptId);
        bundle.putLong("packetLinkId",packetLinkId);

        handleActionGift(giftId, bundle);
    }

    @Override
    public void onBalanceClick() {
    }

    public void destory() {

        // Stopped first so that the dismissal at the end reaches onDismiss with sending already
        // off, which lets the preload cache be cleared.
        GiftPanelStateManager.getInstance().stopSending();

        if (getCallback() != null) {

            // Runs before the callback reference is dropped below. A second call, as from
            // onDestroy after a close, finds callback null, so the host hears onDismiss at most
            // once.
            getCallback().onDismiss();
        }

        if (null != allUsers) {

            allUsers = null;
        }

        chatRoomAllin = null;
        balanceEntity = null;

        if (ownerRef != null) {

            ownerRef.clear();
            ownerRef = null;
        }

        if ( hitAnimView != null) {

            hitAnimView.destory();

            hitAnimView.setVisibility(View.GONE);
        }


        if (null != giftView) {

            // Listeners are detached before destroy so the panel cannot call back into this dialog
            // while it is being torn down.
            giftView.setOnGiftSendListener(null);
            giftView.setOnChargeClickedListener(null);
            giftView.setOnGiftPanelCallback(null);
            giftView.destroy();
            giftView.removeAllViews();
            giftView = null;
        }

        if (giftAnimLayout != null) {

            giftAnimLayout.removeAllViews();
            giftAnimLayout = null;
        }

        if (fragmentManagerRef != null) {
            fragmentManagerRef.clear();
            fragmentManagerRef = null;
        }

        callback = null;
        rootView = null;

        if (comboReceiver != null) {

            // Set to null after unregistering so a repeat destory does not unregister it a second
            // time.
            BroadcastCenter.getInstance().unregisterReceiver(comboReceiver, "combo_chanage_BatchGift");
            comboReceiver = null;
        }

        // Dismissal is requested only while the fragment is still added to a manager.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void interruptDoubleHit() {

        if (null != giftView) {

            giftView.interruptDoubleHit();
        }
    }

    public void refreshLuckyWish(){

        if (null != giftView) {

            giftView.refreshLuckyWishBalance();
        }
    }

    /**
     * False covers both a failed refresh and a missing panel.
     */
    public boolean isSendGiftSuccess() {

        if (null != giftView) {

            return giftView.refreshSendGiftSucess();
        }

        return false;
    }

    public boolean refreshKnapsack(){

        if(null != giftView ){

            return giftView.refreshKnapsackPacket();
        }

        return false;
    }

    public void startSendGift(boolean isSendStatus) {

        if (null != giftView) {

            giftView.sendGiftStart(isSendStatus);
        }
    }

    /**
     * The panel's hit view gets this dialog's roomId together with the command.
     */
    public void showHitAnim(CMD9037 cmd9037) {

        if(null != hitAnimView ){

            hitAnimView.showHitAniView(cmd9037, roomId);
        }
    }

    public void setCallback(GiftViewCallback callback) {
        this.callback = callback;
    }

    /** The room's names for the panel's updates: a jackpot hit, the lucky balance, the backpack, the balance. */
    public void updateHitInfo(CMD9037 cmd9037) {
        showHitAnim(cmd9037);
    }

    public void refreshView() {
        refreshLuckyWish();
    }

    public void refreshGiftList() {
        refreshKnapsack();
    }

    /**
     * Like refreshGiftList, it refreshes only the backpack.
     */
    public void refresh() {
        refreshKnapsack();
    }

    public void setBalance(BalanceEntity balance) {
        setUserBalance(balance);
    }

    /**
     * The value is kept even when the panel does not exist yet; bindGiftView passes it on later.
     * Null is accepted and passed through.
     */
    public void setChatRoomAllin(@Nullable ChatRoomAllin chatRoomAllin){

        this.chatRoomAllin = chatRoomAllin;
        if( null != giftView ){

            giftView.setGiftNumberSource(chatRoomAllin);
        }
    }

    /**
     * Kept for bindGiftView if the panel is not yet bound; otherwise it is applied at once.
     */
    public void setUserBalance(BalanceEntity userBalance) {
        balanceEntity = userBalance;

        if( null != giftView ){

            giftView.setUserBalance(balanceEntity);
        }
    }

    /**
     * Listeners and settings go onto giftView before initialize(), which takes the child fragment
     * manager; the balance after it (initialize finds its view). Values set through setChatRoomAllin
     * or setUserBalance before the view existed reach the panel here.
     */
    public final void bindGiftView() {
        if (giftView != null) {
            giftView.setOnGiftSendListener(this);

            giftView.setOnChargeClickedListener(this);

            giftView.setOnGiftPanelCallback(this);

            if( ownerRef != null && ownerRef.get() != null ){

                giftView.setOwner(ownerRef.get());
            }

            giftView.setRoomTemplate(roomTemplate);

            giftView.setGiftPanelTemplate(roomTemplate);
            giftView.setCompareLink(hasCompare);
            giftView.setBehavior(behavior);
            giftView.setGiftNumberSource(chatRoomAllin);

            // The child fragment manager ties the panel's inner fragments to this dialog's
            // lifecycle.
            giftView.initialize( getChildFragmentManager(), giftBoardList, roomId, source, point);
            giftView.setUserBalance(balanceEntity);
        }

        // Registered even when no panel was found; the receiver's own null check then ignores
        // broadcasts.
        BroadcastCenter.getInstance().registerReceiver(comboReceiver, "combo_chanage_BatchGift");
    }

    public boolean isGiftNumberWindowShowing() {
        if (null != giftView) {
            return giftView.giftNumberWindowShowing();
        }

        return false;
    }

    /** Shows a combo of the gift the user sends (as updateGiftCombo). */
    public void showComboGift(ChatRoomReceiveGiftBean bean, int number) {
        updateGiftCombo(bean, number);
    }

    public void updateGiftCombo(ChatRoomReceiveGiftBean bean, int number) {
        if (null != giftView) {
            giftView.onGiftComboUpdate(bean, number );
        }
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so showing after the host saved its state does
     * not throw, though the add may be lost on restore. A null manager shows nothing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {

        if (fragmentManagerRef != null) {
            fragmentManagerRef.clear();
            fragmentManagerRef = null;
        }

        if( manager != null ){
            fragmentManagerRef = new WeakReference<>(manager);
        }

        if (fragmentManagerRef != null && fragmentManagerRef.get() != null) {
            FragmentTransaction ft = fragmentManagerRef.get().beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Set by show and cleared by destory; no other method reads it.
     */
    public WeakReference<FragmentManager> fragmentManagerRef = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, which is why its window can be
        // adjusted here.
        Window window = getDialog().getWindow();
        rootView = inflater.inflate(R.layout.dialog_gift_view_layout, container);

        //设置window透明背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        //软键盘弹出时不调整布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        //设置window布局
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Runs destory before super so teardown happens even when the host never closed the panel.
        destory();

        super.onDestroy();
    }

    /**
     * Called on every onStart and overrides the window layout set in onCreateView. It dims the
     * content behind to 20%, sets the width to the screen width, keeps the full height, anchors
     * the window to the bottom and applies the dialog animation.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            float dimAmount = 0.2f;
            wl.dimAmount = dimAmount;
            window.setAttributes(wl);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(DeviceUtils.getScreenWidth(), WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    /**
     * Looks the gift up in the user state. Only a known gift whose action list contains 28 reaches
     * onActionGift: gift 105 with actions [3, 28] is passed on, while [3] or an unknown id does
     * nothing. Ids of 0 or below return at once.
     */
    public final void handleActionGift(long giftId, Bundle bundle) {
        if (giftId <= 0) return;

        GiftEntity entity = UserState.getInstance().getGift(giftId);
        if (entity != null && null != entity.getActionList() && entity.getActionList().contains(28)) {
            if (getCallback() != null) {
                getCallback().onActionGift(bundle);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        initDialogStyle();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The preload cache is cleared only when no send is running; destory stops sending before
        // it dismisses, so on that path the check runs after sending was stopped.
        if (!GiftPanelStateManager.getInstance().isSending()){
            PreloadManager.getInstance().clear();
        }

        super.onDismiss(dialog);
    }

    /**
     * report panel show
     */
    public final void reportPanelShow() {
        // Reports the panel as shown to the image loader, passing 1, and skips this when no loader
        // is available.
        ImageLoader2 imageLoader2 = AppManager2.getInstance().getImageLoader();
        if (null != imageLoader2) {
            imageLoader2.notifyPanelShow(1);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each of the three lookups may give null, and every later use checks for it.
        giftView = (GiftView) rootView.findViewById(R.id.dialog_giftview);

        giftAnimLayout = (GiftAnimLayout) rootView.findViewById(R.id.giftAnimLayout);

        hitAnimView = (HitAnimView) rootView.findViewById(R.id.combo_hitanimview);

        // Must come before showPanel, because showPanel relies on the initialize call done there.
        bindGiftView();

        if (null != giftView) {
            giftView.showPanel(giftBoardList, allUsers, roomTemplate);
        }

        if (getCallback() != null) {
            // The host is told of the show only after the panel holds its data.
            getCallback().onShow();
        }

        reportPanelShow();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each of these lifecycle overrides calls super first and then reports the change to the
        // analytics tracking helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
