/*
 * Fills one shared row layout for three item types, choosing per item which text goes under the
 * title and which image to load. In nearby mode a non-empty distance wins; otherwise gods show
 * their price and the other types their subtitle. Gods use the avatar and the other types use img.
 * The list comes from the constructor, and clearItems empties it in place.
 */
package com.evmebex.android.replay.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.replay.entity.FallsListEntity;
import com.evmebex.play.R;

import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * A category's list in two columns: gods (avatar, name, price) and rooms (cover, title, subtitle).
 * In the nearby list the distance stands under the name.
 */
public class WaterFallMultipleItemAdapter extends BaseMultiItemQuickAdapter<FallsListEntity, BaseViewHolder> {
    private final boolean nearby;

    public WaterFallMultipleItemAdapter(Context context, List<FallsListEntity> data, boolean nearby) {
        super(data);
        this.nearby = nearby;
        // All three types map to the same layout, so the type only decides which fields fill it.
        addItemType(FallsListEntity.TYPE_GOD, R.layout.item_water_fall);
        addItemType(FallsListEntity.TYPE_ROOM, R.layout.item_water_fall);
        addItemType(FallsListEntity.TYPE_ROOM_PLAY, R.layout.item_water_fall);
    }

    @Override
    public void convert(BaseViewHolder helper, FallsListEntity item) {
        if (item == null) {
            return;
        }
        String sub;
        // Example: nearby is true but distance is "", so TextUtils.isEmpty sends the item on, and
        // a god then shows getAndroidUnitPrice.
        if (nearby && !TextUtils.isEmpty(item.getDistance())) {
            sub = item.getDistance();
        } else if (helper.getItemViewType() == FallsListEntity.TYPE_GOD) {
            sub = item.getAndroidUnitPrice();
        } else {
            sub = item.getSubTitle();
        }
        helper.setText(R.id.tv_fall_title, item.getTitle());
        // A null subtitle is shown as empty text.
        helper.setText(R.id.tv_fall_sub, sub == null ? "" : sub);
        String img = helper.getItemViewType() == FallsListEntity.TYPE_GOD ? item.getAvatar() : item.getImg();
        ImageLoader2.load(img).into(helper.getView(R.id.iv_fall_img));
    }

    /** Empties the list (the caller redraws it). */
    public void clearItems() {
        // Clears the data list in place without notifying the RecyclerView.
        getData().clear();
    }
}
