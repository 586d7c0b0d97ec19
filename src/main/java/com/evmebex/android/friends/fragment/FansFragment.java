/*
 * Shows a paged, pull-to-refresh list of users fetched for a queried user id, and lets the viewer
 * change their relation with each listed user. The queried id comes from the arguments set in
 * newInstance. List requests go through the presenter, which calls back onListLoaded, onListEmpty
 * or onListFailed; these keep the shared page counter, dataList and the refresh layout's loading
 * state in step. A relation tap records the tapped row's position and bean in fields, so that
 * onRelationChanged or onRelationChangedAfterConfirm can update that same row when the presenter
 * replies. A closable header row stays hidden for a day after it is closed, using a timestamp kept
 * in AppPrefs.
 */
package com.evmebex.android.friends.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.friends.FanMsg;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.friends.R;
import com.evmebex.android.friends.adapter.FocusonAdapter;
import com.evmebex.android.friends.bean.FocusonBean;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.view.GameEmptyView;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.friends.focuson.contract.FocusonPresenter;
import app.core.friends.focuson.contract.FocusonView;
import app.core.friends.focuson.presenter.FocusonPresenterImpl;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.router.ChatRoomNavigator;
import app.core.user.UserSession;
import app.core.user.storage.AppPrefs;
import app.core.track.EventTracker;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.refresh.api.listener.LoadMoreListener;
import app.core.refresh.api.listener.RefreshListener;
import app.core.store.AccountStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements FocusonView so the presenter created in createPresenter can report list and relation
 * results back to this fragment.
 */
public class FansFragment extends BaseMvpFragment<FocusonView, FocusonPresenter> implements FocusonView {

    private final static String TAG = FansFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private FocusonAdapter adapter;
    private View rootView;
    private EvmeBexRefreshLayout refreshLayout;
    private View headView;
    /**
     * Adapter index of the row whose relation button was last tapped; the relation callbacks pass
     * it to notifyItemChanged.
     */
    private int position;
    /**
     * Bean of the last tapped row; the relation callbacks write the new state into it, so it must
     * be set before any relation request is sent.
     */
    private FocusonBean currentBean;
    /**
     * Set only on the confirmation path, and read again after a confirmed change to refresh that
     * user's friend cache entry.
     */
    private int targetMid;
    private GameEmptyView emptyView;
    /**
     * A single field shared by the chatroom dialog and the relation confirmation dialog, so each
     * one's buttons dismiss whichever dialog was stored last.
     */
    private CommonDialog dialog;

    private List<FocusonBean> dataList = null;
    private String queryUserId = "";
    /**
     * One-based page index, raised before a load-more request and lowered again if that request
     * fails.
     */
    private int page = 1;
    private String pageSize = "20";

