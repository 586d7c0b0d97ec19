// Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment that scrolls over the danmaku view.
// The app sets its payload (tag), priority, whether it is live and its start time; the view keeps
// where it is drawn and its rendered picture.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

public class BaseDanmaku {
    /** the app's payload */
    public Object tag;
    /** 0 normal, 1 always shown */
    public byte priority;
    /** shown even when its time is already past */
    public boolean isLive;
    /** the app's own stuffer may draw the payload instead */
    public CharSequence text;
    /** around the content, px */
    public int padding;
    /** -1 white */
    public int textColor = -1;
    /** 0 none */
    public int textShadowColor;
    /** the danmaku type (1 scrolls right to left) */
    public final int type;

    private long time;

    // drawing state kept by the view
    public float left;
    public float top;
    public int width;
    public int height;
    public int line = -1;
    public Bitmap cache;
    public boolean prepared;
    public boolean shown;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** sets the time (ms on the view's clock) the danmaku enters the screen */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
