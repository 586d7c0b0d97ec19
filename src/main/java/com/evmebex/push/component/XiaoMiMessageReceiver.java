/*
 * Handles Xiaomi push receiver callbacks, mostly by logging them. A register result passes through
 * onReceiveRegisterResult to onRegisterResult. On success that reads the ID from the first command
 * argument, logs it to the IM and file logs, saves it under MiPushConfigKey.MiRegId and asks
 * HttpExecutor to bind the device with it. onCommandResult only logs a localized success or
 * failure text for register commands and the SDK reason for any other command.
 */
package com.evmebex.push.component;

import android.content.Context;

import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.util.IMConfigToolkit;
import com.evmebex.im.sdk.util.log.IMLogger;
import com.evmebex.module_push.R;
import com.evmebex.push.config.MiPushConfigKey;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaoMiMessageReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        LogUtils.e(TAG, "MiPush onReceivePassThroughMessage");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The message is turned into JSON by the project's GSON helper, and the result is logged
        // inside the callback.
        GSON.create().json(message, data -> {
            LogUtils.e(TAG, "MiPush onNotificationMessageClicked:" + data);
        });
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        GSON.create().json(message, data -> {
            LogUtils.e(TAG, "MiPush onNotificationMessageArrived:" + data);
        });
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.e(TAG, "MiPush onReceiveRegisterResult");
        if (message == null) {
            return;
        }
        String command = message.getCommand();
        // Only the "register" command is acted on; results for other commands are ignored here.
        if ("register".equals(command)) {
            onRegisterResult(context, message);
        }
    }

    /**
     * The ID is saved and bound only when the result code is 0 and the argument list has a
     * non-empty first entry. A failure code, a null or empty list, or an empty ID just logs and
     * ends with a null or empty RegId line.
     */
    private void onRegisterResult(Context context, MiPushCommandMessage message) {
        String regId = null;
        long code = message.getResultCode();
        if(code == 0L){
            List<String> args = message.getCommandArguments();
            // The ID is the first command argument; a null or empty list gives null instead of an
            // index error.
            regId = args == null || args.isEmpty() ? null : args.get(0);
            LogUtils.e(TAG, "MiPush Register success, code=" + code + ", reason=" + message.getReason());
            LogUtils.e(TAG, "MiPush Register success, regId=" + regId);
        }else {
            LogUtils.e(TAG, "MiPush Register failed, code=" + code + ", reason=" + message.getReason());
        }

        if (regId != null && !regId.isEmpty()) {
            IMLogger.i("CONNECT_INFO_PREFIX: ","=================================");
            IMLogger.i("CONNECT_INFO_PREFIX: ","MiPush  XiaoMiMessageReceiver : " + regId);
            IMLogger.i("CONNECT_INFO_PREFIX: ","=================================");
            FileLogUtils.add("IM_SERVER", "MiPush  XiaoMiMessageReceiver : " + regId);
            // The ID is saved before the bind request, so it is kept even if binding fails.
            IMConfigToolkit.putString(MiPushConfigKey.MiRegId, regId);
            //绑定小米推送token
            HttpExecutor.getInstance().thirdPushBindDevice(regId, isSuccess -> {
                if (isSuccess) {
                    LogUtils.e("MiPush  bindDevice success");
                }
            });
        }
        LogUtils.e(TAG, "MiPush RegId=" + regId);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.e(TAG, "MiPush onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> args = message.getCommandArguments();
        // At most the first argument is read, and it is not used below.
        final String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
        final String log;
        // Register commands map to a string resource chosen by result code 0; for any other
        // command the SDK's reason text is logged instead.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else {
            log = message.getReason();
        }
        LogUtils.e(TAG, "MiPush onCommandResult is called. " + log);
    }
}
