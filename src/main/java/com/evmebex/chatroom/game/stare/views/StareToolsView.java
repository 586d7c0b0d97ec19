/*
 * A RelativeLayout that shows one player's action buttons for a card game, with a countdown to the
 * action deadline. updateToolsAction chooses the buttons from the incoming action code and, on a
 * turn action, from the style type in the next-action data held by StareGameManager. It also moves
 * the countdown TextView into one of three placeholder frames beside those buttons. Multiplier and
 * continue clicks send a request through StareRequestManager and hide the panel once the request
 * returns, while prompt, play and pass clicks go to a registered listener. The countdown is
 * measured against server time, stopped on detach and restarted on reattach if its deadline is
 * still ahead.
 */
package com.evmebex.chatroom.game.stare.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.game.stare.StareActNextData;
import com.evmebex.android.game.stare.StareAction;
import com.evmebex.android.game.stare.StareBean;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.chatroom.R;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import core.base.user.UserHelper;
import core.app.stat.StatEvent;
import core.game.stare.logic.net.callback.StareActionCallback;
import core.game.stare.logic.manager.StareRequestManager;
import core.game.stare.logic.manager.StareGameManager;

/**
 * 干瞪眼 操作按钮界面布局
 */
public class StareToolsView extends RelativeLayout {

    /**
     * Receives the prompt, play and pass clicks; while it is null those three buttons do nothing
     * except report the click to analytics.
     */
    private OnPokerToolsListener onPokerToolsListener = null;

    private LinearLayout llTools;

    /**
     * The countdown text is moved into at most one of these three frames, chosen by which buttons
     * are shown.
     */
    private FrameLayout flPlaceholder0;//操作操作按钮后面的
    private FrameLayout flPlaceholder1;//操作操作按钮后面的
    private FrameLayout flPlaceholder2;//操作操作按钮后面的


    private ImageView iBtn_super_double;//超级加倍
    private ImageView iBtn_double;//加倍
    private ImageView iBtn_no_double;//不加倍
    private ImageView iBtn_no_out;//不出按钮
    private ImageView iBtn_prompt;//提示
    private ImageView iBtn_out;//出牌
    private ImageView iBtn_next;//继续

    /**
     * At most one countdown runs: every path that starts or stops a countdown cancels and nulls
     * this first.
     */
    private CountDownTimer gameTimer = null;

    // Deadline of the latest countdown, kept so a countdown stopped on detach restarts on attach.
    private long gameDeadline = 0;
    /**
     * Set only when detaching stops a running countdown; cleared whenever the panel is hidden or a
     * new countdown starts, so a closed panel never restarts its timer on reattach.
     */
    private boolean resumeOnAttach = false;


    /**
     * 游戏操作倒计时显示
     */
    private TextView tv_action_downtime;

    public StareToolsView(Context context) {
        super(context);
        initView(context);
    }


    public StareToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StareToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StareToolsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化加载到主界面
     */
    private void initView(final Context context) {
        // Inflated with attachToRoot true, so the layout's views become children of this view
        // before the findViewById calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.stare_tools_view_layout, this, true);

        llTools = (LinearLayout) findViewById(R.id.ll_tools);
        flPlaceholder0 = (FrameLayout) findViewById(R.id.fl_Placeholder0);
        flPlaceholder1 = (FrameLayout) findViewById(R.id.fl_Placeholder1);
        flPlaceholder2 = (FrameLayout) findViewById(R.id.fl_Placeholder2);
        // Inflated with no parent, so the countdown stays off screen until updateToolsAction adds
        // it to a placeholder frame.
        tv_action_downtime = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_action_downtime, null);

        iBtn_super_double = findViewById(R.id.iBtn_super_double);
        iBtn_super_double.setOnClickListener(view -> onSuperDoubleClick(view));

        iBtn_double = findViewById(R.id.iBtn_double);
        iBtn_double.setOnClickListener(view -> onDoubleClick(view));

        iBtn_no_double = findViewById(R.id.iBtn_no_double);
        iBtn_no_double.setOnClickListener(view -> onNoDoubleClick(view));

        iBtn_no_out = findViewById(R.id.iBtn_no_out);
        iBtn_no_out.setOnClickListener(view -> onNoOutClick(view));

