/*
 * Shows the recharge screen: a three-column grid of recharge tiers loaded by the presenter, a
 * free-amount field and the current balance. A tile tap, a typed amount or the automatic pick
 * after the list loads each updates selectedRechargeId and selectedGouLiang and reports them to
 * the registered OnRechargeSelectedListener. The current choice is also written under the shared
 * key "select_wallter_gl": a tile index, -2 for a typed amount, 0 when the field is emptied, and
 * -1 when the view is created or destroyed. The tier list loads once per view creation, while the
 * balance and the lucky badge reload on every resume.
 */
package com.evmebex.pay.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.MoneyUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.pay.bean.RcListBean;
import com.evmebex.pay.R;
import com.evmebex.pay.adapter.RcListAdapter;
import com.evmebex.pay.bean.PayShowLuck;

import base.common.pay.contract.PayRechargePresenter;
import base.common.pay.contract.PayRechargeView;
import base.common.pay.presenter.RechargePresenter;
import app.base.widget.GridSpacingItemDecoration;
import base.common.pay.util.PayActivityManager;
import app.core.track.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description: 充值
 *
 */
public class OrderRechargeFragment extends BasePayFragment<PayRechargeView, PayRechargePresenter> implements PayRechargeView {

    public RecyclerView recyclerView;
    public TextView balanceText;
    public RcListAdapter adapter;
    /**
     * Recharge id of the current choice; 0 means a typed custom amount, and the list-load fallback
     * also relies on 0 to detect that no tier matched.
     */
    public int selectedRechargeId;
    public EditText customMoneyInput;
    public String selectedCash;
    /**
     * Raw gou_liang text of the chosen tier, or the typed digits for a custom amount; null until
     * something is chosen.
     */
    public String selectedGouLiang = null;
    /**
     * Balance passed in by the host under "ext_money"; it is shown until onBalanceLoaded replaces
     * it.
     */
    public long extMoney;
    /**
     * Amount passed under "ext_suggestion_money"; when it is above 0, the list load preselects the
     * first tier that reaches it.
     */
    public long suggestionMoney;
    public OnRechargeSelectedListener listener;
    public TextView  luckView;
    @Override
    public PayRechargePresenter createPresenter() {
        return new RechargePresenter();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_recharge;
    }

