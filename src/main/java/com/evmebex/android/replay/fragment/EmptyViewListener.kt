/*
 * Handles clicks on the empty-state view that SearchGameContentFragment shows. What a click does
 * depends on whether that view was shown for a network error or for an empty result.
 */
package com.evmebex.android.replay.fragment

import android.view.View
import androidx.core.widget.NestedScrollView
import com.evmebex.android.core.network.NetworkErrorHelper
import com.evmebex.android.lib.utils.DoubleClickCheck
import com.evmebex.empty.LygEmptyView2

class EmptyViewListener(val emptyView: LygEmptyView2?, val nestedScrollView: NestedScrollView,val networkError:Boolean,val fragment: SearchGameContentFragment):LygEmptyView2.OnCusClickListener{
    override fun onEmptyClick() {
        if (DoubleClickCheck.isFastDoubleClick()) return
        if(networkError){
            NetworkErrorHelper.handle(fragment.context)
        }
    }

    /**
     * Hides the empty state first. After a network error it reloads through the host navigator;
     * otherwise it fetches the first page again with the cursor reset.
     */
    override fun onRefreshClick() {
        if (DoubleClickCheck.isFastDoubleClick()) return
        emptyView?.apply {
            nestedScrollView.visibility = View.GONE
            this.visibility = View.GONE
        }

        if(networkError){
            SearchGameContentFragment.getNavigatorFrom(fragment).reload()
        }else{
            SearchGameContentFragment.refreshFirstPage(fragment,false)
        }
    }
}
