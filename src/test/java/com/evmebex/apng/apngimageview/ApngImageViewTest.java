/*
 * Drives ApngImageView inside a Robolectric activity. Each test attaches the view in an 80x80
 * frame and sets a Recorder as its listener. It then starts an ApngTask from a file source and
 * polls the main looper until the expected event arrives. The play test copies a three-frame
 * resource to a temp file and checks the order of events and the frame and repeat counts. It also
 * reads pixels of the bitmap left on screen through reflection. The failure tests use a path that
 * does not exist and a file of plain text, and every test calls destory() at its end.
 */
package com.evmebex.apng.apngimageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmebex.android.lib.framework.SourceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apng.player.core.support.AnimationListener;
import apng.player.core.task.ApngTask;

/**
 * ApngImageView plays an APNG: its play thread decodes every frame of every pass (task loops times
 * the file's plays), shows each composed frame, and tells the listener; a missing file fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ApngImageViewTest {

    /**
     * Keeps the listener callbacks as strings in the order they arrive, so a test can check which
     * events came and how many. Frame events carry the index and the count, so the third of three
     * frames reads "frame2/3".
     */
    private static final class Recorder implements AnimationListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAnimationStart(ApngTask task) {
            events.add("start");
        }

        @Override
        public void onAnimationRepeat(ApngTask task) {
            events.add("repeat");
        }

        @Override
        public void onAnimationFrame(ApngTask task, int frameCount, int frameIndex) {
            events.add("frame" + frameIndex + "/" + frameCount);
        }

        @Override
        public void onAnimationEnd(ApngTask task) {
            // An end callback with no task is recorded as "thread-end", apart from "end", so
            // waiting for "end" returns only on the task's own end.
            events.add(task == null ? "thread-end" : "end");
        }

        @Override
        public void onAnimationFailed(ApngTask task) {
            events.add("failed");
        }
    }

    /**
     * Builds a set-up activity whose content is a 200x200 root holding the view at 80x80. It then
     * idles the main looper so attach and layout have run before a test starts the view.
     */
    private static ApngImageView attachedView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApngImageView view = new ApngImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(80, 80));
        activity.setContentView(root, new ViewGroup.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Polls for up to 10 s and idles the main looper every 10 ms, so callbacks posted from the
     * play thread reach the Recorder. On timeout it returns without failing, and the caller's
     * asserts decide the result. The last idle drains anything posted after the event showed up.
     */
    private static void waitFor(Recorder recorder, String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String copyOfTestApng() throws Exception {
        // The task reads from a file path, so the bundled resource is first copied to a temp file
        // in 4096-byte reads until read returns -1.
        File file = File.createTempFile("anim", ".png");
        try (java.io.InputStream in = ApngImageViewTest.class.getResourceAsStream("/apng/three_frames.png");
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    @Test
    public void playsEveryFrameOfEveryPassAndShowsTheComposedFrames() throws Exception {
        ApngImageView view = attachedView();
        Recorder recorder = new Recorder();
        view.setAnimationListener(recorder);

        ApngTask task = new ApngTask(SourceWrapper.file(copyOfTestApng()), 1, 3);
        // a single play that keeps its cache leaves its last frame on screen
        task.keepCache = true;
        view.start(task);
        waitFor(recorder, "end");

        // the file asks for 2 plays of 3 frames
        assertEquals("start", recorder.events.get(0));
        // Six frame callbacks are 2 plays × 3 frames. A single repeat matches one pass following
        // the other.
        assertEquals(6, recorder.events.stream().filter(e -> e.startsWith("frame")).count());
        assertTrue(recorder.events.contains("frame2/3"));
        assertEquals(1, recorder.events.stream().filter("repeat"::equals).count());
        assertTrue(recorder.events.contains("end"));

        // currBitmap is private, so reflection reads the frame the view still holds after the end.
        Field field = ApngImageView.class.getDeclaredField("currBitmap");
        field.setAccessible(true);
        Bitmap shown = (Bitmap) field.get(view);
        assertNotNull(shown);
        // the last frame: red canvas, region 1 cleared by its disposal, half blue laid over 2..3
        assertEquals(0xFFFF0000, shown.getPixel(0, 0));
        assertEquals(0, shown.getPixel(1, 1));
        // Only the alpha byte is checked at (3,3): the top 8 bits after >>> 24, where 255 is fully
        // opaque.
        assertEquals(255, shown.getPixel(3, 3) >>> 24);
        view.destory();
    }

    @Test
    public void aMissingFileFailsTheTask() throws Exception {
        ApngImageView view = attachedView();
        Recorder recorder = new Recorder();
        view.setAnimationListener(recorder);

        // The path does not exist. If "failed" never arrives, the assert below fails after the 10
        // s poll.
        view.start(new ApngTask(SourceWrapper.file("/no/such/anim.png"), 1, 3));
        waitFor(recorder, "failed");

        assertTrue(recorder.events.contains("failed"));
        view.destory();
    }

    @Test
    public void aFileThatIsNotAnApngFailsTheTask() throws Exception {
        ApngImageView view = attachedView();
        Recorder recorder = new Recorder();
        view.setAnimationListener(recorder);
        File notPng = File.createTempFile("bad", ".png");
        try (FileOutputStream out = new FileOutputStream(notPng)) {
            // Plain text under a .png name, so the failure comes from the content rather than from
            // the extension or a missing file.
            out.write("this is not a png".getBytes("UTF-8"));
        }

        view.start(new ApngTask(SourceWrapper.file(notPng.getAbsolutePath()), 1, 3));
        waitFor(recorder, "failed");

        assertTrue(recorder.events.contains("failed"));
        view.destory();
    }
}
