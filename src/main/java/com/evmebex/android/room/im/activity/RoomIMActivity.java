/*
 * Runs a dark-themed chat screen that pairs a one-to-one private conversation with an optional
 * chat-room message tab, switched through two header tabs. Launch extras choose the partner and
 * chat type. initChatSession then builds the conversation, a fresh ChatAdapter bound to the list,
 * and a RoomMessageSender that writes outgoing text, emoji and images and reports back through the
 * sender-listener callbacks. Incoming IM messages reach LoginStateListener, which filters them by
 * conversation and pushes them into the adapter. App-wide broadcasts drive reloads, room-list
 * updates and unread counts. Drafts are saved per partner on pause and restored when the widgets
 * are set up, and onDestroy unregisters the login listener and both receivers that onCreate
 * registers.
 */
package com.evmebex.android.room.im.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.events.friends.EventClearUnreadNum;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.game.drama.DramaBean;
import com.evmebex.android.im.http.ObjectUploader;
import com.evmebex.android.im.http.RoomMessageSender;
import com.evmebex.android.im.http.VoiceDownloader;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.dialog.CustomDialog;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.entity.QuickMessageEntity;
import com.evmebex.android.replay.entity.SortBean;
import com.evmebex.android.room.im.view.IMTagBean;
import com.evmebex.android.room.im.view.IMTagView;
import com.evmebex.android.room.im.widgets.RoomChatListView;
import com.evmebex.android.widgets.ChatListView;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chat.R;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.dialog.AlertDialogCustom;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.ChatDraftEntity;
import com.evmebex.greendao.model.StrangerEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.IMMessageContent;
import com.evmebex.im.sdk.bean.ImageMessageContent;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.widgets.EmojiTypeButton;
import com.evmebex.widgets.keyboard.FuncLayout;
import com.evmebex.widgets.keyboard.impl.PersonRoomKeyBoard;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.preview.PhotoImageItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.session.ChatPresenter;
import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import app.common.chat.media.helper.ExpressionPagerAdapter;
import app.common.chat.media.helper.ImageCompressor;
import app.common.chat.media.helper.MsgTypeUtils;
import app.common.chat.media.voice.VoicePlayerManager;
import app.common.chat.media.widget.list.GalleryAdapter;
import app.common.chat.media.widget.list.VoiceChatType;
import app.common.chat.privatechat.conversation.DramaManager;
import app.common.chat.privatechat.conversation.adapter.ChatAdapter;
import app.common.chat.privatechat.conversation.listener.ImTagViewListener;
import app.common.chat.reply.repository.QuickMessageRepository;
import app.common.db.AccountStore;
import app.common.im.client.listener.IMLoginListener;
import app.common.im.client.listener.IMManager;
import app.common.image.ImageManager;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.core.track.EventTracker;
import app.module.emoticon.binder.EmoticonsBinder;
import app.common.ui.quickreply.SortAdapter;
import app.common.util.GiftSendPrecheck;
import app.core.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import runtime.NoResult;

public class RoomIMActivity extends BaseMvpActivity implements View.OnClickListener, ChatListView.RefreshListener, RoomMessageSender.RoomMessageSenderListener, FuncLayout.OnFuncKeyBoardListener, ImTagViewListener, EmoticonsBinder.EmoticonsListener, ChatAdapter.Listener {
    public static final String TAG = RoomIMActivity.class.getSimpleName();
    /**
     * Static map from message id to conversation id, shared by every instance of this activity.
     * cacheMessageId only writes to it once the map exists. restoreReceivedMessages drains it on
     * resume, and onDestroy clears it and sets it to null, so destroying any one instance empties
     * it for all of them.
     */
    public static Map<Long, String> pendingMessageMap;
    public IMTagView tagView;
    public ChatAdapter chatAdapter;
    public RelativeLayout imRootLayout;
    public View rootView;
    public RelativeLayout emptyMsgLayout;
    public ChatListView messageListView;
    public ViewGroup linearPoint;
    public EditText inputEditText;
    public View btnSend;
    public ViewPager emoticonsPager;
    public CustomDialog loadingDialog;

    /**
     * chatTargetId is the partner id from the "ChatTarget" extra; when it is empty, initRoomTab
     * opens the room tab instead of a private chat. fromWhere comes from "from_where" and also
     * serves as the fallback title. chatLayout is overwritten on every isPersonRoomLayout call.
     */
    public String chatTargetId, fromWhere, chatLayout;
    public FriendsEntity friendEntity;
    public StrangerEntity strangerEntity;
    /**
     * Receives headset plug, IMCHAT start/stop and phone-state broadcasts; it is registered with
     * the system in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver headsetReceiver;
    public PopupWindow notifyPopup;

    /**
     * Message codes handled only by popupHandler, so they do not share a queue with the
     * mainHandler codes 3, 4 and 9 below.
     */
    private static final int HANDLER_MESSAGE_VOICE_STATUS = 4101;
    private static final int HANDLER_MESSAGE_DISMISS = 4102;
    public Handler popupHandler;
    public ImageView closeNotifyButton;
    public TextView notifyTextView;

    public ClipboardManager clipboardManager;
    public CheckBox originImageCheckBox;
    public TextView sendImageTextView;
    public RecyclerView photoRecycler;
    public TextView photosTextView, cameraTextView;

    public EmojiTypeButton emojiButton, emojiButtonChicken, emojiButtonClassic;
    public GalleryAdapter imageGridAdapter;
    public LoginStateListener loginStateListener;
    /**
     * True until the first onResume finishes, so the resume that follows creation skips restoring
     * cached messages; every later resume runs that path.
     */
    public boolean resumeFlag = true;
    public RoomMessageSender messageSender;
    /**
     * Read once from the "voice_status" preference in onCreate; the headset-unplug branch of
     * headsetReceiver uses it to choose which output to restore.
     */
    public boolean voiceStatus;
    public ExpressionPagerAdapter imageSelector;
    public PowerManager powerManager;
    public AudioManager audioManager;
    public EmoticonsBinder inputController;
    public PopupWindow notifyPopupWindow;

    public LinearLayout noPermissionLayout;
    public TextView setPermissionView;
    public RoomChatListView roomMessageList;
    public TextView navTitleView, redDotTip, navRoomView, tagUsernameView;
    public View navTitleLine, navRoomLine;
    public List<SortBean> quickMessages;
    public RecyclerView quickMsgRecycler;

    /**
     * True while the room tab is showing. Send picks sendRoomMessage over sendText by this flag,
     * and it also suppresses unread clearing and the drag highlight.
     */
    public boolean isRoomListTab = false;
    public Conversation conversation;
    public PersonRoomKeyBoard keyBoard;
    public ChatConsts.ChatType chatType;
    public Handler mainHandler;

