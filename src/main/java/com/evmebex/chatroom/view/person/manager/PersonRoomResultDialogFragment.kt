/*
 * A centered dialog that summarizes a chat room result. newInstance packs a room id, a display
 * type and a parcelable ChatRoomPersonResult. onActivityCreated unpacks them, and bindResult picks
 * which sections are visible by type, builds the recommended-user list and fills the counts, time
 * and banner. Avatar taps open a user card through the chat module from AppManager. Banner taps
 * navigate to the banner's target and close the dialog. Banner auto-turning follows the lifecycle:
 * it starts on resume and when shown, and stops on pause and when hidden.
 */
package com.evmebex.chatroom.view.person.manager

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmebex.android.chatroom.newplay.ChatRoomPersonResult
import com.evmebex.android.chatroom.newplay.PersonResultBanners
import com.evmebex.android.chatroom.newplay.RecommendUserInfo
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.mvp.basemvps.MvpView
import com.evmebex.android.lib.utils.DoubleClickCheck
import com.evmebex.android.lib.utils.ResUtil
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.R
import com.evmebex.chatroom.adapter.chatroom.newperson.ChatRoomPersonResultAdapter
import com.evmebex.chatroom.widgets.PersonResultBannerHolderView
import com.evmebex.android.lib.utils.AppManager
import com.evmebex.widgets.banner.CBViewHolderCreator
import com.evmebex.widgets.banner.ConvenientBanner

class PersonRoomResultDialogFragment : BasicDialogFragment(), MvpView, View.OnClickListener {

    override fun getContext(): android.content.Context? = super<BasicDialogFragment>.getContext()

    lateinit var tvTitle: TextView
    lateinit var tvBtn: TextView
    lateinit var rvFriend: RecyclerView
    lateinit var tvRemond: TextView
    lateinit var tvPersonCount1: TextView
    lateinit var tvPersonCount: TextView
    lateinit var tvTime: TextView

    /**
     * Filled from arguments in onActivityCreated; stays null when no arguments were set.
     */
    private var result: ChatRoomPersonResult? = null
    private var type = 0
    private var adapter: ChatRoomPersonResultAdapter? = null
    /**
     * Empty starting list handed to the adapter; the real users arrive through setNewData in
     * bindResult.
     */
    private var recommendUsers = emptyList<RecommendUserInfo>()

    override fun getFragmentTag(): String {
        return PersonRoomResultDialogFragment::class.java.simpleName
    }

    override fun getResourceId(): Int {
        return R.layout.dialog_fragment_person_result
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initDialogStyle() {
        dialog?.let { dia ->
            val dialogWindow = dia.window
            dia.setCanceledOnTouchOutside(true)
            dialogWindow?.let { dialogWin ->
                dialogWin.setGravity(Gravity.CENTER)
                dialogWin.setWindowAnimations(R.style.dialogFragmentAnim)
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        tvTitle = findViewById(R.id.tv_title)
        tvBtn = findViewById(R.id.tv_btn)
        rvFriend = findViewById(R.id.rv_friend)
        tvRemond = findViewById(R.id.tv_remond)
        tvPersonCount1 = findViewById(R.id.tv_person_count1)
        tvPersonCount = findViewById(R.id.tv_person_count)
        tvTime = findViewById(R.id.tv_time)
        // banner is a nullable field declared further down, so every later use goes through safe
        // calls.
        banner = findViewById(R.id.banner)
        tvBtn.setOnClickListener(this)
    }

    override fun isAlived(): Boolean {
        return isAdded && isShowing
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = arguments
        arguments?.let { args ->
            val roomId = args.getLong("roomId")
            type = args.getInt("type")
            result = args.getParcelable<ChatRoomPersonResult>("result")
            bindResult(result)
        }
    }

    private fun bindResult(result: ChatRoomPersonResult?) {
        // type 1 shows the recommend label, the list and the banner; 2 hides the banner; 3 shows
        // only the banner; any other value hides all three. The banner visibility set here is
        // replaced below by the check on result.banners.
        when (type) {
            1 -> {
                tvRemond.visibility = View.VISIBLE
                rvFriend.visibility = View.VISIBLE
                banner?.visibility = View.VISIBLE
            }
            2 -> {
                tvRemond.visibility = View.VISIBLE
                rvFriend.visibility = View.VISIBLE
                banner?.visibility = View.GONE
            }
            3 -> {
                tvRemond.visibility = View.GONE
                rvFriend.visibility = View.GONE
                banner?.visibility = View.VISIBLE
            }
            else -> {
                tvRemond.visibility = View.GONE
                rvFriend.visibility = View.GONE
                banner?.visibility = View.GONE
            }
        }
        // Creates a fresh adapter on each call, and it must run before setNewData below, which
        // otherwise hits a null adapter.
        setupRecyclerView()

        tvTime.text = result?.start_time
        // Both labels share one format string, fed num and active_num respectively; a null result
        // passes null as the argument.
        tvPersonCount.text = ResUtil.getString(R.string.str_new_person_result_count, result?.num)
        tvPersonCount1.text = ResUtil.getString(R.string.str_new_person_result_count, result?.active_num)
        adapter?.setNewData(result?.recommend_user)
        // A non-null but empty banners list first makes the banner visible, then updateBanners
        // hides it again.
        if (null != result?.banners) {
            banner?.visibility = View.VISIBLE
            updateBanners(result?.banners)
        } else {
            banner?.visibility = View.GONE
        }

    }

    /**
     * 初始化RecyclerView
     */
    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rvFriend.layoutManager = linearLayoutManager
        adapter = ChatRoomPersonResultAdapter(R.layout.chat_room_person_result_list, recommendUsers)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (DoubleClickCheck.isFastDoubleClick()) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.iv_avatar -> {
                    // Only avatar taps are handled, and the item is cast to RecommendUserInfo.
                    showUserCard(adapter.getItem(position) as RecommendUserInfo)
                }
            }
        }
        rvFriend.adapter = adapter
    }

