// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes danmakus of a type (1 scrolls right to
// left); types other than 1 are not supported and give null.
package master.flame.danmaku.danmaku.model.android;

import u.a.a.b.a.d_2;

public class DanmakuFactory {

    /** a danmaku of type, or null for an unsupported type */
    public d_2 b(int type) {
        return type == 1 ? new d_2(type) : null;
    }

    /** as b(type), for a context */
    public d_2 e(int type, DanmakuContext context) {
        return b(type);
    }
}
