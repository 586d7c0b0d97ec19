package base.common.pay.contract;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.pay.bean.RcListBean;
import com.evmebex.pay.bean.PayShowLuck;

import java.util.ArrayList;

/** The recharge page: the recharge options, the balance and whether a lucky draw is on. */
public interface PayRechargeView extends MvpView {
    void onRechargeListLoaded(ArrayList<RcListBean> rcListBeans);

    void onBalanceLoaded(BalanceEntity result);

    void onShowLuckLoaded(PayShowLuck result);
}
