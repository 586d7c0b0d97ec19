/*
 * Shows a centred, full-width prompt inflated from permission_dialog_layout and passes button taps
 * on to a PermissionCallback. The leave and ok buttons only relay cancel or accept. The exit and
 * next buttons go through onProtocolAction, which records the choice with FeatureSwitch.setEnabled
 * and then closes the dialog. The caller sets callback after construction, but titleText is copied
 * into the title view inside the constructor, so changing titleText later does not update the
 * screen.
 */
package com.evmebex.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.common.R;

import app.core.privacy.FeatureSwitch;
import app.core.privacy.PermissionCallback;

public class PermissionTipDialog extends Dialog {
    public TextView leaveButton;
    public TextView okButton;
    public TextView exitButton;
    public TextView nextButton;
    public TextView titleView;
    /**
     * Null by default, and every handler checks it. Until it is set, leave and ok taps do nothing,
     * while exit and next still set FeatureSwitch and dismiss.
     */
    public PermissionCallback callback = null;
    public String titleText = "";

    public PermissionTipDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View contentView = View.inflate(context, R.layout.permission_dialog_layout, null);
        setContentView(contentView);
        // A touch outside the dialog does not close it, so the choice has to come from one of the
        // buttons.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background removes the default dialog frame, so only the inflated layout
        // is drawn; the window width is forced to match the parent.
        window.setBackgroundDrawable(new ColorDrawable(0));

        LinearLayout recToolsLayout = findViewById(R.id.protol_rec_tools);
        LinearLayout privacyLayout = findViewById(R.id.protol_privacy_layout);

        titleView = findViewById(R.id.title_content);
        leaveButton = findViewById(R.id.protol_leave);
        // Leave and ok only notify the callback. They neither dismiss the dialog nor touch
        // FeatureSwitch, so closing is left to the callback.
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.cancel();
                }

            }

        });
        okButton = findViewById(R.id.protol_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onAccept();
                }
            }
        });

        exitButton = findViewById(R.id.protol_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProtocolAction(false);
            }
        });
        nextButton = findViewById(R.id.protol_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProtocolAction(true);
            }
        });
        // Skips the text when the layout has no title_content view. At this point titleText still
        // holds its initial empty value.
        if (null != titleView) {
            titleView.setText(titleText);
        }

    }


    /**
     * 协议点击处理
     *
     * @param isAgree true同意，false不同意
     */
    public void onProtocolAction(boolean isAgree) {
        // The switch is written before the callback runs, so onAccept or onReject already sees the
        // new setting. The dialog is dismissed last, even when no callback is set.
        FeatureSwitch.setEnabled(isAgree);
        if (callback != null) {
            if (isAgree) {
                callback.onAccept();
            } else {
                callback.onReject();
            }
        }

        dismiss();
    }


    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
