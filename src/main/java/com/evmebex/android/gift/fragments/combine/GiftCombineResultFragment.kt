/*
 * Shows the outcome of a gift combine request. onViewCreated starts a loading display and submits
 * the request built from the GiftCombineRequestData argument. resultCallback stores the returned
 * entity, binds it to the views and resets the selection state in GiftCombineStore. On error it
 * shows the message, resets the same state and broadcasts "gift_combine_result_out" so the host
 * can leave. updateLoadingState keeps the content hidden until result is non-null, replaying the
 * animation or polling every 500 ms meanwhile. The continue button sends the same exit broadcast.
 */
package com.evmebex.android.gift.fragments.combine

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.gift.combine.api.GiftCombineRequester
import app.common.gift.combine.store.GiftCombineStore
import app.core.image.loader.ImageLoadCallback
import app.common.image.loader.ImageLoader2
import app.core.net.observer.LoadingObserver
import app.common.resource.ResourceUtil
import com.evmebex.android.gift.R
import com.evmebex.android.gift.adapters.GiftCombineResultAdapter
import com.evmebex.android.gift.bean.combine.GiftCombineRequestData
import com.evmebex.android.gift.bean.combine.GiftCombineResultBean
import com.evmebex.android.gift.bean.combine.GiftCombineResultEntity
import com.evmebex.android.lib.base.BasicFragment
import com.evmebex.android.lib.broadcast.BroadcastCenter
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.UIHandler
import com.evmebex.widgets.chatroom.GiftCombineProgressBar

class GiftCombineResultFragment : BasicFragment() {

    /**
     * Stays null until the success callback runs. updateLoadingState polls this field to decide
     * when to reveal the content.
     */
    private var result: GiftCombineResultEntity? = null

    private var recyclerView: RecyclerView? = null
    private var continueButton: TextView? = null

    private var resultItems: MutableList<GiftCombineResultBean>? = null
    private var adapter: GiftCombineResultAdapter? = null

