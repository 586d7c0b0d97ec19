/*
 * Shows calculation types as a single-select list: each row has a title and description, a check
 * icon that is selected when the item's id equals selectedId, and a divider that is hidden on the
 * last row. selectedId is read on every bind, so a caller changes the selection by assigning it
 * and then refreshing the rows.
 */
package com.evmebex.chatroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.CalcTypesBean;

public class CaleTypeAdapter extends BaseQuickAdapter<CalcTypesBean, BaseViewHolder> {
    /**
     * The default 0 marks no row as selected unless an item has id 0.
     */
    public int selectedId = 0;
    @Override
    public void convert(@NonNull BaseViewHolder helper, CalcTypesBean item) {
        // A null item leaves the row's views as they were from the previous bind.
        if (item != null) {
            TextView tv_cale_title = helper.getView(R.id.tv_cale_title);
            TextView tv_cale_desc = helper.getView(R.id.tv_cale_desc);
            ImageView iv_select = helper.getView(R.id.iv_select);
            View view_line = helper.getView(R.id.view_line);

            tv_cale_title.setText(item.getText());
            tv_cale_desc.setText(item.getDesc());

            if(selectedId == item.getId()){
                iv_select.setImageResource(R.drawable.icon_pk_set_select);
            }else {
                iv_select.setImageResource(R.drawable.icon_pk_set_select_no);
            }

            // Only the row at the last index of mData hides its divider. If items are appended,
            // the old last row keeps its divider hidden until it is rebound.
            if(helper.getLayoutPosition() == mData.size() -1){
                view_line.setVisibility(View.GONE);
            }else {
                view_line.setVisibility(View.VISIBLE);
            }
            // Taps on the check icon are reported through the item child click listener; this
            // adapter does not change selectedId itself.
            helper.addOnClickListener(R.id.iv_select);
        }
    }

    @Override
    public void setOnItemClick(View v, int position) {
        super.setOnItemClick(v, position);
    }

    /**
     * The constructor is protected, so instances come from subclasses or the same package.
     */
    protected CaleTypeAdapter() {
        super(0);
    }
}
