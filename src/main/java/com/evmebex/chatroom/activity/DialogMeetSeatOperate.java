/*
 * A dialog that shows six seat views for the current chat room and lets the user act on a seat
 * according to the "operation" argument. initWidgets finds the views, wires each seat click to
 * operateSeat with its index 1 to 6, reads operation from the arguments and calls
 * bindOperationStateAgain. That fills the seat views from ChatRoomManager's seat ids and seat map,
 * sets the title, and either puts every view into its gbxd state or asks the server for the
 * current xindong selection and marks the matching seat. On click, "gongbuxuanze" publishes a
 * choice for the seat's user, while "xindongxuanze" toggles a local check mark and then tells the
 * server to select or cancel.
 */
package com.evmebex.chatroom.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.HttpResult;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.JsonUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.SeatView4MeetOperate;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.base.MeetSeatPresenter;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.module.chatroom.util.RoomUtils;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 麦位操作弹框*/
public class DialogMeetSeatOperate extends BaseMvpDialogFragment {
    /**
     * Mode string taken from the "operation" argument; the binding and click switches branch on
     * it, so it must be set before they run, because a switch on a null String throws
     * NullPointerException.
     */
    public String operation;

    public ImageView titleImage;
    public ImageButton closeButton;

    public SeatView4MeetOperate seatView1,seatView2,seatView3,seatView4,seatView5,seatView6;


    /**
     * Both values travel in the fragment's arguments so they are kept when the fragment is
     * recreated; initWidgets reads "operation" back from them.
     */
    public static DialogMeetSeatOperate newInstance(String chatRoomId,String operation) {
        DialogMeetSeatOperate fragment = new DialogMeetSeatOperate();
        Bundle args = new Bundle();
        args.putString("chatRoomId", chatRoomId);
        args.putString("operation", operation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_meet_seat_operate;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        // All six seat views must be found before the listeners are set and before bindSeatViews,
        // which uses them without null checks.
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        titleImage = (ImageView) findViewById(R.id.ivTitle);

        closeButton = (ImageButton) findViewById(R.id.ibClose);
        if(closeButton != null){
            closeButton.setOnClickListener(this::onCloseClick);
        }

        seatView1 = (SeatView4MeetOperate) findViewById(R.id.seat1);
        seatView2 = (SeatView4MeetOperate) findViewById(R.id.seat2);
        seatView3 = (SeatView4MeetOperate) findViewById(R.id.seat3);
        seatView4 = (SeatView4MeetOperate) findViewById(R.id.seat4);
        seatView5 = (SeatView4MeetOperate) findViewById(R.id.seat5);
        seatView6 = (SeatView4MeetOperate) findViewById(R.id.seat6);

        // Each listener passes a fixed index that matches the seat's position in
        // ChatRoomManager.getSeatIds(), so seat view N acts on position N of that list.
        seatView1.setOnMeetItemClickListener(this::onSeat1Click);
        seatView2.setOnMeetItemClickListener(this::onSeat2Click);
        seatView3.setOnMeetItemClickListener(this::onSeat3Click);
        seatView4.setOnMeetItemClickListener(this::onSeat4Click);
        seatView5.setOnMeetItemClickListener(this::onSeat5Click);
        seatView6.setOnMeetItemClickListener(this::onSeat6Click);


        Bundle arguments = getArguments();
        if(arguments != null) {
            operation = arguments.getString("operation");
            arguments.getString("chatRoomId");
        }

        // Runs last so that both the seat views and operation are ready when it binds seat data
        // and branches on the mode.
        bindOperationStateAgain();
    }


    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        // Reports the click to the Sensors Data auto-track helper after the dialog has been
        // dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSeat1Click(View v) {
        operateSeat(1,seatView1);
    }

    private void onSeat2Click(View v) {
        operateSeat(2,seatView2);
    }

    private void onSeat3Click(View v) {
        operateSeat(3,seatView3);
    }

    private void onSeat4Click(View v) {
        operateSeat(4,seatView4);
    }

    private void onSeat5Click(View v) {
        operateSeat(5,seatView5);
    }

