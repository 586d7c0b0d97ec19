/*
 * Shows GodSkillEntity results as cards with avatar, optional badge image, profile text, rating,
 * prices and a voice clip button. The adapter registers a single view type, 1, and convert hands
 * those rows to GodHolder.bind, which fills every view through bindGod. The badge loads as a
 * bitmap whose pixel size then sets the badge view's size and the avatar frame's bottom margin.
 * Voice playback goes through the shared PendingDataManager: each item's playStatus (1 playing, 2
 * paused, anything else idle) picks the VoiceView look, and a tap resets the other items, starts
 * the clip and lets callbacks redraw the whole list.
 */
package com.evmebex.android.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.homepage.entity.GodSkillEntity;
import com.evmebex.android.homepage.view.VoiceView;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.factory.GoValve;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.play.R;
import com.evmebex.utils.DrawableUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.voice.PendingDataManager;
import app.core.track.EventTracker;
import core.common.image.loader.ImageLoadBuilder;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.image.loader.GlideManager;

import java.util.List;

public class SearchGameItemAdapter extends BaseMultiItemQuickAdapter<GodSkillEntity, SearchGameItemAdapter.GodHolder> {
    public SearchGameItemAdapter(Context ctx) {
        // Starts with no data list; type 1 is the only layout registered.
        super(null);

        addItemType(1, R.layout.item_search_god_layout);
    }

    @Override
    public void convert(@NonNull GodHolder holder, GodSkillEntity item) {
        // Only type-1 rows are bound; any other type falls through to the empty default case.
        final int type = holder.getItemViewType();
        switch (type) {
            case 1:
                GodHolder.bind(holder, this, item);
                break;
            default:
                break;
        }
    }

    /**
     * Puts playing (1) and paused (2) items back to idle (0) so at most one row can show an active
     * state once a new clip starts; it does not redraw, leaving that to the caller.
     */
    public void resetPlayStatus() {
        List<GodSkillEntity> list = getData();
        if (list != null && list.size() > 0)
            for (GodSkillEntity obj : list) {
                if (obj.getPlayStatus() == 1 || obj.getPlayStatus() == 2) {
                    obj.setPlayStatus(0);
                }
            }
    }

    public static class GodHolder extends BaseViewHolder {
        public FrameLayout drawerLayout;
        public ImageView drawerPic;
        public ImageView godFlag;
        public TextView godName;
        public TextView godState;
        public View verticalLine1;
        public TextView godDistance;
        public TextView godSex;
        public TextView godDesc;
        public TextView godGrade;
        public View verticalLine2;
        public TextView orderCount;
        public View verticalLine3;
        public TextView pushSource;
        public VoiceView voiceView;
        public TextView discountPrice;
        public TextView originalPrice;

        public GodHolder(@NonNull View view) {
            super(view);

            drawerLayout = (FrameLayout) view.findViewById(R.id.drawer_layout);
            drawerPic = (ImageView) view.findViewById(R.id.drawer_pic);
            godFlag = (ImageView) view.findViewById(R.id.iv_god_flag);
            godName = (TextView) view.findViewById(R.id.tv_god_name);
            godState = (TextView) view.findViewById(R.id.tv_god_state);
            verticalLine1 = view.findViewById(R.id.vertical_line1);

            godDistance = (TextView) view.findViewById(R.id.tv_god_distance);
            godSex = (TextView) view.findViewById(R.id.tv_god_sex);
            godDesc = (TextView) view.findViewById(R.id.tv_god_desc);
            godGrade = (TextView) view.findViewById(R.id.tv_god_grade);
            verticalLine2 = view.findViewById(R.id.vertical_line2);
            orderCount = (TextView) view.findViewById(R.id.tv_order_count);
            verticalLine3 = view.findViewById(R.id.vertical_line3);
            pushSource = (TextView) view.findViewById(R.id.tv_push_source);
            voiceView = view.findViewById(R.id.view_voice);
            discountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
            originalPrice = (TextView) view.findViewById(R.id.tv_original_price);
        }

        public static void bind(GodHolder holder, final SearchGameItemAdapter adapter, final GodSkillEntity itemData) {
            holder.bindGod(adapter, itemData);
        }

        /**
         * Static entry used by the anonymous Glide target; both shown call sites pass the same
         * holder twice.
         */
        public static void applyBadge(GodHolder holder, GodHolder viewHolder, final Bitmap badge) {
            holder.updateBadgeLayout(viewHolder, badge);
        }

