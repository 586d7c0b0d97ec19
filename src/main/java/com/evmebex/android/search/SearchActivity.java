/*
 * Provides a keyword search screen. initViews builds a per-user history key, wires the query box,
 * the buttons and one RecyclerView, and then loads saved keywords in the background. That
 * RecyclerView switches between two adapters: editing the text shows the history adapter, while
 * search() saves the keyword, collects matching local users and asks the presenter. The
 * presenter's showSearchResult or showError reply then fills the result adapter or the empty text.
 * Tapping a history row searches that word, the last row clears the history, and a result section
 * opens SearchWithTypeActivity.
 */
package com.evmebex.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.search.adapter.SearchHistoryDataAdapter;
import com.evmebex.android.search.entity.History;
import com.evmebex.android.search.entity.SearchLocalUserResultModel;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.component.R;
import com.evmebex.greendao.dao.HistoryManager;
import com.evmebex.greendao.model.UserInfoBean;

import app.core.component.search.adapter.SearchResultAdapter;
import app.core.component.search.contract.SearchPresenter;
import app.core.component.search.contract.SearchView;
import app.core.component.search.presenter.SearchPresenterImpl;
import app.core.component.search.local.LocalSearchHelper;
import app.core.divider.ColorDividerDecoration;
import app.core.service.AppManager2;
import app.core.user.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索
 */
@Deprecated
public class SearchActivity extends BaseMvpActivity<SearchView, SearchPresenter> implements SearchView, SearchHistoryDataAdapter.OnItemClickListener {
    /*************************************************************************************
     *    Attributes
     ************************************************************************************/
    /**
     * keyword edit
     */
    public EditText keywordEdit;
    /**
     * cancel button
     */
    public ImageView cancelButton;
    /**
     * clear button
     */
    public ImageButton clearButton;
    /**
     * 未搜索到数据的图片提示
     */
    public ImageView contentTipImage;
    /**
     * result list
     */
    public RecyclerView resultList;
    /**
     * empty text
     */
    public TextView emptyText;
    /**
     * search base bean
     */
    public List<Object> results;
    /**
     * search history word
     */
    public ArrayList<String> historyWords;
    /**
     * 搜索结果适配器
     */
    public SearchResultAdapter resultAdapter;
    /**
     * 历史记录适配器
     */
    public SearchHistoryDataAdapter historyAdapter;
    /**
     * 本地用户数据
     */
    public List<UserInfoBean> localUsers;
    /**
     * keyword
     */
    public String keyword;
    /**
     * search type
     */
    public int searchType = 0;
    /**
     * db manager
     */
    public HistoryManager historyManager;
    /**
     * The database key for this screen's history: a prefix chosen by searchType plus the user id,
     * built in initViews.
     */
    public String historyKey;
    public View suggestionView;
    public boolean localSearchMode;

    /**
     * True when the current search came from a history row. It is reset by the query button and by
     * empty-text taps, and it is passed to the presenter and to SearchWithTypeActivity.
     */
    public boolean historyWordUsed;

    public TextView queryButton;

    /*************************************************************************************
     *    Overrides
     ************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent =getIntent();
        if(intent!=null) {
            // Read before initViews, because the history key, the hint and the result adapter all
            // depend on the type.
            searchType = intent.getIntExtra("search_type", 0);
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /*************************************************************************************
     *    Methods
     ************************************************************************************/

    /**
     * open more search activity
     */
    private void openSearchWithType(String title, int type, String search_info) {
        // These extras keys are the ones SearchWithTypeActivity reads; TYPE is required there.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        intent.setClass(SearchActivity.this, SearchWithTypeActivity.class);
        b.putString("TITLE", title);
        b.putInt("TYPE", type);
        b.putString("SEARCH_INFO", search_info);
        b.putBoolean("isHistoryWordUsed",historyWordUsed);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * onkeyboard enter
     */
    private boolean onKeyboardEnter(View view, int keyCode, KeyEvent event) {
        // Acts once per Enter press, on key-up, and searches the trimmed text.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            String key = keywordEdit.getText().toString().trim();
            search(key);
        }
        // Returning false leaves the key event unconsumed, so the EditText's own handling still
        // runs.
        return false;
    }

