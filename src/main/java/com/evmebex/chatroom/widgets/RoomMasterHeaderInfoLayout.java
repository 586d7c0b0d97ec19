/*
 * Header block that inflates its own layout into itself and exposes an avatar image, a name label
 * and a button. Callers fill the name from a user entity, attach a click listener to the button
 * and set the button's visibility, which also changes how much right padding the name keeps.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.chatroom.R;

public class RoomMasterHeaderInfoLayout extends RelativeLayout {

    private ImageView civAvatar;
    private TextView tvName;
    private Button btn;

    public RoomMasterHeaderInfoLayout(Context context) {
        super(context);
        init();
    }

    public RoomMasterHeaderInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomMasterHeaderInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RoomMasterHeaderInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Inflating with this view as root and attach set to true must come before the
        // findViewById calls, which look up the children just added.
        LayoutInflater.from(getContext())
                .inflate(R.layout.chatroom_widget_room_master_header_layout,
                        RoomMasterHeaderInfoLayout.this,
                        true);
        civAvatar = findViewById(R.id.civAvatar);
        tvName = findViewById(R.id.tvName);
        btn = findViewById(R.id.btn);
    }


    public ImageView getCivAvatar() {
        return civAvatar;
    }


    public void name(ChatRoomUserEntity entity) {
        // A null entity leaves the current text unchanged; a null nickname clears it.
        if (entity == null) return;
        tvName.setText(entity.getNickName() != null ? entity.getNickName() : "");
    }


    public void subscribe(OnClickListener l) {
        btn.setOnClickListener(l);
    }

    public void subscribeVisibility(int visibility) {
        btn.setVisibility(visibility);
        // Only GONE frees the button's space, so the name keeps 40dp of right padding for VISIBLE
        // and INVISIBLE and drops to 10dp for GONE; left, top and bottom padding are reset to 0
        // either way.
        if (visibility == GONE) {
            tvName.setPadding(0, 0, DeviceUtils.dip2px(getContext(), 10), 0);
        } else {
            tvName.setPadding(0, 0, DeviceUtils.dip2px(getContext(), 40), 0);
        }
    }


}
