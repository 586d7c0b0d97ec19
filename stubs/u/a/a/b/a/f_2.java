// Stand-in for DanmakuFlameMaster's DanmakuTimer (shrunk name u.a.a.b.a.f_2): the danmaku clock.
package u.a.a.b.a;

/** The danmaku clock: a is the current time in ms since the view started playing. */
public class f_2 {
    public long a;

    public f_2(long now) {
        a = now;
    }
}
