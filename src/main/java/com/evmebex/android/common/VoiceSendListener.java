/*
 * Listens to a voice send started by SendVoiceTask. A successful send shows the task's toastText.
 * The saved, exception and failure callbacks are empty, so a failed voice send shows nothing to
 * the user.
 */
package com.evmebex.android.common;

import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.im.sdk.bean.ChatContentMessage;

public class VoiceSendListener implements MessageSender.MessageSenderListener {

    public final SendVoiceTask task;

    public VoiceSendListener(SendVoiceTask task) {
        this.task = task;
    }

    @Override
    public void onSendSuccess(ChatContentMessage chatContentMessage, boolean b) {
        ToastUtil.s(task.toastText);
    }

    @Override
    public void onMessageSaved(ChatContentMessage chatContentMessage, boolean b) {

    }

    @Override
    public void onMessageException() {

    }

    @Override
    public void onSendFailure(String s, boolean b, int i, String s1) {

    }
}
