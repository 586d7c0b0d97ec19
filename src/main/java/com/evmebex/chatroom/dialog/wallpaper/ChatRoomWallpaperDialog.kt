/*
 * Presents a bottom sheet with a grid of room wallpapers, lets the user pick one, and saves the
 * pick to the server when the sheet closes. onActivityCreated asks the presenter to load the list,
 * which comes back through showWallpapers. Taps in WallpaperAdapter move the isChoice flag, redraw
 * the affected rows and notify the selection listener at once for preview. onDismiss then sends
 * whichever item carries isChoice through ChatRoomApi.setWallpaper, and the LoadingObserver
 * callbacks toast any error message. selectedPicId and the isChoice flags are the shared selection
 * state, kept in step by showWallpapers and the click handler.
 */
package com.evmebex.chatroom.dialog.wallpaper

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.user.UserSession
import app.core.net.observer.LoadingObserver
import app.core.chatroom.api.ChatRoomApi
import app.core.chatroom.manager.ChatRoomManager
import app.common.chatroom.mvp.wallpaper.ChatRoomWallpaperPresenter
import app.common.chatroom.mvp.wallpaper.ChatRoomWallpaperPresenterImpl
import app.common.chatroom.mvp.wallpaper.ChatRoomWallpaperView
import app.base.widget.GridSpacingItemDecoration
import app.common.image.loader.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.android.lib.retrofit.ApiException
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean
import com.evmebex.chatroom.factory.data.bean.RoomWallpaperBean
import com.evmebex.chatroom.factory.data.response.ChatRoomHttpResult
import com.evmebex.utils.DrawableUtil

