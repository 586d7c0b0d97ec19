package com.evmebex.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.evmebex.android.R;

/**
 * Asks the user to turn on notifications (shown once, the first time the Messages tab opens with
 * notifications off). "Turn on" opens the app's notification settings; either button closes it.
 */
public class MainNoticeDialog extends Dialog {

    public MainNoticeDialog(Context context) {
        super(context, R.style.MainNoticeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_notice);
        findViewById(R.id.main_notice_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.main_notice_open).setOnClickListener(this::openSettings);
    }

    private void openSettings(View v) {
        Context context = getContext();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dismiss();
    }
}
