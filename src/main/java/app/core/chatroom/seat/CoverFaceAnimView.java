package app.core.chatroom.seat;

import android.content.Context;
import android.util.AttributeSet;

import lib.common.chatroom.cover.FaceAnimCoverLayer;

/**
 * The face-animation layer over a game screen's seats; it follows the seat layout the game shows.
 */
public class CoverFaceAnimView extends FaceAnimCoverLayer {

    public CoverFaceAnimView(Context context) {
        super(context);
    }

    public CoverFaceAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverFaceAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Places the covers over the seats of the layout now shown. */
    public void updateAttach(GameSeatAdapter seats) {
        attach(seats);
    }
}
