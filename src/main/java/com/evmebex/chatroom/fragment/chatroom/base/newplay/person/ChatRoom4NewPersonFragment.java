/*
 * Runs a chat room screen whose main content is a vertical seat list with a topic header on top
 * and an overlaid game view. Room push events for seats, mic, auth, game status, speaking users
 * and hot numbers are handled the same way: the adapter's current data is diffed against the
 * shared seat list in UserInfoHolder, and the result is applied to the adapter. The room model
 * type decides whether the game view is shown or torn down. A double tap on the list plays a heart
 * animation and may follow the host. Cheers and big emojis are written onto matching seats as
 * timestamped strings and also forwarded to the RN layer. Game picks from a fetched list dialog
 * become presenter commands or RN navigation.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonAuth;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonExit;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonGameStatusBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonManagerInfoChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSeatVisibleChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSheer;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonZan;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.net.model.BaseModel;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.chatroom.newperson.ChatRoomSeatsAdapter4Outer;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonWarningResponse;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.GameListEntity;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.game.ChatRoom4BasePersonFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.PersonGameListDialogFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.TopicEditDialog;
import com.valrodex.android.game.cat.dialog.PersonCatModeFragment;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.base.module.GameVoiceModule;
import app.common.net.rx.observer.callback.DataCallback;
import app.core.chatroom.api.ChatRoomApi;
import app.base.room.guide.follow.RoomFollowManager;
import app.base.room.helper.HeartAnimator;
import app.base.room.helper.RnNavigator;
import app.base.room.helper.SheerManager;
import app.base.room.helper.TopicTextBinder;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.seat.UserInfoHolder;
import app.base.room.mvp.chatroom.newplay.person.contract.NewPersonPresenter;
import app.base.room.mvp.chatroom.newplay.person.contract.NewPersonPresenterImpl;
import app.base.room.mvp.chatroom.newplay.person.contract.ProfileNavigator;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.util.ListUtils2;
import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import app.base.widget.ClickableDrawableSpan;
import app.base.widget.MovementHelper;
import app.common.ui.diff.DiffUiDataCallback;

import java.util.List;

/**
 * Presenter-backed fragment. Most overrides call the base class first and then bring the seat
 * adapter in line with UserInfoHolder.
 */
public class ChatRoom4NewPersonFragment extends ChatRoom4BasePersonFragment<NewPersonPresenter> implements ProfileNavigator<NewPersonPresenter> {

    public static boolean isNewPersonActive = false;

    public RecyclerView seatsRecycler;

    public ImageView heartIcon;

    /**
     * Gate for the double-tap follow. A follow request is sent only while this is at most 2, and
     * any follow error sets it to 3, so no more automatic follow attempts are made after a
     * failure.
     */
    public int focusRequestState;

    /**
     * Null until initSeatsRecycler completes, which needs both the recycler view and a context, so
     * every handler null-checks it before diffing.
     */
    public ChatRoomSeatsAdapter4Outer seatsAdapter;

    /**
     * Inflated once and added as the adapter's only header. refreshTopic looks up tv_topic inside
     * it, so the topic lives in the list's first row.
     */
    public View topicHeaderView;

    public GamePlayView gamePlayView;

    @Override
    public void sendGameCommand(long roomId, int command, Object params) {
        // The base class handles the command first. The presenter then receives it with the
        // fragment's roomId field, and only if a presenter exists.
        super.sendGameCommand(roomId, command, params);

        if (presenter != null) {
            presenter.sendCommand(this.roomId, command, params);
        }
    }

    @Override
    public String getFragmentTag() {
        return ChatRoom4NewPersonFragment.class.getSimpleName();
    }

    @Override
    public NewPersonPresenter createPresenter() {
        return new NewPersonPresenterImpl(this);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_4_new_person;
    }

