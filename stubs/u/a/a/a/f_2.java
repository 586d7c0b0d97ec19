// Stand-in for DanmakuFlameMaster's IDanmakuView (shrunk name u.a.a.a.f_2) and its click
// listener (a): a tap on danmakus (a), on the view where there is none (b), a long press (c);
// and what a screen does with the view: prepare, play, pause, add danmakus, release.
package u.a.a.a;

import u.a.a.b.a.l;

public interface f_2 {

    interface a {
        boolean a(l danmakus);

        boolean b(f_2 view);

        boolean c(l danmakus);
    }

    void setOnDanmakuClickListener(a listener);

    void setCallback(c.d_2 callback);

    void prepare(u.a.a.b.b.a parser, master.flame.danmaku.danmaku.model.android.DanmakuContext context);

    void enableDanmakuDrawingCache(boolean enable);

    boolean isPrepared();

    boolean isPaused();

    long getCurrentTime();

    void start();

    void pause();

    void resume();

    void addDanmaku(u.a.a.b.a.d_2 danmaku);

    void invalidateDanmaku(u.a.a.b.a.d_2 danmaku, boolean remeasure);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void release();
}
