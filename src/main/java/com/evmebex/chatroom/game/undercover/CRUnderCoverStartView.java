/*
 * Shows the opening animation of an undercover game round, along with an optional tip image, title
 * and content text taken from a start toast. Each incoming toast first hides and resets every
 * child, then plays a bundled MP4 clip through the shared player helper. The tip image and texts
 * are shown only for the parts the toast actually carries. Clearing the view through the base
 * class's clear path also runs the same hide-and-reset step, so a cleared view shows nothing until
 * the next toast arrives.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverCMDToast;

import app.common.media.player.Mp4PlayerHelper;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageRequest;
import app.common.image.loader.ImageLoader2;

public class CRUnderCoverStartView extends CRUnderCoverBaseView {
    public CRUnderCoverStartView(Context context) {
        super(context);
        initView(context);
    }

    public CRUnderCoverStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRUnderCoverStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRUnderCoverStartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private MP4View start_mp4_animationview;
    private ImageView start_desc_view;
    private RelativeLayout start_desc_layout;
    private TextView start_title;
    private TextView start_content;

    /**
     * Inflating with attachToRoot true adds the layout's children directly under this view, which
     * is why findViewById on this view finds them. A missing id would leave a field null, and
     * every later use of these fields is guarded for that case.
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.game_undercover_start_layout, this, true);
        start_mp4_animationview = findViewById(R.id.start_mp4_animationview);
        start_desc_layout = findViewById(R.id.start_desc_layout);
        start_desc_view = findViewById(R.id.start_desc_view);
        start_title = findViewById(R.id.start_title);
        start_content = findViewById(R.id.start_content);
    }

    @Override
    public void clearUIAndData() {
        super.clearUIAndData();
        hiddenAllViews();
    }

    /**
     * Besides setting each child to GONE, this calls destory on the animation view. Because
     * updateCMDToastLayout runs it before re-showing anything, only the parts the current toast
     * supplies end up visible.
     */
    private void hiddenAllViews() {
        if (null != start_mp4_animationview) {
            start_mp4_animationview.setVisibility(GONE);
            start_mp4_animationview.destory();
        }
        if (null != start_desc_layout) {
            start_desc_layout.setVisibility(GONE);
        }
        if (null != start_desc_view) {
            start_desc_view.setVisibility(GONE);
        }
        if (null != start_title) {
            start_title.setVisibility(GONE);
        }
        if (null != start_content) {
            start_content.setVisibility(GONE);
        }
    }

    @Override
    public void updateLayout(ChatRoomUnderCoverSyncBean bean) {
        super.updateLayout(bean);
    }

    /**
     * The base class is always called first, even when the toast is null, and a null toast then
     * leaves the current UI untouched. The player helper is a shared singleton, so its source is
     * set immediately before play to bind this view to the start clip rather than to whatever
     * another caller last set.
     */
    @Override
    public void updateCMDToastLayout(UnderCoverCMDToast toast) {
        super.updateCMDToastLayout(toast);
        if (null == toast) {
            return;
        }
        hiddenAllViews();
        if (null != start_mp4_animationview) {
            start_mp4_animationview.setVisibility(VISIBLE);
            String url = SourceWrapper.assets("undercover_game_start.mp4");
            Mp4PlayerHelper playerHelper = Mp4PlayerHelper.getInstance();
            playerHelper.setSource(url);
            playerHelper.play(start_mp4_animationview, null);
        }
        // The tip panel and image appear whenever the message map exists, even if it holds neither
        // text. For example, a map with only a "title" entry shows the image and the title, while
        // the content stays GONE.
        if (null != toast.getMsg()) {
            if (null != start_desc_layout) {
                start_desc_layout.setVisibility(VISIBLE);
            }
            if (null != start_desc_view) {
                start_desc_view.setVisibility(VISIBLE);
                ImageRequestBuilder builder = ImageLoader2
                        .load(SourceWrapper.assets("undercover_tips.webp")).asBuilder();
                builder.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageRequest request = builder.build();
                // The request is prepared before into is called, following the loader's build,
                // prepare, into order. The same sequence is used in the state view.
                request.prepare();
                request.into(start_desc_view);
            }
            UnderCoverCMDToast.CMDMsg cmdMsgTitle = toast.getMsg().get("title");
            if (null != cmdMsgTitle) {
                // An entry whose text is empty is treated like a missing entry, so the title view
                // stays hidden instead of showing a blank line.
                if (!StringUtils.isEmpty(cmdMsgTitle.getMsg())) {
                    if (null != start_title) {
                        start_title.setVisibility(VISIBLE);
                        start_title.setText(cmdMsgTitle.getMsg());
                    }
                }
            }
            UnderCoverCMDToast.CMDMsg cmdMsgContent = toast.getMsg().get("content");
            if (null != cmdMsgContent) {
                if (!StringUtils.isEmpty(cmdMsgContent.getMsg())) {
                    if (null != start_content) {
                        start_content.setVisibility(VISIBLE);
                        start_content.setText(cmdMsgContent.getMsg());
                    }
                }
            }
        }
    }
}
