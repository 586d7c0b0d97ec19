/*
 * Shows every CatMode as a tile in a two-column grid inside a dialog and passes a tapped mode to
 * listener, leaving closing the dialog to the caller. initWidgets looks up the views and builds
 * the list, and onActivityCreated then sizes the window and the background image. initDialogStyle
 * reads backgroundImage, so it relies on initWidgets having run first, or the lateinit access
 * throws. The window gets a transparent background and a 0.6 dim behind it.
 */
package com.valrodex.android.game.cat.dialog

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.image.loader.ImageLoader2
import app.base.widget.GridSpacingItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.StringUtils
import com.valrodex.android.game.R
import com.valrodex.android.game.cat.factroy.enumbean.CatMode

class CatModeChoiceDialog : BasicDialogFragment() {


    lateinit var backgroundImage: ImageView
    lateinit var descriptionText: TextView

    interface OnModeSelectedListener{
        fun onModeSelected(mode: CatMode)
    }

    /**
     * Keeps the base class's offsets except the top one, so this decoration adds no gap above any
     * row.
     */
    class SpacingDecoration(spacing: Int): GridSpacingItemDecoration(2, spacing, false){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top = 0
        }
    }

    /**
     * Binds one CatMode per row: its resId image, its value as the name and its description.
     */
    class ModeAdapter(data: List<CatMode>) : BaseQuickAdapter<CatMode, BaseViewHolder>(R.layout.item_cat_mode_layout, data){
        override fun convert(helper: BaseViewHolder, item: CatMode) {
            val backgroundImage = helper.getView<ImageView>(R.id.iv_background)
            ImageLoader2.load(item.resId).into(backgroundImage)
            val nameText = helper.getView<TextView>(R.id.tv_game_name)
            StringUtils.fillSafeContent(nameText, item.value)
            val descriptionText = helper.getView<TextView>(R.id.tv_game_description)
            StringUtils.fillSafeContent(descriptionText, item.description)
        }
    }


    /**
     * When this is null, taps are ignored; the dialog does not dismiss itself on a tap.
     */
    var listener : OnModeSelectedListener?= null

    override fun getFragmentTag(): String {
        return CatModeChoiceDialog::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_cat_mode_choice
    }

    /**
     * Uses the AppCompat dialog overlay theme when attached to an activity, otherwise the default
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let{
            Dialog(it, R.style.ThemeOverlay_AppCompat_Dialog)
        }?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog)
    }

    override fun initWidgets() {
        super.initWidgets()
        backgroundImage = findViewById(R.id.iv_background)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = GridLayoutManager(context, 2)
        recycler.addItemDecoration(SpacingDecoration(DensityUtil.dip2px(14f)))
        // Tiles follow the enum's declaration order.
        val adapter = ModeAdapter(CatMode.values().toList())
        adapter.setOnItemClickListener { adapter1, view, position ->
            val item = adapter1.getItem(position)
            // Guards against a position with no item, since getItem can return null.
            if(item is CatMode){
                listener?.onModeSelected(item)
            }
        }
        recycler.adapter = adapter

        descriptionText = findViewById(R.id.tv_mode_description)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDialogStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears the theme's window background so only the layout's own drawing shows around its
        // content.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onViewCreated(view, savedInstanceState)
    }

    fun initDialogStyle(){
        dialog?.let {
            it.setCanceledOnTouchOutside(true)
        }
        // Width is the screen width minus 25dp on each side; height keeps a 0.96 width/height ratio
        val width = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(25f) * 2
        // With a 1080px screen at density 3, 25dp is 75px, so width is 1080 - 150 = 930 and height
        // is 930 / 0.96 = 968.75, truncated to 968.
        val height = (width/0.96f).toInt()
        dialog?.let {
            val window = it.window
            if(window != null){
                val lp = window.attributes
                // lp is the window's own attributes object, and the setLayout call below pushes it
                // back to the window, which applies the dim change.
                lp.dimAmount = 0.6f
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                backgroundImage.apply {
                    val params = layoutParams?.apply {
                        this.width = width
                        this.height = height
                    }
                    // Assigning the params back requests a layout with the new size.
                    layoutParams = params
                }
                window.setGravity(Gravity.CENTER)
            }
        }
    }
}
