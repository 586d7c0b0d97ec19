/*
 * Plays a one-shot animation in a full-screen, non-cancelable dialog and shows the two paired
 * users with a styled caption of their relation. newInstance puts the LeaderGroup into the
 * arguments, and onViewCreated reads it back, starts the animated background, and fills the
 * avatars and text. onStart reapplies the window size and gravity each time the dialog is shown.
 * The ShakeListener set through setListener is called when the background load reports either
 * success or failure, so the caller hears back in both cases.
 */
package com.evmebex.chatroom.view.mahjong;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.ColorUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mahjong.MahJongUser;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;

import app.core.ui.text.span.ColorBackgroundSpan;
import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public class MahjongShakeDialogFragment extends BasicDialogFragment implements View.OnClickListener {

    public ImageView background;//背景图
    public TextView cpText;
    public ImageView leftAvatar, rightAvatar;
    public MahjongDetail.LeaderGroup leaderGroup;

    /**
     * The group goes into the arguments rather than a field so it survives the system re-creating
     * the fragment; the listener is not stored there and must be set again.
     */
    public static MahjongShakeDialogFragment newInstance(MahjongDetail.LeaderGroup group) {
        MahjongShakeDialogFragment fragment = new MahjongShakeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("leaderGroup", group);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return MahjongShakeDialogFragment.class.getSimpleName();
    }

    /**
     * Held only in memory; while it is null, the finish signal is dropped.
     */
    public ShakeListener listener = null;

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public interface ShakeListener {
        void onShakeFinished();
    }

    /**
     * Runs from onStart, after the dialog exists, to make the window fill the screen and ignore
     * taps outside it; with no dialog it does nothing.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the no-title
        // full-screen theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.FullSreenDialogTheme);
    }

    @Override
    public int getResourceId() {
        // Returns 0 because the layout is inflated directly in onCreateView instead.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window gets a transparent background so only the layout's own content shows, and
        // both back presses and outside taps are refused.
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.dialog_mahjong_relation_shake, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            leaderGroup = bundle.getParcelable("leaderGroup");
        }
        background = view.findViewById(R.id.mahjong_shakebg);
        cpText = view.findViewById(R.id.mahjong_shake_cp);
        leftAvatar = view.findViewById(R.id.mahjong_shake_left);
        rightAvatar = view.findViewById(R.id.mahjong_shake_right);
        // The animation asset is requested with a loop count of 1 so it plays once rather than
        // repeating.
        String url = SourceWrapper.assets("mahjong_shaking_sucess.webp");
        if (background != null) {
            ImageRequestBuilder request = ImageLoader2.load(url).animated();
            request.loopCount(1);
            request.build().into(background, new ImageLoadCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    super.onSuccess(drawable);
                    // Both outcomes notify the listener, so a failed load still lets the caller
                    // move on.
                    if (listener != null) listener.onShakeFinished();
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    if(listener != null) listener.onShakeFinished();
                }
            });
        }
        // Each avatar is made visible and loaded only when its user is present, so a group with
        // one user shows just that side.
        if (leaderGroup != null && leaderGroup.getUser_a() != null) {
            MahJongUser user = leaderGroup.getUser_a();
            if (leftAvatar != null) {
                leftAvatar.setVisibility(View.VISIBLE);
                ImageLoader2.load(user.getUser_avatar()).display(leftAvatar);
            }
        }

        if (leaderGroup != null && leaderGroup.getUser_b() != null) {
            MahJongUser user = leaderGroup.getUser_b();
            if (rightAvatar != null) {
                rightAvatar.setVisibility(View.VISIBLE);
                ImageLoader2.load(user.getUser_avatar()).display(rightAvatar);
            }
        }

        // The caption needs both users; otherwise cpText keeps whatever visibility the layout
        // gives it.
        if (leaderGroup != null && leaderGroup.getUser_a() != null && leaderGroup.getUser_b() != null) {
            if (cpText != null) {
                cpText.setVisibility(View.VISIBLE);
                MahJongUser userA = leaderGroup.getUser_a();
                MahJongUser userB = leaderGroup.getUser_b();
                String name1 = "";
                String name2 = "";
                String name3 = "";
                String day = "";
                if (userA != null) {
                    name1 = userA.getUser_name() == null ? "" : userA.getUser_name();
                    // A name longer than five characters keeps its first four plus an ellipsis,
                    // e.g. a seven-letter name becomes four letters and ...; a name of exactly
                    // five stays whole.
                    if (!StringUtils.isEmptyOrNullStr(name1) && name1.length() > 5) {
                        name1 = name1.substring(0, 4) + "...";
                    }
                }
                if (userB != null) {
                    name2 = userB.getUser_name() == null ? "" : userB.getUser_name();
                    if (!StringUtils.isEmptyOrNullStr(name2) && name2.length() > 5) {
                        name2 = name2.substring(0, 4) + "...";
                    }
                }
                if (leaderGroup != null) {
                    name3 = leaderGroup.getRelation_name();
                    // Concatenating with an empty string turns the room day into text.
                    day = "" + leaderGroup.getRoom_day();
                }
                // For names Amy and Bob, relation X and 3 days, this gives Amy与Bob达成 X 3天, with
                // spaces around the relation name.
                String tip = name1 + "与" + name2 + "达成 " + name3 + " " + day + "天";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
                // The first name always starts at index 0, so its span runs from 0 to its length;
                // an empty name gets no span.
                if (name1.length() > 0) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6DBF")), 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The second name is found by searching the built text, e.g. Bob at 4, coloured
                // over 4 to 7; an empty name yields index 0, which the check skips.
                int index = tip.indexOf(name2);
                if (index > 0) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6DBF")), index, index + name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The relation name gets a background span built from the group's type colour and
                // white, only when both the name and the colour are non-empty.
                if (!StringUtils.isEmptyOrNullStr(name3)) {
                    index = tip.indexOf(name3);
                    String color = leaderGroup.getType_colour();
                    if (!StringUtils.isEmptyOrNullStr(color) && index > 0) {
                        spannableStringBuilder.setSpan(new ColorBackgroundSpan(ColorUtils.formatColorWithString(color, 0), Color.WHITE), index, index + name3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Passing the builder itself keeps its spans on the view.
                cpText.setText(spannableStringBuilder);
            }
        }
    }
}
