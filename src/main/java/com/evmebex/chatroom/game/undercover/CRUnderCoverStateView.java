/*
 * Displays a single status card for the undercover game: a tip image with either a title and
 * content pair, or a single guess-progress line. Each show method hides all four children first
 * and then reveals only the ones it fills. As a result, the card's layout depends only on which
 * show method ran last. The container view's own visibility is left to the caller.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageRequest;
import app.common.image.loader.ImageLoader2;

public class CRUnderCoverStateView extends CRUnderCoverBaseView {
    public CRUnderCoverStateView(Context context) {
        super(context);
        initView(context);
    }

    public CRUnderCoverStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRUnderCoverStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRUnderCoverStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The image is loaded from a bundled webp asset on each show call, not animated.
     */
    private ImageView game_undercover_state_aniview;
    private TextView game_undercover_state_title;
    private TextView game_undercover_state_content;
    private TextView game_undercover_state_guess;

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.game_undercover_state_layout, this, true);
        game_undercover_state_aniview = findViewById(R.id.game_undercover_state_aniview);
        game_undercover_state_title = findViewById(R.id.game_undercover_state_title);
        game_undercover_state_content = findViewById(R.id.game_undercover_state_content);
        game_undercover_state_guess = findViewById(R.id.game_undercover_state_guess);
    }

    /**
     * Unlike the start view, there is no MP4 view here, so hiding the children is the whole reset.
     */
    private void hiddenAllViews() {
        if (null != game_undercover_state_aniview) {
            game_undercover_state_aniview.setVisibility(GONE);
        }
        if (null != game_undercover_state_title) {
            game_undercover_state_title.setVisibility(GONE);
        }
        if (null != game_undercover_state_content) {
            game_undercover_state_content.setVisibility(GONE);
        }
        if (null != game_undercover_state_guess) {
            game_undercover_state_guess.setVisibility(GONE);
        }
    }

    /**
     * The title and content views stay hidden in this mode. The guess text is set as given,
     * without checking for empty or null, so an empty string shows the image with a blank line.
     */
    public void showGuessStateView(String guess) {
        hiddenAllViews();
        if (null != game_undercover_state_aniview) {
            game_undercover_state_aniview.setVisibility(VISIBLE);
            ImageRequestBuilder builder = ImageLoader2
                    .load(SourceWrapper.assets("undercover_tips.webp")).asBuilder();
            builder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageRequest request = builder.build();
            request.prepare();
            request.into(game_undercover_state_aniview);
        }
        if (null != game_undercover_state_guess) {
            game_undercover_state_guess.setVisibility(VISIBLE);
            game_undercover_state_guess.setText(guess);
        }
    }

    /**
     * Both strings must be non-empty. Otherwise the method returns before hiding anything, so the
     * children keep what the previous call showed. For example, a title of "Vote" with an empty
     * content leaves the card unchanged. Callers that fetch text with getCMDMsg get "" for any
     * missing entry, which lands in this early return.
     */
    public void showStateView(String title, String content) {
        if (StringUtils.isEmpty(title)) {
            return;
        }
        if (StringUtils.isEmpty(content)) {
            return;
        }
        hiddenAllViews();
        if (null != game_undercover_state_aniview) {
            game_undercover_state_aniview.setVisibility(VISIBLE);
            ImageRequestBuilder builder = ImageLoader2
                    .load(SourceWrapper.assets("undercover_tips.webp")).asBuilder();
            builder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageRequest request = builder.build();
            request.prepare();
            request.into(game_undercover_state_aniview);
        }
        if (null != game_undercover_state_title) {
            game_undercover_state_title.setVisibility(VISIBLE);
            game_undercover_state_title.setText(title);
        }
        if (null != game_undercover_state_content) {
            game_undercover_state_content.setVisibility(VISIBLE);
            game_undercover_state_content.setText(content);
        }
    }
}
