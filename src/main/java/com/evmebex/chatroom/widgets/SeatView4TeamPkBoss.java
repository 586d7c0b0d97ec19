/*
 * Draws the boss seat of the team PK layout, using the shared SeatView logic with a dedicated
 * layout. After the base refresh, a seat of type 2 gets the boss role icon, loses any drawables
 * beside its name and hides its mask. While no user sits there, its avatar plays an animated chair
 * image loaded from the app assets. Hot values and the boss countdown hooks are disabled by empty
 * overrides.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageRequestBuilder;

public class SeatView4TeamPkBoss extends SeatView {
    public SeatView4TeamPkBoss(Context context) {
        super(context);
    }

    public SeatView4TeamPkBoss(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4TeamPkBoss(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4TeamPkBoss(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_teampk_boss, this, true);
    }

    @Override
    public void updateSeatView() {
        // The base refresh runs first so the boss-specific changes below overwrite what it set; a
        // null seat keeps the base result.
        super.updateSeatView();
        if (null == seat) return;
        // Only seat type 2 is restyled, and any other type stays exactly as the base refresh drew
        // it.
        if (seat.getType() == 2) {
            if (null != ivRole) {
                if (ivRole.getVisibility() != VISIBLE) {
                    ivRole.setVisibility(VISIBLE);
                }
                ivRole.setImageResource(R.drawable.icon_chat_room_seat_boss_10);
            }
            // Passing 0 for all four slots removes every compound drawable beside the name.
            if(null != tvName) tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            //设置boss椅子的动画
            if(null != civAvatar && seat.isNoUser()){
                // The animated webp is read from assets and scaled to fit the avatar, with the
                // holder drawable as placeholder. asAnimation is set on the built request before
                // into() binds it to the avatar.
                ImageRequestBuilder requestBuilder = ImageLoader2
                        .load(SourceWrapper.assets("anim_chatroom_boss_chair.webp"))
                        .newBuilder()
                        ;
                requestBuilder.placeholder(R.drawable.chatroom_ic_boss_chair_holder);
                requestBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
                ImageRequest imageRequest = requestBuilder.build();
                imageRequest.asAnimation();
                imageRequest.into(civAvatar);
            }
            if (null != viewMask) {
                viewMask.setVisibility(GONE);
            }
        }
    }

    @Override
    public void updateSeatHotNumber(String hotNumber) {
        //boss位不需要PK热度值
    }

    /**
     * Both boss countdown hooks are empty, so the base countdown never runs for this seat.
     */
    @Override
    public void bossCountDownStart() {

    }

    @Override
    public void bossCountDownWhenSeatChanged() {

    }
}
