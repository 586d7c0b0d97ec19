/*
 * Shows a bottom-anchored dialog listing game types and passes the tapped ApplyGameEntity to a
 * listener before closing. newInstance copies the list into the arguments under "data".
 * onCreateView restores it into gameTypes before initViews gives it to the adapter unchanged.
 * onStart sizes the window to full width and 60% height at the bottom. Lifecycle overrides report
 * fragment events to the Sensors Data analytics helpers.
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
import com.evmebex.android.replay.entity.ApplyGameEntity;
import com.evmebex.pay.adapter.GameTypeAdapter;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择游戏类型
 */
public class BottomDialogGameTypeSelect extends DialogFragment {

    public RecyclerView recyclerView;
    public GameTypeAdapter adapter;

    /**
     * Read from the "data" argument when the view is created. The listener is set only through
     * setListener and is not in the arguments, so it is lost if the fragment is rebuilt.
     */
    public List<ApplyGameEntity> gameTypes;
    public OnGameTypeSelectedListener listener;

    /**
     * Looks the item up by its adapter position and casts it to ApplyGameEntity. The dialog is
     * dismissed whether or not a listener exists, and the call tolerates the host's state being
     * saved already.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != null){
            OnGameTypeSelectedListener listener = this.listener;
            if (listener != null){
                listener.onGameTypeSelected((ApplyGameEntity) adapter.getItem(position));
            }
        }
        dismissAllowingStateLoss();
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static BottomDialogGameTypeSelect newInstance(List<ApplyGameEntity> gameTypes) {
        Bundle args = new Bundle();
        if (gameTypes != null){
            // A copy is made because the Bundle call takes an ArrayList. A null list writes no
            // key, and gameTypes is then never set.
            args.putParcelableArrayList("data", new ArrayList<>(gameTypes));
        }
        BottomDialogGameTypeSelect fragment = new BottomDialogGameTypeSelect();
        fragment.setArguments(args);
        return fragment;
    }

    public final void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new GameTypeAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // Rows keep the order of gameTypes. When no "data" argument existed, null is passed to
        // setNewData.
        adapter.setNewData(gameTypes);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            onItemClicked(adapter, view1, position);
        });
        ((TextView) view.findViewById(R.id.title)).setText(R.string.s_0032);
        view.findViewById(R.id.close).setOnClickListener(v -> onCloseClicked(v));
    }

    public void setListener(OnGameTypeSelectedListener listener){
        this.listener = listener;
    }

    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A 1080 x 2340 display gives a 1080 x 1404 window, because 2340 * 0.6 is truncated to
            // an int.
            window.setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chosen in onCreate so that it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("data")){
            gameTypes = arguments.getParcelableArrayList("data");
        }
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Reuses the region dialog's layout and its recyclerView, title and close ids. initViews
        // sets this dialog's own title.
        View inflate = inflater.inflate(R.layout.dialog_fragment_game_region_select, container);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied after the dialog has its content view, so the size, gravity and animation
        // override the window defaults each time the fragment starts.
        initDialogStyle();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each analytics override calls super first and then reports the event.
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

    public interface OnGameTypeSelectedListener {
        void onGameTypeSelected(ApplyGameEntity gameType);
    }
}
