// Stand-in for DanmakuFlameMaster's Danmakus (shrunk name u.a.a.b.a.r.e_2): a list of danmakus.
package u.a.a.b.a.r;

import java.util.ArrayList;
import java.util.List;

import u.a.a.b.a.d_2;
import u.a.a.b.a.l;

public class e_2 implements l {
    private final List<d_2> list = new ArrayList<>();

    @Override
    public void add(d_2 danmaku) {
        if (danmaku != null) {
            list.add(danmaku);
        }
    }

    @Override
    public d_2 last() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public List<d_2> items() {
        return list;
    }
}
