/*
 * Lists chat room users with a formatted date, an avatar and the nickname. In edit mode each row
 * shows a checkbox; its state is stored in checkedStates by layout position and copied into the
 * entity's select flag, and every change calls selectionCallback. The adapter also handles its own
 * child clicks: tapping the avatar or the name opens that user's page through the AppManager2
 * router, using the context field. context, selectionCallback and checkedStates are public fields
 * that callers assign, and onItemChildClick runs only after the adapter is registered as its own
 * child click listener.
 */
package com.evmebex.chatroom.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

import app.core.service.AppManager2;
import lib.support.chat.room.callback.SelectionCallback;
import lib.support.image.loader.ImageLoadRequest;
import app.common.image.loader.ImageLoader2;

public class ChatRoomBlackListAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    public Context context;
    public boolean editMode;//是否为编辑模式
    public SelectionCallback selectionCallback;
    /**
     * Only 3 and 4 set the date text, each with its own string resource; any other value leaves
     * tvDate as the previous bind left it.
     */
    public int dateType = 0;//日期类型
    public SparseBooleanArray checkedStates;

    protected ChatRoomBlackListAdapter() {
        super(0);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomUserEntity item) {
        CheckBox checkbox = helper.getView(R.id.checkbox);
        ImageView ivAvatar = helper.getView(R.id.iv_user_avatar);
        TextView tvUserName = helper.getView(R.id.tv_username);
        TextView tvDate = helper.getView(R.id.tv_date);
        int position = helper.getLayoutPosition();
        // The checkbox tag carries the row position, which updateChecked reads back to know which
        // entry in checkedStates to change.
        checkbox.setTag(position);

        // These clicks are registered before the null check, so a row with a null item still
        // reports avatar and name taps.
        helper.addOnClickListener(R.id.iv_user_avatar);
        helper.addOnClickListener(R.id.tv_username);

        if(null == item){
            return;
        }

        if (editMode) {
            checkbox.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked, so restoring the saved state on a
            // recycled row does not call updateChecked with that row's previous item.
            checkbox.setOnCheckedChangeListener(null);
            // Positions missing from checkedStates default to unchecked.
            checkbox.setChecked(checkedStates.get(position, false));
        } else {
            checkbox.setVisibility(View.GONE);
        }

        tvUserName.setText(item.getNickName());

        // Dates longer than 9 characters are cut to their first 10; for example a 19-character
        // timestamp keeps only its first 10 characters. Shorter values are shown whole.
        if (!StringUtils.isEmpty(item.getDate()) && item.getDate().length() > 9) {
            if (3 == dateType) {
                tvDate.setText(ResUtil.getString(R.string.a_1000198, item.getDate().substring(0, 10)));
            } else if (4 == dateType) {
                tvDate.setText(ResUtil.getString(R.string.a_1000199, item.getDate().substring(0, 10)));
            }

        } else {
            if (3 ==  dateType) {
                tvDate.setText(ResUtil.getString(R.string.a_1000198, item.getDate()));
            } else if (4 ==  dateType) {
                tvDate.setText(ResUtil.getString(R.string.a_1000199, item.getDate()));
            }
        }

        ImageLoadRequest imageLoadRequest = ImageLoader2.load(item.getAvatar());

        imageLoadRequest.avatarKey(item.getId(),item.getT());

        imageLoadRequest.into(ivAvatar);

        // The listener is attached last, after the restored state, so only later user toggles run
        // updateChecked.
        checkbox.setOnCheckedChangeListener ((buttonView, isChecked) ->
                updateChecked(item, buttonView, isChecked));

    }

   private void updateChecked(ChatRoomUserEntity item, CompoundButton buttonView, boolean isChecked) {
        int position = (int) buttonView.getTag();
        if (isChecked) {
            item.setSelect(true);
            // A checked position is stored as true, and an unchecked one is deleted rather than
            // set to false, so the array holds only checked positions and its size() is the
            // selection count.
            checkedStates.put(position, true);
        } else {
            item.setSelect(false);
            checkedStates.delete(position);
        }
       // The callback runs only after both the entity flag and checkedStates have been updated, so
       // it sees the current selection.
       selectionCallback.onSelectionChanged();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_user_avatar || view.getId() == R.id.tv_username) {
            ChatRoomUserEntity item = getData().get(position);
            // The item is taken from the adapter data at the clicked position and opened with a
            // fixed source label string.
            AppManager2.getInstance().getUserRouter().openUserPage(context, item.getId(), "其他");
        }
    }
}
