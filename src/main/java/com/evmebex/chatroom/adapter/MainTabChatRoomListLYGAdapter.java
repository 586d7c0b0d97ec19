/*
 * Binds a mixed list of ChatRoomEntity rows as either room cards or banner rows.
 * getDefItemViewType marks entities whose isBanner() is true as type 101 and all others as 100,
 * onCreateDefViewHolder inflates the layout for that type, and convert fills the row. Room cards
 * get an avatar or a CP avatar pair, a text tag, title, fever, host name and a background chosen
 * by adapter position from the shared bgDrawables palette. Banner rows pass the entity's banner
 * list to setupBanner, whose page clicks go to openBannerJump.
 */
package com.evmebex.chatroom.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.PlayChatBanner;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.CpHeadPortraitView;
import com.evmebex.widgets.banner.ConvenientBanner;
import com.evmebex.widgets.imageview.CircleImageView;

import app.core.service.AppManager2;
import app.core.user.UserSession;
import common.base.room.banner.ViewHolderCreator;
import common.base.jump.TrackEvent;
import lib.support.image.loader.ImageLoadRequest;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

public class MainTabChatRoomListLYGAdapter extends BaseQuickAdapter<ChatRoomEntity, BaseViewHolder> {
    /**
     * Changes how pickItemBackground wraps positions: when true, positions below the palette size
     * map straight through and later ones are shifted back by one before wrapping.
     */
    public boolean loopEnabled;

    /**
     * Palette of background drawables, cycled by position. It must be non-null before the first
     * room card binds, because pickItemBackground calls isEmpty on it and fills it when it is
     * empty.
     */
    public List<Integer> bgDrawables;

    /**
     * Returns a background drawable for a position. With the six-entry palette and loopEnabled
     * false, position 7 gives 7 % 6 = 1 (green). With loopEnabled true, positions 0 to 5 map
     * directly, 6 gives (6 - 1) % 6 = 5 (pink) and 7 gives 0 (purple).
     */
    public final int pickItemBackground(int position) {
        // Filled once on first use; this order is the colour cycle, so reordering it changes which
        // colour each row gets.
        if (bgDrawables.isEmpty()) {
            bgDrawables.add(R.drawable.bg_chatroom_list_item_purple);
            bgDrawables.add(R.drawable.bg_chatroom_list_item_green);
            bgDrawables.add(R.drawable.bg_chatroom_list_item_blue);
            bgDrawables.add(R.drawable.bg_chatroom_list_item_red);
            bgDrawables.add(R.drawable.bg_chatroom_list_item_orange);
            bgDrawables.add(R.drawable.bg_chatroom_list_item_pink);
        }

        if(loopEnabled){
            if(position >= bgDrawables.size()){
                position--;
                position %= bgDrawables.size();
            }
        }else{
            position %= bgDrawables.size();
        }

        return bgDrawables.get(position);
    }

    /**
     * Shows one 34 by 15 dp label with 9 dp white text. An empty or null text hides the container,
     * though a label is still created inside it.
     */
    public final void addTagView(LinearLayout tagContainer, String text){
        tagContainer.setVisibility(!TextUtils.isEmpty(text)?View.VISIBLE:View.GONE);
        // Rows are recycled, so the label from the previous binding must be removed before a new
        // one is added.
        tagContainer.removeAllViews();

        TextView tvTag= new TextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.width = DensityUtil.dip2px(34);
        lp.height = DensityUtil.dip2px(15);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setBackgroundResource(R.drawable.bg_chatroom_tag_white);
        tvTag.setLayoutParams(lp);
        tvTag.setText(text);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
        tvTag.setTextColor(Color.WHITE);

        tagContainer.addView(tvTag);
    }

