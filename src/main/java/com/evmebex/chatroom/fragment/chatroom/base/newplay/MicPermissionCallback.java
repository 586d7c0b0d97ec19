/*
 * Handles the microphone permission result for the chat room fragment: when access is denied it
 * turns ear monitoring off, sends onPersonMic a ChatRoomPersonMic for the current user and room
 * with microphone and mute_seat set to 2, and reports the failure through notifyPermissionResult.
 * When access is granted it retries the voice connection with the stored reconnect mode.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay;

import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;

import app.core.user.UserSession;
import app.core.permission.PermissionCallback;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * 申请麦克风权限的回调
 */
public class MicPermissionCallback implements PermissionCallback {

    private final ChatRoom4NewPlayFragment fragment;
    private final boolean smoothReconnect;

    public MicPermissionCallback(ChatRoom4NewPlayFragment fragment, boolean smoothReconnect) {
        this.fragment = fragment;
        this.smoothReconnect = smoothReconnect;
    }

    @Override
    public void onPermissionGranted(boolean row) {
        if (!row) {
            fragment.setEarMode(false);
            ChatRoomPersonMic mic = new ChatRoomPersonMic();
            mic.setRoomId(ChatRoomManager.getInstance().getRoomId());
            mic.setUserId(UserSession.getUid());
            mic.setMicrophone(2);
            mic.setMute_seat(2);
            fragment.onPersonMic(mic);
            fragment.notifyPermissionResult(false, granted -> granted);
        }else {
            fragment.refreshVoiceConnect(smoothReconnect);
        }
    }
}
