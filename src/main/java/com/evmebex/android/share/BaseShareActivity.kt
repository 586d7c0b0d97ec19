/*
 * Shows a wedding-card share dialog for a target user or group. When the dialog calls back, the
 * activity returns RESULT_OK with a "chat_card" flag, finishes itself and closes
 * ShareSelectActivity. The chat type passed to the dialog comes from the isGroup argument and, for
 * a single user, from whether AccountStore lists them as a friend. A Friend or Stranger callback
 * also starts a FriendLoadTask before the activity closes.
 */
package com.evmebex.android.share

import android.app.Activity
import android.os.Bundle
import app.base.account.AccountStore
import com.evmebex.android.common.dialog.WeddingShareDialog
import com.evmebex.android.lib.utils.AppManager
import com.evmebex.android.lib.utils.RxUtils
import com.evmebex.android.main.activity.ShareSelectActivity
import com.evmebex.android.mvpbase.BaseActivity
import com.evmebex.chat.constant.ChatConsts
import com.evmebex.share.entity.ShareEntity

abstract class BaseShareActivity : BaseActivity() {
    fun loadFriendInfo(friendID: String) {
        // The task keeps this activity so that it can read toast strings from it after the load
        // finishes.
        RxUtils.io(this, FriendLoadTask(friendID, this))
    }

    /** Shares a card of share type "5" (a wedding card) to a user or a group: the card dialog. */
    open fun shareToUser(shareEntity: ShareEntity, userOrGroupId: String, isGroup: Boolean) {
        showWeddingCardDialog(shareEntity, userOrGroupId, isGroup)
    }

    /** Same as showWeddingCardDialog. */
    fun showWeddingShareDialog(shareEntity: ShareEntity, userOrGroupId: String, isGroup: Boolean) {
        showWeddingCardDialog(shareEntity, userOrGroupId, isGroup)
    }

    open fun showWeddingCardDialog(shareEntity: ShareEntity, userOrGroupId: String, isGroup: Boolean) {
        val dialog = if (isGroup) {
            WeddingShareDialog.newInstance(ChatConsts.ChatType.Group, userOrGroupId, shareEntity)
        } else {
            // A single user is treated as Friend when AccountStore reports the id as a friend, and
            // as Stranger otherwise.
            WeddingShareDialog.newInstance(if (AccountStore.getInstance().isFriend(userOrGroupId)) ChatConsts.ChatType.Friend else ChatConsts.ChatType.Stranger, userOrGroupId, shareEntity)
        }
        dialog.setCallback {
            val bundle = Bundle()
            // Only the Friend and Stranger types load friend info; a Group callback goes straight
            // to returning the result.
            when(it) {
                ChatConsts.ChatType.Stranger, ChatConsts.ChatType.Friend -> {
                    loadFriendInfo(userOrGroupId)
                }
                else -> {
                }
            }
            bundle.putBoolean("chat_card", true)
            // The flag is written into this activity's own intent, which is then handed back as
            // the result, so the caller can read "chat_card" as true.
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
            // ShareSelectActivity is closed as well, so the user does not land back on the picker.
            AppManager.getAppManager().finishActivity(ShareSelectActivity::class.java)
        }
        dialog.show(supportFragmentManager, "WeddingShareDialog")
    }
}
