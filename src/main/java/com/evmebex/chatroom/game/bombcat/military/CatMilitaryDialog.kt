/*
 * Shows the end-of-round result dialog for the cat game, built from a CatOver that newInstance
 * places in the fragment arguments. initWidgets reads that object, fills the RecyclerView with
 * either a per-player adapter or a grouped adapter depending on gModel, and wires two buttons.
 * What each button does depends on pushType and on the game mode reported by GameStateManager.
 * Button actions call ChatRoomApi or CatSyncManager and mostly end in dismissDialog. updateButtons
 * may start the shared countDownTimer, which dismisses the dialog when opTimeout is reached; the
 * timer is cancelled in dismissDialog and in onDestroy.
 */
package com.evmebex.chatroom.game.bombcat.military

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmebex.android.game.cat.CatBean
import com.evmebex.android.game.cat.CatOver
import com.evmebex.android.game.cat.CatPlayer
import com.evmebex.android.game.cat.CatQueuePlayer
import com.evmebex.android.game.cat.CatSyncGameData
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.retrofit.RichHttpResult
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.TimeManager
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager
import com.valrodex.android.game.R
import app.core.chatroom.api.ChatRoomApi
import core.common.game.cat.state.GameStateManager
import app.chat.room.game.state.listener.CatSyncListener
import app.common.net.rx.observer.callback.DataCallback
import app.cat.core.sync.manager.CatMessageManager
import app.cat.core.sync.manager.CatSyncManager
import app.cat.core.sync.data.callback.SyncCallback

class CatMilitaryDialog : BasicDialogFragment() {


