// Stand-in for DanmakuFlameMaster's AndroidDisplayer.DisplayerConfig (shrunk name
// u.a.a.b.a.r.a.a_2): what the view draws with (its density), handed to the stuffers.
package u.a.a.b.a.r.a;

public class a_2 {
    public final float density;

    public a_2(float density) {
        this.density = density;
    }
}
