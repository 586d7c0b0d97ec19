/*
 * A panel for a running game. initData uses the game state to decide whether to show the panel and
 * start a countdown to the game's end. updateOperateView shows the stop button only when the
 * caller marks the user as self. The countdown is a GameCountDownTimer that writes into
 * hfTvDowntime and cancels gameTimer through this view, so it shares those two fields. The stop
 * button opens a confirmation dialog; confirming asks the server to stop the game for roomId and
 * clears the room on success.
 */
package com.valrodex.android.game.hatfight

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evmebex.android.lib.utils.AppManager
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.dialog.CommonDialog
import com.evmebex.im.sdk.util.ServiceTimeManager
import com.valrodex.android.game.R
import app.core.net.observer.LoadingObserver
import app.voice.room.game.navigator.GameNavigator
import app.voice.room.game.navigator.ProfileNavigator

class HatFightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var hfIvStop: ImageView? = null
    internal var hfTvDowntime: TextView? = null
    private var roomId: Long = 0

    /**
     * At most one countdown runs, because startOverTTimer and destroyView cancel the current one
     * before replacing it or hiding the panel.
     */
    internal var gameTimer: CountDownTimer? = null

    init {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = LayoutInflater.from(context)
        inflater?.inflate(R.layout.hatfight_view_layout, this)
        hfIvStop = findViewById(R.id.hf_iv_stop)
        hfIvStop?.setOnClickListener {
            closeHatFight()
        }
        hfTvDowntime = findViewById(R.id.hf_tv_downtime)
    }

    var alertDialog: CommonDialog? = null

    /**
     * A dialog that is still showing is dismissed first, so only one confirmation is open at a
     * time. The negative button holds the confirm label and sends the stop request, while the
     * positive button only closes the dialog.
     */
    fun closeHatFight() {
        if (null != alertDialog && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
            alertDialog = null
        }
        val builder = CommonDialog.Builder(AppManager.getAppManager().topActivity())
        builder.setDarkTheme(true)
        builder.setTitle("")
        builder.setContent("主动结束游戏无法获取奖励，是否确认结束游戏")
        builder.setNegativeButton("确定") {
            //主动结束游戏
            ProfileNavigator.instance.stopHatFight(null, roomId,
                LoadingObserver(null, onSuccess = {
                    GameNavigator.instance.clearRoom()
                }, onError = { e ->
                    if (!StringUtils.isEmptyOrNullStr(e.errorMsg)) {
                        ToastUtil.s(e.errorMsg)
                    }
                }))
            alertDialog?.dismiss()
        }
        builder.setPositiveButton("取消") {
            alertDialog?.dismiss()
        }
        alertDialog = builder.show()

    }

    fun destroyView() {
        gameTimer?.cancel()
        visibility = View.GONE
    }

    /**
     * A status above 0 means the game is running, and the end time is startTime plus duration;
     * bean, status, startTime and duration must all be non-null, or the !! calls throw.
     */
    fun initData(roomId: Long, bean: HatFightBean?) {
        this.roomId = roomId
        if (bean?.status!! > 0) {
            startOverTTimer(bean?.startTime!! + (bean?.duration!!))
            visibility = View.VISIBLE
        } else {
            destroyView()
        }
    }

    /**
     * 开启结束倒计时
     * @param endTime
     */
    fun startOverTTimer(endTime: Long) {
        gameTimer?.cancel()
        var times: Long = endTime
        // endTime is multiplied by 1000 before the server time is subtracted, so it is treated as
        // seconds and the server time as milliseconds; e.g. endTime 1,000 with a server time of
        // 940,000 leaves 60,000 ms. An end time already passed starts no timer and leaves the text
        // unchanged.
        times = endTime * 1000 - ServiceTimeManager.getServiceTime()
        LogUtils.e("startOverTTimer===================> " + times)
        if (times <= 0) {
            return
        }
        gameTimer = GameCountDownTimer(times,this)
        gameTimer?.start()
    }

    /**
     * This also updates roomId, so a later stop request targets the current room.
     */
    fun updateOperateView(roomId: Long, isSelf: Boolean) {
        this.roomId = roomId
        if (isSelf) {
            hfIvStop?.visibility = View.VISIBLE
        } else {
            hfIvStop?.visibility = View.GONE
        }
    }

}
