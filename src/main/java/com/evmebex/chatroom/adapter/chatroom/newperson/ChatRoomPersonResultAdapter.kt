/*
 * Binds recommended-user rows with an avatar, a name, a formatted gouhao and a follow button, and
 * handles follow toggling inline. The button's look depends on item.relation, where 3 means not
 * followed. A tap calls follow or unfollow on the chat module. On success, the callback flips
 * relation on the item and restyles the button in place.
 */
package com.evmebex.chatroom.adapter.chatroom.newperson

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.chatroom.newplay.RecommendUserInfo
import com.evmebex.android.friends.bean.FocusonState
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.DoubleClickCheck
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import com.evmebex.widgets.avatar.IrregularAvatarView

import app.core.service.AppManager2
import app.core.net.observer.LoadingObserver
import app.common.image.loader.ImageLoader2

class ChatRoomPersonResultAdapter(layoutResId: Int, data: List<RecommendUserInfo>?) :
    BaseQuickAdapter<RecommendUserInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RecommendUserInfo) {
        val irregularAvatarView = helper.getView<IrregularAvatarView>(R.id.iv_avatar)
        if(item.avatar.isEmpty()){
            irregularAvatarView.getAvatarView().setImageResource(R.drawable.ic_launcher)
        }else {
            ImageLoader2.load(item.avatar).into(irregularAvatarView.getAvatarView())
        }
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvId = helper.getView<TextView>(R.id.tv_id)
        val tvFollow = helper.getView<TextView>(R.id.tv_follow)
        tvName.text = item.user_name
        tvId.text = ResUtil.getString(R.string.str_new_person_result_gouhao, item.gouhao)
        // Any relation other than 3 is drawn as followed. These two styles are repeated in the
        // callbacks below, and both copies must stay the same.
        if (item.relation == 3) {
            tvFollow.text = "+关注"
            tvFollow.setBackgroundResource(R.drawable.shape_ff1e3b45)
            tvFollow.setTextColor(ResUtil.getColor(R.color.dark_btn_text))
        } else {
            tvFollow.text = "已关注"
            tvFollow.setTextColor(ResUtil.getColor(R.color.dark_text))
            tvFollow.setBackgroundResource(R.drawable.bg_new_person_result_follow)
        }
        // Only the avatar click goes through the adapter's child-click mechanism. The follow
        // button gets a new listener on each bind, so it captures the current item and view.
        helper.addOnClickListener(R.id.iv_avatar)
        tvFollow.setOnClickListener(View.OnClickListener { s: View? ->
            if (DoubleClickCheck.isFastDoubleClick()) {
                return@OnClickListener
            }
            // If the chat module is null, the safe calls below do nothing and the tap has no
            // effect.
            val chatModule = AppManager2.getInstance().getChatModule()
            if (TextUtils.isEmpty("" + item.userID)) {
                return@OnClickListener
            }
            if (item.relation == 3) {
                // The request is asynchronous. The button changes only when the success callback
                // receives a non-null state, so an error or null response leaves it showing +关注.
                chatModule?.follow(
                    ValueOf.toString(item.userID), "个人厅", 0,
                    LoadingObserver(null, { state: FocusonState? ->
                        if (state != null) {
                            // Updating the item keeps the model in step with the view, so a later
                            // rebind through convert draws the same followed style.
                            item.relation = 1 //1 已关注  3 未关注
                            tvFollow.text = "已关注"
                            tvFollow.setTextColor(ResUtil.getColor(R.color.dark_text))
                            tvFollow.setBackgroundResource(R.drawable.bg_new_person_result_follow)
                            ToastUtil.s("关注成功")
                        }
                    }, { e: ApiException? ->
                        if (e?.errorCode == 80003) {
                            AppManager2.getInstance().getChatModule()?.handleFollowError(ValueOf.toString(item.userID), "个人厅", null);
                        } else if (e != null && !e.errorMsg.isNullOrEmpty()) ToastUtil.s(e.errorMsg)
                    })
                )
            } else {
                // Unfollow mirrors follow: on a non-null result, relation becomes 3 and the button
                // returns to the +关注 style.
                chatModule?.unfollow(ValueOf.toString(item.userID), "个人厅", LoadingObserver(null,{
                    if (it != null) {
                        item.relation = 3 //1 已关注  3 未关注
                        tvFollow.text = "+关注"
                        tvFollow.setBackgroundResource(R.drawable.shape_ff1e3b45)
                        tvFollow.setTextColor(ResUtil.getColor(R.color.dark_btn_text))
                        ToastUtil.s("取关成功")
                    }
                },{
                    if(it != null && !it.errorMsg.isNullOrEmpty())ToastUtil.s(it.errorMsg)
                }))
            }
        })
    }
}
