/*
 * Shows a gender badge that also shows the age when one is known. setData hides the whole view
 * unless the gender code is "1" or "2". Then it picks either the wide badge with the age text or
 * the short badge with only the icon.
 */
package com.evmebex.chatroom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;

public class ChatroomGenderView extends RelativeLayout {

    private TextView mTvAge;
    private ConstraintLayout mConstraintGender;
    private ImageView mImgGender;

    private FrameLayout mFrameNoAgeGender;
    private ImageView mImgNoAgeGender;

    public ChatroomGenderView(Context context) {
        super(context);
        init();
    }

    public ChatroomGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatroomGenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_gender_view_layout, this, true);
        mTvAge = view.findViewById(R.id.tv_age);
        mConstraintGender = view.findViewById(R.id.constraint_gender);
        mImgGender = view.findViewById(R.id.img_gender);
        mFrameNoAgeGender = view.findViewById(R.id.frame_no_age_gender);
        mImgNoAgeGender = view.findViewById(R.id.img_no_age_gender);
    }

    public void setData(String gender, String age) {
        // Empty or unrecognised gender codes hide the view rather than show a default badge.
        if (TextUtils.isEmpty(gender)) {
            setVisibility(GONE);
            return;
        }
        if (!gender.equals("2") && !gender.equals("1")) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only a parsed age above zero selects the wide badge; any other result falls to the short
        // one.
        int ageR = ValueOf.toInt(age);
        if (ageR > 0) {
            mConstraintGender.setVisibility(VISIBLE);
            mFrameNoAgeGender.setVisibility(GONE);
            mTvAge.setText(String.valueOf(ageR));
            // Code "2" uses the female drawables and "1" the male ones, in both branches.
            if (gender.equals("2")) {
                mConstraintGender.setBackgroundResource(R.drawable.icon_chatroom_remale_bg);
                mImgGender.setImageResource(R.drawable.icon_chatroom_user_female);
            } else {
                mConstraintGender.setBackgroundResource(R.drawable.icon_chatroom_male_bg);
                mImgGender.setImageResource(R.drawable.icon_chatroom_user_male);
            }
        } else {
            mConstraintGender.setVisibility(GONE);
            mFrameNoAgeGender.setVisibility(VISIBLE);
            if (gender.equals("2")) {
                mFrameNoAgeGender.setBackgroundResource(R.drawable.icon_chatroom_remale_short_bg);
                mImgNoAgeGender.setImageResource(R.drawable.icon_chatroom_user_female);
            } else {
                mFrameNoAgeGender.setBackgroundResource(R.drawable.icon_chatroom_male_short_bg);
                mImgNoAgeGender.setImageResource(R.drawable.icon_chatroom_user_male);
            }
        }
    }


}
