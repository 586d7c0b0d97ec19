/*
 * Drives the order form for booking a paid play service: service type, billing line, activity,
 * service time and quantity. Presenter callbacks such as onGamesLoaded, onServiceTimeLoaded,
 * onMaxOrderNumLoaded, onGameSelected and onActivitySelected store their results in the public
 * fields, then run the refresh methods to redraw the rows and report the new state through
 * OrderInfoListener.onOrderInfoChanged. Three modes share those fields: a new order, modifying an
 * existing order (isModifying with modifyOrder, where the quantity counts additions starting from
 * 0), and a quick order (quickGodOrder, with most rows hidden and clicks ignored). The setters for
 * the modify order, modifying flag, quick order and preselected activity are read when games load,
 * so they only shape the initial selection if called before that.
 */
package com.evmebex.pay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.DirectionalGamesBean;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.NewPlayPriceBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.android.replay.entity.QuickGodOrderBean;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.pay.R;
import com.evmebex.pay.bean.MaxOrderNumEntity;
import com.evmebex.pay.bean.ModifyPlayOrder;
import com.evmebex.pay.bean.PeriodOfTime4Order;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.CallController;
import j.u.h0.o.ExpressionPagerAdapter;
import j.u.h0.o.ImageLoader2;
import j.u.h0.r.TrackEvent;
import j.u.h0.v.ProfileNavigator;
import j.u.l.EventTracker;
import app.core.util.ListUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class NewOrderInfoFragment extends BasePayFragment<ImageLoader2, ExpressionPagerAdapter> implements ImageLoader2, TrackEvent {

    /**
     * Callback to the host so it can recompute totals whenever the form changes.
     */
    public interface OrderInfoListener {
        /**
         * Fired after every change of game, activity, quantity or service time; region is non-null
         * only when the call comes from onRegionChanged.
         */
        void onOrderInfoChanged(DirectionalGamesEntity game, IdNameBean region, OrderActivityEntity activity, int orderNum);
        void onQuickOrderChanged(boolean hasQuickOrder);
    }

    /**
     * May stay null; every notification checks it first.
     */
    public OrderInfoListener listener;
    /**
     * Activities of the selected game, replaced whenever the game changes; their checked flags are
     * changed in place to mark the single selection.
     */
    public ArrayList<OrderActivityEntity> activities;

    public TextView serviceTypeView;
    public TextView serviceRegionView;
    public TextView orderNumView;

    /**
     * Starts at 1 for a new order; set to 0 when modifying, to the forced count when the price
     * setting forbids editing, and to the quick order count for quick orders.
     */
    public int orderNum = 1;

    public ImageView orderNumDelButton;

    public ImageView orderNumAddButton;

    public DirectionalGamesEntity selectedGame;

    public List<DirectionalGamesEntity> games;

    public ImageView typeRightArrow;

    public ImageView serviceTimeSelectIcon;

    public ImageView regionIcon;

    public OrderActivityEntity selectedActivity;

    /**
     * Last result from onServiceTimeLoaded, null until the first load; the time row, reserve
     * seconds and the add-button limit all read it.
     */
    public PeriodOfTime4Order periodOfTime;

    /**
     * Chosen service time in milliseconds; 0 means nothing chosen, and game or activity changes
     * reset it to 0.
     */
    public long selectedTime;

    public ModifyPlayOrder modifyOrder;

    public TextView serviceNumUnitView;

    /**
     * Matched against String.valueOf of each activity id, so it must hold the id in decimal text.
     */
    public String preselectedActId;

    public View serviceTypeRow;
    public View billingWayRow;
    public View activityRow;
    public TextView activityContent;
    public View serviceTimeRow;
    public LinearLayout serviceNumRow;
    public LinearLayout serviceUnitRow;
    public View serviceRegionRow;
    public NewPlayPriceBean playPrice;
    public QuickGodOrderBean quickGodOrder;
    /**
     * Set to true only by setQuickGodOrder with a non-null order and never set back to false in
     * this class.
     */
    public boolean hasQuickOrder = false;
    public TextView countUnitView;
    public QuickOrderPayView quickOrderPayView;
    public boolean isModifying;
    public TextView serviceTypeLabel;
    /**
     * True once a max order number has arrived; requestOrderTime clears it, which lifts the
     * add-button limit until a new value loads.
     */
    public boolean hasMaxOrderNum;
    public int maxOrderNum;
    public View serviceRegionLine;

    public void setModifyOrder(ModifyPlayOrder modifyOrder) {
        this.modifyOrder = modifyOrder;
    }

    public void setQuickGodOrder(QuickGodOrderBean quickGodOrder){
        // A null argument stores null but leaves hasQuickOrder unchanged.
        this.quickGodOrder = quickGodOrder;
        if(this.quickGodOrder!=null){
            hasQuickOrder = true;
            // The max order number is requested right away only when both g and h are already
            // present.
            if(g!=null&&h!=null){
                g.requestMaxOrderNum(h.getUserId());
            }
        }
    }

    public void setPlayPrice(NewPlayPriceBean playPrice) {
        // refreshNumEditable reads the price setting directly, so a null price must not be passed
        // here.
        this.playPrice = playPrice;
        refreshBillingView();
        refreshNumEditable(playPrice);
    }

    public final void trackButtonClick(String value) {
        // Sends a fresh tracker per call with event id v_pt_cl and the button label under
        // ButtonName1.
        EventTracker tracker = new EventTracker();
        tracker.setEventId("v_pt_cl");
        tracker.put("ButtonName1", value);
        tracker.send();
    }

    //region private refresh method
    public final void refreshActivityView() {
        // In modify mode the activity cannot be changed, so the whole row is hidden and nothing
        // else is redrawn.
        if (isModifying && modifyOrder != null) {
            activityRow.setVisibility(View.GONE);
            return;
        }

        // A null or empty list shows the empty tip, disables the row and hides its arrow so it
        // cannot open the picker.
        if (ListUtils2.isEmpty(activities)) {
            if(activityContent!=null){
                StringUtils.fillSafeContent(activityContent, ResUtil.getString(R.string.pay_empty_activities_tip));
            }
            if(null!=activityRow){
                activityRow.setEnabled(false);
                ImageView rightArrow = activityRow.findViewById(R.id.iv_activity_arrow);
                if(rightArrow!=null){
                    rightArrow.setVisibility(View.GONE);
                }
            }
        } else {
            if(activityContent!=null){
                StringUtils.fillSafeContent(activityContent, ResUtil.getString(R.string.pay_please_select_activity));
            }
            if(null!=activityRow){
                activityRow.setEnabled(true);
                ImageView rightArrow = activityRow.findViewById(R.id.iv_activity_arrow);
                if(rightArrow!=null){
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }
        }


        // The preselected activity is applied at most once per fragment, because activityChecked
        // is set on the first match and never reset here.
        if(activities!=null&&ListUtils2.isNotEmpty(preselectedActId)){
            for (OrderActivityEntity activityEntity : activities) {
                if(Objects.equals(String.valueOf(activityEntity.getActId()), preselectedActId)&&(!activityChecked)){
                    activityEntity.setChecked(true);
                    selectedActivity = activityEntity;
                    activityChecked = true;
                    break;
                }
            }
        }

        // A chosen activity replaces the placeholder text and switches the row to the main text
        // colour.
        if(activityContent!=null&&selectedActivity!=null){
            StringUtils.fillSafeContent(activityContent, selectedActivity.getActName());
            activityContent.setTextColor(ResUtil.getColor(R.color.dark_main_text));
        }
    }

    public final void refreshBillingView(){
        // The unit comes from the rank game looked up by the selected game id through
        // AppManager2's CallController, and stays empty when either is missing.
        AppManager2 appManager2 = AppManager2.getInstance();
        CallController  callController = appManager2.getCallController();
        RankGamesEntity game = null;
        if(selectedGame!=null&&callController!=null){
            game = callController.getRankGame(selectedGame.getGame_id());
        }
        String unit = "";
        if(game!=null){
            unit = game.getUnit();
        }
        if(billingWayRow!=null){
            TextView billingContent = billingWayRow.findViewById(R.id.billing_content);
            if(billingContent!=null&&playPrice!=null){
                // For activity type 1 with a setting, the line shows the pay price for the forced
                // count; for example forceNum 3 and unit U give the second argument "3U".
                // Otherwise it shows the unit price per unit.
                if(playPrice.getAct()!=null && playPrice.getAct().getActType()==1&&playPrice.getSetting()!=null){
                    billingContent.setText(ResUtil.getString(R.string.pay_order_unit_price, playPrice.getPrice().getPayPrice(), playPrice.getSetting().getForceNum() + unit));
                }else{
                    billingContent.setText(ResUtil.getString(R.string.pay_order_unit_price, playPrice.getPrice().getUnitPrice(), unit));
                }
            }
        }
    }

    public final void refreshServiceTimeView(PeriodOfTime4Order result){
        View serviceTimeRow = this.serviceTimeRow;
        // Both the row and the loaded period are needed; either being null leaves the row as it
        // was.
        if (serviceTimeRow == null) {
            return;
        }
        if (result == null) {
            return;
        }
        // Server time comes in seconds and is rounded up to the next ten-minute mark 11 to 20
        // minutes ahead: minute 37 gives (57/10*10)-37 = +13, landing on :50; minute 40 gives
        // 60-40 = +20, landing on the next hour.
        Calendar now = Calendar.getInstance();
        long nowTime = result.getNowTime() * 1000L;
        now.setTimeInMillis(nowTime);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        int mins = now.get(Calendar.MINUTE);
        now.add(Calendar.MINUTE, (mins + 20) / 10 * 10 - mins);

        // An openReserve of 1 allows booking a later time; any other value locks the row to the
        // "now" label.
        if (result.getOpenReserve() == 1) {
            serviceTimeRow.setClickable(true);
            if(serviceTimeSelectIcon!=null){
                serviceTimeSelectIcon.setVisibility(View.VISIBLE);
            }

            // When modifying, the existing order time is shown and kept as the selection, the tag
            // holds the rounded current time, and the order time is checked again in seconds; the
            // return skips the default-slot logic.
            if(isModifying&&modifyOrder!=null){
                selectedTime = modifyOrder.getTime() * 1000L;
                StringBuilder dateTime = buildTimeText(nowTime, selectedTime);
                TextView serviceTimeView =serviceTimeRow.findViewById(R.id.service_time);
                if(serviceTimeView!=null){
                    serviceTimeView.setText(dateTime.toString());
                    serviceTimeView.setTag(now.getTimeInMillis());
                }
                requestOrderTime(modifyOrder.getTime());
                return;
            }

            // A firstEnableTime of -1 means no bookable slot, so a placeholder is shown and the
            // row is locked; selectedTime is left untouched.
            if (result.getFirstEnableTime() == -1) {
                TextView serviceTimeView =serviceTimeRow.findViewById(R.id.service_time);
                serviceTimeView.setText(R.string.pay_please_choice_service_times);
                serviceTimeView.setTag(now.getTimeInMillis());
                serviceTimeRow.setClickable(false);
                if(serviceTimeSelectIcon!=null){
                    serviceTimeSelectIcon.setVisibility(View.GONE);
                }
            }else{
                // The first bookable slot becomes the default selection, converted from seconds to
                // milliseconds for both the tag and selectedTime.
                TextView serviceTimeView =serviceTimeRow.findViewById(R.id.service_time);
                serviceTimeView.setText(result.getFirstEnableTimeText());
                serviceTimeView.setTag(result.getFirstEnableTime() * 1000L);
                selectedTime =  result.getFirstEnableTime() * 1000L;
                serviceTimeRow.setClickable(true);
                if(serviceTimeSelectIcon!=null){
                    serviceTimeSelectIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            serviceTimeRow.setClickable(false);
            if(serviceTimeSelectIcon!=null){
                serviceTimeSelectIcon.setVisibility(View.GONE);
            }
            TextView serviceTimeView =serviceTimeRow.findViewById(R.id.service_time);
            serviceTimeView.setText(R.string.pay_now);
            serviceTimeView.setTag(now.getTimeInMillis());

        }
    }

    public final void refreshServiceTypeView() {
        // Leaves the previous text when no game is selected.
        if (serviceTypeView != null) {
            if (selectedGame != null) {
                serviceTypeView.setText(selectedGame.getService_name());
            }
        }
    }

    public final void refreshOrderNumView() {
        // The quantity view and both buttons are used without null checks, so this must only run
        // after onViewCreated has bound them.
        orderNumView.setText(orderNum + "");
        if (orderNum == 1&&!isModifying) {
            orderNumDelButton.setImageResource(R.drawable.icon_order_num_del_3);
            orderNumAddButton.setImageResource(R.drawable.icon_order_num_add_3);
        } else if(orderNum==0&&isModifying&&(modifyOrder!=null)){
            orderNumDelButton.setImageResource(R.drawable.icon_order_num_del_3);
            orderNumAddButton.setImageResource(R.drawable.icon_order_num_add_3);
        } else if (orderNum == 23) {
            orderNumDelButton.setImageResource(R.drawable.icon_order_num_del_3);
            orderNumAddButton.setImageResource(R.drawable.icon_order_num_add_3);
        } else {
            orderNumDelButton.setImageResource(R.drawable.icon_order_num_del_3);
            orderNumAddButton.setImageResource(R.drawable.icon_order_num_add_3);
        }
    }

    public final void refreshNumUnitView() {
        // Modify mode labels the count as an addition to the existing order rather than a total.
        if (serviceNumUnitView != null) {
            if (isModifying) {
                serviceNumUnitView.setText(R.string.pay_buy_add_number);
            } else {
                serviceNumUnitView.setText(R.string.pay_buy_number);
            }
        }
    }
    //endregion


    //region private get method
    public int getActivityId() {
        // Returns 0 when no activity is selected, and that 0 is what the price requests send.
        if (selectedActivity != null) {
            return selectedActivity.getActId();
        }
        return 0;
    }
    //endregion


    //region override inner view event

    @Override
    public ProfileNavigator createPresenter() {
        // Supplies the presenter object the base fragment works with.
        return new ProfileNavigator();
    }

    @Override
    public String getFragmentTag() {
        // Uses the fully qualified class name so each fragment class gets its own tag.
        return this.getClass().getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_info_new;
    }

    @Override
    public void onError(int code, String msg) {
        // The host activity is finished before the toast, and the message still shows because the
        // toast does not depend on this fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
        ToastUtil.s(msg);
    }

    @Override
    public void onRegionChanged(IdNameBean region) {
        // Same redraw sequence as the other selection callbacks, but this is the only path that
        // hands a region to the listener.
        refreshServiceTypeView();
        refreshBillingView();
        refreshActivityView();
        refreshOrderNumView();
        refreshNumUnitView();
        if (listener != null) {
            listener.onOrderInfoChanged(selectedGame, region, selectedActivity, orderNum);
        }
    }

    @Override
    public void onGameSelected(DirectionalGamesEntity selectedGame) {
        // Choosing a game clears the chosen time, the activity selection and the quantity, since
        // each depends on the game.
        selectedTime = 0;
        NewOrderInfoFragment.this.selectedGame = selectedGame;

        // Check marks on the current list are cleared before the list is swapped for the new
        // game's activities.
        if (ListUtils2.isNotEmpty(activities)) {
            for (OrderActivityEntity activity : activities) {
                activity.setChecked(false);
            }
        }
        selectedActivity = null;

        if (NewOrderInfoFragment.this.selectedGame != null) {
            NewOrderInfoFragment.this.activities = selectedGame.getAct();
        } else {
            NewOrderInfoFragment.this.activities = null;
        }


        if (null != serviceTypeView && null != selectedGame) {
            serviceTypeView.setText(selectedGame.getService_name());
        }
        // Resets to 1 in every mode, including modify mode.
        orderNum = 1;


        refreshServiceTypeView();
        refreshBillingView();
        refreshActivityView();
        refreshOrderNumView();
        refreshNumUnitView();

        if (listener != null) {
            listener.onOrderInfoChanged(selectedGame, null, selectedActivity, orderNum);
        }
        if (null != selectedGame) {
            // Modify mode re-quotes with the original order's count; a new order asks for a price
            // with quantity 1 and activity id 0, since the selection was just cleared. The
            // trailing false differs from the true that refreshNumEditable passes.
            if(isModifying&&modifyOrder!=null){
                g.modifyOrder(modifyOrder.getOrderId(), h.getUserId(),selectedGame.getGame_id(),modifyOrder.getNum(),false);
            }else {
                g.requestOrderPrice(h.getUserId(),selectedGame.getGame_id(), orderNum, getActivityId(), false);
            }
        }
    }

    @Override
    public void onActivitySelected(OrderActivityEntity activity) {
        selectedTime = 0;
        // The picker toggles the entity before calling back, so its checked flag decides between
        // selecting and clearing.
        if(activity.isChecked()){
            this.selectedActivity = activity;
            if(activityContent!=null){
                StringUtils.fillSafeContent(activityContent, activity.getActName());
            }
        }else{
            selectedActivity = null;
        }
        // Assumes activities is non-null. After the loop at most one entry is checked: the one
        // equal to the argument, and only if it is checked.
        for (OrderActivityEntity activity0 : activities) {
            if (activity0.equals(activity) && activity.isChecked()) {
                activity0.setChecked(true);
            } else {
                activity0.setChecked(false);
            }
        }
        // An activity change resets the quantity to 1 in every mode.
        orderNum = 1;

        refreshServiceTypeView();
        refreshBillingView();
        refreshActivityView();
        refreshOrderNumView();
        refreshNumUnitView();

        if (listener != null) {
            listener.onOrderInfoChanged(selectedGame, null, selectedActivity, orderNum);
        }
        // selectedTime was cleared above, so the time row falls back to the cached period's
        // default slot.
        refreshServiceTimeView(periodOfTime);
    }

    @Override
    public void onServiceTimeLoaded(PeriodOfTime4Order result,boolean isFromClick) {
        // Always cached; when the load came from a click, the displayed time is left as it is.
        this.periodOfTime = result;
        if(!isFromClick){
            refreshServiceTimeView(periodOfTime);
        }
    }

    public PeriodOfTime4Order getPeriodOfTime(){
        return periodOfTime;
    }

    public long getReserveSeconds() {
        // Returns whole seconds only when booking is open and the order is not a quick order; for
        // example 3600000 ms gives 3600, and every other case gives 0.
        if (periodOfTime != null && periodOfTime.getOpenReserve() == 1&&!hasQuickOrder) {
            return selectedTime / 1000L;
        }
        return 0L;
    }

    @Override
    public void onGamesLoaded(DirectionalGamesBean result) {
        // A null result or an empty game list shows an error toast and finishes the host activity,
        // since no order can be made.
        if (result == null) {
            ToastUtil.s(getString(R.string.a_2131));
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        games = result.getGames();
        if (games == null || games.isEmpty()) {
            ToastUtil.s(getString(R.string.a_2131));
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // Game choice follows this priority: the modified order's game id; otherwise the
        // preselected id when above 0, or the first game. A quick order's game id then overrides
        // either. The type row is locked while modifying.
        if(isModifying&&modifyOrder!=null){
            for (DirectionalGamesEntity game : games) {
                if(game.getGame_id()==modifyOrder.getGameId()){
                    selectedGame = game;
                    break;
                }
            }
            if(serviceTypeRow!=null&&typeRightArrow!=null){
                serviceTypeRow.setClickable(false);
                typeRightArrow.setVisibility(View.GONE);
            }
        }else{
            // If h is null in this branch, selectedGame keeps its previous value.
            if (h != null) {
                int preSelectedGameId = h.getPreselectedGameId();
                if(preSelectedGameId>0){
                    for (DirectionalGamesEntity g : games) {
                        if(g.getGame_id()==preSelectedGameId){
                            selectedGame = g;
                            break;
                        }
                    }
                }else{
                    selectedGame = games.get(0);
                }
            }
            // The activity list is refreshed only for new orders; modify mode keeps the existing
            // list.
            activities = null;
            if(selectedGame!=null){
                activities =selectedGame.getAct();
            }
            if(serviceTypeRow!=null&&typeRightArrow!=null){
                serviceTypeRow.setClickable(true);
                typeRightArrow.setVisibility(View.VISIBLE);
            }
        }


        if(hasQuickOrder) {
            // A game id of 0 or less leaves the earlier choice in place.
            int gameId = quickGodOrder.getGame().getId();
            if(gameId>0){
                for (DirectionalGamesEntity g : games) {
                    if(g.getGame_id()==gameId){
                        selectedGame = g;
                        break;
                    }
                }
            }
        }

        // In modify mode the quantity counts additions, so it starts at 0.
        if (isModifying && modifyOrder != null) {
            orderNum = 0;
        }

        if(hasQuickOrder) {
            // A quick order's count and unit are fixed and shown as text, for example count 2 and
            // unit U give "2U"; typeRightArrow and regionIcon are used without null checks here.
            orderNum = quickGodOrder.getCount();
            typeRightArrow.setVisibility(View.GONE);
            regionIcon.setVisibility(View.GONE);
            if(quickOrderPayView!=null){
                quickOrderPayView.initView(quickGodOrder);
            }
            countUnitView.setText(orderNum+quickGodOrder.getUnit());
        }

        refreshServiceTypeView();
        refreshBillingView();
        refreshActivityView();
        refreshOrderNumView();
        refreshNumUnitView();

        // The quick-order flag is reported only from here, once games have loaded.
        if (listener != null) {
            listener.onOrderInfoChanged(selectedGame, null, selectedActivity, orderNum);
            listener.onQuickOrderChanged(hasQuickOrder);
        }


        if(h!=null&&games!=null){
            h.setGames(games);
        }

        if(h!=null){
            h.updateSelection(selectedGame, null);
        }

        // Runs after the listener calls so row visibility matches the final mode.
        refreshRowVisibility();

        //region request play price for selected game
        if(selectedGame!=null){
            if(isModifying&&modifyOrder!=null){
                g.modifyOrder(modifyOrder.getOrderId(), h.getUserId(), selectedGame.getGame_id(),modifyOrder.getNum(),false);
            }else {
                g.requestOrderPrice(h.getUserId(),selectedGame.getGame_id(), orderNum, getActivityId(), false);
            }
        }
        //endregion
    }

    public final void refreshRowVisibility(){
        // A quick order hides the billing, time and activity rows and relabels the type row; the
        // non-quick path only restores the quantity rows and leaves the others untouched.
        if(hasQuickOrder){
            billingWayRow.setVisibility(View.GONE);
            serviceTimeRow.setVisibility(View.GONE);
            activityRow.setVisibility(View.GONE);
            serviceTypeLabel.setText(R.string.pay_service_type);
        }

        serviceNumRow.setVisibility(hasQuickOrder?View.GONE:View.VISIBLE);
        serviceUnitRow.setVisibility(hasQuickOrder?View.VISIBLE:View.GONE);
    }

    /**
     * Guards the one-time application of preselectedActId in refreshActivityView.
     */
    public boolean activityChecked = false;
    @Override
    public void onMaxOrderNumLoaded(MaxOrderNumEntity result) {
        // A null result leaves the previous limit and flag untouched.
        if(result!=null){
            hasMaxOrderNum = true;
            maxOrderNum = result.getNum();
        }
    }

    public void onIgnoredMessage(String extMessage) {

    }

    public final void refreshNumEditable(NewPlayPriceBean price){
        // A canEditNum of 0 fixes the quantity: forceNum is shown in the unit row and copied into
        // orderNum, for example forceNum 5 makes orderNum 5 and the request sends 5. Otherwise the
        // editable row returns and the unit text is cleared, but orderNum keeps its value.
        if(price.getSetting()!=null&&price.getSetting().getCanEditNum()==0){
            if(countUnitView!=null){
                countUnitView.setText(price.getSetting().getForceNum()+"");
            }
            serviceNumRow.setVisibility(View.GONE);
            serviceUnitRow.setVisibility(View.VISIBLE);
            orderNum = price.getSetting().getForceNum();
        }else{
            serviceNumRow.setVisibility(View.VISIBLE);
            serviceUnitRow.setVisibility(View.GONE);
            if(countUnitView!=null){
                countUnitView.setText("");
            }
        }
        // The price is requested again with the possibly forced quantity, passing true as the last
        // argument.
        if(selectedGame!=null){
            if(isModifying&&modifyOrder!=null){
                g.modifyOrder(modifyOrder.getOrderId(), h.getUserId(), selectedGame.getGame_id(),modifyOrder.getNum(),true);
            }else {
                g.requestOrderPrice(h.getUserId(),selectedGame.getGame_id(), orderNum, getActivityId(), true);
            }
        }
    }

    /**
     * 请求服务时间是否被设置
     * @param time 服务时间（秒）
     */
    public final void requestOrderTime(long time){
        // New orders send an empty order id; only modify mode sends the existing one.
        ExpressionPagerAdapter adapter = this.g;
        if(selectedGame!=null&&h!=null){
            String orderId = "";
            if(isModifying&&modifyOrder!=null){
                orderId = modifyOrder.getOrderId();
            }
            // Cleared before the check so the add button is not limited by a stale maximum.
            hasMaxOrderNum = false;
            adapter.checkOrderTime(selectedGame.getGame_id(),time, h.getUserId(),orderId);
        }
    }
    //endregion


    //region select service time record
    public final StringBuilder buildTimeText(long nowTime, long millis) {
        // The day label is measured from midnight of the server's current day, with the span
        // divided into one-day units by TimeUtils.getTimeSpan.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowTime);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long day = TimeUtils.getTimeSpan(now.getTimeInMillis(), millis, 1000 * 60 * 60 * 24);
        String dateTime = ResUtil.getString(R.string.pay_today);
        // A span of 1 gives the tomorrow label; every other value keeps the today label.
        switch ((int) day) {
            case 1:
                dateTime = ResUtil.getString(R.string.pay_tomorrow);
                break;
        }
        StringBuilder result = new StringBuilder();
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(millis);
        // Hour and minute are read in the device's default time zone and each is passed through
        // the same placeholder format, for example 9 and 5 each formatted before and after the
        // colon.
        int hour = temp.get(Calendar.HOUR_OF_DAY);
        int minute = temp.get(Calendar.MINUTE);
        result.append(dateTime).append(ResUtil.getString(R.string.pay_services_placeholder_period_time, hour)).append(":")
                .append(ResUtil.getString(R.string.pay_services_placeholder_period_time, minute));
        return result;
    }
    //endregion

    //region override method
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        //region click filter & super action
        super.onClick(v);
        // A click within 400 ms of the previous one is dropped but still reported to
        // auto-tracking, which every exit path does exactly once.
        if (DoubleClickCheck.isFastDoubleClick(400L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // A quick order's fields are fixed, so every click is ignored here.
        if(hasQuickOrder) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        //endregion

        if (id == R.id.service_type_row) {
            if (null != h) {
                if (null != games) {
                    h.showGameSelector(games);
                }
            }
        } else if (id == R.id.activity_raw) {
            if (hasQuickOrder) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (null != h) {
                trackButtonClick("请选择活动");
                ArrayList<OrderActivityEntity> activityEntities = activities;
                h.showActivityPicker(activityEntities);
            }
        } else if (id == R.id.service_time_row) {
            // The time picker opens only when a game is selected and a period has loaded.
            if (null != h&& selectedGame!=null) {
                trackButtonClick("选择服务时间");
                PeriodOfTime4Order period = periodOfTime;
                if(period!=null){
                    h.showServiceTimePicker(period, h.getUserId(), selectedGame.getGame_id(), (state, millis) -> {
                        // State 1 accepts the pick; the time is stored and shown with isModify
                        // false, which resets the quantity.
                        if(state==1){
                            selectedTime = millis;
                            showServiceTime(period, millis,false);
                        }
                        return null;
                    });
                }
            }
        } else if (id == R.id.service_region_row) {
            if (null != h) {
                if (selectedGame != null) {
                    // Only the first entry of the game's region list is offered to the region
                    // picker.
                    h.showRegionPicker(selectedGame.getRegion1().subList(0, 1));
                }
            }
        } else if (id == R.id.order_num_del) {
            // When the price setting fixes the quantity, both buttons do nothing.
            if(playPrice!=null&&playPrice.getSetting()!=null&&playPrice.getSetting().getCanEditNum()==0){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // New orders stop at 1 and modify mode stops at 0, since it counts additions.
            if (orderNum > 1&&!isModifying) {
                orderNum--;

                refreshOrderNumView();
                if (listener != null) {
                    listener.onOrderInfoChanged(selectedGame, null, selectedActivity, orderNum);
                }
            }else if(orderNum > 0 && isModifying && (modifyOrder!=null)){
                orderNum--;

                refreshOrderNumView();
                if (listener != null) {
                    listener.onOrderInfoChanged(selectedGame, null, selectedActivity, orderNum);
                }
            }
        } else if (id == R.id.order_num_add) {
            if(playPrice!=null&&playPrice.getSetting()!=null&&playPrice.getSetting().getCanEditNum()==0){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The add button stops at 23; when booking is open and a maximum has loaded, it also
            // stops at that maximum, for example with a maximum of 3 a press at 3 shows the limit
            // toast.
            if (orderNum < 23) {

                if(periodOfTime!=null&&periodOfTime.getOpenReserve()==1&&orderNum>=maxOrderNum&&hasMaxOrderNum){
                    String tip = ResUtil.getString(R.string.pay_god_accept_limit_not_add);
                    ToastUtil.s(tip);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                orderNum++;

                refreshOrderNumView();
                if (listener != null) {
                    listener.onOrderInfoChanged(selectedGame, null, selectedActivity, orderNum);
                }
            } else {
                String tip = ResUtil.getString(R.string.pay_god_accept_limit_not_add);
                ToastUtil.s(tip);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binds every row and control, wires clicks to onClick, hides the region row and its
        // divider, and draws the initial state from whatever fields are already set.
        super.onViewCreated(view, savedInstanceState);
        this.serviceTypeRow=  view.findViewById(R.id.service_type_row);
        this.billingWayRow = view.findViewById(R.id.billing_way_row);
        this.activityRow = view.findViewById(R.id.activity_raw);
        this.activityContent = view.findViewById(R.id.activity_content);
        this.serviceTimeRow = view.findViewById(R.id.service_time_row);
        this.serviceTypeView =view.findViewById(R.id.service_type);
        this.serviceTypeLabel = view.findViewById(R.id.service_type_label);
        this.serviceNumRow= view.findViewById(R.id.service_num_row);
        this.serviceUnitRow = view.findViewById(R.id.service_unit_row);
        this.serviceRegionRow = view.findViewById(R.id.service_region_row);
        this.serviceRegionView=view.findViewById(R.id.service_region);
        this.serviceNumUnitView =view.findViewById(R.id.service_num_unit);
        this.orderNumView =view.findViewById(R.id.order_num);
        this.orderNumDelButton=view.findViewById(R.id.order_num_del);
        this.orderNumAddButton =view.findViewById(R.id.order_num_add);
        this.typeRightArrow =view.findViewById(R.id.img_type_right);
        this.serviceTimeSelectIcon =view.findViewById(R.id.iv_service_time_select);
        this.regionIcon =view.findViewById(R.id.img_region);
        this.quickOrderPayView = view.findViewById(R.id.quick_order_view);
        this.countUnitView = view.findViewById(R.id.tv_count_unit);
        this.serviceRegionLine = view.findViewById(R.id.service_region_line);


        //region bind listener
        this.activityRow.setOnClickListener(this);
        this.serviceTypeRow.setOnClickListener(this);
        this.serviceTimeRow.setOnClickListener(this);
        this.serviceRegionRow.setOnClickListener(this);
        this.orderNumDelButton.setOnClickListener(this);
        this.orderNumAddButton.setOnClickListener(this);
        //endregion

        serviceRegionRow.setVisibility(View.GONE);
        serviceRegionLine.setVisibility(View.GONE);
        refreshServiceTypeView();
        refreshBillingView();
        refreshActivityView();
        refreshOrderNumView();
        refreshNumUnitView();

        // When i is true the max order number is requested and i is set to false. Otherwise the
        // time row is redrawn from the cached period: the default slot if nothing was chosen, or
        // the chosen time with isModify true so the quantity is kept.
        if(i){
            if(g!=null&&h!=null){
                g.requestMaxOrderNum(h.getUserId());
            }
            i = false;
        }else{
            if(periodOfTime!=null){
                if(selectedTime==0){
                    refreshServiceTimeView(periodOfTime);
                }else{
                    showServiceTime(periodOfTime, selectedTime,true);
                }
            }
        }
    }

    public final void showServiceTime(PeriodOfTime4Order result, long millis,boolean isModify) {
        // The day label is computed against the server's current time, not the device clock.
        StringBuilder dateTime = buildTimeText(result.getNowTime() * 1000L, millis);
        if(serviceTimeRow!=null){
            TextView serviceTime = serviceTimeRow.findViewById(R.id.service_time);
            if (serviceTime != null) {
                serviceTime.setText(dateTime.toString());
            }
        }
        // The chosen time is checked again in seconds, which also clears hasMaxOrderNum until a
        // new maximum loads.
        requestOrderTime(millis / 1000);
        // A fresh pick resets the quantity to 0 in modify mode or 1 for new orders; isModify true
        // keeps it as it was.
        if(!isModify){
            if(isModifying&&modifyOrder!=null){
                orderNum = 0;
            }else{
                orderNum = 1;
            }
        }
        refreshOrderNumView();
        if(serviceTimeSelectIcon!=null){
            serviceTimeSelectIcon.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onOrderInfoChanged(selectedGame, null, selectedActivity, orderNum);
        }
    }

    //endregion


    //region setter getter
    public DirectionalGamesEntity getSelectedGame() {
        return selectedGame;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setListener(OrderInfoListener listener) {
        this.listener = listener;
    }

    public void setPreselectedActId(String preselectedActId) {
        this.preselectedActId = preselectedActId;
    }

//endregion

    public void setModifying(boolean modifying) {
        // Read by nearly every refresh and click path, so set it before games load.
        isModifying = modifying;
    }
}
