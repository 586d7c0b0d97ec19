/*
 * Lists the host's directional games by service name, with no check marks, and hands the tapped
 * entry to the host's onGameTypeSelected. The list is read once, when the view is made, and this
 * page does not reload it afterwards.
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
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.pay.R;

import java.util.List;

/**
 * Pay screen page: picks one of the companion's services (the screen's directional games); the
 * choice goes back to the screen, which returns to the order page.
 */
public class SelectTypeFragment extends BasePayFragment {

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
        return ResUtil.getString(R.string.pay_service_type);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when the page has no host or the host has no games; the adapter then has no rows.
        List<DirectionalGamesEntity> games = payHost == null ? null : payHost.getDirectionalGames();
        RecyclerView list = view.findViewById(R.id.pay_select_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<DirectionalGamesEntity, BaseViewHolder> adapter =
                new BaseQuickAdapter<DirectionalGamesEntity, BaseViewHolder>(R.layout.item_pay_select, games) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, DirectionalGamesEntity item) {
                        helper.setText(R.id.pay_select_name, item.getService_name());
                        // The check mark is hidden on every row, since this list marks no current
                        // choice.
                        helper.setVisible(R.id.pay_select_check, false);
                    }
                };
        adapter.setOnItemClickListener((a, v, position) -> {
            // A tap after detach does nothing, because onDetach clears payHost; the null check on
            // games guards the same way.
            if (payHost != null && games != null) {
                payHost.onGameTypeSelected(games.get(position));
            }
        });
        list.setAdapter(adapter);
    }
}
