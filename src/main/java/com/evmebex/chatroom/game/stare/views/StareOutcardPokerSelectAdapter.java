/*
 * Shows each StarePokerDeck as one list row of overlapping card images, with a separator that is
 * shown on every row except the last. convert rebuilds the row's card strip each time it binds and
 * registers a click on that strip. addCardViews builds one ImageView per card, and setCardImage
 * turns each card's pattern and point into a drawable name that it resolves at runtime.
 */
package com.evmebex.chatroom.game.stare.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.game.stare.StarePokerDeck;
import com.evmebex.android.game.stare.StarePokers;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.R;

import java.util.List;

public class StareOutcardPokerSelectAdapter extends BaseQuickAdapter<StarePokerDeck, BaseViewHolder> {
    public StareOutcardPokerSelectAdapter() {
        super(R.layout.item_outcard_poker_select);
    }

    public void addCardViews(LinearLayout linearLayout, List<StarePokers> cards) {
        if (cards == null || cards.size() == 0) return;
        for (int i = 0; i < cards.size(); i++) {
            StarePokers card = cards.get(i);
            if (null == card) continue;
            // Each card after the first is pulled 31dp left over its 48dp-wide neighbour, so 17dp
            // of each earlier card stays visible; three cards take 48 + 17 + 17 = 82dp.
            int offset = (i == 0) ? 0 : -DensityUtil.dip2px(31);
            ImageView cardView = new ImageView(mContext);
            setCardImage(cardView, card.getPoint(), card.getPattern());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(48), DensityUtil.dip2px(61));
            params.setMargins(offset, 0, 0, 0);
            linearLayout.addView(cardView, params);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, StarePokerDeck item) {
        // Only the last row hides tv_or, so the separator appears between rows and never after the
        // final one.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.tv_or, false);
        } else {
            helper.setVisible(R.id.tv_or, true);
        }

        LinearLayout cardLayout = helper.getView(R.id.ll_cardList);
        // Rows are recycled, so old card views must be removed first; otherwise each rebind would
        // add the new cards after the previous deck's cards.
        cardLayout.removeAllViews();
        addCardViews(cardLayout, item.getPokers());
        helper.addOnClickListener(R.id.ll_cardList);
    }

    public void setCardImage(ImageView imageView, int point, int pattern) {
        // Patterns 7 and 8 reuse the images of patterns 5 and 6.
        if (pattern == 8 || pattern == 7) {
            pattern = pattern - 2;
        }
        Context context = AppManager.getAppManager().topActivity();
        // The drawable is looked up by name, so pattern 3 and point 11 resolve "poke_3_11" in the
        // top activity's package.
        String uri = String.format("poke_%s_%s", pattern, point);
        int res = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
        imageView.setImageResource(res);
    }
}
