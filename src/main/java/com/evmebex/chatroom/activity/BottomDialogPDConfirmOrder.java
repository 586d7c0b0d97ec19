/*
 * Shows a bottom sheet listing the entries confirmed for one dispatch (`pdId`) in a chat room, and
 * lets the user delete entries or go on to place the order. The room id and dispatch id come from
 * the fragment arguments or `setChatRoomAndPd`. `reloadOrders` asks the presenter for the list.
 * The presenter answers through `showConfirmOrders`, `showEmpty`, `showError` or
 * `onDeleteOrderResult`, and each of these ends in `updateViews`, which switches between the empty
 * message and the list with its count and confirm button. The last non-null result is kept in
 * `pdGodList`, and the confirm button passes it to the dispatch screen and reports one tracking
 * event per listed entry.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.common.entity.GodInOrder;
import com.evmebex.android.common.entity.PDGodList;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseMvpDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.BottomDialogPDConfirmOrderAdapter;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.core.widget.EmptyViewHelper;
import app.core.user.UserSession;
import app.core.permission.PermissionHelper;
import module.common.chatroom.presenter.PDConfirmOrderPresenterImpl;
import module.common.chatroom.contract.PDConfirmOrderPresenter;
import module.common.chatroom.contract.PDConfirmOrderView;
import app.core.chatroom.manager.RoomStateHelper;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogPDConfirmOrder extends BaseMvpDialogFragment<PDConfirmOrderView, PDConfirmOrderPresenter> implements PDConfirmOrderView, BaseQuickAdapter.OnItemChildClickListener {
    public TextView emptyText;
    public RecyclerView recyclerView;
    public TextView countText;
    public Button confirmButton;
    public EvmeBexSwipeRefreshLayout refreshLayout;
    public BottomDialogPDConfirmOrderAdapter adapter;
    /**
     * Backing list for the adapter; it starts empty and `showConfirmOrders` replaces it with the
     * server list, which may be null.
     */
    public List<GodInOrder> orders;
    /**
     * Together with `pdId`, every load call uses it; a value of 0 or an empty `pdId` makes
     * `reloadOrders` and `setChatRoomAndPd` skip loading.
     */
    public long chatRoomId;
    public String pdId;

    /**
     * The bundle keys written here are the ones `initWidgets` reads back.
     */
    public static BottomDialogPDConfirmOrder newInstance(long chatRoomId, String pdId) {
        BottomDialogPDConfirmOrder fragment = new BottomDialogPDConfirmOrder();
        Bundle bundle = new Bundle();
        bundle.putLong("chatRoomId", chatRoomId);
        bundle.putString("pdId", pdId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets only the inflated layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size, gravity and animation are reapplied on each start through `initDialogStyle`.
        initDialogStyle();
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public PDConfirmOrderPresenter createPresenter() {
        return new PDConfirmOrderPresenterImpl();
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full screen width and 60% of the screen height, truncated by the int cast; for
            // example, a 2400 px tall display gives a 1440 px dialog.
            window.setLayout(dm.widthPixels, (int) ((dm.heightPixels) * (0.6)));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_pd_confirm_order;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // The list is created before the adapter is built below, so the adapter starts with a
        // non-null list.
        orders = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        emptyText = (TextView) findViewById(R.id.tv_empty_text);
        refreshLayout = (EvmeBexSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        countText = (TextView) findViewById(R.id.tvNum);
        confirmButton = (Button) findViewById(R.id.btnBottom);
        // The click reads `pdGodList`, the ids and the room data at click time, not when the
        // listener is set. The button is only visible once `updateViews` has seen a non-empty
        // list. The room name falls back to an empty string when there is no room info, no room or
        // no title.
        confirmButton.setOnClickListener(v -> {
            IntentManager.get().target(getContext(), "TARGET_ORDER_DISPATCH")
                    .put("pdGodList", pdGodList)
                    .put("point","聊天室速配")
                    .put("room_id", chatRoomId)
                    .put("pd_id", pdId)
                    .put("room_name",( ChatRoomManager.getInstance().getChatRoomInfo()!=null && ChatRoomManager.getInstance().getChatRoomInfo().getRoom()!=null && !StringUtils.isEmptyOrNullStr(ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getTitle()))?ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getTitle():"")
                    .startActivity(getContext());
            // One `DispatchPlaceOrder` event is sent for each listed entry. No events are sent
            // when nothing has been loaded or the list is empty.
            List<GodInOrder> gods= (pdGodList==null)?null: pdGodList.getGods();
            int presenterID=0;
            String chatroomName="";
            ChatRoomInfo chatRoomInfo=ChatRoomManager.getInstance().getChatRoomInfo();
            if(chatRoomInfo!=null){
                ChatRoomEntity entity=chatRoomInfo.getRoom();
                if(entity!=null){
                    chatroomName=entity.getTitle();
                }
            }
            ChatRoomUserEntity entity = ChatRoomManager.getInstance().getHostUser();
            if(entity!=null){
                // `presenterID` stays 0 when the room has no host user.
                presenterID = ValueOf.toInt(entity.getId());
            }
            if(gods !=null && gods.size()>0){
                for(int i=0;i<gods.size();i++){
                    GodInOrder godInOrder = gods.get(i);
                    EventTracker tracker = new EventTracker();
                    tracker.setEventName("DispatchPlaceOrder");
                    tracker.put("chatroomType",ChatRoomManager.getInstance().getChatRoomType());
                    tracker.put("room_id",chatRoomId);
                    tracker.put("chatroomName",chatroomName);
                    tracker.put("presenterID", presenterID);
                    tracker.put("PaidanID",this.pdGodList.getPd_id());
                    tracker.put("godplayeID",(int)godInOrder.getId());
                    tracker.track();
                }
            }
            // The permission check runs only while the host activity is alive. Only a granted
            // result triggers further work, through `RoomStateHelper`.
            if (getActivity() != null && !getActivity().isFinishing()) {
                PermissionHelper.checkPermission(AppMaster.getInstance().getAppContext(), granted -> {
                    if (granted) {
                        RoomStateHelper.onPermissionGranted();
                    } else {
                        if(AppManager.getAppManager().currentActivity()!=null && AppManager.getAppManager().currentActivity().getClass().getName().contains("com.evmebex.android.share.activity.ShareActivity")){
                            return;
                        }
                    }
                });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Without arguments, `chatRoomId` stays 0 and `pdId` stays null, so no load is ever
        // started.
        Bundle bundle = getArguments();
        if (bundle != null) {
            chatRoomId = bundle.getLong("chatRoomId");
            pdId = bundle.getString("pdId");
        }

        adapter = new BottomDialogPDConfirmOrderAdapter(orders);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size, stable ids and disabled change animations mean that updates rebind rows
        // without the change cross-fade.
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // A pull-to-refresh goes straight to the presenter through `fetchOrders`, without the id
        // checks in `reloadOrders`.
        refreshLayout.setOnRefreshListener(this::fetchOrders);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reloadOrders();
    }

    /**
     * Starts a load only when both ids are set and the refresh layout and presenter exist. The
     * spinner is stopped later by `updateViews` when a presenter callback arrives.
     */
    public final void reloadOrders() {
        if (chatRoomId != 0 && !StringUtils.isEmptyOrNullStr(pdId) && refreshLayout != null && presenter != null) {
            refreshLayout.setRefreshing(true);
            presenter.loadConfirmOrders(chatRoomId, ValueOf.toLong(UserSession.getUserId()), pdId);
        }
    }

    /**
     * Always stores the new ids. It reloads right away only if the views and presenter already
     * exist; otherwise the stored ids are used by the next load.
     */
    public void setChatRoomAndPd(long chatRoomId, String pdId) {
        this.chatRoomId = chatRoomId;
        this.pdId = pdId;
        if (chatRoomId != 0 && !StringUtils.isEmptyOrNullStr(pdId) && refreshLayout != null && presenter != null) {
            refreshLayout.setRefreshing(true);
            presenter.loadConfirmOrders(chatRoomId, ValueOf.toLong(UserSession.getUserId()), pdId);
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * A null result is treated as empty. A non-null result replaces both `pdGodList` and `orders`,
     * and the view counts as empty when its list is null or has no items.
     */
    @Override
    public void showConfirmOrders(PDGodList pdGodList) {
        if (pdGodList != null) {
            this.pdGodList = pdGodList;
            this.orders = pdGodList.getGods();
            adapter.setNewData(this.orders);
            updateViews(this.orders == null || this.orders.size() <= 0);
            return;
        }
        updateViews(true);
    }


    /**
     * Any non-empty error message is toasted, even on success. The list is reloaded only for error
     * code 0, so a failed delete leaves the rows unchanged.
     */
    @Override
    public void onDeleteOrderResult(InfoCaller caller) {
        if (caller != null && !StringUtils.isEmptyOrNullStr(caller.getErrorMsg())) {
            ToastUtil.s(caller.getErrorMsg());
        }
        if (caller != null && caller.getErrorCode() == 0) {
            reloadOrders();
        }
    }

    /**
     * Rows already shown are kept after a failed load; the empty message appears only if there
     * were none.
     */
    @Override
    public void showError(String msg) {
        ToastUtil.s(getContext(), msg);
        updateViews(this.orders == null || this.orders.size() == 0);
    }

    /**
     * The current list is emptied in place and the adapter is told to redraw, then the empty state
     * is shown.
     */
    @Override
    public void showEmpty() {
        if (orders != null) {
            this.orders.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        updateViews(true);
    }

    /**
     * The whole empty-view block is skipped if the empty text or refresh layout is missing. In
     * that case the spinner is not stopped here either.
     */
    public final void updateViews(boolean isEmpty) {
        if (emptyText != null && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            boolean isNetWorkConnected = DeviceUtils.isNetWorkConnected(getContext());
            emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            // The message and icon depend on connectivity at this moment: the no-order text with
            // the no-data icon when online, and the network tip with the failure icon when
            // offline.
            emptyText.setText(isNetWorkConnected ? ResUtil.getString(getContext(), R.string.chat_room_pd_no_confirm_order) : ResUtil.getString(getContext(), R.string.network_unavailable_tip));
            EmptyViewHelper.setDrawable(getContext(), emptyText, isNetWorkConnected ? R.drawable.icon_no_data : R.drawable.icon_network_fail, 1);
            // Tapping the empty message starts a load directly, without the id checks in
            // `reloadOrders`.
            emptyText.setOnClickListener(v -> {
                refreshLayout.setRefreshing(true);
                presenter.loadConfirmOrders(chatRoomId,  ValueOf.toLong(UserSession.getUserId()), pdId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        if (countText != null) {
            if (orders != null) {
                countText.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                // The count is the size of `orders` wrapped in full-width parentheses; for
                // example, 3 entries give "（3）".
                countText.setText("（" + ValueOf.toString(orders.size()) + "）");
            } else {
                countText.setVisibility(View.GONE);
            }
        }
        if (confirmButton != null) {
            confirmButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The last non-null list result. The confirm button reads it for the dispatch screen and the
     * tracking events.
     */
    public PDGodList pdGodList;

    /**
     * Only taps on the delete view act. The position is checked against the adapter's current
     * data, so a stale position after a refresh is ignored instead of indexing out of range.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tvDelete) {
            List<GodInOrder> list = adapter.getData();
            if (list != null && list.size() > 0 && position >= 0 && position < list.size()) {
                GodInOrder order = list.get(position);
                if (order != null) {
                    presenter.deleteConfirmOrder(chatRoomId, order.getId(), pdId);
                }
            }
        }
    }

    private void fetchOrders() {
        presenter.loadConfirmOrders(chatRoomId,  ValueOf.toLong(UserSession.getUserId()), pdId);
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public String getFragmentTag() {
        return "BottomDialogApplySeatQueue";
    }
}
