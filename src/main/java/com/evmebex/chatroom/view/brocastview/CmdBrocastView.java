/*
 * Displays a floating banner for a broadcast command, showing the sender's avatar, an optionally
 * multicoloured nickname, the content and an amount, on red assets when getBackgroundColor() is 1
 * and blue ones otherwise. showBrocastView binds these fields, then compares the command's show
 * end and lock end with the server time in seconds. If the show period is over, it hides the view;
 * otherwise a timer counts the lock seconds down on the timer label and hides the view when the
 * show period ends, while a show animation runs and loads the animated background afterwards.
 * Tapping the amount either fires the action listener directly once unlocked or opens
 * CmdBrocastDialog, whose grab callback forwards to the same listener. The banner can also be
 * dragged vertically within clamped bounds, and destory stops the timer, dismisses the dialog,
 * drops the listener and hides the view.
 */
package com.evmebex.chatroom.view.brocastview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.chatroom.R;
import com.evmebex.htextview.RainbowTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import base.common.anim.ViewAnimUtils;
import base.common.image.event.ImageLoadEvent;
import base.common.image.loader.ImageLoadListener;
import base.common.image.loader.TrackEvent;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.common.image.loader.ImageLoader2;

import java.lang.ref.WeakReference;

public class CmdBrocastView extends RelativeLayout implements View.OnClickListener {

    private ImageView cmd_brocast_icon;
    private ImageView cmd_brocast_bg_static;
    private ApngImageView cmd_brocast_bg;
    private RainbowTextView cmd_brocast_nick;
    private TextView cmd_brocast_desc, cmd_brocast_timer, cmd_brocast_money_text;
    private ImageView cmd_brocast_money;

    /**
     * Holds at most one dialog; any showing dialog is dismissed before a new one is created or a
     * new broadcast is bound.
     */
    private CmdBrocastDialog cmdBrocastDialog = null;
    private CMD17104 cmd17104 = null;
    public interface OnBrocastActionListener {
        void onAction();
    }
    private OnBrocastActionListener cmdBrocastViewListener = null;
    /**
     * Asset paths are resolved once in initUI and resolved again in showViewBinding if they are
     * empty.
     */
    private String redAsset = null;
    private String blueAsset = null;
    private WeakReference<TextView> textViewWeakReference = null;
    /**
     * Drives the show period; stopLoadModel cancels it and clears the label.
     */
    private RxTimer rxTimer = null;
    /**
     * Remaining lock seconds, decremented once per tick of rxTimer.
     */
    private long timeSeconds = 0l;
    public CmdBrocastView(Context context) {
        super(context);
        initUI(context);
    }