class ChatRoomWallpaperDialog : BaseMvpDialogFragment<ChatRoomWallpaperView, ChatRoomWallpaperPresenter>(),
    ChatRoomWallpaperView {

    private lateinit var adapter: WallpaperAdapter
    private var selectionListener: ((ChatRoomWallpaperBean) -> Unit)? = null
    /**
     * picId of the row last marked as chosen, used to find and redraw that row after a new pick;
     * it is -1 until showWallpapers sets it to the server's current id.
     */
    private var selectedPicId = -1

    override fun createPresenter(): ChatRoomWallpaperPresenter {
        return ChatRoomWallpaperPresenterImpl()
    }

    override fun getResourceId(): Int = R.layout.dialog_chatroom_wallpaper

    override fun getFragmentTag(): String {
        return Companion.fragmentTag
    }

    fun initDialogStyle() {
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                val display = DisplayMetrics()
                // Full width, three quarters of the screen height
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    (window.windowManager.defaultDisplay.height * 0.75f).toInt()
                )
                // Pinned to the bottom; on a display 1920 px tall the sheet is 1440 px high.
                window.setGravity(Gravity.BOTTOM)
                window.setWindowAnimations(R.style.dialogFragmentAnim)

            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        val view = findViewById(R.id.recycler) as RecyclerView
        // Three-column grid, matching the span count given to the spacing decoration below.
        view.layoutManager = GridLayoutManager(context, 3)
        view.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(12f),
                true
            )
        )
        adapter = WallpaperAdapter().apply {
            view.adapter = this
            // Tapping the already chosen item does nothing. Otherwise all flags are cleared, the
            // tapped row is marked and redrawn, and the row whose picId equals the previous
            // selectedPicId is redrawn so its border and check mark go away. Example: picId 5 is
            // chosen at position 2 and the user taps position 0 with picId 8; rows 0 and 2 redraw
            // and selectedPicId becomes 8. If no row holds the previous id, only the tapped row
            // redraws.
            setOnItemClickListener { adapter, _, position ->
                getItem(position)?.also {
                    // 置当前选中
                    if (!it.isChoice) {
                        // 重为非选中
                        data.forEach { item ->
                            item.isChoice = false
                        }
                        it.isChoice = true
                        this.notifyItemChanged(position)

                        val preId = selectedPicId
                        for (i in 0 until data.size) {
                            val nDate = getItem(i)
                            if (nDate != null && preId == nDate.picId) {
                                this.notifyItemChanged(i)
                                break
                            }
                        }
                        selectedPicId = it.picId

                        // The listener gets the room id, the picId and the large image bgBig for
                        // an immediate preview; nothing is saved until the dialog is dismissed.
                        selectionListener?.invoke(
                            ChatRoomWallpaperBean(
                                ChatRoomManager.getInstance().getRoomId(),
                                it.picId,
                                it.bgBig
                            )
                        )
                    }
                }
            }

        }
    }

    fun setOnWallpaperSelectListener(listener: (ChatRoomWallpaperBean) -> Unit) {
        selectionListener = listener
    }

    /** The picked wallpaper for a Java page; what its callback returns is not used. */
    fun interface SelectionListener {
        fun onSelected(bean: ChatRoomWallpaperBean): Any?
    }

    /**
     * Wraps the Java-facing interface in the Kotlin lambda, replacing any listener set before.
     */
    fun setSelectionListener(listener: SelectionListener) {
        selectionListener = { listener.onSelected(it) }
    }

    /**
     * A null result carries no message, so no toast is shown; a non-zero errorCode toasts its
     * errorMsg if there is one. Both result handlers do nothing once isAlived() is false.
     */
    private fun onSetWallpaperResult(result: ChatRoomHttpResult?) {
        if (!isAlived()) return
        val msg = result?.errorMsg
        if (null == result || result.errorCode != 0) {
            msg?.apply {
                ToastUtil.s(this)
            }
        }
    }

    private fun onSetWallpaperError(e: ApiException?) {
        if (!isAlived()) return
        e?.errorMsg?.apply { ToastUtil.s(this) }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter answers through showWallpapers.
        presenter.loadWallpapers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    /**
     * Runs on every dismissal, so the chosen wallpaper is sent even if the user did not change it.
     * If no item is loaded or none is chosen, nothing is sent. Any exception while issuing the
     * request is caught, so the dismissal still completes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val roomId = ChatRoomManager.getInstance().getRoomId()
        val observer = LoadingObserver(
            null,
            ::onSetWallpaperResult,
            ::onSetWallpaperError
        )
        try {
            // 保存壁纸
            adapter.data.firstOrNull { item -> item.isChoice }?.also { choice ->
                ChatRoomApi.getInstance()
                    .setWallpaper(
                        null,
                        UserSession.getUserId(),
                        roomId,
                        choice.picId,
                        observer
                    )
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Dismissing here also triggers the save in onDismiss.
     */
    override fun onRequestResult(isSuccess: Boolean) {
        if (isSuccess) {
            dismiss()
        }
    }

    /**
     * Marks only the items whose picId equals the server's current id and records that id in
     * selectedPicId before replacing the adapter data, so the first tap can find and redraw the
     * old row.
     */
    override fun showWallpapers(bean: RoomWallpaperBean) {
        selectedPicId = bean.current
        bean.pics.forEach {
            it.isChoice = it.picId == bean.current
        }
        adapter.setNewData(bean.pics)
    }

    companion object {
        private val fragmentTag = ChatRoomWallpaperDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(): ChatRoomWallpaperDialog {
            return com.evmebex.chatroom.dialog.wallpaper.ChatRoomWallpaperDialog()
        }

        /** Same as newInstance (a new dialog each time). */
        @JvmStatic
        fun getInstance(): ChatRoomWallpaperDialog = newInstance()
    }

    class WallpaperAdapter :
        BaseQuickAdapter<RoomWallpaperBean.WallpaperBean, BaseViewHolder>(R.layout.item_wallpaper_layout) {

        /**
         * Chosen rows get an accent-colored border and the others an identical transparent one.
         * The thumbnail loads from bg, not bgBig, stretched with FIT_XY and rounded corners.
         */
        override fun convert(helper: BaseViewHolder, item: RoomWallpaperBean.WallpaperBean) {
            helper.getView<ImageView>(R.id.iv_wallpaper).apply {
                if (item.isChoice) {
                    background = DrawableUtil.createBorderedDrawableWithWidth(
                        Color.TRANSPARENT,
                        ResUtil.getColor(R.color.app_accent_second),
                        DensityUtil.dip2px(1f), DensityUtil.dip2px(6f)
                    )
                } else {
                    background = DrawableUtil.createBorderedDrawableWithWidth(
                        Color.TRANSPARENT,
                        Color.TRANSPARENT,
                        DensityUtil.dip2px(1f), DensityUtil.dip2px(6f)
                    )
                }
                val builder = ImageLoader2.load(item.bg).builder()
                builder.scaleType(ImageView.ScaleType.FIT_XY)
                builder.cornerRadius(DensityUtil.dip2px(6f))
                builder.build().into(this)
            }

            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout stays the
            // same whatever the selection.
            helper.getView<ImageView>(R.id.iv_selected).visibility =
                if (item.isChoice) View.VISIBLE else View.INVISIBLE
        }
    }

}
