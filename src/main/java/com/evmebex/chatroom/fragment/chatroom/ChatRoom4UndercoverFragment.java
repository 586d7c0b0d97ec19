/*
 * Runs a chat room screen for the game whose id is "2". It swaps the default seats for a
 * SeatsLayout4Undercover, hides several inherited buttons, and drives three game views: the
 * control view, the "who" view and the main game view. Game state arrives in two ways.
 * fetchSyncAndRefresh pulls a sync bean and the rule through UnderCoverApi, and onSyncMessage
 * applies a pushed sync bean when its version v is greater than syncVersion. Either way the bean
 * is stored in UnderCoverManager, applyStage sets the play menu and seat button for the stage, and
 * updateLayouts passes the manager's seats to the game views. The exit, close-room and disband
 * choices open list dialogs, and the one that is showing is held in popupDialog.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.factory.PHPValve;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogGlowStick;
import com.evmebex.chatroom.activity.BottomDialogPlayWindow;
import com.evmebex.chatroom.cmd.bean.ChatRoom4PlayHugSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverPropBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean;
import com.evmebex.chatroom.cmd.bean.UnderCoverCMDToast;
import com.evmebex.chatroom.cmd.bean.UnderCoverResult;
import com.evmebex.chatroom.cmd.bean.UnderCoverRule;
import com.evmebex.chatroom.cmd.bean.UnderCoverSeat;
import com.evmebex.chatroom.dialog.BottomGameCloseDialog;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.dialog.InvitationSeatDialog;
import com.evmebex.chatroom.dialog.SwitchGameModeLoadingDialog;
import com.evmebex.chatroom.dialog.wallpaper.ChatRoomWallpaperDialog;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.factory.data.bean.RoomHotWordsBean;
import com.evmebex.chatroom.game.undercover.CRUnderCoverControlView;
import com.evmebex.chatroom.game.undercover.CRUnderCoverResultDialog;
import com.evmebex.chatroom.game.undercover.CRUnderCoverRuleDialog;
import com.evmebex.chatroom.game.undercover.CRUnderCoverView;
import com.evmebex.chatroom.game.undercover.CRUnderCoverWaitView;
import com.evmebex.chatroom.game.undercover.CRUnderCoverWhoView;
import com.evmebex.chatroom.message.ChatRoomPlayMessageAdapter;
import com.evmebex.chatroom.widgets.ChatRoomPlayMenu;
import com.evmebex.chatroom.widgets.SeatsLayout4Undercover;
import com.evmebex.chatroom.widgets.words.HotWordsLayout;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.expression.ExpressionGridView;
import app.core.chatroom.expression.ExpressionPagerAdapter;
import app.common.chatroom.adapter.decoration.SpaceItemDecoration;
import app.core.chatroom.game.GameRoomState;
import app.core.chatroom.game.undercover.UnderCoverApi;
import app.core.chatroom.game.undercover.UnderCoverManager;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.module.chatroom.util.KeyboardHeightUtil;
import app.core.chatroom.util.ViewSizeUtil;
import app.core.common.gift.panel.GiftStateManager;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.service.AppManager2;
import app.core.params.ParamsBuilder;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import runtime.NoResult;

/**
 * Implements ChatRoomPlayMenu.MenuClickListener so the play menu, wired in initWidgets, reports
 * its picks to onMenuAction. Most view fields are looked up by id in initWidgets and stay null
 * when the layout lacks that id, which is why nearly every use is null-checked.
 */
public class ChatRoom4UndercoverFragment extends ChatRoomFragment implements ChatRoomPlayMenu.MenuClickListener {
    /**
     * Starts true. onGameSelected uses it to choose between a confirm dialog and a bottom dialog
     * with a loading screen, and togglePlayMenu hides or shows gameRuleView only while it is true.
     */
    public boolean ruleVisible = true;
    public TextView chatMsgView;
    public ImageView bigEmojiView3;
    public TextView gameRuleView;
    public ImageButton playMenuButton;
    public Button focusButton;
    public ImageButton focusImageButton;
    public ImageView newTipView;
    public ChatRoomPlayMenu playMenu;
    public CRUnderCoverControlView controlView;
    public CRUnderCoverView underCoverView;
    public CRUnderCoverWhoView whoView;
    /**
     * The last result dialog created. The game-view listener in initWidgets does not create a new
     * one while this one is showing, so two results can't stack.
     */
    public CRUnderCoverResultDialog resultDialog = null;
    public HotWordsLayout hotWordsLayout2;
    /**
     * Last sync bean seen from the pull in fetchSyncAndRefresh or from a push in onSyncMessage,
     * whether or not the push was applied. onDestroy clears it.
     */
    public ChatRoomUnderCoverSyncBean syncBean = null;
    /**
     * Set on the first exitGameMode call, so the reset in that method runs at most once for this
     * fragment instance.
     */
    public boolean gameExited = false;
    public SwitchGameModeLoadingDialog switchLoadingDialog;
    /**
     * Version v of the last sync applied. onSyncMessage drops pushes whose v is not greater than
     * this. registerGameCallbacks, resetGameState, exitGameMode, onExitClicked and onDestroy reset
     * it to 0, so after a reset any push with v above 0 is applied again.
     */
    public int syncVersion = 0;
    /**
     * Bumped by each showCmdToasts call. Every delayed step of showCmdToast captures the value
     * when it is posted and does nothing if the value has changed by the time it runs.
     */
    private int toastGeneration = 0;
    /**
     * Dark list dialog that is showing now. Each method that opens one dismisses and nulls the old
     * one first, and each item handler dismisses and nulls it, so at most one is tracked.
     */
    public CommonDarkListDialog popupDialog;
    public ExpressionPagerAdapter expressionAdapter;
    /**
     * One dot per expression page. rebuildDots compares this array's length with the adapter's
     * page count to decide between reselecting the dots and rebuilding them.
     */
    public ImageView[] pointViews;
    /**
     * The top-fade item decoration in setupItemDecoration uses this paint, the gradient and the
     * saved layer count together: onDraw opens a layer with the paint and stores its count, and
     * onDrawOver masks with the gradient and restores to that count.
     */
    public Paint fadePaint;
    public LinearGradient fadeGradient;
    public int savedLayerCount;

    /**
     * Returns the context cast to j.q0.a.b when it is an instance of that type, and null for a
     * null context or any other type. followOwner and unfollowOwner pass the result as the first
     * argument of their API calls.
     */
    public static j.q0.a.b asChatRoomHost(Context context){
        if(context==null){
            return null;
        }

        if(context instanceof j.q0.a.b){
            return ((j.q0.a.b) context);
        }

        return null;
    }

    /**
     * Static helpers that take the fragment as an argument. The anonymous listeners and callbacks
     * below call them with ChatRoom4UndercoverFragment.this to read, write or trigger fragment
     * state. Each setter returns the value it assigned.
     */
    public static void dispatchMenuAction(ChatRoom4UndercoverFragment fragment, int action) {
        fragment.openGlowStickSource(action);
    }

    public static CRUnderCoverView getUnderCoverView(ChatRoom4UndercoverFragment fragment) {
        return fragment.underCoverView;
    }

    public static ChatRoomUnderCoverSyncBean getSyncBean(ChatRoom4UndercoverFragment fragment) {
        return fragment.syncBean;
    }

    public static ChatRoomUnderCoverSyncBean setSyncBean(ChatRoom4UndercoverFragment fragment, ChatRoomUnderCoverSyncBean syncBean) {
        return fragment.syncBean = syncBean;
    }

    public static void applyUnderCoverSync(ChatRoom4UndercoverFragment fragment, ChatRoomUnderCoverSyncBean syncBean) {
        fragment.applyStage(syncBean);
    }

    public static void refreshRule(ChatRoom4UndercoverFragment fragment) {
        fragment.loadRuleAndSync();
    }

    public static void updateLayoutVisibility(ChatRoom4UndercoverFragment fragment) {
        fragment.updateLayouts();
    }

    public static CRUnderCoverResultDialog getResultDialog(ChatRoom4UndercoverFragment fragment) {
        return fragment.resultDialog;
    }

    public static CRUnderCoverResultDialog setResultDialog(ChatRoom4UndercoverFragment fragment, CRUnderCoverResultDialog dialog) {
        return fragment.resultDialog = dialog;
    }

    public static Paint getFadePaint(ChatRoom4UndercoverFragment fragment) {
        return fragment.fadePaint;
    }

    public static LinearGradient getFadeGradient(ChatRoom4UndercoverFragment fragment) {
        return fragment.fadeGradient;
    }

    public static LinearGradient setFadeGradient(ChatRoom4UndercoverFragment fragment, LinearGradient fadeGradient) {
        return fragment.fadeGradient = fadeGradient;
    }

    public static int getSavedLayerCount(ChatRoom4UndercoverFragment fragment) {
        return fragment.savedLayerCount;
    }

    public static int setSavedLayerCount(ChatRoom4UndercoverFragment fragment, int savedLayerCount) {
        return fragment.savedLayerCount = savedLayerCount;
    }

    public static ExpressionPagerAdapter getExpressionAdapter(ChatRoom4UndercoverFragment fragment) {
        return fragment.expressionAdapter;
    }

    public static ExpressionPagerAdapter setExpressionAdapter(ChatRoom4UndercoverFragment fragment, ExpressionPagerAdapter expressionAdapter) {
        return fragment.expressionAdapter = expressionAdapter;
    }

    /**
     * Goes through rebuildDots, which only reselects when the page count is unchanged and rebuilds
     * the dots otherwise.
     */
    public static void updatePointsFor(ChatRoom4UndercoverFragment fragment, int type) {
        fragment.rebuildDots(type);
    }

    public static SwitchGameModeLoadingDialog getSwitchLoadingDialog(ChatRoom4UndercoverFragment fragment) {
        return fragment.switchLoadingDialog;
    }

    public static SwitchGameModeLoadingDialog setSwitchLoadingDialog(ChatRoom4UndercoverFragment fragment, SwitchGameModeLoadingDialog switchLoadingDialog) {
        return fragment.switchLoadingDialog = switchLoadingDialog;
    }

