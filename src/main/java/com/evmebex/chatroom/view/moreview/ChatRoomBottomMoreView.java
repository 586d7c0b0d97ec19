/*
 * Shows a bottom-anchored dialog panel of chat-room menu buttons grouped in a vertical
 * RecyclerView, and reacts when one is tapped. A local "tools" group of speaker, in-ear monitoring
 * and an optional message entry is built first. A game-list request then adds a seat
 * contribution-value switch and, for authenticated rooms, a games group to the same adapter. Taps
 * either change audio state and flags stored in SPHelper and then refresh the adapter, or hand the
 * event to the ImageLoader2 callback and close the panel. The fetched GameListEntity is kept so
 * later game taps can check which game is already running.
 */
package com.evmebex.chatroom.view.moreview;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.bottommenu.BottomMenuEntity;
import com.evmebex.chatroom.bottommenu.BottomMenuGroup;
import com.evmebex.chatroom.bottommenu.BottomMenuList;
import com.evmebex.chatroom.bottommenu.MenuGroupAdapter;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.GameListEntity;
import com.evmebex.dialog.CommonDialog;

import com.evmebex.android.lib.framework.Callback;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.voice.AudioManagerHolder;
import framework.common.chatroom.ui.listener.ImageLoader2;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import app.common.net.rx.observer.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 语聊房更多面板
 */
public class ChatRoomBottomMoreView extends BasicDialogFragment {

    /**
     * Receives message, game and speaker-mute events from the panel. When it is null, speaker taps
     * still change audio locally, but message and game taps only close or do nothing.
     */
    public ImageLoader2 callback = null;
    /**
     * Set in initWidgets before the game list is requested, so that bindGameList can add entries
     * to the groups this adapter already shows.
     */
    public MenuGroupAdapter menuAdapter;
    /**
     * Null until bindGameList runs. After that it holds the latest response, which game taps and
     * findMenuFunc read.
     */
    public GameListEntity gameListEntity;

    @Override
    public int getResourceId() {
        return R.layout.layout_chat_room_bottom_more_view;
    }

    @Override
    public String getFragmentTag() {
        return ChatRoomBottomMoreView.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no title bar and the full-screen dialog theme. The window's final size and position
        // are set later in initDialogStyle.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.menu_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the local tools group only. Any server-driven entries are
        // appended to this same list once the game list arrives.
        List<BottomMenuGroup> groups = createMenuGroups();
        MenuGroupAdapter adapter = new MenuGroupAdapter(groups, getContext());
        recyclerView.setAdapter(adapter);
        // Must be stored before requestGameList runs, because bindGameList returns early without
        // changing the menu while menuAdapter is null.
        this.menuAdapter = adapter;

        adapter.setListener(entity -> onMenuItemClick(adapter, entity));
        requestGameList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window layout is applied in onStart because the dialog and its window exist by then.
        // Setting it earlier would have no window to change.
        initDialogStyle();
    }

