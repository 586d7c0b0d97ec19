package com.evmebex.android.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmebex.android.events.EventProfileMyMsg;
import com.evmebex.android.events.tag.EventRefreshTagList;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen's receiver of app broadcasts. The main screen handles its own actions in a
 * subclass; this base handles the message-list ones: a tag update (ACTION_UPDAYA_TAG) and the end
 * of a voice call (ACTION_VOICE_CALL_END, whose call record is a new message) refresh the message
 * list and its badge.
 */
public class MainActivityBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        if (data == null || data.getAction() == null) {
            return;
        }
        switch (data.getAction()) {
            case "ACTION_UPDAYA_TAG":
            case "ACTION_VOICE_CALL_END":
                EventBus.getDefault().post(new EventRefreshTagList());
                EventBus.getDefault().post(new EventProfileMyMsg());
                break;
            default:
                break;
        }
    }
}
