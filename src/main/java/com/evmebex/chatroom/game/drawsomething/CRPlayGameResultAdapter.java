/*
 * Binds each row of the game results list: a rank badge, a highlight on the logged-in user's row,
 * the avatar, name, gender icon, result text and a follow button. convert runs on every bind and
 * sets each field in both branches, so a recycled row never keeps another player's state. The
 * avatar is registered as a child click for the hosting view to handle. The follow button is
 * handled here: onFollowClick sends the chat module's follow request and, on success, marks the
 * item followed and hides the button only if that row still shows the same item.
 */
package com.evmebex.chatroom.game.drawsomething;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomGameResult;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.module.AppManager;
import app.core.service.ChatModule;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.common.image.loader.ImageLoader;
import app.core.image.loader.ImageRequestBuilder;

public class CRPlayGameResultAdapter extends BaseQuickAdapter<ChatRoomGameResult, BaseViewHolder> {

    public CRPlayGameResultAdapter() {
        super(R.layout.play_game_result_list);
    }

    @Override
    public void convert(BaseViewHolder helper, ChatRoomGameResult item) {

        LinearLayout result_list_bg = helper.getView(R.id.result_list_bg);
        ImageView ranking_number = helper.getView(R.id.game_result_num);
        TextView ranking_number2 = helper.getView(R.id.game_result_num2);
        CircleImageView avatarView = helper.getView(R.id.game_result_avatar);
        // Registers the avatar as a child click, so taps go to the item-child listener the owner
        // sets on this adapter, not to a listener in this class.
        helper.addOnClickListener(R.id.game_result_avatar);
        TextView nameView = helper.getView(R.id.game_result_name);
        ImageView genderView = helper.getView(R.id.game_result_sex);
        TextView wordView = helper.getView(R.id.game_result_score);
        TextView followView = helper.getView(R.id.game_result_friend);
        if (followView != null) {
            // The listener captures this bind's item, and the tag records which item the view now
            // shows, so the asynchronous follow callback can tell whether the row was rebound.
            followView.setOnClickListener(v -> onFollowClick(item, followView, v));
            followView.setTag(R.id.game_result_friend, item);
        }

        // Ranks are one-based: layout position 0 shows rank 1, and position 4 shows the text "5".
        int position = helper.getLayoutPosition() + 1;

        // Ranks 1 to 3 show a medal image and hide the text rank. From rank 4 on, the image is
        // hidden and the number is shown as text. Each branch sets both views because rows are
        // reused.
        if(position == 1){
            if(ranking_number2 != null){
                ranking_number2.setVisibility(View.GONE);
            }
            if(ranking_number != null){
                ranking_number.setVisibility(View.VISIBLE);
                ranking_number.setImageResource(R.drawable.chatroom_game_result_one);
            }

        }else if(position == 2){
            if(ranking_number2 != null){
                ranking_number2.setVisibility(View.GONE);
            }
            if(ranking_number != null){
                ranking_number.setVisibility(View.VISIBLE);
                ranking_number.setImageResource(R.drawable.chatroom_game_result_two);
            }
        }else if(position == 3){
            if(ranking_number2 != null){
                ranking_number2.setVisibility(View.GONE);
            }
            if(ranking_number != null){
                ranking_number.setVisibility(View.VISIBLE);
                ranking_number.setImageResource(R.drawable.chatroom_game_result_three);
            }
        }else {
            if(ranking_number != null){
                ranking_number.setVisibility(View.GONE);
            }
            if(ranking_number2 != null){
                ranking_number2.setVisibility(View.VISIBLE);
                ranking_number2.setText(""+position);
            }
        }

        if (result_list_bg != null) {
            // Both branches set a background, so a recycled row loses the highlight once it no
            // longer belongs to the current user.
            if (item.getUser_id().equals(UserSession.getUserId())) {
                result_list_bg.setBackgroundResource(R.color.lyg_42e5d8);
            } else {
                result_list_bg.setBackgroundResource(R.color.lyg_white);
            }
        }

        if (avatarView != null) {
            // An empty or null avatar loads nothing, so the view is cleared.
            if (item.getAvatar() != null && !StringUtils.isEmpty(item.getAvatar())) {
                ImageRequestBuilder irb = ImageLoader.load(item.getAvatar()).builder();
                irb.applyDefaults();
                irb.build().into(avatarView);
            } else {
                avatarView.setImageDrawable(null);
            }
        }
        if (nameView != null) {
            if (item.getUsername() != null && !StringUtils.isEmpty(item.getUsername())) {
                nameView.setText(item.getUsername());
            } else {
                nameView.setText("");
            }
        }

        if (genderView != null) {
            // Gender 2 shows the girl seat icon, and every other value, including unset ones,
            // shows the boy icon.
            if(item.getGender() == 2){
                ImageLoader.load(SourceWrapper.res(R.drawable.ic_play_seat_girl)).into(genderView);
            }else {
                ImageLoader.load(SourceWrapper.res(R.drawable.ic_play_seat_boy)).into(genderView);
            }

        }

        if (wordView != null) {
            if (!StringUtils.isEmpty(item.getResult())) {
                wordView.setText(item.getResult());
            } else {
                wordView.setText("");
            }
        }

        if(followView != null){
            // An is_followed value of 1 hides the follow button, and any other value shows it.
            if(item.getIs_followed() == 1){
                followView.setVisibility(View.GONE);
            }else {
                followView.setVisibility(View.VISIBLE);
            }
        }

    }

    @SensorsDataInstrumented
    private void onFollowClick(ChatRoomGameResult result, TextView textView, View v) {
        // Taps that come too quickly are rejected with a toast. The click is tracked at the end on
        // both paths.
        if (!DoubleClickCheck.isFastDoubleClick()) {
            ChatModule module = AppManager.getInstance().getChatModule();
            if (module != null) {
                // No request is sent for a result without a user id, or when no chat module is
                // registered.
                if (!StringUtils.isEmpty(result.getUser_id())) {
                    module.follow(result.getUser_id(), "Game", 0 , new ApiRequest<>(null,

                            new HttpCallbacks.ApiSuccessCallback<FocusonState>() {
                                @Override
                                public void onSuccess(FocusonState focusonState) {
                                    // Marks the shared item as followed, so later binds of this
                                    // row also hide the button.
                                    result.setIs_followed(1);
                                    // Compares by identity with the tag set in convert. If the
                                    // view has since been rebound to another player, its button is
                                    // left alone.
                                    if (textView != null && textView.getTag(R.id.game_result_friend) == result) {
                                        if (result.getIs_followed() == 1) {
                                            textView.setVisibility(View.GONE);
                                        } else {
                                            textView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    ToastUtil.s("关注成功");
                                }
                            }, exception -> {
                        // Error 80003 is handed on to the chat module
                        if (exception.getErrorCode() == 80003) {
                            ChatModule module2 = AppManager.getInstance().getChatModule();
                            if (null != module2) {
                                module2.onFollowFailed(result.getUser_id() + "", "Game", null);

                            }
                        }

                    }));

                }
            }
        } else {
            ToastUtil.s("操作太快，请稍后再试");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
