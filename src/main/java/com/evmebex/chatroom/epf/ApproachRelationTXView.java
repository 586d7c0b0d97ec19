/*
 * Shows a two-user entrance effect in a chat room. enterAnim checks the incoming bean and loads a
 * background image, played once, into relation_enter_bg. Only after that load succeeds does it
 * fill in both users' names and avatars and fade the background in. Every path that does not show
 * the effect clears the views through resetView, hides this layout and reports onAnimationEnd to
 * the listener given to addJCDHAnimListener. onAnimationStart is reported only when a background
 * load actually begins. Each constructor calls initView, so the child views are bound as soon as
 * the object exists.
 */
package com.evmebex.chatroom.epf;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.android.relation.RelationEnterBean;
import com.evmebex.android.vip.JCTX;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.effect.player.enter.JcdhAnimListener;
import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

/**
 * 亲密关系入场特效
 */
public class ApproachRelationTXView extends RelativeLayout {

    /**
     * Bound by id in initView and null if the layout lacks that id, which is why every method
     * checks them before use.
     */
    public TextView left_user_name;
    public TextView right_user_name;
    public CircleImageView left_user_icon;
    public CircleImageView right_user_icon;
    public ImageView relation_enter_bg;

    /**
     * Receives start and end notifications; while null nobody is told, and only one listener is
     * kept at a time.
     */
    private JcdhAnimListener jcdhAnimListener;

    public ApproachRelationTXView(Context context) {
        super(context);
        initView();
    }

    public ApproachRelationTXView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ApproachRelationTXView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ApproachRelationTXView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Fades the background from transparent to opaque over 500 ms. clearAnimation first stops any
     * view animation still running on it; the set holds a single animator, so it behaves like that
     * animator alone.
     */
    private void enterAnimation() {
        if (relation_enter_bg != null) {
            relation_enter_bg.clearAnimation();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(relation_enter_bg, "alpha", 0.0f,1.0f);
            animator1.setDuration(500);
            AnimatorSet animatorSet = new AnimatorSet();//组合动画
            animatorSet.setDuration(500);
            animatorSet.setTarget(relation_enter_bg);
            animatorSet.playTogether(animator1);//设置动画
            animatorSet.start();//启动动画
        }
    }

    /**
     * Same shape as enterAnimation but in reverse, from opaque to transparent over 300 ms.
     */
    private void endAnimation(){
        if(relation_enter_bg!=null) {
            relation_enter_bg.clearAnimation();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(relation_enter_bg, "alpha", 1.0f,0.0f);
            animator1.setDuration(300);
            AnimatorSet animatorSet = new AnimatorSet();//组合动画
            animatorSet.setDuration(300);
            animatorSet.setTarget(relation_enter_bg);
            animatorSet.playTogether(animator1);//设置动画
            animatorSet.start();//启动动画
        }
    }

    /**
     * A later call replaces the earlier listener rather than adding a second one.
     */
    public void addJCDHAnimListener(JcdhAnimListener jcdhAnimListener) {
        this.jcdhAnimListener = jcdhAnimListener;
    }

    /**
     * Drops the background image and its drawable, then hides it and the four user views; names
     * and avatars keep their old content but stay hidden until updateUI shows them again.
     */
    private void resetView(){
        if(relation_enter_bg!=null){
            relation_enter_bg.clearAnimation();
            relation_enter_bg.setImageResource(0);
            relation_enter_bg.setBackgroundResource(0);
            relation_enter_bg.setVisibility(GONE);
        }
        if(left_user_name!=null){
            left_user_name.setVisibility(View.GONE);
        }
        if(right_user_name!=null){
            right_user_name.setVisibility(View.GONE);
        }
        if(left_user_icon!=null){
            left_user_icon.setVisibility(View.GONE);
        }
        if(right_user_icon!=null){
            right_user_icon.setVisibility(View.GONE);
        }
    }

