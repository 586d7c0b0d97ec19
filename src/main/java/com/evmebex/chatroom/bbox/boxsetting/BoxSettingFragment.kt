/*
 * A dialog with a close button and a sound toggle driven by a presenter. onStart styles the window
 * and asks the presenter for the config. The toggle stays disabled until onConfigLoaded stores the
 * current GoValve value in the switch's tag. Tapping the toggle requests the opposite value and
 * disables it again. onSoundSwitched flips the tag and icons and calls the dismiss listener, while
 * onSoundSwitchFailed only re-enables the toggle.
 */
package com.evmebex.chatroom.bbox.boxsetting

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.common.chatroom.box.setting.BoxSettingPresenter
import app.common.chatroom.box.setting.BoxSettingPresenterImpl
import app.common.chatroom.box.setting.BoxSettingView
import app.core.track.EventTracker
import com.evmebex.android.lib.factory.GoValve
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.base.fragment.BaseMvpDialogFragment
import com.evmebex.chatroom.R
import com.evmebex.chatroom.bbox.entity.BoxConfigBean

class BoxSettingFragment : BaseMvpDialogFragment<BoxSettingView, BoxSettingPresenter>(), BoxSettingView {
    private lateinit var audioSwitch: FrameLayout
    private lateinit var audioBackground: View
    private lateinit var audioCloseIcon: ImageView
    private lateinit var audioOpenIcon: ImageView
    /**
     * Called only from onSoundSwitched, after each successful switch, and not when the dialog
     * closes.
     */
    private var dismissListener: (() -> Unit)? = null

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun getFragmentTag(): String = BoxSettingFragment::class.java.simpleName

    override fun getResourceId(): Int {
        return R.layout.fragment_box_setting
    }

    override fun createPresenter(): BoxSettingPresenter = BoxSettingPresenterImpl()
    /**
     * Needs an existing dialog, which is why it runs from onStart; a dim of 0 leaves the screen
     * behind undarkened, and a touch outside cancels.
     */
    private fun initDialogStyle() {
        val dialog = dialog!!
        dialog.setCanceledOnTouchOutside(true)

        val width: Int = DeviceUtils.getScreenWidth()
        val dialogHeight: Int = DensityUtil.dip2px(62f)
        val window = dialog.window
        if (null != window) {
            window.attributes.dimAmount = 0.0f
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        //关闭按钮
        val closeButton: ImageView = findViewById(R.id.iv_dialog_close)
        closeButton.setOnClickListener(this)
        //背景音
        audioSwitch = findViewById(R.id.audio_layout)
        // Disabled until the config arrives, so no tap can be sent while the tag is still null.
        audioSwitch.isEnabled = false
        audioSwitch.setOnClickListener(this)
        audioBackground = findViewById(R.id.audio_background)
        //背景音开关icons
        audioCloseIcon = findViewById(R.id.iv_audio_close)
        audioOpenIcon = findViewById(R.id.iv_audio_open)
        updateAudioIcons(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets a transparent window background before the base class handles the view.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
        presenter.loadConfig()
    }

    public override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.audio_layout -> {
                // PLUS requests MINUS; any other value, including null, requests PLUS.
                val tag = audioSwitch.tag as GoValve?
                if (tag == GoValve.PLUS) {
                    presenter.switchSound(GoValve.MINUS)
                } else {
                    presenter.switchSound(GoValve.PLUS)
                }
                // Stays disabled until the presenter replies, so switch requests cannot overlap.
                audioSwitch.isEnabled = false

                EventTracker().also {
                    it.setEvent("ChestButton")
                    it.putProperty("ButtonName1", "设置（音效）")
                }.track()
            }
            R.id.iv_dialog_close -> {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The background stays visible in both states; only its activated flag and which icon shows
     * change, and INVISIBLE keeps each icon's space in the layout.
     */
    private fun updateAudioIcons(isOpened: Boolean) {
        val background = audioBackground
        val closeIcon = audioCloseIcon
        val openIcon = audioOpenIcon
        if (isOpened) {
            background.visibility = View.VISIBLE
            background.isActivated = true
            closeIcon.visibility = View.INVISIBLE
            openIcon.visibility = View.VISIBLE
        } else {
            background.visibility = View.VISIBLE
            background.isActivated = false
            closeIcon.visibility = View.VISIBLE
            openIcon.visibility = View.INVISIBLE
        }
    }

    override fun onConfigLoaded(config: BoxConfigBean) {
        // Only PLUS is shown as opened; any other converted value shows the closed icon.
        val opened = GoValve.ZERO.fromValue(config.isOpenSound)
        audioSwitch.isEnabled = true
        audioSwitch.tag = opened
        updateAudioIcons(opened == GoValve.PLUS)
    }

    override fun onSoundSwitched() {
        audioSwitch.isEnabled = true
        // The cast relies on the tag that onConfigLoaded set. The state is flipped locally rather
        // than reloaded from the config.
        if (audioSwitch.tag as GoValve == GoValve.PLUS) {
            audioSwitch.tag = GoValve.MINUS
            updateAudioIcons(false)
        } else {
            audioSwitch.tag = GoValve.PLUS
            updateAudioIcons(true)
        }

        this.dismissListener?.invoke()
    }

    override fun onSoundSwitchFailed() {
        // Leaves the tag and icons unchanged, so the toggle can simply be tapped again.
        audioSwitch.isEnabled = true
    }
}
