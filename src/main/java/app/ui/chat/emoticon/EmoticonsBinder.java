package app.ui.chat.emoticon;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.widgets.surfaceview.AnimSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture flying over the room for AnimSurfaceView: its image (path, drawn width x height),
 * where it stands (centre) and the animated values its parts write (translation, scale, rotation,
 * alpha), how long it plays and how long it stays after (delay), and who to tell when it is over.
 */
public class EmoticonsBinder {
    public String path;
    public int width;
    public int height;
    public long duration;
    public long delay;
    public List<EmoticonPart> parts;
    public List<EmoticonPart.Listener> listeners;

    public float centerX;
    public float centerY;
    public float translationX;
    public float translationY;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotation;
    public float alpha = 1;
    /** drawn at its scale while nothing moves it (otherwise it is hidden until it moves) */
    public boolean preScaled;

    public boolean started;
    private long startDelay;
    public final Matrix matrix = new Matrix();

    private Bitmap bitmap;

    /** a new picture to fill with the setters below and then attachTo a surface */
    public static EmoticonsBinder create() {
        return new EmoticonsBinder();
    }

    /** the image, as a SourceWrapper uri */
    public void setSource(String source) {
        this.path = source;
    }

    public void setAnimationList(List<? extends EmoticonPart> animations) {
        this.parts = animations == null ? null : new ArrayList<>(animations);
    }

    public void setAnimations(EmoticonPart... animations) {
        this.parts = animations == null ? null : new ArrayList<>(java.util.Arrays.asList(animations));
    }

    /** how long after attachTo the picture starts playing, in ms */
    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    /** where the picture's centre stands before its tweens move it, in px */
    public void setPosition(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }

    /** whether the picture is drawn while no tween moves it */
    public void setKeepOnTop(boolean keepOnTop) {
        this.preScaled = keepOnTop;
    }

    /** the drawn size in dp */
    public void setSize(float widthDp, float heightDp) {
        this.width = DensityUtil.dip2px(widthDp);
        this.height = DensityUtil.dip2px(heightDp);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setListener(EmoticonPart.Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /** queues the picture on the surface (after the start delay), which plays it */
    public void attachTo(AnimSurfaceView surface) {
        if (surface == null) {
            return;
        }
        if (startDelay > 0) {
            surface.postDelayed(() -> surface.start(this), startDelay);
        } else {
            surface.start(this);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** the play is over: the listeners are told */
    public void end() {
        if (listeners != null) {
            for (EmoticonPart.Listener listener : listeners) {
                listener.setFinished(true);
            }
        }
    }

    /** stops the parts' animators (on the main thread: animators live there) and lets the picture go */
    public void release() {
        if (parts != null) {
            for (final EmoticonPart part : parts) {
                if (part.animator == null) {
                    continue;
                }
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    part.animator.cancel();
                } else {
                    new Handler(Looper.getMainLooper()).post(part.animator::cancel);
                }
            }
        }
        bitmap = null;
    }
}
