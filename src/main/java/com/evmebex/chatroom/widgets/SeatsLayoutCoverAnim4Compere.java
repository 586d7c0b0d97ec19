/*
 * Cover layer holding a single compere seat image, inflated from its own layout and placed over
 * the seat grid. Each constructor calls init after the superclass constructor. init inflates the
 * layout, computes the vertical offset and looks up the image. attach moves the image to the first
 * entry of positions, shifted up by offset, and destory clears its animation and removes every
 * child view.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.chatroom.R;

import app.core.chatroom.seat.SeatClickListeners;
import app.base.common.utils.display.DensityUtil2;

public class SeatsLayoutCoverAnim4Compere extends SeatsLayoutCoverAnim {

    public ImageView seatCompere;

    public SeatsLayoutCoverAnim4Compere(Context context) {
        super(context);
        init();
    }

    public SeatsLayoutCoverAnim4Compere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeatsLayoutCoverAnim4Compere(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayoutCoverAnim4Compere(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * init calls this from the constructors, so an override must not rely on fields of a further
     * subclass, which are not yet set at that point.
     */
    public int getLayoutResId() {
        return R.layout.chatroom_widget_seats_layout_cover_anim_4_compere;
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        // offset is the notch height plus 60 dp, and it is subtracted from every y in attach; for
        // example, a 40 px notch with dp2px(60) giving 180 px yields 220.
        offset = NotchScreenUtil.getNotchSizeHeight(getContext()) + DensityUtil2.dp2px(60);
        seatCompere = findViewById(R.id.seatCompere);
    }

    @Override
    public View findView(int gapType) {
        View seatView = null;
        switch (gapType){
            case 0:
                seatView = seatCompere;
                break;
        }
        return seatView;
    }

    /**
     * 绑定以附着在窗口中，数据绑定起来
     */
    @Override
    public void attach(final SeatClickListeners seatListener) {
        if(seatListener == null ){
            return;
        }
        // The image is placed only while not attached, so a repeat call after attaching changes
        // nothing.
        if(!isAttached()) {
            super.attach(seatListener);

            // Only index 0 is used, and a null or empty list leaves the image where the layout put
            // it.
            if(positions != null && !positions.isEmpty()){
                seatCompere.setX(positions.get(0)[0]);
                seatCompere.setY(positions.get(0)[1] - offset);
            }
        }
    }

    @Override
    public boolean isAttached() {
        return super.isAttached();
    }

    @Override
    public synchronized void destory() {
        super.destory();
        // The null check lets destory run twice; afterwards seatCompere is null, so findView
        // returns null.
        if(seatCompere != null){
            seatCompere.clearAnimation();
            seatCompere = null;
        }
        // Errors from clearing or removing children are printed and swallowed so that teardown
        // still finishes.
        try {
            this.clearAnimation();
            this.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
