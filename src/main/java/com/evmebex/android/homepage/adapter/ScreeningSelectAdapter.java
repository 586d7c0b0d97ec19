package com.evmebex.android.homepage.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.R;
import com.evmebex.android.homepage.entity.ScreeTypeInfoEntity;

/**
 * The options of one screening group, as tags; a selected option is marked (selected state).
 */
public class ScreeningSelectAdapter extends BaseQuickAdapter<ScreeTypeInfoEntity, BaseViewHolder> {

    public ScreeningSelectAdapter() {
        super(R.layout.item_screening_select);
    }

    @Override
    public void convert(BaseViewHolder holder, ScreeTypeInfoEntity item) {
        TextView name = holder.getView(R.id.tv_screening_option);
        name.setText(item.getTypeName());
        name.setSelected(item.isSelect());
    }
}
