/*
 * Bottom-anchored dialog fragment that lists the nobles of the current chat room in a three-column
 * paged grid, with pull-to-refresh and load-more, under a header for the top noble. initWidgets
 * binds the views, wires the listeners and requests page 1. Every request goes through loadPage to
 * NobilityApi, whose observer routes to handleListResult, onRequestFailed or onApiError. The
 * shared page counter is advanced by load-more, reset by refresh and rolled back on failure, while
 * nobilityList accumulates the pages and is handed to the adapter. Taps on the header icon or a
 * grid item open that user's card when the room permission allows, then dismiss the dialog.
 */
package com.evmebex.chatroom.view.nobilityview;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.android.vip.NobilitySeat;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.model.RoomNobility;
import com.evmebex.chatroom.model.RoomNobilityListBean;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.evmebex.role.PermissionTypeEnum;

import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.core.net.observer.LoadingObserver;
import app.core.chatroom.api.NobilityApi;
import app.core.chatroom.card.UserCardManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.vip.resource.BitmapUtils;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomNobilityDialogView extends BasicDialogFragment{
    public ImageView topBgView,bottomBgView;
    public TextView titleView;
    /**
     * countFormat and ruleTarget are overwritten from each non-null result in bindListBean.
     */
    public String countFormat;
    public ImageView topSeatView,topIconView;
    public TextView topNameView;
    public String ruleTarget;

    public EvmeBexRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public NobilityAdapater nobilityAdapter;
    public List<RoomNobility> nobilityList;
    /**
     * One-based number of the page most recently requested.
     */
    public int page = 1;
    /**
     * Latest result bean, possibly null; onTopIconClick reads its top noble.
     */
    public RoomNobilityListBean listBean;

    /**
     * Both indicators are stopped first, whatever the result, so a spinner never stays on.
     */
    private void handleListResult(int _page, RoomNobilityListBean listBean){
        if(refreshLayout != null){
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
        }
        this.listBean = listBean;
        bindListBean(listBean);
        if (listBean != null){
            List<RoomNobility> list = this.listBean.getList();
            // A page with fewer than 99 items, or a null list, ends load-more. For example, page 2
            // with 40 items is appended and then no further page is offered.
            if(list == null || list.size() < 99){
                if(refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData_2();
            }
            if(list != null && list.size() > 0){
                if (nobilityList == null){
                    nobilityList = new ArrayList<>();
                }
                // Page 1 replaces the accumulated list; later pages append to it. An empty or null
                // list leaves the grid unchanged.
                if (_page == 1){
                    nobilityList.clear();
                }
                nobilityList.addAll(list);
                if (nobilityAdapter != null) nobilityAdapter.setNewData(nobilityList);
            }
        }else{
            // A null bean also ends load-more and leaves the header and grid as they were.
            if(refreshLayout != null) refreshLayout.finishLoadMoreWithNoMoreData_2();
        }
    }

    /**
     * Failures stop the indicators and roll page back, so the next load-more asks for the failed
     * page again.
     */
    private void onRequestFailed(InfoCaller caller){
        if(refreshLayout != null){
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
        }
        if (caller != null && !caller.isSuccess() && page > 1) page = page - 1;
    }

    /**
     * Unlike onRequestFailed, this rolls the page back whenever it is above 1. For example, if
     * page 3 fails, page returns to 2 and the next load-more asks for 3 again.
     */
    private void onApiError(ApiException e){
        if(refreshLayout != null){
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
        }
        if (page > 1) page = page - 1;
    }

    /**
     * Tries in-app navigation to ruleTarget from the top activity and opens it as a URL only when
     * navigate returns false. An empty target or a missing navigator does nothing.
     */
    private void onHelpClick(View view){
        if(!StringUtils.isEmptyOrNullStr(ruleTarget)){
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if(navigator != null){
                if(!navigator.navigate(AppManager.getAppManager().topActivity(), ruleTarget, "", null)){
                    navigator.openUrl(ruleTarget);
                }
            }
        }
    }

    private void onTopIconClick(View view){
        // Before the first result listBean is null, so handleNobilityClick gets null and returns.
        handleNobilityClick(listBean != null ? listBean.getTop() : null);
    }

    /**
     * resetNoMoreData re-enables load-more after an earlier page has marked the end.
     */
    private void onRefresh(RefreshEvent evt){
        page = 1;
        refreshLayout.resetNoMoreData();
        loadPage(page);
    }

    /**
     * The counter moves before the request; the failure handlers move it back.
     */
    private void onLoadMore(RefreshEvent evt){
        page = page + 1;
        loadPage(page);
    }

    private void onItemClick(BaseQuickAdapter ad, View itemView, int position) {
        // Ignores positions past the end, which can happen after onDestroy has cleared the list.
        if(nobilityList == null || nobilityList.size() <= 0 || position >= nobilityList.size()) return;
        RoomNobility nobility = nobilityList.get(position);
        handleNobilityClick(nobility);
    }

    private void showTopSeat(NobilitySeat nobilitySeat){
        if (nobilitySeat == null){
            return;
        }
        // Uses the seat's getSSt image for the header seat.
        ImageLoader2.load(nobilitySeat.getSSt()).request()
                .build().into(topSeatView);
    }

    /**
     * 处理贵族点击跳转个人卡
     * @param model 贵族模型
     */
    public final void handleNobilityClick(RoomNobility model){
        // The permission is checked first, so without ViewNobleSeatUserCard a tap does nothing and
        // the dialog stays open.
        if(!ChatRoomManager.hasPermission(PermissionTypeEnum.ViewNobleSeatUserCard)) return;
        if(model == null) return;
        if(model != null){
            UserCardManager.getInstance().showUserCard(ChatRoomManager.getInstance().getRoomId()+"",
                    model.getUserId()+"");
            // dismissAllowingStateLoss lets the dialog close even after the host's state has been
            // saved.
            dismissAllowingStateLoss();
        }
    }

    public final void loadPage(int _page){
        // _page is captured by the callbacks, so a result is applied for the page that was
        // requested even if the page field changes before it arrives.
        LoadingObserver<RoomNobilityListBean> loadingObserver = new LoadingObserver<>(null,
                bean -> handleListResult(_page, bean), caller -> onRequestFailed(caller),
                error -> onApiError(error));
        NobilityApi.INSTANCE.getNobilityList(ChatRoomManager.getInstance().getRoomId(),
                _page, null, loadingObserver);
    }

    @Override
    public String getFragmentTag() {
        return ChatRoomNobilityDialogView.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.layout_chat_room_nobility_view;
    }

    public final void initDialogStyle(){
        // Called from onStart, when the dialog's window exists. It sizes the window to full screen
        // width and 500 dp high at the bottom, and needs an attached activity for the display
        // metrics.
        Dialog dialog = getDialog();
        if (dialog != null){
            Window dialogWindow = dialog.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            dialogWindow.setLayout(screenWidth, DensityUtil.dip2px(500));
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        topBgView = findViewById(R.id.nobility_bg_top);
        if (topBgView != null){
            ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(SourceWrapper.assets("nobility_floatview_top.webp"))
                    .request();
            imageRequestBuilder.scaleType(ImageView.ScaleType.FIT_XY);
            imageRequestBuilder.build().into(topBgView);
        }
        bottomBgView = findViewById(R.id.nobility_bg_bottom);
        if (bottomBgView != null){
            ImageRequestBuilder imageRequestBuilder = ImageLoader2.load(SourceWrapper.assets("nobility_floatview_bottom.webp"))
                    .request();
            imageRequestBuilder.scaleType(ImageView.ScaleType.FIT_XY);
            imageRequestBuilder.build().into(bottomBgView);

        }
        titleView = findViewById(R.id.nobility_title);
        ImageView helpView = findViewById(R.id.nobility_help);
        if (helpView != null){
            helpView.setOnClickListener(view -> onHelpClick(view));
        }
        topSeatView = findViewById(R.id.iv_top_nobility_seat);
        topIconView = findViewById(R.id.iv_top_nobility_icon);
        if (topIconView != null){
            topIconView.setOnClickListener(view -> onTopIconClick(view));
        }
        topNameView = findViewById(R.id.tv_top_nobility_name);
        refreshLayout = findViewById(R.id.nobility_recycler_refresh);
        refreshLayout.setVisibility(View.VISIBLE);
        if (refreshLayout != null) {
            // Both listeners feed the shared page counter through onRefresh and onLoadMore.
            refreshLayout.setOnRefreshListener_2(evt -> onRefresh(evt));
            refreshLayout.setOnLoadMoreListener_2(evt -> onLoadMore(evt));
        }
        recyclerView = findViewById(R.id.nobility_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        nobilityAdapter = new NobilityAdapater();
        nobilityAdapter.setOnItemClickListener((ad, view, position)->onItemClick(ad, view, position));
        recyclerView.setAdapter(nobilityAdapter);
        // The first request is made only after the adapter is attached, so the results have
        // somewhere to go.
        loadPage(page);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshLayout != null){
            refreshLayout.finishLoadMoreWithNoMoreData_2();
        }
        if(nobilityList != null) {
            nobilityList.clear();
            nobilityList = null;
        }
        page = 1;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (nobilityAdapter != null){
            nobilityAdapter = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    /**
     * A null bean leaves the header unchanged. The title puts countFormat between fixed text as
     * given and uses "0" when it is empty.
     */
    public final void bindListBean(RoomNobilityListBean bean){
        if (bean == null){
            return;
        }
        countFormat = bean.getCountFormat();
        ruleTarget = bean.getRuleTarget();
        if (!StringUtils.isEmptyOrNullStr(countFormat) && titleView != null){
            if (titleView != null){
                titleView.setText("贵族"+ countFormat+"人");
            }
        }else{
            if (titleView != null){
                titleView.setText("贵族"+ "0" +"人");
            }
        }
        RoomNobility topModel = bean.getTop();
        // With a top noble the header shows its name, avatar and seat frame. Without one it shows
        // a placeholder text and default images.
        if (topModel != null){
            if (topNameView != null){
                topNameView.setText(topModel.getUsername());
            }
            //圈圈
            if (topIconView != null){
                ImageLoader2.load(topModel.getAvatar()).request()
                        .build().into(topIconView);
            }
            //座驾
            if (topSeatView != null){
                DecorateInfo decorateInfo = topModel.getDecorate();
                // The seat frame is fetched only for a positive id; otherwise the seat view is
                // cleared.
                if (decorateInfo != null && decorateInfo.getNobSeatframeId() > 0){
                    // The seat arrives asynchronously and is drawn by showTopSeat, which ignores a
                    // null seat.
                    BitmapUtils.getNobilitySeat(decorateInfo.getNobSeatframeId(),
                            (nobilitySeat)->showTopSeat(nobilitySeat));

                }else{
                    topSeatView.setImageDrawable(null);
                }
            }
        }else{
            if (topNameView != null){
                topNameView.setText("皇帝虚位以待");
            }
            if (topIconView != null){
                topIconView.setImageResource(R.drawable.nobility_tag_seat);
            }
            if (topSeatView != null){
                topSeatView.setImageResource(R.drawable.nobility_top_default);
            }
        }
    }

    /**
     * Grid adapter for one noble per cell, bound to item_nobility_seat.
     */
    public static class NobilityAdapater extends BaseQuickAdapter<RoomNobility, BaseViewHolder> {
        public NobilityAdapater() {
            super(R.layout.item_nobility_seat);
        }

        /**
         * When an item has no positive seat frame id, its seat view is cleared.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, RoomNobility item) {
            if (item == null){
                return;
            }
            TextView nobilityNameTextView  = helper.getView(R.id.tv_nobility_name);
            if (nobilityNameTextView != null){
                nobilityNameTextView.setText(item.getUsername());
            }
            //圈圈
            ImageView nobilityIconImageView = helper.getView(R.id.iv_nobility_icon);
            if(nobilityIconImageView != null) {
                ImageLoader2.load(item.getAvatar()).request()
                        .build().into(nobilityIconImageView);
            }
            //座驾
            ImageView nobilitySeatImageView = helper.getView(R.id.iv_nobility_seat);
            if(nobilitySeatImageView != null) {
                DecorateInfo decorateInfo = item.getDecorate();
                // The view is tagged with its item and cleared before the async seat request. A
                // late callback whose view has since been rebound to another item sees a different
                // tag and does nothing, so seats never land in the wrong cell.
                nobilitySeatImageView.setTag(R.id.iv_nobility_seat, item);
                nobilitySeatImageView.setImageDrawable(null);
                if (decorateInfo != null && decorateInfo.getNobSeatframeId() > 0){
                    BitmapUtils.getNobilitySeat(decorateInfo.getNobSeatframeId(), (nobilitySeat)->{
                        if (nobilitySeat == null || nobilitySeatImageView.getTag(R.id.iv_nobility_seat) != item){
                            return;
                        }
                        ImageLoader2.load(nobilitySeat.getSSt()).request()
                                .build().into(nobilitySeatImageView);
                    });

                }
            }
        }
    }
}
