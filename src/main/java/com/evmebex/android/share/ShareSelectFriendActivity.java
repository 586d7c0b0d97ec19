/*
 * Lists the account's friends and sends a share payload to whichever one the user taps. onCreate
 * reads a ShareEntity and an optional UserInfoBean from the intent, and initWidgets binds the list
 * and starts loadFriendList. A tap goes through onFriendSelected, which either opens the wedding
 * share dialog, shows a personal card dialog, sends a local picture directly, or opens an editable
 * confirm dialog. Link and picture sends go through shareToFriend into sendMessageToFriend, which
 * drives MessageSender. The activity then toasts, broadcasts ACTION_SHARE_TO_FRIEND_RESULT and
 * finishes with RESULT_OK. Open dialogs are kept in fields so later clicks and onDestroy can
 * dismiss them.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.common.dialog.CommonShareDialog;
import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.share.entity.ShareEntity;
import com.evmebex.widgets.emoji.SmileUtils;
import com.evmebex.widgets.imageview.CircleImageView;

import app.core.common.share.ShareHelper;
import app.base.common.share.FriendApi;
import modules.app.main.helper.OrderNotifier;
import app.base.common.ui.adapter.FriendAdapter;
import app.base.common.cache.friend.FriendCacheHelper;
import app.lib.base.SessionConfig;
import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import app.base.account.AccountStore;
import app.core.util.ListUtils2;
import app.common.image.ImageManager;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享好友列表
 */
public class ShareSelectFriendActivity extends BaseShareActivity implements View.OnClickListener {
    public ListView listView;
    public FriendAdapter adapter;
    /**
     * Backing list handed to the adapter in initWidgets; loadFriendList clears and refills this
     * same instance rather than replacing it.
     */
    public ArrayList<FriendsEntity> friends;
    /**
     * Kept so the confirm button can read the typed comment, and so a new tap or onDestroy can
     * dismiss an open dialog.
     */
    public CommonShareDialog shareDialog;
    /**
     * Required payload: onCreate finishes when it is absent, and initHeader and initWidgets return
     * early in that case.
     */
    public ShareEntity shareEntity;
    /**
     * When present, tapping a friend sends this user's personal card instead of the share payload.
     */
    public UserInfoBean userInfo;
    /**
     * Also checked in showUserCardDialog, so a second tap while the card dialog is showing opens
     * nothing.
     */
    public AlertDialog userCardDialog;

    @Override
    public int getResourceId() {
        return R.layout.share_layout_select_friend;
    }

    private void initShareHandler() {
        if (shareEntity == null) {
        }
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values come from intent extras under these exact keys; either may be null.
        shareEntity = getIntent().getParcelableExtra("share_info_key");
        userInfo = getIntent().getParcelableExtra("mV2UserInfoModel");
        // finish() does not stop this method, so super.onCreate still runs with a null
        // shareEntity.
        if (shareEntity == null) {
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void immersive() {
        // Status bar and navigation colours both use dark_bg, matching the list background set in
        // initWidgets.
        ImmersiveModeUtils.immersiveAboveAPI23(
                this,
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.color.dark_bg),
                false
        );
    }

    @Override
    public void initHeader() {

        // Skips title bar setup when onCreate has already called finish for a missing payload.
        if (shareEntity == null) return;
        titleBar = findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setDarkStyle(true);
        super.setTitleBar(titleBar);
        setTitleBarWithLeftImage(getString(com.evmebex.oss.R.string.a_0817));
    }

    @Override
    public void initWidgets() {

        // Same guard as initHeader: no list, adapter or friend load without a payload.
        if (shareEntity == null) return;
        listView = findViewById(R.id.lv_share_select_friend);
        listView.setBackgroundResource(com.evmebex.oss.R.color.dark_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FriendsEntity friend = (FriendsEntity) adapter.getItem(position);
                // Rows without a user id are ignored, and onFriendSelected reads shareEntity
                // without checking it, so it is filtered here.
                if (friend == null || StringUtils.isEmpty(friend.getUser_id()) || shareEntity == null) return;
                onFriendSelected(friend);
            }
        });