    private void onSeat6Click(View v) {
        operateSeat(6,seatView6);
    }


    @Override
    public String getFragmentTag() {
        return "DialogMeetSeatOperate";
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public boolean isAlived() {
        // Network callbacks check this first, so a response that arrives after the dialog has been
        // removed does not touch views or show messages.
        return isAdded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called here, before the Dialog is created, for the no-title style and
        // the Dialog theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
        setCancelable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, where getDialog() and its window already exist.
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showError(String error) {
        // Shows the message as a toast and does nothing if it is empty or null.
        ToastUtil.s(getContext(), error);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public MvpPresenter createPresenter() {
        return new MeetSeatPresenter();
    }



    /**
     * 绑定操作状态*/
    public void bindOperationState() {
        bindSeatViews();
        switch (operation) {
            case "gongbuxuanze": {
                if(titleImage != null) {
                    titleImage.setImageResource(R.drawable.img_gbzw);
                }
                resetAllGbxd();
                break; }
            case "xindongxuanze": {
                if(titleImage != null) {
                    titleImage.setImageResource(R.drawable.img_xzxddx);
                }
                //请求服务器获取当前选择的信动麦位
                ChatRoomApi.getInstance().getXindongSelection(getBaseMvpActivity(), ChatRoomManager.getInstance().getRoomId(), new ApiRequest<>(getMvpView(),
                        this::onSeatInfoResult,
                        this::onSeatInfoCallerError,
                        this::onSeatInfoApiError));
                break;
            }
        }
    }

    /**
     * 按操作类型分发麦位点击*/
    public final void operateSeat(int index,SeatView4MeetOperate seatView) {
        // If operation matches neither case, the click does nothing.
        switch (operation) {
            case "gongbuxuanze":
                requestSeatCheck(index,seatView);
                break;
            case "xindongxuanze":
                xindongSeatOperate(index,seatView);
                break;
        }
    }

    /**
     * 请求检测*/
    public final void requestSeatCheck (int index,SeatView4MeetOperate seatView) {
        // Returns silently when there is no seat at this index. For example, a seat id list of
        // size 4 has no position 5.
        Seat seat = getSeatByIndex(index);
        if(seat == null) {
            return;
        }
        String userId = null;
        if(!seat.isNoUser()) {
            userId = seat.getUser().getId();
        }
        // A choice is published only when the seat holds a user, the view exists and the seat's
        // check state is not 1. Every other case shows the chat_room_jy_no_check_xddx toast
        // instead.
        if(userId != null
                && seatView != null
                && seat.getCheckState() != 1
        ) {
            // The user id is sent as a long converted by ValueOf.toLong. A successful reply is
            // ignored, and errors go to the two handlers below.
            ChatRoomApi.getInstance().publishChoice(getBaseMvpActivity(), ChatRoomManager.getInstance().getRoomId(), ValueOf.toLong(userId), new ApiRequest<>(getMvpView(),
                    (s)->{

                    },
                    this::onSeatOperateCallerError,
                    this::onSeatOperateApiError));
        } else {
            ToastUtil.s(R.string.chat_room_jy_no_check_xddx);
        }
    }

    /**
     * Lets RoomUtils process the error first, then shows the caller's message when it is not
     * empty.
     */
    private void onSeatOperateCallerError(InfoCaller caller) {
        if(!isAlived()) return;
        RoomUtils.handleCallerError(caller);
        if(caller != null
                && !StringUtils.isEmptyOrNullStr(caller.getErrorMsg())
        ) {
            getMvpView().showError(caller.getErrorMsg());
        }
    }

    private void onSeatOperateApiError(ApiException e) {
        if(!isAlived()) return;
        RoomUtils.handleApiException(e);
        if(e != null) {
            if(!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                getMvpView().showError(e.getErrorMsg());
            }
        }
    }

    /**
     * 信动模式，麦位操作*/
    public final void xindongSeatOperate(int index,SeatView4MeetOperate seatView) {
        // The request is dropped in three cases: the seat is empty, the seat belongs to the
        // current user, or both users sit on seats whose getType() values are equal.
        String userId = getUserIdAtIndex(index);
        Seat selfSeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
        if(userId == null
                || userId.equals(UserSession.getUserId())
        ) return;
        Seat targetSeat = ChatRoomManager.getInstance().getSeatByUserId(userId);
        if(selfSeat != null && targetSeat != null && selfSeat.getType() == targetSeat.getType()) {
            return;
        }
        // The toggle is driven by the view's own check state. A checked seat clears every mark and
        // sends cancelXindongChoice. An unchecked seat becomes the only checked view and sends
        // selectXindongChoice. The marks change before the server answers.
        if(seatView.isXDXZChecked()) {
            clearXdxzChecked();
            seatView.xdxzChecked(false);
            ChatRoomApi.getInstance().cancelXindongChoice(getBaseMvpActivity(), ChatRoomManager.getInstance().getRoomId(), ValueOf.toLong(userId), new ApiRequest<>(getMvpView(),
                    (s)->{

                    },
                    this::onUnseatCallerError,
                    this::onUnseatApiError));
        } else {
            markSeatChecked(index,seatView);
            //选中信动，去服务器执行切换
            ChatRoomApi.getInstance().selectXindongChoice(getBaseMvpActivity(), ChatRoomManager.getInstance().getRoomId(), ValueOf.toLong(userId), new ApiRequest<>(getMvpView(),
                    (s)->{

                    },
                    this::onLeaveCallerError,
                    this::onLeaveApiError));
        }
    }

    /**
     * Error handler for cancelXindongChoice: RoomUtils handles the error, then any non-empty
     * message is shown.
     */
    private void onUnseatCallerError(InfoCaller caller) {
        if(!isAlived()) return;
        RoomUtils.handleCallerError(caller);
        if(caller != null
                && !StringUtils.isEmptyOrNullStr(caller.getErrorMsg())
        ) {
            getMvpView().showError(caller.getErrorMsg());
        }
    }

    private void onUnseatApiError(ApiException e) {
        if(!isAlived()) return;
        RoomUtils.handleApiException(e);
        if(e != null) {
            if(!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                getMvpView().showError(e.getErrorMsg());
            }
        }
    }

    /**
     * Error handler for selectXindongChoice. It reports errors the same way as the cancel handler.
     */
    private void onLeaveCallerError(InfoCaller caller) {
        if(!isAlived()) return;
        RoomUtils.handleCallerError(caller);
        if(caller != null
                && !StringUtils.isEmptyOrNullStr(caller.getErrorMsg())
        ) {
            getMvpView().showError(caller.getErrorMsg());
        }
    }

    private void onLeaveApiError(ApiException e) {
        if(!isAlived()) return;
        RoomUtils.handleApiException(e);
        if(e != null) {
            if(!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                getMvpView().showError(e.getErrorMsg());
            }
        }
    }

    /**
     * Turns a position in ChatRoomManager's seat list into a mark on the matching view. For
     * example, 3 marks seatView3. Any other index, such as 0 or -1, goes to markSeatChecked with
     * -1, which only clears all marks.
     */
    public final void onSeatIndexSelected(int index) {
        switch (index) {
            case 1:
                markSeatChecked(index, seatView1);
                break;
            case 2:
                markSeatChecked(index, seatView2);
                break;
            case 3:
                markSeatChecked(index, seatView3);
                break;
            case 4:
                markSeatChecked(index, seatView4);
                break;
            case 5:
                markSeatChecked(index, seatView5);
                break;
            case 6:
                markSeatChecked(index, seatView6);
                break;
            default:
                markSeatChecked(-1, seatView6);
                break;
        }
    }

    /**
     * 获取指定index的麦位对应的userid*/
    public final String getUserIdAtIndex(int index){
        // The result is null when the seat id list is missing or too short, when the seat map is
        // missing, or when the seat is absent or empty. For example, with 3 seat ids, index 3
        // gives null.
        CopyOnWriteArrayList<String> seats = ChatRoomManager.getInstance().getSeatIds();
        String userId = null;

        if(seats != null
                && ChatRoomManager.getInstance().getSeatIds().size() > index) {
            String seatId = ChatRoomManager.getInstance().getSeatIds().get(index);
            if(ChatRoomManager.getInstance().getSeatMap() == null) {
                return null;
            }
            Seat seat = ChatRoomManager.getInstance().getSeatMap().get(seatId);
            if(seat != null
                    && !seat.isNoUser()
            ) {
                userId = seat.getUser().getId();
            }
        }
        return userId;
    }

    /**
     * Uses the same position rule as getUserIdAtIndex, but returns the Seat itself, even an empty
     * one, and null only when the index is beyond the list.
     */
    public final Seat getSeatByIndex(int index) {
        if(ChatRoomManager.getInstance().getSeatIds() != null
                && ChatRoomManager.getInstance().getSeatIds().size() > index
        ) {
            String targetSeatId = ChatRoomManager.getInstance().getSeatIds().get(index);
            return ChatRoomManager.getInstance().getSeatMap().get(targetSeatId);
        }

        return null;
    }

    /**
     * 重新绑定一下数据和麦位界面
     * */
    public final void bindOperationStateAgain() {
        // Same flow as bindOperationState, but the selection reply is handled by onSeatInfoLoaded
        // and its error handlers.
        bindSeatViews();
        switch (operation) {
            case "gongbuxuanze": {
                if(titleImage != null) {
                    titleImage.setImageResource(R.drawable.img_gbzw);
                }
                resetAllGbxd();
                break; }
            case "xindongxuanze": {
                if(titleImage != null) {
                    titleImage.setImageResource(R.drawable.img_xzxddx);
                }
                //请求服务器获取当前选择的信动麦位
                ChatRoomApi.getInstance().getXindongSelection(getBaseMvpActivity(), ChatRoomManager.getInstance().getRoomId(), new ApiRequest<>(getMvpView(),
                        this::onSeatInfoLoaded,
                        this::onSeatInfoLoadCallerError,
                        this::onSeatInfoLoadApiError));
                break;
            }
        }
    }

    /**
     * Synchronized on this fragment, so concurrent rebinds run one at a time.
     */
    synchronized public void bindSeatViews () {
        if(ChatRoomManager.getInstance().getSeatMap() == null
                || ChatRoomManager.getInstance().getSeatIds() == null
        ) return;
        // seatNum counts every id from the iterator, including ids with no seat in the map, so
        // views stay aligned with list positions. Position 0 is skipped, positions 1 to 6 go to
        // seatView1 to seatView6, and later positions are ignored. A null seat is passed to
        // bindData as it is.
        int seatNum = 0;
        Iterator<String> iterator = ChatRoomManager.getInstance().seatIdIterator();
        while (iterator.hasNext()) {
            String seatId = iterator.next();
            Seat s = ChatRoomManager.getInstance().getSeatMap().get(seatId);
            // 下标0的麦位不在此弹框中绑定
            switch (seatNum) {
                case 1:
                    seatView1.bindData(operation,1,s);
                    break;
                case 2:
                    seatView2.bindData(operation,2,s);
                    break;
                case 3:
                    seatView3.bindData(operation,3,s);
                    break;
                case 4:
                    seatView4.bindData(operation,4,s);
                    break;
                case 5:
                    seatView5.bindData(operation,5,s);
                    break;
                case 6:
                    seatView6.bindData(operation,6,s);
                    break;
            }
            seatNum++;
        }


    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        // Returns before any window change when the fragment has no Dialog.
        if(dialog == null) return;
        Window w = dialog.getWindow();
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        WindowManager.LayoutParams lp = w.getAttributes();

        // The window is centered, the area behind it is dimmed by 0.7, the dialogFragmentAnim
        // animations are used, and a touch outside the dialog cancels it.
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.7f;
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.dialogFragmentAnim);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 固定座位类型下，所有的麦位都无需信动之地 状态*/
    public final void resetAllGbxd() {
        // Called in "gongbuxuanze" mode so that every seat view shows its gbxd state.
        seatView1.gbxdState();
        seatView2.gbxdState();
        seatView3.gbxdState();
        seatView4.gbxdState();
        seatView5.gbxdState();
        seatView6.gbxdState();
    }

    public final void clearXdxzChecked() {
        // Has no effect outside "xindongxuanze" mode. In that mode all six views lose their xdxz
        // mark.
        if(operation != null && operation.equals("xindongxuanze")) {
            seatView1.xdxzChecked(false);
            seatView2.xdxzChecked(false);
            seatView3.xdxzChecked(false);
            seatView4.xdxzChecked(false);
            seatView5.xdxzChecked(false);
            seatView6.xdxzChecked(false);
        }
    }

    /**
     * Looks up the user's seat and its index through ChatRoomManager. If the user holds no seat,
     * the index stays -1 and onSeatIndexSelected only clears the marks.
     */
    public final void selectSeatByUserId(String userId) {
        Seat selectSeat = ChatRoomManager.getInstance().getSeatByUserId(userId);
        int selectSeatIndex = -1;
        if(selectSeat != null) {
            selectSeatIndex = ChatRoomManager.getInstance().getSeatIndex(selectSeat);
        }
        onSeatIndexSelected(selectSeatIndex);
    }

    /**
     * String form of the "select_id" from the latest selection reply. It is used right away to
     * mark that user's seat.
     */
    public String checkedUserId;

    public final void markSeatChecked(int index, SeatView4MeetOperate seatView) {
        //清除所有seag的 “信动之地”绘制
        clearXdxzChecked();
        String operation = this.operation;
        boolean isXdxd = operation != null && operation.equals("xindongxuanze");
        // A negative index means no seat, so the method only clears. A view is checked only in
        // "xindongxuanze" mode.
        if(isXdxd && index >= 0 ) {
            seatView.xdxzChecked(true);
        }
    }

    private void onSeatInfoResult(HttpResult result){
        if(!isAlived()) return;
        // "select_id" is read as a long and turned into a string, so it can be matched against
        // user ids through ChatRoomManager.getSeatByUserId.
        checkedUserId = ValueOf.toString(JsonUtils.optLong(result.getData(),"select_id"));
        LogUtils.e("======checkedUserId==="+checkedUserId);
        selectSeatByUserId(checkedUserId);
    }

    /**
     * Error handler for the selection request in bindOperationState. It reports errors the same
     * way as the other handlers.
     */
    private void onSeatInfoCallerError(InfoCaller caller) {
        if(!isAlived()) return;
        RoomUtils.handleCallerError(caller);
        if(caller != null
                && !StringUtils.isEmptyOrNullStr(caller.getErrorMsg())
        ) {
            getMvpView().showError(caller.getErrorMsg());
        }
    }

    private void onSeatInfoApiError(ApiException e) {
        if(!isAlived()) return;
        RoomUtils.handleApiException(e);
        if(e != null) {
            if(!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                getMvpView().showError(e.getErrorMsg());
            }
        }
    }


    /**
     * Same handling as onSeatInfoResult, used for the request made by bindOperationStateAgain.
     */
    private void onSeatInfoLoaded(HttpResult result) {
        if(!isAlived()) return;
        checkedUserId = ValueOf.toString(JsonUtils.optLong(result.getData(),"select_id"));
        LogUtils.e("======checkedUserId==="+checkedUserId);
        selectSeatByUserId(checkedUserId);
    }

    /**
     * Error handler for the selection request in bindOperationStateAgain. RoomUtils handles it
     * first, then any non-empty message is shown.
     */
    private void onSeatInfoLoadCallerError(InfoCaller caller) {
        if(!isAlived()) return;
        RoomUtils.handleCallerError(caller);
        if(caller != null
                && !StringUtils.isEmptyOrNullStr(caller.getErrorMsg())
        ) {
            getMvpView().showError(caller.getErrorMsg());
        }
    }

    private void onSeatInfoLoadApiError(ApiException e) {
        if(!isAlived()) return;
        RoomUtils.handleApiException(e);
        if(e != null) {
            if(!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                getMvpView().showError(e.getErrorMsg());
            }
        }
    }

}
