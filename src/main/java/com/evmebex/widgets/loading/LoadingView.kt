/*
 * Holds at most one loading dialog for its context, replacing any open one when a new one is
 * requested, and shows non-empty error messages as toasts.
 */
package com.evmebex.widgets.loading

import android.content.Context

import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil

abstract class LoadingView(private val context: Context) : MvpView {

    private var loadingDialog: LoadingDialog? = null

    override fun showError(message: String?) {
        // Null or empty messages are dropped without any toast.
        if (!StringUtils.isEmptyOrNullStr(message)) {
            ToastUtil.showToast(message)
        }
    }

    override fun dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun showLoading() {
        // The default loading dialog can always be cancelled.
        showLoadingDialog(true)
    }

    override fun getContext(): Context = context


    fun showLoadingDialog(cancelable: Boolean) {
        // Dismissing the old dialog first keeps repeated calls from leaving an earlier dialog on
        // screen with no reference to close it.
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        loadingDialog = LoadingDialog(context).apply {
            setCancelableState(cancelable)
            setCancelable(cancelable)
        }

        loadingDialog?.show()
    }
}
