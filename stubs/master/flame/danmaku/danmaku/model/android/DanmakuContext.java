// Stand-in for DanmakuFlameMaster's DanmakuContext (two members under their shrunk names: s the
// frame interval, k release): the settings a DanmakuView plays with.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;


public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public int frameIntervalMs = 16;
    public int style;
    public float styleValue;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public float textScale = 1f;
    public final Map<Integer, Integer> maxLines = new HashMap<>();
    public final Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    public int margin;
    public BaseCacheStuffer stuffer;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** ms between frames */
    public DanmakuContext s(int frameIntervalMs) {
        this.frameIntervalMs = Math.max(1, frameIntervalMs);
        return this;
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        this.style = style;
        this.styleValue = value;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean duplicateMerging) {
        this.duplicateMerging = duplicateMerging;
        return this;
    }

    /** 1 is the normal speed, 1.5 makes danmakus stay 1.5 times as long */
    public DanmakuContext setScrollSpeedFactor(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor <= 0 ? 1f : scrollSpeedFactor;
        return this;
    }

    /** scales the danmakus' text size (1 as given) */
    public DanmakuContext setScaleTextSize(float textScale) {
        this.textScale = textScale <= 0 ? 1f : textScale;
        return this;
    }

    /** the most lines per danmaku type */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        this.maxLines.clear();
        if (maxLines != null) {
            this.maxLines.putAll(maxLines);
        }
        return this;
    }

    /** per danmaku type: danmakus of one line never overlap */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventOverlapping) {
        this.preventOverlapping.clear();
        if (preventOverlapping != null) {
            this.preventOverlapping.putAll(preventOverlapping);
        }
        return this;
    }

    /** px between lines */
    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        this.stuffer = stuffer;
        if (stuffer != null) {
            stuffer.setProxy(proxy);
        }
        return this;
    }

    /** forgets the stuffer and its proxy */
    public void k() {
        if (stuffer != null) {
            stuffer.setProxy(null);
        }
        stuffer = null;
    }
}
