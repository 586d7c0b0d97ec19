/*
 * Shows a full-screen, transparent, non-dimming dialog that hosts a GiftAnimLayout where box gift
 * animations play. A caller creates it with newInstance, shows it, and reaches the animation
 * layout through getGiftAnimLayout once onViewCreated has bound it. A tap on the container first
 * notifies the OnCloseListener and then runs destory. destory clears the animation layout's
 * children, drops the reference and dismisses the dialog; it runs on that tap and again in
 * onDestroy.
 */
package com.evmebex.chatroom.widgets.boxgif;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.gift.anim.GiftAnimLayout;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BoxGiftDialogView extends BasicDialogFragment {
    public GiftAnimLayout giftAnimLayout = null;
    public RelativeLayout giftAnimLayoutContainer = null;
    public OnCloseListener listener = null;


    public static BoxGiftDialogView newInstance() {
        BoxGiftDialogView fragment = new BoxGiftDialogView();
        return fragment;
    }

    /**
     * Returns null until onViewCreated binds the view, and again after destory has run.
     */
    public GiftAnimLayout getGiftAnimLayout(){
        return giftAnimLayout;
    }


    public void setListener(OnCloseListener listener){
        this.listener = listener;
    }

    /**
     * The null check skips clearing on a second call, and dismissal happens only while the
     * fragment is added or showing.
     */
    public void destory() {
        if (giftAnimLayout != null) {
            giftAnimLayout.removeAllViews();
            giftAnimLayout = null;
        }
        if (isAdded() || isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public String getFragmentTag() {
        return BoxGiftDialogView.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_boxgift_anim_layout;
    }


    /**
     * Runs from onStart, so the window settings are applied again each time the fragment starts.
     */
    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // A dimAmount of 0 leaves the screen behind the dialog undarkened.
            params.dimAmount = 0F;
            // Assigning the flags replaces every existing window flag with FLAG_NOT_FOCUSABLE
            // alone, so the window does not take input focus.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_FullScreenDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and touches outside the content both cancel this dialog.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs destory after super.onDestroy so the animation layout is cleared even when no tap
        // closed the dialog.
        destory();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        giftAnimLayout = (GiftAnimLayout) findViewById(R.id.giftAnimLayout);
        giftAnimLayoutContainer = (RelativeLayout) findViewById(R.id.giftAnimLayoutContaner);


        if (giftAnimLayoutContainer != null) {
            // The listener is told first, then destory clears the animation and dismisses the
            // dialog, and the click is recorded for analytics last.
            giftAnimLayoutContainer.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClose();
                }
                destory();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public interface OnCloseListener{
        void onClose();
    }


}
