/*
 * A dialog fragment that lets the user pick one or more report reasons for a room and submit them.
 * newInstance stores the room id in the arguments, and onViewCreated reads it, wires the buttons,
 * builds a horizontal tag list and then fetches the room detail whose complaint tags fill that
 * list. Tag clicks toggle entries in a static selection list that the adapter reads to colour each
 * item, and OK sends the selection through DtdApi. Both buttons clear that shared list when they
 * close the dialog.
 */
package com.evmebex.chatroom.view.v11;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.dtd.DtdDetailModel;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.ColorUtils;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.chatroom.api.DtdApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class V11ReportDialog extends BasicDialogFragment {

    public int roomId;
    public TextView cancelView;
    public TextView okView;
    public RecyclerView recyclerView;
    public DtdDetailModel detailModel;
    public ReportTagAdapter adapter = null;
    /**
     * Static, so it is shared by every instance and readable from the static adapter; it is
     * created on the first tag click and set back to null whenever the dialog closes through
     * clearSelectionAndDismiss.
     */
    public static List<String> selectedTags = null;

    public V11ReportDialog() {

    }

    /**
     * The room id travels in the arguments bundle, which the fragment keeps across recreation;
     * onViewCreated reads it back.
     */
    public static V11ReportDialog newInstance(int roomId) {
        V11ReportDialog dialog = new V11ReportDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getFragmentTag() {
        return V11ReportDialog.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so the no-title style and the theme
        // apply to it.
        setStyle(BasicDialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_1v1_report_layout, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing runs after super.onStart(), which shows the dialog, so the size set in
        // initDialogStyle replaces the default window size.
        initDialogStyle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments roomId keeps its default of 0.
            roomId = bundle.getInt("roomId");
        }
        recyclerView = view.findViewById(R.id.v11_report_recyclerview);
        cancelView = view.findViewById(R.id.v11_report_cancel);
        if (cancelView != null)
            cancelView.setOnClickListener(v -> onCancelClicked(v));
        okView = view.findViewById(R.id.v11_report_ok);
        if (okView != null)
            okView.setOnClickListener(v -> onOkClicked(v));
        // The adapter must exist before loading starts, because onNext fills the list only when
        // adapter is non-null.
        initRecyclerView();
        loadReportDetail();
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        clearSelectionAndDismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOkClicked(View v) {
        // Submitting needs at least one chosen tag; otherwise a toast asks the user to choose a
        // reason and the dialog stays open.
        if (selectedTags != null && selectedTags.size() != 0) {
            // The tags are copied into an array before the request because
            // clearSelectionAndDismiss below runs straight away, without waiting for the response,
            // and empties the list.
            String[] tags = selectedTags.toArray(new String[0]);
            DtdApi.getInstance().submitReport(null, roomId, tags, new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onError(Throwable e) {
                    // Success and completion are ignored; an error is shown as a toast only when
                    // it carries a non-empty message.
                    if (e != null && !StringUtils.isEmptyOrNullStr(e.getMessage()))
                        ToastUtil.s(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
            clearSelectionAndDismiss();
        } else {
            ToastUtil.s("请选择举报理由");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clearing and nulling the static list keeps a later dialog from starting with this one's
     * choices; dismissAllowingStateLoss avoids an exception when the fragment's state has already
     * been saved.
     */
    public final void clearSelectionAndDismiss() {
        if (selectedTags != null) {
            selectedTags.clear();
            selectedTags = null;
        }
        dismissAllowingStateLoss();
    }

    public final void initRecyclerView() {
        adapter = new ReportTagAdapter();
        recyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field, which is why onTagClicked refreshes
        // through this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> onTagClicked(adapter, view, position));
    }

    /**
     * Toggles the tag at position in the shared selection: with tags A and B, clicking position 1
     * adds B and clicking it again removes it. Positions past the tag array and empty tags are
     * ignored, and the full refresh lets convert recolour every item.
     */
    private void onTagClicked(BaseQuickAdapter adapter, View view, int position) {
        String[] tags = detailModel.getComplaint_tags();
        if (tags != null && position < tags.length) {
            if (selectedTags == null) {
                selectedTags = new ArrayList<>();
            }
            String tag = tags[position];
            if (!StringUtils.isEmptyOrNullStr(tag)) {
                if (selectedTags.contains(tag)) {
                    selectedTags.remove(tag);
                } else {
                    selectedTags.add(tag);
                }
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public final void loadReportDetail() {
        DtdApi.getInstance().getDetail(this, roomId, new Observer<DtdDetailModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DtdDetailModel dtdDetailModel) {
                // The model is kept for onTagClicked, which maps click positions back to its tag
                // array.
                detailModel = dtdDetailModel;
                if (adapter != null && detailModel != null && detailModel.getComplaint_tags() != null) {
                    List listTags = Arrays.asList(detailModel.getComplaint_tags());
                    adapter.setNewData(listTags);
                }
            }

            @Override
            public void onError(Throwable e) {
                detailModel = null;
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout(metrics.widthPixels, DensityUtil.dip2px(320));
            window.setGravity(Gravity.CENTER);
            // Back presses and outside touches cannot close the dialog, so it closes only through
            // its buttons, which both clear the selection.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Being static, the adapter has no outer instance and reads the selection through the static
     * getSelectedTags.
     */
    public static class ReportTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ReportTagAdapter() {
            super(R.layout.dialog_1v1_report_item);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            TextView titleView = helper.getView(R.id.v11_report_title);
            titleView.setText(item);
            List<String> tags = V11ReportDialog.getSelectedTags();
            // Both branches set text colour and background, so a recycled item view never keeps
            // the styling of a tag it showed before.
            if (!StringUtils.isEmptyOrNullStr(item) && tags != null && tags.contains(item)) {
                titleView.setTextColor(Color.WHITE);
                titleView.setBackgroundResource(R.drawable.shape_1v1_report_selected_bg);
            } else {
                titleView.setTextColor(ColorUtils.parseColor("#696D7C"));
                titleView.setBackgroundResource(R.drawable.shape_1v1_report_normal_bg);
            }
        }
    }

    public static List getSelectedTags() {
        return selectedTags;
    }
}
