/*
 * A clickable compound button made of an icon and a text label, inflated into a RelativeLayout by
 * every constructor through initUI, whose setters pass values straight to the two child views.
 */
package com.evmebex.chatroom.view.v11;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.chatroom.R;

public class ImageTextButton extends RelativeLayout {

    private ImageView imgView;
    private TextView textView;

    public ImageTextButton(Context context) {
        super(context);
        initUI(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        // attachToRoot true places the layout's children inside this view, so the two lookups
        // below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.button_textimage_layout, this, true);
        imgView = (ImageView) findViewById(R.id.button_imgview);
        textView = (TextView) findViewById(R.id.button_textview);
        // Making the container clickable and focusable lets it take clicks and focus as one button
        // rather than through its children.
        setClickable(true);
        setFocusable(true);
    }

    /**
     * The setters rely on initUI having found both children; a layout without these ids leaves the
     * fields null.
     */
    public void setImgResource(int resId) {
        imgView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }
}