    override fun getFragmentTag(): String {
        return GiftCombineResultFragment::class.java.name
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_gift_combine_result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        continueButton = findViewById(R.id.tvContinue)
        recyclerView = findViewById(R.id.recyclerView)
        // The list is created before the adapter because the adapter takes it at construction.
        resultItems = mutableListOf()
        adapter = GiftCombineResultAdapter(R.layout.item_gift_combine_result, resultItems!!)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        continueButton?.setOnClickListener {
            //退出合成结果页面
            //发出退出合成结果的通知
            BroadcastCenter.getInstance()
                .action("gift_combine_result_out")
                .broadcast()
        }
        // The loading loop starts before the request. If arguments or the "obj" parcel is missing,
        // no request is sent, result stays null, and the loop keeps going.
        updateLoadingState()
        //发起请求
        arguments?.let {
            val data = it.getParcelable<GiftCombineRequestData?>("obj")
            data?.let {
                val isEnhanced = it.isStrengthen
                val roomId = it.roomId
                val selectList = it.selectedList
                GiftCombineRequester.submitCombine(isEnhanced, roomId, selectList, resultCallback!!)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindResultViews() {
        val tvOriginalValue = findViewById<TextView>(R.id.tvOriginalValue)
        val tvPresentValue = findViewById<TextView>(R.id.tvPresentValue)
        val tvLevel = findViewById<TextView>(R.id.tvLevel)
        val tvLevelRate = findViewById<TextView>(R.id.tvLevelRate)
        val progressLevel = findViewById<GiftCombineProgressBar>(R.id.progressLevel)
        val progressGuarantee = findViewById<GiftCombineProgressBar>(R.id.progressGuarantee)
        // Does nothing while result is null. Each text view is looked up by id each time.
        result?.let {
            adapter?.setNewData(it.giftList)
            findViewById<TextView>(R.id.tvBanner)?.let { banner ->
                banner.text = it.banner
            }
            tvOriginalValue.let { tv ->
                tv.text = "原" + it.originalPrice + "狗粮"
                // The check counts characters of the whole text. For example, originalPrice
                // 1234567 gives "原1234567狗粮", which is 10 characters and uses 10sp; 123456 gives 9
                // characters and uses 12sp.
                if (tv.text.length >= 10) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
            }
            tvPresentValue.let { tv ->
                tv.text = "现" + it.presentPrice + "狗粮"
                if (tv.text.length >= 10) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                } else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
            }
            tvLevel.let { tv ->
                tv.text = "等级Lv.${it.level}"
            }
            progressLevel.let { progress ->
                progress.setMax(it.initExp)
                progress.setAllProgress(it.levelExp, it.upgradeExp)
            }
            tvLevelRate.let { tv ->
                if (!TextUtils.isEmpty(it.upgrade)) {
                    tv.text = it.upgrade
                } else {
                    tv.text = "${it.levelExp}(+${it.upgradeExp})/${it.initExp}"
                }
            }
            progressGuarantee.let { progress ->
                progress.setMax(it.initSynthesis)
                // The guarantee bar gets currentSynthesis with 0 as its second value.
                progress.setAllProgress(it.currentSynthesis, 0)
            }
            findViewById<TextView>(R.id.tvGuaranteeRate)?.let { tv ->
                tv.text = "${it.currentSynthesis}/${it.initSynthesis}"
            }
        }
    }

    private fun updateLoadingState() {
        val loadingImage: ImageView? = findViewById(R.id.gift_combine_loading)
        val contentContainer: ConstraintLayout? = findViewById(R.id.containerResult)
        val imgPath = ResourceUtil.getResourceUrl("gift_combine_loading.webp")
        //有加载动画时先播放一次动画再展示结果
        if (!StringUtils.isEmptyOrNullStr(imgPath)) {
            val builder = ImageLoader2.load(imgPath).build()
            builder.setLoopCount(1)
            builder.request.into(loadingImage, object : ImageLoadCallback() {
                override fun onAnimationStart(drawable: Drawable?) {
                    //动画开始
                    loadingImage?.visibility = View.VISIBLE
                    contentContainer?.visibility = View.GONE
                    // Continue stays disabled while loading, so the exit broadcast cannot be sent
                    // before the content appears.
                    continueButton?.isEnabled = false
                }

                override fun onAnimationEnd(drawable: Drawable?) {
                    //动画执行完毕
                    if (result != null) {
                        loadingImage?.visibility = View.GONE
                        contentContainer?.visibility = View.VISIBLE
                        continueButton?.isEnabled = true
                    } else {
                        updateLoadingState()
                    }
                }
            })
        } else {
            //没图直接展示结果
            if (result != null) {
                loadingImage?.visibility = View.GONE
                contentContainer?.visibility = View.VISIBLE
                continueButton?.isEnabled = true
            } else {
                //没结果延时刷新
                loadingImage?.visibility = View.VISIBLE
                contentContainer?.visibility = View.GONE
                continueButton?.isEnabled = false
                //500ms重试一次
                UIHandler.get().postDelayed({
                    // Polling stops once the fragment's view is gone. A runnable already posted
                    // still runs once after the delay.
                    if (view != null) {
                        updateLoadingState()
                    }
                }, 500)
            }
        }
    }

    /**
     * The success branch only stores and binds the result; the content becomes visible through the
     * next updateLoadingState check. The error branch acts only when e is non-null.
     */
    private var resultCallback: LoadingObserver<GiftCombineResultEntity>? =
        LoadingObserver<GiftCombineResultEntity>(null, { data ->
            result = data
            bindResultViews()
            GiftCombineStore.setCombineResult(null)
            GiftCombineStore.getSelectedList()?.clear()
        }) { e ->
            e?.let {
                if (!TextUtils.isEmpty(e.errorMsg)) {
                    ToastUtil.s(e.errorMsg)
                }
                GiftCombineStore.setCombineResult(null)
                GiftCombineStore.getSelectedList()?.clear()
                BroadcastCenter.getInstance().action("gift_combine_result_out").broadcast()
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the request observer when the fragment is destroyed.
        resultCallback?.cancel()
    }

    companion object {

        /**
         * Stores the request under "obj", the same key onViewCreated reads.
         */
        fun create(resultEntity: GiftCombineRequestData) = GiftCombineResultFragment().apply {
            arguments = Bundle().apply {
                putParcelable("obj", resultEntity)
            }
        }

        /**
         * Returns a new fragment on every call, exactly as create does.
         */
        fun getInstance(resultEntity: GiftCombineRequestData) = create(resultEntity)
    }
}
