package com.evmebex.android.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.me.adapter.CityAndProvinceBean;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.oss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the user's area from the list of provinces; the choice goes back to the caller as the
 * extra "area_name" (RESULT_OK).
 */
public class ProvinceActivity extends BaseActivity {
    public final List<CityAndProvinceBean> provinces = new ArrayList<>();

    @Override
    public int getResourceId() {
        return R.layout.activity_province;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_colorPrimary),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), true);
    }

    @Override
    public void initHeader() {
        titleBar = findViewById(R.id.fragment_container_TB);
        super.setTitleBar(titleBar);
        setTitleBarWithLeftImage(getString(R.string.a_2257));
    }

    @Override
    public void initWidgets() {
        String[] names = getResources().getStringArray(R.array.province_names);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            CityAndProvinceBean bean = new CityAndProvinceBean();
            bean.setId(String.valueOf(i + 1));
            bean.setName(names[i]);
            bean.setArryID(i);
            provinces.add(bean);
            labels.add(names[i]);
        }
        ListView list = findViewById(R.id.province_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> onProvinceClick(position));
    }

    public final void onProvinceClick(int position) {
        if (position < 0 || position >= provinces.size()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("area_name", provinces.get(position).getName());
        setResult(RESULT_OK, data);
        finish();
    }
}
