/*
 * Binds a room list split into plain room rows (view type 1) and subscribed room rows (view type
 * 2). convert sends each row to its binder and leaves other types unbound. SubscribeManager's
 * subscribe start index places the section titles: the room title shows on position 0 only when
 * that index is above 0, and the subscribe title shows on the row at that index. Both binders use
 * the CP avatar pair and CP background for template 9 and a single avatar otherwise, and each
 * branch sets every view it touches so recycled rows are fully reset.
 */
package com.evmebex.chatroom.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.CpHeadHorizontalView;
import com.evmebex.widgets.imageview.CircleImageView;

import common.base.room.subscribe.manager.SubscribeManager;
import app.core.image.loader.ImageRequestBuilder;
import lib.support.image.loader.ImageLoadRequest;
import app.common.image.loader.ImageLoader2;

import java.util.List;

/**
 * 订阅房间列表adapter
 */
public class SubscribeRoomAdapter extends BaseMultiItemQuickAdapter<ChatRoomEntity, BaseViewHolder> {

    /**
     * Passes null data, which BaseQuickAdapter replaces with an empty list. Each row's view type
     * comes from the entity through BaseMultiItemQuickAdapter.
     */
    protected SubscribeRoomAdapter() {
        super(null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ChatRoomEntity item) {
        int itemViewType = holder.getItemViewType();
        if(itemViewType == 1){
            convertRoomItem(holder, item);
        }else if(itemViewType == 2){
            convertSubscribeItem(holder, item);
        }
    }

    /**
     * 显示关注item
     */
    public void convertSubscribeItem(@NonNull BaseViewHolder holder, ChatRoomEntity item){
        // Only the row whose adapter position equals the subscribe start index shows the section
        // title. With an index of 3, the fourth row gets it and every other subscribe row hides
        // it.
        int subscribeIndex = SubscribeManager.getInstance().getSubscribeStartIndex();
        if(holder.getAdapterPosition() == subscribeIndex){
            holder.getView(R.id.tv_subscribe_title).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.tv_subscribe_title).setVisibility(View.GONE);
        }

        FrameLayout roomBackground = (FrameLayout) holder.getView(R.id.room_background);
        CpHeadHorizontalView cpHeaderImageIV = (CpHeadHorizontalView) holder.getView(R.id.cpHeaderImageIV);
        ImageView headImageIV = (CircleImageView) holder.getView(R.id.headerImageIV);
        TextView titleTV = (TextView) holder.getView(R.id.titleTV);
        LinearLayout containerTagsLL = (LinearLayout) holder.getView(R.id.containerTagsLL);
        TextView member = (TextView) holder.getView(R.id.memberTV);
        ImageView hot = (ImageView) holder.getView(R.id.hotImage);
        LinearLayout memberLL = (LinearLayout) holder.getView(R.id.memberLL);
        TextView userNameTV = (TextView) holder.getView(R.id.userNameTV);

        // Template 9 shows the CP avatar pair on the CP background. Other templates load the
        // single avatar with room info, falling back to default_avatar.
        if(item.getTemplate()==9){
            cpHeaderImageIV.setVisibility(View.VISIBLE);
            headImageIV.setVisibility(View.GONE);
            cpHeaderImageIV.loadAvatar(item.getLcpAvatar(),item.getRcpAvatar(),item.getRing());
            roomBackground.setBackground(ResUtil.getDrawable(R.drawable.chatroom_bg_horizontal_item_cp));
        }else{
            cpHeaderImageIV.setVisibility(View.GONE);
            headImageIV.setVisibility(View.VISIBLE);

            ImageLoadRequest avatarRequest = ImageLoader2.load(item.getAvatar());
            avatarRequest.setRoomInfo(item.getId(), item.getT());
            ImageRequestBuilder avatarBuilder = avatarRequest.newBuilder();
            avatarBuilder.placeholder(R.drawable.default_avatar);
            avatarBuilder.error(R.drawable.default_avatar);
            avatarBuilder.build().into(headImageIV);

            roomBackground.setBackground(ResUtil.getDrawable(R.drawable.chatroom_bg_horizontal_item));
        }

        // Only the first tag URL is shown, and the list must be non-null.
        setTagImage(containerTagsLL, item.getTag_urls());

        titleTV.setText(item.getTitle());

        // An empty or null host name hides the name line instead of showing blank text.
        if(TextUtils.isEmpty(item.getHostName())){
            userNameTV.setVisibility(View.GONE);
        }else{
            userNameTV.setVisibility(View.VISIBLE);
            userNameTV.setText(item.getHostName());
        }
        // Rooms not on the list show the not-on-list text in grey with no fire icon on the
        // bg_chatroom_item_hot background. Other rooms show the fever in a darker grey with the
        // fire icon on the red variant. Both branches set text, colour, icon and background, so a
        // recycled row keeps nothing from before.
        if (item.isNotOpen()) { // 没上榜
            member.setText(R.string.chat_room_not_on_the_list);
            member.setTextColor(Color.parseColor("#999999"));
            hot.setVisibility(View.GONE);
            memberLL.setBackgroundResource(R.drawable.bg_chatroom_item_hot);
        } else {

            member.setText(item.getFever());
            member.setTextColor(Color.parseColor("#666666"));
            hot.setVisibility(View.VISIBLE);
            memberLL.setBackgroundResource(R.drawable.bg_chatroom_item_hot_red);
            hot.setImageResource(R.drawable.chatroom_hot_fire);
        }
    }

