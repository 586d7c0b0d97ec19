/*
 * Builds the home feed from several item types: banners, activity images, category icons, users,
 * rooms, game choices and an empty placeholder. Each type maps to its own layout. convert sends
 * each type to a FeedUtils binder and stores bound banners by position in bannerMap so they can be
 * retrieved later. notifyActItemsChanged and clearActImages both walk only the rows now on screen
 * and act on activity rows (type 6). They do nothing unless the RecyclerView uses a
 * WrapContentLinearLayoutManager.
 */
package com.evmebex.android.replay.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.entity.PlayDataFeedEntity;
import com.evmebex.play.R;
import com.evmebex.widgets.banner.ConvenientBanner;

import app.core.play.feed.binder.FeedUtils;

import java.util.HashMap;

/**
 * 以Feed流方式展现首屏页面
 */
public class CustomerPlayFeedAdapter extends BaseMultiItemQuickAdapter<PlayDataFeedEntity, BaseViewHolder> {

    /**
     * Maps an adapter position to the banner bound there. A rebind at the same position replaces
     * the entry.
     */
    public HashMap<Integer,ConvenientBanner> bannerMap = new HashMap<>();

    public final RecyclerView recyclerView;


    public CustomerPlayFeedAdapter(RecyclerView recyclerView) {
        // The adapter starts without data, and each item's type selects one of the layouts
        // registered below.
        super(null);
        this.recyclerView = recyclerView;
        // 添加对应的Item
        addItemType(1,R.layout.play_feed_item_banner);// 渲染Banner条目
        addItemType(6,R.layout.play_feed_item_act);// 渲染活动图标
        addItemType(2,R.layout.play_feed_item_icon);// 渲染分类图标
        addItemType(3,R.layout.play_feed_item_god);// 渲染用户
        addItemType(4,R.layout.play_feed_item_room);// 房间展示
        addItemType(5,R.layout.play_feed_item_game);// 请选择具体的游戏条目
        // Type 7 has a layout but no case in convert, so the placeholder is shown without any
        // binding.
        addItemType(7,R.layout.item_empty_view);// 空数据页面占位
    }

    @Override
    public void convert(BaseViewHolder helper, PlayDataFeedEntity item) {
        if (item == null)return;
        // 根据不同的 Item 进行对应的渲染
        switch (helper.getItemViewType()) {
            case 1:// 绑定广告Banner
                ConvenientBanner convenientBanner = FeedUtils.bindBannerItem(mContext, helper, item);
                // The key is the holder's adapter position at bind time.
                bannerMap.put(helper.getAdapterPosition(),convenientBanner);
                break;
            case 2:// 绑定选项图标
                FeedUtils.bindIconItem(mContext,helper,item);
                break;
            case 3:// 绑定用户
                FeedUtils.bindGodItem(mContext,helper,item);
                break;
            case 4:// 绑定房间
                FeedUtils.bindRoomItem(mContext,helper,item);
                break;
            case 5:// 绑定游戏
                FeedUtils.bindGameItem(mContext,helper,item);
                break;
            case 6:// 绑定活动
                FeedUtils.bindActItem(mContext,helper,item);
                break;
        }
    }

    public HashMap<Integer, ConvenientBanner> getBannerMap() {
        return bannerMap;
    }

    /**
     * 通知显示出来的活动条目有数据
     */
    public void notifyActItemsChanged(){
        if (recyclerView == null){
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A null manager or any other manager type ends the call, so the cast below is only
        // reached for a WrapContentLinearLayoutManager.
        if (manager == null || !(manager instanceof WrapContentLinearLayoutManager)){
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        // 获取当前屏幕中的item
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // The visible range can be -1 when nothing is laid out, and this check stops the loop in
        // that case. For example, with rows 2 to 5 visible, only rows 2, 3, 4 and 5 are checked.
        if (lastVisibleItem < firstVisibleItem || lastVisibleItem < 0 || getItemCount() <= 0) return;
        for (int item = firstVisibleItem;item <= lastVisibleItem;item++){
            int itemType = getItemViewType(item);
            switch (itemType){
                // 活动条目显示
                case 6:
                    // Rebinding redraws the activity row through FeedUtils.bindActItem with its
                    // current data.
                    notifyItemChanged(item);
                    break;
            }
        }
    }

    /**
     * 清除活动条目的图片
     */
    public void clearActImages(){
        if (recyclerView == null){
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null || !(manager instanceof WrapContentLinearLayoutManager)){
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        // 获取当前屏幕中的item
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // The same guards as in notifyActItemsChanged: the range must be valid and the adapter
        // must not be empty.
        if (lastVisibleItem < firstVisibleItem || lastVisibleItem < 0 || getItemCount() <= 0) return;
        for (int item = firstVisibleItem;item <= lastVisibleItem;item++){
            int itemType = getItemViewType(item);
            switch (itemType){
                // 活动条目显示
                case 6:
                    // getViewByPosition can return null when the holder for that position is not
                    // attached, so the null check is needed.
                    ImageView act = (ImageView) getViewByPosition(item, R.id.act);
                    if (act != null) {
                        // The image is replaced with the trans drawable. Only rows on screen are
                        // affected, and rows bound later reload their image normally.
                        act.setImageResource(R.drawable.trans);
                    }
                    break;
            }
        }
    }


}
