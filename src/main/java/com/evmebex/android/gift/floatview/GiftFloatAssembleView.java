/*
 * Shows an assemble block for a gift inside a floating panel: a background image, the gift name, a
 * link and a horizontal list of the gifts in the assemble. The host sets a GiftDetailViewListener
 * and then calls updateDetailLayout with a GiftEntity. That method resets the children through
 * hiddenAllViews, stores the assemble scheme in currentScheme and fills the views. A tap on the
 * link passes the stored scheme to the listener, and the nested adapter binds each listed gift's
 * icon and name.
 */
package com.evmebex.android.gift.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.gift.ConfigAssemble;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.R;
import com.evmebex.android.lib.utils.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.common.gift.listener.GiftDetailViewListener;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class GiftFloatAssembleView extends RelativeLayout {

    private ImageView assemble_bg;
    private TextView assemble_name;
    private TextView assemble_link;
    private RecyclerView assemble_recycler;
    private GiftDetailViewListener giftDetailViewListener;
    private AssembleViewAdapter assembleViewAdapter = null;
    /**
     * Scheme of the most recently shown assemble, read by onLinkClicked; it stays empty until
     * updateDetailLayout finds an assemble.
     */
    private String currentScheme = "";

    public GiftFloatAssembleView(Context context) {
        super(context);
        initUI(context);
    }

    public GiftFloatAssembleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public GiftFloatAssembleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public GiftFloatAssembleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        // Inflating with attachToRoot true makes the layout's children children of this view, so
        // the findViewById calls below search them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gift_float_assemble_view_layout, this, true);
        assemble_bg = view.findViewById(R.id.assemble_bg);
        assemble_name = view.findViewById(R.id.assemble_name);
        assemble_link = view.findViewById(R.id.assemble_link);
        assemble_link.setOnClickListener(v -> onLinkClicked(v));
        assemble_recycler = view.findViewById(R.id.assemble_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the assemble gifts out in one scrolling row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        assemble_recycler.setLayoutManager(linearLayoutManager);
        // One adapter is created here and reused; updateDetailLayout only replaces its data.
        assembleViewAdapter = new AssembleViewAdapter();
        assemble_recycler.setAdapter(assembleViewAdapter);
    }

    public void hiddenAllViews() {
        if (assemble_bg != null) {
            assemble_bg.setVisibility(View.GONE);
        }
        if (assemble_name != null) {
            assemble_name.setVisibility(View.GONE);
            // The name text is cleared as well, so nothing from the previous gift is left behind
            // in the hidden view.
            assemble_name.setText("");
        }
        if (assemble_link != null) {
            assemble_link.setVisibility(View.GONE);
        }
        if (assemble_recycler != null) {
            assemble_recycler.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onLinkClicked(View v) {
        // The scheme is opened only when it is non-empty and a listener is set, but the click is
        // reported to the analytics helper either way.
        if (currentScheme != null && !StringUtils.isEmptyOrNullStr(currentScheme)) {
            if (null != giftDetailViewListener) {
                giftDetailViewListener.openScheme(currentScheme);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setGiftDetailViewListener(GiftDetailViewListener giftDetailViewListener) {
        this.giftDetailViewListener = giftDetailViewListener;
    }

    public void updateDetailLayout(GiftEntity giftEntity) {
        if (giftEntity == null) {
            // A null entity, or one without an assemble, collapses the whole view; the children
            // keep whatever state they had.
            setVisibility(View.GONE);
            return;
        }
        ConfigAssemble assemble = giftEntity.getConfigAssemble();

        if (assemble == null) {
            setVisibility(View.GONE);
            return;
        }
        // Every child is reset to GONE first. The link, name and background are then shown again,
        // and the list returns only when the assemble has a gift list.
        hiddenAllViews();
        currentScheme = assemble.getScheme();
        String name = giftEntity.getName();
        if (assemble_link != null) {
            assemble_link.setVisibility(View.VISIBLE);
        }
        if (assemble_name != null) {
            assemble_name.setVisibility(View.VISIBLE);
            assemble_name.setText(name);
        }
        if (assemble_bg != null) {
            assemble_bg.setVisibility(View.VISIBLE);
            ImageLoader2.load(assemble.getBg_img()).builder().build().into(assemble_bg);
        }

        List<ConfigAssemble.AssembleGift> gifts = assemble.getGifts();
        // With a null gift list the recycler stays GONE from hiddenAllViews, and the adapter keeps
        // its earlier data unchanged.
        if (assembleViewAdapter != null && gifts != null) {
            assemble_recycler.setVisibility(View.VISIBLE);
            // setNewData replaces the adapter's whole item list rather than appending to it.
            assembleViewAdapter.setNewData(gifts);
        }
    }

    /**
     * Binds each ConfigAssemble.AssembleGift to the item_gift_assemble layout, with one icon and
     * one name per row.
     */
    public static class AssembleViewAdapter extends BaseQuickAdapter<ConfigAssemble.AssembleGift, BaseViewHolder> {
        public AssembleViewAdapter() {
            super(R.layout.item_gift_assemble);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ConfigAssemble.AssembleGift item) {
            // A null item or a missing view skips that part of the binding, so a recycled row
            // keeps showing its previous content there.
            ImageView imageView = helper.getView(R.id.item_assemble_icon);
            if (item != null && imageView != null) {
                ImageLoader2.load(item.getImage()).builder().build().into(imageView);
            }
            AppCompatTextView textView = helper.getView(R.id.item_assemble_name);
            if (item != null && textView != null) {
                textView.setText(item.getName());
            }
        }
    }
}
