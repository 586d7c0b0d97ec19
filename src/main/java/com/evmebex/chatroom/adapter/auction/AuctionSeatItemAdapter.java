/*
 * Fills one seat row of the auction details list for a chat-room user. The row shows its 1-based
 * place, an optional auction line built from the user's content info, the avatar, an age and
 * gender chip, the nickname and up to three decoration icons. The admin label and kick button
 * appear only when the current viewer is the room owner or an admin, as reported by the
 * ChatRoomManager singleton. Taps on both of those controls go to the adapter's child-click
 * listener.
 */
package com.evmebex.chatroom.adapter.auction;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.AuctionContentInfo;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRelationBean;

import app.core.widget.EmptyViewHelper;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.vip.resource.BitmapUtils;
import app.core.loader.request.AvatarRequest;
import app.common.image.loader.ImageLoader2;

import java.util.List;

/**
 * 执拍详情的座位item
 */
public class AuctionSeatItemAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {

    public AuctionSeatItemAdapter(@Nullable List<ChatRoomUserEntity> data) {
        super(R.layout.auction_seat_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ChatRoomUserEntity item) {
        if (item == null) return;
        TextView tvAdmin = (TextView) helper.getView(R.id.tv_admin);
        ImageButton ibReject = (ImageButton) helper.getView(R.id.ibReject);//踢出按钮
        final TextView tvSex = (TextView) helper.getView(R.id.tv_sex);
        final TextView tvUserName = (TextView) helper.getView(R.id.tv_username);
        final ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_user_avatar);
        final ImageView ivVip = (ImageView) helper.getView(R.id.ivVip);
        final ImageView ivNoble = (ImageView) helper.getView(R.id.ivNobility);

        TextView tvContent = (TextView) helper.getView(R.id.tv_content);
        TextView tvCount = (TextView) helper.getView(R.id.tv_count);

        // getLayoutPosition is zero-based. Java evaluates the next expression left to right, so
        // position 0 first becomes 0 + 1 = 1 and only then turns into the text "1", not "01".
        int position = helper.getLayoutPosition();

        tvCount.setText(position + 1 + "");
        if (item.getAuctionContentInfo() != null) {
            AuctionContentInfo auctionContentInfo = item.getAuctionContentInfo();
            // The auction line shows only when content info exists and its relType maps to a known
            // relation. In every other case the view is set to GONE, so a recycled row drops the
            // previous user's text.
            AuctionRelationBean auctionRelationBean = AuctionRelationBean.getRelationByRelType(auctionContentInfo.getRelType());
            if (auctionRelationBean != null) {
                tvContent.setVisibility(View.VISIBLE);
                // The relation text, the number of days and the price fill the three arguments of
                // string a_08189.
                tvContent.setText(ResUtil.getString(R.string.a_08189, auctionRelationBean.getRelTypeText(), auctionContentInfo.getDays(), auctionContentInfo.getPrice()));
            } else {
                tvContent.setVisibility(View.GONE);
            }
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // The check is about the viewer, not the seated user, so every row gets the same result.
        // Owners and admins see both the admin label and the kick button; anyone else sees
        // neither.
        if (!ChatRoomManager.getInstance().isRoomOwner() && !(ChatRoomManager.getInstance().isRoomAdmin())) {
            tvAdmin.setVisibility(View.GONE);
            ibReject.setVisibility(View.GONE);
        } else {
            tvAdmin.setVisibility(View.VISIBLE);
            ibReject.setVisibility(View.VISIBLE);
        }

        AvatarRequest request = ImageLoader2.load(item.getAvatar());
        // Tags the avatar request with the user's id and T value before it is bound into the image
        // view.
        request.setUser(item.getId(), item.getT());
        request.into(ivAvatar);
        String age = item.getAge();
        // A null, empty or "0" age leaves the chip without text, and the next line then sets the
        // drawable padding to 0 so the gender icon sits without a gap. Any other age, such as
        // "22", is shown with 3dp of padding.
        tvSex.setText(StringUtils.isEmptyOrNullStr(age) || age.equals("0") ? "" : age);
        tvSex.setCompoundDrawablePadding(StringUtils.isEmptyOrNullStr(age) || age.equals("0") ? 0 : ResUtil.getDimens(mContext, R.dimen.dp_3));
        // Gender "2" picks the woman icon and background. Any other value, including null, gets
        // the male style. Calling equals on the literal keeps a null gender from throwing.
        EmptyViewHelper.setDrawable(mContext, tvSex, "2".equals(item.getGender()) ? R.drawable.icon_chatrooom_woman : R.drawable.icon_chatrooom_male, 0);
        tvSex.setBackgroundResource("2".equals(item.getGender()) ? R.drawable.chat_room_woman_bg : R.drawable.chat_room_male_bg);

        // Taps on the admin label and the kick button both reach the child-click listener, which
        // tells them apart by view id.
        helper.addOnClickListener(R.id.tv_admin);
        helper.addOnClickListener(R.id.ibReject);//踢出按钮 点击
        tvUserName.setText(item.getNickName());

        // Each decoration icon shows only when decorate info exists and that icon's id is
        // non-zero. Otherwise the view is set to GONE, so icons from a recycled row are cleared.
        if (item.getDecorateInfo() != null && item.getDecorateInfo().getNobilityIconId() != 0) {
            ivNoble.setVisibility(View.VISIBLE);
            BitmapUtils.loadIcon(ivNoble, item.getDecorateInfo().getNobilityIconId(), item.getId());
        } else {
            ivNoble.setVisibility(View.GONE);
        }

        if (item.getDecorateInfo() != null && item.getDecorateInfo().getVipIconId() != 0) {
            ivVip.setVisibility(View.VISIBLE);
            BitmapUtils.loadIcon(ivVip, item.getDecorateInfo().getVipIconId(), item.getId());
        } else {
            ivVip.setVisibility(View.GONE);
        }

        if (item.getDecorateInfo() != null && item.getDecorateInfo().getPersonalIconId() != 0) {//个性标签
            helper.getView(R.id.ivPersonalLabel).setVisibility(View.VISIBLE);
            // Unlike the nobility and VIP calls, this call passes the user id converted to a
            // string through ValueOf.toString.
            BitmapUtils.loadIcon(helper.getView(R.id.ivPersonalLabel), item.getDecorateInfo().getPersonalIconId(), ValueOf.toString(item.getId()));
        } else {
            helper.getView(R.id.ivPersonalLabel).setVisibility(View.GONE);
        }
    }
}
