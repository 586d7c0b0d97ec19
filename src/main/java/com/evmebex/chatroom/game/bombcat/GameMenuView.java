package com.evmebex.chatroom.game.bombcat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The game room's drop-down menu: game music, back to the room list, room management, close,
 * revoke and leave. A tap hides nothing by itself; the listener gets the item's number.
 */
public class GameMenuView extends LinearLayout {
    /** Item numbers as the listener receives them, with their labels. */
    private static final int[] ITEMS = {2, 3, 4, 5, 6, 7};
    private static final String[] LABELS = {"游戏音乐", "收起房间", "房间管理", "关闭房间", "撤销房间", "退出房间"};

    private GameMenuListener listener;

    public interface GameMenuListener {
        void onMenuItemClick(int menuItem);
    }

    public GameMenuView(Context context) {
        this(context, null);
    }

    public GameMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < ITEMS.length; i++) {
            final int item = ITEMS[i];
            TextView text = new TextView(context);
            text.setText(LABELS[i]);
            text.setPadding(30, 20, 30, 20);
            text.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuItemClick(item);
                }
            });
            addView(text);
        }
        setVisibility(GONE);
    }

    public void setOnGameMenuClickListener(GameMenuListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }
}
