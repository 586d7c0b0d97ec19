package com.evmebex.android.replay.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.play.R;

/**
 * The user's game accounts: account name and region per row, with an edit button (R.id.ibEdit,
 * reported as a child click).
 */
public class GameAccountAdapter extends BaseQuickAdapter<GameAccount, BaseViewHolder> {

    public GameAccountAdapter() {
        super(R.layout.item_game_account);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameAccount item) {
        helper.setText(R.id.tvAccount, item.getAccount() == null ? "" : item.getAccount());
        helper.setText(R.id.tvRegion, item.getRegionName() == null ? "" : item.getRegionName());
        helper.addOnClickListener(R.id.ibEdit);
    }
}
