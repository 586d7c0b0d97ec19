/*
 * Binds seat entries in a game-room list, each showing an avatar, a host or compere flag, a
 * microphone icon, a game-status icon and a speaking ripple. An item flagged as the "more" type
 * instead shows the more text and clears or hides every other part. convertPayloads handles
 * partial updates from a Bundle, rebinding only the parts whose keys are present. The ripple's
 * AnimatorSet is kept in the ripple view's tag, so a recycled holder can detect a running
 * animation and the more branch can cancel it.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmebex.chatroom.R
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.PersonGameStatus
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson
import app.common.image.loader.ImageLoader2

class TopicRoomOnGameSeatsAdapter :
    BaseQuickAdapter<Seat4NewPerson, BaseViewHolder>(R.layout.item_topic_room_game_onseats_layout) {
    override fun convert(helper: BaseViewHolder, item: Seat4NewPerson) {
        // Role 0 hides the host flag, and passing true as the invite flag hides the microphone, so
        // the "more" cell shows nothing but its text.
        if (item.isMoreType) {
            val moreImgView = helper.getView<ImageView>(R.id.iv_avatar)
            ImageLoader2.loadResource(R.drawable.bg_transparent_rect).into(moreImgView)
            val moreTextView = helper.getView<TextView>(R.id.tv_more)
            moreTextView.visibility = View.VISIBLE
            bindHostFlag(helper, 0)
            bindMicrophone(helper, true, 0, false)
            helper.getView<ImageView>(R.id.iv_game_status).visibility = View.INVISIBLE
            // A holder recycled from a speaking seat may still be running its ripple; cancelling
            // ends it, which also runs HideViewOnAnimationEnd.
            helper.getView<ImageView>(R.id.ripple_layout)?.let {
                (it.tag as? AnimatorSet)?.cancel()
                it.visibility = View.INVISIBLE
            }
        } else {
            loadAvatar(helper, item.avatar ?: "")
            bindHostFlag(helper, item.role)
            bindMicrophone(helper, item.isInviteType, item.microphone, item.isOnSeat)
            bindSpeakingRipple(helper, item.speaking)
            bindGameStatus(helper, item.gameStatus)
            helper.getView<TextView>(R.id.tv_more).visibility = View.GONE
        }
    }

    override fun convertPayloads(
        helper: BaseViewHolder,
        item: Seat4NewPerson,
        payloads: MutableList<Any>
    ) {
        super.convertPayloads(helper, item, payloads)
        // Only the first payload is read, and anything other than a Bundle with keys is ignored.
        val bundle = payloads[0] as? Bundle
        if (bundle?.keySet() == null) {
            return
        }
        for (key in bundle.keySet()) key?.let {
            when (it) {
                "speaking" -> bindSpeakingRipple(helper, bundle.getLong(key))
                "avatar" -> loadAvatar(helper, bundle.getString(key) ?: "")
                "role" -> bindHostFlag(helper, bundle.getInt(key))
                "gameStatus" -> bindGameStatus(helper, bundle.getInt(key))
                "microphone" -> {
                    val microphone = bundle.getInt(key)
                    // The payload carries only the new microphone value, so the invite and on-seat
                    // flags come from the item itself.
                    bindMicrophone(helper, item.isInviteType, microphone, item.isOnSeat)
                }
            }
        }
    }

    private fun loadAvatar(holder: BaseViewHolder, avatar: String) {
        holder.getView<ImageView>(R.id.iv_avatar).let { ImageLoader2.loadUrl(avatar).into(it) }
    }

    private fun bindGameStatus(holder: BaseViewHolder, gameStatus: Int) {
        val imageView = holder.getView<ImageView>(R.id.iv_game_status)
        // The modulo wraps the status into the enum's index range, so with three values a status
        // of 4 maps to index 1.
        when (PersonGameStatus.fromIndex(gameStatus % PersonGameStatus.values().size)) {
            PersonGameStatus.Prepared -> {
                imageView.setImageResource(R.drawable.ic_person_game_status_prepared)
                imageView.visibility = View.VISIBLE
            }
            PersonGameStatus.Gaming -> {
                imageView.setImageResource(R.drawable.ic_person_game_status_gaming)
                imageView.visibility = View.VISIBLE
            }
            else -> {
                imageView.visibility = View.INVISIBLE
            }
        }
    }

    //麦克风状态，0开麦，1闭麦
    private fun bindMicrophone(holder: BaseViewHolder, isInviteType: Boolean, microphone: Int, isOnSeat: Boolean) {
        holder.getView<ImageView>(R.id.iv_microphone)?.let {
            if (isInviteType) {
                it.visibility = View.INVISIBLE
            } else {
                // A value of 1 sets the activated state. The icon is visible only for a seated,
                // non-invite seat whose value is not 1, so a seated 0 shows it and a 1 hides it.
                it.isActivated = microphone == 1
                val visibility = if (isOnSeat && microphone != 1) View.VISIBLE else View.INVISIBLE
                it.visibility = visibility
            }
        }
    }

    //用户角色（2=房主 3=主持人）
    private fun bindHostFlag(holder: BaseViewHolder, role: Int) {
        holder.getView<ImageView>(R.id.iv_host_flag).let {
            when(role) {
                2,3->{
                    it.setImageResource(if (role == 2) R.drawable.ic_new_person_host else R.drawable.ic_new_person_compere)
                    it.visibility = View.VISIBLE
                }
                else->{
                    // The image is cleared and the view set to GONE, so the flag leaves no space
                    // and shows no stale drawable on recycle.
                    it.setImageResource(0)
                    it.visibility = View.GONE
                }
            }
        }
    }

    //0静音，1说话
    private fun bindSpeakingRipple(holder: BaseViewHolder, speaking: Long) {
        holder.getView<ImageView>(R.id.ripple_layout)?.let {
            if(speaking > 0){
                val tag = it.tag as? AnimatorSet
                // A new cycle starts only when no set is running, so repeated speaking updates do
                // not restart the ripple, and a value of 0 or less leaves any running cycle to
                // finish.
                if (tag == null || !tag.isRunning) {
                    it.visibility = View.VISIBLE
                    val firstAnim = ObjectAnimator.ofFloat(it, "alpha", 1f, 0.0f)
                    val secondAnim = ObjectAnimator.ofFloat(it, "alpha", 0.0f, 0f)
                    val thirdAnim = ObjectAnimator.ofFloat(it, "alpha", 0.0f, 1.0f)
                    // One cycle fades out over 2000 ms, holds at zero alpha for 400 ms and fades
                    // back in over 2000 ms, 4400 ms in total, after which the listener hides the
                    // view.
                    firstAnim.duration = 2000
                    secondAnim.duration = 400
                    thirdAnim.duration = 2000
                    val animatorSet = AnimatorSet().apply {
                        playSequentially(firstAnim, secondAnim, thirdAnim)
                    }
                    animatorSet.addListener(HideViewOnAnimationEnd(it))
                    animatorSet.start()
                    it.tag = animatorSet
                }
            }
        }
    }
}
