/*
 * A toolbar for the landlord card game that shows only the buttons matching the current server
 * action code, with a countdown label that hides the bar when the deadline passes.
 * updateToolsAction and nextAction both close the bar first, then reveal their buttons and start
 * playGameDownTimer against the server clock. Each click either forwards to the registered
 * PokerToolsListener or sends a request through the PokerGameManager singleton, and a successful
 * request closes the bar. The update methods, the timer callbacks and the click handlers share the
 * gameTimer and actionGamer fields.
 */
package com.evmebex.chatroom.game.landlord.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.chatroom.R;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.track.EventTracker;
import common.game.poker.play.manager.PokerGameManager;
import common.game.poker.play.net.callback.PokerCallback;

import java.util.ArrayList;

public class PokerToolsView extends RelativeLayout {
    /**
     * Stays null until setOnPokerToolsListener is called. Every forward checks for null, so a
     * click before registration only reaches the tracking calls.
     */
    private PokerToolsListener onPokerToolsListener = null;
    /**
     * Each button is looked up once in initView from the inflated layout. The null checks used
     * elsewhere keep the bar working if the layout lacks one of these ids.
     */
    private ImageView iBtn_open_deal,//开局
            //抢地主操作
            iBtn_call_landlord,//叫地主
            iBtn_no_call,//不叫

            iBtn_super_double,    //超级加倍
            iBtn_double,          //加倍
            iBtn_no_double,       //不加倍


            iBtn_no_out,          //不出
            iBtn_prompt,          //提示
            iBtn_out,              //出牌

            iBtn_mingpai,          //开启明牌玩法
            iBtn_next;          //准备点击下一步
    /**
     * Shows the remaining whole seconds of the current countdown as two digits, and is hidden
     * whenever no countdown is running.
     */
    private TextView tv_action_downtime;

    /**
     * At most one countdown runs at a time: playGameDownTimer and hiddenAllView both cancel the
     * timer and set this to null before anything else.
     */
    private CountDownTimer gameTimer = null;
    /**
     * The last action passed to updateToolsAction, including null. The call and no-call handlers
     * read its code to pick a tracking label; nextAction does not change it.
     */
    private PokerBean.Action.Gamers actionGamer;

    /**
     * All four constructors only call initView after super, so the bar is built the same way
     * whichever constructor the layout inflater uses.
     */
    public PokerToolsView(Context context) {
        super(context);
        initView(context);
    }

