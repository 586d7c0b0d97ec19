/*
 * Hosts the murder-mode game inside a chat room fragment by placing a React fragment in a
 * MurderFrameLayout. Each room-info update either serializes the room to JSON and hands it to the
 * layout, which builds the React fragment once and shares it through RnFragmentManager, or
 * re-attaches the fragment already built. Room-model changes, exitRoom3 and onDestroy tear the
 * layout down and restore the notch top margin. Model changes and exit also clear the shared
 * fragment, so the next update builds a new one. Half a second after the view starts, the stored
 * room model is read on an IO thread and applied to the panel manager.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.murder;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.evmebex.android.chatroom.newplay.ChatRoomPersonManagerInfoChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSeatVisibleChanged;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.GameListEntity;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.game.ChatRoom4BasePersonFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.view.PersonGameListDialogFragment;

import app.core.chatroom.api.ChatRoomApi;
import core.app.chatroom.game.GameModeManager;
import app.main.room.util.WakeLockManager;
import app.core.chatroom.ui.fragment.newplay.person.murder.GameMurderContract;
import app.core.chatroom.ui.fragment.newplay.person.murder.MurderPresenterImpl;
import app.core.chatroom.ui.fragment.newplay.person.murder.RnFragmentManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.util.ChatRoomUtil;
import app.core.chatroom.manager.seat.UserInfoHolder;
import app.common.net.rx.observer.callback.DataCallback;
import app.core.account.AccountStore;

import java.util.List;

public class ChatRoom4MurderFragment extends ChatRoom4BasePersonFragment<GameMurderContract.MurderPresenter> implements GameMurderContract.MurderView<GameMurderContract.MurderPresenter> {
    /**
     * Null until initWidgets binds it, and each use checks for null first, so calls that arrive
     * before binding do nothing to the game view.
     */
    public MurderFrameLayout murderView = null;
    /**
     * Held as a field so every game-list dialog opened from onGameButtonClick gets the same
     * listener, which passes its result to handleGameListResult.
     */
    public PersonGameListDialogFragment.OnGameSelectListener gameListListener =  (resultCode, data) -> {
        handleGameListResult(resultCode, data);
    };

    @Override
    public String getFragmentTag() {
        return GameMurderContract.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_4_murder;
    }

    @Override
    public GameMurderContract.MurderPresenter createPresenter() {
        return new MurderPresenterImpl(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initWidgets() {
        super.initWidgets();
        murderView=(MurderFrameLayout) findViewById(R.id.fl_murder_view);
        // Starts with no top margin on the root layout; each teardown path passes 1 to restore the
        // notch height.
        setNotchTopMargin(0);
    }

    private void showMurderView(String json){
        if(murderView!=null){
            setNotchTopMargin(0);
            // "JURY_BOX" becomes the route name in the React fragment's launch options, and json
            // is the serialized room info.
            murderView.initMurderView(this,roomId,json,"JURY_BOX");
            LogUtils.e("initMurderView----->"+json + "\n");
            // Runs the room-model sync 500 ms after the view is set up, on the UI handler.
            UIHandler.create().postDelayed(() -> scheduleRoomModeSync(), 500);
        }

    }

    private void handleGameListResult(int resultCode, String data) {
        // Reacts only when the code is 1004 and the data is that same code as text, for example
        // resultCode 1004 with data "1004". It then shows confirm dialog 1004. Every other result
        // is ignored.
        if (resultCode == 1004 && !StringUtils.isEmptyOrNullStr(data) && data.equals("" + resultCode)) {
            showConfirmDialog(1004,"是否关闭剧本杀模式");
            return;
        }

    }


    @Override
    public void handleRoomInfo(boolean isGotoRTCChannel, @Nullable ChatRoomInfo info) {
        super.handleRoomInfo(isGotoRTCChannel, info);
        // Runs after the base handler on every room-info update, so the first update builds the
        // game view and later updates re-attach the shared fragment.
        refreshMurderView(info);
    }


    @Override
    public void onSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged seatVisibleChangedEvent) {
        super.onSeatVisibleChanged(seatVisibleChangedEvent);
    }

    @Override
    public void onManagerInfoChanged(ChatRoomPersonManagerInfoChanged roomManagerInfoChanged) {
        super.onManagerInfoChanged(roomManagerInfoChanged);
    }

    @Override
    public void exitGameMode() {
        //退出游戏模式
        ChatRoomUtil.leaveGame(this);
        LogUtils.e("exitGameModel-----");
        // Clearing the shared fragment makes isInitOK false, so a later refreshMurderView builds a
        // fresh React fragment.
        RnFragmentManager.getInstance().clear();
        standbyRoom(roomId,true);
    }

    @Override
    public void onSeatEvent(ChatRoomPersonSeatsChange.SeatEvent seatEvent, List<Seat4NewPersonGroup> seat4NewPersonGroupList) {
        super.onSeatEvent(seatEvent,seat4NewPersonGroupList);
        // Only seat events whose id is the current user's id go on to the incremental refresh,
        // which then receives no diff result (null).
        boolean acceptMicEvent = UserInfoHolder.getInstance().getUserId() == seatEvent.getId();
        if (acceptMicEvent) {
            onSeatEventDiff(seatEvent, null, seat4NewPersonGroupList);
        }
    }

    /**
     * 增量刷新
     */
    @Override
    public void onSeatEventDiff(ChatRoomPersonSeatsChange.SeatEvent seatEvent, DiffUtil.DiffResult diffResult, List<Seat4NewPersonGroup> seat4NewPersonGroupList) {
        LogUtils.e("[[VoiceService]]  onIncrementalUpdatingComplete===========>" + seatEvent.getId());
        super.onSeatEventDiff(seatEvent, diffResult, seat4NewPersonGroupList);
    }

    @Override
    public void refreshAfterSeatChange(long roomId, int selectedIndex, List<Seat4NewPerson> seat4NewPersonList1, List<Seat4NewPerson> seat4NewPersonList2, boolean acceptMicEvent, ChatRoomPersonSeatsChange.SeatEvent seatEvent) {
        super.refreshAfterSeatChange( roomId, selectedIndex, seat4NewPersonList1, seat4NewPersonList2, acceptMicEvent, seatEvent);
    }

    @Override
    public void onSeatsRefreshed(boolean useVocal, boolean verifyChangedIsMin, List<Seat4NewPerson> seat4NewPersonList, List<Seat4NewPerson> data) {
        super.onSeatsRefreshed(useVocal, verifyChangedIsMin, seat4NewPersonList,data);
    }

    @Override
    public void onMicFailed(boolean useVocal, @Nullable Throwable e) {
        super.onMicFailed(useVocal, e);
    }

    @Override
    public void onPersonMic(ChatRoomPersonMic personMicEntity) {
        super.onPersonMic(personMicEntity);
    }

    @Override
    public void updateSeats(ChatRoomInfo chatRoomInfo) {

    }

    @Override
    public void onGameButtonClick(long gameId) {
        super.onGameButtonClick(gameId);
        // On success this opens the game-list dialog, but only when no fragment with the dialog's
        // tag is attached yet, so repeated clicks do not stack copies.
        ChatRoomApi.getInstance().getGameList(this, gameId, new DataCallback<GameListEntity>() {
            @Override
            public void onNext(GameListEntity entity) {
                super.onNext(entity);
                PersonGameListDialogFragment dialogFragment = PersonGameListDialogFragment.newInstance(entity);
                if (getChildFragmentManager().findFragmentByTag(dialogFragment.getFragmentTag()) == null) {
                    dialogFragment.setListener(gameListListener);
                    dialogFragment.show(getChildFragmentManager(), dialogFragment.getFragmentTag());
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Shows a toast only when the error has a non-empty message, so errors without
                // text stay silent.
                if (!StringUtils.isEmptyOrNullStr(e.getMessage())) {
                    ToastUtil.s(e.getMessage());
                }
            }
        });

    }

    //在此处刷新组件
    public final void refreshMurderView(ChatRoomInfo roomInfo){
        // The wake lock is set active on every refresh and is released only in exitRoom3 and
        // onDestroy.
        WakeLockManager.getInstance().setActive(true);
        // The view counts as uninitialized when it is missing or when no shared React fragment
        // exists. In that case the room info is serialized, and a failure there exits the room and
        // closes the screen.
        if(murderView==null||!murderView.isInitOK()){
            try {
                GSON.create().json(roomInfo,(json)->{
                    showMurderView(json);
                });
            }catch (Exception e){
                 exitRoom3();
                 finish();
            }
        }else {
            LogUtils.e("initMurderView----isInitOK->");
            murderView.refreshRnFragment(this);
        }
    }

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged roomChanged) {
        if (roomChanged == null){
            return;
        }
        // The new model type is stored before teardown, whatever game the change is for.
        ChatRoomManager.getInstance().setModelType(roomChanged.getModelType());
        if (murderView != null) {
            setNotchTopMargin(1);
            murderView.destroyMurderView();
        }
        RnFragmentManager.getInstance().clear();
        GameModeManager.getInstance().reset();
        // Only a change to model type 0 for game 1004 puts the room back on standby. Any other
        // change stops once the game view and shared state are cleared.
        if (roomChanged.getGameId() == 1004L && roomChanged.getModelType() == 0) {
            //剧本杀切回默认模式
            standbyRoom(roomChanged.getRoomId(), true);
            return;
        }

    }


    /**
     * 检查房间模式
     */
    private void scheduleRoomModeSync() {
        syncRoomMode();
    }


    /**
     * 同步房间模式到本地
     */
    public final void syncRoomMode() {
        // doSth reads the stored model on an IO thread, and onNext applies it. A stored 0 means
        // none was set, so the panel default is used instead: stored 0 with a default of 2 gives
        // setModel(2).
        RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
            @Override
            @NonNull
            public Integer doSth(Object... o) {
                //获取属性
                int mShortModel = AccountStore.getInstance().getRoomModel();
                if (mShortModel == 0) {
                    //返回0则走默认方式
                    mShortModel = ChatRoomPanelManager.getInstance().getDefaultModel();
                }
                return mShortModel;
            }

            @Override
            public void onNext(Integer integer) {
                ChatRoomPanelManager.getInstance().setModel(integer);
            }
        });

    }

    public final void setNotchTopMargin(int hasNotchHeight) {
        // Acts only when the root layout exists and has RelativeLayout params. Any positive
        // argument sets the notch height as the top margin, and zero or a negative argument sets
        // it to 0.
        if (rootLayout != null && rootLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            if (hasNotchHeight > 0) {
                ((RelativeLayout.LayoutParams) rootLayout.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity());
            } else {
                ((RelativeLayout.LayoutParams) rootLayout.getLayoutParams()).topMargin = 0;
            }
        }
    }

    @Override
    public void onSpeakingUsers(List<String> groupModelList) {
        super.onSpeakingUsers(groupModelList);
    }

    @Override
    public void refreshPlayState() {
    }

    @Override
    public void refreshPlayPanel() {
    }


    /**
     * 退出房间
     */
    @Override
    public void exitRoom3() {
        // The base exit runs first, then the game view, the shared fragment and the wake lock are
        // torn down.
        super.exitRoom3();
        if (murderView != null) {
            setNotchTopMargin(1);
            murderView.destroyMurderView();
        }
        RnFragmentManager.getInstance().clear();
        WakeLockManager.getInstance().setActive(false);
    }
    @Override
    public void onDestroy() {
        // Unlike exitRoom3, this path does not clear the shared React fragment held by
        // RnFragmentManager.
        if (murderView != null) {
            setNotchTopMargin(1);
            murderView.destroyMurderView();
        }
        WakeLockManager.getInstance().setActive(false);
        super.onDestroy();
    }

}
