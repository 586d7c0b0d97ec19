/*
 * Renders coupon rows with an amount on the left, three lines of text on the right and an action
 * button. Pressing the button tells the registered CouponListener which coupon was chosen. convert
 * fills the texts and attaches onCouponButtonClick. The listener is called, and the event tracked,
 * only when the button's text equals the a_2140 string and a listener is set. The Sensors click is
 * recorded on every press.
 */
package com.evmebex.android.replay.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.replay.bean.CoupsBean;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.track.EventTracker;

/**
 * 首页优惠券适配器
 */
public class HomeCouponAdapter extends BaseQuickAdapter<CoupsBean, BaseViewHolder> {

    protected HomeCouponAdapter() {
        // Layout id 0 is passed to the base class.
        super(0);
    }

    @Override
    public void convert(BaseViewHolder holder, CoupsBean item) {
        // 左上角描述
        String left_top_desc = item.getLeft_top_desc();
        // 左下角描述
        String left_bottom_desc = item.getLeft_bottom_desc();
        // 为空时默认显示￥0
        Spannable spannable;
        if (!TextUtils.isEmpty(left_top_desc)){
            spannable = new SpannableString(left_top_desc);
        }else{
            // An empty or null top description falls back to "￥0", so the span below always has a
            // first character to cover.
            spannable = new SpannableString("￥0");
        }
        TextView tv_coupon_money = (TextView) holder.getView(R.id.tv_coupon_money);
        // The first character is drawn at half size. For "￥0", the "￥" is shrunk and the "0" keeps
        // full size.
        spannable.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_coupon_money.setText(spannable);

        TextView  tv_full_cut_money= (TextView) holder.getView(R.id.tv_full_cut_money);
        tv_full_cut_money.setText(left_bottom_desc);

        // 右侧三个文本描述
        String right_top_desc = item.getRight_top_desc();
        String right_middle_desc = item.getRight_middle_desc();
        String right_bottom_desc = item.getRight_bottom_desc();

        TextView tvCouponType = (TextView) holder.getView(R.id.tv_coupon_type);
        tvCouponType.setText(right_top_desc);

        TextView tvCouponLimit = (TextView) holder.getView(R.id.tv_coupon_limit);
        tvCouponLimit.setText(right_middle_desc);

        TextView tvOverdueDate = (TextView) holder.getView(R.id.tv_overdue_date);
        tvOverdueDate.setText(right_bottom_desc);
        // 按钮事件处理
        TextView tvRightMenu = (TextView) holder.getView(R.id.btn_right_menu);
        // The lambda captures this row's coupon, so each rebind rebinds the handler too.
        tvRightMenu.setOnClickListener(v -> onCouponButtonClick(item, v));

    }

    /**
     * 优惠券按钮点击的回调
     * @param item 单个元素数据
     * @param v 点击的视图
     */
    @SensorsDataInstrumented
    private void onCouponButtonClick(CoupsBean item,View v){
        // The action is chosen by comparing the button's trimmed text with a_2140. A button
        // showing any other text does nothing apart from the auto-tracked click.
        String btnText = ((TextView) v).getText().toString().trim();
        if (!TextUtils.isEmpty(btnText)){
            if (btnText.equals(ResUtil.getString(R.string.a_2140))){
                // Without a listener, the ClickCouponPopup event is not tracked either.
                if (listener != null){
                    listener.onCouponSelected(item);
                    EventTracker eventTracker = new EventTracker();
                    eventTracker.setEventName("ClickCouponPopup");
                    eventTracker.addParam("CouponID", item.getCoupon_id());
                    eventTracker.addParam("clickPosition", "按钮");
                    eventTracker.track();
                }
            }
        }
        // 自动埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Public and set from outside. It stays null until assigned, and while it is null button
     * presses are not passed on.
     */
    public CouponListener listener;
    public interface CouponListener{
        /**
         * 选中优惠券的回调
         * @param coupsBean 选中的优惠券
         */
        void onCouponSelected(CoupsBean coupsBean);
    }
}
