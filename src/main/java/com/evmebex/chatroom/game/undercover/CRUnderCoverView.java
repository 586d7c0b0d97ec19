/*
 * Hosts every panel of the undercover party game and switches between them. It is driven by two
 * inputs: full state syncs, which carry a numeric stage, and short-lived command toasts, which
 * carry a string type and a duration. Both paths hide all panels first, show the single panel that
 * fits, and then start a countdown from the base class. When that countdown finishes, every panel
 * is hidden again. Per-player details such as the description status, identity, countdown and word
 * are read from the UnderCoverManager singleton, keyed by the current user id or by "9".
 * Seat-change commands and the end-of-game callback are forwarded from here to the wait view, the
 * speak view and the registered listener.
 */
package com.evmebex.chatroom.game.undercover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.evmebex.android.epf.MP4View;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverCMDToast;
import com.evmebex.chatroom.cmd.bean.UnderCoverPersonal;

import app.common.media.player.Mp4PlayerHelper;
import app.core.user.UserSession;
import app.core.chatroom.game.undercover.UnderCoverManager;

import java.util.Map;

public class CRUnderCoverView extends CRUnderCoverBaseView {
    public CRUnderCoverView(Context context) {
        super(context);
        initView(context);
    }

    public CRUnderCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRUnderCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CRUnderCoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private CRUnderCoverWaitView underCoverWaitView; //游戏等待界面
    private CRUnderCoverStartView underCoverStartView; //游戏开始动画界面
    private CRUnderCoverSpeakView underCoverSpeakView; //游戏描述界面
    private CRUnderCoverEggBeaView underCoverEggBeaView; //游戏蛋豆界面
    private CRUnderCoverStateView underCoverStateView; //游戏状态界面
    private CRUnderCoverRoundResultView underCoverRoundResultView; //游戏一轮结算界面
    private CRUnderCoverGuessView underCoverGuessView; //游戏猜词界面
    private CRUnderCoverMvpView underCoverMvpView; //游戏mvp界面
    /**
     * The MP4 view that plays the PK clip in the "PK" toast case. It is destroyed, not just
     * hidden, by hiddenAllViews.
     */
    private MP4View propImageView;
    /**
     * Notified only when a sync arrives with stage 7. It stays null until setUnderCoverListener is
     * called, in which case the end stage just hides the panels.
     */
    private UnderCoverListener underCoverListener;

    public interface UnderCoverListener {
        void onGameEnd();
    }

    /**
     * Each child panel comes from the inflated layout. A missing id leaves its field null, and
     * every use below checks for that.
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.game_undercover_layout, this, true);
        underCoverWaitView = findViewById(R.id.game_undercover_wait_main_layout);
        underCoverStartView = findViewById(R.id.game_undercover_start_main_layout);
        underCoverSpeakView = findViewById(R.id.game_undercover_speak_main_layout);
        underCoverEggBeaView = findViewById(R.id.game_undercover_eggbea_main_layout);
        underCoverStateView = findViewById(R.id.game_undercover_state_main_layout);
        underCoverRoundResultView = findViewById(R.id.game_undercover_roundresult_main_layout);
        underCoverGuessView = findViewById(R.id.game_undercover_guess_main_layout);
        underCoverMvpView = findViewById(R.id.game_undercover_mvp_main_layout);
        propImageView = findViewById(R.id.propImageView);
    }

    @Override
    public void clearUIAndData() {
        super.clearUIAndData();
        hiddenAllViews();
    }

    public void setUnderCoverListener(UnderCoverListener listener) {
        this.underCoverListener = listener;
    }

    /**
     * This hides only the panels themselves and does not reset their inner children. For example,
     * a state view shown again later still holds its last texts until a show method replaces them.
     * The guess view's data is reset separately, in updateLayout.
     */
    private void hiddenAllViews() {
        if (null != underCoverWaitView) {
            underCoverWaitView.setVisibility(GONE);
        }
        if (null != underCoverStartView) {
            underCoverStartView.setVisibility(GONE);
        }
        if (null != underCoverStateView) {
            underCoverStateView.setVisibility(GONE);
        }
        if (null != underCoverRoundResultView) {
            underCoverRoundResultView.setVisibility(GONE);
        }
        if (null != underCoverGuessView) {
            underCoverGuessView.setVisibility(GONE);
        }
        if (null != underCoverSpeakView) {
            underCoverSpeakView.setVisibility(GONE);
        }
        if (null != underCoverEggBeaView) {
            underCoverEggBeaView.setVisibility(GONE);
        }
        if (null != underCoverMvpView) {
            underCoverMvpView.setVisibility(GONE);
        }
        if (null != propImageView) {
            propImageView.setVisibility(GONE);
            propImageView.destory();
        }
    }

