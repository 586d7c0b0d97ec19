/*
 * Shows a full-screen dialog anchored to the top of the screen, with recommended rooms in a
 * two-column grid and exit, float, share and report actions. When the view is created, it wires
 * the click handlers and builds the grid and its adapter. It then calls loadRooms, which shows any
 * entity already cached in ChatRoomPanelManager and also requests fresh rooms from ChatRoomApi.
 * Both results go through updateRoomList. The top actions and the report action notify the
 * optional RoomActionListener before the dialog dismisses itself with state loss allowed.
 */
package com.evmebex.chatroom.view.recommend;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomMoreEntity;
import com.evmebex.android.chatroom.bean.ChatRoomMoreBean;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.api.ChatRoomApi;
import app.core.net.observer.LoadingObserver;
import app.core.chatroom.manager.ChatRoomPanelManager;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomRecommendRoomDialog extends BasicDialogFragment {
    public LinearLayout topExitLayout;
    public LinearLayout topFloatLayout;
    public LinearLayout topShareLayout;
    public TextView reportTextView;
    /**
     * Optional. When it is null, every action still dismisses the dialog but nothing is notified.
     */
    public RoomActionListener actionListener = null;
    public RecyclerView recyclerView = null;
    public ChatRoomMoreAdapter adapter = null;
    /**
     * Backing list that is handed to the adapter and indexed by onItemClick. It is cleared and
     * refilled in place rather than replaced.
     */
    public List<ChatRoomMoreBean> rooms = new ArrayList<>();
    /**
     * Success callback of the request made in loadRooms. It sends the fresh entity down the same
     * path as the cached one.
     */
    private void onMoreEntityLoaded(ChatRoomMoreEntity entity) {
        updateRoomList(entity);
    }

    /**
     * Bound to the root view in onViewCreated, so a tap that no child consumes closes the dialog
     * without notifying the listener.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        this.dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Notifies the listener first, then dismisses, then tracks the click. The float, share and
     * report handlers repeat this same order.
     */
    @SensorsDataInstrumented
    private void onTopExitClick(View v) {
        if(actionListener != null) {
            actionListener.onExit();
        }
        this.dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTopFloatClick(View v) {
        if(actionListener != null) {
            actionListener.onFloat();
        }
        this.dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTopShareClick(View v) {
        if(actionListener != null) {
            actionListener.onShare();
        }
        this.dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReportClick(View v) {

        if(actionListener != null) {
            actionListener.onReport();
        }
        this.dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Positions at or past the list size are ignored; for example, position 4 with 4 rooms returns
     * at once. A room with an empty or null jump URL leaves the dialog open and notifies nobody.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(position >= rooms.size()) {
            return;
        }
        final ChatRoomMoreBean bean = rooms.get(position);
        String gotoUrl = bean.getJumpUrl();
        if (!StringUtils.isEmptyOrNullStr(gotoUrl)) {
            if(actionListener != null) {
                actionListener.onOpenRoom(gotoUrl);
            }
            this.dismissAllowingStateLoss();
        }

    }

    /**
     * The arguments bundle is empty, and nothing is read from it later.
     */
    public static ChatRoomRecommendRoomDialog newInstance() {
        ChatRoomRecommendRoomDialog fragment = new ChatRoomRecommendRoomDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onStart, when the dialog window exists. It removes the dim and sets a
     * transparent, full-screen, top-gravity window with a right-to-left animation. When there is
     * no dialog, nothing happens.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);
            window.setWindowAnimations(R.style.dialogFragmentAnim4RightToLeft);
        }
    }

    /**
     * Works in two stages. The cached entity is rendered at once, then the network request runs.
     * On success, updateRoomList runs again. On failure, a toast shows the error message and the
     * rooms already shown stay in place.
     */
    public final void loadRooms() {
        final ChatRoomMoreEntity entity = ChatRoomPanelManager.getInstance().getMoreEntity();
        if(entity != null) {
            updateRoomList(entity);
        }
        ChatRoomApi.getInstance().requestMoreRooms(this,new LoadingObserver<ChatRoomMoreEntity>(null,
                entity1 -> onMoreEntityLoaded(entity1), e -> ToastUtil.s(e.getErrorMsg()))
        );
    }


    /**
     * Caches the entity in ChatRoomPanelManager even when it is null. A non-empty room list
     * replaces the contents. An empty or null list keeps the previous rooms but still pushes them
     * to the adapter; for example, 6 old rooms plus an entity with 0 rooms still shows 6. The
     * adapter must already exist, which onViewCreated ensures before it calls refreshRooms.
     */
    public final void updateRoomList(ChatRoomMoreEntity entity) {
        ChatRoomPanelManager.getInstance().setMoreEntity(entity);
        if(entity != null){
            List<ChatRoomMoreBean> beans = entity.getRooms();
            if(beans != null && beans.size() > 0) {
                rooms.clear();
                rooms.addAll(beans);
            }
            adapter.setNewData(rooms);
        }
    }

    public void refreshRooms() {
        loadRooms();
    }

    @Override
    public int getResourceId() {
        return R.layout.view_chat_room_more_room;
    }

    @Override
    public String getFragmentTag() {
        return ChatRoomRecommendRoomDialog.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen theme without a title before any dialog is created.
        setStyle(STYLE_NO_TITLE,R.style.FullSreenDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Configures the dialog window before the base class builds the view. Because
        // cancel-on-touch-outside is enabled, a touch outside the window cancels the dialog.
        getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clears the item-click listener and the adapter before the base class tears down, so no
        // row click reaches this fragment afterwards.
        if(adapter != null) {
            adapter.setOnItemClickListener(null);
            adapter = null;
        }

        if(recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments();
        view.setOnClickListener((v)->onBackClick(v));
        topExitLayout = view.findViewById(R.id.cr_top_exit);
        if(topExitLayout != null) {
            topExitLayout.setOnClickListener((v)->onTopExitClick(v));
        }
        topFloatLayout = view.findViewById(R.id.cr_top_float);
        if(topFloatLayout != null) {
            topFloatLayout.setOnClickListener((v)->onTopFloatClick(v));
        }
        topShareLayout = view.findViewById(R.id.cr_top_share);
        if(topShareLayout != null) {
            topShareLayout.setOnClickListener((v)->onTopShareClick(v));
        }
        reportTextView = view.findViewById(R.id.tv_report);
        if(reportTextView != null) {
            reportTextView.setOnClickListener((v)->onReportClick(v));
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        // 设置分割线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int leftRight =  DensityUtil.dip2px(5);
                int bottom =  DensityUtil.dip2px(10);
                outRect.left = leftRight;
                outRect.right = leftRight;
                outRect.bottom = bottom;
                // 第一列左边距设置为0
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = 0;
                }
            }
        });
        
        // 设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ChatRoomMoreAdapter(R.layout.item_chat_room_more);
        recyclerView.setAdapter(adapter);

        // The listener is set after the adapter is attached, and refreshRooms runs last because
        // updateRoomList needs the adapter.
        adapter.setOnItemClickListener((adapter, view12, position) -> onItemClick(adapter,view12,position));
        refreshRooms();
    }

    public void setActionListener(RoomActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Receives the dialog's actions. onOpenRoom gets the tapped room's jump URL, which is never
     * empty.
     */
    public interface RoomActionListener{
        public void onExit();
        public void onFloat();
        public void onShare();
        public void onReport();
        public void onOpenRoom(String url);
    }
}
