/*
 * Lists the current user's follow list one page at a time and shares the ShareEntity from the
 * launching intent into a chat with whichever account is tapped. The extras are read in onCreate,
 * and initWidgets then builds the list and requests the first page; pageIndex is shared by
 * refreshData, loadNextPage and the response callbacks, which decide whether a page replaces or
 * extends followList. A tap goes through shareToFollow, which picks one of four routes:
 * shareToUser, a personal-card dialog, a local picture send, or a confirmation dialog followed by
 * a link-card message. The send paths broadcast ACTION_SHARE_TO_FRIEND_RESULT and usually return
 * RESULT_OK and finish.
 */
package com.evmebex.android.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.R;
import com.evmebex.android.common.dialog.CommonShareDialog;
import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.friends.bean.FocusonBean;
import com.evmebex.android.friends.bean.FocusonItem;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.bean.FriendList;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.main.adapter.ShareFollowAdapter;
import com.evmebex.android.replay.view.GameEmptyView;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.evmebex.share.entity.ShareEntity;
import com.evmebex.widgets.TitleBarWhite;
import com.evmebex.widgets.emoji.SmileUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.account.AccountStore;
import app.lib.base.SessionConfig;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.net.observer.LoadingObserver;
import app.common.image.loader.ImageLoader2;
import app.core.biz.social.follow.FollowApi;
import modules.app.main.helper.OrderNotifier;
import app.lib.main.data.contact.RecentChats;
import app.common.chatroom.api.RoomApi;
import app.core.common.share.ShareHelper;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.refresh.api.listener.RefreshListener;
import app.core.util.ListUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing a followed account as a share recipient; its own click handler only reacts
 * to the title bar's left image.
 */
