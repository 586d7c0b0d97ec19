package com.evmebex.widgets.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.common.image.loader.ImageLoader2;

import com.evmebex.widgets.R;
import com.evmebex.widgets.imageview.CircleImageView;

/**
 * The round avatar of one of the room's top users; a user id of "0" (or none) is nobody and shows
 * the default avatar.
 */
public class ChatRoomHeadLayout extends FrameLayout {

    private final CircleImageView avatar;

    public ChatRoomHeadLayout(Context context) {
        this(context, null);
    }

    public ChatRoomHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new CircleImageView(context);
        avatar.setImageResource(R.drawable.unlogin_avatar);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** the avatar (iconId: its url) of user userId */
    public void setHeadImage(String userId, String iconId) {
        if (userId == null || "0".equals(userId) || iconId == null || iconId.isEmpty()) {
            avatar.setImageResource(R.drawable.unlogin_avatar);
            return;
        }
        ImageLoader2.loadAvatar(iconId, userId).into(avatar);
    }
}
