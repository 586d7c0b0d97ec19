/*
 * Drives RainbowTextView on the Robolectric runtime by giving it colour lists and text, laying it
 * out at a fixed 400 by 60, and drawing it onto a bitmap canvas. The checks then read back the
 * parsed colours, the paint's shader and the spans on its text. Three colours give a
 * LinearGradient shader. One colour gives a single ForegroundColorSpan and no shader. Spannable
 * text gets one span of type a over the chosen range.
 */
package com.evmebex.htextview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import j.u.w.a;

/**
 * RainbowTextView colours its text: several colours make a moving gradient, one colour a plain
 * colour span, and colour strings may come without '#'.
 */
@RunWith(RobolectricTestRunner.class)
public class RainbowTextViewTest {

    /**
     * Measures and lays out the view at exactly 400 by 60 pixels. Drawing then runs with real
     * bounds rather than the zero size of a view that was never laid out.
     */
    private static RainbowTextView laidOut(RainbowTextView view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(400, 60));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 60);
        return view;
    }

    @Test
    public void drawsItsTextWithAMovingGradient() {
        RainbowTextView view = new RainbowTextView(RuntimeEnvironment.getApplication());
        // Mixes colour strings with and without a leading '#'. The check that the first colour
        // equals Color.RED shows that "FF0000" is read as opaque red.
        view.setListColors(Arrays.asList("FF0000", "#00FF00", "0000FF"));
        view.setAnimationText("Rainbow");
        laidOut(view);

        view.draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)));

        assertEquals("Rainbow", view.getText().toString());
        // One parsed colour is kept per list entry, so there are three here.
        assertEquals(3, view.getmColors().length);
        assertEquals(Color.RED, view.getmColors()[0]);
        assertTrue(view.getPaint().getShader() instanceof LinearGradient);
    }

    @Test
    public void oneColourIsASpanAndEmptyTextClearsTheColours() {
        RainbowTextView view = new RainbowTextView(RuntimeEnvironment.getApplication());
        // This is an eight-digit ARGB string, and its alpha byte FF reappears unchanged in the
        // span colour checked below.
        view.setListColors(Arrays.asList("#FF336699"));
        view.setAnimationText("Solo");
        laidOut(view).draw(new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888)));

        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFF336699, spans[0].getForegroundColor());
        // With a single colour the span does the colouring, so the paint carries no shader.
        assertNull(view.getPaint().getShader());

        // Setting empty text resets the colour array to null, as the next check shows.
        view.setAnimationText("");
        assertNull(view.getmColors());
    }

    @Test
    public void spannableTextGetsAnAnimatedColourSpanOverItsRange() {
        RainbowTextView view = new RainbowTextView(RuntimeEnvironment.getApplication());
        view.setListColors(Arrays.asList("#FF0000", "#0000FF"));
        // Covers characters 0 up to 4, end exclusive, which is the word before the colon.
        view.setSpannableText(new SpannableStringBuilder("name: hello"), 0, 4);

        Spanned text = (Spanned) view.getText();
        a[] spans = text.getSpans(0, text.length(), a.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));

        TextPaint paint = new TextPaint();
        paint.setTextSize(20);
        // Writes 50 through a.e for this span before its draw state is applied to a paint with
        // text size 20.
        a.e.set(spans[0], 50f);
        spans[0].updateDrawState(paint);
        assertTrue(paint.getShader() instanceof LinearGradient);
        // After updateDrawState has given the paint a LinearGradient, the value read through a.e
        // is still 50.
        assertEquals(50f, a.e.get(spans[0]), 0f);
    }
}
