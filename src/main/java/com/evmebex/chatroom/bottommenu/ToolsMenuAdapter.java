package com.evmebex.chatroom.bottommenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

import shared.modules.storage.AccountStore;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class ToolsMenuAdapter extends BaseQuickAdapter<BottomMenuEntity, BaseViewHolder> {

    public ToolsMenuAdapter() {
        super(R.layout.item_chatroom_menu_tools_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BottomMenuEntity item) {

        if(null==item) return;

        TextView tvName = helper.getView(R.id.tv_menu_name);
        ImageView ivIcon = helper.getView(R.id.iv_menu_icon);

        tvName.setText(item.getName());
        if(!StringUtils.isEmptyOrNullStr(item.getIcon_url())){
            ImageLoader2.load(item.getIcon_url()).display(ivIcon);
        }else if(item.getIcon() != 0){
            ivIcon.setImageResource(item.getIcon());
        }

        View vRedPoint = helper.getView( R.id.red_point);
        TextView tvMsgCount = helper.getView(R.id.tv_message_count);
        tvMsgCount.setVisibility(View.GONE);
        vRedPoint.setVisibility(View.GONE);

        if(item.isNew()){
            vRedPoint.setVisibility(View.VISIBLE);
        }

        if (item.getType() == BottomMenuEntity.MenuType.PERSONAL_PK || item.getType() == BottomMenuEntity.MenuType.TEAM_PK) {
            vRedPoint.setVisibility(item.getPkVisibility() == 1 ? View.VISIBLE : View.GONE);
        } else if (item.getType() == BottomMenuEntity.MenuType.MESSAGE) {
            updateMessageCount(helper,item);
        }
        else {
            tvMsgCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void convertPayloads(@NonNull BaseViewHolder helper, BottomMenuEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        Bundle payload = (Bundle) payloads.get(0);
        if (payload != null) {
            for (String key : payload.keySet()) {
                if (key.equals("icon")) {
                    updateIcon(helper, (int) payload.get(key));
                }

                if(key.equals("iconUrl")){
                    updateIconUrl(helper,(String) payload.get(key));
                }
                if (key.equals("pkVisibility")) {
                    updatePkVisibility(helper, (int) payload.get(key));
                }

                if (key.equals("unReadCount")) {
                    updateUnReadCount(helper, (int) payload.get(key));
                }
            }
        }
    }

    public final String formatCount(int unReadCount) {
        String result;
        if(unReadCount > 99) {
            result = "99+";
        } else {
            result = Integer.toString(unReadCount);
        }
        return result;
    }
    // Loads the unread count off the main thread and toggles the count badge
    public final void updateMessageCount(BaseViewHolder helper,BottomMenuEntity item) {
        TextView tvMsgCount = helper.getView(R.id.tv_message_count);
        RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
            @Nullable
            @Override
            public Integer doSth(Object... paramVarArgs) {
                return AccountStore.getInstance().getUnreadCount();
            }

            @Override
            public void onNext(Integer result) {
              if(result>0){
                  tvMsgCount.setVisibility(View.VISIBLE);
              }else{
                  tvMsgCount.setVisibility(View.GONE);
              }
            }

        });

    }
    public final void updateIcon(BaseViewHolder helper, int iconId) {
        if(iconId > 0){
            ImageView ivIcon = helper.getView(R.id.iv_menu_icon);
            ivIcon.setImageResource(iconId);
        }
    }

    public final void updateIconUrl(BaseViewHolder helper, String iconUrl){
        if(!StringUtils.isEmptyOrNullStr(iconUrl)){
            ImageView ivIcon = helper.getView(R.id.iv_menu_icon);
            ImageLoader2.load(iconUrl).display(ivIcon);
        }
    }

    public final void updatePkVisibility(BaseViewHolder helper, int visibility) {
        View vRedPoint = helper.getView(R.id.red_point);
        vRedPoint.setVisibility(visibility);
    }

    public final void updateUnReadCount(BaseViewHolder helper, int unReadCount) {
        TextView tvMsgCount = helper.getView(R.id.tv_message_count);
        if(unReadCount > 0) {
            tvMsgCount.setVisibility(View.VISIBLE);
            tvMsgCount.setText(formatCount(unReadCount));
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }
    }
}
