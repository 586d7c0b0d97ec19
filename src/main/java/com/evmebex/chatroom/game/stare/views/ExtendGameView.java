/*
 * Shows a panel for proposing and voting on extending a game, fed by either poker or stare game
 * events. updatePokerAction and updateStareAction switch on event codes to show the extend button,
 * start a countdown, fill in the proposer's avatar, name and count, or hide the parts and toast a
 * result. Each records mode_type, which onClick later reads to send an agree or refuse vote
 * through PokerManager or StareNetworkApi. The countdown runs on the single RxTimer held in
 * rxTimer and is driven by the seconds field; stopLoadModel cancels it before each new countdown
 * and when the view detaches.
 */
package com.evmebex.chatroom.game.stare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.game.poker.PokerBean;
import com.evmebex.android.game.poker.PokerExtend;
import com.evmebex.android.game.stare.StareActExpressData;
import com.evmebex.android.game.stare.StareActSpecialData;
import com.evmebex.android.game.stare.StareAction;
import com.evmebex.android.game.stare.StarePlayer;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.im.sdk.util.ServiceTimeManager;

import j.u.i.UserSession;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;
import core.game.room.play.poker.PokerManager;
import core.game.room.play.poker.EmoticonsBinder;
import lib.games.card.core.stare.StareNetworkApi;
import lib.media.effect.player.stare.StareManager;

public class ExtendGameView extends RelativeLayout implements View.OnClickListener {
    private TextView tvExtendGameTime, tvUserName, tvGameCount;
    private ImageView iBtnExtendGame,ivHead;
    private ImageButton iBtnRefuse,iBtnAgree;
    /**
     * Holds the deadline minus server time as set by the update methods; setDefaultLoadModel
     * divides it by 1000 and overwrites it with whole seconds before counting down.
     */
    private int seconds = 0;
    private RelativeLayout rlExtendGame;
    private LinearLayout llUserInfo;
    private Context context;
    /**
     * The running countdown, or null; stopLoadModel cancels and clears it so a new countdown
     * replaces rather than joins the old one.
     */
    private RxTimer rxTimer;

    public ExtendGameView(Context context) {
        super(context);
        initView(context);
    }

