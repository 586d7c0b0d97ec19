/*
 * Binds each RedPacketReceiveItemBean to a row of red_packet_list_item: the receiver's avatar and
 * name, a best-luck tag, and a reward text. The reward text depends on displayType, which the
 * owner sets through setDisplayType. With 2 the row shows the item's gift text; with any other
 * value it shows the numeric reward formatted into a string resource. Rows are recycled, so the
 * avatar, name and tag are set on both sides of each branch.
 */
package com.evmebex.android.redpacket.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.RedPacketReceiveItemBean;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.image.ImageManager;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class RedPacketDetailsListAdapter extends BaseQuickAdapter<RedPacketReceiveItemBean, BaseViewHolder> {

    public RedPacketDetailsListAdapter() {
        super(R.layout.red_packet_list_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, RedPacketReceiveItemBean item) {
        CircleImageView imageView = helper.getView(R.id.iv_icon);
        TextView userName = helper.getView(R.id.tv_username);
        TextView tvLuck = helper.getView(R.id.tv_luck);
        TextView tvFood = helper.getView(R.id.tv_food);

        // The views are looked up before this check, but a null entry writes nothing to them.
        if(null == item){
            return;
        }

        UserInfoBean userInfo = item.getUser_info();

        // Without user info the avatar and name are cleared, so a reused row does not keep the
        // previous user's values.
        if(null != userInfo){
            // The placeholder avatar is chosen per user id by ImageManager. It is shown until the
            // avatar URL loads, or instead of it.
            int defaultId = ImageManager.getInstance().getDefaultAvatar(userInfo.getUserId());

            ImageRequestBuilder builder = ImageLoader2.load(userInfo.getAvatar())
                    .request();
            builder.placeholder(defaultId);
            builder.build()
                    .into(imageView);

            userName.setText(userInfo.getUsername());
        }else{
            imageView.setImageDrawable(null);
            userName.setText("");
        }

        // Only exactly 1 shows the tag; 0 or any other value hides it.
        if(item.getBest() == 1){
            ///最佳手气
            tvLuck.setVisibility(View.VISIBLE);
        }else{
            tvLuck.setVisibility(View.GONE);
        }

        if(displayType == 2){ //礼物红包
            tvFood.setText(item.getGiftText());
        }else{
            // The reward is joined to an empty string to make it text, then placed into the
            // red_packet_what format. For example, rewards 50 is passed as "50".
            tvFood.setText(String.format(ResUtil.getString(R.string.red_packet_what),""+item.getRewards()));
        }
    }

    /**
     * Starts at 0, which takes the reward branch until setDisplayType is called.
     */
    public int displayType;

    public void setDisplayType(int displayType){
        this.displayType = displayType;
    }
}
