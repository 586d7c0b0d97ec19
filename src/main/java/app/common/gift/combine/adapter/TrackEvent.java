package app.common.gift.combine.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.evmebex.android.gift.GiftEntity;

import app.base.chat.gift.adapter.GiftEntityAdapter;
import app.common.gift.combine.callback.GiftItemCallback;

/**
 * The gift-combine picker's grid of backpack gifts: a ticked gift is outlined and shows the number
 * put in; a tap on a cell selects it (callback's onItemClicked), a long press toggles its tick.
 */
public class TrackEvent extends GiftEntityAdapter {
    private GiftItemCallback callback;

    public void setGiftCallback(GiftItemCallback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean isChosen(GiftEntity item, int position) {
        return item != null && item.isSelect();
    }

    @Override
    protected String extraOf(GiftEntity item) {
        if (item == null) {
            return "";
        }
        int n = item.isEditModel() && item.getEditNum() > 0 ? item.getEditNum() : item.getPg_use_num();
        return item.getGou_liang() + "狗粮 x" + n;
    }

    @Override
    public void onBindViewHolder(@NonNull Cell holder, int position) {
        super.onBindViewHolder(holder, position);
        final GiftEntity item = getItem(position);
        holder.itemView.setOnClickListener((View v) -> {
            if (callback != null && item != null) {
                callback.onItemClicked(item, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener((View v) -> {
            if (callback != null && item != null) {
                callback.onItemCheckChanged(item, holder.getAdapterPosition());
            }
            return true;
        });
    }
}
