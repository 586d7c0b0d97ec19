/*
 * A transparent click-catching frame paired with a RedPacketExplainView. associated() stores the
 * explain view and show() makes this frame visible. A tap hides the frame and, if the explain view
 * is visible, calls its hidden(). associated() must run before the first tap, because onClick
 * reads explainView without a null check.
 */
package com.evmebex.android.redpacket.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.evmebex.android.redpacket.view.RedPacketExplainView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AssociatedWithExplainView extends FrameLayout {
    /**
     * Set only through associated(); null until then.
     */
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

    /**
     * 页面初始化
     */
    private void init() {


        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap within 300 ms of the previous one is swallowed, so the frame stays
                // visible, but it is still reported to tracking.
                if (DoubleClickCheck.isFastDoubleClick(300)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                setVisibility(GONE);
                if (explainView.getVisibility() == View.VISIBLE) {
                    explainView.hidden();
                }
                // Every path that returns from the listener reports the click, including the
                // debounced one above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void associated(RedPacketExplainView explainView) {
        this.explainView = explainView;
    }


    /**
     * Only shows the frame; hiding happens solely through the click listener.
     */
    public void show() {
        setVisibility(VISIBLE);
    }
}
