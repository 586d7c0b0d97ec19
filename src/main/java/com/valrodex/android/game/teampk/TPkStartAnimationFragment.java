/*
 * Plays a one-shot animated start effect for a team PK in a full-screen, transparent, dimmed
 * dialog, with up to eight seat avatars shown beside it. newInstance stores a seat list in the
 * arguments. onViewCreated reads the list back, binds the views, resolves the animation's asset
 * path into animUrl and then calls startAnimation. startAnimation fills the avatars from seats 2
 * to 9 and loads the animation with a loop count of one. When playback begins, its callback
 * reveals the two seat panels and slides them in; on end or on load failure, it restores the views
 * through resetViews and dismisses the dialog.
 */
package com.valrodex.android.game.teampk;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.valrodex.android.game.R;

import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * TPk开始动画弹窗
 */

public class TPkStartAnimationFragment extends BasicDialogFragment {

    /**
     * Seat list read from the "seatList" argument in onViewCreated; it stays null when no
     * arguments are set, and startAnimation accepts a null list.
     */
    public ArrayList<Seat> seatList = null;
    public LinearLayout leftSeat;
    public LinearLayout rightSeat;
    /**
     * Target view for the animated image; startAnimation hands it straight to the image loader
     * without a null check.
     */
    public ImageView startAnim;
    /**
     * The eight avatar views map in order to seat indexes 2 through 9, so avatar1 shows
     * seatList.get(2) and avatar8 shows seatList.get(9).
     */
    public ImageView avatar1;
    public ImageView avatar2;
    public ImageView avatar3;
    public ImageView avatar4;
    public ImageView avatar5;
    public ImageView avatar6;
    public ImageView avatar7;
    public ImageView avatar8;
    /**
     * Asset path of the start animation, set in onViewCreated just before startAnimation reads it.
     */
    public String animUrl = "";

