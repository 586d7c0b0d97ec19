package modules.app.core.video;

import android.widget.ImageView;

import com.evmebex.bean.PlayVideoEntity;
import com.touxingmao.video.TXMStandardVideoPlayer;

import modules.player.base.builder.VideoOptionBuilder;

/**
 * Binds a video (PlayVideoEntity) to a player with the screen's player options: setEntity hands
 * the player the video's address and title and starts it.
 */
public class PlayerHelper {
    private final VideoOptionBuilder builder;
    private final TXMStandardVideoPlayer player;
    private final ImageView cover;
    private int position;

    public PlayerHelper(VideoOptionBuilder builder, TXMStandardVideoPlayer player, ImageView cover) {
        this.builder = builder;
        this.player = player;
        this.cover = cover;
    }

    /** The video's place in a list (0 on a single-video screen). */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setEntity(PlayVideoEntity entity) {
        if (entity == null) {
            return;
        }
        builder.setUrl(entity.getUrl())
                .setVideoTitle(entity.getTitle())
                .setPlayPosition(position)
                .setThumbImageView(cover)
                .build(player);
        player.startPlayLogic();
    }
}
