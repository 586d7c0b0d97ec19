/*
 * Shows the in-game operation panel as a popup above a target view, with three tabs: shortcut
 * lines, big expressions, and a history of game chat messages with a text box. The constructor
 * runs bindViews once, which wires every view, adapter and listener and starts loading the
 * expression pages. Each send builds a room conversation id and a JSON of user and VIP labels,
 * then hands them to the GamePanelListener, which does the actual send; with no listener set,
 * nothing leaves the panel. The history list learns of new messages through notifyPokerMessage.
 */
package com.evmebex.chatroom.game.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.common.emoji.adapter.ExpressionPagerAdapter;
import app.common.emoji.adapter.ImageLoader2;
import app.common.chatroom.util.StatHelper;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.util.ListUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏页操作面板
 */
public class GamePanelWindow extends PopupWindow implements View.OnClickListener {

    public Context context;
    public Button btnMessages;
    public Button btnEmoji;
    public Button btnHistory;
    public RecyclerView messagesRecycler;
    public RelativeLayout emojiLayout;
    public RecyclerView chatRecycler;
    public EditText chatInput;
    public Button sendButton;

    /**
     * Renders the history tab from the list returned by ChatMessageManager.getPokerMessages when
     * the views were bound.
     */
    public PokerMessageAdapter pokerAdapter;
    /**
     * Holds the shortcut lines, which setShortcutMessages fills.
     */
    public ShortcutMessageAdapter shortcutAdapter;

    /**-------------------------表情面板----------------------**/
    public ViewPager emojiPager;
    public ExpressionPagerAdapter emojiAdapter;
    public LinearLayout pointsLayout;
    /**
     * One dot per expression page, rebuilt whenever the page count changes; the dot for the
     * current page uses the select drawable.
     */
    public ImageView[] pointViews;

    public View rootView;
    /**
     * Receives outgoing messages and input taps. While it is null, a send tap only records the
     * click and a shortcut or expression tap only closes the panel.
     */
    public GamePanelListener listener;
    private List<String> memberIds = new ArrayList<>();

