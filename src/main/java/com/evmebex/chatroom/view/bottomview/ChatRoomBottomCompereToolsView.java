/*
 * Drives the host-side bottom toolbar of a chat room. initUI inflates the layout, binds each
 * button to this view's onClick, and forwards taps to chatRoomBottomToolsListener. Callers toggle
 * button visibility and labels through the overridden setters. Most of these setters then call
 * refreshMicLocation so the listener gets the mic button's current screen center. The red dots are
 * worked out in RxUtils.io tasks: doSth reads stored flags or counts, and onNext shows or hides
 * the dot. Chat and emoji/voice taps are first checked by isCloseScreen.
 */
package com.evmebex.chatroom.view.bottomview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.ChatRoomManager;
import shared.modules.storage.AccountStore;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class ChatRoomBottomCompereToolsView extends ChatRoomBottomToolsView {

    /**
     * Container for the fans button; btnFanstemVisible shows or hides it together with
     * new_ibToolFans.
     */
    private RelativeLayout fans_layout;
    public ImageButton new_ibToolFans;
    private TextView new_tvChat_txt;

    public ChatRoomBottomCompereToolsView(Context context) {
        super(context);
    }

    public ChatRoomBottomCompereToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomBottomCompereToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatRoomBottomCompereToolsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Target of the delayed post in btnMicVisible, so the mic center is measured after that change
     * has been laid out.
     */
    private void refreshMicLocationLater(){
        refreshMicLocation();
    }

    /**
     * Returns true, and shows a toast, only when the stored switchCloseScreen value is 2 (the
     * default is 1) and the user lacks the SpeakIgnorePublicScreenStatus permission. In every
     * other case the tap goes through.
     */
    private boolean isCloseScreen(){
        int switchCloseScreen = SPHelper.readInt("switchCloseScreen",1);
        if(switchCloseScreen==2){
            if(!ChatRoomManager.hasPermission(PermissionTypeEnum.SpeakIgnorePublicScreenStatus)){
                ToastUtil.s("当前厅内公屏发言功能已关闭");
                return true;
            }
        }
        return false;
    }

    // Reports the on-screen center of the mic button, or (0, 0) when it is hidden
    private void refreshMicLocation(){
        int[] location = new int[2];
        if(new_ibMic!=null && new_ibMic.getVisibility() == View.VISIBLE){
            new_ibMic.getLocationOnScreen(location);
            // Example: the button is at screen (100, 1800) and measures 48x48, so it reports (124,
            // 1824). A width of 0 before layout reports the bare top-left corner.
            int centerX = location[0] + new_ibMic.getMeasuredWidth() / 2;
            int centerY = location[1] + new_ibMic.getMeasuredHeight() / 2;
            location[0] = centerX;
            location[1] = centerY;
        }else{
            location[0] = 0;
            location[1] = 0;
        }
        // The array is sent even when it holds (0, 0), so the listener must treat that value as
        // "no mic button".
        if (chatRoomBottomToolsListener != null) {
            chatRoomBottomToolsListener.onMicLocationChanged(location);
        }
    }

    @Override
    public void initUI(Context context) {
        // Inflates into this view itself, so every findViewById below searches the compere layout.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_bottom_tools_view_compere_layout, this);
        new_tvChat = findViewById(R.id.new_tvChat);
        new_tvChat_txt = findViewById(R.id.new_tvChat_txt);
        new_tvChat.setOnClickListener(this);
        new_tvChatEmoj = findViewById(R.id.new_tvChatEmoj);
        new_tvChatEmoj.setOnClickListener(this);
        game_red_dot = findViewById(R.id.game_red_dot);
        new_Emojpoint = findViewById(R.id.new_Emojpoint);
        new_Giftpoint = findViewById(R.id.new_giftpoint);
        new_ibGift = findViewById(R.id.new_ibGift);
        // Only fans_layout is cast explicitly; the other lookups take their type from the target
        // field.
        fans_layout = (RelativeLayout) findViewById(R.id.fans_layout);
        new_ibToolFans = findViewById(R.id.new_ibToolFans);
        new_ibToolFans.setOnClickListener(this);
        // The gift image loads from the bundled asset with a placeholder drawable. Its click
        // listener is attached only when the layout has this button.
        if (new_ibGift != null) {
         ImageRequestBuilder  requestBuilder = ImageLoader2.load(SourceWrapper.assets("cr_tools_gift.webp")).builder();
            requestBuilder.placeholder(R.drawable.cr_tools_gift_default);
            requestBuilder.build()
                .into(new_ibGift);
            new_ibGift.setOnClickListener(this);
        }
        new_ibToolMenu = findViewById(R.id.new_ibToolMenu);
        new_ibToolMenu.setOnClickListener(this);
        new_viewPKPoint = findViewById(R.id.new_viewpkpoint);
        new_ibMic = findViewById(R.id.new_ibMic);
        new_ibMic.setOnClickListener(this);
        new_ibSeat = findViewById(R.id.new_ibSeat);
        new_ibSeat.setOnClickListener(this);
        new_btnApplyList = findViewById(R.id.new_btnApplyList);
        new_btnApplyList.setOnClickListener(this);
        new_btnApplySort = findViewById(R.id.new_btnApplySort);
        new_btnApplySort.setOnClickListener(this);
        // The refreshes run only after every view is bound, because they read those fields. The
        // mic location comes last, once the other buttons have their first visibility.
        updateTemplate();
        refreshRedPoint();
        refreshGiftRedPoint();
        refreshGameRedPoint();
        reshRoomVoice();
        refreshMicLocation();
    }

    @Override
    public ImageView getNew_ibGift() {
        return new_ibGift;
    }

    @Override
    public void updateTemplate() {

    }

    /**
     * Only the chat entry is enabled or disabled; the emoji/voice button is left untouched.
     */
    @Override
    public void updateSoftInputEnable(boolean enabled, boolean roomVoice) {
        if (new_tvChat != null) {
            new_tvChat.setEnabled(enabled);
            new_tvChat.setClickable(enabled);
        }
    }

    @Override
    public void reshRoomVoice() {
        // Voice mode puts a microphone drawable and a short hint on the chat entry, and switches
        // the emoji button to the voice icon. Text mode removes the drawable and padding and
        // restores the emoji icon.
        boolean vocie = ChatRoomManager.getInstance().isVoiceMode();
        if (vocie) {
            if (new_tvChat_txt != null) {
                new_tvChat_txt.setText(" | 聊聊...");
                Drawable msgVoiceBtn = getResources().getDrawable(R.drawable.msg_voice_btn);
                new_tvChat_txt.setCompoundDrawablePadding(2);
                new_tvChat_txt.setCompoundDrawablesWithIntrinsicBounds(msgVoiceBtn, null, null, null);
            }
            if (new_tvChatEmoj != null) {
                new_tvChatEmoj.setBackgroundResource(R.drawable.cr_tools_voice);
            }
        } else {
            if (new_tvChat_txt != null) {
                new_tvChat_txt.setText("我们一起聊聊...");
                new_tvChat_txt.setCompoundDrawablePadding(0);
                new_tvChat_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (new_tvChatEmoj != null) {
                new_tvChatEmoj.setBackgroundResource(R.drawable.cr_tools_emoji);
            }
        }
    }

    @Override
    public void btnApplySortVisible(int visible, int ibSortCount) {
        if (new_btnApplySort != null) {
            new_btnApplySort.setVisibility(visible);
            // A positive count replaces the label. For example, 3 pending shows "3", while 0 or
            // less shows the mic-list string resource.
            if(ibSortCount > 0){
                new_btnApplySort.setText(String.valueOf(ibSortCount));
            }else{
                new_btnApplySort.setText(R.string.chat_room_mic_list);
            }
        }
        // 刷新语音入口的位置
        refreshMicLocation();
    }

    @Override
    public void btnApplyListVisible(int visible,int mSortCount) {
        if (new_btnApplyList != null) {
            new_btnApplyList.setVisibility(visible);
            // Same rule as the sort button, but the fallback label is an inline string, not a
            // resource.
            if(mSortCount > 0){
                new_btnApplyList.setText(String.valueOf(mSortCount));
            }else{
                new_btnApplyList.setText("排麦");
            }
        }
        // 刷新语音入口的位置
        refreshMicLocation();
    }

    @Override
    public void btnApplySeatVisible(int visible) {
        if(new_ibSeat != null){
            new_ibSeat.setVisibility(visible);
        }
        // 刷新语音入口的位置
        refreshMicLocation();
    }

    @Override
    public void btnApplySeat4GodVisible(int visible) {

    }

    @Override
    public void btnApplySeatVisible(String text,int visible,boolean isOn) {
        if(new_ibSeat != null){
            // When isSeatHidden(isOn) is true, the button is hidden whatever visible holds.
            if(ChatRoomManager.isSeatHidden(isOn)){
                new_ibSeat.setVisibility(GONE);
            }else{
                new_ibSeat.setVisibility(visible);
            }
            // When seated and able to leave, a fixed leave-seat label replaces the caller's text.
            // Otherwise text is shown as given.
            if(isOn && ChatRoomManager.getInstance().canLeaveSeat()){
                new_ibSeat.setText("下麦");
            }else{
                new_ibSeat.setText(text);
            }
        }
        // 刷新语音入口的位置
        refreshMicLocation();
    }

    @Override
    public void btnFanstemVisible(boolean isVisible,boolean isCurDayAttention) {
        // The parent implementation runs first; the layout and button are then set here.
        super.btnFanstemVisible(isVisible,isCurDayAttention);
        // Both the button and isVisible are needed to show it. If new_ibToolFans is null, the else
        // branch hides fans_layout even when isVisible is true.
        if(new_ibToolFans != null && isVisible) {
            if(fans_layout != null) {
                fans_layout.setVisibility(VISIBLE);
            }
            new_ibToolFans.setVisibility(VISIBLE);
            // The today-followed state picks the filled fans icon; otherwise the unfollowed one is
            // used.
            new_ibToolFans.setBackgroundResource(isCurDayAttention ? R.drawable.cr_tools_fans : R.drawable.cr_tools_fans_un);
        }else{
            if(fans_layout != null) {
                fans_layout.setVisibility(GONE);
            }
            if(new_ibToolFans != null) {
                new_ibToolFans.setVisibility(GONE);
            }
        }
        // 刷新语音入口的位置
        refreshMicLocation();
    }

    @Override
    public void btnMicVisible(int visible,boolean isOn) {
        if (new_ibMic != null) {
            new_ibMic.setVisibility(visible);
            // The tag stores the on/off state as "unmute" or "mute", which ibMicTag later returns.
            new_ibMic.setTag(isOn ? "unmute" : "mute");
            // The location is refreshed 500 ms later, via a post on the button, so it is measured
            // after the visibility change is laid out. This path does not call refreshMicLocation
            // right away.
            new_ibMic.setBackgroundResource(isOn ? R.drawable.cr_tools_unmute : R.drawable.cr_tools_mute);
            // 刷新语音入口的位置
            new_ibMic.postDelayed(() -> refreshMicLocationLater(), 500);
        }
    }

    @Override
    public String ibMicTag() {
        // Returns an empty string when the button or its tag is missing, so callers get "", "mute"
        // or "unmute", never null.
        if (new_ibMic != null && new_ibMic.getTag() != null) {
            return new_ibMic.getTag().toString();
        }
        return "";
    }

    @Override
    public void refreshEmojRedPoint() {

    }

    @Override
    public void refreshGameRedPoint() {
        // With the game entry disabled, the dot is hidden and no storage is read.
        if (!ChatRoomManager.getInstance().isGameEntryEnabled()) {
            if (game_red_dot != null) {
                game_red_dot.setVisibility(View.GONE);
            }
            // 刷新语音入口的位置
            refreshMicLocation();
            return;
        }
        RxUtils.io(null, new RxUtils.RxSimpleTask<Boolean>() {
            @Nullable
            @Override
            public Boolean doSth(Object... params) {
                String mOldData = SPHelper.readString("game_guide_isNew");
                String mNewData = SPHelper.readString("game_guide_new");
                boolean change = false;
                // change is true when the old key is set and the new one is empty, or both are set
                // and differ. For example, "a" and "b" give true, while "a" and "a", or an empty
                // old key, give false.
                if (!StringUtils.isEmptyOrNullStr(mOldData) && StringUtils.isEmptyOrNullStr(mNewData)) {
                    change = true;
                } else if (!StringUtils.isEmptyOrNullStr(mOldData) && !StringUtils.isEmptyOrNullStr(mNewData)) {
                    if (!mOldData.equals(mNewData)) {
                        change = true;
                    }
                }
                // The same as change || hasNewGame(): hasNewGame is asked only when the stored
                // keys show no change.
                return !change ? ChatRoomPanelManager.getInstance().hasNewGame() : change;
            }

            @Override
            public void onNext(Boolean show) {
                // show is unboxed here, so doSth must not return null.
                if (show) {
                    if (game_red_dot != null) {
                        game_red_dot.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (game_red_dot != null) {
                        game_red_dot.setVisibility(View.GONE);
                    }
                }
                // 刷新语音入口的位置
                refreshMicLocation();
            }
        });
    }

    @Override
    public void refreshRedPoint() {
        // The PK count is read through RxUtils.io, and onNext shows the dot for any count above
        // zero.
        RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
            @Nullable
            @Override
            public Integer doSth(Object... params) {
                // Returning the int autoboxes it, so onNext always gets a non-null Integer.
                int count = AccountStore.getInstance().getPkRedPointCount();
                return count;
            }

            @Override
            public void onNext(Integer integer) {
                LogUtils.e("20230620 Rxutils io chanage =====>refreshRedPoint" + integer);
                    if (integer > 0) {
                        if (null != new_viewPKPoint) {
                            new_viewPKPoint.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (null != new_viewPKPoint) {
                            new_viewPKPoint.setVisibility(View.GONE);
                        }
                    }
            }
        });
        // 刷新语音入口的位置
        refreshMicLocation();
    }

    /**
     * Branches are matched by view id, and each one only forwards to the listener. A null listener
     * turns every tap into a no-op, apart from hiding the emoji point.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.new_tvChat) {
            if (new_Emojpoint != null) {
                new_Emojpoint.setVisibility(View.GONE);
            }
            if (chatRoomBottomToolsListener != null) {
                // The emoji point is hidden before the closed-screen check, so it clears even when
                // the chat tap is refused.
                if(!isCloseScreen())
                {
                    chatRoomBottomToolsListener.onChatClick();
                }
            }
        }else if (v.getId() == R.id.new_tvChatEmoj) {
            if (new_Emojpoint != null) {
                new_Emojpoint.setVisibility(View.GONE);
            }
            if (chatRoomBottomToolsListener != null) {
                if(!isCloseScreen()){
                    // One button serves two actions: it opens voice input in voice mode and the
                    // emoji panel otherwise, matching the icon set by reshRoomVoice.
                    if (ChatRoomManager.getInstance().isVoiceMode()) {
                        chatRoomBottomToolsListener.onVoiceClick();
                    } else {
                        chatRoomBottomToolsListener.onEmojiClick();
                    }
                }
            }
        } else if (v.getId() == R.id.new_ibGift) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onGiftClick();
            }
        } else if (v.getId() == R.id.new_ibToolMenu) {
            if(chatRoomBottomToolsListener != null){
                chatRoomBottomToolsListener.onMenuClick();
            }
        } else if (v.getId() == R.id.new_ibMic) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onMicClick();
            }
        } else if (v.getId() == R.id.new_ibToolFans) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onFansClick();
            }
        } else if (v.getId() == R.id.new_ibSeat) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onSeatClick();
            }
        } else if (v.getId() == R.id.new_btnApplyList) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onApplyListClick();
            }
        } else if (v.getId() == R.id.new_btnApplySort) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onApplySortClick();
            }
        }
        // Runs after every branch, including ids that match none, so every click on a bound view
        // is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
