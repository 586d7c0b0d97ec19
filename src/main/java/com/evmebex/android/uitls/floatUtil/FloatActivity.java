/*
 * Asks the user for the system overlay permission on API 23 and up and reports the outcome through
 * the static callback. The caller sets callback before starting the activity. onCreate sends the
 * user to the overlay settings screen for this package. onActivityResult checks the permission,
 * calls onSuccess or onFailure, and closes the activity.
 */
package com.evmebex.android.uitls.floatUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.common.core.floatwindow.permission.PermissionCallback;
import app.common.core.floatwindow.permission.TrackEvent;

public class FloatActivity extends Activity {
    public static PermissionCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOverlayPermission();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void requestOverlayPermission() {
        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode and resultCode are not consulted. The grant is read from
        // TrackEvent.hasOverlayPermission instead, and with no callback set the activity simply
        // closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && callback != null) {
            if (TrackEvent.hasOverlayPermission(this)) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
        finish();
    }
}
