/*
 * Plays a short overlay for a RelationEnterBean: the left and right usernames, both avatars
 * through AvatarFaceView, and a background loaded from the bean's JCTX. When the background is
 * ready, the inner layout fades and slides in, and a delayed call fades it out again. The end of
 * the background's single loop, a failed load or a missing JCTX hides the whole view and calls the
 * AnimationEndListener. The listener must be set before showRelationUpSeatView to be told. A null
 * entity only hides the view and makes no listener call.
 */
package com.evmebex.chatroom.relationship;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.android.relation.RelationEnterBean;
import com.evmebex.android.vip.JCTX;
import com.evmebex.chatroom.R;
import com.evmebex.greendao.model.UserInfoBean;

import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class RelationUpSeatAnimationView extends RelativeLayout {

    private LinearLayout relation_layout;
    private ImageView relation_bg;
    private AvatarFaceView relation_face;

    private TextView tv_left_user;
    private TextView tv_right_user;

    /**
     * Set from outside and notified from updateUI and its image callback. While it is null,
     * nothing is told when the overlay hides.
     */
    private AnimationEndListener seatAnimationViewListener = null;
    public RelationUpSeatAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public RelationUpSeatAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RelationUpSeatAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RelationUpSeatAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(getContext()).inflate(R.layout.chat_room_relation_upseat,this);
        relation_layout = findViewById(R.id.relation_layout);
        // Starts fully transparent, so nothing in it shows until enterAnimation fades it in.
        relation_layout.setAlpha(0.0f);
        relation_bg = findViewById(R.id.relation_bg);
        relation_face = findViewById(R.id.relation_face);

        tv_left_user = findViewById(R.id.tv_left_user);
        tv_right_user = findViewById(R.id.tv_right_user);
    }

    /**
     * Runs 2700 ms after the background is ready. It fades alpha from 1 to 0 while moving from
     * 100dp to 70dp, picking up at the offset where enterAnimation stopped. The layout ends
     * transparent but stays VISIBLE.
     */
    private void endAnimation() {

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(relation_layout, "alpha", 1.0f, 0.0f);
        alphaAnimator.setDuration(300);
        ObjectAnimator ta1 = ObjectAnimator.ofFloat(relation_layout, "translationX",
                new float[]{DensityUtil.dp2px(100f), DensityUtil.dp2px(70f)});
        ta1.setInterpolator(new LinearInterpolator());
        ta1.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so both animators run for 300 ms
        // whatever their own settings.
        set.setDuration(300);
        set.setTarget(relation_layout);
        set.playTogether(alphaAnimator, ta1);
        set.start();
    }
    /**
     * Fades alpha from 0 to 1 while sliding the layout from 150dp to 100dp along the x axis, a
     * 50dp move to the left.
     */
    private void enterAnimation() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(relation_layout, "alpha", 0.0f, 1.0f);
        alphaAnimator.setDuration(300);
        ObjectAnimator ta1 = ObjectAnimator.ofFloat(relation_layout, "translationX",
                new float[]{DensityUtil.dp2px(150f), DensityUtil.dp2px(100f)});
        ta1.setInterpolator(new LinearInterpolator());
        ta1.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        // This 500 ms overrides each child's duration, so the fade set to 300 ms above also lasts
        // 500 ms.
        set.setDuration(500);
        set.setTarget(relation_layout);
        set.playTogether(alphaAnimator, ta1);
        set.start();
    }

    /**
     * Precondition: entity must be a RelationEnterBean, because the cast throws ClassCastException
     * for any other subtype.
     */
    private void updateUI(BaseRelationBean entity) {
        RelationEnterBean enterBean = (RelationEnterBean) entity;
        if (enterBean != null) {
            RelationEnterBean.User left = enterBean.getLeft();
            // A username view is made visible and filled only when that side's user exists.
            if (tv_left_user != null && left != null) {
                tv_left_user.setVisibility(VISIBLE);
                String nickName = left.getUsername();
                tv_left_user.setText(nickName);
            }
            RelationEnterBean.User right = enterBean.getRight();
            if (tv_right_user != null && right != null) {
                tv_right_user.setVisibility(VISIBLE);
                String nickName = right.getUsername();
                tv_right_user.setText(nickName);
            }

            // Holds up to two entries, left first and then right. User ids are turned into
            // strings, so 42 becomes "42".
            List<UserInfoBean> faceList = new ArrayList<>();
            if (left != null) {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUserId(left.getUserId()+"");
                userInfoBean.setUsername(left.getUsername());
                userInfoBean.setAvatar(left.getAvatar());
                faceList.add(userInfoBean);
            }
            if (right != null) {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUserId(right.getUserId()+"");
                userInfoBean.setUsername(right.getUsername());
                userInfoBean.setAvatar(right.getAvatar());
                faceList.add(userInfoBean);
            }
            if(relation_face != null){
                relation_face.setVisibility(VISIBLE);
                relation_face.updateFaceUI(faceList);
            }

            JCTX jctx = enterBean.getJctx();
            // Without jctx or the background view, no animation runs. The overlay is hidden and
            // the listener is called at once.
            if (jctx != null && relation_bg != null) {
                ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(jctx.getBackground()).toRequestBuilder();
                // The background plays once, so onAnimationEnd can close the overlay after a single
                // loop.
                imageRequestBuilder.setLoopCount(1);
                // Timing once the background is ready at time 0: the enter animation ends at 500
                // ms, and the exit animation runs from 2700 to 3000 ms. The end of the
                // background's loop hides the whole view whenever it comes.
                imageRequestBuilder.build().into(relation_bg, new ImageLoadCallback(){

                    private void endAnimationDelayed(){
                        endAnimation();
                    }

                    @Override
                    public void onResourceReady(Drawable drawable) {
                        super.onResourceReady(drawable);
                        if(relation_layout != null){
                            // Posted on relation_layout, so the 2700 ms delay is counted from when
                            // the image is ready, not from when showRelationUpSeatView was called.
                            relation_layout.postDelayed(()-> endAnimationDelayed(),2700);
                        }
                        enterAnimation();
                    }

                    // Hides this whole view, not just relation_layout, and reports completion to
                    // the listener.
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        RelationUpSeatAnimationView.this.setVisibility(GONE);
                        if(seatAnimationViewListener != null){
                            seatAnimationViewListener.onAnimationFinished();
                        }
                    }

                    // A failed background load ends the overlay at once with the same hide and
                    // notify steps, so the listener is still told when the background never
                    // arrives.
                    @Override
                    public void onLoadFailed(String message) {
                        super.onLoadFailed(message);
                        RelationUpSeatAnimationView.this.setVisibility(GONE);
                        if(seatAnimationViewListener != null){
                            seatAnimationViewListener.onAnimationFinished();
                        }
                    }


                });
            } else {
                setVisibility(GONE);
                if(seatAnimationViewListener != null){
                    seatAnimationViewListener.onAnimationFinished();
                }
            }

        }
    }

    /**
     * Makes the view visible before updateUI so its children can render. updateUI may hide it
     * again right away.
     */
    public void showRelationUpSeatView(BaseRelationBean entity) {
        if (entity == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        //接收数据刷新界面
        updateUI(entity);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public AnimationEndListener getSeatAnimationViewListener() {
        return seatAnimationViewListener;
    }

    public void setSeatAnimationViewListener(AnimationEndListener seatAnimationViewListener) {
        this.seatAnimationViewListener = seatAnimationViewListener;
    }

    /**
     * Called each time the overlay hides itself after its background plays out, fails to load or
     * is missing.
     */
    public interface  AnimationEndListener{
        void onAnimationFinished();
    }

}
