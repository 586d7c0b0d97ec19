/*
 * Shows two rooms side by side, each with an icon, a title and a streak line. updatePKData stores
 * both rooms and fills the views. A tap on either side's icon or title broadcasts "dld_enter_room"
 * with that room's title and target. Clicks read the stored rooms, so taps before an update or
 * after destoryPKView send nothing. destoryPKView hides the titles and streak lines and drops both
 * rooms, but leaves the icons as they are.
 */
package com.valrodex.android.game.dld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.dld.BigFightBean;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.StringUtils;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;

public class DldRoomView extends RelativeLayout implements View.OnClickListener{
    private TextView dld_new_leftuser_room;
    private TextView dld_new_rightuser_room;
    private TextView dld_new_lline;
    private TextView dld_new_rline;
    private ImageView dld_new_leftuser_icon;
    private ImageView dld_new_rightuser_icon;
    /**
     * Set by updatePKData, cleared by destoryPKView, and read by onClick through enterRoom.
     */
    private BigFightBean.FightRoom leftRoom;
    private BigFightBean.FightRoom rightRoom;


    public DldRoomView(Context context) {
        super(context);
        initView();
    }

    public DldRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DldRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DldRoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Only the icons and titles get the click listener; the streak lines don't respond to taps.
     */
    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dld_view_room_layout, this);
        dld_new_leftuser_room = view.findViewById(R.id.dld_new_leftuser_room);
        if (dld_new_leftuser_room != null){
            dld_new_leftuser_room.setOnClickListener(this);
        }
        dld_new_rightuser_room = view.findViewById(R.id.dld_new_rightuser_room);
        if (dld_new_rightuser_room != null){
            dld_new_rightuser_room.setOnClickListener(this);
        }
        dld_new_lline = view.findViewById(R.id.dld_new_lline);
        dld_new_rline = view.findViewById(R.id.dld_new_rline);
        dld_new_leftuser_icon = view.findViewById(R.id.dld_new_leftuser_icon);
        if (dld_new_leftuser_icon != null){
            dld_new_leftuser_icon.setOnClickListener(this);
        }
        dld_new_rightuser_icon = view.findViewById(R.id.dld_new_rightuser_icon);
        if (dld_new_rightuser_icon != null){
            dld_new_rightuser_icon.setOnClickListener(this);
        }
    }

    /**
     * Titles and lines become GONE while the icons keep their last image and listener. Taps on
     * them do nothing, because the rooms are now null.
     */
    public void destoryPKView() {
        if (dld_new_leftuser_room != null){
            dld_new_leftuser_room.setVisibility(GONE);
        }
        if (dld_new_lline != null){
            dld_new_lline.setVisibility(GONE);
        }
        if (dld_new_rightuser_room != null){
            dld_new_rightuser_room.setVisibility(GONE);
        }
        if (dld_new_rline != null){
            dld_new_rline.setVisibility(GONE);
        }
        leftRoom = null;
        rightRoom = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The ids differ, so a view matches at most one side. The tracking call runs after either
        // branch, or after neither.
        if (view.getId() == R.id.dld_new_leftuser_icon || view.getId() == R.id.dld_new_leftuser_room){
            enterRoom(leftRoom);
        }
        if (view.getId() == R.id.dld_new_rightuser_icon || view.getId() == R.id.dld_new_rightuser_room){
            enterRoom(rightRoom);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A null room, or one with an empty or null target, sends nothing. The title is passed as is,
     * even if empty.
     */
    private void enterRoom(BigFightBean.FightRoom room) {
        if (room != null && !StringUtils.isEmptyOrNullStr(room.getTarget())) {
            BroadcastCenter.getInstance().action("dld_enter_room").put("roomTitle", room.getRoom_title())
                    .put("roomTarget", room.getTarget()).broadcast();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Null rooms are stored too, so a null side stops responding to taps but its views keep what
     * they showed before. Example: left null, right set leaves the left icon and title unchanged,
     * ignores left taps and refreshes only the right side.
     */
    public void updatePKData(BigFightBean.FightRoom leftRoom, BigFightBean.FightRoom rightRoom){
        this.leftRoom = leftRoom;
        this.rightRoom = rightRoom;
        if (leftRoom != null) {
            ImageLoader2.load(leftRoom.getRoom_image()).into(dld_new_leftuser_icon);
            // An empty title changes nothing. After destoryPKView that title stays GONE even
            // though the room is set again.
            if (dld_new_leftuser_room != null
                    && !StringUtils.isEmptyOrNullStr(leftRoom.getRoom_title())) {
                dld_new_leftuser_room.setVisibility(VISIBLE);
                dld_new_leftuser_room.setText(leftRoom.getRoom_title());
            }
            if (dld_new_lline != null){
                dld_new_lline.setVisibility(VISIBLE);
                // An empty streak clears the text rather than leaving the previous room's streak.
                // The line itself stays visible.
                if (!StringUtils.isEmptyOrNullStr(leftRoom.getStreak())){
                    dld_new_lline.setText(leftRoom.getStreak());
                }else{
                    dld_new_lline.setText("");
                }
            }
        }
        if (rightRoom != null) {
            ImageLoader2.load(rightRoom.getRoom_image()).into(dld_new_rightuser_icon);
            if (dld_new_rightuser_room != null
                    && !StringUtils.isEmptyOrNullStr(rightRoom.getRoom_title())) {
                dld_new_rightuser_room.setVisibility(VISIBLE);
                dld_new_rightuser_room.setText(rightRoom.getRoom_title());
            }
            if (dld_new_rline != null){
                dld_new_rline.setVisibility(VISIBLE);
                // Same rule as the left line: the text is cleared when the streak is empty.
                if (!StringUtils.isEmptyOrNullStr(rightRoom.getStreak())){
                    dld_new_rline.setText(rightRoom.getStreak());
                }else{
                    dld_new_rline.setText("");
                }
            }
        }

    }
}
