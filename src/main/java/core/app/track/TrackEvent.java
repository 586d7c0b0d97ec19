package core.app.track;

/**
 * One analytics event (name, properties, send), as app.core.track.EventTracker.
 */
public class TrackEvent extends app.core.track.EventTracker {

    /** Records a tap on the view (the analytics click of that view). */
    public static void track(android.view.View view) {
        if (view != null) {
            com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
