/*
 * Plays APNG animations on an image view by queueing tasks and decoding their frames on a
 * background thread. start adds a task to a shared blocking queue and starts a PlayThread if none
 * is alive. The thread takes tasks in order, resolves each source to a file, parses its frames and
 * hands each decoded bitmap to the view through currBitmap and postInvalidate. onDraw places that
 * bitmap using the scale and rectangles the thread computed from the task's scale type on the
 * first frame. Listener callbacks are posted to the UI thread, and stop or detaching from the
 * window ends the thread, empties the queue and clears the canvas.
 */
package com.evmebex.apng.apngimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.thread.LYGThread;
import com.evmebex.android.lib.utils.AssetsUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.apng.FormatNotSupportException;
import com.evmebex.apng.saku.R;

import apng.player.core.ApngFrame;
import apng.player.core.ApngParser;
import apng.player.core.ExpressionPagerAdapter;
import apng.player.core.task.ApngTask;
import apng.player.core.decoder.ApngFrameDecoder;
import apng.player.core.support.AnimationListener;
import apng.player.core.support.CacheUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

public class ApngImageView extends AppCompatImageView {
    /**
     * Tasks waiting to play, shared between start on the caller's thread and PlayThread, which
     * polls and takes from it in insertion order.
     */
    private final LinkedBlockingQueue<ApngTask> queue = new LinkedBlockingQueue();
    /**
     * Replaced by threadStart whenever the previous thread is missing, dead or interrupted; set to
     * null by stop.
     */
    private PlayThread mPlayThread;
    /**
     * Created lazily on the first start and reused by every later task; playAnimation feeds it
     * each file's base size and each frame's data.
     */
    private ApngFrameDecoder apngFrameDecoder;

    private Matrix matrix;
    private Rect bitmapRect;
    private Rect drawRect;
    /**
     * Written by the play thread on the first frame of a task and read by onDraw on the UI thread;
     * volatile makes the new value visible there. While it is zero, onDraw draws no frame.
     */
    private volatile float mScale;
    private int baseWidth;
    private int baseHeight;
    /**
     * Latest decoded frame, set by drawFrame on the play thread and drawn by onDraw.
     */
    private Bitmap currBitmap;
    /**
     * Copied from the running task; it picks both the scale in computeScale and the placement
     * branch in onDraw.
     */
    private int scaleType;

    /**
     * Volatile because callers set it while PlayThread's notify methods read it.
     */
    private volatile AnimationListener mListener;
    /**
     * When true, the decoder is released at the end of each task and again when the thread
     * finishes.
     */
    private boolean isNeedCache = true;

    public ApngImageView(Context context) {
        super(context);
        init(context);
    }

    public ApngImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ApngImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LinkedBlockingQueue<ApngTask> getQueue() {
        return queue;
    }

    /**
     * Converts the frame delay fraction, which is in seconds, to milliseconds.
     */
    private static final float DELAY_FACTOR = 1000.0f;

    /**
     * Drawn once by onDraw after clearCanvas, in place of the current frame.
     */
    private Bitmap bitmap = null;

    /**
     * Its shape matches the callback LYGThread.uiThread takes; the flag it receives is not used.
     */
    private void invalidateView(Boolean main) {
        invalidate();
    }

