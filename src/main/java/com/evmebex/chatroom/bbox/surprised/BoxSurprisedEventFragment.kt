/*
 * Shows the result of opening a box as a dialog listing the gifts of a BoxOpenSurprisedBean taken
 * from the arguments. onActivityCreated reads the bean and picks a background. onStart then sizes
 * the window and builds a grid whose columns and height depend on the gift count, and dismissal
 * goes to an optional callback. More than three gifts switch to the big background, a taller panel
 * and a 284 dp minimum list height.
 */
package com.evmebex.chatroom.bbox.surprised

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.chatroom.bbox.entity.BoxOpenSurprisedBean
import com.evmebex.chatroom.bbox.widgets.TreasureBoxButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import app.core.chatroom.box.surprised.BoxSurprisedPresenter
import app.core.chatroom.box.surprised.BoxSurprisedPresenterImpl
import app.common.image.loader.ImageLoader2

class BoxSurprisedEventFragment : BaseMvpDialogFragment<MvpView, BoxSurprisedPresenter>(), MvpView {
    lateinit var background: ImageView
    lateinit var surpriseButton: TreasureBoxButton

    lateinit var recycler: RecyclerView
    lateinit var adapter: SurprisedEventGiftAdapter
    lateinit var surprisedBean: BoxOpenSurprisedBean

    /**
     * Invoked from onDismiss after the superclass runs; when it is null, nothing is notified.
     */
    var onDismissListener: (() -> Unit)? = null

    override fun getFragmentTag(): String? {
        return BoxSurprisedFragment::class.java.simpleName
    }

    override fun createPresenter(): BoxSurprisedPresenter? {
        return BoxSurprisedPresenterImpl()
    }

    override fun getResourceId(): Int = R.layout.fragment_box_surprised_event

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { activity ->
            Dialog(activity, R.style.Theme_Resize_Dialog)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // readArguments has to come first because loadBackground reads the lateinit surprisedBean.
        readArguments()

        loadBackground()
    }

    fun readArguments() {
        // A missing arguments bundle, or a missing or null bean under KEY_EXTRA_SURPRISED_BEAN,
        // leads to dismiss(); otherwise the bean is stored.
        arguments?.let { args ->
            ( args.getSerializable("KEY_EXTRA_SURPRISED_BEAN") as BoxOpenSurprisedBean? )?.let { bean ->
                surprisedBean = bean
            } ?: let {
                dismiss()
            }
        } ?: let {
            dismiss()
        }
    }

    override fun initWidgets() {
        super.initWidgets()

        background = findViewById<ImageView>(R.id.iv_background).apply {
            setOnClickListener(this@BoxSurprisedEventFragment)
        }

        findViewById<ImageView>(R.id.iv_dialog_close)
            .setOnClickListener(this)

        surpriseButton = findViewById<TreasureBoxButton>(R.id.iv_surprise_furl)
            .apply {
                // The button's action click goes through onClick with the button itself, whose id
                // iv_surprise_furl selects dismiss(). The click is tracked with the view the
                // listener received.
                setOnActionClickListener { view ->
                    onClick(surpriseButton)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
    }

    override fun onStart() {
        super.onStart()

        applyStatusBarColor(Color.TRANSPARENT)

        initDialogStyle()

        // With no gifts, the grid is never set up and no data is shown.
        var gifts = surprisedBean.giftExt ?: ArrayList()
        if (gifts.isEmpty()) {
            return
        }

        // Examples: 5 gifts give 3 columns and a 284 dp minimum height; exactly 3 give 3 columns
        // and leave the minimum height as it was; 2 gifts give 2 % 3 = 2 columns and a zero
        // minimum height.
        if (gifts.size >= 3) {
            initRecyclerView(3)
            if (gifts.size > 3) {
                recycler.minimumHeight = DensityUtil.dip2px(284f)
            }
        } else {
            initRecyclerView(gifts.size % 3)
            recycler.minimumHeight = DensityUtil.dip2px(0f)
        }
        // setNewData hands the gift list to the adapter created in initRecyclerView.
        adapter.setNewData(gifts)
    }

    fun initDialogStyle() {
        val dialog = dialog
        dialog?.setCanceledOnTouchOutside(true)

        val padding = 32f
        val width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(padding) * 2
        // With an 888 px panel width, more than three gifts give 888 / 0.7 = 1268 px, and fewer
        // give 888 / 1.28 = 693 px.
        val height = when ((surprisedBean.giftExt?: ArrayList()).size > 3) {
            true -> (width / 0.7f).toInt()
            false -> (width / 1.28f).toInt()
        }

        dialog?.window?.run {
            attributes.dimAmount = 0f
            setLayout(-1, -1)

            val params: ViewGroup.LayoutParams? = background.layoutParams
            params?.run {
                this.width = width
                // The height wraps content, with the computed value set as a floor, so the view is
                // never shorter than that value.
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            background.layoutParams = params
            background.minimumHeight = height

            setGravity(Gravity.CENTER)
        }
    }

    /**
     * Re-runs on every onStart; the spacing decoration is added only the first time.
     */
    fun initRecyclerView(spanCount: Int) {
        recycler = findViewById<RecyclerView>(R.id.recycler).apply {
            // Each call installs a new grid layout manager with the given span count, plus a new
            // adapter, on the same RecyclerView.
            layoutManager = object : GridLayoutManager(this@BoxSurprisedEventFragment.context, spanCount) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }

            SpacingDecoration(spanCount, DensityUtil.dip2px(27f))
                .apply {
                    // Checking itemDecorationCount stops repeated starts from stacking spacing.
                    // The decoration that stays is the first one, with the first call's span
                    // count.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(this)
                    }
                }

            adapter = SurprisedEventGiftAdapter().apply {
                // The new adapter is also stored in the fragment's adapter field, which onStart
                // feeds with setNewData.
                this@BoxSurprisedEventFragment.adapter = this
            }
        }
    }

    fun loadBackground() {
        (surprisedBean.giftExt?.size ?: 0)
            .let { size ->
                when (size > 3) {
                    true -> {
                        ImageLoader2.load(SourceWrapper.res(R.drawable.bg_treasure_box_action_panel_suprise_big))
                            .toBuilder()
                            .apply {
                                scale(ImageView.ScaleType.FIT_XY)
                            }
                            .build()
                            .into(background)
                    }

                    false -> {
                        ImageLoader2.load(SourceWrapper.res(R.drawable.bg_treasure_box_action_panel_suprise_small))
                            .toBuilder()
                            .apply {
                                scale(ImageView.ScaleType.FIT_XY)
                            }
                            .build()
                            .into(background)
                    }
                }
            }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            // The fold button uses dismiss(), while the close icon uses
            // dismissAllowingStateLoss(), which does not throw if state was already saved.
            R.id.iv_surprise_furl -> dismiss()
            R.id.iv_dialog_close -> {
                dismissAllowingStateLoss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    fun applyStatusBarColor(@ColorInt color: Int) {
        // statusBarColor and navigationBarColor need API 21 or higher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = color
        dialog?.window?.navigationBarColor = Color.BLACK
    }

}
