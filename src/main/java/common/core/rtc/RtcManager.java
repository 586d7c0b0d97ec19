package common.core.rtc;

import android.content.Context;
import android.media.AudioManager;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The RTC engine's settings and audio device for voice calls: the app id (from the server
 * configuration, kept under "rtc_app_id"; the setting app.rtc.appid stands in on this machine) and
 * the release of the audio device (focus and communication mode) the engine held once a call is over.
 */
public class RtcManager {
    public static final String KEY_APP_ID = "rtc_app_id";
    public static final String DEFAULT_APP_ID = "beldazo-voice";

    public static String getAppId() {
        String id = SPHelper.readString(KEY_APP_ID, "");
        if (id == null || id.isEmpty()) id = System.getProperty("app.rtc.appid", DEFAULT_APP_ID);
        return id;
    }

    public static void setAppId(String appId) {
        SPHelper.write(KEY_APP_ID, appId);
    }

    /** Gives the audio focus back and leaves communication mode. */
    public static void release() {
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null) return;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return;
        am.abandonAudioFocus(null);
        if (am.getMode() == AudioManager.MODE_IN_COMMUNICATION) am.setMode(AudioManager.MODE_NORMAL);
    }
}
