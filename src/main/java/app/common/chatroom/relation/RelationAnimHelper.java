/*
 * A stateless singleton that passes the relation bean to the given view's showRelationUpSeatView.
 * It does nothing when either argument is null.
 */
package app.common.chatroom.relation;

import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.chatroom.relationship.RelationUpSeatAnimationView;

/**
 * Plays the seat relation animation when two related users sit down together.
 */
public final class RelationAnimHelper {
    private static final RelationAnimHelper INSTANCE = new RelationAnimHelper();

    private RelationAnimHelper() {
    }

    public static RelationAnimHelper getInstance() {
        return INSTANCE;
    }

    public void playAnimation(RelationUpSeatAnimationView view, BaseRelationBean bean) {
        if (view != null && bean != null) {
            view.showRelationUpSeatView(bean);
        }
    }
}
