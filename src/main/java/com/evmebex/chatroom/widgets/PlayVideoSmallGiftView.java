/*
 * Shows small gift notices as up to two stacked rows that slide in from the left, queuing extra
 * gifts and merging rising combo counts. addSmallGiftBean either refreshes a visible row whose
 * gift equals the new one and has a lower combo, updates a matching queued entry, or appends to a
 * synchronized queue. showSmallGift pulls queued beans into invisible rows, binds sender,
 * receiver, gift image and combo, shows the row and posts a HideGiftRunnable on the shared
 * Handler. When that timer fires the row turns invisible and showSmallGift runs again to refill
 * it. Rows are GiftItemHolder objects stored as each child view's tag. Nothing is displayed until
 * onHiddenChanged(false) is called, because isHiddenChanged starts true.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroomres.R;
import com.evmebex.widgets.NumberToImageView;

import core.util.anim.AnimHelper;
import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageRequestBuilder;
import app.base.common.utils.display.DensityUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 公聊区小礼物管理组件， 同一类型礼物展示合并动画
 */
public class PlayVideoSmallGiftView extends LinearLayout {
    private Context mContext;

    private LayoutInflater mInflater;

    private static final long TIME_ENTER_DURATION = 500;//小礼物进入动画时间


    /**
     * Created on the constructing thread's looper; every row posts its hide timer here and
     * removeHideCallback cancels from it.
     */
    private Handler mHandler = new Handler();

    /**
     * Read from the lyg_padding_3 dimension and used as the bottom margin between rows.
     */
    private int margin6;
    /**
     * Left padding of this layout; also added to the slide-in start offset.
     */
    private int margin12;
    /**
     * Pending beans in arrival order; created lazily as a synchronized list and set back to null
     * by giftDestroy.
     */
    private List<ChatRoomReceiveGiftBean> giftList;
    /**
     * True means hidden, and showSmallGift does nothing. It starts true, so onHiddenChanged(false)
     * must run before any row can appear.
     */
    private boolean isHiddenChanged = true;

    public PlayVideoSmallGiftView(Context context) {
        this(context, null);
    }

