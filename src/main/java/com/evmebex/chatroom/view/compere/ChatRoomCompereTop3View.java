/*
 * Shows a member count and up to three avatar images, filled from a RoomMember. The constructors
 * inflate a fixed layout and look up the image slots and the count label. updateRoomMember then
 * writes the formatted count and loads avatars from getTop3 into the slots, clearing and hiding
 * any slot that has no member. The list is mapped in reverse order, so the first member lands in
 * the third image view.
 */
package com.evmebex.chatroom.view.compere;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.chatroom.RoomMember;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

import java.util.List;

public class ChatRoomCompereTop3View extends RelativeLayout {

    private ImageView compere_topview_1, compere_topview_2, compere_topview_3;
    private TextView  compere_topview_number;
    /**
     * Holds the last value passed to updateRoomMember, including null.
     */
    private RoomMember roomMember;

    public ChatRoomCompereTop3View(Context context) {
        super(context);
        initui(context);
    }

    public ChatRoomCompereTop3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initui(context);
    }

    public ChatRoomCompereTop3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initui(context);
    }

    public ChatRoomCompereTop3View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initui(context);
    }

    /**
     * Inflates into this view so the layout's children become its own children, then caches them;
     * it uses getContext() and ignores the context parameter.
     */
    private void initui(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.compere_topview_layout, this);
        compere_topview_1 = (ImageView) findViewById(R.id.compere_topview_1);
        compere_topview_2 = (ImageView) findViewById(R.id.compere_topview_2);
        compere_topview_3 = (ImageView) findViewById(R.id.compere_topview_3);
        compere_topview_number = (TextView) findViewById(R.id.compere_topview_number);
    }

    /**
     * Builds a 300 ms fade from 10% to full opacity and attaches it with setAnimation; a null view
     * is skipped.
     */
    private void onChanage(View view) {
        Animation animation = new AlphaAnimation(0.1f, 1f);
        animation.setDuration(300);
        if(view != null) {
            view.setAnimation(animation);
        }
    }

    /**
     * If a count string is present, getTop3 must return a non-null list, since size() is called on
     * it unchecked.
     */
    public void updateRoomMember(RoomMember roomMember) {
        this.roomMember = roomMember;
        // The view is made visible even when the data is missing. The early return only hides the
        // count and leaves the avatar slots as the previous call left them.
        setVisibility(VISIBLE);
        if(roomMember == null || StringUtils.isEmptyOrNullStr(roomMember.getCountFormat())) {
            if(compere_topview_number != null) {
                compere_topview_number.setVisibility(GONE);
                compere_topview_number.setText("0");
            }
            return;
        }
        if(compere_topview_number != null) {
            compere_topview_number.setVisibility(VISIBLE);
            compere_topview_number.setText("" + roomMember.getCountFormat());
        }
        List<RoomMember.MemberTop3> memberList = roomMember.getTop3();
        int memberSize = memberList.size();

        // Slots are filled in reverse: index 0 goes to view 3, index 1 to view 2 and index 2 to
        // view 1. For example, a two-member list shows views 3 and 2 and clears view 1.
        if(memberSize > 0) {
            if(compere_topview_3 != null) {
                RoomMember.MemberTop3 fristBean = memberList.get(0);
                compere_topview_3.setVisibility(VISIBLE);
                ImageLoader2.load(fristBean.getAvatar())
                        .into(compere_topview_3);
            }
        } else {
            if(compere_topview_3 != null) {
                // Clearing the drawable keeps an old avatar from showing if this slot becomes
                // visible again later.
                compere_topview_3.setImageResource(0);
                compere_topview_3.setVisibility(View.GONE);
            }
        }
        if(memberSize > 1) {
            if(compere_topview_2 != null) {
                RoomMember.MemberTop3 twoBean = memberList.get(1);
                compere_topview_2.setVisibility(VISIBLE);
                ImageLoader2.load(twoBean.getAvatar())
                        .into(compere_topview_2);
            }
        } else {
            if(compere_topview_2 != null) {
                compere_topview_2.setImageResource(0);
                compere_topview_2.setVisibility(View.GONE);
            }
        }
        if(memberSize > 2) {
            if(compere_topview_1 != null) {
                RoomMember.MemberTop3 threeBean = memberList.get(2);
                compere_topview_1.setVisibility(VISIBLE);
                ImageLoader2.load(threeBean.getAvatar())
                        .into(compere_topview_1);
            }
        } else {
            if(compere_topview_1 != null) {
                compere_topview_1.setImageResource(0);
                compere_topview_1.setVisibility(View.GONE);
            }
        }

    }

}
