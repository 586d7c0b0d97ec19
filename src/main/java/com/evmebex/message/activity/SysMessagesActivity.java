/*
 * Shows the signed-in user's system messages in a scrolling list and lets the user act on them.
 * The presenter supplies one page of messages at a time, and the activity copies each page into
 * messageList, which it passes to the adapter through setMessages. On creation the activity first
 * marks page 0 read and posts an EventChatCmdSysMessage. It then builds the views and reloads page
 * 0. A "ACTION_EVENT_NEW_CMDSYSMESSAGE" broadcast reloads page 0 again, and pull-to-refresh puts
 * the next page above the current items. Taps are routed by item type to chat, web or play
 * handlers, and a long press deletes the message from the store, from the list and from the chat
 * summary event.
 */
package com.evmebex.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.events.EventChatCmdSysMessage;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.main.systemmsg.InviteMsg;
import com.evmebex.android.receiver.extras.JPushInfomationExtras;
import com.evmebex.android.receiver.extras.JPushUnforbidExtras;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.message.R;
import com.evmebex.message.adapter.SysMsgCycleListAdapter;
import com.evmebex.message.bean.PlayMessageBean;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.track.EventTracker;
import shared.modules.message.contract.SysMessagePresenter;
import shared.modules.message.contract.SysMessageView;
import shared.modules.message.presenter.SysMessagePresenterImpl;
import shared.modules.message.widget.MessageItemDecoration;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.refresh.api.listener.RefreshListener;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.router.ChatRoomNavigator;
import shared.modules.storage.AccountStore;
import app.core.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SysMessagesActivity extends BaseMvpActivity<SysMessageView, SysMessagePresenter> implements SysMessageView {
    public TitleBarWhite titleBar;
    public RecyclerView recyclerView = null;
    public SysMsgCycleListAdapter messageAdapter = null;
    /**
     * Backing list for the adapter. Pull-to-refresh replaces it with a new list object, so every
     * change must be handed to the adapter again through setMessages.
     */
    public List<SystemMessage> messageList = null;
    /**
     * Message whose invite was last accepted. onAcceptFriendSuccess reads it to change its stored
     * type.
     */
    public SystemMessage selectedMessage = null;
    /**
     * Page last requested by pull-to-refresh. Each successful pull increments it, an empty pull
     * rolls it back, and resetAndReload and the error dialog reset it to 0.
     */
    public int pageIndex = 0;
    public CommonDialog errorDialog;
    public RelativeLayout loadingFailLayout;
    public CommonDialog deleteDialog;

    @Override
    public SysMessagePresenter createPresenter() {
        return new SysMessagePresenterImpl();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isAlived() {
        // Reports the view as dead once finish() has been called, even before onDestroy runs.
        return !isFinishing();
    }


    /**
     * 是否需要开启沉浸式状态栏
     *
     * @return boolean
     */
    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        // Uses dark_bg for both colour arguments, matching the title bar set to dark style in
        // initViews.
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(),R.color.dark_bg),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(),R.color.dark_bg), false);
    }

    /**
     * Called from onCreate before resetAndReload. It fills page 0 synchronously here, and
     * resetAndReload loads page 0 a second time right after.
     */
    public void initViews() {
        titleBar = findViewById(R.id.title_container);
        titleBar.setDarkStyle(true);
        titleBar.setTitle(getString(R.string.a_1558));
        titleBar.setLeftImageVisiable(true);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.setLineVisibility(View.VISIBLE);
        messageList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.sys_message_recyclerview);
        recyclerView.addItemDecoration(new MessageItemDecoration(this, 1));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        messageAdapter = new SysMsgCycleListAdapter(this, messageList);
        messageAdapter.bindToRecyclerView(recyclerView);
        // Called after bindToRecyclerView because the adapter needs the bound RecyclerView to
        // judge whether the first page fills the screen.
        messageAdapter.disableLoadMoreIfNotFullPage();
        recyclerView.setAdapter(messageAdapter);
        loadingFailLayout = findViewById(R.id.loading_fail_layout);
        messageList.clear();
        List<SystemMessage> sysMessageList = mPresenter.loadMessages(0);
        messageList.addAll(sysMessageList);
        //scroll to bottom
        UIHandler.get().postDelayed(()->scrollToBottom(),200L);
        EvmeBexRefreshLayout refreshLayout = findViewById(R.id.refresh_content);
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(RefreshEvent refreshEvent) {
                // The index is raised before loading. If the page comes back null or empty, a
                // toast is shown and the index is lowered again, so the next pull asks for the
                // same page. For example, going 0 to 1 and getting an empty page leaves it at 0.
                ++pageIndex;
                List<SystemMessage> messages = mPresenter.loadMessages(pageIndex);
                if (messages == null || messages.isEmpty()) {
                    ToastUtil.showToast(getResources().getString(R.string.a_0646));
                    --pageIndex;
                    refreshLayout.finishRefresh();
                    return;
                } else {
                    refreshLayout.finishRefresh();
                }
                // The older page goes in front of the current items. For example, 20 loaded
                // messages plus 30 shown messages gives 50, and the former top item now sits at
                // index 20.
                List<SystemMessage> temp = new ArrayList<>();
                temp.addAll(messages);
                temp.addAll(messageList);
                messageList = temp;
                messageAdapter.setMessages(messageList);
                // Reinstalls the action listener after the list object has been replaced.
                setAdapterCallbacks();
                refreshLayout.finishRefresh();
                // Scrolls to index messages.size(), the old top item, so the view does not jump to
                // the start of the new page.
                recyclerView.scrollToPosition(messages.size());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls back up 200 pixels so part of the newly prepended
                        // page shows above the old top item.
                        recyclerView.smoothScrollBy(0, -200);
                    }
                }, 100L);
            }
        });
        // Shows the failure layout only when page 0 produced no messages.
        if (messageList.size() > 0) {
            loadingFailLayout.setVisibility(View.GONE);
        } else {
            loadingFailLayout.setVisibility(View.VISIBLE);
        }
        setItemListeners();
        setAdapterCallbacks();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the unread state of the "lyg_xiaomishu" conversation before any page is loaded.
        AccountStore.getConversationStore().markRead("lyg_xiaomishu");
        markMessagesRead();
        initViews();
        // Reloads page 0 and sets the visibility of both the list and the failure layout.
        resetAndReload();
        // Paired with the unregister call in onDestroy.
        BroadcastCenter.getInstance().registerReceiver(newMessageReceiver,"ACTION_EVENT_NEW_CMDSYSMESSAGE");
    }

    /**
     * Marks every message on page 0 as read and saves each one with update mode 2. It then posts
     * event 2008 carrying the last message of that page, or an empty SystemMessage when the page
     * has no items. If the page is null it returns without posting anything.
     */
    public final void markMessagesRead() {
        List<SystemMessage> prevallmessageList = mPresenter.loadMessages(0);
        if (prevallmessageList == null) return;
        for (SystemMessage systemMessage : prevallmessageList) {
            systemMessage.setIsReaded(true);
            AccountStore.getMessageStore().update(systemMessage, 2);
        }
        int size = prevallmessageList.size();
        if (size > 0) {
            SystemMessage lastMessage = prevallmessageList.get(size - 1);
            // When the last message carries ext JSON, its PlayMessageBean title is copied into the
            // default title before posting. A parse failure is only logged, and the event is still
            // sent.
            if (lastMessage != null && lastMessage.getExtStr() != null && !StringUtils.isEmpty(lastMessage.getExtStr())) {
                try {
                    PlayMessageBean playMessageBean = JSON.parseObject(lastMessage.getExtStr(), PlayMessageBean.class);
                    if (playMessageBean != null)
                        lastMessage.setDefault_title(playMessageBean.getTitle());
                } catch (Exception e) {
                    LogUtils.e("Exception", e.getMessage());
                }
            }

            EventBus.getDefault().post(new EventChatCmdSysMessage(2008, lastMessage));
        } else {
            EventBus.getDefault().post(new EventChatCmdSysMessage(2008, new SystemMessage()));
        }
    }

    public BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents with no action. Only the new-system-message action triggers a
            // reload.
            if (intent == null || StringUtils.isEmpty(intent.getAction())) return;
            switch (intent.getAction()) {
                case "ACTION_EVENT_NEW_CMDSYSMESSAGE":
                    resetAndReload();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Resets to page 0, marks the conversation read again and rebuilds the list from that single
     * page.
     */
    public void resetAndReload() {
         pageIndex = 0;
         AccountStore.getConversationStore().markRead("lyg_xiaomishu");
         refreshMessageList();
    }

    /**
     * Builds a new listener on each call. It runs after every reload or prepend so the adapter
     * always gets callbacks.
     */
    public final void setAdapterCallbacks() {
        if (messageAdapter != null) {
            messageAdapter.setListener(new SysMsgCycleListAdapter.SysMsgActionListener() {
                @Override
                public void onInviteAccept(InviteMsg item, SystemMessage msg) {
                    // Remembers the message so the success callback can update this particular
                    // message once the presenter reports that the accept went through.
                    selectedMessage = msg;
                    mPresenter.acceptFriend(item.getUser_id());
                }

                @Override
                public void onUserNameClick(String guid) {
                    showErrorDialog(guid);
                }

                @Override
                public void onDefaultAction() {
                    ChatModule chatModule = AppManager2.get().getChatModule();
                    if (chatModule != null)
                        chatModule.handleDefaultAction();
                }
            });
        }
    }

    /**
     * Called by the presenter after acceptFriend succeeds. It stores type 2001 on the remembered
     * message and redraws the whole list.
     */
    @Override
    public void onAcceptFriendSuccess() {
        if (selectedMessage != null) {
            selectedMessage.setType(2001);
            AccountStore.getMessageStore().update(selectedMessage, 2);
        }
        if (messageAdapter != null)
            messageAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list contents with only the page at pageIndex, so any pages added by earlier
     * pulls are dropped. It then re-sends the same list object to the adapter and switches between
     * the list and the failure layout.
     */
    public final void refreshMessageList() {
        if (messageList != null) {
            messageList.clear();
            messageList.addAll(mPresenter.loadMessages(pageIndex));
        }
        if (messageAdapter != null)
            messageAdapter.setMessages(messageList);
        setAdapterCallbacks();
        if (messageList != null && messageList.size() > 0) {
            loadingFailLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            loadingFailLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses any error dialog already showing, so only one is ever on screen. The a_0246 string
     * is formatted with the user guid as its single argument.
     */
    public final void showErrorDialog(String userGuid) {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        String content = String.format(getResources().getString(R.string.a_0246), userGuid);

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setDarkTheme(true);
        builder.setTitle(getResources().getString(R.string.a_0112));
        builder.setContent(content);
        builder.setNeutralButton(getResources().getString(R.string.a_0173), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // 刷新
                pageIndex = 0;
                refreshMessageList();
                // By the time the button is clicked, errorDialog holds the dialog assigned from
                // builder.show() below.
                errorDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        errorDialog = builder.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy. Open dialogs are dismissed so their windows are not
        // left attached to a destroyed activity.
        BroadcastCenter.getInstance().unregisterReceiver(newMessageReceiver);
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Installs the long-press delete handler and the tap dispatch handler. It is called once from
     * initViews, and the adapter object is never replaced, so both handlers stay in place after
     * later reloads.
     */
    public final void setItemListeners() {
        if (null == messageAdapter) {
            return;
        }
        //长按删除
        messageAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps at most one delete dialog open.
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                    deleteDialog = null;
                }
                CommonDialog.Builder builder = new CommonDialog.Builder(SysMessagesActivity.this);
                builder.setDarkTheme(true);
                builder.setTitle(getResources().getString(R.string.a_0112));
                builder.setContent("确定删除该条消息吗？");
                // The negative button (a_0173) runs the deletion, and the positive button (a_0160)
                // only closes the dialog.
                builder.setNegativeButton(getResources().getString(R.string.a_0173), v -> deleteMessage(adapter, position, v));
                builder.setPositiveButton(getResources().getString(R.string.a_0160), v-> cancelDelete(v));
                deleteDialog = builder.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }

            /**
             * 删除信息
             * @param adapter
             * @param position 位置
             * @param view
             */
            @SensorsDataInstrumented
            private void deleteMessage(BaseQuickAdapter adapter, int position, View view) {
                // The same position is used on the adapter data and on messageList, which relies
                // on both lists holding the same items in the same order.
                if (null != adapter.getData() && adapter.getData().size() > 0) {
                    SystemMessage sysMsg = (SystemMessage)adapter.getData().get(position);
                    if(null == sysMsg){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    AccountStore.getMessageStore().delete(sysMsg);
                    messageList.remove(position);
                    messageAdapter.setMessages(messageList);
                    //控制fail布局的显示
                    if(messageList.size() > 0){
                        if(null != loadingFailLayout){
                            loadingFailLayout.setVisibility(View.GONE);
                        }
                    }else{
                        if(null != loadingFailLayout){
                            loadingFailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    //发送第一条消息的事件
                    if (messageList.size() > 0) {
                        SystemMessage lastMessage = messageList.get(0);
                        if (lastMessage.getType() == 2010) {
                            EventBus.getDefault().post(new EventChatCmdSysMessage(2010, lastMessage));
                        } else if (lastMessage.getType() == 2011) {
                            EventBus.getDefault().post(new EventChatCmdSysMessage(2011, lastMessage));
                        } else {
                            EventBus.getDefault().post(new EventChatCmdSysMessage(2008, lastMessage));
                        }
                    } else {
                        EventBus.getDefault().post(new EventChatCmdSysMessage(2008, new SystemMessage()));
                    }
                }
                // The dialog is closed even when the adapter had no data to delete.
                if(null != deleteDialog){
                    deleteDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            /**
             * 取消删除
             * @param view
             */
            @SensorsDataInstrumented
            private void cancelDelete(View view) {
                if(null != deleteDialog){
                    deleteDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on getItemType, not getType. Any parse failure or null field access
                // inside the switch is caught and only logged.
                if (null != adapter.getData() && adapter.getData().size() > 0) {
                    SystemMessage message = (SystemMessage) adapter.getData().get(position);
                    if (null == message) {
                        return;
                    }
                    int itemType = message.getItemType();
                    String extStr = message.getExtStr();
                    try {
                        switch (itemType) {
                            // Type 2000 falls through, so it is handled exactly like 2001.
                            case 2000:

                            case 2001:
                                if (extStr == null) break;
                                InviteMsg inviteMsg = JSON.parseObject(extStr, InviteMsg.class);
                                if (inviteMsg != null) {
                                    startChatWithUser(inviteMsg);
                                }
                                break;
                            case 2011:
                                openChatPage();
                                break;
                            case 1000:
                                if (extStr != null) {
                                    JPushUnforbidExtras forbidExtras = JSON.parseObject(extStr, JPushUnforbidExtras.class);
                                    if (forbidExtras != null) {
                                        // If the parsed ext is null, the call throws, and the
                                        // outer catch logs the error without opening anything.
                                        String urlStr = forbidExtras.getExt().getUrl();
                                        // String concatenation turns whatever getId returns into
                                        // its text form for the "id" parameter.
                                        String id = "" + forbidExtras.getId();
                                        // A null or empty url ends the handling without opening a
                                        // page.
                                        if (urlStr == null || "".equalsIgnoreCase(urlStr)) {
                                            break;
                                        }
                                        openWebPage(id, urlStr);
                                    }
                                }
                                break;
                            case 1003:
                                if (extStr != null) {
                                    JPushInfomationExtras forbidExtras = JSON.parseObject(extStr, JPushInfomationExtras.class);
                                    if (forbidExtras != null) {
                                        String urlStr = forbidExtras.getExt().getUrl();
                                        String mid = "" + forbidExtras.getId();
                                        if (StringUtils.isEmpty(urlStr)) {
                                            break;
                                        }
                                        openInformationPage(mid, urlStr, forbidExtras);
                                    }
                                }
                                break;
                            case 2010:
                                if (extStr != null) {
                                    // Parsing is handed to the GSON helper, which then calls
                                    // handlePlayMessage with the parsed bean.
                                    GSON.create().data(extStr).callbackInUI().get(PlayMessageBean.class, playMessageBean -> handlePlayMessage(playMessageBean));
                                }
                                break;
                        }
                    } catch (Exception e) {
                        LogUtils.e("Exception", e.getMessage());
                    }
                }
            }

            // When the layout is 0 and j_url is not empty, the url is opened through the
            // navigator. Separately, when info has type 1 and both a user id and a username are
            // set, a "GodReaction" event is tracked. This only happens if "SP_TIME_LOOKED_U" holds
            // a non-zero timestamp.
            private void handlePlayMessage(PlayMessageBean playMessageBean) {
                if (playMessageBean.getLayout() == 0) {
                    ChatRoomNavigator chatRoomNavigator = AppManager2.get().getNavigator();
                    if (chatRoomNavigator != null&&!StringUtils.isEmptyOrNullStr(playMessageBean.getJ_url())) {
                        chatRoomNavigator.openUrl(SysMessagesActivity.this, playMessageBean.getJ_url(), null);
                    }
                }
                //gvod数据分析
                if (playMessageBean.getInfo() != null && playMessageBean.getInfo().getType() == 1 && playMessageBean.getInfo().getUserId() != null && playMessageBean.getInfo().getUsername() != null) {
                    long currenttime = DateUtil.getCurrentTimeMillis();
                    long time_look_uid = SPHelper.readLong("SP_TIME_LOOKED_U", 0L);
                    if (time_look_uid == 0)
                        return;
                    EventTracker eventTracker = new EventTracker();
                    eventTracker.setEventName("GodReaction");
                    eventTracker.put("volteObjectID", playMessageBean.getInfo().getUserId());
                    eventTracker.put("volteObjectName", playMessageBean.getInfo().getUsername());
                    // The elapsed time is reported in whole seconds. For example, a stored time of
                    // 1,000,000 and a current time of 1,045,500 give 45, because integer division
                    // drops the 0.5.
                    eventTracker.put("ReactionTime", (currenttime - time_look_uid) / 1000L);
                    eventTracker.track();
                }
            }
        });
    }

    /**
     * 打开资讯页面
     *
     * @param mid      自定义的消息ID
     * @param urlStr   跳转地址
     * @param extStutc
     */
    public final void openInformationPage(String mid, String urlStr, JPushInfomationExtras extStutc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mid);
        ChatRoomNavigator chatRoomNavigator = AppManager2.get().getNavigator();
        if (chatRoomNavigator != null) {
            chatRoomNavigator.openWebPage(params, extStutc.getExt().getH5_title(), urlStr);
        }
    }

    /**
     * 打开网页
     *
     * @param mid    自定义的消息ID
     * @param urlStr 跳转地址
     */
    public final void openWebPage(String mid, String urlStr) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mid);
        ChatRoomNavigator chatRoomNavigator = AppManager2.get().getNavigator();
        if (chatRoomNavigator != null) {
            chatRoomNavigator.openWebPage(params, getResources().getString(R.string.a_0385), urlStr);
        }
    }

    /**
     * 跳转至聊天页
     */
    public final void openChatPage() {
        ChatModule chatModule = AppManager2.get().getChatModule();
        if (chatModule != null)
            chatModule.openChat(this, "", 1, UserSession.getUserId(), 2);
    }

    /**
     * 跳转至单聊页
     *
     * @param msg
     */
    public final void startChatWithUser(InviteMsg msg) {
        String userId = msg.getUser_id();
        if (!TextUtils.isEmpty(userId)) {
            ChatModule chatModule = AppManager2.get().getChatModule();
            if (chatModule != null)
                chatModule.startChat(this, userId, "其他", true);
        }
    }

    private void scrollToBottom(){
        // Jumps to the last adapter position, which is computed from getItemCount when the delayed
        // call runs.
        recyclerView.scrollToPosition(messageAdapter.getItemCount()-1);
    }
}
