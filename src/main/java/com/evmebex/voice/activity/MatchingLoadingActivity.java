/*
 * Runs the random voice-call matching screen: it asks the presenter to start a match, spins an
 * auto-scrolling carousel of random avatars and counts the seconds spent waiting. Match results
 * arrive from the presenter and the voice-call service. A found user comes in through
 * onMatchUserInfo, which arms showMatchAnimation and sets isConnected. The next time the carousel
 * centers an item, onSelectionCenter plays the success animation and animateAvatarSwap, whose end
 * posts message 200 to animationHandler; that handler opens the call screen or falls back to
 * MatchingActivity. Failures, invite time-outs and the prepaid broadcast switch to the rent
 * layout, and the shared flags isConnected, isCancelled and lastErrorCode decide what the back and
 * close actions do.
 */
package com.evmebex.voice.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.apng.ApngSurfaceView;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.turntable.AutoPollRecyclerView;
import com.evmebex.voice.R;
import com.evmebex.voice.dialog.DialogDalanceMaskFragment;
import com.evmebex.voice.entity.CallBean;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.RandomAvatars;
import com.evmebex.voice.entity.VoiceCallCardBean;
import com.evmebex.voice.entity.VoiceCallGodMoneyBean;
import com.evmebex.voice.entity.VoiceCallTopTipsBean;
import com.evmebex.voice.service.VoiceCallService;
import com.evmebex.widgets.TitleBarWhite;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.user.UserSession;
import lib.core.apng.decode.FrameDecoder;
import lib.core.apng.loader.ApngLoadCallback;
import lib.core.apng.loader.ApngLoader;
import app.common.imagecache.ImageCacheUtils;
import lib.core.carousel.CircleViewMode;
import lib.core.carousel.ViewMode;
import app.core.service.AppManager2;
import app.core.image.loader.ImageLoadCallback;
import lib.core.media.image.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import lib.core.resource.ResourcePathHelper;
import lib.core.voice.api.VoiceApi;
import lib.core.voice.contract.MatchingPresenter;
import lib.core.voice.contract.MatchingView;
import lib.core.voice.match.MatchPageManager;
import lib.core.voice.presenter.MatchingLoadingPresenter;
import lib.core.voice.router.VoiceCallRouter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the presenter's view, the carousel's selection listener, a match page listener
 * and the voice-call service's call listener. It sets itself as call listener in onCreate and
 * again in onResume, and registers with the match page manager in initWidgets.
 */
