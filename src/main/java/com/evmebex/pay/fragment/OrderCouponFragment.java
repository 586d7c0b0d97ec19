/*
 * Shows the order's price, discount label, gift and game account on the pay page, and keeps
 * requestBean in step with the order selection. Price data comes in through applyPriceBean or
 * applyRankPrice. Each rewrites the price, the struck-through old price and the discount label,
 * then calls updateCouponVisibility. applyPriceBean also reloads the stored gift list and picks
 * one gift to show. The account is restored from preferences when a game loads, or taken from the
 * picker activity's result under request code 100, and each change is passed on to orderHost.
 * Selection changes from the two info fragments fill requestBean and ask refreshListener for a
 * refresh.
 */
package com.evmebex.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.MoneyUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.replay.bean.RankPriceBean;
import com.evmebex.android.replay.bean.RequestBean;
import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.NewPlayPriceBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.android.replay.entity.PlayGift4Pay;
import com.evmebex.android.replay.entity.PlayPriceBean;
import com.evmebex.pay.R;
import com.evmebex.pay.activity.NewPayActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.pay.contract.EmoticonsBinder;
import app.core.pay.contract.OrderCouponPresenter;
import app.core.pay.event.OrderEvent;
import app.core.pay.callback.TrackEvent;
import app.core.pay.presenter.OrderCouponPresenterImpl;
import app.core.user.UserSession;
import app.core.user.storage.AppPrefs;
import app.common.image.loader.ImageLoader2;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下单页 金额和账号
 */
