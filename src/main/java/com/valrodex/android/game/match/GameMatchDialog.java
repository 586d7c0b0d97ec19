/*
 * Match-waiting dialog fragment built from a GameMatchState argument. updateMatchState changes the
 * screen by result code: two codes stop the timer and show a back button, and a third shows the
 * estimated time and a close button and starts a one-second elapsed counter. The counter runs on a
 * single-thread scheduled executor and posts each mm:ss string to the UI thread through its view;
 * dismissDialog, onDestroy and the stopping codes all shut it down. The close button asks the
 * match API to cancel and dismisses on either result, while the back button quits through
 * MatchManager and dismisses at once.
 */
package com.valrodex.android.game.match;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.game.match.GameMatchState;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.net.observer.LoadingObserver;
import core.game.play.match.manager.MatchManager;
import core.game.play.match.manager.MatchApi;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GameMatchDialog extends BasicDialogFragment {
    /**
     * Read from the arguments in onViewCreated and replaced by each updateMatchState; the close
     * button reads it when clicked.
     */
    public GameMatchState state = null;
    public TextView titleView;
    public TextView subtitleView;
    public TextView downtimeView;
    public TextView descView;
    public TextView closeView, backView;

    /**
     * Null when no counter runs. Every stop path calls shutdownNow and then nulls it, so
     * startCountdown can tell whether one is running.
     */
    public ScheduledThreadPoolExecutor timer;
    /**
     * Seconds since the last startCountdown; the timer thread increments it.
     */
    public int elapsed_s = 0;

    /**
     * Passes the state in the fragment arguments as a Parcelable, so onViewCreated can read it
     * back, also after the fragment is recreated.
     */
    public static GameMatchDialog newInstance(GameMatchState state) {
        GameMatchDialog fragment = new GameMatchDialog();
        Bundle args = new Bundle();
        args.putParcelable("GameMatchState", state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stops the counter before dismissing. dismissAllowingStateLoss does not throw when the host
     * state is already saved.
     */
    public void dismissDialog() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        dismissAllowingStateLoss();
    }

    /**
     * A restart shuts down the old timer and resets elapsed_s. elapsed_s is reset whether or not
     * a timer exists.
     */
    public final void startCountdown() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        elapsed_s = 0;
        // One worker thread, so ticks never overlap. The first tick runs at once, and because the
        // delay is fixed, each later tick starts one second after the previous one ends.
        timer = new ScheduledThreadPoolExecutor(1);
        timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Minutes wrap every hour. Example: elapsed_s 3725 gives 3725 % 3600 = 125 and 125
                // / 60 = 2 minutes, and 3725 % 60 = 5 seconds, so it shows 02:05.
                int minute = elapsed_s % 3600 / 60;
                int second = elapsed_s % 60;
                String downTime = String.format("%02d:%02d",
                        minute,
                        second);

                if (downtimeView != null) {
                    // Views may only be changed on the UI thread, so setText is posted through the
                    // view instead of being called from the timer thread.
                    downtimeView.post(() -> downtimeView.setText(downTime));
                }

                // Incremented after formatting, so the first tick shows 00:00.
                elapsed_s++;
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    public void updateMatchState(GameMatchState state, int code) {
        this.state = state;

        // Stops the counter and leaves only the title and the back button showing.
        if (code == 9503) {//匹配失败
            if (timer != null) {
                timer.shutdownNow();
                timer = null;
            }
            if (subtitleView != null) {
                subtitleView.setVisibility(View.INVISIBLE);
            }
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("\u5339\u914d\u5931\u8d25");
            }
            if (downtimeView != null) {
                downtimeView.setVisibility(View.INVISIBLE);
            }
            if (descView != null) {
                descView.setVisibility(View.INVISIBLE);
            }
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
                backView.setText("\u8fd4\u56de");
            }
        } else if (code == 9501) { //重新匹配
            if (timer != null) {
                timer.shutdownNow();
                timer = null;
            }
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTextSize(16);
                titleView.setText("\u90e8\u5206\u73a9\u5bb6\u672a\u8fdb\u5165\u623f\u95f4,");
            }
            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setTextSize(16);
                subtitleView.setText("\u91cd\u65b0\u5339\u914d...");
            }
            if (downtimeView != null) {
                downtimeView.setVisibility(View.INVISIBLE);
            }
            if (descView != null) {
                descView.setVisibility(View.INVISIBLE);
            }
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
                backView.setText("\u8fd4\u56de");
            }
        } else if (code == 9504) {
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("\u5339\u914d\u4e2d");
            }
            if (subtitleView != null) {
                subtitleView.setVisibility(View.GONE);
            }
            if (downtimeView != null) {
                downtimeView.setVisibility(View.VISIBLE);
            }
            // plan_time is read as seconds and shown as mm:ss. Example: 95 gives 95 / 60 = 1 and
            // 95 % 60 = 35, so it shows 01:35.
            long plan_time = state.getPlan_time();
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                int minute = (int) (plan_time % 3600) / 60;
                int second = (int) plan_time % 60;
                String plan_time_text = String.format("\u9884\u8ba1\u5339\u914d\u65f6\u95f4%02d:%02d",
                        minute,
                        second);
                descView.setText(plan_time_text);
            }

            if (backView != null) {
                backView.setVisibility(View.GONE);
            }
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }

            // Resets elapsed_s to 0 even when a counter is already running.
            startCountdown();
        }
    }

    @Override
    public String getFragmentTag() {
        return GameMatchDialog.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.game_match_layout;
    }

    /**
     * Full screen width with a fixed-dimension height. Touches outside the dialog do not cancel
     * it.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(DeviceUtils.getScreenWidth(),
                    ResUtil.getDimens(R.dimen.lyg_dp_286));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Transparent window background, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.game_match_layout, container);
        return view;
    }

    @Override
    public void onStart() {
        // Styling is applied here because the dialog's window exists by this point, and it is
        // applied again each time the fragment starts.
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onDestroy() {
        // Stops the counter if the fragment is destroyed without going through dismissDialog.
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments replace any state set by updateMatchState before the view was created.
            state = bundle.getParcelable("GameMatchState");
        }
        titleView = view.findViewById(R.id.game_match_title);
        subtitleView = view.findViewById(R.id.game_match_subtitle);
        downtimeView = view.findViewById(R.id.game_match_downtime);
        descView = view.findViewById(R.id.game_match_desc);
        closeView = view.findViewById(R.id.game_match_close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                // Shows the server's toast text when there is any, then dismisses.
                private void onSuccess(GameMatchState state) {
                    if (state != null) {
                        if (!TextUtils.isEmpty(state.getToast())) {
                            ToastUtil.s(state.getToast());
                        }
                    }
                    dismissDialog();
                }

                // Dismisses first, then shows and logs the error message when present.
                private void onError(ApiException error) {
                    dismissDialog();
                    if (error != null) {
                        if (!TextUtils.isEmpty(error.getErrorMsg())) {
                            ToastUtil.s(error.getErrorMsg());
                            LogUtils.e("matchlog", error.getErrorMsg());
                        }
                    }
                }

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // A model type of 0 is filled in from MatchManager before the cancel request,
                    // and the filled value stays in state.
                    if (state.getModel_type() == 0) {
                        state.setModel_type(MatchManager.getInstance().getModelType());
                    }
                    MatchApi.getInstance().cancelMatch(getContext(), state.getModel_type(), state.getPool_uuid(), new LoadingObserver<>(null,
                            gameMatchState -> onSuccess(gameMatchState),
                            apiException -> onError(apiException)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        backView = view.findViewById(R.id.game_match_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A fast second tap is only tracked for the click event; quitMatch and
                    // dismissDialog are skipped.
                    if (DoubleClickCheck.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    MatchManager.getInstance().quitMatch();
                    dismissDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits a transaction that removes this fragment before show adds it again.
        manager.beginTransaction().remove(this).commit();
        super.show(manager, tag);
    }
}
