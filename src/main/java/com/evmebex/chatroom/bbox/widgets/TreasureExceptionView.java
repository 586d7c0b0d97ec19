/*
 * Shows an icon and a tip text for an empty or error state by inflating treasure_exception_layout
 * into this RelativeLayout. Every constructor calls initView, so the child views are found however
 * the view is created, and showText then updates the tip text.
 */
package com.evmebex.chatroom.bbox.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.chatroom.R;

public class TreasureExceptionView extends RelativeLayout {

    private ImageView tv_empty_icon;
    private TextView tv_empty_tip;

    public TreasureExceptionView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.treasure_exception_layout,this);
        tv_empty_icon = findViewById(R.id.tv_empty_icon);
        tv_empty_tip = findViewById(R.id.tv_empty_tip);
    }

    public void showText(String text){
        // Guards against a layout that has no tv_empty_tip; the call is then ignored without
        // error.
        if(tv_empty_tip != null){
            tv_empty_tip.setText(text);
        }
    }


    public TreasureExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TreasureExceptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TreasureExceptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
