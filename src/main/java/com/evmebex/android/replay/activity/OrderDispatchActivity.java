/*
 * Runs an order screen where the user picks a game region and a list of providers with hours, sees
 * a price from the presenter, and pays. onCreate binds the title bar, list and footer button, then
 * initView builds the adapter with its header and footer, and initData reads the intent bundle,
 * sets each provider to one hour and asks the presenter for game info. onGameInfoLoaded builds
 * region tags through showRegions, which selects the first region and requests a price;
 * onPriceLoaded fills the footer. The shared gameRequest and priceRequest objects collect region
 * and provider choices, while priceLoading and priceFailed decide whether a submit pays or
 * re-fetches. On payment success the screen either opens a chat or posts a page-switch event, then
 * clears itself and closes.
 */
package com.evmebex.android.replay.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.common.entity.GodInOrder;
import com.evmebex.android.common.entity.PDGodList;
import com.evmebex.android.events.replay.EventMessageSwitchPage;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.adapter.OrderGodListAdapter;
import com.evmebex.android.replay.bean.GameZoneBean;
import com.evmebex.android.replay.bean.GamesInfoPayBean;
import com.evmebex.android.replay.bean.OrderPlaceBean;
import com.evmebex.android.replay.bean.PlayDiscountInfo;
import com.evmebex.android.replay.bean.ReqGod;
import com.evmebex.android.replay.bean.RequestBean;
import com.evmebex.android.replay.bean.RequestPriceBean;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.PlayPriceBean;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.evmebex.android.replay.entity.RegionBean;
import com.evmebex.android.replay.view.RankSelectTextView;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;
import com.evmebex.pay.utils.PayUtils;
import com.evmebex.play.R;
import com.evmebex.widgets.FlowLayout;
import com.evmebex.widgets.TitleBarWhite;
import com.evmebex.widgets.ViewShadow;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.play.replay.contract.OrderDispatchPresenter;
import app.core.play.replay.contract.OrderDispatchView;
import app.core.play.replay.presenter.OrderDispatchPresenterImpl;
import app.core.service.AppManager2;
import app.core.service.ChatLauncher;
import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2.TrackEvent;
import app.core.pay.callback.PayCallback;
import app.core.game.cache.GameCache;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 点单页
 */
