/*
 * Shows a frameless, translucent pop-up fragment with a share button and a close button.
 * newInstance stores the caller's Callback on the fragment. A share click calls that callback with
 * an empty string, while a close click dismisses the fragment. The lifecycle and visibility
 * overrides call super and then report the event to SensorsData's fragment tracking.
 */
package com.evmebex.android.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.oss.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareGiftBag extends DialogFragment implements View.OnClickListener{
    public ImageView shareButton;
    public ImageView closeButton;
    /**
     * Set only by newInstance and not kept in the arguments Bundle, so a fragment that the system
     * recreates has a null callback and its share clicks do nothing.
     */
    public Callback callback;

    public static ShareGiftBag newInstance(Callback callback) {
        Bundle args = new Bundle();
        ShareGiftBag fragment = new ShareGiftBag();
        // The Bundle is empty; the callback travels only in the field below.
        fragment.setArguments(args);
        fragment.callback=callback;
        return fragment;
    }

    public final void initViews(View view) {
        shareButton= (ImageView) view.findViewById(R.id.share_button);
        closeButton= (ImageView) view.findViewById(R.id.close_button);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.share_button:
                // A share click does not dismiss the fragment itself; only the close button does
                // that here.
                if(callback!=null)
                callback.call("");
                break;
            case R.id.close_button:
                ShareGiftBag.this.dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog exists, so the no-frame style and the translucent
        // no-title theme both take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentNoTitle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stay_pop_share_gift_bag, container, false);
        // Click listeners are attached as soon as the view is inflated, before onViewCreated runs.
        initViews(view);
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This override and the ones below it call super first, then pass the same event to
        // FragmentTrackHelper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
