/*
 * Builds one APNG play and bridges the ApngImageView's AnimationListener to an AnimCallback,
 * handing each call an AnimState that carries the request's tag. A missing view or file is
 * reported as a cancel without playing anything. A failed play is also reported as a cancel.
 */
package j.u.e.x;

import apng.player.core.support.AnimationListener;
import apng.player.core.support.CacheUtils;
import apng.player.core.task.ApngTask;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.apng.apngimageview.ApngImageView;

import j.u.e.v.AnimState;

import java.io.File;

/**
 * One APNG play request for an ApngImageView: obtain() a request, set the file, the loops and the
 * frame window [startFrame, endFrame] whose first frame fires onAnimationLoop, then playOn a view.
 * deleteCache(source) drops the decoded copy kept for a file.
 */
public class TrackEvent {

    private String filePath;
    private int loops = 1;
    private int startFrame = -1;
    /**
     * A bound of -1 means no bound. A startFrame of -1 turns the loop event off, and an endFrame
     * of -1 leaves the window open at the top.
     */
    private int endFrame = -1;
    private Object tag;

    public static TrackEvent obtain() {
        return new TrackEvent();
    }

    /**
     * Any resolved path is used, absolute or relative; a source that resolves to null leaves the
     * cache alone.
     */
    public static void deleteCache(String source) {
        String path = SourceWrapper.get(source);
        if (path == null) {
            return;
        }
        File cached = new File(CacheUtils.getCachePath(path));
        if (cached.exists()) {
            cached.delete();
        }
    }

    public TrackEvent setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public TrackEvent setLoops(int loops) {
        this.loops = loops;
        return this;
    }

    public TrackEvent setStartFrame(int startFrame) {
        this.startFrame = startFrame;
        return this;
    }

    public TrackEvent setEndFrame(int endFrame) {
        this.endFrame = endFrame;
        return this;
    }

    public TrackEvent setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void playOn(ApngImageView view, final AnimCallback callback) {
        final AnimState state = new AnimState();
        state.tag = tag;
        if (view == null || filePath == null) {
            if (callback != null) {
                callback.onAnimationCancel(state);
            }
            return;
        }
        view.setAnimationListener(new AnimationListener() {
            private boolean looped;

            @Override
            public void onAnimationStart(ApngTask task) {
                // Resetting looped here lets the loop event fire again each time the view reports
                // a start.
                looped = false;
                if (callback != null) {
                    callback.onAnimationStart(state);
                }
            }

            @Override
            public void onAnimationFrame(ApngTask task, int frameCount, int frameIndex) {
                if (callback == null) {
                    return;
                }
                callback.onAnimationFrame(state, frameCount, frameIndex);
                // Fires once per start, at the first frame seen inside the window. For example,
                // with startFrame 10 and endFrame 20 it fires at frame 10, or at frame 12 if frame
                // 10 is skipped. If frame 8 is followed by frame 22, it never fires.
                if (!looped && startFrame >= 0 && frameIndex >= startFrame
                        && (endFrame < 0 || frameIndex <= endFrame)) {
                    looped = true;
                    callback.onAnimationLoop(state, frameCount, frameIndex);
                }
            }

            @Override
            public void onAnimationEnd(ApngTask task) {
                if (task != null && callback != null) {
                    callback.onAnimationEnd(state);
                }
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                if (callback != null) {
                    callback.onAnimationCancel(state);
                }
            }
        });
        // The third ApngTask argument, which ApngLoader sets through j, is always 0 here; loops
        // goes to the task unchanged.
        view.start(new ApngTask(filePath, loops, 0));
    }
}
