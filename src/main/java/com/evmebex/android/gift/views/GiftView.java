/*
 * Implements the gift panel of a chat room: it lays out tabs of gift boards (one fragment per
 * board), a seat strip for picking recipients, detail windows, and a send row with a quantity
 * selector and a combo countdown. Fragments call back into it through the selection and board
 * listener methods. That sets the selected gift, which decides which send controls are enabled.
 * sendGift then checks permissions and local balances and hands the order to the registered
 * GiftSendListener. Panel-wide state is shared through singleton managers (GiftStateManager,
 * GiftPanelStateManager, GiftSeatStateManager, GiftRedDotManager). initialize must run before
 * showPanel, because it wires the send row and supplies the fragment manager the pager needs.
 */
package com.evmebex.android.gift.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.effect.ComboNumView;
import com.evmebex.android.gift.ConfigFans;
import com.evmebex.android.gift.ConfigPrivilege;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.R;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.gift.bean.GiftLuckyWishBuyConf;
import com.evmebex.android.gift.bean.GiftStreamList;
import com.evmebex.android.gift.floatview.GiftDetailView;
import com.evmebex.android.gift.floatview.GiftFloatStreamerView;
import com.evmebex.android.gift.fragments.GiftActivityFragment;
import com.evmebex.android.gift.fragments.GiftInteractFragment;
import com.evmebex.android.gift.fragments.GiftNormalFragment;
import com.evmebex.android.gift.fragments.GiftPacketFragment;
import com.evmebex.android.gift.utils.HitGiftHelper;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.shoot.ShootGiftView;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllin;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.dialog.UpgradeTipDialog;
import com.evmebex.widgets.progress.RoundProgressBar;
import com.evmebex.widgets.sliding.SlidingTabLayout;

import app.base.chat.gift.adapter.GiftPagerAdapter;
import app.base.chat.gift.listener.ChargeClickListener;
import app.base.chat.gift.listener.GiftBoardListener;
import app.base.chat.gift.listener.GiftPanelCallback;
import app.base.chat.gift.listener.GiftSelectionListener;
import app.base.chat.gift.listener.GiftSendListener;
import app.base.chat.gift.manager.GiftMusicManager;
import lib.common.gift.panel.state.GiftPanelStateManager;
import app.base.chat.gift.manager.GiftRedDotManager;
import app.module.common.gift.state.GiftSeatStateManager;
import app.core.common.gift.panel.GiftStateManager;
import app.base.chat.gift.repository.lucky.LuckyWishRepository;
import app.common.image.loader.ImageLoader2;
import app.base.room.dialog.BalanceTipHelper;
import app.base.room.freegift.countdown.FreeGiftCountDown;
import app.base.room.state.UserState;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.base.scene.params.SpeakerManager;
import app.base.send.GiftSendPrecheck;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import app.core.user.storage.AppPrefs;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A representation of gift-panel
 */
