/*
 * Shows a dialog listing the gifts of a BoxOpenSurprisedBean passed in the arguments under
 * KEY_EXTRA_SURPRISED_BEAN. initWidgets binds the views, onActivityCreated reads the bean and
 * picks a background, and onStart colours the system bars, sizes the window, then builds a grid
 * and fills it. loadBackground, initDialogStyle and onStart all read mSurprisedBean, so
 * readArguments has to set it first. The gift count decides the layout: more than three gifts
 * gives the big background, a taller aspect ratio and a minimum list height. Every dismissal ends
 * in onDismiss, which runs the listener given to setDismissListener.
 */
package com.evmebex.chatroom.bbox.surprised

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.chatroom.bbox.entity.BoxOpenSurprisedBean
import com.evmebex.chatroom.bbox.widgets.TreasureBoxButton
import app.common.chat.box.surprised.BoxSurprisedPresenter
import app.common.chat.box.surprised.BoxSurprisedPresenterImpl
import app.common.image.loader.ImageLoader2

/**
 * 开盲盒惊喜弹窗
 */
class BoxSurprisedFragment : BaseMvpDialogFragment<MvpView, BoxSurprisedPresenter>(), MvpView {

    /**
     * Set in initWidgets; loadBackground later replaces its image and initDialogStyle resizes it.
     */
    lateinit var mIvBackground: ImageView
    /**
     * Its action listener calls onClick with this view, so the iv_surprise_furl branch dismisses
     * the dialog.
     */
    lateinit var mIvSurprisedFurl : TreasureBoxButton
    /**
     * Replaced on each call to initRecyclerView, which onStart makes on every start with a
     * non-empty gift list.
     */
    lateinit var mRecycler: RecyclerView
    lateinit var mAdapter : SurprisedGiftAdapter

    lateinit var mSurprisedBean : BoxOpenSurprisedBean

    /**
     * Invoked from onDismiss, so it runs once per dismissal of any kind.
     */
    private var dismissListener : (()->Unit)? = null

    fun setDismissListener(listener :()->Unit ){
        this.dismissListener = listener
    }

    override fun createPresenter(): BoxSurprisedPresenter {
        return BoxSurprisedPresenterImpl()
    }

    override fun getFragmentTag(): String {
        return BoxSurprisedFragment::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_box_surprised
    }

    /**
     * Replaces the FIT_CENTER small image set in initWidgets. Example: 4 gifts load the big
     * drawable, while 3 or fewer load the small one, both stretched with FIT_XY.
     */
    fun loadBackground(){
        val bean = mSurprisedBean
        val background = mIvBackground
        if((bean.giftInfo?.size?:0) > 3){
            val builder = ImageLoader2.load(SourceWrapper.res(R.drawable.bg_treasure_box_action_panel_background_big)).configure()
            builder.scaleType(ImageView.ScaleType.FIT_XY)
            builder.build().into(background)
        }else{
            val builder = ImageLoader2.load(SourceWrapper.res(R.drawable.bg_treasure_box_action_panel_background_small)).configure()
            builder.scaleType(ImageView.ScaleType.FIT_XY)
            builder.build().into(background)
        }
    }

    /**
     * If there are no arguments or no bean under the key, the dialog is dismissed and
     * mSurprisedBean is left unset.
     */
    fun readArguments() {
        val bean = arguments?.let {
            it.getSerializable("KEY_EXTRA_SURPRISED_BEAN") as BoxOpenSurprisedBean?
        }
        if (bean == null){
            dismiss()
            return
        }
        mSurprisedBean = bean
    }

