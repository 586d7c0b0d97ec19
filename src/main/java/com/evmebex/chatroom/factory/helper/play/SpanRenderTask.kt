/*
 * Wraps one span-building request as an RxUtils task: doSth runs PlayRoomUserMedalTask's build
 * with the captured arguments, and onError logs the failure message after the base handling.
 */
package com.evmebex.chatroom.factory.helper.play

import android.text.SpannableStringBuilder
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.RxUtils
import com.evmebex.android.vip.DecorateInfo
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgParams

internal class SpanRenderTask(
        val builder: SpannableStringBuilder,
        val info: DecorateInfo?,
        val params: ChatRoomMsgParams?, val pos: Int, val type: Int, val provider: PlayRoomUserMedalTask.TextViewProvider?,
        val call: (builder: SpannableStringBuilder) -> Unit) : RxUtils.RxSimpleTask<Any>() {

    /**
     * The vararg objects are ignored; every input comes from the constructor, and the object
     * itself is passed as taskParam.
     */
    override fun doSth(vararg objects: Any?) = PlayRoomUserMedalTask.executeTaskFor(PlayRoomUserMedalTask, builder, info, params, pos, type, provider, call)

    override fun onError(e: Throwable?) {
        super.onError(e)
        LogUtils.e("ChatRoomMedal", "rx io : ${e?.message}")
    }

}
