package base.core.voice.manager;

import android.app.Activity;
import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.voice.voicecallfloatwindow.VoiceFloatingView;

/**
 * Minimizes the call screen into the floating call window: the window (with the running clock) is
 * shown over the screens that follow; a tap on it brings the call screen back. The role (1 callee,
 * 2 caller) is kept for the window.
 */
public class CallFloatHelper {
    private static int callRole;

    public static void showFloatWindow(int role) {
        callRole = role;
        Activity top = AppManager.getAppManager().currentActivity();
        Context context = top != null ? top : AppMaster.getInstance().getAppContext();
        if (context == null) return;
        FloatingView.get().showFloatview(new VoiceFloatingView(context));
    }

    public static int getCallRole() {
        return callRole;
    }
}
