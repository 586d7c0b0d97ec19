/*
 * Builds, in code, a confirm dialog with one message line and two buttons. Callers must set
 * initSynthesis before the dialog is first shown, because the message is built in onCreate. Later
 * changes to initSynthesis do not update the text. The confirm button runs the listener before it
 * closes the dialog, and the cancel button only closes it.
 */
package app.module.gift.combine.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Asks before the guarantee bonus is added when it would pass the combine's total: the bonus then
 * only fills the total (initSynthesis). Confirm runs the listener; both buttons close the dialog.
 */
class GuaranteeConfirmDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    interface OnConfirmListener {
        fun onClick()
    }

    /**
     * The value shown in the message; it stays 0 if the setter is never called before the dialog
     * is created.
     */
    private var initSynthesis = 0
    private var listener: OnConfirmListener? = null

    fun setInitSynthesis(value: Int) {
        initSynthesis = value
    }

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        val pad = (20 * density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)
        root.setBackgroundColor(Color.parseColor("#FF1B1D2A"))
        val message = TextView(context)
        message.setTextColor(Color.WHITE)
        // The message embeds initSynthesis at the time the dialog is created.
        message.text = "强化保底将超出合成上限，只会补足至${initSynthesis}点，是否继续？"
        root.addView(message)
        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.END
        val cancel = TextView(context)
        cancel.text = "取消"
        cancel.setTextColor(Color.LTGRAY)
        cancel.setPadding(pad, pad / 2, pad, 0)
        cancel.setOnClickListener { dismiss() }
        val confirm = TextView(context)
        confirm.text = "确定"
        confirm.setTextColor(Color.parseColor("#FFFFB53F"))
        confirm.setPadding(pad, pad / 2, 0, 0)
        // A null listener means confirm simply closes the dialog.
        confirm.setOnClickListener {
            listener?.onClick()
            dismiss()
        }
        buttons.addView(cancel)
        buttons.addView(confirm)
        root.addView(buttons)
        setContentView(root)
    }
}
