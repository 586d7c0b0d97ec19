package common.core.voice.track;

import com.evmebex.greendao.model.UserInfoBean;

import app.core.track.EventTracker;

/**
 * Analytics of the end of a voice call: who called whom, the end code and how long it lasted.
 */
public class CallEndEvent {

    public static void track(UserInfoBean caller, UserInfoBean beCaller, int endCode, long durationSeconds) {
        new EventTracker("voice_call_end")
                .put("caller_id", caller == null ? "" : caller.getUserId())
                .put("becaller_id", beCaller == null ? "" : beCaller.getUserId())
                .put("end_code", endCode)
                .put("duration", durationSeconds)
                .track();
    }
}
