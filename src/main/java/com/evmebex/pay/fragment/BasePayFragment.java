package com.evmebex.pay.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.pay.R;

import app.common.pay.ui.PayDataHolder;
import app.common.pay.ui.PayHost;
import app.common.pay.ui.PayTitleProvider;
import app.common.pay.ui.SubmitHandler;
import core.common.pay.host.PayPage;

/**
 * A page of the pay screen (NewPayActivity). It finds the screen it lives in (the activity, as
 * {@link PayHost}) when attached; the pages use it under several names (payHost, pageHost, h),
 * and its order as dataHolder / orderHost. Its presenter is also reachable as g and
 * mvpPresenter. The page tells the screen its header (title, back or close icon, help) and whether
 * the footer's submit button applies to it.
 */
public abstract class BasePayFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P>
        implements PayTitleProvider, PayPage {

    public PayHost payHost;
    public PayDataHolder orderHost;
    public PayHost pageHost;
    public PayDataHolder dataHolder;
    public PayHost h;
    public P g;
    public MvpPresenter mvpPresenter;
    /** The page loads its data the first time its view is made (not again when it comes back). */
    public boolean i = true;
    public boolean firstLoad = true;
    public boolean needLoadGames = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        PayHost host = findHost(context);
        payHost = host;
        pageHost = host;
        dataHolder = host == null ? null : new PayDataHolder(host);
        orderHost = dataHolder;
        h = host;
    }

    private PayHost findHost(Context context) {
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof PayHost) {
                return (PayHost) parent;
            }
        }
        if (context instanceof PayHost) {
            return (PayHost) context;
        }
        return getActivity() instanceof PayHost ? (PayHost) getActivity() : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        payHost = null;
        orderHost = null;
        pageHost = null;
        dataHolder = null;
        h = null;
    }

    @Override
    public void setPresenter(P presenter) {
        super.setPresenter(presenter);
        g = presenter;
        mvpPresenter = presenter;
    }

    public Context getHostContext() {
        return getContext();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getCloseIcon() {
        return getCloseIconResId();
    }

    public int getCloseIconResId() {
        return getBackIconResId();
    }

    @Override
    public int getBackIconResId() {
        return R.drawable.icon_new_pay_back;
    }

    /** Whether the header shows the help button (the order pages). */
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean isHelpVisible() {
        return hasToolbar();
    }

    @Override
    public boolean isSubmitVisible() {
        return this instanceof SubmitHandler;
    }

    /** Whether the user may leave this page now. */
    public boolean allowBack() {
        return true;
    }

    @Override
    public boolean isBackInterceptedHere() {
        return !allowBack();
    }

    @Override
    public boolean isHeaderHidden() {
        return false;
    }
}
