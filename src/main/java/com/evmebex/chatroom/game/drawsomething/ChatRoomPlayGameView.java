/*
 * Hosts the draw-and-guess game panel of a chat room. It inflates one layout that holds the
 * exception, control, wait, word-select, drawing and answer sub-views, and it shows only the ones
 * that match the current game status. Status comes either as a sync bean passed to updateLayout,
 * or it is rebuilt from a room snapshot and rules fetched through ChatRoomApi. updateLayout then
 * routes statuses 1 to 5 to the switch2 methods, each of which starts from hideAllViews, and timed
 * steps use playGameDownTimer. Drawing messages go out through PlayGameViewListener; while offline
 * they are queued for one describer and flushed when the IM connection reports Logined.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.panel.DrawingPath;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameZanBean;
import com.evmebex.chatroom.entity.ChatRoomGameEntity;
import com.evmebex.chatroom.entity.ChatRoomGameRule;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4PlayFragment;
import com.evmebex.im.component.IMClient;
import com.evmebex.im.sdk.bean.uplink.UplinkMessage;
import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.im.sdk.util.IMUtil;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import core.app.chatroom.game.state.PlayGameStateManager;
import app.core.chatroom.manager.ChatRoomManager;
import core.app.im.observer.connection.ConnectionStateObserver;
import core.app.im.status.ImStatus;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.lifecycle.provider.ChatHostCallback;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shared game data (rule, snapshot entity, sync bean, fragment, room and game ids) and the
 * countdown live in CRPlayGameBaseView and are read and written here only through its getters and
 * setters.
 */
public class ChatRoomPlayGameView extends CRPlayGameBaseView {
    private RelativeLayout chatroom_game_guess;

    private CRPlayGameExceptionView playGameExceptionView;
    private RelativeLayout game_state_change_layout;
    private ImageView game_state_change;
    private ImageView game_webpp_control;
    private CRPlayGameControlView playGameControlView;
    private CRPlayGameWaitView playGameWaitView;
    private CRPlayGameSelectWordView playGameSelectWordView;
    private CRPlayGameDrawingView playGameDrawingView;
    private CRPlayGameAnswerView playGameAnswerView;

    private PlayGameViewListener playGameViewListener;

    /**
     * Drawing messages produced while the network is down, kept in send order; filled by the
     * drawing dispatcher, drained by flushCachedMessages and emptied by clearNetCaches.
     */
    private Queue<UplinkMessage> mPathCaches = new ConcurrentLinkedQueue<>();
    /**
     * Ties the queue to the describer id its messages belong to. The id starts empty, which
     * flushCachedMessages treats as nothing to send. The dispatcher replaces the Pair object but
     * keeps passing the same queue, so mPathCaches and mCachePair.second stay one instance.
     */
    private Pair<String, Queue<UplinkMessage>> mCachePair = new Pair<>("", mPathCaches);

    /**
     * Retry handler of the exception view: resets the control view with no bean, then asks for the
     * snapshot again; on success that leads through applyGameSnapshot and requestGameRules to
     * updateLayout.
     */
    private void retryGameSnap() {
        if (playGameControlView != null) {
            playGameControlView.switch2InitView(null);
        }
        requestGameSnapMode();
    }

    /**
     * Relays wait-view actions to the host; an action is dropped when no listener has been set.
     */
    private void dispatchWaitAction(int waitAction) {
        if (playGameViewListener != null) {
            playGameViewListener.onWaitAction(waitAction);
        }
    }

    /**
     * Clears through the pair, which holds the same queue as mPathCaches. It runs on every
     * updateLayout and on gameCloseAnr, so queued strokes from one status are never sent in
     * another.
     */
    private void clearNetCaches() {
        mCachePair.second.clear();
    }

