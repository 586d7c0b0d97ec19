/*
 * Concrete danmaku view that only supplies danmu_room_layout; all playback behavior comes from the
 * base class.
 */
package com.valrodex.android.game.danmu.room;

import android.content.Context;
import android.util.AttributeSet;

import com.valrodex.android.game.R;

public class RoomDanmuView extends RoomBaseDanmuView {
    public RoomDanmuView(Context context) {
        super(context);
    }

    public RoomDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomDanmuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        // Read during the base constructor; this layout must contain dd_danmaku_view.
        return R.layout.danmu_room_layout;
    }
}