        /**
         * The bitmap's pixel size is halved and then treated as dp. Example: a 60×41 bitmap gives
         * dip2px(30) by dip2px(20) after integer division, and the avatar frame's bottom margin
         * becomes dip2px(20)/2. A null badge restores wrap-content sizing and a zero margin and
         * hides the view.
         */
        public final void updateBadgeLayout(@NonNull GodHolder viewHolder, @Nullable final Bitmap badge) {
            if (badge != null) {
                int bitMapWidth = badge.getWidth();
                int bitMapHeight = badge.getHeight();
                ViewGroup.LayoutParams layoutParams = viewHolder.godFlag.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = DensityUtil.dip2px(bitMapWidth / 2);
                    layoutParams.height = DensityUtil.dip2px(bitMapHeight / 2);
                    viewHolder.godFlag.setLayoutParams(layoutParams);
                }
                // This cast requires drawerLayout's parent to give it FrameLayout params.
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) viewHolder.drawerLayout.getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.bottomMargin = DensityUtil.dip2px(bitMapHeight / 2) / 2;
                    viewHolder.drawerLayout.setLayoutParams(layoutParams2);
                    viewHolder.drawerLayout.postInvalidate();
                    viewHolder.godFlag.postInvalidate();
                }
                viewHolder.godFlag.setImageBitmap(badge);
                viewHolder.godFlag.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams layoutParams = viewHolder.godFlag.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    viewHolder.godFlag.setLayoutParams(layoutParams);
                }
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) viewHolder.drawerLayout.getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.bottomMargin = 0;
                    viewHolder.drawerLayout.setLayoutParams(layoutParams2);
                    viewHolder.drawerLayout.postInvalidate();
                    viewHolder.godFlag.postInvalidate();
                }
                viewHolder.godFlag.setVisibility(View.GONE);
            }
        }

        /**
         * Every branch below sets both the shown and the hidden state, because holders are reused
         * and would otherwise keep values from the item bound before.
         */
        public final void bindGod(@NonNull final SearchGameItemAdapter adapter, @NonNull final GodSkillEntity itemData) {
            // The avatar request is tagged with the gid, shows a loading drawable until done,
            // falls back to the default avatar on error and is center-cropped.
            final ImageLoadBuilder imageLoadBuilder = ImageLoader2.load(itemData.getAvatar());
            imageLoadBuilder.withId(itemData.getGid());

            final ImageRequestBuilder requestBuilder = imageLoadBuilder.request();
            requestBuilder.applyDefaults();
            requestBuilder.placeholder(R.drawable.icon_god_loading);
            requestBuilder.error(R.drawable.default_avatar);
            requestBuilder.scaleType(ImageView.ScaleType.CENTER_CROP);
            requestBuilder.build().into(drawerPic);
            GradientDrawable gradientDrawable = DrawableUtil.createBorderedDrawable(Color.parseColor("#FFE8E9ED"), Color.WHITE, DensityUtil.dip2px(8));
            drawerLayout.setBackgroundDrawable(gradientDrawable);
            final String badgeUrl = itemData.getBadge2();
            if (StringUtils.isEmptyOrNullStr(badgeUrl)) {
                // Clearing cancels any pending badge load on this reused view, so a late result
                // for an earlier item cannot land here.
                Glide.with(godFlag).clear(godFlag);
                updateBadgeLayout(this, null);
                godFlag.setVisibility(View.GONE);
            } else {
                godFlag.setVisibility(View.VISIBLE);
                // SIZE_ORIGINAL keeps the bitmap's real pixel size, which updateBadgeLayout relies
                // on; waitForLayout makes the target wait for the view's layout pass before the
                // request runs.
                GlideManager.with(godFlag).asBitmap()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .load(badgeUrl)
                        .into(new CustomViewTarget<ImageView, Bitmap>(godFlag) {
                            // Left empty, so a cleared request leaves the view exactly as it was.
                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                applyBadge(GodHolder.this, GodHolder.this, resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed load takes the same path as having no badge: default
                                // sizing, zero margin, hidden.
                                applyBadge(GodHolder.this, GodHolder.this, null);
                            }
                        }.waitForLayout());
            }

            StringUtils.fillSafeContent(godName, itemData.getTitle());

            final int onlineStatus = itemData.getOnlineStatus();
            // Only when GoValve maps the status to PLUS does the state text get the green dot;
            // otherwise a transparent one-pixel drawable takes the dot's place and the text is
            // hidden when the description is empty.
            if (GoValve.ZERO.fromValue(onlineStatus) == GoValve.PLUS) {
                godState.setVisibility(View.VISIBLE);
                StringUtils.fillSafeContent(godState, itemData.getOnlineStatusDesc());
                godState.setCompoundDrawablesWithIntrinsicBounds(ResUtil.getDrawable(R.drawable.bg_god_green_point), null, null, null);
            } else {
                godState.setVisibility(StringUtils.isEmptyOrNullStr(itemData.getOnlineStatusDesc()) ? View.GONE : View.VISIBLE);
                godState.setCompoundDrawablesWithIntrinsicBounds(ResUtil.getDrawable(R.drawable.trans_1px), null, null, null);
                godState.setText(StringUtils.isEmptyOrNullStr(itemData.getOnlineStatusDesc()) ? "" : itemData.getOnlineStatusDesc());
            }


            String age = itemData.getAge();
            // An age of "0" counts as unknown and clears the text.
            if (!TextUtils.isEmpty(age) && !"0".equals(age)) {
                godSex.setText(itemData.getAge());
            } else {
                godSex.setText("");
            }

            String gender = itemData.getGender();
            // Gender "2" and "1" each pick their own background and icon. With an age shown, the
            // chip gets 4dp side padding and a 2dp icon gap; without one, it uses the small
            // background with only 3dp of left padding. Any other value strips background, padding
            // and icon.
            if ("2".equals(gender)) {
                if (!TextUtils.isEmpty(age) && !"0".equals(age)) {
                    godSex.setBackgroundResource(R.drawable.bg_female_god_info_rectangle);
                    godSex.setPadding(DensityUtil.dip2px(4), 0, DensityUtil.dip2px(4), 0);
                    godSex.setCompoundDrawablePadding(DensityUtil.dip2px(2));
                } else {
                    godSex.setBackgroundResource(R.drawable.bg_female_god_info_rectangle_small);
                    godSex.setPadding(DensityUtil.dip2px(3), 0, 0, 0);
                    godSex.setCompoundDrawablePadding(0);
                }
                godSex.setCompoundDrawablesWithIntrinsicBounds(ResUtil.getDrawable(R.drawable.icon_chatroom_user_female), null, null, null);
                DrawableUtil.setCompoundDrawableSize(godSex, 8, DrawableUtil.Direction.left);
            } else if ("1".equals(gender)) {
                if (!TextUtils.isEmpty(age) && !"0".equals(age)) {
                    godSex.setBackgroundResource(R.drawable.bg_male_god_info_rectangle);
                    godSex.setPadding(DensityUtil.dip2px(4), 0, DensityUtil.dip2px(4), 0);
                    godSex.setCompoundDrawablePadding(DensityUtil.dip2px(2));
                } else {
                    godSex.setBackgroundResource(R.drawable.bg_male_god_info_rectangle_small);
                    godSex.setPadding(DensityUtil.dip2px(3), 0, 0, 0);
                    godSex.setCompoundDrawablePadding(0);
                }
                godSex.setCompoundDrawablesWithIntrinsicBounds(ResUtil.getDrawable(R.drawable.icon_chatroom_user_male), null, null, null);
                DrawableUtil.setCompoundDrawableSize(godSex, 8, DrawableUtil.Direction.left);
            } else {
                godSex.setBackgroundResource(0);
                godSex.setPadding(0, 0, 0, 0);
                godSex.setCompoundDrawablePadding(0);
                godSex.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // 获取最高段位
            final String highest = itemData.getHighest();
            StringUtils.fillSafeContent(godDesc, highest);

            float scope = itemData.getScope();
            // Float.toString always keeps a decimal, so 4.5 shows as "4.5" and 5 as "5.0".
            godGrade.setText(Float.toString(scope));

            // 获取接单数量
            final String orderNum = itemData.getOrderNum();
            StringUtils.fillSafeContent(orderCount, orderNum);

            // 获取推荐来源，为空时隐藏
            final String relation = itemData.getRelation();
            // An empty recommendation source hides both the text and the separator before it.
            if (TextUtils.isEmpty(relation)) {
                verticalLine3.setVisibility(View.GONE);
                pushSource.setVisibility(View.GONE);
            } else {
                StringUtils.fillSafeContent(pushSource, relation);
                verticalLine3.setVisibility(View.VISIBLE);
                pushSource.setVisibility(View.VISIBLE);
            }


            if (TextUtils.isEmpty(itemData.getNearby())) {
                godDistance.setText("");
                godDistance.setVisibility(View.GONE);
                verticalLine1.setVisibility(View.GONE);
            } else {
                godDistance.setVisibility(View.VISIBLE);
                godDistance.setText(itemData.getNearby());
                verticalLine1.setVisibility(View.VISIBLE);
            }

            // This overrides the separator set just above: verticalLine1 shows only when both
            // distance and online description are non-empty. Example: a distance of "1.2km" with
            // an empty description leaves it hidden.
            if (TextUtils.isEmpty(itemData.getNearby()) || TextUtils.isEmpty(itemData.getOnlineStatusDesc())) {
                verticalLine1.setVisibility(View.GONE);
            } else {
                verticalLine1.setVisibility(View.VISIBLE);
            }

            voiceView.setDuration(itemData.getVoiceDuration());
            // 1 播放中，2 已暂停，其余为未播放
            final int voicePlayState = itemData.getPlayStatus();
            switch (voicePlayState) {
                case 1:
                    voiceView.displayPlaying();
                    break;
                // Paused, idle and any unknown value all use the same paused look.
                case 2:
                    voiceView.displayPaused();
                    break;
                case 0:
                default:
                    voiceView.displayPaused();
                    break;
            }
            // The listener is set on every bind, so it always captures the row's current item and
            // adapter.
            voiceView.setOnClickListener(v -> {
                onVoiceClick(itemData, adapter, v);
            });

            final String _originalPrice = itemData.getOriginalPrice();
            final String _discountPrice = itemData.getAndroidUnitPrice();
            StringUtils.fillSafeContent(discountPrice, _discountPrice);
            // The strike-through flag is only ever added; when there is no original price the view
            // is hidden instead.
            if (TextUtils.isEmpty(_originalPrice)) {
                originalPrice.setVisibility(View.GONE);
            } else {
                StringUtils.fillSafeContent(originalPrice, _originalPrice);
                originalPrice.setVisibility(View.VISIBLE);
                originalPrice.getPaint().setAntiAlias(true);
                originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        @SensorsDataInstrumented
        private void onVoiceClick(final GodSkillEntity itemData, final SearchGameItemAdapter adapter, View v) {
            if (itemData.getPlayStatus() == 1) {
                itemData.setPlayStatus(0);
                PendingDataManager.getInstance().stop();
                adapter.notifyDataSetChanged();
                // The click is reported to the Sensors instrumentation on both exits, stop and
                // start.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            adapter.resetPlayStatus();

            // The aac URL is used when non-empty, otherwise the voice URL; the same URL fills both
            // arguments, with the gid as the last one.
            PendingDataManager.getInstance().play(AppMaster.getInstance().getAppContext(),
                    StringUtils.isEmptyOrNullStr(itemData.getAac()) ? itemData.getVoice() : itemData.getAac(),
                    StringUtils.isEmptyOrNullStr(itemData.getAac()) ? itemData.getVoice() : itemData.getAac(),
                    String.valueOf(itemData.getGid()));
            PendingDataManager.getInstance().setCallback(new PendingDataManager.Callback() {
                @Override
                public void onError(String message) {
                    ToastUtil.s(message);
                }

                @Override
                public void onPlayingChanged(boolean isCancel) {
                    // True sets 1 and false sets 0, then the whole list is rebound so every
                    // VoiceView matches its item's state.
                    itemData.setPlayStatus(isCancel ? 1 : 0);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onPausedChanged(boolean isCancel) {
                    // True sets 2 and false sets 0, followed by the same full redraw.
                    itemData.setPlayStatus(isCancel ? 2 : 0);
                    adapter.notifyDataSetChanged();
                }
            });
            // Setting 1 right away means a second tap on this item takes the stop branch even
            // before any callback has arrived.
            itemData.setPlayStatus(1);
            // Records a "voice" event with a fixed voiceway value and the item's gid and title.
            EventTracker tracker = new EventTracker();
            tracker.event("voice");
            tracker.put("voiceway", "外");
            tracker.put("godplayeID", String.valueOf(itemData.getGid()));
            tracker.put("godplayeName", itemData.getTitle());
            tracker.track();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
