package com.evmebex.android.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.boss.BossMsgBean;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.parse.entity.base.UserDescBean;
import com.evmebex.android.gamearea.entity.CommunityMsgBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.greendao.model.ChatDraftEntity;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.ConversationStore;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.reactnative.R;
import com.evmebex.widgets.emoji.SmileUtils;

import app.module.draft.AccountStore;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import shared.core.main.message.MessagePreviewHelper;
import shared.core.main.message.NameLookupHelper;
import app.core.user.UserSession;
import app.core.vip.resource.BitmapUtils;
import app.lifecycle.provider.ChatHostCallback;

import java.util.List;

/**
 * Binds one message-list row per TagWithState: avatar, name, status icons, preview text, time and
 * unread badge. Rows are recycled, so each bind resets state a previous item may have left.
 */
public class TagsAdapter extends BaseQuickAdapter<TagWithState, BaseViewHolder> {

    /**
     * Red used for the preview prefixes, such as the recommend marker and the draft label.
     */
    public int highlightColor = Color.parseColor("#FF6767");


    public TagsAdapter(Context c, List<TagWithState> data) {
        super(R.layout.item_msg_tag, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TagWithState item) {
        AppCompatImageView tagIconIV = (AppCompatImageView) helper.getView(R.id.iv_tag_icon);
        // Taps on the avatar and on the open-room button go to the adapter's child-click listener,
        // not the row click.
        helper.addOnClickListener(R.id.iv_tag_icon);
        ImageView iconIV = (AppCompatImageView) helper.getView(R.id.iv_tag_seat);//麦位icon
        ImageView onlineIV = (AppCompatImageView) helper.getView(R.id.iv_tag_online);
        TextView nameTV = (TextView) helper.getView(R.id.tv_nickname);
        TextView msgTV = (TextView) helper.getView(R.id.tv_tag_desc);
        TextView timeTV = (TextView) helper.getView(R.id.tv_tag_time);
        TextView unreadmsgTV = (TextView) helper.getView(R.id.tv_unreadmsg_count);
        ImageView vipIv = (ImageView) helper.getView(R.id.vip_iv);
        TextView tvOpenRoom = helper.getView(R.id.tv_open_room);
        helper.addOnClickListener(R.id.tv_open_room);
        // The VIP icon is hidden before the null-item return, so a recycled row never keeps it.
        if (vipIv != null)
            vipIv.setVisibility(View.GONE);
        if (item == null)
            return;
        iconIV.setVisibility(View.GONE);
        onlineIV.setVisibility(View.GONE);
        tvOpenRoom.setVisibility(View.GONE);
        Tags taginfo = item.getTaginfo();
        TagType type = item.getTagType();
        String name = null;
        String iconurl = null;
        if (taginfo != null) {
            // Only friend and stranger rows can show online status, a seat icon, VIP or the
            // open-room button.
            if (type != TagType.FRIENDS && type != TagType.STRANGER) {
                iconIV.setVisibility(View.GONE);
                onlineIV.setVisibility(View.GONE);
                tvOpenRoom.setVisibility(View.GONE);
                vipIv.setVisibility(View.GONE);
            } else {
                onlineIV.setVisibility(View.GONE);
                iconIV.setVisibility(View.GONE);
                tvOpenRoom.setVisibility(View.GONE);
                UserDescBean userDesc = item.getUserDesc();
                if (userDesc != null) {
                    // Status 0 shows the online dot and status 3 shows the seat icon. Any other
                    // status shows neither.
                    int status = userDesc.getStatus();
                    if (status == 0)
                        onlineIV.setVisibility(View.VISIBLE);
                    else if (status == 3) {
                        iconIV.setVisibility(View.VISIBLE);
                        ImageLoader2.load(SourceWrapper.assets("room_seat.webp")).display(iconIV);
                    }

                    // An icon_id of 0 means no VIP icon.
                    if (userDesc.getIcon_id() != 0) {//vip
                        vipIv.setVisibility(View.VISIBLE);
                        BitmapUtils.showVipIcon(vipIv,userDesc.getIcon_id(),userDesc.getUser_id());
                    } else {
                        vipIv.setVisibility(View.GONE);
                    }

                    // The open-room button shows only when room_id parses to an int greater than
                    // 0.
                    if (userDesc.getRoom_id() != null && ValueOf.toInt(userDesc.getRoom_id()) > 0) {
                        tvOpenRoom.setVisibility(View.VISIBLE);
                    }else {
                        tvOpenRoom.setVisibility(View.GONE);
                    }


                }
            }


            // Preview, time and unread badge are bound only when the tag has an id.
            String myuserId = item.getTaginfo().getId();
            if (!StringUtils.isEmptyOrNullStr(myuserId)) {

                String draftText = getDraftText(item);
                String hightString = getDraftPrefix(item);
                //如果没有草稿，则显示系统消息或者常规消息
                if (StringUtils.isEmpty(draftText)) {

                    Conversation conversation = null;
                    ChatContentMessage lastMsg = null;
                    if (type == TagType.FRIENDS || type == TagType.STRANGER) {
                        // Only private chats have a conversation lookup, keyed by the current user
                        // and the peer id.
                        conversation = ConversationStore.getConversation(IMUtil.createConversationId(MessageType.Private, UserSession.getUserId(), myuserId));
                        if (null != conversation) {
                            lastMsg = conversation.getLastMessage(mContext);
                        }
                    }
                    String desc = "";
                    long time = 0;
                    if (lastMsg != null) {
                        // If building the preview throws, the time falls back to the tag's own
                        // time.
                        try {
                            desc = MessagePreviewHelper.getPreviewText(mContext, lastMsg);
                            time = lastMsg.getTimestamp();
                        } catch (Exception e) {
                            taginfo.getDescription();
                            time = taginfo.getTime();
                        }
                    } else {
                        // Customer, community and boss tags keep JSON in the description. It is
                        // parsed into the matching bean, and its preview text, msg or order number
                        // becomes the preview. An empty description is used as it is.
                        if (item.getTagType() == TagType.CUSTOMER) {
                            String description = taginfo.getDescription();
                            if (!TextUtils.isEmpty(description)) {
                                try {
                                    Gson gson = new Gson();
                                    ChatContentMessage msg = gson.fromJson(description, new TypeToken<ChatContentMessage>() {
                                    }.getType());
                                    if (msg != null) {
                                        desc = MessagePreviewHelper.getPreviewText(mContext, msg);
                                    }
                                } catch (Exception e) {
                                    taginfo.getDescription();
                                }
                            } else {
                                desc = taginfo.getDescription();
                            }
                        } else if (item.getTagType() == TagType.COMMUNITY) {
                            String description = taginfo.getDescription();
                            if (!TextUtils.isEmpty(description)) {
                                try {
                                    Gson gson = new Gson();
                                    CommunityMsgBean msgBean = gson.fromJson(description, new TypeToken<CommunityMsgBean>() {
                                    }.getType());
                                    desc = msgBean.getMsg();
                                } catch (Exception e) {
                                    taginfo.getDescription();
                                }
                            } else {
                                desc = taginfo.getDescription();
                            }
                        } else if (item.getTagType() == TagType.BOSS) {
                            String description = taginfo.getDescription();
                            if (!TextUtils.isEmpty(description)) {
                                try {
                                    Gson gson = new Gson();
                                    BossMsgBean msgBean = gson.fromJson(description, new TypeToken<BossMsgBean>() {
                                    }.getType());
                                    desc = msgBean.getOrder_num_str();
                                } catch (Exception e) {
                                    taginfo.getDescription();
                                }
                            } else {
                                desc = taginfo.getDescription();
                            }
                        } else {
                            desc = taginfo.getDescription();
                        }
                        time = taginfo.getTime();
                    }

                    // A time of 0 is replaced by the current time, so the time label never shows
                    // the epoch.
                    if (time == 0)
                        time = System.currentTimeMillis();

                    // getDraftPrefix always returns "", so this branch is the one taken.
                    if (StringUtils.isEmpty(hightString)) {
                        if (item.getTagType() == TagType.RECOMMEND) {
                            // Recommend rows keep the text view visible even when the description
                            // is empty. The lyg_new_recommend flag adds a red marker in front of
                            // the description.
                            boolean newRecommend = SPHelper.readBoolean("lyg_new_recommend", false);
                            msgTV.setVisibility(View.VISIBLE);
                            if (newRecommend) {
                                final String prefix = "[有新推荐]";
                                String msg = prefix + desc;
                                SpannableStringBuilder recommendMsg = new SpannableStringBuilder(msg);
                                // The span covers the marker only. "[有新推荐]" is 6 chars, so it
                                // colours indices 0 to 6.
                                recommendMsg.setSpan(new ForegroundColorSpan(highlightColor), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                msgTV.setText(recommendMsg);
                            } else {
                                msgTV.setText(desc);
                            }
                        } else {
                            if (!StringUtils.isEmpty(desc)) {
                                msgTV.setVisibility(View.VISIBLE);
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                // Emoji codes in the preview are turned into images.
                                CharSequence spannableString = SmileUtils.getSmiledText(mContext, desc);
                                builder.append(spannableString);
                                msgTV.setText(builder);
                            } else {
                                msgTV.setVisibility(View.GONE);
                            }
                        }

                        timeTV.setText(DateUtil.getDateString(time).trim());
                        timeTV.setVisibility(View.VISIBLE);
                    } else {
                        String finalMsg = hightString + desc;
                        final int hightLen = hightString.length();
                        SpannableStringBuilder builder = new SpannableStringBuilder(finalMsg);

                        builder.setSpan(new ForegroundColorSpan(highlightColor), 0, hightLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SmileUtils.addEmojiSmiles(mContext, builder);

                        msgTV.setText(builder);
                        msgTV.setVisibility(View.VISIBLE);

                        // In the prefixed layout the time shows only when a last message exists.
                        if (lastMsg != null) {
                            timeTV.setText(DateUtil.getDateString(time).trim());
                            timeTV.setVisibility(View.VISIBLE);
                        } else {
                            timeTV.setVisibility(View.GONE);
                        }
                    }
                } else {
                    msgTV.setVisibility(View.VISIBLE);

                    // "[草稿]" is 4 chars. With an empty prefix the span covers indices 0 to 4, the
                    // label alone. With a prefix, only the prefix is coloured.
                    int hightLen = StringUtils.isEmpty(hightString) ? 4 : hightString.length();
                    String draft = "[草稿]";
                    String finalMsg = hightString + draft + draftText;
                    SpannableStringBuilder builder = new SpannableStringBuilder(finalMsg);
                    builder.setSpan(new ForegroundColorSpan(highlightColor), 0, hightLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SmileUtils.addEmojiSmiles(mContext, builder);
                    msgTV.setText(builder);
                    // Draft rows hide the time.
                    timeTV.setVisibility(View.GONE);
                }

                showUnReadBadge(unreadmsgTV, item.unReadCount);
            }
        }
        // The avatar falls back to pic when avatar is empty.
        if (taginfo != null) {
            iconurl = taginfo.getAvatar();
            if (StringUtils.isEmptyOrNullStr(iconurl))
                iconurl = taginfo.getPic();
        }
        tagIconIV.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(iconurl)) {
            // The secretary row always uses the built-in icon, even when a url exists. The
            // background and image are reset first because the row may be recycled.
            if (item.getTagType() == TagType.SECRETARY) {
                if (tagIconIV != null) {

                    tagIconIV.setBackgroundResource(0);
                    tagIconIV.setImageResource(0);

                    tagIconIV.setImageResource(com.evmebex.oss.R.drawable.icon_msg_xiaomishu);

                }
            } else {
                ImageRequestBuilder builder = ImageLoader2.load(iconurl).toBuilder();
                // The default avatar shows until the url loads.
                builder.placeholder(com.evmebex.oss.R.drawable.icon_default_smallavatar1);
                builder.build().into(tagIconIV);
            }
        } else {
            // With no url, the icon depends on tag type. Unlisted types get the customer icon.
            if (item.getTagType() == TagType.COMMUNITY) {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(R.drawable.icon_msg_group);
            } else if (item.getTagType() == TagType.DYNAMIC) {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(R.drawable.icon_msg_dynamic);
            } else if (item.getTagType() == TagType.FRIENDS || item.getTagType() == TagType.STRANGER) {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(com.evmebex.oss.R.drawable.icon_msg_customer);
            } else if (item.getTagType() == TagType.CUSTOMER) {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(com.evmebex.oss.R.drawable.icon_msg_customer);
            } else if (item.getTagType() == TagType.SECRETARY) {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(com.evmebex.oss.R.drawable.icon_msg_xiaomishu);
            } else if (item.getTagType() == TagType.RECOMMEND) {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(R.drawable.icon_msg_recommend);
            } else if (item.getTagType() == TagType.TAKE_ORDER) {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(com.evmebex.oss.R.drawable.icon_msg_deal_center);
            } else if (item.getTagType() == TagType.ORDER_CENTER) {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(R.drawable.icon_msg_order_center);
            } else if (item.getTagType() == TagType.BOSS) {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(com.evmebex.oss.R.drawable.icon_msg_boss);
            } else {
                if (tagIconIV != null)
                    tagIconIV.setImageResource(com.evmebex.oss.R.drawable.icon_msg_customer);
            }
        }
        LogUtils.i("消息类型:" + item.getTagType());
        if (taginfo != null) {
            final String id = taginfo.getId();
            // The id is kept as the view's tag, so the asynchronous name callback writes only
            // while this row still shows that tag.
            nameTV.setTag(id);
            UserDescBean userDesc = item.getUserDesc();
            if (taginfo != null) {
                name = taginfo.getName();
                // A non-empty user_name from userDesc overrides the tag's name.
                if (item != null && item.getUserDesc() != null && !StringUtils.isEmptyOrNullStr(item.getUserDesc().getUser_name())) {
                    name = item.getUserDesc().getUser_name();
                }
                if (item.getTagType() == TagType.FRIENDS || item.getTagType() == TagType.STRANGER) {
                    // The looked-up name may arrive later and replace the name set below. A null
                    // host callback is passed when the context is not a ChatHostCallback.
                    NameLookupHelper.loadDisplayName(getHostCallback(), taginfo.getId(), taginfo.getName(), (name_) -> {
                        if (id == nameTV.getTag()) {
                            if (userDesc == null || userDesc.getInvalid() != 1) {
                                nameTV.setText(name_);
                            } else {
                                if (nameTV != null) {
                                    nameTV.setText("******");
                                }
                            }
                        }
                    });
                }
            }
            if (!StringUtils.isEmpty(name)) {
                nameTV.setText(name);
                nameTV.setVisibility(View.VISIBLE);
            } else {
                nameTV.setVisibility(View.GONE);
            }
            // Must run after the name and avatar are set. An invalid value of 1 masks the name and
            // replaces the avatar with the default.
            if (userDesc == null || userDesc.getInvalid() != 1) {
            } else {
                if (nameTV != null) {
                    nameTV.setText("******");
                }
                if (tagIconIV != null) {
                    tagIconIV.setImageResource(com.evmebex.oss.R.drawable.default_avatar);
                }
            }
        }
    }

    /**
     * Returns the saved draft for the tag's id, or "" when there is no item, tag, id or draft.
     */
    public String getDraftText(TagWithState item) {
        if (item != null && item.getTaginfo() != null) {
            String myuserId = item.getTaginfo().getId();
            if (!StringUtils.isEmptyOrNullStr(myuserId)) {

                ChatDraftEntity draftBean = AccountStore.getInstance().getDraft((myuserId));


                if (draftBean != null) {
                    String draft = draftBean.getDraft();
                    return draft;
                }
            }
        }
        return "";
    }

    public final String getDraftPrefix(TagWithState item) {
        return "";
    }

    /**
     * Returns null unless the adapter's context implements ChatHostCallback.
     */
    public ChatHostCallback getHostCallback() {
        if (mContext instanceof ChatHostCallback) {
            return (ChatHostCallback) mContext;
        }

        return null;
    }


    /**
     * Count 0 hides the badge. Counts from 1 to 9 use a 15×15dp circle. Counts from 10 to 99 use a
     * 24×13dp oval. Above 99 the badge shows "99+", so 150 reads "99+".
     */
    public void showUnReadBadge(final TextView view, int count) {
        if (count == 0) {
            view.setVisibility(View.GONE);
        } else {
            // The cast requires the badge's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (count >= 10) {
                view.setBackgroundResource(com.evmebex.oss.R.drawable.chatting_red_oval_shape);
                params.width = DeviceUtils.dip2px(mContext, 24);
                params.height = DeviceUtils.dip2px(mContext, 13);
                if (count > 99)
                    view.setText("99+");
                else
                    view.setText(String.valueOf(count));
            }else {
                view.setBackgroundResource(com.evmebex.oss.R.drawable.chatting_red_shape);
                params.width = DeviceUtils.dip2px(mContext, 15);
                params.height = DeviceUtils.dip2px(mContext, 15);
                view.setText(String.valueOf(count));
            }

            view.setLayoutParams(params);

            view.setVisibility(View.VISIBLE);
        }
    }

}
