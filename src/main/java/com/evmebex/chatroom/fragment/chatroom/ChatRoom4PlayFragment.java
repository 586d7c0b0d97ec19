/*
 * Specializes the base chat room fragment for a drawing-and-guessing room. It overrides base hooks
 * to hide or restyle inherited controls, fade the top of the message list, fill a paged expression
 * panel, build a horizontally scrolling seat layout, and switch a game mode on and off. The
 * gameMode and gameBusy fields are state shared by most methods: enterGameMode sets gameMode,
 * exitGameMode clears both, and onGameSync maps each server status to exit, enter or a layout
 * update. Drawing events from the base class reach gameView only while game mode is on and the
 * view is showing. Game requests go through ChatRoomApi.postRequest with bizKey, and their JSON
 * replies are parsed with GSON before dialogs or the result view show them.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.panel.DrawingPath;
import com.bigkoo.pickerview.panel.IndexPath;
import com.bigkoo.pickerview.view.InterceptLinearLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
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
import com.evmebex.chatroom.activity.BottomDialogPlayWindow;
import com.evmebex.chatroom.cmd.bean.ChatRoom4PlayHugSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameZanBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean;
import com.evmebex.chatroom.dialog.BottomGameCloseDialog;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.dialog.InvitationSeatDialog;
import com.evmebex.chatroom.dialog.SwitchGameModeLoadingDialog;
import com.evmebex.chatroom.dialog.wallpaper.ChatRoomWallpaperDialog;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.entity.ChatRoomGameResult;
import com.evmebex.chatroom.entity.ChatRoomGameRule;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomPlayGuessWordEntity;
import com.evmebex.chatroom.factory.data.bean.RoomHotWordsBean;
import com.evmebex.chatroom.game.drawsomething.CRPlayGameBaseView;
import com.evmebex.chatroom.game.drawsomething.CRPlayGameResultView;
import com.evmebex.chatroom.game.drawsomething.CRPlayGameRuleDialog;
import com.evmebex.chatroom.game.drawsomething.ChatRoomPlayGameView;
import com.evmebex.chatroom.message.ChatRoomPlayMessageAdapter;
import com.evmebex.chatroom.widgets.ChatRoomPlayMenu;
import com.evmebex.chatroom.widgets.SeatsLayout4Play;
import com.evmebex.chatroom.widgets.words.HotWordsLayout;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.im.sdk.bean.uplink.UplinkMessage;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.core.chatroom.expression.ExpressionPagerAdapter;
import core.app.chatroom.expression.ExpressionPanel;
import app.common.chatroom.adapter.decoration.SpaceItemDecoration;
import core.app.chatroom.game.GameModeManager;
import core.app.chatroom.game.session.GameSession;
import app.core.chatroom.background.ChatRoomBgLoader;
import core.app.chatroom.helper.ChatRoomLayoutHelper;
import app.module.chatroom.util.KeyboardHeightUtil;
import app.common.chatroom.util.StatHelper;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.common.gift.panel.GiftStateManager;
import core.app.im.client.handler.send.RealtimeSender;
import core.app.image.loader.EmoticonsBinder;
import app.common.image.loader.ImageLoader2;
import app.core.service.AppManager2;
import app.core.params.ParamsBuilder;
import core.app.track.TrackEvent;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.ui.keyboard.SoftKeyboardUtil;
import app.lifecycle.provider.ChatHostCallback;

import runtime.NoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 你画我猜
 */
public class ChatRoom4PlayFragment extends ChatRoomFragment implements ChatRoomPlayMenu.MenuClickListener {

    /**
     * Found under ivBigEmoji. Clicking it opens the expression panel, and updateInputHint hides it
     * whenever the current user may not type.
     */
    public ImageView bigEmojiView2;
    /**
     * Tapping this row clicks bigEmojiButton on its behalf. updateInputHint rewrites its hint text
     * and hint colour to match the game state.
     */
    public TextView chatMsgView;

    /**
     * Id that Canvas.saveLayer returns in the decoration's onDraw. onDrawOver restores to it, so
     * the two callbacks must run as a pair on the same canvas.
     */
    public int saveLayerId;
    /**
     * One paint serves two roles: it is the paint handed to saveLayer, and it is the DST_IN mask
     * drawn in onDrawOver. It is created in initDrawDecoration.
     */
    public Paint maskPaint;
    /**
     * Rebuilt on every onDrawOver. It is a vertical gradient from fully transparent at y=0 to
     * opaque white at y=90, clamped beyond that.
     */
    public LinearGradient fadeGradient;

    public TextView gameRuleView;
    public ImageButton playMenuButton;
    public ChatRoomPlayMenu playMenuView;
    public Button focusButton;
    public ImageButton focusImageButton;
    public ImageView newTipView;
    /**
     * Holds one indicator dot per expression page. updatePointIndicator rebuilds the array
     * whenever the adapter's page count no longer matches its length.
     */
    public ImageView[] pointViews;
    public ExpressionPagerAdapter emojiAdapter;
    public HotWordsLayout hotWordsView;
    /**
     * pkInfo and pkMode2 keep the last arguments passed to updateSeatView2, so exitGameMode can
     * replay them and restore the PK seat display.
     */
    public RoomPKInfo pkInfo;
    public boolean pkMode2;

    /**
     * Found under gameLayoutPlace and hidden until enterGameMode shows it.
     */
    public ChatRoomPlayGameView gameView = null;
    /**
     * True from enterGameMode until exitGameMode. It decides whether drawing events are forwarded,
     * which background key is read, and whether the rule label is shown.
     */
    public boolean gameMode = false;
    /**
     * When true, onGameSelected refuses to switch games. exitGameMode and onGameFinished reset it
     * to false.
     */
    public boolean gameBusy = false;
    /**
     * Defaults to "1" and is replaced by enterGameMode. The rules request sends it as an int.
     */
    public String gameId = "1";
    /**
     * Business key passed with every postRequest, with presenter.sendChatRequest, and to
     * GameSession.
     */
    public String bizKey = "6e69687561776f636169";

    public CRPlayGameResultView gameResultView = null;
    /**
     * The result row the user last picked. setMarqueeVisible writes a follow flag into it and
     * redraws it in gameResultView.
     */
    public ChatRoomGameResult selectedResult = null;

    @Override
    public boolean getEnabledFlag() {
        return true;
    }

    @Override
    public int getResourceId() {
        // Inflates a layout specific to this room. Every findViewById here relies on ids from that
        // layout.
        return R.layout.activity_chat_play_room;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Runs after super.initWidgets so the inherited buttons it hides are already bound.
        hideTopButtons();
        chatMsgView = (TextView) findViewById(R.id.tvChatMsg);
        bigEmojiView2 = (ImageView) findViewById(R.id.ivBigEmoji);
        gameView = (ChatRoomPlayGameView) findViewById(R.id.gameLayoutPlace);
        if (gameView != null) {
            gameView.setVisibility(View.GONE);
        }

        gameResultView = (CRPlayGameResultView) findViewById(R.id.gameResultLayoutPlace);
        if (gameResultView != null) {
            gameResultView.setVisibility(View.GONE);
            // Picking a row in the result view stores that result and sends a room message to its
            // user (see onGameResultSelected).
            gameResultView.setResultDialogListener(this::onGameResultSelected);
        }

        gameRuleView = (TextView) findViewById(R.id.tvGameRule);
        if (gameRuleView != null) {
            gameRuleView.setVisibility(View.GONE);
        }

        focusButton = (Button) findViewById(R.id.btnFoucus);
        focusImageButton = (ImageButton) findViewById(R.id.btnFoucusImage);
        // The focus buttons must be bound before this call, because setPkPanelVisible only toggles
        // views that are non-null.
        setPkPanelVisible(isFollowMode());

        playMenuButton = (ImageButton) findViewById(R.id.ibPlayMenu);

        playMenuView = (ChatRoomPlayMenu) findViewById(R.id.chatRoomPlayMenu);
        if (playMenuView != null) {
            playMenuView.setMenuClickListener(this);
        }

        newTipView = (ImageView) findViewById(R.id.new_tip_Image);
        if (newTipView != null) {
            newTipView.setVisibility(View.GONE);
        }

        if (newTipView != null) {
            newTipView.setOnClickListener(this::onNewTipClick);
        }
        // These views are registered together; each one's id is handled by a branch in onClick
        // below.
        setOnClickListener(bigEmojiView2,
                chatMsgView,
                playMenuButton,
                focusButton,
                focusImageButton,
                gameRuleView);

        // Installs the fading decoration. It does nothing if initMsgList left recyclerView null.
        initDrawDecoration();
        // A menu click inside the game view is handled by onOfficialNewsClick.
        gameView.setOnMenuClickListener(this::onOfficialNewsClick);
        initGiftButton();
    }

    @Override
    public boolean interceptExit() {
        // Exit is blocked (true is returned) only when room mode is 12, game mode is on, the user
        // holds a seat, and the game view is in its drawing flow. In every other case the base
        // class decides.
        int view = ChatRoomManager.getInstance().getRoomMode();
        boolean result = view == 12;
        boolean state = gameMode;
        boolean state2 = ChatRoomManager.getInstance().isOnSeat();
        CRPlayGameBaseView gameV = gameView;
        boolean state3 = true;
        if (result && state && state2 && gameV.isDrawingGameFlow()) {
            return state3;
        }
        return super.interceptExit();
    }

    @Override
    public boolean isGiftDialogHidden() {
        // The gift dialog counts as hidden when there is no reference, the referenced dialog is
        // gone, or it exists but is not visible.
        return giftViewDialogRef == null || giftViewDialogRef.get() == null || !giftViewDialogRef.get().isVisible();
    }

    private void onOfficialNewsClick() {
        // The official tip is refreshed first. A room whose template code is not 12 is then
        // rejoined by roomId.
        int code = ChatRoomManager.getInstance().getTemplateCode();
        updateOfficialTipAndDismiss(code, R.string.chat_room_official_news);
        if (code != 12) {
            rejoinRoom(roomId);
        }
    }

