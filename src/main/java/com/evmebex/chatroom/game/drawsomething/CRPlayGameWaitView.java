/*
 * Shows the waiting-stage controls of the drawing-and-guessing room game and switches which
 * buttons appear according to whether the current user is the describer and whether they hold a
 * seat. updateLayout and cmd9006UpdateLayout lead to updateControllUI, which picks one of four
 * switch2 renderers; each renderer first hides every control, then reveals its own set and fills
 * in the glow-stick price and the ready/seat count. onClick checks the glow-stick, head-count and
 * readiness gates before sending start, ready, cancel or close requests through ChatRoomApi, and
 * the ready and cancel responses swap the wait and waitting buttons. ready_num, seat_num, score0
 * and num2 are shared between the renderers and the seat-change handler, so a later count update
 * can reuse the price prefix.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogGlowStick;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.dialog.CommonDialog;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.room.game.state.GameStatusManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;

import java.util.HashMap;

/**
 * 你画我猜游戏中间提示框
 */
public class CRPlayGameWaitView extends CRPlayGameBaseView implements View.OnClickListener {

    private ImageView game_state_waiting_icon;//提示图标
    private LinearLayout game_btn_close;//关闭游戏按钮
    private LinearLayout game_btn_start;//开始游戏按钮
    private TextView game_state_waiting_tip;//游戏规则提示
    private TextView game_start_score_num_and_person_num;//荧光棒数和人数
    private LinearLayout game_btn_start2;//开始游戏按钮
    private TextView game_start_person_num2;//人数
    private LinearLayout game_btn_join;//加入游戏按钮
    private TextView game_btn_join_score_num;//荧光棒数目
    private LinearLayout game_btn_wait;//准备按钮
    private TextView game_btn_wait_score_num;//荧光棒数目
    private RelativeLayout game_btn_waitting;//取消准备按钮

    /**
     * Last known ready and seat counts, stored by the describer renderers and by
     * cmd9006UpdateLayout; isAllReadyOK and isPersonNumOK read them, so the start gate uses
     * whichever snapshot was stored last, and both stay 0 until one of those methods runs.
     */
    private int ready_num;
    private int seat_num;

    /**
     * The close-confirmation dialog currently shown, kept so that reopening it or a successful
     * close response can dismiss it and clear the reference.
     */
    private CommonDialog closeDialog;

    /**
     * Price prefix built in switch2DecriberInSeatState and count suffix such as "(2/3)";
     * cmd9006UpdateLayout joins them again when only the counts change.
     */
    private String score0;
    private String num2;

    /**
     * Called after the server accepts the close-game request.
     */
    public MenuClickListener onMenuClickListener;

    /**
     * Receives the glow-stick count chosen in the bottom dialog opened by handlerGlowStick.
     */
    private WaitListener waitListener;

    /**
     * At most one glow-stick dialog is held; handlerGlowStick dismisses the previous one before
     * showing a new one.
     */
    private BottomDialogGlowStick glowStickDialog = null;

    public interface WaitListener {
        void onGlowStickSelected(int glowCount);
    }

    public CRPlayGameWaitView(Context context) {
        super(context);
        initView(context);
    }

    public CRPlayGameWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRPlayGameWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRPlayGameWaitView(Context context, AttributeSet attrs, int defStyleAttr, int styleRes) {
        super(context, attrs, defStyleAttr, styleRes);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view. Each
     * lookup is null-checked, so a missing id leaves its field null and every later use skips it.
     * Join, wait and waitting start hidden; the other controls keep the visibility set in the
     * layout until hiddenAllViews runs.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_game_wait_layout, this,
                true);
        game_state_waiting_icon = view.findViewById(R.id.game_state_waiting_icon);

        game_btn_close = view.findViewById(R.id.game_btn_close);
        if (game_btn_close != null) {
            game_btn_close.setOnClickListener(this);
        }

        game_btn_start = view.findViewById(R.id.game_btn_start);
        if (game_btn_start != null) {
            game_btn_start.setOnClickListener(this);
        }

        // Looks up on this view instead of the inflated one; with attachToRoot true, inflate
        // returns this view, so both searches cover the same tree.
        game_state_waiting_tip = findViewById(R.id.game_state_waiting_tip);

        game_start_score_num_and_person_num = view.findViewById(R.id.game_start_score_num_and_person_num);