        iBtn_prompt = findViewById(R.id.iBtn_prompt);
        iBtn_prompt.setOnClickListener(view -> onPromptClick(view));

        iBtn_out = findViewById(R.id.iBtn_out);
        iBtn_out.setOnClickListener(view -> onOutClick(view));

        iBtn_next = findViewById(R.id.iBtn_next);
        iBtn_next.setOnClickListener(view -> onNextClick(view));
    }


    /**
     * 超级加倍
     */
    @SensorsDataInstrumented
    private void onSuperDoubleClick(View view) {
        // The analytics event is reported before the request; the panel is then closed whichever
        // way the request ends, so a failed request also hides the buttons.
        buriedPoint("超级加倍");
        // 1：超级加倍
        StareRequestManager.getInstance().requestMultiple(1, new StareActionCallback() {
            @Override
            public void onSuccess(StareBean stareBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long action_code, String error_msg) {
                closeToolsView();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reports a button-click stat event; the game-name property takes the first label when the
     * enter type is 1 and the second for any other value.
     */
    private void buriedPoint(String buttonName) {
        StatEvent eventData = new StatEvent();
        eventData.setEventName("r_g_bn");
        eventData.put("MgameName",StareGameManager.getInstance().getEnterType() ==1 ?"干瞪眼聊天室" : "干瞪眼匹配");
        eventData.put("ButtonName1", buttonName);
        eventData.report();
    }

    /**
     * 加倍
     */
    @SensorsDataInstrumented
    private void onDoubleClick(View view) {
        // Same flow as the super-multiplier click, but sends multiplier code 2.
        buriedPoint("加倍");
        // 2：加倍
        StareRequestManager.getInstance().requestMultiple(2, new StareActionCallback() {
            @Override
            public void onSuccess(StareBean stareBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long action_code, String error_msg) {
                closeToolsView();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 不加倍
     */
    @SensorsDataInstrumented
    private void onNoDoubleClick(View view) {
        // Same flow again with code 3, the choice not to multiply.
        buriedPoint("不加倍");
        // 3：不加倍
        StareRequestManager.getInstance().requestMultiple(3, new StareActionCallback() {
            @Override
            public void onSuccess(StareBean stareBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long action_code, String error_msg) {
                closeToolsView();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 不出
     */
    @SensorsDataInstrumented
    private void onNoOutClick(View view) {
        // Unlike prompt and play, pass closes the panel before the listener runs, so the listener
        // sees the buttons already hidden and the countdown stopped.
        if (onPokerToolsListener != null) {
            closeToolsView();
            onPokerToolsListener.onNoOut();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 隐藏所有容器
     */
    private void hiddenAllView() {
        // Clearing this here means a panel hidden while detached will not restart its countdown
        // when it is reattached.
        resumeOnAttach = false;
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }

        if (tv_action_downtime != null) {
            tv_action_downtime.setVisibility(GONE);
        }

        if (iBtn_super_double != null) {
            iBtn_super_double.setVisibility(GONE);
        }

        if (iBtn_double != null) {
            iBtn_double.setVisibility(GONE);
        }

        if (iBtn_no_double != null) {
            iBtn_no_double.setVisibility(GONE);
        }

        if (iBtn_no_out != null) {
            iBtn_no_out.setVisibility(GONE);
        }

        if (iBtn_prompt != null) {
            iBtn_prompt.setVisibility(GONE);
        }

        if (iBtn_out != null) {
            iBtn_out.setVisibility(GONE);
        }

        if (iBtn_next != null) {
            iBtn_next.setVisibility(GONE);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 操作按钮事件回调
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 提示
     */
    @SensorsDataInstrumented
    private void onPromptClick(View view) {
        // The panel stays open after a prompt; the listener decides what happens next.
        if (onPokerToolsListener != null)
            onPokerToolsListener.onPrompt();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 出牌
     */
    @SensorsDataInstrumented
    private void onOutClick(View view) {
        // Playing does not close the panel here; closing is left to the listener or to a later
        // updateToolsAction call.
        if (onPokerToolsListener != null)
            onPokerToolsListener.onOut();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 继续
     */
    @SensorsDataInstrumented
    private void onNextClick(View view) {
        // The continue request closes the panel on success or failure, as the multiplier requests
        // do.
        StareRequestManager.getInstance().requestNext(new StareActionCallback() {
            @Override
            public void onSuccess(StareBean stareBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long action_code, String error_msg) {
                closeToolsView();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Implemented by the host to handle the card actions; only pass is preceded by closing this
     * panel.
     */
    public interface OnPokerToolsListener {

        /**
         * 提示
         */
        void onPrompt();

        /**
         * 出牌
         */
        void onOut();

        /**
         * 不出牌
         */
        void onNoOut();
    }


    /**
     * 关闭操作按钮界面
     */
    public void closeToolsView() {
        // Because hiddenAllView cancels the timer, closing the panel also stops the countdown and
        // drops any pending resume.
        hiddenAllView();
        setVisibility(View.GONE);
    }

    /**
     * 下一步操作
     */
    public void nextAction(StareAction action) {
        // Closing first resets every button and the old timer, so after this only the continue
        // button and the new countdown are visible.
        closeToolsView();
        setVisibility(View.VISIBLE);
        playGameDownTimer(action.getDeadline());
        if (iBtn_next != null)
            iBtn_next.setVisibility(View.VISIBLE);

    }


    /**
     * 游戏倒计时
     */
    public void playGameDownTimer(long deadline) {
        // The deadline is stored before any early return so that onAttachedToWindow can still
        // compare against it.
        gameDeadline = deadline;
        resumeOnAttach = false;
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }

        // Remaining time comes from server time, not the device clock; for example a deadline
        // 10,000 ms past server time gives a 10 s timer ticking every 1000 ms.
        long millis = deadline - ServiceTimeManager.getServiceTime();

        // When the deadline has already passed, only the countdown text is hidden; the buttons
        // stay as they are and no timer runs.
        if (millis <= 0) {
            if (tv_action_downtime != null) {
                tv_action_downtime.setVisibility(GONE);
            }
            if (gameTimer != null) {
                gameTimer.cancel();
                gameTimer = null;
            }
            return;
        }

        if (tv_action_downtime != null) {
            tv_action_downtime.setVisibility(VISIBLE);

        }

        gameTimer = new CountDownTimer(millis, 1000) {
            @Override
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated: 9,600 ms left gives 9, shown as "09", and any tick
                // under 1000 ms gives 0, which closes the panel before onFinish would.
                int i = (int) (millisUntilFinished / 1000);
                if (i == 0) {
                    if (tv_action_downtime != null) {
                        tv_action_downtime.setVisibility(GONE);
                    }
                    if (gameTimer != null) {
                        gameTimer.cancel();
                        gameTimer = null;

                    }
                    closeToolsView();
                } else {
                    if (tv_action_downtime != null) {
                        tv_action_downtime.setVisibility(VISIBLE);
                        tv_action_downtime.setText(String.format("%02d", i));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Covers the case where no tick reports zero; it does the same cleanup and closes
                // the panel.
                if (tv_action_downtime != null) {
                    tv_action_downtime.setVisibility(GONE);
                }

                if (gameTimer != null) {
                    gameTimer.cancel();
                    gameTimer = null;
                }

                closeToolsView();
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The resume flag is set only if a countdown was actually running, so a panel without a
        // timer stays idle after reattach.
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
            resumeOnAttach = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach the panel is closed if the saved deadline has passed by server time;
        // otherwise the countdown restarts with only the time still left.
        if (resumeOnAttach) {
            resumeOnAttach = false;
            if (gameDeadline - ServiceTimeManager.getServiceTime() <= 0) {
                closeToolsView();
            } else {
                playGameDownTimer(gameDeadline);
            }
        }
    }

    /**
     * 设置游戏操作按钮监听事件
     **/
    public void setOnPokerToolsListener(OnPokerToolsListener onPokerToolsListener) {
        // Replaces any earlier listener; passing null turns the prompt, play and pass buttons into
        // no-ops.
        this.onPokerToolsListener = onPokerToolsListener;
    }


    /**
     * 更新按钮操作
     */
    public void updateToolsAction(boolean isNext, StareAction stareAction) {
        // The four codes listed below return at once and leave the current buttons and timer
        // untouched; every other code except 301001 closes the panel first.
        if (stareAction != null) {

            // 这些动作不改变按钮界面
            if (stareAction.getActCode() == 601004 ||
                    stareAction.getActCode() == 601002 ||
                    stareAction.getActCode() == 301004||
                    stareAction.getActCode() == 101051)
                return;

            if(stareAction.getActCode() != 301001)
                closeToolsView();

        }

        // With isNext true the panel has already been closed (unless the code is 301001) and
        // nothing new is shown.
        if (stareAction == null || isNext)
            return;

        switch (stareAction.getActCode()) {
            // A turn action shows buttons only when the shared next-action data names the current
            // user as the acting player.
            case 201002:

                StareActNextData stareActNextData = StareGameManager.getInstance().getActNextData();
                  LogUtils.e("==========stareActNextData===null=====");
                if (stareActNextData != null) {
                    LogUtils.e("==========stareActNextData========");

                    if (stareActNextData.getCurGamer() == UserHelper.getUserId()) {
                        LogUtils.e("==========stareActNextData.getCurGamer()========");

                        //  根据UI效果 如果是当前用户可操作，弹窗

                        setVisibility(View.VISIBLE);

                        // If the button data is null the view is still made visible but every
                        // button is hidden and no countdown starts.
                        StareActNextData.StareButton button = stareActNextData.getButton();

                        if (button != null) {

                            // An unknown style type shows no buttons and leaves the countdown text
                            // wherever it was, yet the countdown below still starts.
                            switch (button.getStyleType()) {
                                case 1://出牌、提示、不出
                                    LogUtils.e("==========stareActNextData====1===");
                                    if (iBtn_no_out != null)
                                        iBtn_no_out.setVisibility(VISIBLE);

                                    if (iBtn_prompt != null)
                                        iBtn_prompt.setVisibility(VISIBLE);

                                    if (iBtn_out != null)
                                        iBtn_out.setVisibility(VISIBLE);


                                    // All three frames are emptied before the add because a view
                                    // can have only one parent, and adding the countdown while it
                                    // is still in another frame would throw.
                                    flPlaceholder0.removeAllViews();
                                    flPlaceholder1.removeAllViews();
                                    flPlaceholder2.removeAllViews();
                                    flPlaceholder2.addView(tv_action_downtime);
                                    break;
                                case 2:// 不出
                                    LogUtils.e("==========stareActNextData====2===");
                                    if (iBtn_no_out != null)
                                        iBtn_no_out.setVisibility(VISIBLE);

                                    flPlaceholder0.removeAllViews();
                                    flPlaceholder1.removeAllViews();
                                    flPlaceholder2.removeAllViews();
                                    // Style 2 shows only pass, so the countdown goes in the middle
                                    // frame beneath that button.
                                    flPlaceholder1.addView(tv_action_downtime); //不出按钮下面
                                    break;
                                case 3://出牌
                                    LogUtils.e("==========stareActNextData====3===");
                                    if (iBtn_out != null)
                                        iBtn_out.setVisibility(VISIBLE);


                                    flPlaceholder0.removeAllViews();
                                    flPlaceholder1.removeAllViews();
                                    flPlaceholder2.removeAllViews();
                                    flPlaceholder2.addView(tv_action_downtime);
                                    break;

                            }

                            // Started after the buttons and frames are set up; the countdown text
                            // shown here is the one just placed in a frame.
                            playGameDownTimer(stareAction.getDeadline());
                        }
                    }

                }

                break;

            // Shows the three multiplier choices with the countdown in the first frame; this case
            // does not check whose turn it is.
            case 601001:

                setVisibility(View.VISIBLE);

                flPlaceholder0.removeAllViews();
                flPlaceholder1.removeAllViews();
                flPlaceholder2.removeAllViews();
                flPlaceholder0.addView(tv_action_downtime);

                // If this deadline has already passed, the countdown is hidden but the three
                // buttons are still shown below, with no timer to close them.
                playGameDownTimer(stareAction.getDeadline());

                if (iBtn_super_double != null)
                    iBtn_super_double.setVisibility(VISIBLE);

                if (iBtn_double != null)
                    iBtn_double.setVisibility(VISIBLE);

                if (iBtn_no_double != null)
                    iBtn_no_double.setVisibility(VISIBLE);


                break;
        }
    }
}
