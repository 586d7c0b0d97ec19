// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: gives the view the danmakus it starts with
// and is released with it.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    private IDanmakus parsed;

    /** parses the source into the starting danmakus */
    public abstract IDanmakus parse();

    /** the starting danmakus, parsed once */
    public IDanmakus getDanmakus() {
        if (parsed == null) {
            parsed = parse();
        }
        return parsed;
    }

    /** drops the parsed danmakus */
    public void release() {
        parsed = null;
    }
}
