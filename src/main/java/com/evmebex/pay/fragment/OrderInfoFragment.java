/*
 * Shows and edits the service type, region and order count on a pay page, and reports each change
 * to a listener and to the host page. When the view is created it finds its views, wires clicks,
 * draws the current state and, while needLoadGames is set, asks the presenter for the game list
 * using the host's query. onDirectionalGamesLoaded picks a default game and region, lets the
 * host's preset game and then a quick order override it, and pushes the result outward. The
 * pickers report back through onGameSelected and onRegionSelected, and the minus and plus buttons
 * step orderCount between 1 and 23. Every refresh method re-applies the fixed-count lock first, so
 * a fixedCountFlag of 1 overrides any other count.
 */
package com.evmebex.pay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.DirectionalGamesBean;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.android.replay.entity.QuickGodOrderBean;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.android.replay.entity.RegionBean;
import com.evmebex.pay.R;
import com.evmebex.pay.bean.MaxOrderNumEntity;
import com.evmebex.pay.bean.PeriodOfTime4Order;

import app.core.service.AppManager2;
import app.core.service.CallController;
import app.common.pay.contract.IOrderInfoPresenter;
import app.common.pay.contract.IOrderInfoView;
import app.common.pay.callback.TrackEvent;
import app.common.pay.callback.PayPageHost;
import app.common.pay.presenter.OrderInfoPresenter;

import java.util.Iterator;
import java.util.List;

/**
 * The view fields are filled in onViewCreated. games, selectedGame and selectedRegion stay null
 * until the game list arrives or a picker returns.
 */
