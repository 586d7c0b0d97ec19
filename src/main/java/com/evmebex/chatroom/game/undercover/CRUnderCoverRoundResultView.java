/*
 * Shows the outcome of one elimination round: a looping animation, a title built from the
 * eliminated seat number, that player's avatar and an identity tag. The constructors inflate the
 * layout and cache the four child views. showRoundResultView hides them all, then makes each one
 * that exists visible again and fills it from the toast bean.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.UnderCoverCMDToast;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageRequestBuilder;

public class CRUnderCoverRoundResultView extends CRUnderCoverBaseView{

    private ImageView game_undercover_round_aniview;
    private TextView game_undercover_round_title;
    private CircleImageView game_undercover_round_avatar;
    private ImageView game_undercover_round_tag;

    public CRUnderCoverRoundResultView(Context context) {
        super(context);
        initView(context);
    }

    public CRUnderCoverRoundResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRUnderCoverRoundResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRUnderCoverRoundResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs before each fill so the view starts from a known hidden state. The fill then shows all
     * four views again, whatever the bean holds.
     */
    private void hiddenAllViews() {
        if(game_undercover_round_aniview != null) {
            game_undercover_round_aniview.setVisibility(GONE);
        }
        if(game_undercover_round_title != null) {
            game_undercover_round_title.setVisibility(GONE);
        }
        if(game_undercover_round_avatar != null) {
            game_undercover_round_avatar.setVisibility(GONE);
        }
        if(game_undercover_round_tag != null) {
            game_undercover_round_tag.setVisibility(GONE);
        }
    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the layout hangs under this view and the lookups
        // below find its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.game_undercover_roundresult_layout,this,true);
        game_undercover_round_aniview = view.findViewById(R.id.game_undercover_round_aniview);
        game_undercover_round_title = view.findViewById(R.id.game_undercover_round_title);
        game_undercover_round_avatar = view.findViewById(R.id.game_undercover_round_avatar);
        game_undercover_round_tag = view.findViewById(R.id.game_undercover_round_tag);
    }

    public void showRoundResultView(UnderCoverCMDToast bean) {
        if(bean == null) {
            return;
        }
        hiddenAllViews();
        if(game_undercover_round_aniview != null) {
            game_undercover_round_aniview.setVisibility(VISIBLE);
            ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("undercover_result.webp")).newBuilder();
            builder.scaleType(ImageView.ScaleType.FIT_CENTER);
            ImageRequest imageRequest = builder.build();
            // Repeats without a limit, whereas the MVP view plays its animation only once.
            imageRequest.loopInfinitely();
            imageRequest.into(game_undercover_round_aniview);
        }
        if(game_undercover_round_title != null) {
            game_undercover_round_title.setVisibility(VISIBLE);
            int out_id  = bean.getOut_id();
            // Only a positive seat number replaces the text. With 0 or less the title is shown but
            // keeps its earlier text. For example, out_id 3 gives "3" followed by the fixed
            // suffix.
            if(out_id > 0) {
                game_undercover_round_title.setText(out_id + "\u53f7\u6b7b\u4ea1");
            }
        }
        if(game_undercover_round_avatar != null) {
            game_undercover_round_avatar.setVisibility(VISIBLE);
            String avatarUrl = bean.getAvatar();
            // The avatar view is made visible even when there is no URL, so it then shows whatever
            // image it held before. The MVP view instead leaves its avatar hidden in that case.
            if(!StringUtils.isEmpty(avatarUrl)) {
                ImageRequestBuilder avatarBuilder = ImageLoader2.load(avatarUrl).newBuilder();
                avatarBuilder.circleCrop();
                avatarBuilder.build().into(game_undercover_round_avatar);
            }
        }
        if(game_undercover_round_tag != null) {
            game_undercover_round_tag.setVisibility(VISIBLE);
            String identity = bean.getIdentity();
            if(!StringUtils.isEmpty(identity)) {
                // Only the exact strings "spy" and "farmer" choose a tag image. Any other identity
                // leaves the tag visible with its previous image.
                if(identity.equals("spy")) {
                    game_undercover_round_tag.setImageResource(R.drawable.undercover_game_wodi);
                }else if(identity.equals("farmer")) {
                    game_undercover_round_tag.setImageResource(R.drawable.undercover_game_pinmin);
                }
            }
        }
    }
}
