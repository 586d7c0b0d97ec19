/*
 * Shows a full-screen, bottom-anchored dialog that sends one gift to the chat-room users passed
 * in. It counts a combo on the client and sends the total in one batch. Taps and long presses on
 * the gift icon go through tickSendGift, which restarts the progress-bar countdown, adds one to
 * the static giftCount, shows the count and emits one particle. The batch is sent by sendGifts
 * when the countdown finishes or when the dialog background is tapped. A preset number picked in
 * ShootOperateView skips the combo and is sent at once, while consumeBalance and
 * refreshBalanceText keep the local balance and its label in step with each send.
 */
package com.evmebex.android.shoot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.R;
import com.evmebex.android.leonids.ParticleItem;
import com.evmebex.android.leonids.ParticleView;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.widgets.NumberToImageView;
import com.evmebex.widgets.progress.RoundProgressBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import core.emoticons.ui.utils.EmoticonsBinder;
import lib.common.gift.panel.state.GiftPanelStateManager;
import app.core.common.gift.panel.GiftStateManager;
import core.app.track.TrackEvent;
import app.core.user.storage.AppPrefs;
import core.app.balance.tips.BalanceShortageHelper;
import app.base.send.GiftSendPrecheck;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShootGiftView extends BasicDialogFragment implements
        android.view.View.OnClickListener, RoundProgressBar.CountDownListener {
    public GiftEntity gift = null;
    public BalanceEntity balance = null;
    /**
     * Passed unchanged to both sender calls; read from the "isAllinBatch" argument.
     */
    public boolean allInBatch = false;
    public List<ChatRoomUserEntity> users = null;
    public TextView gouLiangText = null;
    public ImageView giftIcon = null;
    public String giftUrl = "";
    /**
     * Time of the last ACTION_DOWN on the icon, compared on ACTION_UP against the 500 ms tap
     * threshold.
     */
    public long touchDownTime;
    public RoundProgressBar progressBar = null;
    public NumberToImageView giftNumView = null;
    public ParticleView particleView = null;
    public View rootView = null;
    public ShootOperateView operateView = null;
    public LinearLayout usersLayout = null;
    public RxTimer timer = null;
    /**
     * Set only by interruptProgress and cleared by onStarted and after onFinished sends, so
     * onFinished can tell a deliberate stop from any other interruption the bar reports.
     */
    public boolean interrupted = false;
    /**
     * Static, so the combo count is shared by every instance of this class. refreshBalanceText
     * resets it, and initWidgets calls that, so each dialog starts at zero.
     */
    public static int giftCount = 0;
    /**
     * Handles a preset number from ShootOperateView; zero is ignored. The combo count is cleared
     * before the countdown is stopped, so any later sendGifts(giftCount) from onFinished sees 0
     * and returns, and only the chosen number is played and sent.
     */
    public ShootOperateView.NumberSelectListener numberListener = new ShootOperateView.NumberSelectListener() {

        @Override
        public void onNumberSelected(int num) {
            if (num == 0) {
                return;
            }
            giftCount = 0;
            if (progressBar != null && progressBar.isCountDowning()) {
                interruptProgress();
            }
            emitParticles(num);
            sendGifts(num);
        }
    } ;

    /**
     * The bundle keys must match those read in initWidgets. The cast requires users to be an
     * ArrayList or null; any other List type throws ClassCastException here.
     */
    public static ShootGiftView newInstance(GiftEntity gift,
                                            BalanceEntity balance, List<ChatRoomUserEntity> users, boolean allInBatch) {
        ShootGiftView fragment = new ShootGiftView();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shootGiftEntity", gift);
        bundle.putParcelable("shootBalanceEntity", balance);
        bundle.putParcelableArrayList("shootUserEntities", (ArrayList<ChatRoomUserEntity>) users);
        bundle.putBoolean("isAllinBatch", allInBatch);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The tag is the base class's simple name, not this class's.
     */
    @Override
    public String getFragmentTag() {
        return BasicDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.shoot_gift_layout;
    }

    /**
     * Deducts count × users.size() × getGou_liang() from the star-diamond balance when price type
     * is 3, count × users from getPg_use_num() for gift type 99, and otherwise from
     * getGou_liang_num(). For example, price 10, count 3 and 2 users needs 60, so a balance of 50
     * returns false and nothing changes. Price type is checked first, so a type-99 gift with price
     * type 3 charges diamonds. A negative count adds the amount back, which checkBalance relies
     * on. If gift, balance or users is null, it returns false.
     */
    public final boolean consumeBalance(int giftCount) {
        if (this.balance != null && this.users != null && gift != null) {
            int userCount = users.size();
            if (gift.getPrice_type() == 3) {//星钻
                long xzSum = gift.getGou_liang() * giftCount * userCount;
                long xzNum = this.balance.getXz_num() - xzSum;
                if (xzNum >= 0) {
                    this.balance.setXz_num(xzNum);
                    return true;
                }
            } else if (gift.getGiftType() == 99) {//礼包
                int num = gift.getPg_use_num();
                int sum = giftCount * userCount;
                if (sum <= num) {
                    gift.setPg_use_num(num - sum);
                    return true;
                }
            } else {
                long goulSum = gift.getGou_liang() * giftCount * userCount;
                long goulNum = this.balance.getGou_liang_num() - goulSum;
                if (goulNum >= 0) {
                    this.balance.setGou_liang_num(goulNum);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        initDialogStyle();
        // Arguments must be read before any of the views below use gift or balance.
        this.gift = getArguments().getParcelable("shootGiftEntity");
        this.balance = getArguments().getParcelable("shootBalanceEntity");
        this.users = getArguments().getParcelableArrayList("shootUserEntities");
        this.allInBatch = getArguments().getBoolean("isAllinBatch");
        this.rootView = findViewById(R.id.root_layout);
        // Tapping outside the gift controls stops the countdown, sends the combo collected so far
        // and closes the dialog.
        rootView.setOnClickListener(v -> {
            if (progressBar != null && progressBar.isCountDowning()) {
                interruptProgress();
            }
            sendGifts(giftCount);
            KeyboardUtils.hideKeyboard(v);
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        this.giftIcon = (ImageView) findViewById(R.id.shoot_gift_icon);
        // The assignment inside the condition fills giftUrl, which emitParticles later hands to
        // each particle; giftUrl stays empty when there is no gift.
        if (gift != null && !EmoticonsBinder.isEmpty(giftUrl = gift.getSl_https())) {
            ImageLoader2.load(giftUrl).builder().build().into(giftIcon);
        }
        // startRepeatTimer runs on every event but does nothing while a timer is live, so holding
        // the icon sends once per timer tick. On ACTION_UP the timer stops, and a press shorter
        // than 500 ms adds one tap on top of whatever the timer already sent. Returning true
        // consumes the whole gesture.
        this.giftIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownTime = DateUtil.getCurrentTimeMillis();
                }
                startRepeatTimer();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long duration = DateUtil.getCurrentTimeMillis() - touchDownTime;
                    stopRepeatTimer();
                    if (duration < 500) {
                        tapSendOnce();
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRepeatTimer();
                }
                return true;
            }
        });
        this.progressBar = (RoundProgressBar) findViewById(R.id.shoot_gift_progress_bar);
        progressBar.setCountDownListener(this);
        this.giftNumView = (NumberToImageView) findViewById(R.id.shoot_gift_num);
        if (giftNumView != null) {
            giftNumView.setVisibility(View.VISIBLE);
            giftNumView.setNumberImageResIds(DensityUtil.dp2px(24), ResUtil.getResArray(R.array.number_images));
            // Caps the displayed combo at 999999.
            giftNumView.setMax(999999);
        }
        this.gouLiangText = (TextView) findViewById(R.id.shoot_gouliang);
        // This text is a first value only; refreshBalanceText at the end of this method overwrites
        // it whenever balance is present.
        if (balance != null && !EmoticonsBinder.isEmpty(balance.getGou_liang())) {
            gouLiangText.setText(balance.getGou_liang());
        }
        this.operateView = (ShootOperateView) findViewById(R.id.shoot_gift_tools);
        // updateLayout calls gift.getConfigShoot() without a null check, so a gift argument is
        // required here.
        operateView.updateLayout(gift, numberListener);
        this.usersLayout = (LinearLayout) findViewById(R.id.shoot_users);
        refreshUserAvatars();
        this.particleView = (ParticleView) findViewById(R.id.pinball_layout);
        refreshBalanceText();
    }

    /**
     * Counts of zero or less, or a missing particle view or icon, emit nothing.
     */
    public final void emitParticles(int giftCount) {
        if (particleView != null && giftCount > 0 && giftIcon != null) {
            ParticleItem item = new ParticleItem();
            item.setCount(giftCount);
            item.setGiftUrl(this.giftUrl);
            particleView.emitter(giftIcon, item);
        }
    }

    /**
     * Shows values of ten thousand or more in units of ten thousand with one decimal, truncated. For example, 123456
     * becomes 12.3 inside the placeholder string. Smaller values, or a formatting failure, fall back to the plain
     * number, with no decimals when the value is whole.
     */
    public final String formatCount(Number number) {
        String numEnd;
        try {
            if (number.doubleValue() < 10000) {
                return number.doubleValue() % 1 == 0 ? String.valueOf(number.longValue()) : String.valueOf(number.doubleValue());
            }
            double num = number.doubleValue() * 1.0 / 10000;
            // The "#.0" pattern with RoundingMode.DOWN always keeps exactly one decimal and never
            // rounds up. For example, 10000 gives "1.0" and 19999 gives "1.9".
            DecimalFormat df = new DecimalFormat("#.0");
            df.setRoundingMode(RoundingMode.DOWN);
            numEnd = df.format(num);
            return ResUtil.getString(com.evmebex.chatroomres.R.string.chat_room_number_placeholder_ten_thousand, numEnd);
        } catch (Exception e) {
            if (number.doubleValue() % 1 == 0) {
                return String.valueOf(number.intValue());
            } else {
                return String.valueOf(number.doubleValue());
            }
        }
    }

    /**
     * Returns null when users is null or empty. Otherwise it returns the ids of the selected users
     * with non-null ids, in list order, as an array that may be empty. A non-numeric id makes
     * Long.parseLong throw NumberFormatException.
     */
    public long[] getSelectedUserIds() {
        List<Long> targets = new ArrayList<>();
        if (this.users == null || users.isEmpty()) {
            return null;
        }
        Iterator<ChatRoomUserEntity> iter = this.users.iterator();
        while (iter.hasNext()) {
            ChatRoomUserEntity user = iter.next();
            if (user.isSelected() && user.getId() != null) {
                targets.add(Long.parseLong(user.getId()));
            }
        }
        long[] ids = new long[targets.size()];
        for (int loop = 0; loop < targets.size(); loop++) {
            ids[loop] = targets.get(loop);
        }
        return ids;
    }

    /**
     * This tries the deduction, restores the balance, and shows the shortage prompt when it fails. It
     * still always returns true, so the combo keeps counting either way.
     */
    public final boolean checkBalance(int giftCount) {
        if (!consumeBalance(giftCount)) {
            BalanceShortageHelper.show(getContext(), balance == null ? 0 : balance.getGou_liang_num());
            return true;//checkBalance用于控制发送礼物是否点不了，不论余额是否够都允许
        }
        // Adding back the same count undoes the trial deduction exactly. For example, 4 gifts × 2
        // users × 10 removes 80 and then restores 80, so the real deduction happens only when
        // sendGifts runs.
        consumeBalance(-giftCount);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.shoot_gift_icon) {
            tapSendOnce();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Uses the full-screen dialog theme whenever a context is available; otherwise the base dialog
     * is used.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context ctx = getContext();
        return ctx == null ? super.onCreateDialog(savedInstanceState) :
                new Dialog(ctx, R.style.Theme_Full_Screen_Dialog);
    }

    /**
     * Clearing users empties the list object that came from the arguments. The repeat timer is
     * stopped so its ticks cannot call tickSendGift after the views are gone, and the listeners on
     * the two state-manager singletons are detached.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e("onDestroyView======================>");
        if (this.usersLayout != null) {
            this.usersLayout.removeAllViews();
        }
        if (this.users != null) {
            this.users.clear();
            this.users = null;
        }
        this.gift = null;
        this.balance = null;

        if (this.particleView != null) this.particleView.onDestoryParticleView();
        stopRepeatTimer();
        GiftStateManager.getInstance().setListener(null);
        GiftPanelStateManager.getInstance().setListener(null);
    }


    @Override
    public void onFinished(boolean interrupted) {
        LogUtils.e(this.getClass().getSimpleName(), "onFinished interrupt is " + interrupted);
        // Sends the combo when the bar finished on its own, or when this fragment stopped it
        // through interruptProgress. An interrupted report while the flag is false, such as from
        // the restart in tickSendGift, sends nothing, so the combo keeps growing.
        if (!interrupted || this.interrupted) {
            LogUtils.e(this.getClass().getSimpleName(), "should finish progress");
            if (this.progressBar != null) this.progressBar.setVisibility(View.INVISIBLE);
            sendGifts(giftCount);
            this.interrupted = false;
        }
    }

    @Override
    public void onStarted() {
        this.interrupted = false;
    }

    @Override
    public void onTip(float process, long leftTime, long rightTime) {

    }

    /**
     * The flag is set before interruptTimeDown so that a finish callback raised during that call
     * counts as deliberate.
     */
    public final void interruptProgress() {
        this.interrupted = true;
        if (this.progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.interruptTimeDown();
        }
        if (giftNumView != null) giftNumView.setVisibility(View.GONE);
    }

    /**
     * Each tap or timer tick restarts the countdown from the beginning, so the batch goes out only
     * after a pause in input. checkBalance tests the whole combo plus this one, and the combo then
     * grows by one, shows the new total and emits a single particle.
     */
    public final void tickSendGift() {
        GiftSendPrecheck.check();
        if (this.progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.interruptTimeDown();
            progressBar.startTimerDown(TimeUnit.SECONDS, 0, 2, 0);
        }
        if (checkBalance(giftCount + 1)) {
            giftCount++;
            showComboCount(giftCount);
            emitParticles(1);
        } else {
            interruptProgress();
        }
    }

    /**
     * The timer is set to null so the next press creates a fresh one in startRepeatTimer.
     */
    public final void stopRepeatTimer() {
        LogUtils.e("长按触发=======停止===============>");
        if (this.timer != null && this.timer.isRunning()) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Besides redrawing the balance, this ends the combo by zeroing giftCount and hiding the
     * number view, and it runs after every send. The label shows star diamonds for price type 3,
     * the remaining package uses for gift type 99, and getGou_liang_num() otherwise.
     */
    public final void refreshBalanceText() {
        giftCount = 0;
        if (giftNumView != null) giftNumView.setVisibility(View.GONE);
        TextView view = this.gouLiangText;
        if (gift != null && gift.getPrice_type() == 3) {//星钻
            if (balance != null && view != null) {
                view.setText(formatCount(balance.getXz_num()));
                Drawable drawable = ContextCompat.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.xingzhuan);
                if (drawable != null) {
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set to its intrinsic minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    view.setCompoundDrawables(drawable, null, null, null);
                }
            }
        } else if (gift != null && gift.getGiftType() == 99) {
            if (balance != null && view != null) {
                view.setText(gift.getPg_use_num() + "");
            }
        } else {
            if (balance != null && view != null) {
                view.setText(formatCount(balance.getGou_liang_num()));
                Drawable drawable = ContextCompat.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.gift_unit);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    view.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
    }

    public final void tapSendOnce() {
        TrackEvent.track(giftIcon);
        tickSendGift();
    }

    /**
     * Returns early while a timer is running, so repeated touch events cannot start parallel
     * timers; each 160 ms tick calls tickSendGift once.
     */
    public final void startRepeatTimer() {
        if (this.timer != null && this.timer.isRunning()) {
            return;
        }
        this.timer = new RxTimer();
        this.timer.interval(160, new RxTimer.RxAction() {
            @Override
            public void next(long number) {
                LogUtils.e("长按触发=======开始===============>");
                tickSendGift();
            }
        });
    }

    /**
     * Counts of zero or less are dropped, so an empty combo never reaches the sender. Type-99
     * gifts take the package path and the rest take the normal path, and the label refresh
     * afterwards also resets the combo.
     */
    public final void sendGifts(final int num) {
        LogUtils.e(this.getClass().getSimpleName(), "sendGift---->" + num);
        if (num <= 0) {
            return;
        }
        if (this.gift != null && this.gift.getGiftType() == 99) {//礼包
            sendPackGift(num);
        } else {
            sendNormalGift(num);
        }
        refreshBalanceText();
    }

    /**
     * Only price types 1 and 3 are sent; any other price type returns silently. The deduction
     * multiplies by users.size(), not by the number of selected ids that are actually sent.
     */
    public final void sendNormalGift(final int num) {
        long[] userIds = getSelectedUserIds();
        if (gift == null || (gift.getPrice_type() != 1 && gift.getPrice_type() != 3)) {
            return;
        }
        // The local balance for the whole batch is checked and deducted before the request.
        if (consumeBalance(num)) {
            GiftPanelStateManager.getInstance().getSender().sendGift(
                    userIds,
                    gift.getGid(),
                    num,
                    this.allInBatch,
                    0,
                    gift.getSubscript(),
                    gift.getGiftType()
            );
        } else {
            BalanceShortageHelper.show(getContext(), balance == null ? 0 : balance.getGou_liang_num());
        }
    }

    /**
     * Unlike consumeBalance, the package stock is reduced by selected ids × num. For example, with
     * 5 uses left, 2 selected users and num 3, the 6 needed exceeds 5, so only the toast appears.
     * The link id is parsed as a long, so a non-numeric value throws. The send time is stored
     * under "sendgiftlog" only when getGou_liang() is positive.
     */
    public final void sendPackGift(final int num) {
        long[] userIds = getSelectedUserIds();
        if (this.gift == null || num == 0 || userIds == null || userIds.length == 0) {
            return;
        }
        int usableGiftNum = gift.getPg_use_num();
        if (usableGiftNum >= userIds.length * num) {
            gift.setPg_use_num(usableGiftNum - userIds.length * num);
            long packageId = Long.parseLong(gift.getPg_user_link_id());
            if (gift != null && gift.getGou_liang() > 0) {
                AppPrefs.putLong("sendgiftlog", System.currentTimeMillis());
            }
            GiftPanelStateManager.getInstance().getSender().sendPackGift(
                    userIds,
                    packageId,
                    gift.getGid(),
                    num,
                    this.allInBatch,
                    false,
                    0,
                    gift.getSubscript()
            );
        } else {
            ToastUtil.s(ResUtil.getString(R.string.gift_view_gift_number_insufficient));
        }
    }

    public final void showComboCount(final long num) {
        if (this.giftNumView != null) {
            giftNumView.setVisibility(View.VISIBLE);
            giftNumView.show(num);
        }
    }

    /**
     * Rebuilds one 24 dp circular avatar per user. Every avatar after the first has a negative
     * left margin of a third of its width, so they overlap; at 3× density that is 72 px wide with
     * a −24 px margin. With no users, the row is hidden.
     */
    public final void refreshUserAvatars() {
        if (this.usersLayout != null) {
            this.usersLayout.removeAllViews();
        }
        if (this.users == null || users.isEmpty()) {
            if (this.usersLayout != null) this.usersLayout.setVisibility(View.GONE);
            return;
        }
        int size = users.size();
        for (int loop = 0; loop < size; loop++) {
            ChatRoomUserEntity user = users.get(loop);
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(24), DensityUtil.dp2px(24));
            if (loop == 0) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(-DensityUtil.dp2px(24) / 3, 0, 0, 0);
            }
            imageView.setLayoutParams(params);
            ImageRequestBuilder builder = ImageLoader2.load(user.getAvatar()).builder();
            builder.circleCrop();
            builder.placeholder(R.drawable.default_avatar);
            builder.build().into(imageView);
            usersLayout.addView(imageView);
        }
    }

    /**
     * Called from initWidgets, so getDialog() can be null and then nothing is styled. It sets a
     * transparent, undimmed window at screen width and full height, anchored to the bottom, and
     * touches outside do not cancel it.
     */
    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setDimAmount(0f);
                dialog.getWindow().setLayout(DeviceUtils.getScreenWidth(), WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);

                dialog.getWindow().setNavigationBarColor(Color.BLACK);
            }
        }
    }
}
