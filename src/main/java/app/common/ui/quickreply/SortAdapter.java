package app.common.ui.quickreply;

import runtime.NoResult;
import app.core.quickchat.adapter.QuickChatAdapter;
import kotlin.Unit;

/**
 * The quick replies of the private chat inside a room: the private chat's reply chips, with the
 * tap reported through OnItemClickListener.
 */
public class SortAdapter extends QuickChatAdapter {

    public interface OnItemClickListener {
        NoResult onItemClick(Integer position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setOnItemClick(position -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
            return Unit.INSTANCE;
        });
    }
}
