/*
 * Renders one PK-mode seat on top of the shared SeatView behaviour, adding a position badge, a
 * per-user hot-value label and an MVP badge. setPosition chooses the badge or a numbered
 * placeholder name from the position number and whether the seat is occupied. updateSeatHotNumber
 * fills the label and the MVP badge from the player map held by the TeamFightDataManager
 * singleton, keyed by user id. updateSeatView clears the MVP badge and hides the role icon around
 * the base refresh, so the badge comes back only through updateSeatHotNumber. Several base
 * features are switched off by empty overrides.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.teamfight.TeamFightBean;
import com.evmebex.chatroom.R;

import app.voice.teamfight.data.cache.TeamFightDataManager;

import java.util.Map;

public class SeatView4TeamPk extends SeatView {
    public SeatView4TeamPk(Context context) {
        super(context);
    }

    public SeatView4TeamPk(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4TeamPk(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4TeamPk(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        // Inflating with attachToRoot true makes the layout's views children of this seat, which
        // is what lets the findViewById calls in init reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_teampk, this, true);
    }

    /**
     * Public view references are resolved in init and stay null when the layout lacks the id,
     * which is why every use checks for null.
     */
    public ImageView ivHat;
    public ImageView ivMvp;
    public ImageView ivPosition;
    public TextView tvSeatHotNumber;

    @Override
    public void init(AttributeSet attrs, int defStyle) {
        // The base setup runs before the PK-specific lookups below.
        super.init(attrs, defStyle);
        ivHat = findViewById(R.id.ivHat);
        ivMvp = findViewById(R.id.ivMvp);
        ivPosition = findViewById(R.id.iv_position);
        tvSeatHotNumber = findViewById(R.id.tvSeatHotNumber);
    }

    @Override
    public void setAvatarFrameMask(int avatarFrameId) {
        if (null != viewMask) {
            viewMask.setBackgroundResource(R.drawable.chat_room_seat_4_meet_compere_mask);
        }
    }


    @Override
    public void setPosition(int position) {
        // The base position logic runs first, and the switch below then adjusts only the badge and
        // the empty-seat name.
        super.setPosition(position);

        // Occupancy is read from the seat field, so the seat has to be assigned before setPosition
        // for the badge to match it; a null seat counts as empty.
        boolean isEmptySeat = (seat == null || seat.isNoUser());
        // Positions 1–4 use the tpk_blue_N badges and 5–8 use the tpk_red_N badges. An empty seat
        // hides the badge and shows a placeholder label numbered within its half. For example, an
        // empty position 6 gets the label for 2, and an occupied position 6 shows tpk_red_2.
        switch (position) {
            case 1:
                if (isEmptySeat) {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(GONE);
                    }
                    if (tvName != null) {
                        tvName.setText("1号麦位");
                    }
                } else {
                    // An occupied seat only shows the badge and leaves tvName as the base class
                    // set it.
                    if (ivPosition != null) {
                        ivPosition.setVisibility(VISIBLE);
                        ivPosition.setImageResource(R.drawable.tpk_blue_1);
                    }
                }

                break;
            case 2:
                if (isEmptySeat) {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(GONE);
                    }
                    if (tvName != null) {
                        tvName.setText("2号麦位");
                    }
                } else {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(VISIBLE);
                        ivPosition.setImageResource(R.drawable.tpk_blue_2);
                    }
                }

                break;
            case 3:
                if (isEmptySeat) {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(GONE);
                    }
                    if (tvName != null) {
                        tvName.setText("3号麦位");
                    }
                } else {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(VISIBLE);
                        ivPosition.setImageResource(R.drawable.tpk_blue_3);
                    }
                }

                break;
            case 4:
                if (isEmptySeat) {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(GONE);
                    }
                    if (tvName != null) {
                        tvName.setText("4号麦位");
                    }
                } else {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(VISIBLE);
                        ivPosition.setImageResource(R.drawable.tpk_blue_4);
                    }
                }

                break;
            case 5:
                if (isEmptySeat) {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(GONE);
                    }
                    if (tvName != null) {
                        tvName.setText("1号麦位");
                    }
                } else {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(VISIBLE);
                        ivPosition.setImageResource(R.drawable.tpk_red_1);
                    }
                }

                break;
            case 6:
                if (isEmptySeat) {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(GONE);
                    }
                    if (tvName != null) {
                        tvName.setText("2号麦位");
                    }
                } else {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(VISIBLE);
                        ivPosition.setImageResource(R.drawable.tpk_red_2);
                    }
                }

                break;
            case 7:
                if (isEmptySeat) {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(GONE);
                    }
                    if (tvName != null) {
                        tvName.setText("3号麦位");
                    }
                } else {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(VISIBLE);
                        ivPosition.setImageResource(R.drawable.tpk_red_3);
                    }
                }

                break;
            case 8:
                if (isEmptySeat) {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(GONE);
                    }
                    if (tvName != null) {
                        tvName.setText("4号麦位");
                    }
                } else {
                    if (ivPosition != null) {
                        ivPosition.setVisibility(VISIBLE);
                        ivPosition.setImageResource(R.drawable.tpk_red_4);
                    }
                }

                break;
            // Positions outside 1–8, including 0, leave the badge and the name as they were.
            default:
                break;
        }
    }

    //更新麦位热度值
    @Override
    public void updateSeatHotNumber(String userid) {
        // Both widgets are reset first, so a seat whose user left, or whose player entry has no
        // data, shows no stale hot value or MVP badge from an earlier user.
        if (null != tvSeatHotNumber) {
            // INVISIBLE rather than GONE keeps the label's space in the layout while it is empty.
            tvSeatHotNumber.setVisibility(View.INVISIBLE);
            // The background depends only on position: 1–3 get the left variant and 4 and above
            // get the other. For example, position 3 gets bg_seat_left_pkvalue and position 5 gets
            // bg_seat_pkvalue.
            if (position > 3) {
                tvSeatHotNumber.setBackgroundResource(R.drawable.bg_seat_pkvalue);
            } else {
                tvSeatHotNumber.setBackgroundResource(R.drawable.bg_seat_left_pkvalue);
            }
        }
        if (ivMvp != null) {
            ivMvp.setVisibility(View.GONE);
        }

        if (StringUtils.isEmptyOrNullStr(userid)) {
            return;
        }

        // Players come from the shared TeamFightDataManager singleton, keyed by user id; a null or
        // empty map leaves both widgets in their reset state.
        Map<String, TeamFightBean.Player> players = TeamFightDataManager.getInstance().getPlayerMap();
        if (players == null || players.isEmpty()) {
            return;
        }

        TeamFightBean.Player player = players.get(userid);
        // The label appears only when the player has a non-empty pk_num_desc, and it then shows
        // that text exactly as given.
        if (player != null && !StringUtils.isEmptyOrNullStr(player.getPk_num_desc())) {
            if (tvSeatHotNumber != null) {
                tvSeatHotNumber.setVisibility(View.VISIBLE);
                tvSeatHotNumber.setText(player.getPk_num_desc());
            }
        }

        // The MVP badge follows isIs_mvp for any player found, whether or not a hot value was
        // shown.
        if (player != null) {
            if (ivMvp != null) {
                ivMvp.setVisibility(player.isIs_mvp() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Left empty so the base PK-level display never runs for this seat.
     */
    @Override
    public void updatePKLevel(Seat seat) {

    }

    @Override
    public void updateSeatView() {
        // The MVP badge is cleared before the base refresh, and only updateSeatHotNumber turns it
        // back on.
        if (ivMvp != null) {
            ivMvp.setVisibility(View.GONE);
        }
        super.updateSeatView();

        // Any role icon the base refresh made visible is hidden again afterwards, so this seat
        // shows none after updateSeatView.
        if (null != ivRole && ivRole.getVisibility() != View.GONE) {
            ivRole.setVisibility(GONE);
        }
    }

    /**
     * These empty overrides never call the base versions, which switches off the countdown,
     * friend-relation and boss-countdown handling for this seat.
     */
    @Override
    public void vcProtectCountdownSetup() {

    }

    @Override
    public void showFriendRelation() {

    }

    @Override
    public void bossCountDownWhenSeatChanged() {

    }

    @Override
    public void showVipCardLevel(Seat seat) {
        //PK麦位不需要VIP卡
    }

}
