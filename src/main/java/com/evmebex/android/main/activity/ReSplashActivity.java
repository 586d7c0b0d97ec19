/*
 * Acts as the launch screen. On create it refuses to run when the stored build type differs from
 * the current one. It then either shows the privacy dialog or, once consent exists, loads config
 * through the presenter and routes the user: checkGuideShown on first launch, otherwise
 * checkSplashConfig, which hands off to startMain or toMain. When no user is logged in, startMain
 * and checkGuideShown go to the login page instead of MainActivity, passing only the launch
 * intent's data. Fields splashConfig, notifyType and pushExtrasJson are shared state filled in
 * initData and checkSplashConfig and read by startMain and the click listeners. A weakly held
 * handler drives the skip countdown by reposting message 3 each second.
 */
package com.evmebex.android.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.V2SplashConfigEntity;
import com.evmebex.android.im.push.PushExtras;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseMvpActivity;
import com.evmebex.android.relogins.activity.RegisterAndLoginActivity;
import com.evmebex.oss.R;
import com.evmebex.privacy.PrivacyDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.modules.account.user.UserManager;
import app.modules.common.init.AppInitializer;
import app.modules.common.launch.LaunchManager;
import app.modules.common.main.contract.SplashPresenter;
import app.modules.common.main.contract.SplashView;
import app.modules.common.main.presenter.SplashPresenterImpl;
import app.modules.common.push.PushApi;
import app.modules.common.util.LoginUtils;
import app.modules.common.util.PageJumpUtils;
import app.modules.common.util.SpKeyUtils;
import app.modules.common.util.SplashConfigCache;
import app.modules.common.util.SplashImageCache;
import app.modules.common.util.UrlJumpUtils;
import app.modules.net.callback.HttpCallback;
import app.modules.notice.NoticeListener;
import app.modules.notice.NoticeManager;
import app.modules.privacy.PrivacyCallback;
import app.modules.privacy.PrivacyCallbackDefaults;
import app.modules.privacy.PrivacyState;
import app.core.utils.SchemeRouter;
import app.modules.sensors.SensorsEvent;
import app.modules.stats.report.StatReporter;

import java.lang.ref.WeakReference;

public class ReSplashActivity extends BaseMvpActivity<SplashView, SplashPresenter> implements SplashView {

    public ImageView splashImage;

    public TextView skipText;

    /**
     * Read from the launch intent's notify_type extra in initData; zero means none and is then not
     * forwarded to MainActivity.
     */
    public int notifyType = 0;

    /**
     * Set by checkSplashConfig from SplashConfigCache; the click listeners read its id and url,
     * and startMain passes it as the FLOATING_ADVERTISEMENT_ENTITY extra.
     */
    public V2SplashConfigEntity splashConfig;

    /**
     * Seconds left on the skip label; countDown shows it, then decrements it, and at zero or below
     * goes to the main page, so with the initial 0 the first tick routes at once.
     */
    public int countdown = 0;//开屏页广告

    /**
     * Raw JSON from the push_extras intent extra, parsed by handlePushExtras only after the next
     * screen has been started.
     */
    public String pushExtrasJson;

    /**
     * Created only in the consent branch of initViews and nulled in onDestroy, after which
     * countDown posts no more ticks.
     */
    public CountdownHandler countdownHandler;

    public PrivacyDialog privacyDialog = null;

    /**
     * Holds the activity only weakly so a pending delayed message does not keep a closed activity
     * alive; ticks arriving after it is collected are dropped.
     */
    public static class CountdownHandler extends Handler {

        public final WeakReference<ReSplashActivity> activityRef;