    /**
     * A duration of zero or less starts no timer, so whatever is showing stays up. A positive
     * duration is passed on as duration + 1, so 5 becomes 6. Ticks are ignored, and on finish the
     * timer is removed and all panels are hidden, which is how each toast panel disappears on its
     * own.
     */
    private void downTimerDesc(int duration) {
        if (duration > 0) {
            underCoverDownTimer(duration + 1,new UnderCoverTimerListener() {
                @Override
                public void onTick(int leftTime) {}

                @Override
                public void onFinish() {
                    removeUnderCoverDownTimer();
                    hiddenAllViews();
                }
            });
        }
    }

    /**
     * The started flag in the manager is set from the stage: stage 1 or lower gives false, and 2
     * or more gives true. A null bean still reaches the base class before returning.
     */
    @Override
    public void updateLayout(ChatRoomUnderCoverSyncBean underCoverJoinRoomBean) {
        super.updateLayout(underCoverJoinRoomBean);
        if (null == underCoverJoinRoomBean) {
            return;
        }
        int stage = underCoverJoinRoomBean.getStage();
        if (stage > 1) {
            UnderCoverManager.getInstance().setGameStarted(true);
        } else {
            UnderCoverManager.getInstance().setGameStarted(false);
        }
        // The guess view is cleared on every sync except the guess stage itself. This means its
        // content is reset as soon as the game moves past that stage.
        if (stage != 6 && null != underCoverGuessView) {
            underCoverGuessView.clearUIAndData();
        }
        // Stages without a case, such as 4 and 5, change no panel here. Because they are above 1,
        // they still run the countdown block below.
        switch (stage) {
            case  1: //初始化
                gameInitState(underCoverJoinRoomBean);
                break;
            case  2: //描述
                gameDescState(underCoverJoinRoomBean);
                break;
            case  3: //投票
                gameVoteState(underCoverJoinRoomBean);
                break;
            case  6: //卧底猜词
                gameEnterWordState(underCoverJoinRoomBean);
                break;
            case  7: //游戏结束
                gameEndState(underCoverJoinRoomBean);
                break;
            case  8: //游戏mvp结算
                gameMvpState(underCoverJoinRoomBean);
                break;
            default:
                break;
        }
        // A seated player who is not eliminated uses the countdown stored under their own user id.
        // Everyone else uses the one stored under "9". Stage 1 skips this block, and gameInitState
        // instead removes any running timer.
        if (stage > 1) {
            boolean isInSeat=isInSeat();
            int duration=0;
            if(isInSeat &&! UnderCoverManager.getInstance().isEliminated()){
                duration=UnderCoverManager.getInstance().getCountdown(UserSession.getUserId());
            }else{
                duration=UnderCoverManager.getInstance().getCountdown("9");
            }
            downTimerDesc(duration);
        }
    }

    /**
     * This is the only stage handler that removes the countdown, so a timer left from a previous
     * game cannot later hide the wait panel.
     */
    private void gameInitState(ChatRoomUnderCoverSyncBean underCoverJoinRoomBean) {
        hiddenAllViews();
        removeUnderCoverDownTimer();
        if (null != underCoverWaitView) {
            underCoverWaitView.setVisibility(VISIBLE);
            underCoverWaitView.updateLayout(underCoverJoinRoomBean);
        }
    }

    /**
     * The status key here depends only on whether the user is seated, not on elimination, unlike
     * the countdown lookup in updateLayout. A status of 4 shows the speak panel, 5 shows the
     * egg-bean panel, and any other value leaves every panel hidden.
     */
    private void gameDescState(ChatRoomUnderCoverSyncBean underCoverJoinRoomBean) {
        hiddenAllViews();
        int status=0;
        boolean isInSeat=isInSeat();
        if(isInSeat){
            status=UnderCoverManager.getInstance().getDescStatus(UserSession.getUserId());
        }else{
            status=UnderCoverManager.getInstance().getDescStatus("9");
        }

        switch (status) {
            case 4:
                if (null != underCoverSpeakView) {
                    underCoverSpeakView.setVisibility(VISIBLE);
                    underCoverSpeakView.updateLayout(underCoverJoinRoomBean);
                }
                break;
            case 5:
                if(null!=underCoverEggBeaView){
                    underCoverEggBeaView.setVisibility(VISIBLE);
                    underCoverEggBeaView.updateLayout(underCoverJoinRoomBean);
                }
                break;
            default:
                break;
        }
    }

