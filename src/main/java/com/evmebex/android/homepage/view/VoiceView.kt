/*
 * Shows a voice clip's length in seconds plus two icons that switch between a pause image and an
 * animated webp. Playback runs through the shared PendingDataManager singleton, keyed by a
 * position, so several of these views share one player. playVoice refuses during a call, stops a
 * clip playing at another position, resumes a paused clip at the same position, or starts a fresh
 * one. The adapter forwards playing-state changes to the caller's PlaybackCallback and does not
 * switch this view's icons itself.
 */
package com.evmebex.android.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evmebex.android.lib.framework.SourceWrapper
import com.evmebex.android.lib.utils.ToastUtil
import com.evmebex.play.R
import app.core.service.AppManager2
import app.common.image.loader.ImageLoader2
import app.core.user.UserSession
import app.base.voice.PendingDataManager
import common.media.audio.MediaPlayState

class VoiceView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int)
    : FrameLayout(context, attr, defStyle) {

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null) : this(context, attr, 0)

    private lateinit var tvDuration: TextView
    private lateinit var ivVoiceActiveEffectLeft: ImageView
    private lateinit var ivVoiceActiveEffectRight: ImageView
    private var mDuration = 0L

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_voice, this, true)
        tvDuration = view.findViewById(R.id.tvDuration)
        ivVoiceActiveEffectLeft = view.findViewById(R.id.ivVoiceActiveEffectLeft)
        ivVoiceActiveEffectRight = view.findViewById(R.id.ivVoiceActiveEffectRight)
        // mDuration starts at 0, so the label reads "0s" until setDuration is called.
        tvDuration.text = mDuration.toString() + "s"
    }

    fun displayPaused() {
        ivVoiceActiveEffectLeft.setImageResource(R.drawable.icon_chatroom_voice_pause)
        ivVoiceActiveEffectRight.setImageResource(R.drawable.icon_chatroom_voice_pause)
    }

    fun displayPlaying() {
        // Each icon gets its own animated request built from the same bundled asset, started
        // before it is bound to its view.
        val leftBuilder = ImageLoader2.load(SourceWrapper.assets("anim_voice_active_effect.webp")).asAnimation()
        leftBuilder.scaleType(ImageView.ScaleType.FIT_CENTER)
        val leftRequest = leftBuilder.build()
        leftRequest.playAnimation()
        leftRequest.into(ivVoiceActiveEffectLeft)
        val rightBuilder = ImageLoader2.load(SourceWrapper.assets("anim_voice_active_effect.webp")).asAnimation()
        rightBuilder.scaleType(ImageView.ScaleType.FIT_CENTER)
        val rightRequest = rightBuilder.build()
        rightRequest.playAnimation()
        rightRequest.into(ivVoiceActiveEffectRight)
    }

    fun pauseVoice() {
        // Pauses whatever the shared manager is playing, not only this view's clip.
        PendingDataManager.getInstance().pause()
    }

    /**
     * Worked example: with position 3 playing, playVoice at 5 reports onPreviousStopped(3),
     * pauses, then starts 5; at 3 while 3 is paused it resumes; at 3 while 3 is still playing it
     * starts the URL again.
     */
    fun playVoice(voiceUrl: String, position : Int = -1, callback: PlaybackCallback? = null) {
        if(null!=AppManager2.getInstance().getCallSession()){
            // The call session is fetched again after the null check, so the !! depends on it not
            // changing in between.
            val callSession = AppManager2.getInstance().getCallSession()!!
            if(callSession.isInCall()){
                ToastUtil.s(com.evmebex.play.R.string.in_voice_call)
                return
            }
        }
        if (PendingDataManager.getInstance().getPlayingPosition() != position) {
            callback?.onPreviousStopped(PendingDataManager.getInstance().getPlayingPosition())
            PendingDataManager.getInstance().pause()
        }
        if (PendingDataManager.getInstance().getPlayingPosition() == position && PendingDataManager.getInstance().isPaused()) {
            PendingDataManager.getInstance().resume()
            val trackEvent = AppManager2.getInstance().getTrackEvent()
            // On resume, the track event is set inactive only when it matches the current user.
            if (trackEvent?.matches(UserSession.getUserId()) == true) {
                trackEvent.setActive(false)
            }
            displayPlaying()
        } else {
            PendingDataManager.getInstance().setPlayingPosition(position)
            PendingDataManager.getInstance().play(context,voiceUrl,"", UserSession.getUserId())
            // Setting the callback replaces the one an earlier play installed, so only the latest
            // caller gets playback updates.
            PendingDataManager.getInstance().setCallback(PlaybackCallbackAdapter(callback))
        }
    }

    private  class PlaybackCallbackAdapter(private val callback: PlaybackCallback?):PendingDataManager.Callback{
        override fun onError(errorMsg: String) {
            ToastUtil.s(errorMsg)
        }

        /**
         * Reports state 1 when playback starts and 0 when it stops, together with the manager's
         * current playing position.
         */
        override fun onPlayingChanged(started: Boolean) {
            val trackEvent = AppManager2.getInstance().getTrackEvent()

            if (started) {
                MediaPlayState.notifyPlayStarted()
                if (trackEvent?.matches(UserSession.getUserId()) == true) {
                    trackEvent.setActive(true)
                }
                callback?.onPlaybackChanged(1,PendingDataManager.getInstance().getPlayingPosition())
            } else {
                if (trackEvent?.matches(UserSession.getUserId()) == true) {
                    trackEvent.setActive(false)
                }
                callback?.onPlaybackChanged(0,PendingDataManager.getInstance().getPlayingPosition())
            }

        }

        override fun onStatusChanged(flag: Boolean) {
        }

    }

    interface PlaybackCallback{
        fun onPlaybackChanged(state: Int, position: Int)
        fun onPreviousStopped(position: Int)
    }


    /**
     * 设置音频播放时长
     */
    fun setDuration(duration: Long) {
        // The value is printed unchanged with an "s" suffix, so 12 shows as "12s".
        this.mDuration = duration
        tvDuration.text = mDuration.toString() + "s"
    }
}
