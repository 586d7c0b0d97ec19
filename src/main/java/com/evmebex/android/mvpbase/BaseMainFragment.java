/*
 * Base for fragments that don't use MVP. onCreateView inflates getLayoutId() and then calls
 * initView and initData on the new view, in that order. The fragment also owns a single loading
 * dialog in loadingDialog2. showLoadingDialog replaces that dialog on the activity's UI thread,
 * and dismissLoadingDialog2 closes it and clears the field. getMainActivityHelper reaches the
 * helper only when the host is MainActivity.
 */
package com.evmebex.android.mvpbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.dialog.LoadingDialog;

import lib.app.common.main.handler.MainActivityHelper;

/**
 * describe:非mvp架构
 */
public abstract class BaseMainFragment extends BaseFragment {
    /**
     * Holds at most one dialog; both show and dismiss set it back to null after closing the old
     * one.
     */
    public LoadingDialog loadingDialog2;
    /**
     * Static accessors used by the Runnable in showLoadingDialog.
     */
    public static LoadingDialog getLoadingDialog(BaseMainFragment activity) {
        return activity.loadingDialog2;
    }
    /**
     * Returns the dialog it just stored, so a caller can chain on the new value.
     */
    public static LoadingDialog setLoadingDialog(BaseMainFragment activity,LoadingDialog loadingDialog) {
        activity.loadingDialog2 = loadingDialog;
        return loadingDialog;
    }

    @Override
    public void dismissLoadingDialog2() {
        try {
            if (loadingDialog2 != null) {
                loadingDialog2.dismiss();
                loadingDialog2 = null;
            }
        } catch (Exception ex) {
            // The field is cleared even when dismiss throws, so the next show starts from an empty
            // state.
            loadingDialog2 = null;
            LogUtils.e(ex.getMessage());
        }
    }
    @Override
    public void showLoadingDialog(final boolean cancelable, final Activity activity) {
        // No dialog is shown when there is no activity or it is already finishing.
        if (activity != null && !activity.isFinishing()) {
            // Dialog creation and display must run on the activity's UI thread; runOnUiThread runs
            // the task at once when already on that thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Any earlier dialog is dismissed first, so only one is ever held and shown.
                    if (getLoadingDialog(BaseMainFragment.this) != null) {
                        getLoadingDialog(BaseMainFragment.this).dismiss();
                        setLoadingDialog(BaseMainFragment.this,null);
                    }
                    setLoadingDialog(BaseMainFragment.this,new LoadingDialog(activity));
                    getLoadingDialog(BaseMainFragment.this).setCancelOnTouchOutside(cancelable);
                    // The same flag controls both outside-touch and back-key cancelling.
                    getLoadingDialog(BaseMainFragment.this).setCancelable(cancelable);
                    getLoadingDialog(BaseMainFragment.this).show();
                }
            });
        }
    }
    public abstract int getLayoutId();
    /**
     * 获取MainActivity的辅助对象，宿主不是MainActivity时返回null
     */
    public MainActivityHelper getMainActivityHelper(){
        FragmentActivity activity = getActivity();
        // The instanceof test already fails on null, so the null check adds nothing to the result.
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = ((MainActivity) activity);
            return mainActivity.getMainActivityHelper();
        }
        return null;
    }
    /**
     * 初始化节点
     */
    public abstract void initView(View convertView);
    /**
     * 数据请求及赋值
     */
    public abstract void initData(View convertView);



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments() ;
        if (arguments != null&&arguments.containsKey("name")){
            String name =  arguments.getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(),container,false);
        // initView runs before initData, so the data step can fill views that are already bound.
        initView(view);
        initData(view);
        return view;
    }
}