public class GiftView extends RelativeLayout implements GiftSelectionListener,
        GiftBoardListener, RoundProgressBar.CountDownListener {

    /**
     * Largest value shown as a plain number; from FORMAT_LIMIT + 1 (10000) upward the formatters
     * may switch to a ten-thousands unit.
     */
    private static final int FORMAT_LIMIT = 9999;
    private static final int POST_REFRESH_DELAY_MILLIS = 2000;
    /**
     * Quantity batch chosen for the next send. Null means one unit. An all-in batch means the
     * whole remaining packet count, as getSendGiftNumber and sendPacketGift read it.
     */
    private BatchGift mBatchGift;
    private static final String TAG = GiftView.class.getSimpleName();
    private ConstraintLayout gift_panel_container = null;
    private View gift_view_layout = null;
    private ImageView gift_hallows;
    private PopupWindow popupWindow;
    // section being shown
    private SlidingTabLayout giftOptionsTab = null;
    private ViewPager giftViewPager = null;
    private GiftPagerAdapter giftViewPagerAdapter = null;
    /**
     * The fragments currently held by the pager adapter. refreshTabAndPager clears and refills
     * this same list rather than replacing it, and clearFragmentTransactionCache removes exactly
     * these fragments from the fragment manager.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    //个人信息
    private List <ChatRoomUserEntity> userEntities=null;

    /**
     * Recipient strip; getAllSelectedUser on it supplies the seat ids that every send path passes
     * to the listener.
     */
    private GiftSeatView giftSeatView = null;

    private GiftDetailView giftDetailWindowContainer = null;
    private GiftFloatStreamerView giftFloatStreamerView = null;

    private ConstraintLayout gift_send_line = null;

    private RelativeLayout tvGiftNumBg;
    private TextView tvGiftNum;
    private Button btnSendGit;
    private RoundProgressBar consistentSendGiftProgress = null;
    private ComboNumView combo_num_view = null;
    private GiftNumberPopupWindow numberPopupWindow = null;

    private GiftSendListener onGiftSendListener = null;
    private ChargeClickListener onChargeClickedListener = null;
    /**
     * Set by the seat strip's all-seat callback and passed to every send. The free-gift path
     * refuses to send while it is true, and hidePanel resets it.
     */
    private boolean isAllSeatSelected = false;

    //设置默认值
    private int roomTemplate = 1;

    /**
     * Together with roomTemplate 20, decides whether the seat strip is hidden and which "no
     * recipient" toast is shown.
     */
    private boolean isCompareLink = false;

    private long roomId;
    private GiftPanelCallback onGiftPanelCallback = null;
    private Button btnConsistentSendGift;
    private BalanceEntity balanceEntity = null;

    /**
     * Time of the previous send, in epoch millis. A send of the same gift within 5000 ms of it
     * starts combo mode; interruptDoubleHit sets it to 0 so the next send can never fall inside
     * that window.
     */
    private long time;
    private GiftLuckyWishBuyConf giftLuckyWishBuyConf = null;
    /**
     * Gift id of the previous send, or 0 after a packet runs out. It is compared with the current
     * gift to detect repeated sends, and refreshHitGiftHandle uses it to look up the hit count.
     */
    private long currentSendingGiftId;
    /**
     * Panel template set by refreshTabAndPager or setGiftPanelTemplate. It is separate from
     * roomTemplate: updateSeatView, the turntable formatter and tab tracking read this one, while
     * the seat-layout and combo checks read roomTemplate.
     */
    private int mTemplate;
    /**
     * Source of the all-in quantity entry, offered in the number popup only on the packet board
     * (scope 99).
     */
    private ChatRoomAllin mChatRoomAllin = null;
    private GiftEntity currentGiftEntity;
    private RelativeLayout gift_suipian_layout = null;
    private TextView gift_suipian_back;
    /**
     * True while a combo countdown is active. It is set by the send paths when the same gift is
     * resent within 5 seconds, read by comboViewHandler, and cleared in onFinished.
     */
    private boolean isConsistentSendGift;
    /**
     * Marks that the combo countdown was cut short by interruptDoubleHit, so onFinished resets the
     * send row even when the progress callback reports completion.
     */
    private boolean interrupted = false;
    private LinearLayout ivGouliang;
    private TextView tvMoney,  tvXZValue;

    private LinearLayout ivXingzhuan;
    // 礼物消息透传CMD 数据字段
    private long behavior = 0;
    //来源
    private String source = "";
    //粉丝礼物标识
    private boolean isFansGift = false;
    //是否有主持人
    private boolean isHavaFansHost = false;
    /**
     * Scheme passed with the last gift selection; cleared on unselect.
     */
    private String currentScheme; // 当前浮窗礼物的 Scheme 地址
    /**
     * The fragment manager and the owner fragment are held weakly, so the view does not keep them
     * alive. Every reader must therefore handle null from get().
     */
    private WeakReference<FragmentManager> fragmentManagerWeakReference = null;
    private WeakReference<Fragment> ownerWeakReference = null;

    public GiftView(Context context) {
        super(context);
        init();
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Detaching the view tears everything down through destroy, so a reattached instance needs
     * initialize and showPanel again.
     */
    @Override
    public void onDetachedFromWindow() {
        destroy();
        super.onDetachedFromWindow();
    }

    /**
     * Refresh the send-gift layout for the given gift
     */
    private void updateSendGiftLayout(GiftEntity entity) {
        // Quantity defaults come first, then the enabled state of the send row is decided by a
        // chain of early returns: no gift, no-send gift, noble/VIP gift not yet sendable,
        // exclusive gift not sendable, fans gift without level or host, and free gift still on
        // cooldown. The first of these that applies disables the row and stops.
        if (numberPopupWindow != null) numberPopupWindow.clearSelection();
        if (entity == null) {
            sendGiftNumAndCormStatus(false);
            return;
        }
        // For a combo gift that can be sent and already has a chosen batch, the batch is kept, so
        // reselecting seats does not reset the quantity back to the gift's first option.
        boolean isMulti = true;
        if ( (isNewComboGift() && preSendBtnEnable()) && mBatchGift != null){
            isMulti = false;
        }
        // The first entry of the gift's quantity list becomes the default. For example, numbers
        // [10, 99] shows "10个" and stores the 10 batch. A gift with no list falls back to one unit
        // and a null batch.
        List<BatchGift> numbers = entity.getNumbers();
        if (numbers != null && numbers.size() > 0 && isMulti) {
            BatchGift gift = numbers.get(0);
            if (tvGiftNum != null && gift != null) {
                String strUnitNumber = gift.getGiftNum() + "个";
                tvGiftNum.setText(strUnitNumber);
                mBatchGift = gift;
            }
        } else if(isMulti){
            mBatchGift = null;
            if (tvGiftNum != null) {
                tvGiftNum.setText("1个");
            }
        }
        // A gift that may not be sent also clears the combo batch in the shared state, through
        // newComboGiftHandler(null).
        if (!preSendBtnEnable()) {
            sendGiftNumAndCormStatus(false);
            newComboGiftHandler( null );
        } else {
            //判断贵族活动如果需要开通activity返回
            boolean isNobleStart = isNobilityGift() || isVipGift() ? true : false;
            if (isNobleStart) {
                if (!entity.isCanSend()) {
                    sendGiftNumAndCormStatus(false);
                    return;
                }
            }
            if (isExclusiveGift() && !entity.isCanSend()) {
                sendGiftNumAndCormStatus(false);
                return;
            }
            // A fans-team gift needs both a high enough fans level and a host seat; isHavaFansHost
            // was set by fansHandler just before this method runs from onGiftSelected.
            if (isFansTeamGift()){
                //是否具备赠送该礼物的等级
                if (!checkFansLevel(currentGiftEntity.getConfigFans()) || !isHavaFansHost){
                    sendGiftNumAndCormStatus(false);
                    return;
                }
            }
            // While the free-gift countdown has time left, the row stays disabled. onCountdownEnd
            // from the progress bar calls back here to re-enable it.
            if (isFreeGift() && FreeGiftCountDown.getInstance().getRemainingMillis() > 0) {
                sendGiftNumAndCormStatus(false);
                return;
            }
            sendGiftNumAndCormStatus(true);
            if (isFreeGift()) {
                if (tvGiftNum != null) {
                    tvGiftNum.setClickable(false);
                    tvGiftNum.setTextColor(Color.parseColor("#ffffffff"));
                }
            } else {
                if (tvGiftNum != null) {
                    tvGiftNum.setClickable(true);
                    tvGiftNum.setTextColor(Color.parseColor("#ffffffff"));
                }
            }
            // The quantity selector is enabled only when a batch exists. Gifts without a quantity
            // list therefore keep a dimmed "1个" even though sending is allowed.
            giftnumberStatus(mBatchGift != null);
            if (isNewComboGift()) {
                GiftPanelStateManager.getInstance().setComboBatch(mBatchGift);
            }
        }
    }

    /**
     * Passes when the gift's required fans type is less than or equal to the user's fans level
     * held in GiftPanelStateManager. For example, fanstype 3 with level 5 passes, and fanstype 6
     * with level 5 fails. A null config fails.
     */
    private boolean checkFansLevel(ConfigFans configFans) {
        boolean newFlag = false;
        if (configFans != null){
            if (configFans.getFanstype() <= GiftPanelStateManager.getInstance().getFansLevel()){
                newFlag = true;
            }
        }
        return newFlag;
    }

    /**
     * Do refresh seat view
     */
    public void updateSeatView(List<ChatRoomUserEntity> userEntities ) {
        // The list is stored before any filtering. With template 22, duplicates are dropped
        // through a LinkedHashSet, which keeps the first occurrence and the original order
        // according to the entity's equals and hashCode.
        this.userEntities = userEntities;
        if (mTemplate == 22 && this.userEntities != null && !this.userEntities.isEmpty()){
            //增加去掉重复的
            LinkedHashSet<ChatRoomUserEntity> newSet = new LinkedHashSet<ChatRoomUserEntity>(this.userEntities);
            this.userEntities = new ArrayList<>(newSet);
        }
        if (giftSeatView != null) {
            // Template 20 without compare-link hides the seat strip and shrinks the panel to
            // 357dp. Every other case shows the strip at 407dp. The seat layout is refreshed with
            // the list either way.
            if (mTemplate == 20 && !isCompareLink) {
                if (gift_panel_container != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gift_panel_container.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(357f);
                    gift_panel_container.setLayoutParams(layoutParams);
                }
                giftSeatView.setVisibility(GONE);
            } else {
                if (gift_panel_container != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gift_panel_container.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(407f);
                    gift_panel_container.setLayoutParams(layoutParams);
                }
                giftSeatView.setVisibility(VISIBLE);
            }
            giftSeatView.updateSeatLayout(this.userEntities);
        }
    }

    /**
     * Adjusts the seat strip for the selected gift. A no-recipient gift (action 35) collapses it
     * to the 357dp panel. Otherwise a hidden strip is restored to 407dp unless roomTemplate is 20
     * or 21. The layout is only touched when the visibility actually changes.
     */
    private void updateSeatViewLayout(GiftEntity giftEntity) {
        if (isNoUserGift()) {
            if (giftSeatView != null && giftSeatView.getVisibility() != GONE) {
                giftSeatView.setVisibility(GONE);
                if (gift_panel_container != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gift_panel_container.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(357f);
                    gift_panel_container.setLayoutParams(layoutParams);
                }
            }
            return;
        }
        if (giftSeatView != null && giftSeatView.getVisibility() != VISIBLE) {
            int roomTemplate = this.roomTemplate;
            if (roomTemplate != 20 && roomTemplate != 21) {
                if (gift_panel_container != null) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gift_panel_container.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(407f);
                    gift_panel_container.setLayoutParams(layoutParams);
                }
                giftSeatView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Update big animation gift window with current specific gift detail
     */
    private void updateStreamerGiftDetailLayout(long giftId) {
        // Shows the large-animation detail float only when GiftStateManager holds streamer details
        // for this gift id; otherwise the float is emptied and hidden.
        GiftStreamList.StreamerDetail streamerDetail = GiftStateManager.getInstance().getStreamerDetail(giftId);
        if (streamerDetail == null) {
            if (giftFloatStreamerView != null) {
                giftFloatStreamerView.hiddenAllViews();
                giftFloatStreamerView.setVisibility(GONE);
            }
            return;
        }
        if (giftFloatStreamerView != null) {
            giftFloatStreamerView.setVisibility(VISIBLE);
            giftFloatStreamerView.updateStreamerDetailLayout(streamerDetail);
        }
    }

    /**
     * Check if the current showing panel can send gift
     */
    private boolean preSendBtnEnable() {
        // A gift carrying action 37 disables sending.
        if (isNoSend()) return false;
        if ((roomTemplate == 20 && !isCompareLink) || isNoUserGift()) {

        }
        return true;
    }

    /**
     * 判断是否是免费礼物
     */
    private boolean isFreeGift() {
        // The gift-type predicates that follow all test the selected gift's action list for a
        // code. A null gift or a null list counts as not matching. Free gift is 7; the others use
        // 14 or 15, 35, 37, 9, 8, 30, 39, 40, 19, 33, 42 or 45, 31 and 34.
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(7)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为 1 x 1 x 5 礼物
     */
    private boolean is1x1x5Gift() {
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null &&
                (currentGiftEntity.getActionList().contains(14) || currentGiftEntity.getActionList().contains(15))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为无用户选择的礼物
     */
    private boolean isNoUserGift() {
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(35)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为无需赠送按钮
     */
    private boolean isNoSend() {
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(37)) {
            return true;
        }
        return false;
    }

    /**
     * 判断贵族活动是否可以赠送
     */
    private boolean isNobilityGift() {
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(9)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为VIP活动是否可以赠送
     */
    private boolean isVipGift() {
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(8)) {
            return true;
        }
        return false;
    }

    /**
     * In roomTemplate 20, a gift only counts as combo (action 30) once at least one seat is
     * selected, unless it needs no recipient.
     */
    private boolean isNewComboGift() {
        if (roomTemplate == 20) {
            long[] allSelectedUser = giftSeatView.getAllSelectedUser();
            if ((allSelectedUser == null || allSelectedUser.length == 0) && !isNoUserGift()) {
                return false;
            }
        }
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(30)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为专属礼物
     */
    private boolean isExclusiveGift() {
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(39)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为组装礼物
     */
    private boolean isAssembleGift() {
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(40)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为粉丝团礼物
     */
    private boolean isFansTeamGift() {
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(19)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是不是礼物包
     */
    private boolean isPacketGift() {
        // Reads the scope of the board on the current pager page; 99 is the scope for which
        // refreshTabAndPager creates a GiftPacketFragment.
        GiftBoardList.GiftBoard giftBoard = takeCurrentlyVisibleGiftSource();
        return giftBoard.getScope() == 99;
    }

    /**
     * 复战 打赏中的礼物
     */
    private boolean isReZhanGift() {
        boolean flag = false;
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(33)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 判断是否为跟音乐相关的礼物
     */
    private boolean isMusicGift() {
        // Music gifts (action 42 or 45) are sent only after GiftMusicManager has prepared them;
        // see sendPacketGift.
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && (currentGiftEntity.getActionList().contains(42) || currentGiftEntity.getActionList().contains(45))) {
            return true;
        }
        return false;
    }

    /**
     * Values below 10000 print as a whole number when they have no fraction, or as the raw double
     * otherwise. Larger values are divided by 10000, truncated to one decimal place and put into a
     * string resource. For example, 12345 becomes 1.2345, which is formatted as "1.2". If
     * formatting throws, it falls back to the plain number.
     */
    private String formatGiftValueNumberEn(Number givenNumber) {
        if (givenNumber.doubleValue() < FORMAT_LIMIT + 1) {
            if (givenNumber.doubleValue() % 1 == 0) {
                return String.valueOf(givenNumber.longValue());
            }
            return String.valueOf(givenNumber.doubleValue());
        }
        try {
            // RoundingMode.DOWN truncates rather than rounds, so 19999 shows as 1.9 and not 2.0.
            double mainNumber = givenNumber.doubleValue() * 1.0 / 10000;
            DecimalFormat newFormat = new DecimalFormat("#.0");
            newFormat.setRoundingMode(RoundingMode.DOWN);
            return ResUtil.getString(com.evmebex.chatroomres.R.string.chat_room_number_placeholder_ten_thousand_en, new Object[]{newFormat.format(mainNumber)});
        } catch (Exception exception) {
            if (givenNumber.doubleValue() % 1 == 0) {
                return String.valueOf(givenNumber.intValue());
            }
            return String.valueOf(givenNumber.doubleValue());
        }
    }

    /**
     * 格式化转盘金额
     */
    private String formatGiftTurntableValueNumber(Number givenNumber) {
        // Same rules as the English formatter, but the ten-thousands form is used only when
        // mTemplate is 12 or 100. In every other template, a balance such as 25999 prints in full,
        // while template 12 turns it into 2.5 inside the ten-thousands resource.
        int template = mTemplate;
        if (givenNumber.doubleValue() < FORMAT_LIMIT + 1 ||
                !(template == 12 || template == 100)) {
            if (givenNumber.doubleValue() % 1 == 0) {
                return String.valueOf(givenNumber.longValue());
            }
            return String.valueOf(givenNumber.doubleValue());
        }
        try {
            double mainNumber = givenNumber.doubleValue() * 1.0 / 10000;
            DecimalFormat newFormat = new DecimalFormat("#.0");
            newFormat.setRoundingMode(RoundingMode.DOWN);
            return ResUtil.getString(com.evmebex.chatroomres.R.string.chat_room_number_placeholder_ten_thousand, new Object[]{newFormat.format(mainNumber)});
        } catch (Exception exception) {
            if (givenNumber.doubleValue() % 1 == 0) {
                return String.valueOf(givenNumber.intValue());
            }
            return String.valueOf(givenNumber.doubleValue());
        }
    }

    /**
     * Resets the send row to its plain state. The quantity selector and send button become visible
     * and are enabled or dimmed together, the combo progress and combo button are hidden, and the
     * combo number animation is destroyed. Every disabling path in updateSendGiftLayout goes
     * through here.
     */
    private void sendGiftNumAndCormStatus(boolean enable) {
        if (tvGiftNumBg != null) {
            tvGiftNumBg.setVisibility(VISIBLE);
            tvGiftNumBg.setEnabled(enable);
        }
        if (tvGiftNum != null) {
            tvGiftNum.setVisibility(VISIBLE);
            tvGiftNum.setClickable(enable);
            tvGiftNum.setEnabled(enable);
            tvGiftNum.setTextColor(Color.parseColor(enable ? "#ffffffff" : "#CBD0D5"));
        }
        if(btnSendGit !=null){
            btnSendGit.setVisibility(VISIBLE);
            btnSendGit.setTextColor(Color.parseColor(enable ? "#ffffffff" : "#CBD0D5"));
            btnSendGit.setEnabled(enable);
        }
        // The progress ring uses INVISIBLE rather than GONE, presumably so it keeps its space in
        // the send row layout.
        if (consistentSendGiftProgress != null) {
            consistentSendGiftProgress.setVisibility(INVISIBLE);
        }
        if (btnConsistentSendGift != null) {
            btnConsistentSendGift.setVisibility(GONE);
        }
        if (combo_num_view != null) {
            combo_num_view.setVisibility(GONE);
            combo_num_view.destroy();
        }
    }

    /***
     *
     * 礼物数字按钮状态
     */
    private void giftnumberStatus(boolean enable) {
        // Changes only the quantity selector, leaving the send button as sendGiftNumAndCormStatus
        // set it.
        if (tvGiftNumBg != null) {
            tvGiftNumBg.setVisibility(VISIBLE);
            tvGiftNumBg.setEnabled(enable);
        }
        if (tvGiftNum != null) {
            tvGiftNum.setVisibility(VISIBLE);
            tvGiftNum.setClickable(enable);
            tvGiftNum.setEnabled(enable);
            tvGiftNum.setTextColor(Color.parseColor(enable ? "#ffffffff" : "#CBD0D5"));
        }
    }

    /**
     * Binds the send row. It must run before any selection arrives, because the selection and send
     * paths dereference tvGiftNum, btnSendGit, the progress bar and tvMoney. initialize is its
     * only caller.
     */
    private void initSendGiftButton() {

        tvGiftNum = (TextView) findViewById(R.id.tv_gift_num);
        tvGiftNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentGiftEntity != null) {
                    showGiftNumberPopupWindow(v, currentGiftEntity, takeCurrentlyVisibleGiftSource());
                }
            }
        });

        ivGouliang = findViewById(R.id.ivGouliang);
        tvMoney = findViewById(R.id.tvMoney);

        ivXingzhuan = findViewById(R.id.ivXingzhuan);
        ivXingzhuan.setVisibility(GONE);
        if (ivXingzhuan != null) {
            // The lucky-value entry stays hidden here; its click opens the lucky exchange page.
            ivXingzhuan.setOnClickListener(v -> luckyWishParchase());
        }

        tvXZValue = findViewById(R.id.tvXZValue);

        if (ivGouliang != null){
            ivGouliang.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChargeClickedListener != null) {
                        LogUtils.i(GiftView.class.getSimpleName(), "GiftView tvChargeMoney hashcode : " + hashCode());
                        onChargeClickedListener.onChargeClicked();
                    }
                }
            });
        }

        gift_send_line = (ConstraintLayout) findViewById(R.id.gift_send_line);
        tvGiftNumBg = (RelativeLayout) findViewById(R.id.tv_gift_num_bg);
        btnSendGit = (Button) findViewById(R.id.send_gift_btn);
        combo_num_view = (ComboNumView) findViewById(R.id.combo_num_view);
        consistentSendGiftProgress = (RoundProgressBar) findViewById(R.id.consistent_send_gift_progress_bar);
        // The view registers itself for the countdown callbacks (onStarted, onFinished, onTip,
        // onCountdownEnd) that drive the combo row.
        consistentSendGiftProgress.setCountDownListener(this);
        btnConsistentSendGift = (Button) findViewById(R.id.consistent_send_gift_btn);
        // Both the normal button and the combo button send through the same sendGift checks, so a
        // combo resend is checked exactly like a first send.
        btnSendGit.setOnClickListener(view -> sendGift());
        btnConsistentSendGift.setOnClickListener(view -> sendGift());
        // The row starts enabled, before any gift is chosen; sendGift then toasts if no gift is
        // selected.
        sendGiftNumAndCormStatus(true);
    }

    /**
     * Refresh tab data with specific gift data
     */
    private void refreshTabAndPager(GiftBoardList list, int template ) {
        // Rebuilds all tabs for a new board list. The old fragments are removed from the fragment
        // manager first, so the new adapter does not meet stale instances. Then one fragment is
        // created per board, the pager and tab strip are rebound, and red dots and the starting
        // tab are applied.
        mTemplate = template;
        if (numberPopupWindow != null) numberPopupWindow.clearSelection();

        // A board buff shows the clickable buff icon loaded from its URL; without one the icon is
        // hidden.
        if (list != null && list.getBuff() != null) {
            GiftBoardList.GiftBuff xtoBuff = list.getBuff();
            if (gift_hallows != null) {
                gift_hallows.setVisibility(VISIBLE);
                ImageLoader2.load(xtoBuff.getIcon()).noPlaceholder().noAnimation().into(gift_hallows);
            }
        } else {
            if (gift_hallows != null) {
                gift_hallows.setVisibility(GONE);
            }
        }

        clearFragmentTransactionCache();
        List<Fragment> tmpFragmentList = new ArrayList<>();
        if (list != null && list.getList().size() > 0) {
            for (GiftBoardList.GiftBoard board : list.getList()) {
                // Board scope picks the fragment type: 99 gets the packet fragment, 17 or 18 the
                // interactive one, and anything else the normal one. Each fragment receives this
                // view as its listener.
                if (board.getScope() == 99) {
                    tmpFragmentList.add(GiftPacketFragment.newInstance(ValueOf.toString(roomId), board, 1, source, this));
                } else if (board.getScope() == 17 || board.getScope() == 18) {
                    tmpFragmentList.add(GiftInteractFragment.newInstance(ValueOf.toString(roomId), board, 1, source, this));
                } else {
                    tmpFragmentList.add(GiftNormalFragment.newInstance(ValueOf.toString(roomId), board, 1, source, this));
                }
            }
        }
        // The list instance is kept and refilled because clearFragmentTransactionCache and
        // setOnGiftPanelCallback read this same field.
        fragmentList.clear();
        fragmentList.addAll(tmpFragmentList);
        giftViewPagerAdapter = new GiftPagerAdapter(getWeakFragmentManager(), getContext(), fragmentList);
        if (giftViewPager != null) {
            giftViewPager.removeAllViews();
            giftViewPager.clearOnPageChangeListeners();
        }
        // The offscreen limit equals the number of pages, so every board fragment stays alive
        // while the user switches tabs.
        giftViewPager.setOffscreenPageLimit(fragmentList.size());
        giftViewPager.setAdapter(giftViewPagerAdapter);
        giftOptionsTab.setViewPager(giftViewPager);
        giftOptionsTab.setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogUtils.e("onTabSelect-----------------》 " + position);
                // A tab switch drops the current selection. The switch is flagged only when
                // leaving the default tab, and the new index and title are then stored for other
                // components.
                GiftStateManager.getInstance().resetSelection();
                // tabSwitched is only ever set to true here, never back to false.
                if (GiftPanelStateManager.getInstance().getDefaultTabIndex() != position) {
                    GiftStateManager.getInstance().setTabSwitched(true);
                }
                GiftStateManager.getInstance().setCurrentTabIndex(position);
                if (GiftStateManager.getInstance().getRedDotTabIndex() == position) {
                    EventTracker tracker = new EventTracker();
                    tracker.setEventName("m_h_cl");
                    tracker.put("ButtonName1", "触发红点按钮点击");
                    tracker.report();
                }

                GiftStateManager.getInstance().clearRedDot();
                if (!GiftRedDotManager.getInstance().hasRedDot(position)) {
                    giftOptionsTab.hideMsg(position);
                }
                // Switching tabs cancels any running combo and resets the send row, because the
                // previous gift is no longer shown.
                interruptDoubleHit();
                updateSendGiftLayout(null);
                String titleName = giftOptionsTab.getTitleView(position).getText().toString();
                GiftStateManager.getInstance().setCurrentTabTitle(titleName);

                // Tracking is skipped for empty titles or the "-" placeholder. Templates 17, 103
                // and 1004 are tagged with the companion-room type.
                if (!TextUtils.isEmpty(titleName) && !titleName.equals("-")){
                    String chatroomType = "";
                    if (mTemplate == 17 || mTemplate == 103 || mTemplate == 1004) {
                        chatroomType = "陪玩聊天室";
                    }
                    //礼物标签切换
                    EventTracker tracker = new EventTracker();
                    tracker.setEventName("r_rm_t");
                    tracker.put("chatroomType", chatroomType);
                    tracker.put("onetabName", titleName);
                    tracker.report();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // A non-empty debris scheme shows the debris header and its back button; the back button
        // returns through onDebrisBack.
        if (!TextUtils.isEmpty(GiftStateManager.getInstance().getDebrisScheme())) {
            if (gift_suipian_layout != null) {
                gift_suipian_layout.setVisibility(VISIBLE);
            }
            if (gift_suipian_back != null) {
                gift_suipian_back.setVisibility(VISIBLE);
            }
        }

        // Red dots are applied before the starting tab is chosen. handlerDefaultStatus then clears
        // the dot if the starting tab is the one that carries it.
        refreshtGiftUpdateHandler();
        handlerDefaultStatus();
    }

    /**
     * 切换礼物标签数据的时候处理
     */
    private void refreshtGiftUpdateHandler() {
        // Syncs the dot on each tab with GiftRedDotManager, showing or hiding it per index.
        for (int i = 0; i < giftOptionsTab.getTabCount(); i++) {
            if (GiftRedDotManager.getInstance().hasRedDot(i)) {
                if (giftOptionsTab != null) {
                    giftOptionsTab.showDot(i);
                }
            } else {
                if (giftOptionsTab != null) {
                    giftOptionsTab.hideMsg(i);
                }
            }
        }
    }

    /**
     * Chooses the starting tab. When the dotted tab is already current, its dot is cleared and a
     * click event is reported. Sources "礼物" and "碎片" reopen on the stored tab, preferring a
     * non-negative red-dot index, while any other source opens the panel's default tab. source
     * must be non-null here, since equals is called on it.
     */
    private void handlerDefaultStatus() {
        int oldCheckPosition = GiftStateManager.getInstance().getRedDotTabIndex();
        if (oldCheckPosition == GiftStateManager.getInstance().getCurrentTabIndex()) {
            if (giftOptionsTab != null && oldCheckPosition < giftOptionsTab.getTabCount()) {
                // 关闭小红点
                GiftStateManager.getInstance().clearRedDot();
                TextView titleView = giftOptionsTab.getTitleView(oldCheckPosition);
                if (titleView != null) {
                    EventTracker tracker = new EventTracker();
                    tracker.setEventName("m_h_cl");
                    tracker.put("ButtonName1", "触发红点按钮点击");
                    tracker.report();

                }
            }
        }

        if (source.equals("礼物") || source.equals("碎片")) {
            if (oldCheckPosition >= 0) {
                GiftStateManager.getInstance().setCurrentTabIndex(oldCheckPosition);
            }
            giftOptionsTab.setCurrentTab(GiftStateManager.getInstance().getCurrentTabIndex(), true);
        } else {
            giftOptionsTab.setCurrentTab(GiftPanelStateManager.getInstance().getDefaultTabIndex(), true);
        }

        // The stored tab title is refreshed only when the stored index is within the tab count.
        if (giftOptionsTab != null && GiftStateManager.getInstance().getCurrentTabIndex() < giftOptionsTab.getTabCount()) {
            TextView titleView = giftOptionsTab.getTitleView(GiftStateManager.getInstance().getCurrentTabIndex());
            if (titleView != null) {
                String titleName = titleView.getText().toString();
                GiftStateManager.getInstance().setCurrentTabTitle(titleName);
            }
        }
    }

    /**
     * Handles a tap on the buff icon. A buff with a target scheme navigates there and dismisses
     * the panel instead of showing a popup. Otherwise a tracking event is sent and a focusable
     * popup with the buff text and icon opens to the right of the anchor.
     */
    private void initPopupWindow(final View anchor) {
        if (anchor == null) return;
        GiftBoardList giftBoardList = GiftStateManager.getInstance().getGiftBoardList();
        if (giftBoardList == null || giftBoardList.getBuff() == null) {
            return;
        }

        GiftBoardList.GiftBuff giftBuff = giftBoardList.getBuff();
        if (null == giftBuff) return;
        // The navigator may be absent; in that case nothing opens, but the panel is still
        // dismissed.
        if (!StringUtils.isEmptyOrNullStr(giftBuff.getTarget())) {
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if (navigator != null){
                navigator.openScheme(AppManager.getAppManager().topActivity(), giftBuff.getTarget(), "", null);
            }
            hidePanel();
            if (onGiftPanelCallback != null){
                onGiftPanelCallback.onPanelDismiss();
            }
            return;
        }

        EventTracker tracker = new EventTracker();
        tracker.setEventName("m_b_cl");
        tracker.put("BuffID", "" + giftBuff.getId());
        tracker.put("BuffName", giftBuff.getName());
        tracker.report();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.hallows_popup_view, null, false);
        MixtureTextView mixtureTextView = (MixtureTextView) view.findViewById(R.id.mixtureTextView);
        mixtureTextView.setText(giftBuff.getDialog_content());

        ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
        ImageLoader2.load(giftBuff.getDialog_icon()).display(img_icon);

        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
        container.setOnClickListener(view1 -> onPopupCloseClicked(view1));

        // The popup view is inflated before this check. A second tap while a popup is showing
        // therefore builds a view that is never displayed and leaves the existing popup in place.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // showAtLocation uses screen coordinates; x is the anchor's right edge and y is its top.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth(), location[1]);
    }

    /**
     * Inflates the panel and wires its fixed widgets. The send row is wired later, by
     * initSendGiftButton from initialize, so gift selection only works after initialize.
     */
    private void init() {
        View contentView = inflate(getContext(), R.layout.gift_view_content, this);
        gift_panel_container = contentView.findViewById(R.id.gift_panel_container);
        gift_hallows = contentView.findViewById(R.id.gift_hallows);
        if (gift_hallows != null) {
            gift_hallows.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPopupWindow(gift_hallows);
                }
            });
        }

        gift_view_layout = contentView.findViewById(R.id.gift_view_layout);
        // Tapping outside the panel clears the debris scheme, resets the seats and reports either
        // onDebrisBack or onPanelDismiss. Which one depends on whether a debris scheme was active
        // before clearing.
        gift_view_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(GiftStateManager.getInstance().getDebrisScheme())) {
                    GiftStateManager.getInstance().setDebrisScheme("");
                    hidePanel();
                    if (onGiftPanelCallback != null) {
                        onGiftPanelCallback.onDebrisBack();
                    }
                } else {
                    GiftStateManager.getInstance().setDebrisScheme("");
                    hidePanel();
                    if (onGiftPanelCallback != null) {
                        onGiftPanelCallback.onPanelDismiss();
                    }
                }
            }
        });
        /** Seat layout */
        giftSeatView = (GiftSeatView) contentView.findViewById(R.id.gift_seat_layout);
        // Seat callbacks keep the combo batch in step with the recipients. An empty selection
        // clears it, except that an all-seat choice with no ids still keeps the current batch.
        giftSeatView.setGiftSeatViewListener(new GiftSeatView.GiftSeatViewListener() {
            @Override
            public void onSeatsSelected(long[] ids) {
                interruptDoubleHit();
                // Changing the recipients ends the running combo, because the hit count is kept
                // per seat set and gift.
                newComboGiftHandler(ids == null || ids.length == 0 ? null : mBatchGift);
            }

            @Override
            public void onAllSeatsSelected(@Nullable long[] ids, boolean isAllSeat) {
                isAllSeatSelected = isAllSeat;
                newComboGiftHandler((ids == null || ids.length == 0) && !isAllSeat ? null : mBatchGift);
            }

            @Override
            public void onSeatChanged() {
                // On any seat change the send row is re-evaluated, the selection is published to
                // GiftSeatStateManager, and other seat views are told to refresh.
                updateSendGiftLayout(currentGiftEntity);
                if (giftSeatView != null){
                    GiftSeatStateManager.getInstance().setSelectedUserIds(giftSeatView.getAllSelectedUser());
                }
                BroadcastCenter.getInstance().action("refreshSeatView").broadcast();
            }
        });
        giftDetailWindowContainer = (GiftDetailView) contentView.findViewById(R.id.gift_window_container);
        // Actions from the gift detail window go through the panel callback, while links from the
        // streamer float are opened directly by openSchemeUrl.
        giftDetailWindowContainer.setGiftDetailViewListener(actionScheme -> dispatchGiftAction(actionScheme));
        giftFloatStreamerView = (GiftFloatStreamerView) contentView.findViewById(R.id.gift_streamer_view);
        if (giftFloatStreamerView != null) {
            giftFloatStreamerView.setGiftDetailViewListener(actionScheme -> openSchemeUrl(actionScheme));
        }

        giftOptionsTab = (SlidingTabLayout) findViewById(R.id.giftTabLayout);
        giftViewPager = (ViewPager) findViewById(R.id.giftViewPager);

        gift_suipian_layout = (RelativeLayout) findViewById(R.id.gift_suipian_layout);
        gift_suipian_back = findViewById(R.id.gift_suipian_back);
        // The debris back button clears the scheme and returns through onDebrisBack, like an
        // outside tap made while debris mode is active.
        gift_suipian_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftStateManager.getInstance().setDebrisScheme("");
                hidePanel();
                if (onGiftPanelCallback != null) {
                    onGiftPanelCallback.onDebrisBack();
                }
            }
        });

    }

    /**
     * Shakes the seat strip to point at it when no recipient is chosen. The strip moves 20 px left
     * over 75 ms, and a repeat count of 2 with repeat mode 2 (REVERSE) plays left, back and left
     * again.
     */
    private void seatViewAnimation() {
        if (null != giftSeatView) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, -20, 0, 0);
            OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
            translateAnimation.setInterpolator(overshootInterpolator);
            translateAnimation.setDuration(75);
            translateAnimation.setRepeatCount(2);
            translateAnimation.setRepeatMode(2);
            giftSeatView.startAnimation(translateAnimation);
        }
    }

    /**
     * Empty or null keys are ignored. Otherwise the debris scheme is cleared and the seats are
     * reset before the action is passed on with accept status 0.
     */
    private void dispatchGiftAction(String key) {
        if (key == null) return;
        if (StringUtils.isEmptyOrNullStr(key)) return;
        GiftStateManager.getInstance().setDebrisScheme("");// 去掉切换数据
        hidePanel();
        if (onGiftPanelCallback != null) {
            onGiftPanelCallback.onActionScheme(key, 0);
        }
    }

    private void onPopupCloseClicked(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Checks and deducts gold locally for a price-type-1 send, before the send request is made.
     * The cost is unit price × quantity × recipients; for example, 20 × 10 × 3 = 600 against a
     * balance of 1000 leaves 400, which is stored and shown. A shortfall leaves the balance
     * unchanged and returns false. A missing balance or gift also returns false.
     */
    private boolean balanceCalculation(GiftEntity entity, int mGiftNum, int mUserNum) {
        if (balanceEntity == null || entity == null) {
            return false;
        }
        // Interaction gifts (action 34) skip both the check and the deduction.
        if (isInteractionGift()) return true;
        long result = entity.getGou_liang() * mGiftNum * mUserNum;
        long finalResult = balanceEntity.getGou_liang_num() - result;
        if (finalResult < 0) {
            return false;
        } else {
            balanceEntity.setGou_liang_num(finalResult);
            tvMoney.setText(formatGiftTurntableValueNumber(finalResult));
            return true;
        }
    }

    /**
     * A null result is ignored, so the previous configuration stays in use. The value label is
     * cleared rather than filled.
     */
    private void setGiftLuckyWishBuyConf(GiftLuckyWishBuyConf luckyWishBuyConf) {

        if (luckyWishBuyConf != null) {
            this.giftLuckyWishBuyConf = luckyWishBuyConf;
            if (giftLuckyWishBuyConf != null && tvXZValue != null) {
                tvXZValue.setText("");
            }
        }
    }

    /**
     * Same arithmetic as balanceCalculation, but against the piece count, and without updating any
     * label. For example, 5 pieces × 2 × 1 = 10 against 12 leaves 2.
     */
    private boolean debrisCalculation(GiftEntity entity, int mGiftNum, int mUserNum) {
        if (balanceEntity == null || entity == null) {
            return false;
        }
        long result = entity.getGou_liang() * mGiftNum * mUserNum;
        long finalResult = balanceEntity.getPiece_num() - result;
        if (finalResult < 0) {
            return false;
        } else {
            balanceEntity.setPiece_num(finalResult);
            return true;
        }
    }

    /**
     * Pays for a price-type-4 gift with lucky value. If current luck covers luck_num × quantity ×
     * recipients, it is deducted. Otherwise, when auto-exchange is allowed and the ratio is
     * positive, the shortfall is bought with gold. Without a configuration, or when exchange is
     * not possible, it toasts and returns false.
     */
    private boolean debrisXinzhuanCalculation(GiftEntity entity, int mGiftNum, int mUserNum) {
        if (giftLuckyWishBuyConf == null) {
            ToastUtil.s("幸运值不足");
            return false;
        }
        long result = entity.getLuck_num() * mGiftNum * mUserNum;
        long finalResult = giftLuckyWishBuyConf.getCurrent_luck_num() - result;
        if (finalResult >= 0) {
            giftLuckyWishBuyConf.setCurrent_luck_num(finalResult);
            if (tvXZValue != null){
                tvXZValue.setText("");
            }
            return true;
        } else {
            // 不足的值
            if (giftLuckyWishBuyConf.isCan_auto_exchange() && giftLuckyWishBuyConf.getExchange_ratio() > 0) {
                // Shortfall example: a cost of 30 against 12 in stock gives 18 to buy.
                long xinyunzhi = result - giftLuckyWishBuyConf.getCurrent_luck_num();
                long exchangeNum = giftLuckyWishBuyConf.getExchange_luck_num();
                long luckyConsumeGoldNum;
                // With an exchange step, whole steps are bought and the surplus is kept. For
                // example, a step of 5 and a shortfall of 18 gives ceil(3.6) = 4 steps = 20 luck;
                // 2 remain and 20 / ratio gold is charged (10 gold at ratio 2). Without a step,
                // exactly the shortfall is charged and luck drops to 0.
                if (exchangeNum > 0) {
                    // 默认值 消耗几个个
                    int mul = (int) Math.ceil((double) xinyunzhi / exchangeNum);
                    if (mul == 0) {
                        mul = 1;
                    }
                    // 兑换出来的幸运值
                    long exchangeResutl = mul * exchangeNum;
                    // 剩余幸运值
                    long finalLuckyNum = exchangeResutl - xinyunzhi;
                    if (finalLuckyNum <= 0) finalLuckyNum = 0;
                    giftLuckyWishBuyConf.setCurrent_luck_num(finalLuckyNum);
                    // 消耗的金币 = exchangeResutl / 多少个幸运值
                    luckyConsumeGoldNum = exchangeResutl / giftLuckyWishBuyConf.getExchange_ratio();
                } else {
                    // 消耗的金币 = 不足的幸运值 / 多少个幸运值
                    luckyConsumeGoldNum = xinyunzhi / giftLuckyWishBuyConf.getExchange_ratio();
                    // 剩余幸运值为0
                    giftLuckyWishBuyConf.setCurrent_luck_num(0);
                }
                // The gold charge goes through only if the balance covers it; otherwise the
                // insufficient-balance tip appears and the send is refused.
                if (balanceEntity != null && balanceEntity.getGou_liang_num() >= luckyConsumeGoldNum) {
                    long newGoulian = balanceEntity.getGou_liang_num() - luckyConsumeGoldNum;
                    if (newGoulian >= 0) {
                        balanceEntity.setGou_liang_num(newGoulian);
                        tvMoney.setText(formatGiftTurntableValueNumber(newGoulian));
                    }
                    if (tvXZValue != null){
                        tvXZValue.setText("");
                    }
                    return true;
                }
                BalanceTipHelper.showInsufficientBalance(getContext(), balanceEntity == null ? 0 : balanceEntity.getGou_liang_num());
                return false;
            }
            ToastUtil.s("幸运值不足");
            return false;
        }
    }

    /**
     * Builds the quantity menu from a copy of the gift's batches, so the gift's own list is not
     * modified. The all-in entry is prepended only on the packet board (scope 99) when an all-in
     * source is set. The custom entry then goes to index 0, giving the order custom, all-in, fixed
     * batches.
     */
    private void showGiftNumberPopupWindow(@NonNull View anchor, @NonNull GiftEntity giftEntity, @Nullable GiftBoardList.GiftBoard mGiftBoard) {
        if (numberPopupWindow == null) {
            numberPopupWindow = new GiftNumberPopupWindow(getContext());
            numberPopupWindow.setOnNumberSelectedListener(this);
        }
        GiftEntity finalEntity = giftEntity;
        ChatRoomAllin chatRoomAllin = mChatRoomAllin;
        GiftBoardList.GiftBoard giftBoard = mGiftBoard;
        List<BatchGift> list = finalEntity.getNumbers();
        if (list == null || list.size() == 0) return;
        // A gift without batches returns before copying, so no menu appears; the popup object
        // itself is still created on first use.
        List<BatchGift> giftList = new ArrayList<>(list);
        if (giftBoard != null) {
            if (giftBoard.getScope() == 99) {
                if (chatRoomAllin != null) {
                    giftList.add(0, chatRoomAllin.buildBatch());
                }
            }
        }
        giftList.add(0, BatchGift.buildCustomBatch());

        if (numberPopupWindow != null) {
            numberPopupWindow.setGifts(giftList, mBatchGift);
            numberPopupWindow.showAtAnchor(anchor);
        }
    }

    /**
     * Clears the selection and hides the detail window. The send row is left as it is; the next
     * selection or tab switch resets it.
     */
    @Override
    public void onGiftUnSelected() {
        currentGiftEntity = null;
        currentScheme = null;
        if (giftDetailWindowContainer != null) {
            giftDetailWindowContainer.setVisibility(GONE);
            giftDetailWindowContainer.hiddenAllViews();
        }
    }

    /**
     * Handles a gift tap from a board fragment.
     */
    @Override
    public void onGiftSelected(GiftEntity giftEntity, String giftActionName, String sectorName,
                               String scheme, String methodName) {

        if (giftEntity == null) {
            return;
        }
        LogUtils.e(GiftView.class.getSimpleName(), "GiftView onGiftSelected hashcode : " + giftEntity.getName() + "---giftid---" + giftEntity.getGid() + "---type---" + giftEntity.getPrice_type());
        // Tapping the already selected gift again is a no-op, so the chosen quantity survives.
        if (currentGiftEntity != null && giftEntity.getGid() == currentGiftEntity.getGid()) {
            return;
        }
        // A new gift drops the previous quantity. updateSendGiftLayout then picks this gift's
        // default batch.
        mBatchGift = null;
        currentGiftEntity = giftEntity;
        GiftStateManager.getInstance().setSelectedGift(currentGiftEntity);
        GiftPanelStateManager.getInstance().setCurrentGift(currentGiftEntity);
        GiftRedDotManager.getInstance().markGiftRead(currentGiftEntity.getGid());

        // The order matters here. The seat strip and fans host state must be settled before
        // updateSendGiftLayout reads isNoUserGift and isHavaFansHost.
        updateSeatViewLayout(currentGiftEntity);
        //处理粉丝团逻辑
        fansHandler(giftEntity);

        currentScheme = scheme;
        updateSendGiftLayout(giftEntity);
        if (giftDetailWindowContainer != null) {
            giftDetailWindowContainer.updateDetailLayout(giftEntity, giftEntity.getGid(), giftActionName, sectorName, scheme, methodName);
        }
        updateStreamerGiftDetailLayout(giftEntity.getGid());
    }

    /**
     * For a fans-team gift (action 19), the seat strip is narrowed to the first seat whose
     * description is "主持", and isHavaFansHost records whether one was found. The full seat list is
     * saved to GiftSeatStateManager first, because updateSeatView replaces userEntities with the
     * narrowed list. Selecting a non-fans gift afterwards restores the saved list once.
     */
    public void fansHandler(GiftEntity giftEntity) {
        if (giftEntity != null && userEntities != null && userEntities.size() > 0){
            List<Integer> actionList = giftEntity.getActionList();
            if (actionList != null && actionList.contains(19)){
                List<ChatRoomUserEntity> hostUserList = new ArrayList<>();
                GiftSeatStateManager.getInstance().saveSeatUsers(userEntities);
                for (ChatRoomUserEntity user : userEntities) {
                    String seatDesc = user.getSeatDesc();
                    if (seatDesc != null && !TextUtils.isEmpty(seatDesc)){
                        if (!TextUtils.isEmpty(seatDesc) && seatDesc.equals("主持")){
                            hostUserList.add(user);
                            // Only the first matching host seat is kept.
                            break;
                        }
                    }
                }

                isFansGift = true;
                if (hostUserList.size() > 0){
                    isHavaFansHost = true;
                }else {
                    isHavaFansHost = false;
                }
                updateSeatView(hostUserList);
            }else {
                //判断之前如果是粉丝礼物，恢复操作
                if (isFansGift){
                    // Restoring through updateSeatView also writes the saved list back into
                    // userEntities.
                    isFansGift = false;
                    updateSeatView(userEntities = GiftSeatStateManager.getInstance().getSeatUsers());
                }else {
                    isFansGift = false;
                }
            }
        }else {
            //判断之前如果是粉丝礼物，恢复操作
            if (isFansGift){
                isFansGift = false;
                updateSeatView(userEntities = GiftSeatStateManager.getInstance().getSeatUsers());
            }
        }
    }

    /**
     * Activity-board taps mark the gift read and pass the jump scheme on only when it is
     * non-empty.
     */
    @Override
    public void onActivityClicked(@NonNull GiftEntity giftEntity, @NonNull String jumpScheme, int acceptStatus) {
        if (giftEntity != null) {
            GiftRedDotManager.getInstance().markGiftRead(giftEntity.getGid());
        }
        if (onGiftPanelCallback != null && !StringUtils.isEmptyOrNullStr(jumpScheme)) {
            onGiftPanelCallback.onActionScheme(jumpScheme, acceptStatus);
        }
    }

    /**
     * Shoot gifts open their own dialog on the owner's child fragment manager with the selected
     * users and balance, then dismiss the panel. Without a selection, a toast is shown that
     * depends on the room template.
     */
    @Override
    public void onShootGiftClicked(@NonNull GiftEntity giftEntity) {
        if (giftEntity != null) {
            GiftRedDotManager.getInstance().markGiftRead(giftEntity.getGid());
        }
        // Without an owner fragment the dialog is skipped, but the panel is still dismissed.
        List<ChatRoomUserEntity> list = giftSeatView.getAllSelectedUsers();
        if (list != null && !list.isEmpty()) {
            ShootGiftView shootGiftView = ShootGiftView.newInstance(giftEntity, balanceEntity, list, isAllSeatSelected);
            Fragment fragment = getOwnerFragment();
            if (fragment != null) {
                shootGiftView.show(fragment.getChildFragmentManager(), shootGiftView.getFragmentTag());
            }
            hidePanel();
            if (onGiftPanelCallback != null) {
                onGiftPanelCallback.onPanelDismiss();
            }
        } else {
            if (roomTemplate == 20 && !isCompareLink) {
                ToastUtil.s("暂无可打赏用户");
            } else {
                ToastUtil.s("请选择赠送对象");
            }
        }
    }

    /**
     * Applies a choice from the quantity menu. The combo batch in shared state follows the choice
     * only for combo gifts.
     */
    @Override
    public void onNumberSelected(BatchGift batchGift) {
        // For non-combo gifts the shared combo batch is cleared.
        if (isNewComboGift()) {
            GiftPanelStateManager.getInstance().setComboBatch(batchGift);
        } else {
            GiftPanelStateManager.getInstance().setComboBatch(null);
        }
        // The custom entry opens an input dialog. The typed number is written into the chosen
        // batch, which then becomes mBatchGift only after input, so cancelling keeps the old
        // quantity.
        if (batchGift.isCustomBatch()) {
            GiftNumberInputWindow input = new GiftNumberInputWindow();
            input.setOnNumberInputListener(new GiftNumberInputWindow.OnNumberInputListener() {
                @Override
                public void onNumberInput(int giftNumber) {
                    input.dismiss();
                    batchGift.setGiftNum(giftNumber);
                    if (tvGiftNum != null) {
                        mBatchGift = batchGift;
                        tvGiftNum.setText(giftNumber + "个");
                    }
                }
            });
            Fragment fragment = getOwnerFragment();
            if (fragment != null && fragment.getChildFragmentManager() != null) {
                input.show(fragment.getChildFragmentManager(), input.getFragmentTag());
            }
        } else if (batchGift.isAllinBatch()) {
            if (tvGiftNum != null) {
                mBatchGift = batchGift;
                tvGiftNum.setText(R.string.gift_view_number_selector_all_in);
            }
        } else {
            // A fixed batch is taken only while the current gift may be sent.
            if (tvGiftNum != null && preSendBtnEnable()) {
                mBatchGift = batchGift;
                tvGiftNum.setText(batchGift.getGiftNum() + "个");
            }
        }
    }

    /**
     * Opens a link from the streamer float. Schemes that openScheme does not handle fall back to
     * handleScheme. The panel is dismissed even when no navigator is available.
     */
    private void openSchemeUrl(@NonNull String scheme) {
        if (StringUtils.isEmptyOrNullStr(scheme)) return;
        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
        if (navigator != null){
            // openScheme returns whether it handled the scheme; false falls through to
            // handleScheme.
            if (!navigator.openScheme(AppManager.getAppManager().topActivity(), scheme, null, null)){
                navigator.handleScheme(scheme);
            }
        }
        hidePanel();
        if (onGiftPanelCallback != null) {
            onGiftPanelCallback.onPanelDismiss();
        }
    }

    /**
     * Called by the progress bar when its countdown ends; re-evaluates the send row for the
     * current gift.
     */
    @Override
    public void onCountdownEnd() {
        updateSendGiftLayout(currentGiftEntity);
    }

    /**
     * 刷新背包数据
     */
    public boolean refreshKnapsackPacket() {
        // Refreshes the packet board without clearing its data.
        return refreshKnapsackPacket(false);
    }

    /**
     * Called when the combo countdown stops.
     */
    @Override
    public void onFinished(boolean isCompletePercent) {
        String s = "onFinished interrupt is " + isCompletePercent;
        // A countdown that reports completion and was not interrupted leaves the row as it is. An
        // interrupted or partial countdown resets the send row, hides the combo widgets and leaves
        // combo mode.
        if (isCompletePercent && !interrupted) {
            return;
        }
        if (currentGiftEntity == null) {
            updateSendGiftLayout(null);
        } else {
            sendGiftNumAndCormStatus(true);
        }
        if (combo_num_view != null) {
            combo_num_view.setVisibility(GONE);
            combo_num_view.destroy();
        }
        tvGiftNum.setVisibility(VISIBLE);
        btnSendGit.setVisibility(VISIBLE);
        consistentSendGiftProgress.setVisibility(INVISIBLE);
        btnConsistentSendGift.setVisibility(GONE);
        isConsistentSendGift = false;
        interrupted = false;
    }

    @Override
    public void onTip(float percentagesCompleted, long surplusMillis, long surplusSecond) {

    }

    /**
     * A new countdown clears any earlier interrupt flag.
     */
    @Override
    public void onStarted() {
        interrupted = false;
    }

    /**
     * External combo updates are shown only while combo mode is active; comboViewHandler checks
     * that.
     */
    public void onGiftComboUpdate(ChatRoomReceiveGiftBean comboNumber, int position) {
        LogUtils.e("onGiftComboUpdate combo is " + position);
        comboViewHandler(comboNumber);
    }

    /**
     * 礼物赠送
     */
    public void sendGift() {
        // The checks run in a fixed order and each failure returns early: listener present, gift
        // selected, red packet (gid -1), recipients unless the gift needs none, network, VIP
        // level, noble level, fans level, and the dear-gift single-quantity limit. Packet-board
        // gifts then go to sendPacketGift and every other gift to sendNormalGift.
        GiftSendPrecheck.run();
        if (onGiftSendListener == null) return;
        if (currentGiftEntity == null) {
            com.evmebex.android.lib.utils.ToastUtil.showToast(getResources().getString(R.string.a_1000105));
            return;
        }
        // A red packet bypasses every recipient and balance check.
        if (isRedPacket()) {
            onGiftSendListener.onRedPacketSend();
            return;
        }
        // Without selected seats the user gets a template-specific toast and the seat strip shakes
        // to point at it.
        long[] allSelectedUser = giftSeatView.getAllSelectedUser();
        if ((allSelectedUser == null || allSelectedUser.length == 0) && !isNoUserGift()) {
            if (roomTemplate == 20 && !isCompareLink) {
                com.evmebex.android.lib.utils.ToastUtil.s("暂无可打赏用户");
            } else {
                com.evmebex.android.lib.utils.ToastUtil.s("请先选择主播头像");
            }
            seatViewAnimation();
            return;
        }
        if (!DeviceUtils.isNetWorkConnected(getContext())) {
            com.evmebex.android.lib.utils.ToastUtil.s(getResources().getString(R.string.a_0210));
            return;
        }
        // The VIP check compares the user's VIP level with the gift's required lvId; a gift
        // without a privilege config passes.
        if (isVipGift()) {
            ConfigPrivilege configPrivilege = currentGiftEntity.getConfigPrivilege();
            if (configPrivilege != null) {
                int vip_level_type = configPrivilege.getLvId();
                long vipLevel = UserSession.getVipLevel();
                if (vipLevel < vip_level_type) {
                    com.evmebex.android.lib.utils.ToastUtil.s(ResUtil.getString(com.evmebex.chatroomres.R.string.chat_room_gift_vip_error, vip_level_type));
                    return;
                }
            }
        }
        // checkNobility returns true when it blocked the send and showed the upgrade dialog.
        if (isNobilityGift()) {
            if (checkNobility(currentGiftEntity.getConfigPrivilege())) return;
        }
        //判断是不是粉丝团产品，是否有权限购买
        if (isFansTeamGift()) {
            if (!checkFansLevel(currentGiftEntity.getConfigFans())){
                return;
            }
        }
        // Dear gifts (action 31) may be sent only one at a time; all-in counts as 1 through
        // getSendGiftNumber.
        if (isDearGift() && getSendGiftNumber() > 1) {
            com.evmebex.android.lib.utils.ToastUtil.s("送礼数量仅支持选择1个，请重新选择~");
            return;
        }
        // The board on the current page decides the path, not the gift itself.
        if (isPacketGift()) {
            sendPacketGift();
        } else {
            sendNormalGift();
        }
    }

    /**
     * 贵族
     *
     * @return true if the noble level is not enough and the upgrade tip is shown
     */
    private boolean checkNobility(ConfigPrivilege configPrivilege) {
        // Blocks when the user's noble level is below the required one, for example level 2
        // against a required 4. The dialog text differs for users with no noble level (0), and the
        // panel's seats are reset. A null config never blocks.
        if(configPrivilege != null) {
            int mLevel =configPrivilege.getLvId();
            long noble =UserSession.getNobleLevel();
            if(noble<mLevel) {
                UpgradeTipDialog upgradeTipDialog = new UpgradeTipDialog(getContext());
                if (noble == 0) {
                    upgradeTipDialog.setContent(ResUtil.getString(com.evmebex.chatroomres.R.string.s_0109));
                } else {
                    upgradeTipDialog.setContent(ResUtil.getString(com.evmebex.chatroomres.R.string.s_0110));
                }
                upgradeTipDialog.setLevel(mLevel);
                upgradeTipDialog.setIconResource(com.evmebex.chatroomres.R.drawable.gift_send_nobility);
                upgradeTipDialog.setOnJoinClickListener(v -> onNobleJoinClicked(mLevel, v));
                upgradeTipDialog.show();
                hidePanel();
                return true;
            }
        }
        return false;
    }

    /**
     * 打开贵族开通
     */
    private void onNobleJoinClicked(int level, View view) {
        // Opens the noble join scene for this room, passing the required level.
        String roomIdStr = ValueOf.toString(roomId);
        String sumStr = ValueOf.toString(level);
        AppManager2.getInstance().getSceneNavigator()
                .enterScene(SpeakerManager.buildSceneParams("", roomIdStr, sumStr, "1"), "SCENE_NOBLE_JOIN");
    }

    /**
     * Dear gift predicate (action 31).
     */
    private boolean isDearGift() {
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(31)) {
            return true;
        }
        return false;
    }

    /**
     * Sending quantity per recipient: the batch count, or 1 when no batch is chosen or the batch
     * is all-in.
     */
    private int getSendGiftNumber() {
        BatchGift batchGift = mBatchGift;
        if (batchGift != null && !batchGift.isAllinBatch()) {
            return batchGift.getGiftNum();
        }
        return 1;
    }

    /**
     * Publishes the batch for combo gifts and broadcasts refreshData. For other gifts it only
     * clears the shared batch.
     */
    private void newComboGiftHandler(BatchGift batchGift) {
        if (isNewComboGift()) {
            GiftPanelStateManager.getInstance().setComboBatch(batchGift);
            BroadcastCenter.getInstance().action("refreshData").broadcast();
        } else {
            GiftPanelStateManager.getInstance().setComboBatch(null);
        }
    }

    /**
     * 发送普通礼物
     */
    private void sendNormalGift() {
        // Sends a gift paid in gold, pieces or luck. The recipient count multiplies the local
        // cost; a no-recipient gift counts as one recipient with an empty id array. After a
        // successful send, a repeat of the same gift within 5 s switches on combo mode.
        long[] mSeatIds = giftSeatView.getAllSelectedUser();
        int mUserNum = 0;
        if (mSeatIds != null) {
            mUserNum = mSeatIds.length;
        }
        // No-recipient gifts send an empty id array and are charged for one recipient.
        if (isNoUserGift()) {
            mSeatIds = new long[]{};
            mUserNum = 1;
        }
        // Price type 1 is gold. Free gifts also pass through here and are charged their gou_liang
        // price like any other.
        if (currentGiftEntity.getPrice_type() == 1) {
            if (!balanceCalculation(currentGiftEntity, getSendGiftNumber(), mUserNum)) {
                BalanceTipHelper.showInsufficientBalance(getContext(), balanceEntity == null ? 0 : balanceEntity.getGou_liang_num());
                return;
            }

            // Free gift rules: one recipient only, the user must be eligible, the cooldown must be
            // under a second, and all-seat is not allowed. A successful send uses the allowance,
            // restarts the cooldown and disables the row until onCountdownEnd.
            if (isFreeGift()) {
                if (mSeatIds != null) {
                    if (mUserNum > 1) {
                        com.evmebex.android.lib.utils.ToastUtil.s(ResUtil.getString(R.string.gift_view_gift_free_unsupport_send_multi_people));
                        return;
                    }
                }

                if (! UserState.getInstance().canSendFreeGift()) {
                    com.evmebex.android.lib.utils.ToastUtil.s(ResUtil.getString(R.string.chat_room_gift_free_error,UserState.getInstance().getFreeGiftLevel()));
                    return;
                }
                long timeRemaining = FreeGiftCountDown.getInstance().getRemainingMillis();
                // Under one second of cooldown left counts as finished, absorbing timer rounding;
                // updateSendGiftLayout, however, still disables the row for any remaining time
                // above 0.
                if (timeRemaining >= 1000) {
                    com.evmebex.android.lib.utils.ToastUtil.s(ResUtil.getString(R.string.a_8018, DateUtil.formatHHmmssSimple(timeRemaining)));
                    return;
                }

                if (isAllSeatSelected) {
                    com.evmebex.android.lib.utils.ToastUtil.s(ResUtil.getString(R.string.chat_room_gift_free_send_all));
                    return;
                }

                // The allowance is consumed and the countdown started before the listener is asked
                // to send.
                UserState.getInstance().useFreeGift();
                FreeGiftCountDown.getInstance().setFinished(false);
                FreeGiftCountDown.getInstance().start();
                refreshFreeGiftCountDowning();
                updateSendGiftLayout(currentGiftEntity);
            }

            if (onGiftSendListener != null) {
                if (currentGiftEntity != null && currentGiftEntity.getGou_liang() > 0) {
                    AppPrefs.putLong("sendgiftlog", System.currentTimeMillis());
                }
                onGiftSendListener.onSendGift(mSeatIds, currentGiftEntity.getGid(), currentGiftEntity.getM_id()
                        , getSendGiftNumber(), isAllSeatSelected, behavior,currentGiftEntity.getSubscript(),currentGiftEntity.getGiftType());
            }
        } else if (currentGiftEntity.getPrice_type() == 2) {
            // Price type 2 is paid from the piece balance.
            if (!debrisCalculation(currentGiftEntity, getSendGiftNumber(), mUserNum)) {
                com.evmebex.android.lib.utils.ToastUtil.s(R.string.chat_room_debris_gift_lack_of_money);
                return;
            }
            if (onGiftSendListener != null) {
                if (currentGiftEntity != null && currentGiftEntity.getGou_liang() > 0) {
                    AppPrefs.putLong("sendgiftlog", System.currentTimeMillis());
                }
                onGiftSendListener.onSendGift(mSeatIds, currentGiftEntity.getGid(), currentGiftEntity.getM_id()
                        , getSendGiftNumber(), isAllSeatSelected, behavior,currentGiftEntity.getSubscript(),currentGiftEntity.getGiftType());
            }
        } else if (currentGiftEntity.getPrice_type() == 4) {
            // Price type 4 is paid with lucky value, which may be topped up with gold;
            // debrisXinzhuanCalculation shows its own messages on failure.
            if (!debrisXinzhuanCalculation(currentGiftEntity, getSendGiftNumber(), mUserNum)) {
                return;
            }
            if (onGiftSendListener != null) {
                if (currentGiftEntity != null && currentGiftEntity.getLuck_num() > 0) {
                    AppPrefs.putLong("sendgiftlog", System.currentTimeMillis());
                }
                onGiftSendListener.onSendGift(mSeatIds, currentGiftEntity.getGid(), currentGiftEntity.getM_id()
                        , getSendGiftNumber(), isAllSeatSelected, behavior,currentGiftEntity.getSubscript(),currentGiftEntity.getGiftType());
            }
        } else {
            return;
        }

        // Free gifts are excluded from combo tracking, so each free send stays a single send.
        if (!isFreeGift()) {
            if (currentSendingGiftId != 0 && currentSendingGiftId == currentGiftEntity.getGid() && System.currentTimeMillis() - time <= 5000) {
                isConsistentSendGift = true;
            }
            time = System.currentTimeMillis();
            currentSendingGiftId = currentGiftEntity.getGid();
        }
    }

    /**
     * 发送背包礼物
     */
    private void sendPacketGift() {
        // Sends from the backpack packet. The local remaining count is reduced before sending, and
        // the board refreshes when the packet is used up. All-in splits the whole remaining count
        // evenly across recipients; otherwise quantity × recipients must fit in the remainder.
        long[] seatIds = giftSeatView.getAllSelectedUser();
        int seatNum = 0;
        if (seatIds != null) {
            seatNum = seatIds.length;
        }
        if (isNoUserGift()) {
            seatIds = new long[]{};
            seatNum = 1;
        }
        boolean needSendOver = false;
        GiftEntity entity = currentGiftEntity;
        BatchGift multi = mBatchGift;
        GiftSendListener sendListener = onGiftSendListener;
        if (sendListener != null) {
            // All-in example: 10 left and 3 recipients gives 3 each, so 9 are sent and 1 stays.
            // Fewer items than recipients gives 0 each and the insufficient toast.
            if (multi != null && multi.isAllinBatch()) {
                //点击全部批量
                int packetNum = entity.getPg_use_num();//剩余个数
                int singleNum = packetNum / Math.max(seatNum, 1);
                if (singleNum <= 0) {
                    ToastUtil.s(ResUtil.getString(R.string.gift_view_gift_number_insufficient));
                    return;
                }
                try {
                    // Parsing the packet link id can throw; the catch around this block logs it
                    // and skips the send, with the count already reduced.
                    entity.setPg_use_num(packetNum - Math.max(seatNum, 1) * singleNum);
                    HitGiftHelper.getInstance().setGiftEntity(entity);
                    long pgId = Long.parseLong(entity.getPg_user_link_id());
                    final int finalSingle = singleNum;
                    if (currentGiftEntity != null && currentGiftEntity.getGou_liang() > 0) {
                        AppPrefs.putLong("sendgiftlog", System.currentTimeMillis());
                    }
                    // Music gifts are sent from the preparation callback, after GiftMusicManager
                    // finishes. needSendOver is not set on this path.
                    if (isMusicGift()) {
                        long[] finalSeatIds = seatIds;
                        GiftMusicManager.getInstance().prepareMusicGift(roomId, entity.getGid(), new Callback<Boolean>() {
                            @Override
                            public void call(Boolean params) {
                                sendListener.onSendPacketGift(finalSeatIds, pgId, entity.getGid(), entity.getM_id(), finalSingle, isAllSeatSelected, true, behavior, entity.getSubscript());
                            }
                        });
                    } else {
                        sendListener.onSendPacketGift(seatIds, pgId, entity.getGid(), entity.getM_id(), singleNum, isAllSeatSelected, true, behavior, currentGiftEntity.getSubscript());
                        // The packet counts as used up when the split leaves no remainder; for
                        // example, 9 items and 3 recipients send everything.
                        if (packetNum % Math.max(seatNum, 1) == 0) {
                            needSendOver = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A quantity of 0 skips sending entirely, though combo tracking below still runs.
                int singleNum = getSendGiftNumber();
                int packetNum = entity.getPg_use_num();//剩余个数
                if (singleNum != 0) {
                    // Fixed-quantity example: 5 each to 2 recipients needs 10. With 8 left it is
                    // refused; with exactly 10 left it is sent and the packet counts as used up.
                    int singleTrueNum = singleNum * seatNum;

                    if (packetNum < singleTrueNum) {
                        ToastUtil.s(ResUtil.getString(R.string.gift_view_gift_number_insufficient));
                        return;
                    }

                    entity.setPg_use_num(packetNum - singleTrueNum);
                    long pgId = Long.parseLong(entity.getPg_user_link_id());
                    final int finalSingle = singleNum;
                    if (currentGiftEntity != null && currentGiftEntity.getGou_liang() > 0) {
                        AppPrefs.putLong("sendgiftlog", System.currentTimeMillis());
                    }
                    HitGiftHelper.getInstance().setGiftEntity(entity);
                    if (isMusicGift()) {
                        long[] finalSeatIds = seatIds;
                        GiftMusicManager.getInstance().prepareMusicGift(roomId, entity.getGid(), new Callback<Boolean>() {
                            @Override
                            public void call(Boolean params) {
                                sendListener.onSendPacketGift(finalSeatIds, pgId, entity.getGid(), entity.getM_id(), finalSingle, isAllSeatSelected, false, behavior, entity.getSubscript());
                            }
                        });
                    } else {
                        sendListener.onSendPacketGift(seatIds, pgId, entity.getGid(), entity.getM_id(), singleNum, isAllSeatSelected, false, behavior, currentGiftEntity.getSubscript());
                        // The exact match marks the packet as empty so the board is reloaded with
                        // cleared data.
                        if (packetNum == singleTrueNum) {
                            needSendOver = true;
                        }
                    }
                }
            }
        }

        // Unlike the normal path, packet sends always take part in combo detection.
        if (currentSendingGiftId != 0 && currentSendingGiftId == currentGiftEntity.getGid() && System.currentTimeMillis() - time <= 5000) {
            isConsistentSendGift = true;
        }
        time = System.currentTimeMillis();
        currentSendingGiftId = currentGiftEntity.getGid();
        // Runs after the combo bookkeeping, so a used-up packet still updates isConsistentSendGift
        // first.
        if (needSendOver) {
            refreshCurrentGiftAnchor();
        }
    }

    /**
     * Reset the selected gift after the packet has been used up
     */
    private void refreshCurrentGiftAnchor() {
        // The emptied gift is deselected. The send row is reset only when no combo is running, so
        // an active combo display is not cut off, and the packet board reloads with cleared data.
        currentSendingGiftId = 0;
        currentGiftEntity = null;
        if (!isConsistentSendGift) {
            updateSendGiftLayout(null);
        }
        refreshKnapsackPacket(true);
    }

    /**
     * 判断是否为互动礼物
     */
    private boolean isInteractionGift() {
        // Interaction gift predicate (action 34); such gifts skip the local gold check in
        // balanceCalculation.
        if (currentGiftEntity != null && currentGiftEntity.getActionList() != null && currentGiftEntity.getActionList().contains(34)) {
            return true;
        }
        return false;
    }

    /**
     * 刷新连送
     */
    public void sendGiftStart(boolean isClickSend) {
        // Called from outside after a send starts.
        refreshHitGiftHandle(isClickSend);
    }

    /**
     * 刷新连送的布局
     */
    private void refreshHitGiftHandle(boolean isClickSend) {
        // Only while combo mode is on: the hit count for the current seats and gift comes from
        // HitGiftHelper and is shown through comboViewHandler. Errors are swallowed so a failed
        // lookup leaves the row unchanged.
        if (isConsistentSendGift) {
            try {
                long[] mSeatIds = giftSeatView.getAllSelectedUser();
                long hitCount = HitGiftHelper.getInstance().getHitCount(mSeatIds, currentSendingGiftId);
                ChatRoomReceiveGiftBean comboNumber = new ChatRoomReceiveGiftBean();
                comboNumber.setGift_id(currentSendingGiftId);
                comboNumber.setGift_num(hitCount + "");
                comboNumber.setCombo((int) hitCount);
                comboViewHandler(comboNumber);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 动画的使用与消失
     */
    private void comboViewHandler(ChatRoomReceiveGiftBean comboNumber) {
        //空判断
        if (btnConsistentSendGift == null || btnSendGit == null || tvGiftNum == null || tvGiftNumBg == null || consistentSendGiftProgress == null) {
            return;
        }
        // Combo mode swaps the send row for the combo button. It restarts a 5-second countdown,
        // interrupting any earlier one so each hit resets the window, and feeds the hit to the
        // combo number animation.
        if (!isConsistentSendGift) {
            return;
        }
        tvGiftNum.setVisibility(GONE);
        btnSendGit.setVisibility(GONE);
        tvGiftNumBg.setVisibility(GONE);
        btnConsistentSendGift.setVisibility(VISIBLE);
        if (gift_send_line != null) {
            gift_send_line.setBackgroundColor(Color.TRANSPARENT);
        }
        // Interrupting first means the old countdown's onFinished arrives with interrupted set,
        // before the new countdown's onStarted clears it again.
        consistentSendGiftProgress.interruptTimeDown();
        consistentSendGiftProgress.setVisibility(VISIBLE);
        consistentSendGiftProgress.startTimerDown(TimeUnit.SECONDS, 0, 5, 0);
        if (combo_num_view != null) {
            combo_num_view.setVisibility(VISIBLE);
            combo_num_view.onHiddenChanged(false);
            boolean isOk = combo_num_view.addSmallGiftBean(comboNumber);
            combo_num_view.showSmallGift(isOk);
        }
    }

    /**
     * 刷新背包礼物
     */
    public boolean refreshKnapsackPacket(boolean isClearData) {
        // Reloads the packet board only when it is the page on screen; returns whether a packet
        // fragment was found. The success toast for re-battle gifts (action 33) is shown here.
        if (!currentPacketShowing()) return false;
        Fragment fragment = takeFragmentByGiftSource(99);
        if (fragment instanceof GiftPacketFragment) {
            GiftPacketFragment fragment1 = (GiftPacketFragment) fragment;
            if (isReZhanGift()) {
                ToastUtil.s("送礼成功！");
            }
            fragment1.refreshPackets(isClearData);
            return true;
        }
        return false;
    }

    /**
     * 交互礼物送礼成功后 刷新数据
     */
    public boolean refreshSendGiftSucess() {
        // After an interactive send on a scope 17 or 18 page, it asks for a fresh balance and
        // reloads that page's gifts. Since takeFragmentByGiftSource only matches the current page,
        // the 18 lookup is the fallback when the page is 18.
        GiftBoardList.GiftBoard mGiftBoard = takeCurrentlyVisibleGiftSource();
        if (mGiftBoard == null) return false;
        if (mGiftBoard.getScope() == 17 || mGiftBoard.getScope() == 18) {
            BroadcastCenter.getInstance().action("reqUserBalance").broadcast();

            Fragment fragment = takeFragmentByGiftSource(17);
            if (fragment == null) {
                fragment = takeFragmentByGiftSource(18);
            }
            if (fragment instanceof GiftInteractFragment) {
                ((GiftInteractFragment) fragment).requestGifts();
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为红包
     */
    private boolean isRedPacket() {
        // Red packets are represented by the gift id -1.
        return (currentGiftEntity != null && currentGiftEntity.getGid() == -1);
    }

    /**
     * 刷新免费礼物
     */
    private void refreshFreeGiftCountDowning() {
        // Refreshes the normal board's adapter so free-gift countdown state shows; only when the
        // current page has scope 0.
        Fragment fragment = takeFragmentByGiftSource(0);
        if (fragment instanceof GiftNormalFragment) {
            ((GiftNormalFragment) fragment).refreshAdapter();
        }
    }

    /**
     * @return Notify data-valid or not
     */
    public boolean notifyFreeGift() {
        // Returns false when the current page is not the scope 0 normal board.
        Fragment fragment = takeFragmentByGiftSource(0);
        if (fragment instanceof GiftNormalFragment) {
            ((GiftNormalFragment) fragment).refresh();
            return true;
        }
        return false;
    }

    /**
     * Set fragment-manager
     */
    public void initialize(FragmentManager fm, GiftBoardList list, long roomId, int template, String source) {
        // Any previous fragment-manager reference is dropped and replaced. Room id and source are
        // stored, the panel template is recorded in GiftPanelStateManager, and the send row is
        // bound; the list and template arguments are not used here.
        if (fragmentManagerWeakReference != null) {
            fragmentManagerWeakReference.clear();
            fragmentManagerWeakReference = null;
        }
        fragmentManagerWeakReference = new WeakReference<>(fm);
        this.roomId = roomId;
        this.source = source;
        GiftPanelStateManager.getInstance().setPanelType(template);
        initSendGiftButton();
    }

    /**
     * Make double hit interrupted
     */
    public void interruptDoubleHit() {
        // Zeroing time makes the next send fall outside the 5-second combo window, and the flag
        // makes onFinished reset the row.
        time = 0;
        interrupted = true;
        if (consistentSendGiftProgress != null) {
            consistentSendGiftProgress.interruptTimeDown();
        }
    }

    /**
     * @return Gift panel showing-state
     */
    public boolean isShowing() {
        // Based on this view's own visibility; hidePanel does not change it.
        return getVisibility() == VISIBLE;
    }

    /**
     * Clear all the fragment operations in the remove-queue
     */
    private boolean clearFragmentTransactionCache() {
        // Removes every fragment currently in fragmentList in one transaction, then flushes
        // pending transactions unless the manager is destroyed. It returns true whenever there was
        // something to remove, even if the attempt threw.
        List<Fragment> fragmentList = this.fragmentList;
        FragmentManager fragmentManager = getWeakFragmentManager();
        if (fragmentManager != null && fragmentList != null && fragmentList.size() > 0) {
            try {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    for (Fragment fragment : fragmentList) {
                        fragmentTransaction.remove(fragment);
                    }
                    // commitAllowingStateLoss lets the removal go through after the host has saved
                    // its state.
                    fragmentTransaction.commitAllowingStateLoss();
                }
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.executePendingTransactions();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Destroy self, all interior data should be released
     */
    public void destroy() {
        // Releases the panel. Seats are reset, the pager is unbound, listeners and float views are
        // cleared, and the weak references are dropped. Shared board and seat state in the
        // singletons is also cleared, so other readers see no board list after this.
        hidePanel();
        if (numberPopupWindow != null) numberPopupWindow.clearSelection();
        if (giftViewPagerAdapter != null) {
            giftViewPagerAdapter = null;
        }
        if (giftViewPager != null) {
            giftViewPager.setAdapter(null);
            giftViewPager.removeAllViews();
            giftViewPager.clearOnPageChangeListeners();
        }
        if (giftOptionsTab != null) {
            giftOptionsTab = null;
        }
        if (giftSeatView != null) {
            giftSeatView.setGiftSeatViewListener(null);
            giftSeatView.onDestroy();
        }
        if (giftFloatStreamerView != null) {
            giftFloatStreamerView.removeAllViews();
            giftFloatStreamerView.hiddenAllViews();
            giftFloatStreamerView.setVisibility(GONE);
        }
        if (giftDetailWindowContainer != null) {
            giftDetailWindowContainer.hiddenAllViews();
            giftDetailWindowContainer.destroyView();
        }

        if (ownerWeakReference != null) {
            ownerWeakReference.clear();
            ownerWeakReference = null;
        }
        if (fragmentManagerWeakReference != null) {
            clearFragmentTransactionCache();
            fragmentManagerWeakReference.clear();
            fragmentManagerWeakReference = null;
        }
        // Clearing shared state here affects every component reading GiftStateManager and
        // GiftSeatStateManager, not just this view.
        GiftStateManager.getInstance().setGiftBoardList(null);
        GiftSeatStateManager.getInstance().clear();
    }

    /**
     * Hide panel
     */
    public boolean hidePanel() {
        // Resets seat selection and the shared selected ids, then broadcasts refreshSeatView. The
        // panel's visibility is not changed here, and the result is always false.
        isAllSeatSelected = false;
        if (giftSeatView != null) {
            giftSeatView.onDestroy();
        }
        GiftSeatStateManager.getInstance().setSelectedUserIds(null);
        BroadcastCenter.getInstance().action("refreshSeatView").broadcast();
        return false;
    }

    public boolean giftNumberWindowShowing() {
        // Looks the input dialog up by the tag equal to its class simple name in the owner's child
        // fragment manager. It counts as showing only when added and visible; any error counts as
        // not showing.
        try {
            Fragment fragment = getOwnerFragment();
            if (fragment != null && fragment.getChildFragmentManager() != null) {
                Fragment numberInputWindow = fragment.getChildFragmentManager().findFragmentByTag(GiftNumberInputWindow.class.getSimpleName());
                if (numberInputWindow == null) return false;
                return numberInputWindow.isAdded() && numberInputWindow.isVisible();
            } else {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * @return Whether the packet board is showing
     */
    public boolean currentPacketShowing() {
        // True only when the page on screen has scope 99.
        GiftBoardList.GiftBoard giftBoard = takeCurrentlyVisibleGiftSource();
        if (giftBoard == null) return false;
        return giftBoard.getScope() == 99;
    }

    /**
     * Take-back the board that the gift row is at at current moment
     */
    @NonNull
    public GiftBoardList.GiftBoard takeCurrentlyVisibleGiftSource() {
        // Reads the board from the current page fragment's arguments under "GIFT_BOARD_KEY";
        // returns null when the pager, adapter or argument is absent.
        ViewPager mPager = giftViewPager;
        GiftPagerAdapter pagerAdapter = giftViewPagerAdapter;
        if (mPager != null && pagerAdapter != null) {
            // getItem is called on the adapter directly for the current index.
            Fragment currentFragment = pagerAdapter.getItem(mPager.getCurrentItem());
            Bundle arguments = currentFragment.getArguments();
            if (arguments != null && arguments.getParcelable("GIFT_BOARD_KEY") != null) {
                GiftBoardList.GiftBoard giftBoard = arguments.getParcelable("GIFT_BOARD_KEY");
                if (giftBoard != null) {
                    return giftBoard;
                }
            }
        }
        return null;
    }

    /**
     * Get the fragment that the panel is at currently
     */
    @Nullable
    public Fragment takeFragmentByGiftSource(int scope) {
        // Returns the current page's fragment only when its board has the given scope. Fragments
        // on other pages are never returned.
        ViewPager mPager = giftViewPager;
        GiftPagerAdapter pagerAdapter = giftViewPagerAdapter;
        if (mPager != null && pagerAdapter != null) {
            Fragment currentFragment = pagerAdapter.getItem(mPager.getCurrentItem());
            Bundle arguments = currentFragment.getArguments();
            if (arguments != null && arguments.getParcelable("GIFT_BOARD_KEY") != null) {
                GiftBoardList.GiftBoard giftBoard = arguments.getParcelable("GIFT_BOARD_KEY");
                if (giftBoard != null && scope == giftBoard.getScope()) {
                    return currentFragment;
                }
            }
        }
        return null;
    }

    public void setOnChargeClickedListener(ChargeClickListener onChargeClickedListener) {
        this.onChargeClickedListener = onChargeClickedListener;
    }

    /**
     * set template
     */
    public void setRoomTemplate(int templateType) {
        // Sets roomTemplate, used by the seat layout, combo and toast checks, and also stores it
        // as the template in GiftPanelStateManager, which setGiftPanelTemplate writes as well.
        this.roomTemplate = templateType;
        GiftPanelStateManager.getInstance().setTemplate(templateType);
    }

    public void setCompareLink(boolean isShow) {
        this.isCompareLink = isShow;
    }

    /**
     * Set room-id
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * set onGiftPanelCallback
     */
    public void setOnGiftPanelCallback(GiftPanelCallback onGiftPanelCallback) {
        this.onGiftPanelCallback = onGiftPanelCallback;
        // The callback is passed only to the fragments that exist now, each through the setter its
        // type offers.
        if (fragmentList == null) return;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof GiftNormalFragment) {
                ((GiftNormalFragment) fragment).setPacketCallback(onGiftPanelCallback);
            } else if (fragment instanceof GiftActivityFragment) {
                ((GiftActivityFragment) fragment).setGiftEntityListener(onGiftPanelCallback);
            } else if (fragment instanceof GiftInteractFragment) {
                ((GiftInteractFragment) fragment).setGiftSendListener(onGiftPanelCallback);
            }
        }
    }

    /**
     * Null when no owner was set or the owner has been collected.
     */
    public Fragment getOwnerFragment() {
        if (ownerWeakReference != null) {
            return ownerWeakReference.get();
        } else {
            return null;
        }
    }

    /**
     * The owner's child fragment manager hosts the quantity input, shoot and other dialogs.
     */
    public void setOwner(@NonNull Fragment ownerFragment) {
        if (ownerWeakReference != null) {
            ownerWeakReference.clear();
            ownerWeakReference = null;
        }
        ownerWeakReference = new WeakReference<>(ownerFragment);
    }

    public FragmentManager getWeakFragmentManager() {
        if (fragmentManagerWeakReference != null) {
            return fragmentManagerWeakReference.get();
        } else {
            return null;
        }
    }

    /**
     * Set send-gift listener
     */
    public void setOnGiftSendListener(GiftSendListener onGiftSendListener) {
        this.onGiftSendListener = onGiftSendListener;
    }

    public GiftSendListener getOnGiftSendListener() {
        return onGiftSendListener;
    }

    /**
     * A null balance shows "0". Otherwise the gold balance is shown with the turntable formatter,
     * and the lucky-value configuration is requested again.
     */
    public void setUserBalance(BalanceEntity balanceEntity) {
        this.balanceEntity = balanceEntity;
        if (balanceEntity == null) {
            if (tvMoney != null) {
                tvMoney.setText("0");
            }
        } else {
            if (tvMoney != null) {
                tvMoney.setText(formatGiftTurntableValueNumber(balanceEntity.getGou_liang_num()));
            }
        }
        refreshLuckyWishBalance();
    }

    /**
     * Builds the tabs, clears the selection state and fills the seat strip, in that order.
     * updateSeatView reads the mTemplate that refreshTabAndPager has just set. Both detail floats
     * start hidden.
     */
    public void showPanel(GiftBoardList list, List<ChatRoomUserEntity> userEntities, int template) {
        refreshTabAndPager(list, template);
        GiftStateManager.getInstance().resetSelection();
        //初始化座位
        updateSeatView(userEntities);
        if (giftFloatStreamerView != null) {
            giftFloatStreamerView.hiddenAllViews();
            giftFloatStreamerView.setVisibility(GONE);
        }
        if (giftDetailWindowContainer != null) {
            giftDetailWindowContainer.setVisibility(GONE);
            giftDetailWindowContainer.hiddenAllViews();
        }
    }

    /**
     * 获取幸运值兑换配置
     */
    public void refreshLuckyWishBalance() {
        // Errors are ignored, and the result reaches setGiftLuckyWishBuyConf, which keeps the old
        // configuration on null.
        LuckyWishRepository.requestBuyConf(new LoadingObserver<GiftLuckyWishBuyConf>(null,
                giftLuckyWishBuyConf -> setGiftLuckyWishBuyConf(giftLuckyWishBuyConf),
                e -> {
                }));
    }

    public void setBehavior(long behavior) {
        this.behavior = behavior;
    }

    public long getBehavior() {
        return behavior;
    }

    /**
     * Opens the lucky-value exchange page through the navigator, with this room's id embedded in
     * the scheme's JSON payload.
     */
    public void luckyWishParchase() {
        // 幸运值充值
        String url = "exampleapp://globalFloatRNView?result=" + "{\"routeName\":" + "\"LUCKY_EXCHANGE\"," + "\"json\":" + "{\"roomId\":\"" + roomId + "\"}}";

        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
        if (navigator != null){
            navigator.openScheme(AppManager.getAppManager().topActivity(), url, "幸运值充值", null);
        }
    }

    /**
     * Also creates the quantity popup early, so later selections go to onNumberSelected.
     */
    public void setGiftNumberSource(@Nullable ChatRoomAllin source) {
        if (numberPopupWindow == null) {
            numberPopupWindow = new GiftNumberPopupWindow(getContext());
            numberPopupWindow.setOnNumberSelectedListener(this);
        }
        mChatRoomAllin = source;
    }

    /**
     * Sets mTemplate without rebuilding the tabs. The shared template in GiftPanelStateManager is
     * overwritten as setRoomTemplate also does.
     */
    public void setGiftPanelTemplate(int template) {
        this.mTemplate = template;
        GiftPanelStateManager.getInstance().setTemplate(template);
    }


}
