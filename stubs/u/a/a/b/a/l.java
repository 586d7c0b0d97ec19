// Stand-in for DanmakuFlameMaster's IDanmakus (shrunk name u.a.a.b.a.l): a set of danmakus.
package u.a.a.b.a;

import java.util.List;

public interface l {
    void add(d_2 danmaku);

    /** the last danmaku of the set, or null */
    d_2 last();

    int size();

    boolean isEmpty();

    List<d_2> items();
}
