// Stand-in for DanmakuFlameMaster's IDanmakuView (shrunk name u.a.a.a.f_2) and its click
// listener (a): a tap on danmakus (a), on the view where there is none (b), a long press (c).
package u.a.a.a;

import u.a.a.b.a.l;

public interface f_2 {

    interface a {
        boolean a(l danmakus);

        boolean b(f_2 view);

        boolean c(l danmakus);
    }

    void setOnDanmakuClickListener(a listener);
}