    @Override
    public int getExtraPadding() {
        return 0;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initWidgets() {
        // super.initWidgets must run first so the base views exist. bindViews then wires
        // roomNumberText, and initSeatsRecycler builds the list before the heart and game views
        // are looked up.
        super.initWidgets();
        bindViews();
        initSeatsRecycler();
        heartIcon = (ImageView) findViewById(R.id.iv_heart);
        gamePlayView = (GamePlayView) findViewById(R.id.rNGamePlayView);
    }

    @Override
    public void onViewReset() {

    }

    @Override
    public void handleRoomInfo(boolean isFirst, @Nullable ChatRoomInfo info) {
        super.handleRoomInfo(isFirst, info);
        if (info != null && info.getRoom() != null) {
            if (info.getRoom().getRoomModel() != null) {
                // pageIndex mirrors the model type. handleGameListSelection later checks it
                // against 9 to avoid re-opening a game view.
                pageIndex = info.getRoom().getRoomModel().getModelType();
                ChatRoomManager.getInstance().setRoomModelType(info.getRoom().getRoomModel().getModelType());
                // For model types 7 and 9 the game view is shown 1000 ms later, using the
                // RoomModelBean captured now. Any other type, or a missing model, hides the game
                // view and resets the stored model type.
                if (info.getRoom().getRoomModel().getModelType() == 7 || info.getRoom().getRoomModel().getModelType() == 9) {
                    RoomModelBean roomModel = info.getRoom().getRoomModel();
                    UIHandler.get().postDelayed(() -> {
                        showDelayedGameModel(roomModel);
                    }, 1000);
                } else
                    hideGamePlayView();
            } else
                hideGamePlayView();
        }

        // The follow guide is shown only while the fragment is attached and the user is
        // authenticated, whether or not room info was usable.
        if (isAdded() && isAuthenticated())
            RoomFollowManager.getInstance().showFollowGuide(this, null);
    }

    private void showDelayedGameModel(@NonNull RoomModelBean bean) {
        showGamePlayView(bean.getModelType());
    }

    /**
     * Sends the mode picked in the cat-mode dialog as the command number itself, with no
     * parameters.
     */
    private void dispatchGameModel(int gameModel) {
        if (presenter != null)
            presenter.sendCommand(roomId, gameModel, null);
    }

    /**
     * Only ACTION_DOWN is passed on, and onHeartClick itself reacts only to a double tap.
     * Returning false leaves the event unconsumed, so scrolling and row clicks keep working.
     */
    private boolean onSeatsTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            onHeartClick();
        return false;
    }

    public final void onHeartClick() {
        // When DoubleClickCheck.isDoubleClick(300) is true, the heart animates for 800. A follow
        // goes out only if focusRequestState is at most 2, room info exists, the current user is
        // not the host, and hasEntered is still false. After a successful follow sets hasEntered,
        // later double taps only animate.
        if (DoubleClickCheck.isDoubleClick(300)) {
            HeartAnimator.getInstance().playHeartAnimation(heartIcon, 800);
            if (focusRequestState <= 2)
                if (getChatRoomInfo() != null && getChatRoomInfo().getRoom() != null)
                    if (!getChatRoomInfo().getRoom().getHostID().equals(UserSession.getUserId()))
                        if (!hasEntered) {
                            ChatModule chatModule = AppManager2.getInstance().getChatModule();
                            if (chatModule != null && getChatRoomInfo() != null && getChatRoomInfo().getRoom() != null) {
                                // The host id is sent as a string with a fixed source label and 0.
                                // Success goes to onFocusSucceeded and failures go to
                                // handleFocusError.
                                chatModule.follow(
                                        ValueOf.toString(getChatRoomInfo().getRoom().getHostID()),
                                        "个人厅",
                                        0,
                                        new LoadingObserver<>(null, this::onFocusSucceeded, this::handleFocusError)
                                );
                            }
                        }
        }
    }

    /**
     * A null state leaves hasEntered false, so the next double tap tries to follow again.
     */
    private void onFocusSucceeded(FocusonState state) {
        if (state != null) {
            hasEntered = true;
            ToastUtil.s("已关注房主");
        }
    }

