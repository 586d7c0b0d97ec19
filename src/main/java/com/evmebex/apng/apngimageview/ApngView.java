/*
 * Plays queued APNG animations one after another in this image view. addApngForPlay queues
 * AnimParams, and a single FramePlayThread, begun by start, takes each in turn. For each frame it
 * decodes a Bitmap, runs it through FrameProcessor, puts the result on the test queue and posts an
 * invalidate. onDraw drains that queue to its newest bitmap and draws it scaled and offset. After
 * each animation the listener's onPlayFinish is posted, and onAllFinish is posted when nothing
 * else is waiting.
 */
package com.evmebex.apng.apngimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Process;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.AssetsUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.UIHandler;

import lib.apng.core.ApngDecoder;
import lib.apng.core.ApngFrame;
import lib.apng.core.ApngHeader;
import lib.apng.core.FrameProcessor;
import lib.apng.core.params.AnimParams;
import lib.apng.core.render.DrawUtils;
import lib.apng.core.support.ApngListener;
import lib.apng.core.support.ApngPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class ApngView extends AppCompatImageView {
    public static final String TAG = ApngView.class.getSimpleName();
    /**
     * Pending animations. The play thread takes them one at a time, and stop or destory drops
     * those that have not started.
     */
    private final LinkedBlockingQueue<AnimParams> queue = new LinkedBlockingQueue<>();
    /**
     * Volatile because the play thread and posted runnables read it. It may be null, and every
     * notify checks for that.
     */
    private volatile ApngListener mListener;
    /**
     * Set on the play thread from the first frame of each animation and read in onDraw.
     */
    private float mScale;
    private boolean waitStart = false;
    private FramePlayThread mPlayThread;
    private Context context;
    /**
     * Carries processed frames from the play thread to onDraw. It is unbounded, so put does not
     * wait, and onDraw keeps only the newest bitmap.
     */
    private final LinkedBlockingQueue<Bitmap> test = new LinkedBlockingQueue<>();
    private static final float DELAY_FACTOR = 1000.0F;
    public ApngView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
    }

    public ApngView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ApngView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    public void addApngForPlay(AnimParams animParams) {
        queue.add(animParams);
    }

    /**
     * Interrupting makes take or sleep throw, which ends the thread's loop and releases the
     * processor. The next start builds a new thread.
     */
    public void destory() {
        if(queue != null) {
            queue.clear();
        }
        if (null != mPlayThread) {
            mPlayThread.interrupt();
        }
        mPlayThread = null;
    }

    /**
     * Counts draws; it is reset to 1 after each animation.
     */
    public int count = 1;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw shows the newest queued frame and discards older ones. With an empty queue
        // only the base image view content is drawn.
        Bitmap bitmap = test.poll();
        Bitmap next;
        while ((next = test.poll()) != null) {
            bitmap = next;
        }
        if(bitmap==null){
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(mScale, mScale);
        float[] offsets = DrawUtils.computeOffsets(canvas, bitmap, 1, mScale, -1);

        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        // Applied after setScale, so the offsets move the already scaled bitmap in view pixels.
        matrix.postTranslate(offsets[0], offsets[1]);
        canvas.drawBitmap(bitmap, matrix, null);
        String tag = "===count==== "+count;
        count++;
    }



    public void setAnimationListener(ApngListener listener) {
        mListener = listener;
    }

    /**
     * Creates the thread once and starts it if it is not alive. Animations can be queued before or
     * after, since the thread blocks on the queue until one arrives.
     */
    public void start() {
        if(mPlayThread == null) {
            mPlayThread = new FramePlayThread();
        }
        if(!mPlayThread.isAlive()|| mPlayThread.isInterrupted()) {
            mPlayThread.start();
        }
    }

    /**
     * Only drops pending animations; the one already playing runs to its end.
     */
    public void stop() {
        if(queue != null) {
            queue.clear();
        }
    }

    public class FramePlayThread extends Thread {
        public FrameProcessor processor;
        public FramePlayThread() {
        }

        @Override
        public void run() {
            LogUtils.d("DevApngAnim", "PlayThread run()");
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            processor = new FrameProcessor();
            try {
                while (!isInterrupted()) {
                    try {
                        AnimParams params = null;
                        // Blocks until an animation is queued. An interrupt here throws and breaks
                        // the loop.
                        params = queue.take();
                        playFrames(params);
                        // onAllFinish fires only when the queue is empty after an animation ends;
                        // stayAtEnd only adds a log line here.
                        if (queue.isEmpty()) {
                            if (params.stayAtEnd && params.playCount == 1) {
                                LogUtils.d("DevApngAnim", "drawFrame stayAtEnd");
                            }
                            notifyQueueEmpty();
                        }
                    } catch (InterruptedException e) {
                        LogUtils.d("DevApngAnim", Log.getStackTraceString(e));
                        break;
                    }
                }
            } finally {
                processor.release();
            }
        }
        /**
         * The call below passes the frame size first and the view size second. Mode 1 matches the
         * width, 16 the height, and 256 takes the smaller ratio; other modes give 1.0. A 400x200
         * frame in an 800x800 view gives 2 for modes 1 and 256 and 4 for mode 16.
         */
        public final float computeScale(int scaleType, int imgWidth, int imgHeight, int frameWidth, int frameHeight) {
            float scale = 1.0f;
            switch (scaleType) {
                case 1:
                    scale = frameWidth / (imgWidth * 1.0f);
                    break;
                case 16:
                    scale = frameHeight / (imgHeight * 1.0f);
                    break;
                case 256:
                    float scaleWidth = (frameWidth * 1.0f) / imgWidth;
                    float scaleHeight = (frameHeight * 1.0f) / imgHeight;
                    scale = scaleWidth <= scaleHeight ? scaleWidth : scaleHeight;
                    break;
            }
            return scale;
        }

        private void notifyPlayFinished(final AnimParams params) {
            if (mListener != null) mListener.onPlayFinish(params);
        }

        /**
         * Frames are dropped once the thread is interrupted. The processor's result, not
         * lastFrame, goes into the hand-off queue.
         */
        public final void queueFrame(AnimParams params, ApngFrame frame, Bitmap lastFrame) {
            if (!isInterrupted()) {
                try {
                    test.put(processor.process(frame,lastFrame));
                    postInvalidate();
                } catch (Exception e) {
                    LogUtils.d("DevApngAnim", "draw error msg:" + Log.getStackTraceString(e));
                }
            }
        }

        public final void notifyQueueEmpty() {
            if (mListener == null) return;
            // Posted through the view so onAllFinish runs on its UI thread.
            ApngView.this.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAllFinish();
                    }
                }
            });
        }

        public final void playFrames(final AnimParams params) throws InterruptedException {
            try {

                String sourcePath = SourceWrapper.get(params.source);
                if(!sourcePath.startsWith(File.separator)) {
                    String downloadHttpPath = ApngPaths.getCachePath(sourcePath);
                    if (FileUtils.isFileEmpty(downloadHttpPath)) {
                        AssetsUtils.copyAssetsFile2SDCardFile(AppMaster.getInstance().getAppContext(), sourcePath, downloadHttpPath);
                    }
                    sourcePath = downloadHttpPath;
                }

                    ApngDecoder mDecoder = new ApngDecoder(sourcePath);
                    ApngHeader mHeader = mDecoder.readHeader();
                    // A header play count of 0 counts as 1. Only a product equal to LOOP_INFINITE
                    // loops forever.
                    int playCount = params.playCount * (mHeader.getPlayCount() == 0 ? 1 : mHeader.getPlayCount());
                    boolean infiniteLoop = playCount == AnimParams.LOOP_INFINITE;
                    for (int i = 0; i < playCount || infiniteLoop; i++) {
                        if (i > 0 || infiniteLoop) mDecoder.rewind();
                        int frameCount = mHeader.getFrameCount();
                        for (int j = 0; j < frameCount; j++) {
                            long startMills = System.currentTimeMillis();
                            ApngFrame mFrame = mDecoder.nextFrame();
                            if (mFrame != null) {
                                byte[] bytes = readStream(mFrame.getImageStream());
                                if(bytes == null){
                                    continue;
                                }
                                Bitmap lastFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                String readLog = "read the " + j + " frame:" + (System.currentTimeMillis() - startMills) + "ms"+"===size==="+frameCount;
                                // Scale and frame size are set once per animation, from its first
                                // frame and the view size at that moment.
                                if (i == 0 && j == 0) {
                                    int frameWidth = mFrame.getWidth();
                                    int frameHeight = mFrame.getHeight();
                                    mScale = computeScale(params.scaleType, frameWidth, frameHeight, getWidth(), getHeight());
                                    processor.setFrameSize(frameWidth, frameHeight);
                                }
                                queueFrame(params, mFrame, lastFrame);
                                // lastFrame is recycled right after the hand-off; onDraw only ever
                                // receives the processor's output.
                                lastFrame.recycle();
                                // The delay is delayNum/delayDen seconds, with a denominator of 0
                                // read as 100. 2/60 rounds to 33 ms, less the time spent decoding.
                                int delayMills = Math.round(DELAY_FACTOR * mFrame.getDelayNum() / (mFrame.getDelayDen() == 0 ? 100 : mFrame.getDelayDen()));
                                int realDelta = delayMills - (int) (System.currentTimeMillis() - startMills);
                                Thread.sleep(realDelta > 0 ? realDelta : 0);
                            } else {
                                break;
                            }
                        }
                    }
                    // Also reset when a pass ended early on a null frame.
                    count = 1;

                // Reached only when all passes finish. An interrupt is rethrown to run, and any
                // other failure is dropped after building its stack trace string, so onPlayFinish
                // is skipped.
                UIHandler.get().post(() -> notifyPlayFinished(params));
            }catch (InterruptedException e){
                throw e;
            }catch (Exception e){
                Log.getStackTraceString(e);
            }
        }
        /**
         * Reads the whole stream in 1 KB chunks: a 2500-byte frame takes reads of 1024, 1024 and
         * 452 before -1. More than two zero-length reads end the loop early. Both streams are
         * closed before the bytes are returned.
         */
        public final byte[] readStream(InputStream inputStream) throws Exception {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            int emptyCount = 0;
            //因为输入流不一定一次性读完，
            //io提供了循环读的方法
            while( (len=inputStream.read(buffer)) != -1){

                outStream.write(buffer,0,len);
                if (len == 0) {
                    if (++emptyCount > 2) {
                        break;
                    }
                }
            }
            outStream.close();
            inputStream.close();
            return outStream.toByteArray();
        }
    }
}