    /**
     * Codes handled by MainHandlerCallback; initMessageHandler posts 3 for strangers and 4 for
     * friends.
     */
    private static final int HANDLER_MESSAGE_SESSION_RECONNECTED = 3;
    private static final int HANDLER_MESSAGE_SESSION_FORCE_OUT = 4;
    private static final int HANDLER_MESSAGE_NOTIF_DISMISS = 9;
    /**
     * menuAction and selectedPosition choose what copySelectedMessage, the delete branch of
     * onClick and showMessageMenu act on. scrollPosition is first visible row plus visible count,
     * one past the last visible row.
     */
    public int menuAction;
    public int selectedPosition;
    public int scrollPosition;
    public boolean pendingRefresh;
    /**
     * Lets showQuickMessages enlarge the list's bottom margin only the first time quick messages
     * appear, so the margin is not added again on every resume.
     */
    public boolean firstLaunch = true;
    /**
     * One-shot switch for InputTextWatcher: when false, the next non-empty text skips paste
     * detection; any empty text sets it back to true.
     */
    public boolean scrollEnabled = true;
    /**
     * Set when the activity opens on a given partner, so the first onTagSelected callback, which
     * would reselect that same partner, is dropped.
     */
    public boolean skipNextTarget = false;

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new ChatPresenter();
    }

    /**
     * Registered through BroadcastCenter by action name in onCreate and removed in onDestroy; each
     * action touches only views or adapters that are still non-null.
     */
    public BroadcastReceiver chatBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "ACTION_CLOSE_ROOMIMACTIVITY":
                        // Resets the keyboard panel before finishing so no emoji or function panel
                        // stays open during the exit animation.
                        resetKeyBoard();
                        finish();
                        break;
                    case "ACTION_IM_CHAT_SEND_OVER":
                        if (chatAdapter != null) {
                            // Waits 200 ms before reloading so that the just-sent message is in
                            // the store when the adapter re-reads it.
                            mainHandler.postDelayed(() -> reloadChat(), 200);
                        }
                        break;

                    case "chatMessageNotifyDataChanged":
                        if (roomMessageList != null) {
                            boolean isTooFast = intent.getBooleanExtra("isTooFast", false);
                            boolean isForceAnim = intent.getBooleanExtra("isForceAnim", false);
                            // The room-list bean travels as a Parcelable extra and is handed to
                            // the room list unchanged, together with the isTooFast and isForceAnim
                            // flags.
                            ChatRoomListMsgBean bean = (ChatRoomListMsgBean) intent.getParcelableExtra("ChatRoomListMsgBean");
                            roomMessageList.chatMessageNotifyDataChanged(isTooFast, isForceAnim, bean);
                        }
                        break;

                    case "chatMessageAdded":
                        if (roomMessageList != null) {
                            int count = intent.getIntExtra("count", 0);
                            ChatRoomListMsgBean bean = (ChatRoomListMsgBean) intent.getParcelableExtra("ChatRoomListMsgBean");
                            roomMessageList.chatMessageAdded(count, bean);
                        }
                        break;

                    case "REFRESH_UNREAD_COUNT":
                        refreshUnreadCount();
                        break;
                    default:
                        break;
                }
            }
        }

        // Reloads the private chat, turns auto-scroll on so the new message comes into view, and
        // marks a refresh as pending.
        private void reloadChat() {
            if (chatAdapter != null) {
                chatAdapter.reload();
                chatAdapter.setAutoScroll(true);
                pendingRefresh = true;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle bundle) {
        // Intent extras and the preference are read before the base onCreate runs. The
        // partner-specific setup below runs only when ChatTarget is non-empty.
        voiceStatus = SPHelper.readBoolean("voice_status", false);
        final Intent intent = getIntent();
        chatTargetId = intent.getStringExtra("ChatTarget");
        fromWhere = intent.getStringExtra("from_where");
        chatLayout = intent.getStringExtra("chat_layout");
        String chatTypeName = intent.getStringExtra("ChatType");

        if (!StringUtils.isEmptyOrNullStr(chatTypeName)) {
            // Enum.valueOf throws IllegalArgumentException for a name that is not a ChatType
            // constant. When the extra is empty, chatType stays null and initMessageHandler posts
            // nothing.
            chatType = ChatConsts.ChatType.valueOf(chatTypeName);
        }
        super.onCreate(bundle);

        if (!StringUtils.isEmptyOrNullStr(chatTargetId)) {
            // selectTarget is called here directly, so the tag bar's first selection callback for
            // this same partner must be ignored by onTagSelected.
            skipNextTarget = true;
            DramaManager.getInstance().selectTarget(chatTargetId);
            updateTitle(fromWhere);

            initChatSession();

            // Tells other screens the partner's unread count is cleared as soon as the chat opens.
            EventBus.getDefault().post(new EventClearUnreadNum(chatTargetId));
        }

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Callback-based handler on the main looper; MainHandlerCallback returns false in every
        // case.
        mainHandler = new Handler(new MainHandlerCallback());
        popupHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // msg.obj carries the voice player mode: 1 calls setKeyBoardVisible(true), 2 calls
                // setKeyBoardVisible(false), and any other value does nothing. The dismiss code
                // closes the notify popup only if it is showing.
                switch (msg.what) {
                    case HANDLER_MESSAGE_VOICE_STATUS: {
                        int type = (Integer) msg.obj;
                        if (type == 1) {
                            setKeyBoardVisible(true);
                        } else if (type == 2) {
                            setKeyBoardVisible(false);
                        }
                        break;
                    }
                    case HANDLER_MESSAGE_DISMISS: {
                        if (notifyPopup != null && notifyPopup.isShowing()) {
                            notifyPopup.dismiss();
                        }
                        break;
                    }
                    default:
                        super.handleMessage(msg);
                        break;
                }
                super.handleMessage(msg);
            }
        };

        powerManager = (PowerManager) AppMaster.getInstance().getAppContext()
                .getSystemService(Context.POWER_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Acts on headset changes only while a voice message is playing; any open notify
                // popup is closed first.
                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) { //判断是否是耳机Action
                    if (VoicePlayerManager.getInstance().active) {
                        if (notifyPopup != null && notifyPopup.isShowing()) {
                            notifyPopup.dismiss();
                        }
                        if (audioManager != null) {
                            int mode = VoicePlayerManager.getInstance().getMode();
                            // With a wired headset plugged in, mode 1 returns at once and also
                            // skips the 5 s dismiss rescheduling below; any other mode calls
                            // setOutput(true, false).
                            if (audioManager.isWiredHeadsetOn()) {
                                if (mode > 0 && mode == 1) {
                                    return;
                                }
                                VoicePlayerManager.getInstance().setOutput(true, false);
                            } else {
                                // Headset removed: with voiceStatus on, calls
                                // setKeyBoardVisible(true) and switches mode 2 to setOutput(true,
                                // false); otherwise calls setKeyBoardVisible(false) and switches
                                // mode 1 to setOutput(false, false).
                                if (voiceStatus) {
                                    setKeyBoardVisible(true);
                                    if (mode > 0 && mode == 2) {
                                        VoicePlayerManager.getInstance().setOutput(true, false);
                                    }

                                } else {
                                    setKeyBoardVisible(false);
                                    if (mode > 0 && mode == 1) {
                                        VoicePlayerManager.getInstance().setOutput(false, false);
                                    }
                                }
                            }
                            // Removing pending dismiss messages first means only the latest
                            // headset change counts, so the popup closes 5000 ms after the last
                            // event.
                            if (popupHandler != null) {
                                popupHandler.removeMessages(HANDLER_MESSAGE_DISMISS);
                                popupHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_DISMISS, 5000);
                            }
                        }
                    }
                } else if (intent.getAction().equals("android.intent.action.IMCHAT.START")) {
                    if (VoicePlayerManager.getInstance().active) {
                        if (notifyPopup != null && notifyPopup.isShowing()) {
                            notifyPopup.dismiss();
                        }
                        int mode = VoicePlayerManager.getInstance().getMode();
                        if (popupHandler != null) {
                            // Hands the current player mode to popupHandler as msg.obj; the
                            // HANDLER_MESSAGE_VOICE_STATUS case there casts it back to Integer.
                            Message msg = popupHandler.obtainMessage(HANDLER_MESSAGE_VOICE_STATUS, mode);
                            msg.sendToTarget();
                        }
                    }
                } else if (intent.getAction().equals("android.intent.action.IMCHAT.STOP")) {
                    if (notifyPopup != null && notifyPopup.isShowing()) {
                        notifyPopup.dismiss();
                    }
                } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                    String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    // An incoming call that starts ringing stops any voice message that is
                    // playing; other phone states are ignored.
                    if (extraState != null && extraState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        if (VoicePlayerManager.getInstance().active) {
                            VoicePlayerManager.getInstance().stop();
                        }
                    }
                }
            }
        };
        // The listener is kept in a field so onDestroy can remove this same instance from
        // IMManager.
        loginStateListener = new LoginStateListener();
        IMManager.getInstance().addListener(loginStateListener);
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("android.intent.action.IMCHAT.START");
        filter.addAction("android.intent.action.IMCHAT.STOP");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // This filter holds four actions; the receiver is registered with the system, not through
        // BroadcastCenter.
        registerReceiver(headsetReceiver, filter);

        // Keeps the soft keyboard closed when the screen opens; the custom keyboard panel shows it
        // on demand.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initMessageHandler();

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int oneThirdHeight = size.y / 3;
        // Makes the upload and voice-download helpers refresh this screen's views; onDestroy turns
        // the uploader flag off and cancels all voice downloads.
        ObjectUploader.getInstance(this).setRefreshView(true);
        VoiceDownloader.getInstance(this).setRefreshView(true);
        // imageSelector may already exist if initChatSession ran above; either way it is reset
        // here before the first image pick.
        if (imageSelector == null) {
            imageSelector = new ExpressionPagerAdapter();
        }
        if (imageSelector != null) {
            imageSelector.reset();
        }

        // One receiver covers five BroadcastCenter actions, and the switch in onReceive routes
        // each one.
        BroadcastCenter.getInstance().registerReceiver(chatBroadcastReceiver, "ACTION_IM_CHAT_SEND_OVER", "ACTION_CLOSE_ROOMIMACTIVITY", "chatMessageAdded", "chatMessageNotifyDataChanged", "REFRESH_UNREAD_COUNT");
    }

    @Override
    public void immersive() {
        // Status and navigation bars both take the dark_bg colour; the last argument is passed as
        // false.
        ImmersiveModeUtils.immersiveAboveAPI23(this,
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void onMessagesLoaded() {
        // Called after the adapter finishes loading, so loadMasterChat sees the stored history
        // before it decides whether to insert its local hint.
        loadMasterChat();
    }

    /**
     * Everything here hangs off the keyboard view; if R.id.ek_bar is absent the method returns
     * before setting any input field, which leaves inputEditText, btnSend and the pager null.
     */
    public final void initKeyBoard() {
        keyBoard = (PersonRoomKeyBoard) findViewById(R.id.ek_bar);
        if (keyBoard == null) {
            return;
        }
        keyBoard.addOnFuncKeyBoardListener(this);
        initFuncViews();
        btnSend = keyBoard.getBtnSend();
        linearPoint = keyBoard.getLinearPoint();
        inputEditText = keyBoard.getEtChat();
        if (inputEditText != null) {
            inputEditText.setHint(getResources().getString(R.string.im_input_hint));
            inputEditText.setFocusable(true);
            // InputTextWatcher shows and hides the send button and detects pasted image tokens as
            // the text changes.
            inputEditText.addTextChangedListener(new InputTextWatcher());
        }
        emoticonsPager = keyBoard.getEmoticonsViewPage();
        emojiButtonChicken = (EmojiTypeButton) keyBoard.findViewById(R.id.emoji_evmebex);
        emojiButton = (EmojiTypeButton) keyBoard.findViewById(R.id.emoji_evmebex_chicken);
        emojiButtonClassic = (EmojiTypeButton) keyBoard.findViewById(R.id.emoji_classic);
        if (btnSend != null) {
            btnSend.setOnClickListener(this);
        }
        // Every function-panel change goes through onFuncChanged, which only acts on key -4.
        keyBoard.setOnFuncChangeListener(this::onFuncChanged);
    }

    /**
     * Tag bar, header tabs, quick-message row and empty-state layout are wired here; tapping
     * rootView or the empty layout closes the screen.
     */
    @Override
    public void initHeader() {
        rootView = findViewById(R.id.rootLayout);
        if (rootView != null) {
            rootView.setOnClickListener(this::onRootClick);
        }
        imRootLayout = (RelativeLayout) findViewById(R.id.im_rootLayout);
        tagView = (IMTagView) findViewById(R.id.tag_view_list);

        if (tagView != null) {
            tagView.setImTagViewListener(this);
            // Seeds the tag bar with the stored friend and stranger conversations from
            // conversationTags.
            tagView.setTags(conversationTags());
        }
        redDotTip = (TextView) findViewById(R.id.red_dot_tip);
        navTitleView = (TextView) findViewById(R.id.im_nav_title);
        navTitleLine = findViewById(R.id.im_nav_title_line);
        if (navTitleView != null) {
            navTitleView.setOnClickListener(this::onTitleClick);
        }
        quickMsgRecycler = (RecyclerView) findViewById(R.id.room_quick_msg_recycle);
        // Horizontal layout for the quick-reply chips; the adapter is attached later by
        // initQuickMessageAdapter once the data arrives.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (quickMsgRecycler != null) {
            quickMsgRecycler.setLayoutManager(llm);
        }
        emptyMsgLayout = (RelativeLayout) findViewById(R.id.tv_empty_msg);
        if (emptyMsgLayout != null) {
            emptyMsgLayout.setOnClickListener(this::onEmptyMsgClick);
        }
        initNotifyPopup();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initWidgets() {
        // The keyboard must be set up before EmoticonsBinder below, because the binder receives
        // the pager, dot layout, input field and emoji buttons that initKeyBoard assigns.
        initKeyBoard();

        messageListView = (ChatListView) findViewById(R.id.message_list);
        if (messageListView != null) {
            GiftSendPrecheck.bind(messageListView);
            messageListView.setOnRefreshListenerHead(this);
            // onListTouch resets the keyboard on each finger lift and returns false, so the list
            // still scrolls and handles clicks normally.
            messageListView.setOnTouchListener((v, event) -> onListTouch(v, event));
            messageListView.setOnMScrollListener(new ChatListView.ScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // For example, with firstVisibleItem 5 and visibleItemCount 8 the rows 5 to 12
                    // are on screen and scrollPosition becomes 13.
                    scrollPosition = (firstVisibleItem + visibleItemCount);
                    // Stops a room voice message once its row scrolls out of view: with rows 5 to
                    // 12 visible, a playing index of 3 stops playback. The upper test is playIndex
                    // > scrollPosition, so index 13 still counts as on screen.
                    if (VoicePlayerManager.getInstance().getPosition() >= 0 && VoicePlayerManager.getInstance().getPlayType().equals(VoiceChatType.ROOM)) {
                        int playIndex = VoicePlayerManager.getInstance().getPosition();
                        if ((playIndex < firstVisibleItem || playIndex > scrollPosition)) {
                            if (VoicePlayerManager.getInstance().active) {
                                VoicePlayerManager.getInstance().stop();
                            }
                        }
                    }
                }
            });
        }
        inputController = new EmoticonsBinder(this,
                emoticonsPager,
                linearPoint,
                inputEditText,
                emojiButton,
                emojiButtonChicken,
                emojiButtonClassic,
                3);
        // Routes big-emoji picks to onEmoticonSelected, which sends them through sendBigEmoji.
        if (inputController != null) {
            inputController.setEmoticonsListener(this);
        }
        // Loads the draft for the current partner on the IO thread, using an empty entity when
        // none is stored, so onNext never receives null.
        RxUtils.io(this, new RxUtils.RxSimpleTask<ChatDraftEntity>() {
            @Override
            public @NonNull
            ChatDraftEntity doSth(Object... param) {
                ChatDraftEntity chatDraftEntity = AccountStore.draftDao().getDraft(chatTargetId);
                if (chatDraftEntity == null) {
                    chatDraftEntity = new ChatDraftEntity();
                }
                return chatDraftEntity;
            }

            @Override
            public void onNext(ChatDraftEntity chatDraftEntity) {
                String draft = chatDraftEntity.getDraft();
                if (!StringUtils.isEmpty(draft) && inputEditText != null) {
                    // Setting the text fires InputTextWatcher, so a draft that starts with the
                    // image-paste prefix opens the paste confirmation like a real paste would.
                    inputEditText.setText(draft);
                    // Puts the cursor after the restored text.
                    inputEditText.setSelection(draft.length());
                }
            }
        });
        initRoomTab();
    }

    /**
     * Only for launches whose from_where is "master_chat": it inserts a local hint message unless
     * the newest stored message already carries that same text, so reopening the chat does not
     * stack duplicate hints.
     */
    public final void loadMasterChat() {
        if ("master_chat".equals(fromWhere)) {
            RxUtils.io(this, new RxUtils.RxSimpleTask<ChatContentMessage>() {
                @Override
                public ChatContentMessage doSth(Object... param) {
                    if (conversation != null) {
                        // Fetches only the newest message of the conversation. A missing
                        // conversation or an empty result both fall back to a blank message, whose
                        // content never equals the hint, so the hint is sent.
                        List<ChatContentMessage> list = MessageStore.getChatMessages(conversation.getId(), null, 1);
                        if (list != null && list.size() > 0) {
                            return list.get(0);
                        } else {
                            return getDefault();
                        }
                    } else {
                        return getDefault();
                    }
                }

                @Override
                public ChatContentMessage getDefault() {
                    return new ChatContentMessage();
                }

                @Override
                public void onNext(ChatContentMessage message) {
                    String loadMore = ResUtil.getString(R.string.a_2000001);
                    if (!loadMore.equals(message.getContent())) {
                        sendLocalText("10002", loadMore);
                    }
                }
            });
        }
    }

    /**
     * Asks for camera and both storage permissions together. When granted, the picker strip opens;
     * when refused, the no-permission layout shows with its settings link.
     */
    public final void checkPermissionsThenOpen() {
        PermissionHelper.request(new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean result) {
                if (result) {
                    noPermissionLayout.setVisibility(View.GONE);
                    showImageList();
                } else {
                    noPermissionLayout.setVisibility(View.VISIBLE);
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void onFuncChanged(int key) {
        // Key -4 from the keyboard's function panel opens the photo strip behind the permission
        // check.
        if (key == -4) {
            checkPermissionsThenOpen();
        }
    }

    @Override
    public void onFuncPop(final int height) {
        // Auto-scroll is turned on before the panel grows, so the newest message stays visible
        // once the list is resized.
        if (chatAdapter != null) {
            chatAdapter.setAutoScroll(true);
        }
        if (imRootLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imRootLayout.getLayoutParams();
            // While a function panel is open the chat container takes the full screen height;
            // onFuncClose brings it back to 410 dp.
            layoutParams.height = DeviceUtils.getScreenHeight();
            imRootLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onFuncClose() {
        if (imRootLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imRootLayout.getLayoutParams();
            // 410 dp is the collapsed height of the chat container; onFuncPop sets it back to full
            // screen height.
            layoutParams.height = DeviceUtils.dip2px(410);
            imRootLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Final step of the Android Q compression path: sends the compressed paths, refreshes the
     * picker selection and closes the loading dialog opened in updateSelectedImages2.
     */
    private void sendSelectedImages(ArrayList pathList) {
        if (imageSelector != null) {
            imageSelector.sendImages(messageSender, pathList, isOriginImageChecked());
        }
        refreshImageGrid();
        dismissLoadingDialog();
    }

    @Override
    public void finish() {
        // Tells the floating view to close before this screen goes away.
        BroadcastCenter.getInstance().action("CloseFloatView").broadcast();
        setNeedAnim(false);
        super.finish();
        // overridePendingTransition has to follow finish directly for the bottom slide-out to
        // replace the default exit animation.
        overridePendingTransition(R.anim.push_no_anim, R.anim.push_bottom_out);
    }

    @Override
    public void onUnreadChanged(boolean visible) {
        // The argument is true when there are no unread messages (refreshUnreadCount passes
        // unreadNum <= 0), so true hides the red dot and false shows it.
        if (visible) {
            if (redDotTip != null) {
                redDotTip.setVisibility(View.GONE);
            }
        } else {
            if (redDotTip != null) {
                redDotTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts a connectivity poll for stranger and friend chats; MainHandlerCallback re-posts the
     * code every 5000 ms while offline and stops once the network is up.
     */
    public void initMessageHandler() {
        if (chatType == ChatConsts.ChatType.Stranger) {
            mainHandler.sendEmptyMessage(HANDLER_MESSAGE_SESSION_RECONNECTED);
        } else if (chatType == ChatConsts.ChatType.Friend) {
            mainHandler.sendEmptyMessage(HANDLER_MESSAGE_SESSION_FORCE_OUT);
        }
    }

    @Override
    public void onKeyBoardHide(int height) {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onKeyBoardShow(int height) {
        // Posted to the UI thread; refreshLastVisible runs before notifyDataSetChanged so the
        // auto-scroll flag is set before the rows are rebuilt, then the list is scrolled to its
        // end.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLastVisible();
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
                scrollListDelayed();
            }
        });
    }

    @Override
    public void onTagDragged(boolean isMoved) {
        // On the chat tab, a tag drag shows the empty-message layout and darkens the tag bar;
        // ending the drag, or any drag on the room tab, restores the lighter colour and hides the
        // layout.
        if (isMoved && !isRoomListTab) {
            if (emptyMsgLayout != null) {
                emptyMsgLayout.setVisibility(View.VISIBLE);
            }
            if (tagView != null) {
                tagView.setBackgroundColor(Color.parseColor("#ff121221"));
            }
        } else {
            if (tagView != null) {
                tagView.setBackgroundColor(Color.parseColor("#ff181828"));
            }
            if (emptyMsgLayout != null) {
                emptyMsgLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_im_chat_room;
    }

    @Override
    public void onEmoticonSelected(AdapterView<?> parent, View view, int position, long id, String emoticon) {
        sendBigEmoji(emoticon);
    }

    /**
     * Pull-to-refresh loads older messages after a 1000 ms delay. The adapter is checked again
     * when the delay ends because the activity may have been destroyed in the meantime.
     */
    @Override
    public void onRefresh() {
        if (chatAdapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter != null) {
                        chatAdapter.loadMore();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String url = null;
        // Request 100 with RESULT_OK (-1) sends the album selection at once. Result 101 only
        // carries the selection back as a JSON map, which is parsed off the UI thread and applied
        // to the strip without sending.
        if (requestCode == 100) {
            if (resultCode == -1) {
                if (imageGridAdapter != null && imageSelector != null) {
                    ArrayList<String> pathList = intent.getStringArrayListExtra("select_album_cache_key");
                    imageSelector.sendImages(messageSender, pathList, isOriginImageChecked());
                    refreshImageGrid();
                }
            } else if (resultCode == 101) {
                String selectedJson = intent.getStringExtra("select_album_cache_key");
                RxUtils.io(null, new RxUtils.RxSimpleTask<LinkedHashMap<String, PhotoImageItem>>() {
                    @Override
                    public @NonNull
                    LinkedHashMap<String, PhotoImageItem> doSth(Object... param) {
                        try {
                            // A parse error or a null result gives an empty map, so onNext clears
                            // the selection instead of crashing.
                            LinkedHashMap<String, PhotoImageItem> map = new Gson().fromJson(selectedJson,
                                    new TypeToken<LinkedHashMap<String, PhotoImageItem>>() {}.getType());
                            if (map != null) {
                                return map;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return new LinkedHashMap<>();
                    }

                    @Override
                    public void onNext(LinkedHashMap<String, PhotoImageItem> map) {
                        updateImageSelection(map);
                    }
                });
            }
        } else if (requestCode == 188) {
            // Gallery result (188). A compressed file is used unless the item is a GIF, which
            // keeps its original path. For example, one compressed JPEG and one GIF give the
            // JPEG's compress path and the GIF's path.
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(intent);
            ArrayList<String> pathList = new ArrayList<>();
            if (mediaList != null) {
                for (LocalMedia media : mediaList) {
                    boolean gif = PictureMimeType.isGif(media.getPictureType());
                    pathList.add(media.isCompressed() && !gif ? media.getCompressPath() : media.getPath());
                }
            }
            if (imageSelector != null) {
                imageSelector.sendImages(messageSender, pathList, isOriginImageChecked());
            }
        } else if (requestCode == 909 && resultCode == -1) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(intent);
            if (mediaList != null && mediaList.size() > 0) {
                LocalMedia media = mediaList.get(0);
                String compressPath;
                if (media.isCompressed()) {
                    compressPath = media.getCompressPath();
                } else {
                    compressPath = media.getPath();
                }
                if (!TextUtils.isEmpty(compressPath)) {
                    sendPicture(compressPath);
                }
            }
        }

        // The result-code branches below run after the request-specific ones above, so a request
        // such as 100 with RESULT_OK can also reach the final notifyChanged fallback.
        if (resultCode == -1) {
            // Request 11 is the paste confirmation started by InputTextWatcher. Confirming reads
            // the clipboard again rather than the input field, strips the "CHATAPPIMG" prefix and
            // parses the rest as ImageMessageContent.
            if (requestCode == 11) {
                // paste an image message copied from the chat
                if (clipboardManager != null) {
                    CharSequence text = clipboardManager.getText();
                    if (messageSender != null && !TextUtils.isEmpty(text)) {
                        String clipText = text.toString();
                        if (clipText.startsWith("CHATAPPIMG")) {
                            // scrollEnabled is set to false before the input is cleared; the empty
                            // text that follows resets it to true in the watcher.
                            scrollEnabled = false;
                            if (inputEditText != null) {
                                inputEditText.setText("");
                            }
                            ImageMessageContent content = JSON.parseObject(clipText.replace("CHATAPPIMG", ""),
                                    ImageMessageContent.class);
                            messageSender.pastePicture(content);
                        }
                    }
                }
            } else if (requestCode == 19) {
                // Request 19 sends whatever is selected in the picker strip and then refreshes the
                // strip so sent images are no longer counted.
                if (imageGridAdapter != null && imageSelector != null) {
                    ArrayList<String> pathList = imageSelector.toPathList(imageGridAdapter.getSelectedImages());
                    imageSelector.sendImages(messageSender, pathList, isOriginImageChecked());
                    refreshImageGrid();
                }
            } else if (requestCode == 22) {
                // Request 22 deletes the whole conversation from the store and empties the adapter
                // so the screen matches.
                if (conversation != null) {
                    MessageStore.deleteChatMessages(conversation.getId());
                }
                if (chatAdapter != null) {
                    chatAdapter.clearMessages();
                    chatAdapter.notifyChanged();
                }
            } else if (requestCode == 26) {
                // Request 26 sends the returned image url as a picture when the "url" extra is
                // present.
                if (intent != null) {
                    url = intent.getStringExtra("url");
                }
                if (url != null) {
                    sendPicture(url);
                }
            } else {
                // Any other request that returns RESULT_OK just redraws the list.
                if (chatAdapter != null) {
                    chatAdapter.notifyChanged();
                }
            }
        } else if (resultCode == 8) {
            // Result 8 passes RESULT_OK back to the caller and closes this screen.
            setResult(-1);
            finish();
        } else if (resultCode == 1) {
            if (chatAdapter != null) {
                // Result 1 copies the text of the message at the returned position; a missing
                // position defaults to -1, and nothing is copied when the adapter returns null for
                // it.
                ContentMessage item = chatAdapter.getItem(intent.getIntExtra("position", -1));
                if (item != null && clipboardManager != null) {
                    clipboardManager.setText(item.getContent());
                }
            }
        } else if (resultCode == 2) {
            // Result 2 removes the row at the returned position and scrolls to the row before it,
            // for example position 5 scrolls to 4.
            int position = intent.getIntExtra("position", -1);
            if (chatAdapter != null) {
                chatAdapter.removeItem(position);
                chatAdapter.scrollTo(intent.getIntExtra("position", chatAdapter.getCount()) - 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pauses the room panel and drops the "showRoomIM" flag that initRoomTab sets, so other
        // code stops treating the room IM as shown.
        ChatRoomPanelManager.getInstance().setPaused(true);
        SPHelper.delete("showRoomIM");
        ChatRoomPanelManager.getInstance().setPaused(true);
        ObjectUploader.getInstance(this).setRefreshView(false);

        // Voice playback is stopped and released, and pending voice downloads are cancelled,
        // before the views they refresh are torn down.
        VoiceDownloader.getInstance(this).cancelAll();
        VoicePlayerManager.getInstance().stop();
        VoicePlayerManager.getInstance().release();
        BroadcastCenter.getInstance().unregisterReceiver(chatBroadcastReceiver);

        if (pendingMessageMap != null) {
            // The map is locked while it is cleared because cacheMessageId and
            // restoreReceivedMessages lock the same map when they touch it.
            synchronized (pendingMessageMap) {
                pendingMessageMap.clear();
            }
            pendingMessageMap = null;
        }
        if (mainHandler != null) {
            // Drops every pending message and runnable, which ends the connectivity poll and any
            // delayed reload or scroll aimed at this activity.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (tagView != null) {
            tagView.removeTagView();
            tagView.removeAllViews();
            tagView = null;
        }
        if (notifyPopupWindow != null) {
            notifyPopupWindow.dismiss();
            notifyPopupWindow = null;
        }
        if (loginStateListener != null) {
            IMManager.getInstance().removeListener(loginStateListener);
            loginStateListener = null;
        }
        // unregisterReceiver throws if the receiver is not registered, so any Throwable is caught
        // and the rest of teardown still runs.
        try {
            unregisterReceiver(headsetReceiver);
        } catch (Throwable e) {
            e.getMessage();
        }
        headsetReceiver = null;

        if (chatAdapter != null) {
            // The listener is detached before closing so the adapter cannot call back into an
            // activity being destroyed.
            chatAdapter.setListener(null);
            chatAdapter.close();
            chatAdapter.clearMessages();
            chatAdapter = null;
        }
        if (notifyPopup != null) {
            notifyPopup.dismiss();
            notifyPopup = null;
        }

        if (powerManager != null) {
            powerManager = null;
        }

        if (mRemoveDialog != null) {
            mRemoveDialog.dismiss();
        }
        if (imageSelector != null) {
            imageSelector.reset();
            imageSelector = null;
        }

        if (imageGridAdapter != null) {
            imageGridAdapter.clear();
            imageGridAdapter = null;
        }
        if (messageSender != null) {
            messageSender.recycle();
        }
        if (messageListView != null) {
            // Detaching the adapter lets the list drop its references to message rows.
            messageListView.setAdapter(null);
            messageListView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent with no target closes the screen. The same target reloads the master-chat
        // hint in place. A different target finishes this instance and starts a new one with the
        // new intent.
        String targetId = intent.getStringExtra("ChatTarget");
        fromWhere = intent.getStringExtra("from_where");
        chatLayout = intent.getStringExtra("chat_layout");
        if (StringUtils.isEmptyOrNullStr(targetId)) {
            finish();
        } else {
            if (chatTargetId != null && chatTargetId.equals(targetId)) {
                loadMasterChat();
                super.onNewIntent(intent);
            } else {
                finish();
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPause() {
        // Saves the current input as this partner's draft on the IO thread, or deletes the stored
        // draft when the input is empty, so the next visit restores exactly what was left.
        RxUtils.io(this, new RxUtils.RxSimpleTask() {
            @Override
            public @NonNull
            Object doSth(Object... param) {
                Editable editable = inputEditText != null ? inputEditText.getText() : null;
                String input = editable != null ? editable.toString() : null;

                if (!StringUtils.isEmpty(input)) {
                    ChatDraftEntity entity = new ChatDraftEntity();
                    entity.setCompositeId(chatTargetId);
                    entity.setDraft(input);
                    AccountStore.draftDao().saveDraft(entity);
                } else {
                    AccountStore.draftDao().deleteDraft(chatTargetId);
                }
                return "";
            }
        });
        // Voice playback and the notify popup do not continue while the screen is in the
        // background.
        if (VoicePlayerManager.getInstance().active) {
            VoicePlayerManager.getInstance().stop();
        }
        if (notifyPopup != null && notifyPopup.isShowing()) {
            notifyPopup.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the translucent navigation flag each time the screen comes back.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (notifyPopup != null && notifyPopup.isShowing()) {
            notifyPopup.dismiss();
        }

        // After the first resume, messages cached while away are merged in. If any were added,
        // auto-scroll is switched off so the reading position holds; otherwise the list is only
        // redrawn.
        if (!resumeFlag && chatAdapter != null) {
            if (restoreReceivedMessages()) {
                chatAdapter.setAutoScroll(false);
            } else {
                chatAdapter.notifyChanged();
            }
        }
        ChatRoomPanelManager.getInstance().setPaused(false);
        resumeFlag = false;

        // Quick-reply chips are fetched again on every resume; the request is started from the IO
        // thread.
        RxUtils.io(this, new RxUtils.RxSimpleTask() {
            @Override
            public @NonNull
            Object doSth(Object... param) {
                loadQuickMessages();
                return "";
            }
        });
    }

    @Override
    public void onMessageSaved(ChatContentMessage message, boolean notAvailable) {
        // The sender may call back from another thread, so UI work is posted. A null message shows
        // an error toast; when notAvailable is true nothing else happens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    ToastUtil.showToast(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1027));
                } else if (!notAvailable) {
                    // A saved message also refreshes the partner's tag so the tag bar lists the
                    // latest conversation.
                    refreshTagList();
                    if (chatAdapter != null) {
                        chatAdapter.appendMessage(message);
                        chatAdapter.setAutoScroll(true);
                    }
                    if (inputEditText != null) {
                        inputEditText.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void onMessageException() {
        // Drops the last row, which is the message just appended by onMessageSaved, when sending
        // throws; a failure to remove is printed and ignored.
        try {
            if (chatAdapter != null) {
                chatAdapter.removeItem(chatAdapter.getCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendSuccess(ChatContentMessage message, boolean notAvailable) {
        if (chatAdapter != null) {
            chatAdapter.refresh();
        }
    }

    @Override
    public void onSendFailure(String message, boolean notAvailable, int contentType, String content) {
        // Logs a tracking event with message type, both user ids, content and network type;
        // errorCode is always "400" and errorDes carries the failure message.
        EventTracker eventTracker = new EventTracker();
        eventTracker.setEventName("IMMsgSendFailureError");
        eventTracker.addParam("conTpye", "私聊");
        eventTracker.addParam("msgTpye", MsgTypeUtils.toTypeName(contentType));
        eventTracker.addParam("senderId", UserSession.getUserId());
        eventTracker.addParam("receiverId", chatTargetId);
        eventTracker.addParam("content", content);
        eventTracker.addParam("errorCode", "400");
        eventTracker.addParam("errorDes", message);
        eventTracker.addParam("netType", NetworkUtils.getNetType(RoomIMActivity.this));
        eventTracker.track();
        if (chatAdapter != null) {
            chatAdapter.refresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onMessageMenuAction(ChatContentMessage message, String content, int type) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every return path ends with trackViewOnClick, including the null-view path.
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.menu_copy) {
            copySelectedMessage();
        } else if (viewId == R.id.menu_del) {
            // Deleting removes the message from the store by id first, then drops the row and
            // scrolls to the same position.
            if (chatAdapter != null) {
                ContentMessage chatMessage = chatAdapter.getItem(selectedPosition);
                if (chatMessage == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                MessageStore.deleteChatMessage(this, chatMessage.getId());
                chatAdapter.removeItem(selectedPosition);
                chatAdapter.scrollTo(selectedPosition);
            }
            dismissMenuDialog();
        } else if (viewId == R.id.menu_report) {
            showMessageMenu();
        } else if (viewId == R.id.btn_send) {
            // Routes the text to the chat room while the room tab shows and to the private chat
            // otherwise; empty text is ignored by sendText and sent as is by sendRoomMessage.
            if (inputEditText != null) {
                Editable editable = inputEditText.getText();
                String content = editable.toString();
                if (isRoomListTab) {
                    sendRoomMessage(content);
                } else {
                    sendText(content);
                }
            }
            // The stored draft is deleted on every send tap, whether or not sending succeeds.
            RxUtils.io(this, new RxUtils.RxSimpleTask() {
                @Override
                public @NonNull
                Object doSth(Object... param) {
                    AccountStore.draftDao().deleteDraft(chatTargetId);
                    return "";
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a dark confirmation dialog for the selected message; any dialog already showing is
     * closed first, and nothing is built when no message sits at selectedPosition.
     */
    public final void showMessageMenu() {
        ChatContentMessage chatMessage = chatAdapter != null ? chatAdapter.getItem(selectedPosition) : null;
        if (mRemoveDialog != null && mRemoveDialog.isDialogShowing()) {
            mRemoveDialog.dismiss();
        }
        if (chatMessage != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);

            builder.setDarkTheme(true);
            builder.setTitle(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0112));
            builder.setContent(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1024));
            builder.setNegativeButton(
                    ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0173),
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (mRemoveDialog != null) {
                                mRemoveDialog.dismiss();
                            }
                            // Offline devices get a toast instead of an action. Online, the
                            // message's content type and click type decide the path and action
                            // type passed on to onMessageMenuAction.
                            if (DeviceUtils.isNetWorkConnected(AppMaster.getInstance()
                                    .getAppContext())) {
                                String path = null;
                                int action_type = chatMessage.getExtBean().getClick_type();
                                int msgType = chatMessage.getContentType();
                                int type = 2;
                                // Image messages (content type 3) use the thumbnail url and keep
                                // type 2.
                                if (msgType == 3) {
                                    ImageMessageContent content = chatMessage
                                            .getImageMessageContent();
                                    if (content != null) {
                                        path = content.getThumbnailUrl();
                                    }
                                } else if (action_type != 0) {
                                    // Maps the click type to an action type: 1 to 4, 2 to 5, 3
                                    // stays 3, 5 to 6, 7 to 15 stay the same, 16 to 18, 20 stays
                                    // 20, and any other value to 1. For example, click type 16
                                    // with a share_ext gives type 18 and share_ext as the path.
                                    switch (action_type) {
                                        case 1:
                                            type = 4;
                                            break;
                                        case 2:
                                            type = 5;
                                            break;
                                        case 3:
                                            type = 3;
                                            break;
                                        case 5:
                                            type = 6;
                                            break;
                                        case 7:
                                            type = 7;
                                            break;
                                        case 8:
                                            type = 8;
                                            break;
                                        case 9:
                                            type = 9;
                                            break;
                                        case 10:
                                            type = 10;
                                            break;
                                        case 11:
                                            type = 11;
                                            break;
                                        case 12:
                                            type = 12;
                                            break;
                                        case 13:
                                            type = 13;
                                            break;
                                        case 14:
                                            type = 14;
                                            break;
                                        case 15:
                                            type = 15;
                                            break;
                                        case 16:
                                            type = 18;
                                            break;
                                        case 20:
                                            type = 20;
                                            break;
                                        default:
                                            type = 1;
                                            break;
                                    }
                                    path = (!StringUtils.isEmpty(chatMessage.getExtBean()
                                            .getShare_ext())) ? chatMessage.getExtBean()
                                            .getShare_ext() : "";
                                } else {
                                    // Plain messages of content type 1 or 2 use their content as
                                    // the path; other types leave it null, and an empty path sends
                                    // nothing.
                                    if (msgType == 2 || msgType == 1) {
                                        path = chatMessage.getContent();
                                    }
                                    type = 1;
                                }
                                if (!StringUtils.isEmpty(path)) {
                                    onMessageMenuAction(chatMessage, path, type);
                                }
                            } else {
                                ToastUtil.showToast(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0210));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

            builder.setPositiveButton(
                    ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0160),
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (mRemoveDialog != null) {
                                mRemoveDialog.dismiss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            // The dialog is kept in mRemoveDialog so later menus and onDestroy can close it.
            mRemoveDialog = builder.show();
            dismissMenuDialog();
        }
    }

    @Override
    public void onTagSelected(IMTagBean bean) {
        // Drops the one callback that follows opening on a preset partner, since onCreate already
        // selected that partner.
        if (skipNextTarget) {
            skipNextTarget = false;
            return;
        }
        if (bean != null && !StringUtils.isEmptyOrNullStr(bean.getUserId())) {
            // Nothing happens when the tapped tag is the current partner. Otherwise the partner,
            // chat type and title change and initChatSession rebuilds the conversation, adapter
            // and sender.
            if (StringUtils.isEmptyOrNullStr(chatTargetId) || !bean.getUserId().equals(chatTargetId)) {
                DramaManager.getInstance().selectTarget(bean.getUserId());
                chatTargetId = bean.getUserId();
                chatType = bean.getChatType();
                if (emptyMsgLayout != null) {
                    emptyMsgLayout.setVisibility(View.GONE);
                }
                updateTitle(bean.getUserName());
                initChatSession();
                if (!isRoomListTab) {
                    EventBus.getDefault().post(new EventClearUnreadNum(chatTargetId));
                }
            }
        }
    }

    /**
     * Synchronized because it runs on the UI thread from tag selection and also through
     * LoginStateListener after a login. It does nothing until a partner is set.
     */
    public synchronized void resetChat() {
        if (StringUtils.isEmpty(chatTargetId)) {
            return;
        }
        createMessageSender();
    }

    public void resetKeyBoard() {
        if (keyBoard != null) {
            keyBoard.reset();
        }
    }

    /**
     * Adds the photo layout to the keyboard's function panel and wires its controls; the send
     * button starts disabled until updateImageSelection sees a selection.
     */
    public final void initFuncViews() {
        if (keyBoard == null) {
            return;
        }

        keyBoard.addPhotoLayout();

        photosTextView = (TextView) keyBoard.getFuncView().findViewById(R.id.photosTV);
        if (photosTextView != null) {
            photosTextView.setOnClickListener(this::onPhotosClick);
        }
        cameraTextView = (TextView) keyBoard.getFuncView().findViewById(R.id.cameraTV);
        if (cameraTextView != null) {
            cameraTextView.setOnClickListener(this::onCameraClick);
        }
        originImageCheckBox = (CheckBox) keyBoard.getFuncView().findViewById(R.id.originImageCB);

        sendImageTextView = (TextView) keyBoard.getFuncView().findViewById(R.id.sendImageTV);

        if (sendImageTextView != null) {
            sendImageTextView.setEnabled(false);
            sendImageTextView.setOnClickListener(this::onSendImageClick);
        }

        photoRecycler = (RecyclerView) keyBoard.getFuncView().findViewById(R.id.photo_rv);
        if (photoRecycler != null) {
            photoRecycler.setFocusable(false);
        }

        noPermissionLayout = (LinearLayout) keyBoard.getFuncView().findViewById(R.id.noPermissionLL);
        setPermissionView = (TextView) keyBoard.getFuncView().findViewById(R.id.setPermissionTV);
        if (setPermissionView != null) {
            setPermissionView.setOnClickListener(this::onPermissionClick);
        }
    }

    public final void loadQuickMessages() {
        // Shows chips on success and hides the row on error; a LoadingObserver with a null first
        // argument is used here.
        QuickMessageRepository.getInstance().fetchQuickMessages(RoomIMActivity.this, new LoadingObserver<QuickMessageEntity>(
                null,
                quickMessageEntity -> {
                    showQuickMessages(quickMessageEntity);
                },
                error -> {
                    hideQuickMessages(error);
                })
        );
    }

    private void showQuickMessages(QuickMessageEntity quickMessageEntity) {
        // The same list is kept across resumes and is cleared before each fill, so chips never
        // repeat.
        if (quickMessages == null) {
            quickMessages = new ArrayList<>();
        } else {
            quickMessages.clear();
        }
        // Chips show only when the status is 1. A sentinel item with id -11 is appended last;
        // onQuickMessageSelected opens the quick-reply editor when it is tapped.
        if (quickMessageEntity != null && quickMessageEntity.getStatus() == 1) {
            if (quickMsgRecycler != null) {
                quickMsgRecycler.setVisibility(View.VISIBLE);
            }
            quickMessages.addAll(quickMessageEntity.getListSort());
            SortBean shieldBean = new SortBean(-11, -11, "添加自定义文案");
            quickMessages.add(shieldBean);
            initQuickMessageAdapter();
            // The first time chips appear, the message list's bottom margin grows by lyg_dp_38 so
            // the chip row does not cover the last message.
            if (firstLaunch && messageListView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) messageListView.getLayoutParams();
                layoutParams.bottomMargin = layoutParams.bottomMargin + ((int) getResources().getDimension(R.dimen.lyg_dp_38));
                messageListView.requestLayout();
                firstLaunch = false;
            }
        } else {
            if (quickMsgRecycler != null) {
                quickMsgRecycler.setVisibility(View.GONE);
            }
        }
    }

    public final void initQuickMessageAdapter() {
        SortAdapter sortAdapter = new SortAdapter();
        sortAdapter.setData(this, quickMessages);
        sortAdapter.setOnItemClickListener(position -> onQuickMessageSelected(position));
        if (quickMsgRecycler != null) {
            quickMsgRecycler.setAdapter(sortAdapter);
        }
    }

    private NoResult onQuickMessageSelected(Integer position) {
        // The id -11 sentinel opens the quick-reply screen over the top activity; any other chip
        // sends its text as a private message.
        if (quickMessages != null && quickMessages.get(position) != null && quickMessages.get(position).getId() == -11) {
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if (navigator != null) {
                navigator.open(AppManager.getAppManager().topActivity(), "chatapp://enterRNView?result={\"routeName\":\"SCENE_QUICK_REPLY\",\"json\":{}}", "", null);
            }
        } else {
            if (quickMessages != null && quickMessages.get(position) != null) {
                sendText(quickMessages.get(position).getText());
            }
        }
        return null;
    }

    private void hideQuickMessages(ApiException error) {
        // A failed fetch hides the chip row; the error itself is not shown.
        if (quickMsgRecycler != null) {
            quickMsgRecycler.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onCameraClick(View v) {
        openCamera4();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPhotosClick(View v) {
        openGalleryPicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSendImageClick(View v) {
        updateSelectedImages2();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPermissionClick(View v) {
        openSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEmptyMsgClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onNotifyCloseClick(View v) {
        if (notifyPopup != null) {
            notifyPopup.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRootClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTitleClick(View v) {
        showChatTab();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void initChatSession() {
        // Order matters: the conversation must exist before resetChat builds the adapter on it,
        // and the new RoomMessageSender must receive that new adapter.
        ensureConversation();
        resetChat();
        if (messageSender != null) {
            messageSender = null;
        }
        messageSender = new RoomMessageSender(this, chatType, chatTargetId, chatAdapter, this);
        if (imageSelector != null) {
            imageSelector.reset();
            imageSelector = null;
        }

        // A new ExpressionPagerAdapter per partner means image state from the previous partner is
        // not carried over.
        imageSelector = new ExpressionPagerAdapter();
        imageSelector.reset();
    }

    public final boolean ensureConversation() {
        // The private conversation id is built from the logged-in user id and the partner id. When
        // either is empty, the previous conversation is kept and the return value reflects that
        // one.
        if (!StringUtils.isEmpty(UserSession.getUserId()) && !StringUtils.isEmpty(chatTargetId)) {
            String conversationId = IMUtil.createConversationId(MessageType.Private,
                    UserSession.getUserId(), chatTargetId);
            conversation = ConversationStore.saveOrUpdateConversation(conversationId);
        }
        return conversation != null;
    }

    public final void createMessageSender() {
        // Opening or rebuilding the chat marks every message in the conversation as read.
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }

        // The old adapter is detached, closed and emptied before the new one is built, so it stops
        // calling back into this activity.
        if (chatAdapter != null) {
            chatAdapter.setListener(null);
            chatAdapter.close();
            chatAdapter.clearMessages();
            chatAdapter = null;
        }

        chatAdapter = new ChatAdapter(this, messageListView, conversation, chatTargetId, chatType);
        chatAdapter.setListener(this);

        if (messageSender != null) {
            messageSender.setAdapter(chatAdapter);
        }

        // Attaching is posted to the UI thread because this method can be reached from the login
        // callback path.
        runOnUiThread(() -> applyAdapter());
    }

    private void applyAdapter() {
        try {
            if (messageListView != null && chatAdapter != null) {
                messageListView.setAdapter(chatAdapter);
                chatAdapter.reload();
                // Scrolls to the newest message 500 ms after the reload starts.
                messageListView.postDelayed(() -> scrollToBottom(), 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendRoomMessage(String content) {
        UserSession.getUserInfoAsync(userInfo -> sendRoomMessageWithUser(content, userInfo));
    }

    /**
     * The room message carries the sender's identity, room role and room id as a JSON extend
     * field; the VIP fields are added only when user info was loaded.
     */
    private void sendRoomMessageWithUser(String content, UserInfoBean userInfo) {
        Map<String, Object> extendMap = new HashMap<>(11);
        extendMap.put("ut", UserSession.getUt());
        extendMap.put("gouhao", UserSession.getGouhao());
        extendMap.put("user_id", UserSession.getUserId());
        extendMap.put("avatar", UserSession.getAvatar());
        extendMap.put("username", UserSession.getUsername());
        extendMap.put("cr_s_role", ChatRoomManager.getInstance().getRole());
        extendMap.put("roomId", ChatRoomManager.getInstance().getRoomId());
        if (userInfo != null) {
            extendMap.put("vip_level", userInfo.getVipLevel());
            extendMap.put("vip_status", userInfo.getVipStatus());
            extendMap.put("vip_icon", userInfo.getVipIcon());
            extendMap.put("vip_frame", userInfo.getVipFrame());
        }
        ChatRoomInfo model = ChatRoomManager.getInstance().getRoomInfo();
        // Without room info loaded nothing is sent, and the input is left as it was.
        if (model == null || model.getRoom() == null) {
            return;
        }

        // The room conversation id combines the RoomChat type, the user id and the numeric room id
        // as a string.
        String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(), "" + model.getRoom().getId());

        String extend = new GsonBuilder().create().toJson(extendMap);
        ChatRoomApi.getInstance().sendRoomChat(this, conversationId, content, extend, 1, 0, null,
                new LoadingObserver<>(
                        null,
                        roomChatBaseEntity -> clearInput(roomChatBaseEntity),
                        error -> {
                            if (error != null) {
                                ToastUtil.showMessage(error.getErrorMsg());
                            }
                        })
        );
    }

    private void clearInput(Object o) {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    public final void initRoomTab() {
        // The room tab exists only in the "#person#room#" layout. Other layouts drop the
        // showRoomIM flag and keep the private chat alone.
        if (!isPersonRoomLayout()) {
            SPHelper.delete("showRoomIM");
            return;
        }
        navRoomView = (TextView) findViewById(R.id.im_nav_room);
        navRoomLine = findViewById(R.id.im_nav_room_line);

        tagUsernameView = (TextView) findViewById(R.id.tag_username);
        if (tagUsernameView != null) {
            tagUsernameView.setVisibility(View.GONE);
        }
        if (navRoomView != null) {
            navRoomView.setVisibility(View.VISIBLE);
            navRoomView.setOnClickListener(this::onRoomTabClick);
        }

        roomMessageList = (RoomChatListView) findViewById(R.id.room_message_list);
        if (roomMessageList != null) {
            roomMessageList.setImTagViewListener(this);
        }
        refreshUnreadCount();
        // Without a partner the room tab opens first; with one, the private chat tab does.
        if (StringUtils.isEmptyOrNullStr(chatTargetId)) {
            showRoomTab();
        } else {
            showChatTab();
        }
        SPHelper.write("showRoomIM", true);
    }

    @SensorsDataInstrumented
    private void onRoomTabClick(View view) {
        showRoomTab();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void refreshUnreadCount() {
        // Counts unread messages in the store on the IO thread; zero or fewer hides the red dot.
        RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
            @Override
            public @NonNull
            Integer doSth(Object... param) {
                return AccountStore.messageDao().getUnreadCount();
            }

            @Override
            public void onNext(Integer unreadNum) {
                onUnreadChanged(unreadNum <= 0);
            }
        });
    }

    /**
     * Clears the partner's unread count, highlights the private tab and shows its list, tag bar,
     * emoji pager, keyboard extras and quick-reply row.
     */
    public final void showChatTab() {
        EventBus.getDefault().post(new EventClearUnreadNum(chatTargetId));
        if (navRoomLine != null) {
            navRoomLine.setVisibility(View.GONE);
        }
        if (roomMessageList != null) {
            roomMessageList.setVisibility(View.GONE);
        }
        isRoomListTab = false;
        if (navRoomView != null) {
            navRoomView.setTextColor(ResUtil.getColor(R.color.dark_normal_text));
        }
        if (navTitleView != null) {
            navTitleView.setTextColor(ResUtil.getColor(R.color.dark_main_text));
        }
        if (tagUsernameView != null) {
            tagUsernameView.setVisibility(View.VISIBLE);
        }
        if (navTitleLine != null) {
            navTitleLine.setVisibility(View.VISIBLE);
        }
        if (tagView != null) {
            tagView.setVisibility(View.VISIBLE);
            tagView.tabSwitch();
        }
        if (emoticonsPager != null) {
            emoticonsPager.setVisibility(View.VISIBLE);
        }
        if (keyBoard != null) {
            keyBoard.showKeyBoardExt();
        }
        if (messageListView != null) {
            messageListView.setVisibility(View.VISIBLE);
        }
        if (quickMsgRecycler != null) {
            quickMsgRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the private-chat parts and collapses the keyboard, sets the room panel state to 0, and
     * shows the room list scrolled to its end. The quick-reply row is set INVISIBLE, so it keeps
     * its space.
     */
    public final void showRoomTab() {
        if (tagView != null) {
            tagView.setVisibility(View.GONE);
        }
        if (messageListView != null) {
            messageListView.setVisibility(View.GONE);
        }
        if (emoticonsPager != null) {
            emoticonsPager.setVisibility(View.GONE);
        }
        if (keyBoard != null) {
            keyBoard.reset();
            keyBoard.hiddenKeyBoardExt();
        }
        isRoomListTab = true;
        ChatRoomPanelManager.getInstance().setPanelState(0);
        if (navRoomView != null) {
            navRoomView.setTextColor(ResUtil.getColor(R.color.dark_main_text));
        }
        if (tagUsernameView != null) {
            tagUsernameView.setVisibility(View.GONE);
        }
        if (navTitleLine != null) {
            navTitleLine.setVisibility(View.GONE);
        }
        if (navTitleView != null) {
            navTitleView.setTextColor(ResUtil.getColor(R.color.dark_normal_text));
        }
        if (navRoomLine != null) {
            navRoomLine.setVisibility(View.VISIBLE);
        }
        if (roomMessageList != null) {
            roomMessageList.setVisibility(View.VISIBLE);
            roomMessageList.tabSwitch();
            roomMessageList.scrollToEnd4ChatList();
        }
        if (quickMsgRecycler != null) {
            quickMsgRecycler.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Thirteen content sub-types that onMessageReceived drops before they reach the private chat
     * list.
     */
    public final boolean isBlockedCodeSet(String code) {
        return code.equals("11002")
                || code.equals("11001")
                || code.equals("11004")
                || code.equals("11006")
                || code.equals("11003")
                || code.equals("11009")
                || code.equals("11010")
                || code.equals("11011")
                || code.equals("11012")
                || code.equals("11013")
                || code.equals("11014")
                || code.equals("11015")
                || code.equals("11005");
    }

    public final boolean isPersonRoomLayout() {
        // Reads chat_layout from the activity's intent on every call and overwrites the field; an
        // empty value means a plain layout.
        chatLayout = getIntent().getStringExtra("chat_layout");
        if (StringUtils.isEmptyOrNullStr(chatLayout)) {
            return false;
        }
        return chatLayout.equals("#person#room#");
    }

    /**
     * The parameter is only a fallback name. In the person-room layout the header shows fixed text
     * and the name goes to tagUsernameView; otherwise the header itself shows the name, and only
     * while the chat tab is active.
     */
    public final void updateTitle(String fromWhere) {
        if (isPersonRoomLayout()) {
            if (navTitleView != null) {
                navTitleView.setText("私聊");
            }
            if (null != tagUsernameView) {
                // A known drama name for the partner wins over the fallback name passed in.
                DramaBean bean = DramaManager.getInstance().getDrama(chatTargetId);
                if (bean != null) {
                    tagUsernameView.setText(bean.getName());
                } else {
                    tagUsernameView.setText(fromWhere);
                }
            }
        } else {
            if (navTitleView != null && !isRoomListTab) {
                DramaBean bean = DramaManager.getInstance().getDrama(chatTargetId);
                if (bean != null) {
                    navTitleView.setText(bean.getName());
                } else {
                    navTitleView.setText(fromWhere);
                }
            }
        }
    }

    public final void setKeyBoardVisible(boolean isShow) {
    }

    /** The user's private conversations (the Messages tab's friends and strangers), newest first, as the tag bar's partners. */
    private static List<IMTagBean> conversationTags() {
        List<IMTagBean> list = new ArrayList<>();
        for (TagWithState t : AccountStore.tagDao().listAll()) {
            // Only entries with tag info whose type is FRIENDS or STRANGER become tags, with the
            // chat type taken from the tag type; all other entries are skipped.
            if (t.getTaginfo() != null && (t.getTagType() == TagType.FRIENDS || t.getTagType() == TagType.STRANGER)) {
                list.add(new IMTagBean(t.getTaginfo().getId(), t.getTaginfo().getName(),
                        t.getTagType() == TagType.FRIENDS ? ChatConsts.ChatType.Friend : ChatConsts.ChatType.Stranger));
            }
        }
        return list;
    }

    public void refreshTagList() {
        // A stranger takes priority over a friend when both fields are set; with neither set,
        // nothing is saved.
        if (strangerEntity != null) {
            addStrangerTag(strangerEntity);
        } else if (friendEntity != null) {
            addFriendTag(friendEntity);
        }
    }

    /**
     * Builds a FRIENDS tag from the friend's id, name and avatar stamped with the current time,
     * saves both the tag and its state on the IO thread, then posts a tag-list refresh event; a
     * save error is printed and the event is not posted.
     */
    public static void addFriendTag(FriendsEntity friend) {
        if (friend == null) {
            return;
        }
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Override
            @Nullable
            public Object doSth(Object... param) {
                TagWithState tagWithState = new TagWithState();
                tagWithState.setTagType(TagType.FRIENDS);
                Tags tags = new Tags();
                tags.setId(String.valueOf(friend.getUser_id()));
                tags.setName(friend.getUsername());
                tags.setTime(System.currentTimeMillis());
                tags.setPic(ImageManager.getInstance().getAvatarUrl(friend.getUser_id(), UserSession.getUserId(), friend.getUpdate_time()));
                tagWithState.setTaginfo(tags);
                tagWithState.setDateTime(System.currentTimeMillis());
                try {
                    AccountStore.tagDao().save(tags);
                    AccountStore.tagStateDao().save(tagWithState);
                    EventBus.getDefault().post(new EventRefreshTagList(tags.getName(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.doSth(param);
            }
        });
    }

    /**
     * Same as addFriendTag but typed STRANGER and built from the stranger's user id and nickname.
     */
    public static void addStrangerTag(StrangerEntity stranger) {
        if (stranger == null) {
            return;
        }
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Override
            @Nullable
            public Object doSth(Object... param) {
                TagWithState tagWithState = new TagWithState();
                tagWithState.setTagType(TagType.STRANGER);
                Tags tags = new Tags();
                tags.setId(String.valueOf(stranger.getUserId()));
                tags.setName(stranger.getNickName());
                tags.setTime(System.currentTimeMillis());
                tags.setPic(ImageManager.getInstance().getAvatarUrl(stranger.getUserId(), UserSession.getUserId(), stranger.getUpdate_time()));
                tagWithState.setTaginfo(tags);
                tagWithState.setDateTime(System.currentTimeMillis());
                try {
                    AccountStore.tagDao().save(tags);
                    AccountStore.tagStateDao().save(tagWithState);
                    EventBus.getDefault().post(new EventRefreshTagList(tags.getName(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.doSth(param);
            }
        });
    }

    /**
     * Returns true only when cached ids for the current conversation load at least one message
     * into the adapter; with no conversation id or an empty map it returns false at once.
     */
    public final boolean restoreReceivedMessages() {
        String conversationId = conversation == null ? null : conversation.getId();

        if (!StringUtils.isEmpty(conversationId)) {

            Map<Long, String> map = pendingMessageMap;

            if (map != null && !map.isEmpty()) {

                List<Long> list = new ArrayList<>();

                synchronized (pendingMessageMap) {
                    for (Long id : pendingMessageMap.keySet()) {
                        String currentConversationId = pendingMessageMap.get(id);

                        // Collects the ids whose stored conversation id matches the current one;
                        // entries for other conversations are skipped.
                        if (currentConversationId.equals(conversationId)) {
                            list.add(id);
                        }
                    }

                    // The whole map is cleared, including entries for other conversations, while
                    // the lock is still held.
                    pendingMessageMap.clear();
                }

                if (!list.isEmpty()) {
                    List<ChatContentMessage> chatMessages = MessageStore.getChatMessagesByIds(this, list.toArray());
                    if (!chatMessages.isEmpty() && chatAdapter != null) {
                        chatAdapter.addMessages(chatMessages, true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void scrollToBottom() {
        // Selects the last row, which brings the newest message into view; an empty adapter is
        // left as it is.
        if (chatAdapter != null && messageListView != null) {
            if (chatAdapter.getCount() > 0) {
                messageListView.setSelection(chatAdapter.getCount() - 1);
            }
        }
    }

    public final void refreshLastVisible() {
        try {
            if (chatAdapter != null && messageListView != null) {
                // Near the bottom means the last visible row is beyond count minus 3: with 20
                // messages, rows 18 and 19 qualify, and auto-scroll is then switched off.
                if (messageListView.getLastVisiblePosition() > chatAdapter.getCount() - 3) {
                    chatAdapter.setAutoScroll(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollListToEnd() {
        if (messageListView != null) {
            if (messageListView.getCount() > 0) {
                // ALWAYS_SCROLL transcript mode keeps the list pinned to its end as rows are
                // added.
                messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                messageListView.setSelection(messageListView.getCount() - 1);
            }
        }
    }

    public final void scrollListDelayed() {
        try {
            if (messageListView != null) {
                // Posted so the scroll runs after the list has finished its current layout pass.
                messageListView.post(() -> scrollListToEnd());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initNotifyPopup() {
        // Skips building the popup when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        final View notifyPopupView = getLayoutInflater().inflate(R.layout.activity_im_chat_notify_popwin, null);
        ImageView earImg = (ImageView) notifyPopupView.findViewById(R.id.img_chat_voice_ear);
        notifyTextView = (TextView) notifyPopupView.findViewById(R.id.chat_notify_txt);
        closeNotifyButton = (ImageView) notifyPopupView.findViewById(R.id.img_chat_voice_close);
        if (closeNotifyButton != null) {
            closeNotifyButton.setOnClickListener(this::onNotifyCloseClick);
        }

        // Full-width popup sized to its content; with outside touch disabled, only the close
        // button or code dismisses it.
        notifyPopup = new PopupWindow(notifyPopupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (notifyPopup != null) {
            notifyPopup.setOutsideTouchable(false);
        }
    }

    public final void showImageList() {
        // Loads up to 30 recent images into a horizontal strip; the adapter is built once with 9
        // passed as its limit, and its current selection is then reapplied to the send button.
        ArrayList<PhotoImageItem> imagesList = imageSelector.pickImages(this, 30);
        if (imagesList != null && imagesList.size() > 0) {
            if (photoRecycler != null) {
                photoRecycler.setVisibility(View.VISIBLE);
            }
            if (imageGridAdapter == null) {
                if (photoRecycler != null) {
                    photoRecycler.setHasFixedSize(false);
                    photoRecycler.setItemAnimator(new DefaultItemAnimator());
                    LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    photoRecycler.setLayoutManager(layoutManager);
                    imageGridAdapter = new GalleryAdapter(this, imagesList, 9, new GalleryAdapter.Callback() {
                        @Override
                        public void onSelectionChanged(HashMap<String, PhotoImageItem> selectedImages) {
                            updateImageSelection(selectedImages);
                        }
                    });
                    photoRecycler.setAdapter(imageGridAdapter);
                }
            }
            updateImageSelection(imageGridAdapter.getSelectedImages());
        } else {
            // No images means the strip is hidden.
            photoRecycler.setVisibility(View.GONE);
        }
    }

    public final void openCamera4() {
        // Opens the camera for a single image compressed to at most 100 KB; the result returns
        // under request 909.
        PictureSelector.create(RoomIMActivity.this).openCamera(PictureMimeType.ofImage())
                .selectionMode(1)
                .compress(true)
                .compressMaxKB(100)
                .forResult(909);
    }

    /**
     * Inserts a local message with the given hint through the sender; nothing happens without a
     * partner or with empty text, and errors are only logged.
     */
    public void sendLocalText(String hint, String message) {
        try {
            if (StringUtils.isEmpty(chatTargetId)) {
                return;
            }
            if (!StringUtils.isEmpty(message)) {
                if (messageSender != null) {
                    messageSender.sendLocalText(hint, message);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void sendText(String text) {
        try {
            if (StringUtils.isEmpty(chatTargetId)) {
                return;
            }
            if (!StringUtils.isEmpty(text)) {
                boolean canSend = false;
                int index = -1;
                // Allows at most 10 line breaks. For example, text with 12 breaks drops to second
                // = -1 at its 11th break, and the text is cut just before that break, keeping the
                // first 10.
                int second = 10;//限制10行回车
                for (int i = 0; i < text.length(); i++) {
                    if (text.charAt(i) == '\n') {
                        second -= 1;
                    }
                    if (second < 0) {
                        index = i;
                        canSend = true;
                        break;
                    }
                }
                // canSend is true only when the limit was passed, so short text is sent whole.
                if (canSend) {
                    LogUtils.i("回车超过限制，index:" + index);
                    text = text.substring(0, index);
                }
                if (messageSender != null) {
                    messageSender.sendText(text);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public final void sendPicture(String path) {
        try {
            if (messageSender != null) {
                // The original-image checkbox decides whether the full-size file or a compressed
                // one is sent.
                messageSender.sendPicture(path, isOriginImageChecked());
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public final void sendBigEmoji(String emoji) {
        try {
            if (StringUtils.isEmpty(chatTargetId)) {
                return;
            }
            if (!StringUtils.isEmpty(emoji)) {
                if (messageSender != null) {
                    messageSender.sendBigEmoji(emoji);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private boolean onListTouch(View view, MotionEvent event) {
        // Each finger lift on the list collapses the keyboard panel; returning false keeps normal
        // list handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            resetKeyBoard();
        }
        return false;
    }

    public final void updateSelectedImages2() {
        if (imageGridAdapter != null && imageSelector != null) {
            // On Android Q and later the selected originals are compressed first, behind a loading
            // dialog, and sendSelectedImages runs in the compressor's callback; older versions
            // send the selected paths directly.
            if (SdkVersionUtils.checkedAndroid_Q()) {
                showLoadingDialog();
                ArrayList<String> originalPaths = new ArrayList<>();
                for (PhotoImageItem item : imageGridAdapter.getSelectedImages().values()) {
                    originalPaths.add(item.getImagePath());
                }

                ImageCompressor.compress(originalPaths, compressedPaths -> {
                    sendSelectedImages(compressedPaths);
                });

            } else {
                if (imageSelector != null) {
                    ArrayList<String> pathList = imageSelector.toPathList(imageGridAdapter.getSelectedImages());
                    imageSelector.sendImages(messageSender, pathList, isOriginImageChecked());
                    refreshImageGrid();
                }
            }
        }
    }

    /**
     * Unchecked when the checkbox was never found.
     */
    public final boolean isOriginImageChecked() {
        if (originImageCheckBox != null) {
            return originImageCheckBox.isChecked();
        }
        return false;
    }

    public final void refreshImageGrid() {
        // Redraws the strip and then re-reads its selection so the send label shows the updated
        // count.
        if (imageGridAdapter != null) {
            imageGridAdapter.refresh();
            updateImageSelection(imageGridAdapter.getSelectedImages());
        }
    }

    public final void copySelectedMessage() {
        // The dialog is closed first, so it goes away even when no message is selected.
        dismissMenuDialog();
        ContentMessage contentMessage = chatAdapter != null ? chatAdapter.getItem(selectedPosition) : null;

        if (contentMessage == null) {
            return;
        }

        // menuAction 1 copies plain text. 3 copies the image as "CHATAPPIMG" plus its serialized
        // content, the same form InputTextWatcher and request 11 read back as a paste. Any other
        // value toasts a message.
        if (menuAction == 1) {
            if (!StringUtils.isEmptyOrNullStr(contentMessage.getContent())) {
                if (clipboardManager != null) {
                    clipboardManager.setText(contentMessage.getContent());
                }
            }
        } else if (menuAction == 3) {
            IMMessageContent imageMsgContent = contentMessage.getImageMessageContent();
            if (imageMsgContent == null) {
                ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1023));
            } else {
                String message = "CHATAPPIMG" + imageMsgContent.buildStringMessage();
                if (clipboardManager != null) {
                    clipboardManager.setText(message);
                }
                ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0925));
            }
        } else {
            ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0926));
        }
    }

    /**
     * Records a message id only when the map exists, the id is positive and the conversation id is
     * non-empty; the map is locked for the write, matching its other users.
     */
    public static void cacheMessageId(long id, String conversationId) {
        if (pendingMessageMap != null && id > 0 && !StringUtils.isEmpty(conversationId)) {
            synchronized (pendingMessageMap) {
                pendingMessageMap.put(id, conversationId);
            }
        }
    }

    /**
     * The two session codes re-post themselves every 5000 ms while offline; the notify code closes
     * notifyPopupWindow and removes its pending duplicates.
     */
    public class MainHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_SESSION_RECONNECTED: {
                    if (!DeviceUtils
                            .isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                        mainHandler.sendEmptyMessageDelayed(
                                HANDLER_MESSAGE_SESSION_RECONNECTED, 5000);
                    }
                    break;
                }
                case HANDLER_MESSAGE_SESSION_FORCE_OUT: {
                    if (!DeviceUtils
                            .isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                        mainHandler.sendEmptyMessageDelayed(
                                HANDLER_MESSAGE_SESSION_FORCE_OUT, 5000);
                    }
                    break;
                }
                case HANDLER_MESSAGE_NOTIF_DISMISS: {
                    if (notifyPopupWindow != null) {
                        notifyPopupWindow.dismiss();
                        notifyPopupWindow = null;
                        if (mainHandler != null) {
                            mainHandler.removeMessages(HANDLER_MESSAGE_NOTIF_DISMISS);
                        }
                    }
                }
            }
            return false;
        }
    }

    public class LoginStateListener extends IMLoginListener {

        @Override
        public void onLoginDone(boolean isAlreadyLogin,
                                boolean continueLoginFailure, boolean stopNotification,
                                int errorResId, String errorMessage) {
            // After an IM login that is not continuing a failure, the chat is rebuilt on the UI
            // thread so the adapter reloads from the store.
            if (isAlreadyLogin && !continueLoginFailure) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetChat();
                    }
                });
            }
        }

        @Override
        public boolean onMessageReceived(IMMessage message) {
            // Only content messages are considered, and only while a conversation is open.
            List<ContentMessage> contentMessages = message.isContentMessage() ? message.getContentMessages() : null;
            List<ChatContentMessage> messages = new ArrayList<>();
            if (contentMessages != null) {
                Conversation conversation = RoomIMActivity.this.conversation;
                if (conversation != null) {
                    String conversationId = conversation.getId();
                    for (ContentMessage message1 : contentMessages) {
                        String contentSonType = message1.getContentSonType();
                        // Blocked sub-types are skipped. Sub-types 11007 and 11008 are rewritten
                        // to content type 102 in both the message and its payload JSON before the
                        // chat check.
                        if (isBlockedCodeSet(contentSonType)) {
                            continue;
                        }

                        if (contentSonType.equals("11007") || contentSonType.equals("11008")) {
                            message1.setContentType(102);
                            ContentMessage.Payload payload = message1.getPayload();
                            payload.setContentType(102);
                            message1.setPayloadStr(GSON.create().json(payload));
                        }

                        if (message1.isChatMessage()) {
                            // Chat messages from any other conversation are ignored.
                            if (!conversationId.equals(message1.getConversationId())) {
                                continue;
                            }
                            messages.add((ChatContentMessage) message1);
                        }
                    }
                }
            }
            if (!messages.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (chatAdapter != null) {
                                chatAdapter.addMessages(messages, true);
                            }
                            if (chatAdapter != null && messageListView != null) {
                                if (!isRoomListTab) {
                                    EventBus.getDefault().post(new EventClearUnreadNum(chatTargetId));
                                }
                                // When the user is already near the bottom (last visible row
                                // beyond count minus 3) the list auto-scrolls to new messages;
                                // otherwise it only redraws so the reading position holds.
                                if (messageListView.getLastVisiblePosition() > chatAdapter.getCount() - 3) {
                                    chatAdapter.setAutoScroll(true);
                                } else {
                                    chatAdapter.notifyChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return false;
        }

        @Override
        public int getPriority() {
            // Integer.MAX_VALUE is the largest priority value this listener can report to
            // IMManager.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Drives the send button and detects pasted image tokens as the user types.
     */
    public class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String word = editable.toString();
            // Non-empty text shows the send button unless it starts with "CHATAPPIMG". That prefix
            // hides the button and, when the rest parses as image content, opens a confirmation.
            if (!word.isEmpty() && scrollEnabled) {
                if (word.startsWith("CHATAPPIMG")) {
                    if (btnSend != null) {
                        btnSend.setVisibility(View.GONE);
                    }
                    String message = word.replace("CHATAPPIMG", "");
                    ImageMessageContent msgImageObj = null;
                    try {
                        msgImageObj = JSON.parseObject(message, ImageMessageContent.class);
                    } catch (JSONException e) {
                        LogUtils.e(e.toString());
                    }
                    // The confirmation shows the thumbnail url, or the local url when the
                    // thumbnail is empty, and flags GIFs by mime type. Its result returns as
                    // request 11 and the input is cleared right away.
                    if (msgImageObj != null) {
                        Intent confirmGifIntent = new Intent(RoomIMActivity.this,
                                AlertDialogCustom.class);
                        confirmGifIntent.putExtra(
                                "title",
                                ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0928));
                        String thumbnailUrl = msgImageObj.getThumbnailUrl();
                        String localUrl = msgImageObj.getLocalUrl();
                        if (!StringUtils.isEmpty(thumbnailUrl)) {
                            confirmGifIntent.putExtra("imageUrl", thumbnailUrl);
                        } else {
                            confirmGifIntent.putExtra("imageUrl", localUrl);
                        }
                        confirmGifIntent.putExtra("isGif", "gif"
                                .equalsIgnoreCase(msgImageObj.getMimeType()));
                        confirmGifIntent.putExtra("cancel", true);
                        startActivityForResult(confirmGifIntent, 11);
                        if (inputEditText != null) {
                            inputEditText.setText("");
                        }
                    }
                } else {
                    if (btnSend != null) {
                        btnSend.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (word.isEmpty()) {
                    if (btnSend != null) {
                        btnSend.setVisibility(View.GONE);
                    }
                }
                scrollEnabled = true;
            }
        }
    }

    /**
     * Pushes the selection into the strip and labels the send button with the count; for example,
     * 3 selected images show the send text followed by "(3)" and enable the button, while 0
     * disables it.
     */
    public final void updateImageSelection(HashMap<String, PhotoImageItem> variableSelectedImages) {
        if (imageGridAdapter != null) {
            imageGridAdapter.setSelectedImages(variableSelectedImages);
        }
        int count = variableSelectedImages.size();
        if (count > 0) {
            if (sendImageTextView != null) {
                sendImageTextView.setEnabled(true);
                sendImageTextView.setText(getResources().getString(R.string.im_send_image) + "(" + count
                        + ")");
            }
        } else {
            if (sendImageTextView != null) {
                sendImageTextView.setEnabled(false);
                sendImageTextView.setText(getResources().getString(R.string.im_send_image));
            }
        }
    }

    public final void openGalleryPicker() {
        // Opens the gallery in multi-select mode with GIFs allowed, no camera entry and 100 KB
        // compression; the result returns under request 188.
        PictureSelector.create(RoomIMActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .compress(true)
                .compressMaxKB(100)
                .startType("/lyg/im/single_chat_activity")
                .isCamera(false)
                .isGif(true)
                .selectionMode(2)
                .forResult(188);
    }

    public final void openSettings() {
        // Opens the device's main settings screen so permissions can be granted by hand.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * Closes loadingDialog if it is showing; the copy, delete and report paths call it after
     * acting.
     */
    public final void dismissMenuDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
