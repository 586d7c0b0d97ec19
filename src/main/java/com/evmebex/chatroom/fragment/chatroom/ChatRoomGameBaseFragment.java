/*
 * Adds game-room behaviour to the chat room fragment: follow and unfollow controls for the room
 * owner, a slide-in game menu, leave and close confirmations, paged big-expression input with a
 * dot indicator, game switching and looping background music through the voice service. Clicks
 * enter through onClick or the GameMenuListener callbacks, pass through ChatRoomManager and
 * GameStateManager checks, and end in dialogs, presenter or ChatRoomApi calls, or local view
 * updates. Only one CommonDarkListDialog is kept in darkDialog, and each dialog method dismisses
 * the previous one before showing its own. isGameBgmPlaying is shared by the music start, stop and
 * exit paths so a second start is skipped.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.game.cat.GameStaticConfig;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.game.GameVoiceHelper;
import com.evmebex.chatroom.game.bombcat.BombCatGamerState;
import com.evmebex.chatroom.game.bombcat.GameCatApplyListDialog;
import com.evmebex.chatroom.game.bombcat.GameMenuView;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.engine.cat.core.manager.GameManager;
import app.lifecycle.provider.ChatHostCallback;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.common.emoji.adapter.ExpressionPagerAdapter;
import app.common.image.loader.ImageLoader2;
import core.common.game.cat.state.GameStateManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.shared.chatroom.state.room.RoomStateManager;
import app.core.chatroom.exit.RoomExitHelper;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomGameBaseFragment extends ChatRoomFragment implements GameMenuView.GameMenuListener {


    /**
     * Text-style follow button; setPkPanelVisible shows it only to non-managers who have not
     * subscribed.
     */
    public Button followButton;
    /**
     * followImageButton is the icon variant shown after subscribing; playMenuButton toggles
     * gameMenuView and swaps its icon to match.
     */
    public ImageButton playMenuButton, followImageButton;
    /**
     * The single confirmation dialog currently shown by this fragment, or null; every show method
     * dismisses and clears it first.
     */
    public CommonDarkListDialog darkDialog;
    /**
     * Set only when the mixing call returns 0 and cleared by every stop path, so playGameBgm can
     * skip a second start.
     */
    public boolean isGameBgmPlaying = false;
    public GameMenuView gameMenuView;

    public ExpressionPagerAdapter expressionAdapter;
    /**
     * One dot per expression page, rebuilt when the adapter's count no longer matches the array
     * length.
     */
    public ImageView[] pointViews;

    @Override
    public void initWidgets() {
        super.initWidgets();
        playMenuButton = (ImageButton) findViewById(R.id.ibPlayMenu);
        followButton = (Button) findViewById(R.id.btnFoucus);
        followImageButton = (ImageButton) findViewById(R.id.btnFoucusImage);
        // Runs after the two follow buttons are found, because setPkPanelVisible only changes
        // views that are already assigned.
        setPkPanelVisible(checkSubscribed());
        GameMenuView menuView = (GameMenuView) findViewById(R.id.game_menu_view);
        if (menuView != null) {
            // The menu's clicks come back to onGameSelected and onMenuItemClick.
            menuView.setOnGameMenuClickListener(this);
        }
        this.gameMenuView = menuView;
        setOnClickListener(playMenuButton, followButton, followImageButton);
    }


    @Override
    public void hideDanmuView() {
        super.hideDanmuView();
    }

    @Override
    public void onKeyBoardHide(int h) {
        super.onKeyBoardHide(h);
        // Clears the draft text when the keyboard closes, unless the keyboard closed because the
        // emotion panel opened; in that case the draft is kept so an expression can be added to
        // it.
        if (this.inputEditText != null && this.inputEditText.getEditableText() != null) {
            if (!this.keyBoardWidgets.isEmotionShowing()) {
                this.inputEditText.getEditableText().clear();
            }
        }
    }

    @Override
    public void setupInputEditText(@NonNull EditText editText) {
        // Allows up to four lines of input, and 4 is the value of EditorInfo.IME_ACTION_SEND, so
        // the keyboard's action key is labelled as send.
        editText.setFocusable(true);
        editText.setSingleLine(false);
        editText.setMaxLines(4);
        editText.setImeOptions(4);
    }


    @Override
    public void applyRoomInfo(ChatRoomInfo room) {
        // After the parent applies the new room, the follow buttons are recomputed from the room's
        // subscription flag, the play menu button is hidden, and the game static config is
        // requested again.
        super.applyRoomInfo(room);
        setPkPanelVisible(checkSubscribed());
        hidePlayMenuButton();
        loadGameStaticConfig();
    }

    /**
     * Leaving during a live game shows a penalty warning first; otherwise the room is exited at
     * once.
     */
    public void onCloseClick() {
        //游戏中 退出 给于惩罚
        boolean isGaming = ChatRoomManager.getInstance().isGamer(UserSession.getUserId()) && GameStateManager.getInstance().getGameState() == 2 && GameStateManager.getInstance().getGamerState() != BombCatGamerState.Die;
        if (isGaming) {
            this.showLeaveGameDialog();
        } else {
            this.exitChatRoom();
        }
    }

    /**
     * Builds a two-row dark dialog: a white, non-clickable warning line and a red confirm row that
     * exits the room through onLeaveGameConfirm.
     */
    public void showLeaveGameDialog() {
        String message;
        RoomModel model = ChatRoomManager.getInstance().getRoomInfo() == null ? null : ChatRoomManager.getInstance().getRoomInfo().buildRoomModel();
        // The new-person four-player bomb cat room model shows a penalty of -5; every other model,
        // including a missing room info, shows -7.
        message = model != null && model == RoomModel.NEW_PERSON_4_GROUP_BOMB_CAT ? "游戏进行中，中途退出将按照末位积分进行结算(-5)" : "游戏进行中，中途退出将按照末位积分进行结算(-7)";
        if (darkDialog != null) {
            darkDialog.dismiss();
            darkDialog = null;
        }
        int color2 = ResUtil.getColor(getContext(), R.color.color_fff77171);
        CommonDarkListDialog.Builder dialogBuilder = new CommonDarkListDialog.Builder(getContext());
        dialogBuilder.addItem(new CommonDarkListDialog.MenuItem(message, ResUtil.getColor(getContext(), R.color.white), 14));
        dialogBuilder.addItem(new CommonDarkListDialog.MenuItem("确认", this::onLeaveGameConfirm, color2, 16));
        this.darkDialog = dialogBuilder.show();
    }

    @SensorsDataInstrumented
    private void onLeaveGameConfirm(View view) {
        if (this.darkDialog != null) {
            this.darkDialog.dismiss();
            this.darkDialog = null;
        }
        this.exitChatRoom();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Tears the room down in a fixed order: the music flag and room exited state are set, room
     * resources are released, the room id and a user-closed flag are written to storage, mixing is
     * stopped, the screen is finished, and finally room state is reset.
     */
    public void exitChatRoom() {
        isGameBgmPlaying = false;
        RoomStateManager.getInstance().setExited(true);
        RoomExitHelper.release();
        // The stored room id and isUserCloseChatRoom flag persist after the fragment is finished;
        // onCloseRoomConfirm writes the same flag.
        SPHelper.write("lastExitChatRoomId", this.roomId);
        SPHelper.write("isUserCloseChatRoom", true);
        stopGameBgm();
        this.finish();
        resetRoomState2();
    }

    @Override
    public void initInputView() {
        // Expressions are loaded only when the layout provides a pager to show them in.
        if (this.viewPager != null) {
            loadExpressions();
        }


    }

    /**
     * Static helpers that let the anonymous Rx task below write the adapter field and move the dot
     * indicator on this fragment instance.
     */
    public static ExpressionPagerAdapter setExpressionAdapter(ChatRoomGameBaseFragment fragment, ExpressionPagerAdapter expressionPagerAdapter) {
        fragment.expressionAdapter = expressionPagerAdapter;
        return expressionPagerAdapter;
    }


    public static void setCurrentPoint(ChatRoomGameBaseFragment fragment, int position) {
        fragment.updatePointIndicator(position);
    }


    /**
     * Reads the user's saved expression list off the calling thread, marks unlocked entries, then
     * builds the pager, the dot indicator and the click-to-send handler from the result.
     */
    public final void loadExpressions() {
        RxUtils.io(this, new RxUtils.RxSimpleTask<List<BigExpression>>() {
            @NonNull
            @Override
            public List<BigExpression> doSth(Object... objects) {
                // Both keys are per user, so switching accounts reads a different expression set
                // and unlock list.
                String json = SPHelper.readString("expression_data_" + UserSession.getUserId(), "");
                String unLookjson = SPHelper.readString("expression_unlock_data_" + UserSession.getUserId(), "");
                // An empty or missing saved list gives the empty default, so the pager is built
                // with zero items instead of failing.
                if (StringUtils.isEmptyOrNullStr(json)) {
                    return this.getDefault();
                } else {
                    List<BigExpression> expressions = (new Gson()).fromJson(json, (new TypeToken<List<BigExpression>>() {
                    }).getType());
                    // Gson returns null for an empty string, so a missing unlock list gives a null
                    // idList, which the null check below handles.
                    List<Integer> idList = (new Gson()).fromJson(unLookjson, (new TypeToken<List<Integer>>() {
                    }).getType());
                    if (expressions != null && expressions.size() > 0) {
                        // Marks each expression whose id appears in the unlock list. An id listed
                        // twice only sets the flag twice, and expressions not in the list keep
                        // whatever unlock value they were parsed with.
                        for (int a = 0; a < expressions.size(); a++) {
                            BigExpression expression = expressions.get(a);
                            int unLookId = expression.getId();

                            if (idList != null && idList.size() > 0) {
                                for (int b = 0; b < idList.size(); b++) {
                                    int Id = idList.get(b);
                                    if (unLookId == Id) {
                                        expression.setUnlock(true);
                                    }
                                }
                            }
                        }
                        return expressions;
                    } else {
                        return this.getDefault();
                    }
                }
            }

            @Override
            public List<BigExpression> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<BigExpression> bigExpressions) {
                super.onNext(bigExpressions);
                int pageSize = 15;
                int totalSize = bigExpressions.size();
                // Rounds up to whole pages of 15: for example, 31 expressions give 31 / 15 = 2
                // plus 1 for the remainder, so 3 pages, while 30 give exactly 2.
                int totalPages = totalSize / pageSize + (totalSize % pageSize == 0 ? 0 : 1);


                ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(bigExpressions, totalPages, pageSize, 0);
                expressionPagerAdapter.setMode(1);
                if (viewPager != null) {
                    viewPager.setAdapter(expressionPagerAdapter);
                    // The adapter is stored only when the pager exists, so updatePointIndicator
                    // sees a null adapter and does nothing when there is no pager.
                    setExpressionAdapter(ChatRoomGameBaseFragment.this, expressionPagerAdapter);
                }
                setCurrentPoint(ChatRoomGameBaseFragment.this, 0);
                if (ChatRoomGameBaseFragment.this.contentLayout != null) {
                    // The dot row is hidden when the adapter reports one page or fewer, since a
                    // single dot shows nothing useful.
                    ChatRoomGameBaseFragment.this.contentLayout.setVisibility(expressionPagerAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
                }

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the selected dot in step with the page the user swiped to.
                        setCurrentPoint(ChatRoomGameBaseFragment.this, position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                expressionPagerAdapter.setOnExpressionClickListener(new app.common.emoji.adapter.ImageLoader2.OnExpressionClickListener() {
                    @Override
                    public void onExpressionClick(int position, BigExpression expression) {
                        // Tapping an expression sends its numeric id as the message text, not an
                        // image.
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
     * Rebuilds the dot row whenever the number of dots differs from the adapter's count, or no
     * dots exist yet; otherwise it hands off to refreshPointIndicator. The two methods test
     * opposite conditions, so each call ends after at most one hand-off.
     */
    public final void updatePointIndicator(int position) {
        if (expressionAdapter == null) {
            return;
        }
        int count = expressionAdapter.getCount();
        int pointCount = pointViews == null ? 0 : pointViews.length;
        if (count == pointCount && pointCount != 0) {
            refreshPointIndicator(position);
        } else {
            if (contentLayout != null) {
                // Old dots are removed before new ones are created, so a changed page count does
                // not leave extra dots in the row.
                contentLayout.removeAllViews();
            }
            pointViews = new ImageView[count];
            for (int a = 0; a < count; a++) {
                pointViews[a] = createPointView(a);
                if (pointViews[a] != null) {
                    if (contentLayout != null) {
                        contentLayout.addView(pointViews[a]);
                    }
                    // Only the dot at the current position gets the selected drawable; for
                    // example, with 3 pages and position 0, dot 0 is selected and dots 1 and 2 are
                    // unselected.
                    if (position == a) {
                        pointViews[a].setImageResource(R.drawable.ic_big_emoji_point_select);
                    } else {
                        pointViews[a].setImageResource(R.drawable.ic_big_emoji_point_unselect);
                    }
                }

            }
        }

    }


    /**
     * Fast path that only swaps drawables when the existing dots still match the adapter's count;
     * if they do not, it falls back to a full rebuild.
     */
    public final void refreshPointIndicator(int position) {
        if (expressionAdapter == null) {
            return;
        }
        int count = expressionAdapter.getCount();
        int pageSize = pointViews == null ? 0 : pointViews.length;
        if (count != pageSize || pageSize <= 0) {
            updatePointIndicator(position);
        } else {

            for (int a = 0; a < count; a++) {
                if (position == a) {
                    pointViews[a].setImageResource(R.drawable.ic_big_emoji_point_select);
                } else {
                    pointViews[a].setImageResource(R.drawable.ic_big_emoji_point_unselect);
                }
            }
            return;
        }
    }


    /**
     * Makes one dot tagged with its index and spaced 8dp from its left neighbour; it returns null
     * without a context, and callers skip null dots.
     */
    public final ImageView createPointView(int pointIndex) {
        if (getContext() == null) {
            return null;
        }
        ImageView pointView = new ImageView(getContext());
        pointView.setTag(pointIndex);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip2px(8.0F);
        pointView.setLayoutParams(params);
        return pointView;
    }

    public final void setGameMenuVisible(boolean visible) {
        final GameMenuView gameMenuView = this.gameMenuView;
        final ImageView menuButton = this.playMenuButton;

        // Nothing changes, including the margins and the icon, when the layout has no game menu
        // view.
        if (gameMenuView == null) {
            return;
        }

        if (visible) {
            // show
            ((RelativeLayout.LayoutParams) this.inputContainer.getLayoutParams()).topMargin = 0;
            ((RelativeLayout.LayoutParams) this.dimmerView.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(this.getActivity()) + 15;

            gameMenuView.show();
            if (menuButton != null) {
                menuButton.setImageResource(R.drawable.chatroom_play_menu_ss);
            }

            // Opening the menu is reported as a clickMore event with the room's type, id and
            // title, but only when room data exists.
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("clickMore");
                eventTracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                eventTracker.put("chatroomID", getRoomInfo().getRoom().getId());
                eventTracker.put("chatroomName", getRoomInfo().getRoom().getTitle());

                eventTracker.track();
            }

        } else {
            // hide
            ((RelativeLayout.LayoutParams) this.inputContainer.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(this.getActivity());
            ((RelativeLayout.LayoutParams) this.dimmerView.getLayoutParams()).topMargin = 15;

            gameMenuView.dismiss();
            if (menuButton != null) {
                menuButton.setImageResource(R.drawable.chatroom_play_menu_qs);
            }
        }
    }

    public boolean isManagerRole() {
        return ChatRoomManager.getInstance().isManager();
    }

    @CallSuper
    public void hidePlayMenuButton() {
        if (this.playMenuButton != null) {
            this.playMenuButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each branch ends at the shared click-tracking call at the bottom; the early returns make
     * that call themselves so every click is tracked exactly once.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.ibPlayMenu) {
            if (this.gameMenuView != null) {
                // The menu's current visibility decides the toggle, so the first tap shows it and
                // the next tap hides it.
                if (this.gameMenuView.getVisibility() == View.VISIBLE) {
                    this.setGameMenuVisible(false);
                } else {
                    this.setGameMenuVisible(true);
                }
            }
        } else if (id == R.id.btnFoucus || id == R.id.btnFoucusImage) {
            if (this.getRoomEntity() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ChatRoomUserEntity owner = this.getRoomEntity().getOwner();
            // A subscribed user's tap goes to openOwnerSession, which unsubscribes; an
            // unsubscribed user's tap goes to openChatWithOwner, which subscribes. So the follow
            // buttons act as a toggle.
            if (this.checkSubscribed()) {
                this.openOwnerSession(owner.getId(), owner.getNickName());
            } else {
                this.openChatWithOwner(owner.getId(), owner.getNickName());
            }
        } else if (id == R.id.ibClose) {
            // A fast second tap on close is dropped, so the penalty dialog or the exit does not
            // run twice.
            if (DoubleClickCheck.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("clickMore");
                eventTracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                eventTracker.put("chatroomID", getRoomInfo().getRoom().getId());
                eventTracker.put("chatroomName", getRoomInfo().getRoom().getTitle());

                eventTracker.track();
            }

            this.onCloseClick();
        } else if (id == R.id.btnApplyList
                || id == R.id.btnApplyList1
                || id == R.id.btn_seat_order) {
            // The apply-list buttons do nothing once the fragment is no longer alive, apart from
            // tracking the click.
            if (!this.isAlived()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The hidden chat buttons show again even on a fast double click. Only the apply-list
            // dialog is skipped, and the apply state is cleared in both cases.
            this.commitChatMessage();
            if (this.getRoomInfo() != null && !DoubleClickCheck.isFastDoubleClick()) {
                // Opens the apply list with mode 3 for the current room.
                GameCatApplyListDialog dialog = GameCatApplyListDialog.newInstance(3, this.roomId);
                dialog.show(this.getChildFragmentManager(), "ChatRoomCatApplyListFragment");
            }
            refreshApplyList();
        } else if (id == R.id.tvNotice) {
            this.showRoomNotice();
        } else {
            super.onClick(v);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns the room entity only when both the info and its room are present, so callers need
     * only one null check.
     */
    public ChatRoomEntity getRoomEntity() {
        ChatRoomInfo roomInfo = this.getRoomInfo();
        if (roomInfo != null && roomInfo.getRoom() != null) {
            ChatRoomEntity room = roomInfo.getRoom();
            return room;
        }
        return null;
    }

    /**
     * Offers the revoke action in a red confirm row; the owner is captured now so the confirm
     * handler revokes the room as it was when the dialog opened.
     */
    public void showRevokeRoomDialog() {
        if (getRoomEntity() == null) {
            return;
        }
        ChatRoomUserEntity owner = getRoomEntity().getOwner();
        if (darkDialog != null) {
            darkDialog.dismiss();
            darkDialog = null;
        }
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
        builder.addItem(new CommonDarkListDialog.MenuItem("撤销后所有用户将会移出房间，是否继续？", ResUtil.getColor(getContext(), R.color.white), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem(
                getContext().getResources().getString(R.string.a_1000190),
                view -> onRevokeConfirm(owner, view), ResUtil.getColor(getContext(), R.color.color_fff77171), 16)
        );
        darkDialog = builder.show();
    }

    /**
     * Same layout as the revoke dialog, but the confirm row closes the room through
     * onCloseRoomConfirm.
     */
    public void showCloseRoomDialog() {
        if (getRoomEntity() == null) {
            return;
        }
        if (darkDialog != null) {
            darkDialog.dismiss();
            darkDialog = null;
        }

        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getContext());
        builder.addItem(new CommonDarkListDialog.MenuItem("关闭后所有用户将会移出房间，是否继续？", ResUtil.getColor(getContext(), R.color.white), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem(
                getContext().getResources().getString(R.string.a_1000027),
                view -> {
                    onCloseRoomConfirm(view);
                }, ResUtil.getColor(getContext(), R.color.color_fff77171), 16)
        );
        darkDialog = builder.show();
    }


    @SensorsDataInstrumented
    private void onRevokeConfirm(ChatRoomUserEntity chatRoomUserEntity, View v) {
        // The revoke request takes the owner's getGouhao value; a loading dialog is shown and the
        // music stopped while the presenter's request runs.
        this.presenter.revokeRoom(chatRoomUserEntity.getGouhao());
        showLoadingDialog(getActivity());
        stopGameBgm();
        if (darkDialog != null) {
            darkDialog.dismiss();
            darkDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void onCloseRoomConfirm(View v) {
        // Writes the user-closed flag before the request, the same flag exitChatRoom writes.
        SPHelper.write("isUserCloseChatRoom", true);
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", getRoomEntity().getId());
        // The request body is a one-key JSON object, for example {"room_id":123} for room 123.
        String param = JSON.toJSONString(params);

        this.presenter.closeRoom(param);
        stopGameBgm();
        showLoadingDialog(getActivity());
        if (darkDialog != null) {
            darkDialog.dismiss();
            darkDialog = null;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
    }

    /**
     * Returns the context as a ChatHostCallback only when it implements that interface, and null
     * otherwise; the ChatRoomApi calls receive this value as their host.
     */
    public ChatHostCallback asChatHost(Context context) {
        if (context == null) {
            return null;
        } else {
            return context instanceof ChatHostCallback ? (ChatHostCallback) context : null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final boolean checkSubscribed() {
        return isSubscribed();
    }

    @Override
    public void setPkPanelVisible(boolean subscribed) {
        Button button = followButton;
        ImageButton imageButton = followImageButton;
        if (ChatRoomManager.getInstance().isManager()) {
            if (button != null) {
                button.setVisibility(View.GONE);
            }

            if (imageButton != null) {
                imageButton.setVisibility(View.GONE);
            }

        } else if (subscribed) {
            if (button != null) {
                button.setVisibility(View.GONE);
            }

            if (imageButton != null) {
                imageButton.setVisibility(View.VISIBLE);
            }

        } else {
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }

            if (imageButton != null) {
                imageButton.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Handles a game picked in the menu: it is blocked with a toast while a game is running in a
     * game room, and otherwise asks for confirmation only when the room manager allows switching.
     * If switching is not allowed, nothing happens.
     */
    @Override
    public void onGameSelected(GameInfoEntity entity) {
        if (entity == null) {
            return;
        }
        int gsState = GameStateManager.getInstance().getGameState();

        // state 2: a game is in progress
        if (gsState == 2 && ChatRoomManager.getInstance().isGameRoom()) {
            ToastUtil.s("游戏进行中，请等待游戏结束");
            return;
        }

        if (ChatRoomManager.getInstance().canSwitchGame()) {
            // Logs the picked game id before the confirm dialog opens.
            LogUtils.e("========game_id==========" + entity.getGame_id());

            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setCancelable(true);
            builder.setTitle("切换游戏");
            builder.setContent("确认要切换游戏吗");
            builder.setPositiveButton(ResUtil.getString(R.string.a_0173), (dialog, button, which) -> {
                onGameSwitchConfirm(entity, dialog, button, which);
            });
            // Cancel only dismisses; the switch runs only from the positive button.
            builder.setNegativeButton(R.string.a_0160, (dialog, button, which) -> dialog.dismiss());
            builder.show();
        }

    }

    private void onGameSwitchConfirm(GameInfoEntity entity, MaterialDialog dialog, View button, DialogAction which) {
        // Game ids "4", "5" and "6" go through onGameInfo, and every other id goes through
        // joinGame; the dialog is dismissed on both paths.
        if (entity.getGame_id().equals("4") || entity.getGame_id().equals("5") || entity.getGame_id().equals("6")) {
            this.onGameInfo(entity);
        } else {
            this.joinGame(entity);
        }

        dialog.dismiss();
    }

    private void applyGameStaticConfig(GameStaticConfig config) {
        // Hands the fetched config to the shared GameManager, which keeps it for later use.
        GameManager.getInstance().setStaticConfig(config);
    }


    public final void loadGameStaticConfig() {
        // Only the success callback is supplied, so a failed request leaves the current
        // GameManager config unchanged.
        ChatRoomApi.getInstance()
                .getGameStaticConfig(asChatHost(getContext()), new ApiRequest<GameStaticConfig>(null, this::applyGameStaticConfig, null));
    }

    /**
     * Sends a subscribe request for this room and, on success, switches the UI to subscribed
     * through onSubscribe.
     */
    public final void openChatWithOwner(String userId, String nickname) {
        ChatRoomApi.getInstance()
                .subscribeRoom(asChatHost(getContext()), roomId, "聊天室房间", new ApiRequest<>(null, (ar) -> {
                    this.onSubscribe(userId, nickname, ar);
                }, null));
    }

    private void onSubscribe(String userId, String nickname, Object ar) {
        // The follow buttons switch to the subscribed state even when room info is missing; only
        // the stored flag and the tracking event depend on it.
        setPkPanelVisible(true);

        if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
            // 2 is the subscribed value stored on the shared room; onUnsubscribe stores 1.
            // isSubscribed is expected to read this value back.
            ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(2);

            //Track
            EventTracker tracker = new EventTracker();
            tracker.setEventName("roomoperation");
            tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
            tracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
            tracker.put("chatroomName", ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle());

            tracker.put("roomObjectID", userId);
            tracker.put("roomObjectName", nickname);
            tracker.put("roomoperation", "关注");

            tracker.track();
        }
    }

    /**
     * Sends an unsubscribe request for this room; on success onUnsubscribe switches the buttons
     * back.
     */
    public final void openOwnerSession(String userId, String nickname) {
        ChatRoomApi.getInstance()
                .unsubscribeRoom(this.asChatHost(this.getContext()), this.roomId, "聊天室房间", new ApiRequest<>(null, (ar) -> {
                    this.onUnsubscribe(userId, nickname, ar);
                }, null));
    }

    private void onUnsubscribe(String userId, String nickname, Object ar) {
        this.setPkPanelVisible(false);
        if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
            ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(1);

            //Track
            EventTracker tracker = new EventTracker();
            tracker.setEventName("roomoperation");
            tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
            tracker.put("chatroomID", ChatRoomManager.getInstance().getRoomId());
            tracker.put("chatroomName", ChatRoomManager.getInstance().getRoomInfo().getRoom().getTitle());

            tracker.put("roomObjectID", userId);
            tracker.put("roomObjectName", nickname);
            tracker.put("roomoperation", "取消关注");

            tracker.track();
        }
    }

    @Override
    public void onMenuItemClick(int menuItem) {
        this.setGameMenuVisible(false);
        int state;
        switch(menuItem) {
            case 2:
                GameVoiceHelper helper = GameVoiceHelper.newInstance(1);
                helper.show(this.getChildFragmentManager(), "GameVoiceHelper");
                // When the voice dialog reports a change, the music is restarted so a changed
                // on/off setting or volume takes effect.
                helper.setListener(this::resumeGameBgm);
                this.playGameBgm();
                break;
            case 3:
                if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                    //Track
                    EventTracker tracker = new EventTracker();
                    tracker.setEventName("RoomChat");
                    tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                    tracker.put("chatroomID", getRoomInfo() == null ? 0L : getRoomInfo().getRoom().getId());
                    tracker.put("chatroomName", getRoomInfo() == null ? "" : getRoomInfo().getRoom().getTitle());
                    tracker.track();
                }

                // Broadcasts a switch to main tab 4, then collapses the room view, so the room is
                // minimised instead of exited.
                BroadcastCenter.getInstance()
                        .action("ACTION_SWITH_MAIN")
                        .put("switchTo", 4)
                        .broadcast();

                this.collapseRoomView();
                break;
            case 4:
                // Seat action 33 runs only for the room owner or a manager; other users' taps are
                // ignored.
                if (ChatRoomManager.getInstance().isRoomOwner() || this.isManagerRole()) {
                    this.openSeatAction(null, 33, null);
                }
                break;
            case 5:
                // Only the owner or a manager may open the close dialog; the return here skips the
                // rest of the method, which is empty anyway.
                if (!ChatRoomManager.getInstance().isRoomOwner() && !this.isManagerRole()) {
                    return;
                }

                this.showCloseRoomDialog();
                break;
            case 6:
                // Revoking is limited to managers; the room owner alone cannot revoke.
                if (this.isManagerRole()) {
                    this.showRevokeRoomDialog();
                }
                break;
            case 7:
                state = GameStateManager.getInstance().getGameState();
                // Leaving is refused while a game is in progress in a game room; otherwise the
                // presenter sends the leave request, the music is stopped and room resources are
                // released.
                if (state == 2 && ChatRoomManager.getInstance().isGameRoom()) {
                    ToastUtil.s("游戏进行中，请等待游戏结束");
                } else {
                    if (this.presenter != null) {
                        this.presenter.leaveRoom(this.roomId, UserSession.getUid());
                    }

                    this.stopGameBgm();
                    RoomExitHelper.release();
                }
        }

    }


    /**
     * 游戏bgm 开始
     */
    public void playGameBgm() {
        // Skips a second start while the music is marked as playing.
        if (isGameBgmPlaying) {
            return;
        }
        // A stored value of 0, which is also the default, means music is on; any other value turns
        // it off and stops any mixing still running.
        int on_off = SPHelper.readInt("game_bgm", 0);
        if (on_off == 0) {
            try {
                ChatRoomService chatRoomService = AudioManagerHolder.getInstance().getService();
                if (chatRoomService != null) {
                    int ret;
                    // The return value is checked against 0 before the music is marked as playing,
                    // so a failed start leaves the flag false and a later call can try again.
                    ret = chatRoomService.startAudioMixing("/assets/game_bgm.aac", true, false, -1);

                    if (ret == 0) {
                        isGameBgmPlaying = true;
                    }
                    // Volume comes from the user's saved music volume, defaulting to 30 when
                    // nothing is stored.
                    int b = SPHelper.readInt(UserSession.getUserId() + "_music_voice_key", 30);
                    chatRoomService.adjustAudioMixingVolume(b);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any error during startup leaves the flag false, so the next call retries instead
                // of assuming the music is playing.
                isGameBgmPlaying = false;
            }
        } else {
            isGameBgmPlaying = false;
            stopGameBgm();
        }
    }

    /**
     * 游戏bgm 关闭
     */
    public void stopGameBgm() {
        // The flag is cleared before the service is checked, so even when no service is bound, the
        // next playGameBgm call is not skipped.
        isGameBgmPlaying = false;
        ChatRoomService chatRoomService = AudioManagerHolder.getInstance().getService();
        if (chatRoomService != null) {
            try {
                chatRoomService.stopAudioMixing();
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 音乐设置关闭重新开始游戏BGM
     */
    private void resumeGameBgm() {

        // Called after the voice settings dialog closes; since playGameBgm re-reads the on/off
        // setting, this either restarts the music or stops it.
        playGameBgm();
    }

}
