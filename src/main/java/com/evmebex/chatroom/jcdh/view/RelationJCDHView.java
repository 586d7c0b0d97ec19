/*
 * Shows a two-user relation entry. The effect's background URL is loaded as an image into
 * relation_enter_bg; on success the left and right names and avatars are filled in and the
 * background fades in. No video player is used; the only animations are alpha fades on the
 * background. Missing data or a failed load runs resetView, hides this view and reports
 * onAnimationEnd. On success, only onAnimationStart is reported here. attach places the view one
 * fifth of the screen height above the bottom.
 */
package com.evmebex.chatroom.jcdh.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.android.relation.RelationEnterBean;
import com.evmebex.android.vip.JCTX;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.effect.player.enter.JcdhAnimListener;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

public class RelationJCDHView extends RelativeLayout {
    /**
     * These views are looked up in initView; every use checks them for null in case the layout
     * lacks an id.
     */
    public TextView left_user_name;
    public TextView right_user_name;
    public CircleImageView left_user_icon;
    public CircleImageView right_user_icon;
    public ImageView relation_enter_bg;
    private JcdhAnimListener jcdhAnimListener;
    public RelationJCDHView(Context context) {
        super(context);
        initView();
    }

    public RelationJCDHView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RelationJCDHView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RelationJCDHView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
    /*添加进场动画播放-监听回调*/
    public void addJCDHAnimListener(JcdhAnimListener listener) {
        this.jcdhAnimListener = listener;
    }
    /**
     * 可预测进场播放的位置
     */
    public void attach(int height) {
        // Unlike the other entry views, this one reports nothing when params are missing, so
        // enterAnim carries on without a margin.
        if (getLayoutParams() == null) {
            return;
        }
        // The margin is set once, while it is still 0; for example, a 1600 px tall screen gives
        // 320 px.
        if (((LayoutParams)getLayoutParams()).bottomMargin == 0) {
            ((LayoutParams)getLayoutParams()).bottomMargin = DeviceUtils.getScreenHeight(getContext())/5;
        }
    }

    public void palyEnd() {

    }

    /**
     * Only clears and hides the child views; this view's own visibility is left as it is.
     */
    public void destory() {
        resetView();
    }

    public void enterAnim(ChatRoomIntoOutBean intoOutBean) {
        // Without relation data there is nothing to show, so the view is hidden and the effect
        // ends.
        if (intoOutBean == null || intoOutBean.getRelationEnterBean() == null) {
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
            setVisibility(GONE);
            return;
        }
        // The view is made visible before loading so the background can appear as soon as the
        // image arrives.
        setVisibility(VISIBLE);
        attach(0);
        JCTX jctx = intoOutBean.getJinChangTeXiao();

        // The background view is the target of the image load, so without it the effect cannot
        // run.
        if (jctx == null || relation_enter_bg == null) {
            resetView();
            setVisibility(GONE);
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
            return;
        }
        // This value comes from getBackground and is loaded below as an image.
        String mp4Url = jctx.getBackground();
        if (StringUtils.isEmptyOrNullStr(mp4Url)) {
            resetView();
            setVisibility(GONE);
            if (jcdhAnimListener != null) {
                jcdhAnimListener.onAnimationEnd();
            }
            return;
        }
        // The start is reported before the fetch, so a failed load gives a start followed by an
        // end.
        if (jcdhAnimListener != null) {
            jcdhAnimListener.onAnimationStart();
        }

        ImageRequestBuilder builder = ImageLoader2.load(mp4Url).build();
        builder.setRetry(1);
        builder.asLoader().into(relation_enter_bg, new ImageLoadCallback() {
            @Override
            public void onSuccess(@Nullable Drawable resource) {
                // Shows the background, fills in the users and then fades the background from 0 to
                // 1 over 500 ms.
                super.onSuccess(resource);
                if (relation_enter_bg != null) {
                    relation_enter_bg.setVisibility(VISIBLE);
                }
                updateUI(intoOutBean.getRelationEnterBean());
                enterAnimation();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable error) {
                super.onLoadFailed(error);
                // The failure path fades out, clears and hides the views, then reports the end;
                // onError does the same.
                endAnimation();
                resetView();
                setVisibility(GONE);
                if (jcdhAnimListener != null) {
                    jcdhAnimListener.onAnimationEnd();
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                endAnimation();
                resetView();
                setVisibility(GONE);
                if (jcdhAnimListener != null) {
                    jcdhAnimListener.onAnimationEnd();
                }
            }

        });
    }

    public void inflateLayout(){
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_viewstub_relation_enter_style, this, true);
    }

