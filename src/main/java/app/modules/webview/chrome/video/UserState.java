/*
 * Connects a web view's full-screen video and file-chooser requests to the host screen.
 * onShowCustomView moves the page's video view into the video container and hides the normal
 * content. onHideCustomView, also reached through onBackPressed, reverses that and tells the page
 * the view is gone. Both report the switch to an optional OnToggledFullscreen listener, such as
 * ToggledFullscreenCallback, which hides the title bars and sets the window's full-screen flag.
 * onShowFileChooser keeps the page's callback and starts a system content picker; the host takes
 * that callback back once through getUploadMessageValueCallback.
 */
package app.modules.webview.chrome.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client of the app's web screens: shows a page's video full screen (the video view goes
 * into the video layout, the normal layout is hidden, the loading view shows while the video
 * loads), answers the back key while full screen, and hands the page's file chooser requests to
 * the system picker (the host returns the picked file with request code 999, read back through
 * getUploadMessageValueCallback).
 */
public class UserState extends WebChromeClient {
    /**
     * The picker is started with this request code; a result arriving under it belongs to the
     * callback held in uploadMessage.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 999;

    /** Hears the page entering or leaving full screen. */
    public interface OnToggledFullscreen {
        void onToggledFullscreen(boolean fullscreen);
    }

    /** Full screen for a web screen: hides its title bars and the status bar while the video is full screen. */
    public static class ToggledFullscreenCallback implements OnToggledFullscreen {
        private final Activity activity;
        private final FrameLayout innerBar;
        private final AppBarLayout appBarLayout;

        public ToggledFullscreenCallback(Activity activity, FrameLayout innerBar, AppBarLayout appBarLayout) {
            this.activity = activity;
            this.innerBar = innerBar;
            this.appBarLayout = appBarLayout;
        }

        @Override
        public void onToggledFullscreen(boolean fullscreen) {
            int visibility = fullscreen ? View.GONE : View.VISIBLE;
            if (appBarLayout != null) appBarLayout.setVisibility(visibility);
            // An inner bar with no children is left alone, so an empty bar is not made visible on
            // leaving full screen.
            if (innerBar != null && innerBar.getChildCount() > 0) innerBar.setVisibility(visibility);
            if (activity != null) {
                // The window's attributes are read, edited and written back, because the flag
                // change takes effect only through setAttributes.
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                if (fullscreen) attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                else attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
            }
        }
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final WebView webView;
    private boolean isVideoFullscreen;
    private View videoView;
    private IX5WebChromeClient.CustomViewCallback videoViewCallback;
    private OnToggledFullscreen toggledFullscreenCallback;
    /**
     * The page's pending file callback; at most one is held at a time, and it is cleared when
     * handed out.
     */
    private ValueCallback<Uri[]> uploadMessage;

    public UserState(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, WebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(OnToggledFullscreen callback) {
        this.toggledFullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    public ValueCallback<Uri[]> getUploadMessageValueCallback() {
        // The field is cleared as it is returned, so one pick reaches the page at most once and a
        // second call gets null.
        ValueCallback<Uri[]> callback = uploadMessage;
        uploadMessage = null;
        return callback;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Without a container the video cannot be shown, so the page is told at once that its
        // custom view is hidden.
        if (activityVideoView == null) {
            if (callback != null) callback.onCustomViewHidden();
            return;
        }
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        if (activityNonVideoView != null) activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.onToggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // Guards against a second hide, which would call the page's callback again and remove a
        // view already taken out.
        if (!isVideoFullscreen) return;
        isVideoFullscreen = false;
        if (activityVideoView != null) {
            activityVideoView.setVisibility(View.INVISIBLE);
            activityVideoView.removeView(videoView);
        }
        if (activityNonVideoView != null) activityNonVideoView.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.onToggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /** Leaves full screen on back; false when not full screen (the host handles back). */
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        Activity activity = activityOf(webView != null ? webView.getContext() : null);
        if (activity == null) return false;
        // A picker request still open is answered with null first, so the page is not left waiting
        // on a callback that is then replaced.
        if (uploadMessage != null) uploadMessage.onReceiveValue(null);
        uploadMessage = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = params == null ? null : params.getAcceptTypes();
        intent.setType(types != null && types.length > 0 && types[0] != null && !types[0].isEmpty() ? types[0] : "*/*");
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
            return true;
        } catch (RuntimeException e) {
            // No activity could take the picker intent, so the callback is dropped and false tells
            // the engine the request was not handled.
            uploadMessage = null;
            return false;
        }
    }

    private static Activity activityOf(Context context) {
        // Unwraps context wrappers until an Activity is found; it returns null when the chain ends
        // without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