    fun initDialogStyle() {
        dialog?.setCanceledOnTouchOutside(true)
        val bean = mSurprisedBean
        val window = dialog?.window
        // -1 is MATCH_PARENT for the window layout, and a dim amount of 0 leaves the content
        // behind the dialog undarkened.
        val w = -1
        val h = -1
        val m = 0f
        // The width leaves a 32dp margin on each side. Example: 1080 px wide at 3x density gives
        // 1080 - 96*2 = 888; with more than three gifts the minimum height is 888 / 0.7 = 1268,
        // otherwise 888 / 1.28 = 693.
        val screenWidth = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(32f) * 2
        val screenHeight = if ((bean.giftInfo?.size?:0) > 3) {
            (screenWidth / 0.7f).toInt()
        } else {
            (screenWidth / 1.28f).toInt()
        }
        window?.let {
            it.attributes.dimAmount = m
            it.setLayout(w, h)
            val bg = mIvBackground
            bg.layoutParams = bg.layoutParams?.let {
                it.width = screenWidth
                // -2 is WRAP_CONTENT, so the image can grow taller than the minimum height set
                // just below.
                it.height = -2
                it
            }
            bg.minimumHeight = screenHeight
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        // The click listener forwards to onClick, which has no branch for iv_background.
        findViewById<ImageView>(R.id.iv_background).let {
            it.setOnClickListener(this)
            val builder = ImageLoader2.load(SourceWrapper.res(R.drawable.bg_treasure_box_action_panel_background_small)).configure()
            builder.scaleType(ImageView.ScaleType.FIT_CENTER)
            builder.build().into(it)
            mIvBackground = it
        }
        findViewById<ImageView>(R.id.iv_dialog_close).let {
            it.setOnClickListener(this)
        }
        findViewById<TreasureBoxButton>(R.id.iv_surprise_furl).let {
            it.setOnActionClickListener {
                onClick(mIvSurprisedFurl)
            }
            mIvSurprisedFurl = it
        }
    }

    /**
     * 初始化礼物列表
     */
    fun initRecyclerView(column: Int) {
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        // column is 3 for three or more gifts, otherwise the gift count itself.
        recycler.layoutManager = VerticalScrollGridLayoutManager(column, context)
        val spacing = DensityUtil.dip2px(27f)
        // onStart can run this again on the same RecyclerView, so a decoration added earlier is
        // kept with the column count it was built with.
        if (recycler.itemDecorationCount == 0) {
            recycler.addItemDecoration(TopSpacingDecoration(column, spacing))
        }
        // A new adapter is made on every call, so onStart sets the data again right after.
        val adapter = SurprisedGiftAdapter()
        recycler.adapter = adapter
        mAdapter = adapter
        mRecycler = recycler
    }

    fun setSystemBarColor(@ColorInt color: Int) {
        // statusBarColor and navigationBarColor are only available from API 21.
        if (Build.VERSION.SDK_INT >= 21) {// API 21 以上才可以设置状态栏颜色
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog?.window?.statusBarColor = color
            dialog?.window?.navigationBarColor = Color.BLACK

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must come before loadBackground, which reads mSurprisedBean.
        readArguments()
        loadBackground()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id){
            R.id.iv_surprise_furl -> dismiss()
            // Unlike dismiss(), dismissAllowingStateLoss does not throw when the host's state has
            // already been saved.
            R.id.iv_dialog_close -> dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        // Uses the resize theme only when the fragment is attached to an activity.
        return if (activity == null) super.onCreateDialog(savedInstanceState) else Dialog(activity, R.style.Theme_Resize_Dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Also reached when the user touches outside the dialog, since initDialogStyle allows
        // that.
        dismissListener?.invoke()
    }

    override fun onStart() {
        super.onStart()
        setSystemBarColor(Color.TRANSPARENT)
        initDialogStyle()
        val bean = mSurprisedBean
        val giftInfo = bean.giftInfo?: arrayListOf<BoxOpenSurprisedBean.BoxGiftBean>()
        // With a null or empty list no grid is built and the list gets no adapter.
        if(giftInfo.isEmpty()) return
        // Example: 5 gifts give 3 columns and a 284dp minimum height; 3 gifts give 3 columns with
        // no minimum set here; 2 gifts give 2 % 3 = 2 columns and a minimum of 0.
        if(giftInfo.size >= 3){
            initRecyclerView(3)
            if(giftInfo.size > 3){
                mRecycler.minimumHeight = DensityUtil.dip2px(284f)
            }
        }else{
            initRecyclerView(giftInfo.size % 3)
            mRecycler.minimumHeight = DensityUtil.dip2px(0f)
        }
        mAdapter.setNewData(giftInfo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A transparent window lets only the layout's own background image show around the
        // content.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onViewCreated(view, savedInstanceState)
    }
}
