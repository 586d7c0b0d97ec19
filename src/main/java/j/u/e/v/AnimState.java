package j.u.e.v;

/**
 * The state an effect player (APNG view or MP4 view) reports with its callbacks: what the play was
 * for (tag, set by the caller) and whether it came from an MP4 effect.
 */
public class AnimState {
    public Object tag;
    public boolean fromMp4;

    @Override
    public String toString() {
        return "AnimState{tag=" + tag + ", fromMp4=" + fromMp4 + "}";
    }
}
