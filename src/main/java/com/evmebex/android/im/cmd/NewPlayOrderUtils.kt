/*
 * Routes incoming order IM messages by their content code. Codes 6031 (order responses) and 6036
 * (order-center messages) are parsed on a single background thread, and their results are handled
 * back on the UI thread. When the app is active, a 6031 message can also raise an in-app popup
 * event. When it is not, a 6037 push builds a notification intent and plays a sound.
 * buildNotifyBundle writes the shared popUpTitle and popUpDesc fields and onMessageReceived reads
 * them right after, so the bundle must be built before the intent.
 */
package com.evmebex.android.im.cmd

import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.core.account.AccountStore
import modules.app.main.helper.OrderNotifier
import app.core.chat.order.callback.OrderResponseCallback
import core.app.main.im.notify.NotificationIntentBuilder
import app.core.user.UserSession
import app.core.user.storage.AppPrefs
import app.core.util.ListUtils2
import com.google.gson.reflect.TypeToken
import com.evmebex.android.common.MyApplication
import com.evmebex.android.core.parse.entity.base.TagType
import com.evmebex.android.lib.app.AppMaster
import com.evmebex.android.lib.thread.LYGRunnable
import com.evmebex.android.lib.thread.LYGThread
import com.evmebex.android.lib.utils.GSON
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.replay.bean.order.IMOrderCenterMessage
import com.evmebex.android.replay.bean.order.constants.IMOrderEventKey
import com.evmebex.android.replay.bean.order.constants.IMPlayOrderResponse
import com.evmebex.android.replay.notify.PlayOrderNotify
import com.evmebex.im.sdk.bean.ContentMessage
import com.evmebex.im.sdk.constant.MessageType
import com.evmebex.lygkotlin.runAsync
import com.evmebex.pay.events.EventPlayPushPopup
import org.greenrobot.eventbus.EventBus

/**
 * 陪玩订单 IM 消息处理工具类
 * 职责：处理陪玩订单、订单中心消息、陪玩单推送
 */
object NewPlayOrderUtils {

    /**
     * Time in milliseconds of the last ringtone start; playRingtone compares against it to ignore
     * calls that come within 5000 ms.
     */
    private var lastRingTime = 0L

    /**
     * Set from the most recently parsed 6037 push; if a later push fails to parse, the previous
     * value stays.
     */
    var popUpTitle = ""
    var popUpDesc = ""

    /**
     * Volatile so a callback registered or cleared on one thread is seen by the UI-thread handler;
     * only one callback is held, and a new registration replaces the old one.
     */
    @Volatile
    private var callback: OrderResponseCallback? = null

    /** 注册订单回调 */
    fun registerCallback(cb: OrderResponseCallback) {
        callback = cb
    }

    /** 清除订单回调 */
    fun clearCallback() {
        callback = null
    }

    /**
     * 处理订单消息：在非UI线程执行反序列化，再切回UI线程触发回调。
     */
    @Synchronized
    fun onMessageReceived(
        context: Context,
        newMessage: ContentMessage,
        isCache: Boolean,
        contentCode: String
    ) {
        // Background parsing starts for every message whatever the app state; it only acts on
        // codes 6031 and 6036.
        processMessageAsync(context, newMessage, isCache, contentCode)
        val isWindowFocused = MyApplication.getInstance().isAppActive
        if (isWindowFocused) {
            showPopUp(newMessage,isCache, contentCode)
        } else {
            if (newMessage.isPushNeedShow) {
                // A null bundle ends processing with no notification; this happens for every code
                // other than 6037 and for a 6037 push that fails to parse.
                val bundle = buildNotifyBundle(newMessage, contentCode) ?: return
                // With a description, the description goes in the text position and the title
                // after it; otherwise the title takes the text position. For example, a title "New
                // order" with an empty desc takes the second branch.
                val confirmIntent: Intent? = if (!StringUtils.isEmptyOrNullStr(popUpDesc)) {
                    NotificationIntentBuilder.buildIntent(context, newMessage, popUpDesc, popUpTitle, null, bundle, -1)
                } else {
                    NotificationIntentBuilder.buildIntent(context, newMessage, popUpTitle, null, null, bundle, -1)
                }
                confirmIntent?.run {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // The ringtone plays only when an intent was built, and the intent gets
                    // new-task and clear-top flags first.
                    playRingtone()
                }
            }
        }
    }
    @Synchronized
    fun processMessageAsync(
        context: Context,
        message: ContentMessage,
        isCache: Boolean,
        contentCode: String
    ) {
        // Content codes other than 6031 and 6036 are ignored here.
        when (contentCode) {
            "6031" -> {
                //将反序列化放到单线程池中执行，结果会回调到UI线程执行。
                LYGThread.singleDiscardOldest().execute(PlayOrderResponseTask(message).callback { order ->
                    handleOrderResponse(message, order)
                }.callbackInUI())
            }
            "6036" -> {
                LYGThread.singleDiscardOldest().execute(OrderCenterMessageTask(message).callback { msg ->
                    saveOrderCenterMessage(message, context,msg)
                }.callbackInUI())
            }
        }

    }

