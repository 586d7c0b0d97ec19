/*
 * Shows up to three avatar images for the right seat row of a fight room, filled from that room's
 * user list. initView inflates the right seat layout into this view and keeps its three icons.
 * updatePKData loads head images by list position, and destoryPKView empties all three slots.
 */
package com.valrodex.android.game.dld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.dld.BigFightBean;
import com.valrodex.android.game.R;

import app.common.image.loader.ImageLoader2;

import java.util.List;

public class DldSeatRightView extends RelativeLayout {
    /**
     * Slot for the first user in the room's list; the second and third fields take positions 1 and
     * 2.
     */
    private ImageView dld_new_r1_icon;
    private ImageView dld_new_r2_icon;
    private ImageView dld_new_r3_icon;

    public DldSeatRightView(Context context) {
        super(context);
        initView();
    }

    public DldSeatRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DldSeatRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DldSeatRightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children here, so the icons
        // are looked up among them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dld_view_seat_right_layout, this);
        dld_new_r1_icon = view.findViewById(R.id.dld_new_r1_icon);
        dld_new_r2_icon = view.findViewById(R.id.dld_new_r2_icon);
        dld_new_r3_icon = view.findViewById(R.id.dld_new_r3_icon);
    }

    /**
     * Passing resource id 0 to setImageResource removes the drawable and leaves the slot empty;
     * the null checks cover a layout that lacks an id.
     */
    public void destoryPKView(){
        if(dld_new_r1_icon != null){
            dld_new_r1_icon.setImageResource(0);
        }
        if(dld_new_r2_icon != null){
            dld_new_r2_icon.setImageResource(0);
        }
        if(dld_new_r3_icon != null){
            dld_new_r3_icon.setImageResource(0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * A null room, or a null or empty user list, returns at once, so the avatars already shown
     * stay in place.
     */
    public void updatePKData(BigFightBean.FightRoom fightRoom){
        if(fightRoom == null){
            return;
        }
        List<BigFightBean.FightUser> fightUsers = fightRoom.getUsers();
        if(fightUsers == null || fightUsers.isEmpty()){
            return;
        }
        if(fightUsers.size() > 0){
            ImageLoader2.load(fightUsers.get(0).getHeadImg()).into(dld_new_r1_icon);
        }else{
            if(dld_new_r1_icon != null){
                dld_new_r1_icon.setImageResource(0);
            }
        }
        // Slots past the list size are cleared. With one user, slot one gets a head image and
        // slots two and three are emptied; users after the third are not shown.
        if(fightUsers.size() > 1){
            ImageLoader2.load(fightUsers.get(1).getHeadImg()).into(dld_new_r2_icon);
        }else{
            if(dld_new_r2_icon != null){
                dld_new_r2_icon.setImageResource(0);
            }
        }
        if(fightUsers.size() > 2){
            ImageLoader2.load(fightUsers.get(2).getHeadImg()).into(dld_new_r3_icon);
        }else{
            if(dld_new_r3_icon != null){
                dld_new_r3_icon.setImageResource(0);
            }
        }
    }
}
