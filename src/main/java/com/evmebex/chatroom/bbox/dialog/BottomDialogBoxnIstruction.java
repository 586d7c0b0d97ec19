/*
 * Shows box instructions as two stacked lists inside a scroll view: a rule list and a prize list,
 * with two toggle buttons that choose which prize list (treasure or miracle) fills the second
 * list. onViewCreated requests the data, and the presenter answers through showInstruction,
 * showErrorState or showEmptyState. Each of these re-enables the buttons and then calls
 * updateViewState, which picks the error view, the empty view or the scroll content. The activated
 * state of the two buttons is the shared selection that showInstruction reads. Switching the
 * selection disables both buttons and requests the same data again; the selection only decides
 * which prize list is displayed.
 */
package com.evmebex.chatroom.bbox.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseBoxDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.bbox.entity.ChatRoomBoxInstructionInfo;
import com.evmebex.empty.LygEmptyView2;
import com.evmebex.empty.LygEmptyView3;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.box.mvp.BoxInstructionPresenter;
import app.core.chatroom.box.mvp.BoxInstructionPresenterImpl;
import app.core.chatroom.box.mvp.BoxInstructionView;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.Objects;

public class BottomDialogBoxnIstruction extends BaseBoxDialogFragment<BoxInstructionView, BoxInstructionPresenter> implements BoxInstructionView {

    public static final String TAG = BottomDialogBoxnIstruction.class.getSimpleName();

    public ImageView closeButton;

    public RecyclerView ruleRecyclerView;

    public RecyclerView dogRecyclerView;

    public NestedScrollView scrollView;

    public LygEmptyView3 emptyView;

    public LygEmptyView2 errorView;

    public LinearLayout actionLayout;

    public ImageView treasureBoxButton;// 宝箱按钮

    public ImageView miracleBoxButton;// 福箱按钮

    /**
     * Both adapters are static nested classes, so their rows depend only on the item passed to
     * convert.
     */
    public BoxRuleAdapter ruleAdapter;

