/*
 * Binds each scoreboard row of a finished poker-room game. A row shows the avatar, the name, two
 * counters chosen by the game mode, a signed score, and either a 我 tag on the current user's row
 * or a follow toggle on other rows. Follow taps call the chat module's follow or unfollow. A
 * non-null reply flips the row's isFollowed flag and its icon, so later binds and taps stay in
 * step. Avatar taps go to the registered listener as action type 2, and both click handlers report
 * the click to the analytics helper.
 */
package com.valrodex.android.game.poker.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.game.poker.PokerGameResult;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class PokerGameOverAdapter extends BaseQuickAdapter<PokerGameResult.BoardDTO, BaseViewHolder> {

    /**
     * Fixed at construction. Only 5 and 6 fill the two counters in convert; any other value sets
     * neither, so they keep the layout's or a recycled row's text.
     */
    public int gameMode;
    /**
     * May stay null, in which case avatar taps only get tracked. Follow taps never reach it.
     */
    public OnAdapterActionListener listener;

    public PokerGameOverAdapter(@Nullable List<PokerGameResult.BoardDTO> data, int gameMode) {
        super(R.layout.item_poker_game_over,data);
        this.gameMode = gameMode;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PokerGameResult.BoardDTO boardDTO) {
        ImageView ivUserAvatar = helper.getView(R.id.iv_user_avatar);
        TextView tv1 = helper.getView(R.id.tv_count);
        TextView tv2 = helper.getView(R.id.tv_count_1);
        TextView tv3 = helper.getView(R.id.tv_count_2);
        TextView tv4 = helper.getView(R.id.tv_count_3);
        ImageView ivFocus = helper.getView(R.id.iv_focus);
        TextView tvUsername = helper.getView(R.id.tv_username);
        ImageRequestBuilder imageBuilder = ImageLoader2.load(boardDTO.getUserIcon()).request();
        imageBuilder.applyDefaults();
        imageBuilder.build().into(ivUserAvatar);
        tvUsername.setText(boardDTO.getUserName());
        // Mode 5 shows the landlord count and the bomb count, while mode 6 shows the bomb count
        // and a multiplier such as 3倍.
        switch (gameMode) {
            case 5://斗地主
                tv1.setText("地主"+boardDTO.getLordCount()+"次");
                tv2.setText("炸弹"+boardDTO.getBombCount()+"次");
                break;
            case 6://干瞪眼
                tv1.setText("炸弹"+boardDTO.getBombCount()+"次");
                tv2.setText(boardDTO.getGameTimes()+"倍");
                break;
        }
        // Positive scores use color_CA8B59 and gain a leading plus; zero and negative keep their
        // own sign and use color_5D92C3. For example, 12 shows +12分, 0 shows 0分 and -8 shows -8分.
        tv3.setTextColor(ResUtil.getColor(boardDTO.getScore()>0 ? R.color.color_CA8B59 : R.color.color_5D92C3));
        tv3.setText(boardDTO.getScore()>0 ? "+"+boardDTO.getScore()+"分" : boardDTO.getScore()+"分");
        // The current user's row hides the follow button, so the user cannot follow themselves
        // from the board.
        if (boardDTO.getUid() == UserSession.getUid()) {
            tv4.setVisibility(View.VISIBLE);
            tv4.setText("我");
            ivFocus.setVisibility(View.GONE);
        }else {
            tv4.setVisibility(View.GONE);
            ivFocus.setVisibility(View.VISIBLE);
            // An isFollowed of 0 shows the follow icon and any other value shows the unfollow
            // icon; toggleFollow branches on the same test.
            if (boardDTO.getIsFollowed() == 0) {
                ivFocus.setImageResource(R.drawable.poker_item_ic_focus);
            }else {
                ivFocus.setImageResource(R.drawable.poker_item_ic_unfocus);
            }
        }
        // Rows are recycled, so both listeners are set again on every bind so that they capture
        // the item now shown.
        ivFocus.setOnClickListener(v->toggleFollow(boardDTO,ivFocus,v));
        ivUserAvatar.setOnClickListener(v->onAvatarClick(boardDTO,v));
    }

    @SensorsDataInstrumented
    private void onAvatarClick(PokerGameResult.BoardDTO item, View view) {
        if (listener != null) {
            listener.onAction(2,item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void toggleFollow(PokerGameResult.BoardDTO item, ImageView ivFocus, View view) {
        // Taps the double-click check rejects do nothing, but they are still reported to analytics
        // below.
        if (!DoubleClickCheck.isFastDoubleClick()) {
            ChatModule module = AppManager2.getInstance().getChatModule();
            if (!TextUtils.isEmpty(""+item.getUid())) {
                // The role label sent with the request is 干瞪眼 for mode 6 and 斗地主 for any other
                // mode.
                String role = gameMode == 6 ? "干瞪眼" : "斗地主";
                if (item.getIsFollowed() == 0) {
                    //未关注
                    module.follow(ValueOf.toString(item.getUid()), role, 0, new LoadingObserver<FocusonState>(null, result -> {
                        if (result != null) {
                            // Setting the flag to 1 sends the next tap down the unfollow branch
                            // and keeps the icon right after a rebind.
                            item.setIsFollowed(1);
                            ivFocus.setImageResource(R.drawable.poker_item_ic_unfocus);
                            ToastUtil.s("关注成功");
                        }
                    }, exception -> {
                        // Only error code 80003 goes to handleFollowError; other errors leave the
                        // flag and icon unchanged with no message.
                        if (exception.getErrorCode() == 80003) {
                            ChatModule chatModule = AppManager2.getInstance().getChatModule();
                            if (chatModule != null) {
                                chatModule.handleFollowError(ValueOf.toString(item.getUid()), role, null);
                            }
                        }
                    }));
                }else {
                    //已关注
                    module.unfollow(ValueOf.toString(item.getUid()), role, new LoadingObserver<FocusonState>(null, result -> {
                        if (result != null) {
                            item.setIsFollowed(0);
                            ivFocus.setImageResource(R.drawable.poker_item_ic_focus);
                            ToastUtil.s("取关成功");
                        }
                    }, exception -> {}));
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setListener(OnAdapterActionListener listener) {
        this.listener = listener;
    }

    /**
     * The type argument is 2 for avatar taps, the only action this adapter sends.
     */
    public interface OnAdapterActionListener {
        void onAction(int type,PokerGameResult.BoardDTO item);
    }
}
