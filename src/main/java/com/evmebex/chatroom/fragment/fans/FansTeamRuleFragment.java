/*
 * Shows a full-width dialog anchored to the bottom of the screen, loads a rule page URL into a web
 * view built at runtime, and shows a loading image until that page first appears. The URL goes
 * into the fragment arguments in newInstance and is read back in initWidgets. onViewCreated then
 * creates the web view, attaches the chrome client and page listener, and starts the load. Both
 * callback objects share the loadingPending flag: the first load that completes reveals the web
 * view with a 1500 ms fade and clears the flag, so later page loads only hide the loading image.
 */
package com.evmebex.chatroom.fragment.fans;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.webview.widgets.webview.CommonWebView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.common.image.loader.ImageLoader;

public class FansTeamRuleFragment extends BasicDialogFragment {
    public ImageView loadingView;
    public LinearLayout webContainer;
    public CommonWebView webView;
    public Handler handler;
    public String url;
    // true until the first page has finished loading
    public boolean loadingPending=true;
    /**
     * Kept in a field so that a new fade can cancel one that is still running on the web view.
     */
    public AlphaAnimation fadeAnimation;

    /**
     * When progress reaches 100, the loading image is hidden at once and message 2 is posted, so
     * handleMessage hides it again when the queue runs. On the first completed load this also
     * reveals and fades in the web view.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (loadingView != null) {
                if (newProgress == 100) {
                    dismissLoading();
                    if (handler == null) {
                        createHandler();
                    }
                    handler.obtainMessage(2).sendToTarget();
                    if (loadingPending) {
                        webView.setVisibility(View.VISIBLE);
                        startFadeIn(webView, 1500);
                    }
                    loadingPending = false;
                } else {
                    if (loadingPending) {
                        showLoading();
                    } else {
                        dismissLoading();
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    };
    public CommonWebView.WebClientListener pageListener = new CommonWebView.WebClientListener() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            if (loadingView != null) {
                if (loadingPending) {
                    webView.setVisibility(View.GONE);
                    showLoading();
                } else {
                    dismissLoading();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            if (webView != null) {
                if (loadingPending) {
                    webView.setVisibility(View.VISIBLE);
                    startFadeIn(webView, 1500);
                }
                loadingPending = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismissLoading();
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The URL is stored under the key "url", which initWidgets reads back.
     */
    public static FansTeamRuleFragment newInstance(String url) {
        FansTeamRuleFragment fragment = new FansTeamRuleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only message 2 does anything, and it just hides the loading image. Returning false in all
     * cases marks the message as not fully handled by this callback.
     */
    private boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 2:
                if (loadingView != null) {
                    dismissLoading();
                }
                break;
        }
        return false;
    }

    /**
     * Visibility is set only when the image is not already GONE. Any exception is printed rather
     * than thrown, so a teardown race cannot crash the dialog.
     */
    public final void dismissLoading() {
        try {
            if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null or empty URL no handler is created and the field keeps its previous value.
     */
    public final void createHandler() {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return;
        }
        handler = new Handler(msg -> handleMessage(msg));
    }

    @Override
    public String getFragmentTag() {
        return FansTeamRuleFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_fans_team_rule;
    }

    /**
     * Clears the dim behind the dialog, makes it as wide as the display with height wrapping its
     * content, anchors it to the bottom, and applies the slide animation style. It runs from
     * onStart, when the dialog window exists.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0f;
            window.setAttributes(layoutParams);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            window.setLayout(displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.evmebex.android.redpacket.R.style.dialogFragmentAnim4RightToLeft);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Without arguments the url stays null, and loadRuleUrl then shows a toast instead of
        // loading.
        if (getArguments() != null)
            url = getArguments().getString("url");
        // The close button is optional in the layout, so it is looked up before a listener is
        // attached.
        if (findViewById(R.id.img_close) != null) {
            findViewById(R.id.img_close).setOnClickListener(this::onCloseClick);
        }
        webContainer = (LinearLayout) findViewById(com.evmebex.webview.R.id.webContainer);
        loadingView = (ImageView) findViewById(com.evmebex.webview.R.id.ivAnimLoading);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A null view or a negative duration is ignored. With 1500 the alpha goes from 0 to 1 over 1.5
     * seconds, and fillAfter keeps the view fully opaque once the animation ends.
     */
    public void startFadeIn(final View v, int duration) {
        if (null == v || duration < 0) {
            return;
        }
        if (null != fadeAnimation) {
            fadeAnimation.cancel();
        }
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);
        v.startAnimation(fadeAnimation);
    }

    /**
     * The same URL is passed to JSHookAop after the web view starts loading it.
     */
    public final void loadRuleUrl() {
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView,url);
        } else {
            ToastUtil.s("url == null");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (loadingView != null) {
            dismissLoading();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (webContainer != null && webView != null) {
            webView.removeAllViews();
            webContainer.removeView(webView);
            webView.destroy(url);
            webView = null;
            webContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView!=null) {
            webView.onPause();
            if(!webView.isBackPay) {
                webView.pauseTimers();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView!=null) {
            webView.resumeTimers();
            webView.onResume();
            webView.loadUrl("javascript:asyncRefresh()");
            JSHookAop.loadUrl(webView,"javascript:asyncRefresh()");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The web view is created here rather than inflated, which lets onDestroy remove and
        // destroy it independently of the layout.
        webView =new CommonWebView(getContext());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webContainer.addView(webView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(chromeClient);
        webView.setWebClientListener(pageListener);
        // Resetting the flag makes a recreated view go through the first-load reveal again.
        loadingPending = true;
        // The handler must exist before loading starts, because reaching 100 percent progress
        // posts to it.
        createHandler();
        if (loadingView != null) {
            if (loadingPending) {
                showLoading();
            } else {
                dismissLoading();
            }
        }
        loadRuleUrl();
    }

    /**
     * The loading asset is loaded only when the image changes to visible, so repeated calls during
     * progress updates do not reload it.
     */
    public final void showLoading() {
        try {
            if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
                ImageLoader.load(SourceWrapper.assets("loading.webp")).into(loadingView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
