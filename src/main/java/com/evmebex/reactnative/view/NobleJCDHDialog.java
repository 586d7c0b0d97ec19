/*
 * Shows a bottom-anchored, full-width dialog fragment with a transparent, undimmed window whose
 * only content is a layout holding an optional text label. newInstance packs the arguments into a
 * Bundle, and onViewCreated reads them back, looks up the two views and calls styleRNUpdateData to
 * show the layout and, when the text is non-empty, the label. onCreateView and onStart shape the
 * window. The dialog closes on a touch-down on its root view, on an outside touch, on cancel, or
 * through destory.
 */
package com.evmebex.reactnative.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.JCTX;
import com.evmebex.reactnative.R;

public class NobleJCDHDialog extends BasicDialogFragment {
    private int[] location = new int[2];
    private JCTX jctx;
    private String desc;
    private RelativeLayout style4_jcdh_layout;
    public TextView style4_jcdh_name;



    /**
     * Checks each view for null, so it can run before onViewCreated has looked them up.
     */
    private void hiddenAllViews() {
        if (style4_jcdh_layout != null) {
            style4_jcdh_layout.setVisibility(View.GONE);
        }

        if (style4_jcdh_name != null) {
            style4_jcdh_name.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from onStart, after the window exists and is about to be shown, so the full-width,
     * wrap-content size, bottom gravity and zero dim replace any earlier window sizing.
     */
    private void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // A dim amount of 0.0 keeps the content behind the dialog at full brightness.
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }
    }



    /**
     * Arguments go through a Bundle rather than fields so they survive the fragment being
     * recreated; onViewCreated reads them back under the same three keys.
     */
    public static NobleJCDHDialog newInstance(JCTX ctx_gjcdh, int[] location, String desc) {
        NobleJCDHDialog fragment = new NobleJCDHDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("jctx", ctx_gjcdh);
        bundle.putString("desc", desc);
        bundle.putIntArray("location", location);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Starts from hiddenAllViews, so a label whose text is empty or null stays hidden instead of
     * showing stale content.
     */
    private void styleRNUpdateData(JCTX ctx, final int style, String desc) {
        hiddenAllViews();
        if (style4_jcdh_layout != null) {
            style4_jcdh_layout.setVisibility(View.VISIBLE);
            // With a navigation bar reported, the layout sits 230 dp above the bottom, otherwise
            // 245 dp; the cast requires the layout's parent to be a RelativeLayout.
            if (DeviceUtils.getNavigationBarHeight(getContext()) > 0) {
                ((RelativeLayout.LayoutParams) style4_jcdh_layout.getLayoutParams()).bottomMargin = DensityUtil.dip2px(230);
            } else {
                ((RelativeLayout.LayoutParams) style4_jcdh_layout.getLayoutParams()).bottomMargin = DensityUtil.dip2px(245);
            }
        }


        if (style4_jcdh_name != null && !StringUtils.isEmptyOrNullStr(desc)) {
            style4_jcdh_name.setVisibility(View.VISIBLE);
            style4_jcdh_name.setText(desc);
        }

    }

    /**
     * Clears the layout's children before hiding and dismissing; the state-loss variant lets the
     * dismissal go through even after the host has saved its state.
     */
    public void destory() {
        if (style4_jcdh_layout != null) {
            style4_jcdh_layout.removeAllViews();
        }
        hiddenAllViews();
        dismissAllowingStateLoss();
    }

    @Override
    public String getFragmentTag() {
        return NobleJCDHDialog.class.getSimpleName();
    }


    @Override
    public int getResourceId() {
        return R.layout.dialog_noble_jcdh_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These window calls need getDialog to return a dialog, which holds while the fragment is
        // shown as one.
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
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
            location = bundle.getIntArray("location");
            jctx = (JCTX) bundle.getParcelable("jctx");
            desc = bundle.getString("desc");
        }

        style4_jcdh_layout = view.findViewById(R.id.style4_jcdh_layout);

        style4_jcdh_name = (TextView) findViewById(R.id.style4_jcdh_name);

        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {//触摸Dialog屏幕MotionEvent.ACTION_DOWN，直接跳转到底层Activity。
                        try {
                            hiddenAllViews();
                            dismissAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning false marks the touch as not consumed by this listener.
                    return false;
                }
            });
        }
        // Only desc decides whether the label appears: it is shown when non-empty and hidden
        // otherwise.
        styleRNUpdateData(jctx, 1, desc);

    }
}
