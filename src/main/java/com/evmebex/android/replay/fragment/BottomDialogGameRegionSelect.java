/*
 * Shows a bottom-anchored dialog listing second-level regions and reports the one the user taps.
 * newInstance stores the RegionBean groups in the arguments under "data". onCreateView reads them
 * back into regions, and initViews then merges every group's sub-regions into one adapter list.
 * onStart sizes and places the window. A row tap hands its IdNameBean to the listener and closes
 * the dialog; the close button only closes it.
 */
package com.evmebex.android.replay.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.RegionBean;
import com.evmebex.pay.adapter.RegionAdapter;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择大区
 */
public class BottomDialogGameRegionSelect extends DialogFragment {

    public RecyclerView recyclerView;
    public RegionAdapter adapter;

    /**
     * Filled from the "data" argument in onCreateView. The listener lives only in this field and
     * is not in the arguments, so a recreated fragment has none until setListener is called again.
     */
    public List<RegionBean> regions;
    public OnRegionSelectedListener listener;

    /**
     * The adapter parameter shadows the field. The item is cast to IdNameBean, which matches the
     * merged list built in initViews. The dialog closes even when no listener is set.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != null){
            OnRegionSelectedListener listener = this.listener;
            if (listener != null){
                listener.onRegionSelected((IdNameBean) adapter.getItem(position));
            }
        }
        dismissAllowingStateLoss();
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static BottomDialogGameRegionSelect newInstance(List<RegionBean> data) {
        Bundle args = new Bundle();
        if (data != null){
            // putParcelableArrayList needs an ArrayList, so the list is copied. With null input no
            // "data" key is written, regions stays null, and no rows are shown.
            args.putParcelableArrayList("data", new ArrayList<>(data));
        }
        BottomDialogGameRegionSelect fragment = new BottomDialogGameRegionSelect();
        fragment.setArguments(args);
        return fragment;
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new RegionAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // A missing or empty list leaves the adapter without data. For example, groups whose
        // sub-region lists hold 3 items, null and 2 items give 5 rows in group order, and the null
        // group is skipped.
        if (regions != null && regions.size() > 0){
            // flatten the second-level regions of every group into one list
            List<IdNameBean> temps = new ArrayList<>();
            for (RegionBean region : regions){
                List<IdNameBean> region2 = region.getRegion2();
                if (region2 != null){
                    temps.addAll(region2);
                }
            }
            adapter.setNewData(temps);
        }
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            onItemClicked(adapter, view1, position);
        });
        ((TextView) view.findViewById(R.id.title)).setText(R.string.a_2289);
        view.findViewById(R.id.close).setOnClickListener(v -> onCloseClicked(v));
    }

    public void setListener(OnRegionSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Fills the full screen width and 60% of its height at the bottom. On a 1080 x 2340 display
     * this gives 1080 x 1404 pixels, and the int cast drops any fraction.
     */
    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the dialog is created, so the no-title full-screen style takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("data")){
            regions = arguments.getParcelableArrayList("data");
        }
        // Clears the window's default background so that only the inflated layout draws one.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View inflate = inflater.inflate(R.layout.dialog_fragment_game_region_select, container);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, once the dialog has its content, so these window settings replace
        // the defaults.
        initDialogStyle();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnRegionSelectedListener{
        void onRegionSelected(IdNameBean region);
    }
}
