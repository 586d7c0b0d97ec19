/*
 * Shows a dialog of eight guest seat views for a chat room match, in one of two modes read from
 * the "operation" argument: choosing a heart target ("xindongxuanze") or publishing a choice
 * ("gongbuxuanze"). initWidgets finds the views, gives all of them one click listener and calls
 * refreshSeats, which binds seat data from ChatRoomManager and, in heart mode, fetches the current
 * selection to highlight it. Clicks go through onSeatClicked to toggleHeartSeat or publishSeat,
 * and each sends a ChatRoomApi request whose callbacks check isAlived before touching views. Seat
 * view n maps to position n+1 in the manager's seat id list, because position 0 is the host seat.
 */
package com.evmebex.chatroom.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.HttpResult;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.JsonUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.SeatView4MatchOperate;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.base.DefaultPresenter;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.module.chatroom.util.RoomUtils;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.Iterator;

public class DialogMatchSeatOperate extends BaseMvpDialogFragment {
    public ImageButton closeButton;
    /**
     * Seat views 0 to 7 show seat list positions 1 to 8. They are looked up in initWidgets, and
     * methods such as uncheckAllSeats use them without null checks, so initWidgets must run first.
     */
    public SeatView4MatchOperate seat0;
    public SeatView4MatchOperate seat1;
    public SeatView4MatchOperate seat2;
    public SeatView4MatchOperate seat3;
    public SeatView4MatchOperate seat4;
    public SeatView4MatchOperate seat5;
    public SeatView4MatchOperate seat6;
    public SeatView4MatchOperate seat7;
    public TextView titleView;
    /**
     * Seat id of the heart selection as last loaded from the server. It is null until the first
     * load succeeds, and refreshSeats passes it to highlightSeatById before that load returns.
     */
    public String selectedId;
    /**
     * 操作类型
     */
    public String operation;

    /**
     * 选择心动(取消心动)回调
     */
    private void onCancelXdxzSuccess(HttpResult response) {
        // On success nothing changes, because toggleHeartSeat already updated the check marks
        // before the request went out.
        if (!isAlived()) return;

    }

    /**
     * Every error handler here follows the same steps: RoomUtils handles the InfoCaller first,
     * then the message is shown only if the caller is non-null and its message is non-empty.
     */
    private void onCancelXdxzError(InfoCaller infoCaller) {
        if (!this.isAlived()) {
            return;
        }
        RoomUtils.handleInfoCaller(infoCaller);
        if (infoCaller != null && !StringUtils.isEmptyOrNullStr(infoCaller.getErrorMsg())) {
            getMvpView().showError(infoCaller.getErrorMsg());
        }
    }