    /**
     * Sets which of three house views show. With isM true, status 1 or 3 shows only tv_m_house,
     * and any other status shows the member count and tv_open_house. With isM false, only the
     * member count shows.
     */
    public final void updateHouseButtons(BaseViewHolder helper, boolean isM, ChatRoomEntity item) {
        if (isM) {
            boolean hot = (item.getStatus() == 1 || item.getStatus() == 3);
            helper.getView(R.id.tv_m_house).setVisibility(hot ? View.VISIBLE : View.GONE);
            helper.getView(R.id.tv_chat_room_member).setVisibility(hot ? View.GONE : View.VISIBLE);
            helper.getView(R.id.tv_open_house).setVisibility(hot ? View.GONE : View.VISIBLE);
        } else {
            helper.getView(R.id.tv_m_house).setVisibility(View.GONE);
            helper.getView(R.id.tv_chat_room_member).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_open_house).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the banner for a null or empty list. Otherwise it sets the pages and indicator. Only a
     * list of two or more turns on looping, manual swiping and the indicator dots, so a single
     * banner stays fixed.
     */
    public final void setupBanner(ConvenientBanner banner, final List<PlayChatBanner> banners) {
        if (null != banners && banners.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            boolean multiple = false;
            if (banners.size() > 1) {
                multiple = true;
            }
            banner.setPages(() -> new ViewHolderCreator(), banners
            ).setPageIndicator(new int[]{R.drawable.icon_chatroom_banner_page_indicator, R.drawable.icon_chatroom_banner_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setPageIndicatorBottom(15)
                    .setOnItemClickListener(position -> openBannerJump(banners, position));

            banner.setCanLoop(multiple);
            banner.setManualPageable(multiple);
            banner.setPointViewVisible(multiple);
            //轮播
            banner.startTurning(3000);
            banner.notifyDataSetChanged();
        } else {
            banner.setVisibility(View.GONE);
            banner.notifyDataSetChanged();
        }
    }

    /**
     * Handles a banner page click. TrackEvent.handleJump gets the page's jump string first. Only
     * when it returns false is the string opened as a URL through the app navigator, after which
     * the user entry source is set to -1.
     */
    private void openBannerJump(List<PlayChatBanner> banners, int position) {
        if (null != banners && banners.size() > 0) {
            final String jump = banners.get(position).getJump();
            if (!TrackEvent.handleJump(mContext, jump, null)) {
                AppManager2.getInstance().getNavigator().openUrl(jump);
                UserSession.setEntrySource(-1);
            }
        }
    }

    /**
     * Banner entities become type 101; normal rooms and any null item become 100, and convert
     * later hides the null ones.
     */
    @Override
    public int getDefItemViewType(int position) {
        ChatRoomEntity mi = getItem(position);
        if (null != mi && mi.isBanner()) {
            return 101;
        } else {
            return 100;
        }
    }

    /**
     * Type 100 gets the room card layout and every other type gets the banner layout, which is why
     * the constructor can pass layout 0.
     */
    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 100) {
            return createBaseViewHolder(parent, R.layout.item_main_tab_cbat_room_lyg);
        }else{
            return createBaseViewHolder(parent, R.layout.item_main_tab_banner);
        }
    }

    /**
     * Layout id 0 is given to the base class because each row's layout comes from
     * onCreateDefViewHolder.
     */
    protected MainTabChatRoomListLYGAdapter() {
        super(0);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ChatRoomEntity item) {
       // Null items leave an invisible row. The else branch restores visibility because a recycled
       // holder may have been hidden for a null item earlier.
       if(item == null){
           helper.itemView.setVisibility(View.GONE);
           return;
       }else{
           helper.itemView.setVisibility(View.VISIBLE);
       }

        if (helper.getItemViewType() == 100) {
            CpHeadPortraitView rlCp=helper.getView(R.id.rl_cp);
            ImageView iconChatroom=(CircleImageView) helper.getView(R.id.icon_chat_room);
            TextView chatRoomName = helper.getView(R.id.tv_chat_room_name);
            LinearLayout tagContainer=helper.getView(R.id.container_tags);
            ImageView room_red_packet= helper.getView(R.id.roomRedpacket);
            if(item.getShow_red_pack()==1){
                room_red_packet.setVisibility(View.VISIBLE);
            }else{
                room_red_packet.setVisibility(View.GONE);
            }
            TextView chatRoomMember = helper.getView(R.id.tv_chat_room_member);
            ImageView mIconImg = helper.getView(R.id.iv_icon);
            TextView mUserName = helper.getView(R.id.tv_user_name);
            ImageView roomBackgroundIV = (ImageView) helper.getView(R.id.roomBackgroundIV);
            ImageView roomBubbleIV = (ImageView) helper.getView(R.id.roomBubbleIV);
            ImageView hotImage = (ImageView) helper.getView(R.id.hotImage);

            // Template 9 rooms show the CP avatar pair and hide the single avatar. Other rooms
            // show the room icon and the single avatar, which falls back to default_avatar while
            // loading or on error.
            if(item.getTemplate()!=9){
                // 图标与头像
                mIconImg.setVisibility(View.VISIBLE);
                ImageLoader2.load(item.getNewIcon()).into(mIconImg);
                rlCp.setVisibility(View.GONE);
                iconChatroom.setVisibility(View.VISIBLE);
                ImageLoadRequest avatarRequest = ImageLoader2.load(item.getAvatar());
                avatarRequest.setRoomInfo(item.getId(), item.getT());
                ImageRequestBuilder avatarBuilder = avatarRequest.newBuilder();
                avatarBuilder.placeholder(R.drawable.default_avatar);
                avatarBuilder.error(R.drawable.default_avatar);
                avatarBuilder.build().into(iconChatroom);
            }else{
                rlCp.setVisibility(View.VISIBLE);
                iconChatroom.setVisibility(View.GONE);
                rlCp.loadAvatar(item.getLcpAvatar(),item.getRcpAvatar(),item.getRing());
            }

            addTagView(tagContainer,item.getTagName());
            // Passing false means only the member count of the three house views is shown on room
            // cards.
            updateHouseButtons(helper, false, item);
            chatRoomName.setText(item.getTitle());
            hotImage.setVisibility(View.VISIBLE);
            hotImage.setImageResource(R.drawable.chatroom_hot_fire);
            // 人气
            chatRoomMember.setText(item.getFever());

            // 主播名字
            mUserName.setText(item.getHostName());

            // Adapter position drives the colour cycle, so a row can get a different colour when
            // it is rebound at another position.
            roomBackgroundIV.setBackgroundResource(pickItemBackground(helper.getAdapterPosition()));
        }
        else if(helper.getItemViewType() == 101){
            List<PlayChatBanner> banners = item.getRoomBanner();
            setupBanner(helper.getView(R.id.banner), banners);
        }
    }
}
