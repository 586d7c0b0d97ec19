/*
 * Runs the payment screen: it reads the launch intent and shows one root pay fragment, then keeps
 * a title bar, a submit button and a stack of pushed fragments in step with each other.
 * fragmentStack mirrors the FragmentManager back stack, and the bar and the submit and close
 * clicks always act on its last element. Payment outcomes come in from a result listener, a
 * PayCallback, EventBus events, onActivityResult and onResume. Each of them sets canBack and calls
 * showLoadingState, which shows a LoadingStateFragment or reuses the one already on top. Fragments
 * reach back through the PayHost methods to open pickers, hand back their choices and read shared
 * order values.
 */
package com.evmebex.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.base.order.bean.PayParams;
import app.common.pay.callback.PayCallback;
import app.common.pay.callback.PayCallbackManager;
import app.common.pay.event.PayResetEvent;
import app.common.pay.event.PayUrlEvent;
import app.common.pay.event.WxPayResultEvent;
import app.common.pay.helper.PayHelper;
import app.common.pay.result.PayResultListener;
import app.common.pay.result.PayResultManager;
import app.common.pay.state.PayStateManager;
import app.common.pay.ui.PayHost;
import app.common.pay.ui.PayTitleProvider;
import app.common.pay.ui.SubmitHandler;
import app.common.pay.ui.TrackEvent;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.common.router.UrlConfig;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.user.storage.AppPrefs;
import app.common.web.H5Paths;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.factory.GoValve;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.json.JSONObject;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.SerializableHashMap;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.bean.RequestBean;
import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.android.replay.entity.OrderMasterInfo;
import com.evmebex.android.replay.entity.PlaySyncBean;
import com.evmebex.android.replay.entity.RegionBean;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.pay.R;
import com.evmebex.pay.bean.ModifyPlayOrder;
import com.evmebex.pay.bean.PeriodOfTime4Order;
import com.evmebex.pay.events.EventPayLoading;
import com.evmebex.pay.fragment.BasePayFragment;
import com.evmebex.pay.fragment.DiffPriceRootFragment;
import com.evmebex.pay.fragment.FreezeView;
import com.evmebex.pay.fragment.LoadingStateFragment;
import com.evmebex.pay.fragment.NewDirectionRootFragment;
import com.evmebex.pay.fragment.NewPayFragment;
import com.evmebex.pay.fragment.OrderPeriodOfTimeFragment;
import com.evmebex.pay.fragment.QuickTeamRootFragment;
import com.evmebex.pay.fragment.RechargeRootFragment;
import com.evmebex.pay.fragment.SelectActivityFragment;
import com.evmebex.pay.fragment.SelectRegionFragment;
import com.evmebex.pay.fragment.SelectTypeFragment;
import com.beldazo.android.wxapi.WXPayEntryActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * The activity is the PayHost for its fragments. Picker screens are pushed with replaceFragment,
 * and the on*Selected callbacks pop them and pass the choice to the fragment underneath.
 */
public class NewPayActivity extends BaseMvpActivity implements PayHost {
    
    public TextView titleView;
    public ImageView closeView;
    public FreezeView freezeView;
    public ImageView helpView;
    public ImageView discountCouponView;
    public LinearLayout submitLayout;
    public TextView goPayView;
    public TextView agreementView;
    public NewDirectionRootFragment directionFragment;
    /**
     * Filled only in the payType 4 branch of initData. godId is -1 when the master's user ID is
     * absent, and hours starts at 1.
     */
    public final RequestBean requestBean = new RequestBean();
    public OrderMasterInfo masterInfo;
    public int gameId;
    public String point;
    public long roomId;
    public String roomName;
    public String numberGames;

    /**
     * Taken from the "serializeHashMap" extra for every payType except 4, handed to fragments
     * through getSerializedMap, and cleared in onDestroy.
     */
    public HashMap<String, Object> serializedMap;
    public ModifyPlayOrder modifyPlayOrder;

    public boolean modify;
    public String recomName;
    public int orderType;

    public String money;