    public BoxDogAdapter dogAdapter;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_bottom_dialog_boxn_istruction;
    }

    @Override
    public BoxInstructionPresenter createPresenter() {
        return new BoxInstructionPresenterImpl();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        initViews();
        initAdapters();
    }

    public final void initViews() {
        closeButton = findViewById(R.id.iv_close);
        ruleRecyclerView = findViewById(R.id.rv_rule);
        dogRecyclerView = findViewById(R.id.rv_dog);
        emptyView = findViewById(R.id.empty_view);
        errorView = findViewById(R.id.error_view);
        scrollView = findViewById(R.id.sv);
        actionLayout = findViewById(R.id.ll_action_layout);
        treasureBoxButton = findViewById(R.id.iv_treasure_box);
        miracleBoxButton = findViewById(R.id.iv_miracle_box);
        // The treasure button starts activated, so the first response fills the prize list from
        // getPrize_list.
        treasureBoxButton.setActivated(true);
        treasureBoxButton.setOnClickListener(this::onTreasureBoxClick);
        miracleBoxButton.setOnClickListener(this::onMiracleBoxClick);
    }

    public final void initAdapters() {
        ruleAdapter = new BoxRuleAdapter();
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        ruleRecyclerView.setLayoutManager(linearLayoutManager);
        ruleRecyclerView.setHasFixedSize(true);
        ruleAdapter.setHasStableIds(true);
        ((SimpleItemAnimator) Objects.requireNonNull(ruleRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Change animations are off, so refreshed rows are not cross-faded when new data arrives.
        ruleRecyclerView.setAdapter(ruleAdapter);
        // Nested scrolling is off, so the list gives its scrolling over to the enclosing
        // NestedScrollView.
        ruleRecyclerView.setNestedScrollingEnabled(false);// 由外层 NestedScrollView 负责滚动


        dogAdapter = new BoxDogAdapter();
        LinearLayoutManager dogLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        dogLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        dogRecyclerView.setLayoutManager(dogLinearLayoutManager);
        dogRecyclerView.setHasFixedSize(true);
        dogAdapter.setHasStableIds(true);
        ((SimpleItemAnimator) Objects.requireNonNull(dogRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        dogRecyclerView.setAdapter(dogAdapter);
        dogRecyclerView.setNestedScrollingEnabled(false);// 由外层 NestedScrollView 负责滚动

        // The close listener is set here rather than in initViews, so initAdapters must run after
        // initViews has assigned closeButton.
        closeButton.setOnClickListener(this::onCloseClick);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The first request relies on the activated state set in initViews to decide which prize
        // list is shown when data arrives.
        super.onViewCreated(view, savedInstanceState);
        // load data
        presenter.requestInstruction();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismissAllowingStateLoss();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 点击宝箱
    @SensorsDataInstrumented
    private void onTreasureBoxClick(View view) {
        // Tapping the button that is already active only records the click; no new request is
        // sent.
        if (!treasureBoxButton.isActivated()) {
            // Both buttons stay disabled until a presenter callback re-enables them, so a second
            // switch cannot start while a request is pending.
            setBoxButtonsEnabled(false);
            treasureBoxButton.setActivated(true);
            miracleBoxButton.setActivated(false);
            presenter.requestInstruction();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 点击福箱
    @SensorsDataInstrumented
    private void onMiracleBoxClick(View view) {
        // This mirrors the treasure click with the two activated states swapped.
        if (!miracleBoxButton.isActivated()) {
            setBoxButtonsEnabled(false);
            treasureBoxButton.setActivated(false);
            miracleBoxButton.setActivated(true);
            presenter.requestInstruction();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void setBoxButtonsEnabled(boolean enabled) {
        treasureBoxButton.setEnabled(enabled);
        miracleBoxButton.setEnabled(enabled);
    }

    @Override
    public void showInstruction(ChatRoomBoxInstructionInfo info) {
        // The buttons are re-enabled before the null check, so a null response still unlocks them
        // but leaves the views unchanged.
        setBoxButtonsEnabled(true);
        if (info != null) {
            ruleAdapter.setNewData(info.getRule_list());
            // The activated button decides which list the prize adapter shows; the rule list is
            // refreshed either way.
            if (treasureBoxButton.isActivated()) {
                dogAdapter.setNewData(info.getPrize_list());
            } else if (miracleBoxButton.isActivated()) {
                dogAdapter.setNewData(info.getMiracle_list());
            }
            // Each flag is true when its list is null or has size 0; all three are computed on
            // every response, whichever box is selected.
            updateViewState(false, info.getRule_list() == null || info.getRule_list().size() == 0,
                    info.getPrize_list() == null || info.getPrize_list().size() == 0,
                    info.getMiracle_list() == null || info.getMiracle_list().size() == 0);

        }
    }

    @Override
    public void showErrorState() {
        setBoxButtonsEnabled(true);
        // When error is true it takes priority over all the empty flags in updateViewState.
        updateViewState(true, false, false, false);
    }

    @Override
    public void showEmptyState() {
        setBoxButtonsEnabled(true);
        // Marking all three lists empty selects the empty view branch.
        updateViewState(false, true, true, true);
    }

    public final void updateViewState(boolean error, boolean isRuleListEmpty, boolean isTresPrizeListEmpty, boolean isMirPrizeListEmpty) {
        if (error) {
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setBackground(R.color.transparent);
            errorView.getTextView().setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.white));
            errorView.getRefreshBtn().setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // The error view is restyled for the transparent dialog, and both the refresh button
            // and a tap on the view itself request the data again.
            errorView.setOnCusClickListener(new LygEmptyView2.OnCusClickListener() {
                @Override
                public void onClickRefresh() {
                    presenter.requestInstruction();
                }

                @Override
                public void onClickView() {
                    presenter.requestInstruction();
                }
            });
        } else if (isRuleListEmpty && isTresPrizeListEmpty && isMirPrizeListEmpty) {
            // The empty view appears only when all three lists are empty; its image and button are
            // hidden so that only the white message remains.
            scrollView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBackground(R.color.transparent);
            emptyView.getTextView().setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.white));
            emptyView.getTextView().setText(getResources().getString(R.string.chat_room_label_box_empty_instruction));
            emptyView.getShowView().setVisibility(View.GONE);
            emptyView.getBotton().setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            // The rule list hides when it is empty, but the prize list hides only when both prize
            // lists are empty; for example, with rules empty, treasure holding 3 items and miracle
            // empty, the rules are hidden, the prize list is visible and the toggle bar is hidden.
            ruleRecyclerView.setVisibility(isRuleListEmpty ? View.GONE : View.VISIBLE);
            dogRecyclerView.setVisibility((isTresPrizeListEmpty && isMirPrizeListEmpty) ? View.GONE : View.VISIBLE);


            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);

            // The toggle bar appears only when both prize lists have items, so switching is
            // offered only when there are two lists to switch between.
            if (isTresPrizeListEmpty || isMirPrizeListEmpty) {
                // 为空
                actionLayout.setVisibility(View.GONE);
            } else {
                // 不为空
                actionLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    public static class BoxRuleAdapter extends BaseQuickAdapter<ChatRoomBoxInstructionInfo.BoxRule, BaseViewHolder> {


        public BoxRuleAdapter() {
            super(R.layout.item_bottom_dialog_box_rule);
        }


        /**
         * A null or empty key or value is shown as empty text.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, ChatRoomBoxInstructionInfo.BoxRule item) {
            ((TextView) helper.getView(R.id.tv_title)).setText(!TextUtils.isEmpty(item.getKey()) ? item.getKey() : "");
            ((TextView) helper.getView(R.id.tv_content)).setText(!TextUtils.isEmpty(item.getValue()) ? item.getValue() : "");
        }

    }

    public static class BoxDogAdapter extends BaseQuickAdapter<ChatRoomBoxInstructionInfo.BoxPrize, BaseViewHolder> {


        public BoxDogAdapter() {
            super(R.layout.item_bottom_dialog_box_prize);
        }


        @Override
        public void convert(@NonNull BaseViewHolder helper, ChatRoomBoxInstructionInfo.BoxPrize item) {
            // The default gift icon serves as both the placeholder and the error image; the label
            // is the gift name followed by the price, for example a name "Rose" with price 10
            // gives "Rose  (10狗粮)".
            ImageRequestBuilder builder = ImageLoader2.load(item.getGift_img()).builder();
            builder.placeholder(R.drawable.icon_gift_default);
            builder.error(R.drawable.icon_gift_default);
            builder.build().into((ImageView) helper.getView(R.id.iv_pic));
            ((TextView) helper.getView(R.id.tv_name)).setText(item.getGift_name() + "  (" + item.getGift_price() + "狗粮)");

        }

    }


}
