/*
 * Shows a bottom sheet that lists the users waiting to apply for a seat in a chat room, together
 * with the viewer's own place in the queue and a cancel button. It follows a base MVP dialog:
 * getResourceId supplies the layout and createPresenter the presenter. initWidgets binds the
 * views, maps the type argument to a queue type and sets up the list. onViewCreated starts the
 * first load, and the presenter answers through onApplySeatQueueLoaded, showError or
 * loadCompleted; each of these ends in updateEmptyState, which switches between the empty text and
 * the position label with the button. Cancelling goes through the presenter, and
 * onCancelApplySeatResult closes the sheet, clears the manager's applying state and tells a parent
 * ChatRoomFragment.
 */
package com.evmebex.chatroom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseMvpDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.BottomDialogApplySeatAdapter;
import com.evmebex.chatroom.entity.ApplySeatQueue;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.widget.EmptyViewHelper;
import core.common.chatroom.presenter.ApplySeatQueuePresenterImpl;
import core.common.chatroom.contract.ApplySeatQueuePresenter;
import core.common.chatroom.contract.ApplySeatQueueView;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogApplySeatQueue 
        extends BaseMvpDialogFragment<ApplySeatQueueView, ApplySeatQueuePresenter>
        implements ApplySeatQueueView, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * type holds the value passed to newInstance. queueType is the value derived from it and sent
     * to the presenter on reloads.
     */
    public int type;
    public int queueType;
    public long chatRoomId;
    public List<ChatRoomUserEntity> seatUsers;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public EvmeBexSwipeRefreshLayout refreshLayout;
    public BottomDialogApplySeatAdapter adapter;

    public TextView positionText;
    public Button actionButton;
    /**
     * Set from the loaded queue's getNumber and shown in positionText. It stays 0 until a queue
     * loads.
     */
    public int position = 0;

    public static BottomDialogApplySeatQueue newInstance(long chatRoomId, int type) {
        BottomDialogApplySeatQueue bottomDialogCommon = new BottomDialogApplySeatQueue();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("chatRoomId", chatRoomId);
        bottomDialogCommon.setArguments(bundle);
        return bottomDialogCommon;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_apply_seat_queue;
    }

    @Override
    public ApplySeatQueuePresenter createPresenter() {
        return new ApplySeatQueuePresenterImpl();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Starts empty so the adapter has a list before any data arrives. A successful load
        // replaces it with the list from the result.
        seatUsers = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_list);
        emptyText = findViewById(R.id.tv_empty_text);
        refreshLayout = findViewById(R.id.swipe_refresh);

        positionText = findViewById(R.id.tvPosition);
        actionButton = findViewById(R.id.btnBottom);

        if(actionButton!=null){
            actionButton.setOnClickListener(this::onActionButtonClick);
        }

        Bundle arg = getArguments();
        if (arg != null) {
            // A missing type defaults to 3, which falls through to queueType 3. The mapping sends
            // 1 to 2, 2 to 4 and 0 to 3, and passes any other value unchanged. With no arguments
            // at all, type, queueType and chatRoomId all stay 0.
            type = arg.getInt("type", 3);
            chatRoomId = arg.getLong("chatRoomId");
            switch (type) {
                case 1:
                    queueType = 2;
                    break;
                case 2:
                    queueType = 4;
                    break;
                case 0:
                    queueType = 3;
                    break;
                default:
                    queueType = type;
            }
        }

        adapter = new BottomDialogApplySeatAdapter(seatUsers);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);

        // Turning off change animations stops rows from cross-fading when they are rebound. The
        // cast requires the current animator to be a SimpleItemAnimator, which the default one is.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // Pull-to-refresh always uses queueType, whereas the first load in onViewCreated may
        // request queue type 2 instead.
        refreshLayout.setOnRefreshListener(this::reloadQueue);

    }

    private void reloadQueue() {
        presenter.loadApplySeatQueue(chatRoomId, queueType);
    }

    /**
     * The progress indicator is driven directly through refreshLayout, so these hooks have nothing
     * to do.
     */
    @Override
    public void lazyLoad() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @SensorsDataInstrumented
    private void onEmptyTextClick(View v) {
        // The spinner is shown before the request, and updateEmptyState turns it off again when a
        // result or an error arrives.
        refreshLayout.setRefreshing(true);
        presenter.loadApplySeatQueue(chatRoomId, queueType);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onActionButtonClick(View v) {
        // A chatRoomId of 0 means no room id came in the arguments. In that case no cancel request
        // is sent and the sheet stays open.
        if(chatRoomId!=0){
            getPresenter().cancelApplySeat(chatRoomId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.s(getContext(), errorMsg);
        // After an error, the empty state is worked out from the list that is still held, so rows
        // loaded earlier stay on screen.
        updateEmptyState(seatUsers == null || seatUsers.size() == 0);
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void loadCompleted() {
        updateEmptyState(seatUsers == null || seatUsers.size() == 0);
    }

    /**
     * state true means there are no entries. The empty text's message and icon depend on whether
     * the network is connected at the moment of the call. Its click listener is reattached on each
     * call so that a tap reloads. The position label and the cancel button are shown only when
     * entries exist. For example, a load of three users with number 2 hides the empty text and
     * shows the label with 2 and the button.
     */
    public final void updateEmptyState(boolean state) {
        if (emptyText != null && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            boolean isNetValid = DeviceUtils.isNetWorkConnected(getContext());
            emptyText.setVisibility(state ? View.VISIBLE : View.GONE);
            emptyText.setText(isNetValid ?
                    ResUtil.getString(getContext(), R.string.a_1000057) :
                    ResUtil.getString(getContext(), R.string.a_2373));
            EmptyViewHelper.setTextDrawable(getContext(), emptyText,
                    isNetValid ? R.drawable.icon_no_data : R.drawable.icon_network_fail, 1);
            emptyText.setOnClickListener(this::onEmptyTextClick);
        }

        if(positionText!=null){
            positionText.setVisibility(state?View.GONE:View.VISIBLE);
            // position is formatted into the string resource, so this shows 0 if no queue has
            // loaded yet.
            positionText.setText(ResUtil.getString(R.string.chat_room_your_position_in_apply_seat,position));
        }

        if(actionButton!=null){
            actionButton.setVisibility(state?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, com.evmebex.chatroom.R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置背景
        Dialog dialog = getDialog();
        // The background is made transparent before the base class builds the view.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For the first load, the spinner shows at once. When the manager reports the default
        // queue type, queue type 2 is requested whatever queueType was mapped to. Refresh and
        // retry always use queueType.
        refreshLayout.setRefreshing(true);
        if (ChatRoomManager.getInstance().isDefaultQueueType()){
            presenter.loadApplySeatQueue(chatRoomId, 2);
        } else {
            presenter.loadApplySeatQueue(chatRoomId, queueType);
        }

    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            //自定义窗口大小
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = getActivity();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // The height is 60% of the display height, truncated by the cast. For example, 2400
            // pixels gives 1440.
            window.setLayout(screenWidth, (int) (dm.heightPixels * 0.6));
            //设置底部处于底部
            window.setGravity(Gravity.BOTTOM);
            //动画浮现
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    /**
     * 我的排麦
     */
    @Override
    public void onApplySeatQueueLoaded(ApplySeatQueue myQueue) {
        // A null result shows the empty state but leaves the adapter's rows and the stored
        // position as they were.
        if(myQueue == null){
            updateEmptyState(true);
            return;
        }

        position = myQueue.getNumber();
        seatUsers = myQueue.getList();
        // The cast requires the list from the result to be an ArrayList. A null list passes the
        // cast and leads to the empty state below.
        adapter.setNewData((ArrayList<ChatRoomUserEntity>)seatUsers);

        updateEmptyState(seatUsers != null && seatUsers.size() > 0?false:true);
    }

    public interface OnSeatCancelListener {
        void onSeatCancelled();
    }

    /**
     * Called only when a cancel succeeds and the manager says the cancel should be reported; see
     * onCancelApplySeatResult.
     */
    public OnSeatCancelListener listener;

    public void setOnSeatCancelListener(OnSeatCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancelApplySeatResult(InfoCaller op) {
        // The sheet closes first, whatever the outcome, and every later step still runs.
        dismissAllowingStateLoss();
        if (op != null && !StringUtils.isEmptyOrNullStr(op.getErrorMsg())) {
            // Success is recognised by comparing the returned message with the success string
            // resource. If the manager's notify flag is off, even the success text is shown as a
            // toast. An empty or null message shows nothing.
            if (ChatRoomManager.getInstance().shouldNotifySeatCancel() && op.getErrorMsg().equals(ResUtil.getString(R.string.chat_room_cancel_up_seat_success))) {
                if (listener != null)
                    listener.onSeatCancelled();
            } else {
                //toast错误信息
                ToastUtil.s(op.getErrorMsg());
            }
        }

        // The manager's applying state is cleared for every result, including a null op.
        ChatRoomManager.getInstance().setApplyingSeat(false, null);

        // Only a parent that is a ChatRoomFragment is told that the seat application ended.
        if (getParentFragment() != null && getParentFragment() instanceof ChatRoomFragment) {
            ((ChatRoomFragment) getParentFragment()).onApplySeatStateChanged(false);
        }
    }

    @Override
    public String getFragmentTag() {
        return "BottomDialogApplySeatQueue";
    }
}
