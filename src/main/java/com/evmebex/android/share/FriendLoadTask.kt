/*
 * Loads the friend record for an id, binds emoticons for it, then notifies OrderNotifier and shows
 * a channel-dependent toast. doSth does the loading and binding, and onNext receives its return
 * value.
 */
package com.evmebex.android.share

import app.base.account.AccountStore
import app.shared.common.emoji.binder.EmoticonsBinder
import modules.app.main.helper.OrderNotifier
import app.core.config.AppConfig
import com.evmebex.android.core.entitys.FriendsEntity
import com.evmebex.android.lib.utils.RxUtils
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil

internal class FriendLoadTask(private val friendID: String, private val activity: BaseShareActivity) : RxUtils.RxSimpleTask<FriendsEntity>() {

    override fun doSth(vararg objects: Any): FriendsEntity? {
        var friend: FriendsEntity? = null
        if (AccountStore.getInstance().isFriend(friendID)) {
            friend = AccountStore.getInstance().getFriend(friendID)
        }
        EmoticonsBinder.bind(friendID)
        // Never returns null: a non-friend or a missing record yields a new FriendsEntity, so
        // onNext always gets an object.
        return if (friend == null) {
            FriendsEntity()
        } else friend

    }

    override fun onNext(returnData: FriendsEntity) {
        // Skips the notification when user_id is empty, so an entity without an id is never passed
        // on.
        if (!StringUtils.isEmpty(returnData.user_id))
            OrderNotifier.notifyFriend(returnData)
        // Channel "1" (any letter case) shows a_1075 and every other channel shows a_0382. The
        // toast appears whether or not the notification ran.
        if (!"1".equals(AppConfig.instance().channel(), ignoreCase = true)) {
            ToastUtil.showToast(activity.getString(com.evmebex.oss.R.string.a_0382))
        } else {
            ToastUtil.showToast(activity.getString(com.evmebex.oss.R.string.a_1075))
        }
    }

}