    /**
     * 弹窗用户卡片
     */
    private fun showUserCard(userInfo: RecommendUserInfo) {
        val userControl = AppManager.getInstance().getChatModule()!!
        userControl.showUserCard(context, ValueOf.toString(userInfo.userID), "聊天室卡片", false)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_btn) {
            dismissAllowingStateLoss()
        }
    }

    private var banner: ConvenientBanner<*>? = null

    private fun updateBanners(list: List<PersonResultBanners>?) {
        if (list != null && list.size > 0) {
            banner?.visibility = View.VISIBLE
            banner?.setPages(
                CBViewHolderCreator<PersonResultBannerHolderView> { PersonResultBannerHolderView() },
                list
            )?.setOnItemClickListener { i ->
                val url = list[i].target
                val nav = AppManager.getInstance().getNavigator()!!
                if (!nav.navigate(context, url, "", null)) {
                    nav.openUrl(url)
                }
                dismissAllowingStateLoss()
            }
            // With one page, looping, manual paging and indicators are all off; with two or more
            // they are on. For example, size 1 gives canLoop false, and size 2 gives true.
            val canLoop = list.size > 1
            banner?.setCanLoop(canLoop)
            banner?.setManualPageable(canLoop)
            banner?.setPointViewVisible(canLoop)
            // Auto-turning is started with 3000 as the interval whatever the page count.
            banner?.startTurning(3000)
            banner?.notifyDataSetChanged()
        } else {
            // A null or empty list hides the banner.
            banner?.visibility = View.GONE
            banner?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
        isCancelable = true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Stops turning while the fragment is hidden and restarts it with the same 3000 interval
        // when shown again.
        if (hidden) {
            banner?.stopTurning()
        } else {
            banner?.startTurning(3000)
        }
    }

    override fun onPause() {
        super.onPause()
        // onPause and onResume pair up so the banner only turns while the dialog is in the
        // foreground.
        banner?.stopTurning()
    }


    override fun onResume() {
        super.onResume()
        banner?.startTurning(3000)
    }

    override fun onStart() {
        super.onStart()
        // Reapplies center gravity and the window animation on each start, once the dialog window
        // exists.
        initDialogStyle()
    }


    override fun showError(msg: String?) {
        ToastUtil.s(msg)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    companion object {

        @JvmStatic
        fun newInstance(room: Long, type: Int, result: ChatRoomPersonResult): PersonRoomResultDialogFragment {
            val fragment = PersonRoomResultDialogFragment()
            val bundle = Bundle()
            bundle.putLong("roomId", room)
            bundle.putInt("type", type)
            // result is required non-null here, though it is read back as nullable in
            // onActivityCreated.
            bundle.putParcelable("result", result)
            fragment.arguments = bundle
            return fragment
        }
    }

}
