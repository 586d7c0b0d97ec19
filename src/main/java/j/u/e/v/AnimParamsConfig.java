package j.u.e.v;

/**
 * How MP4View plays one animation: the file (path), how many loops (-1 forever), whether to stay
 * on the last frame and whether the player reports to the view's listener. It is also the state the
 * player hands back to its listener (an {@link AnimState}).
 */
public class AnimParamsConfig extends AnimState {
    public String path;
    public int loopCount = 1;
    public boolean stayAtEnd;
    public boolean useListener;
}