    /**
     * Returns the dialog to its idle look: both seat panels hidden and every avatar showing the
     * placeholder drawable. It runs before avatars are loaded, so empty or missing seats keep the
     * placeholder, and again when the animation ends or fails to load. Each view is null-checked
     * because the fields are bound only in onViewCreated.
     */
    public final void resetViews() {
        if (leftSeat != null) {
            leftSeat.setVisibility(View.GONE);
        }
        if (rightSeat != null) {
            rightSeat.setVisibility(View.GONE);
        }
        if (avatar1 != null) {
            avatar1.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (avatar2 != null) {
            avatar2.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (avatar3 != null) {
            avatar3.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (avatar4 != null) {
            avatar4.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (avatar5 != null) {
            avatar5.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (avatar6 != null) {
            avatar6.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (avatar7 != null) {
            avatar7.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (avatar8 != null) {
            avatar8.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
    }

    /**
     * 创建实例
     */
    public static TPkStartAnimationFragment newInstance(ArrayList<Seat> list) {
        // The list goes into the arguments under "seatList", the same key onViewCreated reads, so
        // it is still available when the framework re-creates the fragment.
        TPkStartAnimationFragment fragment = new TPkStartAnimationFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("seatList", list);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 开始动画
     */
    public void startAnimation(List<Seat> seatList) {

        // Clears avatars first so images from an earlier call do not remain in slots whose seats
        // are now absent or empty.
        resetViews();

        // A null or empty list skips the avatar loading, but the animation below still plays.
        if (seatList != null && !seatList.isEmpty()) {
            // Each slot is filled only if the list reaches that index and the seat has a user;
            // indexes 0 and 1 are never shown. For example, a list of six seats (indexes 0 to 5)
            // fills avatar1 to avatar4 from seats 2 to 5, while avatar5 to avatar8 keep the
            // placeholder.
            if (seatList.size() > 2 && avatar1 != null) {
                Seat seat2 = seatList.get(2);
                if (!seat2.isNoUser()) {
                    ImageLoader2.load(seat2.getAvatar()).into(avatar1);
                }
            }
            if (seatList.size() > 3 && avatar2 != null) {
                Seat seat3 = seatList.get(3);
                if (!seat3.isNoUser()) {
                    ImageLoader2.load(seat3.getAvatar()).into(avatar2);
                }
            }
            if (seatList.size() > 4 && avatar3 != null) {
                Seat seat4 = seatList.get(4);
                if (!seat4.isNoUser()) {
                    ImageLoader2.load(seat4.getAvatar()).into(avatar3);
                }
            }
            if (seatList.size() > 5 && avatar4 != null) {
                Seat seat5 = seatList.get(5);
                if (!seat5.isNoUser()) {
                    ImageLoader2.load(seat5.getAvatar()).into(avatar4);
                }
            }
            if (seatList.size() > 6 && avatar5 != null) {
                Seat seat6 = seatList.get(6);
                if (!seat6.isNoUser()) {
                    ImageLoader2.load(seat6.getAvatar()).into(avatar5);
                }
            }
            if (seatList.size() > 7 && avatar6 != null) {
                Seat seat7 = seatList.get(7);
                if (!seat7.isNoUser()) {
                    ImageLoader2.load(seat7.getAvatar()).into(avatar6);
                }
            }
            if (seatList.size() > 8 && avatar7 != null) {
                Seat seat8 = seatList.get(8);
                if (!seat8.isNoUser()) {
                    ImageLoader2.load(seat8.getAvatar()).into(avatar7);
                }
            }
            if (seatList.size() > 9 && avatar8 != null) {
                Seat seat9 = seatList.get(9);
                if (!seat9.isNoUser()) {
                    ImageLoader2.load(seat9.getAvatar()).into(avatar8);
                }
            }
        }

        // The loop count is set to one so playback reaches its end, because the end callback is
        // what dismisses the dialog.
        ImageRequestBuilder builder = ImageLoader2.load(animUrl).asAnimated();
        builder.setLoopCount(1);

        builder.build().into(startAnim, new ImageLoadCallback() {
            @Override
            public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);

                // The seat panels stay hidden until playback actually begins, then slide in from
                // opposite sides: true makes the left panel enter from the left, false makes the
                // right panel enter from the right.
                if (leftSeat != null) {
                    leftSeat.setVisibility(View.VISIBLE);
                    leftSeat.setAnimation(AnimationUtils.makeInAnimation(getContext(), true));
                }
                if (rightSeat != null) {
                    rightSeat.setVisibility(View.VISIBLE);
                    rightSeat.setAnimation(AnimationUtils.makeInAnimation(getContext(), false));
                }
            }

            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);

                // Dismissing with state loss allowed avoids an exception if the animation finishes
                // after the host's state has been saved.
                resetViews();
                TPkStartAnimationFragment.this.dismissAllowingStateLoss();
            }

            @Override
            public void onLoadFailed(String errorMsg) {
                super.onLoadFailed(errorMsg);

                // A failed load gets the same cleanup as a finished animation, so the dialog does
                // not stay open with nothing playing.
                resetViews();
                TPkStartAnimationFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public String getFragmentTag() {
        return TPkStartAnimationFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.tpk_view_start;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Untitled full-screen dialog style; it is set in onCreate so it applies before the dialog
        // is built.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible over the dimmed
        // screen.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.tpk_view_start, container);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is centered and stretched to the screen width. A dimAmount of 0.5 darkens
            // what lies behind to half, and outside touches do not cancel it, so tapping outside
            // cannot cut the animation short.
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.5f;
            window.setAttributes(params);

            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here, right before startAnimation needs the list.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            seatList = bundle.getParcelableArrayList("seatList");
        }

        leftSeat = view.findViewById(R.id.tpk_left_seat);
        rightSeat = view.findViewById(R.id.tpk_right_seat);
        startAnim = view.findViewById(R.id.tpk_start_anim);

        avatar1 = view.findViewById(R.id.tpk_avatar_1);
        avatar2 = view.findViewById(R.id.tpk_avatar_2);
        avatar3 = view.findViewById(R.id.tpk_avatar_3);
        avatar4 = view.findViewById(R.id.tpk_avatar_4);
        avatar5 = view.findViewById(R.id.tpk_avatar_5);
        avatar6 = view.findViewById(R.id.tpk_avatar_6);
        avatar7 = view.findViewById(R.id.tpk_avatar_7);
        avatar8 = view.findViewById(R.id.tpk_avatar_8);

        // The animation source is an asset file resolved through SourceWrapper. All views and this
        // path must be set before the next call, because startAnimation reads them immediately.
        animUrl = SourceWrapper.assets("tpk_start_anim.webp");

        startAnimation(seatList);
    }


    /**
     * Queues a removal of this same fragment, allowing state loss, before the base show adds it to
     * the manager.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(this).commitAllowingStateLoss();
        super.show(manager, tag);
    }
}
