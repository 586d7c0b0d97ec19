/*
 * Gives a seated game player one button to mute or unmute their mic and another to close their
 * speaking turn. Both layout-update hooks from the base view hide the buttons first. They show
 * them again only when the current user is in a seat and is a game player, and set isSpeaking and
 * the button icon from the room's current mic state. onClick then flips isSpeaking and the icon
 * and asks the game controller to toggle the mic, so isSpeaking is a local mirror of the mic
 * state.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.base.chatroom.game.manager.ChatRoomGameManager;
import app.base.chatroom.game.manager.MessageStore2;
import app.core.chatroom.manager.ChatRoomManager;

public class CRUnderCoverSpeakView extends CRUnderCoverBaseView implements View.OnClickListener {

    private ImageView speak_start;
    private ImageView speak_close;

    /**
     * True while the mic is open, as far as this view knows. It decides what each tap does and is
     * resynced from the room's mic state on every layout update.
     */
    private boolean isSpeaking = false;

    public CRUnderCoverSpeakView(Context context) {
        super(context);
        initView(context);
    }

    public CRUnderCoverSpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRUnderCoverSpeakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRUnderCoverSpeakView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void hiddenAllViews() {
        if(speak_start != null) {
            speak_start.setVisibility(GONE);
            // Reset so a hidden button is never treated as speaking. This happens only when the
            // start button exists.
            isSpeaking = false;
        }
        if(speak_close != null) {
            speak_close.setVisibility(GONE);
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.game_undercover_speak_layout,this,true);
        speak_start = view.findViewById(R.id.speak_start);
        if(speak_start != null) {speak_start.setOnClickListener(this);}
        speak_close = view.findViewById(R.id.speak_close);
        if(speak_close != null) {speak_close.setOnClickListener(this);}
    }

    @Override
    public void updateLayout(ChatRoomUnderCoverSyncBean bean) {
        super.updateLayout(bean);
        hiddenAllViews();
        if(isInSeat()) {
            if(ChatRoomGameManager.getInstance().isGamePlayer(UserSession.getUserIdStr())) {
                if(speak_start != null) {
                    speak_start.setVisibility(VISIBLE);
                    // An open mic shows the pause icon and a closed mic shows the start icon.
                    if(!ChatRoomManager.getInstance().isMicClosed(UserSession.getUserId())) {
                        isSpeaking = true;
                        speak_start.setImageResource(R.drawable.game_undercover_speak_pause);
                    }else{
                        isSpeaking = false;
                        speak_start.setImageResource(R.drawable.game_undercover_speak_start);
                    }
                }
                if(speak_close != null) {
                    speak_close.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void cmd9006UpdateLayout(ChatRoomChangeSeatBean bean) {
        super.cmd9006UpdateLayout(bean);
        hiddenAllViews();
        if(isInSeat()) {
            if(ChatRoomGameManager.getInstance().isGamePlayer(UserSession.getUserIdStr())) {
                if(speak_start != null) {
                    speak_start.setVisibility(VISIBLE);
                    if(!ChatRoomManager.getInstance().isMicClosed(UserSession.getUserId())) {
                        isSpeaking = true;
                        speak_start.setImageResource(R.drawable.game_undercover_speak_pause);
                    }else{
                        isSpeaking = false;
                        speak_start.setImageResource(R.drawable.game_undercover_speak_start);
                    }
                }
                if(speak_close != null) {
                    speak_close.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeat taps are still tracked but change nothing.
        if(DoubleClickCheck.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v.getId() == R.id.speak_start) {
            // This branch makes its own tracking call and returns, so each tap is reported only
            // once.
            if(isSpeaking) {
                isSpeaking = false;
                speak_start.setImageResource(R.drawable.game_undercover_speak_start);
                ChatRoomGameManager.getInstance().getController().toggleMic();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // From the not-speaking state, the icon and the flag switch to speaking before the mic
            // is toggled.
            speak_start.setImageResource(R.drawable.game_undercover_speak_pause);
            isSpeaking = true;
            ChatRoomGameManager.getInstance().getController().toggleMic();
        }else if(v.getId() == R.id.speak_close) {
            // The mic is toggled only when it is open, so it ends up closed whatever state it was
            // in. closeSpeak is requested after that.
            if(!ChatRoomManager.getInstance().isMicClosed(UserSession.getUserId())) {
                ChatRoomGameManager.getInstance().getController().toggleMic();
            }

            // A closeSpeak error is shown to the player so the close can be tapped again.
            MessageStore2.closeSpeak(getContext(), new MessageStore2.Callback() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onError(ApiException e) {
                    ToastUtil.showToast(e.getErrorMsg());
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
