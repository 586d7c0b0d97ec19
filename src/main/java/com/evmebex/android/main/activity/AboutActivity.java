/*
 * Shows the about screen. It has a version label, rows that open the service agreement, privacy
 * policy, service terms and a filing page through the navigator, and a hidden logo-tap trigger
 * that uploads player log files. Each logo tap increments clickCount, and the sixth tap runs
 * uploadPlayerLogs, which copies up to two player logs into per-user paths and hands each to
 * OssFileUpload. uploadedCount is shared with the upload callbacks and reset per batch, so the
 * completion toast appears once every file of that batch succeeds.
 */
package com.evmebex.android.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.oss.R;
import com.evmebex.oss.http.IOSSCompletedCallback;
import com.evmebex.oss.oss.OssFileUpload;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.player.log.util.TrackEvent;
import app.core.user.UserSession;
import app.core.common.util.AppVersion;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.core.config.AppContextProvider;
import app.core.config.H5PathConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * 关于页面
 *
 */

public class AboutActivity extends BaseActivity {

    /**
     * Logo taps since the last upload started; it is a plain field, so each new instance of the
     * screen starts at 0.
     */
    public int clickCount ;

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        // 设置状态栏黑色
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void initHeader() {
        titleBar = findViewById(R.id.fragment_container_TB);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setDarkStyle(true);
        super.setTitleBar(titleBar);
        setTitleBarWithLeftImage(getString(R.string.a_0403));
    }

    @Override
    public void initWidgets() {
        // The fixed suffix follows every version name, so a name of 2.0 is shown as 2.0(85) after
        // the resource prefix.
        String version = AppVersion.getVersionName() + "(85)";
        TextView versionName = (TextView) findViewById(R.id.version_name);
        versionName.setText(getResources().getString(R.string.a_0366)+version);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.logo).setOnClickListener(v -> {
            // The check follows the increment, so taps one to five only count, the sixth starts
            // the upload and resets to 0, and a seventh counts as 1 again.
            clickCount ++;
            if (clickCount > 5) {
                uploadPlayerLogs();
                clickCount = 0;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.rl_privacy_policy_wrap).setOnClickListener(this::openPrivacyPolicy);
        findViewById(R.id.service_agreement_wrap).setOnClickListener(v -> {
            // When no navigator is available the tap opens nothing but is still reported; the URL
            // is the H5 service address, a fixed path, and the app channel as the pf value.
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if (navigator != null) {
                navigator.openUrl(AppMaster.getInstance().getOtherH5ServiceAddr() + "/faraway/dist/appagreement.html#/platform-standard?lygdiynav&pf=" + AppMaster.getInstance().getChannel());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.service_terms_wrap).setOnClickListener(this::openServiceTerms);
        findViewById(R.id.beian_wrap).setOnClickListener(v -> {
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if (navigator != null) {
                navigator.openUrl("https://beian.miit.gov.cn");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 打开服务协议
     */
    @SensorsDataInstrumented
    private void openServiceTerms(View view) {
        // Unlike the agreement row, this opens through openWebPage with a title string and a path
        // taken from H5PathConfig.
        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
        if (navigator != null) {
            navigator.openWebPage(getString(R.string.a_0330)
                    , AppMaster.getInstance().getOtherH5ServiceAddr() + H5PathConfig.getServiceTermsPath());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openPrivacyPolicy(View view) {
        // Same flow as openServiceTerms, with the privacy title and path.
        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
        if (navigator != null) {
            navigator.openWebPage(getString(R.string.a_0329)
                    , AppMaster.getInstance().getOtherH5ServiceAddr() + H5PathConfig.getPrivacyPolicyPath());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_about;
    }

    /**
     * Successful uploads in the current batch, compared in onSuccess with that batch's file count.
     */
    public int uploadedCount = 0;

    public final void uploadPlayerLogs() {
        String logDir = TrackEvent.getLogDirectory(this);
        logDir += File.separator + "lygplayer.log1";
        // The first log is required: without it nothing is copied or uploaded, even when the
        // second file exists.
        if (!FileUtils.isFileExists(logDir)) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        String path = FileLogUtils.getLogFilePath("ijk", AppMaster.getInstance().getAppIdInLyg(), UserSession.getUserId());
        // The upload reads this copy at path, not the file in the log directory.
        FileUtils.copyFile(logDir, path);
        paths.add(path);
        String logDir1 = TrackEvent.getLogDirectory(this);
        logDir1 += File.separator + "lygplayer.log2";
        // The second copy reuses the first copy's path plus "_1", so both uploads share the
        // user-based name.
        String path1 = path + "_" + 1;
        if (FileUtils.isFileExists(logDir1)) {
            FileUtils.copyFile(logDir1, path1);
            paths.add(path1);
        }
        // count is 1 or 2, depending on whether the second log exists.
        int count = paths.size();
        // 每次上传重新计数
        uploadedCount = 0;
        for (String p : paths) {
            OssFileUpload.ossUpload(AppContextProvider.getContext(),
                    "lyg-private-resource",
                    "android_ijkplayer_logs",
                    FileUtils.getFileName(p),
                    p,
                    new IOSSCompletedCallback() {
                        @Override
                        public void onFailure(String folder1, String imageToken, String messageSource) {
                            LogUtils.d(() -> "上传失败：" + messageSource);
                        }

                        @Override
                        public void onSuccess(String folder1) {
                            LogUtils.d(() -> "上传成功：" + folder1);
                            // Only successes are counted; a failure just logs, so with two files
                            // and one failure the count stays at 1 and no toast appears.
                            uploadedCount = uploadedCount + 1;
                            if (uploadedCount >= count) {
                                ToastUtil.s("上传播放器日志完成");
                            }
                        }

                        @Override
                        public void onSuccess(ArrayList<String> folder) {
                            LogUtils.d(() -> "上传成功：" + folder);
                        }
                    });
        }
    }
}
