/*
 * Shows the result of a finished fight in a full-width dialog pinned to the top, using the
 * OverRank that newInstance stores in the arguments. onViewCreated reads that rank, hides every
 * view, and picks one of three branches from getRecord(). Record 1 plays a two-stage win
 * animation. Record 2 shows a loss background and record 3 a draw background, each with up to
 * three user avatars from updateAvatars. Dismissal stays locked until enableDismiss runs, 3
 * seconds after the views are created. A missing rank dismisses the dialog at once, and
 * onDestroyView stops the looping second stage and releases its asset.
 */
package com.valrodex.android.game.dld;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.dld.BigFightBean;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.media.apng.drawable.AnimDrawable;
import common.media.apng.player.AnimationPlayListener;
import common.media.apng.player.TrackEvent;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class DldResultDialogFragment extends BasicDialogFragment {
    /**
     * Filled from the arguments in onViewCreated; the avatar code reads it for the user list.
     */
    public BigFightBean.OverRank overRank;
    public ApngImageView animView;
    public ImageView bgView;
    public LinearLayout avatarLayout;
    public RelativeLayout avatar1Layout;
    public ImageView flagView;
    public ImageView avatar1View;
    public ImageView avatar2View;
    public ImageView avatar3View;

    /**
     * Shared gate: onStart applies it to back press and outside touch, and both click handlers
     * check it before dismissing.
     */
    public boolean canDismiss = false;

    @Override
    public String getFragmentTag() {
        return DldResultDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dld_view_result;
    }

    /**
     * The key "bigFight" must match the one onViewCreated reads back.
     */
    public static DldResultDialogFragment newInstance(BigFightBean.OverRank overRank){
        DldResultDialogFragment fragment = new DldResultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bigFight", overRank);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the no-title full-screen
        // style applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets only the inflated layout's own images show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.dld_view_result, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window dialogWindow = dialog.getWindow();
            getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Top gravity with MATCH_PARENT width makes the dialog span the screen at its top
            // edge.
            lp.gravity = Gravity.TOP;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.dialog_animation_style);
            // Both locks stay until enableDismiss sets canDismiss, which the click handlers read
            // too; a later onStart keeps them as canDismiss says.
            dialog.setCanceledOnTouchOutside(canDismiss);
            dialog.setCancelable(canDismiss);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a second stage that the first one started after the dialog was dismissed.
        if (animView != null) {
            animView.stop();
        }
        // Only the second-stage asset is released here. The first-stage asset is released in its
        // own end and cancel callbacks.
        TrackEvent.release(SourceWrapper.assets("dld_result_win_animal2.png"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            overRank = ((BigFightBean.OverRank) bundle.getParcelable("bigFight"));
        }
        animView = view.findViewById(R.id.dld_result_anim);
        if (animView != null){
            animView.setOnClickListener(this::onAnimClick);
        }
        bgView = view.findViewById(R.id.dld_result_bg);
        if (bgView != null){
            bgView.setOnClickListener(this::onBgClick);
        }
        avatarLayout = view.findViewById(R.id.dld_result_avatar_layout);
        avatar1Layout = view.findViewById(R.id.dld_result_avatar1_layout);
        avatar1View = view.findViewById(R.id.dld_result_avatar1);
        if (avatar1View != null){
            // The unlock is posted on avatar1View's queue with a 3000 ms delay, so it happens only
            // when that view exists in the layout.
            avatar1View.postDelayed(new Runnable() {
                @Override
                public void run() {
                     enableDismiss();
                }
            }, 3000);
        }
        avatar2View = view.findViewById(R.id.dld_result_avatar2);
        avatar3View = view.findViewById(R.id.dld_result_avatar3);
        flagView = view.findViewById(R.id.dld_result_flage);
        // Every branch starts from all views GONE and turns on only what it needs. A record other
        // than 1, 2 or 3 leaves everything hidden while the dialog stays open.
        hideAllViews();
        if (overRank != null) {
            if (overRank.getRecord() == 1) {
                //攻方赢
                playWinAnimation();
            } else if (overRank.getRecord() == 2) {
                //攻方输
                showOverResult();
            } else if (overRank.getRecord() == 3) {
                //相等
                showEqualResult();
            }
        }else{
            // Without a rank there is nothing to show. The state-loss variant dismisses even if
            // the host has already saved its state.
            dismissAllowingStateLoss();
        }
    }
    @SensorsDataInstrumented
    private void onAnimClick(View v){
        if (canDismiss){
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBgClick(View v){
        if (canDismiss){
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The dialog may be null here if the fragment has lost it, but canDismiss is still set, so the
     * click handlers and any later onStart see the unlock.
     */
    private void enableDismiss(){
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        canDismiss = true;
    }

    /**
     * GONE is used rather than INVISIBLE, so hidden views take no space until a branch shows them.
     */
    public final void hideAllViews(){
        if (animView != null){
            animView.setVisibility(View.GONE);
        }
        if (avatarLayout != null){
            avatarLayout.setVisibility(View.GONE);
        }
        if (avatar1Layout != null){
            avatar1Layout.setVisibility(View.GONE);
        }
        if (flagView != null){
            flagView.setVisibility(View.GONE);
        }
        if (bgView != null){
            bgView.setVisibility(View.GONE);
        }
        if (avatar1View != null){
            avatar1View.setVisibility(View.GONE);
        }
        if (avatar2View != null){
            avatar2View.setVisibility(View.GONE);
        }
        if (avatar3View != null){
            avatar3View.setVisibility(View.GONE);
        }
    }

    /**
     * First stage: the TrackEvent from getInstance is given the asset, plays one loop and holds
     * its last frame. The avatars with the MVP flag appear when a frame callback reports
     * animationNumber 10. Ending and cancelling both release the first asset and start the looping
     * second stage, so the second stage also begins when the first is cut short.
     */
    public final void playWinAnimation(){
        hideAllViews();
        if (animView != null){
            animView.setVisibility(View.VISIBLE);
        }
        String srcFile = SourceWrapper.assets("dld_result_win_animal.png");
        TrackEvent trackEvent = TrackEvent.getInstance();
        trackEvent.setSource(srcFile);
        trackEvent.setLoopCount(1);
        trackEvent.setHoldLastFrame(true);
        trackEvent.play(animView, new AnimationPlayListener(){
            @Override
            public void onAnimationEnd(AnimDrawable drawable) {
                super.onAnimationEnd(drawable);
                TrackEvent.release(srcFile);
                startSecondAnimation();
            }
            @Override
            public void onFrameChanged(AnimDrawable drawable, int loopNumber, int animationNumber) {
                super.onFrameChanged(drawable, loopNumber, animationNumber);
                if (animationNumber == 10){
                    updateAvatars(1);
                }
            }

            @Override
            public void onAnimationCancel(AnimDrawable drawable) {
                super.onAnimationCancel(drawable);
                TrackEvent.release(srcFile);
                startSecondAnimation();
            }
        });
    }

    /**
     * Second stage: the loop never ends on its own and is stopped in onDestroyView. When it starts
     * it shows the avatars again with record 1, the MVP flag.
     */
    public final void startSecondAnimation(){
        // A first stage stopped by the dismissal ends after the view is gone: no loop starts then.
        if (getView() == null) {
            return;
        }
        if (animView != null){
            animView.setVisibility(View.VISIBLE);
        }
        String srcFile = SourceWrapper.assets("dld_result_win_animal2.png");
        TrackEvent trackEvent = TrackEvent.getInstance();
        trackEvent.setSource(srcFile);
        trackEvent.loopForever();
        trackEvent.play(animView, new AnimationPlayListener(){
            @Override
            public void onAnimationStart(AnimDrawable drawable) {
                super.onAnimationStart(drawable);
                updateAvatars(1);
            }
        });
    }

    /**
     * Loss view: a static background with the SVP flag on the first avatar.
     */
    public final void showOverResult(){
        hideAllViews();
        if (bgView != null) {
            bgView.setVisibility(View.VISIBLE);
            bgView.setBackgroundResource(R.drawable.dld_result_over);
        }
        updateAvatars(2);
    }
    /**
     * Draw view: updateAvatars still makes the flag visible, but record 3 sets no image, so the
     * flag keeps whatever image it already had.
     */
    public final void showEqualResult(){
        hideAllViews();
        if (bgView != null) {
            bgView.setVisibility(View.VISIBLE);
            bgView.setBackgroundResource(R.drawable.dld_result_equal);
        }
        updateAvatars(3);
    }

    // record: 1 shows the MVP flag, 2 the SVP flag, anything else no flag image
    public final void updateAvatars(int record){
        if (overRank != null){
            List<BigFightBean.FightUser> dataList = overRank.getUsers();
            if (dataList == null || dataList.isEmpty()){
                return;
            }
            if (dataList.size() > 0){
                if (avatar1Layout != null){
                    avatar1Layout.setVisibility(View.VISIBLE);
                }
                BigFightBean.FightUser fightUser = dataList.get(0);
                if (avatar1View != null){
                    avatar1View.setVisibility(View.VISIBLE);
                    ImageLoader2.load(fightUser.getHeadImg()).into(avatar1View);
                }
                if (flagView != null){
                    flagView.setVisibility(View.VISIBLE);
                    if (record == 1) {
                        flagView.setImageResource(R.drawable.dld_result_mvp);
                    }else if (record == 2){
                        flagView.setImageResource(R.drawable.dld_result_svp);
                    }
                }
            }else{
                if (flagView != null){
                    flagView.setVisibility(View.INVISIBLE);
                }
                if (avatar1View != null){
                    avatar1View.setVisibility(View.INVISIBLE);
                }
            }
            // avatarLayout is shown by either the second or the third user, so it appears as soon
            // as there are two.
            if (dataList.size() > 1){
                if (avatarLayout != null) {
                    avatarLayout.setVisibility(View.VISIBLE);
                }
                BigFightBean.FightUser fightUser = dataList.get(1);
                if (avatar2View != null){
                    avatar2View.setVisibility(View.VISIBLE);
                    ImageLoader2.load(fightUser.getHeadImg()).into(avatar2View);
                }
            }else {
                if (avatar2View != null){
                    avatar2View.setVisibility(View.INVISIBLE);
                }
            }
            if (dataList.size() > 2){
                if (avatarLayout != null) {
                    avatarLayout.setVisibility(View.VISIBLE);
                }
                BigFightBean.FightUser fightUser = dataList.get(2);
                if (avatar3View != null){
                    avatar3View.setVisibility(View.VISIBLE);
                    ImageLoader2.load(fightUser.getHeadImg()).into(avatar3View);
                }
            }else {
                if (avatar3View != null){
                    avatar3View.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