    public static ChatRoomPlayMenu getPlayMenu(ChatRoom4UndercoverFragment fragment) {
        return fragment.playMenu;
    }

    /**
     * Exit button flow. A user who is neither room owner nor host leaves at once, or is warned
     * first when seated in a voice room during a game. The owner or host gets a close-game dialog,
     * a close-or-leave list, or a leave list, depending on whether a game is playing and whether
     * they are seated. syncVersion is zeroed first, so the next push with v above 0 is applied
     * even if the user stays.
     */
    public final void onExitClicked() {
        syncVersion = 0;
        // underCoverState holds the on-seat flag and hasClose holds the voice-room flag. gameState
        // is the manager's playing flag.
        final boolean underCoverState = ChatRoomManager.getInstance().isOnSeat();
        boolean hasClose = ChatRoomManager.getInstance().isVoiceRoom();
        boolean gameState = UnderCoverManager.getInstance().isPlaying();

        boolean isHasClose = false;
        // Owner or host takes the dialog branch further down. Everyone else takes the direct-exit
        // or warning branch.
        if (ChatRoomManager.getInstance().isRoomOwner() || ChatRoomManager.getInstance().isHost()) {
            isHasClose = true;
        }

        if (!isHasClose) {
            if (underCoverState && hasClose && gameState) {
                // The user's own game seat, looked up by numeric user id. A status of 3 exits with
                // no prompt. Any other status, or no seat, shows the warning dialog.
                UnderCoverSeat underCoverSeat = UnderCoverManager.getInstance().getSeat(UserSession.getUserIdLong());
                if (underCoverSeat != null && underCoverSeat.getStatus() == 3) {
                    // Every exit path writes these two preference keys before finish() and
                    // resetRoomState2(): the id of the room being left, and the flag marking that
                    // the user closed it.
                    SPHelper.write("lastExitChatRoomId", roomId);
                    SPHelper.write("isUserCloseChatRoom", true);
                    finish();
                    resetRoomState2();
                } else {
                    BottomGameCommonlyDialog commonlyDialog = new BottomGameCommonlyDialog();
                    // 40 is the figure shown when no rule is loaded yet. Otherwise the rule's
                    // d_ygb is used. For example, a rule with d_ygb 20 makes the title format the
                    // string resource with 20.
                    int value = 40;
                    if (UnderCoverManager.getInstance().getRule() != null) {
                        value = UnderCoverManager.getInstance().getRule().getD_ygb();
                    }
                    commonlyDialog.setTitleText(ResUtil.getString(R.string.chat_room_game_ing_ygb, value));
                    commonlyDialog.setButtonText(ResUtil.getString(R.string.a_0173));
                    commonlyDialog.show(ChatRoom4UndercoverFragment.this.getChildFragmentManager(), "BottomGameCommonlyDialog");
                    // The listener is attached after show(). Confirm dismisses the dialog and runs
                    // the same preference writes and exit as the direct path. Cancel leaves the
                    // user in the room.
                    commonlyDialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if (commonlyDialog!=null) {
                                commonlyDialog.dismissAllowingStateLoss();
                            }
                            SPHelper.write("lastExitChatRoomId", roomId);
                            SPHelper.write("isUserCloseChatRoom", true);
                            finish();
                            resetRoomState2();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            } else {
                SPHelper.write("lastExitChatRoomId", roomId);
                SPHelper.write("isUserCloseChatRoom", true);
                finish();
                resetRoomState2();
            }

        } else {
            // Clears any list dialog that is still showing, so it does not stay open behind the
            // new bottom dialog or list.
            if (popupDialog != null) {
                popupDialog.dismiss();
                popupDialog = null;
            }
            if (gameState) {
                if (underCoverState) {
                    BottomGameCloseDialog closeDialog = new BottomGameCloseDialog();
                    closeDialog.setTips(ResUtil.getString(R.string.chat_room_game_ing));
                    closeDialog.setOkText("关闭游戏");
                    closeDialog.setOkTextColor(ResUtil.getColor(getContext(), R.color.white));
                    closeDialog.show(getChildFragmentManager(), "BottomGameCloseDialog");
                    closeDialog.setListener(new BottomGameCloseDialog.OnCloseListener() {
                        @Override
                        public void onOk() {
                            // OK closes the game through the game view's gameClose4Anr. The user
                            // stays in the room, and the dialog is dismissed afterwards.
                            if (getUnderCoverView(ChatRoom4UndercoverFragment.this) != null) {
                                getUnderCoverView(ChatRoom4UndercoverFragment.this).gameClose4Anr();
                            }
                            if (closeDialog != null) {
                                closeDialog.dismissAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (closeDialog != null) {
                                closeDialog.dismissAllowingStateLoss();
                            }

                        }
                    });
                } else {
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        popupDialog = null;
                    }
                    // Three rows: a tip row with no click handler, a row handled by
                    // onCloseGameClick (ends the game and stays), and a row handled by
                    // exitRoomAfterClose (leaves the room). The dialog is kept in popupDialog so
                    // those handlers can dismiss it.
                    CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());//默认模式都使用暗色模式
                    builder.addItem(new CommonDarkListDialog.MenuItem(ResUtil.getString(R.string.chat_room_open_game_ing_tips), ResUtil.getColor(getContext(), R.color.white), 14));
                    builder.addItem(new CommonDarkListDialog.MenuItem("关闭游戏", v -> onCloseGameClick(v), ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
                    builder.addItem(new CommonDarkListDialog.MenuItem("退出房间", v -> exitRoomAfterClose(v), ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
                    this.popupDialog = builder.show();
                }
            } else {
                // The tip row shows the room's exit tip when it is set. Otherwise the row's text
                // is empty, and the dialog offers only the exit row with a handler.
                String tip = "";
                if (getRoomInfo() != null && !StringUtils.isEmpty(getRoomInfo().getExitTip())) {
                    tip = getRoomInfo().getExitTip();
                }
                if (popupDialog != null) {
                    popupDialog.dismiss();
                    popupDialog = null;
                }
                CommonDarkListDialog.Builder dialogBuilder = new CommonDarkListDialog.Builder(getContext());//默认模式都使用暗色模式
                dialogBuilder.addItem(new CommonDarkListDialog.MenuItem(tip, ResUtil.getColor(getContext(), R.color.white), 14));
                dialogBuilder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_1000037), v -> exitRoomFromDialog(v), ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
                this.popupDialog = dialogBuilder.show();
            }
        }
    }

    /**
     * Binds this fragment to the game manager, marks it active and gives it the room id.
     * syncVersion is reset to 0, so the next sync with v above 0 is applied. fetchSyncAndRefresh
     * and loadRuleAndSync both call this before their requests.
     */
    public final void registerGameCallbacks() {
        UnderCoverManager.getInstance().bind(this);
        UnderCoverManager.getInstance().setActive(true);
        UnderCoverManager.getInstance().setRoomId(roomId);
        syncVersion = 0;
    }

    /**
     * A stage above 1 counts as a game in progress, and stage 1 or lower as not started. For
     * example, stage 2 marks the game started and hides the play menu button. Stage 1 marks it
     * stopped and shows the button only to the owner or host. Both branches record game id "2",
     * the playing flag and the room id in GameRoomState, and store roomId under the
     * "<userId>_GameKey" preference.
     */
    public final void applyStage(ChatRoomUnderCoverSyncBean syncBean) {
        int stage = syncBean.getStage();

        if (stage > 1) {
            UnderCoverManager.getInstance().setGameStarted(true);
            GameRoomState.getInstance().setGameId("2");
            GameRoomState.getInstance().setPlaying(true);
            GameRoomState.getInstance().setRoomId("" + roomId);
            SPHelper.write(UserSession.getUserId() + "_GameKey", roomId);
            String enterLog = "enterGameMode: " + roomId;
            if (playMenuButton != null) {
                playMenuButton.setVisibility(View.GONE);
            }
            // While playing, the seat button is shown when the manager asks for it. Otherwise a
            // seated user gets INVISIBLE, which hides it but keeps its space. For anyone else it
            // is left as it was.
            if (actionButton != null) {
                if (UnderCoverManager.getInstance().shouldShowSeatButton()) {
                    actionButton.setVisibility(View.VISIBLE);
                } else if (ChatRoomManager.getInstance().isOnSeat()) {
                    actionButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            UnderCoverManager.getInstance().setGameStarted(false);
            GameRoomState.getInstance().setGameId("2");
            GameRoomState.getInstance().setPlaying(false);
            GameRoomState.getInstance().setRoomId("" + roomId);
            SPHelper.write(UserSession.getUserId() + "_GameKey", roomId);
            boolean isHasClose = false;
            if (ChatRoomManager.getInstance().isRoomOwner() || isHostMode()) {
                isHasClose = true;
            }
            if (isHasClose) {
                if (playMenuButton != null) {
                    playMenuButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (playMenuButton != null) {
                    playMenuButton.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Shows the three game views and passes each the manager's current seats. The main game view
     * is sized to giftLayout's measured width and height and aligned to the top of
     * seatsLayoutPlace, so it covers the seat area. It gets a real size only after giftLayout has
     * been measured.
     */
    public final void updateLayouts() {
        if (controlView != null) {
            controlView.setVisibility(View.VISIBLE);
            controlView.updateLayout(UnderCoverManager.getInstance().getSeats());
        }
        if (whoView != null) {
            whoView.setVisibility(View.VISIBLE);
            whoView.updateLayout(UnderCoverManager.getInstance().getSeats());
        }
        if (underCoverView != null) {
            underCoverView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams underCoverLp = new RelativeLayout.LayoutParams(giftLayout.getMeasuredWidth(), giftLayout.getMeasuredHeight());
            underCoverLp.addRule(RelativeLayout.ALIGN_TOP, R.id.seatsLayoutPlace);
            underCoverView.setLayoutParams(underCoverLp);
            underCoverView.updateLayout(UnderCoverManager.getInstance().getSeats());
        }
    }

    /**
     * Next step of the toast chain, run from the delayed callback in showCmdToast once the current
     * toast's duration has passed.
     */
    private void advanceToast(int index) {
        showCmdToast(index + 1);
    }

    /**
     * Starts a fresh toast chain. The generation is bumped before the list is swapped, so delayed
     * steps still pending from an earlier chain see a changed generation and stop instead of
     * indexing into the new list.
     */
    public final void showCmdToasts(List<UnderCoverCMDToast> ds) {
        toastGeneration++;
        UnderCoverManager.getInstance().setToastList(ds);
        showCmdToast(0);
    }

    /**
     * Success path of followOwner. The focus buttons switch to the followed state, and the room is
     * marked subscribed as 2 (unfollowRoomOperation uses 1). The tracking event is sent only when
     * room data is present. The API result is not read.
     */
    private void followRoomOperation(String ownerId, String ownerName, Object result) {
        setPkPanelVisible(true);
        if (ChatRoomManager.getInstance().getCurrentRoomInfo() != null && ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom() != null) {
            ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom().setSubscribed(2);
            EventTracker eventTracker = new EventTracker();
            eventTracker.setEvent("roomoperation");
            eventTracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
            eventTracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
            eventTracker.put("chatroomName", ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom().getTitle());
            eventTracker.put("roomObjectID", ownerId);
            eventTracker.put("roomObjectName", ownerName);
            eventTracker.put("roomoperation", "关注");
            eventTracker.track();
        }
    }

    private void unfollowRoomOperation(String ownerId, String ownerName, Object result) {
        setPkPanelVisible(false);
        if (ChatRoomManager.getInstance().getCurrentRoomInfo() != null && ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom() != null) {
            ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom().setSubscribed(1);
            EventTracker eventTracker = new EventTracker();
            eventTracker.setEvent("roomoperation");
            eventTracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
            eventTracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
            eventTracker.put("chatroomName", ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom().getTitle());
            eventTracker.put("roomObjectID", ownerId);
            eventTracker.put("roomObjectName", ownerName);
            eventTracker.put("roomoperation", "取消关注");
            eventTracker.track();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the inherited buttons keep their space and neighbouring
     * views do not shift.
     */
    public final void hideDefaultButtons() {
        if (this.subscribeButton != null) {
            this.subscribeButton.setVisibility(View.INVISIBLE);
        }
        if (this.bigEmojiButton != null) {
            this.bigEmojiButton.setVisibility(View.INVISIBLE);
        }
        if (this.micButton != null) {
            this.micButton.setVisibility(View.INVISIBLE);
        }
        if (this.applyMicButton != null) {
            this.applyMicButton.setVisibility(View.INVISIBLE);
        }
        if (this.applySortButton != null) {
            this.applySortButton.setVisibility(View.INVISIBLE);
        }
        if (this.bigEmojiButton2 != null) {
            this.bigEmojiButton2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds or refreshes the page dots. When the adapter has as many pages as there are dots, and
     * that count is nonzero, it only changes the selection. Otherwise it clears contentLayout and
     * builds one dot per page, marking dot Page as selected. For example, 2 pages with Page 1
     * gives an unselected dot and then a selected dot. With no adapter it does nothing.
     */
    public final void rebuildDots(int Page) {
        if (expressionAdapter == null) {
            return;
        }
        int total = expressionAdapter.getCount();
        final int lastTotal = pointViews != null ? pointViews.length : 0;

        // rebuildDots calls updateDotSelection only when the counts match and are nonzero, and
        // updateDotSelection calls back only when they don't, so the two methods can't call each
        // other in a loop.
        if (total == lastTotal && lastTotal != 0) {
            updateDotSelection(Page);
        } else {
            if (contentLayout != null) {
                contentLayout.removeAllViews();
            }
            pointViews = new ImageView[total];
            for (int i = 0; i < total; i++) {
                pointViews[i] = createDot(i);
                if (pointViews[i] != null) {
                    if (contentLayout != null) {
                        contentLayout.addView(pointViews[i]);
                    }
                    if (Page == i) {
                        pointViews[i].setImageResource(R.drawable.ic_big_emoji_point_select);
                    } else {
                        pointViews[i].setImageResource(R.drawable.ic_big_emoji_point_unselect);
                    }
                }
            }
        }
    }

    /**
     * Selects dot Page and unselects the rest, falling back to a full rebuild when the dot count
     * no longer matches the adapter's page count.
     */
    public final void updateDotSelection(int Page) {
        if (expressionAdapter == null) {
            return;
        }
        int total = expressionAdapter.getCount();
        final int lastTotal = pointViews != null ? pointViews.length : 0;

        if (total == lastTotal && lastTotal > 0) {
            for (int i = 0; i < total; i++) {
                if (Page == i) {
                    pointViews[i].setImageResource(R.drawable.ic_big_emoji_point_select);
                } else {
                    pointViews[i].setImageResource(R.drawable.ic_big_emoji_point_unselect);
                }
            }
        } else {
            rebuildDots(Page);
        }
    }

    /**
     * Returns null without a context. The dot's tag holds its page index and it gets an 8dp left
     * margin. The caller picks the selected or unselected image.
     */
    public final ImageView createDot(int Page) {
        if (getContext() == null) {
            return null;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setTag(Page);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.leftMargin = DensityUtil.dip2px(8.0f);
        imageView.setLayoutParams(params);

        return imageView;
    }

    /**
     * Room entity of the current room info, or null when either the info or its room is missing.
     * Callers check for null before reading the owner or id.
     */
    public final ChatRoomEntity getRoomEntity2() {
        ChatRoomInfo info = getRoomInfo();
        if (info != null && info.getRoom() != null) {
            return info.getRoom();
        } else {
            return null;
        }
    }

    /**
     * Confirm handler of the switch-game dialog. Clears the game manager, then sends game ids "4",
     * "5" and "6" through onGameInfo and every other id through joinGame. The dialog is dismissed
     * last.
     */
    private void onSwitchGameConfirmed(GameInfoEntity data, MaterialDialog dialog, View which, DialogAction action) {
        UnderCoverManager.getInstance().reset();
        if (data.getGame_id().equals("4") || data.getGame_id().equals("5") || data.getGame_id().equals("6")) {
            this.onGameInfo(data);
        } else {
            joinGame(data);
        }
        dialog.dismiss();
    }

    /**
     * Acts only while isGiftBusy is set: a finger lift resets the keyboard. It always returns
     * false so the RecyclerView still scrolls and handles the touch.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        if (!isGiftBusy) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            resetKeyboard();
        }
        return false;
    }

    /**
     * Skips the error once the fragment is no longer alive. Otherwise the error message goes to
     * the MVP view when one is attached.
     */
    private void showApiError(ApiException e) {
        if (!isAlived()) {
            return;
        }
        if (getMvpView() != null) {
            getMvpView().showError(e.getErrorMsg());
        }
    }

    /**
     * Wallpaper listener. Hands the chosen wallpaper and the fixed code to onWallpaperChanged, and
     * returns null because the listener type returns NoResult.
     */
    private NoResult onWallpaperSelected(ChatRoomWallpaperBean it) {
        onWallpaperChanged(it, "9096");
        return null;
    }

    /**
     * Confirm handler of the disband dialog: asks the presenter to revoke the room using the
     * owner's gouhao, shows a loading dialog, and dismisses the list.
     */
    @SensorsDataInstrumented
    private void onOwnerProfileClick(ChatRoomUserEntity user, View view) {
        presenter.revokeRoom(user.getGouhao());
        showLoadingDialog(getActivity());
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Confirm handler of the close-room dialog. Sets the user-close flag, then sends a JSON body
     * such as {"room_id":123} through the presenter's closeRoom. The room entity was checked for
     * null by showCloseRoomDialog before this item was offered.
     */
    @SensorsDataInstrumented
    private void onCloseRoomClick(View view) {
        SPHelper.write("isUserCloseChatRoom", true);
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", getRoomEntity2().getId());
        presenter.closeRoom(JSON.toJSONString(map));
        showLoadingDialog(getActivity());
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A background URL stored under "wholsUndercover_bg" takes priority, loaded with the default
     * drawable as placeholder. With no stored URL the base background logic runs.
     */
    @Override
    public void resetRoomBackground() {
        String roomBg = SPHelper.readString("wholsUndercover_bg", "");
        if (!StringUtils.isEmptyOrNullStr(roomBg)) {
            LogUtils.e("===imgUrl==" + roomBg);
            if (backgroundImage != null) {
                ChatRoomBgLoader.getInstance().load(backgroundImage, roomBg, R.drawable.bg_chatroom_background_default);
            }
        } else {
            super.resetRoomBackground();
        }
    }

    @Override
    public boolean isEnabledFlag() {
        return true;
    }

    /**
     * Places the message area between the seats (seatsLayoutPlace) and the hot-words bar, with a
     * 10dp bottom margin. The fullscreen background is hidden and the panel manager is told so.
     */
    @Override
    public void adjustContentLayout() {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_hot_words);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.seatsLayoutPlace);
        layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(10.0f));

        if (this.fullscreenBackgroundView != null) {
            this.fullscreenBackgroundView.setVisibility(View.GONE);
            ChatRoomPanelManager.getInstance().setFullscreenBackgroundHidden(true);
        }
        if (this.contentLayout2 != null) {
            this.contentLayout2.setLayoutParams(layoutParams);
            this.contentLayout2.setPadding(DensityUtil.dip2px(12.0f), 0, DensityUtil.dip2px(12.0f), 0);
            // This second setPadding call replaces the 12dp side padding set just before, so the
            // message area ends with zero padding.
            this.contentLayout2.setPadding(0, 0, 0, 0);
            this.contentLayout2.setClipToPadding(false);
        }
    }

    /**
     * Unfollows the room through ChatRoomApi. The lambda passed as the request's second argument
     * runs unfollowRoomOperation with the owner's id and name.
     */
    public final void unfollowOwner(String ownerId, String owenrName){
        ChatRoomApi.getInstance().unfollow(asChatRoomHost(getContext()), roomId, "聊天室房间", new ApiRequest<>(null, f ->
                this.unfollowRoomOperation(ownerId, owenrName, f), null));
    }

    public final void followOwner(String ownerId, String owenrName) {
        ChatRoomApi.getInstance().follow(asChatRoomHost(getContext()), roomId, "聊天室房间", new ApiRequest<>(null, f -> {
            this.followRoomOperation(ownerId, owenrName, f);
        }, null));
    }

    /**
     * Play-menu game picker. It ignores a null entry, an empty id, and id "2", the game already
     * running. While a game is playing it shows a toast and does nothing else. With ruleVisible
     * set it asks for confirmation and goes through onSwitchGameConfirmed. Otherwise a bottom
     * dialog leads to a loading screen and a delayed join.
     */
    @Override
    public void onGameSelected(final GameInfoEntity data) {
        if (data == null) {
            return;
        }
        final String currentGameId = data.getGame_id();
        if (StringUtils.isEmpty(currentGameId) || currentGameId.equals("2")) return;
        if (UnderCoverManager.getInstance().isPlaying()) {
            ToastUtil.s("游戏中，请稍后再试");
        } else {
            if (ruleVisible) {
                CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                builder.setCancelable(true);
                builder.setTitle("切换游戏");
                builder.setMessage("确认要切换游戏吗");
                builder.setPositiveButton(ResUtil.getString(R.string.a_0173), ((dialog, which, action) -> {
                    onSwitchGameConfirmed(data, dialog, which, action);
                }));
                builder.setNegativeButton(R.string.a_0160, ((dialog, which, action) -> {
                    dialog.dismiss();
                }));
                builder.show();
            } else {
                BottomGameCommonlyDialog commonlyDialog = new BottomGameCommonlyDialog();
                commonlyDialog.setButtonText(ResUtil.getString(R.string.a_0173));
                commonlyDialog.setTitleText(ResUtil.getString(R.string.chat_room_open_game_tips));
                commonlyDialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                commonlyDialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The loading dialog shows the picked game's game_n as its URL and is on
                        // screen before the join is scheduled.
                        setSwitchLoadingDialog(ChatRoom4UndercoverFragment.this, new SwitchGameModeLoadingDialog());
                        switchLoadingDialog.setUrl(data.getGame_n());
                        switchLoadingDialog.show(getChildFragmentManager(), "SwitchGameModeLoadingDialog");
                        // The manager reset and joinGame run 1000 ms later on the UI handler. By
                        // then this confirm handler has already dismissed the bottom dialog and
                        // the play menu.
                        UIHandler.get().postDelayed(() -> {
                            UnderCoverManager.getInstance().reset();
                            joinGame(data);
                        }, 1000L);
                        commonlyDialog.dismissAllowingStateLoss();
                        getPlayMenu(ChatRoom4UndercoverFragment.this).dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * Clears the stored "play_hug_seat" JSON so applyRoomInfo will not replay this invitation. The
     * bean reaches InvitationSeatDialog as a Parcelable argument under "hugSeatBean".
     */
    @Override
    public void showHugSeatInvitation(ChatRoom4PlayHugSeatBean hugSeatBean) {
        super.showHugSeatInvitation(hugSeatBean);
        SPHelper.write("play_hug_seat", "");
        InvitationSeatDialog invitationSeatDialog = new InvitationSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("hugSeatBean", hugSeatBean);
        invitationSeatDialog.setArguments(bundle);
        invitationSeatDialog.show(getChildFragmentManager(), "InvitationSeatDialog");
    }

    /**
     * A seated user's seat taps are swallowed. Only users not on a seat get the base seat-click
     * handling.
     */
    @Override
    public void onSeatViewClick(View view, Seat seat) {
        if (!ChatRoomManager.getInstance().isOnSeat()) {
            super.onSeatViewClick(view, seat);
        }
    }

    /**
     * For an occupied seat whose type is not 1: if the user is seated and the target's game seat
     * reports vo as PHPValve.PLUS, a long press clicks that seat's vote icon and is consumed.
     * During a game, a long press on one's own seat is consumed with no action. Every other case
     * goes to the base handler. The seat user's id must parse as a long.
     */
    @Override
    public boolean onSeatLongClick(@Nullable View itemView, int position, @Nullable Seat seat) {

        if (null != seat && !seat.isNoUser() && seat.getType() != 1) {
            UnderCoverSeat underCoverSeat = UnderCoverManager.getInstance().getSeat(Long.parseLong(seat.getUser().getId()));
            if(null != underCoverSeat &&  ChatRoomManager.getInstance().isOnSeat() && PHPValve.ZERO.fromValue(underCoverSeat.getVo()) == PHPValve.PLUS) {
                View seatVote = itemView.findViewById(R.id.iv_seat_vote);
                if(null != seatVote){
                    seatVote.performClick();
                    return true;
                }

            }
            if (ChatRoomManager.getInstance().isInGame()) {
                if (UserSession.isMe(seat.getUser().getId())) {
                    return true;
                }
            }
        }
        return super.onSeatLongClick(itemView, position, seat);
    }

    /**
     * True when there is no reference, its dialog has been collected, or the dialog is not
     * visible.
     */
    @Override
    public boolean isGiftDialogHidden() {
        return giftViewDialogRef == null || giftViewDialogRef.get() == null || !giftViewDialogRef.get().isVisible();
    }

    /**
     * Seat child-click handler: a tap on the vote icon of a seat with a guest id above 0 sends a
     * vote for that guest.
     */
    private void onSeatChildClick(View view, int pos, Seat seat) {
        if (view.getId() == R.id.iv_seat_vote && seat != null && seat.getGuest() > 0L) {
            UnderCoverApi.vote(getContext(), seat.getGuest(), null);
        }
    }

    @Override
    public void bindSeatListeners() {
        super.bindSeatListeners();
        if (seatAdapter != null) {
            seatAdapter.setOnItemChildViewClickListener((view, pos, seat) -> onSeatChildClick(view, pos, seat));
            // Makes the vote icon a child-click target on every seat, so its taps reach
            // onSeatChildClick.
            seatAdapter.addOnClickListener4AllSeat(R.id.iv_seat_vote);
        }
    }

    @Override
    public void onKeyBoardHide(int h) {
        super.onKeyBoardHide(h);
        // Clears the typed text when the keyboard hides, except when the hide comes from opening
        // the emotion panel.
        if (inputEditText != null && inputEditText.getEditableText() != null && !keyBoardWidgets.isEmotionShowing()) {
            inputEditText.getEditableText().clear();
        }
    }

    /**
     * In a voice room the owner has power over the mic list. In other rooms the host does, and
     * admins always do. Users without power have the list button hidden. Users with power see the
     * button (through updateMikeButtons) showing the queue count, for example "3" on the numbered
     * background, or the mic-list label when the count is 0.
     */
    @Override
    public void updateMicListCount(int count) {
        boolean hasPower = false;
        if (ChatRoomManager.getInstance().isVoiceRoom()) {
            //语音房
            if (ChatRoomManager.getInstance().isRoomOwner()) {
                hasPower = true;
            }
        } else {
            if (ChatRoomManager.getInstance().isHost()) {
                hasPower = true;
            }
        }
        if (!hasPower && !ChatRoomManager.getInstance().isAdmin()) {
            if (this.applyListButton != null) {
                this.applyListButton.setVisibility(View.GONE);
            }
        } else {
            if (this.applyListButton != null) {
                this.updateMikeButtons(0, 0);
                if (count > 0) {
                    this.applyListButton.setText(ValueOf.toString(count));
                    this.applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
                } else {
                    this.applyListButton.setText(R.string.chat_room_mic_list);
                    this.applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
                }
            }
            if (this.applySortButton != null && canInvite()) {
                this.applySortButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMenuAction(int action) {
        // The menu is closed before any action runs, including action numbers with no case below.
        togglePlayMenu(false);
        switch (action) {
            case 2:
                if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                    EventTracker eventTracker = new EventTracker();
                    eventTracker.setEvent("RoomChat");
                    eventTracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                    eventTracker.put("chatroomID", getRoomInfo() == null ? 0L : getRoomInfo().getRoom().getId());
                    eventTracker.put("chatroomName", getRoomInfo() == null ? "" : getRoomInfo().getRoom().getTitle());
                    eventTracker.track();
                }
                // After tracking, it asks the main screen to switch to tab 4 and collapses the
                // room view so that screen is visible.
                BroadcastCenter.getInstance()
                        .action("ACTION_SWITH_MAIN")
                        .put("switchTo", 4)
                        .broadcast();
                collapseRoomView();
                break;
            case 3:
                // Cases 3 and 5 are open to the host or room owner. Case 6 (disband) is open to
                // the host alone.
                if (this.isHostMode() || ChatRoomManager.getInstance().isRoomOwner()) {
                    showGamePanel(null, 33, null);
                }
                break;
            case 4:
                final ChatRoomWallpaperDialog dialog = ChatRoomWallpaperDialog.getInstance();
                dialog.setSelectionListener(e -> onWallpaperSelected(e));
                dialog.show(getChildFragmentManager(), dialog.getFragmentTag());
                break;
            case 5:
                if (this.isHostMode() || ChatRoomManager.getInstance().isRoomOwner()) {
                    showCloseRoomDialog();
                }
                break;
            case 6:
                if (this.isHostMode()) {
                    showDisbandDialog();
                }
                break;
        }
    }

    @Override
    public void setupInputEditText(@NonNull EditText editText) {
        // Multi-line input capped at 4 visible lines, with the keyboard's action key set to Send.
        editText.setFocusable(true);
        editText.setSingleLine(false);
        // 设置最大行数
        editText.setMaxLines(4);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
    }

    @Override
    public void initInputView() {
        if (viewPager != null) {
            loadBigExpressions();
        }
    }

    @Override
    public void initRecyclerView() {
        // Sets up the message list. Taps on the fullscreen background go to onClick. The adapter
        // reads the message list held by ChatMessageManager, items are spaced 8dp apart, and
        // touches go through onRecyclerTouch.
        View view = findViewById(R.id.fullscreenRecyclerViewBackground);
        fullscreenBackgroundView = view;
        if (view != null) {
            view.setOnClickListener(this);
        }
        contentLayout2 = findViewById(R.id.recyclerView_layout);
        if ((recyclerView = findViewById(R.id.recyclerView)) != null) {
            ScrollableLinearLayoutManager layoutManager = new ScrollableLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            messageAdapter = new ChatRoomPlayMessageAdapter(this, ChatMessageManager.getInstance().getMessages());
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(8.0f)));
            recyclerView.setAdapter(messageAdapter);
            recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));
        }
    }

    /**
     * Loads the big-expression panel. On an I/O thread it reads the per-user expression list and
     * unlocked-id list from preferences as JSON. Each expression whose id appears in the unlocked
     * list is flagged unlocked. A missing or empty list yields the empty default. onNext then
     * builds the pager, dots, page listener and click-to-send.
     */
    public final void loadBigExpressions() {
        RxUtils.io(this, new RxUtils.RxSimpleTask<List<BigExpression>>() {
            @Override
            public List<BigExpression> getDefault() {
                List<BigExpression> list = new ArrayList<>();
                return list;
            }

            @NonNull
            @Override
            public List<BigExpression> doSth(Object... objects) {

                String bigExpression = SPHelper.readString("expression_data_" + UserSession.getUserId(), "");
                String expressionIds = SPHelper.readString("expression_unlock_data_" + UserSession.getUserId(), "");

                if (!StringUtils.isEmptyOrNullStr(bigExpression)) {
                    List<BigExpression> expressionList = new Gson().fromJson(bigExpression
                            , new TypeToken<List<BigExpression>>() {
                            }.getType());
                    // An empty unlocked-id string makes Gson return null, which the null check
                    // below treats as nothing unlocked.
                    List<Integer> expressionIdsList = new Gson().fromJson(expressionIds
                            , new TypeToken<List<Integer>>() {
                            }.getType());
                    if (expressionList != null && expressionList.size() > 0) {
                        for (int i = 0; i < expressionList.size(); i++) {
                            BigExpression expression = expressionList.get(i);
                            int id = expression.getId();
                            if (expressionIdsList != null && expressionIdsList.size() > 0) {
                                for (int j = 0; j < expressionIdsList.size(); j++) {
                                    if (id == expressionIdsList.get(j)) {
                                        expression.setUnlock(true);
                                    }
                                }
                            }
                        }
                        return expressionList;
                    } else {
                        return getDefault();
                    }
                } else {
                    return getDefault();
                }
            }

            @Override
            public void onNext(List<BigExpression> list) {
                super.onNext(list);
                int allExpressionNum = list.size();//表情总数量
                int numPerScreenPage = 15;//每页的表情数量
                // Ceiling division by 15 expressions per page. For example, 31 expressions give
                // 31/15 = 2 with remainder 1, so 3 pages. 30 give exactly 2 pages.
                int computePageNum = allExpressionNum / numPerScreenPage;//根据总数以及限定的每页表情数量,得到总共的表情页数(即viewpager中应该有的page个数)
                if (allExpressionNum % numPerScreenPage != 0) {
                    computePageNum += 1;
                }
                //初始化viewpager的Adapter
                expressionAdapter = new ExpressionPagerAdapter(list, computePageNum, 15, 0);//表情页数在此处通过adapter传递
                expressionAdapter.setMode(1);
                if (viewPager != null) {
                    viewPager.setAdapter(expressionAdapter);
                }
                // 初始化页面
                rebuildDots(0);

                if (contentLayout != null) {
                    // The dot row is hidden when there is one page or none, since there is nothing
                    // to switch between.
                    contentLayout.setVisibility(expressionAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
                }

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        // 更新白色的点
                        updatePointsFor(ChatRoom4UndercoverFragment.this, arg0);
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
                expressionAdapter.setOnItemClickListener(new ExpressionGridView.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position, BigExpression expression) {
                        // Tapping an expression sends its numeric id, as a string, as a chat
                        // message.
                        sendMessage2(String.valueOf(expression.getId()));
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    /**
     * Both arguments are ignored here. The call just makes the mic-list button visible, which
     * updateMicListCount relies on before setting its text.
     */
    @Override
    public void updateMikeButtons(int status, int hasStatus) {
        if (this.applyListButton != null) {
            this.applyListButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadGiftIcon() {
        if (giftButton != null) {
            String userAvarat = "gift_icon.webp";
            // The gift button image comes from the bundled asset gift_icon.webp rather than from
            // room data.
            ImageLoader2.with(SourceWrapper.assets(userAvarat)).into(giftButton);
        }
    }

    @Override
    public void releaseResources() {
        // After the base release, a seated user's action button is reset to the mute label.
        // onMicMuted sets the un-mute label instead.
        super.releaseResources();
        boolean hasUpSeat = ChatRoomManager.getInstance().isOnSeat();
        if (actionButton != null && hasUpSeat) {
            actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
            actionButton.setText(ResUtil.getString(R.string.chat_room_mute));
        }
    }

    @Override
    public void onMicMuted() {
        super.onMicMuted();
        boolean hasUpSeat = ChatRoomManager.getInstance().isOnSeat();
        if (actionButton != null && hasUpSeat) {
            actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
            actionButton.setText(ResUtil.getString(R.string.chat_room_un_mute));
        }
    }

    @Override
    public void updateState(boolean visible) {
        super.updateState(visible);
    }

    @Override
    public void showTipView2() {
        showTip2(ResUtil.getString(R.string.chat_room_up_seat_wait));
    }

    @Override
    public void showBottomTools() {
        super.showBottomTools();
    }

    @Override
    public void updateMicState(boolean canUpSeat) {
        super.updateMicState(canUpSeat);
        if (micButton != null) {
            micButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showRecommendRoomDialog() {
        showRoomNotice();
    }

    /**
     * Replaces the seat adapter with a new SeatsLayout4Undercover, which serves as both adapter
     * and view. The old adapter is destroyed and giftLayout cleared first, so only one seat view
     * is attached. It gets the seatsLayout id and is added to giftLayout. onUnderCoverProp relies
     * on seatAdapter being this type when it casts it.
     */
    @Override
    public void rebuildSeatsLayout() {
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        ((SeatsLayout4Undercover) (seatAdapter = new SeatsLayout4Undercover(getContext()))).setId(R.id.seatsLayout);
        if (giftLayout != null) {
            giftLayout.addView((SeatsLayout4Undercover) seatAdapter);
        }
        adjustSeatBelowLineMargin();
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo info) {
        super.applyRoomInfo(info);
        showBottomTools();
        SPHelper.write(UserSession.getUserId() + "_GameKey", roomId);
        // A stored hug-seat invitation is shown once per view. click_hug_seat defaults to true,
        // becomes false after a replay, and onDestroyView sets it back to true.
        boolean isClick = SPHelper.readBoolean("click_hug_seat", true);
        if (isClick) {
            String result = SPHelper.readString("play_hug_seat", "");
            if (!StringUtils.isEmptyOrNullStr(result)) {
                Gson gson = new GsonBuilder().create();
                ChatRoom4PlayHugSeatBean hugSeatBean = gson.fromJson(result, ChatRoom4PlayHugSeatBean.class);
                showHugSeatInvitation(hugSeatBean);
                SPHelper.write("click_hug_seat", false);
            }

        }
        // The play menu button stays visible only for the owner or host, and only when the room is
        // neither in a game nor restricted.
        boolean isHasClose = false;
        if (ChatRoomManager.getInstance().isRoomOwner() || isHostMode()) {
            isHasClose = true;
        }
        boolean needHide = false;
        if (!isHasClose) {
            needHide = true;
        } else {
            needHide = false;
        }
        if (ChatRoomManager.getInstance().isInGame() || ChatRoomManager.getInstance().isRestrictedRoom()) {
            needHide = true;
            // enabledFlag set means a reconnect. The reconnect toast is shown once and the flag
            // cleared.
            if (enabledFlag) {
                ToastUtil.s("重连成功，游戏继续");
                enabledFlag = false;
            }
        }
        if (needHide) {
            if (playMenuButton != null) {
                playMenuButton.setVisibility(View.GONE);
            }
            if (playMenu != null) {
                playMenu.setVisibility(View.GONE);
            }
        } else {
            if (playMenuButton != null) {
                playMenuButton.setVisibility(View.VISIBLE);
            }
        }

        // Focus buttons follow the subscription state. The hot-words bar is then hidden, and the
        // game sync is fetched last.
        setPkPanelVisible(isOwnerMode());
        setupHotWords();
        fetchSyncAndRefresh();
    }

    /**
     * Pulls the current game sync after room info is applied. Errors and empty replies are
     * ignored. A bean for any game id other than 2 is dropped.
     */
    public final void fetchSyncAndRefresh() {
        //注册聊天室游戏广播
        registerGameCallbacks();
        UnderCoverApi.getSync(getContext(), new UnderCoverApi.Callback() {
            @Override
            public void onError(ApiException exception) {

            }

            @Override
            public void onSuccess(String avalue) {
                ChatRoomUnderCoverSyncBean syncBean = null;
                if (!StringUtils.isEmptyOrNullStr(avalue)) {
                    syncBean = GSON.create().data(avalue).getSync(ChatRoomUnderCoverSyncBean.class);
                }
                if (syncBean != null) {
                    // Beans for other games are dropped before anything is stored, so the
                    // fragment's state and the manager keep their previous sync.
                    if (syncBean.getGameId() != 2) {
                        return;
                    }
                    ChatRoom4UndercoverFragment.this.syncBean = syncBean;
                    UnderCoverManager.getInstance().setSyncBean(syncBean);
                    // This path applies the sync and then records its version, so only a later
                    // push with a higher version will be applied on top of it.
                    applyUnderCoverSync(ChatRoom4UndercoverFragment.this, syncBean);
                    // loadRuleAndSync calls registerGameCallbacks again, which resets syncVersion
                    // to 0, so the version is recorded after it.
                    refreshRule(ChatRoom4UndercoverFragment.this);
                    syncVersion = syncBean.getV();
                    // Game views and seats are redrawn from the freshly stored sync.
                    updateLayoutVisibility(ChatRoom4UndercoverFragment.this);
                    if (seatAdapter != null) {
                        seatAdapter.notifyDataChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches the rule. When one is returned it is stored in the manager and its d_ygb becomes the
     * glow-stick cost in GameRoomState. The game views are refreshed even when no rule is
     * returned.
     */
    public final void loadRuleAndSync() {
        registerGameCallbacks();
        UnderCoverApi.getRule(getContext(), new UnderCoverApi.Callback() {
            @Override
            public void onError(ApiException exception) {

            }

            @Override
            public void onSuccess(String avalue) {
                UnderCoverRule rule = null;
                if (!StringUtils.isEmptyOrNullStr(avalue)) {
                    rule = GSON.create().data(avalue).getSync(UnderCoverRule.class);
                }
                if (rule != null) {
                    UnderCoverManager.getInstance().setRule(rule);
                    GameRoomState.getInstance().setGlowStickCost(rule.getD_ygb());
                }
                updateLayoutVisibility(ChatRoom4UndercoverFragment.this);
            }
        });
    }

    /**
     * Turns the game off: deactivates and clears the manager, hides and empties all three game
     * views, and zeroes syncVersion so the next push with v above 0 is applied.
     */
    public final void resetGameState() {
        UnderCoverManager.getInstance().setActive(false);
        UnderCoverManager.getInstance().reset();
        if (this.underCoverView != null) {
            this.underCoverView.setVisibility(View.GONE);
            this.underCoverView.clearUIAndData();
        }
        if (this.whoView != null) {
            this.whoView.setVisibility(View.GONE);
            this.whoView.clearUIAndData();
        }
        if (this.controlView != null) {
            this.controlView.setVisibility(View.GONE);
            this.controlView.clearUIAndData();
        }
        syncVersion = 0;
    }

    public final void showCmdToast(int index) {
        // Each step reads the manager's list when it runs. Steps scheduled before a later
        // showCmdToasts call are dropped when they run.
        List<UnderCoverCMDToast> undercoverTopInfos = UnderCoverManager.getInstance().getToastList();
        // With no list, or past its end, the game view goes back to showing the seats. That is how
        // a chain ends.
        if (undercoverTopInfos == null || undercoverTopInfos.size() == 0) {
            if (underCoverView != null) {
                underCoverView.setVisibility(View.VISIBLE);
                underCoverView.updateLayout(UnderCoverManager.getInstance().getSeats());
            }
            return;
        }
        if (index >= undercoverTopInfos.size()) {
            if (underCoverView != null) {
                underCoverView.setVisibility(View.VISIBLE);
                underCoverView.updateLayout(UnderCoverManager.getInstance().getSeats());
            }
            return;
        }
        UnderCoverCMDToast ui = undercoverTopInfos.get(index);
        String key = ui.getType() + "---" + index;
        if (underCoverView != null) {
            underCoverView.setVisibility(View.VISIBLE);
            underCoverView.updateCMDToastLayout(ui);
        }
        // Duration is in seconds and is cast to long before multiplying. For a list of two toasts
        // lasting 3 and 2 seconds, index 0 shows now, index 1 after 3000 ms, and after 2000 more
        // ms index 2 finds the end and restores the seat view.
        int duration = ui.getDuration();
        final int generation = toastGeneration;
        UIHandler.get().postDelayed(() -> {
            if (generation == toastGeneration) {
                advanceToast(index);
            }
        }, (long) duration * 1000);
    }

    /**
     * Handler of the leave row in the in-game list. Dismisses the list, then runs the standard
     * exit writes and exit.
     */
    @SensorsDataInstrumented
    private void exitRoomAfterClose(View view) {
        if (this.popupDialog != null) {
            this.popupDialog.dismiss();
            this.popupDialog = null;
        }
        SPHelper.write("lastExitChatRoomId", roomId);
        SPHelper.write("isUserCloseChatRoom", true);
        finish();
        resetRoomState2();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Handler of the leave row in the no-game exit list, with the same steps as
     * exitRoomAfterClose.
     */
    @SensorsDataInstrumented
    private void exitRoomFromDialog(View view) {
        if (this.popupDialog != null) {
            this.popupDialog.dismiss();
            this.popupDialog = null;
        }

        SPHelper.write("lastExitChatRoomId", roomId);
        SPHelper.write("isUserCloseChatRoom", true);
        finish();
        resetRoomState2();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Handler of the close-game row. Ends the game through the game view and dismisses the list.
     * The user stays in the room.
     */
    @SensorsDataInstrumented
    private void onCloseGameClick(View view) {
        if (underCoverView != null) {
            underCoverView.gameClose4Anr();
        }
        if (this.popupDialog != null) {
            this.popupDialog.dismiss();
            this.popupDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Host disband confirmation. It does nothing without a room entity. The owner is captured
     * before the dialog opens, and confirming hands that owner to onOwnerProfileClick, which
     * revokes the room.
     */
    public final void showDisbandDialog() {
        if (getRoomEntity2() == null) {
            return;
        }
        final ChatRoomUserEntity user = getRoomEntity2().getOwner();
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
        builder.addItem(new CommonDarkListDialog.MenuItem("撤销后所有用户将会移出房间，是否继续？", ResUtil.getColor(getContext(), R.color.white), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_1000190), v -> onOwnerProfileClick(user, v), ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
        this.popupDialog = builder.show();
    }

    /**
     * Close-room confirmation for the owner or host. It does nothing without a room entity.
     * Confirming runs onCloseRoomClick.
     */
    public final void showCloseRoomDialog() {
        if (getRoomEntity2() == null) {
            return;
        }

        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());//默认模式都使用暗色模式
        builder.addItem(new CommonDarkListDialog.MenuItem("关闭后所有用户将会移出房间，是否继续？", ResUtil.getColor(getContext(), R.color.white), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_1000027), v -> onCloseRoomClick(v), ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
        this.popupDialog = builder.show();
    }

    /**
     * Glow-stick dialog choice, forwarded with the same type numbering that openGlowStickSource
     * uses.
     */
    private void onGlowStickSelected(int index) {
        openGlowStickSource(index);
    }

    /**
     * The tracking event is sent before the double-click check, so a fast repeat is still tracked
     * but not acted on. Type 0 switches the main screen to tab 1 and sends the React Native side a
     * selectTabIndex action whose params are the JSON string {"idx":"2"}. Type 1 opens the
     * activity-center scene. Both collapse the room view. Other types are only tracked.
     */
    public final void openGlowStickSource(int type) {
        EventTracker eventTracker = new EventTracker();
        eventTracker.setEvent("r_ga_po");
        eventTracker.put("operationType", type == 0 ? "社区任务" : "活动中心签到");
        eventTracker.put("source", "谁是卧底");
        eventTracker.track();

        if (!DoubleClickCheck.isFastDoubleClick()) {
            if (type == 0) {
                BroadcastCenter.getInstance()
                        .action("ACTION_SWITH_MAIN")
                        .put("switchTo", 1)
                        .broadcast();
                Map<String, String> params = new HashMap<>();
                params.put("idx", "2");
                String str = GSON.create().json(params);
                ParamsBuilder rnparams = ParamsBuilder.create();
                rnparams.put("action", "selectTabIndex");
                rnparams.put("params", str);
                NativeCallRn.event("kLYRNCommonNotification", rnparams.build());
                collapseRoomView();
            } else if (type == 1) {
                AppManager2.getInstance().getRouter().openScene(getContext(), "", "SCENE_ACTIVITY_CENTER");
                collapseRoomView();
            }
        }
    }

    @SensorsDataInstrumented
    private void onNewTipClick(View view) {
        // Scrolls to the newest message and hides the new-message tip.
        scrollToLatest();
        newTipView.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows or hides the play menu and shifts the layout to match. When it opens, the input
     * container loses its notch margin, the dimmer moves down by the notch height plus 15, and the
     * marquee and rule label are hidden. Closing reverses this. Tracking runs on open only. isShow
     * is unboxed, so it must not be null.
     */
    public final void togglePlayMenu(Boolean isShow) {
        if (playMenu == null) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
        RelativeLayout.LayoutParams detalParams = (RelativeLayout.LayoutParams) dimmerView.getLayoutParams();
        if (isShow) {
            params.topMargin = 0;
            detalParams.topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity()) + 15;

            if (marqueeText != null) {
                marqueeText.setVisibility(View.GONE);
            }
            if (ruleVisible) {
                if (gameRuleView != null) {
                    gameRuleView.setVisibility(View.GONE);
                }
            }
            if (playMenu != null) {
                playMenu.show();
            }

            if (playMenuButton != null) {
                playMenuButton.setImageResource(R.drawable.chatroom_play_menu_ss);
            }

            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEvent("clickMore");
                eventTracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                eventTracker.put("chatroomID", getRoomInfo().getRoom().getId());
                eventTracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                eventTracker.track();
            }
        } else {
            params.topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity());
            detalParams.topMargin = 15;

            if (marqueeText != null) {
                marqueeText.setVisibility(View.VISIBLE);
            }

            if (ruleVisible) {
                if (gameRuleView != null) {
                    gameRuleView.setVisibility(View.VISIBLE);
                }
            }
            if (playMenu != null) {
                playMenu.dismiss();
            }

            if (playMenuButton != null) {
                playMenuButton.setImageResource(R.drawable.chatroom_play_menu_qs);
            }
        }
    }

    /**
     * Looks up the hot-words bar and hides it. setHotWords still fills its content while it stays
     * hidden.
     */
    public final void setupHotWords() {
        hotWordsLayout2 = findViewById(R.id.bottom_hot_words);
        if (this.hotWordsLayout2 != null) {
            this.hotWordsLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHotWords(@NonNull RoomHotWordsBean hotWords) {
        super.setHotWords(hotWords);
        if (this.hotWordsLayout2 != null) {

            this.hotWordsLayout2.setContent(hotWords);
        }
    }

    @Override
    public void updateBackground() {
        // Stops once the fragment is no longer alive. Otherwise the static image replaces the
        // surface view before the background is reloaded.
        if (!isAlived()) {
            return;
        }
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        if (backgroundImage != null) {
            backgroundImage.setVisibility(View.VISIBLE);
        }
        resetRoomBackground();
    }

    @Override
    public void onUnderCoverProp(ChatRoomUnderCoverPropBean model) {
        super.onUnderCoverProp(model);
        if (model == null) {
            return;
        }
        // The prop animation plays on the seat layout. This cast holds because rebuildSeatsLayout
        // always creates a SeatsLayout4Undercover.
        if(seatAdapter!=null){
            ((SeatsLayout4Undercover)seatAdapter).showSeatLayout4UndercoverAnim(model);
        }
    }

    @Override
    public void reloadRoomMessages(){
        super.reloadRoomMessages();
    }

    @Override
    public void onSyncMessage(ChatRoomUnderCoverSyncBean syncBean) {
        super.onSyncMessage(syncBean);
        if (syncBean == null) {
            return;
        }

        if (syncBean.getGameId() != 2) { // 是谁卧底
            return;
        }
        // The field is updated before the version check, so it also holds pushes that are then
        // skipped.
        this.syncBean = syncBean;
        // For example, with syncVersion 5 a push with v 5 is skipped and one with v 6 is applied,
        // after which syncVersion becomes 6. An applied push updates the manager, the stage, the
        // game views and the seats, and starts a toast chain when it carries a non-empty ds list.
        if (syncBean.getV() > syncVersion) {
            LogUtils.d("version----->", syncVersion + "==" + syncBean.getStage());
            syncVersion = syncBean.getV();
            UnderCoverManager.getInstance().setSyncBean(syncBean);
            applyStage(syncBean);
            updateLayouts();
            if (syncBean.getDs() != null && syncBean.getDs().size() > 0) {
                showCmdToasts(syncBean.getDs());
            }

            if (seatAdapter != null) {
                seatAdapter.notifyDataChanged();
            }
        }
    }

    @Override
    public void updatePkInfo(RoomPKInfo info, boolean isPKPanelVisible) {
        // PK start and progress views are always hidden, whatever info arrives.
        if (pkStart != null) {
            pkStart.setVisibility(View.GONE);
        }

        if (pkProgress != null) {
            pkProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateNewMessageTip(View view, boolean show, boolean animate) {
        // The base new-message tip is hidden and its text read, then shown through this screen's
        // own image tip. When animate is set, a GIF plays once. The at-mention GIF is used when
        // the text contains the at-message string, and the default tip GIF otherwise.
        super.updateNewMessageTip(view, show, animate);
        String message;
        if (newMsgTipView != null) {
            newMsgTipView.setVisibility(View.GONE);
            message = newMsgTipView.getText().toString();
        } else {
            message = "";
        }
        if (newTipView != null) {
            if (show) {
                newTipView.setVisibility(View.VISIBLE);
                if (animate) {
                    String defaultTip = SourceWrapper.res(R.drawable.chatroom_play_message_tip);
                    ImageRequestBuilder requestBuilder = ImageLoader2.with(!StringUtils.isEmpty(message) && message.contains(ResUtil.getString(R.string.chat_room_at_msg))
                            ? SourceWrapper.res(R.drawable.chatroom_play_at_tip) : defaultTip).asGif();
                    requestBuilder.setLoopCount(1);
                    requestBuilder.build().show(newTipView);
                }
            } else {
                newTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void exitGameMode() {
        super.exitGameMode();
        LogUtils.e("exitGameModel===>", ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom().getTemplateName());
        // The first call resets game state and the manager, zeroes the version, writes 0 to
        // "<userId>_GameKey", clears dataReady, and reloads the room state for the same room id.
        // Later calls on this instance skip all of this.
        if (!gameExited) {
            gameExited = true;
            resetGameState();
            UnderCoverManager.getInstance().reset();
            syncVersion = 0;
            SPHelper.write(UserSession.getUserId() + "_GameKey", 0L);
            dataReady = false;
            resetRoomState(roomId, true);
            updateOfficialTipAndDismiss(ChatRoomManager.getInstance().getTemplateCode(), R.string.chat_room_official_news);
        }
    }

    /**
     * True when the room is subscribed. The focus buttons and the follow/unfollow choice in
     * onClick use this.
     */
    public final boolean isOwnerMode() {
        return isSubscribed();
    }

    public final boolean isHostMode() {
        if (ChatRoomManager.getInstance().isHost()) {
            return true;
        }
        return false;
    }

    /**
     * Clears the gift selection and hides the default buttons, then binds this screen's views and
     * their click handlers. It also adds the message-list fade and wires the game view's wait and
     * result listeners.
     */
    @Override
    public void initWidgets() {
        super.initWidgets();
        // 初始化Gift
        GiftStateManager.getInstance().setSelectedIndex(0);
        GiftStateManager.getInstance().setSelectedGift(null);

        hideDefaultButtons();

        chatMsgView = findViewById(R.id.tvChatMsg);
        bigEmojiView3 = findViewById(R.id.ivBigEmoji);
        gameRuleView = findViewById(R.id.tvGameRule);
        focusButton = findViewById(R.id.btnFoucus);
        focusImageButton = findViewById(R.id.btnFoucusImage);
        setPkPanelVisible(isOwnerMode());
        playMenuButton = findViewById(R.id.ibPlayMenu);
        playMenu = findViewById(R.id.chatRoomPlayMenu);
        if (playMenu != null) {
            playMenu.setMenuClickListener(this);
        }

        newTipView = findViewById(R.id.new_tip_Image);
        if (newTipView != null) {
            newTipView.setVisibility(View.GONE);
        }

        if (newTipView != null) {
            newTipView.setOnClickListener(v -> onNewTipClick(v));
        }

        setOnClickListener(bigEmojiView3, chatMsgView, playMenuButton, focusButton, focusImageButton, gameRuleView);

        setupItemDecoration();

        this.controlView = findViewById(R.id.underCoverControlView);

        this.underCoverView = findViewById(R.id.underCoverView);
        if (this.underCoverView != null) {
            underCoverView.setOnUnderCoverWaitListener(new CRUnderCoverWaitView.OnUnderCoverWaitListener() {
                @Override
                public void onGetGlowStick(int type) {
                    dispatchMenuAction(ChatRoom4UndercoverFragment.this, type);
                }

                @Override
                public void onExitGame() {
                    exitGameMode();
                }
            });
            // When the game view reports its result, the result is fetched. A new result dialog is
            // shown unless one is already showing. Errors and empty replies are ignored.
            underCoverView.setUnderCoverListener(() -> {
                UnderCoverApi.getResult(getContext(), new UnderCoverApi.Callback() {

                    @Override
                    public void onError(ApiException exception) {

                    }

                    @Override
                    public void onSuccess(String avalue) {
                        UnderCoverResult underCoverResult = null;
                        if (!StringUtils.isEmptyOrNullStr(avalue)) {
                            underCoverResult = GSON.create().data(avalue).getSync(UnderCoverResult.class);
                        }
                        if (underCoverResult != null) {
                            if (getResultDialog(ChatRoom4UndercoverFragment.this) != null && getResultDialog(ChatRoom4UndercoverFragment.this).isShowing())
                                return;
                            setResultDialog(ChatRoom4UndercoverFragment.this, new CRUnderCoverResultDialog(getContext()));
                            getResultDialog(ChatRoom4UndercoverFragment.this).showResult(underCoverResult);
                        }
                    }
                });
            });
        }
        loadGiftIcon();
        this.whoView = findViewById(R.id.underCoverWhoView);
        refreshWhoLayout();
    }

    /**
     * Despite its name, this drives the two focus buttons. The host sees neither. When visible is
     * true (subscribed) the image button shows. Otherwise the text button shows.
     */
    @Override
    public void setPkPanelVisible(boolean visible) {
        if (ChatRoomManager.getInstance().isHost()) {
            if (focusButton != null) {
                focusButton.setVisibility(View.GONE);
            }
            if (focusImageButton != null) {
                focusImageButton.setVisibility(View.GONE);
            }
        } else if (visible) {
            if (focusButton != null) {
                focusButton.setVisibility(View.GONE);
            }
            if (focusImageButton != null) {
                focusImageButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (focusButton != null) {
                focusButton.setVisibility(View.VISIBLE);
            }
            if (focusImageButton != null) {
                focusImageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades the top of the message list. onDraw opens an offscreen layer before the items are
     * drawn. onDrawOver then paints a DST_IN rectangle, which keeps what is already drawn scaled
     * by the gradient's alpha, and restores the layer onto the canvas.
     */
    public void setupItemDecoration() {
        if (this.recyclerView == null) return;

        fadePaint = new Paint();

        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // The paint passed here is applied when the layer is restored. Its xfermode is
                // null at this point because onDrawOver clears it after each frame.
                savedLayerCount = c.saveLayer(0.0f, 0.0f, parent.getWidth(), parent.getHeight(),
                        getFadePaint(ChatRoom4UndercoverFragment.this), Canvas.ALL_SAVE_FLAG);
                // 也可以使用saveLayerAlpha( 0, 0, width, height, alpha);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);

                // The gradient runs from fully transparent at y = 0 to opaque white at y = 90 and
                // is clamped below that. The rectangle is 200 pixels tall. Items are faded near
                // the top, fully kept from 90 to 200, and untouched below 200, where nothing is
                // drawn.
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
                getFadePaint(ChatRoom4UndercoverFragment.this).setXfermode(xfermode);
                //设置渐变颜色
                setFadeGradient(ChatRoom4UndercoverFragment.this,
                        new LinearGradient(0.0f, 0.0f, 0.0f, 90.0f, new int[]{0, 0xFFFFFFFF}, null,
                                Shader.TileMode.CLAMP));
                getFadePaint(ChatRoom4UndercoverFragment.this).setXfermode(xfermode);
                getFadePaint(ChatRoom4UndercoverFragment.this).setShader(getFadeGradient(ChatRoom4UndercoverFragment.this));

                c.drawRect(0.0f, 0.0f, parent.getRight(), 200.0f, getFadePaint(ChatRoom4UndercoverFragment.this));

                // Clears the xfermode before the restore, so compositing the layer uses no DST_IN
                // and the next frame's saveLayer starts with a plain paint.
                getFadePaint(ChatRoom4UndercoverFragment.this).setXfermode(null);
                //restore canvas
                c.restoreToCount(getSavedLayerCount(ChatRoom4UndercoverFragment.this));
            }
        });
    }

    /**
     * Gates the action-button action. When the rule has a positive ygb and enough is not 1, the
     * glow-stick dialog opens, a tracking event is sent, and false is returned so the caller skips
     * its action. With no rule, or otherwise, it returns true.
     */
    @Override
    public boolean canUseEffect() {
        UnderCoverRule rule = UnderCoverManager.getInstance().getRule();
        if (rule != null) {
            if (rule.getYgb() > 0 && rule.getEnough() != 1) {
                BottomDialogGlowStick stick = BottomDialogGlowStick.newInstance();
                stick.setOnStickChoiceListener(this::onGlowStickSelected);
                stick.show(getChildFragmentManager(), "BottomDialogGlowStick");

                EventTracker eventTracker = new EventTracker();
                eventTracker.setEvent("r_ga_po");
                eventTracker.put("operationType", "触发弹框");
                eventTracker.put("source", "谁是卧底");
                eventTracker.track();

                return false;
            }
        }
        return true;
    }

    public final void refreshWhoLayout() {
        LogUtils.e("refreshLayout");
        if (whoView != null) {
            whoView.setVisibility(View.VISIBLE);
            // The who view is made visible and resized through ViewSizeUtil to 94 by 68.
            ViewSizeUtil.resize(getContext(), whoView, 94, 68);
        }
    }

    /**
     * Routes clicks by view id, and sends anything unmatched to the base handler. Tracking runs
     * once at the end. The early returns track before leaving.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvChatMsg) {
            if (bigEmojiButton != null) {
                bigEmojiButton.performClick();
            }
        } else if (id == R.id.ivBigEmoji) {
            if (keyBoardWidgets != null) {
                keyBoardWidgets.setEmotionShowing(true);//将表情tab置于可见状态
                commitChatMessage();
                keyBoardWidgets.setVisibility(View.VISIBLE);
                onKeyboardShown(KeyboardHeightUtil.getHeight());
                keyBoardWidgets.showMoreMenu();
                autoScrollEnabled = true;
            }
        } else if (id == R.id.btnApplyBossSeat) {  //上麦 下麦 禁麦
            // The tag comes from updateSeatState. 1 means a seat request is pending and is
            // cancelled. 2 and 3 mean the user is seated and the mic button is clicked (mute or
            // un-mute). Any other value, such as -1 for a user not seated, goes to the base action
            // only after canUseEffect allows it.
            int tag = ValueOf.toInt(actionButton.getTag(R.id.position));
            switch (tag) {
                case 1:
                    if (ChatRoomManager.getInstance().isApplyingSeat()) {
                        ChatRoomApi.getInstance().cancelApplySeat(this, roomId, new ApiRequest<>(getMvpView(), f -> {

                        }, call -> onUpSeatResult(call), exception -> showApiError(exception)));
                    }
                    break;
                case 2:
                case 3:
                    if (micButton != null) {
                        micButton.performClick();
                    }
                    break;
                default:
                    if (canUseEffect())
                        super.onClick(v);
                    break;
            }
        } else if (id == R.id.ibPlayMenu) {
            if (playMenu != null) {
                if (playMenu.getVisibility() == View.VISIBLE) {
                    togglePlayMenu(false);
                } else {
                    togglePlayMenu(true);
                }
            }
        } else if (id == R.id.btnFoucus || id == R.id.btnFoucusImage) {
            // Without a room entity there is no owner to follow, so the click is only tracked.
            if (getRoomEntity2() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            final ChatRoomUserEntity owner = getRoomEntity2().getOwner();
            if (isOwnerMode()) {  //取消关注
                unfollowOwner(owner.getId(), owner.getNickName());
            } else {
                followOwner(owner.getId(), owner.getNickName());//关注
            }
        } else if (id == R.id.ibClose) {
            if (DoubleClickCheck.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEvent("clickMore");
                eventTracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                eventTracker.put("chatroomID", getRoomInfo().getRoom().getId());
                eventTracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                eventTracker.track();
            }


            onExitClicked();

        } else if (id == R.id.tvGameRule) {
            if (DoubleClickCheck.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Fetches the rule each time and opens the rule dialog when its text is non-empty. The
            // tracking event is sent right away, without waiting for the reply.
            UnderCoverApi.getRule(getContext(), new UnderCoverApi.Callback() {
                @Override
                public void onError(ApiException exception) {
                    return;
                }

                @Override
                public void onSuccess(String avalue) {
                    UnderCoverRule underCoverRule = null;
                    if (!StringUtils.isEmptyOrNullStr(avalue)) {
                        underCoverRule = GSON.create().data(avalue).getSync(UnderCoverRule.class);
                    }
                    if (underCoverRule != null) {
                        if (!StringUtils.isEmpty(underCoverRule.getText())) {
                            CRUnderCoverRuleDialog rd = new CRUnderCoverRuleDialog(getContext());
                            rd.setRuleText(underCoverRule.getText());
                            rd.show();
                        }
                    }
                }
            });
            EventTracker eventTracker = new EventTracker();
            eventTracker.setEvent("r_g_bn");
            eventTracker.put("ButtonName1", "游戏规则");
            eventTracker.put("MgameName", "谁是卧底");
            eventTracker.track();
        } else {
            super.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Result of cancelling a seat request. It does nothing once the fragment is gone or when the
     * error code is not 0. With seat mode 100 and the cancel-success message, the softer tip is
     * shown. Any other non-empty message is toasted. The applying flag is cleared, a
     * ChatRoomFragment parent is refreshed, and the seat buttons are redrawn.
     */
    private void onUpSeatResult(InfoCaller result) {
        if (!isAlived()) {
            return;
        }
        if (result.getErrorCode() == 0) {
            if (!StringUtils.isEmptyOrNullStr(result.getErrorMsg())) {
                if (ChatRoomManager.getInstance().getUpSeatMode() == 100 && result.getErrorMsg().equals(ResUtil.getString(R.string.chat_room_cancel_up_seat_success))) {
                    showTip2(ResUtil.getString(R.string.chat_room_cancel_has_up_seat_success));
                } else {
                    ToastUtil.s(result.getErrorMsg());
                }
            }
            ChatRoomManager.getInstance().setApplyingSeat(false, null);
            if (getParentFragment() != null && getParentFragment() instanceof ChatRoomFragment) {
                ((ChatRoomFragment) getParentFragment()).refreshApplyState(false);
            }
            updateSeatState(false);
        }
    }

    /**
     * Sets the action button's visibility, label and tag. It is hidden while playing when
     * canUpSeat is set, but shouldShowSeatButton forces it visible. Tag 1 marks a pending request,
     * 2 or 3 a seated user with sound on or off, and -1 anyone else. onClick reads this tag.
     */
    @Override
    public void updateSeatState(boolean canUpSeat) {
        super.updateSeatButtons(canUpSeat);
        boolean playing = UnderCoverManager.getInstance().isPlaying();

        if (playing && canUpSeat) {
            if (actionButton != null) {
                actionButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (actionButton != null) {
                actionButton.setVisibility(View.VISIBLE);
            }
        }

        if (UnderCoverManager.getInstance().shouldShowSeatButton()) {
            if (actionButton != null) {
                actionButton.setVisibility(View.VISIBLE);
            }
        }
        if (ChatRoomManager.getInstance().isApplyingSeat()) {
            if (actionButton != null) {
                actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
                actionButton.setText(ResUtil.getString(R.string.chat_room_cancel_up_seat));
                actionButton.setTag(R.id.position, 1);
            }
        } else if (ChatRoomManager.getInstance().isOnSeat()) { //已经是嘉宾了
            // A seated user is expected to have a seat in the room manager, since the result is
            // read without a null check.
            Seat seat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
            boolean isSeatOff = seat.getUser() != null && seat.getUser().isSoundOff();
            if (actionButton != null) {
                actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
                actionButton.setText(ResUtil.getString(isSeatOff ? R.string.chat_room_un_mute : R.string.chat_room_mute));
                actionButton.setTag(R.id.position, isSeatOff ? 3 : 2);
            }
        } else {
            if (actionButton != null) {
                actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_bg);
                actionButton.setText("");
                actionButton.setTag(R.id.position, -1);
            }
        }

        if (this.applyMicButton != null) {
            this.applyMicButton.setVisibility(View.INVISIBLE);
        }
        if (this.applySortButton != null) {
            this.applySortButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSeatChange(int role, ChatRoomChangeSeatBean seatItem) {
        super.onSeatChange(role, seatItem);
        // Seat changes go to the game view while it is visible. A role of 1 for the current user
        // shows the seated-success tip.
        if (underCoverView != null && underCoverView.getVisibility() == View.VISIBLE) {
            underCoverView.cmd9006UpdateLayout(seatItem);
        }
        // 判断自己是否上麦成功
        if (role == 1 && UserSession.isSelf(seatItem.getUserId())) {
            showTip2(ResUtil.getString(R.string.chat_room_upper_seat_success));
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_undercover;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the play window and sets click_hug_seat back to true, so a stored hug-seat
        // invitation can be replayed the next time room info is applied.
        BottomDialogPlayWindow.getInstance().destory();
        SPHelper.write("click_hug_seat", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //重置房间成员个数
        ChatRoomManager.getInstance().setMemberCount(0);
        ChatRoomManager.getInstance().setRoomExtra("");
        UnderCoverManager.getInstance().reset();
        syncBean = null;
        syncVersion = 0;
    }

    @Override
    public void clearPlayState() {

    }
}
