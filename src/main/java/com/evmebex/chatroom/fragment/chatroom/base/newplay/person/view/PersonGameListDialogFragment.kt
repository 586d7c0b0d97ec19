/*
 * Shows a bottom sheet with a four-column grid of games taken from a GameListEntity passed in the
 * fragment arguments, and reports the tapped game to an OnGameSelectListener. newInstance packs
 * the entity, onViewCreated unpacks it and fills the adapter, and the item click handler checks
 * whether the pick is allowed before notifying the listener. The listener must be set with
 * setListener before a tap, or the pick is dropped while the dialog still closes.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmebex.android.lib.base.BasicDialogFragment
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.android.lib.utils.ValueOf
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.GameListEntity
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.adapter.GameListAdapter
import com.valrodex.android.game.R

class PersonGameListDialogFragment : BasicDialogFragment() {
    private var listener: OnGameSelectListener? = null
    /**
     * Read back from the arguments in onViewCreated; its gamingId decides which taps the click
     * handler accepts.
     */
    private var gameListEntity: GameListEntity? = null
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each onViewCreated, so a
     * recreated view does not duplicate entries.
     */
    private val gameList = ArrayList<GameListEntity.GameListDTO?>()
    val gameListAdapter by lazy { GameListAdapter() }

    companion object {
        @JvmStatic
        fun newInstance(entity: GameListEntity?): PersonGameListDialogFragment {
            val fragment = PersonGameListDialogFragment()
            val args = Bundle()
            // This key must match the one read in onViewCreated.
            args.putParcelable("gameListEntity", entity)
            fragment.arguments = args
            return fragment
        }
    }

    fun setListener(listener: OnGameSelectListener) {
        this.listener = listener
    }

    private lateinit var recyclerView: RecyclerView

    override fun getFragmentTag(): String = PersonGameListDialogFragment::class.java.simpleName

    override fun getResourceId(): Int = R.layout.dialog_fragment_person_game_list

    /**
     * Called from onActivityCreated, once the dialog and its window exist; pins the sheet to the
     * bottom at full width and content height, and lets a tap outside close it.
     */
    fun initDialogStyle() {
        val dialog = dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            dialog.setCanceledOnTouchOutside(true)

            window?.let {
                it.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                it.setGravity(Gravity.BOTTOM)
                it.setWindowAnimations(R.style.dialogFragmentAnim)
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = gameListAdapter

        gameListAdapter.setOnItemClickListener { adapter, view, position ->
            val data = gameListAdapter.getItem(position)
            if (data != null) {
                // Example: with gamingId "12", tapping the game whose gameID is 7 shows
                // playStatusErrMsg and closes without calling the listener, while tapping gameID
                // 12 passes (12, "12") on. A null, empty or "0" gamingId allows any game.
                val gamingId = gameListEntity?.gamingId
                // A game is already being played: only that game may be picked
                if (!StringUtils.isEmptyOrNullStr(gamingId) && !gamingId.equals("0")) {
                    if (!gameListEntity?.gamingId.equals(ValueOf.toString(data.gameID))) {
                        ToastUtil.s(gameListEntity?.playStatusErrMsg)
                        dismissAllowingStateLoss()
                        return@setOnItemClickListener
                    }
                }

                listener?.onGameSelected(data.gameID,gameListEntity?.gamingId)
            }
            // Reached for a null item and after a notified pick, so every tap closes the dialog.
            dismissAllowingStateLoss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDialogStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.evmebex.chatroom.R.style.Dialog_FullScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            gameListEntity = it.getParcelable("gameListEntity")
        }

        gameList.clear()
        gameListEntity?.let {
            gameList.addAll(it.gameList)
        }

        // A missing entity or gamingId reaches the adapter as an empty string rather than null.
        gameListAdapter.setGameFilter(gameListEntity?.gamingId ?: "")
        gameListAdapter.setNewData(gameList)

    }


    interface OnGameSelectListener {
        fun onGameSelected(gameId: Int,gamingId: String?)
    }
}
