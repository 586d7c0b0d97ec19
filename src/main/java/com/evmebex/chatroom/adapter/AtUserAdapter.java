/*
 * Binds chat room users to item_at_member rows: three decoration icons, an avatar loaded from its
 * URL, an age and gender badge, and the nickname. Clicks on tv_admin and tvHugSeat are registered
 * for each row and are delivered through the adapter's item child click listener. Unlike the
 * framed-avatar adapters, the avatar view is never hidden here; the URL goes to the image loader
 * as it is.
 */
package com.evmebex.chatroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;

import app.core.widget.EmptyViewHelper;
import app.core.vip.resource.BitmapUtils;
import lib.support.image.loader.ImageLoadRequest;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class AtUserAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {
    public AtUserAdapter(@Nullable List<ChatRoomUserEntity> data) {
        super(R.layout.item_at_member, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomUserEntity item) {
        TextView tv_sex = helper.getView(R.id.tv_sex);
        TextView tv_username = helper.getView(R.id.tv_username);
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);

        ImageView vip_icon = helper.getView(R.id.ivVip);
        // Each decoration icon is shown and loaded only when decorate info exists and its id is
        // non-zero; otherwise it is GONE, so recycled rows lose icons from earlier users.
        if (null != item.getDecorateInfo() && item.getDecorateInfo().getVipIconId() != 0) {
            vip_icon.setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(vip_icon, item.getDecorateInfo().getVipIconId(), item.getId());
        } else {
            vip_icon.setVisibility(View.GONE);
        }

        ImageView nobilityIcon = helper.getView(R.id.ivNobility);
        if (null != item.getDecorateInfo() && item.getDecorateInfo().getNobilityIconId() != 0) {
            nobilityIcon.setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(nobilityIcon, item.getDecorateInfo().getNobilityIconId(), item.getId());
        } else {
            nobilityIcon.setVisibility(View.GONE);
        }


        if (null != item.getDecorateInfo() && item.getDecorateInfo().getPersonalIconId() != 0) {
            (((ImageView) helper.getView(R.id.ivPersonalLabel))).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivPersonalLabel),
                    item.getDecorateInfo().getPersonalIconId(), ValueOf.toString(item.getId()));

        } else {
            ((ImageView) helper.getView(R.id.ivPersonalLabel)).setVisibility(View.GONE);
        }


        // The load is keyed by the user id and getT() before into() issues it into the avatar
        // view.
        ImageLoadRequest imageLoadRequest = ImageLoader2.load(item.getAvatar());

        imageLoadRequest.avatarKey(item.getId(), item.getT());

        imageLoadRequest.into(iv_user_avatar);

        String userAge = item.getAge();
        // Null, empty or "0" ages show no text; other values are shown as they are.
        tv_sex.setText(StringUtils.isEmptyOrNullStr(userAge) || userAge.equals("0") ? "" : userAge);

        int tv_sex_interval = ResUtil.getDimens(mContext, R.dimen.dp_3);
        // With no age text, the padding drops to 0 so the gender icon is not offset; otherwise it
        // is 3dp.
        tv_sex.setCompoundDrawablePadding(StringUtils.isEmptyOrNullStr(userAge) || userAge.equals("0") ? 0 : tv_sex_interval);

        // Gender "2" gives the woman icon and background; any other value, null included, gives
        // the male ones.
        EmptyViewHelper.setCompoundDrawable(mContext, tv_sex, "2".equals(item.getGender()) ? R.drawable.icon_chatrooom_woman : R.drawable.icon_chatrooom_male, 0);

        tv_sex.setBackgroundResource("2".equals(item.getGender()) ? R.drawable.chat_room_woman_bg : R.drawable.chat_room_male_bg);
        helper.addOnClickListener(R.id.tv_admin);
        helper.addOnClickListener(R.id.tvHugSeat);
        tv_username.setText(item.getNickName());
    }
}
