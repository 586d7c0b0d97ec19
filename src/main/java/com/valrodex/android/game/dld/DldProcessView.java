/*
 * Shows a bar for two competing values: the two values are written as text, and a marker layout is
 * shifted from the left by that side's share of the screen width. updatePKData takes each room's
 * brawl value and hands both to updatePKValue, which does the text, the ratio and the margin.
 * Every constructor runs initView first, so the child fields are looked up before any update. Each
 * field is checked for null before use, so a layout without one of the ids simply skips that part.
 * initView also starts an animated asset on the cursor view.
 */
package com.valrodex.android.game.dld;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.dld.BigFightBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.valrodex.android.game.R;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

public class DldProcessView extends RelativeLayout {
    private TextView dld_process_lvalue;
    private TextView dld_process_rvalue;
    private ImageView dld_process_location;
    private LinearLayout dld_process_layout;
    private ImageView dld_anim_cursor;
    public DldProcessView(Context context) {
        super(context);
        initView();
    }

    public DldProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DldProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DldProcessView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The layout is inflated into this view, so the lookups search this view's own tree. The
     * cursor animation is requested with a loop count of -1 and bound to the view once, here.
     */
    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dld_view_process_layout, this);
        dld_process_lvalue = view.findViewById(R.id.dld_process_lvalue);
        dld_process_rvalue = view.findViewById(R.id.dld_process_rvalue);
        dld_process_location = view.findViewById(R.id.dld_process_location);
        dld_anim_cursor = view.findViewById(R.id.dld_anim_cursor);
        dld_process_layout = view.findViewById(R.id.dld_process_layout);
        if (dld_anim_cursor != null) {
            ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("anim_pk_progress_part_2.webp")).asAnimated();
            builder.setLoopCount(-1);
            builder.build().into(dld_anim_cursor);
        }
    }

    public void destoryPKView(){

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Nothing changes unless both rooms are present, so the labels and marker keep their earlier
     * state.
     */
    public void updatePKData(BigFightBean.FightRoom leftRoom, BigFightBean.FightRoom rightRoom){
        if (leftRoom != null && rightRoom != null) {
            long leftValue = leftRoom.getBrawl_value();
            long rightValue = rightRoom.getBrawl_value();
            updatePKValue(leftValue, rightValue);
        }
    }

    /**
     * Worked example: left 30, right 70 gives total 100 and weight 0.3, so the marker sits at 30%
     * of screen width. Left 0, right 50 gives 1 - 50/50 = 0, which is raised to 0.01. Equal values
     * skip the calculation and keep 0.50.
     */
    public void updatePKValue(long leftValue, long rightValue){
        if (dld_process_lvalue != null){
            dld_process_lvalue.setText(leftValue + "");
        }
        if (dld_process_rvalue != null){
            dld_process_rvalue.setText(rightValue + "");
        }
        double weight = 0.50;
        if (leftValue != rightValue){
            double total = leftValue + rightValue;
            if (total == 0){
                weight = 0.50;
            }else if (leftValue == 0 && rightValue > 0){
                weight = 1.0 - ((double)rightValue / total);
            }else {
                weight = (leftValue / total);
            }
            // The share is kept between 0.01 and 0.92, so the marker never reaches either edge.
            // For example, left 99 and right 1 gives 0.99, which is cut to 0.92.
            if (weight < 0.01){
                weight = 0.01f;
            }
            if (weight > 0.92){
                weight = 0.92f;
            }
        }

        //进度条窗口尺寸
        int viewWidth = (int) (DeviceUtils.getScreenWidth() * weight);
        int part1Width = DensityUtil.dip2px(22.0f);
        // This exact compare is true only when both values are equal or they sum to zero. Only
        // then is the 22 dp part taken off the middle position.
        if (weight == 0.50) {
            viewWidth -= part1Width;
        }

        if (dld_process_layout != null){
            // The cast needs the marker's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dld_process_layout.getLayoutParams();
            layoutParams.leftMargin = viewWidth;
            dld_process_layout.setLayoutParams(layoutParams);
        }


    }
}
