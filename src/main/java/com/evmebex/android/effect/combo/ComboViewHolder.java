/*
 * Renders one gift-combo banner from a CMD9038 command and hides itself after a quiet period.
 * updateViewLayout fills in the background, progress image, sender, receivers and gift count, then
 * calls comboEndAnim. comboEndAnim schedules a single DismissRunnable on the Handler for
 * GIFT_DISMISS_TIME ms unless one is already pending. resetGiftCombo cancels that timer, redraws
 * and restarts the number animation, so each new combo pushes the dismissal back. When the timer
 * fires, dismissGiftLayout clears the held state through removeHodeler and passes the view to the
 * DismissListener; resetGiftJiang separately shows or hides a prize overlay from a CMD9037.
 */
package com.evmebex.android.effect.combo;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.cmd.CMD9037;
import com.evmebex.android.cmd.CMD9038;
import com.evmebex.android.gift.GiftComboEffectBean;
import com.evmebex.android.gift.R;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.face.FaceView;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.widgets.ComboNumberToImageView;

import app.core.common.gift.anim.TrackEvent;
import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class ComboViewHolder extends FrameLayout {
    public ImageView combo_bg;
    public ImageView combo_effect_bg;
    public ImageView combo_progress_bg;
    public TextView combo_progress_mask;
    public ImageView combo_sender_avatar;
    public TextView combo_sender_name;
    public TextView combo_receiver_text;
    public FaceView combo_receiver_face;
    public ImageView combo_gift_image;
    public TextView combo_gift_number;
    public ComboNumberToImageView combo_number;
    public ImageView combo_number_bg;
    public RelativeLayout combo_dajang_layout;
    public ImageView combo_dajang_bg;
    public TextView combo_dajang_txt;
    /**
     * Command currently on display; set at the end of every updateViewLayout and cleared to null
     * by removeHodeler.
     */
    public CMD9038 cmd9038;
    public int index;
    /**
     * Running number animation started by resetGiftCombo; it is cancelled and dropped before a new
     * one starts or when the holder is cleared.
     */
    public AnimatorSet numberAnimSet;
    /**
     * Pending dismiss task, or null when none is scheduled; comboEndAnim only posts when this is
     * null, so repeated calls keep a single timer.
     */
    private Runnable mCurrentAnimRunnable;
    /**
     * Last loaded background URLs; an image is reloaded only when the incoming URL differs from
     * these, ignoring case.
     */
    private String combBg = "";
    private String comboProgressBg = "";
    private boolean isShowing = false;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs this view.
     */
    private Handler mHandler = new Handler();
    /**
     * Delay in milliseconds before an idle banner dismisses itself.
     */
    public static final int GIFT_DISMISS_TIME = 3000;
    private DismissListener comboViewHolderListener = null;


    public ComboViewHolder(@NonNull Context context) {
        super(context);
        initUI(context);
    }


    /**
     * Inflates the layout and attaches it to this FrameLayout, then caches each child view; every
     * constructor funnels through here.
     */
    private void initUI(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.effect_combo_view_layout, this, true);
        combo_bg = view.findViewById(R.id.combo_bg);
        combo_effect_bg = view.findViewById(R.id.combo_effect_bg);
        combo_progress_bg = view.findViewById(R.id.combo_progress_bg);
        combo_progress_mask = view.findViewById(R.id.combo_progress_mask);

        combo_sender_avatar = view.findViewById(R.id.combo_sender_avatar);
        combo_sender_name = view.findViewById(R.id.combo_sender_name);
        combo_receiver_text = view.findViewById(R.id.combo_receiver_text);
        combo_receiver_face = view.findViewById(R.id.combo_receiver_face);

        combo_gift_image = view.findViewById(R.id.combo_gift_image);
        combo_gift_number = view.findViewById(R.id.combo_gift_number);

        combo_number = view.findViewById(R.id.combo_number);
        combo_number_bg = view.findViewById(R.id.combo_number_bg);

        combo_dajang_layout = view.findViewById(R.id.combo_dajang_layout);
        combo_dajang_bg = view.findViewById(R.id.combo_dajang_bg);
        combo_dajang_txt = view.findViewById(R.id.combo_dajang_txt);

    }

    public ComboViewHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);

    }

    public ComboViewHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);

    }

    public ComboViewHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }
    /**
     * Returns false and draws nothing for a null command; otherwise draws it and arms the dismiss
     * timer through updateViewLayout.
     */
    public boolean showSmallGift(CMD9038 cmd) {
        if (null == cmd) return false;
        updateViewLayout(cmd);
        return true;
    }
    public void setCmd9038(CMD9038 cmd9038) {
        this.cmd9038 = cmd9038;
    }

    public CMD9038 getCmd9038() {
        return cmd9038;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Draws the combo count with number images, handing the 30dp digit set to the view only while
     * it has none. For counts above 1 it also shows a star asset behind the number and hides it
     * again if that asset fails to load. Ends by arming the dismiss timer.
     */
    private void updateComboLyaout(int comboCount) {
        if (null != combo_number) {
            if (!combo_number.isHasNumberImageRes()) {
                combo_number.setNumberImageResIds(DensityUtil.dp2px(30f), getGiftNumberResIds());
            }
            combo_number.show(comboCount);
            if (comboCount > 1) {
                if (null != combo_number_bg) {
                    combo_number_bg.setVisibility(View.VISIBLE);
                    ImageLoader2.load(SourceWrapper.assets("combo_gift_xing.webp")).request().build().displayWithCallback(combo_number_bg, new ImageLoadCallback() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (null != combo_number_bg) {
                                combo_number_bg.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onLoadError(String url) {
                            super.onLoadError(url);
                            if (null != combo_number_bg) {
                                combo_number_bg.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }
        comboEndAnim();
    }

    /**
     * Marks the banner as showing and fills each part from the command; cmd must be non-null
     * because it is read without a check. Parts whose data is absent keep whatever they showed
     * before.
     */
    private void updateViewLayout(CMD9038 cmd) {

        isShowing = true;
        GiftComboEffectBean comboEffectBean = cmd.getCombo_effect();
        if (null != comboEffectBean) {
            if (StringUtils.isEmptyOrNullStr(combBg) || !combBg.equalsIgnoreCase(comboEffectBean.getComboBg())) {
                combBg = comboEffectBean.getComboBg();
                if (null != combo_bg) {
                    ImageLoader2.load(combBg).into(combo_bg);
                }
            }
            updateComboLyaout(comboEffectBean.getComboCount());
            int progress = comboEffectBean.getComboProgress();
            // A progress of 0 or below leaves the progress image where it was.
            if (progress > 0) {
                if (null != combo_progress_bg) {
                    if (StringUtils.isEmptyOrNullStr(comboProgressBg) || !comboProgressBg.equalsIgnoreCase(comboEffectBean.getComboPg())) {
                        comboProgressBg = comboEffectBean.getComboPg();
                        ImageLoader2.load(comboProgressBg).request().build().display(combo_progress_bg);
                    }
                    // Shift the progress image up and right as the percentage grows, clamped to the container
                    double height = DensityUtil.dip2px(48f);
                    // Example with a 96 px height: progress 25 gives y = 96 - 24 = 72, progress
                    // 100 gives 0, and anything above 100 would go negative and is clamped to 0.
                    float propgress_y = (float) (height - progress * 0.01 * height);
                    if (propgress_y < 0) {
                        propgress_y = 0;
                    }
                    double l = DensityUtil.dip2px(11f);
                    // Example with l of 22 px: progress 50 gives x = -11 and progress 100 gives 0;
                    // larger values would move right of 0 and are clamped.
                    float progress_x = (float) (-l + l * (progress * 0.01));
                    if (progress_x > 0) {
                        progress_x = 0;
                    }
                    combo_progress_bg.setX(progress_x);
                    combo_progress_bg.setY(propgress_y);
                }
            }
        }
        UserInfoBean sender = cmd.getSender();
        if (null != sender) {
            if (null != combo_sender_avatar) {
                ImageLoader2.load(sender.getAvatar()).into(combo_sender_avatar);
            }
            if (null != combo_sender_name) {
                combo_sender_name.setText(sender.getUsernameV2());
            }
            List<UserInfoBean> receivers = cmd.getReceivers();
            if (null != receivers) {
                int len = receivers.size();
                // Several receivers go into the face row and exactly one is named in text; an
                // empty list changes neither view.
                if (len > 1) {
                    if (null != combo_receiver_text) {
                        combo_receiver_text.setVisibility(View.GONE);
                    }
                    if (null != combo_receiver_face) {
                        combo_receiver_face.setVisibility(View.VISIBLE);
                        combo_receiver_face.updateFaceUI(receivers);
                    }
                } else if (len == 1) {
                    if (null != combo_receiver_face) combo_receiver_face.setVisibility(View.GONE);
                    UserInfoBean userInfoBean = receivers.get(0);
                    if (null != userInfoBean && null != combo_receiver_text) {
                        combo_receiver_text.setVisibility(VISIBLE);
                        // Label quoting the single receiver's user name.
                        combo_receiver_text.setText("送给\"" + userInfoBean.getUsernameV2() + "\"");
                    }
                }

            }
        }
        if (null != combo_gift_image) {
            ImageLoader2.load(cmd.getGift_img()).into(combo_gift_image);
        }
        if (null != combo_gift_number) {
            // A gift count of 1 or less hides the multiplier.
            if (cmd.getGift_num() > 1) {
                combo_gift_number.setVisibility(View.VISIBLE);
                combo_gift_number.setText(cmd.getGift_num() + "");
            } else {
                combo_gift_number.setVisibility(View.GONE);
            }
        }
        // Arms the timer even when the command has no combo effect and updateComboLyaout was
        // skipped; if it already ran, this call does nothing because a task is pending.
        comboEndAnim();
        setCmd9038(cmd);
    }

    /**
     * Loads the digit drawable ids from resources once and reuses them; an empty result is fetched
     * again on the next call.
     */
    public int[] getGiftNumberResIds() {
        if (null == giftNumberResIds || giftNumberResIds.length == 0) {
            giftNumberResIds = ResUtil.getResArray(R.array.number_images_combo);
        }
        return giftNumberResIds;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    /**
     * Runs when the dismiss timer fires: cancels any pending task, resets the view, then hands it
     * to the listener if one is set.
     */
    private synchronized void dismissGiftLayout() {
        removeDismissGiftCallback();
        removeHodeler();
        if (null != comboViewHolderListener) {
            comboViewHolderListener.dismiss(this);
        }
    }


    // Hides the combo view once no new combo arrives within GIFT_DISMISS_TIME
    public class DismissRunnable implements Runnable {
        @Override
        public void run() {
            // Executes on the Handler's Looper thread after the delay posted by comboEndAnim.
            dismissGiftLayout();
        }
    }

    /**
     * Cancels the pending dismiss and clears the guard so the next comboEndAnim can schedule a
     * fresh timer.
     */
    public synchronized void removeDismissGiftCallback() {
        if (null != mCurrentAnimRunnable) {
            mHandler.removeCallbacks(mCurrentAnimRunnable);
            mCurrentAnimRunnable = null;
        }
    }

    /**
     * Posts a dismiss GIFT_DISMISS_TIME ms from now unless one is already waiting; it never
     * extends an existing timer, which is why resetGiftCombo removes the callback first.
     */
    public synchronized void comboEndAnim() {
        if (null != mHandler) {
            if (null == mCurrentAnimRunnable) {
                mCurrentAnimRunnable = new DismissRunnable();
                mHandler.postDelayed(mCurrentAnimRunnable, GIFT_DISMISS_TIME);
            }
        }
    }

    public void setComboViewHolderListener(DismissListener listener) {
        this.comboViewHolderListener = listener;
    }

    private int[] giftNumberResIds;

    /**
     * Returns the holder to an empty, hidden state: drops the command and cached URLs, hides the
     * prize overlay, cancels the number animation and dismiss timer, and sets the view GONE.
     */
    public void removeHodeler() {
        this.cmd9038 = null;
        this.combBg = null;
        this.comboProgressBg = null;
        if (null != combo_dajang_layout) {
            combo_dajang_layout.setVisibility(View.GONE);
        }
        if (null != numberAnimSet) {
            numberAnimSet.cancel();
            numberAnimSet = null;
        }
        removeDismissGiftCallback();
        clearAnimation();
        setVisibility(View.GONE);
    }

    /**
     * Told when a banner dismisses itself, after removeHodeler has already hidden and cleared it.
     */
    public interface DismissListener {
        void dismiss(ComboViewHolder holder);
    }

    /**
     * Returns null for a null event; otherwise returns the AnimatorSet that the event's c builds
     * for this view with a null second argument.
     */
    public AnimatorSet startAnimation(TrackEvent trackEvent) {
        return trackEvent != null ? trackEvent.c(this, null) : null;
    }

    /**
     * Same null handling as startAnimation, delegating to the event's b.
     */
    public AnimatorSet exitAnimation(TrackEvent trackEvent) {
        return trackEvent != null ? trackEvent.b(this, null) : null;
    }

    /**
     * Same null handling as startAnimation, delegating to the event's a.
     */
    public AnimatorSet endAnimation(TrackEvent trackEvent) {
        return trackEvent != null ? trackEvent.a(this, null) : null;
    }

    /**
     * Shows the prize overlay only when the command has a room image URL, playing that image once;
     * a failed or errored load hides the whole overlay again. cmd9037 must be non-null.
     */
    public void resetGiftJiang(CMD9037 cmd9037) {
        if (!StringUtils.isEmptyOrNullStr(cmd9037.getRoom_gif())) {
            if (null != combo_dajang_layout) {
                combo_dajang_layout.setVisibility(VISIBLE);
            }
            if (null != combo_dajang_bg) {
                combo_dajang_bg.setVisibility(VISIBLE);
                ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(cmd9037.getRoom_gif()).request();
                imageRequestBuilder.setRepeatCount(1);
                imageRequestBuilder.build().displayWithCallback(combo_dajang_bg, new ImageLoadCallback() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (combo_dajang_layout != null) {
                            combo_dajang_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadError(String url) {
                        super.onLoadError(url);
                        if (combo_dajang_layout != null) {
                            combo_dajang_layout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            if (null != combo_dajang_txt) {
                // The prize text is set only when present; otherwise it keeps its previous
                // visibility and text.
                if (!StringUtils.isEmptyOrNullStr(cmd9037.getRoom_prize_str())) {
                    combo_dajang_txt.setVisibility(View.VISIBLE);
                    combo_dajang_txt.setText(cmd9037.getRoom_prize_str());
                }
            }

        } else {
            if (null != combo_dajang_layout) {
                combo_dajang_layout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Handles a further combo on a showing banner: cancelling the timer first lets
     * updateViewLayout arm a fresh full-length one, so the dismissal countdown restarts now.
     */
    public void resetGiftCombo(CMD9038 cmd) {
        removeDismissGiftCallback();
        updateViewLayout(cmd);
        if (null != combo_number) {
            // Stops any running number animation before the count is redrawn, then starts a new
            // 500 ms one and keeps it in numberAnimSet so it can be cancelled later.
            combo_number.clearAnimation();
            if (null != numberAnimSet) {
                numberAnimSet.cancel();
                numberAnimSet = null;
            }
            if (null != cmd && null != cmd.getCombo_effect()) {
                GiftComboEffectBean comboEffectBean = cmd.getCombo_effect();
                updateComboLyaout(comboEffectBean.getComboCount());
            }

            numberAnimSet = app.core.anim.AnimUtils.startNumberAnim(combo_number, 500L);
        }
    }
}
