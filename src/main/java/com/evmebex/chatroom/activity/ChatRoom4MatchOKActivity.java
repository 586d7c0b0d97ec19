/*
 * Shows the result screen after a chat room match. Match data from the launch intent fills in a
 * date, a room id and two users' avatars, names and hats. An MP4 effect plays over a resource
 * background when its file is on disk, and the screen then settles on a static layout with a
 * save-and-share button. loadMatchContent starts each presentation: it restarts a 15-second
 * countdown, hides all views and starts playback, while timed animators reveal the background at
 * 1.5 s and the user info at 2.5 s. The clock handler and countdownMillis drive the countdown,
 * which finishes the screen when it runs out. Sharing captures the container's drawing cache,
 * writes it to a PNG on a background thread and hands the path to the share helper, reusing that
 * file until the next load.
 */
package com.evmebex.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchQSCGBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.resource.ResourceQSCGItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.core.common.share.ShareHelper;
import app.core.media.error.Mp4LoadError;
import app.core.mp4.player.Mp4Player;
import app.core.mp4.player.PlayerListener;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import app.core.chatroom.manager.ChatRoomManager;
import app.common.chat.resource.ResourceFilmType;
import app.common.storage.TrackEvent;
import app.common.storage.PathUtil;
import app.common.resource.ResourceHelper;
import app.common.image.ImageManager;
import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.common.image.util.ImageFileUtils;
import app.core.ui.keyboard.SoftKeyboardUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Screen setup runs through the base class hooks overridden here: initWindow and immersive set up
 * the window, getResourceId supplies the layout, initWidgets finds and fills the views,
 * onNewIntent reloads for a new match and destory releases what the screen holds.
 */
public class ChatRoom4MatchOKActivity extends BaseMvpActivity {

    /**
     * Message codes for the clock handler: code 1 is the self-repeating one-second tick, code 2
     * stops the ticks and zeroes the remaining time.
     */
    private static final int MSG_CLOCK_TICK_MIN_REQUEST_CODE = 1;
    private static final int MSG_CLOCK_TICK_MAX_REQUEST_CODE = 2;

    /**
     * One tick per second over a 15 s budget; since the first tick is sent at once, the screen
     * finishes on the sixteenth tick, about 15 s later.
     */
    private static final long TIME_UPDATE_COUNTDOWN_CLOCK = 1000L;
    private static final long TOTAL_COUNTDOWN_TIMES = 15000L;

    /**
     * Fade length; fadeInBackground divides it by 100, giving a 10 ms animation.
     */
    private static final long TIME_ANIMO_FADE = 1000L;
    /**
     * Delay before the background, close button, date and id text appear.
     */
    private static final long TIME_ANIMO_WAIT = 1500L;
    /**
     * Delay before the avatars, names and hats start fading in, so they follow the background
     * reveal by 1 s.
     */
    private static final long TIME_ANIMO_INFO_WAIT = 2500L;

    /**
     * Remaining countdown time in milliseconds; only the clock handler decrements it, and
     * startCountdown and cancelCountdown reset it to 15000.
     */
    public long countdownMillis;

    public View containerView;
    public TextView dateText, idText;
    public Button saveShareButton, closeButton;
    public ImageView backgroundView, loveHatView, publishedHatView, animCoverView, loveAvatarView, publishedAvatarView;
    public MP4View animView;
    public TextView loveNameView, publishedNameView, clockText;
    /**
     * Capture of containerView taken by shareScreenshot; recycled and cleared in destory.
     */
    public Bitmap drawingBitmap = null;
    /**
     * Number of delayed capture retries made so far; reset to 0 when a save finishes, whether it
     * succeeded or failed.
     */
    public int retryCount = 0;
    /**
     * Path of the last saved screenshot; loadMatchContent clears it so a new match produces a new
     * file, while repeated shares of the same match reuse the file.
     */
    public String imagePath;
    /**
     * Match data read from the intent; every binding and resource lookup depends on it, and
     * initWidgets closes the screen when it is null.
     */
    public ChatRoom4MatchQSCGBean returnData;
    /**
     * Resource entry for the match animation level, giving the background, MP4 and cover file
     * paths; when null, the packaged background and the static layout are used.
     */
    public ResourceQSCGItem matchGiftResourceItem;