    /**
     * The most recent loading event passed to showLoadingState. Callbacks that carry no event of
     * their own reuse it through getPayLoading, so it may still be null if no event has arrived
     * yet.
     */
    public EventPayLoading payLoading;

    public GameAccount gameAccount;

    public List<DirectionalGamesEntity> directionalGames;
    public List<RegionBean> regions;
    public String regionName;
    public int payType;
    /**
     * Set to false only by loading state 4 (from EventBus or onPaying). While it is false, goBack
     * ignores both the close button and the back key.
     */
    public boolean canBack = true;
    public FreezeReceiver freezeReceiver;
    /**
     * Mirror of the fragments on screen. The root goes in through addFragment with no back-stack
     * entry, later screens come through replaceFragment with one, and popFragment removes the
     * last. It is nulled in onDestroy, so the readers check for null.
     */
    public LinkedList<BasePayFragment> fragmentStack;
    public String activityId;

    @Override
    public MvpPresenter createPresenter() {
        // No presenter is used; the activity works directly with the managers and its fragments.
        return null;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.transparent),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), false);
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_new_pay_super;
    }

    @Override
    public void finish() {
        // The base animation flag is cleared before finishing, and the slide-down exit transition
        // is applied after super.finish so it takes effect for this close.
        setNeedAnim(false);
        super.finish();
        overridePendingTransition(R.anim.push_no_anim, R.anim.push_bottom_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The stack and the pay scene are set before super.onCreate, so both exist before any base
        // setup runs. onDestroy writes the same scene value again.
        fragmentStack = new LinkedList<>();
        PayStateManager.getInstance().setScene(1003);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // initViews must run before initData, because initData reaches addFragment and then
        // updateTitleBar, which dereferences titleView, closeView, helpView and submitLayout.
        initViews();
        initData();

        // The same callback is registered in two places so that either payment path reports here.
        // onDestroy clears the WXPayEntryActivity slot again.
        WXPayEntryActivity.setPayCallback(payCallback);
        PayCallbackManager.getInstance().setCallback(payCallback);
        freezeReceiver = new FreezeReceiver();
        // Listens for "freezeRecharge" broadcasts; the receiver is unregistered in onDestroy.
        BroadcastCenter.getInstance().registerReceiver(freezeReceiver, "freezeRecharge");

        // Listener for results routed through PayResultManager, released in onDestroy. Each branch
        // re-enables back first so the user is not left locked on the screen.
        PayResultManager.getInstance().setListener(new PayResultListener() {

            @Override
            public void onClose() {
                canBack = true;
                // A close result goes through goBack, so it either finishes or pops depending on
                // the current close icon.
                handleBack(NewPayActivity.this);
            }

            @Override
            public void onSuccess() {
                canBack = true;
                showLoading(NewPayActivity.this, getPayLoading(), 1);
                BroadcastCenter.getInstance().action("reqUserBalance").broadcast();
            }

            @Override
            public void onError(String errorCode) {
                canBack = true;
                // errorCode is expected to be JSON. For example, '{"resultMsg":"x"}' toasts x. An
                // empty code, a parse failure or an empty resultMsg all end silently with no
                // toast.
                if (StringUtils.isEmptyOrNullStr(errorCode)) return;
                String resultMsg = "";
                try {
                    JSONObject jsonObject = new JSONObject(errorCode);
                    resultMsg = jsonObject.getString("resultMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmptyOrNullStr(resultMsg)) return;
                ToastUtil.s(resultMsg);
            }
        });
    }

    public final void initData() {
        Intent data = getIntent();
        // payType defaults to -1 when the extra is missing. Only 4 takes the directed-order
        // branch; every other value uses the serialized-map branch.
        payType = data.getIntExtra("key_pay_type", -1);
        if (payType == 4) {
            masterInfo = data.getParcelableExtra("master_info");
            gameId = data.getIntExtra("game_id", 0);
            point = data.getStringExtra("point");
            roomId = data.getLongExtra("room_id", -1);
            roomName = data.getStringExtra("room_name");
            modify = data.getBooleanExtra("modify", false);
            modifyPlayOrder = data.getParcelableExtra("modifyPlayOrder");
            numberGames = data.getStringExtra("numberGames");
            recomName = data.getStringExtra("RecomName");
            data.getIntExtra("privilegeOrder", 0);
            activityId = data.getStringExtra("activityID");
            orderType = data.getIntExtra("order_type", -1);

            // The god ID comes from the master's user ID, or -1 when the master info or its ID is
            // missing. The guard below relies on that -1.
            if (masterInfo != null && !TextUtils.isEmpty(masterInfo.getUser_id())) {
                requestBean.godId = Integer.valueOf(masterInfo.getUser_id());
            } else {
                requestBean.godId = -1;
            }
            requestBean.gameId = gameId;
            requestBean.hours = 1;
            // Without master info, an order_type, or a god ID, the screen closes and the pay state
            // is reset. The return stops before any fragment is created, so fragmentStack stays
            // empty.
            if (masterInfo == null || orderType == -1 || requestBean.godId == -1) {
                finish();
                PayStateManager.getInstance().reset();
                return;
            }
            // The root fragment is fully configured before addFragment, because addFragment reads
            // its title right away.
            directionFragment = new NewDirectionRootFragment();
            directionFragment.setGameName(activityId);
            directionFragment.setOrderTag(numberGames);
            directionFragment.setRecomName(recomName);
            directionFragment.onPriceUpdated(masterInfo.getSource());
            directionFragment.setModifyMode(modify);
            directionFragment.setModifyPlayOrder(modifyPlayOrder);
            // When a quick order changes the directed fragment, its title, icons and submit
            // visibility are read again.
            directionFragment.setQuickOrderListener(() -> refreshDirectionFragment());
            int fromPlayWindow = data.getIntExtra("from_play_window", 0);
            directionFragment.setFromPlayWindow(fromPlayWindow);
            // This is the root screen; it is added without a back-stack entry, so popFragment
            // never removes it through the FragmentManager.
            addFragment(directionFragment);
        } else {
            SerializableHashMap serializable = (SerializableHashMap) data.getSerializableExtra("serializeHashMap");
            if (serializable != null) {
                serializedMap = serializable.getMap();
            }
            money = data.getStringExtra("money");
            data.getStringExtra("key_order_name");
            // The root fragment is chosen by payType: 8, 64, and 128, 2 or 1 each map to their own
            // fragment. Any other value adds none.
            if (payType == 8) {
                addFragment(new DiffPriceRootFragment());
            } else if (payType == 64) {
                addFragment(new RechargeRootFragment());
            } else if (payType == 128 || payType == 2 || payType == 1) {
                addFragment(new QuickTeamRootFragment());
            }
        }
    }

    private void refreshDirectionFragment() {
        updateTitleBar(directionFragment);
    }

    /**
     * Used for root fragments. The title bar is updated before the fragment is added, and the
     * plain commit throws if the state has already been saved.
     */
    public final void addFragment(BasePayFragment fragment) {
        if (fragment == null) return;
        updateTitleBar(fragment);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tx = manager.beginTransaction();
        tx.add(R.id.content, fragment);
        tx.commit();
        fragmentStack.add(fragment);
    }


    /**
     * Pushes a screen under its fragment tag so it can be popped later. commitAllowingStateLoss
     * does not throw after the state is saved, which matters because payment results can arrive
     * while the activity is in the background.
     */
    public final void replaceFragment(BasePayFragment fragment) {
        if (fragment == null) return;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tx = manager.beginTransaction();
        tx.replace(R.id.content, fragment);
        tx.addToBackStack(fragment.getFragmentTag()).commitAllowingStateLoss();
        updateTitleBar(fragment);
        fragmentStack.add(fragment);
    }

    /**
     * The back stack is popped synchronously first, so the previous fragment is restored before
     * the mirror drops its last entry and the bar reads the new top. If popBackStackImmediate
     * throws, the mirror is left unchanged.
     */
    public void popFragment() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            manager.popBackStackImmediate();
            fragmentStack.removeLast();
            updateTitleBar(fragmentStack.getLast());
        } catch (IllegalStateException ex) {
            LogUtils.e("NewPayActivity", ex);
        }
    }

    /**
     * Only PayTitleProvider fragments change the bar; others leave it as it was. Help uses
     * INVISIBLE so it keeps its space, while submit uses GONE and collapses.
     */
    public final void updateTitleBar(Fragment fragment) {
        if (fragment == null) return;
        if (fragment instanceof PayTitleProvider) {
            PayTitleProvider title = (PayTitleProvider) fragment;
            titleView.setText(title.getTitle());
            closeView.setImageResource(title.getCloseIcon());
            helpView.setVisibility(title.isHelpVisible() ? View.VISIBLE : View.INVISIBLE);
            submitLayout.setVisibility(title.isSubmitVisible() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the paying flag, drops every callback registered in onCreate, and empties the
        // stack and the map.
        PayStateManager.getInstance().setPaying(false);
        PayStateManager.getInstance().setScene(1003);
        EventBus.getDefault().unregister(this);
        PayResultManager.getInstance().release();
        com.beldazo.android.wxapi.WXPayEntryActivity.payCallback = null;
        PayHelper.getInstance().release();
        if (fragmentStack != null) {
            fragmentStack.clear();
            fragmentStack = null;
        }
        if (null != serializedMap) {
            serializedMap.clear();
            serializedMap = null;
        }
        if (freezeReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(freezeReceiver, "freezeRecharge");
        }
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        closeView = (ImageView) findViewById(R.id.close);
        freezeView = findViewById(R.id.freeze_view);
        discountCouponView = findViewById(R.id.iv_discount_coupon);
        helpView = (ImageView) findViewById(R.id.help);
        submitLayout = (LinearLayout) findViewById(R.id.submit);
        goPayView = (TextView) findViewById(R.id.tv_goPay);
        agreementView = (TextView) findViewById(R.id.tv_pay_xieyi);
        // Clicks on these views all go to this activity's onClick, which branches on the view ID.
        goPayView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        discountCouponView.setOnClickListener(this);
        View header = findViewById(R.id.header);
        header.setOnClickListener(this);
        setupAgreementText();
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    public void setupAgreementText() {
        // The clickable span from 10 to 18 covers exactly the bracketed agreement title, the last
        // eight characters of this 18-character text.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("充值代表已阅读并同意《用户充值协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getNavigator();
                if (chatRoomNavigator != null) {
                    // The agreement page URL is built from the other-H5 service address plus the
                    // agreement path.
                    chatRoomNavigator.openUrl(AppMaster.getInstance().getOtherH5ServiceAddr() + H5Paths.getRechargeAgreementPath());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in its own color and without the default underline.
                ds.setColor(Color.parseColor("#ff5c9aff"));
                ds.setUnderlineText(false);
            }
        }, 10, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (agreementView != null) {
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementView.setText(spannableString);
        }
    }

    /**
     * The event is stored even when the stack is empty, but nothing is shown in that case. If the
     * top fragment is already a loading screen it is updated in place; otherwise a new one is
     * pushed, so back returns to the screen that started the payment.
     */
    public final void showLoadingState(EventPayLoading event, int type) {
        payLoading = event;
        if (fragmentStack != null && fragmentStack.size() > 0) {
            Fragment fragment = fragmentStack.getLast();
            if (fragment instanceof LoadingStateFragment) {
                LoadingStateFragment stateFragment = (LoadingStateFragment) fragment;
                stateFragment.setInviteInfo(buildPayParams());
                stateFragment.handleLoadingEvent(event, type);
            } else {
                LoadingStateFragment fm = new LoadingStateFragment();
                fm.setInviteInfo(buildPayParams());
                fm.handleLoadingEvent(event, type);
                replaceFragment(fm);
            }
        }
    }

    /**
     * The game account is always set. The game entity and count are added only when a
     * directed-order fragment exists, which happens only for payType 4.
     */
    public final PayParams buildPayParams() {
        PayParams params = new PayParams();

        params.setGameAccount(gameAccount);
        if (directionFragment != null) {
            params.setGameEntity(directionFragment.getGameEntity());
            params.setNum(directionFragment.getNum());
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.close) {
            // A 400 ms guard keeps a fast double tap from popping two screens or finishing twice.
            if (!DoubleClickCheck.isFastDoubleClick(400)) {
                goBack();
            }
        } else if (v.getId() == R.id.help) {
            if (!DoubleClickCheck.isFastDoubleClick(400)) {
                trackButtonClick("订单帮助");
                ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getNavigator();
                if (chatRoomNavigator != null) {
                    chatRoomNavigator.openUrl("/x/event/help.html");
                }
            }
        } else if (v.getId() == R.id.header) {
            // Tapping the header closes the screen only when the top fragment shows the cancel
            // icon; a back icon makes it do nothing.
            if (fragmentStack != null) {
                if (!fragmentStack.isEmpty()) {
                    Fragment fragment = fragmentStack.getLast();
                    if (fragment instanceof PayTitleProvider) {
                        int icon = ((PayTitleProvider) fragment).getCloseIcon();
                        if (icon == R.drawable.icon_new_pay_cancel) {
                            finish();
                            PayStateManager.getInstance().reset();
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.submit || v.getId() == R.id.tv_goPay) {
            if (fragmentStack != null) {
                // This text is set by FreezeReceiver, so after a freeze broadcast the button opens
                // customer service instead of submitting. The stored config JSON is parsed and
                // delivered on the UI thread. The screen finishes only when a navigator exists and
                // the customer link is non-empty.
                if (goPayView != null && goPayView.getText().equals("联系客服")) {
                    String sysconfig = SPHelper.readString("PlaySysConfig", "");
                    GSON.create().data(sysconfig).callbackInUI().get(PlaySyncBean.class, new Callback<PlaySyncBean>() {
                        @Override
                        public void call(PlaySyncBean data) {
                            String customer = data.getCustomer();
                            if (!TextUtils.isEmpty(customer)) {
                                ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getNavigator();
                                if (chatRoomNavigator != null) {
                                    // The link is tried as an in-app route first and opened as a
                                    // URL only when routing returns false.
                                    if (!chatRoomNavigator.route(NewPayActivity.this, customer, null))
                                        chatRoomNavigator.openUrl(customer);
                                    finish();
                                }
                            }
                        }
                    });
                } else {
                    // Otherwise the submit goes to the top fragment if it handles submits. Any
                    // exception it throws is printed, not propagated.
                    try {
                        if (fragmentStack != null) {
                            if (!fragmentStack.isEmpty()) {
                                Fragment fragment = fragmentStack.getLast();
                                if (fragment instanceof SubmitHandler) {
                                    ((SubmitHandler) fragment).onSubmit();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (v.getId() == R.id.iv_discount_coupon) {
            ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getNavigator();
            UrlConfig config = AppManager2.getInstance().getUrlConfig();
            if (chatRoomNavigator != null && config != null) {
                chatRoomNavigator.openUrl(config.buildUrl("/cai/img/public/noble/rule.html"));
            }
        }
        // Every click is reported to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * While payment is in progress canBack is false and this does nothing. With the cancel icon
     * the whole screen closes and the pay state resets; with the back icon only the top screen
     * pops. Any other icon, or a fragment that is not a PayTitleProvider, is ignored.
     */
    public final void goBack() {
        if (canBack) {
            Fragment fragment = fragmentStack.getLast();
            if (fragment instanceof PayTitleProvider) {
                PayTitleProvider title = (PayTitleProvider) fragment;
                if (title.getCloseIcon() == R.drawable.icon_new_pay_cancel) {
                    finish();
                    overridePendingTransition(R.anim.push_no_anim, R.anim.push_bottom_out);
                    PayStateManager.getInstance().reset();
                } else if (title.getCloseIcon() == R.drawable.icon_new_pay_back) {
                    popFragment();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The directed fragment receives every result, including results without pay data, before
        // the pay_result filtering below.
        if (directionFragment != null)
            directionFragment.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        Bundle bundle = data.getExtras();
        String s = bundle != null ? bundle.getString("pay_result") : null;
        // Results from other requests carry no pay result
        if (s == null) return;
        // "success" shows state 1 and asks for a fresh balance; "fail" and "cancel" both show
        // state 3. Any other value, compared ignoring case, changes nothing.
        if (s.equalsIgnoreCase("success")) {
            canBack = true;
            showLoadingState(getPayLoading(), 1);
            BroadcastCenter.getInstance().action("reqUserBalance").broadcast();
        } else if (s.equalsIgnoreCase("fail")) {
            canBack = true;
            showLoadingState(getPayLoading(), 3);
        } else if (s.equalsIgnoreCase("cancel")) {
            canBack = true;
            showLoadingState(getPayLoading(), 3);
        }
    }

    @Override
    public int getGameId() {
        return gameId;
    }

    @Override
    public void updateDirection(DirectionalGamesEntity gamesEntity, IdNameBean num) {
        if (directionFragment != null)
            directionFragment.setDirection(gamesEntity, num);
    }

    @Override
    public void showSelectActivity(ArrayList<OrderActivityEntity> datas) {
        // The activity list travels in the fragment arguments under "KEY_EXTRA_ENTITIES", and the
        // picker is pushed onto the stack.
        SelectActivityFragment fragment = new SelectActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_EXTRA_ENTITIES", datas);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    @Override
    public void onActivitySelected(OrderActivityEntity entity) {
        // The picker is popped first so that getLast returns the fragment that opened it, and that
        // fragment receives the choice.
        popFragment();
        Fragment fragment = fragmentStack.getLast();
        if (fragment instanceof TrackEvent) {
            ((TrackEvent) fragment).setActivity(entity);
        }
    }


    @Override
    public void showSelectRegion(List<RegionBean> list) {
        // The list is kept on the activity and exposed through getRegions.
        regions = list;
        replaceFragment(new SelectRegionFragment());
    }

    @Override
    public void setDirectionalGames(List<DirectionalGamesEntity> list) {
        directionalGames = list;
        // Only the first entry of a non-empty list is used for the coupon step; a null or empty
        // list just replaces the stored value.
        if (directionalGames != null && directionalGames.size() > 0) {
            DirectionalGamesEntity directional = directionalGames.get(0);
            applyGodCoupon(directional);
        }
    }

    @Override
    public void showSelectType(List<DirectionalGamesEntity> entities) {
        // The list is kept for getDirectionalGames before the type picker is pushed.
        directionalGames = entities;
        replaceFragment(new SelectTypeFragment());
    }

    @Override
    public List<RegionBean> getRegions() {
        return regions;
    }

    @Override
    public List<DirectionalGamesEntity> getDirectionalGames() {
        return directionalGames;
    }

    @Override
    public void onGameTypeSelected(DirectionalGamesEntity entity) {
        // Follows the same pop-then-deliver order as onActivitySelected, then runs the coupon step
        // for the chosen entity.
        popFragment();
        Fragment fragment = fragmentStack.getLast();
        if (fragment instanceof TrackEvent) {
            ((TrackEvent) fragment).setGameEntity(entity);
        }
        applyGodCoupon(entity);
    }

    @Override
    public void onNumSelected(IdNameBean numInfo) {
        // Pops the count picker, then gives the count to the fragment below when it is a
        // TrackEvent.
        popFragment();
        Fragment fragment = fragmentStack.getLast();
        if (fragment instanceof TrackEvent) {
            ((TrackEvent) fragment).setNum(numInfo);
        }
    }

    @Override
    public void setRegionName(String name) {
        this.regionName = name;
    }

    @Override
    public String getRegionName() {
        return regionName;
    }

    @Override
    public HashMap<String, Object> getSerializedMap() {
        return serializedMap;
    }

    @Override
    public ImageView getCloseView() {
        return closeView;
    }

    @Override
    public void setGameAccount(GameAccount gameAccount) {
        this.gameAccount = gameAccount;
        // Besides keeping the account in memory for buildPayParams, the account is serialized to
        // JSON and persisted per user and game.
        GSON.create().json(gameAccount, json -> saveGameAccount(json));
    }

    @Override
    public String getRoomName() {
        return roomName;
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public void setGoPayText(String text) {
        goPayView.setText(text);
    }

    public OrderMasterInfo getMasterInfo() {
        return masterInfo;
    }

    @Override
    public int getGodId() {
        // Returns 0 when there is no master, unlike the -1 used for requestBean.godId. A
        // non-numeric ID goes through ValueOf.toInt.
        return masterInfo != null ? ValueOf.toInt(masterInfo.getUser_id()) : 0;
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public String getMoney() {
        return money;
    }

    @Override
    public String getPoint() {
        return point;
    }

    @Override
    public EventPayLoading getPayLoading() {
        return payLoading;
    }

    public final void trackButtonClick(String buttonName) {
        EventTracker tracker = new EventTracker();
        tracker.setEvent("v_pt_cl");
        tracker.put("ButtonName1", buttonName);
        tracker.send();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed through goBack, so it can never leave the
        // screen while canBack is false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground clears the paying flag, which onDestroy does as well.
        PayStateManager.getInstance().setPaying(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When returning from an external payment that the state manager marks as canceled, the
        // failure/cancel state 3 is shown and back is unlocked.
        if (PayStateManager.getInstance().isCanceled()) {
            canBack = true;
            showLoadingState(getPayLoading(), 3);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // For the three listed payment kinds, a loading screen already on top is refreshed with
        // the stored event's own state. No new fragment is pushed here.
        if (payLoading != null) {
            if (payLoading.getmPayType() == NewPayFragment.WEIXIN_PAY_TYPE || payLoading.getmPayType() == NewPayFragment.QUICK_PAY_TYPE || payLoading.getmPayType() == NewPayFragment.WALLET_PAY_TYPE) {
                if (fragmentStack != null && fragmentStack.size() > 0) {
                    Fragment fragment = fragmentStack.getLast();
                    if (fragment instanceof LoadingStateFragment) {
                        LoadingStateFragment stateFragment = (LoadingStateFragment) fragment;
                        stateFragment.setInviteInfo(buildPayParams());
                        stateFragment.handleLoadingEvent(payLoading, payLoading.getmLoadingState());
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(PayResetEvent event) {
        if (event != null) {
            canBack = true;
        }
    }

    @Subscribe
    public void onEvent(EventPayLoading event) {
        if (event != null) {
            // Events for a different pay flow are ignored. State 4 locks back and every other
            // state unlocks it before the state is shown.
            if (payType != event.getmPayType2()) return;
            if (event.getmLoadingState() == 4) {
                canBack = false;
            } else {
                canBack = true;
            }
            showLoading(this, event, event.getmLoadingState());
        }
    }

    @Subscribe
    public void onEvent(WxPayResultEvent event) {
        // A result code of 0 is the only success case and also refreshes the balance. A null event
        // or any other code shows state 3.
        if (event != null && event.getCode() == 0) {
            canBack = true;
            showLoading(this, getPayLoading(), 1);
            BroadcastCenter.getInstance().action("reqUserBalance").broadcast();
        } else {
            canBack = true;
            showLoading(this, getPayLoading(), 3);
        }
    }

    @Subscribe
    public void onEvent(PayUrlEvent event) {
        // Opens the payment URL in a titled page and then runs goBack, so the pay screen pops or
        // closes behind it. An empty URL does nothing.
        if (!StringUtils.isEmptyOrNullStr(event.getUrl())) {
            ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getNavigator();
            if (chatRoomNavigator != null) {
                chatRoomNavigator.openWithTitle(getContext(), event.getUrl(), "立即充值", null);
            }
            goBack();
        }
    }

    public final void applyGodCoupon(@NonNull DirectionalGamesEntity gamesEntity) {
        // Reads the entity's god-coupon count and passes it to GoValve.ZERO.
        int couponLeft = gamesEntity.getGodCoupon();
        GoValve.ZERO.fromValue(couponLeft);
    }

    /**
     * Switches the screen into a frozen-account view. It hides the scroll content, shows the
     * freeze message, retitles the bar and relabels the pay button, and that label makes onClick
     * contact customer service instead of submitting.
     */
    public class FreezeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !StringUtils.isEmpty(intent.getAction())) {
                if (intent.getAction().equals("freezeRecharge")) {
                    int payType = intent.getIntExtra("payType", -1);
                    if (payType == 64) {
                        // Only a broadcast for payType 64 is filtered. For example, a 64 broadcast
                        // on a screen with payType 8 is ignored, but a broadcast for 8, or one
                        // with no payType (-1), freezes any screen.
                        if (payType != getPayType(NewPayActivity.this)) {
                            return;
                        }
                    }
                    findViewById(R.id.tv_scrollView).setVisibility(View.GONE);
                    String message = intent.getStringExtra("message");
                    if (getFreezeView(NewPayActivity.this) != null) {
                        getFreezeView(NewPayActivity.this).setVisibility(View.VISIBLE);
                        getFreezeView(NewPayActivity.this).updateUI(message);
                    }
                    if (getTitleView(NewPayActivity.this) != null) {
                        getTitleView(NewPayActivity.this).setVisibility(View.VISIBLE);
                        getTitleView(NewPayActivity.this).setText("账号异常");
                    }
                    if (getGoPayView(NewPayActivity.this) != null) {
                        getGoPayView(NewPayActivity.this).setVisibility(View.VISIBLE);
                        getGoPayView(NewPayActivity.this).setText("联系客服");
                    }
                }
            }
        }
    }

    /**
     * The key joins a fixed prefix, the current user ID and the game ID with no separator. For
     * example, user 123 and game 5 give "key_game_account1235".
     */
    private void saveGameAccount(final String json) {
        StringBuilder keyReceiver = new StringBuilder();
        keyReceiver.append("key_game_account");
        keyReceiver.append(UserSession.getUserId());
        keyReceiver.append(gameId);
        AppPrefs.putString(keyReceiver.toString(), json);
    }


    /**
     * Registered for both payment entry points in onCreate. Success shows state 1 and refreshes
     * the balance, cancel shows state 3, and paying shows state 4 and locks back. onResult and
     * onError leave the screen unchanged.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            canBack = true;
            NewPayActivity.this.showLoading(NewPayActivity.this, getPayLoading(), 1);
            BroadcastCenter.getInstance().action("reqUserBalance").broadcast();
        }

        @Override
        public void onResult(String data) {

        }

        @Override
        public void onCancel() {
            canBack = true;
            NewPayActivity.this.showLoading(NewPayActivity.this, getPayLoading(), 3);
        }

        @Override
        public void onError(String code, String message) {

        }

        @Override
        public void onPaying() {
            canBack = false;
            NewPayActivity.this.showLoading(NewPayActivity.this, getPayLoading(), 4);
        }
    };

    /**
     * Static accessors on an activity instance, used by the inner listener and receiver classes.
     * setCanBack returns the value it stored.
     */
    public static boolean setCanBack(NewPayActivity next, final boolean value) {
        next.canBack = value;
        return value;
    }

    public static void handleBack(NewPayActivity next) {
        next.goBack();
    }

    public static void showLoading(NewPayActivity next, final EventPayLoading value, int i) {
        next.showLoadingState(value, i);
    }

    public static int getPayType(NewPayActivity next) {
        return next.payType;
    }

    public static FreezeView getFreezeView(NewPayActivity next) {
        return next.freezeView;
    }

    public static TextView getTitleView(NewPayActivity next) {
        return next.titleView;
    }

    public static TextView getGoPayView(NewPayActivity next) {
        return next.goPayView;
    }



    @Override
    public void showPeriodOfTimePicker(PeriodOfTime4Order body, int hourDefault, int minuteDefault, Function2<Integer, Long, Unit> callback) {
        OrderPeriodOfTimeFragment fragment = OrderPeriodOfTimeFragment.newInstance(hourDefault, minuteDefault, body);
        fragment.setCallback(new Function2<Integer, Long, Unit>() {
            @Override
            public Unit invoke(Integer integer, Long aLong) {
                callback.invoke(integer, aLong);
                findViewById(R.id.dialog_layout).setVisibility(View.VISIBLE);
                return null;
            }
        });
        fragment.show(getSupportFragmentManager(), fragment.getFragmentTag());
        findViewById(R.id.dialog_layout).setVisibility(View.INVISIBLE);
    }
}
