/*
 * Binds RcListBean rows, showing the gou_liang text as the title and cash as the amount, and draws
 * one row as selected. The selected row's position is read from SPHelper under "select_wallter_gl"
 * on every bind. When nothing is stored, the default -1 makes row 0 the selected one. The selected
 * row gets the select background, a visible tick image and highlight colors. All other rows get
 * the pressed background, a hidden image and dark text.
 */
package com.evmebex.pay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.pay.bean.RcListBean;
import com.evmebex.pay.R;

public class RcListAdapter extends BaseQuickAdapter<RcListBean, BaseViewHolder> {
    public RcListAdapter() {
        super(R.layout.item_rclist_adapter);
    }

    @Override
    public void convert(BaseViewHolder helper, RcListBean item) {
        TextView mTv_title = helper.getView(R.id.mTv_title);
        TextView mTv_money = helper.getView(R.id.mTv_money);
        mTv_title.setText(item.getGou_liang());
        mTv_money.setText(item.getCash());
        RelativeLayout mLin_all = helper.getView(R.id.mLin_all);
        ImageView mImg_select = helper.getView(R.id.mImg_select);
        // The stored index is read on each bind rather than cached, so a change in the preference
        // only shows once the rows are bound again. A value of -1 means no choice has been stored.
        int wallter_select = SPHelper.readInt("select_wallter_gl",-1);
        if(wallter_select != -1)
        {
            // The stored value is compared with getAdapterPosition, so it is a list position, not
            // an item id. For example, a stored 2 highlights the third row and resets all the
            // others.
            if(helper.getAdapterPosition() == wallter_select){
                mLin_all.setBackgroundResource(R.drawable.item_gl_bg_select);
                mImg_select.setVisibility(View.VISIBLE);
                mTv_title.setTextColor(ResUtil.getColor(R.color.dark_main_text));
                mTv_money.setTextColor(ResUtil.getColor(R.color.color_pay_text_select3));
            }else {
                // Every branch sets all four properties: background, image visibility and both
                // text colors. Views are recycled, so a row that was previously drawn as selected
                // has to be reset here.
                mLin_all.setBackgroundResource(R.drawable.item_gl_bg_pressed);
                mImg_select.setVisibility(View.GONE);
                mTv_title.setTextColor(ResUtil.getColor(R.color.dark_text));
                mTv_money.setTextColor(ResUtil.getColor(R.color.dark_text));
            }
        }else {
            // With no stored choice, position 0 acts as the default. For example, a list of three
            // shows row 0 selected and rows 1 and 2 plain.
            if(wallter_select == -1 && helper.getAdapterPosition() == 0){
                mLin_all.setBackgroundResource(R.drawable.item_gl_bg_select);
                mImg_select.setVisibility(View.VISIBLE);
                mTv_title.setTextColor(ResUtil.getColor(R.color.dark_main_text));
                mTv_money.setTextColor(ResUtil.getColor(R.color.color_pay_text_select3));
            }else {
                mLin_all.setBackgroundResource(R.drawable.item_gl_bg_pressed);
                mImg_select.setVisibility(View.GONE);
                mTv_title.setTextColor(ResUtil.getColor(R.color.dark_text));
                mTv_money.setTextColor(ResUtil.getColor(R.color.dark_text));
            }
        }

    }
}
