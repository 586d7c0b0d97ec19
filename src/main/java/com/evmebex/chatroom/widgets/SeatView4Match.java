/*
 * Binds a Seat into a seat widget that has its own layout, building on SeatView's binding. init
 * looks up five extra child views after the parent's setup. bindData lets SeatView bind first. It
 * then labels empty seats by type, or, for occupied seats, shows the hat image and a type-tinted
 * turn value. It also sets a per-type avatar mask and a numbered badge on the name, and ends with
 * gbxdState, which styles the check button for the same seat.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.DrawableUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

import app.base.common.utils.display.DensityUtil2;
import app.common.image.loader.ImageLoader2;

/**
 * 配对房座位视图
 */
public class SeatView4Match extends SeatView {

    /**
     * The fields below are found by id in init and stay null when the inflated layout has no view
     * with that id, so each use checks for null first.
     */
    public Button btnCheck;
    public ImageView ivHat;
    public TextView tvCongaiValueOfSeatView;
    public ImageView ivCongaiValueOfSeatView;
    public TextView tvSeatHotNumber;

    public SeatView4Match(Context context) {
        super(context);
    }

    public SeatView4Match(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4Match(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4Match(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each lookup returns null unless a view with that id is already in this view's hierarchy, and
     * the log line records whether btnCheck was found.
     */
    @Override
    public void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        btnCheck = findViewById(R.id.btnCheck);
        ivHat = findViewById(R.id.ivHat);
        tvCongaiValueOfSeatView = findViewById(R.id.tvCongaiValueOfSeatView);
        ivCongaiValueOfSeatView = findViewById(R.id.ivCongaiValueOfSeatView);
        tvSeatHotNumber = findViewById(R.id.tvSeatHotNumber);
        LogUtils.d("SeatDebug","inflateLayout    btnCheck:"+btnCheck);
    }

    /**
     * Attaches the layout directly to this view (attachToRoot true), so findViewById on this view
     * reaches its children.
     */
    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_match, this, true);
    }

