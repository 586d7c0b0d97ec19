/*
 * Runs the play-mode chat room screen as an abstract fragment built on the shared chat room
 * fragment. It wires the play menu, the follow buttons, the seat action button, the big-expression
 * pager and the message list, and it reacts to games starting and ending. The gaming flag, set by
 * onGameStarted and cleared by onGameEnded, controls game switching, the rule text and the hot
 * words bar; applyRoomInfo sets it again after a reconnect when the room info reports a running
 * game. Close, revoke and exit prompts share one list dialog held in moreDialog. The follow
 * buttons switch between a private-chat request and a follow request, and each success callback
 * rewrites the room's subscription value and swaps which follow button shows.
 */
package com.evmebex.chatroom.fragment.chatroom.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean;
import com.evmebex.chatroom.dialog.wallpaper.ChatRoomWallpaperDialog;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.factory.data.bean.RoomHotWordsBean;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;
import com.evmebex.chatroom.message.ChatRoomPlayMessageAdapter;
import com.evmebex.chatroom.widgets.ChatRoomPlayMenu;
import com.evmebex.chatroom.widgets.words.HotWordsLayout;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.role.PermissionTypeEnum;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.common.emoji.adapter.ExpressionPagerAdapter;
import app.common.chatroom.adapter.decoration.SpaceItemDecoration;
import app.core.chatroom.api.ChatRoomApi;
import core.app.room.game.GameRoomManager;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.chatroom.presenter.ChatRoomPresenter;
import app.module.chatroom.util.KeyboardHeightUtil;
import app.common.chatroom.util.StatHelper;
import app.common.image.loader.ImageLoader;
import app.common.image.loader.ImageRequest;
import app.core.track.EventTracker;
import app.lifecycle.provider.ChatHostCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Subclasses supply the concrete screen on top of this shared behaviour. The play menu found in
 * initWidgets registers this fragment as its MenuClickListener, so menu taps arrive in
 * onMenuAction.
 */
