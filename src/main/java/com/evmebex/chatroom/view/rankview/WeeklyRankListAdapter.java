/*
 * Binds weekly-ranking users to rows of view_rank_list_layout for BaseQuickAdapter. convert shows
 * a medal image for the first three positions and a printed number for the rest, then loads the
 * name and avatar. It also shows up to four decoration icons from the user's decorate info and
 * fills in the gap-to-previous text. Tapping the avatar area opens the user's profile, but only
 * while ChatRoomManager reports the chat room as joined. Rank is taken only from the row's adapter
 * position, so the order of the data list is the displayed rank.
 */
package com.evmebex.chatroom.view.rankview;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.ColorUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.WeeklyRankUser;
import com.evmebex.chatroom.view.ChatroomGenderView;
import com.evmebex.greendao.model.UserInfoBean;

import com.evmebex.android.lib.utils.AppManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.vip.resource.BitmapUtils;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader;

public class WeeklyRankListAdapter extends BaseQuickAdapter<WeeklyRankUser, BaseViewHolder> {

    public WeeklyRankListAdapter() {
        super(R.layout.view_rank_list_layout);
    }

    @Override
    public void convert(@androidx.annotation.NonNull BaseViewHolder helper, WeeklyRankUser item) {
        ImageView mIVThree = helper.getView(R.id.ivNum);
        TextView tvPos = helper.getView(R.id.tv_position);
        UserInfoBean userInfoBean = item.getUserInfo();
        // Positions 0, 1 and 2 get a medal image and an empty number. From position 3 on, the
        // medal is hidden and the number is the position plus one, so position 3 prints "4". Both
        // views are set in each branch because rows are recycled. RecyclerView's NO_POSITION is
        // -1, which also passes this check and lands in the default case with a transparent image.
        if (helper.getAdapterPosition() < 3) {
            tvPos.setText("");
            mIVThree.setVisibility(View.VISIBLE);
            switch (helper.getAdapterPosition()) {
                case 0:
                    mIVThree.setImageResource(R.drawable.chatroom_ic_rank_num_1);
                    break;
                case 1:
                    mIVThree.setImageResource(R.drawable.chatroom_ic_rank_num_2);
                    break;
                case 2:
                    mIVThree.setImageResource(R.drawable.chatroom_ic_rank_num_3);
                    break;
                default:
                    mIVThree.setImageResource(R.drawable.trans_1px);
                    break;
            }
        } else {
            mIVThree.setVisibility(View.GONE);
            tvPos.setText(String.valueOf(helper.getAdapterPosition() + 1));
        }

        ImageView avatarImageView = helper.getView(R.id.iv_user_avatar);
        //用户名
        TextView nameTextView = helper.getView(R.id.tv_username);
        ChatroomGenderView chatroomGenderView = helper.getView(R.id.gender_view);
        //距离上一名
        TextView shz_caz_tag = helper.getView(R.id.tv_shz_caz_tag);
        TextView shz_caz = helper.getView(R.id.tv_shz_caz);

        RelativeLayout avatarPlaceFl = helper.getView(R.id.avatarPlace);
        // The listener captures this bind's userInfoBean, so it opens the profile of the user
        // shown in this row; "其他" is passed to the navigator unchanged.
        avatarPlaceFl.setOnClickListener(view -> {
            if (ChatRoomManager.getInstance().isJoined()) {
                AppManager.getInstance().getNavigator().
                        openProfile(helper.itemView.getContext(), userInfoBean.getUserId(), "其他");
            }
        });
        // userInfoBean is dereferenced without a check, so every item needs non-null user info.
        nameTextView.setText(userInfoBean.getUsername());

        if (avatarImageView != null) {
            ImageRequestBuilder builder = ImageLoader.load(userInfoBean.getAvatar()).asBuilder();
            builder.applyDefaultOptions();
            builder.build().into(avatarImageView);
        }

        // Each decoration icon is shown only when decorate info exists and its id is non-zero.
        // Otherwise it is hidden, so a recycled row never keeps the previous user's icon. The user
        // id, as a string, goes along with the icon id.
        if (userInfoBean.getDecorateInfo() != null && userInfoBean.getDecorateInfo().getVipIconId() != 0) {
            helper.getView(R.id.ivVip).setVisibility(View.VISIBLE);
            BitmapUtils.showDecorateIcon(helper.getView(R.id.ivVip), userInfoBean.getDecorateInfo().getVipIconId(),
                    ValueOf.toString(userInfoBean.getUser_id()));
        } else {
            helper.getView(R.id.ivVip).setVisibility(View.GONE);
        }
        if (userInfoBean.getDecorateInfo() != null && userInfoBean.getDecorateInfo().getNobilityIconId() != 0) {
            helper.getView(R.id.ivNobility).setVisibility(View.VISIBLE);
            BitmapUtils.showDecorateIcon(helper.getView(R.id.ivNobility), userInfoBean.getDecorateInfo().getNobilityIconId(),
                    ValueOf.toString(userInfoBean.getUser_id()));
        } else {
            helper.getView(R.id.ivNobility).setVisibility(View.GONE);
        }
        if (userInfoBean.getDecorateInfo() != null && userInfoBean.getDecorateInfo().getPersonalIconId() != 0) {
            helper.getView(R.id.ivPersonalLabel).setVisibility(View.VISIBLE);
            BitmapUtils.showDecorateIcon(helper.getView(R.id.ivPersonalLabel), userInfoBean.getDecorateInfo().getPersonalIconId(),
                    ValueOf.toString(userInfoBean.getUser_id()));
        } else {
            helper.getView(R.id.ivPersonalLabel).setVisibility(View.GONE);
        }
        if (userInfoBean.getDecorateInfo() != null && userInfoBean.getDecorateInfo().getAvatarFrameId() != 0) {
            helper.getView(R.id.ivVipCircle).setVisibility(View.VISIBLE);
            BitmapUtils.showDecorateIcon(helper.getView(R.id.ivVipCircle), userInfoBean.getDecorateInfo().getAvatarFrameId(),
                    ValueOf.toString(userInfoBean.getUser_id()));
        } else {
            // The avatar frame is made INVISIBLE rather than GONE, so it keeps its space in the
            // layout while hidden.
            helper.getView(R.id.ivVipCircle).setVisibility(View.INVISIBLE);
        }

        // The top row shows that it currently leads the weekly list instead of a gap to a previous
        // user.
        if (helper.getAdapterPosition() == 0) {
            shz_caz_tag.setText("暂列周榜第一");
            shz_caz.setVisibility(View.GONE);
        } else {
            // A gap of 120 gives "距上一名  120". The span covers indices 0 to 3, the four label
            // characters, and paints them #AAACB3, while the two spaces and the number keep the
            // default color. The second text view stays hidden in both branches.
            String rankInfo = "距上一名  " + item.getPre_diff();
            SpannableString spanStr = new SpannableString(rankInfo);
            //高亮部分
            spanStr.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#AAACB3")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shz_caz_tag.setText(spanStr);
            shz_caz.setVisibility(View.GONE);
        }

    }
}
