/*
 * Shows a room where up to four people play a card game. It mounts a GameCatFragment when the
 * room's game mode id is 4, and keeps two horizontal seat lists and an optional seats panel in
 * step with UserInfoHolder. Most room events from the base fragment end in refreshAll, which diffs
 * both lists, updates the unseated count and click tag, and refreshes the panel. Seat clicks
 * inside the game come back through seatListener and either request a seat swap or open a user
 * card. Server swap notices are passed on to the game fragment. initWidgets must run first,
 * because every refresh skips views and adapters that are still null.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.InterceptLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonAuth;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonGameStatusBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonManagerInfoChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSeatVisibleChanged;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.game.ChatRoom4BasePersonFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog;
import com.evmebex.chatroom.view.person.manager.NewPersonOnSeatsPanelFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.common.net.rx.observer.callback.DataCallback;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.core.chatroom.manager.ChatRoomManager;
import app.common.room.manager.ChatRoomUtil;
import app.core.chatroom.manager.seat.UserInfoHolder;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonPresenter;
import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonView;
import app.common.room.ui.play.person.game.contract.MessageStore2;
import app.module.room.ui.game.play.seat.listener.SeatClickListener;
import app.core.widget.EmptyViewHelper;
import app.common.ui.diff.DiffUiDataCallback;

import java.util.List;

public class ChatRoom4PersonBombCatFragment extends ChatRoom4BasePersonFragment<ChatRoomPersonPresenter> implements ChatRoomPersonView<ChatRoomPersonPresenter> {

    /**
     * Set only in handleRoomInfo, and only for game mode id 4 while no game fragment is showing;
     * it stays null otherwise, so every method that forwards to it checks for null first.
     */
    public GameBaseFragment gameFragment;

    public RelativeLayout headerLayout;
    public RecyclerView onSeatsRecycler;
    public InterceptLinearLayout unSeatsLayout;
    public RecyclerView unSeatsRecycler;

    /**
     * Both adapters stay null until initViews finds their RecyclerView and a non-null context;
     * refreshSeatLists skips any adapter that is still null.
     */
    public TopicRoomOnGameSeatsAdapter onGameSeatsAdapter;
    public TopicRoomUnGameSeatsAdapter unGameSeatsAdapter;

    public TextView unSeatsSizeText;

    /**
     * Holds the last panel shown, even after it is dismissed, so showSeatsPanel checks the panel's
     * state and not just whether this field is null.
     */
    public NewPersonOnSeatsPanelFragment seatsPanelFragment;
    public LinearLayout loadingLayout;
    public LinearLayout containerLayout;
    public LinearLayout containerLayout2;
    /**
     * Given to the game fragment in handleRoomInfo, so clicks and visibility changes inside the
     * game come back to this fragment.
     */
    public SeatClickListener seatListener = new SeatClickListener() {

        @Override
        public void onExitRoom() {
            exitRoom3();
        }

        @Override
        public void onGameVisibilityChanged(boolean show) {
            // true shows the loading layout and hides the content, and false does the reverse;
            // each view is null-checked on its own, so one missing view does not block the other.
            if (show) {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
            } else {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onSeatClicked(View view, int position, Seat seat) {
            if (seat != null) {
                // A team seat view turns the click into a seat-exchange request; any other view
                // just opens the user card of the clicked seat's guest.
                if (view instanceof GameModelTeamSeatView) {
                    Seat mySeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
                    // Only a user who already holds a seat can ask to swap, so an unseated
                    // viewer's click does nothing.
                    if (mySeat == null) {
                        return;
                    }
                    // Clicking an empty seat, or a seat held by the same guest, sends no request.
                    if (seat.isNoUser() || seat.getGuest() == mySeat.getGuest()) {
                        return;
                    }
                    // Sends both the caller's and the target's guest and seat ids, with 1 as the
                    // last argument; the reply dialog is shown with true, while server-pushed
                    // exchanges in onSeatExchange pass false.
                    ChatRoomApi.getInstance().exchangeSeat(ChatRoom4PersonBombCatFragment.this, roomId, mySeat.getGuest(), mySeat.getId(), seat.getGuest(), seat.getId(), 1, new DataCallback<SeatExchangeEntity>() {
                        @Override
                        public void onNext(SeatExchangeEntity data) {
                            // Only GameCatFragment can show the exchange dialog, so replies for
                            // any other game fragment type are dropped.
                            if (gameFragment != null && gameFragment instanceof GameCatFragment) {
                                ((GameCatFragment) gameFragment).showExchangeSeatDialog(data, true);
                            }
                        }
                    });

                } else {
                    showUserCard(String.valueOf(seat.getGuest()));
                }
            }
        }
    };

    @SensorsDataInstrumented
    private void onUnSeatsLayoutClick(View view) {
        // The tag is written by refreshSeatLists: 1 when the type-2 seat list has people, 0 when
        // it is empty, and null before the first refresh. So the panel opens only when there is
        // someone to list.
        Object tag = unSeatsLayout.getTag();
        if (tag != null) {
            if (((Integer) tag) == 1) {
                showSeatsPanel(2L);
            }
        }
        // Click tracking runs whether or not the panel opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private void onOnSeatsItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is null-checked before the cast. The "more" placeholder opens the type-1 panel,
        // and any real seat opens that user's card.
        Object item = adapter.getItem(position);

        if (item != null) {
            Seat4NewPerson person = (Seat4NewPerson) item;
            if (person.isMoreType()) {
                showSeatsPanel(1L);
            } else {
                showUserCard(String.valueOf(person.getUserId()));
            }
        }
    }

    @SensorsDataInstrumented
    private void onTopicEditClick(View view) {
        // The fast double-click check, manager rights and isAdded must all pass; isAdded keeps
        // getChildFragmentManager from being used on a detached fragment.
        if (!DoubleClickCheck.isFastDoubleClick() && ChatRoomManager.getInstance().isRoomManager() && isAdded()) {
            TopicEditDialog dialog = new TopicEditDialog();
            Bundle bundle = new Bundle();
            // The dialog gets the current roomId and topic fields under these two keys.
            bundle.putLong("roomId", roomId);
            bundle.putString("topic", topic);
            dialog.setArguments(bundle);
            dialog.show(getChildFragmentManager(), dialog.getFragmentTag());
            ChatRoomMessenger.getInstance().trackClick("修改");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private void onPanelPersonSelected(Seat4NewPerson person) {
        // The invite entry opens the invite flow, the "more" entry does nothing here, and any
        // other person opens the user card.
        if (person.isInviteType()) {
            ChatRoomMessenger.getInstance().openInvite();
        } else if (!person.isMoreType()) {
            showUserCard(String.valueOf(person.getUserId()));
        }
    }

    @Override
    public void handleRoomInfo(boolean first, @Nullable ChatRoomInfo info) {
        super.handleRoomInfo(first, info);

        // info may be null; with no room entity, neither a game fragment nor the listener is set
        // up.
        ChatRoomEntity entity = info != null ? info.getRoom() : null;

        // Checking whether a game fragment is already showing stops repeated room-info updates
        // from creating and replacing the game a second time.
        boolean showing = gameFragment != null && gameFragment.isShowing();

        if (entity != null && !showing) {
            RoomModelBean modelBean = entity.getRoomModel();
            // Only game mode id 4 creates a GameCatFragment; the start button is hidden before the
            // game is mounted.
            if (modelBean != null && modelBean.getGameModeId() == 4) {
                hideStartButton();
                //显示游戏界面
                gameFragment = GameCatFragment.newInstance(info);
                // The two container layouts are handed over before the transaction, so the game
                // has them when its views are created.
                gameFragment.onLayoutReady(containerLayout,containerLayout2);
                showGameFragment(gameFragment, R.id.fl_game);
            }

            // The listener is set whenever an entity is present and no game is showing, so an
            // existing game fragment gets it again even when the mode is not 4.
            if (gameFragment != null) {
                gameFragment.setSeatClickListener(seatListener);
            }
        }


    }

    @Override
    public void updateSeatInfo(boolean first, @NonNull ChatRoomInfo info) {
        super.updateSeatInfo(first, info);
        refreshAll();
    }

    /**
     * Fills the type-1 list, the type-2 list and the count text from UserInfoHolder. With notify
     * true and data already in an adapter, it applies a DiffUtil result; otherwise it replaces the
     * data outright, which covers the first fill.
     */
    public final void refreshSeatLists(boolean notify) {
        if (onGameSeatsAdapter != null) {
            List<Seat4NewPerson> list1 = UserInfoHolder.getInstance().getSeats(1L);

            // 超过7人时只显示6个，最后一个位置显示“更多”
            boolean visible = false;
            // Example: 9 type-1 seats gives size 6 with the "more" entry visible, while 5 seats,
            // or a null list, gives size 7 with no "more" entry.
            int size = 7;
            if (list1 != null && list1.size() > 7) {
                visible = true;
                size = 6;
            }

            list1 = UserInfoHolder.getInstance().getDisplaySeats(1L, size, visible);
            List data = onGameSeatsAdapter.getData();
            // Diffing against an empty adapter would give nothing useful, so the first load goes
            // through replaceData.
            if (notify && data.size() > 0) {
                onGameSeatsAdapter.setNewDiffData(DiffUtil.calculateDiff(new DiffUiDataCallback(data, list1)), list1);
            } else {
                onGameSeatsAdapter.replaceData(list1);
            }
        }

        if (unGameSeatsAdapter != null) {
            // The unseated strip shows at most 3 entries and never a "more" entry.
            List list2 = UserInfoHolder.getInstance().getDisplaySeats(2L, 3, false);
            List data = unGameSeatsAdapter.getData();
            if (notify && data.size() > 0) {
                unGameSeatsAdapter.setNewDiffData(DiffUtil.calculateDiff(new DiffUiDataCallback(data, list2)), list2);
            } else {
                unGameSeatsAdapter.replaceData(list2);
            }
        }

        if (unSeatsSizeText != null) {
            // The count text uses the full type-2 list, not the 3 shown. Example: 5 unseated
            // people show 3 avatars with a count of 5.
            List<Seat4NewPerson> list3 = UserInfoHolder.getInstance().getSeats(2L);
            if (list3.isEmpty()) {
                // INVISIBLE hides the avatars but keeps their space, so the row layout does not
                // shift; tag 0 stops the row click from opening the panel.
                unSeatsRecycler.setVisibility(View.INVISIBLE);
                unSeatsLayout.setTag(0);
            } else {
                unSeatsRecycler.setVisibility(View.VISIBLE);
                unSeatsLayout.setTag(1);
            }
            unSeatsSizeText.setText(ResUtil.getString(R.string.chat_room_person_bomb_cat_unseat_size_desc_placeholder, list3.size()));
        }
        // An open panel is refreshed here too, so it never lags behind the lists.
        refreshSeatsPanel();
    }

    /**
     * Replaces whatever sits in resId with the game fragment. A back-stack entry is added only
     * when the fragment's tag is non-empty, and commitAllowingStateLoss lets this run after the
     * state is saved without throwing.
     */
    public void showGameFragment(GameBaseFragment fragment, int resId) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!TextUtils.isEmpty(fragment.getFragmentTag())) {
            transaction.addToBackStack(fragment.getFragmentTag());
        }
        transaction.replace(resId, fragment).commitAllowingStateLoss();
    }

    /**
     * Skips opening when the previous panel is still added, still showing, or still found by its
     * tag in the child fragment manager, which stops duplicate panels from stacking on fast taps.
     * Type 1 lists seated people and type 2 lists unseated ones.
     */
    public final void showSeatsPanel(long type) {
        if (this.seatsPanelFragment != null && (this.seatsPanelFragment.isAdded() ||
                this.seatsPanelFragment.isShowing() ||
                getChildFragmentManager().findFragmentByTag(this.seatsPanelFragment.getFragmentTag()) != null
        )) return;
        NewPersonOnSeatsPanelFragment fragment = NewPersonOnSeatsPanelFragment.newInstance(roomId, type);
        fragment.show(getChildFragmentManager(), fragment.getFragmentTag());
        this.seatsPanelFragment = fragment;
        // The listener is attached after show; selections go to onPanelPersonSelected.
        fragment.setSeatClickListener(person -> ChatRoom4PersonBombCatFragment.this.onPanelPersonSelected(person));
    }

    @Override
    public void bindViews() {
        super.bindViews();
        this.headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
    }

    public final void refreshSeatsPanel() {
        // A dismissed or never-opened panel is left alone.
        if (seatsPanelFragment != null && seatsPanelFragment.isShowing()) {
            seatsPanelFragment.refreshSeats();
        }
    }

    @Override
    public void onManagerInfoChanged(ChatRoomPersonManagerInfoChanged event) {
        super.onManagerInfoChanged(event);
        refreshAll();
    }

    @Override
    public void onSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged event) {
        super.onSeatVisibleChanged(event);
        refreshAll();
    }

    @Override
    public void onRoomClosed() {

    }

    public void onGameSync() {
        if (gameFragment != null) {
            // Only the game fragment's seat views are redrawn; the seat lists are not refreshed
            // here.
            gameFragment.refreshSeatViews();
        }
    }

    @Override
    public void updateSeats(ChatRoomInfo chatRoomInfo) {
        if (gameFragment != null) {
            // Room updates go only to the game fragment; without one, nothing happens here.
            gameFragment.onRoomUpdated(chatRoomInfo);
        }
    }

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged cmd) {
        // The game is always left first. The room is then exited unless the room type is 103 with
        // a non-zero game id. Example: type 103 with game id 0 exits, and type 103 with game id 5
        // stays.
        LogUtils.e("bombCatModeChanged-----");

        if (gameFragment != null) {
            gameFragment.leaveGame();
        }

        if (ChatRoomManager.getInstance().getRoomType() != 103 || cmd.getGameId() == 0) {
            exitRoomWithId(cmd.getRoomId(), true);
        }
    }

    @Override
    public void onJoinError(boolean tip, @Nullable Throwable e) {
        super.onJoinError(tip, e);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_4_person_bomb_cat;
    }

    @Override
    public String getFragmentTag() {
        return ChatRoom4PersonBombCatFragment.class.getSimpleName();
    }

    @Override
    public ChatRoomPersonPresenter createPresenter() {
        // The presenter is a MessageStore2 bound to this view.
        return new MessageStore2(this);
    }

    @Override
    public void onGameStatusChanged(ChatRoomPersonGameStatusBean gameStatusBean) {
        super.onGameStatusChanged(gameStatusBean);
        refreshAll();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initWidgets() {
        // Runs the base setup, then bindViews for the header, then initViews for the lists and
        // adapters; refreshes before this point find null views and skip them.
        super.initWidgets();
        bindViews();
        initViews();
    }

    @Override
    public void initBackground() {
        // Background loading stops once the fragment is no longer alive.
        if (!isAlived()) {
            return;
        }
        // A stored background string is loaded with the bundled bomb cat drawable also passed in;
        // an empty or null string loads only that drawable.
        String boomCatBg = SPHelper.readString("boomCat_bg", "");
        if (!StringUtils.isEmptyOrNullStr(boomCatBg)) {
            if (backgroundView != null)
                ChatRoomBgLoader.getInstance().loadBackground(backgroundView, boomCatBg, R.drawable.bg_chat_room_bomb_cat);
        } else {
            ChatRoomBgLoader.getInstance().loadDefaultBackground(backgroundView, R.drawable.bg_chat_room_bomb_cat);
        }
    }

    @Override
    public void onMicChanged(ChatRoomPersonMic event) {
        super.onMicChanged(event);
        // The lists are refreshed first, then the mic change is forwarded to the game fragment, if
        // there is one.
        refreshAll();
        if (this.gameFragment != null) {
            this.gameFragment.onMicChanged(event);
        }
    }

    @Override
    public void onSpeakingUsers(List<String> speakingSeats) {
        super.onSpeakingUsers(speakingSeats);
        // The speaking seats go to both the seat lists and the game fragment.
        refreshAll();
        if (this.gameFragment != null) {
            this.gameFragment.setSpeakingSeats(speakingSeats);
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before dismissing, so the panel cannot call back into this
        // fragment while it is being destroyed.
        if (seatsPanelFragment != null) {
            seatsPanelFragment.setSeatClickListener(null);
            seatsPanelFragment.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    public void onSeatEvent(ChatRoomPersonSeatsChange.SeatEvent seatEvent, List<Seat4NewPersonGroup> resultSeats) {
        super.onSeatEvent(seatEvent, resultSeats);
        // Only the event whose id matches the holder's current event id is handled; older, stale
        // events still reach the base class but cause no refresh.
        if (UserInfoHolder.getInstance().getCurrentEventId() == seatEvent.getId()) {
            handleSeatEvent(seatEvent);
            refreshAll();
        }
    }

    @Override
    public void refreshAfterSeatChange(long roomId, int type, List<Seat4NewPerson> onSeatData, List<Seat4NewPerson> onlookerData, boolean microStatus, ChatRoomPersonSeatsChange.SeatEvent event) {
        super.refreshAfterSeatChange(roomId, type, onSeatData, onlookerData, microStatus, event);
        refreshAll();
    }

    @Override
    public void showGameExitConfirm() {
        // While a game is active, the base exit confirmation is not shown.
        if (!isGameBackHandled()) {
            super.showGameExitConfirm();
        }
    }

    @Override
    public void updateEncryptView(ChatRoomEntity entity) {
        if (encryptText != null) {
            if (entity.getLockStatus() == 0) {//没加密
                // When the room is unlocked, managers see an unlocked icon with no text, and other
                // users see nothing.
                if (ChatRoomManager.getInstance().isRoomManager()) {
                    encryptText.setVisibility(View.VISIBLE);
                    encryptText.setText("");
                    EmptyViewHelper.setTextDrawable(getContext(), encryptText, R.drawable.person_room_noencrypt_white, 0);
                } else {
                    encryptText.setVisibility(View.GONE);
                }
            } else {
                // When the room is locked, everyone sees the lock icon, but only managers see the
                // password text.
                encryptText.setVisibility(View.VISIBLE);
                if (ChatRoomManager.getInstance().isRoomManager()) {
                    encryptText.setText(entity.getPwd());
                } else {
                    encryptText.setText("");
                }
                EmptyViewHelper.setTextDrawable(getContext(), encryptText, R.drawable.person_room_encrypt, 0);
            }
        }
    }

    @Override
    public void onAuthChanged(ChatRoomPersonAuth event) {
        super.onAuthChanged(event);

        // A refresh happens only when the current room info and its entity exist and the auth
        // event reports success.
        ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
        if (chatRoomInfo != null) {
            ChatRoomEntity entity = chatRoomInfo.getRoom();
            if (entity != null) {
                if (event.isSuccessful()) {
                    refreshAll();
                }
            }
        }
    }

    public final boolean isGameBackHandled() {
        // True only when a game fragment exists and reports itself active; showGameExitConfirm
        // uses this.
        return gameFragment != null && gameFragment.isGameActive();
    }

    @Override
    public void exitRoom3() {
        // The base exit runs before the game is left.
        super.exitRoom3();
        if (gameFragment != null) {
            gameFragment.leaveGame();
        }
    }

    public final void refreshAll() {
        // Always refreshes with diffing, so a refresh after the first load animates changes
        // instead of replacing the data.
        refreshSeatLists(true);
    }

    @Override
    public void refreshTopic() {
        if (getRoomEntity() != null && headerLayout != null) {
            TextView topicText = headerLayout.findViewById(R.id.tv_room_topic);
            ImageView editText = headerLayout.findViewById(R.id.iv_topic_edit);
            // The edit click listener is set again on every call; the dialog itself checks manager
            // rights again.
            editText.setOnClickListener(v -> onTopicEditClick(v));
            // A null topic keeps the previous text in the view.
            if (topicText != null && getRoomEntity().getTopic() != null) {
                StringUtils.fillSafeContent(topicText, getRoomEntity().getTopic());
            }
            // The edit icon is visible only to room managers.
            if (ChatRoomManager.getInstance().isRoomManager()) {
                editText.setVisibility(View.VISIBLE);
            } else {
                editText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSeatExchangeTips(SeatExchangeTipsEntity entity) {
        // Exchange tips go only to a GameCatFragment.
        if (gameFragment != null && gameFragment instanceof GameCatFragment) {
            ((GameCatFragment) gameFragment).onExchangeTips(entity);
        }
    }

    @Override
    public void onSeatExchange(SeatExchangeEntity entity) {
        // A server-pushed exchange shows the dialog with false, unlike a reply to this user's own
        // request, which passes true.
        if (gameFragment != null && gameFragment instanceof GameCatFragment) {
            ((GameCatFragment) gameFragment).showExchangeSeatDialog(entity, false);
        }
    }

    @Override
    public void onSeatExchangeTipsHidden(SeatExchangeTipsEntity entity) {
        // Clearing tips is forwarded only to a GameCatFragment.
        if (gameFragment != null && gameFragment instanceof GameCatFragment) {
            ((GameCatFragment) gameFragment).onExchangeTipsCleared(entity);
        }
    }

    @Override
    public void onSeatsLoaded(boolean first, boolean syncType, List<Seat4NewPerson> onGameSeatsData, List<Seat4NewPerson> unGameSeatsData) {
        super.onSeatsLoaded(first, syncType, onGameSeatsData, unGameSeatsData);
        // Both seat lists are rebuilt from UserInfoHolder after the base class handles the loaded
        // data, not from the passed lists.
        refreshAll();
    }

    public void exitGameMode() {
        // Unlike onRoomModelChanged, this always ends in exitRoomWithId after the game mode is
        // reset and the game is left.
        ChatRoomUtil.resetGameMode(this);

        // The game mode is reset before the game is left and the room exited.
        LogUtils.e("exitGameModel-----");

        if (gameFragment != null) {
            gameFragment.leaveGame();
        }
        exitRoomWithId(roomId, true);
    }

    @Override
    public void onViewClick(View v) {
        v.getId();
        super.onViewClick(v);
    }

    public final void initViews() {
        // Each lookup may return null, and every later use checks for null, so layouts that lack a
        // view still work.
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        containerLayout2 = (LinearLayout) findViewById(R.id.ll_container2);

        unSeatsLayout = (InterceptLinearLayout) findViewById(R.id.un_seats_layout);
        if (unSeatsLayout != null) {
            unSeatsLayout.setChildrenViewIntercept(true);
            // The row click reads the tag set by refreshSeatLists.
            unSeatsLayout.setOnClickListener(view -> onUnSeatsLayoutClick(view));
        }
        onSeatsRecycler = (RecyclerView) findViewById(R.id.on_seats_recycler);
        unSeatsRecycler = (RecyclerView) findViewById(R.id.un_seats_recycler);
        unSeatsSizeText = (TextView) findViewById(R.id.tv_un_seats_size);

        // Both lists scroll horizontally, and each adapter is created only when its RecyclerView
        // and a context are present.
        if (onSeatsRecycler != null && getContext() != null) {
            LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            onSeatsRecycler.setLayoutManager(lm);
            onGameSeatsAdapter = new TopicRoomOnGameSeatsAdapter();

            onSeatsRecycler.setAdapter(onGameSeatsAdapter);
            // Item clicks on the seated strip either open the type-1 panel or a user card.
            onGameSeatsAdapter.setOnItemClickListener((adapter, view, position) -> onOnSeatsItemClick(adapter, view, position));
        }
        if (unSeatsRecycler != null && getContext() != null) {
            LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            unSeatsRecycler.setLayoutManager(lm);
            unGameSeatsAdapter = new TopicRoomUnGameSeatsAdapter();
            unSeatsRecycler.setAdapter(unGameSeatsAdapter);
            unSeatsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each item after the first is shifted left by 8dp so the avatars overlap.
                    // Example: with 3 items, the first sits at 0 and each of the next two overlaps
                    // its neighbour by 8dp. A position of -1 fails the greater-than-zero test.
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    if (unGameSeatsAdapter != null) {
                        if (childAdapterPosition > 0 && parent.getAdapter() != null && childAdapterPosition < parent.getAdapter().getItemCount()) {
                            outRect.left = -DensityUtil.dip2px(8);
                        }
                    }
                }
            });
        }

    }

}
