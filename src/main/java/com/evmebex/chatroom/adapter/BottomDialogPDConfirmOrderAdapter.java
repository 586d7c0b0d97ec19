/*
 * Binds GodInOrder entries to item_pd_confirm_order rows: an avatar loaded by URL, an age and
 * gender badge, the nickname and three decoration icons. Clicks on tv_admin and tvDelete are
 * registered for each row and reach the adapter's item child click listener. All user ids given to
 * the icon loader are converted to strings first.
 */
package com.evmebex.chatroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.common.entity.GodInOrder;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;

import app.core.widget.EmptyViewHelper;
import app.core.vip.resource.BitmapUtils;
import lib.support.image.loader.ImageLoadRequest;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class BottomDialogPDConfirmOrderAdapter extends BaseQuickAdapter<GodInOrder, BaseViewHolder> {
    public BottomDialogPDConfirmOrderAdapter(@Nullable List<GodInOrder> data) {
        super(R.layout.item_pd_confirm_order, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GodInOrder item) {
        TextView tv_sex = helper.getView(R.id.tv_sex);//性别
        TextView tv_username = helper.getView(R.id.tv_username);//用户名
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        ImageLoadRequest imageLoadRequest = ImageLoader2.load(item.getAvatar());

        // The avatar request is keyed with avatarKeyById from the entry id and getT(), then into()
        // sends the image to the avatar view.
        imageLoadRequest.avatarKeyById(item.getId(), item.getT());
        imageLoadRequest.into(iv_user_avatar);

        // getAge() goes through ValueOf.toString before the check, so the same empty-or-"0" rule
        // that hides the age in the other adapters applies here too.
        String userAge = ValueOf.toString(item.getAge());
        tv_sex.setText(StringUtils.isEmptyOrNullStr(userAge) || userAge.equals("0") ? "" : userAge);

        int tv_sex_interval = ResUtil.getDimens(mContext, R.dimen.dp_3);
        // The padding is 0 when the age text is blank and 3dp otherwise, so the gender icon stays
        // aligned.
        tv_sex.setCompoundDrawablePadding(StringUtils.isEmptyOrNullStr(userAge) || userAge.equals("0") ? 0 : tv_sex_interval);

        // A gender of "2" selects the woman drawables; anything else, including null, selects the
        // male ones.
        EmptyViewHelper.setCompoundDrawable(mContext, tv_sex, "2".equals(item.getGender()) ? R.drawable.icon_chatrooom_woman : R.drawable.icon_chatrooom_male, 0);

        tv_sex.setBackgroundResource("2".equals(item.getGender()) ? R.drawable.chat_room_woman_bg : R.drawable.chat_room_male_bg);
        helper.addOnClickListener(R.id.tv_admin);
        helper.addOnClickListener(R.id.tvDelete);
        // The name comes from getNickname() on GodInOrder, not getNickName() as on the user
        // entity.
        tv_username.setText(item.getNickname());

        // Each icon is shown only when decorate info exists and its id is non-zero, otherwise
        // GONE, so a reused row does not keep a previous entry's icons.
        if (null != item.getDecorateInfo() && item.getDecorateInfo().getVipIconId() != 0) {
            ((ImageView) helper.getView(R.id.ivVip)).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivVip),
                    item.getDecorateInfo().getVipIconId(), ValueOf.toString(item.getId()));
        } else {
            ((ImageView) helper.getView(R.id.ivVip)).setVisibility(View.GONE);
        }
        ImageView nobilityIcon = helper.getView(R.id.ivNobility);
        if (null != item.getDecorateInfo() && item.getDecorateInfo().getNobilityIconId() != 0) {
            nobilityIcon.setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(nobilityIcon, item.getDecorateInfo().getNobilityIconId(), ValueOf.toString(item.getId()));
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
    }
}
