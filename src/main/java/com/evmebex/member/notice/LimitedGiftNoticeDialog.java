/*
 * Shows a single limited-gift notice read from the fragment arguments: the first prop's icon and
 * its name with quantity, the notice title and content, and a jump button. newInstance packs the
 * notice into the arguments under "propNotice", and onViewCreated reads it back from that key. If
 * the notice or its list is missing, onViewCreated closes the dialog at once; otherwise it fills
 * the views. The jump button passes the notice's jump URL to the app navigator, using the top
 * activity, and then dismisses the dialog.
 */
package com.evmebex.member.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.vip.VipProp;
import com.evmebex.android.vip.VipPropNoticeBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;

import java.util.List;

public class LimitedGiftNoticeDialog extends NoticeDialog {

    public ImageView iconView;
    public TextView titleView;
    public TextView nameView;
    public TextView descView;
    public TextView jumpView;

    /**
     * onViewCreated reads the notice only from this argument key, so both places must use the same
     * "propNotice" string.
     */
    public static LimitedGiftNoticeDialog newInstance(VipPropNoticeBean notice) {
        LimitedGiftNoticeDialog dialog = new LimitedGiftNoticeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("propNotice", notice);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_dialog_limitedgift_notice;
    }

    @Override
    public String getFragmentTag() {
        return "LimitedGiftNoticeDialog";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconView = view.findViewById(R.id.lg_img);
        titleView = view.findViewById(R.id.lg_title);
        nameView = view.findViewById(R.id.lg_name);
        descView = view.findViewById(R.id.lg_desc);
        jumpView = view.findViewById(R.id.lg_jump);
        // A missing notice or a null list dismisses the dialog before any view is filled. An empty
        // list still shows the title and content, just with no icon or name.
        notice = getArguments().getParcelable("propNotice");
        if (notice == null || notice.getList() == null) {
            dismissAllowingStateLoss();
            return;
        }
        List<VipProp> list = notice.getList();
        if (list != null && !list.isEmpty()) {
            // Only the first prop is shown. For example, name "Rose" with num 2 produces the text
            // "Rosex2", with no space before the count.
            VipProp prop = list.get(0);
            if (prop != null) {
                ImageLoader2.load(prop.getIcon()).into(iconView);
            }
            if (nameView != null && prop != null) {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(prop.getName()+"x"+prop.getNum());
            }
        }
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(notice.getShow_title());
        }
        if (descView != null) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(notice.getShow_content());
        }
        if (jumpView != null) {
            jumpView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The dialog dismisses even when no navigator is available, so a tap always
                    // closes it.
                    ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                    if (navigator != null) {
                        navigator.navigate(AppManager.getAppManager().topActivity(), notice.getShow_jump_url(), "", null);
                    }
                    dismissAllowingStateLoss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
