/*
 * Shows the text of a gift_animation.txt file in a dialog with refresh and close buttons. The file
 * is read through RxUtils.io in doSth, and the string arrives in onNext, which writes it into
 * logText. Refresh repeats that load and close dismisses the dialog, and each click is reported to
 * the SensorsData tracker after its action runs.
 */
package com.evmebex.android.epf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.touxingmao.video.R;

import app.common.chat.helper.ExpressionPagerAdapter;

import java.io.File;

public class EpfDialog extends Dialog {

    /**
     * Null until onCreate binds the layout, which is why onNext checks it before use.
     */
    public TextView logText;
    public Button refreshButton;
    public Button closeButton;


    public EpfDialog(@NonNull Context context) {
        super(context);
    }

    public static TextView getLogText(EpfDialog dialog) {
        return dialog.logText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_epf_dialog); //引入布局
        logText = (TextView) findViewById(R.id.epf_log_text);
        refreshButton = (Button) findViewById(R.id.epf_log_refesh);
        refreshButton.setOnClickListener(v->onRefreshClick(v));
        closeButton = (Button) findViewById(R.id.epf_log_close);
        closeButton.setOnClickListener(v->onCloseClick(v));
        // The first load happens here, after logText is bound, so its result has a view to land
        // in.
        loadGiftAnimationText();
    }

    @SensorsDataInstrumented
    private void onRefreshClick(View v) {
        loadGiftAnimationText();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void loadGiftAnimationText() {
        RxUtils.io(null, new RxUtils.RxSimpleTask<String>(){
            @Override
            public String doSth(Object... t) {
                // The path is ExpressionPagerAdapter.c()'s result joined by the platform separator
                // to the file name, read as UTF-8.
                String mFilepath= ExpressionPagerAdapter.c() + File.separator +"gift_animation.txt";
                String content = FileUtils.readFile2String(mFilepath,"UTF-8");
                return content;
            }

            @Override
            public void onNext(String content){
                // A null or empty read leaves the text already shown in place instead of clearing
                // it.
                if(EpfDialog.getLogText(EpfDialog.this) != null && !StringUtils.isEmptyOrNullStr(content)){
                    EpfDialog.getLogText(EpfDialog.this).setText(content);
                }
            }
        });
    }
}
