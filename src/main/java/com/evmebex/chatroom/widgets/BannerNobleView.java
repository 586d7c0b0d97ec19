package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobleShowBean;

/**
 * The banner that crosses the room when someone becomes (or stays) a noble: who, and in which
 * room; it slides in, stays and slides out like the crit banner, then tells the listener.
 */
public class BannerNobleView extends FrameLayout {

    private TextView textView;
    private BannerCritView.BannerAnimListener listener;

    public BannerNobleView(Context context) {
        super(context);
        init(context);
    }

    public BannerNobleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerNobleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chatroom_view_banner, this, true);
        textView = findViewById(R.id.tv_banner_text);
        setVisibility(GONE);
    }

    public void setBannerAnimListener(BannerCritView.BannerAnimListener listener) {
        this.listener = listener;
    }

    public void show(ChatRoomOpenNobleShowBean bean) {
        if (bean == null) {
            return;
        }
        String what = getResources().getString(bean.getOpenType() == 0 ? R.string.chat_room_noble_open_info
                : R.string.chat_room_noble_renew_info);
        textView.setText(getResources().getString(R.string.chatroom_noble_banner, bean.getUserName(), what,
                bean.getOpenRoomName() == null ? "" : bean.getOpenRoomName()));
        BannerCritView.cross(this, () -> {
            if (listener != null) {
                listener.onBannerAnimEnd();
            }
        });
    }
}
