/*
 * A search-screen tab inflates its own layout with one text view and keeps a caller-assigned
 * string key next to its title. Selection, text size and title all act on that text view.
 */
package com.evmebex.android.homepage.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.play.R;

public class SearchGameTabView extends FrameLayout {

    private String key;

    private TextView mTabContent;

    public SearchGameTabView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_search_game_tab_item, this, true);
        mTabContent = (TextView) findViewById(R.id.tab_content);
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return mTabContent.getText().toString();
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Selection sets the text view's activated state and swaps its background, so the current tab
     * can be styled apart from the rest.
     */
    public void setTabSelected(boolean selected) {
        mTabContent.setActivated(selected);
        mTabContent.setBackgroundResource(selected ? R.drawable.bg_classification_style : ResUtil.getColor(R.color.transparent));
    }

    public void setTextSize(float size) {
        // The size is read as dip, so 14 renders at the same physical size on any screen density.
        mTabContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTitle(String title) {
        mTabContent.setText(title);
    }

}