    /**
     * Same steps as the error path, but for an ApiException. For heart requests, toggleHeartSeat
     * restores the previous check mark before this runs.
     */
    private void onCancelXdxzFailure(ApiException error) {
        if (!this.isAlived()) {
            return;
        }
        RoomUtils.handleApiException(error);
        if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
            getMvpView().showError(error.getErrorMsg());
        }
    }

    /**
     * 选择心动
     */
    private void onSelectXdxzSuccess(Object nullData) {
        if (!isAlived()) return;
    }

    private void onSelectXdxzError(InfoCaller infoCaller) {
        if (!this.isAlived()) {
            return;
        }
        RoomUtils.handleInfoCaller(infoCaller);
        if (infoCaller != null && !StringUtils.isEmptyOrNullStr(infoCaller.getErrorMsg())) {
            getMvpView().showError(infoCaller.getErrorMsg());
        }
    }

    private void onSelectXdxzFailure(ApiException error) {
        if (!this.isAlived()) {
            return;
        }
        RoomUtils.handleApiException(error);
        if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
            getMvpView().showError(error.getErrorMsg());
        }
    }

    /**
     * 加载已选择的心动位置
     */
    private void onLoadSelectSuccess(HttpResult response) {
        if (!isAlived()) return;
        // Reads select_id from the response data as a long and keeps its string form, so a later
        // refresh can highlight the seat before the next load returns.
        selectedId = ValueOf.toString(JsonUtils.optLong(response.getData(), "select_id"));
        highlightSeatById(selectedId);
    }

    private void onLoadSelectError(InfoCaller infoCaller) {
        if (!this.isAlived()) {
            return;
        }
        RoomUtils.handleInfoCaller(infoCaller);
        if (infoCaller != null && !StringUtils.isEmptyOrNullStr(infoCaller.getErrorMsg())) {
            getMvpView().showError(infoCaller.getErrorMsg());
        }
    }

    private void onLoadSelectFailure(ApiException error) {
        if (!this.isAlived()) {
            return;
        }
        RoomUtils.handleApiException(error);
        if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
            getMvpView().showError(error.getErrorMsg());
        }
    }

    /**
     * 公布选择
     */
    private void onGbxzSuccess(Object nullData) {
        if (!isAlived()) return;
    }

    private void onGbxzError(InfoCaller infoCaller) {
        if (!this.isAlived()) {
            return;
        }
        RoomUtils.handleInfoCaller(infoCaller);
        if (infoCaller != null && !StringUtils.isEmptyOrNullStr(infoCaller.getErrorMsg())) {
            getMvpView().showError(infoCaller.getErrorMsg());
        }
    }

    private void onGbxzFailure(ApiException error) {
        if (!this.isAlived()) {
            return;
        }
        RoomUtils.handleApiException(error);
        if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
            getMvpView().showError(error.getErrorMsg());
        }
    }

    /**
     * Dispatches by mode. Any operation value other than the two cases does nothing.
     */
    public final void onSeatClicked(int pos, SeatView4MatchOperate seatView4MatchOperate) {
        switch (operation) {
            case "xindongxuanze"://心动选择
                toggleHeartSeat(pos, seatView4MatchOperate);
                break;
            case "gongbuxuanze"://公布选择
                publishSeat(pos, seatView4MatchOperate);
                break;
        }
    }

    /**
     * @param index 从0开始
     * @param seatView4MatchOperate
     */
    public final void publishSeat(int index, SeatView4MatchOperate seatView4MatchOperate) {
        // index is the view index; getSeatAt adds one to skip the host seat and returns null when
        // the id list is missing or too short.
        Seat seat = getSeatAt(index);
        if(seat  == null)
            return;
        String userId = (!seat.isNoUser()) ? seat.getUser().getId() : null;
        // A request is sent only when the seat has a user, a view was passed and the seat's check
        // state is not 1. Every other case, including an empty seat, shows the toast instead.
        if (userId != null && seatView4MatchOperate != null && seat.getCheckState() != 1) {
            ChatRoomApi.getInstance().publishSelection(getBaseMvpActivity(), ChatRoomManager.getInstance().getRoomId(), ValueOf.toLong(userId)
                    , new ApiRequest<>(getMvpView(), response -> onGbxzSuccess(response), error -> onGbxzError(error), error -> onGbxzFailure(error)));
        } else {
            ToastUtil.s(R.string.chat_room_jy_no_check_xddx);
        }
    }

    /**
     * 选择(或取消)心动
     *
     * @param index 从0开始
     * @param seatView4MatchOperate
     */
    public final void toggleHeartSeat(int index, SeatView4MatchOperate seatView4MatchOperate) {
        // Returns null for an empty seat, a missing seat map or an index past the list. These
        // clicks do nothing, and so does a click on the current user's own seat.
        String userId = getUserIdAt(index);
        if (userId != null && !userId.equals(UserSession.getUserId())) {
            // The check mark changes before the request is sent. If the request fails, the
            // callbacks below put back the previous check mark and report the error.
            final int previous = checkedSeatIndex();
            // Clicking the checked seat clears every check mark, then asks the server to cancel.
            // For example, with seat 2 checked and clicked, previous is 2, so a failed cancel
            // checks seat 2 again.
            if (seatView4MatchOperate.isXDXZChecked()) {// 已选中,取消心动
                uncheckAllSeats();
                seatView4MatchOperate.xdxzChecked(false);
                ChatRoomApi.getInstance().cancelHeartSelection(getBaseMvpActivity(), ChatRoomManager.getInstance().getRoomId(), ValueOf.toLong(userId)
                        , new ApiRequest<>(getMvpView(), response -> onCancelXdxzSuccess(response), error -> { restoreSeatIndex(previous); onCancelXdxzError(error); }, error -> { restoreSeatIndex(previous); onCancelXdxzFailure(error); }));
            } else {// 未选中,选择心动
                // checkSeat clears the other views first, so at most one view is checked. If the
                // select fails, restoreSeatIndex(previous) puts back the old seat, or clears all
                // marks when previous was -1.
                checkSeat(index, seatView4MatchOperate);
                ChatRoomApi.getInstance().selectHeart(getBaseMvpActivity(), ChatRoomManager.getInstance().getRoomId(), ValueOf.toLong(userId)
                        , new ApiRequest<>(getMvpView(), response -> onSelectXdxzSuccess(response), error -> { restoreSeatIndex(previous); onSelectXdxzError(error); }, error -> { restoreSeatIndex(previous); onSelectXdxzFailure(error); }));
            }
        }
    }

    /**
     * Returns the index of the first checked view, or -1 if none is checked. The array order
     * matches the indices that selectSeatIndex uses.
     */
    private int checkedSeatIndex() {
        SeatView4MatchOperate[] seats = {seat0, seat1, seat2, seat3, seat4, seat5, seat6, seat7};
        for (int i = 0; i < seats.length; i++) {
            if (seats[i].isXDXZChecked()) {
                return i;
            }
        }
        return -1;
    }

    private void restoreSeatIndex(int index) {
        // Skipped once the fragment is no longer added, since the callback can arrive after the
        // dialog has closed.
        if (isAlived()) {
            selectSeatIndex(index);
        }
    }

    /**
     * 将所有座位切换为公布状态
     */
    public final void clearGbxdState() {
        // Puts every view into its publish display state. refreshSeats calls this in publish mode
        // after binding.
        seat0.gbxdState();
        seat1.gbxdState();
        seat2.gbxdState();
        seat3.gbxdState();
        seat4.gbxdState();
        seat5.gbxdState();
        seat6.gbxdState();
        seat7.gbxdState();
    }

    /**
     * Walks the manager's seat ids in order and skips position 0, the host. Positions 1 to 8 are
     * bound to views seat0 to seat7, and positions past 8 are ignored. The operation is passed so
     * each view can render for the current mode. Returns without change if the map or the id list
     * is null.
     */
    synchronized public void bindSeats() {
        if (ChatRoomManager.getInstance().getSeatMap() == null || ChatRoomManager.getInstance().getSeatIdList() == null) {
            return;
        } else {
            Iterator<String> i = ChatRoomManager.getInstance().seatIdIterator();
            int pos = 0;
            Seat seat;
            while (i.hasNext()) {
                String seatId = i.next();
                seat = ChatRoomManager.getInstance().getSeatMap().get(seatId);
                switch (pos) {
                    case 0://房主位,位置0
                        break;
                    case 1:
                        seat0.bindData(operation, seat.getSeatNum(), seat);
                        break;
                    case 2:
                        seat1.bindData(operation, seat.getSeatNum(), seat);
                        break;
                    case 3:
                        seat2.bindData(operation, seat.getSeatNum(), seat);
                        break;
                    case 4:
                        seat3.bindData(operation, seat.getSeatNum(), seat);
                        break;
                    case 5:
                        seat4.bindData(operation, seat.getSeatNum(), seat);
                        break;
                    case 6:
                        seat5.bindData(operation, seat.getSeatNum(), seat);
                        break;
                    case 7:
                        seat6.bindData(operation, seat.getSeatNum(), seat);
                        break;
                    case 8:
                        seat7.bindData(operation, seat.getSeatNum(), seat);
                        break;
                }
                pos++;
            }
        }
    }

    /**
     * Looks the id up in the manager. An unknown id, or a null selectedId before loading, gives
     * -1, which selectSeatIndex turns into clearing all check marks.
     */
    public final void highlightSeatById(String seatXddxId) {
        Seat selectedSeat = ChatRoomManager.getInstance().findSeat(seatXddxId);
        int seatIndex = -1;
        if (selectedSeat != null) {
            // A seat at list position 3 maps to view 2. The host seat at position 0 would give -1,
            // which clears the check marks.
            seatIndex = ChatRoomManager.getInstance().indexOfSeat(selectedSeat) - 1;// 因为房主也占有一个麦位,所以从1开始
        }
        selectSeatIndex(seatIndex);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter();
    }

    /**
     * 根据index找到对应的麦位,返回null,表示麦位上无人
     *
     * @param index 位置
     * @return
     */
    public final Seat getSeatAt(int index) {
        String seatId = null;
        ++index;//因为房主也占了一个麦位,需要加1
        Seat seat = null;
        // Returns null when the id list is missing or has no entry at index + 1. For example,
        // index 7 needs a list of at least 9 ids.
        if (ChatRoomManager.getInstance().getSeatIdList() != null
                && ChatRoomManager.getInstance().getSeatIdList().size() > index) {
            seatId = ChatRoomManager.getInstance().getSeatIdList().get(index);
            seat = ChatRoomManager.getInstance().getSeatMap().get(seatId);
        }
        return seat;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_seat_operate;
    }

    /**
     * Uses the same index shift as getSeatAt, but also returns null when the seat map is missing,
     * the seat is absent or it has no user.
     */
    public final String getUserIdAt(int index) {
        String userId = null;
        String seatId = null;
        ++index;//因为房主也占了一个麦位,需要加1
        Seat seat = null;
        if (ChatRoomManager.getInstance().getSeatIdList() != null
                && ChatRoomManager.getInstance().getSeatIdList().size() > index) {
            seatId = ChatRoomManager.getInstance().getSeatIdList().get(index);
            if (ChatRoomManager.getInstance().getSeatMap() == null)
                return null;
            seat = ChatRoomManager.getInstance().getSeatMap().get(seatId);
            if (seat != null && !seat.isNoUser()) {
                userId = seat.getUser().getId();
            }
        }
        return userId;
    }

    /**
     * 使用最新的座位数据刷新界面
     */
    public final void refreshSeats() {
        // Binding comes first, so the views hold current seats before any check mark or publish
        // state is applied.
        bindSeats();
        switch (operation) {
            case "xindongxuanze":
                titleView.setText(R.string.chat_room_xzxd);
                // Highlights the cached selection at once, then reloads it. onLoadSelectSuccess
                // highlights again with the server value.
                highlightSeatById(selectedId);
                ChatRoomApi.getInstance().loadHeartSelection(getBaseMvpActivity(), ChatRoomManager.getInstance().getRoomId()
                        , new ApiRequest<>(getMvpView(), response -> onLoadSelectSuccess(response), error -> onLoadSelectError(error), error -> onLoadSelectFailure(error)));
                break;
            case "gongbuxuanze":
                titleView.setText(R.string.chat_room_publish);
                clearGbxdState();
                break;
        }
    }

    /**
     * 根据位置选中不同佳宾位置
     *
     * @param index
     */
    public final void selectSeatIndex(int index) {
        // Maps a view index to its view. Any other value, including -1, takes the default case,
        // which calls checkSeat with -1, so every mark is cleared and none is set.
        switch (index) {
            case 0:
                checkSeat(index, seat0);
                break;
            case 1:
                checkSeat(index, seat1);
                break;
            case 2:
                checkSeat(index, seat2);
                break;
            case 3:
                checkSeat(index, seat3);
                break;
            case 4:
                checkSeat(index, seat4);
                break;
            case 5:
                checkSeat(index, seat5);
                break;
            case 6:
                checkSeat(index, seat6);
                break;
            case 7:
                checkSeat(index, seat7);
                break;
            default:
                checkSeat(-1, seat7);
                break;
        }
    }

    public final void checkSeat(int index, SeatView4MatchOperate seatView4MatchOperate) {
        uncheckAllSeats();
        // Marks are set only in heart mode and only for a non-negative index. In publish mode,
        // both this method and uncheckAllSeats leave the views unchanged.
        if (operation != null && operation.equals("xindongxuanze") && index >= 0) {// 默认选中第几个座位
            seatView4MatchOperate.xdxzChecked(true);
        }
    }

    public final void uncheckAllSeats() {
        if (operation != null && operation.equals("xindongxuanze")) {
            seat0.xdxzChecked(false);
            seat1.xdxzChecked(false);
            seat2.xdxzChecked(false);
            seat3.xdxzChecked(false);
            seat4.xdxzChecked(false);
            seat5.xdxzChecked(false);
            seat6.xdxzChecked(false);
            seat7.xdxzChecked(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a style with no title and the full-screen dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so that only the layout's own content is drawn.
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its gravity and animation are set here.
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.s(getContext(), errorMsg);
    }

    @Override
    public void lazyLoad() {

    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        // Returns without change when there is no dialog. Otherwise it centers the window and
        // applies the dialog animation style.
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setGravity(Gravity.CENTER);

            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.tvTitle);
        closeButton = (ImageButton) findViewById(R.id.ibClose);
        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClick);
        }
        seat0 = (SeatView4MatchOperate) findViewById(R.id.seat0);
        seat1 = (SeatView4MatchOperate) findViewById(R.id.seat1);
        seat2 = (SeatView4MatchOperate) findViewById(R.id.seat2);
        seat3 = (SeatView4MatchOperate) findViewById(R.id.seat3);
        seat4 = (SeatView4MatchOperate) findViewById(R.id.seat4);
        seat5 = (SeatView4MatchOperate) findViewById(R.id.seat5);
        seat6 = (SeatView4MatchOperate) findViewById(R.id.seat6);
        seat7 = (SeatView4MatchOperate) findViewById(R.id.seat7);
        SeatClickListener listener = new SeatClickListener();
        seat0.setOnClickListener(listener);
        seat1.setOnClickListener(listener);
        seat2.setOnClickListener(listener);
        seat3.setOnClickListener(listener);
        seat4.setOnClickListener(listener);
        seat5.setOnClickListener(listener);
        seat6.setOnClickListener(listener);
        seat7.setOnClickListener(listener);
        // The mode must be read before refreshSeats, because binding, the title and the check
        // marks all depend on operation. Without arguments, operation stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            operation = bundle.getString("operation");
            String chatRoomId = bundle.getString("chatRoomId");
        }
        refreshSeats();
    }

    @Override
    public boolean isAlived() {
        // Callbacks use this to skip their work once the fragment has been removed from its
        // activity.
        return isAdded();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public String getFragmentTag() {
        return "DialogMatchSeatOperate";
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // Dismisses the dialog, then reports the click to the Sensors Data auto-tracking helper.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * One listener serves all eight views. It maps the clicked view id to the matching index and
     * field, then reports the click for tracking. An id that matches no seat is only tracked.
     */
    public class SeatClickListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.seat0) {
                onSeatClicked(0, seat0);
            } else if (view.getId() == R.id.seat1) {
                onSeatClicked(1, seat1);
            } else if (view.getId() == R.id.seat2) {
                onSeatClicked(2, seat2);
            } else if (view.getId() == R.id.seat3) {
                onSeatClicked(3, seat3);
            } else if (view.getId() == R.id.seat4) {
                onSeatClicked(4, seat4);
            } else if (view.getId() == R.id.seat5) {
                onSeatClicked(5, seat5);
            } else if (view.getId() == R.id.seat6) {
                onSeatClicked(6, seat6);
            } else if (view.getId() == R.id.seat7) {
                onSeatClicked(7, seat7);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