public class OrderCouponFragment extends BasePayFragment<EmoticonsBinder, OrderCouponPresenter>
        implements EmoticonsBinder, OrderInfoFragment.OrderChangeListener, OrderInfo2Fragment.OnRegionUpdateListener, TrackEvent {
    /**
     * The view fields are bound in onViewCreated and stay null before that, which is why several
     * methods null-check them.
     */
    public TextView priceText;
    public TextView oldPriceText;
    public TextView couponDeleteText;
    public TextView chargeText;

    /**
     * The currently chosen account, or null. It is set by setAccount and by onActivityResult.
     */
    public GameAccount gameAccount;


    public TextView giftNameText;
    public TextView giftPriceText;
    public ImageView giftImage;
    public ImageView giftGoImage;
    /**
     * The per-unit price data. If it is set before the view exists, onViewCreated renders it.
     * pickGift and showGift read its unitPrice.
     */
    public PlayPriceBean priceBean;
    /**
     * The gift chosen by pickGift, or null when no gift in the list matched.
     */
    public PlayGift4Pay gift;
    public View accountLayout;
    public View accountEmptyView;
    public TextView accountText;
    public LinearLayout couponLayout;
    public View couponLine;
    public OnRefreshListener refreshListener;
    /**
     * A single instance that is mutated in place by onOrderSelectionChanged and onRegionUpdated,
     * so any holder of it sees the latest selection.
     */
    public final RequestBean requestBean = new RequestBean();
    /**
     * When this is 1, the coupon row is hidden, the discount display is skipped and only the plain
     * price is shown. The value is also copied into requestBean.isPrivilege.
     */
    public int privilegeMode;

    /**
     * 挑选最合适的礼物
     */
    private void pickGift(final List<PlayGift4Pay> gifts) {
        // bestMatch holds a type-2 gift and standard holds a gift whose price equals the unit
        // price. Both are overwritten as the loop walks from the end of the list towards the
        // start.
        PlayGift4Pay bestMatch = null;
        PlayGift4Pay standard = null;

        for (int index = gifts.size() - 1; index >= 0; index--) {
            PlayGift4Pay gift = gifts.get(index);
            if (gift == null) {
                continue;
            }

            if (gift.getType() == 2) {
                bestMatch = gift;
            }

            if (gift.getPrice() == priceBean.unitPrice) {
                standard = gift;
            }

            // The loop stops once both are set. Example: list [A type 2 price 5, B type 2 price
            // 10, C type 1 price 10] with unitPrice 10 gives standard C at index 2, then bestMatch
            // and standard both B at index 1, then it breaks, so B is chosen.
            if (bestMatch != null && standard != null) {
                break;
            }
        }

        // A gift whose price matches the unit price wins over a type-2 gift. The result is null
        // when neither kind was found.
        this.gift = standard != null ? standard : bestMatch;

        // loadGifts parses without callbackInUI(), unlike onGameLoaded, so the view update is
        // posted through UIHandler.
        final UIHandler handler = UIHandler.get();
        handler.post(() -> {
            showGift();
        });
    }

    /**
     * 显示礼物
     */
    private void showGift() {
        // With no chosen gift, the gift views keep whatever they showed before.
        if (this.gift != null) {
            ImageLoader2.load(this.gift.getImg()).into(this.giftImage);
            this.giftNameText.setText(StringUtils.isEmptyOrNullStr(this.gift.getName()) ? "" : this.gift.getName());
            // A type-2 gift displays the order's unit price instead of its own price.
            this.giftPriceText.setText(ValueOf.toString(this.gift.getType() == 2 ? priceBean.unitPrice : this.gift.getPrice()));
        }
    }


    /**
     * Goes through refreshAccountView, so the host also receives the new account.
     */
    private void setAccount(GameAccount gameAccount) {
        this.gameAccount = gameAccount;
        refreshAccountView();
    }


    /**
     * Bound to giftGoImage. If the front activity is NewPayActivity, it is finished before the
     * recharge screen opens. The trailing call records the click for Sensors analytics.
     */
    @SensorsDataInstrumented
    private void onChargeButtonClick(final View view) {
        if (AppManager.getAppManager().currentActivity() instanceof NewPayActivity)
            AppManager.getAppManager().currentActivity().finish();
        AppManager2.getInstance().getPayService().openRecharge(getContext(), 0, 0, 2, "充值");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Bound to chargeText. It does the same as onChargeButtonClick.
     */
    @SensorsDataInstrumented
    private void onRechargeButtonClick(final View view) {
        if (AppManager.getAppManager().currentActivity() instanceof NewPayActivity)
            AppManager.getAppManager().currentActivity().finish();
        AppManager2.getInstance().getPayService().openRecharge(getContext(), 0, 0, 2, "充值");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAccountRowClick(final View view) {
        // The host is notified before the picker starts. gameTypes is passed as null when there is
        // no host.
        if (orderHost != null) {
            orderHost.onSelectAccount();
        }
        List gameTypes = orderHost != null ? orderHost.getGameTypes() : null;
        // Request code 100 is the one handled in onActivityResult.
        IntentManager.get().target(getActivity(), "TARGET_GAME_ACCOUNT")
                .put("gameTypes", gameTypes)
                .startActivityForResult(getActivity(), 100);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 刷新账号显示
     */
    public final void refreshAccountView() {
        // A null account, or an account with a null string, shows as empty text. The host is still
        // given the value, even when it is null.
        if (accountText != null) {
            accountText.setText((gameAccount != null && gameAccount.getAccount() != null) ? gameAccount.getAccount() : "");
        }
        //初始化账号
        if (orderHost != null) {
            orderHost.setGameAccount(gameAccount);
        }
    }

    /**
     * The first discount check runs, and then the discountActivity/originPrice check rewrites the
     * same views, so the label's final text, colour and the old price's visibility come from the
     * second check. For example, glDiscount 3 with discountActivity 0 ends on s_0039 and a hidden
     * old price, even when discountActivityDesc is set.
     */
    public final void applyPriceBean(final PlayPriceBean priceBean) {
        if (priceBean != null && priceText != null && privilegeMode != 1) {
            priceText.setText(getString(R.string.s_0104, priceBean.price));
            oldPriceText.setVisibility(View.VISIBLE);
            //优惠活动是否存在,且活动金额大于0
            if (!TextUtils.isEmpty(priceBean.discountActivityDesc) && priceBean.glDiscount > 0) {
                couponDeleteText.setVisibility(View.VISIBLE);
                couponDeleteText.setText(getString(R.string.s_0104, ValueOf.toString(priceBean.glDiscount)));
                couponDeleteText.setTextColor(ResUtil.getColor(R.color.color_ff6767));
                couponDeleteText.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);

                oldPriceText.setText(getString(R.string.s_0104, ValueOf.toString(priceBean.glOriginPrice)));
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                couponDeleteText.setText(R.string.s_0039);
                couponDeleteText.setTextColor(ResUtil.getColor(R.color.color_b8bdc6));
                couponDeleteText.getPaint().setFlags(0);
                oldPriceText.setVisibility(View.INVISIBLE);
            }
            if (priceBean.discountActivity > 0 && priceBean.originPrice > 0) {
                if (priceBean.glDiscount > 0) {
                    couponDeleteText.setVisibility(View.VISIBLE);
                    couponDeleteText.setText(getString(R.string.s_0104, ValueOf.toString(priceBean.glDiscount)));
                    couponDeleteText.setTextColor(ResUtil.getColor(R.color.dark_text));
                    couponDeleteText.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);

                    oldPriceText.setText(getString(R.string.s_0104, ValueOf.toString(priceBean.glOriginPrice)));
                    oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    couponDeleteText.setText(R.string.s_0039);
                    couponDeleteText.setTextColor(ResUtil.getColor(R.color.dark_main_text));
                    couponDeleteText.getPaint().setFlags(0);
                    oldPriceText.setVisibility(View.INVISIBLE);
                }
            } else {
                couponDeleteText.setText(R.string.s_0039);
                couponDeleteText.setTextColor(ResUtil.getColor(R.color.dark_main_text));
                couponDeleteText.getPaint().setFlags(0);
                oldPriceText.setVisibility(View.INVISIBLE);
            }
            if (chargeText != null) {
                chargeText.setText(priceBean.glBalance);
            }
        } else {
            // This is also reached when privilegeMode is 1. In that case the zero price is
            // replaced below whenever priceBean is non-null.
            priceText.setText(getString(R.string.a_2477, "0.00"));
        }
        updateCouponVisibility();
        // In privilege mode the old price is cleared and the bean's price is shown, regardless of
        // any discount.
        if (privilegeMode == 1 && priceBean != null) {
            this.oldPriceText.setText("");
            priceText.setText(getString(R.string.s_0104, priceBean.price));
        }
        // Gifts are picked again on each price update because pickGift matches against the current
        // unitPrice.
        loadGifts();
    }

    /**
     * Follows the same layout as applyPriceBean, but every amount goes through
     * MoneyUtils.feeToYuan and uses a_2477/s_0040. It neither touches chargeText nor reloads
     * gifts.
     */
    public final void applyRankPrice(final RankPriceBean rankPrice) {
        if (rankPrice != null && priceText != null && privilegeMode != 1) {
            priceText.setText(getString(R.string.a_2477, MoneyUtils.feeToYuan(rankPrice.getPrice())));
            oldPriceText.setVisibility(View.VISIBLE);
            //优惠活动是否存在,且活动金额大于0
            if (!TextUtils.isEmpty(rankPrice.getDiscount_activity_desc()) && rankPrice.getDiscount() > 0) {
                couponDeleteText.setVisibility(View.VISIBLE);
                couponDeleteText.setText(getString(R.string.s_0040, MoneyUtils.feeToYuan(rankPrice.getDiscount())));
                couponDeleteText.setTextColor(ResUtil.getColor(R.color.dark_text));
                couponDeleteText.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);

                oldPriceText.setText(getString(R.string.a_2477, MoneyUtils.feeToYuan(rankPrice.getOrigin_price())));
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                couponDeleteText.setText(R.string.s_0039);
                couponDeleteText.setTextColor(ResUtil.getColor(R.color.dark_main_text));
                couponDeleteText.getPaint().setFlags(0);
                oldPriceText.setVisibility(View.INVISIBLE);
            }
            if (rankPrice.getDiscount_activity() > 0 && rankPrice.getOrigin_price() > 0) {
                if (rankPrice.getDiscount() > 0) {
                    couponDeleteText.setVisibility(View.VISIBLE);
                    couponDeleteText.setText(getString(R.string.s_0040, MoneyUtils.feeToYuan(rankPrice.getDiscount())));
                    couponDeleteText.setTextColor(ResUtil.getColor(R.color.dark_text));
                    couponDeleteText.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);

                    oldPriceText.setText(getString(R.string.a_2477, MoneyUtils.feeToYuan(rankPrice.getOrigin_price())));
                    oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    couponDeleteText.setText(R.string.s_0039);
                    couponDeleteText.setTextColor(ResUtil.getColor(R.color.dark_main_text));
                    couponDeleteText.getPaint().setFlags(0);
                    oldPriceText.setVisibility(View.INVISIBLE);
                }
            } else {
                couponDeleteText.setText(R.string.s_0039);
                couponDeleteText.setTextColor(ResUtil.getColor(R.color.dark_main_text));
                couponDeleteText.getPaint().setFlags(0);
                oldPriceText.setVisibility(View.INVISIBLE);
            }
        } else {
            priceText.setText(getString(R.string.a_2477, "0.00"));
        }
        updateCouponVisibility();
        if (privilegeMode == 1 && rankPrice != null) {
            this.oldPriceText.setText("");
            priceText.setText(getString(R.string.a_2477, MoneyUtils.feeToYuan(rankPrice.getPrice())));
        }
    }

    /**
     * 根据极速模式更新界面
     */
    @Override
    public void onQuickModeChanged(boolean quickModelState) {
        // Quick mode hides both the account row and the view next to it. Leaving quick mode shows
        // both again.
        if (quickModelState) {
            this.accountLayout.setVisibility(View.GONE);
            this.accountEmptyView.setVisibility(View.GONE);
        } else {
            this.accountLayout.setVisibility(View.VISIBLE);
            this.accountEmptyView.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onRegionChanged(IdNameBean region) {

    }

    @Override
    public void onActivityLoaded(OrderActivityEntity orderActivity) {
    }

    @Override
    public void onGameLoaded(DirectionalGamesEntity info) {
        if (info != null) {
            // The key concatenates a fixed prefix, the user id and the game id, so each user/game
            // pair keeps its own saved JSON. For example, user 42 and game 7 give
            // "key_game_account427".
            String strAccount = AppPrefs.getString("key_game_account" + UserSession.getUserId() + info.getGame_id());
            // The parse result is delivered on the UI thread and then goes through setAccount.
            GSON.create(this).callbackInUI().data(strAccount).get(GameAccount.class, gameAccount -> {
                setAccount(gameAccount);
            });
        }
    }

    @Override
    public void onNewPriceLoaded(NewPlayPriceBean playPrice) {

    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_coupon;
    }

    @Override
    public void onOrderSelectionChanged(DirectionalGamesEntity info, IdNameBean region, int count) {
        // Nothing is updated unless both game and region are present. godId falls back to -1
        // without a host. A refresh is requested only when a presenter exists.
        if (info != null && region != null) {
            if (orderHost != null) {
                this.requestBean.godId = orderHost.getGodId();
            } else {
                this.requestBean.godId = -1;
            }
            this.requestBean.gameId = info.getGame_id();
            this.requestBean.hours = count;
            this.requestBean.regionId2 = region.getId();
            this.requestBean.isPrivilege = privilegeMode;
            if (presenter != null) {
                if (refreshListener != null) {
                    refreshListener.onRefresh(false);
                }
            }
        }
    }

    @Override
    public void onRequestError(int code, String message) {
        // The error message is shown, and a refresh is still requested.
        ToastUtil.s(message);
        if (refreshListener != null) {
            refreshListener.onRefresh(false);
        }
    }

    @Override
    public OrderCouponPresenter createPresenter() {
        return new OrderCouponPresenterImpl();
    }

    public final void loadGifts() {
        // The gift list is read as a JSON array stored under "Gifts4Pay" and handed to pickGift.
        String strGifts4Pay = AppPrefs.getString("Gifts4Pay");
        GSON create = GSON.create();
        create.data(strGifts4Pay).get(new TypeToken<List<PlayGift4Pay>>() {
            }.getType(),
                (List<PlayGift4Pay> gifts) -> {
                    pickGift(gifts);
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 100 with RESULT_OK and a "gameAccount" extra replaces the
        // account. Every other result is ignored.
        if (data != null) {
            switch (requestCode) {
                //选择游戏账号返回
                case 100:
                    Bundle bundle = data.getExtras();
                    if (resultCode == Activity.RESULT_OK) {
                        if (bundle != null && bundle.containsKey("gameAccount")) {
                            gameAccount = bundle.getParcelable("gameAccount");
                            refreshAccountView();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to onCreate/onDestroy rather than to the view lifecycle, so it
        // survives view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent event) {
        if (presenter != null) {
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //金额
        priceText = view.findViewById(R.id.price);
        oldPriceText = view.findViewById(R.id.price_old);
        couponDeleteText = view.findViewById(R.id.coupon_del);
        chargeText = view.findViewById(R.id.tvCharge);
        //礼物
        giftGoImage = view.findViewById(R.id.ivGiftGo);
        giftImage = view.findViewById(R.id.ivGift);
        giftNameText = view.findViewById(R.id.tvGiftName);
        giftPriceText = view.findViewById(R.id.tvGiftPrice);
        //优惠券
        couponLayout = view.findViewById(R.id.coupon_layout);
        couponLine = view.findViewById(R.id.coupon_line);
        // Called here because privilegeMode may have been set before the coupon views existed.
        updateCouponVisibility();


        giftGoImage.setOnClickListener(v->{
            onChargeButtonClick(v);
        });
        chargeText.setOnClickListener(v->{
            onRechargeButtonClick(v);
        });

        //账号
        accountLayout = view.findViewById(R.id.layoutAccount);
        accountEmptyView = view.findViewById(R.id.view_id);
        accountText = view.findViewById(R.id.tvAccount);
        accountLayout.setOnClickListener(v->{
            onAccountRowClick(v);
        });

        // For order types 1 and 2, a RankPriceBean in the host extras under "ext_price_bean" is
        // rendered.
        if (orderHost != null) {
            final int role = orderHost.getOrderType();
            if (role == 2 || role == 1) {
                HashMap<String, Object> extInfo = orderHost.getExtras();
                if (extInfo.containsKey("ext_price_bean")) {
                    final RankPriceBean rankPriceBean = (RankPriceBean) extInfo.get("ext_price_bean");
                    applyRankPrice(rankPriceBean);
                }
            }
        }

        // This runs after the rank price, so when both are present the priceBean values are the
        // ones left on screen.
        if (priceBean != null) {
            applyPriceBean(priceBean);
        }

    }

    @Override
    public void onRegionUpdated(IdNameBean region, int id, int gameId, int count) {
        // A null region is ignored. Unlike onOrderSelectionChanged, godId here comes from the
        // caller.
        if (region == null) {
            return;
        }
        this.requestBean.regionId2 = region.getId();
        this.requestBean.godId = id;
        this.requestBean.gameId = gameId;
        this.requestBean.hours = count;
        this.requestBean.isPrivilege = privilegeMode;
        if (presenter != null) {
            if (refreshListener != null) {
                refreshListener.onRefresh(false);
            }

        }
    }


    /**
     * 更新优惠券
     */
    public final void updateCouponVisibility() {
        // The value 1 hides the coupon row and its divider, and any other value shows them. The
        // null checks allow this to be called before onViewCreated.
        if (privilegeMode == 1) {
            if (couponLayout != null) {
                couponLayout.setVisibility(View.GONE);
            }
            if (couponLine != null) {
                couponLine.setVisibility(View.GONE);
            }
        } else {
            if (couponLayout != null) {
                couponLayout.setVisibility(View.VISIBLE);
            }
            if (couponLine != null) {
                couponLine.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnRefreshListener {
        /**
         * Every call in this class passes false.
         */
        void onRefresh(boolean isUpdate);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
