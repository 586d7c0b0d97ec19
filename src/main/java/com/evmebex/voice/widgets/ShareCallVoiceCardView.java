/*
 * Builds a share card holding a background image and a left and right avatar, inflated from its
 * layout when the view is constructed. All constructors chain to the three-argument one, which
 * inflates the layout and looks up the three image views, so the setters can be called once
 * construction returns. The background comes from a cached file whose path is read from key-value
 * storage, and it is loaded only when setAvatarLeft runs. The avatars load from a URL and a local
 * path through the image loader's default request settings.
 */
package com.evmebex.voice.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.voice.R;

import app.common.imagecache.ImageCacheUtils;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.io.File;

public class ShareCallVoiceCardView extends RelativeLayout {
    private Context mContext;
    private ImageView bgCard;
    private ImageView ivUserAvatarLeft;
    private ImageView ivUserAvatarRight;

    public ShareCallVoiceCardView(Context context) {
        this(context, null);
    }

    public ShareCallVoiceCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareCallVoiceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Loads the background only when the stored path is non-empty, the cache reports it present
     * and a File is returned; if any check fails, bgCard keeps whatever the layout gave it.
     */
    private void initBgImage() {
        String imgPath = SPHelper.readString("key_sp_voice_call_share_bg", "");
        if (!StringUtils.isEmpty(imgPath) && ImageCacheUtils.exists(imgPath)) {
            File file = ImageCacheUtils.getFile(imgPath);
            if (file != null) {
                ImageLoader2.loadFile(file).show(bgCard);
            }
        }
    }

    private void initView() {
        // Inflating with this as root attaches the children directly to this view, so the lookups
        // below search the inflated tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_call_voice_share, this);
        setBackground(ResUtil.getDrawable(R.color.transparent));
        bgCard = view.findViewById(R.id.bgCard);
        ivUserAvatarLeft = view.findViewById(R.id.ivUserAvatarLeft);
        ivUserAvatarRight = view.findViewById(R.id.ivUserAvatarRight);
    }

    /**
     * Refreshes the background before requesting the left avatar, so the background is only
     * updated through this method and not through setAvatarRight.
     */
    public void setAvatarLeft(String avatarUrl, String localPath) {
        initBgImage();
        ImageRequestBuilder builder = ImageLoader2.loadUrl(avatarUrl, localPath).newRequest();
        builder.applyDefaults();
        builder.build().into(ivUserAvatarLeft);
    }

    public void setAvatarRight(String avatarUrl, String localPath) {
        ImageRequestBuilder builder = ImageLoader2.loadUrl(avatarUrl, localPath).newRequest();
        builder.applyDefaults();
        builder.build().into(ivUserAvatarRight);
    }

}
