/*
 * Shows the in-room control strip for a drawing-and-guessing game, switching it between three
 * states: an idle title, a waiting tip and an active round with countdown, answer or keyword, and
 * two paid reaction buttons. The switch2 methods each start with hiddenAllViews and then show only
 * their state's views, so the caller's last call decides what is visible. A tap on either reaction
 * button records a tracking event and opens a confirmation dialog. Confirming sends a rate request
 * with a type code through the room API, and the error path leads to a balance prompt or a toast.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogAlert;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.entity.ChatRoomGameRule;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.main.chatroom.wallet.BalanceHelper;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class CRPlayGameControlView extends CRPlayGameBaseView implements View.OnClickListener {

    private RelativeLayout chatroom_game_title_layout;
    private TextView chatroom_game_title;
    private LinearLayout chatroom_game_downtime_layout;
    private LinearLayout chatroom_game_downtime;
    private TextView chatroom_game_time;
    private TextView chatroom_game_answer;
    private ImageView game_btn_applause;
    private ImageView game_btn_feces;

    /**
     * Holds at most one confirmation dialog. Each button tap dismisses and replaces it,
     * switch2InitView always clears it, and the other two switch methods clear it only when the
     * sync bean's status is 4.
     */
    private BottomDialogAlert alertDialog = null;

    /**
     * Every constructor runs initView after super, so the child views are inflated whichever
     * constructor the framework uses.
     */
    public CRPlayGameControlView(Context context) {
        super(context);
        initView(context);
    }

    public CRPlayGameControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRPlayGameControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRPlayGameControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        // Inflating with attachToRoot true makes this view the parent. Any id missing from the
        // layout leaves its field null, which is why every later access checks for null.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_game_cotrolview_layout, this, true);
        chatroom_game_title_layout = view.findViewById(R.id.chatroom_game_title_layout);
        chatroom_game_title = view.findViewById(R.id.chatroom_game_title);
        chatroom_game_downtime_layout = view.findViewById(R.id.chatroom_game_downtime_layout);
        chatroom_game_downtime = view.findViewById(R.id.chatroom_game_downtime);
        chatroom_game_time = view.findViewById(R.id.chatroom_game_time);
        chatroom_game_answer = view.findViewById(R.id.chatroom_game_answer);
        game_btn_applause = view.findViewById(R.id.game_btn_applause);
        // A listener is attached only when the button exists, so onClick is reached only for views
        // found here.
        if (game_btn_applause != null) {
            game_btn_applause.setOnClickListener(this);
        }
        game_btn_feces = view.findViewById(R.id.game_btn_feces);
        if (game_btn_feces != null) {
            game_btn_feces.setOnClickListener(this);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Both button branches repeat the same steps with different labels: refuse with a toast
        // when interaction is not allowed, log the tap, then ask for confirmation.
        // trackViewOnClick runs on every path, including the early returns.
        if (v.getId() == R.id.game_btn_applause) {
            if (!ChatRoomManager.getInstance().isInteractionAllowed()) {
                ToastUtil.s("游戏中，请稍后再试");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            EventTracker ettr = new EventTracker();
            ettr.setEvent("r_g_bn");
            ettr.put("ButtonName1", "鼓掌");
            ettr.put("MgameName", "你画我猜");
            ettr.track();

            // Dismissing any open dialog first keeps at most one confirmation on screen, even if
            // the user taps the other button.
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            // Button index 0 of this dialog is the give-up choice and index 1 the confirm choice;
            // handleApplauseChoice depends on that order.
            alertDialog = BottomDialogAlert.newInstance("鼓掌", "本次操作将会消耗1狗粮" +
                                            "，是否继续", "送ta", "放弃");
            alertDialog.setOnButtonClickListener(new BottomDialogAlert.OnButtonClickListener() {
                @Override
                public void onButtonClick(int index) {
                    handleApplauseChoice(index);
                }
            });
            alertDialog.show(getChatRoomFragment().getChildFragmentManager(), "BottomDialogAlert");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v.getId() == R.id.game_btn_feces) {
            if (!ChatRoomManager.getInstance().isInteractionAllowed()) {
                ToastUtil.s("游戏中，请稍后再试");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventTracker ettr = new EventTracker();
            ettr.setEvent("r_g_bn");
            ettr.put("ButtonName1", "扔屎");
            ettr.put("MgameName", "你画我猜");
            ettr.track();

            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            alertDialog = BottomDialogAlert.newInstance("扔屎", "本次操作将会消耗1狗粮" +
                    "，是否继续", "扔ta", "放弃");
            alertDialog.setOnButtonClickListener(new BottomDialogAlert.OnButtonClickListener() {
                @Override
                public void onButtonClick(int index) {
                    handleFecesChoice(index);
                }
            });
            // This uses a different fragment tag from the applause dialog; both are attached to
            // the chat room fragment's child fragment manager.
            alertDialog.show(getChatRoomFragment().getChildFragmentManager(), "BottomDialogAlert2");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * The time argument controls both the countdown and whether any answer text is shown; obj may
     * be null, in which case the reaction buttons are shown and no text is set.
     */
    public void switch2GameView(int time , ChatRoomPlayGameSyncBean obj) {
        hiddenAllViews();
        if (obj != null && obj.getStatus() == 4) {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
        if (chatroom_game_downtime_layout != null) {
            chatroom_game_downtime_layout.setVisibility(View.VISIBLE);
        }

        if (chatroom_game_downtime != null) {
            chatroom_game_downtime.setVisibility(View.VISIBLE);
        }

        if (chatroom_game_answer != null) {
            chatroom_game_answer.setVisibility(View.VISIBLE);
        }

        // The user whose id matches the describer is the one drawing, so the reaction buttons are
        // hidden for them and shown to everyone else.
        if (obj != null && !StringUtils.isEmpty(obj.getDescriber()) && obj.getDescriber().equals(UserSession.getUserIdString()) ) {
            if (game_btn_applause != null) {
                game_btn_applause.setVisibility(View.GONE);
            }

            if (game_btn_feces != null) {
                game_btn_feces.setVisibility(View.GONE);
            }
        } else {
            if (game_btn_applause != null) {
                game_btn_applause.setVisibility(View.VISIBLE);
            }

            if (game_btn_feces != null) {
                game_btn_feces.setVisibility(View.VISIBLE);
            }
        }


        // The countdown starts only for a positive time. hiddenAllViews has already called
        // removePlayGameDownTimer, so teardown of the old countdown always comes before this
        // start.
        if (time > 0) {
            playGameDownTimer(time, new CountdownListener() {
                @Override
                public void onTick2(int n) {
                    if (chatroom_game_time != null) {
                        chatroom_game_time.setVisibility(View.VISIBLE);
                        chatroom_game_time.setText(n + "s");
                    }

                }

                @Override
                public void onFinish() {
                    if (chatroom_game_time != null) {
                        chatroom_game_time.setVisibility(View.VISIBLE);
                        chatroom_game_time.setText("0s");
                    }
                }
            });
        }

        // A time of 0 hides the answer line whatever the bean holds.
        if (time == 0) {
            if (chatroom_game_answer != null) {
                chatroom_game_answer.setVisibility(View.GONE);
            }
        } else {
            if (obj != null ) {

                String word = obj.getWord();
                String desc = obj.getDesc();
                String describer = obj.getDescriber();

                // The describer sees the word and the others see the keyword description. The two
                // checks below then hide and clear the line if either field is empty. For example,
                // describer equals the current user, word "cat", desc empty: the line first shows
                // the word, then is hidden because desc is empty. So the line stays visible only
                // when both fields are non-empty.
                if (!StringUtils.isEmpty(describer) &&describer.equals(UserSession.getUserIdString())) {
                    if (!StringUtils.isEmpty(word)) {
                        if (chatroom_game_answer != null) {
                            chatroom_game_answer.setVisibility(View.VISIBLE);
                            chatroom_game_answer.setText("答案:"+word);
                        }
                    }
                } else {
                    if (!StringUtils.isEmpty(desc)) {
                        if (chatroom_game_answer != null) {
                            chatroom_game_answer.setVisibility(View.VISIBLE);
                            chatroom_game_answer.setText("关键词:"+desc);
                        }
                    }
                }
                if (StringUtils.isEmpty(word)) {
                    if (chatroom_game_answer != null) {
                        chatroom_game_answer.setVisibility(View.GONE);
                        chatroom_game_answer.setText("");
                    }
                }

                if (StringUtils.isEmpty(desc)) {
                    if (chatroom_game_answer != null) {
                        chatroom_game_answer.setVisibility(View.GONE);
                        chatroom_game_answer.setText("");
                    }
                }

            }
        }

    }

    /**
     * Used between rounds: the countdown text field shows the given tip instead of seconds, and
     * the answer line and reaction buttons stay hidden.
     */
    public void switch2GameWattingView(String tipwatting, ChatRoomPlayGameSyncBean obj) {
        hiddenAllViews();
        if (obj != null && obj.getStatus() == 4) {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
        if (chatroom_game_downtime_layout != null) {
            chatroom_game_downtime_layout.setVisibility(View.VISIBLE);
        }

        if (chatroom_game_downtime != null) {
            chatroom_game_downtime.setVisibility(View.VISIBLE);
        }

        if (chatroom_game_answer != null) {
            chatroom_game_answer.setVisibility(View.GONE);
        }

        if (chatroom_game_time != null) {
            chatroom_game_time.setVisibility(View.VISIBLE);
            chatroom_game_time.setText(tipwatting);
        }

    }


    /**
     * Returns to the idle state and always drops any open dialog, whatever status obj carries; obj
     * itself is not read.
     */
    public void switch2InitView(ChatRoomPlayGameSyncBean obj) {

        hiddenAllViews();

        if (chatroom_game_title_layout != null) {
            chatroom_game_title_layout.setVisibility(View.VISIBLE);
        }

        if (chatroom_game_title != null) {
            chatroom_game_title.setVisibility(View.VISIBLE);
        }

        ChatRoomGameRule chatRoomGameRule = getChatRoomGameRule();
        // With no rule, a fixed default title is shown. With a rule but an empty tip, the title
        // text is left as it was from the last call.
        if (chatRoomGameRule == null) {
            if (chatroom_game_title != null) {
                chatroom_game_title.setVisibility(View.VISIBLE);
                chatroom_game_title.setText(" 2-6加入，即可开局 ");
            }
        } else {
            if (!StringUtils.isEmpty(chatRoomGameRule.getTip())) {
                if (chatroom_game_title != null) {
                    chatroom_game_title.setVisibility(View.VISIBLE);
                    chatroom_game_title.setText(chatRoomGameRule.getTip());
                }
            }
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public void updateLayout(ChatRoomPlayGameSyncBean playGameSyncBean) {
        super.updateLayout(playGameSyncBean);
    }


    @Override
    public void clearUIAndData() {

    }

    /**
     * Stops the countdown through the base class first, then hides each state's views. It does not
     * change chatroom_game_time, which each switch method sets itself.
     */
    private void hiddenAllViews() {
        removePlayGameDownTimer();
        if (chatroom_game_title_layout != null) {
            chatroom_game_title_layout.setVisibility(View.GONE);
        }

        if (chatroom_game_title != null) {
            chatroom_game_title.setVisibility(View.GONE);
        }

        if (chatroom_game_downtime_layout != null) {
            chatroom_game_downtime_layout.setVisibility(View.GONE);
        }

        if (chatroom_game_downtime != null) {
            chatroom_game_downtime.setVisibility(View.GONE);
        }

        if (chatroom_game_answer != null) {
            chatroom_game_answer.setVisibility(View.GONE);
        }
        if (game_btn_applause != null) {
            game_btn_applause.setVisibility(View.GONE);
        }

        if (game_btn_feces != null) {
            game_btn_feces.setVisibility(View.GONE);
        }
    }

    /**
     * Index 0 only closes the dialog. Index 1 sends rate type 2 and then closes it. Any other
     * index leaves the dialog open.
     */
    private void handleApplauseChoice(int index) {
        if (index == 0) { //放弃

            alertDialog.dismiss();

        } else if (index == 1){
            requestRateGameMode(2);
            alertDialog.dismiss();
        }
    }
    /**
     * Same flow as the applause handler, but it sends rate type 3.
     */
    private void handleFecesChoice(int index) {
        if (index == 0) { //放弃

            alertDialog.dismiss();

        } else if (index == 1){
            requestRateGameMode(3);
            alertDialog.dismiss();
        }
    }

    /**
     * The log line runs before the guard, so every attempt is logged. The request is skipped
     * silently when there is no game method or the room id is 0.
     */
    private void requestRateGameMode(int rateType) {
        LogUtils.e("你画我猜游戏评论------>"+ rateType + "----"+UserSession.getUserIdString());
        if (StringUtils.isEmpty(getGameMethod()) || getRoomId() == 0 )
            return;
        // The server receives the room, the current user and the rate type (2 or 3 from the
        // handlers above). The success callback does nothing, so the only visible feedback comes
        // from the error path.
        Map<String, Object> param = new HashMap<>();
        param.put("room_id", getRoomId());
        param.put("user_id", UserSession.getUserId());
        param.put("r_type", rateType);
        ChatRoomApi.getInstance().requestGameMethod(getLifecycleProvider(getContext()),
                getGameMethod(), "72617465", param,
                new ApiRequest<String>(null, s -> {
                }, e -> {
                    handleRateError(e);
                }));

    }

    /**
     * Error code 2 opens the balance-shortage prompt with an empty BalanceEntity and an empty
     * extra argument. Every other code shows the server's message as a toast.
     */
    private void handleRateError(ApiException e) {
        if (e.getErrorCode() == 2) {
            BalanceEntity balanceEntity = new BalanceEntity();
            BalanceHelper.getInstance().showBalanceShortage(getContext(), balanceEntity, "");
        } else {
            ToastUtil.s(e.getErrorMsg());
        }
    }

    /**
     * Returns the context itself when it is an instance of j.q0.a.b, and null otherwise or when
     * the context is null; that result is passed unchanged to requestGameMethod.
     */
    private static j.q0.a.b getLifecycleProvider(Context context) {
        if (context == null) return null;
        if (context instanceof j.q0.a.b)
            return (j.q0.a.b) context;
        return null;
    }
}
