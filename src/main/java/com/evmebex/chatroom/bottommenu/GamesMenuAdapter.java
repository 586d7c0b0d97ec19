/*
 * Binds bottom-menu entries into the tools item layout, filling a name, an icon, a status badge
 * and a red dot. A full bind goes through convert: entries with game info load a remote image and
 * take their badge and name from the play status, and other entries show a local drawable. Partial
 * refreshes go through convertPayloads, which reads a Bundle and changes only the icon or the red
 * dot through the two update helpers, leaving the other views as last bound. The red dot is
 * decided in order: reset to hidden, shown for new entries, overridden for PK types, then shown
 * again from the game-guide tag stored in SPHelper.
 */
package com.evmebex.chatroom.bottommenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

public class GamesMenuAdapter extends BaseQuickAdapter<BottomMenuEntity, BaseViewHolder> {

    public GamesMenuAdapter() {
        // Every row inflates this same layout, so all view ids looked up below must exist in it.
        super(R.layout.item_chatroom_menu_tools_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, BottomMenuEntity item) {

        TextView tvName = helper.getView(R.id.tv_menu_name);
        ImageView ivIcon = helper.getView(R.id.iv_menu_icon);
        TextView tv_status = helper.getView( R.id.tv_status);
        if(item!=null){
            tvName.setText(item.getName());
        }

        GameInfoEntity gameInfoEntity=null;

        if(item!=null&&item.getGameInfoEntity()!=null){
            gameInfoEntity=item.getGameInfoEntity();
            // game_n wins whenever it is non-null, even if empty, and game_h is only the fallback
            // when game_n is null.
            String game_h=gameInfoEntity.getGame_n()!=null?gameInfoEntity.getGame_n():
                    gameInfoEntity.getGame_h();
            ImageRequestBuilder requestBuilder =ImageLoader2.load(game_h).newRequest();
            requestBuilder.applyOptions();
            requestBuilder.build().into(ivIcon);

            // The badge is only evaluated when a play status is present; an empty or missing
            // status hides it.
            if(gameInfoEntity!=null&&!StringUtils.isEmptyOrNullStr(item.getGameInfoEntity().getPlayStatus())){

                // Any of these seven status strings shows the badge; any other status hides it.
                if((item.getGameInfoEntity()).getPlayStatus().equals("4")||
                        (item.getGameInfoEntity()).getPlayStatus().equals("1000")||
                        (item.getGameInfoEntity()).getPlayStatus().equals("1001")||
                        (item.getGameInfoEntity()).getPlayStatus().equals("1002")||
                        (item.getGameInfoEntity()).getPlayStatus().equals("1004")||
                        (item.getGameInfoEntity()).getPlayStatus().equals("1472142747708284929")||
                        (item.getGameInfoEntity()).getPlayStatus().equals("1461227817776713818")

                ){
                    // The last three codes in this list also replace the name below, so those rows
                    // show both the badge and the replaced name.
                    tv_status.setText("进行中");
                    tv_status.setVisibility(View.VISIBLE);
                }else {
                    tv_status.setVisibility(View.GONE);
                }
                //设置结束状态   tvName 名字为点击关闭
                if((item.getGameInfoEntity()).getPlayStatus().equals("1004")
                        ||(item.getGameInfoEntity()).getPlayStatus().equals("1472142747708284929")
                        ||(item.getGameInfoEntity()).getPlayStatus().equals("1461227817776713818")
                )
                    tvName.setText("点击关闭");
            }else{
                tv_status.setVisibility(View.GONE);
            }
        }else if(item!=null){
            // Entries without game info use the local drawable resource id held by the entry
            // instead of a remote image.
            ivIcon.setImageResource(item.getIcon());
            tv_status.setVisibility(View.GONE);
        }

        View v_hot=helper.getView(R.id.red_point);
        // Reset to hidden first because rows are recycled; without it a reused view would keep the
        // previous entry's dot.
        v_hot.setVisibility(View.GONE);

        if (item!=null&&item.isNew()){
                v_hot.setVisibility(View.VISIBLE);
        }

        // For PK types the pkVisibility value overrides isNew: 1 shows the dot and any other value
        // hides it, even for a new entry.
        if(item!=null&&(item.getType() == BottomMenuEntity.MenuType.PERSONAL_PK || item.getType() == BottomMenuEntity.MenuType.TEAM_PK)){
                v_hot.setVisibility(item.getPkVisibility() == 1 ? View.VISIBLE : View.GONE);
        }

        // The stored tag is compared against a game id below.
        String tag = SPHelper.readString("game_guide_clicked");

        //游戏攻略不是热点，使用固定字段设置红点
        if(item!=null&&item.isNew()&&(item.getGameInfoEntity())!=null){
            //tag游戏id
            if(StringUtils.isEmptyOrNullStr(tag)){
                // This block only ever shows the dot and never hides it, so a matching tag leaves
                // the state set by the earlier steps.
                v_hot.setVisibility(View.VISIBLE);
            }else{
                if(item.getGameInfoEntity()!=null){
                    String game_id = item.getGameInfoEntity().getGame_id();
                    // For example, with the tag "12" and game_id "15" the dot is shown; with
                    // game_id "12" nothing changes here.
                    if(!StringUtils.isEmptyOrNullStr(game_id)&&!game_id.equals(tag))
                        v_hot.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void convertPayloads(@NonNull BaseViewHolder helper, BottomMenuEntity item, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it is cast to a Bundle.
        super.convertPayloads(helper, item, payloads);
        Bundle payload = (Bundle) payloads.get(0);
        if (payload != null) {
            for (String key : payload.keySet()) {
                if (key.equals("icon")) {
                    // The value is unboxed to int as a drawable resource id; keys other than these
                    // two are ignored.
                    updateIcon(helper, (int) payload.get(key));
                }

                if (key.equals("pkVisibility")) {
                    // The int goes straight to setVisibility, so the sender must store one of the
                    // View visibility constants.
                    updatePkVisibility(helper, (int) payload.get(key));
                }
            }
        }
    }

    public final void updateIcon(BaseViewHolder helper, int iconId) {
        ImageView ivIcon = helper.getView(R.id.iv_menu_icon);
        ivIcon.setImageResource(iconId);
    }

    public final void updatePkVisibility(BaseViewHolder helper, int visibility) {
        View vRedPoint = helper.getView(R.id.red_point);
        vRedPoint.setVisibility(visibility);
    }
}
