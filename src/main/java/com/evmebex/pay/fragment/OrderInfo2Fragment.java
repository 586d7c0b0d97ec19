/*
 * Shows the order's service region, the chosen master row and the service count with its unit. For
 * order type 128, onViewCreated reads game_id from the host extras and asks the presenter to load
 * game info. setGamesInfo then picks a default region, refreshes, and reports the region, godId,
 * gameId and hours to OnRegionUpdateListener. For other order types nothing is loaded: region,
 * count and unit strings come straight from the host extras, and the region arrow is hidden. A
 * region chosen in the picker returns through onRegionChanged.
 */
package com.evmebex.pay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.bean.GamesInfoPayBean;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.android.replay.entity.RegionBean;
import com.evmebex.pay.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.pay.contract.OrderInfo2Presenter;
import app.core.pay.contract.OrderInfo2View;
import app.core.pay.callback.TrackEvent;
import app.core.pay.presenter.OrderInfo2PresenterImpl;
import app.common.image.loader.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单页 勾玩的次数
 */
public class OrderInfo2Fragment extends BasePayFragment<OrderInfo2View, OrderInfo2Presenter>
        implements OrderInfo2View, TrackEvent {
    public View serviceRegionRow;
    public TextView serviceRegionText;
    public ImageView serviceRegionArrow;
    public View masterRow;
    public TextView serviceNumText;
    public int gameId;
    public TextView nameText;
    public ImageView logoImage;
    public int godId;
    public IdNameBean region;
    public TextView serviceNumUnitText;
    public int hours;
    public OnRegionUpdateListener listener;

    public GamesInfoPayBean gamesInfo;

    @Override
    public void setGamesInfo(GamesInfoPayBean gamesInfo) {
        this.gamesInfo = gamesInfo;
        // If either region level is missing or empty, the activity is finished and region is left
        // as it was. gamesInfo has already been stored by then.
        if (gamesInfo == null || gamesInfo.getRegion1() == null || gamesInfo.getRegion1().isEmpty() || gamesInfo.getRegion1().get(0) == null ||
                gamesInfo.getRegion1().get(0).getRegion2() == null || gamesInfo.getRegion1().get(0).getRegion2().isEmpty()){
            if (getActivity() != null){
                getActivity().finish();
            }
            return;
        }
        // The default is the first second-level region under the first top-level region.
        region = gamesInfo.getRegion1().get(0).getRegion2().get(0);
        refreshView();
        if (listener != null) {
            listener.onRegionUpdated(region, godId, gameId, hours);
        }
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_info_2;
    }

    /**
     * 区的选择改变
     */
    @Override
    public void onRegionChanged(IdNameBean region) {
        // The region view refreshes for every order type, but the listener is told only for type
        // 128.
        this.region = region;
        refreshView();
        if (listener != null && orderHost.getOrderType() == 128) {
            listener.onRegionUpdated(region, godId, gameId, hours);
        }
    }

    @Override
    public void onActivityLoaded(OrderActivityEntity orderActivity) {

    }

    @Override
    public void onGameLoaded(DirectionalGamesEntity game) {

    }

    @Override
    public OrderInfo2PresenterImpl createPresenter() {
        return new OrderInfo2PresenterImpl();
    }

    @Override
    public void onFinishRequested() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void setListener(OnRegionUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnRegionUpdateListener {
        void onRegionUpdated(IdNameBean region, int id, int gameId, int count);
    }

    /**
     * Does nothing until both presenter and orderHost exist.
     */
    public final void refreshView() {
        if (presenter != null) {
            if (orderHost != null) {
                //指定大神的订单
                if (orderHost.getOrderType() == 128) {
                    Map<String, Object> params = orderHost.getExtras();
                    // For type 128, "god_id" and "hours" are unboxed from the extras as Integer,
                    // so both must be present as Integer values.
                    godId = (Integer) params.get("god_id");
                    String account = (String) params.get("god_name");
                    hours = (Integer) params.get("hours");
                    masterRow.setVisibility(View.VISIBLE);
                    ImageLoader2.loadAvatar(String.valueOf(godId)).into(logoImage);
                    nameText.setText(account);
                    CallController controller = AppManager2.getInstance().getCallController();
                    String unit = "";
                    if (controller != null) {
                        // An empty unit falls back to s_0046. For example, hours 2 with unit "h"
                        // shows "2h". Without a CallController the count texts are left untouched.
                        unit = controller.getGameInfo(gameId).getUnit();
                        if (StringUtils.isEmptyOrNullStr(unit)) {
                            unit = getString(R.string.s_0046);
                        }
                        serviceNumUnitText.setText(getString(R.string.s_0074) + unit);
                        serviceNumText.setText(hours + unit);
                    }
                } else {
                    masterRow.setVisibility(View.GONE);
                    serviceRegionArrow.setVisibility(View.GONE);
                    HashMap<String, Object> extInfo = orderHost.getExtras();
                    if (extInfo.containsKey("ext_region")) {
                        String regionName = (String) extInfo.get("ext_region");
                        this.serviceRegionText.setText(regionName);
                    }
                    if (extInfo.containsKey("ext_info")) {
                        String value = (String) extInfo.get("ext_info");
                        serviceNumText.setText(value);
                    }
                    if (extInfo.containsKey("ext_info_key")) {
                        String key = (String) extInfo.get("ext_info_key");
                        serviceNumUnitText.setText(key);
                    }
                }
                // The selected region's name overrides any "ext_region" text set above.
                if (serviceRegionText != null && region != null) {
                    this.serviceRegionText.setText(region.getName());
                }
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        if (v.getId() == R.id.service_region_row) {
            if (orderHost != null && orderHost.getOrderType() == 128) {
                if (gamesInfo != null) {
                    // The picker is offered only the first top-level region, the same one
                    // setGamesInfo takes its default from.
                    orderHost.showRegionPicker(gamesInfo.getRegion1().subList(0, 1));
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        masterRow = view.findViewById(R.id.master_row);
        nameText = view.findViewById(R.id.name);
        logoImage = view.findViewById(R.id.logo);
        serviceRegionRow = view.findViewById(R.id.service_region_row);
        serviceRegionText = view.findViewById(R.id.service_region);
        serviceRegionArrow = view.findViewById(R.id.service_region_arrow);
        serviceNumUnitText = view.findViewById(R.id.service_num_unit);
        serviceNumText = view.findViewById(R.id.service_num);
        serviceRegionRow.setOnClickListener(this);
        // Game info is requested only on the first view creation. Later recreations re-render from
        // the fields already held.
        if (firstLoad) {
            if (presenter != null) {
                if (orderHost != null) {
                    if (orderHost.getOrderType() == 128) {
                        gameId = ValueOf.toInt(orderHost.getExtras().get("game_id"));
                        presenter.loadGamesInfo(gameId);
                    } else {
                        refreshView();
                    }
                }
            }
            firstLoad = false;
        } else {
            refreshView();
        }
    }

}