public class MatchingLoadingActivity extends BaseMvpActivity<MatchingView, MatchingPresenter> implements MatchingView, CircleViewMode.OnSelectionListener, MatchPageManager.Listener, VoiceCallService.CallListener {
    public AutoPollRecyclerView circleRecyclerView;
    public ImageView avatarBackground;
    public ApngSurfaceView heartBackground;
    public ImageView closeButton;
    public TextView topTitle;
    public TextView tipsText;
    public TextView matchingButton;
    public ViewMode viewMode;
    public CircleImageView userAvatar;
    public LinearLayoutManager layoutManager;
    public TextView selfName;
    public TextView partnerName;
    public LinearLayout defaultLayout;
    /**
     * When false, the carousel loops and the adapter reports Integer.MAX_VALUE items. initWidgets
     * reads it when configuring the recycler, so a value set after that point only affects
     * getItemCount.
     */
    public boolean noLoop;
    /**
     * Shown in the tips text. timerRunnable adds one per tick, and only the matching button in
     * onClick resets it to zero.
     */
    public int matchingSeconds = 0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity, the main thread. That is what lets timerRunnable update views.
     */
    public Handler timerHandler = new Handler();
    /**
     * Avatar URLs for the carousel, taken from the cached JSON under randomValue or from
     * loadRandomAvatars. initWidgets turns null into an empty list before the adapter reads its
     * size.
     */
    public List<String> randomAvatars;
    public AvatarAdapter avatarAdapter;
    public TitleBarWhite titleBar;
    /**
     * Set by onMatchUserInfo and cleared by the first onSelectionCenter that sees it, so the
     * success sequence runs once per matched user.
     */
    public boolean showMatchAnimation;
    /**
     * Created lazily by getPrepaidReceiver, then unregistered and cleared in onDestroy.
     */
    public BroadcastReceiver prepaidReceiver;
    public DialogDalanceMaskFragment maskDialog;
    public CircleImageView partnerAvatar;
    public CircleImageView defaultUserAvatar;
    public ImageView backgroundImage;
    /**
     * Kept from onMatchUserInfo and loaded into partnerAvatar only after the swap's rotation ends;
     * until then the placeholder shows.
     */
    public String partnerAvatarUrl;
    /**
     * True from onResume and cleared when the handler opens the call. It gates the failure and
     * time-out toasts.
     */
    public boolean isForeground;
    // Message 200: slide both avatars up, then open the call or go back to matching.
    public Handler animationHandler = new Handler(){
        // Message 200 is sent only from the end of the second animator set in animateAvatarSwap.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // Both avatars move up by twice the own avatar's height. For a 150 px avatar,
                    // each goes from 0 to -300 px over 800 ms.
                    int ivHeight = userAvatar.getHeight();
                    ObjectAnimator translationY = ObjectAnimator.ofFloat(userAvatar, "translationY", 0f, -ivHeight * 2);
                    translationY.setDuration(800);

                    ObjectAnimator targetTranslationY = ObjectAnimator.ofFloat(partnerAvatar, "translationY", 0f, -ivHeight * 2);
                    targetTranslationY.setDuration(800);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(translationY, targetTranslationY);
                    animatorSet.start();

                    // The 500 ms delay starts together with the 800 ms slide, so the decision is
                    // made while the avatars are still moving. If the service still holds a
                    // current call, this opens the call screen, finishes, and only then starts the
                    // call. Otherwise it shows a toast and returns to MatchingActivity. Both
                    // branches clear isConnected, which unlocks the exit actions again.
                    userAvatar.postDelayed(() -> {
                                if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getCurrentCall() != null) {
                                    VoiceCallRouter.openVoiceCall(MatchingLoadingActivity.this);
                                    MatchingLoadingActivity.this.overridePendingTransition(R.anim.anim_fade_in2, 0);
                                    MatchingLoadingActivity.this.finish();
                                    // Cleared before the call starts so that any later failure or
                                    // time-out callback skips its toast.
                                    isForeground = false;
                                    VoiceCallService.getInstance().startCall();
                                    isConnected = false;
                                } else {
                                    ToastUtil.s("对方已挂断~");
                                    isConnected = false;
                                    startActivity(new Intent(getContext(), MatchingActivity.class));
                                    MatchingLoadingActivity.this.overridePendingTransition(0, 0);
                                    MatchingLoadingActivity.this.finish();
                                }
                            }
                            , 500);
                    break;
            }
        }
    };

    /**
     * True from onMatchUserInfo until the handler decides or onDestroy runs. While it is true, the
     * system back key, the title back button and the close button all return without doing
     * anything.
     */
    public boolean isConnected;
    /**
     * Set by showRentView and cleared by onCallCreated. When true, the cancel callback from
     * onBackClicked does not open MatchingActivity.
     */
    public boolean isCancelled;
    /**
     * The last code passed to onMatchError, reset to 0 by onCallCreated and showRentView. When it
     * equals 20003, the close button opens MatchingActivity directly instead of cancelling the
     * match.
     */
    public int lastErrorCode;
    /**
     * The leave-chat dialog, kept between calls. showLeaveChatDialog decides when it is rebuilt.
     */
    public CommonDialog exitDialog = null;

    /**
     * 随机头像
     */
    public class AvatarAdapter extends RecyclerView.Adapter<AvatarViewHolder> {

        /**
         * Inflates item_c_v only while viewMode is the CircleViewMode set in initWidgets; with any
         * other mode it returns null.
         */
        @Override
        public AvatarViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView;
            if (viewMode instanceof CircleViewMode) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_c_v, viewGroup, false);
                return new AvatarViewHolder(itemView);
            }
            return null;
        }

        /**
         * Looping positions run far beyond the list, so each one is mapped in by remainder: with 5
         * avatars, position 12 shows index 2. While the list is empty nothing is loaded, and the
         * holder keeps whatever image it already had.
         */
        @Override
        public void onBindViewHolder(AvatarViewHolder holder, int i) {
            if (randomAvatars != null && randomAvatars.size() > 0) {
                i = i % randomAvatars.size();
                String s = randomAvatars.get(i);
                ImageRequestBuilder builder = ImageLoader2.load(s).newRequest();
                builder.placeholder(R.drawable.default_user);
                builder.build().into(holder.avatar);
            }
        }

        /**
         * Integer.MAX_VALUE gives the looping carousel an effectively endless run of positions.
         * With noLoop it reports the real list size, which relies on initWidgets having replaced a
         * null list before attaching the adapter.
         */
        @Override
        public int getItemCount() {
            return noLoop ? randomAvatars.size() : Integer.MAX_VALUE;
        }
    }

    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_img);
        }
    }


    /**
     * Each run reposts itself first and then updates the text, so ticks continue once per second
     * until stopMatchingTimer or onDestroy removes the runnable. After three ticks the tips text
     * shows 3.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            timerHandler.postDelayed(this, 1000);
            matchingSeconds++;
            tipsText.setText(ResUtil.getString(R.string.chat_room_tips_matching_time, matchingSeconds));
        }
    };

    /**
     * Used as the exit listener of the mask dialog opened for error code 20003.
     */
    private void exitActivity() {
        finish();
    }

    /**
     * The negative button of the leave-chat dialog. It destroys the chat room and voice room
     * managers when they exist, then starts the match that the matching button held back.
     */
    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        if (AppManager2.getInstance().getChatRoomManager() != null) {
            AppManager2.getInstance().getChatRoomManager().destory();
        }
        if (AppManager2.getInstance().getVoiceRoomManager() != null) {
            AppManager2.getInstance().getVoiceRoomManager().destory();
        }
        mPresenter.startMatch();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Ignored while a match is being presented. Otherwise it asks the service to cancel the match
     * with a callback that does nothing, and finishes at once without waiting for the result.
     */
    @Override
    public void onBackPressed() {
        if (this.isConnected) {
            return;
        }
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().cancelMatch(o -> {});
        }
        finish();
    }

    /**
     * Like onBackPressed, but the cancel callback opens MatchingActivity unless isCancelled is
     * set. finish runs immediately, so that callback can arrive after this activity has finished.
     * The click is reported to tracking on both paths.
     */
    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        if (this.isConnected) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().cancelMatch(o -> openMatchingIfNotCancelled(o));
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The positive button only dismisses the dialog; no match is started.
     */
    @SensorsDataInstrumented
    private void onDialogCancelClicked(View v) {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds and shows a new dialog when none exists yet or when the stored one is currently
     * showing; otherwise it shows the stored dialog again.
     */
    public void showLeaveChatDialog() {
        if (exitDialog == null || exitDialog.isShowing()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(getString(R.string.a_0112));
            builder.setContent(getString(R.string.chat_room_tips_you_will_leave_chatroom_before_voice_call));
            builder.setPositiveButton(getString(R.string.a_0160), view -> onDialogCancelClicked(view));
            builder.setNegativeButton(getString(R.string.a_0173), view -> onCancelClicked(view));
            exitDialog = builder.show();
        } else {
            exitDialog.show();
        }
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, Color.BLACK, false);
    }

    @Override
    public MatchingLoadingPresenter createPresenter() {
        return new MatchingLoadingPresenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_matching_loading;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(ResUtil.getColor(R.color.transparent));
        titleBar.setLeftImage(ResUtil.getDrawable(R.drawable.btn_title_white_back));
        titleBar.setLeftOnClickListener((v) -> onBackClicked(v));
        // From API 19, the title bar is pushed below the status bar by a top margin equal to the
        // status bar height. The cast means the title bar's parent must be a RelativeLayout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.getStatusBarHeight(this);
            titleBar.setLayoutParams(layoutParams);
        }
        circleRecyclerView = findViewById(R.id.circle_rv);
        closeButton = findViewById(R.id.iv_close);

        userAvatar = findViewById(R.id.iv_user_avatar);
        avatarBackground = findViewById(R.id.iv_avatar_bg);
        partnerAvatar = findViewById(R.id.item_img2);
        topTitle = findViewById(R.id.tv_top_title);
        tipsText = findViewById(R.id.tv_tips);
        matchingButton = findViewById(R.id.tv_matching);
        defaultLayout = findViewById(R.id.ll_default);
        heartBackground = findViewById(R.id.iv_heart_bg);

        selfName = findViewById(R.id.tv_username1);
        partnerName = findViewById(R.id.tv_username2);
        this.defaultUserAvatar = findViewById(R.id.iv_default_user_avatar);
        this.backgroundImage = findViewById(R.id.iv_bg);
        // Paired with release in onDestroy.
        MatchPageManager.getInstance().register(this);
        // The carousel takes half the screen width, truncated by the int cast: a 1080 px screen
        // gives 540 px.
        circleRecyclerView.getLayoutParams().width = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.5F);

        // CircleViewMode receives this activity, which implements its OnSelectionListener, so
        // centering an item calls onSelectionCenter. This mode is also the only one for which the
        // adapter creates holders.
        viewMode = new CircleViewMode(this);
        layoutManager = new LinearLayoutManager(getContext());
        circleRecyclerView.setLayoutManager(layoutManager);
        circleRecyclerView.setViewMode(viewMode);
        circleRecyclerView.setNeedCenterForce(true);
        circleRecyclerView.setNeedLoop(!noLoop);
        // Every item animation duration is zero and change animations are off. Refreshes such as
        // notifyDataSetChanged in loadRandomAvatars therefore swap images without fades while the
        // carousel scrolls.
        DefaultItemAnimator itemAnimator =
                new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setAddDuration(0);
        itemAnimator.setRemoveDuration(0);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setChangeDuration(0);
        circleRecyclerView.setItemAnimator(itemAnimator);
        // The stored background URL is used only to look up an already cached file; nothing is
        // downloaded here. Without a cached file, the layout's own background stays.
        String url = SPHelper.readString("key_sp_voice_call_background", "");
        File fileVoiceCallBg = ImageCacheUtils.getCacheFile(url);
        if (fileVoiceCallBg != null && fileVoiceCallBg.exists()) {
            ImageLoader2.loadFile(fileVoiceCallBg).into(this.backgroundImage);
        }
        // The match is requested before the avatar list and the adapter are set up.
        if (mPresenter != null) {
            mPresenter.startMatch();
        }
        // A JSON string list cached under randomValue is used as is and is not refreshed. Only
        // when that entry is empty is a new list requested; its response later fills the list and
        // refreshes the adapter.
        String startValue = SPHelper.readString("randomValue", "");
        if (!StringUtils.isEmptyOrNullStr(startValue)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            randomAvatars = new Gson().fromJson(startValue, type);
        } else {
            loadRandomAvatars(startValue);
        }
        // Gson can yield null, and the request path does not set the field before returning. The
        // empty list keeps the adapter's size calls valid until avatars arrive.
        if (randomAvatars == null) {
            randomAvatars = new ArrayList<String>();
        }
        avatarAdapter = new AvatarAdapter();
        circleRecyclerView.setAdapter(avatarAdapter);

        // The avatar carousel scrolls by itself only.
        circleRecyclerView.setOnTouchListener((view, event) -> true);
        // Close and matching-button clicks are handled in onClick below.
        setOnClickListener(closeButton, matchingButton);

        // The user's own avatar and nickname fill both the matching layout and the default rent
        // layout.
        ImageLoader2.loadAvatar(UserSession.getUserId(), UserSession.getAvatarVersion()).into(userAvatar);
        selfName.setText(UserSession.getNickname());

        ImageLoader2.loadAvatar(UserSession.getUserId(), UserSession.getAvatarVersion()).into(defaultUserAvatar);
    }

    /**
     * Cancel callback of the close button; it opens MatchingActivity whatever the result.
     */
    private void goToMatching(Object ret) {
        startActivity(new Intent(getContext(), MatchingActivity.class));
    }

    /**
     * Cancel callback of the title back button. It does nothing once showRentView has marked the
     * match cancelled.
     */
    private void openMatchingIfNotCancelled(Object ret) {
        if (!isCancelled) {
            startActivity(new Intent(getContext(), MatchingActivity.class));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Close is ignored while connected. For error code 20003 it opens MatchingActivity without
        // cancelling; otherwise it cancels the match and opens MatchingActivity from the cancel
        // callback. Both paths finish this activity immediately.
        if (id == R.id.iv_close) {
            if (this.isConnected) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(lastErrorCode == 20003) {
                startActivity(new Intent(getContext(), MatchingActivity.class));
            }else {
                if (VoiceCallService.getInstance() != null) {
                    VoiceCallService.getInstance().cancelMatch(o -> goToMatching(o));
                }
            }
            finish();
        } else if (id == R.id.tv_matching && mPresenter != null) {
            stopMatchingTimer();
            matchingSeconds = 0;
            if (AppManager2.getInstance().getChatRoomManager() != null) {
                boolean ret = AppManager2.getInstance().getChatRoomManager().isInRoom(UserSession.getUserId());
                if (ret) {
                    showLeaveChatDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            mPresenter.startMatch();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set again in onResume.
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().setCallListener(this);
        }
        // Listens for the prepaid success action. getPrepaidReceiver returns one receiver object,
        // which onDestroy unregisters.
        ProcessBroadcastCenter.getInstance().registerReceiver(this, this.getPrepaidReceiver(), "com.evmebex.android.pay.activity.gotoPrepaidActivity.suc");

        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            String mSource = b.getString("source", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().setCallListener(this);
        }
        this.isForeground = true;
    }

    /**
     * Stops the carousel, unregisters the prepaid receiver once (the field is then nulled),
     * removes pending timer ticks and releases the match page manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (circleRecyclerView != null) {
            circleRecyclerView.stop();
        }
        if (this.prepaidReceiver != null) {
            ProcessBroadcastCenter.getInstance().unregisterReceiver(this, this.prepaidReceiver);
            this.prepaidReceiver = null;
        }

        if (this.timerHandler != null) {
            this.timerHandler.removeCallbacks(timerRunnable);
        }

        MatchPageManager.getInstance().release();
        this.isConnected = false;
    }


    /**
     * Called each time the carousel centers an item. The carousel is stopped and restarted 500 ms
     * later, including during the success sequence.
     */
    @Override
    public void onSelectionCenter(View v) {
        this.circleRecyclerView.stop();
        this.circleRecyclerView.postDelayed(() -> startCircleRecycler(), 500);

        // Only a pending match switches to the success view: the partner avatar appears, the
        // carousel and texts are hidden, and the success APNG plays once.
        if (this.showMatchAnimation) {
            this.showMatchAnimation = false;
            this.partnerAvatar.setVisibility(View.VISIBLE);
            this.circleRecyclerView.setVisibility(View.GONE);
            this.topTitle.setVisibility(View.GONE);
            this.tipsText.setVisibility(View.GONE);
            loadSuccessAnimation(this.heartBackground);

            int width = this.userAvatar.getWidth();
            // The own avatar moves right and the partner left by width / 2.5. For a 200 px avatar
            // that is 80 px each, over 800 ms. The int width is divided by a double, so fractions
            // are kept.
            animateAvatarSwap(userAvatar, partnerAvatar, 0, (float) (width * 1 / 2.5), 0, (float) (-width * 1 / 2.5), 800);

            // The webp avatar background is stopped and its drawable dropped, not just hidden.
            this.avatarBackground.setVisibility(View.GONE);
            this.releaseAvatarBackground(avatarBackground);
        }
    }

    /**
     * A null user is ignored. Otherwise the partner's name and a placeholder image are shown, and
     * the URL is kept for after the swap. isConnected then blocks exits, and showMatchAnimation
     * arms onSelectionCenter.
     */
    @Override
    public void onMatchUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            this.partnerName.setText(userInfoBean.getUsername());
            this.showMatchAnimation = true;
            this.isConnected = true;
            this.partnerAvatarUrl = userInfoBean.getAvatar();
            this.partnerAvatar.setImageResource(R.drawable.default_user);
        }
    }

    /**
     * Clears the base class need-anim flag before every finish, and every exit path in this class
     * goes through here.
     */
    @Override
    public void finish() {
        setNeedAnim(false);
        super.finish();
    }

    private void startCircleRecycler() {
        circleRecyclerView.start();
    }

    /**
     * The first tick comes one second after this call.
     */
    public final void startMatchingTimer() {
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    public final void stopMatchingTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * Three phases. First, both views slide from their start to end X over the given duration with
     * an accelerating curve. Two seconds after that ends, they slide back to 0 over 800 ms while
     * the target turns around Y during the last 400 ms. When the turn ends, the partner's real
     * avatar is loaded; when the whole second set ends, the heart animation stops and message 200
     * is posted 100 ms later.
     */
    public final void animateAvatarSwap(View self, View target, float selfStartX, float selfEndX, float targetStartX, float targetEndX, long duration) {
        leftAnimatorSet = new AnimatorSet();
        rightAnimatorSet = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(self, "translationX", selfStartX, selfEndX);
        translationX.setInterpolator(new AccelerateInterpolator((float) 1.3));
        translationX.setDuration(duration);

        ObjectAnimator targetTranslationX = ObjectAnimator.ofFloat(target, "translationX", targetStartX, targetEndX);
        targetTranslationX.setInterpolator(new AccelerateInterpolator((float) 1.3));
        targetTranslationX.setDuration(duration);

        leftAnimatorSet.playTogether(translationX, targetTranslationX);
        leftAnimatorSet.start();
        leftAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                self.postDelayed(() -> {
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(self, "translationX", selfEndX, 0);
                    translationX.setDuration(800);

                    ObjectAnimator targetTranslationX = ObjectAnimator.ofFloat(target, "translationX", targetEndX, 0);
                    targetTranslationX.setDuration(800);

                    // The rotation starts at targetEndX degrees. With the -80 px offset from a 200
                    // px avatar, it turns from -80 degrees to 0.
                    ObjectAnimator targetTranslationY = ObjectAnimator.ofFloat(target, "rotationY", targetEndX, 0);
                    targetTranslationY.setStartDelay(400);
                    targetTranslationY.setDuration(400);

                    targetTranslationY.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The real avatar replaces the placeholder only after the turn, so the
                            // placeholder is what slides and turns.
                            ImageRequestBuilder builder = ImageLoader2.load(partnerAvatarUrl).newRequest();
                            builder.placeholder(R.drawable.default_user);
                            builder.build().into(partnerAvatar);
                        }
                    });

                    rightAnimatorSet.playTogether(translationX, targetTranslationX, targetTranslationY);
                    rightAnimatorSet.start();

                    // The listener is added right after start; the set ends only after its 800 ms
                    // run, so it still receives the end callback.
                    rightAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            stopHeartAnimation(heartBackground);
                            Message msg = animationHandler.obtainMessage();
                            msg.what = 200;
                            animationHandler.sendMessageDelayed(msg, 100);
                        }
                    });

                }, 2000);
            }
        });
    }

    /**
     * 加载头像的背景动画
     */
    public final void loadBackgroundAnimation(ImageView imageView) {
        // A null view is ignored. The view is made visible before loading the webp from the local
        // resource path. On success avatarBackground is shown, and on failure the target view's
        // drawable is released. Exceptions thrown while starting the load are caught and ignored.
        if (imageView == null) return;
        String url = ResourcePathHelper.getPath("voice_call_anim_avatar_bg.webp");
        try {
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
            ImageLoader2.load(url).into(imageView, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Drawable drawable) {
                    super.onLoadSuccess(drawable);
                    avatarBackground.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadStarted(Drawable drawable) {
                    super.onLoadStarted(drawable);
                }

                @Override
                public void onLoadFailed(String failReason) {
                    super.onLoadFailed(failReason);
                    releaseAvatarBackground(imageView);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 加载成功动画
     */
    public final void loadSuccessAnimation(ApngSurfaceView imageView) {

        // A null view is ignored. The success APNG plays once because the loop count is 1. At the
        // end of play the view is stopped, at the start avatarBackground is made visible, and a
        // failed load hides heartBackground. Exceptions while starting are caught and ignored.
        if (imageView == null) return;
        String url = ResourcePathHelper.getPath("voice_call_anim_matching_success.png");
        try {
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
            ApngLoader builder = ApngLoader.create();
            builder.setUrl(url);
            builder.setLoopCount(1);
            builder.into(imageView, new ApngLoadCallback() {
                @Override
                public void onPlayEnd(FrameDecoder frameSeqDecoder) {
                    super.onPlayEnd(frameSeqDecoder);
                    stopHeartAnimation(imageView);
                }


                @Override
                public void onPlayStart(FrameDecoder frameSeqDecoder) {
                    super.onPlayStart(frameSeqDecoder);
                    avatarBackground.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadFailed(FrameDecoder frameSeqDecoder) {
                    super.onLoadFailed(frameSeqDecoder);
                    heartBackground.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * A running WebP drawable is stopped before being removed, and any view animation, such as the
     * alpha fade, is cleared too. A null view is ignored.
     */
    public final void releaseAvatarBackground(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (null != imageView.getDrawable() && imageView.getDrawable() instanceof WebpDrawable) {
            ((WebpDrawable) imageView.getDrawable()).stop();
        }
        imageView.setImageDrawable(null);
        imageView.clearAnimation();
    }

    /**
     * Reached both from the APNG's end of play and from the end of the swap animation.
     */
    public final void stopHeartAnimation(ApngSurfaceView imageView) {
        if (imageView == null) return;
        imageView.stop();
        imageView.clearAnimation();
    }

    /**
     * Passed to runOnUiThread by onInviteTimeOut.
     */
    private void showRentViewOnInviteTimeOut() {
        this.showRentView();
    }

    /**
     * Passed to runOnUiThread by onMatchFailed.
     */
    private void showRentViewOnNoMatch() {
        this.showRentView();
    }

    /**
     * Switches to the rent layout. It stops the timer and clears lastErrorCode, so the 20003 close
     * path no longer applies. It hides the matching views and the close button, and sets
     * isCancelled so that a pending cancel callback from onBackClicked will not open
     * MatchingActivity.
     */
    public final void showRentView() {
        stopMatchingTimer();
        lastErrorCode = 0;
        this.defaultLayout.setVisibility(View.VISIBLE);
        this.userAvatar.setVisibility(View.GONE);
        this.circleRecyclerView.setVisibility(View.GONE);
        this.closeButton.setVisibility(View.GONE);
        this.topTitle.setVisibility(View.VISIBLE);
        this.topTitle.setText(ResUtil.getString(R.string.chat_room_tips_matching_rent));
        this.tipsText.setVisibility(View.VISIBLE);
        this.tipsText.setText(ResUtil.getString(R.string.chat_room_tips_matching_rent_tips));
        this.avatarBackground.setVisibility(View.GONE);
        this.selfName.setVisibility(View.GONE);
        this.partnerName.setVisibility(View.GONE);
        this.partnerAvatar.setVisibility(View.GONE);
        this.isCancelled = true;
    }

    /******************************
     * 获取随机头像
     ***************************************/
    public final void loadRandomAvatars(String timestamp) {
        // A non-empty response is saved as JSON under randomValue, with getT saved under
        // randomKey. The response then replaces randomAvatars and refreshes the adapter. Null
        // results, empty lists and errors leave the current list unchanged.
        VoiceApi.getInstance().getRandomAvatars(null, timestamp, new Observer<RandomAvatars>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RandomAvatars t) {
                if (t != null) {
                    SPHelper.write("randomKey", t.getT());
                    List<String> avatars = t.getAvatars();
                    if (avatars != null && avatars.size() > 0) {
                        Gson gson = new Gson();
                        SPHelper.write("randomValue", gson.toJson(avatars));
                        MatchingLoadingActivity.this.randomAvatars = avatars;
                        if (avatarAdapter != null) {
                            avatarAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Reports alive until finish has been called.
     */
    @Override
    public boolean isAlived() {
        return !isFinishing();
    }


    /**
     * runOnUiThread runs the layout switch at once on the main thread, or posts it from any other
     * thread. The toast appears only while the activity is in the foreground.
     */
    @Override
    public void onMatchFailed() {
        runOnUiThread(this::showRentViewOnNoMatch);
        if (isForeground) {
            ToastUtil.s("本次没有匹配到，换个姿势再来！");
        }
    }

    /**
     * For codes other than 20003, the matching title and current seconds are restored. For 20003,
     * the carousel fades in as in onCallCreated and the avatar background loads. Then the mask
     * dialog opens, its exit finishes this activity, and both texts are hidden.
     */
    @Override
    public void onMatchError(int errorCode, String errorMsg) {
        lastErrorCode = errorCode;
        if (errorCode != 20003) {
            this.topTitle.setText(ResUtil.getString(R.string.chat_room_tips_matching));
            this.tipsText.setText(ResUtil.getString(R.string.chat_room_tips_matching_time, matchingSeconds));
        } else {
            this.circleRecyclerView.setVisibility(View.VISIBLE);
            Animation anim = new AlphaAnimation(0.1f, 1.0f);
            anim.setDuration(1500);
            circleRecyclerView.startAnimation(anim);
            loadBackgroundAnimation(avatarBackground);

            maskDialog = new DialogDalanceMaskFragment();
            maskDialog.setOnExitListener(() -> exitActivity());
            maskDialog.show(getSupportFragmentManager(), "maskDialog");
            this.topTitle.setVisibility(View.GONE);
            this.tipsText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the service is absent. Otherwise it clears the error and cancel flags and
     * starts the one-second counter without zeroing it. It then hands the call to the service as
     * an invite and shows the matching layout, with the carousel fading from 0.1 to full alpha
     * over 1500 ms.
     */
    @Override
    public void onCallCreated(CallBean callBean) {
        if (VoiceCallService.getInstance() == null) {
            LogUtils.d("not ready");
            return;
        }
        lastErrorCode = 0;
        isCancelled = false;
        startMatchingTimer();
        VoiceCallService.getInstance().startInvite(callBean);
        this.circleRecyclerView.setVisibility(View.VISIBLE);
        Animation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(1500);
        circleRecyclerView.startAnimation(anim);
        loadBackgroundAnimation(avatarBackground);
        this.topTitle.setText(ResUtil.getString(R.string.chat_room_tips_matching));
        this.tipsText.setText(ResUtil.getString(R.string.chat_room_tips_matching_time, matchingSeconds));
        this.defaultLayout.setVisibility(View.GONE);
        this.userAvatar.setVisibility(View.VISIBLE);
        this.closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * This callback and the other empty call-listener methods down to onTipsPush, apart from
     * onInviteTimeOut, do nothing on this screen. After a match, the flow continues through the
     * animation handler.
     */
    @Override
    public void onInviteReceivedByInvitee() {

    }

    @Override
    public void onInviteeNotifiedInviterAccepted() {

    }

    @Override
    public void onInviteRefusedByInviter(String bizId, String userId, int code) {

    }

    @Override
    public void onInviteAcceptedByInviter(String bizId, String userId, String data) {

    }

    @Override
    public void onInviteCancelByInvitee(String bizId, String userId) {

    }

    @Override
    public void onInviteEndByInvitee(String bizId, String userId, String data) {

    }

    @Override
    public void onInviteEndByInviter(String bizId, String userId) {

    }

    @Override
    public void onConnectionBanned() {

    }

    /**
     * Same handling as onMatchFailed: the rent layout goes through the UI thread, and the toast
     * only appears in the foreground.
     */
    @Override
    public void onInviteTimeOut(String bizID, String inviteeID) {
        runOnUiThread(this::showRentViewOnInviteTimeOut);
        if (isForeground) {
            ToastUtil.s("本次没有匹配到，换个姿势再来！");
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }

    @Override
    public void onInviteEndByServer(VoiceCallCMDBean cmdBean) {

    }

    @Override
    public void onCardPush(VoiceCallCardBean cardBean) {

    }

    @Override
    public void onGodMoneyPush(VoiceCallGodMoneyBean cardBean) {

    }

    @Override
    public void onCallEmoji(CallEmojiBean balanceZeroBean) {

    }

    @Override
    public void onTipsPush(VoiceCallTopTipsBean balanceZeroBean) {

    }

    /**
     * Builds the receiver once and returns that same instance afterwards, so the registration in
     * onCreate and the unregistration in onDestroy refer to one object.
     */
    public final BroadcastReceiver getPrepaidReceiver() {
        if (this.prepaidReceiver != null) {
            return this.prepaidReceiver;
        }

        this.prepaidReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Null intents and empty actions are ignored; only the prepaid success action is
                // handled.
                if (intent == null || StringUtils.isEmpty(intent.getAction())) return;
                String action = intent.getAction();
                if (action.equals("com.evmebex.android.pay.activity.gotoPrepaidActivity.suc")) {
                    // This shows the same layout as showRentView. It stops the timer but does not
                    // set isCancelled.
                    stopMatchingTimer();
                    defaultLayout.setVisibility(View.VISIBLE);
                    userAvatar.setVisibility(View.GONE);
                    circleRecyclerView.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    topTitle.setVisibility(View.VISIBLE);
                    topTitle.setText(ResUtil.getString(R.string.chat_room_tips_matching_rent));
                    tipsText.setText(ResUtil.getString(R.string.chat_room_tips_matching_rent_tips));
                    tipsText.setVisibility(View.VISIBLE);
                    avatarBackground.setVisibility(View.GONE);
                    selfName.setVisibility(View.GONE);
                    partnerName.setVisibility(View.GONE);
                    partnerAvatar.setVisibility(View.GONE);
                    // The mask dialog from code 20003 is dismissed with state loss allowed, so
                    // dismissal still works after the state is saved. After that, the pay dialog
                    // manager, if present, shows its dialog on this activity's fragment manager.
                    if (maskDialog != null) {
                        maskDialog.dismissAllowingStateLoss();
                    }
                    if (AppManager2.getInstance().getPayDialogManager() != null) {
                        AppManager2.getInstance().getPayDialogManager().showDialog("4", null, getSupportFragmentManager());
                    }
                }
            }
        };
        return this.prepaidReceiver;
    }

    /**
     * These sets are static, so every instance of the activity shares one pair, and each call to
     * animateAvatarSwap replaces both.
     */
    public static AnimatorSet leftAnimatorSet, rightAnimatorSet;
}
