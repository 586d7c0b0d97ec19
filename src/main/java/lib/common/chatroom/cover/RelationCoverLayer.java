/*
 * Adds no behavior to SeatLineLayer: its three constructors pass their arguments straight to the
 * parent's, so the layer can be built in code or inflated from a layout.
 */
package lib.common.chatroom.cover;

import android.content.Context;
import android.util.AttributeSet;

import app.core.chatroom.seat.SeatLineLayer;

/**
 * The relation-line layer as the room layout declares it.
 */
public class RelationCoverLayer extends SeatLineLayer {
    public RelationCoverLayer(Context context) {
        super(context);
    }

    public RelationCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelationCoverLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
