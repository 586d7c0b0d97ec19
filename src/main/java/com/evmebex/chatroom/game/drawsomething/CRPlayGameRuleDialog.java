/*
 * Shows the game rules in a dialog styled common_dialog that is nearly as wide as the screen and
 * as tall as its content. The rule text must be set through setRuleText or setContent before the
 * dialog is first shown, because initViews reads it only once, from onCreate. An empty text leaves
 * the layout's own text untouched.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CRPlayGameRuleDialog extends Dialog {

    public CRPlayGameRuleDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    public String ruleText;
    public TextView ruleTextView;

    /**
     * Read in show, so it must be set before show is called. Its default of false keeps taps
     * outside the dialog from closing it.
     */
    public boolean cancelOnTouchOutside = false;

    public ImageView closeButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_game_rule_dialog);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Applied in onStart, after the window exists. The width leaves a 16dp total margin: for
        // example, a 1080px screen at density 3 gives 1080 - 48 = 1032px.
        params.width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(16.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

    }


    public final void initViews() {
        ruleTextView = findViewById(R.id.game_rule);
        closeButton = findViewById(R.id.game_rule_close);
        closeButton.setOnClickListener(v -> onCloseClick(v));

        if (!TextUtils.isEmpty(ruleText)) {
            // The scrolling movement method lets long rule text scroll inside the TextView itself.
            ruleTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            ruleTextView.setText(ruleText);
        }

    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public CRPlayGameRuleDialog setRuleText(String ruleText) {
        this.ruleText = ruleText;
        return this;
    }

    /** Same as setRuleText. */
    public CRPlayGameRuleDialog setContent(String ruleText) {
        return setRuleText(ruleText);
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show, so it is applied to the dialog each time it is shown.
        setCanceledOnTouchOutside(cancelOnTouchOutside);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
