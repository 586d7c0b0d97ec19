package app.ui.chat.emoticon;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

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
    public final Matrix matrix = new Matrix();

    private Bitmap bitmap;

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
