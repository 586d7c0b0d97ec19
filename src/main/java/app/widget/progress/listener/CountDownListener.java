package app.widget.progress.listener;

/**
 * What an ArcProgressView tells while it counts down; every method may be left out.
 */
public abstract class CountDownListener {

    /** the countdown starts, its arc beginning at startAngle (degrees, 0 = 3 o'clock) */
    public void onStart(float startAngle) {
    }

    /** the arc now ends at angle, at point {x, y} of the view */
    public void onProgress(float angle, float[] point) {
    }

    /** the countdown has run out (false) or was interrupted (true) */
    public void onFinished(boolean isCanceled) {
    }
}
