// Stand-in for DanmakuFlameMaster's BaseCacheStuffer: measures and draws one danmaku into its
// picture; its proxy is told before a danmaku is first drawn and when it is released.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /** told before a danmaku is first drawn and when it is released */
    public interface Proxy {
        void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy proxy;

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public Proxy getProxy() {
        return proxy;
    }

    /** sets the danmaku's width and height */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, AndroidDisplayer.DisplayerConfig config);

    /** draws the danmaku at (0, 0) of canvas */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, TextPaint paint, AndroidDisplayer.DisplayerConfig config);
}
