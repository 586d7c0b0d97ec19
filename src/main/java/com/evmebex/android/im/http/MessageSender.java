/*
 * Turns user actions (text, pictures, voice, cards, shares and local tip lines) into chat payloads
 * and sends them to one fixed chat target through the HTTP executor. Each public entry point
 * builds a ContentMessage.Payload, usually inside an RxUtils.io task: doSth fills the content, the
 * type codes and a JSON "ext" map, mostly made by createAttributes from the current user session,
 * and onNext hands the payload to sendMessage. sendMessage decides whether an image or voice file
 * must be uploaded first. If so, it saves the message and starts the upload, and the upload
 * callback calls sendMessage again with the saved message. Otherwise it sends at once and reports
 * the result through MessageSenderListener. The listener and adapter are shared state that recycle
 * clears, so every callback checks the listener for null before using it.
 */
package com.evmebex.android.im.http;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.im.activity.IMChatBaseActivity;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.oss.util.FileType;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.vip.ChatBubble;
import com.evmebex.chat.R;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.FileMessageContent;
import com.evmebex.im.sdk.bean.ImageMessageContent;
import com.evmebex.im.sdk.bean.VoiceMessageContent;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;

import app.common.chat.data.bean.WeddingCardBean;
import app.common.chat.ui.list.adapter.ChatAdapter;
import app.common.chat.ui.text.TextSpanHelper;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.common.user.ChatStatusManager;
import app.core.user.UserSession;
import base.module.im.push.callback.IMCallback;
import app.common.image.ImageManager;
import app.common.image.util.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One sender is bound to a single chat: chatType, messageType and chatTarget are set once in the
 * constructor and used for every message it builds or sends.
 */
public class MessageSender implements IPictureSender {
    private static final String TAG = "MessageSender";
    /**
     * Always holds the application context, because both constructors call getApplicationContext,
     * so the sender does not keep an activity alive.
     */
    private Context context;
    /**
     * Derived from chatType, never set on its own; it is passed to HttpExecutor on every
     * first-time save or send.
     */
    private MessageType messageType;
    private String chatTarget;
    private String groupTitle;
    private ChatConsts.ChatType chatType;
    /**
     * Receives save, success, failure and exception callbacks; set to null by recycle, after which
     * results are dropped quietly.
     */
    private MessageSenderListener senderListener;
    /**
     * Passed to ObjectUploader for image and voice uploads; may be null when the short constructor
     * was used.
     */
    private ChatAdapter adapter;
    /**
     * When true, sendMessage caches each newly sent message, but not resends, as pending in
     * IMChatBaseActivity.
     */
    private boolean externalSend;

    /**
     * Convenience form with no adapter; uploads started by this sender then receive a null adapter
     * unless setAdapter is called later.
     */
    public MessageSender(Context context, ChatConsts.ChatType chatType, String chatTarget, MessageSenderListener senderListener) {
        this(context.getApplicationContext(), chatType, chatTarget, null, senderListener);
    }

    public MessageSender(Context context, ChatConsts.ChatType chatType, String chatTarget, ChatAdapter mAdapter, MessageSenderListener senderListener) {
        this.context = context.getApplicationContext();
        this.chatType = chatType;
        // Only ChatType.Group maps to MessageType.Group; every other chat type, including any
        // added later, is sent as Private.
        this.messageType = chatType == ChatConsts.ChatType.Group ? MessageType.Group : MessageType.Private;
        this.chatTarget = chatTarget;
        this.adapter = mAdapter;
        this.senderListener = senderListener;
    }

    public ChatAdapter getAdapter() {
        return adapter;
    }

    public boolean isExternalSend() {
        return externalSend;
    }

    /**
     * Builds the per-message "ext" map from the logged-in user's session: avatar, ut and gouhao
     * always, and marks, VIP, decoration and bubble data only when their sources exist. The text
     * argument is used only for the push title in non-group chats.
     */
    private Map<String, Object> createAttributes(String text) {
        Map<String, Object> attributes = new HashMap();
        attributes.put("avatar", UserSession.getAvatar());
        attributes.put("ut", UserSession.getUt());
        attributes.put("gouhao", UserSession.getGouhao());
        // Marks are added only when a chat module is registered; otherwise the key is absent
        // rather than empty.
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        if (chatModule != null) {
            attributes.put("marks", IMUtil.jsonArrayToList(chatModule.getMarks()));
        }

        // With no user info, none of the vip_*, decorates, nobility or bubble keys are written, so
        // receivers must treat them as optional.
        UserInfoBean userInfo = UserSession.getUserInfo();
        if (userInfo != null) {
            attributes.put("vip_level", userInfo.getVipLevel());
            attributes.put("vip_status", userInfo.getVipStatus());
            attributes.put("vip_icon", userInfo.getVipIcon());
            attributes.put("vip_frame", userInfo.getVipFrame());
            attributes.put("vip_plate_android", userInfo.getVipPlateBean());
            attributes.put("decorates", userInfo.getDecorateInfo());
            attributes.put("nobility", userInfo.getNobilityInfo());
            // The bubble is flattened into a plain map of the left, right and room backgrounds
            // under "bubble_android", rather than stored as the bean itself.
            ChatBubble chatBubble = userInfo.getChatBubbleBean();
            if (chatBubble != null) {
                Map<String, Object> bubbleMap = new HashMap<>();
                bubbleMap.put("left", chatBubble.getLeftBackground());
                bubbleMap.put("right", chatBubble.getRightBackground());
                bubbleMap.put("room", chatBubble.getRoomBackground());
                attributes.put("bubble_android", bubbleMap);
            }
        }

        // Group messages get no username or push title here; only private chats carry the
        // em_apns_ext block.
        if (this.chatType != ChatConsts.ChatType.Group) {
            this.createSingleAttributes(text, attributes);
        }

        return attributes;
    }

