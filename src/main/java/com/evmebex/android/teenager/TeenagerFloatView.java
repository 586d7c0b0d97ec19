/*
 * Shows a floating prompt inflated from a layout with three optional buttons. Each button records
 * the current server time under a fixed key and hides the floating view. The action button
 * additionally opens ExpressionPagerAdapter on the top activity once the view is hidden. Every
 * click handler ends by reporting the click to the Sensors Data auto-track helper.
 */
package com.evmebex.android.teenager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerMagnetView;
import com.evmebex.android.lib.floatingview.teenger.FloatingTeengerView;
import com.evmebex.android.lib.mmkv.USPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shared.common.teenager.ExpressionPagerAdapter;

public class TeenagerFloatView extends FloatingTeengerMagnetView {
    public TeenagerFloatView(Context context) {
        this(context, 2131494351);
    }

    /**
     * Listeners are attached only to the views the inflated layout actually contains, so a layout
     * passed here may leave out any of the three buttons.
     */
    public TeenagerFloatView(Context context, @LayoutRes int resId) {
        super(context, null);
        FrameLayout.inflate(context, resId, this);
        final TextView openTeenager = findViewById(2131301443);
        if(openTeenager != null){
            openTeenager.setOnClickListener((view)->{this.onActionClick(view);});
        }

        final TextView close = findViewById(2131301126);
        if(close != null){
            close.setOnClickListener((view)->{this.onCloseClick(view);});
        }

        final AppCompatImageView ignore = findViewById(2131298391);
        if(ignore != null){
            ignore.setOnClickListener((view)->{this.onIgnoreClick(view);});
        }
    }

    @SensorsDataInstrumented
    private void onIgnoreClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onActionClick(View view) {
        // finish runs first, so the floating view is already hidden when the top activity is
        // handed to ExpressionPagerAdapter.open.
        finish();
        ExpressionPagerAdapter.open(AppManager.getAppManager().topActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * All three buttons go through here. It saves ServiceTimeManager.getServiceTime() under
     * TeenagerDialogShowed_EveryDay, then hides the view through the FloatingTeengerView
     * singleton.
     */
    private void finish(){
        USPHelper.apply("TeenagerDialogShowed_EveryDay", ServiceTimeManager.getServiceTime());
        FloatingTeengerView.get().hiddenFloatview();
    }
}