    /**
     * The six info animators are built once and reused; the save and background animators are
     * rebuilt on every call. resetViews cancels all of them.
     */
    public ObjectAnimator publishedAvatarAnimator,
            loveAvatarAnimator,
            publishedNameAnimator,
            loveNameAnimator,
            publishedHatAnimator,
            loveHatAnimator,
            saveShareAnimator,
            backgroundAnimator;


    /**
     * Data must be read before any view is touched; without it the screen closes and no views are
     * looked up, which is why destory checks dateText before calling resetViews.
     */
    @Override
    public void initWidgets() {
        initData();
        if (null == returnData) {
            finish();
            return;
        }
        // Cleared so the first share renders a new screenshot file.
        imagePath = null;
        containerView = findViewById(R.id.container);
        // shareScreenshot reads this view's drawing cache, which needs the cache enabled here.
        containerView.setDrawingCacheEnabled(true);
        dateText = findViewById(R.id.tvDate);
        idText = findViewById(R.id.tvID);
        saveShareButton = findViewById(R.id.btnSaveAndShare);
        closeButton = findViewById(R.id.btnClose);
        backgroundView = findViewById(R.id.ivBackground);
        animView = findViewById(R.id.ivAnim);
        animCoverView = findViewById(R.id.ivAnimCover);
        publishedAvatarView = findViewById(R.id.civAvatar0);
        loveAvatarView = findViewById(R.id.civAvatar1);
        publishedNameView = findViewById(R.id.tvName0);
        loveNameView = findViewById(R.id.tvName1);
        publishedHatView = findViewById(R.id.ivHat0);
        loveHatView = findViewById(R.id.ivHat1);
        clockText = findViewById(R.id.tvClock);
        // Runs only after all views are found, because bindMatchData returns early while dateText
        // is still null.
        bindMatchData();

        setOnClickListener(saveShareButton, closeButton);

        // Must follow the view lookups above, since resetViews and showStaticLayout use every one
        // of these views.
        loadMatchContent();
        // The window lays out into the display cutout (see initWindow), so the close button and
        // clock are pushed below it. For example, a 90 px notch plus 15 dp at density 3 (45 px)
        // gives a 135 px top margin.
        RelativeLayout.LayoutParams closeBtnLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        closeBtnLayoutParams.topMargin = NotchScreenUtil.getNotchSizeHeight(this) + DensityUtil.dip2px(15);

        RelativeLayout.LayoutParams clockTextLayoutParams = (RelativeLayout.LayoutParams) clockText.getLayoutParams();
        clockTextLayoutParams.topMargin = NotchScreenUtil.getNotchSizeHeight(this) + DensityUtil.dip2px(15);

    }

    /**
     * Reads the match bean stored under a fixed key in the intent's bundle data; when the intent
     * has no bundle data the screen finishes and returnData keeps its previous value.
     */
    public final void initData() {
        BundleData data = IntentManager.get().getData(getIntent());
        if (data == null) {
            finish();
            return;
        }
        returnData = (ChatRoom4MatchQSCGBean) data.get("key_chatroom_MATCH_qscg_data");
    }

