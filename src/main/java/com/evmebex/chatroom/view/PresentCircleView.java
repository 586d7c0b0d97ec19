/*
 * Draws one filled circle, centred horizontally, whose centre sits 8 dp above the base Y given to
 * setCY. Nothing is drawn until a positive radius is set.
 */
package com.evmebex.chatroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evmebex.android.lib.utils.DensityUtil;

public class PresentCircleView extends View {

    private Paint paint = new Paint();

    private float centerY;

    private float radius = 0;

    private int edgeHeight;

    public PresentCircleView(Context context) {
        this(context, null);
    }

    public PresentCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresentCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        //设置画笔样式,这里使用的是填充
        paint.setStyle(Paint.Style.FILL);
        //设置画笔的颜色
        paint.setColor(Color.parseColor("#403550"));
        // Stored as a negative offset, so adding it in setCY moves the centre up.
        edgeHeight = -DensityUtil.dip2px(8);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius  > 0)
        canvas.drawCircle(getWidth() / 2, centerY, radius, paint);
    }

    /***
     * 初始化圆心，半径
     */
    public final void setCY(float radius,float baseY) {
        // Example: baseY 200 with 8 dp as 24 px puts the centre at y = 176.
        this.centerY = baseY + edgeHeight;
        this.radius = radius;
        invalidate();
    }
}
