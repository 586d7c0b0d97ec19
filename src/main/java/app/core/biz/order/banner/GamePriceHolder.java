package app.core.biz.order.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.replay.entity.UserPlayGameEntity;

import app.core.ui.banner.BannerHolder;

/**
 * One page of the game-price banner of a private chat: the game the companion plays, its price,
 * their level and score (a quick order marks the page); a tap hands the game to the listener
 * (place an order).
 */
public class GamePriceHolder implements BannerHolder<UserPlayGameEntity> {

    public interface OnEntityClickListener {
        void onEntityClick(UserPlayGameEntity entity);
    }

    private final OnEntityClickListener listener;
    private TextView view;

    public GamePriceHolder(OnEntityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, UserPlayGameEntity data) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    @Override
    public void updateView(Context context, int position, final UserPlayGameEntity data) {
        if (view == null || data == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (data.isQuickOrder()) {
            text.append("⚡ ");
        }
        text.append(data.getGame_name() == null ? "" : data.getGame_name());
        if (data.getPrice() != null) {
            text.append("  ").append(data.getPrice());
        }
        if (data.getHighest_level_desc() != null && !data.getHighest_level_desc().isEmpty()) {
            text.append("  ").append(data.getHighest_level_desc());
        }
        if (data.getScore() != null && !data.getScore().isEmpty()) {
            text.append("  ").append(data.getScore());
        }
        view.setText(text);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEntityClick(data);
            }
        });
    }
}