    /**
     * Receives the CatBean from the state sync started by the next button when pushType is 1; if
     * it is null, that result is dropped, because the dialog has already been dismissed by then.
     */
    var syncListener: CatSyncListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            catOver = bundle.getParcelable(KEY_CAT_OVER);
        }
    }


    private var catOver: CatOver? = null
    /**
     * Holds a copy of the board, which is handed to the per-player adapter when gModel is 1.
     */
    private val players = ArrayList<CatPlayer>()

    lateinit var memberList: RecyclerView
    private lateinit var titleView: TextView
    /**
     * Readable from outside so callers can inspect the running countdown, but only this class
     * replaces it.
     */
    var countDownTimer: CountDownTimer? = null
        private set

    override fun initWidgets() {
        super.initWidgets()
        val bundle = arguments
        if (null != bundle) {
            // Read again here so catOver is set before the title, list and buttons below use it;
            // with no arguments it stays null, so the title, the list and the button setup are all
            // left as the layout defines them.
            catOver = bundle.getParcelable(KEY_CAT_OVER);
        }
        LogUtils.e("========initWidgets========")
        val cus = findViewById<RelativeLayout>(R.id.mi_member_bg)
        memberList = findViewById(R.id.mi_member_list)
        titleView = findViewById(R.id.mi_title)
        // Only pushType 1 and 2 change the title; any other value keeps the layout's text.
        if (catOver != null && catOver!!.pushType == 1) {
            titleView.text = "战绩结算"
        } else if (catOver != null && catOver!!.pushType == 2) {
            titleView.text = "本局结束"
        }
        val layoutManager = WrapContentLinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        memberList.layoutManager = layoutManager

        val gType = catOver?.gType
        val gModel = catOver?.gModel
        val from = catOver?.from
        // gModel 1 lists players one per row, gModel 2 lists groups of players, and any other
        // value attaches no adapter at all.
        if (gModel == 1) {
            val adapter = MilitaryPersionAdapter()
            memberList.adapter = adapter
            catOver?.board?.let { players.addAll(it) }
            adapter.setNewData(players)
        } else if (gModel == 2) {
            val adapter = MilitaryQueueAdapter()
            memberList.adapter = adapter
            catOver?.board?.let {
                val queuePlayer1 = CatQueuePlayer()
                val queuePlayer2 = CatQueuePlayer()
                val queuePlayer3 = CatQueuePlayer()

                val cpList1: MutableList<CatPlayer> = mutableListOf()
                val cpList2: MutableList<CatPlayer> = mutableListOf()
                val cpList3: MutableList<CatPlayer> = mutableListOf()

                // The first two players form the first group, the next two the second, the rest the third
                var cpPlayer: CatPlayer
                // Example: a board of five players gives groups [0,1], [2,3] and [4]; a board of
                // seven puts players 4, 5 and 6 together in the third group.
                for ((index, value) in it.withIndex()) {
                    cpPlayer = value
                    if (index < 2) {
                        cpList1.add(cpPlayer)
                        queuePlayer1.catPlayerList = cpList1
                    } else if (index < 4) {
                        cpList2.add(cpPlayer)
                        queuePlayer2.catPlayerList = cpList2
                    } else {
                        cpList3.add(cpPlayer)
                        queuePlayer3.catPlayerList = cpList3
                    }
                }
                val cqList = ArrayList<CatQueuePlayer>()

                // Empty groups are skipped, so a board of three players yields only two rows.
                if (cpList1.isNotEmpty()) {
                    cqList.add(queuePlayer1)
                }
                if (cpList2.isNotEmpty()) {
                    cqList.add(queuePlayer2)
                }
                if (cpList3.isNotEmpty()) {
                    cqList.add(queuePlayer3)
                }
                adapter.setNewData(cqList)
            }

        }

        closeGameButton = findViewById(R.id.btn_close_game)
        nextButton = findViewById(R.id.btn_next)
        closeGameButton.setOnClickListener {
            // In random mode the dialog closes only after closeGame succeeds, so a failed call
            // leaves it open; mixed mode does the same with exitGame, and every other mode closes
            // at once.
            if (GameStateManager.get().isPlayerRandomGameMode()) {
                if (catOver != null) {
                    ChatRoomApi.getInstance()
                        .closeGame(
                            this@CatMilitaryDialog,
                            catOver!!.roomId,
                            object : DataCallback<RichHttpResult>() {
                                override fun onNext(baseHttpResult: RichHttpResult) {
                                    super.onNext(baseHttpResult)
                                    dismissDialog()
                                }
                            })
                }
            } else if (GameStateManager.get().isMixedGameMode()) {
                if (catOver != null) {
                    ChatRoomApi.getInstance().exitGame(this@CatMilitaryDialog, catOver!!.roomId,
                        object : DataCallback<RichHttpResult>() {
                            override fun onNext(baseHttpResult: RichHttpResult) {
                                super.onNext(baseHttpResult)
                                dismissDialog()
                            }
                        })
                }
            } else {
                dismissDialog()
            }
        }
        nextButton.setOnClickListener {
            // For pushType 1 this sends event 102 and asks for a state sync, then dismisses right
            // away, so the sync result reaches syncListener rather than this dialog.
            if (catOver != null && catOver!!.pushType == 1) {
                CatMessageManager.getInstance().sendEvent(102)
                CatSyncManager.getInstance().syncGameState(object : SyncCallback {
                    override fun onSuccess(bean: CatBean?) {
                        syncListener?.onGameSynced(bean)
                    }

                    override fun onData(data: CatSyncGameData?) {}
                    override fun onError(code: Long, msg: String?) {}
                })
                dismissDialog()
            } else {
                if (GameStateManager.get().isPlayerRandomGameMode()) {
                    // restartGame dismisses only on success, whereas the mixed-mode prepareGame
                    // below dismisses immediately without waiting for its callback.
                    CatSyncManager.getInstance().restartGame(object : SyncCallback {
                        override fun onSuccess(bean: CatBean) {
                            GameStateManager.get().startGame(bean)
                            dismissDialog()
                        }

                        override fun onData(data: CatSyncGameData) {}
                        override fun onError(code: Long, msg: String) {}
                    })
                } else if (GameStateManager.get().isMixedGameMode()) {
                    CatSyncManager.getInstance().prepareGame(2, object : SyncCallback {
                        override fun onSuccess(bean: CatBean) {
                            GameStateManager.get().startGame(bean)
                        }

                        override fun onData(data: CatSyncGameData) {}
                        override fun onError(code: Long, msg: String) {}
                    })
                    dismissDialog()
                }
            }

        }
        // The button setup runs only when gType is 1; otherwise the buttons keep their layout
        // defaults.
        if (gType == 1) {
            updateButtons(catOver)
        }
    }

    /**
     * Requires initWidgets to have assigned both buttons first; calling it earlier throws because
     * they are lateinit.
     */
    fun updateButtons(catOver: CatOver?) {
        if (catOver != null && catOver.pushType == 1) {
            nextButton.visibility = View.VISIBLE
            nextButton.setBackgroundResource(R.drawable.military_btn_4)
            nextButton.text = "继续观战"
            closeGameButton.visibility = View.GONE
        } else {
            if (GameStateManager.get().isPlayerRandomGameMode()) {
                nextButton.visibility = View.VISIBLE
                closeGameButton.visibility = View.VISIBLE
                nextButton.text = "再来一局"
                closeGameButton.text = "关闭游戏"
                updateNextButtonStyle()
                if (catOver != null) {
                    // Each value is floored to whole seconds before subtracting; for example,
                    // opTimeout 95400 and serviceTime 80900 give 95 - 80 = 15, so the timer runs
                    // for 15000 ms and ticks every second.
                    val countDown = catOver.opTimeout / 1000 - TimeManager.getInstance().serviceTime / 1000
                    // A deadline that has already passed starts no timer, and any timer still
                    // running from earlier is stopped.
                    if (countDown <= 0) {
                        countDownTimer?.cancel()
                    } else {
                        countDownTimer = object : CountDownTimer(countDown * 1000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Integer division truncates, so a tick arriving just under 15000
                                // ms displays 14s.
                                val secondsUntilFinished = (millisUntilFinished / 1000).toInt()
                                closeGameButton.text = "关闭游戏(${secondsUntilFinished}s)"
                            }

                            override fun onFinish() {
                                countDownTimer?.cancel()
                                closeGameButton.text = "关闭游戏(0s)"
                                // The dialog closes on its own when the countdown ends, as if the
                                // player had chosen to close.
                                dismissDialog()
                            }
                        }
                        countDownTimer!!.start()
                    }
                }


            } else if (GameStateManager.get().isMixedGameMode()) {
                nextButton.visibility = View.VISIBLE
                closeGameButton.visibility = View.VISIBLE
                nextButton.text = "准备游戏"
                closeGameButton.text = "退出游戏"
                if (catOver != null) {
                    // This is the same countdown as in random mode, but the label counts down on
                    // the exit text instead.
                    val countDown = catOver.opTimeout / 1000 - TimeManager.getInstance().serviceTime / 1000
                    if (countDown <= 0) {
                        countDownTimer?.cancel()
                    } else {
                        countDownTimer = object : CountDownTimer(countDown * 1000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                val secondsUntilFinished = (millisUntilFinished / 1000).toInt()
                                closeGameButton.text = "退出游戏(${secondsUntilFinished}s)"
                            }

                            override fun onFinish() {
                                countDownTimer?.cancel()
                                closeGameButton.text = "退出游戏(0s)"
                                dismissDialog()
                            }
                        }
                        countDownTimer!!.start()
                    }
                }
            } else {
                // Outside both modes there is nothing to continue, so only a plain close button is
                // shown.
                nextButton.visibility = View.GONE
                closeGameButton.visibility = View.VISIBLE
                closeGameButton.text = "关闭"
            }
        }

    }

    /**
     * The background changes only in random mode; canPlayAgain decides whether the button looks
     * active or uses the leave style.
     */
    fun updateNextButtonStyle() {
        if (GameStateManager.get().isPlayerRandomGameMode()) {
            if (GameStateManager.get().canPlayAgain()) {
                nextButton.setBackgroundResource(R.drawable.military_btn_4)
            } else {
                nextButton.setBackgroundResource(R.drawable.btn_bg_leave)
            }
        }
    }

    fun dismissDialog() {
        // The timer is cancelled first so its onFinish cannot call dismiss again after the dialog
        // is gone.
        countDownTimer?.cancel()
        // This variant still works after onSaveInstanceState, which matters because it is called
        // from network and timer callbacks.
        dismissAllowingStateLoss()
    }

    private lateinit var closeGameButton: TextView
    private lateinit var nextButton: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the full-screen, no-title style before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the fragment is not attached to an activity, this falls back to the base dialog.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        return Dialog(activity, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window!!.let {
            // Makes the dialog an ordinary application window.
            it.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
        }
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        dialog?.apply {
            // The other keys return false from the listener below and are handled normally; only
            // the back key is swallowed.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Consume the back key so it does not close the dialog
            setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.e("========onDestroyView========")
    }

    override fun onDestroy() {
        // The timer is cancelled here as well so a countdown cannot tick against views that no
        // longer exist.
        countDownTimer?.cancel()
        super.onDestroy()

    }

    override fun onStart() {
        super.onStart()
        // The size and animation are reapplied each time the dialog starts.
        initDialogStyle()
    }

    fun initDialogStyle() {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val dm = resources.displayMetrics
                val lp = window.attributes
                lp.gravity = Gravity.CENTER
                // The width is 83% of the screen; for example, 1080 px gives 896 px after
                // truncation.
                lp.width = (dm.widthPixels * 0.830).toInt()
                window.attributes = lp
                window.setWindowAnimations(R.style.dialog_animation_style)
            }
            // onStart runs after onCreateView, so these two calls decide the dialog's final cancel
            // behaviour.
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
        }
    }

    override fun getResourceId(): Int {
        return R.layout.cat_military_layout
    }

    override fun getFragmentTag(): String {
        // The class's simple name is used as the fragment tag.
        return CatMilitaryDialog::class.java.simpleName
    }

    companion object {
        private const val KEY_CAT_OVER = "catOver"
        @JvmStatic
        fun newInstance(catOver: CatOver?): CatMilitaryDialog {
            return CatMilitaryDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_CAT_OVER,catOver)

                }
            }
        }
    }
}
