/*
 * Shows game categories as groups, each with a title and a nested three-column grid of that
 * group's games. Tapping a game opens its category page. Each time a group is bound, convert
 * builds a new AllGameItemAdapter over that group's category list and installs it in the row's
 * RecyclerView. The category is opened through the CallController from AppManager2.
 */
package com.evmebex.android.replay.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.entity.CategoriesEntity;
import com.evmebex.android.replay.entity.CategoriesListEntity;
import com.evmebex.play.R;

import app.core.service.AppManager2;
import app.core.service.CallController;

import java.util.List;

/**
 * 全部分类适配器
 */
public class AllGameAdapter extends BaseQuickAdapter<CategoriesEntity, BaseViewHolder> {

    public AllGameAdapter() {
        super(R.layout.item_all_game);
    }

    @Override
    public void convert(final BaseViewHolder holder, CategoriesEntity item) {
        //游戏类型
        holder.setText(R.id.tv_game_type, item.getName());
        //RecyclerView装载的是CategoriesListEntity数据
        List<CategoriesListEntity> categories = item.getCategories();
        // The inner RecyclerView is reused with the row, so its layout manager and adapter are
        // replaced on every bind.
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycle);
        // 设置管理器
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3,GridLayoutManager.VERTICAL,false));
        // 设置固定大小
        recyclerView.setHasFixedSize(true);
        // 设置适配器
        AllGameItemAdapter commonAdapter = new AllGameItemAdapter(categories);
        recyclerView.setAdapter(commonAdapter);
        // 条目点击监听
        commonAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<CategoriesListEntity> data = adapter.getData();
            // An empty list is skipped, so a stray click cannot index into nothing.
            if (data != null && data.size() > 0) {
                CategoriesListEntity entity = data.get(position);
                CallController callController = AppManager2.getInstance().getCallController();
                if (callController != null) {
                    // The cid goes through ValueOf.toLong because openGameCategory takes a long
                    // id. The category text is passed as the page title argument.
                    callController.openGameCategory(mContext,
                            ValueOf.toLong(entity.getCid()),
                            entity.getText());
                }
            }
        });

    }

}