        // An existing list instance is reused so the adapter and loadFriendList keep working on
        // the same object.
        if (friends == null) {
            friends = new ArrayList<>();
        }
        adapter = new FriendAdapter(this, listView, friends, 2);
        listView.setAdapter(adapter);
        initShareHandler();
        // Runs after the adapter is set, because onNext in loadFriendList calls adapter.setData.
        loadFriendList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.evmebex.reactnative.R.id.iv_title_left) {
            finish();
        }
    }

    /**
     * Used after a personal card is sent: looks up the friend, records the id in
     * FriendCacheHelper, notifies, then reports a result chosen only by region.
     */
    public final void finishWithFriendResult(String friendId) {
        // An empty id returns at once, with no toast, broadcast or finish.
        if (StringUtils.isEmpty(friendId)) return;
        RxUtils.io(this, new RxUtils.RxSimpleTask<FriendsEntity>() {

            @NonNull
            @Override
            public FriendsEntity doSth(Object... args) {
                FriendsEntity friend = null;
                if (AccountStore.getInstance().isFriend(friendId)) {
                    friend = AccountStore.getInstance().getFriend(friendId);
                }
                FriendCacheHelper.cache(friendId);
                // doSth is @NonNull, so an unknown friend becomes an empty FriendsEntity; onNext
                // then skips the notify because its user id is empty.
                return friend == null ? new FriendsEntity() : friend;
            }

            @Override
            public void onNext(FriendsEntity friend) {
                if (!StringUtils.isEmpty(friend.getUser_id())) {
                    OrderNotifier.notifyFriend(friend);
                }

                dismissLoadingDialog();
                // A region other than "1" (ignoring case) reports success with isSuccess true.
                // Region "1" shows the a_1075 toast and broadcasts isSuccess false.
                if (!"1".equalsIgnoreCase(SessionConfig.getInstance().getRegion())) {
                    ToastUtil.showToast(getString(com.evmebex.oss.R.string.a_0382));
                    BroadcastCenter.getInstance().action("ACTION_SHARE_TO_FRIEND_RESULT").put("isSuccess", true).broadcast();
                } else {
                    ToastUtil.showToast(getString(com.evmebex.oss.R.string.a_1075));
                    BroadcastCenter.getInstance().action("ACTION_SHARE_TO_FRIEND_RESULT").put("isSuccess", false).broadcast();
                }
                // The result intent carries no extras here, unlike shareToFriend's jsParam.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 转发内容给当前聊天用户
     *
     * @param comment      评论
     * @param localPicType 0为不是图片分享，1为图片分享
     */
    public final void shareToFriend(final String friendId, final String comment, final int localPicType) {
        // An empty id sends nothing and leaves the activity open.
        if (StringUtils.isEmpty(friendId)) return;
        RxUtils.io(this, new RxUtils.RxSimpleTask<FriendsEntity>() {

            @NonNull
            @Override
            public FriendsEntity doSth(Object... args) {
                FriendsEntity friend = null;
                if (AccountStore.getInstance().isFriend(friendId)) {
                    friend = AccountStore.getInstance().getFriend(friendId);
                }
                FriendCacheHelper.cache(friendId);
                return friend == null ? new FriendsEntity() : friend;
            }

            @Override
            public void onNext(FriendsEntity friend) {
                // The message is sent from onNext, after the friend lookup and cache step in
                // doSth.
                boolean success = sendMessageToFriend(friendId, comment, localPicType);
                if (!StringUtils.isEmpty(friend.getUser_id())) {
                    OrderNotifier.notifyFriend(friend);
                }
                dismissLoadingDialog();
                // Success needs both a sent message and a region other than "1". For example,
                // click_type 0 makes sendMessageToFriend return false, so isSuccess is false in
                // any region.
                if (success && !"1".equalsIgnoreCase(SessionConfig.getInstance().getRegion())) {
                    ToastUtil.showToast(getString(com.evmebex.oss.R.string.a_0382));
                    BroadcastCenter.getInstance().action("ACTION_SHARE_TO_FRIEND_RESULT").put("isSuccess", true).broadcast();
                } else {
                    ToastUtil.showToast(getString(com.evmebex.oss.R.string.a_1075));
                    BroadcastCenter.getInstance().action("ACTION_SHARE_TO_FRIEND_RESULT").put("isSuccess", false).broadcast();
                }
                // Prefers the chat-specific jsParam and falls back to the general one; it is added
                // to the result only when non-empty.
                String jsParam = "";
                if (shareEntity != null) {
                    jsParam = shareEntity.getJsParam_chat();
                    if (StringUtils.isEmpty(jsParam)) {
                        jsParam = shareEntity.getJsParam();
                    }
                }
                Intent intent = new Intent();
                if (!StringUtils.isEmpty(jsParam)) {
                    intent.putExtra("jsParam", jsParam);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 转发消息的同时再发条文字消息
     *
     * @param comment      文字内容
     * @param localPicType 0为不是图片分享，1为图片分享
     */
    public final boolean sendMessageToFriend(String friendId, String comment, int localPicType) {
        // Opens a friend chat sender for this id with external send enabled; every message below
        // goes through this one sender.
        MessageSender sender = new MessageSender(this, ChatConsts.ChatType.Friend, friendId, null);
        sender.setExternalSend(true);
        boolean success=true;
        // With localPicType 1, only the local picture path is sent, and ext and click type are not
        // checked.
        if (localPicType == 1) {
            sender.sendPicture(shareEntity.getLocalPicPath());
        } else {
            String webUrl = shareEntity.getExt();
            int clickType = shareEntity.getClick_type();
            // A link share needs a non-empty ext and a non-zero click type. Otherwise nothing is
            // sent and the comment is skipped as well.
            if(StringUtils.isEmpty(webUrl) || clickType == 0){
                success = false;
            }else {
                // Title, content and image each prefer their *_chat field and fall back to the
                // general field when it is empty.
                String title = shareEntity.getTitle_chat();
                if (StringUtils.isEmpty(title)) {
                    title = shareEntity.getTitle();
                }
                String content = shareEntity.getShare_content_chat();
                if (StringUtils.isEmpty(content)) {
                    content = shareEntity.getShare_content();
                }
                String imgUrl = shareEntity.getImageurl_chat();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = shareEntity.getImageurl();
                }
                sender.sendShare(title, content, imgUrl, webUrl, clickType);
            }
        }
        // The comment is sent only after the share itself, and only when non-empty. The picture
        // path always reaches return true.
        if(!success){
            return success;
        }else if (!StringUtils.isEmpty(comment)) {
            sender.sendText(comment);
        }
        return true;
    }

    public final void loadFriendList() {
        RxUtils.io(this, new RxUtils.RxSimpleTask<List<FriendsEntity>>() {
            @NonNull
            @Override
            public List<FriendsEntity> doSth(Object... args) {
                // onFriendListLoaded receives the list only when it has entries; the result of
                // doSth still goes to onNext either way.
                List<FriendsEntity> local = AccountStore.getInstance().getFriendList();
                if (!local.isEmpty()) {
                    onFriendListLoaded(local);
                }
                // A null store result becomes an empty list, so onNext never receives null from
                // this path.
                return local == null ? new ArrayList<>() : local;
            }

            @Override
            public void onNext(List<FriendsEntity> friendsEntities) {
                // Clearing first means the list always mirrors the latest load; an empty result
                // leaves it empty but still visible.
                friends.clear();
                if (friendsEntities != null && !friendsEntities.isEmpty()) {
                    friends.addAll(friendsEntities);
                }
                listView.setVisibility(View.VISIBLE);
                adapter.setData(friends);
            }
        });
    }

    public final void onFriendListLoaded(List<FriendsEntity> friends) {
    }

    /**
     * Picture path: it validates the friend and payload, then passes the share title as the
     * comment, so an empty title sends no text message.
     */
    public final void shareImageToFriend(FriendsEntity mFriend, final ShareEntity shareInfo) {
        dismissLoadingDialog();
        // On invalid input it shows the a_1075 toast and returns without finishing the activity.
        if (mFriend == null || StringUtils.isEmptyOrNullStr(mFriend.getUser_id()) || shareInfo == null) {
            ToastUtil.showToast(getResources().getString(com.evmebex.oss.R.string.a_1075));
            return;
        }
        String share_content = StringUtils.isEmptyOrNullStr(shareInfo.getTitle()) ? null : shareInfo.getTitle();
        // localPicType 1 makes sendMessageToFriend send shareEntity's local picture rather than a
        // link card.
        shareToFriend(mFriend.getUser_id(), share_content, 1);
    }

    public final void onFriendSelected(final FriendsEntity friend) {
        // Branches are checked in order: share type "5" goes to showWeddingShareDialog, then a
        // present userInfo, then a local picture share, and finally the link confirm dialog.
        if(!TextUtils.isEmpty(shareEntity.getShareType()) && shareEntity.getShareType().equals("5")){
            showWeddingShareDialog(shareEntity,friend.getUser_id(),false);
            return;
        }
        if (userInfo != null) {
            showUserCardDialog(friend, userInfo);
            return;
        }
        // A local picture share with a missing path or a missing file returns silently, with no
        // toast.
        if (ShareHelper.isLocalPicShare(shareEntity.getClick_type())) {
            String imagePath = shareEntity.getLocalPicPath();
            if (StringUtils.isEmptyOrNullStr(imagePath) || !FileUtils.isFileExists(imagePath)) {
                return;
            }
            shareImageToFriend(friend, shareEntity);
        } else {
            // Any dialog still open from an earlier tap is dismissed before a new one is built, so
            // at most one is tracked.
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
                shareDialog = null;
            }
            String title = shareEntity.getTitle_chat();
            if (StringUtils.isEmpty(title)) {
                title = shareEntity.getTitle();
            }
            String content = shareEntity.getShare_content_chat();
            if (StringUtils.isEmpty(content)) {
                content = shareEntity.getShare_content();
            }
            String iconUrl;
            // The icon prefers imageurl_chat and falls back to imageurl. The second check catches
            // a value that the first test let through but is still empty.
            if (StringUtils.isEmptyOrNullStr(shareEntity.getImageurl_chat())) {
                iconUrl = shareEntity.getImageurl();
            } else {
                iconUrl = shareEntity.getImageurl_chat();
            }
            if (StringUtils.isEmpty(iconUrl)) {
                iconUrl = shareEntity.getImageurl();
            }
            /**
             * 点击弹窗弹出输入争议，点击按钮将内容发送给好友
             */
            CommonShareDialog.Builder builder = new CommonShareDialog.Builder(this);
            builder.setTitle(title);
            builder.setContent(content);
            builder.setIcon(iconUrl, 0);
            // An editable dialog lets the user type a comment, which the right button later reads
            // through getComment.
            builder.setEditable(true);
            builder.setCancelable(false);
            builder.setLeftButton(getResources().getString(com.evmebex.oss.R.string.a_0160),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareDialog.dismiss();
                        }
                    });
            builder.setRightButton(getResources().getString(com.evmebex.oss.R.string.a_0158),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareDialog != null) {
                                shareDialog.dismiss();
                            }
                            dismissLoadingDialog();
                            // The comment is read from the dismissed dialog. localPicType 0
                            // selects the link card path in sendMessageToFriend.
                            shareToFriend(friend.getUser_id(), shareDialog.getComment(), 0);
                            // With a positive room id, the friend is also invited to that room as
                            // a one-element id array. The invite result or error message is
                            // toasted while shareToFriend's background lookup is still pending.
                            if(shareEntity.getRoomID() > 0) {
                                Long[] userIDs = new Long[]{ValueOf.toLong(friend.getUser_id())};
                                FriendApi.getInstance().inviteUsers(shareEntity.getRoomID(), userIDs, new LoadingObserver<>(null, s -> {
                                    ToastUtil.showToast(s.toString());
                                }, caller -> {
                                    if(caller != null && ListUtils2.isNotEmpty(caller.getErrorMsg())) {
                                        ToastUtil.showMessage(caller.getErrorMsg());
                                    }
                                }, error -> {
                                    if(error != null && ListUtils2.isNotEmpty(error.getErrorMsg())) {
                                        ToastUtil.showMessage(error.getErrorMsg());
                                    }
                                }));
                            }
                        }
                    });
            // The field is assigned only when the dialog is shown, so the button handlers above
            // read it after assignment.
            shareDialog = builder.show();
        }
    }

    public final void showUserCardDialog(final FriendsEntity friend, final UserInfoBean userInfo) {
        if (userCardDialog != null && userCardDialog.isShowing()) {
            return;
        }
        // A fresh dialog is built on every call, because the guard above only stops a second one
        // while one is showing.
        userCardDialog = new AlertDialog.Builder(this).create();
        userCardDialog.setCanceledOnTouchOutside(true);
        View selectView = LayoutInflater.from(this).inflate(R.layout.dialog_follow_layout, null);

        // The content view is set after show(), so the custom layout replaces what AlertDialog
        // installs while it is being shown.
        userCardDialog.show();
        userCardDialog.getWindow().setContentView(selectView);
        Window dialogWindow = userCardDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        int windowsWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Integer division comes first: a width of 1080 gives 1080 / 5 * 4 = 864, and 1083 also
        // gives 216 * 4 = 864.
        lp.width = windowsWidth / 5 * 4;
        dialogWindow.setAttributes(lp);


        TextView dialog_title = selectView.findViewById(com.evmebex.oss.R.id.dialog_title);
        CircleImageView user_head = selectView.findViewById(R.id.user_head);
        TextView cancel = selectView.findViewById(com.evmebex.oss.R.id.dialog_left_button); //取消
        TextView follow = selectView.findViewById(com.evmebex.oss.R.id.dialog_right_button);
        ImageView userAuthIdentyImageIV = selectView.findViewById(R.id.userAuthIdentyImageIV); //认证标识
        TextView username = (TextView)  selectView.findViewById(R.id.user_name);  //昵称
        TextView userLabel = (TextView)  selectView.findViewById(R.id.user_label);

        // The badge loads only when mark_pic is non-empty, skipping the image cache.
        if (!StringUtils.isEmpty(userInfo.getMark_pic())) {
            ImageLoader2.load(userInfo.getMark_pic()).noCache().centerCrop().into(userAuthIdentyImageIV);
        }

        userInfo.getPrivacy();
        // The avatar is keyed by the card user's id and update time and loaded with the current
        // session token.
        ImageManager.getInstance().loadAvatar(user_head, userInfo.getUserId(), UserSession.getToken(), userInfo.getUpdate_time());
        if (StringUtils.isEmpty(userInfo.getUsername())) {
            username.setText(getResources().getString(com.evmebex.oss.R.string.a_0127));
        } else {
            username.setText(SmileUtils.getSmiledText(this, userInfo.getUsername()), TextView.BufferType.SPANNABLE);
        }

        // The title is hidden when the card user has no name. Otherwise it is formatted with the
        // tapped friend's username, not the card user's.
        if (StringUtils.isEmpty(userInfo.getUsername())) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(String.format(getResources().getString(com.evmebex.oss.R.string.a_3000051), friend.getUsername()));
        }


        userLabel.setText(TextUtils.isEmpty(userInfo.getPosition()) ? "" : userInfo.getPosition());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userCardDialog != null && userCardDialog.isShowing()) {
                    userCardDialog.dismiss();
                }
            }
        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userCardDialog != null && userCardDialog.isShowing()) {
                    userCardDialog.dismiss();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("users_info", userInfo);
                bundle.putInt("chat_card_type", 2);

                // Chat type depends on whether the card's user is a friend, while the recipient is
                // always the tapped friend. A non-friend card sent to a friend therefore uses
                // Stranger.
                boolean isFriend = AccountStore.getInstance().isFriend(userInfo.getUserId());
                MessageSender sender = new MessageSender(ShareSelectFriendActivity.this, isFriend ? ChatConsts.ChatType.Friend : ChatConsts.ChatType.Stranger, friend.getUser_id(), null);
                sender.setExternalSend(true);
                sender.sendPersonalCard(userInfo);

                // Starts the friend lookup and result broadcast; the bundle below is completed and
                // returned right away as RESULT_OK.
                finishWithFriendResult(friend.getUser_id());
                bundle.putBoolean("chat_card", true);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK,  intent);
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed and nulled so none outlives the activity window.
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        if (userCardDialog != null) {
            userCardDialog.dismiss();
            userCardDialog = null;
        }
    }
}
