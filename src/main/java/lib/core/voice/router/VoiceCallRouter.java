package lib.core.voice.router;

import android.content.Context;
import android.content.Intent;

import com.evmebex.voice.activity.Calling4FreeActivity;
import com.evmebex.voice.activity.CallingActivity;

import common.core.voice.config.FreeCallConfig;

/** Opens the voice call screen of the current call (the free-call one for free calls). */
public final class VoiceCallRouter {
    private VoiceCallRouter() {
    }

    public static void openVoiceCall(Context context) {
        Intent intent = new Intent(context, FreeCallConfig.isFreeCall() ? Calling4FreeActivity.class : CallingActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
