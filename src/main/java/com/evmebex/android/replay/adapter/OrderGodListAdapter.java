/*
 * Binds the chosen GodInOrder providers to rows that show an avatar, name, price description and a
 * count stepper. The plus and minus buttons read the current count from the row's TextView and
 * clamp it. They then write it back to both the view and the item and pass the whole data list to
 * the OnOrderChangeListener. When the network is down, both buttons only show a toast, and every
 * exit path reports the click to the analytics helper.
 */
package com.evmebex.android.replay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.common.entity.GodInOrder;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.play.R;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.common.image.ImageManager;

import java.util.List;

/**
 * function: 指定大神列表adapter
 */
public class OrderGodListAdapter extends BaseQuickAdapter<GodInOrder, BaseViewHolder> {

    /**
     * Receives the full data list after each count change. It may be null, in which case changes
     * are only stored on the items.
     */
    public OrderGodListAdapter.OnOrderChangeListener listener;
    /**
     * Read during convert, so a new unit name only shows on rows bound after it is set.
     */
    public String unitName;

    public interface OnOrderChangeListener {
        void onOrdersChanged(List<GodInOrder> targets);
    }

    /**
     * Starts with null data, so rows come from data supplied later through the base adapter.
     */
    public OrderGodListAdapter(OnOrderChangeListener listener) {
        super(R.layout.order_directional_gods_item, null);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, GodInOrder item) {
        CircleImageView img_head = helper.getView(R.id.iv_god_icon);
        TextView tv_god_name = helper.getView(R.id.tv_god_name);
        TextView tv_god_desc = helper.getView(R.id.tv_god_desc);
        ImageView btn_reduce = helper.getView(R.id.btn_reduce);
        ImageView btn_add = helper.getView(R.id.btn_increase);
        TextView tv_times = helper.getView(R.id.tv_times);
        // The stepper starts from the item's stored count, so the view and the item agree after
        // each bind.
        tv_times.setText(String.valueOf(item.getTimes()));

        ImageManager.getInstance().displayAvatar(img_head, String.valueOf(item.getId()),
                UserSession.getUserId(),
                String.valueOf(item.getT()));
        tv_god_name.setText(item.getNickname());
        // The description is built in two steps: the GouLiang amount is formatted first, then
        // joined with the unit name.
        String godFlower = ResUtil.getString(R.string.s_0104, item.getGouLiang());
        String finalText = ResUtil.getString(R.string.play_origin_gl2, godFlower, getUnitName());
        tv_god_desc.setText(finalText);

        // Listeners are set on every bind, which replaces the ones a recycled row had, so each
        // button edits the item bound now.
        btn_add.setOnClickListener(v -> {
            increaseTimes(tv_times, item, v);
        });
        btn_reduce.setOnClickListener(v -> {
            decreaseTimes(tv_times, item, v);
        });
    }


    @SensorsDataInstrumented
    private void increaseTimes(TextView tv_times, GodInOrder item, View v) {
        if (!DeviceUtils.isNetWorkConnected(mContext)) {
            ToastUtil.showText(ResUtil.getString(R.string.a_0005));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // The count is read from the TextView, not from the item, which works because convert
        // wrote getTimes into it.
        String timeStr = tv_times.getText().toString().trim();
        int time;
        if (!StringUtils.isEmptyOrNullStr(timeStr)) {
            time = ValueOf.toInt(timeStr);
            // Caps the count at 23: "5" becomes 6 and "23" stays 23. An empty field becomes 1.
            time += time >= 23 ? 0 : 1;
            tv_times.setText(String.valueOf(time));
        } else {
            tv_times.setText("1");
            time = 1;
        }
        // The item is updated before the listener runs, so the list it receives already holds the
        // new count.
        item.setTimes(time);
        if (listener != null) {
            listener.onOrdersChanged(getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Works like increaseTimes but with a floor of 1: "4" becomes 3 and "1" stays 1.
     */
    @SensorsDataInstrumented
    private void decreaseTimes(TextView tv_times, GodInOrder item, View v) {
        if (!DeviceUtils.isNetWorkConnected(mContext)) {
            ToastUtil.showText(ResUtil.getString(R.string.a_0005));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        String timeStr = tv_times.getText().toString().trim();
        // The default of 1 is what an empty field ends up storing on the item.
        int time = 1;
        if (!StringUtils.isEmptyOrNullStr(timeStr)) {
            time = ValueOf.toInt(timeStr);
            time -= time > 1 ? 1 : 0;
            tv_times.setText(String.valueOf(time));
        } else {
            tv_times.setText("1");
        }
        item.setTimes(time);
        if (listener != null) {
            listener.onOrdersChanged(getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
