/*
 * Builds a horizontally paged row of share targets and sends the chosen target to ShareHelper,
 * reporting each outcome to a ShareCallback that the host supplies. onCreate reads the arguments
 * from newInstance into tag and shareEntity. If SharePlatformUtil reports the entity's platform as
 * a direct one, sharing starts at once without a tap. Otherwise onCreateView inflates the layout,
 * and setupRecyclerView fills it from buildShareItems, whose click listeners notify the callback
 * and then call shareByType. QQ and request-code-2 results come back through onActivityResult, and
 * onDestroy clears the handler, ShareHelper and both listeners.
 */
package com.evmebex.android.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.PagerGridLayoutManager;
import com.evmebex.android.lib.view.PagerGridSnapHelper;
import com.evmebex.android.share.adapter.ShareItemAdapter;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.share.R;
import com.evmebex.share.entity.ShareEntity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.core.common.share.ShareHelper;
import app.core.common.share.ShareItem;
import app.core.common.share.ShareCallback;
import app.core.user.UserSession;
import module.app.platform.util.SharePlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class NewPersonShareChildOutFragment extends BaseMvpFragment {

    /**
     * Filled from the arguments in onCreate and only used for logging.
     */
    public String tag = "";
    /**
     * Read from the arguments in onCreate. Every share path takes its data from here, and
     * shareByType writes the chosen type onto it before handing it on.
     */
    public ShareEntity shareEntity;
    public RecyclerView recyclerView;
    public RelativeLayout containerLayout;
    /**
     * Passed to ShareHelper for WeChat and QQ shares; its queued messages are dropped in
     * onDestroy.
     */
    public Handler handler = new Handler();
    public ShareItemAdapter adapter;
    /**
     * Set by the host through setShareCallback. Each direct call here checks it for null first, so
     * shares still run when no host listens.
     */
    public ShareCallback shareCallback;
    /**
     * Created lazily on the first type-4 share and kept, so onActivityResult can hand the QQ
     * result back to the same instance.
     */
    public QqShareListener qqListener;
    public PagerGridLayoutManager layoutManager;


    /**
     * Puts both values into the argument bundle rather than into fields, so they are read back in
     * onCreate when the fragment is created or re-created.
     */
    public static NewPersonShareChildOutFragment newInstance(String tag, ShareEntity shareEntity) {
        NewPersonShareChildOutFragment fragment = new NewPersonShareChildOutFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putParcelable("shareEntity", shareEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No presenter is used; every action here goes straight to ShareHelper.
     */
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return NewPersonShareChildOutFragment.class.getSimpleName();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Both views must be found before setupRecyclerView runs, because it resizes containerLayout
     * and attaches everything to recyclerView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_person_share_out_fragment, container, false);
        recyclerView = view.findViewById(R.id.share_recycler);
        containerLayout = view.findViewById(R.id.rl);
        recyclerView.setHorizontalScrollBarEnabled(true);
        setupRecyclerView();
        return view;
    }


    /**
     * Turns Tencent's QQ UI callbacks into ShareCallback calls with the fixed label "QQ". Only
     * onComplete passes the entity, and marks it successful first; error and cancel pass null, so
     * the host can tell failure from success.
     */
    public class QqShareListener implements IUiListener {

        public QqShareListener(int type) {
        }

        @Override
        public void onComplete(Object o) {
            ToastUtil.show(R.string.a_0382);
            if (shareCallback != null) {
                if (shareEntity != null) {
                    shareEntity.setResult(true);
                }
                shareCallback.onShareCallback("QQ", shareEntity);
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.show(R.string.a_1075);
            if (shareCallback != null) {
                shareCallback.onShareCallback("QQ", null);
            }
        }

        @Override
        public void onCancel() {
            ToastUtil.show(R.string.a_1072);
            if (shareCallback != null) {
                shareCallback.onShareCallback("QQ", null);
            }
        }

        @Override
        public void onWarning(int i) {

        }
    }


    /**
     * Gives the container the full screen width and the lyg_dp_120 height, then attaches the pager
     * layout manager, the snap helper and the adapter to the recycler.
     */
    public final void setupRecyclerView() {
        List<ShareItem> shareItems = buildShareItems();
        ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
        int height = ResUtil.getDimens(R.dimen.lyg_dp_120);
        int width = DeviceUtils.getScreenWidth();
        layoutParams.height = height;
        layoutParams.width = width;
        containerLayout.setLayoutParams(layoutParams);
        adapter = new ShareItemAdapter(shareItems);
        layoutManager = new PagerGridLayoutManager(getContext(), 1, 4, 1);
        recyclerView.setLayoutManager(layoutManager);
        PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
        pagerGridSnapHelper.attachToRecyclerView(recyclerView);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds up to three items in order: the in-app target, WeChat, then Moments. The in-app
     * target is added only for a logged-in user whose click type is not 19 and whose platform is
     * not 1001. Each click reports the item title to the callback before sharing starts. For
     * example, a logged-out user gets two items: WeChat at index 0 and Moments at index 1.
     */
    public final List<ShareItem> buildShareItems() {
        List<ShareItem> share = new ArrayList<>();
        // Counts only the items actually added, so the WeChat item's index depends on whether the
        // in-app item was included.
        int i = 0;
        if (UserSession.isLoggedIn() && shareEntity.getClick_type() != 19 && getPlatformType() != 1001) {
            final Bitmap icon = BitmapFactory.decodeResource(AppMaster.getInstance().getAppContext().getResources(),
                    R.drawable.icon_share_evmebex);
            final String title = ResUtil.getString(AppMaster.getInstance().getAppContext(),
                    com.evmebex.share.R.string.s_0099);
            share.add(createShareItem(i, icon, title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareCallback != null) {
                        shareCallback.onShareCallback(title, null);
                    }
                    shareByType(6);
                }
            }));
            i++;
        }

        final Bitmap wxIcon = BitmapFactory.decodeResource(AppMaster.getInstance().getAppContext().getResources(),
                R.drawable.ssdk_oks_classic_wechat);
        final String wxTitle = ResUtil.getString(AppMaster.getInstance().getAppContext(),
                com.evmebex.share.R.string.a_0266);
        share.add(createShareItem(i, wxIcon, wxTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareCallback != null) {
                    shareCallback.onShareCallback(wxTitle, null);
                }
                shareByType(2);
            }
        }));
        i++;

        final Bitmap pyqIcon = BitmapFactory.decodeResource(AppMaster.getInstance().getAppContext().getResources(),
                R.drawable.ssdk_oks_classic_wechatmoments);
        final String pyqTitle = ResUtil.getString(AppMaster.getInstance().getAppContext(),
                com.evmebex.share.R.string.s_0098);
        share.add(createShareItem(i, pyqIcon, pyqTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareCallback != null) {
                    shareCallback.onShareCallback(pyqTitle, null);
                }
                shareByType(1);
            }
        }));
        return share;
    }

    /**
     * Does nothing when there is no entity. Types 1 and 2 go to WeChat, with the type choosing the
     * destination; 6 goes to the in-app share and 4 to QQ. Any other value, including a platform
     * number forwarded from onCreate that matches none of these, is ignored.
     */
    public final void shareByType(final int shareType) {
        if (shareEntity == null)
            return;

        // Stored as a string before dispatch so the helper and later callbacks can see which
        // target was picked.
        shareEntity.setType(ValueOf.toString(shareType));
        switch (shareType) {
            case 2://微信
            case 1://朋友圈
                ShareHelper.shareToWeChat(getActivity(), handler, shareEntity, shareType, shareCallback);
                break;
            case 6:
                ShareHelper.shareToApp(getActivity(), shareEntity, shareCallback);
                break;
            case 4:
                if (qqListener == null)
                    qqListener = new QqShareListener(shareType);
                ShareHelper.shareToQQ(getActivity(), handler, shareEntity, qqListener);
                break;
            default:
                break;
        }
    }


    /**
     * 取到平台
     */
    public final int getPlatformType() {
        // Returns 0 when no entity was supplied, instead of reading from a null entity.
        if (shareEntity == null)
            return 0;
        return shareEntity.getPlatform();
    }

    /**
     * Fills a ShareItem with the label, icon and click action that the adapter shows.
     */
    public ShareItem createShareItem(int type, Bitmap b, String text, View.OnClickListener onClickListener) {
        ShareItem item = new ShareItem();
        item.title = text;
        item.icon = b;
        item.onClickListener = onClickListener;
        return item;
    }


    /**
     * Removes messages queued on the handler and releases ShareHelper. Clearing the callback and
     * the QQ listener also stops onActivityResult from forwarding results after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ShareHelper.release();
        this.shareCallback = null;
        qqListener = null;
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    /**
     * Arguments must be read before the direct-share check, since getPlatformType depends on
     * shareEntity. For a direct platform, the platform number itself is used as the share type, so
     * sharing begins before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
            shareEntity = getArguments().getParcelable("shareEntity");
            LogUtils.e("share=", tag);
        }
        if (SharePlatformUtil.isDirectShare(getPlatformType()))
            shareByType(getPlatformType());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The four listed request codes go to the Tencent SDK, but only while a QQ listener exists.
     * Request code 2 is treated as a share result: the content reported is getJsParam_sina when
     * that is not empty, otherwise getJsParam, and RESULT_OK sets the result to true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qqListener != null && (requestCode == 10103 ||
                requestCode == 10104 || requestCode == 11101 || requestCode == 10102)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        if (requestCode == 2) {
            String analyticsContent = StringUtils.isEmptyOrNullStr(shareEntity.getJsParam_sina()) ? shareEntity.getJsParam() : shareEntity.getJsParam_sina();
            if (shareCallback != null) {
                if (shareEntity != null) {
                    shareEntity.setResult(resultCode == Activity.RESULT_OK);
                }
                shareCallback.onShareCallback(analyticsContent, shareEntity);
            }
        }
    }

}
