/*
 * Shows a paged list of followed users for the profile given by queryUserId and handles row taps
 * for opening chat rooms and for following or unfollowing. Requests go through the presenter. It
 * reports back through onListLoaded, onListEmpty or onListFailed, which fill dataList, drive the
 * refresh layout and toggle the empty view. A follow-button tap stores the tapped row in
 * selectedBean and selectedPosition. The presenter then answers through onRelationChanged or
 * onRelationChangedWithSync, which update that row in place. The page counter, dataList and the
 * single dialog field are shared by the load paths, the click handlers and these callbacks.
 */
package com.evmebex.android.friends.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.events.friends.EventRefreshFriendList;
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
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.view.GameEmptyView;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.account.AccountStore;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.refresh.api.listener.LoadMoreListener;
import app.core.refresh.api.listener.RefreshListener;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.router.ChatRoomNavigator;
import app.base.social.follow.contract.FocusonPresenter;
import app.base.social.follow.contract.FocusonView;
import app.base.social.follow.presenter.FocusonPresenterImpl;
import app.core.track.EventTracker;
import app.core.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FocusonFragment extends BaseMvpFragment<FocusonView, FocusonPresenter> implements FocusonView {

    public View rootView;

    public RecyclerView recyclerView;
    public GameEmptyView emptyView;
    public EvmeBexRefreshLayout refreshLayout;

    public static final String TAG = FocusonFragment.class.getSimpleName();

    /**
     * Starts at 1. loadNextPage raises it before each request, and onListFailed lowers it again
     * after a failed later page. Callbacks treat page 1 as a fresh load.
     */
    public int page = 1;
    /**
     * Passed to the presenter as a string, not as an int.
     */
    public String pageSize = "20";
    public FocusonAdapter adapter;
    public View headerView;
    public TextView numText;
    public CommonDialog dialog;
    /**
     * Stays null until initViews runs. It collects rows across pages and is cleared only when page
     * 1 arrives. The same list object is handed to the adapter on every load.
     */
    public List<FocusonBean> dataList = null;
    /**
     * Set by the follow-button handler and read by both relation callbacks. A later tap overwrites
     * it, so a response always updates the row tapped most recently.
     */
    public FocusonBean selectedBean;
    public int selectedPosition;

    /**
     * Identifies whose list is shown. When it equals the session user, requests send an empty
     * query id instead.
     */
    public String queryUserId;
    /**
     * Used as a prefix to the follower count text, but only when viewing someone else's profile.
     */
    public String fromSex;

    /**
     * Stores both values under the keys that onCreate reads back, so the two places must use the
     * same key strings.
     */
    public static FocusonFragment newInstance(String mQueryUserId, String fromSex) {
        FocusonFragment fragment = new FocusonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mQueryUserId", mQueryUserId);
        bundle.putString("from_sex", fromSex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public FocusonPresenter createPresenter() {
        return new FocusonPresenterImpl();
    }

    @Override
    public int getResourceId() {
        // Returns no layout id because onCreateView inflates the layout itself.
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance. getArguments() is dereferenced without a null
        // check.
        queryUserId = getArguments().getString("mQueryUserId");
        fromSex = getArguments().getString("from_sex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_friend, container, false);
        // The header is inflated without being attached to the container. initViews reads the
        // count text from it and adds it to the adapter.
        headerView = inflater.inflate(R.layout.re_friend_headview, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.common_child_recyclerview);
        refreshLayout = (EvmeBexRefreshLayout) rootView.findViewById(R.id.common_child_refresh);
        emptyView = (GameEmptyView) rootView.findViewById(R.id.friend_emptylayout);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Must run after onCreateView, because it uses headerView, recyclerView and refreshLayout,
     * which are assigned there. It also replaces dataList with a fresh empty list.
     */
    public final void initViews() {
        dataList = new ArrayList<>();
        numText = (TextView) headerView.findViewById(R.id.mTv_Num);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(RefreshEvent refreshEvent) {
                // Clears any earlier no-more-data state so load-more works again after the list
                // restarts from page 1.
                refreshLayout.resetNoMoreData();
                resetAndLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshEvent refreshEvent) {
                loadNextPage();
            }
        });
        adapter = new FocusonAdapter();
        adapter.addHeaderView(headerView);
        adapter.setShowFollowButton(true);
        // Evaluated once here, so the adapter keeps the own-profile flag computed from queryUserId
        // at view creation.
        adapter.setOwnProfile(isOwnProfile());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FocusonAdapter.OnItemClickListener() {
            @Override
            public void onAvatarClick(final String chatroomInfo) {
                // Drops rapid repeat taps before any tracking or navigation happens.
                if (DoubleClickCheck.isFastDoubleClick()) {
                    return;
                }
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("n_fo_cl");
                eventTracker.putProperty("ButtonName1", "头像");
                eventTracker.track();
                if (chatroomInfo != null && !TextUtils.isEmpty(String.valueOf(chatroomInfo))) {
                    // Links containing this scheme prefix need a confirmation dialog first. Any
                    // other non-empty value is opened straight away in the else branch.
                    if (chatroomInfo.contains("evmebex://enterChatroom")) {
                        // Closes any earlier dialog first, so the dialog field only ever refers to
                        // one visible dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                        builder.setCancelable(true);
                        builder.setTitle(FocusonFragment.this.getResources().getString(R.string.a_0112));
                        builder.setMessage("确认要进入聊天室吗？");
                        builder.setPositiveButton(FocusonFragment.this.getResources().getString(R.string.a_0173), new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getChatRoomNavigator();
                                // Tries tryOpen with the fragment context first and falls back to
                                // open only when tryOpen returns false. Nothing happens if no
                                // navigator is registered.
                                if (null != chatRoomNavigator && !chatRoomNavigator.tryOpen(FocusonFragment.this.getContext(), chatroomInfo)) {
                                    chatRoomNavigator.open(chatroomInfo);
                                }
                                // The dialog field already holds this dialog here, because
                                // builder.show() assigned it before any button could be pressed.
                                if (null != dialog) dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        builder.setNegativeButton(FocusonFragment.this.getResources().getString(R.string.a_0160), new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                if (null != dialog) dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        dialog = builder.show();
                    } else {
                        ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getChatRoomNavigator();
                        if (null != chatRoomNavigator && !chatRoomNavigator.tryOpen(FocusonFragment.this.getContext(), chatroomInfo)) {
                            chatRoomNavigator.open(chatroomInfo);
                        }
                    }
                }
            }

            @Override
            public void onFollowClick(int postion, FocusonBean bean) {
                selectedPosition = postion;
                selectedBean = bean;

                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("n_fo_cl");
                eventTracker.putProperty("ButtonName1",  "关注");
                eventTracker.track();

                ChatModule chatModule = AppManager2.getInstance().getChatModule();
                // Sends a logged-out user to login and stops. If no chat module exists, the check
                // is skipped and the tap proceeds.
                if (null != chatModule && !chatModule.isLoggedIn()) {
                    chatModule.toLogin(getContext());
                    return;
                }

                // Both state and mid are parsed as integers. A non-numeric value throws
                // NumberFormatException here, before any request is made.
                int state = Integer.parseInt(selectedBean.getState());
                final int mid = Integer.parseInt(selectedBean.getMid());
                // States 4 and 1 lead to a follow request and any other value opens the unfollow
                // confirmation. For example, state "1" with mid "1234" calls follow("1234",
                // "FocusonFragment"), as long as the network is up.
                if (state == 4 || state == 1) {
                    if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.a_0210));
                        return;
                    }
                    if (null != presenter) {
                        presenter.follow(mid + "", "FocusonFragment");
                    }
                } else {
                    showUnfollowDialog(mid);
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 and resets no-more-data, replacing whatever pages were
        // loaded before.
        if (!isDetached()) {
            // This reloads from page 1 every time the fragment resumes.
            refreshLayout.resetNoMoreData();
            resetAndLoad();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.cancelRequestOnDestroy();
        }
    }


    //是否是登录用户自己的主页
    public final boolean isLoggedInUserProfile() {
        // True only when queryUserId is non-empty and equals the session user id. An empty or null
        // id counts as someone else's profile.
        return !StringUtils.isEmptyOrNullStr(queryUserId) && queryUserId.equals(UserSession.getUserId());
    }

    @Override
    public void onListEmpty() {
        dismissLoadingDialogSafely();
        // Only a first-page miss shows the empty view. When a later page comes back empty, the
        // rows already shown stay visible.
        if (page == 1) showEmptyView();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Called after finishLoadMore so the footer ends in the no-more-data state.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onListLoaded(String allNum, List<FocusonBean> data) {
        // Clearing before adding makes a refresh replace the list, while later pages append to it.
        if (page == 1) dataList.clear();
        dismissLoadingDialogSafely();
        if (!TextUtils.isEmpty(allNum)) {
            numText.setVisibility(View.VISIBLE);
            // The own profile shows the bare count. Another user's profile prefixes it with
            // fromSex, which may be null if the argument was absent.
            String prefix = isLoggedInUserProfile() ? "" : fromSex;
            numText.setText(prefix + getString(R.string.a_2266, allNum));
        }
        dataList.addAll(data);
        emptyView.setVisibility(View.GONE);
        adapter.setNewData(dataList);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A page that returns no rows ends paging until resetNoMoreData is called again.
        if (data.size() <= 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onListFailed() {
        // Rolls back the counter so the next load-more asks for the same page again. For example,
        // if page 3 fails, page returns to 2 and the next loadNextPage requests 3 once more.
        if (page == 1) showLoadError();
        else page--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {
        if (isAdded()) {

        }
    }

    @Override
    public void lazyLoad() {
        // Offline, it shows a toast and the tappable network-error view. Online, it starts the
        // refresh layout's automatic refresh.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.showToast(getResources().getString(R.string.a_0210));
            showNetworkError();
        } else {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public boolean isAlived() {
        // Reports whether the fragment is still attached to its activity.
        return isAdded();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onRelationChanged(FocusonState data) {
        dismissLoadingDialogSafely();
        final String state = data.getRelation();
        // Updates the stored row object in place and redraws only selectedPosition, so no page is
        // reloaded.
        selectedBean.setState(state);
        adapter.notifyItemChanged(selectedPosition);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRelationChangedWithSync(final FocusonState state) {
        dismissLoadingDialogSafely();
        final String newState = state.getRelation();
        selectedBean.setState(newState);
        adapter.notifyItemChanged(selectedPosition);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // Runs the sync through RxUtils.io. doSth pushes the new relation to the chat module, if
        // one exists, and refreshes the account data for queryUserId. onNext then posts
        // EventRefreshFriendList for any subscribers.
        RxUtils.io(null, new RxUtils.RxSimpleTask<String>() {
            @NonNull
            @Override
            public String doSth(Object... o) {
                ChatModule chatModule = AppManager2.getInstance().getChatModule();
                if (null != chatModule) {
                    chatModule.updateRelation(state);
                }

                AccountStore.getInstance().refreshUser(queryUserId);
                return "";
            }

            @Override
            public void onNext(String data) {
                EventBus.getDefault().post(new EventRefreshFriendList());
            }
        });
    }

    //是否是登录用户自己
    public final boolean isOwnProfile() {
        return !StringUtils.isEmptyOrNullStr(queryUserId) && queryUserId.equals(UserSession.getUserId());
    }

    /**
     * Increments first, so the request uses the new page number.
     */
    public final void loadNextPage() {
        page++;
        requestList();
    }

    /**
     * Resets the counter, but dataList is not cleared until page 1's response arrives in
     * onListLoaded.
     */
    public final void resetAndLoad() {
        page = 1;
        requestList();
    }

    public final void requestList() {
        if (null != presenter) {
            // Always sends the session user's id. The queried id is passed only for someone else's
            // profile and becomes an empty string on the user's own profile.
            presenter.loadFocusList(page, pageSize, "1", UserSession.getUserId(), isOwnProfile() ? "" : queryUserId);
        }
    }

    /**
     * Stores the new dialog in the shared dialog field. On confirm while offline, the toast shows
     * and the dialog stays open. With a network connection, it sends unfollow and then dismisses
     * the dialog.
     */
    public final void showUnfollowDialog(final int mid) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setTitle(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0112));
        builder.setMessage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2245));
        builder.setPositiveButton(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0173), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.a_0210));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (null != presenter) {
                    presenter.unfollow(mid + "", "FocusonFragment");
                }
                if (null != dialog) dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        builder.setNegativeButton(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0160), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (null != dialog) dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog = builder.show();
    }

    /**
     * Makes the whole empty view a retry button that reloads from page 1.
     */
    public final void showNetworkError() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTextAndImage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2373), ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_network_fail));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                resetAndLoad();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows the no-data view. Both branches of the ternary pick the same string, so the text does
     * not depend on whose profile this is.
     */
    public final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTextAndImage(isLoggedInUserProfile() ? ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2464) : ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2464), ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_no_data));
    }

    /**
     * Shown only when page 1 fails. Tapping it restarts loading from page 1.
     */
    public final void showLoadError() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTextAndImage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0378), ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_network_fail));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                resetAndLoad();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
