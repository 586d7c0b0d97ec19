// Stand-in for DanmakuFlameMaster's ViewCacheStuffer: draws a danmaku from an item view. The app
// picks the item type, creates a holder for a type and binds the danmaku to it; the view is
// measured, laid out and drawn into the danmaku's picture.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {

    /** an item view and what it was bound to */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private final Map<Integer, VH> holders = new HashMap<>();

    public abstract int getItemViewType(int type, BaseDanmaku danmaku);

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int type, VH holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig config, TextPaint paint);

    private VH bind(BaseDanmaku danmaku, TextPaint paint, AndroidDisplayer.DisplayerConfig config) {
        int viewType = getItemViewType(danmaku.type, danmaku);
        VH holder = holders.get(viewType);
        if (holder == null) {
            holder = onCreateViewHolder(viewType);
            holders.put(viewType, holder);
        }
        onBindViewHolder(viewType, holder, danmaku, config, paint);
        View view = holder.itemView;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return holder;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, AndroidDisplayer.DisplayerConfig config) {
        View view = bind(danmaku, paint, config).itemView;
        danmaku.width = view.getMeasuredWidth();
        danmaku.height = view.getMeasuredHeight();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, TextPaint paint, AndroidDisplayer.DisplayerConfig config) {
        bind(danmaku, paint, config).itemView.draw(canvas);
    }
}