    /**
     * The bundle keys written here must match the ones read back in onCreate.
     */
    public static FansFragment newInstance(String userId, String fromSex) {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mQueryUserId", userId);
        bundle.putString("from_sex", fromSex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public FocusonPresenter createPresenter() {
        return new FocusonPresenterImpl();
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Bundle.getString returns null when the key is missing; isSelf checks for null or empty
        // before comparing.
        queryUserId = bundle.getString("mQueryUserId");
        String fromSex = bundle.getString("from_sex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_friend, container, false);
        // Inflated separately from the list, so it only appears when initView adds it as an
        // adapter header.
        headView = inflater.inflate(R.layout.row_fans_headview, container, false);
        ImageView closeIv = (ImageView) headView.findViewById(R.id.msg_tip_close);
        if (closeIv != null) {
            closeIv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (null != adapter) {
                        adapter.removeAllHeaderView();
                        headView.setVisibility(View.GONE);
                        // Stores the close time, which shouldShowHeader compares with the clock to
                        // keep the header hidden for the next day.
                        AppPrefs.putLong("row_fans_headview",System.currentTimeMillis());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        recyclerView = rootView.findViewById(R.id.common_child_recyclerview);
        refreshLayout = rootView.findViewById(R.id.common_child_refresh);
        emptyView = rootView.findViewById(R.id.friend_emptylayout);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        dataList = new ArrayList<>();
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(RefreshEvent refreshEvent) {
                // Clears an earlier end-of-list state so load-more works again after a fresh first
                // page.
                refreshLayout.resetNoMoreData();
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshEvent refreshEvent) {
                loadNextPage();
            }
        });
        adapter = new FocusonAdapter();
        adapter.setFocusList(false);
        // Computed once here; a change in the queried user later does not reach the adapter.
        adapter.setSelf(isSelf());
        if (shouldShowHeader()){
            adapter.addHeaderView(headView);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnFocusonActionListener(new FocusonAdapter.OnFocusonActionListener() {
            @Override
            public void onRelationClick(int position, FocusonBean bean) {
                // Stored before the login check, so a tap that leads to the login screen still
                // replaces the remembered row.
                FansFragment.this.position = position;
                currentBean = bean;
                ChatModule chatModule =  AppManager2.getInstance().getChatModule();
                if (chatModule != null && !chatModule.isLoggedIn()) {
                    chatModule.toLogin(getContext());
                    return;
                }
                // Both values must be numeric strings, since parseInt throws otherwise. States 4
                // and 1 change the relation at once; any other state, such as 2, opens a
                // confirmation dialog first.
                int followState = Integer.parseInt(currentBean.getState());
                int mid = Integer.parseInt(currentBean.getMid());
                if (followState == 4 || followState == 1) {
                    if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.a_0210));
                        return;
                    }
                    presenter.changeRelation(mid + "", "FansFragment");
                } else {
                    // Kept in the field because onRelationChangedAfterConfirm later refreshes the
                    // friend cache for this id.
                    targetMid = mid;
                    showConfirmDialog(targetMid);
                }
            }

            @Override
            public void onAvatarClick(final String url) {
                // Ignores a second tap that comes too soon after the first, so one tap opens one
                // dialog or screen.
                if (DoubleClickCheck.isFastDoubleClick()){
                    return;
                }
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("n_fo_cl");
                eventTracker.put("ButtonName1","头像");
                eventTracker.track();
                //头像
                if (null != url && !TextUtils.isEmpty(url)) {
                    // Chatroom links need confirmation through a dialog; any other non-empty url
                    // goes straight to the navigator.
                    if (url.contains("evmebex://enterChatroom")) {
                        // Dismisses any dialog still stored before replacing it, so only one is
                        // shown at a time.
                        if (null != dialog) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        dialog = new CommonDialog.Builder(getActivity()).setCancelable(true).setTitle(getResources().getString(R.string.a_0112)).setMessage("确认要进入聊天室吗？").setPositiveButton(getResources().getString(R.string.a_0173), new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getChatRoomNavigator();
                                // The navigator's handle is tried first and open runs only when
                                // handle returns false; a null navigator means nothing happens.
                                if (chatRoomNavigator != null && !chatRoomNavigator.handle(getContext(), url)) {
                                    chatRoomNavigator.open(url);
                                }
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }).setNegativeButton(getResources().getString(R.string.a_0160), new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }).show();

                    } else {
                        ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getChatRoomNavigator();
                        if (chatRoomNavigator != null && !chatRoomNavigator.handle(getContext(), url)) {
                            chatRoomNavigator.open(url);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the header if it was never closed (stored time 0) or if at least one whole day has
     * passed since it was closed.
     */
    private boolean shouldShowHeader() {
        long rowShowTime = AppPrefs.getLong("row_fans_headview",0);
        boolean showHead = false;
        if (rowShowTime > 0){
            long dt = System.currentTimeMillis() - rowShowTime;
            // Integer division truncates to whole days. Closed 30 hours ago gives 108,000,000 /
            // 86,400,000 = 1, so the header shows; closed 20 hours ago gives 0, so it stays
            // hidden.
            long days = dt / (1000 * 60 * 60 * 24);
            if (days >= 1){
                showHead = true;
            }else{
                showHead = false;
            }
        }else{
            showHead = true;
        }
        return showHead;
    }

    private void refreshData() {
        // Resetting to page 1 makes onListLoaded clear dataList instead of appending to it.
        page = 1;
        requestFansList();
    }

    private void loadNextPage() {
        page ++;
        requestFansList();
    }

    private void requestFansList() {
        if (null != presenter) {
            // Viewing one's own list passes an empty string in the fifth argument; the queried id
            // is always passed last.
            presenter.getList(page, pageSize, "0", UserSession.getUserId(), isSelf() ? "" : queryUserId, queryUserId);
        }
    }

    @Override
    public void lazyLoad() {
        // When offline, shows the offline view and sends no request.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.a_0210));
            showNetworkFailView();
            return;
        }
        refreshLayout.autoRefresh();
    }


    @Override
    public void onListLoaded(String errMsgContent, List<FocusonBean> data) {
        // Page 1 replaces the list and later pages append. A refresh with 20 items followed by a
        // second page of 20 leaves 40 rows.
        if (page == 1) {
            dataList.clear();
        }
        dismissLoadingDialogSafely();
        dataList.addAll(data);
        // Hides any earlier empty or error view, because rows now exist to show.
        emptyView.setVisibility(View.GONE);
        adapter.setNewData(dataList);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // An empty page here stops further load-more calls, since no further rows came back.
        if (data.size() <= 0){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onListEmpty() {
        dismissLoadingDialogSafely();
        // Only an empty first page shows the empty view; an empty later page just ends paging and
        // keeps the rows already shown.
        if (page == 1){
            showEmptyView();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onListFailed() {
        dismissLoadingDialogSafely();
        // A failed first page shows the error view. A failed later page rolls the counter back, so
        // page 2 failing returns it to 1 and the next load-more asks for page 2 again.
        if (page == 1){
            showNetworkErrorView();
        } else {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRelationChangedAfterConfirm(FocusonState focusonState) {
        dismissLoadingDialogSafely();
        String status = focusonState.getRelation();
        currentBean.setState(status);
        adapter.notifyItemChanged(position);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Relation and cache updates run through RxUtils.io, and the two refresh events are posted
        // from onNext after doSth has returned.
        RxUtils.io(null, new RxUtils.RxSimpleTask<String>() {
            @NonNull
            @Override
            public String doSth(Object... par1) {
                ChatModule chatModule = AppManager2.getInstance().getChatModule();
                if (chatModule != null) {
                    chatModule.updateRelation(focusonState);
                }
                    // Refreshes the cached relation data for the queried user and the cached
                    // friend entry for the confirmed target id.
                    AccountStore.getRelationCache().refreshUser(queryUserId);
                    AccountStore.getFriendCache().refreshFriend(ValueOf.toString(targetMid));
                return "";
            }

            @Override
            public void onNext(String s) {
                EventBus.getDefault().post(new EventRefreshTagList());
                // Other screens listening on EventBus reload their tag and friend lists from these
                // events.
                EventBus.getDefault().post(new EventRefreshFriendList());
            }
        });
    }

    @Override
    public void onRelationChanged(FocusonState focusonState) {
        dismissLoadingDialogSafely();
        String status = focusonState.getRelation();
        currentBean.setState(status);
        adapter.notifyItemChanged(position);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen fetches page 1 again.
        if (!isDetached()) {
            // Reloads from page 1 so the list is replaced rather than appended to.
            refreshLayout.resetNoMoreData();
            refreshData();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String errMsgContent) {

    }

    /**
     * The positive button sends the confirmed relation change for the id passed in; the negative
     * button only closes the dialog.
     */
    private void showConfirmDialog(final int targetMid) {
        dialog = new CommonDialog.Builder(getContext()).setCancelable(true).setTitle(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0112)).
                setMessage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2245)).
                setPositiveButton(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0173), new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // When offline the dialog stays open with a toast, so the user can try
                        // again once connected.
                        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                            ToastUtil.showToast(getActivity(), getResources().getString(R.string.a_0210));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // The dialog is dismissed after the request is sent; the result comes back
                        // through onRelationChangedAfterConfirm.
                        presenter.changeRelationAfterConfirm(targetMid + "", "FansFragment");
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).
                setNegativeButton(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0160), new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
        }).show();
    }

    /**
     * 当前是否是查看的自己的粉丝
     */
    private boolean isSelf() {
        // True only when the queried id is non-empty and equals the signed-in user's id.
        return !StringUtils.isEmptyOrNullStr(queryUserId) && queryUserId.equals(UserSession.getUserId());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
        // The empty-list message differs depending on whether the list is the viewer's own.
        emptyView.setTextAndImage(isSelf() ? ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2465): ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2470),ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_no_data));
    }

    private void showNetworkErrorView(){
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTextAndImage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0378),ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_network_fail));
        // Tapping the error view retries from page 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                refreshData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shown when lazyLoad finds no network, while showNetworkErrorView is shown when a first-page
     * request fails; both retry from page 1 when tapped.
     */
    private void showNetworkFailView(){
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTextAndImage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2373),ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_network_fail));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                refreshData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Asks the presenter to cancel its pending requests once the views are gone.
            presenter.cancelRequestOnDestroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, clears the chat module's new-fans flag and posts FanMsg over
        // EventBus for its subscribers.
        if (isVisibleToUser) {
            ChatModule chatModule =  AppManager2.getInstance().getChatModule();
            if (chatModule != null) {
                chatModule.setHasNewFans(false);
            }
            EventBus.getDefault().post(new FanMsg());
        }
    }
}
