package lib.common.chatroom.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.module.chatroom.widget.ComboCoverLayer;

/**
 * The seat cover layer for face animations: an image on each seat avatar.
 */
public class FaceAnimCoverLayer extends ComboCoverLayer {
    public FaceAnimCoverLayer(Context context) {
        super(context);
    }

    public FaceAnimCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceAnimCoverLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createCover(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return image;
    }
}
