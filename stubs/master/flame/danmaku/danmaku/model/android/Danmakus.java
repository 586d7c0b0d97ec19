// Stand-in for DanmakuFlameMaster's Danmakus: a list of danmakus.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Keeps danmakus in insertion order, unlike DanmakuFlameMaster's default Danmakus, which sorts by
 * time.
 */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> list = new ArrayList<>();

    @Override
    public void add(BaseDanmaku danmaku) {
        if (danmaku != null) {
            list.add(danmaku);
        }
    }

    @Override
    public BaseDanmaku last() {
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
    public List<BaseDanmaku> items() {
        return list;
    }
}
