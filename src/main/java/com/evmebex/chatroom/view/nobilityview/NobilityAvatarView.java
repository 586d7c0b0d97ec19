/*
 * Compound view that stacks a noble's avatar image and a seat-frame image from an inflated layout.
 * updateNobilityAvatar loads the avatar and, for a positive seat-frame id, fetches the seat
 * asynchronously and shows its up or down variant, chosen by a flag. startAnimation and
 * endAnimation hand this view to a NobilityAnimation and return its AnimatorSet.
 */
package com.evmebex.chatroom.view.nobilityview;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.android.vip.NobilitySeat;
import com.evmebex.chatroom.R;

import core.base.chatroom.view.anim.NobilityAnimation;
import app.core.vip.resource.BitmapUtils;
import app.common.image.loader.ImageLoader2;

public class NobilityAvatarView extends RelativeLayout {

    private ImageView iv_nobility_seat,iv_nobility_icon;

    public NobilityAvatarView(Context context) {
        super(context);
        initUI(context);
    }

    public NobilityAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public NobilityAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * up selects getSUp and otherwise getSDo. A null seat returns early and leaves the previous
     * image.
     */
    private void showSeat(boolean up,NobilitySeat nobilitySeat){
        if(nobilitySeat == null) return ;
        ImageLoader2.load((up ? nobilitySeat.getSUp() : nobilitySeat.getSDo())).request()
                .build().into(iv_nobility_seat);
    }

    public NobilityAvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context){
        // Passing this as root attaches the inflated children, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.nobility_avatar_view, this);
        iv_nobility_icon = findViewById(R.id.iv_nobility_icon);
        iv_nobility_seat = findViewById(R.id.iv_nobility_seat);
    }

    /**
     * Returns null when no animation is given; otherwise returns whatever the animation's end
     * produces for this view.
     */
    public AnimatorSet endAnimation(NobilityAnimation animIO){
        return animIO != null ? animIO.end(this) : null;
    }

    public AnimatorSet startAnimation(NobilityAnimation animIO) {
        return animIO != null ? animIO.start(this) : null;
    }


    public void updateNobilityAvatar(String avatarUrl, DecorateInfo decorate, boolean up){
        if(iv_nobility_icon != null){
            ImageLoader2.load(avatarUrl).request()
                    .build().into(iv_nobility_icon);
        }
        if(iv_nobility_seat != null){
            // When the id is not positive the seat view is not touched and keeps whatever it
            // showed before. The flag is captured for the callback.
            if(decorate != null && decorate.getNobSeatframeId() > 0){
                BitmapUtils.getNobilitySeat(decorate.getNobSeatframeId(), (nobilitySeat)->{ showSeat(up,nobilitySeat); });
            }
        }
    }
}
