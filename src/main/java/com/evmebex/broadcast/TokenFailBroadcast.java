package com.evmebex.broadcast;

import android.content.Context;
import android.content.Intent;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.TagUtils;

/**
 * Receives "ACTION_TOKEN_FAIL" (the server refused the login token): the app signs out.
 */
public class TokenFailBroadcast extends CommonBroadcast {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent != null && "ACTION_TOKEN_FAIL".equals(intent.getAction())) {
            AppMaster.getInstance().logout(TagUtils.logoutTag("token_fail"));
        }
    }
}
