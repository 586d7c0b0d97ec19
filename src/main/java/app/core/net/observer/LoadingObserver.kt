package app.core.net.observer

import app.core.base.http.HttpCallbacks
import app.core.base.net.ApiRequest
import com.evmebex.android.lib.mvp.basemvps.MvpView

/**
 * An [ApiRequest] that also shows the view's loading state while the call runs
 * (view.showLoading, then view.dismissLoading when it has ended).
 */
open class LoadingObserver<T> : ApiRequest<T> {

    @JvmOverloads
    constructor(
        view: MvpView?,
        onSuccess: HttpCallbacks.ApiSuccessCallback<T>?,
        onError: HttpCallbacks.ApiErrorCallback? = null
    ) : super(view, onSuccess, onError)

    constructor(
        view: MvpView?,
        onSuccess: HttpCallbacks.ApiSuccessCallback<T>?,
        onInfo: HttpCallbacks.ApiInfoCallback?,
        onError: HttpCallbacks.ApiErrorCallback?
    ) : super(view, onSuccess, onInfo, onError)

    /** Stops the call: no callback runs after this. */
    fun dispose() {
        cancel()
    }

    override fun showLoading() {
        super.showLoading()
        view?.showLoading()
    }

    override fun hideLoading() {
        super.hideLoading()
        view?.dismissLoading()
    }
}
