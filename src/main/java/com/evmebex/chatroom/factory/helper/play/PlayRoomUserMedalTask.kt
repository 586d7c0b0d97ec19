/*
 * Builds image spans for a chat message, namely a VIP badge, a gender and age tag and a face
 * image, into a SpannableStringBuilder, then hands the builder back through a callback posted on
 * the UI handler. executeTaskAsync wraps the request in SpanRenderTask for RxUtils.io, which calls
 * executeTaskFor and then the private executeTask. executeTask registers keys and drawables with a
 * fresh SpanControl, and that control's callback receives the drawables by key and sets spans at
 * the positions it reports. Key 8, the face, always spans the builder's last character, and when
 * it is animated it is started with a single loop. Fallback VIP bitmaps are decoded once and kept
 * in a cache guarded by synchronization.
 */
package com.evmebex.chatroom.factory.helper.play

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.evmebex.android.lib.app.AppMaster
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.RxUtils
import com.evmebex.android.lib.utils.UIHandler
import com.evmebex.android.vip.DecorateInfo
import com.evmebex.chatroom.R
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgParams
import com.evmebex.factory.enumbean.Gender
import com.evmebex.utils.DrawableUtil
import shared.core.span.ImageLoader2
import app.modules.span.RoundedImageSpan
import shared.core.chat.render.drawable.SizedDrawable
import shared.core.chat.render.drawable.control.SpanControl
import shared.core.mode.ChatRoomModeUtil
import app.core.vip.resource.BitmapUtils
import app.core.image.loader.GlideManager
import shared.core.image.loader.ImageRequestManager

object PlayRoomUserMedalTask {

    /**
     * Decoded fallback VIP bitmaps keyed by the type passed to getVipBitmap; it is only touched
     * inside that synchronized method.
     */
    private val bitmapCache = SparseArray<Bitmap>()

    /**
     * Takes the object itself as taskParam so SpanRenderTask can reach the private executeTask.
     */
    fun executeTaskFor(taskParam: PlayRoomUserMedalTask, builder: SpannableStringBuilder, info: DecorateInfo?, params: ChatRoomMsgParams?, pos: Int, type: Int, provider: TextViewProvider?, call: (builder: SpannableStringBuilder) -> Unit) {
        taskParam.executeTask(builder, info, params, pos, type, provider, call)
    }

    fun loadDrawable(provider: View?, url: String?, skipMemoryCache: Boolean = false): Drawable {
        val context: Context = AppMaster.getInstance().appContext
        // Prefers a request manager scoped to the given view and falls back to the application
        // context when no view is supplied.
        val glide: ImageRequestManager? = if (provider != null) GlideManager.fromView(provider) else null
        // submit().get() blocks until Glide finishes, so this must run off the main thread. mutate
        // keeps bounds and state set for one message from leaking into shared drawable state. Any
        // failure yields a bordered drawable built from zeros with 30dp square bounds, so callers
        // always get a non-null drawable.
        return try{
            (glide?: GlideManager.fromContext(context)).asDrawable().skipMemoryCache(skipMemoryCache).load(url).submit().get().mutate()
        }catch (ex: Exception){
            ex.printStackTrace()
            val drawable = DrawableUtil.createBorderedDrawable(0,0, 0)
            drawable.setBounds(0, 0, DensityUtil.dip2px(30f), DensityUtil.dip2px(30f))
            return drawable
        }
    }

    /**
     * Returns the cached bitmap for type, or decodes the default VIP resource and stores it under
     * that type so later calls skip decoding.
     */
    @Synchronized
    private fun getVipBitmap(type: Int): Bitmap {
        val bitmap: Bitmap? = bitmapCache[type]
        return bitmap ?: kotlin.run {
            if (type == 1) {
                BitmapFactory.decodeResource(AppMaster.getInstance().appContext.resources, R.drawable.ic_vip_default)
            } else {
                BitmapFactory.decodeResource(AppMaster.getInstance().appContext.resources, R.drawable.ic_vip_default)
            }
        }.also {
            bitmapCache.put(type, it)
        }
    }

