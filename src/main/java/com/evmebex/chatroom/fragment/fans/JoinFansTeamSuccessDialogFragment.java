/*
 * Shows a centered success dialog after a fan team join or renewal, filled from the entity that
 * newInstance stores under "bean". initWidgets looks up the views, loads the background from a
 * local resource path or falls back to a bundled drawable, wires the close button and starts a
 * one-second timer whose completion dismisses the dialog. onViewCreated then picks the caption
 * image by entity type and fills names and avatars, so it relies on initWidgets having already
 * assigned those views. onStart reapplies the window size and gravity, and onDestroy disposes the
 * timer so a pending completion cannot dismiss a destroyed fragment.
 */
package com.evmebex.chatroom.fragment.fans;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.radio.JoinFansTeamEntity;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.core.resource.ResourcePathUtil;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.concurrent.TimeUnit;

public class JoinFansTeamSuccessDialogFragment extends BasicDialogFragment {
    public ImageView bgImage;
    public CircleImageView hostAvatar;
    public CircleImageView userAvatar;
    public ImageView descImage;
    public ImageView closeImage;
    public TextView hostNameText;
    public TextView userNameText;

    /**
     * Captured in onSubscribe so onDestroy can stop the countdown; it stays null until the
     * subscription starts.
     */
    public Disposable timerDisposable;

    /**
     * The entity is stored under "bean", the key onViewCreated reads back; a null entity is
     * accepted and leaves the caption, names and avatars unset.
     */
    public static JoinFansTeamSuccessDialogFragment newInstance(JoinFansTeamEntity joinFansTeamEntity) {
        JoinFansTeamSuccessDialogFragment fragment = new JoinFansTeamSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", joinFansTeamEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return JoinFansTeamSuccessDialogFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_fans_team_join;
    }

    /**
     * Sizes the window to the full width of the activity's default display with wrapped height,
     * centered, with the shared animation style. It runs from onStart, when the dialog window
     * exists; with no dialog it does nothing, but getActivity() must be non-null.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            //改变窗口位置
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(com.evmebex.android.redpacket.R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        bgImage = findViewById(R.id.img_bg);
        hostAvatar = findViewById(R.id.img_host);
        userAvatar = findViewById(R.id.img_user);
        descImage = findViewById(R.id.img_desc);
        closeImage = findViewById(R.id.img_close);
        hostNameText = findViewById(R.id.tv_host_name);
        userNameText = findViewById(R.id.tv_user_name);

        // An empty or null local path falls back to the packaged drawable of the same name.
        String bg = ResourcePathUtil.getLocalPath("fans_team_join_success.webp");
        if(!StringUtils.isEmptyOrNullStr(bg)) {
            ImageRequestBuilder ib = ImageLoader2.load(bg).newBuilder();
            // FIT_XY stretches the image to the view bounds, ignoring its aspect ratio.
            ib.scaleType(ImageView.ScaleType.FIT_XY);
            ib.repeatCount(-1);
            ib.build().into(bgImage);
        } else {
            bgImage.setImageResource(R.drawable.fans_team_join_success);
        }

        // Routing through onCloseClick keeps dismissal and click tracking together.
        closeImage.setOnClickListener(v -> onCloseClick(v));

        // 倒计时 5 秒后自动关闭
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(5)
                .map(aLong -> (4 - aLong))
                .subscribe(new Observer<Long>() {
                    // interval(0, 1s) emits 0 at once and then one value per second; take(5) stops
                    // after the fifth (t≈4s), and the map turns 0..4 into 4..0. The subscriber's
                    // Disposable is kept here for onDestroy.
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    // The countdown values are received but never displayed.
                    @Override
                    public void onNext(Long aLong) {

                    }

                    // Errors are swallowed, so on failure the dialog stays open until closed by
                    // hand.
                    @Override
                    public void onError(Throwable e) {

                    }

                    // Allowing state loss lets the timed dismissal succeed even after the
                    // activity's state has been saved.
                    @Override
                    public void onComplete() {
                        JoinFansTeamSuccessDialogFragment.this.dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the layout's own images visible; getDialog()
        // is assumed non-null here.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids disposing a subscription that has already been disposed.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            JoinFansTeamEntity joinFansTeamEntity = getArguments().getParcelable("bean");
            if (joinFansTeamEntity != null) {
                // Type 1 shows the join caption; every other value shows the renewal caption.
                if (joinFansTeamEntity.getType() == 1) {
                    descImage.setImageResource(R.drawable.icon_fans_team_join_success);
                } else {
                    descImage.setImageResource(R.drawable.icon_fans_team_renew_success);
                }
                hostNameText.setText(joinFansTeamEntity.getHost_name());
                userNameText.setText(joinFansTeamEntity.getUser_name());
                ImageLoader2.load(joinFansTeamEntity.getHost_avatar()).into((hostAvatar));
                ImageLoader2.load(joinFansTeamEntity.getUser_avatar()).into((userAvatar));
            }
        }

    }

    /**
     * Dismisses first, then reports the click to the analytics helper.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
