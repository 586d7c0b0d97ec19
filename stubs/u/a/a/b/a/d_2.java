// Stand-in for DanmakuFlameMaster's BaseDanmaku (shrunk name u.a.a.b.a.d_2): one comment that
// scrolls over the danmaku view. The app sets its payload (f), priority (o), whether it is live
// (z) and its start time (B); the view keeps where it is drawn and its rendered picture.
package u.a.a.b.a;

import android.graphics.Bitmap;

public class d_2 {
    /** the app's payload (tag) */
    public Object f;
    /** priority: 0 normal, 1 always shown */
    public byte o;
    /** live: shown even when its time is already past */
    public boolean z;
    /** text (the app's own stuffer may draw the payload instead) */
    public CharSequence c_3;
    /** padding around the content, px */
    public int l;
    /** text color (-1 white) */
    public int g = -1;
    /** text shadow color (0 none) */
    public int j;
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

    public d_2(int type) {
        this.type = type;
    }

    /** sets the time (ms on the view's clock) the danmaku enters the screen */
    public void B(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
