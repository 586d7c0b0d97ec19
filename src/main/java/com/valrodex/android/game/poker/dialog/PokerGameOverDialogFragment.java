/*
 * Shows the final scoreboard dialog for a poker room. The result is read from the fragment
 * arguments, the header gets the room title with its round count and end time, and
 * PokerGameOverAdapter fills the list. In onCreateView, bindviews must run before setAdapter,
 * because it loads the bean that setAdapter reads. Row actions reach the dialog's listener only
 * for rows with a non-empty jump URL, and the dialog then closes. onStart centres the window at
 * 90% of screen width, and the lifecycle overrides forward to analytics tracking.
 */
package com.valrodex.android.game.poker.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.game.poker.PokerGameResult;
import com.evmebex.android.lib.utils.DateUtil;
import com.valrodex.android.game.R;
import com.valrodex.android.game.poker.adapter.PokerGameOverAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PokerGameOverDialogFragment extends DialogFragment implements View.OnClickListener {
    public ImageButton ibtnConfirm;
    public TextView tvInnings;
    public TextView tvDate;
    public RecyclerView recyclerView;
    public PokerGameOverAdapter adapter;
    /**
     * Loaded from the arguments in bindviews; it stays null if newInstance was given no result.
     */
    public PokerGameResult bean;

    public interface OnDialogActionListener{
        void onAction(int type, PokerGameResult.BoardDTO boardDTO);
    }

    public OnDialogActionListener listener = null;

    /**
     * The result travels as a Parcelable under the key bean, so the fragment can rebuild it from
     * its arguments after recreation.
     */
    public static PokerGameOverDialogFragment newInstance(PokerGameResult boardresult){
        PokerGameOverDialogFragment fragment = new PokerGameOverDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("bean",boardresult);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_poker_game_over_dialog, container, false);
        bindviews(inflate);
        setAdapter();
        return inflate;
    }

    public final void setAdapter() {
        // Needs bean to be loaded by bindviews first; the list rows and the game mode both come
        // from it.
        adapter = new PokerGameOverAdapter(bean.getBoard(),bean.getGame_mode());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Adapter actions are routed through onItemAction, so the outer listener only sees
        // filtered taps.
        adapter.setListener((type,item)->{
            onItemAction(type,item);
        });
    }

    private void onItemAction(int type, PokerGameResult.BoardDTO item) {
        // Rows with an empty jump URL are ignored and the dialog stays open. Otherwise the
        // listener gets type 2 whatever type came in, and the dialog closes even if the host state
        // was already saved.
        if (!item.getJumpUrl().isEmpty() && listener != null) {
            listener.onAction(2,item);
            dismissAllowingStateLoss();
        }
    }

    public final void bindviews(View inflate) {
        LinearLayout llBackground = inflate.findViewById(R.id.ll_background);
        tvInnings = inflate.findViewById(R.id.tv_innings);
        tvDate = inflate.findViewById(R.id.tv_date);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        ibtnConfirm = inflate.findViewById(R.id.ibtn_confirm);
        ibtnConfirm.setOnClickListener(this);
        bean = getArguments().getParcelable("bean");
        if (bean != null) {
            // Modes 5 and 6 get a titled header, for example 斗地主个人房间 共3局 for three rounds in mode
            // 5. Other modes keep the layout's default header text.
            switch (bean.getGame_mode()) {
                case 5://斗地主
                    tvInnings.setText("斗地主个人房间 共"+bean.getRounds()+"局");
                    break;
                case 6://干瞪眼
                    tvInnings.setText("干瞪眼个人房间 共"+bean.getRounds()+"局");
                    break;
            }
            // The end time is formatted by DateUtil.getTime, and concatenating it with an empty
            // string turns the result into a String for the view.
            tvDate.setText(""+ DateUtil.getTime(bean.getEndAt()));
        }
    }

    public void setListener(OnDialogActionListener listener){
        this.listener = listener;
    }

    /** Same as setListener: told when a board row with a jump link is tapped. */
    public void setOnBoardClickListener(OnDialogActionListener listener) {
        setListener(listener);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the confirm button has this fragment as its listener, so every tracked click here
        // closes the dialog.
        if (v.getId() == R.id.ibtn_confirm) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the no-title style with the app's Dialog theme, which must be set in onCreate
        // before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.Dialog);
        setCancelable(true);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * 屏幕占比设置
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is 90% of the screen, so a 1080-pixel-wide display gives a 972-pixel
            // dialog, and the height comes from the window's existing attributes.
            lp.width  = (int) (dm.widthPixels * 0.9);
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.dialog_animation_style);
            // Taps outside do not close the dialog, but because setCancelable(true) is set in
            // onCreate, the back key still does.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }
}
