/*
 * Shows the result of a played game in a dialog. The constructor inflates dialog_play_game_result
 * with the common_dialog style, sizes and centers the window, and keeps the text views in public
 * fields. Callers fill in title, score, rank, coins, name, level, time and share text through
 * those fields before showing the dialog. The confirm button is the only view given a click
 * handler here; it dismisses the dialog and reports the click to Sensors analytics.
 */
package com.evmebex.android.im.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.oss.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GamePlayResultDialog extends Dialog {

    public GamePlayResultDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        initView(context);
    }

    /**
     * Assigned in initView during construction, so they are non-null only if the layout contains
     * the matching ids.
     */
    public TextView actionText;
    public TextView titleText;
    public TextView descText;
    public TextView scoreText;
    public TextView rankText;
    public TextView coinText;
    public TextView nameText;
    public TextView levelText;
    public TextView timeText;
    public TextView shareText;
    public TextView confirmButton;


    /**
     * Being final, it cannot be overridden, so the call from the constructor never runs subclass
     * code before that subclass is built.
     */
    public final void initView(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_play_game_result, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);  //设置窗口显示位置
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  //设置窗口大小
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置窗口背景透明度

        ConstraintLayout mClContent = contentView.findViewById(R.id.mClContent);
        ImageView imageView = contentView.findViewById(R.id.mIvPlay);
        ApngImageView apngImageView = contentView.findViewById(R.id.mIvPlayBg);
        titleText = contentView.findViewById(R.id.mTvTitle);
        actionText = contentView.findViewById(R.id.mTvAction);
        RelativeLayout scoreWrapper = contentView.findViewById(R.id.mRlScore);
        descText = contentView.findViewById(R.id.mTvDesc);
        scoreText = contentView.findViewById(R.id.mTvScore);
        rankText = contentView.findViewById(R.id.mTvRank);
        coinText = contentView.findViewById(R.id.mTvCoin);
        ImageView userIcon = contentView.findViewById(R.id.mIvUserIcon);
        nameText = contentView.findViewById(R.id.mTvUserName);
        ImageView levelIcon = contentView.findViewById(R.id.mIvGameIcon);
        levelText = contentView.findViewById(R.id.mTvLevel);
        timeText = contentView.findViewById(R.id.mTvTime);
        shareText = contentView.findViewById(R.id.mTvShare);
        confirmButton = contentView.findViewById(R.id.mTvSubmit);
        // The window settings above run after setContentView, so the full-width, wrap-height size
        // applies to the inflated layout.
        confirmButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Dismisses first, then passes the clicked view to Sensors auto-tracking, which the annotation
     * marks as instrumented.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