    /**
     * Connection callback registered in onAttachedToWindow. It sends queued messages only when the
     * state is Logined, the IM reports available, and the cached describer id equals the current
     * describer; otherwise the queue is left as it is until the next offline send or
     * clearNetCaches.
     */
    private void flushCachedMessages(ConnectionState state) {
        if (state == ConnectionState.Logined && ImStatus.isAvailable()) {
            // The pair is read once so the id check and the drained queue come from the same Pair
            // instance.
            Pair<String, Queue<UplinkMessage>> pair = mCachePair;
            Queue<UplinkMessage> caches = pair.second;

            if (!TextUtils.isEmpty(pair.first) && TextUtils.equals(pair.first, PlayGameStateManager.getInstance().getDescriberId())) {
                // Messages leave in FIFO order; poll removes each one even when no listener is
                // set, in which case it is not sent.
                while (!caches.isEmpty()) {
                    UplinkMessage message = caches.poll();
                    if (playGameViewListener != null) {
                        playGameViewListener.sendUplinkMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Rules callback: an empty or null-string body gives no rule and changes nothing. A parsed
     * rule is stored in the base view, and with doUpdate set, updateLayout(null) rebuilds the bean
     * from the stored snapshot entity or from status-1 defaults.
     */
    private void applyGameRules(boolean doUpdate, String bodyString) {
        ChatRoomGameRule rules = !StringUtils.isEmptyOrNullStr(bodyString) ? GSON.create().data(bodyString).getSync(ChatRoomGameRule.class) : null;
        if (rules != null) {
            setChatRoomGameRule(rules);
            if (doUpdate) {
                LogUtils.s("requestGameRules updateLayout------>1");
                updateLayout(null);
            }
        }
    }

    /**
     * Start of the next round, reached at once from switch2NextState or after its five-second
     * answer display. It shows the control view in waiting mode with a fixed 10s label, plays the
     * next-round asset once over the panel, then passes the bean status to the drawing view.
     */
    private void gameNextStep(ChatRoomPlayGameSyncBean chatRoomPlayGameBean) {

        hideAllViews();

        if (playGameControlView != null) {
            playGameControlView.switch2GameWattingView("10s", chatRoomPlayGameBean);
        }

        if (game_state_change_layout != null) {
            game_state_change_layout.setVisibility(VISIBLE);
        }
        if (game_state_change != null) {
            game_state_change.setVisibility(VISIBLE);
            // An empty asset URL hides the overlay again rather than leaving an empty layer
            // visible.
            String url = SourceWrapper.assets("play_game_state_next.png");
            if (!StringUtils.isEmpty(url)) {
                ImageRequestBuilder builder = ImageLoader2.load(url).toBuilder();
                builder.setLoopCount(1);
                builder.build().into(game_state_change, new ImageLoadCallback() {
                    @Override
                    public void onFinished(Drawable drawable) {
                        super.onFinished(drawable);
                    }
                });

            } else {
                if (game_state_change_layout != null) {
                    game_state_change_layout.setVisibility(GONE);
                }
                if (game_state_change != null) {
                    game_state_change.setVisibility(GONE);
                }
            }
        }

        notifyUpdateDrawingState(chatRoomPlayGameBean, chatRoomPlayGameBean.getStatus());
    }

    /**
     * First-round intro, used by switch2StartState while more than ten seconds remain. It does not
     * call hideAllViews itself; switch2StartState has already done so. The countdown asset plays
     * once and onFinished hides the overlay, so the overlay is visible only during that playback.
     */
    private void gameStartLoadingStep(ChatRoomPlayGameSyncBean chatRoomPlayGameBean) {

        if (playGameControlView != null) {
            playGameControlView.switch2InitView(chatRoomPlayGameBean);
        }

        if (game_state_change_layout != null) {
            game_state_change_layout.setVisibility(VISIBLE);
        }
        if (game_state_change != null) {
            game_state_change.setVisibility(VISIBLE);
            // Same empty-URL fallback as in gameNextStep: with nothing to play the overlay is
            // hidden at once.
            String url = SourceWrapper.assets("play_game_downtime.webp");
            if (!StringUtils.isEmpty(url)) {
                ImageRequestBuilder builder = ImageLoader2.load(url).toBuilder();
                builder.setLoopCount(1);
                builder.build().into(game_state_change, new ImageLoadCallback() {
                    @Override
                    public void onFinished(Drawable drawable) {
                        super.onFinished(drawable);

                        if (game_state_change_layout != null) {
                            game_state_change_layout.setVisibility(GONE);
                        }
                        if (game_state_change != null) {
                            game_state_change.setVisibility(GONE);
                        }
                    }
                });

            } else {
                if (game_state_change_layout != null) {
                    game_state_change_layout.setVisibility(GONE);
                }
                if (game_state_change != null) {
                    game_state_change.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Seconds given to the describer, taken from the loaded rule; before any rule arrives it is
     * 60. switch2GuessState compares the snapshot timer with it and uses it as the full drawing
     * time.
     */
    private int getDescTime() {
        return getChatRoomGameRule() != null ? getChatRoomGameRule().getDesc_time() : 60;
    }

    /**
     * Returns the context as a ChatHostCallback, or null for a null context or one that does not
     * implement it; the result is passed as the first argument of each requestPlayGame call.
     */
    private static ChatHostCallback getLifecycleProvider(Context context) {
        if (context != null) {
            if (context instanceof ChatHostCallback) {
                ChatHostCallback callback = (ChatHostCallback) context;
                return callback;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * On a rules failure the layout is still refreshed when doUpdate is set, using whatever entity
     * and rule are already stored, and the server message is shown as a toast.
     */
    private void onGameRulesError(boolean doUpdate, ApiException error) {
        if (doUpdate) {
            LogUtils.s("requestGameRules updateLayout------>2");
            updateLayout(null);
        }
        ToastUtil.s(error.getErrorMsg());
    }

    /**
     * Inflates the layout into this view (attachToRoot true) and looks up each sub-view; the other
     * methods null-check these references before use, so a missing id does not stop the panel from
     * working.
     */
    private void initView(Context context) {
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_game_guess_layout, this, true);

        chatroom_game_guess = (RelativeLayout) inflatedView.findViewById(R.id.chatroom_game_guess);

        playGameExceptionView = (CRPlayGameExceptionView) inflatedView.findViewById(R.id.game_state_exception);
        if (playGameExceptionView != null) {
            // The exception view's retry button reloads the snapshot through retryGameSnap.
            playGameExceptionView.setGameExceptionListener(() -> retryGameSnap());
        }

        game_state_change_layout = (RelativeLayout) inflatedView.findViewById(R.id.game_state_change_layout);
        game_state_change = (ImageView) inflatedView.findViewById(R.id.game_state_change);

        game_webpp_control = (ImageView) inflatedView.findViewById(R.id.game_webpp_control);
        playGameControlView = (CRPlayGameControlView) inflatedView.findViewById(R.id.game_state_control);
        playGameWaitView = (CRPlayGameWaitView) inflatedView.findViewById(R.id.game_state_waiting);
        if (playGameWaitView != null) {
            // Wait-view actions are forwarded to the host listener through dispatchWaitAction.
            playGameWaitView.setWaitListener(action -> dispatchWaitAction(action));
        }

        playGameSelectWordView = (CRPlayGameSelectWordView) inflatedView.findViewById(R.id.game_state_selectting);
        playGameDrawingView = (CRPlayGameDrawingView) inflatedView.findViewById(R.id.game_state_drawing);

        if (playGameDrawingView != null) {
            // Dispatcher for strokes drawn locally: super.sendMessage runs first, then a message
            // is sent at once when the network is connected, or cached otherwise.
            playGameDrawingView.setDispatcher(new CRPlayGameDrawingView.EmptyDrawingDispatcher() {

                @Override
                public void sendMessage(@NonNull UplinkMessage message) {
                    super.sendMessage(message);
                    if (IMUtil.isNetworkConnected()) {
                        if (playGameViewListener != null) {
                            playGameViewListener.sendUplinkMessage(message);
                        }
                        return;
                    }

                    // Offline: keep the message for the current describer until the connection is back
                    Pair<String, Queue<UplinkMessage>> pair = mCachePair;
                    Queue<UplinkMessage> taskQueue = pair.second;

                    // The queue holds one describer's strokes only. When the cached id is empty or
                    // differs from the current describer, older strokes are dropped before the new
                    // one is added. Example: strokes queued while describer A drew are discarded
                    // when B's first offline stroke arrives.
                    if (TextUtils.isEmpty(pair.first) || !TextUtils.equals(pair.first, PlayGameStateManager.getInstance().getDescriberId())) {
                        taskQueue.clear();
                    }

                    taskQueue.offer(message);

                    // Stamps the pair with the current describer id and the same queue, so
                    // flushCachedMessages can later check that the strokes still belong to the
                    // active describer.
                    mCachePair = new Pair<>(PlayGameStateManager.getInstance().getDescriberId(), taskQueue);
                }
            });
        }

        playGameAnswerView = (CRPlayGameAnswerView) inflatedView.findViewById(R.id.game_state_answer);
    }

    /**
     * Snapshot callback: stores the parsed entity, copies the describer id and game status into
     * PlayGameStateManager, then fetches rules with doUpdate true, so the layout is drawn only
     * once rules arrive or fail. An empty body leaves all state as it was and no layout follows.
     */
    private void applyGameSnapshot(String bodyString) {
        LogUtils.i("requestGameSnapMode", bodyString);
        ChatRoomGameEntity entity = !StringUtils.isEmptyOrNullStr(bodyString) ? GSON.create().data(bodyString).getSync(ChatRoomGameEntity.class) : null;
        if (entity != null) {
            setChatRoomGameEntity(entity);
            if (entity.getDescriber() != null) {
                PlayGameStateManager.getInstance().setDescriberId(entity.getDescriber().getUser_id());
            }
            PlayGameStateManager.getInstance().setGameStatus(entity.getGameStatus());
            requestGameRules(true);
        }
    }

    /**
     * Snapshot failure: clears all sub-views, resets the control view with no bean and shows the
     * exception view, whose retry button calls retryGameSnap.
     */
    private void onGameSnapshotError(ApiException error) {

        hideAllViews();

        if (playGameControlView != null) {
            playGameControlView.switch2InitView(null);
        }

        if (playGameExceptionView != null) {
            playGameExceptionView.setVisibility(VISIBLE);
        }

        ToastUtil.s(error.getErrorMsg());
    }

    private void notifyUpdateDrawingRole() {
        if (playGameDrawingView != null) {
            playGameDrawingView.notifyUpdateDrawingRole();
        }
    }

    private void notifyUpdateDrawingState(@Nullable ChatRoomPlayGameSyncBean playGameBean, int state) {
        if (playGameDrawingView != null) {
            playGameDrawingView.notifyUpdateDrawingState(playGameBean, state);
        }
    }

    /**
     * Needs a non-empty game method and a non-zero game id; otherwise it returns without a request
     * or callback, so a caller passing doUpdate true gets no layout refresh. It sends game_id and
     * the session user id, and both the success and the error handler receive doUpdate.
     */
    private void requestGameRules(boolean doUpdate) {
        if (StringUtils.isEmpty(getGameMethod()) || getGameId() == 0)
            return;
        HashMap params = new HashMap();
        params.put("game_id", getGameId());
        params.put("user_id", UserSession.getUserId());
        ChatRoomApi.getInstance().requestPlayGame(getLifecycleProvider(getContext()), getGameMethod(), "72756c6573", params,
                new ApiRequest<String>(null,
                        bodyString -> applyGameRules(doUpdate, bodyString),
                        error -> onGameRulesError(doUpdate, error)));
    }

    /**
     * Needs a non-empty game method and a non-zero room id, and sends room_id as the only
     * parameter. It is used when show runs after a reconnect and when retrying from the exception
     * view.
     */
    private void requestGameSnapMode() {
        LogUtils.e("获取游戏快照------>" + getRoomId() + "----" + getGameMethod());
        if (StringUtils.isEmpty(getGameMethod()) || getRoomId() == 0)
            return;
        HashMap params = new HashMap();
        params.put("room_id", getRoomId());
        ChatRoomApi.getInstance().requestPlayGame(getLifecycleProvider(getContext()), getGameMethod(), "736e6170", params,
                new ApiRequest<String>(null,
                        body -> applyGameSnapshot(body),
                        error -> onGameSnapshotError(error)));
    }

    @Override
    public void cmd9006UpdateLayout(ChatRoomChangeSeatBean chatRoomChangeSeatBean) {
        if (chatRoomChangeSeatBean == null) {
            return;
        }

        if (chatRoomChangeSeatBean.getExt() != null) {
            int readyNum = chatRoomChangeSeatBean.getExt().getReadyNum();
            ChatRoomInfo info = ChatRoomManager.getInstance().getRoomInfo();
            if (info != null) {
                info.setReadyNum(readyNum);
            }
        }

        if (PlayGameStateManager.getInstance().getGameStatus() == 1) {
            if (playGameWaitView != null) {
                playGameWaitView.cmd9006UpdateLayout(chatRoomChangeSeatBean);
            }
        }

        // Holds the describer id; UserSession.isSelf below decides whether that describer is the
        // current user.
        String self = PlayGameStateManager.getInstance().getDescriberId();
        boolean isQueueUpForNextRound = ChatRoomManager.getInstance().isQueueUpForNextRound();

        if (PlayGameStateManager.getInstance().getGameStatus() == 3 && UserSession.isSelf(self)) {
            if (!isQueueUpForNextRound) {
                notifyUpdateDrawingRole();
            }
        }
    }

    /**
     * Full teardown: clears the sub-views, drops rule, entity and fragment from the base view,
     * clears base data and hides the panel. With the fragment gone, setGameStatus no longer
     * forwards anything, and show must run again to reload state.
     */
    public void dismiss() {
        hideAllViews();
        setChatRoomGameRule(null);
        setChatRoomGameEntity(null);
        setChatRoomFragment(null);
        clearUIAndData();
        setVisibility(View.GONE);
    }

    /**
     * Tells the wait view the game closed and drops any queued strokes; the stored entity and rule
     * are kept.
     */
    public void gameCloseAnr() {
        if (playGameWaitView != null) {
            playGameWaitView.gameClose4Anr();
        }
        clearNetCaches();
    }

    /**
     * Hides both animation overlays and the exception view, and clears and hides the wait,
     * select-word, drawing and answer views. The control view is only cleared; its visibility is
     * left unchanged, and updateLayout shows it again.
     */
    public void hideAllViews() {
        if (playGameExceptionView != null) playGameExceptionView.setVisibility(View.GONE);
        if (game_webpp_control != null) game_webpp_control.setVisibility(View.GONE);
        if (game_state_change_layout != null) game_state_change_layout.setVisibility(GONE);
        if (game_state_change != null) game_state_change.setVisibility(GONE);

        if (playGameControlView != null) playGameControlView.clearUIAndData();
        if (playGameWaitView != null) {
            playGameWaitView.clearUIAndData();
            playGameWaitView.setVisibility(GONE);
        }
        if (playGameSelectWordView != null) {
            playGameSelectWordView.clearUIAndData();
            playGameSelectWordView.setVisibility(GONE);
        }
        if (playGameDrawingView != null) {
            playGameDrawingView.clearUIAndData();
            playGameDrawingView.setVisibility(GONE);
        }
        if (playGameAnswerView != null) {
            playGameAnswerView.clearUIAndData();
            playGameAnswerView.setVisibility(GONE);
        }
    }

    /**
     * Registers flushCachedMessages for connection changes, keyed by the host activity; nothing is
     * registered when the observer is absent or the context is not an AppCompatActivity.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConnectionStateObserver observer = (ConnectionStateObserver) IMClient.findObserver(ConnectionStateObserver.class);
        if (observer != null && getContext() instanceof AppCompatActivity) {
            observer.register((AppCompatActivity) getContext(), status -> flushCachedMessages(status));
        }
    }

    /**
     * Unregisters with the same activity key, so the callback is not kept after the view leaves
     * the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ConnectionStateObserver observer = (ConnectionStateObserver) IMClient.findObserver(ConnectionStateObserver.class);
        if (observer != null && getContext() instanceof AppCompatActivity) {
            observer.unregister((AppCompatActivity) getContext());
        }
    }

    @Override
    public void setGameStatus(int gameStatus) {
        super.setGameStatus(gameStatus);
        if (getChatRoomFragment() != null && getChatRoomFragment() instanceof ChatRoom4PlayFragment) {
            ChatRoom4PlayFragment fragment = (ChatRoom4PlayFragment) getChatRoomFragment();
            if (gameStatus == 1) {
                fragment.updateMicState(gameStatus);
            }
            if (gameStatus == 2) {
                fragment.updateRankIndex(gameStatus);
            }
            if (gameStatus == 3) {
                fragment.onGameStatusChanged(gameStatus);
            } else if (gameStatus == 0 || gameStatus == 5) {
                fragment.onSeatCountChanged(gameStatus);
            }
        }
    }

    /**
     * A null listener is ignored rather than clearing the one already set on the wait view; the
     * wait view exists only after initView, which each constructor runs.
     */
    public void setOnMenuClickListener(CRPlayGameWaitView.MenuClickListener listener) {
        if (listener != null && playGameWaitView != null) {
            playGameWaitView.setOnMenuClickListener(listener);
        }
    }

    /**
     * Receives outgoing drawing messages, the end-of-game signal and wait-view actions; until it
     * is set, these are dropped.
     */
    public void setPlayGameViewListener(PlayGameViewListener playGameViewListener) {
        this.playGameViewListener = playGameViewListener;
    }

    /**
     * Entry point. After a reconnect the snapshot is loaded first, then rules, then the layout;
     * otherwise only rules are fetched, and updateLayout(null) uses the stored entity or a
     * status-1 default.
     */
    public void show(boolean isReconnected) {
        setVisibility(VISIBLE);
        if (isReconnected) {
            requestGameSnapMode();
        } else {
            requestGameRules(true);
        }
    }

    /**
     * Guess phase. If a snapshot entity has a timer no larger than the describer time, drawing is
     * already under way, so the drawing layout opens with the remaining seconds and the entity is
     * dropped so it is not reused. Otherwise the word layout shows for a one-second countdown
     * before drawing starts with the full describer time. Example: desc_time 60 and snapshot timer
     * 45 go straight to drawing with 45 seconds; timer 70 goes through the word step first.
     */
    public void switch2GuessState(ChatRoomPlayGameSyncBean playGameSyncBean) {
        hideAllViews();

        if (getChatRoomGameEntity() != null) {
            int time = getChatRoomGameEntity().getTimer();
            if (time <= getDescTime()) {
                hideAllViews();
                if (playGameDrawingView != null) {
                    playGameDrawingView.setVisibility(VISIBLE);
                    playGameDrawingView.switch2DrawingLayout(playGameSyncBean);
                }
                if (playGameControlView != null) {
                    playGameControlView.switch2GameView(time, playGameSyncBean);
                }

                setChatRoomGameEntity(null);
                return;
            }
        }

        if (playGameControlView != null) {
            playGameControlView.switch2GameWattingView(getDescTime() + "s", playGameSyncBean);
        }
        if (playGameDrawingView != null) {
            playGameDrawingView.setVisibility(VISIBLE);
            playGameDrawingView.switch2WordLayout(playGameSyncBean);
        }

        // After the one-second countdown, drawing starts with the full describer time taken from
        // the rule, or 60 when no rule is stored.
        playGameDownTimer(1, new CountdownListener() {
            @Override
            public void onFinish() {
                hideAllViews();
                if (playGameDrawingView != null) {
                    playGameDrawingView.setVisibility(VISIBLE);
                    playGameDrawingView.switch2DrawingLayout(playGameSyncBean);
                }
                if (playGameControlView != null) {
                    playGameControlView.switch2GameView(getDescTime(), playGameSyncBean);
                }
            }

            @Override
            public void onTick2(int second) {
            }
        });
    }

    /**
     * Round end: when the bean carries a word, the answer view shows with an ended label for five
     * seconds and gameNextStep follows; without a bean or word, gameNextStep runs at once.
     */
    public void switch2NextState(ChatRoomPlayGameSyncBean playGameSyncBean) {
        LogUtils.e("updateLayout------>单轮结束，1.5s后自动进入下一轮");

        if (playGameSyncBean != null && !StringUtils.isEmpty(playGameSyncBean.getWord())) {

            hideAllViews();

            if (playGameControlView != null) {
                playGameControlView.switch2GameWattingView("已结束", playGameSyncBean);
            }

            if (playGameAnswerView != null) {
                playGameAnswerView.setVisibility(VISIBLE);
                playGameAnswerView.updateLayout(playGameSyncBean);
            }

            playGameDownTimer(5, new CountdownListener() {
                @Override
                public void onFinish() {
                    gameNextStep(playGameSyncBean);
                }

                @Override
                public void onTick2(int second) {
                }
            });
        } else {
            gameNextStep(playGameSyncBean);
        }
    }

    /**
     * Final settlement: shows the answer view, refreshes rules without a relayout, and after five
     * seconds builds a fresh status-1, round-1 bean with describer "0" to put the room back into
     * the ready state, then reports onGameFinished to the host.
     */
    public void switch2OverState(ChatRoomPlayGameSyncBean playGameSyncBean) {
        hideAllViews();
        if (playGameControlView != null) {
            playGameControlView.switch2GameWattingView("已结束", playGameSyncBean);
        }
        if (playGameAnswerView != null) {
            playGameAnswerView.setVisibility(VISIBLE);
            playGameAnswerView.updateLayout(playGameSyncBean);

            notifyUpdateDrawingState(playGameSyncBean, playGameSyncBean.getStatus());
        }

        requestGameRules(false);

        playGameDownTimer(5, new CountdownListener() {
            @Override
            public void onFinish() {
                LogUtils.e("S游戏全局结算完毕-->");
                ChatRoomPlayGameSyncBean bean = new ChatRoomPlayGameSyncBean();
                bean.setRoomId(getRoomId());
                bean.setStatus(1);
                bean.setRound(1);
                bean.setGameId(ValueOf.toString(getGameId()));
                bean.setGameMethod(getGameMethod());
                bean.setDescriber("0");

                // The snapshot entity is cleared so a later updateLayout(null) falls back to
                // status-1 defaults instead of the finished game.
                setChatRoomGameEntity(null);
                setPlayGameSyncBean(bean);
                // Both the base view, which notifies the fragment, and the shared
                // PlayGameStateManager move to status 1, so cmd9006UpdateLayout routes seat
                // changes to the wait view again.
                setGameStatus(1);
                PlayGameStateManager.getInstance().setGameStatus(1);

                switch2ReadyState(bean);

                if (playGameViewListener != null) {
                    playGameViewListener.onGameFinished();
                }
            }

            @Override
            public void onTick2(int second) {
            }
        });
    }

    /**
     * Ready phase: refreshes rules without a relayout, resets the control view with this bean and
     * shows the wait view, which renders the bean.
     */
    public void switch2ReadyState(ChatRoomPlayGameSyncBean playGameSyncBean) {
        LogUtils.e("updateLayout------>准备中，等待所有玩家准备就绪");
        hideAllViews();
        requestGameRules(false);
        if (playGameControlView != null) {
            playGameControlView.switch2InitView(playGameSyncBean);
        }

        if (playGameWaitView != null) {
            playGameWaitView.setVisibility(VISIBLE);
            playGameWaitView.updateLayout(playGameSyncBean);

            notifyUpdateDrawingState(playGameSyncBean, playGameSyncBean.getStatus());
        }
    }

    /**
     * Word-selection phase: shows the select-word view, starts the control view with a fixed value
     * of 11, and passes the bean status to the drawing view.
     */
    public void switch2SelectWordState(ChatRoomPlayGameSyncBean playGameSyncBean) {

        hideAllViews();

        if (playGameSelectWordView != null) {
            playGameSelectWordView.setVisibility(VISIBLE);
            playGameSelectWordView.updateLayout(playGameSyncBean);
        }
        if (playGameControlView != null) {
            playGameControlView.switch2GameView(11, playGameSyncBean);
        }

        notifyUpdateDrawingState(playGameSyncBean, playGameSyncBean.getStatus());
    }

    /**
     * Start phase. Rounds after the first go straight to word selection. In round 1 the last ten
     * seconds of the timer belong to word selection: with 10 or fewer seconds left the intro is
     * skipped, otherwise the countdown asset plays and selection follows after timer minus ten
     * seconds. Example: timer 25 runs a 15-second intro, then selection.
     */
    public void switch2StartState(ChatRoomPlayGameSyncBean playGameSyncBean) {

        hideAllViews();

        if (playGameControlView != null) {
            playGameControlView.switch2InitView(playGameSyncBean);
        }

        if (playGameSyncBean != null) {
            if (playGameSyncBean.getRound() > 1) {
                switch2SelectWordState(playGameSyncBean);
            } else {
                int waitTime = 10;
                if (playGameSyncBean.getTimer() <= waitTime) {
                    switch2SelectWordState(playGameSyncBean);
                } else {
                    gameStartLoadingStep(playGameSyncBean);
                    playGameDownTimer(playGameSyncBean.getTimer() - waitTime, new CountdownListener() {
                        @Override
                        public void onFinish() {
                            switch2SelectWordState(playGameSyncBean);
                        }

                        @Override
                        public void onTick2(int second) {
                        }
                    });
                }
            }
        } else {
            switch2SelectWordState(playGameSyncBean);
        }
    }

    @Override
    public void updateCaiLayout(@NonNull ChatRoomPlayGameSystemNotify.ThrowType type) {
        if (type == ChatRoomPlayGameSystemNotify.ThrowType.Zan) {
            if (game_webpp_control != null) {
                game_webpp_control.setVisibility(VISIBLE);
                String url = SourceWrapper.assets("play_game_applause.webp");
                ImageRequestBuilder builder = ImageLoader2.load(url).toBuilder();
                builder.setLoopCount(1);
                builder.build().into(game_webpp_control, new ImageLoadCallback() {
                    @Override
                    public void onFinished(Drawable drawable) {
                        super.onFinished(drawable);
                        game_webpp_control.setVisibility(GONE);
                    }
                });
            }
        } else if (type == ChatRoomPlayGameSystemNotify.ThrowType.Cai) {
            if (game_webpp_control != null) {
                game_webpp_control.setVisibility(VISIBLE);
                String url = SourceWrapper.assets("play_game_feces.webp");
                ImageRequestBuilder builder = ImageLoader2.load(url).toBuilder();
                builder.setLoopCount(1);
                builder.build().into(game_webpp_control, new ImageLoadCallback() {
                    @Override
                    public void onFinished(Drawable drawable) {
                        super.onFinished(drawable);
                        game_webpp_control.setVisibility(GONE);
                    }
                });
            }
        }
    }

    @Override
    public void updateGameFlowClearPath() {
        super.updateGameFlowClearPath();
        if (playGameDrawingView != null && playGameDrawingView.isShown()) {
            playGameDrawingView.updateGameFlowClearPath();
        }
    }

    @Override
    public void updateGameFlowDrawingPath(DrawingPath... paths) {
        super.updateGameFlowDrawingPath(paths);
        if (playGameDrawingView != null && playGameDrawingView.isShown()) {
            playGameDrawingView.updateGameFlowDrawingPath(paths);
        }
    }

    @Override
    public void updateGameFlowUndoPath() {
        super.updateGameFlowUndoPath();
        if (playGameDrawingView != null && playGameDrawingView.isShown()) {
            playGameDrawingView.updateGameFlowUndoPath();
        }
    }

    @Override
    public void updateLayout(ChatRoomPlayGameSyncBean playGameSyncBean) {
        super.updateLayout(playGameSyncBean);
        if (playGameSyncBean == null) {
            playGameSyncBean = new ChatRoomPlayGameSyncBean();
            if (getChatRoomGameEntity() != null) {
                ChatRoomGameEntity entity = getChatRoomGameEntity();
                playGameSyncBean.setStatus(entity.getGameStatus());
                playGameSyncBean.setRoomId(entity.getRoomId());
                playGameSyncBean.setTimer(entity.getTimer());
                playGameSyncBean.setGameId(ValueOf.toString(getGameId()));
                playGameSyncBean.setGameMethod(getGameMethod());
                if (entity.getDescriber() != null) {
                    playGameSyncBean.setDescriber(entity.getDescriber().getUser_id());
                    playGameSyncBean.setDescName(entity.getDescriber().getUsername());
                    playGameSyncBean.setDescAvatar(entity.getDescriber().getAvatar());
                    playGameSyncBean.setDescGender(entity.getDescriber().getGender());
                }
                playGameSyncBean.setWord(entity.getAnswer());
                playGameSyncBean.setDesc(entity.getTips());
            } else {
                playGameSyncBean.setStatus(1);
                playGameSyncBean.setRoomId(getRoomId());
                playGameSyncBean.setTimer(0);
                playGameSyncBean.setGameId(ValueOf.toString(getGameId()));
                playGameSyncBean.setGameMethod(getGameMethod());
            }
        } else {
            setChatRoomGameEntity(null);
        }
        int roomStatus = playGameSyncBean.getStatus();
        LogUtils.s("房间状态-->" + roomStatus);

        if (playGameControlView != null) {
            playGameControlView.setVisibility(VISIBLE);
            playGameControlView.updateLayout(playGameSyncBean);
        }

        // Each layout update discards offline strokes, so a queue built in an earlier phase is
        // never sent.
        clearNetCaches();

        switch (roomStatus) {
            case 1:// 准备中，等待所有玩家准备就绪
                switch2ReadyState(playGameSyncBean);
                break;
            case 2: // 游戏开始
                switch2StartState(playGameSyncBean);
                break;
            case 3: // 抢答阶段
                switch2GuessState(playGameSyncBean);
                break;
            case 4: // 单轮结束，进入下一轮
                switch2NextState(playGameSyncBean);
                break;
            case 5: // 全局结算，结束后重置为准备状态
                switch2OverState(playGameSyncBean);
                break;
        }
    }

    @Override
    public void updateZanLayout(ChatRoomPlayGameZanBean chatRoomPlayGameZanBean) {
        if (playGameAnswerView != null) {
            playGameAnswerView.updateZanUI(chatRoomPlayGameZanBean);
        }
    }

    /**
     * Implemented by the host: sendUplinkMessage gets drawing messages, sent live or from the
     * offline flush; onGameFinished fires after the settlement countdown; onWaitAction relays
     * wait-view actions.
     */
    public interface PlayGameViewListener {
        void sendUplinkMessage(@NonNull UplinkMessage<DrawingPath> message);

        void onGameFinished();

        void onWaitAction(int action);
    }

    /**
     * Each constructor calls the matching super constructor, then inflates and wires the sub-views
     * through initView.
     */
    public ChatRoomPlayGameView(Context context) {
        super(context);

        initView(context);
    }

    public ChatRoomPlayGameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatRoomPlayGameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ChatRoomPlayGameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
