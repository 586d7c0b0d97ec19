/*
 * Lists the user's coupons as RecyclerView rows, taking the amount, threshold, type, limit and
 * expiry texts from each CoupsBean. One adapter-wide available flag chooses the style: usable rows
 * get a "use" button, and other rows get a used or overdue background chosen by coupon status.
 * Tapping the "use" button posts an EventBus event to switch to the play page, finishes the
 * hosting Activity and logs a Coupon tracking event. Every tap is also reported to the analytics
 * helper.
 */
package com.evmebex.android.replay.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.events.replay.EventPlaySwitchPage;
import com.evmebex.android.replay.bean.CoupsBean;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.track.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.CouponViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts as an empty list. setCoupons may replace it with null, which getItemCount and
     * getCoupon treat as empty.
     */
    public List<CoupsBean> coupons=new ArrayList<>();
    /**
     * Applies to all rows at once, not to single coupons.
     */
    public boolean available=true;

    public MyCouponAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list with no copy and redraws all rows.
     */
    public void setCoupons(List<CoupsBean> coupons) {
        this.coupons=coupons;
        notifyDataSetChanged();
    }

    /**
     * Returns null only when the list is null or empty. A non-empty list is indexed directly, so
     * position must be in range.
     */
    public CoupsBean getCoupon(int position){
        if(coupons!=null && coupons.size()>0) {
            return coupons.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        CoupsBean bean=getCoupon(position);
        holder.leftLayout.setBackgroundResource(available?R.drawable.coupon_left_background:R.drawable.coupon_left_overdue_background);
        // Unavailable coupons get empty button text. onCouponClick compares this text to decide
        // whether a tap does anything.
        holder.actionButton.setText(available?holder.itemView.getContext().getString(R.string.a_2140):"");
        if(available) {
            holder.actionButton.setBackgroundResource(R.drawable.coupon_right);
        } else {
            // Status 2 gets the used background, and 3 or 4 get the overdue one. Any other status
            // keeps the background the recycled view already had.
            switch (bean.getStatus()) {
                case 2:
                    holder.actionButton.setBackgroundResource(R.drawable.coupon_bg_used);
                    break;

                case 3:
                case 4:
                    holder.actionButton.setBackgroundResource(R.drawable.coupon_bg_overdue);
                    break;
            }
        }
        String money=bean.getLeft_top_desc();
        String fullCut=bean.getLeft_bottom_desc();

        TextView numView=holder.moneyView;
        TextView fullCutView=holder.fullCutView;

        Spannable cs;
        // An empty amount falls back to a zero amount with the currency sign.
        if(!TextUtils.isEmpty(money)) {
            cs=new SpannableString(money);
        } else {
            cs=new SpannableString("￥0");
        }

        // Shrinks the first character to 60% size, for example the currency sign in "￥20". The
        // text always has at least one character, so the range 0..1 is valid.
        cs.setSpan(new RelativeSizeSpan(0.6f),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numView.setText(cs);
        fullCutView.setText(fullCut);

        String type=bean.getRight_top_desc();
        String limit=bean.getRight_middle_desc();
        String overdueDate=bean.getRight_bottom_desc();

        holder.typeView.setText(type);
        holder.limitView.setText(limit);
        holder.overdueDateView.setText(overdueDate);
        // The lambda captures this row's holder and bean, so the handler acts on the coupon bound
        // here.
        holder.actionButton.setOnClickListener(v -> {
            onCouponClick(holder, bean, (TextView) v);
        });
    }

    /**
     * Acts only when the button shows the "use" text. Taps on unavailable coupons are only
     * reported to analytics.
     */
    @SensorsDataInstrumented
    private void onCouponClick(CouponViewHolder holder, CoupsBean bean, TextView v) {
        String text=v.getText().toString().trim();
        if(!TextUtils.isEmpty(text)) {
            if(text.equals(holder.itemView.getContext().getString(R.string.a_2140))) {
                //可以使用
                //切换到陪玩
                EventBus.getDefault().post(new EventPlaySwitchPage(1));
                //然后关闭当前页
                ((Activity) context).finish();
                // finish only schedules the Activity to close, so the tracking below still runs.
                EventTracker tracker=new EventTracker();
                tracker.setEventName("Coupon");
                tracker.addProperty("CouponID",String.valueOf(bean.getCoupon_id()));
                tracker.addProperty("CouponName",bean.getCoupon_name());
                tracker.addProperty("CouponContent",bean.getLeft_bottom_desc());
                tracker.track();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=inflater.inflate(R.layout.adapter_coupon_item,parent,false);
        return new CouponViewHolder(itemView);
    }

    /**
     * Only changes the flag. Rows take the new style the next time they are bound, for example
     * after setCoupons.
     */
    public void setAvailable(boolean available) {
        this.available=available;
    }

    @Override
    public int getItemCount() {
        return coupons==null?0:coupons.size();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout leftLayout;
        public TextView actionButton, moneyView, fullCutView, typeView,
                limitView, overdueDateView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            leftLayout= (LinearLayout) itemView.findViewById(R.id.ll_left);
            actionButton= (TextView) itemView.findViewById(R.id.btn_right_menu);
            moneyView= (TextView) itemView.findViewById(R.id.tv_coupon_money);
            fullCutView= (TextView) itemView.findViewById(R.id.tv_full_cut_money);
            typeView= (TextView) itemView.findViewById(R.id.tv_coupon_type);
            limitView= (TextView) itemView.findViewById(R.id.tv_coupon_limit);
            overdueDateView= (TextView) itemView.findViewById(R.id.tv_overdue_date);
        }
    }
}