    /**
     * SeatView binds first, then this method overrides the name, mask, badge, hat, turn value and
     * role icon, and gbxdState runs last. A null seat stops right after the parent's binding.
     */
    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);
        if (seat == null) {
            return;
        }
        if (tvName != null) {
            tvName.setVisibility(View.VISIBLE);
        }
        setAvatarFrameMask(seat.getType());
        setPosition(position);
        if (seat.isNoUser()) {
            // 1: 主持, 5: 女嘉宾, 6: 男嘉宾
            switch (seat.getType()) {
                case 1: {
                    if (tvName != null) {
                        tvName.setText(ResUtil.getString(R.string.chat_room_seat_type_compere));
                    }
                    break;
                }
                case 5:
                    if (tvName != null)
                        tvName.setText(ResUtil.getString(R.string.chat_room_jy_girl));
                    // Types 5 and 6 with a user get a freshly tinted copy of the rounded drawable;
                    // the occupied branch below tints whatever background is current, so this sets
                    // what a later bind starts from.
                    if (seat.getUser() != null && tvCongaiValueOfSeatView != null) {
                        Drawable targetDrawable = ResUtil.getDrawable(R.drawable.bg_round_corner_white_15px);
                        tvCongaiValueOfSeatView.setBackground(DrawableUtils.tintDrawable(targetDrawable, ColorStateList.valueOf(0xFFFB7B7B)));
                    }
                    break;
                case 6:
                    if (tvName != null)
                        tvName.setText(ResUtil.getString(R.string.chat_room_jy_boy));
                    if (seat.getUser() != null && tvCongaiValueOfSeatView != null) {
                        Drawable targetDrawable = ResUtil.getDrawable(R.drawable.bg_round_corner_white_15px);
                        tvCongaiValueOfSeatView.setBackground(DrawableUtils.tintDrawable(targetDrawable, ColorStateList.valueOf(0xFF3A83C4)));
                    }
                    break;
            }
            // Empty seats hide the hat and the turn value for every type; types other than 1, 5
            // and 6 get no name text here and keep what the parent set.
            if (ivHat != null)
                ivHat.setVisibility(View.GONE);
            if (tvCongaiValueOfSeatView != null)
                tvCongaiValueOfSeatView.setVisibility(View.GONE);
            if (ivCongaiValueOfSeatView != null)
                ivCongaiValueOfSeatView.setVisibility(View.GONE);
        } else {
            if (ivHat != null) {
                // A non-empty hat URL hides ivWearHat and loads the URL into ivHat; otherwise
                // ivHat is hidden and reset to trans_1px, so a reused view keeps no old hat.
                if (!StringUtils.isEmptyOrNullStr(seat.getHatUrl())) {
                    if (ivWearHat != null) {
                        ivWearHat.setVisibility(View.GONE);
                    }
                    ivHat.setVisibility(View.VISIBLE);
                    ImageLoader2.loadUrl(seat.getHatUrl()).into(ivHat);
                } else {
                    ivHat.setVisibility(View.GONE);
                    ivHat.setImageResource(R.drawable.trans_1px);
                }
            }
            if (tvCongaiValueOfSeatView != null) {
                // The turn value is hidden when getTurnGltr() is null, empty or exactly "0"; for
                // example "0" hides both views, while "12" shows them with text 12.
                if ((seat != null) && (StringUtils.isEmptyOrNullStr(seat.getTurnGltr()) || "0".equals(seat.getTurnGltr()))) {
                    tvCongaiValueOfSeatView.setVisibility(View.GONE);
                    if (ivCongaiValueOfSeatView != null) {
                        ivCongaiValueOfSeatView.setVisibility(View.GONE);
                    }
                } else {
                    tvCongaiValueOfSeatView.setVisibility(View.VISIBLE);
                    if (ivCongaiValueOfSeatView != null) {
                        ivCongaiValueOfSeatView.setVisibility(View.VISIBLE);
                    }
                    if (seat != null)
                        tvCongaiValueOfSeatView.setText(seat.getTurnGltr());
                    // Tints the current background rather than a new drawable: types 5 and 6 each
                    // get a fixed color, type 1 hides both views again, and any other type leaves
                    // the background as it is.
                    Drawable targetDrawable = tvCongaiValueOfSeatView.getBackground();
                    switch (seat.getType()) {
                        case 5:
                            tvCongaiValueOfSeatView.setBackground(DrawableUtils.tintDrawable(targetDrawable, ColorStateList.valueOf(0xFFFB7B7A)));
                            break;
                        case 6:
                            tvCongaiValueOfSeatView.setBackground(DrawableUtils.tintDrawable(targetDrawable, ColorStateList.valueOf(0xFF84A0FF)));
                            break;
                        case 1: {
                            if (tvCongaiValueOfSeatView != null) {
                                tvCongaiValueOfSeatView.setVisibility(View.GONE);
                            }
                            if (ivCongaiValueOfSeatView != null) {
                                ivCongaiValueOfSeatView.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // The role icon is hidden for every seat type here; the visibility check skips the call
        // when it is already gone.
        if (ivRole != null) {
            if (ivRole.getVisibility() != View.GONE) {
                ivRole.setVisibility(View.GONE);
            }
        }
        gbxdState();
    }

    /**
     * Reads the inherited seat field; does nothing when it or btnCheck is null, and hides the
     * button for empty seats.
     */
    public void gbxdState() {
        if (seat != null && btnCheck != null) {
            if (seat.isNoUser()) {
                btnCheck.setVisibility(View.GONE);
            } else {
                // A new drawable is built on each call, so no color carries over between binds.
                // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left,
                // giving a 1dp top-left corner and 6dp on the other three.
                GradientDrawable drawable = new GradientDrawable();
                float d = DensityUtil2.dpToPx(6);
                drawable.setCornerRadii(new float[]{
                        DensityUtil2.dpToPxFloat(1),
                        DensityUtil2.dpToPxFloat(1),
                        d,
                        d,
                        d,
                        d,
                        d,
                        d
                });
                // State 3 shows the seat's own check text in the primary color on white, or hides
                // the button when that text is empty. State 2 shows the checked label in white on
                // the primary color, state 1 the unchecked label on a fixed color, and any other
                // state hides it; the background is set even when hidden.
                switch (seat.getCheckState()) {
                    case 3:
                        if (StringUtils.isEmptyOrNullStr(seat.getCheckText())) {
                            btnCheck.setVisibility(View.GONE);
                        } else {
                            btnCheck.setText(seat.getCheckText());
                            btnCheck.setTextColor(ContextCompat.getColor(getContext(), R.color.color_theme_primary));
                            drawable.setColor(ContextCompat.getColor(getContext(), R.color.white));
                            btnCheck.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        btnCheck.setText(R.string.chat_room_checked);
                        drawable.setColor(ContextCompat.getColor(getContext(), R.color.color_theme_primary));
                        btnCheck.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        btnCheck.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        btnCheck.setText(R.string.chat_room_unchecked);
                        drawable.setColor(Color.parseColor("#B8BDC6"));
                        btnCheck.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        btnCheck.setVisibility(View.VISIBLE);
                        break;
                    default:
                        btnCheck.setVisibility(View.GONE);
                        break;
                }
                btnCheck.setBackground(drawable);
            }
        }
    }

    /**
     * Picks the avatar overlay by seat type; any other type leaves viewMask's current background
     * in place.
     */
    @Override
    public void setAvatarFrameMask(int type) {
        if (viewMask == null) {
            return;
        }
        switch (type) {
            case 1:
                viewMask.setBackgroundResource(R.drawable.chat_room_seat_4_match_compere_mask);
                break;
            case 5:
                viewMask.setBackgroundResource(R.drawable.chat_room_seat_4_match_girl_mask);
                break;
            case 6:
                viewMask.setBackgroundResource(R.drawable.chat_room_seat_4_match_boy_mask);
                break;
        }
    }

    /*配对房不关注cp事件*/
    @Override
    public void ivCpSetup() {
        if (ivCp != null) {
            ivCp.setVisibility(View.GONE);
        }
    }

    /**
     * Always sets 4dp drawable padding on the name, then for positions 1 to 8 puts the matching
     * number badge at its start; any other position leaves the start drawable from an earlier bind
     * untouched.
     */
    @Override
    public void setPosition(int position) {
        if (tvName != null) {
            tvName.setCompoundDrawablePadding(DensityUtil2.dpToPx(4));
        }
        switch (position) {
            case 1: {
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatroom_jy_number_1, 0, 0, 0);
                }
                break;
            }
            case 2:
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatroom_jy_number_2, 0, 0, 0);
                }
                break;
            case 3:
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatroom_jy_number_3, 0, 0, 0);
                }
                break;
            case 4:
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatroom_jy_number_4, 0, 0, 0);
                }
                break;
            case 5:
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatroom_jy_number_5, 0, 0, 0);
                }
                break;
            case 6:
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatroom_jy_number_6, 0, 0, 0);
                }
                break;
            case 7:
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatroom_jy_number_7, 0, 0, 0);
                }
                break;
            case 8:
                if (tvName != null) {
                    tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatroom_jy_number_8, 0, 0, 0);
                }
                break;
        }
    }
}