    /**
     * Adds the username and a push title to the given map and returns that same map; the caller's
     * map is changed in place.
     */
    private Map<String, Object> createSingleAttributes(String text, Map<String, Object> attributes) {
        attributes.put("username", UserSession.getUsername());
        // The title is "username:text". For example, a 90-character result keeps its first 77
        // characters plus "..." for 80 in all, and an exactly 77-character result is used
        // unchanged.
        String pushText = UserSession.getUsername() + ":" + text;
        String pushTitle;
        // push titles are cut to 77 characters
        if (pushText.length() > 77) {
            pushTitle = pushText.substring(0, 77) + "...";
        } else {
            pushTitle = pushText;
        }

        // Any exception while building the push block is swallowed, so the message still goes out
        // without em_apns_ext.
        try {
            Map<String, Object> pushExt = new HashMap<>(1);
            pushExt.put("em_push_title", pushTitle);
            attributes.put("em_apns_ext", pushExt);
        } catch (Throwable e) {
            ;
        }

        return attributes;
    }

    /**
     * Starts the upload for a saved message. It does nothing when HttpExecutor has no HTTP
     * factory, and it ignores file contents that are neither image nor voice.
     */
    private void uploadFile(FileMessageContent fileContent, final ChatContentMessage message) {
        if (HttpExecutor.getInstance().getHttpFactory() != null) {
            if (fileContent instanceof ImageMessageContent) {
                // Both upload callbacks resend with the outer saved message, not the
                // uploadedMessage argument, so the second sendMessage pass takes the resend branch
                // for that stored record.
                ObjectUploader.getInstance(this.context).uploadImage(new ObjectUploader.UploadCallback() {
                    @Override
                    public void callback(ContentMessage.Payload payload, ChatContentMessage uploadedMessage) {
                        MessageSender.this.sendMessage(payload, message);
                    }
                }, (ImageMessageContent)fileContent, message, this.adapter);
            } else if (fileContent instanceof VoiceMessageContent) {
                ObjectUploader.getInstance(this.context).uploadVoice(new ObjectUploader.UploadCallback() {
                    @Override
                    public void callback(ContentMessage.Payload payload, ChatContentMessage uploadedMessage) {
                        MessageSender.this.sendMessage(payload, message);
                    }
                }, (VoiceMessageContent)fileContent, message, this.adapter);
            }

        }
    }

