/*
 * Shows one tag's chat rooms as a horizontal, paged list inside a parent popup fragment.
 * First-page loads (lazy load, reloadFirstPage, the empty-view tap) and next-page loads
 * (load-more) all call the presenter's loadRooms(nextOffset, currentGag). Results come back
 * through onRoomsLoaded, which replaces the list for loadType 0 and appends otherwise, then stores
 * the server's next offset. nextOffset is the shared state: first-page paths reset it to 0, and
 * onRoomsFailed reads it to choose between the empty state and a load-more failure. Tapping a room
 * checks it, centers it and forwards its id to the parent ChatRoomMainPopupFragment, while an
 * "ACTION_HIDE_LOADING" broadcast closes the loading dialog.
 */
package com.evmebex.chatroom.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicActivity;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.MainTabChatRoomListAdapter;
import com.evmebex.chatroom.widgets.NiceRefreshHeader;
import com.evmebex.widgets.HorizontalRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.chatroom.contract.IMainTabChatRoomPresenter;
import app.module.chatroom.contract.IMainTabChatRoomView;
import app.core.chatroom.manager.ChatRoomManager;
import app.module.chatroom.presenter.MainTabChatRoomPresenter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import app.core.service.AppManager2;
import app.core.user.UserSession;
import app.core.widget.EmptyViewHelper;
import app.module.widget.UrlRouter;
import app.common.chatroom.adapter.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:聊天室-子Fragment
 */
public class ChatRoomInsideFragment extends BaseMvpFragment<IMainTabChatRoomView, IMainTabChatRoomPresenter> implements IMainTabChatRoomView, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, UrlRouter {

    public static final String TAG = ChatRoomInsideFragment.class.getSimpleName();


    public RecyclerView recyclerView;

    public BaseQuickAdapter adapter;

    public TextView emptyText;

    /**
     * Backing list handed to the adapter in createAdapter; setupRecyclerView recreates it as an
     * empty list each time the view is built, so the adapter always starts empty.
     */
    public List<ChatRoomEntity> rooms;

    public HorizontalRefreshLayout refreshLayout;

    public LoadMoreView loadMoreView = new SimpleLoadMoreView();

    /**
     * Tag sent with every loadRooms call and compared in showEmptyState. onCreate overwrites the
     * "" default with the "currentGag" argument, which is null if the bundle lacks that key.
     */
    public String currentGag = "";

    /**
     * setUserVisibleHint reloads only while this is true and clears it, so each time it is set
     * yields at most one reload.
     */
    public boolean pendingLoad = false;


