package com.evmebex.android.replay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.play.R;

/**
 * 描述：  两个点越来一条线
 */
public class LineSpotView extends View {

    private float radius;
    private float lineH;
    private Context mContext;
    private int paintColor = ResUtil.getColor(R.color.lyg_color_gray_9);
    private Paint mPaint;

    public LineSpotView(Context context) {
        this(context, null);
    }

    public LineSpotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are a dot radius from lyg_padding_2 and a line thickness of half lyg_padding_1. XML
     * attributes override color, radius and thickness.
     */
    public LineSpotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = ResUtil.getDimens(context,R.dimen.lyg_padding_2);
        lineH = ResUtil.getDimens(context,R.dimen.lyg_padding_1) / 2;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineSpotView);
            paintColor = array.getColor(R.styleable.LineSpotView_lineSpotColor, paintColor);
            radius = array.getDimension(R.styleable.LineSpotView_lineSpotRadius, radius);
            lineH = array.getDimension(R.styleable.LineSpotView_lineSpotH, lineH);
            array.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        // Stroke width sets only the line thickness. The circles use the default fill style.
        mPaint.setStrokeWidth(lineH);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingRight = getPaddingRight();
        int paddingLeft = getPaddingLeft();

        // A dot sits at each end and the line runs between them. With width 100, radius 4, lineH 1
        // and no padding, the dots are centered at (4,4) and (96,4) and the line runs from x 8 to
        // 92 at y 4. There is no onMeasure override, so the layout must give a
        // height of at least 2 × radius plus padding.
        canvas.drawCircle(radius + paddingLeft, radius + paddingTop, radius, mPaint);
        canvas.drawLine(paddingLeft + radius * 2, paddingTop + radius, width - radius * 2 - paddingRight, paddingTop + radius, mPaint);
        canvas.drawCircle(width-radius - paddingRight, paddingTop + radius, radius, mPaint);
    }
}
