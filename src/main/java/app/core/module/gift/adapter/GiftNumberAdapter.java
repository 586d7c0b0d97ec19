/*
 * Fills the gift panel's number list from BatchGift items through the GiftGridAdapter hooks:
 * custom and all-in batches get fixed labels, others show their gift count, the batch's text is
 * the extra line, and the picture is always hidden.
 */
package app.core.module.gift.adapter;

import android.widget.ImageView;

import com.evmebex.android.chatroom.BatchGift;

import app.base.chat.gift.adapter.GiftGridAdapter;

/** The gift panel's number list: each batch's number and its text. */
public class GiftNumberAdapter extends GiftGridAdapter<BatchGift> {

    @Override
    protected String nameOf(BatchGift item) {
        if (item == null) {
            return "";
        }
        // Custom is tested before all-in, so a batch flagged as both gets the custom label.
        if (item.isCustomBatch()) {
            return "其他数量";
        }
        if (item.isAllinBatch()) {
            return "全部";
        }
        return String.valueOf(item.getGiftNum());
    }

    @Override
    protected String extraOf(BatchGift item) {
        return item == null ? "" : item.getText();
    }

    @Override
    protected void bindPicture(ImageView view, BatchGift item) {
        view.setVisibility(ImageView.GONE);
    }
}