        game_btn_start2 = view.findViewById(R.id.game_btn_start2);
        if (game_btn_start2 != null) {
            game_btn_start2.setOnClickListener(this);
        }

        game_start_person_num2 = view.findViewById(R.id.game_start_person_num2);

        game_btn_join = view.findViewById(R.id.game_btn_join);
        if (game_btn_join != null) {
            game_btn_join.setVisibility(GONE);
            game_btn_join.setOnClickListener(this);
        }

        game_btn_join_score_num = view.findViewById(R.id.game_btn_join_score_num);

        game_btn_wait = view.findViewById(R.id.game_btn_wait);
        if (game_btn_wait != null) {
            game_btn_wait.setVisibility(GONE);
            game_btn_wait.setOnClickListener(this);
        }

        game_btn_wait_score_num = view.findViewById(R.id.game_btn_wait_score_num);

        game_btn_waitting = view.findViewById(R.id.game_btn_waitting);
        if (game_btn_waitting != null) {
            game_btn_waitting.setVisibility(GONE);
            game_btn_waitting.setOnClickListener(this);
        }

    }

    /**
     * True only with at least two seats and a ready count exactly equal to the seat count: 3/3
     * passes, 2/3 fails, and 1/1 fails on the seat minimum.
     */
    private boolean isAllReadyOK() {
        if (seat_num >= 2) {
            if (ready_num == seat_num) {
                return true;
            }
        }
        return false;
    }

    /**
     * A user who is not seated passes when the room waives glow sticks; anyone else needs a game
     * rule whose enough flag is 1. A null rule fails, which makes onClick open the glow-stick
     * dialog.
     */
    private boolean isGlowStickOK() {
        if(ChatRoomManager.getInstance().isGlowStickWaived()&& !ChatRoomManager.getInstance().isInSeat()){
            return true;
        }
        return getChatRoomGameRule() != null && getChatRoomGameRule().getEnough() == 1;
    }

    /**
     * Needs at least two seats; uses the stored seat_num, not a fresh count.
     */
    private boolean isPersonNumOK() {
        if (seat_num >= 2) {
            return true;
        }
        return false;
    }

    /**
     * Hides every control except the icon. Each switch2 renderer calls this first, so only that
     * state's controls remain, and the rule tip stays hidden unless updateControllUI shows it
     * again.
     */
    private void hiddenAllViews() {
        if (game_btn_close != null) {
            game_btn_close.setVisibility(GONE);
        }
        if (game_btn_start != null) {
            game_btn_start.setVisibility(GONE);
        }
        if (game_state_waiting_tip != null) {
            game_state_waiting_tip.setVisibility(GONE);
        }
        if (game_start_score_num_and_person_num != null) {
            game_start_score_num_and_person_num.setVisibility(GONE);
        }
        if (game_btn_start2 != null) {
            game_btn_start2.setVisibility(GONE);
        }
        if (game_start_person_num2 != null) {
            game_start_person_num2.setVisibility(GONE);
        }
        if (game_btn_join != null) {
            game_btn_join.setVisibility(GONE);
        }
        if (game_btn_join_score_num != null) {
            game_btn_join_score_num.setVisibility(GONE);
        }
        if (game_btn_wait != null) {
            game_btn_wait.setVisibility(GONE);
        }
        if (game_btn_wait_score_num != null) {
            game_btn_wait_score_num.setVisibility(GONE);
        }
        if (game_btn_waitting != null) {
            game_btn_waitting.setVisibility(GONE);
        }
    }

    /**
     * The base class update runs first, then everything is hidden; only status 1 draws the
     * controls, so a null bean or any other status leaves them all hidden.
     */
    @Override
    public void updateLayout(ChatRoomPlayGameSyncBean bean) {
        super.updateLayout(bean);
        hiddenAllViews();
        if (bean != null) {
            if (bean.getStatus() == 1) {
                updateControllUI(bean);
            }
        }
    }


    /**
     * Unseated viewer: shows the join button with its price. Only when room info exists and the
     * wait type is 1, it also calls joinGame straight away during rendering. A price above 0 gives
     * e.g. "(5荧光棒/局)"; 0 or no rule gives the free label.
     */
    private void switch2ViewerState(final ChatRoomPlayGameSyncBean bean) {
        hiddenAllViews();
        if (game_btn_join != null) {
            game_btn_join.setVisibility(VISIBLE);
        }
        if (game_btn_join_score_num != null) {
            game_btn_join_score_num.setVisibility(VISIBLE);
            ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
            if (chatRoomInfo != null) {
                LogUtils.e("wType", ChatRoomManager.getInstance().getWaitType());
                if (ChatRoomManager.getInstance().getWaitType() == 1 && getChatRoomFragment() != null) {
                    getChatRoomFragment().joinGame();
                }
                if (getChatRoomGameRule() != null && getChatRoomGameRule().getYgb() > 0) {
                    String glowStickInfo = "(" + getChatRoomGameRule().getYgb() + "荧光棒/局)";
                    game_btn_join_score_num.setText(glowStickInfo);
                } else {
                    game_btn_join_score_num.setText("(本局免费)");
                }
            }
        }
    }

    private void switch2ViewerInSeatState(final ChatRoomPlayGameSyncBean bean) {
        hiddenAllViews();
        // A game state above 1 for the current uid is treated as already ready: the cancel-ready
        // button is shown with the ready drawable; otherwise the ready button and its price are
        // shown.
        if (ChatRoomManager.getInstance().getUserGameState(UserSession.getUid()) > 1) {
            if (game_btn_waitting != null) {
                game_btn_waitting.setVisibility(VISIBLE);
                game_btn_waitting.setBackgroundResource(R.drawable.chatroom_game_btn_ready);
            }
            if (game_btn_wait != null) {
                game_btn_wait.setVisibility(GONE);
            }
            if (game_btn_wait_score_num != null) {
                game_btn_wait_score_num.setVisibility(GONE);
            }
        } else {
            if (game_btn_waitting != null) {
                game_btn_waitting.setVisibility(GONE);
            }
            if (game_btn_wait != null) {
                game_btn_wait.setVisibility(VISIBLE);
            }
            if (game_btn_wait_score_num != null) {
                game_btn_wait_score_num.setVisibility(VISIBLE);
                if (getChatRoomGameRule() != null && getChatRoomGameRule().getYgb() > 0) {
                    String glowStickInfo = "(" + getChatRoomGameRule().getYgb() + "荧光棒/局)";
                    game_btn_wait_score_num.setText(glowStickInfo);
                } else {
                    game_btn_wait_score_num.setText("(本局免费)");
                }
            }
        }
    }


    /**
     * Unseated describer: close and start2 plus the count alone. The ready count is capped at the
     * seat count: ready 5, seats 3 gives "(3/3)"; ready 1, seats 3 gives "(1/3)". With no room
     * info or zero seats the label is "(0/0)", and ready_num and seat_num keep their previous
     * values.
     */
    private void switch2DecriberState(final ChatRoomPlayGameSyncBean bean) {
        hiddenAllViews();
        if (game_btn_close != null) {
            game_btn_close.setVisibility(VISIBLE);
        }
        if (game_btn_start2 != null) {
            game_btn_start2.setVisibility(VISIBLE);
        }
        if (game_start_person_num2 != null) {
            game_start_person_num2.setVisibility(VISIBLE);

            String num2 = "";
            ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
            if (chatRoomInfo != null && ChatRoomManager.getInstance().getSeatNum() > 0) {
                ready_num = chatRoomInfo.getReadyNum();
                seat_num = ChatRoomManager.getInstance().getSeatNum();
                if (ready_num > seat_num) {
                    num2 = "(" + seat_num + "/" + seat_num + ")";
                } else {
                    num2 = "(" + ready_num + "/" + seat_num + ")";
                }
                game_start_person_num2.setText(num2);
            } else {
                num2 = "(0/0)";
                game_start_person_num2.setText(num2);
            }
        }
    }

    /**
     * Seated describer: close, start and a label joining price and count with the same capping
     * rule, e.g. price 10, ready 2, seats 3 gives "(10荧光棒/局)(2/3)". Both parts are kept in fields
     * for cmd9006UpdateLayout.
     */
    private void switch2DecriberInSeatState(final ChatRoomPlayGameSyncBean bean) {
        hiddenAllViews();
        if (game_btn_close != null) {
            game_btn_close.setVisibility(VISIBLE);
        }
        if (game_btn_start != null) {
            game_btn_start.setVisibility(VISIBLE);
        }
        if (game_start_score_num_and_person_num != null) {
            game_start_score_num_and_person_num.setVisibility(VISIBLE);
            score0 = "";
            if (getChatRoomGameRule() != null && getChatRoomGameRule().getYgb() > 0) {
                score0 = "(" + getChatRoomGameRule().getYgb() + "荧光棒/局)";
            } else {
                score0 = "(本局免费)";
            }
            num2 = "";
            ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
            if (chatRoomInfo != null && ChatRoomManager.getInstance().getSeatNum() > 0) {
                ready_num = chatRoomInfo.getReadyNum();
                seat_num = ChatRoomManager.getInstance().getSeatNum();
                if (ready_num > seat_num) {
                    num2 = "(" + seat_num + "/" + seat_num + ")";
                } else {
                    num2 = "(" + ready_num + "/" + seat_num + ")";
                }
            } else {
                num2 = "(0/0)";
            }

            game_start_score_num_and_person_num.setText(String.format("%s%s", score0, num2));
        }
    }

    /**
     * Forwards the count chosen in the glow-stick dialog; does nothing when no listener is set.
     */
    private void notifyWaitListener(int glowCount) {
        if (waitListener != null) {
            waitListener.onGlowStickSelected(glowCount);
        }
    }

    /**
     * Success of cancel-ready: shows the ready button again with its price and hides the cancel
     * button.
     */
    private void onReadyStateLoaded(String response) {
        if (game_btn_wait != null) {
            game_btn_wait.setVisibility(VISIBLE);
        }
        if (game_btn_wait_score_num != null) {
            game_btn_wait_score_num.setVisibility(VISIBLE);
            if (getChatRoomGameRule() != null && getChatRoomGameRule().getYgb() > 0) {
                String glowStickInfo = "(" + getChatRoomGameRule().getYgb() + "荧光棒/局)";
                game_btn_wait_score_num.setText(glowStickInfo);
            } else {
                game_btn_wait_score_num.setText("(本局免费)");
            }
        }
        if (game_btn_waitting != null) {
            game_btn_waitting.setVisibility(GONE);
        }
    }

    /**
     * Success of ready: hides the ready button and shows the cancel button with the ready
     * drawable; the price label is left as it was.
     */
    private void onReadyResponse(String response) {
        if (game_btn_wait != null) {
            game_btn_wait.setVisibility(GONE);
        }
        if (game_btn_waitting != null) {
            game_btn_waitting.setVisibility(VISIBLE);
            game_btn_waitting.setBackgroundResource(R.drawable.chatroom_game_btn_ready);
        }
    }

    private void onCloseConfirmed(MaterialDialog dialog, View view, DialogAction action) {
        requestCloseGameMode();
    }

    /**
     * The menu listener is told first, then the stored confirmation dialog is dismissed and
     * cleared.
     */
    private void onCloseGameResponse(String response) {
        if (onMenuClickListener != null) {
            onMenuClickListener.onMenuClick();
        }
        if (closeDialog != null) {
            closeDialog.dismiss();
            closeDialog = null;
        }
    }

    /**
     * Dismisses any earlier dialog so only one confirmation is open; the positive button leads to
     * requestCloseGameMode, the negative one only dismisses.
     */
    public void gameClose4Anr() {
        if (closeDialog != null) {
            closeDialog.dismiss();
            closeDialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setTitle("关闭游戏");
        builder.setMessage("确认要关闭游戏吗？关闭游戏后将会返回至普通语音模式");
        builder.setPositiveButton(ResUtil.getString(R.string.a_0173), (dialog1, view1, action1) -> onCloseConfirmed(dialog1, view1, action1));
        builder.setNegativeButton(R.string.a_0160, (dialog14, view12, action12) -> dialog14.dismiss());
        closeDialog = builder.show();
    }

    /**
     * The four requests share one pattern: stop silently if the game method is empty or the room
     * id is 0, send room_id and user_id (ready also sends the wait type as source), pass an action
     * code string, and show the server's error message as a toast on failure.
     */
    private void requestReadyGameMode() {
        String gameMethod = getGameMethod();
        LogUtils.e("你画我猜游戏准备------>" + getRoomId() + "----" + gameMethod);
        if (StringUtils.isEmpty(gameMethod) || getRoomId() == 0) {
            return;
        }

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("room_id", getRoomId());
        maps.put("user_id", UserSession.getUserId());
        maps.put("source", ChatRoomManager.getInstance().getWaitType());

        ChatRoomApi.getInstance().requestGameAction(getLifecycleProvider(getContext()), gameMethod, "7265616479", maps,
                new ApiRequest<>(null, (String response) -> onReadyResponse(response), (ApiException e) -> ToastUtil.show(e.getErrorMsg())));
    }

    /**
     * Returns the context itself when it is an instance of that type, otherwise null; the result
     * is passed as the first argument of requestGameAction.
     */
    private static j.q0.a.b getLifecycleProvider(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof j.q0.a.b) {
            return ((j.q0.a.b) context);
        }
        return null;
    }

    /**
     * On success, onReadyStateLoaded restores the ready button.
     */
    private void requestCancelReadyGameMode() {
        String gameMethod = getGameMethod();
        LogUtils.e("你画我猜游戏取消准备------>" + getRoomId() + "----" + gameMethod);
        if (StringUtils.isEmpty(gameMethod) || getRoomId() == 0) {
            return;
        }

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("room_id", getRoomId());
        maps.put("user_id", UserSession.getUserId());

        ChatRoomApi.getInstance().requestGameAction(getLifecycleProvider(getContext()), gameMethod, "63616e63656c546f", maps,
                new ApiRequest<>(null, (String response) -> onReadyStateLoaded(response), (ApiException e) -> ToastUtil.show(e.getErrorMsg())));
    }

    /**
     * On success, onCloseGameResponse notifies the menu listener and closes the dialog.
     */
    private void requestCloseGameMode() {
        String gameMethod = getGameMethod();
        LogUtils.e("退出你画我猜游戏模式------>" + getRoomId() + "----" + gameMethod);
        if (StringUtils.isEmpty(gameMethod) || getRoomId() == 0) {
            return;
        }

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("room_id", getRoomId());
        maps.put("user_id", UserSession.getUserId());

        ChatRoomApi.getInstance().requestGameAction(getLifecycleProvider(getContext()), gameMethod, "636c6f736547616d65", maps,
                new ApiRequest<>(null, (String response) -> onCloseGameResponse(response), (ApiException e) -> ToastUtil.show(e.getErrorMsg())));
    }

    /**
     * The success handler is empty, so this view changes nothing after a start by itself; it
     * changes only when updateLayout or cmd9006UpdateLayout is called again.
     */
    private void requestStartGameMode() {
        String gameMethod = getGameMethod();
        LogUtils.e("游戏开始------>" + getRoomId() + "----" + gameMethod);
        if (StringUtils.isEmpty(gameMethod) || getRoomId() == 0) {
            return;
        }

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("room_id", getRoomId());
        maps.put("user_id", UserSession.getUserId());

        ChatRoomApi.getInstance().requestGameAction(getLifecycleProvider(getContext()), gameMethod, "737461727447616d65", maps,
                new ApiRequest<>(null, (String response) -> {

                }, (ApiException e) -> ToastUtil.show(e.getErrorMsg())));

    }

    /**
     * The start buttons check, in this order, glow sticks (opening the dialog), at least two
     * seats, and everyone ready, stopping at the first failure. Join and ready check only glow
     * sticks; cancel-ready and close have no checks.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.game_btn_start || v.getId() == R.id.game_btn_start2) {
            if (!isGlowStickOK()) {
                handlerGlowStick();
                return;
            }
            if (!isPersonNumOK()) {
                ToastUtil.show("最少2人才能开启游戏哟");
                return;
            }
            if (!isAllReadyOK()) {
                ToastUtil.show("还有人没准备好哟");
                return;
            }
            requestStartGameMode();
        } else if (v.getId() == R.id.game_btn_close) {
            gameClose4Anr();
        } else if (v.getId() == R.id.game_btn_join) {
            if (!isGlowStickOK()) {
                handlerGlowStick();
                return;
            }
            if (getChatRoomFragment() != null) {
                getChatRoomFragment().joinGame();
            }
        } else if (v.getId() == R.id.game_btn_wait) {
            if (!isGlowStickOK()) {
                handlerGlowStick();
                return;
            }
            requestReadyGameMode();
        } else if (v.getId() == R.id.game_btn_waitting) {
            requestCancelReadyGameMode();
        }
    }

    public void setWaitListener(WaitListener waitListener) {
        this.waitListener = waitListener;
    }

    /**
     * Nothing is shown without a chat room fragment, although any earlier dialog is still
     * dismissed. The dialog goes on the fragment's child fragment manager, its choice goes to
     * notifyWaitListener, and each time it is shown one tracking event is sent.
     */
    private void handlerGlowStick() {
        if (glowStickDialog != null) {
            glowStickDialog.dismiss();
            glowStickDialog = null;
        }

        if (getChatRoomFragment() != null) {
            glowStickDialog = BottomDialogGlowStick.newInstance();
            glowStickDialog.setOnStickChoiceListener(this::notifyWaitListener);
            glowStickDialog.show(getChatRoomFragment().getChildFragmentManager(), "BottomDialogGlowStick");
            EventTracker tracker = new EventTracker();
            tracker.setEvent("r_ga_po");
            tracker.put("operationType", "触发弹框");
            tracker.put("source", "你画我猜");
            tracker.track();

        }
    }


    public void setOnMenuClickListener(MenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    public interface MenuClickListener {
        public void onMenuClick();
    }

    /**
     * Seat-change update. With game status 1 the controls are re-rendered first with a null bean
     * (the renderers ignore it), so describer states read the count stored in ChatRoomInfo before
     * this update. The new counts are then stored here and in ChatRoomInfo, and only labels that
     * are currently visible are rewritten.
     */
    @Override
    public void cmd9006UpdateLayout(ChatRoomChangeSeatBean bean) {
        if (bean == null) {
            return;
        }
        if(GameStatusManager.getInstance().getGameStatus() == 1){
            updateControllUI(null);
        }
        if (bean.getExt() != null) {
            int readyNum = bean.getExt().getReadyNum();
            int seatNum = bean.getExt().getSeatNum();
            this.ready_num = readyNum;
            this.seat_num = seatNum;
            ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
            if (chatRoomInfo != null) {
                chatRoomInfo.setReadyNum(readyNum);
            }
            // No capping here: ready 4, seats 3 writes "(4/3)". With zero seats both visible
            // labels show "(0/0)", each still prefixed by the stored score0.
            if (seatNum > 0) {
                num2 = "(" + readyNum + "/" + seatNum + ")";
                LogUtils.e("cmd9006UpdateLayout--->" + num2);
                if (game_start_score_num_and_person_num != null && game_start_score_num_and_person_num.getVisibility() == VISIBLE) {
                    game_start_score_num_and_person_num.setText(String.format("%s%s", score0, num2));
                }
                if (game_start_person_num2 != null && game_start_person_num2.getVisibility() == VISIBLE) {
                    game_start_person_num2.setText(num2);
                }
            } else {
                if (game_start_score_num_and_person_num != null && game_start_score_num_and_person_num.getVisibility() == VISIBLE) {
                    num2 = "(0/0)";
                    game_start_score_num_and_person_num.setText(String.format("%s%s", score0, num2));
                }
                if (game_start_person_num2 != null && game_start_person_num2.getVisibility() == VISIBLE) {
                    num2 = "(0/0)";
                    game_start_person_num2.setText(num2);
                }
            }
        }
    }

    /**
     * Picks one of four states from describer and seated flags: describer seated, describer
     * unseated, viewer seated, viewer unseated. Afterwards the rule tip is shown with the rule
     * intro only when one exists; otherwise it stays hidden.
     */
    private void updateControllUI(final ChatRoomPlayGameSyncBean bean) {
        if (ChatRoomManager.getInstance().isDescriber()) {
            if (ChatRoomManager.getInstance().isInSeat()) {
                switch2DecriberInSeatState(bean);
            } else {
                switch2DecriberState(bean);
            }
        } else {
            if (ChatRoomManager.getInstance().isInSeat()) {
                switch2ViewerInSeatState(bean);
            } else {
                switch2ViewerState(bean);
            }
        }
        if (game_state_waiting_tip != null && getChatRoomGameRule() != null
                && !StringUtils.isEmpty(getChatRoomGameRule().getIntro())) {
            game_state_waiting_tip.setVisibility(VISIBLE);
            game_state_waiting_tip.setText(getChatRoomGameRule().getIntro());
        }
    }
}
