/*
 * Shows a user avatar inside a decorative frame view, both taken from an inflated layout.
 * show(u_id) hides the frame for id 0; for any other id it shows the frame and asks BitmapUtils
 * for that user's VIP resource. When the resource arrives, its content string is handed to
 * updateLayout. updateLayout parses the string into a map, sets the frame's negative padding from
 * an optional "scale" entry, and loads the same string into the frame as an image.
 */
package com.evmebex.chatroom.view.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.VipResource;
import com.evmebex.chatroom.R;

import app.core.vip.resource.BitmapUtils;
import app.core.vip.util.TrackEvent;
import app.common.image.loader.ImageLoader2;

import java.util.Map;

public class MsgAvatarImageView extends RelativeLayout {

    public AppCompatImageView avatar;
    public ImageView circle;

    public MsgAvatarImageView(Context context) {
        super(context);
        init(null);
    }

    public MsgAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MsgAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public MsgAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * A null resource returns early, so the frame keeps whatever padding and image it already had.
     */
    private void onVipResource(VipResource resource){
        if (resource == null){
            return;
        }
        updateLayout(resource.getContent());
    }

    private void init(AttributeSet attrs) {
        // attachToRoot is true, so the layout's children become children of this view, and the two
        // lookups below only work after this inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_msg_avatar_view, this, true);
        avatar = findViewById(R.id.avatar);
        circle = findViewById(R.id.circle);
    }

    public AppCompatImageView getAvatarView() {
        return avatar;
    }

    /**
     * INVISIBLE hides the frame but keeps its space, so the avatar does not shift. Exceptions are
     * caught and printed, so a failing lookup never reaches the caller.
     */
    public void show(long u_id){
        try{
            if (u_id == 0){
                if (circle != null){
                    circle.setVisibility(INVISIBLE);
                }
            }else{
                if (circle != null){
                    circle.setVisibility(VISIBLE);
                }
                // The resource arrives through a callback and may come after later show calls for
                // other ids.
                BitmapUtils.getVipResource(u_id,(resource)->{
                    onVipResource(resource);
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 按配置中的 scale 调整头像框的内边距，并加载头像框图片
     */
    public void updateLayout(String content) {
        if (circle != null && circle instanceof ImageView) {
            // Empty or null content does nothing, so the frame keeps its previous padding and
            // image.
            if (!StringUtils.isEmptyOrNullStr(content)) {
                try {
                    // If parsing throws, or "scale" is not a String, the catch below skips both
                    // the padding and the image load.
                    Map<String, Object> map = TrackEvent.toMap(content);
                    String scale = (String) map.get("scale");
                    if (!StringUtils.isEmptyOrNullStr(scale)) {
                        // For example, scale "1.5" gives dip2px(-15) for left and right and
                        // dip2px(-12) for top and bottom.
                        float s = ValueOf.toFloat(scale);
                        int left = DensityUtil.dip2px(s * -10);//设置左右布局和头像的距离(动态)（float转dp）
                        int right = DensityUtil.dip2px(s * -10);
                        int top = DensityUtil.dip2px(s * -8);
                        int bottom = DensityUtil.dip2px(s * -8);
                        circle.setPadding(left, top, right, bottom);
                    } else {
                        // Without a scale the padding is fixed at -10 dp on left, top and right
                        // and -8 dp on the bottom. Scale 1 would instead give -8 dp on top.
                        int left = DensityUtil.dip2px(-10);//设置左右布局和头像的距离（固定）
                        int right = DensityUtil.dip2px(-10);
                        int top = DensityUtil.dip2px(-10);
                        int bottom = DensityUtil.dip2px(-8);
                        circle.setPadding(left, top, right, bottom);
                    }
                    // Runs after either padding branch and passes the content string itself to the
                    // image loader.
                    ImageLoader2.load(content)
                            .into(circle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