    public ExtendGameView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public ExtendGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The update methods use several of these children without null checks, so each id must exist
     * in the inflated layout.
     */
    private void initView(Context context){
        this.context=context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_extend_game_view, this, true);
        iBtnExtendGame = (ImageView) findViewById(R.id.iBtn_extend_game);
        tvExtendGameTime = (TextView) findViewById(R.id.tv_extend_game_time);
        rlExtendGame = findViewById(R.id.rl_extend_game);
        ivHead = findViewById(R.id.iv_head);
        tvUserName = findViewById(R.id.tv_user_name);
        tvGameCount = findViewById(R.id.tv_game_count);
        iBtnRefuse = findViewById(R.id.ibtn_refuse);
        llUserInfo = findViewById(R.id.ll_user_info);
        iBtnAgree = findViewById(R.id.ibtn_agree);
        iBtnExtendGame.setOnClickListener(this);
        iBtnAgree.setOnClickListener(this);
        iBtnRefuse.setOnClickListener(this);
    }

    /**
     * Private no-argument overload, unlike View.setVisibility(int): it stops the countdown and
     * hides the time text, the extend section and the proposer panel, while this view itself stays
     * as it was.
     */
    private void setVisibility(){
        stopLoadModel();
        if (null!=tvExtendGameTime) tvExtendGameTime.setVisibility(GONE);
        if (null!=rlExtendGame) rlExtendGame.setVisibility(GONE);
        if (null!=llUserInfo) llUserInfo.setVisibility(GONE);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId()==R.id.iBtn_extend_game) {
            if (null!=tvExtendGameTime) {
                // The extend button only proposes while no countdown text is visible, so a tap
                // during a pending vote does nothing.
                if (tvExtendGameTime.getVisibility() != VISIBLE) {
                    if (null != listener)
                        listener.onCommit();
                }
            }
        }else if (v.getId()==R.id.ibtn_refuse) {
            setVisibility();
            // Any mode other than 1, including the initial 0 before any update arrives, replies
            // through PokerManager; in stare mode the vote code is 2 for refuse and 1 for agree.
            if (mode_type==1){
                StareNetworkApi.getInstance().sendDelaySceneVote(UserSession.getUserId(),2,null);
            }else {
                PokerManager.getInstance().replyExtendGame(false,null);
            }
        }else if (v.getId()==R.id.ibtn_agree) {
            setVisibility();
            if (mode_type==1){
                StareNetworkApi.getInstance().sendDelaySceneVote(UserSession.getUserId(),1,null);
            }else {
                PokerManager.getInstance().replyExtendGame(true,null);
            }
        }
    }

    /**
     * Starts a fresh countdown from seconds, treated as milliseconds: 30500 counts down from 30,
     * while zero or less leaves the timer stopped and the time text hidden.
     */
    public void setDefaultLoadModel() {
        stopLoadModel();
        if (seconds <= 0) return;
        seconds = seconds / 1000;
        rxTimer = new RxTimer();
        rxTimer.downtimer(seconds, new RxTimer.RxAction() {
            @Override
            public void complete() {
                stopLoadModel();
            }

            @Override
            public void next(long time) {
                // Hours are dropped: time 125 shows 02:05, and 3725 gives 3725 % 3600 = 125 and
                // also shows 02:05. The local seconds here shadows the field.
                final long minutes = time % 3600 / 60;
                final long seconds = time % 60;
                String dateFormat = String.format("%02d:%02d", minutes, seconds);
                if (tvExtendGameTime != null){
                    tvExtendGameTime.setVisibility(VISIBLE);
                    tvExtendGameTime.setText(dateFormat);
                }
            }
        });
    }

    /**
     * Receives extend-button taps; while null, those taps are ignored.
     */
    private OnCommitCallbackListener listener=null;
    public interface OnCommitCallbackListener {
        void onCommit();
    }

    public void setOnCommitCallbackListener(OnCommitCallbackListener listener){
        this.listener=listener;
    }

    /**
     * With no timer running it only hides the time text, so it can be called from any state.
     */
    private void stopLoadModel(){
        if (rxTimer != null) {
            rxTimer.cancel();
            rxTimer=null;
        }
        if (null!=tvExtendGameTime) tvExtendGameTime.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoadModel();
        super.onDetachedFromWindow();
    }

    private int mode_type;// 1 stare, 2 poker

    /**
     * Handles poker extend events by code; codes outside 0 to 4 only switch mode_type to poker.
     */
    public void updatePokerAction(PokerExtend pokerExtend) {
        if (null == pokerExtend) return;
        mode_type=2;
        switch (pokerExtend.getCode()) {
            case 0: //显示延长游戏按钮
                // View.setVisibility shows the whole view, then the countdown is cleared so only
                // the extend button remains in the section.
                setVisibility(VISIBLE);
                stopLoadModel();
                iBtnExtendGame.setVisibility(VISIBLE);
                tvExtendGameTime.setVisibility(GONE);
                rlExtendGame.setVisibility(VISIBLE);
                break;
            case 1://延长游戏提议通知时间
                // A deadline already past gives zero or less, and no countdown starts.
                seconds = (int) (pokerExtend.getDeadline() - ServiceTimeManager.getServiceTime());
                if (seconds > 0)setDefaultLoadModel();
                break;
            case 2://延长游戏提议通知
                llUserInfo.setVisibility(VISIBLE);
                seconds = (int) (pokerExtend.getDeadline() - ServiceTimeManager.getServiceTime());
                // If the proposer is not found, the panel is still shown with whatever it held
                // before.
                PokerBean.Gamers user = EmoticonsBinder.getInstance().getGamer(pokerExtend.getProposer());
                if (user != null){
                    ImageRequestBuilder builder = ImageLoader2.load(user.getAvatar()).newRequest();
                    builder.placeholder(R.drawable.default_avatar);
                    builder.roundCorners(8);
                    builder.build().into(ivHead);
                    // Names over three characters are cut: "Alexander" shows as "[Ale...]", while
                    // "Bob" shows as "[Bob]".
                    if (user.getName().length() > 3){
                        String str = "[" + user.getName().substring(0, 3) + "...]";
                        tvUserName.setText(str);
                    }else {
                        tvUserName.setText("["+user.getName()+"]");
                    }
                    tvGameCount.setText(pokerExtend.getCount()+"");
                }
                if (seconds > 0)setDefaultLoadModel();
                break;
            case 3://玩家拒绝延长对局
                setVisibility();
                iBtnExtendGame.setVisibility(VISIBLE);
                rlExtendGame.setVisibility(VISIBLE);
                // A terminator of zero or less is reported as a timeout; otherwise the refusing
                // player's name is toasted, or nothing if that player is not found.
                if (pokerExtend.getTerminator() <= 0) {
                    ToastUtil.showToast("用户操作超时，延长对局失败");
                }else {
                    PokerBean.Gamers userRef = EmoticonsBinder.getInstance().getGamer(pokerExtend.getTerminator());
                    if (userRef != null)ToastUtil.showToast("玩家"+userRef.getName()+"拒绝延长对局！");
                }
                break;
            case 4://玩家同意延长对局
                setVisibility();
                ToastUtil.showToast("所有用户均同意延长对局！");
                break;
        }
    }

    /**
     * Handles stare events; button and proposer state come from StareManager's special data rather
     * than from stareAction itself.
     */
    public void updateStareAction(StareAction stareAction){
        if (null == stareAction) return;
        mode_type=1;
        StareActSpecialData specialData = StareManager.getInstance().getSpecialData();
        switch (stareAction.getActCode()) {
            case 601002://是否显示按钮
                // Without special data or its show flag, every part is hidden instead.
                if (specialData != null && specialData.isShowDelaySceneButton()) {
                    setVisibility(VISIBLE);
                    stopLoadModel();
                    iBtnExtendGame.setVisibility(VISIBLE);
                    tvExtendGameTime.setVisibility(GONE);
                    llUserInfo.setVisibility(GONE);
                    rlExtendGame.setVisibility(VISIBLE);
                }else {
                    setVisibility();
                }
                break;
            case 601004://提议通知时间
                if (specialData != null) {
                    // The deadline comes from StareManager's current action, not from the passed
                    // stareAction.
                    seconds = (int) (StareManager.getInstance().getCurrentAction().getDeadline() - ServiceTimeManager.getServiceTime());
                    // The proposer panel is filled only for another player's proposal, but the
                    // countdown below runs either way.
                    if (specialData.getCurGamer() != UserSession.getUserId()) {
                        llUserInfo.setVisibility(VISIBLE);
                        StarePlayer user = StareManager.getInstance().getPlayer(specialData.getCurGamer());
                        if (user != null){
                            ImageRequestBuilder builder = ImageLoader2.load(user.getUserIcon()).newRequest();
                            builder.placeholder(R.drawable.default_avatar);
                            builder.roundCorners(8);
                            builder.build().into(ivHead);
                            if (user.getUserName().length() > 3){
                                String str = "[" + user.getUserName().substring(0, 3) + "...]";
                                tvUserName.setText(str);
                            }else {
                                tvUserName.setText("["+user.getUserName()+"]");
                            }
                            tvGameCount.setText(specialData.getDelayScene()+"");
                        }
                    }
                    // Returns early without a countdown when seconds is zero or less.
                    setDefaultLoadModel();
                }
                break;
            // Ends the proposal: clears the countdown and proposer panel but leaves the extend
            // section as it was, then toasts the express data's text if present.
            case 301004:
                stopLoadModel();
                if (null!=tvExtendGameTime) tvExtendGameTime.setVisibility(GONE);
                if (null!=llUserInfo) llUserInfo.setVisibility(GONE);
                StareActExpressData expressData = StareManager.getInstance().getExpressData();
                if (null != expressData) {
                    ToastUtil.showToast(expressData.getToastText());
                }
                break;
        }
    }
}
