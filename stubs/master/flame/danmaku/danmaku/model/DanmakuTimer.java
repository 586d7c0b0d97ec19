// Stand-in for DanmakuFlameMaster's DanmakuTimer: the danmaku clock.
package master.flame.danmaku.danmaku.model;

/** The danmaku clock: currMillisecond is the current time in ms since the view started playing. */
public class DanmakuTimer {
    public long currMillisecond;

    public DanmakuTimer(long now) {
        currMillisecond = now;
    }
}
