/*
 * Bottom-anchored, full-width dialog that shows a guide tip for a game. newInstance stores gameId
 * and gameTip as arguments, onCreate copies them into fields, and onViewCreated picks the text:
 * the supplied tip first, otherwise a built-in message for either of two specific game ids,
 * otherwise whatever text the layout already holds. Tapping the background or the button writes
 * gameId under the "game_guide_new" key through SPHelper and dismisses the dialog.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.sud;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * sud小游戏引导
 */
public class SudGameGuideView extends BasicDialogFragment {

    public TextView contentView;
    public TextView buttonView;
    public String gameId = "";
    public String gameTip = "";
    public RelativeLayout rootLayout;

    /**
     * Inflates the guide layout directly; getResourceId returns 0 in this class.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.sud_game_guide_layout, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootLayout = view.findViewById(R.id.sud_game_guide_layout);
        if (rootLayout != null) {
            rootLayout.setOnClickListener(this::onRootClick);
        }

        contentView = view.findViewById(R.id.sud_game_tip_content);
        buttonView = view.findViewById(R.id.sud_game_tip_btn);
        buttonView.setOnClickListener(this::onButtonClick);

        // isEmptyOrNullStr treats a null tip and an empty tip the same way. So newInstance(id,
        // null) falls back to matching the id, and an unmatched id with no tip leaves the content
        // text unchanged.
        if (!StringUtils.isEmptyOrNullStr(gameTip)) {
            contentView.setText(gameTip);
        } else if (!StringUtils.isEmptyOrNullStr(gameId) && gameId.equals("1472142747708284929")) {
            contentView.setText("\u3010\u72fc\u4eba\u6740\u3011\u5c0f\u6e38\u620f\u6b63\u5f0f\u4e0a\u7ebf\uff0c\u5feb\u548c\u597d\u53cb\u4e00\u8d77\u6765\u73a9\u5427\uff01");
        } else if (!StringUtils.isEmptyOrNullStr(gameId) && gameId.equals("1461227817776713818")) {
            contentView.setText("\u3010\u78b0\u78b0\u6211\u6700\u5f3a\u3011\u5c0f\u6e38\u620f\u6b63\u5f0f\u4e0a\u7ebf\uff0c\u591a\u4eba\u78b0\u649e\u6e38\u620f\uff0c\u51b3\u51fa\u4f60\u4eec\u7684\u738b\u8005");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen);
        // Without arguments the fields keep their "" defaults. When arguments exist but a key is
        // missing, getString returns null, and the empty checks in onViewCreated cover that.
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameId = bundle.getString("gameId");
            gameTip = bundle.getString("gameTip");
        }

    }

    public static SudGameGuideView newInstance(String gameId, String gameTip) {
        SudGameGuideView sudGameGuideView = new SudGameGuideView();
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("gameTip", gameTip);
        sudGameGuideView.setArguments(bundle);
        return sudGameGuideView;
    }

    /**
     * Shares its behavior with the button, so any tap on the guide records the id and closes it.
     * dismissAllowingStateLoss allows closing even after the host's state has been saved.
     */
    @SensorsDataInstrumented
    private void onRootClick(View view) {
        SPHelper.write("game_guide_new", gameId);
        this.dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onButtonClick(View view) {

        SPHelper.write("game_guide_new", gameId);
        this.dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public String getFragmentTag() {
        return "SudGameGuideView";
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    /**
     * 设置弹窗宽高以及位置
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the window to the full screen width and the parent's height, anchored to the
        // bottom edge.
        window.setLayout(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * The layout is applied on each start, after the dialog window has been created.
     */
    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

}
