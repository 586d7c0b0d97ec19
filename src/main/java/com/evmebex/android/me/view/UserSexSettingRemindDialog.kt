/*
 * Asks the user to set their sex in a centred dialog. The IS_CANCELABLE argument picks between a
 * cancelable mode, with a close button and a softer title, and a forced mode, with a hidden close
 * button and a stricter title. Tapping the sex option opens ReProfileModifyActivity and closes the
 * dialog. Each time the view is created, a sex-remind event is reported.
 */
package com.evmebex.android.me.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmebex.android.lib.utils.DensityUtil
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.me.activity.ReProfileModifyActivity
import com.evmebex.base.net.service.ServiceHolder
import com.evmebex.dialog.ThemeDialogFragment
import com.evmebex.oss.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import core.common.app.net.service.TrackEvent

/**
 * sex setting remind dialog
 */
class UserSexSettingRemindDialog : ThemeDialogFragment() {

    override fun getResourceId(): Int {
        return R.layout.dialog_user_sex_serseting_remind
    }

    override fun getFragmentTag(): String {
        return "UserSexSettingRemindDialog"
    }

    /**
     * The window background is made transparent so the rounded white content shows. The width is
     * 84% of the screen, so 1080 px gives 907 px.
     */
    override fun applyFullWidthLayout() {
        val lp = dialog?.window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }?.attributes?.apply {
            gravity = Gravity.CENTER
            width = (DeviceUtils.getScreenWidth() * 0.84).toInt()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        dialog?.window?.attributes = lp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imgClose = findViewById<ImageView>(R.id.img_close)
        val tvTitleAccent = findViewById<TextView>(R.id.tv_title_accent)

        // With no arguments bundle this gives true. With a bundle that lacks the key, getBoolean
        // returns false.
        val isCanBeCanceled = arguments?.getBoolean(IS_CANCELABLE) ?: true

        this.isCancelable = isCanBeCanceled

        findViewById<ConstraintLayout>(R.id.cl_root_dialog_content)?.apply {
            background = GradientDrawable().apply {
                // -0x1 is 0xFFFFFFFF, opaque white, drawn behind 15 dp rounded corners.
                setColor(-0x1)
                cornerRadius = DensityUtil.dp2px(15.0f).toFloat()
            }
        }

        findViewById<TextView>(R.id.tv_selected_sex)?.apply {
            setOnClickListener {
                openProfileModify(it)
            }
        }

        // With no arguments this branch is skipped, so the forced title and hidden close button
        // appear even though the dialog was made cancelable above.
        if (arguments?.getBoolean(IS_CANCELABLE) == true) {
            imgClose.visibility = View.VISIBLE
            imgClose.setOnClickListener {
                dismissRemindDialog(it)
            }

            tvTitleAccent.text = getString(R.string.sex_setting_remind_title_accent)
        } else {
            tvTitleAccent.text = getString(R.string.sex_setting_remind_title_accent_force)
            // INVISIBLE rather than GONE keeps the close button's space, so the title layout does
            // not shift.
            imgClose.visibility = View.INVISIBLE
        }

        // Reported without waiting for a result; both success and error handlers are empty, so a
        // failed report changes nothing on screen.
        ServiceHolder.getInstance().getService(TrackEvent::class.java)
                .reportSexRemind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })

    }

    /**
     * With a null context no activity starts, but the dialog is still dismissed.
     */
    private fun openProfileModify(view: View) {
        context?.startActivity(Intent(context, ReProfileModifyActivity::class.java))
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun dismissRemindDialog(view: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    companion object {

        /**
         * Bundle key read twice in onViewCreated: once for isCancelable and once to choose the
         * close button and title.
         */
        const val IS_CANCELABLE = "is_cancelable"

    }
}