    private void init(Context context) {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trans_1px);
        matrix = new Matrix();
    }

    public boolean isNeedCache() {
        return isNeedCache;
    }

    public void setNeedCache(boolean needCache) {
        isNeedCache = needCache;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends playback and frees the decoder so the thread does not keep running after the view
        // leaves the window.
        destory();
    }

    /**
     * Makes a new thread on each call; running is set before start so the thread's loops do not
     * exit at once.
     */
    private synchronized void threadStart() {
        try {
            mPlayThread = new PlayThread(this);
            mPlayThread.setRunning(true);
            mPlayThread.start();
            LogUtils.d(() -> "threadStart new");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    /**
     * Adding to the queue before checking the thread means a live thread picks the task up after
     * its current one, while a missing or dead thread is replaced.
     */
    public synchronized void start(ApngTask task) {
        try {
            queue.add(task);

            if (apngFrameDecoder == null) {
                apngFrameDecoder = new ApngFrameDecoder();
            }
            // Cancels any pending clear so onDraw shows frames of the new task.
            isClearBitmap = false;
            if (null == mPlayThread) {
                threadStart();
            } else if (!mPlayThread.isAlive() || mPlayThread.isInterrupted()) {
                threadStart();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stop() {
        if (null != mPlayThread) {
            // Dropping running first makes the frame loops and drawFrame stop even before the
            // interrupt is seen.
            PlayThread.updateRunning(mPlayThread, false);
        }
        if (null != mPlayThread) {
            // Interrupting wakes the thread from queue.take or Thread.sleep with
            // InterruptedException, which ends run.
            mPlayThread.interrupt();
            mPlayThread = null;
        }
        if (null != queue) {
            // Pending tasks are dropped, so a later start begins with its own task only.
            queue.clear();
        }
        clearCanvas();
    }

    /**
     * Set by clearCanvas and reset by the next onDraw, so one clear lasts for one draw.
     */
    private boolean isClearBitmap = false;

    public void clearCanvas() {
        isClearBitmap = true;
        try {
            // Invalidation goes to the UI thread because clearCanvas is also called from
            // PlayThread.
            LYGThread.uiThread(this::invalidateView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls stop and then frees the decoder; the decoder reference is kept, so a later start
     * reuses the same object.
     */
    public void destory() {
        stop();
        if (null != mPlayThread) {
            mPlayThread.interrupt();
            mPlayThread = null;
        }
        if (apngFrameDecoder != null) {
            apngFrameDecoder.release();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When a clear is pending, the bitmap from init is drawn at the top left with an identity
        // matrix and the current frame is skipped for this pass.
        if (isClearBitmap) {
            isClearBitmap = false;
            canvas.drawBitmap(bitmap, new Matrix(), null);
            return;
        }
        // Every branch needs a non-zero scale and a live, non-recycled frame; otherwise only the
        // base image view drawing remains.
        switch (scaleType) {
            case 6:
            case 7:
                if (mScale != 0 && null != currBitmap && !currBitmap.isRecycled()) {
                    // Centering example: a 100x100 frame at scale 2 in a 300x200 view gets offsets
                    // (300 - 200) / 2 = 50 and (200 - 200) / 2 = 0. Types 6 and 7 share this path.
                    matrix.setScale(mScale, mScale);
                    //居中显示
                    matrix.postTranslate((this.getWidth() - currBitmap.getWidth() * mScale) / 2f, (this.getHeight() - currBitmap.getHeight() * mScale) / 2f);
                    canvas.drawBitmap(currBitmap, matrix, null);
                }
                break;
            case 4:
                if (mScale != 0 && null != currBitmap && !currBitmap.isRecycled()) {
                    // Left edge at zero with the scaled frame's bottom on the view's bottom: a
                    // 100-pixel-high frame at scale 3 in a 200-high view shifts by 200 - 300 =
                    // -100, so its top is cut off.
                    matrix.setScale(mScale, mScale);
                    //底部对齐显示
                    matrix.postTranslate(0, (this.getHeight() - currBitmap.getHeight() * mScale));
                    canvas.drawBitmap(currBitmap, matrix, null);
                }
                break;
            case 5:
                if (mScale != 0 && null != currBitmap && !currBitmap.isRecycled()) {
                    // Scaled from the top-left corner with no offset.
                    matrix.setScale(mScale, mScale);
                    canvas.drawBitmap(currBitmap, matrix, null);
                }
                break;
            case 8:
                if (mScale != 0 && null != currBitmap && !currBitmap.isRecycled()) {
                    // Uses the rectangles computeScale stored, stretching the whole frame over the
                    // whole view, and falls back to plain scaling when they are not set.
                    if (bitmapRect != null && drawRect != null) {
                        canvas.drawBitmap(currBitmap, bitmapRect, drawRect, null);
                        break;
                    } else {
                        matrix.setScale(mScale, mScale);
                        canvas.drawBitmap(currBitmap, matrix, null);
                    }
                }
                break;
            case 9:
                // Same centering as types 6 and 7; computeScale caps this type at 1, so the frame
                // is never enlarged.
                if (mScale != 0 && null != currBitmap && !currBitmap.isRecycled()) {
                    matrix.setScale(mScale, mScale);
                    //居中显示
                    matrix.postTranslate((this.getWidth() - currBitmap.getWidth() * mScale) / 2f, (this.getHeight() - currBitmap.getHeight() * mScale) / 2f);
                    canvas.drawBitmap(currBitmap, matrix, null);
                }
                break;
            default:
                if (mScale != 0 && null != currBitmap && !currBitmap.isRecycled()) {
                    // Any other type, including the width-only and height-only ratios, draws from
                    // the top-left corner.
                    matrix.setScale(mScale, mScale);
                    canvas.drawBitmap(currBitmap, matrix, null);
                }
                break;
        }
    }

    /**
     * Takes queued tasks, decodes their frames and hands them to the view.
     */
    public static class PlayThread extends Thread {
        /**
         * Checked between frames, between passes and in drawFrame; volatile so a stop from another
         * thread is seen here.
         */
        public volatile boolean running;
        /**
         * Weak so the thread alone does not keep a detached view reachable; each method re-reads
         * it and returns when it is cleared.
         */
        public final WeakReference<ApngImageView> viewRef;

        /**
         * Static setter used by stop; returns the value it stored.
         */
        public static boolean updateRunning(PlayThread playThread, boolean cncel) {
            playThread.running = cncel;
            return cncel;
        }

        public PlayThread(ApngImageView view) {
            viewRef = new WeakReference<>(view);
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        /**
         * Like the other notify methods, it runs on the UI thread through LYGThread.uiThread and
         * returns quietly when the view is gone or no listener is set.
         */
        private void notifyAnimationCompleted(Boolean main) {
            ApngImageView view = viewRef.get();
            if (null == view) {
                return;
            }
            if (null != view.mListener) {
                view.mListener.onAnimationCompleted();
                LogUtils.d(() -> "onAnimationCompleted");
            }
        }

        private void notifyFrameEnd(ApngTask apngTask, Boolean main) {
            ApngImageView view = viewRef.get();
            if (null == view) {
                return;
            }
            if (null != view.mListener) {
                view.mListener.onAnimationEnd(apngTask);
            }
        }

        private void notifyFrameStart(ApngTask apngTask, Boolean main) {
            ApngImageView view = viewRef.get();
            if (null == view) {
                return;
            }
            if (null != view.mListener) {
                view.mListener.onAnimationStart(apngTask);
            }
        }

        /**
         * A missing file, a decode error and an unsupported format all report through
         * onAnimationFailed.
         */
        private void notifyFileMissing(ApngTask apngTask, Boolean main) {
            ApngImageView view = viewRef.get();
            if (null == view) {
                return;
            }
            if (null != view.mListener) {
                view.mListener.onAnimationFailed(apngTask);
            }
        }

        /**
         * Pass 0 is the first play, so onAnimationRepeat fires only from the second pass on.
         */
        private void notifyLoopStart(int idx, ApngTask apngTask, Boolean main) {
            if (idx == 0) {
                return;
            }
            ApngImageView view = viewRef.get();
            if (null == view) {
                return;
            }
            AnimationListener listener = view.mListener;
            if (null != listener) {
                listener.onAnimationRepeat(apngTask);
            }
        }

        /**
         * Reports the frame index within the current pass together with the frame count.
         */
        private void notifyFrameProgress(ExpressionPagerAdapter info, ApngTask apngTask, int i, Boolean main) {
            ApngImageView view = viewRef.get();
            if (null == view) {
                return;
            }
            AnimationListener listener = view.mListener;
            if (null == listener || null == info) {
                return;
            }
            if (null != listener) {
                listener.onAnimationFrame(apngTask, info.getFrameCount(), i);
            }
        }

        /**
         * Fired at most once per pass, at the frame chosen by the repeatOffset check in
         * playAnimation.
         */
        private void notifyRepeatPoint(ApngTask apngTask, ExpressionPagerAdapter info, int i, Boolean main) {
            ApngImageView view = viewRef.get();
            if (null == view) {
                return;
            }
            if (null != view.mListener) {
                view.mListener.onFrameOffsetReached(apngTask, info.getFrameCount(), i);
            }
        }

        private void notifyDecodeError(ApngTask apngTask, Boolean main) {
            ApngImageView view = viewRef.get();
            if (null == view) {
                return;
            }
            if (null != view.mListener) {
                view.mListener.onAnimationFailed(apngTask);
            }
        }

        private void notifyUnsupported(ApngTask apngTask, Boolean main) {
            ApngImageView view = viewRef.get();
            if (null == view) {
                return;
            }
            if (null != view.mListener) {
                view.mListener.onAnimationFailed(apngTask);
            }
        }

        @Override
        public void run() {
            // The view is read once and held in a local strong reference for the thread's whole
            // life.
            ApngImageView view = null;
            if (null != viewRef && null != viewRef.get()) {
                view = viewRef.get();
            }
            if (null == view) {
                return;
            }
            try {
                while (!isInterrupted()) {
                    // poll returns at once so queued tasks play back to back; only an empty queue
                    // reaches the blocking branch.
                    ApngTask apngTask = view.queue.poll();
                    if (null != apngTask) {
                        playAnimation(apngTask);
                    } else {
                        // The completion callback is sent before blocking, so it fires each time
                        // the queue runs dry.
                        handleEmptyQueue();
                        // take blocks until start adds a task or the thread is interrupted.
                        playAnimation(view.queue.take());
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the exception cleared.
                interrupt();
            } finally {
                // With a null task, finishPlayback clears the canvas whenever the queue is empty.
                finishPlayback(null);
                if (view.isNeedCache && view.apngFrameDecoder != null) {
                    view.apngFrameDecoder.release();
                }
            }
        }

        public final void handleEmptyQueue() {
            ApngImageView view = null;
            if (null != viewRef && null != viewRef.get()) {
                view = viewRef.get();
            }
            if (null == view || null == view.mListener) {
                return;
            }
            // finishPlayback already cleared the canvas unless the last task keeps its last frame.
            LYGThread.uiThread(b -> notifyAnimationCompleted(b));
        }

        /**
         * Reports the end of apngTask and clears the view unless the task keeps its last frame or
         * more tasks are waiting.
         */
        public final void finishPlayback(ApngTask apngTask) {
            if (viewRef != null) {
                ApngImageView view = viewRef.get();
                if (view != null) {
                    LYGThread.uiThread(b -> {
                        notifyFrameEnd(apngTask, b);
                    });
                    // The canvas stays only when the task has keepCache set and a loopCount of 1,
                    // or when the queue is not empty; a keepCache task with loopCount 3 still
                    // clears.
                    if ((apngTask == null || !apngTask.keepCache || apngTask.loopCount != 1) && view.queue.size() == 0) {
                        view.clearCanvas();
                    }
                }
            }
        }

        public final void playAnimation(ApngTask apngTask) throws InterruptedException {
            if (null == viewRef || null == viewRef.get()) {
                return;
            }
            ApngImageView view = viewRef.get();
            try {
                LYGThread.uiThread(b -> notifyFrameStart(apngTask, b));
                // A source path that does not start with the file separator is treated as an asset
                // name, copied into the cache, and the cached copy is played.
                String path = SourceWrapper.get(apngTask.source);
                if (!path.startsWith(File.separator)) {
                    String cachePath = CacheUtils.getCachePath(path);
                    // Copies only when the cached file is empty, so later plays reuse the copy.
                    if (FileUtils.isFileEmpty(cachePath)) {
                        AssetsUtils.copyAssetsFile2SDCardFile(AppMaster.getInstance().getAppContext(), path, cachePath);
                    }
                    path = cachePath;
                }
                // The failure is reported and the task ends without finishPlayback, so no end
                // callback fires.
                if (!FileUtils.isFileExists(path)) {
                    LYGThread.uiThread(b -> notifyFileMissing(apngTask, b));
                    return;
                }
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the image header to get the base size; no pixels are decoded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                view.baseWidth = options.outWidth;
                view.baseHeight = options.outHeight;
                view.scaleType = apngTask.scaleType;
                final ApngParser apngParser = new ApngParser(path);
                final ExpressionPagerAdapter expressionPagerAdapter = apngParser.getAnimationInfo();
                // A play count of 0 from the file counts as one; otherwise the file's count
                // multiplies the task's: loopCount 2 with a file count of 3 gives 6 passes.
                boolean isOne = (expressionPagerAdapter.getPlayCount() == 0) ? true : false;
                int loopCount = apngTask.loopCount * (isOne ? 1 : expressionPagerAdapter.getPlayCount());
                // Only an exact match with ApngTask.INFINITE_LOOP makes playback endless.
                boolean isInfinite = loopCount == ApngTask.INFINITE_LOOP ? true : false;
                view.apngFrameDecoder.setBaseHeight(view.baseHeight);
                view.apngFrameDecoder.setBaseWidth(view.baseWidth);
                view.apngFrameDecoder.setApngFile(new File(path));
                int i = 0;
                // Both loops also stop once running is cleared, so stop takes effect within one
                // frame delay.
                while ((i < loopCount || isInfinite) && running) {
                    int finalI = i;
                    LYGThread.uiThread(b -> notifyLoopStart(finalI, apngTask, b));
                    // The parser is rewound before every pass except the first one of a finite
                    // run.
                    if (i > 0 || isInfinite) {
                        apngParser.reset();
                    }
                    final int frameCount = expressionPagerAdapter.getFrameCount();
                    int j = 0;
                    while (j < frameCount && running) {
                        int finalJ = j;
                        LYGThread.uiThread(b -> notifyFrameProgress(expressionPagerAdapter, apngTask, finalJ, b));
                        // Timing starts before parsing and decoding so their cost is taken out of
                        // the frame's delay.
                        final long start = System.currentTimeMillis();
                        final ApngFrame frame = apngParser.nextFrame();
                        // A missing frame or a failed decode ends the current pass early. The
                        // outer loop goes on to the next pass unless no frame was shown.
                        if (null == frame) {
                            break;
                        }
                        Bitmap bitmap = view.apngFrameDecoder.decodeFrame(j, frame.getData());
                        if (bitmap == null) {
                            break;
                        }
                        // The scale is computed only on the first frame of the first pass, from
                        // that frame's size and the view's current size; later frames reuse it.
                        if (i == 0 && j == 0) {
                            int frameWidth = frame.getWidth();
                            int frameHeight = frame.getHeight();
                            view.mScale = computeScale(apngTask.scaleType, frameWidth, frameHeight, view.getWidth(), view.getHeight());
                        }
                        drawFrame(bitmap);
                        // Delay in milliseconds: num 1, den 10 gives 1 * 1000 / 10 = 100; if
                        // parsing, decoding and drawing took 30 ms, the thread sleeps 70. A
                        // negative remainder becomes 0.
                        int delay = Math.round(frame.getDelayNum() * DELAY_FACTOR / frame.getDelayDen());
                        final int cost = (int) (System.currentTimeMillis() - start);
                        delay -= cost;
                        Thread.sleep(delay > 0 ? delay : 0);
                        // Only for single-pass playback: with 20 frames and repeatOffset 3 the
                        // callback fires after frame 17.
                        if (loopCount == 1 && apngTask.repeatOffset > 0 && j == expressionPagerAdapter.getFrameCount() - apngTask.repeatOffset) {
                            int finalJ1 = j;
                            LYGThread.uiThread(b -> notifyRepeatPoint(apngTask, expressionPagerAdapter, finalJ1, b));
                        }
                        j++;
                    }
                    // A pass that yields no frame ends the task, so an endless loop count cannot
                    // spin on an empty file.
                    if (j == 0) {
                        break;
                    }
                    i++;
                }
                // Reached after all passes or after stop, and reports the task's end.
                finishPlayback(apngTask);
            } catch (IOException e) {
                LogUtils.showException(e);
                LYGThread.uiThread(b -> notifyDecodeError(apngTask, b));
                view.clearCanvas();
            } catch (FormatNotSupportException e) {
                e.printStackTrace();
                LYGThread.uiThread(b -> notifyUnsupported(apngTask, b));
                view.clearCanvas();
            } finally {
                // Runs on every exit from the task, including early returns and interrupts.
                if (view.isNeedCache && view.apngFrameDecoder != null) {
                    view.apngFrameDecoder.release();
                }
            }
        }

        /**
         * Stores the bitmap for onDraw and asks for a redraw from this background thread through
         * postInvalidate. Frames are dropped once running is false.
         */
        public final void drawFrame(Bitmap bitmap) {
            if (null == viewRef || null == viewRef.get()) {
                return;
            }
            ApngImageView view = viewRef.get();
            if (running && null != view) {
                try {
                    view.currBitmap = bitmap;
                    view.postInvalidate();
                } catch (Exception e) {
                    LogUtils.d("ZhaoApngAnim", "draw error msg:" + Log.getStackTraceString(e));
                }
            }
        }

        /**
         * Returns the factor onDraw applies to the frame; types 6 and 8 also store source and
         * destination rectangles on the view. Type 8 and any type not listed return 1.
         */
        public final float computeScale(int scaleType, int width, int height, int viewWidth, int viewHeight) {
            if (null == viewRef || null == viewRef.get()) {
                return 1f;
            }
            ApngImageView view = viewRef.get();
            switch (scaleType) {
                case 1:
                    return (float) viewWidth / (float) width;
                case 2:
                    return (float) viewHeight / (float) height;
                // Fits inside the view by taking the smaller ratio: a 100x100 frame in a 300x200
                // view gives min(3, 2) = 2.
                case 3:
                    float scale_x = (float) viewWidth / (float) width;
                    float scale_y = (float) viewHeight / (float) height;
                    return scale_x > scale_y ? scale_y : scale_x;
                case 4:
                case 5:
                    return (float) viewWidth / (float) width;
                case 6:
                    scale_x = (float) viewWidth / (float) width;
                    scale_y = (float) viewHeight / (float) height;
                    // Fills the view by taking the larger ratio, and the source rectangle starts
                    // at half the overflow in frame pixels: for a 100x100 frame in a 300x200 view,
                    // scale is 3, left is 0 and top is (int)(100 / 3) / 2 = 16.
                    float scale = scale_x > scale_y ? scale_x : scale_y;
                    view.bitmapRect = new Rect((int) (((width * scale - view.getWidth()) / scale) / 2), (int) ((height * scale - view.getHeight()) / scale) / 2, width, height);
                    view.drawRect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    return scale;
                case 7:
                    scale_x = (float) viewWidth / (float) width;
                    scale_y = (float) viewHeight / (float) height;
                    return scale_x > scale_y ? scale_y : scale_x;
                case 8:
                    // The whole frame is mapped onto the whole view, so onDraw stretches it
                    // regardless of the returned scale.
                    view.bitmapRect = new Rect(0, 0, width, height);
                    view.drawRect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    break;
                case 9:
                    scale_x = (float) viewWidth / (float) width;
                    scale_y = (float) viewHeight / (float) height;
                    scale = scale_x > scale_y ? scale_y : scale_x;
                    // Like type 7 but never above 1: a 100x100 frame in a 300x200 view stays at 1,
                    // while a 600x400 frame shrinks to 0.5.
                    return scale > 1.0f ? 1.0f : scale;
            }
            return 1f;
        }
    }
}