    @SuppressLint("WrongConstant")
    public GamePanelWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_soft_keyboard, null);
        bindViews(view, context);
        setContentView(view); //设置要显示的view
        // Width and height stay WRAP_CONTENT, so toMeasureSpec turns them into UNSPECIFIED specs
        // and showAtView can measure the content at its natural size.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 点击back键的时候，窗口会自动消失
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(0)); //要为popWindow设置一个背景才有效
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED); //设置屏幕跟随键盘一起变化
        // The later call is the one left in effect, so ADJUST_RESIZE alone applies.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** The room members the panel's lines can mention (user ids). */
    public void updateMembers(List<String> memberIds) {
        // Stores a copy, so later changes to the caller's list do not reach the panel; a null list
        // becomes an empty one.
        this.memberIds = memberIds == null ? new ArrayList<>() : new ArrayList<>(memberIds);
    }

    public void setListener(@Nullable GamePanelListener listener) {
        this.listener = listener;
    }

    /**
     * Each call dismisses and re-shows the panel and resets it to the shortcut tab.
     */
    public void showAtView(View target) {
        if (isShowing()) {
            dismiss();
        }
        View view = this.getContentView();
        // measure first so the offsets can use the panel's size
        view.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
        // The panel moves left by its width plus 10dp and up by its own height, the target's
        // height and 8dp, so it opens above the target. Example: a 300x400 px panel, a 100 px
        // target, and dip2px returning 30 and 24 give offsetX 330 and offsetY 524.
        int offsetX = DensityUtil.dip2px(10) + view.getMeasuredWidth();
        int offsetY = view.getMeasuredHeight() + target.getHeight() + DensityUtil.dip2px(8);
        this.showAsDropDown(target, -offsetX, -offsetY, Gravity.END);

        // If a view is missing from the layout, the tab reset is skipped; the popup itself is
        // already showing.
        if (btnMessages == null || messagesRecycler == null || emojiLayout == null || chatRecycler == null) {
            return;
        }

        btnMessages.setSelected(true);
        btnEmoji.setSelected(false);
        btnHistory.setSelected(false);

        messagesRecycler.setVisibility(View.VISIBLE);
        emojiLayout.setVisibility(View.INVISIBLE);
        chatRecycler.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs once from the constructor. After it returns, every tab view, both adapters and the
     * click listeners are in place, and the expression pages are loading asynchronously.
     */
    public final void bindViews(View rootView, Context context) {
        this.context = context;
        this.rootView = rootView;
        this.btnMessages = rootView.findViewById(R.id.btn_messages);
        this.btnEmoji = rootView.findViewById(R.id.btn_emoji);
        this.btnHistory = rootView.findViewById(R.id.btn_history);
        this.messagesRecycler = rootView.findViewById(R.id.messages_recycler);
        this.emojiLayout = rootView.findViewById(R.id.emoji_layout);
        this.emojiPager = rootView.findViewById(R.id.emoji_pager);
        this.pointsLayout = rootView.findViewById(R.id.points_layout);
        this.chatRecycler = rootView.findViewById(R.id.chat_recycler);
        this.chatInput = rootView.findViewById(R.id.et_chat);
        this.sendButton = rootView.findViewById(R.id.btn_send);

        this.shortcutAdapter = new ShortcutMessageAdapter();
        messagesRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Adds a 10dp gap above every row except the first, so the list has no gap before its top
        // row.
        messagesRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = DensityUtil.dp2px(10);
                }
            }
        });
        messagesRecycler.setAdapter(shortcutAdapter);
        this.shortcutAdapter.setOnItemClickListener((adapter, view, position) -> onShortcutClick(adapter, view, position));

        // Built on the list the chat message manager returns; notifyPokerMessage later tells this
        // adapter about changes to that list.
        this.pokerAdapter = new PokerMessageAdapter(ChatMessageManager.getInstance().getPokerMessages());
        this.chatRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.chatRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = DensityUtil.dp2px(10);
                }
            }
        });
        this.chatRecycler.setAdapter(pokerAdapter);
        // Scrolls to the newest message after 100 ms, which gives the RecyclerView time to lay
        // out. Math.max keeps the position at 0 for an empty list.
        if (ChatMessageManager.getInstance().getPokerMessages() != null) {
            final int position = Math.max(0, ChatMessageManager.getInstance().getPokerMessages().size() - 1);
            this.chatRecycler.postDelayed(() -> scrollChatToPosition(position), 100);
        }

        btnMessages.setOnClickListener(this);
        btnEmoji.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        sendButton.setOnClickListener(v -> onSendClick(v));

        // Starts on the shortcut tab. emojiLayout and chatRecycler keep the visibility set in the
        // layout until showAtView or a tab click changes it.
        btnMessages.setSelected(true);
        messagesRecycler.setVisibility(View.VISIBLE);
        loadEmojiPanel();
        chatInput.setOnTouchListener((v, event) -> onInputTouch(v, event));

    }

    /**
     * Switches tabs. A click on the tab that is already selected only records the click. Any other
     * click clears and hides all three tabs, then selects and shows the clicked one, so one panel
     * is visible afterwards. Every exit path calls trackViewOnClick once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();

        // Only the three tab buttons use this listener, since sendButton has its own lambda; the
        // instanceof check guards the cast.
        if (v instanceof Button && ((Button) v).isSelected()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // INVISIBLE rather than GONE keeps each panel's space in the layout while the tabs change.
        btnMessages.setSelected(false);
        btnEmoji.setSelected(false);
        btnHistory.setSelected(false);
        messagesRecycler.setVisibility(View.INVISIBLE);
        emojiLayout.setVisibility(View.INVISIBLE);
        chatRecycler.setVisibility(View.INVISIBLE);

        if (id == R.id.btn_messages) {
            btnMessages.setSelected(true);
            messagesRecycler.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_emoji) {
            btnEmoji.setSelected(true);
            emojiLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_history) {
            btnHistory.setSelected(true);
            chatRecycler.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private void onSendClick(View v){
        if (listener != null) {
            if (chatInput == null || chatInput.getText() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Trimming makes input of only spaces count as empty: '   ' becomes '' and triggers
            // the tip toast.
            String inputText = chatInput.getText().toString().trim();
            if (ListUtils2.isEmpty(inputText)) {
                ToastUtil.s(R.string.chat_room_poker_panel_input_content_tip);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            sendInputText(inputText);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returning true consumes every touch, so the EditText's own touch handling does not run. When
     * the finger lifts, the current trimmed text goes to onInputChanged.
     */
    private boolean onInputTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onInputChanged(chatInput.getText().toString().trim());
            }
        }
        return true;
    }

    /**
     * Sends the tapped row's string as a text message, and closes the panel whether or not a
     * listener was set.
     */
    private void onShortcutClick(BaseQuickAdapter adapter, View v, int position) {
        String shortcutText = (String) adapter.getItem(position);
        if (listener != null) {
            sendInputText(shortcutText);
        }
        dismiss();
    }

    /**
     * Fetches the current user's info through UserSession.loadUserInfo and sends from its
     * callback. The info may be null, and then the VIP labels are left out.
     */
    public final void sendInputText(@NonNull String inputText) {
        UserSession.loadUserInfo(userInfoBean -> sendTextMessage(inputText, userInfoBean));
    }

    private void scrollChatToPositionLater(int position) {
        chatRecycler.scrollToPosition(position);
    }
    private void scrollChatToPosition(int position) {
        chatRecycler.scrollToPosition(position);
    }

    /**
     * Builds a content type 1 message for the current room; a room id of 0 or less stops the send.
     * The labels hold the session token, user ids, avatar, name, room role and room id, plus the
     * four VIP fields when infoBean is present. Gson turns them into the ext string.
     */
    private void sendTextMessage(String inputText, @Nullable UserInfoBean infoBean) {
        final long conversationKey = ChatRoomManager.getInstance().getRoomId();
        if (conversationKey <= 0) {
            return;
        }

        Map<String, Object> labels = new HashMap<>(11);
        labels.put("ut", UserSession.getToken());
        labels.put("gouhao", UserSession.getGouHao());
        labels.put("user_id", UserSession.getUserId());
        labels.put("avatar", UserSession.getAvatar());
        labels.put("username", UserSession.getUserName());
        labels.put("cr_s_role", ChatRoomManager.getInstance().getRole());
        labels.put("roomId", ChatRoomManager.getInstance().getRoomId());
        if (infoBean != null) {
            labels.put("vip_level", infoBean.getVipLevel());
            labels.put("vip_status", infoBean.getVipStatus());
            labels.put("vip_icon", infoBean.getVipIcon());
            labels.put("vip_frame", infoBean.getVipFrame());
        }
        // The conversation id comes from the RoomChat type, the user id and the room id as a
        // string.
        String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(), ValueOf.toString(conversationKey));
        final String labelsJson = new GsonBuilder().create().toJson(labels);

        if (listener != null) {
            listener.onSendMessage(conversationId, inputText, labelsJson, 1, null);
        }
    }

    /**
     * Follows the same steps as sendTextMessage but uses content type 2 and fewer labels, without
     * user_id and avatar. The body is whatever the caller passes; sendEmojiById passes an
     * expression id.
     */
    private void sendPokerMessage(String contentBody, @Nullable UserInfoBean infoBean) {
        final long conversationKey = ChatRoomManager.getInstance().getRoomId();
        if (conversationKey <= 0) {
            return;
        }
        Map<String, Object> labels = new HashMap<>(9);
        labels.put("ut", UserSession.getToken());
        labels.put("gouhao", UserSession.getGouHao());
        labels.put("username", UserSession.getUserName());
        labels.put("cr_s_role", ChatRoomManager.getInstance().getRole());
        labels.put("roomId", conversationKey);
        if (infoBean != null) {
            labels.put("vip_level", infoBean.getVipLevel());
            labels.put("vip_status", infoBean.getVipStatus());
            labels.put("vip_icon", infoBean.getVipIcon());
            labels.put("vip_frame", infoBean.getVipFrame());
        }
        String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(), ValueOf.toString(conversationKey));
        final String labelsJson = new GsonBuilder().create().toJson(labels);

        if (listener != null) {
            listener.onSendMessage(conversationId, contentBody, labelsJson, 2, null);
        }
    }

    /**
     * Logs the sendMsg stat event before the user info loads, so the event is recorded even when
     * the room id later stops the send.
     */
    public void sendEmojiById(String id) {
        StatHelper.getInstance().onEvent("sendMsg");
        UserSession.loadUserInfo(userInfoBean -> sendPokerMessage(id, userInfoBean));
    }


    /**
     * Loads the expressions saved for the current user through RxUtils.io: doSth reads and parses
     * the stored JSON, and onNext builds the pager adapter, the page dots and the click handling.
     */
    public final void loadEmojiPanel() {
        RxUtils.io(null, new RxUtils.RxSimpleTask<List<BigExpression>>() {

            @NonNull
            @Override
            public List<BigExpression> doSth(Object... objects) {
                // Data is stored per user under expression_data_ plus the user id. A missing or
                // empty value, or a list with no items, gives the empty default.
                String json = SPHelper.readString("expression_data_" + UserSession.getUserId(), "");
                if (!StringUtils.isEmptyOrNullStr(json)) {
                    List<BigExpression> expressionList = new Gson().fromJson(json, new TypeToken<List<BigExpression>>() {
                    }.getType());
                    if (expressionList != null && expressionList.size() > 0) {
                        // Every stored expression is marked unlocked before it is shown.
                        for (int i = 0; i < expressionList.size(); i++) {
                            expressionList.get(i).setUnlock(true);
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
            public void onNext(List<BigExpression> expressionList) {
                super.onNext(expressionList);
                // Pages hold 16 expressions in 2 lines, and the page count rounds up: 35
                // expressions give 35/16 = 2 with remainder 3, so 3 pages. With no expressions the
                // count is 0.
                int lineNum = 2;
                int singlePageNum = 16;
                int size = expressionList.size();
                int pageNum = size / singlePageNum;
                if (size % singlePageNum != 0) {
                    pageNum += 1;
                }

                ExpressionPagerAdapter adapter = new ExpressionPagerAdapter(expressionList, pageNum, singlePageNum, 0);
                adapter.setLineCount(lineNum);

                ViewPager pager = emojiPager;
                if (pager != null) {
                    pager.setAdapter(adapter);
                    // emojiAdapter is set only when the pager exists; refreshPoints and
                    // selectPoint return early while it is null.
                    emojiAdapter = adapter;
                }
                refreshPoints(0);
                if (pointsLayout != null) {
                    // Dots are hidden when there are zero or one pages, since there is nothing to
                    // page between.
                    pointsLayout.setVisibility(adapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
                }
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        refreshPoints(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                adapter.setOnExpressionClickListener(new ImageLoader2.OnExpressionClickListener() {
                    @Override
                    public void onExpressionClick(int pos, BigExpression expression) {
                        // Clicking an expression sends its numeric id as the message body and then
                        // closes the panel.
                        sendEmojiById(String.valueOf(expression.getId()));
                        GamePanelWindow.this.dismiss();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
    }


    /**
     * Rebuilds the dot row when the page count differs from the dot array or is zero; otherwise it
     * only moves the selection through selectPoint. A rebuild clears pointsLayout, creates one
     * ImageView per page and marks the dot at pos. With 3 pages and pos 0, dot 0 gets the select
     * drawable and dots 1 and 2 the unselect one.
     */
    public final void refreshPoints(int pos) {
        if (emojiAdapter == null) {
            return;
        }
        int size = emojiAdapter.getCount();
        if (pointViews == null || pointViews.length != size || size == 0) {
            if (pointsLayout != null) {
                pointsLayout.removeAllViews();
            }
            pointViews = new ImageView[size];
            for (int index = 0; index < pointViews.length; index++) {
                pointViews[index] = createPointView(index);
                // createPointView returns null when there is no context; such slots stay empty and
                // are skipped.
                if (pointViews[index] != null) {
                    if (pointsLayout != null) {
                        pointsLayout.addView(pointViews[index]);
                    }
                    if (pos == index) {
                        pointViews[index].setImageResource(R.drawable.ic_big_emoji_point_select);
                    } else {
                        pointViews[index].setImageResource(R.drawable.ic_big_emoji_point_unselect);
                    }
                }
            }
        } else {
            selectPoint(pos);
        }
    }


    /**
     * Recolours the existing dots. If their count no longer matches the pages, it hands off to
     * refreshPoints. After that rebuild the lengths match, and a zero count rebuilds without
     * calling back here, so the two methods do not loop.
     */
    public final void selectPoint(int pos) {
        if (emojiAdapter == null) {
            return;
        }
        int size = emojiAdapter.getCount();

        if ((pointViews == null ? 0 : pointViews.length) != size || size <= 0) {
            refreshPoints(pos);
            return;
        }

        for (int index = 0; index < pointViews.length; index++) {
            if (pos == index) {
                pointViews[index].setImageResource(R.drawable.ic_big_emoji_point_select);
            } else {
                pointViews[index].setImageResource(R.drawable.ic_big_emoji_point_unselect);
            }
        }
    }

    /**
     * Each dot is tagged with its page index and gets an 8dp left margin, except the first dot.
     */
    public final ImageView createPointView(int pos) {
        if (context == null) {
            return null;
        }
        ImageView pointView = new ImageView(context);
        pointView.setTag(pos);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (pos != 0) {
            l.leftMargin = DensityUtil.dip2px(8);
        }
        pointView.setLayoutParams(l);
        return pointView;
    }


    /**
     * Tells the history list about a change in the manager's message list. isPay forces a full
     * refresh; otherwise the last position is announced as inserted, which expects exactly one
     * message to have been appended. In both cases the list scrolls to the newest row after 100
     * ms.
     */
    public void notifyPokerMessage(boolean isPay, @Nullable ChatRoomListMsgBean msgBean) {
        if (pokerAdapter == null) {
            return;
        }
        if (isPay) {
            pokerAdapter.notifyDataSetChanged();
        } else {
            if (ChatMessageManager.getInstance().getPokerMessages() != null) {
                int lastPos = Math.max(0, ChatMessageManager.getInstance().getPokerMessages().size() - 1);
                pokerAdapter.notifyItemInserted(lastPos);
            }
        }
        if (chatRecycler != null) {
            if (chatRecycler.getAdapter() != null) {
                final int lastPos = Math.max(0, chatRecycler.getAdapter().getItemCount() - 1);
                chatRecycler.postDelayed(() -> scrollChatToPositionLater(lastPos), 100);
            }
        }
    }

    /**
     * Turns a layout size into a measure spec. WRAP_CONTENT becomes UNSPECIFIED, so the content
     * measures at its natural size; any other value becomes an EXACTLY spec with that value's size
     * bits.
     */
    public final int toMeasureSpec(int value) {
        int specMode = (value == LinearLayout.LayoutParams.WRAP_CONTENT) ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        int specSize = View.MeasureSpec.getSize(value);
        return View.MeasureSpec.makeMeasureSpec(specSize, specMode);
    }

    public void clearInput(){
        if(this.chatInput != null){
            this.chatInput.setText("");
        }
    }
    /**
     * Ignores null. Otherwise it replaces the text and puts the cursor at the end: 'abc' leaves
     * the cursor at 3.
     */
    public void setInputText(@Nullable String textContent){
        if(this.chatInput != null && textContent != null){
            this.chatInput.setText(textContent);
            this.chatInput.setSelection(textContent.length());
        }
    }

    /**
     * Replaces all shortcut rows with the given list through setNewData.
     */
    public void setShortcutMessages(List<String> shortcutMessages) {
        if (this.shortcutAdapter != null) {
            this.shortcutAdapter.setNewData(shortcutMessages);
        }
    }


    /**
     * Callbacks that carry input out of the panel. onInputChanged reports the trimmed input when a
     * touch ends. onSendMessage receives the conversation id, the body, the JSON labels as ext,
     * and content type 1 for text or 2 for expressions. Every send path shown passes null for
     * mentionIds.
     */
    public interface GamePanelListener {
        void onInputChanged(String content);

        void onSendMessage(String conversationId, String body, String ext, int contentType, List<Integer> mentionIds);
    }


}