    public final void initDialogStyle() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            // Reads the full display width, so the panel spans the screen edge to edge, wraps its
            // content in height, and sits at the bottom with its own slide animation.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    public void setCallback(ImageLoader2 callback) {
        this.callback = callback;
    }

    @NonNull
    public final List<BottomMenuGroup> createMenuGroups() {
        // Speaker and ear entries are added unconditionally, so the list is never empty and
        // exactly one group with status 1 is returned.
        List<BottomMenuGroup> groups = new ArrayList<>();
        BottomMenuGroup group = null;
        List<BottomMenuEntity> list = new ArrayList<>();

        BottomMenuEntity entity = new BottomMenuEntity(BottomMenuEntity.MenuType.SPEAKER, getString(R.string.chat_room_voice_speaker), getSpeakerIconRes(), "");
        list.add(entity);

        entity = new BottomMenuEntity(BottomMenuEntity.MenuType.EAR, getString(R.string.chat_room_ear), getEarIconRes(), "");
        list.add(entity);

        if (app.core.config.AppConfig.isMessageMenuEnabled()) {
            entity = new BottomMenuEntity(BottomMenuEntity.MenuType.MESSAGE, getString(R.string.chat_room_message), R.drawable.selector_chatroom_video_toolbar_message, "");
            // The unread badge count comes from a stored counter and defaults to 0 when nothing
            // has been saved.
            entity.setUnReadCount(SPHelper.readInt("chatroom_message_redhot", 0));
            list.add(entity);
        }

        if (list.size() > 0) {
            group = new BottomMenuGroup();
            group.setStatus(1L);
            group.setGroupName("工具");
            group.setMenus(list);
            groups.add(group);
        }

        return groups;
    }

    @DrawableRes
    public final int getEarIconRes() {
        // A stored value above 0 means monitoring is on and selects the "normal" icon. A value of
        // 0 or a missing value selects the "pressed" icon, which matches the icons toggleEar sets.
        int earStat = SPHelper.readInt("chatroomInEar", 0);
        LogUtils.e("earStat---------->" + earStat);
        return earStat > 0 ? R.drawable.chatroom_toolbar_icon_ear_normal : R.drawable.chatroom_toolbar_icon_ear_pressed;
    }

    @DrawableRes
    public final int getSpeakerIconRes() {
        // Takes the live volume from ChatRoomManager rather than the stored flag, so any non-zero
        // volume shows the speaker icon and 0 shows the mute icon.
        int volume = ChatRoomManager.getInstance().getSpeakerVolume();
        return volume != 0 ? R.drawable.selector_chatroom_toolbar_speaker : R.drawable.selector_chatroom_toolbar_speaker_mute;
    }

    public final ChatRoomInfo getChatRoomInfo() {
        return ChatRoomManager.getInstance().getChatRoomInfo();
    }

    private void onMenuItemClick(@NonNull MenuGroupAdapter adapter, @NonNull BottomMenuEntity entity) {
        // Fast repeat taps are dropped before any branch runs, so a double tap cannot toggle audio
        // twice or open two dialogs.
        if (DoubleClickCheck.isFastDoubleClick()) return;
        if (entity.getType() == BottomMenuEntity.MenuType.MESSAGE) {
            EventTracker tracker = new EventTracker();
            tracker.setEventName("RoomChat");
            tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
            // Room id and title fall back to 0 and "" when no room info or room is loaded.
            tracker.put("chatroomID", (getChatRoomInfo() == null || getChatRoomInfo().getRoom() == null ? 0L : getChatRoomInfo().getRoom().getId()));
            tracker.put("chatroomName", (getChatRoomInfo() == null || getChatRoomInfo().getRoom() == null ? "" : getChatRoomInfo().getRoom().getTitle()));
            tracker.track();
            if (callback != null) {
                // The panel is dismissed after the callback fires, whether or not a callback is
                // set.
                callback.onMessageMenuClick();
            }
            dismissAllowingStateLoss();
        } else if (entity.getType() == BottomMenuEntity.MenuType.SPEAKER) {
            // Each toggle changes the entity's icon in place. The lambda then redraws the whole
            // adapter so the new icon appears.
            toggleSpeaker(entity, obj -> adapter.notifyDataSetChanged());
        } else if (entity.getType() == BottomMenuEntity.MenuType.EAR) {
            toggleEar(entity, obj -> adapter.notifyDataSetChanged());
        } else if (entity.getType() == BottomMenuEntity.MenuType.SEATHOTNUMBER) {
            showSeatHotNumberDialog(entity, obj -> adapter.notifyDataSetChanged());
        } else if (entity.getType() == BottomMenuEntity.MenuType.Cat
                || entity.getType() == BottomMenuEntity.MenuType.BOJO) {
            boolean isplay = false;
            // A game counts as running when the gaming id is neither empty nor "0". For example,
            // with gaming id "1001", only the entry whose game id is "1001" passes this check, and
            // every other game shows the server's error message.
            if (!StringUtils.isEmptyOrNullStr(gameListEntity.getGamingId()) && !gameListEntity.getGamingId().equalsIgnoreCase("0")) {
                isplay = true;
            }
            if (null != gameListEntity && isplay) {
                //有游戏在玩时 除了当前游戏，其他都不能点
                if (!gameListEntity.getGamingId().equalsIgnoreCase(entity.getGameInfoEntity().getGame_id())) {
                    ToastUtil.s(gameListEntity.getPlayStatusErrMsg());
                    return;
                }
            }

            // isGameIng is set on every game entry whenever any game is running. A Cat or BOJO tap
            // that got past the id check therefore shows the in-progress tip instead of opening
            // the game.
            if (entity.isGameIng()) {
                ToastUtil.s(R.string.chat_room_game_ing_tips);
            } else {
                if (callback != null) {
                    callback.onGameMenuClick(entity.getGameInfoEntity());
                    dismissAllowingStateLoss();
                }
            }
        } else if (entity.getType() == BottomMenuEntity.MenuType.MUBER) {
            // Uses the same running-game check as above. A MUBER entry skips the isGameIng test,
            // so the current game can be reopened while it is running.
            boolean isplay = false;
            if (!StringUtils.isEmptyOrNullStr(gameListEntity.getGamingId()) && !gameListEntity.getGamingId().equalsIgnoreCase("0")) {
                isplay = true;
            }
            if (null != gameListEntity && isplay) {
                //有游戏在玩时 除了当前游戏，其他都不能点
                if (!gameListEntity.getGamingId().equalsIgnoreCase(entity.getGameInfoEntity().getGame_id())) {
                    ToastUtil.s(gameListEntity.getPlayStatusErrMsg());
                    return;
                }
            }
            if (callback != null) {
                callback.onGameMenuClick(entity.getGameInfoEntity());
                dismissAllowingStateLoss();
            }
        }
    }

    public final void toggleSpeaker(@NonNull BottomMenuEntity entity, @NonNull Callback<Boolean> callback) {
        try {
            // The stored volume acts as an on/off flag, 0 or 100. Example: stored 100, so this
            // sets 0, mutes all remote audio, reports false to the adapter callback and true to
            // onSpeakerMuted.
            int volume = SPHelper.readInt("chatroomVoiceVolume", 0);
            if (volume > 0) {
                entity.setIcon(R.drawable.selector_chatroom_toolbar_speaker_mute);
                SPHelper.write("chatroomVoiceVolume", 0);
                AudioManagerHolder.getInstance().getVoiceEngine().muteAllRemoteAudio(true);
                callback.invoke(false);
                if (this.callback != null) {
                    this.callback.onSpeakerMuted(true);
                }
            } else {
                entity.setIcon(R.drawable.selector_chatroom_toolbar_speaker);
                SPHelper.write("chatroomVoiceVolume", 100);
                AudioManagerHolder.getInstance().getVoiceEngine().muteAllRemoteAudio(false);
                callback.invoke(true);
                if (this.callback != null) {
                    this.callback.onSpeakerMuted(false);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing voice engine, is only printed. The stored flag or
            // icon may then already have changed while the audio state did not.
            e.printStackTrace();
        }
    }

    public final void toggleEar(@NonNull BottomMenuEntity entity, @NonNull Callback<Boolean> callback) {
        try {
            // Flips the stored flag between 0 and 100 and turns engine in-ear monitoring on or off
            // to match. The icon follows the same mapping as getEarIconRes.
            int volume = SPHelper.readInt("chatroomInEar", 0);
            if (volume > 0) {
                SPHelper.write("chatroomInEar", 0);
                entity.setIcon(R.drawable.chatroom_toolbar_icon_ear_pressed);
                AudioManagerHolder.getInstance().getVoiceEngine().enableInEarMonitoring(false);
                // The Boolean passed here is not read by the adapter-refresh lambda that
                // onMenuItemClick supplies.
                callback.invoke(true);
            } else {
                SPHelper.write("chatroomInEar", 100);
                entity.setIcon(R.drawable.chatroom_toolbar_icon_ear_normal);
                AudioManagerHolder.getInstance().getVoiceEngine().enableInEarMonitoring(true);
                callback.invoke(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void showSeatHotNumberDialog(@NonNull BottomMenuEntity entity, @NonNull Callback<Boolean> callback) {
        // The panel is closed first, and the confirmation dialog is built on the host activity so
        // it outlives this fragment.
        dismissAllowingStateLoss();
        // 1 means contribution values are shown and anything else means hidden. A missing key
        // reads as 2, so the dialog offers to turn the feature on.
        int switchSeatHotNumber = SPHelper.readInt("switchSeatHotNumber", 2);
        String title = "";
        String message = "";
        if (switchSeatHotNumber == 1) {
            title = "关闭麦位贡献值";
            message = "确认关闭“麦位贡献值”？关闭后麦上用户均不展示具体礼物数值。";
        } else {
            title = "开启麦位贡献值";
            message = "确认开启“麦位贡献值”？开启后麦上用户均展示具体礼物数值。";
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setContent(message);
        builder.setNegativeButton(ResUtil.getString(R.string.a_0160), (dialog, view, action) -> {
            if (null != dialog) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(ResUtil.getString(R.string.a_0173), (dialog, view, action) -> {
            // Captures the status read when the dialog opened, not a value re-read on confirm.
            toggleSeatHotNumber(switchSeatHotNumber, entity, callback, dialog, view, action);
        });
        builder.create();
        builder.show();
    }

    private void toggleSeatHotNumber(int switchStatus, @NonNull BottomMenuEntity entity, @NonNull Callback<Boolean> callback,
                                     MaterialDialog dialog, View view, DialogAction selectWhich) {
        // Flips the status between 1 and 2. For example, current 2 gives target 1. On success the
        // code stores 1, sets the open icon and refreshes the adapter. On error it toasts the
        // message and leaves the stored value unchanged.
        int targetStatus = switchStatus == 1 ? 2 : 1;
        ChatRoomApi.getInstance().switchSeatHotNumber(this, ChatRoomManager.getInstance().getRoomId(), targetStatus, new ApiRequest<>(null,
                        res -> {
                            if (targetStatus == 1) {
                                SPHelper.write("switchSeatHotNumber", targetStatus);
                                entity.setIcon(R.drawable.icon_chat_room_seathotnum_open);
                            } else {
                                SPHelper.write("switchSeatHotNumber", targetStatus);
                                entity.setIcon(R.drawable.icon_chat_room_seathotnum_close);
                            }
                            callback.invoke(true);
                        }, error -> {
                    ToastUtil.s(error.getErrorMsg());
                    callback.invoke(false);
                }));
        // The confirmation dialog closes as soon as the request is sent. The result only arrives
        // later through the ApiRequest handlers.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public final void requestGameList() {
        // The room id is converted to a long for the request. A successful response goes through
        // onGameListLoaded to bindGameList.
        ChatRoomApi.getInstance().requestGameList(this, ValueOf.toLong(ChatRoomManager.getInstance().getRoomId()), new DataCallback<GameListEntity>() {
            @Override
            public void onNext(GameListEntity result) {
                super.onNext(result);
                onGameListLoaded(ChatRoomBottomMoreView.this, result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // An error is toasted only when it carries a non-empty message. Otherwise it fails
                // without notice and the menu keeps only its local entries.
                if (!StringUtils.isEmptyOrNullStr(throwable.getMessage())) {
                    ToastUtil.s(throwable.getMessage());
                }
            }
        });
    }

    public static void onGameListLoaded(@NonNull ChatRoomBottomMoreView dialog, @Nullable GameListEntity entity) {
        // Static hop from the anonymous DataCallback to the instance method on the given dialog.
        dialog.bindGameList(entity);
    }

    public final void bindGameList(@Nullable GameListEntity entity) {
        // Stored even when null, so a null response clears any earlier game state used by game
        // taps.
        this.gameListEntity = entity;
        if (entity == null) return;
        MenuGroupAdapter adapter = this.menuAdapter;
        if (adapter == null) return;
        List<BottomMenuGroup> groups = adapter.getData();
        if (groups != null && groups.size() > 0) {
            //查询是否有麦位贡献值按钮
            BottomMenuGroup group = groups.get(0);
            List<BottomMenuEntity> menus = group.getMenus();
            if (null != menus) {
                // A menu function with id 1 adds the seat contribution-value entry to the first
                // group. Its server status also overwrites the stored switch flag, so the dialog
                // later reads the server's value.
                BottomMenuList.MenuFunc menuFunc = findMenuFunc(1);
                if (menuFunc != null) {
                    SPHelper.write("switchSeatHotNumber", menuFunc.getStatus());
                    // This appends to the group's list each time the method runs. The button url
                    // from the server is passed as the entry's last argument.
                    menus.add(new BottomMenuEntity(BottomMenuEntity.MenuType.SEATHOTNUMBER,
                            menuFunc.getName(), menuFunc.getStatus() == 1 ? R.drawable.icon_chat_room_seathotnum_open : R.drawable.icon_chat_room_seathotnum_close, menuFunc.getBtn_url()));
                }
            }
        }

        // The games group is added only for authenticated rooms with a non-empty game list.
        // Otherwise only the tools group is shown.
        if (checkRoomAuthentication() && entity.getGameList() != null && !entity.getGameList().isEmpty()) {
            List<BottomMenuEntity> menus = new ArrayList<>();
            for (int i = 0; i < entity.getGameList().size(); i++) {
                GameListEntity.GameListDTO game = entity.getGameList().get(i);
                BottomMenuEntity.MenuType type;
                // Each numeric game id maps to one menu type. Ids not listed fall to UNKNOWN, and
                // those entries still get a button.
                int id = ValueOf.toInt(game.getGameID());
                switch (id) {
                    case 1:
                        type = BottomMenuEntity.MenuType.PLAY_GAME_DRAW;
                        break;
                    case 2:
                        type = BottomMenuEntity.MenuType.PLAY_GAME_UNDERCOVER;
                        break;
                    case 4:
                        type = BottomMenuEntity.MenuType.Cat;
                        break;
                    case 1000:
                        type = BottomMenuEntity.MenuType.BIGBOSS;
                        break;
                    case 1001:
                        type = BottomMenuEntity.MenuType.BOJO;
                        break;
                    case 1002:
                        type = BottomMenuEntity.MenuType.PK;
                        break;
                    case 1004:
                        type = BottomMenuEntity.MenuType.MUBER;
                        break;
                    default:
                        type = BottomMenuEntity.MenuType.UNKNOWN;
                        break;
                }
                GameInfoEntity entity1 = new GameInfoEntity();
                int gamingId = 0;
                // An empty or missing gaming id leaves gamingId at 0, so no game entry is marked
                // as running.
                if (!StringUtils.isEmptyOrNullStr(entity.getGamingId())) {
                    gamingId = ValueOf.toInt(entity.getGamingId());
                }
                entity1.setGame_id(game.getGameID() + "");
                entity1.setGame_name(game.getGameName());
                entity1.setGame_n(game.getGameN());
                entity1.setGame_h(game.getGameH());
                entity1.setGame_s_n(game.getGameSN());
                entity1.setGame_s_h(game.getGameSH());

                // Only the entry whose id equals the running game gets gameIng true and its id as
                // play status. The menu entry's own flag below is set for every game once any game
                // runs.
                if (game.getGameID() == gamingId) {
                    entity1.setGameIng(true);
                    entity1.setPlayStatus(game.getGameID() + "");
                } else {
                    entity1.setGameIng(false);
                    entity1.setPlayStatus("");
                }

                BottomMenuEntity menu = new BottomMenuEntity(type, entity1.getGame_name(), entity1);
                menu.setGameIng(gamingId > 0);
                menus.add(menu);
            }
            BottomMenuGroup group = new BottomMenuGroup();
            group.setStatus(3L);
            group.setGroupName("游戏");
            group.setMenus(menus);
            groups.add(group);
        }
        // A single full refresh covers both the added switch entry and the new games group.
        adapter.notifyDataSetChanged();
    }

    public boolean isRoomAuthenticated() {
        if (getChatRoomInfo() != null && getChatRoomInfo().getRoom() != null) {
            // With no room info or no room loaded, the room counts as unauthenticated, which hides
            // the games group.
            return getChatRoomInfo().getRoom().getAuthentication();
        }
        return false;
    }

    public final boolean checkRoomAuthentication() {
        // Gives the same result as isRoomAuthenticated and is the check bindGameList uses.
        if (!isRoomAuthenticated()) return false;
        return true;
    }

    @Nullable
    public final BottomMenuList.MenuFunc findMenuFunc(int funcId) {
        BottomMenuList.MenuFunc targetMenuFunc = null;
        // Returns null when no game list has been received or it lists no menu functions.
        if (gameListEntity == null || gameListEntity.getMenuFuncs() == null || gameListEntity.getMenuFuncs().isEmpty())
            return targetMenuFunc;
        // Returns the first function with a matching id, so later duplicates are ignored.
        for (BottomMenuList.MenuFunc menuFunc : gameListEntity.getMenuFuncs()) {
            if (menuFunc.getId() == funcId) {
                targetMenuFunc = menuFunc;
                break;
            }
        }
        return targetMenuFunc;
    }
}
