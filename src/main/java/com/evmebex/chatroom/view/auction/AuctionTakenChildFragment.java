/*
 * Shows a room's taken auction records in a RecyclerView, with a retryable empty message when the
 * list is empty, the load fails or the device is offline. newInstance packs the room id into the
 * arguments, onCreate reads it back, and onCreateView builds the list. Every onResume asks the
 * presenter to load records for that room, which answers through onRecordsLoaded or onLoadError.
 * The settings icon opens the auction settings dialog and closes an enclosing dialog fragment, and
 * onDestroy cancels pending presenter requests.
 */
package com.evmebex.chatroom.view.auction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.auction.TakenRecordItemAdapter;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRecordsBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.widget.EmptyViewHelper;
import app.module.chatroom.auction.contract.ProfileNavigator;
import app.module.chatroom.auction.contract.TakenRecordsView;
import app.module.chatroom.auction.contract.TakenRecordsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the auction taken records of a room.
 */
public class AuctionTakenChildFragment extends BaseMvpFragment<TakenRecordsView, ProfileNavigator> implements TakenRecordsView {


    public RecyclerView recyclerView;
    public TextView emptyText;
    public ImageView settingsButton;
    public int roomId;
    public List<AuctionResultBean> records;
    public TakenRecordItemAdapter adapter;

    @Override
    public int getResourceId() {
        // The view comes from onCreateView, which inflates fragment_auction_taken itself.
        return 0;
    }


    @Override
    public ProfileNavigator createPresenter() {
        return new TakenRecordsPresenter();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {

    }

    public static AuctionTakenChildFragment newInstance(int roomId, String type) {
        AuctionTakenChildFragment fragment = new AuctionTakenChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", type);
        // The key "roomID" must match the one onCreate reads; a missing argument leaves roomId at
        // 0.
        bundle.putInt("roomID", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String type = arguments.getString("tag");
            roomId = arguments.getInt("roomID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager adds the view itself.
        View rootView = inflater.inflate(R.layout.fragment_auction_taken, container, false);

        recyclerView = rootView.findViewById(R.id.rv_chatroom);
        emptyText = rootView.findViewById(R.id.tv_empty_text);
        settingsButton = rootView.findViewById(R.id.iv_btn);

        // Runs after the three views are bound, since it uses recyclerView and settingsButton.
        initRecyclerView();
        return rootView;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelRequestOnDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so the list refreshes whenever the fragment comes back to the
        // foreground.
        if (!isDetached()) {
            loadRecords();
        }
    }

    public void loadRecords() {
        if (presenter != null)
            presenter.loadTakenRecords(roomId);
    }

    @Override
    public String getFragmentTag() {
        return AuctionTakenChildFragment.class.getSimpleName();
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on an empty list; later results replace its data through replaceData
        // or setNewData.
        records = new ArrayList<>();
        adapter = new TakenRecordItemAdapter(records);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        settingsButton.setOnClickListener(this::onSettingsClick);
    }

    @SensorsDataInstrumented
    private void onSettingsClick(View view) {
        AuctionSetDialogFragment setDialogFragment = AuctionSetDialogFragment.newInstance(roomId);
        setDialogFragment.show(getBaseMvpActivity(), "setDialog");
        // The settings dialog is shown on the activity rather than on this fragment, and then an
        // enclosing DialogFragment, if any, is dismissed.
        if (getParentFragment()!= null && getParentFragment() instanceof DialogFragment) {
            ((DialogFragment) getParentFragment()).dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void showEmptyView(boolean isShow) {
        if (emptyText != null) {
            // Offline takes priority over the normal empty text: the text switches to the
            // network-failure string, the list data is cleared, and the second setTextDrawable
            // replaces the empty-seat icon.
            boolean isNetWorkConnected = DeviceUtils.isNetWorkConnected(getContext());
            // isShow only controls visibility; the text, icon and retry click are set either way.
            if (isShow) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            String emptyTextString = ResUtil.getString(getContext(), R.string.a_08184);
            if (!isNetWorkConnected) {
                emptyTextString = ResUtil.getString(getContext(), R.string.a_2373);
            }
            emptyText.setText(emptyTextString);
            EmptyViewHelper.setTextDrawable(getContext(), emptyText, R.drawable.icon_auction_seat_emply, 1);
            if (!isNetWorkConnected) {
                adapter.setNewData(null);
                EmptyViewHelper.setTextDrawable(getContext(), emptyText, R.drawable.icon_network_fail, 1);
            }

            // Tapping the message hides it and requests the records again.
            emptyText.setOnClickListener(this::onEmptyTextClick);
        }
    }

    @SensorsDataInstrumented
    private void onEmptyTextClick(View view) {
        emptyText.setVisibility(View.GONE);
        presenter.loadTakenRecords(roomId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRecordsLoaded(AuctionRecordsBean auctionRecordsBean) {
        // A null bean, a null list or an empty list all count as no records: the list is hidden
        // and the empty view is shown.
        if (auctionRecordsBean != null) {
            if (auctionRecordsBean.getRecords() != null && auctionRecordsBean.getRecords().size() > 0) {
                if (adapter != null)
                    adapter.replaceData(auctionRecordsBean.getRecords());
                // The RecyclerView may have been hidden by an earlier empty result, so it is shown
                // again here.
                recyclerView.setVisibility(View.VISIBLE);
                if (emptyText != null)
                    emptyText.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                showEmptyView(true);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            showEmptyView(true);
        }
    }

    @Override
    public void onLoadError(int status, String errorMsg) {
        if (adapter != null) {
            adapter.setNewData(null);
        }
        // A failed load clears the adapter and shows the same empty view, whose click retries the
        // load.
        showEmptyView(true);
    }

}