    @Override
    public void showSearchResult(List<Object> results) {
        // A null reply is treated as an empty result.
        if (results == null) {
            results = new ArrayList<>();
        }

        // Puts the keyword at the front of the in-memory history, and only if it is not already
        // there; search() has already saved it to the database.
        if (!StringUtils.isEmpty(keyword) && !historyWords.contains(keyword)) {
            historyWords.add(0, keyword);
        }
        this.results = results;
        // 本地搜索结果添加到数据中
        if (localUsers != null && localUsers.size() > 0) {
            // Local user matches from the last search() call become one section placed before the
            // presenter's results.
            SearchLocalUserResultModel searchLocalUserResultModel = new SearchLocalUserResultModel();
            searchLocalUserResultModel.setLocalList(localUsers);
            searchLocalUserResultModel.setTitle(getString(R.string.a_0390));
            this.results.add(0, searchLocalUserResultModel);
        }

        // The no-data message shows only when both sources came back empty, for example no server
        // results and no local users.
        if (this.results.size() == 0) {
            setEmptyIcon(R.drawable.icon_no_data);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.a_0549));
        } else {
            emptyText.setVisibility(View.GONE);
        }

        resultList.setVisibility(View.VISIBLE);
        contentTipImage.setVisibility(View.GONE);
        resultAdapter.setData(this.results);
        // The adapter is set again because the text watcher may have put the history adapter on
        // the same RecyclerView.
        resultList.setAdapter(resultAdapter);

    }

    public final void search(String key) {
        // 关键字为空
        if (key.length() < 1) {
            // An empty keyword only shows a toast, with no history entry and no request. Callers
            // that read the edit box pass trimmed text, so a box holding only spaces also ends
            // here.
            ToastUtil.showToast(this, getResources().getString(R.string.a_0397));
            return;
        }

        // keyword and localUsers must be set before the request, because showSearchResult reads
        // both when the reply arrives.
        keyword = key;
        localUsers = LocalSearchHelper.getInstance(SearchActivity.this).searchUsers(key);
        if (localUsers == null)
            localUsers = new ArrayList<UserInfoBean>();
        // The keyword is stored under historyKey before the request is sent, so it stays in
        // history even when showError handles a failure.
        historyManager.saveHistory(new History(key,historyKey));
        mPresenter.search(searchType, UserSession.getUserId(), key, UserSession.getToken(), historyWordUsed,false);
        // When an external search callback is registered, it is also told the keyword, together
        // with this activity's fragment manager.
        if( AppManager2.getInstance().getSearchCallback() != null ){
            AppManager2.getInstance().getSearchCallback().onSearch("6",key,getSupportFragmentManager());
        }
    }

    public final void clearKeywordText(){
        // Setting empty text fires the keyword watcher, which shows either the history rows or the
        // tip image.
        keywordEdit.setText("");
    }

    /*************************************************************************************
     *    Interface
     ************************************************************************************/

    @Override
    public int getResourceId() {
        return R.layout.activity_search;
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenterImpl();
    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(this, message);
        // The message shown depends on whether the device reports a network connection.
        boolean isNet = DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext());
        if (null != emptyText) {
            contentTipImage.setVisibility(View.GONE);
            setEmptyIcon(R.drawable.icon_network_fail);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(isNet ? R.string.a_0245 : R.string.a_2373));
        }
        if (isAlived()) {
            hideKeybroad();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog(true);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    /**
     * 沉浸式状态栏
     */
    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    public final void loadHistoryAsync(){
        RxUtils.io(this, new RxUtils.RxSimpleTask<ArrayList<String>>(){
            @Override
            public ArrayList<String> doSth(Object... objects) {
                // Runs as the background task and returns the words saved under historyKey.
                return historyManager.findValuesByKey(historyKey);
            }

            @Override
            public void onNext(ArrayList<String> words) {
                super.onNext(words);
                // Replaces the empty list made in initRecyclerViews. updateEmptyState runs before
                // setData, so a null result becomes an empty list before the adapter sees it.
                historyWords=words;
                updateEmptyState();
                historyAdapter.setData(historyWords);
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置搜索历史通知内容
     */
    public final void updateEmptyState() {
        // Null lists become empty so the size checks below work. The list is visible when there is
        // any history or any result. The tip image is hidden when history exists; otherwise it is
        // hidden for searchType 1 and shown for every other type.
        if (null == historyWords) {
            historyWords = new ArrayList<>();
        }

        if (null == results) {
            results = new ArrayList<>();
        }

        boolean visiable = historyWords.size() > 0 || results.size() > 0;
        if (resultList != null) {
            resultList.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }

        if (contentTipImage != null) {
            contentTipImage.setVisibility(historyWords.size() > 0 ? View.GONE : (searchType == 1 ? View.GONE : View.VISIBLE));
        }

    }

    /**
     * Rows strictly between the first and last index are keywords. For example, with 5 items, rows
     * 1 to 3 search, row 4 clears the history, and row 0 does nothing.
     */
    @Override
    public void onItemClick(int position, View view) {
        // 点击历史记录项
        if (position > 0 && position < historyAdapter.getItemCount() - 1) {
            String text = historyAdapter.getItem(position);
            if(! StringUtils.isEmpty(text)){
                keywordEdit.setText(text);
                keywordEdit.setSelection(text.length());
                // Marks the search as coming from history before search() sends the flag to the
                // presenter.
                historyWordUsed = true;
                search(text);
            }
        }
        // 清除历史记录
        else if ( position == historyAdapter.getItemCount() - 1 ) {
            // Empties the in-memory list, the adapter data and the stored rows for historyKey. The
            // tip image is then shown for any search type.
            if ( historyWords != null ) {
                historyWords.clear();
                historyAdapter.setData(historyWords);
                historyManager.deleteByKey(historyKey);
                updateEmptyState();
            }
            contentTipImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /*************************************************************************************
     *    Methods
     ************************************************************************************/
    public final void applyIntentKeyword() {
        // Reads an optional starting keyword, which is put in the box and selected. It is searched
        // at once, with the soft keyboard hidden, only when search_show_result is true.
        String keyword = getIntent().getStringExtra("search_keyword");
        boolean showResult = getIntent().getBooleanExtra("search_show_result", false);
        if(!StringUtils.isEmpty(keyword)){
            keywordEdit.setText(keyword);
            keywordEdit.selectAll();
            if (showResult) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                search(keyword);
            }
        }
    }

    /**
     * bind edit event
     */
    public final void bindKeywordWatcher() {
        keywordEdit.requestFocus();

        // On every edit the history adapter is swapped back in, so results stay on screen only
        // until the text changes.
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);

                historyAdapter.setData(historyWords);
                resultList.setAdapter(historyAdapter);
                emptyText.setVisibility(View.GONE);

                // With empty text, the history rows show if any exist; otherwise the tip image
                // shows.
                if (s.length() == 0) {
                    if (historyWords.size() > 0) {
                        resultList.setVisibility(View.VISIBLE);
                        contentTipImage.setVisibility(View.GONE);
                    } else {
                        resultList.setVisibility(View.GONE);
                        contentTipImage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text inside afterTextChanged would call this watcher again, so the
                // watcher is removed around clearKeywordText and added back afterwards.
                if (s == null || s.length() == 0) {
                    keywordEdit.removeTextChangedListener(this);
                    clearKeywordText();
                    keywordEdit.addTextChangedListener(this);
                }

                // 隐藏 suggestion view
                if (suggestionView != null && !localSearchMode)
                    suggestionView.setVisibility(View.GONE);
            }
        });

        keywordEdit.setOnKeyListener((view,keyCode,event) -> onKeyboardEnter(view,keyCode,event));
    }

    public final void setEmptyIcon(int id) {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set
        // to its minimum size; without them the icon would have no size.
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
            emptyText.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * init views
     */
    public final void initViews() {
        String userId = UserSession.getUserId();
        StringBuilder sb = new StringBuilder();
        // For example, searchType 0 with user id 42 gives search_all_history_record42, and any
        // other type uses the friend prefix, so each user and type keeps a separate history.
        sb.append(searchType == 0 ? "search_all_history_record" : "search_friend_history_record").append(userId);
        historyKey = sb.toString();
        String hint = getString(searchType == 0 ? R.string.a_0492 : R.string.a_0272);

        /**
         * 查询按钮事件
         */
        queryButton =  (TextView) findViewById(R.id.query_btn);
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.query_btn) {
                    String keyword = keywordEdit.getText().toString().trim();
                    historyWordUsed = false;
                    search(keyword);
                }
            }
        });
        keywordEdit = (EditText) findViewById(R.id.query_edit);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.search_clear) {
                    clearKeywordText();
                }
            }
        });
        // result list
        resultList = (RecyclerView) findViewById(R.id.recycler);
        // content tip image
        contentTipImage = (ImageView) findViewById(R.id.img_content_tip);
        // tips view stub
        ViewStub mViewStub = (ViewStub) findViewById(R.id.vs_new_tips);
        // empty text
        emptyText = findViewById(R.id.empty_text);
        // Tapping the empty or error text retries the search with the current box text.
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.empty_text) {
                    historyWordUsed = false;
                    search(keywordEdit.getText().toString().trim());
                }

            }
        });
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.iv_cancel){
                    SearchActivity.this.finish();
                }
            }
        });

        keywordEdit.setHint(hint);
        // bindKeywordWatcher only registers listeners, and initRecyclerViews creates historyWords
        // and historyAdapter, which the watcher uses. applyIntentKeyword must run last because its
        // setText fires the watcher.
        bindKeywordWatcher();
        // init views and data
        initRecyclerViews();
        applyIntentKeyword();
    }

    /**
     * initialize views and data
     */
    public final void initRecyclerViews() {
        // 历史
        historyWords = new ArrayList<>();
        // historyWords is already an empty list at this point, so the watcher and showSearchResult
        // work before the background load finishes.
        historyManager = new HistoryManager(getActivity());
        loadHistoryAsync();

        // result
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        resultList.setItemAnimator(new DefaultItemAnimator());
        final int dividingHorizontal = DeviceUtils.dip2px(getContext(),0);
        final int dividingColor = ContextCompat.getColor(getActivity(), R.color.transparent);
        resultList.addItemDecoration(new ColorDividerDecoration(getActivity(), 0, dividingHorizontal, dividingColor));
        resultList.setLayoutManager(layoutManager);

        // 历史记录适配
        historyAdapter = new SearchHistoryDataAdapter(getActivity());
        // The history adapter is attached first; showSearchResult later swaps in resultAdapter.
        resultList.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this);
        // 搜索结果适配
        resultAdapter = new SearchResultAdapter(getActivity(), (title, type, searchInfo)
                -> openSearchWithType(title, type, searchInfo));
        // resultAdapter gets the same searchType. Its callback opens SearchWithTypeActivity with
        // the chosen section's title, type and search info.
        resultAdapter.setSearchType(searchType);
    }
}