    private fun handleOrderResponse(
        message: ContentMessage,
        order: IMPlayOrderResponse?
    ) {
        if (order != null) {
            val sender = message.senderId
            val receiver = message.receiverId
            // The smaller id always comes first, so both sides of a chat get the same key; with
            // ids 42 and 7 in either direction, the key ends in ":7:42".
            order.thread = if (sender < receiver) {
                "${MessageType.Private.value}:${sender}:${receiver}"
            } else {
                "${MessageType.Private.value}:${receiver}:${sender}"
            }
            // The callback is read when the result arrives; if it was cleared in the meantime, the
            // parsed order is dropped.
            callback?.onOrderResponse(order)
        }
    }

    private fun saveOrderCenterMessage(
        message: ContentMessage,
        context: Context,
        msg: IMOrderCenterMessage?
    ) {
        if (msg != null) {
            val content = message.payload.content
            // Keeps the raw content of the latest order-center message overall, while the map
            // below keeps the latest content per order id.
            AppPrefs.putString("SP_MAIN_CHAT_ORDER_CENTER_LAST_MESSAGE", content)

            val mapStr = AppPrefs.getString("SP_MAIN_CHAT_ORDER_CENTER_LAST_MESSAGE_MAP")
            val map = if (ListUtils2.isNotEmpty(mapStr)) {
                // A stored map that fails to parse is replaced by an empty map, which drops the
                // earlier entries.
                GSON.create().data(mapStr).getSync<Map<String, String>>(object :
                    TypeToken<Map<String, String>>() {}.type)
                    ?.toMutableMap() ?: mutableMapOf()
            } else {
                mutableMapOf()
            }

            // A repeated order id overwrites its entry, so the stored count is the number of
            // distinct orders; messages for orders A, B, A give a count of 2.
            map[msg.orderId] = content
            AppPrefs.putString("SP_MAIN_CHAT_ORDER_CENTER_LAST_MESSAGE_MAP", GSON.create().json(map))

            AccountStore.getInstance().setCount("lyg_order_center", map.keys.size)
            OrderNotifier.updateTagMessage(
                TagType.ORDER_CENTER,
                msg.title,
                message.timestamp,
                context
            )
        }
    }

