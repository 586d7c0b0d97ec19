/*
 * Fills one row of a ranked list of chat-room users with a rank marker, avatar and frame,
 * nickname, contribution value and up to three decoration icons. BaseQuickAdapter calls convert
 * once per visible row. The rank comes from the row's adapter position and not from the entity, so
 * the data list must already be in rank order.
 */
package com.evmebex.chatroom.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.view.VIPAvatarImageView;

import app.core.vip.resource.BitmapUtils;

public class ChatRoomWeddingRankAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {

    public ChatRoomWeddingRankAdapter() {
        super(R.layout.item_chat_room_wedding_rank);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomUserEntity item) {
        ImageView numImageView = (ImageView) helper.getView(R.id.ivNum);
        TextView tvPosition = (TextView) helper.getView(R.id.tv_position);
        // Positions 0 to 2 get an image badge instead of a number. RecyclerView's NO_POSITION (-1)
        // also passes this test and lands in the default case, which shows the 1px transparent
        // drawable.
        if (helper.getAdapterPosition() < 3) {
            // Rows are recycled, so the number text from an earlier lower-ranked row is cleared
            // here.
            tvPosition.setText("");
            numImageView.setVisibility(View.VISIBLE);
            switch (helper.getAdapterPosition()) {
                case 0:
                    numImageView.setImageResource(R.drawable.chatroom_ic_rank_num_1);
                    break;
                case 1:
                    numImageView.setImageResource(R.drawable.chatroom_ic_rank_num_2);
                    break;
                case 2:
                    numImageView.setImageResource(R.drawable.chatroom_ic_rank_num_3);
                    break;
                default:
                    numImageView.setImageResource(R.drawable.trans_1px);
                    break;
            }
        } else {
            numImageView.setVisibility(View.GONE);
            // Converts the 0-based position to a 1-based rank, so position 3 displays "4".
            tvPosition.setText(String.valueOf(helper.getAdapterPosition() + 1));
        }

        VIPAvatarImageView headIcon = helper.getView(R.id.iv_user_avatar);
        // When the avatar string is empty, the avatar view is not updated in this bind.
        if (headIcon != null && !TextUtils.isEmpty(item.getAvatar())) {
            // With no decorate info, frame id 0 is passed to show.
            long frameId = item.getDecorateInfo() == null ? 0 : item.getDecorateInfo().getAvatarFrameId();
            headIcon.show(item.getAvatar(), frameId, 0, 1);
        }
        TextView tvName = helper.getView(R.id.tv_username);
        TextView tvShzCaz = helper.getView(R.id.tv_shz_caz);
        TextView tvShzCazTag = helper.getView(R.id.tv_shz_caz_tag);
        tvName.setText(item.getNickName());
        item.getAge();
        String shcContribution = item.getRd();
        String rdContribution = item.getZf();
        // The getRd value takes priority over getZf, and both use the same label. If both are
        // empty or null-strings, neither text view is set.
        if (!StringUtils.isEmptyOrNullStr(shcContribution)) {
            tvShzCazTag.setText(ResUtil.getString(R.string.chat_room_contribution_value));
            tvShzCaz.setText(shcContribution);
        } else if (!StringUtils.isEmptyOrNullStr(rdContribution)) {
            tvShzCazTag.setText(ResUtil.getString(R.string.chat_room_contribution_value));
            tvShzCaz.setText(rdContribution);
        }

        // Each of the three icons shows only when decorate info exists and its id is non-zero;
        // otherwise it is set to GONE, so a recycled row never keeps a previous user's icon. The
        // user id is passed to showDecorateIcon as a string.
        if (item.getDecorateInfo() != null && item.getDecorateInfo().getVipIconId() != 0) {
            helper.getView(R.id.ivVip).setVisibility(View.VISIBLE);
            BitmapUtils.showDecorateIcon(helper.getView(R.id.ivVip),item.getDecorateInfo().getVipIconId(), ValueOf.toString(item.getId()));
        }else {
            helper.getView(R.id.ivVip).setVisibility(View.GONE);
        }
        if (item.getDecorateInfo() != null && item.getDecorateInfo().getNobilityIconId() != 0) {
            helper.getView(R.id.ivNobility).setVisibility(View.VISIBLE);
            BitmapUtils.showDecorateIcon(helper.getView(R.id.ivNobility),item.getDecorateInfo().getNobilityIconId(), ValueOf.toString(item.getId()));
        }else {
            helper.getView(R.id.ivNobility).setVisibility(View.GONE);
        }
        if (item.getDecorateInfo() != null && item.getDecorateInfo().getPersonalIconId() != 0) {
            helper.getView(R.id.ivPersonalLabel).setVisibility(View.VISIBLE);
            BitmapUtils.showDecorateIcon(helper.getView(R.id.ivPersonalLabel),item.getDecorateInfo().getPersonalIconId(), ValueOf.toString(item.getId()));
        }else {
            helper.getView(R.id.ivPersonalLabel).setVisibility(View.GONE);
        }
    }
}
