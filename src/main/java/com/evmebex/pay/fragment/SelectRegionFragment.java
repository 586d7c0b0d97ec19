/*
 * Flattens the host's two-level regions into one list of second-level options and shows their
 * names with RegionAdapter. A parallel list keeps each option's first-level name at the same
 * index. That lets a tap hand the host both the name and the picked option.
 */
package com.evmebex.pay.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.RegionBean;
import com.evmebex.pay.R;
import com.evmebex.pay.adapter.RegionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay screen page: picks the service region (the second-level regions of the screen's regions);
 * the choice and its region's name go back to the screen, which returns to the order page.
 */
public class SelectRegionFragment extends BasePayFragment {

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
        return ResUtil.getString(R.string.s_0093);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a host there are no regions, and the list stays empty.
        List<RegionBean> regions = payHost == null ? null : payHost.getRegions();
        List<IdNameBean> options = new ArrayList<>();
        // regionNames[i] is the group of options[i]; each add to one list is paired with one add
        // to the other.
        List<String> regionNames = new ArrayList<>();
        if (regions != null) {
            for (RegionBean region : regions) {
                // Null groups, and groups without second-level regions, add no rows.
                if (region == null || region.getRegion2() == null) continue;
                for (IdNameBean option : region.getRegion2()) {
                    options.add(option);
                    // Groups A {a1, a2} and B {b1} give options [a1, a2, b1] and names [A, A, B].
                    regionNames.add(region.getName());
                }
            }
        }
        RecyclerView list = view.findViewById(R.id.pay_select_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        RegionAdapter adapter = new RegionAdapter();
        adapter.setNewData(options);
        adapter.setOnItemClickListener((a, v, position) -> {
            if (payHost != null) {
                // The group name is set before the option is reported.
                payHost.setRegionName(regionNames.get(position));
                payHost.onNumSelected(options.get(position));
            }
        });
        list.setAdapter(adapter);
    }
}
