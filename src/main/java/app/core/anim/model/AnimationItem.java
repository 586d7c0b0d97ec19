package app.core.anim.model;

/** One animation played by {@link app.core.anim.player.AnimationLoader}: its source and loops. */
public class AnimationItem {
    private final String source;
    private final int loops;

    public AnimationItem(String source, int loops) {
        this.source = source;
        this.loops = loops;
    }

    public String getSource() {
        return source;
    }

    public int getLoops() {
        return loops;
    }
}
