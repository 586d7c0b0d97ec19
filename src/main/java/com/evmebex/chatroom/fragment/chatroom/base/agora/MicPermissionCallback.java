/*
 * Receives the result of the microphone permission request made by checkMicPermission, then either
 * reapplies the mic state or reports the microphone as off.
 */
package com.evmebex.chatroom.fragment.chatroom.base.agora;

import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;

import app.core.user.UserSession;
import app.core.permission.PermissionCallback;
import app.core.chatroom.manager.ChatRoomManager;

public class MicPermissionCallback implements PermissionCallback {

    private final ChatRoomAgoraFragment fragment;

    private final boolean enableMic;

    public MicPermissionCallback(ChatRoomAgoraFragment fragment,boolean enableMic) {
        this.fragment = fragment;
        this.enableMic = enableMic;
    }
    @Override
    public void onPermissionGranted(boolean isAllGranted) {
        // On denial it turns off in-ear monitoring, sends onPersonMic a local event for the
        // current user and room, then calls the fragment's permission hook.
        if (!isAllGranted) {
            fragment.toggleEarMonitor(false);
            ChatRoomPersonMic micBean = new ChatRoomPersonMic();
            micBean.setRoomId(ChatRoomManager.getInstance().getRoomId());
            micBean.setUserId(UserSession.getUid());
            micBean.setMicrophone(2);
            micBean.setMute_seat(2);
            fragment.onPersonMic(micBean);
            fragment.notifyMicPermission(false, value -> value);
        } else {
            fragment.refreshVoiceConnect(enableMic);
        }
    }

}
