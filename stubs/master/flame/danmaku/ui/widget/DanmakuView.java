// Stand-in for DanmakuFlameMaster's DanmakuView (the library draws on its own native-backed
// handler thread; this one animates on the main thread with plain Canvas drawing). Danmakus of
// type 1 scroll from the right edge to the left, each on a free line, from their start time on the
// view's clock; the clock runs while the view plays and stops while it is paused.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    /** how long a danmaku takes to cross the view at speed factor 1 */
    private static final long BASE_DURATION_MS = 3800;

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private IDanmakuView.OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private AndroidDisplayer.DisplayerConfig displayer;
    private boolean prepared;
    private boolean paused = true;
    private boolean released;
    private boolean drawingCache = true;
    private long clockBase;
    private long pausedAt;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!paused && !released) {
                invalidate();
                postDelayed(this, config == null ? 16 : config.frameIntervalMs);
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(IDanmakuView.OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        this.drawingCache = enable;
    }

    /** takes the settings and the parser's starting danmakus; the clock starts paused at 0 */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.config = context;
        this.displayer = new AndroidDisplayer.DisplayerConfig(getResources().getDisplayMetrics().density);
        released = false;
        clockBase = SystemClock.uptimeMillis();
        pausedAt = clockBase;
        paused = true;
        if (parser != null) {
            IDanmakus start = parser.getDanmakus();
            if (start != null) {
                for (BaseDanmaku d : start.items()) {
                    addDanmaku(d);
                }
            }
        }
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
        // Playback starts at once here, unlike the library, where prepare only readies the view
        // and nothing plays until start() is called.
        start();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /** the view's clock in ms */
    public long getCurrentTime() {
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        return now - clockBase;
    }

    /**
     * Only resumes the clock from where it stands, while the library's start() starts from
     * position 0.
     */
    public void start() {
        resume();
    }

    public void resume() {
        if (!prepared || released || !paused) {
            return;
        }
        clockBase += SystemClock.uptimeMillis() - pausedAt;
        paused = false;
        removeCallbacks(frame);
        post(frame);
    }

    public void pause() {
        if (paused) {
            return;
        }
        pausedAt = SystemClock.uptimeMillis();
        paused = true;
        removeCallbacks(frame);
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null || released) {
            return;
        }
        synchronized (danmakus) {
            danmakus.add(danmaku);
        }
        postInvalidate();
    }

    /** the danmaku's content changed (its pictures are loaded): it is drawn again */
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        if (danmaku == null) {
            return;
        }
        post(() -> {
            danmaku.cache = null;
            if (remeasure) {
                danmaku.prepared = false;
            }
            invalidate();
        });
    }

    /** clears what is on screen (the danmakus stay queued) */
    public void clear() {
        invalidate();
    }

    /**
     * The flag is ignored here: queued and on-screen danmakus are removed and released either way,
     * while the library acts on it.
     */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        List<BaseDanmaku> removed;
        synchronized (danmakus) {
            removed = new ArrayList<>(danmakus);
            danmakus.clear();
        }
        for (BaseDanmaku d : removed) {
            releaseDanmaku(d);
        }
        invalidate();
    }

    public void release() {
        removeAllDanmakus(true);
        released = true;
        prepared = false;
        pause();
    }

    private float durationMs() {
        float factor = config == null ? 1f : config.scrollSpeedFactor;
        return BASE_DURATION_MS * factor;
    }

    private int maxLines(int type) {
        Integer n = config == null ? null : config.maxLines.get(type);
        return n == null || n <= 0 ? Integer.MAX_VALUE : n;
    }

    private void releaseDanmaku(BaseDanmaku d) {
        if (d.cache != null) {
            d.cache.recycle();
            d.cache = null;
        }
        if (d.shown && config != null && config.stuffer != null && config.stuffer.getProxy() != null) {
            config.stuffer.getProxy().releaseResource(d);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || config == null || config.stuffer == null) {
            return;
        }
        long now = getCurrentTime();
        float duration = durationMs();
        int viewWidth = getWidth();
        List<BaseDanmaku> gone = new ArrayList<>();
        List<BaseDanmaku> current;
        synchronized (danmakus) {
            current = new ArrayList<>(danmakus);
        }
        List<Integer> busyLines = new ArrayList<>();
        for (BaseDanmaku d : current) {
            long elapsed = now - d.getTime();
            if (elapsed < 0) {
                continue;
            }
            if (!d.prepared) {
                if (config.stuffer.getProxy() != null && !d.shown) {
                    config.stuffer.getProxy().prepareDrawing(d, false);
                }
                config.stuffer.measure(d, paint, displayer);
                d.prepared = true;
            }
            float speed = (viewWidth + d.width) / duration;
            d.left = viewWidth - elapsed * speed;
            if (d.left + d.width < 0) {
                gone.add(d);
                continue;
            }
            if (d.line < 0) {
                d.line = freeLine(d, current, busyLines);
                if (d.line < 0) {
                    // no free line yet: it waits at the right edge
                    d.setTime(now);
                    continue;
                }
            }
            busyLines.add(d.line);
            d.top = d.line * (d.height + config.margin);
            if (!d.shown) {
                d.shown = true;
                if (callback != null) {
                    callback.danmakuShown(d);
                }
            }
            drawOne(canvas, d);
        }
        if (!gone.isEmpty()) {
            synchronized (danmakus) {
                danmakus.removeAll(gone);
            }
            for (BaseDanmaku d : gone) {
                releaseDanmaku(d);
            }
        }
        if (callback != null) {
            callback.updateTimer(new DanmakuTimer(now));
        }
        boolean empty;
        synchronized (danmakus) {
            empty = danmakus.isEmpty();
        }
        if (empty && !gone.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
    }

    /** the lowest line this danmaku can use without overlapping the one before on that line */
    private int freeLine(BaseDanmaku d, List<BaseDanmaku> current, List<Integer> busy) {
        int max = maxLines(d.type);
        boolean noOverlap = config != null && Boolean.TRUE.equals(config.preventOverlapping.get(d.type));
        for (int line = 0; line < max; line++) {
            boolean free = true;
            for (BaseDanmaku other : current) {
                if (other != d && other.line == line && other.shown) {
                    if (!noOverlap || other.left + other.width > getWidth()) {
                        free = false;
                        break;
                    }
                }
            }
            if (free && (line + 1) * (d.height + (config == null ? 0 : config.margin)) <= Math.max(getHeight(), d.height)) {
                return line;
            }
        }
        return -1;
    }

    private void drawOne(Canvas canvas, BaseDanmaku d) {
        if (d.width <= 0 || d.height <= 0) {
            return;
        }
        if (drawingCache) {
            if (d.cache == null) {
                Bitmap bitmap = Bitmap.createBitmap(d.width, d.height, Bitmap.Config.ARGB_8888);
                config.stuffer.drawDanmaku(d, new Canvas(bitmap), paint, displayer);
                d.cache = bitmap;
            }
            canvas.drawBitmap(d.cache, d.left, d.top, null);
        } else {
            int save = canvas.save();
            canvas.translate(d.left, d.top);
            config.stuffer.drawDanmaku(d, canvas, paint, displayer);
            canvas.restoreToCount(save);
        }
    }

    /**
     * Only taps are reported here; onDanmakuLongClick is never called, while the library reports
     * long presses through it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return clickListener != null || super.onTouchEvent(event);
        }
        Danmakus hit = new Danmakus();
        synchronized (danmakus) {
            for (BaseDanmaku d : danmakus) {
                if (d.shown && new RectF(d.left, d.top, d.left + d.width, d.top + d.height).contains(event.getX(), event.getY())) {
                    hit.add(d);
                }
            }
        }
        if (clickListener != null) {
            boolean handled = hit.isEmpty() ? clickListener.onViewClick(this) : clickListener.onDanmakuClick(hit);
            if (handled) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