public class ShareSelectFollowActivity extends BaseShareActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public EvmeBexRefreshLayout refreshLayout;
    public GameEmptyView emptyView;
    public ShareFollowAdapter adapter;
    /**
     * Holds every item loaded since the last refresh; this same list instance is handed to the
     * adapter on each update.
     */
    public List<FocusonBean> followList = null;
    /**
     * Comes from the "type" extra (-1 when absent); it chooses the title, is passed to the adapter
     * and is sent as the list type in each request.
     */
    public int listType = 1;
    /**
     * One-based page number; refreshData sets it to 1, loadNextPage raises it before requesting,
     * and onLoadError lowers it again after a failed later page.
     */
    public int pageIndex = 1;
    /**
     * Set to 2 only by setShareEntityAndShare; with that value doShareToFriend neither sets a
     * result nor finishes.
     */
    public int sourceType;
    public CommonShareDialog shareDialog;
    public AlertDialog followDialog;
    public ShareEntity shareEntity;
    /**
     * When present, tapping an account offers to send this user's card instead of the shared
     * content.
     */
    public UserInfoBean userInfo;

    @Override
    public int getResourceId() {
        return R.layout.act_share_select_follow;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All three values come from intent extras; a missing share entity or user info leaves the
        // field null.
        shareEntity= getIntent().getParcelableExtra("share_info_key");
        listType = getIntent().getIntExtra("type", -1);
        userInfo = getIntent().getParcelableExtra("mV2UserInfoModel");
        // finish() only requests closing and super.onCreate still runs, so initHeader and
        // initWidgets each check shareEntity and return early.
        if(shareEntity==null){
            finish();
        }
        // The extras are read before super.onCreate so the fields are already set for any setup
        // the base class does during that call.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The share and card dialogs are dismissed here so their windows do not outlive the activity.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        if (followDialog != null) {
            followDialog.dismiss();
            followDialog = null;
        }
    }

    @Override
    public void initHeader() {
        if(shareEntity==null)return;
        titleBar = (TitleBarWhite) findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setDarkStyle(true);
        super.setTitleBar(titleBar);
        // Only listType 1 gets the first title; every other value, including -1 from a missing
        // extra, gets the second.
        if (listType == 1) {
            setTitleBarWithLeftImage(ResUtil.getString(com.evmebex.oss.R.string.a_08171));
        } else {
            setTitleBarWithLeftImage(ResUtil.getString(com.evmebex.oss.R.string.a_0817));
        }
    }

    @Override
    public void initWidgets() {
        if(shareEntity==null)return;
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.view_empty);
        // The list is created once and kept across refreshes; showFollowList clears it in place
        // rather than replacing it.
        if (followList == null) {
            followList = new ArrayList<>();
        }
        initHandler();
        initList();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the title bar's left image closes the screen, but every click is still passed to
        // the tracking helper.
        if (v.getId() == com.evmebex.reactnative.R.id.iv_title_left) {
            finish();
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.color.dark_bg), false);
    }

    /**
     * Builds a vertical list, starts the page 1 request right away, and then attaches the
     * pull-to-refresh, load-more and item-tap handlers.
     */
    public final void initList() {
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ShareFollowAdapter(listType);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshData();
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(RefreshEvent event) {
                // Clears the no-more-data state that an earlier empty page may have set, so that
                // load-more works again after page 1 reloads.
                refreshLayout.resetNoMoreData();
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(e->{
            onLoadMore(e);
        });
        adapter.setOnFollowClickListener(bean -> {
            onFollowClick(bean);
        });
    }

    private void onLoadMore(RefreshEvent event) {
        loadNextPage();
    }

    private void onFollowClick(FocusonBean bean) {
        // Taps on an item with no mid, or while there is no share entity, are ignored.
        if (bean == null || StringUtils.isEmpty(bean.getMid())||shareEntity==null) return;
        shareToFollow(bean);
    }

    /**
     * Requests page pageIndex with a page size of 50, listType as a string and the current user's
     * id; for example, after two loadNextPage calls it sends "3" and "50". pageIndex is read at
     * call time, so callers set it first.
     */
    public final void requestFollowList() {
        FollowApi.getInstance().getFollowList(ValueOf.toString(Integer.valueOf(pageIndex)), ValueOf.toString(Integer.valueOf(50)), "" + listType, UserSession.getUserId(), "", new ApiRequest<>(null, item -> {
            handleFollowItems(item);
        }, e -> {
            handleFollowError(e);
        }));
    }


    /**
     * A null response and an empty or null list both go to onLoadEmpty, so showFollowList is only
     * handed a non-empty page from here.
     */
    private void handleFollowItems(FocusonItem item) {
        if (item != null) {
            ArrayList<FocusonBean> list = item.getList();
            if (list != null && list.size() > 0) {
                showFollowList(list);
            } else {
                onLoadEmpty();
            }
        } else {
            onLoadEmpty();
        }
    }

    /**
     * Page 1 replaces the items and later pages append to them; if page 1 returns 50 items and
     * page 2 returns 12, followList holds 62 and the whole list goes to the adapter.
     */
    public void showFollowList(List<FocusonBean> data) {
        if (pageIndex == 1) {
            followList.clear();
        }
        dismissLoadingDialog();
        followList.addAll(data);
        emptyView.setVisibility(View.GONE);
        adapter.setNewData(followList);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Because handleFollowItems never passes an empty page, this branch only matters for
        // callers that pass an empty list directly.
        if (data.size() <= 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * pageIndex goes up before the request; if the request fails, onLoadError steps it back so the
     * same page is asked for next time.
     */
    public final void loadNextPage() {
        ++pageIndex;
        requestFollowList();
    }

    private void handleFollowError(ApiException e) {
        onLoadError();
        ToastUtil.s(e.getErrorMsg());
    }

    public void onLoadError() {
        // A failed later page leaves the current list in place, steps pageIndex back so the same
        // page is requested again, and stops the refresh and load-more indicators.
        if (pageIndex == 1) {
            // A failure on the first page replaces the list area with the network-error view,
            // which reloads page 1 when tapped.
            showNetworkError();
        } else {
            --pageIndex;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void onLoadEmpty() {
        dismissLoadingDialog();
        // An empty later page keeps the loaded items, stops the indicators and marks that there is
        // no more data. An empty first page shows the no-data view.
        if (pageIndex == 1) {
            showNoData();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Unlike onLoadError, pageIndex is not stepped back here; an empty page 3 leaves it at 3
        // until refreshData resets it to 1.
        if (pageIndex > 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The old items stay visible until the response arrives, because showFollowList clears them
     * only then, when pageIndex is 1.
     */
    public final void refreshData() {
        pageIndex = 1;
        requestFollowList();
    }

    public final void showNetworkError() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTextAndImage(ResUtil.getString(com.evmebex.oss.R.string.a_0378), ResUtil.getDrawable(com.evmebex.oss.R.drawable.icon_network_fail));
        // This retry listener stays on the view after a later showNoData, since showNoData does
        // not replace or clear it.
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
     * Shows the empty view with the no-data text and image; it is used only when the first page
     * comes back empty.
     */
    public final void showNoData() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTextAndImage(ResUtil.getString(com.evmebex.oss.R.string.a_2542), ResUtil.getDrawable(com.evmebex.oss.R.drawable.icon_no_data));
    }

    public static ShareSelectFollowActivity instance;

    /**
     * Returns the static instance, creating it on first call inside a block synchronized on the
     * class, with the null check repeated inside the lock.
     */
    public static ShareSelectFollowActivity getInstance() {
        if (instance == null) {
            synchronized (ShareSelectFollowActivity.class) {
                if (instance == null) {
                    instance = new ShareSelectFollowActivity();
                }
            }
        }
        return instance;
    }

    private void initHandler() {
        if(shareEntity==null){
            return;
        }
    }

    @SensorsDataInstrumented
    private void dismissDialog(View view){
        if (followDialog != null && followDialog.isShowing()){
            followDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void sendCardToFriend(UserInfoBean targetUserInfo,FocusonBean bean,View view){
        if (followDialog != null && followDialog.isShowing()){
            followDialog.dismiss();
        }
        Intent localIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("users_info", targetUserInfo);
        bundle.putInt("chat_card_type", 2);
        // The chat type follows whether the recipient (bean's mid) is a friend in AccountStore. The
        // card describes targetUserInfo but is sent into the conversation with bean's mid.
        ChatConsts.ChatType type = AccountStore.getInstance().isFriend(
                bean.getMid()) ?
                ChatConsts.ChatType.Friend : ChatConsts.ChatType.Stranger;
        MessageSender sender = new MessageSender(this, type, bean.getMid(), null);
        sender.setExternalSend(true);
        sender.sendPersonalCard(targetUserInfo);
        notifyFriendShared(bean.getMid());
        bundle.putBoolean("chat_card", true);
        // The result extras are attached only after the card has been handed to the sender.
        localIntent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, localIntent);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds a centered card-preview dialog for targetUserInfo addressed to userFollowBean; while
     * one is already showing, further taps do nothing.
     */
    public final void showCardDialog(FocusonBean userFollowBean,final UserInfoBean targetUserInfo) {
        if (followDialog != null && followDialog.isShowing()) return;
        followDialog = new AlertDialog.Builder(this).create();
        followDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_share_friend_card_tip, null);
        // show() comes before setContentView because AlertDialog installs its own content the
        // first time it is shown; replacing the window content afterwards keeps the inflated
        // layout.
        followDialog.show();
        followDialog.getWindow().setContentView(view);
        Window window = followDialog.getWindow();
        WindowManager.LayoutParams attri = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is four fifths of the display width, with the division done first; 1080 px
        // gives 1080 / 5 * 4 = 864, and 1079 px gives 215 * 4 = 860.
        attri.width = getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(attri);
        TextView dialog_title = (TextView) view.findViewById(com.evmebex.oss.R.id.dialog_title);
        ImageView card_content_img = view.findViewById(R.id.item_privacy_user_iv);
        TextView btnLeft = (TextView) view.findViewById(com.evmebex.oss.R.id.dialog_left_button);
        TextView btnRight = (TextView) view.findViewById(com.evmebex.oss.R.id.dialog_right_button);
        ImageView medalImage=view.findViewById(R.id.userinfomodel_medal_image);
        TextView tv_userinfomodel_name = view.findViewById(R.id.usermodel_name_tv);
        TextView title = view.findViewById(R.id.tv_content);
        // The medal image is loaded only when mark_pic is non-empty; otherwise it stays as the
        // layout defines it.
        if(!StringUtils.isEmpty(targetUserInfo.getMark_pic())){
            ImageLoader2.load(targetUserInfo.getMark_pic()).asStatic().fitCenter().into(medalImage);
        }
        if(targetUserInfo!=null){
            ImageLoader2.loadAvatar(targetUserInfo.getAvatar(), targetUserInfo.getUserId()).show(card_content_img);
        }
        // An empty username shows a fallback string; otherwise the name is shown with emoji spans
        // from SmileUtils.
        if(StringUtils.isEmpty(targetUserInfo.getUsername())) {
            tv_userinfomodel_name.setText(ResUtil.getString(com.evmebex.oss.R.string.a_0127));
        }else{
            tv_userinfomodel_name.setText(SmileUtils.getSmiledText(this,targetUserInfo.getUsername()), TextView.BufferType.SPANNABLE);
        }
        // Gender 2 selects one name color and every other value selects the other.
        if(targetUserInfo.getGender()==2) {
            tv_userinfomodel_name.setTextColor(ResUtil.getColor(AppMaster.getInstance().getAppContext() , com.evmebex.oss.R.color.comment_name_f_color));
        }else{
            tv_userinfomodel_name.setTextColor(ResUtil.getColor(AppMaster.getInstance().getAppContext() , com.evmebex.oss.R.color.comment_name_m_color));
        }
        // The dialog title is hidden when the card's username is empty; otherwise it is formatted
        // with the recipient's display name, not the card owner's.
        if(StringUtils.isEmpty( targetUserInfo.getUsername())){
            dialog_title.setVisibility(View.GONE);
        }else{
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(String.format(ResUtil
                    .getString(com.evmebex.oss.R.string.a_3000051), userFollowBean.getDisplayName()));
        }
        title.setText(TextUtils.isEmpty(targetUserInfo.getPosition())?"":targetUserInfo.getPosition());

        btnLeft.setOnClickListener(v -> {
            
           dismissDialog(v);
        });
        // The right button sends the card to userFollowBean and closes the screen.
        btnRight.setOnClickListener(v -> {
            
            sendCardToFriend(targetUserInfo,userFollowBean,v);
            
        });



    }


    /**
     * The branches are checked in order: share type "5", then a card user, then a picture share,
     * then the confirmation dialog. A type "5" share therefore goes to shareToUser even when
     * userInfo is set.
     */
    public final void shareToFollow(FocusonBean bean) {

        if (!TextUtils.isEmpty(shareEntity.getShareType()) && shareEntity.getShareType().equals("5")) {
            shareToUser(shareEntity, bean.getMid(), false);
        } else {
                if (userInfo != null) {
                    showCardDialog(bean,userInfo);
                } else if (ShareHelper.isPictureShare(shareEntity.getClick_type())){
                    String filePath = shareEntity.getLocalPicPath();
                    // A picture share whose local path is empty or whose file no longer exists
                    // returns without a message or any feedback.
                    if (StringUtils.isEmptyOrNullStr(filePath) || !FileUtils.isFileExists(filePath)) {
                        return;
                    }
                    sendLocalPicture(bean, shareEntity);
                }else {
                    // Any share dialog still open from an earlier tap is closed first, so at most
                    // one is tracked in shareDialog.
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                    // Each chat-specific title, content and image falls back to its general
                    // counterpart when empty; the image is tested by both isEmptyOrNullStr and
                    // isEmpty before it falls back.
                    String local_title = shareEntity.getTitle_chat();
                    local_title = StringUtils.isEmpty(local_title) ? shareEntity.getTitle() : local_title;

                    String local_desc = shareEntity.getShare_content_chat();
                    local_desc = StringUtils.isEmpty(local_desc) ? shareEntity.getShare_content() : local_desc;

                    String local_poster = StringUtils.isEmptyOrNullStr(shareEntity.getImageurl_chat()) ? shareEntity.getImageurl() : shareEntity.getImageurl_chat();
                    local_poster = StringUtils.isEmpty(local_poster) ? shareEntity.getImageurl() : local_poster;

                    // The dialog is attached to whatever activity AppManager reports as top, which
                    // need not be this one.
                    CommonShareDialog.Builder shareBuilder = new CommonShareDialog.Builder(AppManager.getAppManager().topActivity());
                    shareBuilder.setTitle(local_title);
                    shareBuilder.setContent(local_desc);
                    shareBuilder.setImage(local_poster, 0);
                    shareBuilder.setShowInput(true);
                    // The dialog is not cancelable, so only its two buttons close it.
                    shareBuilder.setCancelable(false);
                    shareBuilder.setLeftButton(ResUtil.getString(com.evmebex.oss.R.string.a_0160), new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            shareDialog.dismiss();
                            
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                    shareBuilder.setRightButton(ResUtil.getString(com.evmebex.oss.R.string.a_0158), new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            if (shareDialog != null) {
                                shareDialog.dismiss();
                            }

                            dismissLoadingDialog();

                            // The input text is read from the dismissed dialog and sent as a
                            // follow-up text; shareType 0 selects the link-card path in
                            // sendShareMessage.
                            doShareToFriend(bean.getMid(), shareDialog.getInputText(), 0);
                            // When the share carries a positive room id, the recipient is also
                            // invited to that room as a one-element array of its id as a long;
                            // success is ignored and error messages from either callback are shown
                            // as toasts.
                            if (shareEntity.getRoomID() > 0) {
                                Long[] userIds = new Long[1];
                                userIds[0] = ValueOf.toLong(bean.getMid());
                                RoomApi.getInstance().inviteToRoom(shareEntity.getRoomID(), userIds, new LoadingObserver<>(null, o -> {
                                }, caller -> {
                                    if (caller != null && ListUtils2.isNotEmpty(caller.getErrorMsg())) {
                                        ToastUtil.s(caller.getErrorMsg());
                                    }
                                }, e -> {
                                    if (e != null && ListUtils2.isNotEmpty(e.getErrorMsg())) {
                                        ToastUtil.s(e.getErrorMsg());
                                    }
                                }));

                            }
                            
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    // The listeners reach the dialog through this field, which is set as soon as
                    // show() returns and before any button can be clicked.
                    shareDialog = shareBuilder.show();
                }


        }
    }


    /**
     * An empty target does nothing. In the background task the recipient is looked up in
     * AccountStore and recorded in RecentChats; a blank FriendsEntity stands in for a non-friend,
     * and its empty user id skips OrderNotifier.
     */
    public final void doShareToFriend(final String targetUsers, final String msg, final int shareType) {
        if (StringUtils.isEmpty(targetUsers)) {
            return;
        }
        RxUtils.io(this, new RxUtils.RxSimpleTask<FriendsEntity>() {

            @Override
            @NonNull
            public FriendsEntity doSth(Object... objects) {
                FriendsEntity entity = null;
                if (AccountStore.getInstance().isFriend(targetUsers)) {
                    entity = AccountStore.getInstance().getFriend(targetUsers);
                }
                RecentChats.add(targetUsers);
                return (entity == null) ? new FriendsEntity() : entity;
            }

            @Override
            public void onNext(FriendsEntity o) {
                boolean isSendSuccess = ShareSelectFollowActivity.this.sendShareMessage(targetUsers, msg, shareType);
                if (!StringUtils.isEmpty(o.getUser_id())) {
                    OrderNotifier.notifyShared(o);
                }
                ShareSelectFollowActivity.this.dismissLoadingDialog();
                // Success needs both a sent message and a session state other than "1"; a sent
                // message in state "1" still shows the failure toast and broadcasts isSuccess
                // false.
                if (isSendSuccess && !"1".equalsIgnoreCase(SessionConfig.getInstance().getState())) {
                    ToastUtil.showToast(ResUtil.getString(com.evmebex.oss.R.string.a_0382));
                    BroadcastCenter.getInstance().action("ACTION_SHARE_TO_FRIEND_RESULT")
                            .put("isSuccess", true)
                            .broadcast();

                } else {
                    ToastUtil.showToast(ResUtil.getString(com.evmebex.oss.R.string.a_1075));
                    BroadcastCenter.getInstance().action("ACTION_SHARE_TO_FRIEND_RESULT")
                            .put("isSuccess", false)
                            .broadcast();
                }
                // The chat-specific jsParam is returned when set, otherwise the general one; the
                // extra is left out when both are empty.
                String jsParam_chat="";
                if(shareEntity!=null){
                    jsParam_chat=shareEntity.getJsParam_chat();
                    if(StringUtils.isEmpty(jsParam_chat)){
                        jsParam_chat=shareEntity.getJsParam();
                    }
                }
                Intent intent = new Intent();
                if(!StringUtils.isEmpty(jsParam_chat)) {
                    intent.putExtra("jsParam",jsParam_chat);
                }
                // When sourceType is 2, the screen stays open and the prepared intent is not used.
                if (sourceType != 2) {
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    /**
     * Sends to targetUsers as a Friend chat whether or not AccountStore lists them as a friend.
     * shareType 1 sends the local picture and counts as success; otherwise both an ext URL and a
     * non-zero click type are needed, or nothing is sent and false is returned.
     */
    public final boolean sendShareMessage(String targetUsers, String msg, int shareType) {
        String title = null;
        String desc = null;
        String logo = null;
        String targetUrl = null;
        int type = 0;
        boolean isSendSuccess = true;
        MessageSender sender = new MessageSender(
                AppManager.getAppManager().currentActivity(),
                ChatConsts.ChatType.Friend, targetUsers, null);
        sender.setExternalSend(true);
        if (shareType == 1) {
            sender.sendPicture(shareEntity.getLocalPicPath());
        } else {
            targetUrl = shareEntity.getExt();
            type = shareEntity.getClick_type();
            if (StringUtils.isEmpty(targetUrl) || type == 0) {
                isSendSuccess = false;
            }else{
                title = shareEntity.getTitle_chat();
                title = StringUtils.isEmpty(title) ? shareEntity.getTitle() : title;

                desc = shareEntity.getShare_content_chat();
                desc = StringUtils.isEmpty(desc) ? shareEntity.getShare_content() : desc;

                logo = shareEntity.getImageurl_chat();
                logo = StringUtils.isEmpty(logo) ? shareEntity.getImageurl() : logo;

                sender.sendShare(title, desc, logo, targetUrl, type);
            }
        }
        // The optional text goes out only after the main message was sent; an empty ext means
        // neither is sent and the caller shows the failure toast.
        if (isSendSuccess && !StringUtils.isEmpty(msg)) {
            sender.sendText(msg);
        }
        return isSendSuccess;
    }

    /**
     * Uses the same friend lookup and recent-chat record as doShareToFriend but sends nothing
     * itself. Success depends only on the session state, and it always sets RESULT_OK with an
     * empty intent and finishes, whatever sourceType is.
     */
    public final void notifyFriendShared(String targetUsers){
        if (StringUtils.isEmpty(targetUsers)) {
            return;
        }
        RxUtils.io(this, new RxUtils.RxSimpleTask<FriendsEntity>() {
            
            @NonNull
            @Override
            public FriendsEntity doSth(Object... objects) {
                FriendsEntity entity = null;
                if (AccountStore.getInstance().isFriend(targetUsers)) {
                    entity = AccountStore.getInstance().getFriend(targetUsers);
                }
                RecentChats.add(targetUsers);
                return (entity == null) ? new FriendsEntity() : entity;
            }
            
            @Override
            public void onNext(FriendsEntity o) {
                if (!StringUtils.isEmpty(o.getUser_id())) {
                    OrderNotifier.notifyShared(o);
                }
                ShareSelectFollowActivity.this.dismissLoadingDialog();
                if (!"1".equalsIgnoreCase(SessionConfig.getInstance().getState())) {
                    ToastUtil.showToast(ResUtil.getString(com.evmebex.oss.R.string.a_0382));
                    BroadcastCenter.getInstance().action("ACTION_SHARE_TO_FRIEND_RESULT")
                            .put("isSuccess", true)
                            .broadcast();
                    
                } else {
                    ToastUtil.showToast(ResUtil.getString(com.evmebex.oss.R.string.a_1075));
                    BroadcastCenter.getInstance().action("ACTION_SHARE_TO_FRIEND_RESULT")
                            .put("isSuccess", false)
                            .broadcast();
                }
                
                Intent intent = new Intent();
                ShareSelectFollowActivity.this.setResult(Activity.RESULT_OK,intent);
                ShareSelectFollowActivity.this.finish();
                
            }
        });
    }

    /**
     * Starts a share from outside the list: it replaces shareEntity, sets sourceType to 2 so
     * doShareToFriend leaves the screen open, and routes through shareToFollow. Null arguments are
     * ignored.
     */
    public void  setShareEntityAndShare(ShareEntity shareEntity, FriendList entity){
        if(shareEntity==null||entity==null)return;
        this.shareEntity = shareEntity;
        sourceType=2;
        // The bean carries only the mid built from the user id, so a card dialog reached this way
        // formats its title with whatever display name an empty bean has.
        FocusonBean focusonBean=new FocusonBean();
        focusonBean.setMid(ValueOf.toString(Long.valueOf(entity.getUser_id())));
        shareToFollow(focusonBean);

    }


    /**
     * Checks the bean, mid and entity before sending, and shows the failure toast when any is
     * missing.
     */
    public final void sendLocalPicture(FocusonBean bean,ShareEntity shareEntity) {
        dismissLoadingDialog();
        if (bean == null || StringUtils.isEmptyOrNullStr(bean.getMid()) || shareEntity == null) {
            ToastUtil.showToast(ResUtil.getString(com.evmebex.oss.R.string.a_1075));
            return;
        }
        // shareType 1 sends the stored picture; the title becomes the follow-up text, and an empty
        // or null-like title passes null so no text is sent.
        doShareToFriend(bean.getMid(), StringUtils.isEmptyOrNullStr(shareEntity.getTitle()) ? null : shareEntity.getTitle(), 1);

    }
}