    /**
     * Offset for the next loadRooms call: 0 means the first page, and after each non-empty page it
     * holds the server's next_offset.
     */
    public int nextOffset = 0;


    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an empty action is ignored before the switch.
            if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                return;
            }

            String action = intent.getAction();
            if (StringUtils.isEmptyOrNullStr(action)) return;
            switch (action) {
                // The only action handled; the same action is the one registered in onCreate.
                case "ACTION_HIDE_LOADING":
                    dismissLoadingDialogSafely();
                    break;
            }

        }
    };

    /**
     * Hides the empty text and retries with the current nextOffset, which first-page paths set to
     * 0 before requesting.
     */
    @SensorsDataInstrumented
    private void onEmptyViewClick(View view) {
        emptyText.setVisibility(View.GONE);
        presenter.loadRooms(nextOffset, currentGag);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * The gag goes into the arguments bundle so it survives fragment recreation; onCreate reads it
     * back under the same "currentGag" key.
     */
    public static ChatRoomInsideFragment newInstance(String gag) {
        ChatRoomInsideFragment fragment = new ChatRoomInsideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentGag", gag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * loadType 0 replaces the list and any other value appends a page. Example: a first page with
     * 10 rooms and next_offset 10 sets nextOffset to 10, so the next load-more asks for offset 10.
     */
    @Override
    public void onRoomsLoaded(int loadType, MainTabChatRoomData roomsData) {
        // The refresh spinner stops whatever the result, including null data.
        if (refreshLayout != null) refreshLayout.onRefreshComplete();

        if (loadType == 0) {
            if (roomsData == null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                showEmptyState(true);
                return;
            }
            List<ChatRoomEntity> rooms = roomsData.getRooms();
            // A null or empty first page clears the list and shows the empty state, leaving
            // nextOffset unchanged.
            if (rooms == null || (rooms != null && rooms.size() == 0)) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                showEmptyState(true);
                return;
            }
            // Checked flags are set on the new entities before the adapter takes them, so the
            // selection shows on first draw.
            markLastSelected(rooms);
            adapter.setNewData(rooms);
            adapter.loadMoreComplete();
            showEmptyState(false);
            nextOffset = roomsData.getNext_offset();
        } else {
            if (roomsData == null) {
                // A null or empty later page ends load-more, so the footer shows its end state and
                // stops requesting.
                adapter.loadMoreEnd();
                return;
            }
            List<ChatRoomEntity> rooms = roomsData.getRooms();
            if (rooms == null || (rooms != null && rooms.size() == 0)) {
                adapter.loadMoreEnd();
                return;
            }
            markLastSelected(rooms);
            adapter.addData(rooms);
            adapter.loadMoreComplete();
            nextOffset = roomsData.getNext_offset();
        }

    }

    @Override
    public void reloadFirstPage() {
        // Resetting to 0 makes the request fetch the first page, whose reply replaces the list
        // when it arrives with loadType 0.
        nextOffset = 0;
        presenter.loadRooms(nextOffset, currentGag);
    }

    @Override
    public void onRoomsFailed(int loadType, String msg) {
        // Branches on nextOffset rather than loadType: at 0 the failed request was a first page,
        // so the list is cleared and the empty hint shown. Otherwise the footer enters its fail
        // state so the user can retry.
        if (nextOffset == 0) {
            if (adapter != null) adapter.setNewData(null);
            showEmptyState(true);
        } else {
            if (adapter != null) adapter.loadMoreFail();
        }
    }

    @Override
    public void lazyLoad() {
        loadFirstPage();
    }


    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        // No resource id is returned because onCreateView inflates its layout directly.
        return 0;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }


    public void createAdapter() {
        adapter = new MainTabChatRoomListAdapter(rooms);
    }


    @Override
    public MainTabChatRoomPresenter createPresenter() {
        return new MainTabChatRoomPresenter();
    }

    /**
     * Needs recyclerView and refreshLayout from onCreateView. The list is created before
     * createAdapter so the adapter receives a non-null list.
     */
    public void setupRecyclerView() {

        rooms = new ArrayList<>();
        createAdapter();
        adapter.setLoadMoreView(loadMoreView);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int decorationSize = ResUtil.getDimens(getContext(), R.dimen.dp_10);
        // Item spacing comes from the dp_10 dimension.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Integer.MAX_VALUE, decorationSize, true));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Stable ids plus disabled change animations keep the full-list refreshes after each
        // selection from cross-fading every item.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Passing recyclerView lets the adapter fire onLoadMoreRequested when the list scrolls to
        // its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setRefreshHeader(new NiceRefreshHeader(getActivity()), 0);
        // Pull-to-refresh gestures are reported back to this fragment.
        refreshLayout.setRefreshCallback(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) currentGag = bundle.getString("currentGag");
        // Paired with the unregister in onDestroy, so the receiver lives for the whole fragment
        // lifetime, not just the view's.
        BroadcastCenter.getInstance().registerReceiver(receiver, "ACTION_HIDE_LOADING");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room_inside, container, false);
        recyclerView = view.findViewById(R.id.rv_chatroom);
        emptyText = view.findViewById(R.id.tv_empty_text);
        refreshLayout = view.findViewById(R.id.refresh);
        // Runs after the findViewById calls because setupRecyclerView uses those views.
        setupRecyclerView();
        return view;
    }


    @Override
    public void onDestroy() {
        BroadcastCenter.getInstance().unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Logged-in users select a room, and anyone else is sent to the login service if one exists.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        List list = adapter.getData();
        if (list == null || list.size() <= 0 || getActivity() == null) return;

        if (UserSession.isLogin()) {
            ChatRoomEntity entity = (ChatRoomEntity) list.get(position);
            if (entity == null) return;
            long currentChatId = ChatRoomManager.getInstance().getCurrentRoomId();

            // The loading dialog appears only for a room other than the current one. The full-room
            // branch or the "ACTION_HIDE_LOADING" broadcast closes it.
            if (getActivity() != null && entity.getId() != currentChatId) showLoadingDialog(getActivity());

            // Only items away from both ends are centered. Example: with 10 items, positions 2
            // through 7 scroll and 0, 1, 8 and 9 do not.
            if (position > 1 && position < list.size() - 2) {
                scrollToView(view);
            }

            int status = entity.getStatus();
            // Status 1 or 3 counts as full: a toast is shown and the dialog is closed instead of
            // forwarding.
            boolean isFull = status == 1 || status == 3;

            if (isFull) {
                ToastUtil.s(ResUtil.getString(R.string.a_1000086));
                dismissLoadingDialogSafely();
            } else {
                long chatId = ChatRoomManager.getInstance().getCurrentRoomId();
                // With no current room the activity animation is turned off before forwarding. A
                // different room is forwarded, and tapping the current room forwards nothing.
                if (chatId == 0) {
                    if (getActivity() != null && getActivity() instanceof BasicActivity)
                        ((BasicActivity) getActivity()).setNeedAnim(false);
                    openRoomInPopup(ValueOf.toString(entity.getId()));
                } else if (entity.getId() != chatId) {
                    openRoomInPopup(ValueOf.toString(entity.getId()));
                }
            }


            // Single selection: every entity is unchecked, then the tapped one is checked, even
            // when the room was full.
            for (int i = 0; i < list.size(); i++) {
                ((ChatRoomEntity) list.get(i)).setChecked(false);
            }

            entity.setChecked(true);

            // this.adapter is needed because the parameter named adapter shadows the field.
            this.adapter.notifyDataSetChanged();

        } else {
            if (AppManager2.getInstance().getLoginService() != null) {
                AppManager2.getInstance().getLoginService().toLogin(getContext());
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // When offline, load-more is re-enabled and marked failed so the footer offers a retry
        // rather than ending.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            if (adapter != null) {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreFail();
            }
        } else {
            loadNextPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Data pushed from the parent counts as a fresh first page: nextOffset is reset and the list
     * replaced. It is ignored when the fragment is no longer alive.
     */
    public void onDataReceived(MainTabChatRoomData data) {
        if (isAlived()) {
            nextOffset = 0;
            onRoomsLoaded(0, data);
        }
    }

    /**
     * 按当前偏移加载下一页
     */
    public final void loadNextPage() {
        if (presenter != null) {
            presenter.loadRooms(nextOffset, currentGag);
        }
    }


    /**
     * Scrolls so the view's center meets the screen's center. Example: on a 1080-wide screen a
     * 200-wide view at x=700 gives delta = 700 - 540 + 100 = 260, a scroll of 260 to the right.
     */
    public void scrollToView(View v) {

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int pos_p = location[0];
        int view_w = v.getWidth();

        int half_screen = DeviceUtils.getScreenWidth() / 2;
        int half_v2__ = view_w / 2;
        int delta = pos_p - half_screen + half_v2__;

        recyclerView.scrollBy(delta, 0);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当fragment可见时，才去刷新fragment
        if (isVisibleToUser &&
                isViewCreated &&
                isDataLoaded &&
                adapter != null &&
                pendingLoad) {
            pendingLoad = false;
            loadFirstPage();
        }
    }

    @Override
    public void showError(String message) {
        super.showError(message);
    }

    /**
     * 加载数据
     */
    public void loadFirstPage() {
        // Without a presenter nothing is requested and nextOffset keeps its value.
        if (presenter != null) {
            nextOffset = 0;
            presenter.loadRooms(nextOffset, currentGag);
        }

    }


    /**
     * Checks exactly the entity whose id matches the stored id and unchecks the rest. With no
     * stored id (0), flags are untouched but the list is still redrawn.
     */
    public void restoreSelection() {
        if (adapter != null) {
            List list = adapter.getData();
            if (list != null && list.size() > 0) {
                long lastSelectedChatRoomId = SPHelper.readLong("lastSelectedChatRoomId", 0L);
                if (lastSelectedChatRoomId > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ChatRoomEntity entity = (ChatRoomEntity) list.get(i);
                        if (lastSelectedChatRoomId == entity.getId()) {
                            entity.setChecked(true);
                        } else {
                            entity.setChecked(false);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * A nonzero current room id overrides the stored one. Example: stored 42 with current room 0
     * checks room 42, while current room 7 checks 7 instead. This method only sets flags and never
     * clears them.
     */
    public final void markLastSelected(List<ChatRoomEntity> list) {
        long lastSelectedChatRoomId = SPHelper.readLong("lastSelectedChatRoomId", 0L);
        if (ChatRoomManager.getInstance().getCurrentRoomId() != 0)
            lastSelectedChatRoomId = ChatRoomManager.getInstance().getCurrentRoomId();
        if (lastSelectedChatRoomId > 0) {
            for (int i = 0; i < list.size(); i++) {
                ChatRoomEntity entity = list.get(i);
                if (lastSelectedChatRoomId == entity.getId()) {
                    entity.setChecked(true);
                }
            }
        }
    }


    /**
     * 显示空状态提示
     */
    public final void showEmptyState(boolean show) {

        if (emptyText != null) {

            // The empty text is updated even when hiding it, so its content and icon already match
            // the network state at the next show.
            boolean networkConnected = DeviceUtils.isNetWorkConnected(getContext());

            if (show) emptyText.setVisibility(View.VISIBLE);
            else emptyText.setVisibility(View.GONE);

            String emptyTip = ResUtil.getString(getContext(), R.string.a_1000092);
            // Pages whose tag equals the krj_100002 string get the krj_100001 hint instead of the
            // default.
            if (ResUtil.getString(getContext(), R.string.krj_100002).equals(currentGag)) {
                emptyTip = ResUtil.getString(getContext(), R.string.krj_100001);
            }
            emptyText.setText(networkConnected ? emptyTip : ResUtil.getString(getContext(), R.string.a_2373));
            EmptyViewHelper.setTextDrawable(getContext(), emptyText, R.drawable.icon_chat_empty_room, 1);

            // When offline, the list data is also dropped and the icon swapped, which needs the
            // adapter to exist by this point.
            if (!networkConnected) {
                adapter.setNewData(null);
                EmptyViewHelper.setTextDrawable(getContext(), emptyText, R.drawable.icon_network_fail, 1);
            }

            emptyText.setOnClickListener(v -> onEmptyViewClick(v));
        }


    }


    /**
     * Forwarding happens only when the parent is a ChatRoomMainPopupFragment; under any other
     * parent the tap opens nothing.
     */
    public void openRoomInPopup(String roomId) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ChatRoomMainPopupFragment) {
            ((ChatRoomMainPopupFragment) parentFragment).forwardRoomToHome(roomId);
        }
    }

}
