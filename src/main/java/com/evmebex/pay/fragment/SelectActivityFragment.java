/*
 * Shows the order's activities from the arguments as a single-choice list, with a check mark on
 * the chosen one. A tap flips the tapped item's check, clears every other item and reports the
 * tapped item to the PayHost. The check state is kept on the entity objects themselves, and
 * convert reads it when it draws a row.
 */
package com.evmebex.pay.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.pay.R;

import java.util.ArrayList;

/**
 * Pay screen page: picks one of the order's activities (arguments "KEY_EXTRA_ENTITIES"); tapping
 * the checked one again unchecks it. The choice goes back to the screen, which returns to the
 * order page.
 */
public class SelectActivityFragment extends BasePayFragment {

    @Override
    public int getResourceId() {
        return R.layout.fragment_pay_select;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public String getTitle() {
        return ResUtil.getString(R.string.pay_please_select_activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when there are no arguments or the key is absent; the adapter then has no rows, so
        // the tap handler is never reached.
        ArrayList<OrderActivityEntity> activities = getArguments() == null ? null
                : getArguments().getParcelableArrayList("KEY_EXTRA_ENTITIES");
        RecyclerView list = view.findViewById(R.id.pay_select_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<OrderActivityEntity, BaseViewHolder> adapter =
                new BaseQuickAdapter<OrderActivityEntity, BaseViewHolder>(R.layout.item_pay_select, activities) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, OrderActivityEntity item) {
                        helper.setText(R.id.pay_select_name, item.getActName());
                        helper.setVisible(R.id.pay_select_check, item.isChecked());
                    }
                };
        adapter.setOnItemClickListener((a, v, position) -> {
            OrderActivityEntity picked = activities.get(position);
            // Read before the clearing loop, so tapping the checked item gives false and leaves
            // nothing checked, while tapping another item gives true.
            boolean check = !picked.isChecked();
            // Keeps at most one item checked: with B checked, tapping C unchecks B and checks C.
            for (OrderActivityEntity e : activities) {
                e.setChecked(false);
            }
            picked.setChecked(check);
            // The tapped item is reported even when this tap unchecked it, so its isChecked()
            // tells whether it is a pick or a removal.
            if (payHost != null) {
                payHost.onActivitySelected(picked);
            }
        });
        list.setAdapter(adapter);
    }
}
