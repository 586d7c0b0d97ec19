/*
 * A URLSpan that sends link clicks to the chat room navigator and draws the link in a resource
 * color without underline. Clicks are dropped while the activity's more_pop_layout view is
 * visible.
 */
package com.evmebex.android.common.urlspan;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.oss.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;

public class CommonUrlSpan extends URLSpan {

    private Activity context;

    public CommonUrlSpan(Activity context, String url) {
        super(url);
        this.context = context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {

        // findViewById returns null when this activity has no such view, and the click then goes
        // through.
        View popView = context.findViewById(R.id.more_pop_layout);
        if (popView != null && popView.getVisibility() == View.VISIBLE) {
            //禁止响应事件
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            return;
        }

        ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
        // With no navigator available, the click does nothing beyond the tracking call.
        if (navigator != null) {
            navigator.openUrl(getURL());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is looked up through the application context on each draw, not through the
        // stored activity.
        ds.setColor(ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_font_color_9));
        ds.setUnderlineText(false);

    }
}
