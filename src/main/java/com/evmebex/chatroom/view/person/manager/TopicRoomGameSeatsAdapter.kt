/*
 * Binds each Seat4NewPerson to a seat row showing an avatar or invite icon, name, host or compere
 * badge, microphone icon, game status badge and a speaking pulse. convert does a full bind.
 * convertPayloads makes partial refreshes from a Bundle of changed fields and calls the same
 * per-part methods. Partial updates still read the seat flags (isInviteType, isOnSeat) from the
 * bound item. The speaking pulse is kept in the ripple view's tag, so repeated updates do not
 * restart it while it runs.
 */
package com.evmebex.chatroom.view.person.manager

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.chatroom.R
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.PersonGameStatus
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson
import com.evmebex.widgets.avatar.IrregularImageView
import app.common.image.loader.ImageLoader2

class TopicRoomGameSeatsAdapter(layoutId: Int) : BaseQuickAdapter<Seat4NewPerson, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: Seat4NewPerson) {
        val ivAvatar = helper.getView<IrregularImageView>(R.id.iv_avatar)
        // Invite seats get a fixed invite drawable instead of a loaded avatar URL. Their basic
        // layout is made INVISIBLE, so it keeps its space.
        if (item.isInviteType) {
            ImageLoader2.loadResource(R.drawable.ic_topic_room_invite_full)
            .into(ivAvatar)
        }else{
            loadAvatar(helper, item.avatar)
        }
        setUsername(helper, item.username.orEmpty())
        val basicLayout = helper.getView<LinearLayout>(R.id.basic_layout)
        basicLayout?.visibility = if(item.isInviteType) View.INVISIBLE else View.VISIBLE
        updateHostFlag(helper, item.role)
        updateMicrophone(helper, item.isInviteType, item.microphone, item.isOnSeat)
        updateSpeaking(helper, item.speaking)
        updateGameStatus(helper, item.gameStatus, item.isOnSeat)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: Seat4NewPerson, payloads: MutableList<Any>) {
        super.convertPayloads(helper, item, payloads)
        // Only the first payload is read, and only when it is a Bundle. Any other type leaves the
        // row as the base call left it.
        val bundle = payloads[0] as? Bundle
        if (null != bundle) {
            for (key in bundle.keySet() ?: emptySet<String>()) {
                // Each key refreshes one part, and unknown keys are ignored. No key carries
                // isInviteType or isOnSeat, so a change to those flags alone needs a full bind.
                when(key) {
                    "avatar" -> loadAvatar(helper, bundle.getString(key).orEmpty())
                    "username" -> setUsername(helper, bundle.getString(key).orEmpty())
                    "role" -> updateHostFlag(helper, bundle.getInt(key))
                    "microphone" -> updateMicrophone(helper, item.isInviteType, bundle.getInt(key), item.isOnSeat)
                    "gameStatus" -> updateGameStatus(helper, bundle.getInt(key), item.isOnSeat)
                    "speaking" -> updateSpeaking(helper, bundle.getLong(key))
                }
            }
        }
    }

    fun loadAvatar(holder: BaseViewHolder, url: String) {
        val ivAvatar = holder.getView<IrregularImageView>(R.id.iv_avatar)
        ImageLoader2.loadUrl(url).into(ivAvatar)
    }

    fun updateGameStatus(holder: BaseViewHolder, status: Int, isOnSeat: Boolean) {
        val ivGameStatus = holder.getView<ImageView>(R.id.iv_game_status)
        // The modulo keeps a non-negative status inside the enum's index range. For example, with
        // three values a status of 4 becomes 1. A negative status stays negative.
        val personGameStatus = PersonGameStatus.fromValue(status % PersonGameStatus.values().size)
        // Only seated users show a badge, and only for Gaming or Prepared. Rows that are off the
        // seat also clear the drawable.
        if (isOnSeat) {
            when (personGameStatus) {
                PersonGameStatus.Gaming -> {
                    ivGameStatus.setImageResource(R.drawable.ic_person_game_status_gaming)
                    ivGameStatus.visibility = View.VISIBLE
                }

                PersonGameStatus.Prepared -> {
                    ivGameStatus.setImageResource(R.drawable.ic_person_game_status_prepared)
                    ivGameStatus.visibility = View.VISIBLE
                }

                else -> {
                    ivGameStatus.visibility = View.INVISIBLE
                }
            }
        } else {
            ivGameStatus.setImageResource(0)
            ivGameStatus.visibility = View.INVISIBLE
        }
    }

    fun updateMicrophone(holder: BaseViewHolder, isInviteType: Boolean, microphone: Int, isOnSeat: Boolean) {
        val micView: ImageView? = holder.getView<ImageView?>(R.id.iv_microphone)
        micView?.let {
            if (isInviteType){
                it.visibility = View.INVISIBLE
            }else {
                // Activated follows microphone == 1. The icon is visible only for a seated user
                // whose microphone value is not 1.
                it.isActivated = microphone == 1
                it.visibility = if (isOnSeat && microphone != 1) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    // role 2 is the host, role 3 the compere
    fun updateHostFlag(holder: BaseViewHolder, role: Int) {
        val ivHostFlag = holder.getView<ImageView>(R.id.iv_host_flag)
        // Any other role clears the badge and sets it GONE, so it takes no layout space, unlike
        // the INVISIBLE views elsewhere.
        if (role != 2 && role != 3) {
            ivHostFlag.setImageResource(0)
            ivHostFlag.visibility = View.GONE
        } else {
            val resId = if (role == 2) {
                R.drawable.ic_new_person_host
            } else {
                R.drawable.ic_new_person_compere
            }
            ivHostFlag.setImageResource(resId)
            ivHostFlag.visibility = View.VISIBLE
        }
    }

    fun setUsername(holder: BaseViewHolder, username: String) {
        val tvUsername = holder.getView<TextView>(R.id.tv_username)
        tvUsername.text = username
    }

    fun updateSpeaking(holder: BaseViewHolder, speaking: Long) {
        val view = holder.getView<ImageView>(R.id.ripple_layout)
        // A speaking value of zero or less does nothing, so it neither starts nor stops a pulse
        // that is already running.
        if (null != view && speaking > 0) {
            val animatorSet: AnimatorSet? = if (view.tag is AnimatorSet) {
                view.tag as AnimatorSet
            } else null
            // Checking the set stored in the tag keeps updates that arrive mid-pulse from starting
            // a second, overlapping animation.
            if (null == animatorSet || !animatorSet.isRunning) {
                view.visibility = View.VISIBLE
                //透明度自定义动画
                val showAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
                val stayAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f)
                val hideAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                // One pulse lasts 4400 ms: it fades out over 2000 ms, holds transparent for 400 ms
                // and fades back in over 2000 ms. The listener then hides the view.
                showAnimator.duration = 2000L
                stayAnimator.duration = 400L
                hideAnimator.duration = 2000L
                val tempAnimator = AnimatorSet()
                tempAnimator.playSequentially(showAnimator, stayAnimator, hideAnimator)
                tempAnimator.addListener(HideOnAnimationEndListener(view))
                tempAnimator.start()
                view.tag = tempAnimator
            }
        }
    }

}
