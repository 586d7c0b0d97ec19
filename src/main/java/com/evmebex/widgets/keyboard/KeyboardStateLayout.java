/*
 * Infers whether the soft keyboard is open from how far this layout's height changes. Each size
 * change compares the new height with the old one: a drop of more than 300 pixels sets the state
 * to Open, and a rise of more than 300 sets it to Close. The listener then receives the current
 * state.
 */
package com.evmebex.widgets.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KeyboardStateLayout extends FrameLayout{
    public enum State{
        Close,
        Open
    }

    public interface SoftInputChangeListener{
        void onStateChanged(@NonNull State state);
    }

    private SoftInputChangeListener mListener;
    /**
     * Until a large enough height change arrives, Close is the state that gets reported.
     */
    private State mCurrentState = State.Close;
    public KeyboardStateLayout(@NonNull Context context) {
        super(context);
    }

    public KeyboardStateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardStateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardStateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Default value for the keyboard height */
    private static final int DEFAULT_KEYBOARD_HEIGHT = 300;

    private void invokeSizeChanged(int w, int h, int oldw, int oldh){
        int heightDiff =  h - oldh;
        SoftInputChangeListener listener = mListener;
        // For example, a change from 1800 to 1200 gives -600, which means Open. A change of -200
        // keeps the previous state. On the first layout oldh is 0, so any height above 300 counts
        // as Close.
        if(Math.abs(heightDiff) > DEFAULT_KEYBOARD_HEIGHT){
            if(heightDiff < 0){
                //Keyboard is opened
                mCurrentState = State.Open;
            }else{
                //Keyboard is closed
                mCurrentState = State.Close;
            }
        }
        State currentState = mCurrentState;
        // The listener fires on every size change, even when the state is unchanged.
        if (null != listener){
            listener.onStateChanged(currentState);
        }
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invokeSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void setSoftInputChangeListener(@NonNull SoftInputChangeListener listener) {
        this.mListener = listener;
    }
}