    public CmdBrocastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public CmdBrocastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public CmdBrocastView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    @SensorsDataInstrumented
    private void onMoneyClick(View view) {
        if (cmd17104 != null) {
            // A result of zero or less means the lock is over, so the listener fires without a
            // confirmation dialog. A null command skips this check and opens the dialog, which
            // then starts out unlocked.
            long actionTime = cmd17104.getLockEndAt() - TimeManager.getInstance().getServiceTime() / 1000;
            if (actionTime <= 0) {
                if (cmdBrocastViewListener != null) {
                    cmdBrocastViewListener.onAction();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
        }
        if (cmdBrocastDialog != null && cmdBrocastDialog.isShowing()) {
            cmdBrocastDialog.dismissAllowingStateLoss();
            cmdBrocastDialog = null;
        }
        // Passing an empty message keeps the dialog layout's own content text unless the dialog
        // shows its lock notice.
        cmdBrocastDialog = CmdBrocastDialog.newInstance(cmd17104, "");
        if (cmdBrocastDialog != null) {
            cmdBrocastDialog.show(AppManager.getAppManager().topActivity(), "CmdBrocastDialog");
            cmdBrocastDialog.setListener(new CmdBrocastDialog.OnGrabListener() {
                @Override
                public void onGrab() {
                    if (cmdBrocastViewListener != null) {
                        cmdBrocastViewListener.onAction();
                    }
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Performs the same cleanup that destory does when the view is already hidden, deferred until
     * the hide animation finishes.
     */
    private void onHideAnimationEnd(Animator animator) {
        if (cmdBrocastDialog != null && cmdBrocastDialog.isShowing()) {
            cmdBrocastDialog.dismissAllowingStateLoss();
            cmdBrocastDialog = null;
        }
        cmdBrocastViewListener = null;
        this.setVisibility(GONE);
    }

    // ===================== 以下为触摸移动的代码 =====================

    // 判定为点击事件的时间阈值（毫秒）
    private static final int TOUCH_TIME_THRESHOLD = 100;

    /**
     * Set by onInterceptTouchEvent and returned from it; once true, the gesture is taken from the
     * child views and continues in onTouchEvent.
     */
    private boolean mScrolling;
    // 屏幕高
    private int mScreenHeight;
    // 状态栏高度
    private int mStatusBarHeight = 20;
    // Y坐标
    private float  mPortraitY;
    // 手指按下的Y
    private float touchDownY;
    // 初始的Y
    private float mOriginalY;
    // 初始的RawY
    private float mOriginalRawY;
    // 是否点击事件,记录手指按下时候的时间
    private long mLastTouchDownTime;

    public void dealClickEvent() {

    }


    /**
     * 初始化手指按下的位置,以及当前所在的Y坐标
     */
    private void changeOriginalTouchParams(MotionEvent event) {
        //memorize original screen position
        mOriginalY = getY();
        mOriginalRawY = event.getRawY();
        //标记最后一次手指按下时候的时间
        mLastTouchDownTime = System.currentTimeMillis();
    }

    /**
     * 判断是否为点击事件
     */
    public boolean isOnClickEvent() {
        // With the 100 ms threshold, a press released 80 ms after touch down counts as a click,
        // while one released after 150 ms does not.
        return (System.currentTimeMillis() - mLastTouchDownTime) < TOUCH_TIME_THRESHOLD;
    }

    /**
     * 清空记录位置属性
     */
    private void clearPortraitY() {
        mPortraitY = 0;
    }

    public void moveToEdge() {
        getY();
        if (mPortraitY != 0) {
            clearPortraitY();
        }
    }

    /**
     * 更新size
     */
    public void updateSize() {
        // Actually takes the parent's height; before the view is attached it keeps its previous
        // value, which starts at 0.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            mScreenHeight = viewGroup.getHeight();
        }
    }

    private void updateViewPosition(MotionEvent event) {
        //限制不划出边界
        float y = mOriginalY + event.getRawY() - mOriginalRawY;
        y = y < mStatusBarHeight ? mStatusBarHeight : y;
        y = y > mScreenHeight - getHeight() - DensityUtil.dp2px(85) ? mScreenHeight - getHeight() - DensityUtil.dp2px(85) : y;
        setY(y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.e("onInterceptTouchEvent========>" + ev.toString());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Kept in this view's local coordinates and compared only with later local Y
                // values in the move case.
                touchDownY = ev.getY();
                mScrolling = false;
                // The touch-down origin must be recorded here as well, because when a child
                // consumes the down event, onTouchEvent never sees it, yet drags that are
                // intercepted later still need this origin.
                changeOriginalTouchParams(ev);
                updateSize();
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = Math.abs(touchDownY - ev.getY());
                // Movement shorter than the system touch slop leaves the event with the child, so
                // taps on the amount and backgrounds keep working.
                if (deltaY >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mScrolling = true;
                } else {
                    mScrolling = false;
                }
                break;
            default:
                break;
        }
        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null event is not consumed.
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This branch is reached when no child took the down event, so the origin is
                // recorded here instead of in the intercept path.
                changeOriginalTouchParams(event);
                updateSize();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                clearPortraitY();
                moveToEdge();
                //当从点击事件中松开，进行点击事件的处理
                if (isOnClickEvent()) {
                    dealClickEvent();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the following move and up events of the gesture coming to
        // this view.
        return true;
    }

    // ===================== 以上为触摸移动的代码 =====================


    /**
     * 动画结束后更新界面
     */
    private void showViewAfterAnimation(CMD17104 cmd, Animator animator) {
        // The animated background is loaded only after the show animation finishes.
        showViewBinding(cmd);
    }

    private void initUI(Context context) {
        // Inflates the layout directly into this view as its root.
        LayoutInflater.from(getContext()).inflate(R.layout.cmd_brocast_view_layout, this);
        cmd_brocast_bg = findViewById(R.id.cmd_brocast_bg);
        cmd_brocast_bg_static = findViewById(R.id.cmd_brocast_bg_static);
        cmd_brocast_icon = findViewById(R.id.cmd_brocast_icon);
        cmd_brocast_nick = findViewById(R.id.cmd_brocast_nick);
        cmd_brocast_desc = findViewById(R.id.cmd_brocast_desc);
        cmd_brocast_timer = findViewById(R.id.cmd_brocast_timer);
        cmd_brocast_money = findViewById(R.id.cmd_brocast_money);
        cmd_brocast_money_text = findViewById(R.id.cmd_brocast_money_text);

        if (cmd_brocast_money != null) {
            // The amount button goes to onMoneyClick, while both backgrounds go to onClick through
            // this view's listener.
            cmd_brocast_money.setOnClickListener(view -> onMoneyClick(view));
        }
        if (cmd_brocast_bg != null) {
            cmd_brocast_bg.setOnClickListener(this);
        }
        if (cmd_brocast_bg_static != null) {
            cmd_brocast_bg_static.setOnClickListener(this);
        }
        redAsset = SourceWrapper.assets("cmd_brocast_bg_red.png");
        blueAsset = SourceWrapper.assets("cmd_brocast_bg_blue.png");
    }



    /**
     * 设置默认的加载时间
     */
    private void setDefaultLoadModel(final long timeSeconds, long showTimes) {
        // Any earlier timer is stopped first. showTimes sets the total countdown of the show
        // period, and timeSeconds is the lock time shown on the label.
        stopLoadModel();
        this.timeSeconds = timeSeconds;
        rxTimer = new RxTimer();
        rxTimer.downtimer(showTimes, new RxTimer.RxAction() {
            @Override
            public void complete() {
                stopLoadModel();
                // When the show period completes, the banner hides itself.
                destory();
            }

            @Override
            public void next(long number) {
                // Each tick decrements first and then displays the value: a start of 3 shows 2s,
                // 1s and 0s, and the next tick hides the label. A lock time of zero or less hides
                // it on the first tick.
                if (CmdBrocastView.this.timeSeconds > 0) {
                    CmdBrocastView.this.timeSeconds = CmdBrocastView.this.timeSeconds - 1;
                    String countTime = String.format("%ss", CmdBrocastView.this.timeSeconds);
                    if (cmd_brocast_timer != null) {
                        cmd_brocast_timer.setVisibility(VISIBLE);
                        cmd_brocast_timer.setText(countTime);
                    }
                } else {
                    if (cmd_brocast_timer != null) {
                        cmd_brocast_timer.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * 更新界面
     */
    private void showViewBinding(CMD17104 cmd) {
        // Any exception while picking or loading the asset is only printed, leaving the animated
        // background as it was.
        try {
            if (StringUtils.isEmptyOrNullStr(redAsset)) {
                redAsset = SourceWrapper.assets("cmd_brocast_bg_red.png");
            }
            if (StringUtils.isEmptyOrNullStr(blueAsset)) {
                blueAsset = SourceWrapper.assets("cmd_brocast_bg_blue.png");
            }
            String asset;
            if (cmd.getBackgroundColor() == 1) {
                asset = redAsset;
            } else {
                asset = blueAsset;
            }
            TrackEvent trackEvent = TrackEvent.create();
            trackEvent.path(asset);
            trackEvent.sourceType(1);
            trackEvent.flags(8);
            trackEvent.into(cmd_brocast_bg, new ImageLoadListener() {
                        @Override
                        public void onError(ImageLoadEvent event) {
                            super.onError(event);
                            // On error or stop, the asset's entry is removed and the animated
                            // background is hidden, while the static background set in
                            // showBrocastView stays visible.
                            TrackEvent.remove(asset);
                            cmd_brocast_bg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onReady(ImageLoadEvent event) {
                            super.onReady(event);
                            cmd_brocast_bg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onStop(ImageLoadEvent event) {
                            super.onStop(event);
                            TrackEvent.remove(asset);
                            cmd_brocast_bg.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或者隐藏布局
     */
    private void showViewOrhinddenView(CMD17104 cmd) {
        if (cmd == null) {
            destory();
            return;
        }
        long showEndAt = cmd.getShowEndAt();
        long lockEndAt = cmd.getLockEndAt();
        // Example: a server time of 1000000000 ms gives 1000000 s; with a show end of 1000060 and
        // a lock end of 1000030, the show lasts 60 more seconds and the lock 30.
        long currentTime = TimeManager.getInstance().getServiceTime() / 1000;
        long actionTime = lockEndAt - currentTime;
        long showTimes = showEndAt - currentTime;
        if (showTimes <= 0) {
            destory();
        } else {
            setDefaultLoadModel(actionTime, showTimes);
            // The 500 ms show animation runs alongside the timer, and the animated background is
            // bound when it ends.
            ViewAnimUtils.showAnim(500L, this, animator -> showViewAfterAnimation(cmd, animator));
        }
    }


    private void stopLoadModel() {
        if (rxTimer != null) {
            rxTimer.cancel();
            rxTimer = null;
        }
        if (cmd_brocast_timer != null) {
            cmd_brocast_timer.setVisibility(GONE);
            // The text is cleared so that a later broadcast does not briefly show a stale count.
            cmd_brocast_timer.setText("");
        }
    }

    /**
     * 显示广播消息
     */
    public void showBrocastView(CMD17104 cmd17104, OnBrocastActionListener listener) {
        // A null command hides the banner instead of binding anything.
        if (cmd17104 == null) {
            destory();
            return;
        }
        // A dialog still showing belongs to the previous command, so it is closed before the new
        // command replaces it.
        if (cmdBrocastDialog != null && cmdBrocastDialog.isShowing()) {
            cmdBrocastDialog.dismissAllowingStateLoss();
            cmdBrocastDialog = null;
        }

        this.cmd17104 = cmd17104;
        this.cmdBrocastViewListener = listener;

        this.setVisibility(View.VISIBLE);
        // The blue asset is the default, and a background colour of 1 switches to red; the same
        // rule picks the money icon and its background below.
        int staticResourceId = R.drawable.cmd_brocast_bg_blue_static;
        if (cmd17104.getBackgroundColor() == 1) {
            staticResourceId = R.drawable.cmd_brocast_bg_red_static;
        }

        if (cmd_brocast_bg_static != null) {
            cmd_brocast_bg_static.setVisibility(VISIBLE);
            cmd_brocast_bg_static.setBackgroundResource(staticResourceId);
        }
        if (cmd_brocast_money != null) {
            cmd_brocast_money.setBackgroundResource(cmd17104.getBackgroundColor() == 1 ? R.drawable.cmd_brocast_money_red : R.drawable.cmd_brocast_money_blue);
        }
        if (cmd_brocast_money_text != null) {
            long goulaing = cmd17104.getGouliang();
            // The amount text is set only when it is positive; otherwise the label keeps whatever
            // text it already had.
            if (goulaing > 0) {
                cmd_brocast_money_text.setText(goulaing + "狗粮");
            }
            cmd_brocast_money_text.setBackgroundResource(cmd17104.getBackgroundColor() == 1 ? R.drawable.cmd_brocast_money_red_bg : R.drawable.cmd_brocast_money_blue_bg);
        }

        if (cmd_brocast_icon != null) {
            ImageLoader2.load(cmd17104.getAvatar()).into(cmd_brocast_icon);
        }
        if (cmd_brocast_nick != null) {
            DecorateInfo info = cmd17104.getDecorates();
            // The name colour list is passed only when it is non-empty; otherwise null is passed.
            if (info != null && info.getNameColors() != null && info.getNameColors().size() != 0) {
                cmd_brocast_nick.setListColors(info.getNameColors());
            } else {
                cmd_brocast_nick.setListColors(null);
            }
            cmd_brocast_nick.setAnimationText(cmd17104.getUserName());
        }
        if (cmd_brocast_desc != null) {
            cmd_brocast_desc.setText(cmd17104.getContent());
            cmd_brocast_desc.setSelected(true);
        }


        showViewOrhinddenView(cmd17104);
    }


    /**
     * A visible view hides with an animation and is cleaned up in onHideAnimationEnd, while an
     * already hidden view is cleaned up at once.
     */
    public void destory() {
        stopLoadModel();
        if (this.getVisibility() == View.VISIBLE) {
            ViewAnimUtils.hideAnim(this, animator -> onHideAnimationEnd(animator));
        } else {
            if (cmdBrocastDialog != null && cmdBrocastDialog.isShowing()) {
                cmdBrocastDialog.dismissAllowingStateLoss();
                cmdBrocastDialog = null;
            }
            cmdBrocastViewListener = null;
            this.setVisibility(GONE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A tap on either background opens the broadcaster's user profile through the chat module,
        // labelled with the pinned-broadcast source text; this is skipped when no chat module is
        // available.
        if (v.getId() == R.id.cmd_brocast_bg || v.getId() == R.id.cmd_brocast_bg_static) {
            ChatModule chatModule = AppManager2.getInstance().getChatModule();
            if (chatModule != null) {
                chatModule.showUserInfo(AppManager.getAppManager().topActivity(), cmd17104.getUserId() + "", "置顶广播");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
