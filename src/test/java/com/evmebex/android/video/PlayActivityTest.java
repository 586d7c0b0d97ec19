/*
 * Builds PlayActivity from a PlayVideoEntity extra under Robolectric and drives its GSY video
 * player through one whole session. It must be playing after setup, pause and resume with the
 * activity's lifecycle, switch to landscape on the fullscreen button and back to portrait on back,
 * start ShareActivity with a ShareEntity from its share icon, and finish on its back button.
 */
package com.evmebex.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.evmebex.bean.PlayVideoEntity;
import com.evmebex.share.entity.ShareEntity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


/** Watching a video full screen: it plays at once, the fullscreen button turns the screen, share opens the sheet. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Test
    public void playsTheVideoWithItsTitleTurnsTheScreenAndSharesIt() {
        PlayVideoEntity video = new PlayVideoEntity();
        video.setTitle("Highlights");
        video.setUrl("http://127.0.0.1/videos/highlights.mp4");
        video.setShare_url("http://127.0.0.1/share?title=Highlights&content=Watch");
        // The entity is put in the intent under the video_entity key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("video_entity", video);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        PlayActivity activity = controller.get();
        // The main looper is idled so any work posted during setup has run before the player's
        // state is read.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.player.getVisibility());
        assertEquals("Highlights", activity.player.getTitleTextView().getText().toString());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, activity.player.getCurrentState());

        // controller.pause and resume run onPause and onResume, and the player must go to PAUSE
        // and then back to PLAYING with them.
        controller.pause();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, activity.player.getCurrentState());
        controller.resume();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, activity.player.getCurrentState());

        activity.player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Back in landscape turns the screen back instead of leaving.
        activity.onBackPressed();
        // The activity must not be finishing, which proves the first back only turned the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        assertEquals(View.VISIBLE, activity.player.getIvShare().getVisibility());
        activity.player.getIvShare().performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        assertEquals("com.evmebex.android.share.ShareActivity", share.getComponent().getClassName());
        // The share intent carries a ShareEntity under share_lyg_entity, and its title must be the
        // video's title.
        ShareEntity entity = share.getParcelableExtra("share_lyg_entity");
        assertEquals("Highlights", entity.getTitle());

        activity.player.getBackButton().performClick();
        // 600 ms of main-looper time is run, so delayed work after the back button has fired
        // before finishing and the player's NORMAL state are checked.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, activity.player.getCurrentState());
    }
}
