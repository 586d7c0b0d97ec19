/*
 * Binds noble open broadcast rows. A row whose roomID is -1 shows only a screen-wide background.
 * Any other row shows the user name, room name and a description chosen by openPosition and
 * openType, then asynchronously loads the user's noble broadcast decoration to set the grade text,
 * text colour and a background image. The item is stored as a tag on iv_noble so a late callback
 * can tell whether its row has been rebound, and restoreTextColor returns the texts to their
 * layout colours before each load.
 */
package com.evmebex.chatroom.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobleShowBean;
import com.evmebex.chatroom.cmd.bean.VipResourceContent;
import com.evmebex.greendao.model.UserInfoBean;

import app.core.vip.resource.BitmapUtils;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

/**
 * 贵族横幅
 */
public class NobleBroadcastAdapter extends BaseQuickAdapter<ChatRoomOpenNobleShowBean, BaseViewHolder> {
    public NobleBroadcastAdapter(@Nullable List<ChatRoomOpenNobleShowBean> data) {
        super(R.layout.item_noble_open_broadcast, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomOpenNobleShowBean item) {
        ImageView iv_noble = (ImageView) helper.getView(R.id.iv_noble);
        TextView tv_nickname = (TextView) helper.getView(R.id.tv_nickname);
        TextView tv_chat_room_name = (TextView) helper.getView(R.id.tv_chat_room_name);
        TextView tv_grade = (TextView)helper.getView(R.id.tv_grade);
        TextView tv_noble_desc = (TextView)helper.getView(R.id.tv_noble_desc);
        TextView tv_stay = (TextView)helper.getView(R.id.tv_stay);
        RelativeLayout rl_container = (RelativeLayout)helper.getView(R.id.rl_container);
        TextView tv_bg = (TextView)helper.getView(R.id.tv_bg);
        // tv_bg is stretched to the full screen width on every bind.
        int width = DeviceUtils.getScreenWidth(helper.itemView.getContext());
        tv_bg.getLayoutParams().width = width;
        // The decoration callback compares this tag with its item and drops results for a row that
        // now shows another item.
        iv_noble.setTag(R.id.iv_noble, item);
        //背景,
        if (item.getRoomID() == -1) {
            rl_container.setVisibility(View.GONE);
            tv_bg.setVisibility(View.VISIBLE);
        } else {
            rl_container.setVisibility(View.VISIBLE);
            tv_bg.setVisibility(View.GONE);
            tv_nickname.setText(item.getUserName());
            tv_chat_room_name.setText(item.getOpenRoomName());
            //开通类型：0开通，2升级，其余为续费
            int openType = item.getOpenType();
            // openPosition 0 uses the short open and renew strings and hides tv_stay. Any other
            // value uses the longer info strings and shows tv_stay. Upgrades read the same in both
            // cases.
            if (item.getOpenPosition() == 0) {
                // 如果是在第一行,根据不同的开通类型来显示
                if (openType == 2) {
                    // The span starts after the five characters of 会员升级到 and ends before the three
                    // of 级啦！, so it colours just the level. For level 12 the text has 10
                    // characters and the span covers 5 to 7.
                    String noble_desc = "会员升级到"+item.getVipLevel()+"级啦！";
                    SpannableString spannableString = new SpannableString(noble_desc);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EAD3B1")), 5, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//spanned 要设置的样式 start 要改变样式文字的起始位置 end 要改变样式文字的结束位置
                    tv_noble_desc.setText(spannableString);
                } else {
                    // Type 0 reads as an open; any other non-upgrade type uses the renew string.
                    tv_noble_desc.setText(openType == 0 ? ResUtil.getString(R.string.chat_room_noble_open) : ResUtil.getString(R.string.a_3000047));
                }
                tv_stay.setVisibility(View.GONE);
            } else {
                if (openType == 2) {
                    String noble_desc = "会员升级到"+item.getVipLevel()+"级啦！";
                    SpannableString spannableString = new SpannableString(noble_desc);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EAD3B1")), 5, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//spanned 要设置的样式 start 要改变样式文字的起始位置 end 要改变样式文字的结束位置
                    tv_noble_desc.setText(spannableString);
                } else {
                    tv_noble_desc.setText(openType == 0 ? ResUtil.getString(R.string.chat_room_noble_open_info) : ResUtil.getString(R.string.chat_room_noble_renew_info));
                }
                tv_stay.setVisibility(View.VISIBLE);
            }
            // Reset the grade text, colours and noble image before the load, so a recycled row
            // does not keep the previous item's decoration while waiting or when no decoration
            // applies.
            tv_grade.setText("");
            restoreTextColor(tv_nickname);
            restoreTextColor(tv_chat_room_name);
            restoreTextColor(tv_grade);
            iv_noble.setImageDrawable(null);
            try {
                // Rows without user info or decoration info stop here with those defaults.
                UserInfoBean userInfo = item.getUserinfo();
                if (userInfo != null) {
                    DecorateInfo decorateInfo = userInfo.getDecorateInfo();
                    if (decorateInfo != null) {
                        // Styling comes from the user's noble broadcast decoration. On a null
                        // result the row keeps the default grade text and colours.
                        BitmapUtils.loadVipResource(decorateInfo.getNobilityOpenBroadcastId(), data -> {
                            // A null result, or a row rebound to another item, leaves the view as
                            // it is.
                            if(data == null || iv_noble.getTag(R.id.iv_noble) != item){
                                return;
                            }
                            tv_grade.setText(data.getDesc());
                            String content = data.getContent();
                            if (!StringUtils.isEmptyOrNullStr(content)) {
                                // The content string is parsed as JSON into a VipResourceContent
                                // holding a background URL and a colour string.
                                VipResourceContent vipResourceContent = GSON.create().data(content).getSync(VipResourceContent.class);
                                if (vipResourceContent != null) {
                                    String backgroundUrl = vipResourceContent.getBg();
                                    String colorStr = vipResourceContent.getC();
                                    // Colours are applied only when c is non-empty. Otherwise the
                                    // three views keep their layout colours.
                                    if(!StringUtils.isEmptyOrNullStr(colorStr)) {
                                        tv_nickname.setTextColor(Color.parseColor(colorStr));
                                    }
                                    if(!StringUtils.isEmptyOrNullStr(colorStr)) {
                                        tv_chat_room_name.setTextColor(Color.parseColor(colorStr));
                                    }
                                    if(!StringUtils.isEmptyOrNullStr(colorStr)) {
                                        tv_grade.setTextColor(Color.parseColor(colorStr));
                                    }
                                    // The background image loads even when no colour was given,
                                    // with ic_default_noble shown while loading and on error.
                                    ImageRequestBuilder backgroundBuilder = ImageLoader2.load(backgroundUrl).newBuilder();
                                    backgroundBuilder.placeholder(R.drawable.ic_default_noble);
                                    backgroundBuilder.error(R.drawable.ic_default_noble);
                                    backgroundBuilder.build().into(iv_noble);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the first call for a view, this saves the view's current colours as a tag keyed by the
     * view's own id; later calls reapply that saved value. convert calls it before any decoration
     * colour is set, so the saved value is the layout colour, and it undoes colours left from a
     * previous item.
     */
    private static void restoreTextColor(TextView view) {
        Object saved = view.getTag(view.getId());
        if (saved instanceof ColorStateList) {
            view.setTextColor((ColorStateList) saved);
        } else {
            view.setTag(view.getId(), view.getTextColors());
        }
    }
}
