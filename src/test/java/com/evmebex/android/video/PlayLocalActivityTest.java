/*
 * Opens PlayLocalActivity with a file path under the video_path extra, using a JUnit
 * TemporaryFolder for the files. An existing empty file must become the player's URL and be
 * playing with the title hidden. A path whose file was never created must leave the player in its
 * error state.
 */
package com.evmebex.android.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Playing a local video file full screen; a file that is gone ends in the player's error state. */
@RunWith(RobolectricTestRunner.class)
public class PlayLocalActivityTest {
    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so the
     * tests share no files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs the activity through setup, then idles the main looper so the player's state has
     * settled before the test reads it.
     */
    private PlayLocalActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayLocalActivity.class).putExtra("video_path", path);
        PlayLocalActivity activity = Robolectric.buildActivity(PlayLocalActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void playsTheRecordedFileWithoutATitle() throws Exception {
        File video = folder.newFile("clip.mp4");
        PlayLocalActivity activity = open(video.getAbsolutePath());

        assertEquals(video.getAbsolutePath(), activity.player.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, activity.player.getCurrentState());
        assertEquals(View.GONE, activity.player.getTitleTextView().getVisibility());
    }

    @Test
    public void aFileThatIsGoneEndsInTheErrorState() {
        // The file is named inside the folder but never created, so the path points at nothing.
        PlayLocalActivity activity = open(new File(folder.getRoot(), "deleted.mp4").getAbsolutePath());

        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_ERROR, activity.player.getCurrentState());
    }
}
