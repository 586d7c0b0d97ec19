/*
 * Records one "voice_call_start" event per call; the two overloads with a type add it as
 * "callType", as an int or a string, and the context argument is not read.
 */
package common.core.voice.track;

import android.content.Context;

import app.core.track.EventTracker;

/**
 * Analytics of voice calls.
 */
public class TrackEvent {

    public static void callStart(Context context) {
        new EventTracker("voice_call_start").track();
    }

    public static void callStartWithType(Context context, int type) {
        new EventTracker("voice_call_start").put("callType", type).track();
    }

    public static void callStartWithType(Context context, String type) {
        new EventTracker("voice_call_start").put("callType", type).track();
    }
}
