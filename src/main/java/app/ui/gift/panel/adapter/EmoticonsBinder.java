package app.ui.gift.panel.adapter;

import com.evmebex.android.gift.GiftEntity;

import app.base.chat.gift.adapter.GiftEntityAdapter;

/** The backpack grid: each cell shows the gift and how many of it are left. */
public class EmoticonsBinder extends GiftEntityAdapter {

    @Override
    protected String extraOf(GiftEntity item) {
        if (item == null) {
            return "";
        }
        if (item.getPg_use_num_txt() != null && !item.getPg_use_num_txt().isEmpty()) {
            return item.getPg_use_num_txt();
        }
        return "x" + item.getPg_use_num();
    }
}
