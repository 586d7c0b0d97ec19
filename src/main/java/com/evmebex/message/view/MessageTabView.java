/*
 * Shows a horizontal strip of tabs fetched from the message-tab API and hands a tapped tab's jump
 * URL to a listener. Every constructor inflates the layout, wires the adapter and then calls
 * refreshUnReadCount, whose request goes to showTabs on success and showError on failure.
 * tabBeanList is shared by the adapter and the click handler, so a clicked position indexes the
 * same list the adapter displays. The view hides itself when the response is empty or the request
 * fails.
 */
package com.evmebex.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.message.R;
import com.evmebex.message.adapter.MessageTabAdapter;
import com.evmebex.message.bean.MessageTabBean;

import app.base.api.message.MessageTabApi;
import app.core.net.observer.LoadingObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageTabView extends RelativeLayout {

    private RecyclerView tab_recyclerview;

    private List<MessageTabBean.RoomFriend> tabBeanList = new ArrayList<>();
    private MessageTabAdapter messageTabAdapter;
    private OnTabClickListener messageTabViewListener;

    public MessageTabView(Context context) {
        super(context);
        initView(context);
    }

    public MessageTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MessageTabView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.message_tab_layout, this, true);
        tab_recyclerview = rootView.findViewById(R.id.tab_recyclerview);

        // The layout manager is built on the application context, scrolls horizontally and is not
        // reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppMaster.getInstance().getAppContext(), LinearLayoutManager.HORIZONTAL, false);

        tab_recyclerview.setLayoutManager(layoutManager);
        // The adapter is given tabBeanList itself, the same list showTabs later refills.
        messageTabAdapter = new MessageTabAdapter(tabBeanList);
        messageTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position stays valid for tabBeanList because showTabs refills this list and
                // passes it to setNewData; a click before a listener is set is dropped.
                MessageTabBean.RoomFriend tabBean = tabBeanList.get(position);
                if (tabBean != null && MessageTabView.this.messageTabViewListener != null) {
                    MessageTabView.this.messageTabViewListener.onTabClick(tabBean.getJumpURL());
                }

            }
        });
        tab_recyclerview.setAdapter(messageTabAdapter);
        // Tabs are requested during construction, so the view can become hidden before its owner
        // has done anything with it.
        refreshUnReadCount(null);
    }


    /**
     * 刷新标签
     */
    public void refreshUnReadCount(Map<String, Integer> count) {

        // The count argument is not used; each call requests the full tab list again, passing null
        // as the first argument to both the observer and getMessageTabs.
        LoadingObserver<MessageTabBean> listener = new LoadingObserver<>(null,
                listBeanResponse -> showTabs(listBeanResponse),
                apiException -> showError(apiException));
        MessageTabApi.getInstance().getMessageTabs(null, listener);
    }

    /**
     * 显示MessageTabView
     *
     * @param list
     */
    private void showTabs(MessageTabBean list) {

        // A null response, a null list or an empty list all hide the whole view instead of showing
        // an empty strip.
        if (list == null || list.getList() == null || list.getList().size() <= 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        // The list is cleared and refilled in place, not reassigned, so the adapter and the click
        // handler keep referring to the same object.
        tabBeanList.clear();
        tabBeanList.addAll(list.getList());
        messageTabAdapter.setNewData(tabBeanList);
    }

    /**
     * 显示标签栏错误数据
     */
    private void showError(ApiException error) {
        // Any failure hides the strip; the toast is shown only when an error object is present.
        this.setVisibility(View.GONE);
        if (error != null)
            ToastUtil.showToast(error.getErrorMsg());
    }

    public void setMessageTabViewListener(OnTabClickListener messageTabViewListener) {
        this.messageTabViewListener = messageTabViewListener;
    }

    public interface OnTabClickListener {
        void onTabClick(String url);
    }
}
