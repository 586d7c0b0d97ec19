/*
 * Builds chat-room name prefixes of medal icons, and a clickable welcome badge, as image spans
 * inside a SpannableStringBuilder. execute and executeIntoRoom hand a task to RxUtils.io. The task
 * stores its ChatRoomIntoOutBean in the taskBean thread local, and executeTask reserves one "#"
 * per medal at the start of the text and then loads each bitmap with blocking calls.
 * MedalSpanControl's callback turns the placeholders into RoundedImageSpans before the caller's
 * callback is posted through UIHandler. executeIntoRoom also stores its bean in vipBean, which
 * later ExecuteTask instances capture when they are built, and setWelcomeIcon appends a badge
 * whose WelcomeClickSpan removes it and sends a welcome request.
 */
package com.evmebex.chatroom.factory.helper

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.SparseArray
import android.view.View
import com.bumptech.glide.Glide
import com.evmebex.android.lib.app.AppMaster
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.RxUtils
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.UIHandler
import com.evmebex.android.vip.DecorateInfo
import com.evmebex.chatroom.R
import com.evmebex.chatroom.cmd.ChatRoomUserExt
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean
import com.evmebex.htextview.RainbowTextView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.modules.span.RoundedImageSpan
import app.core.chatroom.api.ChatRoomApi
import app.common.chatroom.span.medal.MedalSpanControl
import app.common.chatroom.span.medal.SpanImage
import app.core.chatroom.manager.ChatRoomManager
import app.core.role.RoleConfigStore
import app.core.vip.resource.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object UserMedalTask {

    /**
     * Default medal bitmaps keyed by medal type, read by loadMedal before it decodes a resource.
     */
    private val medalBitmaps = SparseArray<Bitmap>()
    /**
     * Bean from the latest executeIntoRoom call; an ExecuteTask copies it when constructed, so it
     * is read on the caller's thread, not in the worker.
     */
    private var vipBean: ChatRoomIntoOutBean? = null
    /**
     * Bean for the task running on the current worker thread; each task's doSth sets it before
     * executeTask, so a value left by an earlier task on the same thread is overwritten before it
     * is read.
     */
    private val taskBean = ThreadLocal<ChatRoomIntoOutBean?>()

    // Medal types: 1 role screen icon, 2 pnf icon, 4 vip, 8 fans, 16 cbzs, 32 nobility, 64 personal medal
    private fun executeTask(
        builder: SpannableStringBuilder,
        roleId: Int,
        info: DecorateInfo?,
        unused: Int,
        ext: ChatRoomUserExt?,
        call: (spannableStringBuilder: SpannableStringBuilder) -> Unit
    ) {
        // Collects the chosen medal types and their images; the images put into it come back,
        // keyed by type, to the callback set below.
        val helper = MedalSpanControl()
        // Read once, so the whole run uses one bean even if another task starts meanwhile.
        val vipBean = taskBean.get()
        // When flag is true, each image is sized to its SpanImage width and height and set as a
        // RoundedImageSpan over the character range MedalSpanControl gives for that type; with
        // flag false the builder goes back without medal spans.
        helper.setCallback { flag: Boolean, bitmaps: Map<Int, SpanImage> ->
            if (flag) {
                for ((k, spe) in bitmaps) {
                    LogUtils.e(
                        "span",
                        "start:" + helper.spanStart(k) + "; end = " + helper.spanEnd(k)
                    )
                    val bDrawable = BitmapDrawable(
                        AppMaster.getInstance().appContext.resources,
                        spe.bitmap
                    )
                    bDrawable.setBounds(0, 0, spe.width, spe.height)
                    builder.setSpan(
                        RoundedImageSpan(bDrawable, 1, 0, DensityUtil.dp2px(4f)),
                        helper.spanStart(k),
                        helper.spanEnd(k),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // Posted in either case, so the caller gets the builder back through UIHandler rather
            // than on the worker thread.
            UIHandler.create().post {
                call.invoke(builder)
            }
        }
        // Counts placeholders: types 1, 2, 4 and 8 are added whenever present, while 16, 32 and 64
        // are added only while fewer than four are in place, so at most four medals show. Example:
        // vip, fans, cbzs, nobility and personal icons with no screen or pnf icon gives 4, 8, 16,
        // 32 and drops 64.
        var availableCount = 0
        val realScreenIconUrl = screenIcon(
            unused, roleId
        )
        if (!StringUtils.isEmptyOrNullStr(realScreenIconUrl)) {
            helper.addType(1)
            // Each placeholder is inserted at position 0, so a medal added later sits before the
            // earlier ones, and the original text shifts right by one character per medal.
            builder.insert(0, "#")
            availableCount++
        }
        val loginType = ChatRoomManager.getInstance().loginType
        // The pnf medal needs both an icon on ext and loginType 20; the same test is repeated in
        // the loading phase below.
        if (ext != null && !TextUtils.isEmpty(ext.pnfIcon) && loginType == 20) {
            helper.addType(2)
            builder.insert(0, "#")
            availableCount++
        }
        if (info != null && info.vipIconId != 0) {
            helper.addType(4)
            builder.insert(0, "#")
            availableCount++
        }
        // vipBean is the bean held by this task: the one passed to executeIntoRoom, or for plain
        // execute calls the last one passed before the call, so they also pick up its fans and
        // cbzs icons.
        if (vipBean != null && !TextUtils.isEmpty(vipBean!!.fansIcon4ChatRoomFans)) {
            helper.addType(8)
            builder.insert(0, "#")
            availableCount++
        }
        if (availableCount < 4 && vipBean != null && !TextUtils.isEmpty(vipBean!!.cbzsIcon4ChatRoomFans)) {
            helper.addType(16)
            builder.insert(0, "#")
            availableCount++
        }
        if (availableCount < 4 && info != null && info.nobilityIconId != 0) {
            helper.addType(32)
            builder.insert(0, "#")
            availableCount++
        }
        if (availableCount < 4 && info != null && info.personalIconId != 0) {
            helper.addType(64)
            builder.insert(0, "#")
            availableCount++
        }
        // Loading phase: each branch repeats the placement test above, and index follows
        // availableCount step for step, so an image is fetched for exactly the types that got a
        // placeholder.
        var index = 0
        if (helper.hasType(1)
            && !StringUtils.isEmptyOrNullStr(realScreenIconUrl)
        ) {
            index++
            val bitmap = runCatching {
                Glide.with(AppMaster.getInstance().appContext)
                    .asBitmap()
                    .load(realScreenIconUrl)
                    .submit()
                    .get()
            }.getOrNull()
            // A failed load leaves type 1 without a picture; finish still hands the builder back.
            if (bitmap != null) {
                helper.putImage(1,SpanImage(bitmap))
            }
        }
        if (ext != null && !TextUtils.isEmpty(ext.pnfIcon) && loginType == 20) {
            index++
            val adminIcon = runCatching {
                Glide.with(AppMaster.getInstance().appContext).asBitmap().load(ext.pnfIcon)
                    .submit().get()
            }.getOrNull()
            // A failed pnf download falls back to the bundled default; either way the image is
            // forced to 41 by 14 dp.
            if (adminIcon == null) {
                val bitmap = loadMedal(2)
                helper.putImage(2,SpanImage(bitmap, DensityUtil.dip2px(41f), DensityUtil.dip2px(14f)))
            } else {
                helper.putImage(2, SpanImage(
                    adminIcon,
                    DensityUtil.dip2px(41f),
                    DensityUtil.dip2px(14f)
                )
                )
            }
        }
        // VIP, nobility and personal medals come from BitmapUtils by icon id rather than from a
        // URL.
        if (info != null && info.vipIconId != 0) {
            index++
            val vipIconId =
                BitmapUtils.getIconBitmap(
                    AppMaster.getInstance().appContext,
                    info.vipIconId
                )
            // The fallback is drawn at 32 by 14 dp, while a found VIP bitmap keeps its own pixel
            // size.
            if (vipIconId == null) {
                val bitmap = loadMedal(4)
                helper.putImage(4,SpanImage(bitmap,DensityUtil.dip2px(32F), DensityUtil.dip2px(14F)))
            } else {
                helper.putImage(4,SpanImage(
                        vipIconId, vipIconId.width, vipIconId.height
                    )

                )
                LogUtils.i("span", "加载到vip资源素材" + vipIconId.hashCode())
            }
        }
        if (vipBean != null && !TextUtils.isEmpty(vipBean!!.fansIcon4ChatRoomFans)) {
            index++
            val fansIcon = runCatching {
                Glide.with(AppMaster.getInstance().appContext).asBitmap().load(
                    vipBean
                        ?.fansIcon4ChatRoomFans
                )
                    .submit().get()
            }.getOrNull()
            // Fans and cbzs icons keep their downloaded size; only the default fallback is forced
            // to 41 by 14 dp.
            if (fansIcon == null) {
                val bitmap = loadMedal(8)
                helper.putImage(8,SpanImage(
                            bitmap, DensityUtil.dip2px(41.0f), DensityUtil.dip2px(14.0f)
                        )

                )
            } else {
                helper.putImage(8, SpanImage(
                        fansIcon,
                        fansIcon.width,
                        fansIcon.height
                    )
                )
            }
        }
        if (index < 4 && vipBean != null && !TextUtils.isEmpty(vipBean!!.cbzsIcon4ChatRoomFans)) {
            index++
            val cbzsIcon = runCatching {
                Glide.with(AppMaster.getInstance().appContext).asBitmap().load(
                    vipBean
                        ?.cbzsIcon4ChatRoomFans
                )
                    .submit().get()
            }.getOrNull()
            if (cbzsIcon == null) {
                val bitmap = loadMedal(16)
                helper.putImage(16,SpanImage(
                            bitmap, DensityUtil.dip2px(41.0f), DensityUtil.dip2px(14.0f)
                        )
                )
            } else {
                helper.putImage(16,
                    SpanImage(
                        cbzsIcon,
                        cbzsIcon.width,
                        cbzsIcon.height
                    )
                )
            }
        }
        if (index < 4 && info != null && info.nobilityIconId != 0) {
            index++
            val nobilityIconId =
                BitmapUtils.getIconBitmap(
                    AppMaster.getInstance().appContext,
                    info.nobilityIconId
                )
            if (nobilityIconId == null) {
                val bitmap = loadMedal(32)
                helper.putImage(32, SpanImage(
                            bitmap, DensityUtil.dip2px(41.0f), DensityUtil.dip2px(14.0f)
                        )

                )
            } else {
                helper.putImage(32,SpanImage(
                                nobilityIconId,
                                nobilityIconId.width,
                                nobilityIconId.height
                            )
                )
                LogUtils.i("span", "加载到贵族资源素材" + nobilityIconId.hashCode())
            }
        }
        // Last possible medal; with index below 4 here, the personal medal fills the remaining
        // slot.
        if (index < 4 && info != null && info.personalIconId != 0) {
            val personalIconId =
                BitmapUtils.getIconBitmap(
                    AppMaster.getInstance().appContext,
                    info.personalIconId
                )
            if (personalIconId == null) {
                val bitmap = loadMedal(64)
                helper.putImage(64, SpanImage(
                            bitmap, DensityUtil.dip2px(41.0f), DensityUtil.dip2px(14.0f)
                        )

                )
            } else {
                helper.putImage(64,SpanImage(
                            personalIconId,
                            personalIconId.width,
                            personalIconId.height
                        )

                )
                LogUtils.i("span", "加载到个人勋章素材" + personalIconId.hashCode())
            }
        }
        // Called once, after every load has been attempted, with whatever images were put.
        helper.finish()
    }

    // Falls back to the bundled default icon of the given medal type
    private fun loadMedal(icon: Int): Bitmap {
        // Tries the cache by type first; otherwise decodes a default: 64 gets the personal medal,
        // 32 the nobility one, and types 2, 4, 8 and 16 the VIP default.
        val bitmap = medalBitmaps[icon] ?: BitmapFactory.decodeResource(
            AppMaster.getInstance().appContext.resources,
            when (icon) {
                64 -> R.drawable.ic_medal_default
                32 -> R.drawable.ic_nobility_default
                else -> R.drawable.ic_vip_default
            }
        )
        if (medalBitmaps.size() != 0 && icon < medalBitmaps.size()) {
            medalBitmaps.setValueAt(icon, bitmap)
        }
        return bitmap
    }


    /**
     * Returns the role's configured screen icon URL, or null when the role has no config or an
     * empty icon; the first parameter is not read.
     */
    private fun screenIcon(unused: Int, roleId: Int): String? {
        var realScreenIconUrl: String? = null
        // Role configs are looked up with the role id as a string.
        val roleConfig =
            RoleConfigStore.getConfig("" + roleId)
        if (roleConfig != null && !StringUtils.isEmptyOrNullStr(roleConfig.screenIcon)) {
            realScreenIconUrl = roleConfig.screenIcon
        }
        return realScreenIconUrl
    }

    /**
     * Uses the DecorateInfo passed in; the fans and cbzs medals come from vipBean as it is when
     * ExecuteTask is built here.
     */
    fun execute(
        builder: SpannableStringBuilder,
        roleId: Int,
        info: DecorateInfo?,
        unused: Int,
        ext: ChatRoomUserExt?,
        call: (spannableStringBuilder: SpannableStringBuilder) -> Unit
    ) {

        // The work, including the blocking image loads, happens in the task's doSth, not on the
        // calling thread.
        RxUtils.io(
            null,
            ExecuteTask(
                builder,
                roleId,
                info,
                unused,
                ext,
                call
            )
        )
    }

    /**
     * Medals for a room-entry message: the DecorateInfo comes from intoRoomBean itself.
     */
    fun executeIntoRoom(
        builder: SpannableStringBuilder,
        roleId: Int,
        intoRoomBean: ChatRoomIntoOutBean?,
        unused: Int,
        ext: ChatRoomUserExt?,
        call: (spannableStringBuilder: SpannableStringBuilder) -> Unit
    ) {
        // Stored before the task is built, so any later execute call also uses this bean until
        // another executeIntoRoom replaces it.
        vipBean = intoRoomBean
        RxUtils.io(
            null,
            IntoRoomTask(
                builder,
                roleId,
                intoRoomBean,
                unused,
                ext,
                call
            )
        )
    }

    private class ExecuteTask(
        private val builder: SpannableStringBuilder,
        private val roleId: Int,
        private val info: DecorateInfo?,
        private val unused: Int,
        private val ext: ChatRoomUserExt?,
        private val call: (spannableStringBuilder: SpannableStringBuilder) -> Unit
    ) : RxUtils.RxSimpleTask<Any>() {
        /**
         * Copied at construction on the calling thread, so a later executeIntoRoom does not change
         * what this task shows.
         */
        private val bean = vipBean
        @Throws(Exception::class)
        override fun doSth(vararg objects: Any): Any {
            // Must be set before executeTask, which reads taskBean on this same thread.
            taskBean.set(bean)
            executeTask(builder, roleId, info, unused, ext, call)
            return Unit
        }
    }

    private class IntoRoomTask(
        private val builder: SpannableStringBuilder,
        private val roleId: Int,
        private val intoBean: ChatRoomIntoOutBean?,
        private val unused: Int,
        private val ext: ChatRoomUserExt?,
        private val call: (spannableStringBuilder: SpannableStringBuilder) -> Unit
    ) : RxUtils.RxSimpleTask<Any>() {
        @Throws(Exception::class)
        override fun doSth(vararg objects: Any): Any {
            // A null intoBean gives null info, so no VIP, nobility or personal medals.
            val info = intoBean?.decorateInfo
            taskBean.set(intoBean)
            executeTask(builder, roleId, info, unused, ext, call)
            return Unit
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setWelcomeIcon(
        builder: SpannableStringBuilder,
        index: Int,
        intoRoomBean: ChatRoomIntoOutBean
    ): SpannableStringBuilder {
        // When the bean is already marked clicked nothing is added, and builder is returned as is.
        if (!intoRoomBean.isClickState) {
            // runBlocking waits for the Main-dispatched job, so the badge and its spans are on
            // builder before it is returned.
            runBlocking {
                LogUtils.e("-------setWelcome00------", "线程名称：" + Thread.currentThread().name)
                val job = launch(
                    Dispatchers.Main
                ) {
                    // The badge occupies this last character; both spans below cover just
                    // builder.length - 1 to builder.length.
                    builder.append("#")
                    val stateDrawable = BitmapDrawable(
                        AppMaster.getInstance().appContext.resources,
                        BitmapFactory.decodeResource(
                            AppMaster.getInstance().appContext.resources,
                            R.drawable.chatroom_msg_welcome_small
                        )
                    )
                    // A left bound of 10 leaves a gap before the image inside the 40 by 14 dp
                    // area.
                    stateDrawable.setBounds(10, 0, DensityUtil.dip2px(40f), DensityUtil.dip2px(14f))
                    val rainbowSpan =
                        RoundedImageSpan(
                            stateDrawable,
                            1,
                            0,
                            DensityUtil.dp2px(4f)
                        )
                    builder.setSpan(
                        rainbowSpan,
                        builder.length - 1,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val clickableSpan = WelcomeClickSpan(builder, rainbowSpan, intoRoomBean)
                    // SPAN_EXCLUSIVE_INCLUSIVE lets the clickable range extend over text later
                    // inserted at its end, unlike the exclusive image span.
                    builder.setSpan(
                        clickableSpan,
                        builder.length - 1,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    LogUtils.e("------setWelcome11------", "线程名称：" + Thread.currentThread().name)
                }
                job.join()
            }
        }

        return builder
    }

    /**
     * Holds the same builder and image span, so a click can take the badge back out.
     */
    class WelcomeClickSpan(
        private val builder: SpannableStringBuilder,
        private val span: RoundedImageSpan,
        private val bean: ChatRoomIntoOutBean
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            // The span must sit in a RainbowTextView; the cast throws otherwise.
            val support = view as RainbowTextView
            builder.removeSpan(span)
            // Deletes the last character, expecting the badge placeholder still to be last in
            // builder.
            builder.delete(builder.length - 1, builder.length)
            support.setSpannableText(builder, 0, 0)
            // Marking the bean clicked stops setWelcomeIcon from adding the badge again for it.
            bean.isClickState = true
            // userId is converted to Long for the request, and the result goes to ClickObserver.
            ChatRoomApi.getInstance().sendWelcome(
                null,
                bean.roomId,
                bean.userId.toLong(),
                ClickObserver()
            )
        }

        /**
         * Discards every event, including errors, so a failed send changes nothing on screen.
         */
        private class ClickObserver : Observer<Any> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: Any) {}
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        }

    }
}
