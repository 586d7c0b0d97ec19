// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (shrunk name u.a.a.b.b.a): gives the view
// the danmakus it starts with (e) and is released with it (f).
package u.a.a.b.b;

import u.a.a.b.a.l;

public abstract class a {
    private l parsed;

    /** parses the source into the starting danmakus */
    public abstract l e();

    /** the starting danmakus, parsed once */
    public l getDanmakus() {
        if (parsed == null) {
            parsed = e();
        }
        return parsed;
    }

    /** drops the parsed danmakus */
    public void f() {
        parsed = null;
    }
}