    @Override
    public String getFragmentTag() {
        return getClass().getName();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears any selection left by an earlier view before the list is built.
        SPHelper.write("select_wallter_gl", -1);
        recyclerView = view.findViewById(R.id.recyclerview);
        balanceText = view.findViewById(R.id.dog_food);
 
        customMoneyInput = view.findViewById(R.id.custom_money);
        customMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        if(customMoneyInput!=null){
            customMoneyInput.setText("");
            customMoneyInput.clearFocus();
        }
        customMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed values outside 1 to 9999 show the hint and empty the field. Emptying it
                // runs this watcher again with empty text, which the outer check skips. Example:
                // typing 0 gives money 0 and clears the field; 10000 also clears it.
                if (s != null && !StringUtils.isEmptyOrNullStr(s.toString())) {
                    int money  = ValueOf.toInt(s.toString());
                    if(money<1){
                        ToastUtil.s("请输入1-9999元充值金额");
                        if(customMoneyInput!=null){
                            customMoneyInput.setText("");
                            customMoneyInput.clearFocus();
                        }
                    }
                    if(money>9999){
                        ToastUtil.s("请输入1-9999元充值金额");
                        if(customMoneyInput!=null){
                            customMoneyInput.setText("");
                            customMoneyInput.clearFocus();
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty field switches to a custom amount: the key becomes -2, the id
                // becomes 0, the cash is cleared, and the typed digits go to the listener as they
                // are, whereas tile taps pass through formatCashAmount.
                if (s != null && !StringUtils.isEmptyOrNullStr(customMoneyInput.getText().toString())) {
                    String mstr= customMoneyInput.getText().toString();
                    if(mstr.length()<1){
                        SPHelper.write("select_wallter_gl", 0);
                        adapter.notifyDataSetChanged();
                    }else{
                        SPHelper.write("select_wallter_gl", -2);
                        adapter.notifyDataSetChanged();
                        selectedRechargeId = 0;
                        selectedGouLiang = mstr;
                        selectedCash = null;
                        if (listener != null) {
                            listener.onRechargeSelected(selectedRechargeId, selectedGouLiang);
                        }
                    }

                }else{
                    // An empty field sets the key to 0 and redraws the list, but the previously
                    // selected id and amount are left unchanged.
                    SPHelper.write("select_wallter_gl", 0);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.lyg_padding_8), true));
        adapter = new RcListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Emptying the field first runs its watcher, which writes 0. The tile index is
                // written afterwards, so it is the value that remains.
                if(customMoneyInput!=null){
                    customMoneyInput.setText("");
                    customMoneyInput.clearFocus();
                }
                SPHelper.write("select_wallter_gl", position);
                OrderRechargeFragment.this.adapter.notifyDataSetChanged();
                RcListBean item = (RcListBean) adapter.getItem(position);
                selectedRechargeId = item.getR_id();
                selectedGouLiang = item.getGou_liang();
                selectedCash = item.getCash();

                if (listener != null) {
                    // The listener gets the tier's gou_liang text reformatted by formatCashAmount,
                    // not the tier's cash value.
                    String cash=formatCashAmount(selectedGouLiang);
                    listener.onRechargeSelected(selectedRechargeId,cash);
                }
            }
        });

        // Host parameters supply the source page for the tracking event, the starting balance and
        // the suggested amount. Both amounts are cast to long, so they must be stored as Long.
        if(dataHolder != null) {
            HashMap resultHashMap = dataHolder.getParams();
            String upPage = (String) resultHashMap.get("recharge_page");
            if (resultHashMap.containsKey("ext_money")) {
                extMoney = (long) resultHashMap.get("ext_money");
            }
            if (resultHashMap.containsKey("ext_suggestion_money")) {
                suggestionMoney = (long) resultHashMap.get("ext_suggestion_money");
            }
            balanceText.setText(ValueOf.toString(extMoney));
            EventTracker eventTracker = new EventTracker();
            eventTracker.setEventId("rechargepage");
            eventTracker.addParam("rechargeSource", upPage);
            eventTracker.report();
        }

        // The tier list is fetched once per view, and its result arrives in onRechargeListLoaded.
        if (mvpPresenter != null) {
            ((PayRechargePresenter) mvpPresenter).loadRechargeList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mvpPresenter != null) {
            ((PayRechargePresenter) mvpPresenter).loadBalance();
        }
        if (mvpPresenter != null) {
            ((PayRechargePresenter) mvpPresenter).loadShowLuck();
        }
    }

    @Override
    public void onShowLuckLoaded(PayShowLuck result) {
        // The badge is shown only when the result exists and allows it; a null result hides it.
        // Nothing changes while luckView is null.
        if(null!=result&&result.isCan_show()){
            if(null!=luckView){
                luckView.setVisibility(View.VISIBLE);
            }
        }else{
            if(null!=luckView){
                luckView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onRechargeListLoaded(ArrayList<RcListBean> rcListBeans) {
        if (null != rcListBeans && rcListBeans.size() > 0) {
            // A fresh list discards any typed amount before a tier is preselected.
            if(customMoneyInput!=null){
                customMoneyInput.setText("");
                customMoneyInput.clearFocus();
            }
            // Example: with tiers of 60, 300 and 980 units and a suggestion of 200, index 1 is
            // selected. A suggestion of 5000 matches no tier, so the last tier, index 2, is
            // chosen.
            if(suggestionMoney>0){
                selectedRechargeId = 0;
                // 选中第一个不低于建议金额的充值档位
                for (int i = 0; i < rcListBeans.size(); i++) {
                    RcListBean rcListBean = rcListBeans.get(i);
                    // The unit text is removed from gou_liang before the rest is parsed as a
                    // number for the comparison.
                    long l = ValueOf.toLong(rcListBean.getGou_liang().replace(getString(R.string.gou_liang_unit), ""));
                    if(l>=suggestionMoney){
                        SPHelper.write("select_wallter_gl", i);
                        selectedRechargeId = rcListBean.getR_id();
                        selectedGouLiang = rcListBean.getGou_liang();
                        rcListBean.getCash();
                        break;
                    }
                }
                if(selectedRechargeId == 0){
                    RcListBean rcListBean = rcListBeans.get(rcListBeans.size()-1);
                    SPHelper.write("select_wallter_gl",rcListBeans.size()-1);
                    selectedRechargeId = rcListBean.getR_id();
                    selectedGouLiang = rcListBean.getGou_liang();
                    rcListBean.getCash();
                }
            }else {
                // Without a suggestion, the first tier is chosen.
                SPHelper.write("select_wallter_gl",0);
                selectedRechargeId = rcListBeans.get(0).getR_id();
                selectedGouLiang = rcListBeans.get(0).getGou_liang();
                rcListBeans.get(0).getCash();
            }
            // The preselected tier is reported to the listener in the same way as a tap.
            if (listener != null) {
                String cash=formatCashAmount(selectedGouLiang);
                listener.onRechargeSelected(selectedRechargeId,cash);
            }
        } else {
            // An empty or null list ends the recharge flow: the current activity is finished and
            // PayActivityManager is asked to finish the others.
            ToastUtil.l(R.string.recharge_list_empty);
            if (getActivity() != null) {
                getActivity().finish();
                PayActivityManager.getInstance().finishAll();
            }
        }
        // The adapter receives the list even when it is empty or null.
        if(adapter != null){
            adapter.setNewData(rcListBeans);
        }
    }


    @Override
    public void onBalanceLoaded(BalanceEntity result) {
        if (null != result) {
            if(null!=balanceText) {
                balanceText.setText(ValueOf.toString(result.getGou_liang_num()));
            }
        }
    }


    /**
     * Drops the last two characters of the text and passes the rest to MoneyUtils.feeToYuan; null,
     * empty or one-character input returns "0.00". Example: "12345" is cut to "123" before
     * conversion.
     */
    public final String formatCashAmount(String cash) {
        if (StringUtils.isEmptyOrNullStr(cash)) {
            return "0.00";
        }
        if (cash.length() < 2) {
            return "0.00";
        }
        return MoneyUtils.feeToYuan(cash.substring(0, cash.length() - 2));
    }

    public interface OnRechargeSelectedListener {
        /**
         * Receives the recharge id (0 for a custom amount) and the amount text, chosen by the user
         * or by the list load.
         */
        void onRechargeSelected(int drId,String cash);
    }

    public void setOnRechargeSelectedListener(OnRechargeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(customMoneyInput!=null){
            customMoneyInput.setText("");
            customMoneyInput.clearFocus();
        }

        // Runs after the field is emptied, whose watcher writes 0, so the key ends at -1 and a
        // later view does not inherit this selection.
        SPHelper.write("select_wallter_gl",-1);
    }
}
