// Stand-in for DanmakuFlameMaster's AndroidDisplayer: only its DisplayerConfig, what the view
// draws with (its density), handed to the stuffers.
package master.flame.danmaku.danmaku.model.android;

public final class AndroidDisplayer {

    private AndroidDisplayer() {
    }

    public static class DisplayerConfig {
        public final float density;

        public DisplayerConfig(float density) {
            this.density = density;
        }
    }
}
