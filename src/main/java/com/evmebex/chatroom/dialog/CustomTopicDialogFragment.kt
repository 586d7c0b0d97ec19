/*
 * A bottom sheet that shows a room's topic and the name of whoever edited it, both read from the
 * fragment arguments. Room owners and admins also see an edit button, which closes this sheet and
 * opens TopicEditDialog with the room id and topic. As an MvpView, it reports errors by toast and
 * treats loading calls as no-ops.
 */
package com.evmebex.chatroom.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.core.chatroom.manager.ChatRoomManager
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.chatroom.R
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CustomTopicDialogFragment : BasicDialogFragment(), MvpView {

    /**
     * Resolves the MvpView getContext to the fragment's own context.
     */
    override fun getContext(): android.content.Context? = super<BasicDialogFragment>.getContext()

    private var roomId: Long = 0L
    private var topic: String? = null
    private var topicEditorName: String? = null
    private lateinit var topicView: TextView
    private lateinit var topicEditNameView: TextView
    private lateinit var editButton: ImageButton

    override fun getFragmentTag(): String = BottomGameCloseDialog::class.java.simpleName

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_custom_topic
    }

    override fun isAlived(): Boolean {
        // Alive means both attached and currently showing.
        return isAdded && isShowing
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(message: String?) {
        ToastUtil.s(message)
    }

    fun initDialogStyle() {
        // Outside touches always close this sheet; this is reapplied each time it starts.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.let {
            it.setLayout(DeviceUtils.getScreenWidth(), -2)
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.dialogFragmentAnim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        isCancelable = true
    }

    override fun onStart() {
        super.onStart()
        initDialogStyle()
    }

    @SensorsDataInstrumented
    private fun onEditClick(view: View) {
        // This sheet closes first, so the new dialog is shown through the activity's fragment
        // manager rather than this fragment's.
        dismiss()
        activity?.let {
            TopicEditDialog().apply {
                val bundle = Bundle().apply {
                    // roomId is always passed (0 if none came in); topic is put only when present,
                    // so a null topic leaves the key absent.
                    putLong("roomId", this@CustomTopicDialogFragment.roomId)
                    this@CustomTopicDialogFragment.topic?.let { topicText ->
                        putString("topic", topicText)
                    }
                }
                arguments = bundle
                show(it.supportFragmentManager, getFragmentTag())
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topicView = view.findViewById(R.id.tv_tipic)
        topicEditNameView = view.findViewById(R.id.tv_tipic_edit_name)
        editButton = view.findViewById(R.id.ibtn_edit)
        editButton.setOnClickListener {
            onEditClick(it)
        }

        arguments?.apply {
            // getLong gives 0 when "roomId" is absent; the strings are null then, and their views
            // keep their layout text.
            roomId = getLong("roomId")
            topic = getString("topic")
            topicEditorName = getString("topic_editor_name")
        }

        topic?.let {
            topicView.text = it
        }

        topicEditorName?.let {
            topicEditNameView.text = it
        }

        // 房主或者管理员显示编辑按钮
        if (ChatRoomManager.getInstance().isRoomOwner() || ChatRoomManager.getInstance().isRoomAdmin()) {
            editButton.visibility = View.VISIBLE
        } else {
            editButton.visibility = View.GONE
        }
    }
}
