/*
 * Builds a single tab button that loads an image into an inner view. Click handling and the
 * selected state are forwarded to the inner content container, not the outer layout. The last
 * listener and selection values are kept in fields.
 */
package com.evmebex.chatroom.newbigemoj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmebex.chatroomres.R;

import app.common.image.loader.ImageLoader2;

public class BigExpressionBtn extends RelativeLayout {
    private RelativeLayout content;
    private ImageView icon;
    private OnClickListener clickListener = null;
    private boolean isSelect = false;

    public BigExpressionBtn(Context context) {
        super(context);
        init(context);
    }

    public BigExpressionBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BigExpressionBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.big_expression_btn, this, true);
        icon = (ImageView) findViewById(R.id.big_expression_image);
        content =(RelativeLayout) findViewById(R.id.big_expression_content);

        // The field initializers have already run when init is called from a constructor, so this
        // installs no click handler and an unselected state until setOnClick or setSelected is
        // called.
        content.setOnClickListener(clickListener);
        content.setSelected(isSelect);

    }

    /**
     * Loads the image from the given URL with the loader's default options; nothing happens if the
     * image view was not found.
     */
    public void setIcon(String url) {
        if(icon != null) {
            ImageLoader2.load(url).asImage()
                    .withDefaultOptions().into(icon);
        }
    }

    public void setOnClick(OnClickListener clickListener) {
        this.clickListener = clickListener;
        if(content != null) {
            content.setOnClickListener(clickListener);
        }
    }

    // Selection state is applied to the inner content view only.
    @Override
    public void setSelected(boolean isSelect) {
        // super.setSelected is not called, so the outer layout's own selected flag never changes.
        this.isSelect = isSelect;
        if(content != null) {
            content.setSelected(isSelect);
        }
    }
}
