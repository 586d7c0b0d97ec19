/*
 * Lists companions in a grid. Each card shows a price, a role avatar, a voice sample and an order
 * count, and the card can start a call or play the voice sample. convert reads the per-item play
 * status (0 stopped, 1 playing, 2 loading) to choose the icons. playVoice changes that status and
 * calls notifyDataSetChanged so convert redraws. A scroll listener records the furthest item seen,
 * and a call uses that value to work out a page number. godList is set from the adapter's data on
 * every child click, so the click handlers and resetPlayStatus use the same list.
 */
package com.evmebex.android.replay.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.entity.GodsBean;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.android.replay.utils.PlayUtil;
import com.evmebex.play.R;
import com.evmebex.widgets.imageview.CircleImageView;

import app.base.voice.PendingDataManager;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.service.CallSession;
import app.core.service.VoicePlayer;
import app.core.user.UserSession;
import app.core.track.EventTracker;
import app.core.game.info.GameInfoManager;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

/**
 * 客服陪玩
 */
public class CustomerPlayAdapter extends BaseQuickAdapter<GodsBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Used for string resources in convert, as the context for voice playback, and for starting
     * calls.
     */
    public Activity activity;
    /**
     * Reassigned from adapter.getData() on each child click, so it follows the current data and
     * not only the list given to the constructor.
     */
    public List<GodsBean> godList;
    /**
     * Captured in onAttachedToRecyclerView. The RecyclerView must use a GridLayoutManager, or the
     * cast there fails.
     */
    public GridLayoutManager gridLayoutManager;
    /**
     * The highest last-visible position seen while scrolling. The scroll listener only ever raises
     * it.
     */
    public int maxVisiblePosition = 0;
    /**
     * Passed unchanged to enterRoom and startCall.
     */
    public String voiceWay;

    public CustomerPlayAdapter(Activity activity, @Nullable List<GodsBean> data) {
        super(R.layout.item_customer_play, data);
        this.activity = activity;
        this.godList = data;
        //设置Item子条目中控件点击的监听
        setOnItemChildClickListener(this);
    }

    @Override
    public void convert(BaseViewHolder holder, GodsBean item) {
        // A null item is skipped and the reused row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        String uniprice = PlayUtil.formatVersion(item.getUniprice());
        RankGamesEntity gameEntity = GameInfoManager.getInstance().getGameInfo(item.getGame_id());
        String unit = "";
        // Without game info or a unit, the unit stays empty and the template without a unit
        // (a_2035) is used.
        if (gameEntity != null && !TextUtils.isEmpty(gameEntity.getUnit())) {
            unit = gameEntity.getUnit();
        }
        ImageView iv_play = (ImageView) holder.getView(R.id.iv_play);

        // 价格
        String unitPriceText = activity.getResources().getString(TextUtils.isEmpty(unit) ? R.string.a_2035 : R.string.a_2399);
        // The emphasis range starts at index 1 and ends at uniprice.length()+1. For a price of
        // "30" that is 1 to 3, the characters right after the template's first character.
        StringUtils.fontSmall((TextView) holder.getView(R.id.tv_price),
                String.format(unitPriceText, uniprice, unit), 1.4f, 1, uniprice.length() + 1);

        // 角色头像
        ImageView iv_god_icon = (ImageView) holder.getView(R.id.iv_god_icon);
        // Both children are registered for clicks, and clicks go to onItemChildClick, which was
        // set as the listener in the constructor.
        ImageLoader2.load(item.getGod_icon()).into(iv_god_icon);
        // 语音时长
        holder.setText(R.id.tv_time, String.format(mContext.getResources()
                .getString(R.string.a_2043), item.getVoice_duration()));
        // 点击子控件的监听
        holder.addOnClickListener(R.id.rl_customer_play).addOnClickListener(R.id.rl_voice);

        // 用户名
        bindUserName(holder, item);
        bindOrderTag(holder,item);
        // 已接单
        bindReceivedNum(holder,item);
        // 角色头像 展示第一张图片
        CircleImageView role_icon_img = (CircleImageView) holder.getView(R.id.role_icon_img);
        loadRoleIcon(role_icon_img,item);

        ImageView iv_voice = (ImageView) holder.getView(R.id.iv_voice);
        int playStatus = item.getPlayStatus();
        // The icons for 0 and 1 are set on every bind, so a recycled row does not keep another
        // item's state. Status 2 only changes the play icon.
        switch (playStatus) {
            case 0:
                iv_play.setImageResource(R.drawable.icon_voice_stop);
                iv_voice.setImageResource(R.drawable.icon_small_voice_first_frame);
                break;
            case 2:
                iv_play.setImageResource(R.drawable.progress_daisy_ani);
                break;
            case 1:
                iv_play.setImageResource(R.drawable.icon_voice_play);
                iv_voice.setImageResource(R.drawable.icon_voice_small_anim);
                // The layout expects icon_voice_small_anim to be an AnimationDrawable. It is
                // started here because setting the resource does not start the animation.
                AnimationDrawable drawable = (AnimationDrawable) iv_voice.getDrawable();
                drawable.start();
                break;
        }
    }

    public void setVoiceWay(String voiceWay) {
        this.voiceWay = voiceWay;
    }

    /**
     * 加载角色头像
     *
     * @param role_icon_img 角色头像ImageView
     * @param item 首屏数据
     */
    public final void loadRoleIcon(CircleImageView role_icon_img , final GodsBean item) {
        // 显示第一张头像
        List<String> imgs = item.getImgs();
        if (imgs != null && imgs.size()>0){
            String showImgeUrl = imgs.get(0);
            // The image_tag holds the URL last requested for this view. If it matches, loading is
            // skipped so a rebind does not reload the image or flash it.
            if (role_icon_img.getTag() != null) {
                String cacheUrl = (String) role_icon_img.getTag(R.id.image_tag);
                if (!TextUtils.isEmpty(cacheUrl) && cacheUrl.equals(showImgeUrl)) {
                    return;
                }
            }
            // 设置图片的资源
            role_icon_img.setTag(R.id.image_tag, showImgeUrl);
            ImageRequestBuilder builder = ImageLoader2.load(showImgeUrl).builder();
            builder.placeholder(R.drawable.customer_play_loding_default);// 加载中的时候默认图
            builder.build().into(role_icon_img);
        }else{
            // 图片列表没有数据的时候 显示默认图
            role_icon_img.setImageResource(R.drawable.customer_play_error_default);
        }
    }

    /**
     * 清除playstatus为1或2的item
     */
    public final void resetPlayStatus() {
        // Items with status 1 or 2 go back to 0, so only the item about to play shows as active.
        // The views change only when the caller notifies the adapter.
        for (GodsBean god : godList) {
            if (god.getPlayStatus() == 1 || god.getPlayStatus() == 2) {
                god.setPlayStatus(0);
            }
        }
    }

    /**
     * 接单量
     * @param holder Holder
     * @param item 数据
     */
    public final void bindReceivedNum(BaseViewHolder holder, GodsBean item){
        int order_cnt = item.getOrder_cnt();
        String order_cnt_desc = item.getOrder_cnt_desc();
        // With a count above zero, the server's text for the count (order_cnt_desc) is shown. With
        // zero or fewer, a fixed string (a_2296) is shown.
        String text = order_cnt > 0 ? mContext.getString(R.string.a_2485,order_cnt_desc) :  ResUtil.getString(R.string.a_2296);
        holder.setText(R.id.tv_received_num,text );

    }

    /**
     * 预约订单
     * @param holder Holder
     * @param item 数据
     */
    public final void bindOrderTag(BaseViewHolder holder, GodsBean item){
        int status = item.getStatus();
        // Values below 1 are raised to 1. Only status 2 shows the booking tag. Any other value
        // hides it, which matters because the row view is reused.
        status = status > 1 ? status : 1;
        TextView orders = holder.getView(R.id.tv_orders);
        if(status == 2){
            orders.setVisibility(View.VISIBLE);
            orders.setText(mContext.getString(R.string.a_2516));
        }else{
            orders.setVisibility(View.GONE);
        }

    }

    /**
     * 用户名称
     * @param holder Holder
     * @param item 首屏数据
     */
    public final void bindUserName(BaseViewHolder holder, GodsBean item) {
        // 用户名称
        String godName = item.getGod_name();
        TextView tv_username = holder.getView(R.id.tv_username);
        // 显示用户名称
        tv_username.setText(TextUtils.isEmpty(godName) ? "" : godName);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView != null){
            gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // 滚动监听
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // For example, if the last visible positions while scrolling are 3, 7 and then
                    // 5, maxVisiblePosition stays at 7.
                    int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    // 记录最大显示的位置
                    maxVisiblePosition = Math.max(lastVisiblePosition,maxVisiblePosition);
                }
            });
        }
    }

    /**
     * 具体某一item里面的点击事件
     * @param adapter adapter
     * @param view view
     * @param position 位置
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The data is read again on each click, so the position checks below test the list that is
        // displayed now.
        List<GodsBean> data = adapter.getData();
        godList = data;
        if (data == null || data.isEmpty())return;
        // A position at or beyond the list size is ignored. This can happen when the list shrinks
        // between the layout and the click.
        if (godList.size() <= position)return;
        int viewId = view.getId();
        if (viewId == R.id.rl_voice) {
            playVoice(view, position);
        } else if (viewId == R.id.rl_customer_play) {
            // 立即拨打 防重复点击
            if (!DoubleClickCheck.isFastDoubleClick()) {
                GodsBean item = godList.get(position);
                // A room id above zero together with status 4 opens the user's current room
                // directly. In every other case a voice call is placed.
                int god_id = item.getGod_id();
                String god_name = item.getGod_name();
                long room_id = item.getRoom_id();
                int status = item.getStatus();
                // 判断该用户是否在房间里面
                if (room_id > 0 && status == 4) {
                    // 房间id大于0 说明该用户已经加入房间 直接进入到房间
                    int game_id = item.getGame_id();
                    AppManager2.getInstance().getRoomController().enterRoom(mContext, room_id, god_id,game_id,voiceWay);
                } else {
                    // 计算页面的索引
                    int page = (maxVisiblePosition + 1) / 2;
                    // 发起语音通话
                    CallController callController = AppManager2.getInstance().getCallController();
                    if (callController != null) {
                        callController.startCall(activity, god_id, god_name, item.getGame_id(),item.getSex(),voiceWay, page);
                    }
                }
                // Runs after either branch. A fast second tap skips the whole block, including
                // this line.
                UserSession.setCurrentPage(-1);
            }
        }

    }


    /**
     * 播放语音
     */
    private void playVoice(final View view, final int position) {
        CallSession callSession = AppManager2.getInstance().getCallSession();
        final VoicePlayer voicePlayer = AppManager2.getInstance().getVoicePlayer();
        // Playback is refused while a call is in progress, and a toast (s_0030) explains why.
        if (callSession != null && callSession.isCalling()) {
            ToastUtil.showToastRes(R.string.s_0030);
            return;
        }
        final GodsBean godBean = godList.get(position);
        // Tapping the item that is already playing acts as stop. It sets the item to 0, stops the
        // player, clears the voice player's flag if it belongs to the current user, and redraws.
        if (godBean.getPlayStatus() == 1) {
            godBean.setPlayStatus(0);
            PendingDataManager.getInstance().stop();
            if(voicePlayer != null && voicePlayer.isPlayingBy(UserSession.getUserId())){
                //更新状态
                voicePlayer.setPlaying(false);
            }
            notifyDataSetChanged();
            return;
        }

        // All other active items are reset before playback starts, so at most one item is marked
        // active from here on.
        resetPlayStatus();
        if( voicePlayer != null && voicePlayer.isPlayingBy(UserSession.getUserId())){
            voicePlayer.setPlaying(true);
        }
        PendingDataManager.getInstance().play(activity, godBean.getAac(), godBean.getVoice(),
                String.valueOf(godBean.getGod_id()));
        // The callback is set after play(), and it captures this godBean, so later events update
        // the item that was tapped.
        PendingDataManager.getInstance().setCallback(new PendingDataManager.PlayCallback() {
            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mContext, msg);
            }

            @Override
            public void onPlayFinished(boolean stoped) {
                // A natural finish (stoped false) resets the item to 0. A stop that was asked for
                // leaves the item alone, since the stop path has already set it.
                if (!stoped) {
                    godBean.setPlayStatus(0);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onPlayStateChanged(boolean playing) {
                // Each state change also redraws the whole list, so the icons follow the player.
                godBean.setPlayStatus(playing ? 1 : 0);
                notifyDataSetChanged();
                if (!playing) {
                    if( voicePlayer != null && voicePlayer.isPlayingBy(UserSession.getUserId())){
                        voicePlayer.setPlaying(false);
                    }
                }
            }
        });

        // The item is marked as playing after the callback is installed, but the list is not
        // notified here. The icons change on the next redraw, for example one triggered by
        // onPlayStateChanged.
        godBean.setPlayStatus(1);
        EventTracker eventTracker = new EventTracker();
        eventTracker.setEventName("voice");
        eventTracker.addParam("voiceway", "外");
        eventTracker.addParam("godplayeID", String.valueOf(godBean.getGod_id()));
        eventTracker.addParam("godplayeName", godBean.getGod_name());
        eventTracker.track();

    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }
}
