/*
 * Generic base for chat screens, binding a view type to a BasePresenter of that same view type.
 */
package activity.chatting.base

import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.base.activity.BaseMvpActivity
import mvp.presenter.base.BasePresenter

abstract class IMActivity<V : MvpView, P : BasePresenter<V>> : BaseMvpActivity<V, P>() {
}
