// Stand-in for DanmakuFlameMaster's ViewCacheStuffer (shrunk name u.a.a.b.a.r.k_2): draws a
// danmaku from an item view. The app picks the item type (i), creates a holder for a type (k) and
// binds the danmaku to it (j); the view is measured, laid out and drawn into the danmaku's picture.
package u.a.a.b.a.r;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import u.a.a.b.a.d_2;
import u.a.a.b.a.r.a.a_2;

public abstract class k_2<VH extends k_2.a> extends b {

    /** an item view and what it was bound to */
    public static class a {
        public final View itemView;

        public a(View itemView) {
            this.itemView = itemView;
        }
    }

    private final Map<Integer, VH> holders = new HashMap<>();

    public abstract int i(int type, d_2 danmaku);

    public abstract VH k(int viewType);

    public abstract void j(int type, VH holder, d_2 danmaku, a_2 config, TextPaint paint);

    private VH bind(d_2 danmaku, TextPaint paint, a_2 config) {
        int viewType = i(danmaku.type, danmaku);
        VH holder = holders.get(viewType);
        if (holder == null) {
            holder = k(viewType);
            holders.put(viewType, holder);
        }
        j(viewType, holder, danmaku, config, paint);
        View view = holder.itemView;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return holder;
    }

    @Override
    public void measure(d_2 danmaku, TextPaint paint, a_2 config) {
        View view = bind(danmaku, paint, config).itemView;
        danmaku.width = view.getMeasuredWidth();
        danmaku.height = view.getMeasuredHeight();
    }

    @Override
    public void drawDanmaku(d_2 danmaku, Canvas canvas, TextPaint paint, a_2 config) {
        bind(danmaku, paint, config).itemView.draw(canvas);
    }
}
