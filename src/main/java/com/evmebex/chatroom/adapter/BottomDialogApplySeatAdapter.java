/*
 * Binds chat room users to ranked rows of item_bottom_dialog_apply_seat, each showing a 1-based
 * rank, a framed avatar, an age and gender badge, the nickname and up to three decoration icons.
 * Clicks on tv_admin and ibReject are registered for every row and handled by the adapter's item
 * child click listener. Every decoration icon is shown or hidden on each bind, so recycled rows
 * never carry another user's icons.
 */
package com.evmebex.chatroom.adapter;

import android.text.TextUtils;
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
import com.evmebex.vip.view.Header40ImageView;

import app.core.widget.EmptyViewHelper;
import app.core.vip.resource.BitmapUtils;

import java.util.List;

public class BottomDialogApplySeatAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {
    public BottomDialogApplySeatAdapter(@Nullable List<ChatRoomUserEntity> data) {
        super(R.layout.item_bottom_dialog_apply_seat, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomUserEntity item) {
        TextView tv_sex = helper.getView(R.id.tv_sex);//性别
        TextView tv_username = helper.getView(R.id.tv_username);//用户名
        TextView tvRank = helper.getView(R.id.tvRank);//排行名次
        Header40ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);//头像
        // Hidden for an empty avatar URL. A null decorate info means frame id 0, narrowed to int
        // for show().
        if (iv_user_avatar != null && !TextUtils.isEmpty(item.getAvatar())) {
            iv_user_avatar.setVisibility(View.VISIBLE);
            long avatarFrameId = item.getDecorateInfo() == null ? 0 : item.getDecorateInfo().getAvatarFrameId();
            iv_user_avatar.show((int) avatarFrameId, item.getAvatar());
        } else if (iv_user_avatar != null) {
            iv_user_avatar.setVisibility(View.INVISIBLE);
        }

        String userAge = item.getAge();
        // An age that is null, empty or "0" gives blank text; "31" would show "31".
        tv_sex.setText(StringUtils.isEmptyOrNullStr(userAge) || userAge.equals("0") ? "" : userAge);

        int tv_sex_interval = ResUtil.getDimens(mContext, R.dimen.dp_3);
        // The padding follows the same test: 0 when the age is hidden, 3dp otherwise, so the icon
        // sits tight against an empty badge.
        tv_sex.setCompoundDrawablePadding(StringUtils.isEmptyOrNullStr(userAge) || userAge.equals("0") ? 0 : tv_sex_interval);

        // The literal-first equals lets a null gender fall through to the male icon and
        // background, like any value other than "2".
        EmptyViewHelper.setCompoundDrawable(mContext, tv_sex, "2".equals(item.getGender()) ? R.drawable.icon_chatrooom_woman : R.drawable.icon_chatrooom_male, 0);

        tv_sex.setBackgroundResource("2".equals(item.getGender()) ? R.drawable.chat_room_woman_bg : R.drawable.chat_room_male_bg);
        helper.addOnClickListener(R.id.tv_admin);
        helper.addOnClickListener(R.id.ibReject);
        tv_username.setText(item.getNickName());
        // The rank is the adapter position plus one, so the first row shows "1" and the fifth
        // shows "5". It is computed only during binding, so rows must be rebound after items are
        // inserted, removed or moved for their numbers to follow.
        tvRank.setText(ValueOf.toString(helper.getAdapterPosition() + 1));

        // VIP, personal-label and nobility icons all use the same rule: visible and loaded only
        // when decorate info exists and the id is non-zero, otherwise GONE. Each view is looked up
        // by id through the holder and cast to ImageView.
        if (null != item.getDecorateInfo() && item.getDecorateInfo().getVipIconId() != 0) {
            ((ImageView) helper.getView(R.id.ivVip)).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivVip),
                    item.getDecorateInfo().getVipIconId(), item.getId());
        } else {
            ((ImageView) helper.getView(R.id.ivVip)).setVisibility(View.GONE);
        }


        if (null != item.getDecorateInfo() && item.getDecorateInfo().getPersonalIconId() != 0) {
            (((ImageView) helper.getView(R.id.ivPersonalLabel))).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivPersonalLabel),
                    item.getDecorateInfo().getPersonalIconId(), ValueOf.toString(item.getId()));

        } else {
            ((ImageView) helper.getView(R.id.ivPersonalLabel)).setVisibility(View.GONE);
        }

        if (null != item.getDecorateInfo() && item.getDecorateInfo().getNobilityIconId() != 0) {
            ((ImageView) helper.getView(R.id.ivNobility)).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivNobility),
                    item.getDecorateInfo().getNobilityIconId(), item.getId());

        } else {
            ((ImageView) helper.getView(R.id.ivNobility)).setVisibility(View.GONE);
        }
    }
}
