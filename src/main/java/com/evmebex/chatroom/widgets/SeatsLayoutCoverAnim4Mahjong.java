/*
 * Cover layer for a mahjong room with one compere image and six seat views, inflated from its own
 * layout and placed over the seat grid. init inflates the layout, sets the vertical offset and
 * fills seatCompere and the inherited seat0 to seat5 fields. findView maps gapType 0 to the
 * compere and 1 to 6 to seat0 to seat5. attach puts each view at the matching entry of positions,
 * shifted up by offset. isAttached also requires seven positions, so attach keeps laying out again
 * until all seven are known; destory clears animations and children.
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

public class SeatsLayoutCoverAnim4Mahjong extends SeatsLayoutCoverAnim {

    public ImageView seatCompere;

    public SeatsLayoutCoverAnim4Mahjong(Context context) {
        super(context);
        init();
    }

    public SeatsLayoutCoverAnim4Mahjong(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeatsLayoutCoverAnim4Mahjong(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayoutCoverAnim4Mahjong(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_cover_anim_4_mahjong, this, true);

        // Same scheme as the single-compere cover but with 80 dp; for example, a 40 px notch and
        // dp2px(80) of 240 px gives an offset of 280.
        offset = NotchScreenUtil.getNotchSizeHeight(getContext()) + DensityUtil2.dp2px(80);

        seatCompere = findViewById(R.id.seatCompere);

        // These fields belong to the base class; an id missing from the layout leaves one null,
        // and attach checks each of them before use.
        seat0 = findViewById(R.id.seat0);
        seat1 = findViewById(R.id.seat1);
        seat2 = findViewById(R.id.seat2);
        seat3 = findViewById(R.id.seat3);
        seat4 = findViewById(R.id.seat4);
        seat5 = findViewById(R.id.seat5);
    }

    @Override
    public View findView(int gapType) {
        View seatView = null;
        // gapType is one more than the seat suffix because 0 is the compere; for example, 3
        // returns seat2, and values outside 0 to 6 return null.
        switch (gapType){
            case 0:
                seatView = seatCompere;
                break;
            case 1:
                seatView = seat0;
                break;
            case 2:
                seatView = seat1;
                break;
            case 3:
                seatView = seat2;
                break;
            case 4:
                seatView = seat3;
                break;
            case 5:
                seatView = seat4;
                break;
            case 6:
                seatView = seat5;
                break;
        }
        return seatView;
    }

    @Override
    public View findComboView(int gapType) {
        return null;
    }

    /**
     * 绑定以附着在窗口中，数据绑定起来
     */
    @Override
    public void attach(final SeatClickListeners seatListener) {
        if(seatListener == null ){
            return;
        }
        if(!isAttached()) {
            super.attach(seatListener);

            if(positions != null && !positions.isEmpty()){
                // The compere is moved without a null check, so init must have found seatCompere
                // in the layout.
                seatCompere.setX(positions.get(0)[0]);
                seatCompere.setY(positions.get(0)[1] - offset);

                // Each size check skips views beyond the list; for example, with three positions
                // only the compere, seat0 and seat1 are moved.
                if(seat0 != null && positions.size() > 1) {
                    seat0.setX(positions.get(1)[0]);
                    seat0.setY(positions.get(1)[1] - offset);
                }

                if(seat1 != null && positions.size() > 2) {
                    seat1.setX(positions.get(2)[0]);
                    seat1.setY(positions.get(2)[1] - offset);
                }

                if(seat2 != null && positions.size() > 3) {
                    seat2.setX(positions.get(3)[0]);
                    seat2.setY(positions.get(3)[1] - offset);
                }

                if(seat3 != null && positions.size() > 4) {
                    seat3.setX(positions.get(4)[0]);
                    seat3.setY(positions.get(4)[1] - offset);
                }

                if(seat4 != null && positions.size() > 5) {
                    seat4.setX(positions.get(5)[0]);
                    seat4.setY(positions.get(5)[1] - offset);
                }

                if(seat5 != null && positions.size() > 6) {
                    seat5.setX(positions.get(6)[0]);
                    seat5.setY(positions.get(6)[1] - offset);
                }

            }
        }
    }

    @Override
    public boolean isAttached() {
        // Base attachment alone is not enough here. Until positions holds exactly seven entries
        // this returns false, so the next attach runs super.attach and the layout again. positions
        // must be non-null when this is called.
        return super.isAttached() && (positions.size() == 7);
    }

    @Override
    public synchronized void destory() {
        super.destory();
        // As in the compere cover, the null check tolerates a second destory, and any error from
        // the view cleanup below is printed and not rethrown.
        if(seatCompere != null){
            seatCompere.clearAnimation();
            seatCompere = null;
        }
        try {
            this.clearAnimation();
            this.removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
