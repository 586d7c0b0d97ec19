package lib.common.chatroom.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.module.chatroom.widget.ComboCoverLayer;
import app.core.chatroom.seat.SeatClickListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * The seat cover layer for face animations: an expression image on each seat avatar (beside the
 * combo covers of the layer).
 */
public class FaceAnimCoverLayer extends ComboCoverLayer {
    private final List<ImageView> faces = new ArrayList<>();

    public FaceAnimCoverLayer(Context context) {
        super(context);
    }

    public FaceAnimCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceAnimCoverLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The expression image on seat position (made hidden when first asked for), or null. */
    @Override
    public View findView(int position) {
        while (position >= faces.size() && position >= 0) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setVisibility(GONE);
            addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            faces.add(image);
        }
        return position >= 0 ? faces.get(position) : null;
    }

    /** Places the covers on the seats, and each expression image where its seat's cover is. */
    @Override
    public void attach(SeatClickListeners seats) {
        super.attach(seats);
        for (int i = 0; i < faces.size(); i++) {
            View seat = findComboView(i);
            if (seat != null) {
                faces.get(i).setX(seat.getX());
                faces.get(i).setY(seat.getY());
            }
        }
    }
}

