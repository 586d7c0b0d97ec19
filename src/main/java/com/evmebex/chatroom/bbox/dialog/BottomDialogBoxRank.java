/*
 * Shows a ranking dialog with a list of entries, the user's own rank, a switch between two rank
 * types and an optional rewards panel. onViewCreated calls loadRank, which shows a loading overlay
 * and asks the presenter for data for the session user and the current rankType. The presenter
 * answers through showRankInfo, showErrorState or showEmptyState, and all three end in
 * updateContentState, which hides the loading overlay and chooses between the list and the error
 * view. rankType is shared state: the dialog and the inner adapter both read it to pick the unit
 * suffix for each score. The views looked up in initViews must exist before loadRank runs, because
 * loadRank touches loadingLayout.
 */
package com.evmebex.chatroom.bbox.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseBoxDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.bbox.entity.ChatRoomBoxRankInfo;
import com.evmebex.chatroom.bbox.widgets.TreasureExceptionView;
import com.evmebex.chatroom.bbox.widgets.TreasureSwitchView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.chatroom.anim.LoadingAnimator;
import app.core.chatroom.box.mvp.BoxRankPresenter;
import app.core.chatroom.box.mvp.BoxRankView;
import app.core.chatroom.box.mvp.BoxRankPresenterImpl;
import app.core.image.TrackEvent;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BottomDialogBoxRank extends BaseBoxDialogFragment<BoxRankView, BoxRankPresenter> implements BoxRankView {

    public final static String TAG = BottomDialogBoxRank.class.getSimpleName();

    public RelativeLayout loadingLayout;

    public ImageView loadingImage;

    public TextView loadingText;

    public ImageView closeButton;

    public TreasureSwitchView dataSwitchView;

    public TextView selfRankText;

    public TextView selfNameText;

    public ImageView headImage;

    public TextView boneNumberText;

    public RecyclerView recyclerView;

    public TreasureExceptionView errorView;

    public BottomDialogBoxRankAdapter rankAdapter;

    public TextView salaryButton;

    public BoxRankSalaryView salaryView;

    /**
     * A single list instance is given to the adapter in initRecyclerView and then refilled in
     * place by showRankInfo, so it has to exist before any response arrives.
     */
    public List<ChatRoomBoxRankInfo.Rank> rankList;

    /**
     * Rewards from the latest response, passed to salaryView when the salary button is tapped; the
     * button stays GONE while this is null or empty.
     */
    public List<ChatRoomBoxRankInfo.Rewards> rewardList;

    /**
     * Read by showSelfRank and the adapter: the value 1 gives the "积分" suffix, and every other
     * value gives "次".
     */
    public int rankType = 1;

    /**
     * Bound to the main looper so the delayed animation stop in updateContentState runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_bottom_dialog_box_rank;
    }

    @Override
    public BoxRankPresenter createPresenter() {
        return new BoxRankPresenterImpl();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        initViews();
        initRecyclerView();
        initListeners();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes getDialog() is non-null at this point; requireNonNull throws if the dialog has
        // no window.
        Window window = getDialog().getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The salary panel is collapsed and its children are removed when the view is torn down;
        // the null check covers layouts that have no such view.
        super.onDestroyView();
        if (salaryView != null) {
            salaryView.hiddenView();
            salaryView.removeAllViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs on every start, so the window layout is set again each time the dialog
        // becomes visible.
        initDialogSize();
    }

    /**
     * 宽度铺满屏幕，高度为屏幕高度的 60%，居中显示
     */
    private void initDialogSize() {
        Dialog dialog = getDialog();
        if (dialog == null || getActivity() == null) return;

        Window window = dialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Truncating cast: on a 1080×2340 screen the window becomes 1080 wide and 1404 (2340 ×
        // 0.6) high.
        Objects.requireNonNull(window).setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load always shows the loading overlay and uses the initial rankType of 1.
        loadRank(rankType, true);
    }

    public final void initViews() {
        closeButton = findViewById(R.id.iv_close);
        dataSwitchView = findViewById(R.id.ll_data);
        // The switch view reports the chosen type as an int, which is handled by switchRankType.
        dataSwitchView.setTreasureSwitchListener(this::switchRankType);
        recyclerView = findViewById(R.id.recycler);
        errorView = findViewById(R.id.error_view);
        selfRankText = findViewById(R.id.tv_self_rank);
        selfNameText = findViewById(R.id.tv_self_name);
        headImage = findViewById(R.id.iv_head);
        boneNumberText = findViewById(R.id.tv_bone_number);

        loadingLayout = findViewById(R.id.ivAnimLoading_layout);
        loadingImage = findViewById(R.id.ivAnimLoading);
        loadingText = findViewById(R.id.tv_loading);

        salaryButton = findViewById(R.id.rank_salary);
        salaryView = findViewById(R.id.rank_salary_view);

        // Every use of the salary views is null-checked because the layout may lack them.
        if (salaryButton != null) {
            salaryButton.setOnClickListener(this::onSalaryButtonClick);
        }
    }

    public final void initListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
    }

    public final void initRecyclerView() {
        rankList = new ArrayList<>();
        rankAdapter = new BottomDialogBoxRankAdapter(rankList);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        rankAdapter.setHasStableIds(true);
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(rankAdapter);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // dismissAllowingStateLoss lets the dialog close even after the host's state has been
        // saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 切换排行榜类型：1 按积分，2 按次数
     *
     * @param type 排行榜类型
     */
    private void switchRankType(int type) {
        // The rewards panel is reset to collapsed and the button is hidden until the new response
        // decides whether rewards exist.
        if (salaryButton != null) {
            salaryButton.setVisibility(View.GONE);
            salaryButton.setText("点击查看榜单奖励");
            if (salaryView != null)
                salaryView.hiddenView();
        }

        // Only types 1 and 2 trigger a reload; any other value leaves the current data in place.
        if (type == 1) {
            setRankType(1);
            loadRank(rankType, true);
        } else if (type == 2) {
            setRankType(2);
            loadRank(rankType, true);
        }
    }

    public final void setRankType(int type) {
        rankType = type;
    }

    @Override
    public void showRankInfo(ChatRoomBoxRankInfo info) {
        rankList.clear();
        // At most 20 entries are shown: a response with 35 ranks shows ranks 0–19 of the list, and
        // a null rank list becomes an empty list.
        if (info.getRank() != null && info.getRank().size() > 20) {
            rankList.addAll(info.getRank().subList(0, 20));
        } else {
            rankList.addAll(info.getRank() != null ? info.getRank() : new ArrayList<>());
        }
        rankAdapter.setNewData(rankList);
        recyclerView.smoothScrollToPosition(0);
        // An empty list swaps the RecyclerView for the error view, which shows the empty-rank
        // message.
        updateContentState(false, rankList == null || rankList.size() <= 0);

        // The user's own rank is updated even when the list is empty; a null value leaves the
        // previous row unchanged.
        showSelfRank(info.getMy_rank());

        rewardList = info.getRewards();
        // The salary button is visible only when the response carries at least one reward;
        // otherwise its label and panel are reset to the collapsed state.
        if (rewardList == null || rewardList.isEmpty()) {
            // hidden
            if (salaryButton != null) {
                salaryButton.setVisibility(View.GONE);
                salaryButton.setText("点击查看榜单奖励");

                if (salaryView != null) {
                    salaryView.hiddenView();
                }

            }

        } else {
            // show
            if (salaryButton != null) {
                salaryButton.setVisibility(View.VISIBLE);
            }

        }

    }

    @SensorsDataInstrumented
    private void onSalaryButtonClick(View view) {
        if (salaryView != null) {
            // Works as a toggle: a visible panel is hidden and the "view" label comes back, and
            // otherwise the panel opens with the current rewardList and the label changes to
            // "collapse".
            if (salaryView.getVisibility() == View.VISIBLE) {
                salaryView.hiddenView();
                salaryButton.setText("点击查看榜单奖励");
            } else {
                salaryView.showView(rewardList);
                salaryButton.setText("点击收起榜单奖励");
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void loadRank(int type, boolean showLoading) {
        if (showLoading) {
            // The overlay shown here is hidden again by updateContentState when any presenter
            // callback arrives.
            loadingLayout.setVisibility(View.VISIBLE);
            LoadingAnimator.getInstance().start(loadingImage, loadingText);
        }

        // The session user id is a string parsed as a long; Long.parseLong throws
        // NumberFormatException if it is not numeric.
        presenter.requestRank(Long.parseLong(UserSession.getUserId()), type);
    }

    public final void showSelfRank(ChatRoomBoxRankInfo.Rank self_rank) {
        if (self_rank == null) return;
        // Rank 0 shows the "no rank" label, ranks above 99 show the capped label, and any other
        // rank shows its number; for example, 42 shows "42" and 150 shows the capped label.
        selfRankText.setText(self_rank.getRank() == 0 ? getResources().getString(R.string.chat_room_label_box_none_rank)
                : self_rank.getRank() > 99 ? getResources().getString(R.string.chat_room_label_box_self_most_rank) : self_rank.getRank() + "");


        // A default avatar derived from the user id serves as both the placeholder and the error
        // image while the photo loads.
        int icon_default_head = TrackEvent.getInstance().getDefaultAvatar(self_rank.getUser_id());
        ImageRequestBuilder builder = ImageLoader2.load(self_rank.getUser_photo()).builder();
        builder.placeholder(icon_default_head);
        builder.error(icon_default_head);
        builder.build().into(headImage);

        // The name is replaced only when it is non-empty, so an empty name keeps whatever text the
        // view already holds.
        if (!StringUtils.isEmptyOrNullStr(self_rank.getUser_name())) {
            selfNameText.setText(self_rank.getUser_name());
        }

        // The suffix follows rankType, so the same number reads as points for type 1 and as a
        // count for any other type.
        if (rankType == 1) {
            boneNumberText.setText(self_rank.getGou_liang() + "积分");
        } else {
            boneNumberText.setText(self_rank.getGou_liang() + "次");
        }

    }

    @Override
    public void showErrorState() {
        // The error and empty cases look the same: both hide the list and show the same empty-rank
        // text.
        updateContentState(true, true);
    }

    @Override
    public void showEmptyState() {
        updateContentState(false, true);
    }

    public final void updateContentState(boolean error, boolean empty) {
        // The overlay is hidden at once, while the animation itself is stopped 200 ms later
        // through the main-thread handler.
        loadingLayout.setVisibility(View.GONE);
        handler.postDelayed(this::stopLoadingAnimation, 200);
        if (empty || error) {
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.showText(getResources().getString(R.string.chat_room_label_box_rank_empty));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }


    private void stopLoadingAnimation() {
        LoadingAnimator.of(loadingImage, loadingText).stop();
    }

    /**
     * A non-static inner class, so convert can read the dialog's current rankType.
     */
    public class BottomDialogBoxRankAdapter extends BaseQuickAdapter<ChatRoomBoxRankInfo.Rank, BaseViewHolder> {


        public BottomDialogBoxRankAdapter(@Nullable List<ChatRoomBoxRankInfo.Rank> data) {
            super(R.layout.item_bottom_dialog_box_rank, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ChatRoomBoxRankInfo.Rank item) {
            TextView textView = helper.getView(R.id.tv_rank);
            if (textView != null) {
                // Ranks 1–3 are drawn as medal backgrounds with no text; other ranks clear the
                // background with resource 0 and show the number as text.
                if (item != null && item.getRank() == 1) {
                    // 第 1 名
                    textView.setBackgroundResource(R.drawable.chatroom_ic_rank_num_1);
                    textView.setText("");
                } else if (item != null && item.getRank() == 2) {
                    // 第 2 名
                    textView.setBackgroundResource(R.drawable.chatroom_ic_rank_num_2);
                    textView.setText("");
                } else if (item != null && item.getRank() == 3) {
                    // 第 3 名
                    textView.setBackgroundResource(R.drawable.chatroom_ic_rank_num_3);
                    textView.setText("");
                } else {
                    textView.setBackgroundResource(0);
                    textView.setText(item.getRank() + "");
                }

            }

            // The name is cleared when it is missing so that a recycled row does not keep the
            // previous row's name.
            if (item != null && !StringUtils.isEmptyOrNullStr(item.getUser_name())) {
                ((TextView) helper.getView(R.id.tv_name)).setText(item.getUser_name());
            } else {
                ((TextView) helper.getView(R.id.tv_name)).setText("");
            }

            if (item != null) {
                if (rankType == 1) {
                    ((TextView) helper.getView(R.id.tv_bone)).setText(item.getGou_liang() + "积分");
                } else {
                    ((TextView) helper.getView(R.id.tv_bone)).setText(item.getGou_liang() + "次");
                }
            }

            // The avatar loads through loadAvatar, which receives the user id along with the
            // photo.
            ImageLoader2.loadAvatar(item.getUser_photo(), item.getUser_id()).display((ImageView) helper.getView(R.id.iv_head));
        }

    }

}
