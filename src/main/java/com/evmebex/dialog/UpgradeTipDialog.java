/*
 * Tip dialog with a speaker image, a message and an open button, built from its layout in the
 * constructor. Callers fill it directly with setContentText, setSpeakerImage and setOpenText, or
 * through the alias setters. setLevel fetches a nobility title asynchronously and writes a
 * formatted message when it arrives. Tapping close only dismisses, while tapping open first runs
 * the listener given to setOpenClickListener and then dismisses.
 */
package com.evmebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.NobilityTitleBean;
import com.evmebex.common.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;

public class UpgradeTipDialog extends Dialog implements View.OnClickListener {
    public ImageView speakerView;
    public TextView contentView;
    public TextView openView;
    public View.OnClickListener clickListener;

    public UpgradeTipDialog(Context context) {
        super(context);
        // The views are built in the constructor, so the setters can be used right after
        // construction, before show().
        initViews();
    }

    public final void initViews() {
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own shape visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.layout_speaker_update);

        findViewById(R.id.close).setOnClickListener(this);

        speakerView = findViewById(R.id.speaker);

        contentView = findViewById(R.id.content);

        openView = findViewById(R.id.open);
        openView.setOnClickListener(this);
    }

    public void setOpenText(String text) {
        // The null checks make each setter do nothing if its view was not found in the layout.
        if (openView != null) {
            openView.setText(text);
        }
    }

    public void setContentText(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void loadNobilityTip(final int nobilityId) {
        // The callback may run later. If the title is null or its name is empty, the current text
        // is left unchanged.
        UserSession.loadNobilityTitle(nobilityId, new Callback<NobilityTitleBean>() {
            @Override
            public void call(NobilityTitleBean o) {
                // The format depends on whether the requested id equals the user's current
                // nobility id. For a request of 3 by a user at 3, s_0119 is used, and any other
                // case uses s_0118.
                long uuid = UserSession.getNobilityId();
                String contentText = "";
                if (o != null && !StringUtils.isEmpty(o.getName())) {
                    contentText = o.getName();
                    if (uuid == nobilityId) {
                        contentText = ResUtil.getString(R.string.s_0119, contentText);
                    } else {
                        contentText = ResUtil.getString(R.string.s_0118, contentText);
                    }
                    setContentText(contentText);
                }
            }
        });
    }

    public void setOpenClickListener(View.OnClickListener clickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.clickListener = clickListener;
    }

    /** The tip's text (as setContentText). */
    public void setContent(String content) {
        setContentText(content);
    }

    /** The nobility level the tip is about: its title is loaded into the text. */
    public void setLevel(int level) {
        loadNobilityTip(level);
    }

    /**
     * Same as setSpeakerImage: shows the drawable with this resource id.
     */
    public void setIconResource(int resId) {
        setSpeakerImage(resId);
    }

    /** What the open (join) action does (as setOpenClickListener). */
    public void setOnJoinClickListener(View.OnClickListener listener) {
        setOpenClickListener(listener);
    }

    public void setSpeakerImage(int speakerImage) {
        if (speakerView != null) {
            speakerView.setImageResource(speakerImage);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.open) {
            // The listener runs before dismiss, so it still sees the dialog showing. With no
            // listener set, the tap just closes.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss();
        }
        // Each click, on close or open, is reported to analytics after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
