package j.u.e.x;

import app.common.apng.anim.ApngAnimation;

import apng.player.core.support.AnimationListener;
import apng.player.core.support.CacheUtils;
import apng.player.core.task.ApngTask;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.apng.apngimageview.ApngImageView;

import java.io.File;

/**
 * Plays one APNG in an ApngImageView: b() makes a loader, k the source, h the loop count, j the
 * scale mode, e plays it telling an ApngCallback; a(source) frees the cached copy of an asset
 * played before.
 */
public class ApngLoader {

    private String source;
    private int loops = 1;
    private int mode;

    public static ApngLoader b() {
        return new ApngLoader();
    }

    /** frees the cache copy of asset source */
    public static void a(String source) {
        String path = SourceWrapper.get(source);
        if (path != null && !path.startsWith(File.separator)) {
            File cached = new File(CacheUtils.getCachePath(path));
            if (cached.exists()) {
                cached.delete();
            }
        }
    }

    public ApngLoader k(String source) {
        this.source = source;
        return this;
    }

    public ApngLoader h(int loops) {
        this.loops = loops;
        return this;
    }

    public ApngLoader j(int mode) {
        this.mode = mode;
        return this;
    }

    public void e(ApngImageView view, final ApngCallback callback) {
        final ApngAnimation animation = new ApngAnimation(null, loops);
        view.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationFrame(ApngTask task, int frameCount, int frameIndex) {
                animation.moveTo(frameIndex);
                callback.d(animation, frameCount, frameIndex);
            }

            @Override
            public void onAnimationEnd(ApngTask task) {
                if (task != null) {
                    callback.a(animation);
                }
            }

            @Override
            public void onAnimationFailed(ApngTask task) {
                callback.g(animation);
            }
        });
        view.start(new ApngTask(source, loops, mode));
    }
}
