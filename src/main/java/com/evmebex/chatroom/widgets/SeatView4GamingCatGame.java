/*
 * Shows one player's seat during a bomb cat game. bindData acts only on an occupied seat with a
 * user: it fetches that player's CatGamer from ProfileNavigator and runs updateSeatView to draw
 * the avatar, name, voice flag, frames and card count. It then applies the frame mask and a name
 * color chosen by the current room's RoomModel. The avatar follows the player's BombCatGamerState,
 * with a status text for hosted and eliminated players, and a cached URL avoids reloading an
 * unchanged avatar. refreshActionInfo is called separately to play a one-shot progress animation
 * on the current user's own seat.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.game.cat.CatAction;
import com.evmebex.android.game.cat.CatGamer;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.game.bombcat.BombCatGamerState;

import app.module.room.game.cat.ProfileNavigator;
import app.core.chatroom.manager.ChatRoomManager;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;
import app.account.user.info.cache.UserInfoManager;

public class SeatView4GamingCatGame extends SeatView4BaseCatGame {

    /**
     * Resolved once when the class loads and shared by every instance. refreshActionInfo loads
     * nothing when it is empty.
     */
    private static final String green_d = SourceWrapper.res(R.drawable.green_d);
    private TextView mTvCardCount;
    private ImageView mIvProgressAnim;
    private TextView mTvMaskStatus;
    private LinearLayout llNikeName;

    public SeatView4GamingCatGame(Context context) {
        this(context, null);
    }

    public SeatView4GamingCatGame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView4GamingCatGame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Looked up after the base init. findViewById returns null for any id the inflated layout
        // lacks.
        mTvCardCount = findViewById(R.id.tv_card_count);
        mIvProgressAnim = findViewById(R.id.iv_progress_anim);
        mTvMaskStatus = findViewById(R.id.tv_mask_status);
        llNikeName = findViewById(R.id.ll_nikeName);
    }

    /**
     * Set by bindData and refreshActionInfo. updateSeatView reads it for the card count, so it
     * must be fetched before that call.
     */
    private CatGamer gamer;

    @Override
    public void civAvatarSetImageResource(Seat seat) {
        // Nothing changes for an empty seat or one without a user. mTvMaskStatus is used without a
        // null check, so the layout must contain that id.
        if (null != seat && !seat.isNoUser() && null != seat.getUser()) {
                BombCatGamerState gamerState = null;
                gamerState = ProfileNavigator.getInstance().getGamerState(ValueOf.toLong(seat.getUser().getId()));

                // A hosted player keeps the normal avatar but shows the hosting status text.
                if (gamerState == BombCatGamerState.Collocation) {
                    mTvMaskStatus.setVisibility(VISIBLE);
                    mTvMaskStatus.setText(R.string.chat_room_game_hosting);
                    civAvatarSetImageResource2(seat);
                } else if (gamerState == BombCatGamerState.Die) {
                    mTvMaskStatus.setVisibility(VISIBLE);
                    mTvMaskStatus.setText(R.string.chat_room_game_out);
                    if (null != civAvatar) {
                        ImageRequest imageRequest = ImageLoader2.loadResource(R.drawable.ic_bomb_cat_the_ghost);
                        imageRequest.circleCrop();
                        imageRequest.dontAnimate();
                        imageRequest.into(civAvatar);
                    }
                    avatar="";
                } else {
                    mTvMaskStatus.setVisibility(GONE);
                    civAvatarSetImageResource2(seat);
                }

        }

    }

    @Override
    public void civAvatarSetDefaultImageResource() {
        super.civAvatarSetDefaultImageResource();
    }

    /**
     * URL of the avatar last loaded into civAvatar, compared before each new load.
     */
    private String avatar="";

    // Skips reloading when the avatar URL has not changed
    private void civAvatarSetImageResource2(Seat seat) {
        if (null != civAvatar) {
            ChatRoomUserEntity user = seat != null ? seat.getUser() : null;
            if (user != null) {
                // If the URL is the same as the last load, the method returns early, so rebinding
                // the same user does not restart the image request.
                if (avatar.equals(user.getAvatar())) return;
                avatar = user.getAvatar();
                ImageRequest imageRequest = ImageLoader2.loadUrl(user.getAvatar());
                imageRequest.setUserId(user.getId());
                imageRequest.circleCrop();
                imageRequest.dontAnimate();
                imageRequest.into(civAvatar);
            }



        }
    }

    @Override
    public void bindData(int position, Seat entity) {
        this.position = position;
        seat = entity;
        // An empty seat, or one without a user, leaves the display untouched even though position
        // and seat were updated above.
        if (seat != null && !seat.isNoUser() && seat.getUser() != null) {
            String id = seat.getUser().getId();
            // Fetched before updateSeatView so the card count reflects this player's current game
            // data.
            gamer = ProfileNavigator.getInstance().
                    getGamer(ValueOf.toLong(id));
            updateSeatView();
            // seatType is assigned inside updateSeatView, so this call must follow it.
            setAvatarFrameMask(seatType);
            RoomModel roomModel = null;
            if (ChatRoomManager.getInstance().getCurrentRoom() != null){
                roomModel = ChatRoomManager.getInstance().getCurrentRoom().buildRoomModel();
            }
            // In the group mode the name color follows the party id: 1, 2 and 3 each get a fixed
            // color, while any other id or a missing gamer keeps the current color. In the person
            // mode every name is white.
            if (roomModel == RoomModel.NEW_PERSON_4_GROUP_BOMB_CAT){
                if (gamer != null && tvName != null){
                    if (gamer.getPartyId() == 1){
                        tvName.setTextColor(Color.parseColor("#00F0BB"));
                    }else if (gamer.getPartyId() == 2){
                        tvName.setTextColor(Color.parseColor("#FFA80D"));

                    }else if (gamer.getPartyId() == 3){
                        tvName.setTextColor(Color.parseColor("#2CA5FF"));
                    }
                }

            }else if (roomModel == RoomModel.NEW_PERSON_4_PERSON_BOMB_CAT){
                if (tvName != null){
                    tvName.setTextColor(Color.WHITE);
                }
            }

        }
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_gaming_cat_game, this, true);
    }

    @Override
    public void updateSeatView() {
        // Returns with no changes when there is no seat or no user. There is no empty-seat branch
        // here.
        if (seat == null) {
            return;
        }
        if (seat.getUser() == null) {
            return;
        }
        seatType = seat.getType();
        setVisibility(View.VISIBLE);
        stopRipple();

        if (StringUtils.isEmptyOrNullStr(seat.getUser().getT())) {
            seat.getUser().setT(String.valueOf(TimeManager.getInstance().getServiceTime()));
        }

        if (null != viewMask) {
            viewMask.setVisibility(VISIBLE);
        }
        if (null != ivWearHat) {
            ivWearHat.setVisibility(GONE);
        }
        civAvatarSetImageResource(seat);
        if (StringUtils.isEmpty(seat.getUser().getNickName())) {
            if (tvName != null) {
                tvName.setText(getContext().getString(R.string.chatroom_default_nickname));
            }
        } else {
            if (tvName != null)
                tvName.setText(seat.getUser().getNickName());
        }
        updateVoiceFlag();
        ivVipCircleSetup();
        ivCpSetup();
        // Shows the gamer's card number, or 0 when no gamer was found. For example, a gamer
        // holding 5 cards shows "5".
        if (mTvCardCount != null && (seat != null && !seat.isNoUser())) {
            if (gamer != null) {
                StringUtils.fillSafeContent(mTvCardCount, String.valueOf(gamer.getCardNum()));
            } else {
                StringUtils.fillSafeContent(mTvCardCount, String.valueOf(0));
            }


        }
    }

    /**
     * Empty override, so the position is not shown on any view.
     */
    @Override
    public void setPosition(int position) {
    }

    @Override
    public View getNick() {
        return llNikeName;
    }

    public void refreshActionInfo(CatAction catAction) {
        if (seat != null && !seat.isNoUser() && seat.getUser() != null){
            String id = seat.getUser().getId();
            gamer = ProfileNavigator.getInstance().
                    getGamer(ValueOf.toLong(id));
            RoomModel roomModel = null;
            if (ChatRoomManager.getInstance().getCurrentRoom() != null){
                roomModel = ChatRoomManager.getInstance().getCurrentRoom().buildRoomModel();
            }
            // Only the current user's own seat, while a room is open, shows the animation. Every
            // other seat has its progress image cleared to transparent and made invisible.
            if (ChatRoomManager.getInstance().getCurrentRoom() != null && TextUtils.equals(UserInfoManager.getInstance().getCurrentUserId(),id)){
                mIvProgressAnim.setVisibility(VISIBLE);
                // Both bomb cat modes play the same GIF once (loop count 1), and the group mode
                // also requires a gamer record. In any other mode the view becomes visible with no
                // new image.
                if (roomModel == RoomModel.NEW_PERSON_4_GROUP_BOMB_CAT){
                    if (gamer != null){
                        String url = green_d;
                        if (!TextUtils.isEmpty(green_d) && mIvProgressAnim != null){
                            ImageRequestBuilder imageRequestBuilder = ImageLoader2.loadUrl(url).asGif();
                            imageRequestBuilder.setLoopCount(1);
                            imageRequestBuilder.build().into(mIvProgressAnim);
                        }
                    }

                }else if (roomModel == RoomModel.NEW_PERSON_4_PERSON_BOMB_CAT){
                        String url = green_d;
                        if (!TextUtils.isEmpty(green_d) && mIvProgressAnim != null){
                            ImageRequestBuilder imageRequestBuilder = ImageLoader2.loadUrl(url).asGif();
                            imageRequestBuilder.setLoopCount(1);
                            imageRequestBuilder.build().into(mIvProgressAnim);
                        }

                }
            }else{
                mIvProgressAnim.setBackgroundColor(Color.TRANSPARENT);
                mIvProgressAnim.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                mIvProgressAnim.setVisibility(INVISIBLE);
            }

        }
    }

    @Override
    public TextView getTvCardCount() {
        return mTvCardCount;
    }
}
