/*
 * Screen that lists the day numbers of one relation, found by relationId in the mahjongRelation
 * extra, and returns the tapped day to its caller. initWidgets reads the extras, sets up the title
 * bar and the list, and loads the days with loadDays into the shared days list. That list backs
 * the adapter, and onDayItemClick uses it to turn a row position into a day. A tap returns
 * RESULT_OK with relationId and relationDay and finishes.
 */
package com.evmebex.chatroom.view.mahjong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.mahjong.MahJongCp;
import com.evmebex.android.mahjong.MahjongRelation;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.TitleBarWhite;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MahjongSelectDayActivity extends BaseMvpActivity {

    public TitleBarWhite titleBar = null;

    /**
     * One row per day, showing the integer as text.
     */
    public static class MahjongSelectAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public MahjongSelectAdapter() {
            super(R.layout.dialog_mahjong_relation_date);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, Integer item) {
            TextView title = holder.getView(R.id.mahjong_select_title);
            if (title != null) {
                // Concatenating with an empty string makes a CharSequence; passing the Integer
                // alone would unbox to setText(int) and be taken as a string resource id.
                title.setText("" + item);
            }
        }
    }

    public MahjongSelectAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * Filled by loadDays and handed to the adapter as its data, so row positions index straight
     * into it.
     */
    public List<Integer> days = new ArrayList<>();

    /**
     * Selects which relation's days are listed and is echoed back in the result.
     */
    public long relationId;
    public MahjongRelation relation;

    @Override
    public int getResourceId() {
        return R.layout.dialog_mahjong_relation_select;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(
                this,
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg),
                false
        );
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            relationId = bundle.getLong("relationId");
            relation = bundle.getParcelable("mahjongRelation");
        }
        recyclerView = findViewById(R.id.mahjong_relataion_select_recycler);
        titleBar = (TitleBarWhite) findViewById(R.id.relation_title_container);
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);
        // The left image callback detaches the adapter from the list; its false return is handed
        // back to the title bar.
        titleBar.setTitleBarWithLeftImage("选择天数", this::detachAdapter);
        adapter = new MahjongSelectAdapter();
        adapter.setOnItemClickListener((adapter, view, position) -> onDayItemClick(adapter, view, position));
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Stable ids must be set before setAdapter, since an adapter rejects the change once
        // observers are registered; requireNonNull on the next line throws if the list has no item
        // animator.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(loadDays());
    }

    private void onDayItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against positions past the end of days.
        if (position < days.size()) {
            final int day = days.get(position);
            returnSelectedDay(day);
        }
    }

    /**
     * The int day is widened to long and put beside relationId under fixed keys the caller reads
     * from the result.
     */
    public final void returnSelectedDay(long relationDay) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("relationId", relationId);
        bundle.putLong("relationDay", relationDay);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Takes the days of the first MahJongCp whose id matches relationId; for entries 3 with days
     * [1, 7] and 8 with days [30], relationId 8 gives [30]. With no match or null days the list
     * ends up empty, and with no relation it returns null and leaves days untouched.
     */
    public final List<Integer> loadDays() {
        if (relation == null || relation.getRelation() == null) return null;
        int[] tempDays = new int[0];
        for (MahJongCp cp : relation.getRelation()) {
            if (cp.getRelation_id() == relationId) {
                tempDays = cp.getDays();
                break;
            }
        }
        days.clear();
        if (tempDays != null && tempDays.length > 0) {
            for (int day : tempDays) {
                days.add(day);
            }
        }

        return days;
    }

    private boolean detachAdapter() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        return false;
    }
}
