/*
 * Shows a full-screen dialog with a transparent window that loads one animation image into its
 * background view and then closes itself. newInstance stores the image address in the arguments
 * under "animString". onViewCreated reads it back and dismisses at once when it is null or empty;
 * otherwise it loads the image with a loop count of one. Both the success and the failure callback
 * of that load dismiss the dialog, and onDestroy clears the view's image.
 */
package com.valrodex.android.game.hatfight

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.StringUtils
import com.valrodex.android.game.R
import app.core.image.loader.ImageLoadCallback
import app.common.image.loader.ImageLoader2

class HatFightAnimDialog : BasicDialogFragment() {
    /**
     * Read from the arguments in onViewCreated; stays null when no arguments were set.
     */
    private var animString: String? = null  //动画图片
    private var bgImage: ImageView? = null
    override fun getResourceId(): Int {
        return R.layout.hatfight_view_anim
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assumes the dialog and its window already exist at this point, because each !! throws
        // otherwise.
        dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
        return inflater.inflate(R.layout.hatfight_view_anim, container)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing resource id 0 clears the ImageView's current image.
        bgImage?.setImageResource(0)
    }
    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            val metrics = resources.displayMetrics
            val lp = window!!.attributes
            lp.gravity = Gravity.CENTER
            // Only the width is set to fill the screen; the height keeps its existing value.
            lp.width = (WindowManager.LayoutParams.MATCH_PARENT)
            window.attributes = lp
            window.setWindowAnimations(R.style.dialog_animation_style)
            // Outside touches are ignored, so the dialog closes only through the dismiss calls in
            // onViewCreated.
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (arguments != null) {
            // A missing key yields "", which the empty check below treats the same as null.
            animString = bundle!!.getString("animString", "");
        }
        bgImage = view.findViewById(R.id.hf_iv_anim_bg)
        if (StringUtils.isEmptyOrNullStr(animString)) {
            // The state-loss variant lets dismissal go ahead even after the host has saved its
            // state.
            dismissAllowingStateLoss()
            return
        }

        val builder = ImageLoader2.load(animString).newBuilder()
        builder.setLoopCount(1)
        val request = builder.build()
        request.into(bgImage!!, object : ImageLoadCallback() {
            override fun onSuccess(drawable: Drawable) {
                super.onSuccess(drawable)
                dismissAllowingStateLoss()
            }

            override fun onFailure(u: String) {
                super.onFailure(u)
                dismissAllowingStateLoss()
            }
        })
    }

    override fun getFragmentTag(): String {
        return "HatFightAnimDialog"
    }

    companion object {
        fun newInstance(hfAnim: String): HatFightAnimDialog {
            val fragment = HatFightAnimDialog()
            val args = Bundle()
            args.putString("animString", hfAnim)
            fragment.arguments = args
            return fragment
        }
    }
}
