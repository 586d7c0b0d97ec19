/*
 * Builds one banner page in code and fills it from a UserPlayGameEntity. createView lays out a
 * text view that stretches beside an order button of fixed size. updateView writes the game's
 * summary line and binds the button's click to that item. Both views are kept in fields, so
 * updateView fills the page that createView built last and must follow it.
 */
package app.core.biz.order.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.oss.R;

import com.evmebex.android.replay.entity.UserPlayGameEntity;

import app.core.ui.banner.BannerHolder;

/**
 * One page of the game-price banner of a private chat: the game the companion plays, its price,
 * their level and score (a quick order marks the page), and an order button: a tap on the button
 * hands the game to the listener (place an order); a tap on the page is the banner's item click.
 */
public class GamePriceHolder implements BannerHolder<UserPlayGameEntity> {

    public interface OnEntityClickListener {
        void onEntityClick(UserPlayGameEntity entity);
    }

    private final OnEntityClickListener listener;
    private TextView view;
    private TextView orderButton;

    public GamePriceHolder(OnEntityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, UserPlayGameEntity data) {
        LinearLayout page = new LinearLayout(context);
        page.setGravity(Gravity.CENTER_VERTICAL);
        view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Converts twelve density-independent pixels to device pixels, truncated. At density 2.0
        // this is 24 px, and the button uses half of that (12 px) as its top and bottom padding.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        // A width of 0 with weight 1 lets the text take all the row width that the button leaves
        // free.
        page.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        orderButton = new TextView(context);
        orderButton.setText(R.string.a_1607);
        orderButton.setTextColor(context.getResources().getColor(R.color.dark_normal_text));
        orderButton.setBackgroundColor(context.getResources().getColor(R.color.im_shape_accent));
        orderButton.setPadding(pad, pad / 2, pad, pad / 2);
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLp.rightMargin = pad;
        page.addView(orderButton, buttonLp);
        return page;
    }

    @Override
    public void updateView(Context context, int position, final UserPlayGameEntity data) {
        // Returns early, leaving the page as it was, when createView has not run yet or there is
        // no item.
        if (view == null || data == null) {
            return;
        }
        // Parts are joined with two spaces, and a missing name becomes empty text. A null price is
        // skipped, and so is a null or empty level or score. For example, a quick order priced 30
        // with no level or score reads "⚡ <game>  30".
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
        // The click is rebound on every update, so the button hands over the item this page shows
        // now. A null listener makes the tap do nothing.
        orderButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEntityClick(data);
            }
        });
    }
}
