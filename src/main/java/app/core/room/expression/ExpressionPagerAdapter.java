package app.core.room.expression;

import android.view.View;

import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.chatroom.entity.BigExpressionCategories;
import com.evmebex.chatroom.entity.BigExpressionData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.user.UserSession;

/**
 * The room's big expressions (the emoji animations users send): the list of the room, loaded
 * once per room, and the room screen that shows them (its listeners and the layout animations
 * play in). busy is set while an expression plays; enabled is off while the room is closing.
 * The gifts shown to all rooms (IM 17105) wait here for the listening room screen.
 */
public final class ExpressionPagerAdapter {
    private static final ExpressionPagerAdapter INSTANCE = new ExpressionPagerAdapter();

    /** The room screen that takes a tap on an expression. */
    public interface ItemClickListener {
    }

    /** The room screen that takes a long press on an expression. */
    public interface ItemLongClickListener {
    }

    /** The room screen that takes the delete key of the panel. */
    public interface DeleteClickListener {
    }

    private final List<BigExpression> expressions = new ArrayList<>();
    private final List<Object> listeners = new ArrayList<>();
    private final List<ChatRoomAllRoomShowGiftBean> gifts = new ArrayList<>();
    private long roomId;
    private ItemClickListener itemListener;
    private ItemLongClickListener pageListener;
    private DeleteClickListener selectListener;
    private View animLayout;
    private boolean busy;
    private boolean enabled = true;

    public static ExpressionPagerAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the room's expressions (/chatroom/expressions, in categories) unless loaded for the room
     * (force: always), and keeps the categories for the user where the expression panel
     * (BigEmojiView) reads them.
     */
    public void requestRefresh(boolean force, long roomId) {
        if (!force && roomId == this.roomId && !expressions.isEmpty()) {
            return;
        }
        this.roomId = roomId;
        ApiClient.get(null, "/chatroom/expressions", ApiClient.params("room_id", roomId),
                BigExpressionCategories.class, new ApiRequest<BigExpressionCategories>(null, categories -> {
                    synchronized (expressions) {
                        expressions.clear();
                        if (categories != null && categories.getCategories() != null) {
                            for (BigExpressionData category : categories.getCategories()) {
                                if (category.getList() != null) {
                                    expressions.addAll(category.getList());
                                }
                            }
                        }
                    }
                    if (categories != null) {
                        SPHelper.write("big_expression_categroy_v2_" + UserSession.getUserId(), new Gson().toJson(categories));
                    }
                }, error -> {
                }));
    }

    public List<BigExpression> getExpressions() {
        synchronized (expressions) {
            return new ArrayList<>(expressions);
        }
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setPageListener(ItemLongClickListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setSelectListener(DeleteClickListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setAnimLayout(View animLayout) {
        this.animLayout = animLayout;
    }

    public View getAnimLayout() {
        return animLayout;
    }

    public void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** An all-room gift: queued; the oldest is shown when the room screen can show one. */
    public void addGift(ChatRoomAllRoomShowGiftBean gift) {
        if (gift != null) {
            gifts.add(gift);
        }
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener instanceof ChatRoomPlayView) {
                ChatRoomPlayView view = (ChatRoomPlayView) listener;
                if (enabled && !gifts.isEmpty() && view.canShowAllRoomGift(gifts.get(0))) {
                    view.onAllRoomShowGift(gifts.remove(0));
                }
            }
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Forgets the room screen (its listeners and layout). */
    public void clear() {
        itemListener = null;
        pageListener = null;
        selectListener = null;
        animLayout = null;
        listeners.clear();
        busy = false;
    }

    /** The room is left: its expressions go too. */
    public void release() {
        clear();
        synchronized (expressions) {
            expressions.clear();
        }
        roomId = 0;
        enabled = true;
    }
}