    public void initView() {
        inflateLayout();
        left_user_name = findViewById(R.id.left_user_name);
        right_user_name = findViewById(R.id.right_user_name);
        left_user_icon = findViewById(R.id.left_user_icon);
        right_user_icon = findViewById(R.id.right_user_icon);
        relation_enter_bg = findViewById(R.id.relation_enter_bg);
    }

    private void updateUI(BaseRelationBean bean) {
        // The cast requires the bean to be a RelationEnterBean; a null bean leaves the user views
        // hidden.
        RelationEnterBean enterBean = (RelationEnterBean) bean;
        if (enterBean == null) {
            return;
        }
        RelationEnterBean.User leftUser = enterBean.getLeft();
        if (left_user_name != null && leftUser != null) {
            left_user_name.setVisibility(VISIBLE);
            // Concatenating an empty string turns the name into text, so a null name is shown as
            // the word null.
            left_user_name.setText(leftUser.getUsername() + "");
        }
        if (left_user_icon != null && leftUser != null) {
            left_user_icon.setVisibility(VISIBLE);
            // Each side becomes visible only when its user is present; a missing side stays hidden
            // from the last resetView.
            ImageLoader2.load(leftUser.getAvatar()).into(left_user_icon);
        }
        RelationEnterBean.User rightUser = enterBean.getRight();
        if (right_user_name != null && rightUser != null) {
            right_user_name.setVisibility(VISIBLE);
            right_user_name.setText(rightUser.getUsername() + "");
        }
        if (right_user_icon != null && rightUser != null) {
            right_user_icon.setVisibility(VISIBLE);
            ImageLoader2.load(rightUser.getAvatar()).into(right_user_icon);
        }
    }

    /**
     * 背景动画-结束
     */
    private void endAnimation() {
        if (relation_enter_bg != null) {
            relation_enter_bg.clearAnimation();
            // Fades the background from 1 to 0 over 300 ms.
            final ObjectAnimator bgAnim = ObjectAnimator.ofFloat(relation_enter_bg, "alpha", 1f, 0f);
            bgAnim.setDuration(300);
            //设置动画集合
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.setTarget(relation_enter_bg);
            animatorSet.playTogether(bgAnim);
            animatorSet.start();
        }
    }

    private void enterAnimation() {
        if (relation_enter_bg != null) {
            relation_enter_bg.clearAnimation();
            // Fades the background from 0 to 1 over 500 ms.
            final ObjectAnimator bgAnim = ObjectAnimator.ofFloat(relation_enter_bg, "alpha", 0f, 1f);
            bgAnim.setDuration(500);
            //设置动画集合
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.setTarget(relation_enter_bg);
            animatorSet.playTogether(bgAnim);
            animatorSet.start();
        }
    }

    /**
     * Clears and hides all five views, so the next enterAnim starts blank and updateUI shows only
     * what it fills in.
     */
    private void resetView() {
        if (relation_enter_bg != null) {
            relation_enter_bg.clearAnimation();
            // Resource id 0 removes the current image and background, so the old picture is not
            // shown again while the next one loads.
            relation_enter_bg.setImageResource(0);
            relation_enter_bg.setBackgroundResource(0);
            relation_enter_bg.setVisibility(GONE);
        }
        if (left_user_name != null) {
            left_user_name.setVisibility(GONE);
        }
        if (right_user_name != null) {
            right_user_name.setVisibility(GONE);
        }
        if (left_user_icon != null) {
            left_user_icon.setVisibility(GONE);
        }
        if (right_user_icon != null) {
            right_user_icon.setVisibility(GONE);
        }
    }
}
