/*
 * Serves as the base layout for in-room game views, sharing their state through the
 * PlayGameDataCache singleton. Setters for room id, fragment, game entity, rule, game id and
 * method write both a field and the cache, while the matching getters read only the cache, so
 * every view sees the value any of them last set. Game status and the sync bean are stored only in
 * this instance, and isDrawingGameFlow reads that status. The class runs at most one countdown
 * timer per view and leaves several update hooks empty for subclasses.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.panel.DrawingPath;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameZanBean;
import com.evmebex.chatroom.entity.ChatRoomGameEntity;
import com.evmebex.chatroom.entity.ChatRoomGameRule;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

import app.core.user.UserSession;
import common.app.room.game.PlayGameConfig;
import common.app.room.game.data.PlayGameDataCache;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * 游戏View基础类
 */
public class CRPlayGameBaseView extends RelativeLayout {

    private int gameId;
    private String gameMethod;
    private long roomId;
    private ChatRoomFragment chatRoomFragment;
    private ChatRoomGameEntity chatRoomGameEntity;
    private ChatRoomGameRule chatRoomGameRule;

    /**
     * Set only by updateLayout and read by isDrawingGameFlow. getGameStatus returns the cache's
     * status, not this field.
     */
    private int gameStatus;
    private ChatRoomPlayGameSyncBean playGameSyncBean;

    /**
     * Holds the single running countdown, or null when none is running.
     */
    private CountDownTimer gameTimer = null;

    public CRPlayGameBaseView(Context context) {
        super(context);
    }

    public CRPlayGameBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRPlayGameBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CRPlayGameBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stops any running countdown; no other state is reset here.
     */
    public void clearUIAndData() {
        removePlayGameDownTimer();
    }

    /**
     * These getters read PlayGameDataCache, not the fields above, so they return whatever any view
     * last stored there.
     */
    public ChatRoomFragment getChatRoomFragment() {
        return PlayGameDataCache.getInstance().getChatRoomFragment();
    }

    public ChatRoomGameEntity getChatRoomGameEntity() {
        return PlayGameDataCache.getInstance().getChatRoomGameEntity();
    }

    public ChatRoomGameRule getChatRoomGameRule() {
        return PlayGameDataCache.getInstance().getChatRoomGameRule();
    }

    public String getGameMethod() {
        return PlayGameDataCache.getInstance().getGameMethod();
    }

    public long getRoomId() {
        return PlayGameDataCache.getInstance().getRoomId();
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
        PlayGameDataCache.getInstance().setRoomId(roomId);
    }

    public void setChatRoomFragment(ChatRoomFragment chatRoomFragment) {
        this.chatRoomFragment = chatRoomFragment;
        PlayGameDataCache.getInstance().setChatRoomFragment(chatRoomFragment);
    }

    public void setChatRoomGameEntity(ChatRoomGameEntity chatRoomGameEntity) {
        this.chatRoomGameEntity = chatRoomGameEntity;
        PlayGameDataCache.getInstance().setChatRoomGameEntity(chatRoomGameEntity);
    }

    public void setChatRoomGameRule(ChatRoomGameRule chatRoomGameRule) {
        this.chatRoomGameRule = chatRoomGameRule;
        // A null rule is kept in the field but reaches neither the cache nor PlayGameConfig, so
        // the cached rule stays as it was. A non-null rule also hands its d_ygb value to
        // PlayGameConfig.
        if (chatRoomGameRule != null) {
            PlayGameConfig.getInstance().setDrawYgb(chatRoomGameRule.getD_ygb());
            PlayGameDataCache.getInstance().setChatRoomGameRule(chatRoomGameRule);
        }
    }

    public int getGameId() {
        return PlayGameDataCache.getInstance().getGameId();
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
        PlayGameDataCache.getInstance().setGameId(gameId);
    }

    public void setGameMethod(String gameMethod) {
        this.gameMethod = gameMethod;
        PlayGameDataCache.getInstance().setGameMethod(gameMethod);
    }