    /**
     * VIP图标、性别年龄与表情的图片span
     */
    private fun executeTask(builder: SpannableStringBuilder, info: DecorateInfo?, params: ChatRoomMsgParams?, pos: Int, type: Int, provider: TextViewProvider?, call: (builder: SpannableStringBuilder) -> Unit) {
        val helper: SpanControl = SpanControl()
        // Runs once the control has its drawables. When result is false no spans are set, but the
        // builder is still delivered to call.
        helper.setCallback { result, drawables ->
            if (result) {
                drawables.forEach { (index: Int, value: SizedDrawable) ->
                    LogUtils.i("span", "start:" + helper.getStart(index) + "; end = " + helper.getEnd(index))
                    AppMaster.getInstance().appContext.resources
                    val drawable = value.drawable
                    drawable.setBounds(0, 0, value.width, value.height)
                    // Key 4 uses ImageLoader2, which is given the age as text next to the drawable
                    // and a PointF offset of 12dp on x.
                    if (index == 4 && params != null) {
                        builder.setSpan(ImageLoader2(PointF(DensityUtil.dip2px(12f).toFloat(), 0F), params.age.toString(), drawable, 1, 0, DensityUtil.dp2px(4f)), helper.getStart(index), helper.getEnd(index), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        val span = RoundedImageSpan(drawable, 1, 0, DensityUtil.dp2px(4f))
                        // The face span ignores the control's start and end and covers only the
                        // final character of the builder.
                        if (index == 8) {
                            builder.setSpan(span, builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        } else {
                            builder.setSpan(span, helper.getStart(index), helper.getEnd(index), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    if (index == 8) {
                        val spans = builder.getSpans(0, builder.length, RoundedImageSpan::class.java) ?: return@forEach
                        // The animation setup below runs only when the face drawable is a GIF or
                        // WebP; static faces stop here.
                        if (spans.isEmpty() || (drawable !is GifDrawable && drawable !is WebpDrawable)) return@forEach
                        spans.indices.forEach {
                            val mSpan: ImageSpan? = spans[it]
                            mSpan?.let { span ->
                                span.drawable?.let { mDrawable ->
                                    if (mDrawable is GifDrawable || mDrawable is WebpDrawable) mDrawable.callback = SpanDrawableCallback(provider)
                                    // Starting is posted to the UI handler, and the face drawable
                                    // is set to play one loop.
                                    UIHandler.get().post {
                                        if (mDrawable is GifDrawable) {
                                            val gifDrawable = drawable as GifDrawable
                                            gifDrawable.setLoopCount(1)
                                            gifDrawable.start()
                                        }
                                        if (mDrawable is WebpDrawable){
                                            val webpDrawable = drawable as WebpDrawable
                                            webpDrawable.setLoopCount(1)
                                            webpDrawable.start()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Delivers the builder on the UI handler whether or not spans were set.
            UIHandler.create().post { call(builder) }
        }
        // A "#" is prepended at index 0 as the character the VIP badge will replace, and key 1 is
        // registered for it.
        if (info != null && info.vipIconId != 0) {
            builder.insert(0, "#")
            helper.addKey(1)
        }
        // 第一个集合元素
        if (info != null && info.vipIconId != 0) {
            // A loaded icon keeps its own pixel size; when none is found the cached default bitmap
            // is used at 32x14dp.
            val bitmap = BitmapUtils.loadVipIcon(AppMaster.getInstance().appContext, info.vipIconId)
            if (bitmap == null) {
                val vipDrawable = BitmapDrawable(getVipBitmap(1))
                helper.putDrawable(1, SizedDrawable(vipDrawable, DensityUtil.dip2px(32f), DensityUtil.dip2px(14f)))
            } else {
                helper.putDrawable(1, SizedDrawable(BitmapDrawable(bitmap), bitmap.width, bitmap.height))
                LogUtils.i("span", "加载到vip资源素材${bitmap.hashCode()}")
            }
        }
        // 第二个集合元素
        helper.tryAddKey(2)
        // The gender and age drawable is supplied only when key 4 is accepted, age is above 0 and
        // gender is MEN or WOMEN; for example age 0 or any other gender leaves key 4 without a
        // drawable.
        if (helper.tryAddKey(4)) {
            // 加入性别和年龄  第四个集合元素
            params?.let {
                val gender: Gender = Gender.fromType(it.gender)
                val age: Int = it.age
                if (age > 0 && (gender == Gender.MEN || gender == Gender.WOMEN)) {
                    // 第四个集合元素
                    if (gender == Gender.MEN) {
                        val drawable = ResUtil.getDrawable(AppMaster.getInstance().appContext, R.drawable.ic_sex_male_bg).mutate()
                        helper.putDrawable(4, SizedDrawable(drawable, drawable.intrinsicWidth, drawable.intrinsicHeight))
                    } else {
                        val drawable = ResUtil.getDrawable(AppMaster.getInstance().appContext, R.drawable.ic_sex_female_bg).mutate()
                        helper.putDrawable(4, SizedDrawable(drawable, drawable.intrinsicWidth, drawable.intrinsicHeight))
                    }
                }
            }
        }
        // The face is added only for type 8 messages with params. In static mode params.static is
        // loaded with the memory cache on; otherwise params.content is loaded with the memory
        // cache skipped. Both are sized 30dp square.
        if (type == 8 && params != null) {
            if (helper.tryAddKey(8)) {
                if (ChatRoomModeUtil.useStaticFace()) {
                    helper.putDrawable(8, SizedDrawable(loadDrawable(provider?.getTextView(), params.static, false), DensityUtil.dip2px(30f), DensityUtil.dip2px(30f)))
                } else {
                    helper.putDrawable(8, SizedDrawable(loadDrawable(provider?.getTextView(), params.content, true), DensityUtil.dip2px(30f), DensityUtil.dip2px(30f)))
                }
            }
        }
        // Called after every key and drawable above has been registered with the control.
        helper.commit()
    }


    /**
     * pos comes before info here but after params in SpanRenderTask, so the arguments are
     * reordered when the task is built.
     */
    fun executeTaskAsync(builder: SpannableStringBuilder, pos: Int, info: DecorateInfo?, params: ChatRoomMsgParams?, type: Int, provider: TextViewProvider?, call: (builder: SpannableStringBuilder) -> Unit) {
        RxUtils.io(null, SpanRenderTask(builder, info, params, pos, type, provider, call))
    }

    /**
     * Supplies the current TextView lazily and may return null; it scopes Glide loads and receives
     * animated-drawable redraws.
     */
    interface TextViewProvider {
        fun getTextView(): TextView?
    }
}
