/*
 * Binds each chat room user to an item_admin_member row showing an avatar with a frame, an age and
 * gender badge, the nickname, up to three decoration icons and an action label that is always
 * visible. Clicks on the label and on the reject control are registered on every bind, so they
 * reach whatever item child click listener is set on the adapter, not a row-specific handler. The
 * avatar and each decoration icon are set visible or hidden on every bind, so a recycled row does
 * not keep the previous user's icons.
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

public class AdminBarleyMemberAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {

    /**
     * The row layout is fixed, and the given list, which may be null, is handed straight to the
     * base adapter as its data.
     */
    public AdminBarleyMemberAdapter(@Nullable List<ChatRoomUserEntity> data) {
        super(R.layout.item_admin_member, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomUserEntity item) {
        // The label's background, text color, 12sp size and text are reapplied on every bind, so
        // each row looks the same whatever a previous bind left on the recycled view.
        final TextView tv_admin = helper.getView(R.id.tv_admin);
        TextView tv_sex = helper.getView(R.id.tv_sex);//性别
        TextView tv_username = helper.getView(R.id.tv_username);//用户名
        ImageView vip_icon = helper.getView(R.id.ivVip);
        ImageView nobilityIcon = helper.getView(R.id.ivNobility);
        tv_admin.setBackgroundResource(R.drawable.pay_btn);
        tv_admin.setTextColor(ResUtil.getColor(R.color.dark_btn_text));
        tv_admin.setTextSize(12);
        tv_admin.setText(ResUtil.getString(mContext, R.string.a_2461));
        Header40ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        // The avatar is set only when the view exists and the avatar URL is non-empty; otherwise the
        // view is hidden so a recycled row keeps no earlier avatar. A missing decorate info gives frame id 0.
        if (iv_user_avatar != null && !TextUtils.isEmpty(item.getAvatar())) {
            iv_user_avatar.setVisibility(View.VISIBLE);
            long avatarFrameId = item.getDecorateInfo() == null ? 0 : item.getDecorateInfo().getAvatarFrameId();
            iv_user_avatar.show((int) avatarFrameId, item.getAvatar());
        } else if (iv_user_avatar != null) {
            iv_user_avatar.setVisibility(View.INVISIBLE);
        }
        String userAge = item.getAge();
        // Age text is blank when the age is null, empty or "0". For example "23" shows "23" and
        // "0" shows nothing.
        tv_sex.setText(StringUtils.isEmptyOrNullStr(userAge) || userAge.equals("0") ? "" : userAge);
        int tv_sex_interval = ResUtil.getDimens(mContext, R.dimen.dp_3);
        // The same test sets the icon padding to 0 when no age is shown, so the gender icon stands
        // alone; otherwise 3dp separates the icon from the age.
        tv_sex.setCompoundDrawablePadding(StringUtils.isEmptyOrNullStr(userAge) || userAge.equals("0") ? 0 : tv_sex_interval);
        // Gender "2" selects the woman icon and background; any other value, null included,
        // selects the male ones. Calling equals on the literal keeps a null gender from throwing.
        EmptyViewHelper.setCompoundDrawable(mContext, tv_sex, "2".equals(item.getGender()) ? R.drawable.icon_chatrooom_woman : R.drawable.icon_chatrooom_male, 0);
        tv_sex.setBackgroundResource("2".equals(item.getGender()) ? R.drawable.chat_room_woman_bg : R.drawable.chat_room_male_bg);
        // These ids only report clicks through the adapter's item child click listener; this class
        // handles none of them itself.
        helper.addOnClickListener(R.id.tv_admin);
        helper.addOnClickListener(R.id.ibReject);
        tv_username.setText(item.getNickName());
        tv_admin.setVisibility(View.VISIBLE);
        // Each decoration icon follows one rule: shown and loaded only when decorate info exists
        // and that icon id is non-zero, otherwise GONE so it takes no space. The user id is passed
        // to the loader as well, converted to a string for the personal label.
        if (null != item.getDecorateInfo() && item.getDecorateInfo().getNobilityIconId() != 0) {
            nobilityIcon.setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(nobilityIcon, item.getDecorateInfo().getNobilityIconId(), item.getId());
        } else {
            nobilityIcon.setVisibility(View.GONE);
        }
        if (null != item.getDecorateInfo() && item.getDecorateInfo().getVipIconId() != 0) {
            vip_icon.setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(vip_icon, item.getDecorateInfo().getVipIconId(), item.getId());
        } else {
            vip_icon.setVisibility(View.GONE);
        }
        if (null != item.getDecorateInfo() && item.getDecorateInfo().getPersonalIconId() != 0) {
            (((ImageView) helper.getView(R.id.ivPersonalLabel))).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivPersonalLabel),
                    item.getDecorateInfo().getPersonalIconId(), ValueOf.toString(item.getId()));

        } else {
            ((ImageView) helper.getView(R.id.ivPersonalLabel)).setVisibility(View.GONE);
        }
    }
}
