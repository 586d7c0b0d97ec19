/*
 * A home-page tab view that inflates its own layout with a title text and a hot-marker image, and
 * keeps a caller-assigned string key so owners can tell tabs apart apart from their titles.
 * Selection, text size and title all act on the title view; the hot marker changes only through
 * updateShowHot.
 */
package com.evmebex.android.homepage.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.factory.PHPValve;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.play.R;

public class HomePageTabView extends FrameLayout {

    private String key;

    private TextView mTabTitle;
    private ImageView mTabHot;

    public HomePageTabView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_homepage_tab_item, this, true);
        mTabTitle = (TextView) findViewById(R.id.tab_item_title);
        mTabHot = (ImageView) findViewById(R.id.iv_tab_hot);
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return mTabTitle.getText().toString();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTabSelected(boolean selected) {
        mTabTitle.setActivated(selected);
        mTabTitle.setBackgroundResource(selected ? R.drawable.bg_classification_style : ResUtil.getColor(R.color.transparent));
    }

    public void setTextSize(float size) {
        // The size is read as dip, so a value of 14 renders at the same physical size on any
        // screen density.
        mTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTitle(String title) {
        mTabTitle.setText(title);
    }

    /**
     * The hot image is shown only when PHPValve maps the given int to PLUS. Otherwise it is set to
     * GONE, so it takes no space. The return value tells the caller whether it is shown.
     */
    public boolean updateShowHot(int isShowHot) {
        boolean equals = PHPValve.ZERO.fromValue(isShowHot).equals(PHPValve.PLUS);
        mTabHot.setVisibility(equals ? VISIBLE : GONE);
        return equals;
    }

}
