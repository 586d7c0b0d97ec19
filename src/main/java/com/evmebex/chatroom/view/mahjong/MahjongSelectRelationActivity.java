/*
 * Shows a full-screen list of relation choices taken from a MahjongRelation passed in the starting
 * intent's extras, and returns the chosen one to the caller. initWidgets reads that parcelable,
 * builds the title bar and the vertical list, then fills the adapter from loadRelations.
 * loadRelations also points relationList at the same list the adapter shows, so a tapped position
 * indexes both alike. A tap ends the activity with RESULT_OK and the relation's id and name as
 * extras.
 */
package com.evmebex.chatroom.view.mahjong;

import android.app.Activity;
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

//    麻将选择关系弹出框
public class MahjongSelectRelationActivity extends BaseMvpActivity {

    public TitleBarWhite titleBar = null;
    public RecyclerView recyclerView;
    public MahjongSelectAdapter adapter;
    public MahjongRelation relation;

    /**
     * Starts empty; after loadRelations it refers to the relation's own list, which
     * onRelationItemClick reads by adapter position.
     */
    public List<MahJongCp> relationList = new ArrayList<>();

    /**
     * Back handler for the title bar: it detaches the adapter from the list when the view exists,
     * and its only result is false.
     */
    private boolean clearAdapter() {
        if (recyclerView != null) recyclerView.setAdapter(null);
        return false;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_mahjong_relation_select;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key must match the one the launching code uses; without it relation stays null
            // and loadRelations supplies no data.
            relation = bundle.getParcelable("mahjongRelation");
        }
        recyclerView = findViewById(R.id.mahjong_relataion_select_recycler);
        titleBar = (TitleBarWhite) findViewById(R.id.relation_title_container);
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setTitleBarWithLeftImage("选择关系", () -> clearAdapter());
        adapter = new MahjongSelectAdapter();

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onRelationItemClick(adapter, view, position);
        });

        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Stable ids are requested and, on the next line, change animations are turned off so
        // updated rows redraw in place without the default cross-fade.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        // Data is set only after the adapter is attached; if the extras carried no relation or no
        // list, null is passed as the data.
        adapter.setNewData(loadRelations());
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isAlived() {
        // Reports the activity as alive until finish has been called.
        return !isFinishing();
    }

    private void onRelationItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position past the list, e.g. with a size of 3, position 3 returns at
        // once; null entries are skipped too.
        if (position >= relationList.size()) return;
        MahJongCp item = relationList.get(position);
        if (item != null) {
            finishWithRelation(item.getRelation_id(), item.getRelation_name());
        }
    }

    /**
     * Hands the pick back to the caller's onActivityResult under the keys relationId and
     * relationName, then closes.
     */
    public final void finishWithRelation(long relationId, String relationName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("relationId", relationId);
        bundle.putString("relationName", relationName);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final List<MahJongCp> loadRelations() {
        // Returns null without touching relationList when the relation or its list is missing.
        if (relation == null || relation.getRelation() == null) return null;
        relationList.clear();
        relationList = relation.getRelation();
        return relationList;
    }

    public static class MahjongSelectAdapter extends BaseQuickAdapter<MahJongCp, BaseViewHolder> {

        public MahjongSelectAdapter() {
            super(R.layout.dialog_mahjong_relation_date);
        }

        /**
         * Binds one row by writing the relation name into its title view, if the row layout has
         * one.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, MahJongCp data) {
            TextView textView = helper.getView(R.id.mahjong_select_title);
            if (textView != null) textView.setText(data.getRelation_name());
        }
    }
}
