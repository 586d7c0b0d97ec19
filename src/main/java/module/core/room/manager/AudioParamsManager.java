package module.core.room.manager;

import com.evmebex.android.chatroom.bean.RtcChangeBean;

import modules.base.room.manager.VoiceChangerStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The voice-changer parameters of the room voice engine, keyed by effect id, as the RTC config
 * gives them. Kept while a room screen lives, in VoiceChangerStore's map, which the seats read.
 */
public final class AudioParamsManager {
    public static final AudioParamsManager INSTANCE = new AudioParamsManager();

    private final Map<Long, RtcChangeBean> audioParams = VoiceChangerStore.Companion.getRtcChangeMap();

    private AudioParamsManager() {
    }

    public synchronized void setAudioParams(Map<Long, RtcChangeBean> params) {
        audioParams.clear();
        if (params != null) {
            audioParams.putAll(params);
        }
    }

    public synchronized Map<Long, RtcChangeBean> getAudioParams() {
        return new HashMap<>(audioParams);
    }

    /** The parameters of one effect, or null. */
    public synchronized RtcChangeBean getParams(long effectId) {
        return audioParams.get(effectId);
    }

    public synchronized boolean hasParams() {
        return !audioParams.isEmpty();
    }

    public synchronized void release() {
        audioParams.clear();
    }
}
