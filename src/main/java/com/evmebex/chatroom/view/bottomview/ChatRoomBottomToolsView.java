/*
 * A bottom toolbar for a chat room that inflates its layout, attaches one click handler to each
 * button it finds, and forwards each click to a TrackEvent listener set through
 * setChatRoomBottomToolsListener. Every constructor runs initUI, which binds the views, loads the
 * gift icon, starts the PK, gift and game red-dot refreshes and picks voice or text icons. Callers
 * then show, hide and relabel the mic, seat, god-seat and queue buttons through the visibility
 * methods, several of which read shared room state from the ChatRoomManager singleton. Most view
 * fields can be null when the layout lacks their id, so each use checks first.
 */
package com.evmebex.chatroom.view.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.gift.data.cache.GiftCache;
import app.module.room.tools.listener.TrackEvent;
import app.module.room.manager.GameGuideManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.module.pk.PkManager;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader;

import java.util.List;

public class ChatRoomBottomToolsView extends RelativeLayout implements View.OnClickListener {

    /**
     * These public view fields are assigned once in initUI by id lookup; any of them is null if
     * the inflated layout has no matching id.
     */
    public ImageButton new_tvChat;
    public ImageButton new_tvChatEmoj;
    public ImageView new_Emojpoint;
    public TextView game_red_dot;
    public ImageView new_Giftpoint;
    public ImageView new_ibGift;
    public ImageButton new_ibToolMenu;
    public ImageView new_viewPKPoint;
    public ImageButton new_ibMic;
    public ImageButton new_ibSeatAdjusting;
    public TextView new_ibSeat;
    public TextView new_godSeat;
    public TextView new_btnApplyList;
    public TextView new_btnApplySort;

    /**
     * Stays null until setChatRoomBottomToolsListener is called; until then a click only hides the
     * emoji dot (for the chat buttons) and is tracked.
     */
    public TrackEvent chatRoomBottomToolsListener = null;

    /**
     * All four constructors call initUI, so the view tree is built no matter which constructor
     * layout inflation or code uses.
     */
    public ChatRoomBottomToolsView(Context context) {
        super(context);
        initUI(context);
    }

