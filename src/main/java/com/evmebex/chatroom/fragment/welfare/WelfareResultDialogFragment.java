/*
 * Reads the result command entity from its arguments and inflates one item_welfare_gift row per
 * gift, showing its image and its name with an "x" count. The tag is the class name, and the close
 * button dismisses the dialog.
 */
package com.evmebex.chatroom.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.CMDWelfareResultEntity;
import com.evmebex.chatroom.entity.welfare.WelfareGiftBean;

import app.common.image.loader.ImageLoader2;

/**
 * The end of a welfare task: the gifts the server has given (sent as the welfare result command).
 */
public class WelfareResultDialogFragment extends BasicDialogFragment {

    private static final String KEY_RESULT = "welfare_result";

    /**
     * The entity goes into the arguments as a Parcelable, so it is restored with the fragment
     * rather than held in a field.
     */
    public static WelfareResultDialogFragment newInstance(CMDWelfareResultEntity entity) {
        WelfareResultDialogFragment fragment = new WelfareResultDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_RESULT, entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_welfare_result;
    }

    @Override
    public String getFragmentTag() {
        return WelfareResultDialogFragment.class.getName();
    }

    @Override
    public void initWidgets() {
        CMDWelfareResultEntity entity = getArguments() == null ? null : getArguments().getParcelable(KEY_RESULT);
        LinearLayout giftLayout = findViewById(R.id.ll_welfare_gifts);
        // The close listener is set before the checks below, so the dialog can be closed even when
        // there is nothing to show.
        findViewById(R.id.tv_welfare_close).setOnClickListener(this);
        // Missing arguments, entity, data or list all leave the gift area empty, and an empty list
        // adds no rows.
        if (entity == null || entity.getData() == null || entity.getData().getList() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(giftLayout.getContext());
        for (WelfareGiftBean gift : entity.getData().getList()) {
            View item = inflater.inflate(R.layout.item_welfare_gift, giftLayout, false);
            ImageView ivGift = item.findViewById(R.id.iv_welfare_gift);
            TextView tvGift = item.findViewById(R.id.tv_welfare_gift);
            ImageLoader2.loadUrl(gift.getImg()).into(ivGift);
            tvGift.setText(gift.getName() + " x" + gift.getNum());
            giftLayout.addView(item);
        }
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.tv_welfare_close) {
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // where dismiss would throw.
            dismissAllowingStateLoss();
        }
    }
}