    fun showPopUp(newMessage : ContentMessage,isCache: Boolean,
                          contentCode: String){
        when(contentCode){
            "6031" -> {
                // Parsing and the user check run inside runAsync; only a 6031 message can post a
                // popup event.
                runAsync {
                        val content = newMessage.payload.content
                        val order = GSON.create().data(content).callbackInUI()
                            .getSync(IMPlayOrderResponse::class.java)
                        if (order != null) {
                            // A missing detail, order or event key falls back to 0, which then
                            // goes through IMOrderEventKey.fromKey like any other key.
                            val eventKey = order?.imOrderDetail?.order?.eventKey ?: 0;
                            val orderEventKey = IMOrderEventKey.fromKey(eventKey)
                            var receiverId = 0
                            var  currentUserId : String?  = ""
                            // A TheOrder event shows the popup only to the god id user, and an
                            // AcceptOrder event only to the buyer; an id of 0 skips the popup, and
                            // the check compares the id as a string with UserSession.getUserId.
                            if(orderEventKey == IMOrderEventKey.TheOrder) {
                                receiverId= order?.imOrderDetail?.order?.godId ?: 0
                                if(receiverId != 0){
                                     currentUserId = order?.imOrderDetail?.order?.godId?.toString()
                                    if(currentUserId == UserSession.getUserId()){
                                        EventBus.getDefault()
                                            .post(EventPlayPushPopup(contentCode,content))
                                    }
                                }
                            }else if(orderEventKey == IMOrderEventKey.AcceptOrder){
                                 receiverId= order?.imOrderDetail?.order?.buyerId ?: 0
                                if(receiverId != 0){
                                     currentUserId = order?.imOrderDetail?.order?.buyerId?.toString()
                                    if(currentUserId == UserSession.getUserId()){
                                        EventBus.getDefault()
                                            .post(EventPlayPushPopup(contentCode,content))
                                    }
                                }

                            }


                        }
                }
            }
        }
    }



    /**
     * Only code 6037 returns a bundle; as a side effect, a successful parse also updates
     * popUpTitle and popUpDesc.
     */
    fun buildNotifyBundle(message: ContentMessage, contentCode: String): Bundle? {
        val content = message.payload.content
        return when (contentCode) {
            "6037" -> {
                val b = Bundle()
                val pushData = GSON.create().data(content).getSync(PlayOrderNotify::class.java)
                if (pushData != null) {
                    popUpTitle = pushData.title
                    popUpDesc = pushData.desc
                    b.putInt("notify_type", 3002)
                    // The push's urlScheme travels in the bundle as the jump target.
                    b.putString("notify_jump", pushData.urlScheme)
                }
                if (pushData != null) b else null
            }
            else -> null
        }
    }

    /**
     * Parses the payload off the UI thread; processMessageAsync attaches the callback that gets
     * the parsed result.
     */
    private class PlayOrderResponseTask(private val message: ContentMessage) :
        LYGRunnable<IMPlayOrderResponse?>() {
        override fun runInThread(): IMPlayOrderResponse? {
            val content = message.payload.content
            return GSON.create().data(content).callbackInUI()
                .getSync(IMPlayOrderResponse::class.java)
        }
    }

    /**
     * Same pattern as PlayOrderResponseTask, but its result goes to saveOrderCenterMessage.
     */
    private class OrderCenterMessageTask(private val message: ContentMessage) :
        LYGRunnable<IMOrderCenterMessage?>() {
        override fun runInThread(): IMOrderCenterMessage? {
            val content = message.payload.content
            return GSON.create().data(content).callbackInUI()
                .getSync(IMOrderCenterMessage::class.java)
        }
    }

    fun playRingtone() {
        val currentTime = System.currentTimeMillis()
        // Throttle: a call 3000 ms after the last ring is skipped, while a call 5000 ms after it
        // plays.
        if (currentTime - lastRingTime < 5000) {
            return
        }
        lastRingTime = currentTime

        val uri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val ringtone: Ringtone? =
            RingtoneManager.getRingtone(AppMaster.getInstance().appContext, uri)
        // Nothing happens when no notification ringtone can be resolved or when it is already
        // playing.
        if (ringtone != null && !ringtone.isPlaying) {
            val deviceMan = Build.MANUFACTURER
            ringtone.play()
            deviceMan?.run {
                // On Samsung devices a separate thread stops the sound after a delay.
                if (lowercase().contains("samsung")) {
                    RingtoneStopper(ringtone).start()
                }
            }

        }
    }

    private class RingtoneStopper(private val ringtone: Ringtone) : Thread() {

        /**
         * Stops the ringtone after 3 seconds if it is still playing; an interrupt or any other
         * exception is swallowed.
         */
        override fun run() {
            try {
                Thread.sleep(3000)
                if (ringtone.isPlaying) {
                    ringtone.stop()
                }
            } catch (e: Exception) {
            }
        }
    }

}
