package lib.core.call.track;

import android.content.Context;
import android.content.Intent;

import com.evmebex.voice.activity.Calling4FreeActivity;
import com.evmebex.voice.activity.CallingActivity;

import common.core.voice.config.FreeCallConfig;

/** A tap on the floating call window: back to the call screen (the free-call one for free calls). */
public final class TrackEvent {
    private TrackEvent() {
    }

    public static void onFloatWindowClicked(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, FreeCallConfig.isFreeCall() ? Calling4FreeActivity.class : CallingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