    private void gameVoteState(ChatRoomUnderCoverSyncBean underCoverJoinRoomBean) {
        hiddenAllViews();
    }

    /**
     * The identity is read for the current user whether or not they are seated. Only an identity
     * of 1 gets the guess panel, and every other value gets the read-only state card.
     */
    private void gameEnterWordState(ChatRoomUnderCoverSyncBean underCoverJoinRoomBean) {
        hiddenAllViews();
        int status= UnderCoverManager.getInstance().getIdentity(UserSession.getUserId());
        if (status ==1) { //卧底猜词
            if (null != underCoverGuessView) {
                underCoverGuessView.setVisibility(VISIBLE);
                underCoverGuessView.updateLayout(underCoverJoinRoomBean);
            }
        } else { //其他人围观其猜词
            if (null != underCoverStateView) {
                underCoverStateView.setVisibility(VISIBLE);
                underCoverStateView.showGuessStateView("卧底正在猜词...");
            }
        }
    }

    /**
     * The panels are hidden before the listener runs, so the listener sees an empty game area.
     */
    private void gameEndState(ChatRoomUnderCoverSyncBean underCoverJoinRoomBean) {
        hiddenAllViews();
        if (null != underCoverListener) {
            underCoverListener.onGameEnd();
        }
    }

    private void gameMvpState(ChatRoomUnderCoverSyncBean underCoverJoinRoomBean) {

    }

    //UI相关
    @Override
    public void updateCMDToastLayout(UnderCoverCMDToast bean) {
        // Each known type hides all panels, shows at most one, and then restarts the countdown
        // with the toast's duration. An unrecognised type only restarts the countdown and leaves
        // the current panel up.
        super.updateCMDToastLayout(bean);
        if(null==bean){
            return;
        }
        int duration=bean.getDuration();
        String type=bean.getType();
        switch (type){
            case "game_result"://游戏结算
                hiddenAllViews();
                if(null!=underCoverStateView){
                    underCoverStateView.setVisibility(VISIBLE);
                    // The state card is made visible before its texts are set. If either "title"
                    // or "content" is missing, showStateView returns early and the card shows its
                    // previous children.
                    underCoverStateView.showStateView(getCMDMsg(bean,"title"),getCMDMsg(bean,"content"));
                }
                downTimerDesc(duration);
                break;
            case "PK"://发起pk
                hiddenAllViews();
                if(null!=propImageView){
                    propImageView.setVisibility(VISIBLE);
                    String assetPath = SourceWrapper.assets("undercover_game_pk.mp4");
                    Mp4PlayerHelper playerHelper = Mp4PlayerHelper.getInstance();
                    playerHelper.setSource(assetPath);
                    playerHelper.play(propImageView,null);
                }
                downTimerDesc(duration);
                break;
            case "vote_end": //投票结算
                hiddenAllViews();
                downTimerDesc(duration);
                break;
            case "round": //发起新的一轮
                hiddenAllViews();
                if(null!=underCoverStateView){
                    underCoverStateView.setVisibility(VISIBLE);
                    underCoverStateView.showStateView(getCMDMsg(bean,"title"),getCMDMsg(bean,"content"));
                }
                downTimerDesc(duration);
                break;

            case "vote": //开始投票
                hiddenAllViews();
                if(null!=underCoverStateView){
                    underCoverStateView.setVisibility(VISIBLE);
                    underCoverStateView.showStateView(getCMDMsg(bean,"title"),getCMDMsg(bean,"content"));
                }
                downTimerDesc(duration);
                break;
            case "word": //分享词语
                hiddenAllViews();
                // The word comes from the manager's per-user data, not from the toast. If there is
                // no entry or its word is empty, every panel stays hidden, but the countdown still
                // starts.
                UnderCoverPersonal personal=UnderCoverManager.getInstance().getPersonal(UserSession.getUserId());
                if(null!=personal&&!StringUtils.isEmptyOrNullStr(personal.getW())){
                    if(null!=underCoverStateView){
                        underCoverStateView.setVisibility(VISIBLE);
                        underCoverStateView.showStateView("你的词语",personal.getW());
                    }
                }
                downTimerDesc(duration);
                break;
            case "start": //开始游戏
                hiddenAllViews();
                if(null!=underCoverStartView){
                    underCoverStartView.setVisibility(VISIBLE);
                    // The whole toast is passed on, so the start view reads its own "title" and
                    // "content" entries and plays the start clip.
                    underCoverStartView.updateCMDToastLayout(bean);
                }
                downTimerDesc(duration);
                break;
            case "round_result"://一轮结算
                hiddenAllViews();
                // A positive out id means a player was eliminated, and the round-result panel
                // renders the toast. An out id of 0 or less falls back to the toast's title and
                // content on the state card.
                if(bean.getOut_id()>0){
                    if(null!=underCoverRoundResultView){
                        underCoverRoundResultView.setVisibility(VISIBLE);
                        underCoverRoundResultView.showRoundResultView(bean);
                    }
                }else{
                    if(null!=underCoverStateView){
                        underCoverStateView.setVisibility(VISIBLE);
                        underCoverStateView.showStateView(getCMDMsg(bean,"title"),getCMDMsg(bean,"content"));
                    }
                }
                downTimerDesc(duration);
                break;
            case "mvp":
                hiddenAllViews();
                // This is the only case that can skip the countdown. Without an avatar, all panels
                // stay hidden and no timer is started, so nothing hides them later except the next
                // sync or toast.
                if(!StringUtils.isEmptyOrNullStr(bean.getAvatar())){
                    if(null!=underCoverMvpView){
                        underCoverMvpView.setVisibility(VISIBLE);
                        underCoverMvpView.showMvp(bean);
                    }
                    downTimerDesc(duration);
                }
                break;
            default:
                downTimerDesc(duration);
                break;
        }
    }


