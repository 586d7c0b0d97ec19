/*
 * Shows a horizontal row of preset gift-count buttons for the shoot dialog. Each constructor
 * inflates the row's own layout into itself and backs a RecyclerView with OperateViewAdapter.
 * updateLayout must then supply the gift and a NumberSelectListener. It fills the list from the
 * gift's shoot config, or hides the view when that config has no numbers. A tapped button passes
 * its entry's number to the listener, and detaching from the window drops the adapter, the
 * listener and the list.
 */
package com.evmebex.android.shoot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.gift.ConfigShoot;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.R;
import com.evmebex.android.lib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShootOperateView extends RelativeLayout {

    private RecyclerView shoot_oper_recycle = null;
    private NumberSelectListener shootOperateViewListener = null;
    private OperateViewAdapter operateViewAdapter = null;
    /**
     * This list is separate from the adapter's data and is used to map a clicked position back to
     * its number.
     */
    private List<ConfigShoot.NumbersConfig> numbersConfigs = null;

    public ShootOperateView(Context context) {
        super(context);
        initParams(context);
    }

    public ShootOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context);
    }

    public ShootOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context);
    }

    public ShootOperateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initParams(context);
    }

    private void initParams(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the lookup searches the
        // inflated children.
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.shoot_operate_view, this, true);
        shoot_oper_recycle = parentView.findViewById(R.id.shoot_oper_recycle);
        operateViewAdapter = new OperateViewAdapter(R.layout.shoot_gift_btn_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shoot_oper_recycle.setLayoutManager(linearLayoutManager);
        shoot_oper_recycle.setNestedScrollingEnabled(false);
        shoot_oper_recycle.setAdapter(operateViewAdapter);
        operateViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are ignored when there is no list or the position is past its end, for
                // example after onDetachedFromWindow has cleared it.
                if (numbersConfigs == null || numbersConfigs.isEmpty() || position >= numbersConfigs.size()) {
                    return;
                }
                ConfigShoot.NumbersConfig numbersConfig = numbersConfigs.get(position);
                if (shootOperateViewListener != null) {
                    shootOperateViewListener.onNumberSelected(numbersConfig.getNumber());
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.e("ShootOperateView==========onDetachedFromWindow");
        if (shoot_oper_recycle != null) {
            shoot_oper_recycle = null;
        }
        if (operateViewAdapter != null) {
            operateViewAdapter = null;
        }
        if (shootOperateViewListener != null) shootOperateViewListener = null;
        if (numbersConfigs != null) {
            numbersConfigs.clear();
            numbersConfigs = null;
        }
    }

    /**
     * The listener is stored before the empty-config check, so it is replaced even when the view
     * is hidden. gift must be non-null. The adapter receives its own copy of the numbers, so
     * changes to its data do not affect the list used for click lookups.
     */
    public void updateLayout(GiftEntity gift, NumberSelectListener l) {
        this.shootOperateViewListener = l;
        ConfigShoot configShoot = gift.getConfigShoot();
        if (configShoot == null || configShoot.getNumbers() == null || configShoot.getNumbers().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.numbersConfigs = new ArrayList<>(configShoot.getNumbers());
        if (operateViewAdapter != null) {
            operateViewAdapter.setGiftUrl(gift.getSl_https());
            operateViewAdapter.setNewData(new ArrayList<>(this.numbersConfigs));
        }
    }

    /**
     * Implemented by ShootGiftView, which ignores zero and sends any other number at once.
     */
    public interface NumberSelectListener {
        void onNumberSelected(int num);
    }
}
