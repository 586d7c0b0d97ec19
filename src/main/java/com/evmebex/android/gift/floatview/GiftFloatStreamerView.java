/*
 * Shows a gift naming banner for a streamer: background, avatar, icon, name, a description with
 * colored fragments and a countdown to expiry. updateStreamerDetailLayout resets every child
 * through hiddenAllViews, keeps the StreamerDetail in streamerDetail and fills each view from it.
 * Taps on the description row or the target icon go through jumpToScheme, which opens the record's
 * jump scheme through the listener and sends a tracking event. Detaching from the window clears
 * the stored record and hides the view, so a banner must be fed again after it is reattached.
 */
package com.evmebex.android.gift.floatview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.gift.R;
import com.evmebex.android.gift.bean.GiftStreamList;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.common.gift.listener.GiftDetailViewListener;
import app.core.track.EventTracker;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class GiftFloatStreamerView extends RelativeLayout {

    private ImageView streamer_bg;
    private ImageView streamer_avatar;
    private ImageView streamer_icon;
    private TextView streamer_name;
    private LinearLayout streamer_desc_layout;
    private TextView streamer_desc;
    private TextView streamer_timer;
    private ImageView streamer_target;
    private GiftDetailViewListener giftDetailViewListener = null;
    private String currentScheme;
    /**
     * The record shown now. The click handlers read it, and hiddenAllViews sets it to null, so
     * taps after a reset do nothing.
     */
    private GiftStreamList.StreamerDetail streamerDetail;

    public GiftFloatStreamerView(Context context) {
        super(context);
        initUI(context);
    }

    public GiftFloatStreamerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public GiftFloatStreamerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public GiftFloatStreamerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    // Formats a duration in seconds as days/hours/minutes text
    private String formartTimeView(long delta) {
        // fDay is the duration in hours, delta divided by 3600. Example: delta 90061 gives 25.0169
        // hours, so 1 day, floor(1.0169) = 1 hour and floor(1501.02 % 60) = 1 minute, printed as
        // 1天1小时1分.
        float fDay = (delta) / (60 * 60f);
        int desDay = (int) Math.floor(fDay / 24);
        int desHour = (int) Math.floor(fDay % 24);
        int desMinu = (int) Math.floor((delta / 60f) % 60);
        String desTime = desDay + "天" + desHour + "小时" + desMinu + "分";
        // Leading zero units are dropped: 3599 gives only 59分, and 7260 gives 2小时1分. A positive
        // day count keeps hours and minutes even when they are zero.
        if (desDay <= 0 && desHour <= 0) {
            desTime = desMinu + "分";
        } else if (desDay <= 0) {
            desTime = desHour + "小时" + desMinu + "分";
        }
        return desTime;
    }

    private void initUI(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gift_float_streamer_view_layout, this, true);
        streamer_bg = view.findViewById(R.id.streamer_bg);
        streamer_avatar = view.findViewById(R.id.streamer_avatar);
        streamer_icon = view.findViewById(R.id.streamer_icon);
        streamer_name = view.findViewById(R.id.streamer_name);
        streamer_desc_layout = view.findViewById(R.id.streamer_desc_layout);
        if (streamer_desc_layout != null) {
            // The description row and the target icon both lead to the same jumpToScheme call.
            streamer_desc_layout.setOnClickListener(v -> onDescClicked(v));
        }
        streamer_desc = view.findViewById(R.id.streamer_desc);
        streamer_timer = view.findViewById(R.id.streamer_timer);
        streamer_target = view.findViewById(R.id.streamer_target);
        if (streamer_target != null) {
            streamer_target.setOnClickListener(v -> onTargetClicked(v));
        }
    }

    @SensorsDataInstrumented
    private void onTargetClicked(View v) {
        jumpToScheme(streamerDetail);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDescClicked(View v) {
        jumpToScheme(streamerDetail);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void jumpToScheme(GiftStreamList.StreamerDetail streamerDetail) {
        // Nothing opens and no event is tracked unless a listener is set, a record is shown and
        // its jump string is non-empty.
        if (giftDetailViewListener != null && streamerDetail != null && !StringUtils.isEmptyOrNullStr(streamerDetail.getJump())) {
            giftDetailViewListener.openScheme(streamerDetail.getJump());
            // The tracking event records the banner click, with the record's st_name as gift_type
            // and its user_id as god_id.
            EventTracker tracker = new EventTracker();
            tracker.setEventName("Gift_Title");
            tracker.put("event_key", "礼物冠名横幅");
            tracker.put("operation", "点击跳转区域");
            tracker.put("gift_type", streamerDetail.getSt_name());
            tracker.put("god_id", streamerDetail.getUser_id());
            tracker.track();
        }
    }

    public GiftDetailViewListener getGiftDetailViewListener() {
        return giftDetailViewListener;
    }

    public void hiddenAllViews() {
        if (streamer_bg != null) {
            streamer_bg.setVisibility(View.GONE);
        }
        if (streamer_avatar != null) {
            streamer_avatar.setVisibility(View.GONE);
        }
        if (streamer_icon != null) {
            streamer_icon.setVisibility(View.GONE);
        }
        if (streamer_name != null) {
            streamer_name.setVisibility(View.GONE);
        }
        if (streamer_desc != null) {
            streamer_desc.setVisibility(View.GONE);
        }
        if (streamer_timer != null) {
            streamer_timer.setVisibility(View.GONE);
        }
        // Besides hiding the children, this forgets the current record and scheme, which disables
        // the click handlers until the next update.
        currentScheme = "";
        streamerDetail = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting on detach drops the record and leaves the view GONE, so reattaching shows
        // nothing until updateStreamerDetailLayout runs again.
        hiddenAllViews();
        setVisibility(View.GONE);
    }

    public void setGiftDetailViewListener(GiftDetailViewListener giftDetailViewListener) {
        this.giftDetailViewListener = giftDetailViewListener;
    }

    public void updateStreamerDetailLayout(GiftStreamList.StreamerDetail streamer) {
        if (streamer == null) {
            hiddenAllViews();
            setVisibility(View.GONE);
            return;
        }
        // The reset runs before the new record is stored, because hiddenAllViews would otherwise
        // null it out again.
        hiddenAllViews();
        streamerDetail = streamer;
        setVisibility(View.VISIBLE);
        currentScheme = streamer.getJump();
        String bg = streamer.getBg();
        if (streamer_bg != null) {
            streamer_bg.setVisibility(View.VISIBLE);
            ImageLoader2.load(bg).into(streamer_bg);
        }
        String avatar = streamer.getAvatar();
        if (streamer_avatar != null) {
            streamer_avatar.setVisibility(View.VISIBLE);
            ImageLoader2.load(avatar).into(streamer_avatar);
        }
        String username = streamer.getUsername();
        if (streamer_name != null) {
            streamer_name.setVisibility(View.VISIBLE);
            streamer_name.setText(username);
        }
        String gtIcon = streamer.gettIcon();
        if (streamer_icon != null) {
            streamer_icon.setVisibility(View.VISIBLE);
            ImageLoader2.load(gtIcon).into(streamer_icon);
        }
        String text = streamer.getText();
        if (streamer_desc != null) {
            streamer_desc.setVisibility(View.VISIBLE);
            List<GiftStreamList.StreamerHighlight> hightList = streamer.getHighlight();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            int splitIndex = 0;
            GiftStreamList.StreamerHighlight hight;
            String hightText;
            String hightColor;
            // Color each highlighted fragment, searching onward from the previous match
            for (int index = 0; index < hightList.size(); index++) {
                hight = hightList.get(index);
                hightText = hight.getT();
                hightColor = hight.getC();
                int idx = text.indexOf(hightText, splitIndex);
                int nextIndex = idx + hightText.length();
                if (idx >= 0) {
                    // The spans are exclusive at both ends, so text inserted at a span's edges
                    // would not take its color.
                    stringBuilder.setSpan(new ForegroundColorSpan(StringUtils.formatColorWithString(hightColor, Color.WHITE)), idx, nextIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    splitIndex = nextIndex;
                }
            }
            streamer_desc.setText(stringBuilder);
        }

        // The expire time is compared with the service time divided by 1000, and the difference
        // goes to formartTimeView as seconds.
        long remainTime = streamer.getExpire_time() - TimeManager.getInstance().getServiceTime() / 1000;
        if (streamer_timer != null) {
            streamer_timer.setVisibility(View.VISIBLE);
            String remainTimeStr = "";
            // An already expired record shows 0分 instead of a negative duration.
            if (remainTime < 0) {
                remainTimeStr = "0分";
            } else {
                remainTimeStr = formartTimeView(remainTime);
            }
            // The record's expiry suffix text follows the duration, for example 2小时1分 followed by
            // that suffix.
            streamer_timer.setText(remainTimeStr + streamer.getExp_suffix_text());
        }
    }
}
