/*
 * Shows a dialog that cannot be cancelled, with an image, a description and a confirm label that
 * counts down ten seconds; it closes when tapped or when the count ends. showWithDescription
 * stores the image id and text and then shows. initWidgets applies each value only if it was set,
 * then creates and starts the timer. The timer is lateinit, so onDestroy checks it before
 * cancelling, while cancelAndDismiss expects initWidgets to have run.
 */
package com.valrodex.android.game.cat.views.cardtips

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.StringUtils
import com.valrodex.android.game.R

class CatCardNoTargetDialog : BasicDialogFragment() {

    private lateinit var mIvResource: ImageView
    private lateinit var mTvDescription: TextView
    private lateinit var mTvNearKnow: TextView

    /**
     * 0 means no image was given, so the layout's own image stays.
     */
    private var resId: Int = 0
    /**
     * Set through showWithDescription before show; a recreated dialog has none and leaves the
     * description empty.
     */
    private lateinit var mDescription: String
    /**
     * Nothing here changes it, so the countdown always starts at 10,000 ms.
     */
    private var durationMillis = (10 * 1000).toLong()
    /**
     * Assigned in initWidgets; cancelAndDismiss reads it directly and throws
     * UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var mCountDownTimer: CountDownTimer

    override fun getFragmentTag(): String {
        return CatCardNoTargetDialog::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.cat_card_no_target_layout
    }

    fun cancelAndDismiss() {
        mCountDownTimer.cancel()
        dismissAllowingStateLoss()
    }

    /**
     * The values must be stored before super.show because initWidgets reads them when the views
     * are built.
     */
    fun showWithDescription(manager: FragmentManager, resId: Int, description: String) {
        this.resId = resId
        this.mDescription = description
        super.show(manager, fragmentTag)
    }

    fun initDialogStyle() {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            window?.setLayout(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setGravity(Gravity.CENTER)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        mIvResource = findViewById(R.id.iv_resource)
        mTvDescription = findViewById(R.id.tv_description)
        mTvNearKnow = findViewById(R.id.tv_near_know)

        if (resId != 0) {
            mIvResource.setImageResource(resId)
        }
        // Reading an unset lateinit would throw, so the text is filled only after
        // showWithDescription has stored one.
        if (::mDescription.isInitialized) {
            StringUtils.fillSafeContent(mTvDescription, mDescription)
        }

        mTvNearKnow.setOnClickListener {
            cancelAndDismiss()
        }
        // Ticks once a second and truncates the seconds, so 3,700 ms left reads 3s.
        mCountDownTimer = object : CountDownTimer(durationMillis, 1000) {
            override fun onFinish() {
                mCountDownTimer.cancel()
                mTvNearKnow.text = "确定 0s"
                cancelAndDismiss()
            }

            override fun onTick(millisUntilFinished: Long) {
                val second: Int = (millisUntilFinished / 1000).toInt()
                mTvNearKnow.text = "确定 ${second}s"
            }
        }
        mCountDownTimer.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = activity?.let {
            Dialog(it, R.style.Dialog)
        }

        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each step is skipped when the dialog or window is null; back is consumed by a listener
        // that returns true only for BACK.
        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent);
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    override fun onDestroy() {
        // The dialog can be destroyed before initWidgets has created the timer, and cancelling an
        // unset lateinit would throw.
        if (::mCountDownTimer.isInitialized) {
            mCountDownTimer.cancel()
        }
        super.onDestroy()
    }
}
