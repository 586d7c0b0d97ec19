/*
 * Shows a centered, full-width dialog that offers up to four game durations and starts the game
 * for a room with the chosen one. newInstance packs the room id and config into arguments, and
 * onViewCreated reads them back. It then binds the four text views to duration slots 0 to 3 and
 * calls refreshTimeViews, which hides all four and shows only the slots the config holds, labelled
 * from it. A tap looks its slot up again through findDuration and passes that duration's value to
 * requestHatFight, which closes the dialog whether the request succeeds or fails.
 */
package com.valrodex.android.game.hatfight

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.valrodex.android.game.R
import app.core.net.observer.LoadingObserver
import app.voice.room.game.navigator.ProfileNavigator

/**
 * 选玩法时间dialog
 */
class HatFightTimeDialogFragment : BasicDialogFragment() {

    /**
     * Filled from the arguments in onViewCreated and stays 0 until then.
     */
    var roomId: Long = 0

    /**
     * Each view is tied by position to a fixed slot of confBean.duration (0, 1, 2, 3), not to the
     * number in its name; the text shown comes from that slot's label.
     */
    var tvTime10: TextView? = null
    var tvTime30: TextView? = null
    var tvTime60: TextView? = null
    var tvTime90: TextView? = null

    /**
     * Read from the arguments in onViewCreated; while it is null every time view stays hidden and
     * taps do nothing.
     */
    var confBean: HatFightConfBean? = null

    /**
     * Returns the entry at the given position, or null when the config, its list or that index is
     * missing; e.g. with three entries, index 3 yields null, so the fourth view stays hidden.
     */
    fun findDuration(index: Int):HatFightDuration? {
        confBean?.duration?.apply {
            if (!isNullOrEmpty()) {
                return getOrNull(index)
            }
        }
        return null
    }

    /**
     * Asks the server to start the game for roomId with the chosen duration value; the dialog is
     * dismissed on both outcomes, and on failure a non-empty error message is also shown as a
     * toast.
     */
    fun requestHatFight(duration: Long) {
        ProfileNavigator.instance
            .startHatFight(null, roomId, duration, LoadingObserver(null,
                onSuccess = {
                    dismissAllowingStateLoss()
                }, onError = { e->
                    dismissAllowingStateLoss()
                    if (!StringUtils.isEmptyOrNullStr(e.errorMsg)) {
                        ToastUtil.s(e.errorMsg)
                    }
                }))
    }

    override fun getResourceId(): Int {
        return R.layout.hatfight_view_pop_time
    }

    override fun getFragmentTag(): String {
        return HatFightTimeDialogFragment::class.java.simpleName
    }

    companion object Factory {

        /**
         * Arguments are the only way roomId and the config reach the fragment, so these keys must
         * match the ones read in onViewCreated.
         */
        fun newInstance(roomId: Long, bean: HatFightConfBean?)
                : HatFightTimeDialogFragment {
            val dialogFragment = HatFightTimeDialogFragment()
            val bundle = Bundle()
            bundle.putLong("roomId", roomId)
            bundle.putParcelable("hatFightConfBean", bean)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)  //使用不带Actionbar的全屏主题
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background lets the layout's own shape show; the !! calls require
        // the dialog and its window to exist when the view is created.
        dialog!!.window!!
            .setBackgroundDrawableResource(R.color.transparent)
        val view = inflater.inflate(R.layout.hatfight_view_pop_time, container)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The window attributes are set here, where the dialog's window exists, to center the dialog,
     * stretch it to full width and give it an entry animation.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window

            val metric = resources.displayMetrics
            val layoutParams = window!!.attributes
            layoutParams.gravity = Gravity.CENTER  //居中显示
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            window.attributes = layoutParams

            window.setWindowAnimations(R.style.dialog_animation_style) //设置窗口弹出动画

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments must be read before the listeners and refreshTimeViews run, because both
        // depend on confBean.
        arguments?.let {
            roomId = it.getLong("roomId")
            confBean = it.getParcelable("hatFightConfBean")
        }
        tvTime10 = view.findViewById(R.id.hf_time_10)
        tvTime10?.apply {
            setOnClickListener {
                // The duration is looked up at tap time, and a tap on a missing slot is ignored.
                findDuration(0)?.let { requestHatFight(it.value) }
            }
        }
        tvTime30 = view.findViewById(R.id.hf_time_30)
        tvTime30?.apply {
            setOnClickListener {
                findDuration(1)?.let { requestHatFight(it.value) }
            }
        }
        tvTime60 = view.findViewById(R.id.hf_time_60)
        tvTime60?.apply {
            setOnClickListener {
                findDuration(2)?.let { requestHatFight(it.value) }
            }
        }
        tvTime90 = view.findViewById(R.id.hf_time_90)
        tvTime90?.apply {
            setOnClickListener {
                findDuration(3)?.let { requestHatFight(it.value) }
            }
        }
        refreshTimeViews()
    }

    /**
     * Everything is hidden and cleared first, so no view keeps an earlier label when the config
     * now has fewer entries.
     */
    fun refreshTimeViews() {
        resetTimeViews()
        confBean?.let {
            if (!it.duration.isNullOrEmpty()) {
                findDuration(0)?.let {
                    tvTime10?.apply {
                        setVisibility(View.VISIBLE)
                        text = it.label
                    }
                }

                findDuration(1)?.let {
                    tvTime30?.apply {
                        setVisibility(View.VISIBLE)
                        text = it.label
                    }
                }
                findDuration(2)?.let {
                    tvTime60?.apply {
                        setVisibility(View.VISIBLE)
                        text = it.label
                    }
                }
                findDuration(3)?.let {
                    tvTime90?.apply {
                        setVisibility(View.VISIBLE)
                        text = it.label
                    }
                }
            }
        }
    }
    fun resetTimeViews() {
        tvTime10?.apply {
            setVisibility(View.GONE)
            text = ""
        }
        tvTime30?.apply {
            setVisibility(View.GONE)
            text = ""
        }
        tvTime60?.apply {
            setVisibility(View.GONE)
            text = ""
        }
        tvTime90?.apply {
            setVisibility(View.GONE)
            text = ""
        }
    }
}
