package common.danmu.game.room.view.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.cmd.DanmukuModel;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import com.valrodex.android.game.R;

import java.util.Map;

import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

/**
 * One item of the room's danmaku (a noble's speaker message or a pinned broadcast): the sender's
 * picture (a noble's title icon or the broadcaster's avatar, once loaded into the payload map under
 * "logo_bitmap" or "bitmap"), name and text.
 */
public class RoomDanmuViewHolder extends ViewCacheStuffer.ViewHolder {
    private final ImageView icon;
    private final TextView name;
    private final TextView content;

    public RoomDanmuViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.danmu_icon);
        name = itemView.findViewById(R.id.danmu_name);
        content = itemView.findViewById(R.id.danmu_content);
    }

    /** binds model; map: the payload with the bitmaps loaded so far */
    public void f(DanmukuModel model, Map<String, Object> map) {
        String userName = null;
        String text = null;
        Object picture = null;
        if (model instanceof RoomSpeakerShowBean) {
            RoomSpeakerShowBean bean = (RoomSpeakerShowBean) model;
            userName = bean.getUserName();
            text = bean.getContent();
            picture = map == null ? null : map.get("logo_bitmap");
        } else if (model instanceof CMD17104) {
            CMD17104 cmd = (CMD17104) model;
            userName = cmd.getUserName();
            text = cmd.getContent();
            picture = map == null ? null : map.get("bitmap");
            if (content != null) {
                content.setTextColor(cmd.getBackgroundColor() == 1 ? Color.parseColor("#FFFF6B6B") : Color.parseColor("#FF6BB8FF"));
            }
        }
        if (name != null) {
            name.setText(userName == null ? "" : userName + ":");
        }
        if (content != null) {
            content.setText(text == null ? "" : text);
        }
        if (icon != null) {
            if (picture instanceof Bitmap && !((Bitmap) picture).isRecycled()) {
                icon.setImageBitmap((Bitmap) picture);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            }
        }
    }
}
