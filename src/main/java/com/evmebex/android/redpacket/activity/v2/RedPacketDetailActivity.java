/*
 * Shows one red packet's detail screen: a header with the sender's avatar, name and description,
 * above a list of entries drawn by RedPacketDetailAdapter, with pull-to-refresh. initWidgets reads
 * the packet id from the launching intent, builds the list and its header, then schedules the
 * first load. Each load, from the swipe gesture or the delayed first call, goes through onRefresh
 * to the presenter with the same id. Results come back through the DetailView callbacks showDetail
 * and stopRefreshing, and both end the spinner. The header views are looked up once in
 * bindHeaderViews and reused by bindDetail on every result, so they must be bound before any
 * result arrives.
 */
package com.evmebex.android.redpacket.activity.v2;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.adapter.v2.RedPacketDetailAdapter;
import com.evmebex.android.redpacket.bean.v2.RedPacketDetailEntity;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.feature.redpacket.contract.detail.DetailPresenter;
import app.module.feature.redpacket.contract.detail.DetailView;
import app.module.feature.redpacket.presenter.detail.DetailPresenterImpl;
import app.common.image.loader.ImageLoader2;

/**
 * 红包详情
 */
public class RedPacketDetailActivity extends BaseMvpActivity<DetailView, DetailPresenter> implements DetailView {

    public RedPacketDetailAdapter adapter;

    public CircleImageView headImage;
    public TextView usernameView;
    public TextView detailView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public long redPacketId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_red_packet_detail;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(RedPacketDetailActivity.this,
                ContextCompat.getColor(getContext(), R.color.color_F4644C),
                ContextCompat.getColor(getContext(), R.color.color_231F32), false);
    }

    @Override
    public void initWidgets() {
        // The extra key is "redPackageId". If it is absent the id is 0, and loads still go out
        // with 0.
        redPacketId = getIntent().getLongExtra("redPackageId", 0);

        findViewById(R.id.img_back)
                .setOnClickListener(this::onBackClicked);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new RedPacketDetailAdapter();
        // Inflating with a null parent means the header root's layout params are not applied. The
        // header's views are bound before the header is handed to the adapter.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_head_red_packet_detail, null);
        bindHeaderViews(headView);
        adapter.addHeaderView(headView);

        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.color_5BC0DE);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Posting defers the first refresh until the view's message queue runs after the current
        // layout pass.
        refreshLayout.post(this::refreshDelayed);
    }

    /**
     * Turns the spinner on at once, then calls onRefresh after a fixed 1000 ms. The Handler is
     * created on the thread running this post, which is the main thread here.
     */
    private void refreshDelayed() {
        refreshLayout.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 1000);
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenterImpl();
    }

    /**
     * Finishes the activity first, then reports the click on the tapped view to the Sensors
     * analytics helper.
     */
    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Uses the presenter held by the base class. Each call asks for the whole detail again for the
     * stored id.
     */
    public final void onRefresh() {
        mPresenter.loadDetail(redPacketId);
    }

    public final void bindHeaderViews(View headView) {
        headImage = headView.findViewById(R.id.img_head);
        usernameView = headView.findViewById(R.id.tv_username);
        detailView = headView.findViewById(R.id.tv_detail);
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Stops the spinner and fills the header. It then replaces the adapter's whole data set with
     * data.getList(), so each refresh swaps in the new rows instead of appending them.
     */
    @Override
    public void showDetail(RedPacketDetailEntity data) {
        refreshLayout.setRefreshing(false);
        bindDetail(data);
        adapter.setNewData(data.getList());
    }

    /**
     * Touches the header only: description text, the sender's avatar loaded into the circle image,
     * and the sender's name.
     */
    public final void bindDetail(RedPacketDetailEntity details) {
        detailView.setText(details.getDesc());

        ImageLoader2.load(details.getSender_avatar())
                .display(headImage);
        usernameView.setText(details.getSender_name());
    }
}
