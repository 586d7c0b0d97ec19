/*
 * Runs a chat-room gift panel with two tabs: a paged grid of gifts to buy, and a paged grid of
 * backpack items. show() resets the per-show flags and pushes any cached gift list, then requests
 * a fresh one. It also queries the board list to decide whether the backpack tab appears, then
 * opens the gift tab; opening the backpack tab fetches its items. Each tab's pager adapter cuts
 * its list into pages of 10, each a RecyclerView grid. The item adapters write the shared
 * selection fields (entity, page, index) while binding and on clicks, and the send button reads
 * them back. Sending goes to GiftSelectListener once local checks on selection, receiver, network
 * and balance pass.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.gift.ConfigVipLevel;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.adapter.BaseRecyclerViewAdapter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.entity.GiftBoardModel;
import com.evmebex.chatroomres.R;
import com.evmebex.widgets.viewpages.SuperViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.lifecycle.provider.ChatHostCallback;
import app.modules.preload.manager.PreloadManager;
import app.core.service.AppManager2;
import common.core.manager.AuthController;
import app.common.router.RechargeNavigator;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.net.observer.LoadingObserver;
import app.core.base.http.HttpCallbacks.ApiErrorCallback;
import app.core.base.http.HttpCallbacks.ApiSuccessCallback;
import common.core.gift.service.GiftBoardService;
import common.core.gift.service.GiftListService;
import common.core.gift.state.UserState;
import common.core.gift.listener.OnGiftMenuListener;
import app.core.track.EventTracker;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class GiftLayoutBoard extends RelativeLayout {
    /**
     * Captured in init and used for inflation, string formatting and the nested adapters' views.
     */
    private Context mContext;
    private SuperViewPager viewPager;
    private LinearLayout pageLayout;
    /**
     * Full-size area around the panel; clicking it hides the board.
     */
    private View gift_pannel_layout;
    /**
     * Indicator dots for the gift pager. They are rebuilt whenever their count differs from the
     * adapter's page count.
     */
    private ImageView[] pointImage;

    /**
     * Page and in-page index of the selected gift, with -1 meaning none yet. GiftAdapter writes
     * them while binding and on clicks, and they are forwarded to onSendGiftRequest and
     * onGiftSelected.
     */
    private int selectPage = -1;
    private int selectIndex = -1;

    private TextView balanceText;
    private Button sendGiftBtn;
    /**
     * Selected gift on the gift tab. While it is null, binding item 0 of page 0 selects that item
     * automatically, unless a gift was already sent during this show.
     */
    private GiftEntity curGiftEntity;
    private long roomId;
    private ChatRoomUserEntity receiverUser;
    /**
     * Receiver id sent as a string with the gift list request.
     */
    private String userId4SendGiftTo;
    /**
     * Selects which cached gift list is used and drives many branches below. Scopes 1, 5, 9 and 8
     * (and 2 in the send paths) skip the receiver checks.
     */
    private int scope;
    private GiftSelectListener giftSelectListener;
    private GiftPagerAdapter pagerAdapter;

    private RelativeLayout giftNumLayout;
    private ImageView giftNumImage;
    private TextView giftNumText;
    /**
     * Chosen batch; null is treated as a quantity of 1 everywhere.
     */
    private BatchGift curGiftNum;
    /**
     * Last known balance. A successful balanceCalculation lowers it locally before the server
     * refresh arrives.
     */
    private BalanceEntity balanceEntity;
    private OnSendClickListener onSendOnClickListener;
    /**
     * Numeric receiver used for scope 2 gift sends and for backpack sends in scopes 1, 5, 9, 8 and
     * 2.
     */
    private int receiverUserId;

    //背包显示
    private KnapsackPagerAdapter packagePagerAdapter;
    private SuperViewPager knapsackViewPager;
    private TextView giftText;
    private TextView packageText;
    private LinearLayout pagePackageLayout;
    private ImageView[] packgePointImage;
    /**
     * Selected backpack item; it plays the same role for the backpack tab as curGiftEntity does
     * for the gift tab.
     */
    private GiftEntity curKnapsackGiftEntity;

    /**
     * Backpack counterparts of selectPage and selectIndex, also starting at -1.
     */
    private int selectPageKnapsack = -1;
    private int selectIndexKnapsack = -1;
    private int buy_first;
    private boolean giftChecked;//false 背包 true 礼物
    private LinearLayout gift_empty;
    /**
     * Region sent with both the gift list and the backpack item requests.
     */
    public int giftRegion;
    public OnGiftMenuListener onGiftMenuListener;
    /**
     * No-arg Handler, bound to the looper of the thread that constructs this view; used only for
     * the delayed balance refresh.
     */
    private Handler mHandler = new Handler();

    /*校验是否是一个生命周期 同一个生命周期，将不再设置默认值*/
    private boolean isInOneShowLifecycleGiftSent;
    /**
     * Set after a backpack send. It stops auto-selecting the first backpack item and stops
     * setDefaultKnapsackSelection from dropping the current selection.
     */
    private boolean isInOneShowLifecyclePageKnapsackSent;
    /**
     * Delegates to the two-argument constructor so both paths run init.
     */
    public GiftLayoutBoard(Context context) {
        this(context, null);
    }

    /**
     * Inflation and wiring happen here, so every public method can assume the child views exist.
     */
    public GiftLayoutBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public boolean isGiftChecked() {
        return giftChecked;
    }


    /**
     * Builds the panel once: it clears existing children, inflates the layout, docks it to the
     * bottom, finds the child views, attaches listeners and opens the gift tab.
     */
    private void init(Context context) {
        removeAllViews();

        mContext = context;

        // Inflated without a parent, so the layout params built below take effect when it is
        // added.
        giftView = RelativeLayout.inflate(mContext, R.layout.view_chatroom_gift, null);
        giftView.setId(R.id.id_chatroom_gift);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Must run before setListener, which attaches listeners to the views found here.
        initView(giftView);

        addView(giftView, params);
        setBackgroundColor(ResUtil.getColor(R.color.transparent));
        setListener();
        // giftChecked starts false, so this call passes giftSwitch's same-tab guard and actually
        // applies the gift-tab UI.
        giftSwitch(true);

    }


    /**
     * Drops the bottom-alignment rule added in init so the panel no longer sticks to the bottom;
     * only valid after init has set giftView.
     */
    public void removeDisView() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        giftView.setLayoutParams(params);
    }

    private View giftView;


    private void initView(View giftView) {
        // 点击面板外区域时隐藏面板
        gift_pannel_layout = giftView.findViewById(R.id.gift_pannel_layout);
        gift_pannel_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only when currently visible. It releases the preload manager and records
                // in UserState that the board is no longer showing.
                if (getVisibility() == View.VISIBLE) {
                    PreloadManager.getInstance().release();

                    setVisibility(View.GONE);
                    UserState.getInstance().setGiftBoardShowing(false);
                }
            }
        });

        viewPager = (SuperViewPager) giftView.findViewById(R.id.gift_viewpager);
        knapsackViewPager = (SuperViewPager) giftView.findViewById(R.id.knapsack_viewpager);

        pageLayout = (LinearLayout) giftView.findViewById(R.id.gift_page_layout);
        balanceText = (TextView) giftView.findViewById(R.id.gou_liang_balance);
        sendGiftBtn = (Button) giftView.findViewById(R.id.send_gift_btn);
        giftNumLayout = (RelativeLayout) giftView.findViewById(R.id.gift_num_layout);
        giftNumImage = (ImageView) giftView.findViewById(R.id.select_gift_num_image);
        giftNumText = (TextView) giftView.findViewById(R.id.gift_num_text);
        pagePackageLayout = (LinearLayout) giftView.findViewById(R.id.package_page_layout);

        giftText = (TextView) giftView.findViewById(R.id.gift_text);
        packageText = (TextView) giftView.findViewById(R.id.knapsack_text);
        gift_empty = (LinearLayout) giftView.findViewById(R.id.gift_empty);

    }


    /**
     * Builds one 12dp-wide indicator dot tagged with its page index; the selected or unselected
     * drawable is set by the caller.
     */
    private ImageView getPointItemView(int i) {

        ImageView imageView = new ImageView(mContext);
        imageView.setTag(Integer.valueOf(i));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(12), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResUtil.getDimens(mContext, R.dimen.lyg_padding_1);
        layoutParams.rightMargin = ResUtil.getDimens(mContext, R.dimen.lyg_padding_1);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private ImageView getPackagePointItemView(int i) {
        ImageView imageView = new ImageView(mContext);
        imageView.setTag(Integer.valueOf(i));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(12), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResUtil.getDimens(mContext, R.dimen.lyg_padding_1);
        layoutParams.rightMargin = ResUtil.getDimens(mContext, R.dimen.lyg_padding_1);
        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    /**
     * Rebuilds the gift dots when their count differs from the page count or none exist; otherwise
     * it only recolours them. For example, 23 gifts give 3 pages; the first call builds 3 dots and
     * highlights dot i. With i = -1 no dot is highlighted.
     */
    private void setPointLayout(int i) {
        int adpterCount = this.pagerAdapter.getCount();
        int imageLength;
        if (pointImage == null) {
            imageLength = 0;
        } else {
            imageLength = pointImage.length;
        }

        // 创建底部指示位图
        if (adpterCount != imageLength || imageLength == 0) {
            if (pagerAdapter != null)
                pageLayout.removeAllViews();
            pointImage = new ImageView[adpterCount];
            for (int j = 0; j < adpterCount; j++) {
                pointImage[j] = getPointItemView(j);
                if (pagerAdapter != null)
                    pageLayout.addView(pointImage[j]);

                if (i == j) {
                    pointImage[j].setImageResource(R.drawable.slider_nol);
                } else {
                    pointImage[j].setImageResource(R.drawable.slider);
                }
            }
        } else {
            setSelectPagePoint(i);
        }
    }


    /**
     * Backpack version of setPointLayout, rebuilding pagePackageLayout from packagePagerAdapter's
     * page count.
     */
    private void setPackagePointLayout(int i) {
        int adpterCount = this.packagePagerAdapter.getCount();
        int imageLength;
        if (packgePointImage == null) {
            imageLength = 0;
        } else {
            imageLength = packgePointImage.length;
        }

        // 创建底部指示位图
        if (adpterCount != imageLength || imageLength == 0) {
            pagePackageLayout.removeAllViews();
            packgePointImage = new ImageView[adpterCount];
            for (int j = 0; j < adpterCount; j++) {
                packgePointImage[j] = getPackagePointItemView(j);
                pagePackageLayout.addView(packgePointImage[j]);

                if (i == j) {
                    packgePointImage[j].setImageResource(R.drawable.slider_nol);
                } else {
                    packgePointImage[j].setImageResource(R.drawable.slider);
                }
            }
        } else {
            setPackageSelectPagePoint(i);
        }
    }


    /**
     * Recolours the dots so only pageIndex uses slider_nol. On a count mismatch it hands off to
     * setPointLayout, whose rebuild branch does not call back, so the two methods cannot loop.
     */
    private void setSelectPagePoint(int pageIndex) {
        int adpterCount = this.pagerAdapter.getCount();

        int imageLength;
        if (pointImage == null) {
            imageLength = 0;
        } else {
            imageLength = pointImage.length;

        }
        if (adpterCount != imageLength || imageLength <= 0) {

            setPointLayout(pageIndex);
        } else {
            for (int j = 0; j < adpterCount; j++) {
                if (pageIndex == j) {
                    pointImage[j].setImageResource(R.drawable.slider_nol);
                } else {
                    pointImage[j].setImageResource(R.drawable.slider);
                }
            }
        }
    }


    /**
     * Backpack counterpart of setSelectPagePoint with the same rebuild fallback.
     */
    private void setPackageSelectPagePoint(int pageIndex) {
        int adpterCount = this.packagePagerAdapter.getCount();

        int imageLength;
        if (packgePointImage == null) {
            imageLength = 0;
        } else {
            imageLength = packgePointImage.length;
        }
        if (adpterCount != imageLength || imageLength <= 0) {

            setPackagePointLayout(pageIndex);
        } else {
            for (int j = 0; j < adpterCount; j++) {
                if (pageIndex == j) {
                    packgePointImage[j].setImageResource(R.drawable.slider_nol);
                } else {
                    packgePointImage[j].setImageResource(R.drawable.slider);
                }
            }
        }
    }


    private void setListener() {
        // Consumes every touch on the board so it does not fall through to views underneath.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Keeps selectPage in step with swipes. GiftAdapter.selectItem compares it with an
        // adapter's pageIndex to decide whether one page or the whole pager is refreshed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                setSelectPagePoint(i);
                selectPage = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Same sync for the backpack pager through selectPageKnapsack.
        knapsackViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                setPackageSelectPagePoint(i);
                selectPageKnapsack = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        giftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                giftSwitch(true);
            }
        });

        packageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                giftSwitch(false);
            }
        });

        // Opens recharge with the current balance, or 0 before any balance has been set.
        balanceText.setOnClickListener(v -> {
            RechargeNavigator rechargeNavigator = AppManager2.getInstance().getRechargeNavigator();
            rechargeNavigator.gotoRecharge(mContext, balanceEntity == null ? 0 : balanceEntity.getGou_liang_num(), 0, 2, ResUtil.getString(R.string.a_1000102));
        });

        // Opens the quantity picker anchored to this row and turns the arrow down. The picker
        // stays closed when the gift tab's selected gift has gid -1.
        giftNumLayout.setOnClickListener((v -> {
            if (giftSelectListener != null) {

                if (curGiftEntity != null && curGiftEntity.getGid() == -1 && isGiftChecked()) {

                    return;
                }
                giftSelectListener.showGiftNumPicker(giftNumLayout, curGiftNum);
                setGiftNumState(false);
            }
        }));

        // The tab currently shown decides whether a gift or a backpack item is sent.
        sendGiftBtn.setOnClickListener(v -> {
            if (isGiftChecked()) {
                sendGift();
            } else {
                sendKnapsackGift();
            }
        });
    }


    /**
     * Tears down for reuse-free disposal: it drops the listener, cancels any pending balance
     * refresh, empties and releases both indicator rows and adapters, and resets every selection
     * back to -1 or null.
     */
    public void destroy() {
        giftSelectListener = null;
        mHandler.removeCallbacksAndMessages(null);
        if (pageLayout != null) {
            pageLayout.removeAllViews();
            pointImage = null;
            pageLayout = null;
        }
        if (pagePackageLayout != null) {
            pagePackageLayout.removeAllViews();
            packgePointImage = null;
            pagePackageLayout = null;
        }
        pagerAdapter = null;
        packagePagerAdapter = null;
        curGiftEntity = null;
        curGiftNum = null;
        selectPage = -1;
        selectIndex = -1;
        curKnapsackGiftEntity = null;
        selectPageKnapsack = -1;
        selectIndexKnapsack = -1;
    }

    /**
     * Clears both selections and refreshes both pagers so binding picks the first item again
     * (subject to the sent flags). It also resets the quantity to 1.
     */
    public void resetSelect() {
        curKnapsackGiftEntity = null;

        if (packagePagerAdapter != null) {
            packagePagerAdapter.notifyDataSetChanged();
        }

        curGiftEntity = null;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        setSendGiftNum(null);
    }

    public void setChatRoomEntity(long roomId) {
        this.roomId = roomId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getScope() {
        return scope;
    }

    public void setGiftRegion(int giftRegion) {
        this.giftRegion = giftRegion;
    }


    public void setOnGiftMenuListener(OnGiftMenuListener onGiftMenuListener) {
        this.onGiftMenuListener = onGiftMenuListener;

    }

    /**
     * Asks the listener for a fresh balance; posted by timerRefreshBalance.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (giftSelectListener != null) {
                giftSelectListener.onBalanceRefresh();
            }
        }
    };

    /**
     * Debounces refreshes by cancelling any pending post before posting again. Sends at 0s and
     * 1.5s therefore produce one refresh at 3.5s.
     */
    private void timerRefreshBalance() {
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, REFRESH_BALANCE_TIME);
    }

    private final static long REFRESH_BALANCE_TIME = 2000;


    /**
     * A null balance shows "0" instead of leaving the previous value on screen.
     */
    public void setUserBalance(BalanceEntity balance) {
        this.balanceEntity = balance;
        if (this.balanceEntity == null) {
            balanceText.setText("0");
        } else {
            balanceText.setText(String.valueOf(this.balanceEntity.getGou_liang_num()));
        }
    }

    public void setSendTo(String userId4SendGiftTo) {
        this.userId4SendGiftTo = userId4SendGiftTo;
    }

    /**
     * Shows the cached list for this scope right away when one exists, then requests a fresh list
     * in either case so the pages update again when it returns.
     */
    public void refreshGiftData(String userId4SendGiftTo) {
        List<GiftEntity> giftList = UserState.getInstance().getGiftList(scope);
        if (giftList == null || giftList.isEmpty()) {
            doRefreshGiftData(userId4SendGiftTo);
        } else {
            setGiftLists(giftList);
            doRefreshGiftData(userId4SendGiftTo);
        }
    }

    /**
     * The sent flags are cleared first so that the first item's auto-selection works again when
     * the refreshed list binds during this show.
     */
    public void show(String userId4SendGiftTo){
        isInOneShowLifecycleGiftSent = false;
        isInOneShowLifecyclePageKnapsackSent = false;
        this.userId4SendGiftTo = userId4SendGiftTo;
        refreshGiftData(userId4SendGiftTo);

        if (giftSelectListener != null) {
            giftSelectListener.onBalanceRefresh();
        }

        // In scopes other than 1, 5, 9 and 8 the quantity label is refreshed; a selected gift with
        // gid -1 always shows 1.
        if (scope != 1 && scope != 5 && scope != 9 && scope != 8) {
            if (curGiftEntity != null && curGiftEntity.getGid() == -1 && isGiftChecked()) {
                giftNumText.setText(mContext.getString(R.string.a_1000111, 1));
            } else {
                giftNumText.setText(mContext.getString(R.string.a_1000111, curGiftNum == null ? 1 : curGiftNum.getGiftNum()));
            }

        }

        // Runs in parallel with the gift list request and only decides whether the backpack tab is
        // visible.
        getGiftBoard();

        setVisibility(View.VISIBLE);
        UserState.getInstance().setGiftBoardShowing(true);

        // Does nothing if the gift tab is already active; after a backpack session it switches
        // back and reapplies the gift-tab UI.
        giftSwitch(true);
        authCheck();
    }



    private void authCheck() {
        AuthController authController = AppManager2.getInstance().getAuthController();
        if (authController != null) {
            authController.check(2);
        }
    }

    /**
     * The backpack entry is shown only if some board in the response has scope 99. An empty or
     * missing list hides it, and an error leaves its visibility unchanged.
     */
    public void getGiftBoard() {
        GiftBoardService.getInstance().requestGiftBoard(null, new ApiRequest<>(null,
                new ApiSuccessCallback<GiftBoardModel>() {
                    @Override
                    public void onSuccess(GiftBoardModel data) {
                        boolean giftEmpty = data == null || data.getList() == null || data.getList().isEmpty();
                        if (!giftEmpty) {
                            // 面板列表中含背包(scope 99)时才显示背包入口
                            boolean canUse = false;
                            for (GiftBoardModel.GiftBoard giftBoard : data.getList()) {
                                if (giftBoard.getScope() == 99) {
                                    canUse = true;
                                    break;
                                }
                            }

                            if (packageText != null)
                                packageText.setVisibility(canUse ? View.VISIBLE : View.GONE);

                        } else {
                            if (packageText != null)
                                packageText.setVisibility(View.GONE);
                        }
                    }
                },
                new ApiErrorCallback() {
                    @Override
                    public void onError(ApiException e) {
                        //Do Nothing...
                    }
                })
        );
    }

    //获取背包数据
    public void getPackageData() {
        // Requests scope-99 items for the current region and room, both sent as strings, tied to
        // the host lifecycle when the context provides one.
        GiftBoardService.getInstance().requestPackageGifts(getLifecycleProvider(), 99, ValueOf.toString(giftRegion), ValueOf.toString(roomId),
                new Observer<List<GiftEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<GiftEntity> giftEntityList) {
                        // The empty view is hidden before the result is checked; the else branch
                        // below shows it again.
                        if (gift_empty != null) {
                            gift_empty.setVisibility(View.GONE);
                        }
                        if (giftEntityList != null && giftEntityList.size() > 0) {
                            if (gift_empty != null) {
                                gift_empty.setVisibility(View.GONE);
                            }

                            // Caches the items, drops a selection that no longer exists, then
                            // rebuilds the pages.
                            UserState.getInstance().setPackageGifts(giftEntityList);
                            setDefaultKnapsackSelection(giftEntityList);
                            setPackageLists(giftEntityList);
                        } else {//设置礼物列表为空
                            if (gift_empty != null) {
                                gift_empty.setVisibility(View.VISIBLE);
                            }
                            UserState.getInstance().setPackageGifts(new ArrayList<>());
                            // Dropping the adapter makes setPackageLists create and attach a fresh
                            // zero-page adapter instead of updating the old one.
                            packagePagerAdapter = null;
                            setPackageLists(new ArrayList<>());

                        }

                    }

                    // On failure the empty view and an empty cache are shown, but the existing
                    // adapter is kept and updated to zero pages.
                    @Override
                    public void onError(Throwable e) {
                        if (gift_empty != null) {
                            gift_empty.setVisibility(View.VISIBLE);
                        }
                        UserState.getInstance().setPackageGifts(new ArrayList<>());
                        setPackageLists(new ArrayList<>());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On success the raw list goes to loadGifts; on failure the server's error message is shown as
     * a toast.
     */
    private void doRefreshGiftData(String userId4SendGiftTo) {
        GiftListService.getInstance()
                .requestGiftList(getLifecycleProvider(), scope, giftRegion, ValueOf.toString(userId4SendGiftTo),
                new LoadingObserver<>(null,
                        (list) -> loadGifts(list),
                        (err) -> ToastUtil.s(err.getErrorMsg())));

    }

    /**
     * Normalises the list on a computation thread. Each gift is swapped for the instance already
     * cached under its gid, so equals-based selection keeps matching across reloads. Null entries
     * are skipped, and the result is stored as this scope's list before being rendered in onNext.
     */
    private void loadGifts(List list) {
        RxUtils.computation(getLifecycleProvider(), new RxUtils.RxSimpleTask<List<GiftEntity>>() {
            @NonNull
            @Override
            public List<GiftEntity> doSth(Object... objects) {
                List<GiftEntity> list2 = null;
                if (list == null) {
                    list2 = new ArrayList<>();
                } else {
                    list2 = list;
                }
                List<GiftEntity> list3 = new ArrayList<>();
                if (!list2.isEmpty()) {
                    for (int i = 0; i < list2.size(); i++) {
                        GiftEntity giftEntity1 = list2.get(i);
                        //给每个礼物id 对应一个 礼物对象
                        if (null != giftEntity1) {
                            // The first instance cached for a gid wins; the new object is cached
                            // only when none exists yet.
                            GiftEntity giftEntity2 = UserState.getInstance().getGift(giftEntity1.getGid());
                            if (null == giftEntity2) {
                                UserState.getInstance().putGift(giftEntity1, scope);
                                list3.add(giftEntity1);
                            } else {
                                UserState.getInstance().putGift(giftEntity2, scope);
                                list3.add(giftEntity2);
                            }
                        }
                    }

                }
                UserState.getInstance().putGiftList(scope, list3);

                return list3;
            }

            @Override
            public void onNext(List<GiftEntity> objs) {
                setGiftLists(objs);
            }
        });
    }

    /**
     * Builds the gift pages. It applies the VIP filter, prepends the pinned gift in scopes other
     * than 1, 5, 9 and 8, and pages the list 10 at a time. It then refreshes the dots and restores
     * the previously selected page.
     */
    private void setGiftLists(List<GiftEntity> list) {

        List<GiftEntity> allGifts = filterVipLevelGift(list);
        if (null == allGifts) {
            allGifts = new ArrayList<>();
        }

        if (scope != 1 && scope != 5 && scope != 9 && scope != 8) {

            GiftEntity giftEntity = UserState.getInstance().getPinnedGift();
            // The pinned gift is added only when the list doesn't already contain it, so it never
            // appears twice.
            if (null != giftEntity && !allGifts.contains(giftEntity)) {
                allGifts.add(0, giftEntity);
            }
        }

        int giftCount = allGifts.size();
        // Rounds up: 21 gifts give 21/10 = 2 with remainder 1, so 3 pages. 0 gifts give 0 pages.
        int pagerCount = giftCount / 10;
        if (giftCount % 10 != 0) {
            pagerCount = pagerCount + 1;
        }


        // The adapter is created once and reused. Because getItemPosition returns POSITION_NONE,
        // notifyDataSetChanged rebuilds every page from the new list.
        if (pagerAdapter == null) {
            pagerAdapter = new GiftPagerAdapter(allGifts, pagerCount, 10);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setPageCount(pagerCount);
            pagerAdapter.setPageSize(10);
            pagerAdapter.setItems(allGifts);
            pagerAdapter.notifyDataSetChanged();
        }

        setPointLayout(selectPage);

        // Dots are shown only on the gift tab with more than one page. INVISIBLE keeps their space
        // in the layout.
        if (pagerAdapter.getCount() > 1 && isGiftChecked()) {
            pageLayout.setVisibility(View.VISIBLE);
        } else {
            pageLayout.setVisibility(View.INVISIBLE);
        }
        if (isGiftChecked()) {
            pagePackageLayout.setVisibility(View.GONE);
        }
        // Jumps back to the remembered page only when it is valid for the new page count.
        if (selectPage != viewPager.getCurrentItem() && selectPage >= 0 && selectPage < pagerCount) {
            viewPager.setCurrentItem(selectPage);
        }
    }


    /**
     * Sends the selected gift after the checks below, in this order: listener, selection, gid -1,
     * receiver, network, receiver count and balance. Each failed check returns early with a toast
     * or a callback.
     */
    private void sendGift() {
        if (giftSelectListener == null) {

            return;
        }

        if (curGiftEntity == null) {

            ToastUtil.s(R.string.a_1000105);
            return;
        }

        // A gift with gid -1 is not sent; it triggers onRechargeRequest with the current balance,
        // then onGiftAction.
        if (curGiftEntity.getGid() == -1) {

            giftSelectListener.onRechargeRequest(balanceEntity == null ? 0 : balanceEntity.getGou_liang_num(), roomId);
            giftSelectListener.onGiftAction();
            return;
        }

        // Except in scopes 1, 5, 9, 8 and 2, a receiver user must have been set.
        if (scope != 1
                && scope != 5
                && scope != 9
                && scope != 8
                && scope != 2
                && null == receiverUser) {

            ToastUtil.s(getResources().getString(R.string.a_1000106));
            return;
        }

        // Fires before the network and balance checks, so the host is told about attempts that may
        // still stop below.
        giftSelectListener.onSendGiftRequest(roomId, receiverUser, curGiftEntity, curGiftNum, selectPage, selectIndex);


        int giftNum = 1;
        boolean isAll = false;

        if (!DeviceUtils.isNetWorkConnected(mContext)) {
            int toastId = R.string.a_0210;

            ToastUtil.s(toastId);
            giftSelectListener.onSendError(
                    400,
                    getResources().getString(toastId),
                    curGiftEntity != null ? String.valueOf(curGiftEntity.getGid()) : "",
                    101);

            return;
        }

        // In receiver-based scopes, sending to everyone multiplies the cost by getAllGiftCount().
        // A count of 0 or less aborts with the same toast as a missing receiver.
        if (scope != 1 && scope != 5
                && scope != 9
                && scope != 8
                && scope != 2) {
            //赠送人数
            isAll = receiverUser.isAllGift();
            giftNum = isAll ? giftSelectListener.getAllGiftCount() : 1;
            if (giftNum <= 0) {

                ToastUtil.s(R.string.a_1000106);
                return;
            }
        }

        // The id-or-count value sent: scope 2 uses the batch id, other scopes the batch quantity,
        // and 1 without a batch. For example, a batch with id 3 and quantity 99 gives 3 in scope 2
        // and 99 in scope 1. The receiver-based branch below replaces it with the id, or 0 if
        // there is no batch.
        int sendGiftIdCount = scope == 2 ? curGiftNum == null ? 1 : curGiftNum.getId() : curGiftNum == null ? 1 : curGiftNum.getGiftNum();
        // Only the batch quantity feeds the cost, whatever sendGiftIdCount ends up as.
        int sendGiftNum = curGiftNum == null ? 1 : curGiftNum.getGiftNum();

        //赠送总共消耗的够梁
        if (balanceCalculation(curGiftEntity, sendGiftNum, giftNum)) {

            long sendUserId = 0;
            // Scopes 1, 5, 9 and 8 send to user 0, scope 2 to receiverUserId, and every other
            // scope to the receiver user's parsed id.
            if (scope == 1 || scope == 5 || scope == 9 || scope == 8) {
                sendUserId = 0;
            } else if (scope == 2) {
                sendUserId = receiverUserId;
            } else {
                sendGiftIdCount = curGiftNum != null ? curGiftNum.getId() : 0;
                sendUserId = ValueOf.toLong(receiverUser.getId());
            }

            giftSelectListener.onSendGift(roomId,
                    isAll,
                    sendUserId
                    , curGiftEntity.getPg_user_link_id(), curGiftEntity.getGid(), sendGiftIdCount);
            // Stops binding from reselecting the first gift for the rest of this show.
            isInOneShowLifecycleGiftSent = true;

            // Gifts whose action list contains 2 also notify onGiftAction after sending.
            if (curGiftEntity.getActionList() != null && curGiftEntity.getActionList().contains(2)) {
                giftSelectListener.onGiftAction();
            }
            // The local balance was already lowered; the server value is fetched 2 seconds later.
            timerRefreshBalance();

        } else {
            // Insufficient balance: any pending refresh is cancelled and a refresh is requested
            // now. The shortfall goes to recharge; for example, price 50 × quantity 10 × 3
            // receivers = 1500 against a balance of 1000 gives 500.
            mHandler.removeCallbacks(runnable);
            giftSelectListener.onBalanceRefresh();
            if (null != curGiftEntity && null != balanceEntity) {
                long sendGiftGouLiang = curGiftEntity.getGou_liang() * sendGiftNum * giftNum;
                sendGiftGouLiang = sendGiftGouLiang - balanceEntity.getGou_liang_num();

                RechargeNavigator rechargeNavigator = AppManager2.getInstance().getRechargeNavigator();
                rechargeNavigator.gotoRecharge(mContext, balanceEntity == null ? 0 : balanceEntity.getGou_liang_num(), sendGiftGouLiang, 2, ResUtil.getString(R.string.a_1000101));

                ToastUtil.l(R.string.s_0043);
                if (scope != 1
                        && scope != 5
                        && scope != 9
                        && scope != 8) {
                    // Both branches log the same event name and differ only in the source value,
                    // chosen by scope.
                    EventTracker eventTracker = new EventTracker();
                    eventTracker.setEvent("notFunds");
                    eventTracker.put("source", "聊天室礼物充值");
                    eventTracker.track();
                } else {
                    EventTracker eventTracker = new EventTracker();
                    eventTracker.setEvent("notFunds");
                    eventTracker.put("source", "短视频礼物");
                    eventTracker.track();
                }
            }
        }
        // Reached after either the success or the shortfall branch, but not after any earlier
        // return.
        if (onSendOnClickListener != null) {
            onSendOnClickListener.onSend(sendGiftBtn, receiverUser);
        }

    }

    /**
     * Sends the selected backpack item through the same kinds of checks as sendGift but with no
     * balance check, since the cost is not computed here. The quantity comes from curGiftNum.
     */
    private void sendKnapsackGift() {
        if (giftSelectListener == null) {

            return;
        }

        if (curKnapsackGiftEntity == null) {

            ToastUtil.s(R.string.a_1000105);
            return;
        }

        if (scope != 1 && scope != 5 && scope != 9
                && scope != 8
                && scope != 2 && null == receiverUser) {

            ToastUtil.s(R.string.a_1000106);
            return;
        }
        // An empty backpack shows a toast, clears the selection and shows the empty view.
        int packageCount = packagePagerAdapter != null ? packagePagerAdapter.getCount() : 0;
        if (packageCount == 0) {
            ToastUtil.s(getResources().getString(R.string.a_3000008));
            curKnapsackGiftEntity = null;
            if (gift_empty != null) {
                gift_empty.setVisibility(View.VISIBLE);
            }
            packagePagerAdapter.notifyDataSetChanged();
            return;
        }

        if (!DeviceUtils.isNetWorkConnected(mContext)) {
            int toastId = R.string.a_0210;

            ToastUtil.s(toastId);
            if (null != curKnapsackGiftEntity) {
                giftSelectListener.onSendError(
                        400,
                        getResources().getString(toastId),
                        String.valueOf(curKnapsackGiftEntity.getGid()),
                        101);
            }

            return;
        }

        int giftNum = 1;
        boolean isAll = false;
        long sendUserId;

        // Receiver-based scopes use the receiver user's id and may send to everyone; scopes 2, 1,
        // 5, 9 and 8 use receiverUserId with a count of 1.
        if (scope != 2 && scope != 1
                && scope != 5
                && scope != 9
                && scope != 8) {
            //赠送人数
            isAll = receiverUser.isAllGift();
            giftNum = isAll ? giftSelectListener.getAllGiftCount() : 1;
            if (giftNum <= 0) {

                ToastUtil.s(R.string.a_1000106);
                return;
            }
            sendUserId = ValueOf.toLong(receiverUser.getId());
        } else {
            sendUserId = receiverUserId;
        }

        int sendGiftIdCount = curGiftNum == null ? 1 : curGiftNum.getGiftNum();


        // Set before dispatch, so auto-selection of the first backpack item is off for the rest of
        // this show.
        isInOneShowLifecyclePageKnapsackSent = true;

        if (curKnapsackGiftEntity != null) {
            // The receiver id is narrowed to int to fit onSendKnapsackGift's signature.
            giftSelectListener.onSendKnapsackGift(isAll, roomId, curKnapsackGiftEntity.getGid(), sendGiftIdCount, (int) sendUserId, curKnapsackGiftEntity != null ? curKnapsackGiftEntity.getPg_user_link_id() : "");
        }
    }

    /**
     * Returns false when no balance is known. Otherwise cost = price × quantity × receivers; if
     * balance minus cost is not negative, the balance and label are lowered by that amount. For
     * example, 1000 − 20 × 5 × 2 = 800. On a shortfall the label shows "0" and the stored balance
     * is unchanged.
     */
    private boolean balanceCalculation(GiftEntity giftEntity, int sendGiftCount, int sendGiftUserCount) {
        if (balanceEntity == null) {
            return false;
        }
        long sendGiftGouLiang = giftEntity.getGou_liang() * sendGiftCount * sendGiftUserCount;
        LogUtils.e("ChatRoomGiftLayout", "balanceCalculation==" + "giftNum==" + sendGiftCount + "==userNum==" + sendGiftUserCount + "==giftEntity.getGou_liang()==" + giftEntity.getGou_liang());
        long balance = balanceEntity.getGou_liang_num() - sendGiftGouLiang;
        LogUtils.e("ChatRoomGiftLayout", "balanceCalculation==balanceEntity.getGou_liang_num()==" + balanceEntity.getGou_liang_num() + "==sendGiftGouLiang==" + sendGiftGouLiang + "==balance==" + balance);
        if (balance >= 0) {
            balanceEntity.setGou_liang_num(balance);
            balanceText.setText(String.valueOf(balanceEntity.getGou_liang_num()));
            return true;
        }
        balanceText.setText("0");
        return false;

    }

    /**
     * Toggles the quantity arrow; the board sets it to down when the picker opens.
     */
    public void setGiftNumState(boolean up) {
        if (up) {
            giftNumImage.setImageResource(R.drawable.icon_gift_num_up_arrow);
        } else {
            giftNumImage.setImageResource(R.drawable.icon_gift_num_down_arrow);
        }
    }

    public void setGiftSelectPanelListener(GiftSelectListener listener) {
        this.giftSelectListener = listener;
    }

    /**
     * Null resets to a quantity of 1 and updates the label in the same format used elsewhere.
     */
    public void setSendGiftNum(BatchGift giftNum) {
        this.curGiftNum = giftNum;
        giftNumText.setText(mContext.getString(R.string.a_1000111, giftNum == null ? 1 : giftNum.getGiftNum()));
    }

    public void setReceiverUserId(int userId) {
        this.receiverUserId = userId;
    }

    /**
     * The same receiver is ignored; a null receiver is stored, clearing the current one.
     */
    public void setReceiverUser(ChatRoomUserEntity receiverUser) {
        if (receiverUser != null && receiverUser.equals(this.receiverUser)) {
            return;
        }

        this.receiverUser = receiverUser;
    }

    public void setOnSendOnClickListener(OnSendClickListener onSendOnClickListener) {
        this.onSendOnClickListener = onSendOnClickListener;
    }

    public OnSendClickListener getOnSendOnClickListener() {
        return onSendOnClickListener;
    }

    /**
     * Host callbacks: the board reports selections, delegates the actual send, picker, recharge
     * and balance refresh, and asks how many users "send to all" covers.
     */
    public interface GiftSelectListener {

        void onGiftSelected(long roomId, GiftEntity selectedEntity, int selectPagePosition, int selectPosition);

        void showGiftNumPicker(View anchor, BatchGift curGiftNum);

        void onBalanceRefresh();

        void onSendGift(long roomId, boolean isAll, long userId, String pg_user_link_id, long gid, int num);

        int getAllGiftCount();

        void onGiftAction();

        void onSendGiftRequest(long roomId, ChatRoomUserEntity receiverUser, GiftEntity curGiftEntity, BatchGift curGiftNum, int selectPage, int selectIndex);

        void onRechargeRequest(long currentBalance, long roomId);

        void onSendKnapsackGift(boolean isAll, long roomId, long gid, int num, int userId, String pg_user_link_id);

        void onSendError(int code, String msg, String s, int errCode);
    }

    public interface OnSendClickListener {
        void onSend(View view, ChatRoomUserEntity entity);
    }

    /**
     * Returns the hosting context when it implements ChatHostCallback, otherwise null; the
     * requests above receive it as their lifecycle owner.
     */
    public ChatHostCallback getLifecycleProvider(){
        Context context = getContext();
        if (context == null){
            return null;
        }
        if (context instanceof ChatHostCallback) {
            return (ChatHostCallback) getContext();
        }
        return null;
    }


    /**
     * Keeps every gift without action 44, and keeps gifts with action 44 only when the user's VIP
     * level lies within their configured bounds, inclusive. With min 3 and max 5, levels 3 to 5
     * are kept and 6 is dropped. A null or empty input is returned as the same object, not copied.
     */
    public List<GiftEntity> filterVipLevelGift(List<GiftEntity> gList) {
        if (null == gList || gList.isEmpty()) {
            return gList;
        }
        List<GiftEntity> newList = new ArrayList<GiftEntity>();
        for (GiftEntity entity : gList) {

            // 带动作 44 的礼物只对 VIP 等级在配置范围内的用户显示
            if (entity.getActionList() == null || !entity.getActionList().contains(44)) {
                newList.add(entity);
            } else {

                int vipLevel = UserSession.getVipLevel();

                ConfigVipLevel configVipLevel = entity.getConfigVipLevel();

                if (!(vipLevel > configVipLevel.getMax_level() || vipLevel < configVipLevel.getMin_level())) {
                    newList.add(entity);
                }
            }
        }
        return newList;
    }


    /**
     * Pages the backpack items: page p shows items from p × pageSize up to the end of the list,
     * each page being a RecyclerView grid.
     */
    public class KnapsackPagerAdapter extends PagerAdapter {


        public List<GiftEntity> items;
        public int pageCount;
        public int pageSize;

        public KnapsackPagerAdapter(List<GiftEntity> items, int pageCount, int pageSize) {
            this.items = items;
            this.pageCount = pageCount;
            this.pageSize = pageSize;
        }


        /**
         * Remove a RecyclerView item from the ViewPager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Return the number of pages to display.
         */
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Create a RecyclerView page holding the gifts of the given position.
         */
        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, page 2 with pageSize 10 over 23 items gives start 20 and end 30,
            // clamped to 23, so 3 items.
            int dataStart = position * pageSize;
            int dataEnd = dataStart + pageSize;
            // Pages with no data fall back to the base PagerAdapter implementation instead of
            // creating a grid.
            if (items == null || items.isEmpty()) {

                return super.instantiateItem(container, position);
            }

            int size = items.size();

            if (dataStart >= size) {

                return super.instantiateItem(container, position);
            }


            if (dataEnd > size) {
                dataEnd = size;
            }


            RecyclerView recyclerView = new RecyclerView(mContext);
            // subList is a view over items. The holder set as the tag builds the grid immediately,
            // and the page's position becomes the adapter's pageIndex for selection matching.
            recyclerView.setTag(new KnapsackPageHolder(recyclerView, items.subList(dataStart, dataEnd), position));
            container.addView(recyclerView);

            return recyclerView;
        }

        /**
         * Always recreate the pages when the data set changes.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and recreate every page on each
            // notifyDataSetChanged, which is how selection highlights on other pages are cleared.
            return POSITION_NONE;
        }

        public void setItems(List<GiftEntity> items) {
            this.items = items;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }


        /**
         * Configures one backpack page's RecyclerView; it is kept as the view's tag.
         */
        public class KnapsackPageHolder {
            public RecyclerView recyclerView;
            public List<GiftEntity> items;
            public int page;
            public KnapsackGiftAdapter adapter;

            public KnapsackPageHolder(RecyclerView recyclerView, List<GiftEntity> items, int page) {
                this.recyclerView = recyclerView;
                this.items = items;
                this.page = page;

                setupLayout();
            }

            public final void setupLayout() {
                ViewPager.LayoutParams recyclerParams = new ViewPager.LayoutParams();
                recyclerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                recyclerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                recyclerView.setLayoutParams(recyclerParams);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                //设置礼物显示个数
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, KnapsackPagerAdapter.this.pageSize / 2);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new KnapsackGiftAdapter(mContext, items, page);
                recyclerView.setAdapter(adapter);

            }
        }
    }

    /**
     * Gift-tab counterpart of KnapsackPagerAdapter, with the same page slicing and full rebuild on
     * change.
     */
    public class GiftPagerAdapter extends PagerAdapter {


        public List<GiftEntity> items;
        public int pageCount;
        public int pageSize;

        public GiftPagerAdapter(List<GiftEntity> items, int pageCount, int pageSize) {
            this.items = items;
            this.pageCount = pageCount;
            this.pageSize = pageSize;
        }


        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        /**
         * Remove a RecyclerView item from the ViewPager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Return the number of pages to display.
         */
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Create a RecyclerView page holding the gifts of the given position.
         */
        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Same slicing as the backpack pager: page 1 of 15 items with pageSize 10 covers items
            // 10 to 14.
            int dataStart = position * pageSize;
            int dataEnd = dataStart + pageSize;
            if (items == null || items.isEmpty()) {

                return super.instantiateItem(container, position);
            }

            int size = items.size();

            if (dataStart >= size) {

                return super.instantiateItem(container, position);
            }


            if (dataEnd > size) {
                dataEnd = size;
            }


            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setTag(new GiftPageHolder(recyclerView, items.subList(dataStart, dataEnd), position));
            container.addView(recyclerView);

            return recyclerView;
        }

        /**
         * Always recreate the pages when the data set changes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void setItems(List<GiftEntity> items) {
            this.items = items;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }


        /**
         * Configures one gift page's RecyclerView; it is attached as the page's tag.
         */
        public class GiftPageHolder extends Object {
            public RecyclerView recyclerView;
            public List<GiftEntity> items;
            public int page;
            public GiftAdapter adapter;

            public GiftPageHolder(RecyclerView recyclerView, List<GiftEntity> items, int page) {
                this.recyclerView = recyclerView;
                this.items = items;
                this.page = page;

                setupLayout();
            }

            public final void setupLayout() {
                ViewPager.LayoutParams recyclerParams = new ViewPager.LayoutParams();
                recyclerParams.width = LayoutParams.MATCH_PARENT;
                recyclerParams.height = LayoutParams.MATCH_PARENT;
                recyclerView.setLayoutParams(recyclerParams);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setScrollBarStyle(RecyclerView.SCROLLBARS_INSIDE_OVERLAY);
                recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

                //设置礼物显示个数
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, GiftPagerAdapter.this.pageSize / 2);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new GiftAdapter(mContext, items, page);
                recyclerView.setAdapter(adapter);

            }
        }
    }

    /**
     * Binds one page of gifts. Binding also writes the board's selection fields, so the selection
     * stays in sync with whatever page is recreated.
     */
    public class GiftAdapter extends BaseRecyclerViewAdapter<GiftEntity, GiftAdapter.GiftViewHolder> {
        public int pageIndex;

        public GiftAdapter(Context context, List<GiftEntity> items, int pageIndex) {
            super(context, items);
            this.pageIndex = pageIndex;
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            final GiftEntity model = getData(position);

            holder.nameText.setText(model.getName());
            holder.priceText.setText(model.getGl_text());
            ImageRequestBuilder requestBuilder = ImageLoader2.load(model.getSl_https()).options();
            requestBuilder.error(R.drawable.icon_gift_default);
            requestBuilder.build().into(holder.giftImage);

            // Matching uses equals, and the bound item's page and position are recorded as the
            // current selection.
            if (model.equals(curGiftEntity)) {
                selectPage = pageIndex;
                selectIndex = position;
                holder.itemView.setSelected(true);
            } else {
                // With nothing selected, the first gift on the first page becomes the default
                // silently, without notifying the listener, unless a gift was already sent this
                // show.
                if (curGiftEntity == null && position == 0 && pageIndex == 0) {

                    if (!isInOneShowLifecycleGiftSent) {
                        curGiftEntity = model;
                        selectPage = pageIndex;
                        selectIndex = position;
                        holder.itemView.setSelected(true);
                    }
                } else {
                    holder.itemView.setSelected(false);
                }
            }
            // The click captures this binding's position, so its index is relative to this page.
            holder.itemView.setOnClickListener(v -> onItemClick(holder, model, position, v));

        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_chatroom_gift, parent, false);
            return new GiftViewHolder(view);
        }

        /**
         * Ignores a click on the item that is already selected. On the same page only this adapter
         * is refreshed; on another page the whole pager is rebuilt so the old page loses its
         * highlight.
         */
        public final void selectItem(GiftViewHolder holder, GiftEntity model, int position) {

            if (model == null) {
                return;
            }

            if (model.equals(curGiftEntity) && position == selectIndex && selectPage == pageIndex) {
                return;
            }


            curGiftNum = null;
            if (selectPage == pageIndex) {
                // The label resets to 1 only when a different gift is picked; re-clicking the same
                // gift at another position keeps the label even though curGiftNum was cleared just
                // above.
                if (!model.equals(curGiftEntity)) {
                    curGiftNum = null;
                    setSendGiftNum(null);
                }
                curGiftEntity = model;
                selectIndex = position;
                notifyDataSetChanged();
            } else {
                curGiftEntity = model;
                selectIndex = position;
                selectPage = pageIndex;
                setSendGiftNum(null);
                if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
            }

            // Refreshes the label outside scopes 1, 5, 9 and 8; a gid of -1 always shows 1.
            if (scope != 1 && scope != 5 && scope != 9 && scope != 8) {
                if (curGiftEntity != null && curGiftEntity.getGid() == -1) {
                    giftNumText.setText(mContext.getString(R.string.a_1000111, 1));
                } else {
                    giftNumText.setText(mContext.getString(R.string.a_1000111, curGiftNum == null ? 1 : curGiftNum.getGiftNum()));
                }
            }
        }

        @SensorsDataInstrumented
        private void onItemClick(GiftViewHolder holder, GiftEntity entity, int position, View v) {
            selectItem(holder, entity, position);
            if (giftSelectListener != null) {
                giftSelectListener.onGiftSelected(roomId, curGiftEntity, selectPage, selectIndex);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public class GiftViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView giftImage;
            public TextView nameText;
            public TextView priceText;

            public GiftViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;

                giftImage = (ImageView) itemView.findViewById(R.id.gift_image);
                nameText = (TextView) itemView.findViewById(R.id.gift_name_text);
                priceText = (TextView) itemView.findViewById(R.id.gift_price_text);
            }
        }
    }

    /**
     * Binds one page of backpack items, including the remaining-use count. The selected item shows
     * its expiry in place of its name when one is set.
     */
    public class KnapsackGiftAdapter extends BaseRecyclerViewAdapter<GiftEntity, KnapsackGiftAdapter.KnapsackGiftViewHolder> {
        public int pageIndex;

        public KnapsackGiftAdapter(Context context, List<GiftEntity> items, int pageIndex) {
            super(context, items);
            this.pageIndex = pageIndex;
        }

        @Override
        public void onBindViewHolder(KnapsackGiftViewHolder holder, int position) {
            final GiftEntity model = getData(position);

            if (model == null) {
                return;
            }
            holder.nameText.setText(model.getName());
            holder.priceText.setText(model.getGl_text_2());
            holder.numText.setText(model.getPg_use_num_txt());

            // Binding matches by equals, but selectItem below compares by reference.
            if (model.equals(curKnapsackGiftEntity)) {
                selectPageKnapsack = pageIndex;
                selectIndexKnapsack = position;
                holder.itemView.setSelected(true);
                // isSelected() was just set to true, so the choice depends only on whether an
                // expiry exists.
                if (holder.itemView.isSelected() && !TextUtils.isEmpty(model.getExpired_time())) {
                    holder.nameText.setText(model.getExpired_time());
                } else {
                    holder.nameText.setText(model.getName());
                }
            } else {
                // Auto-selects the first backpack item as in GiftAdapter, unless a backpack item
                // was sent this show.
                if (curKnapsackGiftEntity == null && position == 0 && pageIndex == 0) {

                    if (!isInOneShowLifecyclePageKnapsackSent) {
                        curKnapsackGiftEntity = model;
                        selectPageKnapsack = pageIndex;
                        selectIndexKnapsack = position;
                        holder.itemView.setSelected(true);
                        if (holder.itemView.isSelected() && !TextUtils.isEmpty(model.getExpired_time())) {
                            holder.nameText.setText(model.getExpired_time());
                        } else {
                            holder.nameText.setText(model.getName());
                        }
                    }
                } else {
                    holder.itemView.setSelected(false);
                }
            }

            ImageRequestBuilder requestBuilder = ImageLoader2.load(model.getSl_https()).options();
            requestBuilder.placeholder(R.drawable.icon_gift_default);
            requestBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
            requestBuilder.build().into(holder.giftImage);
            holder.itemView.setOnClickListener(v -> onItemClick(model, position, v));

        }

        @Override
        public KnapsackGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_chatroom_knapsack_gift, parent, false);
            return new KnapsackGiftViewHolder(view);
        }

        /**
         * Any new backpack selection resets the quantity to 1. The refresh scope follows the same
         * rule as GiftAdapter.selectItem: one page on the same page, the whole pager on a
         * different one.
         */
        public final void selectItem(GiftEntity model, int position) {
            if (model == null) {
                return;
            }

            if (model == curKnapsackGiftEntity && position == selectIndexKnapsack && selectPageKnapsack == pageIndex) {
                return;
            }


            curGiftNum = null;
            setSendGiftNum(null);

            if (selectPageKnapsack == pageIndex) {
                //在分页中选中自己
                curKnapsackGiftEntity = model;
                selectIndexKnapsack = position;
                notifyDataSetChanged();
            } else {
                curKnapsackGiftEntity = model;
                selectIndexKnapsack = position;
                selectPageKnapsack = pageIndex;
                if (packagePagerAdapter != null)
                    packagePagerAdapter.notifyDataSetChanged(); //通知所有
            }

        }

        public class KnapsackGiftViewHolder extends RecyclerView.ViewHolder {

            public View itemView;
            public ImageView giftImage;
            public TextView nameText;
            public TextView priceText;
            public TextView numText;

            public KnapsackGiftViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                numText = (TextView) itemView.findViewById(R.id.tv_knapsack_num);
                giftImage = (ImageView) itemView.findViewById(R.id.gift_image);
                nameText = (TextView) itemView.findViewById(R.id.gift_name_text);
                priceText = (TextView) itemView.findViewById(R.id.gift_price_text);
            }
        }

        @SensorsDataInstrumented
        private void onItemClick(GiftEntity model, int position, View v) {
            selectItem(model, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * Does nothing when the tab is already active. Opening the backpack tab logs an event, shows
     * the current user's cached items first, then fetches fresh ones. In scope 1 the quantity
     * label is refreshed, showing 1 for a gid -1 gift on the gift tab.
     */
    private void giftSwitch(boolean isGift) {
        if (giftChecked == isGift) return;
        giftChecked = isGift;
        giftSwitchUi(giftChecked);
        if (!isGift) {
            EventTracker eventTracker = new EventTracker();
            eventTracker.setEvent("bagEntry");
            eventTracker.put("bagEntry", "背包-礼物");
            eventTracker.track();

            List<GiftEntity> giftEntityList = UserState.getInstance().getPackageGifts(UserSession.getUserId());
            if (giftEntityList != null && giftEntityList.size() > 0) {
                setPackageLists(giftEntityList);
            }
            getPackageData();
        }


        if (scope == 1) {
            if (curGiftEntity != null && curGiftEntity.getGid() == -1 && isGift) {
                giftNumText.setText(mContext.getString(R.string.a_1000111, 1));
            } else {
                giftNumText.setText(mContext.getString(R.string.a_1000111, curGiftNum == null ? 1 : curGiftNum.getGiftNum()));
            }

        }


    }

    /**
     * Hides the empty view, marks the active tab, and shows exactly one pager and its dots. A tab
     * with at most one page gets INVISIBLE dots so the layout height stays the same.
     */
    private void giftSwitchUi(boolean isGift) {
        if (gift_empty != null) {
            gift_empty.setVisibility(View.GONE);
        }

        giftText.setSelected(isGift);
        packageText.setSelected(!isGift);


        viewPager.setVisibility(isGift ? View.VISIBLE : View.GONE);
        pageLayout.setVisibility(isGift ? View.VISIBLE : View.GONE);
        knapsackViewPager.setVisibility(isGift ? View.GONE : View.VISIBLE);
        pagePackageLayout.setVisibility(isGift ? View.GONE : View.VISIBLE);

        if (isGift) {
            if (pagerAdapter != null && pagerAdapter.getCount() <= 1) {
                pageLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (packagePagerAdapter != null && packagePagerAdapter.getCount() <= 1) {
                pagePackageLayout.setVisibility(View.INVISIBLE);

            }
        }
    }


    /**
     * Shows the empty view for an empty list. A current selection that is missing from the new
     * list is dropped, and the page reset to 0, unless a backpack item was sent this show.
     */
    public void setDefaultKnapsackSelection(List<GiftEntity> KnapsackGiftList) {
        if (null == KnapsackGiftList || KnapsackGiftList.size()==0) {
            if (gift_empty != null) {
                gift_empty.setVisibility(View.VISIBLE);
            }
        }else {
            if (gift_empty != null) {
                gift_empty.setVisibility(View.GONE);
            }
        }
        if (curKnapsackGiftEntity!= null && !KnapsackGiftList.contains(curKnapsackGiftEntity)) {
            if (!isInOneShowLifecyclePageKnapsackSent) {
                curKnapsackGiftEntity = null;
                selectPageKnapsack = 0;
            }
        }
    }

    //背包

    private void setPackageLists(List<GiftEntity> KnapsackGiftList) {

        // The VIP filter runs first. A null list shows the empty view and leaves the pages
        // unchanged. Otherwise pages are 10 each, rounded up, so 11 items give 2 pages.
        KnapsackGiftList = filterVipLevelGift(KnapsackGiftList);

        if (null == KnapsackGiftList) {
            if (gift_empty != null) {
                gift_empty.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            if (gift_empty != null) {
                gift_empty.setVisibility(View.GONE);
            }
        }

        int giftCount = KnapsackGiftList.size();
        int pageCount = giftCount / 10;
        if (giftCount % 10 != 0) {
            pageCount = pageCount + 1;
        }

        // Created once and reused like the gift pager; getPackageData forces a new adapter for
        // empty results by nulling it first.
        if (packagePagerAdapter == null) {
            packagePagerAdapter = new KnapsackPagerAdapter(KnapsackGiftList, pageCount, 10);
            knapsackViewPager.setAdapter(packagePagerAdapter);
        } else {
            packagePagerAdapter.setItems(KnapsackGiftList);
            packagePagerAdapter.setPageCount(pageCount);
            packagePagerAdapter.setPageSize(10);
            packagePagerAdapter.notifyDataSetChanged();
        }


        setPackagePointLayout(selectPageKnapsack);

        // Dot visibility is applied only while the backpack tab is shown; the gift tab's dots are
        // hidden at the same time.
        if (!isGiftChecked()) {
            if (packagePagerAdapter.getCount() > 1) {
                pagePackageLayout.setVisibility(View.VISIBLE);
            } else {
                pagePackageLayout.setVisibility(View.INVISIBLE);
            }
            pageLayout.setVisibility(View.GONE);
        }
        // selectPageKnapsack starts at -1. ViewPager clamps an out-of-range item into its valid
        // range, so this lands on the first page.
        knapsackViewPager.setCurrentItem(selectPageKnapsack);

    }


}
