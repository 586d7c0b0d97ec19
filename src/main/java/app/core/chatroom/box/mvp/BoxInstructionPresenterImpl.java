/*
 * Requests the rules and prize lists through BoxConfigApi and picks one of the view's three states
 * from the answer.
 */
package app.core.chatroom.box.mvp;

import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiRequest;
import app.shared.room.api.BoxConfigApi;

/** Loads the rules and prizes; nothing to show is the empty state, a failure the error state. */
public class BoxInstructionPresenterImpl extends MvpBasePresenter<BoxInstructionView> implements BoxInstructionPresenter {

    @Override
    public void requestInstruction() {
        BoxConfigApi.getInstance().loadInstruction(getLifecycleProvider(), new ApiRequest<>(getMvpView(), info -> {
            BoxInstructionView view = getMvpView();
            if (view == null) {
                return;
            }
            // The empty state needs both lists to be null or empty; one non-empty list is enough
            // to show the instruction, e.g. rules with no prizes.
            if (info == null || (empty(info.getRule_list()) && empty(info.getPrize_list()))) {
                view.showEmptyState();
            } else {
                view.showInstruction(info);
            }
        }, error -> {
            BoxInstructionView view = getMvpView();
            if (view != null) {
                view.showErrorState();
            }
        }));
    }

    /**
     * Treats null like an empty list.
     */
    private static boolean empty(java.util.List<?> list) {
        return list == null || list.isEmpty();
    }
}
