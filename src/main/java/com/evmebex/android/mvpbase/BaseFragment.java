/*
 * Gives fragments a base that registers on the default EventBus at each resume and unregisters in
 * onDestroy. It keeps one loading dialog tied to a given activity, drops it on detach and hides
 * the keyboard through a BaseFragmentActivity host on pause. When the host activity is created,
 * the fragment copies getFragmentTag into the host's fragmentTag, which BaseFragmentActivity uses
 * as the back stack name for its next replace.
 */
package com.evmebex.android.mvpbase;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicFragment;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends BasicFragment {
    public LoadingDialog loadingDialog;

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismissed and dropped on detach so the dialog does not outlive its tie to the host the
        // fragment is leaving.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissLoadingDialog2();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the back stack name for the next replace done by a BaseFragmentActivity host; other
        // hosts are left untouched.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).fragmentTag = getFragmentTag();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returns null for hosts that are not a BaseFragmentActivity, in which case the keyboard
        // is left alone.
        if (getBaseFragmentActivity() != null) {
            getBaseFragmentActivity().hideKeybroad();
        }
    }

    public void dismissLoadingDialog2() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            loadingDialog = null;
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        IntentManager.get().destory(this);
        super.onDestroy();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public BaseFragmentActivity getBaseFragmentActivity() {
        if (getActivity() instanceof BaseFragmentActivity) {
            return (BaseFragmentActivity) getActivity();
        }
        return null;
    }

    public void showDefaultLoadingDialog(final Activity activity) {
        showLoadingDialog(true, activity);
    }

    public void showLoadingDialog(final boolean isCancelable, final Activity activity) {
        // Returns silently for a null or finishing activity. Otherwise, on that activity's UI
        // thread, it replaces any earlier dialog with one cancelable by back and outside taps when
        // isCancelable is true.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.setCancelOnTouchOutside(isCancelable);
                loadingDialog.setCancelable(isCancelable);
                loadingDialog.show();
            }
        });

    }

    @Subscribe
    public void onEvent(Object event) {

    }

    @Override
    public int getResourceId() {
        return 0;
    }
}
