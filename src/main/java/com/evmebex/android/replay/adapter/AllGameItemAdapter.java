/*
 * Binds one game cell inside a category grid by showing the game's name and its icon. The list is
 * given at construction by AllGameAdapter.
 */
package com.evmebex.android.replay.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.replay.entity.CategoriesListEntity;
import com.evmebex.play.R;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

/**
 * 具体的游戏适配器
 */
public class AllGameItemAdapter extends BaseQuickAdapter<CategoriesListEntity, BaseViewHolder> {
    public AllGameItemAdapter(@Nullable List<CategoriesListEntity> data) {
        super(R.layout.all_game_item,data);
    }

    @Override
    public void convert(BaseViewHolder holder, CategoriesListEntity item) {
        // 游戏头像
        ImageView civ_image = (ImageView) holder.getView(R.id.civ_image);
        // 游戏名称
        holder.setText(R.id.tv_game_name, item.getText());
        // 加载游戏的头像
        ImageRequestBuilder builder =  ImageLoader2.load(item.getIcon()).builder();
        // Caching is turned off for this icon, so each bind asks the loader for the image again
        // instead of reusing a stored copy.
        builder.noCache();
        // A background colour fills the cell until the icon arrives.
        builder.placeholder(R.color.lyg_bg_color_10);
        builder.build().into(civ_image);
    }
}
