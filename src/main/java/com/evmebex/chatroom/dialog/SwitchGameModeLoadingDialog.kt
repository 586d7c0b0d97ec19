/*
 * Shows a centered, screen-wide loading dialog on a transparent window, displaying a game cover
 * image loaded from a URL. setUrl must be called before the view is created, since url is read
 * only once, in onViewCreated, to start the load; onStart then sizes and centers the window.
 */
package com.evmebex.chatroom.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import app.common.image.loader.ImageLoader2
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.chatroom.R

class SwitchGameModeLoadingDialog : BasicDialogFragment() {

    private var url: String = ""

    fun setUrl(url: String) {
        this.url = url
    }

    private lateinit var coverImage: ImageView


    override fun getResourceId(): Int = R.layout.dialog_switch_game_mode


    /**
     * Called from onStart: the window is screen width by full height, centered.
     */
    fun initDialogStyle() {
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                window.setLayout(DeviceUtils.getScreenWidth(), WindowManager.LayoutParams.MATCH_PARENT)
            }
            window?.setGravity(Gravity.CENTER)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)

    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onViewCreated(view, savedInstanceState)
        coverImage = view.findViewById(R.id.ivGameCover)
        // Loads the cover with the loader's default options; a later setUrl call does not reload
        // the image.
        val builder = ImageLoader2.load(url).builder()
        builder.applyDefaults()
        builder.build().into(coverImage)
    }

    override fun getFragmentTag(): String {
        return SwitchGameModeLoadingDialog()::class.java.simpleName
    }


}
