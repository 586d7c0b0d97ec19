/*
 * Binds each ChatRoomUserEntity to a row of the room ranking list through BaseQuickAdapter's
 * convert. The first three positions get medal images and later ones a numeric rank. Each row then
 * gets the nickname, the contribution or charm value, the avatar and decoration icons, and an
 * avatar click that opens the profile when allowed. Rows are recycled, so every branch sets both
 * the shown and the hidden state of the views it touches.
 */
package com.evmebex.chatroom.view.rankview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.view.ChatroomGenderView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.core.service.AppManager2;
import base.core.router.ProfileNavigator;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.vip.resource.BitmapUtils;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class RoomRankListAdapter extends BaseQuickAdapter<ChatRoomUserEntity, BaseViewHolder> {

    public RoomRankListAdapter() {
        super(R.layout.view_rank_list_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomUserEntity entity) {
        ImageView ivNum=helper.getView(R.id.ivNum);
        TextView tv_position=helper.getView(R.id.tv_position);
        //设置排名
        if (helper.getAdapterPosition() < 3) {
            tv_position.setText("");
            ivNum.setVisibility(View.VISIBLE);
            switch (helper.getAdapterPosition()) {
                case 0:
                    ivNum.setImageResource(R.drawable.chatroom_ic_rank_num_1);
                    break;
                case 1:
                    ivNum.setImageResource(R.drawable.chatroom_ic_rank_num_2);
                    break;
                case 2:
                    ivNum.setImageResource(R.drawable.chatroom_ic_rank_num_3);
                    break;
                default:
                    ivNum.setImageResource(R.drawable.trans_1px);
                    break;
            }
        }else{
            ivNum.setVisibility(View.GONE);
            // Positions are zero-based, so position 3 prints "4".
            tv_position.setText(String.valueOf(helper.getAdapterPosition()+1));
        }
        //设置头像
        ImageView iv_user_avatar = helper.getView(R.id.iv_user_avatar);
        //设置名称
        TextView tv_username = helper.getView(R.id.tv_username);
        ChatroomGenderView gender_view = helper.getView(R.id.gender_view);
        //设置收贡值或者贡献值
        TextView tv_shz_caz_tag = helper.getView(R.id.tv_shz_caz_tag);
        TextView tv_shz_caz = helper.getView(R.id.tv_shz_caz);
        RelativeLayout avatarPlace=helper.getView(R.id.avatarPlace);
        // A new listener is set on each bind, so the click uses the entity now bound to this
        // recycled row. A null ProfileNavigator is skipped, and the click is tracked whether or
        // not a profile opens.
        avatarPlace.setOnClickListener(view -> {
            if (ChatRoomManager.getInstance().isUserInfoClickable()) {
                if (entity.getRankVisible() == 0) {
                    ProfileNavigator iProfileNavigator = AppManager2.getInstance().getProfileNavigator();
                    if (iProfileNavigator != null) {
                        iProfileNavigator.openUserProfile(helper.itemView.getContext(), entity.getId(), "其他");
                    }
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tv_username.setText(entity.getNickName());
        String gxc = entity.getShz();
        String mlz = entity.getCharm();
        // Contribution wins over charm. When both are null or empty, the tag and value are
        // cleared because rows are recycled.
        if (!StringUtils.isEmptyOrNullStr(gxc)) {
            tv_shz_caz_tag.setText(ResUtil.getString(R.string.chat_room_contribution_value));
            tv_shz_caz.setText(gxc);
        } else {
            if (!StringUtils.isEmptyOrNullStr(mlz)) {
                tv_shz_caz_tag.setText(ResUtil.getString(R.string.chat_room_charm_value));
                tv_shz_caz.setText(mlz);
            } else {
                tv_shz_caz_tag.setText("");
                tv_shz_caz.setText("");
            }
        }

        // The avatar loads only if the row layout contains this view; otherwise the image request
        // is not built at all.
        if (null != iv_user_avatar){
            ImageRequestBuilder imageRequestBuilderL = ImageLoader2.load(entity.getAvatar()).newRequest();
            imageRequestBuilderL.applyDefaultOptions();
            imageRequestBuilderL.build().into(iv_user_avatar);
        }

        // Each icon is shown only when decorate info exists and its id is non-zero, and the entity
        // id string goes to the loader with the icon id. The avatar frame is hidden with
        // INVISIBLE, which keeps its space, while the other three icons use GONE.
        if (entity.getDecorateInfo() != null && entity.getDecorateInfo().getVipIconId() != 0) {
            ((ImageView)helper.getView(R.id.ivVip)).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivVip), entity.getDecorateInfo().getVipIconId(), ValueOf.toString(entity.getId()));
        } else {
            ((ImageView)helper.getView(R.id.ivVip)).setVisibility(View.GONE);
        }
        if (entity.getDecorateInfo() != null && entity.getDecorateInfo().getNobilityIconId() != 0) {
            ((ImageView)helper.getView(R.id.ivNobility)).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivNobility), entity.getDecorateInfo().getNobilityIconId(), ValueOf.toString(entity.getId()));
        } else {
            ((ImageView)helper.getView(R.id.ivNobility)).setVisibility(View.GONE);
        }
        if (entity.getDecorateInfo() != null && entity.getDecorateInfo().getPersonalIconId() != 0) {
            ((ImageView)helper.getView(R.id.ivPersonalLabel)).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivPersonalLabel), entity.getDecorateInfo().getPersonalIconId(), ValueOf.toString(entity.getId()));
        } else {
            ((ImageView)helper.getView(R.id.ivPersonalLabel)).setVisibility(View.GONE);
        }
        if (entity.getDecorateInfo() != null && entity.getDecorateInfo().getAvatarFrameId() != 0) {
            ((ImageView)helper.getView(R.id.ivVipCircle)).setVisibility(View.VISIBLE);
            BitmapUtils.loadDecorateIcon(helper.getView(R.id.ivVipCircle), entity.getDecorateInfo().getAvatarFrameId(), ValueOf.toString(entity.getId()));
        } else {
            ((ImageView)helper.getView(R.id.ivVipCircle)).setVisibility(View.INVISIBLE);
        }
    }


}
