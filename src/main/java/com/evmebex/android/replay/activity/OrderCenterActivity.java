/*
 * Lists orders read from the local store EmoticonsBinder in pages of 20, fetched synchronously
 * when the widgets are built and each time scrolling stops at the last row. Two menu rows open the
 * my-order page, only when its config status is 1, or a help page. The "lyg_order_center" entry in
 * AccountStore is cleared both when the screen is created and when it is destroyed. On destroy an
 * EventRefreshTagList is also posted on the default EventBus.
 */
package com.evmebex.android.replay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.common.entity.RnEntity;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.entity.OrderCenterEntity;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.play.R;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import shared.core.base.ConfigManager;
import app.core.play.replay.adapter.OrderListAdapter;
import app.core.play.replay.storage.EmoticonsBinder;
import shared.core.common.order.call.CallHelper;
import app.core.service.AppManager2;
import app.core.service.CallService;
import app.core.router.ChatRoomNavigator;
import app.core.stat.AccountStore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderCenterActivity extends BaseMvpActivity {
    public TitleBarWhite titleBar;
    public RecyclerView recyclerView;
    public RelativeLayout myOrderItem;
    public RelativeLayout helpItem;
    /**
     * Index of the last page read, starting at 0; the scroll listener pre-increments it before
     * each query.
     */
    public int pageNum = 0;
    public OrderListAdapter orderAdapter;

    @Override
    public int getResourceId() {
        return R.layout.activity_order_center;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_colorPrimary), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), true);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        titleBar = (TitleBarWhite) findViewById(R.id.fragment_container_TB);
        recyclerView = (RecyclerView) findViewById(R.id.list_orders);
        myOrderItem = (RelativeLayout) findViewById(R.id.menu_item_1);
        helpItem = (RelativeLayout) findViewById(R.id.menu_item_2);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Page 0 with a page size of 20 fills the list at first.
        List<OrderCenterEntity> data = EmoticonsBinder.getInstance().queryOrders(pageNum, 20);
        orderAdapter = new OrderListAdapter(this, data);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                WrapContentLinearLayoutManager linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
                // For example, with 20 rows loaded, stopping with row 19 visible meets the check
                // below and queries page 1.
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // load the next page once scrolling stops at the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (totalItemCount - 1) && childCount > 0) {
                    List<OrderCenterEntity> loadData = EmoticonsBinder.getInstance().queryOrders((++pageNum), 20);
                    // A null or empty page adds nothing to the list.
                    if (loadData != null && !loadData.isEmpty()) {
                        orderAdapter.appendData(loadData);
                    }
                }
            }
        });
        myOrderItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.menu_item_1) {
            RnEntity myOrder = ConfigManager.getInstance().getMyOrder();
            // The page opens only when the config entry exists and its status is 1 and a call
            // service is available.
            if (myOrder != null && myOrder.getStatus() == 1) {
                CallService callService = AppManager2.getInstance().getCallService();
                if (callService != null) {
                    callService.openRnPage(this, CallHelper.buildParams("", ""), myOrder.getEndpoint());
                }
            }
        } else if (id == R.id.menu_item_2) {
            // The help page opens only if a navigator is available.
            ChatRoomNavigator mChatModule = AppManager2.getInstance().getChatRoomNavigator();
            if (mChatModule != null) {
                mChatModule.openUrl("/x/event/help.html");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleBar is assigned in initWidgets, so this line depends on initWidgets having run
        // inside super.onCreate.
        setTitleBar(titleBar);
        setTitleBarWithLeftImage(getResources().getString(R.string.a_1605), new BaseMvpActivity.TitleBarLeftClickCallback() {
            @Override
            public boolean onLeftClick() {
                return false;
            }
        });
        // Cleared here when the screen opens and again in onDestroy.
        AccountStore.getInstance().clear("lyg_order_center");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountStore.getInstance().clear("lyg_order_center");
        // Subscribers to EventRefreshTagList are notified once this screen closes.
        EventBus.getDefault().post(new EventRefreshTagList());
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }
}