public abstract class ChatRoomBasePlayFragment extends ChatRoomFragment implements ChatRoomPlayView,
        ChatRoomPlayMenu.MenuClickListener {
    /**
     * Tip image over the message list, bound by initNewTipView; stays null when the layout has no
     * such view, so every use checks it first.
     */
    public ImageView newTipImage;
    public TextView chatMsgText;
    public ImageView bigEmojiImage;
    public ImageButton playMenuButton;
    public Button followButton;
    public ImageButton followImageButton;
    public TextView gameRuleText;
    public HotWordsLayout hotWordsLayout3;
    /**
     * One dot per expression page. updatePointIndicators rebuilds the array whenever its length no
     * longer matches the adapter's page count; while the lengths match, only the dot images are
     * swapped.
     */
    public ImageView[] pointImages;
    public ChatRoomPlayMenu playMenu;
    /**
     * At most one list dialog is open at a time: every show method dismisses and replaces this
     * reference, and every confirm handler dismisses it and sets it to null.
     */
    public CommonDarkListDialog moreDialog;
    /**
     * Set only when viewPager exists at the time the expressions load; both indicator methods
     * return at once while it is null.
     */
    public ExpressionPagerAdapter expressionAdapter;
    public RelativeLayout recyclerViewLayout;
    /**
     * Local game flag, true from onGameStarted until onGameEnded and read through isGameStarted;
     * applyRoomInfo uses it to avoid starting the same game twice.
     */
    public boolean gaming = false;

    /**
     * True when there is no gift dialog reference, when the weak reference has been cleared, or
     * when the dialog exists but is not visible.
     */
    public boolean canDismissGift() {
        return giftViewDialogRef == null || giftViewDialogRef.get() == null
                || !giftViewDialogRef.get().isVisible();
    }

    /**
     * Expressions are loaded only when the pager exists, because the load result is bound straight
     * to viewPager.
     */
    @Override
    public void initInputView() {
        if (viewPager != null) {
            loadExpressions();
        }
    }

    @Override
    public boolean isEnabledFlag() {
        return true;
    }

    @Override
    public boolean canUseEffect() {
        return true;
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onBackgroundReady() {

    }

    /**
     * Subclasses that override this must call super so the flag is set and the menu is closed; the
     * pendant and barrier views are hidden for as long as the game runs.
     */
    @CallSuper
    public void onGameStarted(String game_id, boolean raise) {
        gaming = true;
        setMenuVisible(false);
        if (gameRuleText != null) {
            gameRuleText.setVisibility(View.VISIBLE);
        }
        if (pendantsWebView != null) {
            pendantsWebView.setVisibility(View.GONE);
        }
        if (barrierBufView != null) {
            barrierBufView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the flag before setMenuVisible runs, so closing the menu does not show the rule text
     * again; the rule text is then hidden outright.
     */
    @CallSuper
    public void onGameEnded() {
        gaming = false;
        setMenuVisible(false);
        if (gameRuleText != null) {
            gameRuleText.setVisibility(View.GONE);
        }
        // The hot words bar is shown again only when the room status equals 12; for any other
        // status it keeps its current visibility.
        int roomStatus = ChatRoomManager.getInstance().getRoomStatus();
        if (hotWordsLayout3 != null && roomStatus == 12) {
            hotWordsLayout3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selection is ignored for a null entity, an empty id or the game that is already current; a
     * running game only shows a toast. The confirmation dialog appears only when the local flag
     * says a game has started, so with no local game nothing happens.
     */
    @Override
    public void onGameSelected(GameInfoEntity gameInfo) {
        if (gameInfo == null) {
            return;
        }
        String gameId = gameInfo.getGame_id();
        if (StringUtils.isEmpty(gameId) || gameId.equals(GameRoomManager.getInstance().getCurrentGameId())) {
            return;
        }
        if (GameRoomManager.getInstance().isPlaying()) {
            ToastUtil.s("游戏中，请稍后再试");
            return;
        }
        if (isGameStarted()) {
            LogUtils.e("========game_id==========" + gameInfo.getGame_id());
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setDarkTheme(true);
            builder.setTitle("切换游戏");
            builder.setContent("确认要切换游戏吗");
            // The negative-slot button runs the switch through onGameSwitchConfirmed; the
            // positive-slot button only dismisses the dialog.
            builder.setNegativeButton(ResUtil.getString(R.string.a_0173), (dialog, view, which) ->
                    onGameSwitchConfirmed(gameInfo, dialog, view, which));
            builder.setPositiveButton(R.string.a_0160, (dialog, view, which) -> dialog.dismiss());
            builder.show();
        }
    }

    /**
     * Subclasses may override this; setMenuVisible and applyRoomInfo read game state through it,
     * not through the field.
     */
    public boolean isGameStarted() {
        return gaming;
    }

    /**
     * Just forwards the manager's special-room check; updateMoreButton uses it as the second way
     * to make the more button visible.
     */
    public boolean isSpecialRoomMode() {
        if (ChatRoomManager.getInstance().isSpecialRoom()) {
            return true;
        }
        return false;
    }

    /**
     * The menu is closed before any action runs, so the dialogs below open over a collapsed menu.
     * Actions 3, 5 and 6 run only when the matching room permission is held; unknown actions only
     * close the menu.
     */
    @Override
    public void onMenuAction(int action) {
        setMenuVisible(false);
        switch (action) {
            case 2:
                // The tracking event is sent only when the room entity is present, so the
                // ternaries inside never reach their fallback values.
                if (null != getRoomInfo() && null != getRoomInfo().getRoom()) {
                    EventTracker tracker = new EventTracker();
                    tracker.setEvent("RoomChat");
                    tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                    tracker.put("chatroomID", getRoomInfo() == null ? 0L : getRoomInfo().getRoom().getId());
                    tracker.put("chatroomName", getRoomInfo() == null ? "" : getRoomInfo().getRoom().getTitle());
                    tracker.track();
                }

                // Broadcasts a switch request with target 4 to the main screen, then collapses the
                // room view.
                BroadcastCenter.getInstance().action("ACTION_SWITH_MAIN").put("switchTo", 4).broadcast();
                collapseRoomView();
                break;
            case 3:
                if (ChatRoomManager.hasPermission(PermissionTypeEnum.RoomMemberManagement))
                    openSeatAction(null, 33, null);
                break;
            case 4:
                // The wallpaper dialog reports its choice through onWallpaperSelected, which
                // applies it with a fixed source code.
                ChatRoomWallpaperDialog dialog = ChatRoomWallpaperDialog.getInstance();
                dialog.setSelectionListener(this::onWallpaperSelected);
                dialog.show(getChildFragmentManager(), dialog.getFragmentTag());
                break;
            case 5:
                if (ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseRoom)) {
                    showCloseRoomDialog();
                }
                break;
            case 6:
                if (ChatRoomManager.hasPermission(PermissionTypeEnum.RevokeRoom)) {
                    showRevokeRoomDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Kotlin lambda adapter for the wallpaper dialog: forwards the chosen bean with the code
     * "9096" and returns no value.
     */
    private Unit onWallpaperSelected(ChatRoomWallpaperBean bean) {
        onWallpaperChanged(bean, "9096");
        return null;
    }

    /**
     * Game ids "4", "5" and "6" go to onGameInfo and every other id goes to joinGame; the dialog
     * is dismissed afterwards in both cases.
     */
    private void onGameSwitchConfirmed(GameInfoEntity gameInfo, MaterialDialog dialog, View view,
                                       DialogAction which) {
        if (gameInfo.getGame_id().equals("4")
                || gameInfo.getGame_id().equals("5")
                || gameInfo.getGame_id().equals("6")) {
            onGameInfo(gameInfo);
        } else {
            joinGame(gameInfo);
        }
        dialog.dismiss();
    }

    /**
     * The draft in the input box is kept while the emoji panel is showing and cleared otherwise.
     * This is why the big-emoji click sets emotion showing before it opens the panel.
     */
    @Override
    public void onKeyBoardHide(int statusBarHeight) {
        super.onKeyBoardHide(statusBarHeight);
        if (inputEditText != null && inputEditText.getEditableText() != null) {
            if (!keyBoardWidgets.isEmotionShowing()) {
                inputEditText.getEditableText().clear();
            }
        }
    }

    /**
     * In play mode the mic list button is always made visible, whatever the mode and seat count.
     */
    @Override
    public void updateMikeButtons(int roomMode, int seatCount) {
        if (applyListButton != null) {
            applyListButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When play mode is on, the mic list button shows the pending count on a number background
     * when the count is above zero, for example "3", and a label on the plain background at zero.
     * When play mode is off, the button is hidden.
     */
    public void onMicCountChanged(int count) {
        if (ChatRoomManager.isPlayModeEnabled()) {
            if (applyListButton != null) {
                updateMikeButtons(0, 0);
                if (count > 0) {
                    applyListButton.setText(ValueOf.toString(count));
                    applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
                } else {
                    applyListButton.setText(R.string.chat_room_mic_list);
                    applyListButton.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
                }
            }
            // The sort button is hidden only when the user can invite; otherwise its visibility is
            // left untouched.
            if (applySortButton != null) {
                if (canInvite()) {
                    applySortButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (applyListButton != null) {
                applyListButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The action button's R.id.position tag records its current role, and onClick reads it back: 1
     * means waiting in the up-seat queue, 2 means seated and unmuted, 3 means seated and muted,
     * and -1 means not seated. The queue check comes before the seat check, so a user in the queue
     * gets the queue role.
     */
    @Override
    public void updateSeatState(boolean isOnSeat) {
        super.updateSeatButtons(isOnSeat);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
        // A queued user gets the cancel label on the empty background.
        if (ChatRoomManager.getInstance().isInUpSeatQueue()) {
            if (actionButton != null) {
                actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
                actionButton.setText(ResUtil.getString(R.string.chat_room_cancel_up_seat));

                actionButton.setTag(R.id.position, 1);
            }
        } else if (ChatRoomManager.getInstance().isOnSeat()) {
            Seat currentSeat = ChatRoomManager.getInstance()
                    .getSeatByUserId(UserSession.getUserId());
            // A seat without a user is treated as unmuted, so the button shows the mute label and
            // tag 2.
            boolean mute = currentSeat.getUser() == null ? false : currentSeat.getUser().isSoundOff();
            if (actionButton != null) {
                actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
                actionButton.setText(ResUtil.getString(mute ? R.string.chat_room_un_mute
                        : R.string.chat_room_mute));

                actionButton.setTag(R.id.position, mute ? 3 : 2);
            }
        } else {
            if (actionButton != null) {
                actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_bg);
                actionButton.setText("");

                actionButton.setTag(R.id.position, -1);
            }
        }
        // Both apply buttons end up invisible in every state, so only the action button offers
        // seat actions.
        if (applyMicButton != null) {
            applyMicButton.setVisibility(View.INVISIBLE);
        }
        if (applySortButton != null) {
            applySortButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the label to "unmute" for seated users only; the position tag is not changed here.
     */
    @Override
    public void onMicMuted() {
        super.onMicMuted();
        boolean isOnSeat = ChatRoomManager.getInstance().isOnSeat();
        if (actionButton != null && isOnSeat) {
            actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
            actionButton.setText(ResUtil.getString(R.string.chat_room_un_mute));
        }
    }

    /**
     * After super releases resources, a seated user's button returns to the "mute" label; the tag
     * is left as it was.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        boolean isOnSeat = ChatRoomManager.getInstance().isOnSeat();
        if (actionButton != null && isOnSeat) {
            actionButton.setBackgroundResource(R.drawable.chat_room_play_upseat_empty_bg);
            actionButton.setText(ResUtil.getString(R.string.chat_room_mute));
        }
    }

    /**
     * Builds the expression pages in two stages on the fragment's Rx helper. doSth reads the
     * cached expression list and the unlocked id list for the current user from SPHelper and
     * parses both with Gson. onNext splits the result into pages of 15 and binds the pager, the
     * dots and the click handler.
     */
    public final void loadExpressions() {
        RxUtils.io(ChatRoomBasePlayFragment.this, new RxUtils.RxSimpleTask<List<BigExpression>>() {
            @NonNull
            @Override
            public List<BigExpression> doSth(Object... objects) {
                // Both keys end with the current user id, so each account has its own expression
                // cache and unlock list.
                String expressionData = SPHelper.readString("expression_data_" + UserSession.getUserId(), "");
                String unLockExpressionData = SPHelper.readString("expression_unlock_data_" + UserSession.getUserId(), "");
                // An empty or missing expression string, or a parse result with no items, falls
                // back to getDefault's empty list; that leads to zero pages and no dots.
                if (!StringUtils.isEmptyOrNullStr(expressionData)) {
                    List<BigExpression> models = new Gson().fromJson(expressionData, new TypeToken<List<BigExpression>>() {
                    }.getType());
                    List<Integer> unLockList = new Gson().fromJson(unLockExpressionData, new TypeToken<List<Integer>>() {
                    }.getType());
                    if (models != null && models.size() > 0) {
                        // Marks an expression as unlocked when its id appears anywhere in the
                        // unlock list. For example, models with ids 7, 8 and 9 and an unlock list
                        // [8] set only id 8. A null or empty unlock list leaves every item as
                        // parsed.
                        for (int i = 0; i < models.size(); i++) {
                            BigExpression bigExpression = models.get(i);
                            int id = bigExpression.getId();
                            if (unLockList != null && unLockList.size() > 0) {
                                for (int k = 0; k < unLockList.size(); k++) {
                                    if (id == unLockList.get(k)) {
                                        bigExpression.setUnlock(true);
                                    }
                                }
                            }
                        }
                        return models;
                    } else {
                        return getDefault();
                    }
                } else {
                    return getDefault();
                }

            }

            @Override
            public List<BigExpression> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<BigExpression> list) {
                super.onNext(list);

                // Page count is a ceiling division: 32 items give 32 / 15 = 2 pages plus one for
                // the remainder 2, so 3 pages; exactly 30 items give 2 pages; 0 items give 0.
                int size = list.size();
                int itemSize = 15;
                int pageSize = size / itemSize;

                if (size % itemSize != 0) {
                    pageSize++;
                }

                final ExpressionPagerAdapter adapter = new ExpressionPagerAdapter(list, pageSize, itemSize, 0);
                adapter.setMode(1);

                if (viewPager != null) {
                    viewPager.setAdapter(adapter);
                    expressionAdapter = adapter;
                }
                // Draws the dots with page 0 selected; the dot row is shown only when there is
                // more than one page.
                updatePointIndicators(0);
                if (contentLayout != null) {
                    contentLayout.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                }

                // Each page change moves the selected dot, and only the page selection callback is
                // used.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        updatePointIndicators(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                adapter.setOnExpressionClickListener(new app.common.emoji.adapter.ImageLoader2.OnExpressionClickListener() {
                    @Override
                    public void onExpressionClick(int position, BigExpression data) {
                        // A tapped expression is sent as its numeric id in text form through
                        // sendMessage2.
                        sendMessage2(String.valueOf(data.getId()));
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }

    /**
     * Returns true only when an admin long-presses a seat occupied by themselves; any other seat,
     * an empty seat or a non-admin returns false.
     */
    @Override
    public boolean onSeatLongClick(@Nullable View v, int position, @Nullable Seat entity) {
        return ChatRoomManager.getInstance().isRoomAdmin() && entity != null
                && entity.getUser() != null
                && UserSession.isCurrentUser(entity.getUser().getId());
    }

    /**
     * Hides the subscribe, both big-emoji, mic and both apply buttons with INVISIBLE, so they
     * still keep their layout space.
     */
    public final void hideTopButtons() {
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

    /**
     * After the base class applies the room info, the follow buttons and bottom menu are refreshed
     * from the new subscription and role state. The game block then runs only when the room info
     * reports a game with a positive id, a positive status and a non-empty method while no local
     * game has started.
     */
    @Override
    public void applyRoomInfo(ChatRoomInfo roomInfo) {
        super.applyRoomInfo(roomInfo);
        setPkPanelVisible(shouldUseMessageChat());
        updateBottomMenu();

        // This local variable hides the gaming field; the checks below read the room info's game
        // record, while isGameStarted still reads the field.
        ChatRoomGameIng gaming = roomInfo.getGaming();
        if (gaming != null && gaming.getGameId() > 0
                && gaming.getStatus() > 0
                && !StringUtils.isEmpty(gaming.getGameMethod()) && !isGameStarted()) {
            if (pendantsWebView != null) {
                pendantsWebView.setVisibility(View.GONE);
            }
            if (barrierBufView != null) {
                barrierBufView.setVisibility(View.GONE);
            }
            onGameStarted(gaming.getGameId() + "", true);
            // enabledFlag, held by the base class, makes the reconnect toast appear once; it is
            // cleared right after showing.
            if (enabledFlag) {
                ToastUtil.s("重连成功，游戏继续");
                enabledFlag = false;
            }
        }

        // initHotWords binds hotWordsLayout3 again before the check below, so the hide applies to
        // the freshly found layout. Because onGameStarted above has already set the flag, a game
        // found in this same call also hides the bar.
        initHotWords();
        if (gaming != null && gaming.getGameId() > 0
                && gaming.getStatus() > 0
                && !StringUtils.isEmpty(gaming.getGameMethod()) && isGameStarted()) {
            if (hotWordsLayout3 != null) {
                hotWordsLayout3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onGameEnded runs after the base teardown so that the flag is reset and the menu is collapsed
     * when the fragment is destroyed.
     */
    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        onGameEnded();
    }

    /**
     * Used when the dots already exist. If the dot count no longer matches the page count, or
     * there are no dots, it hands over to updatePointIndicators to rebuild them; otherwise only
     * the selected dot's image changes.
     */
    public final void selectPointIndicator(int selectIndex) {
        if (expressionAdapter == null) {
            return;
        }
        final int count = expressionAdapter.getCount();
        int length = pointImages == null ? 0 : pointImages.length;
        // The two indicator methods call each other, but rebuilding makes the lengths match. At
        // zero pages, updatePointIndicators takes its rebuild branch and does not call back, so
        // the calls end.
        if (count != length || length <= 0) {
            updatePointIndicators(selectIndex);
        } else {
            for (int i = 0; i < count; i++) {
                if (selectIndex == i) {
                    pointImages[i].setImageResource(R.drawable.ic_big_emoji_point_select);
                } else {
                    pointImages[i].setImageResource(R.drawable.ic_big_emoji_point_unselect);
                }
            }
        }
    }

    /**
     * Reuses the dots through selectPointIndicator when their count matches the pages. Otherwise
     * it clears the dot row, creates one dot per page and marks the one at selectIndex; for
     * example, 3 pages with index 0 give one selected dot and two unselected dots.
     */
    public final void updatePointIndicators(int selectIndex) {
        if (expressionAdapter == null) {
            return;
        }
        final int count = expressionAdapter.getCount();
        int length = pointImages == null ? 0 : pointImages.length;
        if (count == length && length != 0) {
            selectPointIndicator(selectIndex);
        } else {
            if (contentLayout != null) {
                contentLayout.removeAllViews();
            }
            // createPointImage returns null without a context; such entries are skipped here and
            // stay null in the array.
            pointImages = new ImageView[count];
            for (int i = 0; i < count; i++) {
                pointImages[i] = createPointImage(i);
                if (pointImages[i] != null) {
                    if (contentLayout != null) {
                        contentLayout.addView(pointImages[i]);
                    }
                    if (selectIndex == i) {
                        pointImages[i].setImageResource(R.drawable.ic_big_emoji_point_select);
                    } else {
                        pointImages[i].setImageResource(R.drawable.ic_big_emoji_point_unselect);
                    }
                }
            }
        }
    }

    /**
     * Each dot keeps its index as the view tag and is spaced 8 dp from its left neighbour.
     */
    public final ImageView createPointImage(int index) {
        if (getContext() == null) {
            return null;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setTag(index);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip2px(8);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Hides the new-message text tip and keeps its text to choose the image. A seated user sees
     * the tip image; if the seat is also locked, an animated tip plays once, using the @ variant
     * when the text contains the at-message string. Users who are not seated have the image
     * hidden.
     */
    @Override
    public void updateSeatView(View view, boolean isOnSeat, boolean isLocked) {
        super.updateSeatView(view, isOnSeat, isLocked);

        ImageView newTipImage = this.newTipImage;
        String tipString;
        // The text is read before the view is hidden; without a text view the tip text is empty
        // and the plain message tip is used.
        TextView newMsgTipView = this.newMsgTipView;
        if (newMsgTipView != null) {
            newMsgTipView.setVisibility(View.GONE);
            tipString = newMsgTipView.getText().toString();
        } else {
            tipString = "";
        }
        if (newTipImage != null) {
            if (isOnSeat) {
                newTipImage.setVisibility(View.VISIBLE);
                if (isLocked) {
                    String imgUrl = SourceWrapper.res(R.drawable.chatroom_play_message_tip);
                    if (!StringUtils.isEmpty(tipString)
                            && tipString.contains(ResUtil.getString(R.string.chat_room_at_msg))) {
                        imgUrl = SourceWrapper.res(R.drawable.chatroom_play_at_tip);
                    }
                    ImageRequest request = ImageLoader.load(imgUrl).build();
                    // The animation plays once rather than looping.
                    request.setRepeatCount(1);
                    request.getRequest().into(newTipImage);
                }
            } else {
                newTipImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The base widgets are set up first, because the steps below hide and read views the base
     * class binds.
     */
    @Override
    public void initWidgets() {
        super.initWidgets();

        // 游戏规则文字
        TextView gameRuleText = (TextView) findViewById(R.id.tvGameRule);
        if (gameRuleText != null) {
            this.gameRuleText = gameRuleText;
            gameRuleText.setVisibility(View.GONE);
        }

        hideTopButtons();
        // Adds the top fade only if recyclerView is already set at this point; otherwise
        // addDecorations does nothing.
        addDecorations();
        initNewTipView();

        chatMsgText = (TextView) findViewById(R.id.tvChatMsg);
        bigEmojiImage = (ImageView) findViewById(R.id.ivBigEmoji);
        playMenuButton = (ImageButton) findViewById(R.id.ibPlayMenu);
        followButton = (Button) findViewById(R.id.btnFoucus);
        followImageButton = (ImageButton) findViewById(R.id.btnFoucusImage);

        // Must come after the two follow buttons are found, since setPkPanelVisible only changes
        // views it already holds.
        setPkPanelVisible(shouldUseMessageChat());

        ChatRoomPlayMenu playMenu = (ChatRoomPlayMenu) findViewById(R.id.chatRoomPlayMenu);
        if (playMenu != null) {
            playMenu.setMenuClickListener(this);
        }
        this.playMenu = playMenu;

        // 点击
        setOnClickListener(bigEmojiImage, chatMsgText, playMenuButton,
                followButton, followImageButton, gameRuleText);
        loadGiftIcon();
    }

    /**
     * The gift button shows an animated asset image, and nothing is loaded when the button is
     * absent.
     */
    @Override
    public void loadGiftIcon() {
        if (giftButton != null) {
            ImageLoader.load(SourceWrapper.assets("gift_icon.webp")).into(giftButton);
        }
    }

    /**
     * Binds the hot words bar; a selected word is sent as a normal chat message.
     */
    public final void initHotWords() {
        HotWordsLayout hotWordsLayout = (HotWordsLayout) findViewById(R.id.bottom_hot_words);
        hotWordsLayout3 = hotWordsLayout;
        if (hotWordsLayout != null) {
            hotWordsLayout.setListener(new HotWordsLayout.EmptyHotWordsListener() {
                @Override
                public void onWordSelected(@NonNull String word) {
                    super.onWordSelected(word);
                    sendMessage(word, false, 0);
                }
            });
        }
    }

    /**
     * Passes the words to the base class and then fills the bar if it is bound.
     */
    @Override
    public void setHotWords(@NonNull RoomHotWordsBean bean) {
        super.setHotWords(bean);

        if (hotWordsLayout3 != null) {
            hotWordsLayout3.setContent(bean);
        }
    }

    /**
     * Subscribed rooms use the private-chat path and show the image-style follow button; other
     * rooms use the follow path and show the text button.
     */
    public final boolean shouldUseMessageChat() {
        return isSubscribed();
    }

    /**
     * Returns the context as a ChatHostCallback only when it implements that interface; otherwise,
     * or for a null context, returns null, and that null is what the chat requests receive.
     */
    public ChatHostCallback asRoomDataSource(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof ChatHostCallback) {
            return (ChatHostCallback) context;
        }
        return null;
    }

    /**
     * Special rooms hide both follow buttons whatever the argument. Otherwise exactly one button
     * shows: the image button when visible is true, the text button when it is false.
     */
    @Override
    public void setPkPanelVisible(boolean visible) {
        Button follow = followButton;
        ImageButton followImg = followImageButton;
        if (ChatRoomManager.getInstance().isSpecialRoom()) {
            if (follow != null) {
                follow.setVisibility(View.GONE);
            }
            if (followImg != null) {
                followImg.setVisibility(View.GONE);
            }
            return;
        }
        if (visible) {
            if (follow != null) {
                follow.setVisibility(View.GONE);
            }
            if (followImg != null) {
                followImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (follow != null) {
                follow.setVisibility(View.VISIBLE);
            }
            if (followImg != null) {
                followImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every path reports the click to the analytics helper exactly once, including the two early
     * returns, which report it before leaving.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tvChatMsg) {
            if (bigEmojiButton != null) {
                bigEmojiButton.performClick();
            }
        } else if (id == R.id.ivBigEmoji) {// 点击了表情
            // Marks the emoji panel as showing before anything else, so a keyboard-hide event in
            // between does not clear the draft. It then commits the draft, opens the panel at the
            // saved keyboard height and turns auto-scroll back on.
            if (keyBoardWidgets != null) {
                keyBoardWidgets.setEmotionShowing(true);
                commitChatMessage();
                keyBoardWidgets.setVisibility(View.VISIBLE);
                onKeyboardShown(KeyboardHeightUtil.getKeyboardHeight());
                keyBoardWidgets.showMoreMenu();
                autoScrollEnabled = true;
            }
        } else if (id == R.id.btnApplyBossSeat) {
            // Reads the role stored by updateSeatState; tag 1 sends the up-seat request again only
            // while the user is still queued.
            final int pos = ValueOf.toInt(actionButton.getTag(R.id.position));
            if (pos == 1) {
                if (ChatRoomManager.getInstance().isInUpSeatQueue()) {
                    // The success callback does nothing; the outcome is handled through the caller
                    // callback and the error callback.
                    ChatRoomApi.getInstance().requestUpSeat(this, roomId,
                            new ApiRequest<>(getMvpView(), result -> {

                            }, caller -> {
                                handleUpSeatResult(caller);
                            }, ex -> {
                                handleUpSeatError(ex);
                            }
                            ));
                }
            } else if (pos == 2 || pos == 3) {
                if (micButton != null) {
                    micButton.performClick();
                }
            } else {
                // Any other tag, such as -1, falls through to the base click handling, subject to
                // canUseEffect, which always returns true here.
                if (canUseEffect()) {
                    super.onClick(v);
                }
            }
        } else if (id == R.id.ibPlayMenu) {
            if (playMenu != null) {
                if (playMenu.getVisibility() == View.VISIBLE) {
                    setMenuVisible(false);
                } else {
                    setMenuVisible(true);
                }
            }
        } else if (id == R.id.btnFoucus || id == R.id.btnFoucusImage) {// 点击了关注
            // Without room data nothing happens. Otherwise the subscription state chooses between
            // a private-chat request and a follow request for the room owner.
            ChatRoomEntity roomInfoEntity = getRoomEntity3();
            if (null == roomInfoEntity) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ChatRoomUserEntity roomOwner = roomInfoEntity.getOwner();
            if (shouldUseMessageChat()) {
                openPrivateChat(roomOwner.getId(), roomOwner.getNickName());
            } else {
                openFollowChat(roomOwner.getId(), roomOwner.getNickName());
            }

        } else if (id == R.id.ibClose) {
            // A fast repeated tap is ignored, so the exit or close flow starts only once.
            if (DoubleClickCheck.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (null != getRoomInfo() && null != getRoomInfo().getRoom()) {
                EventTracker tracker = new EventTracker();
                tracker.setEvent("clickMore");
                tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                tracker.put("chatroomID", getRoomInfo().getRoom().getId());
                tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                tracker.track();
            }
            onCloseClicked();
        } else {
            super.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Ignores results that arrive after the fragment is gone. Error code 0 counts as success: a
     * non-empty message is shown, and the pending up-seat state is cleared whether or not a
     * message came.
     */
    private void handleUpSeatResult(InfoCaller caller) {
        if (!isAlived()) {
            return;
        }
        if (caller.getErrorCode() == 0) {
            if (!StringUtils.isEmptyOrNullStr(caller.getErrorMsg())) {
                // In room mode 12, when the message equals the cancel-success string, a different
                // tip is shown through showTip2 instead of the raw toast.
                if (ChatRoomManager.getInstance().getRoomMode() == 12 && caller.getErrorMsg().equals(ResUtil.getString(R.string.chat_room_cancel_up_seat_success))) {
                    showTip2(ResUtil.getString(R.string.chat_room_cancel_has_up_seat_success));
                } else {
                    ToastUtil.s(caller.getErrorMsg());
                }
            }

            ChatRoomManager.getInstance().setUpSeatPending(false, null);
        }
    }

    /**
     * Shows the API error through the MVP view when the fragment is still alive and a view exists.
     */
    private void handleUpSeatError(ApiException e) {
        if (!isAlived()) {
            return;
        }
        if (getMvpView() != null) {
            getMvpView().showError(e.getErrorMsg());
        }
    }

    /**
     * Revokes the room through the presenter using the owner's gouhao, shows a loading dialog and
     * closes the list dialog.
     */
    @SensorsDataInstrumented
    private void onKickUserConfirmed(ChatRoomUserEntity roomOwner, View v) {
        this.presenter.revokeRoom(roomOwner.getGouhao());
        showLoadingDialog(getActivity());
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Records that the user closed the room, then sends the close request with a JSON body of the
     * form {"room_id": id}. The dialog that calls this is only built when the room entity exists.
     */
    @SensorsDataInstrumented
    private void onCloseRoomConfirmed(View v) {
        SPHelper.write("isUserCloseChatRoom", true);
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", getRoomEntity3().getId());
        UserSession.closeRoom(JSON.toJSONString(params));
        showLoadingDialog(getActivity());
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns the room entity from the current room info, or null when either the info or its room
     * is missing.
     */
    public ChatRoomEntity getRoomEntity3() {
        ChatRoomInfo info = getRoomInfo();
        if (info != null) {
            if (info.getRoom() != null) {
                return info.getRoom();
            }
        }

        return null;
    }

    /**
     * Reuses the room notice as the recommendation prompt.
     */
    @Override
    public void showRecommendRoomDialog() {
        showRoomNotice();
    }

    public void showUpSeatWaitTip() {
        showTip2(ResUtil.getString(R.string.chat_room_up_seat_wait));
    }

    /**
     * Allows up to four lines of input instead of a single line.
     */
    @Override
    public void setupInputEditText(@NonNull EditText text) {
        text.setFocusable(true);
        text.setSingleLine(false);
        text.setMaxLines(4);
        text.setImeOptions(4);
    }

    /**
     * The adapter is built over the message list owned by ChatMessageManager, so the two share one
     * list. recyclerView is assigned even when the view is missing, which leaves it null.
     */
    @Override
    public void initMessageList() {
        recyclerViewLayout = (RelativeLayout) findViewById(R.id.recyclerView_layout);
        RecyclerView view = (RecyclerView) findViewById(R.id.recyclerView);
        if (view != null) {
            view.setLayoutManager(new ScrollableLinearLayoutManager(getContext(), 1, false));
            messageAdapter = new ChatRoomPlayMessageAdapter(this, ChatMessageManager.getInstance().getMessageList());
            view.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(8)));
            view.setAdapter(messageAdapter);
            // The touch listener only observes touches and never consumes them; see onListTouch.
            view.setOnTouchListener((v, event) -> onListTouch(v, event));
        }
        recyclerView = view;
    }

    /**
     * Whatever the new mic state, the mic button stays invisible on this screen; the seat action
     * button handles mute and unmute by clicking it.
     */
    @Override
    public void onMicStateChanged(boolean isOpen) {
        super.onMicStateChanged(isOpen);
        if (micButton != null) {
            micButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the private-chat request for this room. On success, unfollowRoomObject sets the room's
     * subscription to 1 and shows the text follow button. No error callback is given.
     */
    public final void openPrivateChat(String id, String name) {
        ChatRoomApi.getInstance().requestPrivateChat(asRoomDataSource(getContext()),
                roomId,
                "聊天室房间",
                new ApiRequest<>(null, obj -> unfollowRoomObject(id, name, obj)
                        , null));
    }

    /**
     * Sends the follow request for this room. On success, followRoomObject sets the subscription
     * to 2 and shows the image follow button.
     */
    public final void openFollowChat(String id, String name) {
        ChatRoomApi.getInstance().requestFollowChat(asRoomDataSource(getContext()),
                roomId,
                "聊天室房间",
                new ApiRequest<>(null, obj -> followRoomObject(id, name, obj)
                        , null));
    }

    /**
     * The buttons are swapped even when no room info exists; the subscription value and the
     * tracking event are written only when room info is present.
     */
    private void unfollowRoomObject(String roomObjectID, String roomObjectName, Object result) {
        setPkPanelVisible(false);
        if (ChatRoomManager.getInstance().getChatRoomInfo() != null &&
                ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null) {
            ChatRoomManager.getInstance().getChatRoomInfo().getRoom().setSubscribed(1);

            EventTracker tracker = new EventTracker();
            tracker.setEvent("roomoperation");
            tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
            tracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
            tracker.put("chatroomName", ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getTitle());
            tracker.put("roomObjectID", roomObjectID);
            tracker.put("roomObjectName", roomObjectName);
            tracker.put("roomoperation", "取消关注");
            tracker.track();
        }

    }

    /**
     * Mirror of unfollowRoomObject: shows the image button, writes subscription 2 and tracks the
     * follow operation.
     */
    private void followRoomObject(String roomObjectID, String roomObjectName, Object result) {
        setPkPanelVisible(true);
        if (ChatRoomManager.getInstance().getChatRoomInfo() != null &&
                ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null) {
            ChatRoomManager.getInstance().getChatRoomInfo().getRoom().setSubscribed(2);

            EventTracker tracker = new EventTracker();
            tracker.setEvent("roomoperation");
            tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
            tracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
            tracker.put("chatroomName", ChatRoomManager.getInstance().getChatRoomInfo().getRoom().getTitle());
            tracker.put("roomObjectID", roomObjectID);
            tracker.put("roomObjectName", roomObjectName);
            tracker.put("roomoperation", "关注");
            tracker.track();
        }
    }

    /**
     * Same steps as exitRoom2, preceded by closing the list dialog.
     */
    @SensorsDataInstrumented
    private void onExitRoomConfirmed(View v) {
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }

        StatHelper.getInstance().reportExitRoom(roomId);
        // Saves the id of the room the user closed together with the close flag; both are written
        // before finish and the state reset.
        SPHelper.write("lastExitChatRoomId", roomId);//保存用户手动关闭的房间id
        SPHelper.write("isUserCloseChatRoom", true);
        finish();
        resetRoomState2();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The first item is a plain text row with the room's exit tip, or an empty string when there
     * is none. The second item confirms the exit through onExitRoomConfirmed.
     */
    public final void showExitDialog() {
        String exitTip = getRoomInfo() != null && !StringUtils.isEmpty(getRoomInfo().getExitTip()) ? getRoomInfo().getExitTip() : "";
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }

        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
        builder.addItem(new CommonDarkListDialog.MenuItem(exitTip, ResUtil.getColor(getContext(), R.color.color_ff5D6167), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_1000037), v ->
                onExitRoomConfirmed(v), ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
        moreDialog = builder.show();
    }

    /**
     * Does nothing without a room entity; this check guarantees the entity that
     * onCloseRoomConfirmed reads.
     */
    public void showCloseRoomDialog() {
        if (getRoomEntity3() == null) {
            return;
        }
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
        String closeRoomDes = "关闭后所有用户将会移出房间，是否继续？";
        builder.addItem(new CommonDarkListDialog.MenuItem(closeRoomDes, ResUtil.getColor(getContext(), R.color.color_ff5D6167), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_1000027), v ->
                onCloseRoomConfirmed(v), ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
        moreDialog = builder.show();
    }

    /**
     * The owner is captured when the dialog is built, so the revoke applies to the owner at that
     * moment even if room info changes later.
     */
    public void showRevokeRoomDialog() {
        if (getRoomEntity3() == null) {
            return;
        }
        final ChatRoomUserEntity roomOwner = getRoomEntity3().getOwner();
        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
        String closeRoomDes = "撤销后所有用户将会移出房间，是否继续？";
        builder.addItem(new CommonDarkListDialog.MenuItem(closeRoomDes, ResUtil.getColor(getContext(), R.color.color_ff5D6167), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_1000190), v ->
                onKickUserConfirmed(roomOwner, v), ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
        moreDialog = builder.show();
    }

    @Override
    public void reloadRoomMessages() {
        super.reloadRoomMessages();
    }

    /**
     * Room owners and special rooms get the exit confirmation dialog; every other user leaves at
     * once through exitRoom2.
     */
    public void onCloseClicked() {
        boolean canClose = ChatRoomManager.getInstance().isRoomOwner() || ChatRoomManager.getInstance().isSpecialRoom();
        if (canClose) {
            showExitDialog();
        } else {
            exitRoom2();
        }
    }

    /**
     * Reports the exit and saves the closed room id and the close flag, then finishes and resets
     * the room state.
     */
    public final void exitRoom2() {
        StatHelper.getInstance().reportExitRoom(roomId);
        SPHelper.write("lastExitChatRoomId", roomId);//保存用户手动关闭的房间id
        SPHelper.write("isUserCloseChatRoom", true);
        finish();
        resetRoomState2();
    }

    /**
     * The more button shows for owners and special rooms, but admin or game mode hides it in all
     * cases. For example, an owner in game mode gets no button.
     */
    @CallSuper
    public void updateMoreButton() {
        ImageButton button = playMenuButton;
        boolean visible = ChatRoomManager.getInstance().isRoomOwner();
        if (!visible) {
            visible = isSpecialRoomMode();
        }
        if (ChatRoomManager.getInstance().isRoomAdmin() || ChatRoomManager.getInstance().isGameMode()) {
            visible = false;
        }

        if (visible) {
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
        } else {
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only ever hides the play menu, in admin or game mode; showing it is left to setMenuVisible.
     */
    public void updateBottomMenu() {
        RelativeLayout bottomLayout2 = playMenu;
        updateMoreButton();
        if (ChatRoomManager.getInstance().isRoomAdmin() || ChatRoomManager.getInstance().isGameMode()) {
            if (bottomLayout2 != null) {
                bottomLayout2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without the play menu nothing changes, not even the margins. Showing the menu sets the input
     * container's top margin to 0 and moves the dimmer to the notch height plus 15; hiding it does
     * the reverse.
     */
    public final void setMenuVisible(boolean visible) {
        final ChatRoomPlayMenu bottomLayout = playMenu;
        final ImageView moreButton = playMenuButton;
        if (bottomLayout == null) {
            return;
        }
        // While the menu is open the marquee is hidden, and during a game so is the rule text.
        // Each opening is tracked as a click on more.
        if (visible) {
            ((RelativeLayout.LayoutParams) inputContainer.getLayoutParams()).topMargin = 0;
            ((RelativeLayout.LayoutParams) dimmerView.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity()) + 15;
            if (marqueeText != null) {
                marqueeText.setVisibility(View.GONE);
            }
            TextView gameRuleText = this.gameRuleText;
            if (isGameStarted()) {
                if (gameRuleText != null) {
                    gameRuleText.setVisibility(View.GONE);
                }
            }
            bottomLayout.show();
            if (moreButton != null) {
                moreButton.setImageResource(R.drawable.chatroom_play_menu_ss);
            }

            if (null != getRoomInfo() && null != getRoomInfo().getRoom()) {
                EventTracker tracker = new EventTracker();
                tracker.setEvent("clickMore");
                tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                tracker.put("chatroomID", getRoomInfo().getRoom().getId());
                tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                tracker.track();
            }
        } else {
            ((RelativeLayout.LayoutParams) inputContainer.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity());
            ((RelativeLayout.LayoutParams) dimmerView.getLayoutParams()).topMargin = 15;
            if (marqueeText != null) {
                marqueeText.setVisibility(View.VISIBLE);
            }
            TextView gameRuleText = this.gameRuleText;
            if (isGameStarted()) {
                if (gameRuleText != null) {
                    gameRuleText.setVisibility(View.VISIBLE);
                }
            }
            bottomLayout.dismiss();
            if (moreButton != null) {
                moreButton.setImageResource(R.drawable.chatroom_play_menu_qs);
            }
        }
    }

    /**
     * Adds the top fade decoration to the message list, or nothing if the list is not bound.
     */
    public final void addDecorations() {
        if (recyclerView == null) {
            return;
        }

        recyclerView.addItemDecoration(new EdgeFadeDecoration());
    }

    @Override
    public ChatRoomBasePresenter createPresenter() {
        return new ChatRoomPresenter();
    }

    /**
     * Returns null when the held presenter is not a ChatRoomPresenter, although createPresenter
     * always builds one.
     */
    @Override
    public ChatRoomPresenter getPresenter() {
        MvpPresenter presenter = this.presenter;
        if (presenter instanceof ChatRoomPresenter) {
            return (ChatRoomPresenter) presenter;
        }
        return null;
    }

    // 消息列表顶部渐隐
    public static class EdgeFadeDecoration extends RecyclerView.ItemDecoration {
        /**
         * Save count returned by saveLayer in onDraw; onDrawOver restores the canvas to it, so the
         * two calls must happen in pairs within one frame.
         */
        public int savedLayer;
        public Paint paint = new Paint();

        /**
         * RecyclerView calls onDraw before it draws the items, so this off-screen layer catches
         * every item drawn in this frame.
         */
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            savedLayer = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        }

        /**
         * onDrawOver runs after the items are drawn. It masks the layer's top area with a gradient
         * and then restores the canvas, which composites the faded items back.
         */
        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            Paint paint = this.paint;
            int savedLayer = this.savedLayer;
            int top = 0;
            // The alpha rises from fully transparent at y 0 to fully opaque at y 90 pixels. Clamp
            // mode keeps it opaque down to 200, so only the top 90 pixels fade; for example, y 45
            // keeps about half of the content's alpha.
            int bottom = 90;
            int logoSize = 200;
            // In DST_IN mode the drawn content keeps only as much alpha as the gradient gives at
            // each point, so its colours stay the same and only its opacity fades.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            Shader shader = new LinearGradient(0, top, 0, bottom, new int[]{Color.TRANSPARENT, Color.WHITE}, null, Shader.TileMode.CLAMP);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            paint.setShader(shader);
            c.drawRect(0, 0, parent.getRight(), logoSize, paint);
            // The transfer mode is cleared before the restore, so the reused paint does not carry
            // DST_IN into later frames.
            paint.setXfermode(null);
            c.restoreToCount(savedLayer);
        }
    }

    /**
     * The tip image starts hidden; tapping it marks the messages as read and hides it again.
     */
    public final void initNewTipView() {
        ImageView view = (ImageView) findViewById(R.id.new_tip_Image);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setOnClickListener(v -> onNewTipClicked(view, v));
        }
        newTipImage = view;
    }

    @SensorsDataInstrumented
    private void onNewTipClicked(ImageView newMsgTip, View v) {
        ChatMessageManager.getInstance().syncUnreadState();
        newMsgTip.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only while gifts are busy does lifting a finger off the list reset the keyboard. The method
     * always returns false, so scrolling and item clicks still work.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        if (!isGiftBusy) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            resetKeyboard();
        }
        return false;
    }

}
