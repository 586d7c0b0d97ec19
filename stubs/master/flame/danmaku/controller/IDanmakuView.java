// Stand-in for DanmakuFlameMaster's IDanmakuView and its click listener: a tap on danmakus, on
// the view where there is none, a long press; and what a screen does with the view: prepare,
// play, pause, add danmakus, release.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);

        boolean onDanmakuLongClick(IDanmakus danmakus);
    }

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void enableDanmakuDrawingCache(boolean enable);

    boolean isPrepared();

    boolean isPaused();

    long getCurrentTime();

    void start();

    void pause();

    void resume();

    void addDanmaku(BaseDanmaku danmaku);

    void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void release();
}
