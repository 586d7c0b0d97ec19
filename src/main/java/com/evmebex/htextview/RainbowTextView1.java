/*
 * Text view that colors text from a list of colors, animating multi-color text with an
 * ObjectAnimator instead of a shader. One color becomes either a whole-view text color or a
 * foreground span. Several colors attach a span of type a, whose property a.e is animated from 0
 * to 100 over 120 seconds forever, and each animation update calls setText again so the text
 * re-renders. Each new text call first runs removeLeakingItem to cancel the previous animator and
 * drop the span and listener references, and detaching from the window does the same.
 */
package com.evmebex.htextview;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.evmebex.android.lib.utils.StringUtils;

import j.u.w.a;

import java.lang.ref.WeakReference;
import java.util.List;

public class RainbowTextView1 extends AppCompatTextView {

    private int[] mColors;
    /**
     * The only reference the view keeps to the animator; removeLeakingItem reads it to cancel the
     * run.
     */
    private WeakReference<ObjectAnimator> objectAnimatorWeakReference = null;
    private a animatedColorSpan = null;
    /**
     * Kept in a field so removeLeakingItem can clear it; the listener holds the builder it re-sets
     * on every frame.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = null;

    public RainbowTextView1(Context context) {
        super(context);
    }

    public int[] getmColors() {
        return mColors;
    }

    public RainbowTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainbowTextView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colors only [start, end): one color adds a foreground span when 0 <= start < end, and
     * several colors go through the animated span.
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
            anmiationSpan(spannableStringBuilder, start, end, items);
        }
    }

    private void anmiationSpan(SpannableStringBuilder spannableStringBuilder,int start ,int end, int[] items) {
        if(spannableStringBuilder == null || items == null || items.length == 0) return;
        // The span is built before the range check, but it is attached and animated only for a
        // valid range; otherwise the text is set unchanged.
        animatedColorSpan = new a();
        animatedColorSpan.c(items);
        if(start>=0 && end>0 && end>start) {
            spannableStringBuilder.setSpan(animatedColorSpan, start, end, 0);
            animationHandler(animatedColorSpan, spannableStringBuilder);
        }
        // Sets the same builder that the animator's listener keeps re-setting.
        setText(spannableStringBuilder);
    }

    /**
     * Parses each entry with Color.parseColor, adding a leading # when it is missing; a null or
     * empty entry leaves 0 at its index. A parse failure is caught and logged, so the colors stay
     * as they were. An empty or null list clears them.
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

    public void setmColors(int[] mColors) {
        this.mColors = mColors;
    }

    /**
     * Unlike the span path, one color here sets the text color of the whole view, which stays on
     * the view after later calls; several colors animate the whole name.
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
            setTextColor(items[0]);
            setText(name);
        }else{
            anmiationSpan(name, items);
        }
    }

    private void anmiationSpan(String name, int[] items) {
        if(StringUtils.isEmptyOrNullStr(name) || items == null || items.length == 0) return;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
        anmiationSpan(spannableStringBuilder,0,name.length(), items);
    }

    private void animationHandler(final a animatedColorSpan, final SpannableStringBuilder spannableStringBuilder) {
        if(animatedColorSpan == null || spannableStringBuilder == null) return;
        // Drops any stale reference; both callers ran removeLeakingItem first, which cancels the
        // old animator.
        if(objectAnimatorWeakReference != null){
            objectAnimatorWeakReference.clear();
            objectAnimatorWeakReference = null;
        }
        // Animates property a.e of the span from 0 to 100, linear over 120000 ms, which is about
        // 0.83 units per second, restarting at 0 after each cycle.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animatedColorSpan, a.e, 0, 100);
        objectAnimatorWeakReference = new WeakReference<>(objectAnimator);
        // The local objectAnimator keeps the animator reachable here, so this check passes right
        // after creation.
        if(objectAnimatorWeakReference != null && objectAnimatorWeakReference.get() != null) {
            objectAnimatorWeakReference.get().setEvaluator(new FloatEvaluator());
            animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Re-setting the same builder makes the view redraw the span with its updated
                    // property value.
                    setText(spannableStringBuilder);
                }
            };
            objectAnimatorWeakReference.get().addUpdateListener(animatorUpdateListener);
            objectAnimatorWeakReference.get().setInterpolator(new LinearInterpolator());
            objectAnimatorWeakReference.get().setDuration(120000);
            objectAnimatorWeakReference.get().setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorWeakReference.get().start();
        }
    }

    /**
     * Cancels the running animator, then clears the weak reference, listener and span fields so
     * the next text call starts fresh.
     */
    private void removeLeakingItem() {
        if (objectAnimatorWeakReference != null && objectAnimatorWeakReference.get() != null){
            objectAnimatorWeakReference.get().addUpdateListener(null);
            objectAnimatorWeakReference.get().cancel();
        }
        if(objectAnimatorWeakReference != null){
            objectAnimatorWeakReference.clear();
            objectAnimatorWeakReference = null;
        }
        if (animatorUpdateListener != null){
            animatorUpdateListener = null;
        }
        if (animatedColorSpan != null){
            animatedColorSpan = null;
        }
    }
    @Override
    public void onDetachedFromWindow() {
        // Stops the endless animator before the view leaves the window.
        removeLeakingItem();
        super.onDetachedFromWindow();
    }
}
