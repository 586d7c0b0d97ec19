package com.evmebex.pay.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.pay.R;

/**
 * A list of game service regions to pick one from: each row shows the region's name.
 */
public class RegionAdapter extends BaseQuickAdapter<IdNameBean, BaseViewHolder> {

    public RegionAdapter() {
        super(R.layout.item_pay_region);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdNameBean item) {
        helper.setText(R.id.pay_region_name, item.getName());
    }
}