public class OrderInfoFragment extends BasePayFragment<IOrderInfoView, IOrderInfoPresenter>
        implements IOrderInfoView, TrackEvent {
    public View typeRow;
    public TextView typeText;
    public View regionRow;
    public TextView regionText;
    public TextView numUnitText;
    public LinearLayout serviceNumRow;
    public LinearLayout serviceUnitRow;
    public QuickOrderPayView quickOrderView;
    public TextView numText;
    public TextView countUnitText;
    public ImageView numDelView;
    public ImageView numAddView;
    public ImageView typeArrow;
    public ImageView regionArrow;
    @Nullable
    public List<DirectionalGamesEntity> games;
    @Nullable
    public DirectionalGamesEntity selectedGame;
    @Nullable
    public IdNameBean selectedRegion;
    /**
     * Starts at 1, the lower bound kept by the minus button. Quick mode and the fixed-count lock
     * write it directly, without checking it against 1 to 23.
     */
    public int orderCount = 1;

    /**
     * onOrderSelectionChanged fires after the list loads, after each picker result and after each
     * count step. onQuickModeChanged fires only once, after the list loads.
     */
    public interface OrderChangeListener {
        void onQuickModeChanged(boolean quickMode);

        void onOrderSelectionChanged(@Nullable DirectionalGamesEntity game,
                                     @Nullable IdNameBean region, int orderCount);
    }

    /**
     * When this is null, changes are not reported; every call site checks it first.
     */
    @Nullable
    public OrderChangeListener listener;

    @Override
    public String getFragmentTag() {
        // The tag is the fully qualified class name, so every instance of this fragment shares the
        // same tag.
        return this.getClass().getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_info;
    }

    @Override
    public OrderInfoPresenter createPresenter() {
        return new OrderInfoPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.typeRow = view.findViewById(R.id.service_type_row);
        this.typeText = (TextView) view.findViewById(R.id.service_type);
        this.serviceNumRow = (LinearLayout) view.findViewById(R.id.service_num_row);
        this.serviceUnitRow = (LinearLayout) view.findViewById(R.id.service_unit_row);
        this.regionRow = view.findViewById(R.id.service_region_row);
        this.regionText = (TextView) view.findViewById(R.id.service_region);
        this.numUnitText = (TextView) view.findViewById(R.id.service_num_unit);
        this.numText = (TextView) view.findViewById(R.id.order_num);
        this.numDelView = (ImageView) view.findViewById(R.id.order_num_del);
        this.numAddView = (ImageView) view.findViewById(R.id.order_num_add);
        typeArrow = view.findViewById(R.id.img_type_right);
        regionArrow = view.findViewById(R.id.img_region);
        LinearLayout llCount = view.findViewById(R.id.ll_count);
        quickOrderView = view.findViewById(R.id.quick_order_view);
        countUnitText = (TextView) view.findViewById(R.id.tv_count_unit);

        // regionLine is hidden together with the region row in quick mode.
        regionLine = view.findViewById(R.id.service_region_line);

        this.typeRow.setOnClickListener(this);
        this.regionRow.setOnClickListener(this);
        this.numDelView.setOnClickListener(this);
        this.numAddView.setOnClickListener(this);
        // These calls draw whatever the fields hold before the list arrives. For example,
        // orderCount 1 shows the alternate minus icon and a null region shows the placeholder
        // text.
        refreshTitleTexts();
        refreshCountButtons();
        refreshUnitText();

        // Load the game list only once per fragment instance
        if (needLoadGames) {
            // If the presenter or payHost is missing, no request is made, but the flag is still
            // cleared below, so a later view creation does not retry.
            if (this.presenter != null) {
                if (this.payHost != null) {
                    this.presenter.loadDirectionalGames(this.payHost.getDirectionalQuery());
                }
            }
            needLoadGames = false;
        }
        refreshFixedCount();
    }

    @Override
    public void onDirectionalGamesLoaded(@Nullable DirectionalGamesBean result) {
        if (result == null) {
            ToastUtil.s(getString(R.string.a_2131));
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        this.games = result.getGames();
        if (this.games == null
                || this.games.isEmpty()
                || this.games.get(0).getRegion1() == null
                || this.games.get(0).getRegion1().isEmpty()
                || this.games.get(0).getRegion1().get(0) == null
                || this.games.get(0).getRegion1().get(0).getRegion2() == null
                || this.games.get(0).getRegion1().get(0).getRegion2().isEmpty()) {
            ToastUtil.s(getString(R.string.a_2131));
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // The default is the first game and the first area of its first region. Example: games [A
        // id 5, B id 9] with activityGameId 9 selects B and B's first area, or a null region if B
        // has none. With no match, A stays selected.
        this.selectedGame = this.games.get(0);
        List<RegionBean> regions = this.selectedGame.getRegion1();
        if (regions != null && regions.size() > 0) {
            List<IdNameBean> regions2 = regions.get(0).getRegion2();
            if (regions2 != null && regions2.size() > 0) {
                this.selectedRegion = regions2.get(0);
            }
        }
        // Prefer the game preset by the host page
        if (this.payHost != null) {
            int activityGameId = this.payHost.getActivityGameId();
            if (activityGameId > 0) {
                for (DirectionalGamesEntity game : this.games) {
                    if (game.getGame_id() == activityGameId) {
                        this.selectedGame = game;
                        List<RegionBean> region1 = this.selectedGame.getRegion1();
                        if (region1 != null && region1.size() > 0) {
                            List<IdNameBean> region2 = region1.get(0).getRegion2();
                            if (region2 != null && region2.size() > 0) {
                                this.selectedRegion = region2.get(0);
                            } else {
                                this.selectedRegion = null;
                            }
                        } else {
                            this.selectedRegion = null;
                        }
                        break;
                    }
                }
            }
        }
        // In quick mode the game, region and area come from the quick order
        if (quickMode) {
            // Example: a quick order with game 9, region 2 and area 7 selects game 9 and its first
            // area as a fallback. It then scans every first-level region for id 2 and picks area 7
            // if present. The inner loop does not break, so with duplicate area ids the last match
            // wins.
            int gameId = quickOrder.getGame().getId();
            if (gameId > 0) {
                for (DirectionalGamesEntity game : this.games) {
                    if (game.getGame_id() == gameId) {
                        this.selectedGame = game;
                        List<RegionBean> region1 = this.selectedGame.getRegion1();
                        if (region1 != null && region1.size() > 0) {
                            List<IdNameBean> region2 = region1.get(0).getRegion2();
                            if (region2 != null && region2.size() > 0) {
                                this.selectedRegion = region2.get(0);
                            } else {
                                this.selectedRegion = null;
                            }

                            for (RegionBean regionBean : region1) {
                                if (regionBean.getId() == quickOrder.getGame().getRegionId()) {
                                    for (IdNameBean regionIdNameBean : regionBean.getRegion2()) {
                                        if (regionIdNameBean.getId() == quickOrder.getGame().getAreaId()) {
                                            this.selectedRegion = regionIdNameBean;
                                        }
                                    }
                                }
                            }
                        } else {
                            this.selectedRegion = null;
                        }
                        break;
                    }
                }
            }
        }

        if (quickMode) {
            // The count comes straight from the quick order and is not clamped. The unit row
            // concatenates count and unit, so count 3 with unit U shows "3U".
            this.orderCount = quickOrder.getCount();
            this.typeArrow.setVisibility(View.GONE);
            this.regionArrow.setVisibility(View.GONE);
            if (quickOrderView != null) {
                quickOrderView.initView(quickOrder);
            }
            countUnitText.setText(orderCount + quickOrder.getUnit());
        }
        // Quick mode swaps the editable region and count rows for the read-only unit row.
        regionRow.setVisibility(quickMode ? View.GONE : View.VISIBLE);
        serviceNumRow.setVisibility(quickMode ? View.GONE : View.VISIBLE);
        serviceUnitRow.setVisibility(quickMode ? View.VISIBLE : View.GONE);
        regionLine.setVisibility(quickMode ? View.GONE : View.VISIBLE);

        refreshTitleTexts();
        refreshCountButtons();
        refreshUnitText();
        // The listener receives the selection before the quick-mode flag.
        if (this.listener != null) {
            this.listener.onOrderSelectionChanged(
                    this.selectedGame, this.selectedRegion, this.orderCount);
            this.listener.onQuickModeChanged(quickMode);
        }
        if (this.payHost != null) {
            // The host stores the full list, which it later passes to showGamePicker, along with
            // the resolved selection.
            if (this.games != null) {
                this.payHost.setDirectionalGames(this.games);
            }
        }
        if (this.payHost != null) {
            this.payHost.setSelectedService(this.selectedGame, this.selectedRegion);
        }
        // This runs last so that an active fixed-count lock overrides a count taken from the quick
        // order.
        refreshFixedCount();
    }

    @Override
    public void onDirectionalGamesFailed(int code, String msg) {
        if (getActivity() != null) {
            getActivity().finish();
        }
        ToastUtil.s(msg);
    }

    @Override
    public void onGameSelected(@Nullable DirectionalGamesEntity item) {
        this.selectedGame = item;
        if (this.typeText != null) {
            this.typeText.setText(this.selectedGame.getService_name());
        }
        List<RegionBean> regions = this.selectedGame.getRegion1();
        if (regions != null && regions.size() > 0) {
            List<IdNameBean> regions2 = regions.get(0).getRegion2();
            if (regions2 != null && regions2.size() > 0) {
                this.selectedRegion = regions2.get(0);
            }
        }
        refreshTitleTexts();
        refreshUnitText();
        refreshCountButtons();
        if (this.listener != null) {
            this.listener.onOrderSelectionChanged(
                    this.selectedGame, this.selectedRegion, this.orderCount);
        }
        refreshFixedCount();
    }


    @Override
    public void onRegionSelected(@Nullable IdNameBean item) {
        this.selectedRegion = item;
        refreshTitleTexts();
        refreshUnitText();
        refreshCountButtons();
        if (this.listener != null) {
            this.listener.onOrderSelectionChanged(
                    this.selectedGame, item, this.orderCount);
        }
        refreshFixedCount();
    }

    @Override
    public void onOrderActivityLoaded(OrderActivityEntity activityModel) {

    }

    /**
     * Set from outside the class. Only the value 1 activates the lock, which also blocks the type
     * picker and both count buttons in onClick.
     */
    public int fixedCountFlag;
    public String fixedCountText;

    // A flag of 1 locks the order count to fixedCountText and shows it as a unit row
    public final void refreshFixedCount() {
        if (fixedCountFlag == 1) {
            // When the flag is 1, fixedCountText must be a decimal integer, because parseInt
            // throws otherwise. Example: "5" sets orderCount to 5, hides the count row and shows
            // "5" in the unit row.
            orderCount = Integer.parseInt(fixedCountText);
            this.typeArrow.setVisibility(View.GONE);
            countUnitText.setText(fixedCountText);
            serviceNumRow.setVisibility(View.GONE);
            serviceUnitRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null selectedGame leaves the previous type text in place, while a null selectedRegion
     * shows the placeholder string.
     */
    public final void refreshTitleTexts() {
        refreshFixedCount();
        if (this.typeText != null) {
            if (this.selectedGame != null) {
                this.typeText.setText(this.selectedGame.getService_name());
            }
        }
        if (this.regionText != null) {
            if (this.selectedRegion != null) {
                this.regionText.setText(this.selectedRegion.getName());
            } else {
                this.regionText.setText(R.string.s_0093);
            }
        }
    }


    public final void refreshCountButtons() {
        refreshFixedCount();
        // The alternate icon marks the bound that has been reached: minus at 1 and plus at 23,
        // matching the limits checked in onClick.
        numText.setText(String.valueOf(orderCount));
        if (this.orderCount == 1) {
            this.numDelView.setImageResource(R.drawable.icon_order_num_del_2);
            this.numAddView.setImageResource(R.drawable.icon_order_num_add);
        } else if (this.orderCount == 23) {
            this.numDelView.setImageResource(R.drawable.icon_order_num_del);
            this.numAddView.setImageResource(R.drawable.icon_order_num_add_2);
        } else {
            this.numDelView.setImageResource(R.drawable.icon_order_num_del);
            this.numAddView.setImageResource(R.drawable.icon_order_num_add);
        }
    }


    public final void refreshUnitText() {
        refreshFixedCount();
        // The unit comes from the CallController's rank game, looked up by game id. If the
        // controller, the selected game or the lookup result is missing, the previous text stays.
        CallController callController = AppManager2.getInstance().getCallController();
        if (this.selectedGame != null && callController != null && numUnitText != null) {
            RankGamesEntity game =
                    callController.findRankGame(this.selectedGame.getGame_id());
            if (game != null) {
                String unit = game.getUnit();
                numUnitText.setText(
                        getString(R.string.a_2400, unit));
            }
        }
    }

    /**
     * quickMode and quickOrder are set from outside before the list arrives. When quickMode is
     * true, quickOrder and its game must be non-null, because onDirectionalGamesLoaded
     * dereferences them.
     */
    public boolean quickMode = false;
    public View regionLine;
    public QuickGodOrderBean quickOrder;

    @Override
    public void onMaxOrderNumLoaded(MaxOrderNumEntity maxOrderNumEntity) {

    }

    @Override
    public void onPeriodOfTimeLoaded(PeriodOfTime4Order timeJson, boolean isFastCall) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (DoubleClickCheck.isFastDoubleClick(400L)) {
            return;
        }
        final int viewId = view.getId();
        // Quick orders cannot be edited
        if (quickMode) return;
        if (viewId == R.id.service_type_row) {
            if (fixedCountFlag == 1) {
                return;
            }
            if (this.payHost != null) {
                if (this.games != null) {
                    this.payHost.showGamePicker(this.games);
                }
            }
        } else if (viewId == R.id.service_region_row) {
            if (this.payHost != null) {
                if (this.selectedGame != null
                        && this.selectedGame.getRegion1() != null
                        && !this.selectedGame.getRegion1().isEmpty()) {
                    // Only the first first-level region is offered. subList(0, 1) is a view backed
                    // by the game's own list.
                    this.payHost
                            .showRegionPicker(
                                    this.selectedGame
                                            .getRegion1()
                                            .subList(0, 1));
                }
            }
        } else if (viewId == R.id.order_num_del) {
            if (fixedCountFlag == 1) {
                return;
            }
            // At 1 the minus click is ignored, so the count never drops below 1.
            if (this.orderCount > 1) {
                this.orderCount = this.orderCount - 1;
                refreshCountButtons();
                if (this.listener != null) {
                    this.listener.onOrderSelectionChanged(
                            this.selectedGame, this.selectedRegion, this.orderCount);
                }
            }
        } else if (viewId == R.id.order_num_add) {
            if (fixedCountFlag == 1) {
                return;
            }
            // At 23 the plus click is ignored. For example, 22 becomes 23 and the plus icon
            // switches to its alternate.
            if (this.orderCount < 23) {
                this.orderCount = this.orderCount + 1;
                refreshCountButtons();
                if (this.listener != null) {
                    this.listener.onOrderSelectionChanged(
                            this.selectedGame, this.selectedRegion, this.orderCount);
                }
            }
        }
    }
}
