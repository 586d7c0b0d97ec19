/*
 * Shows a paged grid of friends that a share can be sent to, with its tag argument "关注" or "推荐"
 * deciding which presenter load runs on each resume. The presenter answers through onFriendsLoaded
 * or onLoadError, which fill the adapter or show the empty text. For "关注" a synthetic last item
 * named "更多" is appended; tapping it opens the ShareHelper share sheet, while tapping a real
 * friend broadcasts action_person_topic_status with the entity and the bean. The ShareCallback set
 * by the parent dialog hears every accepted click, and for "关注" it also hears when the list has
 * four or fewer entries or none.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.bean.FriendList;
import com.evmebex.android.lib.bean.PersonTopicFriendsList;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.PagerGridLayoutManager;
import com.evmebex.android.lib.view.PagerGridSnapHelper;
import com.evmebex.android.share.adapter.SharePersonItemAdapter;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.share.entity.ShareEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.share.ShareCallback;
import app.core.common.share.ShareHelper;
import app.core.common.widget.recycler.RecyclerItemClickListener;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.fragment.room.base.play.person.share.NewPersonSharePresenter;
import app.core.chatroom.fragment.room.base.play.person.share.NewPersonShareView;
import app.core.chatroom.fragment.room.base.play.person.share.NewPersonSharePresenterImpl;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;

public class NewPersonShareChildFragment extends BaseMvpFragment<NewPersonShareView, NewPersonSharePresenter> implements NewPersonShareView {

    public RecyclerView recyclerView;
    public TextView emptyText;
    public List<FriendList> friends;
    public ShareCallback shareListener;
    /**
     * The empty default means loadData requests nothing and the empty text uses the default string
     * when no arguments were given.
     */
    public String tag = "";
    public ShareEntity shareEntity;
    public PagerGridLayoutManager layoutManager;
    public SharePersonItemAdapter shareAdapter;

    @Override
    public int getResourceId() {
        // The view is inflated in onCreateView, so no layout id is returned here.
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return NewPersonShareChildFragment.class.getSimpleName();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
    }

    @Override
    public NewPersonSharePresenter createPresenter() {
        return new NewPersonSharePresenterImpl();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, so tag and shareEntity are set before onCreateView and
        // onResume use them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("tag");
            shareEntity = bundle.getParcelable("shareEntity");
            LogUtils.e("share=", tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_person_share, container, false);
        recyclerView = view.findViewById(R.id.rv_chatroom);
        LinearLayout rl_item = view.findViewById(R.id.rl_item);
        emptyText = view.findViewById(R.id.tv_empty_text);
        // Must run after recyclerView is assigned above, since setup attaches the layout manager,
        // snap helper and adapter to it.
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Stops loads still pending from loadData once the fragment is destroyed.
            presenter.cancelRequestOnDestroy();
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isDetached()) {
            // Loads again on every resume, so returning to the page refreshes the list.
            loadData();
        }
    }

    /**
     * Only the two known tags start a request, and the "关注" load asks for page 1. The parent's
     * refresh button and the empty-text click also call this method.
     */
    public void loadData() {
        if (null != presenter) {
            if (tag.equals("关注")) {
                presenter.loadFollowFriends(1, tag);
            } else if (tag.equals("推荐")) {
                presenter.loadRecommendFriends();
            }
        }
    }

    public final void setupRecyclerView() {
        layoutManager = new PagerGridLayoutManager(getContext(), 2, 4, 1);
        recyclerView.setLayoutManager(layoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(recyclerView);
        friends = new ArrayList<>();
        // The item style comes from ChatRoomManager, so the grid follows the room-wide share
        // style.
        shareAdapter = new SharePersonItemAdapter(friends, ChatRoomManager.getInstance().getShareItemStyle());
        shareAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(shareAdapter);

        // Clicks are caught by a touch listener, which passes the adapter position on to
        // onShareItemClick.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (adapter, view, position, id) -> onShareItemClick(adapter, view, position, id)));
    }

    @SensorsDataInstrumented
    private void onShareItemClick(AdapterView adapter, View view, int position, long id) {
        FriendList bean = shareAdapter.getItem(position);
        // When there is no bean, all handling is skipped but the click is still tracked below.
        if (bean != null) {
            // A friend already invited (is_invited == 1) gets only a toast; nothing is reported
            // and the parent is not told.
            if (bean.getIs_invited() == 1) {
                ToastUtil.showToast("当天不可重复邀请哦～");
            } else {
                // Reported before branching, so both "更多" and real friends are logged with this
                // page's tag.
                ChatRoomMessenger.getInstance().reportShare(bean.getName(), tag);
                // The last item is the synthetic "更多" entry appended in onFriendsLoaded.
                if (bean.isLastItem()) {
                    ShareHelper.showShare(getActivity(), shareEntity, shareListener);
                    if (shareListener != null) {
                        // The parent dialog's shareClick dismisses it, so the dialog closes once
                        // the share sheet is opened.
                        shareListener.shareClick();
                    }
                } else {
                    BroadcastCenter.getInstance().action("action_person_topic_status").put("shareEntity", shareEntity).put("bean", bean).broadcast();
                    if (shareListener != null) {
                        shareListener.shareClick();
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackListView(adapter, view, position);
    }

    public void setShareListener(ShareCallback listener) {
        this.shareListener = listener;
    }

    /**
     * Tag and entity travel in the arguments Bundle, so onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static NewPersonShareChildFragment newInstance(String tag, ShareEntity shareEntity) {

        NewPersonShareChildFragment fragment = new NewPersonShareChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putParcelable("shareEntity", shareEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFriendsLoaded(PersonTopicFriendsList bean) {
        if (null != bean && null != bean.getData() && bean.getData().size() > 0) {
            if (tag.equals("关注")) {
                // Example: three friends on "关注" fire onShareCallback, which moves the parent to
                // the second tab, and the list still shows four items including "更多".
                if (bean.getData().size() <= 4) {
                    if (shareListener != null) {
                        shareListener.onShareCallback("", null);
                    }
                }
                FriendList friendList = new FriendList();
                friendList.setName("更多");
                friendList.setLastItem(true);
                // Appends to the list the presenter returned, in place, before it goes to the
                // adapter.
                bean.getData().add(friendList);
            }
            recyclerView.setVisibility(View.VISIBLE);
            if (shareAdapter != null) {
                shareAdapter.replaceData(bean.getData());
            }
        } else {
            // An empty or null result on "关注" also tells the parent, while "推荐" only shows the
            // empty text.
            if (tag.equals("关注")) {
                if (shareListener != null) {
                    shareListener.onShareCallback("", null);
                }
            }
            recyclerView.setVisibility(View.GONE);
            updateEmptyView(true);
        }
    }

    @Override
    public void onLoadError(int recCode, String recMsg) {
        if (shareAdapter != null) {
            // Clears the rows and shows the empty text; the RecyclerView's visibility is not
            // changed here.
            shareAdapter.setNewData(null);
        }
        updateEmptyView(true);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * 列表空视图更新
     *
     * @param isEmpty 是否显示空视图
     */
    public final void updateEmptyView(boolean isEmpty) {
        if (emptyText != null) {
            if (!ChatRoomManager.getInstance().isDarkTheme()) {
                emptyText.setTextColor(ResUtil.getColor(R.color.color_AAACB3));
            }
            boolean isNetConnect = DeviceUtils.isNetWorkConnected(getContext());
            if (isEmpty) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            String text = ResUtil.getString(getContext(), R.string.a_08174);
            if (tag.equals("推荐")) {
                text = ResUtil.getString(getContext(), R.string.a_08183);
            }
            if (!isNetConnect) {
                text = ResUtil.getString(getContext(), R.string.a_2373);
            }
            emptyText.setText(text);
            emptyText.setOnClickListener(v -> onEmptyTextClick(v));
        }
    }

    @SensorsDataInstrumented
    private void onEmptyTextClick(View v) {
        // Tapping the empty text hides it and retries the same load.
        emptyText.setVisibility(View.GONE);
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
