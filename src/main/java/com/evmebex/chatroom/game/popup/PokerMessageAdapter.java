/*
 * Binds the rows of the game chat history: items report view type 2 for text messages and 8 for
 * expression messages, and each type has its own row layout. Text rows are built from a string
 * template with time, sender name and content. Expression rows show time and name at once and
 * append the expression image once Glide has loaded it. In both, the sender name plus colon is
 * drawn in #FFE877 and times use HH:mm:ss. Items whose ChatRoomMsgBean is null are left unbound.
 */
package com.evmebex.chatroom.game.popup;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;

import app.modules.span.RoundedImageSpan;
import app.modules.chatroom.util.TextViewUtils;
import app.core.image.loader.GlideManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PokerMessageAdapter extends BaseMultiItemQuickAdapter<ChatRoomListMsgBean, BaseViewHolder> {

    public PokerMessageAdapter(List<ChatRoomListMsgBean> data) {
        super(data);
        // Each item's item type must be one of these registered types; 2 and 8 are the only ones
        // registered here.
        addItemType(2, R.layout.item_poker_content_message_layout);
        addItemType(8, R.layout.item_poker_emoji_message_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ChatRoomListMsgBean item) {
        switch (helper.getItemViewType()) {
            case 2: {
                if (item.getChatRoomMsgBean() != null) {
                    convertTextMessage(helper, item.getChatRoomMsgBean(), item.getTimestamp());
                }
                break;
            }
            case 8: {
                if (item.getChatRoomMsgBean() != null) {
                    convertEmojiMessage(helper, item.getChatRoomMsgBean(), item.getTimestamp());
                }
                break;
            }
        }
    }

    public final void convertTextMessage(@NonNull BaseViewHolder helper, ChatRoomMsgBean contentBean, long time) {
        final TextView tvContent = helper.getView(R.id.tv_content);
        final String userName = contentBean.getUserName();
        // HH:mm:ss gives a 24-hour time such as 14:05:09.
        final String timeStr = TimeUtils.millis2String(time, new SimpleDateFormat("HH:mm:ss", Locale.CHINA));
        String contentMsg = ResUtil.getString(R.string.chat_room_poker_panel_message_template,
                timeStr, userName + ":", contentBean.getContent());
        final String nameFormat = userName + ":";
        final SpannableString spannableString = new SpannableString(contentMsg);
        // Colours the first occurrence of the name plus colon in the formatted text. If it is not
        // found, index is -1 and no colour is applied.
        int index = contentMsg.indexOf(nameFormat);
        if (index >= 0) {
            final int color = StringUtils.formatColorWithString("#FFE877", -1);
            spannableString.setSpan(new ForegroundColorSpan(color), index, index + nameFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextViewUtils.setText(tvContent, spannableString);
    }

    public final void convertEmojiMessage(@NonNull BaseViewHolder helper, ChatRoomMsgBean contentBean, long time) {
        final TextView tvContent = helper.getView(R.id.tv_content);
        final String userName = contentBean.getUserName();
        final String timeStr = TimeUtils.millis2String(time, new SimpleDateFormat("HH:mm:ss", Locale.CHINA));

        String nameFormat = userName + ":";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(timeStr);
        builder.append(" ");

        final int nameColor = StringUtils.formatColorWithString("#FFE877", -1);
        builder.append(nameFormat, new ForegroundColorSpan(nameColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        TextViewUtils.setText(tvContent, builder);
        // Stores the builder as a tag, so the image callback can tell whether this TextView has
        // since been rebound to another row.
        tvContent.setTag(R.id.tv_content, builder);

        final int size = DensityUtil.dip2px(30);

        // Loads the message content as the image source and scales it to a 30dp square.
        GlideManager.with(AppMaster.getInstance().getAppContext())
                .asDrawable()
                .load(contentBean.getContent())
                .into(new SimpleTarget<Drawable>( size, size ){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // A recycled view carries a newer builder, so a late image is dropped
                        // rather than drawn into the wrong row.
                        if (tvContent.getTag(R.id.tv_content) != builder) {
                            return;
                        }
                        resource.setBounds(0, 0, size, size);
                        // The image span draws the drawable over the placeholder text, so the
                        // literal word is not shown.
                        String placeStr = "place";
                        RoundedImageSpan span = new RoundedImageSpan(resource, DynamicDrawableSpan.ALIGN_BASELINE, 0, 0);
                        builder.append(placeStr, span, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextViewUtils.setText(tvContent, builder);
                    }
                });
    }
}
