/*
 * Compound view showing a user's avatar, a looping wave animation, and a tip naming the room the
 * user is in, plus an enter button. init inflates view_im_enter_room_layout into this view and
 * wires the button. updateData fills the views, or hides the whole view when given no user. Button
 * clicks go to the listener set through setImInRoomViewListener, if there is one, and are always
 * reported to Sensors analytics.
 */
package com.evmebex.android.im.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evmebex.android.core.parse.entity.base.UserDescBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.oss.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageRequest;
import app.common.image.loader.ImageLoader2;

public class ImInRoomView extends RelativeLayout {

    private AppCompatImageView im_enter_room_icon;
    private AppCompatImageView im_enter_room_wave;
    private TextView im_enter_room_tip;
    private TextView im_enter_room_btn;

    /** The listener the private chat gives (a ClickListener). */
    public interface OnInRoomClickListener extends ClickListener {
    }

    /**
     * Takes no arguments, so the listener must already know which user or room the click refers
     * to.
     */
    public interface ClickListener {
        void onClick();
    }

    /**
     * Stays null until set; a click with no listener is still tracked but does nothing else.
     */
    private ClickListener imInRoomViewListener = null;

    public ImInRoomView(Context context) {
        super(context);
        init(context);
    }

    public ImInRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImInRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImInRoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setImInRoomViewListener(ClickListener listener) {
        this.imInRoomViewListener = listener;
    }

    @SensorsDataInstrumented
    private void onEnterRoomClick(View view) {
        if (null != imInRoomViewListener){
            imInRoomViewListener.onClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void init(Context context) {
        // With attachToRoot true, the layout's children become children of this view, so the
        // lookups below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.view_im_enter_room_layout, this, true);
        im_enter_room_icon = (AppCompatImageView) view.findViewById(R.id.im_enter_room_icon);
        im_enter_room_wave = (AppCompatImageView) view.findViewById(R.id.im_enter_room_wave);
        im_enter_room_tip = (TextView) view.findViewById(R.id.im_enter_room_tip);
        im_enter_room_btn = (TextView) view.findViewById(R.id.im_enter_room_btn);
        if(im_enter_room_btn!=null){
            im_enter_room_btn.setOnClickListener(this::onEnterRoomClick);
        }
    }

    public void updateData(UserDescBean userDesc) {
        // Null data hides the view, and any later non-null bean shows it again.
        if(null == userDesc) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // An empty or null avatar URL falls back to the bundled default avatar instead of keeping
        // an older image.
        if(!StringUtils.isEmptyOrNullStr(userDesc.getAvatar())){
            ImageLoader2.load(userDesc.getAvatar()).into(im_enter_room_icon);
        }else{
            im_enter_room_icon.setImageResource(R.drawable.default_avatar);
        }
        if (null != im_enter_room_wave){
            // The animated asset is loaded again on every update and loops until replaced.
            ImageRequest imageRequest = ImageLoader2.load(SourceWrapper.assets("im_enter_room_online.webp")).asAnimated().build();
            imageRequest.loopForever();
            imageRequest.into(im_enter_room_wave);
        }
        try {
            String roomName = userDesc.getRoom_title();
            // With an empty room title, the tip keeps whatever text it showed before.
            if(!StringUtils.isEmptyOrNullStr(roomName)){
                String value = "\u6b63\u5728 " + roomName + " \u7684\u623f\u95f4";
                SpannableString spannableString = new SpannableString(value);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFD86F"));
                // Colors the first occurrence of the room name, end exclusive; for the title
                // "Star" after the three-character prefix, that is index 3 to 7.
                spannableString.setSpan(colorSpan, value.indexOf(roomName),value.indexOf(roomName) + roomName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (null != im_enter_room_tip){
                    im_enter_room_tip.setText(spannableString);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
