// Stand-in for DanmakuFlameMaster's DanmakuContext (its shrunk member names: a create, s frame
// rate, n style, q merging, v speed, u text scale, t max lines, i overlapping, m margin, l cache stuffer, k
// release, o the factory): the settings a DanmakuView plays with.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import u.a.a.b.a.r.b;

public class DanmakuContext {
    public final DanmakuFactory o = new DanmakuFactory();

    public int frameIntervalMs = 16;
    public int style;
    public float styleValue;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public float textScale = 1f;
    public final Map<Integer, Integer> maxLines = new HashMap<>();
    public final Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    public int margin;
    public b stuffer;

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    /** ms between frames */
    public DanmakuContext s(int frameIntervalMs) {
        this.frameIntervalMs = Math.max(1, frameIntervalMs);
        return this;
    }

    public DanmakuContext n(int style, float value) {
        this.style = style;
        this.styleValue = value;
        return this;
    }

    public DanmakuContext q(boolean duplicateMerging) {
        this.duplicateMerging = duplicateMerging;
        return this;
    }

    /** 1 is the normal speed, 1.5 makes danmakus stay 1.5 times as long */
    public DanmakuContext v(float scrollSpeedFactor) {
        this.scrollSpeedFactor = scrollSpeedFactor <= 0 ? 1f : scrollSpeedFactor;
        return this;
    }

    /** scales the danmakus' text size (1 as given) */
    public DanmakuContext u(float textScale) {
        this.textScale = textScale <= 0 ? 1f : textScale;
        return this;
    }

    /** the most lines per danmaku type */
    public DanmakuContext t(Map<Integer, Integer> maxLines) {
        this.maxLines.clear();
        if (maxLines != null) {
            this.maxLines.putAll(maxLines);
        }
        return this;
    }

    /** per danmaku type: danmakus of one line never overlap */
    public DanmakuContext i(Map<Integer, Boolean> preventOverlapping) {
        this.preventOverlapping.clear();
        if (preventOverlapping != null) {
            this.preventOverlapping.putAll(preventOverlapping);
        }
        return this;
    }

    /** px between lines */
    public DanmakuContext m(int margin) {
        this.margin = margin;
        return this;
    }

    public DanmakuContext l(b stuffer, b.a proxy) {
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