        public CountdownHandler(ReSplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || activityRef == null || activityRef.get() == null) return;
            ReSplashActivity activity = activityRef.get();
            // Only code 3 is handled, which is what countDown posts; the skipText check drops
            // ticks before the consent branch of initViews has found the label.
            if (msg.what == 3 && activity.skipText != null) {
                activity.countDown();
            }
        }
    }

    @Override
    public Context getContext() {
        return ReSplashActivity.this;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean isOpenImmersive() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build type written on the previous launch; empty on a first install, in which case the
        // comparison is skipped.
        String lastBuild = SPHelper.readString("env", "");
        // A stored type different from the current one means a package of another environment was
        // installed over this one, so the user is told to reinstall and the activity closes before
        // the new type is recorded.
        if (!StringUtils.isEmptyOrNullStr(lastBuild) && !lastBuild.equals(AppMaster.getInstance().getBuildType())) {
            ToastUtil.s("你覆盖安装了不同环境的包，请卸载后重装");
            finish();
            return;
        }
        // Recorded so the next launch can compare against it.
        SPHelper.write("env", AppMaster.getInstance().getBuildType());

    }

    @Override
    public void setContentView(int layoutResID) {
        // Flags are applied before super.setContentView so the layout inflates into a fullscreen
        // window; below API 16 the older window flag is used because SYSTEM_UI_FLAG_FULLSCREEN and
        // the layout flags need API 16.
        if (Build.VERSION.SDK_INT < 16) {//如果API level 小于16 full screen
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.setContentView(layoutResID);
    }

    @Override
    public void initViews() {
        splashImage = (ImageView) findViewById(R.id.img_splash);
        // Without consent only the dialog and a static background appear, with no presenter calls,
        // handler or routing; onPrivacyAgreed calls this method again, and the else branch runs
        // only if PrivacyDialog.isAgreed then returns true.
        if (!PrivacyDialog.isAgreed()) {
            showPrivacyDialog();
            if (this.splashImage != null) {
                splashImage.setBackgroundResource(R.mipmap.pic_mask_keshu);
            }
        } else {
            LaunchManager.getInstance().setPending(false);
            StatReporter.getInstance().report(1003);
            skipText = findViewById(R.id.tv_callback);
            // Kept hidden until countDown makes it visible.
            skipText.setVisibility(View.GONE);
            splashImage.setOnClickListener(new SplashClickListener());
            skipText.setOnClickListener(new SkipClickListener());
            // Created before initData so countDown has a handler to post ticks to.
            countdownHandler = new CountdownHandler(this);
            initData();
        }
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // Stores tab position 1 under this key on each consented launch, before any routing.
        SPHelper.write("main_tab_fragment_postion", 1);
        if (mPresenter != null) {
            mPresenter.loadConfig();
            // The splash is requested at full screen width and screen height minus 130 dp in
            // pixels; for example a 1080x2400 screen at density 3 gives 1080 by 2400 - 390 = 2010.
            mPresenter.loadSplash(DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext()), DeviceUtils.getScreenHeight(AppMaster.getInstance().getAppContext()) - DeviceUtils.dip2px(AppMaster.getInstance().getAppContext(), 130));
        }

        // On first launch checkGuideShown has already started navigation and returns false, so the
        // intent extras are not copied and checkSplashConfig does not run.
        if (!checkGuideShown()) return;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, which later code treats as no notify type.
            notifyType = bundle.getInt("notify_type");
            pushExtrasJson = bundle.getString("push_extras");
        }
        checkSplashConfig();
    }

    public final void showPrivacyDialog() {
        // Prevents stacking a second dialog over one already on screen.
        if (privacyDialog != null && privacyDialog.isShowing()) return;
        privacyDialog = new PrivacyDialog(ReSplashActivity.this);
        if (privacyDialog == null || privacyDialog.isShowing()) return;
        // A finishing activity cannot host a dialog window.
        if (!isAlived()) return;
        privacyDialog.showPrivacy(new PrivacyCallback() {
            @Override
            public void onUserAgreementClick() {
                PageJumpUtils.openUserAgreement(ReSplashActivity.this.getContext());
            }

            @Override
            public void onAgree() {

                // Consent is recorded before onPrivacyAgreed runs the normal launch path.
                PrivacyState.setAgreed(true);
                onPrivacyAgreed();
            }

            @Override
            public void onInfoListClick() {
                PageJumpUtils.openInfoList(ReSplashActivity.this.getContext());
            }

            @Override
            public void onPrivacyPolicyClick() {
                PageJumpUtils.openPrivacyPolicy(ReSplashActivity.this.getContext());
            }

            @Override
            public void onShow() {
                PrivacyCallbackDefaults.onShow(this);
            }

            @Override
            public void cancel() {
                PrivacyCallbackDefaults.cancel(this);
            }
        });
    }

    /**
     * initViews starts presenter calls and routing first; SDK and service setup with the
     * application context runs only afterwards.
     */
    public void onPrivacyAgreed() {
        initViews();
        AppInitializer.getInstance().initSdk(AppMaster.getInstance().getAppContext());
        AppInitializer.getInstance().initServices(AppMaster.getInstance().getAppContext());
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenterImpl();
    }

    @Override
    public void immersive() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(attrs);
    }

    public final void checkSplashConfig() {
        // A cached config means a splash is available; the application-wide splash-disabled flag,
        // when set, suppresses it once, and on every path the flag ends up false.
        V2SplashConfigEntity entity = splashConfig = SplashConfigCache.get();
        if (entity != null) {
            if (MyApplication.getInstance().isSplashDisabled()) {
                MyApplication.getInstance().setSplashDisabled(false);
                toMain();
                return;
            }
            startMain(entity);
        } else {
            MyApplication.getInstance().setSplashDisabled(false);
            toMain();
        }

    }

    /**
     * Runs after the next screen has started; a non-empty urlScheme takes priority over the type 8
     * URL handling.
     */
    public final void handlePushExtras() {
        if (pushExtrasJson != null) {
            PushExtras extras = null;
            try {
                // A parse failure leaves extras null, so nothing is routed or reported.
                extras = GSON.create().data(pushExtrasJson).getSync(PushExtras.class);
            } catch (Exception e) {
                // 解析失败时忽略推送参数
            }
            // A non-empty scheme goes through SchemeRouter; otherwise a type 8 push opens its
            // ext.url through the registered notice listener, if there is one.
            if (extras != null && extras.urlScheme != null && !StringUtils.isEmptyOrNullStr(extras.urlScheme)) {
                SchemeRouter.route(getContext(), extras.urlScheme, null);
            } else if (extras != null && extras.type == 8) {
                if (extras.ext != null && !StringUtils.isEmptyOrNullStr(extras.ext.url)) {
                    NoticeListener noticeListener = NoticeManager.getInstance().getListener();
                    if (noticeListener != null) noticeListener.openUrl(extras.ext.url);
                }
            }
            if (extras != null) {
                // The click is reported for any parsed extras whether or not anything was routed;
                // both result and error callbacks ignore their value.
                PushApi.getInstance().reportClick(this, extras.uuid, UserManager.getUserId(), new HttpCallback<>(null, result -> {
                }, error -> {
                }));
            }
        }
    }

    public final void toMain() {
        startMain(null);
    }

    /**
     * 跳转到主页面
     */
    public final void startMain(@Nullable V2SplashConfigEntity v2SplashConfigEntity) {
        // Undoes the fullscreen window state before the next screen appears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Logged-out users reach the login page carrying only the intent data; notify type, config
        // and push extras are not passed on.
        if (!LoginUtils.isLogin()) {
            toLogin();
            return;
        }
        // Reuses the launch intent retargeted at MainActivity, so its existing extras, push_extras
        // included, and data reach the main page too.
        Intent _t = getIntent();
        if (_t == null) {
            _t = new Intent(this, MainActivity.class);
        } else {
            _t.setClass(this, MainActivity.class);
        }
        if (notifyType != 0) {
            _t.putExtra("notify_type", notifyType);
        }
        // The parameter only decides whether the extra is added; the value put is the splashConfig
        // field, which checkSplashConfig set to the same object.
        if (v2SplashConfigEntity != null) {
            _t.putExtra("FLOATING_ADVERTISEMENT_ENTITY", splashConfig);
            if (getIntent() != null) {
                _t.setData(getIntent().getData());
            }
        }
        startActivity(_t);
        handlePushExtras();
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * 跳转到登录页
     */
    public final void toLogin() {
        // A fresh intent carries just the data URI so a deep link survives the login screen.
        Intent intent = new Intent(this, RegisterAndLoginActivity.class);
        if (getIntent() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        finish();
    }

    /**
     * 引导页是否已展示过；首次启动时记录并直接跳转
     */
    public final boolean checkGuideShown() {
        // The suffix from SpKeyUtils makes the guide flag separate per suffix value.
        String guideKey = "guide_sp" + SpKeyUtils.getKeySuffix();
        boolean yes = SPHelper.readBoolean(guideKey, false);
        // On first launch both flags are written before navigating, so even an interrupted launch
        // counts the guide as shown.
        if (!yes) {
            SPHelper.write(guideKey, true);
            SPHelper.write("newPlay", true);
            if (LoginUtils.isLogin()) {
                // Reads the cached config off the main thread; doSth never returns null because
                // getDefault substitutes an empty entity.
                RxUtils.io(this, new RxUtils.RxSimpleTask<V2SplashConfigEntity>() {

                    @NonNull
                    @Override
                    public V2SplashConfigEntity doSth(Object... args) {
                        V2SplashConfigEntity entity = SplashConfigCache.get();
                        return entity == null ? getDefault() : entity;
                    }

                    @Override
                    public V2SplashConfigEntity getDefault() {
                        return new V2SplashConfigEntity();
                    }

                    @Override
                    public void onNext(V2SplashConfigEntity entity) {
                        Intent intent = new Intent(ReSplashActivity.this, MainActivity.class);
                        if (entity != null && entity.getPic() != null) {
                            String filePath = SplashImageCache.getLocalPath(AppMaster.getInstance().getAppContext(), entity.getPic(), true);
                            if (filePath != null && !"".equalsIgnoreCase(filePath)) {
                                // Set only when the cached splash picture resolves to a non-empty
                                // local file path.
                                intent.putExtra("notify_type", -1000);
                            }
                        }
                        if (getIntent() != null) {
                            intent.setData(getIntent().getData());
                        }
                        startActivity(intent);
                        handlePushExtras();
                        finish();
                    }
                });
            } else {
                toLogin();
            }
        }
        // False on first launch tells initData to stop, since navigation is already under way.
        return yes;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the one in startMain that follows its
        // zero-duration transition call.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so countDown cannot route after the activity is destroyed.
        if (this.countdownHandler != null) this.countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler = null;
        // Cleared so a suppression set for this launch cannot affect a later one.
        MyApplication.getInstance().setSplashDisabled(false);
        AppManager.getAppManager().removeActivity(this);
    }

    public final void countDown() {

        // With countdown 3 the label shows 3, 2 and 1 on successive ticks one second apart, and
        // the fourth tick sees 0 and goes to the main page.
        if (countdown <= 0) {
            toMain();
            return;
        }
        if (skipText != null) {
            skipText.setVisibility(View.VISIBLE);
            // The number is always appended here because countdown is known to be positive after
            // the check above.
            skipText.setText(getResources().getString(R.string.a_0146)
                    + (countdown > 0 ? countdown : ""));
        }
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(3, 1000);
        }
        countdown = countdown - 1;
    }

    // 为布局增加点击事件
    public class SplashClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Clicks are ignored unless a config with a non-empty URL is present.
            if (splashConfig != null && !StringUtils.isEmpty(splashConfig.getUrl())) {
                ReSplashActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // Stops the countdown so a later tick does not route a second time.
                if (countdownHandler != null) {
                    countdownHandler.removeCallbacksAndMessages(null);
                }
                SensorsEvent sensorsEntity = new SensorsEvent();
                sensorsEntity.setEventName("SplashClick");
                sensorsEntity.addProperty("splashID", splashConfig.getId());
                sensorsEntity.track();
                if (LoginUtils.isLogin()) {
                    Intent intent = new Intent(ReSplashActivity.this, MainActivity.class);
                    if (notifyType != 0) {
                        intent.putExtra("notify_type", notifyType);
                    }
                    if (getIntent() != null) {
                        intent.setData(getIntent().getData());
                    }
                    startActivity(intent);
                    // The splash link is opened right after MainActivity is started, using the
                    // splash config's URL.
                    UrlJumpUtils.open(getContext(), splashConfig.getUrl());
                } else {
                    toLogin();
                }
                finish();
            }
        }
    }

    public class SkipClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsEvent sensorsEntity = new SensorsEvent();
            sensorsEntity.setEventName("SplashSkip");
            // Tracks the skip with the splash id, then goes to the main page without passing the
            // config.
            sensorsEntity.addProperty("splashID", splashConfig.getId());
            sensorsEntity.track();
            toMain();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(ReSplashActivity.this, msg);
    }


    @Override
    public boolean isAlived() {
        // Checked by showPrivacyDialog before showing the dialog.
        return !isFinishing();
    }

}