public class OrderDispatchActivity extends BaseMvpActivity<OrderDispatchView, OrderDispatchPresenter>
        implements OrderDispatchView {
    public TitleBarWhite titleBar;
    public FlowLayout platformFlowLayout;
    public TextView expandMoreView, sumPriceView, discountPriceView, originalPriceView;
    public CircleImageView avatarView;
    public TextView userNameView;
    public RankSelectTextView currentRankSelect;
    public RankSelectTextView targetRankSelect;
    public ViewShadow viewShadow;
    public TextView footerTextView;
    public RecyclerView recyclerView;
    public OrderGodListAdapter godAdapter;
    /**
     * Both request objects live for the whole screen and are changed in place; the region and
     * provider edits made by showRegions, tag clicks and the list listener all land here before a
     * fetch.
     */
    public final RequestBean gameRequest = new RequestBean();
    public final RequestPriceBean priceRequest = new RequestPriceBean();
    public int gameId;
    /**
     * Caps how many region tags are drawn at first; with 15 regions, 11 tags show plus the expand
     * view, and tapping expand redraws all 15.
     */
    public static int maxRegionCount = 11;
    public List<RegionBean> regionList;
    public List<TextView> platformTextViews;
    /**
     * Runs when the adapter reports a change to the provider list; it rebuilds the whole gods list
     * of the price request, one entry per provider with its hours taken from getTimes, and fetches
     * a new price. An empty or null list is ignored, so the previous gods stay in the request.
     */
    public OrderGodListAdapter.OnOrderChangeListener godSelectListener = godList -> {
        if (godList != null && godList.size() > 0) {
            List<ReqGod> gods = new ArrayList<>();
            for (GodInOrder god : godList) {
                ReqGod g = new ReqGod();
                g.setGod_id(god.getId());
                g.setHours(god.getTimes());
                gods.add(g);
            }
            priceRequest.gods = gods;
            requestPrice();
        }
    };
    /**
     * Holds the last price from the presenter; submitOrder reads its price and orderName, so it is
     * only read after onPriceLoaded has set it.
     */
    public PlayPriceBean playPrice;

    @Override
    public int getResourceId() {
        return R.layout.activity_order_dispatch;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void closeAfterError() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(
                OrderDispatchActivity.this,
                ContextCompat.getColor(getContext(), R.color.dark_bg),
                ContextCompat.getColor(getContext(), R.color.dark_bg), false);
    }

    public final void initData() {
        // A missing bundle closes the screen at once, since nothing below can run without the
        // provider list.
        BundleData bd = IntentManager.get().getData(getIntent());
        if (bd == null) {
            finish();
            return;
        }
        PDGodList pdGodList = (PDGodList) bd.get("pdGodList");
        if (pdGodList != null) {
            gameId = ValueOf.toInt(pdGodList.getGameId());
        }
        // gameId keeps its default of zero when pdGodList is null, so this check also covers a
        // missing list and makes the later pdGodList calls reachable only with a non-null list.
        if (gameId <= 0) {
            finish();
            return;
        }

        orderPage = (String) bd.get("point");
        roomId = bd.get("room_id", Long.valueOf(-1));
        roomName = (String) bd.get("room_name");
        pdId = (String) bd.get("pd_id");
        // A pd_id passed directly in the bundle wins; the one inside the provider list is only a
        // fallback.
        if (StringUtils.isEmptyOrNullStr(pdId)) {
            pdId = pdGodList.getPd_id();
        }
        gameRequest.gameId = gameId;
        priceRequest.gameId = gameId;
        gameRequest.hours = 1; // default 1 hour
        priceRequest.setPdId(pdId);
        ArrayList<GodInOrder> gods = pdGodList.getGods();
        if (gods != null && gods.size() > 0) {
            // Each provider starts at one hour, matching the one-hour default on gameRequest,
            // before the list reaches the adapter.
            for (GodInOrder o : gods) {
                o.setTimes(1);
            }
        }
        RankGamesEntity gameCache = GameCache.getInstance().getRankGame(gameId);
        // The unit stays an empty string when the game is not cached or has no unit, and the
        // adapter still receives it.
        String unit = "";
        if (gameCache != null) {
            ImageLoader2
                    .load(gameCache.getGame_icon())
                    .asBitmap()
                    .dontAnimate()
                    .into(avatarView);
            userNameView.setText(gameCache.getGame_name());
            if (!TextUtils.isEmpty(gameCache.getUnit())) {
                unit = gameCache.getUnit();
            }
        }
        godAdapter.setUnitName(unit);
        godAdapter.setNewData(gods);
        // Starts the chain that ends in the first price: game info leads to onGameInfoLoaded, then
        // showRegions, then requestPrice.
        mPresenter.fetchGameInfo(gameId);
    }

    /**
     * Closes the screen from the title bar back icon and returns false to the title bar.
     */
    private boolean onNavigationBack() {
        finish();
        return false;
    }

    public final void initView() {
        // The adapter must exist before initGameHeader and initFooter attach their views to it, and
        // before initData fills it.
        godAdapter = new OrderGodListAdapter(godSelectListener);
        // Change animations are turned off so provider rows redraw in place when their hours
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager llm = new WrapContentLinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        initGameHeader();
        initFooter();
        recyclerView.setAdapter(godAdapter);
        // setFlags replaces every paint flag, so the last call is the one that counts: the
        // original price ends up struck through and anti-aliased.
        originalPriceView.getPaint().setAntiAlias(true);
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Passing null shows ￥0.00 and hides both discount views until the first real price
        // arrives.
        showPrice(null);
    }

    public final void initFooter() {
        // The footer holds the three price views; the shadow view supplies the submit button,
        // whose click reaches onClick as btn_view.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.order_dispatch_footer, null);
        sumPriceView = footer.findViewById(R.id.sum_price_tv);
        discountPriceView = footer.findViewById(R.id.discount_price);
        originalPriceView = footer.findViewById(R.id.original_price);
        footerTextView = viewShadow.getTextView();
        footerTextView.setText(getString(R.string.a_1607));
        viewShadow.setTextViewOpenShadowBackground(true);
        footerTextView.setOnClickListener(this);
        godAdapter.addFooterView(footer);
    }

    public final void initGameHeader() {
        // The header holds the game icon and name, the region tag area, its expand view and the
        // two rank pickers, which initData and onGameInfoLoaded later fill.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.order_dispatch_header, null);
        expandMoreView = header.findViewById(R.id.tv_expand_more);
        platformFlowLayout = header.findViewById(R.id.flow_platform);
        avatarView = header.findViewById(R.id.order_user_info_avatar_IV);
        userNameView = header.findViewById(R.id.order_user_info_name_TV);
        currentRankSelect = header.findViewById(R.id.rank_current_select_tv);
        targetRankSelect = header.findViewById(R.id.rank_target_select_tv);
        expandMoreView.setOnClickListener(this);
        godAdapter.addHeaderView(header);
    }


    public String orderPage;
    public long roomId;
    public String roomName;
    public String pdId;
    /**
     * priceLoading starts true, so submit is refused until the first price comes back; priceFailed
     * is set only by onError and cleared by onPriceLoaded.
     */
    public boolean priceLoading = true, priceFailed = false;


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_view) {
            onSubmitClicked();
        } else if (i == R.id.tv_expand_more) {
            // Expanding redraws the full region list of the first top-level region with expand
            // false, which hides the expand view and resets the selection to the first tag.
            if (regionList != null && regionList.size() > 0) {
                RegionBean originBean = regionList.get(0);
                List<IdNameBean> originList = originBean.getRegion2();
                if (originList != null) {
                    showRegions(originList, false);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before initView, which needs the list and the shadow view; initView
        // runs before initData, which fills the header views and the adapter that initView
        // creates.
        titleBar = findViewById(R.id.directional_title);
        titleBar.setDarkStyle(true);
        titleBar.setLineVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycle_gods_list);
        viewShadow = findViewById(R.id.view_shadow);
        titleBar.setTitleBarWithLeftAndRightImage(getString(R.string.a_1796), ContextCompat.getDrawable(getContext(), R.drawable.my_wallet_help), this::onNavigationBack,
                v -> {
                    ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getChatRoomNavigator();
                    // The help icon only navigates when a navigator is registered; otherwise the
                    // tap is just tracked.
                    if (null != chatRoomNavigator) chatRoomNavigator.navigate("/x/event/help.html");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        payCallback = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public OrderDispatchPresenter createPresenter() {
        return new OrderDispatchPresenterImpl();
    }

    @Override
    public void onError(int errorCode, String message) {
        // Any presenter error marks the price as failed so the next submit tap re-fetches instead
        // of paying.
        priceFailed = true;
        priceLoading = false;
        ToastUtil.s(message);
    }

    @Override
    public void onPriceLoaded(PlayPriceBean price) {
        // Clears both flags before drawing, which is what lets onSubmitClicked proceed to payment.
        priceLoading = false;
        priceFailed = false;
        playPrice = price;
        showPrice(price);
    }

    @Override
    public void onDiscountLoaded(PlayDiscountInfo info) {

    }

    @Override
    public void onGameZoneLoaded(GameZoneBean gameZone) {

    }

    @Override
    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public final void onSubmitClicked() {
        // Gates are checked in order: network, a price still loading, then a failed price. When
        // the price failed, the tap only shows a message and re-fetches, so the user must tap
        // again once it arrives.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.s(getString(R.string.a_0210));
            return;
        }
        if (priceLoading) {
            ToastUtil.s(getString(R.string.a_2109));
            return;
        }
        if (priceFailed) {
            ToastUtil.s(getString(R.string.a_2109));
            priceLoading = true;
            mPresenter.fetchPrice(priceRequest);
        } else {
            submitOrder();
        }
    }

    public PayCallback payCallback;

    public final void submitOrder() {
        // The callback is kept in a field so the payment flow can reach it after this method
        // returns; onDestroy drops it.
        payCallback = new PayCallback() {
            @Override
            public void onPaySuccess(EventPlayPushPopup newPlayPushMessage, String orderRequestId, PayOrderInfo payOrderInfo) {
                if (getGodAdapter(OrderDispatchActivity.this) != null) {
                    List<GodInOrder> gods = getGodAdapter(OrderDispatchActivity.this).getData();
                    if (gods != null && gods.size() > 0) {
                        // With two or more providers the success path tracks an event and posts a
                        // page-switch event; with exactly one it opens a chat with that provider
                        // instead.
                        if (gods.size() > 1) {
                            TrackEvent trackEvent = AppManager2.getInstance().getTrackEvent();
                            if (null != trackEvent) {
                                trackEvent.track();
                            }
                            EventBus.getDefault().post(new EventMessageSwitchPage());
                        } else {
                            GodInOrder god = gods.get(0);
                            if (god != null) {
                                List<String> sub_order_ids = payOrderInfo.getSub_order_ids();
                                // The chat opens with the first sub-order id, or with an empty id
                                // when the payment info lists none.
                                String subOrderId = "";
                                if (sub_order_ids != null && sub_order_ids.size() > 0) {
                                    subOrderId = sub_order_ids.get(0);
                                }
                                ChatLauncher chatLauncher = AppManager2.getInstance().getChatLauncher();
                                if (chatLauncher != null) {
                                    chatLauncher.open(OrderDispatchActivity.this,
                                            subOrderId, String.valueOf(god.getId()), god.getNickname(), false);
                                }
                            }
                        }
                    }
                }
                // Runs after any success outcome, including when the adapter is null or empty, so
                // the screen always resets and closes on success.
                clearSelection();
                finish();
            }

            @Override
            public void onPayFailed(EventPlayPushPopup newPlayPushMessage, String msg) {

            }

            @Override
            public void onPayCancel() {

            }
        };
        // Region comes from gameRequest.regionId2, which showRegions or a tag click set; it is
        // unset if no region was ever shown.
        Map<String, Object> payParams = new HashMap<>();
        payParams.put("game_id", gameRequest.gameId);
        payParams.put("orderpage", orderPage);
        payParams.put("room_id", roomId);
        payParams.put("room_name", roomName);
        payParams.put("pd_id", pdId);
        payParams.put("region_id", gameRequest.regionId2);
        List<GodInOrder> orders = null;
        if (godAdapter != null) orders = godAdapter.getData();
        // Providers go out as a JSON array of god_id and hours objects; with no providers the gods
        // key is left out of the parameters.
        if (orders != null && orders.size() > 0) {
            JSONArray array = new JSONArray();
            for (GodInOrder g : orders) {
                JSONObject obj = new JSONObject();
                obj.put("god_id", g.getId());
                obj.put("hours", g.getTimes());
                array.add(obj);
            }
            payParams.put("gods", JSON.toJSON(array));
        }
        // The amount sent is playPrice.price, which showPrice has overwritten with glPrice.
        PayUtils.getInstance().pay(this, 1024, payParams, String.valueOf(playPrice.price), playPrice.orderName, payCallback);
    }

    public final void clearSelection() {
        // Resets the rank pickers to no choice (id -1) and the footer to a zero total with its
        // discount views cleared or hidden; each view is null-checked.
        if (currentRankSelect != null) {
            currentRankSelect.setText("");
            currentRankSelect.setSelectId(-1);
        }
        if (targetRankSelect != null) {
            targetRankSelect.setText("");
            targetRankSelect.setSelectId(-1);
        }
        if (sumPriceView != null) {
            sumPriceView.setText("￥0.00");
        }
        if (discountPriceView != null) discountPriceView.setText("");
        if (originalPriceView != null) originalPriceView.setVisibility(View.GONE);
    }

    public final void requestPrice() {
        // Sets the loading flag after starting the fetch; onPriceLoaded or onError clears it.
        mPresenter.fetchPrice(priceRequest);
        priceLoading = true;
    }

    public final void showPrice(PlayPriceBean price) {
        if (price != null) {
            // In the onPriceLoaded path playPrice is the same object as price, so this replaces
            // its price with the glPrice value that submitOrder then pays.
            playPrice.price = price.glPrice;
            sumPriceView.setText(ResUtil.getString(R.string.red_packet_what, price.glPrice));
            originalPriceView.setVisibility(View.VISIBLE);
            //折扣
            if (!TextUtils.isEmpty(price.discountActivityDesc)) {
                discountPriceView.setVisibility(View.VISIBLE);
                discountPriceView.setText(getString(R.string.a_2384, price.discountActivityDesc, ResUtil.getString(R.string.red_packet_what, playPrice.glDiscount)));
                String origin_gl = ResUtil.getString(R.string.play_origin_gl, price.glOriginPrice);
                originalPriceView.setText(origin_gl);
            } else {
                discountPriceView.setVisibility(View.GONE);
                originalPriceView.setVisibility(View.GONE);
            }
            // This second check overrides the visibility set just above, and its else branch hides
            // both views even when a description exists.
            if (price.discountActivity > 0 && price.originPrice > 0) {
                discountPriceView.setVisibility(View.VISIBLE);
                discountPriceView.setText(getString(R.string.a_2384, price.discountActivityDesc, ResUtil.getString(R.string.red_packet_what, playPrice.glDiscount)));
            } else {
                discountPriceView.setVisibility(View.GONE);
                originalPriceView.setVisibility(View.GONE);
            }
        } else {
            sumPriceView.setText("￥0.00");
            hidePriceViews();
        }
    }

    /**
     * Hides both discount-related views; used for the empty-price state.
     */
    public final void hidePriceViews() {
        originalPriceView.setVisibility(View.GONE);
        discountPriceView.setVisibility(View.GONE);
        discountPriceView.setVisibility(View.GONE);
        originalPriceView.setVisibility(View.GONE);
    }

    @Override
    public void onGameInfoLoaded(GamesInfoPayBean infoBean) {
        //平台
        if (infoBean != null) {
            // Only the first top-level region drives the tags; when its sub-list is empty a
            // message is shown and no price is requested.
            regionList = infoBean.getRegion1();
            if (regionList != null && regionList.size() > 0) {
                RegionBean originalBean = regionList.get(0);
                List<IdNameBean> regionBeans = originalBean.getRegion2();
                if (regionBeans == null || regionBeans.size() == 0) {
                    ToastUtil.s(getString(R.string.a_2131));
                } else {
                    boolean expand = false;
                    // With more than 11 sub-regions, only the first 11 are drawn and the expand
                    // view is shown; subList is a view over the original list, not a copy.
                    if (regionBeans.size() > maxRegionCount) {
                        regionBeans = regionBeans.subList(0, maxRegionCount);
                        expandMoreView.setVisibility(View.VISIBLE);
                        expand = true;
                    } else {
                        expandMoreView.setVisibility(View.GONE);
                    }
                    showRegions(regionBeans, expand);
                }
            }
        } else {
            // A null game info closes the screen, since no region and so no price can be chosen.
            ToastUtil.s(getString(R.string.a_1976));
            finish();
        }
    }


    @Override
    public void onEmptyResult() {

    }

    @Override
    public void onOrderPlaced(OrderPlaceBean orderPlaceBean) {
        dismissLoadingDialog();
    }

    /**
     * Redraws the tag area from scratch and resets platformTextViews, so click handling only ever
     * sees the current tags. The first region is always the one selected, which writes its id to
     * both requests, copies the adapter's current providers into the price request and fetches a
     * price. An empty list leaves the area blank and requests nothing.
     */
    public final void showRegions(List<IdNameBean> regionBeans, boolean expand) {
        platformTextViews = new ArrayList<>();
        platformFlowLayout.removeAllViews();
        expandMoreView.setVisibility(expand ? View.VISIBLE : View.GONE);
        for (int i = 0; i < regionBeans.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.item_play_platform_label_tag, platformFlowLayout, false);
            platformTextViews.add(textView);
            textView.setText(regionBeans.get(i).getName());
            // The tag stores the index into regionBeans, which the click handler uses to find the
            // chosen region.
            textView.setTag(i);
            textView.setOnClickListener(v -> onPlatformTagClicked(regionBeans, v));
            platformFlowLayout.addView(textView);
        }
        if (regionBeans != null && regionBeans.size() > 0) {
            IdNameBean id = regionBeans.get(0);
            id.setChecked(true);
            gameRequest.regionId2 = id.getId();
            priceRequest.regionId = id.getId();
            List<GodInOrder> godList = godAdapter.getData();
            if (godList != null && godList.size() > 0) {
                List<ReqGod> gods = new ArrayList<>();
                for (GodInOrder g : godList) {
                    ReqGod reqGod = new ReqGod();
                    reqGod.setGod_id(g.getId());
                    reqGod.setHours(g.getTimes());
                    gods.add(reqGod);
                }
                priceRequest.gods = gods;
            }
            requestPrice();
            platformTextViews.get(0).setSelected(true);
        }
    }

    @SensorsDataInstrumented
    private void onPlatformTagClicked(List<IdNameBean> regionBeans, View v) {
        // Every tag, the clicked one included, is deselected first, so the clicked tag always ends
        // selected and a second tap on it does not clear the choice.
        for (TextView textView : platformTextViews) {
            if (textView.isSelected()) {
                textView.setSelected(false);
            }
        }
        boolean selected = !v.isSelected();
        v.setSelected(selected);
        // A tag without an index falls back to the first region.
        int position = v.getTag() != null ? (int) v.getTag() : 0;
        IdNameBean idNameBeanSelected = regionBeans.get(position);
        gameRequest.regionId2 = idNameBeanSelected.getId();
        priceRequest.regionId = idNameBeanSelected.getId();
        requestPrice();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static access to the adapter; the pay callback uses it to read the providers that were
     * ordered.
     */
    public static OrderGodListAdapter getGodAdapter(OrderDispatchActivity activity) {
        return activity.godAdapter;
    }

    /**
     * Static wrapper that resets the rank pickers and price views of the given screen.
     */
    public static void clearSelection(OrderDispatchActivity activity) {
        activity.clearSelection();
    }
}
