/*
 * Bottom-anchored dialog with shortcuts for the current chat room: administrators, blacklist,
 * announcement and lock. Each onStart styles the window and runs refreshRoomStatus. That method
 * reads the room from ChatRoomManager to fill the lock and announcement rows, and asks ChatRoomApi
 * for the manager list; a non-empty reply replaces the horizontal adapter's data. A click opens a
 * navigator route, opens the announcement editor, or reports option 2 to the OptionListener, and
 * every one of these paths dismisses this dialog.
 */
package com.evmebex.chatroom.view.person.manager

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.android.lib.utils.AppManager
import com.evmebex.android.lib.utils.DeviceUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import com.evmebex.chatroom.adapter.chatroom.newperson.ChatRoomPersonManagerAdapter
import com.evmebex.chatroom.entity.TopicManagerBean
import com.evmebex.chatroom.entity.TopicRoomManagerList
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.core.service.AppManager2
import app.core.base.net.ApiRequest
import app.core.chatroom.api.ChatRoomApi
import app.core.chatroom.manager.ChatRoomManager

class PersonManagerDialogFragment : BasicDialogFragment(), MvpView, View.OnClickListener {

    override fun getContext(): android.content.Context? = super<BasicDialogFragment>.getContext()

    companion object {
        @JvmStatic
        fun newInstance(roomId: Long, topicEditorName: String?): PersonManagerDialogFragment {
            val fragment = PersonManagerDialogFragment()
            val args = Bundle()
            args.putLong("roomId", roomId)
            args.putString("topic_editor_name", topicEditorName)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var tvTitle: TextView                     //标题
    private lateinit var llManager: LinearLayout               //管理员
    private lateinit var llBlack: LinearLayout                 //黑名单
    private lateinit var llAnn: LinearLayout                   //公告
    private lateinit var rvManager: RecyclerView               //管理员列表
    private lateinit var ivLock: ImageView
    private lateinit var tvLock: TextView                      //上锁状态
    private lateinit var tvAnn: TextView                       //公告
    /**
     * Only the initial data handed to the adapter; later manager lists go straight to the adapter
     * through setNewData and never land in this field.
     */
    private var managerList: List<TopicManagerBean> = emptyList()
    private var adapter: ChatRoomPersonManagerAdapter? = null
    //回调事件
    private var optionListener: OptionListener? = null

    /**
     * Receives option 2 when the lock icon or lock text is tapped; if no listener was set, nothing
     * is reported.
     */
    interface OptionListener {
        fun onOptionSelected(option: Int?)
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_person_manager
    }

    override fun getFragmentTag(): String {
        return PersonManagerDialogFragment::class.java.simpleName
    }

    /**
     * Called from onStart, after the dialog exists; while dialog is null the whole block is
     * skipped and no window settings are applied.
     */
    fun initDialogStyle() {
        dialog?.let {
            val window = dialog!!.window
            // 点击Dialog外部窗口消失
            dialog!!.setCanceledOnTouchOutside(true)
            if (window != null) {
                // 设置Dialog的宽,高
                window.setLayout(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                // 设置Dialog从底部弹出动画
                window.setGravity(Gravity.BOTTOM)
                // 给window设置动画
                window.setWindowAnimations(R.style.dialogFragmentAnim)
            }
        }
    }

    /**
     * Binds the lateinit views that refreshRoomStatus writes to, so this must run before onStart;
     * the lock icon and lock text share one click action.
     */
    override fun initWidgets() {
        super.initWidgets()
        tvTitle = findViewById(R.id.tv_title) as TextView
        llManager = findViewById(R.id.ll_manager) as LinearLayout
        llBlack = findViewById(R.id.ll_black) as LinearLayout
        findViewById(R.id.ll_lock) as LinearLayout
        tvLock = findViewById(R.id.tv_lock) as TextView
        ivLock = findViewById(R.id.iv_lock) as ImageView
        findViewById(R.id.ll_lock) as LinearLayout
        llAnn = findViewById(R.id.ll_ann) as LinearLayout
        rvManager = findViewById(R.id.rv_manager) as RecyclerView
        tvAnn = findViewById(R.id.tv_ann) as TextView

        llManager.setOnClickListener(this)
        llAnn.setOnClickListener(this)
        llBlack.setOnClickListener(this)
        tvLock.setOnClickListener(this)
        ivLock.setOnClickListener(this)

        // Shows manager entries in a single horizontal row; the adapter starts with the empty
        // managerList and is filled later by refreshRoomStatus.
        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        rvManager.layoutManager = llm
        adapter = ChatRoomPersonManagerAdapter(R.layout.chat_room_person_manager_list, managerList)
        rvManager.adapter = adapter
    }

    /**
     * Counts as alive only while the fragment is added and its dialog is showing.
     */
    override fun isAlived(): Boolean {
        return isAdded && isShowing
    }

    /**
     * The loading hooks are left empty; of the view callbacks, only errors reach the user, as a
     * toast.
     */
    override fun showLoading() {

    }

    override fun showError(message: String?) {
        ToastUtil.s(message)
    }

    override fun dismissLoading() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the title-less R.style.Dialog style before the dialog is built, and lets back
        // presses and outside taps cancel it.
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        isCancelable = true
    }

    /**
     * Runs on every start, so lock status, announcement and managers are read again each time the
     * dialog becomes visible.
     */
    override fun onStart() {
        super.onStart()
        initDialogStyle()
        refreshRoomStatus()
    }

    fun setOptionListener(optionListener: OptionListener?) {
        this.optionListener = optionListener
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        super.onClick(v)
        // Administrators and blacklist open a route and then dismiss; the announcement branch
        // dismisses inside openNoticeEditor; other ids do nothing here but are still tracked
        // below.
        when(v?.id) {
            R.id.ll_manager -> {
                openRnRoute(1)
                dismissAllowingStateLoss()
            }
            R.id.ll_ann -> openNoticeEditor()
            R.id.ll_black -> {
                openRnRoute(2)
                dismissAllowingStateLoss()
            }
            R.id.iv_lock,
            R.id.tv_lock -> optionListener?.onOptionSelected(2).also { dismissAllowingStateLoss() }
        }
        // Every click, matched or not, is reported to Sensors Analytics after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Shows the editor on the top activity with the room id and current notice, a null notice
     * becoming empty; this dialog is dismissed whether or not room info was found.
     */
    fun openNoticeEditor() {
        val roomDetail = ChatRoomManager.getInstance().getChatRoomInfo()
        if (roomDetail != null) {
            if (roomDetail.room != null) {
                PersonRoomEditNoticeDialogFragment.newInstance(roomDetail.room.id, roomDetail.room.notice ?: "")
                        .show(AppManager.getAppManager().topActivity(), "newInstance")
            }
        }
        dismissAllowingStateLoss()
    }

    /**
     * 处理路由跳转
     */
    fun openRnRoute(integer: Int?) {
        // Any value other than 2, null included, keeps the administrators route; only 2 switches
        // to the blacklist route.
        var route = "laoyuegou://floatRNView?result={\"routeName\":\"PR_ADMINISTRATORS\",\"json\":{}}"
        if (integer != null && integer == 2) {
            route = "laoyuegou://floatRNView?result={\"routeName\":\"PR_BLACKLIST\",\"json\":{}}"
        }
        val chatRoomNavigator = AppManager2.getInstance().getNavigator()
        // First tries tryOpen with this fragment's context and calls open(route) only when that
        // returns false; with no navigator, nothing is opened.
        if (chatRoomNavigator != null && !chatRoomNavigator.tryOpen(context, route)) {
            chatRoomNavigator.open(route)
        }
    }

    /**
     * Needs ChatRoomManager to hold room info that has a room; otherwise no view changes and no
     * request is sent.
     */
    fun refreshRoomStatus() {
        val roomDetail = ChatRoomManager.getInstance().getChatRoomInfo()
        if (roomDetail != null) {
            if (roomDetail.room != null) {
                // lockStatus 1 shows the lock icon, with the password added only when
                // canShowPassword allows it; 0 shows unlocked; any other value keeps the previous
                // icon and text.
                if (roomDetail.room.lockStatus == 1) {
                    ivLock.setImageResource(R.drawable.person_room_lock)
                    if (ChatRoomManager.getInstance().canShowPassword())
                        tvLock.text = "已上锁-密码:${roomDetail.room.pwd}"
                    else
                        tvLock.text = "已上锁"
                } else if (roomDetail.room.lockStatus == 0) {
                    ivLock.setImageResource(R.drawable.person_room_unlock)
                    tvLock.text = "未上锁"
                }
                tvAnn.text = roomDetail.room.notice ?: ""
                // On success the adapter's data is replaced only for a non-empty list, so an empty
                // reply keeps the old entries; on failure errorMsg is shown as a toast.
                val apiRequest = ApiRequest<TopicRoomManagerList>(null, {topicRoomManagerList ->
                    if (topicRoomManagerList != null && topicRoomManagerList.list.isNotEmpty() && topicRoomManagerList.list.size > 0) {
                        adapter?.setNewData(topicRoomManagerList.list)
                    }
                }, { apiException ->
                    ToastUtil.showToast(apiException.errorMsg)
                })
                // The Long room id is converted with ValueOf.toInt because the request takes an
                // Int.
                ChatRoomApi.getInstance().getRoomManagerList(null, ValueOf.toInt(roomDetail.room.id), apiRequest)
            }
        }
    }
}
