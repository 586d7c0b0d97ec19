package modules.app.bridge;

/**
 * The answer of a native service call back to the React Native side (a string: "1"/"0", a path, JSON …).
 */
public interface TrackEvent {
    void onHandleCallBack(String data);
}
