/*
 * Shows one small badge made of an icon and an optional number, driven by a
 * RelationSeatLineBean.SeatLine. showSeatLineView loads the icon and the number and makes the
 * badge visible. hiddenSeatLineView clears the icon and hides the badge with its children. A null
 * line passed to showSeatLineView takes the hide path.
 */
package com.evmebex.chatroom.relationship;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.relation.RelationSeatLineBean;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

public class RelationLineView extends RelativeLayout {
    private TextView seat_line_num;
    private ImageView seat_line_icon;
    public RelationLineView(Context context) {
        super(context);
        initUI(context);
    }

    public RelationLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public RelationLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }
    /**
     * Inflating with a non-null root attaches the layout to this view, so the findViewById calls
     * below find its children here.
     */
    private void initUI(Context context){
        LayoutInflater.from(getContext()).inflate(R.layout.relation_line_layout,this);
        seat_line_icon = findViewById(R.id.seat_line_icon);
        seat_line_num = findViewById(R.id.seat_line_num);
    }

    /**
     * Resource id 0 removes the current image and background drawables before the views are
     * hidden.
     */
    public void hiddenSeatLineView(){
        if(seat_line_icon != null){
            seat_line_icon.setImageResource(0);
            seat_line_icon.setBackgroundResource(0);
            seat_line_icon.setVisibility(GONE);
        }
        if(seat_line_num != null){
            seat_line_num.setVisibility(GONE);
        }
        setVisibility(GONE);
    }

    public void showSeatLineView(RelationSeatLineBean.SeatLine seatLine){
        if (seatLine == null) {
            hiddenSeatLineView();
            return;
        }
        setVisibility(VISIBLE);
        if (seat_line_icon != null) {
            // Needed because hiddenSeatLineView leaves the icon GONE, and making only the parent
            // visible would keep it hidden.
            seat_line_icon.setVisibility(VISIBLE);
            ImageLoader2.load(seatLine.getIcon()).into(seat_line_icon);
        }
        if (seat_line_num != null) {
            // The number is shown only for a positive lv_id. For zero or a negative value, the
            // text view is hidden.
            if (seatLine.getLv_id() > 0) {
                seat_line_num.setVisibility(VISIBLE);
                // An lv_id of 3 is shown as the text "3".
                seat_line_num.setText(seatLine.getLv_id()+"");
            } else {
                seat_line_num.setVisibility(GONE);
            }
        }
    }
}