    private void handleFocusError(ApiException e) {
        // Every error blocks further follow attempts, because 3 fails the at-most-2 check in
        // onHeartClick. Only error code 80003 also calls joinRoom with the host id.
        focusRequestState = 3;
        if (e.getErrorCode() == 80003) {
            ChatModule chatModule = AppManager2.getInstance().getChatModule();
            if (chatModule != null) {
                chatModule.joinRoom(
                        ValueOf.toString(getChatRoomInfo().getRoom().getHostID()),
                        "个人厅",
                        null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The game view is destroyed before the base class tears down the view hierarchy. Pending
        // cheers in SheerManager are cleared afterwards, so none carry over to a new view.
        if (gamePlayView != null) {
            gamePlayView.destroyGamePlayView();
        }
        super.onDestroyView();
        SheerManager.getInstance().clear();
    }

    @Override
    public void onSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged cmd) {
        super.onSeatVisibleChanged(cmd);
        if (seatsAdapter != null) {
            // Shared refresh step: the adapter's current list is the old side and UserInfoHolder's
            // seat list is the new side. DiffUtil computes item-level changes, and setNewDiffData
            // applies both the result and the new list, so rows update in place rather than being
            // fully rebound.
            List oldSeats = seatsAdapter.getData();
            List newSeats = UserInfoHolder.getInstance().getSeatList();

            DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            seatsAdapter.setNewDiffData(diffResult, newSeats);
        }
    }

    @Override
    public void onManagerInfoChanged(ChatRoomPersonManagerInfoChanged cmd) {
        super.onManagerInfoChanged(cmd);
        // The room entity's manager info is updated from the command before the seats are
        // re-diffed. After that, the bottom bar refreshes its auth state.
        if (refreshRoomEntity() != null && refreshRoomEntity().getManagerInfo() != null) {
            refreshRoomEntity().getManagerInfo().update(cmd);
        }

        if (seatsAdapter != null) {
            List oldSeats = seatsAdapter.getData();
            List newSeats = UserInfoHolder.getInstance().getSeatList();

            DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            seatsAdapter.setNewDiffData(diffResult, newSeats);
        }
        if (bottomView != null) {
            bottomView.upAuthStatus();
        }
    }

    @Override
    public void onMicChanged(ChatRoomPersonMic cmd) {
        super.onMicChanged(cmd);
        if (seatsAdapter != null) {
            List oldSeats = seatsAdapter.getData();
            List newSeats = UserInfoHolder.getInstance().getSeatList();

            DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            seatsAdapter.setNewDiffData(diffResult, newSeats);
        }
    }

    @Override
    public void onAuthChanged(ChatRoomPersonAuth auth) {
        super.onAuthChanged(auth);
        // Only a successful auth result refreshes the seats. A failed one changes nothing here
        // beyond the base class.
        if (auth.isSuccessful()) {
            if (seatsAdapter != null) {
                List oldSeats = seatsAdapter.getData();
                List newSeats = UserInfoHolder.getInstance().getSeatList();

                DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
                seatsAdapter.setNewDiffData(diffResult, newSeats);
            }
        }
    }

    @Override
    public void onLoadError(boolean isFirst, @Nullable Throwable t) {
        super.onLoadError(isFirst, t);
    }

    @Override
    public void onWarningReceived(@Nullable ChatRoomPersonWarningResponse response) {
        // A null response or null text shows nothing.
        if (response != null && response.getText() != null) {
            ToastUtil.s(response.getText());
        }
    }

    @Override
    public void onZanReceived(ChatRoomPersonZan zan) {
        if (zan == null) {
            return;
        }
        if (bottomView != null) {
            // A null zan command is ignored. Otherwise the like value goes to the bottom bar.
            bottomView.zanHander(zan.getLike());
        }
    }

    @Override
    public void onPersonExit(ChatRoomPersonExit exit) {
        if (exit == null) {
            return;
        }
        // Shows the server's text and then leaves the room through exitRoom3.
        ToastUtil.s(exit.getText());
        exitRoom3();
    }

    @Override
    public void onExitStatusChanged(ChatRoomPersonExit exit) {
        if (exit == null) {
            return;
        }
        // Status 2 shows the server text. The seat status becomes 2 only when the exit status is
        // 1, otherwise 0. For example, status 1 gives setSeatStatus(2) and updateSeatStaus(true),
        // while status 2 gives a toast, setSeatStatus(0) and updateSeatStaus(false).
        if (exit.getStatus() == 2) {
            ToastUtil.s(exit.getText());
        }
        ChatRoomManager.getInstance().setSeatStatus(exit.getStatus() == 1 ? 2 : 0);
        if (bottomView != null) {
            bottomView.updateSeatStaus(exit.getStatus() == 1);
        }
    }

    @Override
    public void onTopicChanged(ChatRoomPersonTopicChange cmd) {
        // Topic changes for other rooms are ignored. The topic is stored both in the field, which
        // the edit dialog reads through getTopic2, and in the room entity, which refreshTopic
        // reads.
        if (cmd.getRoomId() == roomId) {
            topic = cmd.getTopic();
            if (refreshRoomEntity() != null) {
                refreshRoomEntity().setTopic(cmd.getTopic());
            }

            refreshTopic();
            // The notice text is shown only to users who cannot edit the topic, and only when it
            // is not blank.
            if (ListUtils2.isNotBlank(cmd.getText()) && !ChatRoomManager.getInstance().canEditTopic()) {
                ToastUtil.s(cmd.getText());
            }
        }
    }

    @Override
    public void onGameStatusChanged(ChatRoomPersonGameStatusBean bean) {
        super.onGameStatusChanged(bean);

        if (seatsAdapter != null) {
            List oldSeats = seatsAdapter.getData();
            List newSeats = UserInfoHolder.getInstance().getSeatList();

            DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            seatsAdapter.setNewDiffData(diffResult, newSeats);
        }
    }

    @Override
    public void onSeatsLoaded(boolean isFirst, boolean hasError, List<Seat4NewPerson> mySeats, List<Seat4NewPerson> others) {
        super.onSeatsLoaded(isFirst, hasError, mySeats, others);

        // loadMoreComplete ends the footer's loading state. Load-more stays enabled only if this
        // load had no error, so a failed load stops further paging until something re-enables it.
        if (seatsAdapter != null) {
            seatsAdapter.loadMoreComplete();
            seatsAdapter.setEnableLoadMore(!hasError);
            List oldSeats = seatsAdapter.getData();
            List newSeats = UserInfoHolder.getInstance().getSeatList();

            DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            seatsAdapter.setNewDiffData(diffResult, newSeats);
        }
    }

    @Override
    public void onLoadMoreSeatsFailed(boolean refresh) {
        if (seatsRecycler != null && seatsAdapter != null) {
            // Finishing while the RecyclerView is computing its layout is not allowed, so it is delayed
            if (seatsRecycler.isComputingLayout()) {
                UIHandler.get().postDelayed(seatsAdapter::loadMoreFail, 400);
            } else {
                seatsAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onEmojiReceived(String userId, ChatRoomMsgBean bean) {
        // An empty or null userId does nothing. The sheer built here carries only a user id and an
        // emoji URL, so applySheer takes its emoji branch.
        if (!StringUtils.isEmptyOrNullStr(userId)) {
            ChatRoomPersonSheer sheer = new ChatRoomPersonSheer();
            sheer.setUserId(ValueOf.toLong(userId));
            sheer.setBigEmojiUrl(bean.getContent());
            applySheer(sheer);
            // emitterParams is a shared map, so it is cleared before each RN notification to avoid
            // sending keys left from an earlier event.
            emitterParams.clear();
            emitterParams.put("userId", sheer.getUserId());
            emitterParams.put("url", bean.getContent());
            sendRnNotification("emitterUserEmoji", emitterParams);
        }
    }

    @Override
    public void onSpeakingUsers(List<String> users) {
        super.onSpeakingUsers(users);
        if (seatsAdapter != null) {
            List oldSeats = seatsAdapter.getData();
            List newSeats = UserInfoHolder.getInstance().getSeatList();

            DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            seatsAdapter.setNewDiffData(diffResult, newSeats);
        }
    }

    @Override
    public void updateSeatInfo(boolean refresh, @NonNull ChatRoomInfo roomInfo) {
        super.updateSeatInfo(refresh, roomInfo);

        // The adapter is filled directly only while it has no data. After that, every change goes
        // through the diff path. Load-more is enabled according to whether the holder reports more
        // seats.
        if (seatsAdapter != null && !seatsAdapter.hasData()) {
            seatsAdapter.setEnableLoadMore(UserInfoHolder.getInstance().hasMore());
            seatsAdapter.replaceData(UserInfoHolder.getInstance().getSeatList());
        }
    }

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged cmd) {
        if (cmd == null) {
            return;
        }
        // The new model type is stored globally and in pageIndex before branching. Types 7 and 9
        // show the game view with that type. Types 5, 6 and 10 call updateRoomMode with true. Any
        // other type hides the game view, and for game id 1003 it first mutes game voice and
        // closes the game panel.
        ChatRoomManager.getInstance().setRoomModelType(cmd.getModelType());
        pageIndex = cmd.getModelType();
        if (cmd.getModelType() == 7 || cmd.getModelType() == 9) {
            showGamePlayView(cmd.getModelType());
        } else if (cmd.getModelType() == 5 || cmd.getModelType() == 6) {
            updateRoomMode(cmd.getRoomId(), true);
        } else if (cmd.getModelType() == 10) {
            updateRoomMode(cmd.getRoomId(), true);
        } else {
            if (cmd.getGameId() == 1003L) {
                setGameVoiceMuted(true);
                ChatRoomPanelManager.getInstance().closeGamePanel();
            }
            hideGamePlayView();
        }
    }

    public final void initSeatsRecycler() {
        seatsRecycler = (RecyclerView) findViewById(R.id.seats_recycler);
        // Returning here leaves seatsAdapter null, which every handler treats as having no list to
        // update.
        if (seatsRecycler == null || getContext() == null) {
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        seatsRecycler.setLayoutManager(manager);

        seatsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each child with adapter position above 0 and inside the item count gets a 15 dp
                // bottom gap. Position 0 is the topic header, and NO_POSITION (-1) is excluded
                // too, so in a 5-item adapter positions 1 to 4 get the gap.
                int pos = parent.getChildAdapterPosition(view);
                if (getSeatsAdapter(ChatRoom4NewPersonFragment.this) != null
                        && pos > 0 && parent.getAdapter() != null && pos < parent.getAdapter().getItemCount()) {
                    outRect.bottom = DensityUtil.dip2px(15);
                }
            }
        });

        seatsAdapter = new ChatRoomSeatsAdapter4Outer();

        topicHeaderView = View.inflate(getContext(), R.layout.merge_chat_room_topic_4_new_person, null);
        // Clearing headers first guarantees the topic header is the only header, even if this
        // method runs again.
        seatsAdapter.removeAllHeaderView();
        seatsAdapter.addHeaderView(topicHeaderView);

        // Reaching the end of the list calls loadMoreSeats.
        seatsAdapter.setOnLoadMoreListener(this::loadMoreSeats);

        seatsRecycler.setAdapter(seatsAdapter);

        seatsAdapter.setListener(new ChatRoomSeatsAdapter4Outer.SeatActionListener() {
            @Override
            public void onSheerSelected(ChatRoomPersonSheer sheer) {
                applySheer(sheer);
            }

            @Override
            public void onUserClick(String userId) {
                openPersonChat(userId);
            }

            @Override
            public void onUserLongClick(@NonNull String userId) {
                // A user id that parses to a negative number routes to the heart handler, so a
                // long press on such a row acts like a tap on the list. Any other id flushes the
                // pending cheers for that user.
                if (ValueOf.toLong(userId) < 0) {
                    handleHeartClick(ChatRoom4NewPersonFragment.this);
                } else {
                    onSheerCheered(userId);
                }
            }
        });

        // The touch listener on the whole recycler is what feeds double taps to onHeartClick.
        seatsRecycler.setOnTouchListener(this::onSeatsTouch);
    }

    /**
     * If the list has data and a last non-invite seat exists, presenter.kickUser is called for
     * that seat's user and the footer is left loading for a later seat callback to end. Otherwise
     * the footer is ended at once, or after 400 ms if the recycler is mid-layout, because ending
     * it during layout computation is not allowed.
     */
    public final void loadMoreSeats() {
        boolean handledBySeatMode = false;
        if (seatsAdapter != null && seatsAdapter.getData().size() > 0) {
            Seat4NewPerson seat4NewPerson = seatsAdapter.findLastNonInviteSeat();
            if (seat4NewPerson != null && presenter != null) {
                presenter.kickUser(roomId, seat4NewPerson.getUserId(), false);
                handledBySeatMode = true;
            }
        }
        if (!handledBySeatMode && seatsRecycler != null && seatsAdapter != null) {
            if (seatsRecycler.isComputingLayout()) {
                UIHandler.get().postDelayed(seatsAdapter::loadMoreComplete, 400);
            } else {
                seatsAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // A tap sends a click event only for authenticated users. A long press copies the room
        // number.
        roomNumberText.setOnClickListener(this::onRoomClick);
        roomNumberText.setOnLongClickListener(this::copyRoomId2);
    }

    @SensorsDataInstrumented
    private void onRoomClick(View view) {
        if (isAuthenticated()) {
            ChatRoomMessenger.getInstance().sendClickEvent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private boolean copyRoomId2(View view) {
        // The copied text is the room number view's text, trimmed. Returning true consumes the
        // long press, so the click listener does not also fire.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clipData = ClipData.newPlainText("text", roomNumberText.getText().toString().trim());
            clipboard.setPrimaryClip(clipData);
            ToastUtil.showToast(ResUtil.getString(R.string.str_new_person_room_id_copy));
        }
        return true;
    }

    /**
     * Static accessor that inner classes use to reach the double-tap handler on a given fragment.
     */
    public static void handleHeartClick(ChatRoom4NewPersonFragment fragment) {
        fragment.onHeartClick();
    }

    /**
     * Static accessor the item decoration uses to check whether the adapter exists yet.
     */
    public static ChatRoomSeatsAdapter4Outer getSeatsAdapter(ChatRoom4NewPersonFragment $this) {
        return $this.seatsAdapter;
    }

    @Override
    public void refreshMurderRoles() {
        super.refreshMurderRoles();
        if (seatsAdapter != null) {
            List oldSeats = seatsAdapter.getData();
            List newSeats = UserInfoHolder.getInstance().getSeatList();

            DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            seatsAdapter.setNewDiffData(diffResult, newSeats);
        }
    }

    @Override
    public void onSeatHotNumber(SeatHotNumber number) {
        super.onSeatHotNumber(number);
        // After applying the diff, notifyDataSetChanged rebinds every row, so hot numbers redraw
        // even on rows the diff judged unchanged.
        if (seatsAdapter != null) {
            List oldSeats = seatsAdapter.getData();
            List newSeats = UserInfoHolder.getInstance().getSeatList();

            DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            seatsAdapter.setNewDiffData(diffResult, newSeats);
            seatsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSheerCheered(String userId) {
        // Walks the shared pending-cheer list and handles every entry for this user. Each match is
        // applied to the seats unless its r_userId is the current user, then reported to RN with
        // its like count and removed. The i-- after removal keeps the index on the element that
        // shifted into place. With entries [A, B, A] and user A, index 0 is removed, B is checked
        // next, and then the second A is removed.
        List<ChatRoomPersonSheer> sheers = SheerManager.getInstance().getSheerList();
        if (sheers != null && sheers.size() > 0) {
            for (int i = 0; i < sheers.size(); i++) {
                ChatRoomPersonSheer sheer = sheers.get(i);
                if (sheer.getUserId() == ValueOf.toLong(userId)) {
                    if (sheer.getR_userId() != ValueOf.toLong(UserSession.getUserId()))
                        applySheer(sheer);
                    emitterParams.clear();
                    emitterParams.put("userId", sheer.getUserId());
                    emitterParams.put("count", sheer.getLike());
                    sendRnNotification("emitterUserCheer", emitterParams);
                    sheers.remove(i);
                    i--;
                }
            }
        }
    }

    public void applySheer(ChatRoomPersonSheer sheer) {
        // Only a non-null sheer with a positive like count or a non-empty emoji URL is applied. A
        // like takes precedence over an emoji when both are present.
        if ((sheer != null && sheer.getLike() > 0) || (sheer != null && sheer.getBigEmojiUrl() != null && sheer.getBigEmojiUrl().length() > 0)) {
            if (seatsAdapter != null) {
                List oldSeats = seatsAdapter.getData();
                // Seats in group 1 are searched first, stopping at the first seat with the sheer's
                // user id. A like becomes "time:,like:,userId" on isSheer, and an emoji becomes
                // "time:,url" on bigEmojiUrl. The current time makes a repeated cheer or emoji
                // produce a new string each time.
                List<Seat4NewPerson> seatList = UserInfoHolder.getInstance().getSeatsByGroup(1L);
                for (Seat4NewPerson oldSeat : seatList) {
                    // 获取用户id
                    long userId = oldSeat.getUserId();
                    if (sheer.getUserId() == userId) {
                        if (sheer.getLike() > 0) {
                            oldSeat.setIsSheer(System.currentTimeMillis() + ":," + sheer.getLike() + ":," + oldSeat.getUserId());
                        } else if (sheer.getBigEmojiUrl() != null && sheer.getBigEmojiUrl().length() > 0) {
                            oldSeat.setBigEmojiUrl(System.currentTimeMillis() + ":," + sheer.getBigEmojiUrl());
                            // Clearing the sheer's URL marks the emoji as delivered, which stops
                            // the group 2 search below from applying it again.
                            sheer.setBigEmojiUrl("");
                        }
                        break;
                    }
                }
                // Group 2 is searched only when the emoji was not placed in group 1. Likes are
                // never applied to group 2.
                if (sheer.getBigEmojiUrl() != null && sheer.getBigEmojiUrl().length() > 0) {
                    List<Seat4NewPerson> seatList2 = UserInfoHolder.getInstance().getSeatsByGroup(2L);
                    for (Seat4NewPerson oldSeat : seatList2) {
                        // 获取用户id
                        long userId = oldSeat.getUserId();
                        // 刷新表情
                        if (sheer.getUserId() == userId) {
                            if (sheer.getBigEmojiUrl().length() > 0) {
                                oldSeat.setBigEmojiUrl(System.currentTimeMillis() + ":," + sheer.getBigEmojiUrl());
                                sheer.setBigEmojiUrl("");
                            }
                            break;
                        }

                    }
                }

                // The old list was captured before the seat objects were changed. The full holder
                // list is then diffed against it and applied.
                List newSeats = UserInfoHolder.getInstance().getSeatList();

                DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats, newSeats);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
                seatsAdapter.setNewDiffData(diffResult, newSeats);
            }
        }

    }


    @Override
    public void openRnGamePanel(int gameId, String gameName, String mode) {
        super.openRnGamePanel(gameId, gameName, mode);
        // Opening the murder-mystery main RN panel also shows the native game view with model 9.
        if (gameName.equals("GAME_MURDER_MYSTERY_MAIN")) {
            showGamePlayView(9);
        }
    }

    @Override
    public void onGameButtonClick(long roomId) {
        super.onGameButtonClick(roomId);
        // The game list is fetched for the given room. The dialog is shown only if no fragment
        // with its tag is already in the child manager, so repeated taps do not stack dialogs.
        ChatRoomApi.getInstance().getGameList(this, roomId, new DataCallback<GameListEntity>() {
            @Override
            public void onNext(GameListEntity data) {
                super.onNext(data);
                PersonGameListDialogFragment fragment = PersonGameListDialogFragment.newInstance(data);
                if (getChildFragmentManager().findFragmentByTag(fragment.getFragmentTag()) == null) {
                    fragment.setListener(ChatRoom4NewPersonFragment.getGameListListener(ChatRoom4NewPersonFragment.this));
                    fragment.show(getChildFragmentManager(), fragment.getFragmentTag());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors without a message show no toast.
                if (!StringUtils.isEmptyOrNullStr(e.getMessage()))
                    ToastUtil.s(e.getMessage());
            }
        });

    }

    /**
     * One listener instance, created with the fragment and handed to each game list dialog through
     * getGameListListener.
     */
    public PersonGameListDialogFragment.OnGameSelectListener gameListListener = (gameId, name) -> {
        handleGameListSelection(gameId, name);
    };

    public static PersonGameListDialogFragment.OnGameSelectListener getGameListListener(ChatRoom4NewPersonFragment fragment) {
        return fragment.gameListListener;
    }

    private void handleGameListSelection(int gameId, String name) {
        // Game 4 opens the cat-mode picker, whose choice is sent as a command. Game 1001 sends
        // command 7 with numBoomModel set to 1. Game 1003 unmutes game voice and shows model 90,
        // unless pageIndex is already 9.
        if (gameId == 4) {
            PersonCatModeFragment fragment = PersonCatModeFragment.getInstance();
            if (!fragment.isShowing()) {
                fragment.setListener(gameModel -> dispatchGameModel(gameModel));
                fragment.show(getChildFragmentManager(), fragment.getFragmentTag());
            }
        } else if (gameId == 1001) {
            if (presenter != null) {
                BaseModel.JsonMap map = new BaseModel.JsonMap();
                map.p("numBoomModel", 1);
                presenter.sendCommand(roomId, 7, map);
            }
        } else if (gameId == 1003) {
            if (pageIndex != 9) {
                setGameVoiceMuted(false);
                showGamePlayView(90);
            }
        } else if (gameId == 1004) {
            // The 1004 entry's name equal to "1004" means the mode is to be closed, so a confirm
            // dialog appears. Any other name opens an RN scene whose JSON embeds the room id, for
            // example {"roomId":123} for room 123.
            if (!StringUtils.isEmptyOrNullStr(name) && name.equals(gameId + "")) {
                showConfirmDialog(1004, "是否关闭剧本杀模式");
            } else {
                String url = "laoyuegou://enterRNView?result={\"routeName\":\"SCENE_JURY_BOX_SCRIPTS_LAUNCH\",\"json\":{\"roomId\":"
                        + roomId + "}}";
                RnNavigator.getInstance().openRnView(url, "剧本杀二期");
            }

        }
    }

    /**
     * Does nothing when no game voice module is available. The first argument passed to
     * setVoiceMuted is always null.
     */
    public final void setGameVoiceMuted(boolean muteted) {
        GameVoiceModule module = AppManager2.getInstance().getGameVoiceModule();
        if (module != null){
            module.setVoiceMuted(null, muteted);
        }
    }

    public void showGamePlayView(int model) {
        // Nothing happens when canShowGame refuses or there is no view. A visible view already
        // running the requested model is left alone. For example, with model 7 showing, a request
        // for 9 re-initialises the view, while a request for 7 does nothing.
        if (!canShowGame()) {
            return;
        }
        if (gamePlayView != null) {
            //未显示或显示的不是当前模式游戏，
            if (gamePlayView.getVisibility() == View.GONE || gamePlayView.getModelType() != model) {
                gamePlayView.setVisibility(View.VISIBLE);
                // The game session and voice ids come from ChatRoomManager as strings converted to
                // ints, together with the root layout the game view attaches into.
                gamePlayView.initGamePlayView(this,
                        rootLayout, roomId,
                        ValueOf.toInt(ChatRoomManager.getInstance().getGameSessionId()),
                        ValueOf.toInt(ChatRoomManager.getInstance().getGameVoiceId()),
                        model);
            }
        }
    }

    public void hideGamePlayView() {
        //回复房间模式0
        ChatRoomManager.getInstance().setRoomModelType(0);
        // Voice is unmuted and the stored model type reset whenever the view is hidden, even when
        // there is no game view.
        setGameVoiceMuted(false);

        if (gamePlayView != null) {
            // The stored mini-game area flag is reset before the view is destroyed.
            SPHelper.apply("isMiniGameViewArea", false);
            //关闭游戏view
            gamePlayView.destroyGamePlayView();
            gamePlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshTopic() {
        // If there is no room entity, header, topic text view or topic, the header text is left
        // unchanged.
        if (refreshRoomEntity() == null || topicHeaderView == null) {
            return;
        }
        TextView topicView = (TextView) topicHeaderView.findViewById(R.id.tv_topic);
        if (topicView == null) {
            return;
        }
        if (refreshRoomEntity().getTopic() == null) {
            return;
        }
        // Editors get the topic followed by a 16 dp edit icon span over placeholder text, then the
        // edit word. MovementHelper is set so the span receives taps.
        if (ChatRoomManager.getInstance().canEditTopic()) {
            topicView.setMovementMethod(MovementHelper.getInstance());
            SpannableStringBuilder ssb = new SpannableStringBuilder(refreshRoomEntity().getTopic());
            Drawable drawable = ResUtil.getDrawable(R.drawable.ic_room_topic_edit);
            int wh = DensityUtil.dip2px(16);
            drawable.setBounds(0, 0, wh, wh);
            ssb.append("icon", new ClickableDrawableSpan(drawable, 1) {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    // Edit permission and attachment are checked again at tap time because they
                    // can change after the text was bound. The dialog receives the room id and the
                    // topic field through static accessors, and fast repeat taps are ignored.
                    if (!DoubleClickCheck.isFastDoubleClick() && ChatRoomManager.getInstance().canEditTopic()
                            && isAdded()) {
                        TopicEditDialog editDialog = new TopicEditDialog();
                        Bundle bundle = new Bundle();
                        bundle.putLong("roomId", getRoomId(ChatRoom4NewPersonFragment.this));
                        bundle.putString("topic", getTopic2(ChatRoom4NewPersonFragment.this));
                        editDialog.setArguments(bundle);
                        editDialog.show(getChildFragmentManager(), editDialog.getFragmentTag());
                        ChatRoomMessenger.getInstance().trackClick("修改");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(getString(R.string.words_edit)); // the icon's word beside it; the icon takes the tap

            TopicTextBinder.bind(topicView, ssb);
        } else {
            // Users who cannot edit get the plain topic text, with no icon or clickable span.
            TopicTextBinder.bind(topicView, refreshRoomEntity().getTopic());
        }
    }

    /**
     * Static accessor for the topic field, read by the edit icon's click handler.
     */
    public static String getTopic2(ChatRoom4NewPersonFragment $this) {
        return $this.topic;
    }

    /**
     * Static accessor for the room id, read by the edit icon's click handler.
     */
    public static long getRoomId(ChatRoom4NewPersonFragment $this) {
        return $this.roomId;
    }

    @Override
    public void refreshAfterSeatChange(long groupId, int modeType, List<Seat4NewPerson> oldSeats, List<Seat4NewPerson> newSeats, boolean manualOnLeave, ChatRoomPersonSeatsChange.SeatEvent seatEvent) {
        super.refreshAfterSeatChange(groupId, modeType, oldSeats, newSeats, manualOnLeave, seatEvent);
        if (seatsAdapter != null) {
            // In mode 1 the seats are re-diffed only for a manual leave, and the result goes
            // through onSeatEventDiff so the holder's changes get committed. Mode 2 re-diffs and
            // applies directly. Other modes leave the adapter as it is.
            if (modeType == 1) {
                if (manualOnLeave) {
                    List seatList = UserInfoHolder.getInstance().getSeatList();

                    DiffUiDataCallback callback = new DiffUiDataCallback(seatsAdapter.getData(), seatList);
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);

                    onSeatEventDiff(seatEvent, diffResult, seatList);
                }
            } else if (modeType == 2) {
                List oldSeats2 = seatsAdapter.getData();
                List newSeats2 = UserInfoHolder.getInstance().getSeatList();

                DiffUiDataCallback callback = new DiffUiDataCallback(oldSeats2, newSeats2);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
                seatsAdapter.setNewDiffData(diffResult, newSeats2);
            }
        }
    }

    @Override
    public void onSeatEventDiff(ChatRoomPersonSeatsChange.SeatEvent seatEvent, DiffUtil.DiffResult diffResult, List<Seat4NewPersonGroup> newSeats) {
        super.onSeatEventDiff(seatEvent, diffResult, newSeats);
        if (seatsAdapter != null) {
            // The diff is applied first, and then the holder's pending changes are committed. The
            // commit happens even when there is no adapter.
            seatsAdapter.setNewDiffData(diffResult, newSeats);
        }
        UserInfoHolder.getInstance().commitChanges();
    }

    @Override
    public void onSeatsChanged(ChatRoomPersonSeatsChange.SeatEvent event, List<Seat4NewPersonGroup> seats) {
        super.onSeatsChanged(event, seats);
        // Only events whose id matches the holder's current group update the list. The diff's new
        // side is the event's seat list rather than the holder's.
        long currentGroupId = UserInfoHolder.getInstance().getCurrentGroupId();
        long eventId = event.getId();
        if (seatsAdapter != null && currentGroupId == eventId) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUiDataCallback(seatsAdapter.getData(), seats));
            onSeatEventDiff(event, diffResult, seats);
        }
    }

}
