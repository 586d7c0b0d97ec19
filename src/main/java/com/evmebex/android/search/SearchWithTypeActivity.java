/*
 * Shows search results of a single type. onCreate adds a SearchMoreAllWithTypeFragment to
 * R.id.content, or looks it up by tag after recreation. initViews then reads TITLE, TYPE and
 * SEARCH_INFO from the intent extras, sets the title bar and starts the fragment's search.
 */
package com.evmebex.android.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.search.fragment.SearchMoreAllWithTypeFragment;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.component.R;
import com.evmebex.widgets.TitleBarWhite;

public class SearchWithTypeActivity extends BaseMvpActivity {

	public int getContentViewId() {
		return R.id.content;
	}

    @Override
    public int getResourceId() {
        return R.layout.activity_search_list;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    public SearchMoreAllWithTypeFragment searchFragment;

    public void initViews(){
        titleBar = (TitleBarWhite) findViewById(R.id.titleBar);
        Intent intent = null;
        Bundle b = null;
        intent = getIntent();
        b = intent.getExtras();
        // TYPE defaults to -1 when it is absent, and then setup ends with a toast before the title
        // or the fragment is touched.
        int type = b.getInt("TYPE", -1);
        String searchInfo = b.getString("SEARCH_INFO");
        
        if (type == -1) {
        	ToastUtil.showToast(SearchWithTypeActivity.this, getResources().getString(R.string.a_0376));
            return;
        }
        String title = b.getString("TITLE");
        // Falls back to a fixed title string when TITLE is null or empty.
        titleBar.setTitleBarWithLeftImage(!TextUtils.isEmpty(title) ? title : getString(R.string.a_0499));
        searchFragment.setArguments(b);
        searchFragment.startSearch(searchInfo,type,title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Only a fresh start adds the fragment. After recreation the fragment manager has restored
		// it, so it is found by the same tag instead of a second copy being added.
		if (savedInstanceState == null) {
			searchFragment = new SearchMoreAllWithTypeFragment();
			getSupportFragmentManager()
	        .beginTransaction()
	        .replace(getContentViewId(), searchFragment, "SearchWithTypeActivity")
	        .commit();
		} else {
			searchFragment = (SearchMoreAllWithTypeFragment) getSupportFragmentManager().findFragmentByTag(
					"SearchWithTypeActivity");
		}
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
