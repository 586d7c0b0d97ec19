// Stand-in for DanmakuFlameMaster's BaseCacheStuffer (shrunk name u.a.a.b.a.r.b): measures and
// draws one danmaku into its picture; its proxy (a) is told before a danmaku is first drawn and
// when it is released.
package u.a.a.b.a.r;

import android.graphics.Canvas;
import android.text.TextPaint;

import u.a.a.b.a.d_2;
import u.a.a.b.a.r.a.a_2;

public abstract class b {

    /** told before a danmaku is first drawn (a) and when it is released (b) */
    public interface a {
        void a(d_2 danmaku, boolean fromWorkerThread);

        void b(d_2 danmaku);
    }

    protected a proxy;

    public void setProxy(a proxy) {
        this.proxy = proxy;
    }

    public a getProxy() {
        return proxy;
    }

    /** sets the danmaku's width and height */
    public abstract void measure(d_2 danmaku, TextPaint paint, a_2 config);

    /** draws the danmaku at (0, 0) of canvas */
    public abstract void drawDanmaku(d_2 danmaku, Canvas canvas, TextPaint paint, a_2 config);
}
