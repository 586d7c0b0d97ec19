/*
 * Shows an app-update prompt and, when the user confirms, either installs an APK through ApkUtils
 * or starts a download through UpdateDownloader. Builder collects an UpdateResponse and a force
 * flag in UpdateDialogParams, copies them into the dialog's UpdateViews, then shows the dialog.
 * The first show triggers onCreate, which finds the widgets and calls bindData to fill the texts,
 * pick the button layout and attach the click handlers. The forced flag is the shared state that
 * decides whether the dialog can be dismissed, which buttons are visible, and whether a confirm
 * click closes it.
 */
package com.evmebex.android.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.bean.UpdateResponse;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.update_download_lib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import modules.app.core.update.UpdateDownloader;
import modules.app.core.apk.ApkUtils;

public class UpdateVersionDialog extends Dialog {

    /**
     * Holds both the data copied in by the Builder and the widget references; it is created in the
     * constructor so Builder.create can fill it before show.
     */
    public UpdateViews views = null;

    public UpdateVersionDialog(final Context context) {
        super(context, R.style.common_dialog);
        views = new UpdateViews();
    }

    /**
     * 执行升级操作
     */
    public final void installOrDownload(String apkUrl, String dirPath, String fileName) {

        // An empty URL makes the call a no-op, so nothing is installed, downloaded or toasted.
        if (ApkUtils.isEmpty(apkUrl)) {
            return;
        }
        // When ApkUtils.isInstalled reports true for fileName, the path is built from
        // ApkUtils.getDir plus ApkUtils.getFileName(fileName) and installed; otherwise a toast is
        // shown and UpdateDownloader fetches apkUrl into dirPath under fileName.
        if (ApkUtils.isInstalled(AppMaster.getInstance().getAppContext(), fileName)) {
            String filePath = ApkUtils.getDir(getContext()) + ApkUtils.getFileName(fileName);
            ApkUtils.install(getContext(), filePath);
        } else {
            ToastUtil.showToast(getContext(),
                    ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0125));
            UpdateDownloader.getInstance().download(apkUrl, dirPath, fileName);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups, and bindData uses the buttons and layout
        // without null checks, so it has to run after every findViewById.
        setContentView(R.layout.update_dialog);
        views.titleView = (TextView) findViewById(R.id.update_title);
        views.contentView = (TextView) findViewById(R.id.update_dialog_content);
        // Lets a long update log scroll inside its text view.
        views.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        views.notUpdateButton = (Button) findViewById(R.id.not_update);
        views.immediateButton = (Button) findViewById(R.id.immediate_update);
        views.forceButton = (Button) findViewById(R.id.force_update);
        views.notUpdateLayout = (LinearLayout) findViewById(R.id.not_update_ll);
        views.bindData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * An inner class, so its click handlers can call the dialog's dismiss and installOrDownload
     * directly.
     */
    public class UpdateViews {

        public UpdateResponse response = null;
        public TextView contentView;
        public TextView titleView;
        public String updateLog;
        public String updateTitle;
        public String newVersion;
        public String apkUrl;
        public Button notUpdateButton;
        public Button immediateButton;
        public Button forceButton;
        public LinearLayout notUpdateLayout;
        /**
         * When true, the dialog cannot be cancelled or closed by an outside tap, the not-update
         * row is hidden and only the force button shows.
         */
        public boolean forced = false;

        @SensorsDataInstrumented
        private void onImmediateClick(View v) {
            // The download directory is the same one installOrDownload reads when installing, and
            // newVersion serves as the file name.
            String dir = ApkUtils.getDir(getContext());
            installOrDownload(apkUrl, dir, newVersion);
            // In forced mode the dialog stays open after the click, so the user cannot skip the
            // update.
            if (!forced) {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onNotUpdateClick(View v) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onForceClick(View v) {
            // Same install-or-download step as the immediate button; with forced false the dialog
            // is dismissed, with forced true it stays and the button text switches to the updating
            // label.
            String dir = ApkUtils.getDir(getContext());
            installOrDownload(apkUrl, dir, newVersion);
            if (!forced) {
                dismiss();
            } else {
                forceButton.setText(R.string.update_updating);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }


        /**
         * Response fields replace the local strings only when a response was set; with a null
         * response the strings keep their values, and an empty log or title leaves that text view
         * as the layout defines it.
         */
        public final void bindData() {
            if (response != null) {
                this.newVersion = response.getNew_version();
                response.getForce_update();
                updateLog = response.getUpdate_log();
                updateTitle = response.getUpdate_title();
                response.getTarget_size();
                this.apkUrl = response.getApk_url();
            }
            if (null != contentView && !TextUtils.isEmpty(updateLog)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(updateLog);
            }

            if (null != titleView && !TextUtils.isEmpty(updateTitle)) {
                titleView.setText(updateTitle);
            }
            immediateButton.setText(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2439));
            // Not forced shows the not-update row and hides the force button; forced does the
            // reverse and gives the force button the same label as the immediate button.
            if (!forced) {
                notUpdateLayout.setVisibility(View.VISIBLE);
                forceButton.setVisibility(View.GONE);
            } else {
                notUpdateLayout.setVisibility(View.GONE);
                forceButton.setVisibility(View.VISIBLE);
                forceButton.setText(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2439));
            }

            immediateButton.setOnClickListener(v -> onImmediateClick(v));
            notUpdateButton.setOnClickListener(v -> onNotUpdateClick(v));
            forceButton.setOnClickListener(v -> onForceClick(v));
            // Back presses and outside taps close the dialog only when the update is not forced.
            setCanceledOnTouchOutside(!forced);
            setCancelable(!forced);
        }
    }

    /**
     * Collects options before any dialog exists; create is the step that builds and shows it.
     */
    public static class Builder {

        public UpdateDialogParams params = null;

        public Builder(final Context context) {
            params = new UpdateDialogParams(context);
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            params.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setResponse(UpdateResponse response) {
            params.response = response;
            return this;
        }

        /**
         * applyTo must run before show, because show triggers onCreate and bindData, which read
         * response and forced. The returned dialog is already visible.
         */
        public UpdateVersionDialog create() {
            UpdateVersionDialog dialog = new UpdateVersionDialog(params.context);
            params.applyTo(dialog.views);
            dialog.show();
            return dialog;
        }

        public static class UpdateDialogParams {

            public UpdateResponse response = null;
            public Context context = null;
            public boolean forceUpdate = false;

            public UpdateDialogParams(final Context context) {
                this.context = context;
            }

            /**
             * Passes the response reference through and maps forceUpdate onto forced.
             */
            public void applyTo(UpdateViews views) {
                views.response = this.response;
                views.forced = this.forceUpdate;
            }
        }

    }


}
