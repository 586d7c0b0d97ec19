/*
 * Plays a one-shot fight start animation over two room cards, then hides itself and reports that
 * it is done. initData first decides which room goes on the left by matching roomId, then fills
 * each card's title, streak and image. It then plays an animated WebP from assets a single time.
 * Soon after playback starts the cards slide in from their sides. When playback ends or fails to
 * load, destroyView hides everything and the listener set through setAnimationStop is called.
 */
package com.valrodex.android.game.dld;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.dld.BigFightBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.valrodex.android.game.R;

import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class DldStartView extends RelativeLayout {
    /**
     * Card for the room on the left; destroyView hides it and showRooms slides it in. The
     * right-hand fields mirror it.
     */
    private LinearLayout dldLeftRoom;
    private ImageView dldLeftAvatar;
    private TextView dldLeftRoomName;
    private TextView dldLeftStreak;
    private LinearLayout dldRightRoom;
    private TextView dldRightRoomName;
    private TextView dldRightStreak;
    private ImageView dldRightAvatar;
    private ImageView dldAnim;
    /**
     * Set through setAnimationStop. While it is null, the end of playback is not reported.
     */
    private AnimationStopListener animationStop;

    public DldStartView(Context context) {
        super(context);
        initView();
    }

    public DldStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DldStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DldStartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dld_view_start, this);
        dldLeftRoom = (LinearLayout) view.findViewById(R.id.dld_left_room);
        dldLeftAvatar = (ImageView) view.findViewById(R.id.dld_left_avatar);
        dldLeftRoomName = (TextView) view.findViewById(R.id.dld_left_roomname);
        dldLeftStreak = (TextView) view.findViewById(R.id.dld_left_streak);
        dldRightRoom = (LinearLayout) view.findViewById(R.id.dld_right_room);
        dldRightRoomName = (TextView) view.findViewById(R.id.dld_right_roomname);
        dldRightStreak = (TextView) view.findViewById(R.id.dld_right_streak);
        dldRightAvatar = (ImageView) view.findViewById(R.id.dld_right_avatar);
        dldAnim = (ImageView) view.findViewById(R.id.dld_anim);
    }

    /**
     * Hides both cards, the animation image and this view itself. initData shows the animation
     * image again and showRooms shows the cards, but neither changes this view's own visibility.
     */
    public void destroyView(){
        if(dldLeftRoom != null){
            dldLeftRoom.setVisibility(View.GONE);
        }
        if(dldRightRoom != null){
            dldRightRoom.setVisibility(View.GONE);
        }
        if(dldAnim != null){
            dldAnim.setVisibility(View.GONE);
        }
        setVisibility(View.GONE);
    }

    public void initData(long roomId, BigFightBean.BigFight bigFightBean){
        BigFightBean.FightRoom leftRoom = null;
        BigFightBean.FightRoom rightRoom = null;
        // With a null fight the cards keep their old content, but the animation still plays.
        if(bigFightBean != null){
            // The send side goes left by default; if it is null or its room id differs from
            // roomId, the sides swap. Example: roomId 5 with send room 7 and receive room 5 puts
            // room 5 on the left and room 7 on the right. If neither side matches, the receive
            // side goes left.
            leftRoom = bigFightBean.getSend_info();
            rightRoom = bigFightBean.getRecv_info();
            if(leftRoom == null || leftRoom.getRoom_id() != roomId){
                leftRoom = bigFightBean.getRecv_info();
                rightRoom = bigFightBean.getSend_info();
            }
            if(leftRoom != null){
                if(dldLeftRoomName != null){
                    dldLeftRoomName.setText(leftRoom.getRoom_title());
                }
                if(dldLeftStreak != null){
                    // The streak label is shown only when its text is non-empty; otherwise GONE
                    // removes it from the layout.
                    if(!StringUtils.isEmptyOrNullStr(leftRoom.getStreak())){
                        dldLeftStreak.setVisibility(VISIBLE);
                        dldLeftStreak.setText(leftRoom.getStreak());
                    }else{
                        dldLeftStreak.setVisibility(GONE);
                    }
                }
                if(dldLeftAvatar != null){
                    ImageLoader2.load(leftRoom.getRoom_image()).into(dldLeftAvatar);
                }
            }
            if(rightRoom != null){
                if(dldRightRoomName != null){
                    dldRightRoomName.setText(rightRoom.getRoom_title());
                }
                if(dldRightStreak != null){
                    if(!StringUtils.isEmptyOrNullStr(rightRoom.getStreak())){
                        dldRightStreak.setVisibility(VISIBLE);
                        dldRightStreak.setText(rightRoom.getStreak());
                    }else{
                        dldRightStreak.setVisibility(GONE);
                    }
                }
                if(dldRightAvatar != null){
                    ImageLoader2.load(rightRoom.getRoom_image()).into(dldRightAvatar);
                }
            }

        }
        if(dldAnim != null){
            dldAnim.setVisibility(VISIBLE);
        }

        // Inside a RelativeLayout subclass, LayoutParams resolves to RelativeLayout.LayoutParams;
        // the animation image is stretched to fill this view.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        dldAnim.setLayoutParams(params);

        ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("dld_start_pk.webp")).asAnimation();
        // A loop count of 1 plays the asset once, so the teardown in onAnimationEnd follows a
        // single pass.
        builder.setLoopCount(1);
        builder.build().play(dldAnim, new ImageLoadCallback() {
            @Override
            public void onAnimationStart(Drawable animatable) {
                super.onAnimationStart(animatable);
                // The cards appear 800 ms after playback begins, posted through the animation
                // image.
                dldAnim.postDelayed(() -> showRooms(),800);

            }

            @Override
            public void onAnimationEnd(Drawable animatable) {
                super.onAnimationEnd(animatable);
                // Ending and failing to load take the same exit path, so the caller is notified
                // even when the asset cannot be loaded.
                destroyView();
                if(animationStop != null){
                    animationStop.onAnimationStop();
                }
            }

            @Override
            public void onLoadFailed(String error) {
                super.onLoadFailed(error);
                destroyView();
                if(animationStop != null){
                    animationStop.onAnimationStop();
                }
            }

            private void showRooms(){
                if(dldLeftRoom != null){
                    dldLeftRoom.setVisibility(VISIBLE);
                    // makeInAnimation with true slides a view in from the left and with false from
                    // the right, matching each card's side.
                    dldLeftRoom.setAnimation(AnimationUtils.makeInAnimation(getContext(),true));
                }
                if(dldRightRoom != null){
                    dldRightRoom.setVisibility(VISIBLE);
                    dldRightRoom.setAnimation(AnimationUtils.makeInAnimation(getContext(),false));
                }
            }
        });

    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setAnimationStop(AnimationStopListener listener){
        this.animationStop = listener;
    }

    /**
     * Called after each playback ends or fails, once this view has already hidden itself.
     */
    public interface AnimationStopListener{
        void onAnimationStop();
    }
}
