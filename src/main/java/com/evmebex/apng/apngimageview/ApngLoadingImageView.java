/*
 * Plays an APNG animation on a background thread and draws its frames in this image view. start
 * stores the AnimParams and creates one PlayThread. That thread resolves the source to a file,
 * decodes frames through ApngDecoder and FrameCache, and computes a scale once the view has a
 * size. It hands each frame bitmap to the view through currBitmap and postInvalidate, and onDraw
 * places it according to scaleType. stop and destory interrupt the thread, and clearCanvas makes
 * the next draw paint only the placeholder bitmap. The thread reaches the view only through a weak
 * reference.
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

import lib.apng.core.ApngDecoder;
import lib.apng.core.ApngFrame;
import lib.apng.core.ApngHeader;
import lib.apng.core.params.AnimParams;
import lib.apng.core.render.FrameCache;
import lib.apng.core.support.ApngPaths;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ApngLoadingImageView extends AppCompatImageView  {
    /**
     * Reused by every onDraw. Each branch resets it with setScale before adding a translation, so
     * no transform carries over from one frame to the next.
     */
    private Matrix matrix = new Matrix();
    private static final float DELAY_FACTOR = 1000.0F;
    /**
     * Set by clearCanvas and consumed by the next onDraw, which paints only the placeholder and
     * resets the flag, so exactly one draw is blanked.
     */
    private boolean isClearBitmap = false;
    /**
     * Placeholder decoded from the trans_1px drawable in init. Every constructor calls init, so it
     * is set before any draw.
     */
    public  Bitmap bitmap = null;
    private  AnimParams animParams;
    /**
     * Bounds of the source file, read in playAnimation without decoding pixels; they size the
     * FrameCache.
     */
    private int baseWidth;
    private int baseHeight;
    /**
     * Copied from the params by the play thread. It selects the placement branch in onDraw and is
     * the same value the thread passes to computeScale.
     */
    private int scaleType;
    /**
     * Written by the play thread in postFrame and read in onDraw on the UI thread; onDraw checks
     * isRecycled before drawing it.
     */
    private Bitmap currBitmap;
    /**
     * Stays 0 until the play thread computes it, and every onDraw branch draws nothing while it is
     * 0, so no frame shows before its scale is known.
     */
    private float mScale;
    private PlayThread mPlayThread;
    /**
     * Source and target rectangles filled by computeScale for modes 6 and 8. onDraw only uses them
     * in mode 8.
     */
    private Rect bitmapRect;
    private Rect drawRect;
    public ApngLoadingImageView(Context context) {
        super(context);
        init();
    }


    private void invalidateView(Boolean aBoolean) {
        invalidate();
    }

    public ApngLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trans_1px);
    }

    /**
     * Synchronized together with start so two callers cannot both create a thread. The new thread
     * reads animParams as soon as it runs, which is why start assigns it first.
     */
    private synchronized void threadStart() {
        mPlayThread = new PlayThread(this);
        mPlayThread.start();
    }

    public ApngLoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Called from the play thread as well as from stop. The flag makes the next draw blank, and
     * invalidateView ignores its Boolean argument.
     */
    public void clearCanvas() {
        isClearBitmap = true;
        LYGThread.uiThread(aBoolean -> invalidateView(aBoolean));
    }

    /**
     * Ends playback and blanks the view. mPlayThread is left null, so a later start creates a new
     * play thread.
     */
    public void destory() {
        stop();
        if(mPlayThread != null) {
            mPlayThread.interrupt();
            mPlayThread = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A pending clear wins over the current frame: currBitmap is kept but not drawn until the
        // next invalidate.
        if(isClearBitmap){
            isClearBitmap = false;
            canvas.drawBitmap(bitmap,new Matrix(),null);
        } else {
            switch (scaleType) {
                // Mode 4 anchors the scaled frame to the bottom edge. With a 1000 px tall view, a
                // 300 px frame and scale 2, the frame moves down 1000 - 600 = 400 px.
                case 4:
                    if (mScale != 0 && currBitmap != null && !currBitmap.isRecycled()) {
                        matrix.setScale(mScale, mScale);
                        matrix.postTranslate(0, getHeight() - currBitmap.getHeight() * mScale);
                        canvas.drawBitmap(currBitmap, matrix, null);
                    }
                    break;
                // Mode 5 and the default branch draw the scaled frame at the top-left corner.
                case 5:
                    if (mScale != 0 && currBitmap != null && !currBitmap.isRecycled()) {
                        matrix.setScale(mScale, mScale);
                        canvas.drawBitmap(currBitmap, matrix, null);
                    }
                    break;
                // Modes 6, 7 and 9 center the scaled frame. A frame that is larger than the view
                // after scaling gets a negative offset and is cropped evenly on both sides.
                case 6:
                    if (mScale != 0 && currBitmap != null && !currBitmap.isRecycled()) {
                        matrix.setScale(mScale, mScale);
                        matrix.postTranslate((getWidth() - currBitmap.getWidth() * mScale) / 2, (getHeight() - currBitmap.getHeight() * mScale) / 2);
                        canvas.drawBitmap(currBitmap, matrix, null);
                    }
                    break;
                case 7:
                    if (mScale != 0 && currBitmap != null && !currBitmap.isRecycled()) {

                        matrix.setScale(mScale, mScale);
                        matrix.postTranslate((getWidth() - currBitmap.getWidth() * mScale) / 2, (getHeight() - currBitmap.getHeight() * mScale) / 2);
                                    canvas.drawBitmap(currBitmap, matrix, null);
                    }
                    break;
                case 9:
                    if (mScale != 0 && currBitmap != null && !currBitmap.isRecycled()) {
                        matrix.setScale(mScale, mScale);
                        matrix.postTranslate((getWidth() - currBitmap.getWidth() * mScale) / 2, (getHeight() - currBitmap.getHeight() * mScale) / 2);
                        canvas.drawBitmap(currBitmap, matrix, null);
                    }
                    break;
                // Mode 8 stretches the whole frame over the view through the two rectangles,
                // ignoring its aspect ratio. The matrix path runs only while computeScale has not
                // set them yet.
                case 8:
                    if (mScale != 0 && currBitmap != null && !currBitmap.isRecycled()) {

                        if (bitmapRect != null && drawRect != null) {
                            canvas.drawBitmap(currBitmap, bitmapRect, drawRect, null);
                        } else {
                            matrix.setScale(mScale, mScale);
                            canvas.drawBitmap(currBitmap, matrix, null);
                        }
                    }
                    break;
                default:
                    if (mScale != 0 && currBitmap != null && !currBitmap.isRecycled()) {
                        matrix.setScale(mScale, mScale);
                        canvas.drawBitmap(currBitmap, matrix, null);
                    }
                    break;
            }
        }
    }

    /**
     * A new animParams takes effect when the current play returns, because run reads the field
     * only between plays. An infinite animation therefore keeps playing the old params.
     */
    public synchronized void start(AnimParams animParams) {
        LogUtils.d(() -> "ApngImageView start");
        this.animParams = animParams;
        if(mPlayThread == null) {
            threadStart();
        }
    }

    /**
     * Interrupting wakes the thread from its frame sleep. The thread then clears the canvas
     * itself, and this call also clears it right away.
     */
    public void stop() {
        if(mPlayThread != null) {
            mPlayThread.interrupt();
            mPlayThread= null;
        }
        clearCanvas();
    }

    /**
     * Static, holding the view only through a weak reference, so a running thread does not keep a
     * detached view alive. Each method re-reads the reference and returns quietly once it is
     * cleared.
     */
    public static class PlayThread extends Thread {
        public FrameCache frameCache;
        public final WeakReference<ApngLoadingImageView> viewRef;
        public PlayThread(final ApngLoadingImageView view) {
            viewRef =  new WeakReference<ApngLoadingImageView>(view);
            if(frameCache == null) {
                frameCache = new FrameCache();
            }
        }
        /**
         * Returns the factor that maps frame pixels to view pixels: 1.0 for unlisted modes and
         * when the view is gone. Modes 6 and 8 also store rectangles on the view as a side effect.
         */
        public final float computeScale(int scaleType, int imgWidth, int imgHeight, int frameWidth, int frameHeight) {
            float scale = 1.0f;
            if(viewRef == null || viewRef.get() == null) {
                return scale;
            }
            ApngLoadingImageView view = viewRef.get();
            switch (scaleType) {
                // Modes 1, 4 and 5 scale to the view width; mode 2 scales to the view height.
                case 1:
                    scale = frameWidth / (imgWidth * 1.0f);
                    break;
                case 4:
                case 5:
                    scale = frameWidth / (imgWidth * 1.0f);
                    break;
                case 2:
                    scale = frameHeight / (imgHeight * 1.0f);
                    break;
                // Fit: the smaller ratio keeps the whole frame inside the view. A 400x200 frame in
                // a 1000x1000 view gives ratios 2.5 and 5, so the scale is 2.5.
                case 3:
                case 7:
                    float scaleWidth = frameWidth / (imgWidth * 1.0f);
                    float scaleHeight = frameHeight / (imgHeight * 1.0f);
                    scale = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
                    break;
                // Cover: the larger ratio fills the view. A 500x1000 frame in a 1000x1000 view
                // gives scale 2 and source rectangle (0, 250, 500, 1000). Its top offset of 250
                // source pixels is half of the 500 that do not fit.
                case 6:
                    scaleWidth = (frameWidth * 1.0f) / imgWidth;
                    float scaleHeight2 = (frameHeight * 1.0f) / imgHeight;
                    scale = scaleWidth > scaleHeight2 ? scaleWidth : scaleHeight2;
                    view.bitmapRect = new Rect((int) (
                            (
                                    scale * imgWidth - view.getWidth()
                            ) / scale / 2
                    ),
                            (int) (
                                    (
                                            scale * imgHeight - view.getHeight()
                                    ) / scale
                            )/2, imgWidth, imgHeight);
                    view.drawRect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    break;
                // Fit without enlarging: a 200x100 frame in a 1000x1000 view gives a fit ratio of
                // 5, which is capped at 1, so the frame keeps its own size.
                case 9:
                    scaleWidth = (frameWidth * 1.0f) / imgWidth;
                    scaleHeight2 = (frameHeight * 1.0f) / imgHeight;
                    scale = scaleWidth > scaleHeight2 ? scaleHeight2 : scaleWidth;
                    if (scale > 1) scale = 1;
                    break;
                // Scale stays 1.0 here. The nonzero value only lets onDraw pass its check, while
                // the rectangles do the sizing.
                case 8:
                    view.bitmapRect = new Rect(0, 0, imgWidth, imgHeight);
                    view.drawRect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    break;
            }
            return scale;
        }
        /**
         * Only publishes the bitmap reference. postInvalidate may be called off the UI thread, and
         * the actual draw happens later in onDraw.
         */
        public final void postFrame(final Bitmap lastFrame) {
            if(viewRef == null || viewRef.get() == null) {
                return;
            }
            final ApngLoadingImageView view = viewRef.get();
            if (view != null) {
                try {
                    view.currBitmap = lastFrame;
                    view.postInvalidate();
                } catch (Exception e) {
                    LogUtils.d("DevApngAnim", "draw error msg:" + Log.getStackTraceString(e));
                }
            }
        }
        /**
         * params is not used: every end of playback, whether finished, failed or interrupted,
         * simply blanks the view.
         */
        public final void notifyPlayStop(final AnimParams params) {
            if(viewRef != null) {
                final ApngLoadingImageView imageView = viewRef.get();
                if(imageView != null) {
                    imageView.clearCanvas();
                }
            }
        }

        /**
         * Plays one AnimParams to its end and returns. An InterruptedException from the frame
         * sleep passes out to run, so an interrupt stops playback at once.
         */
        public final void playAnimation(final AnimParams params) throws InterruptedException {
            if(viewRef == null || viewRef.get() == null) {
                return ;
            }
            ApngLoadingImageView view = viewRef.get();
            try {

                String sourcePath = SourceWrapper.get(params.source);
                // A path that does not start with the separator is treated as an asset name. It is
                // copied to its cache path whenever that file is empty, and plays then read the
                // cached copy.
                if(!sourcePath.startsWith(File.separator)) {
                    String downloadHttpPath = ApngPaths.getCachePath(sourcePath);
                    if (FileUtils.isFileEmpty(downloadHttpPath)) {
                        AssetsUtils.copyAssetsFile2SDCardFile(AppMaster.getInstance().getAppContext(), sourcePath, downloadHttpPath);
                    }
                    sourcePath = downloadHttpPath;
                }
                    // A missing file ends this play without blanking the view.
                    if(!FileUtils.isFileExists(sourcePath)) {
                        return;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the width and height from the file, so this probe allocates no
                    // full bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(sourcePath, options);
                    view.baseWidth = options.outWidth;
                    view.baseHeight = options.outHeight;
                    view.scaleType = params.scaleType;
                    ApngDecoder mDecoder = new ApngDecoder(sourcePath);
                    ApngHeader mHeader = mDecoder.readHeader();
                    // A header play count of 0 counts as 1, so params.playCount alone decides.
                    // Params 2 and header 3 give 6 passes.
                    int playCount = params.playCount * (mHeader.getPlayCount() == 0 ? 1 : mHeader.getPlayCount());
                    boolean infiniteLoop = playCount == AnimParams.LOOP_INFINITE;
                    frameCache.setHeight(view.baseHeight);
                    frameCache.setWidth(view.baseWidth);
                    frameCache.setFile(new File(sourcePath));
                    // The view is not held across frames; each use below re-reads the weak reference.
                    view = null;
                    boolean scaled = false;
                    for (int i = 0; i < playCount || infiniteLoop; i++) {
                        // The first finite pass reads frames straight after readHeader. Every
                        // later pass, and every pass in infinite mode, rewinds first.
                        if (i > 0 || infiniteLoop) mDecoder.rewind();
                        int frameCount = mHeader.getFrameCount();
                        for (int j = 0; j < frameCount; j++) {
                            long startMills = System.currentTimeMillis();
                            ApngFrame mFrame = mDecoder.nextFrame();
                            if (mFrame != null) {
                                Bitmap lastFrame = frameCache.getFrame(j,mFrame.getImageStream());
                                if (!scaled) {
                                    int frameWidth = mFrame.getWidth();
                                    int frameHeight = mFrame.getHeight();
                                    // The argument order is swapped against the parameter names:
                                    // the frame size goes into imgWidth/imgHeight and the view
                                    // size into frameWidth/frameHeight. For a 540 px wide frame in
                                    // a 1080 px wide view, width-based modes give a scale of 2.0.
                                    // The scale is taken on the first frame once the view has
                                    // a size, so later resizes keep it.
                                    view = viewRef.get();
                                    if (view != null) {
                                        view.mScale = computeScale(params.scaleType, frameWidth, frameHeight, view.getWidth(), view.getHeight());
                                        scaled = view.getWidth() > 0 && view.getHeight() > 0;
                                        view = null;
                                    }
                                }
                                postFrame(lastFrame);
                                // The frame delay is delayNum/delayDen seconds, with a denominator
                                // of 0 read as 100. 1/10 gives 100 ms; if decoding took 30 ms the
                                // thread sleeps 70 ms, and it sleeps 0 once decoding has overrun
                                // the delay.
                                int delayMills = Math.round(DELAY_FACTOR * mFrame.getDelayNum() / (mFrame.getDelayDen() == 0 ? 100 : mFrame.getDelayDen()));
                                int realDelta = delayMills - (int) (System.currentTimeMillis() - startMills);
                                Thread.sleep(realDelta > 0 ? realDelta : 0);
                            } else {
                                break;
                            }
                        }
                    }
                    // Reached after a finite play; run then loops and plays the same animParams
                    // again.
                    notifyPlayStop(params);
            }catch (IOException ioe){
                LogUtils.showException(ioe);
                notifyPlayStop(params);
            }catch (FormatNotSupportException e) {
                LogUtils.showException(e);
                notifyPlayStop(params);
            }
        }

        @Override
        public void run() {
            ApngLoadingImageView imageView = null;
            if(viewRef != null && viewRef.get() != null) {
                imageView = viewRef.get();
            }
            // The thread exits at once if the view is already gone when it starts.
            if(imageView == null) return;
            try {
                while (!isInterrupted()) {
                    imageView = viewRef.get();
                    if(imageView == null) return;
                    AnimParams params = imageView.animParams;
                    // The strong reference is dropped before playing, so the view can still be
                    // collected during a long animation.
                    imageView = null;
                    if(params != null){
                        playAnimation(params);
                    }
                    LogUtils.d(()->"threadStart run");

                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the exception cleared, then blanks the view.
                interrupt();
                notifyPlayStop(null);
                LogUtils.d(()->"interrupt notifyPlayStop");
            } finally {
                // Releasing the cache here covers a normal exit, a collected view and an interrupt
                // alike.
                if(frameCache != null) {
                    frameCache.release();
                }
            }
        }

    }
}
