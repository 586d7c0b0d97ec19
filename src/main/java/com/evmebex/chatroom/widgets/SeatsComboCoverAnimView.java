/*
 * Overlays a seat with a gift combo effect: a small gift icon flown by a ComboAnimator, plus the
 * combo count drawn with digit images. updateGiftComboData shows the view, schedules the icon
 * flight 100 ms later and sets the count. When the animator reports its end, onDestory clears the
 * count's animation and hides the whole view again. The animator is dropped on detach and rebuilt
 * on the next attach, so the view can be used again after it leaves the window.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.widgets.NumberToImageView;

import app.common.ui.gift.anim.ComboAnimator;
import app.common.ui.gift.anim.DefaultComboAnimator;
import app.common.image.loader.ImageLoader2;

public class SeatsComboCoverAnimView extends RelativeLayout {

    /**
     * Created in init with an end listener that hides the view, set to null on detach and
     * recreated on attach, so any code using it must check for null.
     */
    private ComboAnimator mAnimator = null;

    public SeatsComboCoverAnimView(Context context) {
        super(context);
        init();
    }

    public SeatsComboCoverAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeatsComboCoverAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SeatsComboCoverAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private ImageView gift_combo_icon;
    private NumberToImageView numberToImageView;

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_combo_cover_anim_view, this, true);
        gift_combo_icon = this.findViewById(R.id.gift_combo_icon);
        numberToImageView = this.findViewById(R.id.gift_combo_num);
        mAnimator = new DefaultComboAnimator();
        // Ending the flight animation is what hides the overlay after a combo; otherwise only a
        // null bean hides it.
        mAnimator.setListener(new ComboAnimator.Listener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                onDestory();
            }
        });
    }

    /**
     * update gift combo
     * @param bean
     */
    public void updateGiftComboData(ChatRoomReceiveGiftBean bean) {
        // A null bean hides the overlay and returns, while any other bean makes it visible before
        // the icon and the count are set.
        if (null == bean) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        GiftEntity giftEntity = bean.getGiftEntity();
        if (null != giftEntity && gift_combo_icon != null) {
            // The static icon is hidden and the flight is posted 100 ms later; if the view is
            // detached in the meantime, the nulled animator makes flyGiftIcon skip the animation.
            gift_combo_icon.setVisibility(INVISIBLE);
            gift_combo_icon.postDelayed(() -> flyGiftIcon(giftEntity,this),100);
        }
        if (bean != null) {
            // The receiver's own combo wins when it is positive. For example, receiver_combo 5
            // with combo 12 shows 5, and receiver_combo 0 falls back to 12.
            if (bean.getReceiver_combo() > 0) {
                setGiftCombo(bean.getReceiver_combo());
            } else {
                setGiftCombo(bean.getCombo());
            }
        }
    }

    private void flyGiftIcon(GiftEntity data, RelativeLayout mRoot) {
        // Builds a fresh 24 dp ImageView for each flight, loads the gift image from getSl_https
        // into it, and hands it to the animator with this view as the root.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(24f), DensityUtil.dip2px(24f));
        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(lp);
        ImageLoader2.load(data.getSl_https()).newBuilder().build().into(iv);

        if (mAnimator != null) {
            mAnimator.start(iv, mRoot);
        }
       if (gift_combo_icon != null) {
           gift_combo_icon.setVisibility(INVISIBLE);
       }
    }

    /**
     * 设置礼物的连击数
     * @param combo
     */
    private void setGiftCombo(long combo) {
        if (null == numberToImageView) return;
        // The digit images are set up only once per number view, at 12 dp, the first time a count
        // is shown.
        if (!numberToImageView.isHasNumberImageRes()) {
            numberToImageView.setNumberImageResIds(DensityUtil.dp2px(12), getGiftNumberResIds());
            //连击数最大显示 999999
            numberToImageView.setMax(999999L);
        }
        numberToImageView.show(combo);
    }

    private int[] giftNumberResIds;

    /**
     * Loaded lazily from the gift module's number_images array and cached; a null or empty cache
     * is reloaded on the next call.
     */
    public int[] getGiftNumberResIds() {
        if (null == giftNumberResIds || giftNumberResIds.length == 0) {

            giftNumberResIds = ResUtil.getResArray(com.evmebex.android.gift.R.array.number_images);
        }
        return giftNumberResIds;
    }

    /**
     * Called by the animator's end listener; it clears any animation on the count and hides the
     * overlay until the next updateGiftComboData.
     */
    public void onDestory() {
        if (null != numberToImageView) {
            numberToImageView.clearAnimation();
        }
        setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the count's animation and releases the animator when the view leaves the window.
        super.onDetachedFromWindow();
        if (null != numberToImageView) {
            numberToImageView.clearAnimation();
        }
        if (null != mAnimator) {
            mAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is rebuilt only when detach dropped it, so the one from init is kept on the
        // first attach; the listener is the same one init installs.
        if (null == mAnimator) {
            mAnimator = new DefaultComboAnimator();
            mAnimator.setListener(new ComboAnimator.Listener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    onDestory();
                }
            });
        }
    }

}
