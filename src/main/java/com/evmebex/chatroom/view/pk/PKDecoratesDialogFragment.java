/*
 * Shows a room decoration image in a transparent, top-anchored dialog. The image slides in from
 * the right, stays for two seconds, then slides out to the left, and the dialog dismisses itself.
 * newInstance stores the ChatRoomDecorates in the arguments, and onViewCreated reads it back and
 * passes its float id to loadDecorateResource. loadDecorateResource hands the id to BitmapUtils.s
 * with a callback that forwards the VipResource to loadFloatImage. When the slide-in ends or is
 * cancelled, slideOutTask is posted on UIHandler; it runs slideOut, whose end or cancel dismisses.
 * A missing decoration, a zero id, a missing view or empty content dismisses at once.
 */
package com.evmebex.chatroom.view.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.vip.VipResource;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomDecorates;

import app.core.vip.resource.BitmapUtils;
import app.common.image.loader.ImageLoader2;

public class PKDecoratesDialogFragment extends BasicDialogFragment {

    /**
     * Filled from the roomDecorates argument in onViewCreated; whenever arguments exist, that read
     * overwrites any value set directly on this public field.
     */
    public ChatRoomDecorates chatRoomDecorates;
    /**
     * Null until onViewCreated. loadDecorateResource checks it before use; slideIn and slideOut
     * expect it to be set.
     */
    public ImageView floatView;
    /**
     * Kept as a single Runnable instance so onDestroy can remove exactly the task that
     * postSlideOut posted.
     */
    private final Runnable slideOutTask = this::enableDismissAndSlideOut;


    /**
     * Schedules the slide out action for the given fragment.
     */
    public static void scheduleSlideOut(PKDecoratesDialogFragment chatRoomDecoratesDialogFragment) {
        chatRoomDecoratesDialogFragment.postSlideOut();
    }


    /**
     * Runs from slideOutTask two seconds after the slide-in. onCreateView and initDialogStyle turn
     * cancelling off; this turns back-press and outside-touch cancelling on again before the view
     * leaves.
     */
    private void enableDismissAndSlideOut() {
        // Enable dismissal of the dialog when canceled
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        // Start the slide-out animation
        slideOut();
    }

    /**
     * Dismisses when the resource is null or its content is null or empty. Otherwise the content
     * is used as the image path for floatView and the slide-in starts.
     */
    private void loadFloatImage(VipResource vipResource) {
        if (vipResource == null || StringUtils.isEmptyOrNullStr(vipResource.getContent())) {
            dismissAllowingStateLoss();
            return;
        }
        String path = vipResource.getContent();
        if (StringUtils.isEmptyOrNullStr(path)) {
            dismissAllowingStateLoss();
            return;
        }
        ImageLoader2.k(path).j(floatView);
        slideIn();
    }

    /**
     * The decoration travels in the arguments bundle under the key roomDecorates, so it is
     * restored with the fragment; onViewCreated reads the same key.
     */
    public static PKDecoratesDialogFragment newInstance( ChatRoomDecorates chatRoomDecorates) {
        PKDecoratesDialogFragment fragment = new PKDecoratesDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomDecorates", chatRoomDecorates);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Slides out the view horizontally with animation.
     */
    public final void slideOut() {
        // Calculate the horizontal translation distance
        float translationX = -DeviceUtils.getScreenWidth();
        // Create an ObjectAnimator for horizontal translation
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatView, "translationX", 0, translationX);
        // Linear motion from 0 to minus one screen width moves the image fully off the left edge
        // over 300 ms.
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        // Create an AnimatorSet to play animation on the target view
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setTarget(floatView);
        animatorSet.playTogether(animator);
        animatorSet.start();
        // End and cancel both dismiss, so a slide-out that is interrupted still closes the dialog.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                dismissAllowingStateLoss();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The view slides in horizontally with animation
     **/
    public final void slideIn() {
        // Calculate the horizontal translation distance
        float translationX = DeviceUtils.getScreenWidth();
        // Create an ObjectAnimator for horizontal translation
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatView, "translationX", translationX, 0);
        // The image travels 500 ms from one screen width to the right back to its resting place at
        // 0; the exit is faster, at 300 ms.
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        // Create an AnimatorSet to play animation on the target view
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setTarget(floatView);
        animatorSet.playTogether(animator);
        animatorSet.start();

        // End and cancel both schedule the slide-out, so an interrupted slide-in still leads to
        // the two-second wait and the exit.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                PKDecoratesDialogFragment.scheduleSlideOut(PKDecoratesDialogFragment.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PKDecoratesDialogFragment.scheduleSlideOut(PKDecoratesDialogFragment.this);

            }
        });

    }

    /**
     * Posts a delayed task to slide out the view.
     */
    public final void postSlideOut() {
        // Use the UIHandler to post a delayed task after 2000ms
        UIHandler.get().postDelayed(slideOutTask, 2000);
    }


    /**
     * Needs floatView and a positive id. A zero or negative id, or a call before onViewCreated has
     * set floatView, dismisses immediately. Otherwise the id and a callback go to BitmapUtils.s,
     * and the callback forwards whatever VipResource it receives to loadFloatImage.
     */
    public final void loadDecorateResource(int resId) {
        if (floatView != null && resId > 0) {
            BitmapUtils.s(resId, vipResource -> {
                loadFloatImage(vipResource);
            });

        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public String getFragmentTag() {
        return PKDecoratesDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        // Returns 0; the layout is inflated directly in onCreateView.
        return 0;
    }


    /**
     * Called from onStart, once the dialog window exists: full width, content height, pinned to
     * the top, with outside touches not cancelling it.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
            dialog.setCanceledOnTouchOutside(false);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, for the full-screen theme to
        // apply.
        setStyle(STYLE_NO_TITLE, R.style.FullSreenDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is expected to be non-null here, as it is when the fragment is shown as a
        // dialog. The transparent background leaves only floatView visible. Cancelling stays off
        // until enableDismissAndSlideOut turns it back on.
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.pk_decorates_dialog_layout, container);
    }

    @Override
    public void onDestroy() {
        // Removes the pending slide-out, since the two-second post would otherwise run after the
        // fragment has been destroyed.
        UIHandler.get().removeCallbacks(slideOutTask);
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
        if (getArguments() != null) {
            this.chatRoomDecorates = getArguments().getParcelable("roomDecorates");
        }
        floatView = view.findViewById(R.id.pk_floatview);
        // An id of 0 counts as no decoration and dismisses. Any other value goes on to
        // loadDecorateResource, which also dismisses on negative ids.
        if (chatRoomDecorates != null && chatRoomDecorates.getRoomFloatId() != 0) {
            loadDecorateResource(chatRoomDecorates.getRoomFloatId());
        } else {
            dismissAllowingStateLoss();
        }
    }
}
