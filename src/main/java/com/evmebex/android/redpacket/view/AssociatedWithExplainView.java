/*
 * A click-to-dismiss overlay paired with a RedPacketExplainView. associated() stores the explain
 * view and show() makes the overlay visible. A click hides the overlay and, if the explain view is
 * visible, calls hidden() on it. Clicks repeated within 600 ms are ignored apart from the
 * analytics call.
 */
package com.evmebex.android.redpacket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AssociatedWithExplainView extends FrameLayout {

    private RedPacketExplainView explainView;

    public AssociatedWithExplainView(@NonNull Context context) {
        super(context);
        init();
    }

    public AssociatedWithExplainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AssociatedWithExplainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A second click within 600 ms returns early and leaves both views as they are;
                // the click is reported to analytics on either path.
                if (DoubleClickCheck.isFastDoubleClick(600L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                setVisibility(GONE);
                if (explainView != null && explainView.getVisibility() == VISIBLE) {
                    explainView.hidden();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * With no associated view, a click only hides this overlay.
     */
    public void associated(RedPacketExplainView view) {
        this.explainView = view;
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