    public int getGameStatus() {
        return PlayGameDataCache.getInstance().getGameStatus();
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public ChatRoomPlayGameSyncBean getPlayGameSyncBean() {
        return PlayGameDataCache.getInstance().getPlayGameSyncBean();
    }

    public void setPlayGameSyncBean(ChatRoomPlayGameSyncBean playGameSyncBean) {
        this.playGameSyncBean = playGameSyncBean;
    }

    /**
     * 游戏倒计时
     *
     * @param totalSecond 倒计时秒数
     * @param listener    倒计时回调
     */
    public void playGameDownTimer(final long totalSecond, final CountdownListener listener) {
        // Cancels the previous countdown first, so its listener gets no more ticks or finish call.
        // A total of 0 or less calls onFinish at once without creating a timer. Otherwise the
        // timer runs totalSecond × 1000 ms with one tick per 1000 ms.
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        if (totalSecond <= 0) {
            if (listener != null) listener.onFinish();
            return;
        }
        gameTimer = new CountDownTimer(totalSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 9500 ms remaining is reported as 9 seconds.
                int second = (int) (millisUntilFinished / 1000);
                if (listener != null) listener.onTick2(second);
            }

            @Override
            public void onFinish() {
                // The reference is cleared before the listener runs, so that removePlayGameDownTimer
                // and later restarts do not act on a finished timer, and a countdown the listener
                // starts keeps running.
                if (gameTimer != null) {
                    gameTimer.cancel();
                    gameTimer = null;
                }
                if (listener != null) listener.onFinish();
            }
        };
        gameTimer.start();
    }

    /**
     * Cancelling stops further callbacks, so the listener's onFinish is not called when the
     * countdown is removed this way.
     */
    public void removePlayGameDownTimer() {
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
    }

    public void cmd9006UpdateLayout(ChatRoomChangeSeatBean chatRoomChangeSeatBean){

    }

    public void updateLayout(ChatRoomPlayGameSyncBean playGameSyncBean) {
        // When both the cached entity and the bean are null, the stored status is left unchanged.
        // Otherwise the status defaults to 1, is replaced by the cached entity's status, and then
        // by the bean's status when a bean is given.
        if (getChatRoomGameEntity() != null || playGameSyncBean != null) {
            int game_status = 1;
            if (getChatRoomGameEntity() != null) {
                game_status = getChatRoomGameEntity().getGameStatus();
            }
            if (playGameSyncBean != null) {
                game_status = playGameSyncBean.getStatus();
            }
            setGameStatus(game_status);
        }
    }

    /**
     * 更新点赞UI
     */
    public void updateZanLayout(ChatRoomPlayGameZanBean zanBean) {

    }

    public void updateCaiLayout(@NonNull ChatRoomPlayGameSystemNotify.ThrowType throw_type) {

    }

    public boolean isDrawingGameFlow() {
        // Status 3 counts as the drawing phase.
        return gameStatus == 3;
    }

    /**
     * 一：游戏流程，你画我猜
     * 撤回
     */
    public void updateGameFlowUndoPath() {

    }

    /**
     * 一：游戏流程，你画我猜
     * 清除轨迹
     */
    public void updateGameFlowClearPath() {

    }

    /**
     * 一：游戏流程，你画我猜
     * 更新轨迹
     */
    public void updateGameFlowDrawingPath(DrawingPath... drawingPath) {

    }

    /**
     * 一：游戏流程，你画我猜
     *
     * @return 是否Owner
     */
    public boolean isDrawingOwner() {
        // Returns true only when the status stored by updateLayout is 3, ChatRoomManager reports
        // an active game, and the cached describer id is the logged-in user's.
        String describer = PlayGameDataCache.getInstance().getDescriberId();
        boolean isPlaying = ChatRoomManager.getInstance().isGameActive();
        return isDrawingGameFlow() && isPlaying && UserSession.isSelf(describer);
    }

    /**
     * Callback for playGameDownTimer. onTick2 receives the remaining whole seconds. onFinish runs
     * when the countdown ends, or at once when it is started with zero or fewer seconds.
     */
    public interface CountdownListener {

        void onTick2(int second);

        void onFinish();
    }

}
