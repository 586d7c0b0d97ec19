// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes danmakus of a type (1 scrolls right to
// left); types other than 1 are not supported and give null.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** a danmaku of type, or null for an unsupported type */
    public BaseDanmaku createDanmaku(int type) {
        return type == 1 ? new BaseDanmaku(type) : null;
    }

    /** as createDanmaku(type), for a context */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return createDanmaku(type);
    }
}