    public ChatRoomBottomToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ChatRoomBottomToolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    public ChatRoomBottomToolsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initUI(context);
    }

    public void setChatRoomBottomToolsListener(TrackEvent event) {
        this.chatRoomBottomToolsListener = event;
    }

    public void initUI(Context context){
        // Inflating with this view as the root attaches the layout's children directly to this
        // RelativeLayout, which the findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_bottom_tools_view_layout, this);
        // Unlike the other buttons, new_tvChat and new_tvChatEmoj are used without a null check,
        // so the layout must contain both ids or construction throws a NullPointerException.
        new_tvChat = (ImageButton) findViewById(R.id.new_tvChat);
        new_tvChat.setOnClickListener(this);
        new_tvChatEmoj = (ImageButton) findViewById(R.id.new_tvChatEmoj);
        new_tvChatEmoj.setOnClickListener(this);
        game_red_dot = (TextView) findViewById(R.id.game_red_dot);
        new_Emojpoint = (ImageView) findViewById(R.id.new_Emojpoint);
        new_Giftpoint = (ImageView) findViewById(R.id.new_giftpoint);
        new_ibGift = (ImageView) findViewById(R.id.new_ibGift);
        if (new_ibGift != null) {
            // The gift icon comes from a bundled asset loaded through ImageLoader, with a drawable
            // placeholder shown until the asset is loaded.
            ImageRequestBuilder builder = ImageLoader.load(SourceWrapper.assets("cr_tools_gift.webp")).request();
            builder.placeholder(R.drawable.cr_tools_gift_default);
            builder.build().into(new_ibGift);
            new_ibGift.setOnClickListener(this);
        }
        new_ibToolMenu = (ImageButton) findViewById(R.id.new_ibToolMenu);
        if (new_ibToolMenu != null)
            new_ibToolMenu.setOnClickListener(this);
        new_viewPKPoint = (ImageView) findViewById(R.id.new_viewpkpoint);

        //maike
        new_ibMic = (ImageButton) findViewById(R.id.new_ibMic);
        if (new_ibMic != null)
            new_ibMic.setOnClickListener(this);
        new_ibSeatAdjusting = (ImageButton) findViewById(R.id.new_ibSeatAdjusting);
        if (new_ibSeatAdjusting != null)
            new_ibSeatAdjusting.setOnClickListener(this);
        new_ibSeat = (TextView) findViewById(R.id.new_ibSeat);
        if (new_ibSeat != null)
            new_ibSeat.setOnClickListener(this);
        new_godSeat = (TextView) findViewById(R.id.new_godSeat);
        if (new_godSeat != null)
            new_godSeat.setOnClickListener(this);
        //排麦列表
        new_btnApplyList = (TextView) findViewById(R.id.new_btnApplyList);
        if (new_btnApplyList != null)
            new_btnApplyList.setOnClickListener(this);
        new_btnApplySort = (TextView) findViewById(R.id.new_btnApplySort);
        if (new_btnApplySort != null)
            new_btnApplySort.setOnClickListener(this);

        // The red-dot refreshes below run their lookups through RxUtils.io and set visibility in
        // onNext, so the dots can change after the constructor has already returned.
        updateTemplate();

        //pk红点
        refreshRedPoint();
        //礼物红点
        refreshGiftRedPoint();
        //游戏红点
        refreshGameRedPoint();
        // Sets the chat and emoji icons for the current voice mode; it only reads the mode once,
        // so callers must call it again after the mode changes.
        reshRoomVoice();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both chat buttons hide the emoji dot before notifying the listener, so the dot
        // disappears even when no listener is set.
        if (v.getId() == R.id.new_tvChat) {
            if(new_Emojpoint != null)
                new_Emojpoint.setVisibility(GONE);
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onChatClick();
            }
        } else if (v.getId() == R.id.new_tvChatEmoj) {
            if(new_Emojpoint != null)
                new_Emojpoint.setVisibility(GONE);
            if (chatRoomBottomToolsListener != null) {
                // In voice mode the emoji button reports onVoiceClick instead of onEmojiClick,
                // matching the voice icon reshRoomVoice gives it in that mode.
                if(ChatRoomManager.getInstance().isVoiceMode()){
                    chatRoomBottomToolsListener.onVoiceClick();
                }else{
                    chatRoomBottomToolsListener.onEmojiClick();
                }
            }
        } else if (v.getId() == R.id.new_ibGift) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onGiftClick();
            }
        }else if (v.getId() == R.id.new_ibToolMenu) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onToolMenuClick();
            }
        }else if (v.getId() == R.id.new_ibMic) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onMicClick();
            }
        }else if (v.getId() == R.id.new_godSeat) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onGodSeatClick();
            }
        }else if (v.getId() == R.id.new_ibSeat) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onSeatClick();
            }
        }else if (v.getId() == R.id.new_btnApplyList) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onApplyListClick();
            }
        }else if (v.getId() == R.id.new_btnApplySort) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onApplySortClick();
            }
        }else if (v.getId() == R.id.new_ibSeatAdjusting) {
            if (chatRoomBottomToolsListener != null) {
                chatRoomBottomToolsListener.onSeatAdjustingClick();
            }
        }
        // Tracking runs after the dispatch for every click, including ids that match no branch and
        // clicks with no listener set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void btnFanstemVisible(boolean visible ,boolean isRemove) {}
    //maike按钮是否显示
    public void btnMicVisible(int visible,boolean isAdjuststatus)
    {
        // visible is a View visibility constant. The tag and background both follow
        // isAdjuststatus: true gives tag "unmute" with the unmute drawable, false gives "mute"
        // with the mute drawable.
        if (new_ibMic != null) {
            new_ibMic.setVisibility(visible);
            new_ibMic.setTag(isAdjuststatus? "unmute": "mute");
            new_ibMic.setBackgroundResource(isAdjuststatus?R.drawable.cr_tools_unmute:R.drawable.cr_tools_mute);
        }
    }

    //maike按钮的Tag
    public String ibMicTag() {
        // Reads back the tag btnMicVisible stored; returns an empty string when the button is
        // missing or btnMicVisible has not run yet.
        if (new_ibMic != null && new_ibMic.getTag() != null) {
            return new_ibMic.getTag().toString();
        }
        return "";
    }

    public void btnSeatAdjustingVisible(int visible)
    {
        if (new_ibSeatAdjusting != null)
            new_ibSeatAdjusting.setVisibility(visible);
    }

    //上麦按钮是否显示
    public void btnApplySeatVisible(int visible) {
        if (new_ibSeat != null) {
            new_ibSeat.setVisibility(visible);
            // A room type of 22 selects the red seat background; every other type gets the default
            // one.
            if(ChatRoomManager.getInstance().getRoomType() == 22){
                new_ibSeat.setBackgroundResource(R.drawable.cr_tools_seat_red);
            }else{
                new_ibSeat.setBackgroundResource(R.drawable.cr_tools_seat);
            }
        }
    }

    //上麦按钮是否显示
    public void btnApplySeatVisible(String content,int visible, boolean isInRoom) {

        if (new_ibSeat != null) {
            // shouldHideSeat takes priority, forcing the button to GONE whatever visible the
            // caller passed.
            if(ChatRoomManager.shouldHideSeat(isInRoom)){
                new_ibSeat.setVisibility(GONE);
            }else{
                new_ibSeat.setVisibility(visible);
            }
            // When the user is in the room and already on a seat, a fixed label replaces content;
            // otherwise the caller's content is shown as given.
            if(isInRoom&&ChatRoomManager.getInstance().isOnSeat()){
                new_ibSeat.setText("下麦");
            }else{
                new_ibSeat.setText(content);
            }

            if(ChatRoomManager.getInstance().getRoomType() == 22){
                new_ibSeat.setBackgroundResource(R.drawable.cr_tools_seat_red);
            }else{
                new_ibSeat.setBackgroundResource(R.drawable.cr_tools_seat);
            }
        }
    }

    public void btnApplySeat4GodVisible(int visible) {

        // visible is compared with 0, the value of View.VISIBLE: 0 shows the god-seat button and
        // hides the normal seat button, while any other value hides only the god-seat button and
        // leaves new_ibSeat as it was.
        if(visible == 0){
            if (new_godSeat != null) {
                new_godSeat.setVisibility(View.VISIBLE);
            }
            if (new_ibSeat != null) {
                new_ibSeat.setVisibility(View.GONE);
            }
        }else{
            if (new_godSeat != null) {
                new_godSeat.setVisibility(View.GONE);
            }
        }
    }

    public void btnApplySortVisible(int visible,int waitSize)
    {
        if (new_btnApplySort != null) {
            new_btnApplySort.setVisibility(visible);
            // A positive queue size replaces the label with the count, e.g. 3 shows "3"; zero or a
            // negative size shows the string resource label instead.
            if(waitSize>0){
                new_btnApplySort.setText(String.valueOf(waitSize));
            }else{
                new_btnApplySort.setText(R.string.chat_room_mic_list);
            }

        }
    }

    public void btnApplyListVisible(int visible,int waitSize)
    {
        if (new_btnApplyList != null) {
            new_btnApplyList.setVisibility(visible);
            // Same rule as the sort button, e.g. 5 shows "5", but zero or less falls back to a
            // fixed text label rather than a string resource.
            if(waitSize>0){
                new_btnApplyList.setText(String.valueOf(waitSize));
            }else{
                new_btnApplyList.setText("排麦");
            }

        }
    }

    public ImageView getNew_ibGift() {
        return new_ibGift;
    }

    //更新软键盘
    public void updateSoftInputEnable(boolean isEnable , boolean isSpeakEnable) {
        // Disabling also turns off clickability, so onClick is not reached for the chat button
        // while input is disabled; isSpeakEnable has no effect here.
        if (new_tvChat != null) {
            new_tvChat.setEnabled(isEnable);
            new_tvChat.setClickable(isEnable);
        }
    }

    public void updateTemplate(){
    }

    //获取申请列表控件
    public  TextView getBtnApplyList() {
        // Returns the field as is, so the result is null when the layout has no queue-list button.
        if (new_btnApplyList != null)
            return new_btnApplyList;
        return null;
    }

    public  TextView getBtnApplySort() {
        if (new_btnApplySort != null)
            return new_btnApplySort;
        return null;
    }

    //礼物红点显示
    public void refreshGiftRedPoint() {
        // The list of new gift ids is fetched in doSth and applied in onNext: a non-empty list
        // shows the gift dot, while a null or empty list hides it.
        RxUtils.io(null, new RxUtils.RxSimpleTask<List<Long>>() {
            @NonNull
            @Override
            public List<Long> doSth(Object... args) {
                return GiftCache.getInstance().getNewGiftIds();
            }

            @Override
            public void onNext(List<Long> data) {
                if (new_Giftpoint != null)
                    new_Giftpoint.setVisibility(data != null && !data.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void refreshEmojRedPoint(){

    }

    public void refreshGameRedPoint() {
        // With games disabled the dot is hidden at once and no lookup is started, so a dot left
        // from an earlier refresh is cleared.
        if (!ChatRoomManager.getInstance().isGameEnabled()) {
            if(game_red_dot != null)
                game_red_dot.setVisibility(View.GONE);
            return;
        }
        RxUtils.io(null, new RxUtils.RxSimpleTask<Boolean>() {
            @NonNull
            @Override
            public Boolean doSth(Object... args) {
                String isNew = SPHelper.readString("game_guide_isNew");
                String isShowNew = SPHelper.readString("game_guide_new");
                boolean state = false;
                // the guide is new while its version has not been marked as shown
                if (!StringUtils.isEmptyOrNullStr(isNew) && ((StringUtils.isEmptyOrNullStr(isShowNew)) || (!StringUtils.isEmptyOrNullStr(isShowNew) && !isNew.equals(isShowNew)))) {
                    state = true;
                }
                // Worked cases: isNew "2" with isShowNew empty or "1" gives true; isNew "2" with
                // isShowNew "2", or an empty isNew, gives false, and only then is GameGuideManager
                // asked whether a new game exists.
                if (!state) {
                    return GameGuideManager.getInstance().hasNewGame();
                }
                return state;
            }

            @Override
            public void onNext(Boolean data) {
                // The Boolean from doSth decides the dot directly, true showing it and false
                // hiding it.
                if (data) {
                    if(game_red_dot != null)
                        game_red_dot.setVisibility(View.VISIBLE);
                } else {
                    if(game_red_dot != null)
                        game_red_dot.setVisibility(View.GONE);
                }

            }
        });
    }

    public void refreshRedPoint() {
        //pk红点
        RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
            @NonNull
            @Override
            public Integer doSth(Object... args) {
                // The PK red-point count is read in doSth and turned into a visibility in onNext.
                return PkManager.getInstance().getRedPointCount();
            }

            @Override
            public void onNext(Integer data) {
                if (new_viewPKPoint != null) {
                    // Any count above zero shows the PK dot, e.g. 1 or 7; zero or below hides it.
                    if(data > 0){
                        new_viewPKPoint.setVisibility(View.VISIBLE);
                    }else{
                        new_viewPKPoint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // switches the chat and emoji button icons between voice and text mode
    public void reshRoomVoice(){
        // onClick checks the same voice-mode flag, so the icons set here and the action a click
        // triggers stay consistent only if this runs after each mode change.
        if(ChatRoomManager.getInstance().isVoiceMode()){
            if(new_tvChat != null) {
                new_tvChat.setBackgroundResource(R.drawable.cr_tools_im_voice);
            }
            if(new_tvChatEmoj != null) {
                new_tvChatEmoj.setBackgroundResource(R.drawable.cr_tools_voice);
            }
        }else{
            if(new_tvChat != null) {
                new_tvChat.setBackgroundResource(R.drawable.cr_tools_im);
            }
            if(new_tvChatEmoj != null) {
                new_tvChatEmoj.setBackgroundResource(R.drawable.cr_tools_emoji);
            }
        }
    }

}
