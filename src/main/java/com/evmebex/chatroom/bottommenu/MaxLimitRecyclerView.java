/*
 * A RecyclerView that caps its measured height and width at limits read from the limit_maxHeight
 * and limit_maxWidth XML attributes. The constructors chain to the three-argument form, which
 * reads the limits once. onMeasure lets RecyclerView measure normally and then clamps the result.
 */
package com.evmebex.chatroom.bottommenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.chatroom.R;

public class MaxLimitRecyclerView extends RecyclerView {

    private int mMaxHeight;
    private int mMaxWidth;

    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MaxLimitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inti(attrs);
    }

    /**
     * Without attrs both limits stay at 0, which never clamps because only positive limits are
     * applied.
     */
    private void inti(AttributeSet attrs) {
        if(getContext() == null  || attrs == null) {
            return;
        }
        TypedArray a = null;
        try{
            a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView);
            if(a.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxHeight)){
                // The dimension is converted to whole pixels, with -1 as the fallback value.
                mMaxHeight = a.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_limit_maxHeight, -1);
            }
            if(a.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxWidth)){
                mMaxWidth = a.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_limit_maxWidth, -1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(a != null){
                // Recycling in finally returns the TypedArray even when reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The super call must run first so that there are measured sizes to compare against the
        // limits.
        super.onMeasure(widthSpec, heightSpec);
        boolean needMeasure = mMaxHeight >= 0 || mMaxWidth >= 0;
        if(needMeasure){
            int tempHeight = getMeasuredHeight();
            int tempWidth = getMeasuredWidth();
            // For example, with a limit of 300px a measured height of 480 becomes 300, while 200
            // stays 200.
            if(mMaxHeight > 0 && getMeasuredHeight() > mMaxHeight){
                tempHeight = mMaxHeight;
            }
            if(mMaxWidth > 0 && getMeasuredWidth() > mMaxWidth){
                tempWidth = mMaxWidth;
            }
            setMeasuredDimension(tempWidth, tempHeight);
        }
    }
}
