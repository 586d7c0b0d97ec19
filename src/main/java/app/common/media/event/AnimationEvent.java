package app.common.media.event;

/**
 * What an APNG animation engine reports about a play: the source, and the loop and frame it was
 * at when the event happened.
 */
public class AnimationEvent {

    private final String source;
    private final int loopIndex;
    private final int frameIndex;

    public AnimationEvent(String source, int loopIndex, int frameIndex) {
        this.source = source;
        this.loopIndex = loopIndex;
        this.frameIndex = frameIndex;
    }

    public String getSource() {
        return source;
    }

    public int getLoopIndex() {
        return loopIndex;
    }

    public int getFrameIndex() {
        return frameIndex;
    }
}