    /**
     * Each call starts a fresh presentation: the screenshot path is cleared, the save button is
     * disabled until its fade ends, the countdown restarts, all views are hidden and the effect is
     * played.
     */
    public final void loadMatchContent() {
        imagePath = null;
        saveShareButton.setClickable(false);
        // Cancelling first drops any pending ticks, so a reload for a new intent restarts at 15 s
        // instead of running two tick chains.
        cancelCountdown();
        startCountdown();

        // The animation level picks the match resource set; a null result falls back to the
        // packaged background below and to the static layout in playMp4Animation.
        matchGiftResourceItem = ResourceHelper.getMatchResource(ResourceFilmType.getMatchGiftQscg(), this, returnData.getAnimLevel());
        String bgPath = null;
        if (matchGiftResourceItem != null) {
            bgPath = ResourceHelper.getFilePath(matchGiftResourceItem.getBackground());
        }
        // The resource background is used only when its file is already on disk.
        if (bgPath != null && FileUtils.isFileExists(bgPath)) {
            ImageLoader2.load(SourceWrapper.file(bgPath)).into(backgroundView);
        } else {
            //加载资源档的播放背景
            ImageLoader2.load(SourceWrapper.res(R.drawable.bg_chatroom_match_ok)).into(backgroundView);
        }

        // Must come before playMp4Animation: it cancels the previous run's animators, whose cancel
        // callbacks hide their views, then hides every view so the new reveals start from nothing.
        resetViews();

        //播放配套的mp4动画
        playMp4Animation();
    }

    /**
     * Resets the budget to 15 s and posts the first tick through UIHandler; each tick then
     * schedules the next one itself.
     */
    public synchronized void startCountdown() {
        countdownMillis = TOTAL_COUNTDOWN_TIMES;
        UIHandler.get().post(() -> sendCountdownTick());
    }

    /**
     * Stops the tick chain by removing both message codes from the clock handler and resets the
     * budget; called before every restart and from destory.
     */
    public void cancelCountdown() {
        countdownMillis = TOTAL_COUNTDOWN_TIMES;
        Handler clockHandler = getClockHandler();
        clockHandler.removeMessages(MSG_CLOCK_TICK_MIN_REQUEST_CODE);
        clockHandler.removeMessages(MSG_CLOCK_TICK_MAX_REQUEST_CODE);
        clockHandler.removeCallbacks(null);
    }

    /**
     * Sends tick code 1 at once; from then on the handler repeats it every second.
     */
    private void sendCountdownTick() {
        getClockHandler().sendMessage(getClockHandler().obtainMessage(MSG_CLOCK_TICK_MIN_REQUEST_CODE));
    }

    /**
     * Created lazily by getClockHandler; the no-argument Handler constructor ties it to the looper
     * of the thread that makes the first call.
     */
    public Handler clockHandler;

    /**
     * Returns the single clock handler, creating it on first use; cancelCountdown, called from
     * loadMatchContent, is normally the first caller.
     */
    public final Handler getClockHandler() {
        if (clockHandler == null) {
            clockHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg == null) return;
                    switch (msg.what) {
                        case MSG_CLOCK_TICK_MIN_REQUEST_CODE:
                            // The next tick is queued before the budget check, so one tick is
                            // still pending after finish until cancelCountdown removes it.
                            sendMessageDelayed(obtainMessage(MSG_CLOCK_TICK_MIN_REQUEST_CODE), TIME_UPDATE_COUNTDOWN_CLOCK);
                            // Trace: 15000 becomes 14000 on the first tick and the clock shows 14;
                            // the fifteenth tick reaches 0 and shows 0; the sixteenth gives -1000
                            // and finishes the screen.
                            countdownMillis -= TIME_UPDATE_COUNTDOWN_CLOCK;
                            if (countdownMillis < 0L) {
                                finish();
                                return;
                            }
                            // The text is set through a post on the view rather than inline;
                            // clockText is null only before initWidgets looks it up.
                            if (clockText != null) clockText.post(() -> updateClockText());
                            break;
                        case MSG_CLOCK_TICK_MAX_REQUEST_CODE:
                            // Stops the repeating tick and zeroes the budget; once the tick is
                            // removed, no timer finishes the screen any more.
                            removeMessages(MSG_CLOCK_TICK_MIN_REQUEST_CODE);
                            countdownMillis = 0L;
                            break;
                    }
                }

