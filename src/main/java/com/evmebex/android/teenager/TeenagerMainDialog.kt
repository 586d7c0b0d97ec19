package com.evmebex.android.teenager

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.core.user.UserSession
import app.core.user.storage.AppPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.mmkv.SPHelper
import com.evmebex.im.sdk.util.ServiceTimeManager
import com.evmebex.oss.R

class TeenagerMainDialog : BasicDialogFragment() {
    companion object {
        private val TAG: String = javaClass.simpleName
    }

    var mOnTeenagerCallback: (() -> Unit) = { }

    fun initDialogStyle() {
        dialog?.let {
            val win = it.window
            // Full width, content height, centred; this runs from onStart, after the dialog and
            // its window exist.
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            win!!.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_teenager_main, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The same key is also removed in onDismiss, so it is cleared on either path.
        SPHelper.delete("mTeenagerMainDialog")
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stored JSON maps user id to a first-run flag; when nothing is stored yet, an empty map
        // is used.
        val json = SPHelper.readString("SP_TEENAGER_MAIN_DIALOG_IS_USER_FIRST_RUN", null)
        val obj: HashMap<String, Boolean> = if (json != null) {
            Gson().fromJson<HashMap<String, Boolean>>(json, object : TypeToken<HashMap<String, Boolean>>() {}.type)
        } else {
            HashMap<String, Boolean>()
        }
        val userId = UserSession.getUserId()
        // Other users' entries are kept and only the current user's is set, e.g. {"a":true}
        // dismissed by user "b" becomes {"a":true,"b":false}.
        obj[userId] = false
        SPHelper.apply("SP_TEENAGER_MAIN_DIALOG_IS_USER_FIRST_RUN", Gson().toJson(obj))
        //刷新时间
        AppPrefs.put("TeenagerDialogShowed_EveryDay", ServiceTimeManager.getServiceTime())
        SPHelper.delete("mTeenagerMainDialog")
        super.onDismiss(dialog)
    }

    override fun getFragmentTag() = "TeenagerMainDialog"

    override fun onStart() {
        initDialogStyle()
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back and outside taps can dismiss the dialog, and those dismissals still go through
        // onDismiss.
        this.isCancelable = true

        view.findViewById<TextView>(R.id.btn_iKnow)?.setOnClickListener {
            mOnTeenagerCallback.invoke()
            // Dismissing while allowing state loss lets this still work after the host has saved
            // its state.
            dismissAllowingStateLoss()
        }

        view.findViewById<TextView>(R.id.btn_remindLater)?.setOnClickListener {
            //刷新时间
            AppPrefs.put("TeenagerDialogShowed_EveryDay", ServiceTimeManager.getServiceTime())
            // The timestamp is written again in onDismiss, so this path writes it twice.
            dismissAllowingStateLoss()
        }

        view.findViewById<AppCompatImageView>(R.id.iv_close)?.setOnClickListener {
            //刷新时间
            AppPrefs.put("TeenagerDialogShowed_EveryDay", ServiceTimeManager.getServiceTime())
            dismissAllowingStateLoss()
        }

    }

    override fun getResourceId(): Int {
        // No resource id is given here, because the layout is inflated directly in onCreateView.
        return 0
    }
}
