/*
 * Shows an inflated guide bar with a close icon and a tappable chat-room area. Closing hides the
 * view and writes true under the "isCloseGuide" key through SPHelper before reporting the click to
 * analytics. Only the two constructors that take an AttributeSet inflate the layout and wire these
 * listeners; the context-only constructor leaves the view empty.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlayOrderGuideView extends RelativeLayout {

    private RelativeLayout rl_go_chat_room;

    private ImageView ivDeleteGuide;
    private TextView tv_desc;


    public PlayOrderGuideView(Context context) {
        super(context);
    }

    @SensorsDataInstrumented
    private void onCloseGuideClicked(View v) {
        setVisibility(GONE);
        SPHelper.write("isCloseGuide",true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        // Inflates straight into this RelativeLayout, so the layout's children become children of
        // this view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_guide, this);
        rl_go_chat_room = rootView.findViewById(R.id.rl_go_chat_room);
        ivDeleteGuide = rootView.findViewById(R.id.iv_delete_guide);
        tv_desc = rootView.findViewById(R.id.tv_desc);

        ivDeleteGuide.setOnClickListener(v -> {
         onCloseGuideClicked(v);
        });

        rl_go_chat_room.setOnClickListener(v2 -> {
            // A fast repeat tap is still reported to analytics but returns before the rest of the
            // handler.
            if(DoubleClickCheck.isFastDoubleClick()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v2);
                return;
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v2);
        });

    }

    public PlayOrderGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayOrderGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


}
