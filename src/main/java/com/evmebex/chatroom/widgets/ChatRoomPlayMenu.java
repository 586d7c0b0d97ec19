package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.ChatRoomPlayMenuGameAdapter;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.role.PermissionTypeEnum;

import app.core.chatroom.manager.ChatRoomManager;
import shared.modules.storage.AccountStore;

import java.util.List;

/**
 * Play-room overlay menu. Which entries show depends on room permissions and room type, and taps
 * reach MenuClickListener as integer action codes.
 */
public class ChatRoomPlayMenu extends RelativeLayout implements View.OnClickListener {
    private ImageView cPlayMessage;
    private TextView playMessageNum;
    private ImageView cPlaySet;
    private ImageView cPlayWallPaper;
    private ImageView cPlayCloseRoom;
    private ImageView cPlayCexiaoRoom;
    private LinearLayout layoutSet;
    private LinearLayout playWallpaperLayout;
    private LinearLayout playCancelroomLayout;
    private MenuClickListener listener;
    private RecyclerView menu_game_recyclerView;
    private View menu_paddingline;
    private ChatRoomPlayMenuGameAdapter chatRoomPlayMenuGameAdapter;


    public ChatRoomPlayMenu(Context context) {
        super(context);
        init(context);
    }

    public ChatRoomPlayMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatRoomPlayMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_play_menu, this);
        menu_game_recyclerView = v.findViewById(R.id.menu_game_recyclerView);
        menu_paddingline = v.findViewById(R.id.menu_paddingline);
        // The game list and its divider start hidden; refreshMenuGames, called from show, decides
        // whether they appear.
        if (menu_game_recyclerView != null) {
            menu_game_recyclerView.setVisibility(View.GONE);
        }
        if (menu_paddingline != null) {
            menu_paddingline.setVisibility(View.GONE);
        }
        cPlayMessage = v.findViewById(R.id.play_message_icon);
        if (cPlayMessage != null) {
            cPlayMessage.setOnClickListener(this);
        }
        playMessageNum = v.findViewById(R.id.play_message_num);
        // The unread count is only loaded when the badge view exists.
        if (playMessageNum != null) {
            initData();
        }
        layoutSet = v.findViewById(R.id.layoutSet);
        // layoutSet, layoutWallpaper and layoutCancelRoom are used without null checks, so the
        // inflated layout must contain them.
        if (isShowSet()) {
            layoutSet.setVisibility(VISIBLE);
        } else {
            layoutSet.setVisibility(GONE);
        }
        cPlaySet = v.findViewById(R.id.play_set_icon);
        if (cPlaySet != null) {
            cPlaySet.setOnClickListener(this);
        }

        cPlayWallPaper = v.findViewById(R.id.play_wallpaper_icon);
        if (cPlayWallPaper != null) {
            cPlayWallPaper.setOnClickListener(this);
        }

        cPlayCloseRoom = v.findViewById(R.id.play_closeroom_icon);
        if (cPlayCloseRoom != null) {
            cPlayCloseRoom.setOnClickListener(this);
        }

        cPlayCexiaoRoom = v.findViewById(R.id.play_cancelroom_icon);
        if (cPlayCexiaoRoom != null) {
            cPlayCexiaoRoom.setOnClickListener(this);
        }
        playWallpaperLayout = v.findViewById(R.id.layoutWallpaper);
        if (isShowWallPaper()) {
            playWallpaperLayout.setVisibility(VISIBLE);
        } else {
            playWallpaperLayout.setVisibility(GONE);
        }

        playCancelroomLayout = v.findViewById(R.id.layoutCancelRoom);
        if (isShowCancelRoom()) {
            playCancelroomLayout.setVisibility(VISIBLE);
        } else {
            playCancelroomLayout.setVisibility(GONE);
        }

    }

    private boolean isShowCancelRoom() {
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.RevokeRoom)) {
            return true;
        }
        return false;
    }

    private boolean isShowSet() {
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.RoomMemberManagement)) {
            return true;
        }
        return false;
    }

    /**
     * The wallpaper entry is hidden only in voice rooms.
     */
    private boolean isShowWallPaper() {
        if (ChatRoomManager.getInstance().isVoiceRoom()) {
            return false;
        }
        return true;
    }

    private void initData() {
        // The count is read on an IO thread. updateUnReadMessageCount posts to the badge view, so
        // the badge text is set on the UI thread whichever thread onNext runs on.
        RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
            @Nullable
            @Override
            public Integer doSth(Object... data) {
                return AccountStore.getInstance().getUnreadMessageCount();
            }

            @Override
            public void onNext(Integer cUnreadMessage) {
                updateUnReadMessageCount(cUnreadMessage);
            }
        });
    }

    private void refreshMenuGames() {
        // Wallpaper and set entries are recomputed on every show, so they follow the room state at
        // that moment rather than at construction.
        if (isShowWallPaper()) {
            if (playWallpaperLayout != null) {
                playWallpaperLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (playWallpaperLayout != null) {
                playWallpaperLayout.setVisibility(View.GONE);
            }
        }

        if (isShowSet()) {
            layoutSet.setVisibility(VISIBLE);
        } else {
            layoutSet.setVisibility(GONE);
        }

        // Voice rooms check isVoiceRoomGamesEnabled and other rooms check isGamesEnabled. When
        // games are disabled, the list is hidden and the adapter is left untouched.
        if (ChatRoomManager.getInstance().isVoiceRoom()) {
            if (!ChatRoomManager.getInstance().isVoiceRoomGamesEnabled()) {
                if (menu_game_recyclerView != null) {
                    menu_game_recyclerView.setVisibility(View.GONE);
                }
                if (menu_paddingline != null) {
                    menu_paddingline.setVisibility(View.GONE);
                }
                return;
            } else {
                if (menu_game_recyclerView != null) {
                    menu_game_recyclerView.setVisibility(View.VISIBLE);
                }
                if (menu_paddingline != null) {
                    menu_paddingline.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!ChatRoomManager.getInstance().isGamesEnabled()) {
                if (menu_game_recyclerView != null) {
                    menu_game_recyclerView.setVisibility(View.GONE);
                }
                if (menu_paddingline != null) {
                    menu_paddingline.setVisibility(View.GONE);
                }
                return;
            } else {
                if (menu_game_recyclerView != null) {
                    menu_game_recyclerView.setVisibility(View.VISIBLE);
                }
                if (menu_paddingline != null) {
                    menu_paddingline.setVisibility(View.VISIBLE);
                }
            }
        }

        final ChatRoomInfo info = ChatRoomManager.getInstance().getRoomInfo();
        // A null or empty game list hides the section even when games are enabled.
        if (info == null || info.getGames() == null || info.getGames().size() <= 0) {
            if (menu_game_recyclerView != null) {
                menu_game_recyclerView.setVisibility(View.GONE);
            }
            if (menu_paddingline != null) {
                menu_paddingline.setVisibility(View.GONE);
            }
            return;
        }

        if (menu_game_recyclerView != null) {
            menu_game_recyclerView.setVisibility(View.VISIBLE);
        }
        if (menu_paddingline != null) {
            menu_paddingline.setVisibility(View.VISIBLE);
        }

        if (menu_game_recyclerView != null) {
            // Each show builds a new adapter and layout manager. The click handler captures this
            // call's info, not the room info current at click time.
            chatRoomPlayMenuGameAdapter = new ChatRoomPlayMenuGameAdapter();
            LinearLayoutManager linearLayoutManager1 = new WrapContentLinearLayoutManager(getContext());
            linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            menu_game_recyclerView.setLayoutManager(linearLayoutManager1);
            menu_game_recyclerView.setHasFixedSize(true);
            chatRoomPlayMenuGameAdapter.setHasStableIds(true);
            menu_game_recyclerView.setAdapter(chatRoomPlayMenuGameAdapter);
            chatRoomPlayMenuGameAdapter.setOnItemClickListener((adapter, view, position) -> {
                onGameItemClick(info, adapter, view, position);
            });
            if (chatRoomPlayMenuGameAdapter != null) {
                final List<GameInfoEntity> gameInfoEntityList = info.getGames();
                final int size = gameInfoEntityList.size();
                GameInfoEntity gameInfoEntity = null;
                // Every entry gets the same flag: true when the room's gaming id is above 0, false
                // when it is 0 or gaming is null.
                for (int i = 0; i < size; i++) {
                    gameInfoEntity = gameInfoEntityList.get(i);
                    ChatRoomGameIng gaming = info.getGaming();
                    long gameingId = gaming != null ? gaming.getGameId() : 0;
                    gameInfoEntity.setGameIng(gameingId > 0);
                }
                chatRoomPlayMenuGameAdapter.setNewData(gameInfoEntityList);
            }
        }
    }


    private void onGameItemClick(ChatRoomInfo info, BaseQuickAdapter adapter, View view, int position) {
        // A position past the captured list's end is ignored.
        if (info.getGames() == null || position >= info.getGames().size()) {
            return;
        }
        GameInfoEntity gameInfoEntity = info.getGames().get(position);
        // Entries with an empty game id cannot be selected.
        if (StringUtils.isEmpty(gameInfoEntity.getGame_id())) {
            return;
        }

        // With no listener set, the tap neither marks the entry nor reports it.
        if (listener != null) {
            updateGameInfoEntity(position);
            listener.onGameSelected(gameInfoEntity);
        }
    }

    /**
     * Marks only the entry at position as gaming and clears all others in the current room info.
     * If position is out of range, none stay marked.
     */
    private void updateGameInfoEntity(final int position) {
        final ChatRoomInfo info = ChatRoomManager.getInstance().getRoomInfo();
        if (info == null || info.getGames() == null || info.getGames().size() <= 0) {
            return;
        }
        List<GameInfoEntity> gameInfoEntityList = info.getGames();
        GameInfoEntity gameInfoEntity = null;
        for (int i = 0; i < gameInfoEntityList.size(); i++) {
            gameInfoEntity = gameInfoEntityList.get(i);
            gameInfoEntity.setGameIng(false);
            if (i == position) {
                gameInfoEntity.setGameIng(true);
            }
        }
        info.setGames(gameInfoEntityList);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped for every entry.
        if (DoubleClickCheck.isFastDoubleClick()) return;
        // Action codes: 2 message, 3 set, 4 wallpaper, 5 close room, 6 cancel room. 0 comes from
        // onTouchEvent.
        if (v.getId() == R.id.play_message_icon) {
            if (listener != null) {
                listener.onMenuAction(2);
            }
        } else if (v.getId() == R.id.play_set_icon) {
            if (listener != null) {
                listener.onMenuAction(3);
            }
        } else if (v.getId() == R.id.play_wallpaper_icon) {
            if (listener != null) {
                listener.onMenuAction(4);
            }
        } else if (v.getId() == R.id.play_closeroom_icon) {
            if (listener != null) {
                listener.onMenuAction(5);
            }
        } else if (v.getId() == R.id.play_cancelroom_icon) {
            if (listener != null) {
                listener.onMenuAction(6);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw Y is measured from the screen top. A touch lower than 200dp, or 320dp while the game
        // list is visible, reports action 0. Returning false leaves the gesture unconsumed, so
        // this normally runs only for the initial press.
        double h = DensityUtil.dip2px(200f);
        if (event.getRawY() > (menu_game_recyclerView != null && menu_game_recyclerView.getVisibility() == View.VISIBLE ? DensityUtil.dip2px(320f) : h)) {
            if (listener != null) {
                listener.onMenuAction(0);
            }
        }
        return false;
    }

    public void setMenuClickListener(MenuClickListener l) {
        this.listener = l;
    }

    public interface MenuClickListener {

        void onMenuAction(int type);

        void onGameSelected(GameInfoEntity gameEntity);
    }

    public void show() {
        // Cancel-room visibility is rechecked on each show, then the game section is rebuilt after
        // the menu becomes visible.
        if (isShowCancelRoom()) {
            playCancelroomLayout.setVisibility(VISIBLE);
        } else {
            playCancelroomLayout.setVisibility(GONE);
        }
        setVisibility(VISIBLE);

        refreshMenuGames();
    }

    public void updateUnReadMessageCount(int count) {
        if (playMessageNum == null) return;
        playMessageNum.post(() -> setUnreadBadge(count));
    }

    /**
     * A count of 0 or less hides the badge; 5 shows "5" and 120 shows "99+".
     */
    private void setUnreadBadge(int count) {
        if (count > 0) {
            playMessageNum.setVisibility(VISIBLE);
            if (count > 99) {
                String str = "99+";
                playMessageNum.setText(str);
            } else {
                String str = "" + count;
                playMessageNum.setText(str);
            }
        } else {
            playMessageNum.setVisibility(GONE);
        }
    }

}
