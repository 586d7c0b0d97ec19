/*
 * Shows a dialog built from the place-order wait layout whose one wired control is a close view;
 * tapping it dismisses the dialog and then reports the click to analytics.
 */
package com.evmebex.android.replay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlayPlaceOrderWaitDialog extends AlertDialog {

    public PlayPlaceOrderWaitDialog(Context context) {
        super(context);
    }

    public PlayPlaceOrderWaitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content is set in onCreate, so the close view can only be found once the dialog has been
        // created.
        setContentView(R.layout.view_play_place_order_wait);

        findViewById(R.id.view_play_place_order_wait_close).setOnClickListener(v -> {
            onCloseClicked(v);
        });
    }
}