    /**
     * Every missing piece collapses to "": a null toast, an empty key, a null map, an absent
     * entry, or an empty message. For example, a toast whose map lacks "content" yields "" for
     * that key.
     */
    private String getCMDMsg(UnderCoverCMDToast toast, String type) {
        if (null == toast) {
            return "";
        }
        if (StringUtils.isEmpty(type)) {
            return "";
        }
        Map<String, UnderCoverCMDToast.CMDMsg> msgMap = toast.getMsg();
        if (null == msgMap) {
            return "";
        }
        UnderCoverCMDToast.CMDMsg cmdMsg = msgMap.get(type);
        if (null == cmdMsg) {
            return "";
        }
        if (StringUtils.isEmpty(cmdMsg.getMsg())) {
            return "";
        }
        return cmdMsg.getMsg();
    }

    //CMD

    @Override
    public void cmd9006UpdateLayout(ChatRoomChangeSeatBean bean) {
        // The stage is taken from the manager's stored sync bean, not from the seat bean. Stage 1
        // forwards the seat change to the wait panel and stage 2 to the speak panel, while other
        // stages ignore it, as does a missing sync bean.
        if(null==bean){
            return;
        }
        ChatRoomUnderCoverSyncBean underCoverSyncBean=UnderCoverManager.getInstance().getSyncBean();
        if(null!=underCoverSyncBean){
            if(underCoverSyncBean.getStage()==1){ //等待
                if(null!=underCoverWaitView){
                    underCoverWaitView.cmd9006UpdateLayout(bean);
                }
            }
            if(underCoverSyncBean.getStage()==2){ //描述
                if(null!=underCoverSpeakView){
                    underCoverSpeakView.cmd9006UpdateLayout(bean);
                }

            }
        }

    }


    //异常关闭
    public void gameClose4Anr(){
        // Only the wait panel takes part in this close path. The other panels are not touched.
        if(null!=underCoverWaitView){
            underCoverWaitView.gameClose4Anr();
        }
    }

    /**
     * A null listener is ignored, leaving any listener set earlier in place on the wait panel.
     */
    public void setOnUnderCoverWaitListener(CRUnderCoverWaitView.OnUnderCoverWaitListener onUnderCoverWaitListener) {
        if(null!=onUnderCoverWaitListener){
            if(null!=underCoverWaitView){
                underCoverWaitView.setUnderCoverWaitListener(onUnderCoverWaitListener);
            }
        }
    }
}
