/*
 * Draws a 3 dp stroke around a selected seat: a rectangle from the seat's global visible rect for
 * seat type 2, otherwise a circle. The circle is centred on the seat's on-screen centre with a
 * radius of half its width. The screen coordinates are drawn as-is on this view's canvas.
 */
package com.evmebex.chatroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;

public class DrawTargetView extends View {

    public float startX = 0;
    public float startY = 0;
    public float radius;
    public Paint paint;
    public Rect rect;
    private int drawType = 1;

    public DrawTargetView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFD957"));
        paint.setStrokeWidth(DeviceUtils.dip2px(getContext(), 3));
    }

    /**
     * Returns whether a redraw was requested. A change of seat type alone still forces invalidate
     * so onDraw switches shape.
     */
    public boolean drawSeatSelectByTarget(View view, int seatType) {
        boolean typeChanged = drawType != seatType;
        drawType = seatType;
        if (seatType == 2){
            return invalidateRectView(view);
        }else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Example: an 80x80 seat at screen (100, 300) gives centre (140, 340) and radius 40.
            boolean redrawn = invalidateCircleView(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2, view.getWidth() / 2);
            if (typeChanged && !redrawn) {
                invalidate();
            }
            return redrawn || typeChanged;
        }
    }

    public boolean invalidateCircleView(float startX, float startY, float radius) {
        // An unchanged centre skips the redraw, even if the radius differs.
        if (this.startX == startX && this.startY == startY) {

            return false;
        }
        this.startX = startX;
        this.startY = startY;
        this.radius = radius;
        invalidate();
        return true;
    }

    public boolean invalidateRectView(View view) {
        Rect outRect = new Rect();
        view.getGlobalVisibleRect(outRect);
        rect = outRect;
        LogUtils.d("选中麦位的宽高_绘制" + (rect.right - rect.left) + " " + (rect.top - rect.bottom));
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawType == 2){
            canvas.drawRect(rect, paint);
        }else {
            canvas.drawCircle(startX, startY, radius, paint);
        }
    }
}
