package app.common.ui.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Collections;
import java.util.List;

import j.u.c1.o0.a;

/**
 * Compares an old and a new list of comparable rows (as in the seat panels of a topic room and its outer list of seat groups), so that only
 * the rows that changed are rebound, each with the payload of what changed.
 */
public class DiffUiDataCallback<T extends a.a_2<T>> extends DiffUtil.Callback {

    private final List<T> oldList;
    private final List<T> newList;

    public DiffUiDataCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList == null ? Collections.emptyList() : oldList;
        this.newList = newList == null ? Collections.emptyList() : newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldList.get(oldItemPosition);
        T newItem = newList.get(newItemPosition);
        return oldItem != null && newItem != null && oldItem.isSame(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).isUiContentSame(newList.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getChangePayload(newList.get(newItemPosition));
    }
}