    /**
     * Sends an image whose content object is already built, such as a pasted one. The GIF flag
     * comes only from its MIME type, with no file check.
     */
    public void pastePicture(final ImageMessageContent messageContent) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
            @Override
            @NonNull
            public ContentMessage.Payload doSth(Object... args) {
                ContentMessage.Payload payload = new ContentMessage.Payload();
                Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0120));
                attributes.put("isGif", "gif".equalsIgnoreCase(messageContent.getMimeType()));
                payload.setContent(messageContent.toString());
                // Type code 3 is the code sendMessage treats as an image, so if the content has no
                // remote URL the file is uploaded before sending.
                payload.setContentType(3);
                payload.setContentSonType(String.valueOf(3));
                payload.setExt(GSON.create().json(attributes));
                return payload;
            }

            @Override
            public void onNext(ContentMessage.Payload payload) {
                MessageSender.this.sendMessage(payload);
            }
        });
    }

    /**
     * Detaches the sender. The adapter is cleared only when a listener was still set, so calling
     * this twice, or on a sender built without a listener, leaves the adapter untouched.
     */
    public void recycle() {
        if (this.senderListener != null) {
            this.senderListener = null;
            this.adapter = null;
        }

    }

    /**
     * Sends a tip-style text message whose ext carries tipsKey mapped to type. A supplied extMap
     * and payload are reused and changed in place instead of being rebuilt; for example,
     * sendTextToGroupWithStyle passes both with a null content.
     */
    public void sendAutomaticMSGText( String tipsKey ,final  String content , final int type , final ContentMessage.Payload payload, final Map<String, Object> extMap) {

        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
            @Override
            @NonNull
            public ContentMessage.Payload doSth(Object... args) {

                // When no extMap is given, the attributes are built from content, which may be
                // null. That null then reaches the push title of a private chat as the text
                // "null".
                Map<String, Object> attributes = extMap;
                if (attributes == null){
                    attributes = MessageSender.this.createAttributes(content);
                }
                (attributes).put(tipsKey, type);
                ContentMessage.Payload msg = payload;
                if (msg == null){
                    msg = new ContentMessage.Payload();
                }
                // With empty content, the supplied payload keeps whatever content it already had,
                // and no hl_click key is added. With non-empty content, the payload content is
                // replaced by the spanned text of content.
                if (!StringUtils.isEmpty(content)){
                    attributes.put("hl_click", content);
                    msg.setContent(TextSpanHelper.buildSpannable(context, content).toString());
                }
                String ext = GSON.create().json(attributes);

                // Type 1 is forced even on a supplied payload, overwriting any type it carried
                // before.
                msg.setContentType(1);
                msg.setContentSonType(String.valueOf(1));
                msg.setExt(ext);
                return msg;
            }

            @Override
            public void onNext(ContentMessage.Payload result) {
                MessageSender.this.sendMessage(result);
            }
        });
    }

    /**
     * The payload content is only the given file name; the receiver resolves the emoji from that
     * name.
     */
    public void sendBigEmoji(final String fileName) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
            @Override
            @NonNull
            public ContentMessage.Payload doSth(Object... args) {
                ContentMessage.Payload payload = new ContentMessage.Payload();
                
                Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0929));
                
                String ext = GSON.create().json(attributes);
                // Type 2 is used only here, and sendMessage's switch has no case for it, so it is
                // sent directly with no upload step.
                payload.setContent(fileName);
                payload.setContentType(2);
                payload.setContentSonType(String.valueOf(2));
                payload.setExt(ext);
                return payload;
            }

            @Override
            public void onNext(ContentMessage.Payload payload) {
                MessageSender.this.sendMessage(payload);
            }
        });
    }

    /**
     * Builds the same tip payload as sendAutomaticMSGText but never sends it over the network. It
     * saves the message locally, marks it as sent and reports it to the listener as a saved,
     * non-resend message.
     */
    public void sendFailMsg(String tipsKey ,final  String content , final int type , final ContentMessage.Payload payload, final Map<String, Object> extMap) {

        RxUtils.io(null, new RxUtils.RxSimpleTask<ChatContentMessage>() {
            @Override
            @NonNull
            public ChatContentMessage doSth(Object... args) {

                Map<String, Object> attributes = extMap;
                if (attributes == null){
                    attributes = MessageSender.this.createAttributes(content);
                }
                (attributes).put(tipsKey, type);
                ContentMessage.Payload msg = payload;
                if (msg == null){
                    msg = new ContentMessage.Payload();
                }
                if (!StringUtils.isEmpty(content)){
                    attributes.put("hl_click", content);
                    msg.setContent(TextSpanHelper.buildSpannable(context, content).toString());
                }
                String ext = GSON.create().json(attributes);

                msg.setContentType(1);
                msg.setContentSonType(String.valueOf(1));
                msg.setExt(ext);

                // saveMessageBeforeSend creates the local record. When it returns null, an empty
                // ChatContentMessage is returned instead, and onNext still passes that empty
                // message to the listener.
                ChatContentMessage model = HttpExecutor.getInstance().saveMessageBeforeSend(MessageSender.this.messageType, MessageSender.this.chatTarget, msg);
                if (model == null) {
                    return getDefault();
                }

               // The status is set to SendSuccess before storing, so the tip is shown as an
               // ordinary delivered message, with no retry state.
               model.setStatus(ChatContentMessage.ChatMessageStatus.SendSuccess);
                MessageStore.saveContentMessage(model, false);
                return model;
            }

            @Override
            public ChatContentMessage getDefault() {
                return new ChatContentMessage();
            }

            @Override
            public void onNext(ChatContentMessage message) {
                if (MessageSender.this.senderListener != null) {
                    MessageSender.this.senderListener.onMessageSaved(message, false);
                }

            }
        });
    }

    /**
     * Ignores a null group. The attributes map the group's fields onto the same p_c_* and user_*
     * keys that personal cards use, with card_type "2".
     */
    public synchronized void sendGroupCard(final DBGroupBean groupInfo) {
        if (groupInfo != null) {
            RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
                @Override
                @NonNull
                public ContentMessage.Payload doSth(Object... args) {
                    String cardText = MessageSender.this.context.getResources().getString(R.string.a_1031);
                    Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0006));
                    attributes.put("card_type", "2");
                    attributes.put("user_id", groupInfo.getGroup_id());
                    attributes.put("user_avatar", ImageManager.getInstance().getAvatarUrl(groupInfo.getGroup_id(), groupInfo.getUpdate_time()));
                    attributes.put("p_c_location", groupInfo.getDesc());
                    attributes.put("p_c_nick_name", groupInfo.getTitle());
                    attributes.put("game_id", groupInfo.getGame_id());
                    // This put replaces the sender's own "ut" written by createAttributes, so the
                    // card's ext carries the group's update time instead.
                    attributes.put("ut", groupInfo.getUpdate_time());
                    ContentMessage.Payload payload = new ContentMessage.Payload();
                    payload.setContent(cardText);
                    payload.setContentType(5);
                    payload.setContentSonType(String.valueOf(5));
                    payload.setExt(GSON.create().json(attributes));
                    return payload;
                }

                @Override
                public void onNext(ContentMessage.Payload payload) {
                    MessageSender.this.sendMessage(payload);
                }
            });
        }

    }

    /**
     * Stores a text line locally with the given subtype and never sends it. The caller's type
     * string goes straight into contentSonType, while the content type stays 1.
     */
    public void sendLocalText(final String type, final String content) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<ChatContentMessage>() {
            @Override
            public ChatContentMessage doSth(Object... args) {
                ContentMessage.Payload payload = new ContentMessage.Payload();
                Map<String, Object> attributes = MessageSender.this.createAttributes(content);
                
                String ext = GSON.create().json(attributes);
                payload.setContent(content);
                payload.setContentType(1);
                payload.setContentSonType(type);
                payload.setExt(ext);
                // A null result from the save leads to getDefault. Its empty message is filtered
                // out in onNext by the getContent null check, so the listener is not told.
                ChatContentMessage message = HttpExecutor.getInstance().saveMessageBeforeSend(MessageSender.this.messageType, MessageSender.this.chatTarget, payload);
                if (message == null) {
                    return getDefault();
                } else {
                    message.setStatus(ChatContentMessage.ChatMessageStatus.SendSuccess);
                    MessageStore.saveContentMessage(message, false);
                    return message;
                }
            }

            @Override
            public ChatContentMessage getDefault() {
                return new ChatContentMessage();
            }

            @Override
            public void onNext(ChatContentMessage message) {
                if (MessageSender.this.senderListener != null && message.getContent() != null) {
                    MessageSender.this.senderListener.onMessageSaved(message, false);
                }

            }
        });
    }

    /**
     * Starts a fresh send, never a resend. It returns the saved message, or null if saving failed
     * or an exception occurred.
     */
    public ChatContentMessage sendMessage(ContentMessage.Payload payload) {
        return MessageSender.this.sendMessage(payload, null);
    }

    /**
     * Personal card with card_type "1" and personal_card_flag "1". Gender and game star are stored
     * as strings through String.valueOf.
     */
    public synchronized void sendPersonalCard(final UserInfoBean userInfo) {
        if (userInfo != null) {
            RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
                @Override
                @NonNull
                public ContentMessage.Payload doSth(Object... args) {
                    String cardText = MessageSender.this.context.getResources().getString(R.string.a_1032);
                    Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0008));
                    attributes.put("personal_card_flag", "1");
                    attributes.put("user_id", userInfo.getUserId());
                    attributes.put("user_avatar", userInfo.getAvatar());
                    attributes.put("card_type", "1");
                    attributes.put("p_c_location", userInfo.getPosition());
                    attributes.put("p_c_location_privacy", userInfo.getPrivacy());
                    attributes.put("p_c_gender", String.valueOf(userInfo.getGender()));
                    attributes.put("p_c_game_star", String.valueOf(userInfo.getGame_star()));
                    attributes.put("p_c_nick_name", userInfo.getUsername());
                    attributes.put("p_c_gou_id", userInfo.getGouhao());
                    attributes.put("p_c_game_icons", userInfo.getGame_icons());
                    attributes.put("pTag", userInfo.getMark_pic());
                    // Overwrites the sender's own "ut" from createAttributes with the card user's
                    // update time, as group cards do.
                    attributes.put("ut", userInfo.getUpdate_time());
                    ContentMessage.Payload payload = new ContentMessage.Payload();
                    payload.setContent(cardText);
                    payload.setContentType(5);
                    payload.setContentSonType(String.valueOf(5));
                    payload.setExt(GSON.create().json(attributes));
                    return payload;
                }

                @Override
                public void onNext(ContentMessage.Payload payload) {
                    MessageSender.this.sendMessage(payload);
                }
            });
        }

    }

    /**
     * Defaults to the compressed image; the original is not requested.
     */
    public void sendPicture(String filePath) {
        MessageSender.this.sendPicture(filePath, false);
    }

    /**
     * Builds an image payload from a local file. If the path is not an existing regular file, the
     * payload is left empty and onNext drops it without sending or reporting anything.
     */
    @Override
    public void sendPicture(final String filePath, final boolean isSendOriginalImage) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
            @Override
            @NonNull
            public ContentMessage.Payload doSth(Object... args) {
                File file = new File(filePath);
                ContentMessage.Payload payload = new ContentMessage.Payload();
                if (file.exists() && file.isFile()) {
                    String fileType = FileType.getFileType(filePath);
                    // When FileType cannot detect a type, the MIME type falls back to "jpeg", and
                    // such a file is never flagged as a GIF.
                    if (StringUtils.isEmpty(fileType)) {
                        fileType = "jpeg";
                    }

                    ImageMessageContent content = new ImageMessageContent();
                    Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0120));
                    // A file counts as a GIF only when its detected type is "gif" and
                    // ImageFileUtils.isGif also confirms it, so a renamed non-GIF file stays
                    // false.
                    boolean isGif = fileType != null && "gif".equalsIgnoreCase(fileType) && ImageFileUtils.isGif(filePath, 2);
                    BitmapFactory.Options options = ImageFileUtils.getImageOptions(filePath);
                    attributes.put("isGif", isGif);
                    content.setFileName(file.getName());
                    content.setMimeType(fileType);
                    content.setLocalUrl(filePath);
                    // Width and height come from the decoded options' outWidth and outHeight.
                    content.setWidth(options.outWidth);
                    content.setHeight(options.outHeight);
                    content.setSendOriginalImage(isSendOriginalImage);
                    payload.setContent(content.toString());
                    payload.setContentType(3);
                    payload.setContentSonType(String.valueOf(3));
                    payload.setExt(GSON.create().json(attributes));
                }

                // With a local URL and no remote URL, sendMessage will save this message first and
                // upload the file before it goes out.
                return payload;
            }

            @Override
            public void onNext(ContentMessage.Payload payload) {
                if (!StringUtils.isEmpty(payload.getContent())) {
                    MessageSender.this.sendMessage(payload);
                }

            }
        });
    }

    /**
     * Sends an image that already exists remotely. Nothing happens unless both thumbnailUrl and
     * remoteUrl are non-empty.
     */
    public void sendPicture(final long width, final long height, final String fileName, final String mimeType, final String thumbnailUrl, final String remoteUrl) {
        if (!StringUtils.isEmptyOrNullStr(thumbnailUrl) && !StringUtils.isEmptyOrNullStr(remoteUrl)) {
            RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
                @Override
                @NonNull
                public ContentMessage.Payload doSth(Object... args) {
                    ContentMessage.Payload payload = new ContentMessage.Payload();
                    String fileType = mimeType;
                    if (StringUtils.isEmpty(fileType)) {
                        fileType = "jpeg";
                    }

                    ImageMessageContent content = new ImageMessageContent();
                    Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0120));
                    // The GIF flag uses the fallback type, so a null or empty mimeType yields
                    // "jpeg" and false. The content itself still records the caller's raw
                    // mimeType.
                    attributes.put("isGif", fileType != null && "gif".equalsIgnoreCase(fileType));
                    content.setFileName(fileName);
                    content.setMimeType(mimeType);
                    // The long sizes are narrowed to int by a plain cast, which keeps only the low
                    // 32 bits of values above Integer.MAX_VALUE.
                    content.setWidth((int)width);
                    content.setHeight((int)height);
                    content.setThumbnailUrl(thumbnailUrl);
                    // Because the remote URL is set, sendMessage skips the upload and sends this
                    // payload directly.
                    content.setRemoteUrl(remoteUrl);
                    payload.setContent(content.toString());
                    payload.setContentType(3);
                    payload.setContentSonType(String.valueOf(3));
                    payload.setExt(GSON.create().json(attributes));
                    return payload;
                }

                @Override
                public void onNext(ContentMessage.Payload payload) {
                    if (!StringUtils.isEmpty(payload.getContent())) {
                        MessageSender.this.sendMessage(payload);
                    }

                }
            });
        }

    }

    /**
     * Share message: the visible content is a fixed resource string, and the title, text, image,
     * extra data and click type all travel in the ext map.
     */
    public void sendShare(final String title, final String content, final String imageUrl, final String shareExt, final int clickType) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
            @Override
            @NonNull
            public ContentMessage.Payload doSth(Object... args) {
                Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0038));
                attributes.put("share_title", title);
                attributes.put("share_content", content);
                attributes.put("share_imageurl", imageUrl);
                attributes.put("share_ext", shareExt);
                attributes.put("click_type", clickType);
                String shareText = MessageSender.this.context.getResources().getString(R.string.a_0040);
                ContentMessage.Payload payload = new ContentMessage.Payload();
                payload.setContent(shareText);
                // Type 6 is not handled by sendMessage's switch, so a share is always sent
                // directly.
                payload.setContentType(6);
                payload.setContentSonType(String.valueOf(6));
                payload.setExt(GSON.create().json(attributes));
                return payload;
            }

            @Override
            public void onNext(ContentMessage.Payload payload) {
                MessageSender.this.sendMessage(payload);
            }
        });
    }

    /**
     * Tag card with card_type "3". Unlike the other cards it does not overwrite "ut", so the
     * sender's own session value stays in the ext.
     */
    public synchronized void sendTagCard(final Tags tagInfo) {
        if (tagInfo != null) {
            RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
                @Override
                @NonNull
                public ContentMessage.Payload doSth(Object... args) {
                    String cardText = MessageSender.this.context.getResources().getString(R.string.a_1033);
                    Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0007));
                    attributes.put("card_type", "3");
                    attributes.put("user_id", tagInfo.getId());
                    attributes.put("user_avatar", tagInfo.getPic());
                    attributes.put("p_c_gou_id", tagInfo.getGouhao());
                    attributes.put("p_c_location", tagInfo.getDescription());
                    attributes.put("p_c_nick_name", tagInfo.getName());
                    ContentMessage.Payload payload = new ContentMessage.Payload();
                    payload.setContent(cardText);
                    payload.setContentType(5);
                    payload.setContentSonType(String.valueOf(5));
                    payload.setExt(GSON.create().json(attributes));
                    return payload;
                }

                @Override
                public void onNext(ContentMessage.Payload payload) {
                    MessageSender.this.sendMessage(payload);
                }
            });
        }

    }

    /**
     * Plain text. Only the ext JSON is built inside the task, and the payload is assembled and
     * sent in onNext.
     */
    public void sendText(final String content) {
        RxUtils.io(null, new RxUtils.RxSimpleTask<String>() {
            @Override
            @NonNull
            public String doSth(Object... args) {
                Map<String, Object> attributes = MessageSender.this.createAttributes(content);
                return GSON.create().json(attributes);
            }

            @Override
            public void onNext(String ext) {
                ContentMessage.Payload payload = new ContentMessage.Payload();
                payload.setContent(content);
                payload.setContentType(1);
                payload.setContentSonType(String.valueOf(1));
                payload.setExt(ext);
                MessageSender.this.sendMessage(payload);
                // The base onNext runs only after sendMessage has returned.
                super.onNext(ext);
            }
        });
    }

    /**
     * Callbacks from sendMessage and the local-save helpers. Each callback runs only while a
     * listener is set.
     */
    public interface MessageSenderListener {
        /**
         * Called after every sendMessage pass, whether the message was uploaded, sent or failed to
         * save. The message may be null when saving failed, and resend is true on the second pass
         * after an upload.
         */
        void onMessageSaved(ChatContentMessage message, boolean resend);

        /**
         * Called only for failure code 2, after its toast.
         */
        void onMessageException();

        /**
         * Gets the server message, the resend flag, the payload's content type and its raw
         * content, before any code-specific handling runs.
         */
        void onSendFailure(String errorMessage, boolean resend, int contentType, String content);

        /**
         * Receives the message object that HttpExecutor hands to onSuccess, together with the
         * resend flag.
         */
        void onSendSuccess(ChatContentMessage message, boolean resend);
    }
    
    /**
     * Fills numbered %N$s placeholders in text with the entries of atSpannString, then sends one
     * group tip whose visible content is the spanned uid. An empty template or a null or empty
     * text sends nothing.
     */
    public synchronized void sendTextToGroupWithStyle(final Context context, final String textTemplm, String text, ArrayList<String> atSpannString, String uid, int mGroupMessageStyleType) {

        if(StringUtils.isEmpty(textTemplm)){
            return;
        }

        
        if (text != null && text.length() > 0) {

            // Two copies are kept: text gets each name wrapped in lyg-hl tags, and formatResult
            // gets the plain name, which becomes the push text through createAttributes.
            String formatResult = new String(text);
            text = new String(text);
            // replace the %1$s, %2$s, ... placeholders one by one until none is left
            for (int i = 0; ; i++) {
                // Example: "%1$s joined" with ["Ann"]. At i=0 the placeholder is replaced, giving
                // "Ann joined" in formatResult. At i=1 no "%2$s" is found, so the else branch
                // sends the message and breaks.
                if (text.indexOf("%" + (i + 1) + "$s") != -1) {
                    // When the list is shorter than the placeholder number, that placeholder stays
                    // in place and the loop moves on to the next number. It stops at the first
                    // number that is absent from the text.
                    if (atSpannString != null && atSpannString.size() >= (i + 1)) {
                        text = text.replace("%" + (i + 1) + "$s", "<lyg-hl>" + atSpannString.get(i) + "</lyg-hl>");
                        formatResult = formatResult.replace("%" + (i + 1) + "$s", atSpannString.get(i));

                    }
                } else {

                    // attributes and payload are built here and handed over whole, so
                    // sendAutomaticMSGText reuses them and only adds the group_tips key, type 1
                    // and the ext.
                    Map<String, Object> attributes = createAttributes(formatResult);

                    attributes.put("hl_click", uid);

                    ContentMessage.Payload payload = new ContentMessage.Payload();
                    payload.setContent(TextSpanHelper.buildSpannable(context, uid).toString());
                    payload.setContentType(1);
                    payload.setContentSonType(String.valueOf(1));

                    // Content is null on purpose here, so the payload's uid-based content and the
                    // attributes built above are kept as they are.
                    sendAutomaticMSGText("group_tips",null, mGroupMessageStyleType, payload, attributes);
                    break;
                }

            }

        }
    }

    /**
     * Replaces the adapter used for later uploads; uploads already started keep the adapter they
     * were given.
     */
    public void setAdapter(ChatAdapter mAdapter) {
        this.adapter = mAdapter;
    }

    public void setExternalSend(boolean externalSend) {
        this.externalSend = externalSend;
    }

    /**
     * Voice from local files. The AAC file must exist, while the second file is attached only when
     * its path is non-empty and points to an existing regular file. Without the AAC file the
     * payload stays empty and is dropped in onNext.
     */
    public void sendVoice(final String fileAACPath,final String fileAACName, final String filePath,final String fileName, final String duration) {

        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
            @Override
            @NonNull
            public ContentMessage.Payload doSth(Object... args) {


                File aacFile = new File(fileAACPath);

                ContentMessage.Payload payload = new ContentMessage.Payload();
                if (aacFile.exists() && aacFile.isFile()) {

                    VoiceMessageContent content = new VoiceMessageContent();
                    Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0119));
                    
                    content.setFileAACName(fileAACName);
                    content.setLocalAACUrl(fileAACPath);
                    // A missing or absent second file leaves only the AAC fields set, which is
                    // still enough for sendMessage to upload.
                    if(!StringUtils.isEmptyOrNullStr(filePath)) {
                        File file = new File(filePath);
                        if (file.exists() && file.isFile()) {
                            content.setFileName(fileName);
                            content.setLocalUrl(filePath);
                        }
                    }
                    // The duration arrives as a string and is converted by IMUtil.parseLong.
                    content.setDuration(IMUtil.parseLong(duration));
                    payload.setContent(content.toString());
                    payload.setContentType(4);
                    payload.setContentSonType(String.valueOf(4));
                    payload.setExt(GSON.create().json(attributes));
                }
                // A voice payload with a local AAC path and no remote AAC URL makes sendMessage
                // save the message and upload first.
                return payload;

            }

            @Override
            public void onNext(ContentMessage.Payload payload) {
                if (!StringUtils.isEmpty(payload.getContent())) {
                    MessageSender.this.sendMessage(payload);
                }

            }
        });
    }
    /**
     * Voice that is already uploaded. The path is stored as the remote AAC URL, with no local
     * paths, so sendMessage sends it directly. A null or empty path or name returns at once.
     */
    public void sendVoice(final String fileAACPath,final String fileAACName,final long duration) {

        if(StringUtils.isEmptyOrNullStr(fileAACPath) || StringUtils.isEmptyOrNullStr(fileAACName)){
            return;
        }

        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
            @Override
            @NonNull
            public ContentMessage.Payload doSth(Object... args) {

                ContentMessage.Payload payload = new ContentMessage.Payload();

                VoiceMessageContent content = new VoiceMessageContent();
                Map<String, Object> attributes = MessageSender.this.createAttributes(MessageSender.this.context.getResources().getString(R.string.a_0119));

                content.setFileAACName(fileAACName);
                // Setting only the remote AAC URL makes both local-path checks in sendMessage
                // false, so no upload runs.
                content.setRemoteAACUrl(fileAACPath);
                content.setDuration(duration);
                payload.setContent(content.toString());
                payload.setContentType(4);
                payload.setContentSonType(String.valueOf(4));
                payload.setExt(GSON.create().json(attributes));

                return payload;

            }

            @Override
            public void onNext(ContentMessage.Payload payload) {
                if (!StringUtils.isEmpty(payload.getContent())) {
                    MessageSender.this.sendMessage(payload);
                }

            }
        });
    }

    /**
     * Central send step. Images and voice that still need a file upload are only saved and then
     * handed to uploadFile, whose callback calls this method again as a resend. Everything else is
     * sent now with a callback that reports success or failure. Any exception is swallowed, and
     * the method returns whatever saveMsg held by then.
     */
    public ChatContentMessage sendMessage(ContentMessage.Payload payload, ChatContentMessage resendMsg){
        // A non-null resendMsg reuses that stored message instead of creating a new record, and
        // its flag is passed to every listener callback.
        boolean resend = resendMsg != null;
        ChatContentMessage saveMsg = null;
        try {

            boolean isNeedUpload = false;
            int contentType = payload.getContentType();
            
            FileMessageContent fileContent = null;

            // Only type codes 3 and 4 are parsed as files; every other type leaves fileContent
            // null and is sent directly.
            switch (contentType){
                // image: upload first when it has no remote url yet
                case 3:
                    fileContent = GSON.create().data(payload.getContent()).getSync(ImageMessageContent.class);
                    isNeedUpload = StringUtils.isEmpty(((ImageMessageContent)fileContent).getRemoteUrl());
                    break;
                // voice: upload first when a local file has no remote url yet
                case 4:
                    fileContent = GSON.create().data(payload.getContent()).getSync(VoiceMessageContent.class);
                    // Voice needs an upload when either file has a local path but no matching
                    // remote URL. Example: local AAC set and remote AAC empty gives true; both
                    // remote URLs set gives false.
                    if (fileContent != null){
                        isNeedUpload = (!StringUtils.isEmptyOrNullStr(((VoiceMessageContent)fileContent).getLocalAACUrl())
                                && StringUtils.isEmptyOrNullStr(((VoiceMessageContent)fileContent).getRemoteAACUrl())
                        ) || (
                                (!StringUtils.isEmptyOrNullStr(((VoiceMessageContent)fileContent).getLocalUrl())
                                && StringUtils.isEmptyOrNullStr(((VoiceMessageContent)fileContent).getRemoteUrl()))
                        );
                    }
                    break;
            }
            
            // Upload path: the message is saved now but not sent. It is sent later when the upload
            // callback re-enters this method.
            if (isNeedUpload) {
                
                // On resend the already stored message is saved again; on a first send a new
                // record is created for this chat's type and target.
                if (resend) {
                    saveMsg = HttpExecutor.getInstance().saveMessageBeforeSend(resendMsg);
                } else {
                    saveMsg = HttpExecutor.getInstance().saveMessageBeforeSend(messageType, chatTarget, payload);
                }

            } else{
                
                // Failure handling always informs the listener first, then reacts to a few
                // specific codes. Any other code, or a null code, gets only the listener call.
                IMCallback<ChatContentMessage> callBack = new IMCallback<ChatContentMessage>() {
                    @Override
                    public void onFailure(Integer code, String msg) {
                        if (senderListener != null){
                            senderListener.onSendFailure(msg, resend, contentType, payload.getContent());
                        }
                        
                        // The codes -1002 and 401 broadcast ACTION_TOKEN_FAIL and nothing more.
                        if (code != null){
                            if (code == -1002 || code == 401){
                                BroadcastCenter.getInstance().action("ACTION_TOKEN_FAIL").broadcast();
                            } else if (code == -801){
                                // Code -801 adds a local tip through sendFailMsg with the
                                // friends_tips key and type 308; that tip is stored locally, not
                                // sent.
                                sendFailMsg("friends_tips", context.getResources().getString(R.string.a_1234), 308, null, null);
                                
                            } else if (code == -1008){
                                // Code -1008 shows the server message, sets the chat status to "1"
                                // and broadcasts ACTION_CHECK_USER_BLACK.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                ChatStatusManager.getInstance().setState("1");
                                BroadcastCenter.getInstance().action("ACTION_CHECK_USER_BLACK").broadcast();
                            } else  if (code == 1) {
                                ToastUtil.s(msg);
                            } else if (code == 2) {
                                ToastUtil.s(msg);
                                if (senderListener != null){
                                    senderListener.onMessageException();
                                }
                            } 
                            
                        }
                    }

                    @Override
                    public void onSuccess(ChatContentMessage chatMsg) {
                        if (senderListener != null){
                            senderListener.onSendSuccess(chatMsg, resend);
                        }
                    }
                };


                // For file messages that are ready to go, the text actually sent is built from the
                // content object, while the payload's stored content stays as it was.
                if (fileContent != null){
                    payload.setContentForSend(fileContent.buildStringMessage());
                }

                if (resend){
                    saveMsg = HttpExecutor.getInstance().sendMessage(resendMsg, callBack);
                } else {
                    saveMsg = HttpExecutor.getInstance().sendMessage(messageType, chatTarget, payload, callBack);
                }
            }

            // Upload starts only after the message has been saved, so the callback always has a
            // stored message to resend with.
            if(saveMsg != null && isNeedUpload) {
                uploadFile(fileContent,saveMsg);
            }

            // Only first sends are cached as pending; the resend after an upload is not cached a
            // second time.
            if(externalSend && !resend && saveMsg != null) {
                IMChatBaseActivity.cachePendingMessage(saveMsg.getId(), saveMsg.getConversationId());
            }

            // Runs after both the upload and the direct-send branches. A message waiting for
            // upload is reported as saved before its file has gone out.
            if (senderListener != null){
                senderListener.onMessageSaved(saveMsg, resend);
            }

        } catch (Exception e){
            
        }

        // Null when saving failed or an exception occurred before or during the save.
        return saveMsg;
    }


    /**
     * Requires a bean with a non-null id. The card is sent first, and then, if the bean has text,
     * that text goes out as a separate plain message.
     */
    public synchronized void sendWeddingCard(final WeddingCardBean extBean) {
        if (extBean == null || extBean.getId() == null) {
            return;
        }
        RxUtils.io(null, new RxUtils.RxSimpleTask<ContentMessage.Payload>() {
            @Override
            @NonNull
            public ContentMessage.Payload doSth(Object... args) {
                // The bean's type is set to "5" before it is serialized, so the change is visible
                // to the caller's object too.
                extBean.setType("5");
                String text = MessageSender.this.context.getResources().getString(R.string.a_1033);
                ContentMessage.Payload payload = new ContentMessage.Payload();
                payload.setContent(text);
                payload.setContentType(5);
                // The ext is the whole bean as JSON instead of createAttributes, so none of the
                // sender profile keys are included. No content subtype is set on this payload.
                payload.setExt(GSON.create().json(extBean));
                return payload;
            }

            @Override
            public void onNext(ContentMessage.Payload payload) {
                MessageSender.this.sendMessage(payload);
                // The follow-up text starts its own background task, so it is only scheduled once
                // the card's sendMessage call has returned.
                if (!TextUtils.isEmpty(extBean.getText())) {
                    MessageSender.this.sendText(extBean.getText());
                }
            }
        });
    
    }


}
