/*
 * Plays one entrance video per start call and ties the layout's visibility and the running flag to
 * it. Playback end, a load failure and a missing view or path all go through finish, which hides
 * the layout and tells the listener the effect ended. The listener is read when each event fires,
 * so one set after start still hears the end. release resets the flag and hides the layout without
 * telling the listener.
 */
package app.common.effect.player.enter;

import android.view.View;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.vip.JCTX;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;

import j.u.e.v.AnimParamsConfig;
import lib.app.media.player.PlayerListener;

/**
 * The big entrance effect (JCDH) of a user entering a room: plays the effect video once in the
 * given view, shows the layout meanwhile and reports start and end to the listener.
 */
public class JcdhAnimManager {
    private JcdhAnimListener listener;
    private boolean running;

    public void setListener(JcdhAnimListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(ChatRoomIntoOutBean bean, JCTX jctx, View layout, MP4View mp4View) {
        // A null jctx gives a null path and so ends at once.
        String path = jctx == null ? null : jctx.getMp4();
        if (mp4View == null || path == null || path.isEmpty()) {
            // Nothing plays here, but the listener still gets onAnimationEnd.
            finish(layout);
            return;
        }
        // Set before play so isRunning is true while the video loads.
        running = true;
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        mp4View.play(mp4View.getContext(), false, true, path, new PlayerListener() {
            @Override
            public void onMp4AnimationStart() {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onMp4AnimationEnd() {
                finish(layout);
            }

            @Override
            public void onMp4LoadFail(AnimParamsConfig config) {
                // A load failure ends the effect just as a finished play does.
                finish(layout);
            }

            @Override
            public void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame) {
            }
        });
    }

    private void finish(View layout) {
        running = false;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    /**
     * Unlike finish, this does not call the listener.
     */
    public void release(View layout) {
        running = false;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
