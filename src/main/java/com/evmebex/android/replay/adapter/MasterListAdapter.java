/*
 * Shows a list of AcceptGodsEntity providers and plays a provider's voice intro when its voice
 * area is tapped. Each row shows an avatar, gender badge, age, price, order count and score.
 * bindData registers the adapter as its own child-click listener, and onItemChildClick drives
 * playback through the shared PendingDataManager, resetting the other rows before it starts a new
 * voice. Each entity's playStatus is the shared state: the click handler and the player callbacks
 * change it, then notifyDataSetChanged makes convert redraw the play icon and animation from it.
 * Playback is refused while a call session is active.
 */
package com.evmebex.android.replay.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.entity.AcceptGodsEntity;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.play.R;
import com.evmebex.widgets.imageview.CircleImageView;

import app.base.voice.PendingDataManager;
import app.core.service.AppManager2;
import app.core.service.CallSession;
import app.base.room.TrackEvent;
import app.core.user.UserSession;
import app.base.game.data.RankGameStore;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class MasterListAdapter extends BaseQuickAdapter<AcceptGodsEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    public List<AcceptGodsEntity> gods;
    /**
     * Set in bindData and passed to the player's play call. It is declared as Context, but
     * bindData only accepts an Activity.
     */
    public Context activity;
    /**
     * Game id kept as a string. convert parses it with ValueOf.toLong to look up the game's price
     * unit.
     */
    public String gameId;

    public MasterListAdapter() {
        super(R.layout.item_master_list_adapter);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void convert(BaseViewHolder helper, AcceptGodsEntity item) {
        //头像
        CircleImageView img_master_avatar = helper.getView(R.id.master_avatar);
        TextView mTvMasterName = helper.getView(R.id.mTvName);
        RelativeLayout sexLayout = helper.getView(R.id.mRel_sex);
        ImageView img_sex = helper.getView(R.id.img_sex);
        TextView tv_age = helper.getView(R.id.tv_age);
        TextView tv_price = helper.getView(R.id.price);
        TextView tv_order_num = helper.getView(R.id.orderNum);
        TextView tv_pingfen = helper.getView(R.id.score);
        TextView tv_hour = helper.getView(R.id.hours);
        ImageView iv_voice = helper.getView(R.id.iv_voice);
        ImageView iv_voice_play = helper.getView(R.id.iv_play);

        String godName = item.getGod_name();
        mTvMasterName.setText(godName);

        // When the game is found and has a unit, the price suffix becomes "/" plus that unit.
        // Otherwise the default hourly suffix is used.
        RankGamesEntity rankGamesEntity = RankGameStore.getInstance()
                .getGame(ValueOf.toLong(getGameId()));
        if (null != rankGamesEntity && !TextUtils.isEmpty(rankGamesEntity.getUnit())) {
            tv_hour.setText("/" + rankGamesEntity.getUnit());
        } else {
            tv_hour.setText("/小时");
        }

        Drawable drawableSex;
        Drawable drawableBG;
        // Every value other than 2, including 0, gets the male icon and background.
        if (2 != item.getSex()) { //Gender：2-女
            drawableSex = ResUtil.getDrawable(mContext, R.drawable.icon_master_male);
            drawableBG = ResUtil.getDrawable(mContext, R.drawable.chat_room_male_bg);
        } else {
            drawableSex = ResUtil.getDrawable(mContext, R.drawable.icon_master_female);
            drawableBG = ResUtil.getDrawable(mContext, R.drawable.chat_room_woman_bg);
        }
        img_sex.setImageDrawable(drawableSex);
        sexLayout.setBackground(drawableBG);
        // An age of 0 hides the age label.
        if (item.getAge() == 0) tv_age.setVisibility(View.GONE);
        else {
            tv_age.setVisibility(View.VISIBLE);
            tv_age.setText(item.getAge() + "");
        }
        tv_price.setText(item.getUniprice_str());

        // Zero orders shows a fixed string instead of a formatted count.
        if (item.getOrder_cnt() == 0) {
            tv_order_num.setText(mContext.getResources().getString(R.string.a_1000124));
        } else {
            tv_order_num.setText(String.format(mContext.getResources().getString(R.string.a_2211), item.getOrder_cnt()));
        }
        tv_pingfen.setText(String.format(mContext.getResources().getString(R.string.a_1000116), item.getScore()));
        // The shared defaults are applied first, then this list's own error image replaces the
        // default one.
        ImageRequestBuilder builder = ImageLoader2.load(item.getImage()).withDefaults();
        builder.setErrorImage(R.drawable.customer_play_error_default);
        builder.build().into(img_master_avatar);

        // Both rl_customer_play and rl_voice are registered as child-click targets, and rl_voice
        // is registered twice. onItemChildClick only acts on rl_voice.
        helper.setText(R.id.tv_time, String.format(mContext.getResources().getString(R.string.a_2043), item.getVoice_duration()))
                .addOnClickListener(R.id.rl_customer_play).addOnClickListener(R.id.rl_voice);
        helper.addOnClickListener(R.id.rl_voice);


        // Redraws the voice controls from playStatus. 0 shows the stopped icons, 1 shows the play
        // icon and starts the frame animation, and 2 shows the loading spinner. Any other value
        // leaves the views as the recycled holder had them.
        switch (item.getPlayStatus()) {
            case 0:
                iv_voice_play.setImageResource(R.drawable.icon_voice_stop);
                iv_voice.setImageResource(R.drawable.icon_small_voice_first_frame);
                break;
            case 1:
                iv_voice_play.setImageResource(R.drawable.icon_voice_play);
                iv_voice.setImageResource(R.drawable.icon_voice_small_anim);
                // The cast relies on icon_voice_small_anim being an animation-list drawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
                animationDrawable.start();
                break;
            case 2:
                iv_voice_play.setImageResource(R.drawable.progress_daisy_ani);
                break;
        }


    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }


    /**
     * Static accessor for the base class's mContext. The anonymous player listener below uses it
     * to show error toasts.
     */
    public static Context getAdapterContext(MasterListAdapter adapter){
       return adapter.mContext;
    }


    /**
     * Stores the list and the Activity, then registers this adapter as its own child-click
     * listener. The rows shown still come from the base adapter's data, which onItemChildClick
     * copies back into gods.
     */
    public void bindData(Activity context, List<AcceptGodsEntity> gods) {
        this.gods = gods;
        activity = context;
        notifyDataSetChanged();
        setOnItemChildClickListener(this);
    }

    /**
     * Moves each row that is playing (1) or loading (2) back to idle (0). It does not refresh the
     * views.
     */
    public final void resetPlayStatus() {
        for (AcceptGodsEntity god : gods) {
            if (god.getPlayStatus() == 1 || god.getPlayStatus() == 2) {
                god.setPlayStatus(0);
            }
        }
    }

    public void clearPlayStatus() {
        resetPlayStatus();
    }

    /**
     * Handles taps on a row's voice area. After the guards, tapping the row that is playing stops
     * it. Any other tap resets the rows, pauses the tracked event for the current user, starts the
     * new voice, and registers callbacks that keep the row's playStatus and the event's pause flag
     * in step with the player.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reloads gods from the base adapter so that position indexes the same list that is on
        // screen.
        gods = adapter.getData();
        if(null == gods||gods.isEmpty()||gods.size()<=position){
            return;
        }
        if (view.getId() != R.id.rl_voice) {
            return;
        }
        CallSession session = AppManager2.getInstance().getCallSession();
        TrackEvent event = AppManager2.getInstance().getTrackEvent();
        // Voice previews are refused with a toast while a call session is active.
        if ((null != session && session.isActive())) {
            ToastUtil.showRes(R.string.s_0030);
            return;
        }
        AcceptGodsEntity god = gods.get(position);
        if (god.getPlayStatus() == 1) {
            god.setPlayStatus(0);
            PendingDataManager.getInstance().stop();
            // The tracked event is only resumed or paused when it belongs to the signed-in user.
            if(event!=null && event.matchesUser(UserSession.getUserId())){
                event.setPaused(false);
            }
            notifyDataSetChanged();
            return;
        }
        // Clears the other rows first, so only the tapped row ends up marked as playing.
        clearPlayStatus();
        if(event!=null && event.matchesUser(UserSession.getUserId())){
            event.setPaused(true);
        }
        PendingDataManager.getInstance().play(activity,god.getAac(),god.getVoice(),String.valueOf(god.getGod_id()));
        PendingDataManager.getInstance().setPlayListener(new PendingDataManager.PlayListener(){
            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(getAdapterContext(MasterListAdapter.this),errorMsg);
            }

            @Override
            public void onLoadingChanged(boolean isDownLoading) {
                // true marks the row 1 and false marks it 0, then the list is redrawn. When
                // loading ends, the current user's event is unpaused.
                god.setPlayStatus(isDownLoading? 1:0);
                notifyDataSetChanged();
                if (!isDownLoading) {
                    if(event!=null && event.matchesUser(UserSession.getUserId())){
                        event.setPaused(false);
                    }
                }
            }

            @Override
            public void onStart(boolean isStart) {
                // When start reports false, the row goes back to idle. When it reports true, the
                // status set below is left as is.
                if(!isStart){
                    god.setPlayStatus(0);
                    notifyDataSetChanged();
                }
            }
        });
        // The row is marked playing after the play call and the listener are set. The views show
        // this on the next notifyDataSetChanged.
        god.setPlayStatus(1);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they do not stay fixed when rows move or change.
        return position;
    }

}
