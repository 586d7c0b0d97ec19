/*
 * Provides a screen of debug actions whose handler methods take the clicked View and each exercise
 * one app feature: opening URLs through the scheme handler or router, APNG and MP4 playback, a
 * gift animation dialog, countdown widgets, a message history query, a message sent over the
 * bridge, and deliberate crash and ANR triggers. onCreate first finishes the screen in a "product"
 * build. It then sets up a four-column image grid, a text switcher showing a device value from
 * AppMaster and a rainbow text, and looks up the MP4 view. That MP4 view field is shared by
 * onCreate, the playback listener and onDestroy, which hides and releases it.
 */
package com.evmebex.android.main.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.progress.ArcProgressLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.common.entity.RNSendMessage;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.gift.MaterialExt;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ClipboardUtils;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chatroom.cmd.bean.HeaterPositionExt;
import com.evmebex.chatroom.epf.GiftAnimDialog;
import com.evmebex.chatroom.view.v11.V11TopicView;
import com.evmebex.greendao.model.UnreadMessagerEntity;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.reactnative.R;
import com.evmebex.widgets.avatar.IrregularAvatarView;
import com.evmebex.widgets.progress.RoundRectProgressBar;

import app.core.mp4.player.Mp4Player;
import app.core.mp4.player.PlayerListener;
import app.core.media.error.Mp4LoadError;
import app.modules.common.scheme.SchemeHandler;
import app.modules.data.AccountStore;
import app.modules.data.db.DBUtil;
import app.modules.error.LoadError;
import app.module.chatroom.helper.ApiRequestHelper;
import app.common.image.loader.ImageLoader2;
import app.modules.media.apng.ApngCallback;
import app.modules.media.apng.TrackEvent;
import app.modules.media.result.MediaResult;
import app.core.service.AppManager2;
import app.modules.router.UrlRouter;
import app.core.user.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DebugActivity extends BaseMvpActivity {

    public RainbowTextView rainbowText;
    public TextSwitcher oaidSwitcher;
    public MP4View giftMp4View;

    @Override
    public int getResourceId() {
        return R.layout.activity_debug;
    }

    @Override
    public MvpPresenter createPresenter() {
        // No presenter is created, and none of the handlers below use one.
        return null;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling equals on the literal means a null build type is treated as not "product" and
        // raises no exception.
        if ("product".equals(AppMaster.getInstance().getBuildType())) {
            finish();
        }
        // A long press on the web view button opens whatever text is on the clipboard as a URL.
        findViewById(R.id.webView).setOnLongClickListener(this::pasteClipboard);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example: position 6 falls in column 6 % 4 = 2, so its left offset is twice the
                // -4 dp value, pulling it left; its row 6 / 4 = 1 is past the first row, so it
                // also gets a 4 dp top gap. Cells in column 0 or row 0 keep zero offsets on those
                // sides.
                if (parent.getChildLayoutPosition(view) % 4 > 0) {
                    outRect.left = DensityUtil.dip2px(-4) * (parent.getChildLayoutPosition(view) % 4);
                }
                if (parent.getChildLayoutPosition(view) / 4 > 0) {
                    outRect.top = DensityUtil.dip2px(4);
                }
            }
        });
        // Ten placeholder strings, "0" to "9", give the grid two full rows of four and a third row
        // of two.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(Integer.toString(i));
        }
        recyclerView.setAdapter(new GridImageAdapter(list));

        V11TopicView topicView = findViewById(R.id.v11_topic_view);
        topicView.setVisibility(View.VISIBLE);
        oaidSwitcher = findViewById(R.id.tv_oaid);
        oaidSwitcher.setFactory(this::createTextView);
        // Concatenating with "" turns a null result into the text "null" instead of failing.
        oaidSwitcher.setText(AppMaster.getInstance().aliDeviceOaid() + "");
        // 文字闪动
        rainbowText = findViewById(R.id.rainbow_text);
        List<String> colorList = new ArrayList<>();
        colorList.add("#ffa8ad");
        colorList.add("#fffab3");
        colorList.add("#ffb9a7");
        // The text effect is only applied when the layout actually contains the rainbow view.
        if (rainbowText != null) {
            rainbowText.setListColors(colorList);
            rainbowText.setAnimationText("ID:888888");
        }
        // The id comes from another module's R class, so the lookup may yield null; the MP4
        // callbacks and onDestroy check for that.
        giftMp4View = findViewById(com.evmebex.oss.R.id.mp4JCDH);
    }

    /**
     * Used as the TextSwitcher factory to build each child view the switcher swaps between; every
     * child gets 40 sp text in a fully opaque color.
     */
    private View createTextView() {
        TextView textView = new TextView(this);
        textView.setTextSize(40);
        textView.setTextColor(0xFFFF00FF);
        return textView;
    }

    private boolean pasteClipboard(View view) {
        String clip = ClipboardUtils.paste();
        openUrl(clip);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    /**
     * Every cell shows the launcher icon. The item string is never read, so the list only decides
     * how many cells appear.
     */
    public class GridImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public GridImageAdapter(@Nullable List<String> data) {
            super(R.layout.item_grid_image_layout, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            ImageView view = helper.getView(R.id.picture);
            ImageLoader2.loadRes(R.drawable.ic_launcher).into(view);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void onWebViewClick(View view) {
        openUrl("https://h5-test.example/faraway/dist/springsong2021.html#/home?lygdiynav=&locale=zh-cn");
    }

    public void onX5Click(View view) {
        openUrl("http://debugtbs.qq.com/");
    }

    public void onH5Click(View view) {
        IntentManager.get().setClass(this, DebugH5Activity.class).startActivity(DebugActivity.this);
    }

    public void onTestClick(View view) {
        showGiftAnimDialog();
    }

    public void onNinePatchClick(View view) {
        IntentManager.get().setClass(this, NinePatchActivity.class).startActivity(DebugActivity.this);
    }

    public void onDrawingPanel(@NonNull View view) {
    }

    @SuppressLint("CheckResult")
    public void onAddCalendarClick(View view) {
    }

    // Deliberately throws ArrayIndexOutOfBoundsException to test crash handling
    public void onCrashClick(View view) {
        int[] arr = {1};
        int i = arr[2];
    }

    // Blocks the calling thread to simulate an ANR
    public void onAnrClick(View view) {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early; the exception is only printed.
            e.printStackTrace();
        }
    }

    public void onGiftUpdateClick(View view) {
        // The update request is issued first, then the material download starts with the
        // application context rather than this activity.
        ApiRequestHelper.getInstance().requestUpdate(getContext(), false, true);
        ApiRequestHelper.getInstance().downloadMaterials(AppMaster.getInstance().getAppContext());
    }

    public void onClickQuery(View view) {
        AccountStore.getLoginedUserId();
        List<UnreadMessagerEntity> list = DBUtil.getMessageHistoryEx(AppMaster.getInstance().getCurrentUserId());
        // Nothing is logged when the history is null or empty; otherwise the whole list is written
        // as JSON.
        if (list != null && !list.isEmpty()) {
            LogUtils.i("onClickQuery", GSON.create().json(list));
        }
    }

    public void onApngClick(View view) {
        final String resPath = SourceWrapper.assets("anim_am_success.png");
        TrackEvent apngTrackEvent = TrackEvent.create();
        apngTrackEvent.setPath(resPath);
        // The asset animation plays once and starts on its own; when it succeeds, the same path is
        // passed to TrackEvent.release, while start, progress and error add no handling of their
        // own.
        apngTrackEvent.setLoopCount(1);
        apngTrackEvent.setMode(6);
        apngTrackEvent.setAutoPlay(true);
        apngTrackEvent.into((ApngImageView) findViewById(R.id.apng_view), new ApngCallback() {
            @Override
            public void onSuccess(MediaResult event) {
                TrackEvent.release(resPath);
            }

            @Override
            public void onStart(MediaResult event) {
            }

            @Override
            public void onProgress(MediaResult event, int percent, int total) {
                super.onProgress(event, percent, total);
            }

            @Override
            public void onError(LoadError event) {
            }
        });
    }

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        View overlay = findViewById(R.id.overlay);
        // A back press first hides the overlay if it is visible, and only a press with the overlay
        // hidden leaves the screen; onBack goes through the same path.
        if (overlay.getVisibility() == View.VISIBLE) {
            overlay.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    //动画
    public void onClickArc(View view) {
        // Clicks from any other view type are ignored.
        if (!(view instanceof ArcProgressLayout)) {
            return;
        }
        ((ArcProgressLayout) view).startTimerDown(TimeUnit.SECONDS, 3, 30, 3);
    }

    //头像
    public void onClickIrregularAvatarView(View view) {
        if (!(view instanceof IrregularAvatarView)) {
            return;
        }

        IrregularAvatarView avatarView = (IrregularAvatarView) view;
        // The avatar of the current session is loaded into the inner avatar view, not the outer
        // layout.
        String url = UserSession.getAvatarUrl();
        ImageLoader2.loadUrl(url).into(avatarView.getAvatarView());

    }

    //头像
    public void onClickIrregularImageView(View view) {

        String url = UserSession.getAvatarUrl();
        ImageLoader2.loadUrl(url).into((ImageView) view);

    }

    public void onClickProgressBar(View view) {
        if (!(view instanceof RoundRectProgressBar)) {
            return;
        }
        final RoundRectProgressBar progressBar = (RoundRectProgressBar) view;
        // The listener only reports progress, start and finish as short toasts and does not change
        // the bar itself.
        progressBar.setCountDownListener(new RoundRectProgressBar.RoundRectCountDownAdapter() {
            @Override
            public void onTip(float percent, long millisUntilFinished, long millisTotal) {
                super.onTip(percent, millisUntilFinished, millisTotal);
                ToastUtil.s("动画倒计时, remaining: " + millisUntilFinished + ", total: " + millisTotal);
            }

            @Override
            public void onStarted() {
                super.onStarted();
                ToastUtil.s("动画开始了哦");
            }

            @Override
            public void onFinished(boolean isFinish) {
                super.onFinished(isFinish);
                ToastUtil.s("动画结束了哦");
            }
        });
        // Each click toggles the bar: a running countdown is interrupted, otherwise a new
        // countdown is started.
        if (progressBar.isCountDowning()) {
            progressBar.interruptTimeDown();
        } else {
            progressBar.startTimerDown(TimeUnit.SECONDS, 0, 30, 0);
        }
    }

    public void native2Rn(View view) {
        RNSendMessage rnSendMessage = new RNSendMessage();
        rnSendMessage.setContent("native2Rn");
        rnSendMessage.setToastText("发送成功，可在互动消息中查看");
        RNSendMessage.Receiver receiver = new RNSendMessage.Receiver();
        receiver.setUserId(207090410L);
        receiver.setUserName("hello");
        rnSendMessage.setReceiver(receiver);
        // The message carries fixed content, a toast text and a receiver with a fixed user id and
        // name, and is handed to the bridge that AppManager2 holds.
        AppManager2.getInstance().getRnBridge().sendMessage(rnSendMessage);
    }

    // Opens the uri through the scheme handler, falling back to the url router
    public void openUrl(String uri) {
        boolean open = SchemeHandler.handle(this, uri);
        // When the scheme handler declines the uri and no router is registered, the uri is dropped
        // without feedback.
        if (!open) {
            UrlRouter urlRouter = AppManager2.getInstance().getUrlRouter();
            if (urlRouter != null) {
                urlRouter.route(uri);
            }
        }
    }

    /**
     * Builds fixed sample material and position data, then shows the dialog over whichever
     * activity AppManager reports on top, which need not be this one.
     */
    public final void showGiftAnimDialog() {
        MaterialExt materialExt = new MaterialExt(1, 50, 50, 2, 3,
                "https://img.example/club_test/frame/frame_11579_1700213484.webp?_h_=402&_w_=402&_f_=webp&scale=2.09375?1713256836698",
                "https://img.example/club_test/frame/frame_11579_1700213484.webp?_h_=402&_w_=402&_f_=webp&scale=2.09375?1713256836698"
        );
        HeaterPositionExt heaterPositionExt = new HeaterPositionExt(1, 10593602L, "2302",
                "https://avatar.example/u_head/sample_avatar_one/140?t=1663314858", 1822L, "2300",
                "https://avatar.example/u_head/sample_avatar_two/140?t=1696939047");
        BasicDialogFragment dialog = GiftAnimDialog.newInstance(materialExt, heaterPositionExt);
        // A null from newInstance shows nothing.
        if (dialog != null) {
            dialog.show(AppManager.getAppManager().topActivity(), "GiftAnimDialog");
        }
    }

    /**
     * Lets the anonymous listener read the field's value at callback time rather than capturing it
     * when playback starts.
     */
    public static MP4View getMp4View(DebugActivity activity) {
        return activity.giftMp4View;
    }

    public void mp4View(View view) {
        // Uses the shared player with a fixed local file. The view is shown on start and hidden on
        // end or load failure, each time only if the field is non-null.
        Mp4Player mp4Machine = Mp4Player.getInstance();
        mp4Machine.setSource("file:///storage/emulated/0/Android/data/com.evmebex.android/files/gift_manage/materials_567/567_mp4_713809f3227ddb72196dcaf5f8ed4653.mp4");
        mp4Machine.play(giftMp4View, new PlayerListener(){
            @Override
            public void onMp4AnimationStart() {
                if (getMp4View(DebugActivity.this) != null) {
                    getMp4View(DebugActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMp4NotifyOnLastFrame(int startFrame, int endFrame) {

            }

            @Override
            public void onMp4AnimationEnd() {
                if (getMp4View(DebugActivity.this) != null) {
                    getMp4View(DebugActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onMp4LoadFail(Mp4LoadError error) {
                if (getMp4View(DebugActivity.this) != null) {
                    getMp4View(DebugActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides and releases the view; skipped when the lookup in onCreate found none.
        if (giftMp4View != null) {
            giftMp4View.setVisibility(View.GONE);
            giftMp4View.destory();
        }
    }
}
