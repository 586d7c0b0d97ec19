// Stand-in for DanmakuFlameMaster's DrawHandler (shrunk name u.a.a.a.c): only its Callback (d_2),
// told when the view is prepared, at each clock update, when a danmaku is first shown, and when
// nothing is left to draw.
package u.a.a.a;

import u.a.a.b.a.f_2;

public final class c {

    private c() {
    }

    public interface d_2 {
        void prepared();

        void updateTimer(f_2 timer);

        void danmakuShown(u.a.a.b.a.d_2 danmaku);

        void drawingFinished();
    }
}
