// Stand-in for DanmakuFlameMaster's IDanmakus: a set of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    void add(BaseDanmaku danmaku);

    /** the last danmaku of the set, or null */
    BaseDanmaku last();

    int size();

    boolean isEmpty();

    List<BaseDanmaku> items();
}
