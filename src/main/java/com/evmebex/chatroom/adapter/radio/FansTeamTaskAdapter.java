/*
 * Binds each fans-team task to a row showing title, description, progress as a fraction, the
 * button label and an icon. Taps on the button go to the adapter's item-child click listener
 * instead of the row click. The adapter only stores the OnTaskChangedListener; the shown code
 * never calls it, so the host reads it back through the getter to pass on task changes.
 */
package com.evmebex.chatroom.adapter.radio;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.radio.bean.Task;

import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * The fans-team tasks: icon, title, description, progress and the action button (tv_do, whose
 * taps go to the item-child listener).
 */
public class FansTeamTaskAdapter extends BaseQuickAdapter<Task, BaseViewHolder> {

    /** Told when the task list should be loaded again. */
    public interface OnTaskChangedListener {
        void onTaskStatusChanged();

        void onTaskRefreshRequired();

        void onTaskDataChanged();
    }

    /**
     * Null until setOnTaskChangedListener is called; callers of the getter must allow for null.
     */
    private OnTaskChangedListener onTaskChangedListener;

    public FansTeamTaskAdapter(int layoutResId, @Nullable List<Task> data) {
        super(layoutResId, data);
    }

    public void setOnTaskChangedListener(OnTaskChangedListener listener) {
        this.onTaskChangedListener = listener;
    }

    public OnTaskChangedListener getOnTaskChangedListener() {
        return onTaskChangedListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Task item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_desc, item.getDesc());
        // Progress and total are joined as text, so 3 done of 5 reads "3/5".
        helper.setText(R.id.tv_progress, item.getProgress() + "/" + item.getTotal());
        helper.setText(R.id.tv_do, item.getButton());
        ImageView icon = helper.getView(R.id.iv_icon);
        if (icon != null && item.getIcon() != null && !item.getIcon().isEmpty()) {
            // The icon is loaded only when the layout has iv_icon and the URL is non-empty.
            ImageLoader2.load(item.getIcon()).into(icon);
        }
        // Registers tv_do so its tap reaches the item-child click listener with this row's
        // position; without it the button tap is not reported there.
        helper.addOnClickListener(R.id.tv_do);
    }
}