    /**
     * 显示房间item
     */
    public void convertRoomItem(@NonNull BaseViewHolder holder, @NonNull ChatRoomEntity item){
        int subscribeIndex = SubscribeManager.getInstance().getSubscribeStartIndex();
        // The room title shows only on the first row, and only when the subscribe start index is
        // above 0: index 4 shows it, index 0 hides it.
        if(holder.getAdapterPosition() == 0 && subscribeIndex > 0){
            holder.getView(R.id.tv_room_title).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.tv_room_title).setVisibility(View.GONE);
        }

        FrameLayout roomBackground = (FrameLayout) holder.getView(R.id.room_background);
        CpHeadHorizontalView cpHeaderImageIV = (CpHeadHorizontalView) holder.getView(R.id.cpHeaderImageIV);
        ImageView headImageIV = (CircleImageView) holder.getView(R.id.headerImageIV);
        TextView titleTV = (TextView) holder.getView(R.id.titleTV);
        TextView cpTimeTV = (TextView) holder.getView(R.id.cp_time);
        TextView tvEnter = (TextView) holder.getView(R.id.tv_enter);

        // CP rooms get white title and enter text, a white arrow and the marriage time. Other
        // rooms get a #444444 title, accent-coloured enter text and arrow, and no time line.
        if(item.getTemplate()==9){
            cpHeaderImageIV.setVisibility(View.VISIBLE);
            headImageIV.setVisibility(View.GONE);
            cpHeaderImageIV.loadAvatar(item.getLcpAvatar(),item.getRcpAvatar(),item.getRing());
            titleTV.setTextColor(ResUtil.getColor(android.R.color.white));
            cpTimeTV.setText(item.getMarriageTime());
            cpTimeTV.setVisibility(View.VISIBLE);
            tvEnter.setTextColor(ResUtil.getColor(android.R.color.white));
            tvEnter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResUtil.getDrawable( R.drawable.icon_white_right_arrow),null);
            roomBackground.setBackground(ResUtil.getDrawable(R.drawable.chatroom_bg_horizontal_item_cp));
        }else{
            cpHeaderImageIV.setVisibility(View.GONE);
            headImageIV.setVisibility(View.VISIBLE);

            ImageLoadRequest avatarRequest = ImageLoader2.load(item.getAvatar());
            avatarRequest.setRoomInfo(item.getId(), item.getT());
            ImageRequestBuilder avatarBuilder = avatarRequest.newBuilder();
            avatarBuilder.placeholder(R.drawable.default_avatar);
            avatarBuilder.error(R.drawable.default_avatar);
            avatarBuilder.build().into(headImageIV);
            titleTV.setTextColor(Color.parseColor("#444444"));
            cpTimeTV.setVisibility(View.GONE);
            tvEnter.setTextColor(ResUtil.getColor(R.color.app_accent));
            tvEnter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResUtil.getDrawable( R.drawable.icon_accent_right_arrow),null);
            roomBackground.setBackground(ResUtil.getDrawable(R.drawable.chatroom_bg_horizontal_item));
        }

        titleTV.setText(item.getTitle());
    }

    /**
     * Shows the first URL of the list as a 34 by 17 dp image scaled to fit. It hides the container
     * when the list is empty or its first entry is empty. urlList must be non-null because isEmpty
     * is called on it.
     */
    public final void setTagImage(LinearLayout view, List<String> urlList) {
        // Old tag images are removed first because rows are recycled.
        view.removeAllViews();
        if (!urlList.isEmpty() && !TextUtils.isEmpty(urlList.get(0))) {
            view.setVisibility(View.VISIBLE);
            String first = urlList.get(0);
            ImageView tagImg = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tagImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            lp.width = DensityUtil.dip2px(34);
            lp.height = DensityUtil.dip2px(17);
            tagImg.setLayoutParams(lp);
            ImageLoader2.load(first).into(tagImg);
            view.addView(tagImg);
            // Returning here skips the hide below.
            return;
        }
        view.setVisibility(View.GONE);
    }
}
