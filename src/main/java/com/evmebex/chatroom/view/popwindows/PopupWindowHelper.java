/*
 * Builds a PopupWindow from values gathered on a Builder; the constructor is private, so build()
 * is the only way to get one. Unset values fall back to WRAP_CONTENT for both sizes, the window's
 * default animation, and a popup that neither closes on outside touches nor takes focus.
 */
package com.evmebex.chatroom.view.popwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window put together by its {@link Builder}: content, size, animation, and whether a
 * touch outside dismisses it.
 */
public class PopupWindowHelper extends PopupWindow {

    private PopupWindowHelper(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 marks the style as unset; build() then leaves the PopupWindow's default animation in
         * place.
         */
        private int animationStyle = -1;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowHelper build() {
            PopupWindowHelper popup = new PopupWindowHelper(context);
            popup.setContentView(contentView);
            popup.setWidth(width);
            popup.setHeight(height);
            if (animationStyle != -1) {
                popup.setAnimationStyle(animationStyle);
            }
            popup.setOutsideTouchable(outsideTouchable);
            // Focus follows the outside-touch flag, so a popup that closes on an outside touch
            // also takes focus, and one that does not leaves key input to the window below.
            popup.setFocusable(outsideTouchable);
            // a background is what lets an outside touch dismiss the popup
            popup.setBackgroundDrawable(new ColorDrawable(0));
            return popup;
        }
    }
}
