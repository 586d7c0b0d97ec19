/*
 * Adapts the room's seated users to the gift panel's picker by reusing GiftGridAdapter's cell with
 * a horizontal layout. Selection lives on each ChatRoomUserEntity's own selected flag: isChosen,
 * isAllSelected, setAllSelected and both selected-user getters read or write that flag over the
 * adapter's data list.
 */
package app.core.module.gift.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.evmebex.android.chatroom.ChatRoomUserEntity;

import java.util.ArrayList;
import java.util.List;

import app.base.chat.gift.adapter.GiftGridAdapter;

/** The gift panel's row of seated users: avatar and seat; the users picked are outlined. */
public class GiftSeatAdapter extends GiftGridAdapter<ChatRoomUserEntity> {

    /** A seat of the panel's 50 dp row: a small avatar beside its name and seat, as wide as they are. */
    @Override
    public Cell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Cell cell = super.onCreateViewHolder(parent, viewType);
        // 32 dp converted to pixels: at density 3 this is 96 px, and the name's side padding below
        // is a quarter of it, 24 px.
        int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
        ((LinearLayout) cell.itemView).setOrientation(LinearLayout.HORIZONTAL);
        ((LinearLayout) cell.itemView).setGravity(Gravity.CENTER_VERTICAL);
        // The cell takes the width of its content, so each seat is as wide as its own name. The
        // casts above rely on the base cell's root view being a LinearLayout.
        cell.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        cell.picture.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        cell.name.setPadding(size / 4, 0, size / 4, 0);
        return cell;
    }

    @Override
    protected String nameOf(ChatRoomUserEntity item) {
        return item == null || item.getNickName() == null ? "" : item.getNickName();
    }

    @Override
    protected String extraOf(ChatRoomUserEntity item) {
        return item == null ? "" : item.getSeatDesc();
    }

    @Override
    protected String pictureOf(ChatRoomUserEntity item) {
        return item == null ? null : item.getAvatar();
    }

    @Override
    protected boolean isChosen(ChatRoomUserEntity item, int position) {
        return item != null && item.isSelected();
    }

    public boolean isAllSelected() {
        // An empty list counts as not all selected, so a select-all control starts unchecked when
        // no one is seated. A null entry also makes the answer false.
        if (data.isEmpty()) {
            return false;
        }
        for (ChatRoomUserEntity u : data) {
            if (u == null || !u.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void setAllSelected(boolean selected) {
        for (ChatRoomUserEntity u : data) {
            if (u != null) {
                u.setSelected(selected);
            }
        }
    }

    public List<ChatRoomUserEntity> getSelectedUsers() {
        List<ChatRoomUserEntity> out = new ArrayList<>();
        for (ChatRoomUserEntity u : data) {
            if (u != null && u.isSelected()) {
                out.add(u);
            }
        }
        return out;
    }

    /**
     * Ids are strings on the entity. One that is null or not a number is dropped by stepping n
     * back, and the array is trimmed at the end. Example: ids "12", "x", "40" leave n at 2 and
     * give {12, 40}.
     */
    public long[] getSelectedUserIds() {
        List<ChatRoomUserEntity> users = getSelectedUsers();
        long[] ids = new long[users.size()];
        int n = 0;
        for (ChatRoomUserEntity u : users) {
            try {
                ids[n++] = Long.parseLong(u.getId());
            } catch (NumberFormatException | NullPointerException e) {
                n--;
            }
        }
        return n == ids.length ? ids : java.util.Arrays.copyOf(ids, n);
    }
}
