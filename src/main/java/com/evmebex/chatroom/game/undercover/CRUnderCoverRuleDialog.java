/*
 * Dialog that shows the undercover game's rule text in a scrollable text view, with a close
 * button. Callers set the text through the chained setRuleText and then call show. The views are
 * looked up and filled only once, in onCreate.
 */
package com.evmebex.chatroom.game.undercover;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CRUnderCoverRuleDialog extends Dialog{

    public TextView ruleTextView;

    public ImageView closeButton;

    public boolean cancelableOnTouchOutside = false;

    /**
     * Copied into the text view only by initViews, which runs from onCreate on the first show. The
     * text must therefore be set before that, and later changes are not shown.
     */
    public String ruleText;

    public CRUnderCoverRuleDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    public CRUnderCoverRuleDialog setRuleText(String ruleText) {
        this.ruleText = ruleText;
        return this;
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v){
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_undercover_rule_dialog);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the screen width less what DensityUtil.dip2px returns for 16f, which leaves
        // a side margin. The height follows the content.
        lp.width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(16f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }

    public final void initViews() {
        ruleTextView = findViewById(R.id.game_undercover_rule);
        closeButton = findViewById(R.id.game_undercover_rule_close);
        closeButton.setOnClickListener((v)->onCloseClick(v));
        // A null or empty rule text keeps the layout's own text and skips the scrolling setup.
        if(!TextUtils.isEmpty(ruleText)) {
            // Lets the text scroll inside the view when it is taller than the view.
            ruleTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            ruleTextView.setText(ruleText);
        }
    }
}