    @SensorsDataInstrumented
    private void onNewTipClick(View v) {
        dismissNewTip();
        newTipView.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onGameResultSelected(ChatRoomGameResult result) {
        // A missing result or a result without a user id is ignored, and selectedResult keeps its
        // old value.
        if (result == null) {
            return;
        }
        String userId = result.getUser_id();
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        this.selectedResult = result;
        sendRoomMessage(userId);
    }

    public final boolean isMicOwner() {
        return ChatRoomManager.getInstance().isOwner();
    }

    /**
     * Fades the top of the message list. onDraw runs before the items and opens an offscreen
     * layer, so the items are drawn into it. onDrawOver then draws a 200px-high rect with a DST_IN
     * gradient. DST_IN keeps each pixel of the layer scaled by the gradient's alpha. At y=45 the
     * gradient alpha is about 0.5, so messages there show at roughly half opacity. From y=90 to
     * y=200 the clamped gradient is fully opaque, so those rows are unchanged. Restoring the layer
     * composites the result onto the list.
     */
    public void initDrawDecoration() {
        if (recyclerView == null) {
            return;
        }
        this.maskPaint = new Paint();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                ChatRoom4PlayFragment.this.saveLayerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
                maskPaint.setXfermode(xfermode);
                fadeGradient = new LinearGradient(0, 0, 0, 90, new int[]{0x00000000, 0xFFFFFFFF}, null, Shader.TileMode.CLAMP);
                ChatRoom4PlayFragment.this.maskPaint.setXfermode(xfermode);
                ChatRoom4PlayFragment.this.maskPaint.setShader(fadeGradient);
                c.drawRect(0, 0, parent.getRight(), 200, maskPaint);

                // The transfer mode is cleared before the layer is restored, so the next saveLayer
                // in onDraw gets a paint without DST_IN.
                maskPaint.setXfermode(null);
                c.restoreToCount(saveLayerId);
            }
        });
    }

    @Override
    public void initMsgList() {
        // Replaces the base list setup with this room's adapter. If recyclerView is missing, the
        // method returns before any adapter or touch listener is set.
        bottomToolsView = findViewById(R.id.fullscreenRecyclerViewBackground);
        if (bottomToolsView != null) {
            bottomToolsView.setOnClickListener(this);
        }
        this.contentLayout2 = (RelativeLayout) findViewById(R.id.recyclerView_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            return;
        }

        ScrollableLinearLayoutManager layoutManager = new ScrollableLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the message list owned by the ChatMessageManager singleton.
        this.msgListAdapter = new ChatRoomPlayMessageAdapter(this, ChatMessageManager.getInstance().getMessages());
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(8)));
        recyclerView.setAdapter(this.msgListAdapter);
        recyclerView.setOnTouchListener(this::onListTouch);
    }

    /**
     * Returns false in every case, so the list still scrolls. It only collapses the keyboard on
     * ACTION_UP while the keyboard is showing.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        if (!isKeyboardShown) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            resetKeyboard();
        }
        return false;
    }

    @Override
    public void initInputView() {
        // loadExpressionData's onNext uses viewPager, so it is only started when the pager exists.
        if (viewPager != null) {
            loadExpressionData();
        }
    }

    public final boolean isFollowMode() {
        return isSubscribed();
    }

    @Override
    public void resetRoomBackground() {
        // In game mode the background URL is read from a separate preference key. A non-empty URL
        // is loaded with the default drawable as placeholder, and the method returns even when
        // backgroundImage is null. Only an empty URL falls back to the base background.
        String bg = SPHelper.readString("godPlay_bg", "");
        if (gameMode) {
            bg = SPHelper.readString("drawsomething_bg", "");
        }
        if (!StringUtils.isEmptyOrNullStr(bg)) {
            LogUtils.e("===imgUrl==" + bg);
            if (null != backgroundImage) {
                ChatRoomBgLoader.getInstance().load(backgroundImage, bg, R.drawable.bg_chatroom_background_default);
            }
            return;
        }
        super.resetRoomBackground();
    }

    @Override
    public void adjustContentLayout() {
        // The message list is placed below the seat area and above the hot-words bar, with a 10dp
        // bottom margin. The full-screen bottom tools are hidden, and the panel manager is told
        // so.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_hot_words);
        params.addRule(RelativeLayout.BELOW, R.id.seatsLayoutPlace);
        params.setMargins(0, 0, 0, DensityUtil.dip2px(10));
        if (null != bottomToolsView) {
            bottomToolsView.setVisibility(View.GONE);
            ChatRoomPanelManager.getInstance().setHidden(true);
        }
        if (contentLayout2 != null) {
            contentLayout2.setLayoutParams(params);
            contentLayout2.setPadding(DensityUtil.dip2px(12), 0, DensityUtil.dip2px(12), 0);
            contentLayout2.setPadding(0, 0, 0, 0);
            contentLayout2.setClipToPadding(false);
        }
    }

    @Override
    public void onThrowTypeChanged(@NonNull ChatRoomPlayGameSystemNotify.ThrowType type) {
        // The base handler runs first. The game view is updated only while game mode is on and the
        // view is non-null and shown.
        super.onThrowTypeChanged(type);
        ChatRoomPlayGameView gameV = gameView;
        if (gameMode && gameV != null && gameV.isShown()) {
            gameV.updateCaiLayout(type);
        }
    }

    @Override
    public void onDrawingPath(@NonNull DrawingPath drawingPath) {
        super.onDrawingPath(drawingPath);
        ChatRoomPlayGameView gameV = gameView;
        // Drawing, undo and clear events also need the game view to be in its drawing flow.
        // Outside that flow the strokes stay with the base handler alone.
        if (gameMode && gameV != null && gameV.isShown() && gameV.isDrawingGameFlow()) {
            gameV.updateGameFlowDrawingPath(drawingPath);
        }
    }

    @Override
    public void onUndoDrawing(@NonNull IndexPath indexPath) {
        super.onUndoDrawing(indexPath);
        ChatRoomPlayGameView gameV = gameView;
        if (gameMode && gameV != null && gameV.isShown() && gameV.isDrawingGameFlow()) {
            gameV.updateGameFlowUndoPath();
        }
    }

    @Override
    public void onDrawClear() {
        super.onDrawClear();
        ChatRoomPlayGameView gameV = gameView;
        if (gameMode && gameV != null && gameV.isShown() && gameV.isDrawingGameFlow()) {
            gameV.updateGameFlowClearPath();
        }
    }

    @Override
    public void onGuessWord(@NonNull ChatRoomPlayGuessWordEntity entity) {
        super.onGuessWord(entity);
        // After a correct guess, input is disabled and the keyboard closes at once.
        // updateInputHint(3, true) then shows the guessed-right hint. For a game player who is not
        // the drawer, status 3 with force set takes that branch.
        if (entity.isGuessWordSucceed()) {
            setSoftInputEnabled(false, true);
            updateInputHint(3, true);
        }
    }

    @Override
    public void onRoomEntityChanged(ChatRoomEntity entity) {
        super.onRoomEntityChanged(entity);
    }

    @Override
    public void onKeyBoardHide(int keyBoardHeight) {
        super.onKeyBoardHide(keyBoardHeight);
        // The draft is cleared whenever the keyboard hides, except while the emoji panel is open.
        if (null != inputEditText
                && null != inputEditText.getEditableText() && false == keyBoardWidgets.isEmotionShowing()) {
            inputEditText.getEditableText().clear();
        }
    }

    @Override
    public void setupInputEditText(@NonNull EditText editText) {
        // The input can grow to four lines, and the IME shows a send action.
        editText.setFocusable(true);
        editText.setSingleLine(false);
        editText.setMaxLines(4);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
    }

    @Override
    public void setSoftInputEnabled(boolean enabled, boolean closeImmediately) {
        super.setSoftInputEnabled(enabled, closeImmediately);

        // The speak row follows the enabled state. While input is disabled, its children have
        // touches intercepted, so the row cannot be used to type.
        InterceptLinearLayout speakView = (InterceptLinearLayout) findViewById(R.id.speak_what_layout);
        if (speakView != null) {
            speakView.setEnabled(enabled);
            speakView.setClickable(enabled);
            speakView.setChildrenViewIntercept(!enabled);
        }

        // The keyboard is hidden only when input is disabled and the caller asked to close at
        // once. Callers in this class pass closeImmediately=true only from onGuessWord.
        if (!enabled && closeImmediately) {
            SoftKeyboardUtil.hide(inputEditText);
        }
    }

    @Override
    public void initGiftButton() {
        // The gift button is forced visible, with its icon loaded from a bundled asset.
        if (giftButton != null) {
            giftButton.setVisibility(View.VISIBLE);
            ImageLoader2.with(SourceWrapper.assets("gift_icon.webp")).into(giftButton);
        }
    }

    @Override
    public void onNewMessageTip(View view, boolean show, boolean animate) {
        // The base tip view is hidden, and newTipView takes its place. The base tip text is still
        // read to choose which image to show.
        super.onNewMessageTip(view, show, animate);
        String tipText;
        if (newMsgTipView != null) {
            newMsgTipView.setVisibility(View.GONE);
            tipText = newMsgTipView.getText().toString();
        } else {
            tipText = "";
        }
        if (newTipView != null) {
            if (show) {
                newTipView.setVisibility(View.VISIBLE);
                if (animate) {
                    // When animated, the GIF plays once. The mention drawable is used when the tip
                    // text contains the at-message string; otherwise the default tip is used. A
                    // non-animated show only makes the view visible and keeps its current image.
                    String defaultTip = SourceWrapper.res(R.drawable.chatroom_play_message_tip);
                    EmoticonsBinder binder = ImageLoader2.with(!StringUtils.isEmpty(tipText) && tipText.contains(ResUtil.getString(R.string.chat_room_at_msg))
                            ? SourceWrapper.res(R.drawable.chatroom_play_at_tip) : defaultTip).asGif();
                    binder.setLoopCount(1);
                    binder.build().into(newTipView);
                }
            } else {
                newTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches clicks by view id. Branches that return early call trackViewOnClick
        // themselves; all other paths reach the call at the end.
        if (id == R.id.tvChatMsg) {
            if (bigEmojiButton != null) {
                bigEmojiButton.performClick();
            }
        } else if (id == R.id.ivBigEmoji) {
            if (null != keyBoardWidgets) {
                // The emotion flag is set first. onKeyBoardHide checks this flag, so the draft
                // text survives the keyboard closing while the emoji panel opens.
                keyBoardWidgets.setEmotionShowing(true);
                commitChatMessage();
                keyBoardWidgets.setVisibility(View.VISIBLE);
                onKeyboardShown(KeyboardHeightUtil.getHeight());
                keyBoardWidgets.showMoreMenu();
                autoScrollEnabled = true;
            }
        } else if (id == R.id.btnApplyBossSeat) {
            // The tag is written by updateSeatState. 1 means an application is pending and can be
            // cancelled. 2 and 3 mean the user is seated, and the click is forwarded to micButton
            // to mute or unmute. Any other value, such as -1, goes to the base handler.
            int flag = ValueOf.toInt(actionButton.getTag(R.id.position));
            if (flag == 1) {
                if (ChatRoomManager.getInstance().isApplyingSeat()) {
                    // Cancelling is sent only while the manager still reports an application in
                    // progress. Results go to onSeatApplyResult and failures to onSeatApplyError.
                    ChatRoomApi.getInstance().cancelApplySeat(this, roomId, new ApiRequest<>(getMvpView(),
                    result -> {},
                    caller -> onSeatApplyResult(caller), e -> onSeatApplyError(e)));
                }
            } else if (flag == 2 || flag == 3) {
                if (micButton != null) {
                    micButton.performClick();
                }
            } else {
                super.onClick(v);
            }

        } else if (id == R.id.ibPlayMenu) {
            // The play menu opens or closes depending on its current visibility.
            if (playMenuView != null) {
                if (playMenuView.getVisibility() == View.VISIBLE) {
                    setMenuVisible(Boolean.FALSE);
                } else {
                    setMenuVisible(Boolean.TRUE);
                }
            }
        } else if (id == R.id.btnFoucus || id == R.id.btnFoucusImage) {
            if (getCurrentRoom() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ChatRoomUserEntity owner = getCurrentRoom().getOwner();
            // A user who is already subscribed goes through followUser, which calls unfollowRoom.
            // Otherwise followRoomOwner calls followRoom.
            if (isFollowMode()) {
                followUser(owner.getId(), owner.getNickName());
            } else {
                followRoomOwner(owner.getId(), owner.getNickName());
            }
        } else if (id == R.id.ibClose) {
            // A fast second tap is dropped. Otherwise the click is tracked and the exit flow in
            // exitGameModeOrPrompt decides what to show.
            if(DoubleClickCheck.isFastDoubleClick()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                TrackEvent build = new TrackEvent();
                build.setEvent("clickMore");
                build.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                build.put("chatroomID", getRoomInfo().getRoom().getId());
                build.put("chatroomName", getRoomInfo().getRoom().getTitle());
                build.track();
            }
            exitGameModeOrPrompt();
        } else if (id == R.id.tvGameRule) {

            if(DoubleClickCheck.isFastDoubleClick()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Requests the rules for the current gameId. The reply string goes to showGameRule,
            // and failures become a toast.
            HashMap<Object, Object> paramsGame = new HashMap<>();
            paramsGame.put("game_id", ValueOf.toInt(gameId));
            paramsGame.put("user_id", UserSession.getUserIdText());
            ChatRoomApi.getInstance().postRequest(asChatRoomContext(getContext()), bizKey, "72756c6573", paramsGame,
                    new ApiRequest<String>(null, (String t1) -> {
                        showGameRule(t1);
                    }, e -> {
                        ToastUtil.s(e.getErrorMsg());
                    }));
            TrackEvent build = new TrackEvent();
            build.setEvent("r_g_bn");
            build.put("ButtonName1","游戏规则");
            build.put("MgameName","你画我猜");
            build.track();
        } else {
            super.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showGameRule(String data) {
        ChatRoomGameRule rule;
        // An empty reply, or a rule with no text, shows no dialog.
        if (!StringUtils.isEmptyOrNullStr(data)) {
            rule = GSON.create().data(data).getSync(ChatRoomGameRule.class);
        } else {
            rule = null;
        }
        if (rule != null && !StringUtils.isEmpty(rule.getText())) {
            CRPlayGameRuleDialog dialog = new CRPlayGameRuleDialog(getContext());
            dialog.setContent(rule.getText());
            dialog.show();
        }
    }

    public final void loadExpressionData() {
        // doSth runs on an IO thread, and onNext runs with its result. An empty list comes back
        // when nothing is stored.
        RxUtils.io(this, new RxUtils.RxSimpleTask<List<BigExpression>>() {
            @NonNull
            @Override
            public List<BigExpression> doSth(Object... args) {
                // Both preferences are keyed by user id, so each account keeps its own expression
                // list and unlocked ids.
                String expressionData = SPHelper.readString("expression_data_" + UserSession.getUserId(), "");
                String expressionUnlock = SPHelper.readString("expression_unlock_data_" + UserSession.getUserId(), "");


                if (!StringUtils.isEmptyOrNullStr(expressionData)) {
                    List<BigExpression> expressionList = new Gson().fromJson(expressionData, new TypeToken<List<BigExpression>>() {
                    }.getType());
                    // If the unlock list parses to null or to an empty list, every expression
                    // stays locked. Each expression is checked against every unlocked id.
                    List<Integer> unLockIds = new Gson().fromJson(expressionUnlock, new TypeToken<List<Integer>>() {
                    }.getType());

                    if (null != expressionList && expressionList.size() > 0) {
                        for (int i = 0; i < expressionList.size(); i++) {
                            BigExpression big = expressionList.get(i);
                            int id = big.getId();
                            if (null != unLockIds && unLockIds.size() > 0) {
                                for (int k = 0; k < unLockIds.size(); k++) {
                                    if (id == unLockIds.get(k)) {
                                        big.setUnlock(true);
                                    }
                                }
                            }
                        }
                        return expressionList;
                    }
                    return getDefault();
                }
                return getDefault();
            }

            @Override
            public List<BigExpression> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<BigExpression> data) {
                super.onNext(data);
                int size = data.size();
                // Pages hold 15 expressions each, rounded up. 31 expressions give 2 full pages
                // plus 1 remainder, so 3 pages. 30 give exactly 2, and 0 give none.
                int pageCount = size / 15;
                int mod = size % 15;
                if (mod != 0) {
                    //有余数 加一
                    pageCount = pageCount + 1;
                }
                emojiAdapter = new ExpressionPagerAdapter(data, pageCount, 15, 0);
                emojiAdapter.setPageType(1);
                if (viewPager != null) {
                    viewPager.setAdapter(emojiAdapter);
                }
                updatePointIndicator(0);
                if (null != contentLayout) {
                    // The dot row is hidden when there is one page or none.
                    contentLayout.setVisibility(emojiAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
                }
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        updatePointIndicator(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                emojiAdapter.setOnExpressionListener(new ExpressionPanel.OnExpressionListener() {
                    @Override
                    public void onExpressionSelected(int index, BigExpression expression) {
                        // Picking an expression sends its id, not an image, through sendMessage2.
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
     * Reuses the existing dots when their number matches a non-zero page count and marks only the
     * one at pos. Otherwise it hands off to updatePointIndicator, which rebuilds them. Because
     * that method rebuilds exactly when this one declines, the two never call each other in a
     * loop.
     */
    public final void selectPointIndicator(int pos) {
        if (emojiAdapter == null) {
            return;
        }
        int count = emojiAdapter.getCount();
        int pointCount = pointViews == null ? 0 : pointViews.length;
        if (count == pointCount && count > 0) {
            for (int i = 0; i < count; i++) {
                if (pos == i) {
                    pointViews[i].setImageResource(R.drawable.ic_big_emoji_point_select);
                } else {
                    pointViews[i].setImageResource(R.drawable.ic_big_emoji_point_unselect);
                }
            }
        } else {
            updatePointIndicator(pos);
            return;
        }
    }

    /**
     * With 3 pages and no dots yet, the container is cleared and three dots are created, with the
     * dot at pos selected. When the counts already match, the work goes to selectPointIndicator.
     */
    public final void updatePointIndicator(int pos) {
        if (emojiAdapter == null) {
            return;
        }
        int count = emojiAdapter.getCount();
        int pointCount = pointViews == null ? 0 : pointViews.length;
        if (count == pointCount && pointCount != 0) {
            selectPointIndicator(pos);
            return;
        }
        if (null != contentLayout) {
            contentLayout.removeAllViews();
        }
        pointViews = new ImageView[count];
        for (int i = 0; i < count; i++) {
            pointViews[i] = createPointView(i);
            if (pointViews[i] == null) {
                continue;
            }
            if (contentLayout != null) {
                contentLayout.addView(pointViews[i]);
            }
            if (pos == i) {
                pointViews[i].setImageResource(R.drawable.ic_big_emoji_point_select);
            } else {
                pointViews[i].setImageResource(R.drawable.ic_big_emoji_point_unselect);
            }
        }
    }

    /**
     * Returns null when the fragment has no context, and that dot is then skipped. Each dot has an
     * 8dp left margin and its page index as tag.
     */
    public final ImageView createPointView(int index) {
        if (getContext() == null) {
            return null;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setTag(index);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.leftMargin = DensityUtil.dip2px(8);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Both inputContainer and dimmerView must sit in RelativeLayout parents, because their layout
     * params are cast to that type. Opening the menu sets the input top margin to 0 and moves the
     * dimmer below the notch plus 15. It hides the marquee, the rule label and the upper layout,
     * then tracks the open. Closing reverses the margins, shows the marquee, and shows the rule
     * label only in game mode. Outside game mode it also hides the upper and lower layouts.
     */
    public final void setMenuVisible(Boolean isVisible) {
        if (playMenuView == null) {
            return;
        }

        if (isVisible) {
            ((RelativeLayout.LayoutParams) inputContainer.getLayoutParams()).topMargin = 0;
            ((RelativeLayout.LayoutParams) dimmerView.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity()) + 15;
            if (marqueeText != null) {
                marqueeText.setVisibility(View.GONE);
            }
            if (gameMode && gameRuleView != null) {
                gameRuleView.setVisibility(View.GONE);
            }
            if (upperLayout != null) {
                upperLayout.setVisibility(View.GONE);
            }
            if (playMenuView != null) {
                playMenuView.show();
            }
            if (playMenuButton != null) {
                playMenuButton.setImageResource(R.drawable.chatroom_play_menu_ss);
            }

            if (getRoomInfo() != null
                    && getRoomInfo().getRoom() != null) {
                TrackEvent build = new TrackEvent();
                build.setEvent("clickMore");
                build.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                build.put("chatroomID", getRoomInfo().getRoom().getId());
                build.put("chatroomName", getRoomInfo().getRoom().getTitle());
                build.track();
            }
        } else {
            ((RelativeLayout.LayoutParams) inputContainer.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity());
            ((RelativeLayout.LayoutParams) dimmerView.getLayoutParams()).topMargin = 15;
            if (marqueeText != null) {
                marqueeText.setVisibility(View.VISIBLE);
            }
            if (gameMode && gameRuleView != null) {
                gameRuleView.setVisibility(View.VISIBLE);
            }
            if (!gameMode) {
                if (upperLayout != null) {
                    upperLayout.setVisibility(View.GONE);
                }
                if (lowerLayout != null) {
                    lowerLayout.setVisibility(View.GONE);
                }
            }
            if (playMenuView != null) {
                playMenuView.dismiss();
            }
            if (playMenuButton != null) {
                playMenuButton.setImageResource(R.drawable.chatroom_play_menu_qs);
            }
        }
    }

    @Override
    public void showBottomTools() {
        super.showBottomTools();
        // The online seat count is refreshed only when the seat layout is the play variant.
        if (seatAdapter instanceof SeatsLayout4Play) {
            ((SeatsLayout4Play) seatAdapter).setSeatOnlineNum();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting this flag to true lets the next onRoomInfoLoaded replay a stored seat
        // invitation.
        SPHelper.write("click_hug_seat", true);
        BottomDialogPlayWindow.getInstance().destory();
    }

    @Override
    public void updateSeatState(boolean showApplyMicButton) {
        // Runs the base updateSeatButtons, then overwrites the action button. Its tag takes the
        // values that onClick reads back.
        super.updateSeatButtons(showApplyMicButton);
        if(actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
        if (ChatRoomManager.getInstance().isApplyingSeat()) {
            if (actionButton != null) {
                actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
                actionButton.setText(ResUtil.getString(R.string.chat_room_cancel_up_seat));
                actionButton.setTag(R.id.position, 1);
            }
        } else if (ChatRoomManager.getInstance().isOnSeat()) {
            // Assumes the manager returns a seat for the current user whenever isOnSeat is true. A
            // seat without a user counts as not muted.
            Seat userSeat = ChatRoomManager.getInstance().getSeat(UserSession.getUserId());
            boolean isOff = false;
            if (userSeat.getUser() != null) {
                isOff = userSeat.getUser().isSoundOff();
            }
            if(actionButton != null) {
                actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
                actionButton.setText(ResUtil.getString(
                        isOff ? R.string.chat_room_un_mute : R.string.chat_room_mute));
                // A muted user gets tag 3 and the unmute label. An unmuted user gets tag 2 and the
                // mute label.
                actionButton.setTag(R.id.position, isOff ? 3 : 2);
            }
        } else {
            if(actionButton != null) {
                // A user with no seat and no pending application sees an empty button with the
                // up-seat background and tag -1, so onClick passes the click to the base class.
                actionButton.setText("");
                actionButton.setTag(R.id.position, -1);
                actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_bg);
            }
        }
        // The apply and sort buttons are kept invisible whatever the state.
        if (applyMicButton != null) {
            applyMicButton.setVisibility(View.INVISIBLE);
        }

        if (applySortButton != null) {
            applySortButton.setVisibility(View.INVISIBLE);
        }
    }

    private void onSeatApplyResult(InfoCaller caller) {
        // Does nothing once the fragment is no longer alive. Non-zero error codes are also ignored
        // here.
        if (!isAlived()) {
            return;
        }
        if (caller.getErrorCode() == 0) {
            if (!StringUtils.isEmptyOrNullStr(caller.getErrorMsg())) {
                // In room mode 12, the server's cancel-success text is replaced by a different
                // tip. Any other non-empty message is shown as a toast.
                if (ChatRoomManager.getInstance().getRoomMode() == 12 &&
                        caller.getErrorMsg().equals(ResUtil.getString(R.string.chat_room_cancel_up_seat_success))) {
                    showTip2(ResUtil.getString(R.string.chat_room_cancel_has_up_seat_success));
                } else {
                    ToastUtil.s(caller.getErrorMsg());
                }
            }
            // The application state is cleared, a parent ChatRoomFragment has its seat lock
            // released, and the buttons are redrawn for the not-applying case.
            ChatRoomManager.getInstance().setApplyState(false, null);
            if (getParentFragment() != null && getParentFragment() instanceof ChatRoomFragment) {
                ((ChatRoomFragment) getParentFragment()).setSeatLocked(false);
            }
            updateSeatState(false);
        }
    }

    private void onSeatApplyError(ApiException e) {
        if (!isAlived()) {
            return;
        }
        if (getMvpView() != null) {
            this.getMvpView().showError(e.getErrorMsg());
        }
    }

    @Override
    public void updateMicCount(int count) {
        // With the mic list enabled, the list button is made visible through updateMikeButtons. It
        // shows a number badge when count is above 0 and the plain label otherwise. With the list
        // disabled, the button is hidden.
        if (ChatRoomManager.isMicListEnabled()) {
            if (applyListButton != null) {
                updateMikeButtons(0,0);
                if (count > 0) {
                    applyListButton.setText(ValueOf.toString(count));
                    applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
                } else {
                    applyListButton.setText(R.string.chat_room_mic_list);
                    applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
                }
            }
            if (applySortButton != null) {
                // The sort button is hidden only for the owner's seat. Otherwise its visibility is
                // left unchanged here.
                if (isOwnerSeat()) {
                    applySortButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (applyListButton != null) {
                applyListButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showTips(@NonNull String tip) {
        super.showTips(tip);
        // Without room info, only the base tip is shown. Otherwise the tip is also posted as the
        // guessed word, with the user and room ids.
        if (getRoomInfo() == null || getRoomInfo().getRoom() == null) {
            return;
        }
        HashMap<Object, Object> paramsGod = new HashMap<>();
        paramsGod.put("user_id", UserSession.getUserIdText());
        paramsGod.put("room_id", getRoomInfo().getRoom().getId());
        paramsGod.put("word", tip);
        presenter.sendChatRequest(bizKey, "6775657373", paramsGod);
    }

    @Override
    public void setRoomLocked(boolean showSeatPlaceHolder) {
        super.setRoomLocked(showSeatPlaceHolder);
        // The placeholder flag is passed on to the play seat layout only.
        if (seatAdapter != null && seatAdapter instanceof SeatsLayout4Play) {
            ((SeatsLayout4Play) seatAdapter).setAddSeatSmoothScrollBy(showSeatPlaceHolder);
        }
    }

    @Override
    public void onMuted() {
        super.onMuted();
        boolean onSeat = ChatRoomManager.getInstance().isOnSeat();
        // Only a seated user's button text changes. The tag that onClick reads is updated by
        // updateSeatState.
        if (actionButton != null && onSeat) {
            actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
            actionButton.setText(ResUtil.getString(R.string.chat_room_un_mute));
        }
    }

    @Override
    public void onUnmuted() {
        super.onUnmuted();
        boolean onSeat = ChatRoomManager.getInstance().isOnSeat();
        if (actionButton != null && onSeat) {
            actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
            actionButton.setText(ResUtil.getString(R.string.chat_room_mute));
        }
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first. The result view is closed, and exitGameMode resets game
        // state and shared singletons. The play mode and game method are then cleared on the
        // manager.
        super.onDestroy();
        if (gameResultView != null) {
            gameResultView.dismiss();
        }
        exitGameMode();
        ChatRoomManager.getInstance().setPlayMode(0);
        ChatRoomManager.getInstance().setGameMethod("");
    }

    @Override
    public void onSeatCountChanged(int count) {
        super.onSeatCountChanged(count);
        // The three hooks here all re-enable input without closing the keyboard, then pass their
        // number to onGameStatusChanged as a game status.
        setSoftInputEnabled(true, false);
        onGameStatusChanged(count);
    }

    @Override
    public void onMenuAction(int type) {
        // The menu is closed before any action. A type outside 2 to 6 does nothing else.
        setMenuVisible(Boolean.FALSE);
        if (type == 2) {
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                TrackEvent build = new TrackEvent();
                build.setEvent("RoomChat");
                build.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                build.put("chatroomID", getRoomInfo() == null ? 0 : getRoomInfo().getRoom().getId());
                build.put("chatroomName", getRoomInfo() == null ? "" : getRoomInfo().getRoom().getTitle());
                build.track();
            }
            // Type 2 tracks the event, asks the main screen to switch to tab 4, and collapses the
            // room. Types 3 and 5 are limited to managers and the mic owner; type 6 is limited to
            // the mic owner.
            BroadcastCenter.getInstance().action("ACTION_SWITH_MAIN").put("switchTo", 4).broadcast();
            collapseRoomView();
        } else if (type == 3) {
            if (ChatRoomManager.getInstance().isManager() || isMicOwner()) {
                openSeatAction(null, 33, null);
            }
        } else if (type == 4) {
            ChatRoomWallpaperDialog dialog = ChatRoomWallpaperDialog.newInstance();
            dialog.setSelectionListener(bean -> onWallpaperSelected(bean));
            dialog.show(getChildFragmentManager(), dialog.getFragmentTag());
        } else if (type == 5) {
            if (ChatRoomManager.getInstance().isManager() || isMicOwner()) {
                showCloseRoomDialog();
            }
        }else if(type == 6){
            if (isMicOwner()) {
                showDisbandDialog();
            }
        }
    }

    private NoResult onWallpaperSelected(ChatRoomWallpaperBean bean) {
        // The chosen wallpaper is applied with a fixed command code. null is the only NoResult
        // value returned.
        onWallpaperChanged(bean,"9096");
        return null;
    }

    @Override
    public void showRecommendRoomDialog() {
        // In this room the recommend dialog is replaced by the room notice.
        showRoomNotice();
    }

    @Override
    public void setMarqueeVisible(boolean isShow) {
        // isShow is reused as the follow state of the selected result row, with true written as 1
        // and false as 0. Nothing changes when no row is selected.
        super.setMarqueeVisible(isShow);
        if (gameResultView != null) {
            if (selectedResult != null) {
                selectedResult.setIs_followed(isShow ? 1 : 0);
                gameResultView.updateFollowState(selectedResult);
            }
        }
    }

    @Override
    public void updateMicState(boolean open) {
        super.updateMicState(open);
        // The mic button stays invisible whatever the base class set.
        if (micButton != null) {
            micButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateMicState(int openType) {
        super.updateMicState(openType);
        setSoftInputEnabled(true, false);
        onGameStatusChanged(openType);
    }

    @Override
    public void updateRankIndex(int index) {
        super.updateRankIndex(index);
        // Both input enabling and the hint are recomputed with index as the status.
        ChatRoomManager.getInstance().isGamePlayer(UserSession.getUserId());
        GameSession.getInstance().getDrawerId();
        setSoftInputEnabled(true, false);
        onGameStatusChanged(index);
    }

    @Override
    public void updateMikeButtons(int uiState, int audioSate) {
        if (applyListButton != null) {
            applyListButton.setVisibility(View.VISIBLE);
        }
    }

    public final void initHotWords() {
        // Called on each room info load. Tapping a hot word sends it as a normal chat message.
        hotWordsView = (HotWordsLayout) findViewById(R.id.bottom_hot_words);
        if (hotWordsView != null) {
            hotWordsView.setListener(new HotWordsLayout.EmptyHotWordsListener() {
                @Override
                public void onWordSelected(@NonNull String word) {
                    super.onWordSelected(word);
                    sendMessage(word, false, 0);
                }
            });
        }
    }

    @Override
    public void onHotWords(@NonNull RoomHotWordsBean bean) {
        super.onHotWords(bean);
        if (hotWordsView != null) {
            hotWordsView.setContent(bean);
        }
    }

    public final ChatRoomEntity getCurrentRoom() {
        // Returns null when room info or its room is missing, so callers check for null first.
        ChatRoomInfo info = getRoomInfo();
        if (info != null && info.getRoom() != null) {
            return info.getRoom();
        }
        return null;
    }

    /**
     * Marks which occupied seats are fully on screen in the horizontal scroller.
     * getLocalVisibleRect gives the visible part in the seat's own coordinates. A seat cut off on
     * the left has rect.left above 0. A 60px seat with half of it past the right edge has
     * rect.right 30, which is below 60. Both count as hidden. Empty seats keep their old flag.
     */
    public final void refreshSeatVisibility() {
        if(giftAnimLayout != null) {
            // Gift animations get fresh seat positions before the flags are recomputed.
            giftAnimLayout.notifySeatPositions();
        }

        if (seatAdapter == null) {
            return;
        }
        int count = ChatRoomManager.getInstance().getSeats().size();
        for (int i = 0; i < count; i++) {
            AbstractSeatView seatView = (AbstractSeatView) seatAdapter.findView(i);
            if (seatView == null) {
                continue;
            }
            Rect rect = new Rect();
            seatView.getLocalVisibleRect(rect);
            Seat seat = seatView.getData();
            if (seat != null && !seat.isNoUser()) {
                seat.setSeatVisible(rect.left == 0);
                // This assumes seatAdapter is a SeatsLayout4Play. rebuildSeatsLayout is the only
                // place here that assigns it.
                HorizontalScrollView scrollView = ((SeatsLayout4Play) seatAdapter).getHorizontalScrollView();
                if (rect.right < seatView.getSize()[0]
                        || rect.right > scrollView.getRight()) {
                    seat.setSeatVisible(false);
                }
            }
        }
    }

    @Override
    public void showGiftPanel() {
        super.showGiftPanel();
        // Seat visibility is recomputed after the base class shows the gift panel.
        refreshSeatVisibility();
    }

    @Override
    public void showTipView2() {
        showTip2(ResUtil.getString(R.string.chat_room_up_seat_wait));
    }

    @Override
    public void rebuildSeatsLayout() {
        // The old seat layout is destroyed and removed before the new one is built, so only one
        // set of seat views stays attached.
        SeatClickListeners oldSeats = this.seatAdapter;
        if (oldSeats != null) {
            oldSeats.destory();
            this.seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        SeatsLayout4Play seatsLayout = new SeatsLayout4Play(getContext());
        // seatAdapter is assigned before updateGameLayout, so seatCoverHolder attaches to the new
        // layout. false places the seats below the divider, not below the game view.
        this.seatAdapter = seatsLayout;
        if (seatsLayout != null) {
            seatsLayout.setId(R.id.seatsLayout);
        }
        updateGameLayout(false);
        if (giftLayout != null) {
            giftLayout.addView((SeatsLayout4Play) this.seatAdapter);
        }
        // Each seat layout change re-attaches the cover holder and recomputes visibility.
        if (this.seatAdapter != null) {
            ((SeatsLayout4Play) this.seatAdapter).setSeatChangeListener(() -> onSeatLayoutChanged());
        }
        attachSeatsLayout();
    }

    private void onSeatLayoutChanged() {
        if (seatCoverHolder != null) {
            seatCoverHolder.updateAttach(seatAdapter);
        }
        refreshSeatVisibility();
    }

    @Override
    public void onSeatChange(int total, ChatRoomChangeSeatBean bean) {
        super.onSeatChange(total, bean);
        // The success tip appears when the change involves one seat and belongs to the current
        // user.
        if (1 == total
                && UserSession.isCurrentUser(bean.getUserId())
        ) {
            showTip2(ResUtil.getString(R.string.chat_room_upper_seat_success));
        }
        if (null != gameView && gameView.getVisibility() == View.VISIBLE) {
            gameView.cmd9006UpdateLayout(bean);
        }
        boolean isInGame = this.gameMode;
        boolean isGaming = this.gameBusy;
        String judger = GameSession.getInstance().getDrawerId();
        ChatRoomManager.getInstance().isOnSeat();
        // During a running game, the drawer's input is disabled and everyone else's stays enabled.
        // The hint is then recomputed from GameSession's status.
        if (isInGame && isGaming) {
            setSoftInputEnabled(!UserSession.isCurrentUserId(judger), false);
            onGameStatusChanged(GameSession.getInstance().getStatus());
        }

        refreshSeatVisibility();
    }

    public void onGameStatusChanged(int status) {
        // At status 3, input is enabled for everyone but the drawer. The hint is updated for every
        // status.
        if (status == 3) {
            ChatRoomManager.getInstance().isGamePlayer(UserSession.getUserId());
            setSoftInputEnabled(!UserSession.isCurrentUserId(GameSession.getInstance().getDrawerId()), false);
        }
        updateInputHint(status, false);
    }

    public void updateInputHint(int status, boolean force) {
        // Only game players get game hints. At status 3 the drawer sees the cannot-speak hint and
        // loses the emoji button. Other players see the guessed-right hint when force is set and
        // the guessing hint otherwise. Any other status, or a non-player, gets the normal hint and
        // background. #B3FFFFFF is white at alpha 0xB3, about 70%.
        boolean guessed = ChatRoomManager.getInstance().isGamePlayer(UserSession.getUserId());

        // The view is cast to InterceptLinearLayout, which would fail if the layout used another
        // class under this id.
        LinearLayout speakView = (InterceptLinearLayout) findViewById(R.id.speak_what_layout);
        if (guessed) {
            ImageView bigEmoji = bigEmojiView2;
            TextView chatMsg = chatMsgView;
            if (status == 3) {
                String judger = GameSession.getInstance().getDrawerId();
                if (UserSession.isCurrentUserId(judger)) {
                    if (chatMsg != null) {
                        chatMsg.setHint(R.string.chat_room_gaming_cannot_speak);
                        chatMsg.setHintTextColor(Color.WHITE);
                    }
                    if (speakView != null) {
                        speakView.setBackground(ResUtil.getDrawable(R.drawable.chat_room_input_unable_bg));
                    }
                    if (bigEmoji != null) {
                        bigEmoji.setVisibility(View.GONE);
                    }
                } else {
                    if (force) {
                        if (bigEmoji != null) {
                            bigEmoji.setVisibility(View.GONE);
                        }
                        if (chatMsg != null) {
                            chatMsg.setHint(R.string.chat_room_drawing_guess_right);
                            chatMsg.setHintTextColor(Color.WHITE);
                        }
                        if (speakView != null) {
                            speakView.setBackground(ResUtil.getDrawable(R.drawable.chat_room_input_unable_bg));
                        }
                    } else {
                        if (bigEmoji != null) {
                            bigEmoji.setVisibility(View.VISIBLE);
                        }
                        if (chatMsg != null) {
                            chatMsg.setHint(R.string.chat_room_drawing_input_hint);
                            chatMsg.setHintTextColor(Color.parseColor("#B3FFFFFF"));
                        }
                        if (speakView != null) {
                            speakView.setBackground(ResUtil.getDrawable(R.drawable.chat_room_play_msg_bg));
                        }
                    }
                }
            } else {
                if (bigEmoji != null) {
                    bigEmoji.setVisibility(View.VISIBLE);
                }
                if (chatMsg != null) {
                    chatMsg.setHint(R.string.chat_room_play_msg_hint);
                    chatMsg.setHintTextColor(Color.parseColor("#B3FFFFFF"));
                }
                if (speakView != null) {
                    speakView.setBackground(ResUtil.getDrawable(R.drawable.chat_room_play_msg_bg));
                }
            }
        } else {
            ImageView bigEmoji = bigEmojiView2;
            TextView chatMsg = chatMsgView;
            if (chatMsg != null) {
                chatMsg.setHint(R.string.chat_room_play_msg_hint);
                chatMsg.setHintTextColor(Color.parseColor("#B3FFFFFF"));
            }
            if (speakView != null) {
                speakView.setBackground(ResUtil.getDrawable(R.drawable.chat_room_play_msg_bg));
            }
            if (bigEmoji != null) {
                bigEmoji.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateZanLayout(ChatRoomPlayGameZanBean bean) {
        super.updateZanLayout(bean);
        ChatRoomPlayGameView gameV = gameView;
        // The like counter is forwarded even outside game mode, whenever the game view exists.
        if (gameV != null) {
            gameV.updateZanLayout(bean);
        }
    }

    @Override
    public void refreshRoomView() {
        super.refreshRoomView();
    }

    private void reportFollow(String objectId, String objectName, Object data) {
        // After a follow succeeds, the image button is shown, the room is marked as subscribed
        // (value 2), and the follow is tracked.
        setPkPanelVisible(true);
        if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
            ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(2);
            TrackEvent build = new TrackEvent();
            build.setEvent("roomoperation");
            build.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
            build.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
            build.put("chatroomName", ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle());
            build.put("roomObjectID", objectId);
            build.put("roomObjectName", objectName);
            build.put("roomoperation", "关注");
            build.track();
        }
    }

    private void onUnfollowResult(String objectId, String objectName, Object data) {
        // After an unfollow, the text button comes back and the room is marked with subscribed
        // value 1.
        setPkPanelVisible(false);
        if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
            ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(1);
            TrackEvent build = new TrackEvent();
            build.setEvent("roomoperation");
            build.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
            build.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
            build.put("chatroomName", ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle());
            build.put("roomObjectID", objectId);
            build.put("roomObjectName", objectName);
            build.put("roomoperation", "取消关注");
            build.track();
        }
    }

    /**
     * 关注房间
     */
    public final void followRoomOwner(String objectId, String objectName) {
        // Only success is handled. No error callback is passed, so a failed request leaves the
        // buttons as they are.
        ChatRoomApi.getInstance().followRoom(asChatRoomContext(getContext()), roomId, "聊天室房间", new ApiRequest<>(null, data -> reportFollow(objectId, objectName, data), null));
    }

    /**
     * 取消关注房间
     */
    public final void followUser(String objectId, String objectName) {
        ChatRoomApi.getInstance().unfollowRoom(asChatRoomContext(getContext()), roomId, "聊天室房间", new ApiRequest<>(null, data -> onUnfollowResult(objectId, objectName, data), null));
    }

    @Override
    public void setPkPanelVisible(boolean isFollowMode) {
        // The owner sees neither focus button. Otherwise a subscribed user sees the image button
        // and everyone else sees the text button.
        if (ChatRoomManager.getInstance().isOwner()) {
            if (focusButton != null) {
                focusButton.setVisibility(View.GONE);
            }
            if (focusImageButton != null) {
                focusImageButton.setVisibility(View.GONE);
            }
            return;
        }

        if (isFollowMode) {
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

    public final void hideTopButtons() {
        // INVISIBLE, not GONE, so the hidden buttons still keep their space in the layout.
        if (subscribeButton != null) {
            subscribeButton.setVisibility(View.INVISIBLE);
        }
        if (bigEmojiButton != null) {
            bigEmojiButton.setVisibility(View.INVISIBLE);
        }
        if (micButton != null) {
            micButton.setVisibility(View.INVISIBLE);
        }
        if (applyMicButton != null) {
            applyMicButton.setVisibility(View.INVISIBLE);
        }
        if (applySortButton != null) {
            applySortButton.setVisibility(View.INVISIBLE);
        }
        if (bigEmojiButton2 != null) {
            bigEmojiButton2.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateGameLayout(boolean isGame) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // In game mode the gift and seat container sits below the game view; otherwise it sits
        // below the divider. The cover holder is then re-attached to match.
        if (isGame) {
            params.addRule(RelativeLayout.BELOW, R.id.gameLayoutPlace);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.lineConstraint);
        }
        if (giftLayout != null) {
            giftLayout.setLayoutParams(params);
        }

        if (seatCoverHolder != null) {
            seatCoverHolder.updateAttach(seatAdapter);
        }
    }

    @Override
    public void onHugSeat(ChatRoom4PlayHugSeatBean bean) {
        super.onHugSeat(bean);
        // The stored invitation is cleared before the dialog shows, so onRoomInfoLoaded cannot
        // show it again. The dialog reads the bean from the "hugSeatBean" argument.
        SPHelper.write("play_hug_seat", "");
        InvitationSeatDialog dialog = new InvitationSeatDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("hugSeatBean", bean);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "InvitationSeatDialog");
    }

    @Override
    public void onRoomInfoLoaded(ChatRoomInfo info) {
        super.onRoomInfoLoaded(info);
        showBottomTools();
        refreshSeatVisibility();
        // A stored invitation is replayed at most once while the flag is true. The flag is then
        // set false, and onDestroyView sets it true again.
        if (SPHelper.readBoolean("click_hug_seat", true)) {
            String hugSeat = SPHelper.readString("play_hug_seat", "");
            if (!StringUtils.isEmptyOrNullStr(hugSeat)) {
                onHugSeat(new GsonBuilder().create().fromJson(hugSeat, ChatRoom4PlayHugSeatBean.class));
                SPHelper.write("click_hug_seat", false);
            }
        }
        boolean showMenu;
        // Managers and mic owners get the play menu and the 72x88 pendant web view. Game hosts and
        // restricted users lose both, even if they are managers. The later block repeats the
        // hiding so upper and lower layouts are also covered.
        if (!ChatRoomManager.getInstance().isManager() && !isMicOwner()) {
            showMenu = false;
        } else {
            if (pendantsWebView != null) {
                pendantsWebView.setVisibility(View.VISIBLE);
                ChatRoomLayoutHelper.setSize(getContext(), pendantsWebView, 72, 88);
            }
            showMenu = true;
        }
        if (ChatRoomManager.getInstance().isGameHost() || ChatRoomManager.getInstance().isRestricted()) {
            if (pendantsWebView != null) {
                pendantsWebView.setVisibility(View.GONE);
            }
            showMenu = false;
        }
        if (showMenu) {
            if (playMenuButton != null) {
                playMenuButton.setVisibility(View.VISIBLE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (playMenuButton != null) {
                playMenuButton.setVisibility(View.GONE);
            }
            if (playMenuView != null) {
                playMenuView.setVisibility(View.GONE);
            }
            if (upperLayout != null) {
                upperLayout.setVisibility(View.GONE);
            }
            if (lowerLayout != null) {
                lowerLayout.setVisibility(View.GONE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
        if (ChatRoomManager.getInstance().isGameHost() || ChatRoomManager.getInstance().isRestricted()) {
            if (playMenuButton != null) {
                playMenuButton.setVisibility(View.GONE);
            }
            if (playMenuView != null) {
                playMenuView.setVisibility(View.GONE);
            }
            if (pendantsWebView != null) {
                pendantsWebView.setVisibility(View.GONE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
            if (upperLayout != null) {
                upperLayout.setVisibility(View.GONE);
            }
            if (lowerLayout != null) {
                lowerLayout.setVisibility(View.GONE);
            }
        }
        ChatRoomGameIng gaming = info.getGaming();
        // A running game on the server (id above 0, status above 0, non-empty method) puts a
        // client not yet in game mode into it, with isOld=true. The reconnect toast then shows
        // once.
        if (gaming != null && gaming.getGameId() > 0L && gaming.getStatus() > 0
                && !StringUtils.isEmpty(gaming.getGameMethod()) && !gameMode) {
            enterGameMode("" + gaming.getGameId(), true);
            if (isReconnect) {
                ToastUtil.s("重连成功，游戏继续");
                isReconnect = false;
            }
        }
        StatHelper.getInstance().bind(this);
        setPkPanelVisible(isFollowMode());
        initHotWords();
        // Hot words are rebuilt before this check, so they are hidden again while that game is
        // running.
        if (gaming != null && gaming.getGameId() > 0L && gaming.getStatus() > 0
                && !StringUtils.isEmpty(gaming.getGameMethod()) && gameMode) {
            if (hotWordsView != null) {
                hotWordsView.setVisibility(View.GONE);
            }
        }
    }

    //<editor-fold desc="游戏模块">
    public final void initGameCallbacks() {
        // Called on every enterGameMode, so the listener is replaced each time rather than added.
        if (gameView == null) {
            return;
        }

        gameView.setChatRoomFragment(this);
        gameView.setPlayGameViewListener(new ChatRoomPlayGameView.PlayGameViewListener() {
            @Override
            public void sendUplinkMessage(@NonNull UplinkMessage<DrawingPath> uplinkMessage) {
                // Strokes are dropped once the fragment is detached or dead, or the room is
                // unknown.
                if (ChatRoom4PlayFragment.this.isDetached() || !ChatRoom4PlayFragment.this.isAlived()) {
                    return;
                }
                if (ChatRoomManager.getInstance().getRoomInfo() == null || ChatRoomManager.getInstance().getRoomInfo().getRoom() == null) {
                    return;
                }
                // The payload is serialized with its callback on the UI thread. The room id is
                // read again at send time and used as the realtime channel key.
                GSON.create().callbackInUI().json(uplinkMessage.buildPayload(), s -> {
                    long roomId = ChatRoomManager.getInstance().getRoomInfo().getRoom().getId();
                    RealtimeSender.INSTANCE.send(String.valueOf(roomId), s);
                });
            }

            @Override
            public void onGameFinished() {
                // Results are requested and the busy flag is cleared. Managers and mic owners who
                // are not the host get the menu button back. The host has the menu, pendants,
                // bottom bar and both layouts hidden.
                requestGameResults();
                gameBusy = false;
                final boolean mcCreate = ChatRoomManager.getInstance().isManager() || isMicOwner();
                final boolean isShow = mcCreate && !ChatRoomManager.getInstance().isGameHost();
                if (null != playMenuButton && isShow) {
                    playMenuButton.setVisibility(View.VISIBLE);
                }
                if (ChatRoomManager.getInstance().isGameHost()) {
                    if (null != playMenuButton) {
                        playMenuButton.setVisibility(View.GONE);
                    }
                    if (null != playMenuView) {
                        playMenuView.setVisibility(View.GONE);
                    }
                    if(pendantsWebView != null) {
                        pendantsWebView.setVisibility(View.GONE);
                    }
                    if(bottomLayout != null) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    if (null != upperLayout) {
                        upperLayout.setVisibility(View.GONE);
                    }

                    if (null != lowerLayout) {
                        lowerLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onWaitAction(int action) {
                TrackEvent build = new TrackEvent();
                build.setEvent("r_ga_po");
                build.put("operationType", action == 0 ? "社区任务" : "活动中心签到");
                build.put("source", "你画我猜");
                build.track();
                // Every wait action is tracked, but a fast double tap is not acted on. Action 0
                // switches main to tab 1 and tells the React Native side to select index 2. Action
                // 1 opens the activity center scene. Both then collapse the room.
                if (!DoubleClickCheck.isFastDoubleClick()) {
                    if (action == 0) {
                        BroadcastCenter.getInstance().action("ACTION_SWITH_MAIN")
                                .put("switchTo", 1)
                                .broadcast();

                        Map<String, String> info = new HashMap<>();
                        info.put("idx", "2");
                        String josnStr = GSON.create().json(info);
                        ParamsBuilder paramsBuilder = ParamsBuilder.create();
                        paramsBuilder.put("action", "selectTabIndex");
                        paramsBuilder.put("params", josnStr);
                        NativeCallRn.event("kLYRNCommonNotification", paramsBuilder.build());
                        collapseRoomView();
                    } else if (action == 1) {
                        AppManager2.get().router().openScene(getContext(), "", "SCENE_ACTIVITY_CENTER");
                        collapseRoomView();
                    }

                }
            }
        });
    }

    private void onGameSwitchConfirmed(String id, GameInfoEntity entity, MaterialDialog dialog, View which, DialogAction action) {
        // Ids "4", "5" and "6" go through onGameInfo, and all others through joinGame. The dialog
        // is closed either way.
        if (id.equals("6") || id.equals("5") || id.equals("4")) {
            onGameInfo(entity);
        } else {
            joinGame(entity);
        }
        dialog.dismiss();
    }

    @Override
    public void onGameSelected(GameInfoEntity entity) {
        if (entity == null) {
            return;
        }

        // This local gameId shadows the field. An empty id, or choosing "1" while already in game
        // mode, does nothing. While gameBusy is set, only a toast is shown.
        String gameId = entity.getGame_id();
        if (StringUtils.isEmpty(gameId)) {
            return;
        }
        if (gameMode && gameId.equals("1")) {
            return;
        }
        if (gameBusy) {
            ToastUtil.s("游戏中，请稍后再试");
            return;
        }

        // In game mode, switching needs a confirm dialog, which calls onGameSwitchConfirmed.
        if (gameMode) {
            LogUtils.e("========game_id==========" + gameId);
            CommonDialog.Builder dialog = new CommonDialog.Builder(getContext());
            dialog.setCancelable(true);
            dialog.setTitle("切换游戏");
            dialog.setContent("确认要切换游戏吗");
            dialog.setPositiveButton(ResUtil.getString(R.string.a_0173), (d, view, action) -> onGameSwitchConfirmed(gameId, entity, d, view, action));
            dialog.setNegativeButton(R.string.a_0160, (d, view, action) -> d.dismiss());
            dialog.show();
        } else {
            LogUtils.e("========game_id==========" + gameId);
            // Ids "6" and "5" warn about PK scoring first when pkMode is 1 or 2. Otherwise they go
            // straight to onGameInfo.
            if (gameId.equals("6")||gameId.equals("5")) {

                if(pkMode > 0 && pkMode < 3){
                    BottomGameCommonlyDialog dialog = new BottomGameCommonlyDialog();
                    dialog.setButtonText(ResUtil.getString(R.string.a_0173));
                    dialog.setTitleText("切换到游戏模式后收礼将不会计入PK分数，确定要切换吗");
                    dialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                    dialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            dialog.dismissAllowingStateLoss();
                            playMenuView.dismiss();
                            onGameInfo(entity);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }else {
                    onGameInfo(entity);
                }
            } else {
                BottomGameCommonlyDialog commonlyDialog = new BottomGameCommonlyDialog();
                commonlyDialog.setButtonText(ResUtil.getString(R.string.a_0173));
                commonlyDialog.setTitleText(ResUtil.getString(R.string.chat_room_open_game_tips));
                // During PK (pkMode 1 or 2), the PK warning replaces the default title.
                if(pkMode > 0 && pkMode < 3){
                    commonlyDialog.setTitleText("切换到游戏模式后收礼将不会计入PK分数，确定要切换吗");
                }
                commonlyDialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                commonlyDialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // On confirm, id "4" goes to onGameInfo. Any other id shows a loading
                        // dialog with the game's image URL and, after 1000 ms, either stops the
                        // current game (id "1") or joins the chosen one. onGameSync closes the
                        // loading dialog.
                        if (entity!=null && entity.getGame_id().equals("4")) {
                            onGameInfo(entity);
                        } else {
                            switchLoadingDialog = new SwitchGameModeLoadingDialog();
                            switchLoadingDialog.setUrl(entity.getGame_n());
                            switchLoadingDialog.show(getChildFragmentManager(), "SwitchGameModeLoadingDialog");
                            UIHandler.get().postDelayed(() -> {
                                if (gameId.equals("1")) {
                                    requestGameStop();
                                } else {
                                    joinGame(entity);
                                }
                            }, 1000);
                        }
                        commonlyDialog.dismissAllowingStateLoss();
                        playMenuView.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }

    /**
     * Set while a game switch is loading. onGameSync dismisses it when the next sync arrives.
     */
    public SwitchGameModeLoadingDialog switchLoadingDialog;

    /**
     * The list dialog currently open. Each builder here dismisses the previous one first, so only
     * one is tracked at a time.
     */
    public CommonDarkListDialog moreDialog;

    public final void showCloseRoomDialog() {
        // The dialog has a white warning row and a red confirm row that calls onCloseRoomClick.
        hideGiftDialog();
        if (getCurrentRoom() == null) {
            return;
        }
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }

        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
        builder.addItem(new CommonDarkListDialog.MenuItem("关闭后所有用户将会移出房间，是否继续？", ResUtil.getColor(getContext(),R.color.white), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_1000027), (view) ->  onCloseRoomClick(view), ResUtil.getColor(getContext(),R.color.color_fff77171), 16));
        moreDialog = builder.show();
    }

    public final void showDisbandDialog() {
        if (getCurrentRoom() == null) {
            return;
        }
        // The owner is read when the dialog is built, and confirming revokes that owner's room.
        ChatRoomUserEntity owner = getCurrentRoom().getOwner();
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
        builder.addItem(new CommonDarkListDialog.MenuItem("撤销后所有用户将会移出房间，是否继续？", ResUtil.getColor(getContext(), R.color.white), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_1000190), (v) -> {
            onKickUserClick(owner, v);
        }, ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
        moreDialog = builder.show();
    }

    @SensorsDataInstrumented
    private void onCloseRoomClick(View v) {
        // Marks the exit as user-initiated, sends the close request with the room id, leaves the
        // room, and records the exit.
        SPHelper.write("isUserCloseChatRoom", true);
        Map<String, Object> param = new HashMap<>();
        param.put("room_id", getCurrentRoom().getId());
        presenter.closeRoom(JSON.toJSONString(param));
        hideGiftDialog();
        leaveRoom(getActivity());
        StatHelper.getInstance().recordExit(roomId);
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onExitClick(View v) {
        // Same steps as onExitRoomClick: record the exit, remember the room, mark it as
        // user-closed, then finish and reset.
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        StatHelper.getInstance().recordExit(roomId);
        SPHelper.write("lastExitChatRoomId", roomId);
        SPHelper.write("isUserCloseChatRoom", true);
        hideGiftDialog();
        finish();
        resetRoomState2();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onExitRoomClick(View v) {
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        StatHelper.getInstance().recordExit(roomId);
        SPHelper.write("lastExitChatRoomId", roomId);
        SPHelper.write("isUserCloseChatRoom", true);
        hideGiftDialog();
        finish();
        resetRoomState2();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseGameClick(View v) {
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        if (gameView != null) {
            // Closing the game from the list dialog goes through the game view's gameCloseAnr.
            gameView.gameCloseAnr();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void requestGameStop() {
        // Success is ignored, and errors are shown as a toast.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("user_id", UserSession.getUserIdText());
        ChatRoomApi.getInstance().postRequest(asChatRoomContext(getContext()), bizKey, "696e746f47616d65", params,
                new ApiRequest<String>(null, data -> {
                }, e -> {
                    ToastUtil.s(e.getErrorMsg());
                }));
    }

    public final void requestGameResults() {
        // Skipped when GameSession has no room id (0). Otherwise the reply goes to
        // parseGameResults.
        long key = GameSession.getInstance().getGameRoomId();
        if (key == 0) {
            return;
        }

        HashMap<Object, Object> params = new HashMap<>();
        params.put("room_id", key);
        params.put("user_id", UserSession.getUserIdText());
        ChatRoomApi.getInstance().postRequest(asChatRoomContext(getContext()), bizKey, "736574746c656d656e74", params,
                new ApiRequest<String>(null, (String result) -> {
                    parseGameResults(result);
                }, e -> {
                    ToastUtil.s(e.getErrorMsg());
                }));
    }

    public final void enterGameMode(String gameId, boolean isOld) {
        LogUtils.e("进入游戏模式------>" + gameId + "----" + bizKey);
        // Needs the game view and a non-empty id. The sidebars and layouts are hidden, the gift
        // state is reset, and room audio is stopped with failures only logged.
        if (gameView != null && !StringUtils.isEmpty(gameId)) {
            if(pendantsWebView != null) {
                pendantsWebView.setVisibility(View.GONE);
            }
           if(bottomLayout != null) {
               bottomLayout.setVisibility(View.GONE);
           }
            if (null != upperLayout) {
                upperLayout.setVisibility(View.GONE);
            }
            if (null != lowerLayout) {
                lowerLayout.setVisibility(View.GONE);
            }
            GiftStateManager.getInstance().setGiftState(0);
            GiftStateManager.getInstance().setGiftListener(null);
            hideGiftDialog();
            ChatRoomService crService = AudioManagerHolder.getInstance().getService();
            if (crService != null) {
                try {
                    crService.stopAudio();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (gameResultView != null) {
                gameResultView.dismiss();
            }

            // gameMode is set before setMenuVisible(false), so closing the menu shows the rule
            // label. The menu button is then hidden.
            this.gameMode = true;
            setMenuVisible(Boolean.FALSE);
            if (playMenuButton != null) {
                playMenuButton.setVisibility(View.GONE);
            }

            if (gameRuleView != null) {
                gameRuleView.setVisibility(View.VISIBLE);
            }


            this.gameId = gameId;
            GameSession.getInstance().setRoomId(roomId);
            // GameSession takes the id from the field this.gameId, which now holds the gameId
            // parameter. The parameter is also written into the room's gaming record below.
            GameSession.getInstance().setGameId(ValueOf.toInt(this.gameId));
            GameSession.getInstance().setBizKey(bizKey);
            GameSession.getInstance().setListener(this);
            GameModeManager.getInstance().setRoomId("" + roomId);
            // The game view is sized to 340x280 with 10-unit side margins. updateGameLayout(true)
            // then places the seats under it.
            ChatRoomLayoutHelper.setSizeAndMargins(getContext(), gameView, 340, 280, 0, 0, 10, 10);
            gameView.show(isOld);
            updateGameLayout(true);
            initGameCallbacks();
            // Assumes room info is loaded. The menu button comes back for managers and mic owners
            // only when the gaming status is at most 1 or at least 5, and never for the host.
            ChatRoomGameIng ingInfo = ChatRoomManager.getInstance().getRoomInfo().getGaming();
            if (ingInfo != null) {
                ingInfo.setGameId(ValueOf.toInt(gameId));
                int status = ingInfo.getStatus();
                boolean showMenu = ChatRoomManager.getInstance().isManager() || isMicOwner();
                if ((status <= 1 || status >= 5) && showMenu) {
                    if (playMenuButton != null) {
                        playMenuButton.setVisibility(ChatRoomManager.getInstance().isGameHost() ? View.GONE : View.VISIBLE);
                    }
                }
            } else {
                if (playMenuButton != null) {
                    playMenuButton.setVisibility(View.GONE);
                }
            }

            // The host stores the room id under a per-user key, and everyone else stores 0.
            if (ChatRoomManager.getInstance().isGameHost()) {
                SPHelper.write((UserSession.getUserId() + "_GameKey"), roomId);
            } else {
                SPHelper.write((UserSession.getUserId() + "_GameKey"), 0L);
            }
            // Since gameMode is already true, the game background key is read.
            resetRoomBackground();
            refreshRoomUi();
            if (pkStart != null) {
                pkStart.setVisibility(View.GONE);
            }
            if (pkProgress != null) {
                pkProgress.setVisibility(View.GONE);
            }
        }
    }

    public final void exitGameModeOrPrompt() {
        hideGiftDialog();
        // Managers and owners get a prompt. A host who is seated gets a close-game dialog. A host
        // who is not seated gets a list with close-game and exit-room rows. A non-host gets the
        // room's exit tip with an exit row. Other users in room mode 12 go through
        // StatHelper.requestExit. Everyone else leaves at once.
        boolean guessOwner = ChatRoomManager.getInstance().isOnSeat();
        boolean isGame = ChatRoomManager.getInstance().isInGame();
        boolean isOpenGame = ChatRoomManager.getInstance().isGameHost();
        boolean showPrompt = ChatRoomManager.getInstance().isManager() || ChatRoomManager.getInstance().isOwner();
        if (showPrompt) {
            if (moreDialog != null) {
                moreDialog.dismiss();
                moreDialog = null;
            }
            if (isOpenGame) {
                if (guessOwner) {
                    BottomGameCloseDialog closeDialog = new BottomGameCloseDialog();
                    closeDialog.setTips(ResUtil.getString(R.string.chat_room_game_ing));
                    closeDialog.setOkText("关闭游戏");
                    closeDialog.setOkTextColor(ResUtil.getColor(getContext(),R.color.white));
                    closeDialog.show(getChildFragmentManager(), "BottomGameCloseDialog");
                    closeDialog.setListener(new BottomGameCloseDialog.OnCloseListener() {
                        @Override
                        public void onOk() {
                            if (closeDialog != null) {
                                closeDialog.dismissAllowingStateLoss();
                            }
                            if (null!=gameView) {
                                gameView.gameCloseAnr();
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
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                        moreDialog = null;
                    }
                    CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
                    builder.addItem(new CommonDarkListDialog.MenuItem(ResUtil.getString(R.string.chat_room_open_game_ing_tips), ResUtil.getColor(getContext(),R.color.white), 14));
                    builder.addItem(new CommonDarkListDialog.MenuItem("关闭游戏", (view) ->  onCloseGameClick(view), ResUtil.getColor(getContext(),R.color.color_fff77171), 16));
                    builder.addItem(new CommonDarkListDialog.MenuItem("退出房间", (view) ->  onExitRoomClick(view), ResUtil.getColor(getContext(),R.color.color_fff77171), 16));
                    moreDialog = builder.show();
                }
            } else {
                String title = "";
                if (getRoomInfo() != null && !StringUtils.isEmpty(getRoomInfo().getExitTip())) {
                    title = getRoomInfo().getExitTip();
                }
                if (moreDialog != null) {
                    moreDialog.dismiss();
                    moreDialog = null;
                }
                CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
                builder.addItem(new CommonDarkListDialog.MenuItem(title, ResUtil.getColor(getContext(),R.color.white), 14));
                builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_1000037), (view) ->  onExitClick(view), ResUtil.getColor(getContext(),R.color.color_fff77171), 16));
                moreDialog = builder.show();
            }
        } else if (ChatRoomManager.getInstance().getRoomMode() == 12) {
            if (guessOwner && isGame && isOpenGame) {
                BottomGameCommonlyDialog commonlyDialog = new BottomGameCommonlyDialog();
                // The number shown in the message is d_ygb from the game config, or 20 when there
                // is no config.
                int d_ygb = GameSession.getInstance().getGameConfig() != null ? GameSession.getInstance().getGameConfig().getD_ygb() : 20;
                commonlyDialog.setTitleText(ResUtil.getString(R.string.chat_room_game_ing_ygb, d_ygb));
                commonlyDialog.setButtonText(ResUtil.getString(R.string.a_0173));
                commonlyDialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                commonlyDialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        StatHelper.getInstance().requestExit(ChatRoom4PlayFragment.this);
                        if (commonlyDialog != null) {
                            commonlyDialog.dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                StatHelper.getInstance().requestExit(this);
            }
        } else {
            StatHelper.getInstance().recordExit(roomId);
            SPHelper.write("lastExitChatRoomId", roomId);
            SPHelper.write("isUserCloseChatRoom", true);
            hideGiftDialog();
            finish();
            resetRoomState2();
        }
    }

    public final void exitGameMode() {
        // Both flags are cleared first, so resetRoomBackground reads the normal key and
        // updateSeatView2 takes the base PK path.
        gameMode = false;
        gameBusy = false;

        hideGiftDialog();
        resetRoomBackground();
        // Replays the PK state saved by updateSeatView2.
        updateSeatView2(pkInfo, pkMode2);
        boolean showMenu = ChatRoomManager.getInstance().isManager() || isMicOwner();
        if (null != playMenuButton) {
            if (showMenu && !ChatRoomManager.getInstance().isGameHost()) {
                playMenuButton.setVisibility(View.VISIBLE);
            } else {
                playMenuButton.setVisibility(View.GONE);
            }
        }
        if (null != gameRuleView) {
            gameRuleView.setVisibility(View.GONE);
        }
        GameModeManager.getInstance().setMode("1");
        GameModeManager.getInstance().setRoomId("" + roomId);
        GameSession.getInstance().clear();
        if (gameView != null) {
            gameView.dismiss();
        }
        if (gameResultView != null) {
            gameResultView.dismiss();
        }
        updateGameLayout(false);
        int code = ChatRoomManager.getInstance().getTemplateCode();
        // Hot words come back only in template 12.
        if (hotWordsView != null && code == 12) {
            hotWordsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSeatView2(RoomPKInfo pkInfo, boolean pkMode2) {
        // The arguments are saved even in game mode, where PK views are hidden instead of drawn.
        this.pkInfo = pkInfo;
        this.pkMode2 = pkMode2;
        LogUtils.e("=======isGameModel========" + gameMode);
        if (gameMode) {
            if (pkStart != null) {
                pkStart.setVisibility(View.GONE);
            }
            if (pkProgress != null) {
                pkProgress.setVisibility(View.GONE);
            }
        } else {
            super.updateSeatView2(pkInfo, pkMode2);
        }
    }

    @Override
    public void onGameSync(ChatRoomPlayGameSyncBean bean) {
        if (bean == null) {
            return;
        }
        if (gameView == null) {
            return;
        }
        // Any sync ends a pending switch, so the loading dialog is closed.
        if (switchLoadingDialog != null) {
            switchLoadingDialog.dismissAllowingStateLoss();
        }
        int status = bean.getStatus();
        GameSession.getInstance().setStatus(status);
        GameSession.getInstance().setSyncBean(bean);
        GameSession.getInstance().setDescriber(bean.getDescriber());
        ChatRoomInfo info = ChatRoomManager.getInstance().getRoomInfo();
        if (info != null) {
            ChatRoomGameIng gaming = info.getGaming();
            // The host id is copied only when the sync carries one above 0.
            if (gaming != null && bean.getGame_host_id() > 0L) {
                gaming.setGame_host_id(bean.getGame_host_id());
            }
        }
        boolean gameHost = ChatRoomManager.getInstance().isGameHost();
        if (gameHost) {
            SPHelper.write(UserSession.getUserId() + "_GameKey", roomId);
            GameModeManager.getInstance().setMode("1");
            GameModeManager.getInstance().setGaming(true);
            GameModeManager.getInstance().setRoomId("" + roomId);
        } else {
            GameModeManager.getInstance().setMode("1");
            GameModeManager.getInstance().setRoomId("" + roomId);
            SPHelper.write(UserSession.getUserId() + "_GameKey", 0L);
        }
        LogUtils.e("cmd 9089 ------>" + status);
        // Status 0 ends the game. A room whose template is not 12 is marked not joined and
        // rejoined. A room with template 12 leaves game mode and resets the gaming record's id to
        // 0. Status 1 enters game mode with isOld=false and hides hot words. Any other status
        // marks the game running and redraws the game view.
        if (status == 0) {
            GameModeManager.getInstance().setGaming(false);
            int code = ChatRoomManager.getInstance().getTemplateCode();
            LogUtils.e("exitGameModel===>", ChatRoomManager.getInstance().getRoomInfo().getRoom().getTemplateName());
            if (code != 12) {
                updateOfficialTipAndDismiss(code, R.string.chat_room_official_news);
                roomJoined = false;
                rejoinRoom(bean.getRoomId());
            } else {
                exitGameMode();
                if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getGaming() != null) {
                    ChatRoomManager.getInstance().getRoomInfo().getGaming().setGameId(0L);
                    ChatRoomManager.getInstance().getRoomInfo().getGaming().setGameMethod(bean.getGameMethod());
                    ChatRoomManager.getInstance().getRoomInfo().getGaming().setStatus(bean.getStatus());
                }
            }
        } else if (status == 1) {
            GameModeManager.getInstance().setGaming(false);
            enterGameMode(bean.getGameId(), false);
            if (hotWordsView != null) {
                hotWordsView.setVisibility(View.GONE);
            }
        } else {
            GameModeManager.getInstance().setGaming(true);
            if (gameView != null) {
                gameView.updateLayout(bean);
            }
        }
        // Afterwards the menu button is shown only to managers and mic owners who are not the
        // host.
        if (ChatRoomManager.getInstance().isManager() || isMicOwner()) {
            if (playMenuButton != null) {
                playMenuButton.setVisibility(ChatRoomManager.getInstance().isGameHost() ? View.GONE : View.VISIBLE);
            }
        } else {
            if (playMenuButton != null) {
                playMenuButton.setVisibility(View.GONE);
            }
        }
        if (ChatRoomManager.getInstance().isGameHost()) {
            if (playMenuButton != null) {
                playMenuButton.setVisibility(View.GONE);
            }
            if (playMenuView != null) {
                playMenuView.setVisibility(View.GONE);
            }
        }
    }

    private void parseGameResults(String result) {
        if (StringUtils.isEmptyOrNullStr(result)) {
            return;
        }
        // The list is parsed with its callback on the UI thread, then runShowResults posts the
        // display once more through UIHandler.
        GSON.create().callbackInUI().data(result).get(new TypeToken<List<ChatRoomGameResult>>() {
        }.getType(), (List<ChatRoomGameResult> list) -> runShowResults(list));
    }

    private void runShowResults(List<ChatRoomGameResult> results) {
        UIHandler.run(() -> {
            showGameResults(results);
        });
    }

    private void showGameResults(List<ChatRoomGameResult> results) {
        // Nothing is shown once the fragment has no context, or when the list is null or empty.
        if (getContext() == null) {
            return;
        }
        if (results == null || results.size() <= 0) {
            return;
        }

        showResultView(results);
    }

    public final void showResultView(List<ChatRoomGameResult> results) {
        // Any open result view is dismissed before the new list is shown.
        if (gameResultView != null) {
            gameResultView.dismiss();
        }

        gameResultView.show(results);
    }
    //</editor-fold>

    public static ChatHostCallback asChatRoomContext(Context context) {
        // Returns the context itself only when it implements ChatHostCallback; otherwise, or for
        // null, it returns null.
        if (null == context) {
            return null;
        }
        if (context instanceof ChatHostCallback) {
            return (ChatHostCallback) context;
        }
        return null;
    }

    @SensorsDataInstrumented
    private void onKickUserClick(ChatRoomUserEntity partnerRPCEntity, View v) {
        // Revokes the room using the owner's getGouhao value, leaves, records the exit, and closes
        // the list dialog.
        presenter.revokeRoom(partnerRPCEntity.getGouhao());
        leaveRoom(getActivity());
        hideGiftDialog();
        StatHelper.getInstance().recordExit(roomId);
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Refresh requests have no effect in this room.
     */
    @Override
    public void onGameRefresh() {
    }
}
