/*
 * Binds a list of CatCard items to card images and keeps at most one of them marked as clicked.
 * selectCard updates the click flags across the data and redraws the list. convert then raises the
 * marked card with a bottom margin and registers the card container for child click events.
 */
package com.valrodex.android.game.cat.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.game.cat.CatCard;
import com.evmebex.android.lib.utils.ResUtil;
import com.valrodex.android.game.R;

import app.game.cat.card.manager.CatCardManager;

/**
 * 炸猫牌 Adapter
 */
public class BombCatCardListAdapter extends BaseQuickAdapter<CatCard, BaseViewHolder> {
    /**
     * Used only to resolve dimension resources in convert.
     */
    public Context context;

    public BombCatCardListAdapter(Context context, int layouId) {
        super(layouId);
        this.context = context;
    }

    /**
     * Toggles the item at position and clears all others, so tapping a selected card deselects it.
     * For example, with cards 0..2 and card 1 marked, selectCard(1) leaves none marked and
     * selectCard(2) marks only card 2. A position outside the list clears every card.
     */
    public void selectCard(int position) {
        for (int i = 0; i < getData().size(); i++) {
            if (position == i) {//当前需要点击的位置
                if (getData().get(i).isClick()) {
                    getData().get(i).setClick(false);
                } else {
                    getData().get(i).setClick(true);
                }
            } else {
                getData().get(i).setClick(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CatCard item) {
        final ImageView iv_card = helper.getView(R.id.iv_card);
        iv_card.setImageResource(CatCardManager.getInstance().getCardResId(item.getcType()));
        // Both branches use the same widget_size_90 by widget_size_110 size. Only the
        // widget_size_20 bottom margin differs, and it lifts the marked card above its neighbours.
        if (item.isClick()) {
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ResUtil.getDimens(context, R.dimen.widget_size_90), ResUtil.getDimens(context, R.dimen.widget_size_110));
            linearParams.setMargins(0, 0, 0, ResUtil.getDimens(context, R.dimen.widget_size_20));
            iv_card.setLayoutParams(linearParams);
        } else {
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ResUtil.getDimens(context, R.dimen.widget_size_90), ResUtil.getDimens(context, R.dimen.widget_size_110));
            linearParams.setMargins(0, 0, 0, 0);
            iv_card.setLayoutParams(linearParams);
        }
        // Taps on rl_card are delivered to the adapter's item-child click listener rather than to
        // its item click listener.
        helper.addOnClickListener(R.id.rl_card);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
