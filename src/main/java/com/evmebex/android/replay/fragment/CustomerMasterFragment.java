/*
 * Lists the players who accepted the user's order, page by page, and lets the user pay for one of
 * them or cancel the order. onActivityCreated and the refresh and load-more listeners call
 * requestData, which asks the presenter for a page of 10 starting at loadedCount.
 * onMasterInfoLoaded appends each page to acceptGods, passes the stored entries through seenGods
 * into displayList, and hands that list to the adapter. The header shows two counts, coloured by
 * fixed character offsets, and onWaitOrderUpdated can redraw it from waiting-order data. A row tap
 * stores selectedGod and opens the payment dialog; a successful payment sends a chat order and
 * posts a page-switch event. initViews must run before any result arrives, because it creates the
 * collections and views that the callbacks use.
 */
package com.evmebex.android.replay.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.events.replay.EventPlaySwitchPage;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.adapter.MasterListAdapter;
import com.evmebex.android.replay.bean.WaitTakeOrderBean;
import com.evmebex.android.replay.entity.AcceptGodsEntity;
import com.evmebex.android.replay.entity.PlayMasterInfoEntity;
import com.evmebex.android.replay.utils.PlayUtil;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;
import com.evmebex.play.R;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.track.EventTracker;
import app.base.voice.PendingDataManager;
import app.core.order.event.PlayStateChangedEvent;
import app.core.order.listener.PayResultListener;
import app.core.order.pay.PayDialogManager;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.refresh.api.listener.LoadMoreListener;
import app.core.refresh.api.listener.RefreshListener;
import app.core.replay.customer.contract.CustomerMasterPresenter;
import app.core.replay.customer.contract.CustomerMasterView;
import app.core.replay.customer.presenter.CustomerMasterPresenterImpl;
import app.core.service.AppManager2;
import app.core.service.ChatSender;
import app.core.user.UserSession;
import app.core.divider.ColorDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CustomerMasterFragment extends BaseMvpFragment<CustomerMasterView, CustomerMasterPresenter> implements CustomerMasterView {
    public static final String TAG = CustomerMasterFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public MasterListAdapter adapter;
    public EvmeBexRefreshLayout refreshLayout;
    public ArrayList<AcceptGodsEntity> acceptGods;
    public WrapContentLinearLayoutManager layoutManager;
    public View headView;
    public TextView orderStateText;
    public PlayMasterInfoEntity masterInfo;
    public TextView messageText;
    /**
     * Number of entries stored in acceptGods, used as the next page offset. A value of 0 means the
     * next result replaces the list.
     */
    public int loadedCount;
    /**
     * Entities already shown; adding to this set decides whether an entry also goes into
     * displayList.
     */
    public Set<Object> seenGods = new HashSet<>();
    /**
     * Rows handed to the adapter, kept in first-seen order.
     */
    public ArrayList displayList = new ArrayList();
    public CommonDialog dialog;
    public String gameId;
    public String orderId;
    /**
     * Taken from the loaded master info and sent with the payment request.
     */
    public int hours;
    /**
     * Row last tapped. It is read by payForGod and again by its payment callback when that fires.
     */
    public AcceptGodsEntity selectedGod;

    /**
     * Static accessors for these fields; the setters return the value passed in.
     */
    public static AcceptGodsEntity getSelectedGod(CustomerMasterFragment customerMasterFragment) {
        return customerMasterFragment.selectedGod;
    }

    public static AcceptGodsEntity setSelectedGod(CustomerMasterFragment customerMasterFragment, AcceptGodsEntity god) {
        customerMasterFragment.selectedGod = god;
        return god;
    }

    public static String getGameId(CustomerMasterFragment customerMasterFragment) {
        return customerMasterFragment.gameId;
    }

    public static int setLoadedCount(CustomerMasterFragment customerMasterFragment, int loadedCount) {
        customerMasterFragment.loadedCount = loadedCount;
        return loadedCount;
    }

    public static CommonDialog getDialog(CustomerMasterFragment customerMasterFragment) {
        return customerMasterFragment.dialog;
    }

    public static String getOrderId(CustomerMasterFragment customerMasterFragment) {
        return customerMasterFragment.orderId;
    }

    public static MvpPresenter getPresenterOf(CustomerMasterFragment customerMasterFragment) {
        return customerMasterFragment.presenter;
    }

    /**
     * Stores the order id in the arguments so onCreate can read it back, including after the
     * system recreates the fragment.
     */
    public static CustomerMasterFragment newInstance(String orderId) {
        CustomerMasterFragment fragment = new CustomerMasterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_customer_master;
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public CustomerMasterPresenter createPresenter() {
        return new CustomerMasterPresenterImpl();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When offline, a toast is shown, the header is hidden and no request is made until a
        // refresh or load-more.
        if (DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            requestData();
        } else {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.a_0210));
            headView.setVisibility(View.GONE);
            onNetworkUnavailable();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects the arguments set by newInstance. The id may later be replaced by the order id
        // in the loaded master info.
        orderId = bundle.getString("order_id");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both collections are dropped here; initViews builds fresh ones when the view is created
        // again.
        if (seenGods != null) {
            seenGods = null;
        }
        if (displayList != null) {
            displayList = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending data is cleared on pause, as it also is on refresh and before cancelling.
        if (PendingDataManager.getInstance().isPending()) {
            PendingDataManager.getInstance().clear();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen resets the adapter's play status and redraws the rows.
        clearAdapter();
    }

    public final void clearAdapter() {
        adapter.clearPlayStatus();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshDone() {
        onDataFinished();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onSwitchOut() {
        // Turns the stored isEntertainment flag off and posts PlayStateChangedEvent(0); onFailed
        // does the same for code 102.
        SPHelper.write("isEntertainment", false);
        EventBus.getDefault().post(new PlayStateChangedEvent(0));
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void onFailed(int retcode, String msg) {
        // Only code 102 is acted on; other failures are ignored here.
        if (102 == retcode) {
            SPHelper.write("isEntertainment", false);
            EventBus.getDefault().post(new PlayStateChangedEvent(0));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        initViews(view);
    }

    /**
     * Page size is 10 and the offset is loadedCount, so after a first page of 10 the next call
     * asks for 10 rows from offset 10.
     */
    public void requestData() {
        //获取数据
        presenter.getMasterList(10, loadedCount);
    }

    public void loadMore() {
        // With fewer than 10 stored, the next page is fetched, for example getMasterList(10, 4)
        // after 4 rows. At 10 or more, the waiting order is reloaded instead, and its result
        // updates the banner data and header.
        if (loadedCount < 10) {
            presenter.getMasterList(10, loadedCount);
        } else {
            presenter.getWaitTakeOrder();
        }
    }

    @Override
    public void onMasterInfoLoaded(PlayMasterInfoEntity masterInfo) {
        this.masterInfo = masterInfo;
        if (acceptGods == null) {
            acceptGods = new ArrayList<>();
        }
        // A zero offset marks a fresh load, so all three collections are emptied and the adapter
        // is redrawn before the new page is added.
        if (loadedCount == 0) {
            acceptGods.clear();
            seenGods.clear();
            displayList.clear();
            adapter.notifyDataSetChanged();
        }
        // A null result only ends the refresh and load-more animations, leaving loadedCount and
        // the rows unchanged.
        if (this.masterInfo != null) {
            headView.setVisibility(View.VISIBLE);

            messageText.setText(getString(R.string.a_1000118, masterInfo.getPush_number(), masterInfo.getPop_number()));
            // The spans assume the push count starts at character 11 and the pop count starts 6
            // characters after the push count ends. For example, push "3" and pop "12" colour
            // [11,12) and [18,20); setSpan rejects ranges that run past the end of the text.
            SpannableStringBuilder style = new SpannableStringBuilder(messageText.getText().toString());
            //设置指定位置文字的颜色
            style.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.black)), 11, 11 + this.masterInfo.getPush_number().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //设置指定位置文字的颜色
            style.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.black)), 11 + 6 + this.masterInfo.getPush_number().length(), 11 + 6 + +this.masterInfo.getPush_number().length() + this.masterInfo.getPop_number().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            messageText.setText(style);
            ArrayList<AcceptGodsEntity> newGod = masterInfo.getAccept_gods();
            if (newGod != null && newGod.size() > 0) {
                acceptGods.addAll(newGod);
            }
            // These overwrite the values from earlier pages and the orderId taken from the
            // arguments.
            this.gameId = this.masterInfo.getGame_id();
            this.orderId = this.masterInfo.getOrder_id();
            this.hours = this.masterInfo.getHours();
            if (acceptGods != null && acceptGods.size() > 0) {
                adapter.setGameId(this.gameId);

                // This removes repeats using the entity's equality and appends only unseen gods to
                // displayList. Both collections are cleared on refresh; between refreshes rows
                // shown earlier stay and are never added twice.
                ArrayList mergeList = mergeAcceptGods(acceptGods);

                adapter.setNewData(mergeList);
            }
            // Counts every stored entry, repeats included, so repeated entries still advance the
            // next offset.
            loadedCount = acceptGods.size();
        }
        // Both animations end whether or not data arrived.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onWaitOrderUpdated(WaitTakeOrderBean waitTakeOrderBean) {
        if (waitTakeOrderBean != null) {
            if (waitTakeOrderBean.getBannars() != null){
                PlayUtil.saveBannerJson(JSON.toJSONString(waitTakeOrderBean.getBannars()));
            }
            // Only status 2 with type 1 redraws the header. The counts are turned into strings so
            // their lengths give the span offsets; for example, push 5 and pop 20 colour [11,12)
            // and [18,20).
            if (waitTakeOrderBean.getStatus() == 2 && waitTakeOrderBean.getType()==1) {
                String pushNumber = waitTakeOrderBean.getPush_number()+"";
                String popNumber = waitTakeOrderBean.getPop_number()+"";
                messageText.setText(getString(R.string.a_1000118, pushNumber, popNumber));
                SpannableStringBuilder style = new SpannableStringBuilder(messageText.getText().toString());
                //设置指定位置文字的颜色
                style.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.black)), 11, 11 + pushNumber.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                //设置指定位置文字的颜色
                style.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.black)), 11 + 6 + pushNumber.length(), 11 + 6 + pushNumber.length() + popNumber.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                messageText.setText(style);
            }
        }
    }

    public final void initViews(View view) {
        // Created here, before the adapter binds to acceptGods, so results arriving after view
        // creation find the collections in place.
        acceptGods = new ArrayList<>();
        seenGods = new HashSet<>();
        displayList = new ArrayList();
        refreshLayout = view.findViewById(R.id.refresh_content);
        recyclerView = view.findViewById(R.id.msater_recycler_list);
        // The header view holds the message and order-state texts and is added above the rows.
        headView = View.inflate(getActivity(), R.layout.item_master_headview, null);
        initMessageViews(headView);
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ColorDividerDecoration(getContext(), RecyclerView.VERTICAL, ResUtil.getDimens(AppMaster.getInstance().getAppContext(), R.dimen.lyg_padding_8), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.chat_notify_text)));
        adapter = new MasterListAdapter();
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        // The adapter starts on acceptGods itself; later loads give it displayList instead.
        adapter.bindData(getActivity(), acceptGods);
        adapter.setNewData(acceptGods);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // The tapped row is taken from the adapter's current data, and gameId is parsed to an
            // int for payForGod.
            selectedGod = (AcceptGodsEntity) adapter.getData().get(position);
            payForGod(ValueOf.toInt(gameId));
        });

        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(RefreshEvent refreshEvent) {
                if (PendingDataManager.getInstance().isPending()) {
                    PendingDataManager.getInstance().clear();
                }
                // Refresh resets the offset so that onMasterInfoLoaded replaces the list rather
                // than appending to it.
                loadedCount = 0;
                requestData();
            }

        });

        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshEvent refreshEvent) {
                // Load-more keeps the current offset, so it fetches the page after the rows
                // already stored.
                requestData();
            }
        });
    }

    public final void initMessageViews(View headView) {
        messageText = headView.findViewById(R.id.tv_msg);
        orderStateText = headView.findViewById(R.id.tv_order_state);
        // Tapping the order-state text asks for confirmation before cancelling.
        orderStateText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showCancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showCancelDialog() {
        String title = getResources().getString(R.string.a_1000117);
        String content = getResources().getString(R.string.a_1000119);
        String cancel = getResources().getString(R.string.a_1000120);
        String submit = getResources().getString(R.string.a_1647);
        // Built on first use and reused. Its buttons read orderId when clicked, so an id loaded
        // later is still used.
        if (dialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(title);
            builder.setContent(content);
            builder.setNegativeButton(cancel, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            builder.setPositiveButton(submit, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancelling needs a non-empty order id. Pending data is cleared first, and an
                    // empty string is passed as the second argument.
                    if (!StringUtils.isEmptyOrNullStr(orderId)) {
                        if (PendingDataManager.getInstance().isPending()) {
                            PendingDataManager.getInstance().clear();
                        }
                        presenter.cancelOrder(orderId, "");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            builder.setCanceledOnTouchOutside(true);
            builder.setAutoDismiss(true);
            dialog = builder.create();
        }
        dialog.show();
    }

    public final void onNetworkUnavailable() {

    }

    public final void onDataFinished() {

    }

    /**
     * Walks the whole stored list on every call, so earlier pages are checked again. The returned
     * list is the displayList field itself, which the adapter then receives.
     */
    public ArrayList mergeAcceptGods(ArrayList acceptGods) {
        for (int i = 0; i < acceptGods.size(); i++) {
            if (seenGods.add(acceptGods.get(i))) {
                displayList.add(acceptGods.get(i));
            }
        }
        return displayList;
    }

    public void payForGod(final int gameId) {
        // Nothing happens until a row has been tapped.
        if (selectedGod == null) return;
        // Records the chosen player's id and name before the payment dialog opens.
        EventTracker mEventTracker = new EventTracker();
        mEventTracker.setEvent("ChooseGod");
        mEventTracker.put("godplayeID", selectedGod.getGod_id());
        mEventTracker.put("godplayeName", selectedGod.getGod_name());
        mEventTracker.track();

        PayResultListener payListener = new PayResultListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onPaySuccess(EventPlayPushPopup entity, String payway, PayOrderInfo payOrderinfo) {
                // On success, the order is sent over chat when a sender exists. The game id string
                // is then stored under a key made of god id and user id (god 42, user 7 gives
                // "42_7"), and EventPlaySwitchPage(1) is posted.
                ChatSender chatSender = AppManager2.getInstance().getChatSender();
                if (chatSender != null)
                    chatSender.sendPlayOrder(getActivity(), payway, selectedGod.getGod_id() + "", selectedGod.getGod_name(), false);
                SPHelper.write(selectedGod.getGod_id() + "_" + UserSession.getUserId(), CustomerMasterFragment.this.gameId);
                EventBus.getDefault().post(new EventPlaySwitchPage(1));
            }

            @Override
            public void onPayFail(EventPlayPushPopup entity, String payway) {

            }
        };
        PayDialogManager payDialogManager = PayDialogManager.getInstance();
        // Order details for the payment dialog. gameId here is the parsed int argument, while the
        // success callback stores the string field.
        HashMap<String, Object> map = new HashMap<>();
        map.put("god_id", selectedGod.getGod_id());
        map.put("god_name", selectedGod.getGod_name());
        map.put("game_id", gameId);
        map.put("order_id", orderId);
        map.put("hours", hours);
        map.put("orderpage", "即时约");
        // The listener above receives the outcome; cancel and failure do nothing here.
        payDialogManager.showPayDialog(getActivity(), 128, map, null, null, payListener);
    }

}
