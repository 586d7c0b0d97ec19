/*
 * Shows the MVP announcement for an undercover round: a one-shot animated image from the app
 * assets and, when the toast bean carries an avatar URL, that player's circle-cropped avatar. Each
 * constructor inflates the layout into this view and caches both image views. showMvp then hides
 * both and shows only what it has data for.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.UnderCoverCMDToast;

import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageRequestBuilder;

public class CRUnderCoverMvpView extends CRUnderCoverBaseView{

    private ImageView undercover_mvp_animview;
    private ImageView undercover_mvp_avatar;

    public CRUnderCoverMvpView(Context context) {
        super(context);
        initView(context);
    }

    public CRUnderCoverMvpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRUnderCoverMvpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRUnderCoverMvpView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs before each showMvp, so an avatar from an earlier call does not stay on screen when the
     * new bean has no URL.
     */
    private void hiddenAllViews() {
        if(undercover_mvp_animview != null) {
            undercover_mvp_animview.setVisibility(GONE);
        }
        if(undercover_mvp_avatar != null) {
            undercover_mvp_avatar.setVisibility(GONE);
        }
    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the layout becomes this view's child and the
        // returned view is this view. The lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.game_undercover_mvp_layout,this,true);
        undercover_mvp_animview = (ImageView) view.findViewById(R.id.undercover_mvp_animview);
        undercover_mvp_avatar  = (ImageView) view.findViewById(R.id.undercover_mvp_avatar);
    }

    public void showMvp(UnderCoverCMDToast bean) {
        // A null bean returns before anything is hidden, so the view keeps showing whatever it
        // showed last.
        if(bean == null) {
            return;
        }
        hiddenAllViews();
        if(undercover_mvp_animview != null) {
            undercover_mvp_animview.setVisibility(VISIBLE);
            ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("undercover_game_mvp.webp")).newBuilder();
            builder.scaleType(ImageView.ScaleType.FIT_CENTER);
            ImageRequest imageRequest = builder.build();
            // A loop count of 1 plays the animation once instead of repeating it.
            imageRequest.setLoopCount(1);
            imageRequest.into(undercover_mvp_animview);
        }
        if(undercover_mvp_avatar != null) {
            String avatarUrl = bean.getAvatar();
            // With a null or empty URL the avatar stays GONE, as hiddenAllViews left it.
            if(!StringUtils.isEmptyOrNullStr(avatarUrl)) {
                undercover_mvp_avatar.setVisibility(VISIBLE);
                ImageRequestBuilder avatarBuilder = ImageLoader2.load(avatarUrl).newBuilder();
                avatarBuilder.circleCrop();
                avatarBuilder.build().into(undercover_mvp_avatar);
            }
        }
    }
}