                private void updateClockText() {
                    // Whole seconds by integer division, so 14999 ms shows as 14.
                    clockText.setText(ResUtil.getString(R.string.chat_room_4_match_clock, countdownMillis / 1000L));
                }
            };
        }
        return clockHandler;
    }

    /**
     * All six info animators share one shape: a 2.5 s wait, then a linear 1 s alpha fade from 0 to
     * 1. Each start callback makes its view visible after resetViews left it GONE. Each cancel
     * callback hides it again, so cancelling in resetViews restores the hidden state. They are
     * created on the first call only and restarted on later ones.
     */
    public final void fadeInInfoViews() {
        if (publishedAvatarAnimator == null) {
            publishedAvatarAnimator = ObjectAnimator.ofFloat(publishedAvatarView, "alpha", 0.0f, 1.0f);
            publishedAvatarAnimator.setInterpolator(new LinearInterpolator());
            publishedAvatarAnimator.setStartDelay(TIME_ANIMO_INFO_WAIT);
            publishedAvatarAnimator.setDuration(TIME_ANIMO_FADE);
            publishedAvatarAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (publishedAvatarView != null && publishedAvatarView.getVisibility() != View.VISIBLE)
                        publishedAvatarView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (publishedAvatarView != null && publishedAvatarView.getVisibility() != View.GONE)
                        publishedAvatarView.setVisibility(View.GONE);
                }
            });
        }

        if (loveAvatarAnimator == null) {
            loveAvatarAnimator = ObjectAnimator.ofFloat(loveAvatarView, "alpha", 0.0f, 1.0f);
            loveAvatarAnimator.setInterpolator(new LinearInterpolator());
            loveAvatarAnimator.setStartDelay(TIME_ANIMO_INFO_WAIT);
            loveAvatarAnimator.setDuration(TIME_ANIMO_FADE);
            loveAvatarAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (loveAvatarView.getVisibility() != View.VISIBLE)
                        loveAvatarView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (loveAvatarView.getVisibility() != View.GONE)
                        loveAvatarView.setVisibility(View.GONE);
                }
            });
        }


        if (publishedNameAnimator == null) {
            publishedNameAnimator = ObjectAnimator.ofFloat(publishedNameView, "alpha", 0.0f, 1.0f);
            publishedNameAnimator.setInterpolator(new LinearInterpolator());
            publishedNameAnimator.setStartDelay(TIME_ANIMO_INFO_WAIT);
            publishedNameAnimator.setDuration(TIME_ANIMO_FADE);
            publishedNameAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (publishedNameView != null && publishedNameView.getVisibility() != View.VISIBLE)
                        publishedNameView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (publishedNameView != null && publishedNameView.getVisibility() != View.GONE)
                        publishedNameView.setVisibility(View.GONE);
                }
            });
        }

        if (loveNameAnimator == null) {
            loveNameAnimator = ObjectAnimator.ofFloat(loveNameView, "alpha", 0.0f, 1.0f);
            loveNameAnimator.setInterpolator(new LinearInterpolator());
            loveNameAnimator.setStartDelay(TIME_ANIMO_INFO_WAIT);
            loveNameAnimator.setDuration(TIME_ANIMO_FADE);
            loveNameAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (loveNameView != null && loveNameView.getVisibility() != View.VISIBLE)
                        loveNameView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (loveNameView != null && loveNameView.getVisibility() != View.GONE)
                        loveNameView.setVisibility(View.GONE);
                }
            });
        }

        if (publishedHatAnimator == null) {
            publishedHatAnimator = ObjectAnimator.ofFloat(publishedHatView, "alpha", 0.0f, 1.0f);
            publishedHatAnimator.setInterpolator(new LinearInterpolator());
            publishedHatAnimator.setStartDelay(TIME_ANIMO_INFO_WAIT);
            publishedHatAnimator.setDuration(TIME_ANIMO_FADE);
            publishedHatAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (publishedHatView != null && publishedHatView.getVisibility() != View.VISIBLE)
                        publishedHatView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (publishedHatView != null && publishedHatView.getVisibility() != View.GONE)
                        publishedHatView.setVisibility(View.GONE);
                }
            });
        }

        if (loveHatAnimator == null) {
            loveHatAnimator = ObjectAnimator.ofFloat(loveHatView, "alpha", 0.0f, 1.0f);
            loveHatAnimator.setInterpolator(new LinearInterpolator());
            loveHatAnimator.setStartDelay(TIME_ANIMO_INFO_WAIT);
            loveHatAnimator.setDuration(TIME_ANIMO_FADE);
            loveHatAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (loveHatView != null && loveHatView.getVisibility() != View.VISIBLE)
                        loveHatView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (loveHatView != null && loveHatView.getVisibility() != View.GONE)
                        loveHatView.setVisibility(View.GONE);
                }
            });
        }
        // All six start together, so the avatars, names and hats fade in as one, from 2.5 s to 3.5
        // s after this call.
        publishedAvatarAnimator.start();
        loveAvatarAnimator.start();
        publishedNameAnimator.start();
        loveNameAnimator.start();
        publishedHatAnimator.start();
        loveHatAnimator.start();
    }

    /**
     * Alpha goes from 1 to 1, so nothing visibly fades. The animator acts as a timer: its start
     * callback reveals the background, close button, date and id text after the 1.5 s delay, and
     * its 10 ms run ends right after.
     */
    public final void fadeInBackground() {
        backgroundAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1.0f, 1.0f);
        backgroundAnimator.setInterpolator(new LinearInterpolator());
        backgroundAnimator.setDuration(TIME_ANIMO_FADE / 100);
        backgroundAnimator.setStartDelay(TIME_ANIMO_WAIT);
        backgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (backgroundView != null && backgroundView.getVisibility() != View.VISIBLE)
                    backgroundView.setVisibility(View.VISIBLE);
                if (closeButton != null && closeButton.getVisibility() != View.VISIBLE)
                    closeButton.setVisibility(View.VISIBLE);
                if (dateText != null && dateText.getVisibility() != View.VISIBLE)
                    dateText.setVisibility(View.VISIBLE);
                if (idText != null && idText.getVisibility() != View.VISIBLE)
                    idText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            // Only the background is hidden on cancel; the close button, date and id text stay as
            // they are until resetViews hides them directly.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (backgroundView != null && backgroundView.getVisibility() != View.GONE)
                    backgroundView.setVisibility(View.GONE);
            }
        });
        backgroundAnimator.start();
    }

    /**
     * Fades the save button in on an accelerating 1 s curve with no delay. The button stays
     * unclickable during the fade and becomes clickable only when the animation ends, so a tap
     * mid-fade does nothing; a cancel hides and disables it.
     */
    public final void fadeInSaveButton() {
        saveShareAnimator = ObjectAnimator.ofFloat(saveShareButton, "alpha", 0.0f, 1.0f);
        saveShareAnimator.setInterpolator(new AccelerateInterpolator());
        saveShareAnimator.setDuration(TIME_ANIMO_FADE);
        saveShareAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (saveShareButton != null && saveShareButton.getVisibility() != View.VISIBLE)
                    saveShareButton.setVisibility(View.VISIBLE);
                if (saveShareButton != null) saveShareButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (saveShareButton != null) saveShareButton.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (saveShareButton != null) {
                    saveShareButton.setVisibility(View.GONE);
                    saveShareButton.setClickable(false);
                }
            }
        });
        saveShareAnimator.start();
    }

    /**
     * Chooses between the animated and static presentations. With an MP4 file on disk, the delayed
     * background and info reveals start alongside playback; with no file, or if setting up
     * playback throws, showStaticLayout shows everything at once.
     */
    public final void playMp4Animation() {
        String file = null;
        if (matchGiftResourceItem != null) {
            file = ResourceHelper.getFilePath(matchGiftResourceItem.getAnim());
        }
        if (FileUtils.isFileExists(file)) {
            String uri = SourceWrapper.file(file);
            try {
                if (animView.getVisibility() != View.VISIBLE) {
                    animView.setVisibility(View.VISIBLE);
                }
                fadeInBackground();
                fadeInInfoViews();
                // The player is a shared instance, so the source is set right before play on every
                // run.
                Mp4Player mp4Player = Mp4Player.getInstance();
                mp4Player.setSource(uri);
                mp4Player.play(animView, new PlayerListener() {
                    @Override
                    public void onMp4LoadFail(Mp4LoadError mp4LoadError) {
                        if (null != animView)
                            animView.setVisibility(View.GONE);
                        showStaticLayout();
                    }

                    @Override
                    public void onMp4AnimationStart() {
                        if (animView.getVisibility() != View.VISIBLE) {
                            animView.setVisibility(View.VISIBLE);
                        }
                        if (null != animCoverView)
                            animCoverView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onMp4AnimationEnd() {
                        if (null != animView)
                            animView.setVisibility(View.GONE);
                        showStaticLayout();
                        fadeInSaveButton();
                    }
                });
            } catch (Exception e) {
                showStaticLayout();
            }
        } else {
            showStaticLayout();
        }
    }

    /**
     * Returns the screen to its state before the effect. Cancelling comes first because the cancel
     * callbacks set views GONE, and the visibility calls that follow cover animators that never
     * ran.
     */
    public final void resetViews() {
        if (saveShareAnimator != null) saveShareAnimator.cancel();

        if (backgroundAnimator != null) backgroundAnimator.cancel();

        if (publishedAvatarAnimator != null) publishedAvatarAnimator.cancel();

        if (loveAvatarAnimator != null) loveAvatarAnimator.cancel();

        if (publishedNameAnimator != null) publishedNameAnimator.cancel();

        if (loveNameAnimator != null) loveNameAnimator.cancel();

        if (publishedHatAnimator != null) publishedHatAnimator.cancel();

        if (loveHatAnimator != null) loveHatAnimator.cancel();
        if (animView != null) {
            // Clears any leftover frame from the player view with a transparent 1 px drawable.
            animView.setBackgroundResource(R.drawable.trans_1px);
        }
        animCoverView.setVisibility(View.GONE);
        backgroundView.setVisibility(View.GONE);
        publishedAvatarView.setVisibility(View.GONE);
        loveAvatarView.setVisibility(View.GONE);
        publishedNameView.setVisibility(View.GONE);
        loveNameView.setVisibility(View.GONE);
        publishedHatView.setVisibility(View.GONE);
        loveHatView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        // Date, id and save button use INVISIBLE instead of GONE, so they keep their place in the
        // layout while hidden.
        dateText.setVisibility(View.INVISIBLE);
        idText.setVisibility(View.INVISIBLE);
        saveShareButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows every info view and button at once, loads the resource cover image when its file is on
     * disk, and then fades in the save button, which stays unclickable until that fade ends.
     */
    public final void showStaticLayout() {
        // end of the effect, or no mp4
        animView.setVisibility(View.GONE);
        animCoverView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
        publishedAvatarView.setVisibility(View.VISIBLE);
        loveAvatarView.setVisibility(View.VISIBLE);
        publishedNameView.setVisibility(View.VISIBLE);
        loveNameView.setVisibility(View.VISIBLE);
        publishedHatView.setVisibility(View.VISIBLE);
        loveHatView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        dateText.setVisibility(View.VISIBLE);
        idText.setVisibility(View.VISIBLE);

        String filePath = null;
        if (matchGiftResourceItem != null) {
            filePath = ResourceHelper.getFilePath(matchGiftResourceItem.getCover());
        }
        //有缓存封面图片
        if (FileUtils.isFileExists(filePath)) {
            if (animCoverView.getVisibility() != View.VISIBLE) {
                animCoverView.setVisibility(View.VISIBLE);
            }
            ImageLoader2.load(SourceWrapper.file(filePath)).into(animCoverView);
        }
        fadeInSaveButton();
    }

    /**
     * Fills the texts and images from returnData, after hiding the soft keyboard; it returns early
     * while data is missing or the views have not been looked up.
     */
    public final void bindMatchData() {
        SoftKeyboardUtil.hide(getContext());
        if (returnData == null || dateText == null) return;

        /* 时间戳保存秒，认定当前系统时间为time为0的情况 */
        String dateTimeString = DateUtil.getNowString("yyyy年MM月dd日");
        long time = returnData.getTime();
        // Non-zero times are seconds, so they are scaled to milliseconds and formatted in UTC:
        // 86400 becomes 86400000 ms, shown as 1970年01月02日.
        if (0L != time) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            dateTimeString = DateUtil.millis2String(1000L * time, simpleDateFormat);
        }
        dateText.setText(dateTimeString);

        String publishedAvatar = returnData.getPublishedUserAvatar();
        ImageRequest imageRequest = ImageLoader2.load(publishedAvatar);
        // The user id is attached to each avatar request before the request starts; the request is
        // then bound to its avatar view.
        imageRequest.setUserId(returnData.getPublishedUserId());
        imageRequest.start();
        imageRequest.into(publishedAvatarView);

        String loveAvatar = returnData.getLoveUserAvatar();
        ImageRequest imageLoveRequest = ImageLoader2.load(loveAvatar);
        imageLoveRequest.setUserId(returnData.getLoveUserId());
        imageLoveRequest.start();
        imageLoveRequest.into(loveAvatarView);


        String publishedNickname = returnData.getPublishedUserName();
        // Null or empty names are shown as an empty string.
        publishedNameView.setText(StringUtils.isEmptyOrNullStr(publishedNickname) ? "" : publishedNickname);

        String loveNickname = returnData.getLoveUserName();
        loveNameView.setText(StringUtils.isEmptyOrNullStr(loveNickname) ? "" : loveNickname);

        // Each user's hat URL decides whether that hat view is shown and loaded.
        bindHat(publishedHatView, returnData.getPublishedHatUrl(), returnData.getPublishedUserInSeatType());
        bindHat(loveHatView, returnData.getLoveUserHatUrl(), returnData.getLoveUserInSeatType());

        // The room id is formatted into the id label's string resource.
        idText.setText(getString(R.string.chat_room_jy_id_qscg, returnData.getRoomId()));
    }

    /**
     * Shows and loads the hat when the URL is non-empty; otherwise hides the view and, if it was
     * not already GONE, swaps in a transparent drawable so an earlier hat image is dropped.
     */
    public final void bindHat(ImageView hatView, String url, int seatType) {
        if (hatView == null) return;
        if (!StringUtils.isEmptyOrNullStr(url)) {
            if (hatView.getVisibility() != View.VISIBLE)
                hatView.setVisibility(View.VISIBLE);
            ImageLoader2.load(url).into(hatView);

        } else {
            if (hatView.getVisibility() != View.GONE) {
                hatView.setVisibility(View.GONE);
                hatView.setImageResource(R.drawable.trans_1px);
            }
        }
    }

    /**
     * Captures containerView and shares it. The save and close buttons are hidden first so they
     * are left out of the capture, and either observer callback restores them once saving
     * finishes.
     */
    public final void shareScreenshot() {
        if (null == containerView) {
            return;
        }
        saveShareButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        saveShareButton.invalidate();
        closeButton.invalidate();
        // The drawing cache was enabled in initWidgets; getDrawingCache can still return null,
        // which is handled below.
        containerView.buildDrawingCache();
        drawingBitmap = containerView.getDrawingCache();
        // the drawing cache may not be ready yet; retry a few times before giving up
        if (null == drawingBitmap && retryCount < 3) {
            // retryCount rises only after the nested call returns, so the check sees 0, 0, 1, 2
            // and 3 across the first call and four delayed retries; the fourth retry, about 8 s
            // in, goes on to save even if the bitmap is still null.
            containerView.postDelayed(() -> ChatRoom4MatchOKActivity.this.retrySave(), 2000);
            return;
        }
        // Encoding and writing the PNG runs on the io scheduler, and the result comes back on the
        // main thread, where the views can be touched.
        Observable.create((ObservableEmitter<String> emitter) -> saveBitmapToFile(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String path) {
                        // A successful save resets the retry count and restores the hidden
                        // buttons.
                        ChatRoom4MatchOKActivity.this.retryCount = 0;
                        ChatRoom4MatchOKActivity.this.saveShareButton.setVisibility(View.VISIBLE);
                        ChatRoom4MatchOKActivity.this.closeButton.setVisibility(View.VISIBLE);
                        ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
                        // Without a current room with a non-zero id, sharing is skipped; the file
                        // is still saved, and imagePath keeps it for the next tap.
                        if (chatRoomInfo == null ||chatRoomInfo.getRoom() == null || chatRoomInfo.getRoom().getId() == 0L) {
                            return;
                        }

                        // The room id is passed as a string both inside the share data and as a
                        // separate argument to the share helper.
                        String imageJsonTemp = ImageManager.getInstance().buildShareData(ValueOf.toString(chatRoomInfo.getRoom().getId()), chatRoomInfo.getRoom().getT());
                        ShareHelper.shareImage(ChatRoom4MatchOKActivity.this, path, null, null, imageJsonTemp, ValueOf.toString(chatRoomInfo.getRoom().getId()), 18);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save shows a toast and restores the buttons so the user can try
                        // again.
                        ChatRoom4MatchOKActivity.this.retryCount = 0;
                        ToastUtil.s(R.string.a_1075);
                        ChatRoom4MatchOKActivity.this.saveShareButton.setVisibility(View.VISIBLE);
                        ChatRoom4MatchOKActivity.this.closeButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Emits the screenshot path. An existing file at imagePath is reused without re-encoding;
     * otherwise a new path with a timestamp is built under the save directory and the capture is
     * written there.
     */
    private void saveBitmapToFile(ObservableEmitter emitter) throws Exception {
        if (imagePath != null && FileUtils.isFileExists(imagePath)) {
            emitter.onNext(imagePath);
        } else {
            // imagePath is set before the write; if the write fails, the next call finds no file
            // at that path and builds a new one.
            imagePath = TrackEvent.getSaveDir(this) + PathUtil.getFolderName() + System.currentTimeMillis() + ".png";
            if (ImageFileUtils.saveBitmap(drawingBitmap, imagePath, 50, false)) {
                emitter.onNext(imagePath);
            } else {
                emitter.onError(new Exception("no file"));

            }
            emitter.onComplete();
        }

    }

    /**
     * Runs from the delayed post in shareScreenshot; the increment follows the nested call, which
     * shapes the retry count traced there.
     */
    private void retrySave() {
        shareScreenshot();
        retryCount++;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_match_ok;
    }

    @Override
    public MvpPresenter createPresenter() {
        // The screen drives itself without a presenter.
        return null;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        // Immersive mode from API 23 with an opaque black colour argument.
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, 0xFF000000, false);
    }

    @Override
    public boolean isAlived() {
        // Alive means not finishing, so this turns false as soon as finish is called, before the
        // activity is destroyed.
        return !isFinishing();
    }

    @Override
    public void initWindow() {
        // A translucent status bar lets the layout extend beneath it from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // From API 28 the window also lays out into the short-edge cutout, which is why
        // initWidgets adds the notch height to the top margins.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onViewClick(View view) {
        // Both buttons are registered in initWidgets; the save button responds only after its fade
        // ends.
        if (view.getId() == R.id.btnSaveAndShare) {
            shareScreenshot();
        } else if (view.getId() == R.id.btnClose) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every close path, whether the close button, the countdown running out or missing data,
        // goes through here and gets the fade transition.
        super.finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        // Nothing is added here; the screen's resources are released in destory.
        super.onDestroy();
    }

    @Override
    public void destory() {
        // Releases what this screen holds: the capture bitmap, the player view, the animators
        // through resetViews, and the countdown ticks.
        super.destory();
        // The field is cleared after recycling, so a second call does nothing.
        if (null != drawingBitmap && !drawingBitmap.isRecycled()) {
            drawingBitmap.recycle();
            drawingBitmap = null;
        }
        if (animView != null) {
            animView.destory();
        }
        // Without match data the screen finished before its views were looked up.
        if (dateText != null) resetViews();
        // Removes pending ticks, including the one queued just before a finish triggered by the
        // countdown.
        cancelCountdown();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
        bindMatchData();
        loadMatchContent();
    }
}