    public PlayVideoSmallGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVideoSmallGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);

        // Starts GONE; showSmallGift makes it VISIBLE once a bean is bound to a row.
        setVisibility(GONE);

        margin6 = ResUtil.getDimens(mContext, R.dimen.lyg_padding_3);
        margin12 = ResUtil.getDimens(mContext, R.dimen.lyg_padding_12);

        removeAllViews();
        setPadding(margin12, 0, 0, 0);

        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(TIME_ENTER_DURATION);

        // A row starts shifted left by the lyg_padding_275 dimension plus margin12 and slides to
        // its place over TIME_ENTER_DURATION.
        Animator animator = ObjectAnimator.ofFloat(null, "translationX", -ResUtil.getDimens(mContext, R.dimen.lyg_padding_275) - margin12, 0);
        transition.setAnimator(LayoutTransition.APPEARING, animator);
        // No disappearing animator, so a removed row vanishes at once.
        transition.setAnimator(LayoutTransition.DISAPPEARING, null);

        setLayoutTransition(transition);
    }

    public void onHiddenChanged(boolean isHiddenChanged) {
        // A repeated call with the same state is ignored. Hiding drops the whole queue and cancels
        // timers and combo animators; showing again starts filling rows.
        if (this.isHiddenChanged == isHiddenChanged) {
            return;
        }
        this.isHiddenChanged = isHiddenChanged;
        if (isHiddenChanged) {
            giftDestroy();
        } else {
            showSmallGift();
        }
    }

    /**
     * Passing false does nothing; true runs the fill pass, which still does nothing while hidden.
     */
    public void showSmallGift(boolean isShow) {
        if (!isShow) {
            return;
        }
        showSmallGift();
    }


    /**
     * Takes from the head, so queued gifts show in arrival order; null when nothing is queued.
     */
    private ChatRoomReceiveGiftBean getFirstGiftBean() {
        if (!isHasMoreData()) {
            return null;
        }

        return giftList.remove(0);
    }

    private boolean isHasMoreData() {
        return giftList != null && !giftList.isEmpty();
    }

    /**
     * Normalises the layout to exactly two rows: 0 children creates rows 0 and 1, 1 child creates
     * row 1, and more than two are trimmed from the end. It then returns the first row that is not
     * VISIBLE, e.g. row 1 when row 0 is showing and row 1 is not, or null when both are showing.
     */
    private GiftItemHolder getFreeGiftHolder() {
        int removeEnd = 2;

        int childCount = getChildCount();
        switch (childCount) {
            case 0:
                getGiftItemHolder(0);
                getGiftItemHolder(1);
                break;
            case 1:
                getGiftItemHolder(1);
                break;
            default:
                for (int i = childCount - 1; i >= removeEnd; i--) {
                    removeViewAt(i);
                }
                break;
        }

        boolean isVisible;
        childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            GiftItemHolder giftItemHolder = getGiftItemHolder(i);
            isVisible = ((giftItemHolder == null || giftItemHolder.itemView == null) ? View.INVISIBLE : giftItemHolder.itemView.getVisibility()) == View.VISIBLE;
            if (!isVisible) {
                return giftItemHolder;
            }
        }

        return null;
    }

    /**
     * Reuses the holder tagged on the child at index. A child without a valid holder is removed
     * and replaced by a fresh invisible row at the same index, and an index with no child gets a
     * new row there.
     */
    private GiftItemHolder getGiftItemHolder(int index) {
        GiftItemHolder giftItemHolder = null;

        int childCount = getChildCount();
        boolean isChildView = index < childCount && index >= 0;
        if (isChildView) {
            giftItemHolder = getExistGiftItemHolder(index, childCount);
            if (giftItemHolder == null || giftItemHolder.itemView == null) {
                removeGiftItemView(index);
                giftItemHolder = null;
            } else {
                giftItemHolder.position = index;
            }
        }
        if (giftItemHolder == null) {
            giftItemHolder = createGiftHolder(index);
        }
        return giftItemHolder;
    }

    private GiftItemHolder createGiftHolder(int index) {
        // Each row is inflated per slot, starts INVISIBLE so it counts as free, and carries its
        // holder as the view tag so getExistGiftItemHolder can find it.
        GiftItemHolder giftItemHolder = new GiftItemHolder(getInflater().inflate(R.layout.view_small_gift_show, this, false));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = margin6;
        giftItemHolder.itemView.setVisibility(INVISIBLE);
        giftItemHolder.itemView.setTag(giftItemHolder);
        addView(giftItemHolder.itemView, index, params);
        return giftItemHolder;
    }

    /**
     * Returns null for an out-of-range index or for a child whose tag is not a GiftItemHolder.
     */
    private GiftItemHolder getExistGiftItemHolder(int index, final int childCount) {
        GiftItemHolder exitsHolder = null;

        boolean isExistHolder = index < childCount && index >= 0;
        if (isExistHolder) {
            View childView = getChildAt(index);
            boolean isExitHolder = childView != null && childView.getTag() != null && childView.getTag() instanceof GiftItemHolder;
            if (isExitHolder) {
                exitsHolder = (GiftItemHolder) childView.getTag();
            }
        }

        return exitsHolder;
    }

    /**
     * Trims rows beyond the second, then reports whether any remaining row is VISIBLE; through
     * getGiftItemHolder, a child without a holder is replaced along the way.
     */
    private boolean isHasGiftShowing() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return false;
        }

        int removeEnd = 2;
        if (childCount > removeEnd) {
            for (int i = childCount - 1; i >= removeEnd; i--) {
                removeViewAt(i);
            }
        }

        boolean isVisible;
        childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            GiftItemHolder giftItemHolder = getGiftItemHolder(i);
            isVisible = ((giftItemHolder == null || giftItemHolder.itemView == null) ? View.INVISIBLE : giftItemHolder.itemView.getVisibility()) == View.VISIBLE;
            if (isVisible) {
                return true;
            }
        }

        return false;
    }

    private void showSmallGift() {
        if (isHiddenChanged) return;
        // With an empty queue and no visible row the container is hidden; while rows are still
        // visible it stays up until their timers run.
        if (!isHasMoreData() && !isHasGiftShowing()) {
            setVisibility(GONE);
            return;
        }

        GiftItemHolder freeGiftHolder = getFreeGiftHolder();
        if (freeGiftHolder == null) { //没有可用的位置，直接返回
            return;
        }

        ChatRoomReceiveGiftBean firstGiftBean = getFirstGiftBean();
        if (firstGiftBean == null) {
            if (isHasMoreData()) {
                showSmallGift();
            }
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        freeGiftHolder.bindSenderInfo(firstGiftBean);

        // Only type 9027 goes to loadRedPacketGiftImage; every other type uses loadGiftImage.
        if (!"9027".equals(firstGiftBean.getChatRoomReceiveGiftType())) {
            freeGiftHolder.loadGiftImage(firstGiftBean.getGiftEntity());
        } else {
            freeGiftHolder.loadRedPacketGiftImage(firstGiftBean.getGiftEntity());
        }

        showSmallGiftAnim(freeGiftHolder, firstGiftBean);

        // Recurses to fill the next free row and stops when no row is free or the queue is empty,
        // so a single pass binds at most two gifts.
        showSmallGift();
    }

    private boolean removeGiftItemView(int index) {
        boolean isRemove = index < getChildCount() && index >= 0;
        if (isRemove) {
            removeViewAt(index);
        }
        return isRemove;
    }

    /**
     * Switching the row to VISIBLE runs the layout transition's slide-in. createHideRunnable
     * cancels this row's earlier timer first, so at most one hide is pending per row.
     */
    private void showSmallGiftAnim(GiftItemHolder giftItemHolder, ChatRoomReceiveGiftBean chatRoomReceiveGiftBean) {
        giftItemHolder.itemView.setVisibility(VISIBLE);
        if (getCurHandler() != null) {
            getCurHandler().postDelayed(giftItemHolder.createHideRunnable(), getSmallShowTime(chatRoomReceiveGiftBean));
        }
    }

    /**
     * Finds a VISIBLE row holding a bean equal to giftBean by its equals, with a combo lower than
     * the incoming one, and trims rows past the second. Returns null when none matches, e.g. an
     * incoming combo of 3 against a shown combo of 5.
     */
    private GiftItemHolder isHasGiftShowing(ChatRoomReceiveGiftBean giftBean) {
        if (giftBean == null) {
            return null;
        }
        int childCount = getChildCount();
        if (childCount <= 0) {
            return null;
        }

        int removeEnd = 2;
        if (childCount > removeEnd) {
            for (int i = childCount - 1; i >= removeEnd; i--) {
                removeViewAt(i);
            }
        }

        boolean isVisible;
        childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            GiftItemHolder giftItemHolder = getGiftItemHolder(i);
            isVisible = ((giftItemHolder == null || giftItemHolder.itemView == null) ? View.INVISIBLE : giftItemHolder.itemView.getVisibility()) == View.VISIBLE;
            if (isVisible) {
                ChatRoomReceiveGiftBean view_ChatRoomGiftBean = (giftItemHolder == null ? null : giftItemHolder.giftBean);
                if (giftBean.equals(view_ChatRoomGiftBean) && isSameGift(giftBean.getCombo(), view_ChatRoomGiftBean.getCombo())) {
                    return giftItemHolder;
                }
                continue;
            }
        }

        return null;
    }

    /**
     * True only when the first combo is strictly larger: 4 against 3 matches, while 3 against 3 or
     * 2 against 3 does not.
     */
    private boolean isSameGift(int combo, int combo1) {
        return combo > combo1;// 如果当前礼物combo大于显示的combo，则就是包含关系
    }

    /**
     * Display time in ms is play_time times 1000, e.g. 2 gives 2000. A zero or negative result, a
     * missing entity or a null bean falls back to 1500.
     */
    private long getSmallShowTime(ChatRoomReceiveGiftBean bean) {
        long result = 1500;
        GiftEntity giftEntity = (bean == null ? null : bean.getGiftEntity());
        long time = (giftEntity == null ? 0 : (long) (giftEntity.getPlay_time() * 1000));
        return result = (time > 0 ? time : result);
    }

    /**
     * Returns false when the gift merged into a visible row (which also restarts its timer) or
     * into a queued entry, or when giftBean is null; returns true when appended. It only queues:
     * rows are filled by showSmallGift(true) or by a firing hide timer.
     */
    public boolean addSmallGiftBean(ChatRoomReceiveGiftBean giftBean) {
        GiftItemHolder hasGiftShowing = isHasGiftShowing(giftBean);
        if (hasGiftShowing != null) {
            resetGiftShowTime(hasGiftShowing, giftBean);
            return false;
        }
        if (isExistListing(giftBean)) {
            return false;
        }
        initGiftList();
        return giftBean == null ? false : giftList.add(giftBean);
    }

    /**
     * Synchronized so each add, set, remove and clear on the queue is atomic on its own.
     */
    private boolean initGiftList() {
        if (giftList == null) {
            giftList = Collections.synchronizedList(new ArrayList<>());
            return true;
        }
        return false;
    }

    /**
     * Looks at the last queued entry equal to giftBean. If that entry's combo is lower it is
     * replaced in place, keeping its queue position, and true is returned; otherwise false, so the
     * caller appends a separate entry. E.g. queued 2 with incoming 4 is replaced; queued 4 with
     * incoming 2 is appended.
     */
    private boolean isExistListing(ChatRoomReceiveGiftBean giftBean) {
        if (giftBean == null) {
            return false;
        }
        int size = (giftList == null ? 0 : giftList.size());
        if (size <= 0) {
            return false;
        }

        int index = giftList.lastIndexOf(giftBean);
        if (index < 0 || index >= size) {
            return false;
        }

        ChatRoomReceiveGiftBean bean = giftList.get(index);
        if (bean != null && !isSameGift(giftBean.getCombo(), bean.getCombo())) {
            return false;
        }

        giftList.set(index, giftBean);
        return true;
    }

    /**
     * Cancels the pending hide, rebinds the row with the new combo and its scale animation, then
     * starts a full display time again, so a row stays up while higher combos keep arriving.
     */
    private void resetGiftShowTime(GiftItemHolder hasGiftShowing, ChatRoomReceiveGiftBean giftBean) {
        hasGiftShowing.removeHideCallback();

        hasGiftShowing.bindGiftBean(giftBean);

        showSmallGiftAnim(hasGiftShowing, giftBean);
    }

    /**
     * Only reads existing tags, so unlike getGiftItemHolder it never creates or removes rows.
     */
    private void cancelAllGiftRunnable() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            GiftItemHolder giftItemHolder = getExistGiftItemHolder(i, childCount);
            if (giftItemHolder == null) {
                continue;
            }
            giftItemHolder.removeHideCallback();
            giftItemHolder.cancelAnimator();
        }
    }

    /**
     * Drops the queue and stops timers and combo animators without changing any row's visibility.
     */
    private void giftDestroy() {
        if (giftList != null) {
            giftList.clear();
            giftList = null;
        }
        cancelAllGiftRunnable();
    }

    private LayoutInflater getInflater() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        return mInflater;
    }

    /**
     * Also detaches drawable callbacks and removes every row view.
     */
    public void destroy() {
        giftDestroy();
        unbindDrawables(this);
    }

    /**
     * AdapterView is not recursed into because its removeAllViews throws
     * UnsupportedOperationException; ImageView drawables lose their callback as well.
     */
    private void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        } else if (view instanceof ImageView) {
            Drawable imageDrawable = ((ImageView) view).getDrawable();
            if (imageDrawable != null) {
                imageDrawable.setCallback(null);
            }
        }
    }

    public Handler getCurHandler() {
        return mHandler;
    }

    /**
     * Hide timer for one row: it hides the row, clears its bean so isHasGiftShowing no longer
     * matches it, forgets itself, then runs showSmallGift to move the next queued gift into the
     * freed row.
     */
    public class HideGiftRunnable implements Runnable {

        public final GiftItemHolder giftHolder;

        public HideGiftRunnable(GiftItemHolder giftHolder) {
            this.giftHolder = giftHolder;
        }

        @Override
        public void run() {
            if (giftHolder != null && giftHolder.itemView != null) {
                giftHolder.itemView.setVisibility(INVISIBLE);
                giftHolder.giftBean = null;
                giftHolder.removeHideCallback();
            }
            showSmallGift();
        }
    }

    /**
     * View holder for one row, stored as the row view's tag; it owns the row's current bean, its
     * pending hide runnable and its combo scale animator.
     */
    public class GiftItemHolder {
        public View itemView;

        public ImageView avatarView; // 头像
        public TextView senderNameView, giftTextView, receiverNameView;//送礼用户名字，类型（送出），收礼用户名字
        public ImageView giftImageView; // 礼物图标
        public NumberToImageView caromView;// 送礼combo

        public HideGiftRunnable hideRunnable;
        public AnimatorSet animator;
        public ChatRoomReceiveGiftBean giftBean;
        /**
         * Digit drawables for the combo count, loaded lazily from the number_images array.
         */
        public int[] numberImageResIds;
        /**
         * Child index, refreshed by getGiftItemHolder whenever an existing row is looked up.
         */
        public int position;

        public GiftItemHolder(View itemView) {
            this.itemView = itemView;
            RelativeLayout giveRechargeLayout = itemView.findViewById(R.id.give_recharge_layout); // 根视图
            avatarView = itemView.findViewById(R.id.give_gift_avatar);
            senderNameView = itemView.findViewById(R.id.give_gift_name);
            giftTextView = itemView.findViewById(R.id.give_gift_text);
            receiverNameView = itemView.findViewById(R.id.recharge_gift_name);
            giftImageView = itemView.findViewById(R.id.give_gift_image);
            caromView = itemView.findViewById(R.id.gift_carom_layout);
        }

        public void cancelAnimator() {
            if (animator != null) {
                animator.cancel();
            }
            animator = null;
        }

        /**
         * Cancels the pending hide on the shared Handler and forgets it; does nothing when none is
         * pending.
         */
        public void removeHideCallback() {
            if (hideRunnable != null) {
                if (getCurHandler() != null) {
                    getCurHandler().removeCallbacks(hideRunnable);
                }
                hideRunnable = null;
            }
        }

        public int[] getNumberImageResIds() {
            if (numberImageResIds == null || numberImageResIds.length == 0) {
                numberImageResIds = ResUtil.getResArray(R.array.number_images);
            }
            return numberImageResIds;
        }

        /**
         * Cancels any earlier timer first, so a row never has two hides queued.
         */
        public Runnable createHideRunnable() {
            removeHideCallback();
            hideRunnable = new HideGiftRunnable(this);
            return hideRunnable;
        }

        /**
         * Used when a higher combo merges into a visible row: it replaces the bean, stops any
         * running scale, shows the new count and starts a 500 ms scale on the combo view.
         */
        public void bindGiftBean(ChatRoomReceiveGiftBean giftBean) {
            this.giftBean = giftBean;
            caromView.clearAnimation();
            cancelAnimator();
            showCombo(giftBean.getCombo());
            animator = AnimHelper.playComboScale(caromView, 500);
        }

        /**
         * Sets the digit images at 24 dp once per combo view, then renders the number.
         */
        public final void showCombo(int combo) {
            if (!caromView.isHasNumberImageRes()) {
                caromView.setNumberImageResIds(DensityUtil2.dp2px(24), getNumberImageResIds());
            }
            caromView.show(combo);
        }


        /**
         * Stores the bean used later for combo matching and sets label and colour by gift type;
         * both branches show the current combo without the scale animation.
         */
        public void bindSenderInfo(ChatRoomReceiveGiftBean giftBean) {
            this.giftBean = giftBean;
            //发送者
            senderNameView.setText(giftBean.getSender_name());
            //接收者
            receiverNameView.setText(giftBean.getReceiver_name());

            //发送者头像
            ImageRequest senderRequest = ImageLoader2.load(giftBean.getSenderAvatar());
            senderRequest.setSignature(giftBean.getSender_id(), giftBean.getS_time_stamp());
            senderRequest.into(avatarView);

            if ("9027".equals(giftBean.getChatRoomReceiveGiftType())) {
                giftTextView.setText(mContext.getString(R.string.red_packet_gift_text));
                giftTextView.setTextColor(mContext.getResources().getColor(R.color.color_FFC441));
                showCombo(giftBean.getCombo());
            } else {
                giftTextView.setText(mContext.getString(R.string.a_1000041));
                giftTextView.setTextColor(mContext.getResources().getColor(R.color.color_6EF2EA));
                showCombo(giftBean.getCombo());

            }
        }


        /**
         * Loads the same way as loadGiftImage: the getSl_https URL with icon_gift_default as
         * placeholder, or the placeholder alone for a null entity.
         */
        public void loadRedPacketGiftImage(GiftEntity giftEntity) {
            if (giftEntity != null) giftEntity.getSl();
            if (giftEntity != null) {
                ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(giftEntity.getSl_https()).toBuilder();
                imageRequestBuilder.placeholder(R.drawable.icon_gift_default);
                imageRequestBuilder.build().into(giftImageView);
            } else {
                if (giftImageView != null) {
                    giftImageView.setImageResource(R.drawable.icon_gift_default);
                }
            }

        }

        public void loadGiftImage(GiftEntity giftEntity) {
            if (giftEntity != null) {
                ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(giftEntity.getSl_https()).toBuilder();
                imageRequestBuilder.placeholder(R.drawable.icon_gift_default);
                imageRequestBuilder.build().into(giftImageView);
            } else {
                if (giftImageView != null) {
                    giftImageView.setImageResource(R.drawable.icon_gift_default);
                }
            }
        }

    }
}
