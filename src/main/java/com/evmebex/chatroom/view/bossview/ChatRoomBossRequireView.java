package com.evmebex.chatroom.view.bossview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomBossRequireBean;

/**
 * The bar of an order room that shows the boss's requirement (the game asked for); a tap opens
 * the full requirement, and the arrow points up while it is open.
 */
public class ChatRoomBossRequireView extends LinearLayout {

    private TextView gameView;
    private ImageView arrowView;

    public ChatRoomBossRequireView(Context context) {
        super(context);
        init(context);
    }

    public ChatRoomBossRequireView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatRoomBossRequireView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.chatroom_view_boss_require, this, true);
        gameView = findViewById(R.id.tv_boss_require_game);
        arrowView = findViewById(R.id.iv_boss_require_arrow);
    }

    public void showBossRequireView(ChatRoomBossRequireBean bean) {
        if (bean == null) {
            hiddenBossRequireView();
            return;
        }
        gameView.setText(getResources().getString(R.string.chatroom_boss_require, bean.getGame()));
        setVisibility(VISIBLE);
    }

    public void hiddenBossRequireView() {
        setVisibility(GONE);
    }

    /** Up while the requirement is open, down otherwise. */
    public void bossViewArrowState(boolean open) {
        arrowView.setRotation(open ? 180f : 0f);
    }
}