    public PokerToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PokerToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PokerToolsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.poker_tools_view_layout, this, true);
        tv_action_downtime = (TextView) this.findViewById(R.id.tv_action_downtime);

        iBtn_open_deal = (ImageView) this.findViewById(R.id.iBtn_open_deal);
        // Each button sends its clicks to one private handler further down.
        iBtn_open_deal.setOnClickListener(view -> onOpenDealClick(view));
        iBtn_call_landlord = (ImageView) this.findViewById(R.id.iBtn_call_landlord);
        iBtn_call_landlord.setOnClickListener(v -> onCallLandlordClick(v));
        iBtn_no_call = (ImageView) this.findViewById(R.id.iBtn_no_call);
        iBtn_no_call.setOnClickListener(v -> onNoCallClick(v));
        iBtn_super_double = (ImageView) this.findViewById(R.id.iBtn_super_double);
        iBtn_super_double.setOnClickListener(v -> onSuperDoubleClick(v));
        iBtn_double = (ImageView) this.findViewById(R.id.iBtn_double);
        iBtn_double.setOnClickListener(v -> onDoubleClick(v));
        iBtn_no_double = (ImageView) this.findViewById(R.id.iBtn_no_double);
        iBtn_no_double.setOnClickListener(v -> onNoDoubleClick(v));
        iBtn_no_out = (ImageView) this.findViewById(R.id.iBtn_no_out);
        iBtn_no_out.setOnClickListener(v -> onNoOutClick(v));
        iBtn_prompt = (ImageView) this.findViewById(R.id.iBtn_prompt);
        iBtn_prompt.setOnClickListener(v -> onPromptClick(v));
        iBtn_out = (ImageView) this.findViewById(R.id.iBtn_out);
        iBtn_out.setOnClickListener(v -> onOutClick(v));

        iBtn_mingpai = (ImageView) this.findViewById(R.id.iBtn_mingpai);
        iBtn_mingpai.setOnClickListener(v -> onMingpaiClick(v));
        iBtn_next = (ImageView) this.findViewById(R.id.iBtn_next);
        iBtn_next.setOnClickListener(v -> onNextClick(v));
    }

    /**
     * 设置工具栏监听接口
     *
     * @param onPokerToolsListener
     */
    public void setOnPokerToolsListener(PokerToolsListener onPokerToolsListener) {
        // Replaces any earlier listener; passing null stops all forwarding.
        this.onPokerToolsListener = onPokerToolsListener;
    }

    /**
     * 更新操作栏数状态
     *
     * @param action
     */
    public void updateToolsAction(boolean isLocal, PokerBean.Action.Gamers action) {
        // Stored before the null check, so a null action also clears the saved code used by the
        // call handlers.
        actionGamer = action;

        // Closing first hides every button and cancels any running countdown, so each case below
        // only has to turn on its own buttons.
        closeToolsView();

        // With a null action the bar stays hidden.
        if (action == null)
            return;

        // When isLocal is true the bar stays hidden and no countdown starts, though the action is
        // still saved.
        if (isLocal) {

            return;
        }


        // Codes not listed leave the bar hidden. For example, 5002 shows only the no-out button
        // with a countdown, 5003 shows prompt and out without no-out, and 5001 shows all three.
        switch (action.getCode()) {
            // Codes 1000 and 1001 start no countdown. For 1001 the bar becomes visible, but every
            // button is still hidden from the close above.
            case 1000: //开始
                this.setVisibility(View.VISIBLE);
                if (iBtn_open_deal != null) {
                    iBtn_open_deal.setVisibility(View.VISIBLE);
                }
                break;
            case 1001: //开始游戏
                this.setVisibility(View.VISIBLE);
                if (iBtn_open_deal != null) {
                    iBtn_open_deal.setVisibility(View.GONE);
                }
                break;

            // Codes 3001 and 3002 show the same two buttons with different backgrounds. The click
            // handlers therefore read actionGamer's code to tell the two apart.
            case 3001: //叫地主
                this.setVisibility(View.VISIBLE);
                // The deadline is a point on the server clock, not a duration; playGameDownTimer
                // turns it into the time left.
                playGameDownTimer(action.getDeadline());
                if (iBtn_call_landlord != null) {
                    iBtn_call_landlord.setVisibility(View.VISIBLE);
                    iBtn_call_landlord.setBackgroundResource(R.drawable.poker_ibtn_call_landlord);
                }
                if (iBtn_no_call != null) {
                    iBtn_no_call.setVisibility(View.VISIBLE);
                    iBtn_no_call.setBackgroundResource(R.drawable.poker_ibtn_no_call);
                }
                break;

            case 3002://抢地主
                this.setVisibility(View.VISIBLE);
                playGameDownTimer(action.getDeadline());
                if (iBtn_call_landlord != null) {
                    iBtn_call_landlord.setVisibility(View.VISIBLE);
                    iBtn_call_landlord.setBackgroundResource(R.drawable.poker_ibtn_rob);
                }
                if (iBtn_no_call != null) {
                    iBtn_no_call.setVisibility(View.VISIBLE);
                    iBtn_no_call.setBackgroundResource(R.drawable.poker_ibtn_no_rob);
                }
                break;
            // Shows all three multiple buttons, each of which sends a different value to
            // setMultiple.
            case 4000:
                this.setVisibility(View.VISIBLE);
                //加倍
                playGameDownTimer(action.getDeadline());
                if (iBtn_super_double != null) {
                    iBtn_super_double.setVisibility(View.VISIBLE);
                }
                if (iBtn_double != null) {
                    iBtn_double.setVisibility(View.VISIBLE);
                }
                if (iBtn_no_double != null) {
                    iBtn_no_double.setVisibility(View.VISIBLE);
                }
                break;

            case 5001:
                this.setVisibility(View.VISIBLE);
                //出牌
                playGameDownTimer(action.getDeadline());
                if (iBtn_no_out != null) {
                    iBtn_no_out.setVisibility(View.VISIBLE);
                }
                if (iBtn_prompt != null) {
                    iBtn_prompt.setVisibility(View.VISIBLE);
                }
                if (iBtn_out != null) {
                    iBtn_out.setVisibility(View.VISIBLE);
                }
                break;
            case 5002:
                this.setVisibility(View.VISIBLE);
                //出牌
                playGameDownTimer(action.getDeadline());
                if (iBtn_no_out != null) {
                    iBtn_no_out.setVisibility(View.VISIBLE);
                }
                break;
            case 5003:

                //出牌
                this.setVisibility(View.VISIBLE);
                playGameDownTimer(action.getDeadline());
                if (iBtn_prompt != null) {
                    iBtn_prompt.setVisibility(View.VISIBLE);
                }
                if (iBtn_out != null) {
                    iBtn_out.setVisibility(View.VISIBLE);
                }
                break;

        }


    }

    /**
     * 等待下一次操作
     */
    public void nextAction(PokerBean.Action.Gamers action) {
        // Unlike updateToolsAction, this has no null or isLocal check, so action must be non-null
        // because its deadline is read right away.
        closeToolsView();
        this.setVisibility(View.VISIBLE);
        playGameDownTimer(action.getDeadline());
        //显示明牌玩法和下一步
        if (iBtn_mingpai != null) {
            iBtn_mingpai.setVisibility(View.VISIBLE);
        }
        if (iBtn_next != null) {
            iBtn_next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始操作倒计时，到截止时间后关闭操作栏
     */
    public void playGameDownTimer(long serverTimer) {
        // Cancelling the previous timer keeps two countdowns from writing to the label or closing
        // the bar at different times.
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        // The time left in milliseconds, since CountDownTimer takes milliseconds. For example, a
        // deadline 15500 ms after the current server time gives 15500.
        long time = serverTimer - ServiceTimeManager.getServiceTime();
        // If the deadline has already passed, only the label is hidden. The buttons the caller
        // just showed stay visible with no countdown to close them.
        if (time <= 0) {
            if (tv_action_downtime != null) {
                tv_action_downtime.setVisibility(View.GONE);
            }
            if (gameTimer != null) {
                gameTimer.cancel();
                gameTimer = null;
            }
            return;
        }


        if (tv_action_downtime != null) {
            tv_action_downtime.setVisibility(View.VISIBLE);
        }

        // Ticks once per second for the remaining time.
        gameTimer = new CountDownTimer(time, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 15500 shows 15, 14500 shows 14, and a tick at 800
                // ms gives 0. A zero tick closes the bar right away instead of waiting for
                // onFinish.
                int sec = (int) (millisUntilFinished / 1000);
                if (sec == 0) {
                    if (tv_action_downtime != null) {
                        tv_action_downtime.setVisibility(View.GONE);
                    }
                    if (gameTimer != null) {
                        gameTimer.cancel();
                        gameTimer = null;
                    }
                    // hiddenAllView also tries to cancel the timer, but gameTimer is already null
                    // here, so that part does nothing.
                    closeToolsView();
                } else {
                    if (tv_action_downtime != null) {
                        tv_action_downtime.setVisibility(View.VISIBLE);
                        // %02d pads single digits, so 9 seconds shows as 09.
                        tv_action_downtime.setText(String.format("%02d", sec));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Does the same cleanup as the zero-second tick, for runs where no tick came out
                // as 0.
                if (tv_action_downtime != null) {
                    tv_action_downtime.setVisibility(View.GONE);
                }
                if (gameTimer != null) {
                    gameTimer.cancel();
                    gameTimer = null;
                }
                closeToolsView();
            }
        };
        gameTimer.start();
    }

    /**
     * Also called from the timer callbacks and from every successful request callback below.
     */
    public void closeToolsView() {
        hiddenAllView();
        this.setVisibility(View.GONE);
    }

    /**
     * 隐藏所有控件
     */
    private void hiddenAllView() {
        // Because the timer is cancelled here, hiding the bar by any route also stops the
        // countdown.
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        if (tv_action_downtime != null) {
            tv_action_downtime.setVisibility(View.GONE);
        }
        if (iBtn_open_deal != null) {
            iBtn_open_deal.setVisibility(View.GONE);
        }
        if (iBtn_call_landlord != null) {
            iBtn_call_landlord.setVisibility(View.GONE);
        }
        if (iBtn_no_call != null) {
            iBtn_no_call.setVisibility(View.GONE);
        }
        if (iBtn_super_double != null) {
            iBtn_super_double.setVisibility(View.GONE);
        }
        if (iBtn_double != null) {
            iBtn_double.setVisibility(View.GONE);
        }
        if (iBtn_no_double != null) {
            iBtn_no_double.setVisibility(View.GONE);
        }
        if (iBtn_no_out != null) {
            iBtn_no_out.setVisibility(View.GONE);
        }
        if (iBtn_prompt != null) {
            iBtn_prompt.setVisibility(View.GONE);
        }
        if (iBtn_out != null) {
            iBtn_out.setVisibility(View.GONE);
        }
        if (iBtn_mingpai != null) {
            iBtn_mingpai.setVisibility(View.GONE);
        }
        if (iBtn_next != null) {
            iBtn_next.setVisibility(View.GONE);
        }
    }

    /**
     * Gives callers the open-deal button, for example to change it outside the action-code logic.
     */
    public ImageView getiBtn_open_deal() {
        return iBtn_open_deal;
    }

    /***********************************************************************************************
     *                                      用户点击方法
     ***********************************************************************************************/
    @SensorsDataInstrumented
    private void onOpenDealClick(View v) {
        // Starting the deal only forwards to the listener; this view sends no request itself.
        if (onPokerToolsListener != null) {
            onPokerToolsListener.onOpenDeal();
        }
        // Each handler ends by reporting the click view to the analytics auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 按钮点击埋点
    private void buriedPoint(String btnName) {
        // A new tracker is built for each click, with a fixed event name, the game name and the
        // given button label as properties.
        EventTracker tracker = new EventTracker();
        tracker.setEventName("r_g_bn");
        tracker.put("MgameName", "斗地主");
        tracker.put("ButtonName1", btnName);
        tracker.track();
    }

    //叫地主
    @SensorsDataInstrumented
    private void onCallLandlordClick(View v) {
        // The label follows the current action code. With a null action or any other code,
        // tracking is skipped but the request below is still sent.
        if (actionGamer != null) {
            switch (actionGamer.getCode()) {
                case 3001:
                    buriedPoint("叫地主");
                    break;
                case 3002:
                    buriedPoint("抢地主");
                    break;
            }
        }
        // Calling and robbing both send true. The bar closes only on success; on failure the
        // buttons and countdown remain, so the player can tap again.
        PokerGameManager.getInstance().callLandlord(true, new PokerCallback() {
            @Override
            public void onSuccess(PokerBean pokerBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long s, String msg) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //不叫
    @SensorsDataInstrumented
    private void onNoCallClick(View v) {
        if (actionGamer != null) {
            switch (actionGamer.getCode()) {
                case 3001:
                    buriedPoint("不叫");
                    break;
                case 3002:
                    buriedPoint("不抢");
                    break;
            }
        }
        // Not calling and not robbing both send false through the same request.
        PokerGameManager.getInstance().callLandlord(false, new PokerCallback() {
            @Override
            public void onSuccess(PokerBean pokerBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long s, String msg) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //加倍
    @SensorsDataInstrumented
    private void onDoubleClick(View v) {
        buriedPoint("加倍");
        // The three multiple handlers differ only in the tracking label and the value sent: 1
        // here, 0 for no double, 2 for super double.
        PokerGameManager.getInstance().setMultiple(1, new PokerCallback() {
            @Override
            public void onSuccess(PokerBean pokerBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long s, String msg) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //不加倍
    @SensorsDataInstrumented
    private void onNoDoubleClick(View v) {
        buriedPoint("不加倍");
        PokerGameManager.getInstance().setMultiple(0, new PokerCallback() {
            @Override
            public void onSuccess(PokerBean pokerBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long s, String msg) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //超级加倍
    @SensorsDataInstrumented
    private void onSuperDoubleClick(View v) {
        buriedPoint("超级加倍");
        PokerGameManager.getInstance().setMultiple(2, new PokerCallback() {
            @Override
            public void onSuccess(PokerBean pokerBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long s, String msg) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    //不出
    @SensorsDataInstrumented
    private void onNoOutClick(View v) {
        // An empty card list is sent to pass. The listener's onNoOut runs only after the server
        // reports success, after the bar has closed.
        PokerGameManager.getInstance().playCards(new ArrayList<>(), new PokerCallback() {
            @Override
            public void onSuccess(PokerBean pokerBean) {
                closeToolsView();
                if (onPokerToolsListener != null) {
                    onPokerToolsListener.onNoOut();
                }
            }

            @Override
            public void onFailure(long s, String msg) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //提示
    @SensorsDataInstrumented
    private void onPromptClick(View v) {
        // Prompt and play only forward to the listener, which owns card selection. The bar is not
        // closed here and the countdown keeps running.
        if (onPokerToolsListener != null) {
            onPokerToolsListener.onPrompt();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //出
    @SensorsDataInstrumented
    private void onOutClick(View v) {
        if (onPokerToolsListener != null) {
            onPokerToolsListener.onOut();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    //明牌操作
    @SensorsDataInstrumented
    private void onMingpaiClick(View v) {
        // Both choices are hidden at once so a second tap cannot send a conflicting request. The
        // bar and its countdown stay until the request succeeds.
        iBtn_mingpai.setVisibility(View.GONE);
        iBtn_next.setVisibility(View.GONE);

        PokerGameManager.getInstance().openCards(true, new PokerCallback() {
            @Override
            public void onSuccess(PokerBean pokerBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long s, String msg) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    //下一步
    @SensorsDataInstrumented
    private void onNextClick(View v) {
        iBtn_next.setVisibility(View.GONE);
        iBtn_mingpai.setVisibility(View.GONE);

        // Sends false, where the show-cards button sends true; success closes the bar the same
        // way.
        PokerGameManager.getInstance().openCards(false, new PokerCallback() {
            @Override
            public void onSuccess(PokerBean pokerBean) {
                closeToolsView();
            }

            @Override
            public void onFailure(long s, String msg) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Covers only the actions that need the caller's card state or setup; the other buttons send
     * their requests from inside this view.
     */
    public interface PokerToolsListener {
        void onOpenDeal();

        void onNoOut();

        void onPrompt();

        void onOut();
    }

}
