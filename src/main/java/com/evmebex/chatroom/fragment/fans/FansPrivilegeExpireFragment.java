/*
 * Bottom sheet shown when a fans privilege has expired. It uses a no-title full-screen theme and
 * clears its window background. In onStart it spans the screen width, sits at the bottom with no
 * dimming and plays the shared dialog animation. Tapping the button dismisses the sheet and, only
 * if setFragmentManager was called beforehand, opens the fans rank dialog 300 ms later on that
 * manager.
 */
package com.evmebex.chatroom.fragment.fans;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FansPrivilegeExpireFragment extends BasicDialogFragment {
    /**
     * Host manager for the follow-up rank dialog; when it is left null, a tap only dismisses the
     * sheet.
     */
    public FragmentManager fragmentManager;


    @Override
    public String getFragmentTag() {
        return FansPrivilegeExpireFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_fans_privilege_expire;
    }

    public FansPrivilegeExpireFragment() {
        // Required empty public constructor
    }

    public static FansPrivilegeExpireFragment newInstance() {
        return new FansPrivilegeExpireFragment();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // The listener is attached only when the layout contains the button.
        if(findViewById(R.id.tv_to_fans_privilege)!=null){
            findViewById(R.id.tv_to_fans_privilege).setOnClickListener(v ->
                    onCloseClick(v)
            );
        }

    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.Dialog_FullScreen);

    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {

        dismissAllowingStateLoss();
        if(fragmentManager!=null){

            // The rank dialog is shown 300 ms after the dismissal, through the stored manager
            // rather than through this dismissed fragment's own.
            UIHandler.create().postDelayed(() -> {
                showRankDialog();
            },300);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background before the layout is inflated, so only the layout's own
        // drawing shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        initDialogStyle();

    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // A dim amount of 0 keeps the content behind the sheet at full brightness.
            attributes.dimAmount=0f;
            window.setAttributes(attributes);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full display width with height wrapped to content, so the sheet fills the bottom
            // edge.
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.evmebex.android.redpacket.R.style.dialogFragmentAnim);
        }
    }

    private void showRankDialog(){
        RadioFansDialogFragment rankDialogFragment=RadioFansDialogFragment.newInstance(-1,"粉丝榜");
        rankDialogFragment.show(fragmentManager,rankDialogFragment.getFragmentTag());
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
