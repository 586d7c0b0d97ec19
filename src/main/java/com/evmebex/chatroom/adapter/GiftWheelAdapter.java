/*
 * Drives a gift carousel that appears endless: the item count is Integer.MAX_VALUE and every
 * position is reduced modulo the gift list size. onBindViewHolder uses each gift's action codes to
 * pick one of three looks: a free-gift countdown, a privilege tag with a coloured background, or a
 * plain price. The attach and detach hooks restart and stop the countdown, so timers run only for
 * cells that are on screen. Clicks and countdown completion are forwarded to the public listener
 * field. The caller sets gifts, displayMode and listener directly.
 */
package com.evmebex.chatroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.gift.ConfigPrivilege;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroomres.R;
import com.evmebex.widgets.countdown.CountdownView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.core.gift.free.FreeGiftManager;
import app.common.core.user.UserState;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.List;

public class GiftWheelAdapter extends RecyclerView.Adapter<GiftWheelAdapter.GiftViewHolder> {
    /**
     * Only the value 4 lets the send-tips tag stay visible after binding; any other value hides
     * it.
     */
    public int displayMode;

    public GiftWheelAdapter(Context context) {
    }

    /**
     * May be null. Bind and attach both return early when this is null or empty, which also keeps
     * the modulo below from dividing by zero.
     */
    public List<GiftEntity> gifts;

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_wheel, parent, false);

        return new GiftViewHolder(view);
    }


    @Override
    public void onViewAttachedToWindow(GiftViewHolder holder) {
        int position = holder.getAdapterPosition();
        int giftSize = gifts == null ? 0 : gifts.size();
        if (giftSize == 0) {
            return;
        }
        // Maps the virtual position onto a real gift; with 5 gifts, position 12 maps to index 2.
        GiftEntity data = gifts.get(position % giftSize);
        List<Integer> actionList = data.getActionList();
        //免费礼物
        if (holder.countdownView.getVisibility() == View.VISIBLE) {
            // Recomputes the time left from the manager's end time, because detach stopped the
            // view. The visibility set during bind decides whether this cell is a countdown cell.
            long countdown = FreeGiftManager.getInstance().getEndTime() - System.currentTimeMillis();
            holder.startCountdown(countdown);
        }

    }

    @Override
    public void onViewDetachedFromWindow(GiftViewHolder holder) {
        // Stops the timer for countdown cells that leave the window; attach restarts it with a
        // fresh value.
        if (holder.countdownView.getVisibility() == View.VISIBLE) {
            holder.countdownView.stop();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        int giftSize = gifts == null ? 0 : gifts.size();

        if (giftSize == 0) {
            return;
        }
        // Same wrap as on attach: with 5 gifts, position 7 maps to index 2.
        GiftEntity data = gifts.get(position % giftSize);
        holder.name.setText(data.getName());
        holder.price.setText(data.getGl_text());
        List<Integer> actionList = data.getActionList();
        // Action code 7 selects the free-gift branch. On a free day the price is hidden and the
        // countdown is shown; otherwise any running countdown is stopped and the price shows the
        // day-ended text.
        if (actionList.contains(7)) {
            if (UserState.getInstance().isFreeDay()) {
                //是免费日
                //是免费礼物,显示倒计时
                holder.price.setVisibility(View.GONE);
                holder.countdownView.setVisibility(View.VISIBLE);
                holder.price.setText(ResUtil.getString(R.string.chat_room_gift_free));
                long countdown = FreeGiftManager.getInstance().getRemainingTime();
                // The end listener is set again on every bind and captures this holder, so it acts
                // on whichever row the holder currently shows.
                holder.countdownView.setOnCountdownEndListener(cde -> {
                    onCountdownEnd(holder, cde);
                });
                holder.startCountdown(countdown);
            } else {
                holder.countdownView.stop();
                holder.price.setText(ResUtil.getString(R.string.chat_room_gift_free_day_end));
                holder.price.setVisibility(View.VISIBLE);
                holder.countdownView.setVisibility(View.GONE);
            }
            holder.sendTips.setVisibility(View.GONE);
        } else if (actionList.contains(9) || actionList.contains(8)) {
            holder.price.setVisibility(View.VISIBLE);
            holder.countdownView.setVisibility(View.GONE);
            holder.sendTips.setVisibility(View.VISIBLE);
            // The tag's background must be a GradientDrawable, or this cast throws.
            GradientDrawable drawable = (GradientDrawable) holder.sendTips.getBackground();
            ConfigPrivilege configPrivilege = data.getConfigPrivilege();
            if (configPrivilege != null && !StringUtils.isEmpty(configPrivilege.getBgColor()) && !StringUtils.isEmpty(configPrivilege.getDesc())) {
                holder.sendTips.setText(configPrivilege.getDesc());
                try {
                    // Sendable gifts use bgColor and others use dbgColor. A value without a
                    // leading "#" has one prepended, so "FF8800" becomes "#FF8800". An empty value
                    // falls back to the fixed colour.
                    if (data.isCanSend()) {
                        String bgColor = configPrivilege.getBgColor();
                        if (!StringUtils.isEmptyOrNullStr(bgColor)) {
                            if (bgColor.startsWith("#")) {
                                drawable.setColor(Color.parseColor(bgColor));
                            } else {
                                drawable.setColor(Color.parseColor("#" + bgColor));
                            }
                        } else {
                            drawable.setColor(Color.parseColor("#ADADAD"));
                        }
                    } else {
                        if (!StringUtils.isEmpty(configPrivilege.getDbgColor())) {
                            if (configPrivilege.getDbgColor().startsWith("#")) {
                                drawable.setColor(Color.parseColor(configPrivilege.getDbgColor()));
                            } else {
                                drawable.setColor(Color.parseColor("#" + configPrivilege.getDbgColor()));
                            }
                        } else {
                            drawable.setColor(Color.parseColor("#ADADAD"));
                        }
                    }
                } catch (Exception e) {
                    // Color.parseColor throws on a malformed string, and any exception here leaves
                    // the fixed fallback colour on the tag.
                    e.printStackTrace();
                    drawable.setColor(Color.parseColor("#ADADAD"));
                }
            } else {
                holder.sendTips.setVisibility(View.GONE);
            }
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.countdownView.setVisibility(View.GONE);
            holder.sendTips.setVisibility(View.GONE);
        }
        // Action code 12 controls the crit icon independently of the branches above.
        if (actionList.contains(12)) {
            holder.critIcon.setVisibility(View.VISIBLE);
        } else {
            holder.critIcon.setVisibility(View.GONE);
        }

        // Runs after every branch, so the tag ends visible only in display mode 4 and only if a
        // branch above left it visible.
        if (4 == displayMode && holder.sendTips.getVisibility() == View.VISIBLE) {
            holder.sendTips.setVisibility(View.VISIBLE);
        } else {
            holder.sendTips.setVisibility(View.GONE);
        }

        // Loads the gift image fit-centred, and shows the default gift icon if loading fails.
        ImageRequestBuilder imageReqBuilder = ImageLoader2.load(data.getSl_https()).newBuilder();
        imageReqBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
        imageReqBuilder.error(R.drawable.icon_gift_default);
        imageReqBuilder.build().into(holder.icon);
        // Set on every bind so the click reports the gift currently in this holder.
        holder.itemView.setOnClickListener(v -> {
            onSendClick(holder, data, v);
        });
    }

    @Override
    public int getItemCount() {
        // Makes the list effectively endless; actual content repeats through the modulo in bind.
        return Integer.MAX_VALUE;
    }

    public interface OnGiftActionListener {
        void onCountdownFinished();

        /**
         * The position passed is the holder's virtual adapter position, not reduced modulo the
         * gift count.
         */
        void onGiftClick(GiftViewHolder viewHolder, int position, GiftEntity giftEntity, View view);
    }

    /**
     * May be null; clicks and countdown ends then call nothing.
     */
    public GiftWheelAdapter.OnGiftActionListener listener;


    @SensorsDataInstrumented
    private void onSendClick(GiftViewHolder holder, GiftEntity data, View view) {
        if (listener != null) {
            listener.onGiftClick(holder, holder.getAdapterPosition(), data, holder.itemView);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The countdown is swapped back to the price only when a listener is set.
     */
    private void onCountdownEnd(GiftViewHolder holder, CountdownView countdownView) {
        if (listener != null) {
            listener.onCountdownFinished();
            holder.countdownView.setVisibility(View.GONE);
            holder.price.setVisibility(View.VISIBLE);
        }
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView price;
        public TextView sendTips;
        public CountdownView countdownView;
        /**
         * Holds the same view as the inherited ViewHolder.itemView.
         */
        public View itemView;
        //暴击icon
        public ImageView critIcon;

        public GiftViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.gift_icon);
            name = itemView.findViewById(R.id.gift_name);
            price = itemView.findViewById(R.id.gift_price);
            sendTips = itemView.findViewById(R.id.gift_send_tips_tv);
            countdownView = itemView.findViewById(R.id.cv_countdownView);
            critIcon = itemView.findViewById(R.id.ivCrit);
            this.itemView = itemView;
        }

        /**
         * A positive value starts the timer. Zero or a negative value means the time has already
         * passed, so the price is shown and the countdown is stopped and shows all zeros.
         */
        public void startCountdown(long countdown) {
            if (countdown > 0) {
                countdownView.start(countdown);
            } else {
                price.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
                countdownView.stop();
                countdownView.allShowZero();
            }
        }
    }
}
