/*
 * Text view that colors its text from a list of colors in one of three ways. One color becomes a
 * foreground span. Several colors set through setAnimationText become a moving linear gradient on
 * the paint, which onDraw shifts one step every 200 ms. Several colors set through
 * setSpannableText become a span of type a over the given range, with no gradient. The gradient is
 * built lazily from text size and color count, its matrix is created in onSizeChanged, and
 * detaching from the window stops the loop until the view is reattached.
 */
package com.evmebex.htextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evmebex.android.lib.utils.StringUtils;

import j.u.w.a;

import java.util.List;

public class RainbowTextView extends AppCompatTextView {
    /**
     * The view's own text paint; setting its shader recolors all drawn text.
     */
    private Paint mPaint;
    private int mViewWidth = 0;
    private LinearGradient mLinearGradient;
    private Matrix mGradientMatrix;
    private int mTranslate = 0;
    private int[] mColors;
    /**
     * Set only while a span of type a is being attached; removeLeakingItem drops it.
     */
    private a animatedColorSpan = null;
    /**
     * True after setAnimationText with several colors, false after setSpannableText with several
     * colors; the isAnimation() method combines it with the color count and the attach state.
     */
    private boolean  isAnimation = false;
    private boolean isOnDetachedFromWindow = false;

    public RainbowTextView(Context context) {
        super(context);
        initUI(context);
    }

    public int[] getmColors() {
        return mColors;
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        mPaint = getPaint();
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The gradient branch needs the matrix, which only onSizeChanged creates; without it the
        // shader is cleared and the text draws in its normal color.
        if(isAnimation() && mGradientMatrix != null) {
            if(mPaint != null && mPaint.getShader() == null ) {
                if(mLinearGradient == null){
                    // Gradient width is text size times color count, e.g. 40 px text with 3 colors
                    // gives 120 px; MIRROR tiling repeats it across wider text.
                    mViewWidth = (int)(mPaint.getTextSize()*mColors.length);
                    if (mViewWidth > 0) {
                        mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0, mColors, null, Shader.TileMode.MIRROR);
                    }
                }
                if(mLinearGradient != null){
                    mPaint.setShader(mLinearGradient);
                }
            }
            // Moves the gradient a tenth of its width per frame and wraps it: with width 120 the
            // offset goes 12, 24, up to 240, then 252 passes 2 * 120 and jumps to -120.
            mTranslate += mViewWidth / 10;
            if (mTranslate > 2 * mViewWidth) {
                mTranslate = -mViewWidth;
            }
            mGradientMatrix.setTranslate(mTranslate, 0);
            if (mLinearGradient != null) {
                mLinearGradient.setLocalMatrix(mGradientMatrix);
            }
            // Schedules the next frame; the loop ends once isAnimation() turns false, since the
            // else branch posts nothing.
            postInvalidateDelayed(200);
        }else{
            if(mPaint != null){
                mPaint.setShader(null);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs only while no width has been computed and only when animation is active; otherwise
        // the matrix stays null and onDraw skips the gradient.
        if(mViewWidth == 0 && isAnimation()) {
            mViewWidth = (int)(mPaint.getTextSize()*mColors.length);
            if (mViewWidth > 0) {
                if (mLinearGradient == null) {
                    mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0, mColors, null, Shader.TileMode.MIRROR);
                }
                mPaint.setShader(mLinearGradient);
                if(mGradientMatrix == null) {
                    mGradientMatrix = new Matrix();
                }
            }
        }
    }

    private boolean isAnimation() {
        int[] items = getmColors();
        // Animation needs at least two colors, the flag set by setAnimationText, and the view
        // attached to a window.
        return items != null && items.length > 1 && isAnimation && !isOnDetachedFromWindow;
    }

    /**
     * Parses each entry with Color.parseColor, adding a leading # when it is missing; a null or
     * empty entry leaves 0 at its index. A parse failure is caught and logged before setmColors
     * runs, so the colors stay as they were. An empty or null list clears them.
     */
    public void setListColors(List<String> listColors) {
        try {
            if (listColors != null && listColors.size() != 0) {
                int[] items = new int[listColors.size()];
                for (int i = 0; i < listColors.size(); i++) {
                    String itemColor = listColors.get(i);
                    if(!StringUtils.isEmptyOrNullStr(itemColor)) {
                        if (!itemColor.startsWith("#")) {
                            itemColor = "#" + itemColor;
                        }
                        items[i] = Color.parseColor(itemColor);
                    }
                }
                setmColors(items);
            }else{
                setmColors(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Storing null or a single color makes isAnimation() false, so the next draw drops any
     * gradient.
     */
    public void setmColors(int[] mColors) {
        this.mColors = mColors;
        // A new color set needs a new gradient, built on the next draw or size change.
        mLinearGradient = null;
        if (mPaint != null) {
            mPaint.setShader(null);
        }
    }

    /**
     * An empty name clears the colors; no colors gives plain text; one color wraps the whole name
     * in a foreground span; several colors switch on the gradient and set the name with no span.
     */
    public void setAnimationText(String name) {
        removeLeakingItem();
        if(StringUtils.isEmptyOrNullStr(name)){
            setmColors(null);
            setText(name);
            return;
        }
        int[] items = getmColors();
        if(items == null || items.length == 0){
            setText(name);
            return;
        }
        if(items.length == 1){
            try {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(items[0]), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannableStringBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            isAnimation = true;
            anmiationSpan(name, items);
        }
    }

    /**
     * Like setAnimationText, but colors only [start, end) and never uses the gradient; a one-color
     * span is added only when 0 <= start < end, otherwise the text is set uncolored.
     */
    public void setSpannableText(SpannableStringBuilder spannableStringBuilder,int start ,int end) {
        removeLeakingItem();
        if(spannableStringBuilder == null) return;
        int[] items = getmColors();
        if(items == null || items.length == 0){
            setText(spannableStringBuilder);
            return;
        }
        if(items.length == 1){
            if(start>=0 && end>0 && end>start) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(items[0]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannableStringBuilder);
        }else{
            // Turning the flag off makes anmiationSpan attach the span and makes onDraw drop the
            // gradient shader.
            isAnimation = false;
            anmiationSpan(spannableStringBuilder, start, end, items);
        }
    }

    private void anmiationSpan(SpannableStringBuilder spannableStringBuilder,int start ,int end, int[] items) {
        if(spannableStringBuilder == null || items == null || items.length == 0) return;
        // While the gradient shader animates, no color span is applied
        if(!isAnimation) {
            animatedColorSpan = new a();
            animatedColorSpan.c(items);
            // The range is not checked here; setSpan rejects a start or end outside the builder.
            spannableStringBuilder.setSpan(animatedColorSpan, start, end, 0);
        }
        setText(spannableStringBuilder);
    }

    /**
     * Uses the whole name, so the span, when attached, covers 0 to name.length().
     */
    private void anmiationSpan(String name, int[] items) {
        if(StringUtils.isEmptyOrNullStr(name) || items == null || items.length == 0) return;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
        anmiationSpan(spannableStringBuilder,0,name.length(), items);
    }

    /**
     * Only drops the field reference; a span already set on the text stays in it.
     */
    private void removeLeakingItem() {
        if (animatedColorSpan != null){
            animatedColorSpan = null;
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets isAnimation() pass again on later draws after reattaching.
        isOnDetachedFromWindow = false;
    }

    @Override
    public void onDetachedFromWindow() {
        removeLeakingItem();
        super.onDetachedFromWindow();
        // Set after super, so isAnimation() is false from now on and the next onDraw clears the
        // shader and stops reposting.
        isOnDetachedFromWindow = true;
    }
}
