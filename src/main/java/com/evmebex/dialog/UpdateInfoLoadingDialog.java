package com.evmebex.dialog;

import android.content.Context;

/**
 * The loading dialog shown while the app's update information (and the update itself) loads; it
 * cannot be cancelled by a touch outside.
 */
public class UpdateInfoLoadingDialog extends LoadingDialog {

    public UpdateInfoLoadingDialog(Context context) {
        super(context);
        setCancelOnTouchOutside(false);
    }
}
