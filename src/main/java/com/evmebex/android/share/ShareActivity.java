/*
 * Shows a bottom share sheet for a ShareEntity passed in the launching intent. When
 * PlatformChecker treats the entity's platform as a direct share, it skips the layout and
 * dispatches to that platform at once. Sheet items come from buildShareItems: each listener
 * notifies the static ShareCallback through shareClick, then calls shareTo, which hands off to
 * ShareHelper for WeChat, QQ, Weibo, in-app or scene-router sharing. Results return through
 * QqShareListener, WeiboShareListener or onActivityResult, which pick the platform-specific JS
 * parameter, set the entity's result and call onShareCallback before finishing. Profile shares add
 * report, remark and block actions, and one share type loads a paged grid of friends to invite.
 * onDestroy clears the static callback and instance, so a later launch needs the callback set
 * again.
 */
package com.evmebex.android.share;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicActivity;
import com.evmebex.android.lib.bean.FriendList;
import com.evmebex.android.lib.bean.PersonTopicFriendsList;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.PagerGridLayoutManager;
import com.evmebex.android.lib.view.PagerGridSnapHelper;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.share.adapter.ShareItemAdapter;
import com.evmebex.android.share.adapter.SharePersonItemAdapter;
import com.evmebex.dialog.LoadingDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.share.R;
import com.evmebex.share.entity.DynamicProxyEntity;
import com.evmebex.share.entity.ShareEntity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import app.core.common.share.EmoticonsBinder;
import app.base.common.share.FriendApi;
import app.core.common.share.ProfileNavigator;
import app.core.common.share.ShareCallback;
import app.core.common.share.ShareHelper;
import app.core.common.share.ShareItem;
import app.core.params.ParamsBuilder;
import app.core.platform.check.PlatformChecker;
import app.core.service.AppManager2;
import app.modules.router.UrlRouter;
import app.core.track.TrackEvent;
import app.core.util.ListUtils2;
import app.core.util.ProPlayerCache;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BasicActivity implements PagerGridLayoutManager.PageListener {
    /**
     * Static so a caller can set it before starting the activity. Every listener reads it through
     * getShareCallback and skips the call when it is null. onDestroy resets it to null.
     */
    public static ShareCallback shareCallback;
    /**
     * Backing list of the friend grid adapter; initPersonList replaces it with a new empty list
     * each time it runs.
     */
    public List<FriendList> mList = null;

    /**
     * At most one dialog is kept here at a time. displayLoadingDialog dismisses any previous one
     * before creating a new one, and dismissLoadingDialog resets the field to null.
     */
    public LoadingDialog loadingDialog;
    public FrameLayout rootView;
    public LinearLayout shareLayout;
    public RecyclerView shareRecycler;
    public LinearLayout extRow;
    public LinearLayout reportLayout;
    public LinearLayout blockLayout;
    public LinearLayout remarkLayout;
    public TextView titleText;
    public TextView blockText;
    public TextView cancelText;
    public TextView tipsText;
    public View dividerView;
    public RecyclerView rvShare;
    public LinearLayout llTime;
    public ShareItemAdapter shareItemAdapter;
    /**
     * Read from the intent extra "share_lyg_entity" in handleIntent. When it is null, onCreate
     * finishes at once.
     */
    public ShareEntity shareEntity;
    /**
     * ShareHelper gets this handler for WeChat and QQ shares. onDestroy removes all pending
     * callbacks and messages from it.
     */
    public Handler handler = new Handler();
    /**
     * The user being shared, read from the intent extra "mV2UserInfoModel". It decides whether the
     * remark row shows, picks the in-app share variant and supplies the ids for remark, report and
     * block.
     */
    public UserInfoBean userInfo;
    /**
     * Stays null until a Weibo share registers it. onBackPressed and onActivityResult treat a
     * non-null value as a sign that a Weibo share was started.
     */
    public IWBAPI weiboApi;
    public String weiboScope;
    /**
     * Created on the first QQ or Qzone share and reused after that. onActivityResult forwards QQ
     * SDK results only while it is non-null.
     */
    public QqShareListener qqListener;
    /**
     * Set at the start of onCreate and cleared in onDestroy, so getInstance returns null once the
     * activity is destroyed.
     */
    public static ShareActivity instance;
    public SharePersonItemAdapter mAdapter;
    public PagerGridLayoutManager mPageLayoutManager;

    public static void setShareCallback(ShareCallback callback) {
        ShareActivity.shareCallback = callback;
    }

    public static ShareCallback getShareCallback() {
        return shareCallback;
    }

    /**
     * Static accessor that the inner listener classes and click handlers use to read the entity of
     * a given activity.
     */
    public static ShareEntity getShareEntity(ShareActivity act) {
        return act.shareEntity;
    }

    public static ShareActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent is read first because the platform and the entity's title flag decide the
        // window features, and those must be requested before any content view is set.
        instance = this;
        handleIntent(getIntent());
        // getPlatform yields 0 when no entity was passed, so this check runs safely even before
        // the null check further down.
        boolean isDirectShare = PlatformChecker.isDirectShare(getPlatform());
        if (!isDirectShare) {
            // The title bar and fullscreen mode are dropped only when an entity exists and does
            // not ask for a title.
            if (null != shareEntity && !shareEntity.isShowTitle()) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            applyStatusBarStyle();
            // A ColorDrawable of 0 is fully transparent, so the window background is cleared.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        if (isOpenImmersive()) {
            immersive();
        }
        // Direct shares get 0 here, so no layout is inflated for them.
        int resourceId = getResourceId();
        if (resourceId != 0) {
            setContentView(resourceId);
        }
        super.onCreate(savedInstanceState);
        // A missing entity ends the activity after the base onCreate has run, so nothing below
        // dereferences it.
        if ((null == shareEntity)) {
            finish();
            return;
        }

        // Direct shares never build views; shareTo dispatches straight to the entity's platform.
        if (isDirectShare) {
            shareTo(getPlatform());
        } else {
            initViews();
        }
    }

    public void applyStatusBarStyle() {
        // Below KitKat the status bar is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setTranslucentStatus();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the base behaviour runs. The new intent is not read, so shareEntity keeps the
        // values from the launching intent.
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Work posted to handler is dropped before the static references are cleared.
        handler.removeCallbacksAndMessages(null);
        ShareHelper.release();
        // Static fields are reset so the class no longer holds the callback or this destroyed
        // activity.
        shareCallback = null;
        qqListener = null;
        weiboApi = null;
        instance = null;
    }

    public final int getPlatform() {
        // Returns 0 when no entity was passed. onCreate and getResourceId both pass this value to
        // PlatformChecker.isDirectShare.
        return shareEntity == null ? 0 : shareEntity.getPlatform();
    }

    /**
     * Receives Weibo SDK results that onActivityResult hands over through weiboApi.doResultIntent.
     * Every outcome shows a toast and finishes the activity.
     */
    public class WeiboShareListener implements WbShareCallback {
        @Override
        public void onComplete() {
            ToastUtil.show(R.string.a_0382);
            // The Weibo-specific JS parameter wins, and the generic one is used when
            // StringUtils.isEmptyOrNullStr reports it empty. Example: a Weibo value of "" and a
            // generic value of "a" give "a".
            String jsParam = StringUtils.isEmptyOrNullStr(getShareEntity(ShareActivity.this).getJsParam_sina()) ?
                    getShareEntity(ShareActivity.this).getJsParam() : getShareEntity(ShareActivity.this).getJsParam_sina();
            if (getShareCallback() != null) {
                // The result flag is set to true only when a callback is registered; with no
                // callback the entity is left untouched.
                if (getShareEntity(ShareActivity.this) != null) {
                    getShareEntity(ShareActivity.this).setResult(true);
                }
                getShareCallback().onShareCallback(jsParam, getShareEntity(ShareActivity.this));
            }
            ShareActivity.this.finish();
        }

        @Override
        public void onError(UiError arg0) {
            // Errors and cancels only toast and finish; the ShareCallback is not told.
            ToastUtil.show(AppMaster.getInstance().getAppContext(), R.string.a_1075);
            ShareActivity.this.finish();
        }

        @Override
        public void onCancel() {
            ToastUtil.show(AppMaster.getInstance().getAppContext(), R.string.a_1072);
            ShareActivity.this.finish();
        }
    }

    /**
     * 分享回调
     */
    public class QqShareListener implements IUiListener {
        /**
         * Selects which platform-specific JS parameter onComplete reports. The value 4 means QQ
         * friends and 5 means Qzone, matching the shareTo cases.
         */
        public int shareType;

        public QqShareListener(int shareType) {
            this.shareType = shareType;
        }

        @Override
        public void onComplete(Object o) {
            ToastUtil.show(R.string.a_0382);
            String jsParam = getShareEntity(ShareActivity.this).getJsParam();
            // Any other type keeps the generic JS parameter.
            switch (shareType) {
                case 4:
                    jsParam = StringUtils.isEmptyOrNullStr(getShareEntity(ShareActivity.this).getJsParam_qq()) ?
                            getShareEntity(ShareActivity.this).getJsParam() : getShareEntity(ShareActivity.this).getJsParam_qq();
                    break;
                case 5:
                    jsParam = StringUtils.isEmptyOrNullStr(getShareEntity(ShareActivity.this).getJsParam_qzone()) ?
                            getShareEntity(ShareActivity.this).getJsParam() : getShareEntity(ShareActivity.this).getJsParam_qzone();
                    break;
            }
            if (getShareCallback() != null) {
                if (getShareEntity(ShareActivity.this) != null) {
                    getShareEntity(ShareActivity.this).setResult(true);
                }
                getShareCallback().onShareCallback(jsParam, getShareEntity(ShareActivity.this));
            }
            ShareActivity.this.finish();
        }

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {
            ToastUtil.show(R.string.a_1075);
            ShareActivity.this.finish();
        }

        @Override
        public void onCancel() {
            ToastUtil.show(R.string.a_1072);
            ShareActivity.this.finish();
        }

        @Override
        public void onWarning(int i) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Several share paths show the loading dialog before handing off to another app, so the
        // dialog is removed whenever this activity comes back to the foreground.
        dismissLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        // Back finishes through the base class. The cancel toast appears only if a Weibo share had
        // registered weiboApi.
        super.onBackPressed();
        if (null != weiboApi) {
            ToastUtil.show(AppMaster.getInstance().getAppContext(), R.string.a_1072);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ results are routed only after a QQ or Qzone share has created qqListener.
        if (qqListener != null) {
            // request codes of the QQ SDK
            if (requestCode == 10103 || requestCode == 10104
                    || requestCode == 11101 || requestCode == 10102) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            }
        }
        // Request code 2 is answered in one of two ways. With weiboApi set, the Weibo JS parameter
        // is reported and the result is true only for RESULT_OK. Otherwise the chat JS parameter
        // is used, falling back to the generic one.
        if (requestCode == 2) {
            if (null != weiboApi) {
                String jsParam = StringUtils.isEmptyOrNullStr(shareEntity.getJsParam_sina()) ?
                        shareEntity.getJsParam() : shareEntity.getJsParam_sina();
                if (shareCallback != null) {
                    if (shareEntity != null) {
                        shareEntity.setResult(resultCode == Activity.RESULT_OK);
                    }
                    shareCallback.onShareCallback(jsParam, shareEntity);
                }

            } else {
                String jsParam;
                if (StringUtils.isEmptyOrNullStr(shareEntity.getJsParam_chat())) {
                    jsParam = shareEntity.getJsParam();
                } else {
                    jsParam = shareEntity.getJsParam_chat();
                }
                if (shareCallback != null) {
                    // With an empty JS parameter the callback still fires, but it receives a null
                    // entity and the result flag is not set.
                    if (shareEntity != null && !StringUtils.isEmptyOrNullStr(jsParam)) {
                        shareEntity.setResult(resultCode == Activity.RESULT_OK);
                        shareCallback.onShareCallback(jsParam, shareEntity);
                    } else {
                        shareCallback.onShareCallback(jsParam, null);
                    }
                }
            }
        }
        // When a Weibo share was started, the result intent is also handed to the Weibo SDK
        // together with a new WeiboShareListener.
        if (null != weiboApi) {
            weiboApi.doResultIntent(data, new WeiboShareListener());
        }
        // Every activity result ends the activity, whatever the request code.
        ShareActivity.this.finish();

    }

    @Override
    public void finish() {
        // The dialog is dismissed before the window finishes.
        dismissLoadingDialog();
        super.finish();
        // The exit animation is set right after super.finish so that it applies to this closing
        // transition.
        overridePendingTransition(R.anim.push_no_anim, R.anim.push_bottom_out);
    }

    public final void handleIntent(Intent intent) {
        // getParcelableExtra returns null for an absent extra, so either field may end up null.
        shareEntity = intent.getParcelableExtra("share_lyg_entity");
        userInfo = intent.getParcelableExtra("mV2UserInfoModel");
    }

    /**
     * 初始化view
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // The extras are read again here, after onCreate has already read them once.
        handleIntent(getIntent());
        rootView = (FrameLayout) findViewById(R.id.share_rootview);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareRecycler = (RecyclerView) findViewById(R.id.share_recycler);
        titleText = (TextView) findViewById(R.id.tv_share_title);
        extRow = (LinearLayout) findViewById(R.id.ext_row);
        reportLayout = (LinearLayout) findViewById(R.id.report);
        remarkLayout = (LinearLayout) findViewById(R.id.remark);
        blockLayout = (LinearLayout) findViewById(R.id.block);
        blockText = (TextView) findViewById(R.id.block_text);
        cancelText = (TextView) findViewById(R.id.cancel);
        reportLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        rvShare = (RecyclerView) findViewById(R.id.rv_share);
        dividerView = findViewById(R.id.v_line);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        // The friend grid, its tip and the divider start hidden; only showFriendList reveals them.
        rvShare.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        titleText.setText(ResUtil.getString(R.string.a_0708));
        // Remark is offered only when a user was passed and its getIsEditAlias() equals 1.
        if (null != userInfo) {
            if (1 == userInfo.getIsEditAlias()) {
                remarkLayout.setVisibility(View.VISIBLE);
            } else {
                remarkLayout.setVisibility(View.GONE);
            }
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
        // Items are built before the share-type branches so that the decoration below can use
        // their count.
        List<ShareItem> items = buildShareItems();
        if (shareEntity != null && shareEntity.getShareType() != null) {
            // For the "用户主页" (user home page) share, the report/block row shows only when the
            // entity allows it. The block label depends on isInBlock.
            if ("用户主页".equals(shareEntity.getShareType())) {
                if (shareEntity.isHasReportBlock()) {
                    extRow.setVisibility(View.VISIBLE);
                    String blockButtonText = ResUtil.getString(shareEntity.isInBlock() ? R.string.a_2252 : R.string.a_0298);
                    blockText.setText(blockButtonText);
                }
            } else if ("个人厅".equals(shareEntity.getShareType())) {
                // For "个人厅" the title becomes "邀请" (invite), and the friends to invite are
                // fetched.
                titleText.setText("邀请");
                loadInvitedFriends();
            }
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shareRecycler.setLayoutManager(layoutManager);
        final int padding = ResUtil.getDimens(this, R.dimen.lyg_padding_1);
        // Each item gets 36 units of lyg_padding_1 on the right. The first item also gets 24 on
        // the left, and the last has its right cut to 24. Example with a padding of 2 px and four
        // items: item 0 gets 48 left and 72 right, items 1 and 2 get 72 right, and item 3 gets 48
        // right. A single item takes only the first branch, so it keeps 72 on the right.
        shareRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = padding * 36;
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = padding * 24;
                } else if (parent.getChildAdapterPosition(view) == items.size() - 1) {
                    outRect.right = padding * 24;
                }
            }
        });
        shareItemAdapter = new ShareItemAdapter(items);
        shareItemAdapter.bindToRecyclerView(shareRecycler);
        // The sheet handles its own clicks, so touches inside it are consumed there and do not
        // reach the root's touch listener.
        shareLayout.setOnClickListener(this);
        // Any touch that reaches the root, meaning one outside the clickable children, finishes
        // the activity.
        rootView.setOnTouchListener((v, event) -> onOutsideTouch(v, event));
    }

    private boolean onOutsideTouch(View v, MotionEvent event) {
        // Returns true to consume the event after finishing.
        finish();
        return true;
    }

    public final void loadInvitedFriends() {
        // Both error handlers show the server message as a toast when there is one. Neither
        // changes the views, so the grid stays hidden on failure.
        FriendApi.getInstance().loadFriends(1, 1, 49, new LoadingObserver<PersonTopicFriendsList>(null, list -> {
            showFriendList(list);
        }, e -> {
            if (null != e) {
                if (ListUtils2.isNotEmpty(e.getErrorMsg())) {
                    ToastUtil.s(e.getErrorMsg());
                }
            }
        }, e -> {
            if (null != e) {
                if (ListUtils2.isNotEmpty(e.getErrorMsg())) {
                    ToastUtil.s(e.getErrorMsg());
                }
            }
        }));
    }

    private void showFriendList(PersonTopicFriendsList friendsListCallBack) {
        PersonTopicFriendsList friendsList = friendsListCallBack;

        // A null list, null data or empty data shows the tip instead of the grid.
        if (friendsList != null && friendsList.getData() != null && friendsList.getData().size() > 0) {
            dividerView.setVisibility(View.VISIBLE);
            rvShare.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
            // Up to four friends use one grid row in a shorter container, and more use two rows in
            // a taller one. Example: 3 friends give 1 row and 4 adapter entries once the extra
            // item is added; 10 friends give 2 rows and 11 entries.
            if (friendsList.getData().size() <= 4) {
                ViewGroup.LayoutParams layoutParams = llTime.getLayoutParams();
                layoutParams.height = ResUtil.getDimens(R.dimen.lyg_dp_80);
                layoutParams.width = DeviceUtils.getScreenWidth();
                llTime.setLayoutParams(layoutParams);
                initPersonList(1);
            } else {
                ViewGroup.LayoutParams layoutParams = llTime.getLayoutParams();
                layoutParams.height = ResUtil.getDimens(R.dimen.lyg_dp_170);
                layoutParams.width = DeviceUtils.getScreenWidth();
                llTime.setLayoutParams(layoutParams);
                initPersonList(2);
            }
            // A trailing entry named "更多" (more) and flagged as the last item is appended to the
            // response's own list before the list goes to the adapter.
            FriendList friendList = new FriendList();
            friendList.setName("更多");
            friendList.setLastItem(true);
            friendsList.getData().add(friendList);
            // initPersonList has just created mAdapter in either branch above.
            if (mAdapter != null) {
                mAdapter.addData(friendsList.getData());
            }
        } else {
            rvShare.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Remark opens a routed scene with the user's alias and id in the URL's JSON payload. It
        // then records a HomeButtonClick event with the user's pro-player status and own-or-other
        // profile status, and closes the sheet. userInfo is non-null here, because the remark row
        // shows only when it is.
        if (R.id.remark == v.getId()) {
            String userId = userInfo.getUserId();
            String url = "laoyuegou://enterRNView?result={\"routeName\":\"SCENE_USER_ALIAS\",\"json\":{\"alias\":\"" + userInfo.getAlias() + "\",\"userId\":\"" + userId + "\"}}";
            UrlRouter urlRouter = AppManager2.getInstance().getUrlRouter();
            if (null != urlRouter) {
                urlRouter.open(this, url);
            }
            TrackEvent eventV3 = new TrackEvent();
            eventV3.setEventName("HomeButtonClick");
            eventV3.put("PersonalStatus1", !ProPlayerCache.getInstance().isProPlayer(userId) ? "普通用户" : "职业选手");
            eventV3.put("PageStatus1", userId.equals(UserSession.getUserId()) ? "主态" : "客态");
            eventV3.put("ButtonName1", "备注");
            eventV3.track();
            finish();
        } else if (R.id.report == v.getId()) {
            // Report takes the same steps with a report scene, and only the user id goes in the
            // payload.
            String userId = userInfo.getUserId();
            String url = "laoyuegou://enterRNView?result={\"routeName\":\"SCENE_USER_REPORT\",\"json\":{\"reportId\":\"" + userId + "\"}}";
            UrlRouter urlRouter = AppManager2.getInstance().getUrlRouter();
            if (null != urlRouter) {
                urlRouter.open(this, url);
            }
            TrackEvent eventV3 = new TrackEvent();
            eventV3.setEventName("HomeButtonClick");
            eventV3.put("PersonalStatus1", !ProPlayerCache.getInstance().isProPlayer(userId) ? "普通用户" : "职业选手");
            eventV3.put("PageStatus1", userId.equals(UserSession.getUserId()) ? "主态" : "客态");
            eventV3.put("ButtonName1", "举报");
            eventV3.track();
            finish();
        } else if (R.id.block == v.getId()) {
            // The result code 2222 is set before finish so the caller receives it. The activity is
            // also removed from AppManager's list by its class name.
            setResult(2222);
            finish();
            AppManager.getAppManager().removeActivityStr(ShareActivity.class.getCanonicalName());
            // The block handling runs 500 ms later, so it targets whatever AppManager reports as
            // the top activity after this one has gone.
            UIHandler.get().postDelayed(() -> {
                jumpToTopActivity();
            }, 500);
        } else if (R.id.cancel == v.getId()) {
            // Cancel reports RESULT_CANCELED to the caller.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void jumpToTopActivity() {
        ProfileNavigator.getInstance().handleBlock(AppManager.getAppManager().topActivity(), userInfo);
    }

    public ShareItem createShareItem(int id, Bitmap icon, String title,
                                     View.OnClickListener listener) {
        final ShareItem item = new ShareItem();
        item.title = title;
        item.icon = icon;
        item.listener = listener;
        return item;
    }

    public ShareItem createCustomShareItem(int id, String iconUrl, String title,
                                           View.OnClickListener listener) {
        final ShareItem item = new ShareItem();
        item.title = title;
        item.iconUrl = iconUrl;
        item.listener = listener;
        return item;
    }

    public final List<ShareItem> buildShareItems() {
        // Items are added in a fixed order: in-app, custom, WeChat, Moments, then either
        // save-picture or copy-link. Example: a logged-in user, a platform other than 1001, a
        // click type other than 19, no custom fields, and a non-image share with a URL give
        // in-app, WeChat, Moments and copy link.
        final List<ShareItem> shareItems = new ArrayList<>();
        if (UserSession.isLoggedIn() && shareEntity.getClick_type() != 19 && getPlatform() != 1001) {
            int id = 0;
            shareItems.add(createShareItem(id, BitmapFactory.decodeResource(AppMaster.getInstance().getAppContext().getResources(),
                    R.drawable.icon_share_evmebex), ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.s_0099), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getShareCallback() != null) {
                        getShareCallback().shareClick();
                    }
                    // Type 6 is the in-app path in shareTo.
                    shareByType(ShareActivity.this, 6);
                }
            }));
            id = 1;
        }
        // The custom item needs all three of logo, title and URL to be non-empty.
        if (!StringUtils.isEmpty(shareEntity.getCustomLogo())
                && !StringUtils.isEmpty(shareEntity.getCustomTitle())
                && !StringUtils.isEmpty(shareEntity.getCustomUrl()) && getPlatform() != 1001) {

            View.OnClickListener onClickListener = v -> {
                if (getShareCallback() != null) {
                    getShareCallback().shareClick();
                }
                // Custom shares show the loading dialog but do not finish here.
                showLoadingDialog();
                ShareHelper.shareCustom(ShareActivity.this, getShareEntity(ShareActivity.this));
            };
            shareItems.add(createCustomShareItem(1, shareEntity.getCustomLogo(), shareEntity.getCustomTitle(), onClickListener));
        }
        // WeChat chat and Moments are always offered; they map to shareTo types 2 and 1.
        shareItems.add(createShareItem(2, BitmapFactory.decodeResource(AppMaster.getInstance().getAppContext().getResources(), R.drawable.ssdk_oks_classic_wechat)
                , ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0266), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getShareCallback() != null) {
                    getShareCallback().shareClick();
                }
                shareByType(ShareActivity.this, 2);
            }
        }));

        shareItems.add(createShareItem(3, BitmapFactory.decodeResource(AppMaster.getInstance().getAppContext().getResources(), R.drawable.ssdk_oks_classic_wechatmoments)
                , ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.s_0098), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getShareCallback() != null) {
                    getShareCallback().shareClick();
                }
                shareByType(ShareActivity.this, 1);
            }
        }));

        // Image shares offer saving the picture unless the click type is 19. Other shares offer
        // copying the link only when a share URL is present, so the fourth item may be missing in
        // either case.
        if (ShareHelper.isImageShare(shareEntity.getClick_type())) {
            if (shareEntity.getClick_type() != 19) {
                shareItems.add(createShareItem(4, BitmapFactory.decodeResource(AppMaster.getInstance().getAppContext().getResources(), R.drawable.logo_save_pic),
                        ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1960), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getShareCallback() != null) {
                            getShareCallback().shareClick();
                        }
                        showLoadingDialog();
                        // Saving and copying finish the activity straight after the ShareHelper
                        // call.
                        ShareHelper.savePicture(ShareActivity.this, getShareEntity(ShareActivity.this));
                        finish();
                    }
                }));
            }

        } else {
            if (!StringUtils.isEmptyOrNullStr(shareEntity.getShare_url())) {
                shareItems.add(createShareItem(4, BitmapFactory.decodeResource(AppMaster.getInstance().getAppContext().getResources(), R.drawable.logo_copy),
                        ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0556), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getShareCallback() != null) {
                            getShareCallback().shareClick();
                        }
                        ShareHelper.copyLink(ShareActivity.this, getShareEntity(ShareActivity.this));
                        finish();
                    }
                }));
            }
        }
        return shareItems;
    }

    public static void shareByType(ShareActivity shareActivity, int type) {
        // Static entry used by the item listeners; it simply forwards to the instance's shareTo.
        shareActivity.shareTo(type);

    }

    public final void shareTo(int type) {
        if (null == shareEntity) {
            return;
        }
        // The chosen type is stored on the entity as a string before dispatch, where ShareHelper
        // and the result listeners can read it. A type with no case below only records it.
        shareEntity.setType(ValueOf.toString(type));
        switch (type) {
            case 1:// 分享到微信朋友圈
                showLoadingDialog();
                ShareHelper.shareToWechat(this, handler, shareEntity, 1, shareCallback);
                break;
            case 2:// 分享到微信群聊
                showLoadingDialog();
                ShareHelper.shareToWechat(this, handler, shareEntity, 2, shareCallback);
                break;
            case 4:// 分享到qq好友
                if (null == qqListener) {
                    qqListener = new QqShareListener(type);
                }
                showLoadingDialog();
                ShareHelper.shareToQQ(this, handler, shareEntity, qqListener);
                break;
            case 5:// 分享到qq空间
                if (null == qqListener) {
                    qqListener = new QqShareListener(type);
                }
                showLoadingDialog();
                ShareHelper.shareToQzone(this, handler, shareEntity, qqListener);
                break;
            case 3:// 新浪微博
                shareByWeibo();
                break;
            case 6:
                // The in-app path targets a specific user only when userInfo has a non-empty
                // username; otherwise the general in-app share is used. Neither path shows the
                // loading dialog.
                UserInfoBean userInfoBean = this.userInfo;
                if (null == userInfoBean || TextUtils.isEmpty(userInfoBean.getUsername())) {
                    ShareHelper.shareInApp(this, shareEntity, shareCallback);
                } else {
                    ShareHelper.shareInAppToUser(this, shareEntity, shareCallback, userInfo);
                }
                break;
            case 7:
                // Type 7 passes the entity's DynamicProxyEntity as "shareScheme" to a publish
                // scene, then closes the sheet.
                DynamicProxyEntity dynamicProxyEntity = shareEntity.getDynamicProxyEntity();
                ParamsBuilder paramsBuilder = ParamsBuilder.create();
                paramsBuilder.put("shareScheme", dynamicProxyEntity);
                String routResult = paramsBuilder.build();
                AppManager2.getInstance().getSceneRouter().openScene(this, routResult, "SCENE_ESPORT_COMMUNITY_PUBLISH");
                finish();
                break;
        }
    }

    public void showLoadingDialog() {
        // The default dialog can be cancelled with back or an outside touch.
        showLoadingDialog(true);
    }

    public void showLoadingDialog(final boolean cancelable) {

        // Posts to the UI thread, so the dialog is created there even when called from another
        // thread.
        this.runOnUiThread(() -> displayLoadingDialog(cancelable));
    }


    public void dismissLoadingDialog() {
        try {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            // A dismiss that throws still clears the field, so the next display starts from a new
            // dialog.
            loadingDialog = null;
            LogUtils.e(e.getMessage());
        }

    }

    private void displayLoadingDialog(boolean isCancelable) {
        try {
            // An existing dialog is dismissed first, so only one is ever shown.
            if (null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelOnTouchOutside(isCancelable);
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享微博
     */
    public final void shareByWeibo() {
        // registerWeibo must run first because it creates the weiboApi passed to ShareHelper. It
        // builds a new instance on each Weibo share.
        showLoadingDialog();
        registerWeibo();
        ShareHelper.shareToWeibo(this, shareEntity, weiboApi);
    }

    /**
     * 微博注册
     */
    public final void registerWeibo() {
        // The app key and redirect URL come from AppMaster; weiboScope is passed as it stands.
        AuthInfo mAuthInfo = new AuthInfo(this, AppMaster.getInstance().getSinaAppKey(), AppMaster.getInstance().getSinaRedirectUrl(), weiboScope);
        /**
         * 创建微博分享接口实例
         */
        weiboApi = WBAPIFactory.createWBAPI(this);

        // 注册到微博client
        weiboApi.registerApp(this, mAuthInfo);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void setTranslucentStatus() {
        // From Lollipop on, the window draws the bar background itself with a transparent colour
        // and a translucent navigation bar. On KitKat only the translucent status flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 沉浸式模式
     */
    public void immersive() {
        // Sets a transparent status colour and the colorNavigation colour through
        // ImmersiveModeUtils.
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext()
                , R.color.lyg_transparent), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), true);
    }




    /**
     * 获取要显示的Layout，如果没有，返回0
     */
    public int getResourceId() {
        // Direct shares have no layout, and onCreate skips setContentView when this returns 0.
        if (PlatformChecker.isDirectShare(getPlatform())) {
            return 0;
        }

        return R.layout.activity_share;
    }

    /**
     * 是否开启沉浸式状态栏
     */
    public boolean isOpenImmersive() {
        // Always true, so onCreate applies immersive mode for both the sheet and direct shares.
        return true;
    }

    @Override
    public void onPageSelect(int pageIndex) {

    }

    @Override
    public void onPageSizeChanged(int allPageSize) {

    }

    public final void initPersonList(int row) {
        // row comes from showFriendList as 1 or 2. Each call replaces the layout manager, snap
        // helper, list and adapter.
        mPageLayoutManager = new PagerGridLayoutManager(this, row, 4, 1);
        mPageLayoutManager.setPageListener(this);
        rvShare.setLayoutManager(mPageLayoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(rvShare);
        mList = new ArrayList<>();
        // The adapter starts on a new empty list, and showFriendList fills it with addData.
        mAdapter = new SharePersonItemAdapter(mList, 17);
        mAdapter.bindToRecyclerView(rvShare);
        rvShare.setAdapter(mAdapter);
        // Clicks on a person in the grid go to an EmoticonsBinder bound to this activity.
        mAdapter.setOnPersonClickListener(new EmoticonsBinder(this));
    }

}
