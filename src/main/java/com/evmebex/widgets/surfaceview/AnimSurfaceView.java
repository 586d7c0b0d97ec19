/*
 * Draws queued emoticon animations on a transparent surface from a background thread.
 * start(EmoticonsBinder) accepts items only while the surface exists, adds them to a shared
 * concurrent queue and starts a DrawThread if none is running. Each pass, the thread locks the
 * canvas under the holder's monitor, clears it and calls draw(Canvas, Paint), then sleeps 30 ms.
 * draw finds each item's bitmap, starts its animators on first sight and paints it through a
 * matrix built from the animated fields. Items leave the queue when their timed removal fires or
 * no bitmap can be had; the thread ends itself once the queue is empty, and stop(), run on detach
 * and on surface destruction, ends the thread, releases every item and clears the surface.
 */
package com.evmebex.widgets.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.MapUtils;
import com.evmebex.android.lib.utils.MathExtend;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import app.ui.chat.emoticon.EmoticonPart;
import app.ui.chat.emoticon.EmoticonsBinder;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AnimSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Receives the surface lifecycle events after this view has handled them: creation after the
     * surface is cleared, destruction after stop().
     */
    public interface SurfaceCallback {
        void surfaceCreated(SurfaceHolder holder);

        void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

        void surfaceDestroyed(SurfaceHolder holder);
    }

    private static final String TAG = "DrawThread";
    /**
     * Milliseconds the draw thread sleeps after each frame.
     */
    private static final int DELAY_FACTOR = 30;

    private SurfaceCallback surfaceViewCallBack;

    private SurfaceHolder surfaceHolder;
    /**
     * Decoded bitmaps keyed by item path; soft references let the garbage collector reclaim them
     * under memory pressure, and draw keeps the count near 20.
     */
    private ConcurrentHashMap<String, SoftReference<Bitmap>> resouces = new ConcurrentHashMap<>(35);
    /**
     * Shared by the UI thread (start, stop, posted removals) and the draw thread; a
     * ConcurrentLinkedQueue lets items be removed while another thread iterates it without a
     * ConcurrentModificationException.
     */
    public ConcurrentLinkedQueue<EmoticonsBinder> queue;
    private Paint paint;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; start(item) ignores items while it is
     * false.
     */
    private boolean isSurfaceCreated = false;

    public AnimSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public AnimSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    /**
     * Target of the delayed removal; removing an item that stop() already cleared is a no-op.
     */
    private void removeItem(EmoticonsBinder item) {
        if (item != null) {
            queue.remove(item);
        }
    }

    private void destory() {
        stop();
    }

    /**
     * Runs when an item's duration has elapsed: end() is called first, then the item is removed at
     * once, or after item.delay ms on the UI thread, so with a delay of 500 it keeps being drawn
     * for half a second after end().
     */
    private void removeAfterDelay(EmoticonsBinder item) {
        if (item != null) {
            item.end();
            long delay = item.delay;
            if (delay == 0) {
                queue.remove(item);
            } else {
                postDelayed(() -> removeItem(item), delay);
            }
        }
    }


    private void init(Context context) {
        queue = new ConcurrentLinkedQueue<>();
        // Puts the surface above the window; together with the TRANSLUCENT format, cleared pixels
        // show the views beneath.
        setZOrderOnTop(true);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 开始
     */
    private void play(EmoticonsBinder item) {
        // Called from draw on the draw thread; items with zero duration or no parts are dropped
        // from the queue instead of played.
        if (item == null || item.duration == 0 || item.parts == null || item.parts.size() < 1) {
            queue.remove(item);
            return;
        }
        // Marked before the animators are wired so playIfNeed does not wire them again on the next
        // frame.
        item.started = true;//开始播放

        for (EmoticonPart part : item.parts) {
            if (part.name != null && part.animator != null) {
                // Each part's listener writes one transform field chosen by the part's name; names
                // outside the six cases change nothing. draw reads these fields on the next frame.
                part.animator.addUpdateListener(valueAnimator -> {
                    String name = part.name;
                    switch (name) {
                        case "translationX":
                            item.translationX = ValueOf.toFloat(valueAnimator.getAnimatedValue());
                            break;
                        case "translationY":
                            item.translationY = ValueOf.toFloat(valueAnimator.getAnimatedValue());
                            break;
                        case "scaleX":
                            item.scaleX = ValueOf.toFloat(valueAnimator.getAnimatedValue());
                            break;
                        case "scaleY":
                            item.scaleY = ValueOf.toFloat(valueAnimator.getAnimatedValue());
                            break;
                        case "rotation":
                            item.rotation = ValueOf.toFloat(valueAnimator.getAnimatedValue());
                            break;
                        case "alpha":
                            item.alpha = ValueOf.toFloat(valueAnimator.getAnimatedValue());
                            break;
                    }
                });

                // Animators are started through the view's UI-thread queue because play runs on
                // the draw thread and a ValueAnimator needs a thread with a Looper; the isStarted
                // check keeps a running animator from restarting.
                post(() -> {
                    if (part != null && part.animator != null && !part.animator.isStarted()) {
                        part.animator.start();
                    }
                });
            }
        }
        // Durations of Long.MAX_VALUE or -1 schedule no removal, so such items stay until stop()
        // or until their bitmap is lost; a duration of 2000 triggers removeAfterDelay after two
        // seconds.
        long duration = item.duration;
        if (duration != Long.MAX_VALUE && duration != -1 && duration != 0) {
            postDelayed(() -> removeAfterDelay(item), duration);
        }
    }

    private void playIfNeed(EmoticonsBinder item) {
        if (item.started) {//已经播放就返回
            return;
        }
        play(item);
    }


    /**
     * 清除画布
     */
    public void clearCanvas() {
        // Locks the whole surface, wipes it to transparent with CLEAR mode and posts it; if no
        // canvas can be locked the method returns without drawing.
        Canvas canvas = null;
        try {
            if (surfaceHolder == null) {
                return;
            }
            // Same monitor the draw thread holds while drawing a frame, so a clear never
            // interleaves with a frame.
            synchronized (surfaceHolder) {
                try {
                    canvas = surfaceHolder.lockCanvas();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (canvas == null) {
                    return;
                }
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //update
            if (canvas != null) {
                try {
                    if (surfaceHolder != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called by DrawThread with a locked, already cleared canvas; items are drawn in queue order,
     * so later items paint over earlier ones.
     */
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas);
        if (canvas == null) {
            return;
        }

        for (EmoticonsBinder item : queue) {
            //当前帧图片
            Bitmap bitmap = item.getBitmap();
            if (bitmap == null && resouces != null) {
                SoftReference<Bitmap> reference = resouces.get(item.path);
                if (reference != null) {
                    bitmap = reference.get();
                }
            }
            if (bitmap == null && item.path != null) {
                // Load size factor is the ratio of screen width to 1080, multiplied by
                // DensityUtil.scale(); a 1080-pixel-wide screen leaves only the density scale.
                float scaleXY = (float) (MathExtend.divide(DeviceUtils.getScreenWidth(getContext()), 1080) * DensityUtil.scale());
                try {
                    String type = SourceWrapper.getType(item.path);
                    // File sources load only when the file exists; otherwise the bitmap stays null
                    // and the item is dropped below.
                    if ("file".equals(type)) {
                        String file = SourceWrapper.get(item.path);
                        if (FileUtils.isFileExists(file)) {
                            bitmap = ImageLoader.getInstance().loadImageSync(item.path, new ImageSize(item.width, item.height).scale(scaleXY));
                        }
                    } else {
                        bitmap = ImageLoader.getInstance().loadImageSync(item.path, new ImageSize(item.width, item.height).scale(scaleXY));
                    }
                } catch (Exception e) {
                    // loading failed, the bitmap stays null
                }
                // A failed load still stores a reference holding null, so a later item with the
                // same path finds nothing in the cache and tries loading again.
                item.setBitmap(bitmap);
                if (resouces == null) {
                    resouces = new ConcurrentHashMap<>(35);
                }
                resouces.put(item.path, new SoftReference<>(bitmap));
                // One entry is removed per insert past 20, keeping the cache from growing without
                // bound.
                if (resouces.size() > 20) {
                    MapUtils.removeFirst(resouces);
                }
            }
            // Items without a usable bitmap are dropped so they are not retried on every frame.
            if (bitmap == null || bitmap.isRecycled()) {
                queue.remove(item);
                continue;
            }
            playIfNeed(item);

            // The matrix is rebuilt from scratch each frame from the current animated fields.
            item.matrix.reset();
            // Every field still at its neutral value. With preScaled, a 100x100 bitmap and center
            // (300, 400) ends with its top-left at (250, 350), centered on (300, 400); without
            // preScaled, preScale(0, 0) collapses it so nothing shows until an animator moves a
            // field.
            if (item.translationX == 0
                    && item.translationY == 0
                    && item.scaleX == 1
                    && item.scaleY == 1
                    && item.alpha == 1
                    && item.rotation == 0
                ) {
                paint.setAlpha(255);

                if (item.preScaled) {
                    item.matrix.preScale(item.scaleX, item.scaleY);
                    item.matrix.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
                    item.matrix.postTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    item.matrix.postTranslate(item.centerX - bitmap.getWidth() / 2, item.centerY - bitmap.getHeight() / 2);
                } else {
                    item.matrix.preScale(0, 0);
                    item.matrix.postTranslate(item.centerX - bitmap.getWidth() / 2, item.centerY - bitmap.getHeight() / 2);
                }
            } else {
                // Points are moved so the bitmap center sits at the origin, then rotated and
                // scaled about it; the center then lands on (translationX, translationY), or on
                // (centerX, centerY) when both translations are zero.
                if (item.scaleX != 1 || item.scaleY != 1) {
                    item.matrix.preScale(item.scaleX, item.scaleY);
                }
                if (item.rotation != 0) {
                    item.matrix.preRotate(item.rotation);
                }
                item.matrix.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
                item.matrix.postTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                if (item.translationX == 0 && item.translationY == 0) {
                    item.matrix.postTranslate(item.centerX - bitmap.getWidth() / 2, item.centerY - bitmap.getHeight() / 2);
                } else {
                    item.matrix.postTranslate(item.translationX - bitmap.getWidth() / 2, item.translationY - bitmap.getHeight() / 2);
                }

                // The paint is shared by all items, so alpha is reset for every item; an alpha of
                // 0.5 gives 127.
                paint.setAlpha((int) (255 * item.alpha));
            }

            // A bitmap recycled between the check above and this point is released and removed
            // instead of drawn.
            if (!bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, item.matrix, paint);
            } else {
                item.release();
                queue.remove(item);
            }
        }


    }


    /**
     * 判断播放队列是否为空
     */
    public boolean isFinish() {
        // True when nothing is queued, including before init.
        return queue == null || queue.isEmpty();
    }


    /**
     * Read and replaced under this view's monitor by start(), stop() and the thread's own cleanup.
     */
    private DrawThread drawThread;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the thread, releases all items and clears the surface.
        destory();
    }

    public void setSurfaceViewCallBack(SurfaceCallback surfaceViewCallBack) {
        this.surfaceViewCallBack = surfaceViewCallBack;
    }


    /**
     * 开始
     */
    public void start(EmoticonsBinder item) {
        // Items need a created surface, a nonzero duration and a non-empty path; accepted items
        // have their listeners reset to unfinished before start() makes sure a thread is drawing.
        if (!isSurfaceCreated) {
            return;
        }
        if (item != null && item.duration != 0 && !StringUtils.isEmptyOrNullStr(item.path)) {
            queue.add(item);
            if (item.listeners != null) {
                for (EmoticonPart.Listener listener : item.listeners) {
                    listener.setFinished(false);
                }
            }
            start();
        }
    }


    /**
     * 终止
     */
    public synchronized void stop() {
        // Clearing running and interrupting wakes the thread from its sleep so it exits; dropping
        // the reference lets the next start() create a new thread.
        if (drawThread != null) {
            drawThread.running = false;
            drawThread.interrupt();
            drawThread = null;
        }
        if (queue != null) {
            for (EmoticonsBinder item : queue) {
                if (item != null) {
                    item.release();
                }
            }
            queue.clear();
        }
        // Runs on the caller's thread and waits for the holder's monitor if a frame is being
        // drawn.
        clearCanvas();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.d("ApngAnim", "surfaceCreated()");
        // Wipes whatever the surface held before anything is drawn.
        isSurfaceCreated = true;
        clearCanvas();
        if (surfaceViewCallBack != null) {
            surfaceViewCallBack.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceViewCallBack != null) {
            surfaceViewCallBack.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.d("ApngAnim", "surfaceDestroyed()");
        // Cleared before stop() so start(item) calls made during teardown are ignored.
        isSurfaceCreated = false;
        stop();
        if (surfaceViewCallBack != null) {
            surfaceViewCallBack.surfaceDestroyed(holder);
        }
    }

    private synchronized void start() {
        try {
            // A new thread is made when there is none or the previous one has cleared running or
            // been interrupted; otherwise the running thread picks up the new item from the queue.
            if (drawThread == null || drawThread.isInterrupted() || !drawThread.running) {
                drawThread = new DrawThread(this);
                if (drawThread != null) {
                    drawThread.running = true;
                    drawThread.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the view weakly, but run() keeps a strong local reference for as long as the loop
     * runs.
     */
    public static class DrawThread extends Thread {
        public boolean running = true;
        public WeakReference<AnimSurfaceView> viewRef;

        public DrawThread(AnimSurfaceView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            super.run();
            AnimSurfaceView view = null;
            if (viewRef != null) {
                view = viewRef.get();
            }
            if (view == null) {
                return;
            }
            while (running) {
                SurfaceHolder holder = null;
                if (view != null) {
                    holder = view.getHolder();
                }
                Canvas canvas = null;
                try {
                    if (holder != null) {
                        synchronized (holder) {
                            try {
                                // A lock failure clears running; the null canvas then ends the
                                // loop just below.
                                canvas = holder.lockCanvas();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                running = false;
                                interrupt();
                            }
                            // A null canvas ends the loop and clears running, so the next start()
                            // makes a new thread.
                            if (canvas == null) {
                                running = false;
                                break;
                            }

                            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            // An empty queue still leaves a cleared frame that is posted in
                            // finally, so the surface ends transparent.
                            if (view.queue == null || view.queue.isEmpty()) {
                                running = false;
                                interrupt();
                            } else {
                                view.draw(canvas, view.paint);
                            }
                        }
                    } else {
                        // Without a holder the loop keeps going until the queue empties.
                        if (view.queue == null || view.queue.isEmpty()) {
                            running = false;
                            interrupt();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    running = false;
                    interrupt();
                } finally {
                    //update
                    if (canvas != null) {
                        if (holder != null) {
                            try {
                                holder.unlockCanvasAndPost(canvas);
                            } catch (Exception e) {
                                e.printStackTrace();
                                running = false;
                                interrupt();
                            }
                        }
                    }
                }


                try {
                    // Frames come at most about 33 times a second, fewer when drawing is slow.
                    Thread.sleep(DELAY_FACTOR);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    running = false;
                    interrupt();
                    synchronized (view) {
                        if (view.drawThread == this) {
                            view.drawThread = null;
                        }
                    }
                }

            }

            // Every way out of the loop leaves running false, so the surface is cleared once more
            // before the thread ends.
            if (!running) {
                try {
                    view.clearCanvas();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }


}