    /**
     * The cast throws ClassCastException for any other BaseRelationBean subtype. Each side is
     * shown only when its user is non-null, so a missing side keeps whatever visibility resetView
     * left it with. The "" + prefix turns a null username into the text "null" instead of passing
     * null to setText.
     */
    private void updateUI(BaseRelationBean bean){
        RelationEnterBean bean1 = (RelationEnterBean) bean;
        if(bean1!=null){
            RelationEnterBean.User left = bean1.getLeft();
            if(left_user_name!=null){
                if(left!=null){
                    left_user_name.setVisibility(View.VISIBLE);
                    left_user_name.setText(""+left.getUsername());
                }
            }
            if(left_user_icon!=null){
                if(left!=null){
                    left_user_icon.setVisibility(View.VISIBLE);
                    ImageLoader2.load(left.getAvatar()).loadInto(left_user_icon);
                }
            }
            RelationEnterBean.User right = bean1.getRight();
            if(right_user_name!=null){
                if(right!=null){
                    right_user_name.setVisibility(View.VISIBLE);
                    right_user_name.setText(""+right.getUsername());
                }
            }
            if(right_user_icon!=null){
                if(right!=null){
                    right_user_icon.setVisibility(View.VISIBLE);
                    ImageLoader2.load(right.getAvatar()).loadInto(right_user_icon);
                }
            }
        }
    }

    /**
     * Only resets the child views; the listener stays attached and this layout's own visibility is
     * unchanged.
     */
    public void destory(){
        resetView();
    }

    /**
     * A null bean or missing relation data ends the effect at once, so the listener still gets
     * onAnimationEnd and its queue is not left waiting.
     */
    public void enterAnim(ChatRoomIntoOutBean chatRoomIntoOutBean){
        if(chatRoomIntoOutBean==null||chatRoomIntoOutBean.getRelationEnterBean()==null){
            if(jcdhAnimListener!=null){
                jcdhAnimListener.onAnimationEnd();
            }
            setVisibility(GONE);
            return;
        }
        // Made visible before the background is known; the branches below hide it again whenever
        // the effect cannot play.
        setVisibility(VISIBLE);
        JCTX jinChangTeXiao = chatRoomIntoOutBean.getJinChangTeXiao();
        // Both the effect configuration and the target image view are needed; otherwise the else
        // branch ends the effect.
        if(jinChangTeXiao != null && relation_enter_bg != null){
            String background = jinChangTeXiao.getBackground();
            if(StringUtils.isEmptyOrNullStr(background)){
                resetView();
                setVisibility(GONE);
                if(jcdhAnimListener!=null){
                    jcdhAnimListener.onAnimationEnd();
                }
            } else {
                if(jcdhAnimListener!=null){
                    jcdhAnimListener.onAnimationStart();
                }
                // loopCount(1) makes an animated background play a single time instead of
                // repeating.
                ImageRequestBuilder requestBuilder = ImageLoader2.load(background).request();
                requestBuilder.loopCount(1);
                // The callbacks arrive after loading, so users are filled in and faded in only on
                // success and are never shown over an empty background.
                requestBuilder.build().into(relation_enter_bg, new ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(Drawable drawable) {
                        super.onLoadSuccess(drawable);
                        if(relation_enter_bg!=null){
                            relation_enter_bg.setVisibility(View.VISIBLE);
                        }
                        // Reads the relation data from the bean captured when enterAnim was
                        // called, not from any later call.
                        updateUI(chatRoomIntoOutBean.getRelationEnterBean());
                        enterAnimation();
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        // A failed load takes the same exit as an empty background: clear, hide,
                        // then report the end.
                        endAnimation();
                        resetView();
                        setVisibility(GONE);
                        if(jcdhAnimListener!=null){
                            jcdhAnimListener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onLoadError(String message) {
                        // An error message is handled exactly like onLoadFailed.
                        super.onLoadError(message);
                        endAnimation();
                        resetView();
                        setVisibility(GONE);
                        if(jcdhAnimListener!=null){
                            jcdhAnimListener.onAnimationEnd();
                        }
                    }
                });
            }
        } else {
            resetView();
            setVisibility(GONE);
            if(jcdhAnimListener!=null){
                jcdhAnimListener.onAnimationEnd();
            }
        }
    }

    /**
     * Inflates the layout with attachToRoot true, so it becomes this view's child, then binds the
     * fields; calling it again would add a second copy of the layout.
     */
    public void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_viewstub_relation_enter_style, this, true);

        left_user_name=findViewById(R.id.left_user_name);
        right_user_name=findViewById(R.id.right_user_name);
        left_user_icon=findViewById(R.id.left_user_icon);
        right_user_icon=findViewById(R.id.right_user_icon);
        relation_enter_bg=findViewById(R.id.relation_enter_bg);

    }
}
