package app.core.voice.ui;

import android.app.Activity;
import android.content.Intent;

import com.evmebex.voice.activity.CallingActivity;

/**
 * Brings the voice call screen of the call in progress to the front.
 */
public final class VoiceCallLauncher {

    private VoiceCallLauncher() {
    }

    public static void openCallPage(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, CallingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
