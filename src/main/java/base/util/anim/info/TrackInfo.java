package base.util.anim.info;

/**
 * One play of an animation track: its source, the loops asked for (0 = endless) and the loop
 * it is at.
 */
public class TrackInfo {

    private final String source;
    private final int loopCount;
    private int loopIndex;

    public TrackInfo(String source, int loopCount) {
        this.source = source;
        this.loopCount = loopCount;
    }

    public String getSource() {
        return source;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public int getLoopIndex() {
        return loopIndex;
    }

    public void setLoopIndex(int loopIndex) {
        this.loopIndex = loopIndex;
    }
}
