package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.entity.MasterCommentBean;

/**
 * A companion's comments as their presenter sees them.
 */
public interface MasterCommentView extends MvpView {
    void showComments(MasterCommentBean bean);

    void onLoadFailed();
}
