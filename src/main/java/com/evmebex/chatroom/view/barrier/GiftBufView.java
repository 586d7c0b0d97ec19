/*
 * Shows a badge with the buff's remaining count, taken as text straight from the entity, or hides
 * itself when there is nothing to show.
 */
package com.evmebex.chatroom.view.barrier;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.entity.BarriarBufEntity;
import com.evmebex.chatroom.R;

/**
 * The badge on a room button (gift, chat) that shows how much of the room's buff is left.
 */
public class GiftBufView extends FrameLayout {

    private TextView numsView;

    public GiftBufView(Context context) {
        super(context);
        init(context);
    }

    public GiftBufView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftBufView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chatroom_view_gift_buf, this, true);
        numsView = findViewById(R.id.tv_gift_buf_nums);
    }

    public void showGiftBufView(BarriarBufEntity entity) {
        // A null entity, null nums or an empty nums string all hide the badge, so it is never
        // shown empty.
        if (entity == null || entity.getNums() == null || entity.getNums().isEmpty()) {
            hiddenGiftBufView();
            return;
        }
        numsView.setText(entity.getNums());
        setVisibility(VISIBLE);
    }

    public void hiddenGiftBufView() {
        // The text is cleared as well, so a badge made visible again by other means shows nothing
        // stale.
        numsView.setText("");
        setVisibility(GONE);
    }
}
