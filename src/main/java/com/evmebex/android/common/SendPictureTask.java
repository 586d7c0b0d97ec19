/*
 * Records a picture's recipient locally, then sends the picture over chat. doSth builds a Tags
 * entry and a TagWithState marked as friend or stranger, also saves a StrangerEntity for
 * strangers, stores the tag records and posts EventRefreshTagList. onNext then creates a
 * MessageSender with the same user and chat type, and PictureSendListener shows toastText after a
 * successful send.
 */
package com.evmebex.android.common;

import androidx.annotation.Nullable;

import com.evmebex.android.common.entity.RNSendMessage;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.im.http.MessageSender;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.greendao.model.StrangerEntity;

import app.shared.data.AccountStore;

import org.greenrobot.eventbus.EventBus;

public class SendPictureTask extends RxUtils.RxSimpleTask {

    public final boolean isFriend;
    public final  RNSendMessage  message;
    public final  String         userId;
    public final  RNSendMessage.Receiver receiver;
    public final  String         toastText;

    /**
     * The appReactNativeModule argument is not kept. Only the listed values reach doSth and
     * onNext.
     */
    public SendPictureTask(AppReactNativeModule appReactNativeModule, boolean isFriend, String userId, RNSendMessage.Receiver receiver, String toastText, RNSendMessage message) {
        this.isFriend = isFriend;
        this.userId = userId;
        this.receiver = receiver;
        this.toastText = toastText;
        this.message = message;
    }

    @Nullable
    @Override
    public Object doSth(Object... obj) {
        // Any exception here, including a null receiver, is printed and swallowed. doSth then
        // still returns super.doSth(obj), and records saved before the failure stay saved.
        try {
            TagWithState state = new TagWithState();
            state.setTagType(isFriend ? TagType.FRIENDS : TagType.STRANGER);
            Tags tags = new Tags();
            tags.setId(userId);
            tags.setName(receiver.getUserName());
            tags.setTime(System.currentTimeMillis());
            tags.setPic(receiver.getAvatar());
            state.setTaginfo(tags);
            state.setDateTime(System.currentTimeMillis());
            if (!isFriend) {   //陌生人
                StrangerEntity strangerEntity = new StrangerEntity();
                strangerEntity.setUserId(userId);
                strangerEntity.setTag("");
                strangerEntity.setNickName(receiver.getUserName());
                strangerEntity.setAvatar(receiver.getAvatar());
                // update_time is the server time from TimeManager, converted to a string.
                // lastUpdateTime uses the device clock.
                strangerEntity.setUpdate_time(TimeManager.getInstance().getServiceTime() + "");
                strangerEntity.setLastUpdateTime(System.currentTimeMillis());
                AccountStore.getStrangerStore().saveStranger(strangerEntity);
            }
            AccountStore.getTagsStore().saveTags(tags);
            AccountStore.getTagStateStore().saveTagState(state);
            // Subscribers on the default EventBus are told about the recipient's name so tag lists
            // can refresh.
            EventBus.getDefault().post(new EventRefreshTagList(receiver.getUserName(), false));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.doSth(obj);
    }

    @Override
    public void onNext(Object o) {
        // The argument o is ignored. The chat type follows isFriend, just as the tag type did in
        // doSth.
        MessageSender sender = new MessageSender(AppMaster.getInstance().getAppContext(), isFriend ? ChatConsts.ChatType.Friend : ChatConsts.ChatType.Stranger, userId, new PictureSendListener(this));
        sender.setExternalSend(true);
        // When message is null, a sender is built but nothing is sent, so PictureSendListener
        // never fires.
        if (message != null) {
            sender.sendPicture(message.getWidth(), message.getHeight(), message.getFileName(), message.getMimeType(), message.getThumbnailUrl(), message.getRemoteUrl());
        }
    }
}
