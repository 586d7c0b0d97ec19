/*
 * Lets the user pick a contact tag and send the current ShareEntity to that contact through chat.
 * onCreate reads the entity and an optional UserInfoBean from the intent data. loadTagList fills
 * the list from the account's tags on an RxUtils.io task, leaving out customer-service entries. A
 * tapped row goes to handleTagSelected, which either opens a wedding or user-card dialog, shares a
 * local picture, or asks for confirmation in an editable CommonShareDialog; the send paths run
 * through shareToFriendWithContent and sendToChat, which broadcast ACTION_SHARE_TO_FRIEND_RESULT,
 * set RESULT_OK and finish. The two header rows open ShareSelectFollowActivity for a result that
 * onActivityResult passes back to this screen's caller.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.common.dialog.CommonShareDialog;
import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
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
import com.evmebex.widgets.TitleBarWhite;
import com.evmebex.widgets.emoji.SmileUtils;

import app.core.account.AccountStore;
import app.core.common.chat.record.ShareRecorder;
import app.core.common.contact.adapter.ShareMemberAdapter;
import modules.app.main.helper.OrderNotifier;
import app.base.common.share.FriendApi;
import app.core.common.share.ShareHelper;
import app.common.image.loader.ImageLoader2;
import app.core.net.NetState;
import app.core.net.observer.LoadingObserver;
import app.core.util.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectMemberActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * The adapter holds the same tagList object; loadTagList refills that list in place and passes
     * it back through setData.
     */
    public ShareMemberAdapter adapter;
    public ListView listView;
    /**
     * Created in initWidgets if still null. Its indexes sit one below list positions because of
     * the header row.
     */
    public ArrayList<TagWithState> tagList;
    /**
     * Confirmation dialog for non-picture shares, built in handleTagSelected. A showing one is
     * dismissed before another is built, and onDestroy dismisses it.
     */
    public CommonShareDialog shareDialog;
    /**
     * Content being shared, read under share_info_key in onCreate. sendToChat and
     * handleTagSelected read it without a null check, so they need it set.
     */
    public ShareEntity shareEntity;
    /**
     * User-card dialog. While it is showing, showUserCardDialog returns without building a second
     * one.
     */
    public android.app.AlertDialog dialog;
    /**
     * Optional profile read under mV2UserInfoModel. When it is non-null, a tapped tag opens the
     * card dialog instead of sharing the entity's content.
     */
    public UserInfoBean userInfo;

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        // Both colour arguments are the same dark_bg, resolved through the application context
        // rather than this activity.
        ImmersiveModeUtils.immersiveAboveAPI23(
                this,
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.color.dark_bg),
                false);
    }

    @Override
    public void initHeader() {
        if (shareEntity == null) {
            finish();
        }
        titleBar = (TitleBarWhite) findViewById(com.evmebex.reactnative.R.id.fragment_container_TB);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setDarkStyle(true);
        super.setTitleBar(titleBar);
        this.setTitleBarWithLeftImage(getString(com.evmebex.oss.R.string.a_1289));
    }

    @Override
    public void initWidgets() {
        if (shareEntity == null) {
            finish();
        }
        listView = (ListView) findViewById(R.id.listTag);
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        // Header view with the followed-people and bell entries. It is inflated without a parent
        // and becomes list position 0 once added.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_add_follow_item_header, null);
        RelativeLayout rl_new_friend_followed = (RelativeLayout) layout.findViewById(R.id.rl_new_friend_followed);
        // 只有个人厅分享才显示我关注的人入口
        if (shareEntity != null && shareEntity.getShareType() != null && !TextUtils.isEmpty(shareEntity.getShareType()) && shareEntity.getShareType().equals("个人厅")) {
            rl_new_friend_followed.setOnClickListener(this);
            rl_new_friend_followed.setVisibility(View.VISIBLE);
        } else {
            rl_new_friend_followed.setVisibility(View.GONE);
        }
        ((RelativeLayout) layout.findViewById(R.id.rl_new_friend_bell)).setOnClickListener(this);
        listView.addHeaderView(layout);
        // The adapter is built before loadTagList runs, because that task's onNext calls
        // adapter.setData.
        adapter = new ShareMemberAdapter(this, listView, tagList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so item positions are shifted by one. For
                // example, tapping position 3 reads adapter item 2.
                if (position == 0) {
                    return;
                }
                TagWithState tagWithState = (TagWithState) adapter.getItem(position - 1);
                if (tagWithState != null && shareEntity != null) {
                    handleTagSelected(tagWithState);
                }
            }
        });
        loadTagList();
    }

    /**
     * Used after a personal card is sent from the card dialog. The RxUtils.io task looks the user
     * up among friends, records the id with ShareRecorder, and falls back to an empty
     * FriendsEntity so onNext never receives null. onNext posts the entity, shows a toast,
     * broadcasts the result, returns RESULT_OK and finishes.
     */
    public final void shareToFriendById(final String userId) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        RxUtils.io(ShareSelectMemberActivity.this, new RxUtils.RxSimpleTask<FriendsEntity>() {
            @NonNull
            @Override
            public FriendsEntity doSth(Object... args) {
                FriendsEntity entity = null;
                if (AccountStore.getFriendManager().isFriend(userId)) {
                    entity = AccountStore.getFriendManager().getFriend(userId);
                }
                ShareRecorder.record(userId);
                if (entity == null) {
                    entity = new FriendsEntity();
                }
                return entity;
            }

            @Override
            public void onNext(FriendsEntity data) {
                // An empty fallback entity has no user id, so OrderNotifier is posted only for
                // known friends.
                if (!StringUtils.isEmpty(data.getUser_id())) {
                    OrderNotifier.post(data);
                }
                dismissLoadingDialog();
                // isSuccess depends only on the NetState string. Any value other than "1"
                // (compared ignoring case), including null, gives the a_0382 toast and true; "1"
                // gives a_1075 and false.
                if (!"1".equalsIgnoreCase(NetState.getInstance().getState())) {
                    ToastUtil.showToast(getString(com.evmebex.oss.R.string.a_0382));
                    BroadcastCenter.getInstance()
                            .action("ACTION_SHARE_TO_FRIEND_RESULT")
                            .put("isSuccess", true).broadcast();
                } else {
                    ToastUtil.showToast(getString(com.evmebex.oss.R.string.a_1075));
                    BroadcastCenter.getInstance()
                            .action("ACTION_SHARE_TO_FRIEND_RESULT")
                            .put("isSuccess", false).broadcast();
                }
                // RESULT_OK with an empty intent is returned in both branches.
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    /**
     * 分享给好友
     */
    public final void shareToFriendWithContent(final String userId, final String title_chat, final int picOrNot) {
        // An empty user id returns quietly: no toast, no broadcast, no result.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // The background step only resolves the FriendsEntity, with an empty one when the user is
        // not a friend. The message itself is sent later in onNext through sendToChat.
        RxUtils.io(ShareSelectMemberActivity.this, new RxUtils.RxSimpleTask<FriendsEntity>() {
            @NonNull
            @Override
            public FriendsEntity doSth(Object... args) {
                FriendsEntity entity = null;
                if (AccountStore.getFriendManager().isFriend(userId)) {
                    entity = AccountStore.getFriendManager().getFriend(userId);
                }
                if (entity == null) {
                    entity = new FriendsEntity();
                }
                return entity;
            }

            @Override
            public void onNext(final FriendsEntity data) {
                // Success needs both a handled send and a NetState other than "1". For example,
                // picOrNot 0 with an empty ext URL makes sendToChat return false, so the failure
                // toast and isSuccess false follow whatever the network state is.
                boolean handleSuccess = sendToChat(userId, title_chat, picOrNot);
                dismissLoadingDialog();
                if (handleSuccess && !"1".equalsIgnoreCase(NetState.getInstance().getState())) {
                    ToastUtil.showToast(getString(com.evmebex.oss.R.string.a_0382));
                    BroadcastCenter.getInstance().
                            action("ACTION_SHARE_TO_FRIEND_RESULT").
                            put("isSuccess", true).broadcast();
                } else {
                    ToastUtil.showToast(getString(com.evmebex.oss.R.string.a_1075));
                    BroadcastCenter.getInstance()
                            .action("ACTION_SHARE_TO_FRIEND_RESULT")
                            .put("isSuccess", false).broadcast();
                }

                // jsParam_chat is preferred over jsParam. If both are empty, or shareEntity is
                // null, no jsParam extra is added.
                String jsParam = "";
                if (shareEntity != null) {
                    jsParam = shareEntity.getJsParam_chat();
                    if (StringUtils.isEmpty(jsParam)) {
                        jsParam = shareEntity.getJsParam();
                    }
                }
                Intent resultIntent = new Intent();
                if (!StringUtils.isEmpty(jsParam)) {
                    resultIntent.putExtra("jsParam", jsParam);
                }
                if (!StringUtils.isEmpty(data.getUser_id())) {
                    OrderNotifier.post(data);
                }
                // RESULT_OK is set whether or not the send succeeded, so callers learn the outcome
                // only from the broadcast.
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    /**
     * Sends to userId with a Friend-type MessageSender marked as external. picOrNot 1 sends the
     * entity's local picture path and counts as handled. Otherwise a share card is sent only when
     * ext is non-empty and click_type is non-zero. title_chat goes out as a separate text only
     * after something was handled, so a caption is never sent on its own.
     */
    public final boolean sendToChat(String userId, String title_chat, int picOrNot) {
        MessageSender messageSender = new MessageSender(ShareSelectMemberActivity.this, ChatConsts.ChatType.Friend, userId, null);
        messageSender.setExternalSend(true);
        boolean handleSuccess = false;
        if (picOrNot == 1) {
            handleSuccess = true;
            messageSender.sendPicture(shareEntity.getLocalPicPath());
        } else {
            String url = shareEntity.getExt();
            int type = shareEntity.getClick_type();
            // For example, a set ext with click_type 0 sends nothing, and the method returns
            // false.
            if (!StringUtils.isEmpty(url) && type != 0) {
                handleSuccess = true;
                String title = "";
                // Title, content and image each take their _chat field when it is non-empty and
                // fall back to the plain field otherwise.
                String title_c = shareEntity.getTitle_chat();
                if (StringUtils.isEmpty(title_c)) {
                    title = shareEntity.getTitle();
                } else {
                    title = title_c;
                }
                String content = "";
                String content_chat = shareEntity.getShare_content_chat();
                if (StringUtils.isEmpty(content_chat)) {
                    content = shareEntity.getShare_content();
                } else {
                    content = content_chat;
                }
                String image = "";
                String image_chat = shareEntity.getImageurl_chat();
                if (StringUtils.isEmpty(image_chat)) {
                    image = shareEntity.getImageurl();
                } else {
                    image = image_chat;
                }
                messageSender.sendShare(title, content, image, url, type);
            }
        }

        if (handleSuccess && !StringUtils.isEmpty(title_chat)) {
            messageSender.sendText(title_chat);
        }
        return handleSuccess;
    }

    /**
     * Copies any extras from the child's result into a new intent so that they reach this
     * activity's caller. Only RESULT_OK for request codes 2, 3 or 4 passes that intent on and
     * finishes; any other code or result leaves this screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent returnIntent = new Intent();
        if (data != null && data.getExtras() != null) {
            returnIntent.putExtras(data.getExtras());
        }
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case 2:
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case 3:
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;
                case 4:
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;

            }
        }
    }

    @Override
    public int getResourceId() {
        // Layout holding the listTag list that initWidgets binds.
        return R.layout.common_listview_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are taken from the same IntentManager data map and set before super.onCreate
        // runs.
        if (IntentManager.get().getData(this.getIntent()) != null) {
            this.shareEntity = (ShareEntity) IntentManager.get().getData(this.getIntent()).get("share_info_key");
            this.userInfo = (UserInfoBean) IntentManager.get().getData(this.getIntent()).get("mV2UserInfoModel");
        }
        if (shareEntity == null) {
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // iv_title_left finishes without setting a result. The two header rows start
        // ShareSelectFollowActivity with the same extras and request code 2, and differ only in
        // type: 1 for rl_new_friend_followed, 2 for rl_new_friend_bell.
        switch (view.getId()) {
            case com.evmebex.reactnative.R.id.iv_title_left:
                finish();
                break;
            case R.id.rl_new_friend_followed:
                Intent intentFollow = new Intent(ShareSelectMemberActivity.this, ShareSelectFollowActivity.class);
                intentFollow.putExtra("type", 1);
                intentFollow.putExtra("share_info_key", shareEntity);
                intentFollow.putExtra("mV2UserInfoModel", userInfo);
                startActivityForResult(intentFollow, 2);
                break;
            case R.id.rl_new_friend_bell:
                Intent intent = new Intent(ShareSelectMemberActivity.this, ShareSelectFollowActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("share_info_key", shareEntity);
                intent.putExtra("mV2UserInfoModel", userInfo);
                startActivityForResult(intent, 2);
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses and drops any share dialog so that it does not outlive the activity's window.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * The RxUtils.io task reads the tag manager's tags and drops customer-service entries:
     * TagType.CUSTOMER tags and tags whose info id is lyg_customer. Matches are gathered first and
     * removed afterwards with removeAll, so the list is not changed while it is being iterated. A
     * null tag list becomes the empty list from getDefault.
     */
    public final void loadTagList() {
        RxUtils.io(this, new RxUtils.RxSimpleTask<List<TagWithState>>() {
            @NonNull
            @Override
            public List<TagWithState> doSth(Object... args) {
                List<TagWithState> tags = AccountStore.getTagManager().getTags();
                // 剔除客服
                List<TagWithState> removeTagList = new ArrayList<>();
                if (tags != null) {
                    for (TagWithState tag : tags) {
                        if (tag != null) {
                            if (TagType.CUSTOMER.equals(tag.getTagType())
                                    || (tag.getTaginfo() != null && "lyg_customer".equals(tag.getTaginfo().getId()))) {
                                removeTagList.add(tag);
                            }
                        }
                    }
                    tags.removeAll(removeTagList);
                }
                if (tags == null) {
                    return getDefault();
                }
                return tags;
            }

            @Override
            public List<TagWithState> getDefault() {
                return new ArrayList<TagWithState>();
            }

            @Override
            public void onNext(List<TagWithState> data) {
                // Refills the shared tagList in place rather than replacing it, so the adapter's
                // reference stays the same list.
                tagList.clear();
                tagList.addAll(data);
                adapter.setData(tagList);
            }
        });
    }

    /**
     * 分享图片给好友
     */
    public final void shareToTag(final TagWithState tagWithState, ShareEntity shareEntity) {
        // handleTagSelected calls this for picture shares, after checking that the file exists.
        // Any loading dialog is cleared first. A missing tag, tag info, tag id or entity shows the
        // a_1075 toast and stops.
        dismissLoadingDialog();
        if (tagWithState == null ||
                tagWithState.getTaginfo() == null ||
                StringUtils.isEmptyOrNullStr(tagWithState.getTaginfo().getId()) ||
                shareEntity == null) {
            ToastUtil.showToast(getResources().getString(com.evmebex.oss.R.string.a_1075));
            return;
        }
        // Only stranger and friend tags are shared; other tag types return without any feedback.
        // The entity's title becomes the caption (null when empty), and picOrNot 1 makes
        // sendToChat send the local picture.
        if (tagWithState.getTagType() == TagType.STRANGER || tagWithState.getTagType() == TagType.FRIENDS) {
            String content = null;
            if (!StringUtils.isEmptyOrNullStr(shareEntity.getTitle())) {
                content = shareEntity.getTitle();
            }
            shareToFriendWithContent(tagWithState.getTaginfo().getId(), content, 1);
        }
    }

    /**
     * 展示名片 dialog
     */
    public final void showUserCardDialog(final boolean bool, final TagWithState tag, final UserInfoBean userInfo) {
        // A showing card dialog blocks a second one. Both buttons share the dialog field, which
        // the listeners re-check before dismissing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater flater = LayoutInflater.from(this);
        View view = flater.inflate(R.layout.show_square_user_card, null);
        // show() comes before setContentView, because AlertDialog installs its own content when
        // first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        int pxWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Integer arithmetic divides first: a 1080 px display gives 1080 / 5 * 4 = 864 px, and
        // 1081 px also gives 864.
        lp.width = pxWidth / 5 * 4;
        window.setAttributes(lp);
        TextView dialogTitle = (TextView) view.findViewById(com.evmebex.oss.R.id.dialog_title);
        ImageView simpleDraweeView = (ImageView) view.findViewById(R.id.headericon);
        TextView mLeftTextView = (TextView) view.findViewById(com.evmebex.oss.R.id.dialog_left_button);
        TextView mRightTextView = (TextView) view.findViewById(com.evmebex.oss.R.id.dialog_right_button);
        ImageView iv_square_user_mark = (ImageView) view.findViewById(R.id.iv_square_user_mark);
        TextView tvNickName = (TextView) view.findViewById(R.id.tv_square_item_nick_name);
        TextView tv_name_position = (TextView) view.findViewById(R.id.tv_square_item_cpat);


        // bool true is the sign 30002 case from handleTagSelected. The tag's avatar fills the
        // header, and the title uses the a_3000051 format with the tag's name; with no name, the
        // title is hidden and the nickname shows a_0127.
        if (bool) {
            Tags tagsTemp = tag.getTaginfo();
            if (tagsTemp != null) {

                ImageLoader2.loadAvatar(tagsTemp.getAvatar(), tagsTemp.getId()).into(simpleDraweeView);
            }
            if (tagsTemp == null || StringUtils.isEmpty(tagsTemp.getName())) {
                dialogTitle.setVisibility(View.GONE);
            } else {
                dialogTitle.setVisibility(View.VISIBLE);
                String text = String.format(getResources().getString(com.evmebex.oss.R.string.a_3000051), tagsTemp.getName());
                dialogTitle.setText(text);
            }
            if (tagsTemp == null || StringUtils.isEmpty(tagsTemp.getName())) {
                tvNickName.setVisibility(View.VISIBLE);
                tvNickName.setText(getResources().getString(com.evmebex.oss.R.string.a_0127));
            } else {
                tvNickName.setVisibility(View.VISIBLE);
                tvNickName.setText(SmileUtils.getSmiledText(ShareSelectMemberActivity.this, userInfo.getUsername()), TextView.BufferType.SPANNABLE);
            }
            if (tagsTemp != null && !StringUtils.isEmpty(tagsTemp.getId())) {
                tv_name_position.setVisibility(View.GONE);
            } else {
                tv_name_position.setVisibility(View.GONE);
            }
        } else {
            if (!StringUtils.isEmpty(userInfo.getMark_pic())) {
                ImageLoader2.load(userInfo.getMark_pic())
                        .noPlaceholder().noAnimation().display(iv_square_user_mark);
            }
            if (userInfo != null) {

                ImageLoader2.loadAvatar(userInfo.getAvatar(), userInfo.getUserId()).into(simpleDraweeView);
            }
            if (StringUtils.isEmpty(userInfo.getUsername())) {
                tvNickName.setText(getResources().getString(com.evmebex.oss.R.string.a_0127));
            } else {
                tvNickName.setText(SmileUtils.getSmiledText(ShareSelectMemberActivity.this, userInfo.getUsername()), TextView.BufferType.SPANNABLE);
            }
            // Gender 2 picks comment_name_f_color; every other value, including 0, picks
            // comment_name_m_color.
            if (userInfo.getGender() == 2) {
                tvNickName.setTextColor(ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.color.comment_name_f_color));
            } else {
                tvNickName.setTextColor(ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.oss.R.color.comment_name_m_color));
            }
            if (StringUtils.isEmpty(userInfo.getUsername())) {
                dialogTitle.setVisibility(View.GONE);
            } else {
                dialogTitle.setVisibility(View.VISIBLE);
                // The title text uses the selected tag's name, while whether it shows depends on
                // userInfo's username.
                String text = String.format(getResources().getString(com.evmebex.oss.R.string.a_3000051), tag.getTaginfo().getName());
                dialogTitle.setText(text);
            }
            if (TextUtils.isEmpty(userInfo.getPosition())) {
                tv_name_position.setText("");
            } else {
                tv_name_position.setText(userInfo.getPosition());
            }
        }

        // The left button only dismisses: no result is set and the activity stays open.
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent();


                Bundle bundle = new Bundle();
                // Only the bool false path sends anything. The chat type is Friend when userInfo's
                // user is a friend and Stranger otherwise, the card goes to the selected tag's id,
                // and shareToFriendById then runs for userInfo's id.
                if (!bool) {
                    bundle.putParcelable("users_info", userInfo);
                    bundle.putInt("chat_card_type", 2);

                    boolean isFriend = AccountStore.getFriendManager().isFriend(userInfo.getUserId());
                    MessageSender messageSender = new MessageSender(ShareSelectMemberActivity.this, isFriend ? ChatConsts.ChatType.Friend : ChatConsts.ChatType.Stranger, tag.getTaginfo().getId(), null);
                    messageSender.setExternalSend(true);
                    messageSender.sendPersonalCard(userInfo);
                    shareToFriendById(userInfo.getUserId());
                }
                // chat_card true is set in both branches; users_info and chat_card_type 2 are
                // added only when bool is false.
                bundle.putBoolean("chat_card", true);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Picks the first matching path. Share type "5" opens the wedding dialog, with isNotify true
     * for sign 30002. A non-null userInfo opens the card dialog, with bool true for sign 30002. A
     * picture click type shares the local file. Anything else opens an editable confirmation
     * dialog. The item listener has already checked that shareEntity is non-null.
     */
    public final void handleTagSelected(final TagWithState tagWithState) {
        if (!TextUtils.isEmpty(shareEntity.getShareType()) && shareEntity.getShareType().equals("5")) {
            boolean isNotify = tagWithState.getSign() == 30002;
            showWeddingShareDialog(shareEntity, tagWithState.getTaginfo().getId(), isNotify);
            return;
        }
        if (userInfo != null) {
            if (tagWithState.getSign() == 30002) {
                showUserCardDialog(true, tagWithState, userInfo);
            } else {
                showUserCardDialog(false, tagWithState, userInfo);
            }
            return;
        }
        if (ShareHelper.isPictureType(shareEntity.getClick_type())) {
            final String localPath = shareEntity.getLocalPicPath();
            // A null path or a file that is gone shows the a_1075 toast, and nothing is sent.
            if (StringUtils.isEmptyOrNullStr(localPath) || !FileUtils.isFileExists(localPath)) {
                ToastUtil.showToast(ShareSelectMemberActivity.this, getString(com.evmebex.oss.R.string.a_1075));
                return;
            }
            shareToTag(tagWithState, shareEntity);
        } else {
            // Any earlier confirmation dialog is closed and cleared, so that at most one is
            // showing.
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
                shareDialog = null;
            }

            // Uses the same _chat-first choice that sendToChat applies to the card it sends later.
            String title = "";
            String title_chat = shareEntity.getTitle_chat();
            if (StringUtils.isEmpty(title_chat)) {
                title = shareEntity.getTitle();
            } else {
                title = title_chat;
            }
            String content = "";
            String content_chat = shareEntity.getShare_content_chat();
            if (StringUtils.isEmpty(content_chat)) {
                content = shareEntity.getShare_content();
            } else {
                content = content_chat;
            }
            String image = "";
            String image_chat = shareEntity.getImageurl_chat();
            if (StringUtils.isEmpty(image_chat)) {
                image = shareEntity.getImageurl();
            } else {
                image = image_chat;
            }

            CommonShareDialog.Builder builder = new CommonShareDialog.Builder(this);
            builder.setTitle(title);
            builder.setContent(content);
            builder.setImage(image, 0);
            // The edit field supplies the caption through getInputText. With setCancelable(false),
            // the two buttons are the way to close the dialog.
            builder.setShowEdit(true);
            builder.setCancelable(false);
            builder.setNegativeButton(getResources().getString(com.evmebex.oss.R.string.a_0160), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog.dismiss();
                }
            });
            builder.setPositiveButton(getResources().getString(com.evmebex.oss.R.string.a_0158), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    // A positive room id first invites the tag's user, whose id is converted by
                    // ValueOf.toLong, into that room. The success callback does nothing, and only
                    // error messages from the response or the exception are toasted. The chat
                    // share below does not wait for this call.
                    if (shareEntity.getRoomID() > 0) {
                        // 邀请该好友进入房间
                        Long[] users = new Long[]{ValueOf.toLong(tagWithState.getTaginfo().getId())};
                        FriendApi.getInstance().inviteToRoom(shareEntity.getRoomID(), users, new LoadingObserver<Object>(null,
                                object -> {
                                },
                                (InfoCaller response) -> {
                                    if (response != null && ListUtils2.isNotEmpty(response.getErrorMsg())) {
                                        ToastUtil.s(response.getErrorMsg());
                                    }
                                },
                                (ApiException entity) -> {
                                    if (entity != null && ListUtils2.isNotEmpty(entity.getErrorMsg())) {
                                        ToastUtil.s(entity.getErrorMsg());
                                    }
                                }));
                    }
                    // Only stranger and friend tags get the chat share, with the typed caption and
                    // picOrNot 0. For other tags the dialog simply closes, no message is sent and
                    // the activity stays open.
                    if (tagWithState.getTagType() == TagType.STRANGER || tagWithState.getTagType() == TagType.FRIENDS) {
                        dismissLoadingDialog();
                        shareToFriendWithContent(tagWithState.getTaginfo().getId(), shareDialog.getInputText(), 0);
                    } else {
                        dismissLoadingDialog();
                    }
                }
            });
            // builder.show() returns the dialog, which is kept in shareDialog so that both button
            // listeners can reach it.
            shareDialog = builder.show();
        }
    }
}
