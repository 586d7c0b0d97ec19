/*
 * Shows a centred medal info card with a title and an image, which the user can close only through
 * its tv_i_see button. newInstance puts the title and image URL into the arguments; onViewCreated
 * finds the views, and each onStart sizes the window and binds the arguments to the views, or
 * dismisses if either key is missing. onCreateView makes the dialog non-cancelable and swallows
 * the back key, so nothing else closes it.
 */
package com.evmebex.chatroom.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;

public class GodMedalInfoDialog extends BasicDialogFragment {

    /**
     * The simple class name, also returned as the fragment tag.
     */
    public static final String TAG = GodMedalInfoDialog.class.getSimpleName();

    public static final String KEY_EXTRA_TITLE = "KEY_EXTRA_TITLE";
    public static final String KEY_EXTRA_IMAGE = "KEY_EXTRA_IMAGE";

    /**
     * title.
     */
    public TextView titleView;

    /**
     * imageview.
     */
    public ImageView imageView;

    /**
     * 我知道啦
     */
    public TextView seeButton;

    /**
     * Both keys are always written, even with null values, so onStart's containsKey check passes
     * for dialogs built here; a null title or URL is then passed on to bindContent.
     */
    public static GodMedalInfoDialog newInstance(String titleInfo, String imageUrl) {
        GodMedalInfoDialog dialog = new GodMedalInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EXTRA_TITLE, titleInfo);
        bundle.putString(KEY_EXTRA_IMAGE, imageUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Guards against views that have not been found yet, so calling it before onViewCreated does
     * nothing; since onStart calls it on every start, both calls repeat each time.
     */
    public final void bindContent(String titleInfo, String imageUrl){
        if(titleView != null) titleView.setText(titleInfo);
        if(imageView != null)
            ImageLoader2.load(imageUrl)
                    .show(imageView);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_god_medal_info;
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if(window != null){
                // Width is the screen width less 30dp, so a 1080px screen at density 3 gives 1080
                // − 90 = 990px, and the height wraps the content.
                window.setLayout(DeviceUtils.getScreenWidth() - DensityUtil.dip2px(30.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Only the tv_i_see button dismisses; every click is passed to the base handler first and
        // then tracked.
        if(v.getId() == R.id.tv_i_see){
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog cannot be cancelled or closed by an outside touch. The key listener below
        // returns true for KEYCODE_BACK, consuming both its down and up events, so the back key
        // does nothing.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        // The view comes from the base class's onCreateView, and getResourceId declares
        // dialog_god_medal_info as this dialog's layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
        Bundle bundle = getArguments();
        // If either key is missing there is nothing to show, so the dialog closes itself instead
        // of showing an empty card.
        if(bundle != null && bundle.containsKey(KEY_EXTRA_TITLE) && bundle.containsKey(KEY_EXTRA_IMAGE)){
            bindContent(bundle.getString(KEY_EXTRA_TITLE) ,bundle.getString(KEY_EXTRA_IMAGE));
        }else
            dismiss();


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the base class's findViewById; a field stays null if its id is absent, which
        // bindContent tolerates.
        titleView = (TextView) findViewById(R.id.tv_title_info);
        imageView = (ImageView) findViewById(R.id.iv_image);
        seeButton = (TextView) findViewById(R.id.tv_i_see);
        if(seeButton != null) seeButton.setOnClickListener(this);
    }
}
