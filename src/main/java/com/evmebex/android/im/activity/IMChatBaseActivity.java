/*
 * Runs one chat screen. onCreate reads the chat target and chat type from the intent, makes sure a
 * conversation exists, and builds the ChatMessageAdapter. It then builds the MessageSender that
 * writes new messages into that adapter. Messages reach the list in four ways: the sender's
 * callbacks for outgoing messages, ChatMessageListener for incoming IM messages, cached ids
 * drained on resume, and activity results from pickers, dialogs and card choosers. The emoticon
 * keyboard, voice recorder and photo panel are wired in initWidgets and feed the same send
 * methods. Subclasses supply the message type, the send gate, the title action and the reconnect
 * hook, and can override the empty hooks.
 */
package com.evmebex.android.im.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.cmd.CMD92241;
import com.evmebex.android.events.friends.EventClearUnreadNum;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.im.http.ObjectUploader;
import com.evmebex.android.im.http.VoiceDownloader;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.dialog.CustomDialog;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.bean.dbbean.DBGroupNoticeBean;
import com.evmebex.android.widgets.ChatListView;
import com.evmebex.android.widgets.keyboard.SimpleEmoticonsKeyBoard;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chat.R;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.chatroom.widgets.GiftPannelFull;
import com.evmebex.dialog.AlertDialogCustom;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.ChatDraftEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.bean.IMMessageContent;
import com.evmebex.im.sdk.bean.ImageMessageContent;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.voicerecord.view.RecordingView;
import com.evmebex.widgets.EmojiTypeButton;
import com.evmebex.widgets.keyboard.FuncLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.preview.PhotoImageItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.chat.im.ui.adapter.ChatMessageAdapter;
import app.module.chat.im.ui.adapter.GalleryAdapter;
import app.module.chat.im.ui.adapter.VoiceMessageHolder;
import app.module.chat.im.util.ExpressionPagerAdapter;
import app.common.chat.media.helper.ImageCompressor;
import app.module.chat.im.util.MessageTypeHelper;
import app.module.chat.im.voice.VoicePlayer;
import app.module.draft.AccountStore;
import app.module.emoticon.binder.EmoticonsBinder;
import app.module.imsdk.core.listener.IMListenerManager;
import app.module.imsdk.core.listener.SimpleIMListener;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.module.session.ChatPresenter;
import app.core.user.UserSession;
import app.core.track.EventTracker;
import app.common.util.GiftSendPrecheck;
import app.core.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public abstract class IMChatBaseActivity extends BaseMvpActivity implements View.OnClickListener, ChatListView.OnRefreshListener, MessageSender.MessageSenderListener, FuncLayout.OnFuncKeyBoardListener, RecordingView.SoundRecordingSuccessCallback, EmoticonsBinder.EmoticonsListener, ChatMessageAdapter.OnMessageActionListener {
    /**
     * Shared by every instance: maps a message id to the id of the conversation it belongs to.
     * cachePendingMessage adds entries and loadCachedMessages drains them on resume, both while
     * holding the map's own lock. A successful onCreate replaces it with a new empty map and
     * onDestroy clears it and sets it to null. While it is null, cachePendingMessage drops what it
     * is given.
     */
    public static Map<Long, String> pendingMessages;
    public static final String TAG = IMChatBaseActivity.class.getSimpleName();
    public int gameId;
    /**
     * Built on MessageHandlerCallback. It runs the 200 ms reload after a send-over broadcast and
     * the 5 s network re-checks for messages 3, 4 and 6. onDestroy removes all of its pending
     * callbacks and messages.
     */
    public Handler handler;
    /**
     * Handles two message codes. 4101 carries an Integer audio mode forwarded by the IMCHAT.START
     * broadcast. 4102 closes the notify popup and is queued 5 s after a headset change.
     */
    public Handler uiHandler;
    public MessageSender sender;
    public BroadcastReceiver eventReceiver;
    /**
     * Position of the row whose long-press menu is open. It is set by showMessageMenuDialog and
     * read by the copy, delete and report handlers.
     */
    public int selectedPosition;
    /**
     * Content type of the row that opened the menu. copyMessage uses it to choose between copying
     * text, copying an image, or showing a toast.
     */
    public int menuMessageType;
    public PopupWindow notifyPopupWindow;
    public ImageView voiceCloseButton;
    public TextView notifyTextView;
    public EmojiTypeButton chickenEmojiButton;
    public EmojiTypeButton evmebexEmojiButton;
    public EmojiTypeButton classicEmojiButton;
    public AudioManager audioManager;
    /**
     * Exclusive end of the visible range, first visible item plus visible count. For example,
     * first 10 and count 5 give 15, so position 15 is already off screen.
     */
    public int lastVisibleIndex;
    public View voiceCallButton;
    public ExpressionPagerAdapter imageSelector;
    public CustomDialog menuDialog;
    /**
     * Read once at create time from the stored "voice_status" flag, default false. When a headset
     * is unplugged during playback, it decides whether setVoiceOnline gets true or false.
     */
    public boolean voiceStatus;
    public PopupWindow tipPopupWindow;
    public SimpleEmoticonsKeyBoard simpleEmoticonsKeyBoard;
    public ChatListView msgListView;
    public EmoticonsBinder mEmoticonsBinder;
    public TextView text_title;
    public TextView title2TextView;
    public TextView photosTextView;
    public ImageView text_state;
    public TextView cameraTextView;
    public TextView text_subtitle;
    public TextView sendImageTextView;
    public ImageView ipVip;
    public CheckBox originImageCB;
    public TextView ivMark;
    public LinearLayout noPermissionLL;
    public TextView new_person_tag;
    public TextView setPermissionTextView;
    public TextView new_person_type;
    public RecyclerView photoRecyclerView;
    public View text_net_invalid;
    public GalleryAdapter photoAdapter;
    public View top_bar;
    public ImageView iconView;
    public ViewGroup linearPointLayout;
    public View rootLayout;
    public View sendView;
    public GiftPannelFull giftPannelFull;
    public EditText chatEditText;
    public ViewPager emoticonsViewPager;
    public ClipboardManager clipboardManager;
    public PowerManager powerManager;
    public RecordingView xrvVoiceBtnView;
    public TextView tvGiftTips;
    public ChatMessageListener msgReceiver;
    public ChatMessageAdapter adapter;
    public Conversation conversation;
    public String chatTarget;
    public String fromWhere;
    public ChatConsts.ChatType chatType;
    /**
     * When false, MessageTextWatcher skips its image-paste check for one change and then sets it
     * back to true. Request 11 clears it before emptying the field, so clearing the pasted image
     * marker cannot reopen the preview.
     */
    public boolean textWatchEnabled = true;
    /**
     * Lets onResume skip its reload the first time, because onCreate has already loaded the
     * history.
     */
    public boolean firstResume = true;
    /**
     * Set to true by refreshChat after each send-over reload.
     */
    public boolean needRefresh = false;
    /**
     * Registered with BroadcastCenter for two actions at the end of onCreate, even when the screen
     * is already finishing. It is unregistered in onDestroy. Send-over reloads the list.
     * Connect-state changes re-check the network on the UI thread.
     */
    public final BroadcastReceiver sendOverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Any action other than these two is ignored. The send-over branch only acts once
                // an adapter exists.
                if (!action.equals("ACTION_IM_CHAT_SEND_OVER")) {
                    if (action.equals("ACTION_IM_CHAT_CONNECT_STATE_CHANGED")) {
                        try {
                            IMChatBaseActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With a network, the offline banner is hidden and the
                                    // subclass's reconnect hook runs. Without one, only the banner
                                    // is shown.
                                    if (DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                                        IMChatBaseActivity.this.showNetInvalid(false);
                                        IMChatBaseActivity.this.onNetworkReconnected();
                                    } else {
                                        IMChatBaseActivity.this.showNetInvalid(true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                } else if (IMChatBaseActivity.this.adapter != null) {
                    // The reload waits 200 ms on the shared handler, so onDestroy's
                    // removeCallbacksAndMessages can still cancel it.
                    IMChatBaseActivity.this.handler.postDelayed(() -> refreshChat(), 200L);
                }
            }
        }

        // Reloads the adapter's messages, scrolls to the newest one and raises needRefresh.
        private void refreshChat() {
            IMChatBaseActivity.this.adapter.reload();
            IMChatBaseActivity.this.adapter.refreshToBottom(true);
            IMChatBaseActivity.this.needRefresh = true;
        }
    };

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    public void initSubViews() {
    }

    /**
     * Creates the adapter lazily, once. It captures msgListView, conversation, chatTarget and
     * chatType as they are at that moment, so later changes to those fields do not reach it.
     */
    public ChatMessageAdapter getOrCreateAdapter() {
        if (this.adapter == null) {
            this.adapter = new ChatMessageAdapter(this, this.msgListView, this.conversation, this.chatTarget, this.chatType);
        }
        return this.adapter;
    }

    /**
     * Used by ensureConversation as the first part of the conversation id.
     */
    public abstract MessageType getMessageType();

    public void onShareMessage(ChatContentMessage chatContentMessage, String shareContent, int shareType) {
    }

    public void initKeyboard() {
    }

    public abstract void onTitleRightClick();

    public void onTextAction(String text) {
    }

    @Override
    public MvpPresenter createPresenter() {
        return new ChatPresenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_im_chat;
    }

    @Override
    public void immersive() {
        // Passes the same dark_bg color for both color arguments.
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    @Override
    public void initHeader() {
        // Looks up the header views. The back arrow and the offline banner both route their taps
        // to this activity's onClick.
        this.text_title = (TextView) findViewById(R.id.txt_title);
        this.title2TextView = (TextView) findViewById(R.id.txt_title2);
        this.text_state = (ImageView) findViewById(R.id.txt_state);
        this.text_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        this.ipVip = (ImageView) findViewById(R.id.ipVip);
        this.ivMark = (TextView) findViewById(R.id.ivMark);
        this.new_person_tag = (TextView) findViewById(R.id.new_person_tag);
        this.new_person_type = (TextView) findViewById(R.id.new_person_type);
        this.text_net_invalid = findViewById(R.id.txt_net_invalid);
        this.top_bar = findViewById(R.id.top_bar);
        this.rootLayout = findViewById(R.id.rootLayout);
        ImageView titleLeftView = (ImageView) findViewById(R.id.iv_title_left);
        titleLeftView.setImageResource(R.drawable.back_dark_normal);
        titleLeftView.setVisibility(View.VISIBLE);
        titleLeftView.setOnClickListener(this);
        this.text_net_invalid.setOnClickListener(this);
        // The notify popup is built here, so the headset, phone and IMCHAT receivers can find it
        // and dismiss it later.
        initNotifyPopup();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void initWidgets() {
        // Must run first. It creates xrvVoiceBtnView, chatEditText, emoticonsViewPager and the
        // emoji buttons that the lines below use right away.
        initEmoticonsBar();
        initSubViews();
        this.tvGiftTips = (TextView) findViewById(R.id.tvGiftTips);
        this.xrvVoiceBtnView.setChatTarget(this.chatTarget);
        this.xrvVoiceBtnView.setOnSoundRecordingSuccess(this);
        ChatListView chatListView = (ChatListView) findViewById(R.id.message_list);
        this.msgListView = chatListView;
        GiftSendPrecheck.apply(chatListView);
        this.msgListView.setOnRefreshListenerHead(this);
        // The touch listener returns false, so the list still scrolls. Each ACTION_UP collapses
        // the emoticon keyboard through resetKeyboard.
        this.msgListView.setOnTouchListener((view, motionEvent) -> onChatTouch(view, motionEvent));
        this.msgListView.setOnMScrollListener(new ChatListView.OnMScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                IMChatBaseActivity.this.lastVisibleIndex = visibleItemCount + firstVisibleItem;
                // Only playback started by the voice message rows is checked, matched by
                // VoiceMessageHolder.PLAYER_TAG. Audio played by anything else keeps going while
                // the list scrolls.
                if (VoicePlayer.getInstance().getPlayingPosition() >= 0 && VoicePlayer.getInstance().getPlayerTag().equals(VoiceMessageHolder.PLAYER_TAG)) {
                    int playingPosition = VoicePlayer.getInstance().getPlayingPosition();
                    // stop playback once the playing voice message scrolls out of view
                    if ((playingPosition < firstVisibleItem || playingPosition >= IMChatBaseActivity.this.lastVisibleIndex) && VoicePlayer.getInstance().isPlaying) {
                        VoicePlayer.getInstance().stop();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }
        });
        this.mEmoticonsBinder = new EmoticonsBinder(this, this.emoticonsViewPager, this.linearPointLayout, this.chatEditText, this.chickenEmojiButton, this.evmebexEmojiButton, this.classicEmojiButton, 3);
        this.mEmoticonsBinder.setListener(this);
        // Loads the saved draft for this chat target on an IO thread. doSth returns an empty
        // entity instead of null, so onNext always receives a value. An empty draft leaves the
        // field untouched. A saved draft is restored with the cursor placed after its last
        // character.
        RxUtils.io(this, new RxUtils.RxSimpleTask<ChatDraftEntity>() {
            @Override
            @NonNull
            public ChatDraftEntity doSth(Object... args) {
                ChatDraftEntity chatDraftEntity = AccountStore.getInstance().getDraft(IMChatBaseActivity.this.chatTarget);
                return chatDraftEntity == null ? new ChatDraftEntity() : chatDraftEntity;
            }

            @Override
            public void onNext(ChatDraftEntity chatDraftEntity) {
                String content = chatDraftEntity.getDraft();
                if (!StringUtils.isEmpty(content)) {
                    IMChatBaseActivity.this.chatEditText.setText(content);
                    IMChatBaseActivity.this.chatEditText.setSelection(content.length());
                }
            }
        });
    }

    @Override
    public void onRefreshHeader() {
        // Pull-down on the list header re-checks the notice instead of loading older messages.
        // Older messages come through onRefresh.
        fetchMasterChatNotice();
    }

    /**
     * Only runs when the screen was opened with from_where "master_chat". It reads the newest
     * stored message of the conversation, with a limit of 1. If that message's content differs
     * from string a_2000001, the string is sent as a local message of type "10002". An empty
     * conversation yields a default message with no content, so the notice is added. If the notice
     * is already the newest message, nothing is added.
     */
    public final void fetchMasterChatNotice() {
        if ("master_chat".equals(this.fromWhere)) {
            RxUtils.io(this, new RxUtils.RxSimpleTask<ChatContentMessage>() {
                @Override
                public ChatContentMessage doSth(Object... args) {
                    List<ChatContentMessage> chatMessages = MessageStore.getChatMessages(IMChatBaseActivity.this.conversation.getId(), null, 1);
                    return chatMessages.size() > 0 ? chatMessages.get(0) : getDefault();
                }

                @Override
                public ChatContentMessage getDefault() {
                    return new ChatContentMessage();
                }

                @Override
                public void onNext(ChatContentMessage chatContentMessage) {
                    String noticeText = ResUtil.getString(R.string.a_2000001);
                    if (!noticeText.equals(chatContentMessage.getContent())) {
                        IMChatBaseActivity.this.sendLocalText("10002", noticeText);
                    }
                }
            });
        }
    }

    /**
     * Adds the photo layout to the keyboard's function area and wires its controls. The send
     * button stays disabled until updateSendImageButton sees at least one selected image.
     */
    public final void initPhotoLayout() {
        this.simpleEmoticonsKeyBoard.addPhotoLayout();
        this.photosTextView = (TextView) this.simpleEmoticonsKeyBoard.getFuncView().findViewById(R.id.photosTV);
        this.photosTextView.setOnClickListener(view -> onPhotosClick(view));
        this.cameraTextView = (TextView) this.simpleEmoticonsKeyBoard.getFuncView().findViewById(R.id.cameraTV);
        this.cameraTextView.setOnClickListener(view -> onCameraClick(view));
        this.originImageCB = (CheckBox) this.simpleEmoticonsKeyBoard.getFuncView().findViewById(R.id.originImageCB);
        this.sendImageTextView = (TextView) this.simpleEmoticonsKeyBoard.getFuncView().findViewById(R.id.sendImageTV);
        this.sendImageTextView.setEnabled(false);
        this.sendImageTextView.setOnClickListener(view -> onSendImageClick(view));
        this.photoRecyclerView = (RecyclerView) this.simpleEmoticonsKeyBoard.getFuncView().findViewById(R.id.photo_rv);
        this.photoRecyclerView.setFocusable(false);
        this.noPermissionLL = (LinearLayout) this.simpleEmoticonsKeyBoard.getFuncView().findViewById(R.id.noPermissionLL);
        this.setPermissionTextView = (TextView) this.simpleEmoticonsKeyBoard.getFuncView().findViewById(R.id.setPermissionTV);
        this.setPermissionTextView.setOnClickListener(view -> onSettingsClick(view));
    }

    @SensorsDataInstrumented
    private void onPhotosClick(View view) {
        // Each of these four click handlers runs its action first and then reports the tap to the
        // analytics helper.
        openGallery3();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCameraClick(View view) {
        openCamera3();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSendImageClick(View view) {
        onSendImagesClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSettingsClick(View view) {
        openSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Asks for camera, write-storage and read-storage permission together. When the callback says
     * granted, the no-permission prompt is hidden and the recent-photo strip is filled. Otherwise
     * the prompt with its settings link is shown.
     */
    public final void requestPermission() {
        PermissionHelper.requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (granted) {
                    IMChatBaseActivity.this.noPermissionLL.setVisibility(View.GONE);
                    IMChatBaseActivity.this.updatePhotoPanel();
                } else {
                    IMChatBaseActivity.this.noPermissionLL.setVisibility(View.VISIBLE);
                }
            }
        }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * The func-key listener is added before the record and photo layouts are attached.
     * initKeyboard, the subclass hook, runs after both layouts exist. The views read afterwards
     * are all taken from the keyboard widget itself.
     */
    public final void initEmoticonsBar() {
        this.simpleEmoticonsKeyBoard = (SimpleEmoticonsKeyBoard) findViewById(R.id.ek_bar);
        this.simpleEmoticonsKeyBoard.addOnFuncKeyBoardListener(this);
        initRecordLayout();
        initPhotoLayout();
        initKeyboard();
        this.sendView = this.simpleEmoticonsKeyBoard.getBtnSend();
        this.linearPointLayout = this.simpleEmoticonsKeyBoard.getLinearPoint();
        this.chatEditText = this.simpleEmoticonsKeyBoard.getEtChat();
        this.chatEditText.setHint(getResources().getString(R.string.im_input_hint));
        this.emoticonsViewPager = this.simpleEmoticonsKeyBoard.getEmoticonsViewPage();
        this.evmebexEmojiButton = (EmojiTypeButton) this.simpleEmoticonsKeyBoard.findViewById(R.id.emoji_evmebex);
        this.chickenEmojiButton = (EmojiTypeButton) this.simpleEmoticonsKeyBoard.findViewById(R.id.emoji_evmebex_chicken);
        this.classicEmojiButton = (EmojiTypeButton) this.simpleEmoticonsKeyBoard.findViewById(R.id.emoji_classic);
        this.voiceCallButton = this.simpleEmoticonsKeyBoard.getBtnKeyboardVoiceCall();
        this.chatEditText.setFocusable(true);
        this.chatEditText.addTextChangedListener(new MessageTextWatcher());
        this.sendView.setOnClickListener(this);
        // When function key -4 is chosen, permission is requested, and on success the photo strip
        // is loaded.
        this.simpleEmoticonsKeyBoard.setOnFuncChangeListener(funcKey -> onFuncChanged(funcKey));
    }

    public final void initRecordLayout() {
        this.simpleEmoticonsKeyBoard.addRecordLayout();
        this.xrvVoiceBtnView = (RecordingView) this.simpleEmoticonsKeyBoard.getFuncView().findViewById(R.id.btn_voice);
        this.xrvVoiceBtnView.setPressDrawable(R.drawable.chat_record_btn_pressed, R.drawable.chat_record_btn_normal);
    }

    /**
     * Shows the send button only while the field holds ordinary text. It also detects pasted image
     * markers made by copyMessage and opens a preview dialog for them.
     */
    public class MessageTextWatcher implements TextWatcher {
        public MessageTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Runs the check only for non-empty text while the flag is on. Empty text, or a change
            // made while the flag is off, takes the else branch, which turns the flag back on.
            if (!text.isEmpty() && IMChatBaseActivity.this.textWatchEnabled) {
                // text with this prefix is a copied image message
                if (text.startsWith("LAOYUEGOUIMG")) {
                    IMChatBaseActivity.this.sendView.setVisibility(View.GONE);
                    // Every occurrence of the prefix is stripped and the rest is parsed as an
                    // ImageMessageContent. If parsing fails, the text stays in the field and the
                    // send button stays hidden.
                    String imageJson = text.replace("LAOYUEGOUIMG", "");
                    ImageMessageContent imageMessageContent = null;
                    try {
                        imageMessageContent = JSON.parseObject(imageJson, ImageMessageContent.class);
                    } catch (JSONException e) {
                    }
                    if (imageMessageContent != null) {
                        Intent intent = new Intent(IMChatBaseActivity.this, AlertDialogCustom.class);
                        intent.putExtra("title", ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0928));
                        String thumbnailUrl = imageMessageContent.getThumbnailUrl();
                        String localUrl = imageMessageContent.getLocalUrl();
                        // The preview uses the thumbnail URL when it has one and the local URL
                        // otherwise. The isGif flag is true only when the mime type equals "gif"
                        // in any letter case.
                        if (!StringUtils.isEmpty(thumbnailUrl)) {
                            intent.putExtra("imageUrl", thumbnailUrl);
                        } else {
                            intent.putExtra("imageUrl", localUrl);
                        }
                        intent.putExtra("isGif", "gif".equalsIgnoreCase(imageMessageContent.getMimeType()));
                        intent.putExtra("cancel", true);
                        // The answer comes back as request 11 in onActivityResult, which re-reads
                        // the clipboard and pastes the picture. Clearing the field fires this
                        // watcher again with empty text, which hides the send button.
                        IMChatBaseActivity.this.startActivityForResult(intent, 11);
                        IMChatBaseActivity.this.chatEditText.setText("");
                    }
                } else {
                    IMChatBaseActivity.this.sendView.setVisibility(View.VISIBLE);
                }
            } else {
                if (text.isEmpty()) {
                    IMChatBaseActivity.this.sendView.setVisibility(View.GONE);
                }
                IMChatBaseActivity.this.textWatchEnabled = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    private void onFuncChanged(int funcKey) {
        if (funcKey == -4) {
            requestPermission();
        }
    }

    /**
     * Does nothing until imageSelector exists. It loads up to 30 recent images. The RecyclerView
     * and GalleryAdapter are built only on the first call with results. Later calls keep the
     * existing adapter and its image list and only re-sync the send button. With no images, the
     * strip is hidden.
     */
    public final void updatePhotoPanel() {
        ExpressionPagerAdapter selector = this.imageSelector;
        if (selector == null) {
            return;
        }
        ArrayList<PhotoImageItem> recentImages = selector.loadRecentImages(this, 30);
        if (recentImages != null && recentImages.size() > 0) {
            this.photoRecyclerView.setVisibility(View.VISIBLE);
            if (this.photoAdapter == null) {
                this.photoRecyclerView.setHasFixedSize(false);
                this.photoRecyclerView.setItemAnimator(new DefaultItemAnimator());
                LinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
                wrapContentLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                this.photoRecyclerView.setLayoutManager(wrapContentLinearLayoutManager);
                this.photoAdapter = new GalleryAdapter(this, recentImages, 9, new GalleryAdapter.OnSelectChangeListener() {
                    @Override
                    public void onSelectChanged(HashMap<String, PhotoImageItem> map) {
                        IMChatBaseActivity.this.updateSendImageButton(map);
                    }
                });
                this.photoRecyclerView.setAdapter(this.photoAdapter);
            }
            updateSendImageButton(this.photoAdapter.getSelectedItems());
        } else {
            this.photoRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the photo layout was never built. That way the voice, camera and
     * clipboard send paths still have a value for the original-image flag.
     */
    public final boolean isOriginImageChecked() {
        if (this.originImageCB != null) {
            return this.originImageCB.isChecked();
        }
        return false;
    }

    /**
     * Pushes the selection back into the adapter first, because results from the picker arrive as
     * a fresh map. With 3 selected, the button is enabled and reads the im_send_image text
     * followed by "(3)". With 0 selected, it is disabled and shows the plain text.
     */
    public final void updateSendImageButton(HashMap<String, PhotoImageItem> map) {
        if (this.photoAdapter != null) {
            this.photoAdapter.setSelectedItems(map);
        }
        int size = map.size();
        if (size > 0) {
            this.sendImageTextView.setEnabled(true);
            this.sendImageTextView.setText(getResources().getString(R.string.im_send_image) + "(" + size + ")");
            return;
        }
        this.sendImageTextView.setEnabled(false);
        this.sendImageTextView.setText(getResources().getString(R.string.im_send_image));
    }

    public final void openCamera3() {
        // Camera capture: single selection, compression capped at 100 KB, result code 909.
        PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).selectionMode(1).compress(true).compressMaxKB(100).forResult(909);
    }

    public final void openGallery3() {
        // Gallery pick: multiple selection, GIFs allowed, no camera tile, 100 KB compression. The
        // start type is one route string for group chats and another for every other chat type.
        // The result comes back as request 188.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).compress(true).compressMaxKB(100).startType(this.chatType == ChatConsts.ChatType.Group ? "/lyg/im/group_chat_activity" : "/lyg/im/single_chat_activity").isCamera(false).isGif(true).selectionMode(2).forResult(188);
    }

    /**
     * Needs both the strip adapter and imageSelector. On Android Q and later, the selected paths
     * go through ImageCompressor behind a loading dialog, and sending happens in
     * sendSelectedPhotos. Below Q, the paths come from imageSelector and are sent at once. Both
     * paths clear the selection afterwards.
     */
    public final void onSendImagesClick() {
        if (this.photoAdapter != null && this.imageSelector != null) {
            if (SdkVersionUtils.checkedAndroid_Q()) {
                showLoadingDialog();
                ArrayList selectedPaths = new ArrayList<>();
                for (PhotoImageItem item : this.photoAdapter.getSelectedItems().values()) {
                    selectedPaths.add(item.getImagePath());
                }
                ImageCompressor.compress(selectedPaths, compressedPaths -> sendSelectedPhotos(compressedPaths));
            } else {
                ArrayList<String> paths = this.imageSelector.getImagePaths(this.photoAdapter.getSelectedItems());
                this.imageSelector.sendImages(this.sender, paths, isOriginImageChecked());
                refreshSelectedImages();
            }
        }
    }

    /**
     * Compression callback. It sends the compressed paths, clears the selection and closes the
     * loading dialog opened in onSendImagesClick.
     */
    private void sendSelectedPhotos(ArrayList paths) {
        if (this.imageSelector != null) {
            this.imageSelector.sendImages(this.sender, paths, isOriginImageChecked());
        }
        refreshSelectedImages();
        dismissLoadingDialog();
    }

    public final void refreshSelectedImages() {
        if (this.photoAdapter != null) {
            this.photoAdapter.clearSelection();
            updateSendImageButton(this.photoAdapter.getSelectedItems());
        }
    }

    /**
     * Skipped while the activity is finishing, which leaves notifyPopupWindow null. Every caller
     * checks for null before dismissing it. The popup fills the width, wraps its height and
     * ignores outside touches. Only its close button or code can dismiss it.
     */
    public void initNotifyPopup() {
        if (!isFinishing()) {
            View view_PopupWindow = getLayoutInflater().inflate(R.layout.activity_im_chat_notify_popwin, null);
            ImageView voiceEarImageView = (ImageView) view_PopupWindow.findViewById(R.id.img_chat_voice_ear);
            this.notifyTextView = (TextView) view_PopupWindow.findViewById(R.id.chat_notify_txt);
            this.voiceCloseButton = (ImageView) view_PopupWindow.findViewById(R.id.img_chat_voice_close);
            this.voiceCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (IMChatBaseActivity.this.notifyPopupWindow != null) {
                        IMChatBaseActivity.this.notifyPopupWindow.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            this.notifyPopupWindow = new PopupWindow(view_PopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.notifyPopupWindow.setOutsideTouchable(false);
        }
    }

    public final void openSettings() {
        // Opens the device's general settings screen, not this app's permission page.
        startActivity(new Intent("android.settings.SETTINGS"));
    }

    public abstract void onNetworkReconnected();

    /**
     * Does nothing before initHeader has found the banner view.
     */
    public final void showNetInvalid(boolean show) {
        if (this.text_net_invalid != null) {
            this.text_net_invalid.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    @SuppressLint({"HandlerLeak", "UnspecifiedRegisterReceiverFlag"})
    public void onCreate(Bundle bundle) {
        // The intent extras are read before super.onCreate, so they are already set for anything
        // super.onCreate calls.
        this.voiceStatus = SPHelper.readBoolean("voice_status", false);
        Intent intent = getIntent();
        this.chatTarget = intent.getStringExtra("ChatTarget");
        this.fromWhere = intent.getStringExtra("from_where");
        String chatTypeName = intent.getStringExtra("ChatType");
        // A missing or empty ChatType extra leaves chatType null. A name that matches no constant
        // makes Enum.valueOf throw IllegalArgumentException.
        if (!StringUtils.isEmptyOrNullStr(chatTypeName)) {
            this.chatType = ChatConsts.ChatType.valueOf(chatTypeName);
        }
        this.gameId = intent.getIntExtra("game_id", -1);
        super.onCreate(bundle);
        // There are two ways to finish early: no chat target, with toast a_1025, or no
        // conversation could be made, with toast a_1026. Both skip the setup below but still run
        // the last four lines of this method.
        if (StringUtils.isEmpty(this.chatTarget)) {
            ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1025));
            finish();
        } else if (!ensureConversation()) {
            ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1026));
            finish();
        } else {
            // Replaces the shared pending-message map, dropping ids cached for any earlier screen.
            pendingMessages = new HashMap<>();
            // Runs before sender exists, so initConversation skips sender.setAdapter on this first
            // pass. The sender gets the adapter through its constructor on the next line.
            loadChatHistory();
            this.sender = new MessageSender(this, this.chatType, this.chatTarget, this.adapter, this);
            this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            this.handler = new Handler(new MessageHandlerCallback());
            this.uiHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message message) {
                    int what = message.what;
                    // Audio mode 1 sets the voice flag on and 2 sets it off. Any other value does
                    // nothing. Message 4102 closes the notify popup only while it is showing.
                    if (what == 4101) {
                        int audioMode = (Integer) message.obj;
                        if (audioMode == 1) {
                            IMChatBaseActivity.this.setVoiceOnline(true);
                        } else if (audioMode == 2) {
                            IMChatBaseActivity.this.setVoiceOnline(false);
                        }
                    } else if (what == 4102 && IMChatBaseActivity.this.notifyPopupWindow != null && IMChatBaseActivity.this.notifyPopupWindow.isShowing()) {
                        IMChatBaseActivity.this.notifyPopupWindow.dismiss();
                    }
                    super.handleMessage(message);
                }
            };
            this.powerManager = (PowerManager) AppMaster.getInstance().getAppContext().getSystemService(Context.POWER_SERVICE);
            this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            this.eventReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Headset plugged or unplugged during playback. With a wired headset, mode 1
                    // is left alone, and the early return also skips the 5 s popup timer. Any
                    // other mode switches through setSpeakerMode(true, false). Without a headset,
                    // voiceStatus decides: true sets voice on and moves mode 2 to speaker mode,
                    // false sets voice off and moves mode 1 off.
                    if (Objects.equals(intent.getAction(), "android.intent.action.HEADSET_PLUG")) {
                        if (VoicePlayer.getInstance().isPlaying) {
                            if (IMChatBaseActivity.this.notifyPopupWindow != null && IMChatBaseActivity.this.notifyPopupWindow.isShowing()) {
                                IMChatBaseActivity.this.notifyPopupWindow.dismiss();
                            }
                            if (IMChatBaseActivity.this.audioManager != null) {
                                int audioMode = VoicePlayer.getInstance().getAudioMode();
                                if (IMChatBaseActivity.this.audioManager.isWiredHeadsetOn()) {
                                    if (audioMode == 1) {
                                        return;
                                    }
                                    VoicePlayer.getInstance().setSpeakerMode(true, false);
                                } else if (IMChatBaseActivity.this.voiceStatus) {
                                    IMChatBaseActivity.this.setVoiceOnline(true);
                                    if (audioMode == 2) {
                                        VoicePlayer.getInstance().setSpeakerMode(true, false);
                                    }
                                } else {
                                    IMChatBaseActivity.this.setVoiceOnline(false);
                                    if (audioMode == 1) {
                                        VoicePlayer.getInstance().setSpeakerMode(false, false);
                                    }
                                }
                                // Any earlier 4102 is removed first, so the popup closes 5 s after
                                // the latest headset change only.
                                if (IMChatBaseActivity.this.uiHandler != null) {
                                    IMChatBaseActivity.this.uiHandler.removeMessages(4102);
                                    IMChatBaseActivity.this.uiHandler.sendEmptyMessageDelayed(4102, 5000L);
                                }
                            }
                        }
                    } else if (intent.getAction().equals("android.intent.action.IMCHAT.START")) {
                        // Forwards the current audio mode to uiHandler as 4101, which turns it
                        // into a setVoiceOnline call on the UI thread.
                        if (VoicePlayer.getInstance().isPlaying) {
                            if (IMChatBaseActivity.this.notifyPopupWindow != null && IMChatBaseActivity.this.notifyPopupWindow.isShowing()) {
                                IMChatBaseActivity.this.notifyPopupWindow.dismiss();
                            }
                            int audioMode = VoicePlayer.getInstance().getAudioMode();
                            if (IMChatBaseActivity.this.uiHandler != null) {
                                IMChatBaseActivity.this.uiHandler.obtainMessage(4101, Integer.valueOf(audioMode)).sendToTarget();
                            }
                        }
                    } else if (intent.getAction().equals("android.intent.action.IMCHAT.STOP")) {
                        if (IMChatBaseActivity.this.notifyPopupWindow != null && IMChatBaseActivity.this.notifyPopupWindow.isShowing()) {
                            IMChatBaseActivity.this.notifyPopupWindow.dismiss();
                        }
                    } else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                        // Stops voice playback when the phone starts ringing. Other call states
                        // are ignored.
                        if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING) && VoicePlayer.getInstance().isPlaying) {
                            VoicePlayer.getInstance().stop();
                        }
                    } else if (intent.getAction().equals("action_egret_game_invite")) {
                        // Parses the "message" extra with Gson off the main thread. A null result
                        // becomes an empty ContentMessage, whose id is not above 0, so it is
                        // dropped. Only an id above 0 reaches onGameInvite, along with the "what"
                        // extra, which defaults to 0.
                        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage>() {
                            @Override
                            @NonNull
                            public ContentMessage doSth(Object... args) {
                                ContentMessage contentMessage = new Gson().fromJson(intent.getStringExtra("message"), ContentMessage.class);
                                return contentMessage == null ? new ContentMessage() : contentMessage;
                            }

                            @Override
                            public void onNext(ContentMessage contentMessage) {
                                super.onNext(contentMessage);
                                if (contentMessage.getId() <= 0L) {
                                    return;
                                }
                                IMChatBaseActivity.this.onGameInvite(intent.getIntExtra("what", 0), contentMessage);
                            }
                        });
                    } else if (intent.getAction().equals("action_egret_game_start")) {
                        // Same parse-and-filter as the invite branch. Only a message with an id
                        // above 0 reaches onEventGameStart.
                        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage>() {
                            @Override
                            @NonNull
                            public ContentMessage doSth(Object... args) {
                                ContentMessage contentMessage = new Gson().fromJson(intent.getStringExtra("message"), ContentMessage.class);
                                return contentMessage == null ? new ContentMessage() : contentMessage;
                            }

                            @Override
                            public void onNext(ContentMessage contentMessage) {
                                super.onNext(contentMessage);
                                if (contentMessage.getId() <= 0L) {
                                    return;
                                }
                                IMChatBaseActivity.this.onEventGameStart(contentMessage);
                            }
                        });
                    }
                }
            };
            this.msgReceiver = new ChatMessageListener();
            // Incoming IM messages start flowing to ChatMessageListener from here. onDestroy
            // removes the listener.
            IMListenerManager.getInstance().addListener(this.msgReceiver);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            // The same receiver is registered twice: the system headset and phone actions use a
            // plain registration, and the four in-app actions use RECEIVER_NOT_EXPORTED. The
            // single unregisterReceiver in onDestroy removes both registrations.
            registerReceiver(this.eventReceiver, intentFilter);
            IntentFilter appIntentFilter = new IntentFilter();
            appIntentFilter.addAction("android.intent.action.IMCHAT.START");
            appIntentFilter.addAction("android.intent.action.IMCHAT.STOP");
            appIntentFilter.addAction("action_egret_game_invite");
            appIntentFilter.addAction("action_egret_game_start");
            ContextCompat.registerReceiver(this, this.eventReceiver, appIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // The keyboard stays closed when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Called once at create time, not only after a real reconnection, so the subclass hook
            // also covers the first load.
            onNetworkReconnected();
            // Turned back off, and the voice downloads cancelled, in onDestroy.
            ObjectUploader.getInstance(this).setRefreshView(true);
            VoiceDownloader.getInstance(this).setRefreshView(true);
        }
        // Created and reset on every path, including the early-finish ones, so onSendImagesClick
        // and the result handlers can test it for null.
        this.imageSelector = new ExpressionPagerAdapter();
        this.imageSelector.reset();
        BroadcastCenter.getInstance().registerReceiver(this.sendOverReceiver, "ACTION_IM_CHAT_SEND_OVER");
        BroadcastCenter.getInstance().registerReceiver(this.sendOverReceiver, "ACTION_IM_CHAT_CONNECT_STATE_CHANGED");
    }

    @Override
    public void onChatUiCreated() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // from_where is updated before fetchMasterChatNotice reads it. With the same target, the
        // notice is re-checked and the intent goes to super. With a different target, this screen
        // finishes and restarts with the new intent. With an empty target, it only finishes.
        String newChatTarget = intent.getStringExtra("ChatTarget");
        this.fromWhere = intent.getStringExtra("from_where");
        if (StringUtils.isEmptyOrNullStr(newChatTarget)) {
            finish();
        } else if (this.chatTarget != null && this.chatTarget.equals(newChatTarget)) {
            fetchMasterChatNotice();
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        // The subclass hook runs first. Everything else sits in a try so that super.onPause, which
        // Android requires, is always reached.
        saveContactInfo();
        try {
            RxUtils.io(this, new RxUtils.RxSimpleTask() {
                @Override
                @NonNull
                public Object doSth(Object... args) {
                    String draft;
                    Editable text = IMChatBaseActivity.this.chatEditText.getText();
                    if (text == null) {
                        draft = null;
                    } else {
                        draft = text.toString();
                    }
                    // Text that is not empty is saved as the draft keyed by chatTarget. Empty text
                    // deletes any stored draft, so a cleared field does not come back on the next
                    // visit.
                    if (!StringUtils.isEmpty(draft)) {
                        ChatDraftEntity chatDraftEntity = new ChatDraftEntity();
                        chatDraftEntity.setCompositeId(IMChatBaseActivity.this.chatTarget);
                        chatDraftEntity.setDraft(draft);
                        AccountStore.getInstance().saveDraft(chatDraftEntity);
                    } else {
                        AccountStore.getInstance().deleteDraft(IMChatBaseActivity.this.chatTarget);
                    }
                    return "";
                }
            });
            if (VoicePlayer.getInstance().isPlaying) {
                VoicePlayer.getInstance().stop();
            }
            if (this.notifyPopupWindow != null && this.notifyPopupWindow.isShowing()) {
                this.notifyPopupWindow.dismiss();
            }
            if (this.xrvVoiceBtnView != null) {
                this.xrvVoiceBtnView.stopVoice();
            }
            // Lets other screens clear this chat's unread count each time it goes to the
            // background.
            EventBus.getDefault().post(new EventClearUnreadNum(this.chatTarget));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, the translucent navigation flag is re-added, any notify popup is closed,
        // and the offline banner is set from the current network state.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (this.notifyPopupWindow != null && this.notifyPopupWindow.isShowing()) {
            this.notifyPopupWindow.dismiss();
        }
        showNetInvalid(!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext()));
        // From the second resume on, ids cached while away are appended and the list jumps to the
        // bottom. When nothing was cached, the list just refreshes. onChatReady runs in both
        // cases.
        if (!this.firstResume && this.adapter != null) {
            if (loadCachedMessages()) {
                this.adapter.refreshToBottom(false);
            } else {
                this.adapter.refresh();
            }
            onChatReady();
        }
        this.firstResume = false;
    }

    @Override
    public void onDestroy() {
        // The subclass hook runs first, while every field is still set. The rest releases shared
        // singletons, receivers, popups and adapters in turn.
        destory();
        ObjectUploader.getInstance(this).setRefreshView(false);
        VoiceDownloader.getInstance(this).setRefreshView(false);
        VoiceDownloader.getInstance(this).cancelAll();
        if (VoicePlayer.getInstance().isPlaying) {
            VoicePlayer.getInstance().stop();
        }
        VoicePlayer.getInstance().release();
        BroadcastCenter.getInstance().unregisterReceiver(this.sendOverReceiver);
        if (pendingMessages != null) {
            // Cleared under its lock and then set to null, so a later cachePendingMessage sees
            // null and stores nothing.
            synchronized (pendingMessages) {
                pendingMessages.clear();
            }
            pendingMessages = null;
        }
        if (this.handler != null) {
            // Cancels the pending 200 ms reload and the 5 s network re-checks so they do not run
            // after the screen is gone.
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.tipPopupWindow != null) {
            this.tipPopupWindow.dismiss();
            this.tipPopupWindow = null;
        }
        if (this.msgReceiver != null) {
            IMListenerManager.getInstance().removeListener(this.msgReceiver);
        }
        try {
            // Wrapped because onCreate may have finished before registering this receiver, and
            // unregistering an unknown receiver throws.
            unregisterReceiver(this.eventReceiver);
        } catch (Throwable th) {
            th.getMessage();
        }
        this.eventReceiver = null;
        if (this.adapter != null) {
            this.adapter.release();
        }
        if (this.notifyPopupWindow != null) {
            this.notifyPopupWindow.dismiss();
            this.notifyPopupWindow = null;
        }
        if (this.powerManager != null) {
            this.powerManager = null;
        }
        if (this.mRemoveDialog != null) {
            this.mRemoveDialog.dismiss();
        }
        if (this.imageSelector != null) {
            this.imageSelector.reset();
            this.imageSelector = null;
        }
        if (this.photoAdapter != null) {
            this.photoAdapter.clear();
            this.photoAdapter = null;
        }
        if (this.sender != null) {
            this.sender.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onKeyBoardShow(int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread. When canSend is false, opening the keyboard changes
                // nothing. Otherwise the list jumps to the end only if one of its last two rows
                // was visible, then redraws and scrolls to the last item after layout.
                if (!IMChatBaseActivity.this.canSend()) {
                    return;
                }
                IMChatBaseActivity.this.onLoadFinished();
                BaseAdapter chatAdapter = IMChatBaseActivity.this.adapter;
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
                IMChatBaseActivity.this.scrollToEndLater();
            }
        });
    }

    @Override
    public void onKeyBoardHide(int height) {
        // Only redraws the rows. It does not scroll.
        BaseAdapter chatAdapter = this.adapter;
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Any state change of this keyboard scroll callback moves the list to the bottom, with the
        // flag true.
        if (this.adapter != null && this.msgListView != null) {
            this.adapter.refreshToBottom(true);
        }
    }

    @Override
    public void onSoundItemClick(AdapterView<?> adapterView, View view, int position, long id, String emojiName) {
        // Only the emoji name is used. The position, id and view are ignored.
        sendBigEmojiMessage(emojiName);
    }

    @Override
    public void onSoundRecordingSuccess(String voicePath, String voiceFileName, String secondFilePath, String secondFileName, String seconds) {
        sendVoiceMessage(voicePath, voiceFileName, secondFilePath, secondFileName, "" + seconds);
    }

    /**
     * After 500 ms, the second-to-last item is checked for an invite event with trigger == 0.
     */
    @Override
    public void onSendSuccess(ChatContentMessage chatContentMessage, boolean resend) {
        // Clears the adapter's sending state. Then, 500 ms later, reportPlaybackAction(0) runs
        // through scrollToEndDelayed.
        this.adapter.onSendFinished();
        if (this.msgListView != null) {
            this.msgListView.postDelayed(() -> scrollToEndDelayed(), 500L);
        }
    }

    @Override
    public void onMessageSaved(ChatContentMessage chatContentMessage, boolean resend) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null message only shows a toast. When resend is true nothing else happens.
                // Otherwise the message is appended, the list scrolls down and the input is
                // cleared.
                if (chatContentMessage == null) {
                    ToastUtil.showToast(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1027));
                } else if (!resend) {
                    IMChatBaseActivity.this.onMessageAdded();
                    IMChatBaseActivity.this.adapter.addMessage(chatContentMessage);
                    IMChatBaseActivity.this.adapter.refreshToBottom(true);
                    IMChatBaseActivity.this.chatEditText.setText("");
                }
            }
        });
    }

    @Override
    public void onMessageException() {
        // Removes the newest row. With an empty list the index is -1, and whatever removeItem
        // throws for that is printed and swallowed.
        try {
            this.adapter.removeItem(this.adapter.getCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendFailure(String errorMessage, boolean resend, int contentType, String content) {
        // Reports the failure as an analytics event. The chat kind label is one fixed string for
        // Group and another for every other type. errorCode is always "400", and errorDes carries
        // the sender's message. The adapter's sending state is cleared afterwards, whether or not
        // the report succeeds.
        EventTracker eventTracker = new EventTracker();
        eventTracker.setEventName("IMMsgSendFailureError");
        eventTracker.put("conTpye", this.chatType == ChatConsts.ChatType.Group ? "群聊" : "私聊");
        eventTracker.put("msgTpye", MessageTypeHelper.getTypeName(contentType));
        eventTracker.put("senderId", UserSession.getUserId());
        eventTracker.put("receiverId", this.chatTarget);
        eventTracker.put("content", content);
        eventTracker.put("errorCode", "400");
        eventTracker.put("errorDes", errorMessage);
        eventTracker.put("netType", NetworkUtils.getNetworkType(this));
        eventTracker.report();
        if (this.adapter != null) {
            this.adapter.onSendFinished();
        }
    }

    /**
     * Gate used before sending text, before resending, and when the keyboard opens.
     */
    public abstract boolean canSend();

    public final void onLoadFinished() {
        // With 20 rows, a last visible position of 18 or 19 is above 17 and jumps to the bottom. A
        // position of 17 or lower leaves the reader where they are. The same two-row rule is used
        // in onMessageReceived.
        if (this.adapter != null && this.msgListView.getLastVisiblePosition() > this.adapter.getCount() - 3) {
            this.adapter.refreshToBottom(false);
        }
    }

    public void onChatReady() {
    }

    /** The keyboard's panel opened (FuncLayout): as the soft keyboard showing. */
    @Override
    public void onFuncPop(int height) {
        onKeyBoardShow(height);
    }

    /** The keyboard's panel closed (FuncLayout): as the soft keyboard hiding. */
    @Override
    public void onFuncClose() {
        onKeyBoardHide(0);
    }

    /** Hook: a message sent from this screen is about to be added to the list. */
    public void onMessageAdded() {
    }

    /** Hook: the screen pauses; subclasses save the chat partner's contact record here. */
    public void saveContactInfo() {
    }

    /** Hook: the screen is being destroyed; subclasses drop listeners and dialogs here. */
    public void destory() {
    }

    /** Hands the partner's number (gouhao) to the message list. */
    public void bindGouhao(String gouhao) {
        if (this.adapter != null) {
            this.adapter.setGouhao(gouhao);
        }
    }

    @Override
    public void onRefresh() {
        if (this.adapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IMChatBaseActivity.this.adapter.loadMoreMessages();
                }
            }, 1000L);
        }
    }

    public final void scrollToEndLater() {
        // Posted so the scroll runs after the list's pending layout. Any exception is only
        // printed.
        try {
            if (this.msgListView != null) {
                this.msgListView.post(() -> scrollToLastItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToEndDelayed() {
        // Does not move the list. It only runs the analytics check with trigger 0, the after-send
        // case.
        reportPlaybackAction(0);
    }

    private void scrollToBottom() {
        // Selects position getCount and then runs the analytics check with trigger 1, the
        // initial-load case.
        this.msgListView.setSelection(this.adapter.getCount());
        reportPlaybackAction(1);
    }

    private void scrollToLastItem() {
        // ALWAYS_SCROLL stays set afterwards, so later data set changes also pull the list to the
        // bottom.
        this.msgListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        this.msgListView.setSelection(this.msgListView.getCount() - 1);
    }

    private boolean onChatTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            resetKeyboard();
        }
        return false;
    }

    public void resetKeyboard() {
        this.simpleEmoticonsKeyBoard.reset();
    }

    public void resendMessage(int position) {
        // Quietly does nothing when offline or when canSend is false.
        if (DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext()) && canSend()) {
            resendMessageAt(position);
        }
    }

    public final void resendMessageAt(int position) {
        ChatContentMessage chatContentMessage;
        if (this.adapter == null) {
            chatContentMessage = null;
        } else {
            chatContentMessage = this.adapter.getItem(position);
        }
        // Resends the stored payload with the same message object. The list refreshes only when
        // sendMessage returns a non-null result.
        if (chatContentMessage != null && this.sender != null && this.sender.sendMessage(chatContentMessage.getPayload(), chatContentMessage) != null) {
            this.adapter.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs in two stages. The first handles requests 100, 188 and 909, partly regardless of
        // the result code. The second dispatches on the result code. So a successful gallery or
        // camera pick is sent in the first stage and then hits the default branch of the switch,
        // which refreshes the adapter.
        super.onActivityResult(requestCode, resultCode, intent);
        Bundle extras = null;
        String url = null;
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (this.photoAdapter != null && this.imageSelector != null) {
                    ArrayList<String> selectedPaths = intent.getStringArrayListExtra("select_album_cache_key");
                    this.imageSelector.sendImages(this.sender, selectedPaths, isOriginImageChecked());
                    refreshSelectedImages();
                }
            } else if (resultCode == 101) {
                // Result 101 returns the selection as JSON for a LinkedHashMap of PhotoImageItem,
                // parsed off the main thread. A null parse becomes an empty map, which disables
                // the send button and clears the strip's selection.
                String selectedJson = intent.getStringExtra("select_album_cache_key");
                RxUtils.io(null, new RxUtils.RxSimpleTask<LinkedHashMap<String, PhotoImageItem>>() {
                    @Override
                    @NonNull
                    public LinkedHashMap<String, PhotoImageItem> doSth(Object... args) {
                        LinkedHashMap linkedHashMap = (LinkedHashMap) new Gson().fromJson(selectedJson, new TypeToken<LinkedHashMap<String, PhotoImageItem>>() {
                        }.getType());
                        return linkedHashMap != null ? linkedHashMap : new LinkedHashMap<>();
                    }

                    @Override
                    public void onNext(LinkedHashMap<String, PhotoImageItem> linkedHashMap) {
                        IMChatBaseActivity.this.updateSendImageButton(linkedHashMap);
                    }
                });
            }
        } else if (requestCode == 188) {
            // Request 188 is handled for any result code. Each picked item becomes one path, and
            // the list may be empty. GIFs always keep their original path. Other images use the
            // compressed path when the picker compressed them.
            List<LocalMedia> selected = PictureSelector.obtainMultipleResult(intent);
            ArrayList<String> paths = new ArrayList<>();
            if (selected != null) {
                for (LocalMedia media : selected) {
                    boolean gif = PictureMimeType.isGif(media.getPictureType());
                    paths.add(media.isCompressed() && !gif ? media.getCompressPath() : media.getPath());
                }
            }
            if (this.imageSelector != null) {
                this.imageSelector.sendImages(this.sender, paths, isOriginImageChecked());
            }
        } else if (requestCode == 909 && resultCode == Activity.RESULT_OK) {
            // Only the first captured item is used. The compressed path is preferred. An empty
            // path sends nothing.
            List<LocalMedia> selected = PictureSelector.obtainMultipleResult(intent);
            if (selected != null && selected.size() > 0) {
                LocalMedia media = selected.get(0);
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
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // Confirmation from the preview opened by MessageTextWatcher. The clipboard is
                    // read again rather than the field, because the watcher already emptied the
                    // field. The flag goes off before the field is cleared so the watcher skips
                    // that change.
                    CharSequence text = this.clipboardManager.getText();
                    if (this.sender != null && !TextUtils.isEmpty(text)) {
                        String clipText = text.toString();
                        if (clipText.startsWith("LAOYUEGOUIMG")) {
                            this.textWatchEnabled = false;
                            this.chatEditText.setText("");
                            ImageMessageContent content = JSON.parseObject(clipText.replace("LAOYUEGOUIMG", ""), ImageMessageContent.class);
                            this.sender.pastePicture(content);
                        }
                    }
                    break;
                case 19:
                    // Sends the strip's current selection, as the pre-Q path of onSendImagesClick
                    // does.
                    if (this.photoAdapter != null && this.imageSelector != null) {
                        ArrayList<String> paths = this.imageSelector.getImagePaths(this.photoAdapter.getSelectedItems());
                        this.imageSelector.sendImages(this.sender, paths, isOriginImageChecked());
                        refreshSelectedImages();
                    }
                    break;
                case 22:
                    // Deletes every stored message of this conversation, then empties and redraws
                    // the list.
                    MessageStore.deleteChatMessages(this.conversation.getId());
                    this.adapter.clearMessages();
                    this.adapter.refresh();
                    break;
                case 26:
                    // Sends the "url" extra as a picture when present.
                    if (intent != null) {
                        url = intent.getStringExtra("url");
                    }
                    if (url != null) {
                        sendPicture(url);
                    }
                    break;
                case 27:
                    if (intent != null) {
                        onIntentResult(intent);
                    }
                    break;
                case 28:
                    if (intent != null) {
                        extras = intent.getExtras();
                    }
                    // Only results flagged chat_card are handled. Card type 3 sends a group card
                    // and type 2 sends a personal card, each read from its own parcelable extra. A
                    // failed read or cast is logged. Other card types are ignored.
                    if (extras != null && extras.getBoolean("chat_card", false)) {
                        int cardType = extras.getInt("chat_card_type", 0);
                        if (cardType == 3) {
                            try {
                                sendGroupCardMessage((DBGroupBean) intent.getParcelableExtra("personal_group_info_ley"));
                            } catch (Exception e) {
                                LogUtils.e("获取群对象失败");
                            }
                        } else if (cardType == 2) {
                            try {
                                sendPersonalCardMessage((UserInfoBean) intent.getParcelableExtra("users_info"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e("获取用户失败");
                            }
                        }
                    }
                    break;
                default:
                    if (this.adapter != null) {
                        this.adapter.refresh();
                    }
                    break;
            }
        } else if (resultCode == 8) {
            // Passes RESULT_OK up to whoever opened this screen and closes it.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (resultCode == 1) {
            // Copies the text of the row named by the "position" extra. A missing extra gives -1.
            ContentMessage item = this.adapter.getItem(intent.getIntExtra("position", -1));
            if (item != null) {
                this.clipboardManager.setText(item.getContent());
            }
        } else if (resultCode == 2) {
            // With position 5, row 5 is removed and the list scrolls to 4. When the extra is
            // missing, the first read gives -1 and the second falls back to the count after
            // removal.
            this.adapter.removeItem(intent.getIntExtra("position", -1));
            ChatMessageAdapter chatAdapter = this.adapter;
            chatAdapter.scrollToPosition(intent.getIntExtra("position", chatAdapter.getCount()) - 1);
        }
    }

    public void onIntentResult(Intent intent) {
    }

    /**
     * Sends the voice recording as two files, each with its own path and name, plus the duration
     * text. Failures are only logged.
     */
    public final void sendVoiceMessage(String aacPath, String aacFileName, String filePath, String fileName, String duration) {
        try {
            if (this.sender != null) {
                this.sender.sendVoice(aacPath, aacFileName, filePath, fileName, duration);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onGroupNoticeReceived(DBGroupNoticeBean groupNotice) {
    }

    public void onEventGameStart(ContentMessage contentMessage) {
    }

    public void onGameInvite(int what, ContentMessage contentMessage) {
    }

    /**
     * Messages 3, 4 and 6 each re-check the network every 5 s, showing the banner until a check
     * succeeds and then hiding it. Message 8 passes a DBGroupNoticeBean to the subclass hook.
     * Message 9 closes the tip popup once. Returning false lets Handler's own handleMessage run
     * after this callback.
     */
    public class MessageHandlerCallback implements Handler.Callback {
        public MessageHandlerCallback() {
        }

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 3:
                    if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                        IMChatBaseActivity.this.showNetInvalid(true);
                        IMChatBaseActivity.this.handler.sendEmptyMessageDelayed(3, 5000L);
                    } else {
                        IMChatBaseActivity.this.showNetInvalid(false);
                    }
                    break;
                case 4:
                    if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                        IMChatBaseActivity.this.showNetInvalid(true);
                        IMChatBaseActivity.this.handler.sendEmptyMessageDelayed(4, 5000L);
                    } else {
                        IMChatBaseActivity.this.showNetInvalid(false);
                    }
                    break;
                case 6:
                    if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                        IMChatBaseActivity.this.showNetInvalid(true);
                        IMChatBaseActivity.this.handler.sendEmptyMessageDelayed(6, 5000L);
                    } else {
                        IMChatBaseActivity.this.showNetInvalid(false);
                    }
                    break;
                case 8:
                    if (message.obj != null && (message.obj instanceof DBGroupNoticeBean)) {
                        IMChatBaseActivity.this.onGroupNoticeReceived((DBGroupNoticeBean) message.obj);
                    }
                    break;
                case 9:
                    if (IMChatBaseActivity.this.tipPopupWindow != null) {
                        IMChatBaseActivity.this.tipPopupWindow.dismiss();
                        IMChatBaseActivity.this.tipPopupWindow = null;
                        if (IMChatBaseActivity.this.handler != null) {
                            IMChatBaseActivity.this.handler.removeMessages(9);
                        }
                    }
                    break;
            }
            return false;
        }
    }

    public void sendTextMessage(String text) {
        try {
            if (StringUtils.isEmpty(this.chatTarget)) {
                return;
            }
            if (!StringUtils.isEmpty(text)) {
                int length = text.length();
                boolean exceedsLineLimit = false;
                int i = 0;
                int lineBreakCount = 0;
                int cutIndex = -1;
                // cut the text at the 11th line break
                while (true) {
                    // Example: text with 12 lines has 11 line breaks. The loop stops at the 11th
                    // and cutIndex points at it. The substring keeps the first 11 lines and drops
                    // the break and everything after it. Text with 10 or fewer breaks is sent
                    // unchanged. There is no other length check.
                    if (i >= length) {
                        break;
                    }
                    if (text.charAt(i) == '\n') {
                        lineBreakCount++;
                        if (lineBreakCount > 10) {
                            exceedsLineLimit = true;
                            cutIndex = i;
                            break;
                        }
                    }
                    i++;
                }
                if (exceedsLineLimit) {
                    LogUtils.i("回车超过限制，index:" + cutIndex);
                    text = text.substring(0, cutIndex);
                }
                if (this.sender != null) {
                    this.sender.sendText(text);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Passes the type code and content to the sender's local-text call. It needs a chat target and
     * non-empty content, and failures are only logged.
     */
    public void sendLocalText(String type, String content) {
        try {
            if (StringUtils.isEmpty(this.chatTarget)) {
                return;
            }
            if (!StringUtils.isEmpty(content)) {
                if (this.sender != null) {
                    this.sender.sendLocalText(type, content);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Needs a chat target and a non-empty emoji name. Failures are only logged.
     */
    public final void sendBigEmojiMessage(String emojiName) {
        try {
            if (StringUtils.isEmpty(this.chatTarget)) {
                return;
            }
            if (!StringUtils.isEmpty(emojiName)) {
                if (this.sender != null) {
                    this.sender.sendBigEmoji(emojiName);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * The original-image checkbox state travels with every single-picture send, including camera
     * and URL results.
     */
    public final void sendPicture(String path) {
        try {
            if (this.sender != null) {
                this.sender.sendPicture(path, isOriginImageChecked());
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * With no target, a toast with a_1028 replaces the send. This method and sendGroupCardMessage
     * are synchronized on the activity, so two card sends never overlap.
     */
    public final synchronized void sendPersonalCardMessage(UserInfoBean userInfoBean) {
        if (StringUtils.isEmpty(this.chatTarget)) {
            ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1028));
            return;
        }
        if (this.sender != null) {
            this.sender.sendPersonalCard(userInfoBean);
        }
    }

    /**
     * Same as the personal card, with toast a_1029 when there is no target.
     */
    public final synchronized void sendGroupCardMessage(DBGroupBean groupBean) {
        if (StringUtils.isEmpty(this.chatTarget)) {
            ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1029));
            return;
        }
        if (this.sender != null) {
            this.sender.sendGroupCard(groupBean);
        }
    }

    /**
     * Sends content type 80 with MessageType.Private, whatever the screen's chat type. It uses the
     * call that does not store the message before sending. A returned message is marked
     * SendSuccess and appended to the list.
     */
    public void sendUnsavedMessage(String content) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<ChatContentMessage>() {
            @Override
            public ChatContentMessage doSth(Object... args) {
                ContentMessage.Payload payload = new ContentMessage.Payload();
                payload.setContent(content);
                payload.setContentType(80);
                ChatContentMessage message = HttpExecutor.getInstance().noSaveMessageBeforeSend(MessageType.Private, IMChatBaseActivity.this.chatTarget, payload);
                if (message != null) {
                    message.setStatus(ChatContentMessage.ChatMessageStatus.SendSuccess);
                    return message;
                }
                return getDefault();
            }

            @Override
            public ChatContentMessage getDefault() {
                return new ChatContentMessage();
            }

            @Override
            public void onNext(ChatContentMessage message) {
                ChatMessageAdapter chatAdapter = IMChatBaseActivity.this.adapter;
                if (chatAdapter != null) {
                    chatAdapter.addMessage(message);
                    IMChatBaseActivity.this.adapter.refreshToBottom(true);
                }
            }
        });
    }

    private void setupAdapter() {
        // Binds the adapter to the list and reloads its messages from storage.
        this.msgListView.setAdapter(this.adapter);
        this.adapter.reload();
        // The 500 ms delay lets the list lay out first. Then the last item is checked for an
        // invite event with trigger == 1.
        this.msgListView.postDelayed(() -> scrollToBottom(), 500L);
    }

    public final void initConversation() {
        // Marks the whole conversation read before the list is bound. The adapter is created at
        // most once. Calling this again after a reconnect reuses that adapter and hands it to the
        // sender again.
        this.conversation.markAllMessagesAsRead();
        getOrCreateAdapter();
        this.adapter.setListener(this);
        if (this.sender != null) {
            this.sender.setAdapter(this.adapter);
        }
        onChatReady();
        // Binding happens on the UI thread because the login listener calls this through
        // runOnUiThread, while onCreate calls it directly.
        runOnUiThread(() -> setupAdapter());
    }

    public final boolean ensureConversation() {
        // The conversation id combines the subclass's message type, the signed-in user id and the
        // chat target. Without a user id or target, no lookup happens and any earlier conversation
        // is kept. The result is false only when none exists.
        if (!StringUtils.isEmpty(UserSession.getUserId()) && !StringUtils.isEmpty(this.chatTarget)) {
            this.conversation = ConversationStore.saveOrUpdateConversation(IMUtil.createConversationId(getMessageType(), UserSession.getUserId(), this.chatTarget));
        }
        return this.conversation != null;
    }

    /**
     * Synchronized, because both onCreate and the login listener can call it. An empty target
     * skips initConversation entirely.
     */
    public synchronized void loadChatHistory() {
        if (StringUtils.isEmpty(this.chatTarget)) {
            return;
        }
        initConversation();
    }

    public final boolean loadCachedMessages() {
        String id = this.conversation == null ? null : this.conversation.getId();
        // Needs a conversation id and a non-empty pending map.
        if (StringUtils.isEmpty(id) || pendingMessages == null || pendingMessages.isEmpty()) {
            return false;
        }
        List messageIds = new ArrayList<>();
        // Example: the map holds 7 for "c1" and 8 for "c2", and this screen is "c1". The ids
        // collected are 7. The map is then emptied, so id 8 is dropped as well. The stored rows
        // for the collected ids are appended. The method returns true only when at least one row
        // was found.
        synchronized (pendingMessages) {
            for (Long messageId : pendingMessages.keySet()) {
                if (pendingMessages.get(messageId).equals(id)) {
                    messageIds.add(messageId);
                }
            }
            pendingMessages.clear();
        }
        if (!messageIds.isEmpty()) {
            List<ChatContentMessage> chatMessagesByIds = MessageStore.getChatMessagesByIds(this, messageIds.toArray());
            if (!chatMessagesByIds.isEmpty()) {
                this.adapter.addMessages(chatMessagesByIds, true);
                return true;
            }
        }
        return false;
    }

    public static void cachePendingMessage(long messageId, String conversationId) {
        // Ignores ids of 0 or below, an empty conversation id, and the time when no screen has a
        // live map.
        if (pendingMessages != null && messageId > 0L && !StringUtils.isEmpty(conversationId)) {
            synchronized (pendingMessages) {
                pendingMessages.put(messageId, conversationId);
            }
        }
    }

    public final void setVoiceOnline(boolean online) {
    }

    public final boolean isIgnoredSonType(String sonType) {
        // Thirteen son type codes are dropped from incoming messages: 11001 to 11006 and 11009 to
        // 11015. Codes 11007 and 11008 are not in the list and are rewritten in onMessageReceived.
        return sonType.equals("11002") || sonType.equals("11001") || sonType.equals("11004") || sonType.equals("11006") || sonType.equals("11003") || sonType.equals("11009") || sonType.equals("11010") || sonType.equals("11011") || sonType.equals("11012") || sonType.equals("11013") || sonType.equals("11014") || sonType.equals("11015") || sonType.equals("11005");
    }

    public class ChatMessageListener extends SimpleIMListener {
        public ChatMessageListener() {
        }

        @Override
        public int getPriority() {
            // Returns the largest int value as this listener's priority for IMListenerManager.
            return Integer.MAX_VALUE;
        }

        @Override
        public void onLoginDone(boolean isLoginSuccess, boolean isConnected, boolean isReconnected, int connectCount, String reconnectReason) {
            // Reloads the conversation only for a successful login reported with isConnected
            // false.
            if (isLoginSuccess && !isConnected) {
                IMChatBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IMChatBaseActivity.this.loadChatHistory();
                    }
                });
            }
        }

        @Override
        public boolean onMessageReceived(IMMessage imMessage) {
            List<ContentMessage> allMessages = imMessage.isContentMessage() ? imMessage.getContentMessages() : null;
            List<ChatContentMessage> chatMessages = new ArrayList<>();
            // Incoming content messages are filtered: ignored son types are dropped, and only chat
            // messages of this screen's conversation are kept. Messages of other conversations are
            // left for other listeners.
            if (allMessages != null && IMChatBaseActivity.this.conversation != null) {
                String id = IMChatBaseActivity.this.conversation.getId();
                for (ContentMessage contentMessage : allMessages) {
                    String contentSonType = contentMessage.getContentSonType();
                    if (!IMChatBaseActivity.this.isIgnoredSonType(contentSonType)) {
                        // Son types 11007 and 11008 are re-typed as content type 102 on both the
                        // message and its payload. The payload is then serialized back into the
                        // payload string so the two stay in step.
                        if (contentSonType.equals("11007") || contentSonType.equals("11008")) {
                            contentMessage.setContentType(102);
                            ContentMessage.Payload payload = contentMessage.getPayload();
                            payload.setContentType(102);
                            contentMessage.setPayloadStr(GSON.create().json(payload));
                        }
                        if (contentMessage.isChatMessage() && id.equals(contentMessage.getConversationId())) {
                            chatMessages.add((ChatContentMessage) contentMessage);
                        }
                    }
                }
            }
            if (!chatMessages.isEmpty()) {
                // The adapter and the list view are both updated on the UI thread.
                IMChatBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (IMChatBaseActivity.this.adapter != null) {
                            IMChatBaseActivity.this.adapter.addMessages(chatMessages, true);
                        }
                        if (IMChatBaseActivity.this.adapter != null && IMChatBaseActivity.this.msgListView != null) {
                            // Uses the same two-row rule as onLoadFinished. A reader who has
                            // scrolled up keeps their place while new rows are added below.
                            if (IMChatBaseActivity.this.msgListView.getLastVisiblePosition() > IMChatBaseActivity.this.adapter.getCount() - 3) {
                                IMChatBaseActivity.this.adapter.refreshToBottom(true);
                            } else {
                                IMChatBaseActivity.this.adapter.refresh();
                            }
                        }
                    }
                });
            }
            // Returns false for every message, whether or not rows were added.
            return false;
        }
    }

    public void showMessageMenuFor(int position, int contentType, boolean mine) {
        // Copy is offered only for content types 1 and 3.
        showMessageMenuDialog(position, contentType, contentType == 1 || contentType == 3, mine);
    }

    public final void showMessageMenuDialog(int position, int contentType, boolean canCopy, boolean mine) {
        // The dialog is three quarters of the screen width wide. The position and type are stored
        // so the click handlers, which get only a view, know which row the menu is for.
        this.menuDialog = new CustomDialog(this, DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext()) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_im_layout, R.style.Theme_dialog);
        TextView copyTextView = (TextView) this.menuDialog.findViewById(R.id.menu_copy);
        TextView deleteTextView = (TextView) this.menuDialog.findViewById(R.id.menu_del);
        TextView reportTextView = (TextView) this.menuDialog.findViewById(R.id.menu_report);
        copyTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        reportTextView.setOnClickListener(this);
        this.selectedPosition = position;
        this.menuMessageType = contentType;
        // The report entry is hidden for types 4 and 10, or when mine is true.
        reportTextView.setVisibility(contentType != 4 && contentType != 10 && !mine ? View.VISIBLE : View.GONE);
        copyTextView.setVisibility(canCopy ? View.VISIBLE : View.GONE);
        this.menuDialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A null view is only reported to the tracker.
        if (view == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            onBackPressed();
        } else if (id == R.id.im_right_btn) {
            onTitleRightClick();
        } else if (id == R.id.menu_copy) {
            copyMessage();
        } else if (id == R.id.menu_del) {
            // The row is deleted from storage by message id, then from the list, and the list
            // stays at the same position. If there is no row at that position, the menu stays
            // open.
            ContentMessage contentMessage = this.adapter.getItem(this.selectedPosition);
            if (contentMessage == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            MessageStore.deleteChatMessage(this, contentMessage.getId());
            this.adapter.removeItem(this.selectedPosition);
            this.adapter.scrollToPosition(this.selectedPosition);
            dismissMenuDialog();
        } else if (id == R.id.menu_report) {
            showMessageMenu();
        } else if (id == R.id.btn_send && canSend()) {
            sendTextMessage(this.chatEditText.getText().toString());
            RxUtils.io(this, new RxUtils.RxSimpleTask() {
                @Override
                @NonNull
                public Object doSth(Object... args) {
                    AccountStore.getInstance().deleteDraft(IMChatBaseActivity.this.chatTarget);
                    return "";
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void copyMessage() {
        dismissMenuDialog();
        ContentMessage item = this.adapter.getItem(this.selectedPosition);
        if (item == null) {
            return;
        }
        // Type 1 copies non-empty text with no toast. Type 3 copies the image marker prefix plus
        // the image content's string form, which MessageTextWatcher recognizes when it is pasted
        // back. Any other type only shows toast a_0926.
        if (this.menuMessageType == 1) {
            if (!StringUtils.isEmptyOrNullStr(item.getContent())) {
                this.clipboardManager.setText(item.getContent());
            }
            return;
        }
        if (this.menuMessageType != 3) {
            ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0926));
            return;
        }
        IMMessageContent imageMessageContent = item.getImageMessageContent();
        if (imageMessageContent == null) {
            ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1023));
            return;
        }
        this.clipboardManager.setText("LAOYUEGOUIMG" + imageMessageContent.buildStringMessage());
        ToastUtil.showToast(this, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0925));
    }

    public final void showMessageMenu() {
        // Opened from the menu's report entry. Any report dialog already showing is closed first.
        // When the selected row is gone, nothing opens and the menu stays up. Otherwise the menu
        // is closed right after the new dialog shows.
        final ChatContentMessage chatContentMessage = this.adapter.getItem(this.selectedPosition);
        if (this.mRemoveDialog != null && this.mRemoveDialog.isDialogShowing()) {
            this.mRemoveDialog.dismiss();
        }
        if (chatContentMessage != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setDarkTheme(true);
            builder.setTitle(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0112));
            builder.setContent(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_1024));
            builder.setNegativeButton(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0173), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (IMChatBaseActivity.this.mRemoveDialog != null) {
                        IMChatBaseActivity.this.mRemoveDialog.dismiss();
                    }
                    // Offline, only a toast with a_0210 is shown. Online, the row's content type
                    // and click_type choose a share type and a share text. onShareMessage is
                    // called only when that text is not empty.
                    if (DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
                        String extraBean = null;
                        int click_type = chatContentMessage.getExtBean().getClick_type();
                        int contentType = chatContentMessage.getContentType();
                        int shareType = 2;
                        // An image row gives share type 2 and its thumbnail URL. click_type 0
                        // gives type 1 and uses the message content only for content types 1 and
                        // 2, so other types share nothing.
                        if (contentType == 3) {
                            ImageMessageContent imageMessageContent = chatContentMessage.getImageMessageContent();
                            if (imageMessageContent != null) {
                                extraBean = imageMessageContent.getThumbnailUrl();
                            }
                        } else if (click_type == 0) {
                            shareType = 1;
                            if (contentType == 2 || contentType == 1) {
                                extraBean = chatContentMessage.getContent();
                            }
                        } else if (click_type != 1) {
                            if (click_type == 2) {
                                shareType = 5;
                            } else if (click_type == 3) {
                                shareType = 3;
                            } else if (click_type != 5) {
                                if (click_type != 20) {
                                    switch (click_type) {
                                        case 7:
                                            shareType = 7;
                                            break;
                                        case 8:
                                            shareType = 8;
                                            break;
                                        case 9:
                                            shareType = 9;
                                            break;
                                        case 10:
                                            shareType = 10;
                                            break;
                                        case 11:
                                            shareType = 11;
                                            break;
                                        case 12:
                                            shareType = 12;
                                            break;
                                        case 13:
                                            shareType = 13;
                                            break;
                                        case 14:
                                            shareType = 14;
                                            break;
                                        case 15:
                                            shareType = 15;
                                            break;
                                        case 16:
                                            shareType = 18;
                                            break;
                                        default:
                                            shareType = 1;
                                            break;
                                    }
                                } else {
                                    shareType = 20;
                                }
                            } else {
                                shareType = 6;
                            }
                            if (StringUtils.isEmpty(chatContentMessage.getExtBean().getShare_ext())) {
                                extraBean = "";
                            } else {
                                extraBean = chatContentMessage.getExtBean().getShare_ext();
                            }
                        } else {
                            shareType = 4;
                            if (StringUtils.isEmpty(chatContentMessage.getExtBean().getShare_ext())) {
                                extraBean = "";
                            } else {
                                extraBean = chatContentMessage.getExtBean().getShare_ext();
                            }
                        }
                        if (!StringUtils.isEmpty(extraBean)) {
                            IMChatBaseActivity.this.onShareMessage(chatContentMessage, extraBean, shareType);
                        }
                    } else {
                        ToastUtil.showToast(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0210));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The positive button only closes the dialog.
            builder.setPositiveButton(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0160), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (IMChatBaseActivity.this.mRemoveDialog != null) {
                        IMChatBaseActivity.this.mRemoveDialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            this.mRemoveDialog = builder.show();
            dismissMenuDialog();
        }
    }

    public final void dismissMenuDialog() {
        Dialog dialog = this.menuDialog;
        // Does nothing when the menu was never opened or is already closed.
        if (dialog != null && dialog.isShowing()) {
            this.menuDialog.dismiss();
        }
    }

    /**
     * Only rows with content type 13 or 15 are examined. Their content is parsed as JSON into
     * CMD92241. When a label applies, an "IMdaifa" event is reported with the page name, the
     * label, the signed-in user's id and name, and every entry of the command's track map. Any
     * exception is printed and swallowed.
     */
    public final void reportPlaybackAction(int trigger) {
        ChatMessageAdapter chatAdapter = this.adapter;
        if (chatAdapter == null) {
            return;
        }
        try {
            int count = chatAdapter.getCount();
            // With 5 items, a send (trigger == 0) checks index 3 and the initial load
            // (trigger == 1) checks index 4. With 2 items or fewer, both check the last item.
            // With 0 items the position is -1, and anything getItem throws for it is swallowed by
            // the catch below.
            int position = count > 2 && trigger == 0 ? count - 2 : count - 1;
            ContentMessage item = this.adapter.getItem(position);
            if (item != null) {
                int contentType = item.getContentType();
                if (contentType == 13 || contentType == 15) {
                    CMD92241 cmd = null;
                    if (!StringUtils.isEmpty(item.getContent())) {
                        cmd = new GsonBuilder().create().fromJson(item.getContent(), CMD92241.class);
                    }
                    String operation = "";
                    // Labels: after a send (trigger == 0), content type 15 with source type 1 gets
                    // the reply label. After the initial load (trigger == 1), content type 13 gets
                    // the invite label for source type 1 and the reply label for source type 2.
                    // Every other combination stays empty and reports nothing.
                    if (trigger != 0 || cmd.getSource_type() != 1 || contentType != 15) {
                        if (trigger == 1 && contentType == 13) {
                            if (cmd != null && cmd.getSource_type() == 1) {
                                operation = "接收邀请";
                            } else if (cmd != null && cmd.getSource_type() == 2) {
                                operation = "互相回复";
                            }
                        }
                    } else {
                        operation = "互相回复";
                    }
                    if (cmd != null && !StringUtils.isEmptyOrNullStr(operation)) {
                        EventTracker eventTracker = new EventTracker();
                        eventTracker.setEventName("IMdaifa");
                        eventTracker.put("page_name", cmd.getPage_name());
                        eventTracker.put("operation", operation);
                        eventTracker.put("god_id", UserSession.getUserId());
                        eventTracker.put("god_name", UserSession.getUserName());
                        eventTracker.putAll(cmd.getTrack());
                        eventTracker.report();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
