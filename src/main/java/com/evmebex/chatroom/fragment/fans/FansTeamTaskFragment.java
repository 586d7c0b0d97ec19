/*
 * Shows a full-width, bottom-anchored dialog of fan-team tasks for the room's current host, split
 * into a privilege list and a normal list, above a card with the user's fan info for that host.
 * onViewCreated records the host id and wires both adapters, whose task-changed callbacks all
 * reload the lists. It then fills the host card, registers the loading callback with the presenter
 * and requests the tasks, which come back through onTaskListLoaded. A tap on a task first compares
 * the stored host id with the room's current one and refreshes everything instead of acting if the
 * host has changed. The firstLoad flag is shared between the loading callback and onTaskClick and
 * decides when the spinner replaces the content.
 */
package com.evmebex.chatroom.fragment.fans;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.base.fragment.BaseMvpDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.radio.FansTeamTaskAdapter;
import com.evmebex.chatroom.entity.radio.FansTeamTaskEntity;
import com.evmebex.chatroom.entity.radio.FansUserEntity;
import com.evmebex.chatroom.entity.radio.bean.FansInfo;
import com.evmebex.chatroom.entity.radio.bean.Task;
import com.evmebex.chatroom.entity.radio.bean.TaskBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.module.chatroom.callback.LoadingCallback;
import app.module.chatroom.contract.IFansTeamTaskPresenter;
import app.module.chatroom.contract.IFansTeamTaskView;
import app.module.chatroom.helper.FansTaskHelper;
import app.core.chatroom.manager.ChatRoomManager;
import app.module.chatroom.manager.FansUserManager;
import app.module.chatroom.presenter.FansTeamTaskPresenter;
import app.common.image.loader.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansTeamTaskFragment extends BaseMvpDialogFragment<IFansTeamTaskView, IFansTeamTaskPresenter> implements IFansTeamTaskView, FansTeamTaskAdapter.OnTaskChangedListener {

    public ImageView backImage;
    public ConstraintLayout hostInfoLayout;
    public View placeHolderView;
    public TextView numberView;
    public TextView nicknameView;
    public TextView expView;
    public TextView dayView;
    public TextView rankView;
    public ImageView diamondImage;
    public ImageView starImage;
    public RecyclerView privilegeRecyclerView;
    public RecyclerView normalRecyclerView;
    public TextView privilegeDescView;
    public TextView normalDescView;
    public FansTeamTaskAdapter privilegeAdapter;
    public FansTeamTaskAdapter normalAdapter;
    /**
     * Host id the lists were loaded for, or 0 when no host is on the mic. It is set in
     * onViewCreated, updated by checkAnchorChanged, and sent with action and jump requests and
     * with the ranking page JSON.
     */
    public long anchorId;
    /**
     * While true, the loading callback shows the spinner and hides the content. It is cleared at
     * the first finished load, so reloads after task changes keep the content on screen, and it is
     * set again when the host changes.
     */
    public boolean firstLoad = true;
    public NestedScrollView containerScrollView;
    public ImageView loadingImage;

    public static FansTeamTaskFragment newInstance() {
        return new FansTeamTaskFragment();
    }

    @Override
    public String getFragmentTag() {
        return FansTeamTaskFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_fans_team_task;
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            windowParams.dimAmount = 0.0f;
            window.setAttributes(windowParams);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window takes the full display width and wraps its content in height; together
            // with bottom gravity it sits like a bottom sheet.
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim4RightToLeft);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        backImage = findViewById(R.id.img_back);
        hostInfoLayout = findViewById(R.id.constraint_host_info);
        placeHolderView = findViewById(R.id.place_holder);
        numberView = findViewById(R.id.tv_no);
        nicknameView = findViewById(R.id.tv_nickname);
        expView = findViewById(R.id.tv_exp);
        dayView = findViewById(R.id.tv_day);
        rankView = findViewById(R.id.tv_rank);
        diamondImage = findViewById(R.id.img_diamond);
        starImage = findViewById(R.id.img_star);
        setOnClickListener(backImage, rankView);

        containerScrollView = findViewById(R.id.container);
        // This id comes from the webview module's R class, not this module's.
        loadingImage = findViewById(com.evmebex.webview.R.id.ivAnimLoading);

        privilegeRecyclerView = findViewById(R.id.recycle_view_privilege);
        normalRecyclerView = findViewById(R.id.recycle_view_normal);
        privilegeDescView = findViewById(R.id.tv_desc_privilege);
        normalDescView = findViewById(R.id.tv_desc_normal);
    }

    @Override
    public IFansTeamTaskPresenter createPresenter() {
        return new FansTeamTaskPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // The window is styled before super.onStart, which is where DialogFragment shows the
        // dialog.
        initDialogStyle();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared FansTaskHelper singleton so its contents do not outlive this dialog;
        // loadTaskData also clears it before every request.
        FansTaskHelper.getInstance().clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty host id maps to 0; otherwise the string must parse as a long.
        if (!TextUtils.isEmpty(ChatRoomManager.getInstance().getAnchorId())) {
            anchorId = Long.parseLong(ChatRoomManager.getInstance().getAnchorId());
        } else {
            anchorId = 0;
        }
        privilegeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each adapter starts with no data and is filled by onTaskListLoaded; both use the same
        // item layout.
        privilegeAdapter = new FansTeamTaskAdapter(R.layout.item_fans_team_task, null);
        privilegeAdapter.setOnItemChildClickListener((adapter, view1, position) -> onPrivilegeItemChildClick(adapter, view1, position));
        privilegeAdapter.setOnTaskChangedListener(this);
        privilegeRecyclerView.setAdapter(privilegeAdapter);

        normalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        normalAdapter = new FansTeamTaskAdapter(R.layout.item_fans_team_task, null);
        normalAdapter.setOnItemChildClickListener((adapter, view1, position) -> onNormalItemChildClick(adapter, view1, position));
        normalAdapter.setOnTaskChangedListener(this);
        normalRecyclerView.setAdapter(normalAdapter);

        refreshHostInfo();
        bindLoadCallback();

        loadTaskData();
    }


    /**
     * Only the tv_do child view starts a task; other child clicks in the row are ignored.
     */
    private void onPrivilegeItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_do) {
            onTaskClick(adapter, position);
        }
    }

    private void onNormalItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_do) {
            onTaskClick(adapter, position);
        }
    }

    // Returns true if the anchor on the mic is unchanged; otherwise stores the new anchor id and returns false.
    public final boolean checkAnchorChanged() {
        // Long.parseLong throws on an empty id, which is why onTaskClick tests for an empty host
        // id before calling this.
        long roomAnchorId = Long.parseLong(ChatRoomManager.getInstance().getAnchorId());
        if (anchorId == roomAnchorId) {
            return true;
        } else {
            anchorId = Long.parseLong(ChatRoomManager.getInstance().getAnchorId());
            return false;
        }
    }

    public final void handleTask(Task taskEntity) {
        // Click types 1 and 3 send action and jump requests to the presenter for the current room
        // and stored host. Types 2, 4, 5 and 6 close the dialog, and 4 to 6 also broadcast an
        // event; 6 passes the task's scheme along. Any other value does nothing.
        switch (taskEntity.getClick_type()) {
            case 1:
                if (getPresenter() == null) {
                    break;
                }
                getPresenter().requestTaskAction(ChatRoomManager.getInstance().getRoomId(), anchorId);
                break;
            case 2:
                dismissAllowingStateLoss();
                break;
            case 3:
                if (getPresenter() == null) {
                    break;
                }
                getPresenter().requestTaskJump(ChatRoomManager.getInstance().getRoomId(), anchorId);
                break;
            case 4:
                dismissAllowingStateLoss();
                BroadcastCenter.getInstance().action("4_chat_frame").broadcast();
                break;
            case 5:
                dismissAllowingStateLoss();
                BroadcastCenter.getInstance().action("4_chat_room").broadcast();
                break;
            case 6:
                dismissAllowingStateLoss();
                BroadcastCenter.getInstance().action("4_gift_panel").put("task_scheme", taskEntity.getScheme()).broadcast();
                break;
        }
    }

    public final void bindLoadCallback() {
        if (getPresenter() == null) {
            return;
        }
        // The presenter calls onLoadStart and onLoadFinished around its requests; both do nothing
        // unless firstLoad is set.
        getPresenter().setLoadingCallback(new LoadingCallback() {

            @Override
            public void onLoadFinished() {
                // On the first finished load the spinner is hidden and the scroll container shown.
                // The host card and placeholder are shown only if a fans user exists and has a
                // fans list, the same test used in refreshHostInfo.
                if (firstLoad) {
                    firstLoad = false;
                    if (loadingImage != null) {
                        loadingImage.setVisibility(View.GONE);
                    }
                    if (hostInfoLayout != null) {
                        FansUserEntity task = FansUserManager.getInstance().getFansUser();
                        if (task != null && task.getUser().getFans() != null) {
                            hostInfoLayout.setVisibility(View.VISIBLE);
                            placeHolderView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (containerScrollView != null) {
                        containerScrollView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLoadStart() {
                if (firstLoad) {
                    // The isShown check stops the loading animation from being restarted while it
                    // is already on screen.
                    if (loadingImage != null && !loadingImage.isShown()) {
                        loadingImage.setVisibility(View.VISIBLE);
                        ImageLoader2.load(SourceWrapper.assets("loading.webp")).into(loadingImage);
                    }
                    if (hostInfoLayout != null) {
                        hostInfoLayout.setVisibility(View.GONE);
                    }
                    if (containerScrollView != null) {
                        containerScrollView.setVisibility(View.GONE);
                    }
                    if (hostInfoLayout != null) {
                        hostInfoLayout.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    @Override
    public void onTaskStatusChanged() {
        loadTaskData();
    }

    @Override
    public void onTaskRefreshRequired() {
        loadTaskData();
    }

    @Override
    public void onTaskDataChanged() {
        loadTaskData();
    }

    public final void onTaskClick(BaseQuickAdapter adapter, int position) {
        // With no host on the mic, a toast is shown and the lists are reloaded instead of running
        // the task.
        if (TextUtils.isEmpty(ChatRoomManager.getInstance().getAnchorId())) {
            ToastUtil.s("麦上没有主持哦");
            loadTaskData();
            return;
        }

        // Example: lists loaded for host 100 and the room now reports 200. checkAnchorChanged
        // stores 200 and returns false, so the tapped task is dropped. The code broadcasts
        // refresh_data, resets firstLoad, redraws the host card, reloads the lists and shows a
        // toast.
        if (checkAnchorChanged()) {
            Task taskEntity = (Task) adapter.getItem(position);
            handleTask(taskEntity);
        } else {
            //刷新
            BroadcastCenter.getInstance().action("refresh_data").broadcast();
            // Resetting firstLoad makes the coming reload show the spinner and hide the old host's
            // content again.
            firstLoad = true;
            refreshHostInfo();
            loadTaskData();
            ToastUtil.s("当前主持已换档，正在更新主持信息");
        }
    }

    public void openRnPage(Context mContext, String json, String routeName) {
        Intent intent = new Intent();
        // The activity is named by a class string, so the compiler does not check that it exists;
        // the catch below handles a failed start.
        intent.setClassName(mContext, "com.evmebex.reactnative.activity.LYGRNActivity");
        Bundle bundle = new Bundle();
        bundle.putString("routeName", routeName);
        bundle.putString("json", json);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        try {
            Activity activity = AppManager.getAppManager().topActivity();
            // If the top activity is already LYGRNActivity, no new page is started.
            if (activity != null && "LYGRNActivity".equals(activity.getClass().getSimpleName())) {

            } else {
                mContext.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.s("not rn apk");
        }
    }

    @Override
    public void onTaskListLoaded(FansTeamTaskEntity entity) {
        List<TaskBean> list = entity.getListData();
        // The response must hold exactly two groups: index 0 fills the privilege list and index 1
        // the normal list. Any other size leaves both lists and texts as they were.
        if (list == null || list.size() != 2) {
            return;
        }
        privilegeDescView.setText(list.get(0).getLevel());
        privilegeAdapter.setNewData(list.get(0).getTask());

        normalDescView.setText(list.get(1).getLevel());
        normalAdapter.setNewData(list.get(1).getTask());
    }


    public final void loadTaskData() {
        if (getPresenter() == null) {
            return;
        }

        // This local shadows the field: the request uses the room's current host id, and the
        // stored field stays as it is.
        long anchorId = TextUtils.isEmpty(ChatRoomManager.getInstance().getAnchorId()) ? 0 : Long.parseLong(ChatRoomManager.getInstance().getAnchorId());
        // The helper is cleared before every request, so the reply fills a fresh helper.
        FansTaskHelper.getInstance().clear();
        getPresenter().loadTaskList(ChatRoomManager.getInstance().getRoomId(), anchorId);
    }

    public final void refreshHostInfo() {
        FansUserEntity task = FansUserManager.getInstance().getFansUser();
        // A missing fans user or a null fans list hides the card and its placeholder.
        if (task == null || task.getUser().getFans() == null) {
            hostInfoLayout.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.GONE);
            return;
        }
        hostInfoLayout.setVisibility(View.VISIBLE);
        placeHolderView.setVisibility(View.VISIBLE);
        numberView.setText(task.getUser().getRank());
        nicknameView.setText(task.getUser().getHost().getUsername());
        // The experience value is shown with a fixed text suffix appended.
        expView.setText(task.getUser().getExp() + "亲密值");
        dayView.setText(task.getUser().getKeep());
        // Fans id 3 fills the diamond badge and id 2 the star badge; other ids are skipped. Both
        // badges are hidden first, so only the current host's badges are shown.
        diamondImage.setVisibility(View.GONE);
        starImage.setVisibility(View.GONE);
        for (FansInfo fansInfo : task.getUser().getFans()) {
            if (fansInfo.getId() == 3) {
                diamondImage.setVisibility(View.VISIBLE);
                ImageLoader2.load(fansInfo.getIcon()).into(diamondImage);
            } else if (fansInfo.getId() == 2) {
                starImage.setVisibility(View.VISIBLE);
                ImageLoader2.load(fansInfo.getIcon()).into(starImage);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.img_back) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_rank) {
            // The ranking page opens only for a known host, with JSON holding anchorId and roomId,
            // for example anchorId 100 plus the room id. With no host, a toast is shown.
            if (anchorId > 0) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("anchorId", anchorId);
                map.put("roomId", ChatRoomManager.getInstance().getRoomId());
                openRnPage(getContext(), new Gson().toJson(map), "SCENE_FAN_RANKING");
            } else {
                ToastUtil.s("当前无主持在麦上");
            }

        }
        // The click is reported to the analytics helper after it has been handled, whichever view
        // was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
